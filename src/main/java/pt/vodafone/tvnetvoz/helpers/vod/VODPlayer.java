/*
 * A custom layout that inflates a video-on-demand player screen, wraps a SimpleVOPlayer for
 * playback and drives the overlay controls, seek bar, double-tap skip overlays and a screen lock.
 * play() either prepares a known stream directly or runs PlayAssetTask to fetch a streaming link
 * and license token; that task's success path starts the session-control timer and calls
 * startPlayer. State callbacks in OnSimpleVOPlayerStateChanged then start a one-second
 * SHOW_PROGRESS loop in PlayerHandler, which calls setProgress to move the seek bar and time
 * labels. Control visibility is tracked by isHide and fullScreenLocked, and fadeOutTimer hides the
 * controls five seconds after the last interaction. init runs from either constructor and must
 * precede everything else, and setService must run before a fetched play because PlayAssetTask's
 * post-execute step uses sessionControl.
 */
package pt.vodafone.tvnetvoz.helpers.vod;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnotix.voplayer.IOnVOPlayerStateChanged;
import com.zalnotix.voplayer.SimpleVOPlayer;
import com.zalnotix.voplayer.analytics.LVYouboraPlugin;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.telvanex.voplayer.VOSurfaceView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IClockListener;
import pt.vodafone.tvnetvoz.base.interfaces.IPlayerTouchListener;
import pt.vodafone.tvnetvoz.helpers.ControlHandler;
import pt.vodafone.tvnetvoz.helpers.ManageResult;
import pt.vodafone.tvnetvoz.helpers.SessionControlTimer;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.services.tvnetvoz.ReconnectAsyncTask;
import pt.vodafone.tvnetvoz.support.bootstrap.LibraryInitializer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.RecordingsPlayerActivity;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;
import pt.vodafone.tvnetvoz.ui.components.UnlockScreen;
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView;
import pt.vodafone.tvnetvoz.ui.fragments.CustomFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

public class VODPlayer extends RelativeLayout implements View.OnTouchListener, IClockListener
{
	/**
	 * Instance Variables
	 */
	public static final String PACK_ID = "packid";
	/**
	 * Message code for the progress-refresh loop in PlayerHandler; removing pending messages with
	 * this code is how the loop is stopped.
	 */
	public static final int SHOW_PROGRESS = 2;
	public Context context;
	public boolean isFullScreen = false;
	/**
	 * True while the overlay controls are hidden; it starts true so the first tap or play-button
	 * press shows the controls instead of acting.
	 */
	public boolean isHide = true;
	public RelativeLayout chromecastOverlay;
	public MediaRouteButton mediaRouteButton;
	public VodafoneRegularTextView chromecastLabel;
	public ImageView chromecastImage;
	public AlphaAnimation fadeIn;
	public AlphaAnimation fadeOut;
	public TextView vodTime;
	public TextView vodEndTime;
	/**
	 * Media duration in milliseconds, captured at the first "Started" state; zero until then,
	 * which onPlayerPlaybackCompleted checks before dividing by it.
	 */
	public long duration;
	public SeekBar seekBar;
	public Handler handler;
	public SimpleVOPlayer player;
	public VOSurfaceView playerSurface;
	/**
	 * Set for the length of a seek-bar drag; setProgress and the progress loop skip their updates
	 * while it is true so the thumb is not moved under the finger.
	 */
	public boolean dragging;
	public VodafoneRegularTextView clock;
	public String previousActivity;
	public SessionControlTimer sessionControl;
	/**
	 * The four sets animate the alpha of the forward and rewind overlays; listeners added in
	 * setSingleAnimatorForward and setSingleAnimatorRewind chain each fade-in into its fade-out.
	 */
	public AnimatorSet animationSetForwardFadeIn = new AnimatorSet();
	public AnimatorSet animationSetRewindFadeIn = new AnimatorSet();
	public AnimatorSet animationSetForwardFadeOut = new AnimatorSet();
	public AnimatorSet animationSetRewindFadeOut = new AnimatorSet();
	public ITvNetVozService service;
	public CustomFragment fragment;
	public View bottomBar;
	public View topBar;
	public View playBtn;
	public View fullscreenBtn;
	public View vodBack;
	public View vodStartTimeContainer;
	public View vodEndTimeContainer;
	public TextView vodName;
	public String playAssetLink;
	public String licenseToken;
	public Bundle splunkParams;
	/**
	 * When null, play() fetches a stream through PlayAssetTask; when set, play() prepares it
	 * directly. A successful fetch stores the returned link here.
	 */
	public String streamingLink;
	/**
	 * Becomes true on the first "Started" state; it gates getCurrentPosition and makes the started
	 * listener fire once per preparation.
	 */
	public boolean isPrepared;
	public String videoId;
	/**
	 * lastProgress and seekCompleted are read only by updateTimeline, which uses them to skip
	 * redundant label writes.
	 */
	public double lastProgress;
	public String durationTime = "";
	/**
	 * False until setProgress sees a nonzero position, at which point the end-time label and
	 * seek-bar maximum are refreshed once; cleanPlayer clears it again.
	 */
	public boolean surfaceCleared = false;
	public boolean seekCompleted;
	public int bitrate;
	public LVYouboraPlugin plugin;
	/**
	 * Start position in milliseconds, sought at the first "Started" state and then reset to 0 so
	 * it is applied only once.
	 */
	public int bookmark = 0;
	public boolean isCastConnected = false;
	public String packId;
	public View liveChannelScrollView;
	public UnlockScreen screenUnlock;
	public View playBtnContainer;
	/**
	 * Skip-tap counters: a double tap resets one to 1 and each further touch on the matching
	 * overlay adds 1, and the overlay label shows the count times 10 seconds.
	 */
	public int timesPressedRwd = 1;
	public int timesPressedFwd = 1;
	/**
	 * Display mode handed to player.setPlayerDisplayMode; a double tap in the middle third cycles
	 * it 0, 2, 1, 0, and startPlayer reapplies it to a new player.
	 */
	public int playerMode = 0;
	public IPlayerTouchListener playerTouchListener;
	public OnPlayerStartedListener playerStartedListener;
	public OnPlayerCompletionListener playerCompletionListener;
	public OnApiErrorListener apiErrorListener;
	public OnNotSubscribedListener notSubscribedListener;
	public View forwardButton;
	public View rewindButton;
	public ConstraintLayout forwardOverlay;
	public ConstraintLayout rewindOverlay;
	public boolean isAnimatingFadeInFwd;
	public boolean isAnimatingFadeOutFwd;
	public boolean isAnimatingFadeInRwd;
	public boolean isAnimatingFadeOutRwd;
	public boolean isToHideFwd;
	public boolean isToHideRwd;
	/**
	 * Last position chosen by dragging the seek bar; it is sought again when the drag ends.
	 */
	public int seekTo;
	public TextView labelAccumulatedRwd;
	public TextView labelAccumulatedFwd;
	/**
	 * Read by onPlayerStarted, where FULLSCREEN queues one more progress message, and by
	 * onSingleTapConfirmed, where THUMBNAIL makes the tap report as unhandled.
	 */
	public PlayerMode currentMode;
	public View screenLock;
	/**
	 * While true the normal controls are replaced by the unlock slider, and seek-bar changes, back
	 * presses and double taps are ignored.
	 */
	public boolean fullScreenLocked;
	public VOPlayerCustomization playerCustomizationOptions;
	public int lockKeyColor;
	public int lockBackgroundColor;
	public int backIconColor;
	public int backFocusIconColor;
	public View progressBar;
	public View chromecastSeparator;

	/**
	 * Delivered through IClockListener, which setListeners registers only inside LiveActivity; the
	 * text is posted with runOnUiThread so the view is touched on the UI thread whatever thread
	 * calls in, and the context must be an Activity for the cast to hold.
	 */
	@Override
	public void onTimeUpdate(String current)
	{

		if (null == clock)
			return;

		final String finalCurrent = current;
		((Activity) getContext()).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				clock.setText(finalCurrent);
			}
		});
	}

	/**
	 * One-shot five-second timer: interval and duration are equal, so onTick does no work and
	 * onFinish hides the controls; restartFadeOutTimer cancels and starts it to give a fresh five
	 * seconds.
	 */
	public CountDownTimer fadeOutTimer = new CountDownTimer(5000, 5000)
	{
		@Override
		public void onTick(long millisUntilFinished)
		{
		}

		@Override
		public void onFinish()
		{
			fadeOutControls();
		}
	};
	/**
	 * Attached to the seek bar only by addSeekBarListener at the first "Started" state, so thumb
	 * movement before playback starts does not seek.
	 */
	public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBarChangeListener();

	public boolean isFullScreenLocked() {
		return fullScreenLocked;
	}

	/**
	 * Like the other setters here it only stores the value and returns this for chaining; the flag
	 * takes visual effect at the next fadeInControls or fadeOutControls.
	 */
	public VODPlayer setFullScreenLocked(boolean fullScreenLocked) {
		this.fullScreenLocked = fullScreenLocked;
		return this;
	}

	/**
	 * Instance Operations
	 */
	public VODPlayer(Context context)
	{
		super(context);
		this.context = context;
		// Layout-editor previews skip init, which casts the context to BaseActivity and builds the
		// player screen.
		if (!isInEditMode())
			init();
	}

	public VODPlayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		if (!isInEditMode())
			init();
	}

	/**
	 * Getters and Setters
	 **/
	public boolean isFullScreen()
	{
		return isFullScreen;
	}

	/**
	 * Only records the flag; the top bar, lock button and fullscreen-button selection follow it at
	 * the next fade in or out.
	 */
	public VODPlayer setFullScreen(boolean fullScreen)
	{
		isFullScreen = fullScreen;
		return this;
	}

	public boolean isHide()
	{
		return isHide;
	}

	public VODPlayer setHide(boolean hide)
	{
		isHide = hide;
		return this;
	}

	public View getPlayBtnContainer()
	{
		return playBtnContainer;
	}

	public View getPlayBtn()
	{
		return playBtn;
	}

	public View getBottomBar()
	{
		return bottomBar;
	}

	public View getRewindButton() {
		return rewindButton;
	}

	public View getForwardButton() {
		return forwardButton;
	}

	public SeekBar getSeekBar()
	{
		return seekBar;
	}

	public View getVodStartTimeContainer()
	{
		return vodStartTimeContainer;
	}

	public View getVodEndTimeContainer()
	{
		return vodEndTimeContainer;
	}

	public View getChromecastSeparator() {
		return chromecastSeparator;
	}

	public TextView getVodEndTime()
	{
		return vodEndTime;
	}

	public MediaRouteButton getMediaRouteButton()
	{
		return mediaRouteButton;
	}

	public RelativeLayout getChromecastOverlay()
	{
		return chromecastOverlay;
	}

	public VodafoneRegularTextView getChromecastLabel()
	{
		return chromecastLabel;
	}

	public ImageView getChromecastImage()
	{
		return chromecastImage;
	}

	public VodafoneRegularTextView getClock()
	{
		return clock;
	}

	/**
	 * ForwardOverlayGestureListener, RewindOverlayGestureListener and onDoubleTap call this
	 * listener directly, so it has to be set before double taps reach the player.
	 */
	public VODPlayer setPlayerTouchListener(IPlayerTouchListener playerTouchListener) {
		this.playerTouchListener = playerTouchListener;
		return this;
	}

	public SessionControlTimer getSessionControl()
	{
		return sessionControl;
	}

	public SimpleVOPlayer getPlayer()
	{
		return player;
	}

	public VODPlayer setFragment(CustomFragment fragment)
	{
		this.fragment = fragment;
		return this;
	}

	public VODPlayer setStreamingLink(String streamingLink)
	{
		this.streamingLink= streamingLink;
		return this;
	}
	public VODPlayer setBitrate(int bitrate)
	{
		this.bitrate= bitrate;
		return this;
	}
	public VODPlayer setPlayAssetLink(String playAssetLink)
	{
		this.playAssetLink= playAssetLink;
		return this;
	}

	public VODPlayer setPlayerCustomizationOptions(VOPlayerCustomization playerCustomizationOptions) {
		this.playerCustomizationOptions = playerCustomizationOptions;
		return this;
	}

	public String getLicenseToken()
	{
		return licenseToken;
	}
	public VODPlayer setLicenseToken(String licenseToken)
	{
		this.licenseToken= licenseToken;
		return this;
	}

	public VODPlayer setVideoId(String videoId) {
		this.videoId = videoId;
		return this;
	}

	public VODPlayer setPackId(String packId) {
		this.packId = packId;
		return this;
	}

	public VODPlayer setBookmark(int bookmark) {
		this.bookmark = bookmark;
		return this;
	}

	public VODPlayer setCastConnected(boolean isCastConnected) {
		this.isCastConnected = isCastConnected;
		return this;
	}

	public VODPlayer setLockKeyColor(int lockKeyColor) {
		this.lockKeyColor = lockKeyColor;
		return this;
	}

	public VODPlayer setLockBackgroundColor(int lockBackgroundColor) {
		this.lockBackgroundColor = lockBackgroundColor;
		return this;
	}

	public VODPlayer setBackIconColor(int backIconColor) {
		this.backIconColor = backIconColor;
		return this;
	}

	public VODPlayer setBackFocusIconColor(int backFocusIconColor) {
		this.backFocusIconColor = backFocusIconColor;
		return this;
	}

	/**
	 * Class Operations
	 */
	public CountDownTimer getFadeOutTimer()
	{
		return fadeOutTimer;
	}

	/**
	 * The order matters: views are bound first because the listener, animator, gesture and unlock
	 * wiring all use those fields, configureUi stores the colors onTouch later uses, and only then
	 * is the tree added and the handler created. The context must be a BaseActivity.
	 */
	public void init()
	{
		previousActivity = "Home";
		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getContext());
		// Inflated without a parent and attached by the addView call further down, after all
		// wiring is done.
		final View currentVodPlayer = inflater.inflate(R.layout.vod_player, null);
		ViewGroup fsLayout = (ViewGroup) currentVodPlayer.findViewById(R.id.fs_layout);

		bindVodPlayerViews(currentVodPlayer);
		setListeners();
		setAnimations();
		setVodGestureDetector(fsLayout);
		setScreenUnlock();
		// Arguments in order are unlock key, unlock area, lock key, lock area, icon color, focused
		// icon color, back-button normal and focused backgrounds: white keys and icons, red areas
		// and focus, half grey normal background.
		configureUi(Color.WHITE, Utils.processBackgroundColor(ContextCompat.getColor(context, R.color.vod_red)),
				Color.WHITE,
				Utils.processBackgroundColor(ContextCompat.getColor(context, R.color.vod_red)),
				Color.WHITE,
				Color.WHITE, ContextCompat.getColor(context, R.color.half_grey_areas),
				Utils.processBackgroundColor(ContextCompat.getColor(context, R.color.vod_red)));
		// The bottom bar and play button start hidden to match isHide being true.
		Utils.toggleViewsVisibility(Arrays.asList(bottomBar, playBtn), View.GONE);
		Utils.toggleViewVisibility(seekBar, View.VISIBLE);
		addView(currentVodPlayer);

		// PlayerHandler holds this view only through a weak reference, so queued progress messages
		// do not keep a discarded player screen alive.
		handler = new PlayerHandler(this);
		// The data bundle passed to the play request in PlayAssetTask; setSessionControlTimer
		// requests a fresh one later.
		splunkParams = ((BaseActivity) context).requestDataBundle("");

		// Seeds the clock with the current hour so it is not blank before the first onTimeUpdate.
		if (clock != null) {
			long currentTime = System.currentTimeMillis();
			clock.setText(DateHelper.get().formattedHour(currentTime, ':', false));
		}
	}

	/**
	 * A null service is ignored and keeps any earlier one. The session-control timer is built only
	 * once, so a later call with another service changes the field but not the timer.
	 */
	public void setService(ITvNetVozService service)
	{
		if (null != service)
		{
			this.service = service;
			setSessionControlTimer();
		}
	}

	/**
	 * Runs when the unlock slider reaches its end. Fading out while still locked hides the slider;
	 * clearing the lock before fading in then shows the normal controls and restarts the hide
	 * timer.
	 */
	public void unlock() {
		isHide = false;
		fadeOutControls();
		fullScreenLocked = false;
		fadeInControls();
	}

	public void setFullscreenListener(OnClickListener listener)
	{
		fullscreenBtn.setOnClickListener(listener);
	}

	/**
	 * With continuous false the top bar, lock button and play button are hidden at once without
	 * animation; with true the current isHide state is reapplied through the fade methods.
	 */
	public void resetControls(boolean continuous)
	{
		if(!continuous)
		{
			Utils.toggleViewsVisibility(Arrays.asList(topBar, screenLock, playBtn), GONE);
		}
		else if(isHide)
			fadeOutControls();
		else
			fadeInControls();
	}

	public void restartFadeOutTimer() {
		if (fadeOutTimer != null) {
			fadeOutTimer.cancel();
			fadeOutTimer.start();
		}
	}

	public void setVodName(String vodName)
	{
		this.vodName.setText(vodName);
	}

	/**
	 * Error and end states are skipped; with no player, isError and isReleased both return false,
	 * the seek throws and the caught NullPointerException makes the call a no-op.
	 */
	public void seekTo(int position)
	{
		try
		{
			if (!isError() && !isReleased())
			{
				String log = getClass().getSimpleName() + "::Player seek to: " + position;
				player.seekTo(position);
			}
		}
		catch (NullPointerException e)
		{
			if (e.getMessage() != null)
			{
				String log = VODPlayer.class.getSimpleName() + "::" + e.getMessage();
			}
			else
			{
				String log = VODPlayer.class.getSimpleName() + "::error! ";
			}
		}
	}

	public void resume()
	{
		String log = VODPlayer.class.getSimpleName() + "::Resume";
		if (player != null)
			player.resume();
	}

	/**
	 * stop, reset and release each end analytics monitoring before forwarding to the player, and
	 * all three keep the player instance, unlike cleanPlayer.
	 */
	public void stop()
	{
		String log = VODPlayer.class.getSimpleName() + "::Stop";
		if (player != null)
		{
			if (plugin != null)
				plugin.stopMonitoring();
			player.stop();
		}
	}

	public void reset()
	{
		String log = VODPlayer.class.getSimpleName() + "::Reset";
		if (player != null)
		{
			if (plugin != null)
				plugin.stopMonitoring();
			player.reset();
		}
	}

	public void release()
	{
		String log = VODPlayer.class.getSimpleName() + "::Release";
		if (player != null)
		{
			if (plugin != null)
				plugin.stopMonitoring();
			player.release();
		}
	}

	/**
	 * Stops the progress loop, ends monitoring, releases and drops the player so the next play()
	 * builds a new one through initPlayer; clearing isPrepared and surfaceCleared makes the next
	 * start refresh the end time.
	 */
	public void cleanPlayer()
	{
		String log = VODPlayer.class.getSimpleName() + "::Clean";
		handler.removeMessages(SHOW_PROGRESS);
		if (plugin != null)
			plugin.stopMonitoring();

		if (player != null)
			player.release();

		isPrepared = false;
		player = null;
		surfaceCleared = false;
	}

	public boolean isPlaying()
	{
		return player != null && !isReleased() && player.isPlaying();
	}

	public boolean isStarted()
	{
		// A "Paused" state also counts as started, so a paused stream still reports started.
		return player != null && !isReleased() && (player.isPlaying() || "Paused".equals(player.getPlaybackState()));
	}

	public boolean isReleased()
	{
		// Returns false when no player exists, so a null player counts as neither released nor
		// errored.
		return player != null && "End".equals(player.getPlaybackState());
	}

	public boolean isError()
	{
		return player != null && "Error".equals(player.getPlaybackState());
	}

	public void pause()
	{
		if (player != null)
			player.pause();
	}

	/**
	 * Without streamingLink this makes sure a player exists and requests the stream; the task's
	 * success path then prepares it. With streamingLink set it makes sure a player exists and
	 * prepares directly.
	 */
	public void play()
	{

		if(null == context)
			return;

		if (streamingLink == null)
		{
			if(player == null)
			{
				// The player is created before the request because startPlayer, reached from the
				// task's success path, does nothing without one.
				initPlayer(getContext());
			}

			// A retry count of 0 leaves room for one retry in handleAfterReconnect. The
			// application's service goes to the base task, while doInBackground reads this view's
			// service field set by setService.
			PlayAssetTask playAssetTask = new PlayAssetTask(((TvNetVoz) context.getApplicationContext()).getService(), (BaseActivity) context, splunkParams, 0);
			// The thread-pool executor lets this request run alongside other AsyncTasks instead of
			// queuing on the default serial executor.
			playAssetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			// The spinner stays until changeProgressRingVisibility(true) runs on the first
			// "Started" state or on a player error.
			Utils.toggleViewVisibility(progressBar, View.VISIBLE);
			isPrepared = false;
			if (player == null)
				initPlayer(getContext());

			// The configured cap is applied only when positive; zero or a negative value leaves
			// the player's own bitrate choice.
			int videoMaxBitrate = ((TvNetVoz) context.getApplicationContext()).getConfiguration().getVaoSVodMaximumBitrateAndroid();
			if (videoMaxBitrate > 0)
				player.setHttpStreamingMaximumBitrate(videoMaxBitrate);

			startPlayer(streamingLink, licenseToken, bitrate, playerCustomizationOptions);
		}
	}

	/**
	 * These listener setters ignore null, so an installed listener cannot be cleared through them.
	 */
	public void setOnPlayerStartedListener(OnPlayerStartedListener listener)
	{
		if (listener != null)
			playerStartedListener = listener;
	}

	public void setOnPlayerCompletionListener(OnPlayerCompletionListener listener)
	{
		if (listener != null)
			playerCompletionListener = listener;
	}

	public void setOnApiErrorListener(OnApiErrorListener listener)
	{
		if (listener != null)
			apiErrorListener = listener;
	}

	public void setOnNotSubscribedListener(OnNotSubscribedListener notSubscribedListener)
	{
		if(null != notSubscribedListener)
		{
			this.notSubscribedListener = notSubscribedListener;
		}
	}

	/**
	 * Returns -1 until the first "Started" state sets isPrepared; the millisecond position is
	 * truncated to int.
	 */
	public int getCurrentPosition()
	{
		if (player != null && isPrepared)
			return (int) player.getCurrentPosition();
		else
			return -1;
	}

	public int getDuration()
	{
		if (player != null)
			return (int) player.getDuration();
		else
			return 0;
	}

	/**
	 * Called each second by PlayerHandler and after skip taps. On the first nonzero position it
	 * sets the end label and seek-bar maximum once, unless casting is connected; for example a
	 * first tick at 0 ms changes neither and a tick at 1000 ms sets both from the duration.
	 */
	public void setProgress()
	{
		if (player == null || dragging)
			return;

		int position = (int) player.getCurrentPosition();

		if (position != 0 && surfaceCleared == false)
		{
			surfaceCleared = true;
			String log = VODPlayer.class.getSimpleName() + "::Video duration: " + player.getDuration();

			if (!isCastConnected)
			{
				vodEndTime.setText(Utils.getFormattedTimeForPlayer(player.getDuration()));
				seekBar.setMax((int) player.getDuration());
			}
		}
		seekBar.setProgress(position);
		vodTime.setText(Utils.getFormattedTimeForPlayer(position));


	}

	/**
	 * Helper Methods
	 */
	private void bindVodPlayerViews(View currentVodPlayer)
	{
		// Lookups run against the freshly inflated tree, which is not yet a child of this layout;
		// every id must exist there because the wiring steps in init dereference these fields.
		progressBar = currentVodPlayer.findViewById(R.id.progressbar);
		seekBar = (SeekBar) currentVodPlayer.findViewById(R.id.vod_seeker);
		vodStartTimeContainer = currentVodPlayer.findViewById(R.id.controller_start_time_container);
		vodEndTimeContainer = currentVodPlayer.findViewById(R.id.controller_end_time_container);
		vodTime = (TextView) currentVodPlayer.findViewById(R.id.controller_start_time);
		vodEndTime = (TextView) currentVodPlayer.findViewById(R.id.controller_end_time);
		bottomBar = currentVodPlayer.findViewById(R.id.media_controller);
		topBar = currentVodPlayer.findViewById(R.id.vod_topbar);
		screenLock = currentVodPlayer.findViewById(R.id.vod_lock_screen);
		screenUnlock = (UnlockScreen) currentVodPlayer.findViewById(R.id.vod_unlock);
		vodName = (TextView) currentVodPlayer.findViewById(R.id.vod_name);
		playBtn = currentVodPlayer.findViewById(R.id.vod_play_btn);//Icon
		playBtnContainer = currentVodPlayer.findViewById(R.id.playButtonContainer);
		fullscreenBtn = currentVodPlayer.findViewById(R.id.video_fullscreen);
		vodBack = currentVodPlayer.findViewById(R.id.vod_back);
		liveChannelScrollView = currentVodPlayer.findViewById(R.id.live_channel_scroll_list);
		playerSurface = (VOSurfaceView) currentVodPlayer.findViewById(R.id.player_view); //actual player
		playBtnContainer = currentVodPlayer.findViewById(R.id.playButtonContainer);
		mediaRouteButton = (MediaRouteButton) currentVodPlayer.findViewById(R.id.chromecast);
		chromecastOverlay = (RelativeLayout) currentVodPlayer.findViewById(R.id.chromecast_overlay);
		chromecastLabel = (VodafoneRegularTextView) currentVodPlayer.findViewById(R.id.chromecast_label);
		chromecastImage = (ImageView) currentVodPlayer.findViewById(R.id.chromecast_image);
		forwardOverlay = (ConstraintLayout) currentVodPlayer.findViewById(R.id.clForwardOverlay);
		rewindOverlay = (ConstraintLayout) currentVodPlayer.findViewById(R.id.clRewindOverlay);
		forwardButton = currentVodPlayer.findViewById(R.id.forward_live);
		rewindButton = currentVodPlayer.findViewById(R.id.rewind_live);
		labelAccumulatedRwd = (TextView) currentVodPlayer.findViewById(R.id.tvTimeAccumulatedRwd);
		labelAccumulatedFwd = (TextView) currentVodPlayer.findViewById(R.id.tvTimeAccumulatedFwd);
		clock = (VodafoneRegularTextView) currentVodPlayer.findViewById(R.id.live_clock);
		chromecastSeparator = currentVodPlayer.findViewById(R.id.chromecast_separator);
	}

	/**
	 * Wires touch and click handling; the touch listeners here return false so the views still
	 * receive their normal scroll and click handling.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setListeners()
	{
		liveChannelScrollView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				restartFadeOutTimer();

				// Calling performClick on release keeps accessibility click handling in step with
				// the custom touch listener.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					view.performClick();

				return false;
			}
		});
		playBtn.setOnClickListener(new PlayButtonListener());
		// The lock button fades the normal controls out while still unlocked, sets the lock, then
		// fades in, which now shows only the unlock slider.
		screenLock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fadeOutControls();
				fullScreenLocked = true;
				fadeInControls();
			}
		});
		// Skip buttons and the seek bar restart the hide timer only on release, so the controls
		// stay up for five seconds after the last press.
		rewindButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					restartFadeOutTimer();
				return false;
			}
		});
		forwardButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					restartFadeOutTimer();
				return false;
			}
		});
		seekBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					restartFadeOutTimer();
				return false;
			}
		});
		// Acts only when unlocked and previousActivity equals "TvGuide"; with the "Home" value
		// init assigns, the press does nothing.
		vodBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!fullScreenLocked) {
					if ("TvGuide".equals(previousActivity))
						TvGuideActivity.start(context, null);
				}
			}
		});
		// This class's onTouch recolors these icons for press feedback; because it returns false,
		// their click listeners still fire.
		playBtn.setOnTouchListener(this);
		screenLock.setOnTouchListener(this);
		vodBack.setOnTouchListener(this);

		// The clock listener is registered only inside LiveActivity, and the cast requires that
		// activity to be a BaseContentActivity.
		if (getContext() instanceof LiveActivity)
			((BaseContentActivity)getContext()).setClockListener(this);
	}

	/**
	 * Registered only on the lock button, play button and back button; each case recolors the
	 * icon, and for the lock button its background too, according to the event. Any other view id
	 * throws UnsupportedOperationException, so attaching this listener elsewhere needs a new case.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (view.getId())
		{
			case R.id.vod_lock_screen:
				Utils.transformIcon(context, R.drawable.unlock_bt_lock_white, event, lockKeyColor, Color.WHITE);
				Utils.transformBackground((Activity) context, R.id.vod_lock_screen_background, event, lockBackgroundColor, Color.BLACK);
				screenLock.invalidate();
				break;

			case R.id.vod_play_btn:
				Utils.transformIcon(context, R.drawable.ico_play, event, lockKeyColor, Color.WHITE);
				playBtn.invalidate();
				break;

			case R.id.vod_back:
				Utils.transformIcon(context, R.drawable.ico_arrow_left, event, backFocusIconColor, backIconColor);
				vodBack.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				view.performClick();
				break;
			default:
				throw new UnsupportedOperationException("::Unsupported operation.");
		}

		return false;
	}

	/**
	 * Control fades last 500 ms; the overlay animators built next use 300 ms to fade in and 1100
	 * ms to fade out.
	 */
	private void setAnimations()
	{
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(500);
		setAnimators();
	}

	private void setAnimators()
	{
		setSingleAnimatorRewind();
		setSingleAnimatorForward();
	}

	/**
	 * showOverlayForward starts the fade-in, its end starts the fade-out and the fade-out's end
	 * sets the overlay GONE. A new fade-in during a fade-out sets isToHideFwd false and ends the
	 * fade-out at once, so that end callback keeps the overlay visible and then restores
	 * isToHideFwd to true.
	 */
	private void setSingleAnimatorForward() {
		ObjectAnimator forwardFadeIn = ObjectAnimator.ofFloat(forwardOverlay, "alpha", 0f, 1f);
		forwardFadeIn.setDuration(300);
		ObjectAnimator forwardFadeOut = ObjectAnimator.ofFloat(forwardOverlay, "alpha", 1f, 0f);
		forwardFadeOut.setDuration(1100);

		animationSetForwardFadeIn.play(forwardFadeIn);
		animationSetForwardFadeIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				isAnimatingFadeInFwd = true;

				if(animationSetForwardFadeOut.isRunning())
				{
					isToHideFwd=false;
					animationSetForwardFadeOut.end();
				}
				else{isToHideFwd=true;}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Chains the fade-out onto the end of every fade-in, so the overlay always
				// disappears 1100 ms after it is fully shown unless another tap restarts it.
				if(isAnimatingFadeInFwd)
					animationSetForwardFadeOut.start();

				isAnimatingFadeInFwd = false;
			}
		});

		animationSetForwardFadeOut.play(forwardFadeOut);
		animationSetForwardFadeOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				isAnimatingFadeOutFwd = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if(isAnimatingFadeOutFwd && isToHideFwd) {
					Utils.toggleViewVisibility(forwardOverlay, View.GONE);
				}

				isToHideFwd=true;
				isAnimatingFadeOutFwd = false;
			}
		});
	}

	/**
	 * Same fade-in, fade-out and hide chain as the forward overlay, using the rewind flags and
	 * views.
	 */
	private void setSingleAnimatorRewind() {
		ObjectAnimator rewindFadeIn = ObjectAnimator.ofFloat(rewindOverlay, "alpha", 0f, 1f);
		rewindFadeIn.setDuration(300);
		ObjectAnimator rewindFadeOut = ObjectAnimator.ofFloat(rewindOverlay, "alpha", 1f, 0f);
		rewindFadeOut.setDuration(1100);

		animationSetRewindFadeIn.play(rewindFadeIn);
		animationSetRewindFadeIn.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				isAnimatingFadeInRwd = true;

				if(animationSetRewindFadeOut.isRunning())
				{
					isToHideRwd=false;
					animationSetRewindFadeOut.end();
				}
				else{isToHideRwd=true;}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if(isAnimatingFadeInRwd)
					animationSetRewindFadeOut.start();

				isAnimatingFadeInRwd = false;
			}
		});

		animationSetRewindFadeOut.play(rewindFadeOut);
		animationSetRewindFadeOut.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				isAnimatingFadeOutRwd = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if(isAnimatingFadeOutRwd && isToHideRwd) {
					Utils.toggleViewVisibility(rewindOverlay, View.GONE);
				}

				isToHideRwd=true;
				isAnimatingFadeOutRwd = false;
			}
		});
	}

	/**
	 * The full-screen layout uses GestureListener for single and double taps, while each skip
	 * overlay has its own detector whose onDown counts every further touch as another skip step.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setVodGestureDetector(ViewGroup fsLayout) {
		GestureDetector gestureDetectorSingleFire = new GestureDetector(context, new GestureListener());
		GestureDetector gestureDetectorForward = new GestureDetector(context, new ForwardOverlayGestureListener());
		GestureDetector gestureDetectorRewind = new GestureDetector(context, new RewindOverlayGestureListener());

		fsLayout.setOnTouchListener(new FsLayoutTouchListener(gestureDetectorSingleFire));
		forwardOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return gestureDetectorForward.onTouchEvent(motionEvent);
			}
		});
		rewindOverlay.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return gestureDetectorRewind.onTouchEvent(motionEvent);
			}
		});
	}

	private void setScreenUnlock() {
		screenUnlock.setUnlockReach(new UnlockScreen.UnlockReach() {
			@Override
			public void onUnlockReach() {
				unlock();
			}
		});
	}

	/**
	 * Stores the icon and background colors onTouch uses and recolors shared drawables.
	 * LightingColorFilter with multiply 0 and add c turns every pixel's RGB into c while keeping
	 * its alpha.
	 */
	public void configureUi(int unlockKey, int unlockArea, int lockKey, int lockArea, int background, int backgroundFocus, int normalColorTemp, int focusColorTemp)
	{
		lockKeyColor = lockKey;
		lockBackgroundColor = lockArea;
		backIconColor = background;
		backFocusIconColor = backgroundFocus;
		vodName.setTextColor(background);
		ContextCompat.getDrawable(context, R.drawable.lock_bt_area).setColorFilter(new LightingColorFilter(0, Color.BLACK));
		ContextCompat.getDrawable(context, R.drawable.unlock_bt_area).setColorFilter(new LightingColorFilter(0, unlockArea));
		ContextCompat.getDrawable(context, R.drawable.unlock_bt_key_white).setColorFilter(new LightingColorFilter(0, unlockKey));
		vodBack.setBackground(Utils.makeSelector(normalColorTemp, focusColorTemp, Color.TRANSPARENT, 255));
		ContextCompat.getDrawable(context, R.drawable.ico_arrow_left).setColorFilter(new LightingColorFilter(0, background));
	}

	/**
	 * In fullscreen the lock button and top bar also follow status and the fullscreen button is
	 * marked selected; the play button and bottom bar always follow status.
	 */
	private void setResetControls(int status, Animation animation) {
		if (isFullScreen)
		{

			screenLock.startAnimation(animation);
			topBar.startAnimation(animation);
			Utils.toggleViewsVisibility(Arrays.asList(screenLock, topBar), status);
			fullscreenBtn.setSelected(true);
		}
		else
			fullscreenBtn.setSelected(false);

		playBtn.startAnimation(animation);
		bottomBar.startAnimation(animation);
		Utils.toggleViewsVisibility(Arrays.asList(playBtn, bottomBar), status);
	}

	/**
	 * Cancels the hide timer first so a pending finish cannot run again. When locked only the
	 * unlock slider hides; in fullscreen the system bars are hidden again because showing controls
	 * may have revealed them.
	 */
	private void fadeOutControls() {
		isHide = true;
		fadeOutTimer.cancel();

		if (fullScreenLocked) {
			Utils.toggleViewVisibility(screenUnlock, View.GONE);
			screenUnlock.startAnimation(fadeOut);
		} else {
			setResetControls(View.GONE, fadeOut);
		}

		if (isFullScreen)
		{
			if (Utils.hasSoftSystemKeys(((Activity) getContext()).getWindowManager().getDefaultDisplay(), context))
				Utils.hideSoftSystemBar(((Activity) getContext()).getWindow());
			else
				Utils.setGlobalFullscreenFlags(((Activity) getContext()).getWindow());
		}
	}

	/**
	 * Restarting the timer at the end means shown controls, including the unlock slider when
	 * locked, hide again after five seconds of no interaction.
	 */
	private void fadeInControls() {
		isHide = false;

		if (fullScreenLocked) {
			Utils.toggleViewVisibility(screenUnlock,View.VISIBLE);
			screenUnlock.startAnimation(fadeIn);
		} else {
			fadeInControlsHandleScreenLock();
		}

		restartFadeOutTimer();
	}

	private void fadeInControlsHandleScreenLock() {
		setResetControls(View.VISIBLE, fadeIn);
	}

	public void addSeekBarListener()
	{
		if (seekBar != null)
			seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
	}

	/**
	 * Binds the surface and the state callbacks that start the progress loop; play() calls this
	 * only when no player exists.
	 */
	public void initPlayer(Context context)
	{
		player = new SimpleVOPlayer(context);
		player.setSurface(playerSurface);
		player.setOnPlayerStateChangedListener(new OnSimpleVOPlayerStateChanged());
		player.setHttpStreamingEventPlaylistEnabled(true);
	}

	/**
	 * The typical bitrate is set before prepare, and the display mode afterwards so the current
	 * playerMode carries over to a new player. Analytics start only for a logged-in user and use
	 * the streamingLink field, which both callers pass as the first argument.
	 */
	private void startPlayer(String streamingLink, String licenseToken, int bitrate, VOPlayerCustomization playerCustomizationOptions)
	{
		if (player != null) {
			player.setTypicalBitrate(bitrate);
			player.prepare(streamingLink,
					licenseToken,
					((BaseActivity) context).getTvNetVoz().getConfiguration().getVaoPersonalizationlLink(),
					playerCustomizationOptions,
					false,
					((BaseActivity) context).getTvNetVoz().getConfiguration().getLicenseAcquisitionUrl(),
					null
			);
			player.setPlayerDisplayMode(playerMode);
			if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz())
			{
				plugin = LibraryInitializer.initializeYouboraPlugin(this.streamingLink, licenseToken, context, false, videoId, vodName.getText().toString());
				plugin.startMonitoring(player.getPlayer());
			}
		}
	}

	/**
	 * Builds the timer once, when both context and service exist, refreshing the data bundle
	 * first; cancellations come back through PlayerControlHandler.
	 */
	private void setSessionControlTimer()
	{
		if (sessionControl == null && context != null && service != null)
		{
			splunkParams = ((BaseActivity) context).requestDataBundle("");
			sessionControl = new SessionControlTimer(service, new PlayerControlHandler(this), "http://web.ott.example/A/CTL/", splunkParams);
		}
	}

	/**
	 * The flag is inverted: true hides the spinner and false shows it.
	 */
	public void changeProgressRingVisibility(boolean state) {
		if (progressBar != null)
			Utils.toggleViewVisibility(progressBar, state ? View.GONE : View.VISIBLE);
	}

	/**
	 * Alpha is reset to 0 so each fade-in starts from transparent before the overlay becomes
	 * visible.
	 */
	public void showOverlayForward() {
		forwardOverlay.setAlpha(0);
		Utils.toggleViewVisibility(forwardOverlay, View.VISIBLE);
		animationSetForwardFadeIn.start();
	}

	public void showOverlayRewind() {
		rewindOverlay.setAlpha(0);
		Utils.toggleViewVisibility(rewindOverlay, View.VISIBLE);
		animationSetRewindFadeIn.start();
	}

	/**
	 * Calls performClick on release for accessibility, then lets the detector decide whether the
	 * event is consumed; GestureListener.onDown returning true keeps the rest of the gesture
	 * flowing here.
	 */
	public class FsLayoutTouchListener implements OnTouchListener {
		public final GestureDetector gestureDetectorDoubleClick;

		public FsLayoutTouchListener(GestureDetector gestureDetectorDoubleClick) {
			this.gestureDetectorDoubleClick = gestureDetectorDoubleClick;
		}

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP)
				view.performClick();
			return gestureDetectorDoubleClick.onTouchEvent(motionEvent);
		}
	}

	/**
	 * Receives stream cancellation from the session-control timer through a weak reference, so a
	 * pending callback does not keep the view alive.
	 */
	public static class PlayerControlHandler extends ControlHandler
	{
		public WeakReference<VODPlayer> target;

		public PlayerControlHandler(VODPlayer player)
		{
			target = new WeakReference<>(player);
		}

		public void setTarget(VODPlayer player)
		{
			target.clear();
			target = new WeakReference<>(player);
		}

		/**
		 * Leaves fullscreen by clicking the fullscreen button, stops playback, shows the server
		 * message or the default error through the fragment, then cancels the session timer; a
		 * collected view makes it a no-op.
		 */
		@Override
		public void cancelStream(BaseResponseJson response)
		{
			VODPlayer player = target.get();

			if (null != player)
			{
				if (player.isFullScreen)
					player.fullscreenBtn.performClick();

				player.stop();
				if (player.fragment != null)
				{
					if (response != null && response.getMessage() != null)
						player.fragment.showToast(response.getMessage());
					else
						player.fragment.showToast(player.fragment.getString(R.string.vod_play_error_msg));
				}
				player.sessionControl.cancelTimer();
			}
		}

	}

	public enum PlayerMode
	{
		FULLSCREEN,
		THUMBNAIL
	}

	public interface OnPlayerStartedListener
	{
		void onPlayerStarted();
	}

	public interface OnApiErrorListener
	{
		void onApiError(String message, boolean isUserTokenExpired);
		void onDeviceRootedError(BaseContentActivity activity);
	}

	public interface OnPlayerCompletionListener
	{
		void onPlayerCompletion();
	}

	public interface OnNotSubscribedListener
	{
		void onNotSubscribed(String packName, String packId);
	}

	/**
	 * Requests playback details for the current asset; nRetries counts retries already made, and a
	 * count of 1 blocks any further retry.
	 */
	public class PlayAssetTask extends ReconnectAsyncTask<Void, Void, BaseResponseJson>
	{
		public int nRetries;

		public PlayAssetTask(ITvNetVozService service, BaseActivity activity, Bundle splunkParams, int nRetries)
		{
			super(activity, service, splunkParams);
			this.nRetries = nRetries;
		}

		@Override
		public void onPreExecute()
		{
			// isPrepared is cleared only when the spinner view exists.
			if (progressBar != null)
			{
				Utils.toggleViewVisibility(progressBar, View.VISIBLE);
				isPrepared = false;
			}
		}

		@Override
		public BaseResponseJson doInBackground(Void... params)
		{
			String log = PlayAssetTask.class.getSimpleName() + "doInBackground";
			BaseResponseJson response = null;
			try
			{
				// With no service, data bundle or packId the request is skipped and null reaches
				// onPostExecute; caught exceptions also leave the response null.
				if (service != null && splunkParams != null && packId != null)
					response = service.playDynamicApps(splunkParams, playAssetLink, videoId, packId, AuthenticationManager.getInstance().getTvNetVozSessionKey());
			}
			catch (RemoteException | NullPointerException e)
			{
				if (e.getMessage() != null)
				{
					String errorLog = PlayAssetTask.class.getSimpleName() + "::" + e.getMessage();
				}
				else
				{
					String errorLog = PlayAssetTask.class.getSimpleName() + "::error! ";
				}
			}
			return response;
		}

		@Override
		public void onPostExecute(BaseResponseJson result)
		{
			super.onPostExecute(result);
			String log = PlayAssetTask.class.getSimpleName() + "onPostExecute";
			// The session timer is cancelled before the result is handled and restarted only on
			// success, so sessionControl must exist by then, which means setService ran first.
			sessionControl.cancelTimer();

			// When the activity is gone or finishing, a successful result is dropped and only a
			// non-null error result is still reported.
			if (null == activity || activity.isFinishing())
			{
				if (null != activity && null != result)
				{
					handleErrorResult(result);
				}
				return;
			}

			ManageResult responseMessage = new ManageResult(result);

			if (responseMessage.isPlayResultOk())
			{
				handleOkResult(result);
			}
			else
			{
				handleErrorResult(result);
			}
		}

		/**
		 * A first failure runs a new task with nRetries 1; if that task fails too, its count of 1
		 * fails the check and onApiError(null, false) is reported. The retry uses plain execute,
		 * the serial executor.
		 */
		@Override
		public void handleAfterReconnect(int result)
		{
			// a result of 1 allows a single retry of the request
			if (result == 1 && nRetries < 1)
			{
				nRetries++;
				String log = PlayAssetTask.class.getSimpleName() + "::Retrying Play Channel";
				PlayAssetTask playAssetTask = new PlayAssetTask(service, activity, splunkParams, nRetries);
				playAssetTask.execute();
			} else if (apiErrorListener != null)
				apiErrorListener.onApiError(null, false);
		}

		private void handleOkResult(BaseResponseJson result)
		{
			try
			{
				// Starts playback only when a detail fragment with one of these two tags is
				// present; otherwise it returns and the spinner stays.
				CustomFragment fragmentDynamic = (CustomFragment) activity.getSupportFragmentManager().findFragmentByTag("DynamicAppContentDetail");
				CustomFragment fragmentStatic = (CustomFragment) activity.getSupportFragmentManager().findFragmentByTag("StaticAppsContentDetail");

				if(null == fragmentDynamic && null == fragmentStatic)
					return;
	
				String log = this.getClass().getSimpleName() + "::Success";
				// The response value is the streaming link and its "ls" parameter the license
				// token; storing them makes a later play() prepare directly without a new request.
				streamingLink = result.getValue();
				licenseToken = result.getParameter("ls");
				String session = result.getSessionId();
				// The session timer restarts with the returned session id before the player is
				// prepared.
				sessionControl.setSession(session);
				sessionControl.startTimer();
				startPlayer(streamingLink, licenseToken, bitrate, playerCustomizationOptions);
			}
			catch (NullPointerException error)
			{
				if (error.getMessage() != null)
				{
					String log = PlayAssetTask.class.getSimpleName() + "::" + error.getMessage();
				}
				else
				{
					String log = PlayAssetTask.class.getSimpleName() + "::error! ";
				}

				if (apiErrorListener != null)
					apiErrorListener.onApiError(null, false);
			}
		}

		/**
		 * Play error 2 is silent; play error 790 goes to the not-subscribed listener with the
		 * message and the packid parameter; any other error reaches onApiError with the server
		 * message.
		 */
		private void handleErrorResult(BaseResponseJson result)
		{
			ManageResult responseMessage = new ManageResult(result);

			if (!responseMessage.isPlayError2())
			{
				String log = PlayAssetTask.class.getSimpleName() + "::Play Channel Show Error";

				if (responseMessage.isPlayError790())
				{
					if(null != notSubscribedListener)
						notSubscribedListener.onNotSubscribed(result.getMessage(), result.getParameter(PACK_ID));
				}
				else
				{
					if(apiErrorListener != null)
						apiErrorListener.onApiError(result.getMessage(), false);
				}
			}
		}

	}

	/**
	 * Acts only on the "Started" and "Playback complete" states; any other state string is
	 * ignored.
	 */
	public class OnSimpleVOPlayerStateChanged implements IOnVOPlayerStateChanged
	{
		private OnSimpleVOPlayerStateChanged()
		{
		}

		@Override
		public void onPlayerStateChanged(String playbackState)
		{
			if ("Started".equals(playbackState))
			{

				onPlayerStarted();
			}
			else if ("Playback complete".equals(playbackState))
			{
				onPlayerPlaybackCompleted();
			}
		}

		/**
		 * Stops the progress loop and monitoring and hides the spinner. The two detection codes,
		 * compared case-insensitively, go to onDeviceRootedError and any other error to onApiError
		 * with the default message; the player is then reset and, outside
		 * RecordingsPlayerActivity, treated as completed.
		 */
		@Override
		public void onPlayerError(String error)
		{
			handler.removeMessages(SHOW_PROGRESS);
			if (plugin != null)
				plugin.stopMonitoring();

			changeProgressRingVisibility(true);
			if (("MEDIA_INFO_GENERIC_DETECTED".compareToIgnoreCase(error) == 0) || ("MEDIA_INFO_GENERIC_HACKING_DETECTED".compareToIgnoreCase(error) == 0))
				apiErrorListener.onDeviceRootedError((BaseContentActivity) context);
			else if (apiErrorListener != null)
				apiErrorListener.onApiError(getResources().getString(R.string.global_default_error_msg), false);

			reset();

			if (!(context instanceof RecordingsPlayerActivity) && playerCompletionListener != null)
				playerCompletionListener.onPlayerCompletion();
		}

		/**
		 * Attaches the seek-bar listener, starts the progress loop, applies any bookmark once and
		 * records the duration. The started listener fires only while isPrepared is still false,
		 * so a later "Started" state in the same preparation does not repeat it.
		 */
		private void onPlayerStarted()
		{
			addSeekBarListener();
			handler.sendEmptyMessage(SHOW_PROGRESS);

			if (bookmark > 0)
			{
				player.seekTo(bookmark);
				bookmark = 0;
			}

			if (seekBar != null && player != null)
			{
				seekBar.setMax((int) player.getDuration());
				duration = player.getDuration();

				if (plugin != null)
				{
					Map<String, Object> options = new HashMap<>();
					Map<String, Object> media = new HashMap<>();
					// The cast binds before the division, so milliseconds become whole seconds:
					// 5,400,500 becomes 5400.
					media.put("duration", (int) player.getDuration() / 1000);
					options.put("media", media);
					plugin.setOptions(options);
				}

				if (playerStartedListener != null && !isPrepared)
				{
					playerStartedListener.onPlayerStarted();
				}

				isPrepared = true;
				durationTime = Utils.getFormattedTimeForPlayer(duration);
				vodEndTime.setText(durationTime);
				changeProgressRingVisibility(true);

				if (currentMode == PlayerMode.FULLSCREEN)
					handler.sendEmptyMessage(SHOW_PROGRESS);
			}
		}

		/**
		 * Selecting the play button puts it in the state that makes the next press resume, and the
		 * controls are shown. getCurrentPosition() over duration is whole-number division, so the
		 * ratio is 1 only when the position reaches the duration, for example 3,600,000 /
		 * 3,600,000, and 0 otherwise.
		 */
		private void onPlayerPlaybackCompleted()
		{
			String log = OnSimpleVOPlayerStateChanged.class.getSimpleName() + "::Ended";
			playBtn.setSelected(true);
			fadeInControls();

			if (duration != 0)
				updateTimeline(getCurrentPosition() / duration, true);

			handler.removeMessages(SHOW_PROGRESS);
			if (playerCompletionListener != null)
				playerCompletionListener.onPlayerCompletion();
			isPrepared = false;
		}

		/**
		 * Right after a completed seek the first value only becomes the new baseline; later values
		 * update the labels and seek bar only when they differ from that baseline, and a ratio is
		 * multiplied back by duration.
		 */
		private void updateTimeline(long progress, boolean isRatio)
		{
			if (seekCompleted)
			{
				lastProgress = progress;
				seekCompleted = false;
			}

			if (progress != lastProgress)
			{
				String time = Utils.getFormattedTimeForPlayer(isRatio ? progress * duration : progress);

				vodTime.setText(time);
				vodEndTime.setText(durationTime);
				String log = OnSimpleVOPlayerStateChanged.class.getSimpleName() + "::Set current position: " + player.getCurrentPosition();
				seekBar.setProgress((int)player.getCurrentPosition());
			}
		}
	}

	public static class PlayerHandler extends Handler
	{
		public WeakReference<VODPlayer> target;

		public PlayerHandler(VODPlayer player)
		{
			target = new WeakReference<>(player);
		}

		public void setTarget(VODPlayer player)
		{
			target.clear();
			target = new WeakReference<>(player);
		}

		/**
		 * Each SHOW_PROGRESS updates the UI and schedules the next one second later while the
		 * state is "Started", no drag is active and a player exists; any of those failing ends the
		 * loop until onPlayerStarted or onStopTrackingTouch sends a new message.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			VODPlayer player = target.get();
			switch (msg.what)
			{
				case SHOW_PROGRESS:
					if (player != null && player.player != null && "Started".equals(player.player.getPlaybackState()))
					{
						player.setProgress();

						if (!player.dragging && player.player != null)
						{
							msg = obtainMessage(SHOW_PROGRESS);
							sendMessageDelayed(msg, 1000);
						}
					}
					break;
			}
		}
	}

	/**
	 * Dragging seeks immediately on each user change and updates the time label; starting a drag
	 * pauses the progress loop and hide timer, and ending it seeks again when controls are
	 * visible, then restarts both. Every callback is ignored while locked.
	 */
	public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		private SeekBarChangeListener()
		{
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			if (!fullScreenLocked) {
				if (fromUser) {
					if (player != null) {
						seekTo = progress;
						player.seekTo(seekTo);
						vodTime.setText(Utils.getFormattedTimeForPlayer(progress));
					}
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			if (!fullScreenLocked) {
				dragging = true;
				seekBar.setProgress(seekTo);
				fadeOutTimer.cancel();
				handler.removeMessages(SHOW_PROGRESS);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			if (!fullScreenLocked) {
				if (!isHide) {
					if (player != null)
						player.seekTo(seekTo);
				}
				dragging = false;
				restartFadeOutTimer();
				handler.sendEmptyMessage(SHOW_PROGRESS);
			}
		}
	}

	/**
	 * Each touch-down on the forward overlay counts one more 10-second step when there is room:
	 * after a double tap sets the count to 1, the next touch makes it 2 and the label reads 20
	 * seconds. The actual seek is left to playerTouchListener.
	 */
	public class ForwardOverlayGestureListener extends GestureDetector.SimpleOnGestureListener {

		private ForwardOverlayGestureListener() {
		}

		@Override
		public boolean onDown(MotionEvent event) {
			long currentPosition = player.getCurrentPosition();
			// At least 10,000 ms must remain: with a duration of 60,000, a position of 49,999
			// counts and 50,000 does not.
			if ((currentPosition + 10000) < player.getDuration()) {
				timesPressedFwd++;
				int addSeconds = timesPressedFwd * 10;
				labelAccumulatedFwd.setText(context.getString(R.string.global_player_x_seconds, addSeconds));
				setProgress();
				playerTouchListener.onPlayerDoubleClickedForward();
			}
			return true;
		}
	}

	/**
	 * Mirrors the forward listener, counting a step only when the position is more than 10,000 ms
	 * from the start.
	 */
	public class RewindOverlayGestureListener extends GestureDetector.SimpleOnGestureListener {

		private RewindOverlayGestureListener() {
		}

		@Override
		public boolean onDown(MotionEvent event) {
			long currentPosition = player.getCurrentPosition();
			if ((currentPosition - 10000) > 0) {
				timesPressedRwd++;
				int addSeconds = timesPressedRwd * 10;
				labelAccumulatedRwd.setText(context.getString(R.string.global_player_x_seconds, addSeconds));
				setProgress();
				playerTouchListener.onPlayerDoubleClickedRewind();
			}
			return true;
		}
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		private GestureListener()
		{
		}

		/**
		 * Returning true on touch-down is what lets the detector go on to report single and double
		 * taps.
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		/**
		 * Toggles the controls after cancelling the hide timer; with no player nothing happens. In
		 * THUMBNAIL mode the tap reports as unhandled.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (player == null)
				return true;
			else {

				fadeOutTimer.cancel();

				if (isHide) {
					fadeInControls();
				} else {
					fadeOutControls();
				}
			}
			return currentMode != PlayerMode.THUMBNAIL;
		}

		/**
		 * The width is split into thirds with whole-number division: at 900 px, x up to 300
		 * rewinds, x from 600 forwards, and taps between cycle the display mode. Skip taps hide
		 * visible controls, and the result is false in every case.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			if (!fullScreenLocked) {
				int TRISECTION_FACTOR = 3;
				float x = e.getX();
				int playerWidth = getWidth();

				if (x <= playerWidth / TRISECTION_FACTOR) {
					timesPressedRwd = 1;
					labelAccumulatedRwd.setText(context.getString(R.string.global_player_x_seconds, 10));
					setProgress();
					playerTouchListener.onPlayerDoubleClickedRewind();

					if (!isHide) {
						fadeOutControls();
					}
				} else if (x >= (playerWidth - (playerWidth / TRISECTION_FACTOR))) {
					timesPressedFwd = 1;
					labelAccumulatedFwd.setText(context.getString(R.string.global_player_x_seconds, 10));
					setProgress();
					playerTouchListener.onPlayerDoubleClickedForward();

					if (!isHide) {
						fadeOutControls();
					}
				} else if (player != null) {
					// Cycles 0 to 2, 2 to 1 and 1 to 0; any other value returns to 0.
					switch (playerMode) {
						case 0:
							player.setPlayerDisplayMode(2);
							playerMode = 2;
							break;
						case 1:
							player.setPlayerDisplayMode(0);
							playerMode = 0;
							break;
						case 2:
							player.setPlayerDisplayMode(1);
							playerMode = 1;
							break;
						default:
							player.setPlayerDisplayMode(0);
							playerMode = 0;
							break;
					}
				}
			}

			return false;
		}
	}

	public class PlayButtonListener implements View.OnClickListener
	{
		private PlayButtonListener()
		{
		}

		/**
		 * While controls are hidden the first press only shows them. Otherwise a playing stream
		 * with an unselected button pauses and selects it, and every other case resumes and clears
		 * the selection, including after playback completes.
		 */
		@Override
		public void onClick(View v)
		{
			if (!isHide)
			{
				if (isPlaying() && !playBtn.isSelected())
				{
					pause();
					playBtn.setSelected(true);
				}
				else {
					resume();
					playBtn.setSelected(false);
				}
			}
			else {
				fadeInControls();
			}
		}
	}
}
