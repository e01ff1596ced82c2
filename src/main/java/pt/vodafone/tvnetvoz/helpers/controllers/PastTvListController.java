package pt.vodafone.tvnetvoz.helpers.controllers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BasePastTvActivity;
import pt.vodafone.tvnetvoz.base.interfaces.ListCallbacks;
import pt.vodafone.tvnetvoz.helpers.holders.SelectionHolder;
import pt.vodafone.tvnetvoz.helpers.recordings.PastTvRecording;
import pt.vodafone.tvnetvoz.helpers.recordings.RecordingInfo;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.constants.PastTvState;
import pt.vodafone.tvnetvoz.utils.constants.PastTvSubMenuFilterTypes;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

/**
 * Common part of the PastTv carousel and grid: a list of {@link RecordingInfo} rows in a
 * RecyclerView, switched with its empty view, sorted on demand and saved with the screen state.
 * A tap opens a row, a long tap asks for its options, its play button plays it.
 */
public abstract class PastTvListController {

    private static final int TOP_LIMIT = 100;

    protected final ViewSwitcher switcher;
    protected final RecyclerView recycler;
    protected final BasePastTvActivity activity;
    protected final ListCallbacks listCallbacks;
    protected final FilterModel model;
    protected final List<RecordingInfo> rows = new ArrayList<>();

    /**
     * @param switcher      switches between the list and its empty view
     * @param recycler      the list
     * @param activity      the screen
     * @param listCallbacks receiver of the picked rows
     * @param model         filter state shared with the data side
     */
    protected PastTvListController(final ViewSwitcher switcher, final RecyclerView recycler, final BasePastTvActivity activity,
                                   final ListCallbacks listCallbacks, final FilterModel model) {
        this.switcher = switcher;
        this.recycler = recycler;
        this.activity = activity;
        this.listCallbacks = listCallbacks;
        this.model = model;
    }

    /**
     * Sets the layout and the adapter of the list.
     */
    public void init() {
        recycler.setLayoutManager(createLayoutManager());
        recycler.setAdapter(new RowAdapter());
    }

    /**
     * Shows the rows, or the empty view when there are none.
     *
     * @param animate true to scroll back to the first row and animate it in
     */
    public void refresh(final boolean animate) {
        if (recycler.getAdapter() != null) {
            recycler.getAdapter().notifyDataSetChanged();
        }
        final int listChild = Math.max(0, switcher.indexOfChild(recycler));
        Utils.toggleViewSwitcher(switcher, rows.isEmpty() ? 1 - listChild : listChild);
        if (animate && !rows.isEmpty()) {
            recycler.scrollToPosition(0);
            recycler.scheduleLayoutAnimation();
        }
    }

    /**
     * Sorts the rows. In the top 100 mode only the first 100 stay.
     *
     * @param sortType a {@link PastTvSubMenuFilterTypes} value; others keep the order
     * @param mode     the screen mode
     * @param notify   true to show the result at once
     */
    public void sort(final int sortType, final int mode, final boolean notify) {
        sortRows(rows, sortType, mode);
        if (notify) {
            refresh(false);
        }
    }

    /**
     * @return the rows, for the screen state
     */
    public Collection<RecordingInfo> getItems() {
        return rows;
    }

    /**
     * @param items rows saved with the screen state
     */
    public void restoreItems(final ArrayList items) {
        rows.clear();
        if (items != null) {
            for (final Object item : items) {
                rows.add((RecordingInfo) item);
            }
        }
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract SelectionHolder createHolder(ViewGroup parent);

    /**
     * Tells the screen which row was picked.
     */
    protected abstract void onPicked(SelectionHolder holder);

    /**
     * Opens a row: an item group shows its items, any other row its programmes or detail.
     */
    protected void onRowClicked(final RecordingInfo row) {
        if (!row.getItems().isEmpty()) {
            listCallbacks.onItemsLoaded(row.getItems(), row.getName());
        } else {
            listCallbacks.onProgramOpened(row, row.isRecorded(), row.getEpisodes());
        }
    }

    protected static void sortRows(final List<? extends RecordingInfo> list, final int sortType, final int mode) {
        final Comparator<RecordingInfo> comparator;
        switch (sortType) {
            case PastTvSubMenuFilterTypes.FILTER_TYPE_DATE:
            case PastTvSubMenuFilterTypes.FILTER_TYPE_RECORDING_DATE:
                comparator = (first, second) -> Long.compare(Long.parseLong(second.getStartTime()), Long.parseLong(first.getStartTime()));
                break;
            case PastTvSubMenuFilterTypes.FILTER_TYPE_AZ:
                comparator = (first, second) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(first.getTitle()), String.valueOf(second.getTitle()));
                break;
            case PastTvSubMenuFilterTypes.FILTER_TYPE_POPULAR:
                comparator = (first, second) -> Integer.compare(second.getPopularity(), first.getPopularity());
                break;
            case PastTvSubMenuFilterTypes.FILTER_TYPE_VISUALIZATION_DATE:
                comparator = (first, second) -> Long.compare(second.getBookmarkLastUpdate(), first.getBookmarkLastUpdate());
                break;
            default:
                comparator = null;
        }
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        if (mode == PastTvState.TOP_100_STATE && list.size() > TOP_LIMIT) {
            list.subList(TOP_LIMIT, list.size()).clear();
        }
    }

    protected static List<RecordingInfo> programRows(final Collection<EPGProgram> programs, final boolean recorded) {
        final List<RecordingInfo> result = new ArrayList<>();
        for (final EPGProgram program : programs) {
            result.add(new RecordingInfo(program, recorded));
        }
        return result;
    }

    protected static List<PastTvRecording> recordingRows(final Map<String, List<EPGProgram>> groups) {
        final List<PastTvRecording> result = new ArrayList<>();
        for (final Map.Entry<String, List<EPGProgram>> group : groups.entrySet()) {
            if (!group.getValue().isEmpty()) {
                result.add(new PastTvRecording(group.getKey(), group.getValue()));
            }
        }
        return result;
    }

    /**
     * Binds the rows to {@link SelectionHolder} views.
     */
    private final class RowAdapter extends RecyclerView.Adapter<SelectionHolder> {

        @Override
        public SelectionHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return createHolder(parent);
        }

        @Override
        public void onBindViewHolder(final SelectionHolder holder, final int position) {
            final RecordingInfo row = rows.get(position);
            holder.title.setText(row.getTitle());
            final String search = row instanceof PastTvRecording ? ((PastTvRecording) row).getSearchText() : "";
            holder.subtitle.setText(!search.isEmpty() ? search : ChannelDealer.getInstance().getChannelName(row.getChannelId()));
            final String image = row.getImageUrl();
            if (image != null && !image.isEmpty()) {
                PicassoUtils.setImageWithPicassoNoScaling(activity, image, R.drawable.holder_epg_recordings, Picasso.Priority.NORMAL, holder.image);
            } else {
                holder.image.setImageResource(R.drawable.holder_epg_recordings);
            }
            holder.itemView.setOnClickListener(view -> {
                view.setSelected(true);
                onPicked(holder);
                onRowClicked(row);
            });
            holder.itemView.setOnLongClickListener(view -> {
                listCallbacks.onProgramSelected(row);
                return true;
            });
            holder.play.setVisibility(row.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            holder.play.setOnClickListener(view -> listCallbacks.onProgramOpenedWithFlag(row, true, row.getEpisodes(), true));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
