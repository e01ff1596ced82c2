/*
 * Base activity for the past-TV, recordings and schedules screens. It inflates a subclass-chosen
 * layout, finds the shared views and picks a starting mode from the page title. Once
 * `showFilterScreen` succeeds, it builds the carousel, grid and load controllers, which share one
 * `FilterModel`. The four inner listener classes route controller and menu events to abstract
 * hooks that subclasses implement. Navigation state is a `PastTvState` (mode plus subclass maps)
 * with a LIFO history. `setMode` snapshots the state and `goBack` pops it. Filter selections are
 * kept as raw strings for the menu bundle and as `FilterItem`s for refreshing content.
 */
package pt.vodafone.tvnetvoz.base;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.interfaces.ContentCallbacks;
import pt.vodafone.tvnetvoz.base.interfaces.FilterCallbacks;
import pt.vodafone.tvnetvoz.base.interfaces.ListCallbacks;
import pt.vodafone.tvnetvoz.base.interfaces.PastTvPresenter;
import pt.vodafone.tvnetvoz.base.interfaces.PastTvView;
import pt.vodafone.tvnetvoz.base.interfaces.TopBarCallbacks;
import pt.vodafone.tvnetvoz.services.tvnetvoz.PlayPastTvTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.PlayRecordingTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.LoadRecordingsTask;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;
import pt.vodafone.tvnetvoz.utils.time.DayHelper;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.helpers.controllers.CarouselController;
import pt.vodafone.tvnetvoz.helpers.controllers.ChannelLoader;
import pt.vodafone.tvnetvoz.helpers.controllers.FilterModel;
import pt.vodafone.tvnetvoz.helpers.controllers.GridController;
import pt.vodafone.tvnetvoz.helpers.controllers.LoadCallbacks;
import pt.vodafone.tvnetvoz.helpers.filters.FilterItem;
import pt.vodafone.tvnetvoz.helpers.filters.PastTvState;
import pt.vodafone.tvnetvoz.helpers.holders.ChannelHolder;
import pt.vodafone.tvnetvoz.helpers.holders.SelectionHolder;
import pt.vodafone.tvnetvoz.helpers.ScreenState;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTvItem;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.PastTvActivity;
import pt.vodafone.tvnetvoz.ui.activities.RecordingsActivity;
import pt.vodafone.tvnetvoz.ui.activities.SchedulesActivity;
import pt.vodafone.tvnetvoz.ui.fragments.FilterFragment;
import pt.vodafone.tvnetvoz.ui.fragments.MainMenuFragment;
import pt.vodafone.tvnetvoz.ui.fragments.ProgramDetailFragment;

/**
 * Subclasses must set `layoutId`, `pageTitle` and `extras` before this class's `onCreate` runs,
 * because `onCreate` inflates `layoutId`, compares `pageTitle` and passes `extras` to the
 * recordings task.
 */
public abstract class BasePastTvActivity extends BaseContentActivity implements View.OnClickListener, PastTvView, LoadCallbacks.ControllerListener {

    /**
     * Top-bar callbacks store each choice in the matching `selected*Item` field and then refresh.
     * Time, channel and genre refresh the carousel, sort refreshes only the grid, and a recording
     * choice navigates instead of refreshing.
     */
    private final class TopBarListener implements TopBarCallbacks {
        public TopBarListener() {
            super();
        }

        @Override
        public final void onTimeSelected(final String timeOption) {
            // Going through `findFilterItem` lets a known day label reuse the item built by
            // `buildTimeFilters`, with its index value. For example, the all-days label gets value
            // "8". Unknown text gets a plain item.
            selectedTimeItem = BasePastTvActivity.this.findFilterItem(timeOption);
            BasePastTvActivity.this.refreshCarousel();
        }

        @Override
        public final void onChannelSelected(final String channelOption) {
            selectedChannelItem = new FilterItem(channelOption);
            BasePastTvActivity.this.refreshCarousel();
        }

        @Override
        public final void onSortSelected(final String sortOption) {
            selectedSortItem = new FilterItem(sortOption);
            BasePastTvActivity.this.refreshGrid();
        }

        @Override
        public final void onRecordingSelected(final String recordingOption) {
            selectedRecordingItem = new FilterItem(recordingOption);
            // No refresh happens here. `selectRecordingOption` may start another activity, or do
            // nothing when the option matches the current page.
            BasePastTvActivity.this.selectRecordingOption(recordingOption);
        }

        @Override
        public final void onGenreSelected(final String genreOption) {
            selectedGenreItem = new FilterItem(genreOption);
            BasePastTvActivity.this.refreshCarousel();
        }
    }

    /**
     * Forwards each list event unchanged to the abstract hook of the same purpose, so subclasses
     * decide how items, programs and selections are shown.
     */
    private final class ListListener implements ListCallbacks {
        private ListListener() {
            super();
        }

        @Override
        public final void onItemsLoaded(final List<PastTvItem> items, final String parentId) {
            BasePastTvActivity.this.showItems(items, parentId);
        }

        @Override
        public final void onProgramsLoaded(final List<EPGProgram> items, final String parentId) {
            BasePastTvActivity.this.showProgramsFor(items, parentId);
        }

        @Override
        public final void onSortFilterSelected(final SelectionHolder.SelectionListener sortFilterListener) {
            BasePastTvActivity.this.applySortFilter(sortFilterListener);
        }

        /**
         * Overload picked at compile time by the listener type: day selections arrive as
         * `SelectionListener`, channel selections as `ChannelSelectionListener`.
         */
        @Override
        public final void onSortFilterSelected(final ChannelHolder.ChannelSelectionListener sortFilterListener) {
            BasePastTvActivity.this.applySortFilter(sortFilterListener);
        }

        @Override
        public final void onProgramSelected(final RecordingInfo recording) {
            BasePastTvActivity.this.showRecordingOptions(recording);
        }

        @Override
        public final void onProgramOpened(final RecordingInfo program, final boolean isRecorded, final List<EPGProgram> programsList) {
            BasePastTvActivity.this.openProgram(program, isRecorded, programsList);
        }

        @Override
        public final void onProgramOpenedWithFlag(final RecordingInfo program, final boolean isRecording, final List<EPGProgram> programsList,
                                                  final boolean isTvHubPage) {
            BasePastTvActivity.this.openProgramWithFlag(program, isRecording, programsList, isTvHubPage);
        }
    }

    /**
     * Forwards content-level events (menu tree, recordings grid, empty result) to subclass hooks.
     */
    private final class ContentListener implements ContentCallbacks {
        private ContentListener() {
            super();
        }

        @Override
        public final void onTreeLoaded(final Map<PastTvItem, List<PastTvItem>> items) {
            BasePastTvActivity.this.showTree(items);
        }

        @Override
        public final void onRecordingsLoaded(final List<EPGProgram> items, final String parentId) {
            BasePastTvActivity.this.showGridPrograms(items, parentId);
        }

        @Override
        public final void onPersonalRecordingsRequested() {
            // Reuses the recording-option path with the personal-recordings label, so this opens
            // `RecordingsActivity` unless the current page title already equals that label.
            BasePastTvActivity.this.selectRecordingOption(BasePastTvActivity.this.getString(R.string.recordings_personal_items_label));
        }

        @Override
        public final void onEmptyResult() {
            BasePastTvActivity.this.onNoResults();
        }
    }

    /**
     * Keeps the header overlay and the stored filter selections in step with the menu.
     */
    private final class FilterListener implements FilterCallbacks {
        private FilterListener() {
            super();
        }

        @Override
        public final void onOverlayChanged(final int newOverlay) {
            // Stored before building the texts, so `overlayType` always reflects the last overlay
            // requested, even if the switch below throws for an unknown code.
            overlayType = newOverlay;

            String title = "";
            String subtitle = "";

            // Maps overlay codes 0–16 to header texts; both texts start empty. For example, code 7
            // gives the selected channel id as title and its name as subtitle, and code 2 gives
            // the channel-filter label. Any other code throws.
            switch (overlayType) {
                case 0:
                    title = "";
                    subtitle = "";
                    break;
                case 1:
                    title = getString(R.string.global_options_label);
                    break;
                case 2:
                    title = getString(R.string.past_tv_channel_filter);
                    break;
                case 3:
                    title = getString(R.string.past_tv_day_filter);
                    break;
                case 4:
                    title = getString(R.string.past_tv_sort_filter);
                    break;
                case 5:
                    title = getString(R.string.past_tv_top_100_label);
                    break;
                case 6:
                    title = selectedChannelId != null ? selectedChannelId : "";
                    break;
                case 7:
                case 8:
                    title = selectedChannelId != null ? selectedChannelId : "";
                    subtitle = selectedChannelName != null ? selectedChannelName : "";
                    break;
                case 9:
                    title = getString(R.string.past_tv_all_recordings_label);
                    break;
                case 10:
                    title = getString(R.string.past_tv_all_genres_label);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    // Codes 11–14 fill both texts only when a recording is selected and has both
                    // title and channel id; otherwise the header shows two empty strings.
                    if (selectedRecording != null) {
                        if (selectedRecording.getTitle() != null && selectedRecording.getChannelId() != null) {
                            title = selectedRecording.getTitle();
                            subtitle = selectedRecording.getChannelId();
                        }
                    }
                    break;
                case 15:
                    title = getString(R.string.past_tv_bookmarks_label);
                    break;
                case 16:
                    title = bookmarkTitle != null ? bookmarkTitle : "";
                    break;
                default:
                    throw new UnsupportedOperationException("::Unsupported operation.");
            }

            // `filterHeaderView` is called unconditionally, so it must be assigned before any
            // overlay change, including those from `onCloseOption` and the `show*Programs`
            // methods.
            filterHeaderView.showOverlay(newOverlay, title, subtitle);
        }

        /**
         * Only records the menu's choices: the raw strings become the "last selected" values in
         * the next menu bundle, and the item forms feed the refresh hooks. Nothing is refreshed
         * here.
         */
        @Override
        public final void onFiltersChanged(final String timeFilter, final String channelFilter, final String sortFilter, final String recordingFilter,
                                           final String genreFilter) {
            timeFilterSelection = timeFilter;
            // The time item goes through `findFilterItem` so it keeps its day index. The other
            // four are plain items built from their text.
            selectedTimeItem = findFilterItem(timeFilterSelection);
            channelFilterSelection = channelFilter;
            selectedChannelItem = new FilterItem(channelFilterSelection);
            sortFilterSelection = sortFilter;
            selectedSortItem = new FilterItem(sortFilterSelection);
            recordingFilterSelection = recordingFilter;
            selectedRecordingItem = new FilterItem(recordingFilterSelection);
            genreFilterSelection = genreFilter;
            selectedGenreItem = new FilterItem(genreFilterSelection);
        }

        @Override
        public final void onLoadingChanged(final boolean isLoading) {
            setLoading(isLoading);
        }
    }

    //Fragments
    protected MainMenuFragment menuFragment;
    /**
     * Checked in `goBack`: a visible filter fragment is closed before history is popped.
     */
    protected FilterFragment filterFragment;

    //Layout Properties
    protected int layoutId;

    //Data Properties
    protected Bundle extras;
    /**
     * Compared case-insensitively with string resources to pick the starting mode, the
     * channel-name source, the favourites entry and whether a recording option navigates.
     */
    protected String pageTitle = "";
    /**
     * Copied into the series id of every program that `toProgram` builds, whatever the recording's
     * own series.
     */
    protected String seriesId = "";
    protected String bookmarkTitle;
    /**
     * Chooses between the recorded path (mode 2) and the filtered path (mode 3) in
     * `showFilteredPrograms`, and changes the title in `showChannelPrograms`. Also passed to the
     * menu.
     */
    protected boolean filterToggled = false;
    protected RecordingInfo selectedRecording;
    protected List<EPGProgram> programs = new ArrayList<>();
    /**
     * One instance shared by the carousel, grid and load controllers, so filter changes made
     * through one are seen by the others.
     */
    protected final FilterModel filterModel = new FilterModel();

    //State Properties
    protected PastTvState currentState = new PastTvState();
    /**
     * Used as a stack: `pushState` adds at the head and `popState` polls the head, so back returns
     * the most recently pushed state.
     */
    protected final Deque<PastTvState> stateHistory = new ArrayDeque<>();
    protected SelectionHolder.SelectionListener timeFilterData;
    protected ChannelHolder.ChannelSelectionListener sortFilterData;
    protected String timeFilterSelection;
    protected String channelFilterSelection;
    protected String sortFilterSelection;
    protected String recordingFilterSelection;
    protected String genreFilterSelection;
    protected FilterItem selectedTimeItem;
    protected FilterItem selectedChannelItem;
    protected FilterItem selectedSortItem;
    protected FilterItem selectedRecordingItem;
    protected FilterItem selectedGenreItem;
    /**
     * Mirrors `currentState`'s mode. `resetHistory`, `setMode` and `restoreState` keep the two
     * equal.
     */
    protected int currentMode = 0;
    /**
     * Last overlay code passed to `onOverlayChanged`.
     */
    protected int overlayType = 0;
    /**
     * Channel id and name shown in overlays 6–8. They start empty, so those headers show blank
     * text until a channel list is opened.
     */
    protected String selectedChannelId = "";
    protected String selectedChannelName = "";
    protected String defaultChannelName = "";
    /**
     * Passed to the menu as its option-lock status. It is not changed in this class.
     */
    protected boolean optionsLocked = true;

    //Body Layout Properties
    protected FrameLayout menuContainer;
    protected RelativeLayout topMenuContainer;
    protected ViewFlipper titleFlipper;
    protected TextView titleView;
    protected TextView programDescriptionView;
    protected TextView programTitleView;
    protected TextView channelTitleView;
    protected TextView categoryDescriptionView;
    protected ImageView channelLogoView;
    protected ImageView rightOptionView;
    protected ImageView leftOptionView;
    protected ViewSwitcher filterSwitcher;
    protected ViewSwitcher carouselSwitcher;
    protected ViewSwitcher gridSwitcher;
    protected RecyclerView carouselRecycler;
    protected RecyclerView gridRecycler;
    protected TextView gridEmptyView;
    protected TextView carouselEmptyView;

    //Explicit Property Access
    protected final TopBarCallbacks topBarListener = new TopBarListener();
    protected final ListCallbacks listListener = new ListListener();
    protected final ContentCallbacks contentListener = new ContentListener();
    protected final FilterCallbacks filterListener = new FilterListener();
    /**
     * Lets outside components drive the top bar and filter overlay through the same listener
     * instances the controllers use.
     */
    public final TopBarCallbacks getTopBarListener() { return topBarListener; }
    public final FilterCallbacks getFilterListener() { return filterListener; }

    //UI Helper Properties
    protected CarouselController carouselController;
    /**
     * Like the carousel controller, this is created in `showFilterScreen`. `show*Programs` use it
     * directly and must not run before that.
     */
    protected GridController gridController;
    /**
     * Null until `showFilterScreen` succeeds. `getScheduledChannelNames` and the `show*Programs`
     * methods dereference it without a check. Released in `onDestroy`.
     */
    protected LoadCallbacks filterController;
    /**
     * Header view that renders overlay titles. It must be assigned before the first
     * `onOverlayChanged` call.
     */
    protected ChannelLoader filterHeaderView;

    //Lifecycle

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the subclass layout into the base container, so the `findViewById` calls below
        // only succeed after this line.
        getLayoutInflater().inflate(layoutId, frameLayout);
        // Disables the window transition and slides the main layout in from the right instead.
        // `onBackPressed` plays the matching slide out.
        overridePendingTransition(0, 0);
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        final Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        mainLayout.startAnimation(slideIn);

        menuContainer = (FrameLayout) findViewById(R.id.flPastTvMenuContainer);
        topMenuContainer = (RelativeLayout) findViewById(R.id.rlPastTvTopMenuContainer);
        titleFlipper = (ViewFlipper) findViewById(R.id.vfPastTvTopMenuTitleFlipper);
        titleView = (TextView) findViewById(R.id.tvPastTvTopMenuTitle);
        programDescriptionView = (TextView) findViewById(R.id.tvItemProgramDescription);
        programTitleView = (TextView) findViewById(R.id.tvItemProgramTitle);
        channelLogoView = (ImageView) findViewById(R.id.ivItemProgramChannelLogo);
        channelTitleView = (TextView) findViewById(R.id.tvItemChannelTitle);
        categoryDescriptionView = (TextView) findViewById(R.id.tvItemCategoryDescription);
        leftOptionView = (ImageView) findViewById(R.id.ivPastTvTopMenuLeftOption);
        rightOptionView = (ImageView) findViewById(R.id.ivPastTvTopMenuRightOption);

        filterSwitcher = (ViewSwitcher) findViewById(R.id.vsPastTvFilterSwitcher);
        carouselSwitcher = (ViewSwitcher) findViewById(R.id.vsPastTvFilterContentCarouselSwitcher);
        gridSwitcher = (ViewSwitcher) findViewById(R.id.vsPastTvFilterContentGridSwitcher);
        carouselRecycler = (RecyclerView) findViewById(R.id.rvPastTvFilterCarouselContent);
        gridRecycler = (RecyclerView) findViewById(R.id.rvPastTvFilterGridContent);
        gridEmptyView = (TextView) findViewById(R.id.tvPastTvFilterGridEmptyState);
        carouselEmptyView = (TextView) findViewById(R.id.tvPastTvFilterCarouselEmptyState);

        // Both top-bar icons share `onClick`, which tells them apart by view id.
        for (final View v : new View[]{leftOptionView, rightOptionView}) {
            v.setOnClickListener(this);
        }

        // Recordings are only requested for a logged-in session. The task runs on the thread pool
        // so it can overlap other AsyncTasks.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            new LoadRecordingsTask(this, extras).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Starting mode by page title: all-recordings gives 0, recorder gives 5, schedules gives
        // 8. Any other title keeps the default state. `resetHistory` also empties the back
        // history.
        if (pageTitle.compareToIgnoreCase(getString(R.string.past_tv_all_recordings_label)) == 0) {
            resetHistory(0);
        } else if (pageTitle.compareToIgnoreCase(getString(R.string.home_recorder_title_label)) == 0) {
            resetHistory(5);
        } else if (pageTitle.compareToIgnoreCase(getString(R.string.home_schedules_title_label)) == 0) {
            resetHistory(8);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // 1 is the portrait constant of `ActivityInfo`, reapplied each time the activity restarts.
        setRequestedOrientation(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the title and menu selection are restored after returning from
        // another screen.
        getMainTitle().setText(getString(R.string.home_recordings_title_label));
        // The app's menu position and the drawer's checked item are both set to 6 so that they
        // stay in step.
        getTvNetVoz().setCurrentPosition(6);
        // Kept equal to the app's current position so the drawer highlights the same entry.
        drawerList.setItemChecked(6, true);
    }

    @Override
    public void onDestroy() {
        // The field is read into a local once, so the null check and the `release` call use the
        // same reference. The controller is released before the base class tears down.
        final LoadCallbacks controller = filterController;
        if (controller != null) {
            controller.release();
        }

        super.onDestroy();
    }

    @Override
    public final void onLoginChange(final boolean sessionValid, final boolean notifyUser) {
        super.onLoginChange(sessionValid, notifyUser);
        // A lost session closes the screen. A valid one only runs the base handling.
        if (!sessionValid) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back priority: close the overlay menu when the close icon shows, else step back when the
        // back icon shows, else close the drawer, else leave. The tags are cast to `String`, so
        // they must be strings or null.
        if ("close".equalsIgnoreCase((String) rightOptionView.getTag()) && rightOptionView.getVisibility() == View.VISIBLE) {
            onCloseOption();
            return;
        }
        if ("back".equalsIgnoreCase((String) leftOptionView.getTag()) && leftOptionView.getVisibility() == View.VISIBLE) {
            goBack();
            return;
        }
        if (drawerList.isShown()) {
            getDrawerLayout().closeDrawer(drawerList);
            return;
        }
        super.onBackPressed();
        // Reverse of the opening slide, applied as the activity finishes.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    //General Methods

    public final void showFilterScreen(final ScreenState state) {
        // Ignored while finishing. On success the three controllers are built before
        // `loadContent`, because loading reports through them. Failure only shows a toast.
        if (!isFinishing()) {
            if (state.isSuccessful()) {
                carouselController = new CarouselController(carouselSwitcher, carouselRecycler, this, listListener, contentListener, filterModel);
                gridController = new GridController(gridSwitcher, gridRecycler, this, listListener, filterModel);
                filterController = new LoadCallbacks(BasePastTvActivity.this, BasePastTvActivity.this, extras, getTvNetVoz().getService(), filterModel);
                loadContent();
            } else {
                showToast(getString(R.string.global_default_error_msg));
            }
        }
    }

    public final PastTvPresenter getPastTvPresenter() {
        // Before `showFilterScreen` succeeds, each call builds a new `LoadCallbacks` that is not
        // stored, so state set on it is not kept.
        return filterController != null ? filterController : new LoadCallbacks(BasePastTvActivity.this, BasePastTvActivity.this, extras, getTvNetVoz().getService(), filterModel);
    }

    public final void selectRecordingOption(final String recordingOption) {
        // Does nothing when the option equals the current page title (case-insensitive). It also
        // does nothing for a label other than the three known ones.
        if (!recordingOption.equalsIgnoreCase(pageTitle)) {
            if (recordingOption.equalsIgnoreCase(getString(R.string.past_tv_all_recordings_label))) {
                startActivity(new Intent(this, PastTvActivity.class));
            } else if (recordingOption.equalsIgnoreCase(getString(R.string.recordings_personal_items_label))) {
                startActivity(new Intent(this, RecordingsActivity.class));
            } else if (recordingOption.equalsIgnoreCase(getString(R.string.schedules_personal_items_label))) {
                startActivity(new Intent(this, SchedulesActivity.class));
            }
        }
    }

    // Click Methods

    @Override
    public void onClick(final View view) {
        // Only the two top-bar icons register this listener. Any other id throws.
        switch (view.getId()) {
            case R.id.ivPastTvTopMenuLeftOption:
                goBack();
                break;
            case R.id.ivPastTvTopMenuRightOption:
                onCloseOption();
                break;
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    protected final void goBack() {
        // Acts only while the left icon is tagged "back". It navigates inside the open menu first,
        // then closes a visible filter fragment, and otherwise returns to the previous stored
        // state.
        if ("back".equalsIgnoreCase((String) leftOptionView.getTag())) {
            if (isMainMenuShown() && menuFragment != null) {
                menuFragment.navigateBack();
            } else if (filterFragment != null && filterFragment.isVisible()) {
                filterFragment.close();
            } else {
                restorePreviousState();
            }
        }
    }

    protected final void restorePreviousState() {
        // An empty history gives null and nothing happens. Modes 5, 8 and 0 reload their screens
        // through subclass hooks; other modes rely on the restored maps alone.
        final PastTvState state = popState();

        if (state != null) {
            restoreState(state);

            if (currentState.getMode() == 5) {
                showTopRated();
            }

            if (currentState.getMode() == 8) {
                showSchedules();
            }

            if (currentState.getMode() == 0) {
                showAllRecordings();
            }
        }
    }

    private void onCloseOption() {
        // The right icon's tag picks the action: "delete" removes the selected recording,
        // "options" opens the menu, and "close" closes it.
        if ("delete".equalsIgnoreCase((String) rightOptionView.getTag())) {
            deleteProgram(selectedRecording);
        } else if ("options".equalsIgnoreCase((String) rightOptionView.getTag())) {
            // Replaces the menu container with a fresh menu, then switches the header to overlay
            // 1.
            replaceFragment(menuContainer.getId(), buildMainMenuFragment(), "PAST_TV_MAIN_MENU_TAG");
            filterListener.onOverlayChanged(1);
        } else if ("close".equalsIgnoreCase((String) rightOptionView.getTag())) {
            removeMainMenu();
            // Overlay to show for the current mode once the menu is closed
            switch (currentState.getMode()) {
                case 0:
                    filterListener.onOverlayChanged(0);
                    break;
                case 1:
                    filterListener.onOverlayChanged(5);
                    break;
                case 2:
                    filterListener.onOverlayChanged(7);
                    break;
                case 3:
                    filterListener.onOverlayChanged(6);
                    break;
                case 4:
                    filterListener.onOverlayChanged(8);
                    break;
                case 5:
                    filterListener.onOverlayChanged(0);
                    break;
                case 6:
                    filterListener.onOverlayChanged(11);
                    break;
                case 7:
                    filterListener.onOverlayChanged(12);
                    break;
                case 8:
                    filterListener.onOverlayChanged(0);
                    break;
                case 9:
                    filterListener.onOverlayChanged(13);
                    break;
                case 10:
                    filterListener.onOverlayChanged(14);
                    break;
                default:
                    throw new UnsupportedOperationException("::Unsupported operation.");
            }
        }
    }

    private Fragment buildMainMenuFragment() {
        // Kept in the field so `goBack` and `removeMainMenu` can reach the same instance.
        menuFragment = new MainMenuFragment();
        final Bundle menuBundle = new Bundle();
        // Each filter list goes in with its last selection. A null selection falls back to the
        // default label: all days, all channels, popularity, all recordings or all genres.
        menuBundle.putBoolean("PAST_TV_MAIN_MENU_FILTER_TOGGLE_STATUS", filterToggled);

        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_TIME_DATA", buildTimeFilters());
        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_TIME_LAST_SELECTED",
                timeFilterSelection == null ? getString(R.string.past_tv_all_days_label) : timeFilterSelection);

        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_CHANNEL_DATA", buildChannelFilters());
        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_CHANNEL_LAST_SELECTED",
                channelFilterSelection == null ? getString(R.string.past_tv_all_channels_label) : channelFilterSelection);

        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_SORT_DATA", buildSortFilters());
        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_SORT_LAST_SELECTED",
                sortFilterSelection == null ? getString(R.string.past_tv_popularity_filter) : sortFilterSelection);

        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_REC_DATA", buildRecordingFilters());
        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_REC_LAST_SELECTED",
                recordingFilterSelection == null ? getString(R.string.past_tv_all_recordings_label) : recordingFilterSelection);

        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_GENRE_DATA", buildGenreFilters());
        menuBundle.putSerializable("PAST_TV_MAIN_MENU_FILTER_GENRE_LAST_SELECTED",
                genreFilterSelection == null ? getString(R.string.past_tv_all_genres_label) : genreFilterSelection);

        // The menu receives the current mode, so it shows the options that match the active
        // screen.
        menuBundle.putInt("PAST_TV_MAIN_MENU_OPTION_STATUS", currentState.getMode());

        menuBundle.putBoolean("PAST_TV_MAIN_MENU_OPTION_LOCK_STATUS", optionsLocked);
        menuFragment.setArguments(menuBundle);

        return menuFragment;
    }

    /**
     * Builds nine entries: "all days" with value "8", then one entry per index 0–7 whose value is
     * that index as text.
     */
    private ArrayList<FilterItem> buildTimeFilters() {
        final ArrayList<FilterItem> timeList = new ArrayList<>();
        timeList.add(new FilterItem(getString(R.string.past_tv_all_days_label), Integer.toString(8)));
        for (int i = 0; i < 8; i++) {
            final String dayText;
            // The week list is rebuilt on each pass. Indexes 0 and 1 come from `dayBeforeToday`
            // with 0 and -1; indexes 2–7 read `weekDays` positions 3, 2, 1, 0, 5 and 6 in that
            // order.
            final List<String> weekDays = new DayHelper().getWeekForToday();
            switch (i) {
                case 0:
                    dayText = DateHelper.get().dayBeforeToday(0);
                    break;
                case 1:
                    dayText = DateHelper.get().dayBeforeToday(-1);
                    break;
                case 2:
                    dayText = weekDays.get(3);
                    break;
                case 3:
                    dayText = weekDays.get(2);
                    break;
                case 4:
                    dayText = weekDays.get(1);
                    break;
                case 5:
                    dayText = weekDays.get(0);
                    break;
                case 6:
                    dayText = weekDays.get(5);
                    break;
                case 7:
                    dayText = weekDays.get(6);
                    break;
                default:
                    throw new UnsupportedOperationException("::Unsupported operation.");
            }
            // The value is the loop index, for example "3" for the fourth day entry, which is what
            // `findFilterItem` hands back to the carousel.
            timeList.add(new FilterItem(dayText, Integer.toString(i)));
        }
        return timeList;
    }

    protected final ArrayList<FilterItem> buildChannelFilters() {
        final List<FilterItem> channelItems = new ArrayList<>();
        // "All channels" always comes first. The favourites entry is added only on the
        // all-recordings page.
        channelItems.add(new FilterItem(getString(R.string.past_tv_all_channels_label)));
        if (getString(R.string.past_tv_all_recordings_label).equalsIgnoreCase(pageTitle)) {
            channelItems.add(new FilterItem(getString(R.string.global_favorite_label)));
        }

        final ArrayList<FilterItem> channellist = new ArrayList<>(channelItems);
        // The all-recordings page lists channel categories from the controller's ids. Other pages
        // list the names of channels that appear in recordings or schedules.
        final List<String> names = getString(R.string.past_tv_all_recordings_label).equalsIgnoreCase(pageTitle) ? getRecordingChannelNames() : getScheduledChannelNames();
        for (final String name : names) {
            channellist.add(new FilterItem(name));
        }
        return channellist;
    }

    /**
     * Collects the category (not the name) of each channel whose id the controller reports. The
     * linked set drops duplicates, and the result is sorted alphabetically. With no controller the
     * id list is empty, so the result is empty.
     */
    private List<String> getRecordingChannelNames() {
        final Set<String> channelSet = new LinkedHashSet<>();
        final List<String> channelIds = new ArrayList<>();
        final List<VdfChannels> channels = ChannelDealer.getInstance().getVdfChannels();

        if (filterController != null) {
            channelIds.addAll(filterController.getChannelIds());
        }

        for (final VdfChannels channel : channels) {
            if (channel.getCategory() != null) {
                if (channelIds.contains(channel.getId())) {
                    channelSet.add(channel.getCategory());
                }
            }
        }

        final List<String> channelNames = new ArrayList<>(channelSet);
        Collections.sort(channelNames);
        return channelNames;
    }

    /**
     * Needs a non-null `filterController`. The recorder page matches recordings and other pages
     * match schedules. Output follows channel order, and each name appears once.
     */
    private List<String> getScheduledChannelNames() {
        final List<String> scheduledChannels = new ArrayList<>();
        final List<VdfChannels> channels = filterController.getChannels();
        final List<EPGProgram> recordings = getString(R.string.home_recorder_title_label).equalsIgnoreCase(pageTitle) ? filterController.getRecordings() : filterController.getSchedules();

        for (final VdfChannels channel : channels) {
            for (final EPGProgram recordingProgram : recordings) {
                // Channel ids are compared case-insensitively, and programs without a channel id
                // are skipped. The cost grows with channels × programs.
                if (recordingProgram.getChannelId() != null && recordingProgram.getChannelId().equalsIgnoreCase(channel.getId())) {
                    if (!scheduledChannels.contains(channel.getName())) {
                        scheduledChannels.add(channel.getName());
                    }
                }
            }
        }

        return scheduledChannels;
    }

    /**
     * Fixed three options, whose labels match those checked in `selectRecordingOption`.
     */
    private ArrayList<FilterItem> buildRecordingFilters() {
        final ArrayList<FilterItem> recordingList = new ArrayList<>();
        recordingList.add(new FilterItem(getString(R.string.past_tv_all_recordings_label)));
        recordingList.add(new FilterItem(getString(R.string.recordings_personal_items_label)));
        recordingList.add(new FilterItem(getString(R.string.schedules_personal_items_label)));
        return recordingList;
    }

    /**
     * "All genres" always comes first. Controller genres are appended only when both the
     * controller and its list are non-null.
     */
    protected final ArrayList<FilterItem> buildGenreFilters() {
        final List<FilterItem> genreItems = new ArrayList<>();
        genreItems.add(new FilterItem(getString(R.string.past_tv_all_genres_label)));

        final ArrayList<FilterItem> genreList = new ArrayList<>(genreItems);
        if (filterController != null) {
            if (filterController.getGenres() != null) {
                for (final String name : filterController.getGenres()) {
                    genreList.add(new FilterItem(name));
                }
            }
        }

        return genreList;
    }

    /**
     * `commitAllowingStateLoss` lets the swap happen even after state is saved, at the cost that
     * it may not survive a restore.
     */
    private void replaceFragment(final int layout, final Fragment fragment, final String tag) {
        final FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(layout, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The menu counts as shown whenever a fragment with the menu tag is attached, whether or not
     * it is expanded.
     */
    protected final boolean isMainMenuShown() {
        final FragmentManager manager = getSupportFragmentManager();
        return manager != null && manager.findFragmentByTag("PAST_TV_MAIN_MENU_TAG") != null;
    }

    /**
     * Acts only when `menuFragment` is set. It collapses the menu first, then removes the tagged
     * fragment. Without a tagged fragment the transaction is never committed.
     */
    private void removeMainMenu() {
        final FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            final FragmentTransaction transaction = manager.beginTransaction();
            if (menuFragment != null) {
                menuFragment.setExpanded(false);

                final Fragment fragment = getSupportFragmentManager().findFragmentByTag("PAST_TV_MAIN_MENU_TAG");
                if (fragment != null) {
                    transaction.remove(fragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Sort labels map to indexes: date 0, popularity 2, viewing date 3, recording date 4, and any
     * other label 1. `selectedSortItem` must be non-null.
     */
    protected final int getSortIndex() {
        if (getString(R.string.past_tv_date_label).equalsIgnoreCase(selectedSortItem.getName())) {
            return 0;
        } else if (getString(R.string.past_tv_popularity_filter).equalsIgnoreCase(selectedSortItem.getName())) {
            return 2;
        } else if (getString(R.string.past_tv_visualization_date_filter).equalsIgnoreCase(selectedSortItem.getName())) {
            return 3;
        } else if (getString(R.string.past_tv_recording_date_filter).equalsIgnoreCase(selectedSortItem.getName())) {
            return 4;
        }
        return 1;
    }

    /**
     * `text` must be non-null. Matching is case-insensitive against a freshly built day list, so
     * it follows the current week on each call.
     */
    protected final FilterItem findFilterItem(final String text) {
        final ArrayList<FilterItem> timeFilters = buildTimeFilters();
        for (final FilterItem item : timeFilters) {
            if (text.equalsIgnoreCase(item.getName())) {
                return item;
            }
        }

        return new FilterItem(text);
    }

    /**
     * Recording and catch-up playback tasks both run on the thread pool executor with the service.
     */
    protected final void startRecordingTask(final EPGProgram program, final boolean isScheduleTask, final boolean isWebTask) {
        // Scheduled content plays through `PlayRecordingTask`; anything else goes to
        // `PlayPastTvTask` with its last flag false.
        if (isScheduleTask) {
            new PlayRecordingTask(getTvNetVoz().getService(), this, extras, program, isWebTask).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new PlayPastTvTask(getTvNetVoz().getService(), this, extras, program, isWebTask, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    protected final void showRecordingDetails(final EPGProgram program) {
        // Channel details come from the shared channel cache using the program's channel id.
        final Channel channel = Utils.convertToChannel(ChannelDealer.getInstance().getChannel(program.getChannelId()));

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Bundle programBundle = new Bundle();
        programBundle.putParcelable("Channel", channel);
        programBundle.putString("npvrAvailable", program.getStatus());
        programBundle.putBoolean("extraSpacing", false);
        programBundle.putBoolean("isScheduled", false);
        programBundle.putBoolean("isRecorded", true);
        // `&&` binds tighter than `||`: the program counts as a series when `isSerie` is set and
        // the series id is not "", or when the season is non-empty. Otherwise no `isSeries` key is
        // added.
        if (program.getIsSerie() != null && !"".equals(program.getSerieId()) || program.getSeason() != null && !program.getSeason().isEmpty()) {
            programBundle.putBoolean("isSeries", true);
        }
        programBundle.putBoolean("FROM_RECORDER", true);
        programBundle.putParcelable("EPGProgram", program);

        final ProgramDetailFragment fragment = new ProgramDetailFragment();
        fragment.setArguments(programBundle);

        // Added to the back stack, so the system back pops the detail view before `onBackPressed`
        // logic for the screen.
        transaction.addToBackStack("details");
        transaction.replace(R.id.fragment_details, fragment, "ProgramDetail").show(fragment).commitAllowingStateLoss();
    }

    /**
     * Same detail bundle as `showRecordingDetails`, but flagged scheduled rather than recorded.
     */
    protected final void showScheduleDetails(final EPGProgram program) {
        final Channel channel = Utils.convertToChannel(ChannelDealer.getInstance().getChannel(program.getChannelId()));

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Bundle programBundle = new Bundle();
        programBundle.putParcelable("Channel", channel);
        programBundle.putString("npvrAvailable", program.getStatus());
        programBundle.putBoolean("extraSpacing", false);
        programBundle.putBoolean("isScheduled", true);
        programBundle.putBoolean("isRecorded", false);
        if (program.getIsSerie() != null && !"".equals(program.getSerieId()) || program.getSeason() != null && !program.getSeason().isEmpty()) {
            programBundle.putBoolean("isSeries", true);
        }
        programBundle.putBoolean("FROM_RECORDER", true);
        programBundle.putParcelable("EPGProgram", program);

        final ProgramDetailFragment fragment = new ProgramDetailFragment();
        fragment.setArguments(programBundle);

        transaction.addToBackStack("details");
        transaction.replace(R.id.fragment_details, fragment, "ProgramDetail").show(fragment).commitAllowingStateLoss();
    }

    /**
     * Copies a recording into a new `EPGProgram`.
     */
    protected final EPGProgram toProgram(final RecordingInfo recordingProgram) {
        final EPGProgram program = new EPGProgram();
        program.setId(recordingProgram.getId());
        program.setTitle(recordingProgram.getTitle());
        program.setParentTitle(recordingProgram.getParentTitle());
        program.setChannelId(recordingProgram.getChannelId());
        // Missing start or end times become -1. A non-numeric time string makes `parseLong` throw
        // `NumberFormatException`.
        program.setStartTime(Long.parseLong(recordingProgram.getStartTime() != null ? recordingProgram.getStartTime() : "-1"));
        program.setEndTime(Long.parseLong(recordingProgram.getEndTime() != null ? recordingProgram.getEndTime() : "-1"));
        program.setDescription(recordingProgram.getDescription());
        program.setImageURL(recordingProgram.getImageUrl());
        program.setStatus(recordingProgram.getStatus());
        program.setType(recordingProgram.getType());
        program.setIsSerie(recordingProgram.getIsSerie());
        // The series id comes from the activity field, not from the recording.
        program.setSerieId(seriesId);
        program.setCategory(recordingProgram.getCategory());
        program.setPopularity(recordingProgram.getPopularity());
        program.setEpisodeRecordingId(recordingProgram.getEpisodeRecordingId());
        program.setRecordingId(recordingProgram.getRecordingId());
        // Falls back to the recording id when no program id is given.
        program.setProgramId(recordingProgram.getProgramId() != null ? recordingProgram.getProgramId() : recordingProgram.getId());
        program.setBookmarkLastUpdate(recordingProgram.getBookmarkLastUpdate());
        program.setDuration(recordingProgram.getDuration());
        program.setSeason(recordingProgram.getSeason());
        return program;
    }

    /**
     * Needs a non-empty list (reads index 0) and a non-null controller. The new state object
     * replaces the current one without being pushed to history.
     */
    protected final void showChannelPrograms(final List<EPGProgram> channelPrograms, final String channelId) {
        currentState = new PastTvState();
        filterController.setChannelPrograms(channelPrograms);

        final EPGProgram selectedProgram = channelPrograms.get(0);
        final String title;
        // Example: with filtering on, channelId "Sports" and first program channel "S1" give title
        // "S1 - Sports". If the ids match ignoring case, or filtering is off, the title is
        // channelId + " - " + `defaultChannelName`.
        if (!channelId.equalsIgnoreCase(selectedProgram.getChannelId()) && filterToggled) {
            title = selectedProgram.getChannelId() + " - " + channelId;
            selectedChannelId = selectedProgram.getChannelId();
            selectedChannelName = channelId;
        } else {
            title = channelId + " - " + defaultChannelName;
            selectedChannelId = channelId;
            selectedChannelName = defaultChannelName;
        }

        filterController.setChannelTitle(title);

        gridController.setPrograms(channelPrograms);
        gridController.configure(2, 4, true);

        // Overlay 8 shows channel id and name. `setMode(4)` runs after the grid is filled, so the
        // snapshot it takes sees the new screen.
        filterListener.onOverlayChanged(8);
        Utils.toggleViewSwitcher(filterSwitcher, 1);
        setMode(4);

        // Resets time and sort through the top bar, which also refreshes carousel and grid. The
        // raw strings are then set so the next menu shows the same defaults.
        topBarListener.onTimeSelected(getString(R.string.past_tv_all_days_label));
        topBarListener.onSortSelected(getString(R.string.past_tv_popularity_filter));

        timeFilterSelection = getString(R.string.past_tv_all_days_label);
        sortFilterSelection = getString(R.string.past_tv_popularity_filter);
    }

    /**
     * The filter toggle picks the path. Off stores recorded programs with overlay 7 and mode 2; on
     * stores filtered programs with overlay 6 and mode 3. Both discard the current state without
     * pushing it.
     */
    protected final void showFilteredPrograms(final List<EPGProgram> channelPrograms, final String channelId) {
        if (!filterToggled) {
            currentState = new PastTvState();
            filterController.setRecordedPrograms(channelPrograms);
            filterController.setRecordedChannel(channelId);

            gridController.setPrograms(channelPrograms);
            gridController.configure(2, 2, true);

            selectedChannelId = channelId;
            filterListener.onOverlayChanged(7);
            Utils.toggleViewSwitcher(filterSwitcher, 1);
            setMode(2);

            topBarListener.onTimeSelected(getString(R.string.past_tv_all_days_label));
            topBarListener.onSortSelected(getString(R.string.past_tv_popularity_filter));

            timeFilterSelection = getString(R.string.past_tv_all_days_label);
            sortFilterSelection = getString(R.string.past_tv_popularity_filter);
        } else {
            currentState = new PastTvState();
            filterController.setFilteredPrograms(channelPrograms);
            filterController.setFilteredChannel(channelId);

            gridController.setPrograms(channelPrograms);
            gridController.configure(2, 3, true);

            selectedChannelId = channelId;
            filterListener.onOverlayChanged(6);
            Utils.toggleViewSwitcher(filterSwitcher, 1);
            setMode(3);

            topBarListener.onTimeSelected(getString(R.string.past_tv_all_days_label));
            topBarListener.onSortSelected(getString(R.string.past_tv_popularity_filter));

            timeFilterSelection = getString(R.string.past_tv_all_days_label);
            sortFilterSelection = getString(R.string.past_tv_popularity_filter);
        }
    }

    /**
     * Clears all back history and starts a fresh state at the given mode. Used only for the
     * starting mode in `onCreate`.
     */
    private void resetHistory(final int mode) {
        stateHistory.clear();
        currentState = new PastTvState();

        currentMode = mode;
        currentState.setMode(currentMode);
    }

    /**
     * Snapshots the subclass maps into `currentState` but does not push it. Callers use
     * `pushState` to make a state reachable by back.
     */
    protected final void setMode(final int mode) {
        currentMode = mode;
        currentState.setMode(mode);
        currentState.setObjectState(getObjectState());
        currentState.setIntState(getIntState());
    }

    /**
     * Empty or null maps are skipped. Afterwards `setMode` writes a fresh snapshot into
     * `currentState`, not into the popped object.
     */
    private void restoreState(final PastTvState state) {
        currentMode = state.getMode();

        final Map<Integer, Object> objectState = state.getObjectState();
        if (objectState != null) {
            if (!objectState.isEmpty()) {
                applyObjectState(objectState);
            }
        }

        final Map<Integer, Integer> intState = state.getIntState();
        if (intState != null) {
            if (!intState.isEmpty()) {
                applyIntState(intState);
            }
        }

        setMode(currentMode);
    }

    /**
     * `poll` returns null on an empty deque instead of throwing, which `restorePreviousState`
     * relies on.
     */
    private PastTvState popState() {
        return stateHistory.poll();
    }

    /**
     * `push` inserts at the head, the same end `poll` reads, giving last-in-first-out back
     * navigation.
     */
    protected final void pushState(final PastTvState state) {
        stateHistory.push(state);
    }

    /**
     * Called once all three controllers exist, after a successful `showFilterScreen`.
     */
    protected abstract void loadContent();

    /**
     * Integer and object maps make up a `PastTvState` snapshot. `applyIntState` and
     * `applyObjectState` must read the keys written here.
     */
    protected abstract HashMap<Integer, Integer> getIntState();

    protected abstract HashMap<Integer, Object> getObjectState();

    protected abstract void showTopRated();

    protected abstract void showSchedules();

    protected abstract void showAllRecordings();

    protected abstract ArrayList<FilterItem> buildSortFilters();

    protected abstract void refreshCarousel();

    protected abstract void refreshGrid();

    protected abstract void onNoResults();

    protected abstract void showItems(List<PastTvItem> pastTvItems, String widgetId);

    protected abstract void applyIntState(Map<Integer, Integer> map);

    protected abstract void showRecordingOptions(RecordingInfo recordingInfo);

    protected abstract void openProgram(RecordingInfo recordingInfo, boolean isRecorded, List<EPGProgram> list);

    protected abstract void openProgramWithFlag(RecordingInfo recordingInfo, boolean isRecorded, List<EPGProgram> list, boolean isTvHubPage);

    protected abstract void applySortFilter(SelectionHolder.SelectionListener sortFilterListener);

    protected abstract void applySortFilter(ChannelHolder.ChannelSelectionListener sortFilterListener);

    protected abstract void showProgramsFor(List<EPGProgram> epgPrograms, String widgetId);

    protected abstract void applyObjectState(Map<Integer, Object> objectState);

    protected abstract void deleteProgram(RecordingInfo selectedRecording);

    protected abstract void showGridPrograms(List<EPGProgram> epgPrograms, String widgetId);

    protected abstract void showTree(Map<PastTvItem, List<PastTvItem>> hierarchicalMenuOptions);

    protected abstract void setLoading(boolean isLoading);

    /**
     * Returns null when the carousel has no layout manager. The cast needs a `LinearLayoutManager`
     * or a subclass such as `GridLayoutManager`.
     */
    protected final Parcelable saveLinearScrollState() {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) carouselRecycler.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.onSaveInstanceState();
        }
        return null;
    }

    /**
     * Does nothing without a layout manager. Pair it with `saveLinearScrollState` on the same
     * recycler.
     */
    protected final void restoreLinearScrollState(final Parcelable state) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) carouselRecycler.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.onRestoreInstanceState(state);
        }
    }

    /**
     * Returns null when the grid has no layout manager. The grid must use a `GridLayoutManager` or
     * the cast fails.
     */
    protected final Parcelable saveGridScrollState() {
        final GridLayoutManager layoutManager = (GridLayoutManager) gridRecycler.getLayoutManager();
        if (layoutManager != null) {
            return layoutManager.onSaveInstanceState();
        }
        return null;
    }

    /**
     * Does nothing without a layout manager. It expects a state saved by `saveGridScrollState`.
     */
    protected final void restoreGridScrollState(final Parcelable state) {
        final GridLayoutManager layoutManager = (GridLayoutManager) gridRecycler.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.onRestoreInstanceState(state);
        }
    }
}
