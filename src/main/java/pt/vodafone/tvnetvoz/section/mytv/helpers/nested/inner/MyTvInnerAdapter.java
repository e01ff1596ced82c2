/*
 * Adapts a list of MyTvInnerModel items to a RecyclerView. onCreateViewHolder inflates the inner
 * card layout into a MyTvInnerItemHolder, and onBindViewHolder hands that holder the shared
 * optional click listener and the item at that position.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.R;

/**
 * Wraps a data list to be shown inside a RecyclerView.
 *
 * @see RecyclerView
 * @see MyTvInnerModel
 */
public final class MyTvInnerAdapter extends RecyclerView.Adapter<MyTvInnerItemHolder> {
    public List<MyTvInnerModel> mData;
    public Optional<MyTvInnerItemClick> mClickListener;

    public MyTvInnerAdapter(List<MyTvInnerModel> data, Optional<MyTvInnerItemClick> clickEvent) {
        mData = data;
        mClickListener = clickEvent;
    }

    @Override
    public MyTvInnerItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new MyTvInnerItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_inneritem, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyTvInnerItemHolder holder, final int position) {
        // The same listener Optional is passed to every holder; the holder attaches a click
        // handler only when it is defined.
        holder.bind(mClickListener, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so an item's id changes whenever the list is reordered or
        // resized.
        return position;
    }
}
