/*
 * Shows the user's recordings on the shared past-TV screen, switching between a grid of programs
 * and a carousel of series items. Program data comes from filterController: reloadRecordings and
 * the background LoadRecordingsTask merge or filter it, group it and pass it to gridController.
 * Tapping an entry goes through openProgram or openProgramWithFlag, which play it, show its
 * details, or push a new list state (mode 6 for a program grid, mode 7 for a series carousel).
 * Deleting opens a FilterFragment panel; onProgramDeleted then prunes the shared programs list and
 * refreshes or backs out. Screen state is saved and restored through two keyed maps whose keys are
 * written in getIntState/getObjectState and read back in applyIntState/applyObjectState.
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
import pt.vodafone.tvnetvoz.helpers.listeners.DeleteListener;
import pt.vodafone.tvnetvoz.helpers.filters.FilterItem;
import pt.vodafone.tvnetvoz.helpers.filters.PastTvState;
import pt.vodafone.tvnetvoz.helpers.holders.ChannelHolder;
import pt.vodafone.tvnetvoz.helpers.holders.SelectionHolder;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTV;
import pt.vodafone.tvnetvoz.model.PastTvItem;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.ui.fragments.FilterFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.constants.PastTvMainMenuStates;

public class RecordingsActivity
		extends BasePastTvActivity
		implements
		LoadCallbacks.ControllerListener,
		DeleteListener {
	/**
	 * Holds the most recently started load, so refreshCarousel can cancel it before starting
	 * another; only one task is tracked at a time.
	 */
	private LoadRecordingsTask loadTask;
	/**
	 * Merged list behind the grid. showTopRated and reloadRecordings refill it in place (clear,
	 * then addAll), so the same list instance is always handed to gridController.
	 */
	private final List<EPGProgram> recordingPrograms = new ArrayList<>();

	@Override
	public void onCreate(Bundle icicle) {
		// These fields are assigned ahead of super.onCreate, so they already hold these values
		// while the base class's creation step runs.
		setSplunkParams("Recorder");
		extras = requestDataBundle("");
		layoutId = R.layout.activity_past_tv;
		pageTitle = getString(R.string.home_recorder_title_label);

		super.onCreate(icicle);
	}

	@Override
	public final void onChannelsTaskFinished(
			ScreenState screenState,
			Channels programDetails
	) {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	public final void onTaskFinished(ScreenState screenState) {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	public final void onListTaskFinished(ScreenState screenState) {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	public final void onPastTvTaskFinished(
			ScreenState screenState,
			PastTV vodContents
	) {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	public final void onRecordingsTaskFinished(ScreenState screenState) {
		// A finished recordings load and a change notification both lead to the same rebuild in
		// reloadRecordings.
		reloadRecordings();
	}

	@Override
	public final void onDetailsTaskFinished(ScreenState screenState) {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	public final void onRecordingsChanged(ScreenState screenState) {
		reloadRecordings();
	}

	@Override
	public final void onProgramDeleted(String programId) {
		// Once the activity is finishing, the deletion is ignored and no views are touched.
		if (isFinishing()) {
			return;
		}
		// Drops the deleted program from the list on screen and shows the empty message when nothing is left
		if (filterSwitcher.getDisplayedChild() == 1) {
			switch (currentState.getMode()) {
				// In mode 5 the whole grid is rebuilt from the controller's programs through
				// showTopRated instead of removing the single entry locally.
				case 5: {
					showTopRated();
					break;
				}
				case 6: {
					// Mode 6 is the program list pushed by showProgramListState; the entry is
					// removed from the shared programs list that was filled there.
					LoadCallbacks.removeProgram(programs, programId);

					if (programs.isEmpty()) {
						// When the last program goes, showEmptyMessage sets overlay 11 and steps
						// back to the previous state.
						showEmptyMessage(11);
					} else {
						gridController.setPrograms(true, programs);
						gridController.refresh(false);
					}

					break;
				}
				default: {
					throw new UnsupportedOperationException("::Unsupported operation.");
				}
			}
		} else if (currentState
				.getMode() == 7) {
			LoadCallbacks.removeProgram(programs, programId);

			if (programs.isEmpty()) {
				showEmptyMessage(12);
			} else {
				// Series items are rebuilt from the pruned list so the carousel no longer shows
				// the deleted program.
				carouselController.setItems(LoadCallbacks.buildSeriesItems(programs, true), true);
				carouselController.refresh(false);
			}
		}
	}

	@Override
	public final void onSeriesDeleted(String serieId) {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	public final void onCancel() {
		// Cancelling the delete panel just closes it; the programs list is left as it was.
		filterFragment.close();
	}

	@Override
	public final void onConfirm() {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	protected final void showAllRecordings() {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	protected final void loadContent() {
		// Resets every filter to its default (all channels, recording-date sort, personal items,
		// all genres) and reports the same labels, plus all days, to filterListener.
		selectedChannelItem = new FilterItem(getString(R.string.past_tv_all_channels_label));
		selectedSortItem = new FilterItem(getString(R.string.past_tv_recording_date_filter));
		selectedRecordingItem = new FilterItem(getString(R.string.recordings_personal_items_label));
		selectedGenreItem = new FilterItem(getString(R.string.past_tv_all_genres_label));

		filterListener.onFiltersChanged(

				getString(R.string.past_tv_all_days_label),
				getString(R.string.past_tv_all_channels_label),
				getString(R.string.past_tv_recording_date_filter),
				getString(R.string.recordings_personal_items_label),
				getString(R.string.past_tv_all_genres_label)
		);

		// Starts on the grid child, then initialises both controllers before the header loader is
		// built.
		filterSwitcher.setDisplayedChild(1);
		gridController.init();
		carouselController.init();

		filterHeaderView =
				new ChannelLoader(
						getApplicationContext(),

						false,
						topMenuContainer,
						titleFlipper,
						titleView,
						programDescriptionView,
						programTitleView,
						channelTitleView,
						categoryDescriptionView,
						channelLogoView,
						rightOptionView,
						leftOptionView
				);

		filterController.setActive(false);
	}

	@Override
	protected final ArrayList<FilterItem> buildSortFilters() {
		// Offers three sort options, in this order: recording date, viewing date, A to Z.
		ArrayList<FilterItem> sortItems = new ArrayList<>();

		sortItems.add(
				new FilterItem(getString(R.string.past_tv_recording_date_filter)));
		sortItems.add(
				new FilterItem(getString(R.string.past_tv_visualization_date_filter)));
		sortItems.add(new FilterItem(getString(R.string.past_tv_a_to_z_filter)));

		return sortItems;
	}

	@Override
	protected final void applyIntState(Map<Integer, Integer> restore) {
		// Keys match those written in getIntState: the PastTvMainMenuStates class hash code for the
		// overlay, the switcher's view id for its child.
		filterListener.onOverlayChanged(restore.get(PastTvMainMenuStates.class.hashCode()));

		// The switcher's child index is read from the key getIntState wrote, the switcher's own
		// view id.
		Utils.toggleViewSwitcher(
				filterSwitcher,

				restore.get(filterSwitcher.getId())
		);
	}

	@Override
	protected final void applyObjectState(Map<Integer, Object> restore) {
		// Numeric keys match the ones written in getObjectState()
		selectedGenreItem = (FilterItem) restore.get(
				6429102);
		// The three filter selections come back under the same fixed numeric keys that
		// getObjectState used.
		selectedChannelItem =
				(FilterItem) restore.get(2733157);
		selectedSortItem =
				(FilterItem) restore.get(28430361);

		// View ids serve as keys for their displayed text, which getObjectState stored as String;
		// that is why these casts hold.
		titleView.setText((String) restore.get(titleView.getId()));
		selectedChannelId = (String) restore.get(ChannelLoader.class.hashCode());

		channelTitleView.setText((String) restore.get(channelTitleView.getId()));

		categoryDescriptionView.setText(
				(String) restore.get(categoryDescriptionView.getId())
		);

		// Raw list copies saved by getObjectState, keyed by each recycler's view id, are handed
		// back to the matching controller.
		ArrayList restoredState =
				(ArrayList) restore.get(carouselRecycler.getId());

		carouselController.restoreItems(restoredState);
		carouselController.refresh(false);

		restoredState = (ArrayList) restore.get(gridRecycler.getId());

		gridController.restoreItems(restoredState);
		gridController.refresh(false);

		// Scroll positions are restored only after both controllers have their items back.
		restoreLinearScrollState((Parcelable) restore.get(262153));
		restoreGridScrollState((Parcelable) restore.get(262217));
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected final HashMap<Integer, Integer> getIntState() {
		// The return type is fixed as HashMap by the override, so the lint hint to use a sparse
		// array is suppressed.
		HashMap<Integer, Integer> state = new HashMap<>();

		// The overlay type is stored under the PastTvMainMenuStates class hash code, which
		// applyIntState reads back.
		state.put(PastTvMainMenuStates.class.hashCode(), overlayType);

		state.put(filterSwitcher.getId(), filterSwitcher.getDisplayedChild());

		return state;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected final HashMap<Integer, Object> getObjectState() {
		HashMap<Integer, Object> state = new HashMap<>();
		// Each filter selection goes in under a fixed numeric key that applyObjectState reads back
		// and casts to FilterItem.
		Object object = selectedGenreItem;

		state.put(6429102, object);

		object = selectedChannelItem;

		state.put(2733157, object);

		object = selectedSortItem;

		state.put(28430361, object);

		// Text is stored as a String rather than a CharSequence, matching the casts in
		// applyObjectState.
		state.put(titleView.getId(), titleView.getText().toString());
		state.put(ChannelLoader.class.hashCode(), selectedChannelId);

		state.put(channelTitleView.getId(), channelTitleView.getText().toString());

		state.put(
				categoryDescriptionView.getId(),

						categoryDescriptionView.getText().toString()
		);

		// The new ArrayList copies the controller's item list, so later changes to the controller
		// do not alter the saved list; the items themselves are shared.
		ArrayList savedSelectable =
				new ArrayList<>(carouselController.getItems());

		state.put(carouselRecycler.getId(), savedSelectable);

		ArrayList savedEntries =
				new ArrayList<>(gridController.getItems());

		state.put(gridRecycler.getId(), savedEntries);

		// Scroll states are saved under the same two numeric keys used by applyObjectState.
		final Parcelable savedState = saveLinearScrollState();

		state.put(262153, savedState);

		final Parcelable savedGridState = saveGridScrollState();

		state.put(262217, savedGridState);

		return state;
	}

	@Override
	protected final void refreshCarousel() {
		// cancel(true) on the previous task stops its onPostExecute from running, so an older,
		// stale filter result cannot overwrite a newer one.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		// The filter items are captured when the task is built, so later changes to the selection
		// do not affect this run.
		loadTask = new LoadRecordingsTask(
				this,
				selectedChannelItem,

				selectedGenreItem
		);

		// THREAD_POOL_EXECUTOR lets the load run in parallel with other tasks instead of waiting
		// on the default serial executor.
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected final void refreshGrid() {
		// currentMode is taken from currentState so the sort and setMode below use the same mode.
		currentMode = currentState.getMode();

		gridController.sort(getSortIndex(), currentMode, true);
		setMode(currentMode);
	}

	@Override
	protected final void openProgramWithFlag(
			RecordingInfo item,
			boolean reloadGrid,
			List<EPGProgram> seriesPrograms,
			boolean render
	) {
		selectedRecording = item;

		// Classifies the tapped item. An empty list, or a single program whose series id is "",
		// counts as a single program. A non-empty list with a series id and at least one episode
		// counts as a series. The single-program check is tested first and wins. Example: three
		// programs, series id "S", empty episode list → neither, so the program list opens. A null
		// series id is not equal to "", so it counts as a series id.
		boolean singleProgram = false;
		boolean singleSerie = false;

		if (seriesPrograms.isEmpty()) {
			singleProgram = true;
		} else if (seriesPrograms.size() == 1) {
			if ("".equalsIgnoreCase(item.getSeriesId())) {
				singleProgram = true;
			}
		}

		if (!seriesPrograms.isEmpty()) {
			if (!"".equalsIgnoreCase(item.getSeriesId())) {
				if (item.getEpisodes() != null) {
					if (!item.getEpisodes().isEmpty()) {
						singleSerie = true;
					}
				}
			}
		}

		if (singleProgram) {
			EPGProgram foundProgram;
			// In mode 5 with programs given, the first program is played; otherwise one is built
			// from the recording item.
			if (currentState.getMode() == 5 && !seriesPrograms.isEmpty()) {
				foundProgram = seriesPrograms.get(0);
			} else {
				foundProgram = toProgram(item);
			}

			// Playback starts only when the status is "viewable" and the channel is active; a null
			// channel id is looked up as "".
			if ("viewable".equals(foundProgram.getStatus())) {
				String channelId = "";

				if (item.getChannelId() != null) {
					channelId = item.getChannelId();
				}
				if (ChannelDealer.getInstance().isActiveChannel(channelId)) {
					startRecordingTask(foundProgram, true, render);
				} else {
					showToast(getString(R.string.recordings_unable_to_play_msg));
				}
			} else {
				showToast(getString(R.string.recordings_unable_to_play_msg));
			}
		} else if (singleSerie) {
			showSeriesListState(item, seriesPrograms);
		} else {
			showProgramListState(item, reloadGrid, seriesPrograms);
		}
	}

	@Override
	protected final void openProgram(
			RecordingInfo vodSeries,
			boolean reloadGrid,
			List<EPGProgram> rootPrograms
	) {
		// Uses the same classification as openProgramWithFlag, but a single program opens its
		// details instead of playing.
		selectedRecording = vodSeries;

		boolean hasSeasons = false;
		boolean singleSerie = false;

		if (rootPrograms.isEmpty()) {
			hasSeasons = true;
		} else if (rootPrograms.size() == 1) {
			if ("".equalsIgnoreCase(vodSeries.getSeriesId())) {
				hasSeasons = true;
			}
		}

		if (!rootPrograms.isEmpty()) {
			if (!"".equalsIgnoreCase(vodSeries.getSeriesId())) {
				if (vodSeries.getEpisodes() != null) {
					if (!vodSeries.getEpisodes().isEmpty()) {
						singleSerie = true;
					}
				}
			}
		}

		if (hasSeasons) {
			EPGProgram foundProgram;
			if (currentState.getMode() == 5 && !rootPrograms.isEmpty()) {
				foundProgram = rootPrograms.get(0);

				// The first list program gets the item's series flag before its details are shown.
				foundProgram.setIsSerie(vodSeries.isSerie());
			} else {
				foundProgram = toProgram(vodSeries);
			}
			showRecordingDetails(foundProgram);
		} else if (singleSerie) {
			showSeriesListState(vodSeries, rootPrograms);
		} else {
			showProgramListState(vodSeries, reloadGrid, rootPrograms);
		}
	}

	@Override
	protected final void showRecordingOptions(RecordingInfo category) {
		// The options for a recording are its category, opened in the filter controller.
		filterController.openCategory(category.getCategory());
	}

	@Override
	protected final void applySortFilter(ChannelHolder.SelectionListener listener) {
		// The old listener is released only when it is replaced by null or by one that differs
		// from it (compare not 0). Setting the same listener again keeps it unreleased.
		if (timeFilterData != null)
			if (listener == null || listener.compare(timeFilterData) != 0) {
				timeFilterData.release();
			}

		timeFilterData = listener;
	}

	@Override
	protected final void applySortFilter(ChannelHolder.ChannelSelectionListener listener) {
		// Same release rule as the time listener: the old listener is released only when it is
		// replaced by null or by a listener that compares as different.
		if (sortFilterData != null) {
			if (listener == null || listener.compare(sortFilterData) != 0) {
				sortFilterData.release();
			}
		}
		sortFilterData = listener;
	}

	@Override
	protected final void showProgramsFor(
			List<EPGProgram> mosaicContent,
			String errorMsg
	) {
		throw new UnsupportedOperationException("::Unsupported operation.");
	}

	@Override
	protected final void showItems(
			List<PastTvItem> categories,
			String errorMsg
	) {
		throw new UnsupportedOperationException("::Unsupported operation.");
	}

	@Override
	protected final void showTree(Map<PastTvItem, List<PastTvItem>> entries) {
		throw new UnsupportedOperationException("::Unsupported operation.");
	}

	@Override
	protected final void onNoResults() {
		throw new UnsupportedOperationException("::Unsupported operation.");
	}

	@Override
	protected final void showGridPrograms(
			List<EPGProgram> entries,
			String error
	) {
		throw new UnsupportedOperationException("::Unsupported operation.");
	}

	@Override
	protected final void setLoading(boolean loading) {
		throw new UnsupportedOperationException("::Unsupported operation.");
	}

	@Override
	protected final void deleteProgram(RecordingInfo programItem) {
		// Acts as a toggle: if the delete panel is already visible, this call only closes it and
		// returns.
		if (filterFragment != null) {
			if (filterFragment.isVisible()) {
				filterFragment.close();

				return;
			}
		}
		// Any fragment already held in the panel container is removed before the new one replaces
		// it.
		filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(
				R.id.flDeletePanel
		);

		if (filterFragment != null) {
			filterFragment.remove();
		}

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();

		filterFragment = new FilterFragment();

		Bundle bundle = new Bundle();

		// The activity itself goes in as the delete listener. It implements onProgramDeleted and
		// onCancel above.
		bundle.putSerializable(
				"delete_listener",

				this
		);
		bundle.putString(
				"delete_program",

				programItem.getProgramId()
		);
		// seriesId is the series of the list currently shown, as set by showProgramListState or
		// showSeriesListState; the panel is always told it is deleting a single program, not a
		// series.
		bundle.putString(
				"delete_id",

				seriesId
		);
		bundle.putBoolean(
				"delete_is_serie",

				false
		);

		filterFragment.setArguments(bundle);

		// commitAllowingStateLoss lets the commit go through even after the activity's state has
		// been saved; the transaction can then be lost if the activity is recreated.
		t.replace(
				R.id.flDeletePanel,

				filterFragment,
				"FragmentDeletePanel"

		).show(filterFragment).commitAllowingStateLoss();
	}

	@Override
	public final void onCategorySelected(String category) {
		filterController.selectCategory(category);
	}

	/**
	 * Opens a program grid for the tapped item. The current state is pushed before currentState is
	 * replaced, so going back returns to it. The shared programs list is then refilled, so
	 * onProgramDeleted prunes this list.
	 */
	private void showProgramListState(
			RecordingInfo vodSeries,
			boolean reloadGrid,
			List<EPGProgram> rootPrograms
	) {
		setMode(currentState.getMode());

		pushState(currentState);

		currentState = new PastTvState();

		seriesId = vodSeries.getSeriesId();

		programs.clear();
		programs.addAll(rootPrograms);

		gridController.setPrograms(reloadGrid, rootPrograms);
		gridController.refresh(true);

		filterListener.onOverlayChanged(11);

		Utils.toggleViewSwitcher(filterSwitcher, 1);

		// Mode 6 is the value onProgramDeleted checks while the grid is shown.
		setMode(6);
	}

	/**
	 * Series variant of showProgramListState: it shows series items in the carousel (child 0) with
	 * overlay 12 and ends in mode 7.
	 */
	private void showSeriesListState(
			RecordingInfo vodSeries,
			List<EPGProgram> rootPrograms
	) {
		setMode(currentState.getMode());

		pushState(currentState);

		currentState = new PastTvState();

		seriesId = vodSeries.getSeriesId();

		programs.clear();
		programs.addAll(rootPrograms);

		carouselController.setItems(LoadCallbacks.buildSeriesItems(programs, true), true);
		carouselController.refresh(true);

		filterListener.onOverlayChanged(12);

		Utils.toggleViewSwitcher(filterSwitcher, 0);

		setMode(7);
	}

	@Override
	public final void showSchedules() {
		String TAG = getClass().getSimpleName() + "::Invalid call to onTaskFinished().";
	}

	@Override
	public final void showTopRated() {
		// Rebuilds the grid from the controller's programs merged with its current selection. The
		// grid is sorted after the refresh, using the current sort index and mode.
		recordingPrograms.clear();
		recordingPrograms.addAll(
				gridController.mergePrograms(
						filterController.getPrograms(),
						filterController.getSelection()
				)
		);

		gridController.setGroupedPrograms(
				true,
				recordingPrograms,

				LoadCallbacks.groupPrograms(recordingPrograms, true)
		);
		gridController.refresh(false);
		gridController.sort(getSortIndex(), currentMode, false);
	}

	/**
	 * Sets the given overlay (11 for the grid, 12 for the carousel) and then steps back to the
	 * previous state.
	 */
	private void showEmptyMessage(int type) {
		filterListener.onOverlayChanged(type);

		goBack();
	}

	private void reloadRecordings() {
		// The empty-state text depends on whether the controller holds any programs at all, not on
		// the merged list.
		if (filterController.getPrograms().isEmpty()) {
			gridEmptyView.setText(getString(R.string.recordings_empty_state_label));
			carouselEmptyView.setText(getString(R.string.recordings_empty_state_label));
		} else {
			gridEmptyView.setText(getString(R.string.past_tv_delete_question_label));
			carouselEmptyView.setText(getString(R.string.past_tv_delete_question_label));
		}

		recordingPrograms.clear();
		recordingPrograms.addAll(
				gridController.mergePrograms(
						filterController.getPrograms(),
						filterController.getSelection()
				)
		);

		gridController.setGroupedPrograms(
				true,
				recordingPrograms,

				LoadCallbacks.groupPrograms(recordingPrograms, true)
		);

		// refreshGrid re-sorts the grid and re-applies the current mode after the grouped data is
		// set.
		refreshGrid();

		// The options are unlocked here. The menu gets the new filters and unlocked flag only when
		// it is shown and exists.
		optionsLocked = false;

		if (isMainMenuShown() && menuFragment != null) {
			menuFragment.setChannelFilters(buildChannelFilters());
			menuFragment.setGenreFilters(buildGenreFilters());
			menuFragment.setOptionsLocked(optionsLocked);
		}
	}

	/**
	 * The task is static and holds the activity only weakly, so a pending load does not keep a
	 * closed activity in memory. It filters in the background and applies the result on the main
	 * thread.
	 */
	private static final class LoadRecordingsTask extends AsyncTask<Void, Void, List<EPGProgram>> {
		private final WeakReference<RecordingsActivity> activityRef;

		private final FilterItem channelFilter;

		private final FilterItem genreFilter;

		@Override
		protected final void onPostExecute(List<EPGProgram> pastTvPrograms) {
			super.onPostExecute(pastTvPrograms);

			final RecordingsActivity activity = activityRef.get();
			// If the activity has been collected, the result is dropped.
			if (activity == null) {
				return;
			}
			// Runs on the main thread once the background work is done. It sets the grid data from
			// the programs filtered in doInBackground, redraws it and re-applies the current mode.
			activity.gridController.setGroupedPrograms(
					true,
					pastTvPrograms,

					LoadCallbacks.groupPrograms(
									pastTvPrograms,

									true
					)
			);
			// Sorts with the activity's current sort index and mode, then refreshes and re-applies
			// that mode.
			activity.gridController.sort(
					activity.getSortIndex(), activity.currentMode, false
			);
			activity.gridController.refresh(true);
			activity.setMode(activity.currentMode);
		}

		LoadRecordingsTask(
				RecordingsActivity activityCtx,
				FilterItem filterItem,
				FilterItem genreItem
		) {
			activityRef = new WeakReference(activityCtx);

			channelFilter = filterItem;

			genreFilter = genreItem;
		}

		@Override
		protected final List<EPGProgram> doInBackground(
				Void[] voids
		) {
			// Runs off the main thread and reads the controller's programs and currentState from
			// there; it returns null when the activity is gone.
			final RecordingsActivity activity = activityRef.get();
			if (activity == null) {
				return null;
			}

			List<EPGProgram> filteredPrograms =
					activity.filterController.filterPrograms(
					this.channelFilter,

					genreFilter,
					activity.filterController.getPrograms(),
								activity.currentState
			);
			return filteredPrograms;
		}
	}
}
