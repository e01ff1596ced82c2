package pt.vodafone.tvnetvoz.helpers.controllers;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BasePastTvActivity;
import pt.vodafone.tvnetvoz.base.interfaces.PastTvPresenter;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.ScreenState;
import pt.vodafone.tvnetvoz.helpers.filters.FilterItem;
import pt.vodafone.tvnetvoz.helpers.filters.PastTvState;
import pt.vodafone.tvnetvoz.helpers.filters.ProgramGroup;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.PastTV;
import pt.vodafone.tvnetvoz.model.PastTvItem;
import pt.vodafone.tvnetvoz.model.Recorded;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.utils.constants.PastTvFilterTypes;
import pt.vodafone.tvnetvoz.utils.constants.PastTvSubMenuFilterTypes;

/**
 * Data side of the PastTv screens. It loads, through the service, the catch-up programmes of the
 * last week, the user's recordings or his schedules, keeps them, filters and groups them for the
 * lists, deletes recordings and schedules, and reports each result to its
 * {@link ControllerListener}.
 */
public class LoadCallbacks implements PastTvPresenter {

    /**
     * Results of the loads. Each screen overrides the ones it shows; the others do nothing.
     */
    public interface ControllerListener {

        /** The active channels arrived. */
        default void onChannelsLoaded(final ScreenState state, final Channels channels) { }

        /** The catch-up programmes of the last week arrived. */
        default void onPastTvLoaded(final ScreenState state, final PastTV pastTv) { }

        /** The genre list was rebuilt. */
        default void onGenresLoaded(final ScreenState state) { }

        /** The catch-up programmes were loaded for the first time. */
        default void onAllRecordingsLoaded(final ScreenState state) { }

        /** The catch-up programmes were loaded again. */
        default void onRecordingsLoaded(final ScreenState state) { }

        /** The programme groups were rebuilt. */
        default void onEpgLoaded(final ScreenState state) { }

        /** Programmes were loaded by key. */
        default void onEpgByKeyLoaded(final ScreenState state) { }

        /** The user's schedules arrived. */
        default void onEpgBySeriesLoaded(final ScreenState state) { }

        /** A channel load finished. */
        default void onChannelsTaskFinished(final ScreenState state, final Channels channels) { }

        /** A catch-up load finished. */
        default void onPastTvTaskFinished(final ScreenState state, final PastTV pastTv) { }

        /** The user's recordings arrived. */
        default void onRecordingsTaskFinished(final ScreenState state) { }

        /** A list load finished. */
        default void onListTaskFinished(final ScreenState state) { }

        /** A details load finished. */
        default void onDetailsTaskFinished(final ScreenState state) { }

        /** The genre the recordings are narrowed to changed. */
        default void onRecordingsChanged(final ScreenState state) { }

        /** A task finished with the given outcome. */
        default void onTaskFinished(final ScreenState state) { }

        /** A task result to acknowledge. */
        default void acknowledgeTaskResult(final ScreenState state) { }

        /** A search result to acknowledge. */
        default void acknowledgeSearchResult(final String result) { }

        /** A task finished. */
        default void onTaskFinished() { }

        /** A task was stopped. */
        default void onTaskAborted() { }

        /** A load or a deletion failed, with the message shown to the user. */
        default void onTaskFailed(final String message) { }

        /** A programme, given by id, was deleted on the backend. */
        default void onProgramDeleted(final String programId) { }

        /** The recordings with the given title are to be dropped. */
        default void removeRecordingByName(final String name) { }

        /** A genre of a recording was picked. */
        default void onCategorySelected(final String category) { }

        /** Every item was selected. */
        default void onAllItemsSelected() { }

        /** Back was asked for. */
        default void onBackRequested() { }
    }

    private static final long WEEK_SECONDS = 7L * 24 * 60 * 60;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final BasePastTvActivity activity;
    private ControllerListener listener;
    private final Bundle extras;
    private final ITvNetVozService service;
    private final FilterModel model;
    private final List<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

    private final List<EPGProgram> recordings = new ArrayList<>();
    private final List<EPGProgram> schedules = new ArrayList<>();
    private final List<String> genres = new ArrayList<>();
    private final List<PastTvItem> pastTvItems = new ArrayList<>();
    private final ArrayMap<Pair<String, String>, ProgramGroup> programGroups = new ArrayMap<>();
    private final Set<String> channelIds = new LinkedHashSet<>();
    private boolean scheduleMode;
    private String selection;
    private List<EPGProgram> channelPrograms = new ArrayList<>();
    private List<EPGProgram> filteredPrograms = new ArrayList<>();
    private List<EPGProgram> recordedPrograms = new ArrayList<>();
    private String channelTitle;
    private String filteredChannel;
    private String recordedChannel;

    /**
     * @param activity the screen
     * @param listener receiver of the results
     * @param extras   tracking bundle sent with every call
     * @param service  the backend service; calls fail while it is null
     * @param model    filter state shared with the lists
     */
    public LoadCallbacks(final BasePastTvActivity activity, final ControllerListener listener, final Bundle extras,
                         final ITvNetVozService service, final FilterModel model) {
        this.activity = activity;
        this.listener = listener;
        this.extras = extras;
        this.service = service;
        this.model = model;
    }

    //Loads

    /**
     * Loads the active channels, then the catch-up programmes of the last week on them.
     */
    public void load() {
        run(() -> service.getActiveChannels(extras, sid(), false), channels -> {
            final boolean ok = new ManageResultJson(channels).isStatusOK();
            listener.onChannelsLoaded(new ScreenState(ok, channels != null), channels);
            final List<String> ids = ok ? channels.getChannelList() : ChannelDealer.getInstance().getActiveChannelData().getChannelList();
            final long now = System.currentTimeMillis() / 1000;
            run(() -> service.getFullPastTv(extras, sid(), ids, now - WEEK_SECONDS, now), this::onPastTv);
        });
    }

    /**
     * Chooses the list this screen works on: the catch-up programmes (true) or the user's own
     * recordings (false), and loads it.
     *
     * @param active true for the catch-up programmes
     */
    public void setActive(final boolean active) {
        scheduleMode = false;
        if (active) {
            load();
        } else {
            run(() -> service.getRecorded(extras, sid()), recorded -> {
                final ScreenState state = store(recorded, recordings);
                listener.onRecordingsTaskFinished(state);
            });
        }
    }

    /**
     * Loads the user's scheduled recordings.
     */
    public void loadSchedules() {
        scheduleMode = true;
        run(() -> service.getScheduled(extras, sid()), recorded -> {
            final ScreenState state = store(recorded, schedules);
            listener.onEpgBySeriesLoaded(state);
        });
    }

    @Override
    public void deleteProgram(final String programId) {
        final EPGProgram program = find(programId);
        if (program == null) {
            return;
        }
        final boolean schedule = scheduleMode;
        activity.showLoading();
        run(() -> schedule ? service.cancelScheduled(extras, program.getRecordingId(), program.getSerieId(), sid())
                : service.deleteRecorded(extras, program.getRecordingId(), sid()), (MainModelJson answer) -> {
            activity.hideLoading();
            final ManageResultJson result = new ManageResultJson(answer);
            if (result.isStatusOK()) {
                removeProgram(getPrograms(), programId);
                indexPrograms();
                activity.getTvNetVoz().setRecordingsNeedsUpdate(!schedule);
                listener.onProgramDeleted(programId);
            } else {
                fail(result.getErrorMessage());
            }
        });
    }

    @Override
    public void release() {
        for (final AsyncTask<?, ?, ?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        listener = new ControllerListener() { };
    }

    //Data

    /**
     * @return the catch-up programmes, or the user's recordings
     */
    public List<EPGProgram> getRecordings() {
        return recordings;
    }

    /**
     * @return the user's scheduled recordings
     */
    public List<EPGProgram> getSchedules() {
        return schedules;
    }

    /**
     * @return the list this screen works on: schedules after loadSchedules, recordings otherwise
     */
    public List<EPGProgram> getPrograms() {
        return scheduleMode ? schedules : recordings;
    }

    /**
     * @return the genres of the current programmes, sorted
     */
    public List<String> getGenres() {
        return genres;
    }

    /**
     * @return every channel known to the app
     */
    public List<VdfChannels> getChannels() {
        return ChannelDealer.getInstance().getVdfChannels();
    }

    /**
     * @return the channels that have catch-up programmes
     */
    public Collection<String> getChannelIds() {
        return channelIds;
    }

    /**
     * @return the channels the carousel offers: those with catch-up programmes
     */
    public Collection<String> getChannelSelection() {
        return channelIds;
    }

    /**
     * @return the channel order of the app's channel list
     */
    public Comparator<String> getChannelOrder() {
        return (first, second) -> Long.compare(ChannelDealer.getInstance().getChannelOrder(first), ChannelDealer.getInstance().getChannelOrder(second));
    }

    /**
     * @return the catch-up programmes grouped by title and channel
     */
    public ArrayMap<Pair<String, String>, ProgramGroup> getProgramGroups() {
        return programGroups;
    }

    /**
     * @return the sort the programme groups are shown with
     */
    public int getProgramGroupsOrder() {
        return PastTvSubMenuFilterTypes.FILTER_TYPE_POPULAR;
    }

    /**
     * @return the sort the catch-up programmes are shown with
     */
    public int getRecordingsOrder() {
        return PastTvSubMenuFilterTypes.FILTER_TYPE_DATE;
    }

    /**
     * Keeps the catch-up items of a past TV answer, on the picked channel only when one is picked,
     * most popular first.
     *
     * @param pastTv    the answer
     * @param channelId the picked channel, or null for every channel
     */
    public void setPastTv(final PastTV pastTv, final String channelId) {
        pastTvItems.clear();
        for (final EPGProgram program : pastTv.getProgramData()) {
            if (channelId == null || channelId.equalsIgnoreCase(program.getChannelId())) {
                pastTvItems.add(RecordingInfo.toItem(program));
            }
        }
        Collections.sort(pastTvItems, (first, second) -> Integer.compare(second.getPopularity(), first.getPopularity()));
    }

    /**
     * @return the catch-up items kept by setPastTv
     */
    public List<PastTvItem> getPastTvItems() {
        return pastTvItems;
    }

    /**
     * @return the genre the recordings are narrowed to, or null
     */
    public String getSelection() {
        return selection;
    }

    /**
     * Narrows the recordings to a genre, or widens them again when the genre is picked twice.
     *
     * @param category the genre
     */
    public void selectCategory(final String category) {
        selection = category != null && !category.equalsIgnoreCase(selection) ? category : null;
        listener.onRecordingsChanged(new ScreenState(true, true));
    }

    /**
     * Offers the first genre of a recording to the screen.
     *
     * @param category the genres of the recording
     */
    public void openCategory(final List<String> category) {
        if (category != null && !category.isEmpty()) {
            listener.onCategorySelected(category.get(0));
        }
    }

    /**
     * Opens the detail of a programme, where it can be played, recorded, scheduled or deleted.
     *
     * @param id the programme
     */
    public void openRecordingOptions(final String id) {
        final EPGProgram program = find(id);
        if (program == null || activity.isFinishing()) {
            return;
        }
        final Bundle args = new Bundle();
        args.putParcelable("Channel", pt.vodafone.tvnetvoz.utils.Utils.convertToChannel(ChannelDealer.getInstance().getChannel(program.getChannelId())));
        args.putString("npvrAvailable", program.getStatus());
        args.putBoolean("extraSpacing", false);
        args.putBoolean("isScheduled", scheduleMode);
        // Only the catch-up list and the schedules open this detail, neither of them a recording.
        args.putBoolean("isRecorded", false);
        args.putBoolean("IS_PAST_TV", !scheduleMode);
        args.putParcelable("EPGProgram", program);
        final pt.vodafone.tvnetvoz.ui.fragments.ProgramDetailFragment fragment = new pt.vodafone.tvnetvoz.ui.fragments.ProgramDetailFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().addToBackStack("details")
                .replace(R.id.fragment_details, fragment, "ProgramDetail").show(fragment).commitAllowingStateLoss();
    }

    /**
     * @param programs the programmes of the channel the user opened
     */
    public void setChannelPrograms(final List<EPGProgram> programs) {
        channelPrograms = new ArrayList<>(programs);
    }

    /**
     * @param title the title of the channel the user opened
     */
    public void setChannelTitle(final String title) {
        channelTitle = title;
    }

    /**
     * @param programs the programmes of the genre the user opened
     */
    public void setFilteredPrograms(final List<EPGProgram> programs) {
        filteredPrograms = new ArrayList<>(programs);
    }

    /**
     * @param channel the genre the user opened
     */
    public void setFilteredChannel(final String channel) {
        filteredChannel = channel;
    }

    /**
     * @param programs the programmes of the channel row the user opened
     */
    public void setRecordedPrograms(final List<EPGProgram> programs) {
        recordedPrograms = new ArrayList<>(programs);
    }

    /**
     * @param channel the channel row the user opened
     */
    public void setRecordedChannel(final String channel) {
        recordedChannel = channel;
    }

    //Filters

    /**
     * Filters the catch-up programmes shown in the current mode (a channel or genre the user
     * opened, or all of them) by day and channel, and groups them by channel, or by title in
     * programme mode. The applied filters are kept in the shared model.
     *
     * @param time        the day option; its value is the number of days back, "8" for all
     * @param channel     the channel option: all channels, favourites, a channel category or name
     * @param programMode true to group by title
     * @param state       the current screen state
     * @return the groups, in the order first seen
     */
    public Map<String, List<EPGProgram>> filterPrograms(final FilterItem time, final FilterItem channel, final boolean programMode,
                                                         final PastTvState state) {
        final List<EPGProgram> source;
        switch (state.getMode()) {
            case pt.vodafone.tvnetvoz.utils.constants.PastTvState.CHANNEL_DETAIL_STATE:
                source = recordedPrograms;
                break;
            case pt.vodafone.tvnetvoz.utils.constants.PastTvState.PROGRAM_CATEGORY_DETAIL_STATE:
                source = filteredPrograms;
                break;
            case pt.vodafone.tvnetvoz.utils.constants.PastTvState.CHANNEL_PROGRAM_CATEGORY_DETAIL_STATE:
                source = channelPrograms;
                break;
            default:
                source = recordings;
        }
        final int days = time != null && time.getValue() != null ? Integer.parseInt(time.getValue()) : 8;
        final Map<String, List<EPGProgram>> result = new LinkedHashMap<>();
        for (final EPGProgram program : new ArrayList<>(source)) {
            if ((days == 8 || isOnDay(program, days)) && matchesChannel(program, channel)) {
                put(result, programMode ? program.getTitle() : program.getChannelId(), program);
            }
        }
        model.getSelectedFilters().put(PastTvFilterTypes.FILTER_TYPE_TIME, time != null ? time.getName() : null);
        model.getSelectedFilters().put(PastTvFilterTypes.FILTER_TYPE_CHANNEL, channel != null ? channel.getName() : null);
        model.getSelectedNames().clear();
        model.getSelectedNames().addAll(result.keySet());
        return result;
    }

    /**
     * Filters a list by channel and genre.
     *
     * @param channel  the channel option: all channels, favourites, a channel category or name
     * @param genre    the genre option, or all genres
     * @param programs the list
     * @param state    the current screen state
     * @return the programmes that pass both filters
     */
    public List<EPGProgram> filterPrograms(final FilterItem channel, final FilterItem genre, final List<EPGProgram> programs,
                                           final PastTvState state) {
        final List<EPGProgram> result = new ArrayList<>();
        final boolean allGenres = genre == null || activity.getString(R.string.past_tv_all_genres_label).equalsIgnoreCase(genre.getName());
        for (final EPGProgram program : new ArrayList<>(programs)) {
            if (matchesChannel(program, channel) && (allGenres || program.getCategory() != null && program.getCategory().contains(genre.getName()))) {
                result.add(program);
            }
        }
        model.getSelectedFilters().put(PastTvFilterTypes.FILTER_TYPE_CHANNEL, channel != null ? channel.getName() : null);
        model.getSelectedFilters().put(PastTvFilterTypes.FILTER_TYPE_GENRE, genre != null ? genre.getName() : null);
        return result;
    }

    /**
     * @param groups programme groups
     * @return the same programmes grouped by channel name
     */
    public Map<String, List<EPGProgram>> groupByChannel(final Map<String, List<EPGProgram>> groups) {
        final Map<String, List<EPGProgram>> result = new LinkedHashMap<>();
        for (final List<EPGProgram> list : groups.values()) {
            for (final EPGProgram program : list) {
                put(result, ChannelDealer.getInstance().getChannelName(program.getChannelId()), program);
            }
        }
        return result;
    }

    /**
     * @param groups programme groups
     * @return the same programmes grouped by title
     */
    public Map<String, List<EPGProgram>> groupForSearch(final Map<String, List<EPGProgram>> groups) {
        final Map<String, List<EPGProgram>> result = new LinkedHashMap<>();
        for (final List<EPGProgram> list : groups.values()) {
            for (final EPGProgram program : list) {
                put(result, program.getTitle(), program);
            }
        }
        return result;
    }

    /**
     * @param groups programme groups
     * @return the same programmes grouped by series title, or by title outside a series
     */
    public Map<String, List<EPGProgram>> groupRecordings(final Map<String, List<EPGProgram>> groups) {
        final Map<String, List<EPGProgram>> result = new LinkedHashMap<>();
        for (final List<EPGProgram> list : groups.values()) {
            for (final EPGProgram program : list) {
                final String parent = program.getParentTitle();
                put(result, parent != null && !parent.isEmpty() ? parent : program.getTitle(), program);
            }
        }
        return result;
    }

    //List builders

    /**
     * One carousel row per season of a series.
     *
     * @param programs the episodes
     * @param recorded true for the user's recordings
     * @return the rows
     */
    public static List<RecordingInfo> buildCarouselItems(final List<EPGProgram> programs, final boolean recorded) {
        final List<RecordingInfo> rows = new ArrayList<>();
        for (final Map.Entry<String, List<EPGProgram>> season : buildSeriesItems(programs, recorded).entrySet()) {
            rows.add(new RecordingInfo(season.getKey(), season.getValue(), recorded));
        }
        return rows;
    }

    /**
     * @param programs the episodes of a series
     * @param recorded true for the user's recordings, whose episodes without season keep their own
     *                 recording apart
     * @return the episodes grouped by season
     */
    public static Map<String, List<EPGProgram>> buildSeriesItems(final List<EPGProgram> programs, final boolean recorded) {
        final Map<String, List<EPGProgram>> result = new LinkedHashMap<>();
        for (final EPGProgram program : programs) {
            final String season = program.getSeason();
            put(result, season != null && !season.isEmpty() ? season : recorded ? program.getRecordingId() : program.getTitle(), program);
        }
        return result;
    }

    /**
     * @param programs the programmes
     * @param recorded true for the user's recordings, keyed by recording outside a series
     * @return the programmes grouped by series, or one group per programme outside a series
     */
    public static Map<String, List<EPGProgram>> groupPrograms(final List<EPGProgram> programs, final boolean recorded) {
        final Map<String, List<EPGProgram>> result = new LinkedHashMap<>();
        for (final EPGProgram program : programs) {
            put(result, program.isSerie() ? program.getSerieId() : recorded ? program.getRecordingId() : program.getId(), program);
        }
        return result;
    }

    /**
     * Drops every programme with the given programme id from the list.
     *
     * @param programs  the list
     * @param programId the programme
     */
    public static void removeProgram(final List<EPGProgram> programs, final String programId) {
        final Iterator<EPGProgram> iterator = programs.iterator();
        while (iterator.hasNext()) {
            final EPGProgram program = iterator.next();
            if (programId != null && (programId.equals(program.getProgramId()) || programId.equals(program.getId()))) {
                iterator.remove();
            }
        }
    }

    //Helpers

    private static void put(final Map<String, List<EPGProgram>> map, final String key, final EPGProgram program) {
        final String safeKey = key != null ? key : "";
        List<EPGProgram> list = map.get(safeKey);
        if (list == null) {
            list = new ArrayList<>();
            map.put(safeKey, list);
        }
        list.add(program);
    }

    private static String sid() {
        return AuthenticationManager.getInstance().getTvNetVozSessionKey();
    }

    private void onPastTv(final PastTV pastTv) {
        final boolean ok = new ManageResultJson(pastTv).isStatusOK();
        if (ok) {
            recordings.clear();
            recordings.addAll(pastTv.getProgramData());
            indexPrograms();
        }
        final ScreenState state = new ScreenState(ok, pastTv != null);
        listener.onPastTvLoaded(state, pastTv);
        listener.onGenresLoaded(state);
        listener.onAllRecordingsLoaded(state);
        listener.onEpgLoaded(state);
        if (!ok) {
            fail(new ManageResultJson(pastTv).getErrorMessage());
        }
    }

    private ScreenState store(final Recorded recorded, final List<EPGProgram> target) {
        final boolean ok = new ManageResultJson(recorded).isStatusOK();
        if (ok) {
            target.clear();
            target.addAll(recorded.getRecordings());
            indexPrograms();
        } else {
            fail(new ManageResultJson(recorded).getErrorMessage());
        }
        return new ScreenState(ok, recorded != null);
    }

    private void indexPrograms() {
        final Set<String> genreSet = new LinkedHashSet<>();
        channelIds.clear();
        programGroups.clear();
        for (final EPGProgram program : getPrograms()) {
            if (program.getCategory() != null) {
                genreSet.addAll(program.getCategory());
            }
            if (program.getChannelId() != null) {
                channelIds.add(program.getChannelId());
            }
            final Pair<String, String> key = new Pair<>(program.getTitle(), program.getChannelId());
            final ProgramGroup group = programGroups.get(key);
            if (group == null) {
                programGroups.put(key, new ProgramGroup(RecordingInfo.toItem(program)));
            } else {
                group.getOtherItems().add(RecordingInfo.toItem(program));
            }
        }
        genres.clear();
        genres.addAll(genreSet);
        Collections.sort(genres);
    }

    private EPGProgram find(final String id) {
        for (final EPGProgram program : getPrograms()) {
            if (id != null && (id.equals(program.getProgramId()) || id.equals(program.getId()))) {
                return program;
            }
        }
        return null;
    }

    private boolean isOnDay(final EPGProgram program, final int daysBack) {
        final java.util.Calendar start = java.util.Calendar.getInstance();
        start.set(java.util.Calendar.HOUR_OF_DAY, 0);
        start.set(java.util.Calendar.MINUTE, 0);
        start.set(java.util.Calendar.SECOND, 0);
        start.set(java.util.Calendar.MILLISECOND, 0);
        start.add(java.util.Calendar.DATE, -daysBack);
        final long begin = start.getTimeInMillis();
        return program.getStartTime() >= begin && program.getStartTime() < begin + DAY_MILLIS;
    }

    private boolean matchesChannel(final EPGProgram program, final FilterItem channel) {
        final String name = channel != null ? channel.getName() : null;
        if (name == null || name.isEmpty() || activity.getString(R.string.past_tv_all_channels_label).equalsIgnoreCase(name)) {
            return true;
        }
        final String channelId = program.getChannelId();
        if (activity.getString(R.string.global_favorite_label).equalsIgnoreCase(name)) {
            return channelId != null && activity.isFavoriteChannel(channelId);
        }
        final VdfChannels vdfChannel = ChannelDealer.getInstance().getChannel(channelId);
        return name.equalsIgnoreCase(channelId) || vdfChannel != null && (name.equalsIgnoreCase(vdfChannel.getName())
                || name.equalsIgnoreCase(vdfChannel.getCategory()));
    }

    private void fail(final String message) {
        final String text = message != null ? message : activity.getString(R.string.global_default_error_msg);
        listener.onTaskFailed(text);
        if (!activity.isFinishing()) {
            activity.showToast(text);
        }
    }

    private <T> void run(final Callable<T> call, final Consumer<T> done) {
        final ServiceCall<T> task = new ServiceCall<>(call, done);
        tasks.add(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * One service call off the main thread; its answer, or null when the service is missing or
     * the call fails, is handed to the callback on the main thread.
     */
    private final class ServiceCall<T> extends AsyncTask<Void, Void, T> {
        private final Callable<T> call;
        private final Consumer<T> done;

        ServiceCall(final Callable<T> call, final Consumer<T> done) {
            this.call = call;
            this.done = done;
        }

        @Override
        protected T doInBackground(final Void... params) {
            try {
                return service != null ? call.call() : null;
            } catch (final Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final T result) {
            tasks.remove(this);
            if (!activity.isFinishing()) {
                done.accept(result);
            }
        }
    }
}
