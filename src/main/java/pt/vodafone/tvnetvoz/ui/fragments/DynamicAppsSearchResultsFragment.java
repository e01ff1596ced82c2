/*
 * Shows the results of a search inside a dynamic app. The fragment takes the query, app id,
 * subscription flag, colours, background image and an option listener from its arguments and
 * styles its views. It sets up a two-column grid, then starts two concurrent search tasks, one for
 * SHOW results and one for VIDEO results. Each task reports back through the task-listener
 * callbacks, which raise the shared `counter`. When it reaches 2, the collected results are
 * sorted, converted into block items and added to the adapter, or the no-results page is shown.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemType;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseRecyclerContext;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.adapters.RecyclerViewAdapter;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.model.DynamicAppsSearchResult;
import pt.vodafone.tvnetvoz.model.DynamicAppsSearchResultData;
import pt.vodafone.tvnetvoz.model.DynamicAppsSearchType;
import pt.vodafone.tvnetvoz.services.tvnetvoz.SearchDynamicAppsTask;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

/**
 * Acts as click and touch listener for the back arrow, as the recycler context that turns API
 * results into block items, and as the listener for both search tasks.
 */
public class DynamicAppsSearchResultsFragment extends CustomFragment
		implements View.OnClickListener, IBaseRecyclerContext<DynamicAppBlockItem, DynamicAppsSearchResultData>,
				   RecyclerViewAdapterBase.OnRecyclerItemClickListener,
				   IBaseTaskFinishedListener<ManageResultJson, Object>,
				   View.OnTouchListener {

    // data ivars
    public List<DynamicAppBlockItem> data;
    /**
     * Raw results collected from both search tasks. It is created in `resetSearchData` before the
     * tasks start, and each successful task appends to it, so it holds the combined set once both
     * have reported.
     */
    public List<DynamicAppsSearchResultData> fullDynamicAppsSearchResultData;
    public FragmentActivity activity;
    /**
     * The colour fields are packed ARGB ints read from the arguments. A key missing from the
     * bundle leaves the field at 0 through `Bundle.getInt`'s default.
     */
    public int blockBarBackgroundColor;
    public int blockBarTextColor;
    public int blockTextColor;
    public int playFocusColor;
    public int blockSeeMoreColor;
    public int containerBackgroundColor;
    public int blockElementColor;
    public int playFocusBackgroundColor;
    public String containerBackgroundImageUrl;
    public String searchQuery;
    public int appId;
    public static final String APP_ID = "APP_ID";
    public boolean isSubscribed;
    public static final String IS_SUBSCRIBED = "IS_SUBSCRIBED";
    public static final String SEARCH_BACKGROUND_COLOR = "SEARCH_BACKGROUND_COLOR";
    public static final String SEARCH_BACKGROUND_IMAGE = "SEARCH_BACKGROUND_IMAGE";
    public static final String SEARCH_QUERY = "SEARCH_QUERY";
    /**
     * Read with `getSerializable`, so whatever is stored under this key must implement
     * `Serializable` as well as `IDynamicAppsOptionListener`.
     */
    public static final String APP_LISTENER = "APP_LISTENER";

    public IDynamicAppsOptionListener appListener;

    // views
    public View mainView;
    public RelativeLayout searchResultsContainer;
    public ImageView searchResultsBackgroundImage;
    public RelativeLayout searchResultsTopBarContainer;
    public TextView searchResultsTitle;
    public ImageView searchResultsBackOption;
    public TextView noResultsText;
    public View noResultsSeparator;
    /**
     * Set by `onBackPressed` so that the `onPause` that follows does not reset the icon and
     * dismiss a second time.
     */
    public boolean onBackPressedFlag = false;
    public ProgressBar progressResults;
    public RecyclerView searchResultsList;
    /**
     * Number of search tasks that have reported, whether they succeeded or failed. Results are
     * rendered when it equals 2, matching the two tasks started in `onActivityCreated`.
     */
    public int counter = 0;
    /**
     * Child 0 shows the results list and child 1 the no-results message, as chosen in
     * `translateApiModelData`.
     */
    public ViewSwitcher searchResultsSwitcher;

    public static final String TAG = "DynamicAppsSearchResults";

    @Override
    public boolean extraSpacing() {
        return false;
    }

    @Override
    public boolean hideToggle() {
        return false;
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public boolean fadeBackground() {
        return false;
    }

    @Override
    public String getBuyChannelsPanelTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        mainView = pInflater.inflate(R.layout.dynamic_apps_search_results, pContainer, false);
        activity = getActivity();
        // Views must be bound first, because the listener and selector steps use
        // `searchResultsBackOption`. Arguments must be read before the selector and
        // `setupContent`, because those use the colours and the query.
        bindDynamicAppsSearchResultsViews();
        processArguments();
        bindDynamicAppsSearchResultsListeners();
        bindDynamicAppsSearchResultsSelectors();
        setupContent();
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle pSavedInstanceState) {
        super.onActivityCreated(pSavedInstanceState);

        // show progress
        Utils.toggleViewVisibility(progressResults, View.VISIBLE);

        // One request bundle is built and shared by both search tasks.
        final Bundle lRequest = ((BaseActivity) activity).requestDataBundle("");
        if (!activity.isFinishing()) {

            // The counter restarts at 0, so rendering waits for exactly the two tasks launched
            // below.
            counter = 0;

            // Guarantees the result list exists before any task callback appends to it.
            resetSearchData();

            // execute search task
            final SearchDynamicAppsTask lSeriesTask = new SearchDynamicAppsTask(
                    ((TvNetVoz) activity.getApplication()).getService(), this, (BaseActivity) activity, lRequest, appId, 0, 100000, DynamicAppsSearchType.SHOW, searchQuery);
            // `THREAD_POOL_EXECUTOR` lets the SHOW and VIDEO searches run at the same time instead
            // of queuing on `AsyncTask`'s default serial executor.
            lSeriesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // execute search task
            final SearchDynamicAppsTask lContentTask = new SearchDynamicAppsTask(
                    ((TvNetVoz) activity.getApplication()).getService(), this, (BaseActivity) activity, lRequest, appId, 0, 100000, DynamicAppsSearchType.VIDEO, searchQuery);
            lContentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            final String lMessage = DynamicAppsSearchResultsFragment.class.getSimpleName()
                    + "::Search Failed! No Activity to run on...";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a back press, `onBackPressed` has already reset the icon and dismissed, so only a
        // pause from some other cause does this cleanup.
        if (!onBackPressedFlag) {
            resetIconColors();
            dismiss(false);
        }
    }

    @Override
    public void onClick(View pView) {
        switch (pView.getId()) {

            case R.id.ivDynamicAppContentDetailBack:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The flag is set before the activity handles the back press, so the `onPause` that this
        // may trigger skips its own cleanup.
        onBackPressedFlag = true;
        resetIconColors();
        dismiss(false);
        activity.onBackPressed();
        return false;
    }

    @Override
    public boolean onTouch(View pView, MotionEvent event) {
        switch (pView.getId()) {

            case R.id.ivDynamicAppContentDetailBack:
                // Recolours the back arrow from the touch event using the bar colours, then
                // redraws the arrow so the change shows.
                Utils.transformIcon(activity, R.drawable.ico_arrow_left, event, blockBarBackgroundColor,
                        blockBarTextColor);
                searchResultsBackOption.invalidate();
                break;

            case 1:
                pView.performClick();
                break;

            // Only the back arrow gets this touch listener in this fragment, so the default branch
            // is not reached through the bindings made here.
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs and
        // `onClick` receives the tap.
        return false;
    }

    @Override
    public void configureRecyclerViewInstance() {
        // Clears any items already in the old adapter before a fresh adapter and grid layout are
        // bound.
        resetListData();
        bindRecyclerAdapter();
        bindRecyclerLayoutManager();
    }

    @Override
    public void onItemClick(BaseItem pDataModelInstance) {
        final String lMessage = DynamicAppsSearchResultsFragment.class.getSimpleName()
                + "::Invalid call to onItemClick().";
    }

    @Override
    public List<DynamicAppBlockItem> translateApiModelData(List<DynamicAppsSearchResultData> pDynamicAppsSearchResultData) {
        List<DynamicAppBlockItem> lData = new ArrayList<>();
        // For null or empty input, the switcher flips to the no-results page, the message is
        // announced for accessibility, and an empty list is returned.
        if (pDynamicAppsSearchResultData == null || pDynamicAppsSearchResultData.isEmpty()) {
            searchResultsSwitcher.setDisplayedChild(1);
            noResultsText.announceForAccessibility(getString(R.string.search_no_results_msg));
        } else {
            searchResultsSwitcher.setDisplayedChild(0);
            for (DynamicAppsSearchResultData lDynamicAppsSearchResultData : pDynamicAppsSearchResultData) {
                DynamicAppBlockItem lDataObject = new DynamicAppBlockItem();
                lDataObject.setId(lDynamicAppsSearchResultData.getId());
                lDataObject.setItemTitle(lDynamicAppsSearchResultData.getTitle());
                lDataObject.setItemImageUrl(lDynamicAppsSearchResultData.getThumbnail());
                lDataObject.setAlreadyWatched(lDynamicAppsSearchResultData.getWatched());
                // A VIDEO result becomes a playable poster item and a SHOW result becomes a show
                // item with an episode block. Any other detail type keeps the item's default type
                // and block type.
                if (DynamicAppsSearchType.VIDEO.equals(lDynamicAppsSearchResultData.getDetailType())) {
                    lDataObject.setItemType(DynamicAppBlockItemType.PLAY_TYPE);
                    lDataObject.setItemBlockType(DynamicAppsBlockType.POSTER_LIST);
                } else if (DynamicAppsSearchType.SHOW.equals(lDynamicAppsSearchResultData.getDetailType())) {
                    lDataObject.setItemType(DynamicAppBlockItemType.SHOW_TYPE);
                    lDataObject.setItemBlockType(DynamicAppsBlockType.EPISODE_LIST);
                }
                // Apart from id, title, thumbnail and watched state, each item gets the same fixed
                // presentation values and the colours from the arguments.
                lDataObject.setSubscribed(isSubscribed);
                lDataObject.setOptionListener(appListener);
                lDataObject.setItemBlockTitle("posterlistsearch");
                lDataObject.setWatchedTime(0);
                lDataObject.setWatchedTotalTime(0);
                lDataObject.setShowBookmarks(false);
                lDataObject.setBlockData(null);
                lDataObject.setStretch(true);
                lDataObject.setShowButton(true);
                lDataObject.setTitleVisibility(View.VISIBLE);
                lDataObject.setTitleColor(blockTextColor);

                lDataObject.setFocusColor(playFocusColor);
                lDataObject.setElementColor(blockElementColor);
                lDataObject.setSeeMoreColor(blockSeeMoreColor);
                lDataObject.setPlayFocusColor(playFocusColor);
                lDataObject.setPlayFocusBackgroundColor(playFocusBackgroundColor);
                // The progress and progress-background colours are both set to the same red
                // resource.
                lDataObject.setProgressColor(ContextCompat.getColor(activity, R.color.vod_red));
                lDataObject.setProgressBackgroundColor(ContextCompat.getColor(activity, R.color.vod_red));
                lData.add(lDataObject);
            }
        }
        return lData;
    }

    @Override
    public void resetListData() {
        // A null or empty list is simply replaced. Otherwise its items are removed from the
        // current adapter and then cleared. If there is no adapter, the list is left as it is.
        if (data == null || data.isEmpty()) {
            data = new ArrayList<>();
        } else {
            final RecyclerViewAdapter lAdapter = (RecyclerViewAdapter)searchResultsList.getAdapter();
            if (lAdapter != null) {
                lAdapter.removeItems(data);
                data.clear();
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson pManageResultJson, Object pDataModelToReceive) {
        final Activity lCurrentActivity = getActivity();
        // Callbacks that arrive after the fragment is detached or while the activity finishes are
        // ignored, and they do not raise the counter.
        if (lCurrentActivity != null && !lCurrentActivity.isFinishing()) {
            if (pDataModelToReceive instanceof DynamicAppsSearchResult) {
                // The counter is raised before the handler runs, so the handler sees 2 on the
                // second report. For example, SHOW returns and the counter becomes 1 with results
                // stored; VIDEO returns and it becomes 2, so both result sets are rendered
                // together.
                counter++;
                onSearchDynamicAppsFinished(pManageResultJson, (DynamicAppsSearchResult) pDataModelToReceive);
            } else {
                final String lMessage = DynamicAppsSearchResultsFragment.class.getSimpleName()
                        + "::Invalid call to onTaskFinished().";
            }
            // The spinner is hidden on the first report, even while the other search is still
            // pending.
            Utils.toggleViewVisibility(progressResults, View.GONE);
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson pManageResultJson, Object pDataModelToReceive, Object pSubscriptionsModelToReceive) {
        final String lMessage = DynamicAppsSearchResultsFragment.class.getSimpleName()
                + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailed(ManageResultJson pManageResultJson) {
        final FragmentActivity lCurrentActivity = getActivity();
        if (lCurrentActivity != null) {
            // The server's error message is preferred; without a result or a message, the generic
            // error string is shown.
            if (pManageResultJson != null && pManageResultJson.getErrorMessage() != null) {
                ErrorUtils.showDynamicAppsFailureMessage(lCurrentActivity, pManageResultJson.getErrorMessage(),
                        ContextCompat.getColor(getActivity(), R.color.vod_red));
            } else {
                ErrorUtils.showDynamicAppsFailureMessage(lCurrentActivity,
                        getResources().getString(R.string.global_default_error_msg),
                        ContextCompat.getColor(getActivity(), R.color.vod_red));
            }
            // A failure still counts toward the two reports, so one failed search does not block
            // the other's results. If both fail, rendering runs on an empty list and the
            // no-results page appears.
            counter++;
            if (counter == 2) {
                renderSearchResults();
            }
            Utils.toggleViewVisibility(progressResults, View.GONE);
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson pManageResultJson, Object pSubscribedModel) {
        final String lMessage = DynamicAppsSearchResultsFragment.class.getSimpleName()
                + "::Invalid call to onTaskFailed().";
    }

    @Override
    public void onTaskFailedWithException(String pErrorMessage) {
        final FragmentActivity lCurrentActivity = getActivity();
        if (lCurrentActivity != null) {
            ErrorUtils.showDynamicAppsFailureMessage(lCurrentActivity, pErrorMessage,
                    ContextCompat.getColor(getActivity(), R.color.vod_red));
            // Counts the same way as `onTaskFailed`, so an exception in one search still lets the
            // results be rendered once the other reports.
            counter++;
            if (counter == 2) {
                renderSearchResults();
            }
            Utils.toggleViewVisibility(progressResults, View.GONE);
        }
    }

    @Override
    public void onTaskFailedWithException(String pErrorMessage, Object pDataObject) {
        final String lMessage = DynamicAppsSearchResultsFragment.class.getSimpleName()
                + "::Invalid call to onTaskFailed().";
    }

    @Override
    public View getMainView() {
        return mainView;
    }

    /**
     * Binds all the views used in the containing fragment.
     */
    private void bindDynamicAppsSearchResultsViews() {
        searchResultsContainer = (RelativeLayout)mainView.findViewById(R.id.rlDynamicAppsSearchResultsContainer);
        searchResultsBackgroundImage = (ImageView)mainView.findViewById(R.id.ivDynamicAppsSearchResultsBackgroundImage);
        searchResultsTopBarContainer = (RelativeLayout)mainView.findViewById(R.id.rlDynamicAppContentTopContainer);
        searchResultsTitle = (TextView)mainView.findViewById(R.id.tvDynamicAppContentTopMenuTitle);
        searchResultsBackOption = (ImageView)mainView.findViewById(R.id.ivDynamicAppContentDetailBack);
        noResultsText = (TextView)mainView.findViewById(R.id.tvDynamicAppsNoSearchResults);
        noResultsSeparator = mainView.findViewById(R.id.vDynamicAppsNoSearchResultsSeparator);
        progressResults = (ProgressBar)mainView.findViewById(R.id.pbDynamicAppsSearchResults);
        searchResultsList = (RecyclerView)mainView.findViewById(R.id.rvDynamicAppsSearchResults);
        searchResultsSwitcher = (ViewSwitcher)mainView.findViewById(R.id.vsDynamicAppsSearchResults);
    }

    /**
     * Gets the arguments to be used throughout the fragments life
     */
    private void processArguments() {
        final Bundle lArguments = getArguments();
        if (lArguments != null) {
            // Every value is read only when arguments exist. Without them, the colours stay 0, the
            // strings null, the flag false and the listener null.
            blockBarBackgroundColor = lArguments.getInt("BLOCK_BAR_BACKGROUND_COLOR");
            blockBarTextColor       = lArguments.getInt("BLOCK_BAR_TEXT_COLOR");
            blockTextColor          = lArguments.getInt("BLOCK_TEXT_COLOR");
            blockElementColor       = lArguments.getInt("BLOCK_ELEMENT_COLOR");
            blockSeeMoreColor       = lArguments.getInt("BLOCK_SEE_MORE_COLOR");
            containerBackgroundColor= lArguments.getInt(SEARCH_BACKGROUND_COLOR);
            playFocusColor          = lArguments.getInt("PLAY_FOCUS_COLOR");
            playFocusBackgroundColor= lArguments.getInt("PLAY_FOCUS_BACKGROUND_COLOR");
            containerBackgroundImageUrl = lArguments.getString(SEARCH_BACKGROUND_IMAGE);
            searchQuery             = lArguments.getString(SEARCH_QUERY);
            appId                   = lArguments.getInt(APP_ID);
            isSubscribed            = lArguments.getBoolean(IS_SUBSCRIBED);
            appListener             = (IDynamicAppsOptionListener)lArguments.getSerializable(APP_LISTENER);
        }
    }

    /**
     * Binds all the listeners used in the containing fragment.
     */
    private void bindDynamicAppsSearchResultsListeners() {
        searchResultsBackOption.setOnClickListener(this);
        searchResultsBackOption.setOnTouchListener(this);
    }

    /**
     * Binds the corresponding selection states to the views.
     */
    private void bindDynamicAppsSearchResultsSelectors() {
        // Gives the back arrow a state selector built from the bar text colour.
        searchResultsBackOption.setBackground(Utils.makeBaseTransparentSelector(blockBarTextColor,
                0, 255));
    }

    /**
     * Setup all the required content to fill the UI.
     */
    private void setupContent() {
        configureUi();
        configureRecyclerViewInstance();
    }

    /**
     * Configures the components of the UI.
     */
    private void configureUi() {
        // The title is the search label formatted with the query text.
        searchResultsTitle.setText(getString(R.string.svods_search_query_label, searchQuery));
        searchResultsContainer.setBackgroundColor(containerBackgroundColor);
        // `findViewById` returns null when the layout has no such view, so the image load is
        // skipped in that case.
        if (searchResultsBackgroundImage != null) {
            // Both network and memory caching are disabled, so the background is fetched again
            // each time this runs, with transparent as the placeholder.
            PicassoUtils.setImageWithPicassoCenterCrop(activity, containerBackgroundImageUrl, android.R.color.transparent,
                    searchResultsBackgroundImage, NetworkPolicy.NO_CACHE, MemoryPolicy.NO_CACHE);
        }
        searchResultsTopBarContainer.setBackgroundColor(blockBarBackgroundColor);
        searchResultsTitle.setTextColor(blockBarTextColor);
        noResultsText.setTextColor(blockTextColor);
        noResultsSeparator.setBackgroundColor(blockTextColor);
    }

    /**
     * A `LightingColorFilter` with multiplier 0 and the given add colour turns every pixel's RGB
     * into that colour while keeping alpha, so the arrow becomes a solid silhouette in the bar
     * background colour.
     */
    private void setIconColors() {
        Drawable lIcon = ContextCompat.getDrawable(activity, R.drawable.ico_arrow_left);

        if (lIcon != null) {
            lIcon.setColorFilter(new LightingColorFilter(0, blockBarBackgroundColor));
        }
    }

    /**
     * Uses the same filter technique as `setIconColors`, here tinting the arrow solid white.
     */
    private void resetIconColors() {
        Drawable lIcon = ContextCompat.getDrawable(activity, R.drawable.ico_arrow_left);

        if (lIcon != null) {
            lIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        }
    }

    /**
     * Binds a new adapter to the recycler view.
     */
    private void bindRecyclerAdapter() {
        // The adapter uses this fragment as its context and draws each item with the dynamic-app
        // poster layout.
        final RecyclerViewAdapter lAdapter = new RecyclerViewAdapter(activity, this);
        lAdapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_ITEM_POSTER_TYPE);
        searchResultsList.setAdapter(lAdapter);
        final String lMessage = DynamicAppsSearchResultsFragment.class.getSimpleName()
                + "::Adapter Set.";
    }

    /**
     * Binds a grid layout manager to the recycler view.
     */
    private void bindRecyclerLayoutManager() {
        // Two columns, scrolling vertically, not reversed.
        searchResultsList.setLayoutManager(new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false));
        searchResultsList.setItemViewCacheSize(1);
        // Declares that the list's own size does not change when items change, so the RecyclerView
        // can skip relayout of its parent on updates.
        searchResultsList.setHasFixedSize(true);
        final String lMessage = DynamicAppsSearchResultsFragment.class.getSimpleName()
                + "::LayoutManager Set.";
    }

    private void onSearchDynamicAppsFinished(ManageResultJson lResultJson, DynamicAppsSearchResult pDynamicAppsSearchResult) {
        // Only a successful status with a non-null result adds data. A failed status still took
        // part in the count in `onTaskFinished`.
        if (lResultJson.isStatusOK() && pDynamicAppsSearchResult != null) {
            fullDynamicAppsSearchResultData.addAll(pDynamicAppsSearchResult.getDynamicAppsSearchResultData());
        }
        if (counter == 2) {
            renderSearchResults();
        }
    }

    private void renderSearchResults() {
        // Sorting uses the natural ordering of `DynamicAppsSearchResultData`, so shows and videos
        // are merged by that order rather than by which task returned first.
        Collections.sort(fullDynamicAppsSearchResultData);
        // `data` is replaced by the translated list, and those items are appended to the adapter
        // when one is bound.
        data = translateApiModelData(fullDynamicAppsSearchResultData);
        final RecyclerViewAdapter lAdapter = (RecyclerViewAdapter)searchResultsList.getAdapter();
        if (lAdapter != null) {
            lAdapter.addItems(data);
        }
    }

    private void resetSearchData() {
        // A non-empty list is kept as is and is not cleared here.
        if (fullDynamicAppsSearchResultData == null || fullDynamicAppsSearchResultData.isEmpty()) {
            fullDynamicAppsSearchResultData = new ArrayList<>();
        }
    }
}
