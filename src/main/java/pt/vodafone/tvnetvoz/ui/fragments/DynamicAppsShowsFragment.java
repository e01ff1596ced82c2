/*
 * Shows a vertically scrolling list of content blocks for one dynamic app item, styled with colors
 * and a background image taken from the fragment arguments. onCreateView binds the views, reads
 * the arguments into fields, sets the back listener and selector, then installs an empty adapter
 * and layout manager. onActivityCreated shows the progress bar and starts a
 * GetDynamicAppsShowsBlocksTask on the thread pool with this fragment as its listener. A
 * successful result is converted into DynamicAppBlock rows that carry this fragment as their
 * option listener and are appended to the adapter, while failures show an error message.
 * Selections made inside those rows are forwarded to the host when it is a DynamicAppActivity that
 * is not finishing.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.util.ArrayList;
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
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.model.DynamicAppsShowBlock;
import pt.vodafone.tvnetvoz.model.DynamicAppsShowBlockData;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetDynamicAppsShowsBlocksTask;
import pt.vodafone.tvnetvoz.ui.activities.DynamicAppActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

/**
 * One instance serves as back-button click listener, recycler context, task listener and block
 * option listener, so every callback from the list, the task and the rows lands on this fragment.
 */
public class DynamicAppsShowsFragment
        extends CustomFragment
        implements View.OnClickListener,
        IBaseRecyclerContext<DynamicAppBlock, DynamicAppsShowBlockData>,
        RecyclerViewAdapterBase.OnRecyclerItemClickListener,
        IBaseTaskFinishedListener<ManageResultJson, Object>,
        IDynamicAppsOptionListener {

    public static final String TAG = "DynamicAppShows";
    public FragmentActivity activity;
    public View mainView;
    public RecyclerView showsList;
    public ProgressBar progress;
    public RelativeLayout showsContainer;
    public ImageView showsBackgroundImage;
    public RelativeLayout showsTopBarContainer;
    public ImageView showsBackOption;
    public TextView showsTitle;
    public DynamicAppsBlockItemData itemData;
    public String containerBackgroundImageUrl;
    public int containerBackgroundColor;
    /**
     * Sent with the blocks request; read from SHOWS_APP_ID, so it is 0 when that argument is
     * absent.
     */
    public int appId;
    /**
     * Rows currently handed to the adapter: resetListData removes exactly these from the adapter
     * before clearing, and a successful task result replaces the list.
     */
    public List<DynamicAppBlock> data;

    /**
     * Its subscription flag is copied onto every translated block.
     */
    public pt.vodafone.tvnetvoz.model.Package packageDetail;

    /**
     * Argument keys read by processArguments; whoever builds this fragment's Bundle must use these
     * constants.
     */
    public static final String SHOWS_BACKGROUND_IMAGE = "SHOWS_BACKGROUND_IMAGE";
    public static final String SHOWS_ITEM = "SHOWS_ITEM";
    public static final String SHOWS_APP_ID = "SHOWS_APP_ID";
    public static final String PACKAGE_DETAIL = "PACKAGE_DETAIL";

    /* Data to define each on-created Block layout and operations. */
    public int blockBarBackgroundColor;
    public int blockBarTextColor;
    public int blockTextColor;
    public int blockElementColor;
    public int blockSeeMoreColor;
    public int playFocusColor;
    public int playFocusBackgroundColor;

    /**
     * Color keys; Bundle.getInt returns 0 for a missing key, and 0 is a fully transparent color.
     */
    public static final String BLOCK_BACKGROUND_COLOR = "BLOCK_BACKGROUND_COLOR";
    public static final String BLOCK_BAR_BACKGROUND_COLOR = "BLOCK_BAR_BACKGROUND_COLOR";
    public static final String BLOCK_BAR_TEXT_COLOR = "BLOCK_BAR_TEXT_COLOR";
    public static final String BLOCK_TEXT_COLOR = "BLOCK_TEXT_COLOR";
    public static final String BLOCK_ELEMENT_COLOR = "BLOCK_ELEMENT_COLOR";
    public static final String BLOCK_SEE_MORE_COLOR = "BLOCK_SEE_MORE_COLOR";
    public static final String PLAY_FOCUS_COLOR = "PLAY_FOCUS_COLOR";
    public static final String PLAY_FOCUS_BACKGROUND_COLOR = "PLAY_FOCUS_BACKGROUND_COLOR";

    /**
     * Set once the back path has already dismissed the fragment, so the onPause that follows skips
     * dismissing.
     */
    public boolean onBackPressedFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: views are bound before arguments are read, and both must be in place
        // before setupContent, because configureUi writes itemData's title and the argument colors
        // into the bound views.
        mainView = inflater.inflate(R.layout.dynamic_apps_shows, container, false);
        activity = getActivity();

        bindDynamicAppsShowsViews();
        processArguments();
        bindDynamicAppsShowsListeners();
        bindDynamicAppsShowsSelectors();
        setupContent();

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Progress stays visible until one of the task callbacks hides it.
        super.onActivityCreated(savedInstanceState);

        /* Show Progress View. */
        Utils.toggleViewVisibility(progress, View.VISIBLE);

        /* Create Task to Request Show Medias. */
        Bundle dataRequestInfo = ((BaseActivity) activity).requestDataBundle("");
        // The host must be a BaseActivity whose application is TvNetVoz, or these casts throw
        // ClassCastException. The request is scoped by appId and the selected item's id, and the
        // outcome arrives in onTaskFinished, onTaskFailed or onTaskFailedWithException.
        GetDynamicAppsShowsBlocksTask getAllDynamicApps =
                new GetDynamicAppsShowsBlocksTask(((TvNetVoz) activity.getApplication()).getService(), this, (BaseActivity) activity, dataRequestInfo, appId, itemData.getId());

        /* Execute Task (allow multi-threading). */
        getAllDynamicApps.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving by any route other than back, such as the app going to the background, dismisses
        // the fragment here.
        if (!onBackPressedFlag)
            dismiss(false);
    }

    @Override
    public boolean onBackPressed() {
        // The flag is raised before dismissing so the subsequent onPause does not dismiss again;
        // the activity then performs its own back handling.
        onBackPressedFlag = true;
        dismiss(false);
        activity.onBackPressed();

        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The top-bar back arrow behaves exactly like the hardware back button.
            case R.id.ivDynamicAppContentDetailBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public View getMainView() {
        return mainView;
    }

    /**
     * Fixed answers to CustomFragment's layout queries: no extra spacing, top bar shown, toggle
     * not hidden, background not faded and no buy-channels panel title.
     */
    @Override
    public boolean extraSpacing() {
        return false;
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public boolean hideToggle() {
        return false;
    }

    @Override
    public boolean fadeBackground() {
        return false;
    }

    @Override
    public String getBuyChannelsPanelTitle() {
        return null;
    }

    /**
     * Reached from setupContent during onCreateView, before any request is made, so data is still
     * null and the list starts empty.
     */
    @Override
    public void configureRecyclerViewInstance() {

        /* Reset Data. */
        resetListData();

        /* Bind RecyclerView Adapter to populate items. */
        bindRecyclerAdapter();

        /* Bind RecyclerView Layout Manager to process drawings. */
        bindRecyclerLayoutManager();
    }

    /**
     * Builds one DynamicAppBlock per API block, keeping input order; three input entries give
     * three rows. Every block gets the same fixed display flags and argument colors: focus and
     * play-focus both take playFocusColor, and progress and its background both use the vod_red
     * resource.
     */
    @Override
    public List<DynamicAppBlock> translateApiModelData(List<DynamicAppsShowBlockData> input) {

        List<DynamicAppBlock> output = new ArrayList<>();

        for (DynamicAppsShowBlockData currentBlock : input) {
            DynamicAppBlock tempBlock = new DynamicAppBlock();
            tempBlock.setItemTitle(currentBlock.getName());
            tempBlock.setBlockType(currentBlock.getType());
            tempBlock.setBlockItems(currentBlock.getDynamicAppsShowAppBlockData());
            // Subscription comes from the package argument, so all blocks share one subscription
            // state.
            tempBlock.setSubscribed(packageDetail.isSubscribed());
            // Registering this fragment routes each block's title, play, cover and see-more
            // selections to the forwarding methods below.
            tempBlock.setOptionListener(this);

            /* Set Layout Setting for Medias Playback. */
            tempBlock.setShowMore(true);
            tempBlock.setShowDivider(true);
            tempBlock.setShowButtons(true);
            tempBlock.setTitlesVisibility(View.VISIBLE);
            tempBlock.setBlockTitleColor(blockTextColor);
            tempBlock.setBlockElementColor(blockElementColor);
            tempBlock.setBlockSeeMoreColor(blockSeeMoreColor);
            tempBlock.setBlockFocusColor(playFocusColor);
            tempBlock.setBlockPlayFocusColor(playFocusColor);
            tempBlock.setBlockPlayFocusBackgroundColor(playFocusBackgroundColor);
            tempBlock.setBlockProgressColor(ContextCompat.getColor(activity, R.color.vod_red));
            tempBlock.setBlockProgressBackgroundColor(ContextCompat.getColor(activity, R.color.vod_red));

            /* Add Block to list of blocks. */
            output.add(tempBlock);
        }

        return output;
    }

    @Override
    public void resetListData() {

        // With cached rows, removes those rows from the adapter and empties the same list object;
        // with null or empty data it installs a fresh list. If the adapter is missing, cached rows
        // are left untouched.
        if (data != null && !data.isEmpty()) {

            /* Get Adapter to reset Data. */
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) showsList.getAdapter();

            if (adapter != null) {

                /* Remove the objects from the adapter. */
                adapter.removeItems(data);

                /* Clear the list cached and data. */
                data.clear();
            }

        } else { /* Otherwise, set object. */
            data = new ArrayList<>();
        }
    }

    @Override
    public void onItemClick(BaseItem baseItem) {
        String logMessage = DynamicAppsShowsFragment.class.getSimpleName() + "::Invalid call to onItemClick().";
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object data) {

        /* Process Result from TaskFinished. */
        Activity activity = DynamicAppsShowsFragment.this.getActivity();

        // The local activity shadows the field and is re-read, because the task can finish after
        // the fragment is detached or while the activity is closing; then nothing is touched, not
        // even the progress bar.
        if (activity != null && !activity.isFinishing()) {

            /* Handle conditions between types of session initiated. */
            if (data instanceof DynamicAppsShowBlock) {

                /* Execute method to handle specified results & validate operations. */
                onShowsBlockDynamicAppsFinished(result, (DynamicAppsShowBlock) data);

            } else {
                /* Non-recognized type. */
                String logMessage = DynamicAppsShowsFragment.class.getSimpleName() + "::Invalid call to onTaskFinished().";
            }

            /* Hide Progress View. */
            Utils.toggleViewVisibility(progress, View.GONE);
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object data, Object extra) {
        String logMessage = DynamicAppsShowsFragment.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailed(ManageResultJson result) {

        /* Process Result from TaskFailed. */
        FragmentActivity activity = DynamicAppsShowsFragment.this.getActivity();

        // Only a detached fragment is skipped here; there is no isFinishing check as in
        // onTaskFinished.
        if (activity != null) {

            /* Indicate to user. */
            if (result != null && result.getErrorMessage() != null) {
                // The server's message is preferred; a null result or null message falls back to
                // the generic error string, both shown with vod_red.
                ErrorUtils.showDynamicAppsFailureMessage(activity, result.getErrorMessage(),
                        ContextCompat.getColor(DynamicAppsShowsFragment.this.getActivity(), R.color.vod_red));
            } else {
                ErrorUtils.showDynamicAppsFailureMessage(activity,
                        getResources().getString(R.string.global_default_error_msg),
                        ContextCompat.getColor(DynamicAppsShowsFragment.this.getActivity(), R.color.vod_red));
            }

            /* Hide Progress View. */
            Utils.toggleViewVisibility(progress, View.GONE);
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson result, Object data) {
        String logMessage = DynamicAppsShowsFragment.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    @Override
    public void onTaskFailedWithException(String errorMessage) {

        /* Process Result from TaskFailedWithException . */
        FragmentActivity activity = DynamicAppsShowsFragment.this.getActivity();

        if (activity != null) {

            /* Indicate to user. */
            ErrorUtils.showDynamicAppsFailureMessage(activity, errorMessage,
                    ContextCompat.getColor(DynamicAppsShowsFragment.this.getActivity(), R.color.vod_red));

            /* Hide Progress View. */
            Utils.toggleViewVisibility(progress, View.GONE);
        }
    }

    @Override
    public void onTaskFailedWithException(String errorMessage, Object data) {
        String logMessage = DynamicAppsShowsFragment.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    @Override
    public void onItemTitleSelection(DynamicAppsBlockItemData item, String blockTitle) {

        // Row selections reach the host only when it is a DynamicAppActivity still running; in any
        // other case they are dropped silently.
        if (activity instanceof DynamicAppActivity && !activity.isFinishing()) {
            ((DynamicAppActivity) activity).onItemTitleSelection(item, blockTitle);
        }
    }

    @Override
    public void onItemPlaySelection(DynamicAppsBlockItemData item, String blockTitle) {
        if (activity instanceof DynamicAppActivity && !activity.isFinishing()) {
            ((DynamicAppActivity) activity).onItemPlaySelection(item, blockTitle);
        }
    }

    @Override
    public void onItemCoverSelection(DynamicAppsBlockItemData item, String blockTitle) {
        if (activity instanceof DynamicAppActivity && !activity.isFinishing()) {
            ((DynamicAppActivity) activity).onItemCoverSelection(item, blockTitle);
        }
    }

    @Override
    public void onSeeMoreItemCoverSelection(List<DynamicAppsBlockItem> blockItems, IDynamicAppsOptionListener optionListener, DynamicAppsBlockType blockType, String blockTitle) {
        // The block's own option listener is passed along unchanged so the host can route later
        // selections from the expanded list.
        if (activity instanceof DynamicAppActivity && !activity.isFinishing()) {
            ((DynamicAppActivity) activity).onSeeMoreItemCoverSelection(blockItems, optionListener, blockType, blockTitle);
        }
    }

    private void bindDynamicAppsShowsViews() {

        this.progress = (ProgressBar) mainView.findViewById(R.id.pbDynamicAppsShows);
        this.showsContainer = (RelativeLayout) mainView.findViewById(R.id.rlDynamicAppsShowsContainer);
        this.showsBackgroundImage = (ImageView) mainView.findViewById(R.id.ivDynamicAppsShowsBackgroundImage);
        this.showsTopBarContainer = (RelativeLayout) mainView.findViewById(R.id.rlDynamicAppContentTopContainer);
        this.showsBackOption = (ImageView) mainView.findViewById(R.id.ivDynamicAppContentDetailBack);
        this.showsTitle = (TextView) mainView.findViewById(R.id.tvDynamicAppContentTopMenuTitle);
        this.showsList = (RecyclerView) mainView.findViewById(R.id.rvDynamicAppsShows);

    }

    /**
     * Each value is read by its key constant and Parcelables are cast to their model types; with
     * no Bundle every field keeps its default of null or 0.
     */
    private void processArguments() {

        Bundle data = getArguments();

        if (data != null) {
            containerBackgroundImageUrl = data.getString(SHOWS_BACKGROUND_IMAGE);
            itemData = (DynamicAppsBlockItemData) data.getParcelable(SHOWS_ITEM);
            appId = data.getInt(SHOWS_APP_ID);
            packageDetail = (pt.vodafone.tvnetvoz.model.Package) data.getParcelable(PACKAGE_DETAIL);
            containerBackgroundColor = data.getInt(BLOCK_BACKGROUND_COLOR);
            blockBarBackgroundColor = data.getInt(BLOCK_BAR_BACKGROUND_COLOR);
            blockBarTextColor = data.getInt(BLOCK_BAR_TEXT_COLOR);
            blockTextColor = data.getInt(BLOCK_TEXT_COLOR);
            blockElementColor = data.getInt(BLOCK_ELEMENT_COLOR);
            blockSeeMoreColor = data.getInt(BLOCK_SEE_MORE_COLOR);
            playFocusColor = data.getInt(PLAY_FOCUS_COLOR);
            playFocusBackgroundColor = data.getInt(PLAY_FOCUS_BACKGROUND_COLOR);
        }
    }

    private void bindDynamicAppsShowsListeners() {
        showsBackOption.setOnClickListener(this);
    }

    private void bindDynamicAppsShowsSelectors() {
        // The back arrow gets a pressed-state selector built from the half_grey_areas color via
        // Utils.makeBaseTransparentSelector.
        showsBackOption.setBackground(Utils.makeBaseTransparentSelector(
                ContextCompat.getColor(activity, R.color.half_grey_areas),
                0, 255));
    }

    private void setupContent() {

        configureUi();
        configureRecyclerViewInstance();
    }

    private void configureUi() {

        /* Set Title. */
        this.showsTitle.setText(itemData.getTitle());

        /* Set Main Container Background Color. */
        showsContainer.setBackgroundColor(containerBackgroundColor);

        /* Verify if there's a Background Image to Set. */
        if (showsBackgroundImage != null) {
            // NO_CACHE for both policies makes Picasso skip memory and disk cache lookups, so the
            // background image is requested from the network on each display; the
            // ico_150_dynamicapps2x drawable is passed along as the fallback image.
            PicassoUtils.setImageWithPicassoCenterCrop(activity, containerBackgroundImageUrl,
                    R.drawable.ico_150_dynamicapps2x, showsBackgroundImage,
                    NetworkPolicy.NO_CACHE,
                    MemoryPolicy.NO_CACHE);
        }

        /* Set Background of Top Bar Menu. */
        showsTopBarContainer.setBackgroundColor(blockBarBackgroundColor);

        /* Set Title Text Color for Top Bar Menu. */
        showsTitle.setTextColor(blockBarTextColor);
    }

    private void bindRecyclerAdapter() {

        // Every row is rendered with the DYNAMIC_APP_BLOCK_TYPE view type and this fragment as
        // recycler context.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(activity, this);
        adapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_BLOCK_TYPE);
        showsList.setAdapter(adapter);

        String logMessage = DynamicAppsShowsFragment.class.getSimpleName() + "::Adapter Set.";
    }

    private void bindRecyclerLayoutManager() {

        // Vertical and not reversed. Fixed size lets the RecyclerView skip re-measuring itself
        // when adapter contents change, and a view cache of 1 keeps at most one off-screen row
        // before it goes to the recycled pool.
        LinearLayoutManager manager = new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        showsList.setLayoutManager(manager);
        showsList.setItemViewCacheSize(1);
        showsList.setHasFixedSize(true);

        String logMessage = DynamicAppsShowsFragment.class.getSimpleName() + "::LayoutManager Set.";
    }

    private void onShowsBlockDynamicAppsFinished(ManageResultJson result, DynamicAppsShowBlock resultData) {

        // A non-OK status or null payload leaves the list as it was. On success the data field is
        // replaced and the new rows are appended; resetListData is not called here, so nothing is
        // removed from the adapter first.
        if (result.isStatusOK() && resultData != null) {

            /* Update Data List. */
            data = translateApiModelData(resultData.getDynamicAppsShowBlockData());

            /* Get Adapter to insert Data. */
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) showsList.getAdapter();

            if (adapter != null) {

                /* Add the objects to the adapter. */
                adapter.addItems(data);
            }
        }
    }
}
