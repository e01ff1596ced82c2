/*
 * Reacts to a terminated streaming session on behalf of the live screen. cancelStream stops
 * playback through the activity's player delegate, shows the server's message or a fallback text,
 * stops the activity's timer and ends session control. The activity is held only weakly, so once
 * it has been collected every call does nothing.
 */
package pt.vodafone.tvnetvoz.section.live.helpers;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayStream;

import java.lang.ref.WeakReference;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.live.delegate.mechanics.media.LivePlayerDelegate;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControl;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControlHandler;

/**
 * Handles terminal streaming session related commands.
 *
 ****************************************************************************************************
 */
public final class LiveControlHandler extends StreamingSessionControlHandler {
    /**
     * Replaced rather than mutated by setTarget; get() returns null once the activity has been
     * collected.
     */
    public WeakReference<LiveActivity> target;

    public LiveControlHandler(LiveActivity target) {
        this.target = new WeakReference<>(target);
    }

    public void setTarget(LiveActivity target) {
        this.target.clear();
        this.target = new WeakReference<>(target);
    }

    @Override
    public void cancelStream(PlayStream response) {
        //control background session handling here. this interception is useless if the
        // LiveActivity is destroyed.

        final LiveActivity executor = target.get(); //weak reference of the activity
        // With no live activity nothing here runs, including cancelControl, so session control is
        // left active.
        if (executor != null) {
            // Stop current playback
            final Optional<LivePlayerDelegate> playerDelegate = executor.getMPlayerDelegate();
            if (playerDelegate.isDefined()) playerDelegate.get().streamReset();

            // A null response or a null message falls back to the generic unavailable-channel
            // string.
            if (response != null && response.getPlayStreamMessage() != null)
                executor.showToast(response.getPlayStreamMessage());
            else
                executor.showToast(executor.getString(R.string.live_channel_unavailable_msg));

            executor.stopTimer();

            StreamingSessionControl.getInstance().cancelControl();
        }
    }
}
