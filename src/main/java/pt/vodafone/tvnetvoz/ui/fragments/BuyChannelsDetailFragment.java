package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.answers.PurchaseEvent;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.interfaces.IBuyChannelsSubscriptionListener;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.PackageDetail;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BuyChannelsDetailTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BuyChannelsSubscriptionTask;
import pt.vodafone.tvnetvoz.ui.activities.BuyChannelsActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

/**
 * {@link CustomFragment} class, for visualizing and operating BuyChannels details.
 *
 */
public class BuyChannelsDetailFragment extends CustomFragment
        implements IBaseTaskFinishedListener<ManageResultJson, Object>, View.OnClickListener {

    // BuyChannelsDetailFragment constants.
    public static final String TAG = "BuyChannelsDetail";
    public static final String BUY_CHANNELS_SUBSCRIPTION = "buy_channels_subscription"; // argument key of the subscription listener

    // Package state.
    public String packageId;
    public String packageName;
    public float packagePrice;
    public boolean isSubscribed = false;

    // View objects.
    public View mainView;
    public TextView buyChannelsPanelStatus;
    public TextView buyChannelsPanelTitle;
    public View buyChannelsPanelContent;
    public TextView buyChannelsPanelDescription;
    public View buyChannelsPanelSeparator;
    public LinearLayout subscriptionOptions;
    public LinearLayout buyChannelsConfirmPanel;
    public TextView buyChannelsConfirmPanelTitle;
    public TextView buyChannelsConfirmPanelPackName;
    public TextView buyChannelsConfirmPrice;
    public View buyChannelsPanelClose;
    public LinearLayout buyChannelsConfirmNo;
    public LinearLayout buyChannelsConfirmYes;
    public ProgressBar progress;

    // Extra objects.
    public FragmentActivity activity;
    public Bundle splunkParams;
    public IBuyChannelsSubscriptionListener onSubscriptionListener;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String getBuyChannelsPanelTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        mainView = inflater.inflate(R.layout.fragment_buy_channels_detail, container, false);

        // Initialize members.
        activity = getActivity();

        // Find all views.
        findViews();
        // Set view listeners.
        setListeners();

        if (getArguments() != null) {
            // The package id is read from the "PACKAGE_ID" argument key.
            packageId = getArguments().getString("PACKAGE_ID");
            onSubscriptionListener = (IBuyChannelsSubscriptionListener) getArguments().getSerializable(BUY_CHANNELS_SUBSCRIPTION);
        }

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The detail request starts only when a package id was passed in. Old option rows are
        // cleared first so a reload does not stack them.
        if (!packageId.isEmpty()) {
            prepareViews();
            // This bundle is kept because the subscription request reuses it.
            splunkParams = ((BaseActivity) activity).requestDataBundle("");
            // The detail load runs on the thread pool, so it does not queue behind serial
            // AsyncTasks.
            new BuyChannelsDetailTask(((TvNetVoz) activity.getApplication()).getService(), this,
                    (BaseActivity) activity, splunkParams, packageId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public boolean extraSpacing() {
        return false;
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
    public View getMainView() {
        return mainView;
    }

    // Block of AsyncTask Callback methods.

    /**
     * Callback method invoked by an AsyncTask to indicate that an Async operation has finished and
     * data has been retrieved successfully (no exceptions thrown).
     *
     * @param resultManager TVNetVoz framework operation result manager.
     * @param data          operation asynchronous data object.
     */
    @Override
    public void onTaskFinished(final ManageResultJson resultManager, final Object data) {
        // Results that arrive after the fragment is no longer visible are ignored. The result type
        // selects the handler, and any other type only hides the progress bar.
        if (isVisible()) {
            Utils.toggleViewVisibility(progress, View.GONE);
            if (data instanceof PackageDetail)
                onBuyChannelPackDetailFinished(resultManager, (PackageDetail) data);
            else if (data instanceof MainModelJson)
                onBuyChannelsSubscriptionFinished(resultManager, (MainModelJson) data);
        }
    }

    /**
     * Callback method invoked by an AsyncTask to indicate that an Async operation has finished and
     * multiple data pieces have been retrieved successfully (no exceptions thrown).
     *
     * @param resultManager TVNetVoz framework operation result manager.
     * @param data1         operation asynchronous data object.
     * @param data2         operation asynchronous data object.
     */
    @Override
    public void onTaskFinished(ManageResultJson resultManager, Object data1, Object data2) {
        final String errorMessage = BuyChannelsDetailFragment.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    /**
     * Callback method invoked by an AsyncTask to indicate that an Async operation has finished and
     * errors have occurred retrieving data. Error specification must be indicated in the
     * result manager object.
     *
     * @param resultManager TVNetVoz framework operation result manager.
     */
    @Override
    public void onTaskFailed(final ManageResultJson resultManager) {
        // On failure the content is shown again and a message is displayed. A null result manager
        // passes a null message.
        if (isVisible()) {
            Utils.toggleViewVisibility(progress, View.GONE);
            Utils.toggleViewVisibility(buyChannelsPanelContent, View.VISIBLE);
            if (resultManager != null) {
                // The host activity must be a BuyChannelsActivity, or this cast throws
                // ClassCastException.
                ErrorUtils.showFailureMessage((BuyChannelsActivity) getActivity(), resultManager.getErrorMessage());
            } else {
                ErrorUtils.showFailureMessage((BuyChannelsActivity) getActivity(), null);
            }
        }
    }

    /**
     * Callback method invoked by an AsyncTask to indicate that an Async operation has finished and
     * errors have occurred retrieving data. Error specification must be indicated in the
     * result manager object.
     *
     * @param resultManager TVNetVoz framework operation result manager.
     */
    @Override
    public void onTaskFailed(ManageResultJson resultManager, Object dataObject) {
        onTaskFailed(resultManager);
    }

    /**
     * Callback method invoked by an AsyncTask to indicate that an Async operation has finished and
     * exceptions have been thrown during task execution.
     *
     * @param errorMessage exception message.
     */
    @Override
    public void onTaskFailedWithException(final String errorMessage) {
        if (isVisible()) {
            Utils.toggleViewVisibility(progress, View.GONE);
            Utils.toggleViewVisibility(buyChannelsPanelContent, View.VISIBLE);
            ErrorUtils.showFailureMessage((BuyChannelsActivity) getActivity(), errorMessage);
        }
    }

    /**
     * Callback method invoked by an AsyncTask to indicate that an Async operation has finished and
     * exceptions have been thrown during task execution.
     *
     * @param errorMessage exception message.
     */
    @Override
    public void onTaskFailedWithException(String errorMessage, Object data) {
        onTaskFailedWithException(errorMessage);
    }
    // End block of AsyncTask Callback methods.

    // Block of on click methods.

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Only the four views wired in setListeners reach this method. Any other id throws.
        switch (v.getId()) {
            case R.id.ivBuyChannelsDetailClose:
                dismiss(false);
                break;
            case R.id.llBuyChannelsDetailConfirmationNo:
                onSubscriptionOptionConfirm(false);
                break;
            case R.id.llBuyChannelsDetailConfirmationYes:
                onSubscriptionOptionConfirm(true);
                break;
            case R.id.llBuyChannelsDetailSubscriptionOptions:
                onSubscriptionOptionSelected();
                break;
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }
    // End block of on click methods.

    // Block of utility methods.

    /**
     * Method that handles subscription option click, showing the confirmation panel.
     */
    private void onSubscriptionOptionSelected() {
        buyChannelsConfirmPanelTitle.setText(getString(R.string.buy_channels_confirm_subscription_label));
        // The confirmation title is always the subscribe label here, because this option row
        // exists only for packs that are not subscribed.
        Utils.toggleViewsVisibility(Arrays.asList(buyChannelsPanelDescription, buyChannelsPanelSeparator, subscriptionOptions), View.GONE);
        Utils.toggleViewVisibility(buyChannelsConfirmPanel, View.VISIBLE);
    }

    /**
     * Method that handles subscription option confirmation click.
     */
    private void onSubscriptionOptionConfirm(final boolean isOptionChosen) {
        if (isOptionChosen) {
            Utils.toggleViewVisibility(buyChannelsPanelContent, View.GONE);
            Utils.toggleViewVisibility(progress, View.VISIBLE);
            // Restoring the option list before the request means that if the request fails, the
            // content that onTaskFailed shows again opens on the options rather than on the
            // confirmation panel.
            if (!isSubscribed) {
                Utils.toggleViewsVisibility(Arrays.asList(buyChannelsPanelDescription, buyChannelsPanelSeparator,
                        subscriptionOptions), View.VISIBLE);
                Utils.toggleViewVisibility(buyChannelsConfirmPanel, View.GONE);
            }
            // The current subscription state is passed along, and the saved request bundle from
            // the detail load is reused. execute() runs on AsyncTask's serial executor, unlike the
            // detail request.
            new BuyChannelsSubscriptionTask(((TvNetVoz) activity.getApplication()).getService(), this,
                    (BaseActivity) activity, splunkParams, packageId, isSubscribed).execute();
        } else {
            // A subscribed pack only ever shows the confirmation panel, so No closes the fragment
            // instead of returning to the options.
            if (!isSubscribed) {
                Utils.toggleViewsVisibility(Arrays.asList(buyChannelsPanelDescription, buyChannelsPanelSeparator, subscriptionOptions), View.VISIBLE);
                Utils.toggleViewVisibility(buyChannelsConfirmPanel, View.GONE);
            } else {
                dismiss(false);
            }
        }
    }

    /**
     * Method to manage/show retrieved buy channels detail result.
     *
     * @param resultManager TVNetVoz framework operation result manager.
     * @param packageDetail retrieved <PackageDetail> data chunk.
     */
    private void onBuyChannelPackDetailFinished(final ManageResultJson resultManager, final PackageDetail packageDetail) {
        // Views are bound only for an OK status with package data. Otherwise the panel stays as it
        // was, with the progress bar already hidden.
        if (resultManager.isStatusOK()) {
            final pt.vodafone.tvnetvoz.model.Package pack = packageDetail.getPackageData();
            if (pack != null) {
                packageName = pack.getTitle();
                // The price must parse as a float, or this throws before any view is bound. For
                // example, "4.99" gives packagePrice 4.99f, while the raw string is what gets
                // displayed.
                packagePrice = Float.valueOf(pack.getPrice());
                bindBuyChannelsDetailTitle(pack.getTitle());
                bindBuyChannelsDetailDescription(pack.getDescription());
                bindBuyChannelsDetailOptions(pack.getTitle(), pack.getPrice(), pack.isSubscribed());
            }
        }
    }

    /**
     * Method that binds fragment title view with the provided string.
     *
     * @param title Title string retrieved to be displayed.
     */
    private void bindBuyChannelsDetailTitle(final String title) {
        if (buyChannelsPanelTitle != null) {
            if (isSubscribed)
                buyChannelsPanelStatus.setText(getString(R.string.buy_channels_cancel_subscription_label));
            else
                buyChannelsPanelStatus.setText(getString(R.string.epg_subscription_label));
            buyChannelsPanelTitle.setText(title);
        } else {
            final String message = BuyChannelsDetailFragment.class.getSimpleName() + "::Attempt to use an Invalid Pack Title.";
        }
    }

    /**
     * Method that binds fragment description view with the provided string.
     *
     * @param description Description string retrieved to be displayed.
     */
    private void bindBuyChannelsDetailDescription(final String description) {
        if (buyChannelsPanelDescription != null) {
            buyChannelsPanelDescription.setText(description);
        } else {
            final String message = BuyChannelsDetailFragment.class.getSimpleName() + "::Attempt to use an Invalid Pack Description.";
        }
    }

    /**
     * Method that binds fragment subscription options view with the provided string and creates
     * a new view to be added to the layout.
     *
     * @param price Price string retrieved to be displayed.
     */
    private void bindBuyChannelsDetailOptions(final String name, final String price, final boolean subscribed) {
        final FragmentActivity context = getActivity();
        // Options are built only with a name, a price and an attached activity, because
        // getActivity() returns null once the fragment is detached.
        if (name != null && price != null && context != null) {
            // The row is inflated against the container so it receives that container's layout
            // params, then added explicitly because attachToRoot is false.
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Create a new subscription option.
            final LinearLayout option = (LinearLayout) inflater.inflate(R.layout.buy_channels_subscription_option, subscriptionOptions, false);
            // Add it to the parent view.
            subscriptionOptions.addView(option);
            // Find the option name and price views.
            final TextView optionName = (TextView) option.findViewById(R.id.tvBuyChannelsDetailSubscribeOptionName);
            final TextView optionPrice = (TextView) option.findViewById(R.id.tvBuyChannelsDetailSubscribeOptionPrice);

            buyChannelsConfirmPanelPackName.setText(name);
            // The text is built as currency label, then the raw price string, then the per-month
            // label.
            final String decoratedText = getString(R.string.global_euro_symbol_label) + price + getString(R.string.global_per_month_label);
            buyChannelsConfirmPrice.setText(decoratedText);
            // This is the spoken accessibility text, with the price formatted into the resource
            // string.
            final String contentPriceDescription = getString(R.string.ac_buy_channels_item_subscription_price_description, price);
            buyChannelsConfirmPrice.setContentDescription(contentPriceDescription);

            // The server value is stored here and drives later behaviour: it decides whether Yes
            // subscribes or cancels, and whether No returns to the options or dismisses.
            isSubscribed = subscribed;

            if (!subscribed) {
                optionName.setText(name);
                optionPrice.setText(getString(R.string.global_euro_symbol_label) + price + getString(R.string.global_per_month_label));
                buyChannelsConfirmPanelTitle.setText(getString(R.string.buy_channels_confirm_subscription_label));
            } else {
                buyChannelsConfirmPanelTitle.setText(getString(R.string.buy_channels_cancel_subscription_label));
                // An already subscribed pack gets no name or price row. The cancel confirmation is
                // shown at once, and the description stays visible.
                Utils.toggleViewsVisibility(Arrays.asList(buyChannelsPanelSeparator, subscriptionOptions), View.GONE);
                Utils.toggleViewVisibility(buyChannelsConfirmPanel, View.VISIBLE);
            }
        } else {
            final String message = BuyChannelsDetailFragment.class.getSimpleName() + "::Attempt to use an Invalid Pack Price.";
        }
    }

    /**
     * Method to manage/show retrieved buy channels subscription result.
     *
     * @param resultManager  TVNetVoz framework operation result manager.
     * @param subscriptionsJson retrieved <MainModelJson> data chunk, with subscription result details.
     */
    private void onBuyChannelsSubscriptionFinished(final ManageResultJson resultManager, final MainModelJson subscriptionsJson) {
        if (resultManager.isStatusOK()) {
            // The listener receives the state after the request, the opposite of isSubscribed as
            // it was when the request was sent. The listener comes from the arguments as a
            // Serializable, so its implementation must be serializable.
            onSubscriptionListener.onPackSubscribed(!isSubscribed);
            // A purchase event is logged only for a new subscription, never when an existing one
            // is cancelled.
            if (!isSubscribed) {
                final PurchaseEvent purchaseEvent = new PurchaseEvent();
                // The float is widened to double before conversion, so 4.99f is logged as
                // 4.989999771118164 rather than 4.99.
                purchaseEvent.putItemPrice(BigDecimal.valueOf(packagePrice));
                // The string resource must hold a valid ISO 4217 currency code, or
                // Currency.getInstance throws IllegalArgumentException.
                purchaseEvent.putCurrency(Currency.getInstance(getString(R.string.global_fabric_eur_currency_label)));
                purchaseEvent.putItemName(packageName);
                purchaseEvent.putItemType(getString(R.string.global_fabric_channel_label));
                purchaseEvent.putItemId(packageId);
                // This is always true here, since the event is built only inside the status-OK
                // branch.
                purchaseEvent.putSuccess(resultManager.isStatusOK());
                purchaseEvent.putCustomAttribute(getString(R.string.global_fabric_user_label),
                        getString(R.string.global_fabric_tv_vodafone_label));
                ExternalLoggingUtils.logCrashlyticsEvent(purchaseEvent);
            }
            dismiss(false);
        }
    }

    /**
     * Method used to find all relevant views from the layout.
     */
    private void findViews() {
        buyChannelsPanelStatus = (TextView) mainView.findViewById(R.id.tvBuyChannelsDetailStatus);
        buyChannelsPanelTitle = (TextView) mainView.findViewById(R.id.tvBuyChannelsDetailTitle);
        buyChannelsPanelClose = mainView.findViewById(R.id.ivBuyChannelsDetailClose);
        buyChannelsPanelDescription = (TextView) mainView.findViewById(R.id.tvBuyChannelsDetailDescription);
        buyChannelsPanelContent = mainView.findViewById(R.id.llBuyChannelsDetailContent);
        buyChannelsPanelSeparator = mainView.findViewById(R.id.buyChannelsDetailSeparator);
        subscriptionOptions = (LinearLayout) mainView.findViewById(R.id.llBuyChannelsDetailSubscriptionOptions);
        buyChannelsConfirmPanel = (LinearLayout) mainView.findViewById(R.id.llBuyChannelsDetailConfirmation);
        buyChannelsConfirmPanelTitle = (TextView) mainView.findViewById(R.id.tvBuyChannelsDetailConfirmationTitle);
        buyChannelsConfirmPanelPackName = (TextView) mainView.findViewById(R.id.tvBuyChannelsDetailConfirmationPackName);
        buyChannelsConfirmPrice = (TextView) mainView.findViewById(R.id.tvBuyChannelsDetailConfirmationPrice);
        buyChannelsConfirmYes = (LinearLayout) mainView.findViewById(R.id.llBuyChannelsDetailConfirmationYes);
        buyChannelsConfirmNo = (LinearLayout) mainView.findViewById(R.id.llBuyChannelsDetailConfirmationNo);
        progress = (ProgressBar) mainView.findViewById(R.id.pbBuyChannelsDetailProgress);
    }

    /**
     * Method used to attach listeners to all relevant views.
     */
    private void setListeners() {
        // This must run after findViews. The whole options container acts as a single click
        // target.
        for (View clickableView : Arrays.asList(buyChannelsPanelClose, buyChannelsConfirmYes,
                buyChannelsConfirmNo, subscriptionOptions))
            clickableView.setOnClickListener(this);
    }

    /**
     * Method that resets all relevant views for a new data retrieval.
     */
    private void prepareViews() {
        // Removing earlier rows keeps exactly one option row per loaded pack.
        if (subscriptionOptions != null)
            subscriptionOptions.removeAllViews();
    }

    // End block of utility methods.
}
