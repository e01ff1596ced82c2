/*
 * Poster-shaped item view: after the shared bind, it routes clicks on the cover, play button and
 * title to the option listener. When asked to stretch, it sizes itself to half the screen width.
 * Clicks are dispatched by view id, and see-more items send their whole block data instead of a
 * single item.
 */
package pt.vodafone.tvnetvoz.helpers.holders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemType;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlockItem;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * View class that represents Poster DynamicApps Blocks Items.
 */

public class DynamicAppBlockItemPosterView extends DynamicAppBlockItemBaseView implements View.OnClickListener {


    public DynamicAppBlockItemPosterView(final Context context) {
        super(context);
    }

    public DynamicAppBlockItemPosterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicAppBlockItemPosterView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Dispatches by view id; the three ids match the views registered in setupListeners.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ivDynamicAppPoster:
                onCoverClick();
                break;

            case R.id.ivDynamicAppPosterPlay:
                // See-more items ignore play clicks here; their play button reaches the cover
                // through the touch forwarding in the base class.
                if (DynamicAppBlockItemType.SEE_MORE_TYPE != this.itemType) {
                    IDynamicAppsOptionListener optionListener = this.optionListener;
                    if(optionListener != null) {
                        optionListener.onItemPlaySelection(this.itemData, this.itemBlockTitle);
                    }
                }
                break;

            case R.id.tvDynamicAppPosterTitle:
                IDynamicAppsOptionListener optionListener = this.optionListener;
                if(optionListener != null) {
                    optionListener.onItemTitleSelection(this.itemData, this.itemBlockTitle);
                }
                break;
        }
    }

    @Override
    public void bind(final DynamicAppBlockItem data, final RecyclerViewAdapterBase.OnRecyclerItemClickListener itemClickListener) {
        // The base bind swallows invalid-item errors, so listeners and sizing are applied even to
        // an item that failed to bind.
        super.bind(data, itemClickListener);
        setupListeners();
        bindItemSize(data.isStretch());
    }

    public void bindItemSize(final boolean stretchToFillScreen) {
        if (stretchToFillScreen) {
            final RelativeLayout itemHolder = (RelativeLayout) findViewById(R.id.rlDynamicAppBlockItemPosterContainer);
            final FrameLayout cover = (FrameLayout) findViewById(R.id.flDynamicAppPosterContainer);
            final ImageView imageFilter = (ImageView) cover.findViewById(R.id.ivDynamicAppPoster);
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;

            // Width is half the screen minus 10dp, and height is that width divided by the fixed
            // ratio, truncated. For example, 1080px at density 3 gives 540 - 30 = 510, and 510 /
            // 0.70754... = 720.8, so 720. The holder, cover frame and image all get the same
            // width.
            itemHolder.getLayoutParams().width = (screenWidth / 2) - (Math.round(Utils.dpToPx(getItemBaseContext(), 10)));
            itemHolder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            final Double width = new Double(itemHolder.getLayoutParams().width);
            final Double newHeight = width/0.7075471698113207;

            cover.getLayoutParams().width = (screenWidth / 2) - (Math.round(Utils.dpToPx(getItemBaseContext(), 10)));
            cover.getLayoutParams().height = newHeight.intValue();
            imageFilter.getLayoutParams().width = (screenWidth / 2) - (Math.round(Utils.dpToPx(getItemBaseContext(), 10)));
            imageFilter.getLayoutParams().height = newHeight.intValue();

        }
    }

    /**
     * Nothing happens without a listener, or for item types other than the three checked.
     */
    private void onCoverClick() {
        IDynamicAppsOptionListener optionListener = this.optionListener;
        if(optionListener != null) {
            if(DynamicAppBlockItemType.SEE_MORE_TYPE == this.itemType) {
                optionListener.onSeeMoreItemCoverSelection(this.blockData, optionListener, this.itemBlockType, this.itemBlockTitle);
            } else if(DynamicAppBlockItemType.PLAY_TYPE == this.itemType || DynamicAppBlockItemType.SHOW_TYPE == this.itemType) {
                optionListener.onItemCoverSelection(this.itemData, this.itemBlockTitle);
            }
        }
    }

    private void setupListeners() {
        // Replaces any click listeners on the title, play button and cover with this view's
        // dispatcher.
        for (final View view: Arrays.asList(getItemTitle(), getItemPlay(), getItemCover())) {
            view.setOnClickListener(this);
        }
    }
}
