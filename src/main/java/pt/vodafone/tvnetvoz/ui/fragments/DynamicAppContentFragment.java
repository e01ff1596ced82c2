/*
 * Shows one video item of a dynamic app. It loads the item's detail and its saved bookmark in two
 * parallel background tasks, and colours the screen from the launch arguments. A subscribed
 * package with an asset id plays the video, locally or on a cast device; otherwise a thumbnail and
 * a subscription panel let the user buy the package. Task results come back through onTaskFinished
 * and are routed by data type, and a successful purchase marks the package subscribed and starts
 * playback. A repeating timer and the exit paths write bookmarks, while an inner orientation
 * listener shares fullscreen flags with the fullscreen button and back handlers.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.zalnotix.voplayer.utilities.VOPlayerCustomizationHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;

import org.json.JSONObject;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsSubcriptionListener;
import pt.vodafone.tvnetvoz.base.interfaces.IPlayerTouchListener;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.vod.VODPlayer;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBookmark;
import pt.vodafone.tvnetvoz.model.DynamicAppsBookmarks;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetail;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetailData;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetailSubscriberGroups;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BuyChannelsSubscriptionTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetDynamicAppsVodDetailTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.ReadDynamicAppsBookmarksTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.WriteDynamicAppsBookmarkTask;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

/**
 * The fragment registers itself as click, touch, player-completion, player-gesture and
 * cast-connection listener, and as result listener of the detail, bookmark-read and purchase
 * tasks. Most behaviour therefore enters through the overridden callbacks below and is routed by
 * view id or by the type of the result object.
 */
public class DynamicAppContentFragment extends CustomFragment implements IBaseTaskFinishedListener<ManageResultJson, Object>, View.OnClickListener, VODPlayer.OnPlayerCompletionListener, View.OnTouchListener,
        IPlayerTouchListener, BaseActivity.ICastApplicationConnectionListener {

    public View mainView;
    public BaseActivity castParent;
    public pt.vodafone.tvnetvoz.model.Package packageDetail;
    public VODPlayer player;
    public boolean onBackPressedFlag = false;
    public Bundle splunkParams;
    public DynamicAppsVodDetail detail;
    public int appId;
    public DynamicAppsBlockItemData itemData;
    public String assetId;
    public int barTextColor;
    public int barBackgroundColor;
    public int textColor;
    public int backgroundColor;
    public ObjectAnimator subscribeAnimUp;
    public ObjectAnimator subscribeAnimDown;
    /**
     * Half-width in degrees of the two landscape windows used by OrientationChangeListener; with
     * 30, angles from 60 to 120 count as one side and 240 to 300 as the other.
     */
    public static final int THRESHOLD = 30;
    /**
     * True while the video holder fills the screen; goToFullscreen sets it and exitFullscreen
     * clears it.
     */
    public boolean isFullscreen = false;
    /**
     * While true, holding the device near 270 degrees enters fullscreen automatically; a user exit
     * clears it and processRemainingConditions sets it again.
     */
    public boolean fullscreenRotation = true;
    /**
     * When true, turning the device out of both landscape windows leaves fullscreen automatically;
     * the fullscreen button clears it so a manually chosen fullscreen survives holding the device
     * upright.
     */
    public boolean thumbnailRotation = true;
    /**
     * Marks a user-driven exit from fullscreen, which keeps checkPlayerFullscreenConditions true
     * afterwards so the orientation listener can re-arm the rotation flags.
     */
    public boolean backPressed = false;
    /**
     * True when fullscreen was entered from the 90-degree side; it is passed to the utility that
     * sets the fullscreen flags and orientation request.
     */
    public boolean inverted = false;
    /**
     * Params captured by configureUi; exitFullscreen reapplies this same object with a 50 dp top
     * margin to restore the inline player.
     */
    public RelativeLayout.LayoutParams videoHolderParams;
    public IDynamicAppsSubcriptionListener subscriptionListener;
    public boolean subscribePanelOpened;
    public OrientationEventListener listener;
    /**
     * Asset length in seconds, the detail's minutes times 60; it stays 0 until a numeric duration
     * is parsed, which keeps saveBookmark from writing.
     */
    public int totalDuration;
    /**
     * Resume position in milliseconds taken from the first stored bookmark.
     */
    public int bookmarkTime;
    /**
     * Set when a bookmark arrives before playback starts, so the player-started callback seeks to
     * bookmarkTime.
     */
    public boolean bookmarkChosen = false;
    /**
     * Repeating save timer built by startBookmarkTimer; it stays null when the configuration gives
     * no interval.
     */
    public CountDownTimer setBookmarkTimer;
    public int detailButtonTextColor;
    public int detailButtonBackgroundColor;
    public int detailButtonFocusTextColor;
    public int detailButtonFocusBackgroundColor;

    //file layouts
    public RelativeLayout contentArea;
    public LinearLayout contentInfo;
    public TextView description;
    public ViewGroup topMenuHolder;
    public TextView contentName;
    public TextView vodYear;
    public TextView vodDuration;
    public TextView vodCountry;
    public TextView vodGenre;
    public TextView vodCast;
    public TextView vodDirector;
    public TextView vodYearLabel;
    public TextView vodDurationLabel;
    public TextView vodCountryLabel;
    public TextView vodGenreLabel;
    public TextView vodCastLabel;
    public TextView vodDirectorLabel;
    public ViewGroup videoHolder;
    public ProgressBar progressBar;
    public LinearLayout subscriptionPanelOptions;
    public LinearLayout subscriptionPanelPacks;
    public LinearLayout subscriptionOptionNo;
    public LinearLayout subscriptionOptionYes;
    public View vodBottomBar;
    public View fullscreenBtn;
    public ImageView subsClose;
    public TextView headerInfo;
    public TextView headerMainInfo;
    public TextView subscriptionDeviceAvailabilityMessage;
    public TextView subscriptionMessage;
    public TextView subscriptionPanelPack;
    public TextView subscriptionPanelPrice;
    public TextView subscriptionPanelSubscriptionOptionYesText;
    public TextView subscriptionPanelSubscriptionOptionNoText;
    public View subscriptionPanel;
    public View horizontalSeparator;
    public View subscriptionPanelFirstSeparator;
    public View getSubscriptionPanelOptionSeparator;
    public View subscriptionOptionVerticalSeparator;
    public ViewGroup subscriptionOptions;
    public RelativeLayout playerTopBar;
    public View playerBack;
    public TextView subscriptionOptionPack;
    public TextView subscriptionOptionPrice;
    public TextView subscriptionOptionConfirmation;
    public View rewindButton;
    public View forwardButton;
    public ViewGroup topSubsHeader;

    public ImageView playButton;
    public ImageView backBtn;
    public ImageView thumbnail;
    public View playBtn;
    public ProgressBar playerSeekBar;

    public MediaRouteButton chromecastButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder layout provides two containers, and the content layout and the top menu are
        // inflated into them with attachment, so findViewById on mainView reaches all their views.
        mainView = inflater.inflate(R.layout.dynamic_apps_detail_content_holder, container, false);
        ViewGroup content = mainView.findViewById(R.id.llDynamicAppContentHolder);
        topMenuHolder = mainView.findViewById(R.id.llDynamicAppContentTopHeader);
        inflater.inflate(R.layout.fragment_dynamic_app_content, content);
        inflater.inflate(R.layout.top_menu_dynamic_apps_content_detail, topMenuHolder);

        castParent = (BaseActivity) getActivity();
        // Registered so onCastApplicationConnected can send the current item to the cast device;
        // onDestroyView removes the registration only if it still points here.
        castParent.getTvNetVoz().setCastApplicationConnectionListener(this);

        Utils.setGlobalFullscreenFlags(castParent.getWindow());

        // Order matters: views are bound before anything touches them, and arguments are read
        // before setupAppContentDetail and setSelectors use the colours and packageDetail.
        // setListeners also creates the orientation listener that onActivityCreated enables.
        bindDynamicAppContentViews();
        processArguments();
        setupAppContentDetail();
        setListeners();
        setSelectors();
        // A first timer runs before playback; the player-started callback builds a new one each
        // time playback begins.
        startBookmarkTimer();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // splunkParams is requested first because these tasks, and the later bookmark-write and
        // purchase tasks, receive it.
        splunkParams = castParent.requestDataBundle("");
        // Both requests need appId and itemData from processArguments; they run on the thread pool
        // in parallel and report back through onTaskFinished.
        new GetDynamicAppsVodDetailTask(castParent.getService(), this, castParent, splunkParams, appId, itemData.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ReadDynamicAppsBookmarksTask(castParent.getService(), this, castParent, splunkParams, itemData.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Sizes the video holder to 16:9 of the screen width before any detail arrives.
        configureUi();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sensor updates start only here; the listener object was created in setListeners, and
        // onPause and onDestroyView disable it.
        listener.enable();
    }

    @Override
    public boolean onBackPressed() {
        if (castParent != null) {
            castParent.onBackPressed();
        }
        return false;
    }

    /**
     * Does nothing while the player's fullscreen lock is on. Otherwise it leaves fullscreen,
     * marking the exit as user-driven so rotation does not re-enter it, or slides the subscription
     * panel away. It saves the bookmark while the player is still started, stops playback, and
     * sets onBackPressedFlag before dismissing so onPause skips its own reset and dismiss.
     */
    public void exitFragment() {
        if (!player.isFullScreenLocked()) {
            if (isFullscreen) {
                exitFullscreen(videoHolder);
                fullscreenRotation = false;
                backPressed = true;
            } else if (subscribePanelOpened) {
                subscribeAnimDown.start();
                subscribePanelOpened = false;
            }
            saveBookmark();
            if (player.isPlaying()) {
                player.stop();
            }
            onBackPressedFlag = true;
            resetIconColors();
            dismiss(false);
        }
    }

    @Override
    public void onPause() {

        if (player.isStarted()) {
            player.stop();
        }

        if (player.getSessionControl() != null) {
            player.getSessionControl().cancelTimer();
        }

        listener.disable();

        if (!onBackPressedFlag) {
            resetIconColors();
            dismiss(false);
        }

        saveBookmark();

        if (null != setBookmarkTimer) {
            cancelBookmarkTimer();
        }


        super.onPause();
    }

    @Override
    public void onDestroy() {
        // player is null only if the views were never bound; cleanPlayer follows stop so a started
        // player is halted before it is cleaned.
        if (player != null) {
            if (player.isStarted()) {
                player.stop();
            }
            player.cleanPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (listener != null) {
            listener.disable();
        }
        // The identity check leaves in place a cast listener that another screen registered after
        // this one.
        if (castParent.getTvNetVoz().getCastApplicationConnectionListener() == this) {
            castParent.getTvNetVoz().setCastApplicationConnectionListener(null);
        }
        Utils.clearGlobalFullscreenFlags(castParent.getWindow(), true);
        super.onDestroyView();
    }

    @Override
    public String getBuyChannelsPanelTitle() {
        return null;
    }

    @Override
    public View getMainView() {
        return mainView;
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
    public boolean extraSpacing() {
        return false;
    }

    @Override
    public boolean fadeBackground() {
        return false;
    }

    @Override
    public void onPlayerCompletion() {
        // Releases the player once the video reaches its end; onDestroy covers the case where
        // playback was stopped before the end.
        if (player != null) {
            player.release();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case 1:
                view.performClick();
                return false;
            case R.id.media_controller:
            case R.id.plDynamicAppContentPlayer:
                return onPlayerTouch(motionEvent);
            case R.id.ivDynamicAppContentPlay:
                Utils.transformIcon(castParent, R.drawable.ico_play, motionEvent, barTextColor, Color.WHITE);
                playButton.invalidate();
                return false;
            case R.id.ivDynamicAppSubsPanelHeaderClose:
                Utils.transformIcon(castParent, R.drawable.ico_close, motionEvent, barBackgroundColor, barTextColor);
                subsClose.invalidate();
                return false;
            case R.id.ivDynamicAppContentDetailBack:
                Utils.transformIcon(castParent, R.drawable.ico_arrow_left, motionEvent, barBackgroundColor, barTextColor);
                backBtn.invalidate();
                return false;
            case R.id.vod_play_btn:
                return false;
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vod_back:
                onBackPressed();
                return;
            case R.id.ivDynamicAppContentPlay:
                onAppContentPlay();
                return;
            case R.id.ivDynamicAppSubsPanelHeaderClose:
                onSubPanelHeaderClose();
                return;
            case R.id.ivDynamicAppContentDetailBack:
                onAppContentDetailBack();
                return;
            case R.id.plDynamicAppContentPlayer:
                onPlayerBack();
                return;
            case R.id.llDynamicAppSubsPanelSubscriptionOptionNo:
                hideSubscriptionOption();
                return;
            case R.id.llDynamicAppSubsPanelSubscriptionOptionYes:
                onExecuteSubscription();
                return;
            case R.id.rewind_live:
                rewindTenSeconds(false);
                return;
            case R.id.forward_live:
                forwardTenSeconds(false);
                return;
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object data) {
        // Results are dropped once the activity is gone or finishing. The runtime type of data
        // picks the handler: DynamicAppsVodDetail for the detail, DynamicAppsBookmarks for the
        // bookmark read and MainModelJson for the purchase; any other type only builds a log
        // message.
        if (castParent == null || castParent.isFinishing()) return;

        if (data instanceof DynamicAppsVodDetail) {
            onGetDynamicAppsVODDetailFinished(result, (DynamicAppsVodDetail) data);
        } else if (data instanceof DynamicAppsBookmarks) {
            onReadDynamicAppsBookmarksTaskFinished(result, (DynamicAppsBookmarks) data);
        } else if (data instanceof MainModelJson) {
            onBuyChannelsSubscriptionFinished(result, (MainModelJson) data);
        } else {
            String logMsg = DynamicAppContentFragment.class.getSimpleName() + "::Invalid call to onTaskFinished().";
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object data, Object extra) {

        String logMsg = DynamicAppContentFragment.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFailed(ManageResultJson result) {
        // Shows the result's error message, or the default error text when there is none, as a red
        // failure notice; nothing happens once the fragment is no longer added.
        BaseActivity activity = castParent;

        if (activity != null && isAdded()) {
            if (result != null && result.getErrorMessage() != null) {
                ErrorUtils.showDynamicAppsFailureMessage(activity, result.getErrorMessage(), ContextCompat.getColor(activity, R.color.vod_red));
            } else {
                ErrorUtils.showDynamicAppsFailureMessage(activity, getString(R.string.global_default_error_msg), ContextCompat.getColor(activity, R.color.vod_red));
            }
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson result, Object data) {
        // Besides the error notice, a MainModelJson data object marks a failed purchase, and
        // onSubscriptionFailed restores the panel. The purchase event with success false is logged
        // on every call that passes the added check, whatever data is, and it reads packageDetail,
        // so packageDetail must be set.
        BaseActivity activity = castParent;

        if (activity != null && isAdded()) {
            if (result != null && result.getErrorMessage() != null) {
                ErrorUtils.showDynamicAppsFailureMessage(activity, result.getErrorMessage(), ContextCompat.getColor(activity, R.color.vod_red));
            } else {
                ErrorUtils.showDynamicAppsFailureMessage(activity, getString(R.string.global_default_error_msg), ContextCompat.getColor(activity, R.color.vod_red));
            }

            if (data instanceof MainModelJson) {
                onSubscriptionFailed();
            }

            //logging for failed subscriptions
            PurchaseEvent purchaseEvent = new PurchaseEvent();
            // The price string is parsed as a float, so a non-numeric price makes Float.valueOf
            // throw NumberFormatException, and the float is widened to double for
            // BigDecimal.valueOf. The currency resource must be an ISO 4217 code, or
            // Currency.getInstance throws IllegalArgumentException.
            purchaseEvent.putItemPrice(BigDecimal.valueOf(Float.valueOf(packageDetail.getPrice())));
            purchaseEvent.putCurrency(Currency.getInstance(getString(R.string.global_fabric_eur_currency_label)));
            purchaseEvent.putItemName(packageDetail.getTitle());
            purchaseEvent.putItemType(getString(R.string.global_fabric_svods_label));
            purchaseEvent.putItemId(packageDetail.getId());
            purchaseEvent.putSuccess(false);
            purchaseEvent.putCustomAttribute(getString(R.string.global_fabric_user_label), getString(R.string.global_fabric_tv_vodafone_label));

            ExternalLoggingUtils.logCrashlyticsEvent(purchaseEvent);
        }
    }

    @Override
    public void onTaskFailedWithException(String message) {
        // Shows the exception message as a red failure notice while the fragment is added.
        BaseActivity activity = castParent;

        if (activity != null && isAdded()) {
            ErrorUtils.showDynamicAppsFailureMessage(activity, message, ContextCompat.getColor(activity, R.color.vod_red));
        }
    }

    @Override
    public void onTaskFailedWithException(String message, Object data) {
        // Same notice as above, and the subscription panel is restored when the failed task
        // carried a MainModelJson.
        BaseActivity activity = castParent;

        if (activity != null && isAdded()) {
            ErrorUtils.showDynamicAppsFailureMessage(activity, message, ContextCompat.getColor(activity, R.color.vod_red));

            if (data instanceof MainModelJson) {
                onSubscriptionFailed();
            }
        }
    }

    @Override
    public void onPlayerDoubleClickedForward() {
        forwardTenSeconds(true);
    }

    @Override
    public void onPlayerDoubleClickedRewind() {
        rewindTenSeconds(true);
    }

    public void pausePlayer() {
        // Pauses only a player that exists and is playing; in every other state nothing happens.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void onAppContentPlay() {
        // Opens the subscription panel only for a package that is not subscribed. The play and
        // back icons stay unclickable until onSubPanelHeaderClose or setupVideo makes them
        // clickable again. subscribeAnimUp is created by setupSubscriptionOptions once the detail
        // has loaded.
        if (packageDetail != null && !packageDetail.isSubscribed()) {
            playButton.setClickable(false);
            backBtn.setClickable(false);
            Utils.toggleViewVisibility(subscriptionPanel, View.VISIBLE);
            subscribeAnimUp.start();
        }
    }

    private void onSubPanelHeaderClose() {
        // Closing the panel restores the icons' clickability, slides the panel down and returns it
        // from the confirmation step to the pack list.
        playButton.setClickable(true);
        backBtn.setClickable(true);
        subscribeAnimDown.start();
        subscribePanelOpened = false;
        hideSubscriptionOption();
    }

    private void onAppContentDetailBack() {
        // The bookmark is saved before the stop because saveBookmark writes only while the player
        // is started; onBackPressedFlag tells onPause that the dismiss has already happened.
        saveBookmark();

        if (player.isStarted()) {
            player.stop();
        }

        onBackPressedFlag = true;
        resetIconColors();
        dismiss(false);
        castParent.onBackPressed();
    }

    private void onPlayerBack() {
        // Leaves fullscreen only when player.isHide() is false and fullscreen is not locked. The
        // flags mark a user exit so the 270-degree rotation does not re-enter fullscreen at once.
        if (!player.isHide() && !player.isFullScreenLocked()) {
            fullscreenBtn.setSelected(false);
            exitFullscreen(videoHolder);
            fullscreenRotation = false;
            backPressed = true;
        }
    }

    private void rewindTenSeconds(boolean overlay) {
        // Seeks back from the current position in milliseconds, for example from 25000 to 15000,
        // and does nothing while fullscreen is locked. overlay is true only on the double-tap
        // path.
        if (!player.isFullScreenLocked()) {
            player.seekTo(player.getCurrentPosition() - 10000);
            if (overlay) {
                player.showOverlayRewind();
            }
        }
    }

    private void forwardTenSeconds(boolean overlay) {
        // Forward counterpart, for example from 25000 ms to 35000 ms; the overlay appears only on
        // the double-tap path.
        if (!player.isFullScreenLocked()) {
            player.seekTo(player.getCurrentPosition() + 10000);
            if (overlay) {
                player.showOverlayForward();
            }
        }
    }

    private boolean onPlayerTouch(MotionEvent motionEvent) {
        // Acts only on ACTION_UP. With a started player it flips the bottom controls, making them
        // visible when player.isHide() is true and gone otherwise, and returns false so the touch
        // continues. Before playback starts the lift is consumed by returning true. All other
        // actions pass through unconsumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            String logMsg = DynamicAppContentFragment.class.getSimpleName() + "::On Fling.";

            if (player != null && player.isStarted()) {
                Utils.toggleViewVisibility(vodBottomBar, player.isHide() ? View.VISIBLE : View.GONE);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    private void processArguments() {
        Bundle arguments;

        // Later code dereferences itemData and packageDetail, so the bundle must carry ITEM and
        // PACKAGE_DETAIL; a missing colour key reads as 0 through getInt.
        if ((arguments = getArguments()) != null) {
            appId = arguments.getInt("APP_ID");
            itemData = arguments.getParcelable("ITEM");
            packageDetail = arguments.getParcelable("PACKAGE_DETAIL");
            barBackgroundColor = arguments.getInt("DETAIL_BAR_BACKGROUND_COLOR");
            barTextColor = arguments.getInt("DETAIL_BAR_TEXT_COLOR");
            backgroundColor = arguments.getInt("DETAIL_BACKGROUND_COLOR");
            textColor = arguments.getInt("DETAIL_TEXT_COLOR");
            detailButtonTextColor = arguments.getInt("DETAIL_BUTTON_TEXT_COLOR");
            detailButtonBackgroundColor = arguments.getInt("DETAIL_BUTTON_BACKGROUND_COLOR");
            detailButtonFocusTextColor = arguments.getInt("DETAIL_BUTTON_FOCUS_TEXT_COLOR");
            detailButtonFocusBackgroundColor = arguments.getInt("DETAIL_BUTTON_FOCUS_BACKGROUND_COLOR");
            // The listener travels in the bundle as a Serializable and is told when a purchase
            // succeeds.
            subscriptionListener = (IDynamicAppsSubcriptionListener) arguments.getSerializable("SUBSCRIPTION_LISTENER");
        }
    }

    private void bindDynamicAppContentViews() {
        // Binds the view fields. The player is a view in this layout, and its controls are looked
        // up inside it, so those lookups must come after player is assigned.
        contentArea = mainView.findViewById(R.id.svDynamicAppContentHolder);
        headerMainInfo = mainView.findViewById(R.id.tvDynamicAppSubsPanelHeaderMainInfo);
        headerInfo = mainView.findViewById(R.id.tvDynamicAppSubsPanelHeaderInfo);
        videoHolder = mainView.findViewById(R.id.rlDynamicAppContentVideoHolder);
        player = mainView.findViewById(R.id.plDynamicAppContentPlayer);
        thumbnail = mainView.findViewById(R.id.ivDynamicAppContentThumbnail);
        playButton = mainView.findViewById(R.id.ivDynamicAppContentPlay);
        contentInfo = mainView.findViewById(R.id.llDynamicAppContentInfo);
        horizontalSeparator = mainView.findViewById(R.id.tvDynamicAppContentSeparator);
        description = mainView.findViewById(R.id.tvDynamicAppContentDescription);

        topMenuHolder = mainView.findViewById(R.id.llDynamicAppContentTopHeader);
        contentName = mainView.findViewById(R.id.tvDynamicAppContentTopMenuTitle);

        topSubsHeader = mainView.findViewById(R.id.rlDynamicAppSubsPanelHeader);
        subsClose = mainView.findViewById(R.id.ivDynamicAppSubsPanelHeaderClose);
        subscriptionPanel = mainView.findViewById(R.id.rlDynamicAppSubsPanelContainer);
        progressBar = mainView.findViewById(R.id.pbDynamicAppSubsProgress);

        subscriptionDeviceAvailabilityMessage = mainView.findViewById(R.id.tvDynamicAppSubsPanelDevicesAvailability);
        subscriptionMessage = mainView.findViewById(R.id.tvDynamicAppSubsPanelMessage);

        subscriptionPanelOptions = mainView.findViewById(R.id.llDynamicAppSubsPanelSubscriptionOptions);
        subscriptionPanelPacks = mainView.findViewById(R.id.llDynamicAppSubsPanelPackContainer);
        subscriptionOptions = mainView.findViewById(R.id.llDynamicAppSubsPanelPackOptions);

        subscriptionOptionConfirmation = mainView.findViewById(R.id.tvDynamicAppSubsPanelSubscriptionOptionsConfirmation);
        subscriptionOptionPack = mainView.findViewById(R.id.tvDynamicAppSubsPanelSubscriptionOptionPack);
        subscriptionOptionPrice = mainView.findViewById(R.id.tvDynamicAppSubsPanelSubscriptionOptionPrice);
        subscriptionOptionYes = mainView.findViewById(R.id.llDynamicAppSubsPanelSubscriptionOptionYes);
        subscriptionOptionNo = mainView.findViewById(R.id.llDynamicAppSubsPanelSubscriptionOptionNo);

        subscriptionPanelFirstSeparator = mainView.findViewById(R.id.lDynamicAppSubsPanelFirstSeparator);

        backBtn = mainView.findViewById(R.id.ivDynamicAppContentDetailBack);

        vodYear = mainView.findViewById(R.id.tvDynamicAppContentYear);
        vodDuration = mainView.findViewById(R.id.tvDynamicAppContentDuration);
        vodCountry = mainView.findViewById(R.id.tvDynamicAppContentCountry);
        vodGenre = mainView.findViewById(R.id.tvDynamicAppContentGenre);
        vodCast = mainView.findViewById(R.id.tvDynamicAppContentCast);
        vodDirector = mainView.findViewById(R.id.tvDynamicAppContentDirector);

        vodYearLabel = mainView.findViewById(R.id.tvDynamicAppContentYearLabel);
        vodDurationLabel = mainView.findViewById(R.id.tvDynamicAppContentDurationLabel);
        vodCountryLabel = mainView.findViewById(R.id.tvDynamicAppContentCountryLabel);
        vodGenreLabel = mainView.findViewById(R.id.tvDynamicAppContentGenreLabel);
        vodCastLabel = mainView.findViewById(R.id.tvDynamicAppContentCastLabel);
        vodDirectorLabel = mainView.findViewById(R.id.tvDynamicAppContentDirectorLabel);

        vodBottomBar = mainView.findViewById(R.id.media_controller);
        chromecastButton = mainView.findViewById(R.id.chromecastDynamicAppContent);

        playBtn = player.findViewById(R.id.vod_play_btn);
        fullscreenBtn = player.findViewById(R.id.video_fullscreen);
        playerTopBar = player.findViewById(R.id.vod_topbar);
        playerBack = player.findViewById(R.id.vod_back);
        playerSeekBar = (SeekBar) player.findViewById(R.id.vod_seeker);

        rewindButton = player.findViewById(R.id.rewind_live);
        forwardButton = player.findViewById(R.id.forward_live);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        // Clicks on the listed views go to onClick, but touch recolouring is attached only to the
        // back and close icons, the inner play control and the player.
        for (View view : Arrays.asList(playButton, subsClose, backBtn, player, subscriptionOptionYes, subscriptionOptionNo, rewindButton, forwardButton)) {
            view.setOnClickListener(this);

            if (view == backBtn || view == subsClose) {
                view.setOnTouchListener(this);
            }
        }

        playBtn.setOnTouchListener(this);

        player.setOnPlayerCompletionListener(this);
        player.setOnTouchListener(this);

        // On each start the bookmark timer is rebuilt, and a bookmark that arrived before playback
        // began is applied.
        player.setOnPlayerStartedListener(() -> {
            startBookmarkTimer();
            if (bookmarkChosen) {
                player.seekTo(bookmarkTime);
            }
        });

        player.setPlayerTouchListener(this);

        // Created here but enabled only in onActivityCreated; SENSOR_DELAY_UI sets the sensor
        // rate.
        listener = new OrientationChangeListener(castParent, SensorManager.SENSOR_DELAY_UI);

        // On an API error the player shows the given message, or a default toast when it is null,
        // then stops and passes true to changeProgressRingVisibility. A rooted-device report opens
        // the player failure options instead.
        player.setOnApiErrorListener(new VODPlayer.OnApiErrorListener() {
            @Override
            public void onApiError(String errorMessage, boolean hasFailedSession) {
                if (errorMessage == null) {
                    showToast();
                } else {
                    showToast(errorMessage);
                }
                player.stop();
                player.changeProgressRingVisibility(true);
            }

            @Override
            public void onDeviceRootedError(BaseContentActivity activity) {
                ErrorUtils.showVoPlayerFailureOptions(activity);
            }
        });

        // The player's built-in route button and the screen's cast button share the application's
        // route selector, and the screen button is always made visible.
        player.getMediaRouteButton().setRouteSelector(castParent.getTvNetVoz().getMediaRouteSelector());
        chromecastButton.setRouteSelector(castParent.getTvNetVoz().getMediaRouteSelector());
        Utils.toggleViewVisibility(chromecastButton, View.VISIBLE);
    }

    private void setSelectors() {
        // Builds selector backgrounds from the colours read in processArguments, so this must run
        // after it; the play controls use the bar background at 0.75 alpha from Utils.adjustAlpha.
        for (View view : Arrays.asList(playButton, playBtn)) {
            view.setBackground(Utils.makeSelector(R.color.black75alpha, Utils.adjustAlpha(barBackgroundColor, 0.75f), 0, 255));
        }

        fullscreenBtn.setBackground(Utils.makeBaseTransparentSelector(Utils.adjustAlpha(barBackgroundColor, 0.75f), 0, 255));

        for (View view : Arrays.asList(backBtn, subsClose)) {
            view.setBackground(Utils.makeBaseTransparentSelector(barTextColor, 0, 255));
        }

        playerBack.setBackground(Utils.makeSelector(barBackgroundColor, ContextCompat.getColor(castParent, R.color.half_grey_areas), 0, 255));

        Drawable progress = ContextCompat.getDrawable(castParent, R.drawable.dynamic_apps_scrubber_progress);
        playerSeekBar.setProgressDrawable(progress);

        // The player's own controls receive the bar text and background colours.
        player.configureUi(barTextColor, barBackgroundColor, barTextColor, barBackgroundColor, barTextColor, barBackgroundColor, barBackgroundColor, barTextColor);
    }

    private void startBookmarkTimer() {
        // Runs only when the configuration has a bookmark interval, given in seconds; for example
        // "30" becomes 30000 ms. Long.valueOf throws NumberFormatException on a non-numeric value.
        // Each call builds a new timer and overwrites the field.
        if (castParent.getTvNetVoz().getConfiguration() != null && castParent.getTvNetVoz().getConfiguration().getVodBookmarkInterval() != null) {
            long timer = Long.valueOf(castParent.getTvNetVoz().getConfiguration().getVodBookmarkInterval()) * 1000;

            // Saves the bookmark every interval and restarts itself
            setBookmarkTimer = new CountDownTimer(timer, timer) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    saveBookmark();
                    setBookmarkTimer.start();
                }
            };
            setBookmarkTimer.start();
        }
    }

    private void cancelBookmarkTimer() {
        // Does nothing when no timer was built.
        String logMsg = DynamicAppContentFragment.class.getSimpleName() + "::Cancel Bookmarking.";
        if (null != setBookmarkTimer) {
            setBookmarkTimer.cancel();
        }
    }

    private void setupSubscriptionColors() {
        // Colours the subscription panel: header text uses the bar text colour, messages and
        // option texts use textColor, separators get the background colour, and the pack, price
        // and yes/no labels get a two-state colour from the button colours. It reads fields
        // assigned in bindSubscriptionPackOptionViews, which is why setupSubscriptionPackOption
        // calls it last.
        subscriptionPanel.setBackgroundColor(backgroundColor);

        for (TextView textView : Arrays.asList(headerMainInfo, headerInfo)) {
            textView.setTextColor(barTextColor);
        }
        for (TextView textView : Arrays.asList(subscriptionDeviceAvailabilityMessage, subscriptionMessage, subscriptionOptionConfirmation, subscriptionOptionPack, subscriptionOptionPrice)) {
            textView.setTextColor(textColor);
        }
        for (View view : Arrays.asList(subscriptionPanelFirstSeparator, getSubscriptionPanelOptionSeparator, subscriptionOptionVerticalSeparator)) {
            view.setBackgroundColor(backgroundColor);
        }
        for (TextView textView : Arrays.asList(subscriptionPanelPack, subscriptionPanelPrice, subscriptionPanelSubscriptionOptionYesText, subscriptionPanelSubscriptionOptionNoText)) {
            Utils.setColorStateForTextView(textView, detailButtonTextColor, detailButtonFocusTextColor);
        }
    }

    private void setupAppContentDetail() {
        // Applies the argument colours to the detail screen and hands the player the service and
        // this fragment; it must follow processArguments because it reads the colours and
        // packageDetail.
        setIconColors();
        setPlaceholder();

        // SRC_IN keeps only the spinner's shape and fills it with the text colour.
        progressBar.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        contentArea.setBackgroundColor(backgroundColor);

        View headerContainer = mainView.findViewById(R.id.rlDynamicAppContentTopContainer);
        for (View view : Arrays.asList(headerContainer, topMenuHolder, topSubsHeader, playerTopBar)) {
            view.setBackgroundColor(barBackgroundColor);
        }

        horizontalSeparator.setBackgroundColor(textColor);

        contentName.setTextColor(barTextColor);
        for (TextView textView : Arrays.asList(vodYear, vodDuration, vodCountry, vodGenre, vodCast, vodDirector,
                vodYearLabel, vodDurationLabel, vodCountryLabel, vodGenreLabel, vodCastLabel, vodDirectorLabel, description)) {
            textView.setTextColor(textColor);
        }

        player.setService(castParent.getService());
        player.setFragment(this);
    }

    private void setIconColors() {
        // LightingColorFilter(0, color) multiplies each RGB channel by 0 and adds the colour, so
        // each icon becomes a flat shape in that colour with its alpha kept. The drawables are
        // fetched and dropped, so the tint matters only where it carries over to other instances
        // of the same resource; resetIconColors puts the same nine resources back to white.
        Drawable backBtnIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_arrow_left);
        backBtnIcon.setColorFilter(new LightingColorFilter(0, barTextColor));
        Drawable closeBtnIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_close);
        closeBtnIcon.setColorFilter(new LightingColorFilter(0, barTextColor));
        Drawable playBtnIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_play);
        playBtnIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable lockIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_shop);
        lockIcon.setColorFilter(new LightingColorFilter(0, barTextColor));
        Drawable phoneIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_device_phone_white);
        phoneIcon.setColorFilter(new LightingColorFilter(0, textColor));
        Drawable tabletIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_device_tablet_white);
        tabletIcon.setColorFilter(new LightingColorFilter(0, textColor));
        Drawable tvIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_device_tv_white);
        tvIcon.setColorFilter(new LightingColorFilter(0, textColor));
        Drawable pcIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_device_pc_white);
        pcIcon.setColorFilter(new LightingColorFilter(0, textColor));
        Drawable dynamicApps = ContextCompat.getDrawable(castParent, R.drawable.ico_dynamicapps);
        dynamicApps.setColorFilter(new LightingColorFilter(0, backgroundColor));
    }

    private void setPlaceholder() {
        // For a package the user does not own, the thumbnail first shows the centred dynamic apps
        // icon on a textColor rectangle; setupVideo later loads the detail thumbnail into the same
        // view.
        if (!packageDetail.isSubscribed()) {
            Utils.toggleViewVisibility(thumbnail, View.VISIBLE);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            thumbnail.setImageResource(R.drawable.ico_dynamicapps);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(textColor);
            thumbnail.setBackground(gradientDrawable);
        }
    }

    private void resetIconColors() {
        // Restores white on the icons setIconColors tinted; it runs on the exit paths just before
        // dismiss.
        Drawable backBtnIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_arrow_left);
        backBtnIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable closeBtnIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_close);
        closeBtnIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable playBtnIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_play);
        playBtnIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable lockIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_shop);
        lockIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable phoneIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_device_phone_white);
        phoneIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable tabletIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_device_tablet_white);
        tabletIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable tvIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_device_tv_white);
        tvIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable pcIcon = ContextCompat.getDrawable(castParent, R.drawable.ico_device_pc_white);
        pcIcon.setColorFilter(new LightingColorFilter(0, Color.WHITE));
        Drawable dynamicApps = ContextCompat.getDrawable(castParent, R.drawable.ico_dynamicapps);
        dynamicApps.setColorFilter(new LightingColorFilter(0, Color.WHITE));
    }

    private void configureUi() {
        videoHolderParams = (RelativeLayout.LayoutParams) videoHolder.getLayoutParams();

        // Integer arithmetic: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px after truncation.
        videoHolderParams.height = castParent.getTvNetVoz().getScreenWidth() * 9 / 16;
        videoHolder.setLayoutParams(videoHolderParams);
    }

    private void onGetDynamicAppsVODDetailFinished(ManageResultJson result, DynamicAppsVodDetail appsVodDetail) {
        // The detail is kept even when the fragment is not visible, since setupVideo and the
        // purchase path read it later; the screen is filled only while visible.
        if (result != null && result.isStatusOK() && appsVodDetail != null) {
            detail = appsVodDetail;

            if (isVisible() && appsVodDetail.getDynamicAppsVodDetailData() != null) {
                setupVodDetails(appsVodDetail.getDynamicAppsVodDetailData());
            }
        }
    }

    private void onBuyChannelsSubscriptionFinished(ManageResultJson result, MainModelJson response) {
        // Acts only on an OK result while visible. The package is marked subscribed locally with
        // the string "true", the host listener is told, the panel slides down and the purchase is
        // logged. setupVideo then takes the playing branch if an asset id is known.
        if (result != null && result.isStatusOK() && response != null && isVisible()) {
            if (subscriptionListener != null) {
                subscriptionListener.onDynamicAppSubscribed(true);
            }
            packageDetail.setSubscribed(Boolean.toString(true));
            subscribeAnimDown.start();

            //logging for successful subscriptions
            PurchaseEvent purchaseEvent = new PurchaseEvent();
            purchaseEvent.putItemPrice(BigDecimal.valueOf(Float.valueOf(packageDetail.getPrice())));
            purchaseEvent.putCurrency(Currency.getInstance(getString(R.string.global_fabric_eur_currency_label)));
            purchaseEvent.putItemName(packageDetail.getTitle());
            purchaseEvent.putItemType(getString(R.string.global_fabric_svods_label));
            purchaseEvent.putItemId(packageDetail.getId());
            purchaseEvent.putSuccess(result.isStatusOK());
            purchaseEvent.putCustomAttribute(getString(R.string.global_fabric_user_label), getString(R.string.global_fabric_tv_vodafone_label));

            ExternalLoggingUtils.logCrashlyticsEvent(purchaseEvent);

            setupVideo();
        }
    }

    private void onReadDynamicAppsBookmarksTaskFinished(ManageResultJson result, DynamicAppsBookmarks appsBookmarks) {
        // Bookmarks that arrive while the fragment is not visible are dropped.
        if (result != null && result.isStatusOK() && appsBookmarks != null && isVisible()) {
            processBookmarks(appsBookmarks);
        }
    }

    private void processBookmarks(DynamicAppsBookmarks appsBookmarks) {
        // Only the first bookmark is used, and a zero or negative time is ignored. The stored
        // value is in seconds, so 125 becomes 125000 ms. A started player seeks at once; otherwise
        // bookmarkChosen defers the seek to the player-started callback.
        if (null != appsBookmarks) {
            if (null != appsBookmarks.getBookmarks() && !appsBookmarks.getBookmarks().isEmpty()) {
                int timeInSeconds = ((DynamicAppsBookmark) appsBookmarks.getBookmarks().get(0)).getBookmarkTime();
                if (timeInSeconds > 0) {
                    bookmarkTime = timeInSeconds * 1000;
                    if (player.isStarted()) {
                        player.seekTo(bookmarkTime);
                    } else {
                        bookmarkChosen = true;
                    }
                }
            }
        }
    }

    private void goToFullscreen(ViewGroup view) {
        // Hides the header, the info, the description and the activity's banner, then stretches
        // the given holder to MATCH_PARENT. The fullscreen window flags and orientation request
        // come from the utility, which receives inverted. vod_back is looked up in the activity
        // and wired to onClick here, and the rewind and forward buttons appear.
        for (View views : Arrays.asList(topMenuHolder, contentInfo, description)) {
            if (views != null) {
                Utils.toggleViewVisibility(views, View.GONE);
            }
        }

        BaseActivity activity = castParent;

        RelativeLayout bannerHolder = activity.findViewById(R.id.rlDynamicAppBannerContainer);
        Utils.toggleViewVisibility(bannerHolder, View.GONE);

        RelativeLayout.LayoutParams paramsFull = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView backBtn = activity.findViewById(R.id.vod_back);
        backBtn.setOnClickListener(this);

        view.setLayoutParams(paramsFull);

        Utils.setGlobalFullscreenFlagsAndOrientationChangeRequest(activity, inverted);

        isFullscreen = true;

        player.setFullScreen(true);
        player.resetControls(true);

        Utils.toggleViewsVisibility(Arrays.asList(rewindButton, forwardButton), View.VISIBLE);
    }

    private void exitFullscreen(ViewGroup view) {
        // Reverses goToFullscreen: it restores the hidden views and the banner, forces portrait,
        // clears the window flags and reapplies videoHolderParams with a 50 dp top margin. It
        // leaves the rotation flags alone; its callers set fullscreenRotation, backPressed and
        // inverted.
        for (View views : Arrays.asList(topMenuHolder, contentInfo, description)) {
            if (views != null) {
                Utils.toggleViewVisibility(views, View.VISIBLE);
            }
        }

        BaseActivity activity = castParent;

        player.resetControls(false);

        Utils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Utils.clearGlobalFullscreenFlags(activity.getWindow(), false);

        videoHolderParams.topMargin = (int) Utils.convertDpToPixel(50f, activity);
        view.setLayoutParams(videoHolderParams);

        RelativeLayout bannerHolder = activity.findViewById(R.id.rlDynamicAppBannerContainer);
        Utils.toggleViewVisibility(bannerHolder, View.VISIBLE);

        isFullscreen = false;

        player.setFullScreen(false);

        Utils.toggleViewsVisibility(Arrays.asList(rewindButton, forwardButton), View.GONE);
    }

    //setup vod details
    public void setupVodDetails(DynamicAppsVodDetailData appsVodDetailData) {
        // Runs with freshly loaded detail. With no subscriber groups assetId stays unset and
        // setupVideo shows the thumbnail instead of playing. Labels go first because they set
        // totalDuration, and setupSubscriptionOptions creates the slide animators that the panel
        // methods use.
        player.resetControls(false);
        //Define video assetId
        if (appsVodDetailData.getDynamicAppsVodDetailSubscriberGroups() != null && !appsVodDetailData.getDynamicAppsVodDetailSubscriberGroups().isEmpty()) {
            assetId = ((DynamicAppsVodDetailSubscriberGroups) appsVodDetailData.getDynamicAppsVodDetailSubscriberGroups().get(0)).getAssetId();
        }

        setupDetailLabels(appsVodDetailData);
        setupSubscriptionOptions();
        setupVideo();
        initSubscriptionOptions();
    }

    private void setupDetailLabels(DynamicAppsVodDetailData appsVodDetailData) {
        // The duration label shows the raw minutes string plus " min" even when it did not parse.
        contentName.setText(appsVodDetailData.getName());

        vodYear.setText(String.valueOf(appsVodDetailData.getYear()));
        // total Asset duration in seconds
        try {
            // For example "95" minutes gives 5700 seconds; a non-numeric value is caught and
            // totalDuration keeps its previous value.
            int durationMinutes = Integer.parseInt(appsVodDetailData.getDurationMinutes()) * 60;
            totalDuration = durationMinutes;
        } catch (NumberFormatException e) {
            if (e.getMessage() != null) {
                String logMsg = DynamicAppContentFragment.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String logMsg = DynamicAppContentFragment.class.getSimpleName() + "::error! ";
            }
        }
        String durationText = appsVodDetailData.getDurationMinutes() + " min";
        vodDuration.setText(durationText);
        vodCountry.setText(appsVodDetailData.getCountry());
        vodGenre.setText(appsVodDetailData.getGenre());
        vodCast.setText(appsVodDetailData.getCast());
        vodDirector.setText(appsVodDetailData.getDirector());
        description.setText(appsVodDetailData.getDescription());
    }

    private void setupSubscriptionOptions() {
        Activity activity = castParent;

        // The 200 ms animators move the panel's y between its current height and 0.
        subscribeAnimUp = ObjectAnimator.ofFloat(subscriptionPanel, "y", subscriptionPanel.getHeight(), 0);
        subscribeAnimUp.setDuration(200L);
        subscribeAnimDown = ObjectAnimator.ofFloat(subscriptionPanel, "y", 0, subscriptionPanel.getHeight());
        subscribeAnimDown.setDuration(200L);

        // Runs onSubPanelHeaderClose, which leaves the panel closed on the pack list with the
        // icons clickable.
        subsClose.callOnClick();


        if (subscribePanelOpened) {
            subscribeAnimDown.start();
            subscribePanelOpened = false;
        }

        // The holder gets new params sized 16:9 from its measured width, for example 720 px wide
        // gives 405 px high. This local object shadows the field, so exitFullscreen still restores
        // the one from configureUi.
        int videoHolderHeight = videoHolder.getMeasuredWidth() * 9 / 16;
        RelativeLayout.LayoutParams videoHolderParams = new RelativeLayout.LayoutParams(videoHolder.getMeasuredWidth(), videoHolderHeight);
        videoHolderParams.topMargin = (int) Utils.convertDpToPixel(50f, activity);
        videoHolder.setLayoutParams(videoHolderParams);

        // The fullscreen button toggles manually. Entering clears inverted and thumbnailRotation,
        // so holding the device upright keeps this fullscreen. Leaving is refused while locked and
        // marks a user exit, so rotation does not re-enter at once.
        player.setFullscreenListener(view -> {
            if (!isFullscreen) {
                view.setSelected(true);
                inverted = false;
                goToFullscreen(videoHolder);
                thumbnailRotation = false;
            } else {
                if (!player.isFullScreenLocked()) {
                    view.setSelected(false);
                    exitFullscreen(videoHolder);
                    fullscreenRotation = false;
                    backPressed = true;
                }
            }
        });
    }

    private void setupVideo() {
        // Running playback is stopped and cleaned first, so a second call, such as after a
        // purchase, starts fresh.
        if (player.getPlayer() != null && player.isStarted()) {
            player.stop();
            player.cleanPlayer();
        }

        Utils.toggleViewVisibility(player, View.VISIBLE);

        // A subscribed package with an asset id configures the player from the item, the package
        // and the configuration. It then either sends the item to a connected cast device or plays
        // locally and logs a content view.
        if (packageDetail.isSubscribed() && assetId != null) {
            Utils.toggleViewVisibility(thumbnail, View.GONE);

            playButton.setClickable(true);
            backBtn.setClickable(true);

            player.setVodName(itemData.getTitle());
            player.setPackId(packageDetail.getId());
            player.setVideoId(assetId);
            player.setBitrate(castParent.getTvNetVoz().getConfiguration().getVaoSVodTypicalBitrateAndroid());
            player.setPlayAssetLink(castParent.getTvNetVoz().getConfiguration().getVaoSVodPlayAssetLink());
            player.setPlayerCustomizationOptions(VOPlayerCustomizationHelper.getRecommendedVodSettings());

            if (castParent.isCastConnected()) {
                playCast();
            } else {
                player.play();

                //log Video request info in Fabric
                ContentViewEvent contentViewEvent = new ContentViewEvent();
                contentViewEvent.putContentName(itemData.getTitle());
                contentViewEvent.putContentType(getString(R.string.global_fabric_svods_label));
                contentViewEvent.putContentId(itemData.getTitle() + ", " + getString(R.string.global_fabric_svods_label));
                // The logged year and genre come from detail, so this path needs the detail result
                // to have arrived.
                contentViewEvent.putCustomAttribute(getString(R.string.global_fabric_year_label), detail.getDynamicAppsVodDetailData().getYear());
                contentViewEvent.putCustomAttribute(getString(R.string.global_fabric_genre_label), detail.getDynamicAppsVodDetailData().getGenre());
                contentViewEvent.putCustomAttribute(getString(R.string.global_fabric_user_label), getString(R.string.global_fabric_tv_vodafone_label));

                ExternalLoggingUtils.logCrashlyticsEvent(contentViewEvent);
            }


        } else {
            // Unowned or asset-less items load the detail thumbnail with caching disabled and show
            // the play button, which opens the subscription panel.
            PicassoUtils.setImageWithPicasso(castParent, detail.getDynamicAppsVodDetailData().getThumbnailUrl(), android.R.color.transparent, thumbnail, NetworkPolicy.NO_CACHE, MemoryPolicy.NO_CACHE);

            Utils.toggleViewsVisibility(Arrays.asList(thumbnail, playButton), View.VISIBLE);
        }
    }

    private void initSubscriptionOptions() {
        // Rebuilds the option list, first removing earlier rows. No row is added while casting or
        // once the activity is finishing. Otherwise one 50 dp row is inflated, wired and coloured,
        // and the header and row show the package title and a price built from the currency label,
        // a space and the price string.
        Activity activity = castParent;

        int subscriptionOptionHeight = (int) Utils.convertDpToPixel(50f, activity);


        subscriptionOptions.removeAllViews();

        if (activity != null && !activity.isFinishing() && !castParent.isCastConnected()) {
            View subscriptionOption = LayoutInflater.from(activity).inflate(R.layout.subscription_option, subscriptionOptions, false);
            subscriptionOption.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, subscriptionOptionHeight));

            if (setupSubscriptionPackOption(subscriptionOption)) {
                headerInfo.setText(packageDetail.getTitle());
                subscriptionPanelPack.setText(packageDetail.getTitle());
                String totalPrice = getString(R.string.svods_currency_label) + " " + packageDetail.getPrice();
                subscriptionPanelPrice.setText(totalPrice);
                subscriptionOptions.addView(subscriptionOption);
            }
        }
    }

    private boolean setupSubscriptionPackOption(View subscriptionOption) {
        // Returns false only for a null row. The binding must come before setupSubscriptionColors,
        // which reads the fields it assigns.
        if (subscriptionOption != null) {
            bindSubscriptionPackOptionViews(subscriptionOption);
            setSubscriptionPackOptionListeners(subscriptionOption);
            setSubscriptionPackOptionSelectors(subscriptionOption);
            setupSubscriptionColors();
            return true;
        }
        String logMsg = DynamicAppContentFragment.class.getSimpleName() + "::Invalid Subscription Option found.";
        return false;
    }

    private void bindSubscriptionPackOptionViews(View optionWrapper) {
        // The pack name, price and option separator come from the inflated row; the vertical
        // separator and the yes/no texts are looked up in mainView.
        subscriptionPanelPack = optionWrapper.findViewById(R.id.tvDynamicAppSubscriptionVersion);
        subscriptionPanelPrice = optionWrapper.findViewById(R.id.tvDynamicAppSubscriptionPrice);

        getSubscriptionPanelOptionSeparator = optionWrapper.findViewById(R.id.tvDynamicAppSubsPanelOptionSeparator);
        subscriptionOptionVerticalSeparator = mainView.findViewById(R.id.tvDynamicAppSubsPanelSubscriptionOptionVerticalSeparator);

        subscriptionPanelSubscriptionOptionYesText = mainView.findViewById(R.id.llDynamicAppSubsPanelSubscriptionOptionYesText);
        subscriptionPanelSubscriptionOptionNoText = mainView.findViewById(R.id.llDynamicAppSubsPanelSubscriptionOptionNoText);
    }

    private void setSubscriptionPackOptionListeners(View optionWrapper) {
        // Tapping the row fills the confirmation step with the package title and the price
        // formatted by epg_subscription_value_label, then switches the panel to that step.
        optionWrapper.setOnClickListener(view -> {
            subscriptionOptionPack.setText(packageDetail.getTitle());

            String price = getString(R.string.epg_subscription_value_label, packageDetail.getPrice());

            subscriptionOptionPrice.setText(price);

            showSubscriptionOption();
        });
    }

    private void setSubscriptionPackOptionSelectors(View optionWrapper) {
        // The row and the yes/no buttons share one selector made from the button background and
        // focus colours.
        optionWrapper.setBackground(Utils.makeSelector(detailButtonBackgroundColor, detailButtonFocusBackgroundColor, 0, 255));
        subscriptionOptionNo.setBackground(Utils.makeSelector(detailButtonBackgroundColor, detailButtonFocusBackgroundColor, 0, 255));
        subscriptionOptionYes.setBackground(Utils.makeSelector(detailButtonBackgroundColor, detailButtonFocusBackgroundColor, 0, 255));
    }

    private void showSubscriptionOption() {
        // The panel has two states, the pack list with the warning text and the confirmation step
        // with the package description; this method and hideSubscriptionOption switch between
        // them.
        Utils.toggleViewsVisibility(Arrays.asList(subscriptionOptions, subscriptionPanelPacks), View.GONE);
        Utils.toggleViewVisibility(subscriptionPanelOptions, View.VISIBLE);
        subscriptionMessage.setText(packageDetail.getDescription());
    }

    private void hideSubscriptionOption() {
        // Returns to the pack list and restores the warning message; closing the panel and a
        // failed purchase both end here.
        Utils.toggleViewVisibility(subscriptionPanelOptions, View.GONE);
        subscriptionMessage.setText(R.string.svods_subscription_warning_msg);
        Utils.toggleViewsVisibility(Arrays.asList(subscriptionPanelPacks, subscriptionOptions), View.VISIBLE);
    }

    private void onExecuteSubscription() {
        // Starts the purchase for the package. The spinner shows while the message and panels
        // become INVISIBLE, which keeps their space. The outcome arrives in
        // onBuyChannelsSubscriptionFinished, or in onSubscriptionFailed through the failure
        // callbacks.
        Utils.toggleViewVisibility(progressBar, View.VISIBLE);
        Utils.toggleViewsVisibility(Arrays.asList(subscriptionMessage, subscriptionPanelPacks, subscriptionPanelOptions), View.INVISIBLE);

        new BuyChannelsSubscriptionTask(castParent.getTvNetVoz().getService(), this, castParent, splunkParams, packageDetail.getId(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onSubscriptionFailed() {
        // Undoes the loading state and returns the panel to the pack list.
        Utils.toggleViewVisibility(progressBar, View.INVISIBLE);
        Utils.toggleViewsVisibility(Arrays.asList(subscriptionMessage, subscriptionPanelPacks, subscriptionPanelOptions), View.VISIBLE);
        hideSubscriptionOption();
    }

    private void saveBookmark() {
        // Writes only for a subscribed package longer than 120 seconds while the player is
        // started, so a 2-minute asset (120 s) is never bookmarked and a 3-minute one (180 s) is.
        // The position is the seek bar progress divided by 1000, sent in whole seconds with the
        // watched flag, the total and the item id; the write task gets no result listener.
        if (packageDetail != null && packageDetail.isSubscribed() && totalDuration > 120) {
            if (player.isStarted()) {
                new WriteDynamicAppsBookmarkTask(castParent.getTvNetVoz().getService(), castParent, splunkParams, vodIsWatched(),
                        player.getSeekBar().getProgress() / 1000, totalDuration, itemData.getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    private boolean vodIsWatched() {
        // Counts the item as watched when under 300 seconds remain; a total of 5400 s with
        // progress 5200000 leaves 200 s, so true.
        int remainingSeconds = totalDuration - player.getSeekBar().getProgress() / 1000;
        return remainingSeconds < 300;
    }

    @Override
    public void onCastApplicationConnected() {
        // A newly connected cast session takes over the current item.
        playCast();
    }

    @Override
    public void onCastApplicationDisconnected() {
        // On disconnect the activity's cast teardown runs.
        castParent.castOnDestroy();
    }

    private void playCast() {
        // The start position is the local position in whole seconds, so 83500 ms becomes "83", or
        // 0 when no underlying player exists. The remaining CastObjectItem fields are filled with
        // empty strings, and after sending, the screen is left through onBackPressed.
        int position = player.getPlayer() != null ? player.getCurrentPosition() / 1000 : 0;
        String dynamicAppsLinkSS = castParent.getTvNetVoz().getConfiguration().getDynamicAppsLinkSS();
        CastObjectItem castItem = new CastObjectItem("svod", dynamicAppsLinkSS, assetId, "", packageDetail.getId(), "", "",
                "", "", String.valueOf(position), itemData.getThumbnailUrl(), itemData.getTitle(), "");
        castParent.sendCastMessage(castItem);
        onBackPressed();
    }

    @Override
    public void onCastMessageReceived(JSONObject message) {
        // Not used
    }

    /**
     * Inner, non-static class so it can read and change the fragment's player and fullscreen
     * flags.
     */
    public class OrientationChangeListener extends OrientationEventListener {

        public OrientationChangeListener(Activity activity, int rate) {
            super(activity, rate);
        }

        @Override
        public void onOrientationChanged(int angle) {
            // Acts only when VOD rotation is enabled, the angle is positive and the player has
            // started, so 0 and ORIENTATION_UNKNOWN (-1) are skipped. Angles 60 to 120 and 240 to
            // 300 are the two landscape windows; every other angle counts as the way back.
            if (castParent.getTvNetVoz().isVodRotationEnable()) {
                if (angle > 0) {
                    if (player.isStarted()) {
                        if (angle >= 60 && angle <= 120) {
                            processNinetyLimitersCondition(angle);
                        } else if (angle >= 240 && angle <= 300) {
                            processTwoHundredSeventyLimiterCondition(angle);
                        } else {
                            processRemainingConditions(angle);
                        }
                    }
                }
            }
        }

        private void processNinetyLimitersCondition(int angle) {
            // The check uses inverted, not isFullscreen, so turning from the 270 side to this side
            // calls goToFullscreen again with inverted set. With THRESHOLD 30 this range equals
            // the window the caller tested.
            if (angle >= (90 - THRESHOLD) && angle <= (90 + THRESHOLD)) {
                if (!inverted) {
                    fullscreenBtn.setSelected(true);
                    inverted = true;
                    goToFullscreen(videoHolder);
                    thumbnailRotation = true;
                }
            }
        }

        private void processTwoHundredSeventyLimiterCondition(int angle) {
            if (angle >= (270 - THRESHOLD) && angle <= (270 + THRESHOLD)) {
                // This side starts fullscreen only when it is not already on and
                // fullscreenRotation is set, so after a user exit it stays inactive until
                // processRemainingConditions sets fullscreenRotation again.
                if (fullscreenRotation && !isFullscreen) {
                    fullscreenBtn.setSelected(true);
                    inverted = false;
                    goToFullscreen(videoHolder);
                    thumbnailRotation = true;
                }
            }
        }

        private void processRemainingConditions(int angle) {
            // Outside both windows, a fullscreen that rotation started (thumbnailRotation) is left
            // and the flags are re-armed: fullscreenRotation becomes true, while inverted and
            // backPressed become false.
            if (checkPlayerFullscreenConditions()) {
                if (thumbnailRotation) {
                    backPressed = false;
                    fullscreenBtn.setSelected(false);
                    exitFullscreen(videoHolder);
                    fullscreenRotation = true;
                    inverted = false;
                }
            }

            if (checkPlayerFullscreenConditions()) {
                if (!thumbnailRotation && checkOrientationConditions(angle)) {
                    thumbnailRotation = true;
                }
            }
        }

        private boolean checkPlayerFullscreenConditions() {
            // True while fullscreen or after a user-driven exit, and false whenever the player
            // locks fullscreen.
            return (backPressed || isFullscreen) && !player.isFullScreenLocked();
        }

        private boolean checkOrientationConditions(int angle) {
            // True for either landscape window, 240 to 300 or 60 to 120, written with the literal
            // 30 instead of THRESHOLD.
            return (angle >= (270 - 30) && angle <= (270 + 30)) || (angle >= (90 - 30) && angle <= (90 + 30));
        }


    }

}
