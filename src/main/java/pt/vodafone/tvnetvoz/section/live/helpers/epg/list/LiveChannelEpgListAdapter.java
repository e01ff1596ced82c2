/*
 * Feeds LiveChannelEpgModel rows to a RecyclerView. It creates a LiveChannelEpgItemHolder per row
 * and binds it with the shared optional click listener and with whether its index equals
 * mSelectedItem.
 */
package pt.vodafone.tvnetvoz.section.live.helpers.epg.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import lombok.NonNull;
import pt.vodafone.tvnetvoz.R;

/**
 * Custom adapter for the displayed channel list.
 *
 ****************************************************************************************************
 */
public final class LiveChannelEpgListAdapter extends RecyclerView.Adapter<LiveChannelEpgItemHolder> {

    public List<LiveChannelEpgModel> mData;
    public Optional<LiveChannelEpgItemClick> mClickListener;
    /**
     * Index of the highlighted row; it stays 0 unless the constructor or setter changes it.
     */
    public int mSelectedItem = 0;

    public LiveChannelEpgListAdapter(@NonNull List<LiveChannelEpgModel> mData, @NonNull Optional<LiveChannelEpgItemClick> mClickListener, int mSelectedItem) {
        this.mData = mData;
        this.mClickListener = mClickListener;
        this.mSelectedItem = mSelectedItem;
    }

    public int getMSelectedItem() {return mSelectedItem;}

    /**
     * Does not notify the view, so rows show the new selection only after they are rebound;
     * returns this for chaining.
     */
    public LiveChannelEpgListAdapter setMSelectedItem(int mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
        return this;
    }

    @Override
    public LiveChannelEpgItemHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new LiveChannelEpgItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_channelepgitem, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveChannelEpgItemHolder channelHolder, int i) {
        channelHolder.bind(mClickListener, mData.get(i), i == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(List<LiveChannelEpgModel> data) {
        // The list given to the constructor is emptied and refilled in place, so the caller's list
        // changes too; notifyDataSetChanged then rebinds every row.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
