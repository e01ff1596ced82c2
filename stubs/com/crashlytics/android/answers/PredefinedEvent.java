// Stand-in for com.crashlytics.android.answers.PredefinedEvent (Crashlytics Answers), not served by Maven Central:
// an event of a type Answers knows, with its predefined attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event with predefined attributes.
 *
 * @param <T> the concrete event type
 */
public abstract class PredefinedEvent<T extends PredefinedEvent> extends AnswersEvent<T> {

    private final Map<String, Object> mPredefinedAttributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    T put(final String key, final Object value) {
        if (value != null) {
            mPredefinedAttributes.put(key, value);
        }
        return (T) this;
    }

    /**
     * @return the predefined attributes
     */
    public Map<String, Object> getPredefinedAttributes() {
        return mPredefinedAttributes;
    }

    @Override
    public String toString() {
        return getType() + " " + mPredefinedAttributes + " " + getCustomAttributes();
    }
}
