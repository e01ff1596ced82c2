package pt.vodafone.tvnetvoz.section.live.delegate.mechanics.media;

import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayParameter;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.utilities.VOPlayerStartModel;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.section.live.delegate.mechanics.epg.PlayerChannelEpgDelegate;
import pt.vodafone.tvnetvoz.section.live.helpers.LiveControlHandler;
import pt.vodafone.tvnetvoz.section.live.helpers.epg.player.PlayerChannelModel;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.section.live.views.LivePlayerFragment;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControl;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControlStruct;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

/**
 * Fragment bound player control delegate that manages communication between activity and player.
 */
@SuppressWarnings("all")
public final class LivePlayerDelegate implements LivePlayerFragment.IPlayerCallbacks, SensorOrientationChangeNotifier.Listener {

    public final LivePlayerFragment mPlayer;

    public final View mPlayerHolder;

    public final PlayerChannelEpgDelegate mPlayerChannelEpgDelegate;

    public final ILivePlayerDelegateCallbacks mCallbacks;

    public LinearLayout.LayoutParams mVideoPlayerViewParams;

    public boolean mInverted = false;

    public Optional<VdfProgram> mCurrentProgram = Optional.noValue();

    private TvNetVoz mTvNetVoz;

    public LivePlayerDelegate(final LivePlayerFragment player, final View playerHolder, final ILivePlayerDelegateCallbacks livePlayerDelegateCallbacks,
                              PlayerChannelEpgDelegate playerChannelEpgDelegate) {

        mPlayer = player;
        mPlayerHolder = playerHolder;
        mCallbacks = livePlayerDelegateCallbacks;
        mPlayerChannelEpgDelegate = playerChannelEpgDelegate;

        bindPlayer();
    }

    public Optional<VdfProgram> getMCurrentProgram() {
        return mCurrentProgram;
    }

    /* ACTIVITY FRAGMENT HANDLER LOGIC */

    /**
     * Call on 'onStart' of live activity. Applies layer params adjusting the video player to real estate and sets broadcasted orientation change analysis.
     *
     * @param context Live activity.
     */
    public void onStart(final LiveActivity context) {
        // This registers with the same notifier instance that onStop unregisters from, so onStart
        // and onStop must stay paired.
        mTvNetVoz = context.getTvNetVoz();
        this.toggleOrientationListener(true, mTvNetVoz);

        final FrameLayout videoHolder = getVideoHolder();
        if (videoHolder != null) {
            // The same params object is kept in mVideoPlayerViewParams and reapplied when
            // returning to portrait. The cast requires the holder's parent to use LinearLayout
            // params.
            mVideoPlayerViewParams = (LinearLayout.LayoutParams) videoHolder.getLayoutParams();
            if (mVideoPlayerViewParams != null) {
                // The height is a 16:9 strip of the screen width. Multiplying before dividing
                // keeps integer precision: width 1080 gives 1080 * 9 / 16 = 607, whereas 9 / 16
                // alone would be 0.
                mVideoPlayerViewParams.height = context.getTvNetVoz().getScreenWidth() * 9 / 16;
                videoHolder.setLayoutParams(mVideoPlayerViewParams);
            }
        }

        mPlayerChannelEpgDelegate.onStart();

        mPlayer.setRouteSelector(context.getTvNetVoz().getMediaRouteSelector());
    }

    /**
     * Similar to "onStop" in activity life-cycle. Dismisses fragment and releases session control events.
     */
    public void onStop() {
        // getActivity() is null once the fragment is detached. Dismissal is then skipped, but the
        // listener is removed and the EPG delegate and session control are still stopped.
        final LiveActivity context = (LiveActivity) mPlayer.getActivity();

        if (mTvNetVoz != null) this.toggleOrientationListener(false, mTvNetVoz);

        if (context != null) {
            mPlayer.dismiss(context.getSupportFragmentManager());
        }

        mPlayerChannelEpgDelegate.onStop();

        this.toggleSessionControl(false);
    }

    /**
     * Determines how back-button should behave based on current context.
     */
    public void onBackPressed(final boolean isCastPlayerVisible) {
        if (!mPlayer.isFullScreenLocked()) mPlayer.onControlsUnlockReached();

        // Outside fullscreen, back resets the stream and dismisses the player, but only while the
        // fragment is attached. In fullscreen it only returns to portrait, passing the current
        // inversion flag.
        if (!isInFullscreen()) {
            final LiveActivity context = (LiveActivity) mPlayer.getActivity();

            if (context != null) {
                streamReset();
                mPlayer.dismiss(context.getSupportFragmentManager());
            }
        } else toggleFullscreen(false, isCastPlayerVisible, mInverted);
    }

    /* PLAYER EVENT HANDLER LOGIC */

    /**
     * Issues player called parameterised for past-tv type streams.
     *
     * @param channelId     Channel identifier.
     * @param currentProgId Current program identifier.
     * @param configurations Applied configurations struct.
     */
    public void playPastTvStream(final String channelId, final String currentProgId, final ConfigurationsItem configurations) {
        // Any running stream is reset before the new model is prepared.
        if (mPlayer.isPlaying()) streamReset();

        mPlayer.setOngoingLiveStatus(false);

        final VOPlayerStartModel model = mPlayer.fetchPastTvStreamPlayerModel(channelId, currentProgId, configurations);
        final int maximumBitrate = configurations.getVaoCatchupsMaximumBitrateAndroid();

        // A zero or negative configured cap skips this call, leaving the player's current maximum
        // bitrate untouched.
        if (maximumBitrate > 0) mPlayer.setHttpStreamingMaximumBitrate(maximumBitrate);

        // The control configuration is chosen from the current fullscreen state.
        mPlayer.preparePlayer(
                mPlayer.isInFullscreen() ? mPlayer.fetchControlConfiguration(2) : mPlayer.fetchControlConfiguration(1),
                model
        );

        // This flag decides the branch taken by playCastStream and hideCastOverlay.
        mPlayer.setPlayingPastTv(true);
    }

    /**
     * Issues player called parameterised for live type streams.
     *
     * @param currentStream          Live stream being played.
     * @param currentPlayerChannelId Channel identifier.
     * @param codes                  Session codes that are passed on play to be caught up on proxies for session control.
     * @param currentProgram         Current program data model reference.
     * @param configurations         Applied configurations struct.
     */
    public void playStream(final VdfPlay currentStream, final String currentPlayerChannelId, @Nullable final List<PlayParameter> codes, final VdfProgram currentProgram, final ConfigurationsItem configurations) {
        // As with past-tv, a running stream is reset first; the channel and program are set on the
        // player before the live model is fetched.
        if (mPlayer.isPlaying()) streamReset();

        mPlayer.setOngoingLiveStatus(true);
        mPlayer.setMCurrentChannel(ChannelDealer.getInstance().getUpgradedChannel(currentPlayerChannelId));
        mPlayer.setMCurrentProgram(currentProgram);

        final VOPlayerStartModel model = mPlayer.fetchLiveStreamPlayerModel(currentStream, codes, configurations);
        final int maximumBitrate = configurations.getVaoLiveMaximumBitrateAndroid();

        if (maximumBitrate > 0) mPlayer.setHttpStreamingMaximumBitrate(maximumBitrate);

        mPlayer.preparePlayer(
                mPlayer.isInFullscreen() ? mPlayer.fetchControlConfiguration(2) : mPlayer.fetchControlConfiguration(1),
                model
        );

        mPlayer.setPlayingPastTv(false);
    }

    /**
     * @return True if player fragment is set on full-screen mode.
     */
    public boolean isInFullscreen() {
        return mPlayer.isInFullscreen();
    }

    /**
     * @return True if a past-tv type stream is playing.
     */
    public boolean isPlayingPastTv() {
        return mPlayer.isPlayingPastTv();
    }

    /**
     * @return True if player is actually playing.
     */
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Method used by the parent activity to adapt the screen according to current orientation and fullscreen option.
     *
     * @param currentActivity Live activity reference.
     */
    public void changeScreenOptionsForPortrait(@NonNull final LiveActivity currentActivity) {
        Utils.showSystemUI(currentActivity.getWindow());
        Utils.clearGlobalFullscreenFlags(currentActivity.getWindow(), false);
        Utils.setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Method used by the parent activity to adapt the screen according to current orientation and fullscreen option.
     *
     * @param inverted        True if landscape orientation is inverted.
     * @param currentActivity Live activity reference.
     */
    public void changeScreenOptionsForFullscreen(boolean inverted, @NonNull final LiveActivity currentActivity) {
        Utils.hideSystemUI(currentActivity.getWindow());
        Utils.setGlobalFullscreenFlags(currentActivity.getWindow());
        if (inverted) {
            Utils.setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            Utils.setOrientation(currentActivity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Changes layout view params according to portrait orientation.
     *
     * @param currentActivity  Live activity reference.
     * @param programDrawerBar Current program details card view for which margin must be reset.
     */
    public void changeViewParamsForPortrait(@NonNull final LiveActivity currentActivity, final FrameLayout programDrawerBar) {
        final FrameLayout videoHolder = getVideoHolder();

        // The margin stays 0 when there is no holder or no saved params.
        int margin = 0;
        if (videoHolder != null) {
            if (mVideoPlayerViewParams != null) {
                videoHolder.setLayoutParams(mVideoPlayerViewParams);
                margin = videoHolder.getContext().getResources().getInteger(R.integer.live_list_item_margin_portrait);
            }
        }

        final DrawerLayout.LayoutParams programDrawerBarParams = (DrawerLayout.LayoutParams) programDrawerBar.getLayoutParams();
        if (programDrawerBarParams != null) {
            programDrawerBarParams.topMargin = (int) Utils.convertDpToPixel(margin, currentActivity);
            programDrawerBar.setLayoutParams(programDrawerBarParams);
        }
    }

    /**
     * Changes layout view params according to fullscreen orientation.
     *
     * @param currentActivity  Live activity reference.
     * @param programDrawerBar Current program details card view for which margin must be reset.
     */
    public void changeViewParamsForFullscreen(@NonNull final LiveActivity currentActivity, final FrameLayout programDrawerBar) {
        final FrameLayout videoHolder = getVideoHolder();
        if (videoHolder != null) {
            // The drawer bar margin is only updated when the holder exists.
            int margin = videoHolder.getContext().getResources().getInteger(R.integer.live_list_item_margin_landscape);

            final DrawerLayout.LayoutParams programDrawerBarParams = (DrawerLayout.LayoutParams) programDrawerBar.getLayoutParams();
            if (programDrawerBarParams != null) {
                programDrawerBarParams.topMargin = (int) Utils.convertDpToPixel(margin, currentActivity);
                programDrawerBar.setLayoutParams(programDrawerBarParams);
            }

            // -1 is MATCH_PARENT for both width and height. The saved portrait params are restored
            // by changeViewParamsForPortrait.
            final LinearLayout.LayoutParams videoHolderParams = new LinearLayout.LayoutParams(-1, -1);
            videoHolder.setLayoutParams(videoHolderParams);
        }
    }

    /**
     * Process current program received on json response. Updates player control configuration according to current program rating.
     *
     * @param currentPlayerChannelId Current player channel identifier.
     * @param programCollection      Program data model collection.
     */
    public void processCurrentProgram(final String currentPlayerChannelId, final List<VdfProgram> programCollection) {
        for (final VdfProgram program : programCollection) {
            if (program.getChannel() != null) {
                if (currentPlayerChannelId.equalsIgnoreCase(program.getChannel().getId())) {
                    // Matching is case-insensitive and each match overwrites the previous one, so
                    // the last matching program wins. With no match, the previous current program
                    // stays. Programs without a channel are skipped, and a null channel id throws
                    // NullPointerException.
                    mCurrentProgram = Optional.nullIsNothing(program);
                    mPlayer.setMCurrentProgram(program);
                }
            }
        }

        // This runs whether or not a match was found.
        mPlayer.updateControlConfiguration(
                mPlayer.isInFullscreen() ? mPlayer.fetchLivePlayerConfigurationLandscape() : mPlayer.fetchLivePlayerConfigurationPortrait()
        );
    }

    /**
     * Process current program and return it's title.
     *
     * @param currentPlayerChannelId Current player channel identifier.
     * @param programCollection      Program data model collection.
     */
    public String processCurrentProgramName(final String currentPlayerChannelId, final List<VdfProgram> programCollection) {
        for (final VdfProgram program : programCollection) {
            if (program.getChannel() != null) {
                if (currentPlayerChannelId.equalsIgnoreCase(program.getChannel().getId())) {
                    // The first matching program wins here, unlike processCurrentProgram where the
                    // last match is kept. A null title and no match at all both give the same
                    // fallback text.
                    return (program.getTitle() != null) ? program.getTitle() : "Sem informação";
                }
            }
        }

        return "Sem informação";
    }

    /**
     * Sets up stream control timer.
     *
     * @param controlServiceUrl     Control service URL.
     * @param challenge             Challenge token.
     * @param streamControlListener Stream control listener interface for state events.
     * @param provider              Api-provider instance.
     */
    public void setSessionControlTimer(final String controlServiceUrl, final String challenge, final LiveControlHandler streamControlListener, final VdfApiProvider provider) {
        final StreamingSessionControl sessionControl = StreamingSessionControl.getInstance();

        sessionControl.setControlRequestData(new StreamingSessionControlStruct.StreamingSessionControlStructBuilder()
                .withApiProvider(provider)
                .withServiceUrl(controlServiceUrl)
                .withSession((challenge == null) ? "" : challenge)
                .buildStreamingSessionControlStruct()
        );

        sessionControl.setControlHandler(streamControlListener);
    }

    /**
     * Returns the value of the session code whose key matches the given tag.
     *
     * @param loginTag User session code token.
     * @param codes    Session codes for the current stream.
     * @return Session User token.
     */
    public String processSessionControl(String loginTag, @Nullable List<PlayParameter> codes) {
        // Null codes are treated as an empty list. The first key matching case-insensitively wins,
        // and no match returns an empty string.
        for (PlayParameter code : (codes != null) ? codes : new ArrayList<PlayParameter>()) {
            if (loginTag.equalsIgnoreCase(code.getKey())) {
                return code.getValue();
            }
        }

        return "";
    }

    /**
     * Stops or starts session control.
     *
     * @param toggle Must toggle control on / off.
     */
    public void toggleSessionControl(boolean toggle) {
        if (toggle) StreamingSessionControl.getInstance().startControl();
        else StreamingSessionControl.getInstance().cancelControl();
    }

    /**
     * Restarts the streaming session control.
     */
    private void restartSessionControl() {
        StreamingSessionControl.getInstance().restartControl();
    }

    /* ORIENTATION LISTENING AND CHANGE CALLBACKS */

    @Override
    public void onOrientationChange(int degrees) {
        // 90 and 270 are landscape and always enter fullscreen, even with the orientation locked;
        // 90 is treated as the inverted landscape. Any other angle leaves fullscreen only when the
        // orientation is not locked.
        if (degrees == 90 || degrees == 270) {
            toggleFullscreen(true, mCallbacks.onIsCastPlayingQueryIssued(), degrees == 90);
        } else {
            if (!mPlayer.isOrientationLocked()) {
                toggleFullscreen(false, mCallbacks.onIsCastPlayingQueryIssued(), false);
            }
        }
    }

    /**
     * Handles broadcast the orientation listener context, according to started or stopped context.
     *
     * @param toggle Possibility of starting orientation listener.
     * @param tvNet  Global application reference.
     */
    public void toggleOrientationListener(boolean toggle, TvNetVoz tvNet) {
        if (toggle) {
            SensorOrientationChangeNotifier.getInstance(tvNet).addListener(this);
        } else {
            SensorOrientationChangeNotifier.getInstance(tvNet).remove(this);
        }
    }

    /* PLAYER CONFIGURATION AND SET-UP */

    /**
     * Initially sets default player params.
     *
     * @param tvNet Global application reference.
     */
    @SuppressWarnings("all")
    public void storeDefaultPlayerViewParams(TvNetVoz tvNet) {
        // Same sizing as onStart, applied without registering listeners or starting the EPG
        // delegate.
        final FrameLayout videoHolder = getVideoHolder();
        if (videoHolder != null) {
            mVideoPlayerViewParams = (LinearLayout.LayoutParams) videoHolder.getLayoutParams();
            if (mVideoPlayerViewParams != null) {
                mVideoPlayerViewParams.height = tvNet.getScreenWidth() * 9 / 16;
                videoHolder.setLayoutParams(mVideoPlayerViewParams);
            }
        }
    }

    /* PLAYER OPTION EVENT HANDLER */

    @Override
    public void onFullscreenOptionSelection(final boolean isInFullscreenMode) {
        toggleFullscreen(isInFullscreenMode, mCallbacks.onIsCastPlayingQueryIssued(), mInverted);
    }

    @Override
    public void onBackOptionSelection() {
        onBackPressed(mCallbacks.onIsCastPlayingQueryIssued());
    }

    @Override
    public void onChannelEpgOptionSelection() {
        mPlayerChannelEpgDelegate.toggleLayerVisibility();
    }

    @Override
    public void onShareToTvOptionSelection() {
        // Ignored when the user is not logged in.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) mCallbacks.onShareToTvEvent();
    }

    @Override
    public void onRestartTvOptionSelection() {
        // The restart and live options do nothing until a current program is known.
        if (mCurrentProgram.isDefined()) mCallbacks.onRestartTvRequest(mCurrentProgram.get());
    }

    @Override
    public void onLiveStreamOptionSelection() {
        if (mCurrentProgram.isDefined()) mCallbacks.onSwitchToLiveEvent();
    }

    /**
     * Resets the stream and issues a live tv request for the current program's channel position when the player fragment reports a swipe.
     *
     * @param unbatch Swipe direction flag passed on to the live tv request.
     */
    @Override
    public void onLiveSwipeOptionSelection(boolean unbatch) {
        // The channel position comes from the current program's channel, and the stream is reset
        // before the request.
        if (mCurrentProgram.isDefined()) {
            streamReset();
            mCallbacks.onLiveTvRequest(mCurrentProgram.get().getChannel().getPosition(), unbatch);
        }
    }

    @Override
    public void onLiveNextProgramEvent(String channelId, long playheadTime) {
        // The stream reset and live request are issued before the next-program event is forwarded.
        this.switchToLiveWhileReproducingStream();
        mCallbacks.onNextProgramEvent(channelId, playheadTime);
    }

    /**
     * Resets the stream destroying the player.
     */
    public void streamReset() {
        mPlayer.resetStream();
    }

    /**
     * Updates player channel EPG focus selection. This corresponds to binding the EPG adapter of player channel fragment.
     *
     * @param channelId Current channel identifier. Must be used to define focus on child list.
     */
    public void updatePlayerChannelEpgSelection(String channelId) {
        mPlayerChannelEpgDelegate.setLastSelection(channelId);
        mPlayerChannelEpgDelegate.onChannelGridUpdate();
    }

    public void updatePlayerChannelEpgWidget(List<VdfProgram> programCollection, String channelId) {
        mPlayerChannelEpgDelegate.onChannelGridUpdate(
                this.updateLiveProgramsForNowData(programCollection),
                channelId
        );
    }

    private List<PlayerChannelModel> updateLiveProgramsForNowData(List<VdfProgram> programCollection) {
        List<PlayerChannelModel> updatedChannels = new ArrayList<>();

        for (VdfProgram program : programCollection) {
            VdfChannel channel = program.getChannel();
            if (channel != null) {
                // The same placeholder stands in for a missing logo. Programs without a channel
                // are left out, so the result can be shorter than the input.
                updatedChannels.add(new PlayerChannelModel(
                        (channel.getLogo() != null) ? channel.getLogo() : "invalid",
                        Utils.buildProgramTitle(program, mPlayerHolder.getContext().getString(R.string.epg_season_short_label), mPlayerHolder.getContext().getString(R.string.epg_episode_short_label)),
                        updateEpgProgress(program),
                        channel.getId()
                ));
            }
        }

        return updatedChannels;
    }

    private int updateEpgProgress(VdfProgram program) {
        // Times are compared in whole seconds, so sub-second differences are dropped.
        long currentTime = (System.currentTimeMillis() / 1000);

        long programEndtime = (program.getEndTime().getTime() / 1000);
        long programStartTime = (program.getStartTime().getTime() / 1000);

        // Elapsed share of the program as a percentage. For example, start 1000 s, end 4600 s and
        // now 2800 s give 50. The result is not clamped: before the start it is negative, and
        // after the end it is above 100. If start equals end, the double division is by zero, and
        // the int cast turns it into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
        return (int) (((double) currentTime - (double) programStartTime) * 100.0 / ((double) programEndtime - (double) programStartTime));
    }

    /**
     * Updates stream and current channel when a new channel has been chosen, passing channel and program models on to the player.
     *
     * @param channelId Current player channel identifier.
     */
    public void updateOnChannelChange(String channelId) {
        // An empty id skips the reset and channel update but still refreshes the control
        // configuration; a null id throws NullPointerException.
        if (!channelId.isEmpty()) {
            this.streamReset();
            mPlayer.setMCurrentChannel(ChannelDealer.getInstance().getUpgradedChannel(channelId));
            // null is passed on when no current program is known.
            mPlayer.setMCurrentProgram(mCurrentProgram.isDefined() ? mCurrentProgram.get() : null);
        }

        mPlayer.updateControlConfiguration(
                mPlayer.isInFullscreen() ? mPlayer.fetchLivePlayerConfigurationLandscape() : mPlayer.fetchLivePlayerConfigurationPortrait()
        );
    }

    /**
     * Requests a restart of the current program.
     */
    private void onRestartProgram() {
        // This calls get() without checking isDefined(); it is reached from hideCastOverlay when
        // past-tv is playing.
        mCallbacks.onRestartTvRequest(mCurrentProgram.get());
    }

    /**
     * Handles state where user is watching a maximized stream and decides to unbatch from current situation returning to live broadcasted program.
     */
    public void switchToLiveWhileReproducingStream() {
        this.streamReset();
        mCallbacks.onLiveTvRequest();
    }

    /**
     * Toggles fullscreen property of the player depending on reported orientation.
     *
     * @param toggle               Parametrised full-screen toggle.
     * @param isCastPlayerVisible  True if the cast player is visible, in which case fullscreen is not entered.
     * @param currentCastOrientair True if landscape orientation is inverted.
     */
    public void toggleFullscreen(final boolean toggle, boolean isCastPlayerVisible, boolean currentCastOrientair) {
        // This is stored before branching so changeToFullscreen can report it. changeToPortrait
        // resets it to false, so a later fullscreen from the option button starts non-inverted
        // unless a sensor event sets it again.
        mInverted = currentCastOrientair;

        if (toggle) {
            changeToFullscreen(isCastPlayerVisible);
        } else {
            changeToPortrait();
        }
    }

    /**
     * Switches the player to fullscreen and notifies the callbacks, unless the cast player is visible.
     *
     * @param isCastPlayerVisible True if the cast player is visible.
     */
    private void changeToFullscreen(boolean isCastPlayerVisible) {
        // When the cast player is visible, neither the player nor the callbacks see a change, but
        // mInverted has already been updated.
        if (!isCastPlayerVisible) {
            mPlayer.toggleFullscreen(true);
            mCallbacks.onFullscreenChange(mInverted);
        }
    }

    /**
     * Unlocks the screen if needed, hides the channel EPG layer, leaves fullscreen and notifies the callbacks.
     */
    private void changeToPortrait() {
        // The screen is unlocked before leaving fullscreen, and the EPG layer is forced hidden
        // whatever its current state.
        if (mPlayer.isFullScreenLocked()) mPlayer.unlockScreen();

        mPlayerChannelEpgDelegate.toggleLayerVisibility(View.GONE);

        mPlayer.toggleFullscreen(false);
        mCallbacks.onPortraitChange();

        mInverted = false;
    }

    /* CAST PLAYER HANDLING */

    /**
     * Plays the current stream on the cast receiver, depending on type request.
     * The passed stream is handled as the target stream to be displayed.
     *
     * @param channelId             Current player channel identifier.
     * @param streamTitle           Current stream title shown on cast player.
     * @param isCurrentlyFullscreen Cast player visibility flag passed on when leaving fullscreen.
     */
    public void playCastStream(String channelId, String streamTitle, boolean isCurrentlyFullscreen) {
        if (mPlayer.isPlayingPastTv()) {
            // The position is divided by 1000 with truncation, e.g. 125400 gives 125. This branch
            // calls mCurrentProgram.get() without checking isDefined().
            mCallbacks.onPlayerCastPlayPastTvEvent(
                    mPlayer.getCurrentPosition() / 1000,
                    ChannelDealer.getInstance().getChannelName(channelId) + " - " + mCurrentProgram.get().getTitle(),
                    "https://multiscreen.ott.example/ott-api/companiontv/catchups/",
                    mCurrentProgram.get()
            );
        } else {
            final VdfChannel channel = ChannelDealer.getInstance().getUpgradedChannel(channelId);
            // Nothing is sent to the callbacks when the channel cannot be resolved.
            if (channel != null) {
                mCallbacks.onPlayerCastPlayLiveEvent(
                        streamTitle,
                        (channel.getLogo() != null) ? channel.getLogo() : "invalid",
                        (channel.getName() != null) ? channel.getName() : "-",
                        mCurrentProgram.isDefined() ? mCurrentProgram.get() : null
                );
            }
        }

        // With toggle false the portrait path is always taken, so the flag passed as
        // isCastPlayerVisible has no effect here.
        if (mPlayer.isInFullscreen()) this.toggleFullscreen(false, isCurrentlyFullscreen, mInverted);
    }

    /**
     * Handles cast-overlay visibility change based on connected / disconnected state. The overlay is bound to the player and acts like a native 'now-reproducing' option.
     *
     * @param castIsConnected       Toggle overlay based on cast connection (connecting...connected...disconnected...)
     * @param streamTitle           Current stream title.
     * @param castOverlay           Root overlay view binding.
     * @param currentStreamTitle    Current stream title.
     * @param currentProgramPicture Current program picture.
     */
    public void toggleCastOverlay(boolean castIsConnected, final String streamTitle, final View castOverlay, TextView currentStreamTitle, ImageView currentProgramPicture) {
        if (castIsConnected) {
            showCastOverlay(streamTitle, castOverlay, currentStreamTitle, currentProgramPicture);
        } else {
            hideCastOverlay(castOverlay, currentStreamTitle, currentProgramPicture);
        }
    }

    /**
     * Hides cast overlay and reps-up normal source reproduction state.
     *
     * @param castOverlay           Root overlay view binding.
     * @param currentStreamTitle    Current stream title.
     * @param currentProgramPicture Current program picture.
     */
    private void hideCastOverlay(final View castOverlay, TextView currentStreamTitle, ImageView currentProgramPicture) {
        // The cast flags, the player's and the activity's, are cleared before local playback
        // resumes. Past-tv restarts the current program, otherwise live is requested.
        mPlayer.setCastConnected(false);
        mCallbacks.onPlayerCastEndEvent();

        if (mPlayer.isPlayingPastTv()) onRestartProgram();
        else mCallbacks.onLiveTvRequest();

        // Session control, cancelled in showCastOverlay, resumes here after casting ends.
        this.restartSessionControl();

        Utils.toggleViewVisibility(castOverlay, false);

        // The overlay widgets return to the default title and no picture.
        currentStreamTitle.setText("Chromecast");
        currentProgramPicture.setImageDrawable(null);
    }

    /**
     * Shows cast overlay and pauses / stops other reproductions.
     *
     * @param streamTitle           Current stream title.
     * @param castOverlay           Root overlay view binding.
     * @param currentProgramPicture Current program picture.
     */
    private void showCastOverlay(final String streamTitle, final View castOverlay, TextView currentStreamTitle, ImageView currentProgramPicture) {
        Utils.toggleViewVisibility(castOverlay, true);

        currentStreamTitle.setText(streamTitle);

        PicassoUtils.setImageWithPicassoCenterCrop(
                currentProgramPicture.getContext(),
                (mCurrentProgram.isDefined() && mCurrentProgram.get().getImage() != null) ? mCurrentProgram.get().getImage() : "invalid",
                android.R.color.transparent,
                currentProgramPicture
        );

        // Session control is cancelled and the player is marked as cast-connected before the start
        // event is sent; local playback stops after it, once the cast has read the position.
        this.toggleSessionControl(false);

        mPlayer.setCastConnected(true);

        mCallbacks.onPlayerCastStartEvent();

        this.streamReset();
    }

    /* GENERAL OPTIONS AND CONDITIONS */

    /**
     * @return Fragment relative player holder layout for view-setup.
     */
    private FrameLayout getVideoHolder() {
        // The cast throws ClassCastException if the holder is not a FrameLayout.
        return (FrameLayout) mPlayerHolder;
    }

    /**
     * Sets player callback interface for event catching and handling.
     */
    private void bindPlayer() {
        // This runs last in the constructor, so all final fields are assigned before the player
        // can call back.
        mPlayer.injectCallbackInterface(this);
    }
}
