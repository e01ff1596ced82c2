/*
 * Callable that returns the box IP stored under "BOX_IP" in the "BOX_STATUS" preferences, or an
 * empty string if none was saved.
 */
package pt.vodafone.tvnetvoz.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class CompanionBoxIpAssistant implements Callable<String> {

    public final Context mContext;

    public CompanionBoxIpAssistant(Context context) {
        mContext = context;
    }

    @Override
    public String call() {
        SharedPreferences preferences = mContext.getSharedPreferences("BOX_STATUS", Context.MODE_PRIVATE);
        return preferences.getString("BOX_IP", "");
    }
}
