package pt.vodafone.tvnetvoz.helpers.controllers;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BasePastTvActivity;
import pt.vodafone.tvnetvoz.base.interfaces.ContentCallbacks;
import pt.vodafone.tvnetvoz.base.interfaces.ListCallbacks;
import pt.vodafone.tvnetvoz.helpers.filters.ProgramGroup;
import pt.vodafone.tvnetvoz.helpers.holders.SelectionHolder;
import pt.vodafone.tvnetvoz.helpers.recordings.PastTvRecording;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTvItem;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;

/**
 * The horizontal list of the PastTv screens. On the catch-up home (recordings mode, the starting
 * one) it shows a "top 100" row, one row per channel and per genre, then the catch-up
 * recordings; elsewhere it shows the rows the screen set last.
 */
public class CarouselController extends PastTvListController {

    private final ContentCallbacks contentCallbacks;
    private final List<PastTvRecording> recordings = new ArrayList<>();
    private final List<RecordingInfo> programRows = new ArrayList<>();
    private final List<String> channelIds = new ArrayList<>();
    private final List<String> genres = new ArrayList<>();
    private final List<PastTvItem> topItems = new ArrayList<>();
    private final List<RecordingInfo> channelRows = new ArrayList<>();
    private final List<RecordingInfo> genreRows = new ArrayList<>();
    private ArrayMap<Pair<String, String>, ProgramGroup> programGroups = new ArrayMap<>();
    private RecordingInfo topRow;
    private boolean recordingsMode = true;
    private boolean showPrograms;
    private String selection;

    /**
     * @param switcher         switches between the list and its empty view
     * @param recycler         the list
     * @param activity         the screen
     * @param listCallbacks    receiver of the picked rows
     * @param contentCallbacks receiver of the home rows' content
     * @param model            filter state shared with the data side
     */
    public CarouselController(final ViewSwitcher switcher, final RecyclerView recycler, final BasePastTvActivity activity,
                              final ListCallbacks listCallbacks, final ContentCallbacks contentCallbacks, final FilterModel model) {
        super(switcher, recycler, activity, listCallbacks, model);
        this.contentCallbacks = contentCallbacks;
    }

    /**
     * @param on true on the catch-up home, where the channel, genre and top rows are shown
     */
    public void setRecordingsMode(final boolean on) {
        recordingsMode = on;
        compose();
    }

    /**
     * Offers a row per active channel that has catch-up programmes.
     *
     * @param channels  the active channels
     * @param withItems the channels that have catch-up programmes
     * @param order     the order to show them in
     */
    public void setChannels(final Channels channels, final Collection<String> withItems, final Comparator<String> order) {
        channelIds.clear();
        if (channels != null && channels.getChannelList() != null) {
            for (final String id : channels.getChannelList()) {
                if (withItems.isEmpty() || withItems.contains(id)) {
                    channelIds.add(id);
                }
            }
        }
        channelIds.sort(order);
        compose();
    }

    /**
     * @param genreNames the genres to offer a row for
     */
    public void setData(final Iterable<String> genreNames) {
        genres.clear();
        for (final String genre : genreNames) {
            genres.add(genre);
        }
        compose();
    }

    /**
     * @param items the catch-up items behind the "top 100" row
     */
    public void setData(final List<PastTvItem> items) {
        topItems.clear();
        topItems.addAll(items);
        compose();
    }

    /**
     * Shows the programmes as one recording row per title.
     *
     * @param programs the programmes
     * @param sortType how to sort the rows
     */
    public void setItems(final List<EPGProgram> programs, final int sortType) {
        setItems(new FilterModel().groupPrograms(programs), sortType);
    }

    /**
     * @param groups   programme groups, each shown as one recording row
     * @param sortType how to sort the rows
     */
    public void setItems(final Map<String, List<EPGProgram>> groups, final int sortType) {
        recordings.clear();
        recordings.addAll(recordingRows(groups));
        sortRows(recordings, sortType, 0);
        showPrograms = false;
        compose();
    }

    /**
     * @param groups   every catch-up item grouped by title and channel, for the "top 100" row
     * @param sortType how the top items are sorted
     */
    public void setItems(final ArrayMap<Pair<String, String>, ProgramGroup> groups, final int sortType) {
        programGroups = new ArrayMap<>(groups);
        if (topItems.isEmpty()) {
            for (int i = 0; i < groups.size(); i++) {
                topItems.add(groups.valueAt(i).getMainItem());
            }
            topItems.sort((first, second) -> Integer.compare(second.getPopularity(), first.getPopularity()));
            if (topItems.size() > 100) {
                topItems.subList(100, topItems.size()).clear();
            }
        }
        compose();
    }

    /**
     * @param groups   programme groups, such as the seasons of a series, each shown as one row
     * @param recorded true for the user's recordings
     */
    public void setItems(final Map<String, List<EPGProgram>> groups, final boolean recorded) {
        final List<RecordingInfo> list = new ArrayList<>();
        for (final Map.Entry<String, List<EPGProgram>> group : groups.entrySet()) {
            if (!group.getValue().isEmpty()) {
                list.add(new RecordingInfo(group.getKey(), group.getValue(), recorded));
            }
        }
        setPrograms(list, recorded);
    }

    /**
     * @param groups   programme groups, shown as one row per programme
     * @param sortType how to sort the rows
     */
    public void setProgramItems(final Map<String, List<EPGProgram>> groups, final int sortType) {
        final List<EPGProgram> programs = new ArrayList<>();
        for (final List<EPGProgram> list : groups.values()) {
            programs.addAll(list);
        }
        final List<RecordingInfo> list = programRows(programs, false);
        sortRows(list, sortType, 0);
        setPrograms(list, false);
    }

    /**
     * @param list     the rows to show
     * @param recorded true for the user's recordings
     */
    public void setPrograms(final List<RecordingInfo> list, final boolean recorded) {
        programRows.clear();
        programRows.addAll(list);
        showPrograms = true;
        compose();
    }

    /**
     * @return the recording rows, which the screen may edit in place
     */
    public List<PastTvRecording> getRecordings() {
        return recordings;
    }

    /**
     * Drops the recording rows.
     */
    public void clearRecordings() {
        recordings.clear();
        compose();
    }

    /**
     * Drops the recording rows and any other rows the screen set.
     */
    public void clearAllRecordings() {
        recordings.clear();
        programRows.clear();
        showPrograms = false;
        compose();
    }

    /**
     * @return the channel of the channel row picked last, or null
     */
    public String getSelection() {
        return selection;
    }

    @Override
    public void sort(final int sortType, final int mode, final boolean notify) {
        sortRows(recordings, sortType, mode);
        sortRows(programRows, sortType, mode);
        compose();
        if (notify) {
            refresh(false);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected SelectionHolder createHolder(final ViewGroup parent) {
        return new SelectionHolder(parent, 160);
    }

    @Override
    protected void onPicked(final SelectionHolder holder) {
        listCallbacks.onSortFilterSelected(holder.selection);
    }

    @Override
    protected void onRowClicked(final RecordingInfo row) {
        if (row == topRow) {
            contentCallbacks.onTreeLoaded(model.buildTree(topItems, programGroups));
        } else if (channelRows.contains(row)) {
            selection = row.getChannelId();
            contentCallbacks.onRecordingsLoaded(row.getEpisodes(), row.getChannelId());
        } else if (genreRows.contains(row)) {
            listCallbacks.onProgramsLoaded(row.getEpisodes(), row.getName());
        } else if (row instanceof PastTvRecording) {
            final List<PastTvItem> items = new ArrayList<>();
            for (final EPGProgram program : row.getEpisodes()) {
                items.add(RecordingInfo.toItem(program));
            }
            listCallbacks.onItemsLoaded(items, row.getName());
        } else {
            super.onRowClicked(row);
        }
    }

    private void compose() {
        rows.clear();
        if (recordingsMode) {
            final List<EPGProgram> all = new ArrayList<>();
            for (final PastTvRecording recording : recordings) {
                all.addAll(recording.getEpisodes());
            }
            topRow = topItems.isEmpty() ? null : new RecordingInfo(activity.getString(R.string.past_tv_top_100_label), topItems);
            if (topRow != null) {
                rows.add(topRow);
            }
            channelRows.clear();
            for (final String id : channelIds) {
                addGroup(channelRows, ChannelDealer.getInstance().getChannelName(id), all, id, null);
            }
            genreRows.clear();
            for (final String genre : genres) {
                addGroup(genreRows, genre, all, null, genre);
            }
            rows.addAll(channelRows);
            rows.addAll(genreRows);
        }
        rows.addAll(showPrograms ? programRows : recordings);
    }

    private static void addGroup(final List<RecordingInfo> target, final String name, final List<EPGProgram> all, final String channelId,
                                 final String genre) {
        final List<EPGProgram> programs = new ArrayList<>();
        for (final EPGProgram program : all) {
            if (channelId != null ? channelId.equalsIgnoreCase(program.getChannelId())
                    : program.getCategory() != null && program.getCategory().contains(genre)) {
                programs.add(program);
            }
        }
        if (!programs.isEmpty()) {
            target.add(new RecordingInfo(name, programs, false));
        }
    }
}
