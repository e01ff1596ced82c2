/*
 * Stand-in for the native engine of com.telvanex.voplayer.VOPlayer (the vendor's closed
 * libvoplayer.so, which is not in the tree). It is a Robolectric shadow: VOPlayer.java runs as it
 * is, and each of its native methods that the playback path needs is implemented here in Java;
 * the others keep Robolectric's default (no-op, default value).
 *
 * What it does, like the engine: it opens the stream it is given (HTTP(S) or file) and reads its
 * manifest (HLS, Smooth Streaming or DASH) for duration or live window, renditions, video size and
 * protection; for protected content it asks the licence server for a licence; it "plays" by
 * advancing the position with the clock; and it posts the engine's events through
 * VOPlayer.postEventFromNative. Errors come from the stream: an HTTP error status, an unreachable
 * host, an unreadable manifest, a refused licence, a rooted device.
 *
 * It has no SDK licence (the app ships none, and the stand-in cannot verify the vendor's): its
 * licence read reports none, whatever path it is given, and its open refuses with the bad-licence
 * status, which VOPlayer turns into its licence error. Nothing here or in the app turns the licence
 * on; only the tests of what happens once a stream plays use a test-only subclass (src/test) whose
 * licensed() says yes.
 */
package com.telvanex.voplayer.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import com.telvanex.voplayer.VOAlternateInfo;
import com.telvanex.voplayer.VOPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Java engine behind VOPlayer's native methods. Register it as a Robolectric shadow.
 */
@Implements(value = VOPlayer.class, isInAndroidSdk = false)
public class ShadowVOPlayerEngine {

    /** Version the engine reports; the player derives its SDK tags from it. */
    public static final String VERSION = "VOPlayer-5.3.0_standin";

    private static final int TIMEOUT_MS = 10000;
    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?");
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/app/Superuser.apk"};
    private static long sContexts;

    @RealObject
    private VOPlayer mPlayer;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Runnable mCompletion = this::onCompletionDue;
    private Object mWeakThis;
    private int mGeneration;

    private String mDataSource;
    private String mStreamUrl;
    private String mCookie;
    private String mUserAgent;
    private String mLicenseUrl;
    private String mLicenseParameters;
    private String mLicenseCustomData;
    private String mLicenseCookies;
    private final List<String> mLicenseHeaders = new ArrayList<>();
    private Proxy mProxy = Proxy.NO_PROXY;
    private int mTypicalBitrate = -1;
    private int mMinBitrate = -1;
    private int mMaxBitrate = -1;
    private int mDecoderCap = -1;
    private int mLiveLatencySegments = 3;
    private boolean mLooping;
    private boolean mEventPlaylistEnabled;

    private boolean mPrepared;
    private boolean mLive;
    private int mDurationMs;
    private int mWindowMs;
    private long mSegmentMs;
    private int[] mBitrates = new int[0];
    private int mSelected;
    private int mWidth;
    private int mHeight;
    private int mThroughput;
    private long mOpenedAt;

    private boolean mPlaying;
    private boolean mStarted;
    private long mBasePosition;
    private long mBaseTime;
    private int mSucceeded;
    private int mFailed;

    // ---------------------------------------------------------------------------------------
    // Library and licence (static natives)

    /** Class initialisation of the engine: nothing to set up. */
    @Implementation
    protected static void SqNfMPGDFGDHDZARDDEOUA12300y() {
    }

    /**
     * Reads the SDK licence. The stand-in cannot verify a vendor licence, so whatever the path it
     * reports none: its own version only, no customer, expired, no licensed features.
     */
    @Implementation
    protected static void SqNfMPGDFGDHDZARDDEOUA123021(final String licensePath) {
        VOPlayer.mSDKVersionStatic = VERSION;
        VOPlayer.mSDKCustomerStatic = null;
        VOPlayer.mSDKExpirationTimeStatic = 0;
        VOPlayer.mSDKChromeCastIsEnableStatic = false;
        VOPlayer.mSDKScrubbingIsEnableStatic = false;
    }

    /** @return whether this engine holds an SDK licence: never. */
    protected boolean licensed() {
        return false;
    }

    /**
     * Build features: only the one that turns the debug overlay off. DRM agents are version 2 and
     * the playable height is capped to the screen.
     */
    @Implementation
    protected static boolean SqNfMPGDFGDHDZARDDEOUA12301s(final int feature) {
        return feature == VOPlayer.debugInfoFeature;
    }

    /** Device benchmark: records the screen it ran for in Experience.txt. */
    @Implementation
    protected static boolean SqNfMPGDFGDHDZARDDEOUA12302f(final String libPath, final String workPath,
                                                         final int width, final int height, final boolean recover) {
        try (OutputStream out = new FileOutputStream(workPath + "Experience.txt")) {
            out.write(("engine=" + VERSION + "\nscreen=" + width + "x" + height + "\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Life cycle

    /** Creates the engine context of a player. */
    @Implementation
    protected void SqNfMPGDFGDHDZARDDEOUA12300z(final Object weakThis, final String dataDir) {
        synchronized (ShadowVOPlayerEngine.class) {
            mPlayer.mNativeContext = ++sContexts;
        }
        mWeakThis = weakThis;
    }

    /** Release: stops everything; the player drops any event still queued. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12300s() {
        clear();
        mPlayer.mNativeContext = 0L;
    }

    /** Finalisation of the player. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA123010() {
        SqNfMPGDFGDHDZARDDEOUA12300s();
    }

    /** Reset (also used by stop): back to idle, the source is forgotten. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12300t() {
        clear();
    }

    private void clear() {
        mGeneration++;
        mMain.removeCallbacks(mCompletion);
        mDataSource = null;
        mStreamUrl = null;
        mPrepared = false;
        mPlaying = false;
        mStarted = false;
        mBasePosition = 0L;
        mWidth = 0;
        mHeight = 0;
        mBitrates = new int[0];
    }

    /** Data source. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA123003(final String path) {
        mDataSource = path;
        mStreamUrl = path;
    }

    /** Data source with request headers. */
    @Implementation
    protected void SqNfMPGDFGDHDZARDDEOUA123003(final String path, final Map headers) {
        SqNfMPGDFGDHDZARDDEOUA123003(path);
    }

    /** Publishes the address actually played (after redirects) in mStreamURL. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA123006() {
        mPlayer.mStreamURL = mStreamUrl;
    }

    /**
     * Open: without a licence it refuses with the bad-licence status (read by VOPlayer after
     * "status=0x"); else it reads the stream on a worker thread, then posts prepared or an error.
     */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA123008() {
        if (!licensed()) {
            mFailed++;
            throw new IllegalStateException("open refused, no SDK licence: status=0x" + VOPlayer.MEDIA_ERROR_BAD_LICENSE);
        }
        final int generation = ++mGeneration;
        final String url = mDataSource;
        new Thread(() -> open(generation, url), "VOPlayerEngine-open").start();
    }

    /** Start: plays from the current position (from 0 after the end). */
    @Implementation
    protected void SqNfMPGDFGDHDZARDDEOUA123009() {
        boolean first;
        synchronized (this) {
            if (!mPrepared) {
                throw new IllegalStateException("start before prepared");
            }
            if (!mLive && position() >= mDurationMs) {
                mBasePosition = 0L;
            }
            mBasePosition = position();
            mBaseTime = now();
            mPlaying = true;
            first = !mStarted;
            mStarted = true;
            scheduleCompletion();
        }
        post(200, VOPlayer.MEDIA_INFO_GENERIC, 8005);
        if (first) {
            post(200, VOPlayer.MEDIA_INFO_GENERIC, VOPlayer.MEDIA_INFO_FIRST_FRAME_DISPLAYED);
        }
        post(3, 100, 0);
    }

    /** Pause: the position stops. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12300m() {
        mBasePosition = position();
        mPlaying = false;
        mMain.removeCallbacks(mCompletion);
    }

    /** Seek, clamped to the seekable range; posts seek complete and the end of buffering. */
    @Implementation
    protected void SqNfMPGDFGDHDZARDDEOUA12300c(final int msec, final int mode) {
        synchronized (this) {
            if (!mPrepared) {
                return;
            }
            long[] range = range();
            mBasePosition = Math.max(range[0], Math.min(msec, range[1]));
            mBaseTime = now();
            scheduleCompletion();
        }
        post(4, 0, 0);
        post(3, 100, 0);
    }

    /** @return whether playing. */
    @Implementation
    protected synchronized boolean SqNfMPGDFGDHDZARDDEOUA12300n() {
        return mPlaying;
    }

    /** @return position in ms. */
    @Implementation
    protected synchronized int SqNfMPGDFGDHDZARDDEOUA12300O() {
        return mPrepared ? (int) position() : 0;
    }

    /** @return position on the stream's timeline in ms (the same timeline as the range). */
    @Implementation
    protected int SqNfMPGDFGDHDZARDDEOUA12303s() {
        return SqNfMPGDFGDHDZARDDEOUA12300O();
    }

    /** @return duration in ms; 0 for live streams. */
    @Implementation
    protected synchronized int SqNfMPGDFGDHDZARDDEOUA12300r() {
        return mPrepared && !mLive ? mDurationMs : 0;
    }

    /** @return seekable range {start, end, end} in ms, or null before prepared. */
    @Implementation
    protected synchronized int[] SqNfMPGDFGDHDZARDDEOUA12302e() {
        if (!mPrepared) {
            return null;
        }
        long[] range = range();
        return new int[] {(int) range[0], (int) range[1], (int) range[1]};
    }

    /** @return video width. */
    @Implementation
    protected synchronized int SqNfMPGDFGDHDZARDDEOUA123013() {
        return mWidth;
    }

    /** @return video height. */
    @Implementation
    protected synchronized int SqNfMPGDFGDHDZARDDEOUA123015() {
        return mHeight;
    }

    /** @return decoded frame size. */
    @Implementation
    protected synchronized int[] SqNfMPGDFGDHDZARDDEOUA12303l() {
        return new int[] {mWidth, mHeight};
    }

    /** @return pixel aspect ratio: square pixels. */
    @Implementation
    protected float SqNfMPGDFGDHDZARDDEOUA123017() {
        return 1.0f;
    }

    /** @return bitrate of the rendition played. */
    @Implementation
    protected synchronized int SqNfMPGDFGDHDZARDDEOUA12301e() {
        return mBitrates.length > 0 ? mBitrates[mSelected] : 0;
    }

    /** @return bandwidth measured while loading the manifests, in bits per second. */
    @Implementation
    protected synchronized int SqNfMPGDFGDHDZARDDEOUA12301c() {
        return mThroughput;
    }

    /** @return the stream's renditions. */
    @Implementation
    protected synchronized Object[] SqNfMPGDFGDHDZARDDEOUA12301z() {
        VOAlternateInfo[] infos = new VOAlternateInfo[mBitrates.length];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new VOAlternateInfo(mBitrates[i]);
        }
        return infos;
    }

    /** @return codec type: the stand-in decodes in software. */
    @Implementation
    protected int SqNfMPGDFGDHDZARDDEOUA12302h(final Object sysinfo, final boolean flag) {
        return VOPlayer.CODECS_TYPE_SW;
    }

    /** @return 1 when the device is rooted. */
    @Implementation
    protected int SqNfMPGDFGDHDZARDDEOUA12300x() {
        return rooted() ? 1 : 0;
    }

    /** @return sessions that reached prepared. */
    @Implementation
    protected synchronized int SqNfMPGDFGDHDZARDDEOUA12302m() {
        return mSucceeded;
    }

    /** @return sessions that failed to open. */
    @Implementation
    protected synchronized int SqNfMPGDFGDHDZARDDEOUA12302n() {
        return mFailed;
    }

    /** Applies an error code found by the Java side (DRM setup): posted as an error event. */
    @Implementation
    protected void SqNfMPGDFGDHDZARDDEOUA12303c(final int code) {
        post(100, code >= 100 ? code / 100 * 100 : VOPlayer.MEDIA_ERROR_UNKNOWN, code);
    }

    // ---------------------------------------------------------------------------------------
    // Settings

    /** Typical bitrate: the rendition chosen is the best one at or below it. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA123019(final int bitrate) {
        mTypicalBitrate = bitrate;
    }

    /** Minimum bitrate. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12301a(final int bitrate) {
        mMinBitrate = bitrate;
    }

    /** Maximum bitrate. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12301b(final int bitrate) {
        mMaxBitrate = bitrate;
    }

    /** Decoder caps: the software cap applies, since the stand-in decodes in software. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12302g(final int swBitrate, final int hwBitrate,
                                                           final int playableHeight) {
        mDecoderCap = swBitrate;
    }

    /** Custom options: option 4 is the live latency, in segments. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12302j(final int option, final int value) {
        if (option == 4 && value > 0) {
            mLiveLatencySegments = value;
        }
    }

    /** Looping. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12300v(final boolean looping) {
        mLooping = looping;
    }

    /** Whether the start of an HLS EVENT playlist is reported. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA123022(final boolean enabled) {
        mEventPlaylistEnabled = enabled;
    }

    /** Cookie sent with stream requests. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12301k(final String cookie) {
        mCookie = cookie;
    }

    /** User-Agent sent with every request. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12301L(final String userAgent) {
        mUserAgent = userAgent;
    }

    /** Proxy; type is a VOPlayer.ProxyType ordinal (credentials are not supported). */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12303z(final String host, final int port, final int type,
                                                           final String user, final String password) {
        mProxy = type == 0 || host == null ? Proxy.NO_PROXY : new Proxy(type == 2 || type == 3 ? Proxy.Type.SOCKS
                : Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }

    /** Licence server address. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12302r(final String url) {
        mLicenseUrl = url;
    }

    /** Query appended to the licence server address. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12302q(final String parameters) {
        mLicenseParameters = parameters;
    }

    /** Custom data of the licence challenge. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12302s(final String customData) {
        mLicenseCustomData = customData;
    }

    /** Cookie header of licence requests. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12303q(final String cookies) {
        mLicenseCookies = cookies;
    }

    /** Extra "Name: value" header of licence requests. */
    @Implementation
    protected synchronized void SqNfMPGDFGDHDZARDDEOUA12304a(final String header) {
        mLicenseHeaders.add(header);
    }

    // ---------------------------------------------------------------------------------------
    // Playback clock

    private static long now() {
        return SystemClock.uptimeMillis();
    }

    /** Live edge on the stream's timeline: the window when opened, then moving with the clock. */
    private long liveEdge() {
        return mWindowMs + (now() - mOpenedAt);
    }

    private long[] range() {
        if (mLive) {
            long edge = liveEdge();
            return new long[] {Math.max(0L, edge - mWindowMs), edge};
        }
        return new long[] {0L, mDurationMs};
    }

    private long position() {
        long[] range = range();
        long position = mBasePosition + (mPlaying ? now() - mBaseTime : 0L);
        return Math.max(range[0], Math.min(position, range[1]));
    }

    private void scheduleCompletion() {
        mMain.removeCallbacks(mCompletion);
        if (mPlaying && !mLive) {
            mMain.postDelayed(mCompletion, Math.max(0L, mDurationMs - position()));
        }
    }

    private void onCompletionDue() {
        synchronized (this) {
            if (!mPlaying || mLive) {
                return;
            }
            if (position() < mDurationMs) {
                scheduleCompletion();
                return;
            }
            if (mLooping) {
                mBasePosition = 0L;
                mBaseTime = now();
                scheduleCompletion();
                return;
            }
            mBasePosition = mDurationMs;
            mPlaying = false;
        }
        post(2, 0, 0);
    }

    private void post(final int what, final int arg1, final int arg2) {
        Object weakThis = mWeakThis;
        if (weakThis != null && mPlayer.mNativeContext != 0L) {
            VOPlayer.postEventFromNative(weakThis, what, arg1, arg2, null);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Opening a stream

    /** An error event (what 100) with its two codes. */
    private static final class StreamError extends Exception {
        final int mWhat;
        final int mExtra;

        StreamError(final int what, final int extra) {
            super(what + "/" + extra);
            mWhat = what;
            mExtra = extra;
        }
    }

    /** A document read from the network, with the address it came from. */
    private static final class Document {
        String mText;
        String mUrl;
        int mBitsPerSecond;
    }

    private void open(final int generation, final String url) {
        try {
            if (rooted()) {
                throw new StreamError(VOPlayer.MEDIA_INFO_GENERIC, VOPlayer.MEDIA_INFO_GENERIC_HACKING_DETECTED);
            }
            Document manifest = fetch(url);
            boolean eventPlaylist = readManifest(generation, manifest);
            if (isProtected(manifest.mText)) {
                acquireLicense(manifest.mText);
            }
            int width;
            int height;
            synchronized (this) {
                if (generation != mGeneration) {
                    return;
                }
                mStreamUrl = manifest.mUrl;
                mThroughput = manifest.mBitsPerSecond;
                mOpenedAt = now();
                mBasePosition = mLive ? Math.max(0L, mWindowMs - mLiveLatencySegments * mSegmentMs) : 0L;
                mPrepared = true;
                mSucceeded++;
                width = mWidth;
                height = mHeight;
            }
            post(200, VOPlayer.MEDIA_INFO_HTTP_STREAMING, VOPlayer.MEDIA_INFO_CURRENT_BITRATE);
            post(200, VOPlayer.MEDIA_INFO_HTTP_STREAMING, VOPlayer.MEDIA_INFO_ALTERNATE_CHANGE);
            if (eventPlaylist && mEventPlaylistEnabled) {
                post(200, VOPlayer.MEDIA_INFO_HTTP_STREAMING, VOPlayer.MEDIA_INFO_EVENT_PLAYLIST_START);
            }
            if (width > 0) {
                post(5, width, height);
            }
            post(1, 0, 0);
        } catch (StreamError e) {
            synchronized (this) {
                if (generation != mGeneration) {
                    return;
                }
                mFailed++;
            }
            post(100, e.mWhat, e.mExtra);
        }
    }

    private static boolean rooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a manifest into the stream description. HLS master playlists are followed to the
     * rendition chosen.
     *
     * @return true for an HLS EVENT playlist.
     */
    private boolean readManifest(final int generation, final Document manifest) throws StreamError {
        String text = manifest.mText;
        List<int[]> renditions = new ArrayList<>();
        boolean live;
        long durationMs;
        boolean event = false;
        long segmentMs = 0L;
        if (text.startsWith("#EXTM3U")) {
            List<String> uris = new ArrayList<>();
            String[] lines = text.split("\r?\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].startsWith("#EXT-X-STREAM-INF:")) {
                    String[] size = attr(lines[i], "RESOLUTION", "0x0").split("x");
                    renditions.add(new int[] {toInt(attr(lines[i], "BANDWIDTH", "0")), toInt(size[0]),
                        size.length > 1 ? toInt(size[1]) : 0});
                    while (++i < lines.length && (lines[i].isEmpty() || lines[i].startsWith("#"))) {
                        continue;
                    }
                    uris.add(i < lines.length ? lines[i].trim() : "");
                }
            }
            Document media = manifest;
            if (!renditions.isEmpty()) {
                media = fetch(resolve(manifest.mUrl, uris.get(choose(renditions))));
                manifest.mBitsPerSecond = Math.min(manifest.mBitsPerSecond, media.mBitsPerSecond);
            }
            durationMs = 0L;
            Matcher extinf = Pattern.compile("#EXTINF:([\\d.]+)").matcher(media.mText);
            while (extinf.find()) {
                durationMs += Math.round(Double.parseDouble(extinf.group(1)) * 1000);
            }
            live = !media.mText.contains("#EXT-X-ENDLIST");
            event = media.mText.contains("#EXT-X-PLAYLIST-TYPE:EVENT");
            Matcher target = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)").matcher(media.mText);
            segmentMs = target.find() ? toLong(target.group(1)) * 1000L : 0L;
            manifest.mText = text + "\n" + media.mText;
        } else if (text.contains("<SmoothStreamingMedia")) {
            String head = tag(text, "SmoothStreamingMedia");
            double timescale = toLong(attr(head, "TimeScale", "10000000"));
            live = "TRUE".equalsIgnoreCase(attr(head, "IsLive", "FALSE"));
            long window = toLong(attr(head, "DVRWindowLength", "0"));
            durationMs = Math.round((live ? window : toLong(attr(head, "Duration", "0"))) * 1000 / timescale);
            Matcher level = Pattern.compile("<QualityLevel\\b[^>]*>").matcher(text);
            while (level.find()) {
                if (!attr(level.group(), "MaxWidth", "").isEmpty()) {
                    renditions.add(new int[] {toInt(attr(level.group(), "Bitrate", "0")),
                        toInt(attr(level.group(), "MaxWidth", "0")), toInt(attr(level.group(), "MaxHeight", "0"))});
                }
            }
        } else if (text.contains("<MPD")) {
            String head = tag(text, "MPD");
            live = "dynamic".equals(attr(head, "type", "static"));
            durationMs = isoDurationMs(attr(head, live ? "timeShiftBufferDepth" : "mediaPresentationDuration", ""));
            Matcher representation = Pattern.compile("<Representation\\b[^>]*>").matcher(text);
            while (representation.find()) {
                if (!attr(representation.group(), "width", "").isEmpty()) {
                    renditions.add(new int[] {toInt(attr(representation.group(), "bandwidth", "0")),
                        toInt(attr(representation.group(), "width", "0")),
                        toInt(attr(representation.group(), "height", "0"))});
                }
            }
        } else {
            throw new StreamError(VOPlayer.MEDIA_ERROR_UNKNOWN, VOPlayer.MEDIA_ERROR_UNKNOWN);
        }
        if (!live && durationMs <= 0) {
            throw new StreamError(VOPlayer.MEDIA_ERROR_UNKNOWN, VOPlayer.MEDIA_ERROR_UNKNOWN);
        }
        synchronized (this) {
            if (generation == mGeneration) {
                mLive = live;
                mDurationMs = live ? 0 : (int) durationMs;
                mWindowMs = live ? (int) Math.max(durationMs, 0L) : 0;
                // Live playback starts this many segments behind the edge; without a target
                // duration a segment counts as a tenth of the window.
                mSegmentMs = segmentMs > 0 ? segmentMs : mWindowMs / 10L;
                mBitrates = new int[renditions.size()];
                for (int i = 0; i < mBitrates.length; i++) {
                    mBitrates[i] = renditions.get(i)[0];
                }
                mSelected = renditions.isEmpty() ? 0 : choose(renditions);
                mWidth = renditions.isEmpty() ? 0 : renditions.get(mSelected)[1];
                mHeight = renditions.isEmpty() ? 0 : renditions.get(mSelected)[2];
            }
        }
        return event;
    }

    /**
     * The best rendition at or below the typical bitrate and the caps (maximum bitrate, decoder
     * cap) and at or above the minimum; the lowest one when none fits.
     */
    private synchronized int choose(final List<int[]> renditions) {
        long limit = Long.MAX_VALUE;
        for (int cap : new int[] {mTypicalBitrate, mMaxBitrate, mDecoderCap}) {
            if (cap > 0) {
                limit = Math.min(limit, cap);
            }
        }
        int best = -1;
        int lowest = 0;
        for (int i = 0; i < renditions.size(); i++) {
            int bitrate = renditions.get(i)[0];
            if (bitrate < renditions.get(lowest)[0]) {
                lowest = i;
            }
            if (bitrate <= limit && bitrate >= mMinBitrate && (best < 0 || bitrate > renditions.get(best)[0])) {
                best = i;
            }
        }
        return best >= 0 ? best : lowest;
    }

    private static boolean isProtected(final String manifest) {
        String lower = manifest.toLowerCase(Locale.ROOT);
        return lower.contains("<protectionheader") || lower.contains("com.microsoft.playready")
                || lower.contains("9a04f079-9840-4286-ab92-e65be0885f95");
    }

    /**
     * Asks the licence server for a licence: the configured address, or the one in the content's
     * PlayReady header, followed by the configured parameters.
     */
    private void acquireLicense(final String manifest) throws StreamError {
        String url;
        String customData;
        String cookies;
        List<String> headers;
        synchronized (this) {
            url = mLicenseUrl != null ? mLicenseUrl : licenseUrlOf(manifest);
            url = url != null && mLicenseParameters != null ? url + mLicenseParameters : url;
            customData = mLicenseCustomData;
            cookies = mLicenseCookies;
            headers = new ArrayList<>(mLicenseHeaders);
        }
        if (url == null) {
            throw new StreamError(VOPlayer.MEDIA_ERROR_DRM, VOPlayer.MEDIA_ERROR_DRM_INIT_PARAMS_NOT_SET);
        }
        post(200, VOPlayer.MEDIA_INFO_DRM, VOPlayer.MEDIA_INFO_DRM_RIGHTS_ACQUISITION_BEGIN);
        try {
            HttpURLConnection connection = (HttpURLConnection) connect(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense\"");
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            for (String header : headers) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    connection.setRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("<AcquireLicense><challenge><CustomData>" + (customData != null ? customData : "")
                        + "</CustomData></challenge></AcquireLicense>").getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status >= 400) {
                throw new StreamError(VOPlayer.MEDIA_ERROR_DRM, status == 401 || status == 403
                        ? VOPlayer.MEDIA_ERROR_DRM_NOT_AUTHORIZED : VOPlayer.MEDIA_ERROR_DRM_FAIL);
            }
        } catch (IOException | ClassCastException e) {
            throw new StreamError(VOPlayer.MEDIA_ERROR_DRM, VOPlayer.MEDIA_ERROR_DRM_SERVER_NOT_REACHABLE);
        }
        post(200, VOPlayer.MEDIA_INFO_DRM, VOPlayer.MEDIA_INFO_DRM_RIGHTS_ACQUISITION_END);
    }

    /** LA_URL of a PlayReady header, in clear or inside a base64 (UTF-16LE) PlayReady object. */
    private static String licenseUrlOf(final String manifest) {
        Pattern laUrl = Pattern.compile("<LA_URL>\\s*([^<\\s]+)\\s*</LA_URL>");
        Matcher clear = laUrl.matcher(manifest);
        if (clear.find()) {
            return clear.group(1);
        }
        Matcher encoded = Pattern.compile(">\\s*([A-Za-z0-9+/=]{40,})\\s*<").matcher(manifest);
        while (encoded.find()) {
            try {
                Matcher inner = laUrl.matcher(new String(Base64.decode(encoded.group(1), Base64.DEFAULT),
                        StandardCharsets.UTF_16LE));
                if (inner.find()) {
                    return inner.group(1);
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
        }
        return null;
    }

    private URLConnection connect(final String address) throws StreamError, IOException {
        URL url;
        try {
            url = new URL(address.contains(":/") ? address : new File(address).toURI().toString());
        } catch (MalformedURLException e) {
            throw new StreamError(VOPlayer.MEDIA_INFO_NETWORK, VOPlayer.MEDIA_ERROR_NETWORK_BAD_URL);
        }
        Proxy proxy;
        String userAgent;
        String cookie;
        synchronized (this) {
            proxy = mProxy;
            userAgent = mUserAgent;
            cookie = mCookie;
        }
        URLConnection connection = "file".equals(url.getProtocol()) ? url.openConnection() : url.openConnection(proxy);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    /** Reads a document; an error status or a network failure becomes the engine's error. */
    private Document fetch(final String address) throws StreamError {
        if (address == null || address.isEmpty()) {
            throw new StreamError(VOPlayer.MEDIA_INFO_NETWORK, VOPlayer.MEDIA_ERROR_NETWORK_BAD_URL);
        }
        long start = now();
        try {
            URLConnection connection = connect(address);
            if (connection instanceof HttpURLConnection) {
                int status = ((HttpURLConnection) connection).getResponseCode();
                if (status >= 400) {
                    ((HttpURLConnection) connection).disconnect();
                    throw new StreamError(VOPlayer.MEDIA_INFO_NETWORK, httpError(status));
                }
            }
            Document document = new Document();
            byte[] body = readAll(connection.getInputStream());
            document.mText = new String(body, StandardCharsets.UTF_8).replace("\uFEFF", "").trim();
            document.mUrl = connection.getURL().toString();
            document.mBitsPerSecond = (int) Math.min(Integer.MAX_VALUE, body.length * 8000L / Math.max(1L, now() - start));
            return document;
        } catch (FileNotFoundException e) {
            throw new StreamError(VOPlayer.MEDIA_INFO_NETWORK, VOPlayer.MEDIA_INFO_NETWORK_NO_FILE);
        } catch (IOException | IllegalArgumentException e) {
            throw new StreamError(VOPlayer.MEDIA_INFO_NETWORK, VOPlayer.MEDIA_INFO_NETWORK_DOWN);
        }
    }

    private static int httpError(final int status) {
        switch (status) {
            case 401:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_UNAUTHORIZED;
            case 403:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_FORBIDDEN;
            case 408:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_REQUEST_TIMEOUT;
            case 409:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_CONFLICT;
            case 410:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_GONE;
            case 501:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_NOT_IMPLEMENTED;
            case 502:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_BAD_GATEWAY;
            case 503:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_SERVICE_UNAVAILABLE;
            case 504:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_GATEWAY_TIMEOUT;
            case 505:
                return VOPlayer.MEDIA_ERROR_NETWORK_HTTP_VERSION_NOT_SUPPORTED;
            default:
                return status >= 500 ? VOPlayer.MEDIA_ERROR_NETWORK_HTTP_INTERNAL_SERVER_ERROR
                        : VOPlayer.MEDIA_INFO_NETWORK_NO_FILE;
        }
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static String resolve(final String base, final String reference) throws StreamError {
        try {
            return new URL(new URL(base), reference).toString();
        } catch (MalformedURLException e) {
            throw new StreamError(VOPlayer.MEDIA_INFO_NETWORK, VOPlayer.MEDIA_ERROR_NETWORK_BAD_URL);
        }
    }

    /** The opening tag of an element, or "". */
    private static String tag(final String text, final String name) {
        Matcher matcher = Pattern.compile("<" + name + "\\b[^>]*>").matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** Value of an attribute (XML name="value" or HLS NAME=value), or the fallback. */
    private static String attr(final String text, final String name, final String fallback) {
        Matcher matcher = Pattern.compile("(?<![\\w-])" + name + "\\s*=\\s*\"?([^\",\\s>]*)").matcher(text);
        return matcher.find() ? matcher.group(1) : fallback;
    }

    private static long isoDurationMs(final String text) {
        Matcher matcher = ISO_DURATION.matcher(text);
        if (text.isEmpty() || !matcher.matches()) {
            return 0L;
        }
        double seconds = toLong(matcher.group(1)) * 86400.0 + toLong(matcher.group(2)) * 3600.0
                + toLong(matcher.group(3)) * 60.0 + (matcher.group(4) != null ? Double.parseDouble(matcher.group(4)) : 0);
        return Math.round(seconds * 1000);
    }

    private static long toLong(final String text) {
        try {
            return text == null ? 0L : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static int toInt(final String text) {
        return (int) Math.min(Integer.MAX_VALUE, toLong(text));
    }
}
