/*
 * Shows one show's seasons as a vertical list, one block per season holding its episodes, coloured
 * with values passed in the arguments. onCreateView binds the views, reads the arguments, wires
 * the back icon, styles the bar and installs an empty adapter. onViewCreated then starts a
 * background task for the show details. Its result arrives in onTaskFinished, is turned into
 * season blocks, added to the adapter, and the view switcher moves on. Failures show an error
 * message on a red-based background. exitFragment slides the view out, and
 * DismissAnimationListener removes the fragment when the slide ends.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseRecyclerContext;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.adapters.RecyclerViewAdapter;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppBlock;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.model.StaticAppsAssetInfo;
import pt.vodafone.tvnetvoz.model.StaticAppsSeason;
import pt.vodafone.tvnetvoz.model.StaticAppsShowDetails;
import pt.vodafone.tvnetvoz.model.StaticAppsShowDetailsData;
import pt.vodafone.tvnetvoz.model.StaticAppsVodDetails;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetStaticAppsShowDetailsTask;
import pt.vodafone.tvnetvoz.ui.activities.StaticAppActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class StaticAppsShowDetailsFragment extends CustomFragment implements IBaseRecyclerContext<DynamicAppBlock,
        DynamicAppsBlockData>, RecyclerViewAdapterBase.OnRecyclerItemClickListener,
        IBaseTaskFinishedListener<ManageResultJson, Object>, View.OnClickListener, View.OnTouchListener {

    //region FIELDS
    public static final String TAG = "StaticAppShowDetails";

    /**
     * Argument keys read by processArguments. SHOW_DATA holds the show item whose id is sent to
     * the details task and whose title heads the bar. Missing colour keys read as 0.
     */
    public static final String SHOW_DATA = "SHOW_DATA";
    public static final String SHOW_APP_ID = "SHOW_APP_ID";
    public static final String SHOW_LISTENER = "SHOW_LISTENER";
    public static final String SHOW_BACKGROUND_COLOR = "SHOW_BACKGROUND_COLOR";
    public static final String SHOW_TITLE_TEXT_COLOR = "SHOW_TITLE_TEXT_COLOR";
    public static final String SHOW_BAR_BACKGROUND_COLOR = "SHOW_BAR_BACKGROUND_COLOR";
    public static final String SHOW_BAR_TEXT_COLOR = "SHOW_BAR_TEXT_COLOR";

    //<editor-fold desc="DESIGN">
    public RelativeLayout showDetailsContainer;
    public ViewSwitcher showDetailsMainViewSwitcher;
    public RelativeLayout showDetailsTopBarContainer;
    public TextView showDetailsTitle;
    public ImageView showDetailsBackOption;
    public RecyclerView showDetailsList;
    //</editor-fold>

    public View mainView;
    /**
     * Bundle returned by the host's requestDataBundle(""), handed unchanged to the details task.
     */
    public Bundle splunkParams;

    //<editor-fold desc="CUSTOMIZATION">
    public int containerBackgroundColor;
    public int showBarBackgroundColor;
    /**
     * Used for the bar title text, the back-icon tint and the back-icon selector.
     */
    public int showBarTextColor;
    /**
     * Applied to each season block's title, not to the bar title.
     */
    public int showTitleTextColor;
    //</editor-fold>

    //<editor-fold desc="DATA">
    public DynamicAppsBlockItemData showData;
    public String appId;
    public IDynamicAppsOptionListener clickListener;
    /**
     * Blocks currently handed to the adapter; resetListData removes exactly these from it.
     */
    public List<DynamicAppBlock> data;

    /**
     * Set only from a successful task result; setSeasonsData reads the seasons from it.
     */
    public StaticAppsShowDetailsData dataShowDetails;
    //</editor-fold>

    public FragmentActivity activity;

    //endregion

    //region OVERRIDES

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.mainView = inflater.inflate(R.layout.static_apps_show_details, container, false);
        this.activity = getActivity();

        // The cast requires the host to be a BaseActivity.
        this.splunkParams = ((BaseActivity) activity).requestDataBundle("");

        // Order matters: views must be bound before anything touches them, and processArguments
        // must run before setSelectors and setupContent, which read the colours and showData.
        bindStaticAppsShowDetailsViews();
        processArguments();
        setListeners();
        setSelectors();
        setupContent();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The task starts only once the view exists, so its result has a list to fill. showData
        // must already be set from SHOW_DATA, since its id is read here.
        if (activity != null) {
            GetStaticAppsShowDetailsTask getStaticAppsShowDetailsTask =
                    new GetStaticAppsShowDetailsTask(((TvNetVoz) activity.getApplication()).getService(), this,
                            (BaseActivity) activity, splunkParams, appId, showData.getId());
            // The thread-pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them.
            getStaticAppsShowDetailsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean onBackPressed() {

        if (activity != null) {
            // Back handling goes to the host activity; false is returned whether or not an
            // activity is present.
            activity.onBackPressed();
        }

        return false;
    }

    @Override
    public void onClick(View view) {

        // Only the back icon is handled; clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.ivDynamicAppContentDetailBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (view.getId()) {
            case MotionEvent.ACTION_UP:
                view.performClick();
                break;
            case R.id.ivDynamicAppContentDetailBack:
                // Recolours the arrow according to the touch event using the bar colours, then
                // invalidates the icon so the change is redrawn.
                Utils.transformIcon(getActivity(), R.drawable.ico_arrow_left, event,
                        showBarBackgroundColor, showBarTextColor);
                showDetailsBackOption.invalidate();
                break;
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own handling still runs and
        // can deliver the click to onClick.
        return false;
    }

    //endregion

    //region CustomFragment METHODS

    @Override
    public boolean showTopBar() {
        // Fixed answers to the host's layout queries. The top bar is shown, the background is not
        // faded, there is no buy-channels title, the toggle is not hidden and no extra spacing is
        // used.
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
    public boolean hideToggle() {
        return false;
    }

    @Override
    public boolean extraSpacing() {
        return false;
    }

    @Override
    public View getMainView() {
        return this.mainView;
    }

    //endregion

    //region IBaseRecyclerContext METHODS

    @Override
    public List<DynamicAppBlock> translateApiModelData(List<DynamicAppsBlockData> apiData) {
        //do nothing
        String message = StaticAppsShowDetailsFragment.class.getSimpleName()
                + "::Invalid call to translateApiModelData().";
        // The list is built directly in setSeasonsData, so no API model is translated here; the
        // result is always an empty list.
        return Collections.emptyList();
    }

    @Override
    public void resetListData() {

        // When data has items, they are removed from the adapter and then cleared. If no adapter
        // is set, data is left untouched. Otherwise a fresh empty list is made, so data is
        // non-null after this call.
        if (null != this.data && !this.data.isEmpty()) {

            RecyclerViewAdapter adapter =
                    (RecyclerViewAdapter) this.showDetailsList.getAdapter();

            if (null != adapter) {
                adapter.removeItems(this.data);
                this.data.clear();
            }
        } else {
            this.data = new ArrayList<>();
        }
    }

    @Override
    public void configureRecyclerViewInstance() {

        // Reset runs before the adapter is bound. On the first setup data is still null, so it is
        // simply created.
        this.resetListData();
        this.bindRecyclerAdapter();
        this.bindRecyclerLayoutManager();
    }

    @Override
    public void onItemClick(BaseItem item) {
        //do nothing
        String message = StaticAppsShowDetailsFragment.class.getSimpleName()
                + "::Invalid call to onItemClick().";
    }

    //endregion

    //region IBaseTaskFinishedListener METHODS

    @Override
    public void onTaskFinished(ManageResultJson manageResultJson, Object processedResult) {

        // A null manage result, or a result that is not a StaticAppsShowDetails, leads to no list
        // update and no message.
        if (null != manageResultJson) {

            if (processedResult instanceof StaticAppsShowDetails) {
                onStaticAppsShowDetailsTaskFinished(manageResultJson,
                        (StaticAppsShowDetails) processedResult);
            }

        } else {
            String message = StaticAppsShowDetailsFragment.class.getSimpleName()
                    + "::Invalid call to onTaskFinished().";
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson manageResultJson, Object processesResult,
                               Object optionalArgument) {
        //do nothing
        String message = StaticAppsShowDetailsFragment.class.getSimpleName()
                + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailed(ManageResultJson manageResultJson) {

        if (null != this.activity) {

            // A message sent by the service is shown when present; otherwise the generic error
            // string is used. Both use vod_red passed through processBackgroundColor.
            if (null != manageResultJson && null != manageResultJson.getErrorMessage()) {
                ErrorUtils.showDynamicAppsFailureMessage(this.activity,
                        manageResultJson.getErrorMessage(), Utils.processBackgroundColor(
                                ContextCompat.getColor(
                                        this.activity,
                                        R.color.vod_red)));
            } else {
                //generic message
                ErrorUtils.showDynamicAppsFailureMessage(this.activity,
                        getResources().getString(R.string.global_default_error_msg),
                        Utils.processBackgroundColor(
                                ContextCompat.getColor(
                                        this.activity,
                                        R.color.vod_red)));
            }
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson manageResultJson, Object passedArgument) {
        //do nothing
        String message = StaticAppsShowDetailsFragment.class.getSimpleName()
                + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailedWithException(String errorMessage) {

        if (this.activity != null) {
            // The exception text is shown as given. Nothing is shown if the fragment never reached
            // onCreateView, where activity is set.
            ErrorUtils.showDynamicAppsFailureMessage(this.activity, errorMessage,
                    Utils.processBackgroundColor(ContextCompat.getColor(this.activity,
                            R.color.vod_red)));
        }
    }

    @Override
    public void onTaskFailedWithException(String errorMessage, Object passedArgument) {
        //do nothing
        String message = StaticAppsShowDetailsFragment.class.getSimpleName()
                + "::Invalid call to onTaskFinished().";
    }

    //endregion

    //region PUBLIC METHODS

    public void exitFragment() {

        if (this.activity != null) {

            // The arrow drawable is reset to white first because setIconColors tinted the resource
            // it shares with other users.
            resetIconColors();
            Animation slide = AnimationUtils.loadAnimation(this.activity, R.anim.slide_out_right);
            // The listener removes this fragment when the slide ends; until then the view stays
            // attached while it animates.
            slide.setAnimationListener(new DismissAnimationListener());
            getMainView().startAnimation(slide);
        }
    }

    //endregion

    //region PRIVATE METHODS

    private void processArguments() {

        Bundle arguments = this.getArguments();

        // Without arguments every field keeps its default: null showData and appId, and 0 for each
        // colour.
        if (null != arguments) {
            this.showData = arguments.getParcelable(SHOW_DATA);
            this.appId = arguments.getString(SHOW_APP_ID);
            // The listener arrives through the Bundle as a Serializable, so the object passed in
            // must be serializable.
            this.clickListener = (IDynamicAppsOptionListener) arguments.getSerializable(SHOW_LISTENER);
            this.containerBackgroundColor = arguments.getInt(SHOW_BACKGROUND_COLOR);
            this.showBarBackgroundColor = arguments.getInt(SHOW_BAR_BACKGROUND_COLOR);
            this.showBarTextColor = arguments.getInt(SHOW_BAR_TEXT_COLOR);
            this.showTitleTextColor = arguments.getInt(SHOW_TITLE_TEXT_COLOR);
        }
    }

    private void bindStaticAppsShowDetailsViews() {

        this.showDetailsContainer = this.mainView.findViewById(R.id.rlStaticAppsShowDetailsContainer);
        this.showDetailsMainViewSwitcher = this.mainView.findViewById(R.id.vsStaticAppsShowDetails);
        this.showDetailsTopBarContainer = this.mainView.findViewById(R.id.rlDynamicAppContentTopContainer);
        this.showDetailsTitle = this.mainView.findViewById(R.id.tvDynamicAppContentTopMenuTitle);
        this.showDetailsBackOption = this.mainView.findViewById(R.id.ivDynamicAppContentDetailBack);
        this.showDetailsList = this.mainView.findViewById(R.id.rvStaticAppsShowDetails);
    }

    private void setListeners() {

        this.showDetailsBackOption.setOnClickListener(this);
        this.showDetailsBackOption.setOnTouchListener(this);
    }

    private void setSelectors() {

        // Gives the back icon a background selector derived from the bar text colour.
        this.showDetailsBackOption.setBackground(Utils.makeBaseTransparentSelector(
                this.showBarTextColor, 0, 255));
    }

    private void setupContent() {

        configureUi();
        configureRecyclerViewInstance();
    }

    private void configureUi() {

        this.showDetailsMainViewSwitcher.setBackgroundColor(this.containerBackgroundColor);
        this.showDetailsContainer.setBackgroundColor(this.containerBackgroundColor);
        this.showDetailsTopBarContainer.setBackgroundColor(this.showBarBackgroundColor);
        this.showDetailsTitle.setTextColor(this.showBarTextColor);
        // The bar title is set to the show title here; setSeasonsData later reads it back as a
        // prefix.
        this.showDetailsTitle.setText(this.showData.getTitle());
        setIconColors();
    }

    private void setIconColors() {

        // LightingColorFilter multiplies each pixel's RGB by the first colour and adds the second,
        // leaving alpha alone. With TRANSPARENT (0) as the multiplier, every opaque pixel takes
        // exactly the bar text colour. For example, (200,100,50) with 0xFF3366 added becomes
        // (0xFF,0x33,0x66).
        LightingColorFilter lighting =
                new LightingColorFilter(Color.TRANSPARENT, this.showBarTextColor);
        // No mutate() is called, so the filter can reach other views showing this resource;
        // resetIconColors undoes it.
        ContextCompat.getDrawable(this.activity, R.drawable.ico_arrow_left)
                .setColorFilter(lighting);
    }

    private void resetIconColors() {

        // Adding white over a zero multiplier turns every visible pixel of the arrow white.
        LightingColorFilter lighting =
                new LightingColorFilter(Color.TRANSPARENT, Color.WHITE);
        ContextCompat.getDrawable(this.activity, R.drawable.ico_arrow_left)
                .setColorFilter(lighting);
    }

    private void bindRecyclerAdapter() {

        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(this.activity, this);
        // Each row is rendered as a DynamicAppBlock, matching the blocks built in setSeasonsData.
        recyclerViewAdapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_TYPE);
        this.showDetailsList.setAdapter(recyclerViewAdapter);

        String message = StaticAppsShowDetailsFragment.class.getSimpleName() + "::Adapter Set.";
    }

    private void bindRecyclerLayoutManager() {

        // Vertical and not reversed, so seasons appear in the order the service returns them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity,
                LinearLayoutManager.VERTICAL, false);
        this.showDetailsList.setLayoutManager(layoutManager);

        Utils.setOptimalConfigurationForRecyclerView(this.showDetailsList);

        String message = StaticAppsShowDetailsFragment.class.getSimpleName()
                + "::LayoutManager Set.";
    }

    private void onStaticAppsShowDetailsTaskFinished(ManageResultJson manageResult, StaticAppsShowDetails result) {

        // The status must be OK and the result non-null; otherwise the list stays empty and
        // nothing is shown.
        if (manageResult.isStatusOK()
                && null != result) {
            this.dataShowDetails = result.getShowDetails();

            StaticAppActivity staticAppActivity = (StaticAppActivity) activity;
            // Casting null gives null, so a missing host is skipped; a finishing host is also
            // skipped. Any other host type fails the cast.
            if (staticAppActivity != null && !staticAppActivity.isFinishing()) {
                staticAppActivity.setMediaroomId(dataShowDetails.getMediaroomId());
            }

            setSeasonsData();
        }
    }

    private void setSeasonsData() {

        // The show title prefixes every label. For example, show "X" with season "S1" gives the
        // block title "X S1", and episode "E2" gives "X E2".
        String currentTitle = this.showDetailsTitle.getText().toString();

        List<StaticAppsSeason> seasonList = this.dataShowDetails.getEpisodesBySeason();
        List<DynamicAppBlock> dynamicAppBlocks = new ArrayList<>();
        for (StaticAppsSeason season : seasonList) {
            List<StaticAppsVodDetails> episodesList = season.getEpisodesList();
            List<DynamicAppsBlockItem> blockItemList = new ArrayList<>();
            for (StaticAppsVodDetails vod : episodesList) {
                DynamicAppsBlockItem dynamicAppsBlockItem = new DynamicAppsBlockItem();

                DynamicAppsBlockItemData blockItemData = new DynamicAppsBlockItemData();
                // Every episode is marked as already watched, with watched and total times both 0.
                blockItemData.setAlreadyWatched(true);
                // Only the first asset's id is used. An episode with no assets keeps the item's
                // default asset id.
                if (!vod.getAssetInfo().isEmpty()) {
                    blockItemData.setAssetId(((StaticAppsAssetInfo) vod.getAssetInfo().get(0)).getAssetId());
                }
                blockItemData.setDetailType("video");
                // A non-numeric episode id throws NumberFormatException here, which stops the
                // whole list from being built.
                blockItemData.setId(Integer.parseInt(vod.getId()));
                blockItemData.setThumbnailUrl(vod.getPosterWideUrl());
                blockItemData.setTitle(currentTitle + " " + vod.getTitle());
                blockItemData.setWatchedTime(0);
                blockItemData.setWatchedTotalTime(0);
                blockItemData.setEpisodeDetails(vod);

                dynamicAppsBlockItem.setDynamicAppsBlockItemData(blockItemData);
                blockItemList.add(dynamicAppsBlockItem);
            }

            // One block per season, even when the season has no episodes.
            DynamicAppBlock dynamicAppBlock = new DynamicAppBlock();
            dynamicAppBlock.setBlockItems(blockItemList);
            dynamicAppBlock.setSubscribed(true);
            dynamicAppBlock.setItemTitle(currentTitle + " " + season.getSeasonName());
            dynamicAppBlock.setBlockTitleColor(this.showTitleTextColor);
            dynamicAppBlock.setBlockType(DynamicAppsBlockType.EPISODE_LIST);
            dynamicAppBlock.setOptionListener(clickListener);
            dynamicAppBlock.setShowMore(false);
            dynamicAppBlock.setShowButtons(false);
            dynamicAppBlock.setShowDivider(true);
            // INVISIBLE hides the titles but keeps their space in the layout.
            dynamicAppBlock.setTitlesVisibility(View.INVISIBLE);

            dynamicAppBlocks.add(dynamicAppBlock);
        }

        // data now holds the new blocks, which a later resetListData would remove from the
        // adapter.
        this.data = dynamicAppBlocks;

        // The list is empty only when the show has no seasons at all. In that case the error is
        // shown and the switcher stays on its current child.
        if (this.data.isEmpty()) {
            String message = getString(R.string.global_default_error_msg);
            ErrorUtils.showDynamicAppsFailureMessage(activity, message, Utils
                    .processBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R
                            .color.vod_red)));

        } else {
            RecyclerViewAdapter adapter =
                    (RecyclerViewAdapter) this.showDetailsList.getAdapter();

            if (null != adapter) {
                adapter.addItems(this.data);
            }
            // The switcher advances only after the items have been handed to the adapter.
            this.showDetailsMainViewSwitcher.showNext();
        }
    }

    //endregion

    //region UTIL CLASSES

    public class DismissAnimationListener implements Animation.AnimationListener {

        /**
         * The private constructor limits creation to the enclosing fragment. As an inner class, it
         * can reach that fragment instance.
         */
        private DismissAnimationListener() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            //do nothing
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // A detached fragment has no manager, and then nothing is removed.
            FragmentManager manager = getFragmentManager();
            if (null != manager) {

                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, where commit() would throw IllegalStateException.
                manager.beginTransaction()
                        .remove(StaticAppsShowDetailsFragment.this)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            //do nothing
        }
    }

    //endregion
}
