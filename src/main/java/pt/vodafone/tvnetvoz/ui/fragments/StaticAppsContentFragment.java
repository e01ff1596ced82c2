/*
 * Shows the detail screen for one on-demand video passed in through the fragment arguments, colors
 * it from colors in those arguments, and plays the video in an embedded VODPlayer or hands it to a
 * cast device. onCreateView binds the views, reads the arguments, applies the colors and wires the
 * listeners, and it posts setUiData so that the labels, the panel animators and playback begin
 * after the first layout. When the player reports a missing subscription, a package-detail task
 * fetches the package and a slide-up panel offers it. A confirmed choice runs a subscription task,
 * and its result, routed through onTaskFinished, restarts playback. Fullscreen is driven by the
 * button, back actions and device rotation, which share several boolean flags, and the playback
 * position is written as a bookmark on a timer and on pause.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import org.json.JSONObject;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsSubcriptionListener;
import pt.vodafone.tvnetvoz.base.interfaces.IPlayerTouchListener;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.vod.VODPlayer;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetailData;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetailSubscriberGroups;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.PackageDetail;
import pt.vodafone.tvnetvoz.model.StaticAppsAssetInfo;
import pt.vodafone.tvnetvoz.model.StaticAppsVodDetails;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BuyChannelsDetailTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BuyChannelsSubscriptionTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.WriteStaticAppsBookmarkTask;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

public class StaticAppsContentFragment extends CustomFragment implements VODPlayer.OnPlayerCompletionListener,
        View.OnClickListener, View.OnTouchListener, IBaseTaskFinishedListener<ManageResultJson, Object>, IDynamicAppsSubcriptionListener, IPlayerTouchListener, BaseActivity.ICastApplicationConnectionListener {
    
    /**
     * Degrees on either side of 90 and 270 that the orientation listener treats as landscape. With
     * 30, readings from 60 to 120 count as near 90 and readings from 240 to 300 count as near 270.
     */
    public static final int THRESHOLD = 30;
    
    public View mainView;
    public BaseActivity castParent;
    public ImageView backBtn;
    public TextView contentName;
    public ViewGroup videoHolder;
    public LinearLayout contentInfo;
    public DynamicAppsBlockItemData itemData;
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
    public TextView description;
    public ImageView thumbnail;
    public ImageView playButton;
    public TextView headerMainInfo;
    public TextView headerInfo;
    /**
     * Created each time the player starts. Its onFinish saves a bookmark and starts it again, so
     * it repeats every interval until onPause cancels it.
     */
    public CountDownTimer setBookmarkTimer;

    public RelativeLayout.LayoutParams videoHolderParams;

    public View vodBottomBar;
    public ViewGroup topSubsHeader;
    public View subscriptionPanel;
    public View playBtn;
    public RelativeLayout playerTopBar;
    public ProgressBar progressBar;
    public ProgressBar playerSeekBar;
    public View fullscreenBtn;
    public View playerBack;
    public ImageView subsClose;
    public VODPlayer player;
    public RelativeLayout contentArea;
    public TextView subscriptionMessage;
    public TextView subscriptionDeviceAvailabilityMessage;
    public ObjectAnimator subscribeAnimUp;
    public ObjectAnimator subscribeAnimDown;
    public View rewindButton;
    public View forwardButton;
    public View horizontalSeparator;

    public IDynamicAppsSubcriptionListener subscriptionListener;
    /**
     * True from goToFullscreen until exitFullscreen. exitFragment and the orientation listener use
     * it to decide whether to leave fullscreen or the screen.
     */
    public boolean isFullscreen = false;
    /**
     * Cleared when the user leaves fullscreen by hand, so that the next reading near 270 does not
     * enter fullscreen again at once. It is set again when a portrait reading makes
     * processRemainingConditions exit.
     */
    public boolean fullscreenRotation = true;
    /**
     * Cleared when fullscreen is entered through the button, so that a portrait reading does not
     * drop straight back out. Rotation into fullscreen sets it to true.
     */
    public boolean thumbnailRotation = true;
    /**
     * Marks that fullscreen was left by a user action. checkPlayerFullscreenConditions accepts it
     * in place of isFullscreen, so the next portrait reading can re-arm fullscreenRotation.
     */
    public boolean backPressed = false;
    /**
     * True when fullscreen was entered from a reading near 90. It is passed to
     * Utils.setGlobalFullscreenFlagsAndOrientationChangeRequest and keeps the 90 branch from
     * firing twice.
     */
    public boolean inverted = false;
    public OrientationEventListener listener;

    public int subsButtonColor;
    public int backgroundColor;
    public int barTextColor;
    public int barBackgroundColor;
    public int textColor;

    public View getSubscriptionPanelOptionSeparator;
    public View subscriptionOptionVerticalSeparator;
    public TextView subscriptionPanelPack;
    public TextView subscriptionPanelPrice;
    public LinearLayout subscriptionPanelOptions;
    public LinearLayout subscriptionPanelPacks;
    public ViewGroup subscriptionOptions;
    public TextView subscriptionOptionConfirmation;
    public TextView subscriptionOptionPack;
    public TextView subscriptionOptionPrice;
    public LinearLayout subscriptionOptionYes;
    public LinearLayout subscriptionOptionNo;
    public TextView subscriptionPanelSubscriptionOptionYesText;
    public TextView subscriptionPanelSubscriptionOptionNoText;

    /**
     * True while the subscription panel is slid up. exitFragment closes the panel before it does
     * anything else.
     */
    public boolean subscribePanelOpened;

    public View subscriptionPanelFirstSeparator;

    public String appId;
    public String mediaroomId;
    public String packId;

    /**
     * Set by exitFragment after it has already dismissed the screen, so that onPause does not
     * reset the icons and dismiss a second time.
     */
    public boolean onBackPressedFlag = false;
    /**
     * Set by processBookmarks when a stored position above zero exists. The player-started
     * callback then seeks to bookmarkTime.
     */
    public boolean bookmarkChosen = false;
    public String assetId;
    /**
     * Derived from the episode bookmark, which is held in seconds and multiplied by 1000 in
     * processBookmarks.
     */
    public int bookmarkTime;    //In milliseconds
    /**
     * Length in seconds, taken from the minutes string times 60. It stays 0 if parsing fails, and
     * saveBookmark writes nothing unless it is above 120.
     */
    public int totalDuration;
    public StaticAppsVodDetails episode;
    /**
     * Null until the package-detail task succeeds. Until then onAppContentPlay does nothing, so
     * the panel cannot open without a package.
     */
    public pt.vodafone.tvnetvoz.model.Package packageDetail;
    public Bundle splunkParams;
    public MediaRouteButton chromecastButton;

    /**
     * Unwinds one layer per call and does nothing while the player's fullscreen is locked. An open
     * subscription panel is closed first. Otherwise fullscreen is left. Only from the plain detail
     * view does it save the bookmark, stop the player, restore the shared icon colors and dismiss.
     */
    public void exitFragment(){
        if(!player.isFullScreenLocked()) {
            if (subscribePanelOpened) {
                onSubPanelHeaderClose();
            } else {
                if (isFullscreen) {
                    exitFullscreen(videoHolder);
                    // Clearing fullscreenRotation stops the still-landscape device from entering
                    // fullscreen again. backPressed lets a later portrait reading re-arm it.
                    fullscreenRotation = false;
                    backPressed = true;
                } else {
                    saveBookmark();
                    player.stop();
                    // Must be set before dismiss so that the onPause that dismiss triggers skips
                    // its own resetIconColors and dismiss.
                    onBackPressedFlag = true;
                    resetIconColors();
                    dismiss(false);
                }
            }
        }
    }

    /**
     * Lets callers outside the fragment pause playback. It checks for a null player, which may be
     * missing before onCreateView has run.
     */
    public void pausePlayer(){
        if(player != null){
            if(player.isPlaying()){
                player.pause();
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters. Binding comes first because every later step
        // dereferences the bound views. Colors read in processArguments are used by
        // setupAppContentDetail and setSelectors. The setUiData posted during binding runs only
        // after this method returns, by which time itemData is set.
        mainView = inflater.inflate(R.layout.static_apps_content, container, false);
        castParent = (BaseActivity) getActivity();
        // This bundle is passed to every service task and to the bookmark writer.
        splunkParams = castParent.requestDataBundle("");

        Utils.setGlobalFullscreenFlags(castParent.getWindow());
        // Registering routes cast connect and disconnect callbacks to this screen. onDestroyView
        // removes the registration only if it still points here.
        castParent.getTvNetVoz().setCastApplicationConnectionListener(this);
        bindDynamicAppContentViews();
        processArguments();
        setupAppContentDetail();
        setListeners();
        setSelectors();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the view exists so that videoHolder's layout params can be read and resized
        // to 16:9.
        configureUi();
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is built in setListeners during onCreateView, so it exists by now. onPause
        // and onDestroyView disable it again.
        listener.enable();
    }

    @Override
    public View getMainView() {
        return mainView;
    }

    /**
     * Delegates the back press to the activity and returns false, so the fragment itself does not
     * report the event as consumed.
     */
    @Override
    public boolean onBackPressed() {
        if(castParent != null){
            castParent.onBackPressed();
        }

        return false;
    }

    /**
     * Pausing closes this screen. It pauses playback, cancels the player session timer and stops
     * orientation updates, dismisses unless exitFragment already did, writes a last bookmark and
     * stops the periodic bookmark timer.
     */
    @Override
    public void onPause() {
        if(player != null && player.isPlaying()){
            player.pause();
        }

        if(player != null && player.getSessionControl() != null){
            // Cancelled here because playback is paused and the screen is about to be dismissed.
            player.getSessionControl().cancelTimer();
        }

        listener.disable();

        // Any pause that did not come through exitFragment also dismisses the screen, so returning
        // to this screen requires opening it again.
        if(!onBackPressedFlag){
            resetIconColors();
            dismiss(false);
        }

        // Saved after the pause so that the seek bar progress reflects where playback stopped.
        saveBookmark();

        if (setBookmarkTimer != null) {
            cancelBookmarkTimer();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player only if it was actually started. An unstarted player is
        // left alone.
        if(player != null && (player.getPlayer() != null) && player.isStarted()){
            player.stop();
            player.cleanPlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        listener.disable();
        // Compares against this so that a listener registered later by another screen is not
        // cleared.
        if (castParent.getTvNetVoz().getCastApplicationConnectionListener() == this) {
            castParent.getTvNetVoz().setCastApplicationConnectionListener(null);
        }
        // Undoes the window flags set in onCreateView.
        Utils.clearGlobalFullscreenFlags(castParent.getWindow(), true);

        super.onDestroyView();
    }

    /**
     * On completion the player is rewound to 0 and paused, so the video stays loaded on its first
     * frame instead of closing the screen.
     */
    @Override
    public void onPlayerCompletion() {
        if(player != null && player.isPlaying()){
            player.seekTo(0);
            player.pause();
        }
    }

    /**
     * For back, play and close, the icon is recolored according to the touch event and false is
     * returned, so the normal click still follows. Touches on the player surfaces go to
     * onPlayerTouch. Any other view id throws, so a view newly given this listener needs its own
     * case here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case 1: {
                v.performClick();
                break;
            }
            case R.id.ivDynamicAppContentDetailBack: {
                Utils.transformIcon(castParent,R.drawable.ico_arrow_left, event, barBackgroundColor, barTextColor);
                backBtn.invalidate();
                break;
            }
            case R.id.ivStaticAppContentPlay: {
                Utils.transformIcon(castParent,R.drawable.ico_play, event, barTextColor, Color.WHITE);
                playButton.invalidate();
                break;
            }
            case R.id.ivStaticAppSubsPanelHeaderClose: {
                Utils.transformIcon(castParent,R.drawable.ico_close, event, barBackgroundColor, barTextColor);
                subsClose.invalidate();
                break;
            }
            case R.id.media_controller:
            case R.id.plStaticAppContentPlayer:
            case R.id.vod_play_btn: {
                return onPlayerTouch(event);
            }
            default: throw new UnsupportedOperationException("::Unsupported operation.");
        }

        return false;
    }

    /**
     * Dispatches clicks by view id. Any id not listed throws UnsupportedOperationException, so a
     * view that gets this listener must be added here. The vod_back button is only wired in
     * goToFullscreen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivStaticAppContentPlay: {onAppContentPlay();break;}
            case R.id.ivStaticAppSubsPanelHeaderClose: {onSubPanelHeaderClose();break;}
            case R.id.ivDynamicAppContentDetailBack: {onAppContentDetailBack();break;}
            case R.id.plStaticAppContentPlayer: {onPlayerBack();break;}
            case R.id.vod_back: {onBackPressed();break;}
            case R.id.llStaticAppSubsPanelSubscriptionOptionNo: {hideSubscriptionOption();break;}
            case R.id.llStaticAppSubsPanelSubscriptionOptionYes: {onExecuteSubscription(); break;}
            case R.id.rewind_live: rewindTenSeconds(false); break;
            case R.id.forward_live: forwardTenSeconds(false); break;
            default: throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    /**
     * Dispatches on the model type. PackageDetail comes from BuyChannelsDetailTask and
     * MainModelJson from BuyChannelsSubscriptionTask. Nothing runs once the activity is finishing,
     * which avoids touching views that are being torn down.
     */
    @Override
    public void onTaskFinished(ManageResultJson result, Object model) {
        if(castParent != null && !castParent.isFinishing()) {

            if(model instanceof PackageDetail) {
                // The result may be null here. onStaticAppsPackageDetailTaskFinished checks it
                // before use.
                onStaticAppsPackageDetailTaskFinished(result, (PackageDetail)model);
                
            } else if(model instanceof MainModelJson && result != null) {
                onBuyChannelsSubscriptionFinished(result, (MainModelJson)model);
            } else {
                final StringBuilder errorMsg = new StringBuilder();
                errorMsg.append(StaticAppsContentFragment.class.getSimpleName()).append("::Invalid call to onTaskFinished().");
            }
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object model, Object optArgs) {
        final StringBuilder errorMsg = new StringBuilder();
        errorMsg.append(StaticAppsContentFragment.class.getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    /**
     * Shows the task's own error text in red when present, and the default error string otherwise.
     */
    @Override
    public void onTaskFailed(ManageResultJson errorObj) {
        final Activity activity = castParent;
        if(activity != null){
            if(errorObj != null && errorObj.getErrorMessage() != null){
                ErrorUtils.showDynamicAppsFailureMessage(activity, errorObj.getErrorMessage(), ContextCompat.getColor(activity, R.color.vod_red));
            }else{
                ErrorUtils.showDynamicAppsFailureMessage(activity, getString(R.string.global_default_error_msg), ContextCompat.getColor(activity, R.color.vod_red));
            }
        }
    }

    /**
     * Shows the error like the one-argument variant. A failed subscription, seen by its
     * MainModelJson model, also puts the panel back. If a package is known, a failed purchase
     * event is logged.
     */
    @Override
    public void onTaskFailed(ManageResultJson errorObj, Object model) {
        final Activity activity = castParent;
        if(activity != null){
            if(errorObj != null && errorObj.getErrorMessage() != null){
                ErrorUtils.showDynamicAppsFailureMessage(activity,errorObj.getErrorMessage(), ContextCompat.getColor(activity, R.color.vod_red));
            }else{
                ErrorUtils.showDynamicAppsFailureMessage(activity, activity.getString(R.string.global_default_error_msg), ContextCompat.getColor(activity, R.color.vod_red));
            }

            if(model instanceof MainModelJson){
                onSubscriptionFailed();
            }

            // No package means there is nothing to describe in a purchase event, so logging is
            // skipped.
            if(packageDetail == null){
                return;
            }

            // An empty price is logged as 0. A non-empty one must parse as a float, or
            // Float.valueOf throws NumberFormatException.
            float itemPriceFloat = packageDetail.getPrice().isEmpty() ? 0.0f : Float.valueOf(packageDetail.getPrice());
            PurchaseEvent purchaseEvent = new PurchaseEvent();
            purchaseEvent.putItemPrice(BigDecimal.valueOf(itemPriceFloat));
            // Currency.getInstance needs an ISO 4217 code and throws IllegalArgumentException for
            // any other string, so this resource must hold a valid code.
            purchaseEvent.putCurrency(Currency.getInstance(activity.getString(R.string.global_fabric_eur_currency_label)));
            purchaseEvent.putItemName(packageDetail.getTitle());
            purchaseEvent.putItemType(activity.getString(R.string.global_fabric_svods_label));
            purchaseEvent.putItemId(packageDetail.getId());
            purchaseEvent.putSuccess(false);
            purchaseEvent.putCustomAttribute(activity.getString(R.string.global_fabric_user_label),
                    activity.getString(R.string.global_fabric_tv_vodafone_label));
            ExternalLoggingUtils.logCrashlyticsEvent(purchaseEvent);
        }
    }

    @Override
    public void onTaskFailedWithException(String exception) {
        final Activity activity = castParent;
        if(activity != null){
            ErrorUtils.showDynamicAppsFailureMessage(activity, exception, ContextCompat.getColor(activity, R.color.vod_red));
        }
    }

    /**
     * Same message display as the one-argument variant, plus panel recovery when the failing task
     * was the subscription.
     */
    @Override
    public void onTaskFailedWithException(String exception, Object model) {
        final Activity activity = castParent;
        if(activity != null){
            ErrorUtils.showDynamicAppsFailureMessage(activity, exception, ContextCompat.getColor(activity, R.color.vod_red));

            if(model instanceof MainModelJson){
                onSubscriptionFailed();
            }
        }
    }

    /**
     * Reached from onBuyChannelsSubscriptionFinished through subscriptionListener, which
     * processArguments points at this fragment. It stores the flag as the string "true" or
     * "false".
     */
    @Override
    public void onDynamicAppSubscribed(boolean subscribed) {
        packageDetail.setSubscribed(Boolean.toString(subscribed));
    }

    /**
     * A double tap on the player seeks like the buttons but also shows the seek overlay.
     */
    @Override
    public void onPlayerDoubleClickedForward() {
        forwardTenSeconds(true);
    }

    @Override
    public void onPlayerDoubleClickedRewind() {
        rewindTenSeconds(true);
    }

    /**
     * Opens the subscription panel only when a package is loaded and not yet subscribed. Play and
     * back are made unclickable so they cannot fire behind the panel until onSubPanelHeaderClose
     * re-enables them.
     */
    public void onAppContentPlay(){
        if((packageDetail != null) && !packageDetail.isSubscribed()){
            playButton.setClickable(false);
            backBtn.setClickable(false);

            Utils.toggleViewVisibility(subscriptionPanel, View.VISIBLE);

            subscribeAnimUp.start();
            subscribePanelOpened = true;
        }
    }

    /**
     * Reverses onAppContentPlay and also switches back from the yes/no confirmation to the pack
     * list, so the panel reopens at its first step.
     */
    private void onSubPanelHeaderClose(){
        playButton.setClickable(true);
        backBtn.setClickable(true);

        subscribeAnimDown.start();
        subscribePanelOpened = false;

        hideSubscriptionOption();
    }

    private void onAppContentDetailBack(){
        if(castParent != null){
            castParent.onBackPressed();
        }
    }

    /**
     * A click on the player surface leaves fullscreen only while player.isHide() is false and
     * fullscreen is not locked. The flags are set the same way as in exitFragment.
     */
    private void onPlayerBack(){
        if (!player.isHide() && !player.isFullScreenLocked()) {
            fullscreenBtn.setSelected(false);
            exitFullscreen(videoHolder);
            fullscreenRotation = false;
            backPressed = true;
        }
    }

    /**
     * Seeks 10000 ms back from the current position, so 25000 becomes 15000. Nothing happens while
     * fullscreen is locked.
     */
    private void rewindTenSeconds(boolean fromDoubleClick) {
        if (!player.isFullScreenLocked()) {
            player.seekTo(player.getCurrentPosition() - 10000);
            if (fromDoubleClick) {
                player.showOverlayRewind();
            }
        }
    }

    /**
     * Seeks 10000 ms forward, so 25000 becomes 35000. Nothing happens while fullscreen is locked,
     * and the overlay appears only for double taps.
     */
    private void forwardTenSeconds(boolean fromDoubleClick) {
        if (!player.isFullScreenLocked()) {
            player.seekTo(player.getCurrentPosition() + 10000);
            if (fromDoubleClick) {
                player.showOverlayForward();
            }
        }
    }

    /**
     * Acts only when the finger lifts. Before the player has started, the touch is consumed by
     * returning true. After that, the bottom bar is shown if player.isHide() is true and hidden
     * otherwise, and false is returned so that click handling continues.
     */
    private boolean onPlayerTouch(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            final String flingMsg = StaticAppsContentFragment.class.getSimpleName() + "::On Fling.";

            if(player == null || !player.isStarted()){
                return true;
            }

            Utils.toggleViewVisibility(vodBottomBar, player.isHide() ? View.VISIBLE : View.GONE);
        }

        return false;
    }

    /**
     * Reads the item and its colors from the arguments. Without arguments nothing is set,
     * including subscriptionListener, and setUiData depends on the itemData read here.
     */
    private void processArguments(){
        final Bundle args = getArguments();

        if(args != null){
            itemData = args.getParcelable("DETAIL_DATA");
            appId = args.getString("DETAIL_APP_ID");
            packId = args.getString("DETAIL_PACKAGE_ID");
            // Reads the same bundle again through getArguments(), so the result is the same as
            // from args.
            mediaroomId = getArguments().getString("DETAIL_MEDIAROOM_ID");
            barBackgroundColor = args.getInt("DETAIL_BAR_BACKGROUND_COLOR");
            barTextColor = args.getInt("DETAIL_BAR_TEXT_COLOR");
            backgroundColor = args.getInt("DETAIL_BACKGROUND_COLOR");
            textColor = args.getInt("DETAIL_TEXT_COLOR");
            subsButtonColor = args.getInt("DETAIL_SUBS_BUTTON_COLOR");
            subscriptionListener = this;
        }
    }

    /**
     * Caches every view this fragment touches. Views under player are looked up inside the
     * player's own hierarchy.
     */
    private void bindDynamicAppContentViews(){
        contentArea = (RelativeLayout) mainView.findViewById(R.id.rlStaticAppContentHolder);
        headerMainInfo = (TextView) mainView.findViewById(R.id.tvStaticAppSubsPanelHeaderMainInfo);
        headerInfo = (TextView) mainView.findViewById(R.id.tvStaticAppSubsPanelHeaderInfo);
        videoHolder = (RelativeLayout) mainView.findViewById(R.id.rlStaticAppContentVideoHolder);
        player = (VODPlayer) mainView.findViewById(R.id.plStaticAppContentPlayer);
        thumbnail = (ImageView) mainView.findViewById(R.id.ivStaticAppContentThumbnail);
        playButton = (ImageView) mainView.findViewById(R.id.ivStaticAppContentPlay);
        contentInfo = (LinearLayout) mainView.findViewById(R.id.llStaticAppContentInfo);
        horizontalSeparator = mainView.findViewById(R.id.tvStaticAppContentSeparator);
        description = (TextView) mainView.findViewById(R.id.tvStaticAppContentDescription);
        contentName = (TextView) mainView.findViewById(R.id.tvDynamicAppContentTopMenuTitle);
        chromecastButton = (MediaRouteButton) mainView.findViewById(R.id.chromecastDynamicAppContent);
        backBtn = (ImageView) mainView.findViewById(R.id.ivDynamicAppContentDetailBack);
        vodYear = (TextView) mainView.findViewById(R.id.tvStaticAppContentYear);
        vodDuration = (TextView) mainView.findViewById(R.id.tvStaticAppContentDuration);
        vodCountry = (TextView) mainView.findViewById(R.id.tvStaticAppContentCountry);
        vodGenre = (TextView) mainView.findViewById(R.id.tvStaticAppContentGenre);
        vodCast = (TextView) mainView.findViewById(R.id.tvStaticAppContentCast);
        vodDirector = (TextView) mainView.findViewById(R.id.tvStaticAppContentDirector);
        vodYearLabel = (TextView) mainView.findViewById(R.id.tvStaticAppContentYearLabel);
        vodDurationLabel = (TextView) mainView.findViewById(R.id.tvStaticAppContentDurationLabel);
        vodCountryLabel = (TextView) mainView.findViewById(R.id.tvStaticAppContentCountryLabel);
        vodGenreLabel = (TextView) mainView.findViewById(R.id.tvStaticAppContentGenreLabel);
        vodCastLabel = (TextView) mainView.findViewById(R.id.tvStaticAppContentCastLabel);
        vodDirectorLabel = (TextView) mainView.findViewById(R.id.tvStaticAppContentDirectorLabel);
        vodBottomBar = mainView.findViewById(R.id.media_controller);
        topSubsHeader = (ViewGroup) mainView.findViewById(R.id.rlStaticAppSubsPanelHeader);
        subsClose = (ImageView) mainView.findViewById(R.id.ivStaticAppSubsPanelHeaderClose);
        subscriptionPanel = mainView.findViewById(R.id.rlStaticAppSubsPanelContainer);
        progressBar = (ProgressBar) mainView.findViewById(R.id.pbStaticAppSubsProgress);
        subscriptionDeviceAvailabilityMessage = (TextView) mainView.findViewById(R.id.tvStaticAppSubsPanelDevicesAvailability);
        subscriptionMessage = (TextView) mainView.findViewById(R.id.tvStaticAppSubsPanelMessage);
        subscriptionPanelOptions = (LinearLayout) mainView.findViewById(R.id.llStaticAppSubsPanelSubscriptionOptions);
        subscriptionPanelPacks = (LinearLayout) mainView.findViewById(R.id.llStaticAppSubsPanelPackContainer);
        subscriptionOptions = (ViewGroup) mainView.findViewById(R.id.llStaticAppSubsPanelPackOptions);
        subscriptionOptionConfirmation = (TextView) mainView.findViewById(R.id.tvStaticAppSubsPanelSubscriptionOptionsConfirmation);
        subscriptionOptionPack = (TextView) mainView.findViewById(R.id.tvStaticAppSubsPanelSubscriptionOptionPack);
        subscriptionOptionPrice = (TextView) mainView.findViewById(R.id.tvStaticAppSubsPanelSubscriptionOptionPrice);
        subscriptionOptionYes = (LinearLayout) mainView.findViewById(R.id.llStaticAppSubsPanelSubscriptionOptionYes);
        subscriptionOptionNo = (LinearLayout) mainView.findViewById(R.id.llStaticAppSubsPanelSubscriptionOptionNo);
        subscriptionPanelFirstSeparator = mainView.findViewById(R.id.lStaticAppSubsPanelFirstSeparator);

        // Posting defers setUiData until contentArea has been laid out. setupSubscriptionOptions
        // then reads a measured subscriptionPanel height for its animators instead of 0.
        contentArea.post(() -> setUiData());

        playBtn = player.findViewById(R.id.vod_play_btn);
        fullscreenBtn = player.findViewById(R.id.video_fullscreen);
        playerTopBar = (RelativeLayout) player.findViewById(R.id.vod_topbar);
        playerBack = player.findViewById(R.id.vod_back);
        playerSeekBar = (SeekBar) player.findViewById(R.id.vod_seeker);
        rewindButton = player.findViewById(R.id.rewind_live);
        forwardButton = player.findViewById(R.id.forward_live);
    }

    /**
     * Clicks on every listed control go to onClick. Only back and close also get the touch
     * recolor, while the play button inside the player gets touch handling only.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListeners(){
        final View[] controls = {
                playButton, subsClose, backBtn, player, subscriptionOptionYes, subscriptionOptionNo, rewindButton, forwardButton
        };

        for(View control : controls){
            control.setOnClickListener(this);

            if((control == backBtn) || (control == subsClose)){
                control.setOnTouchListener(this);
            }
        }

        playBtn.setOnTouchListener(this);
        player.setOnPlayerCompletionListener(this);
        player.setOnTouchListener(this);
        // When playback begins, the periodic bookmark timer starts and, if a stored position was
        // found, playback jumps to it. For example, a bookmark of 95 seconds seeks to 95000.
        player.setOnPlayerStartedListener(() -> {
            startBookmarkTimer();
            if (bookmarkChosen) {
                player.seekTo(bookmarkTime);
            }
        });
        player.setPlayerTouchListener(this);

        // Created here but enabled only in onActivityCreated.
        listener = new OrientationChangeListener(castParent, SensorManager.SENSOR_DELAY_UI);

        // On a service error the player is stopped with its progress ring showing, and a toast
        // appears with the given message or a default one.
        player.setOnApiErrorListener(new VODPlayer.OnApiErrorListener() {
            @Override
            public void onApiError(String apiErrorMessage, boolean isGlobal) {
                player.stop();
                player.changeProgressRingVisibility(true);
                if(apiErrorMessage == null){
                    showToast();
                }else{
                    showToast(apiErrorMessage);
                }
            }

            @Override
            public void onDeviceRootedError(BaseContentActivity activity) {
                ErrorUtils.showVoPlayerFailureOptions(activity);
            }
        });

        // The player reports a missing subscription with the package id. The package is then
        // fetched, and on success the subscription panel opens.
        player.setOnNotSubscribedListener((voErrorNumber, packageId) -> {
            player.stop();
            player.changeProgressRingVisibility(true);

            getPackageDetails(packageId);
        });

        // Entering fullscreen from the button clears inverted and thumbnailRotation, so a portrait
        // reading does not exit at once. Leaving is refused while fullscreen is locked, and it
        // sets the same flags as the other manual exits.
        player.setFullscreenListener(v -> {
            if (!isFullscreen) {
                v.setSelected(true);
                inverted = false;
                goToFullscreen(videoHolder);
                thumbnailRotation = false;
            } else {
                if(!player.isFullScreenLocked()){
                    v.setSelected(false);
                    exitFullscreen(videoHolder);
                    fullscreenRotation = false;
                    backPressed = true;
                }
            }
        });

        // The player's cast button and the top-bar cast button use the same route selector from
        // the application object.
        player.getMediaRouteButton().setRouteSelector(castParent.getTvNetVoz().getMediaRouteSelector());

        chromecastButton.setRouteSelector(castParent.getTvNetVoz().getMediaRouteSelector());

        Utils.toggleViewVisibility(chromecastButton, View.VISIBLE);
    }

    /**
     * Gives the controls pressed-state backgrounds built from the bar colors. Semi-transparent
     * versions are made with Utils.adjustAlpha at 0.75.
     */
    private void setSelectors(){
        final View[] controlsWithDefaultBg = {
                playButton, playBtn
        };

        for(View control : controlsWithDefaultBg){
            control.setBackground(Utils.makeSelector(R.color.black75alpha, Utils.adjustAlpha(barBackgroundColor, 0.75f), Color.TRANSPARENT, 255));
        }

        fullscreenBtn.setBackground(Utils.makeBaseTransparentSelector(Utils.adjustAlpha(barBackgroundColor, 0.75f), Color.TRANSPARENT, 255));

        final View[] controlsWithBaseGrey = {
                backBtn, subsClose
        };

        for(View control : controlsWithBaseGrey){
            control.setBackground(Utils.makeBaseTransparentSelector(barTextColor, Color.TRANSPARENT, 255));
        }

        playerBack.setBackground(Utils.makeSelector(barBackgroundColor, ContextCompat.getColor(castParent, R.color.half_grey_areas), Color.TRANSPARENT, 255));

        Drawable progressTexture = ContextCompat.getDrawable(castParent, R.drawable.dynamic_apps_scrubber_progress);
        playerSeekBar.setProgressDrawable(progressTexture);

        player.configureUi(barTextColor, barBackgroundColor, barTextColor, barBackgroundColor, barTextColor, barBackgroundColor, barBackgroundColor, barTextColor);
    }

    /**
     * Colors the panel and its option views. It depends on views cached by
     * bindSubscriptionPackOptionViews, so setupSubscriptionPackOption calls it only after binding.
     */
    private void setupSubscriptionColors() {

        subscriptionPanel.setBackgroundColor(backgroundColor);

        for (TextView textView : new TextView[]{headerMainInfo, headerInfo}) {
            textView.setTextColor(barTextColor);
        }

        for (TextView textView : new TextView[]{
                subscriptionDeviceAvailabilityMessage,
                subscriptionMessage,
                subscriptionOptionConfirmation,
                subscriptionOptionPack,
                subscriptionOptionPrice
        }) {
            textView.setTextColor(textColor);
        }

        for (View view : new View[]{
                subscriptionPanelFirstSeparator,
                getSubscriptionPanelOptionSeparator,
                subscriptionOptionVerticalSeparator
        }) {
            view.setBackgroundColor(backgroundColor);
        }

        for (TextView view : new TextView[]{
                subscriptionPanelPack,
                subscriptionPanelPrice,
                subscriptionPanelSubscriptionOptionYesText,
                subscriptionPanelSubscriptionOptionNoText
        }) {
            Utils.setColorStateForTextView(view, textColor, backgroundColor);
        }
    }

    /**
     * Rebuilds the single pack option row. The container is emptied first so that repeated package
     * lookups do not stack rows. When a cast session is connected, no row is added.
     */
    private void initSubscriptionOptions(){
        final Activity activity = castParent;
        // A row height of 50 dp converted to pixels for the current screen density.
        int height = (int) Utils.convertDpToPixel(50, activity);

        subscriptionOptions.removeAllViews();

        if(activity != null && !activity.isFinishing()){
            if(!castParent.isCastConnected()){
                final View tempView = LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.subscription_option, subscriptionOptions, false);

                tempView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

                boolean setupSuccess = setupSubscriptionPackOption(tempView);

                if(setupSuccess){
                    headerInfo.setText(packageDetail.getTitle());

                    subscriptionPanelPack.setText(packageDetail.getTitle());

                    // The price text is the currency label, a space and the raw price string, for
                    // example the label followed by " 4.99".
                    final StringBuilder price = new StringBuilder();
                    price.append(getString(R.string.svods_currency_label))
                            .append(" ")
                            .append(packageDetail.getPrice());
                    subscriptionPanelPrice.setText(price.toString());

                    subscriptionOptions.addView(tempView);
                }
            }
        }
    }

    /**
     * Binds the views of the row, wires its click handler, sets its selectors and applies the
     * panel colors. It returns false only for a null row, in which case initSubscriptionOptions
     * leaves the panel without an option.
     */
    private boolean setupSubscriptionPackOption(View tempView) {
        if (tempView != null) {
            bindSubscriptionPackOptionViews(tempView);
            setSubscriptionPackOptionListeners(tempView);
            setSubscriptionPackOptionSelectors(tempView);
            setupSubscriptionColors();
            return true;
        } else {
            final StringBuilder errorMsg = new StringBuilder();
            errorMsg.append(StaticAppsContentFragment.class.getSimpleName()).append("::").append("Invalid Subscription Option found.");

            return false;
        }
    }

    /**
     * Runs on the thread-pool executor. Its outcome comes back through onTaskFinished with a
     * PackageDetail model, or through the onTaskFailed callbacks.
     */
    private void getPackageDetails(String packageId) {
        new BuyChannelsDetailTask(((TvNetVoz) castParent.getApplication()).getService(),
                this, castParent, splunkParams, packageId)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * On success it keeps the inner package data, replaces the video area with the placeholder,
     * builds the option row and opens the panel. On any failure it leaves the screen unchanged.
     */
    private void onStaticAppsPackageDetailTaskFinished(ManageResultJson result, PackageDetail packageDetail) {
        if (result != null && result.isStatusOK() && packageDetail != null) {
            this.packageDetail = packageDetail.getPackageData();
            setPlaceholder();
            initSubscriptionOptions();
            onAppContentPlay();
        }
    }

    /**
     * The pack, price and option separator come from the inflated row. The vertical separator and
     * the yes/no texts live in mainView.
     */
    private void bindSubscriptionPackOptionViews(View view) {
        subscriptionPanelPack = (TextView) view.findViewById(R.id.tvDynamicAppSubscriptionVersion);
        subscriptionPanelPrice = (TextView) view.findViewById(R.id.tvDynamicAppSubscriptionPrice);

        getSubscriptionPanelOptionSeparator = view.findViewById(R.id.tvDynamicAppSubsPanelOptionSeparator);

        subscriptionOptionVerticalSeparator = mainView.findViewById(R.id.tvStaticAppSubsPanelSubscriptionOptionVerticalSeparator);
        subscriptionPanelSubscriptionOptionYesText = (TextView) mainView.findViewById(R.id.llStaticAppSubsPanelSubscriptionOptionYesText);
        subscriptionPanelSubscriptionOptionNoText = (TextView) mainView.findViewById(R.id.llStaticAppSubsPanelSubscriptionOptionNoText);
    }

    /**
     * Tapping the pack row fills the confirmation texts with the package title and a formatted
     * price, then swaps the list for the yes/no choice.
     */
    private void setSubscriptionPackOptionListeners(View view){
        view.setOnClickListener(v -> {
            subscriptionOptionPack.setText(packageDetail.getTitle());
            subscriptionOptionPrice.setText(getString(R.string.epg_subscription_value_label, packageDetail.getPrice()));

            showSubscriptionOption();
        });
    }

    private void setSubscriptionPackOptionSelectors(View view){
        view.setBackground(Utils.makeSelector(subsButtonColor, subsButtonColor, Color.TRANSPARENT, 255));
        subscriptionOptionNo.setBackground(Utils.makeSelector(subsButtonColor, subsButtonColor, Color.TRANSPARENT, 255));
        subscriptionOptionYes.setBackground(Utils.makeSelector(subsButtonColor, subsButtonColor, Color.TRANSPARENT, 255));
    }

    /**
     * Shows the confirmation step and uses the package description as the panel message.
     */
    private void showSubscriptionOption(){
        Utils.toggleViewsVisibility(Arrays.asList(new View[]{subscriptionOptions, subscriptionPanelPacks}), View.GONE);
        Utils.toggleViewVisibility(subscriptionPanelOptions, View.VISIBLE);
        subscriptionMessage.setText(packageDetail.getDescription());
    }

    /**
     * Returns to the pack list and restores the standard warning message.
     */
    private void hideSubscriptionOption(){
        Utils.toggleViewVisibility(subscriptionPanelOptions, View.GONE);
        subscriptionMessage.setText(R.string.svods_subscription_warning_msg);
        Utils.toggleViewsVisibility(Arrays.asList(new View[]{subscriptionPanelPacks, subscriptionOptions}), View.VISIBLE);
    }

    /**
     * Hides the panel contents behind the progress bar while the subscription request runs. The
     * result arrives through onTaskFinished, or onTaskFailed or onTaskFailedWithException with a
     * MainModelJson model.
     */
    private void onExecuteSubscription(){
        Utils.toggleViewVisibility(progressBar, View.VISIBLE);
        Utils.toggleViewsVisibility(Arrays.asList(new View[]{subscriptionMessage, subscriptionPanelPacks, subscriptionPanelOptions}), View.INVISIBLE);

        new BuyChannelsSubscriptionTask(castParent.getService(),
                this, castParent, splunkParams, packageDetail.getId(), false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Undoes the hiding done by onExecuteSubscription and returns to the pack list so the user can
     * try again.
     */
    private void onSubscriptionFailed(){
        Utils.toggleViewVisibility(progressBar, View.INVISIBLE);
        Utils.toggleViewsVisibility(Arrays.asList(new View[]{subscriptionMessage, subscriptionPanelPacks, subscriptionPanelOptions}), View.VISIBLE);
        hideSubscriptionOption();
    }

    /**
     * The configured interval is in seconds and is multiplied by 1000, so "60" gives a 60000 ms
     * timer. The tick interval equals the total, so onTick has no work to do. The timer is not
     * created when the configuration or its interval is missing, and a non-numeric interval makes
     * Long.valueOf throw.
     */
    private void startBookmarkTimer () {
        if (castParent.getTvNetVoz().getConfiguration() != null && castParent.getTvNetVoz().getConfiguration().getVodBookmarkInterval() != null) {
            long timerInterval = Long.valueOf(castParent.getTvNetVoz().getConfiguration().getVodBookmarkInterval()) * 1000;
            setBookmarkTimer = new CountDownTimer(timerInterval, timerInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Nothing to do here
                }

                @Override
                public void onFinish() {
                    saveBookmark();
                    // Restarting from onFinish makes the one-shot CountDownTimer repeat
                    // indefinitely.
                    setBookmarkTimer.start();
                }
            };
            setBookmarkTimer.start();
        }
    }

    /**
     * Stops the repeating bookmark timer. A null timer, which means playback never started, is
     * ignored.
     */
    private void cancelBookmarkTimer() {
        final String cancelMsg = StaticAppsContentFragment.class.getSimpleName() + "::Cancel Bookmarking.";
        if(setBookmarkTimer != null){
            setBookmarkTimer.cancel();
        }
    }

    /**
     * Applies the argument colors to the bars, the content area and the text fields. The player
     * gets the service and this fragment before any playback is configured.
     */
    private void setupAppContentDetail(){
        setIconColors();

        final View[] topColorsBackground = {
                mainView.findViewById(R.id.rlDynamicAppContentTopContainer), topSubsHeader, playerTopBar
        };

        progressBar.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        contentArea.setBackgroundColor(backgroundColor);

        for(View colorBg : topColorsBackground){
            colorBg.setBackgroundColor(barBackgroundColor);
        }
        horizontalSeparator.setBackgroundColor(textColor);

        contentName.setTextColor(barTextColor);

        final TextView[] whiteContentFields = {
                vodYear, vodDuration, vodCountry, vodGenre, vodCast, vodDirector,
                vodYearLabel, vodDurationLabel, vodCountryLabel, vodGenreLabel, vodCastLabel, vodDirectorLabel, description
        };

        for(TextView field : whiteContentFields){
            field.setTextColor(textColor);
        }

        player.setService(castParent.getService());
        player.setFragment(this);
    }

    /**
     * LightingColorFilter(0, c) multiplies every channel by 0 and adds c, so opaque icon pixels
     * become exactly c while their alpha is kept. These drawables are fetched without mutate() and
     * may share state with other uses of the same resource, which is why resetIconColors sets them
     * back to white.
     */
    private void setIconColors(){
        ContextCompat
                .getDrawable(castParent, R.drawable.ico_arrow_left)
                .setColorFilter(new LightingColorFilter(0, barTextColor));

        ContextCompat
                .getDrawable(castParent, R.drawable.ico_close)
                .setColorFilter(new LightingColorFilter(0, barTextColor));

        ContextCompat
                .getDrawable(castParent, R.drawable.ico_play)
                .setColorFilter(new LightingColorFilter(0, Color.WHITE));

        ContextCompat
                .getDrawable(castParent, R.drawable.ico_shop)
                .setColorFilter(new LightingColorFilter(0, barTextColor));

        ContextCompat
                .getDrawable(castParent, R.drawable.ico_device_phone_white)
                .setColorFilter(new LightingColorFilter(0, textColor));

        ContextCompat
                .getDrawable(castParent, R.drawable.ico_device_tablet_white)
                .setColorFilter(new LightingColorFilter(0, textColor));

        ContextCompat
                .getDrawable(castParent, R.drawable.ico_device_tv_white)
                .setColorFilter(new LightingColorFilter(0, textColor));

        ContextCompat
                .getDrawable(castParent, R.drawable.ico_device_pc_white)
                .setColorFilter(new LightingColorFilter(0, textColor));

        ContextCompat
                .getDrawable(castParent, R.drawable.ico_dynamicapps)
                .setColorFilter(new LightingColorFilter(0, backgroundColor));
    }

    /**
     * Shows the generic icon centred on a black rectangle in place of the poster. This is used
     * once a subscription is needed.
     */
    private void setPlaceholder() {
        Utils.toggleViewVisibility(thumbnail, View.VISIBLE);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER);
        thumbnail.setImageResource(R.drawable.ico_150_dynamicapps2x);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(getResources().getColor(R.color.black));
        thumbnail.setBackground(gradientDrawable);
    }

    /**
     * Puts every icon recolored by setIconColors back to white before the screen goes away.
     */
    private void resetIconColors(){
        ContextCompat.getDrawable(castParent, R.drawable.ico_arrow_left).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(castParent, R.drawable.ico_close).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(castParent, R.drawable.ico_play).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(castParent, R.drawable.ico_shop).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(castParent, R.drawable.ico_device_phone_white).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(castParent, R.drawable.ico_device_tablet_white).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(castParent, R.drawable.ico_device_tv_white).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(castParent, R.drawable.ico_device_pc_white).setColorFilter(new LightingColorFilter(0, Color.WHITE));
        ContextCompat.getDrawable(castParent, R.drawable.ico_dynamicapps).setColorFilter(new LightingColorFilter(0, Color.WHITE));
    }

    /**
     * Sizes the video area to 16:9 of the screen width. Multiplying before dividing keeps
     * precision, so 1080 gives 9720 / 16 = 607. These params are kept for exitFullscreen.
     */
    private void configureUi(){
        videoHolderParams = (RelativeLayout.LayoutParams) videoHolder.getLayoutParams();
        videoHolderParams.height = (castParent.getTvNetVoz().getScreenWidth() *9/16);
        videoHolder.setLayoutParams(videoHolderParams);
    }

    /**
     * Runs only for a successful result while the fragment is visible. It marks the package
     * subscribed, slides the panel down, logs a successful purchase and calls setupVideo again so
     * that playback starts with the new subscription.
     */
    private void onBuyChannelsSubscriptionFinished(ManageResultJson result, MainModelJson model) {
        if(result != null && result.isStatusOK() && model != null){
            if(isVisible()){
                if(subscriptionListener != null){
                    subscriptionListener.onDynamicAppSubscribed(result.isStatusOK());
                }

                packageDetail.setSubscribed(Boolean.toString(true));
                subscribeAnimDown.start();
                subscribePanelOpened = false;
                Utils.toggleViewVisibility(progressBar, View.INVISIBLE);


                float itemPriceFloat = packageDetail.getPrice().isEmpty() ? 0.0f : Float.valueOf(packageDetail.getPrice());
                PurchaseEvent purchaseEvent = new PurchaseEvent();
                purchaseEvent.putItemPrice(BigDecimal.valueOf(itemPriceFloat));
                purchaseEvent.putCurrency(Currency.getInstance(getString(R.string.global_fabric_eur_currency_label)));
                purchaseEvent.putItemName(packageDetail.getTitle());
                purchaseEvent.putItemType(getString(R.string.global_fabric_svods_label));
                purchaseEvent.putItemId(packageDetail.getId());
                purchaseEvent.putSuccess(result.isStatusOK());
                purchaseEvent.putCustomAttribute(getString(R.string.global_fabric_user_label),
                        getString(R.string.global_fabric_tv_vodafone_label));
                ExternalLoggingUtils.logCrashlyticsEvent(purchaseEvent);

                // Reconfigures and restarts the player, which this time should not report a
                // missing subscription.
                setupVideo();
            }
        }
    }

    /**
     * Adapts the episode into the shared detail model. It uses one subscriber group holding the
     * first asset's id if the episode has any assets. The bookmark is read before setupVodDetails
     * starts playback, so the started callback already knows where to seek.
     */
    private void setUiData() {
        List<DynamicAppsVodDetailSubscriberGroups> dynamicAppsVodDetailSubscriberGroups = new ArrayList<>();
        DynamicAppsVodDetailSubscriberGroups subscriberGroup = new DynamicAppsVodDetailSubscriberGroups();

        episode = itemData.getEpisodeDetails();

        if (!episode.getAssetInfo().isEmpty()) {
            subscriberGroup.setAssetId(((StaticAppsAssetInfo) episode.getAssetInfo().get(0)).getAssetId());
        }

        dynamicAppsVodDetailSubscriberGroups.add(subscriberGroup);

        DynamicAppsVodDetailData vodData = new DynamicAppsVodDetailData();
        vodData.setCast(episode.getCast());
        vodData.setCountry(episode.getCountry());
        vodData.setDescription(episode.getDescription());
        // The director is blank here, and setupDetailLabels hides its row anyway.
        vodData.setDirector("");
        vodData.setDurationMinutes(episode.getDuration());
        vodData.setDynamicAppsVodDetailSubscriberGroups(dynamicAppsVodDetailSubscriberGroups);
        vodData.setGenre(episode.getGenre());
        vodData.setId(episode.getId());
        vodData.setName(episode.getTitle());
        vodData.setThumbnailUrl(episode.getPosterWideUrl());
        vodData.setYear(episode.getYear());

        processBookmarks();

        setupVodDetails(vodData);
    }

    /**
     * The bookmark is stored in seconds and converted to milliseconds, so "95" becomes 95000. Zero
     * or negative values leave bookmarkTime at 0 and bookmarkChosen unchanged, and a non-numeric
     * value makes Integer.parseInt throw.
     */
    private void processBookmarks() {
        bookmarkTime = 0;
        if (episode.getBookmark() != null) {
            int bookmarkTemp = Integer.parseInt(episode.getBookmark().getBookmarkTime());
            if (bookmarkTemp > 0) {
                bookmarkTime = (bookmarkTemp * 1000);
                bookmarkChosen = true;
            }
        }
    }

    /**
     * Hides the info text, the banner and the top bar, stretches the video area to fill its
     * parent, and asks Utils for fullscreen flags and a landscape orientation based on inverted.
     * It then shows the rewind and forward buttons, which are visible only in fullscreen.
     */
    private void goToFullscreen(ViewGroup videoHolder){
        final View[] contentViewsForAction = {
                contentInfo, description
        };

        for(View contentView : contentViewsForAction){
            if(contentView != null){
                Utils.toggleViewVisibility(contentView, View.GONE);
            }
        }

        final Activity activity = castParent;
        ((ImageView) activity.findViewById(R.id.vod_back)).setOnClickListener(this);
        Utils.toggleViewsVisibility(Arrays.asList(new View[]{activity.findViewById(R.id.rlStaticAppBannerContainer),
                mainView.findViewById(R.id.rlDynamicAppContentTopContainer)}), View.GONE);

        if(videoHolder != null){
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoHolder.setLayoutParams(params);
        }

        Utils.setGlobalFullscreenFlagsAndOrientationChangeRequest(castParent, inverted);
        isFullscreen = true;

        player.setFullScreen(true);
        player.resetControls(true);

        Utils.toggleViewsVisibility(Arrays.asList(new View[]{rewindButton, forwardButton}), View.VISIBLE);
    }

    /**
     * Reverses goToFullscreen. It forces portrait, clears the fullscreen window flags without the
     * extra argument used in onDestroyView, and restores the 16:9 params saved in configureUi.
     */
    private void exitFullscreen(ViewGroup videoHolder){
        final View[] contentViewsForAction = {
                contentInfo, description
        };

        for(View contentView : contentViewsForAction){
            if(contentView != null){
                Utils.toggleViewVisibility(contentView, View.VISIBLE);
            }
        }

        final Activity activity = castParent;

        player.resetControls(false);
        Utils.setOrientation(castParent, Configuration.ORIENTATION_PORTRAIT);
        Utils.clearGlobalFullscreenFlags(activity.getWindow(), false);

        // Converting 0 dp gives a top margin of 0, so the video area sits flush at the top of its
        // parent.
        videoHolderParams.topMargin = (int) Utils.convertDpToPixel(0, activity);
        if(videoHolder != null){
            videoHolder.setLayoutParams(videoHolderParams);
        }

        Utils.toggleViewsVisibility(Arrays.asList(new View[]{activity.findViewById(R.id.rlStaticAppBannerContainer),
                mainView.findViewById(R.id.rlDynamicAppContentTopContainer)}), View.VISIBLE);

        isFullscreen = false;

        player.setFullScreen(false);

        Utils.toggleViewsVisibility(Arrays.asList(new View[]{rewindButton, forwardButton}), View.GONE);
    }

    /**
     * Takes the asset id from the first subscriber group, if there is one, and then fills the
     * labels, prepares the panel and starts the video in that order.
     */
    public void setupVodDetails(DynamicAppsVodDetailData appsVodDetailData){
        player.resetControls(false);

        if (appsVodDetailData.getDynamicAppsVodDetailSubscriberGroups() != null && !appsVodDetailData.getDynamicAppsVodDetailSubscriberGroups().isEmpty()) {
            assetId = ((DynamicAppsVodDetailSubscriberGroups) appsVodDetailData.getDynamicAppsVodDetailSubscriberGroups().get(0)).getAssetId();
        }

        setupDetailLabels(appsVodDetailData);
        setupSubscriptionOptions();
        setupVideo();
    }

    /**
     * The duration label shows the raw minutes followed by " min". For example, "95" reads "95
     * min" and sets totalDuration to 5700 seconds.
     */
    private void setupDetailLabels(DynamicAppsVodDetailData appsVodDetailData) {
        contentName.setText(appsVodDetailData.getName());
        vodYear.setText(String.valueOf(appsVodDetailData.getYear()));

        // A non-numeric duration leaves totalDuration at its previous value, which is 0 on first
        // use. That value then keeps saveBookmark from writing.
        try{
            this.totalDuration = (Integer.parseInt(appsVodDetailData.getDurationMinutes()) * 60);
        }catch(NumberFormatException e){
            if(e.getMessage() != null){
                final String errorMsg = StaticAppsContentFragment.class.getSimpleName() + "::" + e.getMessage();
            }else{
                final String errorMsg = StaticAppsContentFragment.class.getSimpleName() + "::" + "error! ";
            }
        }

        final StringBuilder duration = new StringBuilder();
        duration.append(String.valueOf(appsVodDetailData.getDurationMinutes()));
        duration.append(" min");
        vodDuration.setText(duration.toString());

        String country = appsVodDetailData.getCountry();
        vodCountry.setText(country);

        String genre = appsVodDetailData.getGenre();
        vodGenre.setText(genre);

        String cast = appsVodDetailData.getCast();
        vodCast.setText(cast);

        String director = appsVodDetailData.getDirector();
        vodDirector.setText(director);

        String templateDescription = appsVodDetailData.getDescription();
        description.setText(templateDescription);

        // The director value and its label are always hidden on this screen.
        Utils.toggleViewsVisibility(Arrays.asList(new View[]{vodDirector, vodDirectorLabel}), View.GONE);
    }

    /**
     * Each animator moves the panel's y position between its measured height and 0 in 200 ms.
     * Because this runs from the posted setUiData, the height is already known.
     */
    private void setupSubscriptionOptions(){
        subscribeAnimUp = ObjectAnimator.ofFloat(subscriptionPanel, "y", subscriptionPanel.getHeight(), 0);
        subscribeAnimUp.setDuration(200);
        subscribeAnimDown = ObjectAnimator.ofFloat(subscriptionPanel, "y", 0, subscriptionPanel.getHeight());
        subscribeAnimDown.setDuration(200);

        // Running the close handler through a click starts with the panel slid down and with play
        // and back clickable.
        subsClose.callOnClick();

        if(subscribePanelOpened){
            subscribeAnimDown.start();
            subscribePanelOpened = false;
        }
    }

    /**
     * Releases any running session first. With an asset id it hides the poster, configures the
     * player from the application configuration, and either sends the video to the cast device or
     * plays it locally and logs a content view. Without an asset id it loads the poster and shows
     * the play button instead.
     */
    private void setupVideo(){
        String title = episode.getTitle();
        if(player.getPlayer() != null && player.isStarted()){
            player.stop();
            player.cleanPlayer();
        }

        Utils.toggleViewVisibility(player, View.VISIBLE);

        if(assetId != null){
            Utils.toggleViewVisibility(thumbnail, View.GONE);
            playButton.setClickable(true);
            backBtn.setClickable(true);

            player.setVodName(title);
            player.setVideoId(assetId);
            player.setPackId(packId);
            player.setBitrate(castParent.getTvNetVoz().getConfiguration().getVaoSVodTypicalBitrateAndroid());
            player.setPlayAssetLink(castParent.getTvNetVoz().getConfiguration().getVaoFoxPlayAssetLink());
            player.setPlayerCustomizationOptions(VOPlayerCustomizationHelper.getRecommendedVodSettings());

            if (castParent.isCastConnected()) {
                playCast();
            } else {
                player.play();

                ExternalLoggingUtils.logCrashlyticsEvent(new ContentViewEvent()
                        .putContentName(title)
                        .putContentType(getString(R.string.global_fabric_svods_label))
                        .putContentId(String.valueOf(title + ", " + getString(R.string.global_fabric_svods_label)))
                        .putCustomAttribute(getString(R.string.global_fabric_year_label), episode.getYear())
                        .putCustomAttribute(getString(R.string.global_fabric_genre_label), episode.getGenre())
                        .putCustomAttribute(getString(R.string.global_fabric_user_label), getString(R.string.global_fabric_tv_vodafone_label)));
            }
        }else{
            // Both cache policies are turned off, so the poster is always fetched fresh from the
            // network.
            PicassoUtils.setImageWithPicasso(castParent, episode.getPosterWideUrl(), android.R.color.transparent, thumbnail, NetworkPolicy.NO_CACHE, MemoryPolicy.NO_CACHE);
            Utils.toggleViewsVisibility(Arrays.asList(new View[]{thumbnail, playButton}), View.VISIBLE);
        }
    }

    /**
     * Writes the position only when the item is longer than 120 seconds, the player has started
     * and the episode has an asset. The seek bar progress is divided by 1000, so 95000 is sent as
     * "95", with the current time in milliseconds as the timestamp.
     */
    private void saveBookmark() {
        if (totalDuration > 120 && player.isStarted() && !episode.getAssetInfo().isEmpty()) {
            long period = System.currentTimeMillis();
            new WriteStaticAppsBookmarkTask(
                    castParent.getService(), 
                    castParent, 
                    splunkParams, 
                    appId, 
                    episode.getId(),
                    ((StaticAppsAssetInfo) episode.getAssetInfo().get(0)).getVodAssetId(), 
                    mediaroomId,
                    String.valueOf(player.getSeekBar().getProgress() / 1000),
                    String.valueOf(totalDuration), 
                    String.valueOf(period))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Turns device rotation into fullscreen changes while rotation is enabled and the player has
     * started. Readings near 90 or 270 enter fullscreen, and any other reading may exit it,
     * subject to the shared flags.
     */
    public class OrientationChangeListener extends OrientationEventListener {

        public OrientationChangeListener(Activity context, int rate){
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int i) {
            // OrientationEventListener reports ORIENTATION_UNKNOWN (-1) when the device lies flat.
            // Requiring i > 0 skips that value and also a reading of exactly 0.
            if(castParent.getTvNetVoz().isVodRotationEnable() && (i>0) && player.isStarted()){
                if ( (i >= (90-THRESHOLD)) && (i <= (90+THRESHOLD)) ){
                    processNinetyLimitersCondition(i);
                } else {
                    processRemainingLimiters(i);
                }
            }
        }

        private void processNinetyLimitersCondition(int i){
            // The !inverted check makes this enter fullscreen once per visit to the 90 range.
            // Unlike the 270 branch, it does not consult fullscreenRotation.
            if ( (i >= (90-THRESHOLD)) && (i <= (90+THRESHOLD)) && !inverted) {
                fullscreenBtn.setSelected(true);
                inverted = true;
                goToFullscreen(videoHolder);
                thumbnailRotation = true;
            }
        }

        private void processRemainingLimiters(int i){
            // A reading of 250 falls in 240 to 300 and goes to the 270 branch. A reading of 45
            // matches neither range and goes to processRemainingConditions.
            if ( (i >= (270-THRESHOLD)) && (i <= (270+THRESHOLD)) ) {
                processTwoHundredSeventyLimiterCondition(i);
            }else{
                processRemainingConditions(i);
            }
        }

        private void processTwoHundredSeventyLimiterCondition(int i){
            // Enters fullscreen only when it is not already active and fullscreenRotation has not
            // been cleared by a manual exit.
            if ((i >= (270-THRESHOLD)) && (i <= (270+THRESHOLD)) && fullscreenRotation && !isFullscreen) {
                fullscreenBtn.setSelected(true);
                inverted = false;
                goToFullscreen(videoHolder);
                thumbnailRotation = true;
            }
        }

        private void processRemainingConditions(int i){
            // A portrait-range reading leaves fullscreen, or finishes a manual exit, and re-arms
            // fullscreenRotation so that the next landscape reading can enter fullscreen again.
            if(checkPlayerFullscreenConditions() && thumbnailRotation){
                backPressed = false;
                fullscreenBtn.setSelected(false);
                exitFullscreen(videoHolder);
                fullscreenRotation = true;
                inverted = false;
            }

            if((checkPlayerFullscreenConditions()) && (!thumbnailRotation) && checkOrientationConditions(i)) {
                thumbnailRotation = true;
            }
        }

        private boolean checkPlayerFullscreenConditions(){
            // True when the player is in fullscreen or was just taken out of it by the user, and
            // only if the player is not locked.
            return (backPressed || isFullscreen) && !player.isFullScreenLocked();
        }

        private boolean checkOrientationConditions(int i){
            return (i >= (270-THRESHOLD)) && (i <= (270+THRESHOLD)) || (i >= (90-THRESHOLD)) && (i <= (90+THRESHOLD));
        }
    }

    /**
     * When a cast session connects, the current item is handed to the cast device.
     */
    @Override
    public void onCastApplicationConnected() {
        playCast();
    }

    @Override
    public void onCastApplicationDisconnected() { castParent.castOnDestroy(); }

    @Override
    public void onCastMessageReceived(JSONObject message) {
        // no action needed...
    }

    /**
     * Converts the local position from milliseconds to seconds, so 125000 becomes "125", and sends
     * the item with its poster and title to the cast device. It then leaves fullscreen if needed,
     * and the activity's back handling closes this screen.
     */
    private void playCast() {
        int timeToSeekTo = 0;
        if (player.getPlayer() != null) {
            timeToSeekTo = player.getCurrentPosition() / 1000;
        }
        String targetUrl = castParent.getTvNetVoz().getConfiguration().getStaticAppsLinkSS();
        CastObjectItem castObjectItem = new CastObjectItem("svod", targetUrl, assetId, "", packId, "", "", "", "", String.valueOf(timeToSeekTo), episode.getPosterWideUrl(), episode.getTitle(), "");
        castParent.sendCastMessage(castObjectItem);
        if (isFullscreen){
            exitFragment();
        }
        onBackPressed();
    }
}
