/*
 * Callable that counts its calls in the "COUNTER" preference of "WHATS_NEW" and returns true only
 * for the first three. Starting from the default -1, calls one to three store 0, 1 and 2 and
 * return true. The fourth call stores 3 and returns false, and later calls leave 3 unchanged and
 * also return false.
 */
package pt.vodafone.tvnetvoz.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class WhatsNewProcessor implements Callable<Boolean> {

    public final Context mContext;

    public WhatsNewProcessor(Context context) {
        mContext = context;
    }

    @Override
    public Boolean call() {
        int forcedCountValue = 3;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "WHATS_NEW", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        int currentCounter = sharedPreferences.getInt("COUNTER", -1);

        if (currentCounter < forcedCountValue) {
            ++currentCounter;

            editor.putInt("COUNTER", currentCounter);
            editor.apply();
        }
        return currentCounter < forcedCountValue;
    }
}
