// Stand-in for com.npaw.youbora.plugins.PluginGeneric (NPAW Youbora lib v5), not served by Maven Central. A player
// plugin extends it, overrides the getters and calls the handlers; the stand-in records the view's events (start,
// join, pause, resume, seek, buffer, error, stop, ad): prints each ("[youbora] ...") and keeps them in memory for
// tests (getReportedEvents), in the order the real library would send them, nothing more.
package com.npaw.youbora.plugins;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of a Youbora player plugin.
 */
public class PluginGeneric {

    private static final List<String> EVENTS = new ArrayList<>();

    /** The monitored player. */
    protected Object player;
    /** The plugin's name. */
    protected String pluginName = "generic";
    /** The plugin's version. */
    protected String pluginVersion = "5.3.0-generic";

    private final Map<String, Object> mOptions = new LinkedHashMap<>();
    private boolean mViewStarted;
    private boolean mJoined;
    private boolean mPaused;

    /**
     * @param options the options (accountCode, username, media, ...)
     */
    public PluginGeneric(final Map<String, Object> options) {
        setOptions(options);
        init();
    }

    /**
     * @param options the options as a JSON object text
     * @throws JSONException when the text is not a JSON object
     */
    public PluginGeneric(final String options) throws JSONException {
        this(toMap(new JSONObject(options)));
    }

    private static Map<String, Object> toMap(final JSONObject json) throws JSONException {
        final Map<String, Object> map = new LinkedHashMap<>();
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value)
                    : value instanceof JSONArray ? value.toString() : value);
        }
        return map;
    }

    /**
     * Called by the constructors; plugins set pluginName and pluginVersion here.
     */
    public void init() {
    }

    /**
     * Merges options into the current ones (nested maps are merged too).
     *
     * @param options the options
     */
    public void setOptions(final Map<String, Object> options) {
        if (options != null) {
            synchronized (this) {
                merge(mOptions, options);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(final Map<String, Object> target, final Map<String, Object> source) {
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            final Object old = target.get(entry.getKey());
            if (old instanceof Map && entry.getValue() instanceof Map) {
                final Map<String, Object> copy = new LinkedHashMap<>((Map<String, Object>) old);
                merge(copy, (Map<String, Object>) entry.getValue());
                target.put(entry.getKey(), copy);
            } else if (entry.getValue() instanceof Map) {
                final Map<String, Object> copy = new LinkedHashMap<>();
                merge(copy, (Map<String, Object>) entry.getValue());
                target.put(entry.getKey(), copy);
            } else {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * @return a copy of the options
     */
    public synchronized Map<String, Object> getOptions() {
        return new LinkedHashMap<>(mOptions);
    }

    /**
     * Starts monitoring a player.
     *
     * @param player the player
     */
    public void startMonitoring(final Object player) {
        this.player = player;
    }

    /**
     * Stops monitoring; an open view is stopped.
     */
    public void stopMonitoring() {
        endedHandler();
        this.player = null;
    }

    /**
     * Pauses monitoring.
     */
    public void pauseMonitoring() {
    }

    /**
     * Resumes monitoring.
     */
    public void resumeMonitoring() {
    }

    /** @return the player's version */
    public String getPlayerVersion() {
        return null;
    }

    /** @return the played URL */
    public String getResource() {
        return null;
    }

    /** @return the rendition */
    public String getRendition() {
        return null;
    }

    /** @return the media duration in s */
    public Double getMediaDuration() {
        return null;
    }

    /** @return the playhead in s */
    public Double getPlayhead() {
        return null;
    }

    /** @return the throughput in bps */
    public Double getThroughput() {
        return null;
    }

    /** @return the bitrate in bps */
    public Double getBitrate() {
        return null;
    }

    /** @return whether the media is live */
    public Boolean getIsLive() {
        return null;
    }

    /** @return the media title */
    public String getTitle() {
        return null;
    }

    private void report(final String event) {
        final String line = pluginName + " " + event;
        synchronized (EVENTS) {
            EVENTS.add(line);
        }
        System.out.println("[youbora] " + line);
    }

    /**
     * The player was asked to play: starts a view.
     */
    public synchronized void playHandler() {
        if (!mViewStarted) {
            mViewStarted = true;
            mJoined = false;
            mPaused = false;
            report("start resource=" + getResource() + " title=" + getTitle() + " live=" + getIsLive()
                    + " player=" + getPlayerVersion());
        }
    }

    /**
     * The first frame was shown.
     */
    public synchronized void joinHandler() {
        if (mViewStarted && !mJoined) {
            mJoined = true;
            report("join");
        }
    }

    /**
     * Playback paused.
     */
    public synchronized void pauseHandler() {
        if (mJoined && !mPaused) {
            mPaused = true;
            report("pause");
        }
    }

    /**
     * Playback resumed.
     */
    public synchronized void resumeHandler() {
        if (mJoined && mPaused) {
            mPaused = false;
            report("resume");
        }
    }

    /**
     * A seek started.
     */
    public synchronized void seekingHandler() {
        if (mViewStarted) {
            report("seeking");
        }
    }

    /**
     * A seek ended.
     */
    public synchronized void seekedHandler() {
        if (mViewStarted) {
            report("seeked");
        }
    }

    /**
     * Buffering started.
     */
    public synchronized void bufferingHandler() {
        if (mJoined) {
            report("buffering");
        }
    }

    /**
     * Buffering ended.
     */
    public synchronized void bufferedHandler() {
        if (mJoined) {
            report("buffered");
        }
    }

    /**
     * Playback failed.
     *
     * @param message the error text
     */
    public synchronized void errorHandler(final String message) {
        report("error " + message);
    }

    /**
     * Playback ended: stops the view.
     */
    public synchronized void endedHandler() {
        if (mViewStarted) {
            mViewStarted = false;
            mJoined = false;
            report("stop");
        }
    }

    /**
     * An ad started.
     */
    public synchronized void ignoringAdHandler() {
        report("ad-start");
    }

    /**
     * An ad ended.
     */
    public synchronized void ignoredAdHandler() {
        report("ad-end");
    }

    /**
     * Stand-in for tests: every event reported by any plugin, oldest first, as "pluginName event details".
     *
     * @return a copy of the list
     */
    public static List<String> getReportedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
