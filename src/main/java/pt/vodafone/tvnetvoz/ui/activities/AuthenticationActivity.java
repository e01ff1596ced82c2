/*
 * Hosts a login flow as one fragment at a time in a single container, choosing the first screen
 * from values read from the launch intent. start() nests the caller's extras under one key, and
 * setupAuthentication() unpacks them into public fields. onPostCreate() then reads those fields
 * after a short delay and calls one of the toggle methods. Each toggle method reuses the fragment
 * already registered under its tag or creates one, then passes it to toggleFragment(), which swaps
 * it into the container and records it on the activeFragments stack. Back presses and taps on the
 * outer container consume that stack and finish the activity once it is empty.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.section.whatsnew.WhatsNewActivity;
import pt.vodafone.tvnetvoz.services.tvnetvoz.RetrieveActiveChannelsTask;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.fragments.AuthContractAssociationFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthDeviceManagementFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthGenerateQrCodeFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthInsertSmsCodeFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthMyVodafoneFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthQrCodeFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthRecoverPasswordFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthTermsConditionsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.AuthViaSmsFragment;
import pt.vodafone.tvnetvoz.ui.fragments.LoginMoreOptionsFragment;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * Listens for clicks so that a tap on the outer container behaves like a back press.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bookkeeping stack of fragments shown so far, with the most recently pushed one at the head;
     * each fragment appears at most once, and back navigation and onDestroy() read it.
     */
    public final Deque<Fragment> activeFragments = new ArrayDeque<>();
    /**
     * Runs the delayed first-screen selection in onPostCreate() and is cleared in onDestroy().
     */
    public final Handler handler = new Handler();

    public FragmentManager fragmentManager;
    public RelativeLayout authenticationMainContainer;
    public FrameLayout authenticationFragmentContainer;

    /**
     * When true, a back press on the terms screen finishes the activity; otherwise that back press
     * is ignored.
     */
    public boolean closeTermsAndCondition = false;

    /**
     * {@link AuthenticationActivity} properties that will contain the data acquired from intent extras.
     */
    public boolean showTermsAndConditions = false;
    public PrivacyUpdate termsAndConditionsData;
    public boolean multipleAccountsDetected = false;
    public List<MultipleAccount> authAccountList;
    /**
     * May become null after loadArguments(), because Bundle.getString returns null for an absent
     * key, so readers check for null as well as empty.
     */
    public String authAccountsToken = "";

    public String authHeaderEnrichmentFallbackMsisdn = "";

    /**
     * Returns this so the call can be chained.
     */
    public AuthenticationActivity setCloseTermsAndCondition(final boolean closeTermsAndCondition) {
        this.closeTermsAndCondition = closeTermsAndCondition;
        return this;
    }

    /*
    *   Public api methods.
    * **/

    public static void start(Context from, Bundle extras) {
        // Does nothing when called from this activity or from WhatsNewActivity, so neither can
        // open a second copy of this screen.
        if (from instanceof AuthenticationActivity || from instanceof WhatsNewActivity) {
            return;
        }

        Intent intent = new Intent(from, AuthenticationActivity.class);
        if (extras != null) {
            // Nests the whole extras bundle under one key; loadArguments() reads it back with
            // getBundleExtra using the same key.
            intent.putExtra("AUTHENTICATION_ARGUMENTS", extras);
        }

        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an Activity, such
        // as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /*
    *   Activity lifecycle methods.
    * **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: setup fetches the fragment manager and intent data, views must be
        // bound before the click listener is attached, and no fragment is shown until
        // onPostCreate().
        setContentView(R.layout.activity_authentication);

        setupAuthentication();
        bindAuthenticationViews();
        bindAuthenticationListeners();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Delays the first fragment by an integer resource value and picks exactly one screen in
        // priority order: QR pairing for a fallback number first, then new terms, then contract
        // choice, then device management for a logged-in user, and otherwise the plain login
        // screen. For example, intent data carrying both a fallback number and new terms shows
        // only the QR screen.
        handler.postDelayed(() -> {
            if (authHeaderEnrichmentFallbackMsisdn != null && !authHeaderEnrichmentFallbackMsisdn.isEmpty()) {
                String altTitle = getString(R.string.auth_pair_my_vodafone_label);
                toggleAuthQrCodeFragment(true, authHeaderEnrichmentFallbackMsisdn, altTitle);
            } else if (showTermsAndConditions && termsAndConditionsData != null) {
                toggleAuthTermsConditionsFragment(true, termsAndConditionsData);
            } else if (multipleAccountsDetected && authAccountList != null && authAccountsToken != null && !authAccountsToken.isEmpty()) {
                // Passes a copy of the account list, so the fragment's arguments do not share the
                // list held in authAccountList.
                toggleAuthContractAssociationFragment(true, new ArrayList<>(authAccountList), authAccountsToken);
            } else if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                toggleAuthDeviceManagementFragment(true);
            } else {
                toggleAuthFragment(true);
            }
        }, getResources().getInteger(R.integer.milliseconds_200));
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed post so it cannot touch fragments or views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Fragments are removed explicitly only when the activity is being destroyed without
        // finishing, as on a configuration change; a finishing activity leaves them to the system.
        if (!isFinishing() && fragmentManager != null) {
            clearActiveFragments(fragmentManager);
        }

        // Re-enables the VOD rotation that setupAuthentication() disabled.
        getTvNetVoz().setVodRotationEnable(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFinishing() || activeFragments.isEmpty()) {
            terminateAuthenticationContext();
            return;
        }


        // peekFirst reads the head, which is the fragment most recently pushed by
        // updateActiveFragments().
        Fragment last = activeFragments.peekFirst();
        // Checks for which fragment is being shown and does the correspondent actions.
        if (last instanceof AuthTermsConditionsFragment) {
            checkIfTermsCanBeClosed();
        } else {
            // Only drops the entry from the bookkeeping stack; no fragment transaction runs, so
            // the visible screen changes only when the stack empties and the activity finishes.
            activeFragments.pop();
           if (activeFragments.isEmpty()) {
               terminateAuthenticationContext();
           }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the outer container is registered with this listener, so a tap outside the fragment
        // area acts as a back press.
        if (v.getId() == authenticationMainContainer.getId()) {
            onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only request code 1000 is handled, and only when the fragment manager already exists.
        if (requestCode != 1000 || fragmentManager ==null) {
            return;
        }

        Fragment authQrCodeFragment = fragmentManager.findFragmentByTag("AUTH_QR_CODE");
        if (!(authQrCodeFragment instanceof AuthQrCodeFragment)) {
            return;
        }

        ((AuthQrCodeFragment) authQrCodeFragment).resumeFunctionsAfterPermissionsRequest(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    /*
    *   BaseActivity callbacks.
    * **/

    @Override
    public void onBoxConnectionChange(String newBoxConnectionState) {
        String message = AuthenticationActivity.class.getSimpleName() + "::Invalid call to onBoxConnectionChange().";
    }

    @Override
    public void onLoginChange(boolean wasLoggedInUserTvNetVoz, boolean wasSkippedByUser) {
        // When the user successfully logs in, then we can retrieve the active channels.
        String message = AuthenticationActivity.class.getSimpleName() + "::Invalid call to onLoginChange().";
        // Starts two RetrieveActiveChannelsTask instances that differ only in their last flag;
        // THREAD_POOL_EXECUTOR lets them run at the same time instead of one after the other on
        // the default serial executor.
        if (wasLoggedInUserTvNetVoz) {
            Bundle args = requestDataBundle("");
            new RetrieveActiveChannelsTask(this, getService(), args, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new RetrieveActiveChannelsTask(this, getService(), args, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /*
    *   This section contains toggle fragment methods.
    * **/

    public void toggleAuthFragment(boolean visible) {
        // Each toggle method follows the same pattern: it does nothing while finishing or before
        // setupAuthentication() has set the fragment manager, then reuses the fragment found by
        // its tag or creates a new one.
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        final String fragmentTag = "AUTHENTICATION";
        Fragment authFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (authFragment == null) {
            authFragment = new AuthFragment();
        }

        toggleFragment(fragmentManager, authFragment, fragmentTag, visible);
    }

    public void toggleAuthMyVodafoneFragment(boolean visible) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        final String fragmentTag = "AUTH_MY_VODAFONE";
        Fragment authMyVodafoneFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (authMyVodafoneFragment == null) {
            authMyVodafoneFragment = new AuthMyVodafoneFragment();
        }

        toggleFragment(fragmentManager, authMyVodafoneFragment, fragmentTag, visible);
    }

    public void toggleAuthViaSmsFragment(boolean visible) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        final String fragmentTag = "AUTH_VIA_SMS";
        Fragment authViaSmsFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (authViaSmsFragment == null) {
            authViaSmsFragment = new AuthViaSmsFragment();
        }

        toggleFragment(fragmentManager, authViaSmsFragment, fragmentTag, visible);
    }

    public void toggleAuthInsertSmsCodeFragment(boolean visible, String msisdn) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        // The SMS code fragment receives the phone number through its arguments; a fragment that
        // already exists gets its existing bundle refilled instead of a new one.
        Bundle args = new Bundle();
        args.putString("AUTH_SMS_CODE_ARGS", msisdn);

        final String fragmentTag = "AUTH_SMS_CODE";
        Fragment authInsertSmsCode = fragmentManager.findFragmentByTag(fragmentTag);
        if (authInsertSmsCode == null) {
            authInsertSmsCode = new AuthInsertSmsCodeFragment();
            authInsertSmsCode.setArguments(args);
        } else {
            replaceArguments(authInsertSmsCode, args);
        }

        toggleFragment(fragmentManager, authInsertSmsCode, fragmentTag, visible);
    }

    public void toggleLoginMoreOptionsFragment(boolean visible) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        final String fragmentTag = "LOGIN_MORE_OPTIONS";
        Fragment loginMoreOptionsFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (loginMoreOptionsFragment == null) {
            loginMoreOptionsFragment = new LoginMoreOptionsFragment();
        }

        toggleFragment(fragmentManager, loginMoreOptionsFragment, fragmentTag, visible);
    }

    public void toggleAuthRecoverPasswordFragment(boolean visible) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        final String fragmentTag = "AUTH_RECOVER_PASSWORD";
        Fragment recoverPasswordFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (recoverPasswordFragment == null) {
            recoverPasswordFragment = new AuthRecoverPasswordFragment();
        }

        toggleFragment(fragmentManager, recoverPasswordFragment, fragmentTag, visible);
    }

    public void toggleAuthQrCodeFragment(final boolean show, final String username, final String altTitle) {
        if(isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        // The username and alternate title travel together; onPostCreate() passes the fallback
        // number as the username and a label string as the title.
        Bundle args = new Bundle();
        args.putString("AUTH_QR_CODE_USERNAME_ARG_KEY", username);
        args.putString("AUTH_QR_CODE_ALT_TITLE_ARG_KEY", altTitle);

        final String fragmentTag = "AUTH_QR_CODE";
        Fragment authQrCode = fragmentManager.findFragmentByTag(fragmentTag);
        if (authQrCode == null) {
            authQrCode = new AuthQrCodeFragment();
            authQrCode.setArguments(args);
        } else {
            replaceArguments(authQrCode, args);
        }

        toggleFragment(fragmentManager, authQrCode, fragmentTag, show);
    }

    public void toggleAuthGenerateQrCodeFragment(boolean visible) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        final String fragmentTag = "AUTH_GENERATE_QR_CODE";
        Fragment authGenerateQrCodeFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (authGenerateQrCodeFragment == null) {
            authGenerateQrCodeFragment = new AuthGenerateQrCodeFragment();
        }

        toggleFragment(fragmentManager, authGenerateQrCodeFragment, fragmentTag, visible);
    }

    public void toggleAuthContractAssociationFragment(boolean visible, List<MultipleAccount> accountList, final String token) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        Bundle args = new Bundle();
        // Copies the list into an ArrayList so it can be stored with putSerializable.
        args.putSerializable("AUTH_CONTRACT_ASSOCIATION_ARG", new ArrayList<>(accountList));
        args.putString("AUTH_CONTRACT_ASSOCIATION_TOKEN_ARG", token);

        final String fragmentTag = "AUTH_CONTRACT_ASSOCIATION";
        Fragment authContractAssociationFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (authContractAssociationFragment == null) {
            authContractAssociationFragment = new AuthContractAssociationFragment();
            authContractAssociationFragment.setArguments(args);
        } else {
            replaceArguments(authContractAssociationFragment, args);
        }

        toggleFragment(fragmentManager, authContractAssociationFragment, fragmentTag, visible);
    }

    public void toggleAuthDeviceManagementFragment(boolean visible) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        final String fragmentTag = "AUTH_DEVICE_MANAGEMENT";
        Fragment authDeviceManagementFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (authDeviceManagementFragment == null) {
            authDeviceManagementFragment = new AuthDeviceManagementFragment();
        }

        toggleFragment(fragmentManager, authDeviceManagementFragment, fragmentTag, visible);
    }

    public void toggleAuthTermsConditionsFragment(boolean visible, PrivacyUpdate termsAndConditions) {
        if (isFinishing()) {
            return;
        }

        if (fragmentManager == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putSerializable("AUTH_TERMS_CONDITIONS_ARG", termsAndConditions);

        final String fragmentTag = "AUTH_TERMS_CONDITIONS";
        Fragment termsConditionsFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (termsConditionsFragment == null) {
            termsConditionsFragment = new AuthTermsConditionsFragment();
            termsConditionsFragment.setArguments(args);
        } else {
            replaceArguments(termsConditionsFragment, args);
        }

        toggleFragment(fragmentManager, termsConditionsFragment, fragmentTag, visible);
    }

    /*
    *   Utilities methods section.
    * **/

    private void replaceArguments(Fragment fragment, final Bundle args){
        // Mutates the fragment's existing bundle instead of calling setArguments on a fragment
        // that may already be attached. If the fragment has no bundle, the new values are dropped,
        // but every fragment these toggle methods create with arguments gets a bundle from
        // setArguments.
        Bundle currentArgs = fragment.getArguments();
        if (currentArgs != null) {
            currentArgs.clear();
            currentArgs.putAll(args);
        }
    }

    private void toggleFragment(FragmentManager fragmentManager, Fragment fragment, @NonNull final String fragmentTag, boolean visible) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace() removes whatever fragments currently occupy the container, so only this
        // fragment remains there; show() or hide() then sets its visibility within the same
        // transaction.
        transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_right)
                .replace(authenticationFragmentContainer.getId(), fragment, fragmentTag);

        if (visible) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }

        // commitAllowingStateLoss avoids an exception when the commit happens after the activity's
        // state is saved, as can happen with the delayed post in onPostCreate(); the transaction
        // may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        // The fragment is recorded even when it is hidden, so a hide call still adds an entry to
        // the back-navigation stack.
        updateActiveFragments(fragment);
    }

    private void updateActiveFragments(Fragment fragment) {
        // A fragment already on the stack keeps its old position. For example, after showing A
        // then B, the stack is B then A; showing A again leaves B at the head, so the next back
        // press pops B.
        if (!activeFragments.contains(fragment)) {
            activeFragments.push(fragment);
        }
    }

    private void clearActiveFragments(FragmentManager fragmentManager) {
        // Empties the stack and commits one removal transaction per fragment.
        while (!activeFragments.isEmpty()) {
            Fragment fragment = activeFragments.pop();
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void checkIfTermsCanBeClosed() {
        // Only closes the authentication flow when closing the terms is allowed.
        if (closeTermsAndCondition) {
            terminateAuthenticationContext();
            // Resets the flag after finish() so that a later terms screen starts out non-closable
            // again.
            setCloseTermsAndCondition(false);
        }
    }

    private void terminateAuthenticationContext() {
        // Hides the main container instead of removing the fragments through transactions, then finishes.
        Utils.toggleViewVisibility(authenticationMainContainer, View.GONE);
        // finish() makes isFinishing() true, so later toggle calls and onBackPressed() take their
        // early-exit paths.
        finish();
    }

    private void bindAuthenticationListeners() {
        authenticationMainContainer.setOnClickListener(this);
    }

    private void bindAuthenticationViews() {
        authenticationMainContainer = (RelativeLayout) findViewById(R.id.rlAuthenticationMainContainer);
        authenticationFragmentContainer = (FrameLayout) findViewById(R.id.flAuthFragmentsContainer);
    }

    private void setupAuthentication() {
        // Disables VOD rotation while the authentication screen is open.
        getTvNetVoz().setVodRotationEnable(false);

        fragmentManager = getSupportFragmentManager();

        // The extras may be absent when start() received null; loadArguments() then leaves every
        // field at its default.
        loadArguments(getIntent().getBundleExtra("AUTHENTICATION_ARGUMENTS"));
        initVdfApiProvider();
    }

    private void loadArguments(@Nullable final Bundle arguments) {
        if (arguments == null) {
            return;
        }

        multipleAccountsDetected = arguments.getBoolean("MULTIPLE_ACCOUNTS_DETECTED", false);
        // Unchecked cast; the list is null when the key is missing, which onPostCreate() checks
        // before using it.
        authAccountList = (List<MultipleAccount>) arguments.getSerializable("MULTIPLE_ACCOUNTS_DATA");
        authAccountsToken = arguments.getString("MULTIPLE_ACCOUNTS_TOKEN");

        // Read with a false default, so terms are shown only when the flag is set and the data is
        // present.
        showTermsAndConditions = arguments.getBoolean("NEW_TERMS_AND_CONDITIONS_DETECTED", false);
        termsAndConditionsData = (PrivacyUpdate) arguments.getSerializable("NEW_TERMS_AND_CONDITIONS_DATA");

        // A non-empty value here takes priority over every other launch option in onPostCreate().
        authHeaderEnrichmentFallbackMsisdn = arguments.getString("HEADER_ENRICHMENT_MSISDN");
    }
}
