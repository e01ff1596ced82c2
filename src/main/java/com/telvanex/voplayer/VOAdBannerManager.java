/*
 * Fetches a banner ad description as JSON, downloads its image and shows it on a VOSurfaceView,
 * passing changed, clicked, reported and layout events to the listener in AdBannerParameters. The
 * constructor either loads once or, when duration is positive, starts a self-reposting Runnable
 * that reloads every duration seconds. Each load runs on a new thread: loadAd parses the first ad
 * and publishes it through the volatile adInfo. downloadBannerBitmap then starts a second thread
 * that fetches the image, hands it to videoView, fires the changed event and requests the
 * impression URL. setVideoView must be called before an image finishes loading, because that
 * thread uses videoView without a null check.
 */
package com.telvanex.voplayer;

import android.graphics.Bitmap;
import android.os.Handler;

import com.telvanex.common.VOUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VOAdBannerManager {

    public class VOAdBannerInfo {
    	public String mediaURL = null;
    	public String adId; // ad id
    	public String adType; // ad type
    	public String actionType; // ad action type
    	public String link; // click-through url for the ad
    	public String impression = null; // tracking url for an impression
    }
    
    /**
     * eventDimensionsUpdate mutates and re-sends this one instance, so a listener that keeps the
     * reference will see later values.
     */
    public class VOAdBannerDimensionsInfo {
    	public int videoHeight = 0;
    	public int videoWidth = 0;
    	public int videoTop = 0;
    	public int videoLeft = 0;
    	public int bannerHeight = 0;
    	public int bannerWidth = 0;
    	public int bannerTop = 0;
    	public int bannerLeft = 0;
    }
    
	public VOPlayer.AdBannerParameters bannerParameters = null;
	public VOSurfaceView videoView = null;
	public Bitmap bannerBitmap = null;
	/**
	 * Volatile because loader threads write it while click and report calls on other threads read
	 * it; each load swaps in a whole new object.
	 */
	public volatile VOAdBannerInfo adInfo = null;
	public VOAdBannerDimensionsInfo dimensionsInfo = null;
	
	/**
	 * new Handler() binds to the constructing thread's Looper, so the manager must be built on a
	 * thread that has one, and refreshes run on that thread.
	 */
	public Handler handler = new Handler();
	public Runnable refreshRunnable = new Runnable() {
		public final void run() {
			// Reposting before loading fixes the period from the start of each run: with duration
			// 30 the next run is queued 30000 ms later, however long the fetch takes.
			handler.postDelayed(refreshRunnable, bannerParameters.duration * 1000);
			loadAd();
		}
	};

	public VOAdBannerManager(VOPlayer.AdBannerParameters options) {
		bannerParameters = options;
		if (true == bannerParameters.visibility) {
			if (bannerParameters.duration > 0)
				handler.post(refreshRunnable);
			else
				loadAd();
		}
	}

	/**
	 * Threads already started by loadAd or downloadBannerBitmap are unaffected and can still
	 * replace adInfo and the bitmap.
	 */
	public void reset() {
		handler.removeMessages(0);
	}


	private void downloadBannerBitmap() {
		// Read once, so a newer ad published during this download cannot mix its data with this
		// one's.
		final VOAdBannerInfo info = adInfo;
		if (info == null || info.mediaURL == null)
			return;

		// Load banner image
		(new Thread(new Runnable() {
			public void run() {
				try {
					bannerBitmap = VOUtils.readBitmapFromUrl(info.mediaURL);
					VOAdBannerManager.this.videoView.setAdBannerBitmap(bannerBitmap);
					
					if (bannerParameters.eventListener != null) {
						bannerParameters.eventListener.onAdBannerEvent(VOPlayer.AdBannerParameters.AdBannerEventType.AD_BANNER_EVENT_CHANGED, info);
					}
					
					if (info.impression != null)
						VOUtils.sendHTTPRequest(info.impression, "GET", null, null, true);
					
				} catch (IOException e) {
					// ignore exception
				}
			}
		})).start();
	}

	public void eventClickedLink() {
		if (bannerParameters.eventListener != null && adInfo != null) {
			bannerParameters.eventListener.onAdBannerEvent(
					VOPlayer.AdBannerParameters.AdBannerEventType.AD_BANNER_EVENT_CLICKED, adInfo);
		}
	}
	
	public void eventClickedReport() {
		if (bannerParameters.eventListener != null && adInfo != null) {
			bannerParameters.eventListener.onAdBannerEvent(
					VOPlayer.AdBannerParameters.AdBannerEventType.AD_BANNER_EVENT_REPORTED, adInfo);
		}
	}

	public void eventDimensionsUpdate(int vHeight, int vWidth, int vTop, int vLeft,
			int bHeight, int bWidth, int bTop, int bLeft) {
		// Created lazily with all fields at zero, so a first call that passes eight zeros matches
		// it and fires no event.
		if (dimensionsInfo == null)
			dimensionsInfo = new VOAdBannerDimensionsInfo();
		
		// Trigger event only if something was changed
		if (bHeight != dimensionsInfo.bannerHeight || bLeft != dimensionsInfo.bannerLeft || 
				bTop != dimensionsInfo.bannerTop || bWidth != dimensionsInfo.bannerWidth ||
				vHeight != dimensionsInfo.videoHeight || vLeft != dimensionsInfo.videoLeft || 
				vTop != dimensionsInfo.videoTop || vWidth != dimensionsInfo.videoWidth) {
			dimensionsInfo.videoHeight = vHeight;
			dimensionsInfo.videoWidth = vWidth;
			dimensionsInfo.videoTop = vTop;
			dimensionsInfo.videoLeft = vLeft;
			
			dimensionsInfo.bannerHeight = bHeight;
			dimensionsInfo.bannerWidth = bWidth;
			dimensionsInfo.bannerTop = bTop;
			dimensionsInfo.bannerLeft = bLeft;
			
			if (bannerParameters.eventListener != null) {
				bannerParameters.eventListener.onAdBannerEvent(
						VOPlayer.AdBannerParameters.AdBannerEventType.AD_BANNER_EVENT_DIMENSIONS_CHANGED, dimensionsInfo);
			}
		}
	}

	public boolean isClosable() {
		return bannerParameters.closable;
	}

	public void setVideoView(VOSurfaceView videoView) {
		this.videoView = videoView;
		this.videoView.enableAdBanner(true);
		this.videoView.setAdBannerManager(this);
	}

	private void loadAd() {
		if (bannerParameters != null && bannerParameters.requestURL != null) {
			(new Thread(new Runnable() {
				public void run() {
					JSONObject jsonObj = null;
					
					try {
						try {
							jsonObj = VOUtils.readJsonFromUrl(bannerParameters.requestURL);
						} catch (IOException e) {
						}
						
						if (jsonObj != null) {
							// A missing key or a wrong type throws JSONException, which abandons
							// this load and leaves the previous adInfo in place; only entry 0 of
							// the array is used.
							JSONArray jsonAds = jsonObj.getJSONObject("data").getJSONArray("data");
							if (jsonAds.length() > 0) {
								JSONObject jsonAd = jsonAds.getJSONObject(0);
								VOAdBannerInfo info = new VOAdBannerInfo();
								// id and mediaURL are required, because getString throws when a
								// key is absent; the other four keys are checked with has first.
								info.adId = jsonAd.getString("id");
								info.mediaURL = jsonAd.getString("mediaURL");
								if (jsonAd.has("adtype"))
									info.adType = jsonAd.getString("adtype");
								if (jsonAd.has("actiontype"))
									info.actionType = jsonAd.getString("actiontype");
								if (jsonAd.has("link"))
									info.link = jsonAd.getString("link");
								if (jsonAd.has("impression"))
									info.impression = jsonAd.getString("impression");
								adInfo = info;
								downloadBannerBitmap();
							}
						}					
					} catch (JSONException e) {
					}
				}
			})).start();
		}
	}

}
