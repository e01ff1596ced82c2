// Stand-in for com.crashlytics.android.answers.ContentViewEvent (Crashlytics Answers), not served by Maven Central.
package com.crashlytics.android.answers;

/**
 * The user viewed a piece of content.
 */
public class ContentViewEvent extends PredefinedEvent<ContentViewEvent> {

    /**
     * @param contentId the content's id
     * @return this event
     */
    public ContentViewEvent putContentId(final String contentId) {
        return put("contentId", contentId);
    }

    /**
     * @param contentName the content's name
     * @return this event
     */
    public ContentViewEvent putContentName(final String contentName) {
        return put("contentName", contentName);
    }

    /**
     * @param contentType the content's type
     * @return this event
     */
    public ContentViewEvent putContentType(final String contentType) {
        return put("contentType", contentType);
    }

    @Override
    public String getType() {
        return "contentView";
    }
}
