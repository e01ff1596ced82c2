/*
 * Handles a stream cancelled by streaming session control for the recordings player. It resets the
 * player's stream through its delegate and shows the stream's own message, or a fallback
 * unavailability notice. It then stops the player's timer and cancels the shared session control.
 * The player is held weakly, so a cancellation that arrives after the player is gone does nothing.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.media;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayStream;

import java.lang.ref.WeakReference;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayer;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControl;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControlHandler;

public final class RecordingsControlHandler extends StreamingSessionControlHandler {

    /**
     * Weak, so the handler never keeps a finished player alive; cancelStream returns without
     * effect once it is cleared.
     */
    public WeakReference<RecordingsPlayer> target;

    public RecordingsControlHandler(RecordingsPlayer target) {
        this.target = new WeakReference<>(target);
    }

    public void setTarget(RecordingsPlayer activity) {
        // The old reference is cleared before rebinding, so a recreated player replaces the
        // previous one.
        this.target.clear();
        this.target = new WeakReference<RecordingsPlayer>(activity);
    }

    @Override
    public void cancelStream(PlayStream playStream) {

        final RecordingsPlayer recordingsPlayer = target.get();
        if (recordingsPlayer != null) {
            final Optional<RecordingsPlayerDelegate> delegate = recordingsPlayer.getMPlayerDelegate();

            if (delegate.isDefined()) {
                delegate.get().streamReset();
            }

            if (playStream != null && playStream.getPlayStreamMessage() != null) {
                recordingsPlayer.showToast(playStream.getPlayStreamMessage());
            } else {
                recordingsPlayer.showToast(recordingsPlayer.getString(R.string.live_channel_unavailable_msg));
            }

            //stop timers and remove callbacks
            recordingsPlayer.stopTimer();
            // Cancels the singleton session control that RecordingsPlayerDelegate configures and
            // starts.
            StreamingSessionControl.getInstance().cancelControl();
        }
    }
}
