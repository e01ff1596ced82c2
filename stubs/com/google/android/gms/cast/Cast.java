// Stand-in for com.google.android.gms.cast.Cast (play-services-cast), not served by Maven Central at a version
// that fits support library 28: the callback through which a cast session hands the receiver's messages to the app.
package com.google.android.gms.cast;

/**
 * Cast entry points used by the app.
 */
public final class Cast {

    private Cast() {
    }

    /**
     * Receives the messages the cast device sends on one namespace.
     */
    public interface MessageReceivedCallback {

        /**
         * Called on the main thread for each message from the device.
         *
         * @param castDevice the device
         * @param namespace  the namespace it was sent on
         * @param message    the message text
         */
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
