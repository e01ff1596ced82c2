/*
 * Holds the container, cover and title views of one VOD rail item, which are looked up once when
 * the holder is built. It fills them from a HomeVodModel on each bind from the adapter. Binding
 * loads the cover through PicassoUtils and sets the title. When a click handler is present, a
 * click on the container calls showVodDetail with that bound model.
 */
package pt.vodafone.tvnetvoz.section.home.helpers.vod;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.squareup.picasso.Picasso;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

/**
 * <class>HomeVodRailItemHolder</class> is RecyclerView.ViewHolder implementation to
 * improve performance when binding data while using home rail adapter infra-structure.
 */
public final class HomeVodRailItemHolder extends RecyclerView.ViewHolder
{
    public LinearLayout mVodContainer;
    public ImageView    mVodCover;
    public TextView     mVodTitle;

    public HomeVodRailItemHolder(View itemView)
    {
        super(itemView);
        bindViews(itemView);
    }

    public void bind(Optional<HomeVodRailItemClick> clickHandler,
                     HomeVodModel homeVodModel)
    {
        // Special implementation for click listener;
        if (clickHandler.isDefined()) {
            // The lambda captures this call's model, so each rebind replaces the listener with one
            // for the new item.
            mVodContainer.setOnClickListener((v) -> {
                clickHandler.get().showVodDetail(homeVodModel);
            });
        }
        // Bind data to UI elements;
        bindModelData(homeVodModel);
    }

    private void bindModelData(HomeVodModel homeVodModel)
    {
        // Center-crops the image at coverUrl into the cover view at normal priority, passing the
        // poster drawable as the fallback resource.
        PicassoUtils.setImageWithPicassoCenterCrop(mVodCover.getContext(),
                homeVodModel.getCoverUrl(),
                R.drawable.holder_vod_poster_home,
                Picasso.Priority.NORMAL,
                mVodCover);
        mVodTitle.setText(homeVodModel.getTitle());
    }

    private void bindViews(View itemView)
    {
        // These ids must exist in view_voditem, because bind uses the views without a null check.
        mVodContainer = itemView.findViewById(R.id.llHomeVodRailItemContainer);
        mVodCover     = itemView.findViewById(R.id.ivHomeVodRailItemCover);
        mVodTitle     = itemView.findViewById(R.id.tvHomeVodRailItemTitle);
    }
}
