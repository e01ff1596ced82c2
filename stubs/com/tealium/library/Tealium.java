// Stand-in for com.tealium.library.Tealium (Tealium Android library), not served by Maven Central. Like the real
// one, named instances exist once createInstance made them (getInstance returns null before); trackEvent records
// the event: prints it ("[tealium] ...").
package com.tealium.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Tealium tracking instance.
 */
public final class Tealium {

    private static final Map<String, Tealium> INSTANCES = new ConcurrentHashMap<>();

    private final String mName;

    private Tealium(final String name) {
        mName = name;
    }

    /**
     * Creates (or replaces) the named instance.
     *
     * @param name   the instance name
     * @param config the account configuration
     * @return the instance
     */
    public static Tealium createInstance(final String name, final Config config) {
        final Tealium instance = new Tealium(name);
        INSTANCES.put(name, instance);
        System.out.println("[tealium] instance " + name + " for " + config);
        return instance;
    }

    /**
     * @param name the instance name
     * @return the instance, or null when it was not created
     */
    public static Tealium getInstance(final String name) {
        return INSTANCES.get(name);
    }

    /**
     * Tracks an event (a "link" call).
     *
     * @param eventName the event name
     * @param data      its data, may be null
     */
    public void trackEvent(final String eventName, final Map<String, ?> data) {
        final Map<String, Object> event = new HashMap<>();
        if (data != null) {
            event.putAll(data);
        }
        event.put("tealium_event", eventName);
        event.put("call_type", "link");
        System.out.println("[tealium] " + mName + " event " + eventName + " " + event);
    }

    /**
     * Account, profile and environment of an instance.
     */
    public static final class Config {

        private final String mAccount;
        private final String mProfile;
        private final String mEnvironment;

        private Config(final String account, final String profile, final String environment) {
            mAccount = account;
            mProfile = profile;
            mEnvironment = environment;
        }

        /**
         * @param application the application
         * @param account     the account name
         * @param profile     the profile name
         * @param environment the environment name (dev, qa, prod)
         * @return the configuration
         */
        public static Config create(final Application application, final String account, final String profile,
                                    final String environment) {
            return new Config(account, profile, environment);
        }

        @Override
        public String toString() {
            return mAccount + "/" + mProfile + "/" + mEnvironment;
        }
    }
}
