/*
 * Runs the app's main screen. It binds the side menu, header and footer views and hands them to
 * the shared application object, then swaps one section fragment into the main container for each
 * numeric menu id read from the views' string tags. Login, search-filter, remote-control panels
 * and a single reusable toast fragment are layered over that container. Login changes arrive as
 * local broadcasts through receivers registered in onCreate and unregistered in onDestroy.
 * onPostCreate adds the home and command fragments and starts set-top-box pairing, and onResume
 * restarts the clock and replays deep-link data. Box commands run in AsyncTasks that report back
 * on the UI thread.
 */
package pt.vodafone.tvnetvoz.ui.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.answers.CustomEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.listeners.SubscriptionListener;
import pt.vodafone.tvnetvoz.helpers.AlertChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.ConnectionChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.LocalBroadcaster;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.MobileTvLoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.PasswordCipher;
import pt.vodafone.tvnetvoz.helpers.TaskResult;
import pt.vodafone.tvnetvoz.helpers.TimeUtils;
import pt.vodafone.tvnetvoz.helpers.tracking.ContextTracker;
import pt.vodafone.tvnetvoz.managers.alerts.AlarmScheduler;
import pt.vodafone.tvnetvoz.managers.session.DeviceUtils;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.ChannelData;
import pt.vodafone.tvnetvoz.model.ChannelInfo;
import pt.vodafone.tvnetvoz.model.CompanionBox;
import pt.vodafone.tvnetvoz.model.ConnectedMCare;
import pt.vodafone.tvnetvoz.network.NetworkChecker;
import pt.vodafone.tvnetvoz.ui.components.AdvertisingWebView;
import pt.vodafone.tvnetvoz.ui.components.ToastFragment;
import pt.vodafone.tvnetvoz.ui.fragments.base.BackNavigationFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.BuyChannelsStartFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.HelpFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.HomeFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.ChannelFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.BuyChannelsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.NotificationsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.PersonalItemsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.RecordingsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.SchedulesFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.SearchResultsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.VodFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.SvodsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.sections.EpgFragment;
import pt.vodafone.tvnetvoz.ui.fragments.panels.VoiceCommandFragment;
import pt.vodafone.tvnetvoz.ui.fragments.panels.AppsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.panels.LoginFragment;
import pt.vodafone.tvnetvoz.ui.fragments.panels.MobileTvLoginFragment;
import pt.vodafone.tvnetvoz.ui.fragments.panels.CommandFragment;
import pt.vodafone.tvnetvoz.ui.fragments.panels.SearchFilterFragment;
import pt.vodafone.tvnetvoz.ui.fragments.panels.TvBoxFragment;
import pt.vodafone.tvnetvoz.utils.AnswersLogger;
import pt.vodafone.tvnetvoz.utils.DisplayUtils;

public class StartActivity extends BaseActivity implements SubscriptionListener {
	
	/**
	 * Flipped after every commandFragment.toggle call in showMenuSection, and the current value is
	 * passed to toggle before the flip, so it records which way the command panel was last toggled
	 * rather than whether a search is running.
	 */
	private boolean searchMode = false;
	private SearchFilterFragment searchFilterFragment;
	private MobileTvLoginFragment mobileTvLoginFragment;
	private TextView notificationCountView;
	private TextView notificationTextView;

	/** Main menu hide ico **/
	private ImageView menuHideIcon;
	/**
	 * Inverted in showMenuSection only when a TV box panel is dismissed on the command-panel path;
	 * it can also be set directly through setMenuVisible.
	 */
	private boolean menuVisible = true;
	private View searchLayout;
	
	private ImageView notificationIcon;
	
	/**
	 * Set true in onSaveInstanceState and cleared in onResume, not in onPause. While true,
	 * showMenuSection skips commits, checkLogin returns false and connection toasts are
	 * suppressed.
	 */
	private boolean isPaused = false;
	/**
	 * Set in onDestroy; onPostCreate checks it and skips building fragments for an instance that
	 * is already torn down.
	 */
	private boolean isDestroyed = false;

	/**
	 * Last section id passed to showMenuSection, except the auth section 8. onBackPressed treats 0
	 * as home (exit prompt), 1 as a view that may have hidden the menu chrome, and 6 as a section
	 * with its own back button. restoreMenuSection rebuilds section 1 on resume.
	 */
	private int menuSection = 0;
	private final Calendar calendar = Calendar.getInstance();
	/**
	 * Created in onResume and cancelled and nulled in onPause; a cancelled java.util.Timer cannot
	 * schedule again, so each resume builds a new one.
	 */
	private Timer clockTimer;
	
	/**
	 * Seeded in onCreate from the number of stored alerts, then kept by AlertReceiver, which never
	 * lets it go below zero. A positive count drives the red notification icon and text colours
	 * here and in showMenuSection.
	 */
	private int notificationCount = 0;
	/**
	 * Armed at start and by enableBackExit. The first back press with an empty back stack clears
	 * it; any later back press that finds it false, or finds a non-empty back stack, calls
	 * finishAffinity.
	 */
	boolean backExitEnabled = true;
	/**
	 * While true, a back press in section 6 clicks that fragment's own back button instead of
	 * returning home; the home fallback in onBackPressed sets it true again.
	 */
	private boolean mainReset = true;
	
	/** All main menu items **/
	final List<Integer> allMenuIds = Arrays.asList(0, 9, 10, 7, 1, 2, 3, 6, 13, 12, 8, 5);
	
	/**
	 * Created in onPostCreate. commandClick and showMenuSection call it without a null check, so
	 * they rely on onPostCreate having run.
	 */
	private CommandFragment commandFragment;
	
	//CommandFragment command handler
	private CommandFragment.CommandHandler commandHandler;
	
	/** Sends the typed keys to the box **/
	private TextWatcher keyboardWatcher;
	/**
	 * Built in onCreate from trackingBundle; onPostCreate initializes it once and calls update on
	 * each creation.
	 */
	private ContextTracker menuDataLoader;

		
	ImageView userStatusIcon;
	TextView userStatusTitle;
	private View topShadow;
	private View bottomShadow;
	private View iconBottomShadow;
	
	EditText searchEdit;
	private ImageButton filterButton;
	Button stbImageSimpleButton;

	Button stbImageButton;

	TextView clockView;
	TextView dateView;

	SimpleDateFormat dayFormat;
	
	private LinearLayout mainMenuLabels;
	private View shadowOnHome;
	private View smartAppsSign;
	
	private LoginFragment loginFragment;
	private LoginChangeReceiver loginReceiver;
	private MobileTvLoginChangeReceiver mobileTvLoginReceiver;
	/**
	 * Created with the activity; registered in onCreate with the inherited context field and
	 * unregistered in onDestroy.
	 */
	private ConnectionChangeReceiver connectionReceiver = new StartConnectionChangeReceiver(this);
	private AlertChangeReceiver alertReceiver = new AlertReceiver();
		
	/**
	 * Copied into the tracking bundle under "contextId". onCreate sets it to "Home" before the
	 * bundle is built, and setContextId and withContextId overwrite it later.
	 */
	private String contextId2;
	
	TvNetVoz app;

	/**
	 * Id of the highlighted menu item. menuClick compares a click against it to spot a repeat
	 * click, refreshMenuSelection reselects it, and a search from the keyboard sets it to 9.
	 */
	int selectedMenu;
	
	//Used for Deep Linking
	private ConnectedMCare deepLinkData;
	/**
	 * Read from the launch intent in onCreate alongside the deep-link payload; no other method
	 * here reads it.
	 */
	String deepLinkToken;
	/**
	 * Built once in onCreate through createContextBundle(""), so it carries only the app channel
	 * id, context id and, for a TV login, the session id. The same bundle goes to ContextTracker
	 * and to every auto-pairing request.
	 */
	Bundle trackingBundle;
	

	
	/**
	 * Casts the error object straight to TaskResult, so any other type throws ClassCastException.
	 * A null result falls through to the default error message in showTaskResult.
	 */
	@Override
	public final void onTaskError(Object result) {
		showTaskResult((TaskResult) result);
	}
	
	/**
	 * Shows the error only when the extra payload is a ConnectedMCare; errors with any other
	 * payload are dropped silently, as are all errors once the activity is finishing.
	 */
	@Override
	public final void onTaskErrorWithData(Object result, Object customResult) {
		final TaskResult taskResult = (TaskResult) result;
		
		if (isFinishing()) {
			return;
		}
		
		if (customResult instanceof ConnectedMCare) {
			
			showTaskResult(taskResult);
		}
	}
	
	public final boolean isSearchMode() {
		return searchMode;
	}
	
	/**
	 * These setters return the activity so callers can chain them, for example
	 * enableSearchMode().setMenuVisible(false).
	 */
	public final StartActivity enableSearchMode() {
		searchMode = true;
		return this;
	}
	
	public final boolean isMenuVisible() {
		return menuVisible;
	}
	
	public final StartActivity setMenuVisible(boolean value) {
		this.menuVisible = value;
		return this;
	}
	
	public final StartActivity enableBackExit() {
		backExitEnabled = true;
		return this;
	}
	
	public final StartActivity setMainReset(boolean value) {
		mainReset = value;
		return this;
	}
	
	public final View getIconTopShadow() {
		return topShadow;
	}
	
	public final ImageView getMenuHideIcon() {
		return menuHideIcon;
	}
	
	public final View getShadowOnHome() {
		return shadowOnHome;
	}
	
	public final StartActivity withContextId(String value) {
		contextId2 = value;
		return this;
	}
	
	/**
	 * Order matters here: the window feature and fullscreen flags are set before setContentView,
	 * as Android requires, and views are bound before listeners are attached. The application
	 * object receives its menu containers before setupMenuTouchListeners reads them, and stored
	 * credentials are reconciled before initActivity runs.
	 */
	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint({ "ClickableViewAccessibility","SimpleDateFormat" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before createContextBundle so the tracking bundle records "Home"; that key is
		// written only when an app channel id is present.
		contextId2 = "Home";
		
		this.trackingBundle = createContextBundle("");
		
		this.app = (TvNetVoz) getApplication();
		
		// From Lollipop on, a device that reports either a permanent menu key or a back key is
		// flagged as having hardware keys, and otherwise the flag is left untouched. Older
		// versions use the menu key alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			
			//If the device has neither menu key nor back key then it has virtual buttons
			if (!hasMenuKey & !hasBackKey) {
				new StringBuilder().append(this.getClass().getSimpleName()).append("::This device has virtual menu keys.");
			} else {
				app.setHasHardwareKeys(true);
			}
		} else {
			app.setHasHardwareKeys(ViewConfiguration.get(this).hasPermanentMenuKey());
		}
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		new StringBuilder().append(this.getClass().getSimpleName()).append("::Current METRICS: ").append(metrics);
		// Rescales density so that 800 dp spans the screen height. For example, heightPixels 1080
		// gives 1080 / 800 = 1.35, so xdpi, ydpi and densityDpi become 216. The step is skipped
		// when the height is already 800, when the app disables scaling, or when the density
		// already matches.
		if (metrics.heightPixels != 800 && app.shouldScaleDensity()) {
			float newDensity = ((float) metrics.heightPixels) / 800.0F;
			
			new StringBuilder().append(this.getClass().getSimpleName()).append("::Calculated density: ").append(newDensity);
			// Writes into the metrics object returned by the resources, so dimension lookups made
			// after this point use the rescaled density.
			if (newDensity != metrics.density) {
				metrics.density = newDensity;
				metrics.scaledDensity = newDensity;
				metrics.xdpi = 160f * newDensity;
				metrics.ydpi = 160f * newDensity;
				metrics.densityDpi = (int) (160f * newDensity);
				
				new StringBuilder().append(this.getClass().getSimpleName()).append("::Metrics were changed to ").append(metrics);
			}
		}
		
		final Window window = getWindow();
		if (window != null) {
			// Keeps the display on and turns it on when the window is shown, so the screen does
			// not sleep while this activity is in front.
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
		
		// The tracker takes trackingBundle, which therefore has to be built before this point.
		menuDataLoader = ContextTracker.create(this, trackingBundle);
		
		// Formats the full weekday name in the device's default locale.
		dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

		setContentView(R.layout.activity_start);

		clockView = (TextView) findViewById(R.id.menu_clock);
		dateView = (TextView) findViewById(R.id.menu_date);
		
		notificationCountView = (TextView) findViewById(R.id.number_of_notification);
		notificationTextView = (TextView) findViewById(R.id.menu_notification_text);
		
		searchLayout = findViewById(R.id.menu_search_layout);
		smartAppsSign = findViewById(R.id.rl_smart_apps_sign);
		
		searchEdit = (EditText) findViewById(R.id.search_edit);
		
		filterButton = (ImageButton) findViewById(R.id.menu_filter_ico);
		shadowOnHome = findViewById(R.id.show_shadow_on_home);
		
		mainMenuLabels = (LinearLayout) findViewById(R.id.main_menu_labels);
		menuHideIcon = (ImageView) findViewById(R.id.menu_hide_ico);
		menuHideIcon.setContentDescription(getString(R.string.ac_home_menu_close_description));
		userStatusIcon = (ImageView) findViewById(R.id.start_user_status);
		userStatusTitle = (TextView) findViewById(R.id.start_user_status_title);
		topShadow = findViewById(R.id.home_icon_top_horizontal_shadow);
		bottomShadow = findViewById(R.id.home_bottom_horizontal_shadow);
		iconBottomShadow = findViewById(R.id.home_icon_bottom_horizontal_shadow);
		
		// Many methods read these containers back through app.getMainMenu, getHeader and the other
		// getters. They must be stored before setupMenuTouchListeners and any enable or disable
		// styling, or those calls would find nothing to work on.
		app.setMenuScroller((ScrollView) findViewById(R.id.menu_scroller));
		app.setMainMenu((RelativeLayout) findViewById(R.id.main_menu));
		app.setHeader((RelativeLayout) findViewById(R.id.header));
		app.setFooter((RelativeLayout) findViewById(R.id.footer));
		app.setHeaderLabels((LinearLayout) findViewById(R.id.main_menu_header_labels));
		app.setFooterLabels((RelativeLayout) findViewById(R.id.main_menu_footer_labels));
		app.setTopShadow((View) findViewById(R.id.home_top_horizontal_shadow));
		app.setMainMenuIcons((RelativeLayout) findViewById(R.id.main_menu_icons));
		
		notificationIcon = (ImageView) findViewById(R.id.notification);
		
		stbImageButton = (Button) findViewById(R.id.command_stb_image);
		stbImageSimpleButton = (Button) findViewById(R.id.command_stb_image_simple);
		
		searchEdit.setOnKeyListener(new SearchKeyListener());
		
		filterButton.setOnClickListener(new FilterClickListener());
		
		app.getMenuScroller().getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener());
		
		// Registered with the inherited context field, while the other receivers below use this.
		connectionReceiver.register(context);
	
		// The null checks create each login receiver only once for this instance; onDestroy
		// unregisters both.
		if (loginReceiver == null) {
			loginReceiver = new StartLoginChangeReceiver(this);
			loginReceiver.register(this);
		}
		
		if (mobileTvLoginReceiver == null) {
			mobileTvLoginReceiver = new MobileTvReceiver();
			mobileTvLoginReceiver.register(this);
		}
		
		alertReceiver.register(this);
		
		// A single ToastFragment is added hidden to fragment_toast. onBackPressed,
		// handleConnectedMCare and showConnectionStatus look it up by container id and reconfigure
		// it, and only showConnectionStatus swaps in a fresh one after dismissing it.
		ToastFragment toastFragment = new ToastFragment();
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		
		fTransaction.add(R.id.fragment_toast, toastFragment).hide(toastFragment).commit();
		
		//Deep linking
		Intent intent = getIntent();
		// The deep-link payload is held until onResume hands it to handleConnectedMCare; onPause
		// then clears it, so it is acted on at the first resume only.
		if (intent != null) {
			deepLinkData = intent.getParcelableExtra("homeDeepLinking");
			deepLinkToken = intent.getStringExtra("homeDeepLinkingToken");
		}
		
		setupMenuTouchListeners();

		// With alerts stored, the icon and label turn red; with none, the counter view is hidden
		// until AlertReceiver sees an addition.
		notificationCount = AlarmScheduler.getAlerts(context).size();
		
		notificationCountView.setText(String.valueOf(notificationCount));
		
		if (notificationCount > 0) {
			notificationIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_notification_red2x));
			notificationTextView.setTextColor(ContextCompat.getColor(context, R.color.vod_red));
		} else {
			notificationCountView.setVisibility(View.GONE);
		}
		
		TvNetVoz.initUserState(this);
		
		// Without remember-me, the stored session, user and password fields are blanked and both
		// session ids reset, so a fresh launch starts logged out. The editor is applied either
		// way.
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		boolean rememberMe = preferences.getBoolean("rememberMe", false);
		SharedPreferences.Editor editor = preferences.edit();		
		
		if (!rememberMe) {
			editor.putString("SID","");
			editor.putString("auid", "");
			editor.putString("userNameInfo", "");
			editor.putString("userName", "");
			editor.putBoolean("repeat_login", false);
			editor.putString("service", "");
			editor.putString("password", "");
			
			TvNetVoz.setSessionId("");
			TvNetVoz.setMobileTvSessionId("");
			
		}
		editor.apply();
		
	
		// apply updates the in-memory preferences at once, so after the blanking above this block
		// runs only when remember-me kept a password. A password that decrypts to null or empty
		// wipes the stored credentials; otherwise it is encrypted again and written back.
		if (!"".equals(preferences.getString("password", ""))) {
			PasswordCipher crypt = PasswordCipher.getInstance(getContentResolver());
			String pass = preferences.getString("password", "");
			//Need to decode password
			
			if (crypt.decrypt(pass) == null) {
				TvNetVoz.clearCredentials(preferences, this, false);
			} else if (crypt.decrypt(pass).isEmpty()) {
				TvNetVoz.clearCredentials(preferences, this, false);
			} else {
				pass = crypt.decrypt(pass);
				
				if (rememberMe) {
					preferences.edit().putString("password", crypt.encrypt(pass)).apply();
				}
			}
			
		}
		
		// The login record kept by DeviceUtils is cleared separately from the preferences above
		// when its own remember-me flag is off.
		if (!DeviceUtils.getLoginData(this).isRememberMe()) {
			DeviceUtils.clearLogin(this);
		}
		
	
		initActivity();
		
	
		// When neither kind of login is active, both status views get the login accessibility
		// text; the logged-in case is handled in onPostCreate and the receivers.
		if (!DeviceUtils.isTvLoggedIn() && !DeviceUtils.isMobileTvLoggedIn()) {
			userStatusIcon.setContentDescription(getString(R.string.ac_home_menu_login_description));
			userStatusTitle.setContentDescription(getString(R.string.ac_home_menu_login_description));
		}
	}
	
	/**
	 * Adds the command and home fragments in one transaction, shows the logged-in state, starts
	 * pairing with a known box when TV is logged in, and shows advertising when configured. It
	 * then broadcasts the current login so the receivers, including this activity's own, apply the
	 * matching menu state. All of it is skipped once onDestroy has run.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
			
		if (!isDestroyed) {
			HomeFragment home = new HomeFragment();
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("homeData", TvNetVoz.getHomeData());
			home.setArguments(bundle);
			
			// The tracker is initialized only once, but update runs on every creation.
			if (!menuDataLoader.isInitialized()) {
				menuDataLoader.initialize();			
			}
			
			menuDataLoader.update();
			

			commandFragment = new CommandFragment();
			

			// The handler is taken from the command fragment right after construction, before the
			// transaction attaches it.
			commandHandler = commandFragment.getHandler();
			
			FragmentTransaction fTransaction = fragmentManager.beginTransaction();
			
			fTransaction.add(R.id.fragment_command, commandFragment);

			// Runs synchronously between the two adds, so channel categories are rebuilt before
			// the home fragment is committed.
			loadChannelCategories();
			
			fTransaction.add(R.id.fragment_main, home).commit();
			
			if (DeviceUtils.isTvLoggedIn() || DeviceUtils.isMobileTvLoggedIn()) {
				userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login_red2x));
				userStatusIcon.setContentDescription(getString(R.string.ac_home_menu_logout_description));
				userStatusTitle.setContentDescription(getString(R.string.ac_home_menu_logout_description));

				userStatusTitle.setText(getString(R.string.auth_logout_label));
				userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.vod_red));
			}
			
			app.getMainMenu().setVisibility(View.VISIBLE);
			app.getHeader().setVisibility(View.VISIBLE);
			app.getFooter().setVisibility(View.VISIBLE);
			app.getMainMenuIcons().setVisibility(View.VISIBLE);

			// Pairing is attempted only when a box is already known and a TV login is active. Each
			// task runs on its own pool of 10 threads with a 10-slot queue.
			if (TvNetVoz.getCompanionBox() != null && DeviceUtils.isTvLoggedIn()) {
				BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
				ExecutorService executor = new ThreadPoolExecutor(10, 10, 10, TimeUnit.SECONDS, workQueue);
				new PairingTask(TvNetVoz.getCompanionBox()).executeOnExecutor(executor);
			}
			
			// Boolean.valueOf is true only for the text "true", ignoring case; any other status
			// value, or a missing config level, leaves the advert hidden.
			if (TvNetVoz.getAppConfig() != null && TvNetVoz.getAppConfig().getConfigurations() != null && TvNetVoz.getAppConfig().getConfigurations().getAdvertisingStatus() != null && Boolean.valueOf(TvNetVoz.getAppConfig().getConfigurations().getAdvertisingStatus()) == true) {
				AdvertisingWebView advWebView = (AdvertisingWebView) findViewById(R.id.home_advertising);
				advWebView.show();
			}
			
			// A mobile TV login takes precedence: its session is started and LOGIN_MOBILETV is
			// broadcast. Otherwise a TV login broadcasts LOGIN, and a guest sends nothing.
			if (DeviceUtils.isMobileTvLoggedIn()) {
				TvNetVoz.startMobileTvSession(this);
				
				LocalBroadcaster.getInstance(this)
						.sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGIN_MOBILETV"));
				
			} else if (DeviceUtils.isTvLoggedIn()) {
				LocalBroadcaster.getInstance(this)
						.sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGIN"));
			}
		}
	}

	/**
	 * Refreshes network state and the connection toast, restarts the clock timer, handles any
	 * pending deep link, schedules a redraw and restores the channel section. isPaused is cleared
	 * before the toast and section work so those calls are not suppressed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		updateNetworkState(context);
		
		isPaused = false;

		showConnectionStatus(context);

		updateClock();
		
		clockTimer = new Timer();
		long currentTime = System.currentTimeMillis();
		// The first tick waits a delay computed from local wall-clock time, which is UTC millis
		// plus the zone and DST offsets of the Calendar created with the activity. The task then
		// repeats every 60000 ms.
		int delayTime = TimeUtils.getDelayToNextMinute(currentTime + (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
		clockTimer.scheduleAtFixedRate(new ClockTimerTask(this), delayTime, 60000);

		// Null after the first resume, because onPause clears it; handleConnectedMCare returns at
		// once on null.
		handleConnectedMCare(deepLinkData);

		scheduleRedraw();

		restoreMenuSection();
	}

	/**
	 * Dropping the deep-link payload here keeps it from being handled again on the next resume;
	 * the timer is cancelled so no clock ticks run while the activity is in the background.
	 */
	@Override
	protected void onPause() {
		deepLinkData = null;

		if (clockTimer != null) {
			clockTimer.cancel();
			clockTimer = null;
		}

		super.onPause();
	}

	/**
	 * Only the channel section, id 1, is rebuilt on resume, using a fresh transaction and no tab
	 * argument.
	 */
	final void restoreMenuSection() {
		if (menuSection == 1) {
			FragmentTransaction fTransaction = this.getFragmentManager().beginTransaction();
			showMenuSection(1, fTransaction, -1);
		}
	}

	/**
	 * Back first closes a visible TV login panel. With an empty back stack on the first press, it
	 * either lets the system handle back (error toast showing), asks to exit (home, or EPG for a
	 * mobile TV login), delegates to a section's own back button, or returns to the default
	 * section. Any other press calls finishAffinity.
	 */
	@Override
	public void onBackPressed() {
		if (fragmentManager.findFragmentByTag("login") != null && fragmentManager.findFragmentByTag("login").isVisible()) {
			hideLoginFragment((LoginFragment) fragmentManager.findFragmentByTag("login"));

			return;
		} 
		
		// Clearing the flag means that, within this method, a second press that still finds an
		// empty back stack reaches finishAffinity unless something re-arms the flag.
		if (fragmentManager.getBackStackEntryCount() == 0 && backExitEnabled) {
			backExitEnabled = false;
		
			
			// An ERROR toast is the non-dismissible connection warning; back then goes to the
			// default handling instead of a prompt.
			ToastFragment toastFragment = (ToastFragment) fragmentManager.findFragmentById(R.id.fragment_toast);
			if (toastFragment.getType() == ToastFragment.ToastType.ERROR) {
				super.onBackPressed();
			} else {
				// Section 1 can leave the menu chrome hidden, so every menu container and shadow
				// is made visible again before any further decision.
				if (menuSection == 1) {
					app.getMainMenuIcons().setVisibility(View.VISIBLE);
					app.getHeader().setVisibility(View.VISIBLE);
					app.getMenuScroller().setVisibility(View.VISIBLE);
					app.getFooter().setVisibility(View.VISIBLE);
					app.getMainMenu().setVisibility(View.VISIBLE);
					app.getTopShadow().setVisibility(View.VISIBLE);
					
					topShadow.setVisibility(View.VISIBLE);
				}
				// The exit question is non-dismissible, with yes and no listeners; backExitEnabled
				// stays false while it is shown.
				if (menuSection == 0 || (DeviceUtils.isMobileTvLoggedIn() && selectedMenu == 2)) {
					toastFragment.setType(ToastFragment.ToastType.QUESTION);
					toastFragment.setTitle(getString(R.string.global_warning_title_label));
					toastFragment.setMessage(getString(R.string.global_exit_application_question_label));
					toastFragment.setDismissible(false);
					toastFragment.setPositiveLabel(getString(R.string.global_yes_label));
					
					toastFragment.setPositiveListener(new ExitConfirmListener(this));
						
					toastFragment.setNegativeLabel(getString(R.string.global_no_label));
					toastFragment.setNegativeListener(new ExitCancelListener(this, toastFragment));
					
					toastFragment.show(isPaused);
				} else {
					// Returns with backExitEnabled still false; re-arming it is left to
					// enableBackExit.
					if (menuSection == 6 && mainReset) {
						((BackNavigationFragment) fragmentManager.findFragmentById(R.id.fragment_main)).getBackButton()
								.performClick();

						return;
					}
					
					backExitEnabled = true;

					mainReset = true;
				
					
					// The default section is home (0), or EPG (2) for a mobile TV login. It is
					// selected, shown and recorded as selectedMenu, and both flags are re-armed
					// above.
					int selectedMenuId = (DeviceUtils.isMobileTvLoggedIn()) ? 2 : 0;
					selectMenuItem(selectedMenuId);
					showMenuSection(selectedMenuId,  fragmentManager.beginTransaction(), -1);

					selectedMenu = selectedMenuId;
				}
			}
		} else {
			finishAffinity();
		}
	}
	
	/**
	 * Marks the activity paused as soon as state is saved. Fragment commits made after state is
	 * saved throw IllegalStateException, so showMenuSection and the toast code check this flag
	 * until onResume clears it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		isPaused = true;
		
		disableSearchFocus();
	}


	/**
	 * Unregisters all four receivers registered in onCreate. It stores menu-opened as true in the
	 * shared application object, so the next instance starts from an open menu, and sets
	 * isDestroyed.
	 */
	@Override
	protected void onDestroy() {		
		if (connectionReceiver != null) {
			connectionReceiver.unregister();
		}
		
		if (loginReceiver != null) {
			loginReceiver.unregister();
		}
		
		if (mobileTvLoginReceiver != null) {
			mobileTvLoginReceiver.unregister();
		}
		
		if (alertReceiver != null) {
			alertReceiver.unRegister();
		}
		
	
		app.setMainMenuOpened(true);
		
		isDestroyed = true;
		
		super.onDestroy();
	}
	
	/**
	 * Uses the result's message when it is non-empty, and the generic error text for a null result
	 * or a null or empty message; nothing is shown once finishing.
	 */
	private void showTaskResult(TaskResult result) {
		if (isFinishing()) {
			return;
		}
		
		if (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) {
			showWarningToast(result.getMessage());
		} else {
			showWarningToast(getString(R.string.global_default_error_msg));
		}
	}
	
	@Override
	public final void onErrorMessage(String errorMessage) {
		if (isFinishing()) {
			return;
		}
		
		showWarningToast(errorMessage);
	}
	
	/**
	 * No effect apart from building a discarded string.
	 */
	@Override
	public final void onTaskFailed(String errorMessage) {
		new StringBuilder().append(this.getClass().getSimpleName()).append("::Invalid call to onTaskFailed().");
	}
	
	/**
	 * Interprets a ConnectedMCare result from a deep link or a finished task. Success logs in with
	 * its key, auid and username, logging out a mobile TV session first. Unlinked, disabled or
	 * warning states show the status message, which falls back to the generic error. A
	 * confirmation request opens a yes/no toast, and anything else shows a warning.
	 */
	private void handleConnectedMCare(ConnectedMCare mcare) {
		if (isFinishing() || mcare == null) {
			return;
		}
		
		// TaskResult classifies the payload's status; the branches below test it in order, so a
		// result that is a success is never also treated as a warning.
		TaskResult taskResult = new TaskResult(getApplicationContext(), mcare);
		
		String warningMessage = getString(R.string.global_default_error_msg);
		if (mcare.getStatusMessage() != null) {
			warningMessage = mcare.getStatusMessage();
		}
		
		if (taskResult.isSuccess()) {
			String SID = mcare.getKey();
			String AUID = mcare.getAuid();
			String username = mcare.getUsername();
			
			// A mobile TV session is cleared and LOGOUT broadcast before the TV login is stored,
			// so both logins are never left active together.
			if (DeviceUtils.isMobileTvLoggedIn()) {
				DeviceUtils.clearLogin(this);
				LocalBroadcaster.getInstance(this).sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGOUT"));
				
				loginWithCredentials(SID, AUID, username);
				
			} else {
				loginWithCredentials(SID, AUID, username);
			}
		} else if ((taskResult.isAccountUnlinked() || taskResult.isServiceDisabled() || taskResult.isWarning()) && warningMessage != null) {
			showWarningToast(warningMessage);
			
		} else if (taskResult.needsConfirmation() && mcare.getStatusMessage() != null) {
			String message = mcare.getStatusMessage();
			
			ToastFragment toastFragment = (ToastFragment) this.getFragmentManager().findFragmentById(R.id.fragment_toast);
			toastFragment.setType(ToastFragment.ToastType.QUESTION);
			toastFragment.setTitle(getString(R.string.global_warning_title_label));
			toastFragment.setMessage(message);
			toastFragment.setPositiveLabel(getString(R.string.global_yes_label));
			toastFragment.setDismissible(false);
			
			toastFragment.setPositiveListener(new DeepLinkConfirmListener(this, toastFragment));
				
			toastFragment.setNegativeLabel(getString(R.string.global_no_label));
			toastFragment.setNegativeListener(new DeepLinkCancelListener(this, toastFragment));
			
			toastFragment.show(isPaused);
		} else {
			showWarningToast(warningMessage);
		}
	}
	
	/**
	 * Stores a remembered login with an empty password from the deep-link credentials, falling
	 * back to a default user label when the username is null or empty, then refreshes the user
	 * session. Any previous login record is cleared first.
	 */
	private void loginWithCredentials(String SID, String AUID, String username) {
		if (username == null || username.isEmpty()) {
			username = getString(R.string.global_vodafone_user);
		}
		
		LocalBroadcaster.getInstance(this).sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGIN"));
		
		DeviceUtils.clearLogin(this);
		DeviceUtils.saveLogin(this, username, "", SID, AUID, true);
		
		TvNetVoz.refreshUserSession(this);
	}
	
	/**
	 * Disables the given ids and enables every other id in allMenuIds (0, 9, 10, 7, 1, 2, 3, 6,
	 * 13, 12, 8, 5). For example, [0, 9, 10, 7, 3, 6, 13, 5] leaves 1, 2, 12 and 8 enabled. A null
	 * or empty list changes nothing.
	 */
	public final void disableMenuItems(List<Integer> ids) {
		if (ids == null || ids.isEmpty()) {
			return;
		}
		
		//List of enabled menus is generated from all menus excluding disabled menus
		List<Integer> enabledIds = new ArrayList<>(allMenuIds);
		enabledIds.removeAll(ids);
		
		applyDisabledStyle(ids);
		applyEnabledStyle(enabledIds);
		
		disableSearchFocus();
	}
	
	/**
	 * Enables the given ids and disables the rest of allMenuIds, so an empty list disables every
	 * item. The copy always equals allMenuIds at the check, so each non-null call also schedules a
	 * redraw.
	 */
	public final void enableMenuItems(List<Integer> v) {
		if (v == null) {
			return;
		}
		
		List<Integer> enabledMenus = new ArrayList<>(allMenuIds);
		
		if (enabledMenus.equals(allMenuIds)) {
			scheduleRedraw();
		}

		// After removeAll, enabledMenus holds the ids not in v, and those are the ones styled as
		// disabled.
		enabledMenus.removeAll(v);
		
		applyEnabledStyle(v);
		applyDisabledStyle(enabledMenus);
	}
	
	/**
	 * Clicking goes through FilterClickListener, which toggles the filter panel and the button's
	 * selected state together.
	 */
	public final void closeSearchFilter() {
		if (filterButton.isSelected()) {
			filterButton.performClick();
		}
	}
	
	public final CommandFragment getCommandFragment() {
		return commandFragment;
	}
	
	/**
	 * Removes focus from the search field so touches no longer bring up its keyboard; the views
	 * are bound in onCreate, before which it does nothing.
	 */
	public final void disableSearchFocus() {
		if (searchEdit != null) {
			searchEdit.setFocusableInTouchMode(false);
			searchEdit.setFocusable(false);
		}
	}
	
	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, normally the UI thread.
	 */
	public final void scheduleRedraw() {
		new Handler().postDelayed(new DelayedRefreshRunnable(this), 500);
	}
	
	/**
	 * Deselects only the labels and icons whose tag equals tag. Icons are read from the first
	 * child of the icon container, which must be a LinearLayout.
	 */
	private void clearMenuSelectionByTag(String tag) {
		for (int i = mainMenuLabels.getChildCount() - 1; i >= 0; i--) {
			View menu = mainMenuLabels.getChildAt(i);
			
			if (menu.getTag() != null && menu.getTag().equals(tag)) {
				menu.setSelected(false);
			}
		}
		
		if (app.getMainMenuIcons().getChildCount() > 0) {
			 LinearLayout rightMainMenuIcons = (LinearLayout) app.getMainMenuIcons().getChildAt(0);
			
			for (int j = rightMainMenuIcons.getChildCount() - 1; j >= 0; j--) {
				View menuIco = rightMainMenuIcons.getChildAt(j);
				
				if (menuIco.getTag() != null && menuIco.getTag().equals(tag)) {
					menuIco.setSelected(false);
				}
			}
		}
		
	}
	
	/**
	 * Acts only on a visible panel: it restores the logged-in red icon if a session exists,
	 * reselects the current menu item and hides the panel.
	 */
	private void hideLoginFragment(LoginFragment loginFragment) {
		if (loginFragment != null && loginFragment.isVisible()) {
			if (DeviceUtils.isTvLoggedIn() || DeviceUtils.isMobileTvLoggedIn()) {
				userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login_red2x));
				userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.vod_red));
			}
			
			refreshMenuSelection();
			fragmentManager.beginTransaction().hide(loginFragment).commit();
		}
	}
	
	/**
	 * Tag "8" is the auth item. Clearing it and reselecting selectedMenu moves the highlight back
	 * from auth to the active section.
	 */
	public final void refreshMenuSelection() {
		final String authMenuTag = "8";
		clearMenuSelectionByTag(authMenuTag);
		
		selectMenuItem(selectedMenu);
	}
	
	/**
	 * With no panel yet, it creates one with the "login" tag and a listener. An existing panel is
	 * toggled: hidden if visible, shown if hidden. The status icon turns white while the panel is
	 * up and red when it closes, but only for a TV login.
	 */
	public final void showLoginFragment(LoginFragment loginFragment) {
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		if (loginFragment == null) {
			new StringBuilder().append(this.getClass().getSimpleName()).append("::LoginFragment is null.");
			
			this.loginFragment = new LoginFragment();
			this.loginFragment.setListener(new LoginFragmentListener(this));
			
			if (DeviceUtils.isTvLoggedIn()) {
				userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login2x));
				userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.white_letter));
			}
			
			// An open search filter is closed through the filter button, so the button and panel
			// stay in step.
			if (searchFilterFragment != null) {
				if (!searchFilterFragment.isHidden()) {
					filterButton.callOnClick();
				}
			}
			
			disableSearchFocus();
			
			fTransaction.add(R.id.fragment_login, this.loginFragment, "login").commit();
			
		} else {
			// A visible mobile TV login panel is hidden in the same transaction, so only one login
			// panel is shown at a time.
			if (mobileTvLoginFragment != null && mobileTvLoginFragment.isVisible()) {
				scheduleRedraw();
				fTransaction.hide(mobileTvLoginFragment);
			}
			if (loginFragment.isVisible()) {
				if (DeviceUtils.isTvLoggedIn()) {
					userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login_red2x));
					userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.vod_red));
				}
				
				scheduleRedraw();
				fTransaction.hide(loginFragment);
				
				refreshMenuSelection();
			} else {
				if (DeviceUtils.isTvLoggedIn()) {
					userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login2x));
					userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.white_letter));
				}
				
				if (searchFilterFragment != null) {
					if (!searchFilterFragment.isHidden()) {
						filterButton.callOnClick();
					}
				}
				
				disableSearchFocus();
				
				fTransaction.show(loginFragment);
				refreshMenuSelection();
			}
			
			fTransaction.commit();
		}
	}

	/**
	 * Mirrors showLoginFragment for the mobile TV panel tagged "loginMobileTv". A visible TV login
	 * panel is always hidden first in the same transaction, including when the new panel is added.
	 */
	public final void showMobileTvLoginFragment(MobileTvLoginFragment mobileTvLoginFragment) {
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		if (loginFragment != null && loginFragment.isVisible()) {
			scheduleRedraw();
			fTransaction.hide(loginFragment);
		}
		
		if (mobileTvLoginFragment == null) {
			new StringBuilder().append(this.getClass().getSimpleName()).append("::LoginFragment is null.");
			
			this.mobileTvLoginFragment = new MobileTvLoginFragment();
			this.mobileTvLoginFragment.setListener(new MobileTvLoginFragmentListener(this));
			
			if (DeviceUtils.isMobileTvLoggedIn()) {
				userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login2x));
				userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.white_letter));
			}
			
			if (searchFilterFragment != null) {
				if (!searchFilterFragment.isHidden()) {
					filterButton.callOnClick();
				}
			}
			
			disableSearchFocus();
			
			fTransaction.add(R.id.fragment_login, this.mobileTvLoginFragment, "loginMobileTv").commit();
			
		} else {
			if (mobileTvLoginFragment.isVisible()) {
				if (DeviceUtils.isMobileTvLoggedIn()) {
					userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login_red2x));
					userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.vod_red));
				}
				
				scheduleRedraw();
				fTransaction.hide(mobileTvLoginFragment);
				refreshMenuSelection();
			} else {
				if (DeviceUtils.isMobileTvLoggedIn()) {
					userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login2x));
					userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.white_letter));
				}
				
				if (searchFilterFragment != null) {
					if (!searchFilterFragment.isHidden()) {
						filterButton.callOnClick();
					}
				}
				
				disableSearchFocus();
				
				fTransaction.show(mobileTvLoginFragment);
				refreshMenuSelection();
			}
			
			fTransaction.commit();
		}
	}
	
	/**
	 * Left-pads the channel number to three digits and sends the digit at position. For "42" the
	 * command becomes "042", and a task with retry data sends '0', then its onPostExecute calls
	 * back with positions 1 and 2 to send '4' and '2'. Longer numbers are not padded, so only
	 * their first three characters are sent.
	 */
	public final void sendKeyCommand(String channel, int position) {
		final StringBuilder command = new StringBuilder(channel);
		BlockingQueue<Runnable> workQueue2 = new LinkedBlockingQueue<>(10);
		ExecutorService executor2 = new ThreadPoolExecutor(10, 10, 10, TimeUnit.SECONDS, workQueue2);
		
		int length = command.length();
		
		if (length < 3) {
			for (; length < 3; length++) {
				command.insert(0, "0");
			}
		}
		
		new RemoteCommandTask("remotekey&key=" + command.charAt(position), TvNetVoz.getCompanionBox(), command.toString(), position).executeOnExecutor(executor2);
		executor2.shutdown();
	}
	
	/**
	 * Dismisses each of the three overlay panels that is present; unlike getActiveOverlayTag, it
	 * does not stop at the first one.
	 */
	private void closeOverlayFragments() {
		TvBoxFragment tvBoxFragment = (TvBoxFragment) fragmentManager.findFragmentByTag("tv_box");
		if (tvBoxFragment != null) {
			tvBoxFragment.dismiss();
		}
		
		VoiceCommandFragment voiceCommandFragment = (VoiceCommandFragment) fragmentManager.findFragmentByTag("voiceCommand");
		if (voiceCommandFragment != null) {
			voiceCommandFragment.dismiss();
		}
		
		AppsFragment appsFragment = (AppsFragment) fragmentManager.findFragmentByTag("apps");
		if (appsFragment != null) {
			appsFragment.dismiss();
		}
	}
	
	/**
	 * Keywords of two characters or fewer are rejected with a warning, so "ab" stops here and
	 * "abc" proceeds. An existing results fragment reruns the search in place; otherwise a new one
	 * replaces the main fragment. The menu is then hidden.
	 */
	public final void searchContent(String keyWord, String serviceParams) {
		if (keyWord.length() <= 2) {
			showWarningToast(getString(R.string.search_limit_msg));
			
			return;
		}
		
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_main);
		
		if (fragment instanceof SearchResultsFragment) {
			((SearchResultsFragment) fragment).search(keyWord, serviceParams);
		} else {
			SearchResultsFragment resultsFragment = new SearchResultsFragment();
			resultsFragment.setSearchParams(keyWord, serviceParams, searchEdit);
			
			fTransaction.replace(R.id.fragment_main, resultsFragment).commit();
		}
		
		this.animateMainMenu(true);
	}
	
	/**
	 * Dispatches on the numeric string tag of the clicked view; views with non-String tags are
	 * ignored. Tag 11 toggles the menu, tag 9 focuses search, and a repeat click on the current
	 * section reopens the menu. Guests who click a protected section are redirected to the auth
	 * panel, and any other click switches sections.
	 */
	public void menuClick(View view) {
		if (view.getTag() instanceof String) {
			int position = Integer.parseInt((String) view.getTag());
			
			// animateMainMenu(true) hides the menu, so passing the opened state closes an open
			// menu and opens a closed one.
			if (position == 11) {
				animateMainMenu(app.isMainMenuOpened());
				return;
			}
			
			// Any click other than auth closes an open TV login panel; the mobile TV panel is left
			// as it is.
			if (position != 8) {
				LoginFragment loginFragment = (LoginFragment) fragmentManager.findFragmentByTag("login");  
				hideLoginFragment(loginFragment);
			}
			
			if (position != 9) {
				searchLayout.setSelected(false);
			}
			
			// Search opens the menu if needed and requests the soft keyboard, but leaves
			// selectedMenu and the current section unchanged.
			if (position == 9) {
				if (!app.isMainMenuOpened()) {
					this.animateMainMenu(false);
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				
				if (imm != null) {
					imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
				}
				
				trackMenuEvent(position);
			} else {
				if (position == selectedMenu) {
					this.animateMainMenu(false);
				} else {
					FragmentTransaction fTransaction = fragmentManager.beginTransaction();
					// Auth and the remote (with a session) go straight to showMenuSection, which
					// opens a panel and returns early, so selectedMenu keeps pointing at the
					// previous section.
					if (position == 8) {
						selectMenuItem(8);
						showMenuSection(8, fTransaction, -1);
						
						trackMenuEvent(position);
					} else if (position == 7 && !"".equals(TvNetVoz.getSessionId())) {
						// Checked before the guest redirect, so a remote click with a TV session
						// never reaches the login prompt below.
						selectMenuItem(7);
						showMenuSection(7, fTransaction, -1);
						
						trackMenuEvent(position);
					} else if ((position == 1 || position == 13 || position == 12 || position == 6 || position == 10 || position == 7) 
								&& ((TvNetVoz) getApplication()).isConnected() && "".equals(TvNetVoz.getSessionId()) && "".equals(TvNetVoz.getMobileTvSessionId())) {
						// A connected guest with neither session who asks for live, SVOD, buy
						// channels, recordings, notifications or remote gets the login panel. The
						// clicked label's pressed state is cleared, and selectedMenu is not
						// changed.
						selectMenuItem(8);
						showMenuSection(8, fTransaction, -1);
						
						setMenuPressed(position, false);
						
						trackMenuEvent(position);
					} else {
						// selectedMenu is updated before showMenuSection so the highlight and
						// later repeat-click checks refer to the new section.
						selectedMenu = position;
						clearMenuSelection();
						selectMenuItem(selectedMenu);
						showMenuSection(selectedMenu, fTransaction, -1);
						
						trackMenuEvent(position);
					}
				}
			}
		}
	}
	
	/**
	 * Maps a menu id to its analytics label and sends a custom event with the menu name and user
	 * type. Ids without a case, such as 11, send an empty name. User type is TV if logged in,
	 * otherwise mobile TV, otherwise guest.
	 */
	private void trackMenuEvent(int position) {
		
		String menu;
		switch (position) {
			case 0 :
				menu = getString(R.string.global_fabric_home_label);
				
				break;
			case 1 :
				menu = getString(R.string.global_fabric_live_label);
				
				break;
			case 2 :
				menu = getString(R.string.global_fabric_epg_label);
				
				break;
			case 3 :
				menu = getString(R.string.global_fabric_vod_label);
				
				break;
			case 5 :
				menu = getString(R.string.global_fabric_help_label);
				
				break;
			case 6 :
				menu = getString(R.string.global_fabric_recordings_label);
				
				break;
			case 7 :
				menu = getString(R.string.global_fabric_remote_label);
				
				break;
			case 8 :
				menu = getString(R.string.global_fabric_auth_label);
				
				break;
			case 9 :
				menu = getString(R.string.global_fabric_search_label);
				
				break;
			case 10 :
				menu = getString(R.string.global_fabric_notifications_label);
				
				break;
			case 12 :
				menu = getString(R.string.global_fabric_buy_channels_label);
				
				break;
			case 13 :
				menu = getString(R.string.global_fabric_svods_label);
				
				break;
			default :
				menu = "";
		}
		
		String userType = DeviceUtils.isTvLoggedIn() ? getString(R.string.global_fabric_tv_vodafone_label) 
						: DeviceUtils.isMobileTvLoggedIn() ? getString(R.string.global_fabric_mobile_tv_label) 
						: getString(R.string.global_fabric_guest_label);
		
		AnswersLogger.logCustom((CustomEvent) new CustomEvent(getString(R.string.global_fabric_menu_label))
						.putCustomAttribute(getString(R.string.global_fabric_name_label), menu)
						.putCustomAttribute(getString(R.string.global_fabric_user_label), userType));
		
	}
	
	/**
	 * Handles remote-control buttons by view tag. "normal" and "simple" post messages 0 and 1 to
	 * the command fragment's handler. The other tags work only inside the local network: they
	 * toggle the TV box, keyboard, voice and apps panels, open URL tags on the box, or send the
	 * tag as a remote key. Outside the local network a warning is shown instead.
	 */
	public void commandClick(View v) {
		EditText keyboardInput = (EditText) findViewById(R.id.keyboard_input);
		// The on-screen text field is hidden on every button press and shown again only by the
		// keyboard button.
		keyboardInput.setVisibility(View.INVISIBLE);
		
		if ("normal".equals(v.getTag()) && commandHandler != null) {
			commandHandler.sendEmptyMessage(0);
			
		} else if ("simple".equals(v.getTag()) && commandHandler != null) {
			commandHandler.sendEmptyMessage(1);
			
		} else {
			if (!NetworkChecker.isOutsideLocalNetwork(this)) { 
				// With no paired box, every local-network button other than keyboard, voice and
				// apps ends up here and opens the TV box panel instead of sending its key.
				if ("tvBox".equals(v.getTag()) || TvNetVoz.getCompanionBox() == null) {
					if (NetworkChecker.isOutsideLocalNetwork(this)) {
						showWarningToast(getString(R.string.tv_box_not_connected_local_network_msg));
					}
					
					TvBoxFragment tvBoxFragment = (TvBoxFragment) fragmentManager.findFragmentByTag("tv_box");
					
					if (tvBoxFragment == null) {
						// getActiveOverlayTag also dismisses whatever overlay it finds, so
						// switching to the TV box closes any voice or apps panel first.
						String activeFragmentTag = getActiveOverlayTag();
						
						if (!activeFragmentTag.equals("tv_box")) {
							commandFragment.closePanels();
							commandFragment.selectCommand("tvBox");
							
							TvBoxFragment boxFragment = new TvBoxFragment();
							fragmentManager.beginTransaction().add(R.id.fragment_tv_box, boxFragment, "tv_box").commit();
						} else {
							commandFragment.closePanels();
						}
					} else {
						if ("tvBox".equals(v.getTag())) {
							tvBoxFragment.dismiss();
						}
					}
				} else if ("keyboard".equals(v.getTag())) {
					// Any overlay panel is closed before the text field is shown. The watcher is
					// installed once and then forwards every edit to the box.
					closeOverlayFragments();
					
					keyboardInput.setVisibility(View.VISIBLE);
					
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
					}
					
					if (keyboardWatcher == null) {
						keyboardWatcher = new KeyboardTextWatcher();
						keyboardInput.addTextChangedListener(keyboardWatcher);
					}
					
					keyboardInput.requestFocus();
				} else if ("voice".equals(v.getTag())) {
					// Pressing voice again while its panel is active closes the panels instead of
					// opening a second one.
					if (!"voiceCommand".equals(getActiveOverlayTag())) {
						commandFragment.closePanels();
						commandFragment.selectCommand("voice");
						
						VoiceCommandFragment voiceCommandFragment = new VoiceCommandFragment();
						fragmentManager.beginTransaction().add(R.id.fragment_voice_command, voiceCommandFragment, "voiceCommand").commit();
					} else {
						commandFragment.closePanels();
					}
				} else if ("apps".equals(v.getTag())) {
					// The apps button works like the voice button; opening it also hides the
					// smart-apps sign and logs an analytics event.
					if ("apps".equals(getActiveOverlayTag())) {
						commandFragment.closePanels();
						
						return;
					}
					
					commandFragment.closePanels();
					commandFragment.selectCommand("apps");
					smartAppsSign.setVisibility(View.GONE);
										
					AppsFragment appsFragment = new AppsFragment();
					fragmentManager.beginTransaction().add(R.id.fragment_apps, appsFragment, "apps").commit();
					
					
					AnswersLogger.logCustom((CustomEvent) new CustomEvent(getString(R.string.global_fabric_remote_label))
									.putCustomAttribute(getString(R.string.global_fabric_name_label), getString(R.string.global_fabric_yubuy_label)));
				} else { 
					// A tag of the form URL@label is split at '@': the part before the first '@'
					// is opened on the box and the part after it is logged. A tag with no '@'
					// throws ArrayIndexOutOfBoundsException when the label is read.
					if (((String) v.getTag()).startsWith("https://")) {
						String url = ((String) v.getTag()).split("@")[0];
										
						app.openRemoteUrl(this, url, TvNetVoz.getCompanionBox(), app.getDeviceId());
					
						closeOverlayFragments();
						
						
						AnswersLogger.logCustom((CustomEvent) new CustomEvent(getString(R.string.global_fabric_yubuy_label))
										.putCustomAttribute(getString(R.string.global_fabric_name_label), ((String) v.getTag()).split("@")[1]));
					} else {
						// Any other tag is sent as a remote key, for example "remotekey&key="
						// followed by the tag. Nothing is sent when no box is paired.
						if (TvNetVoz.getCompanionBox() != null) {
							BlockingQueue<Runnable> workQueue2 = new LinkedBlockingQueue<>(10);
							ExecutorService executor2 = new ThreadPoolExecutor(10, 10, 10, TimeUnit.SECONDS, workQueue2);
							new RemoteCommandTask("remotekey&key=" + v.getTag(), TvNetVoz.getCompanionBox()).executeOnExecutor(executor2);
							executor2.shutdown();
						}
					}
				}
			} else {
				showWarningToast(getString(R.string.tv_box_not_connected_local_network_msg));
			}
		}
	}

	/**
	 * Returns the tag of the first overlay found, checking TV box, then voice, then apps, and
	 * dismisses that one panel as a side effect. Returns "" when none is present.
	 */
	private String getActiveOverlayTag() {
		TvBoxFragment tvBoxFragment = (TvBoxFragment) fragmentManager.findFragmentByTag("tv_box");
		if (tvBoxFragment != null) {
			tvBoxFragment.dismiss();
			
			return "tv_box";
		}
		
		VoiceCommandFragment voiceCommandFragment = (VoiceCommandFragment) fragmentManager.findFragmentByTag("voiceCommand");
		if (voiceCommandFragment != null) {
			voiceCommandFragment.dismiss();
			
			return "voiceCommand";
		}
		
		AppsFragment appsFragment = (AppsFragment) fragmentManager.findFragmentByTag("apps");
		if (appsFragment != null) {
			appsFragment.dismiss();
			
			return "apps";
		}
		
		return "";
	}
	
	/**
	 * Switches to section menuId. It hides the keyboard except for search, records the section,
	 * hides a selected advert and turns off the command panel. Sections 7 and 8 open panels and
	 * return early; other ids pop the whole back stack and replace the main fragment unless
	 * paused. updateTabCell picks the personal-items tab for section 6.
	 */
	public final void showMenuSection(int menuId, FragmentTransaction fTransaction, int updateTabCell) {
		View focusedView = this.getCurrentFocus();
		if (focusedView != null) {
			if (menuId != 9) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				
				if (imm != null) {
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
			}
		}
		
		/* Exclude AUTH menu section from menu selection */
		if (menuId != 8) {
			// Auth is a panel over the current section, so it is kept out of menuSection and back
			// handling still sees the section underneath.
			menuSection = menuId;
		}
		
		// Only a selected advert view is hidden; an unselected one stays as it is.
		AdvertisingWebView advWebView = (AdvertisingWebView) findViewById(R.id.home_advertising);
		if (advWebView.isSelected()) {
			advWebView.hide();
		}
		
		fTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		
		// When the command panel was last opened and a content section is requested, the menu
		// highlight is cleared, the TV box and apps overlays are dismissed and the panel is
		// toggled closed. The remote (7) and auth (8) are excluded because they manage the panel
		// themselves.
		if (searchMode && menuId != 7 && menuId != 8) {
			clearMenuSelection();			

			TvBoxFragment tvBoxFragment = (TvBoxFragment) fragmentManager.findFragmentByTag("tv_box");
			if (tvBoxFragment != null) {
				menuVisible = !menuVisible;
				
				tvBoxFragment.dismiss();
			}
			
			AppsFragment appsFragment = (AppsFragment) fragmentManager.findFragmentByTag("apps");
			if (appsFragment != null) {
				appsFragment.dismiss();
			}
			
			smartAppsSign.setVisibility(View.GONE);

			commandFragment.toggle(searchMode);

			searchMode = !searchMode;
		}
		
		// With pending alerts, leaving for any section other than auth or remote restores the red
		// notification colours; the notifications branch below turns them white again.
		if (notificationCount > 0) {
			if (menuId != 8 && menuId != 7) {
				notificationIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_notification_red2x));
				int notificationsTextColor = ContextCompat.getColor(context, R.color.vod_red);

				notificationTextView.setTextColor(notificationsTextColor);
				notificationCountView.setTextColor(notificationsTextColor);
			}
		}

		Fragment fragment = null;
		
		// Live TV opens on the mobile TV channel for a mobile TV login, otherwise on the last
		// channel watched.
		if (menuId == 1) {
			fragment = new ChannelFragment();
			if (DeviceUtils.isMobileTvLoggedIn()) {
				TvNetVoz.putArgument(fragment, "channelInfo", new ChannelInfo(this.app.mobileTvChannelId, this.app.mobileTvChannelName));
			} else {
				TvNetVoz.putArgument(fragment, "channelInfo", new ChannelInfo(TvNetVoz.getLastChannelId(this), TvNetVoz.getLastChannelName(this)));
			}
		} else if (menuId == 2) {
			fragment = new EpgFragment();
		} else if (menuId == 3) {
			fragment = new VodFragment();
		} else if (menuId == 13) {
			fragment = new SvodsFragment();
		} else if (menuId == 12) {
			// Buy channels depends on the login type: TV gets the start screen, and mobile TV gets
			// the channel list with the current channel id when set. A guest gets no fragment, so
			// only the back stack is popped.
			if (DeviceUtils.isTvLoggedIn()) {
				fragment = new BuyChannelsStartFragment();
			} else if (DeviceUtils.isMobileTvLoggedIn()) {
				fragment = new BuyChannelsFragment();
				Bundle bundle = new Bundle();
				if (app.mobileTvChannelId != null && !"".equals(app.mobileTvChannelId)) {
					bundle.putString("MOBILETV_CHANNEL_ID", app.mobileTvChannelId);
				}
				fragment.setArguments(bundle);
			} else {
				new StringBuilder().append(this.getClass().getSimpleName()).append("::Found invalid BuyChannels request.");
			}
		} else if (menuId == 0) {
			fragment = new HomeFragment();
			TvNetVoz.putArgument(fragment, "homeData", TvNetVoz.getHomeData());
		} else if (menuId == 5) {
			fragment = new HelpFragment();
		} else if (menuId == 6) {
			// 7804078 opens recordings and 7795706 schedules; any other value, including the -1
			// used by menu clicks, opens the personal-items overview.
			if (updateTabCell == 7804078) {
				fragment = new RecordingsFragment();
			} else if (updateTabCell == 7795706) {
				fragment = new SchedulesFragment();
			} else {
				fragment = new PersonalItemsFragment();
			}
		} else if (menuId == 10) {
			fragment = new NotificationsFragment();
			
			// Opening notifications switches the icon and both texts to white while alerts are
			// pending.
			if (notificationCount > 0) {
				notificationIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_notification2x));
				
				int notificationsTextColor = ContextCompat.getColor(context, R.color.white_letter);
				
				notificationTextView.setTextColor(notificationsTextColor);
				notificationCountView.setTextColor(notificationsTextColor);
			}
		} else if (menuId == 7) {
			// Without a TV login, the remote opens a login panel instead: the mobile TV one when
			// the stored service is "loginMobileTv", otherwise the TV one.
			if (!DeviceUtils.isTvLoggedIn()) {
				SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
				
				if ("loginMobileTv".equals(preferences.getString("service", ""))) {
					showMobileTvLoginFragment((MobileTvLoginFragment) fragmentManager.findFragmentByTag("loginMobileTv"));
					
					return;
				} else {
					showLoginFragment((LoginFragment) fragmentManager.findFragmentByTag("login"));
					
					return;
				}
			}
			
			// Outside the local network only a warning is added; the panel is still toggled below.
			if (NetworkChecker.isOutsideLocalNetwork(this)) {
				showWarningToast(getString(R.string.tv_box_not_connected_local_network_msg));
			} else if (searchMode) {
				closeOverlayFragments();

				clearMenuSelectionByTag("7");
			}

			// When toggle returns false, the remote highlight is cleared; searchMode is then
			// flipped to match the new panel state.
			if (!commandFragment.toggle(searchMode)) {
				clearMenuSelectionByTag("7");
			}

			searchMode = !searchMode;

			return;
		} else if (menuId == 8) {
			if (DeviceUtils.isMobileTvLoggedIn()) {
				showMobileTvLoginFragment((MobileTvLoginFragment) fragmentManager.findFragmentByTag("loginMobileTv"));
			} else {
				showLoginFragment((LoginFragment) fragmentManager.findFragmentByTag("login"));
			}
			
			return;
		}

		// Each entry is popped immediately and in turn, so the replacement below is committed onto
		// an empty back stack.
		int backStackCount = fragmentManager.getBackStackEntryCount();
		if (backStackCount > 0) {
			for (int i = 0; i < backStackCount; i++) {
				fragmentManager.popBackStackImmediate();
			}
		}
		
		// A paused activity drops the transaction without committing it, so only the bookkeeping
		// above takes effect.
		if (fragment != null) {
			/* Do not display any kind of fragments while the activity is paused */
			if (isPaused) {
				return;
			}
			
			// Switching sections hides an open menu, which also scrolls the home fragment along
			// with it.
			if (app.isMainMenuOpened()) {
				animateMainMenu(true);
			}
			
			fTransaction.replace(R.id.fragment_main, fragment);
			fTransaction.commit();
		}
	}
	
	/**
	 * While disconnected, it configures the shared toast as a non-dismissible ERROR, which
	 * onBackPressed treats as a reason to let back finish. Once connected again, a visible toast
	 * is dismissed and replaced by a new hidden ToastFragment, dropping its previous type and
	 * listeners. Nothing is shown while paused.
	 */
	private void showConnectionStatus(Context context) {
		updateNetworkState(context);
		
		if (isPaused) {
			return;
		}
		
		ToastFragment toastFragment = (ToastFragment) fragmentManager.findFragmentById(R.id.fragment_toast);
		if (toastFragment != null && !app.isConnected()) {
			toastFragment.setType(ToastFragment.ToastType.ERROR);
			toastFragment.setTitle(getString(R.string.global_warning_title_label));
			toastFragment.setMessage(getString(R.string.global_connection_error_msg));
			toastFragment.setDismissible(false);
			toastFragment.show(isPaused);
		} else if (toastFragment != null && toastFragment.isVisible()) {
			toastFragment.dismiss();
			
			toastFragment = new ToastFragment();
			fragmentManager.beginTransaction().replace(R.id.fragment_toast, toastFragment).hide(toastFragment).commit();
		}
	}
	
	/**
	 * One shared touch listener goes on every tagged label and icon; untagged children are skipped
	 * because the listener parses the tag.
	 */
	private void setupMenuTouchListeners() {
		MenuTouchListener listener = new MenuTouchListener();
		
		for (int i = 0; i < mainMenuLabels.getChildCount(); i++) {
			View menu =  mainMenuLabels.getChildAt(i);
			if (menu.getTag() != null) {
				menu.setOnTouchListener(listener);
			}
		}
		
		if (app.getMainMenuIcons().getChildCount() > 0) {
			 LinearLayout rightMainMenuIcons = (LinearLayout) app.getMainMenuIcons().getChildAt(0);
			
			for (int j = 0; j < rightMainMenuIcons.getChildCount(); j++) {
				View menuIco = rightMainMenuIcons.getChildAt(j);
				if (menuIco.getTag() != null) {
					menuIco.setOnTouchListener(listener);
				}
			}
		}
	}

	/**
	 * Deselects every tagged label and icon; untagged children such as separators are left alone.
	 */
	public final void clearMenuSelection() {
		for (int i = 0; i < mainMenuLabels.getChildCount(); i++) {
			View menu =  mainMenuLabels.getChildAt(i);
			if (menu.getTag() != null) {
				menu.setSelected(false);
			}
		}
		
		if (app.getMainMenuIcons().getChildCount() > 0) {
			 LinearLayout rightMainMenuIcons = (LinearLayout) app.getMainMenuIcons().getChildAt(0);
			for (int j = 0; j < rightMainMenuIcons.getChildCount(); j++) {
				View menuIco = rightMainMenuIcons.getChildAt(j);
				if (menuIco.getTag() != null) {
					menuIco.setSelected(false);
				}
			}
		}
	}

	/* Apply disabled specific menu items changes */
	private void applyDisabledStyle(List<Integer> ids) {
		// Home (0) and search (9) also live in the header, found by fixed child positions: header
		// child 2 → child 0, and header-labels child 0 → child 0 or child 4 (a LinearLayout whose
		// children 0 and 2 are search and filter). Reordering those layouts breaks these casts.
		// Tagged items are dimmed to alpha 0.2 and made non-clickable and disabled.
		if (ids.contains(0)) {
			RelativeLayout lItem = (RelativeLayout) ((RelativeLayout) app.getHeader().getChildAt(2)).getChildAt(0);
			View lItemIco = ((RelativeLayout) app.getHeaderLabels().getChildAt(0)).getChildAt(0);
			
			lItem.setClickable(false);
			lItemIco.setAlpha(0.2f);
			lItemIco.setClickable(false);
			lItemIco.setEnabled(false);
		}

		if (ids.contains(9)) {
			RelativeLayout lItem = (RelativeLayout) ((RelativeLayout) app.getHeader().getChildAt(2)).getChildAt(0);
			View rItemIco = ((RelativeLayout) app.getHeaderLabels().getChildAt(0)).getChildAt(4);	
					
			View searchItem = (View) lItem.getChildAt(5);
					
			View searchIco = (View) ((LinearLayout) rItemIco).getChildAt(0);
			View filterIco = (View) ((LinearLayout) rItemIco).getChildAt(2);
			
			searchItem.setAlpha(0.2f);
			searchIco.setAlpha(0.2f);	
			filterIco.setAlpha(0.2f);
			
			searchItem.setClickable(false);
			searchIco.setClickable(false);
			filterIco.setClickable(false);
			
			searchItem.setEnabled(false);
			searchIco.setEnabled(false);
			filterIco.setEnabled(false);
		}
		
		// Menu tags must parse as integers, since every tagged child goes through Integer.parseInt
		// here.
		for (int i = 0; i < mainMenuLabels.getChildCount(); i++) {	
			View menu =  mainMenuLabels.getChildAt(i);
			if (menu.getTag() != null && ids.contains(Integer.parseInt((String) menu.getTag()))) {
				menu.setAlpha(0.2f);
				menu.setClickable(false);
				menu.setEnabled(false);
			}
		}
		
		if (app.getMainMenuIcons().getChildCount() > 0) {
			LinearLayout rightMainMenuIcons = (LinearLayout) app.getMainMenuIcons().getChildAt(0);
			
			for (int j = 0; j < rightMainMenuIcons.getChildCount(); j++) {
				View menuIco = rightMainMenuIcons.getChildAt(j);
				if (menuIco.getTag() != null && ids.contains(Integer.parseInt((String) menuIco.getTag()))) {
					// For icons, only the first child image is dimmed, so the container keeps its
					// background.
					if (menuIco instanceof RelativeLayout) {
						((RelativeLayout) menuIco).getChildAt(0).setAlpha(0.2f);
					} else {
						((LinearLayout) menuIco).getChildAt(0).setAlpha(0.2f);
					}

					menuIco.setClickable(false);
					menuIco.setEnabled(false);
				}
			}
		}
	}
	
	/* Apply enabled specific menu items changes */
	private void applyEnabledStyle(List<Integer> ids) {
		// Undoes applyDisabledStyle for the given ids, restoring alpha 1.0, clickable and enabled
		// through the same fixed header positions. For home, the header container is only made
		// clickable again because the disable side never dims it.
		if (ids.contains(0)) {
			RelativeLayout lItem = (RelativeLayout) ((RelativeLayout) app.getHeader().getChildAt(2)).getChildAt(0);
			View lItemIco = ((RelativeLayout) app.getHeaderLabels().getChildAt(0)).getChildAt(0);
			
			lItem.setClickable(true);
			lItemIco.setAlpha(1.0f);
			lItemIco.setClickable(true);
			lItemIco.setEnabled(true);
		}
		
		if (ids.contains(9)) {
			RelativeLayout lItem = (RelativeLayout) ((RelativeLayout) app.getHeader().getChildAt(2)).getChildAt(0);
			View rItemIco = ((RelativeLayout) app.getHeaderLabels().getChildAt(0)).getChildAt(4);
			
			View searchItem = (View) lItem.getChildAt(5);
			
			View searchIco = (View) ((LinearLayout) rItemIco).getChildAt(0);
			View filterIco = (View) ((LinearLayout) rItemIco).getChildAt(2);
			
			searchItem.setAlpha(1.0f);
			searchIco.setAlpha(1.0f);
			filterIco.setAlpha(1.0f);
			
			searchItem.setClickable(true);
			searchIco.setClickable(true);
			filterIco.setClickable(true);
			
			searchItem.setEnabled(true);
			searchIco.setEnabled(true);
			filterIco.setEnabled(true);
		}
		
		for (int i = 0; i < mainMenuLabels.getChildCount(); i++) {	
			View menu =  mainMenuLabels.getChildAt(i);
			if (menu.getTag() != null && ids.contains(Integer.parseInt((String) menu.getTag()))) {
				menu.setAlpha(1.0f);
				menu.setClickable(true);
				menu.setEnabled(true);
			}
		}
		
		if (app.getMainMenuIcons().getChildCount() > 0) {
			LinearLayout rightMainMenuIcons = (LinearLayout) app.getMainMenuIcons().getChildAt(0);
			
			for (int j = 0; j < rightMainMenuIcons.getChildCount(); j++) {
				View menuIco = rightMainMenuIcons.getChildAt(j);
				if (menuIco.getTag() != null && ids.contains(Integer.parseInt((String) menuIco.getTag()))) {
					if (menuIco instanceof RelativeLayout) {
						((RelativeLayout) menuIco).getChildAt(0).setAlpha(1.0f);
					} else {
						((LinearLayout) menuIco).getChildAt(0).setAlpha(1.0f);
					}
							
					menuIco.setClickable(true);
					menuIco.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Selects every tagged label and icon whose tag equals menuId and deselects the rest, so
	 * afterwards at most that one id is highlighted. An id with no matching view clears all
	 * selection.
	 */
	public final void selectMenuItem(int menuId) {
		for (int i = 0; i < mainMenuLabels.getChildCount(); i++) {
			View menu =  mainMenuLabels.getChildAt(i);
			if (menu.getTag() != null) {
				int position = Integer.parseInt((String) menu.getTag());
				
				if (position == menuId) {
					menu.setSelected(true);
				} else {
					menu.setSelected(false);
				}
			}
		}
		
		if (app.getMainMenuIcons().getChildCount() > 0) {
			 LinearLayout rightMainMenuIcons = (LinearLayout) app.getMainMenuIcons().getChildAt(0);
			
			for (int j = 0; j < rightMainMenuIcons.getChildCount(); j++) {
				View menuIco = rightMainMenuIcons.getChildAt(j);
				if (menuIco.getTag() != null) {
					int position = Integer.parseInt((String) menuIco.getTag());
					
					if (position == menuId) {
						menuIco.setSelected(true);
					} else {
						menuIco.setSelected(false);
					}
				}
			}
		}
	}
	
	/**
	 * Only the labels are updated; icons with the same tag keep their own pressed state.
	 */
	private void setMenuPressed(int menuId, boolean isPressed) {
		for (int i = 0; i < mainMenuLabels.getChildCount(); i++) {
			View menu =  mainMenuLabels.getChildAt(i);
			if (menu.getTag() != null) {
				int position = Integer.parseInt((String) menu.getTag());
				
				if (position == menuId) {
					menu.setPressed(isPressed);
				}
			}
		}
	}
	
	/**
	 * Collects the distinct non-null channel categories and stores them sorted. For example,
	 * "Sports", "News", "Sports" gives ["News", "Sports"]. Missing channel data or an empty list
	 * stores an empty list. Sorting uses String order, so uppercase letters sort before lowercase
	 * ones.
	 */
	private static void loadChannelCategories() {
		Set<String> categoriesList = new LinkedHashSet<>();
		
		ChannelData channelData = TvNetVoz.getChannelData();
		
		
		if (channelData != null) {
			List<Channel> channelList = channelData.getChannels();
			
			if (channelList != null && !channelList.isEmpty()) {
				for (Channel channel : channelList) {
					if (channel.getCategory() != null) {
						categoriesList.add(channel.getCategory());
					}
				}
			}
		}
		
		List<String> categories = new ArrayList<>(categoriesList);
		Collections.sort(categories);
		
		TvNetVoz.setChannelCategories(categories);
	}
	
	final void updateClock() {
		if (clockView != null && dateView != null) {
			long currentTime = System.currentTimeMillis();
			
			// Timer tasks run on the Timer's own thread, so the view update is posted with
			// runOnUiThread; when it is already on the UI thread it runs at once.
			runOnUiThread(new ClockUpdateRunnable(this, currentTime));
		}
	}
	
	/**
	 * Returns true only when not paused and a session id exists. Without a session it toggles the
	 * TV login panel, so calling it while that panel is visible hides it again.
	 */
	public final boolean checkLogin() {
		if (isPaused) {
			return false;
		} else if ("".equals(TvNetVoz.getSessionId())) {
			showLoginFragment((LoginFragment) fragmentManager.findFragmentByTag("login"));
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * hide=true slides the menu off to the left and false brings it back. The home fragment's
	 * scroll, the search filter, the channel animator and the labels, footer and top shadow follow
	 * it. The opened flag in the application object is set at once to the target state, before the
	 * 100 ms animation ends.
	 */
	public final void animateMainMenu(boolean hide) {
		/* Home category scroll follows the main menu */
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_main);
		if (fragment != null && fragment instanceof HomeFragment) {
			android.widget.HorizontalScrollView hScroll = (android.widget.HorizontalScrollView) ((HomeFragment) fragment).getView();
			if (hScroll != null ) {
				if (hide) {
					// The home fragment's root view is cast to HorizontalScrollView and scrolled
					// by the menu width, so its categories shift in step with the menu.
					hScroll.smoothScrollTo((int) getResources().getDimension(R.dimen.menu_labels_and_icons_width), 0);

				} else {
					hScroll.smoothScrollTo(0, 0);
				}
			}
		}
		
		// Hiding the menu also hides a visible search filter and deselects its button, so the two
		// stay in step.
		Fragment searchFilterFragment = fragmentManager.findFragmentById(R.id.fragment_search_filter);
		if (hide && searchFilterFragment != null && searchFilterFragment.isVisible()) {
			fragmentManager.beginTransaction().hide(searchFilterFragment).commit();
			filterButton.setSelected(false);
		}

		shadowOnHome.setVisibility(View.INVISIBLE);
		
		if (hide && fragment instanceof ChannelFragment) {
			ChannelFragment channelFragment = (ChannelFragment) fragment;
			
			channelFragment.getAnimator().start();
		}
		
		Animation animation = null;
		if (hide) {
			animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_menu_to_left);
		} else {
			animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_menu_to_right);
		}
		
		app.setMainMenuOpened(!hide);
		
		new StringBuilder().append(this.getClass().getSimpleName()).append("::Is Main Menu Opened: ").append(app.isMainMenuOpened());
		
		// The loaded Animation gets MenuAnimationListener, while the ViewPropertyAnimator below
		// carries the start action and MenuAnimationRunner as its end action.
		animation.setAnimationListener(new MenuAnimationListener(hide));		
		Runnable startAction = new MenuAnimationStartAction(this, hide);			
		Runnable endAction = new MenuAnimationRunner(hide);
		
		// The menu moves by the labels-and-icons width, while labels and shadow move by the labels
		// width only. On show, they stop at the icons width so they sit beside the icon column.
		if (hide) {
			app.getMainMenu().animate().x(-getResources().getDimension(R.dimen.menu_labels_and_icons_width)).y(0).setDuration(100).withStartAction(startAction).withEndAction(endAction);
			app.getHeaderLabels().animate().x(-getResources().getDimension(R.dimen.menu_labels_width)).y(0).setDuration(100);
			app.getFooterLabels().animate().x(-getResources().getDimension(R.dimen.menu_labels_width)).y(0).setDuration(100);
			app.getTopShadow().animate().x(-getResources().getDimension(R.dimen.menu_labels_width)).setDuration(100);
		} else {
			app.getMainMenu().animate().x(0).y(0).setDuration(100).withStartAction(startAction).withEndAction(endAction);
			app.getHeaderLabels().animate().x(getResources().getDimension(R.dimen.menu_items_width)).y(0).setDuration(100);
			app.getFooterLabels().animate().x(getResources().getDimension(R.dimen.menu_items_width)).y(0).setDuration(100);
			app.getTopShadow().animate().x(getResources().getDimension(R.dimen.menu_items_width)).setDuration(100);
		}
	}
	
	/**
	 * Returns an empty bundle when no app channel id is set. Otherwise it holds the app channel
	 * and context ids, plus the session id for a TV login and, under "channelId", the given name
	 * when it is non-empty.
	 */
	@Override
	public final Bundle createContextBundle(String channelName) {
		Bundle bundle = new Bundle();
		
		if (TvNetVoz.appChannelId != null && !"".equals(TvNetVoz.appChannelId)) {			
			bundle.putString("appChannelId", TvNetVoz.appChannelId);
			bundle.putString("contextId", contextId2);
						
			if (DeviceUtils.isTvLoggedIn()) {
				bundle.putString("sid", TvNetVoz.getSessionId());
				if (!"".equals(channelName)) {
					bundle.putString("channelId", channelName);
				}
			}
			
		} 	
		return bundle;
	}
	
	/**
	 * Matches itemName against the localized recordings and schedules labels, ignoring case;
	 * anything else opens the personal-items overview.
	 */
	public final void openPersonalItems(String itemName) {
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		
		if (getString(R.string.recordings_personal_items_label).compareToIgnoreCase(itemName) == 0) {
			showMenuSection(6, fTransaction, 7804078);
		} else if (getString(R.string.schedules_personal_items_label).compareToIgnoreCase(itemName) == 0) {
			showMenuSection(6, fTransaction, 7795706);
		} else {
			showMenuSection(6, fTransaction, 7064806);
		}
	}
	
	@Override
	public final BaseActivity setContextId(String contextId) {
		contextId2 = contextId;
		
		return this;
	}
	
	@Override
	public final void onTaskFinishedWithExtras(Object result1, Object result2, Object result3) {
		new StringBuilder().append(this.getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
	}
	
	/**
	 * Only a ConnectedMCare second argument is acted on, and it gets the same handling as a deep
	 * link.
	 */
	@Override
	public final void onTaskFinished(Object warningMessage1, Object warningMessage2) {
		if (warningMessage2 instanceof ConnectedMCare) {
			handleConnectedMCare((ConnectedMCare) warningMessage2);
		} else {
			new StringBuilder().append(this.getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
		}
	}

	/** Shows the STB as disconnected */
	static void resetStbButtons(StartActivity activity) {
		// Switches both box buttons to the off image, skipping any that are not bound yet, and
		// then reports the box as disconnected to the application.
		if (activity.stbImageButton != null) {
			activity.stbImageButton.setBackgroundResource(R.drawable.ico_stb_all_off2x);
		}
		
		if (activity.stbImageSimpleButton != null) {
			activity.stbImageSimpleButton.setBackgroundResource(R.drawable.ico_stb_all_off2x);
		}
		
		TvNetVoz.onCompanionBoxDisconnected(activity);
	}

	/**
	 * Keeps notificationCount and its views in step with alert broadcasts. The first addition
	 * shows the counter in red, and removing the last alert hides it. A removal at zero is
	 * ignored, so the count cannot go negative: for example, count 1 and a removal gives 0 and a
	 * hidden counter.
	 */
	private final class AlertReceiver extends AlertChangeReceiver {
		
		public AlertReceiver() {
		}
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			if ("pt.vodafone.tvnetvoz.ALERT_ADDED".equals(intent.getAction())) {
				if (notificationCount == 0) {
					notificationCountView.setVisibility(View.VISIBLE);
					notificationIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_notification_red2x));
					
					int notificationsTextColor = ContextCompat.getColor(context, R.color.vod_red);
					notificationTextView.setTextColor(notificationsTextColor);
				}
				
				notificationCount++;
				notificationCountView.setText(String.valueOf(notificationCount));
				
				String programName = intent.getStringExtra("program_name");
				
				showTimedToast(R.drawable.ico_notification2x, getString(R.string.home_notification_program_start_msg), programName);
			} else if ("pt.vodafone.tvnetvoz.ALERT_REMOVED".equals(intent.getAction())) {
				if (notificationCount == 0) {
					return;
				}
				
				notificationCount--;
				
				String programName = intent.getStringExtra("program_name");
				
				showTimedToast(R.drawable.ico_notification2x, getString(R.string.home_notification_program_start_cancel_msg), programName);
				
				if (notificationCount == 0) {
					notificationCountView.setVisibility(View.GONE);
					notificationIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_notification2x));

					int notificationsTextColor = ContextCompat.getColor(context, R.color.white_letter);
					notificationTextView.setTextColor(notificationsTextColor);

				} else {
					notificationCountView.setText(String.valueOf(notificationCount));
				}
			}
		}	
	}

	private final class SearchKeyListener implements View.OnKeyListener {
		
		public SearchKeyListener() {
		}
		
		@Override
		public final boolean onKey(View v, int keyCode, KeyEvent event) {
			// Searches only when Enter is released. Guests search "Guide,VOD" and sessions add
			// "GA"; once the filter panel exists, its filters are used instead.
			if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				if (searchFilterFragment == null) {
					if ("".equals(TvNetVoz.getSessionId())) {
						StartActivity.this.searchContent(searchEdit.getText().toString(), "Guide,VOD");
					} else {
						StartActivity.this.searchContent(searchEdit.getText().toString(), "GA,Guide,VOD");
					}
				} else {
					StartActivity.this.searchContent(searchEdit.getText().toString(), searchFilterFragment.getFilters());
				}
				
				// The search highlight is applied and the field cleared even when searchContent
				// rejected a short keyword.
				clearMenuSelection();
				
				selectedMenu = 9;
				
				searchLayout.setSelected(true);
				selectMenuItem(9);
				
				searchEdit.setText("");
			}
			
			// Returning false lets the EditText continue its own key handling.
			return false;
		}
	}

	private final class FilterClickListener implements View.OnClickListener {
		
		public FilterClickListener() {
		}
		
		@Override
		public final void onClick(View v) {
			// The fragment is looked up again on each click. An open login panel is closed first,
			// through the same show method that toggles it off, before the filter is added or
			// shown; hiding the filter leaves login panels untouched.
			searchFilterFragment = (SearchFilterFragment) fragmentManager.findFragmentById(R.id.fragment_search_filter);

			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			String service = prefs.getString("service", "");
			
			FragmentTransaction fTransaction = fragmentManager.beginTransaction();
			
			LoginFragment loginFragment = (LoginFragment) fragmentManager.findFragmentByTag("login");
			MobileTvLoginFragment mobileTvLoginFragment = (MobileTvLoginFragment) fragmentManager.findFragmentByTag("loginMobileTv");

			if (searchFilterFragment == null) {
				searchFilterFragment = new SearchFilterFragment(filterButton);
				
				if (service.equals("loginMobileTv") && mobileTvLoginFragment != null && mobileTvLoginFragment.isVisible()) {
					showMobileTvLoginFragment(mobileTvLoginFragment);
				} else {
					if (loginFragment != null && loginFragment.isVisible()) {
						showLoginFragment(loginFragment);
					}
				}
				
				fTransaction.add(R.id.fragment_search_filter, searchFilterFragment, "SearchFilter");
				fTransaction.commit();
			} else {
				if (searchFilterFragment.isHidden()) {
					if (service.equals("loginMobileTv") && mobileTvLoginFragment != null && mobileTvLoginFragment.isVisible()) {
						showMobileTvLoginFragment(mobileTvLoginFragment);
					} else {
						if (loginFragment != null && loginFragment.isVisible()) {
							showLoginFragment(loginFragment);
						}
					}
					
					fTransaction.show(searchFilterFragment);
				} else {
					fTransaction.hide(searchFilterFragment);
				}
				
				fTransaction.commit();
			}

			// The button's selected state flips on every click, matching the panel being shown or
			// hidden.
			v.setSelected(!v.isSelected());
			
		}
	}
	
	private final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
		
		public ScrollChangedListener() {
		}
		
		@Override
		public final void onScrollChanged() {
			// At the top the upper shadows hide; at the bottom the lower ones hide; in between all
			// show. Bottom means last child's bottom minus (height + scrollY) is 0, for example
			// 1200 - (800 + 400).
			if (StartActivity.this.app.getMenuScroller().getScrollY() == 0) {
				StartActivity.this.app.getTopShadow().setVisibility(View.GONE);
				
				StartActivity.this.topShadow.setVisibility(View.GONE);
				StartActivity.this.bottomShadow.setVisibility(View.VISIBLE);
				StartActivity.this.iconBottomShadow.setVisibility(View.VISIBLE);
			} else if ((StartActivity.this.app.getMenuScroller().getChildAt(StartActivity.this.app.getMenuScroller().getChildCount()-1).getBottom()-(StartActivity.this.app.getMenuScroller().getHeight()+StartActivity.this.app.getMenuScroller().getScrollY())) == 0) { 
				StartActivity.this.app.getTopShadow().setVisibility(View.VISIBLE);
				
				StartActivity.this.topShadow.setVisibility(View.VISIBLE);
				StartActivity.this.bottomShadow.setVisibility(View.GONE);
				StartActivity.this.iconBottomShadow.setVisibility(View.GONE);
			} else {
				StartActivity.this.app.getTopShadow().setVisibility(View.VISIBLE);
				
				StartActivity.this.topShadow.setVisibility(View.VISIBLE);
				StartActivity.this.bottomShadow.setVisibility(View.VISIBLE);
				StartActivity.this.iconBottomShadow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Its flag is true when the menu is being hidden. On start it widens the scroller to 323 dp
	 * and paints the icon background. A finished hide narrows the scroller to 61 dp, rotates the
	 * hide icon and refreshes the search filters; a finished show clears the background.
	 */
	private final class MenuAnimationListener implements Animation.AnimationListener {
		private final boolean opened;
		
		public MenuAnimationListener(boolean hide) {
			opened = hide;
		}
		
		@Override
		public final void onAnimationStart(Animation animation) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) StartActivity.this.app.getMenuScroller()
							.getLayoutParams();
			layoutParams.width = (int) DisplayUtils.dpToPx(323.0F, StartActivity.this.context);
			StartActivity.this.app.getMenuScroller().setLayoutParams(layoutParams);

			StartActivity.this.app.getMainMenuIcons()
							.setBackgroundColor(ContextCompat.getColor(StartActivity.this.context, R.color.menu_background));
			
			if (opened) {
				StartActivity.this.app.getMainMenu().setVisibility(View.INVISIBLE);
				StartActivity.this.app.getFooterLabels().setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public final void onAnimationEnd(Animation animation) {

			if (animation.hasEnded()) {
				if (opened) {
					((RelativeLayout.LayoutParams) StartActivity.this.app.getMenuScroller().getLayoutParams()).width = (int) DisplayUtils.dpToPx(61.0F, StartActivity.this.context);
					StartActivity.this.menuHideIcon.setRotation(180);
					StartActivity.this.menuHideIcon.setContentDescription(getString(R.string.ac_home_menu_open_description));

					StartActivity.this.shadowOnHome.setVisibility(View.GONE);

					StartActivity.this.app.getMainMenu().setVisibility(View.VISIBLE);
					StartActivity.this.app.getFooterLabels().setVisibility(View.VISIBLE);

					if (StartActivity.this.searchFilterFragment != null) {

						StartActivity.this.searchFilterFragment.updateFilters(!StartActivity.this.isPaused && !"".equals(TvNetVoz.getSessionId()));
					}
				} else {
					StartActivity.this.app.getMainMenuIcons()
						.setBackgroundColor(ContextCompat.getColor(StartActivity.this.context, R.color.transparent));

					animation.reset();

					StartActivity.this.menuHideIcon.setRotation(0);
					StartActivity.this.menuHideIcon.setContentDescription(getString(R.string.ac_home_menu_close_description));

				}
			}

			StartActivity.this.app.getMainMenu().clearAnimation();
			StartActivity.this.app.getHeaderLabels().clearAnimation();
			StartActivity.this.app.getFooterLabels().clearAnimation();
		}

		@Override
		public final void onAnimationRepeat(Animation a) {
		}
	}
	
	/**
	 * Runs as the end action of the menu's ViewPropertyAnimator. Its flag is true after a hide,
	 * when it narrows the scroller width to 61 dp, turns the hide icon 180 degrees and updates the
	 * filters; after a show it clears the icon background and rotates the icon back.
	 */
	private final class MenuAnimationRunner implements Runnable {
		private final boolean open;
		
		public MenuAnimationRunner(boolean hide) {
			this.open = hide;
		}
		
		@Override
		public final void run() {
			if (open) {
				((RelativeLayout.LayoutParams) StartActivity.this.app.getMenuScroller().getLayoutParams()).width = (int) DisplayUtils.dpToPx(61.0F, StartActivity.this.context);
				StartActivity.this.menuHideIcon.setRotation(180);
				StartActivity.this.menuHideIcon.setContentDescription(getString(R.string.ac_home_menu_open_description));

				StartActivity.this.shadowOnHome.setVisibility(View.GONE);

				StartActivity.this.app.getMainMenu().setVisibility(View.VISIBLE);
				StartActivity.this.app.getFooterLabels().setVisibility(View.VISIBLE);

				if (StartActivity.this.searchFilterFragment != null) {

					StartActivity.this.searchFilterFragment.updateFilters(!StartActivity.this.isPaused && !"".equals(TvNetVoz.getSessionId()));
				}
			} else {
				StartActivity.this.app.getMainMenuIcons()
					.setBackgroundColor(ContextCompat.getColor(StartActivity.this.context, R.color.transparent));

				StartActivity.this.menuHideIcon.setRotation(0);
				StartActivity.this.menuHideIcon.setContentDescription(getString(R.string.ac_home_menu_close_description));

			}
		}
	}
	
	/**
	 * Sends each edit to the box as a remote key. Edits that keep the same length, such as
	 * replacing one character, are ignored. Any deletion sends "clear", and any insertion sends
	 * the last character of the whole text.
	 */
	private final class KeyboardTextWatcher implements TextWatcher {
		
		public KeyboardTextWatcher() {
			
		}
		
		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TvNetVoz.getCompanionBox()	!= null) {
				BlockingQueue<Runnable> workQueue2 = new LinkedBlockingQueue<>(10);
				ExecutorService executor2 = new ThreadPoolExecutor(10, 10, 10, TimeUnit.SECONDS, workQueue2);
				
				if (before == count) {
					return;
				}
				
				if (before > count) {
					new RemoteCommandTask("remotekey&key=clear", TvNetVoz.getCompanionBox())
						.executeOnExecutor(executor2);
					executor2.shutdown();
				} else {
					char key = s.charAt(s.length() - 1);
					
					new RemoteCommandTask("remotekey&key=" + key, TvNetVoz.getCompanionBox())
						.executeOnExecutor(executor2);
					executor2.shutdown();
				}
			}
		}

		@Override
		public final void afterTextChanged(Editable s) {
		}
		
		@Override
		public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
	
	/**
	 * Copies a touch's pressed state onto the label with the same tag, so touching an icon also
	 * presses its label. Returning false lets the touch continue to the normal click handling.
	 */
	private final class MenuTouchListener implements View.OnTouchListener {
		
		public MenuTouchListener() {
			
		}
		
		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && view.isPressed()) {
				int position = Integer.parseInt((String) view.getTag());
				
				StartActivity.this.setMenuPressed(position, true);
			}
			
			if (event.getAction() == MotionEvent.ACTION_UP && !view.isPressed()) {
				int position = Integer.parseInt((String) view.getTag());
				
				StartActivity.this.setMenuPressed(position, false);
			}
			
			return false;
		}
	}
	
	/**
	 * Applies mobile TV login and logout. On login it leaves guest mode, shows the logout state
	 * and selects live, then stores and disables every menu except 1, 2, 12 and 8. On logout it
	 * returns to guest mode, selects home, enables all menus and refreshes the session.
	 */
	private final class MobileTvReceiver extends pt.vodafone.tvnetvoz.helpers.MobileTvLoginChangeReceiver {
		

		
		public MobileTvReceiver() {

		}
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			if ("pt.vodafone.tvnetvoz.LOGIN_MOBILETV".equals(intent.getAction())) {
				app.setGuestMode(false);
				
				userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_login_red2x));
				userStatusIcon.setContentDescription(getString(R.string.ac_home_menu_logout_description));
				userStatusTitle.setContentDescription(getString(R.string.ac_home_menu_logout_description));

				userStatusTitle.setText(getString(R.string.auth_logout_label));
				userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.vod_red));
				
				clearMenuSelection();
				selectMenuItem(1);
				
				List<Integer> menusState = Arrays.asList(0, 9, 10, 7, 3, 6, 13, 5);
				
				app.setDisabledMenus(menusState);
				disableMenuItems(menusState);
			} else if ("pt.vodafone.tvnetvoz.LOGOUT_MOBILETV".equals(intent.getAction())) {
				app.setGuestMode(true);
				
				userStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_logout2x));
				userStatusIcon.setContentDescription(getString(R.string.ac_home_menu_login_description));
				userStatusTitle.setContentDescription(getString(R.string.ac_home_menu_login_description));

				userStatusTitle.setText(getString(R.string.auth_login_label));
				userStatusTitle.setTextColor(ContextCompat.getColor(context, R.color.white_letter));
				
				clearMenuSelection();
				selectMenuItem(0);
				
				List<Integer> menusState = new ArrayList<>(allMenuIds);
				
				app.setEnabledMenus(menusState);
				enableMenuItems(menusState);

				TvNetVoz.refreshUserSession(StartActivity.this);
			}
		}
	}
	
	/**
	 * Clears the application's companion box and then tries up to five auto-pairing requests,
	 * stopping at the first success. A RemoteException or NullPointerException ends the attempts
	 * with false. Success sends "hello", whose task stores the box again; failure reports the box
	 * disconnected.
	 */
	private final class PairingTask extends AsyncTask {
		private final CompanionBox companionBox;
		
		PairingTask(CompanionBox companionBox) {
			this.companionBox = companionBox;
		}
		
		private Boolean pairWithStb() {
			new StringBuilder().append(this.getClass().getSimpleName()).append("::").append(StartActivity.this.getClass().getSimpleName()).append("::doInBackground");
							
			TvNetVoz.setCompanionBox(null);
				
			if (companionBox != null) {
				try {
					for (int i = 0; i < 5; i++) {
						if (companionBox.autoPairingRequest(app.getDeviceId(), TvNetVoz.getSessionId(), trackingBundle)) {
							return true;
						}
					}
				} catch (RemoteException | NullPointerException e) {
					if (e.getMessage() != null) {
						new StringBuilder().append(this.getClass().getSimpleName()).append("::").append(e.getMessage());
					} else {
						new StringBuilder().append(this.getClass().getSimpleName()).append("::error! ");	
					}
					
					return false;
				}
			}

			return false;
		}
		
		@Override
		protected final Object doInBackground(Object[] params) {
			return pairWithStb();
		}
		
		@Override
		protected final void onPostExecute(Object result) {
			// doInBackground returns a boxed Boolean, which is unboxed here; every path of
			// pairWithStb yields a non-null value.
			final boolean isPaired = (boolean) result;
			
			new StringBuilder().append(this.getClass().getSimpleName()).append("::").append(StartActivity.this.getClass().getSimpleName()).append("::onPostExecute");
			
			if (isPaired) {
				BlockingQueue<Runnable> workQueue2 = new LinkedBlockingQueue<>(10);
				ExecutorService executor2 = new ThreadPoolExecutor(10, 10, 10, TimeUnit.SECONDS, workQueue2);
				new RemoteCommandTask("hello", companionBox).executeOnExecutor(executor2);
				executor2.shutdown();
			} else {
				TvNetVoz.onCompanionBoxDisconnected(StartActivity.this);
			}
		}
	}
	
	/**
	 * Runs one remote command against a companion box off the UI thread. The two-argument form
	 * sends it once; the four-argument form also carries the padded digit string and the current
	 * position, so each finished digit triggers the next one through sendKeyCommand.
	 */
	public final class RemoteCommandTask extends AsyncTask {
		private final String command;
		private final CompanionBox companionBox;
		private boolean retryEnabled;
		private int retryCount;
		private String payload;

		public RemoteCommandTask(String command, CompanionBox companionBox) {
			this.command = command;
			this.companionBox = companionBox;
		}

		RemoteCommandTask(String command, CompanionBox companionBox, String payload, int retryCount) {
			this.command = command;
			this.companionBox = companionBox;

			this.retryEnabled = true;
			this.payload = payload;
			this.retryCount = retryCount;
		}

		/**
		 * Tries up to 25 times and returns true at the first accepted call. "hello" gets 10 tries
		 * with a 500 ms pause before each, up to about 5 s. A null box gives false after the loop,
		 * and an exception gives false at once.
		 */
		private Boolean runCommand() {
			try {
				new StringBuilder().append(this.getClass().getSimpleName()).append("::").append(StartActivity.this.getClass().getSimpleName()).append("::doInBackground");
				int count = 25;

				if ("hello".equals(command)) {
					count = 10;
				}

				for (int i = 0; i < count; i++) {
					if ("hello".equals(command)) {
						SystemClock.sleep(500);
					}

					if (companionBox != null && companionBox.executeCommand(command, app.getDeviceId())) {
						return true;
					}
				}
			} catch (RemoteException | NullPointerException e) {
				if (e.getMessage() != null) {
					new StringBuilder().append(this.getClass().getSimpleName()).append("::").append(e.getMessage());
				} else {
					new StringBuilder().append(this.getClass().getSimpleName()).append("::error! ");
				}

				return false;
			}

			return false;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return runCommand();
		}

		/**
		 * "hello" success stores the box and lights both buttons, and failure marks it
		 * disconnected. "unpair" success clears the box and turns the buttons off. Other commands
		 * change no state, whatever the result.
		 */
		@Override
		protected final void onPostExecute(Object result) {
			final boolean success = (boolean) result;

			new StringBuilder().append(this.getClass().getSimpleName()).append("::").append(StartActivity.this
							.getClass().getSimpleName()).append("::onPostExecute");

			if (success && "hello".equals(command)) {
				TvNetVoz.setCompanionBox(companionBox);

				if (stbImageButton != null && stbImageSimpleButton != null) {
					stbImageButton.setBackgroundResource(R.drawable.ico_stb_all_on2x);
					stbImageSimpleButton.setBackgroundResource(R.drawable.ico_stb_all_on2x);
				}
			} else if (!success && "hello".equals(command)) {
				TvNetVoz.onCompanionBoxDisconnected(StartActivity.this);
			} else if (success && "unpair".equals(command)) {
				TvNetVoz.setCompanionBox(null);

				if (stbImageButton != null && stbImageSimpleButton != null) {
					stbImageButton.setBackgroundResource(R.drawable.ico_stb_all_off2x);
					stbImageSimpleButton.setBackgroundResource(R.drawable.ico_stb_all_off2x);
				}

				TvNetVoz.onCompanionBoxDisconnected(StartActivity.this);
			}

			//Send the remaining digits of the key sequence one by one
			if (retryEnabled) {
				// retryCount holds the digit position. It moves 0 → 1 → 2 and stops after position
				// 2, so a three-digit payload is sent in full whether or not each key was
				// accepted.
				if (retryCount < 2) {
					retryCount++;

					sendKeyCommand(payload, retryCount);
				}
			}
		}
	}
}
