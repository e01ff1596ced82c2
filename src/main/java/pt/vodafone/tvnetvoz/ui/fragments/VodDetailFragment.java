/*
 * Shows one video-on-demand title with its details, rental options and an embedded player, and
 * keeps playback, rental, favorite, bookmark and cast state in step with the server. Creating the
 * view runs initView, which starts the detail request, adds the player fragment and sets up the
 * session timer, the orientation listener and the login receiver. The detail answer arrives in
 * onGetVODDetailResponse and flows through setupVodDetails, which fills the screen, builds the
 * rental rows and may auto-play the rented movie or the trailer through PlayAssetTask. A
 * successful play request hands the stream to VODPlayerFragment, starts session control for movies
 * and fetches bookmarks. The fields token, isTrailer, playAssetLink, vodBitrate, vodCustomization
 * and streamingLink are shared state that must be set before play() or playCast() read them.
 * onBackPressed and onPause share onBackPressedFlag so the window cleanup and dismiss run once.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.ContentViewEvent;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.zalnotix.voplayer.utilities.VOPlayerCustomizationHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ControlHandler;
import pt.vodafone.tvnetvoz.helpers.FacebookShare;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.ManageResult;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.SessionControlTimer;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.vod.IOnVodRefreshListener;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.Bookmark;
import pt.vodafone.tvnetvoz.model.Bookmarks;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.RentVod;
import pt.vodafone.tvnetvoz.model.RentalOption;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.model.VodRentalStatus;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetBookMarksTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetVODDetailTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.ReconnectAsyncTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.RentVODTask;
import pt.vodafone.tvnetvoz.support.companion.CompanionOwner;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.ui.activities.TvRemoteActivity;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

/**
 * Acts as the cast connection listener, so a cast app connecting moves playback to the TV. It also
 * receives the player fragment's callbacks for state changes, errors and control taps.
 */
public class VodDetailFragment extends CustomFragment implements BaseActivity.ICastApplicationConnectionListener, VODPlayerFragment.VODPlayerFragmentCallback {

	/**
	 * Brand and model joined by one space, sent as the device of every bookmark this screen saves.
	 */
	public static final String DEVICE_NAME = Build.BRAND + " " + Build.MODEL;
	public static final int THRESHOLD = 30;

	public BaseContentActivity activity;
	public TvNetVoz tvNetVoz;
	public View main;
	public TextView vodDescription;
	public RelativeLayout.LayoutParams videoHolderParams;
	public ImageView thumbnail;
	/**
	 * True between goToFullscreen and exitFullscreen; back handling, the controls and the
	 * orientation listener all branch on it.
	 */
	public boolean isFullscreen = false;
	public ViewGroup videoHolder;
	public VOPlayerCustomization vodCustomization;
	/**
	 * Null until onGetVODDetailResponse stores the server answer. setupVodDetails and its helpers
	 * dereference it without checks, so they may only run after that callback.
	 */
	public VideoDetail detail;
	public String videoId;
	public View playBtn;
	public View seeTrailerBtn;
	public View iconTablet;
	/**
	 * Play token sent by PlayAssetTask: the rental option token when isTrailer is false, the
	 * trailer token when it is true.
	 */
	public String token;
	public String vodName;
	public String playAssetLink;
	public int vodBitrate;
	public boolean isPlayerOnError = false;
	/**
	 * When the bookmark arrives before playback starts, this flag keeps bookmarkTime pending until
	 * the player reports Started.
	 */
	public boolean bookmarkChosen = false;
	public int bookmarkTime;
	public boolean isTrailer = false;
	/**
	 * Set by player state messages; the play and trailer buttons, the orientation listener and
	 * saveBookmark do nothing until it is true.
	 */
	public boolean isStarted = false;
	public boolean isPlaying = false;
	public View rentArrow;
	public View rentPanelTrigger;
	public View rentPanel;
	public boolean rentPanelOpened = false;
	public ViewGroup rentOptions;
	/**
	 * Token of the rented option found by setOptions; it is reset to null at the start of each
	 * setOptions pass.
	 */
	public String optionToken;
	/**
	 * Lowest rental price parsed by initRentalOptions; 0 means no price has been recorded yet.
	 */
	public float lowerPrice = 0;
	public ObjectAnimator rentAnimUp;
	public ObjectAnimator rentAnimDown;
	public View favoriteBtn;
	/**
	 * Stream link from the last successful PlayAssetTask; null makes play() request a new one.
	 */
	public String streamingLink;
	public IOnVodRefreshListener mVodDataRefresh;
	public String licenseToken;
	public Bundle splunkParams;
	/**
	 * Set by setOptions when any option has a rented status; it blocks the rent panel trigger and
	 * makes back save a bookmark.
	 */
	public boolean isRented = false;
	public View vodButtons;
	public View vodInfo;
	public TextView vodExpiredDate;
	public View separator;
	public View cancelRent;
	public View rentConfirmation;
	/**
	 * Handler of VODActivity, given through initHandler; ChangeFavoriteTask posts favorite changes
	 * to it.
	 */
	public VODActivity.VODHandler handler;
	public View rentCart;
	public TextView rentStatus;
	public TextView rentInfo;
	public String lowerPriceString;
	public CompanionOwner companionOwner;
	public FragmentManager fragmentManager;
	public VODPlayerFragment vodPlayerFragment;
	/**
	 * Periodic session control for movie playback; PlayerControlHandler reacts to its results.
	 */
	public SessionControlTimer sessionControl;
	public OrientationEventListener listener;
	public LoginChangeReceiver loginChangeReceiver;
	/**
	 * True when fullscreen was entered from the 60 to 120 degree range; it is passed to the
	 * fullscreen request and keeps that range from re-entering fullscreen.
	 */
	public boolean inverted = false;
	/**
	 * Value handed to dismiss in onPause, set through setDismissOnPause.
	 */
	public boolean dismissOnPause = false;
	/**
	 * Set by onBackPressed when it lets back through, and by onPause, so onPause's window cleanup
	 * and dismiss happen once.
	 */
	public boolean onBackPressedFlag = false;

	/*
	* The following flags handle fullscreen changes triggered by rotating the device,
	* so that a fullscreen exit made by the user is not immediately undone by the rotation.
	*/

	//if false, rotating to landscape does not enter fullscreen again after the user left it
	public boolean fullscreenRotation = true;
	//if true, returning to portrait exits fullscreen
	public boolean thumbnailRotation = true;
	//tells if the user left fullscreen with back or the fullscreen option
	public boolean backPressed = false;

	@Override
 	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates a generic content holder; the detail layout is then inflated into its
		// content_holder child.
		main = inflater.inflate(R.layout.content_holder, container, false);
		activity = ((BaseContentActivity) getActivity());
		tvNetVoz = activity.getTvNetVoz();
		fragmentManager = getFragmentManager();

		//Keeps the screen on
		Utils.setGlobalScreenOnFlags(activity.getWindow());
		// OrientationListener only reacts while this application flag is on; onPause turns it off.
		tvNetVoz.setVodRotationEnable(true);

		inflater.inflate(R.layout.fragment_vod_detail, (ViewGroup) main.findViewById(R.id.content_holder));

		return main;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView creates vodPlayerFragment, so bindPlayerListeners must run after it or it would
		// dereference null.
		initView();
		bindPlayerListeners();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The rent panel height is unknown until the first layout pass, so a one-shot layout
		// listener moves the panel down then.
		ViewTreeObserver observer = rentPanel.getViewTreeObserver();

		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so the move happens only on the first layout and later layouts
				// don't push the panel down again.
				rentPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				ObjectAnimator animator = ObjectAnimator
						.ofFloat(rentPanel, "y", 0, rentPanel.getHeight() - Utils.convertDpToPixel(50, activity));
				animator.setDuration(1);
				animator.start();
			}
		});
		// The listener was created in initView during onViewCreated, which runs before
		// onActivityCreated, so it is non-null here.
		listener.enable();
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View getMainView() {
		return main;
	}

	@Override
	public boolean showTopBar() {
		return true;
	}

	@Override
	public void onPause() {
		// Stops playback, cancels the session timer and removes the player fragment before
		// anything else.
		stopAndCleanPlayer();
		listener.disable();

		// Skipped when onBackPressed already let back through, because back leads away from this
		// screen on its own.
		if (!onBackPressedFlag) {
			onBackPressedFlag = true;

			// Restores the portrait, non-fullscreen window state that playback and fullscreen may
			// have changed, and drops the keep-screen-on flag set in onCreateView.
			Utils.showSoftSystemBar(activity.getWindow());
			Utils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Utils.clearGlobalFullscreenFlags(activity.getWindow(), true);
			Utils.clearGlobalScreenOnFlags(activity.getWindow());
			((TvNetVoz) activity.getApplication()).setVodRotationEnable(false);

			// Passes the flag set through setDismissOnPause.
			dismiss(dismissOnPause);
		}

		super.onPause();
	}

	@Override
	public boolean hideToggle() {
		return false;
	}

	@Override
	public boolean fadeBackground() {
		return false;
	}

	@Override
	public void onCastMessageReceived(JSONObject message) {

	}

	@Override
	public String getBuyChannelsPanelTitle() {
		return null;
	}

	@Override
	public boolean extraSpacing() {
		return false;
	}

	@Override
	public void onDestroyView() {

		// Null checks cover a view torn down before initView ran.
		if (listener != null) {
			listener.disable();
		}

		// Registered with each view in initView, so it goes with the view.
		if (loginChangeReceiver != null) {
			loginChangeReceiver.unRegister();
		}

		// Clears the cast listener only if it is still this fragment, so a screen that registered
		// itself later keeps its registration.
		if (tvNetVoz.getCastApplicationConnectionListener() == this) {
			tvNetVoz.setCastApplicationConnectionListener(null);
		}

		// Passing true here, as in onPause, asks Utils for the full clear rather than the partial
		// one used by exitFullscreen.
		Utils.clearGlobalFullscreenFlags(activity.getWindow(), true);

		super.onDestroyView();
	}

	/*
	* Handles the back button on the VOD detail fragment
	* */
	@Override
	public boolean onBackPressed() {
		// Returns true when back only leaves fullscreen or closes the rent panel; false lets the
		// host handle it normally.
		if (isFullscreen) { //fullscreen mode
			if (vodPlayerFragment != null && vodPlayerFragment.getScreenLocked()) {
				// A locked screen is unlocked first so leaving fullscreen also leaves no lock
				// behind.
				vodPlayerFragment.unlockScreen();
			}

			//disable to not show the fullscreen on the same activity onBackPressed
			exitFullscreen(videoHolder);
			// Stops the orientation listener from re-entering fullscreen while the device is still
			// held in landscape after the user left it.
			fullscreenRotation = false;

			//boolean to enable or disable the current fullscreen mode when rotate
			backPressed = true;

			return true;
		} else if (rentPanelOpened) {
			// Slides the panel back to its 50dp strip.
			rentAnimDown.start();
			rentArrow.setSelected(false);
			rentPanelOpened = false;

			// When the confirmation step of a rental is showing, clicking cancel restores the
			// option list for the next time the panel opens.
			if (rentConfirmation != null && rentConfirmation.getVisibility() == View.VISIBLE) {
				cancelRent.performClick();
			}

			return true;
		} else if (isRented) {
			// Rented playback saves its position before leaving; back then falls through and
			// returns false.
			saveBookmark();
		}

		/*
		* Marks that back was handled here, so onPause skips its own cleanup and dismiss.
		*/
		onBackPressedFlag = true;
		return false;
	}


	/*
	* React to the player state changes, like Started, Idle, Error, etc.
	* */
	@Override
	public void onPlayerStateChanged(String msg) {
		// Reset on every message and set again only for Started, so any other state counts as not
		// playing.
		isPlaying = false;

		switch (msg) {
			case "Initialized":
				isStarted = false;

				break;

			case "Started":
				isStarted = true;
				isPlaying = true;
				// A finishing activity only gets the player stopped; a pending bookmark is kept
				// for nothing.
				if (!activity.isFinishing()) {
					// Bookmarks
					if (bookmarkChosen) {
						// Applies the bookmark received before playback began, then clears it so
						// later Started messages don't seek again.
						vodPlayerFragment.setBookmark(bookmarkTime);
						bookmarkChosen = false;
					}
				} else { // Activity is finishing
					stopAndCleanPlayer();
				}

				break;

			case "Playback complete":
				bookmarkChosen = false;

				break;

			case "Error":
				isStarted = false;

				break;

			case "Idle":
				// Idle also counts as started, so the button handlers that need isStarted still
				// switch streams after playback stops.
				isStarted = true;

				break;
			default:
				break;
		}
	}

	@Override
	public void onPlayerError(String msg) {
		// Makes onGetBookmarksTaskResponse ignore bookmarks until a button switch clears it.
		isPlayerOnError = true;

		//Reset the play or trailer button state, since the error that occurred makes both states impossible.
		playBtn.setSelected(false);
		seeTrailerBtn.setSelected(false);
	}

	@Override
	public void onPlayerControlsShareToTvOptionClicked() {
		//shares video to tv via companion or opens the remote activity to search a box
		if (!companionOwner.isCompanionBoxConnected() || companionOwner.getBox() == null) {
			Bundle extras = new Bundle();
			extras.putBoolean("start_auto_box_search", true);

			TvRemoteActivity.start(activity, extras);
		} else {
			shareToTv();
		}
	}

	@Override
	public void onPlayerControlsFullscreenOptionClicked() {
		if (!isFullscreen) {
			// Fullscreen from the button is requested with inverted false.
			inverted = false;
			//goes fullscreen
			goToFullscreen(videoHolder);
			// A later return to portrait does not undo a fullscreen the user asked for; it turns
			// true again when a rotation handler enters fullscreen.
			thumbnailRotation = false;
		} else if (!vodPlayerFragment.getScreenLocked()) {
			//doesn't fire the exit on locked state
			exitFullscreen(videoHolder);
			//disable to not show the fullscreen on the same activity onBackPressed
			backPressed = true;
			// As with back, stops rotation from re-entering fullscreen until the device leaves the
			// landscape ranges.
			fullscreenRotation = false;
		}
	}

	private void initView() {
		// Registers for cast connect and disconnect; onDestroyView removes the registration if it
		// is still this fragment.
		tvNetVoz.setCastApplicationConnectionListener(this);
		iconTablet = main.findViewById(R.id.vod_detail_watch_on_tablet);
		vodExpiredDate = (TextView) main.findViewById(R.id.vod_rent_time);

		if (getArguments() != null) {
			// videoId stays null when no arguments were given; the requests below are still sent
			// with it.
			videoId = getArguments().getString("videoId");

		}

		videoHolder = (RelativeLayout) main.findViewById(R.id.vod_video_holder);
		videoHolderParams = ((RelativeLayout.LayoutParams) videoHolder.getLayoutParams());
		// Video area height is the screen width times 9/16 in integer maths, e.g. 1080 px wide
		// gives 9720 / 16 = 607 px. These params are kept to restore the size in exitFullscreen.
		videoHolderParams.height = tvNetVoz.getScreenWidth() * 9 / 16;
		videoHolder.setLayoutParams(videoHolderParams);
		vodButtons = main.findViewById(R.id.vod_buttons);
		vodInfo = main.findViewById(R.id.vod_info);
		rentPanel = main.findViewById(R.id.rent_panel);
		// Request parameter bundle shared by every service call from this fragment; refreshDetail
		// replaces it.
		splunkParams = activity.requestDataBundle("");

		// Starts the detail request; its answer arrives in onGetVODDetailResponse, which builds
		// the rest of the screen.
		loadData();
		listener = new OrientationListener(activity, SensorManager.SENSOR_DELAY_UI);

		// On login or logout the details are fetched again, so rental and favorite state match the
		// current account.
		loginChangeReceiver = new LoginChangeReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if ("pt.vodafone.tvnetvoz.LOGIN".equals(intent.getAction()) || "pt.vodafone.tvnetvoz.LOGOUT".equals(intent.getAction())) {
					refreshDetail();
				}
			}
		};
		loginChangeReceiver.register(activity);
		companionOwner = CompanionOwner.getInstance();

		FrameLayout fragmentContainer = (FrameLayout) main.findViewById(R.id.flFragmentContainer);
		// Adds the player fragment into the container through the activity's support fragment
		// manager.
		vodPlayerFragment = VODPlayerFragment.start(activity.getSupportFragmentManager(), fragmentContainer.getId());
		// PlayerControlHandler receives the timer's control results; it holds only a weak
		// reference to this fragment.
		sessionControl = new SessionControlTimer(tvNetVoz.getService(), new PlayerControlHandler(this), "http://web.ott.provider.example/A/CTL/", splunkParams);
	}

	private void bindPlayerListeners() {
		vodPlayerFragment.setCallbackListener(this);
	}

	/**
	 * Static class to avoid leaks with handler
	 */
	public static class PlayerControlHandler extends ControlHandler {

		/**
		 * Weak, so messages still pending in the handler don't keep a destroyed fragment alive; a
		 * cleared reference makes cancelStream do nothing.
		 */
		public WeakReference<VodDetailFragment> target;

		public PlayerControlHandler(VodDetailFragment player) {
			target = new WeakReference<>(player);
		}

		public void setTarget(VodDetailFragment player) {
			// The old reference is cleared before a new one points at the given fragment.
			target.clear();
			target = new WeakReference<>(player);
		}

		@Override
		public void cancelStream(BaseResponseJson result) {
			// Holds the fragment, not an Activity.
			VodDetailFragment activity = target.get();
			if (activity != null) {
				ManageResult manageResult = new ManageResult(result);
				// When the control check fails, playback is reset, the timer stops and the server
				// message is shown, or the default toast when there is none.
				if (!manageResult.isControlResultOk()) {
					activity.resetPlayer();
					activity.sessionControl.cancelTimer();

					if (result != null && result.getMessage() != null) {
						activity.showToast(result.getMessage());
					} else {
						activity.showToast();
					}

					activity.activity.stopTimer();
				}
			}
		}
	}

	private void shareToTv() {
		// The asset id from getAssetId is appended as the last value, so an empty id is sent when
		// details have not loaded.
		String url = "open&url=page%3Ahttp%3A%2F%2Ffrontend.iptv.provider.example%2Fvodstore2%2FDeepLink.aspx%3Faction%3Dasset_details%26guid%3D" + getAssetId();
		companionOwner.executeCompanionCommand(tvNetVoz.getService(), activity, activity, splunkParams, url, companionOwner.getBox());
	}

	/**
	 * Sets the VODActivity Handler for some features in this fragment
	 *
	 * @param handler to be set
	 */
	public void initHandler(VODActivity.VODHandler handler) {
		this.handler = handler;
	}

	public void setOnRentRefreshListener(IOnVodRefreshListener refreshListener) {
		mVodDataRefresh = refreshListener;
	}

	/**
	 * Sets whether the fragment must be dismissed when it is paused
	 *
	 * @param param flag passed to dismiss on pause
	 */
	public void setDismissOnPause(boolean param) {
		dismissOnPause = param;
	}

	public String getAssetId() {
		// Returns an empty string rather than null when the detail, its data or the asset id is
		// missing.
		if (detail != null && detail.getVideoDetailData() != null && detail.getVideoDetailData().getAssetId() != null) {
			return detail.getVideoDetailData().getAssetId();
		} else {
			return "";
		}
	}

	public void goToFullscreen(ViewGroup view) {
		// Buttons, info, description and rent panel are hidden so only the video holder fills the
		// screen.
		List<View> viewsToHide = new ArrayList<>();

		viewsToHide.add(vodButtons);
		viewsToHide.add(vodInfo);
		viewsToHide.add(vodDescription);
		viewsToHide.add(rentPanel);

		Utils.toggleViewsVisibility(viewsToHide, View.GONE);

		activity.hideToggle(true);
		// Locking the drawer closed stops a swipe from opening it over fullscreen video.
		activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) main.getLayoutParams();
		// Top margin goes to 0 here; exitFullscreen sets it back to 51dp.
		params.topMargin = (int) Utils.convertDpToPixel(0, activity);
		main.setLayoutParams(params);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		if (!activity.isFinishing()) {
			// The fullscreen window request is skipped when the activity is finishing, but the
			// fields and player still switch to fullscreen.
			Utils.setGlobalFullscreenFlagsAndOrientationChangeRequest(activity, inverted);
		}

		isFullscreen = true;
		// isFullscreen is set before the player is told, so callbacks from the player see the new
		// state.
		vodPlayerFragment.setFullscreen(true);
	}

	public void exitFullscreen(ViewGroup view) {
		List<View> viewsToHide = new ArrayList<>();

		viewsToHide.add(vodButtons);
		viewsToHide.add(vodInfo);
		viewsToHide.add(vodDescription);
		viewsToHide.add(rentPanel);

		Utils.toggleViewsVisibility(viewsToHide, View.VISIBLE);

		activity.hideToggle(false);
		activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		// Exit always forces portrait, whatever the device orientation.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Utils.clearGlobalFullscreenFlags(activity.getWindow(), false);
		Utils.showSoftSystemBar(activity.getWindow());

		// Restores the 16:9 layout params saved in initView.
		view.setLayoutParams(videoHolderParams);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) main.getLayoutParams();
		params.topMargin = (int) Utils.convertDpToPixel(51, activity);
		main.setLayoutParams(params);
		isFullscreen = false;
		vodPlayerFragment.setFullscreen(false);
	}

	public void getBookmarks() {
		// Runs on the thread pool; the answer arrives in onGetBookmarksTaskResponse.
		new GetBookMarksTask(tvNetVoz.getService(), this, splunkParams, videoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void setupVodDetails(List<RentalOption> options) {
		// bindViews must run first because the later steps use its views. setFavoriteButton comes
		// before setOptions because setVodNotRented touches favoriteBtn, and setOptions is last
		// because it may start playback with the fields set above.
		bindViews();

		setShareButton();

		setFavoriteButton();

		setDetails();

		setRentalAnimation();

		setViewHolder();

		setOptions(options);
	}

	/**
	 * Plays the current video (trailer or movie)
	 */
	public void play() {
		if (activity != null) {
			// With no stream link a new PlayAssetTask starts with zero retries; with a link, the
			// existing stream is handed to the player. Callers that change token set streamingLink
			// to null first to force a new request.
			if (streamingLink == null) {
				new PlayAssetTask(tvNetVoz.getService(), activity, splunkParams, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				setPlayerData();
			}
		}
	}

	private void bindViews() {
		playBtn = main.findViewById(R.id.watch_movie);
		seeTrailerBtn = main.findViewById(R.id.watch_trailer);
		vodDescription = (TextView) main.findViewById(R.id.vod_description);
		thumbnail = (ImageView) main.findViewById(R.id.thumbnail);
		rentPanelTrigger = main.findViewById(R.id.rent_panel_trigger);
		rentOptions = ((ViewGroup) main.findViewById(R.id.rent_options));
		rentCart = main.findViewById(R.id.rent_cart);
		rentArrow = main.findViewById(R.id.rent_arrow);
		rentStatus = (TextView) main.findViewById(R.id.rental_status);
		rentInfo = (TextView) main.findViewById(R.id.rent_info);
	}

	private void setPlayerData() {
		// Sends the current stream fields and the configuration to the player; they must describe
		// the same stream as streamingLink.
		vodPlayerFragment.setStream(vodName, videoId, isTrailer, streamingLink, licenseToken, vodBitrate, vodCustomization, tvNetVoz.getConfiguration());
		vodPlayerFragment.setRouteSelector(tvNetVoz.getMediaRouteSelector());
	}

	private void setShareButton() {
		View shareBtn = main.findViewById(R.id.share);
		shareBtn.setAlpha(1f);
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback is paused before the share screen opens.
				if (isPlaying) {
					vodPlayerFragment.pausePlayer();
				}
				FacebookShare share = new FacebookShare(activity, detail, detail.getId());
				// A share that cannot be made shows a toast instead.
				share.setOnShareException(() -> activity.showToast(activity.getResources().getString(R.string.global_share_not_available_msg)));
				share.share("YOUR_FACEBOOK_APP_ID");
			}
		});
	}

	private void setFavoriteButton() {
		favoriteBtn = main.findViewById(R.id.favorite);

		// Description and background reflect the favorite state from the server answer.
		if (detail.getVideoDetailData().getFavorite()) {
			favoriteBtn.setContentDescription(this.getString(R.string.ac_vod_remove_favorite_description));
		} else {
			favoriteBtn.setContentDescription(this.getString(R.string.ac_vod_add_favorite_description));
		}

		if (detail.getVideoDetailData().getFavorite()) {
			favoriteBtn.setBackgroundColor(ContextCompat.getColor(activity, R.color.vod_red));
		} else {
			favoriteBtn.setBackgroundColor(0);
		}
		// Only a logged-in user gets a tap action; the tag holds the current state, read by
		// ChangeFavoriteTask.
		if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
			favoriteBtn.setAlpha(1f);
			favoriteBtn.setTag(detail.getVideoDetailData().getFavorite());
			favoriteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new ChangeFavoriteTask(tvNetVoz.getService(), activity, favoriteBtn, videoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});
		}
	}

	/**
	 * Unlike resetPlayer, this also removes the player fragment, so it is used when playback must
	 * end completely.
	 */
	private void stopAndCleanPlayer() {

		if (vodPlayerFragment != null) {
			vodPlayerFragment.stopPlayer();

			if (sessionControl != null) {
				sessionControl.cancelTimer();
			}

			vodPlayerFragment.dismiss(fragmentManager);
		}
	}

	/**
	 * Resets the stream and cancels the session timer but keeps the player fragment for the next
	 * stream.
	 */
	private void resetPlayer() {

		if (vodPlayerFragment != null) {
			vodPlayerFragment.resetPlayer();

			if (sessionControl != null) {
				sessionControl.cancelTimer();
			}
		}
	}

	private void setDetails() {
		((TextView) main.findViewById(R.id.vod_year)).setText(String.valueOf(detail.getVideoDetailData().getSynopsis().getYear()));
		((TextView) main.findViewById(R.id.vod_duration)).setText(detail.getVideoDetailData().getSynopsis().getDuration() + " min");
		((TextView) main.findViewById(R.id.vod_rating)).setText(detail.getVideoDetailData().getSynopsis().getRating());
		((TextView) main.findViewById(R.id.vod_genre)).setText(detail.getVideoDetailData().getSynopsis().getGenre());
		((TextView) main.findViewById(R.id.vod_cast)).setText(detail.getVideoDetailData().getSynopsis().getCast());
		((TextView) main.findViewById(R.id.vod_director)).setText(detail.getVideoDetailData().getSynopsis().getDirector());
		vodDescription.setText(detail.getVideoDetailData().getDescription());

		thumbnail.setContentDescription(detail.getVideoDetailData().getTitle());

		// A non-empty trailer token hides the thumbnail so the player area shows; setVodRented and
		// setVodNotRented may show it again.
		if (detail.getVideoDetailData().getTrailerToken() != null && !"".equals(detail.getVideoDetailData().getTrailerToken())) {
			Utils.toggleViewVisibility(thumbnail, View.GONE);
		}

		rentArrow.setContentDescription(getString(R.string.ac_vod_expand_rent_option_description) + detail.getVideoDetailData().getTitle());
	}

	private void setRentalAnimation() {
		// Up slides from the panel height to 0; down ends at height minus 50dp, e.g. 300 px at
		// density 2 gives 300 - 100 = 200. Both use the height at the time of the call.
		rentAnimUp = ObjectAnimator.ofFloat(rentPanel, "y", rentPanel.getHeight(), 0);
		rentAnimUp.setDuration(200);
		rentAnimDown = ObjectAnimator
				.ofFloat(rentPanel, "y", 0, rentPanel.getHeight() - Utils.convertDpToPixel(50, activity));
		rentAnimDown.setDuration(200);
		// When the panel was open during a refresh, it is closed with the new animation.
		if (rentPanelOpened) {
			rentAnimDown.start();
			rentPanelOpened = false;
		}
	}

	private void setViewHolder() {
		// Keeps the holder at 16:9 of its measured width, e.g. 720 px gives 405 px.
		int newHeigth = videoHolder.getMeasuredWidth() * 9 / 16;
		videoHolder.setLayoutParams(new RelativeLayout.LayoutParams(videoHolder.getMeasuredWidth(), newHeigth));
	}

	private void setOptions(List<RentalOption> options) {
		// Null or empty options fall back to those in the detail answer.
		if (options == null || options.isEmpty()) {
			options = detail.getVideoDetailData().getRentalOptions();
		}
		boolean isViewable = false;
		RentalOption rented = new RentalOption();
		// Cleared so a token from an earlier pass is never reused.
		optionToken = null;
		if (options != null) {

			for (RentalOption option : options) {

				String info = VodDetailFragment.class.getSimpleName() + "::option : " + option.getTitle() + " - status : " + option
						.getVodRentalStatus() + "  - token : " + option.getToken() + "  - expire date : " + option.getExpireTime();

				// A viewable rental wins and ends the scan. A non-viewable rental is viewable only
				// with a non-empty token, and a later viewable rental replaces it. A free-viewable
				// option counts only while no rental has been seen.
				if (VodRentalStatus.RENTED_VIEWABLE.equals(option.getVodRentalStatus())) {
					isRented = true;
					rented = option;
					isViewable = true;
					optionToken = option.getToken();
					break;
				} else if (VodRentalStatus.RENTED_NOT_VIEWABLE.equals(option.getVodRentalStatus())) {
					isRented = true;
					rented = option;
					optionToken = option.getToken();
					isViewable = optionToken != null && !optionToken.isEmpty();
				} else if (VodRentalStatus.NOT_RENTED_VIEWABLE.equals(option.getVodRentalStatus()) && !isRented) {
					isViewable = true;
				}
			}

			String rentedInfo = VodDetailFragment.class.getSimpleName() + "::isRented : " + isRented;
			String viewableInfo = VodDetailFragment.class.getSimpleName() + "::isViewable : " + isViewable;

			// Rented titles get the movie setup; others get the rental option list.
			if (isRented) {
				setVodRented(rented, isViewable);
			} else {
				setVodNotRented(options);
			}

			// The watch-on-tablet icon shows only when something can be watched.
			Utils.toggleViewVisibility(iconTablet, (!isViewable) ? View.GONE : View.VISIBLE);

			// Runs after the rent texts are set, so its description includes them.
			setRentTitle();

			setTrailerOption();
		}
	}

	private void setVodRented(RentalOption rented, boolean isViewable) {
		List<View> viewsToHide = new ArrayList<>();

		// Rented titles hide the thumbnail, cart and arrow; the panel trigger and texts switch to
		// the rented state.
		viewsToHide.add(thumbnail);
		viewsToHide.add(rentCart);
		viewsToHide.add(rentArrow);

		Utils.toggleViewsVisibility(viewsToHide, View.GONE);

		rentPanelTrigger.setSelected(true);
		rentStatus.setText(this.getString(R.string.vod_rented_status_label));
		rentStatus.setSelected(true);

		long time = 0;
		try {
			// Expiry time as a number for DateHelper; on a parse failure time stays 0 and the
			// rented-until text is left unchanged.
			time = Long.parseLong(rented.getExpireTime());
		} catch (NumberFormatException e) {
			String message = e.getMessage();
			if (message != null) {
				String error = VodDetailFragment.class.getSimpleName() + "::" + e.getMessage();
			} else {
				String error = VodDetailFragment.class.getSimpleName() + "::error! ";
			}
		}

		String day = DateHelper.get().formattedDateDayMonthYear(time);
		String hour = DateHelper.get().formattedHour(time, ':', true);
		String formatted = String.format(getResources().getString(R.string.vod_rented_until_label), day, hour);

		if (time != 0) {
			rentInfo.setText(formatted);
		}
		rentInfo.setSelected(true);

		if (isViewable) {
			// The movie auto-plays only with a non-empty token and an existing player.
			if (optionToken != null && !"".equals(optionToken) && vodPlayerFragment != null) {
				playBtn.setAlpha(1f);
				playBtn.setSelected(true);
				token = optionToken;
				vodName = detail.getVideoDetailData().getTitle();

				// When the trailer was selected, it is deselected and the player reset before the
				// movie starts.
				if (seeTrailerBtn.isSelected()) {
					seeTrailerBtn.setSelected(false);
					vodPlayerFragment.resetPlayer();
				}

				isTrailer = false;
				playAssetLink = tvNetVoz.getConfiguration().getVaoVodPlayAssetLink();
				vodBitrate = tvNetVoz.getConfiguration().getVaoVodTypicalBitrateAndroid();
				vodCustomization = VOPlayerCustomizationHelper.getRecommendedVodSettings();

				// With a cast session the movie goes to the cast device; otherwise the link is
				// cleared so play() requests the movie stream.
				if (activity.isCastConnected()) {
					playCast();
				} else {
					streamingLink = null;
					play();
				}

				sendEventInformation();
				// The play button gets its click action only on this path.
				setPlayBtnClickListener();
			}
		} else {
			Utils.toggleViewVisibility(thumbnail, View.VISIBLE);
		}
	}

	private void setVodNotRented(List<RentalOption> options) {
		// A selected play button means the movie was active before this refresh, so movie playback
		// and favorites are disabled and the player stopped.
		if (playBtn.isSelected()) {
			playBtn.setAlpha(0.2f);
			playBtn.setSelected(false);
			favoriteBtn.setAlpha(0.2f);
			favoriteBtn.setSelected(false);
			favoriteBtn.setOnClickListener(null);
			rentPanelTrigger.setSelected(false);

			stopAndCleanPlayer();

			// Switches to the trailer when the trailer token isn't empty; otherwise the thumbnail
			// is shown.
			if (!"".equals(detail.getVideoDetailData().getTrailerToken())) {
				isTrailer = true;
				token = detail.getVideoDetailData().getTrailerToken();
				playAssetLink = tvNetVoz.getConfiguration().getVaoVodPlayAssetLink();
				vodBitrate = tvNetVoz.getConfiguration().getVaoVodTypicalBitrateAndroid();
				vodCustomization = VOPlayerCustomizationHelper.getRecommendedVodSettings();

				if (activity.isCastConnected()) {
					playCast();
				} else {
					streamingLink = null;
					play();
				}

				sendEventInformation();
			} else {
				Utils.toggleViewVisibility(thumbnail, View.VISIBLE);
			}
		}

		List<View> viewsToDisable = new ArrayList<>();

		viewsToDisable.add(rentCart);
		viewsToDisable.add(rentArrow);

		Utils.toggleViewsVisibility(viewsToDisable, View.VISIBLE);
		rentStatus.setText(R.string.vod_rent_label);
		rentStatus.setSelected(false);
		rentInfo.setSelected(false);

		// Builds the option rows and sets lowerPriceString, which the price line below uses.
		initRentalOptions(options);

		// Reads "from" plus currency plus the lowest price, the way initRentalOptions wrote it.
		String price = getString(R.string.global_price_from_label) + " " + getString(R.string.svods_currency_label) + " " + lowerPriceString;

		rentInfo.setText(price);

		setRentPanelTriggerClickListener();
	}

	private void setTrailerOption() {
		// Does nothing without a non-empty trailer token, so such titles keep the trailer button
		// without a click action.
		if (seeTrailerBtn != null && detail.getVideoDetailData().getTrailerToken() != null && !"".equals(detail.getVideoDetailData().getTrailerToken())) {
			seeTrailerBtn.setAlpha(1f);

			// The trailer auto-plays only when nothing is rented; a rented title plays the movie
			// from setVodRented instead.
			if (!isRented) {
				seeTrailerBtn.setSelected(true);
				token = detail.getVideoDetailData().getTrailerToken();
				vodName = detail.getVideoDetailData().getTitle();
				isTrailer = true;
				playAssetLink = tvNetVoz.getConfiguration().getVaoVodPlayAssetLink();
				vodBitrate = tvNetVoz.getConfiguration().getVaoVodTypicalBitrateAndroid();
				vodCustomization = VOPlayerCustomizationHelper.getRecommendedVodSettings();

				if (activity.isCastConnected()) {
					playCast();
				} else {
					play();
				}

				sendEventInformation();
			}

			setSeeTrailerBtn();
		}
	}

	private void setSeeTrailerBtn() {
		seeTrailerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only once playback has started and the movie is the current stream, so taps
				// during loading or on the trailer itself are ignored.
				if (isStarted && !isTrailer) {
					vodPlayerFragment.resetPlayer();
					// Clearing the error flag lets bookmarks be processed again.
					isPlayerOnError = false;
					playBtn.setSelected(false);
					isTrailer = true;
					token = detail.getVideoDetailData().getTrailerToken();
					vodName = detail.getVideoDetailData().getTitle();
					playAssetLink = tvNetVoz.getConfiguration().getVaoVodPlayAssetLink();
					vodBitrate = tvNetVoz.getConfiguration().getVaoVodTypicalBitrateAndroid();
					vodCustomization = VOPlayerCustomizationHelper.getRecommendedVodSettings();

					if (activity.isCastConnected()) {
						playCast();
					} else {
						streamingLink = null;
						play();
					}

					sendEventInformation();
					seeTrailerBtn.setSelected(true);
				}
			}
		});
	}

	private void setRentTitle() {
		LinearLayout rentTitle = (LinearLayout) main.findViewById(R.id.rental_title_container);
		rentTitle.setContentDescription(rentStatus.getText().toString() + rentInfo.getText().toString());

		Utils.toggleViewVisibility(rentPanel, View.VISIBLE);
	}

	private void setPlayBtnClickListener() {
		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the trailer button: acts only once playback has started and the
				// trailer is current, then switches to the rented movie using optionToken.
				if (isStarted && isTrailer) {
					vodPlayerFragment.resetPlayer();
					isPlayerOnError = false;
					seeTrailerBtn.setSelected(false);
					token = optionToken;
					isTrailer = false;
					vodName = detail.getVideoDetailData().getTitle();
					playAssetLink = tvNetVoz.getConfiguration().getVaoVodPlayAssetLink();
					vodBitrate = tvNetVoz.getConfiguration().getVaoVodTypicalBitrateAndroid();
					vodCustomization = VOPlayerCustomizationHelper.getRecommendedVodSettings();

					if (activity.isCastConnected()) {
						playCast();
					} else {
						streamingLink = null;
						play();
					}

					sendEventInformation();
					playBtn.setSelected(true);
				}
			}
		});
	}

	private void setRentPanelTriggerClickListener() {
		rentPanelTrigger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A rented title ignores the trigger, since there is nothing left to rent.
				if (!isRented) {

					if (!rentPanelOpened) {
						rentPanelIsClosed();
					} else {
						rentPanelIsOpen();
					}
				}
			}
		});
	}

	private void rentPanelIsClosed() {
		// Opening the panel pauses playback so the rental choice is made over a still video.
		if (isPlaying) {
			vodPlayerFragment.pausePlayer();
		}

		rentAnimUp.start();
		rentArrow.setSelected(true);
		rentPanelOpened = true;
	}

	private void rentPanelIsOpen() {
		// When closing the panel with nothing playing, the current stream is requested again
		// unless a cast session is active; the event is logged in both cases.
		if (!isPlaying) {
			playAssetLink = tvNetVoz.getConfiguration().getVaoVodPlayAssetLink();
			vodBitrate = tvNetVoz.getConfiguration().getVaoVodTypicalBitrateAndroid();
			vodCustomization = VOPlayerCustomizationHelper.getRecommendedVodSettings();

			if (!activity.isCastConnected()) {
				play();
			}

			sendEventInformation();
		}

		rentAnimDown.start();
		rentArrow.setSelected(false);
		rentPanelOpened = false;

		// A confirmation still showing is cancelled so the option list returns.
		if (rentConfirmation != null && rentConfirmation.getVisibility() == View.VISIBLE) {
			cancelRent.performClick();
		}
	}

	private void sendEventInformation() {
		// The content type is the VOD label, or the trailer label when isTrailer is true.
		String typeContent = getString(R.string.global_fabric_vod_label);

		if (isTrailer) {
			typeContent = getString(R.string.global_fabric_trailer_label);
		}

		ContentViewEvent contentEvent = new ContentViewEvent();

		contentEvent.putContentName(detail.getVideoDetailData().getTitle());
		contentEvent.putContentType(typeContent);
		// The id is the title and type joined by a comma, e.g. "Title, trailer label".
		contentEvent.putContentId(detail.getVideoDetailData().getTitle() + ", " + typeContent);
		contentEvent.putCustomAttribute(getString(R.string.global_fabric_year_label), detail.getVideoDetailData().getSynopsis().getYear());
		contentEvent.putCustomAttribute(getString(R.string.global_fabric_genre_label), detail.getVideoDetailData().getSynopsis().getGenre());
		contentEvent.putCustomAttribute(getString(R.string.global_fabric_user_label), getString(R.string.global_fabric_tv_vodafone_label));
		// Sent as a Crashlytics Answers content view event through ExternalLoggingUtils.
		ExternalLoggingUtils.logCrashlyticsEvent(contentEvent);

	}

	public void onGetRentVodResponse(RentVod rent, String optionId) {
		// Every option whose id equals optionId gets the new expiry, status and token in place, so
		// the following setOptions pass sees the rental.
		List<RentalOption> options = detail.getVideoDetailData().getRentalOptions();

		for (RentalOption option : options) {

			if (option.getId().equals(optionId)) {
				option.setExpireTime(rent.getRentalExpireTime());
				option.setVodRentalStatus(rent.getRentalStatus());
				option.setToken(rent.getRentalToken());
			}
		}

		// The screen is rebuilt only while visible; the listener is told in either case.
		if (isVisible()) {
			setupVodDetails(options);
		}

		if (mVodDataRefresh != null) {
			mVodDataRefresh.onDataRefreshDueToRent();
		}
	}

	public void onGetVODDetailResponse(VideoDetail response) {
		// The answer is always stored, but the screen is built only while the fragment is visible.
		detail = response;

		if (isVisible()) {
			setupVodDetails(detail.getVideoDetailData().getRentalOptions());
		}
	}

	public void onGetBookmarksTaskResponse(ManageResultJson manageResult, Bookmarks bookmarks) {
		// Ignored while the player is in error. Only the first bookmark is used, and an error
		// toast appears only for a non-empty message.
		if (!isPlayerOnError) {
			if (manageResult.isStatusOK() && !bookmarks.getBookmarkList().isEmpty()) {
				processBookmarks(bookmarks.getBookmarkList().get(0));
			} else if (!manageResult.isStatusOK() && manageResult.getErrorMessage() != null && !manageResult.getErrorMessage().isEmpty()) {
				showToast(manageResult.getErrorMessage());
			}
		}
	}

	public void refreshDetail() {
		// Runs only while visible. A started player is stopped first, because the new details may
		// change which stream is allowed.
		if (isVisible()) {
			if (vodPlayerFragment != null && isStarted) {
				stopAndCleanPlayer();
			}

			// A fresh request bundle replaces splunkParams for this and later calls.
			splunkParams = activity.requestDataBundle("");
			new GetVODDetailTask(this, activity, splunkParams, videoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	public class RentalBoxOptionListener implements View.OnClickListener {

		public final TextView rentVersion;
		public final RentalOption option;

		public RentalBoxOptionListener(TextView tvRentVersion, RentalOption option) {
			this.rentVersion = tvRentVersion;
			this.option = option;
		}

		@Override
		public void onClick(View view) {
			// Views are looked up at click time and stored in fields, so onBackPressed and
			// rentPanelIsOpen can cancel the confirmation later.
			separator = main.findViewById(R.id.first_separator);
			rentConfirmation = main.findViewById(R.id.vod_rent_confirmation);

			List<View> viewsToHide = new ArrayList<>();

			viewsToHide.add(rentOptions);
			viewsToHide.add(separator);
			viewsToHide.add(vodExpiredDate);

			// Swaps the option list, separator and expiry text for the confirmation view.
			Utils.toggleViewsVisibility(viewsToHide, View.GONE);
			Utils.toggleViewVisibility(rentConfirmation, View.VISIBLE);

			TextView availability = (TextView) main.findViewById(R.id.availability);
			availability.setText(getString(R.string.vod_availability_short_label) + " " + option.getTitle() + " " + getString(R.string.vod_availability_home_label));

			TextView confirmationText = (TextView) main.findViewById(R.id.confirmation_text);
			// The confirmation text is "48h / " followed by the option title.
			confirmationText.setText("48h / " + option.getTitle());

			TextView tvPriceInfo = (TextView) main.findViewById(R.id.confirmation_price);
			tvPriceInfo.setText(getString(R.string.svods_currency_label) + " " + option.getPrice());
			tvPriceInfo.setContentDescription(getString(R.string.ac_vod_rental_price_description, option.getPrice()));

			View checkRent = main.findViewById(R.id.check_rent);
			cancelRent = main.findViewById(R.id.cancel_rent);

			checkRent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A user who is not logged in is sent to the login screen instead of renting;
					// a later login broadcast refreshes the details.
					if (!AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
						AuthenticationActivity.start(activity, null);
					} else {
						String info = getClass().getSimpleName() + "::Rental Option Selected : " + rentVersion.getText() + " - VideoId: "
								+ videoId;
						// The price comma becomes a decimal point for the float, e.g. "12,50"
						// gives 12.5; the answer arrives in onGetRentVodResponse.
						new RentVODTask(tvNetVoz.getService(), VodDetailFragment.this, activity, splunkParams, videoId, option
								.getId(), detail.getVideoDetailData().getTitle(), Float.valueOf(
								option.getPrice().replace(",", ".")
						))
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			});

			cancelRent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					List<View> viewsToShow = new ArrayList<>();

					viewsToShow.add(rentOptions);
					viewsToShow.add(separator);
					viewsToShow.add(vodExpiredDate);

					// Cancel reverses the swap done when the option was chosen.
					Utils.toggleViewsVisibility(viewsToShow, View.VISIBLE);
					Utils.toggleViewVisibility(rentConfirmation, View.GONE);
				}
			});
		}
	}

	private void loadData() {
		new GetVODDetailTask(this, activity, splunkParams, videoId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void initRentalOptions(List<RentalOption> options) {
		// Each option row is 51dp high.
		int height = (int) Utils.convertDpToPixel(51, activity);
		// Rows from an earlier pass are removed before rebuilding.
		rentOptions.removeAllViews();

		for (RentalOption option : options) {

			// Stops adding rows once the activity is gone or finishing.
			if (activity == null || activity.isFinishing()) {
				return;
			}

			View renOption = LayoutInflater.from(activity).inflate(R.layout.rental_option, rentOptions, false);
			renOption.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

			LinearLayout rentOptionLayout = (LinearLayout) renOption.findViewById(R.id.rent_option_four);
			TextView rentVersion = (TextView) renOption.findViewById(R.id.vod_rent_version);
			TextView textRentPrice = (TextView) renOption.findViewById(R.id.vod_rent_price);

			rentVersion.setText(option.getTitle());

			textRentPrice.setText(getResources().getString(R.string.svods_currency_label) + " " + option.getPrice());
			rentOptionLayout.setContentDescription(getString(R.string.ac_vod_rental_option_description, rentVersion
					.getText()
					.toString(), option
					.getPrice()));

			// Whole and decimal parts are split at the comma and rejoined with a point, e.g.
			// "12,50" gives "12.50" and 12.5.
			String[] priceParts = option.getPrice().split(",");
			// keep the decimal digits as written so "4,05" stays 4.05
			float newValue = Float.parseFloat(Integer.parseInt(priceParts[0]) + "." + priceParts[1]);

			// Keeps the lowest price together with its original text for the "from" label.
			if (lowerPrice == 0 || newValue < lowerPrice) {
				lowerPrice = newValue;
				lowerPriceString = option.getPrice();
			}

			setRentalOptionListener(renOption, rentVersion, option);
			rentOptions.addView(renOption);
		}
	}

	private void setRentalOptionListener(View offersFilterOverview, TextView rentVersion, RentalOption option) {
		offersFilterOverview.setOnClickListener(new RentalBoxOptionListener(rentVersion, option));
	}

	@Override
	public void onCastApplicationConnected() {
		// A new cast connection moves the current stream to the cast device.
		playCast();
	}

	@Override
	public void onCastApplicationDisconnected() {
		// On disconnect the activity's cast teardown runs.
		activity.castOnDestroy();
	}

	private void playCast() {
		String type = "vod";

		int progress = 0;

		if (vodPlayerFragment != null) {
			// Player progress in ms becomes whole seconds, e.g. 125500 gives 125; 0 when there is
			// no player.
			progress = vodPlayerFragment.getPlayerCurrentProgress() / 1000;
		}
		String assetId = tvNetVoz.getConfiguration().getVodPlayAssetLinkSS();
		String token = optionToken;
		String videoId = this.videoId;

		// A trailer is cast with the trailer token and the "videotrailer" id instead of the rented
		// option.
		if (isTrailer) {
			type = "trailer";
			token = detail.getVideoDetailData().getTrailerToken();
			videoId = "videotrailer";
		}

		CastObjectItem item = new CastObjectItem(type, assetId, videoId, "", "", "", "", "", "", String.valueOf(progress), detail
				.getVideoDetailData()
				.getImage(), detail.getVideoDetailData().getTitle(), token);

		activity.sendCastMessage(item);

		// After the message is sent, fullscreen is left and the activity's back runs, so local
		// playback ends while the cast device plays.
		if (isFullscreen) {
			onBackPressed();
		}
		activity.onBackPressed();
	}

	/**
	 * Saves the movie bookmark to the service so it can be played in other devices
	 * <p>
	 * The bookmark is only sent when the current playback progress is above one second
	 * <p>
	 */
	private void saveBookmark() {

		try {
			// Saves only after playback started and with a known videoId; IllegalStateException
			// from the player is caught so back still proceeds.
			if (isStarted && videoId != null) {
				Bookmark bookmark = new Bookmark();

				bookmark.setDevice(DEVICE_NAME);
				bookmark.setVideoId(videoId);

				// Progress must be over 1000 ms and is saved in whole seconds, e.g. 90500 gives
				// 90.
				if (vodPlayerFragment.getPlayerCurrentProgress() > 1000) {
					bookmark.setDuration(vodPlayerFragment.getPlayerCurrentProgress() / 1000);
					saveBookmark(bookmark);

					String msg = getClass().getSimpleName() + "::Save Bookmark: " + bookmark.getDuration();
				}
			}
		} catch (IllegalStateException e) {
			String message = e.getMessage();
			if (message != null) {
				String error = VodDetailFragment.class.getSimpleName() + "::" + e.getMessage();
			} else {
				String error = VodDetailFragment.class.getSimpleName() + "::error! ";
			}
		}

	}

	@SuppressLint("StaticFieldLeak")
	private void saveBookmark(final Bookmark bookmark) {
		final ITvNetVozService service = tvNetVoz.getService();

		// Nothing is sent without a service or request bundle.
		if (service != null && splunkParams != null) {

			// The result is not used. execute() runs on AsyncTask's default executor, unlike the
			// thread-pool tasks above.
			new AsyncTask<Void, Void, MainModelJson>() {

				@Override
				public MainModelJson doInBackground(Void... params) {
					MainModelJson result = null;

					try {
						String info = getClass().getSimpleName() + "doInBackground";
						result = service.setBookmark(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), bookmark);
					} catch (RemoteException | NullPointerException e) {
						String message = e.getMessage();
						if (message != null) {
							String error = getClass().getSimpleName() + "::" + e.getMessage();
						} else {
							String error = getClass().getSimpleName() + "::error! ";
						}
					}

					return result;
				}

			}.execute();
		}
	}

	private void processBookmarks(Bookmark bookmark) {
		int duration = bookmark.getDuration();

		// Zero or negative durations are ignored; seconds become ms, e.g. 90 gives 90000.
		if (duration > 0) {
			bookmarkTime = duration * 1000;

			// Seeks now if playback has started, otherwise keeps the bookmark for the Started
			// message.
			if (isStarted) {
				vodPlayerFragment.setBookmark(bookmarkTime);
			} else {
				bookmarkChosen = true;
			}
		}
	}

	/**
	 * Async Task to get playable movie URL
	 */
	@SuppressLint("StaticFieldLeak")
	public class PlayAssetTask extends ReconnectAsyncTask<Void, Void, BaseResponseJson> {

		/**
		 * Set on the trailer request path so onPostExecute skips session control for trailers.
		 */
		public boolean isTrailerPlaying = false;
		/**
		 * Retries done so far; handleAfterReconnect retries only while it is below 1.
		 */
		public int nRetries;

		public PlayAssetTask(ITvNetVozService service, BaseActivity activity, Bundle params, int retries) {
			super(activity, service, params);
			nRetries = retries;
		}

		@Override
		public BaseResponseJson doInBackground(Void... args) {

			String info = PlayAssetTask.class.getSimpleName() + "doInBackground";
			BaseResponseJson result = null;
			try {

				if (service != null && splunkParams != null) {
					// A known videoId outside trailer mode requests the movie; otherwise the
					// trailer is requested with the "videotrailer" id and the redirect setting
					// from the configuration.
					if (videoId != null && !isTrailer) {
						result = service.playVOD(splunkParams, playAssetLink, videoId, token);
					} else {
						isTrailerPlaying = true;
						result = service.play(splunkParams, playAssetLink, "videotrailer", token, Boolean.valueOf(tvNetVoz.getConfiguration().getEnableRedirectVod()));
					}
				}
			} catch (RemoteException | NullPointerException e) {
				String message = e.getMessage();
				if (message != null) {
					String error = PlayAssetTask.class.getSimpleName() + "::" + e.getMessage();
				} else {
					String error = PlayAssetTask.class.getSimpleName() + "::error! ";
				}
			}

			return result;
		}

		@Override
		public void onPostExecute(BaseResponseJson result) {
			super.onPostExecute(result);
			String info = PlayAssetTask.class.getSimpleName() + "onPostExecute";
			// The previous session timer stops before the answer is handled; a movie answer starts
			// it again.
			sessionControl.cancelTimer();

			// A live activity gets the OK or error path; a finishing one still gets error handling
			// for a non-null result.
			if (activity != null && !activity.isFinishing()) {
				ManageResult manageResult = new ManageResult(result);

				if (manageResult.isPlayResultOk()) {
					handleOkResult(result);
				} else {
					handleErrorResult(result);
				}
			} else if (this.activity != null && result != null) {
				handleErrorResult(result);
			}
		}

		@Override
		public void handleAfterReconnect(int error) {

			// Only error 1 with no retry yet gets one more attempt, e.g. nRetries 0 becomes 1 and
			// a new task starts; any other case shows the default toast.
			if (error == 1 && nRetries < 1) {
				nRetries++;
				String info = PlayAssetTask.class.getSimpleName() + "::Retrying Play Channel";
				new PlayAssetTask(service, activity, splunkParams, nRetries).execute();
			} else {
				activity.showToast();
			}
		}

		private void handleOkResult(BaseResponseJson result) {

			try {

				String success = getClass().getSimpleName() + "::Success";
				// Stream link and license token ("ls" parameter) are stored for setPlayerData and
				// later replays.
				streamingLink = result.getValue();
				licenseToken = result.getParameter("ls");

				// Only movies get session control, using the session id from the answer.
				if (!isTrailerPlaying) {

					String sessionId = result.getSessionId();
					sessionControl.setSession(sessionId);
					sessionControl.startTimer();
				}

				setPlayerData();

				// Bookmarks are fetched only for the movie, never for the trailer.
				if (!isTrailer) {
					getBookmarks();
				}
			} catch (NullPointerException e) {
				String message = e.getMessage();
				if (message != null) {
					String error = PlayAssetTask.class.getSimpleName() + "::" + e.getMessage();
				} else {
					String error = PlayAssetTask.class.getSimpleName() + "::error! ";
				}

				activity.showToast();
			}
		}

		private void handleErrorResult(BaseResponseJson result) {
			ManageResult manageResult = new ManageResult(result);

			// Shows the server message unless ManageResult classifies the result as isPlayError2.
			if (!manageResult.isPlayError2()) {
				String info = PlayAssetTask.class.getSimpleName() + "::Play Channel Show Error";
				activity.showToast(result.getMessage());
			}
		}
	}

	@SuppressLint("StaticFieldLeak")
	public class ChangeFavoriteTask extends AsyncTask<Void, Void, MainModelJson> {

		public final ITvNetVozService service;
		public final Activity activity;
		public final View favoriteView;
		public final String videoId;
		public boolean isFavorite;

		/**
		 * isFavorite captures the tag, the state before this tap, and chooses remove or add in
		 * doInBackground.
		 */
		public ChangeFavoriteTask(ITvNetVozService service, Activity activity, View v, String videoId) {
			this.service = service;
			this.activity = activity;
			favoriteView = v;
			this.videoId = videoId;
			if (v != null && v.getTag() != null) {
				isFavorite = (Boolean) v.getTag();
			}
		}

		@Override
		public void onPreExecute() {
			String info = ChangeFavoriteTask.class.getSimpleName() + "onPreExecute";

			// Changes the button at once, before the server answers, by flipping color and tag.
			if (isVisible()) {
				if (isFavorite) {
					favoriteView.setBackgroundColor(0);
					favoriteView.setTag(false);
				} else {
					favoriteView.setBackgroundColor(ContextCompat.getColor(VodDetailFragment.this.activity, R.color.vod_red));
					favoriteView.setTag(true);
				}
			}
		}

		@Override
		public MainModelJson doInBackground(Void... voids) {
			MainModelJson result = null;

			try {
				String info = getClass().getSimpleName() + "doInBackground";

				if (service != null && splunkParams != null) {
					AuthenticationManager auth = AuthenticationManager.getInstance();

					// A title that was a favorite is removed; otherwise it is added.
					if (isFavorite) {
						result = service.removeFavorite(splunkParams, auth.getTvNetVozSessionKey(), videoId);
					} else {
						result = service.setFavorite(splunkParams, auth.getTvNetVozSessionKey(), videoId);
					}
				}
			} catch (RemoteException | NullPointerException e) {
				String message = e.getMessage();
				if (message != null) {
					String error = ChangeFavoriteTask.class.getSimpleName() + "::" + e.getMessage();
				} else {
					String error = ChangeFavoriteTask.class.getSimpleName() + "::error! ";
				}
			}

			return result;
		}

		@Override
		public void onPostExecute(MainModelJson result) {
			String info = ChangeFavoriteTask.class.getSimpleName() + "onPostExecute";

			if (isVisible() && activity != null && !activity.isFinishing()) {
				ManageResultJson manageResult = new ManageResultJson(activity, result);

				// On an OK status the color and description follow the tag set in onPreExecute;
				// otherwise the view keeps that tag and color.
				if (manageResult.isStatusOK()) {

					if (!((Boolean) favoriteView.getTag())) {
						info = ChangeFavoriteTask.class.getSimpleName() + "::favorite is false";
						favoriteView.setBackgroundColor(0);
						favoriteView.setTag(false);
						favoriteView.setContentDescription(getString(R.string.ac_vod_add_favorite_description));
					} else {
						info = ChangeFavoriteTask.class.getSimpleName() + "::favorite is true";
						favoriteView.setBackgroundColor(ContextCompat.getColor(VodDetailFragment.this.activity, R.color.vod_red));
						favoriteView.setTag(true);
						favoriteView.setContentDescription(getString(R.string.ac_vod_remove_favorite_description));
					}
				}

				// The refresh listener and handler are told after every answer that reaches this
				// point, whatever its status.
				if (mVodDataRefresh != null) {
					mVodDataRefresh.onDataRefreshDueToFavorite();
				}

				handleResponse();
			}
		}

		/**
		 * Sends the favorite change to the {@link VODActivity} handler
		 */
		private void handleResponse() {
			// Posts message 2 with the video id and the new favorite state from the tag.
			if (handler != null) {

				Bundle b = new Bundle();
				Message msg = new Message();

				b.putString("vodFavoriteId", VodDetailFragment.this.videoId);
				b.putBoolean("vodAddFavorite", (Boolean) favoriteView.getTag());

				msg.what = 2;
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Custom listener for handling orientation of the device
	 */
	public class OrientationListener extends OrientationEventListener {

		public OrientationListener(Context context, int rate) {
			// Events arrive at the sensor rate given by the caller, here
			// SensorManager.SENSOR_DELAY_UI.
			super(context, rate);
		}

		@Override
		public void onOrientationChanged(int orientation) {

			// Ignored while rotation is disabled, before playback starts, and for orientation 0 or
			// below, which includes the unknown value -1.
			if (tvNetVoz.isVodRotationEnable() && orientation > 0 && isStarted) {

				/*Exceptional check when the orientation is near 90 degrees*/
				if (orientation >= 60 && orientation <= 120) {
					// 60 to 120 degrees is handled apart from the other ranges.
					processNinetyLimitersCondition(orientation);
				} else {
					processRemainingLimiters(orientation);
				}
			}
		}

		@SuppressLint("NewApi")
		private void processNinetyLimitersCondition(int orientation) {

			// Enters fullscreen with inverted true, only once until something sets inverted back
			// to false.
			if (orientation >= 60 && orientation <= 120 && !inverted) {
				inverted = true;
				goToFullscreen(videoHolder);
				thumbnailRotation = true;
			}
		}

		private void processRemainingLimiters(int orientation) {

			/*check if we are rotated by two hundreds and seventy degrees*/
			if (orientation >= 240 && orientation <= 300) {
				// 240 to 300 degrees is the other landscape range.
				processTwoHundredSeventyLimiterCondition(orientation);
			} else {
				processRemainingConditions(orientation);
			}
		}

		@SuppressLint("NewApi")
		private void processTwoHundredSeventyLimiterCondition(int orientation) {

			// Enters fullscreen only when rotation may do so and it is not already fullscreen,
			// with inverted false.
			if (orientation >= 240 && orientation <= 300 && fullscreenRotation && !isFullscreen) {

				inverted = false;
				goToFullscreen(videoHolder);
				thumbnailRotation = true;
			}
		}

		private void processRemainingConditions(int orientation) {

			/*Exit fullscreen when the device is back out of the landscape ranges*/
			if (checkPlayerFullscreenConditions() && thumbnailRotation) {
				backPressed = false;
				exitFullscreen(videoHolder);
				fullscreenRotation = true;
				inverted = false;
			}

			if (checkPlayerFullscreenConditions() && !thumbnailRotation && checkOrientationConditions(orientation)) {
				thumbnailRotation = true;
			}
		}

		/**
		 * Verify conditions of player already in fullscreen, and backpress
		 *
		 * @return true if the player is on fullscreen or a backpress was performed, and the screen is not locked.
		 */
		private boolean checkPlayerFullscreenConditions() {
			// A locked screen blocks every rotation exit; backPressed also counts, so a back exit
			// still runs the reset here.
			return (backPressed || isFullscreen) && !vodPlayerFragment.getScreenLocked();
		}

		/**
		 * Checks if orientation matches 90 or 270 degrees orientations (90 + / - 30) and
		 * (270 + / - 30)
		 *
		 * @param orientation to validate
		 * @return true if orientation matches any value referred above
		 */
		private boolean checkOrientationConditions(int orientation) {
			// Covers 60 to 120 and 240 to 300 inclusive, i.e. 90 and 270 plus or minus 30.
			return (orientation >= 240 && orientation <= 300) ||
				   (orientation >= 60 && orientation <= 120);
		}
	}
}
