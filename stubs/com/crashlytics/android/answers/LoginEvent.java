// Stand-in for com.crashlytics.android.answers.LoginEvent (Crashlytics Answers), not served by Maven Central.
package com.crashlytics.android.answers;

/**
 * A login attempt and its outcome.
 */
public class LoginEvent extends PredefinedEvent<LoginEvent> {

    /**
     * @param success whether the login succeeded
     * @return this event
     */
    public LoginEvent putSuccess(final boolean success) {
        return put("success", success);
    }

    @Override
    public String getType() {
        return "login";
    }
}
