/*
 * Renders one dynamic-apps block item: a cover image, a title, an optional play button and a
 * watched-progress bar, and keeps a copy of the item's data for click callbacks. bind is the
 * single entry point. It attaches a click listener to the whole view, copies the model into
 * fields, then styles the title, progress, play button, colours and cover in a fixed order,
 * because later steps read state left by earlier ones (itemType, the title text). A null item type
 * aborts the rest of the bind. Touches on the play button either recolour its icon or are passed
 * on to the cover as presses and clicks, depending on the item type.
 */
package pt.vodafone.tvnetvoz.helpers.holders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.Arrays;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseItemView;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemType;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.ui.activities.StaticAppActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.exception.InvalidRecyclerViewItemException;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

/**
 * Base View class for all DynamicApps block item views.
 */

public class DynamicAppBlockItemBaseView extends BaseItemView implements View.OnTouchListener {

    /**
     * View references are public and read directly by subclasses. They must be assigned, with the
     * chaining setters or directly, before bind, which dereferences them without null checks.
     */
    public TextView itemTitle;
    public ImageView itemCover;
    public ImageView itemPlay;
    public View itemProgress;
    public View itemProgressBackground;
    public IDynamicAppsOptionListener optionListener;

    /**
     * Tint handed to Utils.transformIcon when a play-type button is touched; it is set in
     * bindItemPlay.
     */
    public int playFocusColor;
    /**
     * itemData, blockData, itemBlockType and itemBlockTitle are filled by bindItemData and passed
     * to the option listener by the subclass click handlers.
     */
    public DynamicAppsBlockItemData itemData;
    public DynamicAppBlockItemType itemType;
    public ArrayList<DynamicAppsBlockItem> blockData = new ArrayList<DynamicAppsBlockItem>();
    public DynamicAppsBlockType itemBlockType;
    public String itemBlockTitle;

    public TextView getItemTitle() {
        return itemTitle;
    }

    public DynamicAppBlockItemBaseView setItemTitle(final TextView itemTitle) {
        this.itemTitle = itemTitle;
        return this;
    }

    public ImageView getItemCover() {
        return itemCover;
    }

    public DynamicAppBlockItemBaseView setItemCover(final ImageView itemCover) {
        this.itemCover = itemCover;
        return this;
    }

    public ImageView getItemPlay() {
        return itemPlay;
    }

    public DynamicAppBlockItemBaseView setItemPlay(final ImageView itemPlay) {
        this.itemPlay = itemPlay;
        return this;
    }

    public View getItemProgress() {
        return itemProgress;
    }

    public DynamicAppBlockItemBaseView setItemProgress(final View itemProgress) {
        this.itemProgress = itemProgress;
        return this;
    }

    public View getItemProgressBackground() {
        return itemProgressBackground;
    }

    public DynamicAppBlockItemBaseView setItemProgressBackground(final View itemProgressBackground) {
        this.itemProgressBackground = itemProgressBackground;
        return this;
    }

    public DynamicAppBlockItemBaseView(Context context) {
        super(context);
    }

    public DynamicAppBlockItemBaseView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicAppBlockItemBaseView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Only touches on the play button are handled. onSeeMorePlayBind and onPlayBind attach
        // this listener and onShowPlayBind removes it, so among the bound types the else branch
        // serves see-more items.
        if (view.equals(itemPlay)) {
            if (itemType == DynamicAppBlockItemType.PLAY_TYPE) {
                Utils.transformIcon(getItemBaseContext(), R.drawable.ico_arrow_left, event, playFocusColor, Color.WHITE);
                itemPlay.invalidate();
            } else {
                // Copies the press state onto the cover and turns a release into a cover click, so
                // tapping the see-more button acts like tapping the cover.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        itemCover.setPressed(true);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        itemCover.setPressed(false);
                        break;

                    case MotionEvent.ACTION_UP:
                        itemCover.performClick();
                        itemCover.setPressed(false);
                        break;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the play button's own click listener
        // still fires.
        return false;
    }

    public void bind(final DynamicAppBlockItem data, final RecyclerViewAdapterBase.OnRecyclerItemClickListener itemClickListener) {
        try {
            // Order matters here. bindItemTitle sets the text that the play and cover steps read
            // for content descriptions, and bindItemPlay sets itemType before bindItemCover checks
            // it. bindItemCover runs last, so its cover content description replaces the one set
            // in the play step.
            setupItemListener(data, itemClickListener);
            bindItemData(data);
            bindItemTitle(data.getItemTitle(), data.getTitleVisibility());
            bindItemProgress(data.isShowBookmarks(), data.getWatchedTime(), data.getWatchedTotalTime());
            bindItemPlay(data.getItemType(), data.getPlayFocusColor(), data.getPlayFocusBackgroundColor(), data.getSeeMoreColor(), data.getFocusColor(), data.isShowButton());
            bindItemElementColor(data.getElementColor(), data.getFocusColor(), data.getProgressColor(), data.getProgressBackgroundColor());
            bindItemCover(data.getItemImageUrl(), data.getTitleColor(), data.getOptionListener());
        } catch (final InvalidRecyclerViewItemException ex) {
            // Invalid item: the view is left unbound.
        }
    }

    /**
     * Attaches a listener to this whole view that reports the model to the adapter's click
     * listener. It is replaced on every bind, so a reused view reports its latest item.
     */
    public void setupItemListener(final BaseItem recyclerItemModel, final RecyclerViewAdapterBase.OnRecyclerItemClickListener itemClickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(recyclerItemModel);
            }
        });
    }

    /**
     * A null item leaves the previous fields untouched. The detail type is copied only when the
     * item type is set, and the block-data cast needs the list to be an ArrayList at runtime.
     */
    public void bindItemData(final DynamicAppBlockItem data) {
        if (data != null) {
            this.itemData = new DynamicAppsBlockItemData();
            this.itemData.setId(data.getId());
            this.itemData.setTitle(data.getItemTitle());
            this.itemData.setThumbnailUrl(data.getItemImageUrl());
            if (data.getItemType() != null) {
                this.itemData.setDetailType(data.getItemType().getValue());
            }
            this.itemData.setAlreadyWatched(data.isAlreadyWatched());
            this.itemData.setWatchedTime(data.getWatchedTime());
            this.itemData.setWatchedTotalTime(data.getWatchedTotalTime());
            this.itemData.setEpisodeDetails(data.getEpisodeDetails());
            this.optionListener = data.getOptionListener();
            this.blockData = data.getBlockData() != null ? (ArrayList<DynamicAppsBlockItem>)data.getBlockData() : null;
            this.itemBlockType = data.getItemBlockType();
            this.itemBlockTitle = data.getItemBlockTitle() != null ? data.getItemBlockTitle() : null;
        }
    }

    public void bindItemTitle(final String title, final int visible) {
        // A requested VISIBLE with a null or empty title becomes GONE. Any other visibility is
        // applied as given, and the text is left unchanged.
        if (visible == View.VISIBLE) {
            if (title != null && !title.isEmpty()) {
                itemTitle.setText(title);
                Utils.toggleViewVisibility(itemTitle, View.VISIBLE);
            } else {
                Utils.toggleViewVisibility(itemTitle, View.GONE);
            }
        } else {
            Utils.toggleViewVisibility(itemTitle, visible);
        }
    }

    public void bindItemCover(final String imageUrl, final int backgroundColor, final IDynamicAppsOptionListener optionListener) {
        final boolean staticApp = optionListener instanceof StaticAppActivity;
        // Alpha is reset because a static-app see-more item without an image sets it to 0, and the
        // view may be reused for another item.
        itemCover.setImageAlpha(255);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            // Static-app covers show the background colour and a local icon until Picasso replaces
            // it. Other covers use a solid rectangle of the colour as placeholder and load with
            // Picasso's NO_CACHE network and memory policies, skipping cache lookups.
            if (staticApp) {
                itemCover.setBackgroundColor(backgroundColor);
                itemCover.setImageResource(R.drawable.ico_150_dynamicapps2x);
                PicassoUtils.setImageWithPicasso(getItemBaseContext(), imageUrl, itemCover);
            } else {
                PicassoUtils.setImageWithPicasso(getItemBaseContext(), imageUrl, compileDefaultColorPlaceholder(backgroundColor), itemCover,
                        NetworkPolicy.NO_CACHE, MemoryPolicy.NO_CACHE);
            }
        } else {
            if (staticApp) {
                itemCover.setImageResource(R.drawable.ico_150_dynamicapps2x);
                itemCover.setBackgroundColor(backgroundColor);
                if(itemType == DynamicAppBlockItemType.SEE_MORE_TYPE) {
                    itemCover.setImageAlpha(0);
                }
            } else {
                itemCover.setImageResource(android.R.color.transparent);
            }
            // Without an image, the background becomes a selector of the same colour, replacing
            // the plain colour set just above.
            itemCover.setBackground(
                    Utils.makeSelector(backgroundColor, backgroundColor, 0, 255));
        }
        // Reads the text currently in itemTitle, which bindItemTitle set earlier in bind.
        final String contentDescription = getItemBaseContext().getString(R.string.ac_svods_item_cover_label, itemTitle.getText().toString());
        itemCover.setContentDescription(contentDescription);
    }

    public void bindItemProgress(final boolean showProgress, final int watchedItemTime, final int totalItemTime) {
        if (showProgress) {
            if (totalItemTime > 0) {
                // Bar width is the watched fraction of a fixed 150dp. For example, at density 3
                // (450px), 30 of 120 gives 13500 / 120 = 112px after integer division. A total of
                // 0 or less yields an empty bar instead of a division by zero.
                final int viewWith = Math.round(Utils.dpToPx(getItemBaseContext(), 150));
                itemProgress.getLayoutParams().width = (watchedItemTime * viewWith) / totalItemTime;
            } else {
                itemProgress.getLayoutParams().width = 0;
            }
            Utils.toggleViewsVisibility(Arrays.asList(itemProgress, itemProgressBackground), View.VISIBLE);
        } else {
            Utils.toggleViewsVisibility(Arrays.asList(itemProgress, itemProgressBackground), View.GONE);
        }
    }

    public void bindItemElementColor(final int titleColor,
                                     final int titleSelectionColor,
                                     final int progressColor,
                                     final int progressBackgroundColor) throws InvalidRecyclerViewItemException {
        // Title text switches between the normal and selection colours by view state, and its
        // background is a selector built from the title colour.
        Utils.setColorStateForTextView(itemTitle, titleColor, titleSelectionColor);
        itemTitle.setBackground(Utils.makeBaseTransparentSelector(titleColor, 0, 255));
        itemProgress.setBackgroundColor(progressColor);
        itemProgressBackground.setBackgroundColor(progressBackgroundColor);
    }

    public void bindItemPlay(final DynamicAppBlockItemType itemType,
                             final int playTintColor,
                             final int backgroundTintColor,
                             final int seeMoreTintColor,
                             final int titleSelectionColor,
                             final boolean playVisible) throws InvalidRecyclerViewItemException {
        // Caught in bind, which stops there. Colours and cover keep their previous state, while
        // the listener, data, title and progress are already bound.
        if (itemType == null) {
            throw new InvalidRecyclerViewItemException("::Invalid Item Type found. Aborting bind operation...");
        }

        this.itemType = itemType;
        this.playFocusColor = playTintColor;
        // Each type sets the play icon, its touch listener, backgrounds and accessibility labels;
        // visibility is applied afterwards for every type.
        switch (itemType) {
            case SEE_MORE_TYPE:
                onSeeMorePlayBind(seeMoreTintColor, titleSelectionColor);
                break;

            case SHOW_TYPE:
                onShowPlayBind(backgroundTintColor);
                break;

            case PLAY_TYPE:
                onPlayBind(backgroundTintColor);
                break;
        }
        Utils.toggleViewVisibility(itemPlay, playVisible ? View.VISIBLE : View.GONE);
    }

    private void onSeeMorePlayBind(final int seeMoreTintColor, final int titleSelectionColor) {
        itemPlay.setImageResource(R.drawable.ico_volume_up);
        // Touch forwarding lets this button click the cover; see onTouch.
        itemPlay.setOnTouchListener(this);
        final Drawable icon = ContextCompat.getDrawable(getItemBaseContext(), R.drawable.ico_volume_up);
        final LightingColorFilter filter = new LightingColorFilter(0, titleSelectionColor);
        icon.setColorFilter(filter);
        itemPlay.setBackground(Utils.makeBaseTransparentSelector(
                ContextCompat.getColor(getItemBaseContext(), android.R.color.transparent), 0, 255));
        itemCover.setImageResource(android.R.color.transparent);
        // The cover becomes a flat colour block, with a selector between the tint and the tint at
        // 70% alpha.
        itemCover.setBackground(Utils.makeSelector(seeMoreTintColor, Utils.adjustAlpha(seeMoreTintColor, 0.7f), 0, 255));
        final String contentDescription = getItemBaseContext().getString(R.string.ac_svods_item_see_more_label);
        itemPlay.setContentDescription(contentDescription);
        itemCover.setContentDescription(contentDescription);
    }

    private void onShowPlayBind(final int backgroundTintColor) {
        itemPlay.setImageResource(R.drawable.ico_150_plus);
        // Show items get no touch listener, so onTouch never runs for their play button.
        itemPlay.setOnTouchListener(null);
        itemPlay.setBackground(Utils.makeSelector(ContextCompat.getColor(getItemBaseContext(), R.color.black75alpha), backgroundTintColor, 0, 255));
        itemCover.setBackground(Utils.makeBaseTransparentSelector(
                ContextCompat.getColor(getItemBaseContext(), android.R.color.transparent), 0, 255));
        final String contentDescription = getItemBaseContext().getString(R.string.ac_svods_item_series_label, itemTitle.getText().toString());
        itemPlay.setContentDescription(contentDescription);
        itemCover.setContentDescription(contentDescription);
    }

    private void onPlayBind(final int backgroundTintColor) {
        itemPlay.setImageResource(R.drawable.ico_play);
        itemPlay.setOnTouchListener(this);
        // Only the play button's label is set here; the cover's label comes from bindItemCover.
        itemPlay.setBackground(Utils.makeSelector(ContextCompat.getColor(getItemBaseContext(), R.color.black75alpha), Utils.adjustAlpha(backgroundTintColor, 0.75f), 0, 255));
        itemCover.setBackground(Utils.makeBaseTransparentSelector(
                ContextCompat.getColor(getItemBaseContext(), android.R.color.transparent), 0, 255));
        final String contentDescription = getItemBaseContext().getString(R.string.ac_svods_item_cover_label, itemTitle.getText().toString());
        itemPlay.setContentDescription(contentDescription);
    }

    /**
     * Solid rectangle in the given colour, shown by Picasso while the image loads.
     */
    private GradientDrawable compileDefaultColorPlaceholder(final int color) {
        final GradientDrawable res = new GradientDrawable();
        res.setShape(GradientDrawable.RECTANGLE);
        res.setColor(color);
        return res;
    }
}
