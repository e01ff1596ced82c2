/*
 * Callable that decides whether a forced reconnect is due. The user must be logged in, and a
 * timestamp stored under "LAST_FORCE_RECONNECT" in "RECONNECT_WIT_FORCE" must lie before the
 * current time. The first call that finds a logged-in user and no stored value records the current
 * time, so later calls compare against that moment.
 */
package pt.vodafone.tvnetvoz.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.concurrent.Callable;

import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public final class ForceReconnectProcessor implements Callable<Boolean> {

    public final Context mContext;

    public ForceReconnectProcessor(Context context) {
        mContext = context;
    }

    @Override
    public Boolean call() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "RECONNECT_WIT_FORCE", Context.MODE_PRIVATE);

        boolean userIsLoggedIn = AuthenticationManager.getInstance().userIsLoggedInTvNetVoz();
        long storedForceReconnect = sharedPreferences.getLong("LAST_FORCE_RECONNECT", 0);

        if (userIsLoggedIn && storedForceReconnect == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            storedForceReconnect = Calendar.getInstance().getTimeInMillis();

            editor.putLong("LAST_FORCE_RECONNECT", storedForceReconnect).apply();
        }

        // A logged-out user always yields false, and no timestamp is stored for them.
        return userIsLoggedIn && isPastStoredDate(storedForceReconnect);
    }

    /**
     * A value of 0 means no timestamp and counts as not past. Any other value is compared with a
     * fresh Calendar at millisecond precision.
     */
    private boolean isPastStoredDate(long storedForceReconnect) {
        if (storedForceReconnect == 0) {
            return false;
        }

        Calendar storedDate = Calendar.getInstance();
        Calendar currentDate = Calendar.getInstance();
        storedDate.setTimeInMillis(storedForceReconnect);

        return storedDate.compareTo(currentDate) < 0;
    }
}
