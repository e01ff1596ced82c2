/*
 * Feeds a list of HomeEpgModel items into a RecyclerView rail. Each row inflates view_epgitem into
 * a HomeEpgRailItemHolder, and binding hands the holder the optional click listener together with
 * the item at that position.
 */
package pt.vodafone.tvnetvoz.section.home.helpers.epg;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import pt.vodafone.tvnetvoz.R;

public final class HomeEpgRailAdapter extends RecyclerView.Adapter<HomeEpgRailItemHolder> {

    public List<HomeEpgModel> mData = new ArrayList<>();
    public Optional<HomeEpgRailItemClick> mClickListener = Optional.noValue();

    public HomeEpgRailAdapter(@NonNull List<HomeEpgModel> mData,
                              @NonNull Optional<HomeEpgRailItemClick> mClickListener) {
        this.mData = mData;
        this.mClickListener = mClickListener;
    }

    @Override
    public HomeEpgRailItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_epgitem, parent, false);
        return new HomeEpgRailItemHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeEpgRailItemHolder holder, int position) {
        holder.bind(mClickListener, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the position itself as the id, so an id follows the item's place in the list, not
     * the item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
