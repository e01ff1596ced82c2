/*
 * Feeds a list of category rows, each inflated from view_outeritem and bound through
 * MyTvOuterItemHolder, and remembers how far each row's inner carousel was scrolled. When a row is
 * recycled, its first visible inner item is stored under its adapter position in mPositionList.
 * When that position is bound again, the inner list scrolls back to the stored item.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.R;

public final class MyTvOuterAdapter extends RecyclerView.Adapter<MyTvOuterItemHolder> {
    public List<MyTvOuterModel> mData;

    /**
     * Maps an outer adapter position to the first visible inner item saved at recycle time; a
     * position never recycled reads back as 0.
     */
    public SparseIntArray mPositionList = new SparseIntArray();
    public Optional<MyTvOuterCategoryItemClick> mClickListener;

    public MyTvOuterAdapter(List<MyTvOuterModel> data, Optional<MyTvOuterCategoryItemClick> clickListener) {
        mData = data;
        mClickListener = clickListener;
    }

    @Override
    public MyTvOuterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTvOuterItemHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_outeritem, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(MyTvOuterItemHolder holder, int position) {
        // Binding comes first because the holder installs a new layout manager and adapter, so
        // restoring scroll before this would act on the manager about to be replaced.
        holder.bind(mClickListener, mData.get(position));

        /* Check last state of scrolling */
        int pos = mPositionList.get(position, 0);
        // A stored negative value, such as RecyclerView.NO_POSITION from an empty inner list,
        // leaves the freshly set layout manager at its start.
        if (pos < 0) return;

        LinearLayoutManager ll = (LinearLayoutManager) holder.getMContent().getLayoutManager();
        if (ll != null)
            ll.scrollToPositionWithOffset(pos, 0);
    }

    @Override
    public void onViewRecycled(MyTvOuterItemHolder holder) {
        int position = holder.getAdapterPosition();

        LinearLayoutManager ll = (LinearLayoutManager) holder.getMContent().getLayoutManager();
        if (ll != null) {
            // For example, row 3 scrolled so that inner item 5 leads stores 3 to 5, which
            // onBindViewHolder restores later.
            int pos = ll.findFirstVisibleItemPosition();
            mPositionList.put(position, pos);
        }

        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
