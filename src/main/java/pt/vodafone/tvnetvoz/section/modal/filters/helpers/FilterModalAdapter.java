package pt.vodafone.tvnetvoz.section.modal.filters.helpers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.modal.IDismissModal;

/**
 * {@link RecyclerView.Adapter} that can display just strings values from a {@link List} of {@link String} and
 * makes a call to the specified {@link IFilterModal} when the button is pressed
 */
public final class FilterModalAdapter extends RecyclerView.Adapter<FilterModalItemHolder> {

    /*
        Properties
     */

    @NonNull
    public List<String> mData;

    /**
     * Empty means rows get no click handler at all, so tapping a row neither selects nor
     * dismisses.
     */
    @NonNull
    public Optional<IFilterModal> mClickListener;

    /**
     * Only called after a selection has been reported, so it has no effect while mClickListener is
     * empty.
     */
    @NonNull
    public Optional<IDismissModal> mDismissAction;

    /*
        LifeCycle
     */

    /**
     * Default Constructor
     * @param data
     * @param clickListener
     * @param dismissAction
     */
    public FilterModalAdapter(@NonNull final List<String> data,
                              @NonNull final Optional<IFilterModal> clickListener,
                              @NonNull final Optional<IDismissModal> dismissAction) {
        // The list is kept by reference, not copied; after changing it, the adapter must be
        // notified for the rows to follow.
        mData = data;
        mClickListener = clickListener;
        mDismissAction = dismissAction;
    }

    /*
        RecyclerView.Adapter Implementation
     */

    /**
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    @NonNull
    @Override
    public FilterModalItemHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        return new FilterModalItemHolder(LayoutInflater.from(viewGroup.getContext())
                                                       .inflate(R.layout.view_filteritem,
                                                                viewGroup,
                                                                false));
    }

    /**
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(@NonNull final FilterModalItemHolder holder,
                                 final int position) {
        // The position must lie within mData, which holds because getItemCount reports
        // mData.size().
        holder.bind(mDismissAction, mClickListener, mData.get(position));
    }

    /**
     * Ids equal positions, so an id stays tied to one entry only while the list order does not
     * change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

}
