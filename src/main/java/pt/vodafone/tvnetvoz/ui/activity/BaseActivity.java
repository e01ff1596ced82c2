/*
 * Base activity that stores the application object, the application context and the fragment
 * manager in onCreate for subclasses to use. It records in the app whether a network is active. It
 * builds tracking Bundles from static TvNetVoz state and a context id, and reloads stored
 * credentials and session ids into static TvNetVoz fields. Messages are shown through the
 * ToastFragment in R.id.fragment_toast. Most methods dereference app or fragmentManager, so they
 * need onCreate to have run first.
 */
package pt.vodafone.tvnetvoz.ui.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import lombok.NonNull;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.platform.device.DeviceUtils;
import pt.vodafone.tvnetvoz.service.TvNetVozService;
import pt.vodafone.tvnetvoz.ui.components.ToastFragment;

public class BaseActivity extends Activity {

    /**
     * Null until onCreate runs.
     */
    protected TvNetVoz app;
    protected Context context;
    protected FragmentManager fragmentManager;

    /**
     * Copied into every non-empty tracking Bundle under "contextId"; it stays null there unless
     * setContextId was called.
     */
    private String contextId;

    public BaseActivity setContextId(String contextId) {
        this.contextId = contextId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (TvNetVoz) this.getApplication();
        this.context = this.app.getApplicationContext();
        this.fragmentManager = getFragmentManager();
    }

    /**
     * Checks whether there is an active network and stores the result in the application.
     */
    public final void updateNetworkState(Context context) {
        // With a null context, or when no ConnectivityManager is available, the app's online flag
        // keeps its previous value.
        if (context != null) {
            // First we check the network
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Only checks that active network info exists; its connected state is not
                // examined.
                this.app.setOnline(activeNetwork != null);
            }
        }
    }

    /**
     * Gets the TvService
     */
    public final TvNetVozService getTvService() {
        return this.app.getTvService();
    }

    /**
     * Returns an empty Bundle when TvNetVoz.appChannelId is null or "". Otherwise it adds
     * appChannelId and contextId, and on mobile TV devices also sid plus channelId when that is
     * non-empty. For example, appChannelId "A" with channelId "" on a mobile TV device gives
     * appChannelId, contextId and sid only.
     */
    public Bundle buildTrackingBundle(@NonNull String channelId) {
        if (channelId == null) {
            throw new NullPointerException("channelId");
        }

        Bundle bundle = new Bundle();

        if (TvNetVoz.appChannelId != null && !"".equals(TvNetVoz.appChannelId)) {
            bundle.putString("appChannelId", TvNetVoz.appChannelId);

            bundle.putString("contextId", contextId);

            // The session id and the channel are only added when this check passes
            if (DeviceUtils.isMobileTv()) {
                bundle.putString("sid", TvNetVoz.getSid());
                if (!"".equals(channelId)) {
                    bundle.putString("channelId", channelId);
                }
            }
        }

        return bundle;
    }

    /**
     * Session key and user name come from the shared file "MOBILETV_LOGIN_CREDENTIALS". SID and
     * auid come from getPreferences, which is specific to the concrete activity class, so each
     * subclass reads its own file. Any missing value falls back to "".
     */
    protected final void restoreCredentials() {
        // Get shared preferences.
        SharedPreferences prefs = this.app.getSharedPreferences("MOBILETV_LOGIN_CREDENTIALS", Context.MODE_PRIVATE);

        TvNetVoz.setCredentials(prefs.getString("sessionKey", ""), prefs.getString("userName", ""));

        prefs = this.getPreferences(Context.MODE_PRIVATE);
        TvNetVoz.setSid(prefs.getString("SID", ""));
        TvNetVoz.setAuid(prefs.getString("auid", ""));
    }


    // region TOAST METHODS
    public final void showTimedToast(int duration, @NonNull String title, @NonNull String message) {
        if (title == null) {
            throw new NullPointerException("title");
        }

        if (message == null) {
            throw new NullPointerException("message");
        }

        if (this.isFinishing())
            return;

        ToastFragment fragment = (ToastFragment) (this.fragmentManager.findFragmentById(R.id.fragment_toast));

        if (fragment == null || fragment.isVisible()) return;

        fragment.setToastType(ToastFragment.ToastType.TIMED);
        fragment.setAutoHide(true);
        fragment.setContent(title, message);
        fragment.setDuration(duration);
        fragment.setTitle(title);
        fragment.show(false);
    }

    /**
     * Uses the same guards as showTimedToast, but shows an INFO toast that auto-hides.
     */
    public final void showInfoToast(@NonNull String title, @NonNull String message) {
        if (title == null) {
            throw new NullPointerException("title");
        }

        if (message == null) {
            throw new NullPointerException("message");
        }

        if (this.isFinishing())
            return;

        ToastFragment fragment = (ToastFragment) (this.fragmentManager.findFragmentById(R.id.fragment_toast));

        if (fragment == null || fragment.isVisible()) return;

        fragment.setToastType(ToastFragment.ToastType.INFO);
        fragment.setAutoHide(true);
        fragment.setMessage(message);
        fragment.setTitle(title);
        fragment.show(false);
    }

    /**
     * Not final, so subclasses can redirect it. It uses the localized warning title and leaves the
     * toast up until it is dismissed.
     */
    public void showWarningToast(@NonNull String message) {

        if (message == null) {
            throw new NullPointerException("message");
        }

        if (this.isFinishing())
            return;

        ToastFragment fragment = (ToastFragment) (this.fragmentManager.findFragmentById(R.id.fragment_toast));

        if (fragment == null || fragment.isVisible()) return;

        fragment.setToastType(ToastFragment.ToastType.WARNING);
        fragment.setTitle(this.getString(R.string.global_warning_title_label));
        fragment.setAutoHide(false);
        fragment.setMessage(message);
        fragment.show(false);
    }

    /**
     * Looks the fragment up through getFragmentManager() rather than the stored field. It then
     * calls show(true) followed by showNow().
     */
    public final void showWarningToastImmediately(@NonNull String message) {
        if (message == null) {
            throw new NullPointerException("message");
        }

        if (this.isFinishing())
            return;

        ToastFragment fragment = (ToastFragment) this.getFragmentManager().findFragmentById(R.id.fragment_toast);

        if (fragment == null || fragment.isVisible()) return;

        fragment.setToastType(ToastFragment.ToastType.WARNING);
        fragment.setTitle(this.getString(R.string.global_warning_title_label));
        fragment.setAutoHide(false);
        fragment.setMessage(message);
        fragment.show(true);
        fragment.showNow();
    }
    // endregion

}
