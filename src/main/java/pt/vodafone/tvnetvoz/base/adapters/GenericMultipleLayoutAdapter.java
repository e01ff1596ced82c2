package pt.vodafone.tvnetvoz.base.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.base.interfaces.IGenericRecyclerViewLayout;

/**
 * Adapter whose rows each create and fill their own view holder ({@link IGenericRecyclerViewLayout}), so a list
 * can mix layouts. A row's holder may belong to the row that made it, so each row has its own view type and
 * holders are never handed from one row to another.
 *
 * @param <T> the type of the rows
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class GenericMultipleLayoutAdapter<T extends IGenericRecyclerViewLayout> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<T> layouts = new ArrayList<>();

    private final Map<T, Integer> viewTypes = new IdentityHashMap<>();

    private final SparseArray<T> layoutsByViewType = new SparseArray<>();

    private int nextViewType = 0;

    /**
     * Creates the adapter with its rows.
     *
     * @param layouts the rows
     */
    public GenericMultipleLayoutAdapter(final List<T> layouts) {
        setLayouts(layouts);
    }

    /**
     * Replaces the rows and shows the new ones.
     *
     * @param layouts the new rows
     */
    public void swap(final List<T> layouts) {
        setLayouts(layouts);
        notifyDataSetChanged();
    }

    private void setLayouts(final List<T> newLayouts) {
        layouts.clear();
        viewTypes.clear();
        layoutsByViewType.clear();
        if (newLayouts != null) {
            layouts.addAll(newLayouts);
        }
        for (final T layout : layouts) {
            if (!viewTypes.containsKey(layout)) {
                viewTypes.put(layout, nextViewType);
                layoutsByViewType.put(nextViewType, layout);
                nextViewType++;
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return viewTypes.get(layouts.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return layoutsByViewType.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        layouts.get(position).setElements(holder);
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }
}
