package pt.vodafone.tvnetvoz.helpers.controllers;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.base.BasePastTvActivity;
import pt.vodafone.tvnetvoz.base.interfaces.ListCallbacks;
import pt.vodafone.tvnetvoz.helpers.holders.ChannelHolder;
import pt.vodafone.tvnetvoz.helpers.holders.SelectionHolder;
import pt.vodafone.tvnetvoz.helpers.recordings.PastTvRecording;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTvItem;

/**
 * The grid of the PastTv screens: programmes, series, catch-up items or recording rows.
 */
public class GridController extends PastTvListController {

    private static final int DEFAULT_COLUMNS = 2;

    /**
     * @param switcher      switches between the grid and its empty view
     * @param recycler      the grid
     * @param activity      the screen
     * @param listCallbacks receiver of the picked rows
     * @param model         filter state shared with the data side
     */
    public GridController(final ViewSwitcher switcher, final RecyclerView recycler, final BasePastTvActivity activity,
                          final ListCallbacks listCallbacks, final FilterModel model) {
        super(switcher, recycler, activity, listCallbacks, model);
    }

    /**
     * @param columns number of columns
     * @param newMode the screen mode the grid now serves; the layout is the same in every mode
     * @param notify  true to show the change at once
     */
    public void configure(final int columns, final int newMode, final boolean notify) {
        if (recycler.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recycler.getLayoutManager()).setSpanCount(columns);
        }
        if (notify) {
            refresh(false);
        }
    }

    /**
     * @param programs the programmes, one row each
     */
    public void setPrograms(final List<EPGProgram> programs) {
        setPrograms(false, programs);
    }

    /**
     * @param recorded true for the user's recordings
     * @param programs the programmes, one row each
     */
    public void setPrograms(final boolean recorded, final List<EPGProgram> programs) {
        rows.clear();
        rows.addAll(programRows(programs, recorded));
    }

    /**
     * @param groups programme groups, shown as one row per programme
     */
    public void setPrograms(final Map<String, List<EPGProgram>> groups) {
        final List<EPGProgram> programs = new ArrayList<>();
        for (final List<EPGProgram> list : groups.values()) {
            programs.addAll(list);
        }
        setPrograms(false, programs);
    }

    /**
     * @param groups programme groups, shown as one recording row each
     */
    public void setItems(final Map<String, List<EPGProgram>> groups) {
        rows.clear();
        rows.addAll(recordingRows(groups));
    }

    /**
     * @param recordings recording rows to show as they are
     */
    public void setItems(final List<PastTvRecording> recordings) {
        rows.clear();
        rows.addAll(recordings);
    }

    /**
     * @param items catch-up items, one row each
     */
    public void setEntries(final List<PastTvItem> items) {
        rows.clear();
        for (final PastTvItem item : items) {
            rows.add(new RecordingInfo(RecordingInfo.toProgram(item), false));
        }
    }

    /**
     * @param tree catch-up items, each shown as one row that opens every broadcast of it
     */
    public void setEntries(final Map<PastTvItem, List<PastTvItem>> tree) {
        rows.clear();
        for (final Map.Entry<PastTvItem, List<PastTvItem>> entry : tree.entrySet()) {
            final List<PastTvItem> items = entry.getValue().isEmpty() ? java.util.Collections.singletonList(entry.getKey()) : entry.getValue();
            rows.add(new RecordingInfo(entry.getKey().getTitle(), items));
        }
    }

    /**
     * @param groups programme groups, one row each
     */
    public void setGroups(final Map<String, List<EPGProgram>> groups) {
        setGroupedPrograms(false, new ArrayList<>(), groups);
    }

    /**
     * Shows one row per group: a single programme as itself, a series with every episode of it
     * found in the complete list.
     *
     * @param recorded true for the user's recordings
     * @param programs the complete list the groups were taken from
     * @param groups   the groups to show
     */
    public void setGroupedPrograms(final boolean recorded, final List<EPGProgram> programs, final Map<String, List<EPGProgram>> groups) {
        final List<RecordingInfo> list = new ArrayList<>();
        for (final Map.Entry<String, List<EPGProgram>> group : groups.entrySet()) {
            final List<EPGProgram> members = group.getValue();
            if (members.size() == 1 && !members.get(0).isSerie()) {
                list.add(new RecordingInfo(members.get(0), recorded));
            } else if (!members.isEmpty()) {
                final List<EPGProgram> episodes = new ArrayList<>();
                for (final EPGProgram program : programs) {
                    if (members.get(0).isSerie() && members.get(0).getSerieId().equals(program.getSerieId())) {
                        episodes.add(program);
                    }
                }
                list.add(new RecordingInfo(members.get(0).getTitle(), episodes.isEmpty() ? members : episodes, recorded));
            }
        }
        rows.clear();
        rows.addAll(list);
    }

    /**
     * @param programs the programmes
     * @param genre    the genre to keep, or null for all
     * @return the programmes of the genre
     */
    public List<EPGProgram> mergePrograms(final List<EPGProgram> programs, final String genre) {
        final List<EPGProgram> result = new ArrayList<>();
        for (final EPGProgram program : programs) {
            if (genre == null || program.getCategory() != null && program.getCategory().contains(genre)) {
                result.add(program);
            }
        }
        return result;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(activity, DEFAULT_COLUMNS);
    }

    @Override
    protected SelectionHolder createHolder(final ViewGroup parent) {
        return new ChannelHolder(parent);
    }

    @Override
    protected void onPicked(final SelectionHolder holder) {
        listCallbacks.onSortFilterSelected(((ChannelHolder) holder).channelSelection);
    }
}
