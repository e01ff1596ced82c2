/*
 * Callable that reports whether the store-rating counter, kept under "COUNTER" in "STORE_RATING",
 * is exactly zero. A missing counter defaults to a resource value. A negative counter is replaced
 * by a random number drawn from a resource-defined range and saved, and that new value is the one
 * tested. This code only reads or seeds the counter and never counts it down.
 */
package pt.vodafone.tvnetvoz.support.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.concurrent.Callable;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class StoreRatingProcessor implements Callable<Boolean> {

    public final Context mContext;

    public StoreRatingProcessor(Context context) {
        mContext = context;
    }

    @Override
    public Boolean call() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "STORE_RATING", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Resources resources = mContext.getResources();
        int currentCounter = sharedPreferences.getInt("COUNTER",
                resources.getInteger(R.integer.global_init_value));

        if (currentCounter < 0) {
            currentCounter = Utils.generateRandomNumber(
                    resources.getInteger(R.integer.store_rating_initial_start_range),
                    resources.getInteger(R.integer.store_rating_initial_end_range));

            editor.putInt("COUNTER", currentCounter);
            editor.apply();
        }
        return currentCounter == 0;
    }
}
