/*
 * Sends a key command to the companion link keyPress times from a background thread, waiting 500
 * ms after each send. A caller-supplied Lock serialises all tasks that share it. The static
 * lastKeyMapSent, written at the end of each run, lets the next task detect a back-to-back repeat
 * of the same keyMap. Such a repeat first waits 2 s, except when keyMap's string form is "13".
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;

import java.util.concurrent.locks.Lock;

import pt.vodafone.tvnetvoz.support.companion.CompanionOwner;

/**
 * Task to send a key command with delay
 *
 */
public class SendCommandTask extends AsyncTask<Void, Void, Void> {

    /**
     * Shared by every instance and compared with ==, so only the very same keyMap object counts as
     * a repeat, not an equal copy. It is read and written only while the lock is held.
     */
    public static Object lastKeyMapSent;
    public final int keyPress;
    public final Object keyMap;
    public final Lock lock;

    public SendCommandTask(int keyPress, Object keyMap, Lock lock) {
        super();
        this.keyPress = keyPress;
        this.keyMap = keyMap;
        this.lock = lock;
    }

    @Override
    public Void doInBackground(Void... params) {

        String.format("::%s::%s", SendCommandTask.class.getSimpleName(), "doInBackground");

        // The lock is held across the repeat check, every send and every pause, and released in
        // finally, so an exception from sendCommand cannot leave it held. Example: keyPress 3 with
        // a repeated keyMap holds the lock for about 2 s + 3 × 500 ms = 3.5 s.
        lock.lock();
        try {
            if (lastKeyMapSent == this.keyMap && !"13".equals(keyMap.toString())) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {

                    if (e.getMessage() != null) {
                        String message = getClass().getSimpleName() + "::" + e.getMessage();
                    } else {
                        String message = getClass().getSimpleName() + "::error! ";
                    }

                    // Re-sets the interrupt flag that the exception cleared, so code further up
                    // can still see the interrupt.
                    Thread.currentThread().interrupt();
                }
            }

            // keyPress 0 or less sends nothing, but lastKeyMapSent is still updated below.
            for (int i = 0; i < keyPress; i++) {
                CompanionOwner.getInstance().sendCommand(keyMap);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                    if (e.getMessage() != null) {
                        String message = getClass().getSimpleName() + "::" + e.getMessage();
                    } else {
                        String message = getClass().getSimpleName() + "::error! ";
                    }

                    Thread.currentThread().interrupt();
                }
            }

            lastKeyMapSent = this.keyMap;
        } finally {
            lock.unlock();
        }

        return null;
    }
}
