/*
 * Three constructor overloads chain down to the five-argument form, so highly_impaired and
 * isOriginalLanguage are accepted and dropped along the way.
 */
package com.telvanex.voplayer;

public class VOAudioTrack {
	public VOAudioTrack(String kind, String name, String lang, boolean is_default, boolean is_forced) {
		
	}

	public VOAudioTrack(String kind, String name, String lang, boolean is_default, boolean is_forced, boolean highly_impaired) {
		this(kind, name, lang, is_default, is_forced);
	}

	public VOAudioTrack(String kind, String name, String lang, boolean is_default, boolean is_forced, boolean highly_impaired, boolean isOriginalLanguage)	{
		this(kind, name, lang, is_default, is_forced, highly_impaired);

	}

}
