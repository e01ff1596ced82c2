/*
 * Shared base for the app's content screens: it sets up a side drawer menu, a title, a search
 * button and an alerts icon, and wires each of them to navigation. Drawer rows are numbered 1 to
 * 10 after a header row at position 0. That numbering is shared by the position constants,
 * auxOptionsFullList, dataList (index = position - 1) and the current-position value read and
 * written through getTvNetVoz(). Taps go through DrawerItemClickListener, which sends guests to
 * login for restricted rows and otherwise calls selectItem to start the target screen. Login
 * changes arrive through onLoginChange and rebuild the pairing row and grey-out state, while alert
 * broadcasts update the badge and show a modal. A java.util.Timer started in onCreate and
 * cancelled in onDestroy pushes the formatted time to an optional clock listener each minute.
 */
package pt.vodafone.tvnetvoz.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.answers.CustomEvent;
import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.interfaces.IClockListener;
import pt.vodafone.tvnetvoz.helpers.AlarmNotificationService;
import pt.vodafone.tvnetvoz.helpers.AlertChangeReceiver;
import android.support.v4.content.LocalBroadcastManager;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.section.modal.ModalDataModel;
import pt.vodafone.tvnetvoz.section.modal.notifications.LocalNotificationModal;
import pt.vodafone.tvnetvoz.section.modal.notifications.NotificationModalDataModel;
import pt.vodafone.tvnetvoz.section.mytv.views.MyTvActivity;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.notification.EpgNotificationManager;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.ui.activities.BuyChannelsActivity;
import pt.vodafone.tvnetvoz.ui.activities.DynamicAppActivity;
import pt.vodafone.tvnetvoz.ui.activities.DynamicAppsActivity;
import pt.vodafone.tvnetvoz.ui.activities.HelpActivity;
import pt.vodafone.tvnetvoz.ui.activities.NewTvGuideActivity;
import pt.vodafone.tvnetvoz.ui.activities.StaticAppActivity;
import pt.vodafone.tvnetvoz.ui.activities.TvRemoteActivity;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView;
import pt.vodafone.tvnetvoz.ui.fragments.CustomFragment;
import pt.vodafone.tvnetvoz.ui.fragments.NotificationFragment;
import pt.vodafone.tvnetvoz.ui.fragments.SearchFragment;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;
import com.zalnotix.voplayer.utilities.TypefaceHelper;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

/**
 * Subclasses must call through to onCreate, onResume and onDestroy: those set up, refresh and
 * release the views, timer and receiver used here, and most later methods dereference fields that
 * are assigned only in onCreate or buildDrawer.
 */
public abstract class BaseContentActivity extends BaseActivity {

    //-- IDs for the different activities accessed from the Main Menu

    public static final int SEARCH = -1;
    /**
     * Negative ids mark states that are not drawer rows; SEARCH and NOTIFICATIONS are written into
     * the current position while search or notifications are open, so no drawer row matches and
     * none stays checked.
     */
    public static final int NOTIFICATIONS = -2;
    public static final int HOME_DETAIL = -3;
    /**
     * Positive ids equal the drawer ListView positions, which start at 1 because the header view
     * takes position 0; the same numbers appear as literals in selectItem, onItemClick,
     * checkRemainingPositionOptions and auxOptionsFullList, so reordering dataList means changing
     * all of them together.
     */
    public static final int HOME = 1;
    public static final int TV_BOX = 2;
    public static final int LIVE = 3;
    public static final int EPG = 4;
    public static final int VOD = 5;
    public static final int MY_TV = 6;
    public static final int DYNAMIC_APPS = 7;
    public static final int BUY_CHANNELS = 8;
    public static final int LOGIN = 9;
    public static final int HELP = 10;


    //--- Instance Variables
    public DrawerLayout drawerLayout;
    public FrameLayout frameLayout;
    /**
     * Created only in buildDrawer, and only when an inflater is available; refreshMenu and the
     * enable and disable methods call it with no null check.
     */
    public CustomDrawerAdapter drawerDataAdapter;
    public ListView drawerList;
    /**
     * Menu rows in drawer order, where index i backs ListView position i + 1; index 8 is the
     * pairing row that processLoginDrawerItem swaps in place.
     */
    public List<DrawerItem> dataList;

    //-- Common Menu and listeners
    public View drawerToggle;
    public TextView mainTitle;
    /**
     * Created with the activity, registered in buildDrawer and unregistered in onDestroy, so it
     * only hears alert broadcasts while this screen exists.
     */
    public BaseContentAlertChangeReceiver baseContentAlertChangeReceiver = new BaseContentAlertChangeReceiver();
    public View searchButton;

    public String deepLinkingToken;

    //-- Local Notifications and Alarms
    public ImageView alertsIcon;
    public TextView alertsNumber;
    public AlarmNotificationService alarmNotificationService;
    /**
     * Last alarm count read from EpgNotificationManager; setAlertsIcon, the touch listener and the
     * receiver each re-read it before use, so the stored value is only a cache of the most recent
     * read.
     */
    public int numberAlerts = 0;

    //--- In which position the user was upon entering Search
    public int currentPositionUponSearch = 1;

    //All auxiliary drawer options
    public final List<Integer> auxOptionsFullList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);

    //-- Base Content Views and Holders
    public ViewGroup mainLayout;
    public ViewGroup contentHolder;
    public ViewGroup contentWrapper;


    //-- Clock Time Listener
    public IClockListener clockListener = null;
    /**
     * Read once by initClockTimeRefresh for the zone and daylight-saving offsets; the instance is
     * created with the activity, so those are the offsets in effect at creation, not at each tick.
     */
    public final Calendar c = Calendar.getInstance();

    /**
     * Kept so onDestroy can cancel the timer; without that cancel its thread would keep calling
     * updateClock after the activity is gone.
     */
    private Timer clockTimer;

    //--- GETTERS AND SETTERS

    public ListView getDrawerList() {
        return drawerList;
    }

    public View getSearchButton() {
        return searchButton;
    }

    /**
     * Setters return this so calls can be chained, for example
     * setMainTitle(title).setSearchButton(button).
     */
    public BaseContentActivity setSearchButton(final View pSearchButton) {
        searchButton = pSearchButton;
        return this;
    }

    public TextView getMainTitle() {
        return mainTitle;
    }

    public BaseContentActivity setMainTitle(final TextView pMainTitle) {
        mainTitle = pMainTitle;
        return this;
    }

    public List<DrawerItem> getDataList() {
        return dataList;
    }

    public CustomDrawerAdapter getDrawerDataAdapter() {
        return drawerDataAdapter;
    }

    public BaseContentActivity setDrawerDataAdapter(final CustomDrawerAdapter pDrawerDataAdapter) {
        drawerDataAdapter = pDrawerDataAdapter;
        return this;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public BaseContentActivity setDrawerLayout(final DrawerLayout pDrawerLayout) {
        drawerLayout = pDrawerLayout;
        return this;
    }

    public AlarmNotificationService getAlarmNotificationService() {
        return alarmNotificationService;
    }

    public BaseContentActivity setAlarmNotificationService(final AlarmNotificationService pAlarmNotificationService) {
        alarmNotificationService = pAlarmNotificationService;
        return this;
    }

    public int getCurrentPositionUponSearch() {
        return currentPositionUponSearch;
    }

    public BaseContentActivity setCurrentPositionUponSearch(final int pCurrentPositionUponSearch) {
        currentPositionUponSearch = pCurrentPositionUponSearch;
        return this;
    }

    /**
     * The listener is called from the Timer's own thread in updateClock, not the main thread, so
     * an implementation that touches views has to post back to the UI thread.
     */
    public BaseContentActivity setClockListener(final IClockListener pClockListener) {
        clockListener = pClockListener;
        return this;
    }

    //-- ACTIVITY LIFECYCLE

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(final Bundle savedInstanceState) {

        // Order matters here: the content view must be set before any findViewById, and dataList
        // must be filled before buildDrawer hands it to the adapter.
        super.onCreate(savedInstanceState);

        //-- INITIALIZE DRAWER
        setContentView(R.layout.drawer_layout);

        frameLayout = findViewById(R.id.content_frame);

        alarmNotificationService = new AlarmNotificationService(getApplicationContext());

        mainTitle = findViewById(R.id.top_main_title);

        // HomeActivity gets the Vodafone face in bold, every other screen the same face at normal
        // weight; changeMainTitleStyle can switch the style later.
        if (this instanceof HomeActivity){
            mainTitle.setTypeface(TypefaceHelper.get(BaseContentActivity.this, "VodafoneRg.ttf"), Typeface.BOLD);
        } else {
            mainTitle.setTypeface(TypefaceHelper.get(BaseContentActivity.this, "VodafoneRg.ttf"), Typeface.NORMAL);
        }

        alertsNumber = findViewById(R.id.number_of_notification);
        alertsIcon = findViewById(R.id.notification);

        searchButton = findViewById(R.id.search);

        //-- InitDrawer
        drawerLayout = findViewById(R.id.drawer_layout);
        // drawerList is both the drawer panel passed to openDrawer and closeDrawer and the menu
        // ListView that receives item clicks.
        drawerList = findViewById(R.id.left_drawer);
        drawerToggle = findViewById(R.id.drawer_toggle);

        // The same two listeners are installed again in onResume, together with the reset of the
        // icon's alpha, background and selected state.
        alertsIcon.setOnClickListener(new AlertsIconOnClickListener(BaseContentActivity.this));
        alertsIcon.setOnTouchListener(new AlertsIconOnTouchListener());

        //Init Clock Updates
        initClockTimeRefresh();

        //Set Initial Alerts Icon
        setAlertsIcon();

        //-- Listeners

        searchButton.setOnClickListener(v -> {
            startSearchFragments();
        });

        //-- Set Main Menu Items
        dataList = new ArrayList<>();
        // Eight fixed rows whose order must match the position constants, since position n is
        // backed by dataList index n - 1; for example VOD is index 4 and position 5.
        dataList.add(new DrawerItem(getString(R.string.home_title_label), R.drawable.ico_home));
        dataList.add(new DrawerItem(getString(R.string.home_tv_box_remote_label), R.drawable.ico_remote));
        dataList.add(new DrawerItem(getString(R.string.home_live_tv_title_label), R.drawable.ico_play));
        dataList.add(new DrawerItem(getString(R.string.home_epg_title_label), R.drawable.ico_tvguide));
        dataList.add(new DrawerItem(getString(R.string.home_vod_title_label), R.drawable.ico_vod));
        dataList.add(new DrawerItem(getString(R.string.home_mytv_title_label), R.drawable.ico_menu_mytv));
        dataList.add(new DrawerItem(getString(R.string.home_dynamic_apps_title_label), R.drawable.ico_dynamicapps));
        dataList.add(new DrawerItem(getString(R.string.home_buy_channels_title_label), R.drawable.ico_shop));

        //Pairing
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            // The pairing row sits at index 8, position 9 (LOGIN); its label and icon reflect the
            // login state at creation and are replaced by processLoginDrawerItem on each refresh.
            dataList.add(new DrawerItem(getString(R.string.auth_unpair_label), R.drawable.logout_ico_selector,
                    R.drawable.login_color_selector));
        } else {
            dataList.add(new DrawerItem(getString(R.string.auth_pair_label), R.drawable.ico_login,
                    R.drawable.login_color_selector));
        }

        dataList.add(new DrawerItem(getString(R.string.home_help_title_label), R.drawable.ico_help));

        //Build Drawer
        buildDrawer();

        //Add Miniplayer/Miniremote
        if (!(this instanceof StaticAppActivity || this instanceof DynamicAppActivity)) {
            // Static and dynamic app screens get no mini controller; every other subclass does.
            addMiniController();
        }

    }

    /**
     * Builds the Main Menu drawer
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildDrawer(){

        // When the inflater service is unavailable nothing below runs: no header, adapter, click
        // listeners, footer links or receiver registration, and drawerDataAdapter stays null.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {

            //-- Header
            View header = inflater.inflate(R.layout.drawer_empty, drawerList, false);
            // The empty header occupies position 0, which is why menu positions start at 1 and
            // onItemClick ignores 0.
            drawerList.addHeaderView(header);

            //Initialize Adapter
            drawerDataAdapter = new CustomDrawerAdapter(BaseContentActivity.this, R.layout.custom_drawer_item, dataList);

            //Add Adapter to Drawer List
            drawerList.setAdapter(drawerDataAdapter);

            //-- Footer
            Calendar calendar = Calendar.getInstance();
            // The footer takes the position after the last row, 11 with ten rows, which
            // onItemClick filters out as well.
            View footer = inflater.inflate(R.layout.drawer_footer_option, drawerList, false);
            VodafoneRegularTextView copyright = footer.findViewById(R.id.footer_copyright);
            copyright.setText(getString(R.string.home_copyright_label, String.valueOf(calendar.get(Calendar.YEAR))));
            drawerList.addFooterView(footer);

            //-- Forward touch-up events as clicks
            drawerList.setOnTouchListener((v, event) -> {
                // Returning false after performClick leaves the event to the ListView, so item
                // clicks still reach DrawerItemClickListener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return false;
            });

            //-- Listeners
            drawerList.setOnItemClickListener(new DrawerItemClickListener());

            drawerToggle.setOnClickListener(v -> {

                // Opens only when the list is not on screen; tapping the toggle with the drawer
                // already open does nothing.
                if (!drawerList.isShown()) {
                    drawerLayout.openDrawer(drawerList);
                }
            });

            //Register alert change receiver
            baseContentAlertChangeReceiver.register(BaseContentActivity.this);

            //-- Footer Listeners
            findViewById(R.id.footer_link).setOnClickListener(v -> {
                // Both footer links need the configuration and the link present; otherwise the tap
                // is ignored and no browser opens.
                if (getTvNetVoz().getConfiguration() != null && getTvNetVoz().getConfiguration().getWebLink() != null) {
                    Utils.openInBrowser(BaseContentActivity.this, getTvNetVoz().getConfiguration().getWebLink());
                }
            });

            findViewById(R.id.footer_conditions).setOnClickListener(v -> {
                if (getTvNetVoz().getConfiguration() != null && getTvNetVoz().getConfiguration().getLoginCondServicoLink() != null) {
                    Utils.openInBrowser(BaseContentActivity.this, getTvNetVoz().getConfiguration().getLoginCondServicoLink());
                }
            });
        }
    }

    /**
     * While the logout flag is set the grey-out state left by onLoginChange is kept. Otherwise it
     * is reapplied from the application's lists, enable first and disable second, so the disable
     * list's calls land last, and then the pairing row is refreshed.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onResume() {
        super.onResume();

        //Disable/Enable Aux Menu Items
        if (!getTvNetVoz().isLogout()) {

            enableDrawerItems(getTvNetVoz().getAuxOptionsEnabledList());
            disableDrawerItems(getTvNetVoz().getAuxOptionsDisabledList());

            refreshMenu();
        }

        //-- Restore Search Button After Back Press.
        searchButton.setAlpha(1);
        searchButton.setBackgroundColor(ContextCompat.getColor(BaseContentActivity.this, android.R.color.transparent));
        searchButton.setSelected(true);

        // For LiveActivity the search click listener is left as it is; every other screen gets the
        // default one that opens the search fragment again.
        if (!(this instanceof LiveActivity)) {
            searchButton.setOnClickListener(v -> {
                startSearchFragments();
            });
        }

        //-- Restore Notification Icon After Back button Press
        alertsIcon.setAlpha(1);
        alertsIcon.setBackgroundColor(ContextCompat.getColor(BaseContentActivity.this, android.R.color.transparent));
        alertsIcon.setSelected(true);
        alertsIcon.setOnClickListener(new AlertsIconOnClickListener(BaseContentActivity.this));
        alertsIcon.setOnTouchListener(new AlertsIconOnTouchListener());
    }

    /**
     * The receiver is unregistered and the clock timer cancelled before super.onDestroy, so
     * neither calls back into a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (baseContentAlertChangeReceiver != null) {
            baseContentAlertChangeReceiver.unRegister();
        }
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The checks short-circuit in this order: popup, search results, details, then sub details.
     * The first fragment that handles back or is dismissed consumes the press, and only when none
     * does is the default back run. Example: with search results and details both open, one press
     * closes the results and the details stay.
     */
    @Override
    public void onBackPressed() {

        //-- Dismiss the Search popup, then the Search results, then a Detail/Sub Detail Fragment
        //-- before falling back to the default behaviour
        if (!isFragmentDismissed(R.id.fragment_popup) && !isFragmentDismissed(R.id.fragment_search_result)
                && !checkOnBackPressedDetailsFragmentConditions()) {
            super.onBackPressed();
        }
    }

    /**
     * Checks the conditions for onBackPressedDetailsFragment
     *
     * @return true if a Detail/Sub Detail was dismissed, false otherwise.
     */
    private boolean checkOnBackPressedDetailsFragmentConditions() {
        // Details are tried before sub details, and the || stops at the first that handles back.
        return isFragmentDismissed(R.id.fragment_details) || isFragmentDismissed(R.id.fragment_sub_details);
    }

    /**
     * Opens the Search fragment
     */
    public void startSearchFragments() {
        // Replacing whatever is in fragment_popup keeps a single search popup;
        // commitAllowingStateLoss lets this run even after state has been saved, at the cost that
        // the change may be lost if the activity is recreated.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        SearchFragment df = new SearchFragment();
        ft.replace(R.id.fragment_popup, df, "SearchFilter").show(df).commitAllowingStateLoss();

        //--- FABRIC LOGGING
        String fabricUser;
        final String guestUser = getString(R.string.global_fabric_guest_label);

        // The analytics user attribute is the TV account label when paired and the guest label
        // otherwise, read at the moment search opens.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            fabricUser = getString(R.string.global_fabric_tv_vodafone_label);
        } else {
            fabricUser = guestUser;
        }

        final CustomEvent searchEvent = new CustomEvent(getString(R.string.global_fabric_menu_label))
                .putCustomAttribute(getString(R.string.global_fabric_name_label), getString(R.string.global_fabric_search_label))
                .putCustomAttribute(getString(R.string.global_fabric_user_label), fabricUser);

        ExternalLoggingUtils.logCrashlyticsEvent(searchEvent);
    }

    /**
     * Change main label style
     */
    public void changeMainTitleStyle(boolean isHome) {
        // true sets the Vodafone face at normal weight; false passes a null typeface, which makes
        // the TextView use the default family, in bold.
        if (isHome) {
            mainTitle.setTypeface(TypefaceHelper.get(BaseContentActivity.this, "VodafoneRg.ttf"), Typeface.NORMAL);
        } else {
            mainTitle.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Refreshes the login item and the drawer list
     */
    public void refreshMenu() {
        // The row is replaced in dataList before notifyDataSetChanged so the ListView redraws with
        // the new label; this relies on buildDrawer having created the adapter.
        refreshLoginDrawerItem();
        drawerDataAdapter.notifyDataSetChanged();
    }

    private void refreshLoginDrawerItem() {
        processLoginDrawerItem(AuthenticationManager.getInstance().userIsLoggedInTvNetVoz());
    }

    /**
     * Update Login menu option according to the pairing state
     *
     * @param isPaired pairing state
     */
    private void processLoginDrawerItem(boolean isPaired) {

        // Index 8 is position 9; remove and then add at the same index keeps ten rows with the
        // others in place. The new row depends only on the pairing state, so repeated calls give
        // the same result.
        if (isPaired) {
            dataList.remove(8);
            dataList.add(8, new DrawerItem(getString(R.string.auth_unpair_label), R.drawable.ico_login_red, R.drawable.login_color_selector));
        } else {
            dataList.remove(8);
            dataList.add(8, new DrawerItem(getString(R.string.auth_pair_label), R.drawable.ico_login, R.drawable.login_color_selector));
        }
    }


    /**
     * Lets the fragment in the given container handle back, or dismisses it if visible.
     *
     * @param id fragment container id
     * @return true if the fragment handled back or was dismissed
     */
    public boolean isFragmentDismissed(int id) {
        // Empty containers and fragments that are not a CustomFragment return false. A
        // CustomFragment first gets to handle back itself; if it declines but is visible it is
        // dismissed, and a hidden one that declines returns false so the caller tries the next
        // container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(id);
        if (fragment instanceof CustomFragment) {
            CustomFragment customFragment = (CustomFragment) fragment;
            if (customFragment.onBackPressed()) return true;
            else if (customFragment.isVisible()) {
                customFragment.dismiss(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Hide & Show drawer toggle
     *
     * @param hide false if show
     */
    public void hideToggle(boolean hide) {
        // INVISIBLE rather than GONE, so the toggle keeps its layout space while hidden.
        if (hide) {
            Utils.toggleViewVisibility(drawerToggle, View.INVISIBLE);
        } else {
            Utils.toggleViewVisibility(drawerToggle, View.VISIBLE);
        }
    }

    /**
     * Sets the alarms notification icon according to the number of alarms and alerts.
     * It also defines if it's to be shown if user is logged in or out.
     */
    public void setAlertsIcon() {

        // Guests always see the plain icon with no count, even if alarms are stored. When paired,
        // a count above zero shows the red icon and the number in red, and zero hides the number.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {

            numberAlerts = EpgNotificationManager.getAlarms(getApplicationContext()).size();
            if (numberAlerts > 0) {

                //Init view
                Utils.toggleViewVisibility(alertsNumber, View.VISIBLE);
                alertsIcon.setImageDrawable(ContextCompat.getDrawable(BaseContentActivity.this, R.drawable.ico_alert_red));
                alertsNumber.setText(String.valueOf(numberAlerts));
                alertsNumber.setTextColor(ContextCompat.getColor(BaseContentActivity.this, R.color.vod_red));

            } else {
                Utils.toggleViewVisibility(alertsNumber, View.GONE);
                alertsIcon.setImageDrawable(ContextCompat.getDrawable(BaseContentActivity.this, R.drawable.ico_alert));
            }

        } else {
            Utils.toggleViewVisibility(alertsNumber, View.GONE);
            alertsIcon.setImageDrawable(ContextCompat.getDrawable(BaseContentActivity.this, R.drawable.ico_alert));
        }
    }

    //---- HELP AND DRAWER CLICK LISTENERS

    /**
     * It stars help with the correspondent item, waits for the animation and after start the Help activity.
     *
     * @param position current drawerPosition
     * @param helpPage helpPage to be shown
     */
    public void onGoToHelpRequest(int position, int helpPage) {

        //Waits for the animation and start Help
        new Handler().postDelayed(() -> {

            // Runs after the delay on the calling thread's looper; Help starts only when the
            // requested position differs from the current one, yet the position update and the
            // drawer close happen either way.
            if (position != getTvNetVoz().getCurrentPosition()) {
                HelpActivity.start(getApplicationContext(), helpPage);
            }

            //Update current position
            getTvNetVoz().setCurrentPosition(position);

            //Drawer go away
            drawerLayout.closeDrawer(drawerList);

        }, getResources().getInteger(R.integer.milliseconds_250));
    }

    /**
     * When the user clicks on Drawer, the position is updated
     *
     * @param position Position of the item clicked
     */
    public void selectItem(int position) {

        // Selecting the current position starts nothing but still records it and closes the
        // drawer. Example: on Home (current 1), choosing 5 starts VOD and current becomes 5;
        // choosing 1 while on Home only closes the drawer. Any value outside 1 to 10 that differs
        // from the current position throws.
        if (position != getTvNetVoz().getCurrentPosition()) {
            switch (position) {
                case 1:
                    goToHome(false);
                    break;

                case 2:
                    onTvBoxSelected();
                    break;

                case 3:
                    onLiveSelection();
                    break;

                case 4:
                    new NewTvGuideActivity().start(this, null);
                    break;

                case 5:
                    VODActivity.start(this, null);
                    break;

                case 6:
                    onMyTvSelection();
                    break;

                case 7:
                    startActivity(new Intent(this, DynamicAppsActivity.class));
                    break;

                case 8:
                    onBuyChannelsSelection();
                    break;

                // onItemClick never sends position 9 here, since it opens login itself; this case
                // serves direct callers of selectItem.
                case 9:
                    showLogin();
                    break;

                case 10:
                    HelpActivity.start(this, -1);
                    break;

                default:
                    throw new UnsupportedOperationException("::Unsupported operation.");
            }
        }

        // Recorded even when the chosen helper started nothing, as when onLiveSelection finds no
        // login, so the current position can name a screen that was not opened.
        getTvNetVoz().setCurrentPosition(position);
        drawerLayout.closeDrawer(drawerList);
    }

    //--- DRAWER LIST ITEM CLICK LISTENER

    public class DrawerItemClickListener implements ListView.OnItemClickListener {

        private DrawerItemClickListener() {}

        /**
         * @param view     clicked view
         * @param position position of the view clicked
         */
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            // Position 0 is the header and 11 the footer; both, and anything beyond, are ignored,
            // so selectItem never receives an unsupported value from here.
            if (position < HOME || position > HELP) {
                return;
            }

            String.format(Locale.getDefault(), "%s%d", "Main Drawer current position: ", getTvNetVoz().getCurrentPosition());

            //Block interaction with not logged user with specific options
            if (position != 9 && (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz() || !checkRemainingPositionOptions(position))){
                // Reached when the row is not pairing and either the user is paired or the row is
                // open to guests. Example: a guest tapping 4 (guide) opens it, while a guest
                // tapping 6 (My TV) takes the else branch. Position 9 always takes the else
                // branch, for paired users and guests alike.
                selectItem(position);
            } else {

                // The drawer closes and the current row is checked again, undoing the tapped row's
                // selection, before the login screen opens.
                drawerLayout.closeDrawer(drawerList);
                drawerList.setItemChecked(getTvNetVoz().getCurrentPosition(), true);
                showLogin();
            }

            //--- FABRIC LOGGING
            String fabricUser;
            String fabricView = "";

            if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                fabricUser = getString(R.string.global_fabric_tv_vodafone_label);
            } else {
                fabricUser = getString(R.string.global_fabric_guest_label);
            }

            // Position 1 is logged with a fixed label; other rows log the tapped row's name from
            // index position - 1, so position 9 logs whichever pairing label is on screen.
            if (position == 1) {
                fabricView = getString(R.string.global_fabric_home_label);
            } else {
                fabricView = dataList.get(position - 1).getItemName();
            }

            final CustomEvent menuEvent = new CustomEvent(getString(R.string.global_fabric_menu_label))
                    .putCustomAttribute(getString(R.string.global_fabric_name_label), fabricView)
                    .putCustomAttribute(getString(R.string.global_fabric_user_label), fabricUser);

            ExternalLoggingUtils.logCrashlyticsEvent(menuEvent);
        }

        /**
         * Checks whether the position is one of the options that require login
         *
         * @param position drawer position
         * @return true if it's the required option false otherwise
         */
        private boolean checkRemainingPositionOptions(int position) {
            // Live, My TV, Dynamic Apps and Buy Channels (3, 6, 7, 8) need login here; the remote,
            // 2, is not listed and is checked by session key in onTvBoxSelected instead.
            return position == 3 || position == 6 || position == 8 || position == 7;
        }
    }

    //--- DRAWER MENU METHODS

    /**
     * Restores or clears the drawer selection around a search
     *
     * @param enable true to restore the position held before the search
     */
    public void mainMenuOptionStatusUponSearch(boolean enable) {

        // Call with false when search opens: the current row is saved, unchecked and replaced by
        // SEARCH (-1). Call with true when it closes: the saved row becomes current and is checked
        // again. Example: on VOD, false saves 5 and sets -1, and true restores 5; a second true
        // only rewrites the saved value with itself.
        if (enable) {
            //Sets the position to what it was
            getTvNetVoz().setCurrentPosition(getCurrentPositionUponSearch());
            drawerList.setItemChecked(getTvNetVoz().getCurrentPosition(), true);
            setCurrentPositionUponSearch(getTvNetVoz().getCurrentPosition());
        } else {
            setCurrentPositionUponSearch(getTvNetVoz().getCurrentPosition());
            drawerList.setItemChecked(getTvNetVoz().getCurrentPosition(), false);
            getTvNetVoz().setCurrentPosition(SEARCH);
        }
    }


    /**
     * Goes to Buy Channels activity if the user is logged in
     */
    private void onBuyChannelsSelection() {

        // Guests get nothing here; for a tap on this row onItemClick has already routed them to
        // login.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            BuyChannelsActivity.start(BaseContentActivity.this, null);
        }
    }

    /**
     * Goes to Live activity if the user is logged in
     */
    private void onLiveSelection() {

        // The extras always name Home as the previous screen, whichever screen opened the drawer.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            final Bundle parcel = new Bundle();
            parcel.putString("previousActivity", "Home");
            LiveActivity.start(BaseContentActivity.this, parcel);
        }
    }

    /**
     * Goes to My TV activity if the user is logged in
     */
    private void onMyTvSelection() {

        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            MyTvActivity.start(BaseContentActivity.this, null);
        }
    }

    /**
     * Greys out the given options and restores all the others
     *
     * @param list options to disable
     */
    public void disableDrawerItems(List<Integer> list) {

        // A null list changes nothing. Otherwise the given rows are greyed and every other row of
        // 1 to 10 is un-greyed, so one call sets the whole menu. Example: [3, 6] greys 3 and 6 and
        // clears 1, 2, 4, 5, 7, 8, 9 and 10, while an empty list clears all ten.
        if (list != null) {

            // Copied first because auxOptionsFullList is a fixed-size Arrays.asList list shared by
            // every call, on which removeAll would throw as soon as it matched an element.
            List<Integer> auxiliaryList = new ArrayList<>(auxOptionsFullList);

            // remove list from auxOptionsList
            auxiliaryList.removeAll(list);
            drawerDataAdapter.addGreyOutItems(Utils.convertDrawerPositions(list));
            drawerDataAdapter.removeGreyOutItems(Utils.convertDrawerPositions(auxiliaryList));
        }
    }

    /**
     * Restores the given options and greys out all the others
     *
     * @param list options to enable
     */
    public void enableDrawerItems(final List<Integer> list) {

        // Mirror of disableDrawerItems: the given rows are un-greyed and every other row of 1 to
        // 10 is greyed, and null is ignored. Example: passing all ten leaves none greyed, and an
        // empty list greys all ten.
        if (list != null) {

            //Create Auxiliary var
            List<Integer> aux = new ArrayList<>(auxOptionsFullList);

            //Remove list from auxOptionsFullList
            aux.removeAll(list);

            drawerDataAdapter.removeGreyOutItems(Utils.convertDrawerPositions(list));
            drawerDataAdapter.addGreyOutItems(Utils.convertDrawerPositions(aux));
        }
    }

    /**
     * Goes to the Home activity
     *
     * @param resetMainMenu whether Home should reset the main menu
     */
    public void goToHome(boolean resetMainMenu) {

        // homeShowLogin is always false from here; the caller only decides whether Home resets its
        // main menu.
        final Bundle parcel = new Bundle();
        parcel.putBoolean("homeShowLogin", false);
        parcel.putBoolean("resetMainMenu", resetMainMenu);

        HomeActivity.start(this, parcel);
    }

    /**
     * Opens the TV remote, unless it is the current activity; asks for login when there is no session
     */
    private void onTvBoxSelected() {

        // Does nothing when this screen is already the remote, so the remote is never started from
        // itself.
        if (!(this instanceof TvRemoteActivity)) {

            String session = AuthenticationManager.getInstance().getTvNetVozSessionKey();

            // An empty session key counts as unpaired: login opens, and the drawer goes back to
            // the current row before closing.
            if ("".equals(session)) {
                showLogin();

                drawerList.setItemChecked(getTvNetVoz().getCurrentPosition(), true);
                drawerLayout.closeDrawer(drawerList);

            } else {
                TvRemoteActivity.start(this, null);
            }

        }
    }

    /**
     * Goes to Login Screen unless the activity is finishing
     */
    public void showLogin() {
        // The isFinishing guard keeps an activity that is closing from starting the login screen.
        if (!isFinishing()) {
            AuthenticationActivity.start(this, null);
        }
    }


    /**
     * The pairing row is refreshed first, then grey-out is set for the whole menu. Logging in
     * clears the logout flag and stores an empty disabled list, so all rows are un-greyed. Logging
     * out sets the flag and stores all ten as enabled, which also leaves no row greyed, and
     * onResume then skips reapplying the lists. With restore true the login screen opens
     * afterwards.
     */
    @Override
    public void onLoginChange(final boolean loginState, final boolean restore) {

        //-- Updates specific to menus
        onGlobalLoginChange();

        if (loginState) {
            //--- LOGGED IN ---//
            getTvNetVoz().setLogout(false);
            List<Integer> enabledList = new ArrayList<>();
            getTvNetVoz().setAuxOptionsDisabledList(enabledList);
            disableDrawerItems(enabledList);

        } else {
            //--- LOGGED OUT ---//
            getTvNetVoz().setLogout(true);
            List<Integer> enabledList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
            getTvNetVoz().setAuxOptionsEnabledList(enabledList);
            enableDrawerItems(enabledList);
        }

        if (restore) {
            showLogin();
        }
    }

    /**
     * This level takes no action on box connection changes; a subclass overrides it to react.
     */
    @Override
    public void onBoxConnectionChange(final String redirectPage) {
        //Invalid call to the function.
    }

    /**
     * Performs updates that are global to the Drawer Menu and other parameters effected by a login change.
     */
    private void onGlobalLoginChange() {
        refreshMenu();
    }

    /**
     * The dialog spans the display width at x 0 and is offset upward by half the display height; a
     * 1080 x 1920 display gives width 1080 and y -960. Touching outside does not close it. Yes
     * calls finishAffinity, finishing this activity and those below it in the task with the same
     * affinity; No only dismisses.
     */
    public void showExitToast() {

        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int y = size.y/2;

        final ToastDialog toastDialog = new ToastDialog();
        toastDialog.setSetDialogDimensions(true);
        toastDialog.setWidth(size.x);
        toastDialog.setY(-y);
        toastDialog.setX(0);
        toastDialog.setType(ToastDialog.Type.CONFIRMATION);
        toastDialog.setCanceledOnTouchOutside(false);
        toastDialog.setBackCloseApp(true);
        toastDialog.setToastMessage(getString(R.string.global_exit_application_question_label));
        toastDialog.setToastConfirmTitle(getString(R.string.global_yes_label));

        toastDialog.setOnConfirmClickListener(view -> finishAffinity());

        toastDialog.setCancelButton(true);
        toastDialog.setToastCancelTitle(getString(R.string.global_no_label));
        toastDialog.setOnCancelClickListener(toastDialog::dismiss);

        toastDialog.show(getSupportFragmentManager(), "simple_message");
    }

    /**
     * Broadcasts the login change and re-initializes the API provider
     */
    public void broadcastNewLoginStatus() {
        // Sent through LocalBroadcastManager, so only receivers registered in this process for the
        // LOGIN action get it; the API provider is re-initialised after the broadcast is sent.
        LocalBroadcastManager.getInstance(getTvNetVoz()).sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGIN"));

        initVdfApiProvider();
    }

    //------------- CLOCK TIME UPDATE --------------//

    /**
     * Initialize clock time refresh
     */
    private void initClockTimeRefresh() {

        // Adding the zone and daylight offsets to the epoch time lets the remaining time be worked
        // out on local wall-clock time. After the first run the task repeats at the
        // milliseconds_60000 resource interval, and scheduleAtFixedRate runs late ticks back to
        // back to catch up rather than shifting the schedule.
        final Timer timer = new Timer();
        clockTimer = timer;

        //Get Milliseconds until next minute hits
        int nextMinuteInMillis = DateHelper.getRemainMilliseconds(System.currentTimeMillis()
                + (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)));

        //Init timer and schedule on every minute
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateClock();
            }
        }, nextMinuteInMillis, getResources().getInteger(R.integer.milliseconds_60000));
    }

    /**
     * Update clock info (after each minute hits)
     */
    private void updateClock() {
        // Runs on the Timer thread. With no listener set each tick does nothing, and the time is
        // read from the system clock each time rather than advanced by a minute, so a late tick
        // still shows the actual time.
        if (clockListener != null) {

            long currentMinute = System.currentTimeMillis();

            clockListener.onTimeUpdate(DateHelper.get().formattedHour(currentMinute, ':', false));
        }
    }

    //-------------- CUSTOM LISTENERS --------------//

    /**
     * Highlights the alerts icon while pressed
     */
    public class AlertsIconOnTouchListener implements View.OnTouchListener {

        private AlertsIconOnTouchListener() {}

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the icon is pressed, an existing count turns white and the icon turns plain.
            // On release both turn red again and the click is performed, and that release is
            // consumed. Otherwise returning false leaves the view's own handling in place.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                    // The count is re-read on every press and release, so the highlight follows
                    // alarms added or removed while the screen was open.
                    numberAlerts = EpgNotificationManager.getAlarms(getApplicationContext()).size();
                    if (numberAlerts > 0) {
                        alertsNumber.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        alertsIcon.setImageDrawable(ContextCompat.getDrawable(BaseContentActivity.this, R.drawable.ico_alert));
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {

                numberAlerts = EpgNotificationManager.getAlarms(getApplicationContext()).size();
                if (numberAlerts > 0) {
                    alertsNumber.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.vod_red));
                    alertsIcon.setImageDrawable(ContextCompat.getDrawable(BaseContentActivity.this, R.drawable.ico_alert_red));
                }
                // This performClick is what reaches AlertsIconOnClickListener, because the release
                // is consumed and the view's own touch handling, which would normally fire the
                // click, does not run.
                v.performClick();
                return true;
            }
            return false;
        }
    }

    /**
     * Opens the notifications fragment, or the login screen when logged out
     */
    public class AlertsIconOnClickListener implements View.OnClickListener {

        /**
         * Used only for the Live and My TV callbacks; login, fragment lookups and the drawer all
         * go through the enclosing activity.
         */
        public final Activity parentActivity;

        /**
         * @param activity activity that hosts the alerts icon
         */
        public AlertsIconOnClickListener(final Activity activity) {
            parentActivity = activity;
        }

        @Override
        public void onClick(View v) {

            // Guests are sent to login and the early return skips the position update at the end,
            // so the drawer keeps its current row.
            if (!AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                //If logged out, show the Login Screen
                showLogin();
                return;
            } else {
                Fragment notification = (CustomFragment) getSupportFragmentManager().findFragmentByTag("notification");
                Fragment parentSearchResult;

                // Opens notifications when none exist or the existing one is hidden. Sub details
                // and search results are dismissed first, and Live or My TV is told. The new
                // fragment then replaces whatever is in the details container under the tag
                // notification, which the lookup above depends on.
                if (notification == null || !notification.isVisible()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    //If Detail is opened dismiss first.
                    parentSearchResult = getSupportFragmentManager().findFragmentById(R.id.fragment_sub_details);

                    if (parentSearchResult != null) {
                        ((CustomFragment) parentSearchResult).dismiss(false);
                    }

                    parentSearchResult = getSupportFragmentManager().findFragmentById(R.id.fragment_search_result);

                    if (parentSearchResult != null) {
                        ((CustomFragment) parentSearchResult).dismiss(false);
                    }

                    //Let Live/My TV react to the notifications being opened
                    if (parentActivity instanceof LiveActivity) {
                        ((LiveActivity) parentActivity).onAlertsNotificationOpenedFromLive();
                    }

                    if (parentActivity instanceof MyTvActivity) {
                        ((MyTvActivity) parentActivity).onAlertsNotificationOpenedFromMyTv();
                    }

                    NotificationFragment df = new NotificationFragment();
                    ft.replace(R.id.fragment_details, df, "notification").show(df).commitAllowingStateLoss();

                    //--- FABRIC LOGGING
                    final CustomEvent notificationEvent = new CustomEvent(getString(R.string.global_fabric_menu_label))
                            .putCustomAttribute(getString(R.string.global_fabric_name_label), getString(R.string.global_fabric_notifications_label))
                            .putCustomAttribute(getString(R.string.global_fabric_user_label), getString(R.string.global_fabric_tv_vodafone_label));
                    ExternalLoggingUtils.logCrashlyticsEvent(notificationEvent);
                } else {
                    //Notifications already open: dismiss visible search results on top of it
                    CustomFragment searchResult = (CustomFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.fragment_search_result);

                    if (searchResult != null && searchResult.isVisible()) {
                        searchResult.dismiss(true);
                    }
                }
            }

            //Removes position if the notification fragment is open.
            drawerList.setItemChecked(getTvNetVoz().getCurrentPosition(), false);
            // Reached for paired users on both branches, so the drawer shows no row checked while
            // NOTIFICATIONS (-2) is current.
            getTvNetVoz().setCurrentPosition(NOTIFICATIONS);
        }
    }

    //---- ALERT NOTIFICATION BROADCAST RECEIVER ----//
    public class BaseContentAlertChangeReceiver extends AlertChangeReceiver {
        /**
         * Handles the added and removed alert actions; any other action only refreshes
         * numberAlerts. Each handled change updates the badge from EpgNotificationManager's
         * current count and announces the change in a modal.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            numberAlerts = EpgNotificationManager.getAlarms(getApplicationContext()).size();

            // Adding only ever shows the badge, never hides it, and the number text is set even
            // when the count read is zero. Missing start or end extras default to -1, which
            // reaches the modal as a date one millisecond before the epoch.
            if ("pt.vodafone.tvnetvoz.ALERT_ADDED".equals(intent.getAction())) {
                if (numberAlerts > 0) {
                    Utils.toggleViewVisibility(alertsNumber, View.VISIBLE);
                    alertsIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_alert_red));
                }
                alertsNumber.setText(String.valueOf(numberAlerts));

                String message = getString(R.string.modal_notification_alert_added_plain_message);
                String supportMessage = getString(R.string.modal_notification_alert_added_highlight_message);
                String programName = intent.getStringExtra("program_name");
                String channelID = intent.getStringExtra("program_channel_id");
                long programStartDate = intent.getLongExtra("program_start", -1);
                long programEndDate = intent.getLongExtra("program_end", -1);

                //Show Notification
                showUpgradedNotification(message, supportMessage, programName, channelID, programStartDate, programEndDate);

            } else if ("pt.vodafone.tvnetvoz.ALERT_REMOVED".equals(intent.getAction())) {

                // A missing SHOW_NOTIFICATION extra counts as true. True announces the removal
                // with only the highlighted text, and false uses the alert message pair instead;
                // either way a modal is shown.
                boolean showModal = intent.getBooleanExtra("pt.vodafone.tvnetvoz.SHOW_NOTIFICATION", true);
                String messagePlain;
                String messageHighlight;

                if (showModal) {

                    messagePlain = "";
                    messageHighlight = getString(R.string.modal_notification_alert_removed_highlight_message);

                    String programName = intent.getStringExtra("program_name");
                    String programChannel = intent.getStringExtra("program_channel_id");
                    long programStartDate = intent.getLongExtra("program_start", -1);
                    long programEndDate = intent.getLongExtra("program_end", -1);

                    //Show Notification
                    showUpgradedNotification(messagePlain, messageHighlight, programName, programChannel, programStartDate, programEndDate);
                } else {
                    messagePlain = getString(R.string.modal_notification_alert_alert_plain_message);
                    messageHighlight = getString(R.string.modal_notification_alert_alert_highlight_message);

                    String programName = intent.getStringExtra("program_name");
                    String programChannel = intent.getStringExtra("program_channel_id");
                    long programStartDate = intent.getLongExtra("program_start", -1);
                    long programEndDate = intent.getLongExtra("program_end", -1);

                    //Show Notification
                    showUpgradedNotification(messagePlain, messageHighlight, programName, programChannel, programStartDate, programEndDate);
                }

                // Zero hides the number and restores the plain icon; any other count only updates
                // the number and leaves the icon as it is.
                if (numberAlerts == 0) {
                    Utils.toggleViewVisibility(alertsNumber, View.GONE);
                    alertsIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_alert));
                } else {
                    alertsNumber.setText(String.valueOf(numberAlerts));
                }
            }
        }

        /**
         * Creates and shows the notification modal to the user when program is available
         *
         * @param messagePlain     plain message
         * @param messageHighlight highlighted message
         * @param name             program name
         * @param channelID        program channel ID
         * @param programStartTime program start time
         * @param programEndTime   program end time
         */
        public void showUpgradedNotification(String messagePlain, String messageHighlight, String name,
                                        String channelID, long programStartTime, long programEndTime) {

            // Nothing is shown while the inherited onSaveState flag is set; such an alert is
            // dropped, not queued for later.
            if (!onSaveState) {

                // The logo comes from the channel's upgraded entry, and with no match the literal
                // invalid is passed as the logo value. Null text fields go in as empty optionals,
                // while the dates always wrap the raw times, so -1 becomes one millisecond before
                // the epoch.
                VdfChannel upgradedChannel = ChannelDealer.getInstance().getUpgradedChannel(channelID);

                //Show Dialog
                FragmentManager fragmentManager = getSupportFragmentManager();
                NotificationModalDataModel notificationModalData = new NotificationModalDataModel(
                        Optional.nullIsNothing(messagePlain),
                        Optional.nullIsNothing(messageHighlight),
                        Optional.nullIsNothing(name),
                        Optional.just(upgradedChannel != null ? upgradedChannel.getLogo() : "invalid"),
                        Optional.just(new Date(programStartTime)),
                        Optional.just(new Date(programEndTime)),
                        Optional.just(getString(R.string.ac_tv_box_center_key_description)),
                        Optional.nullIsNothing(new ModalDataModel(
                                Optional.just(getString(R.string.global_notification_label))
                        ))
                );

                LocalNotificationModal.start(fragmentManager, true, notificationModalData);
            }
        }
    }
}
