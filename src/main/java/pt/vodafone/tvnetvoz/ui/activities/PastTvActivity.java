/*
 * Shows a screen for browsing past TV recordings through a carousel and a grid, both fed from
 * filterController under a set of filter, sort and mode selections. Loading starts in loadContent;
 * filterController then reports back through the ControllerListener callbacks, which fill the
 * carousel only while the activity is not finishing and the ScreenState is valid. Filter changes
 * run RecordingsLoaderTask off the main thread, and its result is routed into the carousel, the
 * grid or both depending on currentMode, currentState and program mode. Drill-down views push the
 * current PastTvState before switching to a fresh one, and getIntState/getObjectState save screen
 * state under integer keys that applyIntState/applyObjectState must read back with the same keys.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BasePastTvActivity;
import pt.vodafone.tvnetvoz.helpers.ScreenState;
import pt.vodafone.tvnetvoz.helpers.controllers.ChannelLoader;
import pt.vodafone.tvnetvoz.helpers.controllers.LoadCallbacks;
import pt.vodafone.tvnetvoz.helpers.filters.FilterItem;
import pt.vodafone.tvnetvoz.helpers.filters.PastTvState;
import pt.vodafone.tvnetvoz.helpers.filters.ProgramGroup;
import pt.vodafone.tvnetvoz.helpers.holders.ChannelHolder;
import pt.vodafone.tvnetvoz.helpers.holders.SelectionHolder;
import pt.vodafone.tvnetvoz.helpers.recordings.PastTvRecording;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTV;
import pt.vodafone.tvnetvoz.model.PastTvItem;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.ui.fragments.ProgramDetailFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.constants.PastTvMainMenuStates;

/**
 * Receives the controller's load callbacks itself, so each callback drops its result when the
 * activity is finishing or the ScreenState is no longer valid.
 */
public class PastTvActivity extends BasePastTvActivity implements LoadCallbacks.ControllerListener {

    /**
     * At most one filtering task is kept: refreshCarousel and setLoading cancel the previous task
     * before starting a new one, and a cancelled AsyncTask does not reach onPostExecute, so an
     * older result cannot overwrite a newer one.
     */
    private RecordingsLoaderTask loaderTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag, extras, layout id and title are assigned before super.onCreate, so they already
        // hold these values when the base creation runs.
        setSplunkParams("AutomaticRecordings");
        extras = requestDataBundle("");
        layoutId = R.layout.activity_past_tv;
        pageTitle = getString(R.string.past_tv_all_recordings_label);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void loadContent() {
        // The time item is looked up among the existing filter items, while the channel, sort and
        // recording defaults are new items built only from their labels.
        selectedTimeItem = findFilterItem(getString(R.string.past_tv_all_days_label));
        selectedChannelItem = new FilterItem(getString(R.string.past_tv_all_channels_label));
        selectedSortItem = new FilterItem(getString(R.string.past_tv_popularity_filter));
        selectedRecordingItem = new FilterItem(getString(R.string.past_tv_all_recordings_label));

        // The five labels passed here are the same defaults just set, so the filter header starts
        // showing "all days, all channels, popularity, all recordings, all genres".
        filterListener.onFiltersChanged(getString(R.string.past_tv_all_days_label), getString(R.string.past_tv_all_channels_label), getString(R.string.past_tv_popularity_filter), getString(R.string.past_tv_all_recordings_label), getString(R.string.past_tv_all_genres_label));

        // Both controllers are initialised before filterController.load() starts, so callbacks
        // that fill the carousel reach a controller that is ready.
        filterSwitcher.setDisplayedChild(0);
        carouselController.init();
        gridController.init();
        filterHeaderView = new ChannelLoader(getApplicationContext(), false, topMenuContainer, titleFlipper, titleView, programDescriptionView, programTitleView, channelTitleView, categoryDescriptionView, channelLogoView, rightOptionView, leftOptionView);
        filterController.load();
    }

    /**
     * These labels must stay equal to the ones refreshGrid() compares against.
     */
    @Override
    protected final ArrayList<FilterItem> buildSortFilters() {
        // List positions are popularity 0, A to Z 1 and date 2, while refreshGrid maps date to
        // sort index 0, A to Z to 1 and anything else to 2, so position in this list is not the
        // sort index.
        final ArrayList<FilterItem> filterItems = new ArrayList<>();
        filterItems.add(new FilterItem(getString(R.string.past_tv_popularity_filter)));
        filterItems.add(new FilterItem(getString(R.string.past_tv_a_to_z_filter)));
        filterItems.add(new FilterItem(getString(R.string.past_tv_date_label)));
        return filterItems;
    }

    @Override
    protected final void showAllRecordings() {
        // Resets the carousel to the full genre data and the full recordings list in the order
        // given by filterController, without the refresh flag.
        carouselController.setData(filterController.getGenres());
        carouselController.setItems(filterController.getRecordings(), filterController.getRecordingsOrder());
        carouselController.refresh(false);
    }

    @Override
    protected final void applyIntState(final Map<Integer, Integer> state) {
        // The key is the PastTvMainMenuStates class object's hashCode and must match the one used in
        // getIntState().
        filterListener.onOverlayChanged(state.get(PastTvMainMenuStates.class.hashCode()));
        // The integer stored under the switcher's view id is its displayed child, restored here
        // from the value saved in getIntState.
        Utils.toggleViewSwitcher(filterSwitcher, state.get(filterSwitcher.getId()));
    }

    @Override
    protected final void applyObjectState(final Map<Integer, Object> state) {
        // Keys match the ones written in getObjectState()
        selectedTimeItem = (FilterItem) state.get(35043705);
        // These numeric keys must be exactly the ones written in getObjectState; any key that
        // differs makes the lookup return null.
        selectedChannelItem = (FilterItem) state.get(2733157);
        selectedSortItem = (FilterItem) state.get(28430361);
        filterToggled = (Boolean) state.get(R.id.tbPastTvTopMenuProgramToggle);

        // Texts were saved as plain Strings, which is why they are cast back to String here.
        titleView.setText((String) state.get(titleView.getId()));
        selectedChannelId = (String) state.get(ChannelLoader.class.hashCode());
        channelTitleView.setText((String) state.get(channelTitleView.getId()));
        categoryDescriptionView.setText((String) state.get(categoryDescriptionView.getId()));

        // Grid and carousel items are restored and refreshed before the scroll states, so the
        // saved positions are applied to lists that already hold their items.
        gridController.restoreItems((ArrayList) state.get(gridRecycler.getId()));
        gridController.refresh(false);
        carouselController.restoreItems((ArrayList) state.get(carouselRecycler.getId()));
        carouselController.refresh(false);
        restoreLinearScrollState((Parcelable) state.get(262153));
        restoreGridScrollState((Parcelable) state.get(262217));

        // Clearing before adding makes the restored names and filters replace the current ones
        // instead of merging with them.
        filterModel.getSelectedNames().clear();
        filterModel.getSelectedNames().addAll((List) state.get(0));
        filterModel.getSelectedFilters().clear();
        filterModel.getSelectedFilters().putAll((Map) state.get(1));

        // The three selection strings are derived from the restored items, so they always match
        // the items applied above.
        timeFilterSelection = selectedTimeItem.getName();
        channelFilterSelection = selectedChannelItem.getName();
        sortFilterSelection = selectedSortItem.getName();
    }

    @Override
    @SuppressLint("UseSparseArrays")
    protected final HashMap<Integer, Integer> getIntState() {
        // Holds the switcher's displayed child under its view id and the overlay type under the
        // PastTvMainMenuStates class hash code.
        final HashMap<Integer, Integer> state = new HashMap<>();
        state.put(filterSwitcher.getId(), filterSwitcher.getDisplayedChild());
        state.put(PastTvMainMenuStates.class.hashCode(), overlayType);
        return state;
    }

    @Override
    @SuppressLint("UseSparseArrays")
    protected final HashMap<Integer, Object> getObjectState() {
        final HashMap<Integer, Object> state = new HashMap<>();
        state.put(35043705, selectedTimeItem);
        state.put(2733157, selectedChannelItem);
        state.put(28430361, selectedSortItem);
        state.put(R.id.tbPastTvTopMenuProgramToggle, filterToggled);
        // View texts are stored as Strings through toString(), matching the casts in
        // applyObjectState.
        state.put(titleView.getId(), titleView.getText().toString());
        state.put(ChannelLoader.class.hashCode(), selectedChannelId);
        state.put(channelTitleView.getId(), channelTitleView.getText().toString());
        state.put(categoryDescriptionView.getId(), categoryDescriptionView.getText().toString());

        // Controller items, selected names and filters are copied into new collections, so later
        // edits to the live lists do not alter the saved snapshot; the LinkedHashMap keeps the
        // insertion order of the selected filters.
        final ArrayList<Object> gridModels = new ArrayList<>(gridController.getItems());
        state.put(gridRecycler.getId(), gridModels);
        final ArrayList<Object> carouselModels = new ArrayList<>(carouselController.getItems());
        state.put(carouselRecycler.getId(), carouselModels);
        final Parcelable linearScrollState = saveLinearScrollState();
        state.put(262153, linearScrollState);
        final Parcelable gridScrollState = saveGridScrollState();
        state.put(262217, gridScrollState);
        state.put(0, new ArrayList<>(filterModel.getSelectedNames()));
        state.put(1, new LinkedHashMap<>(filterModel.getSelectedFilters()));

        return state;
    }

    /**
     * Runs filterController.filterPrograms on a worker thread; the activity is held only through a
     * WeakReference, and if it has been collected both the background step and the result step
     * stop early.
     */
    private static final class RecordingsLoaderTask extends AsyncTask<Object, Object, Object> {

        private final WeakReference<PastTvActivity> activityRef;
        private final boolean fromUserAction;
        private final boolean programMode;
        /**
         * The filter item, program mode and sort mode are fixed when the task is created, while
         * selectedTimeItem and currentState are read from the activity when the task runs.
         */
        private final FilterItem filterOption;
        private final int sortMode;

        RecordingsLoaderTask(PastTvActivity activity, boolean fromUserAction, boolean programMode, FilterItem filterOption, int sortMode) {
            this.activityRef = new WeakReference<>(activity);
            this.fromUserAction = fromUserAction;
            this.programMode = programMode;
            this.filterOption = filterOption;
            this.sortMode = sortMode;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            final PastTvActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            return activity.filterController.filterPrograms(activity.selectedTimeItem, filterOption, programMode, activity.currentState);
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            final PastTvActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The result is the map returned by filterPrograms, keyed by String with a list of
            // programs per key.
            final Map<String, List<EPGProgram>> recordings = (Map<String, List<EPGProgram>>) result;

            // A user action branches on currentState.getMode(), the other path on currentMode; the
            // callers set currentMode from the state mode just before starting the task, so both
            // normally agree.
            if (fromUserAction) {
                PastTvActivity context = activityRef.get();
                // In mode 3 with program mode only the grid is updated, with the programs grouped
                // by channel; the carousel keeps its items.
                if (context.currentState.getMode() == 3 && programMode) {
                    context.gridController.setPrograms(context.filterController.groupByChannel(recordings));
                    context.gridController.sort(context.getSortIndex(), context.currentMode, false);
                } else if (context.currentState.getMode() == 3 && !programMode) {
                    context.carouselController.setItems(context.filterController.groupForSearch(recordings), sortMode);
                    context.carouselController.sort(context.getSortIndex(), context.currentMode, false);
                    context.gridController.setItems(context.filterController.groupForSearch(recordings));
                    context.gridController.sort(context.getSortIndex(), context.currentMode, false);
                } else if (programMode) {
                    context.carouselController.setProgramItems(recordings, sortMode);
                    context.carouselController.sort(context.getSortIndex(), context.currentMode, false);
                    context.gridController.setPrograms(recordings);
                    context.gridController.sort(context.getSortIndex(), context.currentMode, false);
                } else {
                    context.carouselController.setItems(context.filterController.groupByChannel(recordings), sortMode);
                    context.carouselController.sort(context.getSortIndex(), context.currentMode, false);
                    context.gridController.setItems(context.filterController.groupByChannel(recordings));
                    context.gridController.sort(context.getSortIndex(), context.currentMode, false);
                }
            } else {
                PastTvActivity context = activityRef.get();
                // On the non-user path, mode 3 without program mode updates only the carousel with
                // the search grouping.
                if (context.currentMode == 3 && !programMode) {
                    context.carouselController.setItems(context.filterController.groupForSearch(recordings), sortMode);
                    context.carouselController.sort(context.getSortIndex(), context.currentMode, false);
                } else if (context.currentMode == 4 || context.currentMode == 2) {
                    context.gridController.setItems(recordings);
                    context.gridController.sort(context.getSortIndex(), context.currentMode, false);
                    context.carouselController.setItems(recordings, sortMode);
                    context.carouselController.sort(context.getSortIndex(), context.currentMode, false);
                } else {
                    // Every other mode uses groupRecordings for plain items, or the raw map as
                    // program items when program mode is on.
                    if (!programMode) {
                        context.carouselController.setItems(context.filterController.groupRecordings(recordings), sortMode);
                        context.carouselController.sort(context.getSortIndex(), context.currentMode, false);
                        context.gridController.setItems(context.filterController.groupRecordings(recordings));
                        context.gridController.sort(context.getSortIndex(), context.currentMode, false);
                    } else {
                        context.carouselController.setProgramItems(recordings, sortMode);
                        context.carouselController.sort(context.getSortIndex(), context.currentMode, false);
                        context.gridController.setPrograms(recordings);
                        context.gridController.sort(context.getSortIndex(), context.currentMode, false);
                    }
                }
            }
            // Whatever branch ran, both views are refreshed with the flag set and the current mode
            // is applied again, so the screen matches the new contents.
            activity.gridController.refresh(true);
            activity.carouselController.refresh(true);
            activity.setMode(activity.currentMode);
        }
    }

    @Override
    public final void onChannelsLoaded(final ScreenState screenState, final Channels data) {
        if (!isFinishing() && screenState.isValid()) {
            // Passes the loaded channels with the controller's current channel selection and
            // order, so the carousel keeps the chosen channel.
            carouselController.setChannels(data, filterController.getChannelSelection(), filterController.getChannelOrder());
        }
    }

    @Override
    public final void onGenresLoaded(final ScreenState screenState) {
        if (!isFinishing() && screenState.isValid()) {
            carouselController.setData(filterController.getGenres());
            carouselController.refresh(false);
        }
    }

    @Override
    public final void onAllRecordingsLoaded(final ScreenState screenState) {
        // Only applied in mode 0; the carousel's full recordings are cleared first so the new list
        // replaces the old one instead of adding to it.
        if (!isFinishing() && screenState.isValid() && currentState.getMode() == 0) {
            carouselController.clearAllRecordings();
            carouselController.setItems(filterController.getRecordings(), filterController.getRecordingsOrder());
            carouselController.refresh(false);
        }
    }

    @Override
    public final void onEpgLoaded(final ScreenState screenState) {
        if (!isFinishing() && screenState.isValid()) {
            // Fills the carousel with the program groups in the order filterController gives for
            // them.
            carouselController.setItems(filterController.getProgramGroups(), filterController.getProgramGroupsOrder());
            carouselController.refresh(false);
        }
    }

    @Override
    public final void showTopRated() {
        // Callback not used on this screen
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onRecordingsLoaded(final ScreenState screenState) {
        if (!isFinishing() && screenState.isValid() && currentState.getMode() == 0) {
            // Same rule as onAllRecordingsLoaded, but it clears through clearRecordings before
            // applying the recordings list.
            carouselController.clearRecordings();
            carouselController.setItems(filterController.getRecordings(), filterController.getRecordingsOrder());
            carouselController.refresh(false);
        }
    }

    @Override
    public final void onPastTvLoaded(final ScreenState screenState, final PastTV pastTV) {
        if (!isFinishing() && screenState.isValid()) {
            // The current carousel selection is handed over with the PastTV data so the controller
            // can build the items against it.
            filterController.setPastTv(pastTV, carouselController.getSelection());
            carouselController.setData(filterController.getPastTvItems());
            carouselController.refresh(false);
        }
        // Options are unlocked even when the result is dropped, so the menu does not stay locked
        // after a load; the menu fragment is only told while the main menu is shown and the
        // fragment exists.
        optionsLocked = false;
        if (isMainMenuShown() && menuFragment != null) {
            menuFragment.setOptionsLocked(optionsLocked);
        }
    }

    @Override
    public final void showSchedules() {
        // Callback not used on this screen
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    protected final void refreshCarousel() {
        // A local copy is used so the mode 4 and mode 2 overrides affect only this task and leave
        // the selectedChannelItem field as it was.
        FilterItem selectedChannelItem = this.selectedChannelItem;
        currentMode = currentState.getMode();
        // Mode 0 switches the carousel to recordings mode and modes other than 0, 4 and 2 switch
        // it off; modes 4 and 2 leave that flag unchanged.
        if (currentMode == 0) {
            carouselController.setRecordingsMode(true);
        } else if (currentMode == 4) {
            // Example: in mode 4 the task filters with a new "all channels" item, and in mode 2
            // with an item whose name is empty.
            selectedChannelItem = new FilterItem(getString(R.string.past_tv_all_channels_label));
        } else if (currentMode == 2) {
            selectedChannelItem = new FilterItem("");
        } else {
            carouselController.setRecordingsMode(false);
        }
        if (loaderTask != null) {
            loaderTask.cancel(true);
        }
        // Started as a non-user action, with filterToggled as program mode and the sort index
        // taken at this moment.
        loaderTask = new RecordingsLoaderTask(this, false, filterToggled, selectedChannelItem, getSortIndex());
        loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public final void acknowledgeTaskResult(final ScreenState screenState) {
        // Callback not used on this screen
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    protected final void openProgramWithFlag(final RecordingInfo recording, final boolean playRequested, final List<EPGProgram> epgProgramList, final boolean userAction) {
        final String channelId = recording.getChannelId();
        // A recording can be played only when its status is non-null, its channel is active, and
        // the status is "viewable" or empty; a null channel id is looked up as an empty string.
        final boolean recordingsViewable = recording.getStatus() != null && ChannelDealer.getInstance().isActiveChannel(channelId != null ? channelId : "") && ("viewable".equals(recording.getStatus()) || "".equals(recording.getStatus()));
        final boolean liveTvViewable = ChannelDealer.getInstance().isActiveChannel(recording.getChannelId() != null ? recording.getChannelId() : "");

        // Example: play requested, status "viewable", active channel: the task starts with the
        // flag true. Same request with another status on an active channel: the task starts with
        // the flag false. Inactive channel: only the toast is shown.
        if (playRequested && recordingsViewable) {
            startRecordingTask(toProgram(recording), true, userAction);
        } else if (liveTvViewable) {
            startRecordingTask(toProgram(recording), false, userAction);
        } else {
            showToast(getString(R.string.recordings_unable_to_play_msg));
        }
    }

    @Override
    protected final void openProgram(final RecordingInfo recordingInfo, final boolean playRequested, final List<EPGProgram> epgProgramList) {
        final EPGProgram program = toProgram(recordingInfo);
        // Without a play request, a detail fragment is shown for the program together with its
        // channel, marked as a recorded past TV program.
        if (!playRequested) {
            final Channel channel = Utils.convertToChannel(ChannelDealer.getInstance().getChannel(program.getChannelId()));
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final Bundle args = new Bundle();
            args.putParcelable("Channel", channel);
            args.putBoolean("extraSpacing", false);
            args.putBoolean("RECORDED_PROGRAM", true);
            args.putParcelable("EPGProgram", program);
            args.putBoolean("IS_PAST_TV", true);
            final ProgramDetailFragment fragment = new ProgramDetailFragment();
            fragment.setArguments(args);
            // Adding to the back stack lets Back return to the list; commitAllowingStateLoss keeps
            // the commit from throwing when the activity state has already been saved.
            transaction.addToBackStack("details");
            transaction.replace(R.id.fragment_details, fragment, "ProgramDetail").show(fragment).commitAllowingStateLoss();
        } else {
            // With a play request the program is started directly, with both flags false.
            startRecordingTask(program, false, false);
        }
    }

    @Override
    protected final void applySortFilter(final SelectionHolder.SelectionListener fragment) {
        // The old holder is released when it is replaced by null or by a holder that compares as
        // different; when the compare gives 0 it is not released, but the reference is still
        // replaced.
        if (timeFilterData != null && (fragment == null || fragment.compare(timeFilterData) != 0)) {
            timeFilterData.release();
        }
        timeFilterData = fragment;
    }

    @Override
    protected final void showRecordingOptions(final RecordingInfo recording) {
        filterController.openRecordingOptions(recording.getId());
    }

    @Override
    protected final void applySortFilter(final ChannelHolder.ChannelSelectionListener fragment) {
        // Same replacement rule as the other applySortFilter, applied to the channel selection
        // holder.
        if (sortFilterData != null && (fragment == null || fragment.compare(sortFilterData) != 0)) {
            sortFilterData.release();
        }
        sortFilterData = fragment;
    }

    @Override
    protected final void refreshGrid() {
        // Mode 1 rebuilds the grid as a tree before sorting; every other mode only sorts both
        // views with the current mode.
        currentMode = currentState.getMode();
        if (currentMode == 1) {
            // Tree mode: each group is represented by its first item after sorting
            final List<PastTvItem> objectList = new ArrayList<>();
            // The groups are copied into an ArrayMap so they can be read by position with keyAt;
            // null groups are skipped.
            final ArrayMap<Pair<String, String>, ProgramGroup> groupMap = new ArrayMap<>(filterController.getProgramGroups());
            for (int i = 0; i < filterController.getProgramGroups().size(); i++) {
                final ProgramGroup group = groupMap.get(groupMap.keyAt(i));
                final List groupList = new ArrayList<>();
                if (group != null) {
                    groupList.add(group.getMainItem());
                    groupList.addAll(group.getOtherItems());
                    // Items are sorted in their natural order, so all items in a group must be
                    // mutually comparable or the sort throws.
                    Collections.sort(groupList);
                    objectList.add((PastTvItem) groupList.get(0));
                }
            }
            final Map<PastTvItem, List<PastTvItem>> objectTree = filterModel.buildTree(objectList, groupMap);
            gridController.setEntries(objectTree);
            // Labels are compared case-insensitively: date gives sort index 0, A to Z gives 1, and
            // popularity or any other label gives 2; in mode 1 the mode passed to sort is the
            // literal 1.
            if (getString(R.string.past_tv_date_label).equalsIgnoreCase(selectedSortItem.getName())) {
                gridController.sort(0, 1, true);
                carouselController.sort(0, 1, true);
            } else if (getString(R.string.past_tv_a_to_z_filter).equalsIgnoreCase(selectedSortItem.getName())) {
                gridController.sort(1, 1, true);
                carouselController.sort(1, 1, true);
            } else {
                gridController.sort(2, 1, true);
                carouselController.sort(2, 1, true);
            }
        } else {
            if (getString(R.string.past_tv_date_label).equalsIgnoreCase(selectedSortItem.getName())) {
                gridController.sort(0, currentMode, true);
                carouselController.sort(0, currentMode, true);
            } else if (getString(R.string.past_tv_a_to_z_filter).equalsIgnoreCase(selectedSortItem.getName())) {
                gridController.sort(1, currentMode, true);
                carouselController.sort(1, currentMode, true);
            } else {
                gridController.sort(2, currentMode, true);
                carouselController.sort(2, currentMode, true);
            }
        }
        setMode(currentMode);
    }

    @Override
    protected final void showItems(final List<PastTvItem> data, final String bookmarkTitle) {
        // The current mode is applied and the state is pushed before currentState is replaced, so
        // the screen can go back to the previous state later.
        this.bookmarkTitle = bookmarkTitle;
        setMode(currentState.getMode());
        pushState(currentState);
        currentState = new PastTvState();
        gridController.setEntries(data);
        gridController.refresh(true);
        // Shows the grid page of the switcher under overlay 16 and finishes in mode 12.
        filterListener.onOverlayChanged(16);
        Utils.toggleViewSwitcher(filterSwitcher, 1);
        setMode(12);
    }

    @Override
    protected final void showProgramsFor(final List<EPGProgram> filteredPrograms, final String bookmarkTitle) {
        this.bookmarkTitle = bookmarkTitle;
        setMode(currentState.getMode());
        pushState(currentState);
        currentState = new PastTvState();
        // Programs are grouped by filterModel before reaching the grid; this view ends in mode 13
        // with the same overlay as showItems.
        gridController.setGroups(filterModel.groupPrograms(filteredPrograms));
        gridController.refresh(true);
        filterListener.onOverlayChanged(16);
        Utils.toggleViewSwitcher(filterSwitcher, 1);
        setMode(13);
    }

    @Override
    protected final void showTree(Map<PastTvItem, List<PastTvItem>> tree) {
        setMode(currentState.getMode());
        pushState(currentState);
        currentState = new PastTvState();
        gridController.setEntries(tree);
        // Sort index 2 is the index refreshGrid uses for popularity, and the top bar is told
        // popularity is selected so its label matches the order shown.
        gridController.sort(2, 1, true);
        filterListener.onOverlayChanged(5);
        Utils.toggleViewSwitcher(filterSwitcher, 1);
        topBarListener.onSortSelected(getString(R.string.past_tv_popularity_filter));
        setMode(1);
    }

    @Override
    protected final void showGridPrograms(final List<EPGProgram> filteredPrograms, final String text) {
        setMode(currentState.getMode());
        pushState(currentState);
        // The state is pushed but currentState is not replaced here; modes 2 and 3 go to channel
        // programs, mode 0 to filtered programs, and any other mode only pushes the state.
        if (currentState.getMode() == 2 || currentState.getMode() == 3) {
            showChannelPrograms(filteredPrograms, text);
        } else if (currentState.getMode() == 0) {
            showFilteredPrograms(filteredPrograms, text);
            // The default channel name is set after showFilteredPrograms has run.
            defaultChannelName = text;
        }
    }

    @Override
    protected final void onNoResults() {
        setMode(currentState.getMode());
        pushState(currentState);
        currentState = new PastTvState();
        // The search text of every carousel recording is reset to empty before the recordings are
        // shown in the grid under overlay 15 and mode 11.
        final List<PastTvRecording> recordings = carouselController.getRecordings();
        for (PastTvRecording recording : recordings) {
            recording.setSearchText("");
        }
        gridController.setItems(recordings);
        gridController.refresh(true);
        filterListener.onOverlayChanged(15);
        Utils.toggleViewSwitcher(filterSwitcher, 1);
        setMode(11);
    }

    @Override
    protected final void setLoading(final boolean programMode) {
        // Only modes 0, 2 and 3 are accepted; any other state mode throws before a task is
        // started.
        filterToggled = programMode;
        switch (currentState.getMode()) {
            case 0:
                currentMode = 0;
                carouselController.setRecordingsMode(true);
                Utils.toggleViewSwitcher(filterSwitcher, 0);
                break;
            // Mode 2 shows switcher child 0 when program mode is on and child 1 when it is off,
            // and resets the selectedChannelItem field to an empty-name item.
            case 2:
                currentMode = 2;
                carouselController.setRecordingsMode(false);
                if (filterToggled) {
                    Utils.toggleViewSwitcher(filterSwitcher, 0);
                } else {
                    Utils.toggleViewSwitcher(filterSwitcher, 1);
                }
                selectedChannelItem = new FilterItem("");
                break;
            // Mode 3 uses the opposite choice: child 1 when program mode is on and child 0 when it
            // is off.
            case 3:
                currentMode = 3;
                carouselController.setRecordingsMode(false);
                if (filterToggled) {
                    Utils.toggleViewSwitcher(filterSwitcher, 1);
                } else {
                    Utils.toggleViewSwitcher(filterSwitcher, 0);
                }
                break;
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
        if (loaderTask != null) {
            loaderTask.cancel(true);
        }
        // Unlike refreshCarousel, this task runs as a user action, so onPostExecute takes the
        // currentState-based branches.
        loaderTask = new RecordingsLoaderTask(this, true, filterToggled, selectedChannelItem, getSortIndex());
        loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected final void deleteProgram(final RecordingInfo recording) {
        // Deleting is not offered on this screen; every call throws.
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    public final void acknowledgeSearchResult(String result) {
        // Callback not used on this screen
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onTaskFinished() {
        // Callback not used on this screen
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onTaskAborted() {
        // Callback not used on this screen
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void removeRecordingByName(final String name) {
        if (!isFinishing()) {
            // The carousel is first reset to the full recordings list, so removal works on every
            // recording and not on a filtered subset.
            showAllRecordings();
            final List<PastTvRecording> modelList = new ArrayList<>(carouselController.getRecordings());
            final Iterator<PastTvRecording> iterator = modelList.iterator();
            // Every recording whose name matches case-insensitively is removed, duplicates
            // included; removing through the iterator avoids a ConcurrentModificationException.
            while (iterator.hasNext()) {
                if (name.equalsIgnoreCase(iterator.next().getName())) {
                    iterator.remove();
                }
            }
            // The filtered copy is written back into the carousel's list and also set on the grid,
            // so both views show the same remaining recordings.
            carouselController.getRecordings().clear();
            carouselController.getRecordings().addAll(modelList);
            gridController.setItems(modelList);
            gridController.refresh(false);
            // When no recordings remain, the screen returns to the previously pushed state.
            if (modelList.isEmpty()) {
                restorePreviousState();
            }
        }
    }
}
