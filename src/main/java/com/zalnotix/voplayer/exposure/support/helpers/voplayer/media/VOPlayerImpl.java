/*
 * Wraps a SimpleVOPlayer bound to a VOSurfaceView and forwards its state changes, errors, position
 * updates and scrubbing previews to a VOPlayerUpdateCallbacks listener. initializePlayer has to
 * run first, because it fills the optional player, surface and callbacks that most other methods
 * check before acting. startPlayer prepares a stream from a VOPlayerStartModel and starts a
 * one-second timer whose ticks report progress relative to the live seeking window. cleanPlayer,
 * resetStream and any later startPlayer cancel that timer. The display mode and the rewind and
 * forward tap counters are kept in fields between calls.
 */
package com.zalnotix.voplayer.exposure.support.helpers.voplayer.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zalnotix.voplayer.IOnVOPlayerStateChanged;
import com.zalnotix.voplayer.SimpleVOPlayer;
import com.zalnotix.voplayer.exposure.support.data.structs.Optional;
import com.zalnotix.voplayer.exposure.support.helpers.PlayerImpl;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.utilities.VOPlayerImplUtils;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.utilities.VOPlayerStartModel;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.telvanex.voplayer.VOPlayer;
import com.telvanex.voplayer.VOSurfaceView;

public final class VOPlayerImpl
        extends PlayerImpl<SimpleVOPlayer, VOSurfaceView, VOPlayerUpdateCallbacks>
        implements IOnVOPlayerStateChanged {

    public VOPlayerCustomization    mCustomizationOptions;

    /**
     * The running progress timer, or null when there is none; startPlayer replaces it, and
     * cleanPlayer and resetStream cancel and clear it.
     */
    public MediaPlayerProgressUpdater mUpdater;

    /**
     * Internal playback configuration.
     */
    public int     mDisplayMode       = 0;

    /**
     * Internal seeking configuration controlled by the series of taps over the
     * overlay.
     */
    public int     mPressedRwdCounter = 0,
            mPressedFwdCounter = 0,
            mDuration          = 0;

    /**
     * Registers this object as the state listener, which is what lets onPlayerStateChanged and
     * onPlayerError forward events to the callbacks.
     */
    @Override
    public void initializePlayer(Context context, VOSurfaceView surface, VOPlayerUpdateCallbacks callbacks) {
        mPlayer = Optional.nullIsNothing(new SimpleVOPlayer(context));
        mPlayerSurface = Optional.nullIsNothing(surface);
        mCallbacks = Optional.nullIsNothing(callbacks);

        // Late game configurations for mPlayer impl.
        if ( mPlayer.isDefined() ) {
            SimpleVOPlayer voPlayer = mPlayer.get();
            voPlayer.setSurface(surface);
            voPlayer.setOnPlayerStateChangedListener(this);
            // Default playing configuration.
            voPlayer.setHttpStreamingEventPlaylistEnabled(true);
        }
    }

    /**
     * The timer is cancelled before the release so that no later tick queries a released player.
     */
    @Override
    public void cleanPlayer() {
        if ( mPlayer.isDefined() ) {
            if ( mUpdater != null ) {
                mUpdater.cancel();
                mUpdater = null;
            }
            mPlayer.get().release();
        }
    }

    /**
     * Cancels progress reporting first, then resets the player only when its state is neither
     * "Idle" nor "End", compared without regard to case.
     */
    @Override
    public void resetStream() {
        if ( mPlayer.isDefined() ) {
            if ( mUpdater != null ) {
                mUpdater.cancel();
                mUpdater = null;
            }
            SimpleVOPlayer voPlayer = mPlayer.get();
            if (!"Idle".equalsIgnoreCase(getPlaybackState()) &&
                    !"End".equalsIgnoreCase(getPlaybackState()))
                voPlayer.reset();
        }
    }

    /**
     * Reports false when there is no player or its state reads "End"; otherwise it returns the
     * player's own answer.
     */
    @Override
    public boolean isPlaying() {
        return  mPlayer.isDefined() &&
                !"End".equalsIgnoreCase(getPlaybackState()) &&
                mPlayer.get().isPlaying();
    }

    @Override
    public void requestScrubbingData() {
        if ( mPlayer.isDefined() ) mPlayer.get().processScrubbingSettings();
    }

    @Override
    public void onPlayerStateChanged(String state) {
        // Propagate this state to the callbacks.
        if ( mCallbacks.isDefined() ) mCallbacks.get().onPlayerStateChanged(state);
    }

    @Override
    public void onPlayerError(String reason) {
        // Propagate this error to the callbacks.
        if ( mCallbacks.isDefined() ) mCallbacks.get().onPlayerError(reason);
    }

    /**
     * @return The player currently initialized, or null if there is none.
     */
    public VOPlayer getPlayer() {
        // Unwraps the engine-level VOPlayer from the SimpleVOPlayer wrapper.
        return mPlayer.isDefined() ?
                mPlayer.get().getPlayer() : null;
    }

    public void stopPlayer() {
        if (mPlayer.isDefined()) {
            SimpleVOPlayer voPlayer = mPlayer.get();
            // This comparison is exact and case-sensitive, unlike the one in resetStream.
            if ( !"End".equals(voPlayer.getPlaybackState()))
                voPlayer.stop();
        }
    }

    /**
     * Does nothing when the state is "End". Otherwise it sets the typical bitrate, prepares the
     * stream with the model's values and reapplies mDisplayMode, so a mode chosen by
     * toggleAspectRatio carries over to the new stream.
     */
    public void startPlayer(VOPlayerStartModel model) {
        if (mPlayer.isDefined()) {
            SimpleVOPlayer voPlayer = mPlayer.get();
            if ( !"End".equals(getPlaybackState()) ) {
                // Setting the first set of considerations for playing this file.
                voPlayer.setTypicalBitrate(model.getTargetBitrate());

                // Prepare the stream.
                voPlayer.prepare(
                        model.getTargetStreamUrl(),
                        model.getLicenceToken(),
                        model.getPersonalizationUrl(),
                        model.getCustomizationOptions(),
                        model.shouldOverload(),
                        model.getUrlOverload(),
                        model.getScrubbingOptions()
                );

                // Canonical set for the right display settings.
                voPlayer.setPlayerDisplayMode(mDisplayMode);

                // Cancel any previous tracking before starting the streaming.
                if (mUpdater != null) {
                    mUpdater.cancel();
                    mUpdater = null;
                }

                // A brand new tracker.
                mUpdater = new MediaPlayerProgressUpdater(Long.MAX_VALUE, 1000);
                mUpdater.start();
            }
        }
    }

    /**
     * Requires initializePlayer to have produced a player, because this call does not check
     * isDefined.
     */
    public void setHttpStreamingMaximumBitrate(int bitrate) {
        mPlayer.get().setHttpStreamingMaximumBitrate(bitrate);
    }

    /**
     * Falls back to "Idle" without a player, so callers comparing against "Idle" or "End" treat
     * that case as idle.
     */
    public String getPlaybackState() {
        return mPlayer.isDefined() ?
                mPlayer.get().getPlaybackState() : "Idle";
    }

    /**
     * Steps mDisplayMode through 0, 2, 1 and back to 0, and applies the new mode to the player.
     */
    public void toggleAspectRatio() {
        // Canonical setup for the display.
        if (mPlayer.isDefined()) {
            mDisplayMode = togglePossibleDisplayModes(mDisplayMode);
            mPlayer.get().setPlayerDisplayMode(mDisplayMode);
        }
        String.format(
                "::Media Player is streaming with %s Aspect Ratio",
                VOPlayerImplUtils.retrieveCurrentMediaPlayerDisplayMode(mDisplayMode)
        );
    }

    /**
     * While playing, resets the counter for the tapped direction to zero and shows "0 segundos";
     * when not playing, nothing changes.
     */
    public void tapOverlayAction(boolean isRewinding, TextView triggerView, boolean isPlaying) {
        if ( isRewinding && isPlaying ) {
            mPressedRwdCounter = 0;
            triggerView.setText(String.format("%s segundos",
                    Integer.toString(mPressedRwdCounter * 10)));
        } else if ( !isRewinding && isPlaying ) {
            mPressedFwdCounter = 0;
            triggerView.setText(String.format("%s segundos",
                    Integer.toString(mPressedFwdCounter * 10)));
        }
    }

    /**
     * The pre-increment makes the first tap show "10 segundos" and the second "20 segundos". The
     * seek position is passed on unchanged and is not derived from the counter.
     */
    public void tapOverlayAction(boolean isRewinding, TextView triggerView, int seek) {
        if ( isRewinding ) {
            triggerView.setText(String.format("%s segundos",
                    Integer.toString(++mPressedRwdCounter * 10)));
        } else {
            triggerView.setText(String.format("%s segundos",
                    Integer.toString(++mPressedFwdCounter * 10)));
        }
        updatePlayerProgress(seek);
    }

    /**
     * Falls back to the literal "SurfaceView" when no surface is held.
     */
    public String getSurfaceViewName() {
        return mPlayerSurface.isDefined() ?
                mPlayerSurface.get().getClass().getSimpleName() : "SurfaceView";
    }

    public int getSurfaceViewWidth() {
        return mPlayerSurface.isDefined() ?
                mPlayerSurface.get().getWidth() : 0;
    }

    /**
     * Seeks, then reports the position at once instead of waiting for the next timer tick; the
     * callbacks check is needed because the update calls them without checking.
     */
    public void updatePlayerProgress(int progressTime) {
        if (mPlayer.isDefined()) {
            mPlayer.get().seekTo(progressTime);
            if (mCallbacks.isDefined()) internalMediaPlayerProgressUpdate();
        }
    }

    /**
     * The absolute position is narrowed to int.
     */
    public int getPlayerProgress() {
        return mPlayer.isDefined() ?
                (int) mPlayer.get().getCurrentAbsolutePosition() : 0;
    }

    /**
     * Pauses only when the player is playing and toPause is true; every other case calls resume,
     * including toPause true on a player that is not playing.
     */
    public void changeReproductionStatus(boolean toPause) {
        if (mPlayer.isDefined()) {
            SimpleVOPlayer player = mPlayer.get();
            if (player.isPlaying() && toPause) {
                player.pause();
            } else {
                player.resume();
            }
        }
    }

    public int getCurrentDisplayMode() {
        return mDisplayMode;
    }

    /**
     * Sends a preview bitmap only when the player reports scrubbing as available; otherwise the
     * callbacks receive nothing.
     */
    public void fetchScrubberPreview(int previewPosition) {
        if ( mPlayer.isDefined() && mCallbacks.isDefined() ) {
            SimpleVOPlayer playerImpl = mPlayer.get();
            if ( playerImpl.isScrubbingAvailable() ) {
                Bitmap scrubberPreview = playerImpl.getScrubbingPreview(previewPosition);
                mCallbacks.get().onPlayerScrubbingPreview(scrubberPreview);
            }
        }
    }

    /**
     * Precondition: player and callbacks are defined, which both callers check.
     */
    private void internalMediaPlayerProgressUpdate() {
        SimpleVOPlayer voPlayer = mPlayer.get();

        // Obtain the seeking window of this live stream.
        int[] seekingWindow = voPlayer.getHttpStreamingLiveSeekingWindow();
        // Example: a window of {1000, 61000} with an absolute position of 31000 gives progress
        // 30000 and max 60000. A null window or one shorter than two entries reports nothing.
        if ( seekingWindow != null && seekingWindow.length >= 2 ) {
            // Progress and maximum relative to the start of the window.
            int progress = (int) voPlayer.getCurrentAbsolutePosition() - seekingWindow[0];
            int max = seekingWindow[1] - seekingWindow[0];
            // mDuration ends up holding the end of the latest window.
            if ( seekingWindow[1] != mDuration ) {
                mDuration = seekingWindow[1];
            }
            mCallbacks.get().onPlayerCurrentPositionChanged(progress, max);
        }
    }

    /**
     * Maps 0 to 2 and 2 to 1; any other value, 1 included, becomes 0.
     */
    private int togglePossibleDisplayModes(int currentMode) {
        switch (currentMode) {                  // Toggling display modes.
            case 0:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Inner class, so each tick reads the outer player and callbacks fields as they are at that
     * moment.
     */
    public class MediaPlayerProgressUpdater extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and
         *                          {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MediaPlayerProgressUpdater(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if ( mPlayer.isDefined() && mCallbacks.isDefined() ) {
                internalMediaPlayerProgressUpdate();
            }
        }

        /**
         * Left empty, because the Long.MAX_VALUE duration keeps the countdown from finishing in
         * practice.
         */
        @Override
        public void onFinish() {}
    }
}
