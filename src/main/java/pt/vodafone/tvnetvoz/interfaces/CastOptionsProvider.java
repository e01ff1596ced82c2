package pt.vodafone.tvnetvoz.interfaces;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.ui.activities.MyExpandedControllerActivity;

/**
 * the {@code CastOptionsProvider} class represents application-level configuration options for the CastContext.
 */
public class CastOptionsProvider implements OptionsProvider {

    /**
     * The Cast framework calls this when it builds the CastContext. The receiver application id
     * comes from a string resource, and the notification and expanded controller both open
     * MyExpandedControllerActivity.
     */
    @Override
    public CastOptions getCastOptions(final Context context) {
        // initialize the list of actions shown in the cast notification
        final List<String> buttonActions = new ArrayList<>();
        // The order of this list matters: the compact view indices {0, 1} passed below pick toggle
        // playback at position 0 and stop casting at position 1.
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // The notification options that will be shown in the notification, it is used to display used controllers
        final NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, new int[]{0, 1})
                .setTargetActivityClassName(MyExpandedControllerActivity.class.getName())
                .build();

        // The media options with the previous defined notification options used to inform sender controllers
        final CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(MyExpandedControllerActivity.class.getName())
                .build();

        // The cast options which will pass the receiver id and media options to the Cast Context.
        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.global_chromecast_app_id))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(final Context context) {
        // No extra session providers are added, so only the default Cast sessions are available.
        return Collections.emptyList();
    }
}
