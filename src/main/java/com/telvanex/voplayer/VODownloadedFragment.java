/*
 * Record of one downloaded fragment's URL, size, durations and bitrate, kept in public fields.
 */
package com.telvanex.voplayer;

public class VODownloadedFragment {
	
	public VODownloadedFragment(String url, int downloadSize, int downloadDuration, int fragmentDuration, int bitrate){
		mUrl = url;
		mDownloadSize = downloadSize;
		mDownloadDuration = downloadDuration;
		mFragmentDuration = fragmentDuration;
		mBitrate = bitrate;
	}
	
	/**
	 * Field initializers run before the constructor body, so these defaults never override the
	 * constructor's arguments.
	 */
	public String mUrl = null;
	public int mDownloadSize = 0;
	public int mDownloadDuration = 0;
	public int mFragmentDuration = 0;
	public int mBitrate = 0;
}
