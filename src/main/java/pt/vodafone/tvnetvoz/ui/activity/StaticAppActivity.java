/*
 * Runs a themed catalogue screen for one configured app. onStart fires three background tasks for
 * series, bookmarks and most-watched series. Each result reaches a task callback, which stores a
 * list and bumps a shared counter. Once the counter reaches three, checkTasksComplete reorders the
 * series, builds a two-block list and a poster grid, and flips the view switcher from its loading
 * child to the content. Taps open content, show, package or video fragments on the back stack,
 * each themed with colors from the AppConfig in the launch intent. A minute timer keeps the header
 * clock current between onResume and onPause.
 */
package pt.vodafone.tvnetvoz.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.ItemType;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.ViewType;
import pt.vodafone.tvnetvoz.base.items.ClickableItem;
import pt.vodafone.tvnetvoz.base.listeners.BlockListener;
import pt.vodafone.tvnetvoz.base.listeners.DetailListener;
import pt.vodafone.tvnetvoz.base.listeners.ItemListener;
import pt.vodafone.tvnetvoz.base.listeners.PlayerListener;
import pt.vodafone.tvnetvoz.base.listeners.SubscriptionListener;
import pt.vodafone.tvnetvoz.base.tasks.BaseTask;
import pt.vodafone.tvnetvoz.helpers.ConnectionChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.TaskResult;
import pt.vodafone.tvnetvoz.helpers.TimeUtils;
import pt.vodafone.tvnetvoz.helpers.adapters.BlockItemAdapter;
import pt.vodafone.tvnetvoz.helpers.items.AppConfig;
import pt.vodafone.tvnetvoz.helpers.items.BlockItem;
import pt.vodafone.tvnetvoz.helpers.items.PosterItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.model.PackageDetail;
import pt.vodafone.tvnetvoz.model.StaticAppsAssetInfo;
import pt.vodafone.tvnetvoz.model.StaticAppsBookmarks;
import pt.vodafone.tvnetvoz.model.StaticAppsBookmarksData;
import pt.vodafone.tvnetvoz.model.StaticAppsShowData;
import pt.vodafone.tvnetvoz.model.StaticAppsShows;
import pt.vodafone.tvnetvoz.model.StaticAppsShowsMostWatched;
import pt.vodafone.tvnetvoz.model.StaticAppsVodDetails;
import pt.vodafone.tvnetvoz.network.tasks.AppLoadTask;
import pt.vodafone.tvnetvoz.network.tasks.StaticAppsBookmarksTask;
import pt.vodafone.tvnetvoz.network.tasks.StaticAppsMostWatchedTask;
import pt.vodafone.tvnetvoz.network.tasks.StaticAppsShowsTask;
import pt.vodafone.tvnetvoz.ui.components.ToastFragment;
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView;
import pt.vodafone.tvnetvoz.ui.fragments.apps.ContentFragment;
import pt.vodafone.tvnetvoz.ui.fragments.apps.PackageDetailFragment;
import pt.vodafone.tvnetvoz.ui.fragments.apps.ShowDetailsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.base.BaseFragment;
import pt.vodafone.tvnetvoz.ui.fragments.player.VideoFragment;
import pt.vodafone.tvnetvoz.utils.ColorUtils;

/**
 * The activity is handed to fragments through putSerializable, so it must be Serializable; the
 * transient modifier keeps the view and data fields out of that serialization.
 */
public class StaticAppActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, BaseTask.TaskResultListener, SubscriptionListener, DetailListener, BlockListener, ItemListener, PlayerListener {
    private static final boolean assertionsOff;
    /**
     * Set from a successful PackageDetail result; onSubscribed later marks it as subscribed.
     */
    private transient pt.vodafone.tvnetvoz.model.Package packageDetail;
    /**
     * Theme and identity of the screen, taken from the STATIC_APPS_ITEM extra or a freshly
     * constructed AppConfig when the extra is missing; every toArgbColor call reads its colors
     * from here.
     */
    private transient AppConfig staticAppItem;
    /**
     * Each holds the last fragment opened of its kind. onBackPressed and isAnyFragmentVisible test
     * isVisible, which is false for a fragment that is no longer added, so an old reference simply
     * reads as not visible.
     */
    transient ShowDetailsFragment showDetailsFragment;
    transient ContentFragment contentFragment;
    transient PackageDetailFragment packageFragment;
    transient VideoFragment videoFragment;
    /**
     * Results of the three startup tasks. Each is null until its own callback stores a list, and
     * is empty when the task failed.
     */
    private transient List<StaticAppsShowData> shows;
    private transient List<StaticAppsBookmarksData> bookmarks;
    private transient List<StaticAppsShowData> mostWatched;
    /**
     * Taken from the application object in onCreate, passed to AppLoadTask, and cleared in
     * onDestroy.
     */
    private transient Activity currentActivity;
    protected transient RelativeLayout headerLayout;
    protected transient ImageView bannerImage;
    protected transient ImageButton backButton;
    protected transient ImageButton searchButton;
    protected transient VodafoneRegularTextView clockView;
    private transient LoginChangeReceiver loginReceiver;
    private transient ViewSwitcher viewSwitcher;
    private transient RecyclerView listRecycler;
    private transient RecyclerView gridRecycler;
    private transient ProgressBar progressBar;
    private transient RelativeLayout contentTopContainer;
    private transient TextView menuTitleView;
    private transient ImageView detailBackImage;
    /**
     * Tracking bundle built in onCreate and passed to every network task.
     */
    transient Bundle requestParams;
    transient String appId;
    private transient String mediaroomId;
    /**
     * Blocks shown by the list recycler, replaced on each buildSections.
     */
    private transient List<BlockItem> sections;
    /**
     * One poster per series for the grid recycler, built from the same series items as the list.
     */
    private transient List<PosterItem> posterItems;
    /**
     * True between onSaveInstanceState and the next onResume; the toast updates are skipped while
     * it is set.
     */
    protected boolean stateSaved = false;
    /**
     * Created once with the activity, so the zone and daylight offsets read in onResume are the
     * ones computed at creation.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Set in onRestart so that onStart loads data only on the first start, not when the activity
     * comes back from the background.
     */
    private boolean restarted = false;
    /**
     * Counts task results of any kind and is not reset here, so results that arrive after the
     * first three, such as a bookmark reload, push it past three and rebuild the screen.
     */
    private int taskCounter = 0;
    /**
     * Created with the activity, registered in onCreate, and unregistered and dropped in
     * onDestroy.
     */
    private transient ConnectionChangeReceiver connectionReceiver = new StaticAppConnectionReceiver(this);
    /**
     * Lives from onResume to onPause; each resume makes a new Timer.
     */
    private transient Timer clockTimer;

    static {
        assertionsOff = true;
    }

    @Override
    public final void onTaskError(Object taskResult) {
        // Casts without a check, so callers must pass a TaskResult; a null message falls back to
        // the generic error text.
        TaskResult result = (TaskResult) taskResult;
        if (result.getErrorMessage() != null) {
            showWarningToast(result.getErrorMessage());
        } else {
            showWarningToast(getResources().getString(R.string.global_default_error_msg));
        }
    }

    @Override
    public final void onTaskFinished(Object taskResult, Object object) {
        TaskResult tResult = (TaskResult) taskResult;
        // Results are ignored once the activity is finishing. The branch is picked by the runtime
        // type of the result, and an object of an unlisted type changes nothing.
        if (!isFinishing()) {
            if (object instanceof StaticAppsShows) {
                StaticAppsShows shows = (StaticAppsShows) object;
                // A failed task still counts toward the three. It leaves an empty list, so the
                // screen is built from whatever the other tasks returned.
                if (!tResult.isSuccess() || shows == null) {
                    this.shows = new ArrayList();
                } else {
                    this.shows = shows.getShows();
                }
                this.taskCounter++;
                checkTasksComplete();
                return;
            }
            if (object instanceof StaticAppsBookmarks) {
                StaticAppsBookmarks bookmarks = (StaticAppsBookmarks) object;
                if (!tResult.isSuccess() || bookmarks == null) {
                    this.bookmarks = new ArrayList();
                } else {
                    List<StaticAppsBookmarksData> tempBookmarks = bookmarks.getBookmarks();
                    // The bookmarks are sorted with BookmarksComparator before clearLists empties
                    // both adapters, so the rebuild that follows starts from empty recyclers.
                    Collections.sort(tempBookmarks, new BookmarksComparator(this));
                    clearLists();
                    // The copy goes into a new ArrayList owned by the activity; the task's own
                    // list is then emptied.
                    this.bookmarks = new ArrayList();
                    this.bookmarks.addAll(tempBookmarks);
                    tempBookmarks.clear();
                }
                this.taskCounter++;
                checkTasksComplete();
                return;
            }
            if (object instanceof StaticAppsShowsMostWatched) {
                StaticAppsShowsMostWatched showsMostWatched = (StaticAppsShowsMostWatched) object;
                if (!tResult.isSuccess() || showsMostWatched == null) {
                    this.mostWatched = new ArrayList();
                } else {
                    this.mostWatched = showsMostWatched.getMostWatched();
                }
                this.taskCounter++;
                checkTasksComplete();
                return;
            }
            // A package detail result does not touch the counter. On success it opens the
            // subscription fragment over the content.
            if (object instanceof PackageDetail) {
                PackageDetail pckDetail = (PackageDetail) object;
                if (tResult.isSuccess() && pckDetail != null) {
                    this.packageDetail = pckDetail.getPackageDetail();
                    if (!isFinishing()) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        Intent intent = getIntent();
                        // Both the transaction and the launch intent must exist before the
                        // fragment is built; otherwise nothing is shown.
                        if (fragmentTransaction != null && intent != null) {
                            this.packageFragment = new PackageDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("PACKAGE_DETAIL", this.packageDetail);
                            // The image address is a fixed icon query with the configured package
                            // id appended.
                            bundle.putString("APP_IMAGE_URL", "http://multiscreen.ott.example/ott/imgs?action=icon_package_selfcarewidget&pkgid=" + this.staticAppItem.getPackageId());
                            bundle.putInt("BAR_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getBarBackgroundColor()));
                            bundle.putInt("BAR_TEXT_COLOR", toArgbColor(this.staticAppItem.getBarTextColor()));
                            bundle.putInt("TEXT_COLOR", toArgbColor(this.staticAppItem.getTextColor()));
                            bundle.putInt("BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getContentBackgroundColor()));
                            bundle.putInt("BUTTON_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getBarBackgroundColor()));
                            bundle.putInt("FOCUS_BUTTON_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getFocusButtonBackgroundColor()));
                            bundle.putInt("BUTTON_TEXT_COLOR", toArgbColor(this.staticAppItem.getButtonTextColor()));
                            bundle.putInt("FOCUS_BUTTON_TEXT_COLOR", toArgbColor(this.staticAppItem.getFocusButtonTextColor()));
                            bundle.putInt("PROGRESS_COLOR", toArgbColor(this.staticAppItem.getAccentColor()));
                            // The activity goes in as the subscription listener, which lets the
                            // fragment call back into it, for example through onSubscribed.
                            bundle.putSerializable("SUBSCRIPTION_LISTENER", this);
                            this.packageFragment.setArguments(bundle);
                            // The back-stack entry lets a back press remove this fragment instead
                            // of closing the activity.
                            fragmentTransaction.addToBackStack("subscriptions");
                            fragmentTransaction.add(R.id.flStaticAppFragmentContainer, this.packageFragment, "detail_frag_trans_tag").show(this.packageFragment).commit();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
        }
    }

    /**
     * Fluent setter. The stored id is passed to the video fragment in onVideoSelected.
     */
    public final StaticAppActivity setMediaroomId(String value) {
        this.mediaroomId = value;
        return this;
    }

    public final Activity getCurrentActivity() {
        return this.currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView. 1 is Window.FEATURE_NO_TITLE
        // and 1024 is FLAG_FULLSCREEN, so the screen shows no title bar and no status bar.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_app_base);
        // Two hidden toast fragments are created. showWarningToast uses the base one and
        // handleConnectionChange uses the other, each found later by its container id.
        ToastFragment toast = new ToastFragment();
        getFragmentManager().beginTransaction().add(R.id.flStaticAppBaseToast, toast).hide(toast).commit();
        ToastFragment toastDialog = new ToastFragment();
        getFragmentManager().beginTransaction().add(R.id.flStaticAppFragmentToast, toastDialog).hide(toastDialog).commit();
        // Registered with the application context; onDestroy unregisters it.
        this.connectionReceiver.register(getApplicationContext());
        Intent intent = getIntent();
        this.staticAppItem = new AppConfig();
        if (intent != null && intent.hasExtra("STATIC_APPS_ITEM")) {
            this.staticAppItem = (AppConfig) intent.getSerializableExtra("STATIC_APPS_ITEM");
        }
        this.currentActivity = ((TvNetVoz) getApplication()).getCurrentActivity();
        // The login receiver reports to this activity through setListener.
        if (this.loginReceiver == null) {
            this.loginReceiver = new StaticAppLoginReceiver(this);
            this.loginReceiver.setListener(this);
        }
        this.headerLayout = (RelativeLayout) findViewById(R.id.rlDynamicAppBaseHeader);
        this.bannerImage = (ImageView) findViewById(R.id.ivDynamicAppBannerImage);
        this.backButton = (ImageButton) findViewById(R.id.ibDynamicAppBannerBackOption);
        this.searchButton = (ImageButton) findViewById(R.id.ibDynamicAppBannerSearchOption);
        this.clockView = (VodafoneRegularTextView) findViewById(R.id.tvDynamicAppBannerClock);
        this.viewSwitcher = (ViewSwitcher) findViewById(R.id.vsStaticAppActivity);
        this.listRecycler = (RecyclerView) findViewById(R.id.rvStaticAppList);
        this.gridRecycler = (RecyclerView) findViewById(R.id.rvStaticAppGrid);
        this.progressBar = (ProgressBar) findViewById(R.id.pbStaticAppActivity);
        // These three views are looked up inside the switcher, so they belong to its content
        // rather than to the header.
        this.contentTopContainer = (RelativeLayout) this.viewSwitcher.findViewById(R.id.rlDynamicAppContentTopContainer);
        this.menuTitleView = (TextView) this.viewSwitcher.findViewById(R.id.tvDynamicAppContentTopMenuTitle);
        this.detailBackImage = (ImageView) this.viewSwitcher.findViewById(R.id.ivDynamicAppContentDetailBack);
        this.bannerImage.setImageResource(this.staticAppItem.getBannerResId());
        this.headerLayout.setBackgroundColor(toArgbColor(this.staticAppItem.getAccentColor()));
        this.viewSwitcher.setBackgroundColor(toArgbColor(this.staticAppItem.getBackgroundColor()));
        // SRC_IN tints the spinner with the accent color while keeping the drawable's shape.
        this.progressBar.getIndeterminateDrawable().setColorFilter(toArgbColor(this.staticAppItem.getAccentColor()), PorterDuff.Mode.SRC_IN);
        String bannerAccessibilityTitle = getString(R.string.ac_svods_app_label, new Object[]{this.staticAppItem.getName()});
        this.bannerImage.setContentDescription(bannerAccessibilityTitle);
        String backAccessibilityTitle = getString(R.string.ac_svods_app_back_label);
        this.backButton.setContentDescription(backAccessibilityTitle);
        // Search is never offered here. The top bar stays hidden until onBlockLoaded opens the
        // series grid.
        this.searchButton.setVisibility(View.GONE);
        this.contentTopContainer.setBackgroundColor(toArgbColor(this.staticAppItem.getMenuBackgroundColor()));
        this.contentTopContainer.setVisibility(View.GONE);
        this.menuTitleView.setTextColor(toArgbColor(this.staticAppItem.getMenuTextColor()));
        this.menuTitleView.setText(getString(R.string.svods_series_label));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ico_arrowleft2x);
        if (!assertionsOff && drawable == null) {
            throw new AssertionError();
        }
        // LightingColorFilter with multiply 0 and add color turns every pixel into that color and
        // keeps the alpha, so the arrow takes the menu text color.
        drawable.setColorFilter(new LightingColorFilter(0, toArgbColor(this.staticAppItem.getMenuTextColor())));
        // Listeners and theme must follow the findViewById calls above, because both use those
        // views.
        setupClickListeners();
        applyTheme(this.staticAppItem);
        // Runs before any adapter exists. sections and posterItems are still null at this point,
        // so only empty lists are created and the adapter branch is never reached.
        clearLists();
        // Both recyclers use BlockItemAdapter and are told apart by view type: blocks in the list,
        // posters in the grid.
        RecyclerView.Adapter listAdapter = new BlockItemAdapter(this, this);
        ((BlockItemAdapter) listAdapter).setViewType(ViewType.DYNAMIC_APP_BLOCK_TYPE);
        this.listRecycler.setAdapter(listAdapter);
        RecyclerView.Adapter gridAdapter = new BlockItemAdapter(this, this);
        ((BlockItemAdapter) gridAdapter).setViewType(ViewType.DYNAMIC_APP_BLOCK_ITEM_POSTER_TYPE);
        this.gridRecycler.setAdapter(gridAdapter);
        new StringBuilder().append(getClass().getSimpleName()).append("::Adapter Set.");
        this.listRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        ColorUtils.setupRecycler(this.listRecycler);
        // Scales 173 by the screen's density against its horizontal dpi. With density 2.0 and xdpi
        // 320, 173 / 2 = 86.5 rounds to 87, giving 174 px; a 1080 px wide screen then fits 1080 /
        // 174 = 6 columns.
        float gridItemSize = getResources().getDisplayMetrics().density * Math.round(173.0f / (getResources().getDisplayMetrics().xdpi / 160.0f));
        int columns = (int) (getResources().getDisplayMetrics().widthPixels / gridItemSize);
        // Wide screens are capped at seven poster columns.
        if (columns > 7) {
            columns = 7;
        }
        this.gridRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), columns, RecyclerView.VERTICAL, false));
        ColorUtils.setupRecycler(this.gridRecycler);
        new StringBuilder().append(getClass().getSimpleName()).append("::LayoutManager Set.");
        setContextId(this.staticAppItem.getName());
        // One tracking bundle, built with an empty argument, is reused by every task.
        this.requestParams = buildTrackingBundle("");
        this.appId = this.staticAppItem.getAppId();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Set after super, so showWarningToast and handleConnectionChange stop changing fragments
        // once the state is saved.
        this.stateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on the first start only; after onRestart the loaded lists stay as they are.
        if (!this.restarted) {
            // Shows the loading child until checkTasksComplete flips the switcher.
            this.viewSwitcher.setDisplayedChild(0);
            StaticAppsShowsTask showsTask = new StaticAppsShowsTask(((TvNetVoz) getApplication()).getTvService(), this, this, this.requestParams, this.appId);
            // The three tasks run in parallel on the thread pool executor, so their results can
            // arrive in any order. The counter, not the order, decides when the screen is built.
            showsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            StaticAppsBookmarksTask bookmarksTask = new StaticAppsBookmarksTask(((TvNetVoz) getApplication()).getTvService(), this, this, this.requestParams, this.appId);
            bookmarksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            StaticAppsMostWatchedTask mostWatchedTask = new StaticAppsMostWatchedTask(((TvNetVoz) getApplication()).getTvService(), this, this, this.requestParams, this.appId);
            mostWatchedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered only if present and then dropped, before super finishes
        // the destruction.
        if (this.loginReceiver != null) {
            this.loginReceiver.unregister();
        }
        this.loginReceiver = null;
        this.currentActivity = null;
        if (this.connectionReceiver != null) {
            this.connectionReceiver.unregister();
        }
        this.connectionReceiver = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Checks the content, video and show details fragments in that order and handles only the
        // first visible one. The video is closed with closeVideo(true); the other two are popped
        // from the back stack.
        Fragment[] frags = {this.contentFragment, this.videoFragment, this.showDetailsFragment};
        for (Fragment frag : frags) {
            if (frag != null && frag.isVisible()) {
                if (frag instanceof VideoFragment) {
                    VideoFragment currentFragment = (VideoFragment) frag;
                    currentFragment.closeVideo(true);
                    return;
                } else if (frag instanceof ContentFragment) {
                    getFragmentManager().popBackStack();
                    return;
                } else if (frag instanceof ShowDetailsFragment) {
                    getFragmentManager().popBackStack();
                    return;
                }
            }
        }
        // With none of those fragments visible, a visible top bar means the series grid is open,
        // so back returns to the block list instead of leaving.
        if (this.contentTopContainer.getVisibility() == View.VISIBLE) {
            this.contentTopContainer.setVisibility(View.GONE);
            this.gridRecycler.setVisibility(View.GONE);
            this.listRecycler.setVisibility(View.VISIBLE);
            return;
        }
        // Before the default handling, each listed icon drawable is fetched and given a white
        // filter; -1 is opaque white.
        Drawable base = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_close2x);
        if (!assertionsOff && base == null) {
            throw new AssertionError();
        }
        base.setColorFilter(new LightingColorFilter(0, -1));
        Drawable arrowBase = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_arrowleft2x);
        if (!assertionsOff && arrowBase == null) {
            throw new AssertionError();
        }
        arrowBase.setColorFilter(new LightingColorFilter(0, -1));
        Drawable playBase = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_play2x);
        if (!assertionsOff && playBase == null) {
            throw new AssertionError();
        }
        playBase.setColorFilter(new LightingColorFilter(0, -1));
        Drawable watchAgainBase = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_play2x);
        if (!assertionsOff && watchAgainBase == null) {
            throw new AssertionError();
        }
        watchAgainBase.setColorFilter(new LightingColorFilter(0, -1));
        Drawable shopBase = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_shop2x);
        if (!assertionsOff && shopBase == null) {
            throw new AssertionError();
        }
        shopBase.setColorFilter(new LightingColorFilter(0, -1));
        Drawable normalSmartphones = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_device_smartphone_white2x);
        if (!assertionsOff && normalSmartphones == null) {
            throw new AssertionError();
        }
        normalSmartphones.setColorFilter(new LightingColorFilter(0, -1));
        Drawable normalTablets = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_device_tablet_white2x);
        if (!assertionsOff && normalTablets == null) {
            throw new AssertionError();
        }
        normalTablets.setColorFilter(new LightingColorFilter(0, -1));
        Drawable normalTv = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_device_tv_white2x);
        if (!assertionsOff && normalTv == null) {
            throw new AssertionError();
        }
        normalTv.setColorFilter(new LightingColorFilter(0, -1));
        Drawable normalPc = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_device_pc_white2x);
        if (!assertionsOff && normalPc == null) {
            throw new AssertionError();
        }
        normalPc.setColorFilter(new LightingColorFilter(0, -1));
        Drawable normalAppsDyn = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_dynamicapps2x);
        if (!assertionsOff && normalAppsDyn == null) {
            throw new AssertionError();
        }
        normalAppsDyn.setColorFilter(new LightingColorFilter(0, -1));
        Drawable normalSound = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_volumeup2x);
        if (!assertionsOff && normalSound == null) {
            throw new AssertionError();
        }
        normalSound.setColorFilter(new LightingColorFilter(0, -1));
        // Default handling pops any remaining back-stack entry, such as the package fragment, or
        // else finishes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The network state is refreshed and stateSaved cleared, so toasts can be updated again.
        updateNetworkState(getApplicationContext());
        this.stateSaved = false;
        // The clock is drawn at once; the timer then waits for its first delay and fires every
        // 60000 ms.
        updateClock();
        Timer t = new Timer();
        this.clockTimer = t;
        // Fields 15 and 16 are Calendar.ZONE_OFFSET and DST_OFFSET. The current time, shifted by
        // both offsets, is passed to TimeUtils.getMsUntilNextMinute, and its result becomes the
        // first delay.
        int mseconds = TimeUtils.getMsUntilNextMinute(System.currentTimeMillis() + this.calendar.get(15) + this.calendar.get(16));
        t.scheduleAtFixedRate(new ClockTask(this), mseconds, 60000L);
    }

    @Override
    protected void onPause() {
        // Cancelled and dropped so no clock task runs while paused. onResume then builds a new
        // timer, because a cancelled Timer cannot take new tasks.
        if (this.clockTimer != null) {
            this.clockTimer.cancel();
            this.clockTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Keeps onStart from reloading data. 0 is SCREEN_ORIENTATION_LANDSCAPE, requested each
        // time the activity restarts.
        this.restarted = true;
        setRequestedOrientation(0);
    }

    @Override
    public void onClick(View view) {
        // Only the banner back button and the detail back image register this listener. Banner
        // back closes the activity at once. Detail back goes through onBackPressed, so fragments
        // and the grid close first. Any other id throws.
        switch (view.getId()) {
            case R.id.ibDynamicAppBannerBackOption:
                finish();
                return;
            case R.id.ivDynamicAppContentDetailBack:
                onBackPressed();
                return;
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.ibDynamicAppBannerBackOption) {
            // 0 is ACTION_DOWN and 2 is ACTION_MOVE. While pressed, the icon takes the menu text
            // color; on any other action it turns white again.
            if (event.getAction() == 0 || event.getAction() == 2) {
                this.backButton.getDrawable().setColorFilter(new LightingColorFilter(0, toArgbColor(this.staticAppItem.getMenuTextColor())));
            } else {
                this.backButton.getDrawable().setColorFilter(new LightingColorFilter(0, -1));
            }
        } else if (view.getId() == R.id.ivDynamicAppContentDetailBack) {
            if (event.getAction() == 0 || event.getAction() == 2) {
                this.detailBackImage.getDrawable().setColorFilter(new LightingColorFilter(0, toArgbColor(this.staticAppItem.getMenuTextColor())));
            } else {
                this.detailBackImage.getDrawable().setColorFilter(new LightingColorFilter(0, -1));
            }
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }

    private void clearLists() {
        // A missing or empty list is simply replaced. Only a list with items has its adapter
        // cleared too, which lets onCreate call this before any adapter is set.
        if (this.sections == null || this.sections.isEmpty()) {
            this.sections = new ArrayList();
        } else {
            ((BlockItemAdapter) this.listRecycler.getAdapter()).clear();
            this.sections.clear();
        }
        if (this.posterItems == null || this.posterItems.isEmpty()) {
            this.posterItems = new ArrayList();
        } else {
            ((BlockItemAdapter) this.gridRecycler.getAdapter()).clear();
            this.posterItems.clear();
        }
    }

    @Override
    public final void onTaskFinishedWithExtra(Object taskResult, Object object, Object object1) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onItemClick(ClickableItem item) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onItemClick().");
    }

    @Override
    public final void onError(String errorMessage) {
        showWarningToast(errorMessage);
    }

    @Override
    public final void onTaskFailed(String errorMessage) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFailed().");
    }

    @Override
    public final void onDetailSelected(DynamicAppsBlockItemData data, String blockId) {
        if (data != null && !isFinishing()) {
            openItem(data);
        }
    }

    @Override
    public final void onDetailAction(DynamicAppsBlockItemData data, String blockId) {
        if (data != null && !isFinishing()) {
            openItem(data);
        }
    }

    @Override
    public final void onDetailPlay(DynamicAppsBlockItemData data, String blockId) {
        if (data != null && !isFinishing()) {
            openItem(data);
        }
    }

    @Override
    public final void onBlockLoaded(List<DynamicAppsBlockItem> dynamicAppsBlockItems, BlockListener blockListener, DynamicAppsBlockType blockType, String blockId) {
        if (!isFinishing()) {
            this.gridRecycler.setVisibility(View.VISIBLE);
            this.listRecycler.setVisibility(View.GONE);
            this.contentTopContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onWarning(String message) {
        showWarningToast(message);
    }

    @Override
    public final void onBlockItemClick(DynamicAppsBlockItemData data) {
        if (data != null && !isFinishing()) {
            showContentDetail(data, true);
        }
    }

    @Override
    public final void onLoadRequested(String blockId) {
        // Loads one block by id through AppLoadTask on the thread pool, like the startup tasks.
        AppLoadTask task = new AppLoadTask(this, this.currentActivity, this.requestParams, blockId);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void onSubscribed() {
        if (this.packageDetail != null) {
            this.packageDetail.setSubscribed(Boolean.toString(true));
        }
    }

    @Override
    public final void showWarningToast(String message) {
        // Changes the base toast fragment in place. Nothing happens after the state is saved or
        // when no toast fragment is found in that container.
        ToastFragment baseToastDial = (ToastFragment) getFragmentManager().findFragmentById(R.id.flStaticAppBaseToast);
        if (!this.stateSaved && baseToastDial != null) {
            baseToastDial.setType(ToastFragment.ToastType.WARNING);
            baseToastDial.setTitle(getString(R.string.global_warning_title_label));
            baseToastDial.setCloseable(false);
            baseToastDial.setMessage(message);
            baseToastDial.setStateSaved(this.stateSaved);
        }
    }

    private void checkTasksComplete() {
        new StringBuilder().append(getClass().getSimpleName()).append("::StaticApps task counter at ").append(this.taskCounter);
        // Using >= rather than == lets later results, such as reloaded bookmarks, rebuild the
        // screen as well.
        if (this.taskCounter >= 3) {
            // Most-watched series move to the front, and this.shows is refilled in place. For
            // example, shows [A, B, C] with most watched [C, A] become [C, A, B].
            if (!this.mostWatched.isEmpty()) {
                List<StaticAppsShowData> mostWatched = filterShowsByMostWatched();
                mostWatched.addAll(this.shows);
                this.shows.clear();
                this.shows.addAll(mostWatched);
            }
            buildSections();
            // buildSections always creates two blocks, so this warning fires only when there are
            // no series posters. The switcher then stays on its loading child.
            if (this.sections.isEmpty() || this.posterItems.isEmpty()) {
                showWarningToast(getString(R.string.global_default_error_msg));
                return;
            }
            ((BlockItemAdapter) this.listRecycler.getAdapter()).setItems(this.sections);
            // The list returns to the top after each rebuild.
            this.listRecycler.scrollToPosition(0);
            ((BlockItemAdapter) this.gridRecycler.getAdapter()).setItems(this.posterItems);
            // The accessibility labels carry the app name and the item count: two blocks for the
            // list, one per series for the grid.
            String accessibilityTitle = getString(R.string.ac_svods_item_list_label, new Object[]{this.staticAppItem.getName(), Integer.valueOf(this.sections.size())});
            this.listRecycler.setContentDescription(accessibilityTitle);
            String accessibilityTitle2 = getString(R.string.ac_svods_item_list_label, new Object[]{this.staticAppItem.getName(), Integer.valueOf(this.posterItems.size())});
            this.gridRecycler.setContentDescription(accessibilityTitle2);
            // With no bookmarks the episode block has no items, so the series grid is shown
            // instead of the list.
            if (this.bookmarks.isEmpty()) {
                this.gridRecycler.setVisibility(View.VISIBLE);
                this.listRecycler.setVisibility(View.GONE);
            }
            // Flips only from the loading child, so a rebuild after a bookmark reload does not
            // toggle the switcher back.
            if (this.viewSwitcher.getDisplayedChild() == 0) {
                this.viewSwitcher.showNext();
            }
        }
    }

    // Moves the most watched shows out of the show list, in most watched order.
    private List<StaticAppsShowData> filterShowsByMostWatched() {
        List<StaticAppsShowData> list = new ArrayList<>();
        // For each most-watched entry, the first series with an equal series id is taken; entries
        // with no match are skipped, and the result follows most-watched order.
        for (StaticAppsShowData mostWatched : this.mostWatched) {
            for (StaticAppsShowData showData : this.shows) {
                if (showData.getSeriesId().equals(mostWatched.getSeriesId())) {
                    list.add(showData);
                    // Breaking right after remove ends the inner loop before its iterator advances
                    // again, which avoids a ConcurrentModificationException.
                    this.shows.remove(showData);
                    break;
                }
            }
        }
        return list;
    }

    private void buildSections() {
        // Each bookmark becomes a video item. The id, bookmark time and duration strings go
        // through Integer.parseInt, so a non-numeric value throws NumberFormatException and stops
        // the build.
        ArrayList<DynamicAppsBlockItem> episodeItems = new ArrayList<>();
        for (StaticAppsBookmarksData bookmark : this.bookmarks) {
            StaticAppsVodDetails vodDetails = bookmark.getEpisode();
            DynamicAppsBlockItem item = new DynamicAppsBlockItem();
            DynamicAppsBlockItemData itemData = new DynamicAppsBlockItemData();
            itemData.setAlreadyWatched(false);
            // The asset id comes from the first asset only and is left unset when there is none.
            if (!vodDetails.getAssetInfo().isEmpty()) {
                itemData.setAssetId(((StaticAppsAssetInfo) vodDetails.getAssetInfo().get(0)).getAssetId());
            }
            itemData.setDetailType("video");
            itemData.setTitle(vodDetails.getTitle());
            itemData.setId(Integer.parseInt(vodDetails.getId()));
            itemData.setThumbnailUrl(vodDetails.getPosterWideUrl());
            itemData.setWatchedTime(Integer.parseInt(vodDetails.getBookmark().getBookmarkTime()));
            itemData.setWatchedTotalTime(Integer.parseInt(vodDetails.getBookmark().getBookmarkDuration()));
            itemData.setEpisodeDetails(vodDetails);
            item.setDynamicAppsBlockItemData(itemData);
            episodeItems.add(item);
        }
        ArrayList<DynamicAppsBlockItem> showItems = new ArrayList<>();
        // Each series becomes a show item with an empty asset id; its series id must also parse as
        // a decimal integer.
        for (StaticAppsShowData show : this.shows) {
            DynamicAppsBlockItem item2 = new DynamicAppsBlockItem();
            DynamicAppsBlockItemData itemData2 = new DynamicAppsBlockItemData();
            itemData2.setAlreadyWatched(false);
            itemData2.setAssetId("");
            itemData2.setDetailType("show");
            itemData2.setTitle(show.getName());
            itemData2.setId(Integer.parseInt(show.getSeriesId()));
            itemData2.setThumbnailUrl(show.getPosterUrl());
            item2.setDynamicAppsBlockItemData(itemData2);
            showItems.add(item2);
        }
        ArrayList<BlockItem> dynamicAppsBlockItems = new ArrayList<>();
        // Episode block: a full-width list with four visible items and no show-more, titled with
        // the bookmarks label.
        BlockItem episodeBlock = new BlockItem();
        episodeBlock.setItems(episodeItems);
        episodeBlock.setShowTitle(true);
        episodeBlock.setTitle(getString(R.string.past_tv_bookmarks_label));
        episodeBlock.setAccentColor(toArgbColor(this.staticAppItem.getAccentColor()));
        episodeBlock.setBackgroundColor(toArgbColor(this.staticAppItem.getMenuBackgroundColor()));
        episodeBlock.setIconColor(toArgbColor(this.staticAppItem.getAccentColor()));
        episodeBlock.setTextColor(toArgbColor(this.staticAppItem.getMenuTextColor()));
        episodeBlock.setBlockType(DynamicAppsBlockType.EPISODE_LIST);
        episodeBlock.setListener(this);
        episodeBlock.setShowMore(false);
        episodeBlock.setFullWidth(true);
        episodeBlock.setScrollable(false);
        episodeBlock.setVisibleCount(4);
        dynamicAppsBlockItems.add(episodeBlock);
        // Series block: a poster row with show-more, whose title background uses the accent color.
        BlockItem showBlock = new BlockItem();
        showBlock.setItems(showItems);
        showBlock.setShowTitle(true);
        showBlock.setTitle(getString(R.string.svods_series_label));
        showBlock.setTextColor(toArgbColor(this.staticAppItem.getMenuTextColor()));
        showBlock.setAccentColor(toArgbColor(this.staticAppItem.getAccentColor()));
        showBlock.setTitleBackgroundColor(toArgbColor(this.staticAppItem.getAccentColor()));
        showBlock.setHeaderTextColor(toArgbColor(this.staticAppItem.getMenuTextColor()));
        showBlock.setBlockType(DynamicAppsBlockType.POSTER_LIST);
        showBlock.setListener(this);
        showBlock.setShowMore(true);
        showBlock.setFullWidth(false);
        showBlock.setScrollable(false);
        showBlock.setVisibleCount(4);
        dynamicAppsBlockItems.add(showBlock);
        this.sections = dynamicAppsBlockItems;
        // The grid posters come from the same series items, so the list and the grid show the same
        // series in the same order.
        this.posterItems = buildPosterItems(showItems);
    }

    private List<PosterItem> buildPosterItems(List<DynamicAppsBlockItem> items) {
        List<PosterItem> posterItems = new ArrayList<>();
        for (DynamicAppsBlockItem dynamicAppsBlockItem : items) {
            PosterItem posterItem = new PosterItem();
            DynamicAppsBlockItemData itemData = dynamicAppsBlockItem.getDynamicAppsBlockItemData();
            // Every item passed in here was built with alreadyWatched set to false, so the
            // unboxing never meets null.
            posterItem.setAlreadyWatched(itemData.getAlreadyWatched().booleanValue());
            posterItem.setId(itemData.getId());
            posterItem.setItemType(ItemType.SHOW_TYPE);
            posterItem.setBlockType(DynamicAppsBlockType.POSTER_LIST);
            posterItem.prepare();
            posterItem.setImageUrl(itemData.getThumbnailUrl());
            posterItem.setListener(this);
            posterItem.setTitle(itemData.getTitle());
            posterItem.setFocusable(false);
            // 8 is View.GONE, which hides the poster's label.
            posterItem.setLabelVisibility(8);
            posterItem.setTextColor(toArgbColor(this.staticAppItem.getAccentColor()));
            posterItems.add(posterItem);
        }
        return posterItems;
    }

    private void openItem(DynamicAppsBlockItemData item) {
        if (item != null && !isFinishing()) {
            // An item whose detail type differs from the show type's value, ignoring case, opens
            // the content fragment. A show, or a null show type value, opens ShowDetailsFragment
            // over the list container with its own back-stack entry.
            String type = ItemType.SHOW_TYPE.getValue();
            if (type != null && type.compareToIgnoreCase(item.getDetailType()) != 0) {
                showContentDetail(item, false);
            } else if (!isFinishing()) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Intent intent = getIntent();
                if (fragmentTransaction != null && intent != null) {
                    this.showDetailsFragment = new ShowDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SHOW_DATA", item);
                    bundle.putString("SHOW_APP_ID", this.appId);
                    bundle.putSerializable("SHOW_LISTENER", this);
                    bundle.putInt("SHOW_BAR_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getMenuBackgroundColor()));
                    bundle.putInt("SHOW_BAR_TEXT_COLOR", toArgbColor(this.staticAppItem.getMenuTextColor()));
                    bundle.putInt("SHOW_TITLE_TEXT_COLOR", toArgbColor(this.staticAppItem.getAccentColor()));
                    bundle.putInt("SHOW_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getBackgroundColor()));
                    this.showDetailsFragment.setArguments(bundle);
                    fragmentTransaction.addToBackStack("show_details");
                    fragmentTransaction.add(R.id.flStaticAppListContainer, this.showDetailsFragment, "StaticAppShowDetails").show(this.showDetailsFragment).commit();
                }
            }
        }
    }

    private void setupClickListeners() {
        // Only these two views get click and touch handling, matching the ids that onClick and
        // onTouch expect. The back stack listener is added once, here.
        View[] views = {this.backButton, this.detailBackImage};
        for (View view : views) {
            view.setOnClickListener(this);
        }
        for (View view2 : views) {
            view2.setOnTouchListener(this);
        }
        getFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    }

    private void applyTheme(AppConfig appConfig) {
        // The back button's background uses the menu background color, while the detail back image
        // uses the menu text color.
        View[] views = {this.backButton};
        for (View view : views) {
            view.setBackground(ColorUtils.createBackground(toArgbColor(appConfig.getMenuBackgroundColor())));
        }
        this.detailBackImage.setBackground(ColorUtils.createBackground(toArgbColor(appConfig.getMenuTextColor())));
    }

    // Converts an RGB value held in a long into a color int.
    private static int toArgbColor(long color) {
        // Only the low 24 bits count. 0xFF8000 gives red 255/255 = 1.0, green 128/255 ≈ 0.502 and
        // blue 0; any alpha or higher bits are dropped before ColorUtils.rgbToColor builds the
        // color.
        return ColorUtils.rgbToColor(((color & 0xff0000L) >> 16) / 255.0f, ((color & 0xff00L) >> 8) / 255.0f, (color & 0xffL) / 255.0f);
    }

    final void updateClock() {
        // The time is read on the calling thread and handed to ClockRunnable. runOnUiThread runs
        // it at once on the main thread, or posts it there from any other thread, such as a Timer
        // thread.
        long time = System.currentTimeMillis();
        runOnUiThread(new ClockRunnable(this, time));
    }

    private void showContentDetail(DynamicAppsBlockItemData item, boolean isFromPlayer) {
        // Adds a new ContentFragment over the fragment container with a back-stack entry, so
        // onBackPressed can pop it; this.contentFragment always points to the newest one.
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Intent intent = getIntent();
            if (fragmentTransaction != null && intent != null) {
                this.contentFragment = new ContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("DETAIL_DATA", item);
                bundle.putInt("DETAIL_BAR_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getBarBackgroundColor()));
                bundle.putInt("DETAIL_BAR_TEXT_COLOR", toArgbColor(this.staticAppItem.getBarTextColor()));
                bundle.putInt("DETAIL_TEXT_COLOR", toArgbColor(this.staticAppItem.getTextColor()));
                bundle.putInt("DETAIL_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getContentBackgroundColor()));
                bundle.putInt("DETAIL_BUTTON_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getButtonBackgroundColor()));
                bundle.putInt("DETAIL_FOCUS_BUTTON_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getFocusButtonBackgroundColor()));
                bundle.putInt("DETAIL_BUTTON_TEXT_COLOR", toArgbColor(this.staticAppItem.getButtonTextColor()));
                bundle.putInt("DETAIL_FOCUS_BUTTON_TEXT_COLOR", toArgbColor(this.staticAppItem.getFocusButtonTextColor()));
                bundle.putBoolean("DETAIL_FROM_PLAYER", isFromPlayer);
                bundle.putSerializable("DETAIL_LISTENER", this);
                this.contentFragment.setArguments(bundle);
                fragmentTransaction.addToBackStack("show_content");
                fragmentTransaction.add(R.id.flStaticAppFragmentContainer, this.contentFragment, "StaticAppsContentFragment").show(this.contentFragment).commit();
            }
        }
    }

    @Override
    public final void onVideoSelected(DynamicAppsBlockItemData item, String blockId) {
        // Precondition: item and its episode details are non-null, since both are used without
        // checks.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("vodVideo");
        this.videoFragment = new VideoFragment();
        StaticAppsVodDetails vodDetails = item.getEpisodeDetails();
        // Playback starts at 0 when the episode has no bookmark, and otherwise at the parsed
        // bookmark time.
        int bookmarkTime = 0;
        if (vodDetails.getBookmark() != null) {
            bookmarkTime = Integer.parseInt(vodDetails.getBookmark().getBookmarkTime());
        }
        Bundle bundle = new Bundle();
        bundle.putString("video_title", vodDetails.getTitle());
        bundle.putString("package_id", this.staticAppItem.getPackageId());
        bundle.putString("app_id", this.appId);
        // video_id is set only when the episode has at least one asset, taken from the first one.
        if (!vodDetails.getAssetInfo().isEmpty()) {
            bundle.putString("video_id", ((StaticAppsAssetInfo) vodDetails.getAssetInfo().get(0)).getAssetId());
        }
        bundle.putString("context_name", "DYNAMIC_APPS");
        bundle.putInt("bookmark_time", bookmarkTime);
        bundle.putString("mediaroom_id", this.mediaroomId);
        bundle.putParcelable("ITEM", item);
        bundle.putInt("BAR_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getAccentColor()));
        bundle.putInt("BAR_TEXT_COLOR", toArgbColor(this.staticAppItem.getBarTextColor()));
        bundle.putInt("TEXT_COLOR", toArgbColor(this.staticAppItem.getTextColor()));
        bundle.putInt("BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getContentBackgroundColor()));
        // The resource color is an ARGB int. toArgbColor keeps only its low 24 bits, so only its
        // red, green and blue parts reach ColorUtils.
        bundle.putInt("BUTTON_BACKGROUND_COLOR", toArgbColor(ContextCompat.getColor(this, R.color.half_grey_areas)));
        bundle.putInt("FOCUS_BUTTON_BACKGROUND_COLOR", toArgbColor(this.staticAppItem.getFocusButtonBackgroundColor()));
        bundle.putInt("BUTTON_TEXT_COLOR", toArgbColor(this.staticAppItem.getButtonTextColor()));
        bundle.putInt("FOCUS_BUTTON_TEXT_COLOR", toArgbColor(this.staticAppItem.getFocusButtonTextColor()));
        bundle.putInt("PROGRESS_COLOR", toArgbColor(this.staticAppItem.getAccentColor()));
        bundle.putSerializable("PLAYER_LISTENER", this);
        this.videoFragment.setArguments(bundle);
        // The video goes into its own container; the back-stack entry lets it be popped, and
        // onBackPressed closes it through closeVideo.
        fragmentTransaction.add(R.id.flStaticAppVideoFragment, this.videoFragment).commit();
    }

    @Override
    public final void onTaskFinishedWithoutData(Object taskResult, Object object) {
        // An empty answer counts as a finished task. Bookmarks or most watched get an empty list;
        // any other type only bumps the counter.
        if (!isFinishing()) {
            if (object instanceof StaticAppsBookmarks) {
                this.bookmarks = new ArrayList();
            } else if (object instanceof StaticAppsShowsMostWatched) {
                this.mostWatched = new ArrayList();
            } else {
                new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
            }
            this.taskCounter++;
            checkTasksComplete();
        }
    }

    // Shows the connection error toast when offline, or clears a visible toast once back online.
    static void handleConnectionChange(StaticAppActivity activity, Context context) {
        activity.updateNetworkState(context);
        if (!activity.stateSaved) {
            // Skipped once the state is saved. The connection toast lives in its own container,
            // apart from the warnings.
            ToastFragment toastDialog = (ToastFragment) activity.getFragmentManager().findFragmentById(R.id.flStaticAppFragmentToast);
            if (toastDialog != null && !((TvNetVoz) activity.getApplication()).isNetworkAvailable()) {
                toastDialog.setType(ToastFragment.ToastType.ERROR);
                toastDialog.setTitle(activity.getString(R.string.global_warning_title_label));
                toastDialog.setMessage(activity.getString(R.string.global_connection_error_msg));
                toastDialog.setCloseable(false);
                toastDialog.setStateSaved(activity.stateSaved);
                return;
            }
            // Back online, a visible toast is dismissed and replaced by a new hidden
            // ToastFragment, so the container is ready for the next loss of connection.
            if (toastDialog != null && toastDialog.isVisible()) {
                toastDialog.dismiss();
                ToastFragment newToastDialog = new ToastFragment();
                activity.getFragmentManager().beginTransaction().replace(R.id.flStaticAppFragmentToast, newToastDialog).hide(newToastDialog).commit();
            }
        }
    }

    /**
     * Fetches the bookmarks again. The result goes through onTaskFinished, which on success clears
     * the adapters, then bumps the counter past three and rebuilds the screen.
     */
    static void reloadBookmarks(StaticAppActivity activity) {
        new StaticAppsBookmarksTask(((TvNetVoz) activity.getApplication()).getTvService(), activity, activity, activity.requestParams, activity.appId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * True when any of the four fragments last opened is visible; kinds never opened are null and
     * skipped.
     */
    static boolean isAnyFragmentVisible(StaticAppActivity activity) {
        BaseFragment[] fragments = {activity.showDetailsFragment, activity.contentFragment, activity.packageFragment, activity.videoFragment};
        for (BaseFragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
