/*
 * Player fragment for recordings, built on the player library's base fragment. The activity's
 * delegate gets it through start, which finds an existing fragment by tag or adds a new one.
 * setStream does the main work: it sets up the on-screen controls, wraps the session, licence,
 * bookmark and scrubbing values in a start model, starts the player, resets the timer texts and
 * typeface, and attaches an analytics plugin to the player. State changes go to the listener set
 * through setCallbackListener. Errors, stopPlayer and resetStream all stop the shared plugin
 * before touching the player.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.voplayer.analytics.LVYouboraPlugin;
import com.zalnotix.voplayer.exposure.support.data.configuration.PlayerControlsConfiguration;
import com.zalnotix.voplayer.exposure.support.data.structs.BypassedScrubberValues;
import com.zalnotix.voplayer.exposure.support.data.structs.Optional;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.scrubbing.VOPlayerScrubbingConfiguration;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.utilities.VOPlayerStartModel;
import com.zalnotix.voplayer.exposure.ui.BasePlayerFragment;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.telvanex.voplayer.VOPlayer;

import java.util.Locale;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.support.bootstrap.LibraryInitializer;
import com.zalnotix.voplayer.utilities.TypefaceHelper;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

public class RecordingsPlayerFragment extends BasePlayerFragment {

    public static final String TAG_RECORDINGS_PLAYER_FRAGMENT = "recordingsPlayerFragment";
    public LVYouboraPlugin mPlugin;
    public RecordingsPlayerStateChangedCallback mCallbacks;
    public BaseContentActivity mActivity;

    /**
     * Interface overrides
     */
    @Override
    public void internalControlsVisibilityChange(boolean visible) {
    }

    @Override
    public void internalHandlePlayerError(String errorCode) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mActivity is set only here, yet setStream, initPlayerState and the error dialog use it,
        // so those calls need the view to have been created first.
        mActivity = (BaseContentActivity) getActivity();
    }

    @Override
    public void onControlsBackNavigation() {
        if (getActivity() != null) {
            // Back navigation from the player controls goes to the activity's onBackPressed, which
            // runs its delayed delegate teardown.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onControlsSwipeLeftOption() {
    }

    @Override
    public void onControlsSwipeRightOption() {
    }

    @Override
    public void onControlsCloseOption() {
    }

    @Override
    public void onPlayerStateChanged(String state) {
        super.onPlayerStateChanged(state);
        // setCallbackListener must have been called before the first state change, because
        // mCallbacks is used without a null check.
        mCallbacks.onPlayerStateChanged(state);
    }

    @Override
    public void onPlayerError(String errorCode) {
        if (mPlugin != null) {
            mPlugin.stopMonitoring();
        }

        // Only these two codes, matched ignoring case, show the failure options dialog; every
        // error, including these, ends with a stream reset.
        if ("MEDIA_INFO_GENERIC_DETECTED".compareToIgnoreCase(errorCode) == 0 || "MEDIA_INFO_GENERIC_HACKING_DETECTED".compareToIgnoreCase(errorCode) == 0) {
            ErrorUtils.showVoPlayerFailureOptions(mActivity);
        }

        mPlayerImpl.resetStream();
    }

    @Override
    public BypassedScrubberValues fetchBypassedScrubberValues(int time) {
        // Returns an empty value object for any time, so the base fragment gets no bypassed
        // scrubber data.
        return new BypassedScrubberValues();
    }

    /**
     * Fragment utilities methods
     */
    public static RecordingsPlayerFragment start(FragmentManager fragmentManager, int container) {
        // A fragment found by its tag (for example one restored by the manager after recreation)
        // is reused, so no second copy is added. commit is asynchronous, so a newly added fragment
        // is not yet attached when it is returned.
        RecordingsPlayerFragment fragment = (RecordingsPlayerFragment) fragmentManager.findFragmentByTag(TAG_RECORDINGS_PLAYER_FRAGMENT);
        if (fragment == null) {
            fragment = new RecordingsPlayerFragment();
            fragmentManager.beginTransaction().add(container, fragment, TAG_RECORDINGS_PLAYER_FRAGMENT).commit();
        }
        return fragment;
    }

    public void setCallbackListener(RecordingsPlayerStateChangedCallback listener) {
        mCallbacks = listener;
    }

    public int getPlayerCurrentProgress() {
        return mPlayerImpl.getPlayerProgress();
    }

    public int getPlayerDuration() {
        try {
            // Returns -1 when there is no player, when the playback state is "End", or when the
            // player throws IllegalStateException.
            return mPlayerImpl.getPlayer() != null && isNotReleased() ? mPlayerImpl.getPlayer().getDuration() : -1;
        } catch (IllegalStateException exception) {
            if (exception.getMessage() != null) {
                exception.getMessage();
            }
            return -1;
        }
    }

    public void setBookmark(int bookmark) {
        // Both fields belong to the base fragment: the flag tells it a bookmark value is set.
        hasBookmarks = true;
        bookmarkValue = bookmark;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        mControls.setRouteSelector(selector);
    }

    public void stopPlayer() {
        if (mPlugin != null) {
            mPlugin.stopMonitoring();
        }
        mPlayerImpl.cleanPlayer();
    }

    public void resetPlayer() {
        mPlayerImpl.resetStream();
    }

    public void setHttpStreamingMaximumBitrate(int bitrate){
        mPlayerImpl.setHttpStreamingMaximumBitrate(bitrate);
    }

    /**
     * Getters and Setters
     */
    public void setStream(EPGProgram recordedProgram,
                          String streamUrl, String contentName, String streamType,
                          String sessionId, String encryptedSessionId, int bookmarkValue,
                          VOPlayerCustomization customization, ConfigurationsItem configurations, VdfPlay.VisualScrubber visualScrubber) {

        // An empty or null URL becomes "invalid" and a null name becomes "-" before the controls
        // are set up.
        setControlConfiguration(
                streamUrl != null && !streamUrl.isEmpty() ? streamUrl : "invalid",
                contentName != null ? contentName : "-" , recordedProgram, visualScrubber);

        Optional<String> sessionIdOptional = Optional.nullIsNothing(sessionId);
        Optional<String> encryptedSessionIdOptional = Optional.nullIsNothing(encryptedSessionId);
        // Both values come from configurations, which must be non-null; Optional.just wraps them
        // as they are.
        Optional<String> personalizationLink = Optional.just(configurations.getVaoPersonalizationlLink());
        Optional<String> licenseUrl = Optional.just(configurations.getLicenseAcquisitionUrl());
        // The int is boxed, so this Optional always holds a value, 0 included.
        Optional<Integer> bookmarkOptional = Optional.nullIsNothing(bookmarkValue);
        // The Boolean is never null, so the Optional always holds a value, false when the host is
        // not a RecordingsPlayer.
        Optional<Boolean> isRecordingsActivityPossible = Optional.nullIsNothing(getActivity() != null && getActivity() instanceof RecordingsPlayer);
        Optional<VOPlayerCustomization> customizationOptional = Optional.nullIsNothing(customization);
        // Scrubbing configuration is built only when a visual scrubber is given; with no scrubber
        // the Optional is empty.
        Optional<VOPlayerScrubbingConfiguration> scrubbingConfiguration = Optional.nullIsNothing(visualScrubber == null ? null : new VOPlayerScrubbingConfiguration
                .ScrubbingBuilder()
                .withScrubbingUrl(visualScrubber.getUrl())
                .withSpriteInterval(visualScrubber.getInterval())
                .withSpriteColumns(visualScrubber.getColumns())
                .withSpriteLines(visualScrubber.getLines())
                .withThreadMedium(7)
                .withThreadHigh(9)
                .buildConfiguration());

        mPlayerImpl.startPlayer(new VOPlayerStartModel(sessionIdOptional, encryptedSessionIdOptional, personalizationLink, licenseUrl,
                bookmarkOptional, isRecordingsActivityPossible, customizationOptional, scrubbingConfiguration));

        // Runs after startPlayer, so the timer texts and typeface are reset for each new stream.
        initPlayerState();

        // A new analytics plugin is created on each call, with a placeholder name when contentName
        // is null; it monitors only when the player exists.
        mPlugin = LibraryInitializer.initializeYouboraPlugin(sessionId, encryptedSessionId, mActivity, false, streamType,
                contentName != null ? contentName : "Sem informação");

        VOPlayer player = mPlayerImpl.getPlayer();
        if (player != null) {
            mPlugin.startMonitoring(player);
        }
    }

    public void resetStream() {
        if (mPlayerImpl != null) {
            if (mPlugin != null) {
                mPlugin.stopMonitoring();
            }
            mPlayerImpl.resetStream();
        }
    }

    public boolean isPlaying() {
        return (mPlayerImpl != null && mPlayerImpl.isPlaying() && isNotReleased());
    }

    public boolean isNotReleased() {
        // A playback state of "End" means the player is released; isPlaying and getPlayerDuration
        // both depend on this check.
        return (mPlayerImpl != null && !"End".equals(mPlayerImpl.getPlaybackState()));
    }

    public boolean isPlaybackComplete() {
        // True only when the playback state string equals "Playback complete" exactly.
        return (mPlayerImpl != null && "Playback complete".equals(mPlayerImpl.getPlaybackState()));
    }

    public void hideUiControls() {
        mControls.setVisibility(View.GONE);
    }

    /**
     * Private methods
     */
    private void setControlConfiguration(String channelName, String programName, EPGProgram recordedProgram, VdfPlay.VisualScrubber visualScrubber) {
        // Every control option is turned on except scrubber preview, which follows visualScrubber.
        // The third data line is "day, start - end", and each part is empty when the program or
        // its times are missing, so a null program gives ", - ".
        mControls.setConfiguration(new PlayerControlsConfiguration.ControlsBuilder()
                .hasBackNavigation(true)
                .hasChromecast(true)
                .hasPlayOption(true)
                .hasLeftTimerSlot(true)
                .hasRightTimerSlot(true)
                .hasLockOption(true)
                .hasScreenRatioOption(true)
                .hasScrubberPreview(visualScrubber != null)
                .withData(channelName, programName,
                        String.format(Locale.getDefault(), "%s, %s - %s", recordedProgram != null && recordedProgram.getStartTime() != null ?
                                        DateHelper.get().formattedDay(recordedProgram.getStartTime()) : "",
                                recordedProgram != null && recordedProgram.getStartTime() != null ?
                                        DateHelper.get().formattedHour(recordedProgram.getStartTime().longValue()) : "",
                                recordedProgram != null && recordedProgram.getEndTime() != null ?
                                        DateHelper.get().formattedHour(recordedProgram.getEndTime().longValue()) : ""))
                .buildConfiguration());
    }

    private void initPlayerState() {
        // Sets the base fragment's fullscreen flag; both timers start at "00:00" and the right
        // timer is shown in light grey.
        isInFullscreen = true;
        mControls.setLeftTimerSlotText("00:00");
        mControls.setRightTimerSlotText("00:00");
        mControls.setRightTimerSlotTextColor(ContextCompat.getColor(mActivity, R.color.light_grey));
        setVdfTypeface();
    }

    private void setVdfTypeface() {
        // The same typeface from the app's font asset is applied to both the controls and the
        // fragment.
        Typeface typeface = TypefaceHelper.get(mContext, "VodafoneRg.ttf");
        mControls.setTypeface(typeface);
        setTypeface(typeface);
    }

    /**
     * Public interfaces
     */
    public interface RecordingsPlayerStateChangedCallback {
        void onPlayerStateChanged(String state);
    }

}
