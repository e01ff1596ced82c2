// Stand-in for com.crashlytics.android.answers.AnswersEvent (Crashlytics Answers), not served by Maven Central:
// an analytics event with custom attributes; null keys or values are dropped, as Answers' validator does.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An Answers event.
 *
 * @param <T> the concrete event type
 */
public abstract class AnswersEvent<T extends AnswersEvent> {

    private final Map<String, Object> mCustomAttributes = new LinkedHashMap<>();

    /**
     * @param key   the attribute name
     * @param value the value
     * @return this event
     */
    @SuppressWarnings("unchecked")
    public T putCustomAttribute(final String key, final String value) {
        if (key != null && value != null) {
            mCustomAttributes.put(key, value);
        }
        return (T) this;
    }

    /**
     * @param key   the attribute name
     * @param value the value
     * @return this event
     */
    @SuppressWarnings("unchecked")
    public T putCustomAttribute(final String key, final Number value) {
        if (key != null && value != null) {
            mCustomAttributes.put(key, value);
        }
        return (T) this;
    }

    /**
     * @return the custom attributes
     */
    public Map<String, Object> getCustomAttributes() {
        return mCustomAttributes;
    }

    /**
     * @return the event's type name
     */
    public abstract String getType();

    @Override
    public String toString() {
        return getType() + " " + mCustomAttributes;
    }
}
