/*
 * Runs one static app screen. It reads the app's configuration item from the launching Intent and
 * styles the banner, list and grid with that item's colors. It then loads shows, bookmarks and
 * most-watched series in three background tasks that run in parallel. Each task callback stores
 * its list, or an empty list on failure, and bumps taskCounter. Once three replies are in, the
 * most-watched series move to the front, bookmarks and shows become two list blocks plus a poster
 * grid, and the adapters are filled. Selecting an item opens a show-detail or content fragment, or
 * casts it when a cast session is connected, while navigationStack records which level is in front
 * so back presses and bookmark refreshes restore the right view.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemType;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseRecyclerContext;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.adapters.RecyclerViewAdapter;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlock;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlockItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppsItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.model.StaticAppsAssetInfo;
import pt.vodafone.tvnetvoz.model.StaticAppsBookmarks;
import pt.vodafone.tvnetvoz.model.StaticAppsBookmarksData;
import pt.vodafone.tvnetvoz.model.StaticAppsShowData;
import pt.vodafone.tvnetvoz.model.StaticAppsShows;
import pt.vodafone.tvnetvoz.model.StaticAppsShowsMostWatched;
import pt.vodafone.tvnetvoz.model.StaticAppsVodDetails;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetStaticAppsBookmarksTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetStaticAppsMostWatchedTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetStaticAppsShowsTask;
import pt.vodafone.tvnetvoz.ui.fragments.CustomFragment;
import pt.vodafone.tvnetvoz.ui.fragments.StaticAppsContentFragment;
import pt.vodafone.tvnetvoz.ui.fragments.StaticAppsShowDetailsFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

/**
 * Activity that handles the logic and presents the Static Apps
 */
public class StaticAppActivity extends BaseContentActivity implements View.OnClickListener, View.OnTouchListener, IBaseRecyclerContext<DynamicAppBlock, DynamicAppsBlockData>, RecyclerViewAdapterBase.OnRecyclerItemClickListener, IDynamicAppsOptionListener, IBaseTaskFinishedListener<ManageResultJson, Object> {

    /**
     * Media room identifier forwarded to the content fragment as DETAIL_MEDIAROOM_ID; it is only
     * set through setMediaroomId and stays null otherwise.
     */
    public String mediaroomId;
    /**
     * Set in onRestart and never cleared, so onStart launches the three loading tasks only on the
     * first start of this instance.
     */
    public boolean activityIsRestarting = false;
    /**
     * Counts task replies, successful or failed; onStaticAppTasksFinished builds the screen once
     * it reaches 3, and each later bookmark refresh pushes it to 4, 5 and so on, still passing
     * that threshold.
     */
    public int taskCounter = 0;
    /**
     * Static app id taken from theItem in onCreate and sent to every loading task and to both
     * detail fragments.
     */
    public String appId;

    // Data model container
    public transient List<StaticAppsShowData> dataShows;
    /**
     * Most-watched series; only their series ids are used, to reorder dataShows.
     */
    public transient List<StaticAppsShowData> dataMostWatched;
    /**
     * Bookmarked episodes, kept sorted newest watch date first; an empty list makes the main level
     * show the grid instead of the block list.
     */
    public transient List<StaticAppsBookmarksData> dataBookmarks;

    // Splunk params info
    public transient Bundle splunkParams;

    // UI Components
    public transient ViewSwitcher mainViewSwitcher;
    /**
     * Block list (bookmarks block, then series block), shown at the main level when bookmarks
     * exist.
     */
    public transient RecyclerView staticAppList;
    /**
     * Two-column poster grid of all series, shown for the see-more level or at the main level when
     * there are no bookmarks.
     */
    public transient RecyclerView staticAppGrid;
    /**
     * Banner back button; a click leaves the static app at once.
     */
    public transient ImageButton exitAppOption;
    public transient RelativeLayout bannerContainer;
    public transient ImageView bannerImage;
    public transient ProgressBar progress;
    /**
     * Top bar over the grid; exitStaticApp reads its visibility to tell that the see-more grid is
     * open.
     */
    public transient RelativeLayout showsTopBarContainer;
    public transient TextView showsTitle;
    /**
     * Top bar back arrow; a click goes back one level rather than leaving.
     */
    public transient ImageView showsBackOption;

    // UI Model and data items
    public transient DynamicAppsItem theItem;
    /**
     * Built by translateApiModelList: the bookmarks block first, the series block second.
     */
    public transient List<DynamicAppBlock> dataList;
    /**
     * Grid items made from the series block's items, in the same order.
     */
    public transient List<DynamicAppBlockItem> dataGrid;

    // Static app detail fragments
    public transient StaticAppsShowDetailsFragment appShowDetails;
    /**
     * Most recently created fragments; their visibility decides what a back press closes and
     * whether a player must be paused.
     */
    public transient StaticAppsContentFragment appShowContent;

    // Navigation modes: 0 = main list, 1 = see more grid, 2 = show details
    public ArrayDeque<Integer> navigationStack = new ArrayDeque<>();

    /**
     * Order matters: theItem must be read from the Intent before any view is styled, and views
     * must be bound before listeners, colors and adapters are attached to them.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.static_app);

        // Zero animation ids turn off the entry transition.
        overridePendingTransition(0, 0);

        this.processIntentExtras();
        this.bindDynamicAppsViews();
        this.bindDynamicAppsListeners();
        this.configureUi();
        this.setSelectors();
        this.configureRecyclerViewInstance();
        this.addMiniController();
        this.setCurrentSplunkContextId(theItem.getItemTitle());

        splunkParams = this.requestDataBundle("");
        appId = theItem.getItemStaticAppId();
        // The main list is the bottom of the navigation stack; the see-more grid (1) and show
        // detail (2) are pushed above it.
        navigationStack.push(0);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Make the initial setup for our Activity
        this.getTvNetVoz().setCurrentPosition(7);
        // Marks drawer entry 7 as the checked one each time the screen starts.
        this.drawerList.setItemChecked(7, true);

        // onRestart runs before onStart when coming back from the stopped state, so returning to
        // this screen does not reload the content.
        if (!this.activityIsRestarting) {

            // Show the first child of the switcher while loading; onStaticAppTasksFinished
            // advances to the next one once data is ready.
            mainViewSwitcher.setDisplayedChild(0);

            // Create background tasks to load all static app information
            (new GetStaticAppsShowsTask(this.getService(), this, this, this.splunkParams, this.appId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            (new GetStaticAppsBookmarksTask(this.getService(), this, this, this.splunkParams, this.appId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            (new GetStaticAppsMostWatchedTask(this.getService(), this, this, this.splunkParams, this.appId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Clears the RecyclerViews' child views and drops the view, fragment and data references
     * before the base class destroy runs.
     */
    @Override
    public void onDestroy() {

        if (this.staticAppList != null) {

            this.staticAppList.removeAllViews();
            this.staticAppList = null;
        }

        if (this.staticAppGrid != null) {

            this.staticAppGrid.removeAllViews();
            this.staticAppGrid = null;
        }

        this.mainViewSwitcher = null;
        this.exitAppOption = null;
        this.bannerContainer = null;
        this.bannerImage = null;
        this.progress = null;
        this.showsTopBarContainer = null;
        this.showsTitle = null;
        this.showsBackOption = null;
        this.appShowDetails = null;
        this.appShowContent = null;
        this.dataList = null;
        this.dataGrid = null;
        this.theItem = null;

        super.onDestroy();
    }

    @Override
    public void onBoxConnectionChange(String boxIP) {
        String errorMessage = StaticAppActivity.class.getSimpleName() + "::Invalid call to onBoxConnectionChange().";
    }

    @Override
    public void onLoginChange(boolean isLogged, boolean isAfterLogin) {

        String errorMessage = StaticAppActivity.class.getSimpleName() + "::Invalid call to onLoginChange().";

        // Logging out closes the screen; a change that leaves the user logged in keeps it open.
        if (!isLogged) {

            this.finish();
        }
    }

    /**
     * The hardware back key acts like the top bar arrow: it closes the front fragment or the grid
     * before leaving the app.
     */
    @Override
    public void onBackPressed() {

        this.exitStaticApp(false);
    }

    @Override
    public void onRestart() {

        super.onRestart();

        // Signal that the Activity is restarting, so the content tasks are not launched again
        this.activityIsRestarting = true;

        // Force the current orientation to Portrait mode
        Utils.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns false so the touch is not consumed and the view's click listener still runs after
     * this handler recolors the icon.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {

            case 1:

                // Required for making the clickable elements onTouch capable of dealing with screen readers
                // The onTouch is returning false which results in the
                // performClick() never being called and screen readers not working
                v.performClick();

                break;

            // Both back buttons hand the touch event to Utils.transformIcon with the left-arrow
            // icon, the top bar text color and white.
            case R.id.ibStaticAppBannerBackOption:
            case R.id.ivDynamicAppContentDetailBack:

                // Pressed an action button on the action bar. Change its icon color on touch
                Utils.transformIcon(this.getApplicationContext(), R.drawable.ico_arrow_left, event,
                        Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()), Color.WHITE);
                this.exitAppOption.invalidate(); // Invalidate so the change in the icon is seen

                break;

            default:

                // Only the two back buttons register this listener, so any other id raises.
                throw new UnsupportedOperationException("::Unsupported operation.");
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The top bar arrow steps back one level: fragment, then grid, then the app.
            case R.id.ivDynamicAppContentDetailBack:

                this.exitStaticApp(false);

                break;

            // The banner button skips the intermediate levels and leaves the app.
            case R.id.ibStaticAppBannerBackOption:

                this.exitStaticApp(true);

                break;

            default:

                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    /**
     * Called from onCreate after the views are bound: lists are reset while no adapter exists yet,
     * then adapters and layout managers are attached.
     */
    @Override
    public void configureRecyclerViewInstance() {

        this.resetListData();
        this.bindRecyclerAdapter();
        this.bindRecyclerLayoutManager();
    }

    /**
     * Returns a new empty list for any input; the blocks are built by translateApiModelList.
     */
    @Override
    public List<DynamicAppBlock> translateApiModelData(List<DynamicAppsBlockData> apiData) {

        return new ArrayList<>();
    }

    /**
     * On the first call both lists are null and are created; on later calls a non-empty list is
     * emptied together with its adapter, so the adapter holds no old rows before addItems fills it
     * again.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void resetListData() {

        if (this.dataList == null || this.dataList.isEmpty()) {

            this.dataList = new ArrayList<>();

        } else if (this.staticAppList.getAdapter() != null) {

            ((RecyclerViewAdapter) this.staticAppList.getAdapter()).clearItems();
            this.dataList.clear();
        }

        if (this.dataGrid == null || this.dataGrid.isEmpty()) {

            this.dataGrid = new ArrayList<>();

        } else if (this.staticAppGrid.getAdapter() != null) {

            ((RecyclerViewAdapter) this.staticAppGrid.getAdapter()).clearItems();
            this.dataGrid.clear();
        }
    }

    /**
     * Dispatches a reply by the task's model type. Replies that arrive after finish() or carry a
     * null result are ignored, which also leaves taskCounter unchanged.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onTaskFinished(ManageResultJson result, Object callerObject) {

        if (!this.isFinishing() && result != null) {

            if (callerObject instanceof StaticAppsShows) {

                this.onStaticAppsShowsTaskFinished(result, (StaticAppsShows) callerObject);

            } else if (callerObject instanceof StaticAppsBookmarks) {

                this.onStaticAppsBookmarksTaskFinished(result, (StaticAppsBookmarks) callerObject);

            } else if (callerObject instanceof StaticAppsShowsMostWatched) {

                this.onStaticAppsMostWatchedTaskFinished(result, (StaticAppsShowsMostWatched) callerObject);

            } else {

                String errorMessage = StaticAppActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object callerObject, Object extra) {

        String errorMessage = StaticAppActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    /**
     * Shows the server error text when there is one, else the default message, on the vod_red
     * background.
     */
    @Override
    public void onTaskFailed(ManageResultJson result) {

        if (result != null && result.getErrorMessage() != null) {

            ErrorUtils.showDynamicAppsFailureMessage(this, result.getErrorMessage(),
                    Utils.processBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.vod_red)));

        } else {

            ErrorUtils.showDynamicAppsFailureMessage(
                    this, this.getResources().getString(R.string.global_default_error_msg),
                    Utils.processBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.vod_red)));
        }
    }

    /**
     * Records an empty list for the failed task and counts it, so the screen still builds from the
     * other replies once three have arrived.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onTaskFailed(ManageResultJson result, Object callerObject) {

        if (!this.isFinishing()) {

            if (callerObject instanceof StaticAppsShows) {

                // Even if the task failed, we register its failed reply
                this.dataShows = new ArrayList<>();

            } else if (callerObject instanceof StaticAppsBookmarks) {

                // Even if the task failed, we register its failed reply
                this.resetListData();
                this.dataBookmarks = new ArrayList<>();

            } else if (callerObject instanceof StaticAppsShowsMostWatched) {

                // Even if the task failed, we register its failed reply
                this.dataMostWatched = new ArrayList<>();

            } else {

                String errorMessage = StaticAppActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
            }

            this.taskCounter++;
            this.onStaticAppTasksFinished();
        }
    }

    @Override
    public void onTaskFailedWithException(String exceptionDescription) {

        // Shows the exception text as the failure message on the vod_red background.
        ErrorUtils.showDynamicAppsFailureMessage(this, exceptionDescription,
                Utils.processBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.vod_red)));
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onTaskFailedWithException(String exceptionDescription, Object callerObject) {

        String errorMessage = StaticAppActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onItemClick(BaseItem item) {

        String errorMessage = StaticAppActivity.class.getSimpleName() + "::Invalid call to onItemClick().";
    }

    /**
     * Title, play and cover taps all lead to openItemDetails; the block title is not used.
     */
    @Override
    public void onItemTitleSelection(DynamicAppsBlockItemData itemData, String blockTitle) {

        this.openItemDetails(itemData);
    }

    @Override
    public void onItemPlaySelection(DynamicAppsBlockItemData itemData, String blockTitle) {

        this.openItemDetails(itemData);
    }

    @Override
    public void onItemCoverSelection(DynamicAppsBlockItemData itemData, String blockTitle) {

        this.openItemDetails(itemData);
    }

    /**
     * Any see-more tap opens the series grid; the given items, listener, type and title are not
     * used.
     */
    @Override
    public void onSeeMoreItemCoverSelection(List<DynamicAppsBlockItem> blockItems, IDynamicAppsOptionListener listener, DynamicAppsBlockType type, String blockTitle) {

        this.openItemSeeMore();
    }

    /**
     * Method that handles the selection of an item by the user, pushing it to the screen
     *
     * @param itemData The Item that was selected by the user
     */
    private void openItemDetails(DynamicAppsBlockItemData itemData) {

        // Ignores null items and taps while finishing. Show items carry detail type "show" and
        // open the show detail; bookmark episodes carry "video" and go to goToStaticAppContent. If
        // SHOW_TYPE has no value, every item is treated as a show.
        if (itemData != null && !this.isFinishing()) {

            // We're now going to open a DetailFragment. Check if we're dealing with TV Show or VOD
            if (DynamicAppBlockItemType.SHOW_TYPE.getValue() == null ||
                    itemData.getDetailType().compareToIgnoreCase(DynamicAppBlockItemType.SHOW_TYPE.getValue()) == 0) {

                this.goToStaticAppTvShowDetail(itemData);

                // Push 2 only when a detail is not already on top, so repeated selections from a
                // detail add one entry: [0] becomes [2,0], not [2,2,0].
                if (2 != this.navigationStack.peek()) {

                    this.navigationStack.push(2);
                }

            } else {

                this.goToStaticAppContent(itemData);
            }
        }
    }

    /**
     * Shows the grid with all the shows
     */
    private void openItemSeeMore() {

        // Show the grid and the top bar, hiding the list
        Utils.toggleViewsVisibility(Arrays.asList(this.staticAppGrid, this.showsTopBarContainer), View.VISIBLE);
        Utils.toggleViewVisibility(this.staticAppList, View.GONE);

        // Same guard for the grid: [0] becomes [1,0], and a second see-more tap leaves it
        // unchanged.
        if (1 != this.navigationStack.peek()) {

            this.navigationStack.push(1);
        }
    }

    /**
     * Binds the static app views to local references
     */
    private void bindDynamicAppsViews() {

        this.mainViewSwitcher = this.findViewById(R.id.vsStaticAppActivity);
        this.staticAppList = this.findViewById(R.id.rvStaticAppList);
        this.staticAppGrid = this.findViewById(R.id.rvStaticAppGrid);
        this.bannerContainer = this.findViewById(R.id.rlStaticAppBannerContainer);
        this.bannerImage = this.findViewById(R.id.ivStaticAppBannerImage);
        this.exitAppOption = this.findViewById(R.id.ibStaticAppBannerBackOption);
        this.progress = this.findViewById(R.id.pbStaticAppActivity);

        // The top bar views are looked up inside the switcher's hierarchy rather than the whole
        // window.
        this.showsTopBarContainer = this.mainViewSwitcher.findViewById(R.id.rlDynamicAppContentTopContainer);
        this.showsTitle = this.mainViewSwitcher.findViewById(R.id.tvDynamicAppContentTopMenuTitle);
        this.showsBackOption = this.mainViewSwitcher.findViewById(R.id.ivDynamicAppContentDetailBack);
    }

    /**
     * Binds the static app click interface listeners to the views
     */
    private void bindDynamicAppsListeners() {

        // Both back buttons get click and touch handling from this activity; onClick and onTouch
        // raise for any other view.
        View[] views = {this.exitAppOption, this.showsBackOption};

        for (View clickableView : views) {

            clickableView.setOnClickListener(this);
            clickableView.setOnTouchListener(this);
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();

        if (fragmentManager != null) {

            // When the last detail or content fragment is popped, the bookmarks are reloaded. The
            // reply rebuilds the lists and uses navigationStack to restore the grid or the list.
            fragmentManager.addOnBackStackChangedListener(() -> {

                if (fragmentManager.getBackStackEntryCount() == 0) {

                    StaticAppActivity.this.refreshBookmarks();
                }
            });
        }
    }

    /**
     * Instantiates the Adapter, respecting the Component
     */
    private void bindRecyclerAdapter() {

        // Create our Adapter, setting this instance as the click listener
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, this);

        // Setup the List Adapter type and populate our Adapter
        adapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_TYPE);
        // The list adapter renders whole blocks, each block holding its own row of items.
        this.staticAppList.setAdapter(adapter);

        // Setup the Grid Adapter type and populate our Adapter
        RecyclerViewAdapter adapterGrid = new RecyclerViewAdapter(this, this);
        // The grid adapter renders single poster items.
        adapterGrid.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_ITEM_POSTER_TYPE);
        this.staticAppGrid.setAdapter(adapterGrid);

        String minorMessage = StaticAppActivity.class.getSimpleName() + "::Adapter Set.";
    }

    /**
     * Instantiates the LayoutManager, respecting the theme to display list or grid types
     */
    private void bindRecyclerLayoutManager() {

        // Set a linear layout manager to our RecyclerView as a List type
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        // Set our LayoutManager to our RecyclerView
        // For the List layout
        this.staticAppList.setLayoutManager(mLayoutManager);
        // Small view caches: two off-screen block rows for the list, one for the grid.
        this.staticAppList.setItemViewCacheSize(2);
        // Fixed size tells RecyclerView that adapter changes do not resize the view itself.
        this.staticAppList.setHasFixedSize(true);

        // Two columns, vertical scroll, not reversed.
        RecyclerView.LayoutManager mLayoutManagerG = new GridLayoutManager(this.getApplicationContext(), 2, LinearLayoutManager.VERTICAL, false);

        // For the Grid layout
        this.staticAppGrid.setLayoutManager(mLayoutManagerG);
        this.staticAppGrid.setItemViewCacheSize(1);
        this.staticAppGrid.setHasFixedSize(true);

        String message = StaticAppActivity.class.getSimpleName() + "::LayoutManager Set.";
    }

    /**
     * Stores the shows of a successful reply, or an empty list otherwise, then counts the reply.
     */
    private void onStaticAppsShowsTaskFinished(ManageResultJson result, StaticAppsShows callerObject) {

        if (result != null && result.isStatusOK() && callerObject != null) {

            this.dataShows = callerObject.getShows();

        } else {

            // Even if the task failed, we register its failed reply
            this.dataShows = new ArrayList<>();
        }

        this.taskCounter++;
        this.onStaticAppTasksFinished();
    }

    /**
     * Callback method for the result of the GetStaticAppsBookmarksTask
     *
     * On success, sorts the bookmarks so that the most recently watched come first
     * @param result The ManageResultJson instance used to get information from
     * @param callerObject The bookmarks returned by the task
     */
    private void onStaticAppsBookmarksTaskFinished(ManageResultJson result, StaticAppsBookmarks callerObject) {

        if (result != null && result.isStatusOK() && callerObject != null) {

            List<StaticAppsBookmarksData> list = callerObject.getBookmarks();

            // Sorts newest first by comparing rhs to lhs, so watch dates 100 and 200 come out as
            // 200, 100. Every bookmark needs an episode with a bookmark and a watch date.
            Collections.sort(list, (lhs, rhs) -> rhs.getEpisode().getBookmark().getWatchDateMillis().compareTo(lhs.getEpisode().getBookmark().getWatchDateMillis()));

            // Empties both adapters before a refresh rebuilds them from the new bookmarks.
            this.resetListData();
            this.dataBookmarks = new ArrayList<>();
            this.dataBookmarks.addAll(list);

            // The sorted entries were already copied into dataBookmarks, so clearing the list
            // taken from the model does not empty that field.
            list.clear();

        } else {

            // Even if the task failed, we register its failed reply
            this.resetListData();
            this.dataBookmarks = new ArrayList<>();
        }

        this.taskCounter++;
        this.onStaticAppTasksFinished();
    }

    /**
     * Stores the most-watched series of a successful reply, or an empty list otherwise, then
     * counts the reply.
     */
    private void onStaticAppsMostWatchedTaskFinished(ManageResultJson result, StaticAppsShowsMostWatched callerObject) {

        if (result != null && result.isStatusOK() && callerObject != null) {

            this.dataMostWatched = callerObject.getMostWatched();

        } else {

            // Even if the task failed, we register its failed reply
            this.dataMostWatched = new ArrayList<>();
        }

        this.taskCounter++;
        this.onStaticAppTasksFinished();
    }

    /**
     * Method that handles all the information loaded to display on the Shows category
     */
    @SuppressWarnings("unchecked")
    private void onStaticAppTasksFinished() {

        String errorMessage = StaticAppActivity.class.getSimpleName() + "::StaticApps task counter at " + this.taskCounter;

        // Nothing is shown before the third reply. Failed replies count too, so the screen builds
        // from whatever lists arrived.
        if (this.taskCounter >= 3) {

            // Upon all blocks being added on our data list, populate our adapter so that the user can start viewing content!
            this.sortMostWatchedShows();
            // Sorting comes first because translateApiModelList turns dataShows into the series
            // block and the grid in its current order.
            this.translateApiModelList();

            // translateApiModelList always creates two blocks, so this branch fails only when
            // there are no shows, which leaves the grid empty and shows the default error.
            if (!this.dataList.isEmpty() && !this.dataGrid.isEmpty()) {

                RecyclerViewAdapter adapter = (RecyclerViewAdapter) this.staticAppList.getAdapter();

                if (adapter != null) {

                    adapter.addItems(this.dataList);
                    // Start at the top each time the list is filled, including after a bookmark
                    // refresh.
                    this.staticAppList.scrollToPosition(0);
                }

                RecyclerViewAdapter adapterGrid = (RecyclerViewAdapter) this.staticAppGrid.getAdapter();

                if (adapterGrid != null) {

                    adapterGrid.addItems(this.dataGrid);
                }

                // Make sure the accessibility framework knows we just loaded our main view
                String desc = this.getString(R.string.ac_svods_item_list_label, theItem.getItemTitle(), this.dataList.size());
                // The list description counts blocks, always two here; the grid description counts
                // series.
                this.staticAppList.setContentDescription(desc);

                desc = this.getString(R.string.ac_svods_item_list_label, theItem.getItemTitle(), this.dataGrid.size());
                this.staticAppGrid.setContentDescription(desc);

                // After a refresh started by closing a fragment, a 2 on top means a show detail
                // was just closed, so it is popped and the level beneath is restored. A 1 on top
                // means a content fragment was opened from the grid, and that grid level is popped
                // as well. On the first load the stack is [0] and neither branch runs.
                if (2 == this.navigationStack.peekFirst()) {

                    this.onNavigationDetailBack();

                } else if (1 == this.navigationStack.peekFirst()) {

                    this.onNavigationSeeMoreBack();
                }

                this.checkBookmarksUi();

                // Advance the switcher only from its first child, so a refresh that finds it
                // already past that child leaves it in place.
                if (this.mainViewSwitcher.getDisplayedChild() == 0) {

                    this.mainViewSwitcher.showNext();
                }

            } else {

                ErrorUtils.showDynamicAppsFailureMessage(this, this.getString(R.string.global_default_error_msg),
                        Utils.processBackgroundColor(ContextCompat.getColor(this.getApplicationContext(), R.color.vod_red)));
            }
        }
    }

    /**
     * With no bookmarks the bookmarks block would be empty, so the series grid is shown in place
     * of the block list.
     */
    private void checkBookmarksUi() {

        if (this.dataBookmarks.isEmpty()) {

            Utils.toggleViewVisibility(this.staticAppGrid, View.VISIBLE);
            Utils.toggleViewVisibility(this.staticAppList, View.GONE);

        } else {

            Utils.toggleViewVisibility(this.staticAppGrid, View.GONE);
            Utils.toggleViewVisibility(this.staticAppList, View.VISIBLE);
        }
    }

    /**
     * Moves shows named in dataMostWatched to the front in most-watched order and keeps the rest
     * in their order. Example: shows A,B,C,D with most watched C,A give C,A,B,D; a most-watched id
     * with no matching show is skipped.
     */
    private void sortMostWatchedShows() {

        if (!this.dataMostWatched.isEmpty()) {

            List<StaticAppsShowData> mostWatchedList = new ArrayList<>();

            for (StaticAppsShowData mostWatchedData: this.dataMostWatched) {

                for (StaticAppsShowData showData: this.dataShows) {

                    if (showData.getSeriesId().equals(mostWatchedData.getSeriesId())) {

                        mostWatchedList.add(showData);
                        // The removal from dataShows during its own iteration is followed at once
                        // by break, so the iterator is never advanced after the change.
                        this.dataShows.remove(showData);
                        break;
                    }
                }
            }

            mostWatchedList.addAll(this.dataShows);
            this.dataShows.clear();
            // dataShows is refilled in place, so the same list instance stays in the field.
            this.dataShows.addAll(mostWatchedList);
        }
    }

    private void translateApiModelList() {

        List<DynamicAppsBlockItem> bookmarkList = new ArrayList<>();

        // Build the Bookmarks list
        for (StaticAppsBookmarksData bookmarks: this.dataBookmarks) {

            // Each bookmark becomes a "video" item carrying its episode details. The id, bookmark
            // time and duration strings must parse as ints.
            StaticAppsVodDetails episode = bookmarks.getEpisode();
            DynamicAppsBlockItem dynamicAppsBlockItem = new DynamicAppsBlockItem();
            DynamicAppsBlockItemData dynamicAppsBlockItemData = new DynamicAppsBlockItemData();
            dynamicAppsBlockItemData.setAlreadyWatched(false);
            // Only the first asset info entry supplies the asset id; an episode with none keeps
            // the item's default.
            if (!episode.getAssetInfo().isEmpty()) {
                dynamicAppsBlockItemData.setAssetId(((StaticAppsAssetInfo) episode.getAssetInfo().get(0)).getAssetId());
            }
            dynamicAppsBlockItemData.setDetailType("video");
            dynamicAppsBlockItemData.setTitle(episode.getTitle());
            dynamicAppsBlockItemData.setId(Integer.parseInt(episode.getId()));
            dynamicAppsBlockItemData.setThumbnailUrl(episode.getPosterWideUrl());
            dynamicAppsBlockItemData.setWatchedTime(Integer.parseInt(episode.getBookmark().getBookmarkTime()));
            dynamicAppsBlockItemData.setWatchedTotalTime(Integer.parseInt(episode.getBookmark().getBookmarkDuration()));
            dynamicAppsBlockItemData.setEpisodeDetails(episode);
            dynamicAppsBlockItem.setDynamicAppsBlockItemData(dynamicAppsBlockItemData);
            bookmarkList.add(dynamicAppsBlockItem);
        }

        List<DynamicAppsBlockItem> showsList = new ArrayList<>();

        // Build the Show list
        for (StaticAppsShowData show: this.dataShows) {

            // Each show becomes a "show" item with an empty asset id; its series id must be a
            // numeric string.
            DynamicAppsBlockItem dynamicAppsBlockItem = new DynamicAppsBlockItem();
            DynamicAppsBlockItemData dynamicAppsBlockItemData = new DynamicAppsBlockItemData();
            dynamicAppsBlockItemData.setAlreadyWatched(false);
            dynamicAppsBlockItemData.setAssetId("");
            dynamicAppsBlockItemData.setDetailType("show");
            dynamicAppsBlockItemData.setTitle(show.getName());
            dynamicAppsBlockItemData.setId(Integer.parseInt(show.getSeriesId()));
            dynamicAppsBlockItemData.setThumbnailUrl(show.getPosterUrl());
            dynamicAppsBlockItem.setDynamicAppsBlockItemData(dynamicAppsBlockItemData);
            showsList.add(dynamicAppsBlockItem);
        }

        List<DynamicAppBlock> apiData = new ArrayList<>();

        // Bookmarks block: an episode list styled from theItem's colors, with a divider and no
        // see-more.
        DynamicAppBlock dynamicAppBlock = new DynamicAppBlock();
        dynamicAppBlock.setBlockItems(bookmarkList);
        dynamicAppBlock.setSubscribed(true);
        dynamicAppBlock.setItemTitle(this.getString(R.string.past_tv_bookmarks_label));
        dynamicAppBlock.setBlockTitleColor(Utils.processBackgroundColor(this.theItem.getItemProgressColor()));
        dynamicAppBlock.setBlockProgressBackgroundColor(Utils.processBackgroundColor(this.theItem.getItemGridTopBarBackgroundColor()));
        dynamicAppBlock.setBlockProgressColor(Utils.processBackgroundColor(this.theItem.getItemProgressColor()));
        dynamicAppBlock.setBlockElementColor(Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()));
        dynamicAppBlock.setBlockType(DynamicAppsBlockType.EPISODE_LIST);
        dynamicAppBlock.setOptionListener(this);
        dynamicAppBlock.setShowMore(false);
        dynamicAppBlock.setShowDivider(true);
        dynamicAppBlock.setShowButtons(false);
        dynamicAppBlock.setTitlesVisibility(TextView.INVISIBLE);

        apiData.add(dynamicAppBlock);

        // Series block: a poster list with see-more enabled and this activity as its option
        // listener.
        dynamicAppBlock = new DynamicAppBlock();

        dynamicAppBlock.setBlockItems(showsList);
        dynamicAppBlock.setSubscribed(true);
        dynamicAppBlock.setItemTitle(this.getString(R.string.svods_series_label));
        dynamicAppBlock.setBlockElementColor(Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()));
        dynamicAppBlock.setBlockTitleColor(Utils.processBackgroundColor(this.theItem.getItemProgressColor()));
        dynamicAppBlock.setBlockSeeMoreColor(Utils.processBackgroundColor(this.theItem.getItemProgressColor()));
        dynamicAppBlock.setBlockFocusColor(Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()));
        dynamicAppBlock.setBlockType(DynamicAppsBlockType.POSTER_LIST);
        dynamicAppBlock.setOptionListener(this);
        dynamicAppBlock.setShowMore(true);
        dynamicAppBlock.setShowDivider(false);
        dynamicAppBlock.setShowButtons(false);
        dynamicAppBlock.setTitlesVisibility(TextView.INVISIBLE);

        apiData.add(dynamicAppBlock);

        // The list always holds exactly these two blocks, even when either item list is empty.
        this.dataList = apiData;

        // The grid reuses the series items, so grid and series block show shows in the same order.
        this.dataGrid = this.translateApiModelGrid(showsList);
    }

    /**
     * Method that handles the logic of translating a Dynamic Apps defined model to a Base defined model
     * The resulting model should be the same used by the Adapter for presentation
     *
     * @param apiData The Dynamic Apps defined model, to be "translated" to an Adapter Model
     * @return The new Model based on the Dynamic Apps model, ready to be used by the Adapter
     */
    private List<DynamicAppBlockItem> translateApiModelGrid(List<DynamicAppsBlockItem> apiData) {

        List<DynamicAppBlockItem> gridData = new ArrayList<>();

        // Copies the id, image and title of each item into a stretched, title-less poster marked
        // SHOW_TYPE, with this activity as listener.
        for (DynamicAppsBlockItem dynamicAppBlock : apiData) {

            DynamicAppBlockItem dynamicAppBlockItem = new DynamicAppBlockItem();
            DynamicAppsBlockItemData dynamicAppsBlockItemData = dynamicAppBlock.getDynamicAppsBlockItemData();

            dynamicAppBlockItem.setAlreadyWatched(false);
            dynamicAppBlockItem.setId(dynamicAppsBlockItemData.getId());
            dynamicAppBlockItem.setItemType(DynamicAppBlockItemType.SHOW_TYPE);
            dynamicAppBlockItem.setItemBlockType(DynamicAppsBlockType.POSTER_LIST);
            dynamicAppBlockItem.setStretch(true);
            dynamicAppBlockItem.setItemImageUrl(dynamicAppsBlockItemData.getThumbnailUrl());
            dynamicAppBlockItem.setOptionListener(this);
            dynamicAppBlockItem.setItemTitle(dynamicAppsBlockItemData.getTitle());
            dynamicAppBlockItem.setShowButton(false);
            dynamicAppBlockItem.setTitleVisibility(View.GONE);
            dynamicAppBlockItem.setTitleColor(Utils.processBackgroundColor(this.theItem.getItemProgressColor()));

            gridData.add(dynamicAppBlockItem);
        }

        return gridData;
    }

    /**
     * Obtains the Dynamic App instance being loaded
     */
    private void processIntentExtras() {

        Intent i = this.getIntent();
        // Starts from an empty item so theItem is set even when the extra is missing; a present
        // extra replaces it.
        this.theItem = new DynamicAppsItem();

        if (i != null && i.hasExtra("STATIC_APPS_ITEM")) {

            this.theItem = (DynamicAppsItem) i.getSerializableExtra("STATIC_APPS_ITEM");
        }
    }

    /**
     * Configures the UI so that it respects the static app's configuration
     */
    private void configureUi() {

        // Configure the style / colors for static app banner
        this.bannerContainer.setBackgroundColor(Utils.processBackgroundColor(this.theItem.getItemBannerBackgroundColor()));
        // The banner image comes from a drawable resource id stored in theItem.
        this.bannerImage.setImageResource(this.theItem.getItemStaticBannerId());

        this.mainViewSwitcher.setBackgroundColor(Utils.processBackgroundColor(this.theItem.getItemBackgroundColor()));

        // SRC_IN tints the spinner's drawable with the progress color and keeps its shape.
        this.progress.getIndeterminateDrawable().setColorFilter(Utils.processBackgroundColor(this.theItem.getItemProgressColor()), PorterDuff.Mode.SRC_IN);

        // Set a content description for the Banner main image
        String bannerDesc = String.format(this.getString(R.string.ac_svods_app_label), this.theItem.getItemTitle());
        this.bannerImage.setContentDescription(bannerDesc);

        // Add a content description to the Exit option, so that a screenreader can read it
        String exitDesc = this.getString(R.string.ac_svods_app_back_label);
        this.exitAppOption.setContentDescription(exitDesc);

        this.showsTopBarContainer.setBackgroundColor(Utils.processBackgroundColor(this.theItem.getItemGridTopBarBackgroundColor()));
        // The grid top bar starts hidden; openItemSeeMore and onNavigationDetailBack make it
        // visible.
        Utils.toggleViewVisibility(this.showsTopBarContainer, View.GONE);
        this.showsTitle.setTextColor(Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()));
        this.showsTitle.setText(this.getString(R.string.svods_series_label));

        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.ico_arrow_left);
        // Multiplying by zero and adding the text color gives every pixel that color's RGB.
        backArrow.setColorFilter(new LightingColorFilter(Color.TRANSPARENT, Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor())));
    }

    private void setSelectors() {

        // Each button gets a selector from a theme color and transparent at full alpha (255): the
        // banner button uses the top bar background, the top bar arrow uses the top bar text
        // color.
        View[] views = {this.exitAppOption};

        for (View imageSelector: views) {

            imageSelector.setBackground(Utils.makeBaseTransparentSelector(Utils.processBackgroundColor(this.theItem.getItemGridTopBarBackgroundColor()), Color.TRANSPARENT, 255));
        }

        this.showsBackOption.setBackground(Utils.makeBaseTransparentSelector(Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()), Color.TRANSPARENT, 255));
    }

    /**
     * Loads the DynamicApp detail fragment
     * @param itemData The Item that was selected by the user
     */
    private void goToStaticAppTvShowDetail(DynamicAppsBlockItemData itemData) {

        if (!this.isFinishing()) {

            FragmentManager fm = this.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Intent intent = this.getIntent();

            // A content fragment that is still visible has its player paused before the show
            // detail is added over it.
            this.stopAppContentDetailPlayer();

            if (intent != null) {

                // Get our Fragment
                this.appShowDetails = new StaticAppsShowDetailsFragment();
                Bundle extra = new Bundle();

                // Add to the intent, the information to pass to our Detail
                extra.putParcelable("SHOW_DATA", itemData);
                // The show detail receives the item, the app id, this activity as its listener and
                // four colors from theItem.
                extra.putString("SHOW_APP_ID", this.appId);
                extra.putSerializable("SHOW_LISTENER", this);
                extra.putInt("SHOW_BAR_BACKGROUND_COLOR", Utils.processBackgroundColor(this.theItem.getItemGridTopBarBackgroundColor()));
                extra.putInt("SHOW_BAR_TEXT_COLOR", Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()));
                extra.putInt("SHOW_TITLE_TEXT_COLOR", Utils.processBackgroundColor(this.theItem.getItemProgressColor()));
                extra.putInt("SHOW_BACKGROUND_COLOR", Utils.processBackgroundColor(this.theItem.getItemBackgroundColor()));

                // Make the desired values to be loaded by the Fragment
                this.appShowDetails.setArguments(extra);

                // Push the Fragment to the screen, setting a backstack instance, to enable the Navigator
                transaction.addToBackStack("show_details");
                // The fragment is added, not replaced, in flStaticAppFragmentContainer.
                // commitAllowingStateLoss lets the commit run even after the state was saved, at
                // the cost of losing it if that state is restored.
                transaction.add(R.id.flStaticAppFragmentContainer, this.appShowDetails, "StaticAppShowDetails").show(this.appShowDetails).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Loads the DynamicApp VOD Content detail
     *
     * @param itemData The Item that was selected by the user
     */
    private void goToStaticAppContent(DynamicAppsBlockItemData itemData) {

        if (!this.isFinishing()) {

            // With an active cast session the item goes to the receiver instead of opening a
            // fragment.
            if (super.isCastConnected()) {

                this.playCast(itemData);

            } else {

                FragmentManager fm = this.getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Intent intent = this.getIntent();

                this.stopAppContentDetailPlayer();

                if (intent != null) {

                    // Get our Fragment
                    this.appShowContent = new StaticAppsContentFragment();
                    Bundle extra = new Bundle();

                    // Add to the intent, the information to pass to our Detail
                    extra.putParcelable("DETAIL_DATA", itemData);
                    extra.putString("DETAIL_APP_ID", this.appId);
                    // The package id comes from theItem; mediaroomId stays null unless
                    // setMediaroomId was called.
                    extra.putString("DETAIL_PACKAGE_ID", this.theItem.getItemPackId());
                    extra.putString("DETAIL_MEDIAROOM_ID", this.mediaroomId);
                    // The content bar takes the progress color as its background, while the show
                    // detail bar takes the top bar background color.
                    extra.putInt("DETAIL_BAR_BACKGROUND_COLOR", Utils.processBackgroundColor(this.theItem.getItemProgressColor()));
                    extra.putInt("DETAIL_BAR_TEXT_COLOR", Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()));
                    extra.putInt("DETAIL_TEXT_COLOR", Utils.processBackgroundColor(this.theItem.getItemGridTopBarTextColor()));
                    extra.putInt("DETAIL_BACKGROUND_COLOR", Utils.processBackgroundColor(this.theItem.getItemBackgroundColor()));
                    extra.putInt("DETAIL_SUBS_BUTTON_COLOR", Utils.processBackgroundColor(this.theItem.getItemProgressColor()));

                    // Make the desired values to be loaded by the Fragment
                    this.appShowContent.setArguments(extra);

                    // Push the Fragment to the screen, setting a backstack instance, to enable the Navigator
                    transaction.addToBackStack("show_content");
                    transaction.add(R.id.flStaticAppFragmentContainer, this.appShowContent, "StaticAppsContentDetail").show(this.appShowContent).commitAllowingStateLoss();
                }
            }
        }
    }
    /**
     * Handles the back navigation, either exiting the static app or closing the screen currently shown
     *
     * @param fromBanner true to exit the static app directly
     */
    private void exitStaticApp(boolean fromBanner) {

        // The banner button leaves directly, whatever fragment or grid is open.
        if (fromBanner) {

            this.executeExit();

        } else {

            // Check which Fragments are loaded and validate that none are in the front
            FragmentManager fm = this.getSupportFragmentManager();

            // With no fragment in front, the see-more grid is closed if its top bar is showing;
            // otherwise the app is left.
            if (this.checkFragmentsStateExit()) {

                if (this.showsTopBarContainer.getVisibility() == View.VISIBLE) {

                    Utils.toggleViewsVisibility(Arrays.asList(this.showsTopBarContainer, this.staticAppGrid), View.GONE);
                    Utils.toggleViewVisibility(this.staticAppList, View.VISIBLE);

                    // Pops the 1 pushed by openItemSeeMore.
                    this.navigationStack.pop();

                } else {

                    this.executeExit();
                }

            } else if (fm != null) {

                // A visible fragment is closed through its own exitFragment; once the fragment
                // back stack empties, the listener from bindDynamicAppsListeners reloads
                // bookmarks.
                this.executeExitFragment();
            }
        }
    }

    /**
     * @return Returns true if neither the Details nor the Content fragment is visible
     */
    private boolean checkFragmentsStateExit() {

        // The content fragment is checked before the details one; either being visible makes the
        // result false.
        CustomFragment[] fragments = {this.appShowContent, this.appShowDetails};

        for (CustomFragment fragment: fragments) {

            if (this.checkFragmentStateExit(fragment)) {

                return false;
            }
        }

        return true;
    }

    private boolean checkFragmentStateExit(Fragment fragment) {

        // A fragment that was never created counts as not visible.
        return fragment != null && fragment.isVisible();
    }

    /**
     * Stops the Vod Content Player instance if it is currently loaded
     */
    private void stopAppContentDetailPlayer() {

        // Pauses only a content fragment that is visible; a hidden or missing one is left alone.
        if (this.checkFragmentStateExit(this.appShowContent)) {

            this.appShowContent.pausePlayer();
        }
    }

    /**
     * Reloads only bookmarks. Once the first three replies are counted, taskCounter is already at
     * least 3, so this reply rebuilds the lists at once from the kept shows.
     */
    private void refreshBookmarks() {

        (new GetStaticAppsBookmarksTask(this.getService(), this, this, this.splunkParams, this.appId)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void executeExitFragment() {

        Fragment[] fragments = {this.appShowContent, this.appShowDetails};

        // Closes only the first visible fragment, content before details.
        for (Fragment fragment: fragments) {

            if (this.checkFragmentStateExit(fragment)) {

                if (fragment instanceof StaticAppsContentFragment) {

                    ((StaticAppsContentFragment) fragment).exitFragment();
                    break;

                } else if (fragment instanceof StaticAppsShowDetailsFragment) {

                    ((StaticAppsShowDetailsFragment) fragment).exitFragment();
                    break;
                }
            }
        }
    }

    /**
     * Performs a brute-force exit
     */
    private void executeExit() {

        // Exit the DynamicApps views
        Intent detailIntent = new Intent(this, DynamicAppsActivity.class);
        // Starts DynamicAppsActivity with a slide to the right, then finishes this activity.
        this.startActivity(detailIntent);
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        this.finish();
    }

    /**
     * Method that obtains and adds an item to the Chromecast
     *
     * @param itemData The detail item the user selected
     */
    private void playCast(DynamicAppsBlockItemData itemData) {

        // Casting starts from the bookmarked position. assetId comes from the first asset info of
        // the episode details, so the item must be a bookmark episode with at least one asset.
        int episodePosition = itemData.getWatchedTime();
        String assetSS = this.getTvNetVoz().getConfiguration().getStaticAppsLinkSS();
        String assetId = ((StaticAppsAssetInfo) itemData.getEpisodeDetails().getAssetInfo().get(0)).getAssetId();
        // Positional arguments: type "svod", stream link, asset id, package id, start position,
        // wide poster and title; the remaining arguments are empty strings.
        CastObjectItem castDataObject = new CastObjectItem(
                "svod",
                assetSS,
                assetId,
                "",
                this.theItem.getItemPackId(),
                "",
                "",
                "",
                "",
                String.valueOf(episodePosition),
                itemData.getEpisodeDetails().getPosterWideUrl(),
                itemData.getTitle(),
                "");

        this.sendCastMessage(castDataObject);
    }

    private void onNavigationDetailBack() {

        // Removes the 2 pushed by openItemDetails and restores the level beneath. Example: [2,1,0]
        // becomes [1,0] and the grid with its top bar reappears, while [2,0] becomes [0] and
        // checkBookmarksUi picks list or grid.
        this.navigationStack.pop();

        if (1 == this.navigationStack.peek()) {

            // Show the TopBar and RecyclerGrid
            Utils.toggleViewsVisibility(Arrays.asList(this.showsTopBarContainer, this.staticAppGrid), View.VISIBLE);
            Utils.toggleViewVisibility(this.staticAppList, View.GONE);

        } else if (this.navigationStack.peek() == 0) {

            this.checkBookmarksUi();
        }
    }

    private void onNavigationSeeMoreBack() {

        // Removes the grid level, so [1,0] becomes [0] and the main view is chosen by whether
        // bookmarks exist.
        this.navigationStack.pop();

        if (this.navigationStack.peek() == 0) {

            this.checkBookmarksUi();
        }
    }

    /**
     * Returns this so calls can be chained; the value reaches only the content fragment arguments.
     */
    public StaticAppActivity setMediaroomId(String mediaroomId) {

        this.mediaroomId = mediaroomId;

        return this;
    }
}
