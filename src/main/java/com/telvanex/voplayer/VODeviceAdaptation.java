/*
 * Picks a maximum bitrate for this device. getQualityLevel turns CPU frequency, core count, NEON
 * support and API level into a level from 0 to 7. getDeviceBitrate looks up per-device overrides
 * by device or model name. getRecommendedMaxBitrate tries the device tables first, then a 4K
 * default, then the per-level table, and finally the configured default.
 */
package com.telvanex.voplayer;

import android.content.Context;
import android.os.Build;

import java.util.Map;

public class VODeviceAdaptation {
	
	public final static double[] cpuScaleFactors = { 1, 1, 1.5, 1.8, 2.0, 2.3, 2.6, 2.8, 3.0 };
	public final static double[] bitrateThresholds = { 11, 14, 22, 26, 32, 48, 60 };
	
	public static int getQualityLevel() {
		
		int level = -1;
		int cpu_Mhz = VOPlatformAnalyzer.getCpuMaxFrequency();
		if (-1 == cpu_Mhz)
			cpu_Mhz = 800000;
		
		int cpu_Cores = VOPlatformAnalyzer.getCpuCoreCount();
		if (-1 == cpu_Cores)
			cpu_Cores = 1;
		
		boolean cpu_hasNeon = VOPlatformAnalyzer.isNeonCpu();

		double denominator = 100;
		double metric = 0;
		// Example: 1500000 from getCpuMaxFrequency with 4 cores gives 1500000 / 1000 / 100 * 1.8 =
		// 27; NEON raises that to 32.4, and API 14 or later adds 3.0 for 35.4, which first exceeds
		// a threshold at 32 (index 4), so the level is 5.
		metric = (double)cpu_Mhz / 1000.0 / denominator * (cpu_Cores <= 8 ? cpuScaleFactors[cpu_Cores] : cpuScaleFactors[8]);

		if (cpu_hasNeon) {
			metric *= 1.2;
		}
		int buildVersion = Build.VERSION.SDK_INT;
		
		double version = 0;
		if (buildVersion >= 14) {
			version = 3.0;
		}
		else {
			switch (buildVersion) {
			case 8:
				version = 1.0;
				break;

			case 9:
			case 10:
				version = 2.0;
				break;

			case 11:
			case 12:
				version = 2.1;
				break;

			case 13:
				version = 2.5;
				break;
				
			default:
				version = 0.0;
				break;
			}
		}

		metric = metric * 1.0 + version;
		
		for (int i = (bitrateThresholds.length - 1); i >= 0; --i ) {
			 if (metric > bitrateThresholds[i])
			 {
				 level = i + 1;
				 break;
			 }
		}
		
		// A metric at or below 11 exceeds no threshold and yields 0, so the result always lies
		// between 0 and 7.
		return  (level < 0) ? 0 : level;
	}
	
	/**
	 * Exact keys are tried before versioned ones, and device before model: with device alpha,
	 * devIndex ";" and SDK 30, the order is alpha, alpha;30, then the model name and the model
	 * name plus ;30. Returns -1 when none of them matches.
	 */
	public static int getDeviceBitrate(Map<String, Integer> deviceBitrates, String devIndex) {

		int recommendedBitrate = -1;		
		
		if (deviceBitrates.containsKey(Build.DEVICE)) {
			recommendedBitrate = deviceBitrates.get(Build.DEVICE);
		}
		else if (deviceBitrates.containsKey(Build.DEVICE + devIndex + Build.VERSION.SDK_INT)) {
			recommendedBitrate = deviceBitrates.get(Build.DEVICE + devIndex + Build.VERSION.SDK_INT);
		}
		else if (deviceBitrates.containsKey(Build.MODEL)) {
			recommendedBitrate = deviceBitrates.get(Build.MODEL);
		}
		else if (deviceBitrates.containsKey(Build.MODEL + devIndex + Build.VERSION.SDK_INT)) {
			recommendedBitrate = deviceBitrates.get(Build.MODEL + devIndex + Build.VERSION.SDK_INT);
		}
		else {
			return -1;
		}

		return recommendedBitrate;
	}
	
	public static int getRecommendedMaxBitrate(Context context, boolean bFourK) {
		int recommendedBitrate = -1;
	
		tag rs = new tag();
		tag.BitrateConfig config = rs.load(context);

		if (null == config) {		
			return -1;
		}

		int level = getQualityLevel();
		
		if (null != config)	{
			if (true == bFourK) {
				recommendedBitrate = getDeviceBitrate(config.getFourKDeviceBitrates(), ";");
			}
			else {
				recommendedBitrate = getDeviceBitrate(config.getHdDeviceBitrates(), ";");
			}
			
			// Zero or negative entries count as missing, so the generic device table is consulted
			// next.
			if (recommendedBitrate <= 0) {
				recommendedBitrate = getDeviceBitrate(config.getDeviceBitrates(), ";");
			}
			
			if (recommendedBitrate <= 0) {
				// A positive 4K default takes over when 4K is requested
				if (true == bFourK) {
					int fourKBitrate = config.getFourKMaxBitrate();
					if (fourKBitrate > 0) {
						recommendedBitrate = fourKBitrate;
					}
				}
				if (recommendedBitrate <= 0) {
					Map<Integer, Integer> map = config.getLevelBitrates();
					boolean hasAll = !map.isEmpty();
					// The level table is used only if its keys are exactly 0 to size-1; keys {0,
					// 2} give size 2 but lack 1, so such a table is skipped.
					for (int i = 0; i < map.size(); i++) {
						if (!map.containsKey(i)) {
							hasAll = false;
						}
					}
					
					if (hasAll) {
						if (level < 0) {
							recommendedBitrate = -2;
						}
						else {
							map = config.getLevelBitrates();
							// Levels beyond the table are clamped to its last key: with keys 0 to
							// 2 and level 5, key 2 is used.
							int iLev = (level >= map.size()) ? map.size() - 1 : level;
							recommendedBitrate = map.get(iLev);
						}
					}
				}
			}
		}
		// Any non-positive outcome falls back to the configured default maximum.
		return (recommendedBitrate <= 0) ? config.getDefaultMaxBitrate() : recommendedBitrate;
	}
}
