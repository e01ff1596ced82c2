// Stand-in for com.crashlytics.android.answers.CustomEvent (Crashlytics Answers), not served by Maven Central.
package com.crashlytics.android.answers;

/**
 * A named custom event.
 */
public class CustomEvent extends AnswersEvent<CustomEvent> {

    private final String mEventName;

    /**
     * @param eventName the event's name
     */
    public CustomEvent(final String eventName) {
        if (eventName == null) {
            throw new NullPointerException("eventName must not be null");
        }
        mEventName = eventName;
    }

    /**
     * @return the event's name
     */
    public String getCustomType() {
        return mEventName;
    }

    @Override
    public String getType() {
        return mEventName;
    }
}
