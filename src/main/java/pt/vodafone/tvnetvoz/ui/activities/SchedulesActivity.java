/*
 * Shows the user's scheduled programs in a grid and a carousel, and lets the user open, filter and
 * delete them. loadContent sets the default filters and starts the schedule load.
 * onEpgBySeriesLoaded fills the grid and unlocks the menu options. Filter changes start a
 * ScheduleLoadTask, which filters off the main thread and replaces the grid data on the main
 * thread. Opening a recording either shows its details, or pushes the current state and switches
 * to a series grid (mode 9) or a carousel list (mode 10). Deletions prune the shared programs list
 * and go back once it is empty. Screen state is saved and restored through two key-value maps
 * whose keys must match on both sides.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BasePastTvActivity;
import pt.vodafone.tvnetvoz.helpers.ScreenState;
import pt.vodafone.tvnetvoz.helpers.controllers.ChannelLoader;
import pt.vodafone.tvnetvoz.helpers.controllers.LoadCallbacks;
import pt.vodafone.tvnetvoz.helpers.filters.FilterItem;
import pt.vodafone.tvnetvoz.helpers.filters.PastTvState;
import pt.vodafone.tvnetvoz.helpers.holders.ChannelHolder;
import pt.vodafone.tvnetvoz.helpers.holders.SelectionHolder;
import pt.vodafone.tvnetvoz.helpers.listeners.DeleteListener;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTV;
import pt.vodafone.tvnetvoz.model.PastTvItem;
import pt.vodafone.tvnetvoz.ui.fragments.FilterFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.constants.PastTvMainMenuStates;

/**
 * Implements the controller load callbacks and DeleteListener, and passes itself as the delete
 * listener in the arguments of the delete panel it creates.
 */
public class SchedulesActivity extends BasePastTvActivity implements LoadCallbacks.ControllerListener, DeleteListener {
    /**
     * The most recent filter task. refreshCarousel keeps it so it can cancel that task before
     * starting another. A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a
     * stale result does not overwrite the grid.
     */
    private ScheduleLoadTask loadTask;

    @Override
    public void onCreate(Bundle bundle) {
        setSplunkParams("Scheduler");
        // The extras, layout id and page title are assigned before super.onCreate is called;
        // moving them after that call would leave them unset for anything the base onCreate reads.
        extras = requestDataBundle("");
        layoutId = R.layout.activity_past_tv;
        pageTitle = getString(R.string.home_schedules_title_label);
        super.onCreate(bundle);
    }

    @Override
    public final void onTaskFinished(ScreenState screenState) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onChannelsLoaded(ScreenState screenState, Channels channels) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onPastTvLoaded(ScreenState screenState, PastTV pastTv) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onEpgLoaded(ScreenState screenState) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onEpgByKeyLoaded(ScreenState screenState) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onEpgBySeriesLoaded(ScreenState screenState) {
        // On failure nothing is touched, so optionsLocked keeps its previous value and the grid
        // keeps its old contents.
        if (isFinishing() || !screenState.isSuccessful()) {
            return;
        }
        // Reads the programs the controller currently holds; the same list feeds the grid and
        // decides which empty-state text is shown.
        final List<EPGProgram> filtered = filterController.getPrograms();
        if (filtered.isEmpty()) {
            gridEmptyView.setText(getString(R.string.schedules_empty_state_label));
            carouselEmptyView.setText(getString(R.string.schedules_empty_state_label));
        } else {
            gridEmptyView.setText(getString(R.string.past_tv_delete_question_label));
            carouselEmptyView.setText(getString(R.string.past_tv_delete_question_label));
        }

        // Replaces the grid data with the flat list plus the groups built from it, both produced
        // with the false flag.
        gridController.setGroupedPrograms(false, filtered, LoadCallbacks.groupPrograms(filtered, false));
        // refreshGrid sorts by the current sort index and reapplies the mode taken from
        // currentState.
        refreshGrid();

        // Options unlock only after a successful load, so the menu cannot filter before there is
        // data to filter.
        optionsLocked = false;
        // The menu fragment is updated only while the main menu is shown. The channel and genre
        // filters are rebuilt from the newly loaded data.
        if (isMainMenuShown() && menuFragment != null) {
            menuFragment.setChannelFilters(buildChannelFilters());
            menuFragment.setGenreFilters(buildGenreFilters());
            menuFragment.setOptionsLocked(optionsLocked);
        }
    }

    @Override
    public final void onRecordingsLoaded(ScreenState screenState) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onTaskFailed(String err) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onProgramDeleted(String err) {
        // Skipped while finishing, so no views are touched on a dying activity.
        if (isFinishing()) {
            return;
        }
        // Child 1 is the grid (set by showGridPrograms with mode 9) and child 0 is the carousel
        // (set by showListPrograms with mode 10).
        if (filterSwitcher.getDisplayedChild() == 1) {
            switch (currentState.getMode()) {
                case 8:
                    // In mode 8 the whole schedule list is re-read from filterController rather
                    // than edited locally.
                    showSchedules();
                    break;

                case 9:
                    // err is passed to removeProgram as the identifier of the program to drop from
                    // the shared programs list. For example, with one episode left, deleting it
                    // empties the list and resetHistory(13) goes back; with three, the grid is
                    // redrawn with the remaining two.
                    LoadCallbacks.removeProgram(programs, err);
                    if (programs.isEmpty()) {
                        resetHistory(13);
                    } else {
                        gridController.setPrograms(true, programs);
                        gridController.refresh(false);
                    }
                    break;
                default:
                    // Any other mode while the grid is shown throws UnsupportedOperationException.
                    throw new UnsupportedOperationException("::Unsupported operation.");
            }
        } else if (currentState.getMode() == 10) {
            // Carousel counterpart of mode 9: drops the item, and either goes back with overlay 14
            // or rebuilds the carousel items from what remains.
            LoadCallbacks.removeProgram(programs, err);
            if (programs.isEmpty()) {
                resetHistory(14);
            } else {
                carouselController.setPrograms(LoadCallbacks.buildCarouselItems(programs, false), false);
                carouselController.refresh(false);
            }
        }
    }

    @Override
    public final void onAllItemsSelected() {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onBackRequested() {
        restorePreviousState();
    }

    @Override
    protected final void showAllRecordings() {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    protected final void loadContent() {
        // Resets every filter to its "all" or default entry before the first load, so the menu and
        // the task start from the same selection.
        selectedChannelItem = new FilterItem(getString(R.string.past_tv_all_channels_label));
        selectedSortItem = new FilterItem(getString(R.string.past_tv_recording_date_filter));
        selectedRecordingItem = new FilterItem(getString(R.string.schedules_personal_items_label));
        selectedGenreItem = new FilterItem(getString(R.string.past_tv_all_genres_label));

        // Tells the filter listener the default labels in the order days, channels, sort,
        // recordings, genres.
        filterListener.onFiltersChanged(getString(R.string.past_tv_all_days_label), getString(R.string.past_tv_all_channels_label),
                getString(R.string.past_tv_recording_date_filter),
                getString(R.string.schedules_personal_items_label),
                getString(R.string.past_tv_all_genres_label));

        // Starts on the grid child, which onProgramDeleted and refreshGrid treat as the schedule
        // grid.
        filterSwitcher.setDisplayedChild(1);

        gridController.init();
        carouselController.init();

        filterHeaderView = new ChannelLoader(getApplicationContext(), true, topMenuContainer, titleFlipper, titleView,
                programDescriptionView, programTitleView, channelTitleView,
                categoryDescriptionView, channelLogoView, rightOptionView, leftOptionView);

        // Starts the schedule load; the grid is filled when onEpgBySeriesLoaded receives a
        // successful state.
        filterController.loadSchedules();
    }

    @Override
    protected final ArrayList<FilterItem> buildSortFilters() {
        // Two sort entries in a fixed order: recording date first, then A to Z.
        final ArrayList<FilterItem> sortFilters = new ArrayList<>();
        sortFilters.add(new FilterItem(getString(R.string.past_tv_recording_date_filter)));
        sortFilters.add(new FilterItem(getString(R.string.past_tv_a_to_z_filter)));
        return sortFilters;
    }

    @Override
    protected final void applyIntState(Map<Integer, Integer> intState) {
        // Keys must match those written by getIntState: the PastTvMainMenuStates class hash for the overlay
        // and the switcher's view id for the displayed child.
        filterListener.onOverlayChanged(intState.get(PastTvMainMenuStates.class.hashCode()));
        Utils.toggleViewSwitcher(filterSwitcher, intState.get(filterSwitcher.getId()));
    }

    @Override
    protected final void applyObjectState(Map<Integer, Object> objectState) {
        // The numeric keys here must stay identical to those used in getObjectState, or the lookup
        // returns null and the field is cleared.
        selectedGenreItem = (FilterItem) objectState.get(6429102);
        selectedChannelItem = (FilterItem) objectState.get(2733157);
        selectedSortItem = (FilterItem) objectState.get(28430361);

        titleView.setText((String) objectState.get(titleView.getId()));
        selectedChannelId = (String) objectState.get(ChannelLoader.class.hashCode());

        channelTitleView.setText((String) objectState.get(channelTitleView.getId()));
        categoryDescriptionView.setText((String) objectState.get(categoryDescriptionView.getId()));

        // Items are restored and refreshed before the scroll states, so each saved position
        // applies to a list that already has its items.
        carouselController.restoreItems((ArrayList) objectState.get(carouselRecycler.getId()));
        carouselController.refresh(false);
        gridController.restoreItems((ArrayList) objectState.get(gridRecycler.getId()));
        gridController.refresh(false);

        // The two scroll states are read back under the same fixed keys that getObjectState writes
        // them to.
        restoreLinearScrollState((Parcelable) objectState.get(262153));
        restoreGridScrollState((Parcelable) objectState.get(262217));
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected final HashMap<Integer, Integer> getIntState() {
        // Integer keys are stored in a HashMap, hence the suppressed lint hint about SparseArray.
        HashMap<Integer, Integer> intState = new HashMap<>();
        // Saves the overlay type and which switcher child is displayed, under the keys
        // applyIntState reads.
        intState.put(PastTvMainMenuStates.class.hashCode(), overlayType);
        intState.put(filterSwitcher.getId(), filterSwitcher.getDisplayedChild());

        return intState;
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected final HashMap<Integer, Object> getObjectState() {
        HashMap<Integer, Object> objectState = new HashMap<>();
        objectState.put(6429102, selectedGenreItem);
        objectState.put(2733157, selectedChannelItem);
        objectState.put(28430361, selectedSortItem);
        // Texts are stored as Strings through toString, so the map holds plain text rather than
        // view-backed objects.
        objectState.put(titleView.getId(), titleView.getText().toString());
        objectState.put(ChannelLoader.class.hashCode(), selectedChannelId);
        objectState.put(channelTitleView.getId(), channelTitleView.getText().toString());
        objectState.put(categoryDescriptionView.getId(), categoryDescriptionView.getText().toString());
        // The controller item lists are copied into new ArrayLists, so later changes to the
        // controllers' lists do not alter the saved snapshot.
        objectState.put(carouselRecycler.getId(), new ArrayList<>(carouselController.getItems()));
        objectState.put(gridRecycler.getId(), new ArrayList<>(gridController.getItems()));

        // Scroll positions are captured last, next to the items they belong to, under two fixed
        // keys mirrored in applyObjectState.
        final Parcelable carouselState = saveLinearScrollState();
        objectState.put(262153, carouselState);

        final Parcelable gridState = saveGridScrollState();
        objectState.put(262217, gridState);

        return objectState;
    }

    // Cancels any running filter task and starts a new one with the current channel and genre filters.
    @Override
    protected final void refreshCarousel() {
        ScheduleLoadTask task = loadTask;
        if (task != null) {
            // cancel(true) also interrupts the worker if the previous filter is still running.
            task.cancel(true);
        }
        loadTask = new ScheduleLoadTask(this, selectedChannelItem, selectedGenreItem);
        // Runs on the thread pool executor rather than the default serial one, so the task is not
        // queued behind other AsyncTasks.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    protected final void refreshGrid() {
        // currentMode is refreshed from currentState first, because both the sort and setMode
        // depend on it.
        currentMode = currentState.getMode();
        gridController.sort(getSortIndex(), currentMode, true);
        setMode(currentMode);
    }

    @Override
    protected final void openProgramWithFlag(RecordingInfo recording, boolean override,
                                              final List<EPGProgram> progs, boolean singleRecording) {
        // Kept for later actions on the same item, such as deletion.
        selectedRecording = recording;
        // Example: one program with an empty series id gives singleProgram. Three programs with
        // series id "S" and a non-empty category go to showListPrograms. Three programs with an
        // empty series id, or one with series "S" and no category, go to showGridPrograms. A null
        // series id does not equal "", so it counts as having a series.
        final boolean singleProgram = progs.isEmpty() || (progs.size() == 1 && "".equalsIgnoreCase(recording.getSeriesId()));
        boolean hasProgramsByIdSerie = !progs.isEmpty() && !("".equalsIgnoreCase(recording.getSeriesId()))
                && (recording.getCategory() != null && !(recording.getCategory().isEmpty()));
        if (singleProgram) {
            EPGProgram program;
            // In mode 8 the loaded program is reused and given the recording's series flag;
            // otherwise a program is built from the recording itself.
            if (currentState.getMode() == 8 && !progs.isEmpty()) {
                program = progs.get(0);
                program.setIsSerie(recording.isSerie());
            } else {
                program = toProgram(recording);
            }
            showScheduleDetails(program);
        } else if (hasProgramsByIdSerie) {
            showListPrograms(recording, progs);
        } else {
            // override is passed as the grid's fromTask flag.
            showGridPrograms(recording, override, progs);
        }
    }

    @Override
    protected final void openProgram(RecordingInfo recording, boolean fromTask, List<EPGProgram> programs) {
        selectedRecording = recording;

        // Uses the same routing rules as openProgramWithFlag, with fromTask forwarded to the
        // series grid.
        final boolean singleProgram = programs.isEmpty() || (programs.size() == 1 && "".equalsIgnoreCase(recording.getSeriesId()));
        boolean hasProgramsByIdSerie = !programs.isEmpty() && !("".equalsIgnoreCase(recording.getSeriesId()))
                && (recording.getCategory() != null && !(recording.getCategory().isEmpty()));
        if (singleProgram) {
            EPGProgram program;
            if (currentState.getMode() == 8 && !programs.isEmpty()) {
                program = programs.get(0);
                program.setIsSerie(recording.isSerie());
            } else {
                program = toProgram(recording);
            }
            showScheduleDetails(program);
        } else if (hasProgramsByIdSerie) {
            showListPrograms(recording, programs);
        } else {
            showGridPrograms(recording, fromTask, programs);
        }
    }

    @Override
    protected final void showRecordingOptions(RecordingInfo recording) {
        // Options are looked up by the recording's content id, not its program id.
        filterController.openRecordingOptions(recording.getContentId());
    }

    @Override
    protected final void applySortFilter(SelectionHolder.SelectionListener timeFilterListener) {
        // The old listener is released only when it is replaced by null or by one that compare
        // reports as different. Setting an equal listener again keeps the existing one.
        if (timeFilterData != null && (timeFilterListener == null || timeFilterListener.compare(timeFilterData) != 0)) {
            timeFilterData.release();
        }

        timeFilterData = timeFilterListener;
    }

    @Override
    protected final void applySortFilter(ChannelHolder.ChannelSelectionListener sortFilterListener) {
        // Same release rule as the time filter: the old channel listener is released only when it
        // is replaced by null or by one that compare reports as different.
        if (sortFilterData != null && (sortFilterListener == null || sortFilterListener.compare(sortFilterData) != 0)) {
            sortFilterData.release();
        }
        sortFilterData = sortFilterListener;
    }

    @Override
    protected final void showItems(List<PastTvItem> programs, String dateTimestamp) {
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    protected final void showProgramsFor(List<EPGProgram> programs, String seriesId) {
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    protected final void showTree(Map<PastTvItem, List<PastTvItem>> tree) {
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    protected final void showGridPrograms(List<EPGProgram> programs, String dateTimestamp) {
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    protected final void onNoResults() {
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    protected final void setLoading(boolean flag) {
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    protected final void deleteProgram(RecordingInfo selectedRecording) {
        // Acts as a toggle: a visible delete panel is closed, and otherwise a new one is built.
        if (filterFragment != null && filterFragment.isVisible()) {
            filterFragment.close();
        } else {
            // Any fragment still attached to the delete container is removed before it is
            // replaced, so only one panel is attached.
            filterFragment = (FilterFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.flDeletePanel);
            if (filterFragment != null) {
                filterFragment.remove();
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            filterFragment = new FilterFragment();
            Bundle args = new Bundle();
            args.putSerializable("delete_listener", this);
            args.putString("delete_program", selectedRecording.getProgramId());
            // seriesId is the one stored by the last showGridPrograms or showListPrograms call,
            // and the panel is always flagged as a series deletion.
            args.putString("delete_id", seriesId);
            args.putBoolean("delete_is_serie", true);
            filterFragment.setArguments(args);
            transaction.replace(R.id.flDeletePanel, filterFragment, "FragmentDeletePanel");
            // commitAllowingStateLoss lets the panel open even after the activity state is saved,
            // at the cost of the transaction possibly not surviving a restore.
            transaction.show(filterFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onDeleteConfirmed(String item) {
        // The confirmed item id goes to the controller; the list itself is pruned in
        // onProgramDeleted.
        filterController.deleteProgram(item);
    }

    private void showGridPrograms(RecordingInfo selectedRecording, boolean fromTask, List<EPGProgram> progs) {
        // Records the current mode, then pushes the state so goBack and restorePreviousState can
        // return to it; a fresh PastTvState becomes current.
        setMode(currentState.getMode());
        pushState(currentState);
        currentState = new PastTvState();

        seriesId = selectedRecording.getSeriesId();
        // programs is cleared and refilled with the same list the grid shows, because
        // onProgramDeleted edits this shared list to keep the grid in step.
        programs.clear();
        programs.addAll(progs);
        gridController.setPrograms(fromTask, progs);
        gridController.refresh(true);

        // Overlay 13, child 1 and mode 9 belong together; the mode 9 branch of onProgramDeleted
        // relies on this pairing, and resetHistory(13) reuses that overlay.
        filterListener.onOverlayChanged(13);
        Utils.toggleViewSwitcher(filterSwitcher, 1);
        setMode(9);
    }

    private void showListPrograms(RecordingInfo selectedRecording, List<EPGProgram> progs) {
        // Carousel counterpart of showGridPrograms: the state is pushed in the same way, then
        // overlay 14, child 0 and mode 10 are set, matching the carousel branch of
        // onProgramDeleted.
        setMode(currentState.getMode());
        pushState(currentState);
        currentState = new PastTvState();

        seriesId = selectedRecording.getSeriesId();
        programs.clear();
        programs.addAll(progs);
        carouselController.setPrograms(LoadCallbacks.buildCarouselItems(progs, false), false);
        carouselController.refresh(true);

        filterListener.onOverlayChanged(14);
        Utils.toggleViewSwitcher(filterSwitcher, 0);
        setMode(10);
    }

    @Override
    public final void showTopRated() {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void showSchedules() {
        // Re-reads the controller's full list, so deleted programs disappear without a new load.
        final List<EPGProgram> filtered = filterController.getPrograms();

        gridController.setGroupedPrograms(false, filtered, LoadCallbacks.groupPrograms(filtered, false));
        gridController.refresh(false);
        // Sorting happens after the refresh here and passes false, unlike refreshGrid, which sorts
        // first with true.
        gridController.sort(getSortIndex(), currentMode, false);
    }

    private void resetHistory(int position) {
        // The overlay is set before goBack, so the restored screen opens with the requested
        // overlay.
        filterListener.onOverlayChanged(position);
        goBack();
    }

    /**
     * Static, with only a weak reference to the activity, so a pending task does not keep a
     * destroyed activity alive.
     */
    private static final class ScheduleLoadTask extends AsyncTask {
        private final WeakReference<SchedulesActivity> activityRef;
        /**
         * The filter references are captured at construction; reassigning the activity's selected
         * items later does not change what this task filters by.
         */
        private final FilterItem channelFilter;
        private final FilterItem genreFilter;

        @Override
        protected final void onPostExecute(Object obj) {
            super.onPostExecute((List<EPGProgram>) obj);
            SchedulesActivity activity = activityRef.get();
            // A null result means the activity was already gone when doInBackground ran, so there
            // is nothing to update.
            if (activity == null || obj == null) {
                return;
            }

            // Replacing the grid data, notifying the adapter and reapplying currentMode happens
            // here because onPostExecute runs on the main thread.
            final List<EPGProgram> filtered = (List<EPGProgram>) obj;
            // Unlike onEpgBySeriesLoaded, the grid data is set here with the true flag.
            activity.gridController.setGroupedPrograms(true, filtered, LoadCallbacks.groupPrograms(filtered, false));
            activity.gridController.sort(activity.getSortIndex(), activity.currentMode, false);
            activity.gridController.refresh(true);
            activity.setMode(activity.currentMode);
        }

        ScheduleLoadTask(SchedulesActivity activity, FilterItem channel, FilterItem genre) {
            activityRef = new WeakReference<>(activity);
            channelFilter = channel;
            genreFilter = genre;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            SchedulesActivity receiver = activityRef.get();
            if (receiver == null) {
                // Returning null makes onPostExecute skip all UI work.
                return null;
            }
            // Runs off the main thread; only the filtering happens here, and the grid data is
            // replaced in onPostExecute on the main thread.
            final List<EPGProgram> filtered = receiver.filterController.filterPrograms(channelFilter, genreFilter, receiver.filterController.getPrograms(), receiver.currentState);

            return filtered;
        }
    }
}
