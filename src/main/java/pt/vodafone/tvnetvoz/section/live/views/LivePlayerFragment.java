/*
 * Wraps a base player fragment for live and restart (catch-up) TV on one channel. It keeps the
 * current channel and program, turns the program's start and end times and the wall clock into
 * scrubber positions, and forwards control and gesture events to an injected callback. The host
 * sets the channel, the program and the live state, builds a start model with
 * fetchLiveStreamPlayerModel or fetchPastTvStreamPlayerModel, then calls preparePlayer to apply
 * controls, start playback and restart analytics monitoring. The inherited isLive flag picks the
 * scrubbing, gesture and state handling and which of four control layouts is used. backDelta
 * carries a millisecond offset into the program from a scrub or rewind to the "Prepared" state,
 * where the restarted stream is moved to it.
 */
package pt.vodafone.tvnetvoz.section.live.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayParameter;
import com.zalnotix.voplayer.analytics.LVYouboraPlugin;
import com.zalnotix.voplayer.exposure.support.data.configuration.PlayerControlsConfiguration;
import com.zalnotix.voplayer.exposure.support.data.structs.BypassedScrubberValues;
import com.zalnotix.voplayer.exposure.support.data.structs.Optional;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.scrubbing.VOPlayerScrubbingConfiguration;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.utilities.VOPlayerStartModel;
import com.zalnotix.voplayer.exposure.ui.BasePlayerFragment;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.telvanex.voplayer.VOPlayer;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.network.NetworkHelper;
import pt.vodafone.tvnetvoz.support.bootstrap.LibraryInitializer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import com.zalnotix.voplayer.utilities.TypefaceHelper;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;
import pt.vodafone.tvnetvoz.utils.time.DateUtils;

public class LivePlayerFragment extends BasePlayerFragment {

    /**
     * Used as the fragment tag in start, so a fragment manager holds at most one instance added
     * through start, and later calls reuse it.
     */
    private static final String TAG = "Live";
    /**
     * Stored and returned only through its accessors; none of the playback logic in this class
     * reads it.
     */
    public boolean isPlayingPastTv = false;
    /**
     * Milliseconds from program start. Set by a backward scrub or a rewind gesture, reset to 0 by
     * the restart option, and applied on "Prepared" while not live.
     */
    public int backDelta = 0;
    /**
     * Empty until injectCallbackInterface runs; handlers that check isDefined do nothing before
     * then.
     */
    public Optional<IPlayerCallbacks> mCallbacks = Optional.noValue();
    public VdfChannel mCurrentChannel;
    public VdfProgram mCurrentProgram;
    /**
     * Becomes true on the "Started" state and false on "Idle", so swipes made before playback
     * starts or while idle are ignored.
     */
    public boolean canSwipeChannel = false;

    public boolean isPlayingPastTv() {
        return isPlayingPastTv;
    }

    /**
     * Chainable setters that return this.
     */
    public LivePlayerFragment setPlayingPastTv(boolean isPlayingPastTv) {
        this.isPlayingPastTv = isPlayingPastTv;
        return this;
    }

    public LivePlayerFragment setMCurrentChannel(VdfChannel mCurrentChannel) {
        this.mCurrentChannel = mCurrentChannel;
        return this;
    }

    public LivePlayerFragment setMCurrentProgram(VdfProgram mCurrentProgram) {
        this.mCurrentProgram = mCurrentProgram;
        return this;
    }

    public LVYouboraPlugin plugin;

    /**
     * Returns the existing fragment for TAG if present; otherwise it adds a new one to the
     * container. commit() is asynchronous, so a new instance may not have its view yet when it is
     * returned.
     */
    public static LivePlayerFragment start(final FragmentManager mFragmentManager, final int container) {
        LivePlayerFragment mLiveInstance = (LivePlayerFragment) mFragmentManager.findFragmentByTag(TAG);
        if (mLiveInstance == null) {
            mLiveInstance = new LivePlayerFragment();
            mFragmentManager.beginTransaction().add(container, mLiveInstance, TAG).commit();
        }
        return mLiveInstance;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isLive is set before the controls are fetched because fetchControlConfiguration chooses
        // the layout from it; position 0 gives the portrait layout.
        isLive = true;
        shouldBypassPlayerProgress = true;
        setVdfTypeface();
        mControls.setConfiguration(fetchControlConfiguration(0));
    }

    @Override
    public void internalControlsVisibilityChange(final boolean show) {

    }

    @Override
    public void onControlsFullscreenOption() {
        super.onControlsFullscreenOption();
        // Reads isInFullscreen after the base handler and passes its negation as the requested
        // fullscreen state.
        if (mCallbacks.isDefined()) mCallbacks.get().onFullscreenOptionSelection(!isInFullscreen);
    }

    @Override
    public void onControlsSwipeLeftOption() {
        // A left swipe reports true to onLiveSwipeOptionSelection and a right swipe reports false.
        // Both are ignored while the screen is locked or before playback starts.
        if (!isScreenLocked && canSwipeChannel && mCallbacks.isDefined())
            mCallbacks.get().onLiveSwipeOptionSelection(true);
    }

    @Override
    public void onControlsSwipeRightOption() {
        if (!isScreenLocked && canSwipeChannel && mCallbacks.isDefined())
            mCallbacks.get().onLiveSwipeOptionSelection(false);
    }

    @Override
    public void onControlsBackNavigation() {
        super.onControlsBackNavigation();
        if (mCallbacks.isDefined()) mCallbacks.get().onBackOptionSelection();
    }

    @Override
    public void onControlsShareToTvOption() {
        super.onControlsShareToTvOption();
        if (mCallbacks.isDefined()) mCallbacks.get().onShareToTvOptionSelection();
    }

    @Override
    public void onControlsLiveOption() {
        super.onControlsLiveOption();
        if (mCallbacks.isDefined()) mCallbacks.get().onLiveStreamOptionSelection();
    }

    @Override
    public void onControlsRestartOption() {
        super.onControlsRestartOption();
        if (mCallbacks.isDefined()) {
            // Resetting the offset makes the restarted stream begin at the program start and not
            // at an earlier scrub or rewind point.
            backDelta = 0;
            mCallbacks.get().onRestartTvOptionSelection();
        }
    }

    @Override
    public void onControlsChannelsOption() {
        super.onControlsChannelsOption();
        if (mCallbacks.isDefined()) mCallbacks.get().onChannelEpgOptionSelection();
    }

    /**
     * Left empty, so the close control has no effect in this player.
     */
    @Override
    public void onControlsCloseOption() {
    }

    /**
     * States are matched as exact strings. In restart mode "Playback complete" asks for the next
     * program, and "Prepared" moves the new stream to backDelta.
     */
    @Override
    public void onPlayerStateChanged(String state) {
        super.onPlayerStateChanged(state);
        switch (state) {
            case "Playback complete":
                if (!isLive) checkForRestartTvCompletion();
                break;
            case "Idle":
                canSwipeChannel = false;
                break;
            case "Prepared":
                if (!isLive) mPlayerImpl.updatePlayerProgress(backDelta);
                break;
            case "Started":
                canSwipeChannel = true;
                break;
            default:
                break;
        }
    }

    @Override
    public BypassedScrubberValues fetchBypassedScrubberValues(final int progress) {
        // In live mode the position is the wall clock minus the program start. For example, a
        // program that began 30 minutes ago gives 1,800,000 ms. In restart mode the progress
        // passed in is used. The value is stored for onForwardGestureDetected.
        mAuxiliaryProgressTrack = isLive ? (int) processBypassedLivePosition() : progress;

        final long lengthInMilliseconds = processBypassedDuration();
        // In restart mode, reaching the program length (3,600,000 ms for a one-hour program)
        // reports completion to the host.
        if (!isLive && mAuxiliaryProgressTrack >= lengthInMilliseconds && mCallbacks.isDefined()) {
            checkForRestartTvCompletion();
        }

        // With no program, both labels show the current time.
        final Date startTime = mCurrentProgram != null ? mCurrentProgram.getStartTime() : new Date();
        final Date endTime = mCurrentProgram != null ? mCurrentProgram.getEndTime() : new Date();
        return new BypassedScrubberValues(
                mAuxiliaryProgressTrack,
                lengthInMilliseconds,
                DateUtils.dateFormatterHHmm(startTime),
                DateUtils.dateFormatterHHmm(endTime));
    }

    @Override
    public void internalHandlePlayerError(String evtValue) {
        final FragmentActivity mActivity = getActivity();
        // Failure options appear only for events containing that marker, and only when the host is
        // a BaseContentActivity; any other error is not handled here.
        if (mActivity instanceof BaseContentActivity) if(evtValue.contains("MEDIA_INFO_GENERIC_HACKING_DETECTED")) ErrorUtils.showVoPlayerFailureOptions((BaseContentActivity) mActivity);
    }

    @Override
    public void onControlsScrubberStopTracking() {
        // A drag that ends behind the live edge while live switches to restart mode at the dragged
        // offset. A drag that reaches the live edge in restart mode switches back to live. Any
        // other drag in restart mode is left to the base seek.
        final long livePosition = processBypassedLivePosition();

        if (isLive && mControls.getScrubberProgress() < livePosition) {
            backDelta = mControls.getScrubberProgress();
            super.onControlsRestartOption();
            mCallbacks.get().onRestartTvOptionSelection();
        }

        if (!isLive) {
            if (mControls.getScrubberProgress() >= livePosition) {
                mControls.toggleVisualScrub(false);
                super.onControlsLiveOption();
                mCallbacks.get().onLiveStreamOptionSelection();
                isScrubbing = false;
            } else {
                super.onControlsScrubberStopTracking();
            }
        }

        // Runs on every path, so the scrub overlay is hidden and unlock tracking ends whichever
        // mode was chosen.
        mControls.toggleVisualScrub(false);
        onControlsUnlockStopTracking();
    }

    @Override
    public void onControlsScrubberProgressChanged(int i) {
        // Clamps the scrubber to the live edge so it cannot be dragged into the future. With a
        // live position of 1,800,000 ms, a drag to 2,000,000 is set back to 1,800,000.
        final long livePosition = processBypassedLivePosition();
        if (mControls.getScrubberProgress() >= livePosition)
            mControls.setScrubberProgress((int) livePosition);
        else super.onControlsScrubberProgressChanged(i);
    }

    @Override
    public void onForwardGestureDetected() {
        super.onForwardGestureDetected();
        final long livePos = processBypassedLivePosition();
        // In restart mode, a forward gesture at or past the live edge (judged by the last tracked
        // position) switches to the live stream.
        if (!isLive && !isScreenLocked && mAuxiliaryProgressTrack >= livePos) {
            super.onControlsLiveOption();
            mCallbacks.get().onLiveStreamOptionSelection();

        }
    }

    @Override
    public void onRewindGestureDetected() {
        super.onRewindGestureDetected();
        if (isLive && !isScreenLocked) {
            // Restarts 10,000 ms behind the current scrubber position. For example, a progress of
            // 1,800,000 ms gives a backDelta of 1,790,000.
            backDelta = mControls.getScrubberProgress() - 10000;
            super.onControlsRestartOption();
            mCallbacks.get().onRestartTvOptionSelection();
        }
    }


    /**
     * Replaces any earlier callback.
     */
    public void injectCallbackInterface(IPlayerCallbacks callbacks) {
        mCallbacks = Optional.just(callbacks);
    }


    /**
     * When the screen is not locked, the result is true only if the host activity exists and its
     * app setting disables rotation; a null activity gives false. A locked screen always gives
     * true.
     */
    public boolean isOrientationLocked() {
        if (!isScreenLocked) {
            final BaseActivity act = ((BaseContentActivity) getActivity());
            return (act != null) && !act.getTvNetVoz().isVodRotationEnable();
        } else {
            return isScreenLocked;
        }
    }

    public void setCastConnected(final boolean casting) {
        isCastPlaying = casting;
    }

    public void setHttpStreamingMaximumBitrate(int value) {
        mPlayerImpl.setHttpStreamingMaximumBitrate(value);
    }

    public void preparePlayer(final PlayerControlsConfiguration controls, final VOPlayerStartModel playerModel) {
        // Stops monitoring of the previous stream before a new one starts, so the old plugin is
        // not left attached.
        if (plugin != null) plugin.stopMonitoring();

        mControls.setConfiguration(controls);
        mPlayerImpl.startPlayer(playerModel);

        // In live mode this also runs the base live-option handling, without notifying callbacks
        // the way onControlsLiveOption does.
        if (isLive) {
            super.onControlsLiveOption();
        }

        // Analytics are set up only for a logged-in user with a context. The channel name is sent
        // only in live mode; otherwise a fixed fallback label is used.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz() && mContext != null) {
            String licenseUrl = playerModel.getTargetStreamUrl();
            String widevineToken = playerModel.getLicenceToken();

            plugin = LibraryInitializer.initializeYouboraPlugin
                    (licenseUrl, widevineToken, mContext, isLive, "Sem informa\u00e7\u00e3o", mCurrentChannel != null && isLive && mCurrentChannel.getName() != null? mCurrentChannel.getName(): "Sem informa\u00e7\u00e3o");

            final VOPlayer mPlayer = this.mPlayerImpl.getPlayer();
            // Monitoring starts only if the player already has a player instance.
            if (mPlayer != null) plugin.startMonitoring(mPlayer);

        }
    }

    public void updateControlConfiguration(final PlayerControlsConfiguration controls) {
        mControls.setConfiguration(controls);
    }

    /**
     * Positions 0 and 1 give the portrait layout and 2 gives landscape. Any other value throws, so
     * callers must pass one of these three.
     */
    public PlayerControlsConfiguration fetchControlConfiguration(final int position) {
        switch (position) {
            case 1:
            case 0:
                return isLive ? fetchLivePlayerConfigurationPortrait() : fetchRestartTvPlayerConfigurationPortrait();
            case 2:
                return isLive ? fetchLivePlayerConfigurationLandscape() : fetchRestartTvPlayerConfigurationLandscape();
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    /**
     * Share-to-TV appears only when the connectivity type equals "WiFi", ignoring case. The logo
     * falls back to "invalid" and the subtitle to "-". getTime()/1000 converts milliseconds to the
     * seconds that formattedHour takes.
     */
    public PlayerControlsConfiguration fetchLivePlayerConfigurationPortrait() {
        final PlayerControlsConfiguration.ControlsBuilder controlsBuilder = new PlayerControlsConfiguration.ControlsBuilder()
                .hasChromecast(true)
                .hasShareToTv(mContext != null && "WiFi".equalsIgnoreCase(NetworkHelper.checkConnectivityType(mContext)))
                .hasRestartOption(true)
                .hasLiveOption(true)
                .hasFullscreenOption(true)
                .hasScrubberPreview(false);

        String logo = mCurrentChannel != null && mCurrentChannel.getLogo() != null ? mCurrentChannel.getLogo() : "invalid";
        String title = Utils.buildProgramTitle(mCurrentProgram, getString(R.string.epg_season_short_label), getString(R.string.epg_episode_short_label));
        String subtitle = "-";
        if (mCurrentProgram != null && mCurrentProgram.getStartTime() != null)
            subtitle = DateHelper.get().formattedHour(mCurrentProgram.getStartTime().getTime() / 1000);
        return controlsBuilder.withData(logo, title, subtitle).buildConfiguration();
    }

    /**
     * Unlike the live portrait layout, restart is turned off, play and both timer slots are on,
     * and share-to-TV is absent.
     */
    public PlayerControlsConfiguration fetchRestartTvPlayerConfigurationPortrait() {
        final PlayerControlsConfiguration.ControlsBuilder controlsBuilder = new PlayerControlsConfiguration.ControlsBuilder()
                .hasChromecast(true)
                .hasRestartOption(false)
                .hasPlayOption(true)
                .hasLiveOption(true)
                .hasFullscreenOption(true)
                .hasLeftTimerSlot(true)
                .hasRightTimerSlot(true)
                .hasScrubberPreview(false);

        String logo = mCurrentChannel != null && mCurrentChannel.getLogo() != null ? mCurrentChannel.getLogo() : "invalid";
        String title = Utils.buildProgramTitle(mCurrentProgram, getString(R.string.epg_season_short_label), getString(R.string.epg_episode_short_label));
        String subtitle = "-";
        if (mCurrentProgram != null && mCurrentProgram.getStartTime() != null)
            subtitle = DateHelper.get().formattedHour(mCurrentProgram.getStartTime().getTime() / 1000);
        return controlsBuilder.withData(logo, title, subtitle).buildConfiguration();
    }

    /**
     * Adds back navigation, lock, channels, screen ratio and timer slots to the live controls. The
     * time reads "start - end"; a missing time leaves its side blank, so no program gives " - ".
     */
    public PlayerControlsConfiguration fetchLivePlayerConfigurationLandscape() {
        final PlayerControlsConfiguration.ControlsBuilder controlsBuilder = new PlayerControlsConfiguration.ControlsBuilder()
                .hasBackNavigation(true)
                .hasChromecast(true)
                .hasShareToTv(mContext != null && "WiFi".equalsIgnoreCase(NetworkHelper.checkConnectivityType(mContext)))
                .hasRestartOption(true)
                .hasLiveOption(true)
                .hasLockOption(true)
                .hasChannels(true)
                .hasScreenRatioOption(true)
                .hasLeftTimerSlot(true)
                .hasRightTimerSlot(true)
                .hasScrubberPreview(false);

        final String logo = mCurrentChannel != null && mCurrentChannel.getLogo() != null ? mCurrentChannel.getLogo() : "invalid";
        final String title = Utils.buildProgramTitle(mCurrentProgram, getString(R.string.epg_season_short_label), getString(R.string.epg_episode_short_label));
        final String time = String.format(Locale.getDefault(), "%s - %s",
                (mCurrentProgram != null && mCurrentProgram.getStartTime() != null?
                        DateHelper.get().formattedHour(mCurrentProgram.getStartTime().getTime() / 1000) : ""),
                (mCurrentProgram != null && mCurrentProgram.getEndTime() != null?
                        DateHelper.get().formattedHour(mCurrentProgram.getEndTime().getTime() / 1000) : "")
        );
        return controlsBuilder.withData(logo, title, time).buildConfiguration();
    }

    /**
     * Same as the live landscape layout except that share-to-TV is absent, restart is off and play
     * is on.
     */
    public PlayerControlsConfiguration fetchRestartTvPlayerConfigurationLandscape() {
        final PlayerControlsConfiguration.ControlsBuilder controlsBuilder = new PlayerControlsConfiguration.ControlsBuilder()
                .hasBackNavigation(true)
                .hasChromecast(true)
                .hasRestartOption(false)
                .hasPlayOption(true)
                .hasLiveOption(true)
                .hasLockOption(true)
                .hasLeftTimerSlot(true)
                .hasRightTimerSlot(true)
                .hasChannels(true)
                .hasScreenRatioOption(true)
                .hasScrubberPreview(false);

        final String logo = mCurrentChannel != null && mCurrentChannel.getLogo() != null ? mCurrentChannel.getLogo() : "invalid";
        final String title = Utils.buildProgramTitle(mCurrentProgram, getString(R.string.epg_season_short_label), getString(R.string.epg_episode_short_label));
        final String timeRage = String.format(Locale.getDefault(), "%s - %s",
                (mCurrentProgram != null && mCurrentProgram.getStartTime() != null?
                        DateHelper.get().formattedHour(mCurrentProgram.getStartTime().getTime() / 1000) : ""),
                (mCurrentProgram != null && mCurrentProgram.getEndTime() != null?
                        DateHelper.get().formattedHour(mCurrentProgram.getEndTime().getTime() / 1000) : "")
        );
        return controlsBuilder.withData(logo, title, timeRage).buildConfiguration();
    }

    /**
     * The licence token comes from the first play parameter, so an empty list makes List.get(0)
     * throw. Only the live model sets adaptive bitrate sensitivity, and it passes no scrubbing
     * configuration.
     */
    public VOPlayerStartModel fetchLiveStreamPlayerModel(VdfPlay playContent, List<PlayParameter> playParParameters, ConfigurationsItem networkConfig) {
        final Optional<String> targetStreamUrl = Optional.nullIsNothing(playContent.getUrl());
        final Optional<String> licenceToken = Optional.nullIsNothing(playParParameters.get(0).getValue());
        final Optional<String> personalizationLink = Optional.just(networkConfig.getVaoPersonalizationlLink());
        final Optional<String> licenseAcquisitionUrl = Optional.just(networkConfig.getLicenseAcquisitionUrl());
        final Optional<Boolean> isWidevine = Optional.just(true);
        final Optional<Integer> typicalBitrate = Optional.nullIsNothing(networkConfig.getVaoLiveTypicalBitrateAndroid());
        final Optional<VOPlayerCustomization> playerCustomization = Optional.nullIsNothing(new VOPlayerCustomization.VOPlayerCustomizationBuilder()
                .withLiveLatency(2)
                .withApiModeForHttpStreamingLiveSeek(0)
                .withAdaptiveBitrateSensitivity(2)
                .build());
        final Optional<VOPlayerScrubbingConfiguration> scrubModel = Optional.noValue();
        return new VOPlayerStartModel(targetStreamUrl, licenceToken, personalizationLink, licenseAcquisitionUrl, typicalBitrate, isWidevine, playerCustomization, scrubModel);
    }

    /**
     * Uses the catch-up typical bitrate and a default scrubbing configuration, so restart streams
     * can be seeked; stream URL and token may be null and become empty optionals.
     */
    public VOPlayerStartModel fetchPastTvStreamPlayerModel(String streamUrl, String licenceToken, ConfigurationsItem networkConfig) {
        final Optional<String> targetStreamUrl = Optional.nullIsNothing(streamUrl);
        final Optional<String> licenceTokenOp = Optional.nullIsNothing(licenceToken);
        final Optional<String> personalizationLink = Optional.just(networkConfig.getVaoPersonalizationlLink());
        final Optional<String> licenseAcquisitionUrl = Optional.just(networkConfig.getLicenseAcquisitionUrl());
        final Optional<Boolean> isWidevine = Optional.just(true);
        final Optional<Integer> typicalBitrate = Optional.nullIsNothing(networkConfig.getVaoCatchupsTypicalBitrateAndroid());
        final Optional<VOPlayerCustomization> playerCustomization = Optional.nullIsNothing(new VOPlayerCustomization.VOPlayerCustomizationBuilder()
                .withLiveLatency(2)
                .withApiModeForHttpStreamingLiveSeek(0)
                .build());
        final Optional<VOPlayerScrubbingConfiguration> playerScrubbing = Optional.nullIsNothing(new VOPlayerScrubbingConfiguration.ScrubbingBuilder().buildConfiguration());
        return new VOPlayerStartModel(targetStreamUrl, licenceTokenOp, personalizationLink, licenseAcquisitionUrl, typicalBitrate, isWidevine, playerCustomization, playerScrubbing);
    }

    /**
     * Does nothing if the player implementation is absent; otherwise it stops analytics before
     * resetting the stream.
     */
    public void resetStream() {
        if (mPlayerImpl != null) {
            if (plugin != null) plugin.stopMonitoring();
            mPlayerImpl.resetStream();
        }
    }

    /**
     * Flips between live and restart handling. Call it before fetchControlConfiguration or
     * preparePlayer, because both read isLive.
     */
    public void setOngoingLiveStatus(final boolean onGoingBroadcast) {
        isLive = onGoingBroadcast;
    }

    public int getCurrentPosition() {
        return mPlayerImpl.getPlayerProgress();
    }

    public boolean isInFullscreen() {
        return isInFullscreen;
    }

    /**
     * Also requires that the playback state is not "End", so a released player never counts as
     * playing.
     */
    public boolean isPlaying() {
        return mPlayerImpl != null && mPlayerImpl.isPlaying() && isNotReleased();
    }

    public boolean isNotReleased() {
        return mPlayerImpl != null && !"End".equals(mPlayerImpl.getPlaybackState());
    }

    public boolean isError() {
        return mPlayerImpl != null && "Error".equals(mPlayerImpl.getPlaybackState());
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        mControls.setRouteSelector(selector);
    }

    /**
     * Runs the base unlock handling first, then updates the lock control's look.
     */
    public void unlockScreen() {
        onControlsUnlockReached();
        mControls.changeScreenLocked(false);
    }

    public boolean isFullScreenLocked() {
        return isScreenLocked;
    }

    /**
     * The new layout is applied before isInFullscreen is stored, so the fetch methods see the old
     * flag value.
     */
    public void toggleFullscreen(boolean inFullscreen) {
        if (inFullscreen)
            changeToFullscreen();
        else changeToPortrait();

        isInFullscreen = inFullscreen;
    }

    private void changeToPortrait() {
        mControls.setConfiguration(fetchControlConfiguration(1));
    }

    private void changeToFullscreen() {
        mControls.setConfiguration(fetchControlConfiguration(2));
    }

    private void setVdfTypeface() {
        final Typeface typeface = TypefaceHelper.get(mContext, "VodafoneRg.ttf");
        mControls.setTypeface(typeface);
        setTypeface(typeface);
    }

    /**
     * Program length in milliseconds, end minus start, with a missing time counted as 0. For
     * example, 20:00 to 21:00 gives 3,600,000.
     */
    private long processBypassedDuration() {
        final long startTime = mCurrentProgram != null && mCurrentProgram.getStartTime() != null ? mCurrentProgram.getStartTime().getTime() : 0;
        final long endTime = mCurrentProgram != null && mCurrentProgram.getEndTime() != null ? mCurrentProgram.getEndTime().getTime() : 0;
        final long resultDuration = endTime - startTime;
        return resultDuration;
    }

    /**
     * Milliseconds from program start to now. A missing start counts as 0, so the result equals
     * the current epoch time in milliseconds.
     */
    private long processBypassedLivePosition() {
        final long startTime = mCurrentProgram != null && mCurrentProgram.getStartTime() != null ? mCurrentProgram.getStartTime().getTime() : 0;
        final long endTime = System.currentTimeMillis();
        final long liveCurrentPosition = endTime - startTime;
        return liveCurrentPosition;
    }

    /**
     * Sends the program's channel id and its start time in epoch seconds; nothing is sent without
     * a current program.
     */
    private void checkForRestartTvCompletion() {
        if (mCurrentProgram != null)
            mCallbacks.get().onLiveNextProgramEvent(mCurrentProgram.getChannel().getId(), mCurrentProgram.getStartTime().getTime() / 1000);
    }

    /**
     * Implemented by the host to act on control selections and on the end of a restart program.
     */
    public interface IPlayerCallbacks {
        void onBackOptionSelection();
        void onShareToTvOptionSelection();
        void onFullscreenOptionSelection(final boolean isFullscreen);
        void onLiveStreamOptionSelection();
        void onLiveSwipeOptionSelection(final boolean isNewer);
        void onRestartTvOptionSelection();
        void onChannelEpgOptionSelection();
        void onLiveNextProgramEvent(final String idChannel, final long epochTime);
    }

}
