/*
 * Gathers device facts into a VOSystemInfo and keeps one filled instance in a static cache. The
 * first getSystemInfo call with a context builds it through fillSystemInfo. That method sets the
 * Build fields and the emulator, TV and ABI facts, then runs detectCodecs, detectScreenSize, the
 * platform name, the benchmarks and detectAudioOutput in that order. Later calls with a context
 * refresh the codec type, the codecs if still missing, and the audio output on the cached object.
 * The CPU benchmark is deferred to ensureCpuBenchmark, and the native methods receive the record
 * from getSystemInfo.
 */
package com.telvanex.voplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class VOSystemInfoRetriever {
    /**
     * Null until getSystemInfo runs with a non-null context. After that, callers share the same
     * object and its later in-place updates.
     */
    public static volatile VOSystemInfo systemInfo;
    /**
     * Set once cpuBenchmarkScore has been filled. It is read and written under the class lock in
     * ensureCpuBenchmark.
     */
    public static boolean benchmarkDone;

    /**
     * Returns false only when a cached record exists, its benchmark is still pending, and the
     * caller is on the main looper. It returns true when the benchmark is already done, has just
     * run on this thread, or when there is no cached record, in which case nothing runs.
     */
    public static synchronized boolean ensureCpuBenchmark() {
        if (systemInfo != null && !benchmarkDone) {
            // The benchmark is too long to run on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return false;
            }
            systemInfo.cpuBenchmarkScore = VOPlatformAnalyzer.doCPUBenchmark();
            benchmarkDone = true;
        }
        return true;
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties.get(String). Any
     * reflection failure is printed and gives null, which callers treat as "not available".
     */
    public static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            try {
                Method method = systemPropertiesClass.getDeclaredMethod("get",new Class<?>[] {String.class});
                try {
                    value = (String)method.invoke(null, key);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int countCpuCores() {
        // Pattern.matches must match the whole file name, so only cpu0 to cpu9 count. Entries such
        // as cpufreq, and two-digit names such as cpu10, are not counted.
        class CpuCoreFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                return (Pattern.matches("cpu[0-9]", pathname.getName()));
            }
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuCoreFilter());
            // If the directory cannot be listed, listFiles gives null and the resulting exception
            // is caught and returns 0. fillSystemInfo then falls back to availableProcessors.
            return files.length;
        } catch(Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the first decoder, never an encoder, whose supported types contain aMime by exact,
     * case-sensitive match. It returns null below API 16 or when none matches. detectAudioOutput
     * uses it to keep AC3 and E-AC3 only when a decoder exists.
     */
    public static MediaCodecInfo findCodecInfo(String aMime) {
        if (Build.VERSION.SDK_INT >= 16) {
            // API 21 and later use a MediaCodecList instance with ALL_CODECS. Older levels use the
            // static count and index calls. codecList stays null below 21 and is only dereferenced
            // under the same version check.
            MediaCodecList codecList = Build.VERSION.SDK_INT >= 21?new MediaCodecList(MediaCodecList.ALL_CODECS):null;
            int numCodecs = Build.VERSION.SDK_INT >= 21?codecList.getCodecInfos().length:MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = Build.VERSION.SDK_INT >= 21?codecList.getCodecInfos()[i]:MediaCodecList.getCodecInfoAt(i);

                if (codecInfo.isEncoder()) {
                    continue;
                }
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equals(aMime)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans decoders for video/avc and fills the colour format, codecName, the adaptive playback
     * flag and secureCodecName, stopping once both names are set. The x86 fallback below
     * dereferences osArch, so osArch must be set first, as fillSystemInfo does. Any exception is
     * swallowed, leaving whatever fields were already set.
     */
    public static void detectCodecs(Context aContext, VOSystemInfo aSystemInfoCache) {
        try {
            // Reset so that the first AVC decoder seen chooses the colour format, through the
            // check at the next step.
            aSystemInfoCache.codecColorFormat = 0;
            if (Build.VERSION.SDK_INT >= 16) {
                MediaCodecList codecList = Build.VERSION.SDK_INT >= 21?new MediaCodecList(MediaCodecList.ALL_CODECS):null;
                int numCodecs = Build.VERSION.SDK_INT >= 21?codecList.getCodecInfos().length:MediaCodecList.getCodecCount();
                for (int i = 0; i < numCodecs; i++) {
                    MediaCodecInfo codecInfo = Build.VERSION.SDK_INT >= 21?codecList.getCodecInfos()[i]:MediaCodecList.getCodecInfoAt(i);

                    if (codecInfo.isEncoder()) {
                        continue;
                    }
                    String[] types = codecInfo.getSupportedTypes();

                    for (int j = 0; j < types.length; j++) {
                        if (types[j].equalsIgnoreCase("video/avc")) {
                            try {
                                if (aSystemInfoCache.codecColorFormat == 0) {
                                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");

                                    // Starts from the first listed format, then walks the list. It
                                    // continues past the three listed constants (the last two only
                                    // on API 19 and later) and stops at the first other value. For
                                    // example, [2135033992, 21] gives 21, [19, 21] gives 19, and
                                    // [2135033992] alone gives 2135033992.
                                    aSystemInfoCache.codecColorFormat = capabilities.colorFormats[0];
                                    for (int k = 0; k < capabilities.colorFormats.length; k ++) {
                                        if ((2135033992 == capabilities.colorFormats[k]) ||
                                            (2141391875 == capabilities.colorFormats[k] && 19 <= Build.VERSION.SDK_INT) ||
                                            (2141391876 == capabilities.colorFormats[k] && 19 <= Build.VERSION.SDK_INT)) {
                                                aSystemInfoCache.codecColorFormat = capabilities.colorFormats[k];
                                                continue;
                                            }
                                        else {
                                            aSystemInfoCache.codecColorFormat = capabilities.colorFormats[k];
                                            break;
                                        }
                                    }
                                }
                            } catch(Exception ex) {
                            }

                            // Only the first AVC decoder found sets codecName, and the adaptive
                            // playback flag is read from that same decoder.
                            if (aSystemInfoCache.codecName == null) {
                                aSystemInfoCache.codecName = codecInfo.getName();
                                if (19 <= Build.VERSION.SDK_INT) {
                                    aSystemInfoCache.codecAdaptivePlaybackSupported = codecInfo.getCapabilitiesForType(types[j]).isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback);
                                    // Adaptive playback is disabled for these decoders and devices before API 24
                                    if (aSystemInfoCache.codecName != null &&
                                        Build.VERSION.SDK_INT < 24 &&
                                        ("OMX.Nvidia.h264.decode".equals(aSystemInfoCache.codecName) || "OMX.Nvidia.h264.decode.secure".equals(aSystemInfoCache.codecName)) &&
                                        ("flounder".equals(Build.DEVICE) || "flounder_lte".equals(Build.DEVICE) || "grouper".equals(Build.DEVICE) || "tilapia".equals(Build.DEVICE))) {
                                            aSystemInfoCache.codecAdaptivePlaybackSupported = false;
                                    }
                                } else {
                                    aSystemInfoCache.codecAdaptivePlaybackSupported = false;
                                }
                            }
                            if (aSystemInfoCache.secureCodecName == null) {
                                // The ABI property is read again for each AVC match until a secure
                                // name is set. On ABIs other than x86, the secure name is the
                                // first AVC decoder advertising secure playback on API 19 and
                                // later.
                                String cpuName = getSystemProperty("ro.product.cpu.abi");
                                if (cpuName != null && (cpuName.contentEquals("i686") || cpuName.contentEquals("x86_64") || cpuName.contentEquals("x86"))) {
                                    // On x86 the regular decoder is also used as secure decoder
                                    aSystemInfoCache.secureCodecName = aSystemInfoCache.codecName;
                                } else if ((19 <= Build.VERSION.SDK_INT) && codecInfo.getCapabilitiesForType(types[j]).isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)) {
                                    aSystemInfoCache.secureCodecName = codecInfo.getName();
                                }
                            }
                            if (aSystemInfoCache.codecName != null && aSystemInfoCache.secureCodecName != null) {
                                // This break ends the type loop. The matching check below ends the
                                // decoder loop, so the scan stops at the first decoder that
                                // completes both names.
                                break;
                            }
                        }
                    }
                    if (aSystemInfoCache.codecName != null && aSystemInfoCache.secureCodecName != null) {
                        break;
                    }
                }
                // When no decoder advertised secure playback, x86 reuses codecName and other ABIs
                // append ".secure". For example, "OMX.a.avc" becomes "OMX.a.avc.secure".
                if (aSystemInfoCache.secureCodecName == null) {
                    if (aSystemInfoCache.osArch.contentEquals("i686") || aSystemInfoCache.osArch.contentEquals("x86_64") || aSystemInfoCache.osArch.contentEquals("x86")) {
                        // On x86 the regular decoder is also used as secure decoder
                        aSystemInfoCache.secureCodecName = aSystemInfoCache.codecName;
                    } else {
                        aSystemInfoCache.secureCodecName = aSystemInfoCache.codecName + ".secure";
                    }
                }
            }
            // Runs when the scan found no AVC decoder, including below API 16. It needs a context,
            // and it overwrites both names and the colour format from the analyzer.
            if (aSystemInfoCache.codecName == null && aContext != null) {
                aSystemInfoCache.codecName = VOPlatformAnalyzer.getCodecName(aContext);
                aSystemInfoCache.secureCodecName = aSystemInfoCache.codecName;
                aSystemInfoCache.codecColorFormat = VOPlatformAnalyzer.getCodecColorFormat(aContext);
            }
        } catch(Exception ex) {
        }
    }

    /**
     * Stores the physical pixel size of the default display. API 23 and later read Display.Mode
     * through reflection, API 17 to 22 use getRealMetrics, and older levels use the hidden raw
     * getters. TV devices can take a larger size from system properties, so isTV must be set
     * first. Any exception ends detection with the values set so far.
     */
    public static void detectScreenSize(Context aContext, VOSystemInfo aSystemInfoCache) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowMgt = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= 17) {
                Display display = windowMgt.getDefaultDisplay();
                if (Build.VERSION.SDK_INT >= 23) {
                    Method mGetMode = display.getClass().getMethod("getMode");
                    Object mode = mGetMode.invoke(display);
                    Class<?> cModeInfo = Class.forName("android.view.Display$Mode");
                    Method mGetModePhysicalWidth = cModeInfo.getMethod("getPhysicalWidth");
                    Method mGetModePhysicalHeight = cModeInfo.getMethod("getPhysicalHeight");
                    aSystemInfoCache.screenWidth = (Integer)mGetModePhysicalWidth.invoke(mode);
                    aSystemInfoCache.screenHeight = (Integer)mGetModePhysicalHeight.invoke(mode);
                }
                else {
                    display.getRealMetrics(metrics);
                    aSystemInfoCache.screenWidth = metrics.widthPixels;
                    aSystemInfoCache.screenHeight = metrics.heightPixels;
                }
                if (aSystemInfoCache.isTV) {
                    // Use a larger display size from system properties if available
                    String[] values = { getSystemProperty("vendor.display-size"), getSystemProperty("sys.display-size") };
                    // The vendor property is tried first. The sys property replaces it only if it
                    // is larger again.
                    for (int j = 0; j < values.length; j++) {
                        String dispSize = values[j];
                        if (dispSize != null && !dispSize.isEmpty()) {
                            // For example, "3840x2160" gives a width of 3840 and a height of 2160.
                            // A non-numeric part throws NumberFormatException into the outer
                            // catch. That skips the model override and the orientation swap.
                            String wh[] = dispSize.split("x");
                            if (wh.length >= 2) {
                                int nWidth = Integer.parseInt(wh[0]);
                                int nHeight = Integer.parseInt(wh[1]);
                                // Both dimensions must be strictly larger. From 1920x1080, a value
                                // of "3840x2160" is taken, but "1920x2160" is not.
                                if (nHeight > aSystemInfoCache.screenHeight && nWidth > aSystemInfoCache.screenWidth) {
                                    aSystemInfoCache.screenWidth = nWidth;
                                    aSystemInfoCache.screenHeight = nHeight;
                                }
                            }
                        }
                    }
                }

                // These models are forced to a 4K resolution
                if (Build.MODEL.equals("kunlun") || Build.MODEL.equals("SEI-S905X2") || Build.MODEL.equals("globe")) {
                    aSystemInfoCache.screenWidth = 3840;
                    aSystemInfoCache.screenHeight = 2160;
                }

            } else {
                try {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    aSystemInfoCache.screenWidth = (Integer) mGetRawW.invoke(windowMgt.getDefaultDisplay());
                    aSystemInfoCache.screenHeight = (Integer) mGetRawH.invoke(windowMgt.getDefaultDisplay());
                } catch (Exception e) {
                    // This path stores heightPixels as the width and widthPixels as the height.
                    // The swap below orders the pair either way.
                    windowMgt.getDefaultDisplay().getMetrics(metrics);
                    aSystemInfoCache.screenWidth = metrics.heightPixels;
                    aSystemInfoCache.screenHeight = metrics.widthPixels;
                }
            }

            /* always make screenHeight < screenWidth if needed */
            if (aSystemInfoCache.screenHeight > aSystemInfoCache.screenWidth) {
                int tmp = aSystemInfoCache.screenHeight;
                aSystemInfoCache.screenHeight = aSystemInfoCache.screenWidth;
                aSystemInfoCache.screenWidth = tmp;
            }
        } catch (Exception ex) {
        }
    }

    public static void detectAudioOutput(Context aContext, VOSystemInfo aSystemInfoCache) {
        try {
            // Registering a null receiver returns the last sticky HDMI audio plug intent without
            // subscribing to updates, or null if none was sent.
            Intent audioStatus = aContext.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
            if (audioStatus != null && audioStatus.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) != 0) {
                // When plugged in, the channel count defaults to 2 if the extra is missing.
                // Encodings are filtered: 16-bit PCM is always kept, AC3 and E-AC3 are kept only
                // when a matching decoder exists, and others are dropped. If the intent carries no
                // encodings, the result is an empty array.
                aSystemInfoCache.audioChannels = audioStatus.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2);
                int[] encodings = audioStatus.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
                ArrayList<Integer> audioEncodings = new ArrayList<Integer>();
                if (encodings != null) {
                    for (int i = 0; i < encodings.length; i++) {
                        switch (encodings[i]) {
                            case AudioFormat.ENCODING_PCM_16BIT:
                                audioEncodings.add(encodings[i]);
                                break;
                            case AudioFormat.ENCODING_AC3:
                                if (findCodecInfo("audio/ac3") != null) {
                                    audioEncodings.add(encodings[i]);
                                }
                                break;
                            case 6:/*AudioFormat.ENCODING_E_AC3*/
                                if (findCodecInfo("audio/eac3") != null) {
                                    audioEncodings.add(encodings[i]);
                                }
                                break;
                        }
                    }
                }
                // The copy keeps the intent's order and any repeated values.
                aSystemInfoCache.audioEncodings = new int[audioEncodings.size()];
                for (int i = 0; i < audioEncodings.size(); i++) {
                    aSystemInfoCache.audioEncodings[i] = audioEncodings.get(i);
                }
            }
            else {
                // When unplugged, or when no sticky intent exists, stereo 16-bit PCM is assumed.
                aSystemInfoCache.audioChannels = 2;
                aSystemInfoCache.audioEncodings = new int[1];
                aSystemInfoCache.audioEncodings[0] = AudioFormat.ENCODING_PCM_16BIT;
            }
        } catch (Exception e) {
        }
    }

    public static void fillSystemInfo(Context aContext, VOSystemInfo aSystemInfoCache) {
        VOPlayer.getDRMAgentVersion();

        aSystemInfoCache.androidVersion = Build.VERSION.SDK_INT;

        // Device properties
        aSystemInfoCache.deviceModel = Build.MODEL;
        aSystemInfoCache.deviceManufacturer = Build.MANUFACTURER;
        aSystemInfoCache.deviceProduct = Build.PRODUCT;
        aSystemInfoCache.deviceBrand = Build.BRAND;
        aSystemInfoCache.deviceName = Build.DEVICE;
        aSystemInfoCache.deviceBoard = Build.BOARD;
        // True if any of these Build identifier checks match.
        aSystemInfoCache.isEmulator =
            Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk".equals(Build.PRODUCT);

        /* Check if we are inside an Android TV device */
        if (Build.MODEL.startsWith("SS6B3AB_ME0")) {
            aSystemInfoCache.isTV = true;
        } else {
            boolean isTV = false;
            if (null != aContext) {
                PackageManager packageManager = aContext.getPackageManager();
                if (packageManager != null
                        && !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                        && !packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) /* And also check "not a phone" */
                        && !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) /* And no camera */) {
                    isTV = true;
                }
            }
            aSystemInfoCache.isTV = isTV;
        }

        // OS properties
        aSystemInfoCache.osArch = getSystemProperty("ro.product.cpu.abi");
        if (aSystemInfoCache.osArch == null) {
            aSystemInfoCache.osArch = Build.CPU_ABI;
            boolean bContains = Build.CPU_ABI.contains("arm");
            if (!Build.CPU_ABI2.equalsIgnoreCase("unknown") && !Build.CPU_ABI2.contains("arm")) {
                bContains = false;
            }
            if (!bContains) {
                aSystemInfoCache.osArch = new String("x86");
            }
        }

        // Order matters here: detectCodecs needs osArch, and detectScreenSize needs isTV, both set
        // above.
        detectCodecs(aContext, aSystemInfoCache);
        detectScreenSize(aContext, aSystemInfoCache);

        /* platform name from the vendor properties */
        aSystemInfoCache.devicePlatform = getSystemProperty("ro.mediatek.platform");

        // Each next property is tried while the value is null or at most one character long. Only
        // a final null becomes "unknown", and the hardware name is then appended. For example,
        // "board1" with hardware "hw1" gives "board1_hw1".
        if (aSystemInfoCache.devicePlatform == null || aSystemInfoCache.devicePlatform.length() <= 1) {
            aSystemInfoCache.devicePlatform = getSystemProperty("ro.chipname");
        }
        if (aSystemInfoCache.devicePlatform == null || aSystemInfoCache.devicePlatform.length() <= 1) {
            aSystemInfoCache.devicePlatform = getSystemProperty("ro.board.platform");
        }
        if (aSystemInfoCache.devicePlatform == null) {
            aSystemInfoCache.devicePlatform = new String("unknown");
        }

        /* and append the hardware name */
        aSystemInfoCache.devicePlatform = aSystemInfoCache.devicePlatform + "_" + (Build.HARDWARE != null ? Build.HARDWARE : "unknown");

        // An exception here skips the remaining steps of the block. For example, if the GPU
        // benchmark throws, copyBenchmarkScore stays 0 and libArch stays null.
        try {
            aSystemInfoCache.cpuMaxFrequency = VOPlatformAnalyzer.getCpuMaxFrequency();
            aSystemInfoCache.cpuCount = countCpuCores();
            // countCpuCores returns 0 when the sysfs listing fails or matches nothing.
            if (aSystemInfoCache.cpuCount == 0) {
                aSystemInfoCache.cpuCount = Runtime.getRuntime().availableProcessors();
            }
            aSystemInfoCache.gpuTextureUpScore = VOPlatformAnalyzer.doGPUBenchmark();
            aSystemInfoCache.copyBenchmarkScore = VOPlatformAnalyzer.doCopyBenchmark();
            aSystemInfoCache.libArch = VOPlatformAnalyzer.getLibraryArch();
        }
        catch (Exception ex) {
        }

        // This lies outside the try above, so its result is stored even when a benchmark fails.
        aSystemInfoCache.cpuScore = VODeviceAdaptation.getQualityLevel();

        detectAudioOutput(aContext, aSystemInfoCache);
    }

    /**
     * Passes the record from getSystemInfo to native code. With a null context, that is a fresh,
     * uncached record.
     */
    public static int getCodecsType(Context aContext) {
        return nativeSI_GetCodecsType(getSystemInfo(aContext));
    }

    public static boolean isAmlogicDecoderEnabled(Context aContext) {
        return nativeSI_IsAmlogicDecoderEnabled(getSystemInfo(aContext));
    }

    /**
     * Returns the cached record, refreshing it when a context is given: it resolves a
     * still-unknown codec type, retries codec detection if no name was found, and re-reads the
     * HDMI audio state on every call.
     */
    public static VOSystemInfo getSystemInfo(Context aContext) {
        if (systemInfo != null) {
            if (aContext != null) {
                if (-1 == systemInfo.codecTypeException) {
                    systemInfo.codecTypeException = VOFragmentationManager.getCodecTypeException(aContext, false);
                }
                if (systemInfo.codecName == null) {
                    detectCodecs(aContext, systemInfo);
                }

                detectAudioOutput(aContext, systemInfo);
            }
            return systemInfo;
        }

        // A null context leaves codecTypeException at -1. The context-based steps in the detectors
        // fail inside their catches, leaving the screen at 0x0 and the audio fields at their
        // defaults.
        if (aContext == null) {
            // Without a context the result is not cached
            VOSystemInfo info = new VOSystemInfo();
            fillSystemInfo(null, info);
            return info;
        }
        VOSystemInfo info = new VOSystemInfo();
        fillSystemInfo(aContext, info);
        // The codec type is set before the record is published to the cache, so other callers only
        // see a filled record.
        info.codecTypeException = VOFragmentationManager.getCodecTypeException(aContext, false);
        systemInfo = info;
        return info;
    }

    /**
     * Native helpers that take the record as a plain Object. The native side reads its fields.
     */
    public static native int nativeSI_GetCodecsType(Object jSystemInfoObj);
    public static native boolean nativeSI_IsAmlogicDecoderEnabled(Object jSystemInfoObj);
}
