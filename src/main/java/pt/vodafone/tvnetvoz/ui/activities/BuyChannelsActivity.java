/*
 * Shows the categories of channel packs a user can buy, and loads them in two stages. On the first
 * start, onStart runs GetBuyChannelsTask, and its categories come back through the two-argument
 * onTaskFinished. Each category becomes a sorted placeholder item with no packs, and one
 * GetBuyChannelsPacksTask is started per category. Each pack response comes back through the
 * three-argument onTaskFinished, which fills that category's packs or removes the category. A
 * shared counter, checked against the category total, decides when the view switcher leaves its
 * first child and shows the list. Subscription broadcasts update the matching packs in place and
 * refresh the adapter.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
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
import pt.vodafone.tvnetvoz.helpers.model.BuyChannelsItem;
import pt.vodafone.tvnetvoz.helpers.remote.BuyChannelsSubscriptionBroadcast;
import pt.vodafone.tvnetvoz.model.ChannelPack;
import pt.vodafone.tvnetvoz.model.PackCategories;
import pt.vodafone.tvnetvoz.model.PackCategory;
import pt.vodafone.tvnetvoz.model.Package;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetBuyChannelsPacksTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetBuyChannelsTask;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class BuyChannelsActivity extends BaseContentActivity implements
        IBaseRecyclerContext<BuyChannelsItem, PackCategory>,
        IBaseTaskFinishedListener<ManageResultJson, Object>,
        RecyclerViewAdapterBase.OnRecyclerItemClickListener {

    /**
     * Application object; its getService() is handed to every task this screen starts.
     */
    public TvNetVoz tvNetVoz;
    /**
     * Built once in onCreate and passed unchanged to both the category task and every pack task.
     */
    public Bundle splunkParams;

    /**
     * Set to the number of downloaded categories in translateApiModelData;
     * showLoadedBuyChannelsList compares it with numberOfCategoriesCounter.
     */
    public int totalNumberOfCategories = 0;
    /**
     * Reset to zero before the pack requests start, and raised by one for each pack response with
     * an OK status. With 3 categories the list is shown only after the third such response.
     */
    public int numberOfCategoriesCounter = 0;
    /**
     * Set by onRestart and never cleared, so every later onStart skips the download and relies on
     * broadcasts to keep the data current.
     */
    public boolean activityIsRestarting = false;

    /**
     * Items backing the adapter, in sorted order. Entries are removed, filled with packs, or have
     * their subscription state changed in place.
     */
    public List<BuyChannelsItem> data;
    public ViewSwitcher mainViewSwitcher;
    public RecyclerView buyChannelsList;

    /**
     * Acts only when the action matches and both the id and the value extras are present. The id
     * and value are then applied to every matching pack.
     */
    public BuyChannelsSubscriptionBroadcast onSubscriptionChange = new BuyChannelsSubscriptionBroadcast() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if ("pt.vodafone.tvnetvoz.BuyChannels.SUBSCRIPTION_ALERT".equals(intentAction) &&
                    intent.getExtras() != null) {
                String currentClassSimpleName = getClass().getSimpleName();
                String broadcastReceivedLogMessage = currentClassSimpleName +
                        "::Broadcast received: " +
                        intentAction;

                Bundle buyChannelsExtras = intent.getExtras();
                if (buyChannelsExtras != null &&
                        buyChannelsExtras.containsKey("SUBSCRIPTION_ITEM_ID") &&
                        buyChannelsExtras.containsKey("SUBSCRIPTION_ITEM_VALUE")) {
                    refreshAllListsUponSubscription(
                            buyChannelsExtras.getString("SUBSCRIPTION_ITEM_ID"),
                            buyChannelsExtras.getString("SUBSCRIPTION_ITEM_VALUE"));
                }
            }
        }
    };

    // Instantiates Activity.
    public static void start(Context context, Bundle requestArguments) {
        // The arguments bundle is optional and is stored under a single extra key.
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
        Intent buyChannelsIntent = new Intent(context, BuyChannelsActivity.class);
        if (requestArguments != null) {
            buyChannelsIntent.putExtra(
                    "BUY_CHANNELS_ARGUMENTS", requestArguments);
        }
        buyChannelsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(buyChannelsIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvNetVoz = getTvNetVoz();

        String contextId = "ChannelPurchase";
        // The context id is set before splunkParams is built, and every request from this screen
        // carries that bundle.
        setCurrentSplunkContextId(contextId);
        splunkParams = requestDataBundle("");

        // The layout must be inflated into the base frame before bindBuyChannelsViews looks up its
        // views by id.
        getLayoutInflater().inflate(R.layout.activity_buy_channels,
                frameLayout);
        // Disable sliding animations.
        overridePendingTransition(0, 0);

        bindBuyChannelsViews();
        // Must run after the views are bound, because it sets the adapter and layout manager on
        // buyChannelsList.
        configureRecyclerViewInstance();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set the main title and the selected menu position to BuyChannels.
        String title = getString(R.string.home_buy_channels_title_label);
        getMainTitle().setText(title);
        // 8 is this screen's position in the navigation drawer, both as the stored current
        // position and as the checked row.
        getTvNetVoz().setCurrentPosition(8);
        drawerList.setItemChecked(8, true);

        // Register alert listeners.
        onSubscriptionChange.register(this);

        // When the activity is restarting, the data is not fetched again;
        // subscription changes arrive through local broadcasts.
        if (!activityIsRestarting) {
            // The first child stays visible while requests run. It is replaced by
            // showLoadedBuyChannelsList or by a failure handler.
            mainViewSwitcher.setDisplayedChild(0);
            new GetBuyChannelsTask(
                    tvNetVoz.getService(), this, this, splunkParams)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Portrait is also forced here, because the activity is coming back from a stopped state.
        activityIsRestarting = true;
        // This page must only render in portrait mode.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onLoginChange(boolean success, boolean isLogin) {
        super.onLoginChange(success, isLogin);

        // A failed login change closes the screen.
        if (!success)
            finish();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; only with the drawer closed does the activity
        // go back, using the right-slide animation.
        if (drawerList.isShown()) {
            getDrawerLayout().closeDrawer(drawerList);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void onDestroy() {

        // Unregisters and drops the receiver, the list and the data. Late task results are dropped
        // by the isDestroyed checks in onTaskFinished, so they never touch these null fields.
        if (onSubscriptionChange != null) {
            onSubscriptionChange.unRegister();
            onSubscriptionChange = null;
        }

        if (buyChannelsList != null) {
            buyChannelsList.removeAllViews();
            buyChannelsList = null;
        }

        mainViewSwitcher = null;
        data = null;

        super.onDestroy();
    }

    @Override
    public void configureRecyclerViewInstance() {
        // The list must be reset before the adapter is bound. On the first call data is null, so a
        // new list is created without touching the adapter.
        resetListData();
        bindRecyclerAdapter();
        bindRecyclerLayoutManager();
    }

    @Override
    public List<BuyChannelsItem> translateApiModelData(
            List<PackCategory> downloadedObject) {

        List<BuyChannelsItem> translatedModel = new ArrayList<>();

        // The counter and total are set before any pack request is started, so every response is
        // counted against the right total.
        numberOfCategoriesCounter = 0;
        totalNumberOfCategories = downloadedObject.size();
        for (PackCategory category : downloadedObject) {
            // Starts the pack request for this category. Its answer later fills, or removes, the
            // placeholder item added on the next line.
            getPacksForCategories(category);

            translatedModel.add(translateItem(category, new ArrayList<Package>()));
        }

        // The sort uses BuyChannelsItem's own compareTo. The removal and update methods also match
        // items by compareTo returning 0.
        Collections.sort(translatedModel);

        return translatedModel;
    }

    @Override
    public void resetListData() {
        // A null or empty list is simply replaced. Otherwise its items are taken out of the
        // adapter and the list is cleared in place.
        if (data == null || data.isEmpty())
            data = new ArrayList<>();
        else {
            RecyclerViewAdapter adapter = (RecyclerViewAdapter) buyChannelsList.getAdapter();
            if (adapter != null) {
                adapter.removeItems(data);
                data.clear();
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson manageResultJson, Object downloadedObject) {
        // Results that arrive while the activity is finishing, or after it was destroyed (a
        // rotation starts a new instance with requests of its own), are dropped so no view is
        // touched.
        if (!isFinishing() && !isDestroyed()) {
            // Only a PackCategories result is handled here; any other type is ignored.
            if (downloadedObject instanceof PackCategories)
                onPackCategoriesTaskFinished(manageResultJson,
                        (PackCategories) downloadedObject);
            else {
                String errorMessage = BuyChannelsActivity.class.getSimpleName()
                        + "::Invalid call to onTaskFinished().";
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson manageResultJson,
                               Object downloadedObject,
                               Object requestArguments) {

        if (!isFinishing() && !isDestroyed()) {
            // The pack result and its originating PackCategory must both have the expected types,
            // because the category identifies which item to update.
            if (downloadedObject instanceof ChannelPack &&
                    requestArguments instanceof PackCategory)
                onChannelPackTaskFinished(manageResultJson,
                        (ChannelPack) downloadedObject, (PackCategory) requestArguments);
            else {
                String errorMessage = BuyChannelsActivity.class.getSimpleName()
                        + "::Invalid call to onTaskFinished().";
            }
        }

    }

    @Override
    public void onTaskFailed(ManageResultJson apiResponse) {
        if (!isFinishing()) {
            // Shows the server's error message, or a null message when no response exists. It then
            // leaves the first child only if it is still displayed.
            if (apiResponse != null)
                ErrorUtils.showFailureMessage(this, apiResponse.getErrorMessage());
            else
                ErrorUtils.showFailureMessage(this, null);

            if (mainViewSwitcher != null &&
                    mainViewSwitcher.getDisplayedChild() == 0)
                mainViewSwitcher.showNext();
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson apiResponse,
                             Object requestArguments) {

        String errorMessage = BuyChannelsActivity.class.getSimpleName()
                + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailedWithException(String errorMessage) {
        if (!isFinishing()) {
            // A null or empty message shows nothing and leaves the view switcher as it is.
            if (errorMessage != null && !errorMessage.isEmpty()) {
                ErrorUtils.showFailureMessage(this, errorMessage);

                if (mainViewSwitcher != null &&
                        mainViewSwitcher.getDisplayedChild() == 0)
                    mainViewSwitcher.showNext();
            }
        }
    }

    @Override
    public void onTaskFailedWithException(String errorMessage,
                                          Object requestArguments) {

        errorMessage = BuyChannelsActivity.class.getSimpleName()
                + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onItemClick(BaseItem clickedItem) {
        // Do nothing.
        String errorMessage = BuyChannelsActivity.class.getSimpleName()
                + "::Invalid call to onItemClick().";
    }

    /**
     * Binds inflated views to their respective GUI elements.
     */
    private void bindBuyChannelsViews() {
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        mainViewSwitcher = (ViewSwitcher) findViewById(R.id.vsBuyChannelsActivity);
        buyChannelsList = (RecyclerView) findViewById(R.id.rvBuyChannels);
    }

    /**
     * Attaches the adapter used to fill populate the Buy Channels {@link RecyclerView}.
     */
    private void bindRecyclerAdapter() {
        RecyclerViewAdapter buyChannelsAdapter =
                new RecyclerViewAdapter(this, this);

        buyChannelsAdapter.setItemViewType(BaseItemViewType.BUY_CHANNELS_TYPE);
        buyChannelsList.setAdapter(buyChannelsAdapter);

        String currentClassSimpleName =
                BuyChannelsActivity.class.getSimpleName();

        String messageAdapterSet = currentClassSimpleName +
                "::Adapter Set.";
    }

    /**
     * Configures the behaviour of the Buy Channels {@link RecyclerView} LayoutManager.
     */
    private void bindRecyclerLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);

        RecyclerView.LayoutManager recyclerViewManager = layoutManager;
        buyChannelsList.setLayoutManager(recyclerViewManager);
        buyChannelsList.setItemViewCacheSize(1);
        buyChannelsList.setHasFixedSize(true);
        buyChannelsList.setNestedScrollingEnabled(true);

        String currentClassSimpleName = BuyChannelsActivity.class.getSimpleName();

        String messageLayoutManagerSet = currentClassSimpleName +
                "::LayoutManager Set.";
    }

    private void onPackCategoriesTaskFinished(ManageResultJson manageResultJson,
                                              PackCategories downloadedPackCategories) {

        // Only an OK status replaces data. The adapter then receives every placeholder item at
        // once.
        if (manageResultJson != null &&
                manageResultJson.isStatusOK()) {

            data = translateApiModelData(downloadedPackCategories.getCategories());

            RecyclerViewAdapter adapter = (RecyclerViewAdapter) buyChannelsList.getAdapter();
            if (adapter != null)
                adapter.addItems(data);
            // With no categories no pack request runs, so the (empty) list is shown here.
            showLoadedBuyChannelsList();
        }
    }

    /**
     * Synchronized on the activity, like the other methods that read the counter or change data.
     */
    private synchronized void onChannelPackTaskFinished(ManageResultJson manageResultJson,
                                                        ChannelPack downloadedChannelPack,
                                                        PackCategory packCategories) {

        if (manageResultJson != null &&
                manageResultJson.isStatusOK()) {

            String logMessage = getClass().getSimpleName() +
                    "::Got Channel Pack for " +
                    packCategories.getTitle();

            // Counted before the check in showLoadedBuyChannelsList. For example, with a total of
            // 2, the second OK response shows the list.
            numberOfCategoriesCounter++;

            List<Package> arePacksEmpty = downloadedChannelPack.getOrderedList(true);

            // A category whose ordered pack list is empty is dropped from the screen; otherwise
            // its placeholder gets the packs.
            if (arePacksEmpty.isEmpty())
                removeEmptyPackageCategory(packCategories);
            else
                updatePackageCategory(packCategories, arePacksEmpty);

            showLoadedBuyChannelsList();
        }
    }

    private synchronized void showLoadedBuyChannelsList() {
        // Passes only after the last category response, or at once when there are no categories.
        if (numberOfCategoriesCounter == totalNumberOfCategories) {
            // The guard is needed because showNext on a two-child ViewSwitcher would cycle back to
            // the first child if called again.
            if (mainViewSwitcher.getDisplayedChild() == 0)
                mainViewSwitcher.showNext();

            Utils.toggleViewVisibility(buyChannelsList, View.VISIBLE);
        }
    }

    private synchronized void removeEmptyPackageCategory(PackCategory packCategory) {
        // A probe item with the same id, title and order is matched through compareTo. The loop
        // runs over a copy so that removing from data does not break the iteration.
        BuyChannelsItem itemToFind = translateItem(packCategory, new ArrayList<Package>());
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) buyChannelsList.getAdapter();

        if (data != null && adapter != null) {
            List<BuyChannelsItem> dataCopy = new ArrayList<>(data);
            for (BuyChannelsItem item : dataCopy) {
                if (item.compareTo(itemToFind) == 0) {
                    data.remove(item);
                    adapter.removeItem(item);
                }
            }
        }
    }

    private synchronized void updatePackageCategory(PackCategory packCategory,
                                                    List<Package> packages) {

        // The fresh item is only used to find the existing one. The existing instance gets the
        // packs and the updated flag, and that same instance is passed to the adapter. If nothing
        // matches, the fresh item is passed instead.
        BuyChannelsItem itemAfterPackagesRetrieval =
                translateItem(packCategory, packages);
        for (BuyChannelsItem item : data) {
            if (item.compareTo(itemAfterPackagesRetrieval) == 0) {
                item.setChannelPacks(itemAfterPackagesRetrieval.getChannelPacks());
                item.setUpdated(true);
                itemAfterPackagesRetrieval = item;
                break;
            }
        }

        RecyclerViewAdapter adapter = (RecyclerViewAdapter) buyChannelsList.getAdapter();
        if (adapter != null)
            adapter.updateItem(itemAfterPackagesRetrieval);
    }

    private BuyChannelsItem translateItem(PackCategory packCategory,
                                          List<Package> channelPacks) {

        BuyChannelsItem buyChannelsItem = new BuyChannelsItem();
        buyChannelsItem.setItemId(packCategory.getId());
        buyChannelsItem.setItemTitle(packCategory.getTitle());
        buyChannelsItem.setItemImageUrl(null);
        // The order arrives as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        buyChannelsItem.setItemOrder(Integer.parseInt(packCategory.getOrder()));
        buyChannelsItem.setChannelPacks(channelPacks);

        return buyChannelsItem;
    }

    private void getPacksForCategories(PackCategory category) {
        // A null category starts no request.
        if (category != null) {
            new GetBuyChannelsPacksTask(
                    tvNetVoz.getService(), this, this, splunkParams, category)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void refreshAllListsUponSubscription(String packId,
                                                 String packSubscriptionStatus) {

        // Every pack with the given id is updated in every category, so a pack listed under
        // several categories changes everywhere. A null id matches nothing, and the adapter is
        // still fully refreshed afterwards.
        for (BuyChannelsItem category : data) {
            for (Package pack : category.getChannelPacks()) {
                if (packId != null && packId.equals(pack.getId()))
                    pack.setSubscribed(packSubscriptionStatus);
            }
        }
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) buyChannelsList.getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
