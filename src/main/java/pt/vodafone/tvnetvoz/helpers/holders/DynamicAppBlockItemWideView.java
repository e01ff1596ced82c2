/*
 * Wide item view: reuses the shared bind, then wires child clicks to the option listener and can
 * stretch to the full screen width. It redraws the progress bar against the container's width and,
 * for static-app listeners, reloads the cover at a fixed size. Progress depends on the container's
 * layout width, so it is recomputed after sizing.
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
import pt.vodafone.tvnetvoz.ui.activities.StaticAppActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

/**
 * View class that represents Wide DynamicApps Blocks Items.
 */

public class DynamicAppBlockItemWideView extends DynamicAppBlockItemBaseView implements View.OnClickListener {

    public DynamicAppBlockItemWideView(Context context) {
        super(context);
    }

    public DynamicAppBlockItemWideView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicAppBlockItemWideView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(final View view) {
        // Dispatch by view id follows the poster view, using the wide-layout ids.
        switch (view.getId()) {
            case R.id.ivDynamicAppWide:
                onCoverClick();
                break;

            case R.id.ivDynamicAppWidePlay:
                // Play clicks on see-more items are ignored; that button reaches the cover through
                // the base class touch forwarding.
                if (DynamicAppBlockItemType.SEE_MORE_TYPE != this.itemType) {
                    IDynamicAppsOptionListener optionListener = this.optionListener;
                    if(optionListener != null) {
                        optionListener.onItemPlaySelection(itemData, itemBlockTitle);
                    }
                }
                break;

            case R.id.tvDynamicAppWideTitle:
                IDynamicAppsOptionListener optionListener = this.optionListener;
                if(optionListener != null) {
                    optionListener.onItemTitleSelection(itemData, itemBlockTitle);
                }
                break;
        }
    }

    @Override
    public void bind(final DynamicAppBlockItem data, final RecyclerViewAdapterBase.OnRecyclerItemClickListener itemClickListener) {
        // super.bind already runs the overridden bindItemProgress, but before bindItemSize; the
        // second call recomputes the bar from the stretched width. Errors in the base bind are
        // swallowed, so these steps run regardless.
        super.bind(data, itemClickListener);
        setupListeners();
        bindItemSize(data.isStretch());
        bindItemProgress(data.isShowBookmarks(),data.getWatchedTime(), data.getWatchedTotalTime());
        // For static-app listeners, the cover loaded by bindItemCover is replaced with a sized
        // image.
        if(optionListener instanceof StaticAppActivity) {
            rebindFoxCover(data.getItemImageUrl(), data.getTitleColor());
        }
    }

    public void bindItemSize(final boolean stretchToFillScreen) {
        if (stretchToFillScreen) {
            final RelativeLayout itemHolder = (RelativeLayout) findViewById(R.id.rlDynamicAppBlockItemWideContainer);
            final FrameLayout cover = (FrameLayout) findViewById(R.id.flDynamicAppWideContainer);
            final ImageView imageFilter = (ImageView) cover.findViewById(R.id.ivDynamicAppWide);
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;

            // The item takes the full screen width minus 10dp, and height is that width divided by
            // the fixed ratio, truncated. For example, 1080px at density 3 gives 1050, and 1050 /
            // 1.77325... = 592.1, so 592.
            itemHolder.getLayoutParams().width = screenWidth - (Math.round(Utils.dpToPx(getItemBaseContext(), 10)));
            itemHolder.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            final Double width = new Double(itemHolder.getLayoutParams().width);
            final Double newHeight = width/1.7732558139534884;

            cover.getLayoutParams().width = screenWidth - (Math.round(Utils.dpToPx(getItemBaseContext(), 10)));
            cover.getLayoutParams().height = newHeight.intValue();

            imageFilter.getLayoutParams().width = screenWidth - (Math.round(Utils.dpToPx(getItemBaseContext(), 10)));
            imageFilter.getLayoutParams().height = newHeight.intValue();
        }
    }

    @Override
    public void bindItemProgress(final boolean showProgress, final int watchedItemTime, final int totalItemTime) {
        if (showProgress) {
            if (totalItemTime > 0) {
                // The bar spans the container's layout width instead of the base class's fixed
                // 150dp. For example, a 1050px container with 30 of 120 watched gives 31500 / 120
                // = 262px.
                final RelativeLayout poster = (RelativeLayout) findViewById(R.id.rlDynamicAppBlockItemWideContainer);

                final int viewWith = poster.getLayoutParams().width;
                itemProgress.getLayoutParams().width = (watchedItemTime * viewWith) / totalItemTime;
            } else {
                itemProgress.getLayoutParams().width = 0;
            }
            Utils.toggleViewsVisibility(Arrays.asList(itemProgress, itemProgressBackground), View.VISIBLE);
        } else {
            Utils.toggleViewsVisibility(Arrays.asList(itemProgress, itemProgressBackground), View.GONE);
        }
    }

    private void rebindFoxCover(final String imageUrl, final int backgroundColor) {
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // Utils rewrites the URL for a 416 by 234 image before Picasso loads it over the
            // background colour.
            itemCover.setBackgroundColor(backgroundColor);
            PicassoUtils.setImageWithPicasso(getItemBaseContext(),
                    Utils.convertFoxImageUrlToSpecifiedImageSize(imageUrl,416, 234, getItemBaseContext()),
                    itemCover);
        } else {
            // Without an image, the icon shows over a selector of the background colour. Image
            // alpha stays as bindItemCover set it, so a see-more item keeps the icon hidden.
            itemCover.setImageResource(R.drawable.ico_150_dynamicapps2x);
            itemCover.setBackgroundColor(backgroundColor);
            itemCover.setBackground(
                    Utils.makeSelector(backgroundColor, backgroundColor, 0, 255));
        }
        final String contentDescription = getItemBaseContext().getString(R.string.ac_svods_item_cover_label, itemTitle.getText().toString());
        itemCover.setContentDescription(contentDescription);
    }

    private void setupListeners() {
        // Registers the same dispatcher as the poster view; all three children route to onClick.
        for (final View view: Arrays.asList(getItemTitle(), getItemPlay(), getItemCover())) {
            view.setOnClickListener(this);
        }
    }

    private void onCoverClick() {
        IDynamicAppsOptionListener optionListener = this.optionListener;
        if(optionListener != null) {
            if(DynamicAppBlockItemType.SEE_MORE_TYPE == this.itemType) {
                // See-more covers pass the whole block list along with the listener itself; play
                // and show covers pass the single item's data.
                optionListener.onSeeMoreItemCoverSelection(this.blockData, optionListener, this.itemBlockType, this.itemBlockTitle);
            } else if(DynamicAppBlockItemType.PLAY_TYPE == this.itemType || DynamicAppBlockItemType.SHOW_TYPE == this.itemType) {
                optionListener.onItemCoverSelection(this.itemData, this.itemBlockTitle);
            }
        }
    }
}
