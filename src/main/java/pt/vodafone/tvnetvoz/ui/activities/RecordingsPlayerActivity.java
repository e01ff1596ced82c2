package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.FrameLayout;

import com.crashlytics.android.answers.ContentViewEvent;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.zalnotix.voplayer.utilities.VOPlayerCustomizationHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.helpers.ControlHandler;
import pt.vodafone.tvnetvoz.helpers.ManageResult;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.SessionControlTimer;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayerFragment;
import pt.vodafone.tvnetvoz.services.tvnetvoz.SetPastTvBookmarkTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.SetRecordingsBookmarkTask;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

/**
 * Activity for media player of recordings.
 * <p>
 * This activity controls the player container fragment and it handles the communication with the
 * API for notification of bookmark changes.
 */
@SuppressWarnings({"WeakerAccess", "deprecation"})
@Deprecated
public class RecordingsPlayerActivity extends BaseContentActivity
        implements IBaseTaskFinishedListener<ManageResultJson, Object>,
                   BaseActivity.ICastApplicationConnectionListener,
                   RecordingsPlayerFragment.RecordingsPlayerStateChangedCallback {

    /* ClassName Log TAG. */
    public static final String TAG = "RecPlayerActivity";

    /* Names of the context options for this player. */
    public static final String PAST_TV = "PastTv";
    // Context values are matched case-insensitively against the PLAYER_CONTEXT extra. Any other
    // value, or none, sends no bookmark and no Cast message.
    public static final String RECORDINGS = "Recording";

    public String vodName;
    public String channelUrl;
    public String streamingLink;
    public String streamingSid;
    public String playerContext;
    public String videoId;

    public EPGProgram recordedProgram;
    public CountDownTimer setBookmarkTimer;
    public SessionControlTimer sessionControl;
    public RecordingsPlayerFragment recordingsPlayerFragment;
    public SetRecordingsBookmarkTask setRecordingsBookmarkTask;
    public SetPastTvBookmarkTask setPastTvBookmarkTask;

    // Set by PlayerControlHandler when session control rejects the stream. While true,
    // end-of-playback events no longer finish the activity.
    public boolean controlError;
    public String channelName;
    // Splunk parameters.
    public Bundle splunkParams;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set full screen flag.
        Utils.setGlobalFullscreenFlags(getWindow());
        // Hide system bars.
        Utils.hideSystemUI(getWindow());
        // Set content view.
        setContentView(R.layout.activity_recordings_player);

        // Get data sent by calling activity.
        Intent intent = getIntent();
        this.vodName = intent.getStringExtra("VOD_NAME");
        this.playerContext = intent.getStringExtra("PLAYER_CONTEXT");
        this.streamingLink = intent.getStringExtra("STREAMING_LINK");
        this.streamingSid = intent.getStringExtra("STREAMING_SID");
        this.channelUrl = intent.getStringExtra("Channel_url");
        this.channelName = intent.getStringExtra("Channel_name");
        this.recordedProgram = intent.getParcelableExtra("RECORDED_PROGRAM");
        this.videoId = intent.getStringExtra("PROGRAM_ID");
        boolean resumeWatching = intent.getBooleanExtra("IN_PROGRESS_ITEM", false);

        // Set custom splunk context.
        if (PAST_TV.equalsIgnoreCase(this.playerContext)) {
            // Start splunk view.
            setCurrentSplunkContextId("AutomaticRecordings");
        } else {
            // Start splunk view (recordings).
            setCurrentSplunkContextId("Recorder");
        }
        //noinspection ConstantConditions
        splunkParams = requestDataBundle("");

        // Registered before the Cast check so that a device connected later during playback still
        // reaches onCastApplicationConnected and takes over playback.
        getTvNetVoz().setCastApplicationConnectionListener(this);
        // With Cast already connected, playback goes straight to the device. No local fragment,
        // bookmark timer or session control is created on this path.
        if (isCastConnected()) {
            playCast();
        } else {
            FrameLayout flVodPlayerContainer = (FrameLayout) findViewById(R.id.flFragmentContainer);
            recordingsPlayerFragment = RecordingsPlayerFragment.start(getSupportFragmentManager(), flVodPlayerContainer.getId());

            // Initialize Fabric analytics content view.
            ContentViewEvent cve = new ContentViewEvent();
            cve.putContentId(this.vodName + ", " + (this.playerContext != null ? this.playerContext.toLowerCase() : ""));
            cve.putContentName(this.vodName);
            cve.putContentType(this.playerContext != null ? this.playerContext.toLowerCase() : "");
            cve.putCustomAttribute(getString(R.string.global_fabric_channel_name_label), this.channelName);
            cve.putCustomAttribute(getString(R.string.global_fabric_user_label), getString(R.string.global_fabric_tv_vodafone_label));
            ExternalLoggingUtils.logCrashlyticsEvent(cve);

            // Set bookmark.
            if (resumeWatching) {
                // getDuration() is used as the resume position in seconds and converted to
                // milliseconds for the player, e.g. 754 becomes 754000. playCast reads it the same
                // way when there is no fragment.
                recordingsPlayerFragment.setBookmark(recordedProgram.getDuration() * 1000);
            }

            setListeners();
            // The bookmark timer and sessionControl are created only on the local path, after the
            // fragment exists.
            initBookmarkTimer();

            // Instance a new SessionControlTimer;
            this.sessionControl =
                    new SessionControlTimer(((TvNetVoz) getApplication()).getService(),
                            new PlayerControlHandler(this), "http://web.ott.example/A/CTL/", splunkParams);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getTvNetVoz().setDisableOnPause(false);
        // Runs on every resume, so the stream and bitrate limits are applied again each time the
        // activity returns to the foreground.
        this.setPlayerData();
    }


    @Override
    public void onPause() {
        getTvNetVoz().setDisableOnPause(true);
        getTvNetVoz().setKillActivity(false);
        // Send a final bookmark.
        sendBookmark();
        // Cancel the timer that control the session.
        cancelControl();
        // Cancel the bookmark timer.
        cancelBookmarking();
        // The player is stopped only after sendBookmark() has read the playback progress. The
        // timers are cancelled first so no further bookmark or control call runs against a stopped
        // player.
        this.recordingsPlayerFragment.stopPlayer();
        this.recordingsPlayerFragment.dismiss(getSupportFragmentManager());

        // Pausing without finishing is turned into a back press, so the activity finishes instead
        // of resuming playback later.
        if (!isFinishing()) {
            onBackPressed();
        }

        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Pending bookmark requests are cancelled with interruption so they stop once the activity
        // is gone.
        if (this.setRecordingsBookmarkTask != null) {
            this.setRecordingsBookmarkTask.cancel(true);
        }
        if (this.setPastTvBookmarkTask != null) {
            this.setPastTvBookmarkTask.cancel(true);
        }

        setStartVodPlayer(false);

        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Restores portrait orientation and clears the fullscreen flags that onCreate set on the
        // window before leaving.
        Utils.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Utils.clearGlobalFullscreenFlags(getWindow(), false);
        super.onBackPressed();
    }


    /**
     * Not supported by this activity.
     */
    @Override
    public void onBoxConnectionChange(final String connectionState) {
        String message = RecordingsPlayerActivity.class.getSimpleName()
                + "::Invalid call to onBoxConnectionChange().";
    }


    /**
     * Not supported by this activity.
     */
    @Override
    public void onLoginChange(final boolean status, final boolean loginState) {
        String message = RecordingsPlayerActivity.class.getSimpleName()
                + "::Invalid call to onLoginChange().";
    }


    /**
     * Callback called when a task is successfully executed.
     * This method is used by the bookmark tasks to report the bookmark was set in the backend.
     *
     * @param manageResult Result from the api.
     */
    @Override
    public void onTaskFinished(ManageResultJson manageResult, final Object typeOfOperations) {
        // Only results tagged with a MainModelJson operation are treated as bookmark
        // confirmations; other results are ignored.
        if (typeOfOperations instanceof MainModelJson) {
            if (manageResult != null && manageResult.isStatusOK()) {
                String message = RecordingsPlayerActivity.class.getSimpleName()
                        + "::Saved Bookmark.";
            }
        }
    }


    /**
     * Dummy method required by the interface.
     */
    @Override
    public void onTaskFinished(ManageResultJson manageResult, final Object typeOfOperation, final Object key) {
        String message = RecordingsPlayerActivity.class.getSimpleName()
                + "::Invalid call to onTaskFinished().";
    }


    /**
     * Callback called when something went wrong during the execution of a task.
     *
     * @param manageResult Result from the api.
     */
    @Override
    public void onTaskFailed(ManageResultJson manageResult) {
        // A null result still shows the generic failure message.
        if (manageResult != null) {
            ErrorUtils.showFailureMessage(this, manageResult.getErrorMessage());
        } else {
            ErrorUtils.showFailureMessage(this, null);
        }
    }


    /**
     * Dummy method required by the interface.
     */
    @Override
    public void onTaskFailed(ManageResultJson manageResult, Object typeOfOperation) {
        String message = RecordingsPlayerActivity.class.getSimpleName()
                + "::Invalid call to onTaskFailed().";
    }


    /**
     * Callback called when something exceptional happened during the execution of a task.
     *
     * @param msg Exception message.
     */
    @Override
    public void onTaskFailedWithException(String msg) {
        ErrorUtils.showFailureMessage(this, msg);
    }


    /**
     * Dummy method required by the interface.
     */
    @Override
    public void onTaskFailedWithException(String exceptionString, Object typeOfOperation) {
        String message = RecordingsPlayerActivity.class.getSimpleName()
                + "::Invalid call to onTaskFailed().";
    }


    /**
     * Callback called when the player changes its state.
     * Starts the session control timer when playback starts, and finishes the activity when
     * playback completes or ends without a control error.
     *
     * @param state The state informed by the player.
     */
    @Override
    public void onPlayerStateChanged(String state) {
        switch (state) {
            // Started may arrive more than once. The running check keeps the control timer and its
            // session id from being restarted.
            case "Started":
                // Initialize the control timer to check stream is correct.
                if (!this.sessionControl.isRunning()) {
                    this.sessionControl.setSession(this.streamingSid);
                    this.sessionControl.startTimer();
                }
                break;
            case "Playback complete":
            case "End":
                // END means the video has finished.
                if (!controlError && !isFinishing()) {
                    finish();
                }
                break;
            default:
                // Not interested in other events.
                break;
        }
    }


    // ========================
    // Methods specific to this activity.
    // ========================


    /**
     * Registers this activity for player state changes.
     */
    private void setListeners() {
        recordingsPlayerFragment.setCallbackListener(this);
    }


    /**
     * Initialize the countdown timer that periodically sends the current playback position
     * to the backend as a bookmark.
     */
    private void initBookmarkTimer() {
        final ConfigurationsItem configuration = getTvNetVoz().getConfiguration();
        // Without a configured interval no timer is created. cancelBookmarking() handles the null
        // timer, and only the final bookmark in onPause is sent.
        if (configuration != null && configuration.getVodBookmarkInterval() != null) {
            // Timer to send the new VOD bookmark to server.
            long textForPlayerDelay = Long.parseLong(configuration.getVodBookmarkInterval());
            long textForPlayerMillis = textForPlayerDelay * 1000L;
            // Countdown and tick period are equal, so onTick does no work. onFinish sends a
            // bookmark and restarts the timer, which turns the one-shot countdown into a repeating
            // one.
            this.setBookmarkTimer = new CountDownTimer(textForPlayerMillis, textForPlayerMillis) {
                @Override
                public void onTick(long milliSecUntilFinished) {
                    // Stub.
                }

                @Override
                public void onFinish() {
                    sendBookmark();
                    setBookmarkTimer.start();
                }
            };
            setBookmarkTimer.start();
        } else {
            String message = RecordingsPlayerActivity.class.getSimpleName()
                    + "::Invalid Bookmark Configuration found.";
        }
    }


    /**
     * Configures the player with the content to play and the bitrates for the current context.
     */
    private void setPlayerData() {
        int catchup_typical_bitrate;
        int catchup_max_bitrate;

        // Past TV and recordings read separate bitrate pairs from the configuration.
        if (PAST_TV.equalsIgnoreCase(this.playerContext)) {
            catchup_typical_bitrate = getTvNetVoz().getConfiguration().getVaoCatchupsTypicalBitrateAndroid();
            catchup_max_bitrate = getTvNetVoz().getConfiguration().getVaoCatchupsMaximumBitrateAndroid();
        } else {
            catchup_typical_bitrate = getTvNetVoz().getConfiguration().getVaoRecordingsTypicalBitrateAndroid();
            catchup_max_bitrate = getTvNetVoz().getConfiguration().getVaoRecordingsMaximumBitrateAndroid();
        }

        VOPlayerCustomization vodCustomizationOptions =
                VOPlayerCustomizationHelper.getRecommendedVodSettings();

        // A maximum of zero or less leaves the player's own limit in place. The typical bitrate is
        // always passed on.
        if (catchup_max_bitrate > 0) {
            this.recordingsPlayerFragment.setHttpStreamingMaximumBitrate(catchup_max_bitrate);
        }

        this.recordingsPlayerFragment.setStream(this.recordedProgram, this.channelUrl, this.vodName, this.videoId,
                this.streamingLink, this.streamingSid, catchup_typical_bitrate,
                vodCustomizationOptions, getTvNetVoz().getConfiguration(), null);
        this.recordingsPlayerFragment.setRouteSelector(getTvNetVoz().getMediaRouteSelector());
    }


    /**
     * Depending on whether the player has been initialized from the recordings module or the pasttv,
     * it calls the corresponding method to set the bookmark in the backend.
     */
    private void sendBookmark() {
        boolean isPastTvBookmark = PAST_TV.equalsIgnoreCase(this.playerContext);
        // A context that is neither PastTv nor Recording sends no bookmark. A null context matches
        // neither.
        boolean isRecordingsBookmark = !PAST_TV.equalsIgnoreCase(this.playerContext)
                && RECORDINGS.equalsIgnoreCase(this.playerContext);
        if (isPastTvBookmark) {
            savePastTvBookmark();
        } else if (isRecordingsBookmark) {
            saveRecordingsBookmark();
        }
    }


    /**
     * Requests the API to set the current bookmark time for the current recording.
     */
    private void saveRecordingsBookmark() {

        // Progress is in milliseconds. Nothing is sent during the first second, and the value is
        // sent in whole seconds, e.g. 95500 ms becomes 95.
        if (this.recordedProgram != null && this.recordedProgram.getEpisodeRecordingId() != null
                && recordingsPlayerFragment.getPlayerCurrentProgress() > 1000) {
            // Each call replaces the field, so onDestroy can only cancel the latest task.
            setRecordingsBookmarkTask = new SetRecordingsBookmarkTask(
                    getService(), this,
                    this, splunkParams, this.recordedProgram.getEpisodeRecordingId(),
                    recordingsPlayerFragment.getPlayerCurrentProgress() / 1000);
            setRecordingsBookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Requests the API to set the current bookmark time for the current past TV program.
     */
    @SuppressWarnings("ConstantConditions")
    private void savePastTvBookmark() {

        // Past TV bookmarks are keyed by program id, channel and start time, so all of them must
        // be present.
        if (this.recordedProgram != null && this.recordedProgram.getId() != null
                && this.recordedProgram.getChannelId() != null
                && recordingsPlayerFragment.getPlayerCurrentProgress() > 1000) {
            setPastTvBookmarkTask = new SetPastTvBookmarkTask(
                    getService(), this,
                    this, splunkParams, this.recordedProgram.getId(),
                    this.recordedProgram.getChannelId(), this.recordedProgram.getStartTime(),
                    recordingsPlayerFragment.getPlayerCurrentProgress() / 1000);
            setPastTvBookmarkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Cancels the session control timer.
     */
    private void cancelControl() {
        if (this.sessionControl != null) {
            // Stop the control timer.
            this.sessionControl.cancelTimer();
        }
    }


    /**
     * Cancel bookmarking when the activity is about to finish.
     */
    private void cancelBookmarking() {
        if (this.setBookmarkTimer != null) {
            this.setBookmarkTimer.cancel();
        }
    }


    // ========================
    // Google Cast framework section.
    // ========================


    @Override
    public void onCastApplicationConnected() {
        // Connect when a Cast device is selected.
        playCast();
    }


    @Override
    public void onCastApplicationDisconnected() {
        castOnDestroy();
    }


    /**
     * Sends the current program and playback position to the Cast device and leaves the
     * local player.
     */
    private void playCast() {
        int position;
        // The fragment exists only when local playback started. Otherwise the resume position from
        // the intent's program is sent, which is already in seconds.
        if (this.recordingsPlayerFragment != null) {
            position = this.recordingsPlayerFragment.getPlayerCurrentProgress() / 1000;
        } else if (getIntent().getBooleanExtra("IN_PROGRESS_ITEM", false)) {
            position = this.recordedProgram.getDuration();
        } else {
            position = 0;
        }

        String programTitle = this.recordedProgram.getTitle();
        // The channel is looked up by the name passed in the intent.
        VdfChannels channel = ChannelDealer.getInstance().getChannel(this.channelName);
        // If there is an associated channel, prefix the content title with the channel name.
        if (channel != null) {
            programTitle = channel.getName() + " - " + this.recordedProgram.getTitle();
        }

        if (RECORDINGS.equalsIgnoreCase(this.playerContext)) {
            // Recordings use the configured asset link and send the recording id. Past TV below
            // uses a fixed catchups endpoint and an empty recording id.
            String url = getTvNetVoz().getConfiguration().getRecordingPlayAssetLinkSS();
            sendCastMessage(
                    new CastObjectItem(
                            "recording",
                            url,
                            "",
                            this.recordedProgram.getChannelId(),
                            "",
                            this.recordedProgram.getId(),
                            this.recordedProgram.getRecordingId(),
                            String.valueOf(this.recordedProgram.getStartTime()),
                            String.valueOf(this.recordedProgram.getEndTime()),
                            String.valueOf(position),                           // Current playback position.
                            this.recordedProgram.getImageURL(),
                            programTitle,
                            "")
            );
       } else if (PAST_TV.equalsIgnoreCase(this.playerContext)) {
            String url = "https://multiscreen.ott.example/ott-api/companiontv/catchups/";
            sendCastMessage(
                    new CastObjectItem(
                            "ar",
                            url,
                            "",
                            this.recordedProgram.getChannelId(),
                            "",
                            this.recordedProgram.getId(),
                            "",
                            String.valueOf(this.recordedProgram.getStartTime()),
                            String.valueOf(this.recordedProgram.getEndTime()),
                            String.valueOf(position),                           // Current playback position.
                            this.recordedProgram.getImageURL(),
                            programTitle,
                            "")
            );
        }
        // Leaves the local player after the hand-off, even when the context matched neither branch
        // and nothing was sent.
        onBackPressed();
    }


    @Override
    public void onCastMessageReceived(final JSONObject message) {
        // Stub.
    }

    // ========================
    // Nested classes section.
    // ========================

    /**
     * Handler reacting to session control results.
     */
    public static class PlayerControlHandler extends ControlHandler {

        /* Weak reference to the enclosing class to avoid leaks. */
        public WeakReference<RecordingsPlayerActivity> target;


        /**
         * Default constructor.
         * Keeps a weak reference to the enclosing class to avoid memory leaks.
         *
         * @param targetActivity Reference to the enclosing class to the handler.
         */
        public PlayerControlHandler(final RecordingsPlayerActivity targetActivity) {
            // The handler can outlive the activity. Once the reference is cleared, cancelStream
            // does nothing.
            this.target = new WeakReference<>(targetActivity);
        }


        /**
         * Replaces the weak reference to the enclosing class.
         *
         * @param targetActivity New value for the weak reference to the enclosing class.
         */
        public void setTarget(RecordingsPlayerActivity targetActivity) {
            this.target.clear();
            this.target = new WeakReference<>(targetActivity);
        }


        @Override
        public void cancelStream(final BaseResponseJson response) {
            RecordingsPlayerActivity activity = this.target.get();
            if (activity != null) {
                ManageResult manageResult = new ManageResult(response);
                boolean isControlResultOk = manageResult.isControlResultOk();
                // Only a failed control result stops playback; a successful result leaves
                // everything running.
                if (!isControlResultOk) {
                    // Note the error so playback end does not finish the activity.
                    activity.controlError = true;
                    // controlError is set first, so any end event raised while the player is
                    // reset, or afterwards, does not finish the activity.
                    activity.recordingsPlayerFragment.resetPlayer();
                    // Cancel the control.
                    activity.sessionControl.cancelTimer();
                    // Show Toast.
                    if (response != null && response.getMessage() != null) {
                        activity.showToast(response.getMessage());
                    } else {
                        activity.showToast(activity.getResources().getString(R.string.global_default_error_msg));
                    }
                    // Stop the timer.
                    activity.stopTimer();
                }
            }
        }
    }

}
