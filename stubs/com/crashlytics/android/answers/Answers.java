// Stand-in for com.crashlytics.android.answers.Answers (Crashlytics Answers), not served by Maven Central. It records
// the events it is given: prints each ("[answers] ...") and keeps them in memory for tests (getLoggedEvents).
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * The Answers kit; started with Fabric.with(context, new Answers()).
 */
public class Answers extends Kit {

    private final List<AnswersEvent> mEvents = new ArrayList<>();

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
        synchronized (mEvents) {
            mEvents.add(event);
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

    /**
     * Stand-in for tests: the events logged so far, oldest first.
     *
     * @return a copy of the list
     */
    public List<AnswersEvent> getLoggedEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }
}
