package pt.vodafone.tvnetvoz.section.live.delegate.mechanics.epg;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.live.helpers.epg.list.LiveChannelEpgItemClick;
import pt.vodafone.tvnetvoz.section.live.helpers.epg.list.LiveChannelEpgListAdapter;
import pt.vodafone.tvnetvoz.section.live.helpers.epg.list.LiveChannelEpgModel;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

/**
 * live channel delegate
 */
public final class LiveChannelDelegate
{
    // ***************************************************************************************************************
    // callbacks ***************************************************************************************************
    // ***************************************************************************************************************

    /**
     * delegate callbacks
     */
    public final ILiveChannelDelegateCallbacks mCallbacks;


    // ***************************************************************************************************************
    // constructors ************************************************************************************************
    // *************************************************************************************************************** 

    /**
     * Constructor.
     *
     * @param recyclerView                 widget
     * @param epgDataRefreshHandler        handler
     * @param callbacks                    delegate callbacks
     * @param kDefaultLiveChannelEpgTitles default epg texts
     */
    public LiveChannelDelegate(@NonNull final RecyclerView recyclerView,
                               @Nullable final Handler epgDataRefreshHandler,
                               @NonNull final ILiveChannelDelegateCallbacks callbacks,
                               @NonNull final String kDefaultLiveChannelEpgTitles)
    {
        mChannelsEpgForNowList = recyclerView;
        mCallbacks = callbacks;
        mDefaultLiveChannelEpgTitle = kDefaultLiveChannelEpgTitles;
        // A null handler becomes an empty Optional. Setting up and cancelling refreshes then do
        // nothing, and no periodic EPG refresh ever runs.
        mEpgDataRefreshHandler = Optional.nullIsNothing(epgDataRefreshHandler);
    }


    // ***************************************************************************************************************
    // flags *******************************************************************************************************
    // ***************************************************************************************************************

    /**
     * epg data needs to be update
     */
    public boolean isTimeToUpdateEpgData = false;


    // ***************************************************************************************************************
    // UI elements *************************************************************************************************
    // ***************************************************************************************************************

    /**
     * recycler view that holds the channels and EPG data
     */
    @NonNull
    public final RecyclerView mChannelsEpgForNowList;


    // ***************************************************************************************************************
    // instance variables ******************************************************************************************
    // ***************************************************************************************************************

    /**
     * last channel streamed. keep a reference to the lastly streamed channel
     */
    @NonNull
    public String lastChannelStreamed = "";

    /**
     * default epg data title
     */
    @NonNull
    public final String mDefaultLiveChannelEpgTitle;

    /**
     * instance of the epg data refresh handler
     */
    public Optional<Handler> mEpgDataRefreshHandler;

    /**
     * runnable for epg data refresh
     */
    public Runnable mEpgDataRefreshRunnable = () -> LiveChannelDelegate.this.requestEpgDataRefresh();


    // ***************************************************************************************************************
    // epg data methods ********************************************************************************************
    // ***************************************************************************************************************

    /**
     * setup the epg data update request
     */
    public void setupEpgDataUpdates()
    {
        // time check for epg data refresh (5 minutes)
        if (mEpgDataRefreshHandler.isDefined())
        {
            // This is a one-shot post 300000 ms (5 minutes) ahead. The refresh repeats only
            // because requestEpgDataRefresh calls restartEpgDataUpdates after each run.
            mEpgDataRefreshHandler.get().postDelayed(mEpgDataRefreshRunnable,
                                                     300000L);
        }
    }

    /**
     * cancel the epg data update request
     */
    public void cancelEpgDataUpdates()
    {
        // cancel any pending epg data update
        if (mEpgDataRefreshHandler.isDefined())
        {
            // Removal matches by runnable identity. It only cancels posts made with the same
            // instance held in mEpgDataRefreshRunnable at post time.
            mEpgDataRefreshHandler.get().removeCallbacks(mEpgDataRefreshRunnable);
        }
    }

    /**
     * Restart epg data update requests
     */
    public void restartEpgDataUpdates()
    {
        // Cancel first so that at most one refresh stays pending. Without it, each restart would
        // add another pending post and refreshes would multiply.
        cancelEpgDataUpdates();
        setupEpgDataUpdates();
    }

    /**
     * build an empty channels list
     */
    public void buildEmptyChannelsList()
    {
        // This installs a new layout manager and a placeholder adapter. updateChannelList only
        // updates an existing adapter, so this must run first or channel updates are dropped.
        final List<LiveChannelEpgModel> data = generateEmptyState();
        prepareListWidget(data);
    }

    /**
     * Scroll to last selected item position.
     *
     * @param lastSelected last user selected position
     */
    public void scrollToPosition(final int lastSelected)
    {
        // The cast assumes the LinearLayoutManager installed by configureListWidget.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mChannelsEpgForNowList.getLayoutManager();
        if (layoutManager != null)
        {
            // The offset is one item height (live_list_item_height, in dp) converted to pixels,
            // measured from the top edge. So the target row sits one row below the top. For
            // example, 64 dp at 320 dpi gives 128 px.
            layoutManager.scrollToPositionWithOffset(lastSelected,
                    (int) convertDpToPixel(
                           mChannelsEpgForNowList.getContext().getResources().getInteger(R.integer.live_list_item_height),
                           mChannelsEpgForNowList.getContext()));
        }
    }

    /**
     * Update internal list of channels.
     */
    public void updateChannelList(@NonNull List<VdfProgram> channels)
    {
        // create a list to hold all ui changes
        final List<LiveChannelEpgModel> uiList = new ArrayList<>();

        // get all epg info and create a ui model for binding the data
        for (final VdfProgram epgData : channels)
        {
            // local channels
            final VdfChannel channel = epgData.getChannel();

            // build the UI data
            if (channel != null)
            {
                // Programs without a channel get no row. Missing logo, name or start time fall
                // back to "invalid", the placeholder name and "-". The start time is passed in
                // seconds (milliseconds / 1000).
                uiList.add(
                        new LiveChannelEpgModel(channel.getLogo() != null ? channel.getLogo() : "invalid",
                                                channel.getName() != null ? channel.getName() : "Sem informa\u00e7\u00e3o",
                                                Utils.buildProgramTitle(epgData,
                                                                        mChannelsEpgForNowList.getContext().getString(R.string.epg_season_short_label),
                                                                        mChannelsEpgForNowList.getContext().getString(R.string.epg_episode_short_label)),
                                                epgData.getStartTime() != null ? DateHelper.get().formattedHour(epgData.getStartTime().getTime() / 1000L) : "-",
                                                updateEpgProgress(epgData),
                                                channel.getId(),
                                                true));
            }
        }

        // search for the position of the selected channel to enable epg auto scroll
        // if the selected channel is not present in the list, -1 is used
        int targetChannel = processTargetChannelPositionForScrolling(channels);

        // pass the data to the widget
        updateListWidget(uiList, targetChannel);
    }

    /**
     * process target channel for scrolling
     * search for the channel selected through the list and get his position
     *
     * @return the position of the selected chanel in the list, or -1 if it is not present
     */
    public int processTargetChannelPositionForScrolling(@NonNull List<VdfProgram> channels)
    {
        // The index counts only programs that got a row, so those with a null channel are
        // skipped.
        int targetChannel = 0;

        // iterate through the channels
        // to get the position of the target channel
        for (VdfProgram epgData : channels)
        {
            // Programs without a channel get no row, so they take no position.
            if (epgData.getChannel() == null)
            {
                continue;
            }

            // A null channel id never matches, because equalsIgnoreCase(null) is false.
            final String currentChannelId = epgData.getChannel() != null ? epgData.getChannel().getId() : "";

            // opted by logical operators to support null references
            if (lastChannelStreamed.equalsIgnoreCase(currentChannelId))
            {
                // The first case-insensitive match wins, so duplicate ids resolve to the earliest
                // position.
                return targetChannel;
            }

            targetChannel++;
        }

        // Returned for an empty list or when the last streamed channel is absent.
        return -1;
    }

    /**
     * Update item selection feedback.
     *
     * @param selection selection index
     */
    public void updateItemSelection(final int selection)
    {
        final LiveChannelEpgListAdapter adapter = (LiveChannelEpgListAdapter) mChannelsEpgForNowList.getAdapter();
        if (adapter != null)
        {
            // Notify the old row before moving the selection, because its index is lost once
            // setMSelectedItem runs. Both rows must be redrawn to move the highlight.
            adapter.notifyItemChanged(adapter.getMSelectedItem());
            adapter.setMSelectedItem(selection);
            adapter.notifyItemChanged(selection);
        }
    }


    // ***************************************************************************************************************
    // list and grid specifics *************************************************************************************
    // ***************************************************************************************************************

    /**
     * Update list data and selection.
     *
     * @param data         list data
     * @param targetItemId target item position
     */
    private void updateListWidget(@NonNull List<LiveChannelEpgModel> data, final int targetItemId)
    {
        // If no adapter is bound yet, both the selection and the data are dropped.
        LiveChannelEpgListAdapter liveGridAdapter = (LiveChannelEpgListAdapter) mChannelsEpgForNowList.getAdapter();
        if (null != liveGridAdapter)
        {
            // update list state
            liveGridAdapter.setMSelectedItem(targetItemId);

            // update data
            liveGridAdapter.updateData(data);
        }
    }

    /**
     * Prepare the targetWidget.
     *
     * @param data widget data
     */
    private void prepareListWidget(@NonNull final List<LiveChannelEpgModel> data)
    {
        // The layout manager is set before the adapter is bound.
        configureListWidget();
        bindListAdapter(data);
    }

    /**
     * Prepare widget.
     */
    private void configureListWidget()
    {
        mChannelsEpgForNowList.setLayoutManager(new LinearLayoutManager(mChannelsEpgForNowList.getContext(),
                                                                        RecyclerView.VERTICAL,
                                                                        false));
        // Adapter content changes are declared not to change the RecyclerView's own size.
        mChannelsEpgForNowList.setHasFixedSize(true);
        mChannelsEpgForNowList.setItemViewCacheSize(mChannelsEpgForNowList.getContext().getResources().getInteger(R.integer.live_list_view_cache_size));
    }

    /**
     * Bind widget data / adapter
     *
     * @param data widget data
     */
    private void bindListAdapter(@NonNull final List<LiveChannelEpgModel> data)
    {
        // create an instance of the configured list adapter
        final LiveChannelEpgListAdapter adapter =
                new LiveChannelEpgListAdapter(data.isEmpty() ? generateEmptyState() : data,
                        Optional.just((LiveChannelEpgItemClick) (model, newSelection) -> mCallbacks.onChangeChannelSelection(model, newSelection)),
                        0);

        // enable the stable ids
        adapter.setHasStableIds(true);

        // bind data with the adapter
        mChannelsEpgForNowList.setAdapter(adapter);
    }


    // ***************************************************************************************************************
    // utils *******************************************************************************************************
    // ***************************************************************************************************************

    /**
     * Generate empty state data.
     *
     * @return empty state data
     */
    private List<LiveChannelEpgModel> generateEmptyState()
    {
        // Each placeholder row uses "invalid" as logo, the default title, an empty start time, -1
        // as progress and an empty channel id.
        final List<LiveChannelEpgModel> emptyState = new ArrayList<>();

        // Ten placeholder rows are shown while no EPG data is available.
        for (int iterator = 0; iterator < 10; ++iterator)
        {
            emptyState.add(new LiveChannelEpgModel("invalid",
                                                   "Sem informa\u00e7\u00e3o",
                                                   mDefaultLiveChannelEpgTitle,
                                                   "",
                                                   -1,
                                                   "",
                                                   false));
        }

        return emptyState;
    }

    /**
     * Calculate epg progress percentage.
     *
     * @param channelEpg channel epg
     * @return epg progress
     */
    private int updateEpgProgress(@NonNull final VdfProgram channelEpg)
    {
        // Without a start time there is no progress to show.
        if (channelEpg.getStartTime() == null)
        {
            return -1;
        }

        // Each value is truncated to whole seconds by long division before widening to double.
        final double current = System.currentTimeMillis() / 1000L;
        final double end = channelEpg.getEndTime().getTime() / 1000L;
        final double start = channelEpg.getStartTime().getTime() / 1000L;

        // This gives the elapsed share of the program as a percentage, e.g. start 1000, end 4600,
        // now 2800 gives 1800 * 100 / 3600 = 50. It is not clamped: before the start it is
        // negative, after the end above 100.
        return (int) (((current - start) * 100) / (end - start));
    }

    /**
     * Request a EPG data refresh.
     */
    private void requestEpgDataRefresh()
    {
        // request new epg data
        mCallbacks.onEpgDataUpdateRequest();

        // restart epg data refresh
        restartEpgDataUpdates();
    }

    /**
     * Convert dp to pixel.
     *
     * @param dp      measure
     * @param context activity context
     * @return pixel measure
     */
    private float convertDpToPixel(final float dp,
                                    final Context context)
    {
        // A null context yields a 0 px offset.
        if (context == null)
        {
            return 0;
        }

        // 160 dpi is the baseline density, so 480 dpi multiplies by 3.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

    /**
     * Retrieve lastChannelStreamed
     *
     * @return lastChannelStreamed
     */
    public String getLastChannelStreamed()
    {
        return lastChannelStreamed;
    }

    /**
     * Change lastChannelStreamed
     *
     * @param lastChannelStreamed requested lastChannelStreamed
     */
    public LiveChannelDelegate setLastChannelStreamed(@NonNull final String lastChannelStreamed)
    {
        // Returns the delegate so setters can be chained.
        this.lastChannelStreamed = lastChannelStreamed;
        return LiveChannelDelegate.this;
    }

    /**
     * Get if is time to update epg data
     *
     * @return is time to update epg data
     */
    public boolean isTimeToUpdateEpgData()
    {
        return isTimeToUpdateEpgData;
    }

    /**
     * Set time to update epg data
     *
     * @param active active the time to update epg data mechanic
     */
    public LiveChannelDelegate setTimeToUpdateEpgData(final boolean active)
    {
        // Returns the delegate so setters can be chained.
        this.isTimeToUpdateEpgData = active;
        return LiveChannelDelegate.this;
    }
}
