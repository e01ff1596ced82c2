/*
 * Handles a broadcast in one of two ways. For one of two active-channel actions with a logged-in
 * user, it reconnects through the application's current base activity, passing session data. In
 * every other case it resets the stored credentials and opens the home screen with its login
 * shown.
 */
package pt.vodafone.tvnetvoz.helpers.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class ReconnectAfterCacheManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String message = ReconnectAfterCacheManager.class.getSimpleName() + "::" + "Received Event Broadcast with action " + action;
        // This branch runs for a null action, any other action, or a logged-out user. For example,
        // an ACTIVE_CHANNEL action received while logged out still resets credentials and shows
        // the login.
        if (action == null || !(action.equals("pt.vodafone.tvnetvoz.service.FCR_ACTIVE_CHANNEL") || action.equals("pt.vodafone.tvnetvoz.service.ACTIVE_CHANNEL")) || !AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            AuthenticationManager.getInstance().resetTvNetVozCredentials(context);
            Bundle bundle = new Bundle();
            bundle.putBoolean("homeShowLogin", true);
            HomeActivity.start(context, bundle);

        } else {
            // The cast assumes the application object is that class; any other application class
            // throws ClassCastException here.
            TvNetVoz tvNetVoz = (TvNetVoz) context.getApplicationContext();
            BaseActivity activity = tvNetVoz.getBaseActivity();
            // When no base activity is current, the broadcast is dropped without reconnecting.
            if (activity != null) {
                String contextId = "";

                AuthenticationManager.getInstance().reconnect(activity, requestDataBundle(tvNetVoz, contextId), null);

            }

        }
    }

    private Bundle requestDataBundle(TvNetVoz base, String contextId) {
        Bundle bundle = new Bundle();

        // An empty session guid yields an empty bundle, so neither the session id nor the context
        // id is sent.
        if ("".equals(base.guid)) {
            return bundle;
        }

        bundle.putString("appSessionId", base.guid);
        bundle.putString("contextId", contextId);

        // The session key goes in only while the user is logged in, so a bundle can carry session
        // ids without a sid.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            bundle.putString("sid", AuthenticationManager.getInstance().getTvNetVozSessionKey());
        }

        return bundle;
    }
}
