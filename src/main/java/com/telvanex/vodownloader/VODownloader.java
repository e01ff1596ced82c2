/*
 * Java side of a native downloading library, where every method except postEventFromNative and
 * finalize is native. The static initializer loads the library and makes one native setup call,
 * but only if the load succeeded. Native code delivers events through postEventFromNative, which
 * turns each one into a Message on the downloader's handler. The constants give info and error
 * codes in two separate ranges, and the nested classes are plain holders that native methods
 * return in arrays.
 */
package com.telvanex.vodownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telvanex.common.VOLibraryLoader;

import java.lang.ref.WeakReference;

public class VODownloader {

	/**
	 * Info codes run from 100 to 111 with no gaps; the error codes below begin at 200, so the two
	 * ranges never overlap.
	 */
	public static final int DOWNLOADER_INFO_UNKNOWN = 100;
	public static final int DOWNLOADER_INFO_NETWORK_DOWN = 101;
	public static final int DOWNLOADER_INFO_NETWORK_BACK = 102;
	public static final int DOWNLOADER_INFO_DOWNLOAD_PROGRESS = 103;
	public static final int DOWNLOADER_INFO_DOWNLOAD_COMPLETED = 104;
	public static final int DOWNLOADER_INFO_LOWSPACE = 105;
	public static final int DOWNLOADER_INFO_DOWNLOAD_SPEED = 106;
	public static final int DOWNLOADER_INFO_OFFLINE_NOT_ALLOWED = 107;
	public static final int DOWNLOADER_INFO_OFFLINE_KEYS_RENEWAL_STARTED = 108;
	public static final int DOWNLOADER_INFO_OFFLINE_KEYS_RENEWAL_COMPLETED = 109;
	public static final int DOWNLOADER_INFO_OFFLINE_KEYS_RENEWAL_INTERRUPTED = 110;
	public static final int DOWNLOADER_INFO_FRAGMENT_SKIPPED = 111;
	
	public static final int DOWNLOADER_ERROR_UNKNOWN = 200;
	public static final int DOWNLOADER_ERROR_NETWORK_BROKEN = 201;
	public static final int DOWNLOADER_ERROR_NOMORESPACE = 202;
	public static final int DOWNLOADER_ERROR_VERSION_UNSUPPORTED = 203;
	public static final int DOWNLOADER_ERROR_LIVE_UNSUPPORTED = 204;
	public static final int DOWNLOADER_ERROR_BAD_URL = 205;
	public static final int DOWNLOADER_ERROR_CACHEALLOWFLAG_NO = 206;
	public static final int DOWNLOADER_ERROR_OFFLINE_NOT_ALLOWED = 212;

	/**
	 * Plain holder with public fields and no constructor logic; instances arrive in the array
	 * returned by SqNfDlDGDFGDHDZARDDEOUA123011, and callers read the fields directly.
	 */
	public static final class SubtitleTrackInfo {
	    public String name; // Track name
	    public String language; // Track language
	    public boolean isDefault; // Is default track
	    public boolean isForce;
	    public int downloadedDuration;
	}

	/**
	 * Same kind of holder, used for the array returned by SqNfDlDGDFGDHDZARDDEOUA12300z.
	 */
	public static final class AudioTrackInfo {
	    public String name; // Track name
	    public String language; // Track language
	    public boolean isDefault; // Is default track
	    public int downloadedDuration;
	}

	/**
	 * Declares no fields; arrays of it come back from the static SqNfDlDGDFGDHDZARDDEOUA123002.
	 */
	public static final class SourceInfo {
	}

	public final class MessageHandler extends Handler {
	}

	// Native entry points; their names are bound by the native library.
	public static native String[] JarSoAlignedSqNfDl1080703(String streamName);
	public static native SourceInfo[] SqNfDlDGDFGDHDZARDDEOUA123002(String initUrl, String path);
	public static final native void SqNfDlDGDFGDHDZARDDEOUA123003();
	private native void SqNfDlDGDFGDHDZARDDEOUA1230032();
	/**
	 * IllegalStateException and the other exceptions in these throws clauses are unchecked, so
	 * callers are not forced to catch them; the clauses only record what the native side may
	 * raise.
	 */
	private final native void SqNfDlDGDFGDHDZARDDEOUA123004(Object fileDescriptor, String location, String userAgent) throws IllegalStateException;

	private native void SqNfDlDGDFGDHDZARDDEOUA123006();
	private native void SqNfDlDGDFGDHDZARDDEOUA123007();
	private native void SqNfDlDGDFGDHDZARDDEOUA123008();
	private native void SqNfDlDGDFGDHDZARDDEOUA123009(boolean autoResume);
	private native int SqNfDlDGDFGDHDZARDDEOUA12300F();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300L(String value);
	private native int SqNfDlDGDFGDHDZARDDEOUA12300a(int bitrate);
	private native int SqNfDlDGDFGDHDZARDDEOUA12300b();
	private native int SqNfDlDGDFGDHDZARDDEOUA12300c();
	private native int SqNfDlDGDFGDHDZARDDEOUA12300d(String path);
	private native int SqNfDlDGDFGDHDZARDDEOUA12300e();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300g();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300h(int bitrate);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300hByIndex(int index);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300j(String url, int doRedirect);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300k(String url, int bandwidth, String keyId, int doRedirect);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300m(String keyId, String key);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300n(String value);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300o(String value);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300p(String value);
	private native String SqNfDlDGDFGDHDZARDDEOUA12300q();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300r(int priority);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300s();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300t();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300u();
	private native void SqNfDlDGDFGDHDZARDDEOUA12300v(String hostname, int vendor, int version, String userAgent, String udn);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300w(String value);
	private native void SqNfDlDGDFGDHDZARDDEOUA12300x() throws IllegalStateException, UnsupportedOperationException;
	private native void SqNfDlDGDFGDHDZARDDEOUA12300y();
	private native AudioTrackInfo[] SqNfDlDGDFGDHDZARDDEOUA12300z() throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123010(String[] languages) throws IllegalStateException;
	private native SubtitleTrackInfo[] SqNfDlDGDFGDHDZARDDEOUA123011() throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123012(String[] languages) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123013(String name) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123014(String name) throws IllegalStateException;
	private native void SqNfDlDGDFGDHDZARDDEOUA123015(String value);
	private native void SqNfDlDGDFGDHDZARDDEOUA123016(String value);
	private native void SqNfDlDGDFGDHDZARDDEOUA123017(String value);
	private native void SqNfDlDGDFGDHDZARDDEOUA123018(String value);
	
		private native void SqNfDlDGDFGDHDZARDDEOUA12301E(String drmIdentifier) throws IllegalStateException;
		private native void SqNfDlDGDFGDHDZARDDEOUA12301G(String customData) throws IllegalStateException;
		private native void SqNfDlDGDFGDHDZARDDEOUA12301a(Context context, String binaryData, boolean isSDCardUsed) throws IllegalStateException;
		private native void SqNfDlDGDFGDHDZARDDEOUA12301b();
		private native int SqNfDlDGDFGDHDZARDDEOUA12301c();
		private native void SqNfDlDGDFGDHDZARDDEOUA12301d(int maxConnections) throws IllegalArgumentException, IllegalStateException;
		public static native String SqNfDlDGDFGDHDZARDDEOUA12301f();
		private native void SqNfDlDGDFGDHDZARDDEOUA12301h(boolean isAllowed) throws IllegalStateException;
		private native int[] SqNfDlDGDFGDHDZARDDEOUA12301j(int bitrate);
	
		/**
		 * postEventFromNative is the only reader of this field in this class; while it is null,
		 * events from native code are dropped without error.
		 */
		public MessageHandler handler;
		/**
		 * A long holds a full 64-bit value; no Java code in this class reads or writes it.
		 */
		public long mNativeContext; // accessed by native methods

		/**
		 * True only when VOLibraryLoader.loadLibrary reported success during class initialization;
		 * if it is false, calling any native method here fails with UnsatisfiedLinkError, so
		 * callers can check it first.
		 */
		public static boolean nativeLoaded;

		static { 
			nativeLoaded = VOLibraryLoader.loadLibrary();
			// The setup call is guarded because invoking a native method whose library did not
			// load throws UnsatisfiedLinkError.
			if(true == nativeLoaded) {
				SqNfDlDGDFGDHDZARDDEOUA123003();
			}
		}
	
	
		    /**
		     * Static, so native code can call it without a Java instance; mediaplayer_ref must be
		     * a WeakReference to a VODownloader, or the cast throws ClassCastException.
		     */
		    public static void postEventFromNative(Object mediaplayer_ref, int what, 
		                                            int arg1, int arg2, Object obj) {
		        @SuppressWarnings("rawtypes")
				VODownloader mp = (VODownloader) ((WeakReference) mediaplayer_ref).get();
		        // The referent is cleared once the downloader has been garbage collected, and the
		        // event is then discarded.
		        if (mp == null) {
		            return;
		        }
		        if (mp.handler != null) {
		            // sendMessage queues the message, so the handler processes it later on its own
		            // Looper thread, not on the thread that called in from native code.
		            Message m = mp.handler.obtainMessage(what, arg1, arg2, obj);
		            mp.handler.sendMessage(m);
		        }
		    }
		    
		    @Override
		    public void finalize() throws Throwable {
		    	// Clearing the handler first means postEventFromNative no longer passes messages
		    	// to it; super.finalize is called last.
		    	handler = null;
		        SqNfDlDGDFGDHDZARDDEOUA123006();
		    	super.finalize();
		    }

}
