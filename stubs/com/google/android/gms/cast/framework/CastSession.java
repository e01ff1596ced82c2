// Stand-in for com.google.android.gms.cast.framework.CastSession (play-services-cast-framework): a session with the
// stand-in cast device. sendMessage hands the text to the device (which prints it); the device sends nothing back,
// so the callbacks registered for the receiver's messages are never called.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;

/**
 * A session with a cast device running the app's receiver application.
 */
public class CastSession extends Session {

    private final CastDevice mDevice;
    private RemoteMediaClient mRemoteMediaClient;

    CastSession(final String sessionId, final CastDevice device) {
        super(sessionId);
        mDevice = device;
    }

    void connect(final String applicationId) {
        mRemoteMediaClient = new RemoteMediaClient(mDevice);
        setState(CONNECTED);
        mDevice.log("session " + getSessionId() + " started, receiver application " + applicationId);
    }

    void disconnect(final boolean stopCasting) {
        setState(DISCONNECTED);
        if (stopCasting && mRemoteMediaClient != null && mRemoteMediaClient.hasMediaSession()) {
            mRemoteMediaClient.stop();
        }
        mDevice.log("session " + getSessionId() + " ended" + (stopCasting ? ", receiver stopped" : ""));
    }

    /**
     * @return the device, or null while not connected
     */
    public CastDevice getCastDevice() {
        return isConnected() ? mDevice : null;
    }

    /**
     * @return the media controls of the device, or null while not connected
     */
    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? mRemoteMediaClient : null;
    }

    /**
     * Sends a text message to the receiver on a namespace; dropped while not connected.
     *
     * @param namespace the namespace
     * @param message   the message
     */
    public void sendMessage(final String namespace, final String message) {
        if (isConnected()) {
            mDevice.receiveMessage(namespace, message);
        }
    }

    /**
     * Registers the callback for the receiver's messages on a namespace.
     *
     * @param namespace the namespace
     * @param callback  the callback
     * @throws IOException when the session is not connected
     */
    public void setMessageReceivedCallbacks(final String namespace, final Cast.MessageReceivedCallback callback)
            throws IOException {
        if (namespace == null || namespace.isEmpty() || callback == null) {
            throw new IllegalArgumentException("namespace and callback are required");
        }
        if (!isConnected()) {
            throw new IOException("Not connected to a device");
        }
    }

    /**
     * Removes the callback of a namespace.
     *
     * @param namespace the namespace
     * @throws IOException when the namespace is invalid
     */
    public void removeMessageReceivedCallbacks(final String namespace) throws IOException {
        if (namespace == null || namespace.isEmpty()) {
            throw new IOException("Invalid namespace");
        }
    }
}
