/*
 * Shows a full-screen grid of dynamic-app block items, styled with colors and a background image
 * passed in through the fragment arguments. onCreateView runs a fixed sequence: it finds the
 * views, reads the arguments into fields, attaches the back-icon listeners and selector, then
 * paints the UI, builds the adapter and layout manager, and converts the argument items into
 * display items for the adapter. processItems turns each incoming block item into a display item,
 * copying its data and stamping it with the shared colors, subscription state and option listener.
 * Leaving the screen by the back icon, system back or pause restores the arrow icon to white and
 * dismisses the fragment; onBackPressedFlag keeps the pause path from doing that a second time.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemDetailType;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemType;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseRecyclerContext;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.adapters.RecyclerViewAdapter;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

/**
 * Acts as its own recycler context, item click listener, and click and touch listener for the back
 * icon; onItemClick does nothing, so list taps reach no code in this class.
 */
public class DynamicAppsSeeMoreFragment extends CustomFragment implements IBaseRecyclerContext<DynamicAppBlockItem, DynamicAppsBlockItem>, RecyclerViewAdapterBase.OnRecyclerItemClickListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Debug
     */
    public static final String TAG = "DynamicAppsSeeMore";

    /**
     * Argument keys read in processArguments: BLOCK_DATA holds a serializable ArrayList of block
     * items, PACKAGE_DETAIL a parcelable package, BLOCK_LISTENER a serializable option listener,
     * BLOCK_ITEM_TYPE a serializable block type, and the title and background image are plain
     * strings.
     */
    public static final String BLOCK_DATA = "BLOCK_DATA";
    public static final String PACKAGE_DETAIL = "PACKAGE_DETAIL";
    public static final String BLOCK_LISTENER = "BLOCK_LISTENER";
    public static final String BLOCK_ITEM_TYPE = "BLOCK_ITEM_TYPE";
    public static final String BLOCK_BACKGROUND_IMAGE = "BLOCK_BACKGROUND_IMAGE";
    public static final String BLOCK_TITLE = "BLOCK_TITLE";

    /**
     * Integer color keys; a key missing from the bundle yields 0, which Android reads as fully
     * transparent.
     */
    public static final String BLOCK_BACKGROUND_COLOR = "BLOCK_BACKGROUND_COLOR";
    public static final String BLOCK_BAR_BACKGROUND_COLOR = "BLOCK_BAR_BACKGROUND_COLOR";
    public static final String BLOCK_BAR_TEXT_COLOR = "BLOCK_BAR_TEXT_COLOR";
    public static final String BLOCK_TEXT_COLOR = "BLOCK_TEXT_COLOR";
    public static final String BLOCK_ELEMENT_COLOR = "BLOCK_ELEMENT_COLOR";
    public static final String BLOCK_SEE_MORE_COLOR = "BLOCK_SEE_MORE_COLOR";

    /**
     * Instance of the main content fragment container.
     */
    public View mainView;
    public FragmentActivity activity;

    public RelativeLayout seeMoreContainer;
    public ImageView seeMoreBackgroundImage;
    public RelativeLayout seeMoreTopBarContainer;
    public TextView seeMoreTitle;
    public ImageView seeMoreBackOption;
    public RecyclerView seeMoreList;

    /**
     * Data properties to be retrieved onCreateView().
     */
    public ArrayList<DynamicAppsBlockItem> blockData;
    public pt.vodafone.tvnetvoz.model.Package packageDetail;
    public IDynamicAppsOptionListener clickListener;
    public DynamicAppsBlockType itemType;
    public String containerBackgroundImageUrl;
    public int containerBackgroundColor;
    public int blockBarBackgroundColor;
    public int blockBarTextColor;
    public int blockTextColor;
    public int blockElementColor;
    public int blockSeeMoreColor;
    public int playFocusColor;
    public int playFocusBackgroundColor;

    /**
     * Set by onBackPressed before it dismisses, so the onPause that follows skips its own reset
     * and dismiss.
     */
    public boolean onBackPressedFlag = false;

    /**
     * Display items currently in the adapter; null until the first resetListData, then replaced by
     * the list built in bindItemBlocks.
     */
    public List<DynamicAppBlockItem> data;
    /**
     * Span count for the grid; written by bindRecyclerAdapter and read by
     * bindRecyclerLayoutManager, so the adapter must be bound first.
     */
    public int numberOfColumns = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        // Set base flow and retrieve main view
        mainView = inflater.inflate(R.layout.dynamic_apps_see_more, container, false);
        activity = getActivity();

        // Views are bound before arguments are read because processArguments writes the title
        // straight into seeMoreTitle; the later steps in turn read the colors and item type that
        // processArguments stores.
        bindDynamicAppsSeeMoreViews();
        processArguments();
        setListeners();
        setSelectors();
        setupContent();

        return mainView;
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public String getBuyChannelsPanelTitle() {
        return null;
    }

    @Override
    public boolean hideToggle() {
        return false;
    }

    @Override
    public boolean fadeBackground() {
        return false;
    }

    @Override
    public boolean extraSpacing() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Raised first so that onPause, which runs as the activity handles back, knows the reset
        // and dismiss already happened here.
        onBackPressedFlag = true;

        resetIconColors();

        dismiss(false);
        activity.onBackPressed();

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Covers leaving the screen without the back path, such as the app going to the
        // background, so the arrow still gets its white color back.
        if (!onBackPressedFlag) {
            resetIconColors();

            dismiss(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it goes through onBackPressed, so a tap and a system back
        // share one exit path.
        switch (v.getId()) {
            case R.id.ivDynamicAppContentDetailBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
            case R.id.ivDynamicAppContentDetailBack:
                // Recolors the back arrow according to the touch event, using the bar background
                // and text colors; invalidate makes the icon redraw with the new look.
                Utils.transformIcon(getActivity(), R.drawable.ico_arrow_left, event, blockBarBackgroundColor, blockBarTextColor);
                seeMoreBackOption.invalidate();
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // delivers onClick.
        return false;
    }


    @Override
    public View getMainView() {
        return mainView;
    }

    @Override
    public void onItemClick(BaseItem BaseItem) {
        // Item clicks are not handled here.
    }

    @Override
    public void configureRecyclerViewInstance() {
        // Order matters: the list is emptied, then bindRecyclerAdapter picks the view type and
        // column count, which the layout manager then uses.
        resetListData();
        bindRecyclerAdapter();
        bindRecyclerLayoutManager();
    }

    @Override
    public List<DynamicAppBlockItem> translateApiModelData(List<DynamicAppsBlockItem> genericItemData) {
        // Passes the full size, so every incoming item is examined; ones whose detail type is not
        // recognised are dropped.
        return processItems(genericItemData.size(), genericItemData);
    }


    //-------------------------- RECYCLER VIEW METHODS OVERRIDES --------------------------//

    @Override
    public void resetListData() {
        // On first creation data is null, so only a fresh list is made; otherwise the current
        // items are removed from the adapter before the list is cleared, and nothing is cleared
        // while no adapter is set.
        if (data == null || data.isEmpty()) data = new ArrayList<>();
        else {
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) seeMoreList.getAdapter();
            if (adapter != null) {
                adapter.removeItems(data);
                data.clear();
            }
        }
    }

    /**
     * Process fragment arguments and set relevant data retrieved.
     */
    private void processArguments() {
        Bundle args = getArguments();

        // Without arguments every field keeps its default: null data and type, and 0 for each
        // color.
        if (args != null) {
            blockData = (ArrayList<DynamicAppsBlockItem>) args.getSerializable(BLOCK_DATA);
            packageDetail = args.getParcelable(PACKAGE_DETAIL);
            clickListener = (IDynamicAppsOptionListener) args.getSerializable(BLOCK_LISTENER);
            itemType = (DynamicAppsBlockType) args.getSerializable(BLOCK_ITEM_TYPE);
            containerBackgroundImageUrl = args.getString(BLOCK_BACKGROUND_IMAGE);
            seeMoreTitle.setText(args.getString(BLOCK_TITLE));

            containerBackgroundColor = args.getInt(BLOCK_BACKGROUND_COLOR);
            blockBarBackgroundColor = args.getInt(BLOCK_BAR_BACKGROUND_COLOR);
            blockBarTextColor = args.getInt(BLOCK_BAR_TEXT_COLOR);
            blockTextColor = args.getInt(BLOCK_TEXT_COLOR);
            blockElementColor = args.getInt(BLOCK_ELEMENT_COLOR);
            blockSeeMoreColor = args.getInt(BLOCK_SEE_MORE_COLOR);
            // These two keys are literal strings rather than constants of this class, so callers
            // must use exactly "PLAY_FOCUS_COLOR" and "PLAY_FOCUS_BACKGROUND_COLOR".
            playFocusColor = args.getInt("PLAY_FOCUS_COLOR");
            playFocusBackgroundColor = args.getInt("PLAY_FOCUS_BACKGROUND_COLOR");
        }
    }

    /**
     * Bind dynamic apps see more related views.
     */
    private void bindDynamicAppsSeeMoreViews() {
        seeMoreContainer = (RelativeLayout) mainView.findViewById(R.id.rlDynamicAppsSeeMoreContainer);
        seeMoreBackgroundImage = (ImageView) mainView.findViewById(R.id.ivDynamicAppsSeeMoreBackgroundImage);
        seeMoreTopBarContainer = (RelativeLayout) mainView.findViewById(R.id.rlDynamicAppContentTopContainer);
        seeMoreTitle = (TextView) mainView.findViewById(R.id.tvDynamicAppContentTopMenuTitle);
        seeMoreBackOption = (ImageView) mainView.findViewById(R.id.ivDynamicAppContentDetailBack);
        seeMoreList = (RecyclerView) mainView.findViewById(R.id.rvDynamicAppsSeeMore);
    }

    /**
     * Add relevant onClick and onTouch listeners to the layout views.
     */
    private void setListeners() {
        seeMoreBackOption.setOnClickListener(this);
        seeMoreBackOption.setOnTouchListener(this);
    }

    /**
     * Set selectors to the layout views
     */
    private void setSelectors() {
        // The back icon's background selector is built from the bar text color, which is why this
        // runs after processArguments.
        seeMoreBackOption.setBackground(Utils.makeBaseTransparentSelector(blockBarTextColor, 0, 255));
    }

    /**
     * Sets up the content of the dynamic block main view.
     */
    private void setupContent() {
        configureUi();
        configureRecyclerViewInstance();
        bindItemBlocks();
    }

    /**
     * Configures all UI related data for the dynamic apps see more.
     */
    private void configureUi() {
        seeMoreContainer.setBackgroundColor(containerBackgroundColor);

        if (seeMoreBackgroundImage != null) {
            // Both cache policies are NO_CACHE, so the background image is neither read from nor
            // stored in Picasso's memory cache and is fetched from the network each time the view
            // is created, with a transparent placeholder meanwhile.
            PicassoUtils.setImageWithPicassoCenterCrop(activity,
                    containerBackgroundImageUrl,
                    android.R.color.transparent,
                    seeMoreBackgroundImage,
                    NetworkPolicy.NO_CACHE,
                    MemoryPolicy.NO_CACHE);
        }

        seeMoreTopBarContainer.setBackgroundColor(blockBarBackgroundColor);
        seeMoreTitle.setTextColor(blockBarTextColor);

        // Runs after the bar colors are set because it tints the arrow with blockBarTextColor.
        setIconColors();
    }

    /**
     * Set icon colors for top bar icons.
     */
    private void setIconColors() {
        Drawable leftArrowIcon = ContextCompat.getDrawable(activity, R.drawable.ico_arrow_left);

        if (leftArrowIcon != null) {
            // LightingColorFilter with multiply 0 discards each pixel's color and adds
            // blockBarTextColor, so the arrow becomes a flat copy of that color with its original
            // transparency; for example 0xFF00FF00 gives a solid green arrow. The drawable is not
            // mutated, so the tint can reach other views showing ico_arrow_left, and
            // resetIconColors undoes it.
            leftArrowIcon.setColorFilter(new LightingColorFilter(0, blockBarTextColor));
        }
    }

    /**
     * Resets the icon colors to default.
     */
    private void resetIconColors() {
        Drawable leftArrowIcon = ContextCompat.getDrawable(activity, R.drawable.ico_arrow_left);

        if (leftArrowIcon != null) {
            // Same flat-color filter as setIconColors but with white; it runs on every exit path
            // before dismiss.
            leftArrowIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        }
    }

    /**
     * Binds all retrieved data to the correspondent views.
     */
    private void bindItemBlocks() {
        // Nothing is added when the argument list is missing or empty, which leaves the freshly
        // reset, empty list.
        if (blockData != null && !blockData.isEmpty()) {
            data = translateApiModelData(blockData);

            // The adapter was set just before by configureRecyclerViewInstance in setupContent, so
            // it is normally present here.
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) seeMoreList.getAdapter();
            if (adapter != null) {
                adapter.addItems(data);
            }
        }
    }

    /**
     * Binds the adapter to be used by the recycler view.
     */
    private void bindRecyclerAdapter() {
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getActivity(), this);

        // Constant-first equals also handles a null itemType: POSTER_LIST gives poster cells in
        // two columns, and any other value, null included, gives wide cells in one column.
        if (DynamicAppsBlockType.POSTER_LIST.equals(itemType)) {
            adapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_ITEM_POSTER_TYPE);
            numberOfColumns = 2;
        } else {
            adapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_ITEM_WIDE_TYPE);
            numberOfColumns = 1;
        }

        seeMoreList.setAdapter(adapter);
    }

    /**
     * Binds the layout manager to be used by the recycler view.
     */
    private void bindRecyclerLayoutManager() {
        seeMoreList.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns, GridLayoutManager.VERTICAL, false));
        // Keeps only one off-screen item view cached; fixed size tells the RecyclerView that
        // adapter changes do not alter its own size, which saves a full relayout.
        seeMoreList.setItemViewCacheSize(1);
        seeMoreList.setHasFixedSize(true);
    }

    /**
     * Process the data to be inserted in the blocks.
     *
     * @param itemCount     - number of items to be presented.
     * @param genericBlocks - items retrieved (generic type).
     * @return - items to be inserted in the current view block.
     */
    private List<DynamicAppBlockItem> processItems(int itemCount, List<DynamicAppsBlockItem> genericBlocks) {
        List<DynamicAppBlockItem> items = new ArrayList<>();

        for (int i = 0; i < itemCount; i++) {
            DynamicAppsBlockItem genericBlock = genericBlocks.get(i);

            // getValue maps the raw detail type, and a null result marks an unknown type whose
            // item is skipped, so 5 inputs with one unknown type give 4 display items.
            DynamicAppBlockItemDetailType type = DynamicAppBlockItemDetailType.getValue(genericBlock.getDynamicAppsBlockItemData().getDetailType());

            if (type != null) {
                DynamicAppBlockItem item = processItemType(type);
                item.setId(genericBlock.getDynamicAppsBlockItemData().getId());
                item.setItemTitle(genericBlock.getDynamicAppsBlockItemData().getTitle());
                item.setItemImageUrl(genericBlock.getDynamicAppsBlockItemData().getThumbnailUrl());
                item.setAlreadyWatched(genericBlock.getDynamicAppsBlockItemData().getAlreadyWatched());
                item.setWatchedTime(genericBlock.getDynamicAppsBlockItemData().getWatchedTime());
                item.setWatchedTotalTime(genericBlock.getDynamicAppsBlockItemData().getWatchedTotalTime());
                // Every item receives the same subscription state from packageDetail and the same
                // option listener, so packageDetail must be set whenever at least one item has a
                // known type.
                item.setSubscribed(packageDetail.isSubscribed());
                item.setOptionListener(clickListener);
                // Bookmark display is turned on only for an item whose title matches the bookmarks
                // label.
                item.setShowBookmarks(processShowBookmarks(genericBlock.getDynamicAppsBlockItemData().getTitle()));
                item.setBlockData(null);
                item.setStretch(true);
                item.setShowButton(true);
                item.setTitleVisibility(View.VISIBLE);
                item.setTitleColor(blockTextColor);
                item.setElementColor(blockElementColor);
                item.setSeeMoreColor(blockSeeMoreColor);
                // playFocusColor serves as both the focus color and the play-focus color.
                item.setFocusColor(playFocusColor);
                item.setPlayFocusColor(playFocusColor);
                item.setPlayFocusBackgroundColor(playFocusBackgroundColor);
                // The progress bar and its background both take the same vod_red color resource.
                item.setProgressColor(ContextCompat.getColor(activity, R.color.vod_red));
                item.setProgressBackgroundColor(ContextCompat.getColor(activity, R.color.vod_red));

                items.add(item);
            }
        }

        return items;
    }

    /**
     * Process if item title corresponds to Past Time TV bookmarks item or not. This returns a boolean property
     * where the item is a bookmark element or not.
     *
     * @param title - item title to be evaluated.
     * @return - true if item is bookmark collection, false otherwise.
     */
    private boolean processShowBookmarks(String title) {
        Activity activity = this.activity;
        // With no activity attached the label cannot be read, so no item is treated as bookmarks.
        if (activity == null) return false;

        // The match ignores case, so "Bookmarks" and "BOOKMARKS" both count, and an empty label
        // never matches anything.
        String bookmarkTitle = activity.getString(R.string.past_tv_bookmarks_label);

        //Check if we have valid data
        return !bookmarkTitle.isEmpty() && bookmarkTitle.compareToIgnoreCase(title) == 0;
    }

    /**
     * Process the item type to be inserted in the block.
     *
     * @param type - the type of object received in the list.
     * @return - the item complete instance to be used in the blocks list.
     */
    private DynamicAppBlockItem processItemType(DynamicAppBlockItemDetailType type) {
        DynamicAppBlockItem item = new DynamicAppBlockItem();

        // SHOW_TYPE maps to a show item, and VIDEO_TYPE and EPISODE_TYPE both map to a play item;
        // any other known type leaves the item type unset, and only a null type yields
        // INVALID_TYPE, which processItems never passes.
        if (type != null) {
            switch (type) {
                case SHOW_TYPE:
                    item.setItemType(DynamicAppBlockItemType.SHOW_TYPE);
                    break;
                case VIDEO_TYPE:
                case EPISODE_TYPE:
                    item.setItemType(DynamicAppBlockItemType.PLAY_TYPE);
                    break;
                default:
                    break;
            }
        } else {
            item.setItemType(DynamicAppBlockItemType.INVALID_TYPE);
        }

        return item;
    }
}
