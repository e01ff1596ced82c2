/*
 * Feeds a list of HomeVodModel items to a RecyclerView. Each row inflates view_voditem into a
 * HomeVodRailItemHolder, and each bind hands that holder the model at its position plus the
 * optional click listener. The constructor stores the given list by reference, so the adapter sees
 * later edits to that list.
 */
package pt.vodafone.tvnetvoz.section.home.helpers.vod;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;
import pt.vodafone.tvnetvoz.R;

/**
 * <class>HomeVodRailAdapter</class> is RecyclerView.Adapter implementation to present
 * HomeVodModel objects in a horizontal RecyclerView object.
 */
public final class HomeVodRailAdapter extends RecyclerView.Adapter<HomeVodRailItemHolder>
{
    public List<HomeVodModel> mData = new ArrayList<>();

    public Optional<HomeVodRailItemClick> mClickListener = Optional.noValue();

    public HomeVodRailAdapter(@NonNull List<HomeVodModel> mData,
                              @NonNull Optional<HomeVodRailItemClick> mClickListener)
    {
        this.mData = mData;
        this.mClickListener = mClickListener;
    }

    @Override
    public HomeVodRailItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflate the item layout;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_voditem, parent, false);

        // Create a new HomeVodRailItemHolder object;
        return new HomeVodRailItemHolder(view);
    }

    /**
     * A recycled holder is bound again here, so its model and listener come from the new position.
     */
    @Override
    public void onBindViewHolder(HomeVodRailItemHolder holder, int position)
    {
        // Bind data and set click listener;
        holder.bind(mClickListener, mData.get(position));
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    /**
     * The id is the position itself, so ids follow the slot rather than the item in it.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
