package pt.vodafone.tvnetvoz.support.companion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.helpers.BoxConnectionChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.BoxConnector;
import pt.vodafone.tvnetvoz.helpers.BoxConnectorThread;
import android.support.v4.content.LocalBroadcastManager;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.CompanionBox;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BoxAutoPairingTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.CompanionCommandTask;
import pt.vodafone.tvnetvoz.support.helper.CompanionBoxIpAssistant;
import pt.vodafone.tvnetvoz.utils.constants.CompanionConstants;

/**
 * Owns the paired set-top box: the current box and its connected flag, the saved pairing, the
 * companion commands (pairing, hello, keys, URLs, live channel digits), the box search executor
 * and the optional TCP key channel.
 */
public final class CompanionOwner {

    private static CompanionOwner instance;

    private Context context;
    private CompanionBox box;
    private volatile boolean companionBoxConnected;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Commands run one at a time, so typed keys and channel digits reach the box in order. */
    private final ExecutorService commandExecutor = Executors.newSingleThreadExecutor();
    private String liveSwipeChannelOrder;
    /** 2 means no live swipe in progress. */
    private int liveSwipeIndex = 2;
    private BoxConnectorThread connectorThread;

    private CompanionOwner() {
    }

    /**
     * Returns the one owner of the app.
     */
    public static synchronized CompanionOwner getInstance() {
        if (instance == null) {
            instance = new CompanionOwner();
        }
        return instance;
    }

    /**
     * Binds the owner to the application, whose context it uses for the saved box and broadcasts.
     */
    public void bindCompanionOwner(final TvNetVoz application) {
        this.context = application.getApplicationContext();
    }

    /**
     * Current box, or null when none is paired.
     */
    public CompanionBox getBox() {
        return box;
    }

    /**
     * Sets the current box (null clears it).
     */
    public void setBox(final CompanionBox box) {
        this.box = box;
    }

    /**
     * Whether the last "hello" to the current box went through.
     */
    public boolean isCompanionBoxConnected() {
        return companionBoxConnected;
    }

    /**
     * Marks the current box as connected or not.
     */
    public void setCompanionBoxConnected(final boolean connected) {
        this.companionBoxConnected = connected;
    }

    /**
     * The executor the box search runs on; never null.
     */
    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Makes a new search executor when forced or when the current one was shut down.
     */
    public void restartThreadPoolExecutor(final boolean force) {
        if (force || executor.isShutdown()) {
            executor.shutdown();
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Index of the next channel digit of a live swipe.
     */
    public int getLiveSwipeIndex() {
        return liveSwipeIndex;
    }

    /**
     * Moves the live swipe to the given digit.
     */
    public void setLiveSwipeIndex(final int liveSwipeIndex) {
        this.liveSwipeIndex = liveSwipeIndex;
    }

    /**
     * The channel order of the live swipe, padded to three digits.
     */
    public String getLiveSwipeChannelOrder() {
        return liveSwipeChannelOrder;
    }

    /**
     * Stores the box with its pairing id and key, and its address for the key channel.
     */
    public void saveCompanionBox(final Context ctx) {
        if (box == null) {
            return;
        }
        final JsonObject saved = new JsonObject();
        saved.addProperty("deviceName", box.deviceName);
        saved.addProperty("location", box.location);
        saved.addProperty("usn", box.usn);
        saved.addProperty("companionId", box.companionId);
        saved.addProperty("companionKey", box.companionKey);
        ctx.getSharedPreferences(CompanionConstants.COMPANION, Context.MODE_PRIVATE).edit()
                .putString(CompanionConstants.COMPANION_BOX_KEY_SP, saved.toString()).apply();
        ctx.getSharedPreferences(CompanionConstants.BOX_STATUS, Context.MODE_PRIVATE).edit()
                .putString(CompanionConstants.BOX_IP, hostOf(box.location)).apply();
    }

    /**
     * Forgets the saved box and its address.
     */
    public void removeCompanionBox(final Context ctx) {
        ctx.getSharedPreferences(CompanionConstants.COMPANION, Context.MODE_PRIVATE).edit()
                .remove(CompanionConstants.COMPANION_BOX_KEY_SP).apply();
        ctx.getSharedPreferences(CompanionConstants.BOX_STATUS, Context.MODE_PRIVATE).edit()
                .remove(CompanionConstants.BOX_IP).apply();
    }

    /**
     * Takes the current or the saved box and greets it with "hello"; the listener's "hello"
     * handler then marks it connected.
     */
    public void loadCompanionBox(final Context ctx, final ITvNetVozService service, final BaseActivity activity,
                                 final IBaseTaskFinishedListener<ManageResultJson, Object> listener, final Bundle splunkParams) {
        if (box == null) {
            final String json = ctx.getSharedPreferences(CompanionConstants.COMPANION, Context.MODE_PRIVATE)
                    .getString(CompanionConstants.COMPANION_BOX_KEY_SP, null);
            if (json == null) {
                return;
            }
            final JsonObject saved = JsonParser.parseString(json).getAsJsonObject();
            final CompanionBox loaded = new CompanionBox(text(saved, "deviceName"), text(saved, "location"), text(saved, "usn"));
            loaded.companionId = text(saved, "companionId");
            loaded.companionKey = text(saved, "companionKey");
            box = loaded;
        }
        executeCompanionCommand(service, activity, listener, splunkParams, CompanionConstants.COMPANION_HELLO, box);
    }

    /**
     * Makes the box current and asks the backend to pair with it; success is answered with
     * "hello".
     */
    public void companionAutoPairing(final ITvNetVozService service, final BaseActivity activity,
                                     final IBaseTaskFinishedListener<ManageResultJson, Object> listener,
                                     final Bundle splunkParams, final CompanionBox companionBox) {
        setBox(companionBox);
        setCompanionBoxConnected(false);
        new BoxAutoPairingTask(service, listener, activity, splunkParams, companionBox).executeOnExecutor(commandExecutor);
    }

    /**
     * Sends "op=command" to the box; the listener gets the outcome. Does nothing without a box.
     */
    public void executeCompanionCommand(final ITvNetVozService service, final BaseActivity activity,
                                        final IBaseTaskFinishedListener<ManageResultJson, Object> listener,
                                        final Bundle splunkParams, final String command, final CompanionBox companionBox) {
        if (companionBox != null && command != null) {
            new CompanionCommandTask(service, listener, activity, splunkParams, command, companionBox).executeOnExecutor(commandExecutor);
        }
    }

    /**
     * Opens an app on the box: "open&amp;url=" with "page:app&amp;source=devstudio" URL-encoded.
     */
    public void executeAppCompanionCommand(final ITvNetVozService service, final BaseActivity activity,
                                           final IBaseTaskFinishedListener<ManageResultJson, Object> listener,
                                           final Bundle splunkParams, final String app) {
        try {
            final String page = URLEncoder.encode(String.format(CompanionConstants.ENCODE_PAGE, app, CompanionConstants.ENCODE_SOURCE),
                    CompanionConstants.ENCODE_UTF8);
            executeCompanionCommand(service, activity, listener, splunkParams, String.format(CompanionConstants.OPEN_URL, page), box);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tunes the box by typing the channel order: first call pads it to three digits and starts at
     * the first digit; each call sends the digit at the current index, and the listeners move the
     * index on after each success.
     */
    public void liveSwipe(final ITvNetVozService service, final BaseActivity activity,
                          final IBaseTaskFinishedListener<ManageResultJson, Object> listener,
                          final Bundle splunkParams, final String channelOrder, final boolean first) {
        if (first) {
            if (channelOrder == null) {
                return;
            }
            final StringBuilder padded = new StringBuilder(channelOrder.trim());
            while (padded.length() < 3) {
                padded.insert(0, '0');
            }
            liveSwipeChannelOrder = padded.toString();
            liveSwipeIndex = 0;
        }
        final String order = first ? liveSwipeChannelOrder : channelOrder;
        if (order != null && liveSwipeIndex < order.length()) {
            executeCompanionCommand(service, activity, listener, splunkParams,
                    String.format(CompanionConstants.REMOTE_KEY, order.charAt(liveSwipeIndex)), box);
        }
    }

    /**
     * Maps a voice command's key code (names such as "KEYCODE_DPAD_UP", "channel_up", "ok", "vol+")
     * to the box's key name; names the box knows ("up", "channelup", "5") pass through.
     */
    public String convertKeycodeToCompanion(final String keycode) {
        if (keycode == null) {
            return null;
        }
        String key = keycode.trim().toLowerCase(Locale.ROOT);
        if (key.endsWith("+") || key.endsWith("-")) {
            key = key.substring(0, key.length() - 1) + (key.endsWith("+") ? "up" : "down");
        }
        key = key.replace("keycode_", "").replace("dpad_", "").replace("media_", "").replaceAll("[^a-z0-9]", "");
        switch (key) {
            case "ok": case "enter": case "center": return CompanionConstants.KEYCODE_SELECT;
            case "chup": case "pageup": return CompanionConstants.KEYCODE_CHANNEL_UP;
            case "chdown": case "pagedown": return CompanionConstants.KEYCODE_CHANNEL_DOWN;
            case "volup": return CompanionConstants.KEYCODE_VOLUME_UP;
            case "voldown": return CompanionConstants.KEYCODE_VOLUME_DOWN;
            case "volumemute": return CompanionConstants.KEYCODE_MUTE;
            case "play": return CompanionConstants.KEYCODE_PLAY_PAUSE;
            case "rewind": return CompanionConstants.KEYCODE_RWD;
            case "fastforward": return CompanionConstants.KEYCODE_FFWD;
            case "home": return CompanionConstants.KEYCODE_MENU;
            case "epg": return CompanionConstants.KEYCODE_GUIDE;
            default: return key;
        }
    }

    /**
     * Opens the TCP key channel to the current (or last saved) box unless it is already open.
     */
    public void reConnectToBox(final BaseActivity activity) {
        final String ip = box != null ? hostOf(box.location) : new CompanionBoxIpAssistant(activity).call();
        if (ip == null || ip.isEmpty()) {
            return;
        }
        if (connectorThread != null && connectorThread.isAlive() && ip.equals(connectorThread.getBoxConnector().getIP())
                && (connectorThread.getBoxConnector().isConnected() || connectorThread.getBoxConnector().isConnecting())) {
            return;
        }
        closeConnector();
        connectorThread = new BoxConnectorThread(ip, activity.getApplicationContext());
        connectorThread.start();
    }

    /**
     * Sends a key code (an Integer) over the TCP key channel when it is open.
     */
    public void sendCommand(final Object keyMap) {
        final BoxConnectorThread thread = connectorThread;
        final Handler handler = thread != null ? thread.getBoxSocketHandler() : null;
        if (handler != null) {
            handler.obtainMessage(0, keyMap).sendToTarget();
        }
    }

    /**
     * Closes the TCP key channel and marks the box not connected. With forget set, the stored box
     * address is dropped too, so no reconnect follows.
     */
    public void disconnectFromBox(final Context ctx, final boolean forget) {
        final boolean wasOpen = closeConnector();
        setCompanionBoxConnected(false);
        final Context appContext = ctx != null ? ctx.getApplicationContext() : context;
        if (appContext == null) {
            return;
        }
        if (forget) {
            appContext.getSharedPreferences(CompanionConstants.BOX_STATUS, Context.MODE_PRIVATE).edit()
                    .remove(CompanionConstants.BOX_IP).apply();
        }
        if (wasOpen) {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(BoxConnectionChangeReceiver.BOX_DISCONNECTED));
        }
    }

    /**
     * Closes the socket and ends the key thread's looper (once the connect has returned).
     */
    private boolean closeConnector() {
        final BoxConnectorThread thread = connectorThread;
        connectorThread = null;
        if (thread == null) {
            return false;
        }
        final BoxConnector connector = thread.getBoxConnector();
        final boolean wasOpen = connector.isConnected();
        new Thread(() -> {
            // The handler appears only after the connect (600 ms at most) returns.
            for (int i = 0; i < 50 && thread.getBoxSocketHandler() == null && thread.isAlive(); i++) {
                SystemClock.sleep(20);
            }
            try {
                if (connector.socket != null) {
                    connector.socket.close();
                }
            } catch (IOException e) {
                // Already closed.
            }
            if (thread.getBoxSocketHandler() != null) {
                thread.getBoxSocketHandler().getLooper().quitSafely();
            }
        }, "box-disconnect").start();
        return wasOpen;
    }

    private static String hostOf(final String location) {
        return location == null ? "" : location.split(":")[0];
    }

    private static String text(final JsonObject object, final String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
