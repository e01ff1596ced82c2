// Stand-in for com.google.android.gms.cast.CastDevice (play-services-cast). It is also the one stand-in cast device:
// it prints what reaches it ("[cast-device] ..." on System.out), keeps the namespace messages it received for tests
// (getReceivedMessages) and can send a message back to the connected app (sendMessageToSender).
package com.google.android.gms.cast;

import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;
import java.util.List;

/**
 * A cast device; here the single stand-in device on this machine.
 */
public class CastDevice {

    private final String mDeviceId;
    private final String mFriendlyName;
    private final List<String> mReceivedMessages = new ArrayList<>();
    private volatile CastSession mSession;

    /**
     * Creates the device.
     *
     * @param deviceId     its id
     * @param friendlyName the name shown to the user
     */
    public CastDevice(final String deviceId, final String friendlyName) {
        mDeviceId = deviceId;
        mFriendlyName = friendlyName;
    }

    /**
     * @return the id of the device
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * @return the name shown to the user
     */
    public String getFriendlyName() {
        return mFriendlyName;
    }

    /**
     * Stand-in: prints a line of what the device does.
     *
     * @param line the text
     */
    public void log(final String line) {
        System.out.println("[cast-device] " + mFriendlyName + ": " + line);
    }

    /**
     * Stand-in: links the device to the session connected to it, or unlinks it with null.
     *
     * @param session the connected session, or null
     */
    public void setConnectedSession(final CastSession session) {
        mSession = session;
    }

    /**
     * Stand-in: the receiver gets a message sent by the app.
     *
     * @param namespace the namespace
     * @param message   the message text
     */
    public void receiveMessage(final String namespace, final String message) {
        synchronized (mReceivedMessages) {
            mReceivedMessages.add(message);
        }
        log("message on " + namespace + ": " + message);
    }

    /**
     * Stand-in for tests: the messages the receiver got from the app, oldest first.
     *
     * @return a copy of the list
     */
    public List<String> getReceivedMessages() {
        synchronized (mReceivedMessages) {
            return new ArrayList<>(mReceivedMessages);
        }
    }

    /**
     * Stand-in for tests: the receiver sends a message to the connected app, delivered on the main thread to the
     * callback registered for the namespace.
     *
     * @param namespace the namespace
     * @param message   the message text, e.g. {"disconnect":true}
     * @return whether an app was connected
     */
    public boolean sendMessageToSender(final String namespace, final String message) {
        final CastSession session = mSession;
        if (session == null) {
            return false;
        }
        log("sends on " + namespace + ": " + message);
        session.deliverMessage(namespace, message);
        return true;
    }

    @Override
    public String toString() {
        return "CastDevice(" + mFriendlyName + ")";
    }
}
