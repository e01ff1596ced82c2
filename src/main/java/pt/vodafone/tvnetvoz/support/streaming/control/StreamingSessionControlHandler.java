package pt.vodafone.tvnetvoz.support.streaming.control;

import android.os.Handler;
import android.os.Message;

import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayStream;

/**
 * Akin to a message handler that can keep receiving messages that can be used to convey
 * information through the application.
 * <p> Can be extended to ease the triggering of such events from other locations. </p>
 *
 */
public abstract class StreamingSessionControlHandler extends Handler {

	/**
	 * Messages that might arrive on a session control period to announce an error condition on an
	 * active streaming session.
	 */
	public static final int SESSION_CONTROL_CANCEL_PLAY = 33;

	/**
	 * Only SESSION_CONTROL_CANCEL_PLAY is acted on. Other message codes are ignored, and msg.obj
	 * must be a PlayStream.
	 */
	@Override
	public void handleMessage(Message msg) {

		if(msg.what == SESSION_CONTROL_CANCEL_PLAY) {
			// Some stream error occurred!
			cancelStream((PlayStream) msg.obj);
		}
	}

	/**
	 * Main abstract method to be implemented on final subclasses that want to receive
	 * streaming session error messages from the application source.
	 *
	 * @param playResponse The streaming session reference.
	 */
	public abstract void cancelStream(PlayStream playResponse);

}
