package pt.vodafone.tvnetvoz.helpers.holders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseItemView;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemDetailType;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemType;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseRecyclerContext;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.adapters.RecyclerViewAdapter;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlock;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.exception.InvalidRecyclerViewItemException;

/**
 * One horizontal block: a title, a separator and a RecyclerView of item tiles. The public style
 * and flag fields are copied into each item when the items are built. Changing them after
 * bindItemBlocks does not restyle tiles that already exist.
 */
public class DynamicAppBlockView extends BaseItemView
        implements IBaseRecyclerContext<DynamicAppBlockItem, DynamicAppsBlockItem>,
        RecyclerViewAdapterBase.OnRecyclerItemClickListener {

    public DynamicAppsBlockType itemType;

    public boolean isSubscribed;

    public boolean showButton;

    public int titleVisibility;

    public int elementColor;
    public int focusColor;

    public int progressColor;
    public int progressBackgroundColor;

    public int seeMoreColor;

    public int playFocusColor;
    public int playFocusBackgroundColor;

    public TextView itemTitle;
    public int titleColor;

    public RecyclerView itemBlockList;
    public View itemSeparator;

    public List<DynamicAppBlockItem> data;
    public IDynamicAppsOptionListener optionListener;

    public TextView getItemTitle() {
        return itemTitle;
    }

    public DynamicAppBlockView setItemTitle(TextView itemTitle) {
        this.itemTitle = itemTitle;

        return this;
    }

    public View getItemSeparator() {
        return itemSeparator;
    }

    public DynamicAppBlockView setItemSeparator(View itemSeparator) {
        this.itemSeparator = itemSeparator;

        return this;
    }

    public RecyclerView getItemBlockList() {
        return itemBlockList;
    }

    public DynamicAppBlockView setItemBlockList(RecyclerView itemBlockList) {
        this.itemBlockList = itemBlockList;

        return this;
    }

    public List<DynamicAppBlockItem> getData() {
        return data;
    }

    public DynamicAppBlockView setData(List<DynamicAppBlockItem> data) {
        this.data = data;

        return this;
    }

    public DynamicAppBlockView(Context context) {
        super(context);
    }

    public DynamicAppBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicAppBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overridden method to perform the setup of the <code>RecyclerView</code> component.
     */

    @Override
    public void configureRecyclerViewInstance() {

        // Empty the DataSet. Remember any DataSet needs to have at least one instance set (an empty one).

        resetListData();

        // Bind the adapter to the recycler instance.

        bindRecyclerAdapter();

        // Bind the layout manager to the recycler view instance.

        bindRecyclerLayoutManager();
    }


    /**
     * Overridden method to perform the translation of <code>ApiModel</code> instances into list of <code>BaseItem</code> instances.
     *
     * @param modelItems Array with the API model instances.
     * @return List of <code>BaseItem</code> instances.
     */

    @Override
    public List<DynamicAppBlockItem> translateApiModelData(List<DynamicAppsBlockItem> modelItems) {
        // With fewer than 10 model items, all are shown. With 10 or more, only the first 10 are
        // shown, followed by one see-more entry. For example, 15 items give 11 entries, and
        // exactly 10 items also give 11. A null list throws NullPointerException, so callers must
        // pass a list.
        List<DynamicAppBlockItem> transformedItems;

        if (modelItems.size() < 10) {
            transformedItems = processItems(modelItems.size(), modelItems);
        } else {
            transformedItems = processItems(10, modelItems);
            // The see-more entry carries the whole incoming list, including the 10 items already
            // shown.
            DynamicAppBlockItem seeMore = processSeeMoreItem(modelItems);
            transformedItems.add(seeMore);
        }

        return transformedItems;
    }


    /**
     * Process the <code>modelItems</code> in order to generate a valid list of <code>BaseItem</code> that can be used to populate an <code>Adapter</code>.
     *
     * @param iterations Number of items to process.
     * @param modelItems List of incoming API items.
     * @return List of processed <code>BaseItem</code> instances.
     */

    private List<DynamicAppBlockItem> processItems(int iterations, List<DynamicAppsBlockItem> modelItems) {

        List<DynamicAppBlockItem> transformedItems = new ArrayList<>();

        // iterations must not exceed modelItems.size(), or get(i) throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < iterations; i++) {

            final DynamicAppsBlockItem sItem = modelItems.get(i);

            // Process the item type.

            DynamicAppBlockItemDetailType itemType = DynamicAppBlockItemDetailType.getValue(sItem.getDynamicAppsBlockItemData().getDetailType());
            // Detail types other than video, episode or show throw UnsupportedOperationException.
            // bind catches only InvalidRecyclerViewItemException, so that exception propagates to
            // the caller.
            DynamicAppBlockItem dItem = processItemType(itemType);

            // Set the item color scheme.

            dItem.setTitleColor(titleColor);
            dItem.setElementColor(elementColor);
            dItem.setFocusColor(focusColor);

            // Set the progress bar color scheme.

            dItem.setProgressColor(progressColor);
            dItem.setProgressBackgroundColor(progressBackgroundColor);

            // Set the see more link color scheme.

            dItem.setSeeMoreColor(seeMoreColor);

            // Set the play button elements color scheme.

            dItem.setPlayFocusColor(playFocusColor);
            dItem.setPlayFocusBackgroundColor(playFocusBackgroundColor);

            // Setting the various items needed by the DynamicApps item user.

            dItem.setId(sItem.getDynamicAppsBlockItemData().getId());
            dItem.setItemTitle(sItem.getDynamicAppsBlockItemData().getTitle());
            dItem.setItemImageUrl(sItem.getDynamicAppsBlockItemData().getThumbnailUrl());

            // Set subscription status and see if it has already watched the item.

            dItem.setAlreadyWatched(sItem.getDynamicAppsBlockItemData().getAlreadyWatched());
            dItem.setWatchedTime(sItem.getDynamicAppsBlockItemData().getWatchedTime());
            dItem.setWatchedTotalTime(sItem.getDynamicAppsBlockItemData().getWatchedTotalTime());
            // Subscription is block-wide. Every item gets the same value, whatever its own data
            // says.
            dItem.setSubscribed(isSubscribed);

            // Listener to obtain elements options.

            dItem.setOptionListener(optionListener);

            // Set if it should show bookmarks.

            dItem.setShowBookmarks(processShowBookmarks());

            // Set component parameters.

            dItem.setBlockData(null);
            // Regular items carry no block data. Only the see-more entry gets the list.
            dItem.setItemBlockType(this.itemType);
            // This copies the title text as it is now. bindItemTitle must run before the items are
            // built, or every item gets a stale or empty block title.
            dItem.setItemBlockTitle(itemTitle.getText().toString());
            dItem.setStretch(false);
            dItem.setShowButton(showButton);
            dItem.setTitleVisibility(titleVisibility);

            // Episode info.

            dItem.setEpisodeDetails(sItem.getDynamicAppsBlockItemData().getEpisodeDetails());

            // Lastly add it to the temporary list.

            transformedItems.add(dItem);
        }

        return transformedItems;
    }


    /**
     * Process the <code>itemType</code> and generate the correct <code>DynamicAppBlockItem</code> holder.
     *
     * @param itemType Incoming item type to process.
     * @return Fully built <code>DynamicAppBlockItem</code> instance.
     */

    private DynamicAppBlockItem processItemType(DynamicAppBlockItemDetailType itemType) {

        DynamicAppBlockItem item = new DynamicAppBlockItem();

        // A null detail type produces an INVALID_TYPE item instead of throwing.
        if (itemType != null) {
            switch (itemType) {
                case VIDEO_TYPE:
                case EPISODE_TYPE:
                    // Valid operation. Consume it.

                    item.setItemType(DynamicAppBlockItemType.PLAY_TYPE);

                    break;
                case SHOW_TYPE:
                    // Valid operation. Consume it.

                    item.setItemType(DynamicAppBlockItemType.SHOW_TYPE);

                    break;
                // Any other detail type aborts the whole translation, not only this item.
                default:
                    throw new UnsupportedOperationException("::Unsupported operation.");
            }
        } else {
            // Invalid operation. Consume it.

            item.setItemType(DynamicAppBlockItemType.INVALID_TYPE);
        }

        return item;
    }


    /**
     * Process the <code>modelItems</code> in order to generate a <code>BaseItem</code> that can be used as a SeeMore item.
     *
     * @param modelItems List of incoming API items.
     * @return Processed <code>BaseItem</code> instance to be used as SeeMore link.
     */

    private DynamicAppBlockItem processSeeMoreItem(List<DynamicAppsBlockItem> modelItems) {

        // The see-more entry has no image, title or watch progress of its own. Its id is -1, and
        // it holds the full model list as block data.
        DynamicAppBlockItem item = new DynamicAppBlockItem();

        item.setItemType(DynamicAppBlockItemType.SEE_MORE_TYPE);
        item.setId(-1);

        // Set the item color scheme.

        item.setTitleColor(titleColor);
        item.setElementColor(elementColor);
        item.setFocusColor(focusColor);

        // Set the progress bar color scheme.

        item.setProgressColor(progressColor);
        item.setProgressBackgroundColor(progressBackgroundColor);

        // Set the see more link color scheme.

        item.setSeeMoreColor(seeMoreColor);

        // Set the play button elements color scheme.

        item.setPlayFocusColor(playFocusColor);
        item.setPlayFocusBackgroundColor(playFocusBackgroundColor);

        // Setting the various items needed by the DynamicApps item user.

        item.setItemImageUrl("");
        item.setItemTitle("");

        // Set subscription status and see if it has already watched the item.

        item.setAlreadyWatched(false);
        item.setWatchedTime(0);
        item.setWatchedTotalTime(0);

        // Listener to obtain elements options.

        item.setOptionListener(optionListener);

        // Set the block data.

        item.setBlockData(modelItems);

        // Set component parameters.

        item.setItemBlockType(itemType);
        item.setItemBlockTitle(itemTitle.getText().toString());
        item.setStretch(false);
        item.setShowButton(true);
        // 0 is the value of View.VISIBLE. The see-more entry always shows its button and title,
        // whatever the block's showButton and titleVisibility are.
        item.setTitleVisibility(0);

        return item;
    }

    /**
     * Method to process an incoming label to verify if the user is trying to access
     * tv bookmarks interface. If so, we will return a flag to the adapter with instructions to
     * show this item as such.
     *
     * @return A boolean flag with the verification result.
     */
    private boolean processShowBookmarks() {
        // Obtain the original string from the resources

        final String bookmarksLabel = getItemBaseContext().getString(R.string.past_tv_bookmarks_label);

        // The match ignores case and is against the block title, not the item. Every item in a
        // block therefore gets the same result. An empty label never matches. The label is read
        // from resources once per item.
        return !bookmarksLabel.isEmpty() && bookmarksLabel.compareToIgnoreCase(itemTitle.getText().toString()) == 0;
    }

    @Override
    public void resetListData() {
        // A null or empty list is replaced without touching the adapter.
        if (data == null || data.isEmpty()) {
            data = new ArrayList<>();
        } else {
            // Empty the user provided instance.
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) itemBlockList.getAdapter();

            // With no adapter attached, data is left as it was, not cleared. Otherwise the same
            // entries are first removed from the adapter, then the list is cleared.
            if (adapter != null) {
                adapter.removeItems(data);
                data.clear();
            }
        }
    }

    /**
     * Primary method to intercept <code>RecyclerViewItem</code> related calls.
     *
     * @param item Item instance over which the click happened.
     */

    @Override
    public void onItemClick(final BaseItem item) {
        String logMessage = DynamicAppBlockView.class.getSimpleName() + "::Invalid call to onItemClick().";
    }

    /**
     * Primary method to configure any custom parameters on the <code>RecyclerView</code> instance.
     */

    public void setupHorizontalRecyclerInstance() {
        // configureRecyclerViewInstance resets the data before attaching a new adapter, because
        // resetListData works on whichever adapter is attached at that moment. Each call attaches
        // a fresh adapter and layout manager.
        configureRecyclerViewInstance();
    }


    public void bind(final DynamicAppBlock block, final RecyclerViewAdapterBase.OnRecyclerItemClickListener itemListener) {
        try {
            // Order matters. The listener, type, title, colours, subscription and vars must all be
            // set before bindItemBlocks, because processItems copies them into each item.
            setupItemListener(block.getOptionListener());

            // This rebuilds the adapter from the type. It must precede bindItemBlocks, which needs
            // an adapter to add items to.
            bindItemType(block.getBlockType());
            // A null or empty title throws here. The colours, items and divider are then never
            // bound, and the block stays with an empty adapter.
            bindItemTitle(block.getItemTitle());
            bindBlockTitleColor(block.getBlockTitleColor());

            bindItemElementColor(block.getBlockElementColor());
            bindItemFocusColor(block.getBlockFocusColor());

            bindItemProgressColor(block.getBlockProgressColor());
            bindItemProgressBackgroundColor(block.getBlockProgressBackgroundColor());

            bindItemSeeMoreColor(block.getBlockSeeMoreColor());

            bindItemPlayFocusColor(block.getBlockPlayFocusColor());
            bindItemPlayFocusBackgroundColor(block.getBlockPlayFocusBackgroundColor());

            bindItemSubscriptionStatus(block.isSubscribed());

            bindVars(block);

            bindItemBlocks(block.getBlockItems(), block.isShowMore());

            bindDivider(block.isShowDivider());
        } catch (InvalidRecyclerViewItemException exception) {
            // Only InvalidRecyclerViewItemException is caught here. Exceptions from item
            // translation pass through.
            String logMessage = DynamicAppBlockView.class.getSimpleName()
                    + " ::Found invalid View. Binding failed... View ignored.";
            if (exception.getMessage() != null) {
                logMessage = exception.getMessage();
            }
        }
    }


    public void bindItemTitle(final String title) throws InvalidRecyclerViewItemException {
        if (title == null || title.isEmpty()) {
            throw new InvalidRecyclerViewItemException("::Invalid Item Title found. Aborting bind operation...");
        } else {
            itemTitle.setText(title);
            // The content description comes from a formatted string resource that takes the title
            // as its argument.
            String dContent = getItemBaseContext().getString(R.string.ac_svods_list_item_title_label, title);

            itemTitle.setContentDescription(dContent);
        }
    }

    public void bindBlockTitleColor(final int titleColor) throws InvalidRecyclerViewItemException {
        this.titleColor = titleColor;

        itemTitle.setTextColor(titleColor);

        // The separator shares the title colour. itemSeparator must already be set.
        itemSeparator.setBackgroundColor(titleColor);
    }

    public void bindItemElementColor(final int elementColor) throws InvalidRecyclerViewItemException {
        this.elementColor = elementColor;
    }

    public void bindItemFocusColor(final int focusColor) throws InvalidRecyclerViewItemException {
        this.focusColor = focusColor;
    }

    public void bindItemProgressColor(final int progressColor) throws InvalidRecyclerViewItemException {
        this.progressColor = progressColor;
    }

    public void bindItemProgressBackgroundColor(final int progressBackgroundColor) throws InvalidRecyclerViewItemException {
        this.progressBackgroundColor = progressBackgroundColor;
    }

    public void bindItemSeeMoreColor(final int seeMoreColor) throws InvalidRecyclerViewItemException {
        this.seeMoreColor = seeMoreColor;
    }

    public void bindItemPlayFocusColor(final int playFocusColor) throws InvalidRecyclerViewItemException {
        this.playFocusColor = playFocusColor;
    }

    public void bindItemPlayFocusBackgroundColor(final int playFocusBackgroundColor) throws InvalidRecyclerViewItemException {
        this.playFocusBackgroundColor = playFocusBackgroundColor;
    }

    public void bindItemType(final DynamicAppsBlockType itemType) {
        this.itemType = itemType;

        // Every type change builds a new adapter, dropping the items of the previous one.
        setupHorizontalRecyclerInstance();
    }

    public void bindItemSubscriptionStatus(final boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public void bindDivider(final boolean isVisible) {
        int visibilityStatus = View.VISIBLE;

        if (!isVisible) {
            // GONE, unlike INVISIBLE, removes the separator from the layout, so it takes no space.
            visibilityStatus = View.GONE;
        }

        Utils.toggleViewVisibility(itemSeparator, visibilityStatus);
    }

    public void bindVars(final DynamicAppBlock sItem) {
        showButton = sItem.isShowButtons();
        titleVisibility = sItem.getTitlesVisibility();
    }

    public void setupItemListener(final IDynamicAppsOptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void bindItemBlocks(final List<DynamicAppsBlockItem> sItems, final boolean isShowMore) {
        // A null or empty list leaves data as the reset left it, and the adapter receives nothing.
        if (sItems != null && !sItems.isEmpty()) {
            // With isShowMore, the list is capped at 10 plus a see-more entry. Otherwise every
            // item is shown and no see-more entry is added.
            if (isShowMore) {
                data = translateApiModelData(sItems);
            } else {
                data = processItems(sItems.size(), sItems);
            }

            // The attached adapter must be a RecyclerViewAdapter, or the cast throws
            // ClassCastException.
            final RecyclerViewAdapter adapter = (RecyclerViewAdapter) itemBlockList.getAdapter();

            if (adapter != null) {
                adapter.addItems(data);
            }
        }
    }


    private void bindRecyclerAdapter() {

        // Create a new Adapter instance.

        RecyclerViewAdapter _adapter = new RecyclerViewAdapter(getItemBaseContext(), this);

        // Set the adapter view type.

        if (DynamicAppsBlockType.POSTER_LIST.equals(itemType)) {
            // Only POSTER_LIST uses the poster layout. Every other type, and a null itemType, gets
            // the wide layout, because equals is called on the constant.
            _adapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_ITEM_POSTER_TYPE);
        } else {
            _adapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_ITEM_WIDE_TYPE);
        }

        // Bind it to the component.

        itemBlockList.setAdapter(_adapter);

        String logMessage = DynamicAppBlockView.class.getSimpleName() + "::Adapter Set.";
    }


    private void bindRecyclerLayoutManager() {

        // Instantiate the required parameters to build the layout manager object.

        LinearLayoutManager layoutManager = new LinearLayoutManager(getItemBaseContext(), LinearLayoutManager.HORIZONTAL, false);

        // Bind it to the component.

        itemBlockList.setLayoutManager(layoutManager);

        // Execute some optimization tweaks.

        itemBlockList.setItemViewCacheSize(20);
        // This keeps up to 20 off-screen item views ready for reuse. The fixed-size flag tells the
        // RecyclerView that adapter changes do not change its own size, so the RecyclerView skips
        // relayout.
        itemBlockList.setHasFixedSize(true);
        // Nested scrolling is off, so this horizontal list does not pass scroll events to an
        // enclosing scrolling parent.
        itemBlockList.setNestedScrollingEnabled(false);

        String logMessage = DynamicAppBlockView.class.getSimpleName() + "::LayoutManager Set.";
    }
}
