package com.telvanex.voplayer;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Device capability probes and micro-benchmarks used to pick codecs and bitrate caps.
 */
public final class VOPlatformAnalyzer {

    private static volatile int sBenchmarkSink;

    private VOPlatformAnalyzer() {
    }

    /**
     * @return true when the CPU has more than one core.
     */
    public static boolean isMultithreadDecodingSupported() {
        return getCpuCoreCount() > 1;
    }

    /**
     * Integer arithmetic benchmark.
     *
     * @return loop iterations per millisecond.
     */
    public static int doCPUBenchmark() {
        long start = System.nanoTime();
        int value = 1;
        for (int i = 0; i < 2000000; i++) {
            value = value * 31 + (i ^ value >>> 3);
        }
        long ms = Math.max(1L, (System.nanoTime() - start) / 1000000L);
        sBenchmarkSink = value;
        return (int) (2000000L / ms);
    }

    /**
     * Texture upload benchmark. It needs a GL context, which the analyzer does not own.
     *
     * @return 0: not measured.
     */
    public static int doGPUBenchmark() {
        return 0;
    }

    /**
     * Memory copy benchmark.
     *
     * @return copy speed in megabytes per second.
     */
    public static int doCopyBenchmark() {
        byte[] source = new byte[1 << 20];
        byte[] target = new byte[1 << 20];
        long start = System.nanoTime();
        for (int i = 0; i < 16; i++) {
            System.arraycopy(source, 0, target, 0, source.length);
        }
        long micros = Math.max(1L, (System.nanoTime() - start) / 1000L);
        return (int) (16L * 1000000L / micros);
    }

    /**
     * @param context application context.
     * @return name of the first H.264 decoder, or null.
     */
    public static String getCodecName(final Context context) {
        MediaCodecInfo info = findAvcDecoder();
        return info != null ? info.getName() : null;
    }

    /**
     * @param context application context.
     * @return first colour format of the H.264 decoder, or 0.
     */
    public static int getCodecColorFormat(final Context context) {
        try {
            MediaCodecInfo info = findAvcDecoder();
            int[] formats = info != null ? info.getCapabilitiesForType("video/avc").colorFormats : null;
            return formats != null && formats.length > 0 ? formats[0] : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * @return maximum frequency of the first core in kHz, or -1 when unknown.
     */
    public static int getCpuMaxFrequency() {
        String value = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try {
            return value != null ? Integer.parseInt(value.trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * @return number of cores.
     */
    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * @return true when the CPU has NEON (every 64-bit ARM CPU has it).
     */
    public static boolean isNeonCpu() {
        if (getLibraryArch().startsWith("arm64")) {
            return true;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("features") && (lower.contains("neon") || lower.contains("asimd"))) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * @return preferred ABI of the device, such as "arm64-v8a".
     */
    public static String getLibraryArch() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "unknown";
    }

    private static MediaCodecInfo findAvcDecoder() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    for (String type : info.getSupportedTypes()) {
                        if ("video/avc".equalsIgnoreCase(type)) {
                            return info;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static String readFirstLine(final String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
