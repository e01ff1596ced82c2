/*
 * Drives the recordings player fragment: it loads a RecordingAsset into the player, reacts to the
 * player's state changes, and saves watch progress as a bookmark percentage through the owner's
 * IRecordingsPlayerDelegateCallbacks. The constructor registers this object as the fragment's
 * state listener, and playStream sets the bookmark endpoint that persistBookmark later needs.
 * Streaming session control is a shared singleton: setSessionControlTimer configures it with a
 * handler, the "Started" state starts it, and onStop cancels it. Both onStop and onBackPressed
 * compute the percentage from position and duration before dismissing the fragment.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.media;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfCallBack;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.zalnotix.voplayer.utilities.VOPlayerCustomizationHelper;

import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.section.players.recordings.helpers.RecordingAsset;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayer;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayerFragment;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControl;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControlStruct;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class RecordingsPlayerDelegate implements RecordingsPlayerFragment.RecordingsPlayerStateChangedCallback {

    // Controls

    public final RecordingsPlayerFragment mPlayer;
    /**
     * Empty when no callbacks were given; then neither bookmarks nor the finish notice reach the
     * owner.
     */
    public Optional<IRecordingsPlayerDelegateCallbacks> mCallbacks;
    /**
     * Endpoint for saving progress, replaced on every playStream from the recorded program; while
     * it is empty, persistBookmark sends nothing.
     */
    public Optional<VdfCallBack> mBookmarkCallback = Optional.noValue();

    // Lifecycle

    public RecordingsPlayerDelegate(RecordingsPlayerFragment player, IRecordingsPlayerDelegateCallbacks callbacks) {

        mPlayer = player;
        mPlayer.setCallbackListener(this);
        mCallbacks = Optional.nullIsNothing(callbacks);
    }

    // Transitions

    public void onStart(RecordingsPlayer activity) {

        mPlayer.setRouteSelector(activity.getTvNetVoz().getMediaRouteSelector());
    }

    public void onStop() {

        final int mediaDuration = mPlayer.getPlayerDuration();
        // A duration of -1 skips saving and dismissal, but session control is still cancelled
        // below.
        if (mediaDuration > -1) {
            RecordingsPlayer activity = (RecordingsPlayer) mPlayer.getActivity();
            // Skipped if the player was already disposed of
            if (activity != null) {
                persistBookmark(Utils.calculateBookmarkPercentage(mPlayer.getPlayerCurrentProgress(), mediaDuration));
                mPlayer.dismiss(activity.getSupportFragmentManager());
            }
        }
        toggleSessionControl(false);
    }

    public void onBackPressed() {
        final int mediaDuration = mPlayer.getPlayerDuration();

        if (mediaDuration > -1) {
            RecordingsPlayer activity = (RecordingsPlayer) mPlayer.getActivity();
            // If the player was already disposed of
            if (activity == null) {
                return;
            }

            // A completed playback is stored as 100, regardless of the reported position.
            if (mPlayer.isPlaybackComplete()) {
                persistBookmark(100);
            } else {
                persistBookmark(Utils.calculateBookmarkPercentage(mPlayer.getPlayerCurrentProgress(), mediaDuration));
            }
            // Unlike onStop, the stream is reset here and session control is left running.
            streamReset();

            mPlayer.dismiss(activity.getSupportFragmentManager());
        }
    }

    // Core

    public void hideUiControls() {
        mPlayer.hideUiControls();
    }

    public void playStream(RecordingAsset recordingAsset, ConfigurationsItem configurationsProvider) {
        // A stream that is already playing is reset before the new one is set.
        if (mPlayer.isPlaying()) {
            streamReset();
        }
        VdfProgram fabricatedProgramInfo = recordingAsset.getRecordedProgram().isDefined() ? recordingAsset.getRecordedProgram().get() : null;

        VOPlayerCustomization playerCustomizationOptions = VOPlayerCustomizationHelper.getRecommendedVodSettings();

        // Utils.regressProgram turns the VdfProgram into the EPGProgram the player takes; with no
        // recorded program the player gets null.
        EPGProgram delayedProgramInfo = fabricatedProgramInfo != null ? Utils.regressProgram(fabricatedProgramInfo) : null;
        if (delayedProgramInfo != null) {
            delayedProgramInfo.setStartTime(delayedProgramInfo.getStartTime());
            delayedProgramInfo.setEndTime(delayedProgramInfo.getEndTime());
        }

        // Missing fields fall back to "invalid", a display placeholder for the name, and null for
        // the scrubber. The bitrate is the catch-up value when the player context is absent or
        // equals "PastTv" in any case, for example "pasttv". Any other context gets the recordings
        // value.
        mPlayer.setStream(
                delayedProgramInfo,
                recordingAsset.getChannelUrl().isDefined() ? recordingAsset.getChannelUrl().get() : "invalid",
                recordingAsset.getAssetName().isDefined() ? recordingAsset.getAssetName().get() : "Sem informação",
                recordingAsset.getVideoId().isDefined() ? recordingAsset.getVideoId().get() : "invalid",
                recordingAsset.getStreamingLink().isDefined() ? recordingAsset.getStreamingLink().get() : "invalid",
                recordingAsset.getStreamingSid().isDefined() ? recordingAsset.getStreamingSid().get() : "invalid",
                "PastTv".compareToIgnoreCase(recordingAsset.getPlayerContext().isDefined() ? recordingAsset.getPlayerContext().get() : "PastTv") == 0 ? configurationsProvider.getVaoCatchupsTypicalBitrateAndroid() : configurationsProvider.getVaoRecordingsTypicalBitrateAndroid(),
                playerCustomizationOptions,
                configurationsProvider,
                recordingAsset.getScrubber().isDefined() ? recordingAsset.getScrubber().get() : null
        );

        // Without a recorded program, no bookmark endpoint is set.
        if (fabricatedProgramInfo != null) {
            mBookmarkCallback = Optional.nullIsNothing(fabricatedProgramInfo.getBookmarkCallback());
        } else {
            mBookmarkCallback = Optional.noValue();
        }
    }

    /**
     * Only configures the singleton and installs the handler; control begins later, on the
     * "Started" state. A null sid is sent as an empty session.
     */
    public void setSessionControlTimer(String userId, String sid, RecordingsControlHandler controlHandler, VdfApiProvider vdfApiProvider) {
        // Control

        StreamingSessionControl streamControl = StreamingSessionControl.getInstance();
        streamControl.setControlRequestData(
                new StreamingSessionControlStruct.StreamingSessionControlStructBuilder()
                        .withApiProvider(vdfApiProvider)
                        .withServiceUrl(userId)
                        .withSession(sid == null ? "" : sid)
                        .buildStreamingSessionControlStruct()
        );
        streamControl.setControlHandler(controlHandler);
    }

    public void toggleSessionControl(boolean active) {
        if (active) {
            StreamingSessionControl.getInstance().startControl();
        } else {
            StreamingSessionControl.getInstance().cancelControl();
        }
    }

    /*
    VOPlayer callbacks
     */
    @Override
    public void onPlayerStateChanged(String state) {
        // State names are matched exactly and case-sensitively; any other state is ignored.
        switch(state) {
            case "Started":
                // Initiate stream control.
                StreamingSessionControl control = StreamingSessionControl.getInstance();
                // Checking isRunning keeps repeated "Started" events from restarting control.
                if (!control.isRunning()) {
                    toggleSessionControl(true);
                }
                break;
            // Both completion states notify the owner through handleFinish, if callbacks were
            // given.
            case "Playback complete":
            case "End":
                if (mCallbacks.isDefined()) {
                    mCallbacks.get().handleFinish();
                }
                break;

            default:
                break;
        }

    }

    // Recordings specifics

    public void streamReset() {
        mPlayer.resetStream();
    }

    /**
     * Seeks the player only for a positive bookmark with a known program. Utils.calculateBookmark
     * derives the player position from the seconds and the getTime values of the program's start
     * and end. A zero, negative or missing bookmark, or a missing program, leaves the player
     * untouched.
     */
    public void setBookmark(Optional<Integer> maybeBookmarkInSecs, Optional<VdfProgram> surroundingProgram) {
        if( // If there is a bookmark
            maybeBookmarkInSecs.isDefined() && maybeBookmarkInSecs.get() > 0 &&
            // And we know the timestamps
            surroundingProgram.isDefined()) {

            VdfProgram program = surroundingProgram.get();

            int bookmark = Utils.calculateBookmark(maybeBookmarkInSecs.get(), program.getStartTime().getTime(), program.getEndTime().getTime());
            mPlayer.setBookmark(bookmark);
        }
    }

    private void persistBookmark(int percentage) {
        // Needs both callbacks and an endpoint; a percentage of 0 or less is never sent, so
        // leaving at the very start saves nothing.
        if (mCallbacks.isDefined() && mBookmarkCallback.isDefined() && percentage > 0) {
            mCallbacks.get().persistBookmark(percentage, mBookmarkCallback.get());
        }
    }
}
