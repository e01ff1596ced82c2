package pt.vodafone.tvnetvoz.support.streaming.control;

import android.os.CountDownTimer;
import android.os.Message;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayStream;

/**
 * Handles the arrival schedule of play stream API requests when there's already an active
 * streaming session, in order to keep it alive.
 *
 */
public final class StreamingSessionControl {

	/**
	 * Volatile is required for the double-checked locking in getInstance, so other threads never
	 * see a partly constructed instance.
	 */
	public static volatile StreamingSessionControl sSoleInstance;

	// Data attributes
	public StreamingSessionControlStruct controlRequestData;
	public CountDownTimer                controlTimer;
	public boolean                       running = false;
	public StreamingSessionControlHandler controlHandler;

	/**
	 * Sets this instance control handler.
	 *
	 * @param controlHandler {@link StreamingSessionControlHandler}
	 * @return This session control instance.
	 */
	public StreamingSessionControl setControlHandler(final StreamingSessionControlHandler controlHandler) {
		this.controlHandler = controlHandler;
		return this;
	}

	/**
	 * Fails when an instance of this class already exists.
	 */
	public StreamingSessionControl() {
		// Only the first construction succeeds. Later code must go through getInstance.
		if(sSoleInstance != null) {
			throw new AssertionError("::Instantiating utility class.");
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Gets the only instance of the session control object for this application.
	 *
	 * @return A session control object, idle and ready to assume responsibilities.
	 */
	public static StreamingSessionControl getInstance() {

		if(sSoleInstance == null) {
			synchronized(StreamingSessionControl.class) {
				if(sSoleInstance == null) {
					sSoleInstance = new StreamingSessionControl();
				}
			}
		}

		return sSoleInstance;
	}

	/**
	 * Stores the provided streaming session control request required data.
	 *
	 * @param data The streaming session control data to use to serve the control request requirements.
	 */
	public void setControlRequestData(StreamingSessionControlStruct data) {
		controlRequestData = data;
		// The timer is rebuilt so it follows the interval in the new data. startControl throws
		// until this has been called at least once.
		if(controlTimer != null) {
			controlTimer.cancel();
		}
		controlTimer = buildControlTimer();
		if(running) {
			controlTimer.start();
		}
	}

	/**
	 * Starts the streaming session control
	 */
	public void startControl() {

		// Verifying initialization state
		if( controlRequestData == null ) {
			throw new IllegalArgumentException("Unable to instantiate Session Control object with invalid parameters.");
		}

		// The running flag keeps a second start from launching another countdown while one is
		// pending.
		if(!running) {
			running = true;
			controlTimer.start();
		}

	}

	/**
	 * Cancels the streaming session control
	 */
	public void cancelControl() {

		// Verifying initialization state
		if( controlRequestData == null ) {
			throw new IllegalArgumentException("Unable to instantiate Session Control object with invalid parameters.");
		}

		if(running) {
			// Stop the timer.
			controlTimer.cancel();
			running = false;
		}

	}

	/**
	 * Cancels the session control and starts it again.
	 */
	public void restartControl() {

		cancelControl();
		startControl();

	}

	/**
	 * Builds a {@link android.os.CountDownTimer} instance, with the provided interval time,
	 * responsible to keep track and serve the need of the provided active streaming session.
	 *
	 * @return A new {@link android.os.CountDownTimer} instance, ready to assume the work.
	 */
	private CountDownTimer buildControlTimer() {
		// The interval is both the total duration and the tick step, so onFinish fires once after
		// one interval (60000 ms by default). The loop continues only through restartControl on a
		// successful response. An error response schedules no further control call.
		return new CountDownTimer(controlRequestData.getControlInterval(), controlRequestData.getControlInterval()) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Empty implementation.
			}

			@Override
			public void onFinish() {

				running = false;

				// Preparing url usable for current session control call.
				String randomNr  = "?t=" + System.currentTimeMillis();
				// The setting tvnetvoz.api.ctl points the control service elsewhere (this machine in tests).
				String contrUrl = System.getProperty("tvnetvoz.api.ctl", controlRequestData.getServiceUrl()) + controlRequestData.getSession() + "/" + randomNr;

				controlRequestData.getApiProvider()
								  .streamSessionControl(this, contrUrl, new ApiCallback<PlayStream>(null) {
					@Override
					public void onSuccess(Optional<PlayStream> result, int callId, String... params) {

						if(result.isDefined()) {
							PlayStream stream = result.get();

							// Any other defined result, including a null or "false" play value,
							// ends the session through the handler.
							if( isPlayResultOk(stream) ) {
								// Resets the timer.
								restartControl();
							}else {
								// The web service is asking to stop streaming session! Cancelling stream
								sendCancelRequest(stream);
							}
						}
					}

					@Override
					public void onError(ApiError error, String... params) {
						// Empty implementation.
					}

					private boolean isPlayResultOk(PlayStream playStream) {
						// Success needs the successful flag plus a non-null play value that is not
						// "false" in any letter case.
						return (
								playStream.isPlayStreamSuccessful() &&
								(playStream.getPlayStreamValue() != null && !"false".equalsIgnoreCase(playStream.getPlayStreamValue()))
						);
					}

					private void sendCancelRequest(PlayStream playStream) {
						// Sends cancel request
						Message msg = controlHandler.obtainMessage(StreamingSessionControlHandler.SESSION_CONTROL_CANCEL_PLAY);
						// The handler casts obj back to PlayStream in handleMessage.
						msg.obj = playStream;
						// Delivery happens on the handler's looper thread. controlHandler must be
						// set before the first interval elapses.
						msg.sendToTarget();
					}
				});

			}
		};
	}

}
