/*
 * Hosts one dynamic app screen: it reads the app description from the launching intent, paints the
 * banner, background, progress bar and banner buttons with that description's colours, and then
 * loads the user's package and the app's content blocks into a vertical list. onStart starts
 * BuyChannelsDetailTask, and its result reaches onTaskFinished, which dispatches on the runtime
 * type of the result. A successful package detail stores packageDetail and starts
 * GetDynamicAppBlocksTask, and taskCounter switches from the loading view to the content once both
 * steps have counted. Item, see-more and search actions stack content fragments on the back stack,
 * or cast the item when a cast session is connected and the package is subscribed. Back navigation
 * closes the visible fragment, or leaves for DynamicAppsActivity when none is visible.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemType;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseRecyclerContext;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsSearchQueryListener;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsSubcriptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.adapters.RecyclerViewAdapter;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlock;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppsItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppsItemBlock;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlock;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetail;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetailSubscriberGroups;
import pt.vodafone.tvnetvoz.model.PackageDetail;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BuyChannelsDetailTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetDynamicAppBlocksTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetDynamicAppsVodDetailTask;
import pt.vodafone.tvnetvoz.ui.fragments.CustomFragment;
import pt.vodafone.tvnetvoz.ui.fragments.DynamicAppContentFragment;
import pt.vodafone.tvnetvoz.ui.fragments.DynamicAppsSearchFragment;
import pt.vodafone.tvnetvoz.ui.fragments.DynamicAppsSearchResultsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.DynamicAppsSeeMoreFragment;
import pt.vodafone.tvnetvoz.ui.fragments.DynamicAppsShowsFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

/**
 * @description Dynamic App Activity.
 */
public class DynamicAppActivity extends BaseContentActivity implements IBaseRecyclerContext<DynamicAppBlock, DynamicAppsBlockData>, IBaseTaskFinishedListener<ManageResultJson, Object>, RecyclerViewAdapterBase.OnRecyclerItemClickListener, View.OnClickListener, IDynamicAppsOptionListener, IDynamicAppsSearchQueryListener, View.OnTouchListener, IDynamicAppsSubcriptionListener {
    /**
     * Keys under which this activity stores arguments in the Bundles it gives its content
     * fragments, so those fragments must read them with the same strings; FOCUS_COLOR maps to
     * "APP_FOCUS_COLOR", not to its own name.
     */
    public static final String BLOCK_TITLE = "BLOCK_TITLE";
    public static final String ITEM = "ITEM";
    public static final String APP_ID = "APP_ID";
    public static final String PACKAGE_DETAIL = "PACKAGE_DETAIL";
    public static final String BLOCK_DATA = "BLOCK_DATA";
    public static final String BLOCK_LISTENER = "BLOCK_LISTENER";
    public static final String BLOCK_ITEM_TYPE = "BLOCK_ITEM_TYPE";
    public static final String BLOCK_BACKGROUND_IMAGE = "BLOCK_BACKGROUND_IMAGE";
    public static final String BLOCK_BACKGROUND_COLOR = "BLOCK_BACKGROUND_COLOR";
    public static final String FOCUS_COLOR = "APP_FOCUS_COLOR";
    public static final String PLAY_FOCUS_COLOR = "PLAY_FOCUS_COLOR";
    public static final String PLAY_FOCUS_BACKGROUND_COLOR = "PLAY_FOCUS_BACKGROUND_COLOR";
    /**
     * View references set in bindDynamicAppsViews and set to null again in onDestroy.
     */
    public transient ViewSwitcher mainViewSwitcher;
    public transient RecyclerView dynamicAppCategoriesList;
    public transient ImageButton exitAppOption;
    public transient ImageButton searchOption;
    public transient RelativeLayout bannerContainer;
    public transient ImageView bannerImage;
    public transient ImageView backgroundImage;
    public transient ProgressBar progress;
    public transient ProgressBar sVodProgress;
    /**
     * Set when the matching fragment is opened and never cleared before onDestroy;
     * checkFragmentsStateExit and executeExitFragment test them for visibility to decide what back
     * does.
     */
    public transient DynamicAppContentFragment appDetail;
    public transient DynamicAppsSeeMoreFragment appBlockSeeMore;
    public transient DynamicAppsSearchResultsFragment appSearchResults;
    public transient DynamicAppsSearchFragment appSearchFragment;
    public transient DynamicAppsShowsFragment appShows;
    /**
     * Blocks currently handed to the adapter; resetListData removes exactly these rows before
     * clearing the list.
     */
    public transient List<DynamicAppBlock> data;
    /**
     * Raw block list from the last GetDynamicAppBlocksTask result, kept so getColorsForBlockByName
     * can map a block name back to its id.
     */
    public transient List<DynamicAppsBlockData> categoriesList = new ArrayList<>();
    public transient Bundle splunkParams;
    /**
     * App description taken from the intent, or an empty one when the extra is missing; every
     * colour, image URL, app id and pack id used here comes from it.
     */
    public transient DynamicAppsItem theItem;
    /**
     * User's package, null until BuyChannelsDetailTask succeeds; while null the search button does
     * nothing and translateApiModelData produces no blocks.
     */
    public transient pt.vodafone.tvnetvoz.model.Package packageDetail;
    /**
     * Set in onRestart so the following onStart does not reload everything and keeps the content
     * already shown.
     */
    public boolean activityIsRestarting = false;
    /**
     * Counts completed loading steps; the package step and the block step each add one, and the
     * content view appears when it reaches 2.
     */
    public int taskCounter = 0;
    /**
     * Block colours last computed by setupItemShow; openItemSeeMore falls back to them when its
     * block name matches no category, and they stay 0 until setupItemShow has assigned them.
     */
    public int auxTextColor;
    public int auxElementColor;
    public int auxSeeMoreColor;
    /**
     * Item whose VOD detail was requested for casting; playCast reads its watched time, thumbnail
     * and title when that request returns.
     */
    public DynamicAppsBlockItemData itemData;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The context id and the params bundle are passed to every task this activity starts.
        setCurrentSplunkContextId("AppMoviesAndShows");
        splunkParams = requestDataBundle("");

        setContentView(R.layout.dynamic_app);
        // Zero animation ids suppress the transition animation when this screen opens.
        overridePendingTransition(0, 0);

        // theItem must exist before configureUi, setSelectors and the later tasks read its
        // colours; views are bound before listeners and the recycler set-up, which dereference
        // them.
        processIntentExtras(); //following the lifecycle flow, process extras should come first than bind views
        bindDynamicAppsViews();
        bindDynamicAppsListeners();
        configureUi();
        setSelectors();
        configureRecyclerViewInstance();
        addMiniController();
    }

    @Override
    public void onStart() {
        super.onStart();

        // On the first start, shows child 0 (the loading view) and requests the package detail for
        // theItem's pack id; after a restart nothing is reloaded, so the loaded list stays on
        // screen.
        if (!activityIsRestarting) {
            //Redo tasks
            mainViewSwitcher.setDisplayedChild(0);
            new BuyChannelsDetailTask(((TvNetVoz) getApplication()).getService(), this, this,
                    splunkParams, theItem.getItemPackId()).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the list rows, then drops every view, fragment and data reference before the
        // base class finishes destruction.
        if (this.dynamicAppCategoriesList != null) {
            this.dynamicAppCategoriesList.removeAllViews();
        }

        this.dynamicAppCategoriesList = null;
        this.mainViewSwitcher = null;
        this.exitAppOption = null;
        this.searchOption = null;
        this.bannerContainer = null;

        this.bannerImage = null;
        this.backgroundImage = null;
        this.progress = null;
        this.appDetail = null;
        this.appBlockSeeMore = null;
        this.appSearchResults = null;
        this.appSearchFragment = null;
        this.appShows = null;

        this.data = null;
        this.categoriesList = null;
        this.packageDetail = null;
        this.theItem = null;

        super.onDestroy();
    }

    @Override
    public void onBoxConnectionChange(String boxConnectionState) {
        String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::Invalid call to onBoxConnectionChange().";
    }

    @Override
    public void onLoginChange(boolean isLoggedIn, boolean isStatusOK) {
        String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::onLoginChange";

        // Logging out closes this screen; a login, or a status change while logged in, leaves it
        // open.
        if (!isLoggedIn) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same path as the banner back button.
        exitDynamicApp();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // The flag stops the next onStart from restarting the loading tasks, and the screen is
        // locked to portrait.
        activityIsRestarting = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Dispatches on the touched view's id: the two banner buttons recolour their icon from the
        // touch event, using the top bar text colour and white.
        int viewID = view.getId();

        // bindDynamicAppsListeners registers this listener only on the back and search buttons, so
        // the default branch is not reached from the views set up here.
        switch (viewID) {
            case 1: {
                view.performClick();
                break;
            }
            case R.id.ibDynamicAppBannerBackOption: {
                Utils.transformIcon(getApplicationContext(), R.drawable.ico_arrow_left, event, Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()), Color.WHITE);
                exitAppOption.invalidate();
                break;
            }
            case R.id.ibDynamicAppBannerSearchOption: {
                Utils.transformIcon(getApplicationContext(), R.drawable.ico_search, event, Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()), Color.WHITE);
                searchOption.invalidate();
                break;
            }
            default: {
                throw new UnsupportedOperationException("::Unsupported operation.");
            }
        }

        // Returning false leaves the event unconsumed, so the click listener still receives the
        // tap after the icon is recoloured.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibDynamicAppBannerBackOption: {
                exitDynamicApp();
                break;
            }
            case R.id.ibDynamicAppBannerSearchOption: {
                // Search opens only after the package detail has loaded; before that the tap is
                // ignored.
                if (packageDetail != null) {
                    onSearchOptionClick();
                }
                break;
            }
            default: {
                throw new UnsupportedOperationException("::Unsupported operation.");
            }
        }
    }

    @Override
    public void configureRecyclerViewInstance() {
        // Clears old rows before a fresh adapter is set, then attaches the layout manager; on the
        // first call data is still null, so only an empty list is created.
        resetListData();
        bindRecyclerAdapter();
        bindRecyclerLayoutManager();
    }

    @Override
    public List<DynamicAppBlock> translateApiModelData(List<DynamicAppsBlockData> apiModel) {
        // Example: categories "Banner", "Movies" and "Series" with a loaded package give two
        // blocks; with packageDetail still null they give an empty list.
        List<DynamicAppBlock> appBlockList = new ArrayList<>();

        // Keeps the whole API list, banner included, so name lookups later see every category.
        this.categoriesList = apiModel;

        for (DynamicAppsBlockData categoryData : apiModel) {
            //Discard the banner category
            if ("banner".compareToIgnoreCase(categoryData.getName()) == 0) {
                continue;
            }

            //No data available, if package is null, no data available for that user
            if (packageDetail == null) {
                continue;
            }

            final DynamicAppBlock itemBlock = new DynamicAppBlock();
            // Looks up per-block colours by category id in theItem; when no colour block matches,
            // the three block colours below keep whatever DynamicAppBlock starts with.
            final DynamicAppsItemBlock colorsItemBlock = getColorsForBlock(categoryData.getId());

            itemBlock.setItemImageUrl(itemBlock.getItemImageUrl());
            itemBlock.setItemTitle(categoryData.getName());
            itemBlock.setBlockItems(categoryData.getAppBlock());
            if (colorsItemBlock != null) {
                itemBlock.setBlockTitleColor(Utils.processBackgroundColor(colorsItemBlock.getItemBlockTextColor()));
                itemBlock.setBlockElementColor(Utils.processBackgroundColor(colorsItemBlock.getItemBlockItemTextColor()));
                itemBlock.setBlockSeeMoreColor(Utils.processBackgroundColor(colorsItemBlock.getItemBlockSeeMoreBackgroundColor()));
            }
            // Focus, progress and play colours come from the app-wide settings in theItem, so
            // every block shares them.
            itemBlock.setBlockFocusColor(Utils.processBackgroundColor(theItem.getItemBackgroundColor()));
            itemBlock.setBlockProgressColor(Utils.processBackgroundColor(theItem.getItemVodDetailFocusButtonBackgroundColor()));
            itemBlock.setBlockProgressBackgroundColor(Utils.processBackgroundColor(theItem.getItemVodDetailButtonBackgroundColor()));
            itemBlock.setBlockPlayFocusColor(Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));
            itemBlock.setBlockPlayFocusBackgroundColor(Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));
            itemBlock.setSubscribed(packageDetail.isSubscribed());
            itemBlock.setBlockType(categoryData.getType());
            // The activity is each block's option listener, so taps inside a block come back to
            // onItemTitleSelection, onItemPlaySelection, onItemCoverSelection or
            // onSeeMoreItemCoverSelection.
            itemBlock.setOptionListener(this);
            itemBlock.setShowMore(true);
            itemBlock.setShowDivider(true);
            itemBlock.setShowButtons(true);
            itemBlock.setTitlesVisibility(View.VISIBLE);
            appBlockList.add(itemBlock);
        }

        return appBlockList;
    }

    @Override
    public void resetListData() {
        // A null or empty list is simply replaced; otherwise its rows are removed from the current
        // adapter first, and when there is no adapter the list is left untouched.
        if ((data == null) || data.isEmpty()) {
            data = new ArrayList<>();
        } else {
            final RecyclerViewAdapter adapter = (RecyclerViewAdapter) dynamicAppCategoriesList.getAdapter();

            if (adapter != null) {
                adapter.removeItems(data);
                data.clear();
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson manageResult, Object taskResult) {
        // Results that arrive after finish() are ignored; the same listener serves three tasks, so
        // the result's runtime type chooses the handler and an unknown type is ignored.
        if (!isFinishing()) {
            if (taskResult instanceof PackageDetail) {
                onDynamicAppPackageDetailTaskFinished(manageResult, (PackageDetail) taskResult);
            } else if (taskResult instanceof DynamicAppsBlock) {
                onDynamicAppCategoriesTaskFinished(manageResult, (DynamicAppsBlock) taskResult);
            } else if (taskResult instanceof DynamicAppsVodDetail) {
                onGetDynamicAppsVODDetailFinished(manageResult, (DynamicAppsVodDetail) taskResult);
            } else {
                String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson manageResult, Object taskResult, Object payloadObject) {
        String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailed(ManageResultJson errorMessage) {
        // Hides the cast spinner, then shows the server's error text when there is one, or the
        // default error string otherwise, always tinted with the vod_red colour.
        Utils.toggleViewVisibility(sVodProgress, View.GONE);
        if ((errorMessage != null) && (errorMessage.getErrorMessage() != null)) {
            ErrorUtils.showDynamicAppsFailureMessage(this, errorMessage.getErrorMessage(), Utils.processBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vod_red)));
        } else {
            ErrorUtils.showDynamicAppsFailureMessage(this, getResources().getString(R.string.global_default_error_msg), Utils.processBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vod_red)));
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson errorMessage, Object taskResult) {
        String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailedWithException(String errorMessage) {
        // Same handling as onTaskFailed, but the message comes straight from the exception text.
        Utils.toggleViewVisibility(sVodProgress, View.GONE);
        ErrorUtils.showDynamicAppsFailureMessage(this, errorMessage, Utils.processBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vod_red)));
    }

    @Override
    public void onTaskFailedWithException(String errorMessage, Object taskResult) {
        String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onItemClick(BaseItem baseItem) {
        String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::Invalid call to onItemClick().";
    }

    @Override
    public void onItemTitleSelection(DynamicAppsBlockItemData itemBlock, String blockName) {
        openItemDetail(itemBlock, blockName);
    }

    @Override
    public void onItemPlaySelection(DynamicAppsBlockItemData itemBlock, String blockName) {
        if (itemBlock != null) {
            // A null SHOW_TYPE value sends every item to the shows screen; otherwise the detail
            // type is compared case-insensitively, and non-shows fall through to openItemDetail,
            // whose identical test then opens the content detail.
            if ((DynamicAppBlockItemType.SHOW_TYPE.getValue() == null) || (DynamicAppBlockItemType.SHOW_TYPE.getValue().compareToIgnoreCase(itemBlock.getDetailType()) == 0)) {
                openItemShow(itemBlock, blockName);
            } else { //only shows can be used for the play action, if not shows than navigate to the details
                openItemDetail(itemBlock, blockName);
            }
        }
    }

    @Override
    public void onItemCoverSelection(DynamicAppsBlockItemData itemBlock, String blockName) {
        openItemDetail(itemBlock, blockName);
    }

    @Override
    public void onSeeMoreItemCoverSelection(List<DynamicAppsBlockItem> blockData, IDynamicAppsOptionListener blockListener, DynamicAppsBlockType blockType, String blockName) {
        openItemSeeMore(blockData, blockListener, blockType, blockName);
    }

    @Override
    public void onSearchQueryExecution(String searchQuery) {
        // Removes the earlier results fragment before a new one is added, so at most one search
        // results fragment is attached at a time.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (appSearchResults != null) {
            ft.remove(appSearchResults).commitAllowingStateLoss();
        }

        executeSearch(searchQuery);
    }

    @Override
    public void onDynamicAppSubscribed(boolean isSubscribed) {
        // Records the new state as the string form of the boolean on packageDetail, so later cast
        // decisions and fragment arguments built from packageDetail see it.
        this.packageDetail.setSubscribed(Boolean.toString(isSubscribed));
    }

    /**
     * Bind views, initialize central component UI elements.
     */
    private void bindDynamicAppsViews() {
        // Each id must exist in the dynamic_app layout; onCreate calls this right after
        // setContentView.
        mainViewSwitcher = (ViewSwitcher) findViewById(R.id.vsDynamicAppActivity);
        dynamicAppCategoriesList = (RecyclerView) findViewById(R.id.rvDynamicAppCategories);
        bannerContainer = (RelativeLayout) findViewById(R.id.rlDynamicAppBannerContainer);
        bannerImage = (ImageView) findViewById(R.id.ivDynamicAppBannerImage);
        backgroundImage = (ImageView) findViewById(R.id.ivDynamicAppBackgroundImage);
        exitAppOption = (ImageButton) findViewById(R.id.ibDynamicAppBannerBackOption);
        searchOption = (ImageButton) findViewById(R.id.ibDynamicAppBannerSearchOption);
        sVodProgress = (ProgressBar) findViewById(R.id.svod_cast_progress);
        progress = (ProgressBar) findViewById(R.id.pbDynamicAppActivity);
    }

    /**
     * Bind general listeners for specific resources.
     */
    private void bindDynamicAppsListeners() {
        // Each button gets both listeners: onTouch recolours the icon and onClick performs the
        // action.
        final View[] clickableItems = {exitAppOption, searchOption};

        for (View item : clickableItems) {
            item.setOnClickListener(this);
            item.setOnTouchListener(this);
        }
    }

    private void bindRecyclerAdapter() {
        // The activity is both the adapter's context and its click listener, and rows are drawn as
        // dynamic app blocks.
        final RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, this);
        adapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_TYPE);

        dynamicAppCategoriesList.setAdapter(adapter);
        String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::Adapter Set.";
    }

    private void bindRecyclerLayoutManager() {
        // Vertical, non-reversed list; only one off-screen row view is cached, and the fixed-size
        // flag means item changes do not remeasure the RecyclerView itself.
        dynamicAppCategoriesList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        dynamicAppCategoriesList.setItemViewCacheSize(1); //performance tweak
        dynamicAppCategoriesList.setHasFixedSize(true); //performance tweak
        String universalDebugTag = DynamicAppActivity.class.getSimpleName() + "::LayoutManager Set.";
    }

    /**
     * Get the details from request task and cast the content.
     *
     * @param manageResult query result
     * @param appsDetail   query content info
     */
    private void onGetDynamicAppsVODDetailFinished(ManageResultJson manageResult, DynamicAppsVodDetail appsDetail) {
        // The spinner shown by goToDynamicAppContentDetail is hidden whatever the outcome, but
        // casting starts only on an OK status with a detail present.
        Utils.toggleViewVisibility(sVodProgress, View.GONE);
        if ((manageResult != null) && (manageResult.isStatusOK()) && (appsDetail != null)) {
            playCast(appsDetail);
        }
    }

    /**
     * @param manageResult query result
     * @param taskResult   query content info
     */
    private void onDynamicAppPackageDetailTaskFinished(ManageResultJson manageResult, PackageDetail taskResult) {
        // On success, stores the package and requests the blocks starting at offset 0 with
        // theItem's block size; the counter then reaches 1, which is not yet enough to leave the
        // loading view. On failure the screen stays on the loading view.
        if (manageResult.isStatusOK() && taskResult != null) {
            packageDetail = taskResult.getPackageData();

            //start Dynamic App Data Into the Page
            new GetDynamicAppBlocksTask(((TvNetVoz) getApplication()).getService(), this, this, splunkParams, 0, theItem.getItemBlockSize(), theItem.getItemId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            taskCounter++;
            onDynamicAppTasksFinished();
        }
    }

    /**
     * Gather Vod Categories info, configure their View content.
     *
     * @param manageResult query result
     * @param taskResult   query content info
     */
    private void onDynamicAppCategoriesTaskFinished(ManageResultJson manageResult, DynamicAppsBlock taskResult) {
        // Replaces data with the translated blocks, labels the list for accessibility with the app
        // title and block count, and adds the rows; the counter reaches 2 only when an adapter is
        // present.
        if (manageResult.isStatusOK() && taskResult != null) {
            data = translateApiModelData(taskResult.getDynamicAppsBlockData());
            final RecyclerViewAdapter adapter = (RecyclerViewAdapter) dynamicAppCategoriesList.getAdapter();
            final String accessibilityGridDescription = getString(R.string.ac_svods_item_list_label, theItem.getItemTitle(), data.size());

            dynamicAppCategoriesList.setContentDescription(accessibilityGridDescription);
            if (adapter != null) {
                adapter.addItems(data);
                taskCounter++;
                onDynamicAppTasksFinished();
            }
        }
    }

    /**
     * On finish all request task, toggle the View display to show the Content and hide the loading View.
     */
    private void onDynamicAppTasksFinished() {
        // Only an exact count of 2 reveals the content; the displayed-child check keeps showNext
        // from toggling back to the loading view when this runs while content is already shown.
        if (taskCounter == 2) {
            if (mainViewSwitcher.getDisplayedChild() == 0) {
                mainViewSwitcher.showNext();
            }

            Utils.toggleViewVisibility(dynamicAppCategoriesList, View.VISIBLE);
        }
    }

    /**
     * Retrieve the Dynamic app activity extras.
     */
    private void processIntentExtras() {
        // Starts from an empty DynamicAppsItem so theItem is never null, and replaces it when the
        // intent carries the "DYNAMIC_APPS_ITEM" extra.
        final Intent incomingIntent = getIntent();

        theItem = new DynamicAppsItem();
        if ((incomingIntent != null) && (incomingIntent.hasExtra("DYNAMIC_APPS_ITEM"))) {
            theItem = (DynamicAppsItem) incomingIntent.getSerializableExtra("DYNAMIC_APPS_ITEM");
        }
    }

    /**
     * Configure Images, Colors and Accessibility.
     */
    private void configureUi() {
        // Both images are loaded through the Picasso instance from Utils with NO_CACHE network and
        // memory policies, so they are fetched again on every visit; only the banner is fitted and
        // centre-cropped to its view.
        final Picasso intelligentCache = Utils.configurePicassoCache(this);

        bannerContainer.setBackgroundColor(Utils.processBackgroundColor(theItem.getItemBannerBackgroundColor()));
        if (theItem.getItemBannerImageUrl() != null) {
            final RequestCreator bannerImageCreator = intelligentCache.load(theItem.getItemBannerImageUrl());

            bannerImageCreator.fit();
            bannerImageCreator.centerCrop();
            bannerImageCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            bannerImageCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            bannerImageCreator.into(bannerImage);
        }

        mainViewSwitcher.setBackgroundColor(Utils.processBackgroundColor(theItem.getItemBackgroundColor()));
        if (theItem.getItemBackgroundImageUrl() != null) {
            final RequestCreator backgroundCreator = intelligentCache.load(theItem.getItemBackgroundImageUrl());

            backgroundCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            backgroundCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            backgroundCreator.into(backgroundImage);
        }

        // SRC_IN keeps the spinner's shape and fills it with the app's progress colour.
        progress.getIndeterminateDrawable().setColorFilter(Utils.processBackgroundColor(theItem.getItemProgressColor()), PorterDuff.Mode.SRC_IN);

        // The app label string is formatted with the app title, giving screen readers a per-app
        // description of the banner.
        final String accessibilityDynamicAppAppLabel = String.format(getString(R.string.ac_svods_app_label), theItem.getItemTitle());
        final String accessibilityBackButtonLabel = getString(R.string.ac_svods_app_back_label);

        bannerImage.setContentDescription(accessibilityDynamicAppAppLabel);
        exitAppOption.setContentDescription(accessibilityBackButtonLabel);
        searchOption.setContentDescription(getString(R.string.ac_home_menu_search_description));
    }

    /**
     * A LightingColorFilter with multiplier 0 and additive 0xFFFFFFFF sets every colour channel to
     * 255 while keeping alpha, so each listed icon draws white; this runs only from executeExit.
     */
    private void resetIconColors() {
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_close).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_close_bookmark).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_search).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_arrow_left).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_play).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_play_bookmark).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_shop).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_device_phone_white).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_device_tablet_white).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_device_tv_white).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_device_pc_white).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_dynamicapps).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_volume_up).setColorFilter(new LightingColorFilter(0x00000000, 0xffffffff));
    }

    /**
     * @param blockId block id
     * @return containing colors
     */
    private DynamicAppsItemBlock getColorsForBlock(String blockId) {
        // Linear search of theItem's colour blocks by id, returning the first match or null when
        // none matches.
        DynamicAppsItemBlock itemBlock = null;

        for (DynamicAppsItemBlock block : theItem.getItemBlocks()) {
            if (block.getItemBlockId().equals(blockId)) {
                itemBlock = block;
                break;
            }
        }

        return itemBlock;

    }

    /**
     * @param blockName block name
     * @return containing colors
     */
    private DynamicAppsItemBlock getColorsForBlockByName(String blockName) {
        // Maps a block name to its id through categoriesList with an exact, case-sensitive match,
        // then to colours by id; for example, "Movies" with id "7" returns the colour block whose
        // id is "7", and null comes back when either lookup fails.
        DynamicAppsItemBlock itemBlock = null;

        for (DynamicAppsBlockData block : categoriesList) {
            if (block.getName().equals(blockName)) {
                itemBlock = getColorsForBlock(block.getId());
                break;
            }
        }

        return itemBlock;

    }

    /**
     * Define multiple states for the used Objects.
     */
    private void setSelectors() {
        // Both banner buttons get a state selector built by Utils.makeBaseTransparentSelector from
        // the top bar background colour.
        final View[] selectables = {searchOption, exitAppOption};

        for (View selectable : selectables) {
            selectable.setBackground(Utils.makeBaseTransparentSelector(Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()), 0, 255));
        }
    }

    /**
     * Open the search bar.
     */
    private void onSearchOptionClick() {
        // replace() swaps any earlier search bar out of its container instead of stacking a second
        // one, and the bar is not added to the back stack; the activity is passed as listener so
        // queries come back to onSearchQueryExecution.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Bundle extras = new Bundle();

        appSearchFragment = new DynamicAppsSearchFragment();

        extras.putInt("background_color", Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));
        extras.putInt("text_color", Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));
        extras.putSerializable("search_listener", this);
        appSearchFragment.setArguments(extras);

        ft.replace(R.id.flDynamicAppSearchFragment, appSearchFragment, "DynamicAppsSearch").show(appSearchFragment).commitAllowingStateLoss();
    }

    private void openItemDetail(DynamicAppsBlockItemData itemBlock, String blockName) {
        // Nothing opens for a null item or while the activity is finishing; show items, or all
        // items when SHOW_TYPE has no value, go to the shows screen and the rest to the content
        // detail.
        if ((itemBlock != null) && (!isFinishing())) {
            if ((DynamicAppBlockItemType.SHOW_TYPE.getValue() == null) || (DynamicAppBlockItemType.SHOW_TYPE.getValue().compareToIgnoreCase(itemBlock.getDetailType()) == 0)) {
                openItemShow(itemBlock, blockName);
            } else {
                goToDynamicAppContentDetail(itemBlock);
            }
        }
    }

    /**
     * Cast the item when a cast session is connected and the package is subscribed, otherwise show its detail.
     *
     * @param itemBlock clicked item
     */
    private void goToDynamicAppContentDetail(DynamicAppsBlockItemData itemBlock) {
        if (!isFinishing()) {
            // Example: a connected cast session with a subscribed package requests the VOD detail
            // and casts it when it returns; when not connected, not subscribed, or with no
            // package, the detail fragment opens instead.
            if (this.isCastConnected() && packageDetail != null && packageDetail.isSubscribed()) {
                // This spinner is hidden again when the VOD detail request completes or fails.
                Utils.toggleViewVisibility(sVodProgress, View.VISIBLE);
                this.itemData = itemBlock;
                // itemData is stored before the request starts because playCast reads it when the
                // result returns.
                new GetDynamicAppsVodDetailTask(getService(), this, this, splunkParams, theItem.getItemId(), itemBlock.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Intent incomingIntent = getIntent();

                if (incomingIntent != null) {
                    // The fragment receives the app id, the item, the detail colour scheme, the
                    // package and this activity as subscription listener, so a purchase made there
                    // reaches onDynamicAppSubscribed.
                    appDetail = new DynamicAppContentFragment();
                    final Bundle extras = new Bundle();

                    extras.putInt(APP_ID, theItem.getItemId());
                    extras.putParcelable(ITEM, itemBlock);
                    extras.putInt("DETAIL_BAR_BACKGROUND_COLOR", Utils.processBackgroundColor(theItem.getItemVodDetailBarBackgroundColor()));
                    extras.putInt("DETAIL_BAR_TEXT_COLOR", Utils.processBackgroundColor(theItem.getItemVodDetailBarTextColor()));
                    extras.putInt("DETAIL_BACKGROUND_COLOR", Utils.processBackgroundColor(theItem.getItemVodDetailBackgroundColor()));
                    extras.putInt("DETAIL_TEXT_COLOR", Utils.processBackgroundColor(theItem.getItemVodDetailTextColor()));
                    extras.putInt(FOCUS_COLOR, Utils.processBackgroundColor(theItem.getItemVodDetailTextColor()));
                    extras.putInt("DETAIL_BUTTON_TEXT_COLOR", Utils.processBackgroundColor(theItem.getItemVodDetailButtonTextColor()));
                    extras.putInt("DETAIL_BUTTON_BACKGROUND_COLOR", Utils.processBackgroundColor(theItem.getItemVodDetailButtonBackgroundColor()));
                    extras.putInt("DETAIL_BUTTON_FOCUS_TEXT_COLOR", Utils.processBackgroundColor(theItem.getItemVodDetailFocusButtonTextColor()));
                    extras.putInt("DETAIL_BUTTON_FOCUS_BACKGROUND_COLOR", Utils.processBackgroundColor(theItem.getItemVodDetailFocusButtonBackgroundColor()));
                    extras.putParcelable(PACKAGE_DETAIL, packageDetail); //add the package to determine if the user can play or not
                    extras.putSerializable("SUBSCRIPTION_LISTENER", this);
                    appDetail.setArguments(extras);

                    // add() keeps the current screen underneath, and the back-stack entry lets
                    // back remove the detail again.
                    ft.addToBackStack("details");
                    ft.add(R.id.flDynamicAppFragmentContainer, appDetail, "DynamicAppContentDetail").show(appDetail).commitAllowingStateLoss();
                }
            }
        }
    }

    private void openItemShow(DynamicAppsBlockItemData itemBlock, String blockName) {
        if (!isFinishing()) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Intent incomingIntent = getIntent();

            // Pauses a visible content detail player before another fragment is stacked over it.
            stopAppContentDetailPlayer();

            if (incomingIntent != null) {
                appShows = new DynamicAppsShowsFragment();
                final Bundle extras = setupItemShow(itemBlock, blockName);

                appShows.setArguments(extras);
                ft.addToBackStack("shows");
                // Added on top of the current screen under the "shows" back-stack entry.
                ft.add(R.id.flDynamicAppFragmentContainer, appShows, "DynamicAppShows").show(appShows).commitAllowingStateLoss();
            }
        }
    }

    private Bundle setupItemShow(DynamicAppsBlockItemData itemBlock, String blockName) {
        // Colours come from the block found by name through categoriesList; when that fails, from
        // theItem's colour block whose type equals blockName. Both branches store them in the aux
        // fields and add the same shared colours.
        final Bundle extras = new Bundle();

        extras.putParcelable(PACKAGE_DETAIL, packageDetail);
        extras.putString("SHOWS_BACKGROUND_IMAGE", theItem.getItemBannerImageUrl());
        extras.putParcelable("SHOWS_ITEM", itemBlock);
        extras.putInt("SHOWS_APP_ID", theItem.getItemId());

        extras.putInt("BLOCK_BAR_BACKGROUND_COLOR", Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));
        extras.putInt("BLOCK_BAR_TEXT_COLOR", Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));

        DynamicAppsItemBlock itemColors = getColorsForBlockByName(blockName);

        if (itemColors == null) {
            // On this fallback path blockName must not be null, and when no type matches, the
            // three block colour keys are left out and the aux fields keep their earlier values.
            for (DynamicAppsItemBlock itemBlockGlobal : theItem.getItemBlocks()) {
                if (blockName.equals(itemBlockGlobal.getItemBlockType())) {
                    auxTextColor = Utils.processBackgroundColor(itemBlockGlobal.getItemBlockTextColor());
                    extras.putInt("BLOCK_TEXT_COLOR", auxTextColor);
                    auxElementColor = Utils.processBackgroundColor(itemBlockGlobal.getItemBlockItemTextColor());
                    extras.putInt("BLOCK_ELEMENT_COLOR", auxElementColor);
                    auxSeeMoreColor = Utils.processBackgroundColor(itemBlockGlobal.getItemBlockSeeMoreBackgroundColor());
                    extras.putInt("BLOCK_SEE_MORE_COLOR", auxSeeMoreColor);
                    break;
                }
            }

            extras.putInt(BLOCK_BACKGROUND_COLOR, Utils.processBackgroundColor(theItem.getItemBackgroundColor()));
            extras.putInt(PLAY_FOCUS_COLOR, Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));
            extras.putInt(PLAY_FOCUS_BACKGROUND_COLOR, Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));

            return extras;

        } else {
            auxTextColor = Utils.processBackgroundColor(itemColors.getItemBlockTextColor());
            extras.putInt("BLOCK_TEXT_COLOR", auxTextColor);
            auxElementColor = Utils.processBackgroundColor(itemColors.getItemBlockItemTextColor());
            extras.putInt("BLOCK_ELEMENT_COLOR", auxElementColor);
            auxSeeMoreColor = Utils.processBackgroundColor(itemColors.getItemBlockSeeMoreBackgroundColor());
            extras.putInt("BLOCK_SEE_MORE_COLOR", auxSeeMoreColor);
        }

        extras.putInt(BLOCK_BACKGROUND_COLOR, Utils.processBackgroundColor(theItem.getItemBackgroundColor()));
        extras.putInt(PLAY_FOCUS_COLOR, Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));
        extras.putInt(PLAY_FOCUS_BACKGROUND_COLOR, Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));

        return extras;
    }

    /**
     * @param itemBlocks block items
     * @param blockName  block name
     */
    private void openItemSeeMore(List<DynamicAppsBlockItem> itemBlocks, IDynamicAppsOptionListener blockListener, DynamicAppsBlockType blockType, String blockName) {
        // The list cast requires callers to pass an ArrayList, since the items go into the Bundle
        // as Serializable.
        if (!isFinishing()) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Intent incomingIntent = getIntent();

            stopAppContentDetailPlayer();

            if (incomingIntent != null) {
                appBlockSeeMore = new DynamicAppsSeeMoreFragment();
                final Bundle extras = new Bundle();

                extras.putSerializable(BLOCK_DATA, (ArrayList<DynamicAppsBlockItem>) itemBlocks);
                extras.putParcelable(PACKAGE_DETAIL, packageDetail);
                extras.putSerializable(BLOCK_LISTENER, blockListener);
                extras.putSerializable(BLOCK_ITEM_TYPE, blockType);
                extras.putString(BLOCK_BACKGROUND_IMAGE, theItem.getItemBackgroundImageUrl());
                extras.putString(BLOCK_TITLE, blockName);
                extras.putInt("BLOCK_BAR_BACKGROUND_COLOR", Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));
                extras.putInt("BLOCK_BAR_TEXT_COLOR", Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));

                // With no category of this name, the colours last stored by setupItemShow are
                // reused, and they are all 0 if no shows screen has been opened yet.
                DynamicAppsItemBlock itemColors = getColorsForBlockByName(blockName);

                if (itemColors == null) {
                    extras.putInt("BLOCK_TEXT_COLOR", auxTextColor);
                    extras.putInt("BLOCK_ELEMENT_COLOR", auxElementColor);
                    extras.putInt("BLOCK_SEE_MORE_COLOR", auxSeeMoreColor);
                } else {
                    extras.putInt("BLOCK_TEXT_COLOR", Utils.processBackgroundColor(itemColors.getItemBlockTextColor()));
                    extras.putInt("BLOCK_ELEMENT_COLOR", Utils.processBackgroundColor(itemColors.getItemBlockItemTextColor()));
                    extras.putInt("BLOCK_SEE_MORE_COLOR", Utils.processBackgroundColor(itemColors.getItemBlockSeeMoreBackgroundColor()));
                }

                extras.putInt(BLOCK_BACKGROUND_COLOR, Utils.processBackgroundColor(theItem.getItemBackgroundColor()));
                extras.putInt(PLAY_FOCUS_COLOR, Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));
                extras.putInt(PLAY_FOCUS_BACKGROUND_COLOR, Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));

                appBlockSeeMore.setArguments(extras);

                ft.addToBackStack("see_more");
                // Stacked on top of the current screen under the "see_more" back-stack entry, like
                // the other content fragments.
                ft.add(R.id.flDynamicAppFragmentContainer, appBlockSeeMore, "DynamicAppsSeeMore").show(appBlockSeeMore).commitAllowingStateLoss();
            }
        }
    }

    /**
     * @param searchQuery search term used
     */
    private void executeSearch(String searchQuery) {
        // Pauses any visible detail player, then stacks a new results fragment built from the
        // query and the app settings under the "search_results" entry.
        if (!isFinishing()) {
            final FragmentManager fragMan = getSupportFragmentManager();

            if (fragMan != null) {
                final FragmentTransaction ft = fragMan.beginTransaction();
                Intent incomingIntent = getIntent();

                stopAppContentDetailPlayer();

                if (incomingIntent != null) {
                    appSearchResults = new DynamicAppsSearchResultsFragment();
                    final Bundle extras = compileSearchExtraArguments(searchQuery);

                    appSearchResults.setArguments(extras);
                    ft.addToBackStack("search_results");
                    ft.add(R.id.flDynamicAppFragmentContainer, appSearchResults, "DynamicAppsSearchResults").show(appSearchResults).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * @return bundle containing data info
     */
    private Bundle compileSearchExtraArguments(String searchQuery) {
        // Block colours come from the first theItem block of type "posterlistsearch"; without one,
        // the three block colour keys are absent from the Bundle.
        final Bundle extras = new Bundle();

        extras.putInt("SEARCH_BACKGROUND_COLOR", Utils.processBackgroundColor(theItem.getItemBackgroundColor()));
        extras.putInt("BLOCK_BAR_BACKGROUND_COLOR", Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));
        extras.putInt("BLOCK_BAR_TEXT_COLOR", Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));

        for (DynamicAppsItemBlock block : theItem.getItemBlocks()) {
            if ("posterlistsearch".equals(block.getItemBlockType())) {
                extras.putInt("BLOCK_TEXT_COLOR", Utils.processBackgroundColor(block.getItemBlockTextColor()));
                extras.putInt("BLOCK_ELEMENT_COLOR", Utils.processBackgroundColor(block.getItemBlockItemTextColor()));
                extras.putInt("BLOCK_SEE_MORE_COLOR", Utils.processBackgroundColor(block.getItemBlockSeeMoreBackgroundColor()));
                break;
            }
        }

        extras.putInt(BLOCK_BACKGROUND_COLOR, Utils.processBackgroundColor(theItem.getItemBackgroundColor()));
        extras.putInt(PLAY_FOCUS_COLOR, Utils.processBackgroundColor(theItem.getItemGridTopBarTextColor()));
        extras.putInt(PLAY_FOCUS_BACKGROUND_COLOR, Utils.processBackgroundColor(theItem.getItemGridTopBarBackgroundColor()));
        extras.putString("SEARCH_BACKGROUND_IMAGE", theItem.getItemBackgroundImageUrl());
        extras.putString("SEARCH_QUERY", searchQuery);

        extras.putInt(APP_ID, theItem.getItemId());
        // Reads packageDetail without a null check; the search button only opens the search bar
        // once packageDetail is set, which keeps this path reachable only after the package has
        // loaded.
        extras.putBoolean("IS_SUBSCRIBED", packageDetail.isSubscribed());

        // The activity goes in as Serializable listener so results can call back into it.
        extras.putSerializable("APP_LISTENER", this);

        return extras;
    }

    /**
     * Close the visible fragment, or exit the dynamic app when none is visible.
     */
    private void exitDynamicApp() {
        // When none of the four content fragments is visible the app is left; otherwise the
        // visible fragments are closed.
        final FragmentManager fragMan = getSupportFragmentManager();

        if (checkFragmentsStateExit()) {
            executeExit();
        } else {
            if (fragMan != null) {
                executeExitFragment(fragMan);
            }
        }

    }

    /**
     * @return true when no content fragment is visible
     */
    private boolean checkFragmentsStateExit() {
        // The search bar fragment is not in this list, so an open search bar alone does not keep
        // back from leaving the app.
        final CustomFragment[] fragments = {appDetail, appBlockSeeMore, appSearchResults, appShows};
        boolean exitApp = true;

        for (CustomFragment item : fragments) {
            if (checkFragmentStateExit(item)) {
                exitApp = false;
                break;
            }
        }

        return exitApp;
    }

    /**
     * @param curFrag desired base fragment
     * @return true when the fragment exists and is visible
     */
    private boolean checkFragmentStateExit(Fragment curFrag) {
        return ((curFrag != null) && (curFrag.isVisible()));
    }

    /**
     * Stop Active players.
     */
    private void stopAppContentDetailPlayer() {
        if (checkFragmentStateExit(appDetail)) {
            appDetail.pausePlayer();
        }
    }

    /**
     * @param fragMan fragment manager instance
     */
    private void executeExitFragment(FragmentManager fragMan) {
        // While the search bar is visible nothing is closed. Otherwise the fragments are checked
        // in the order detail, see-more, results, shows: a visible detail closes itself through
        // exitFragment and ends the loop, and every other visible fragment triggers one
        // popBackStackImmediate of the top entry.
        final Fragment[] fragments = {appDetail, appBlockSeeMore, appSearchResults, appShows};

        for (Fragment fragment : fragments) {
            //intercept side effect for concurrent searching
            if ((!checkFragmentStateExit(appSearchFragment)) && checkFragmentStateExit(fragment)) {
                if (fragment instanceof DynamicAppContentFragment) {
                    ((DynamicAppContentFragment) fragment).exitFragment();
                    break;
                }

                fragMan.popBackStackImmediate();
            }
        }
    }

    /**
     * Exit Activity.
     */
    private void executeExit() {
        // Resets the icon colours, returns to DynamicAppsActivity with a slide-out animation, and
        // finishes this screen.
        resetIconColors();

        final Intent exitAppIntent = new Intent(this, DynamicAppsActivity.class);

        startActivity(exitAppIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        finish();
    }

    /**
     * Send the content to the connected cast device.
     *
     * @param vodDetail detailed info to be displayed
     */
    private void playCast(DynamicAppsVodDetail vodDetail) {
        // Uses the watched time of itemData as the start position and the asset id of the first
        // subscriber group as the stream, so itemData, packageDetail and at least one subscriber
        // group must be present.
        final int progress = itemData.getWatchedTime();
        final String baseStreamingServer = getTvNetVoz().getConfiguration().getDynamicAppsLinkSS();
        final String fullBookMarkUrl = ((DynamicAppsVodDetailSubscriberGroups) vodDetail.getDynamicAppsVodDetailData().getDynamicAppsVodDetailSubscriberGroups().get(0)).getAssetId();

        // The "svod" item carries the streaming server from configuration, the asset id, the
        // package id, the position as a string, and the item's thumbnail and title.
        sendCastMessage(new CastObjectItem("svod", baseStreamingServer, fullBookMarkUrl, "", packageDetail.getId(), "", "", "", "", String.valueOf(progress), itemData.getThumbnailUrl(), itemData.getTitle(), ""));
    }
}
