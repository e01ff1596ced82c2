/*
 * Callable that reads a saved user name from the "LOGIN_CREDENTIALS" preferences, together with a
 * password decrypted through SecurityUtils. It returns them as a (name, password) pair, the shape
 * that buildPreserveSessionRequestBody accepts.
 */
package pt.vodafone.tvnetvoz.support.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.concurrent.Callable;

import pt.vodafone.tvnetvoz.helpers.SecurityUtils;

public final class OldCredentialsProcessor implements Callable<Pair<String, String>> {

    public final Context mContext;
    public final ContentResolver mContentResolver;

    public OldCredentialsProcessor(Context context, ContentResolver contentResolver) {
        mContext = context;
        mContentResolver = contentResolver;
    }

    @Override
    public Pair<String, String> call() {
        SecurityUtils instance = SecurityUtils.getInstance(mContentResolver);
        SharedPreferences sp = mContext.getSharedPreferences("LOGIN_CREDENTIALS", Context.MODE_PRIVATE);

        String userName = sp.getString("userName", "");
        String userPass = instance.decrypt(sp.getString("password", ""));

        // Returns null only when both values are empty. If just one is present, the pair is still
        // returned, with the other as an empty string.
        if (userName.isEmpty() && userPass.isEmpty()) {
            return null;
        }
        return new Pair<>(userName, userPass);
    }
}
