/*
 * Downloads thumbnail sprite images for timeline scrubbing and serves a frame for a given time.
 * The sprites come either from a server endpoint paged with a page parameter or from a WebVTT
 * index that maps cue times to regions of sprite images. configure sets the shared limits and
 * picks the source; startLoading, called directly or once buffering reaches 100%, builds
 * requestList and starts a RedirectResolver and a FetchScheduler, which runs SpriteFetcher tasks
 * in batches sized by the bandwidth profile. Each fetcher waits on bitmapReady until the resolver
 * moves state from STARTING to CHECKED, then cuts its sprite into tiles stored in bitmaps by
 * timeline milliseconds, which getBitmap reads. Failures lead to up to three RetryTask restarts
 * before NOT_AVAILABLE, and configure must run again after reset.
 */
package com.telvanex.voplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Message;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manages scrubbing preview lookup for {@link VOPlayer}, including configuration,
 * redirect resolution, and sprite or VTT cue download scheduling.
 */
public final class ScrubbingPreview implements VOPlayer.OnBufferingUpdateListener
{
	/**
	 * Internal lifecycle state of the scrubbing preview subsystem.
	 *
	 */
	public enum ScrubbingState
	{
		/**
		 * Only AVAILABLE, COMPLETE and NOT_AVAILABLE get their own arg2 in setState's event.
		 * CONFIGURED, STARTING, CHECKED, NETWORK_ERROR and the INIT set in reset are assigned
		 * directly and post no event.
		 */
		INIT, CONFIGURED, STARTING, CHECKED, AVAILABLE, COMPLETE, NOT_AVAILABLE, NETWORK_ERROR 
	}	

	/**
	 * Type of scrubbing source currently configured.
	 *
	 */
	public enum SourceType
	{
		/**
		 * Stays UNDEFINED until configure picks a source, and getBitmap returns null while it is.
		 */
		UNDEFINED, WEBVTT, SERVER
	}
	
	/**
	 * Supplies playback rate, bitrate, buffer size and the event handler; the constructor
	 * registers this object as its buffering listener.
	 */
	public final VOPlayer player;
	public VOPlayer.ScrubbingConfiguration config;
	
	/**
	 * Either the server sprite base URL, to which buildPageUrl appends a page parameter, or the
	 * WebVTT index URL whose directory prefixes relative sprite names.
	 */
	public String spritePath;
	public VOPlayer.ScrubbingSpriteInfo spriteInfo;
	public SourceType sourceType = SourceType.UNDEFINED;
	/**
	 * Set by getBitmap to the table key of the last returned frame, and zeroed by
	 * consumePendingFrameTime.
	 */
	public int pendingFrameTime = 0;
	/**
	 * When true, loading starts from configure or VttDownloader; when false, onBufferingUpdate
	 * starts it at 100 percent.
	 */
	public boolean startWhenBuffered;
	
	/**
	 * The first constructor argument is the number of worker threads per FetchScheduler batch. The
	 * second is the nice value passed to android.os.Process.setThreadPriority, where lower values
	 * mean higher priority.
	 */
	public enum ScrubbingProfile
	{
		/**
		 * The constants read the static counts only once, when ScrubbingProfile is first
		 * initialized by the first getProfile call; a later configure that changes those statics
		 * leaves the profiles as they were.
		 */
		LOW(lowThreadPriority, 19),
		MEDIUM_LOW(mediumLowThreadPriority, 19),
		MEDIUM(mediumThreadPriority, 0),
		HIGH(highThreadPriority, -4);
		
		public int threadCount;
		public int threadPriority;
		
		ScrubbingProfile(int tCount, int tPriority)
		{
			threadCount = tCount;
			threadPriority = tPriority;
		}
		
		/**
		 * Selects a scheduling profile from current network bandwidth.
		 *
		 * @param bandwidth current HTTP streaming bitrate
		 * @return profile matching thresholds
		 */
		public static ScrubbingProfile getProfile(int bandwidth)
		{
			// Thresholds are upper bounds tested in ascending order. With defaults 5000000,
			// 7000000 and 10000000, a bitrate of 6000000 gives MEDIUM_LOW, and 10000000 or more
			// gives HIGH.
			ScrubbingProfile ret = HIGH;

			if (bandwidth < lowBandwidthThreshold) {
				ret = LOW;
			} else if (bandwidth < mediumBandwidthThreshold) {
				ret = MEDIUM_LOW;
			} else if (bandwidth < highBandwidthThreshold) {
				ret = MEDIUM;
			}

			return ret;
		}
	}
	
	/** Active profile selected for current bandwidth. */
	public ScrubbingProfile profile;
	
	/** Merged list of unique sprite URLs and completion flags. */
	public ArrayList<Pair<String,Boolean>> requestList;
	/** In-flight fetch tasks keyed by sprite index. */
	public Hashtable<Integer, Pair<Cancellable, Future<?>>> futures;
	
	public Thread redirectThread;
	/**
	 * Counts handled fetch failures; handleFailure schedules a retry while it is below 3.
	 */
	public int failureCount = 0;
	public Thread schedulerThread;
	/**
	 * Pages not yet completed; each finished SpriteFetcher decrements it, and COMPLETE is set when
	 * it reaches zero.
	 */
	public int requestCount;
	/**
	 * Replaced by a new fixed pool for every batch in FetchScheduler.
	 */
	public ExecutorService executor;
	/**
	 * Tiles keyed by timeline position in milliseconds; null after reset until configure creates a
	 * new table.
	 */
	public Hashtable<Integer, Bitmap> bitmaps;
	public ScrubbingState state = ScrubbingState.INIT;
	
	/**
	 * Creates a new scrubbing preview manager bound to one player instance.
	 *
	 * @param player owning player
	 * @param config scrubbing configuration
	 * @param startWhenBuffered whether loading starts right after configuration
	 *                          instead of waiting for buffering to reach 100%
	 */
	public ScrubbingPreview(VOPlayer player, VOPlayer.ScrubbingConfiguration config, boolean startWhenBuffered)
	{
		this.player = player;
		// Registering here lets onBufferingUpdate start loading when buffering reaches 100
		// percent.
		this.player.setOnBufferingUpdateListener(this);
		// A default is created first so config is never null; a supplied config replaces it.
		this.config = new VOPlayer.ScrubbingConfiguration();
		
		if (config != null)
		{
			this.config = config;
		}
		else
		{
			this.config.isRedirectAsPermanent = false;
		}
		
		this.startWhenBuffered = startWhenBuffered;
	}
	
	/**
	 * Redirect base for server pages, set by RedirectResolver and cleared by RetryTask; when
	 * non-null, SpriteFetcher rebuilds its page URL from it.
	 */
	public String resolvedUrl;
	public ArrayList cues;
	public Thread vttThread;
	/**
	 * RedirectResolver signals it when its check ends; SpriteFetcher waits on it while state is
	 * STARTING.
	 */
	public Condition bitmapReady;
	/**
	 * VttDownloader signals it when parsing ends or the index cannot be opened; startLoading waits
	 * on it for cues.
	 */
	public Condition cuesReady;
	/**
	 * Guards both conditions and is separate from the object monitor used by the synchronized
	 * methods.
	 */
	public final Lock lock = new ReentrantLock();
	
	/**
	 * Retrieves and consumes the pending frame timestamp associated with
	 * the most recently returned bitmap.
	 *
	 * @return frame time in milliseconds, or 0 when no pending frame exists
	 */
	public final int consumePendingFrameTime()
	{
		// The value is returned only once: a second call with no successful getBitmap in between
		// yields 0.
		int frameTime = pendingFrameTime;
		pendingFrameTime = 0;
		
		return frameTime;
	}
	
	/**
	 * Retrieves a bitmap frame corresponding to a target time.
	 *
	 * <p>The lookup strategy depends on configured source type:
	 * server sprite coordinates, uniform VTT cadence, or previous-cue mapping.</p>
	 *
	 * @param nTime target timeline position in milliseconds
	 * @return matching frame bitmap, or {@code null} when unavailable
	 */
	public final Bitmap getBitmap(int nTime)
	{
		Bitmap ret = null;
		int index;
		int timelineTime;
		
		if (sourceType == SourceType.SERVER)
		{
			// Rounds to the nearest tile: with mInterval 1000, nTime 2600 gives index 3 and key
			// 3000, which matches the multiples of mInterval that SpriteFetcher stores.
			index = (int) Math.round((double) nTime / spriteInfo.mInterval);
			timelineTime = index * spriteInfo.mInterval;
		}
		else if (uniformCueDuration && sourceType == SourceType.WEBVTT)
		{
			// CueEntry.startTime holds the cue duration, so uniform cues form a grid: with 5000 ms
			// cues, nTime 12400 rounds to index 2 and key 10000.
			index = (int) Math.round((double) nTime / ((CueEntry) cues.get(0)).startTime);
			timelineTime = index * ((CueEntry) cues.get(0)).startTime;
		}
		else if (sourceType == SourceType.WEBVTT)
		{
			// Picks the largest cue timestamp strictly below nTime. With keys 0, 5000 and 10000,
			// nTime 7000 gives 5000 and nTime 5000 gives 0; the key stays 0 when no key is larger.
			timelineTime = 0;
			Hashtable<Integer, Bitmap> table = bitmaps;
			
			if (table != null)
			{
				// Holds the table's monitor while iterating, which blocks fetcher threads from
				// inserting in the meantime.
				synchronized (table)
				{
					for (Integer key : table.keySet())
					{
						if (nTime > key && key > timelineTime)
						{
							timelineTime = key;
						}
					}
				}
			}
		}
		else
		{
			return ret;
		}
		
		// bitmaps is null after reset, and the lookup then yields no frame.
		if (bitmaps != null)
		{
			ret = bitmaps.get(timelineTime);
		}
		
		if (ret != null)
		{
			// Stretches the tile by playback rate: at speed 2 a 160x90 tile becomes 160x45, at
			// speed 0.5 it becomes 320x90, and at speed 1 the size is unchanged. The stored tile
			// stays in the table.
			float speed = player.getPlaybackRate();
			int width = ret.getWidth();
			int height = ret.getHeight();
			
			if (speed > 1)
			{
				height = (int) (ret.getHeight() / speed);
			}
			else
			{
				width = (int) (ret.getWidth() / speed);
			}
			
			ret = Bitmap.createScaledBitmap(ret, width, height, false);
			pendingFrameTime = timelineTime;
		}
		
		return ret;
	}
	
	/**
	 * Builds a sprite URL for a specific page index.
	 *
	 * @param url base sprite URL
	 * @param page 0-based sprite page index
	 * @return page URL, or {@code null} if unavailable
	 */
	public final String buildPageUrl(String url, int page)
	{
		String ret = null;
		
		// A missing spriteInfo or base URL marks the whole preview unavailable, not just this
		// page, and the caller gets null.
		if (spriteInfo == null || url == null)
		{
			setState(ScrubbingState.NOT_AVAILABLE);
		}
		else
		{
			// The page parameter is always joined with '&', so page 2 appends "&page=2".
			// RedirectResolver depends on this when it cuts a redirect target at its last '&'.
			ret = url + '&' + "page=" + page;
		}
		
		return ret;
	}
	
	/**
	 * Updates internal state and emits a scrubbing state event to the app.
	 *
	 * @param newState target scrubbing state
	 */
	public final void setState(ScrubbingState newState)
	{
		// A repeated state is ignored, so the app sees each transition at most once in a row.
		if (state != newState)
		{
			state = newState;
			// Delivered on the handler's thread; what and arg1 are fixed, and arg2 tells the state
			// apart.
			Message msg = player.eventHandler.obtainMessage();
			msg.what = 200;
			msg.arg1 = 17000;
			
			switch(newState)
			{
				case AVAILABLE:
					msg.arg2 = 17001;
					break;
					
				case COMPLETE:
					msg.arg2 = 17002;
					break;
					
				case NOT_AVAILABLE:
					msg.arg2 = 17003;
					break;
					
				// These states still post the message, with arg2 left as obtained.
				case INIT: case CONFIGURED: case STARTING: case CHECKED: case NETWORK_ERROR:
			}
			
			player.eventHandler.sendMessage(msg);
		}
	}
	
	public boolean uniformCueDuration;
	
	/**
	 * Parses WebVTT cue bodies and extracts sprite URL and crop region tuples.
	 *
	 * @param iStream textual VTT payload stream
	 * @throws IOException if stream cannot be read
	 * @throws IllegalStateException if the manager is not in the configured state
	 */
	public final synchronized void parseVtt(InputStream iStream) throws IOException
	{
		// Starts true and is cleared once any cue duration differs from the first one.
		uniformCueDuration = true;
		BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
		
		// Only valid right after configure; the reader is already created when this check runs.
		if (state != ScrubbingState.CONFIGURED)
		{
			throw new IllegalStateException("ScrubbingManager state invalid");
		}
		
		// Every parse failure sets NOT_AVAILABLE and stops reading, but cues added before it stay
		// in the list.
		boolean isHeader = true;
		boolean isEntry = false;
		CueEntry entry = null;
		String line;
		String[] times;
		String[] url;
		int prevDur = -1;
		int tDuration;
		int sTime = 0;
		
		while ((line = reader.readLine()) != null)
		{
			if (isHeader)
			{
				// The first line must be exactly "WEBVTT". It then falls through to the checks
				// below, matches neither branch and is skipped.
				if (line.equals("WEBVTT"))
				{
					isHeader = false;
				}
				else
				{
					setState(ScrubbingState.NOT_AVAILABLE);
					break;
				}
			}
			
			if (!line.isEmpty())
			{
				// A timing line starts a cue. Other lines, such as identifiers, are ignored unless
				// they come right after a timing line.
				if (line.contains(" --> "))
				{
					entry = new CueEntry();
					times = line.split(" --> ");
					if (times.length == 2)
					{
						// For "00:01:05.250 --> 00:01:10.250", sTime is 60000 + 5000 + 250 = 65250
						// and the duration is 70250 - 65250 = 5000. The fraction digits are added
						// as an integer count of milliseconds.
						String[] sTarr = times[0].split("\\.");
						String[] eTarr = sTarr[0].split(":");
						String[] endTarr = times[1].split("\\.");
						String[] endParts = endTarr[0].split(":");
						
						// Each timestamp needs exactly three colon-separated fields, hours
						// included, and one fractional part.
						if (sTarr.length == 2 && eTarr.length == 3 && endTarr.length == 2 && endParts.length == 3)
						{
							try
							{
								sTime = Integer.parseInt(eTarr[0])*3600000 + Integer.parseInt(eTarr[1])*60000 + Integer.parseInt(eTarr[2])*1000 + Integer.parseInt(sTarr[1]);				
								tDuration = Integer.parseInt(endParts[0])*3600000 + Integer.parseInt(endParts[1])*60000 + Integer.parseInt(endParts[2])*1000 + Integer.parseInt(endTarr[1]) - sTime;
							}
							catch (NumberFormatException e)
							{
								setState(ScrubbingState.NOT_AVAILABLE);
								break;
							}
							
							if (prevDur == -1)
							{
								prevDur = tDuration;
							}
							else if (prevDur != tDuration)
							{
								uniformCueDuration = false;
							}
							
							// getBitmap's uniform branch and SpriteFetcher's table key both read
							// the fields with this assignment.
							entry.startTime = tDuration;								// Cue duration 
							entry.endTime = sTime;									// Cue timestamp
							isEntry = true;
						}
						else
						{
							setState(ScrubbingState.NOT_AVAILABLE);
							break;
						}
					}
					else
					{
						setState(ScrubbingState.NOT_AVAILABLE);
						break;
					}
				}
				else if (isEntry)
				{
					/* URL and region */
					String[] afrstSplit = line.split("#xywh=");
					// The line after a timing line must have the form "name#xywh=x,y,w,h";
					// anything else ends parsing.
					if (afrstSplit.length == 2)
					{
						// Resolves the sprite name against spritePath's directory: "a/b/index.vtt"
						// with "sprite1.jpg" splits into a, b and index.vtt and becomes
						// "a/b/sprite1.jpg".
						url = spritePath.split("/");
						StringBuilder sBuilder = new StringBuilder(url[0]);
						sBuilder.append("/");
						
						for (int i = 1; i < url.length-1; i++)
						{
							sBuilder.append(url[i]);
							sBuilder.append("/");
						}
						sBuilder.append(afrstSplit[0]);

						entry.url = sBuilder.toString();
						
						url = afrstSplit[1].split(",");
						if (url.length == 4)
						{	
							int x;
							int y;
							int w;
							int h;
							
							try
							{
								x = Integer.parseInt(url[0].trim());
								y = Integer.parseInt(url[1].trim());
								w = Integer.parseInt(url[2].trim());
								h = Integer.parseInt(url[3].trim());
							}
							catch (NumberFormatException e)
							{
								setState(ScrubbingState.NOT_AVAILABLE);
								break;
							}
							
							// Offsets may be 0, but width and height must be positive.
							if (x < 0 || y < 0 || w <= 0 || h <= 0)
							{
								setState(ScrubbingState.NOT_AVAILABLE);
								break;
							}
							
							entry.region = new android.graphics.Rect();
							// Rect.set takes left, top, right and bottom, so right holds the width
							// and bottom the height; SpriteFetcher passes them to createBitmap as
							// width and height.
							entry.region.set(x, y, w, h);
							
							// Clearing isEntry means only the first line after a timing line is
							// read as its payload.
							cues.add(entry);
							isEntry = false;
						}
						else
						{
							setState(ScrubbingState.NOT_AVAILABLE);
							break;
						}
					}
					else
					{
						setState(ScrubbingState.NOT_AVAILABLE);
						break;
					}
				}
			}
		}
	}
	
	/** Incremented once for every worker that is created. */
	public static int instanceCount;
	/**
	 * Shared by all instances and overwritten by each configure; ScrubbingProfile uses these four
	 * values as thread counts.
	 */
	public static int lowThreadPriority;
	public static int mediumLowThreadPriority;
	public static int mediumThreadPriority;
	public static int highThreadPriority;
	/**
	 * Compared with getHttpStreamingCurrentBitrate by ScrubbingProfile.getProfile.
	 */
	public static int lowBandwidthThreshold;
	public static int mediumBandwidthThreshold;
	public static int highBandwidthThreshold;
	
	/**
	 * Configures and starts the appropriate retrieval path for the sprite source.
	 *
	 * @param spritePath sprite URL or VTT URL
	 * @param spriteInfo sprite metadata for server sprite source, may be {@code null}
	 */
	public final synchronized void configure(String spritePath, VOPlayer.ScrubbingSpriteInfo spriteInfo)
	{
		this.spritePath = spritePath;
		
		// Defaults are restored on every call before overrides apply, so an override from an
		// earlier configuration does not carry over.
		lowThreadPriority = 1;
		mediumLowThreadPriority = 3;
		mediumThreadPriority = 5;
		highThreadPriority = 15;
		
		if (config.threadPriority != null)
		{
			for (VOPlayer.ThreadPriority key : (Set<VOPlayer.ThreadPriority>) config.threadPriority.keySet())
			{
				if (key == VOPlayer.ThreadPriority.SCRUBBING_THREAD_LOW)
				{
					// Only values below 30 replace the default. Map values must be Integer, or the
					// cast fails.
					lowThreadPriority = ((Integer) config.threadPriority.get(key)) < 30 ? (Integer) config.threadPriority.get(key) : lowThreadPriority;
				}
				else if (key == VOPlayer.ThreadPriority.SCRUBBING_THREAD_MEDIUM_LOW)
				{
					mediumLowThreadPriority = ((Integer) config.threadPriority.get(key)) < 30 ? (Integer) config.threadPriority.get(key) : mediumLowThreadPriority;
				}
				else if (key == VOPlayer.ThreadPriority.SCRUBBING_THREAD_MEDIUM)
				{
					mediumThreadPriority = ((Integer) config.threadPriority.get(key)) < 30 ? (Integer) config.threadPriority.get(key) : mediumThreadPriority;
				}
				else if (key == VOPlayer.ThreadPriority.SCRUBBING_THREAD_HIGH)
				{
					highThreadPriority = ((Integer) config.threadPriority.get(key)) < 30 ? (Integer) config.threadPriority.get(key) : highThreadPriority;
				}
			}
		}
		
		lowBandwidthThreshold = 5000000;
		mediumBandwidthThreshold = 7000000;
		highBandwidthThreshold = 10000000;
		
		if (config.bandwidthThreshold != null)
		{
			for (VOPlayer.BandwidthThreshold key : (Set<VOPlayer.BandwidthThreshold>) config.bandwidthThreshold.keySet())
			{				
				if (key == VOPlayer.BandwidthThreshold.SCRUBBING_BANDWIDTH_LOW)
				{
					// No range check; getProfile tests the low, medium and high thresholds in that
					// order.
					lowBandwidthThreshold = (int) config.bandwidthThreshold.get(key);
				}
				else if (key == VOPlayer.BandwidthThreshold.SCRUBBING_BANDWIDTH_MEDIUM)
				{
					mediumBandwidthThreshold = (int) config.bandwidthThreshold.get(key);
				}
				else if (key == VOPlayer.BandwidthThreshold.SCRUBBING_BANDWIDTH_HIGH)
				{
					highBandwidthThreshold = (int) config.bandwidthThreshold.get(key);
				}
			}
		}
		
		// Set directly without an event; startLoading and parseVtt both require this state.
		state = ScrubbingState.CONFIGURED;
		bitmaps = new Hashtable<Integer, Bitmap>();
		bitmapReady = lock.newCondition();
		
		// Any path containing ".vtt" selects WebVTT. spritePath must not be null, since contains
		// is called on it.
		if (spritePath.contains(".vtt"))
		{
			sourceType = SourceType.WEBVTT;
			cues = new ArrayList();
			cuesReady = lock.newCondition();
			
			// Download and parsing run off the calling thread; startLoading and onBufferingUpdate
			// wait for them.
			vttThread = new VttDownloader(spritePath);
			vttThread.start();
		}
		else if (!spritePath.contains(".vtt") && spriteInfo != null)
		{
			sourceType = SourceType.SERVER;
			this.spriteInfo = spriteInfo;
			
			// When false, loading waits until onBufferingUpdate reports 100 percent.
			if (startWhenBuffered)
			{
				startLoading();
			}
		}
		else
		{
			// Neither a VTT path nor sprite metadata is available, so nothing can be fetched.
			setState(ScrubbingState.NOT_AVAILABLE);
		}
	}
	
	/**
	 * Downloads and parses a WebVTT index in a background thread.
	 */
	public final class VttDownloader extends Thread
	{
		public final String url;
		
		public VttDownloader(String url)
		{
			String tag = "VOScrubbingManager#" + instanceCount++;
			
			this.url = url;
		}
		
		public final void run()
		{
			InputStream in = null;
			
			try
			{
				// A first connection is opened and closed before the stream is read, so connection
				// errors surface here.
				URL myURL = new URL(url);
				URLConnection probe = myURL.openConnection();
				probe.connect();
				
				if (probe instanceof HttpURLConnection)
				{
					((HttpURLConnection) probe).disconnect();
				}

				in = new BufferedInputStream(myURL.openStream(), 8 * 1024);
			}
			catch (Exception e) {
				// Any failure to open the index, a malformed URL included, marks the preview
				// unavailable.
				setState(ScrubbingState.NOT_AVAILABLE);
			}
			finally
			{
				// The index could not be opened: wake up a waiting loader
				if (in == null)
				{
					// Condition.signal needs the lock to be held; cuesReady is null-checked
					// because reset may clear it.
					lock.lock();
					
					try
					{
						if (cuesReady != null)
						{
							cuesReady.signal();
						}
					}
					finally
					{
						lock.unlock();
					}
				}
			}
			
			if (in == null)
			{
				return;
			}
			
			try
			{
				// parseVtt throws IllegalStateException outside CONFIGURED, which this catch does
				// not handle.
				parseVtt(in);
				
				// Loading starts on this thread, which is why startLoading skips its wait when
				// vttThread is the current thread.
				if (startWhenBuffered)
				{
					startLoading();
				}
			}
			catch (IOException e) {
				setState(ScrubbingState.NOT_AVAILABLE);
			}
			finally
			{
				try
				{
					in.close();
				}
				catch (IOException e) {
					// ignore
				}
			}
			
			// Signals after parsing so a loader waiting in startLoading can read the finished cue
			// list.
			lock.lock();
			
			try
			{
				if (cuesReady != null)
				{
					cuesReady.signal();
				}
			}
			finally
			{
				lock.unlock();
			}
		}
	}
	
	/**
	 * Returns the current internal scrubbing state.
	 *
	 * @return current state of the scrubbing subsystem
	 */
	public final ScrubbingState getState()
	{
		return state;
	}
	
	/**
	 * Releases allocated threads/resources and resets scrubbing subsystem state.
	 */
	public final synchronized void reset()
	{
		// Set directly without an event; workers that check state then stop, and configure must
		// run again before loading.
		state = ScrubbingState.INIT;
		
		if (vttThread != null)
		{
			vttThread.interrupt();
			
			if (cuesReady != null)
			{
				lock.lock();
				
				try
				{
					cuesReady.signal();
				}
				finally
				{
					lock.unlock();
				}
				
				cuesReady = null;
			}
			
			vttThread = null;
		}
		
		if (redirectThread != null)
		{
			redirectThread.interrupt();
			
			if (bitmapReady != null)
			{
				lock.lock();
				
				try
				{
					// Wakes every SpriteFetcher blocked in await; each then sees INIT and returns
					// without fetching.
					bitmapReady.signalAll();
				}
				finally
				{
					lock.unlock();
				}
				
				bitmapReady = null;
			}
			
			redirectThread = null;
		}
		
		if (futures != null)
		{									
			synchronized(futures)
			{
				for (Integer key : futures.keySet())
				{
					// Cancels the Future with interruption and also sets the task's own flag,
					// which SpriteFetcher checks between tiles.
					futures.get(key).second.cancel(true);
					futures.get(key).first.cancel();
				}
				
				futures.clear();
				futures = null;
			}
		}
		
		if (schedulerThread != null)
		{
			schedulerThread.interrupt();
			schedulerThread = null;
		}
		
		if (requestList != null)
		{
			requestList.clear();
			requestList = null;
		}
		
		if (bitmaps != null)
		{
			for (Integer key : bitmaps.keySet())
			{
				Bitmap bmp = bitmaps.get(key);
				
				if (bmp != null)
				{
					// Each stored tile is recycled before the table is dropped.
					bmp.recycle();
				}
			}
			
			bitmaps.clear();
			bitmaps = null;
		}
		
		if (cues != null)
		{
			cues.clear();
		}
		requestCount = 0;
	}
	
	/**
	 * Cancels in-flight scheduler and fetch tasks without fully disabling manager.
	 */
	public final synchronized void cancelPending()
	{
		// Leaves state, bitmaps, requestList and requestCount unchanged, which lets RetryTask
		// refetch only unfinished pages.
		if (schedulerThread != null)
		{
			schedulerThread.interrupt();
			schedulerThread = null;
		}
		
		if (futures != null)
		{				
			synchronized(futures)
			{									
				for (Integer key : futures.keySet())
				{
					futures.get(key).second.cancel(true);
					futures.get(key).first.cancel();
				}
				
				futures.clear();
				futures = null;
			}
		}
	}

	/**
	 * Internal task executed by {@link ScrubbingPreview} worker threads.
	 *
	 * @see Runnable
	 */
	public interface Cancellable extends Runnable
	{
		/**
		 * cancel only sets a flag, and the task chooses where to check it; reset and cancelPending
		 * call it along with Future.cancel.
		 */
		void cancel();
	}
	
	/**
	 * Runnable task downloading and processing one sprite page image.
	 */
	public final class SpriteFetcher implements Cancellable
	{
		public String url;
		/**
		 * Index into requestList and, for server sprites, the page number used in tile keys.
		 */
		public final int index;
		public final VOPlayer.ScrubbingSpriteInfo spriteInfo;
		public AtomicBoolean cancelled = new AtomicBoolean(false);
		/**
		 * Kept in a field so the finally block in run can close it on every path.
		 */
		public InputStream stream = null;
		
		public SpriteFetcher(String url, int index, VOPlayer.ScrubbingSpriteInfo spriteInfo)
		{
			String tag = "VOScrubbingManager#" + instanceCount++;
			this.url = url;
			this.index = index;
			this.spriteInfo = spriteInfo;
		}

		/**
		 * Marks this task as cancelled and requests a stop.
		 */
		public final void cancel()
		{			
			cancelled.set(true);
		}

		/**
		 * Records a failed page request and schedules a retry, or gives up after repeated failures.
		 */
		private void handleFailure()
		{
			// Holding the manager's monitor makes concurrent failures from one batch get handled
			// once.
			synchronized(ScrubbingPreview.this)
			{
				// Only the first failure after a restart acts. Later ones in the same wave return,
				// because state stays NETWORK_ERROR until RetryTask sets STARTING.
				if (state == ScrubbingState.NETWORK_ERROR)
				{
					return;
				}
				
				state = ScrubbingState.NETWORK_ERROR;
				
				// failureCount values 0, 1 and 2 each start a RetryTask, which gives three
				// retries. At count 3, tasks are cancelled and NOT_AVAILABLE is posted; later
				// failures only increment the count.
				if (failureCount < 3)
				{
					// Runs on its own thread because RetryTask calls cancelPending, which cancels
					// this fetcher's batch.
					new RetryTask(index).start();
				}
				else if (failureCount == 3)
				{
					cancelPending();
					setState(ScrubbingState.NOT_AVAILABLE);
				}
				failureCount++;
			}
		}
	
		public final void run()
		{
			// Waits until RedirectResolver leaves STARTING; reset's signalAll or an interrupt also
			// ends the wait, and the interrupt is swallowed.
			lock.lock();				
			try
			{
				while (state == ScrubbingState.STARTING)
				{				
					bitmapReady.await();
				}
			}
			catch (InterruptedException e) {

			}
			finally
			{
				lock.unlock();
			}
					
			synchronized(ScrubbingPreview.this)
			{
				// Goes on only after the resolver has run; INIT, NOT_AVAILABLE or a network error
				// ends the task here.
				if (state != ScrubbingState.CHECKED && state != ScrubbingState.AVAILABLE)
				{
					return;
				}
			}
			
			if (resolvedUrl != null)
			{
				url = buildPageUrl(resolvedUrl, index);
			}

			android.os.Process.setThreadPriority(profile.threadPriority);
			Boolean completed = false;
			Bitmap bmp = null;
			boolean sourceKept = false;
			
			try
			{
				URL wURL = new URL(url);
				HttpURLConnection myURLConnection = (HttpURLConnection) wURL.openConnection();
				// The status is read on one connection and the body on a second request through
				// openStream; codes of 400 and above count as a failure.
				myURLConnection.connect();
				int code = myURLConnection.getResponseCode();
				myURLConnection.disconnect();
				
				if (code < 400)
				{
					stream = new BufferedInputStream(wURL.openStream(), 8 * 1024);
					
					if (!cancelled.get() && sourceType == SourceType.SERVER)
					{
						bmp = BitmapFactory.decodeStream(stream);			
											
						if (bmp != null)
						{
							// Tiles are cut row by row: with 4 columns and 5 lines, a 640x450
							// sprite gives 160x90 tiles.
							int regionWidth = bmp.getWidth() / spriteInfo.mSpriteColums;
							int regionHeight = bmp.getHeight() / spriteInfo.mSpriteLines;
							int localPageIndex = 0;
							
							for (int i = 0; !cancelled.get() && i < spriteInfo.mSpriteLines; i++)
							{				
								for (int j = 0; !cancelled.get() && j < spriteInfo.mSpriteColums; j++)
								{
									Bitmap result = Bitmap.createBitmap(bmp, regionWidth * j, regionHeight * i, regionWidth, regionHeight);
									// createBitmap can return the source itself when the region
									// covers it whole, and the source must then not be recycled
									// below.
									sourceKept |= result == bmp;
									
									// Keys continue across pages: with 20 tiles per page, page 2
									// tile 5 is tile 45 and, with mInterval 1000, is stored at
									// 45000.
									int currentBmp = (spriteInfo.mSpriteColums * spriteInfo.mSpriteLines) * index + localPageIndex;
									synchronized(ScrubbingPreview.this)
									{
										if (bitmaps != null)
										{
											bitmaps.put(spriteInfo.mInterval * currentBmp, result);	
										}
									}
								
									localPageIndex++;								
								}													
							}
						
							completed = true;
						}
					}
					else if (!cancelled.get() && sourceType == SourceType.WEBVTT)
					{
						bmp = BitmapFactory.decodeStream(stream);
						
						if (bmp != null)
						{
							CueEntry temp;
							for (int i = 0; !cancelled.get() && i < cues.size(); i++)
							{				
								temp = (CueEntry) cues.get(i);

								// Every cue that names this sprite URL gets its region cut and
								// stored at its start timestamp.
								if (url.equals(temp.url))
								{
									Bitmap result = Bitmap.createBitmap(bmp, 
											temp.region.left,              /* x */
											temp.region.top,               /* y */
											temp.region.right,      	   /* w */
											temp.region.bottom         	   /* h */);
									
									synchronized(ScrubbingPreview.this)
									{
										if (bitmaps != null)
										{
											bitmaps.put(temp.endTime, result);
											sourceKept |= result == bmp;
										}
									}
								}
							}
							
							completed = true;
						}
					}
				}
				else
				{
					// An error response counts as a failure and skips the completion bookkeeping.
					handleFailure();
					return;
				}
			}
			catch (InterruptedIOException e) {
				// ignore
			}
			catch (Exception e) {
				// ignore
			}
			finally
			{
				// The decoded sprite is recycled unless it became one of the stored tiles.
				if (bmp != null && !sourceKept)
				{
					bmp.recycle();
				}
				
				if (stream != null)
				{
					try
					{
						stream.close();
					}					
					catch (IOException e) {
						//ignore
					}
				}
			}
			
			// After reset or a failure the result is not counted.
			if (state == ScrubbingState.INIT || state == ScrubbingState.NOT_AVAILABLE || state == ScrubbingState.NETWORK_ERROR)
			{
				return;
			}
			
			// Reached when decoding failed or an exception was swallowed above; a cancelled task
			// does not count as a failure.
			if (!completed && !cancelled.get())
			{
				handleFailure();
				return;
			}
			
			synchronized(ScrubbingPreview.this)
			{							
				if (completed)
				{
					// requestCount reaching zero means every page is done and COMPLETE is posted;
					// otherwise the first completion from CHECKED posts AVAILABLE.
					requestCount--;
					Pair<String, Boolean> entry = requestList.get(index);
					requestList.set(index, new Pair<String, Boolean>(entry.first, true));
					
					if (requestCount == 0)
					{				
						setState(ScrubbingState.COMPLETE);
					}
					else if (state == ScrubbingState.CHECKED)
					{
						setState(ScrubbingState.AVAILABLE);
					}
				}
				
				if (futures != null)
				{				
					// Removing the entry keeps futures limited to unfinished tasks for
					// cancellation.
					futures.remove(index);
				}
			}	
		}
	}

	public final class RetryTask extends Thread
	{
		public final int mIndex;

		public RetryTask(int index)
		{
			String tag = "VOScrubbingManager#" + instanceCount++;
			mIndex = index;
		}
		
		public final void run()
		{
			// Stops the current scheduler and its tasks first, then reruns the STARTING to CHECKED
			// handshake with a new resolver.
			cancelPending();
			
			// Set directly without an event; this also lets handleFailure act again in the next
			// wave.
			state = ScrubbingState.STARTING;
			resolvedUrl = null;
			
			if (sourceType == SourceType.SERVER)
			{
				// For server sprites the redirect is checked on the failed page, not on page 0.
				redirectThread = new RedirectResolver(buildPageUrl(spritePath, mIndex));
			}
			else if (sourceType == SourceType.WEBVTT)
			{
				redirectThread = new RedirectResolver(spritePath);
			}
			
			redirectThread.start();
			ArrayList<Pair<String,Boolean>> failedList = new ArrayList<Pair<String,Boolean>>();
			
			// Copies unfinished entries as equal (url, false) pairs so FetchScheduler can find
			// their indices with indexOf.
			for (int i=0; i<requestList.size(); i++)
			{
				if (!requestList.get(i).second)
				{
					failedList.add(new Pair<String, Boolean>(requestList.get(i).first, false));
				}
			}
			
			// requestCount still equals the number of unfinished pages, because each completion
			// decrements it and flags its entry.
			schedulerThread = new FetchScheduler(requestCount, failedList);
			schedulerThread.start();
		}
	}
	
	public final class RedirectResolver extends Thread
	{
		public final String url;
		public int response = 0;
		public String location = null;
			
		public RedirectResolver(String url)
		{
			String tag = "VOScrubbingManager#" + instanceCount++;
			this.url = url;
		}
		
		public final void run()
		{
			try
			{
				URL myURL = new URL(url);
				HttpURLConnection myURLConnection = (HttpURLConnection) myURL.openConnection();
				// Redirects are not followed, so the status and Location header of the first hop
				// can be read.
				myURLConnection.setInstanceFollowRedirects(false);
				myURLConnection.connect();
				
				response = myURLConnection.getResponseCode();
				location = myURLConnection.getHeaderField("Location");
				myURLConnection.disconnect();
			}
			catch (Exception e) {
				// No base URL is recorded, and fetchers woken below see NOT_AVAILABLE and stop.
				setState(ScrubbingState.NOT_AVAILABLE);
			}
			finally
			{
				// For server sprites, the part of Location before its last '&' becomes the base,
				// which drops the page parameter; SpriteFetcher appends its own page again.
				if (sourceType == SourceType.SERVER && location != null && location.lastIndexOf("&") >= 0)
				{
					int temp = location.lastIndexOf("&");
					// By default only 301 and 308 are used. With isRedirectAsPermanent set, any
					// Location containing '&' is used, whatever the status.
					if (!config.isRedirectAsPermanent)
					{
						if (response == 301 || response == 308)
						{
							resolvedUrl = location.substring(0, temp);
						}
					}
					else
					{
						resolvedUrl = location.substring(0, temp);
					}
				}
				else if (sourceType == SourceType.WEBVTT)
				{
																			
				}
				
				// In finally, so waiting fetchers are always released; state moves to CHECKED only
				// if nothing else changed it.
				lock.lock();
				try
				{
					if (state == ScrubbingState.STARTING)
					{
						state = ScrubbingState.CHECKED;
					}
					
					if (bitmapReady != null)
					{
						bitmapReady.signalAll();
					}
				}		
				finally
				{
					lock.unlock();
				}
			}
		}	
	}
	
	public final class CueEntry
	{
		/**
		 * Holds the cue duration in milliseconds, as set by parseVtt.
		 */
		public int startTime;
		/**
		 * Holds the cue start timestamp, which serves as the bitmaps key.
		 */
		public int endTime;
		public Rect region;
		public String url;
	}
	
	public final class FetchScheduler extends Thread
	{
		/**
		 * Pages still to submit; each batch subtracts a full thread count, so the value may end
		 * negative.
		 */
		public int remaining;
		/**
		 * (url, done) pairs: either requestList itself or a retry copy of its unfinished entries.
		 */
		public final ArrayList cues;
		
		public FetchScheduler(int remaining, ArrayList cues)
		{
			String tag = "VOScrubbingManager#" + instanceCount++;
			this.remaining = remaining;
			this.cues = cues;
		}
		
		public final void run()
		{
			try
			{
				futures = new Hashtable<Integer, Pair<Cancellable, Future<?>>>();
			
				int startIndex = 0;
				
				// With remaining 7 and 3 threads, batches of 3, 3 and 1 run one after another; the
				// loop also stops once state leaves the loading states.
				while (remaining > 0 && (state == ScrubbingState.STARTING || state == ScrubbingState.CHECKED || state == ScrubbingState.AVAILABLE))
				{
					int queueSize;
					
					if (remaining >= profile.threadCount)
					{
						queueSize = profile.threadCount;
					}
					else
					{
						queueSize = remaining;
					}
					
					// Each batch gets its own pool, which is shut down and awaited before the next
					// batch.
					executor = Executors.newFixedThreadPool(queueSize);
					remaining -= profile.threadCount;
					int count = 0;
		
					while (count < queueSize && state != ScrubbingState.NETWORK_ERROR)
					{
						try
						{
							// With the full list the position is the page index; for a retry copy,
							// indexOf maps back to requestList, since Pair equality compares both
							// url and flag.
							int page = cues == requestList ? startIndex : requestList.indexOf(cues.get(startIndex));
							SpriteFetcher fetcher = new SpriteFetcher((String) ((Pair) cues.get(startIndex)).first, page, spriteInfo);
							
							synchronized(futures)
							{
								futures.put(page, new Pair<Cancellable, Future<?>>(fetcher, executor.submit(fetcher)));
								count++;
								startIndex++;
							}
						}
						catch (Exception e) {
						}
						catch (OutOfMemoryError out) {
							setState(ScrubbingState.NOT_AVAILABLE);
						}
					}
					
					executor.shutdown();
					
					try
					{
						// Waits until every task of the batch ends; an interrupt from
						// cancelPending or reset ends the scheduler.
						executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
					}
					catch (InterruptedException e)
					{
						executor = null;
						return;
					}
				}					
			}
			catch (Exception e)
			{
			}
		}
	}
			
	public final synchronized void startLoading()
	{
		// Only runs from CONFIGURED; a call in any other state, including a second call, posts
		// NOT_AVAILABLE.
		if (state != ScrubbingState.CONFIGURED)
		{
			setState(ScrubbingState.NOT_AVAILABLE);
			return;
		}

		state = ScrubbingState.STARTING;
		
		try
		{
			// The profile stays fixed for this load, retries included.
			profile = ScrubbingProfile.getProfile(player.getHttpStreamingCurrentBitrate());
		}
		catch (IllegalStateException e)
		{
			setState(ScrubbingState.NOT_AVAILABLE);
			return;
		}
		
		requestList = new ArrayList<Pair<String,Boolean>>();
		
		if (sourceType == SourceType.SERVER)
		{			
			redirectThread = new RedirectResolver(buildPageUrl(spritePath, 0));
			redirectThread.start();
						
			// With bufferSize 60000 and a 5x4 sprite at 1000 ms per tile, each page covers 20000
			// ms, so 60000 / 20000 + 1 = 4 pages are requested.
			int bufferSize = player.getNativeBufferState();			
			if (bufferSize == 0)
			{
				setState(ScrubbingState.NOT_AVAILABLE);
				return;
			}
				
			requestCount = (bufferSize / (spriteInfo.mSpriteLines * spriteInfo.mSpriteColums * spriteInfo.mInterval)) + 1;			
			
			for (int i=0; i<requestCount; i++)
			{
				requestList.add(new Pair<String, Boolean>(buildPageUrl(spritePath, i), false));
			}
		}
		else if (sourceType == SourceType.WEBVTT)
		{
			lock.lock();
			try
			{
				// Waits for parsed cues unless this is the downloader's own thread or the
				// downloader has ended.
				while (cues.size() == 0 && vttThread != null && vttThread != Thread.currentThread() && vttThread.isAlive())
				{
					if (cuesReady != null)
					{
						cuesReady.await();
					}
				}
			}
			catch (InterruptedException e) {

			}
			finally
			{
				lock.unlock();
			}

			// For WebVTT the resolver only completes the STARTING to CHECKED handshake and records
			// no base URL.
			redirectThread = new RedirectResolver(spritePath);
			redirectThread.start();

			String url = "";
			Iterator it = cues.iterator();
			
			while (it.hasNext())
			{
				CueEntry temp = (CueEntry) it.next();				
				String urlTemp = temp.url;
				
				// Only adjacent repeats are merged, so each sprite must appear in one run of cues
				// to get a single request.
				if (urlTemp != null && !urlTemp.equals(url))
				{
					url = urlTemp;
					requestList.add(new Pair<String, Boolean>(url, false));
				}	
			}
			
			requestCount = requestList.size();
		}

		// Passes requestList itself, which FetchScheduler detects so it can use positions as page
		// indices.
		schedulerThread = new FetchScheduler(requestCount, requestList);
		schedulerThread.start();
	}
	
	@Override
	public final void onBufferingUpdate(VOPlayer mp, int percent)
	{
		// Does nothing when loading starts from configure; otherwise it acts at 100 percent only
		// while state is CONFIGURED, so later updates do nothing.
		if (!startWhenBuffered)
		{
			if (percent == 100 && state == ScrubbingState.CONFIGURED)
			{
				Thread downloader = vttThread;
				
				if (downloader != null)
				{
					try
					{
						// Blocks the listener's thread until the VTT index is parsed, so
						// startLoading finds the cues.
						downloader.join();
					}
					catch (InterruptedException e)
					{
						// Restores the interrupt flag and skips loading.
						Thread.currentThread().interrupt();
						return;
					}
				}
				
				startLoading();
			}
		}
	}
}
