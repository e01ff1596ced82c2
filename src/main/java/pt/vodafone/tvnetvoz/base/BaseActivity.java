/*
 * Base for the app's screens, tying each activity to the shared TvNetVoz application object that
 * holds the service, online flag, loading dialog, Cast state and API provider. onCreate registers
 * the activity with the application, binds the service if needed, sets up Cast once per process
 * and may fetch configuration. onResume registers the connectivity and reconnect receivers and
 * refreshes the offline modal; onPause unregisters them and records which activity paused, and
 * onRestart uses that record to tell a return from background, then refreshes updates,
 * configuration, header-enrichment login and the companion box link. Companion task results come
 * back through the task-listener callbacks, and Cast messages go through one custom message
 * channel kept on the application.
 */
package pt.vodafone.tvnetvoz.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfConfiguration;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfUpdate;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lombok.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.helpers.ConnectionChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.auth.AuthBroadcastReceiver;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.helpers.remote.ReconnectAfterCacheManager;
import pt.vodafone.tvnetvoz.helpers.wrappers.HeaderEnrichmentSessionWrapper;
import pt.vodafone.tvnetvoz.io.ConnectionManager;
import pt.vodafone.tvnetvoz.model.BaseResponse;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.MainModel;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.SubscribedChannels;
import pt.vodafone.tvnetvoz.network.NetInfo;
import pt.vodafone.tvnetvoz.network.NetworkHelper;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.section.modal.noconnection.NoConnectionModal;
import pt.vodafone.tvnetvoz.section.modal.noconnection.NoConnectionModalDataModel;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BoxAutoPairingTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.CompanionCommandTask;
import pt.vodafone.tvnetvoz.support.bootstrap.ServiceInitializer;
import pt.vodafone.tvnetvoz.support.companion.CompanionOwner;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.helper.VdfApiProviderInitializer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.ui.fragments.LoadingDialog;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;
import com.zalnotix.voplayer.utilities.TypefaceHelper;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

/**
 * Acts as its own IBaseTaskFinishedListener, so companion box tasks started here report back to
 * onTaskFinished and onTaskFailed; subclasses must supply the box connection and login change
 * hooks.
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseTaskFinishedListener<ManageResultJson, Object> {

    /**
     * The keys from RECORDINGS_ID to URL are the field names of the JSON play message built in
     * sendCastMessage.
     */
    public static final String RECORDINGS_ID = "recordingId";
    public static final String ASSET_ID = "assetId";
    public static final String PACK_ID = "packId";
    public static final String CHANNEL_ID = "channelId";
    public static final String TOKEN = "token";
    public static final String TRAILER_TOKEN = "trailerToken";
    public static final String IMAGE = "image";
    public static final String SEEKTIME = "seektime";
    public static final String PROGRAM_ID = "programId";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String ACTION = "action";
    public static final String PARAMETERS = "parameters";
    public static final String SID = "sid";
    public static final String URL = "url";
    public static final String CHROMECAST = "Chromecast";

    /**
     * Values compared with CastObjectItem.getType() in sendCastMessage; only TRAILER and VOD add a
     * token, each under a different key.
     */
    public final class CastType {
        public static final String LIVE = "live";
        public static final String VOD = "vod";
        public static final String TRAILER = "trailer";
        public static final String AR = "ar";
        public static final String RECORDING = "recording";
        public static final String SVOD = "svod";

        public CastType() {
            throw new IllegalStateException("Utility class");
        }
    }

    /**
     * PLAY is the only action value that sendCastMessage puts in a message.
     */
    public final class CastAction {
        public static final String PLAY = "play";
    }

    /**
     * Copied from the application in onCreate and refreshed by checkService once binding
     * completes, so it can be null until then.
     */
    public ITvNetVozService service;
    public TvNetVoz tvNetVoz;

    /**
     * Set to false on every resume; the connectivity receiver skips reload for the first broadcast
     * after that and sets it back to true, so reloads start from the second broadcast.
     */
    public boolean isLoaded = true;

    /**
     * True from onSaveInstanceState until the next onResume; toast, loading dialog and reload
     * paths check it so they don't touch fragments after the state was saved.
     */
    public boolean onSaveState = false;
    /**
     * Holds the last toast so a later showToast call can find and dismiss it while it is still
     * visible.
     */
    public ToastDialog toast,blockingToast;
    public boolean isDestroyed;
    /**
     * Query-style string built in onCreate by requestSplunkData and handed to
     * VdfApiProviderInitializer when the provider is created.
     */
    public String splunkParams = "";
    /**
     * Passed along to companion liveSwipe commands issued from onCompanionCommandResponse.
     */
    public Bundle mOldSplunkParams = new Bundle();
    public String currentSplunkContextId;

    /**
     * Actions combined into the filter that onResume uses to register reconnectAfterCacheManager.
     */
    public String[] reconnectAfterCacheFilters = new String[]{
            "pt.vodafone.tvnetvoz.service.FCR_ACTIVE_CHANNEL",
            "pt.vodafone.tvnetvoz.service.ACTIVE_CHANNEL"};

    /**
     * Set on pause and cleared on resume; the connectivity receiver's reload returns early while
     * it is true.
     */
    public boolean isPaused;

    /**
     * While true, startActivity leaves the application's kill-activity flag untouched.
     */
    public boolean startVodPlayer = false;

    public boolean isStartChromeCast() {
        return startChromeCast;
    }

    public BaseActivity setStartChromeCast(boolean startChromeCast) {
        this.startChromeCast = startChromeCast;
        return this;
    }

    /**
     * Like startVodPlayer, while true it stops startActivity from setting the kill-activity flag.
     */
    public boolean startChromeCast = false;

    public boolean fromSplash = false;//Flag to indicate that is app starting.
    public LoginChangeReceiver loginChangeReceiver;

    /**
     * Registered on the local broadcast manager in onStart and unregistered in onStop; it receives
     * the Authentication intents that requestAuthViaHeaderEnrichment sends.
     */
    public BroadcastReceiver authReceiver = new AuthBroadcastReceiver(this);

    //Receivers
    public ReconnectAfterCacheManager reconnectAfterCacheManager;

    public LocalBroadcastManager localBroadcastManager;

    //Cast
    public JSONObject castJsonObject;
    public MediaRouteButton mediaRouteButton;

    // Retries checkService() every 200 ms until the service is bound and the app is online
    public CountDownTimer serviceTimer = new CountDownTimer(200L, 200L) {
        @Override
        public void onFinish() {
            // When the conditions are still unmet, checkService starts this timer again, so it
            // keeps polling every 200 ms until it succeeds and cancels the timer.
            checkService();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };

    public LocalBroadcastManager getLocalBroadcastManager() {
        return localBroadcastManager;
    }

    public TvNetVoz getTvNetVoz() {
        return tvNetVoz;
    }

    public ITvNetVozService getService() {
        return service;
    }


    /**
     * The fluent setters return this so calls can be chained.
     */
    public BaseActivity setSplunkParams(@NonNull String splunkParams) {
        this.splunkParams = splunkParams;
        return this;
    }

    public BaseActivity setMOldSplunkParams(@NonNull Bundle mOldSplunkParams) {
        this.mOldSplunkParams = mOldSplunkParams;
        return this;
    }

    public Bundle getMOldSplunkParams() {
        return this.mOldSplunkParams;
    }

    public String getCurrentSplunkContextId() {
        return currentSplunkContextId;
    }

    public BaseActivity setCurrentSplunkContextId(String currentSplunkContextId) {
        this.currentSplunkContextId = currentSplunkContextId;
        return this;
    }

    public MediaRouteButton getMediaRouteButton() {
        return mediaRouteButton;
    }

    public BaseActivity setMediaRouteButton(MediaRouteButton mediaRouteButton) {
        this.mediaRouteButton = mediaRouteButton;
        return this;
    }

    /**
     * The application must be fetched first, because requestSplunkData, Cast setup and the
     * configuration fetch all read from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvNetVoz = (TvNetVoz) getApplication();
        this.service = tvNetVoz.getService();

        // Built before initVdfApiProvider runs, since the provider initializer takes splunkParams
        // as an argument.
        splunkParams = requestSplunkData("Home","");
        setReceivers();
        reconnectAfterCacheManager = new ReconnectAfterCacheManager();
        tvNetVoz.setBaseActivity(this);

        // initCast sets the initialized flag before doing any work, so Cast setup runs once per
        // process even when it fails.
        if (!tvNetVoz.isChromeCastInitialized()) {
            initCast();
        }

        // Marking the application as unbound before binding makes checkService wait until binding
        // completes.
        if (tvNetVoz.getService() == null) {
            tvNetVoz.setBound(false);
            ServiceInitializer.bindLibsService(tvNetVoz);
        }

        // MainActivity sets fromSplash, so the configuration fetch below runs only for other
        // activities and only while no configuration is cached.
        if(this instanceof MainActivity) fromSplash = true;


        if(tvNetVoz.getConfiguration() == null && !fromSplash)  {
            // initVdfApiProvider blocks until the provider exists; getConfigurations silently
            // returns if creation failed.
            initVdfApiProvider();
            getConfigurations(onConfigurationCallback());
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();

        // When returning from background with the service lost, the service is rebound only; the
        // refresh steps below run only when the service is still present.
        if (cameFromBackground()) {
            if (tvNetVoz.getService() == null) {
                tvNetVoz.setBound(false);
                ServiceInitializer.bindLibsService(tvNetVoz);
            } else {
                /* The service is running but the application started from background so we must initialize
                 the configurations */
                getUpdates();
                getConfigurations(onConfigurationCallback());
                checkHeaderEnrichment();
                // Clears the paused-activity marker so later checks no longer see this activity as
                // the one sent to background.
                tvNetVoz.setActivityPaused(null);
                checkReconnectToBox(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The manager is fetched here instead of onCreate because the receiver registered with it
        // must be paired with the unregister in onStop.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(authReceiver, new IntentFilter("pt.vodafone.tvnetvoz.Authentication"));

    }

    @Override
    public void onStop() {

        localBroadcastManager.unregisterReceiver(authReceiver);
        super.onStop();
    }

    @Override
    public void onResume() {

        // Cleared on each resume; startActivity and onBackPressed set it again when the activity
        // is left.
        tvNetVoz.setKillActivity(false);
        super.onResume();
        // Paired with the unRegister in onPause, so connectivity broadcasts are handled only while
        // the activity is in the foreground.
        if (connectionReceiver != null) connectionReceiver.register(this);

        if (reconnectAfterCacheFilters.length > 0) {

            // All filter actions are merged into one IntentFilter so a single registration covers
            // both channel actions.
            IntentFilter intentFilter = new IntentFilter(reconnectAfterCacheFilters[0]);
            for (String filter : reconnectAfterCacheFilters) {
                intentFilter.addAction(filter);
            }

            // From API 33 the export behaviour is given (required when targeting 34); only this app sends these.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                registerReceiver(reconnectAfterCacheManager, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(reconnectAfterCacheManager, intentFilter);
            }
        }
        // The online flag is refreshed first because checkOffline decides between showing and
        // removing the modal from it.
        checkConnectivity(this);
        checkOffline();
        isLoaded = false;
        onSaveState = false;

        isPaused = false;
        // Adds the application's Cast session listener; castOnPause removes it, so only the
        // resumed activity holds it.
        castOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState = true;
    }

    /**
     * After a process restart the application may lack configuration or service; in that case the
     * app's launch intent is started with CLEAR_TOP so startup runs again.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (tvNetVoz.getConfiguration() == null || tvNetVoz.getService() == null) {

            Context context = getBaseContext();
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(
                    context.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        }
    }


    /**
     * Sets the application's kill-activity flag when leaving for another screen, unless a player
     * or Cast flag is set, the intent names no component, or the target class name contains
     * MyExpandedControllerActivity or AuthenticationActivity; for example, an implicit browser
     * intent has no component and leaves the flag unchanged.
     */
    @Override
    public void startActivity(Intent intent) {

        if (!startVodPlayer && tvNetVoz != null) {
            if (!isStartChromeCast() &&  intent.getComponent()!= null && !intent.getComponent().getClassName().contains("MyExpandedControllerActivity") && !intent.getComponent().getClassName().contains("AuthenticationActivity"))
                tvNetVoz.setKillActivity(true);
        }
        super.startActivity(intent);
    }

    @Override
    public void onPause() {

        // unregisterReceiver throws IllegalArgumentException for a receiver that isn't registered;
        // the catch keeps onPause going in that case.
        try {
            if (connectionReceiver != null) connectionReceiver.unRegister();
            unregisterReceiver(reconnectAfterCacheManager);
        } catch (IllegalArgumentException exc) {
            // Receiver was not registered
        }

        // The recorded toString value is what cameFromBackground compares against in onRestart.
        tvNetVoz.setActivityPaused(this.toString());
        isPaused = true;

        castOnPause();

        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // Back navigation also sets the kill-activity flag, like leaving through startActivity.
        tvNetVoz.setKillActivity(true);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The login receiver is created and registered from onCreate through setReceivers, so it
        // is released only here.
        if (loginChangeReceiver != null) loginChangeReceiver.unRegister();

        isDestroyed = true;

        super.onDestroy();
    }

    /**
     * The two-argument variants are no-ops; companion results arrive through the three-argument
     * overloads.
     */
    @Override
    public void onTaskFinished(ManageResultJson resultData, Object additionalData) {
        // Invalid call; nothing to do
    }

    /**
     * Dispatches on additionalData: the BoxAutoPairingTask class object marks an auto-pairing
     * result, a CompanionCommandResponseModel marks a command result, and in both cases response
     * is read as a boolean; a null in either argument drops the result.
     */
    @Override
    public void onTaskFinished(ManageResultJson resultData, Object response, Object additionalData) {

        if (additionalData == null || response == null) {
            return;
        }

        if (additionalData instanceof Class && BoxAutoPairingTask.class.equals(additionalData)) { //It's BoxAutoPairingTask
            onBoxAutoPairingResponse((boolean) response);
        }

        if (additionalData instanceof CompanionCommandTask.CompanionCommandResponseModel) { //It's CompanionCommandTask
            onCompanionCommandResponse((boolean) response, (CompanionCommandTask.CompanionCommandResponseModel) additionalData);
        }
    }

    /**
     * On a successful auto-pairing the "hello" command is sent to the stored box, with this
     * activity as both context and listener so the reply returns to onTaskFinished; on failure the
     * box is only marked disconnected.
     */
    private void onBoxAutoPairingResponse(boolean autoPreloadSuccess) {

        final CompanionOwner companionOwner = CompanionOwner.getInstance();

        if (autoPreloadSuccess)
            companionOwner.executeCompanionCommand(getService(), this, this, requestDataBundle(""), "hello", companionOwner.getBox());
        else
            companionOwner.setCompanionBoxConnected(false);

    }

    /**
     * "hello" stores and saves the replying box on success and sets the connected flag to the
     * outcome; "unpair" removes the box whatever the outcome; any other successful command
     * advances the live swipe while the index is below 2, so starting from 0 the swipes run for
     * index 1 and 2 and then stop.
     */
    private void onCompanionCommandResponse(boolean commandExecutionSuccess,
                                            CompanionCommandTask.CompanionCommandResponseModel commandResponseData) {

        final CompanionOwner companionOwner = CompanionOwner.getInstance();

        String commandIssued = commandResponseData.getCommand();

        if ("hello".equals(commandIssued)) {
            if (commandExecutionSuccess) {
                companionOwner.setBox(commandResponseData.getBox());
                companionOwner.saveCompanionBox(this);
            }
            companionOwner.setCompanionBoxConnected(commandExecutionSuccess);
        } else if ("unpair".equals(commandIssued))
            companionOwner.removeCompanionBox(this);
        else if (commandExecutionSuccess && companionOwner.getLiveSwipeIndex() < 2) {
            companionOwner.setLiveSwipeIndex(companionOwner.getLiveSwipeIndex() + 1);
            companionOwner.liveSwipe(getService(), this, this, mOldSplunkParams, companionOwner.getLiveSwipeChannelOrder(), false);
        }
    }

    /**
     * A null error response still shows a failure message, passing null as the text; nothing is
     * shown once the activity is finishing.
     */
    @Override
    public void onTaskFailed(ManageResultJson errorResponse) {
        if (!isFinishing()) {
            if (errorResponse == null)
                ErrorUtils.showFailureMessage(this, null);
            else
                ErrorUtils.showFailureMessage(this, errorResponse.getErrorMessage());
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson errorResponse, Object additionalData) {
        // Invalid call; nothing to do
    }

    @Override
    public void onTaskFailedWithException(String errorResponse) {
        if (!isFinishing()) {
            ErrorUtils.showFailureMessage(this, errorResponse);
        }
    }

    @Override
    public void onTaskFailedWithException(String errorResponse, Object additionalData) {
        // Invalid call; nothing to do
    }

    /**
     * Handles connectivity changes for the foreground activity: it reruns the connectivity checks
     * and then lets LiveActivity or MainActivity resume their own content.
     */
    public ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String netState = "android.net.conn.CONNECTIVITY_CHANGE";
            // Skipped while isLoaded is false, which is the case for the first broadcast after
            // each resume, and after the state was saved.
            if (netState.equals(intent.getAction()) && isLoaded && !onSaveState) {

                reload(context);

                if (BaseActivity.this instanceof LiveActivity) {
                    ((LiveActivity) BaseActivity.this).onResumeLive();
                }
                if (BaseActivity.this instanceof MainActivity) {
                    ((MainActivity) BaseActivity.this).onResumeSplash();
                }
            }

            // Set for every broadcast, including ones with other actions, so any first delivery
            // after resume arms later reloads.
            isLoaded = true;
        }

        private void reload(final Context context) {

            // Only the checks are skipped while paused; the LiveActivity and MainActivity hooks in
            // onReceive still run.
            if (isPaused) {
                return;
            }

            checkConnectivity(context);
            checkOffline();
            checkReconnectToBox(context);
        }

    };


    /**
     * Any active connected network counts as online, whatever its type; with a null context or
     * ConnectivityManager the stored flag stays unchanged.
     */
    public void checkConnectivity(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

            if (connMgr != null) {
                NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                boolean mobileInternet = activeInfo != null && activeInfo.isConnected();

                tvNetVoz.setOnline(mobileInternet); // Informs the TvNetVoz object whether we are online
            }
        }
    }

    /**
     * Bundle form of requestSplunkData: empty when the application guid is "", otherwise
     * appSessionId and contextId (currentSplunkContextId, which may be null), plus sid and a
     * non-empty channelId only for a logged-in user, and elasticId unless the identifier is "" or
     * the text "null".
     */
    public Bundle requestDataBundle(String channelId) {
        Bundle splunkData = new Bundle();

        // Fetches the application itself so the method also works when called before onCreate has
        // set the field.
        if (tvNetVoz == null) {
            tvNetVoz = (TvNetVoz) getApplication();
        }

        if (!"".equals(tvNetVoz.guid)) {
            splunkData.putString("appSessionId", tvNetVoz.guid);
            splunkData.putString("contextId",currentSplunkContextId);

            if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                splunkData.putString("sid", AuthenticationManager.getInstance().getZalnotixSessionKey());
                if (!"".equals(channelId)) {
                    splunkData.putString("channelId", channelId);
                }
            }

            String uniqueId = Utils.retrieveUniqueIdentifier(getTvNetVoz());

            if (!"".equals(uniqueId) && !"null".equals(uniqueId)) {
                splunkData.putString("elasticId", uniqueId);
            }
        }

        return splunkData;
    }

    /**
     * Builds key=value pairs joined by "&", appended without encoding; for guid g1, context Home,
     * a logged-in user with session key s1, channel "" and identifier u1 the result is
     * "appSessionId=g1&contextId=Home&sid=s1&elasticId=u1".
     */
    public String requestSplunkData(String contextId,String channelId) {

        StringBuilder splunkData = new StringBuilder();

        if (tvNetVoz == null) {
            tvNetVoz = (TvNetVoz) getApplication();
        }

        if (!"".equals(tvNetVoz.guid)) {
            splunkData.append("appSessionId");
            splunkData.append("=");
            splunkData.append(tvNetVoz.guid);
            splunkData.append("&");
            splunkData.append("contextId");
            splunkData.append("=");
            splunkData.append(contextId);

            if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                splunkData.append("&");
                splunkData.append("sid");
                splunkData.append("=");
                splunkData.append(AuthenticationManager.getInstance().getZalnotixSessionKey());

                if (!"".equals(channelId)) {
                    splunkData.append("&");
                    splunkData.append("channelId");
                    splunkData.append("=");
                    splunkData.append(channelId);
                }
            }

            String uniqueId = Utils.retrieveUniqueIdentifier(getTvNetVoz());

            if (!"".equals(uniqueId) && !"null".equals(uniqueId)) {
                splunkData.append("&");
                splunkData.append("elasticId");
                splunkData.append("=");
                splunkData.append(uniqueId);
            }
        }

        return splunkData.toString();
    }

    /**
     * Shows the response message, or the default error text when the response or its message is
     * null.
     */
    public void showToast(BaseResponseJson info) {
        if(info == null ){
            showToast();
            return;
        }

        String content = info.getMessage();

        if (content != null) {
            showToast(content);
        } else {
            showToast();
        }
    }

    /**
     * A present error with a null or empty message shows nothing at all; only a missing model or a
     * missing error falls back to the default text.
     */
    public void showToast(MainModel mainModel) {
        if (mainModel == null) {
            showToast();
            return;
        }

        pt.vodafone.tvnetvoz.model.Error error = mainModel.getError();

        if (error != null) {
            String content = error.getMessage();
            if (content != null && !content.isEmpty()) {
                showToast(content);
            }
        } else {
            showToast();
        }
    }

    /**
     * A non-null status code with an empty or null status message shows nothing; the default text
     * appears only for a null model or a null status code.
     */
    public void showToast(MainModelJson mainModel) {
        if (mainModel == null) {
            showToast();
            return;
        }

        if (mainModel.getStatusCode() != null) {
            String content = mainModel.getStatusMessage();
            if (content != null && !content.isEmpty()) {
                showToast(content);
            }
        } else {
            showToast();
        }
    }

    /**
     * Falls back to the default error text when the model is null or its message is null or empty.
     */
    public void showToast(BaseResponse mainModel) {
        if (mainModel == null) {
            showToast();
            return;
        }

        String content = mainModel.getMessage();

        if (content != null && !content.isEmpty()) {
            showToast(content);
        } else {
            showToast();
        }
    }

    /**
     * While a previous toast is still visible, the call only dismisses it and returns, so the new
     * text isn't shown; for a 1920-pixel-tall screen the dialog gets full screen width and a y
     * offset of -960.
     */
    public void showToast(String text) {
        if (!onSaveState && !isDestroyed && !isFinishing()) {

            if (toast != null && toast.isVisible()) {
                toast.dismiss();
                return;
            }

            Display display = getWindowManager().getDefaultDisplay();
            Point dimensions = new Point();
            display.getSize(dimensions);

            int y = dimensions.y / 2;

            toast = new ToastDialog();
            toast.setSetDialogDimensions(true);
            toast.setWidth(dimensions.x);
            toast.setY(-y);
            toast.setX(0);
            toast.setStyle(R.style.Toast_Detail);
            toast.setType(ToastDialog.Type.ALERT);
            toast.setToastMessage(text);

            // The tag "simple_message" is shared with the loading and update dialogs.
            toast.show(getSupportFragmentManager(), "simple_message");
        }
    }


    /**
     * Same layout as showToast, but the dialog can't be closed by touching outside, and stopTimer
     * is called on the new toast right after it is shown.
     */
    public void showToastWithoutTimer(String text) {
        if (!onSaveState && !isDestroyed && !isFinishing()) {
            if (toast != null && toast.isVisible()) {
                toast.dismiss();
                return;
            }

            Display display = getWindowManager().getDefaultDisplay();
            Point dimensions = new Point();
            display.getSize(dimensions);

            int y = dimensions.y / 2;

            toast = new ToastDialog();
            toast.setSetDialogDimensions(true);
            toast.setWidth(dimensions.x);
            toast.setY(-y);
            toast.setX(0);
            toast.setStyle(R.style.Toast_Detail);
            toast.setType(ToastDialog.Type.ALERT);
            toast.setToastMessage(text);
            toast.setCanceledOnTouchOutside(false);

            toast.show(getSupportFragmentManager(), "simple_message");

            stopTimer();
        }
    }

    public void stopTimer() {
        if (toast != null) toast.stopTimer();
    }

    public void setStartVodPlayer(boolean startVodPlayer) {
        this.startVodPlayer = startVodPlayer;
    }

    public void showToast() {
        showToast(getResources().getString(R.string.global_default_error_msg));
    }

    /**
     * The loading dialog lives on the application, so any activity can hide one shown by another;
     * it is dismissed and cleared only when added and resumed, otherwise the reference stays.
     */
    public void hideLoading() {

        if (onSaveState) return;

        LoadingDialog dialogFragment = tvNetVoz.getLoadingDialog();

        if (dialogFragment != null && dialogFragment.isAdded() && dialogFragment.isResumed()) {
            dialogFragment.dismiss();
            tvNetVoz.setLoadingDialog(null);
        }

    }

    /**
     * A new dialog is created only when none is visible, and it replaces the application's stored
     * reference before being shown.
     */
    public void showLoading() {

        if (onSaveState || isDestroyed) {
            return;
        }

        Fragment loadingDialog = tvNetVoz.getLoadingDialog();

        if (loadingDialog != null && loadingDialog.isVisible()) {
            return;
        }

        LoadingDialog df = new LoadingDialog();
        tvNetVoz.setLoadingDialog(df);

        df.show(getSupportFragmentManager(), "simple_message");
    }



    public abstract void onBoxConnectionChange(String value);

    /**
     * The login receiver calls this with (true, false) on LOGIN and (false, false) on LOGOUT.
     */
    public abstract void onLoginChange(boolean value, boolean logout);



    /**
     * Favorites are kept in the "COMMON" preferences as one string of ids joined by ";"; a stored
     * ";12;40" splits into "", "12" and "40", so isFavoriteChannel("40") returns true.
     */
    public boolean isFavoriteChannel(String idChannel) {
        SharedPreferences sharedpreferences = getSharedPreferences("COMMON", Context.MODE_PRIVATE);
        boolean isFavoriteChannel = false;
        String idOldFavoriteChannel = sharedpreferences.getString("FavoriteChannel", "");

        String[] split = idOldFavoriteChannel.split(";");
        for (String xId : split) {
            if (xId.equals(idChannel)) {
                isFavoriteChannel = true;
                break;
            }
        }

        return isFavoriteChannel;
    }

    /**
     * Rebuilds the list with every entry except idChannel, each prefixed with ";", then appends
     * idChannel only when it wasn't found, so one call either removes or adds it.
     */
    public void toggleFavorite(String idChannel) {
        SharedPreferences sharedpreferences = getSharedPreferences("COMMON", Context.MODE_PRIVATE);
        boolean addToFavorites = true;
        String idOldFavoriteChannel = sharedpreferences.getString("FavoriteChannel", "");

        String[] split = idOldFavoriteChannel.split(";");
        StringBuilder toSave = new StringBuilder();

        for (String xId : split) {
            if (!xId.equals(idChannel)) {
                toSave.append(";" + xId);
            } else {
                addToFavorites = false;
            }
        }

        if (addToFavorites) {
            toSave.append(";" + idChannel);
        }

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.remove("FavoriteChannel");
        // apply writes the preferences asynchronously, so the call doesn't wait for the disk
        // write.
        editor.putString("FavoriteChannel", toSave.toString()).apply();

    }

    //region receivers
    private void setReceivers() {
        setLoginChangeReceiver();
    }

    /**
     * Created only once per activity instance; on LOGOUT the subclass is told first, then the
     * shared ChannelDealer's active, FCR and subscribed channel data are replaced with empty
     * objects.
     */
    private void setLoginChangeReceiver() {
        if (loginChangeReceiver == null) {
            loginChangeReceiver = new LoginChangeReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("pt.vodafone.tvnetvoz.LOGIN".equals(intent.getAction())) {
                        onLoginChange(true, false);
                    }

                    if ("pt.vodafone.tvnetvoz.LOGOUT".equals(intent.getAction())) {

                        onLoginChange(false, false);

                        ChannelDealer channelDealer = ChannelDealer.getInstance();
                        channelDealer.setActiveChannelData(new Channels());
                        channelDealer.setFcrChannelData(new Channels());
                        channelDealer.setSubscribedChannels(new SubscribedChannels());
                    }
                }
            };
            loginChangeReceiver.register(this);
        }
    }
    //endregion


    public void checkOffline(){

        // A missing application is treated as online, so the modal is only removed in that case.
        final TvNetVoz app = tvNetVoz;
        if (app == null || app.isOnline()) {

            NoConnectionModal main = (NoConnectionModal) getSupportFragmentManager().findFragmentByTag("NO_CONNECTION");

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (main != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity's
                // state was saved.
                ft.remove(main).commitAllowingStateLoss();
            }

        } else {

            NoConnectionModalDataModel data = new NoConnectionModalDataModel(
                    getString(R.string.global_warning_title_label),
                    getString(R.string.global_connection_error_msg)
            );

            // While offline, the no-connection modal is shown with the warning title and
            // connection error text.
            NoConnectionModal.start(getSupportFragmentManager(), false, data);

        }
    }

    /**
     * Only while online: on mobile data the companion box is disconnected, on Wi-Fi a reconnect is
     * attempted, and other connection types change nothing.
     */
    private void checkReconnectToBox(Context context){
        TvNetVoz app = this.tvNetVoz;

        if (app != null && app.isOnline()) {
            final CompanionOwner companionOwner = CompanionOwner.getInstance();
            NetInfo netInfo = new NetInfo(context);

            if (ConnectionManager.isOnMobile(context)) {
                companionOwner.disconnectFromBox(context,false);
            } else if (netInfo.isWifi())
                companionOwner.reConnectToBox(this);
        }
    }

    /**
     * True only if this activity was the last one to pause: if A opens B and B is closed, B's
     * onPause records B, so A's onRestart sees B and returns false; if A is sent home, A is
     * recorded and A's onRestart returns true.
     */
    private boolean cameFromBackground() {
        return tvNetVoz.getActivityPaused() != null && tvNetVoz.getActivityPaused().equalsIgnoreCase(toString());
    }

    /**
     * Polls through serviceTimer: once the service is bound, present and the device is online, the
     * timer stops, the service is taken, the box is marked disconnected and the saved companion
     * box is loaded, whose result returns to onTaskFinished.
     */
    public void checkService() {
        checkConnectivity(this);
        TvNetVoz app = this.tvNetVoz;
        if (app != null && app.isBound() && app.getService() != null && app.isOnline()) {
            serviceTimer.cancel();
            service = getTvNetVoz().getService();
            CompanionOwner companionOwner = CompanionOwner.getInstance();
            companionOwner.setCompanionBoxConnected(false);
            companionOwner.loadCompanionBox(this, service, this, this, requestDataBundle(""));
        } else {
            serviceTimer.start();
        }
    }

    //region Chromecast body

    public void addMiniController() {
        final ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        View mainView = rootView.getChildAt(0);

        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);

        rootView.removeView(mainView);
        int height = 0;
        float wheight = 1f;

        ViewGroup.LayoutParams oldMainLayout = mainView.getLayoutParams();
        // Zero height with weight 1 makes the original view fill whatever height the mini
        // controller leaves.
        mainView.setLayoutParams(new LinearLayout.LayoutParams(oldMainLayout.width, height, wheight));
        linearLayout.addView(mainView);

        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.chromecast_mini_controller, linearLayout, true);
        RelativeLayout containerCurrent = linearLayout.findViewById(R.id.container_current);

        ProgressBar progressBar = linearLayout.findViewById(R.id.progressBar);

        ImageView imageView = linearLayout.findViewById(R.id.icon_view);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        TextView textView = linearLayout.findViewById(R.id.title_view);

        containerCurrent.setBackgroundColor(ContextCompat.getColor(this, R.color.half_grey_areas));

        progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.vod_red), PorterDuff.Mode.SRC_IN);

        textView.setTypeface(TypefaceHelper.get(this, "VodafoneRg.ttf"));

        setContentView(linearLayout);
    }

    private void castOnResume() {
        if (tvNetVoz != null && tvNetVoz.getCastContext() != null) {
            tvNetVoz.getCastContext().getSessionManager().addSessionManagerListener(tvNetVoz.getSessionManagerListener(), CastSession.class);
        }
    }

    private void castOnPause() {
        if (tvNetVoz != null && tvNetVoz.getCastContext() != null) {
            tvNetVoz.getCastContext().getSessionManager().removeSessionManagerListener(tvNetVoz.getSessionManagerListener(), CastSession.class);
        }
    }


    /**
     * Detaches the message callback from the current session and drops the application's shared
     * channel.
     */
    public void castOnDestroy() {
        closeCustomMessageChannel();
    }


    /**
     * Builds {action: play, type, parameters: {...}} from the item; a trailer puts its token under
     * trailerToken, a vod under token, and other types send no token; if building the JSON fails,
     * nothing is sent.
     */
    public void sendCastMessage(CastObjectItem castObjectItem) {
        if (tvNetVoz.getMessageChannel() == null) {
            // Tries to create and attach the channel first, because sendMessage sends nothing
            // without one.
            startCustomMessageChannel();
        }
        try {
            castJsonObject = new JSONObject();
            castJsonObject.put(ACTION, CastAction.PLAY);
            castJsonObject.put(TYPE, castObjectItem.getType());

            JSONObject jsonParameters = new JSONObject();
            jsonParameters.put(SID, getCurrentSid());
            jsonParameters.put(URL, castObjectItem.getUrl());
            jsonParameters.put(CHANNEL_ID, castObjectItem.getChannelId());
            jsonParameters.put(ASSET_ID, castObjectItem.getAssetId());
            jsonParameters.put(PACK_ID, castObjectItem.getPackId());
            jsonParameters.put(PROGRAM_ID, castObjectItem.getProgramId());
            jsonParameters.put(RECORDINGS_ID, castObjectItem.getRecordingId());
            jsonParameters.put(START_TIME, castObjectItem.getStartTime());
            jsonParameters.put(END_TIME, castObjectItem.getEndTime());
            jsonParameters.put(SEEKTIME, castObjectItem.getSeekTime());
            jsonParameters.put(IMAGE, castObjectItem.getImage());
            jsonParameters.put(TITLE, castObjectItem.getTitle());
            if (castObjectItem.getType().equals(CastType.TRAILER)) {
                jsonParameters.put(TRAILER_TOKEN, castObjectItem.getToken());
            } else if (castObjectItem.getType().equals(CastType.VOD)) {
                jsonParameters.put(TOKEN, castObjectItem.getToken());
            }
            castJsonObject.put(PARAMETERS, jsonParameters);

            sendMessage();
        } catch (JSONException exc) {
            // The message could not be built; nothing is sent
        }
    }

    public void endCast() {
        if (tvNetVoz.getCastContext() != null) {
            // Passing false to endCurrentSession ends the session without asking the receiver to
            // stop casting.
            tvNetVoz.getCastContext().getSessionManager().endCurrentSession(false);
        }
    }

    /**
     * Returns null when Cast wasn't set up or no Cast session is current; isCastConnected relies
     * on this.
     */
    public CastSession getCastSession() {
        if (tvNetVoz.getCastContext() != null) {
            return tvNetVoz.getCastContext().getSessionManager().getCurrentCastSession();
        } else {
            return null;
        }
    }

    public boolean isCastConnected() {
        return getCastSession() != null;
    }

    //CAST
    public void initCast() {
        tvNetVoz.setChromeCastInitialized(true);
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            tvNetVoz.setMediaRouteSelector(new MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .addControlCategory(CastMediaControlIntent.categoryForCast(getString(R.string.global_chromecast_app_id)))
                    .build());
            try {
                tvNetVoz.setCastContext(CastContext.getSharedInstance(this));
            } catch (Exception ignored) {
                tvNetVoz.setMediaRouteSelector(new MediaRouteSelector.Builder().build());
            } finally {
                initListener();
            }
        } else {
            tvNetVoz.setMediaRouteSelector(new MediaRouteSelector.Builder().build());
        }
    }

    /**
     * Started and resumed sessions count as connected, which opens the message channel and
     * notifies the listener; ended and failed sessions notify disconnection, and the in-between
     * callbacks do nothing.
     */
    private void initListener() {
        tvNetVoz.setSessionManagerListener(new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                ontvNetVozDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                ontvNetVozConnected();
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                ontvNetVozDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                ontvNetVozConnected();
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                ontvNetVozDisconnected();
            }

            private void ontvNetVozConnected() {
                startCustomMessageChannel();
                if (tvNetVoz.getCastApplicationConnectionListener() != null) {
                    tvNetVoz.getCastApplicationConnectionListener().onCastApplicationConnected();
                }
            }

            private void ontvNetVozDisconnected() {
                if (tvNetVoz.getCastApplicationConnectionListener() != null) {
                    tvNetVoz.getCastApplicationConnectionListener().onCastApplicationDisconnected();
                }
            }

            @Override
            public void onSessionEnding(CastSession session) {

            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {

            }

            @Override
            public void onSessionStarting(CastSession session) {

            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {

            }

        });
    }

    /**
     * The channel is created once and kept on the application, capturing this activity and the
     * current listener; callbacks are attached only on a connected session, and an IOException
     * clears the channel so a later call creates it again.
     */
    private void startCustomMessageChannel() {
        if (tvNetVoz.getCastContext() != null && getCastSession() != null) {
            if (tvNetVoz.getMessageChannel() == null) {
                tvNetVoz.setMessageChannel(new MessageChannel(getString(R.string.global_chromecast_cast_namespace), this, tvNetVoz.getCastApplicationConnectionListener()));
            }
            try {
                if (getCastSession().isConnected()) {
                    getCastSession().setMessageReceivedCallbacks(tvNetVoz.getMessageChannel().getNamespace(), tvNetVoz.getMessageChannel());
                }
            } catch (IOException e) {
                tvNetVoz.setMessageChannel(null);
            }
        }
    }

    private void sendMessage() {
        // The pending message is cleared only after it was sent; with no channel or no connected
        // session it stays in castJsonObject.
        if (tvNetVoz.getMessageChannel() != null && getCastSession() != null && getCastSession().isConnected()) {
            getCastSession().sendMessage(tvNetVoz.getMessageChannel().getNamespace(), castJsonObject.toString());
            castJsonObject = null;
        }
    }

    private String getCurrentSid() {
        // The Cast message uses the TvNetVoz session key, not the key that requestDataBundle puts
        // under sid.
        return AuthenticationManager.getInstance().getTvNetVozSessionKey();
    }

    private void closeCustomMessageChannel() {
        if (getCastSession() != null && tvNetVoz.getMessageChannel() != null) {
            try {
                getCastSession().removeMessageReceivedCallbacks(tvNetVoz.getMessageChannel().getNamespace());
            } catch (IOException ignored) {
            } finally {
                // The channel is cleared in finally, so it is dropped even when removing the
                // callbacks fails.
                tvNetVoz.setMessageChannel(null);
            }
        }
    }

    /**
     * Implemented outside this class and stored on the application; MessageChannel and the session
     * listener call it.
     */
    public interface ICastApplicationConnectionListener {
        void onCastMessageReceived(JSONObject message);

        void onCastApplicationConnected();

        void onCastApplicationDisconnected();
    }

    /**
     * Each incoming message is parsed as JSON; a "disconnect" key ends the Cast session through
     * the activity captured at creation, and the message is then passed to the listener anyway.
     */
    public static class MessageChannel implements Cast.MessageReceivedCallback {
        public final String mNamespace;
        public final BaseActivity mBaseActivity;
        public final ICastApplicationConnectionListener mCastApplicationConnectionListener;

        public MessageChannel(String namespace, BaseActivity baseActivity, ICastApplicationConnectionListener castApplicationConnectionListener) {
            this.mNamespace = namespace;
            this.mBaseActivity = baseActivity;
            this.mCastApplicationConnectionListener = castApplicationConnectionListener;
        }

        public String getNamespace() {
            return mNamespace;
        }

        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            try {
                JSONObject messageJson = new JSONObject(message);
                if (messageJson.has("disconnect")) {
                    mBaseActivity.endCast();
                }
                if (mCastApplicationConnectionListener != null) {
                    mCastApplicationConnectionListener.onCastMessageReceived(messageJson);
                }
            } catch (JSONException exc) {
                // Malformed message; ignored
            }
        }

    }
    //endregion

    //-------------------------------------- profile and session renewal ---------------------

    /**
     * Persists the session credentials.
     *
     * @param credentials credentials sent in this order:
     *                    ZALNOTIX SID
     *                    Client App Session Key
     *                    AUID
     */
    public void checkForSidRenewal(String... credentials) {

        // A null array returns without saving; an empty array saves all three stored values again.
        if (credentials == null) return;

        AuthenticationManager am = AuthenticationManager.getInstance();

        // Each position falls back to the stored value when it is missing or null; for ["z1",
        // null] index 0 gives z1 while indexes 1 and 2 keep the stored session key and AUID.
        String ottSbeId = credentials.length >= 2 && credentials[1] != null
                ? credentials[1]
                : am.getTvNetVozSessionKey();

        String zalnotixId = credentials.length >= 1 && credentials[0] != null
                ? credentials[0]
                : am.getZalnotixSessionKey();

        String auid = credentials.length >= 3 && credentials[2] != null
                ? credentials[2]
                : am.getAuid();

        // Every call saves the credentials and rebuilds the API provider, even when nothing
        // changed.
        am.saveTvNetVozCredentials(this, ottSbeId, zalnotixId, auid);

        initVdfApiProvider();
    }

    //-------------------------------------- renewal and configs ---------------------

    public void initVdfApiProvider() {

        SharedPreferences gsp = getSharedPreferences("GLOBAL_SP_KEY", Context.MODE_PRIVATE);
        ExecutorService executor = Executors.newFixedThreadPool(1);
        VdfApiProviderInitializer initializer =
                new VdfApiProviderInitializer(getTvNetVoz(),
                        Utils.compileUserAgent(),
                        Utils.compileApplicationData(getTvNetVoz()),
                        splunkParams,
                        AuthenticationManager.getInstance().getZalnotixSessionKey(),
                        gsp);

        final Future<VdfApiProvider> task = executor.submit(initializer);
        executor.shutdown();

        try {
            // task.get blocks the caller until the provider is built; on an ExecutionException
            // setVdfApiProvider isn't called, so the application keeps whatever provider it held
            // before.
            getTvNetVoz().setVdfApiProvider(task.get());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers up the stack can still see the interruption.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // The provider could not be created; it stays unset
        }
    }


    /**
     * Does nothing when no provider is set, so a failed provider creation means no configuration
     * is fetched.
     */
    public void getConfigurations(ApiCallback<BaseModelData<List<VdfConfiguration>, Void>> configurationCallback) {
        if (tvNetVoz.getVdfApiProvider() == null) return;
        tvNetVoz.getVdfApiProvider()
                .fetchConfigurations(this, configurationCallback);
    }

    /**
     * Both outcomes first pass the returned session keys to checkForSidRenewal; on success the
     * key/value list becomes a map (a repeated key keeps its last value) and is stored as the app
     * configuration.
     */
    private ApiCallback<BaseModelData<List<VdfConfiguration>, Void>> onConfigurationCallback() {
        return new ApiCallback<BaseModelData<List<VdfConfiguration>, Void>>(
                ApiProviderGateKeeper
                        .getInstance()
                        .buildTargetHeaderList(11)) {

            @Override
            public void onSuccess(
                    Optional<BaseModelData<List<VdfConfiguration>, Void>> modelData,
                    int totalElements,
                    String... sessionKeys) {

                checkForSidRenewal(sessionKeys);

                if (modelData.isDefined() && modelData.get().getData() != null) {
                    List<VdfConfiguration> configurationList = modelData.get().getData();
                    Map<String, String> configMap = new HashMap<>();
                    for (VdfConfiguration configuration : configurationList) {
                        configMap.put(configuration.getKey(), configuration.getValue());
                    }
                    onConfigurationResponse(configMap);
                }
            }

            @Override
            public void onError(ApiError error, String... data) {

                checkForSidRenewal(data);
                showConfigurationError(error);
            }

        };
    }


    private void onConfigurationResponse(Map<String, String> configMap) {

        // Skipped while finishing, so a configuration arriving after the activity closes isn't
        // stored.
        if (!isFinishing()) tvNetVoz.setConfiguration(new ConfigurationsItem(configMap));
    }

    /**
     * Only codes of zero or below show anything, using the error message or the default error text
     * when it is empty; positive codes stay silent.
     */
    private void showConfigurationError(ApiError error) {

        int code = error.getCode();

        if (code <= 0) {
            if (!error.getMessage().isEmpty()) {

                ErrorUtils.showFailureMessage(this, error.getMessage());
            }else {
                ErrorUtils.showFailureMessage(this,getString(R.string.global_default_error_msg));
            }
        }


    }

    //region updates

    public void getUpdates() {
        // Uses the provider as is, with no null check as getConfigurations has.
        tvNetVoz.getVdfApiProvider()
                .fetchUpdates(this, onUpdatesCallback());
    }

    private ApiCallback<BaseModelData<VdfUpdate, Void>> onUpdatesCallback() {
        return new ApiCallback<BaseModelData<VdfUpdate, Void>>(
                ApiProviderGateKeeper
                        .getInstance()
                        .buildTargetHeaderList(10)) {

            @Override
            public void onSuccess(
                    Optional<BaseModelData<VdfUpdate, Void>> modelData,
                    int totalElements,
                    String... sessionKeys) {

                checkForSidRenewal(sessionKeys);

                if (modelData.isDefined() && modelData.get().getData() != null) {

                    VdfUpdate updateAndPrivacy = modelData.get().getData();

                    PrivacyUpdate privacyData = updateAndPrivacy.getPrivacyUpdate();
                    VdfUpdate.ApplicationUpdate appUpdateData = updateAndPrivacy.getApplicationUpdate();

                    // A mandatory app update wins over a privacy update, and a privacy update wins
                    // over an optional app update; a response with privacy data and an optional
                    // update opens only the privacy screen.
                    if (appUpdateData != null && appUpdateData.isMandatory())
                        onUpdateResponse(appUpdateData);
                    else if (privacyData != null)
                        onPrivacyResponse(privacyData);
                    else if (appUpdateData != null)
                        onUpdateResponse(appUpdateData);
                }
            }

            @Override
            public void onError(ApiError error, String... data) {

                checkForSidRenewal(data);
                checkForceUnpair(error);
            }

            // After a delay read from the milliseconds_1000 integer resource, the user is forced
            // out when the error code equals 1001; isFinishing is checked only before the delay
            // starts.
            private void checkForceUnpair(ApiError error) {
                if (!isFinishing()) {
                    int waitingTime = getResources().getInteger(R.integer.milliseconds_1000);
                    new Handler().postDelayed(() -> {
                        if (error.getCode() == 1001) {
                            Utils.forceUserOut(BaseActivity.this, getTvNetVoz());
                        }
                    }, waitingTime);
                }
            }

        };
    }

    /**
     * Opens AuthenticationActivity with a flag and the privacy data so it can show the new terms.
     */
    private void onPrivacyResponse(PrivacyUpdate privacyMetaData) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("NEW_TERMS_AND_CONDITIONS_DETECTED", true);
        bundle.putSerializable("NEW_TERMS_AND_CONDITIONS_DATA", privacyMetaData);

        AuthenticationActivity.start(this, bundle);
    }

    /**
     * The confirm button opens the update URL in a browser, then closes every activity in the task
     * for a mandatory update or dismisses the dialog otherwise.
     */
    private void onUpdateResponse(VdfUpdate.ApplicationUpdate update) {

        if (!isFinishing() && update != null) {

            final Display display = getWindowManager().getDefaultDisplay();
            final Point dimensions = new Point();
            display.getSize(dimensions);
            int y = dimensions.y / 2;
            final ToastDialog toastDialog = new ToastDialog();
            toastDialog.setSetDialogDimensions(true);
            toastDialog.setWidth(dimensions.x);
            toastDialog.setY(-y);
            toastDialog.setX(0);
            toastDialog.setType(ToastDialog.Type.CONFIRMATION);
            toastDialog.setCanceledOnTouchOutside(false);
            toastDialog.setToastMessage(update.getMessage());
            toastDialog.setToastConfirmTitle("Play Store");

            BaseActivity activity = this;

            toastDialog.setOnConfirmClickListener(view -> {
                String url = update.getUrl();

                Utils.openInBrowser(activity, url);
                if (update.isMandatory()) {
                    finishAffinity();
                } else {
                    toastDialog.dismiss();
                }
            });

            // A mandatory update has no close control, the back key closes the app, and the cancel
            // button is labelled exit and finishes the task; an optional update gets a cancel
            // button that only dismisses the dialog.
            if (update.isMandatory()) {
                toastDialog.setBackCloseApp(true);
                toastDialog.hideConfirmationClose();
                toastDialog.setToastCancelTitle(getString(R.string.global_exit_label));
                toastDialog.setOnCancelClickListener(this::finishAffinity);
            } else {
                toastDialog.setCancelButton(true);
                toastDialog.setToastCancelTitle(getString(R.string.epg_cancel_option));
                toastDialog.setOnCancelClickListener(toastDialog::dismiss);
            }
            toastDialog.show(getSupportFragmentManager(), "simple_message");
        }
    }

    //endregion

    //-------------------------------------- Auth via header enrichment ---------------------

    public void checkHeaderEnrichment() {

        // Header-enrichment login is attempted only when NetworkHelper reports 3G or 4G.
        String connectionType = NetworkHelper.checkConnectivityType(this);

        if (   "3G".equalsIgnoreCase(connectionType)
            || "4G".equalsIgnoreCase(connectionType)) {

            TvNetVoz app = getTvNetVoz();

            // A logged-in user is checked on every call; without a login the request runs once per
            // application run, because the new-run flag is cleared before the request.
            if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {

                requestAuthViaHeaderEnrichment(app);

            } else if (app.isNewApplicationRun()) {

                app.setNewApplicationRun(false);

                requestAuthViaHeaderEnrichment(app);
            }
        }
    }

    /**
     * The endpoint comes from the tvnetvoz.api.he system property, with a built-in default; the
     * result is passed on only while no user is logged in, as an Authentication intent on the
     * local broadcast manager that authReceiver picks up.
     */
    private void requestAuthViaHeaderEnrichment(TvNetVoz app) {
        ApiProviderGateKeeper gateKeeper = ApiProviderGateKeeper.getInstance();
        app.getVdfApiProvider()
                .authViaHeaderEnrichment(
                        this,
                        System.getProperty("tvnetvoz.api.he", "http://he.tvservice.example/ott3/v1/Auth/Login"),
                        getHeaderEnrichmentSid(),
                        gateKeeper.buildHeaderEnrichmentRequestBody(),
                        new ApiCallback<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>>(
                                gateKeeper.buildTargetHeaderList(6)) {

                            @Override
                            public void onSuccess(
                                    Optional<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> modelData,
                                    int totalElements,
                                    String... otherData) {

                                if (!AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {

                                    Intent intent = new Intent("pt.vodafone.tvnetvoz.Authentication");

                                    // A defined result carries the account list and its token;
                                    // without it, three non-null values in otherData become a
                                    // session wrapper, and otherwise the intent goes out with no
                                    // extras.
                                    if (modelData.isDefined()) {
                                        List<MultipleAccount> accounts = modelData.get().getData();
                                        String token = modelData.get().getMeta().getToken();

                                        intent.putExtra("AUTHENTICATION_MULTIPLE_ACCOUNT_DATA", (Serializable) accounts);
                                        intent.putExtra("MULTIPLE_ACCOUNTS_TOKEN", token);

                                    } else if (otherData != null && otherData.length >= 3) {
                                        Optional<String> optionalOttToken = Optional.nullIsNothing(otherData[0]);
                                        Optional<String> optionalGuid = Optional.nullIsNothing(otherData[1]);
                                        Optional<String> optionalSid = Optional.nullIsNothing(otherData[2]);

                                        if (optionalOttToken.isDefined() && optionalGuid.isDefined() && optionalSid.isDefined()) {
                                            intent.putExtra("AUTHENTICATION_DATA",
                                                    new HeaderEnrichmentSessionWrapper(
                                                            optionalOttToken.get(), optionalGuid.get(), optionalSid.get(), "", ""));
                                        }
                                    }

                                    LocalBroadcastManager
                                            .getInstance(BaseActivity.this)
                                            .sendBroadcast(intent);
                                }
                            }

                            @Override
                            public void onError(ApiError error, String... otherData) {

                                if (!AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {

                                    String mno = "";
                                    int code = error.getCode();
                                    // Only code 4000 with exactly four values carries an operator
                                    // value in otherData[3]; every error still sends a wrapper
                                    // with empty session fields and the error message.
                                    if (code == 4000
                                            && otherData != null && otherData.length == 4) {
                                        Optional<String> optionalMno = Optional.nullIsNothing(otherData[3]);
                                        if (optionalMno.isDefined()) mno = optionalMno.get();
                                    }

                                    HeaderEnrichmentSessionWrapper data
                                            = new HeaderEnrichmentSessionWrapper("", "", "", mno, error.getMessage());

                                    Intent intent = new Intent("pt.vodafone.tvnetvoz.Authentication");
                                    intent.putExtra("AUTHENTICATION_DATA", data);

                                    LocalBroadcastManager
                                            .getInstance(BaseActivity.this)
                                            .sendBroadcast(intent);
                                }
                            }

                        });
    }

    /**
     * A session key is sent only for a logged-in user; otherwise the request carries "".
     */
    private String getHeaderEnrichmentSid() {
        AuthenticationManager am = AuthenticationManager.getInstance();
        return am.userIsLoggedInTvNetVoz() ? am.getZalnotixSessionKey() : "";
    }
}
