/*
 * Plain record of device facts gathered elsewhere: codec choice and colour format, screen size,
 * CPU and GPU benchmark scores, HDMI audio capabilities, device and OS identifiers, and emulator
 * and TV flags. The constructor puts every field in a known "not yet detected" state. toString
 * renders all fields, apart from codecTypeForce, as newline-separated key=value text, with the
 * codec type as a name instead of a number.
 */
package com.telvanex.voplayer;

public class VOSystemInfo {
    /**
     * toString prints this field in hexadecimal, so 21 shows as 0x15.
     */
    public int codecColorFormat;
    public int androidVersion;
    public int screenWidth;
    public int screenHeight;
    public int cpuCount;
    public int cpuMaxFrequency;
    public int cpuScore;
    public int gpuTextureUpScore;                           // GPU texture upload benchmark
    public int cpuBenchmarkScore;
    public int copyBenchmarkScore;
    /**
     * Starts at -1. The retriever treats -1 as "not yet resolved" and fills it once a context is
     * available. toString turns the codes into names.
     */
    public int codecTypeException;
    /**
     * Also starts at -1, but toString leaves it out.
     */
    public int codecTypeForce;

    /**
     * Stays false unless the detected AVC decoder advertises adaptive playback.
     */
    public boolean codecAdaptivePlaybackSupported;
    public String codecName;
    public String secureCodecName;

    /**
     * Null until audio output detection runs. When HDMI audio is unplugged it holds a single
     * 16-bit PCM entry.
     */
    public int[] audioEncodings;
    /**
     * Zero until audio detection runs, then the HDMI maximum channel count, or 2 when HDMI audio
     * is not plugged.
     */
    public int   audioChannels;

    public String deviceModel;
    public String deviceManufacturer;
    public String deviceProduct;
    public String deviceBrand;
    public String deviceName;
    public String deviceBoard;

    public String devicePlatform;
    public boolean isEmulator;
    public boolean isTV;

    public String osArch;
    public String libArch;

    /**
     * Numeric fields start at 0, and strings and arrays start at null. The two codec type fields
     * start at -1 so that "unknown" can be told apart from a detected 0 ("Default").
     */
    public VOSystemInfo() {
        codecColorFormat = 0;
        androidVersion = 0;

        screenWidth = 0;
        screenHeight = 0;

        cpuCount = 0;
        cpuMaxFrequency = 0;
        cpuScore = 0;
        gpuTextureUpScore = 0;
        cpuBenchmarkScore = 0;
        copyBenchmarkScore = 0;

        codecTypeException = -1;   // -1 = unknown, 0 = Default, 1 = HW/MC_TU, 2 = HW/MC_NT, 3 = HW/SF_TU, 4 = HW/SF_NT, 5 = SW, 6 = AML, 7 = HW/MC_TU_TV
        codecTypeForce = -1;
        codecAdaptivePlaybackSupported = false;
        codecName = null;
        secureCodecName = null;

        audioEncodings = null;
        audioChannels = 0;

        deviceModel = null;
        deviceManufacturer = null;
        deviceProduct = null;
        deviceBrand = null;
        deviceName = null;
        deviceBoard = null;
        devicePlatform = null;
        isEmulator = false;
        isTV = false;

        osArch = null;
        libArch = null;
    }

    @Override
    public String toString() {
        // The switch has no default, so any code outside -1..7 leaves codecType null and prints as
        // "null".
        String codecType = null;
        switch (codecTypeException) {
            case -1:
                codecType = "Unknown";
                break;
            case 0:
                codecType = "Default";
                break;
            case 1:
                codecType = "HW/MC_TU";
                break;
            case 2:
                codecType = "HW/MC_NT";
                break;
            case 3:
                codecType = "HW/SF_TU";
                break;
            case 4:
                codecType = "HW/SF_NT";
                break;
            case 5:
                codecType = "SW";
                break;
            case 6:
                codecType = "AML";
                break;
            case 7:
                codecType = "HW/MC_TU_TV";
                break;
        }

        // Builds a space-separated list. For example, encodings {2, 5} give "[ 2 5 ]", and a null
        // or empty array gives "[ ]".
        StringBuilder audioEnc = new StringBuilder("[");
        if (audioEncodings != null) {
            for (int i = 0; i < audioEncodings.length; i ++) {
                audioEnc.append(" ").append(audioEncodings[i]);
            }
        }
        audioEnc.append(" ]");

        // One key=value pair per line with no trailing newline. Null strings print as "null".
        return new String(
         "codecColorFormat=0x" + Integer.toHexString(codecColorFormat) + "\n" +
         "codecName=" + codecName + "\n" +
         "secureCodecName=" + secureCodecName + "\n" +
         "codecTypeException=" + codecType + "\n" +
         "codecAdaptivePlaybackSupported=" + codecAdaptivePlaybackSupported + "\n" +
         "audioEncodings=" + audioEnc + "\n" +
         "audioChannels=" + audioChannels + "\n" +
         "androidVersion=" + androidVersion + "\n" +
         "screenWidth=" + screenWidth + "\n" +
         "screenHeight=" + screenHeight + "\n" +
         "cpuCount=" + cpuCount + "\n" +
         "cpuMaxFrequency=" + cpuMaxFrequency + "\n" +
         "cpuScore=" + cpuScore + "\n" +
         "gpuTextureUpScore=" + gpuTextureUpScore + "\n" +
         "cpuBenchmarkScore=" + cpuBenchmarkScore + "\n" +
         "copyBenchmarkScore=" + copyBenchmarkScore + "\n" +
         "deviceModel=" + deviceModel + "\n" +
         "deviceManufacturer=" + deviceManufacturer + "\n" +
         "deviceProduct=" + deviceProduct + "\n" +
         "deviceBrand=" + deviceBrand + "\n" +
         "deviceName=" + deviceName + "\n" +
         "deviceBoard=" + deviceBoard + "\n" +
         "devicePlatform=" + devicePlatform + "\n" +
         "isEmulator=" + isEmulator + "\n" +
         "isTV=" + isTV + "\n" +
         "osArch=" + osArch + "\n" +
         "libArch=" + libArch
        );
    }
}
