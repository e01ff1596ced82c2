package pt.vodafone.tvnetvoz.section.live.delegate.mechanics.epg;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnotix.voplayer.exposure.support.data.structs.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.base.helpers.AutofitRecyclerView;
import pt.vodafone.tvnetvoz.section.base.helpers.GridSpaceItemDecoration;
import pt.vodafone.tvnetvoz.section.live.helpers.epg.player.PlayerChannelAdapter;
import pt.vodafone.tvnetvoz.section.live.helpers.epg.player.PlayerChannelItemClick;
import pt.vodafone.tvnetvoz.section.live.helpers.epg.player.PlayerChannelModel;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * player channel EPG delegate
 */
public final class PlayerChannelEpgDelegate
{
    // ***************************************************************************************************************
    // callbacks ***************************************************************************************************
    // ***************************************************************************************************************

    /**
     * player channel EPG delegate callbacks
     */
    public interface IOnPlayerChannelEpgSelection
    {
        /**
         * The id of the channel the user picked in the grid.
         */
        void onPlayerChannelEpgSelection(@NonNull final String newChannelId);
    }

    /**
     * player channel EPG delegate callbacks
     */
    public Optional<IOnPlayerChannelEpgSelection> mCallbacks;


    // ***************************************************************************************************************
    // constructors ************************************************************************************************
    // *************************************************************************************************************** 

    /**
     * Constructor for channel selection on player.
     *
     * @param widget        recycler view
     * @param closeOption   close options
     * @param container     container
     * @param epgSelectCallbacks callbacks
     */
    public PlayerChannelEpgDelegate(@NonNull final AutofitRecyclerView widget,
                                    @Nullable final View closeOption,
                                    @Nullable final FrameLayout container,
                                    @NonNull final IOnPlayerChannelEpgSelection epgSelectCallbacks)
    {
        // set instance references
        mWidget = widget;
        mCloseOption = closeOption;
        mContainer = container;
        // Wrapping with just means mCallbacks always holds a value after construction.
        mCallbacks = Optional.just(epgSelectCallbacks);
    }


    // ***************************************************************************************************************
    // UI elements *************************************************************************************************
    // ***************************************************************************************************************

    /**
     * main widget
     */
    @NonNull
    public final AutofitRecyclerView mWidget;

    /**
     * close options
     */
    @Nullable
    public final View mCloseOption;

    /**
     * channel grid container
     */
    @Nullable
    public final FrameLayout mContainer;

    /**
     * grid space item decorator
     */
    public GridSpaceItemDecoration mItemDecoration;


    // ***************************************************************************************************************
    // instance variables ******************************************************************************************
    // ***************************************************************************************************************

    /**
     * last epg channel selection
     */
    @NonNull
    public String lastSelection = "";

    /**
     * last epg channel selection position
     */
    public int lastSelectedPosition = 0;

    /**
     * adapter data
     */
    @NonNull
    public List<PlayerChannelModel> data = new ArrayList<>();


    // ***************************************************************************************************************
    // methods *****************************************************************************************************
    // *************************************************************************************************************** 

    /**
     * signal onStart
     */
    public void onStart()
    {
        // prepare widgets
        prepareWidgets();
    }

    /**
     * signal onStop
     */
    public void onStop()
    {
        // remove any decorations
        mWidget.removeItemDecoration(mItemDecoration);
    }

    /**
     * Toggle container visibility includes child visibility toggle.
     *
     * @param childVisibility target children visibility
     */
    public void toggleLayerVisibility(final int childVisibility)
    {
        if (mContainer == null)
        {
            return;
        }

        // Every child gets the same visibility as the container, and the children are set before
        // the container.
        for (int i = 0; i < mContainer.getChildCount(); ++i)
        {
            final View child = mContainer.getChildAt(i);

            Utils.toggleViewVisibility(child, childVisibility);
        }

        Utils.toggleViewVisibility(mContainer, childVisibility);

        // When the layer is shown, the grid scrolls back to the last selected position. If the
        // selection was not found, that position is -1.
        if (mContainer.getVisibility() == View.VISIBLE)
        {
            scrollToPosition(lastSelectedPosition);
        }

    }

    /**
     * Toggle container visibility includes child visibility toggle.
     */
    public void toggleLayerVisibility()
    {
        if (mContainer == null)
        {
            return;
        }

        for (int i = 0; i < mContainer.getChildCount(); ++i)
        {
            final View child = mContainer.getChildAt(i);

            // Each child flips on its own state. A GONE child becomes VISIBLE, and any other
            // state, including INVISIBLE, becomes GONE.
            Utils.toggleViewVisibility(child, child.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        }

        // The container flips independently of its children, using the same GONE/VISIBLE rule.
        Utils.toggleViewVisibility(mContainer, mContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        // After a toggle, only the shown state restores the scroll position.
        if (mContainer.getVisibility() == View.VISIBLE)
        {
            scrollToPosition(lastSelectedPosition);
        }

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
        if (context == null)
        {
            return 0;
        }

        // 160 dpi is the baseline density, so 480 dpi multiplies by 3.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }


    // ***************************************************************************************************************
    // epg related methods *****************************************************************************************
    // ***************************************************************************************************************

    /**
     * get a reference to the last channel selected
     *
     * @return the last channel set
     */
    public String getLastSelection()
    {
        return lastSelection;
    }

    /**
     * set the last channel selected
     *
     * @param lastChannelId : the last channel set
     */
    public PlayerChannelEpgDelegate setLastSelection(String lastChannelId)
    {
        PlayerChannelEpgDelegate.this.lastSelection = lastChannelId;
        // Returns the delegate so setters can be chained.
        return PlayerChannelEpgDelegate.this;
    }

    /**
     * Get the target channel IDs position to scroll
     *
     * @param data data
     * @return the position of the selected channel, or -1 if it is not present
     */
    private int processTargetChannelPositionForScrolling(@NonNull final List<PlayerChannelModel> data)
    {
        // look for position
        int position = 0;
        // The first case-insensitive match wins, so duplicate ids resolve to the earliest
        // position.
        for (final PlayerChannelModel channel : data)
        {
            // A null channel id never matches, because equalsIgnoreCase(null) is false.
            final String channelId = channel.getChannelId();

            // opted by logical operators to support null
            if (getLastSelection().equalsIgnoreCase(channelId))
            {
                return position;
            }
            ++position;
        }

        // Returned for an empty list or when the last selection is absent.
        return -1;
    }

    /**
     * Update item selection feedback.
     *
     * @param selection selection index
     */
    private void updateItemSelection(final int selection)
    {
        final PlayerChannelAdapter adapter = (PlayerChannelAdapter) mWidget.getAdapter();
        if (adapter != null)
        {

            // Notify the old cell before moving the selection, because its index is lost once
            // setSelectedItem runs.
            adapter.notifyItemChanged(adapter.getSelectedItem());
            adapter.setSelectedItem(selection);
            adapter.notifyItemChanged(selection);
        }
    }

    /**
     * Scroll to last selected item position or wherever
     *
     * @param lastSelected last user selected position
     */
    private void scrollToPosition(final int lastSelected)
    {
        // The cast assumes the GridLayoutManager installed by configureGridWidget.
        final GridLayoutManager layoutManager = (GridLayoutManager) mWidget.getLayoutManager();
        if (layoutManager != null)
        {
            // In portrait the offset is one item height times the span count. With 3 spans, a 100
            // dp item at 320 dpi gives 300 dp, which is 600 px.
            if (mWidget.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                layoutManager.scrollToPositionWithOffset(lastSelected,
                                                        (int) convertDpToPixel(
                                                                mWidget.getContext().getResources()
                                                                        .getInteger(R.integer.live_grid_item_height)
                                                                        * layoutManager.getSpanCount(),
                                                                mWidget.getContext()));
            }
            else if (mWidget.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                layoutManager.scrollToPositionWithOffset(lastSelected,
                                                         (int) convertDpToPixel(
                                                                 mWidget.getContext().getResources().getInteger(R.integer.live_grid_item_height),
                                                                 mWidget.getContext()));
            }
        }
    }

    /**
     * Prepare targetWidget.
     */
    private void prepareWidgets()
    {
        // click listeners
        setListeners();

        // instance initialization
        configureGridWidget();

        // update the dataset
        bindAdapter();
    }

    /**
     * overall listeners
     */
    private void setListeners()
    {
        // clicking the container or the close option toggles the layer
        for (final View view : Arrays.asList(mContainer, mCloseOption))
        {
            // A null container or close option gets no listener. Both toggle through the
            // no-argument toggleLayerVisibility.
            if (view != null)
            {
                // Clicking either view flips the layer between shown and hidden.
                view.setOnClickListener(listener -> PlayerChannelEpgDelegate.this.toggleLayerVisibility());
            }
        }
    }

    /**
     * Bind widget data
     *
     */
    private void bindAdapter()
    {
        // The grid starts with placeholders. Real channels arrive later through
        // onChannelGridUpdate.
        bindGridAdapter(generateEmptyStateData());
    }

    /**
     * Bind grid data / adapter
     *
     * @param data widget data
     */
    private void bindGridAdapter(@NonNull final List<PlayerChannelModel> data)
    {
        // create an instance of the configured list adapter
        PlayerChannelAdapter adapter =
                new PlayerChannelAdapter(
                        data.isEmpty() ? generateEmptyStateData() : data,
                        Optional.just((PlayerChannelItemClick) model -> PlayerChannelEpgDelegate.this.onChannelSelection(model)),
                        0);

        // enable the stable ids
        adapter.setHasStableIds(true);

        // bind data with the adapter
        mWidget.setAdapter(adapter);
    }

    /**
     * Generate empty state data.
     *
     * @return empty state data
     */
    private List<PlayerChannelModel> generateEmptyStateData()
    {
        final List<PlayerChannelModel> emptyState = new ArrayList<>();

        // Twenty placeholder cells are shown until channel data is supplied.
        for (int iterator = 0; iterator < 20; ++iterator)
        {
            emptyState.add(new PlayerChannelModel("invalid", "Sem informa\u00e7\u00e3o", 100, ""));
        }

        return emptyState;
    }


    /**
     * prepare grid widget
     */
    private void configureGridWidget()
    {
        // configure widget and add an item decorator for controlling the item spacing
        mWidget.setLayoutManager(new GridLayoutManager(mWidget.getContext(),
                3,
                GridLayoutManager.VERTICAL,
                false));
        // The decoration is kept in a field so onStop can remove it. onStart runs this every time,
        // so without that removal the spacing decorations would stack up.
        mItemDecoration = new GridSpaceItemDecoration(8.0F);
        // Adapter content changes are declared not to change the grid's own size.
        mWidget.setHasFixedSize(true);
        // The number of off-screen cells kept is read from a resource.
        mWidget.setItemViewCacheSize(mWidget.getContext().getResources().getInteger(R.integer.live_grid_view_cache_size));
        mWidget.addItemDecoration(mItemDecoration);
    }

    /**
     * process the channel selection
     */
    private void onChannelSelection(@NonNull final PlayerChannelModel data)
    {
        // change channel clicked information
        onChannelGridUpdate(this.data, data.getChannelId());

        // execute onEPG Selection callback
        mCallbacks.get().onPlayerChannelEpgSelection(data.getChannelId());

        // after the selection hide the layout
        if (mContainer != null)
        {
            mContainer.getHandler().postDelayed(() -> PlayerChannelEpgDelegate.this.toggleLayerVisibility(View.GONE),
                     mContainer.getContext().getResources().getInteger(R.integer.milliseconds_1000));
        }
    }

    /**
     * update the grid adapter with the cached data and last selection
     */
    public void onChannelGridUpdate()
    {
        // Re-applies the cached list and the stored selection, e.g. after the layer is rebuilt.
        onChannelGridUpdate(data, getLastSelection());
    }

    /**
     * update the grid adapter data
     *
     * @param data channels data
     */
    public void onChannelGridUpdate(@NonNull final List<PlayerChannelModel> data,
                                    @NonNull final String channelId)
    {
        // cache the data model
        this.data = new ArrayList<>(data);
        // The selection must be stored before the search, because the search reads
        // getLastSelection().
        setLastSelection(channelId);

        // search for the position of the selected channel to enable epg auto scroll
        // if the selected channel is not present in the list, -1 is used
        lastSelectedPosition = processTargetChannelPositionForScrolling(this.data);

        // update grid adapter
        updateListWidget(this.data, lastSelectedPosition);

        // update the selection on the adapter
        updateItemSelection(lastSelectedPosition);

        // scroll target channel to lastSelected position
        scrollToPosition(lastSelectedPosition);
    }

    /**
     * Update list data and selection.
     *
     * @param data         list data
     * @param targetItemId target item position
     */
    private void updateListWidget(final List<PlayerChannelModel> data,
                                  final int targetItemId)
    {
        // If no adapter is bound, both the selection and the data are dropped.
        PlayerChannelAdapter adapter = (PlayerChannelAdapter) mWidget.getAdapter();
        if (null != adapter)
        {
            // update list state
            adapter.setSelectedItem(targetItemId);

            // update data
            adapter.updateData(data);
        }
    }
}
