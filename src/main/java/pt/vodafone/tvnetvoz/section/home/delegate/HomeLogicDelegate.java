/*
 * Drives the home screen logic for HomeActivity. On create it reads the HOME_ARGUMENTS bundle into
 * the showLogin, deepLinkingToken and resetMainMenu fields, and may rebuild the drawer menu at
 * once. On each start it requests login when showLogin is set, dismisses any details fragment,
 * chooses between the What's New and store rating screens, and triggers a reconnect when
 * ForceWitReconnectManager reports eligibility. Login events refresh the alerts icon and rerun the
 * same screen choice.
 */
package pt.vodafone.tvnetvoz.section.home.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.CustomDrawerAdapter;
import pt.vodafone.tvnetvoz.base.DrawerItem;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.section.base.BaseActivityDelegate;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.section.whatsnew.WhatsNewActivity;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.support.storage.ForceWitReconnectManager;
import pt.vodafone.tvnetvoz.support.storage.StoreRatingManager;
import pt.vodafone.tvnetvoz.support.storage.WhatsNewManager;
import pt.vodafone.tvnetvoz.ui.activities.StoreRatingActivity;
import pt.vodafone.tvnetvoz.ui.fragments.CustomFragment;

/**

 Home Logic Delegate
 */
public final class HomeLogicDelegate extends BaseActivityDelegate<HomeActivity>{

    /**
     * Set only from intent extras, and nothing in this class clears it, so once it is true every
     * onStart calls onLoginChange again.
     */
    public boolean showLogin = false;
    public boolean resetMainMenu = false;
    /**
     * Never null here: an absent or null extra leaves the empty string.
     */
    public String deepLinkingToken = "";

    public HomeLogicDelegate(HomeActivity activity, int activityFragmentContainerId) {
        super(activity, activityFragmentContainerId);
    }

    public String getDeepLinkingToken(){
        return deepLinkingToken;
    }

    @Override
    public void onCreate(HomeActivity activity, LayoutInflater inflater, int fragmentProfileResId, ViewGroup mContainer) {

        super.onCreate(activity, inflater, fragmentProfileResId, mContainer);

        // This runs in onCreate, before any onStart, so the flags read here are already set when
        // onStart checks showLogin.
        processIntentExtras(activity.getIntent());
    }

    @Override
    public void onStart(String screenName) {
        super.onStart(screenName);

        HomeActivity homeActivity = mActivity.get();

        if(showLogin){
            homeActivity.onLoginChange(false, true);
        }


        // findFragmentById may return null, and wrapping the result lets the dismissal below run
        // only when a details fragment is present.
        Optional detailsDialogOptional = Optional.nullIsNothing((CustomFragment) homeActivity
        .getSupportFragmentManager()
        .findFragmentById(R.id.fragment_details));

        // If the details fragment is being shown, dismiss it
        if(detailsDialogOptional.isDefined()){
            ((CustomFragment)detailsDialogOptional.get()).dismiss(false);
        }

        // Runs on every start, so the What's New or store rating screen can appear whenever their
        // managers report eligibility.
        checkSupportAlgorithms(homeActivity);

        // check eligibility for 'force wit reconnect strategy'
        ForceWitReconnectManager forceWitReconnectManager = ForceWitReconnectManager.getInstance();
        if(forceWitReconnectManager.isEligible(homeActivity)) forceWitReconnectManager.forceWitReconnect(
        homeActivity, homeActivity.getMOldSplunkParams());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Defers the back press handling to the superclass method.
     */
    @Override
    public boolean onBackPressed() {

        return super.onBackPressed();
    }

    // region Login Event Receivers
    // ===========================================================
    // Login Event Receivers
    // ===========================================================

    @Override
    public void onLoginEventReceived() {

        // The work is skipped when no activity is held.
        if (mActivity.isDefined()) {
            HomeActivity homeActivity = mActivity.get();
            homeActivity.setAlertsIcon();
            checkSupportAlgorithms(homeActivity);
        }
    }

    @Override
    public void onLoginErrorEventReceived() {

    }

    @Override
    public void onLogoutEventReceived() {

    }

    // endregion

    // region Private Activity Methods
    // ===========================================================
    // Private Activity Methods
    // ===========================================================

    private void processIntentExtras(Intent intent){

        Bundle arguments = intent.getBundleExtra("HOME_ARGUMENTS");

        // Without the bundle, all fields keep their defaults: showLogin and resetMainMenu stay
        // false and the token stays empty.
        if(arguments == null) return;

        if(arguments.containsKey("homeShowLogin")){
            showLogin = arguments.getBoolean("homeShowLogin", false);
        }

        if(arguments.containsKey("homeDeepLinkingToken")){
            deepLinkingToken = arguments.getString("homeDeepLinkingToken") != null ?
            arguments.getString("homeDeepLinkingToken") : "";
        }

        if(arguments.containsKey("resetMainMenu")) {
            resetMainMenu = arguments.getBoolean("resetMainMenu", false);
        }

        // The drawer is rebuilt only when the extra asked for it; a false or missing flag leaves
        // it untouched.
        if(resetMainMenu) resetMainMenu();
    }

    private void resetMainMenu(){

        BaseContentActivity homeActivity = (HomeActivity)mActivity.get();

        List<DrawerItem> dataList = homeActivity.getDataList();
        if(dataList == null) return;
        int indexOfMenuOption = 8;


        // Drops the entry at fixed index 8 and appends a fresh pair or unpair entry at the end, so
        // the list keeps its size and that entry becomes the last item.
        dataList.remove(indexOfMenuOption);
        updateLoginMenuOption(dataList);

        // A new adapter is built over the edited list and set on the drawer list view, so the
        // edited menu is displayed.
        homeActivity.setDrawerDataAdapter(new CustomDrawerAdapter(homeActivity, R.layout.custom_drawer_item, dataList));
        homeActivity.getDrawerList().setAdapter(homeActivity.getDrawerDataAdapter());
    }

    private void updateLoginMenuOption(List<DrawerItem> menuItems){

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // When the user is logged in, the unpair entry is added and the method returns, so exactly
        // one of the two entries is appended.
        if(authenticationManager.userIsLoggedInTvNetVoz()){
            menuItems.add(new DrawerItem(mActivity.get().getString(R.string.auth_unpair_label),
            R.drawable.logout_ico_selector, R.drawable.login_color_selector));
            return;
        }

        menuItems.add(new DrawerItem(mActivity.get().getString(R.string.auth_pair_label),
        R.drawable.ico_login, R.drawable.login_color_selector));
    }

    private void checkSupportAlgorithms(HomeActivity homeActivity){

        final TvNetVoz app = homeActivity.getTvNetVoz();
        // False when the app object or its configuration is missing, or when store rating is
        // disabled in the configuration.
        final boolean eligibleForStoreRating =
        homeActivity.getTvNetVoz() != null &&
        homeActivity.getTvNetVoz().getConfiguration() != null &&
        homeActivity.getTvNetVoz().getConfiguration().isEnableStoreRating();

        if(AuthenticationManager.getInstance().userIsLoggedInTvNetVoz() &&
        app.isNewApplicationRunForWhatsNew() &&
        WhatsNewManager.getInstance().isEligible(homeActivity)){

            // The flag is cleared before launching, so later starts skip What's New until the flag
            // is set again; What's New takes precedence, and store rating is considered only when
            // What's New is not shown.
            app.setNewApplicationRunForWhatsNew(false);
            WhatsNewActivity.start(homeActivity, null);

        }else if(AuthenticationManager.getInstance().userIsLoggedInTvNetVoz() &&
        eligibleForStoreRating &&
        StoreRatingManager.getInstance().isEligible(homeActivity)) StoreRatingActivity
        .start(homeActivity, null);
    }

    // endregion
}
