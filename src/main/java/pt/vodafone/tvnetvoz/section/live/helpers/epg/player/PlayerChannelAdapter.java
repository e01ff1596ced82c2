/*
 * Feeds a RecyclerView with channel rows: each PlayerChannelModel in the list becomes a
 * PlayerChannelItemHolder, which shows its logo, title and progress and reports taps through the
 * one shared listener. Only the row whose position equals selectedItem is bound as selected.
 */
package pt.vodafone.tvnetvoz.section.live.helpers.epg.player;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.voplayer.exposure.support.data.structs.Optional;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import pt.vodafone.tvnetvoz.R;

public final class PlayerChannelAdapter extends RecyclerView.Adapter<PlayerChannelItemHolder> {
    public List<PlayerChannelModel> data = new ArrayList<>();
    public Optional<PlayerChannelItemClick> clickListener = Optional.noValue();
    public int selectedItem = 0;

    public PlayerChannelAdapter(@NonNull List<PlayerChannelModel> data,@NonNull Optional<PlayerChannelItemClick> clickListener, int selectedItem) {
        this.data = data;
        this.clickListener = clickListener;
        this.selectedItem = selectedItem;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns this for chaining and notifies nothing, so the highlight moves only when rows are
     * next bound.
     */
    public PlayerChannelAdapter setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }

    @Override
    public PlayerChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerChannelItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_playerchannelitem, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayerChannelItemHolder holder, int position) {
        boolean isSelected = position == selectedItem;
        holder.bind(clickListener, data.get(position), isSelected);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateData(List<PlayerChannelModel> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row index rather than the channel.
        return position;
    }
}
