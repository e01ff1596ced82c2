// Stand-in for com.google.android.gms.cast.CastDevice (play-services-cast). It is also the one stand-in cast device:
// it prints what reaches it ("[cast-device] ..." on System.out) and keeps the namespace messages it received for tests
// (getReceivedMessages).
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

/**
 * A cast device; here the single stand-in device on this machine.
 */
public class CastDevice {

    private final String mDeviceId;
    private final String mFriendlyName;
    private final List<String> mReceivedMessages = new ArrayList<>();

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

    @Override
    public String toString() {
        return "CastDevice(" + mFriendlyName + ")";
    }
}
