package pt.vodafone.tvnetvoz.helpers;

import android.os.Bundle;

import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayStream;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.bootstrap.ServiceInitializer;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControl;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControlHandler;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControlStruct;

/**
 * Keeps alive the streaming session of a player that plays through the service library (VOD, apps, recordings).
 * The periodic control calls are made by the application's {@link StreamingSessionControl}; when the server asks
 * to stop the stream, the player's {@link ControlHandler} is told with the server's answer.
 * Create it on a thread with a looper (the main thread).
 */
public class SessionControlTimer {

    public final ITvNetVozService service;

    public final ControlHandler controlHandler;

    public final String controlUrl;

    /**
     * The control data of the current stream, null until a session is set.
     */
    public StreamingSessionControlStruct controlData;

    /**
     * Passes the session control's stop requests on to the player's handler.
     */
    public final StreamingSessionControlHandler cancelForwarder = new StreamingSessionControlHandler() {
        @Override
        public void cancelStream(final PlayStream playResponse) {
            controlHandler.cancelStream(playResponse == null ? null : new BaseResponseJson(
                    playResponse.getPlayStreamCode(), playResponse.getPlayStreamDetailedMessage(),
                    playResponse.getPlayStreamMessage(), playResponse.isPlayStreamSuccessful(),
                    playResponse.getPlayStreamValue(), null, null));
        }
    };

    /**
     * Creates the timer of one player.
     *
     * @param service        the service the player plays through; without it no control runs
     * @param controlHandler the player's handler, told when the stream must stop
     * @param controlUrl     the control service's url, to which the session is appended
     * @param splunkParams   the player's tracking data
     */
    public SessionControlTimer(final ITvNetVozService service, final ControlHandler controlHandler,
                               final String controlUrl, final Bundle splunkParams) {
        this.service = service;
        this.controlHandler = controlHandler;
        this.controlUrl = controlUrl;
    }

    /**
     * Sets the session of the stream now playing; it is controlled from the next {@link #startTimer()}.
     *
     * @param session the streaming session's id
     */
    public void setSession(final String session) {
        final TvNetVoz application = ServiceInitializer.getBoundApplication();
        final VdfApiProvider provider = application == null ? null : application.getVdfApiProvider();
        if (service == null || provider == null) {
            controlData = null;
            return;
        }
        controlData = new StreamingSessionControlStruct.StreamingSessionControlStructBuilder()
                .withApiProvider(provider)
                .withServiceUrl(controlUrl)
                .withSession(session == null ? "" : session)
                .buildStreamingSessionControlStruct();
    }

    /**
     * Starts controlling the session set, replacing any other stream's control.
     */
    public void startTimer() {
        if (controlData == null) {
            return;
        }
        final StreamingSessionControl control = StreamingSessionControl.getInstance();
        if (control.controlRequestData != controlData) {
            if (control.controlRequestData != null) {
                control.cancelControl();
            }
            control.setControlRequestData(controlData);
        }
        control.setControlHandler(cancelForwarder);
        control.startControl();
    }

    /**
     * Stops controlling this timer's session; another stream's control is left alone.
     */
    public void cancelTimer() {
        if (isOwnControl()) {
            StreamingSessionControl.getInstance().cancelControl();
        }
    }

    /**
     * Tells whether this timer's session is being controlled.
     *
     * @return true while the control runs for this timer's session
     */
    public boolean isRunning() {
        return isOwnControl() && StreamingSessionControl.getInstance().isRunning();
    }

    private boolean isOwnControl() {
        return controlData != null && StreamingSessionControl.getInstance().controlRequestData == controlData;
    }
}
