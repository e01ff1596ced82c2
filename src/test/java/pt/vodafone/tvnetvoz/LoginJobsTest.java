package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.helpers.holders.AuthContentItemView;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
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
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;

/**
 * From the launcher against the stand-ins: the login screens, contracts, devices,
 * terms, logout, header enrichment, the self-care deep link and session renewal.
 */
@RunWith(AppRunner.class)
public class LoginJobsTest {
    private BackendState mBackend;
    private AppHost mHost;
    private AuthenticationManager mAuth;
    private boolean mLaunched;

    @Before
    public void setUp() {
        mBackend = AppRunner.BACKEND.state();
        mBackend.reset();
        mAuth = AuthenticationManager.getInstance();
        mAuth.setTvNetVozSessionKey("").setZalnotixSessionKey("");
        mAuth.ongoingReconnect = false;
        mHost = new AppHost();
        // A returning user who has seen what's new and is not due to rate the app.
        AppHost.app().getSharedPreferences("WHATS_NEW", Context.MODE_PRIVATE).edit().putInt("COUNTER", 3).commit();
        AppHost.app().getSharedPreferences("STORE_RATING", Context.MODE_PRIVATE).edit().putInt("COUNTER", 5).commit();
    }

    /** Lets the answers still under way reach this test's app, not the next one's. */
    @After
    public void tearDown() {
        AppHost.idle(200);
    }

    /** Username and password log in; the next request (the drawer's Login: my devices) uses the session. */
    @Test
    public void passwordLogin() {
        loginWithPassword("ana@example.com", "Ana12345");
        loggedInto("acc-100");
        final AuthenticationActivity devices = openLogin();
        shown(devices, AuthDeviceManagementFragment.TAG);
        assertTrue(until(() -> AppHost.visibleTexts(devices).contains("Box da sala")));
    }

    /** A wrong password shows the backend's message and logs nobody in. */
    @Test
    public void wrongPasswordShowsTheError() {
        final AuthenticationActivity auth = loginForm("ana@example.com", "errada");
        assertTrue(errorText(auth).contains("Utilizador ou palavra-passe inválidos."));
        assertFalse(mAuth.userIsLoggedInTvNetVoz());
    }

    /** A pin is sent by SMS to the number; a wrong code is refused, the right one logs in. */
    @Test
    public void smsLogin() {
        final AuthenticationActivity auth = openLogin();
        this.<AuthFragment>shown(auth, AuthFragment.TAG).mViaSmsOption.performClick();
        final AuthViaSmsFragment sms = shown(auth, AuthViaSmsFragment.TAG);
        sms.mPhoneNumber.setText("912000001");
        sms.mSendSmsOption.performClick();
        final AuthInsertSmsCodeFragment code = shown(auth, AuthInsertSmsCodeFragment.TAG);
        final String pin = mBackend.lastPin("912000001");
        code.mSmsCodeInput.setText("0000".equals(pin) ? "1111" : "0000");
        code.mPairOption.performClick();
        assertTrue(errorText(auth).contains("Código inválido."));
        assertFalse(mAuth.userIsLoggedInTvNetVoz());

        code.mSmsCodeInput.setText(pin);
        code.mPairOption.performClick();
        loggedInto("acc-100");
    }

    /** Scanning the QR code that a logged-in device of the account shows logs this one in. */
    @Test
    public void qrCodeLogin() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        final String code = mBackend.issueQrCode(mBackend.openSession(mBackend.user("ana@example.com"),
                mBackend.accounts.get("acc-100"), "Tablet da Ana", "TABLET"));
        final AuthenticationActivity auth = openLogin();
        this.<AuthFragment>shown(auth, AuthFragment.TAG).mViaQrCodeOption.performClick();
        final AuthQrCodeFragment qr = shown(auth, AuthQrCodeFragment.TAG);
        // A code seen while a sign-in request is still pending is dropped, and the camera goes on scanning.
        qr.canReadNewQrCode = false;
        assertTrue(qr.mScannerView.scan("seen-while-pending"));
        AppHost.pass(2100);
        qr.canReadNewQrCode = true;
        assertTrue(qr.mScannerView.scan(code));
        loggedInto("acc-100");
    }

    /** The account's main device generates a QR code (text and ZXing image) that logs another device in. */
    @Test
    public void generateQrCodeForAnotherDevice() {
        final AuthDeviceManagementFragment devices = devicesOfMainTablet();
        devices.mGenerateQrCodeOption.performClick();
        final AuthGenerateQrCodeFragment generated = shown(devices.parentActivity, AuthGenerateQrCodeFragment.TAG);
        assertTrue(until(() -> generated.mCode.getText().length() == 8));
        assertNotNull(generated.mQrCode.getDrawable());
        assertEquals("acc-100", mBackend.loginWithQrCode(generated.mCode.getText().toString(), "", "Box nova", "STB").account.id);
    }

    /** An account with two contracts is offered both, and is logged into the one chosen. */
    @Test
    public void chooseContract() {
        final AuthenticationActivity auth = loginForm("rui@example.com", "Rui12345");
        final AuthContractAssociationFragment choice = shown(auth, AuthContractAssociationFragment.TAG);
        assertTrue(until(() -> AppHost.visibleTexts(auth).contains("Rui - Porto (escritório)")));
        assertTrue(AppHost.visibleTexts(auth).contains("Rui - Porto (casa)"));
        choice.mOkActionOption.performClick();
        loggedInto("acc-200");
        assertTrue(until(auth::isFinishing));
    }

    /** The main device lists the account's devices and removes one, then logs itself out. */
    @Test
    public void manageDevices() {
        mBackend.openSession(mBackend.user("ana@example.com"), mBackend.accounts.get("acc-100"), "Telemóvel da Ana", "SMARTPHONE");
        final AuthDeviceManagementFragment devices = devicesOfMainTablet();
        final Activity auth = devices.parentActivity;
        assertTrue(until(() -> AppHost.visibleTexts(auth).contains("Telemóvel da Ana")));
        assertTrue(AppHost.visibleTexts(auth).contains("Box da sala"));

        final AuthContentItemView.AuthContentViewHolder phone = row(devices.mDeviceOptionList, "Telemóvel da Ana");
        phone.getIcon().performClick();
        phone.getDeleteOption().performClick();
        assertTrue(until(() -> !AppHost.visibleTexts(auth).contains("Telemóvel da Ana")));
        assertEquals(2, mBackend.accounts.get("acc-100").devices.size());
        assertTrue(until(() -> AppHost.visibleTexts(auth).contains("Box da sala") && devices.mUnpairMainDeviceOption.isEnabled()));
        devices.mUnpairMainDeviceOption.performClick();
        devices.mRemoveSelection.performClick();
        assertTrue(until(() -> !mAuth.userIsLoggedInTvNetVoz() && mBackend.accounts.get("acc-100").devices.size() == 1));
    }

    /** A contract with new terms gets them after login; accepting is sent with their version. */
    @Test
    public void acceptTermsAfterLogin() {
        final AuthTermsConditionsFragment terms = termsOfTheOfficeContract();
        assertTrue(terms.mText.getText().toString().startsWith("1. O serviço destina-se a uso pessoal."));
        terms.mAgree.performClick();
        assertTrue(until(() -> mBackend.accounts.get("acc-300").acceptedTerms == 3));
        loggedInto("acc-300");
    }

    /** Declining the terms logs the user out at once. */
    @Test
    public void decliningTermsLogsOut() {
        termsOfTheOfficeContract().mNotAgree.performClick();
        assertTrue(until(() -> !mAuth.userIsLoggedInTvNetVoz()));
        assertEquals(2, mBackend.accounts.get("acc-300").acceptedTerms);
    }

    /** The recover password link opens the account site in the browser. */
    @Test
    public void recoverPasswordLink() {
        final ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example")), browser);
        final AuthenticationActivity auth = openLogin();
        this.<AuthFragment>shown(auth, AuthFragment.TAG).mViaMyVodafoneOption.performClick();
        this.<AuthMyVodafoneFragment>shown(auth, AuthMyVodafoneFragment.TAG).mRecoverPasswordOption.performClick();
        final AuthRecoverPasswordFragment recover = shown(auth, AuthRecoverPasswordFragment.TAG);
        recover.mRecoveryText.performClick();
        assertEquals("https://account.example", shadowOf(auth).getNextStartedActivity().getDataString());
    }

    /** Logging out unpairs this device; the drawer's entry turns back to Login and opens the login options. */
    @Test
    public void logoutAndTheDrawersLoginEntry() {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        assertEquals("Log out", drawerLoginEntry());
        final AuthenticationActivity auth = openLogin();
        final AuthDeviceManagementFragment devices = shown(auth, AuthDeviceManagementFragment.TAG);
        assertTrue(until(() -> devices.mainDeviceItem != null && devices.mUnpairMainDeviceOption.isEnabled()));
        devices.mUnpairMainDeviceOption.performClick();
        assertTrue(AppHost.visibleTexts(auth).contains("Robolectric?"));
        devices.mRemoveSelection.performClick();
        assertTrue(until(() -> !mAuth.userIsLoggedInTvNetVoz() && auth.isFinishing()));
        mHost.settleUntil(front -> !(front instanceof AuthenticationActivity));
        assertEquals(2, mBackend.accounts.get("acc-100").devices.size());
        assertEquals("Log in", drawerLoginEntry());
        shown(openLogin(), AuthFragment.TAG);
    }

    /** On mobile data the network's line logs the app in at start (header enrichment). */
    @Test
    public void headerEnrichmentLoginOnMobileData() {
        onMobileData();
        home();
        loggedInto("acc-100");
    }

    /** A line with no TV service is offered QR pairing for that line instead. */
    @Test
    public void headerEnrichmentWithoutTvServiceOffersQrPairing() {
        mBackend.setHeaderEnrichmentMsisdn("912000003");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);
        onMobileData();
        home();
        final AuthenticationActivity auth = (AuthenticationActivity) mHost.settleUntil(front -> front instanceof AuthenticationActivity);
        final AuthQrCodeFragment qr = shown(auth, AuthQrCodeFragment.TAG);
        assertEquals("912000003", qr.mUsername);
        assertEquals(View.VISIBLE, qr.mFallbackInfoView.getVisibility());
        assertFalse(mAuth.userIsLoggedInTvNetVoz());
    }

    /** A self-care deep link logs in; a link of another account asks first, then switches. */
    @Test
    public void deepLinkLogin() {
        launch("mc-ana-1");
        loggedInto("acc-100");
        final ToastDialog ask = dialog(launch("mc-rui-1"));
        assertTrue(String.join(" ", AppHost.visibleTexts(ask.getView())).contains("mudar para a conta rui@example.com"));
        ask.getView().findViewById(R.id.option_toast_confirm).performClick();
        loggedInto("acc-200");
    }

    /** Answers after an idle session carry new ids, which the app keeps and sends next. */
    @Test
    public void answersRenewTheSession() {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        final String before = mAuth.getZalnotixSessionKey();
        mBackend.expireSessions();
        shown(openLogin(), AuthDeviceManagementFragment.TAG);
        assertTrue(until(() -> !before.equals(mAuth.getZalnotixSessionKey())));
        assertEquals(mBackend.session(before).oldSid, mAuth.getTvNetVozSessionKey());
        assertEquals(mBackend.session(before).ottSid, mAuth.getZalnotixSessionKey());
    }

    /** A 1001 answer (session ended) shows the message and logs the user out. */
    @Test
    public void endedSessionLogsOut() {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        mBackend.endSessions();
        assertTrue(errorText(openLogin()).contains("A sua sessão terminou."));
        assertTrue(until(() -> !mAuth.userIsLoggedInTvNetVoz()));
    }

    /** An older-API answer "session expired" makes the app reconnect, renewing the session. */
    @Test
    public void reconnectRenewsTheSession() {
        final AuthenticationActivity auth = loginForm("ana@example.com", "Ana12345");
        assertTrue(until(() -> mAuth.userIsLoggedInTvNetVoz()));
        final String before = mAuth.getTvNetVozSessionKey();
        mBackend.expireSessions();
        close(auth);
        assertTrue(until(() -> mBackend.session(before).reconnects > 0));
        assertTrue(until(() -> !before.equals(mAuth.getTvNetVozSessionKey())));
        assertSame(mBackend.session(before), mBackend.session(mAuth.getZalnotixSessionKey()));
    }

    // ----------------------------------------------------------------- helpers

    /** Waits for the app to hold a session of the account that the backend accepts. */
    private void loggedInto(final String accountId) {
        assertTrue(until(() -> mAuth.userIsLoggedInTvNetVoz() && mBackend.session(mAuth.getZalnotixSessionKey()) != null
                && accountId.equals(mBackend.session(mAuth.getZalnotixSessionKey()).account.id)));
        assertEquals(mBackend.accounts.get(accountId).auid, mAuth.getAuid());
    }

    /** Rui logs in and chooses the office contract, whose newer terms he has not accepted. */
    private AuthTermsConditionsFragment termsOfTheOfficeContract() {
        final AuthenticationActivity auth = loginForm("rui@example.com", "Rui12345");
        final AuthContractAssociationFragment choice = shown(auth, AuthContractAssociationFragment.TAG);
        row(choice.mContractOptionList, "Rui - Porto (escritório)").getIcon().performClick();
        choice.mOkActionOption.performClick();
        return shown(auth, AuthTermsConditionsFragment.TAG);
    }

    /** Ana's own tablet (the account's main device) logged in, on its devices screen. */
    private AuthDeviceManagementFragment devicesOfMainTablet() {
        BluetoothAdapter.getDefaultAdapter().setName("Tablet da Ana");
        loginWithPassword("ana@example.com", "Ana12345");
        return shown(openLogin(), AuthDeviceManagementFragment.TAG);
    }

    /** Logs in with the form and closes the login screen. */
    private void loginWithPassword(final String user, final String password) {
        final AuthenticationActivity auth = loginForm(user, password);
        assertTrue(until(() -> mAuth.userIsLoggedInTvNetVoz()));
        close(auth);
    }

    private AuthenticationActivity loginForm(final String user, final String password) {
        final AuthenticationActivity auth = openLogin();
        this.<AuthFragment>shown(auth, AuthFragment.TAG).mViaMyVodafoneOption.performClick();
        final AuthMyVodafoneFragment form = shown(auth, AuthMyVodafoneFragment.TAG);
        form.mInfoUsername.setText(user);
        form.mInfoPassword.setText(password);
        form.mPairOption.performClick();
        return auth;
    }

    /** Closes the login form, back to the screen below. */
    private void close(final AuthenticationActivity auth) {
        this.<AuthMyVodafoneFragment>shown(auth, AuthMyVodafoneFragment.TAG).mCloseOption.performClick();
        assertTrue(until(auth::isFinishing));
        mHost.settleUntil(front -> !(front instanceof AuthenticationActivity));
    }

    /** The drawer's Login entry. */
    private AuthenticationActivity openLogin() {
        home().getDrawerList().performItemClick(null, 9, 9);
        return (AuthenticationActivity) mHost.settleUntil(front -> front instanceof AuthenticationActivity);
    }

    private String drawerLoginEntry() {
        return home().getDataList().get(8).getItemName();
    }

    /** The content screen in front, launching the app first. */
    private BaseContentActivity home() {
        if (!mLaunched) {
            launch(null);
        }
        return (BaseContentActivity) mHost.top().get();
    }

    /** Starts the app from its launcher (with a self-care link's token, if given) up to Home. */
    private Activity launch(final String linkToken) {
        final Context app = AppHost.app();
        final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (linkToken != null) {
            intent.setData(Uri.parse("tvnetvoz://login?tokenId=" + linkToken));
        }
        mLaunched = true;
        return mHost.startUntil(intent, front -> front instanceof HomeActivity);
    }

    /** The device is on 4G mobile data. */
    private static void onMobileData() {
        final Context app = AppHost.app();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
    }

    private static AuthContentItemView.AuthContentViewHolder row(final RecyclerView list, final String title) {
        final AuthContentItemView.AuthContentViewHolder[] found = new AuthContentItemView.AuthContentViewHolder[1];
        assertTrue(title, until(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                final RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && title.contentEquals(((AuthContentItemView.AuthContentViewHolder) holder).getTitle().getText())) {
                    found[0] = (AuthContentItemView.AuthContentViewHolder) holder;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    private static <T extends Fragment> T shown(final AuthenticationActivity auth, final String tag) {
        assertTrue(tag, until(() -> auth.fragmentManager.findFragmentByTag(tag) != null
                && auth.fragmentManager.findFragmentByTag(tag).isVisible()));
        @SuppressWarnings("unchecked") final T fragment = (T) auth.fragmentManager.findFragmentByTag(tag);
        return fragment;
    }

    private static ToastDialog dialog(final Activity activity) {
        final ToastDialog[] found = new ToastDialog[1];
        assertTrue(until(() -> (found[0] = (ToastDialog) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(ToastDialog.TAG)) != null && found[0].getView() != null));
        return found[0];
    }

    private static String errorText(final Activity activity) {
        return String.join(" | ", AppHost.visibleTexts(dialog(activity).getView()));
    }

    /** Lets time pass at about real speed (delayed posts and animations run) until the condition holds, up to 10 s. */
    private static boolean until(final BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            AppHost.idle(10);
        }
        return condition.getAsBoolean();
    }
}
