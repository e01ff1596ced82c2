/*
 * RecyclerView adapter for the detail list. Each row inflates view_detailitem into a
 * MyTvDetailItemHolder and binds the MyTvInnerModel at that position together with the shared,
 * possibly undefined click listener. The constructor stores the list reference rather than a copy,
 * so callers that change the list must notify the adapter themselves.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.detail;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;

public final class MyTvDetailAdapter extends RecyclerView.Adapter<MyTvDetailItemHolder> {

    public List<MyTvInnerModel> mData;
    public Optional<MyTvDetailItemClick> mClickListener;

    public SparseIntArray mPositionList;

    public MyTvDetailAdapter(List<MyTvInnerModel> data, Optional<MyTvDetailItemClick> clickListener) {
        this.mData = data;
        this.mClickListener = clickListener;
        this.mPositionList = new SparseIntArray();
    }

    @Override
    public MyTvDetailItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyTvDetailItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detailitem,parent,false));
    }

    @Override
    public void onBindViewHolder(MyTvDetailItemHolder holder, int position) {
        // The same listener Optional goes to every row; the holder attaches a click handler only
        // when it is defined.
        holder.bind(this.mClickListener,this.mData.get(position));
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it tracks the slot in the list, not the program shown
        // there.
        return position;
    }
}
