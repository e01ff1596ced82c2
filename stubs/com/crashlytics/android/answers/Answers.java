// Stand-in for com.crashlytics.android.answers.Answers (Crashlytics Answers), not served by Maven Central. It records
// the events it is given: prints each ("[answers] ...").
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * The Answers kit; started with Fabric.with(context, new Answers()).
 */
public class Answers extends Kit {

    /**
     * @return the kit Fabric started, or null before Fabric.with
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:answers";
    }

    private void record(final AnswersEvent event) {
        if (event == null) {
            return;
        }
        System.out.println("[answers] " + event);
    }

    /**
     * @param event the event
     */
    public void logCustom(final CustomEvent event) {
        record(event);
    }

    /**
     * @param event the event
     */
    public void logContentView(final ContentViewEvent event) {
        record(event);
    }

    /**
     * @param event the event
     */
    public void logPurchase(final PurchaseEvent event) {
        record(event);
    }

    /**
     * @param event the event
     */
    public void logLogin(final LoginEvent event) {
        record(event);
    }
}
