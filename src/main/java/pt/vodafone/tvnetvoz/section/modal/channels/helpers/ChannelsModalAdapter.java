/*
 * Recycler adapter that shows a list of channels, one inflated card per entry, and marks a single
 * position as selected. Each bind passes the shared click and dismiss callbacks to the holder,
 * along with the channel and whether its position equals the selected index. The index is read
 * only while binding and nothing here notifies the adapter, so set it, for example through
 * processLastSelection, before the list binds or refresh the list afterwards.
 */
package pt.vodafone.tvnetvoz.section.modal.channels.helpers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.modal.IDismissModal;

public final class ChannelsModalAdapter extends RecyclerView.Adapter<ChannelsModalItemHolder> {

    // Members
    public List<VdfChannel> mData;
    public Optional<IChannelsModal> mClickListener;
    public Optional<IDismissModal> mDismissAction;
    /**
     * Index into mData of the highlighted card; starts at the first entry.
     */
    public int selectedItem = 0;

    // Constructor
    public ChannelsModalAdapter(final List<VdfChannel> data,
                         final Optional<IChannelsModal> clickListener,
                         final Optional<IDismissModal> dismissAction) {
        this.mData = data;
        this.mClickListener = clickListener;
        this.mDismissAction = dismissAction;
    }

    // Setter and Getter
    public int getSelectedItem() {
        return selectedItem;
    }

    public ChannelsModalAdapter setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }


    @Override
    public ChannelsModalItemHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new ChannelsModalItemHolder(LayoutInflater.from(group.getContext())
                .inflate(R.layout.view_channelitem, group, false));
    }

    @Override
    public void onBindViewHolder(ChannelsModalItemHolder holder, int position) {

        holder.bind(mDismissAction,
                mClickListener,
                mData.get(position),
                (position == this.selectedItem) ? true : false);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are the positions themselves, so an id only stays tied to one channel while the list
        // keeps its order.
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int processLastSelection(final VdfChannel lastItem) {
        // A null channel selects index 0. A channel not found by VdfChannel.equals gives indexOf's
        // -1, which matches no position, so no card is highlighted.
        final int position = (lastItem != null) ? mData.indexOf(lastItem) : 0;

        setSelectedItem((int) position);
        return position;
    }
}
