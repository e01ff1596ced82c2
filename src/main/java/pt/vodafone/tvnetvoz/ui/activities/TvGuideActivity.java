/*
 * Shows a TV guide screen: a horizontal bar of filter options above a list of channels with their
 * current programs. On create it builds the options from three fixed entries plus the distinct
 * channel categories, and fills the adapter with channels from ChannelDealer. It then adds any
 * cached EPG programs and starts an EPGAsyncTask for what is on now. Clicking an option rebuilds
 * the adapter's channel list through an IFilterHandler, and toggleFavorite reapplies the filter of
 * the highlighted option. Login state enables or dims the active-channels option, and a logged-in
 * refresh starts a subscribed-channels task whose successful response starts a schedules task.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.model.OptionListItem;
import pt.vodafone.tvnetvoz.helpers.tvguide.TvGuideListAdapter;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.EPGData;
import pt.vodafone.tvnetvoz.services.tvnetvoz.EPGAsyncTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetActiveChannelsTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetSchedulesTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetSubscribedChannelsTask;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView;
import pt.vodafone.tvnetvoz.ui.fragments.CustomFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

/**
 * Implements the task listener so the tasks started here report back to this activity; of the
 * callbacks, only onTaskFailed(ManageResultJson) and onTaskFailedWithException(String) have a
 * visible effect, and both show a toast.
 */
@Deprecated
public class TvGuideActivity extends BaseContentActivity implements IBaseTaskFinishedListener<ManageResultJson, Object> {

    /**
     * Also used as the Splunk context id set in onCreate.
     */
    public static final String TAG = "TvGuide";

    public ListView tvGuideListView;
    public HorizontalScrollView guideScrollView;

    public TextView noFavorites;
    public TvGuideListAdapter adapter;
    public View progressBar;
    public CustomFragment detailFragment;
    /**
     * Built once in onCreate from requestDataBundle("") and handed to every background task this
     * activity starts.
     */
    public Bundle splunkParams;

    /**
     * Order matters: index 0 is All, 1 is Active channels, 2 is Favorites, then each category in
     * first-seen order; setupTvGuideTopBar attaches a view to each item, and onLoginChange reads
     * the views at indexes 0 and 1.
     */
    public List<OptionListItem> options = new ArrayList<>();
    /**
     * The highlighted option view; toggleFavorite reads its text to decide which filter to
     * reapply.
     */
    public VodafoneRegularTextView previouslySelectedView;
    public String selectedCategory;


    public View getProgressBar() {
        return progressBar;
    }

    public ListView getTvGuideListView() {
        return tvGuideListView;
    }

    public CustomFragment getDetailFragment() {
        return detailFragment;
    }

    public TvGuideActivity setDetailFragment(CustomFragment detailFragment) {
        this.detailFragment = detailFragment;
        return this;
    }

    public TvGuideListAdapter getAdapter() {
        return adapter;
    }

    public List<OptionListItem> getOptions() {
        return options;
    }

    //region Public methods

    public static void start(Context context, Bundle data) {

        // Create an Intent to start the activity
        Intent intent = new Intent(context, TvGuideActivity.class);
        // Extras are only added when data is non-null, so a receiver finds no "EPG_ARGUMENTS"
        // entry otherwise.
        if (data != null) {
            intent.putExtra("EPG_ARGUMENTS", data);
        }
        // Needed because the context passed in may not be an activity, and starting an activity
        // from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Start the activity
        context.startActivity(intent);

    }

    //endregion

    //region Override methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentSplunkContextId(TAG);
        // Must run after the Splunk context id is set, because the bundle is built for that
        // context.
        splunkParams = requestDataBundle("");

        // The layout has to be inflated before bindTvGuideViews, or every findViewById there
        // returns null.
        getLayoutInflater().inflate(R.layout.activity_tvguide, getFrameLayout());
        // Turns off the default window transition so that the slide-in animation below is the only
        // one played.
        overridePendingTransition(0, 0);

        // Bind the views
        bindTvGuideViews();
        // Slide in from the right
        Animation slideInright = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        mainLayout.startAnimation(slideInright);

        // getChannels hides this again when it finishes.
        Utils.toggleViewVisibility(progressBar, View.VISIBLE);

        // Remove the dividers
        tvGuideListView.setDivider(null);

        //Create the adapter
        adapter = new TvGuideListAdapter(this);

        // Needs the adapter created just above, because getChannels both fills it and sets it on
        // the list view.
        getChannels();

        // The subscription and active-channel refresh only makes sense for a logged-in user;
        // logged-out users keep the plain channel list.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            refreshList();
        }
    }

    /**
     * Builds the option list, then the top bar, then the list contents; setupTvGuideTopBar must
     * run after all options are added, because it creates one view per option only once.
     */
    private void getChannels() {
        List<String> categories = new ArrayList<>();

        // Add the triplets

        // ALL
        options.add(new OptionListItem(getResources().getString(R.string.global_all_label),
                getResources().getString(R.string.global_all_label)));

        // All Active
        options.add(new OptionListItem(getResources().getString(R.string.epg_active_channels_filter_option),
                getResources().getString(R.string.epg_active_channels_filter_option)));

        // FAVORITE
        options.add(new OptionListItem(getResources().getString(R.string.global_favorite_label),
                getResources().getString(R.string.global_favorite_label)));

        // All the rest
        // Fill the list of options, without repeating these categories
        List<VdfChannels> list = ChannelDealer.getInstance().getVdfChannels();
        // Deduplicates categories with a case-sensitive contains: channels in News, Sports, News
        // give options All, Active, Favorite, News, Sports.
        for (VdfChannels item : list) {
            if (!categories.contains(item.getCategory())) {
                categories.add(item.getCategory());
                options.add(new OptionListItem(item.getCategory(), item.getCategory()));
            }
        }

        // Setup the top bar
        setupTvGuideTopBar();

        // Update the adapter
        adapter.updateChannels(convertChannelList(list));
        // Cached EPG programs are applied after the adapter is attached, so the list can show them
        // before the network task finishes.
        tvGuideListView.setAdapter(adapter);

        EPGData epg = getTvNetVoz().getEpg();
        if (epg != null && !epg.getPrograms().isEmpty()) {
            // Copies the cached programs into a new list, so later changes made through the
            // adapter do not touch the EPG object's list.
            adapter.updatePrograms(new ArrayList<>(epg.getPrograms()));
            adapter.notifyDataSetChanged();
        }

        // Get the epg for things that are on for now, without checking the last update time
        getEpgForNow(false);

        // Disable the loading
        Utils.toggleViewVisibility(progressBar, View.GONE);
    }

    /**
     * Collections.sort sorts the given list in place, so this reorders ChannelDealer's own list by
     * VdfChannels' natural order before converting each entry.
     */
    private List<Channel> convertChannelList(List<VdfChannels> channels) {

        Collections.sort(channels);
        List<Channel> converted = new ArrayList<>();
        for (VdfChannels temp : channels) {
            converted.add(convertChannelObject(temp));
        }
        return converted;
    }

    private Channel convertChannelObject(VdfChannels channel) {
        Channel converted = new Channel();
        converted.setId(channel.getId());
        // A missing name shows as "-" and a missing logo becomes the string "invalid", so Channel
        // never carries null for these two fields.
        converted.setTitle(channel.getName() != null ? channel.getName() : "-");
        converted.setImage(channel.getLogo() != null ? channel.getLogo() : "invalid");
        // The numeric order is kept as its decimal text, for example 12 becomes "12".
        converted.setOrder(Long.toString(channel.getOrder()));
        converted.setCategory(channel.getCategory());
        return converted;
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainTitle().setText(getString(R.string.home_epg_title_label));
        // Position 4 is this screen's entry in the navigation drawer; the same index is checked
        // below so that the drawer highlights it.
        getTvNetVoz().setCurrentPosition(4);

        drawerList.setItemChecked(4, true);
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, Back only closes it; otherwise the activity finishes with a
        // slide-out to the right.
        if (drawerList.isShown()) {
            getDrawerLayout().closeDrawer(drawerList);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-fetches active channels whenever the user returns to this screen, because
        // subscriptions may have changed meanwhile.
        getActiveChannels();
    }

    @Override
    public void onLoginChange(boolean isLoginIn, boolean newPinState) {

        // Relies on setupTvGuideTopBar having attached views to the first two options.
        View allView = options.get(0).getView();
        View activeView = options.get(1).getView();

        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            activeView.setAlpha(1.0f);
            activeView.setEnabled(true);
            refreshList();

        } else {
            // An identity check: it is true only when the highlighted view is the Active option's
            // view.
            if (previouslySelectedView == activeView) {
                // The active channels option was selected, fall back to all channels
                activeView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.half_grey_areas));
                // Clicking All runs its listener, which moves the highlight to All and shows every
                // channel before the Active option is disabled.
                allView.performClick();
            }
            activeView.setAlpha(0.2f);
            activeView.setEnabled(false);

            // Passing null clears the adapter's active-channel data for the logged-out user.
            adapter.updateActiveChannels(null);
            adapter.notifyDataSetChanged();
        }

        super.onLoginChange(isLoginIn, newPinState);
    }

    @Override
    public void onTaskFinished(ManageResultJson resultJson, Object data) {
        String error = TvGuideActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFinished(ManageResultJson resultJson, Object data, Object additonalData) {
        String error = TvGuideActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailed(ManageResultJson resultJson) {

        // If the activity is finishing it means the response of the request came after the user left the activity
        if (!isFinishing()) {
            if (resultJson != null) {
                // Results flagged as error2 or error3 show no toast, and a null result shows
                // nothing at all.
                if (!resultJson.isError2() && !resultJson.isError3()) {
                    if (resultJson.getErrorMessage() != null) {
                        showToast(resultJson.getErrorMessage());
                    } else {
                        showToast(getString(R.string.global_default_error_msg));
                    }
                }
            }
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson resultJson, Object additonalData) {
        String error = TvGuideActivity.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    @Override
    public void onTaskFailedWithException(String additionalData) {
        // Same rule as onTaskFailed: no toast once the activity is finishing.
        if (!this.isFinishing()) {
            showToast(additionalData);
        }
    }

    @Override
    public void onTaskFailedWithException(String message, Object data) {
        String error = TvGuideActivity.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }
    //endregion

    //region Public methods

    public void refreshList() {
        // Get the new subscriptions of the user
        new GetSubscribedChannelsTask(getTvNetVoz().getService(), this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Re-reads the channels and active-channel data from ChannelDealer right away, without
        // waiting for the subscribed-channels task started above.
        if (adapter != null) {
            List<VdfChannels> list = ChannelDealer.getInstance().getVdfChannels();
            adapter.updateChannels(convertChannelList(list));
            // Expects ChannelDealer to hold active-channel data, since getChannelList() is called
            // on it without a null check.
            adapter.updateActiveChannels(ChannelDealer.getInstance().getActiveChannelData().getChannelList());
            adapter.notifyDataSetChanged();
        }

        //After the subscribed channels update, we should use the timeElapsed call
        getEpgForNow(true);
    }

    //endregion

    public ViewGroup getTvGuideContentView() {
        return contentHolder;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setupTvGuideTopBar() {

        // Every option is 160dp wide; this width is also the step used to scroll the bar to a
        // clicked option.
        int minWidth = (int) Utils.convertDpToPixel(160, getApplicationContext());
        int separatorWidth = (int) Utils.convertDpToPixel(1, getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(minWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(separatorWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        final LinearLayout layout = (LinearLayout) findViewById(R.id.categories);

        int index = 0;
        for (final OptionListItem item : options) {
            // Options with null or empty text get no view and are not counted in index.
            if (item.getText() == null || "".equals(item.getText()))
                continue;

            // Add a separator
            View separator = new View(this);
            separator.setLayoutParams(separatorParams);
            separator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
            layout.addView(separator);

            final VodafoneRegularTextView textView = new VodafoneRegularTextView(this);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            textView.setTextSize(18);

            textView.setText(item.getText());
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);

            // Set click
            textView.setClickable(true);
            textView.setFocusable(true);
            textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Only All gets the selected description at first, because All starts highlighted
            // below.
            if (getResources().getString(R.string.global_all_label).compareToIgnoreCase(item.getText()) == 0) {
                textView.setContentDescription(getString(R.string.ac_epg_category_selected_description, item.getText()));
            } else {
                textView.setContentDescription(getString(R.string.ac_epg_category_description, item.getText()));
            }

            // Captures the current count for the lambda, since index itself changes. If 160dp
            // converts to 320px, the option at index 3 scrolls the bar to x = 960.
            int finalIndex = index;
            textView.setOnClickListener(v -> {

                // Change the color of the previously selected
                if (previouslySelectedView != null) {
                    previouslySelectedView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.half_grey_areas));
                    previouslySelectedView.setContentDescription(getString(R.string.ac_epg_category_description, previouslySelectedView.getText()));
                }

                v.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vod_red));
                v.setContentDescription(getString(R.string.ac_epg_category_selected_description, ((VodafoneRegularTextView) v).getText()));
                previouslySelectedView = (VodafoneRegularTextView) v;
                // The vertical target is the scroll view's own top, so only the horizontal
                // position changes.
                guideScrollView.smoothScrollTo(finalIndex * minWidth, guideScrollView.getTop());
                selectedCategory = item.getText();
                if (getResources().getString(R.string.global_all_label).equalsIgnoreCase(selectedCategory)) {
                    filter(null);
                } else if (getResources().getString(R.string.global_favorite_label).equalsIgnoreCase(selectedCategory)) {
                    filter(new FavoritesFilter());
                } else if (getResources().getString(R.string.epg_active_channels_filter_option).equalsIgnoreCase(previouslySelectedView.getText().toString())) {
                    filter(new ActiveChannelsFilter());
                } else {
                    filter(new CategoryFilter(selectedCategory));
                }

            });

            layout.addView(textView);

            item.setView(textView);
            index++;
        }


        // Set the style
        options.get(0).getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vod_red));
        previouslySelectedView = (VodafoneRegularTextView) options.get(0).getView();
        View activeOption = options.get(1).getView();
        // The Active option is only clickable for a logged-in user; otherwise it is dimmed to 20%
        // opacity.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            activeOption.setAlpha(1.0f);
            activeOption.setEnabled(true);
        } else {
            activeOption.setAlpha(0.2f);
            activeOption.setEnabled(false);
        }
        // Add separator
        View separator = new View(this);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_grey));
        layout.addView(separator);


        // Set the separators
        Utils.setupTopBar(this, minWidth, findViewById(R.id.top_menu_separator_left), findViewById(R.id.top_menu_separator_right));

    }

    public void getEpgForNow(boolean askForNextCall) {

        // When askForNextCall is false, lastCall is 0 instead of the time stored in the activity's
        // private preferences under "lastEPGForNowUpdate".
        long lastCall = (askForNextCall) ? getPreferences(MODE_PRIVATE).getLong("lastEPGForNowUpdate", 0) : 0;

        // Get the epg for things that are on for now
        if (DateHelper.get().isTimeElapsed(lastCall, 900)) {
            // Uses the sorted, converted channel list so the task receives the ids in the same
            // order the adapter shows them.
            List<Channel> channels = convertChannelList(ChannelDealer.getInstance().getVdfChannels());
            List<String> channelsIds = new ArrayList<>();
            for (Channel channel : channels) {
                channelsIds.add(channel.getId());
            }
            // The adapter is passed in so the task can update it with the programs it fetches.
            new EPGAsyncTask(getTvNetVoz().getService(), this, splunkParams, adapter, channelsIds).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    public void getActiveChannels() {
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            // The result comes back through the task, not through this method; logged-out users
            // get cleared active data and a time-checked EPG refresh instead.
            new GetActiveChannelsTask(this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            adapter.updateActiveChannels(null);
            adapter.notifyDataSetChanged();
            getEpgForNow(true);
        }
    }

    @Override
    public void toggleFavorite(String channelId) {

        // The superclass updates the favorites first, so FavoritesFilter below sees the new state.
        super.toggleFavorite(channelId);

        // ReFilter the channels
        if (getResources().getString(R.string.global_all_label).equalsIgnoreCase(previouslySelectedView.getText().toString())) {
            filter(null);
        } else if (getResources().getString(R.string.global_favorite_label).equalsIgnoreCase(previouslySelectedView.getText().toString())) {
            filter(new FavoritesFilter());
        } else if (getResources().getString(R.string.epg_active_channels_filter_option).equalsIgnoreCase(previouslySelectedView.getText().toString())) {
            filter(new ActiveChannelsFilter());
        } else {
            filter(new CategoryFilter(previouslySelectedView.getText().toString()));
        }

        getActiveChannels();

        if (adapter != null) {
            adapter.updateActiveChannels(null);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns true for each channel that should stay in the list; filter passes null to mean no
     * filtering.
     */
    public interface IFilterHandler {
        boolean isIncluded(Channel channel);
    }

    /**
     * Only a successful response with an adapter present refreshes the list and then chains a
     * GetSchedulesTask.
     */
    public void onGetSubscribedChannelsResponse(ManageResultJson resultJson) {
        if (resultJson.isStatusOK() && adapter != null) {
            adapter.notifyDataSetChanged();
            new GetSchedulesTask(this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Rebuilds the adapter's channels from ChannelDealer's full list on each call, so filters
     * never stack on an earlier result.
     */
    private void filter(IFilterHandler filter) {

        // Drop the program details fragment reference before filtering
        if (getDetailFragment() != null && getDetailFragment().isAdded()) {
            setDetailFragment(null);
        }

        // A null filter shows all channels and returns early, leaving the no-favorites message as
        // it was.
        if (filter == null && adapter != null) {
            adapter.updateChannels(convertChannelList(ChannelDealer.getInstance().getVdfChannels()));
            adapter.notifyDataSetChanged();
            return;
        }

        List<Channel> list = new ArrayList<>();
        // Each call converts and re-sorts the full dealer list, and keeps only the channels the
        // filter accepts.
        for (Channel channel : convertChannelList(ChannelDealer.getInstance().getVdfChannels())) {
            if (filter != null && filter.isIncluded(channel)) {
                list.add(channel);
            }
        }

        // An empty Favorites result shows the no-favorites view, and the configured text replaces
        // the layout text only when it is non-empty. Every other case hides the view.
        if (filter instanceof FavoritesFilter && list.isEmpty()) {

            if (!getTvNetVoz().getConfiguration().getFavoritesEmptyList().isEmpty()) {
                noFavorites.setText(getTvNetVoz().getConfiguration().getFavoritesEmptyList());
            }

            Utils.toggleViewVisibility(noFavorites, View.VISIBLE);
        } else {
            Utils.toggleViewVisibility(noFavorites, View.GONE);
        }

        if (adapter != null) {
            adapter.updateChannels(list);
            adapter.notifyDataSetChanged();
        }
    }

    public class ActiveChannelsFilter implements IFilterHandler {

        /**
         * The constructor is private, so only this activity creates instances.
         */
        private ActiveChannelsFilter() {
        }

        @Override
        public boolean isIncluded(Channel channel) {
            // Depends on the active-channel data last given to the adapter; with no adapter, no
            // channel passes.
            return adapter != null && adapter.isActive(channel);
        }
    }

    public class CategoryFilter implements IFilterHandler {

        /**
         * The category text as shown on the clicked option.
         */
        public final String category;

        public CategoryFilter(String category) {
            this.category = category;
        }

        @Override
        public boolean isIncluded(Channel channel) {
            // The match ignores case, and a channel with no category never matches.
            return channel.getCategory() != null && channel.getCategory().equalsIgnoreCase(category);
        }
    }

    public class FavoritesFilter implements IFilterHandler {

        private FavoritesFilter() {
        }

        @Override
        public boolean isIncluded(Channel channel) {
            // Uses the favorites state kept by the superclass, which toggleFavorite updates.
            return isFavoriteChannel(channel.getId());
        }
    }

    //region Private methods

    private void bindTvGuideViews() {
        // These fields come from the superclass and are reassigned here from the inflated layout,
        // so this must run after the layout is inflated.
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        contentHolder = (ViewGroup) findViewById(R.id.content_holder);
        contentWrapper = (ViewGroup) findViewById(R.id.content_wrapper);
        progressBar = findViewById(R.id.tv_guide_progress);
        noFavorites = (TextView) findViewById(R.id.tv_guide_no_favorites);
        tvGuideListView = (ListView) findViewById(R.id.tv_guide_list_view);
        guideScrollView = (HorizontalScrollView) findViewById(R.id.guide_scrollView);
    }

    //endregion

}
