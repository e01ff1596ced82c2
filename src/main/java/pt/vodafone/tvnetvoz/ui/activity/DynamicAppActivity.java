/*
 * Hosts one configurable content app: it reads an AppConfig from the launching intent, styles the
 * screen with its colours, loads the package detail and the content blocks in the background, and
 * lists the blocks in a vertical RecyclerView once both have arrived. Background tasks report back
 * through handleResult, which dispatches on the result's runtime type and increments taskCounter
 * so showContentIfReady can swap the loading view for the list. User actions come back through the
 * listener methods and open detail, shows, see-more, search, subscription or video fragments, each
 * given the app's colours in its arguments. packageDetail, set by the package-detail result,
 * decides search, playback and subscription behaviour, and selectedItem carries the chosen item
 * from a play request to the video-detail result that opens the player.
 */
package pt.vodafone.tvnetvoz.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.b.a.ab;
import com.b.a.x;
import com.b.a.y;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.ItemType;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.ViewType;
import pt.vodafone.tvnetvoz.base.items.ClickableItem;
import pt.vodafone.tvnetvoz.base.listeners.BlockListener;
import pt.vodafone.tvnetvoz.base.listeners.DetailListener;
import pt.vodafone.tvnetvoz.base.listeners.ItemListener;
import pt.vodafone.tvnetvoz.base.listeners.PlayerListener;
import pt.vodafone.tvnetvoz.base.listeners.SearchListener;
import pt.vodafone.tvnetvoz.base.listeners.SubscriptionListener;
import pt.vodafone.tvnetvoz.base.tasks.BaseTask.TaskResultListener;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.TaskResult;
import pt.vodafone.tvnetvoz.helpers.adapters.BlockItemAdapter;
import pt.vodafone.tvnetvoz.helpers.entities.AppConfig;
import pt.vodafone.tvnetvoz.helpers.entities.BlockItem;
import pt.vodafone.tvnetvoz.helpers.entities.ElementStyle;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlock;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetail;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetailData;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetailSubscriberGroups;
import pt.vodafone.tvnetvoz.model.Package;
import pt.vodafone.tvnetvoz.model.PackageDetail;
import pt.vodafone.tvnetvoz.network.tasks.AppLoadTask;
import pt.vodafone.tvnetvoz.network.tasks.PackageDetailTask;
import pt.vodafone.tvnetvoz.network.tasks.VodDetailTask;
import pt.vodafone.tvnetvoz.ui.fragments.base.BaseFragment;
import pt.vodafone.tvnetvoz.ui.fragments.details.DetailFragment;
import pt.vodafone.tvnetvoz.ui.fragments.details.PackageDetailFragment;
import pt.vodafone.tvnetvoz.ui.fragments.lists.SearchResultsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.lists.SeeMoreFragment;
import pt.vodafone.tvnetvoz.ui.fragments.lists.ShowsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.player.VideoFragment;
import pt.vodafone.tvnetvoz.utils.ColorUtils;

/**
 * The activity acts as listener for its own tasks and fragments, and is passed into fragment
 * arguments with putSerializable, so it must be Serializable; Java serialization skips transient
 * fields, which is why the view, data and fragment fields below are marked transient.
 */
public class DynamicAppActivity extends DynamicAppBaseActivity implements View.OnClickListener,
        TaskResultListener, SubscriptionListener, DetailListener, BlockListener, SearchListener, ItemListener,
        PlayerListener {

    /**
     * Holds a default AppConfig unless the intent carries a DYNAMIC_APPS_ITEM extra; every colour,
     * id and image address used by this screen comes from it.
     */
    private transient AppConfig appConfig;
    /**
     * Rows shown in categoriesList, rebuilt from scratch on each successful block result.
     */
    private transient List<BlockItem> blockItems;
    /**
     * Raw block list from the last block result, banner blocks included; findElementByBlockName
     * searches it to turn a block name into a block id.
     */
    private transient List<DynamicAppsBlockData> blockDataList = new ArrayList<>();
    /**
     * Stays null until a successful package-detail result arrives; search, block building and the
     * subscription checks all read it.
     */
    private transient Package packageDetail;
    /**
     * Set by a play or watch request just before VodDetailTask starts, and read back when that
     * task's DynamicAppsVodDetail result opens the player.
     */
    private transient DynamicAppsBlockItemData selectedItem;

    /**
     * Taken from the application in onCreate and handed to every background task; cleared in
     * onDestroy.
     */
    private transient Activity currentActivity;

    private transient ViewSwitcher viewSwitcher;
    private transient RecyclerView categoriesList;
    private transient ProgressBar progressBar;
    private transient ImageView backgroundImage;

    /**
     * These fragment fields are package-private so the static isAnyFragmentVisible can read them;
     * each holds only the most recently created instance of its kind.
     */
    transient PackageDetailFragment subscriptionFragment;
    transient SeeMoreFragment seeMoreFragment;
    transient SearchResultsFragment searchFragment;
    transient DetailFragment detailFragment;
    transient VideoFragment videoFragment;

    private transient LoginChangeReceiver loginReceiver;

    /**
     * Session bundle created once in onCreate and shared by all background tasks started here.
     */
    transient Bundle sessionBundle;

    /**
     * Block colours cached by openShowsFragment when it finds a style; showSeeMore reuses them
     * when its own lookup fails, and they stay 0 until a style has been found.
     */
    private int textColor;
    private int elementColor;
    private int seeMoreColor;

    /**
     * Set in onRestart so that onStart after a restart does not load the app again.
     */
    private boolean restarted = false;
    /**
     * Counts successful package-detail and block results; showContentIfReady reveals the list when
     * it reaches 2.
     */
    private int taskCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before the window's content is added, so both window
        // settings come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setScreenName("AppMoviesAndShows");

        sessionBundle = createBundle("");

        Intent appIntent = getIntent();

        appConfig = new AppConfig();

        if (appIntent != null) {
            // Without this extra the screen keeps the default AppConfig created just above.
            if (appIntent.hasExtra("DYNAMIC_APPS_ITEM")) {
                appConfig = (AppConfig) appIntent.getSerializableExtra("DYNAMIC_APPS_ITEM");
            }
        }

        TvNetVoz application = (TvNetVoz) getApplication();

        currentActivity = application.getCurrentActivity();

        // The receiver is registered here and unregistered in onDestroy, so the pair spans the
        // activity's whole lifetime.
        if (loginReceiver == null) {
            loginReceiver = new DynamicAppLoginChangeReceiver(this);
            loginReceiver.register(this);
        }

        // bindViews runs before the lookups below; bannerImage, backButton and searchButton, used
        // further down, are inherited fields.
        super.bindViews();

        viewSwitcher = (ViewSwitcher) findViewById(R.id.vsDynamicAppActivity);
        categoriesList = (RecyclerView) findViewById(R.id.rvDynamicAppCategories);
        backgroundImage = (ImageView) findViewById(R.id.ivDynamicAppBackgroundImage);
        progressBar = (ProgressBar) findViewById(R.id.pbDynamicAppActivity);

        ab picassoLoader = ColorUtils.getImageLoader(this);

        super.setupBanner(appConfig, picassoLoader);

        viewSwitcher.setBackgroundColor(toArgb(appConfig.getBackgroundColor()));

        // The background image is fetched only when a URL is configured; otherwise the solid
        // background colour set on viewSwitcher shows.
        if (appConfig.getBackgroundImageUrl() != null) {
            picassoLoader.a(appConfig.getBackgroundImageUrl()).a(y.NO_CACHE).a(x.NO_CACHE).a(backgroundImage);
        }

        // SRC_IN tints the spinner with the progress colour while keeping the drawable's own shape
        // and transparency.
        progressBar.getIndeterminateDrawable().setColorFilter(toArgb(appConfig.getProgressColor()),
                PorterDuff.Mode.SRC_IN);

        String bannerDescription = getString(R.string.ac_svods_app_label, appConfig.getName());
        bannerImage.setContentDescription(bannerDescription);
        String backDescription = getString(R.string.ac_svods_app_back_label);
        backButton.setContentDescription(backDescription);
        searchButton.setContentDescription(getString(R.string.ac_home_menu_search_description));

        super.setClickListeners();
        super.setupHeader(appConfig);

        // Any rows already held are pushed to the current adapter and cleared; otherwise an empty
        // list is created, so blockItems is never null after onCreate.
        if (blockItems != null && !blockItems.isEmpty()) {
            BlockItemAdapter adapter = (BlockItemAdapter) categoriesList.getAdapter();
            adapter.updateItems(blockItems);
            blockItems.clear();
        } else {
            blockItems = new ArrayList<>();
        }

        // The adapter starts empty; handleResult fills it through setItems once the blocks arrive.
        BlockItemAdapter adapter = new BlockItemAdapter(this, this);
        adapter.setViewType(ViewType.DYNAMIC_APP_BLOCK_TYPE);
        categoriesList.setAdapter(adapter);
        new StringBuilder().append(getClass().getSimpleName()).append("::Adapter set!");
        categoriesList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        categoriesList.a(1);
        categoriesList.b();
        new StringBuilder().append(getClass().getSimpleName()).append("::LayoutManager set!");
    }

    @Override
    public void onStart() {
        super.onStart();

        // On the first start child 0, the loading view, is shown and AppLoadTask runs on the
        // thread pool; its results come back through handleResult.
        if (!restarted) {
            viewSwitcher.setDisplayedChild(0);
            new AppLoadTask(this, currentActivity, sessionBundle, appConfig.getPackageId())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onBackPressed() {
        // The video fragment lives in its own container, so finding one there means playback is on
        // screen and it handles back itself instead of the normal back step.
        Fragment videoFragment = getFragmentManager().findFragmentById(R.id.flDynamicAppVideoFragment);

        if (videoFragment instanceof VideoFragment) {
            ((VideoFragment) videoFragment).handleBackPressed(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and dropping the references stops login changes and the stored activity
        // from reaching a destroyed screen.
        if (loginReceiver != null) {
            loginReceiver.unregister();
        }
        loginReceiver = null;
        currentActivity = null;

        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Only the flag is set here; onStart reads it right after and skips reloading content that
        // is already shown.
        restarted = true;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onClick(View clickedView) {
        // The search panel opens only after packageDetail has loaded, because showSearchResults
        // later reads its subscription flag; any other click goes to the base class.
        if (clickedView.getId() == R.id.ibDynamicAppBannerSearchOption && packageDetail != null) {
            super.showSearchPanel(this, appConfig);
        } else {
            super.onClick(clickedView);
        }
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent motionEvent) {
        // Same gate as onClick for the search button; the back button is always handled with the
        // app's config, and other views fall through to the base handler.
        if (touchedView.getId() == R.id.ibDynamicAppBannerSearchOption && packageDetail != null) {
            return super.handleTouch(touchedView, motionEvent, appConfig);
        } else if (touchedView.getId() == R.id.ibDynamicAppBannerBackOption) {
            return super.handleTouch(touchedView, motionEvent, appConfig);
        } else {
            return super.onTouch(touchedView, motionEvent);
        }
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public final void onItemClick(ClickableItem clickableItem) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onItemClick().");
    }

    @Override
    public final void handleError(Object taskError) {
        // A missing error message falls back to the app's default error string, so the user always
        // sees some warning.
        TaskResult error = (TaskResult) taskError;

        if (error.getErrorMessage() != null) {
            super.showWarningToast(error.getErrorMessage());
        } else {
            Resources resources = getResources();
            super.showWarningToast(resources.getString(R.string.global_default_error_msg));
        }
    }

    @Override
    public final void handleResult(Object taskResult, Object resultData) {
        TaskResult result = (TaskResult) taskResult;

        // Results that arrive after the activity started finishing are dropped entirely, so no
        // fragments or views are touched on a closing screen.
        if (!isFinishing()) {
            if (resultData instanceof PackageDetail) {
                PackageDetail packageDetailResponse = (PackageDetail) resultData;
                boolean taskSuccessful = result.isSuccessful();

                // A successful package detail stores the package, starts PackageDetailTask for the
                // app's content and counts one step toward showing the screen.
                if (taskSuccessful && packageDetailResponse != null) {
                    packageDetail = packageDetailResponse.getPackageDetail();
                    new PackageDetailTask(this, currentActivity, sessionBundle, appConfig.getContentId(),
                            appConfig.getAppId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    taskCounter++;
                    showContentIfReady();
                }
            } else if (resultData instanceof DynamicAppsBlock) {
                DynamicAppsBlock dynamicAppsBlockResponse = (DynamicAppsBlock) resultData;
                boolean taskSuccessful = result.isSuccessful();

                // A successful block result rebuilds every row; failed or empty responses leave
                // the list and taskCounter unchanged.
                if (taskSuccessful && dynamicAppsBlockResponse != null) {
                    List<DynamicAppsBlockData> blockDataList = dynamicAppsBlockResponse.getDynamicAppsBlockData();
                    List<BlockItem> blockItems = new ArrayList<>();
                    // The full list, banner entries included, is kept for findElementByBlockName.
                    this.blockDataList = blockDataList;
                    for (DynamicAppsBlockData blockData : blockDataList) {
                        // The comparison ignores case, so blocks named banner, Banner or BANNER
                        // all get no row.
                        if ("banner".compareToIgnoreCase(blockData.getName()) == 0) {
                            continue;
                        }
                        // Rows are built only when packageDetail is already set; if blocks arrive
                        // before it, every block is skipped and the list stays empty.
                        if (packageDetail != null) {
                            BlockItem blockItem = new BlockItem();
                            blockItem.setViewType(blockItem.getViewType());
                            blockItem.setName(blockData.getName());
                            blockItem.setAppBlock(blockData.getAppBlock());
                            // Per-block text, element and see-more colours come from the style
                            // whose id equals the block's id; without a match those three stay at
                            // the BlockItem defaults.
                            ElementStyle elementStyle = findElementById(blockData.getId());
                            if (elementStyle != null) {
                                blockItem.setTextColor(toArgb(elementStyle.getTextColor()));
                                blockItem.setElementColor(toArgb(elementStyle.getElementColor()));
                                blockItem.setSeeMoreColor(toArgb(elementStyle.getSeeMoreColor()));
                            }
                            blockItem.setBackgroundColor(toArgb(appConfig.getBackgroundColor()));
                            blockItem.setFocusBackgroundColor(toArgb(appConfig.getFocusButtonBackgroundColor()));
                            blockItem.setButtonBackgroundColor(toArgb(appConfig.getButtonBackgroundColor()));
                            blockItem.setPlayFocusColor(toArgb(appConfig.getBlockBarTextColor()));
                            blockItem.setBarBackgroundColor(toArgb(appConfig.getBlockBarBackgroundColor()));
                            // The subscription state is copied into the row when it is built.
                            blockItem.setSubscribed(packageDetail.isSubscribed());
                            blockItem.setItemType(blockData.getType());
                            blockItem.setListener(this);
                            blockItem.setFocusable(true);
                            blockItem.setClickable(true);
                            blockItem.setSelectable(true);
                            blockItem.setPosition(0);
                            blockItems.add(blockItem);
                        }
                    }

                    this.blockItems = blockItems;
                    BlockItemAdapter blockItemAdapter = (BlockItemAdapter) categoriesList.getAdapter();
                    // The list's accessibility description includes the app name and the number of
                    // rows actually built, so skipped banner blocks are not counted.
                    String contentDescription = getString(R.string.ac_svods_item_list_label, appConfig.getName(),
                            this.blockItems.size());
                    categoriesList.setContentDescription(contentDescription);
                    blockItemAdapter.setItems(this.blockItems);

                    taskCounter++;
                    showContentIfReady();
                }
            } else if (resultData instanceof DynamicAppsVodDetail) {
                DynamicAppsVodDetail dynamicAppsVodDetailResponse = (DynamicAppsVodDetail) resultData;
                boolean taskSuccessful = result.isSuccessful();

                if (taskSuccessful && dynamicAppsVodDetailResponse != null) {
                    DynamicAppsVodDetailData vodDetailData = dynamicAppsVodDetailResponse.getDynamicAppsVodDetailData();

                    // Only the first subscriber group's asset id is used; with no groups the
                    // request ends quietly and no player opens.
                    if (!vodDetailData.getDynamicAppsVodDetailSubscriberGroups().isEmpty()) {
                        List<DynamicAppsVodDetailSubscriberGroups> vodSubscriberGroups = vodDetailData.getDynamicAppsVodDetailSubscriberGroups();
                        String vodAssetId = vodSubscriberGroups.get(0).getAssetId();
                        openVideoPlayer(selectedItem, vodAssetId);
                    }
                }
            } else {
                new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
            }
        }
    }

    @Override
    public final void onTaskFailed(String message) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFailed().");
    }

    @Override
    public final void onDetailRequested(DynamicAppsBlockItemData blockItemData, String assetId) {
        if (blockItemData != null && !isFinishing()) {
            // Detail type is compared to the show type ignoring case; shows open a ShowsFragment,
            // every other type opens a detail fragment marked as not coming from the player.
            boolean isShowType = ItemType.SHOW_TYPE.getValue().compareToIgnoreCase(blockItemData.getDetailType()) == 0;
            if (!isShowType) {
                openDetailFragment(blockItemData, false);
            } else {
                openShowsFragment(blockItemData, assetId);
            }
        }
    }

    @Override
    public final void onPlayRequested(DynamicAppsBlockItemData blockItemData, String assetId) {
        if (blockItemData != null && !isFinishing()) {
            boolean isShowType = ItemType.SHOW_TYPE.getValue().compareToIgnoreCase(blockItemData.getDetailType()) == 0;
            if (!isShowType) {
                // A subscribed package starts a video-detail lookup whose result opens the player;
                // otherwise the subscription screen is shown.
                if (packageDetail.isSubscribed()) {
                    selectedItem = blockItemData;
                    // execute() runs this task on AsyncTask's default executor, unlike the loading
                    // tasks which use the thread pool.
                    new VodDetailTask(this, currentActivity, sessionBundle, ((TvNetVoz) getApplication()).getSessionToken(),
                            appConfig.getAppId(), blockItemData.getId()).execute();
                } else {
                    openSubscriptionFragment();
                }
            } else {
                openShowsFragment(blockItemData, assetId);
            }
        }
    }

    @Override
    public final void onWatchRequested(DynamicAppsBlockItemData blockItemData, String assetId) {
        // Follows the same path as onPlayRequested: non-show items play when subscribed or lead to
        // subscription, show items open the shows list.
        if (blockItemData != null && !isFinishing()) {
            boolean isShowType = ItemType.SHOW_TYPE.getValue().compareToIgnoreCase(blockItemData.getDetailType()) == 0;
            if (!isShowType) {
                if (packageDetail.isSubscribed()) {
                    selectedItem = blockItemData;
                    new VodDetailTask(this, currentActivity, sessionBundle, ((TvNetVoz) getApplication()).getSessionToken(),
                            appConfig.getAppId(), blockItemData.getId()).execute();
                } else {
                    openSubscriptionFragment();
                }
            } else {
                openShowsFragment(blockItemData, assetId);
            }
        }
    }

    // The content is shown once both the package detail and the blocks have been loaded.
    private void showContentIfReady() {
        new StringBuilder().append(getClass().getSimpleName()).append("::DynamicApp task counter at ").append(taskCounter);

        // Only the exact count 2, one package-detail and one block result, reveals the list; after
        // the package-detail result alone the count is 1 and the loading view stays.
        if (taskCounter == 2) {
            // showNext is called only while child 0 is displayed, so the switcher never moves past
            // the content child.
            if (viewSwitcher.getDisplayedChild() == 0) {
                viewSwitcher.showNext();
            }

            categoriesList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search over the configured styles; returns the first style whose id equals elementId,
     * or null when none matches.
     */
    private ElementStyle findElementById(String elementId) {
        ElementStyle foundElement = null;
        for (ElementStyle element : appConfig.getElementStyles()) {
            if (element.getId().equals(elementId)) {
                foundElement = element;
                break;
            }
        }
        return foundElement;
    }

    /**
     * Two-step lookup: the first block whose name matches exactly (case-sensitive) gives a block
     * id, which findElementById turns into a style; null when no block or no style matches.
     */
    private ElementStyle findElementByBlockName(String blockName) {
        ElementStyle foundElement = null;
        for (DynamicAppsBlockData blockData : blockDataList) {
            if (blockData.getName().equals(blockName)) {
                String elementId = blockData.getId();
                foundElement = findElementById(elementId);
                break;
            }
        }
        return foundElement;
    }

    /**
     * isFromPlayer is stored as FROM_PLAYER, telling the fragment whether it was opened from the
     * player via onItemSelected or from a list via onDetailRequested.
     */
    private void openDetailFragment(DynamicAppsBlockItemData blockItemData, boolean isFromPlayer) {
        if (!isFinishing()) {
            FragmentManager detailFragmentManager = getFragmentManager();
            FragmentTransaction detailFragmentTransaction = detailFragmentManager.beginTransaction();
            Intent appIntent = getIntent();

            // The fragment is added only when a transaction and the launching intent are both
            // present; otherwise the request is silently ignored.
            if (detailFragmentTransaction != null && appIntent != null) {
                detailFragment = new DetailFragment();
                Bundle args = new Bundle();
                args.putInt("APP_ID", appConfig.getAppId());
                args.putParcelable("ITEM", blockItemData);
                args.putParcelable("PACKAGE_DETAIL", packageDetail);
                args.putInt("BAR_BACKGROUND_COLOR", toArgb(appConfig.getBarBackgroundColor()));
                args.putInt("BAR_TEXT_COLOR", toArgb(appConfig.getBarTextColor()));
                args.putInt("TEXT_COLOR", toArgb(appConfig.getTextColor()));
                args.putInt("BACKGROUND_COLOR", toArgb(appConfig.getDetailBackgroundColor()));
                args.putInt("BUTTON_BACKGROUND_COLOR", toArgb(appConfig.getButtonBackgroundColor()));
                args.putInt("FOCUS_BUTTON_BACKGROUND_COLOR", toArgb(appConfig.getFocusButtonBackgroundColor()));
                args.putInt("BUTTON_TEXT_COLOR", toArgb(appConfig.getButtonTextColor()));
                args.putInt("FOCUS_BUTTON_TEXT_COLOR", toArgb(appConfig.getFocusButtonTextColor()));
                args.putBoolean("FROM_PLAYER", isFromPlayer);
                // The activity itself is passed as the detail listener, so the fragment's requests
                // come back to onPlayRequested and the other DetailListener methods.
                args.putSerializable("DETAIL_LISTENER", this);
                detailFragment.setArguments(args);
                // The back-stack entry lets the back key remove this detail fragment and return to
                // the list underneath.
                detailFragmentTransaction.addToBackStack("details");
                detailFragmentTransaction.add(R.id.flDynamicAppFragmentContainer, detailFragment,
                        "DynamicAppDetailFragment").show(detailFragment).commit();
            }
        }
    }

    /**
     * Unlike the other screens, this one replaces whatever occupies the fragment container instead
     * of being added on top of it.
     */
    private void openSubscriptionFragment() {
        subscriptionFragment = new PackageDetailFragment();
        Bundle subscriptionArgs = new Bundle();
        subscriptionArgs.putParcelable("PACKAGE_DETAIL", packageDetail);
        // The package image address is formed by appending the app's package id to a fixed
        // address.
        subscriptionArgs.putString("APP_IMAGE_URL",
                "http://images.tv.example/ott/imgs?action=icon_package_selfcarewidget&pkgid=" + appConfig.getPackageId());
        subscriptionArgs.putInt("BAR_BACKGROUND_COLOR", toArgb(appConfig.getBarBackgroundColor()));
        subscriptionArgs.putInt("BAR_TEXT_COLOR", toArgb(appConfig.getBarTextColor()));
        subscriptionArgs.putInt("TEXT_COLOR", toArgb(appConfig.getTextColor()));
        subscriptionArgs.putInt("BACKGROUND_COLOR", toArgb(appConfig.getDetailBackgroundColor()));
        subscriptionArgs.putInt("BUTTON_BACKGROUND_COLOR", toArgb(appConfig.getButtonBackgroundColor()));
        subscriptionArgs.putInt("FOCUS_BUTTON_BACKGROUND_COLOR", toArgb(appConfig.getFocusButtonBackgroundColor()));
        subscriptionArgs.putInt("BUTTON_TEXT_COLOR", toArgb(appConfig.getButtonTextColor()));
        subscriptionArgs.putInt("FOCUS_BUTTON_TEXT_COLOR", toArgb(appConfig.getFocusButtonTextColor()));
        subscriptionArgs.putInt("PROGRESS_COLOR", toArgb(appConfig.getProgressColor()));
        // The activity is the subscription listener, so onSubscribed marks the package as
        // subscribed when the fragment reports success.
        subscriptionArgs.putSerializable("SUBSCRIPTION_LISTENER", this);
        subscriptionFragment.setArguments(subscriptionArgs);

        PackageDetailFragment packageDetailFragment = subscriptionFragment;
        FragmentManager fragmentManager = getFragmentManager();

        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragmentTransaction != null) {
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.flDynamicAppFragmentContainer, packageDetailFragment,
                        "detail_frag_trans_tag").show(packageDetailFragment).commit();
            }
        }
    }

    private void openVideoPlayer(DynamicAppsBlockItemData blockItemData, String assetId) {
        // Runs when a video-detail result arrives or on onPlayItem; the player goes into the
        // separate video container that onBackPressed checks.
        FragmentManager vodVideoFragmentManager = getFragmentManager();
        FragmentTransaction vodVideoFragmentTransaction = vodVideoFragmentManager.beginTransaction();
        vodVideoFragmentTransaction.addToBackStack("vodVideo");
        videoFragment = new VideoFragment();
        Bundle videoFragmentBundle = new Bundle();
        videoFragmentBundle.putString("video_title", blockItemData.getTitle());
        videoFragmentBundle.putString("package_id", packageDetail.getId());
        videoFragmentBundle.putString("video_id", assetId);
        videoFragmentBundle.putString("context_name", "DYNAMIC_APPS");
        // The item's watched time becomes the bookmark the player starts from.
        videoFragmentBundle.putInt("bookmark_time", blockItemData.getWatchedTime());
        videoFragmentBundle.putParcelable("ITEM", blockItemData);
        videoFragmentBundle.putInt("BAR_BACKGROUND_COLOR", toArgb(appConfig.getBarBackgroundColor()));
        videoFragmentBundle.putInt("BAR_TEXT_COLOR", toArgb(appConfig.getBarTextColor()));
        videoFragmentBundle.putInt("TEXT_COLOR", toArgb(appConfig.getTextColor()));
        videoFragmentBundle.putInt("BACKGROUND_COLOR", toArgb(appConfig.getDetailBackgroundColor()));
        videoFragmentBundle.putInt("BUTTON_BACKGROUND_COLOR", toArgb(appConfig.getButtonBackgroundColor()));
        videoFragmentBundle.putInt("FOCUS_BUTTON_BACKGROUND_COLOR", toArgb(appConfig.getFocusButtonBackgroundColor()));
        videoFragmentBundle.putInt("BUTTON_TEXT_COLOR", toArgb(appConfig.getButtonTextColor()));
        videoFragmentBundle.putInt("FOCUS_BUTTON_TEXT_COLOR", toArgb(appConfig.getFocusButtonTextColor()));
        videoFragmentBundle.putSerializable("PLAYER_LISTENER", this);
        videoFragment.setArguments(videoFragmentBundle);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, where commit would throw, which matters because this can run from a task
        // result.
        vodVideoFragmentTransaction.add(R.id.flDynamicAppVideoFragment, videoFragment).commitAllowingStateLoss();
    }

    /**
     * blockName is used only to pick colours: first through findElementByBlockName, then by
     * matching a style's name directly.
     */
    private void openShowsFragment(DynamicAppsBlockItemData blockItemData, String blockName) {
        if (!isFinishing()) {
            FragmentManager showsFragmentManager = getFragmentManager();
            FragmentTransaction showsFragmentTransaction = showsFragmentManager.beginTransaction();
            Intent appIntent = getIntent();

            if (showsFragmentTransaction != null && appIntent != null) {
                ShowsFragment showsFragment = new ShowsFragment();
                Bundle showsArgs = new Bundle();
                showsArgs.putString("BLOCK_BACKGROUND_IMAGE", appConfig.getBackgroundImageUrl());
                showsArgs.putInt("SHOWS_APP_ID", appConfig.getAppId());
                showsArgs.putParcelable("SHOWS_ITEM", blockItemData);
                showsArgs.putParcelable("PACKAGE_DETAIL", packageDetail);
                // These list screens convert colours with ColorUtils.parseColor, while rows and
                // detail screens use toArgb.
                showsArgs.putInt("BLOCK_BAR_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBlockBarBackgroundColor()));
                showsArgs.putInt("BLOCK_BAR_TEXT_COLOR", ColorUtils.parseColor(appConfig.getBlockBarTextColor()));
                ElementStyle elementStyle = findElementByBlockName(blockName);
                // Whichever lookup finds a style also caches its three colours in the fields that
                // showSeeMore falls back to; if neither finds one, the BLOCK_TEXT, ELEMENT and
                // SEE_MORE colour keys are left out of the arguments.
                if (elementStyle != null) {
                    textColor = ColorUtils.parseColor(elementStyle.getTextColor());
                    showsArgs.putInt("BLOCK_TEXT_COLOR", textColor);
                    elementColor = ColorUtils.parseColor(elementStyle.getElementColor());
                    showsArgs.putInt("BLOCK_ELEMENT_COLOR", elementColor);
                    seeMoreColor = ColorUtils.parseColor(elementStyle.getSeeMoreColor());
                    showsArgs.putInt("BLOCK_SEE_MORE_COLOR", seeMoreColor);
                } else {
                    for (ElementStyle element : appConfig.getElementStyles()) {
                        if (blockName.equals(element.getName())) {
                            textColor = ColorUtils.parseColor(element.getTextColor());
                            showsArgs.putInt("BLOCK_TEXT_COLOR", textColor);
                            elementColor = ColorUtils.parseColor(element.getElementColor());
                            showsArgs.putInt("BLOCK_ELEMENT_COLOR", elementColor);
                            seeMoreColor = ColorUtils.parseColor(element.getSeeMoreColor());
                            showsArgs.putInt("BLOCK_SEE_MORE_COLOR", seeMoreColor);
                            break;
                        }
                    }
                }
                showsArgs.putInt("BLOCK_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBackgroundColor()));
                showsArgs.putInt("PLAY_FOCUS_COLOR", ColorUtils.parseColor(appConfig.getBlockBarTextColor()));
                showsArgs.putInt("PLAY_FOCUS_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBlockBarBackgroundColor()));
                showsFragment.setArguments(showsArgs);
                // Added on top of the list container with its own back-stack entry, so back
                // returns to the block list.
                showsFragmentTransaction.addToBackStack("shows");
                showsFragmentTransaction.add(R.id.flDynamicAppListContainer, showsFragment, "DynamicAppsShows").
                        show(showsFragment).commit();
            }
        }
    }

    @Override
    public final void onMessage(String message) {
        // Messages from fragments are shown as warning toasts, the same way task errors are.
        super.showWarningToast(message);
    }

    @Override
    public final void onTaskFailedWithData(Object taskError, Object vodData) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFailed().");
    }

    @Override
    public final void onTaskFinishedWithData(Object taskResult, Object resultData, Object errorData) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void showSeeMore(List<DynamicAppsBlockItem> blockData, BlockListener listener, DynamicAppsBlockType
            blockType, String blockName) {
        // Same guard as the other fragment openers: nothing happens while finishing or without a
        // transaction and launching intent.
        if (!isFinishing()) {
            FragmentManager seeMoreFragmentManager = getFragmentManager();
            FragmentTransaction seeMoreFragmentTransaction = seeMoreFragmentManager.beginTransaction();
            Intent appIntent = getIntent();

            if (seeMoreFragmentTransaction != null && appIntent != null) {
                seeMoreFragment = new SeeMoreFragment();
                Bundle args = new Bundle();
                // The cast requires the list passed in to be an ArrayList; any other List
                // implementation throws ClassCastException here.
                args.putSerializable("BLOCK_DATA", (ArrayList) blockData);
                args.putParcelable("PACKAGE_DETAIL", packageDetail);
                // The caller's own listener is forwarded, so item actions in the see-more list go
                // where the block's actions went.
                args.putSerializable("BLOCK_LISTENER", listener);
                args.putSerializable("BLOCK_ITEM_TYPE", blockType);
                args.putString("BLOCK_BACKGROUND_IMAGE", appConfig.getBackgroundImageUrl());
                args.putString("BLOCK_TITLE", blockName);
                args.putInt("BLOCK_BAR_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBlockBarBackgroundColor()));
                args.putInt("BLOCK_BAR_TEXT_COLOR", ColorUtils.parseColor(appConfig.getBlockBarTextColor()));
                ElementStyle elementStyle = findElementByBlockName(blockName);
                // Without a style for this block name, the colours cached by the last
                // openShowsFragment are used, which are 0 if no style was ever found.
                if (elementStyle != null) {
                    args.putInt("BLOCK_TEXT_COLOR", ColorUtils.parseColor(elementStyle.getTextColor()));
                    args.putInt("BLOCK_ELEMENT_COLOR", ColorUtils.parseColor(elementStyle.getElementColor()));
                    args.putInt("BLOCK_SEE_MORE_COLOR", ColorUtils.parseColor(elementStyle.getSeeMoreColor()));
                } else {
                    args.putInt("BLOCK_TEXT_COLOR", textColor);
                    args.putInt("BLOCK_ELEMENT_COLOR", elementColor);
                    args.putInt("BLOCK_SEE_MORE_COLOR", seeMoreColor);
                }
                args.putInt("BLOCK_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBackgroundColor()));
                args.putInt("PLAY_FOCUS_COLOR", ColorUtils.parseColor(appConfig.getBlockBarTextColor()));
                args.putInt("PLAY_FOCUS_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBlockBarBackgroundColor()));
                seeMoreFragment.setArguments(args);
                seeMoreFragmentTransaction.addToBackStack("see_more");
                seeMoreFragmentTransaction.add(R.id.flDynamicAppListContainer, seeMoreFragment, "DynamicAppsSeeMore")
                        .show(seeMoreFragment).commit();
            }
        }
    }

    @Override
    public final void onSearchDismissed(String searchQuery) {
    }

    @Override
    public final void showSearchResults(String query) {
        // The panel is refreshed before the results fragment is rebuilt.
        super.updateSearchPanel(appConfig);

        FragmentTransaction oldFragmentTransaction = getFragmentManager().beginTransaction();

        if (oldFragmentTransaction != null) {
            // The previous results fragment is removed in a separate transaction first, so each
            // new query shows exactly one results fragment in the list container.
            if (searchFragment != null) {
                oldFragmentTransaction.remove(searchFragment).commit();
            }
        }

        if (!isFinishing()) {
            FragmentManager searchFragmentManager = getFragmentManager();

            if (searchFragmentManager != null) {
                FragmentTransaction searchFragmentTransaction = searchFragmentManager.beginTransaction();
                Intent appIntent = getIntent();

                if (searchFragmentTransaction != null && appIntent != null) {
                    searchFragment = new SearchResultsFragment();
                    SearchResultsFragment searchFragment = this.searchFragment;
                    Bundle searchArgs = new Bundle();
                    searchArgs.putInt("SEARCH_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBackgroundColor()));
                    searchArgs.putInt("BLOCK_BAR_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBlockBarBackgroundColor()));
                    searchArgs.putInt("BLOCK_BAR_TEXT_COLOR", ColorUtils.parseColor(appConfig.getBlockBarTextColor()));
                    // Result colours come only from the style named posterlistsearch; without it
                    // the three block colour keys are left out.
                    for (ElementStyle element : appConfig.getElementStyles()) {
                        if ("posterlistsearch".equals(element.getName())) {
                            searchArgs.putInt("BLOCK_TEXT_COLOR", ColorUtils.parseColor(element.getTextColor()));
                            searchArgs.putInt("BLOCK_ELEMENT_COLOR", ColorUtils.parseColor(element.getElementColor()));
                            searchArgs.putInt("BLOCK_SEE_MORE_COLOR", ColorUtils.parseColor(element.getSeeMoreColor()));
                            break;
                        }
                    }
                    searchArgs.putInt("BLOCK_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBackgroundColor()));
                    searchArgs.putInt("PLAY_FOCUS_COLOR", ColorUtils.parseColor(appConfig.getBlockBarTextColor()));
                    searchArgs.putInt("PLAY_FOCUS_BACKGROUND_COLOR", ColorUtils.parseColor(appConfig.getBlockBarBackgroundColor()));
                    searchArgs.putString("SEARCH_BACKGROUND_IMAGE", appConfig.getBackgroundImageUrl());
                    searchArgs.putString("SEARCH_QUERY", query);
                    searchArgs.putInt("APP_ID", appConfig.getAppId());
                    // Reading packageDetail here relies on onClick opening the search panel only
                    // after it has been loaded.
                    searchArgs.putBoolean("IS_SUBSCRIBED", packageDetail.isSubscribed());
                    // The activity is the results listener, so picking a result comes back to the
                    // ItemListener and PlayerListener methods.
                    searchArgs.putSerializable("APP_LISTENER", this);
                    searchFragment.setArguments(searchArgs);
                    searchFragmentTransaction.addToBackStack("search_results");
                    searchFragmentTransaction.add(R.id.flDynamicAppListContainer, this.searchFragment,
                            "DynamicAppsSearchResults").show(this.searchFragment).commit();
                }
            }
        }
    }

    @Override
    public final void onPlayItem(DynamicAppsBlockItemData itemData, String assetId) {
        // The asset id is already known here, so a subscribed package opens the player directly
        // without a video-detail lookup.
        if (packageDetail.isSubscribed()) {
            openVideoPlayer(itemData, assetId);
        } else {
            openSubscriptionFragment();
        }
    }

    @Override
    public final void onErrorMessage(String message) {
        super.showWarningToast(message);
    }

    @Override
    public final void onItemSelected(DynamicAppsBlockItemData blockItemData) {
        // Items chosen from the player open the detail screen marked as coming from the player.
        if (blockItemData != null && !isFinishing()) {
            openDetailFragment(blockItemData, true);
        }
    }

    @Override
    public final void onSubscribed() {
        if (packageDetail != null) {
            // The flag is set from the string true, and later play, watch and search requests then
            // treat the package as subscribed.
            packageDetail.setSubscribed(Boolean.toString(true));
        }
    }

    // Whether any of the overlay fragments of the activity is currently visible.
    static boolean isAnyFragmentVisible(DynamicAppActivity activity) {
        // Checks the five overlay fragments held by the activity; the first non-null one that is
        // visible makes the answer true, and unset fields are skipped.
        BaseFragment[] fragments = {activity.searchFragment, activity.videoFragment, activity.subscriptionFragment,
                activity.detailFragment, activity.seeMoreFragment};
        for (int index = 0; index < 5; index++) {
            BaseFragment fragment = fragments[index];
            if (fragment != null && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
