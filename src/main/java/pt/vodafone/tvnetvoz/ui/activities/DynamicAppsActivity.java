/*
 * Loads a list of app entries in the background and shows them as a two-column grid. Tapping an
 * entry opens that app's own screen. onCreate inflates the content into the base wrapper, binds
 * the progress bar and RecyclerView, then resets the item list and attaches a RecyclerViewAdapter
 * and GridLayoutManager. onStart launches GetDynamicAppsTask unless the activity is returning from
 * a stop, and the task reports back through onTaskFinished or one of the failure callbacks. A
 * DynamicApps result goes to onDynamicAppsTaskFinished: translateApiModelData keeps only entries
 * flagged active OTT and copies their images, ids and optional colors into DynamicAppsItem
 * objects, configuration may add one static item, and the list is handed to the adapter.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.BaseItemViewType;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.adapters.RecyclerViewAdapterBase;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseRecyclerContext;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.adapters.RecyclerViewAdapter;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppsItem;
import pt.vodafone.tvnetvoz.helpers.model.DynamicAppsItemBlock;
import pt.vodafone.tvnetvoz.model.DynamicApps;
import pt.vodafone.tvnetvoz.model.DynamicAppsBackgroundColor;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockLayout;
import pt.vodafone.tvnetvoz.model.DynamicAppsColor;
import pt.vodafone.tvnetvoz.model.DynamicAppsData;
import pt.vodafone.tvnetvoz.model.DynamicAppsDefaultElementColor;
import pt.vodafone.tvnetvoz.model.DynamicAppsLeftMenu;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetDynamicAppsTask;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

/**
 * The activity fills three roles at once: recycler context, task listener and click listener. The
 * adapter, GetDynamicAppsTask and item clicks therefore all call back into this same instance,
 * which holds the shared data list and views.
 */
public class DynamicAppsActivity extends BaseContentActivity implements IBaseRecyclerContext<DynamicAppsItem, DynamicAppsData>,
        IBaseTaskFinishedListener<ManageResultJson, Object>,
        RecyclerViewAdapterBase.OnRecyclerItemClickListener {

    /**
     * Intent extra key that onItemClick uses when the clicked item is not a static app and
     * DynamicAppActivity is started.
     */
    public static final String DYNAMIC_APPS_ITEM = "DYNAMIC_APPS_ITEM";
    /**
     * Title given to the extra static item that onDynamicAppsTaskFinished appends when
     * configuration enables it.
     */
    public static final String FOX_PLUS = "FOX+";
    /**
     * Intent extra key that onItemClick uses for static items, which are sent to StaticAppActivity
     * instead.
     */
    public static final String STATIC_APPS_ITEM = "STATIC_APPS_ITEM";
    /**
     * Bound in bindDynamicAppsViews and shown in onStart when a request starts. It is hidden when
     * the result or a failure arrives, and set to null in onDestroy.
     */
    public ProgressBar progress;
    /**
     * Grid of items; its adapter and layout manager are attached in configureRecyclerViewInstance,
     * and every later method that uses it assumes that has happened.
     */
    public RecyclerView dynamicAppsList;
    /**
     * Items currently handed to the adapter. resetListData creates it as an empty list, a
     * successful result replaces it with the translated list, and onDestroy sets it to null.
     */
    public List<DynamicAppsItem> data;
    /**
     * Bundle from requestDataBundle(""), built once in onCreate and passed to the
     * GetDynamicAppsTask that onStart creates.
     */
    public Bundle splunkParams;
    /**
     * Becomes true in onRestart so that onStart skips a fresh request once the activity comes back
     * from being stopped. No method in this class sets it back to false.
     */
    public boolean activityIsRestarting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be inflated into frameLayout before
        // bindDynamicAppsViews looks up its views, and those views must be bound before
        // configureRecyclerViewInstance touches dynamicAppsList.
        super.onCreate(savedInstanceState);
        setCurrentSplunkContextId("AppMoviesAndShows");
        splunkParams = requestDataBundle("");

        // Inflate and add Activity Content to the BaseContentActivity wrapper.
        getLayoutInflater().inflate(R.layout.dynamic_apps, frameLayout);
        // Passing zero for both animation ids turns off the transition animation for this screen's
        // entry.
        overridePendingTransition(0, 0);
        getMainTitle().setText(getString(R.string.home_dynamic_apps_title_label));
        bindDynamicAppsViews();
        configureRecyclerViewInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Index 7 is recorded as the current position in the application object and checked in the
        // navigation drawer, so the drawer highlights this screen on each start.
        getTvNetVoz().setCurrentPosition(7);
        drawerList.setItemChecked(7, true);

        // A null color filter removes any tint previously applied to the indeterminate drawable,
        // so it draws with its own colors.
        progress.getIndeterminateDrawable().setColorFilter(null);

        // Only a start that does not follow onRestart loads data. resetListData is not called
        // here, so a second request would pass a second list to addItems on top of the items
        // already shown.
        if (!activityIsRestarting) {
            // Progress is made visible before the task starts, and each result or failure callback
            // hides it again. The task runs on the shared thread pool executor, so it does not
            // wait behind other AsyncTasks queued on the serial executor.
            Utils.toggleViewVisibility(progress, View.VISIBLE);

            // Request "Dynamic Apps" Data.
            new GetDynamicAppsTask(((TvNetVoz) getApplication()).getService(),
                    this, this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onLoginChange(boolean isLoggedIn, boolean wasLoggedIn) {
        super.onLoginChange(isLoggedIn, wasLoggedIn);
        // A logout closes this screen. A login, or staying logged in, leaves it open.
        if (!isLoggedIn) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The null check guards removeAllViews. The three fields are then set to null before the
        // base class finishes its teardown.
        if (dynamicAppsList != null) {
            dynamicAppsList.removeAllViews();
        }
        dynamicAppsList = null;
        progress = null;
        data = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the navigation drawer is visible, Back only closes it. Once it is hidden, Back
        // goes to the base handling.
        if (drawerList.isShown()) {
            getDrawerLayout().closeDrawer(drawerList);
        } else {
            super.onBackPressed();
            // The slide-right animation pair is applied right after the base back handling runs.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStart runs right after onRestart in the Android lifecycle, so it reads this flag
        // before any new request could start. The screen is also locked to portrait here.
        this.activityIsRestarting = true;

        // Set portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void configureRecyclerViewInstance() {
        // resetListData must run first. On the initial call data is still null and becomes an
        // empty list, before the adapter exists to remove anything from.
        resetListData();
        bindRecyclerAdapter();
        bindRecyclerLayoutManager();
    }

    @Override
    public List<DynamicAppsItem> translateApiModelData(List<DynamicAppsData> sourceData) {
        // Builds a new list and does not change sourceData, which must be non-null for the loop to
        // start. Entries whose getIsActiveOtt is false are skipped, so three inputs with one
        // inactive give two items, in source order.
        DynamicAppsItem dynamicAppsItem;
        List<DynamicAppsItem> returnedDynamicAppsList = new ArrayList<>();

        for (DynamicAppsData dynamicAppsData : sourceData) {
            if (dynamicAppsData.getIsActiveOtt()) {
                // Every kept entry gets its own fresh item. The two image steps run first and
                // dereference dynamicAppsData, so a null entry in sourceData throws before any
                // color step runs.
                dynamicAppsItem = new DynamicAppsItem();

                // Set Application icon and background image
                processAppBannerImages(dynamicAppsData, dynamicAppsItem);

                // Process Application Background Image
                processAppBodyBackgroundImage(dynamicAppsData, dynamicAppsItem);

                // Title, id and pack id are copied without checks, so null values pass straight
                // through to the item.
                dynamicAppsItem.setItemTitle(dynamicAppsData.getAppName());
                dynamicAppsItem.setItemId(dynamicAppsData.getId());
                dynamicAppsItem.setItemPackId(dynamicAppsData.getPackId());
                // Block size is the number of block layouts, so getDynamicAppsBlockLayout must be
                // non-null. processAppBlocksColor later walks the same list and adds one
                // DynamicAppsItemBlock per entry.
                dynamicAppsItem.setItemBlockSize(dynamicAppsData.getDynamicAppsBlockLayout().size());
                // Every translated item is marked stretch, like the static item added in
                // onDynamicAppsTaskFinished.
                dynamicAppsItem.setStretch(true);

                // Process Application Background Color
                processAppBackgroundColor(dynamicAppsData, dynamicAppsItem);

                // Process Application Banner Background Color
                processAppBannerBackgroundColor(dynamicAppsData, dynamicAppsItem);

                // Process Application Progress Color
                processAppProgressColor(dynamicAppsData, dynamicAppsItem);

                // Process Application Blocks Color
                processAppBlocksColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Grid Top Bar Background Color
                processAppGridTopBarBackgroundColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Grid Top Bar Text Color
                processAppGridTopBarTextColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Detail Bar Background Color
                processAppVodDetailBarBackgroundColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Detail Bar Text Color
                processAppVodDetailBarTextColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Detail Background Color
                processAppVodDetailBackgroundColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Detail Text Color
                processAppVodDetailTextColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Detail Button Background Color
                processAppVodDetailButtonBackgroundColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Detail Focused Button Background Color
                processAppVodDetailFocusButtonBackgroundColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Detail Button Text Color
                processAppVodDetailButtonTextColor(dynamicAppsData, dynamicAppsItem);

                // Process Application VOD Detail Focused Button Text Color
                processAppVodDetailFocusButtonTextColor(dynamicAppsData, dynamicAppsItem);

                // The item is added only after all color steps have run, so the adapter never
                // receives a half-filled item.
                returnedDynamicAppsList.add(dynamicAppsItem);
            }
        }
        return returnedDynamicAppsList;
    }

    @Override
    public void resetListData() {
        // A null or empty list is simply replaced with a fresh ArrayList. This is the path the
        // first call from configureRecyclerViewInstance takes.
        if (data == null || data.isEmpty()) {
            data = new ArrayList<>();
        } else {
            // Otherwise the current items are removed from the adapter before the list itself is
            // cleared. Clearing first would hand removeItems an empty list.
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) dynamicAppsList.getAdapter();
            // Without an adapter nothing is removed and the list keeps its items.
            if(adapter != null){
                adapter.removeItems(data);
                data.clear();
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object res) {
        // Results that arrive while the activity is finishing are dropped. Only a DynamicApps
        // payload is handled; any other type, including null, fails the instanceof test and leaves
        // the progress bar visible.
        if (!isFinishing()) {
            if (res instanceof DynamicApps) {
                onDynamicAppsTaskFinished(result, (DynamicApps) res);
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object res, Object aux) {
        // Takes no action: the list and progress bar stay unchanged.
        String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailed(ManageResultJson error) {
        // Once the activity is finishing, no view is touched and no message is shown.
        if (isFinishing()) {
            return;
        }
        // Progress is hidden before the message appears, so the screen does not keep spinning
        // behind the failure message.
        Utils.toggleViewVisibility(progress, View.GONE);
        // A null error and an error without a message both take the second branch, which passes
        // null to showFailureMessage.
        if (error != null && error.getErrorMessage() != null) {
            ErrorUtils.showFailureMessage(this, error.getErrorMessage());
        }
        else {
            ErrorUtils.showFailureMessage(this, null);
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson error, Object res) {
        // Takes no action: the list and progress bar stay unchanged.
        String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    @Override
    public void onTaskFailedWithException(String errorMessage) {
        // Same handling as onTaskFailed, except the message string is passed on as given, even
        // when it is null.
        if (!isFinishing()) {
            Utils.toggleViewVisibility(progress, View.GONE);
            ErrorUtils.showFailureMessage(this, errorMessage);
        }
    }

    @Override
    public void onTaskFailedWithException(String errorMessage, Object res) {
        // Takes no action: the list and progress bar stay unchanged.
        String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    @Override
    public void onItemClick(BaseItem item) {
        Intent intent;
        // The cast assumes every adapter item is a DynamicAppsItem, which holds for the lists
        // built in this class. Items marked static, such as the one appended in
        // onDynamicAppsTaskFinished, go to StaticAppActivity. Items from translateApiModelData are
        // never marked static by this class and go to DynamicAppActivity.
        if (((DynamicAppsItem)item).isItemStaticApp()) {
            intent = new Intent(DynamicAppsActivity.this, StaticAppActivity.class);
            intent.putExtra(STATIC_APPS_ITEM, item);
            startActivity(intent);
        } else {
            intent = new Intent(DynamicAppsActivity.this, DynamicAppActivity.class);
            intent.putExtra(DYNAMIC_APPS_ITEM, item);
            startActivity(intent);
        }

        // This activity finishes right after starting the next screen, so it does not stay on the
        // back stack beneath it.
        finish();
    }

    private void bindDynamicAppsViews() {
        // Both ids belong to R.layout.dynamic_apps, so this must run after the inflate in onCreate
        // or the lookups find nothing.
        progress = (ProgressBar) findViewById(R.id.pbDynamicAppsActivity);
        dynamicAppsList = (RecyclerView) findViewById(R.id.rvDynamicApps);
    }

    private void bindRecyclerAdapter() {
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, this);
        // Items reach this adapter later, through addItems in onDynamicAppsTaskFinished, and leave
        // it through removeItems in resetListData.
        adapter.setItemViewType(BaseItemViewType.DYNAMIC_APP_TYPE);
        dynamicAppsList.setAdapter(adapter);
        String message = DynamicAppsActivity.class.getSimpleName() + "::Adapter Set.";
    }

    private void bindRecyclerLayoutManager() {
        GridLayoutManager layoutManager;
        // Two columns, vertical scrolling, and no reversed layout. The application context is used
        // rather than the activity.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2,
                GridLayoutManager.VERTICAL, false);

        // Assign to recycler the layout manager.
        dynamicAppsList.setLayoutManager(layoutManager);

        // Setting the Cache value.
        dynamicAppsList.setItemViewCacheSize(1);
        // The view cache keeps at most one off-screen item view ready to reuse without rebinding.
        // Fixed size lets RecyclerView skip re-measuring itself when addItems or removeItems
        // change its contents.
        dynamicAppsList.setHasFixedSize(true);
        String message = DynamicAppsActivity.class.getSimpleName() + "::LayoutManager Set.";
    }

    /**
     * A null left menu is treated like a missing color. A missing color leaves the item's banner
     * background at its default.
     */
    private void processAppBannerBackgroundColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        // The lookup goes from the left menu to its background color and then to the color value.
        // If any link is null, setItemBannerBackgroundColor is never called.
        if (appsData != null) {
            DynamicAppsLeftMenu leftMenu = appsData.getDynamicAppsLeftMenu();
            DynamicAppsBackgroundColor bgColor = leftMenu != null
                    ? leftMenu.getDynamicAppsLeftMenuBackgroundColor() : null;

            if (bgColor != null) {
                DynamicAppsColor colors = bgColor.getDynamicAppsColor();
                if (colors != null) {
                    // This is the same left menu that processAppBannerImages reads for the icon
                    // and banner image URLs.
                    appsItem.setItemBannerBackgroundColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppProgressColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // Reads the default element color rather than a background color object, and takes its
            // value through getDefaultElementColor instead of getDynamicAppsColor.
            DynamicAppsDefaultElementColor bgColor = appsData.getDynamicAppsDefaultElementColor();

            if (bgColor != null) {
                DynamicAppsColor colors = bgColor.getDefaultElementColor();
                if (colors != null) {
                    appsItem.setItemProgressColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppBlocksColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // getDynamicAppsBlockLayout must be non-null here too. Blocks are appended to
            // appsItem.getItemBlocks() in layout order, not swapped in, so three layout entries
            // add three blocks.
            for (DynamicAppsBlockLayout blockApps : appsData.getDynamicAppsBlockLayout()) {
                DynamicAppsItemBlock itemBlock = new DynamicAppsItemBlock();
                // Each block gets its id and type first, then its two text colors, then its
                // see-more background color. Each step skips only its own missing fields.
                processItemBlockData(itemBlock, blockApps);
                processItemBlockTextColor(itemBlock, blockApps);
                processItemSeeMoreBackgroundColor(itemBlock, blockApps);
                appsItem.getItemBlocks().add(itemBlock);
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processItemBlockData(DynamicAppsItemBlock itemBlock, DynamicAppsBlockLayout blockApps) {
        // Id and type are checked separately, so a block with an id but no type still keeps its
        // id.
        String id = blockApps.getId();

        if (id != null) {
            itemBlock.setItemBlockId(id);
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Block Id found.";
        }

        String type = blockApps.getType();
        if (type != null) {
            itemBlock.setItemBlockType(type);
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Block Id found.";
        }
    }

    private void processItemBlockTextColor(DynamicAppsItemBlock itemBlock, DynamicAppsBlockLayout blockApps) {
        // The title color goes to setItemBlockTextColor and the description color to
        // setItemBlockItemTextColor. The two lookups are independent, so either can be set without
        // the other.
        DynamicAppsBackgroundColor titleTextColor = blockApps.getTitleTextColor();

        if (titleTextColor != null) {
            DynamicAppsColor colors = titleTextColor.getDynamicAppsColor();
            if (colors != null) {
                itemBlock.setItemBlockTextColor(colors.getValue());
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
        }

        DynamicAppsBackgroundColor descriptionTextColor = blockApps.getDescriptionTextColor();

        if (descriptionTextColor != null) {
            DynamicAppsColor colors = descriptionTextColor.getDynamicAppsColor();
            if (colors != null) {
                itemBlock.setItemBlockItemTextColor(colors.getValue());
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
        }
    }

    private void processItemSeeMoreBackgroundColor(DynamicAppsItemBlock itemBlock, DynamicAppsBlockLayout blockApps) {
        // The block's background color is stored on the item block as its see-more background
        // color.
        DynamicAppsBackgroundColor bgColor = blockApps.getBackgroundColor();

        if (bgColor != null) {
            DynamicAppsColor colors = bgColor.getDynamicAppsColor();
            if (colors != null) {
                itemBlock.setItemBlockSeeMoreBackgroundColor(colors.getValue());
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
        }
    }

    private void processAppBackgroundColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // The app background color comes from getDynamicAppsAppBackgroundColor. It is separate
            // from the left-menu color that processAppBannerBackgroundColor uses.
            DynamicAppsBackgroundColor bgColor = appsData.getDynamicAppsAppBackgroundColor();

            if (bgColor != null) {
                DynamicAppsColor colors = bgColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemBackgroundColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppGridTopBarBackgroundColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // getDynamicAppsSerieDetailsLayout is dereferenced without a check, so every active
            // entry must carry it. Its title background color becomes the grid top bar background.
            DynamicAppsBackgroundColor bgColor = appsData.getDynamicAppsSerieDetailsLayout().getTitleBackgroundColor();

            if (bgColor != null) {
                DynamicAppsColor colors = bgColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemGridTopBarBackgroundColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppGridTopBarTextColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // Same layout object as the previous method; its title text color becomes the grid top
            // bar text color.
            DynamicAppsBackgroundColor textColor = appsData.getDynamicAppsSerieDetailsLayout().getTitleTextColor();

            if (textColor != null) {
                DynamicAppsColor colors = textColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemGridTopBarTextColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppVodDetailBarBackgroundColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // getDynamicAppsDetailsLayout is dereferenced without a check and must be non-null.
            // Its banner color becomes the detail bar background, and the next six methods read
            // the same layout.
            DynamicAppsBackgroundColor bgColor = appsData.getDynamicAppsDetailsLayout().getBannerColor();

            if (bgColor != null) {
                DynamicAppsColor colors = bgColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemVodDetailBarBackgroundColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppVodDetailBarTextColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // The title text color of the details layout becomes the detail bar text color.
            DynamicAppsBackgroundColor textColor = appsData.getDynamicAppsDetailsLayout().getTitleTextColor();

            if (textColor != null) {
                DynamicAppsColor colors = textColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemVodDetailBarTextColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppVodDetailBackgroundColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // The background color of the details layout is stored as the detail body background.
            DynamicAppsBackgroundColor bgColor = appsData.getDynamicAppsDetailsLayout().getBackgroundColor();

            if (bgColor != null) {
                DynamicAppsColor colors = bgColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemVodDetailBackgroundColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppVodDetailTextColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // The details text color of the same layout is stored as the detail body text color.
            DynamicAppsBackgroundColor textColor = appsData.getDynamicAppsDetailsLayout().getDetailsTextColor();

            if (textColor != null) {
                DynamicAppsColor colors = textColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemVodDetailTextColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppVodDetailButtonBackgroundColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // getButton() must also be non-null, here and in the three following methods. This
            // value is the button background when the button is not focused.
            DynamicAppsBackgroundColor bgColor = appsData.getDynamicAppsDetailsLayout().getButton().getBackgroundColor();

            if (bgColor != null) {
                DynamicAppsColor colors = bgColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemVodDetailButtonBackgroundColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppVodDetailFocusButtonBackgroundColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // The focused-state counterpart of the button background color above.
            DynamicAppsBackgroundColor focusedBgColor = appsData.getDynamicAppsDetailsLayout().getButton().getFocusBackgroundColor();

            if (focusedBgColor != null) {
                DynamicAppsColor colors = focusedBgColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemVodDetailFocusButtonBackgroundColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppVodDetailButtonTextColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // The button text color used when the button is not focused.
            DynamicAppsBackgroundColor buttonTextColor = appsData.getDynamicAppsDetailsLayout().getButton().getTextColor();

            if (buttonTextColor != null) {
                DynamicAppsColor colors = buttonTextColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemVodDetailButtonTextColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppVodDetailFocusButtonTextColor(DynamicAppsData appsData, DynamicAppsItem appsItem) {
        if (appsData != null) {
            // The focused-state counterpart of the button text color above.
            DynamicAppsBackgroundColor focusedButtonTextColor = appsData.getDynamicAppsDetailsLayout().getButton().getFocusTextColor();

            if (focusedButtonTextColor != null) {
                DynamicAppsColor colors = focusedButtonTextColor.getDynamicAppsColor();
                if (colors != null) {
                    appsItem.setItemVodDetailFocusButtonTextColor(colors.getValue());
                }
                else {
                    String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Color found.";
                }
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps BackgroundColor found.";
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void processAppBannerImages(DynamicAppsData passingAppsData, DynamicAppsItem appsItem) {
        // passingAppsData is dereferenced without a check. When the left menu is null, neither
        // image setter runs, so the icon and banner URLs are left untouched rather than set to
        // null.
        final DynamicAppsLeftMenu dynamicAppsLeftMenu = passingAppsData.getDynamicAppsLeftMenu();
        if (dynamicAppsLeftMenu != null) {
            setItemAppIcon(dynamicAppsLeftMenu, appsItem);
            setItemAppBannerImage(dynamicAppsLeftMenu, appsItem);
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps Left Menu data found.";
        }
    }

    private void processAppBodyBackgroundImage(DynamicAppsData passingAppsData, DynamicAppsItem appsItem) {
        if (passingAppsData != null) {
            // The flag alone decides. When getHasAppBackgroundImage is false, the URL is set to
            // null even if getUrlAppBackgroundImage holds a value.
            if (passingAppsData.getHasAppBackgroundImage()) {
                appsItem.setItemBackgroundImageUrl(passingAppsData.getUrlAppBackgroundImage());
            }
            else {
                String message = DynamicAppsActivity.class.getSimpleName() + "::No Background Image found!";
                appsItem.setItemBackgroundImageUrl(null);
            }
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::Invalid DynamicApps data found.";
        }
    }

    private void setItemAppIcon(DynamicAppsLeftMenu leftMenu, DynamicAppsItem appsItem) {
        // As with the background image, the flag decides, and a false flag clears the icon URL to
        // null.
        if (leftMenu.getHasAppIcon()) {
            appsItem.setItemImageUrl(leftMenu.getUrlAppIcon());
        }
        else {
            appsItem.setItemImageUrl(null);
        }
    }

    private void setItemAppBannerImage(DynamicAppsLeftMenu leftMenu, DynamicAppsItem appsItem) {
        // A false background-image flag on the left menu clears the banner URL to null.
        if (leftMenu.getHasBackgroundImage()) {
            appsItem.setItemBannerImageUrl(leftMenu.getUrlBackgroundImage());
        }
        else {
            String message = DynamicAppsActivity.class.getSimpleName() + "::No Banner Image found!";
            appsItem.setItemBannerImageUrl(null);
        }
    }

    private void onDynamicAppsTaskFinished(ManageResultJson result, DynamicApps resValue) {
        // result must be non-null. On a failed status or a null payload, data keeps its earlier
        // value; on the first load that is the empty list from resetListData, so only the static
        // item, if enabled, is shown.
        if (result.isStatusOK() && resValue != null) {
            data = translateApiModelData(resValue.getDynamicAppsData());
        }

        // For the Fox Plus application we will add to the end of the dynamic apps list
        // a dummy item in order to be able to proceed with the "Fox+" APP when this option
        // is activated.
        if (getTvNetVoz().getConfiguration().getStaticAppsShowFoxPlus()) {
            // Prepare Fox+ dummy element.
            final DynamicAppsItem foxItem = new DynamicAppsItem();
            // Marked static so that onItemClick sends it to StaticAppActivity. It uses drawable
            // resource ids instead of image URLs and fixed resource colors instead of server
            // colors. No block or VOD detail colors are set on it.
            foxItem.setItemStaticApp(true);
            foxItem.setItemPackId("126");
            foxItem.setItemStaticAppId("fox");
            foxItem.setItemTitle(FOX_PLUS);
            foxItem.setItemStaticImageId(R.drawable.fox_plus_logo);
            foxItem.setItemStaticBannerId(R.drawable.fox_plus_img_phone);
            foxItem.setStretch(true);
            foxItem.setItemBackgroundColor(ContextCompat.getColor(this, R.color.static_apps_fox_background));
            foxItem.setItemBannerBackgroundColor(ContextCompat.getColor(this, R.color.static_apps_fox_background));
            foxItem.setItemProgressColor(ContextCompat.getColor(this, R.color.static_apps_fox_orange));
            foxItem.setItemGridTopBarBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
            foxItem.setItemGridTopBarTextColor(ContextCompat.getColor(this, android.R.color.white));
            // Appended after the translated items, so it is the last cell in the grid.
            data.add(foxItem);
        }

        // Set the RecyclerView Adapter content.
        final RecyclerViewAdapter adapter = (RecyclerViewAdapter) dynamicAppsList.getAdapter();
        // addItems adds to whatever the adapter already holds; nothing is removed on this path.
        if (adapter != null) {
            adapter.addItems(data);
        }

        // Progress is hidden on both the success path and the failed-status path.
        Utils.toggleViewVisibility(progress, View.GONE);
    }
}
