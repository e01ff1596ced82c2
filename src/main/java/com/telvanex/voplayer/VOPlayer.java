/*
 * Wraps a native playback engine behind a MediaPlayer-like Java API. Each public setter stores its
 * option in a field and forwards it to a native method, so that after stop() sets needsReopen,
 * prepareAsync() can replay every option. Preparation runs on a PrepareThread through
 * prepareSession (session report, debug levels, benchmark, codec choice). That thread then posts
 * 11001 to the main-looper PlayerEventHandler, which pushes DRM settings, waits for a surface
 * through PreopenThread when needed, and opens the native player. Native callbacks arrive through
 * postEventFromNative, are posted to the same handler, fan out to the CopyOnWriteArraySet listener
 * sets and drive playerState. The released flag, raised by stop, reset, release and finalize,
 * makes the long preparation steps return early.
 */
package com.telvanex.voplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaCrypto;
import android.media.MediaDrm;
import android.media.MediaPlayer;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Choreographer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.telvanex.common.VOLibraryLoader;
import com.telvanex.common.VOLogger;
import com.telvanex.common.VOUtils;
import com.telvanex.drm.VOPlayreadyAgent;
import com.telvanex.drm.impl.DrmAgent;
import com.telvanex.drm.impl.DrmSession;
import com.telvanex.drm.impl.PlayreadyAgent;
import com.telvanex.drm.impl.PlayreadyLegacyAgent;
import com.telvanex.drm.impl.VerimatrixAgent;
import com.telvanex.drm.impl.VoDrmAgent;
import com.telvanex.drm.impl.WidevineAgent;
import com.telvanex.exceptions.VOException;
import com.telvanex.exceptions.VOStatusCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public class VOPlayer {
  public static final int AUDIO_BOOSTER_EXTREME = 2;
  public static final int AUDIO_BOOSTER_GENTLE = 0;
  public static final int AUDIO_BOOSTER_MEDIUM = 1;
  public static final int AUDIO_BOOSTER_OFF = -1;
  public static final int CERTIFICATE_TYPE_DER = 1;
  public static final int CERTIFICATE_TYPE_ENG = 2;
  public static final int CERTIFICATE_TYPE_PEM = 0;
  /**
   * Codec type values: getCodecsType returns them, isCodecTypeSupported checks them, and the
   * CodecType custom mode accepts 0 to 7 of them as codecTypeOverride.
   */
  public static final int CODECS_TYPE_AML = 6;
  public static final int CODECS_TYPE_DEFAULT = 0;
  public static final int CODECS_TYPE_HW_MC_NT = 2;
  public static final int CODECS_TYPE_HW_MC_TU = 1;
  public static final int CODECS_TYPE_HW_MC_TU_TV = 7;
  public static final int CODECS_TYPE_HW_SF_NT = 4;
  public static final int CODECS_TYPE_HW_SF_TU = 3;
  public static final int CODECS_TYPE_SW = 5;
  public static final int CODECS_TYPE_UNKNOWN = -1;
  /**
   * Display modes are handed to changeDisplayMode, which forwards them to native code and to the
   * view's applyDisplayMode together with the current video size.
   */
  public static final int DISPLAY_MODE_CROP = 2;
  public static final int DISPLAY_MODE_FIT = 0;
  public static final int DISPLAY_MODE_STRETCH = 1;
  /**
   * Codes travel in arg1 and arg2 of the error (what 100) and info (what 200) messages that
   * PlayerEventHandler hands to OnErrorListener, OnInfoListener and OnInformationListener.
   */
  public static final int MEDIA_ERROR_BAD_LICENSE = -2113929212;
  public static final int MEDIA_ERROR_DRM = 3100;
  public static final int MEDIA_ERROR_DRM_BAD_ARGUMENTS = 3103;
  public static final int MEDIA_ERROR_DRM_FAIL = 3102;
  public static final int MEDIA_ERROR_DRM_INIT_PARAMS_NOT_SET = 3107;
  public static final int MEDIA_ERROR_DRM_LICENSE_EXPIRED = 3111;
  public static final int MEDIA_ERROR_DRM_LICENSE_NOT_FOUND = 3112;
  public static final int MEDIA_ERROR_DRM_MISSING_PERMISSION = 3104;
  public static final int MEDIA_ERROR_DRM_NETWORK_COMMUNICATION_FAILURE = 3105;
  public static final int MEDIA_ERROR_DRM_NOT_AUTHORIZED = 3108;
  public static final int MEDIA_ERROR_DRM_NOT_INITIALIZED = 3110;
  public static final int MEDIA_ERROR_DRM_NOT_SUPPORTED = 3101;
  public static final int MEDIA_ERROR_DRM_SERVER_NOT_REACHABLE = 3109;
  public static final int MEDIA_ERROR_DRM_TRUSTED_TIME_NOT_SET = 3106;
  public static final int MEDIA_ERROR_ILLEGAL_STATE = 8002;
  public static final int MEDIA_ERROR_MISSING_LICENSE_TIMEOUT = 8006;
  public static final int MEDIA_ERROR_NETWORK_BAD_URL = 4004;
  public static final int MEDIA_ERROR_NETWORK_HTTP_BAD_GATEWAY = 4012;
  public static final int MEDIA_ERROR_NETWORK_HTTP_CONFLICT = 4008;
  public static final int MEDIA_ERROR_NETWORK_HTTP_FORBIDDEN = 4006;
  public static final int MEDIA_ERROR_NETWORK_HTTP_GATEWAY_TIMEOUT = 4014;
  public static final int MEDIA_ERROR_NETWORK_HTTP_GONE = 4009;
  public static final int MEDIA_ERROR_NETWORK_HTTP_INTERNAL_SERVER_ERROR = 4010;
  public static final int MEDIA_ERROR_NETWORK_HTTP_NOT_IMPLEMENTED = 4011;
  public static final int MEDIA_ERROR_NETWORK_HTTP_REQUEST_TIMEOUT = 4007;
  public static final int MEDIA_ERROR_NETWORK_HTTP_SERVICE_UNAVAILABLE = 4013;
  public static final int MEDIA_ERROR_NETWORK_HTTP_UNAUTHORIZED = 4005;
  public static final int MEDIA_ERROR_NETWORK_HTTP_VERSION_NOT_SUPPORTED = 4015;
  public static final int MEDIA_ERROR_NO_ATERNATE_SUPPORTED = 1009;
  public static final int MEDIA_ERROR_SECURITY = 13000;
  public static final int MEDIA_ERROR_SECURITY_CASTING = 13002;
  public static final int MEDIA_ERROR_SECURITY_RECORDING = 13001;
  public static final int MEDIA_ERROR_UNKNOWN = 1;
  public static final int MEDIA_INFO_AD_SEEK_FORBIDDEN = 8007;
  public static final int MEDIA_INFO_AD_SWITCH_POINT_DETECTED = 11004;
  public static final int MEDIA_INFO_AES_KEYS_NOT_VALID = 1011;
  public static final int MEDIA_INFO_ALTERNATE_CHANGE = 1002;
  public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
  public static final int MEDIA_INFO_BENCHMARK = 6000;
  public static final int MEDIA_INFO_BENCHMARK_DONE = 6002;
  public static final int MEDIA_INFO_BENCHMARK_FAIL = 6003;
  public static final int MEDIA_INFO_BENCHMARK_STARTED = 6001;
  public static final int MEDIA_INFO_CONTENT_INSERTION = 10000;
  public static final int MEDIA_INFO_CURRENT_BITRATE = 1001;
  public static final int MEDIA_INFO_DRM = 3000;
  public static final int MEDIA_INFO_DRM_PERSONALIZATION_BEGIN = 3004;
  public static final int MEDIA_INFO_DRM_PERSONALIZATION_END = 3005;
  public static final int MEDIA_INFO_DRM_RIGHTS_ACQUISITION_BEGIN = 3001;
  public static final int MEDIA_INFO_DRM_RIGHTS_ACQUISITION_END = 3002;
  public static final int MEDIA_INFO_EVENT_PLAYLIST_START = 1004;
  public static final int MEDIA_INFO_EVENT_PLAYLIST_STOP = 1005;
  public static final int MEDIA_INFO_FIRST_FRAME_DISPLAYED = 8003;
  public static final int MEDIA_INFO_FRAGMENT_TYPE_AUDIO = 1;
  public static final int MEDIA_INFO_FRAGMENT_TYPE_DATA = 3;
  public static final int MEDIA_INFO_FRAGMENT_TYPE_TEXT = 2;
  public static final int MEDIA_INFO_FRAGMENT_TYPE_UNKNOWN = -1;
  public static final int MEDIA_INFO_FRAGMENT_TYPE_VIDEO = 0;
  public static final int MEDIA_INFO_GENERIC = 8000;
  public static final int MEDIA_INFO_GENERIC_HACKING_DETECTED = 8001;
  public static final int MEDIA_INFO_HD_DECODING_NOT_SUPPORTED = 1008;
  public static final int MEDIA_INFO_HTTP_STREAMING = 1000;
  public static final int MEDIA_INFO_METADATA_UPDATE = 802;
  public static final int MEDIA_INFO_NETWORK = 4000;
  public static final int MEDIA_INFO_NETWORK_DOWN = 4001;
  public static final int MEDIA_INFO_NETWORK_NO_FILE = 4002;
  public static final int MEDIA_INFO_NETWORK_UP = 4003;
  public static final int MEDIA_INFO_NEW_CHUNK_DOWNLOADED = 1100;
  public static final int MEDIA_INFO_NEW_HEADER_AVAILABLE = 1200;
  public static final int MEDIA_INFO_NEW_METADATA_ID3 = 1007;
  public static final int MEDIA_INFO_NEW_SUBTITLE_TRACK = 2003;
  public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
  public static final int MEDIA_INFO_PRIMARY_CONTENT_STARTED = 10001;
  public static final int MEDIA_INFO_SCRUBBING = 17000;
  public static final int MEDIA_INFO_SCRUBBING_AVAILABLE = 17001;
  public static final int MEDIA_INFO_SCRUBBING_COMPLETE = 17002;
  public static final int MEDIA_INFO_SCRUBBING_LEGACY_AVAILABLE = 8004;
  public static final int MEDIA_INFO_SCRUBBING_NOT_AVAILABLE = 17003;
  public static final int MEDIA_INFO_SECONDARY_CONTENT_FINISHED = 10003;
  public static final int MEDIA_INFO_SECONDARY_CONTENT_STARTED = 10002;
  public static final int MEDIA_INFO_SEEKABLE_RANGE_CHANGED = 1013;
  public static final int MEDIA_INFO_SUBTITLE = 2000;
  public static final int MEDIA_INFO_SUBTITLE_BEGIN = 2100;
  public static final int MEDIA_INFO_SUBTITLE_END = 2200;
  public static final int MEDIA_INFO_UNKNOWN = 1;
  public static final int MEDIA_INFO_VAST = 11000;
  public static final int MEDIA_INFO_VAST_ADVERTISEMENT = 11001;
  public static final int MEDIA_INFO_VAST_NON_LINEAR_BEGIN = 11007;
  public static final int MEDIA_INFO_VAST_NON_LINEAR_END = 11008;
  public static final int MEDIA_INFO_VAST_NOT_ADVERTISEMENT = 11002;
  public static final int MEDIA_INFO_VAST_SERVER_COOKIES = 11006;
  public static final int MEDIA_INFO_VAST_SKIPPABLE_IN_SEC = 11003;
  public static final int MEDIA_INFO_VIDEOEXPERIENCEHD = 7000;
  public static final int MEDIA_INFO_VIDEOEXPERIENCEHD_DISABLE = 7002;
  public static final int MEDIA_INFO_VIDEOEXPERIENCEHD_ENABLE = 7001;
  public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
  /**
   * Seek modes for seekTo(msec, mode): seekTo(msec) uses 0, and an available scrubbing preview
   * forces 1.
   */
  public static final int SEEKTO_CHUNK_ACCURATE = 0;
  public static final int SEEKTO_IFRAME_ACCURATE = 1;
  public static final int VIDEO_EXPERIENCE_HD = 1;
  public static final int VIDEO_EXPERIENCE_OFF = 0;
  public static final int VIDEO_EXPERIENCE_SIDE_BY_SIDE = 2;

  /**
   * prepareAsync adds each player here, removing it first so it appears only once. release and
   * finalize remove it. runBenchmark refuses to run without autoRetry while this vector is
   * non-empty.
   */
  public static Vector activePlayers = new Vector<>(); // keep track of instances in memory
  /**
   * copyLicenseFile sets this only after quickplayer.lic has been copied completely from assets
   * into the files directory, so it stays null when the asset cannot be opened. The constructor
   * passes it to native code even when it is null.
   */
  public static String quickPlayerLicensePath = null;
  /**
   * Process-wide flag that makes resolveAssetPath copy the dc= asset files only once. It is set
   * after the copy loop even if individual copies failed.
   */
  public static boolean assetsCopied = false;
  /**
   * getDRMAgentVersion fills this on first use from the native feature check on drmVersionFeature,
   * then keeps it for the life of the process.
   */
  public static DRMAgentVersion drmAgentVersion = DRMAgentVersion.UNKNOWN;
  /**
   * -1 means the debug config file has not been read yet, and -2 means it was read without a
   * usable DRM entry. Values 0 to 5 index DebugLevel values in prepareSession.
   */
  public static int drmDebugLevel = -1;
  public static String debugLogConfigPath = null;
  /**
   * ensureSdkVersion reads this after calling SqNfMPGDFGDHDZARDDEOUA123021, and this class only
   * ever trims it. While it is null, every version lookup repeats the native call.
   */
  public static String mSDKVersionStatic = null;
  public static String mSDKCustomerStatic = null;
  public static int mSDKExpirationTimeStatic = -1;
  public static boolean mSDKChromeCastIsEnableStatic = false;
  /**
   * setThumbnailUrl creates and configures a ScrubbingPreview only when this is true after
   * ensureSdkVersion has run.
   */
  public static boolean mSDKScrubbingIsEnableStatic = false;
  /**
   * Feature numbers passed to SqNfMPGDFGDHDZARDDEOUA12301s. screenHeightFeature gates the
   * playable-height cap in applyBitrateLimits. debugInfoFeature decides the player-info overlay
   * and whether the .cfg DRM log level is read. drmVersionFeature picks the DRM agent version and
   * the source of the security-level tag.
   */
  public static int screenHeightFeature = 2;
  public static int debugInfoFeature = 3;
  public static int drmVersionFeature = 5;
  /**
   * getWidevineUuid returns this, and WidevineCapabilities opens MediaDrm with it.
   */
  public static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
  public static boolean libraryLoaded;
  public static int instanceCount;
  /**
   * When true, setSurfaceView skips the OpenGL path and falls back to attaching a plain surface. A
   * successful plain attach sets it back to false.
   */
  public static boolean textureDisabled;
  public static String defaultCharset;
  /**
   * Charset that getSubtitle uses for subtitle formats 0 and 1. It starts as Cp1252, and
   * getSubtitle falls back to Cp1252 when text reported as UTF-8 does not decode cleanly.
   */
  public static String subtitleCharset;

  /**
   * Last path accepted by setDataSource. prepareAsync throws while it is null and replays it after
   * a stop. prepareSession tags the report OFFLINE when it contains the loopback address.
   */
  public String dataSource;
  public long mListenerContext;
  /**
   * PlayerEventHandler drops every message while this is 0, so events posted after native teardown
   * are ignored.
   */
  public long mNativeContext;
  /**
   * Output Surface chosen in setSurfaceView for the MediaCodec path, either the media
   * SurfaceView's surface or a new Surface built on the captured SurfaceTexture. A detach clears
   * it.
   */
  public Surface mSurface;
  public boolean keepScreenOn;
  public boolean wakeLockEnabled;
  /**
   * release fills these from SharedPreferences keys SUCCESS_BUFFER and FAIL_BUFFER, defaulting to
   * -2, and compares them with the current counters so the same pair is not reported twice.
   */
  public int storedFailBuffer = -1;
  public int storedSuccessBuffer = -1;
  public MediaPlayer mediaPlayer = null;
  public VOSurfaceView surfaceView = null;
  public VOSurfaceView previousSurfaceView = null;
  public VOSurfaceViewOpenGL mVideoViewOpenGL = null;
  /**
   * SurfaceTexture captured from the view's TextureView, kept across setSurfaceView calls so a new
   * view can reuse it. It is typed Object and cast to SurfaceTexture where a Surface is built.
   */
  public Object mSurfaceTextureMediaCodec = null;
  public boolean hideLayoutsOnReset = true;
  public long mNativeWindow = 0L;
  public long mNativeTexture = 0L;
  public long mNativeSurface = 0L;
  public FrameTicker frameTicker = null;
  /**
   * Passed with the ticker's frame time to setTimeRange on every 11003 tick.
   */
  public long nextPollTime = 0L;
  public PowerManager.WakeLock wakeLock = null;
  public int subtitleFormat = -1;
  public VOSystemInfo systemInfo = null;
  /**
   * Set by reset. On the next open, openPlayback hides the player layouts when hideLayoutsOnReset
   * is also true.
   */
  public boolean resetPending = false;
  /**
   * Stays -1 until a first-frame or content-start info event stores getCodecsType() here and
   * applies it as the view's surface mode. reset returns it to -1.
   */
  public int surfaceType = -1;
  public int displayMode = 0;
  /**
   * False until prepareSession has finished its native setup. While it is false, setSurfaceView
   * only remembers a non-null view and does not attach it. reset clears it.
   */
  public boolean surfaceAttached = false;
  /**
   * Streaming bitrate limits, where -1 means unset. The min and max setters pull typicalBitrate
   * into range only when both values involved are non-negative.
   */
  public int typicalBitrate = -1;
  public int maxBitrate = -1;
  public int minBitrate = -1;
  /**
   * Device-recommended caps from VODeviceAdaptation. applyBitrateLimits fills them only while they
   * are negative, so they are computed once per instance and then reused on every reset.
   */
  public int maxSwBitrate = -1;
  public int maxHwBitrate = -1;
  public int maxPlayableHeight = -1;
  public String mStreamURL = null;
  public String mCodecName = null;
  public String filesDirPath = null;
  /**
   * Passed to native code at the end of stop.
   */
  public boolean retainFlag = false;
  /**
   * Passed as recoverMode when prepareSession runs the benchmark.
   */
  public boolean allowRetry = false;
  /**
   * Native buffer counters captured by stop and reset. release falls back to them when the live
   * native query returns -1 or throws.
   */
  public int lastSuccessBuffer = -1;
  public int lastFailBuffer = -1;
  public Context appContext = null;
  /**
   * Moves CREATED → PREOPENING (prepareAsync) → OPENING (openPlayback) → PREPARED (message 1) →
   * PLAYING or STOPPED. Errors, aborted preparation and released flags send it back to CREATED.
   */
  public PlayerState playerState = PlayerState.CREATED;
  /**
   * Raised while stop and reset run and for good by release and finalize. prepareSession and
   * configureDrmAgent check it between steps to abandon preparation.
   */
  public boolean released = false;
  public VOPlaybackSessionReport playbackReport = null;
  public boolean seeking = false;
  /**
   * Set by the first HTTP streaming info event. From then on a seek-complete no longer clears
   * seeking; only a 100% buffering update does.
   */
  public boolean httpStreamingSession = false;
  /**
   * Created by setVideoView. It receives subtitle show/hide messages (what 0) and passes them to
   * handleSubtitleMessage.
   */
  public WeakEventForwarder timerHandler = null;
  public boolean subtitlesEnabled = false;
  /**
   * Gates scheduleSurfaceRefresh and refreshSurfaceSize. clearSubtitles turns it off, so clearing
   * subtitles also stops layout refreshes.
   */
  public boolean surfaceRefreshEnabled = false;
  public PlaybackHelper sessionHelper = null;
  /**
   * Stored before the native call and re-sent on every prepareAsync. reset restores it to true.
   */
  public boolean adaptive = true;
  public VOFingerprintData fingerprintData = null;
  public String codecTypeName = null;
  /**
   * 0 disables the player-info overlay. Otherwise it holds the earliest wall-clock time in ms for
   * the next overlay refresh, pushed 500 ms ahead each time the overlay is redrawn.
   */
  public long debugStartTime = 0L;
  /**
   * Overlay statistics: alternatesSelected is a 1-based rank of the current alternate among
   * alternatesCount alternates, shown as "(selected/count)".
   */
  public int alternatesSelected = 0;
  public int alternatesCount = 0;
  public VOAlternateInfo[] alternateInfos = null;
  /**
   * 0 means no override. The CodecType custom mode stores values 0 to 7, and prepareSession
   * applies the value only when it is positive and isCodecTypeSupported accepts it.
   */
  public int codecTypeOverride = 0;
  /**
   * When true, applyBitrateLimits sends -1 (no cap) as the playable height. setCustomMode
   * recomputes the limits only when this flag changes.
   */
  public boolean disableMaxPlayableHeight = false;
  public boolean demoMode = false;
  public boolean debugMode = false;
  public String clientCertificate = null;
  public VOFlat360Manager flat360Manager = null;
  public WidevineCapabilities widevineHelper = null;
  /**
   * preparedLock is notified on prepared and on error. textureLock and surfaceLock are waited on
   * by waitForSurface and notified by messages 12001 and 12002.
   */
  public final Object preparedLock = new Object();
  public final Object textureLock = new Object();
  public final Object surfaceLock = new Object();
  /**
   * True only while waitForSurface blocks on surfaceLock. During that window message 12002
   * notifies the waiter instead of reattaching the view.
   */
  public boolean waitingSurface = false;
  public String mClickThroughURL = null;
  public MediaCrypto mediaCrypto = null;
  public String licenseAcquisitionUrl = null;
  public String[] licenseCookies = null;
  public String[] customHeaders = null;
  /**
   * Decides which agent configureDrmAgent reads and which agent releaseDrmAgents releases.
   * getAgentPlayready sets it to PLAYREADY, and releaseDrmAgents and reset set it back to UNKNOWN.
   */
  public DrmAgent.EDrmType drmType = DrmAgent.EDrmType.DRM_TYPE_UNKNOWN;
  public DrmSession drmSession = null;
  public PlayreadyAgent playReadyAgent = null;
  public PlayreadyLegacyAgent playReadyLegacyAgent = null;
  public VoDrmAgent voDrmAgent = null;
  public WidevineAgent widevineAgent = null;
  public VerimatrixAgent verimatrixAgent = null;
  /**
   * handleDrmException stores an error code here until the 3003 info event sets deferErrors. From
   * then on codes go to native code at once through applyErrorCode. reset clears both fields.
   */
  public int pendingErrorCode = 0;
  public boolean deferErrors = false;
  /**
   * Started by the 3003 event for DRM_TYPE_WIDEVINE on API 18 and above. cancelPrefetch cancels it
   * and clears the field.
   */
  public BufferPrefetchThread prefetchThread = null;
  /**
   * Set at the end of stop. The next prepareAsync then replays dataSource, the view and every
   * stored option before preparing again.
   */
  public boolean needsReopen = false;
  /**
   * The fields from here to userAgent are the stored copies that prepareAsync replays when
   * needsReopen is set.
   */
  public int audioStreamType = 0;
  public boolean looping = false;
  public String refererFilter = null;
  public boolean eventPlaylistEnabled = false;
  public String proxyHost = null;
  public int proxyPort = 0;
  public int proxyType = 0;
  public String proxyUser = null;
  public String proxyPassword = null;
  public String cookie = null;
  public String userAgent = null;
  public String licenseCustomData = null;
  public String licenseUrlParameters = null;
  public VOAdBannerManager adBannerManager = null;
  public CastMediaController castingController = null;
  public String castAudioLanguage = null;
  public String castSubtitleLanguage = null;
  public AdRequestOptions adRequestOptions = null;
  public ScrubbingPreview thumbnailPreview = null;
  /**
   * Unique per instance, for example "VOPlayer#0", "VOPlayer#1", taken from the static counter. It
   * names the event handler.
   */
  public String instanceId;
  public PlayerEventHandler eventHandler;
  /**
   * Each listener set is iterated over a snapshot, so listeners added or removed during a callback
   * do not disturb the delivery in progress. release clears them all.
   */
  public CopyOnWriteArraySet preparedListeners;
  public CopyOnWriteArraySet bufferingListeners;
  public CopyOnWriteArraySet downloadListeners;
  public CopyOnWriteArraySet completionListeners;
  public CopyOnWriteArraySet seekCompleteListeners;
  public CopyOnWriteArraySet errorListeners;
  public CopyOnWriteArraySet infoListeners;
  public CopyOnWriteArraySet informationListeners;
  public CopyOnWriteArraySet videoSizeListeners;

  static {
    libraryLoaded = false;
    instanceCount = 0;
    // libraryLoaded was set to false just above, so this branch always runs. The native static
    // initialiser is called only when loadLibraries reports success.
    if (!libraryLoaded) {
      libraryLoaded = VOLibraryLoader.loadLibraries();
      if (true == libraryLoaded) {
        SqNfMPGDFGDHDZARDDEOUA12300y();
      }
    }
    textureDisabled = false;
    defaultCharset = "Cp1252";
    subtitleCharset = defaultCharset;
    String[] locales = {"Default - Unknown", "cs-CZ", "da-DK", "de-AT", "de-BE", "de-CH", "de-DE", "de-LI", "de-LU",
        "el-GR", "en-AU", "en-BE", "en-BW", "en-BZ", "en-CA", "en-GB", "en-HK", "en-IE", "en-IN", "en-JM",
        "en-MH", "en-MT", "en-NA", "en-NZ", "en-PH", "en-PK", "en-SG", "en-TT", "en-US", "en-US2", "en-VI",
        "en-ZA", "en-ZW", "es-ES", "es-US", "fr-BE", "fr-CA", "fr-CH", "fr-FR", "fr-LU", "fr-MC", "it-CH",
        "it-IT", "ja-JP", "ko-KR", "nb-NO", "nl-BE", "nl-NL", "pl-PL", "pt-BR", "pt-PT", "ru-RU", "sv-SE",
        "tr-TR", "zh-CN", "zh-HANS", "zh-HANT", "zh-TW"};
    String[] charsets = {"UTF-8", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
        "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
        "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
        "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
        "Cp1252", "Cp1252", "Cp1252", "Cp1252", "MS932", "MS949", "Cp1252", "Cp1252", "Cp1252", "Cp1252",
        "Cp1252", "Cp1252", "Cp1252", "Cp1252", "Cp1252", "gb2312", "gb2312", "big5", "big5"};
  }

  public VOPlayer() {}

  public VOPlayer(Context appContext) throws SecurityException {
    instanceId = new String("VOPlayer#" + instanceCount++);
    // Events are always handled on the main looper, so every listener callback runs on the UI
    // thread. Without a main looper the constructor fails with IllegalStateException.
    Looper mainLooper = Looper.getMainLooper();
    if (mainLooper != null) {
      eventHandler = new PlayerEventHandler(this, mainLooper, instanceId + "$EventHandler");
    } else {
      eventHandler = null;
    }
    if (eventHandler == null) {
      throw new IllegalStateException();
    }
    // Native code receives a weak reference to this player. postEventFromNative expects exactly
    // such a reference as its first argument, so native callbacks do not keep the player
    // reachable.
    SqNfMPGDFGDHDZARDDEOUA12300z(new WeakReference<>(this), appContext.getApplicationInfo().dataDir);
    AudioManager audioManager = (AudioManager) appContext.getSystemService("audio");
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setVolume(1.0F, 1.0F);
    // A debug config file in the app's external files directory can later set the DRM log level.
    // prepareSession reads it once per process.
    File externalFilesDir = appContext.getExternalFilesDir(null);
    if (externalFilesDir != null) {
      debugLogConfigPath = externalFilesDir.getAbsolutePath() + "/voplayer_debuglogs.cfg";
    }
    preparedListeners = new CopyOnWriteArraySet<>();
    bufferingListeners = new CopyOnWriteArraySet<>();
    downloadListeners = new CopyOnWriteArraySet<>();
    completionListeners = new CopyOnWriteArraySet<>();
    seekCompleteListeners = new CopyOnWriteArraySet<>();
    errorListeners = new CopyOnWriteArraySet<>();
    infoListeners = new CopyOnWriteArraySet<>();
    informationListeners = new CopyOnWriteArraySet<>();
    videoSizeListeners = new CopyOnWriteArraySet<>();
    fingerprintData = new VOFingerprintData();
    systemInfo = VOSystemInfoRetriever.getSystemInfo(appContext);
    // -1 marks that no codec-type exception has been looked up yet. prepareSession resets it again
    // before choosing a codec.
    systemInfo.codecTypeException = -1;
    sessionHelper = new PlaybackHelper();
    adRequestOptions = new AdRequestOptions();
    // On platforms the analyzer reports as unable to decode with several threads, the native side
    // is told not to force it.
    if (!VOPlatformAnalyzer.isMultithreadDecodingSupported()) {
      forceMultithreadDecoding(false);
    }
    this.appContext = appContext;
    if (appContext != null) {
      // The license file must be copied before its path is handed to native code below. Otherwise
      // quickPlayerLicensePath would still be null for SqNfMPGDFGDHDZARDDEOUA12301n and
      // SqNfMPGDFGDHDZARDDEOUA12302v.
      copyLicenseFile(appContext);
      File filesDir = appContext.getFilesDir();
      if (filesDir != null) {
        filesDirPath = filesDir.getAbsolutePath();
        SqNfMPGDFGDHDZARDDEOUA12301m(filesDirPath);
      }
      SqNfMPGDFGDHDZARDDEOUA12301n(quickPlayerLicensePath);
      // Computes the software and hardware bitrate caps and the playable-height cap once, and
      // sends them to native code before any stream is opened.
      applyBitrateLimits(appContext);
      SqNfMPGDFGDHDZARDDEOUA12302v(appContext, quickPlayerLicensePath, DrmAgent.useAndroidXDependency());
      SqNfMPGDFGDHDZARDDEOUA12301r(appContext.getPackageName());
    }
    VOLogger.setForceMinPriority(false);
    DebugOption option;
    Boolean showInfo;
    // A true feature check turns the player-info overlay off (debugMode false). False turns it on,
    // which through setDebugOption starts debugStartTime at the current time.
    if (SqNfMPGDFGDHDZARDDEOUA12301s(debugInfoFeature)) {
      debugMode = false;
      option = DebugOption.DBG_OPT_SHOW_PLAYER_INFO;
      showInfo = false;
    } else {
      debugMode = true;
      option = DebugOption.DBG_OPT_SHOW_PLAYER_INFO;
      showInfo = true;
    }
    setDebugOption(option, showInfo);
    SqNfMPGDFGDHDZARDDEOUA12301q("lib" + VOLibraryLoader.getLibraryName() + ".so");
    // Only two DRM initialisation failures are kept, as a pending error code through
    // handleDrmException. Any other VOException from DrmAgent.initialize is ignored and
    // construction completes normally.
    try {
      DrmAgent.initialize(appContext);
    } catch (VOException e) {
      if (VOStatusCode.ERROR_SECURITY_MISSING_PERMISSION == e.getStatus()) {
        handleDrmException(e);
        return;
      }
      if (VOStatusCode.ERROR_OPERATION_ABORTED == e.getStatus()) {
        handleDrmException(e);
      }
    }
  }

  /**
   * The static accessors that take a VOPlayer give PlayerEventHandler and the worker threads
   * one-line access to fields and native calls. Most of them just read or write a field.
   */
  public static CopyOnWriteArraySet getBufferingListeners(VOPlayer player) {
    return player.bufferingListeners;
  }

  public static CopyOnWriteArraySet getDownloadListeners(VOPlayer player) {
    return player.downloadListeners;
  }

  /**
   * In HTTP streaming sessions seeking stays true after seek-complete. handleBuffering clears it
   * once buffering reaches 100%, so rebuffering caused by the seek is not recorded as new
   * buffering.
   */
  public static void resetSeeking(VOPlayer player) {
    if (!player.httpStreamingSession) {
      player.seeking = false;
    }
  }

  public static CopyOnWriteArraySet getSeekCompleteListeners(VOPlayer player) {
    return player.seekCompleteListeners;
  }

  public static CopyOnWriteArraySet getVideoSizeListeners(VOPlayer player) {
    return player.videoSizeListeners;
  }

  public static DrmAgent.EDrmType getDrmType(VOPlayer player) {
    return player.drmType;
  }

  public static CopyOnWriteArraySet getErrorListeners(VOPlayer player) {
    return player.errorListeners;
  }

  public static int getSurfaceType(VOPlayer player) {
    return player.surfaceType;
  }

  public static CopyOnWriteArraySet getInformationListeners(VOPlayer player) {
    return player.informationListeners;
  }

  public static int getBufferSize(VOPlayer player) {
    return player.SqNfMPGDFGDHDZARDDEOUA12302bSize();
  }

  private native void JarSoAlignedSqNfMPGD080703();

  public static VOFingerprintData getFingerprintData(VOPlayer player) {
    return player.fingerprintData;
  }

  /**
   * Assignment expression: it sets deferErrors and always returns true.
   */
  public static boolean enableDeferredErrors(VOPlayer player) {
    return player.deferErrors = true;
  }

  public static int getPendingErrorCode(VOPlayer player) {
    return player.pendingErrorCode;
  }

  public static void stopNativeTask(VOPlayer player) {
    player.SqNfMPGDFGDHDZARDDEOUA12303m();
  }

  public static void refreshDebugInfo(VOPlayer player) {
    player.updateDebugOverlay(true);
  }

  public static boolean isSubtitlesEnabled(VOPlayer player) {
    return player.subtitlesEnabled;
  }

  public static WeakEventForwarder getTimerHandler(VOPlayer player) {
    return player.timerHandler;
  }

  public static CopyOnWriteArraySet getInfoListeners(VOPlayer player) {
    return player.infoListeners;
  }

  public static void flushNativeState(VOPlayer player) {
    player.SqNfMPGDFGDHDZARDDEOUA12304b();
  }

  private native void SqNfMPGDFGDHDZARDDEOUA123002(Object obj);

  private native void SqNfMPGDFGDHDZARDDEOUA123003(FileDescriptor fd, long offset, long length) throws IOException,
      IllegalArgumentException;

  private native void SqNfMPGDFGDHDZARDDEOUA123003(String path) throws IOException, IllegalArgumentException;

  private native void SqNfMPGDFGDHDZARDDEOUA123003(String path, Map headers) throws IOException,
      IllegalArgumentException;

  private native void SqNfMPGDFGDHDZARDDEOUA123006();

  private native void SqNfMPGDFGDHDZARDDEOUA123007(Object sysinfo);

  private native void SqNfMPGDFGDHDZARDDEOUA123008();

  private native void SqNfMPGDFGDHDZARDDEOUA123009();

  private native void SqNfMPGDFGDHDZARDDEOUA123009At(double time, int flags);

  private native void SqNfMPGDFGDHDZARDDEOUA12300L(float value);

  private native int SqNfMPGDFGDHDZARDDEOUA12300O();

  private native void SqNfMPGDFGDHDZARDDEOUA12300b();

  private native void SqNfMPGDFGDHDZARDDEOUA12300c(int msec, int mode);

  private native int SqNfMPGDFGDHDZARDDEOUA12300d(int value);

  private native boolean SqNfMPGDFGDHDZARDDEOUA12300e(Object subtitle, int textId);

  private native Object[] SqNfMPGDFGDHDZARDDEOUA12300eTracks() throws UnsupportedOperationException;

  private native int SqNfMPGDFGDHDZARDDEOUA12300g(String name, int value) throws UnsupportedOperationException;

  private native void SqNfMPGDFGDHDZARDDEOUA12300h(String name, int value) throws IOException,
      UnsupportedOperationException;

  private native void SqNfMPGDFGDHDZARDDEOUA12300i();

  private native void SqNfMPGDFGDHDZARDDEOUA12300j(boolean flag, int value);

  private native void SqNfMPGDFGDHDZARDDEOUA12300k(boolean force);

  private native void SqNfMPGDFGDHDZARDDEOUA12300m();

  private native boolean SqNfMPGDFGDHDZARDDEOUA12300n();

  private native int SqNfMPGDFGDHDZARDDEOUA12300p();

  private native int SqNfMPGDFGDHDZARDDEOUA12300q();

  private native int SqNfMPGDFGDHDZARDDEOUA12300r();

  private native void SqNfMPGDFGDHDZARDDEOUA12300s();

  private native void SqNfMPGDFGDHDZARDDEOUA12300t();

  private native void SqNfMPGDFGDHDZARDDEOUA12300tContentProtectionDrmObject();

  private native void SqNfMPGDFGDHDZARDDEOUA12300u(int streamType);

  private native void SqNfMPGDFGDHDZARDDEOUA12300v(boolean looping);

  private native boolean SqNfMPGDFGDHDZARDDEOUA12300w();

  private native int SqNfMPGDFGDHDZARDDEOUA12300x();

  public static final native void SqNfMPGDFGDHDZARDDEOUA12300y();

  private final native void SqNfMPGDFGDHDZARDDEOUA12300z(Object weakThis, String dataDir);

  private final native void SqNfMPGDFGDHDZARDDEOUA123010();

  private final native void SqNfMPGDFGDHDZARDDEOUA123011(String value);

  private native void SqNfMPGDFGDHDZARDDEOUA123012(int mode);

  private native int SqNfMPGDFGDHDZARDDEOUA123013();

  private native int SqNfMPGDFGDHDZARDDEOUA123014();

  private native int SqNfMPGDFGDHDZARDDEOUA123015();

  private native int SqNfMPGDFGDHDZARDDEOUA123016();

  private native float SqNfMPGDFGDHDZARDDEOUA123017();

  private native void SqNfMPGDFGDHDZARDDEOUA123018(Buffer buffer, int width, int height, int position);

  private native void SqNfMPGDFGDHDZARDDEOUA123019(int bitrate);

  private native void SqNfMPGDFGDHDZARDDEOUA12301L(String userAgent);

  private native void SqNfMPGDFGDHDZARDDEOUA12301a(int bitrate) throws UnsupportedOperationException;

  private native void SqNfMPGDFGDHDZARDDEOUA12301b(int bitrate) throws UnsupportedOperationException;

  private native int SqNfMPGDFGDHDZARDDEOUA12301c();

  private native int SqNfMPGDFGDHDZARDDEOUA12301e();

  private native boolean SqNfMPGDFGDHDZARDDEOUA12301f();

  private native void SqNfMPGDFGDHDZARDDEOUA12301g(int value);

  private native void SqNfMPGDFGDHDZARDDEOUA12301k(String cookie);

  private native void SqNfMPGDFGDHDZARDDEOUA12301m(String path);

  private native void SqNfMPGDFGDHDZARDDEOUA12301n(String path);

  private native void SqNfMPGDFGDHDZARDDEOUA12301o(String certificate);

  private native void SqNfMPGDFGDHDZARDDEOUA12301p(String filter);

  private native void SqNfMPGDFGDHDZARDDEOUA12301q(String libraryName);

  private native void SqNfMPGDFGDHDZARDDEOUA12301r(String packageName);

  public static native boolean SqNfMPGDFGDHDZARDDEOUA12301s(int feature);

  private native void SqNfMPGDFGDHDZARDDEOUA12301t(String name, String value);

  private native void SqNfMPGDFGDHDZARDDEOUA12301u(String name, int value);

  private native void SqNfMPGDFGDHDZARDDEOUA12301v(String first, int firstValue, String second, int secondValue);

  private native void SqNfMPGDFGDHDZARDDEOUA12301w(String value);

  private native Object[] SqNfMPGDFGDHDZARDDEOUA12301x();

  private native int SqNfMPGDFGDHDZARDDEOUA12301y(String value) throws UnsupportedOperationException;

  private native Object[] SqNfMPGDFGDHDZARDDEOUA12301z();

  private native int SqNfMPGDFGDHDZARDDEOUA123020(int value);

  public static native void SqNfMPGDFGDHDZARDDEOUA123021(String licensePath);

  private native void SqNfMPGDFGDHDZARDDEOUA123022(boolean enabled) throws UnsupportedOperationException;

  private native void SqNfMPGDFGDHDZARDDEOUA123023(int value) throws UnsupportedOperationException;

  private native void SqNfMPGDFGDHDZARDDEOUA123024(int value) throws UnsupportedOperationException;

  private native int SqNfMPGDFGDHDZARDDEOUA123025() throws UnsupportedOperationException;

  private native boolean SqNfMPGDFGDHDZARDDEOUA123026() throws UnsupportedOperationException;

  private native boolean SqNfMPGDFGDHDZARDDEOUA123027() throws UnsupportedOperationException;

  private native void SqNfMPGDFGDHDZARDDEOUA123028(boolean flag);

  private native void SqNfMPGDFGDHDZARDDEOUA123029(Buffer buffer, int size);

  private native int SqNfMPGDFGDHDZARDDEOUA123029Size();

  private final native void SqNfMPGDFGDHDZARDDEOUA12302L(Object sysinfo);

  private native boolean SqNfMPGDFGDHDZARDDEOUA12302b(Object data);

  private native int SqNfMPGDFGDHDZARDDEOUA12302bSize();

  private native void SqNfMPGDFGDHDZARDDEOUA12302d(boolean adaptive) throws UnsupportedOperationException;

  private native int[] SqNfMPGDFGDHDZARDDEOUA12302e();

  public static native boolean SqNfMPGDFGDHDZARDDEOUA12302f(String libPath, String workPath, int width, int height,
      boolean recovery);

  private native void SqNfMPGDFGDHDZARDDEOUA12302g(int swBitrate, int hwBitrate, int playableHeight);

  private native int SqNfMPGDFGDHDZARDDEOUA12302h(Object sysinfo, boolean flag);

  private native boolean SqNfMPGDFGDHDZARDDEOUA12302i(Object sysinfo);

  private native void SqNfMPGDFGDHDZARDDEOUA12302j(int option, int value);

  private native void SqNfMPGDFGDHDZARDDEOUA12302k(String key, Object value) throws IllegalArgumentException,
      UnsupportedOperationException;

  private native int SqNfMPGDFGDHDZARDDEOUA12302m();

  private native int SqNfMPGDFGDHDZARDDEOUA12302n();

  private native boolean SqNfMPGDFGDHDZARDDEOUA12302o();

  private native int SqNfMPGDFGDHDZARDDEOUA12302p();

  private native void SqNfMPGDFGDHDZARDDEOUA12302q(String urlParameters);

  private native void SqNfMPGDFGDHDZARDDEOUA12302r(String url);

  private native void SqNfMPGDFGDHDZARDDEOUA12302s(String customData);

  private native void SqNfMPGDFGDHDZARDDEOUA12302t(String path);

  private native void SqNfMPGDFGDHDZARDDEOUA12302v(Context context, String licensePath, boolean useAndroidX);

  private native void SqNfMPGDFGDHDZARDDEOUA12302w(String path, int flags, Object info) throws IOException,
      IllegalArgumentException;

  private native void SqNfMPGDFGDHDZARDDEOUA12302x();

  private native void SqNfMPGDFGDHDZARDDEOUA12302y();

  private native void SqNfMPGDFGDHDZARDDEOUA12302z(boolean flag);

  private native void SqNfMPGDFGDHDZARDDEOUA123030(Buffer buffer, int size);

  private native int SqNfMPGDFGDHDZARDDEOUA123030Size();

  private native void SqNfMPGDFGDHDZARDDEOUA123032(Buffer buffer, int size);

  private native int SqNfMPGDFGDHDZARDDEOUA123032Size();

  private native void SqNfMPGDFGDHDZARDDEOUA123035(int module, int level) throws IllegalArgumentException,
      UnsupportedOperationException;

  private native void SqNfMPGDFGDHDZARDDEOUA123036(int option, boolean enabled) throws IllegalArgumentException,
      UnsupportedOperationException;

  private native void SqNfMPGDFGDHDZARDDEOUA123037();

  private native void SqNfMPGDFGDHDZARDDEOUA123038(int value, boolean flag, int mode);

  private native void SqNfMPGDFGDHDZARDDEOUA123039(long startTime, long frameTime);

  private native void SqNfMPGDFGDHDZARDDEOUA12303a();

  private native void SqNfMPGDFGDHDZARDDEOUA12303b(boolean flag);

  private native void SqNfMPGDFGDHDZARDDEOUA12303c(int code);

  private native Object SqNfMPGDFGDHDZARDDEOUA12303f(int index);

  private native void SqNfMPGDFGDHDZARDDEOUA12303g(boolean flag);

  private native int[] SqNfMPGDFGDHDZARDDEOUA12303l();

  private native void SqNfMPGDFGDHDZARDDEOUA12303m();

  private native void SqNfMPGDFGDHDZARDDEOUA12303n(String url);

  private native void SqNfMPGDFGDHDZARDDEOUA12303o(String appVersion);

  private native void SqNfMPGDFGDHDZARDDEOUA12303p(String publicData, String privateData);

  private native void SqNfMPGDFGDHDZARDDEOUA12303q(String cookiesHeader);

  private native void SqNfMPGDFGDHDZARDDEOUA12303r(int mode) throws IllegalStateException;

  private native int SqNfMPGDFGDHDZARDDEOUA12303s();

  private native int SqNfMPGDFGDHDZARDDEOUA12303t();

  private native void SqNfMPGDFGDHDZARDDEOUA12303u(int type);

  private native boolean SqNfMPGDFGDHDZARDDEOUA12303v();

  private native void SqNfMPGDFGDHDZARDDEOUA12303w(int drmType);

  private native void SqNfMPGDFGDHDZARDDEOUA12303x(Object obj, boolean flag);

  private native void SqNfMPGDFGDHDZARDDEOUA12303z(String host, int port, int type, String user, String password);

  private native void SqNfMPGDFGDHDZARDDEOUA12304a(String header);

  private native void SqNfMPGDFGDHDZARDDEOUA12304b();

  public static boolean isWaitingSurface(VOPlayer player) {
    return player.waitingSurface;
  }

  public static Object getSurfaceLock(VOPlayer player) {
    return player.surfaceLock;
  }

  public static Object getTextureLock(VOPlayer player) {
    return player.textureLock;
  }

  public static void configureDrmAgent(VOPlayer player) {
    // Runs on the event handler when message 11001 arrives after prepareSession succeeded. It
    // pushes drmType and the chosen agent's license settings to native code, then prepares the
    // view's renderer with the codec type. If released was raised meanwhile, playerState falls
    // back to CREATED, so the 11001 case does not go on to open.
    if (!player.released) {
      player.setDrmType(player.drmType);
      try {
        // Only one branch runs. drmType selects the agent, and with DRM_TYPE_PLAYREADY set and
        // both PlayReady agents present, playReadyAgent wins over the legacy agent.
        if (player.drmType == DrmAgent.EDrmType.DRM_TYPE_PLAYREADY && player.playReadyAgent != null) {
          player.setLicenseAcquisitionUrl(player.playReadyAgent.getLicenseAcquisitionURL());
          player.setLicenseCustomData(player.playReadyAgent.getLicenseAcquisitionCustomData());
          player.setLicenseUrlParameters(player.playReadyAgent.getLicenseAcquisitionURLParameters());
          player.setCookies(player.playReadyAgent.getLicenseAcquisitionCookies());
          player.SqNfMPGDFGDHDZARDDEOUA12303n(player.playReadyAgent.getPersonalizationServerUrl());
          player.SqNfMPGDFGDHDZARDDEOUA12303o(player.playReadyAgent.getPersonalizationAppVersion());
          player.SqNfMPGDFGDHDZARDDEOUA12303p(player.playReadyAgent.getPersonalizationPublicData(),
              player.playReadyAgent.getPersonalizationPrivateData());
          player.setCustomHeaders(player.playReadyAgent.getLicenseAcquisitionCustomHeaders());
        } else if (player.drmType == DrmAgent.EDrmType.DRM_TYPE_PLAYREADY && player.playReadyLegacyAgent != null) {
          player.setLicenseAcquisitionUrl(player.playReadyLegacyAgent.getLicenseUrl());
          player.setLicenseCustomData(player.playReadyLegacyAgent.getCustomData());
          player.setLicenseUrlParameters(player.playReadyLegacyAgent.getUrlParameters());
          // The legacy agent's storage path may point into /android_asset/. resolveAssetPath
          // copies the dc= files out and substitutes the files-dir folder, or null when the asset
          // listing fails.
          String storagePath = player.playReadyLegacyAgent.getStoragePath();
          player.SqNfMPGDFGDHDZARDDEOUA12302t(resolveAssetPath(player.appContext, storagePath));
        } else if (player.drmType == DrmAgent.EDrmType.DRM_TYPE_WIDEVINE && player.widevineAgent != null) {
          // URL parameters are appended to the URL exactly as given. For example, "L" plus "?a=1"
          // gives "L?a=1", while null or empty parameters leave the URL unchanged.
          String urlParameters = player.widevineAgent.getLicenseAcquisitionURLParameters();
          player.setLicenseAcquisitionUrl(urlParameters != null && urlParameters.length() > 0
              ? player.widevineAgent.getLicenseAcquisitionURL() + urlParameters
              : player.widevineAgent.getLicenseAcquisitionURL());
          player.setCookies(player.widevineAgent.getLicenseAcquisitionCookies());
          player.setCustomHeaders(player.widevineAgent.getLicenseAcquisitionCustomHeaders());
        } else if (player.drmType == DrmAgent.EDrmType.DRM_TYPE_VODRM && player.voDrmAgent != null) {
          player.setLicenseAcquisitionUrl(player.voDrmAgent.getLicenseAcquisitionURL());
          player.setLicenseCustomData(player.voDrmAgent.getLicenseAcquisitionCustomData());
          player.setLicenseUrlParameters(player.voDrmAgent.getLicenseAcquisitionURLParameters());
          player.setCookies(player.voDrmAgent.getLicenseAcquisitionCookies());
          player.SqNfMPGDFGDHDZARDDEOUA12303n(player.voDrmAgent.getPersonalizationServerUrl());
        }
      } catch (Exception e) {
        player.reportOpenError(0);
        return;
      }
      // Referer filter and client certificate come from verimatrixAgent whenever it exists,
      // whatever drmType is.
      VerimatrixAgent verimatrixAgent = player.verimatrixAgent;
      if (verimatrixAgent != null) {
        player.setRefererFilter(verimatrixAgent.getRefererFilter());
        player.setClientCertificate(player.verimatrixAgent.getClientCertificate());
      }
      if (!player.released) {
        VOSurfaceView view = player.surfaceView;
        if (view != null) {
          try {
            // The codec type from the native call with false is handed to the renderer. A renderer
            // failure is ignored so that opening can continue.
            view.prepareRenderer(player.SqNfMPGDFGDHDZARDDEOUA12302h(player.systemInfo, false), player.eventHandler);
          } catch (Exception e) {}
        }
        if (player.released) {
          player.playerState = PlayerState.CREATED;
        }
        return;
      }
    }
    // Reached only when released was already set on entry, so none of the settings were pushed.
    player.playerState = PlayerState.CREATED;
  }

  public static boolean isTextureAvailable(VOPlayer player) {
    return player.isTextureReady();
  }

  public static boolean isSurfaceAvailable(VOPlayer player) {
    return player.isSurfaceReady();
  }

  public static void openPlayback(VOPlayer player) {
    if (!player.released) {
      int errorCode = 0;
      try {
        // Reattaches the stored view in mode 0. Native setup is done by now (surfaceAttached is
        // true), so the surface reaches native code before SqNfMPGDFGDHDZARDDEOUA123008 opens the
        // stream.
        player.setSurfaceView(player.surfaceView, 0);
        if (player.resetPending && player.hideLayoutsOnReset) {
          player.hideLayouts();
        }
        player.playerState = PlayerState.OPENING;
        player.SqNfMPGDFGDHDZARDDEOUA123008();
      } catch (IllegalStateException e) {
        // The digits after "status=0x" in the exception text are parsed with Integer.parseInt in
        // base 10, for example "status=0x12" gives 12. A missing part or unparsable text leaves
        // errorCode at 0, which reportOpenError maps to the generic illegal-state error.
        try {
          String[] fields = e.getMessage().split("status=0x");
          if (fields != null) {
            errorCode = Integer.parseInt(fields[1]);
          }
        } catch (Exception e1) {}
        player.reportOpenError(errorCode);
      }
    }
    // If preparation was abandoned because released was set, a lingering PREOPENING is dropped to
    // CREATED so that stop and reset stop waiting for it.
    if (PlayerState.PREOPENING == player.playerState) {
      player.playerState = PlayerState.CREATED;
    }
  }

  public static long setDebugStartTime(VOPlayer player, long newStartTime) {
    player.debugStartTime = newStartTime;
    return newStartTime;
  }

  public static PlayerState setPlayerState(VOPlayer player, PlayerState state) {
    player.playerState = state;
    return state;
  }

  public static BufferPrefetchThread setPrefetchThread(VOPlayer player, BufferPrefetchThread newPrefetchThread) {
    player.prefetchThread = newPrefetchThread;
    return newPrefetchThread;
  }

  public static String getSdkVersionTag(Context context) {
    // Takes the text after "VOPlayer-" when present and replaces dots with underscores, for
    // example "x VOPlayer-5.2.1" gives "5_2_1". runBenchmark stores the result as lastSDKVersion,
    // so an SDK change invalidates the benchmark.
    String tag = retrieveSdkInternalVersion(context);
    return (tag.contains("VOPlayer-") ? tag.split("VOPlayer-")[1] : tag).replace(".", "_");
  }

  public static String resolveAssetPath(Context context, String asset) {
    // Only paths containing /android_asset/ are rewritten, and only with a context. Any other
    // input comes back unchanged. For asset paths, files whose names start with dc= are copied
    // once per process into filesDir/tmpforqp, and that folder path is returned.
    if (asset != null && asset.contains("/android_asset/") && context != null) {
      File filesDir = context.getFilesDir();
      if (!assetsCopied) {
        String assetPath = asset.replaceAll("file:///android_asset/", "").replaceAll("/android_asset/", "");
        AssetManager assetManager;
        String[] list;
        try {
          assetManager = context.getAssets();
          // trailing slash must be removed for listing
          list = assetManager.list(assetPath.length() > 0 && assetPath.charAt(assetPath.length() - 1) == '/'
              ? assetPath.substring(0, assetPath.length() - 1) : assetPath);
        } catch (IOException e) {
          // A listing failure returns null rather than the original path and leaves assetsCopied
          // false, so a later call retries the copy.
          return null;
        }
        if (list.length > 0) {
          for (String file : list) {
            if (file != null && file.startsWith("dc=")) {
              try {
                // The concatenation relies on the asset path ending with "/", for example "pr/" +
                // "dc=a" opens "pr/dc=a".
                InputStream in = assetManager.open(assetPath + file);
                OutputStream out = null;
                try {
                  File outFile = new File(filesDir.getAbsolutePath() + "/tmpforqp/" + file);
                  // mkdir creates only the tmpforqp level, so it needs filesDir to exist already.
                  outFile.getParentFile().mkdir();
                  out = new FileOutputStream(outFile);
                  // Transfer bytes from in to out
                  byte[] buf = new byte[1024];
                  int len;
                  while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                  }
                } finally {
                  try {
                    if (out != null) {
                      out.close();
                    }
                  } finally {
                    in.close();
                  }
                }
              } catch (IOException e1) {}
            }
          }
        }
        // Marked done after the loop whatever the individual copies did, so later calls never copy
        // again in this process.
        assetsCopied = true;
      }
      // Returned both right after copying and on every later call, so callers always get the
      // folder rather than the original asset path.
      asset = filesDir.getAbsolutePath() + "/tmpforqp";
    }
    return asset;
  }

  public static String getSecurityLevel(String sdkVersionTagShort) {
    // Decided only by substrings of a lowercased tag. Any of _pr_, _wvpr_, _prwv_, _plr_ means
    // PlayReady, and _general_ then gives SL150, otherwise SL2000. For example "vo_pr_general_1"
    // gives SL150, and "wv_1" gives None.
    boolean isPlayready = sdkVersionTagShort.contains("_pr_") || sdkVersionTagShort.contains("_wvpr_")
        || sdkVersionTagShort.contains("_prwv_") || sdkVersionTagShort.contains("_plr_");
    boolean isGeneral = sdkVersionTagShort.contains("_general_");

    if (isPlayready) {
      if (isGeneral) {
        return "SL150";
      }
      return "SL2000";
    }
    return "None";
  }

  public static void applyErrorCode(VOPlayer player, int code) {
    player.applyErrorCode(code);
  }

  public static void reportTermination(VOPlayer player, int what, int extra) {
    // Records why playback ended in the session report after pausing it. Nothing happens without a
    // report.
    VOPlaybackSessionReport sessionReport = player.playbackReport;
    if (sessionReport == null) {
      return;
    }
    sessionReport.pauseSession();
    String detail;
    // For what 1, the detail " VMX" is added only when every bit of the mask is set in extra.
    if (what == 1) {
      detail = (extra & 0x85040000) == 0x85040000 ? " VMX" : "";
    } else if (what == 1000) {
      if (1008 == extra) {
        detail = " HD not supported";
      } else if (1009 == extra) {
        detail = " No alternate supported";
      } else {
        detail = "";
      }
    } else if (what == 4000) {
      detail = " Network";
      if (4001 == extra) {
        detail = " Network" + " down";
      } else if (4002 == extra) {
        detail = " Network" + " no file";
      }
    } else {
      detail = "";
    }
    // Example: what 4000 with extra 4001 records "0xfa0 & 0xfa1 Network down".
    player.playbackReport.newValue("terminated_code",
        "0x" + Integer.toHexString(what) + " & 0x" + Integer.toHexString(extra) + detail);
  }

  public static void setTimeRange(VOPlayer player, long tsStart, long tsEnd) {
    player.SqNfMPGDFGDHDZARDDEOUA123039(tsStart, tsEnd);
  }

  public static void handleSubtitleMessage(VOPlayer player, Message msg) {
    // Runs on timerHandler. Code 2201 clears every subtitle at once whenever a view exists, even
    // with subtitles disabled. Otherwise, with subtitles enabled, a begin event (2100) fetches
    // text id arg2 and other events pass a null subtitle for the view to act on.
    if (2201 == msg.arg1) {
      VOSurfaceView view = player.surfaceView;
      if (view != null) {
        view.clearAllSubtitles();
        return;
      }
    }
    if (player.subtitlesEnabled) {
      VOSubtitle subtitle = null;
      if (MEDIA_INFO_SUBTITLE_BEGIN == msg.arg1) {
        try {
          // An encoding failure leaves subtitle null, and the view is still called with it.
          subtitle = player.getSubtitle(msg.arg2);
        } catch (UnsupportedEncodingException e) {}
      }
      VOSurfaceView view = player.surfaceView;
      if (view != null) {
        view.displaySubtitle(msg.arg1, msg.arg2, subtitle);
      }
    }
  }

  public static void setFingerprintData(VOPlayer player, VOFingerprintData newPrintData) {
    player.updateFingerprint(newPrintData);
  }

  public static void setSurfaceViewFor(VOPlayer player, VOSurfaceView newSurfaceView, int viewType) {
    player.setSurfaceView(newSurfaceView, viewType);
  }

  // Synchronous (blocking) benchmark
  public static synchronized boolean runBenchmark(Context context, boolean forceRefresh, boolean autoRetry,
      boolean recoverMode) {
    // Blocking, and static synchronized, so benchmark requests from several players run one at a
    // time. A stale benchmark deletes Experience.txt before anything else, so even a refused run
    // leaves no outdated results behind.
    boolean upToDate = isPlatformBenchmarkUpToDate(context);
    if (!upToDate) {
      File filesDir = context.getFilesDir();
      if (filesDir != null) {
        new File(filesDir.getAbsolutePath() + "/Experience.txt").delete();
      }
    }
    if (upToDate && !forceRefresh) {
      return true; // No need if up-to-date
    }
    int remainingPlayersCount = activePlayers.size();
    // Without autoRetry the benchmark never runs while any player is prepared or preparing.
    if (!autoRetry && activePlayers.size() > 0) {
      return false;
    }
    File f = context.getFilesDir();
    if (f != null) {
      VOSystemInfo sysinfo = VOSystemInfoRetriever.getSystemInfo(context);
      retrieveSdkInternalVersion(context);
      // Receives the native library file name, the files directory with a trailing "/", the screen
      // size and recoverMode. A false result leaves the stored keys unchanged, so the next check
      // still reports out of date.
      if (!SqNfMPGDFGDHDZARDDEOUA12302f("lib" + VOLibraryLoader.getLibraryName() + ".so",
          f.getAbsolutePath() + "/", sysinfo.screenWidth, sysinfo.screenHeight, recoverMode)) {
        return false;
      }
      // Context is saved only if successful
      SharedPreferences.Editor editor = context.getSharedPreferences("VOPlayerBenchmarkPrefs", 0).edit();
      int versionCode = getAppVersionCode(context);
      String currentOSSignature = getBuildFingerprint();
      editor.putInt("lastAppVersionCode", versionCode);
      editor.putString("lastOSSignature", currentOSSignature);
      editor.putString("lastSDKVersion", getSdkVersionTag(context));
      editor.commit();
      return true;
    }
    return false;
  }

  public static boolean isPrepared(VOPlayer player) {
    return player.prepareSession();
  }

  public static boolean isSurfaceBound(VOPlayer player, Object obj) {
    return player.SqNfMPGDFGDHDZARDDEOUA12302b(obj);
  }

  public static long getNextPollTime(VOPlayer player) {
    return player.nextPollTime;
  }

  public static FrameTicker getFrameTicker(VOPlayer player) {
    return player.frameTicker;
  }

  public static int setAlternatesCount(VOPlayer player, int newAltCount) {
    player.alternatesCount = newAltCount;
    return newAltCount;
  }

  public static PlayerState getPlayerState(VOPlayer player) {
    return player.playerState;
  }

  public static String getSdkVersionTagShort(Context context) {
    // Returns the full SDK version with "." replaced by "_", for example "x_vmx_1.2" gives
    // "x_vmx_1_2". prepareSession then looks for "vmx_" in it.
    String version = retrieveSdkInternalVersion(context);
    if (version.contains("VOPlayer-")) {
      String tag = version.split("VOPlayer-")[1];
      if (version.contains("plr_")) {
        tag = "plr_" + tag;
      }
      if (version.contains("wv_")) {
        tag = "wv_" + tag;
      }
      if (version.contains("vsc_")) {
        tag = "vsc_" + tag;
      }
      if (version.contains("vmx_")) {
        tag = "vmx_" + tag;
      }
      if (version.contains("vo_")) {
        tag = "vo_" + tag;
      }
      if (version.contains("mrl_")) {
        String mrlTag = "mrl_" + tag;
      }
    }
    return version.replace(".", "_");
  }

  public static void handleInfo(VOPlayer player, int iEvent, int iParam) {
    VOPlaybackSessionReport sessionReport = player.playbackReport;
    // Only HTTP streaming events (1000) with a report present feed the session report, and iParam
    // picks the field. 1006 records the duration in seconds, for example 125000 ms gives 125.
    if (sessionReport != null && MEDIA_INFO_HTTP_STREAMING == iEvent) {
      player.httpStreamingSession = true;
      if (MEDIA_INFO_EVENT_PLAYLIST_START == iParam) {
        sessionReport.newValue("session_type", "EVENT");
      } else if (MEDIA_INFO_ALTERNATE_CHANGE == iParam) {
        player.playbackReport.newValue("new_alt_bitrate", player.getHttpStreamingAlternateBitrate());
      } else if (MEDIA_INFO_CURRENT_BITRATE == iParam) {
        sessionReport.newValue("bandwidth", player.getHttpStreamingCurrentBitrate());
      } else if (1006 == iParam) {
        sessionReport.newValue("content_duration", Integer.valueOf(player.getDuration()).intValue() / 1000);
      }
    }
    VOSurfaceView view = player.surfaceView;
    // An alternate change may change the picture's proportions, so the view's aspect ratio and the
    // current display mode are reapplied with the current video size.
    if (view != null && iEvent == MEDIA_INFO_HTTP_STREAMING && iParam == MEDIA_INFO_ALTERNATE_CHANGE) {
      try {
        view.setAspectRatio(player.SqNfMPGDFGDHDZARDDEOUA123017());
      } catch (IllegalArgumentException | NullPointerException e) {}
      // Reapply surfaceView current display configuration
      player.surfaceView.applyDisplayMode(player.displayMode, player.getVideoWidth(), player.getVideoHeight());
    }
  }

  public static void handleBuffering(VOPlayer player, int percent) {
    VOPlaybackSessionReport sessionReport = player.playbackReport;
    if (sessionReport == null) {
      return;
    }
    // 100 or more ends buffering in the report and clears seeking. Lower values are recorded as
    // new_buffering only outside a seek.
    if (percent >= 100) {
      sessionReport.newValue("end_buffering", null);
      player.seeking = false;
      return;
    }
    if (!player.seeking) {
      sessionReport.newValue("new_buffering", percent);
    }
  }

  public static boolean isCodecTypeSupported(int codecType) {
    // Trace: HW_MC_TU (1), HW_MC_NT (2) and HW_MC_TU_TV (7) need API 16 or above. HW_SF_TU (3) and
    // HW_SF_NT (4) need API 19 or below. AML (6) depends on VOLibraryLoader. Every other value,
    // including 0, 5 and -1, is accepted.
    if (CODECS_TYPE_HW_MC_TU != codecType && CODECS_TYPE_HW_MC_NT != codecType) {
      if (CODECS_TYPE_HW_SF_TU == codecType || CODECS_TYPE_HW_SF_NT == codecType) {
        return 19 >= Build.VERSION.SDK_INT;
      }
      if (CODECS_TYPE_AML == codecType) {
        return VOLibraryLoader.isAmlSupported();
      }
      if (CODECS_TYPE_HW_MC_TU_TV != codecType) {
        return true;
      }
    }
    return Build.VERSION.SDK_INT >= 16;
  }

  public static boolean waitForSurface(VOPlayer player) {
    return player.waitForSurface();
  }

  public static int setSurfaceType(VOPlayer player, int type) {
    player.surfaceType = type;
    return type;
  }

  public static ByteBuffer getVideoFrameBuffer(VOPlayer player) {
    // Native code reports the size first, and a direct buffer of exactly that size is then filled
    // by native code. A size of 0 or less returns null without allocating.
    int iFrameBufferSize = player.SqNfMPGDFGDHDZARDDEOUA123030Size();
    if (iFrameBufferSize <= 0) {
      return null;
    }
    ByteBuffer buffer = ByteBuffer.allocateDirect(iFrameBufferSize);
    if (buffer != null) {
      player.SqNfMPGDFGDHDZARDDEOUA123030(buffer, iFrameBufferSize);
    }
    return buffer;
  }

  public static UUID getWidevineUuid() {
    return WIDEVINE_UUID;
  }

  public static void ensureSdkVersion(Context context) {
    // Runs the native lookup only while mSDKVersionStatic is null. The license file is copied
    // first because the lookup receives its path. If the lookup leaves the value null, every later
    // call tries again.
    if (mSDKVersionStatic == null) {
      copyLicenseFile(context);
      SqNfMPGDFGDHDZARDDEOUA123021(quickPlayerLicensePath);
      if (mSDKVersionStatic != null) {
        mSDKVersionStatic = mSDKVersionStatic.trim();
      }
    }
  }

  public static ByteBuffer getVideoFrameBufferAlt(VOPlayer player) {
    // Same protocol as getVideoFrameBuffer for the second buffer: ask for the size, allocate
    // directly, let native code fill it.
    int iFrameBufferSize = player.SqNfMPGDFGDHDZARDDEOUA123032Size();
    if (iFrameBufferSize <= 0) {
      return null;
    }
    ByteBuffer buffer = ByteBuffer.allocateDirect(iFrameBufferSize);
    if (buffer != null) {
      player.SqNfMPGDFGDHDZARDDEOUA123032(buffer, iFrameBufferSize);
    }
    return buffer;
  }

  public static void applySurfaceMode(VOPlayer player, int mode) {
    VOSurfaceView view = player.surfaceView;
    if (view != null) {
      try {
        view.setSurfaceMode(mode);
      } catch (Exception e) {}
    }
  }

  public static WidevineAgent getWidevineAgent(VOPlayer player) {
    return player.widevineAgent;
  }

  public static void copyLicenseFile(Context context) {
    if (context != null) {
      // Copies quickplayer.lic only when no path is recorded or the recorded file has gone. The
      // path is recorded only after a full copy, so an IOException leaves it unchanged and a later
      // call retries.
      if (quickPlayerLicensePath == null || !new File(quickPlayerLicensePath).exists()) {
        AssetManager am = context.getAssets();
        try {
          InputStream in = am.open("quickplayer.lic");
          String outputPath = context.getFilesDir().getAbsolutePath() + "/quickplayer.lic";
          File outFile = new File(outputPath);
          OutputStream out = new FileOutputStream(outFile);
          // Transfer bytes from in to out
          byte[] buf = new byte[1024];
          int len;
          while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
          }
          out.close();
          in.close();
          quickPlayerLicensePath = outputPath;
        } catch (IOException e1) {}
      }
    }
  }

  public static int getAppVersionCode(Context context) {
    // 0 when the package manager cannot find this package.
    int appVersion = 0;
    try {
      String packageName = context.getPackageName();
      appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return appVersion;
  }

  public static DRMAgentVersion getDRMAgentVersion() {
    if (DRMAgentVersion.UNKNOWN == drmAgentVersion) {
      // A true feature check means VERSION_1 (getAgentPlayready then uses the legacy agent), false
      // means VERSION_2. The result is cached, so the check runs once per process.
      drmAgentVersion = SqNfMPGDFGDHDZARDDEOUA12301s(drmVersionFeature) ? DRMAgentVersion.VERSION_1
          : DRMAgentVersion.VERSION_2;
    }
    return drmAgentVersion;
  }

  public static String getUniqueIdentifier(Context context) throws VOException {
    return getUniqueIdentifier(context, EUniqueIdentifierType.DEFAULT_ID);
  }

  public static String getUniqueIdentifier(Context context, EUniqueIdentifierType idtype) throws VOException {
    // The license file is copied first. A missing native library shows up as UnsatisfiedLinkError
    // and becomes a VOException with ERROR_NOT_INITIALIZED.
    try {
      copyLicenseFile(context);
      return DrmAgent.getDeviceID(context, idtype);
    } catch (UnsatisfiedLinkError ue) {
      throw new VOException(VOStatusCode.ERROR_NOT_INITIALIZED, ue.getMessage());
    }
  }

  public static BufferPrefetchThread getPrefetchThread(VOPlayer player) {
    return player.prefetchThread;
  }

  public static boolean isPlatformBenchmarkUpToDate(Context context) {
    // Up to date only when the app version code, the OS fingerprint (compared case-insensitively)
    // and the SDK version tag all equal what runBenchmark stored. Before the first successful run
    // the defaults -1 and "" are read, so the answer is false.
    int appVersion = getAppVersionCode(context);
    boolean needsUpate = context.getSharedPreferences("VOPlayerBenchmarkPrefs", 0).getInt("lastAppVersionCode", -1)
        != appVersion;
    String lastOSSignature = context.getSharedPreferences("VOPlayerBenchmarkPrefs", 0).getString("lastOSSignature", "");
    String newOSSignature = getBuildFingerprint();
    needsUpate |= !(lastOSSignature.equalsIgnoreCase(newOSSignature));

    // Also check if SDK version has not changed
    String lastSDKVersion = context.getSharedPreferences("VOPlayerBenchmarkPrefs", 0).getString("lastSDKVersion", "");
    ensureSdkVersion(context);
    boolean sdkVersionUpdated = !(lastSDKVersion.equals(getSdkVersionTag(context)));

    return !(needsUpate || sdkVersionUpdated);
  }

  public static void flushNativeBuffers(VOPlayer player) {
    player.SqNfMPGDFGDHDZARDDEOUA12303a();
  }

  public static long getNativeContext(VOPlayer player) {
    return player.mNativeContext;
  }

  public static void updateSessionReport(VOPlayer player) {
    if (player.playbackReport == null) {
      return;
    }
    // Duration 0 marks a LIVE session with duration -1. Otherwise the session is VOD, with the
    // duration in seconds, for example 5400000 ms gives 5400.
    int leng = player.getDuration();
    if (0 == leng) {
      player.playbackReport.newValue("session_type", "LIVE");
      player.playbackReport.newValue("content_duration", -1);
    } else {
      player.playbackReport.newValue("session_type", "VOD");
      player.playbackReport.newValue("content_duration", Integer.valueOf(leng).intValue() / 1000);
    }

    // Every codec type other than SW (5), including unknown ones, is reported as HW. getCodecsType
    // also refreshes codecTypeName as a side effect.
    if (CODECS_TYPE_SW != player.getCodecsType()) {
      player.playbackReport.newValue("decoder_type", "HW");
    } else {
      player.playbackReport.newValue("decoder_type", "SW");
    }
    // Native values 0, 1 and 2 map to NONE, DISABLED and ENABLED. Any other value records nothing.
    switch (player.SqNfMPGDFGDHDZARDDEOUA12302p()) {
      case 0:
        player.playbackReport.newValue("videoShield", "NONE");
        break;
      case 1:
        player.playbackReport.newValue("videoShield", "DISABLED");
        break;
      case 2:
        player.playbackReport.newValue("videoShield", "ENABLED");
        break;
      default:
        break;
    }
    player.playbackReport.newValue("new_alt_bitrate", player.getHttpStreamingAlternateBitrate());
  }

  public static long getDebugStartTime(VOPlayer player) {
    return player.debugStartTime;
  }

  private native void nativeMP_setHttpStreamingAbrControlSettings(Object abrControlSettings)
      throws IllegalArgumentException, UnsupportedOperationException;

  private native void nativeMP_setHttpStreamingOutputHttpHeaderFiltering(int mode, String whiteList);

  public static int markAlternatesReady(VOPlayer player) {
    // Sets the base of the 1-based rank. The handler then adds one for each alternate whose
    // bitrate is below the current one.
    player.alternatesSelected = 1;
    return 1;
  }

  public static int getAlternatesCount(VOPlayer player) {
    return player.alternatesCount;
  }

  // Unique signature for benchmarks (rerun on OS upgrade)
  public static String getBuildFingerprint() {
    // Concatenated without separators, for example release "12", incremental "345" and SDK 31 give
    // "1234531". Any OS update changes it and so invalidates the benchmark.
    return Build.VERSION.RELEASE + Build.VERSION.INCREMENTAL + Build.VERSION.SDK_INT;
  }

  // Called from native code when something happens
  public static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj_arg) {
    // Native code may call this from any thread. It only posts to the main-looper handler, so
    // listeners never run on the caller's thread. A cleared weak reference (player collected) or a
    // missing handler drops the event.
    if (mediaplayer_ref == null) {
      return;
    }
    VOPlayer mp = (VOPlayer) ((WeakReference) mediaplayer_ref).get();
    if (mp == null) {
      return;
    }
    Handler handler = mp.eventHandler;
    if (handler != null) {
      Message msg = handler.obtainMessage(what, arg1, arg2, obj_arg);
      mp.eventHandler.sendMessage(msg);
    }
  }

  public static int incrementAlternatesSelected(VOPlayer player) {
    // Post-increment: returns the value before the increment.
    return player.alternatesSelected++;
  }

  public static Object getSyncLock(VOPlayer player) {
    return player.preparedLock;
  }

  public static String retrieveSdkInternalVersion(Context context) {
    // Can still return null when the native lookup sets nothing. A non-null value is trimmed once.
    if (mSDKVersionStatic == null) {
      ensureSdkVersion(context);
      if (mSDKVersionStatic != null) {
        mSDKVersionStatic = mSDKVersionStatic.trim();
      }
    }
    return mSDKVersionStatic;
  }

  public static CastMediaController getCastingController(VOPlayer player) {
    return player.castingController;
  }

  public static CopyOnWriteArraySet getPreparedListeners(VOPlayer player) {
    return player.preparedListeners;
  }

  public static VOSurfaceView getSurfaceView(VOPlayer player) {
    return player.surfaceView;
  }

  public static int getDisplayMode(VOPlayer player) {
    return player.displayMode;
  }

  public static void refreshSurfaceSize(VOPlayer player) {
    VOSurfaceView view = player.surfaceView;
    // Only with surfaceRefreshEnabled. It resets the layout, then applies a frame size from native
    // code only when exactly two non-zero values come back. An IllegalStateException leaves the
    // layout reset without a size.
    if (view != null && true == player.surfaceRefreshEnabled) {
      view.resetLayout();
      int[] range = null;
      try {
        range = player.SqNfMPGDFGDHDZARDDEOUA12303l();
      } catch (IllegalStateException e) {}
      if (range != null && range.length == 2 && range[0] != 0 && range[1] != 0) {
        player.surfaceView.setFrameSize(range[0], range[1]);
      }
    }
  }

  public static void pauseSessionReport(VOPlayer player) {
    VOPlaybackSessionReport sessionReport = player.playbackReport;
    if (sessionReport != null) {
      sessionReport.pauseSession();
    }
  }

  public static CopyOnWriteArraySet getCompletionListeners(VOPlayer player) {
    return player.completionListeners;
  }

  public static void notifyCompletionDone(VOPlayer player) {
    // End of playback or an error releases the keep-screen-on condition through the wake flag.
    player.setWakeLockEnabled(false);
  }

  public native void SqNfMPGDFGDHDZARDDEOUA12303h(boolean flag);

  public native void SqNfMPGDFGDHDZARDDEOUA12303i(int flag);

  public native void SqNfMPGDFGDHDZARDDEOUA12303j(float value);

  public native void SqNfMPGDFGDHDZARDDEOUA12303k(float x, float y, float z);

  public final float getPlaybackRate() {
    // Returns the same native value that changeDisplayMode and the prepared handler pass to
    // setAspectRatio.
    return SqNfMPGDFGDHDZARDDEOUA123017();
  }

  public final void applyErrorCode(int code) {
    // The pending code is cleared after being sent, so a stored code is applied at most once.
    SqNfMPGDFGDHDZARDDEOUA12303c(code);
    pendingErrorCode = 0;
  }

  public final void setDrmType(DrmAgent.EDrmType drmType) {
    this.drmType = drmType;
    // The enum's ordinal is what native code receives, so the order of DrmAgent.EDrmType constants
    // matters.
    SqNfMPGDFGDHDZARDDEOUA12303w(drmType.ordinal());
    CastMediaController controller = this.castingController;
    if (controller != null) {
      controller.setDrmType(drmType);
      throw null;
    }
  }

  // Maps a DRM agent failure to a player error code
  public final void handleDrmException(VOException e) {
    // A code that is already pending wins, and the status mapping runs only when pendingErrorCode
    // is 0. Before deferErrors is enabled (by info 3003) the code is only stored; afterwards it
    // goes to native code at once and the slot is cleared. For example,
    // ERROR_NETWORK_SERVER_NOT_REACHABLE gives 3105.
    int errorCode = this.pendingErrorCode;
    if (errorCode == 0) {
      switch (e.getStatus()) {
        case ERROR_BAD_ARGUMENTS:
        case ERROR_DRM_CONTENT_NOT_RECOGNIZED:
        case ERROR_CONTENT_TYPE_NOT_SUPPORTED:
        case ERROR_FILE_ACCESS:
        case ERROR_INVALID_FORMAT:
          errorCode = MEDIA_ERROR_DRM_BAD_ARGUMENTS;
          break;
        case ERROR_SECURITY_MISSING_PERMISSION:
          errorCode = MEDIA_ERROR_DRM_MISSING_PERMISSION;
          break;
        case ERROR_SECURITY_OS_TAMPERED:
          errorCode = MEDIA_INFO_GENERIC_HACKING_DETECTED;
          break;
        case ERROR_NETWORK_COMMUNICATION_FAILURE:
        case ERROR_NETWORK_SERVER_NOT_REACHABLE:
        case ERROR_NETWORK_NO_INTERNET_CONNECTION:
          errorCode = MEDIA_ERROR_DRM_NETWORK_COMMUNICATION_FAILURE;
          break;
        case ERROR_DRM_TRUSTED_TIME_NOT_SET:
          errorCode = MEDIA_ERROR_DRM_TRUSTED_TIME_NOT_SET;
          break;
        case ERROR_NOT_SUPPORTED:
          errorCode = MEDIA_ERROR_DRM_NOT_SUPPORTED;
          break;
        case ERROR_NOT_INITIALIZED:
        case ERROR_DRM_PROVISIONING_NOT_SET:
          errorCode = MEDIA_ERROR_DRM_INIT_PARAMS_NOT_SET;
          break;
        default:
          errorCode = MEDIA_ERROR_DRM_FAIL;
          break;
      }
    }
    if (true == deferErrors) {
      applyErrorCode(errorCode);
      return;
    }
    this.pendingErrorCode = errorCode;
  }

  public final void updateFingerprint(VOFingerprintData fpData) {
    VOSurfaceView view = this.surfaceView;
    if (view != null) {
      try {
        // A null fpData clears the overlay by passing an empty buffer with zero geometry. Errors
        // from the view are ignored.
        if (fpData != null) {
          view.showFingerprint(fpData.getBuffer(), fpData.getLeftPercent(), fpData.getTopPercent(), fpData.getWidth(),
              fpData.getHeight());
          return;
        }
        view.showFingerprint(null, 0, 0, 0, 0);
      } catch (Exception e) {}
    }
  }

  public final void setLiveSeekMode(LiveSeekMode seekMode) {
    SqNfMPGDFGDHDZARDDEOUA12303r(seekMode.ordinal());
  }

  public final void setSurfaceView(VOSurfaceView view, int mode) {
    // Mode 0 is the normal attach, 1 the OpenGL re-attach from message 12000, and other modes skip
    // OpenGL and MediaCodec setup. Before prepareSession sets surfaceAttached, a non-null view is
    // only remembered. A null view detaches: surface and OpenGL view are cleared and native code
    // is told through SqNfMPGDFGDHDZARDDEOUA123007.
    if (!surfaceAttached && view != null) {
      this.surfaceView = view;
      return;
    }
    boolean needsAttach = true;
    if (view != null) {
      view.isSurfaceValid();
      this.surfaceView = view;
      VOSurfaceView current = this.surfaceView;
      if (current != null && demoMode) {
        current.enableDemoMode();
      }
      if (this.surfaceView.isDisplayed()) {
        updateKeepScreenOn();
      }
      boolean glAttached;
      boolean needsDetach;
      // Modes other than 0 and 1 attach nothing here, so native code is not told about the view.
      if (mode != 0 && 1 != mode) {
        glAttached = false;
        needsDetach = false;
      } else if (view.isSurfaceValid() && view.getOpenGLView() != null && true != textureDisabled) {
        mVideoViewOpenGL = this.surfaceView.getOpenGLView();
        mVideoViewOpenGL.setOnRendererDeletedListener(new VOSurfaceViewOpenGL.OnRendererDeletedListener() {
          @Override
          public final void onRendererDeleted() {
            try {
              flushNativeBuffers(VOPlayer.this);
            } catch (Exception e) {}
          }
        });
        VOSurfaceView previous = this.previousSurfaceView;
        needsDetach = previous != null && previous != this.surfaceView;
        glAttached = true;
      } else {
        // Use regular surfaceView (no OpenGL)
        needsDetach = false;
        // Plain surface path. A successful attach sets needsDetach so the surface mode is
        // reapplied below. An IllegalArgumentException leaves both flags false, and native code is
        // then told only if the MediaCodec branch below succeeds.
        try {
          view.attachSurfaceView(eventHandler);
          textureDisabled = false;
          glAttached = false;
          needsDetach = true;
        } catch (IllegalArgumentException e) {
          glAttached = false;
        }
      }
      if (mode == 0) {
        VOSystemInfo info = this.systemInfo;
        // On API 16 and above, when native code accepts systemInfo, the output target depends on
        // the codec type. HW_MC_TU_TV (7) renders into the view's media SurfaceView, and any other
        // type into a Surface built on a SurfaceTexture. A target that is not ready yet leaves
        // needsAttach false.
        if (16 <= info.androidVersion && SqNfMPGDFGDHDZARDDEOUA12302i(info)) {
          if (CODECS_TYPE_HW_MC_TU_TV == SqNfMPGDFGDHDZARDDEOUA12302h(this.systemInfo, false)) {
            this.mSurfaceTextureMediaCodec = null;
            if (view.getMediaSurfaceView() == null) {
              view.createSurfaceView(eventHandler);
            }
            if (!isSurfaceReady()) {
              needsAttach = false;
            } else {
              mSurface = view.getMediaSurfaceView().getHolder().getSurface();
            }
          } else {
            Object surfaceTexture = this.mSurfaceTextureMediaCodec;
            if (surfaceTexture != null) {
              // Try to reuse latest TextureMediaCodec if possible
              try {
                view.reuseSurfaceTexture(eventHandler, surfaceTexture);
              } catch (IllegalArgumentException | NullPointerException e) {}
            } else {
              // On first use the TextureView's SurfaceTexture is captured. When it is missing, the
              // method returns early and skips the display-mode and keep-screen-on updates below.
              try {
                this.mSurfaceTextureMediaCodec = ((TextureView) view.getTextureView()).getSurfaceTexture();
              } catch (NullPointerException e) {
                return;
              }
              if (this.mSurfaceTextureMediaCodec == null) {
                return;
              }
            }
            if (!isTextureReady()) {
              needsAttach = false;
            } else {
              mSurface = new Surface((SurfaceTexture) this.mSurfaceTextureMediaCodec);
            }
          }
        } else {
          // Without a usable MediaCodec target, native code is told only when the OpenGL path was
          // taken.
          needsAttach = glAttached;
        }
      } else {
        needsAttach = glAttached;
      }
      // After a new attach the last codec-derived surfaceType is applied to the view; -1 before
      // the first frame event.
      if (needsDetach) {
        try {
          this.surfaceView.setSurfaceMode(surfaceType);
        } catch (IllegalArgumentException e) {}
      }
      // Native code learns of the new output only here. The previous view is released after the
      // switch, and previousSurfaceView remembers the attached view for the next switch and for
      // the prepareAsync replay.
      if (needsAttach) {
        SqNfMPGDFGDHDZARDDEOUA123007(this.systemInfo);
        VOSurfaceView previous = this.previousSurfaceView;
        if (previous != null && previous != this.surfaceView) {
          try {
            previous.releaseSurface(); // Release previous surfaceView
          } catch (Exception e) {}
        }
        this.previousSurfaceView = this.surfaceView;
      }
      // Reapplies the stored display mode so the new view gets the native mode, aspect ratio and
      // layout.
      changeDisplayMode(displayMode);
    } else {
      // Detach: keep-screen-on is refreshed while the view is still set, then the view and surface
      // are cleared and native code is told.
      VOSurfaceView current = this.surfaceView;
      if (current != null) {
        if (current.isDisplayed()) {
          updateKeepScreenOn();
          this.surfaceView = null;
        }
        this.surfaceView = null;
        if (mode == 0 || 1 == mode) {
          mVideoViewOpenGL = null;
        }
        mSurface = null;
        SqNfMPGDFGDHDZARDDEOUA123007(this.systemInfo);
      }
    }
    updateKeepScreenOn(); // Must be after all surface manipulations
  }

  public final void setWakeLockEnabled(boolean enabled) {
    // With a wake lock present, acquire and release follow the flag without acquiring twice. The
    // flag itself, combined with keepScreenOn, decides whether the view keeps the screen on.
    PowerManager.WakeLock lock = this.wakeLock;
    if (lock != null) {
      if (enabled && !lock.isHeld()) {
        this.wakeLock.acquire();
      } else if (!enabled && this.wakeLock.isHeld()) {
        this.wakeLock.release();
      }
    }
    this.wakeLockEnabled = enabled;
    updateKeepScreenOn();
  }

  public final void setCookies(String[] cookies) {
    // Stored for the prepareAsync replay. Native code receives the cookies only as one header
    // built by playReadyAgent, so without that agent, or with null cookies, they are only stored.
    this.licenseCookies = cookies;
    CastMediaController controller = this.castingController;
    if (controller != null) {
      controller.setCookies(cookies);
      throw null;
    }
    DrmAgent agent = this.playReadyAgent;
    if (agent != null && cookies != null) {
      SqNfMPGDFGDHDZARDDEOUA12303q(agent.generateCookiesHeader(cookies));
    }
  }

  // Posts an error event matching the native open status
  public final void reportOpenError(int status) {
    // Three native status values get specific codes. For example, MEDIA_ERROR_BAD_LICENSE yields
    // (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_BAD_LICENSE), and every other status, including 0, yields
    // (MEDIA_INFO_GENERIC, MEDIA_ERROR_ILLEGAL_STATE). The message goes through the handler as
    // what 100, so listeners see a regular error.
    Handler handler = this.eventHandler;
    if (handler != null) {
      Message msg = handler.obtainMessage(100);
      if (status == -2121990136) {
        msg.arg1 = MEDIA_INFO_NETWORK;
        msg.arg2 = MEDIA_INFO_NETWORK_NO_FILE;
      } else if (status == -2121989880) {
        msg.arg1 = MEDIA_INFO_NETWORK;
        msg.arg2 = MEDIA_ERROR_NETWORK_BAD_URL;
      } else if (status == MEDIA_ERROR_BAD_LICENSE) {
        msg.arg1 = MEDIA_ERROR_UNKNOWN;
        msg.arg2 = MEDIA_ERROR_BAD_LICENSE;
      } else {
        msg.arg1 = MEDIA_INFO_GENERIC;
        msg.arg2 = MEDIA_ERROR_ILLEGAL_STATE;
      }
      this.eventHandler.sendMessage(msg);
    }
  }

  public final void setClientCertificate(String path) {
    this.clientCertificate = path;
    // A null value is stored but not forwarded, so whatever native code already holds stays in
    // place.
    if (path != null) {
      SqNfMPGDFGDHDZARDDEOUA12301o(path);
    }
  }

  public final void setAdaptiveBitrate(boolean flag) {
    // The field is set before the native call, so a rejected call still leaves the stored value
    // for the next prepareAsync, which sends it again.
    try {
      adaptive = flag;
      SqNfMPGDFGDHDZARDDEOUA12302d(flag);
    } catch (IllegalStateException | UnsupportedOperationException e) {}
  }

  public final void setCustomHeaders(String[] customHeaders) {
    this.customHeaders = customHeaders;
    // Each non-null header goes to native code separately, and only when playReadyAgent exists.
    // Otherwise headers are only stored for replay.
    if (playReadyAgent != null && customHeaders != null) {
      for (int i = 0; i < customHeaders.length; i++) {
        if (customHeaders[i] != null) {
          SqNfMPGDFGDHDZARDDEOUA12304a(customHeaders[i]);
        }
      }
    }
  }

  public final int getNativeBufferState() {
    return SqNfMPGDFGDHDZARDDEOUA12303t();
  }

  public final void applyBitrateLimits(Context context) {
    if (maxSwBitrate < 0) {
      maxSwBitrate = VODeviceAdaptation.getRecommendedMaxBitrate(context, false);
    }
    if (maxHwBitrate < 0) {
      maxHwBitrate = VODeviceAdaptation.getRecommendedMaxBitrate(context, true);
    }
    int playableHeight;
    // Playable-height cap: a 1080-pixel screen keeps 1080, while a 480- or 719-pixel screen is
    // raised to 640. A true feature check or disableMaxPlayableHeight gives -1 (no cap).
    if (true != SqNfMPGDFGDHDZARDDEOUA12301s(screenHeightFeature) && true != disableMaxPlayableHeight) {
      playableHeight = VOSystemInfoRetriever.getSystemInfo(context).screenHeight;
      if (720 > playableHeight) {
        playableHeight = 640;
      }
    } else {
      playableHeight = -1;
    }
    maxPlayableHeight = playableHeight;
    SqNfMPGDFGDHDZARDDEOUA12302g(maxSwBitrate, maxHwBitrate, maxPlayableHeight);
  }

  public final void setRefererFilter(String refFilter) {
    this.refererFilter = refFilter;
    if (refFilter != null) {
      SqNfMPGDFGDHDZARDDEOUA12301p(refFilter);
    }
  }

  public final void updateDebugOverlay(boolean enabled) {
    // A security-level failure leaves secLevel null, and the overlay is then shown without the DRM
    // line.
    String secLevel = null;
    try {
      secLevel = getDrmSecurityLevel();
    } catch (VOException e) {}
    if (surfaceView != null) {
      try {
        if (enabled && playbackReport != null) {
          // Bitrates are divided by 1000 and labelled kbps, for example 2500000 shows as 2500kbps.
          // The alt entry shows the rank among the alternates, such as (2/3).
          String info = "url:" + getStreamURL() + "\nmaxSwBr:" + maxSwBitrate + "kbps,maxHwBr:" + maxHwBitrate
              + "kbps,maxPlayableHeight:" + maxPlayableHeight + "\nr:" + getVideoWidth() + "x" + getVideoHeight()
              + ",alt:" + (getHttpStreamingAlternateBitrate() / 1000) + "kbps(" + alternatesSelected + "/"
              + alternatesCount + ")" + ",bw:" + (getHttpStreamingCurrentBitrate() / 1000) + "kbps,buf:"
              + getCurrentBufferLevel() + "ms" + "\ndispMode:" + displayMode + ",codecType:" + codecTypeName
              + "\ndemoL:" + demoMode + ",debugN;" + debugMode + playbackReport.getDebugInfo();

          // preparedListeners is created in the constructor, so the codec lines are added whenever
          // the overlay is drawn. Each getCodecName call switches the native stream selection
          // first.
          if (preparedListeners != null) {
            info += "\nacodec : " + getCodecName(VOMediaType.VOMediaTypeAudio);
            info += ", vcodec : " + getCodecName(VOMediaType.VOMediaTypeVideo);
          }

          String text = secLevel != null ? info + secLevel : info;
          surfaceView.setDebugInfo(text);
          return;
        }
        // Disabled overlay or no session report: the debug text is cleared. Exceptions from
        // getters or the view are swallowed.
        surfaceView.setDebugInfo((String) null);
      } catch (Exception e) {}
    }
  }

  public void changeDisplayMode(int mode) {
    // Native code first, then the view's aspect ratio and layout with the current video size.
    // displayMode is recorded last even without a view, so a later attach reapplies it.
    SqNfMPGDFGDHDZARDDEOUA123012(mode);
    VOSurfaceView view = this.surfaceView;
    if (view != null) {
      try {
        view.setAspectRatio(SqNfMPGDFGDHDZARDDEOUA123017());
      } catch (IllegalArgumentException | NullPointerException e) {}
      this.surfaceView.applyDisplayMode(mode, getVideoWidth(), getVideoHeight());
    }
    this.displayMode = mode;
  }

  public final void setLicenseUrlParameters(String urlParameters) {
    // A null value is stored but not forwarded to native code.
    this.licenseUrlParameters = urlParameters;
    if (urlParameters != null) {
      SqNfMPGDFGDHDZARDDEOUA12302q(urlParameters);
    }
  }

  public final void cancelPrefetch() {
    // Only sets the thread's flag. BufferPrefetchThread checks it between steps, so a step already
    // running completes.
    BufferPrefetchThread thread = this.prefetchThread;
    if (thread != null) {
      thread.cancel();
      this.prefetchThread = null;
    }
  }

  public final void setLicenseAcquisitionUrl(String url) {
    // A null URL is stored without being forwarded. While casting, the URL goes to the cast
    // controller instead of native code.
    this.licenseAcquisitionUrl = url;
    if (url != null) {
      if (isCasting()) {
        castingController.setLicenseUrl(url);
        throw null;
      }
      SqNfMPGDFGDHDZARDDEOUA12302r(url);
    }
  }

  public final String getDrmSecurityLevel() throws VOException {
    // Each result starts with a newline so it can be appended to the overlay text. PlayReady takes
    // its tag from the SDK version when the drmVersionFeature check is true, otherwise from
    // DrmAgent.getDrmVersion, and any failure yields "Unknown". Widevine asks MediaDrm for its
    // securityLevel property on API 18 and above.
    switch (drmType) {
      case DRM_TYPE_UNKNOWN:
        return "\nDRM: " + "Clear content";
      case DRM_TYPE_PLAYREADY:
        try {
          return "\nDRM: PlayReady -> Security level : " + getSecurityLevel((SqNfMPGDFGDHDZARDDEOUA12301s(
              drmVersionFeature) ? retrieveSdkInternalVersion(appContext) : DrmAgent.getDrmVersion(appContext))
              .toLowerCase());
        } catch (Exception e) {
          return "\nDRM: " + "PlayReady -> Security level : Unknown";
        }
      case DRM_TYPE_WIDEVINE: {
        String widevineCapabilities;
        if (Build.VERSION.SDK_INT >= 18) {
          if (widevineHelper == null) {
            widevineHelper = new WidevineCapabilities();
          }
          widevineCapabilities = widevineHelper.getWidevineDRMAgentCapabilities();
        } else {
          widevineCapabilities = "None";
        }
        return "\nDRM: Widevine -> Security level : " + widevineCapabilities;
      }
      case DRM_TYPE_VODRM:
        return "\nDRM: " + "VoDrm -> Security level : Software";
      case DRM_TYPE_VERIMATRIX:
        return "\nDRM: " + "Verimatrix -> Security level : Software";
      case DRM_TYPE_MARLIN:
        return "\nDRM: " + "Marlin -> Security level : Software";
      default:
        return "\nDRM: " + "Unknown";
    }
  }

  public final void setLicenseCustomData(String customData) {
    this.licenseCustomData = customData;
    if (customData != null) {
      if (isCasting()) {
        castingController.setLicenseCustomData(customData);
        throw null;
      }
      SqNfMPGDFGDHDZARDDEOUA12302s(customData);
    }
  }

  /**
   * Runs on the finalizer thread when a player is collected, whether or not release was called. It
   * is the only caller of SqNfMPGDFGDHDZARDDEOUA123010 and also unregisters from the frame ticker.
   */
  @Override
  public void finalize() {
    playerState = PlayerState.RELEASING;
    released = true;
    cancelPrefetch();
    activePlayers.remove(this);
    FrameTicker ticker = this.frameTicker;
    if (ticker != null) {
      ticker.unregister(eventHandler);
      this.frameTicker = null;
    }
    SqNfMPGDFGDHDZARDDEOUA123010();
    flushSessionReport();
    playbackReport = null;
  }

  public void forceMultithreadDecoding(boolean force) {
    SqNfMPGDFGDHDZARDDEOUA12300k(force);
  }

  public final String resolveOfflineAsset(String filename) {
    // An asset path is copied to filesDir/FaasDbOfflineCopy.zip on every call, overwriting the
    // previous copy, and the copy's path is returned. Non-asset input, or a failed copy, returns
    // the original string.
    if (filename != null && filename.contains("/android_asset/")) {
      String asset = filename.replaceAll("file:///android_asset/", "").replaceAll("/android_asset/", "");
      File filesDir = appContext.getFilesDir();
      AssetManager assetManager = appContext.getAssets();
      try {
        InputStream in = assetManager.open(asset);
        String outputPath = filesDir.getAbsolutePath() + "/FaasDbOfflineCopy.zip";
        OutputStream out = null;
        try {
          File outFile = new File(outputPath);
          out = new FileOutputStream(outFile);
          // Transfer bytes from in to out
          byte[] buf = new byte[1024];
          int len;
          while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
          }
        } finally {
          try {
            if (out != null) {
              out.close();
            }
          } finally {
            in.close();
          }
        }
        return outputPath;
      } catch (IOException e) {}
    }
    return filename;
  }

  public final void updateKeepScreenOn() {
    // The screen stays on only when the caller asked for it (setScreenOnWhilePlaying) and the wake
    // flag is set (start). For example, pause clears the flag and lets the screen sleep.
    RelativeLayout layout = this.surfaceView;
    if (layout != null) {
      layout.setKeepScreenOn(keepScreenOn && wakeLockEnabled);
    }
  }

  public VOPlayreadyAgent getAgentPlayready() {
    VOPlayreadyAgent agent;
    // The agent for the resolved version is created lazily and then reused. drmType becomes
    // DRM_TYPE_PLAYREADY only when an agent is returned.
    switch (getDRMAgentVersion()) {
      case VERSION_1:
        if (playReadyLegacyAgent == null) {
          playReadyLegacyAgent = new PlayreadyLegacyAgent();
        }
        agent = playReadyLegacyAgent;
        break;
      case VERSION_2:
        if (playReadyAgent == null) {
          playReadyAgent = new PlayreadyAgent(appContext, this);
        }
        agent = playReadyAgent;
        break;
      default:
        agent = null;
        break;
    }
    if (agent != null) {
      drmType = DrmAgent.EDrmType.DRM_TYPE_PLAYREADY;
    }
    return agent;
  }

  public VOAlternateInfo[] getAlternatesInfo() {
    return (VOAlternateInfo[]) SqNfMPGDFGDHDZARDDEOUA12301z();
  }

  public String getCodecName(VOMediaType streamType) {
    // Audio selects native stream 1 and video stream 0, and mCodecName is read right after the
    // call. An unknown media type returns "Media type Unknow" unchanged, and a null or empty name
    // becomes "voplayer.sw.unknow".
    String codecName = "Media type Unknow";
    switch (streamType) {
      case VOMediaTypeAudio:
        SqNfMPGDFGDHDZARDDEOUA12303u(1);
        codecName = mCodecName;
        break;
      case VOMediaTypeVideo:
        SqNfMPGDFGDHDZARDDEOUA12303u(0);
        codecName = mCodecName;
        break;
      default:
        break;
    }
    return codecName == null || codecName.equals("") ? "voplayer.sw.unknow" : codecName;
  }

  public int getCodecsType() {
    // The true flag asks native code for the type in use. The printable name is cached in
    // codecTypeName for the overlay, for example 5 gives "SW", and unmapped values give null.
    int codecsType = SqNfMPGDFGDHDZARDDEOUA12302h(systemInfo, true);
    String name;
    switch (codecsType) {
      case 1:
        name = "HW/MC_TU";
        break;
      case 2:
        name = "HW/MC_NT";
        break;
      case 3:
        name = "HW/SF_TU";
        break;
      case 4:
        name = "HW/SF_NT";
        break;
      case 5:
        name = "SW";
        break;
      case 6:
        name = "HW/AML";
        break;
      case 7:
        name = "HW/MC_TU_TV";
        break;
      default:
        name = null;
        break;
    }
    codecTypeName = name;
    return codecsType;
  }

  public int getCurrentBufferLevel() {
    return SqNfMPGDFGDHDZARDDEOUA12300q();
  }

  public int getCurrentPosition() {
    int position;
    // While casting the position comes from the cast controller. Otherwise it comes from native
    // code, with 0 when native code throws IllegalStateException.
    if (isCasting()) {
      position = CastMediaController.getPosition();
    } else {
      position = 0;
      try {
        position = SqNfMPGDFGDHDZARDDEOUA12300O();
      } catch (IllegalStateException e) {}
    }
    if (position > 0) {
      CastMediaController controller = this.castingController;
      if (controller != null) {
        controller.updatePosition(position);
        throw null;
      }
    }
    return position;
  }

  public int getCurrentPositionAbsolute() {
    int position;
    if (isCasting()) {
      position = CastMediaController.getPosition();
    } else {
      position = 0;
      try {
        position = SqNfMPGDFGDHDZARDDEOUA12303s();
      } catch (IllegalStateException e) {}
    }
    if (position > 0) {
      CastMediaController controller = this.castingController;
      if (controller != null) {
        controller.updatePosition(position);
        throw null;
      }
    }
    return position;
  }

  public int getDuration() {
    return SqNfMPGDFGDHDZARDDEOUA12300r();
  }

  public Bitmap getFrameAt(int position) {
    // Prefers the scrubbing thumbnail when one is configured. Otherwise it needs a positive native
    // frame size and returns null when none is known.
    ScrubbingPreview preview = thumbnailPreview;
    if (preview != null) {
      return preview.getBitmap(position);
    }
    int width = SqNfMPGDFGDHDZARDDEOUA123014();
    int height = SqNfMPGDFGDHDZARDDEOUA123016();
    if (width > 0 && height > 0) {
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
      // Two bytes per RGB_565 pixel, for example 320x180 needs 115200 bytes. The buffer is rewound
      // after the native fill because copyPixelsFromBuffer reads from the current position.
      ShortBuffer buffer = ByteBuffer.allocateDirect(width * height * 2).asShortBuffer();
      ((Buffer) buffer).position(0);
      SqNfMPGDFGDHDZARDDEOUA123018(buffer, width, height, position);
      ((Buffer) buffer).position(0);
      bitmap.copyPixelsFromBuffer(buffer);
      return bitmap;
    }
    return null;
  }

  public int getHttpStreamingAlternateBitrate() {
    return SqNfMPGDFGDHDZARDDEOUA12301e();
  }

  public int getHttpStreamingCurrentBitrate() {
    return SqNfMPGDFGDHDZARDDEOUA12301c();
  }

  public int[] getHttpStreamingSeekableRange() {
    // Keeps only the first two values of the extended range, so it shares the same fallback.
    return Arrays.copyOfRange(getHttpStreamingSeekableRangeExtended(), 0, 2);
  }

  public int[] getHttpStreamingSeekableRangeExtended() {
    // Native code returns null or a first value of -1 when no range is known. The fallback is {0,
    // duration, duration}, for example a duration of 60000 gives {0, 60000, 60000}.
    int[] range = SqNfMPGDFGDHDZARDDEOUA12302e();
    if (range == null || -1 == range[0]) {
      range = new int[]{0, 0, 0};
      range[1] = range[2] = getDuration();
    }
    return range;
  }

  public String getStreamURL() {
    // The native call runs first, and mStreamURL is read right after it.
    SqNfMPGDFGDHDZARDDEOUA123006();
    return mStreamURL;
  }

  public VOSubtitle getSubtitle(int iTextId) throws UnsupportedEncodingException {
    // Native code fills an empty VOSubtitle for the text id, and false yields null. Formats 0 and
    // 1 use subtitleCharset, 2 uses UTF-8, 3 uses UTF-16LE, and any other format "unicode".
    VOSubtitle subt = new VOSubtitle("emptySub");
    if (!SqNfMPGDFGDHDZARDDEOUA12300e(subt, iTextId)) {
      return null;
    }
    this.subtitleFormat = subt.getFormat();
    int format = this.subtitleFormat;
    if (format == 0 || format == 1) {
      boolean isUTF8 = true;
      // UTF-8 check: decode, then re-encode with Android's default charset, which is UTF-8.
      // Invalid bytes become U+FFFD, three bytes each, so a lone Cp1252 byte 0xE9 grows from 1 to
      // 3 bytes. The count then differs and Cp1252 is used instead.
      if (subtitleCharset.equals("UTF-8")
          && new String(subt.getRAWText(), "UTF-8").getBytes().length != subt.getRAWText().length) {
        isUTF8 = false; // subtitle is not in the UTF-8 format while it is reported.
      }
      byte[] rawData = subt.getRAWText();
      if (isUTF8) {
        subt.setText(rawData, subtitleCharset);
      } else {
        subt.setText(rawData, "Cp1252");
      }
    } else if (format == 2) {
      subt.setText(subt.getRAWText(), "UTF-8");
    } else if (format == 3) {
      subt.setText(subt.getRAWText(), "UTF-16LE");
    } else {
      subt.setText(subt.getRAWText(), "unicode");
    }
    return subt;
  }

  public int getVideoHeight() {
    return SqNfMPGDFGDHDZARDDEOUA123015();
  }

  public int getVideoWidth() {
    return SqNfMPGDFGDHDZARDDEOUA123013();
  }

  public final void releaseDrmAgents() {
    DrmAgent drmAgent;
    // Only the agent that matches drmType is released. playReadyLegacyAgent and verimatrixAgent
    // are never released here, but playReadyLegacyAgent is still dropped below.
    switch (drmType) {
      case DRM_TYPE_PLAYREADY:
        drmAgent = playReadyAgent;
        break;
      case DRM_TYPE_WIDEVINE:
        drmAgent = widevineAgent;
        break;
      case DRM_TYPE_VODRM:
        drmAgent = voDrmAgent;
        break;
      default:
        drmAgent = null;
        break;
    }
    if (drmAgent != null) {
      drmAgent.release();
    }
    drmType = DrmAgent.EDrmType.DRM_TYPE_UNKNOWN;
    drmSession = null;
    playReadyAgent = null;
    playReadyLegacyAgent = null;
    voDrmAgent = null;
    widevineAgent = null;
  }

  public final void flushSessionReport() {
    // The session is paused before its data is displayed, so the displayed data covers the session
    // up to this point.
    if (playbackReport != null) {
      playbackReport.pauseSession();
    }
    if (playbackReport != null) {
      playbackReport.displayCurrentData();
    }
  }

  public boolean isCasting() {
    return CastMediaController.isConnected();
  }

  public boolean isPlaying() {
    // Cast state is used only when this player has a cast controller and a cast connection is
    // active. Otherwise native code answers.
    return castingController != null && isCasting() ? CastMediaController.isPlaying()
        : SqNfMPGDFGDHDZARDDEOUA12300n();
  }

  public final boolean prepareSession() {
    // Runs on PrepareThread because it may read a config file, run the blocking benchmark and send
    // reports. Between steps it returns false as soon as released is set, and PrepareThread then
    // drops PREOPENING to CREATED. On success it leaves seeking true until the first buffering
    // completes.
    if (released) {
      return false;
    }
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    SharedPreferences.Editor editor = prefs.edit();
    // ROOT_BUFFER caches the native check. Once 1 is stored, the check is skipped on later
    // preparations, while any other stored value is checked again each time.
    int isRooted = prefs.getInt("ROOT_BUFFER", 0);

    playbackReport = new VOPlaybackSessionReport(appContext);

    // A data source containing the loopback address is tagged OFFLINE in the report.
    if (dataSource.contains("127.0.0.1")) {
      if (playbackReport != null) {
        playbackReport.newValue("network_type", "OFFLINE");
      }
    }
    if (1 != isRooted) {
      isRooted = SqNfMPGDFGDHDZARDDEOUA12300x();
    }
    editor.putInt("ROOT_BUFFER", isRooted);
    editor.commit();

    if (playbackReport != null) {
      playbackReport.newValue("rooted_device", isRooted);
    }
    if (playbackReport != null) {
      playbackReport.startSession();
    }
    if (released) {
      return false;
    }

    // A line such as "16;3" in the config file sets the DRM log level to 3, because DBG_MODULE_DRM
    // has ordinal 16. Only the first matching line counts, and a parse error leaves the level at
    // -1, which becomes -2 below.
    if (!SqNfMPGDFGDHDZARDDEOUA12301s(debugInfoFeature)) { // Apply .CFG debug levels if debugInfo feature not enabled
      if (-1 == drmDebugLevel) {
        if (debugLogConfigPath != null) {
          try {
            String searchedpattern = "" + DebugModule.DBG_MODULE_DRM.ordinal() + ";";
            BufferedReader in = new BufferedReader(new FileReader(debugLogConfigPath));
            try {
              String line;
              while ((line = in.readLine()) != null) {
                if (line.startsWith(searchedpattern)) {
                  drmDebugLevel = Integer.parseInt(line.split(searchedpattern)[1]);
                  break;
                }
              }
            } finally {
              in.close();
            }
          } catch (Exception e) {}
        }
        if (-1 == drmDebugLevel) {
          drmDebugLevel = -2; // Prevent file from being parsed twice
        }
      }

      // Levels outside 0 to 5 are ignored. Valid values index DebugLevel, for example 3 is
      // DBG_LVL_INFO.
      if (drmDebugLevel >= 0 && drmDebugLevel <= 5) {
        HashMap debugLevelMap = new HashMap<>(0);
        debugLevelMap.put(DebugModule.DBG_MODULE_DRM, DebugLevel.values()[drmDebugLevel]);
        setDebugLevel(debugLevelMap);
      }
    }
    if (released) {
      return false;
    }

    // Progress is posted as info events (what 200), so listeners see MEDIA_INFO_BENCHMARK with
    // STARTED, DONE or FAIL. autoRetry is true, so the benchmark runs even while other players are
    // active, and allowRetry is passed as recoverMode.
    if (!isPlatformBenchmarkUpToDate(appContext)) { // Check benchmark validity
      eventHandler.sendMessage(Message.obtain(eventHandler, 200, MEDIA_INFO_BENCHMARK, MEDIA_INFO_BENCHMARK_STARTED));
      if (runBenchmark(appContext, false, true, allowRetry)) {
        eventHandler.sendMessage(Message.obtain(eventHandler, 200, MEDIA_INFO_BENCHMARK, MEDIA_INFO_BENCHMARK_DONE));
      } else {
        eventHandler.sendMessage(Message.obtain(eventHandler, 200, MEDIA_INFO_BENCHMARK, MEDIA_INFO_BENCHMARK_FAIL));
      }
    }
    if (released) {
      return false;
    }
    installDebugProvisioning();
    if (released) {
      return false;
    }
    VOFragmentationManager.getCodecTypeException(appContext, true);
    if (released) {
      return false;
    }
    // The exception fields are reset on the old object, and then a fresh systemInfo replaces it.
    systemInfo.codecTypeException = -1;
    systemInfo.codecTypeForce = -1;
    systemInfo = VOSystemInfoRetriever.getSystemInfo(appContext);
    // Codec choice in priority order. First, a supported override set through CodecType. For
    // non-Widevine content, SW on emulators below API 23, or HW_MC_TU_TV on TVs that support it
    // when no other usable codec exception is recorded. For DRM_TYPE_WIDEVINE, always HW_MC_TU_TV.
    if (codecTypeOverride > 0 && isCodecTypeSupported(codecTypeOverride)) {
      systemInfo.codecTypeForce = codecTypeOverride;
    } else if (DrmAgent.EDrmType.DRM_TYPE_WIDEVINE != drmType) {
      if (systemInfo.isEmulator && VOUtils.SDK_INT < 23) {
        systemInfo.codecTypeForce = CODECS_TYPE_SW;
      } else if (true == systemInfo.isTV && isCodecTypeSupported(CODECS_TYPE_HW_MC_TU_TV)
          && (systemInfo.codecTypeException == 0 || !isCodecTypeSupported(systemInfo.codecTypeException))) {
        // force HW/MC_TU_TV on TVs
        systemInfo.codecTypeForce = CODECS_TYPE_HW_MC_TU_TV;
      } else if (flat360Manager != null) {
        flat360Manager.isEnabled();
        throw null;
      }
    } else {
      systemInfo.codecTypeForce = CODECS_TYPE_HW_MC_TU_TV;
    }

    String sdkVersionTag = getSdkVersionTagShort(appContext);
    // Because && binds tighter than ||, either condition triggers the error. One is a Verimatrix
    // agent in an SDK build without "vmx_" in its version. The other is DRM_TYPE_VERIMATRIX with
    // VERSION_2 agents. The code is applied to native code at once, whatever deferErrors is.
    if (verimatrixAgent != null && !sdkVersionTag.contains("vmx_")
        || DRMAgentVersion.VERSION_2 == getDRMAgentVersion() && drmType == DrmAgent.EDrmType.DRM_TYPE_VERIMATRIX) {
      applyErrorCode(MEDIA_ERROR_DRM_NOT_SUPPORTED);
    }
    if (released) {
      return false;
    }
    SqNfMPGDFGDHDZARDDEOUA12302L(systemInfo);

    // From here on setSurfaceView attaches views instead of only storing them, which openPlayback
    // relies on.
    surfaceAttached = true;

    if (released) {
      return false;
    }
    SqNfMPGDFGDHDZARDDEOUA123037();

    if (released) {
      return false;
    }
    VOSystemInfoRetriever.getSystemInfo(appContext);
    String sdkVersionTagShort = getSdkVersionTag(appContext);
    // The fragmentation report is sent only when the manager says it is due for this SDK version
    // tag.
    if (true == VOFragmentationManager.isFragmentationReportRequired(appContext, sdkVersionTagShort)) {
      VOFragmentationManager.sendFragmentationReport(appContext, sdkVersionTagShort);
    }

    if (released) {
      return false;
    }
    if (released) {
      return false;
    }
    // Seeking stays set until a 100% buffering update, so buffering during the initial load is not
    // recorded as new buffering.
    seeking = true;

    return true;
  }

  public final boolean waitForSurface() {
    // Runs on PreopenThread. It waits in 100 ms steps, at most 50 times (about 5 s), for the
    // TextureView to become available or, without one, for the media SurfaceView's surface to
    // become valid. Messages 12001 and 12002 end a wait early. A timeout still returns true, so
    // opening proceeds; only a release returns false.
    if (released) {
      return false;
    }
    if (16 <= Build.VERSION.SDK_INT) {
      VOSurfaceView view = this.surfaceView;
      if (view != null) {
        if ((TextureView) view.getTextureView() != null) {
          synchronized (textureLock) {
            int i = 0;
            try {
              for (; !isTextureReady() && i < 50; i++) { // Wait up to 5 seconds
                textureLock.wait(100L);
              }
            } catch (InterruptedException ie) {}
          }
        } else if (this.surfaceView.getMediaSurfaceView() != null) {
          // Tells the 12002 handler to wake this thread instead of reattaching the view itself.
          waitingSurface = true; // Notification comes from the handler thread
          synchronized (surfaceLock) {
            int i = 0;
            try {
              for (; !isSurfaceReady() && i < 50; i++) { // Wait up to 5 seconds
                surfaceLock.wait(100L);
              }
            } catch (InterruptedException ie) {}
          }
          waitingSurface = false;
        }
      }
    }
    return !released;
  }

  public final boolean isTextureReady() {
    // True only when the view has a TextureView whose SurfaceTexture is available.
    VOSurfaceView view = this.surfaceView;
    if (view != null) {
      TextureView textureView = (TextureView) view.getTextureView();
      if (textureView != null) {
        return textureView.isAvailable();
      }
    }
    return false;
  }

  public final boolean isSurfaceReady() {
    VOSurfaceView view = this.surfaceView;
    // Each link (view, media SurfaceView, holder, surface) is checked in turn, and the surface
    // must also be valid.
    return view != null && view.getMediaSurfaceView() != null
        && this.surfaceView.getMediaSurfaceView().getHolder() != null
        && this.surfaceView.getMediaSurfaceView().getHolder().getSurface() != null
        && true == this.surfaceView.getMediaSurfaceView().getHolder().getSurface().isValid();
  }

  public final void scheduleSurfaceRefresh() {
    Handler handler = this.eventHandler;
    // Removing any pending 11004 first merges repeated requests into a single refresh.
    if (handler != null && true == surfaceRefreshEnabled) {
      handler.removeMessages(11004);
      Message newMsg = this.eventHandler.obtainMessage(11004);
      this.eventHandler.sendMessage(newMsg);
    }
  }

  // Copies the debug PlayReady provisioning file from assets when local personalization is requested
  public final void installDebugProvisioning() {
    // Runs only when playReadyAgent's personalization URL contains the local-personalization debug
    // marker and filesDir/provisioning.dat does not exist yet. The file is then copied from the
    // assets folder PlayReady, and an existing file is never overwritten.
    DrmAgent agent = this.playReadyAgent;
    String path;
    if (agent != null && appContext != null && agent.getPersonalizationServerUrl() != null
        && this.playReadyAgent.getPersonalizationServerUrl().contains("debug://localpersonalization")) {
      path = appContext.getFilesDir() + "/provisioning.dat";
      if (new File(path).exists()) {
        path = null;
      }
    } else {
      path = null;
    }
    if (path != null) {
      AssetManager assetManager = appContext.getAssets();
      if (assetManager != null) {
        try {
          InputStream in = assetManager.open("PlayReady" + "/" + "provisioning.dat");
          OutputStream out = null;
          try {
            File outFile = new File(path);
            outFile.getParentFile().mkdir();
            out = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
              out.write(buf, 0, len);
            }
          } finally {
            try {
              if (out != null) {
                out.close();
              }
            } finally {
              in.close();
            }
          }
        } catch (IOException e) {}
      }
    }
  }

  public void pause() {
    // The wake flag and the report are paused before the cast check, so pausing a cast session
    // also lets the screen sleep.
    setWakeLockEnabled(false);
    if (playbackReport != null) {
      playbackReport.pauseSession();
    }
    if (isCasting()) {
      CastMediaController.pause();
      return;
    }
    SqNfMPGDFGDHDZARDDEOUA12300m();
  }

  public void prepareAsync() {
    if (dataSource == null) {
      throw new IllegalStateException("No data source set");
    }
    String sdkVersion = retrieveSdkInternalVersion(appContext);
    // A version string containing "demo_" switches demo mode on for this player and its current
    // view.
    if (sdkVersion != null && sdkVersion.contains("demo_")) {
      demoMode = true;
      if (surfaceView != null && demoMode) {
        surfaceView.enableDemoMode();
      }
    }

    // Remove then add keeps exactly one entry per player even when prepareAsync is called
    // repeatedly.
    activePlayers.remove(this);
    activePlayers.add(this);
    // After stop, native code needs everything again: the data source, the last attached view, and
    // then every stored option. setDrmType runs before the license setters. An IOException from
    // the data source becomes IllegalStateException.
    if (true == needsReopen) {
      try {
        setDataSource(dataSource);
      } catch (IOException e) {
        throw new IllegalStateException(e.getMessage());
      }
      setVideoView(previousSurfaceView);
      setScreenOnWhilePlaying(keepScreenOn);
      setAudioStreamType(audioStreamType);
      setLooping(looping);
      setHttpStreamingEventPlaylistEnabled(eventPlaylistEnabled);
      setHttpStreamingTypicalBitrate(typicalBitrate);
      setHttpStreamingMinimumBitrate(minBitrate);
      setHttpStreamingMaximumBitrate(maxBitrate);
      setAdaptiveBitrate(adaptive);
      // proxyType must hold a valid ProxyType ordinal (0 to 4). Otherwise values()[proxyType]
      // throws ArrayIndexOutOfBoundsException.
      setProxyParameters(proxyHost, proxyPort, ProxyType.values()[proxyType], proxyUser, proxyPassword);
      setCookie(cookie);
      setUserAgent(userAgent);
      setClientCertificate(clientCertificate);
      setRefererFilter(refererFilter);
      setDrmType(drmType);
      setLicenseUrlParameters(licenseUrlParameters);
      setLicenseAcquisitionUrl(licenseAcquisitionUrl);
      setCookies(licenseCookies);
      setCustomHeaders(customHeaders);
      setLicenseCustomData(licenseCustomData);
      needsReopen = false;
    }
    // These two options are resent on every preparation, so changes made through setProxyUrl,
    // setProxyPort or setProxyType take effect here.
    setAdaptiveBitrate(adaptive);
    setProxyParameters(proxyHost, proxyPort, ProxyType.values()[proxyType], proxyUser, proxyPassword);
    // The state becomes PREOPENING before the thread starts, so stop and reset see it and wait up
    // to 1 s for preparation to leave that state.
    if (eventHandler != null) {
      playerState = PlayerState.PREOPENING;
      new PrepareThread().start();
    }
  }

  public final void clearSubtitles() {
    // Timer messages with what 0 are the pending subtitle show and hide messages, so removing them
    // stops queued subtitles from appearing.
    Handler handler = timerHandler;
    if (handler != null) {
      handler.removeMessages(0);
      if (surfaceView != null) {
        surfaceView.clearAllSubtitles(); // hide all subtitles displayed
      }
    }
    surfaceRefreshEnabled = false;
  }

  public final void hideLayouts() {
    if (surfaceView != null) {
      try {
        surfaceView.hidePlayerLayouts();
      } catch (Exception e) {}
    }
  }

  public void release() {
    isCasting();
    if (adBannerManager != null) {
      adBannerManager.reset();
    }
    if (frameTicker != null) {
      frameTicker.unregister(eventHandler);
      frameTicker = null;
    }
    setWakeLockEnabled(false); // ensure the screen won't stay on after having used a stream
    updateKeepScreenOn();
    // Listeners are cleared before native teardown, so events still queued for the handler find no
    // listeners. mNativeContext is not changed here.
    preparedListeners.clear();
    bufferingListeners.clear();
    downloadListeners.clear();
    completionListeners.clear();
    seekCompleteListeners.clear();
    errorListeners.clear();
    infoListeners.clear();
    informationListeners.clear();
    videoSizeListeners.clear();
    surfaceView = null;
    mVideoViewOpenGL = null;
    released = true;
    cancelPrefetch();
    playerState = PlayerState.RELEASING;
    activePlayers.remove(this);
    flushSessionReport();
    playbackReport = null;
    fingerprintData.setBuffer(null, 0);

    // If native code throws, successBuffer becomes -1 and failBuffer stays -1, so both fall back
    // to the values captured by the last stop or reset.
    int failBuffer = -1;
    int successBuffer;
    try {
      successBuffer = SqNfMPGDFGDHDZARDDEOUA12302m();
      failBuffer = SqNfMPGDFGDHDZARDDEOUA12302n();
    } catch (Exception e) {
      successBuffer = -1;
    }

    if (-1 == successBuffer) {
      successBuffer = lastSuccessBuffer;
    }
    if (-1 == failBuffer) {
      failBuffer = lastFailBuffer;
    }

    // A report is sent only when at least one counter is known, they are not both zero, and the
    // pair differs from the stored pair. Example: success 3 and fail 0 against stored 3 and 0
    // sends nothing.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    storedSuccessBuffer = prefs.getInt("SUCCESS_BUFFER", -2);
    storedFailBuffer = prefs.getInt("FAIL_BUFFER", -2);

    // To avoid reporting on same result several times
    if ((-1 != successBuffer || -1 != failBuffer) && (successBuffer != 0 || failBuffer != 0)
        && (storedSuccessBuffer != successBuffer || storedFailBuffer != failBuffer)) {
      VOSystemInfoRetriever.getSystemInfo(appContext);
      String sdkVersionTagShort = getSdkVersionTag(appContext);
      VOFragmentationManager.sendExperienceReport(appContext, sdkVersionTagShort, failBuffer, successBuffer);
    }
    clearSubtitles();

    // Native teardown comes after the report so that the counters above can still be read.
    SqNfMPGDFGDHDZARDDEOUA12300s();
    cancelPrefetch();
    if (sessionHelper != null) {
      sessionHelper = null;
    }
    mediaPlayer = null;

    if (widevineAgent != null) {
      widevineAgent.releaseSession();
      throw null;
    }
    // Releases the active DRM agent and drops the agent references once the native player is gone.
    releaseDrmAgents();

    if (mSurfaceTextureMediaCodec != null) {
      mSurfaceTextureMediaCodec = null;
    }
    if (castingController != null) {
      castingController.reset();
      throw null;
    }
    if (thumbnailPreview != null) {
      thumbnailPreview.reset();
      thumbnailPreview = null;
    }
  }

  public void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    bufferingListeners.remove(listener);
  }

  public void removeOnCompletionListener(OnCompletionListener listener) {
    completionListeners.remove(listener);
  }

  public void removeOnErrorListener(OnErrorListener listener) {
    errorListeners.remove(listener);
  }

  public void removeOnInfoListener(OnInfoListener listener) {
    infoListeners.remove(listener);
  }

  public void removeOnPreparedListener(OnPreparedListener listener) {
    preparedListeners.remove(listener);
  }

  public void removeOnSeekCompleteListener(OnSeekCompleteListener listener) {
    seekCompleteListeners.remove(listener);
  }

  public void reset() {
    // released is raised first so a running PrepareThread returns at its next check. It is lowered
    // again once preparation has left PREOPENING or 1 s has passed. Afterwards the constructor's
    // native setup is repeated so the instance can take a new data source.
    released = true;
    cancelPrefetch();
    if (isCasting()) {
      CastMediaController.stop();
    }
    if (adBannerManager != null) {
      adBannerManager.reset();
      adBannerManager = null;
    }
    if (frameTicker != null) {
      frameTicker.unregister(eventHandler);
      frameTicker = null;
    }
    // Pending 11001, 11002 or 1 (prepared) messages are about to be discarded, so the state is put
    // back to CREATED for them.
    if (eventHandler != null) {
      if (eventHandler.hasMessages(11001)) {
        playerState = PlayerState.CREATED;
      }
      if (eventHandler.hasMessages(11002)) {
        playerState = PlayerState.CREATED;
      }
      if (eventHandler.hasMessages(1)) {
        playerState = PlayerState.CREATED;
      }
      eventHandler.removeCallbacksAndMessages(null);
    }
    int i = 0;
    // Polls every 50 ms, and i counts milliseconds, so there are at most 20 sleeps (1000 ms).
    while (PlayerState.PREOPENING == playerState && i < 1000) {
      try {
        Thread.sleep(50L);
      } catch (InterruptedException e) {}
      i += 50;
    }
    clearSubtitles();
    subtitlesEnabled = false;
    released = false;
    resetPending = true;
    setWakeLockEnabled(false);
    alternateInfos = null;
    castAudioLanguage = null;
    // Counters are saved before native reset so that release can still report them.
    lastSuccessBuffer = SqNfMPGDFGDHDZARDDEOUA12302m();
    lastFailBuffer = SqNfMPGDFGDHDZARDDEOUA12302n();
    SqNfMPGDFGDHDZARDDEOUA12300t();
    cancelPrefetch();
    if (hideLayoutsOnReset) {
      hideLayouts();
    }
    // Detaches before surfaceAttached is cleared. A null view takes the detach path either way.
    setSurfaceView((VOSurfaceView) null, 0);
    previousSurfaceView = null;
    surfaceAttached = false;
    surfaceType = -1;
    eventHandler.removeCallbacksAndMessages(null);
    adaptive = true;
    codecTypeOverride = 0;
    if (widevineAgent != null) {
      widevineAgent.reset();
      throw null;
    }
    releaseDrmAgents();
    licenseAcquisitionUrl = null;
    licenseCookies = null;
    customHeaders = null;
    licenseCustomData = null;
    licenseUrlParameters = null;
    clientCertificate = null;
    refererFilter = null;
    deferErrors = false;
    pendingErrorCode = 0;
    // Ad options go back to the defaults of a new AdRequestOptions.
    AdRequestOptions options = this.adRequestOptions;
    options.nonLinearClosable = false;
    options.nonLinearDurationOverride = -1;
    options.vmapAutoRefresh = false;
    options.vmapAutoRefreshPeriod = -1;
    flushSessionReport();
    // A fresh report replaces the flushed one, so the next session starts clean.
    playbackReport = new VOPlaybackSessionReport(appContext);
    if (filesDirPath != null) {
      SqNfMPGDFGDHDZARDDEOUA12301m(filesDirPath);
    }
    if (quickPlayerLicensePath != null) {
      SqNfMPGDFGDHDZARDDEOUA12301n(quickPlayerLicensePath);
    }
    SqNfMPGDFGDHDZARDDEOUA12302v(appContext, quickPlayerLicensePath, DrmAgent.useAndroidXDependency());
    SqNfMPGDFGDHDZARDDEOUA12301q("lib" + VOLibraryLoader.getLibraryName() + ".so");
    SqNfMPGDFGDHDZARDDEOUA12301r(appContext.getPackageName());
    if (!VOPlatformAnalyzer.isMultithreadDecodingSupported()) {
      forceMultithreadDecoding(false);
    }
    applyBitrateLimits(appContext);
    VOLogger.setForceMinPriority(false);
    if (SqNfMPGDFGDHDZARDDEOUA12301s(debugInfoFeature)) {
      setDebugOption(DebugOption.DBG_OPT_SHOW_PLAYER_INFO, false);
    } else {
      setDebugOption(DebugOption.DBG_OPT_SHOW_PLAYER_INFO, true);
    }
    fingerprintData.setBuffer(null, 0);
    if (thumbnailPreview != null) {
      thumbnailPreview.reset();
    }
  }

  public void seekTo(int msec) {
    seeking = true;
    if (isCasting()) {
      CastMediaController.seekTo(msec);
      return;
    }
    // Mode 0 is SEEKTO_CHUNK_ACCURATE.
    seekTo(msec, 0);
  }

  public void seekTo(int msec, int mode) {
    seeking = true;
    if (isCasting()) {
      CastMediaController.seekTo(msec);
      return;
    }
    ScrubbingPreview preview = thumbnailPreview;
    // When a scrubbing preview is AVAILABLE, its pending frame time, if non-zero, replaces msec,
    // and the mode is forced to 1 (SEEKTO_IFRAME_ACCURATE).
    if (preview != null && preview.getState() == ScrubbingPreview.ScrubbingState.AVAILABLE) {
      int position = thumbnailPreview.consumePendingFrameTime();
      if (position != 0) {
        msec = position;
      }
      mode = 1;
    }
    SqNfMPGDFGDHDZARDDEOUA12300c(msec, mode);
  }

  public void setAudioStreamType(int streamtype) {
    audioStreamType = streamtype;
    SqNfMPGDFGDHDZARDDEOUA12300u(streamtype);
  }

  public void setCookie(String cookie) {
    this.cookie = cookie;
    if (cookie != null) {
      SqNfMPGDFGDHDZARDDEOUA12301k(cookie);
    }
  }

  public void setCustomMode(Map customMode) throws IllegalArgumentException, UnsupportedOperationException {
    // disableMaxPlayableHeight is reset to false on every call, so a map without
    // DisableMaxPlayableHeight brings the height cap back. Limits are recomputed only when the
    // flag actually changed. Integer values are expected for the numeric keys; another type throws
    // ClassCastException.
    boolean prevDisableMaxPlayableHeight = this.disableMaxPlayableHeight;
    this.disableMaxPlayableHeight = false;

    if (customMode != null) {
      for (String mode : (Set<String>) customMode.keySet()) {
        if (mode.equals("AdaptiveBitrateSensitivity")) {
          // 1 sends option (1, 0) and 2 sends (3, -1). Other values are ignored.
          int val = (Integer) customMode.get(mode);
          if (1 == val) {
            SqNfMPGDFGDHDZARDDEOUA12302j(1, 0);
          } else if (2 == val) {
            SqNfMPGDFGDHDZARDDEOUA12302j(3, -1);
          }
        } else if (mode.equals("LiveLatency")) {
          SqNfMPGDFGDHDZARDDEOUA12302j(4, (Integer) customMode.get(mode));
        } else if (mode.equals("ZeroLagAlternateSwicthDemo")) {
          SqNfMPGDFGDHDZARDDEOUA12302j(2, 0);
        } else if (mode.equals("APIModeForHLSLiveSeek")) {
          // 1 selects LIVESEEK_MODE_POSITION_VARIABLE, and any other value
          // LIVESEEK_MODE_POSITION_FIXED.
          setLiveSeekMode(1 == (Integer) customMode.get(mode) ? LiveSeekMode.LIVESEEK_MODE_POSITION_VARIABLE
              : LiveSeekMode.LIVESEEK_MODE_POSITION_FIXED);
        } else if (mode.equals("FaasOfflineMode")) {
          VOFragmentationManager.setOfflineMode(resolveOfflineAsset((String) customMode.get(mode)));
        } else if (mode.equals("ScrubbingMode")) {
          SqNfMPGDFGDHDZARDDEOUA12302k(mode, customMode.get(mode));
        } else if (mode.equals("CodecType")) {
          // Only 0 to 7 (CODECS_TYPE_DEFAULT to CODECS_TYPE_HW_MC_TU_TV) are stored, and other
          // values are ignored. It takes effect at the next prepareSession.
          int customCodecType = (Integer) customMode.get(mode);
          if (customCodecType >= CODECS_TYPE_DEFAULT && customCodecType <= CODECS_TYPE_HW_MC_TU_TV) {
            codecTypeOverride = customCodecType;
          }
        } else if (mode.equals("AlternativeMediaCodecTime")) {
          SqNfMPGDFGDHDZARDDEOUA12302k(mode, customMode.get(mode));
        } else if (mode.equals("DisableMaxPlayableHeight")) {
          if (1 == (Integer) customMode.get(mode)) {
            this.disableMaxPlayableHeight = true;
          } else {
            this.disableMaxPlayableHeight = false;
          }
        } else if (mode.equals("SmoothStreamingUpdateManifest")) {
          int val = (Integer) customMode.get(mode);
          if (1 == val) {
            SqNfMPGDFGDHDZARDDEOUA12302j(5, 1);
          } else if (0 == val) {
            SqNfMPGDFGDHDZARDDEOUA12302j(5, 0);
          }
        } else if (mode.equals("PreferredIPResolveType")) {
          SqNfMPGDFGDHDZARDDEOUA12302j(6, (Integer) customMode.get(mode));
        } else if (mode.equals("TemporaryRedirectAsPermanent")) {
          if (1 == (Integer) customMode.get(mode)) {
            SqNfMPGDFGDHDZARDDEOUA12302j(7, 1);
          } else {
            SqNfMPGDFGDHDZARDDEOUA12302j(7, 0);
          }
        } else if (mode.equals("DolbyAudio")) {
          // A value of 1 on a device with 6 or more channels becomes the best supported encoding:
          // E_AC3 gives 2, AC3 alone gives 1, neither gives 0. For example, {AC3, E_AC3} gives 2.
          // With fewer channels 1 becomes 0, and other values pass unchanged.
          int val = (Integer) customMode.get(mode);
          if (1 == val && systemInfo.audioChannels >= 6) { // Make sure best audio codec/layout is automatically selected
            val = 0;
            int i = 0;
            while (i < systemInfo.audioEncodings.length) {
              if (AudioFormat.ENCODING_AC3 == systemInfo.audioEncodings[i] && val <= 0) {
                val = 1;
              } else if (AudioFormat.ENCODING_E_AC3 == systemInfo.audioEncodings[i] && val < 2) {
                val = 2;
              }
              ++i;
            }
          } else if (1 == val) {
            val = 0;
          }
          SqNfMPGDFGDHDZARDDEOUA12302k(mode, new Integer(val));
        } else if (mode.equals("AdBanner")) {
          // Each call creates a new banner manager, replacing any earlier one.
          AdBannerParameters adBannerParameters = (AdBannerParameters) customMode.get(mode);
          adBannerManager = new VOAdBannerManager(adBannerParameters);
        } else {
          // Unknown keys go to native code with their value as given.
          SqNfMPGDFGDHDZARDDEOUA12302k(mode, customMode.get(mode));
        }
      }
    }
    if (prevDisableMaxPlayableHeight != this.disableMaxPlayableHeight) {
      applyBitrateLimits(appContext);
    }
  }

  public void setDataSource(String path) throws IOException, IllegalArgumentException {
    // Null and empty paths are rejected before anything is stored. dataSource is set before the
    // native call, so a native IOException still leaves it available for replay.
    if (path == null) {
      throw new IllegalArgumentException("Invalid file path or URL: cannot be null");
    }
    if (path.isEmpty()) {
      throw new IllegalArgumentException("Invalid file path or URL: must not be empty");
    }
    dataSource = path;
    SqNfMPGDFGDHDZARDDEOUA123003(path);
    if (castingController != null) {
      castingController.setUrl(path);
      throw null;
    }
  }

  public void setDebugLevel(Map debugLevels) throws IllegalArgumentException, UnsupportedOperationException {
    if (debugLevels != null) {
      // Module and level are sent by ordinal, so the order of DebugModule and DebugLevel constants
      // matters.
      for (DebugModule module : (Set<DebugModule>) debugLevels.keySet()) {
        SqNfMPGDFGDHDZARDDEOUA123035(module.ordinal(), ((DebugLevel) debugLevels.get(module)).ordinal());
      }
    }
  }

  public void setDebugOption(DebugOption option, Boolean value) throws IllegalArgumentException,
      UnsupportedOperationException {
    // SHOW_PLAYER_INFO is handled in Java only. true sets debugStartTime to now, so the next
    // bitrate event redraws the overlay, and false clears the overlay statistics and text. Other
    // options go to native code by ordinal, and FORCE_MIN_INFO also sets the logger.
    if (DebugOption.DBG_OPT_SHOW_PLAYER_INFO == option) {
      if (value) {
        debugStartTime = System.currentTimeMillis();
        return;
      }
      debugStartTime = 0L;
      codecTypeName = null;
      alternatesSelected = 0;
      alternatesCount = 0;
      alternateInfos = null;
      updateDebugOverlay(false);
      return;
    }

    if (DebugOption.DBG_OPT_FORCE_MIN_INFO == option) {
      VOLogger.setForceMinPriority(value);
    }

    SqNfMPGDFGDHDZARDDEOUA123036(option.ordinal(), value);
  }

  public void setHttpStreamingEventPlaylistEnabled(boolean enabled) throws UnsupportedOperationException {
    this.eventPlaylistEnabled = enabled;
    SqNfMPGDFGDHDZARDDEOUA123022(enabled);
  }

  public void setHttpStreamingMaximumBitrate(int maxBitrate) throws UnsupportedOperationException {
    this.maxBitrate = maxBitrate;
    // Example: typical 3000000 with a new max of 2000000 lowers typical to 2000000 and sends it
    // again. A negative max is stored but not sent.
    if (typicalBitrate > maxBitrate && maxBitrate >= 0 && typicalBitrate >= 0) {
      typicalBitrate = maxBitrate;
      SqNfMPGDFGDHDZARDDEOUA123019(typicalBitrate);
    }
    if (maxBitrate >= 0) {
      SqNfMPGDFGDHDZARDDEOUA12301b(maxBitrate);
    }
  }

  public void setHttpStreamingMinimumBitrate(int minBitrate) throws UnsupportedOperationException {
    this.minBitrate = minBitrate;
    // Example: typical 500000 with a new min of 800000 raises typical to 800000. A negative min is
    // stored but not sent.
    if (typicalBitrate < minBitrate && minBitrate >= 0 && typicalBitrate >= 0) {
      typicalBitrate = minBitrate;
      SqNfMPGDFGDHDZARDDEOUA123019(typicalBitrate);
    }
    if (minBitrate >= 0) {
      SqNfMPGDFGDHDZARDDEOUA12301a(minBitrate);
    }
  }

  public void setHttpStreamingTypicalBitrate(int bitrate) {
    this.typicalBitrate = bitrate;
    SqNfMPGDFGDHDZARDDEOUA123019(this.typicalBitrate);
  }

  public void setLooping(boolean looping) {
    this.looping = looping;
    SqNfMPGDFGDHDZARDDEOUA12300v(looping);
  }

  public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    bufferingListeners.add(listener);
  }

  public void setOnCompletionListener(OnCompletionListener listener) {
    completionListeners.add(listener);
  }

  public void setOnErrorListener(OnErrorListener listener) {
    errorListeners.add(listener);
  }

  public void setOnInfoListener(OnInfoListener listener) {
    infoListeners.add(listener);
  }

  public void setOnInformationListener(OnInformationListener listener) {
    informationListeners.add(listener);
  }

  public void setOnPreparedListener(OnPreparedListener listener) {
    preparedListeners.add(listener);
  }

  public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    seekCompleteListeners.add(listener);
  }

  public void setProxyParameters(String url, int port, ProxyType type, String user, String password) {
    // All values are stored for replay. Native code gets them only when a host is set.
    proxyHost = url;
    proxyPort = port;
    proxyType = type.ordinal();
    proxyUser = user;
    proxyPassword = password;
    if (url != null) {
      SqNfMPGDFGDHDZARDDEOUA12303z(proxyHost, proxyPort, proxyType, proxyUser, proxyPassword);
    }
  }

  public void setProxyPort(int port) {
    // Updates the stored field only. prepareAsync always resends the proxy parameters, so the
    // change reaches native code at the next preparation.
    this.proxyPort = port;
  }

  public void setProxyType(int type) {
    this.proxyType = type;
  }

  public void setProxyUrl(String url) {
    this.proxyHost = url;
  }

  public void setScreenOnWhilePlaying(boolean screenOn) {
    // Keep-screen-on is recomputed only when the request actually changes.
    if (this.keepScreenOn != screenOn) {
      this.keepScreenOn = screenOn;
      updateKeepScreenOn();
    }
  }

  public void setThumbnailUrl(String url, ScrubbingSpriteInfo info, ScrubbingConfiguration configuration) {
    ensureSdkVersion(appContext);
    if (mSDKScrubbingIsEnableStatic) {
      if (thumbnailPreview == null) {
        PlayerState state = playerState;
        // The preview is created once, and true is passed when the player is already PREPARED,
        // PLAYING, PAUSED, BUFFERING or STOPPED. Later calls only reconfigure the preview.
        thumbnailPreview = state != PlayerState.PREPARED && state != PlayerState.PLAYING
            && state != PlayerState.PAUSED && state != PlayerState.BUFFERING && state != PlayerState.STOPPED
            ? new ScrubbingPreview(this, configuration, false)
            : new ScrubbingPreview(this, configuration, true);
      }
      thumbnailPreview.configure(url, info);
    }
  }

  public void setUserAgent(String userAgent) {
    // A null user agent is stored but not sent to native code.
    this.userAgent = userAgent;
    if (userAgent != null) {
      SqNfMPGDFGDHDZARDDEOUA12301L(userAgent);
    }
    if (widevineAgent != null) {
      widevineAgent.setUserAgent(userAgent);
      throw null;
    }
  }

  public void setVideoView(VOSurfaceView view) {
    // A new Handler is created on the calling thread's looper, so setVideoView must be called on a
    // thread that has a Looper. Subtitle messages are handled there.
    timerHandler = new WeakEventForwarder(new WeakReference<>(this));
    setSurfaceView(view, 0);
    if (view == null) {
      updateFingerprint((VOFingerprintData) null);
    }
    if (adBannerManager != null) {
      adBannerManager.setVideoView(view);
    }
    // A layout refresh is queued after the view changes, and it takes effect only while
    // surfaceRefreshEnabled is set.
    scheduleSurfaceRefresh();
  }

  public void start() {
    // The wake flag is raised first, so the screen stays on if setScreenOnWhilePlaying asked for
    // it.
    setWakeLockEnabled(true);
    if (isCasting()) {
      castingController.open(0.0, (VOAudioTrack[]) SqNfMPGDFGDHDZARDDEOUA12301x(), castAudioLanguage,
          (VOSubtitleTrack[]) SqNfMPGDFGDHDZARDDEOUA12300eTracks(), castSubtitleLanguage, getDuration() == 0,
          getHttpStreamingSeekableRange());
      throw null;
    }
    SqNfMPGDFGDHDZARDDEOUA123009();
    if (playbackReport != null) {
      playbackReport.startSession();
    }
  }

  public void stop() {
    // Unlike reset, stop keeps listeners, the DRM agents and stored options. It tears down the
    // native stream and sets needsReopen so that prepareAsync replays everything.
    released = true;
    cancelPrefetch();

    if (eventHandler != null) {
      if (eventHandler.hasMessages(11001)) {
        playerState = PlayerState.CREATED;
      }
      if (eventHandler.hasMessages(11002)) {
        playerState = PlayerState.CREATED;
      }
      if (eventHandler.hasMessages(1)) {
        playerState = PlayerState.CREATED;
      }
      eventHandler.removeCallbacksAndMessages(null);
    }
    int i = 0;
    while (PlayerState.PREOPENING == playerState && i < 1000) {
      try {
        Thread.sleep(50L);
      } catch (InterruptedException e) {}
      i += 50;
    }

    clearSubtitles();

    released = false;

    // Counters are saved before native teardown so that release can still report them.
    lastSuccessBuffer = SqNfMPGDFGDHDZARDDEOUA12302m();
    lastFailBuffer = SqNfMPGDFGDHDZARDDEOUA12302n();
    setWakeLockEnabled(false); // ensure the screen won't stay on after having used a stream
    SqNfMPGDFGDHDZARDDEOUA12300t();
    cancelPrefetch();
    setSurfaceView((VOSurfaceView) null, 0);
    if (filesDirPath != null) {
      SqNfMPGDFGDHDZARDDEOUA12301m(filesDirPath);
    }
    if (quickPlayerLicensePath != null) {
      SqNfMPGDFGDHDZARDDEOUA12301n(quickPlayerLicensePath);
      SqNfMPGDFGDHDZARDDEOUA12302v(appContext, quickPlayerLicensePath, DrmAgent.useAndroidXDependency());
    }
    SqNfMPGDFGDHDZARDDEOUA12301q("lib" + VOLibraryLoader.getLibraryName() + ".so");
    SqNfMPGDFGDHDZARDDEOUA12301r(appContext.getPackageName());
    SqNfMPGDFGDHDZARDDEOUA12303b(retainFlag);
    needsReopen = true;
  }

  /**
   * Delivers an 11003 tick to every registered PlayerEventHandler about every 500 ms, timed by
   * Choreographer on a dedicated HandlerThread. Message 0 fetches the Choreographer for that
   * thread, 1 adds a reference and starts frame callbacks on the first one, and 2 drops one and
   * stops them on the last. Messages are handled in order, so 0 comes before any 1 or 2.
   */
  public static final class FrameTicker implements Handler.Callback, Choreographer.FrameCallback {
    public static CopyOnWriteArraySet callbacks;
    /**
     * Volatile because it is written on the ticker thread and read on the main thread in the 11003
     * handler.
     */
    public volatile long frameTimeNanos = 0L;
    public Choreographer choreographer = null;
    public int refCount = 0;
    public final HandlerThread handlerThread;
    public final Handler handler;

    static {
      new FrameTicker();
      callbacks = new CopyOnWriteArraySet<>();
    }

    public FrameTicker() {
      // Below API 16 there is no thread or handler, and unregister does nothing.
      if (16 <= VOUtils.SDK_INT) {
        handlerThread = new HandlerThread("ChoreographerOwner:Handler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        handler.sendEmptyMessage(0);
      } else {
        handler = null;
        handlerThread = null;
      }
    }

    public final void unregister(PlayerEventHandler eventHandler) {
      if (16 <= VOUtils.SDK_INT) {
        callbacks.remove(eventHandler);
        handler.sendEmptyMessage(2);
      }
    }

    @Override
    public final void doFrame(long timeNanos) {
      // Removing and reposting with a 500 ms delay turns the per-frame callback into a half-second
      // tick. frameTimeNanos keeps the frame time that the 11003 handler passes to setTimeRange.
      frameTimeNanos = timeNanos;
      Iterator iterator = callbacks.iterator();
      while (iterator.hasNext()) {
        Handler pHandler = (PlayerEventHandler) iterator.next();
        if (pHandler != null) {
          pHandler.sendMessage(pHandler.obtainMessage(11003));
        }
      }
      choreographer.removeFrameCallback(this);
      choreographer.postFrameCallbackDelayed(this, 500L);
    }

    @Override
    public final boolean handleMessage(Message msg) {
      // refCount is changed only on the ticker thread, so it needs no lock.
      switch (msg.what) {
        case 0:
          choreographer = Choreographer.getInstance();
          break;
        case 1:
          ++refCount;
          if (1 == refCount) {
            choreographer.postFrameCallback(this);
          }
          break;
        case 2:
          --refCount;
          if (0 == refCount) {
            choreographer.removeFrameCallback(this);
            frameTimeNanos = 0L;
          }
          break;
        default:
          return false;
      }
      return true;
    }
  }

  public static class AbrControls {
    public static final int ABR_CONTROLS_MAX_BUFFER_LEVEL_MAX = 300; // in s
    public static final int ABR_CONTROLS_MAX_BUFFER_LEVEL_MIN = 20; // in s
    /**
     * -1 means unset. The constants bound the value in seconds, from 20 to 300.
     */
    public int m_iMaxBufferValue = -1;
  }

  public static class AdBannerParameters {
    public boolean visibility = false;
    public boolean closable = false;
    public int duration = -1;
    public String requestURL = null;
    public OnAdBannerEventListener eventListener = null;

    /**
     * Clears the listener whatever listener is passed.
     */
    public void removeOnAdBannerEventListener(OnAdBannerEventListener eventListener) {
      this.eventListener = null;
    }

    public void setOnAdBannerEventListener(OnAdBannerEventListener eventListener) {
      this.eventListener = eventListener;
    }

    public interface OnAdBannerEventListener {
      void onAdBannerEvent(AdBannerEventType event, Object param1);
    }

    public enum AdBannerEventType {
      AD_BANNER_EVENT_CHANGED,
      AD_BANNER_EVENT_CLICKED,
      AD_BANNER_EVENT_REPORTED,
      AD_BANNER_EVENT_DIMENSIONS_CHANGED
    }
  }

  /**
   * Ordinals other than SHOW_PLAYER_INFO are sent to native code, so the constant order matters.
   */
  public enum DebugOption {
    DBG_OPT_FORCE_MIN_INFO, // force minimum information
    DBG_OPT_OUTPUT_TO_FILE, // output to file
    DBG_OPT_SHOW_PLAYER_INFO // show player information
  }

  /**
   * prepareSession indexes values() with the config-file level, so 0 to 5 map to these constants
   * in order.
   */
  public enum DebugLevel {
    DBG_LVL_NO, // none
    DBG_LVL_ERROR, // error
    DBG_LVL_WARNING, // warning
    DBG_LVL_INFO, // info
    DBG_LVL_ENTRY, // entry
    DBG_LVL_DEV // developer
  }

  /**
   * Ordinals identify modules to native code and in the config file, for example DBG_MODULE_DRM is
   * 16.
   */
  public enum DebugModule {
    DBG_MODULE_LVMC_AUDIO, // Audio
    DBG_MODULE_LVMC_JNI, // JNI
    DBG_MODULE_LVMC_VIDEO, // Video
    DBG_MODULE_NET_ENG, // Network engine
    DBG_MODULE_NET_ENG_AUCB, // Network engine auto configuration module
    DBG_MODULE_VIDEO_SINK, // Video Sink
    DBG_MODULE_VPS, // VPS library
    DBG_MODULE_VPS_API, // VPS API
    DBG_MODULE_VPS_SUB, // VPS subtitles
    DBG_MODULE_VPSIL, // VPS internal library
    DBG_MODULE_VPSIL_CB, // VPS callbacks handling
    DBG_MODULE_VPSIL_OTHERS, // VPS other modules
    DBG_MODULE_VPSIL_UTILS, // VPS utilities
    DBG_MODULE_VIDEO_DECODER, // Audio/Video decoder
    DBG_MODULE_VIDEO_PRESENTER, // Video presenter
    DBG_MODULE_VIDEO_RENDERER, // Video renderer
    DBG_MODULE_DRM, // DRM access control layer
    DBG_MODULE_LVVTB_VIDEO, // Video thumbnailer
    DBG_MODULE_AUDIO_PRESENTER, // Audio presenter (tempo, pitch, gain, audio renderer)
    DBG_MODULE_QPPROXY, // QPProxy (Caching, connecting, ...)
    DBG_MODULE_AUDIO_SERVICE, // Audio service
    DBG_MODULE_PLAYER_GENERIC, // Player generic modules (compatibility, benchmark, and others)
    DBG_MODULE_OFFLINE_VIEWING, // OFFLINE VIEWING module
    DBG_MODULE_SUBTITLE_DECODER, // Subtitle decoder
    DBG_MODULE_SSM, // SSM module
    DBG_MODULE_VAST, // VAST module
    DBG_MODULE_VMAP, // VMAP module
    DBG_MODULE_DRM_AGENT, // DRM agent module
    DBG_MODULE_PGDL_ENG,
    DBG_MODULE_HTTP_STACK,
    DBG_MODULE_M4TOOL_URI,
    DBG_MODULE_AUDIO_DECODER,
    DBG_MODULE_MSH,
    DBG_MODULE_VMX,
    DBG_MODULE_DEPACK,
    DBG_MODULE_DEMUX,
    DBG_MODULE_SUBTITLE_READER,
    DBG_MODULE_HTTPSTR_READER,
    DBG_MODULE_HSDM,
    DBG_MODULE_M4TOOL_CIRCBUF,
    DBG_MODULE_3GP_READER,
    DBG_MODULE_AUTHENTEC
  }

  public static class AdInformation {
    public int adId;
    public String mimeType;
    public String mediaUri;
    public int width;
    public int height;
    public int expandedWidth;
    public int expandedHeight;
    public boolean maintainAspectRatio;
    public boolean scalable;
    public boolean closable;

    public AdInformation(String mimeType, String mediaUri, int adId,
        int width, int height, int expandedWidth, int expandedHeight,
        boolean maintainAspectRatio, boolean scalable, boolean closable) {
      this.adId = adId;
      this.mimeType = mimeType;
      this.mediaUri = mediaUri;
      this.width = width;
      this.height = height;
      this.expandedWidth = expandedWidth;
      this.expandedHeight = expandedHeight;
      this.maintainAspectRatio = maintainAspectRatio;
      this.scalable = scalable;
      this.closable = closable;
    }
  }

  public static class AdRequestOptions {
    public boolean nonLinearClosable = false;
    public int nonLinearDurationOverride = -1;
    public boolean vmapAutoRefresh = false;
    public int vmapAutoRefreshPeriod = -1;
  }

  public static class ScrubbingConfiguration {
    public HashMap bandwidthThreshold; // allowed bandwidth threshold values
    public boolean isRedirectAsPermanent; // whether temporary redirection is handled as permanent
    public HashMap threadPriority; // threads used in scrubbing
  }

  public enum BandwidthThreshold {
    SCRUBBING_BANDWIDTH_LOW,
    SCRUBBING_BANDWIDTH_MEDIUM,
    SCRUBBING_BANDWIDTH_HIGH
  }

  public enum ThreadPriority {
    SCRUBBING_THREAD_LOW,
    SCRUBBING_THREAD_MEDIUM_LOW,
    SCRUBBING_THREAD_MEDIUM,
    SCRUBBING_THREAD_HIGH
  }

  public static class ScrubbingSpriteInfo {
    public int mInterval;
    public int mSpriteColums;
    public int mSpriteLines;
  }

  /**
   * setProxyParameters sends the ordinal to native code, and prepareAsync maps the stored int back
   * with values().
   */
  public enum ProxyType {
    PROXY_TYPE_NONE, PROXY_TYPE_HTTP, PROXY_TYPE_SOCKS_V4, PROXY_TYPE_SOCKS_V5, PROXY_TYPE_HTTPS
  }

  /**
   * Sent to native code by ordinal through setLiveSeekMode.
   */
  public enum LiveSeekMode {
    LIVESEEK_MODE_POSITION_VARIABLE, LIVESEEK_MODE_POSITION_FIXED
  }

  public interface OnInformationListener {
    boolean onInformation(VOPlayer mp, int what, int extra, Object obj);
  }

  public interface OnInfoListener {
    boolean onInfo(VOPlayer mp, int what, int extra);
  }

  public interface OnErrorListener {
    boolean onError(VOPlayer mp, int what, int extra);
  }

  public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(VOPlayer moPlayer, int width, int height);
  }

  public interface OnSeekCompleteListener {
    void onSeekComplete(VOPlayer mp);
  }

  public interface OnDownloadUpdateListener {
    void onDownloadUpdate(VOPlayer mp, int percent);
  }

  public interface OnBufferingUpdateListener {
    void onBufferingUpdate(VOPlayer mp, int percent);
  }

  public interface OnCompletionListener {
    void onCompletion(VOPlayer mp);
  }

  public interface OnPreparedListener {
    void onPrepared(VOPlayer mp);
  }

  /**
   * Main-looper dispatcher for what 100 errors, what 200 info, native playback events 1 to 6,
   * preparation steps 11001 and 11002, ticks 11003, refreshes 11004 and surface events 12000 to
   * 12002. mPlayer and VOPlayer.this refer to the same player.
   */
  public final class PlayerEventHandler extends Handler {
    public VOPlayer mPlayer;

    public PlayerEventHandler(VOPlayer mp, Looper looper, String name) {
      super(looper);
      mPlayer = mp;
    }

    @Override
    public final void handleMessage(Message msg) {
      // Messages arriving after native teardown (context 0) are ignored.
      if (getNativeContext(mPlayer) == 0L) {
        return; // player released
      }
      int what = msg.what;
      int i = 0;
      // Error: the state returns to CREATED and any thread waiting on preparedLock is woken before
      // listeners run.
      if (100 == what) {
        // Playback error
        setPlayerState(VOPlayer.this, PlayerState.CREATED);
        synchronized (getSyncLock(VOPlayer.this)) {
          getSyncLock(VOPlayer.this).notify();
        }
        reportTermination(VOPlayer.this, msg.arg1, msg.arg2);
        if (MEDIA_ERROR_DRM == msg.arg1 && MEDIA_ERROR_DRM_LICENSE_NOT_FOUND == msg.arg2
            && getDrmType(VOPlayer.this) == DrmAgent.EDrmType.DRM_TYPE_WIDEVINE) {
          getWidevineAgent(VOPlayer.this).onLicenseNotFound();
          throw null;
        }
        // handled keeps only the last error listener's return value, and completion listeners fire
        // only when that last listener returned false. The wake flag is cleared either way.
        boolean handled = false;
        if (getErrorListeners(VOPlayer.this) != null) {
          for (OnErrorListener listener : (CopyOnWriteArraySet<OnErrorListener>) getErrorListeners(VOPlayer.this)) {
            handled = listener.onError(mPlayer, msg.arg1, msg.arg2);
          }
        }
        if (getCompletionListeners(VOPlayer.this) != null && !handled) {
          for (OnCompletionListener listener
              : (CopyOnWriteArraySet<OnCompletionListener>) getCompletionListeners(VOPlayer.this)) {
            listener.onCompletion(mPlayer);
          }
        }
        notifyCompletionDone(VOPlayer.this);
        return;
      }
      if (200 == what) {
        // Playback information
        int extra = msg.arg2;
        // When decoding or new content starts, the codec type in use is read and the view's
        // surface mode is set to match.
        if (MEDIA_INFO_FIRST_FRAME_DISPLAYED == extra || MEDIA_INFO_PRIMARY_CONTENT_STARTED == extra
            || MEDIA_INFO_SECONDARY_CONTENT_STARTED == extra || MEDIA_INFO_VAST_ADVERTISEMENT == extra
            || MEDIA_INFO_VAST_NOT_ADVERTISEMENT == extra) {
          setSurfaceType(VOPlayer.this, VOPlayer.this.getCodecsType());
          applySurfaceMode(VOPlayer.this, getSurfaceType(VOPlayer.this));
        } else if (MEDIA_INFO_NEW_HEADER_AVAILABLE == msg.arg1) {
          // New-header events go only to information listeners that receive a non-null object, and
          // the generic forwarding below skips them.
          if (getInformationListeners(VOPlayer.this) != null) {
            for (OnInformationListener listener
                : (CopyOnWriteArraySet<OnInformationListener>) getInformationListeners(VOPlayer.this)) {
              Object obj = msg.obj;
              if (obj != null) {
                listener.onInformation(mPlayer, msg.arg1, msg.arg2, obj);
              }
            }
          }
        } else if (8005 == extra) {
          // This event only moves the state to PLAYING and is not forwarded to listeners.
          setPlayerState(VOPlayer.this, PlayerState.PLAYING);
          return;
        } else if (2004 == extra) {
          // New fingerprint available
          if (getSurfaceView(VOPlayer.this) != null) {
            // New fingerprint: a direct buffer of the native size is filled. The overlay is
            // updated only when native code accepts the data, and then duplicate 2004 messages are
            // dropped.
            int size = getBufferSize(VOPlayer.this);
            if (size > 0) {
              ByteBuffer buffer = ByteBuffer.allocateDirect(size);
              if (buffer != null) {
                getFingerprintData(VOPlayer.this).setBuffer(buffer, size);
                if (isSurfaceBound(VOPlayer.this, (Object) getFingerprintData(VOPlayer.this))) {
                  setFingerprintData(VOPlayer.this, getFingerprintData(VOPlayer.this));
                }
              }
            }
          }
          // Removing queued duplicates means that repeated fingerprint events cause only one
          // update.
          mPlayer.eventHandler.removeMessages(2004);
          return;
        } else if (2005 == extra) {
          // Fingerprint removed
          getFingerprintData(VOPlayer.this).setBuffer(null, 0);
          setFingerprintData(VOPlayer.this, (VOFingerprintData) null);
          mPlayer.eventHandler.removeMessages(2005);
          return;
        } else if (3003 == extra) {
          // Immediate DRM errors are switched on and a pending code is applied. Otherwise
          // DRM_TYPE_WIDEVINE on API 18 and above starts a BufferPrefetchThread, below 18 reports
          // MEDIA_ERROR_DRM_NOT_SUPPORTED, and any other DRM type reports
          // MEDIA_ERROR_DRM_INIT_PARAMS_NOT_SET.
          enableDeferredErrors(VOPlayer.this);
          if (getPendingErrorCode(VOPlayer.this) != 0) {
            applyErrorCode(VOPlayer.this, getPendingErrorCode(VOPlayer.this));
          } else if (getDrmType(VOPlayer.this) == DrmAgent.EDrmType.DRM_TYPE_WIDEVINE) {
            if (VOUtils.SDK_INT >= 18) {
              if (getPrefetchThread(VOPlayer.this) != null) {
                getWidevineAgent(VOPlayer.this).restartLicenseAcquisition();
                throw null;
              }
              setPrefetchThread(VOPlayer.this, new BufferPrefetchThread());
              getPrefetchThread(VOPlayer.this).start();
            } else {
              applyErrorCode(VOPlayer.this, MEDIA_ERROR_DRM_NOT_SUPPORTED);
            }
          } else {
            applyErrorCode(VOPlayer.this, MEDIA_ERROR_DRM_INIT_PARAMS_NOT_SET);
          }
        } else if (MEDIA_INFO_CURRENT_BITRATE == extra) {
          // The native call runs on every bitrate event. The overlay is redrawn at most every 500
          // ms while debugStartTime is positive.
          stopNativeTask(VOPlayer.this);
          if (0L < getDebugStartTime(VOPlayer.this) && getDebugStartTime(VOPlayer.this) <= System.currentTimeMillis()) {
            setDebugStartTime(VOPlayer.this, System.currentTimeMillis() + 500L);
            refreshDebugInfo(VOPlayer.this);
          }
        } else if (MEDIA_INFO_ALTERNATE_CHANGE == extra) {
          // Example: alternates at 500k, 1M and 2M with 1M current. markAlternatesReady sets 1 and
          // one lower alternate adds 1, so the overlay shows 2/3.
          if (0L < getDebugStartTime(VOPlayer.this)) {
            markAlternatesReady(VOPlayer.this);
            int newAltBitrate = VOPlayer.this.getHttpStreamingAlternateBitrate();
            for (; i < getAlternatesCount(VOPlayer.this); i++) {
              if (VOPlayer.this.alternateInfos[i].getBitrate() < newAltBitrate) {
                incrementAlternatesSelected(VOPlayer.this);
              }
            }
          }
        } else if (getSurfaceView(VOPlayer.this) != null && isSubtitlesEnabled(VOPlayer.this)
            && (MEDIA_INFO_SUBTITLE_BEGIN == msg.arg1 || MEDIA_INFO_SUBTITLE_END == msg.arg1)) {
          // The subtitle event is forwarded as what 0 with the same arg1 and arg2 to timerHandler,
          // which calls handleSubtitleMessage.
          Message sendTextMsg = Message.obtain(null, 0, MEDIA_INFO_SUBTITLE_BEGIN, msg.arg2);
          Message clearTextMsg = Message.obtain(null, 0, MEDIA_INFO_SUBTITLE_END, msg.arg2);
          getTimerHandler(VOPlayer.this).removeMessages(0, sendTextMsg);
          getTimerHandler(VOPlayer.this).removeMessages(0, clearTextMsg);
          sendTextMsg = Message.obtain(null, 0, msg.arg1, msg.arg2);
          getTimerHandler(VOPlayer.this).sendMessage(sendTextMsg);
        } else if (MEDIA_INFO_SCRUBBING_LEGACY_AVAILABLE == msg.arg2 && VOPlayer.this.thumbnailPreview == null) {
          // A legacy scrubbing event is rewritten so that listeners see MEDIA_INFO_SCRUBBING with
          // MEDIA_INFO_SCRUBBING_AVAILABLE when no thumbnail preview is configured.
          msg.arg1 = MEDIA_INFO_SCRUBBING;
          msg.arg2 = MEDIA_INFO_SCRUBBING_AVAILABLE;
        } else if (getSurfaceView(VOPlayer.this) != null) {
          // Non-linear ad begin and end reset the layout. A begin event shows the ad described by
          // msg.obj, and an end event hides it by adId.
          int adEvent = msg.arg2;
          if (MEDIA_INFO_VAST_NON_LINEAR_BEGIN == adEvent || MEDIA_INFO_VAST_NON_LINEAR_END == adEvent) {
            getSurfaceView(VOPlayer.this).resetLayout();
            if (MEDIA_INFO_VAST_NON_LINEAR_BEGIN == msg.arg2 && msg.obj != null) {
              getSurfaceView(VOPlayer.this).showNonLinearAd((AdInformation) msg.obj);
            }
            if (MEDIA_INFO_VAST_NON_LINEAR_END == msg.arg2) {
              Object obj = msg.obj;
              if (obj != null) {
                AdInformation information = (AdInformation) obj;
                getSurfaceView(VOPlayer.this).hideNonLinearAd(information.adId);
              }
            }
          }
        }
        if (getInfoListeners(VOPlayer.this) != null) {
          int infoExtra = msg.arg2;
          // Info 1010 and 1006 reach listeners as MEDIA_INFO_SEEKABLE_RANGE_CHANGED. 3003 and
          // new-header events are not forwarded here, and all other info goes to both listener
          // kinds.
          if (infoExtra != 1010 && infoExtra != 1006) {
            if (infoExtra != 3003 && msg.arg1 != MEDIA_INFO_NEW_HEADER_AVAILABLE) {
              for (OnInfoListener listener : (CopyOnWriteArraySet<OnInfoListener>) getInfoListeners(VOPlayer.this)) {
                listener.onInfo(mPlayer, msg.arg1, msg.arg2);
              }
              for (OnInformationListener listener
                  : (CopyOnWriteArraySet<OnInformationListener>) getInformationListeners(VOPlayer.this)) {
                listener.onInformation(mPlayer, msg.arg1, msg.arg2, null);
              }
            }
          } else {
            for (OnInfoListener listener : (CopyOnWriteArraySet<OnInfoListener>) getInfoListeners(VOPlayer.this)) {
              listener.onInfo(mPlayer, msg.arg1, MEDIA_INFO_SEEKABLE_RANGE_CHANGED);
            }
            for (OnInformationListener listener
                : (CopyOnWriteArraySet<OnInformationListener>) getInformationListeners(VOPlayer.this)) {
              listener.onInformation(mPlayer, msg.arg1, MEDIA_INFO_SEEKABLE_RANGE_CHANGED, null);
            }
          }
        }
        // The session report and view update run for every info message, after the listeners.
        handleInfo(VOPlayer.this, msg.arg1, msg.arg2);
        return;
      }
      switch (what) {
        case 0:
          return;
        // Prepared: the state and report are updated, the overlay alternate statistics are filled
        // when enabled, preparedLock waiters are woken, listeners are called, and then the view
        // gets its aspect ratio, display mode and frame size.
        case 1: {
          // Prepared
          setPlayerState(VOPlayer.this, PlayerState.PREPARED);
          updateSessionReport(VOPlayer.this);
          if (0L < getDebugStartTime(VOPlayer.this)) {
            VOPlayer.this.alternateInfos = VOPlayer.this.getAlternatesInfo();
            VOAlternateInfo[] infos = VOPlayer.this.alternateInfos;
            if (infos != null) {
              setAlternatesCount(VOPlayer.this, infos.length);
              markAlternatesReady(VOPlayer.this);
              int newAltBitrate = VOPlayer.this.getHttpStreamingAlternateBitrate();
              for (; i < getAlternatesCount(VOPlayer.this); i++) {
                if (VOPlayer.this.alternateInfos[i].getBitrate() < newAltBitrate) {
                  incrementAlternatesSelected(VOPlayer.this);
                }
              }
            }
          }
          synchronized (getSyncLock(VOPlayer.this)) {
            getSyncLock(VOPlayer.this).notify();
          }
          if (getCastingController(VOPlayer.this) != null) {
            getCastingController(VOPlayer.this).onPrepared();
            throw null;
          }
          if (getPreparedListeners(VOPlayer.this) != null) {
            for (OnPreparedListener listener
                : (CopyOnWriteArraySet<OnPreparedListener>) getPreparedListeners(VOPlayer.this)) {
              listener.onPrepared(mPlayer);
            }
          }
          if (getSurfaceView(VOPlayer.this) != null) {
            try {
              getSurfaceView(VOPlayer.this).setAspectRatio(VOPlayer.this.getPlaybackRate());
            } catch (IllegalArgumentException | NullPointerException e) {}
            getSurfaceView(VOPlayer.this).applyDisplayMode(getDisplayMode(VOPlayer.this),
                VOPlayer.this.getVideoWidth(), VOPlayer.this.getVideoHeight());
            refreshSurfaceSize(VOPlayer.this);
          }
          return;
        }
        // Playback completed: state STOPPED, report paused, listeners called, then the wake flag
        // is cleared.
        case 2: {
          // Playback completed
          setPlayerState(VOPlayer.this, PlayerState.STOPPED);
          pauseSessionReport(VOPlayer.this);
          if (getCompletionListeners(VOPlayer.this) != null) {
            for (OnCompletionListener listener
                : (CopyOnWriteArraySet<OnCompletionListener>) getCompletionListeners(VOPlayer.this)) {
              listener.onCompletion(mPlayer);
            }
          }
          notifyCompletionDone(VOPlayer.this);
          return;
        }
        // Buffering percent in arg1: it updates the report and seeking first, then goes to
        // listeners.
        case 3:
          handleBuffering(VOPlayer.this, msg.arg1);
          if (getBufferingListeners(VOPlayer.this) != null) {
            for (OnBufferingUpdateListener listener
                : (CopyOnWriteArraySet<OnBufferingUpdateListener>) getBufferingListeners(VOPlayer.this)) {
              listener.onBufferingUpdate(mPlayer, msg.arg1);
            }
          }
          return;
        // Seek complete: seeking is cleared only outside HTTP streaming sessions, before listeners
        // run.
        case 4:
          resetSeeking(VOPlayer.this);
          if (getSeekCompleteListeners(VOPlayer.this) != null) {
            for (OnSeekCompleteListener listener
                : (CopyOnWriteArraySet<OnSeekCompleteListener>) getSeekCompleteListeners(VOPlayer.this)) {
              listener.onSeekComplete(mPlayer);
            }
          }
          return;
        // New video size in arg1 and arg2: listeners are called first, then the view is resized.
        case 5:
          if (getVideoSizeListeners(VOPlayer.this) != null) {
            for (OnVideoSizeChangedListener listener
                : (CopyOnWriteArraySet<OnVideoSizeChangedListener>) getVideoSizeListeners(VOPlayer.this)) {
              listener.onVideoSizeChanged(mPlayer, msg.arg1, msg.arg2);
            }
          }
          if (getSurfaceView(VOPlayer.this) != null) {
            getSurfaceView(VOPlayer.this).setVideoSize(msg.arg1, msg.arg2);
          }
          return;
        case 6:
          if (getDownloadListeners(VOPlayer.this) != null) {
            for (OnDownloadUpdateListener listener
                : (CopyOnWriteArraySet<OnDownloadUpdateListener>) getDownloadListeners(VOPlayer.this)) {
              listener.onDownloadUpdate(mPlayer, msg.arg1);
            }
          }
          return;
        // Sent by PrepareThread after prepareSession succeeded. If the required target (the
        // TextureView when the view has one, otherwise the media SurfaceView) is not ready, a
        // PreopenThread waits and posts 11002. Otherwise playback opens now.
        case 11001:
          configureDrmAgent(VOPlayer.this);
          if (PlayerState.PREOPENING == getPlayerState(VOPlayer.this)) {
            boolean surfaceReady = true;
            if (16 <= Build.VERSION.SDK_INT && getSurfaceView(VOPlayer.this) != null) {
              TextureView tex = (TextureView) getSurfaceView(VOPlayer.this).getTextureView();
              if (!isTextureAvailable(VOPlayer.this) && tex != null || !isSurfaceAvailable(VOPlayer.this) && tex == null) {
                // Wait until surface is ready
                new PreopenThread().start();
                surfaceReady = false;
              }
            }
            if (surfaceReady) {
              openPlayback(VOPlayer.this);
            }
          }
          return;
        case 11002:
          openPlayback(VOPlayer.this);
          return;
        // Frame tick: nextPollTime and the last frame time are passed to native code.
        case 11003:
          setTimeRange(VOPlayer.this, getNextPollTime(VOPlayer.this), getFrameTicker(VOPlayer.this).frameTimeNanos);
          return;
        case 11004:
          refreshSurfaceSize(VOPlayer.this);
          return;
        // OpenGL view attach request: the view in msg.obj is attached in mode 1.
        case 12000: {
          Object obj = msg.obj;
          if (obj != null) {
            setSurfaceViewFor(mPlayer, (VOSurfaceView) obj, 1);
          }
          return;
        }
        case 12001:
          synchronized (getTextureLock(VOPlayer.this)) {
            getTextureLock(VOPlayer.this).notify();
          }
          return;
        // Surface event: native state is flushed first. If no thread is waiting the view is
        // reattached, otherwise waitForSurface is woken and its PreopenThread opens.
        case 12002:
          flushNativeState(VOPlayer.this);
          if (!isWaitingSurface(VOPlayer.this)) {
            setSurfaceViewFor(VOPlayer.this, getSurfaceView(VOPlayer.this), 0);
            return;
          }
          synchronized (getSurfaceLock(VOPlayer.this)) {
            getSurfaceLock(VOPlayer.this).notify();
          }
          return;
        default:
          return;
      }
    }
  }

  public enum EUniqueIdentifierType {
    VOPLAYER_ID,
    LEGACY_CSP_ID,
    LEGACY_QUICKPLAYER_ID,
    DEFAULT_ID
  }

  public enum VOMediaType {
    VOMediaTypeUnkwown,
    VOMediaTypeVideo,
    VOMediaTypeAudio
  }

  public enum DRMAgentVersion {
    UNKNOWN,
    VERSION_1,
    VERSION_2
  }

  public enum PlayerState {
    CREATED,
    PREOPENING,
    OPENING,
    PREPARED,
    PLAYING,
    PAUSED,
    BUFFERING,
    STOPPED,
    RELEASING
  }

  /**
   * Steps run in order with a cancellation check between each one. The two frame buffers are read
   * to the end and their bytes discarded. If the thread is still not cancelled, the Widevine agent
   * is asked to acquire a license.
   */
  public final class BufferPrefetchThread extends Thread {
    public boolean cancelled = false;

    /**
     * Synchronized so that the flag set by cancel on another thread is seen here.
     */
    public final synchronized boolean isCancelled() {
      return cancelled;
    }

    public final synchronized void cancel() {
      cancelled = true;
    }

    @Override
    public final void run() {
      if (isCancelled()) {
        return;
      }
      ByteBuffer data = getVideoFrameBuffer(VOPlayer.this);
      if (data != null) {
        data.get(new byte[data.remaining()]); // Dump buffer
      }
      if (isCancelled()) {
        return;
      }
      ByteBuffer altData = getVideoFrameBufferAlt(VOPlayer.this);
      if (altData != null) {
        altData.get(new byte[altData.remaining()]); // Dump alt buffer
      }
      if (!isCancelled()) {
        getWidevineAgent(VOPlayer.this).acquireLicense();
        throw null;
      }
    }
  }

  public final class PreopenThread extends Thread {
    @Override
    public final void run() {
      // Posts 11002 once the surface wait ends without a release. If the player was released or
      // has no handler, a lingering PREOPENING is dropped to CREATED.
      if (waitForSurface(VOPlayer.this)) {
        Handler handler = VOPlayer.this.eventHandler;
        if (handler != null) {
          Message msg = handler.obtainMessage(11002);
          VOPlayer.this.eventHandler.sendMessage(msg);
          return;
        }
      }
      if (PlayerState.PREOPENING == getPlayerState(VOPlayer.this)) {
        setPlayerState(VOPlayer.this, PlayerState.CREATED);
      }
    }
  }

  public final class WidevineCapabilities {
    public MediaDrm mediaDrm = null;

    public final String getWidevineDRMAgentCapabilities() {
      // The MediaDrm instance is created once and reused. An unsupported scheme, or an API level
      // below 18, gives "none".
      if (VOUtils.SDK_INT >= 18) {
        try {
          if (mediaDrm == null) {
            mediaDrm = new MediaDrm(getWidevineUuid());
          }
          return mediaDrm.getPropertyString("securityLevel");
        } catch (UnsupportedSchemeException e) {
          return "none";
        }
      }
      return "none";
    }
  }

  public final class PrepareThread extends Thread {
    @Override
    public final void run() {
      // After a successful prepareSession, 11001 continues on the main thread. If preparation was
      // abandoned, a lingering PREOPENING is dropped to CREATED.
      if (isPrepared(VOPlayer.this)) {
        Handler handler = VOPlayer.this.eventHandler;
        if (handler != null) {
          Message msg = handler.obtainMessage(11001);
          VOPlayer.this.eventHandler.sendMessage(msg);
          return;
        }
      }
      if (PlayerState.PREOPENING == getPlayerState(VOPlayer.this)) {
        setPlayerState(VOPlayer.this, PlayerState.CREATED);
      }
    }
  }

  /**
   * Holds the player only weakly, so subtitle messages still queued after the player is collected
   * are dropped.
   */
  public static final class WeakEventForwarder extends Handler {
    public WeakReference playerRef;

    public WeakEventForwarder(WeakReference ref) {
      playerRef = ref;
    }

    @Override
    public final void handleMessage(Message msg) {
      if (playerRef.get() != null) {
        handleSubtitleMessage((VOPlayer) playerRef.get(), msg);
      }
    }
  }
}
