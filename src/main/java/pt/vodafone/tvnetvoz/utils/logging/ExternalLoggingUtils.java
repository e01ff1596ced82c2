/*
 * Forwards analytics events to Crashlytics Answers and Tealium through static helpers of a class
 * that refuses instantiation. The Answers helper sends an event only once Fabric is initialized
 * and picks the logging call by the event's concrete type. The Tealium helper copies the caller's
 * data, adds fixed login-completion fields and tracks it on a named Tealium instance. The two
 * helpers share no state.
 */
package pt.vodafone.tvnetvoz.utils.logging;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.tealium.library.Tealium;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

/**
 * This class is meant to hold the helper methods to integrate this app with third party components to export logs,
 * such as Crashlytics Answers and Tealium.
 */
public final class ExternalLoggingUtils {

    // region Methods

    // Constructors
    public ExternalLoggingUtils() {
        // Any attempt to create an instance fails at runtime, so callers must use the static
        // methods.
        throw new AssertionError("::Instantiating utility class.");
    }

    // Other (public)
    public static void logCrashlyticsEvent(@NonNull AnswersEvent event) {

        // Check if Fabric library is initialized before continuing
        if (Fabric.isInitialized()) {

            // Crashlytics Answers
            Answers answers = Answers.getInstance();

            // An event of any other AnswersEvent subtype matches none of these branches and is
            // silently dropped.
            if (event instanceof CustomEvent) {
                answers.logCustom((CustomEvent) event);
            } else if (event instanceof ContentViewEvent) {
                answers.logContentView((ContentViewEvent) event);
            } else if (event instanceof PurchaseEvent) {
                answers.logPurchase((PurchaseEvent) event);
            } else if (event instanceof LoginEvent) {
                answers.logLogin((LoginEvent) event);
            }
        }
    }

    public static void logTealiumEvent(@NonNull String eventName, @NonNull Map<String, Object> eventData) {
        final List<String> event = new ArrayList<>(3);

        event.add("event_instance");
        event.add("visitor_login");
        event.add("journey_end");

        // Copying leaves the caller's map untouched; the fixed keys put below overwrite same-named
        // caller keys, so a caller's "event_value" of "5" is sent as "1".
        final Map<String, Object> enrichedEventData = new HashMap<>(eventData);

        enrichedEventData.put("event_action", "Complete Login");
        enrichedEventData.put("event_category", "Login");
        enrichedEventData.put("event", event);
        enrichedEventData.put("event_label", "Complete Login");
        enrichedEventData.put("event_value", "1");
        enrichedEventData.put("journey_name", "Login TV Net Voz");
        enrichedEventData.put("journey_type", "Login");
        enrichedEventData.put("visitor_login_status", "Logged In");

        // The event name comes from the caller, while category, action and journey stay fixed to
        // login.
        Tealium.getInstance("TEALIUM_INSTANCE").trackEvent(eventName, enrichedEventData);
    }
    // endregion
}
