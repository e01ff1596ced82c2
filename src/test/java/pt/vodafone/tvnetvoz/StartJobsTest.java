/*
 * Drives the app end to end from its launcher intent under AppRunner, covering start-up, Home, the
 * drawer, the update and terms prompts, what's new, store rating and help. setUp gives each test a
 * reset BackendState and a new AppHost. Tests change the backend or shared preferences before
 * launching, because the launch reads them. The helpers wrap AppHost: launch and launchLoggedIn
 * follow startUntil to a screen or dialog predicate, pick and closeWhatsNew move on with
 * settleUntil, and dialog, detail and fragmentView look up fragments until they have a view.
 * Assertions then read widgets, fragment arguments, intents recorded by the Robolectric shadow, or
 * what the backend recorded.
 */
package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.function.Predicate;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.MainActivity;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.section.mytv.views.MyTvActivity;
import pt.vodafone.tvnetvoz.section.whatsnew.WhatsNewActivity;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.ui.activities.BuyChannelsActivity;
import pt.vodafone.tvnetvoz.ui.activities.DynamicAppsActivity;
import pt.vodafone.tvnetvoz.ui.activities.HelpActivity;
import pt.vodafone.tvnetvoz.ui.activities.NewTvGuideActivity;
import pt.vodafone.tvnetvoz.ui.activities.StoreRatingActivity;
import pt.vodafone.tvnetvoz.ui.activities.TvRemoteActivity;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;
import pt.vodafone.tvnetvoz.ui.fragments.ProgramDetailFragment;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;
import pt.vodafone.tvnetvoz.ui.fragments.VodDetailFragment;

/**
 * From the launcher against the stand-ins: start, Home (highlights, update and terms
 * prompts), the drawer, what's new, store rating and help.
 */
@RunWith(AppRunner.class)
public class StartJobsTest {
    private BackendState mBackend;
    private AppHost mHost;

    @Before
    public void setUp() {
        mBackend = AppRunner.BACKEND.state();
        // The state comes from a static on the runner and is shared by every test, so it is reset
        // here to keep one test's failures, versions or account changes from leaking into the
        // next.
        mBackend.reset();
        mHost = new AppHost();
    }

    /** The launcher loads configurations and channels, then opens Home. */
    @Test
    public void startLoadsConfigurationsAndChannelsThenOpensHome() {
        final Activity home = launch(HomeActivity.class);

        assertEquals(HomeActivity.class, home.getClass());
        // Both values come from the backend's data, so they prove the configurations and channels
        // calls were made and applied before Home opened.
        assertTrue(AppHost.app().getConfiguration().isEnableStoreRating());
        assertEquals("Canal Um", ChannelDealer.getInstance().getChannel("ch1").getName());
    }

    /** A dropped or refused configurations call, or refused channels, show the app's message; Home stays shut. */
    @Test
    public void startFailureShowsTheMessageAndDoesNotOpenHome() {
        // Status 0 is the dropped case of the method comment, while the 503 cases below are the
        // refused ones; the expected dialog text differs between them.
        mBackend.failPath("/ott3/v1/configurations", 0);
        // The launch is followed until a ToastDialog is attached rather than until a screen opens;
        // Home never opens here, so the front screen stays MainActivity.
        final Activity dropped = launch(StartJobsTest::showsDialog);
        assertEquals(MainActivity.class, dropped.getClass());
        assertTrue(dialogTexts(dropped).contains("Erro inesperado ao recuperar a resposta da API."));

        // Each case resets the backend and installs only its own failure.
        mBackend.reset();
        mBackend.failPath("/ott3/v1/channels", 503);
        // A first start: no channels kept from the run above, which the app would show instead.
        AppHost.app().getSharedPreferences("GLOBAL_SP_KEY", Context.MODE_PRIVATE).edit().remove("cacheGetChannels").commit();
        // A new host for a second launch within the same test, as setUp makes one per test.
        mHost = new AppHost();
        final Activity refused = launch(StartJobsTest::showsDialog);
        assertEquals(MainActivity.class, refused.getClass());
        assertTrue(dialogTexts(refused).contains(refused.getString(R.string.global_default_error_msg)));

        mBackend.reset();
        mBackend.failPath("/ott3/v1/configurations", 503);
        // As with the channels key above, the kept configuration is removed so this launch depends
        // on the refused call alone.
        AppHost.app().getSharedPreferences("GLOBAL_SP_KEY", Context.MODE_PRIVATE).edit().remove("cacheGetConfiguration").commit();
        mHost = new AppHost();
        final Activity refusedConfigurations = launch(StartJobsTest::showsDialog);
        assertEquals(MainActivity.class, refusedConfigurations.getClass());
        assertTrue(dialogTexts(refusedConfigurations).contains(refusedConfigurations.getString(R.string.global_default_error_msg)));
    }

    /** Home shows the highlights by module; an EPG one leads to Live, a VOD one to its detail. */
    @Test
    public void homeShowsHighlightsByModuleAndOpensThem() {
        // With Ana's earlier login the launch stops at What's new first; closeWhatsNew then clicks
        // through to Home.
        final HomeActivity home = (HomeActivity) closeWhatsNew(launchLoggedIn(WhatsNewActivity.class));
        // The programme on ch1 at the backend's current time; its title is expected to appear in
        // the EPG rail, so it is polled for because the rails fill after Home opens.
        final String onNow = mBackend.at("ch1", mBackend.now()).title();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(home).contains(onNow)));
        final List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("A Última Fronteira") && texts.contains("Casamento à Portuguesa"));
        // The exact counts come from the backend's highlight data: three EPG highlights and two
        // VOD ones.
        assertEquals(3, home.mEpgRail.getAdapter().getItemCount());
        assertEquals(2, home.mVodRail.getAdapter().getItemCount());
        assertEquals("O Farol", home.mVodPremiumHighlightTitle.getText().toString());

        click(home.mVodRail, 0, R.id.llHomeVodRailItemContainer);
        final VodDetailFragment vod = (VodDetailFragment) detail(home);
        assertEquals("101", vod.getArguments().getString("videoId"));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(vod.getView()).contains("A Última Fronteira")));
        // Back closes the VOD detail, and the short idle lets it go, so that detail() below finds
        // the programme detail in fragment_details and not this one.
        home.onBackPressed();
        AppHost.idle(100);

        click(home.mEpgRail, 0, R.id.ivHomeEpgRailItemCover);
        final ProgramDetailFragment epg = (ProgramDetailFragment) detail(home);
        final View play = epg.getView().findViewById(R.id.program_play);
        // The play button is polled until it has a click listener; a click before that would have
        // nothing to fire.
        assertTrue(AppHost.waitFor(() -> play.hasOnClickListeners()));
        play.performClick();
        assertEquals(LiveActivity.class, mHost.settleUntil(LiveActivity.class::isInstance).getClass());
    }

    /** The update prompt when ott3/v1/updates says so; an optional one can be put off. */
    @Test
    public void homePromptsForAnUpdate() {
        // With these two versions the prompt is optional; the forced case below passes 7.0.0 for
        // both.
        mBackend.publishVersion("6.2.0", "6.0.0");
        final Activity home = launch(HomeActivity.class);
        final ToastDialog prompt = dialog(home);
        assertTrue(AppHost.visibleTexts(prompt.getView()).contains("Está disponível uma nova versão da aplicação."));

        // cancel is the put-off button: the dialog detaches while Home stays open.
        prompt.cancel.performClick();
        AppHost.idle(100);
        assertFalse(prompt.isAdded());
        assertFalse(home.isFinishing());
    }

    /** A forced update can't be closed; back and its one option leave the app. */
    @Test
    public void forcedUpdateStaysInForce() {
        mBackend.publishVersion("7.0.0", "7.0.0");
        final Activity home = launch(HomeActivity.class);
        final ToastDialog prompt = dialog(home);

        assertEquals(View.GONE, prompt.getView().findViewById(R.id.toast_confirmation_close).getVisibility());
        // Back on the dialog's window does not close it; instead the app starts a HOME-category
        // intent, which leaves for the launcher.
        prompt.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // The single remaining option finishes Home.
        prompt.cancel.performClick();
        assertTrue(home.isFinishing());
    }

    /** The terms prompt when the backend answers a terms version the account has not accepted. */
    @Test
    public void homeAsksToAcceptNewTerms() {
        // With acceptedTerms set to 2 on this account, the launch is expected to land on
        // AuthenticationActivity with the new-terms flag in its arguments bundle instead of on
        // Home.
        mBackend.accounts.get("acc-100").acceptedTerms = 2;
        final Activity auth = launchLoggedIn(AuthenticationActivity.class);

        assertEquals(AuthenticationActivity.class, auth.getClass());
        assertTrue(auth.getIntent().getBundleExtra("AUTHENTICATION_ARGUMENTS").getBoolean("NEW_TERMS_AND_CONDITIONS_DETECTED"));
    }

    /** Each drawer entry opens its screen; the copyright row below them opens nothing. */
    @Test
    public void drawerOpensEachSection() {
        // A counter of 5 keeps the rating screen from coming up while the drawer is walked, where
        // settleUntil would otherwise stop on it.
        notDueForRating();
        final BaseContentActivity home = (BaseContentActivity) closeWhatsNew(launchLoggedIn(WhatsNewActivity.class));
        // Indexed by position - 1: entry 1 (null) is Home itself and is not clicked, so position 2
        // maps to TvRemoteActivity and position 10 to HelpActivity.
        final Class<?>[] targets = {null, TvRemoteActivity.class, LiveActivity.class, NewTvGuideActivity.class,
            VODActivity.class, MyTvActivity.class, DynamicAppsActivity.class, BuyChannelsActivity.class,
            AuthenticationActivity.class, HelpActivity.class};
        home.getDrawerList().performItemClick(null, 11, 11);
        assertEquals(home, mHost.settle());
        // After positions 2 to 9 the opened screen is finished, and Home is waited for before the
        // next pick; at 10, Help's own drawer entry 1 leads back to Home and the loop ends.
        for (int position = 2; position <= 10; position++) {
            final Activity opened = pick(home, position);
            assertEquals("drawer " + position, targets[position - 1], opened.getClass());
            if (position == 10) {
                assertEquals(HomeActivity.class, pick((BaseContentActivity) opened, 1).getClass());
            } else {
                opened.finish();
                assertEquals(home, mHost.settleUntil(front -> front == home));
            }
        }
    }

    /** A guest picking Live, My TV, Apps or Buy channels gets the login screen instead. */
    @Test
    public void drawerSendsGuestsToLogin() {
        final BaseContentActivity home = (BaseContentActivity) launch(HomeActivity.class);
        // Looked up in the targets table above, these are Live, My TV, Apps and Buy channels.
        for (int position : new int[] {3, 6, 7, 8}) {
            final Activity opened = pick(home, position);
            assertEquals("drawer " + position, AuthenticationActivity.class, opened.getClass());
            opened.finish();
            mHost.settleUntil(front -> front == home);
        }
    }

    /** What's new opens after login on a new version, and closes back to Home. */
    @Test
    public void whatsNewShowsOnANewVersion() {
        final Activity whatsNew = launchLoggedIn(WhatsNewActivity.class);
        assertEquals(WhatsNewActivity.class, whatsNew.getClass());
        assertTrue(AppHost.visibleTexts(whatsNew).contains("What is new"));

        assertEquals(HomeActivity.class, closeWhatsNew(whatsNew).getClass());
    }

    /** Store rating: the request, negative feedback sent to ott3/v1/customerFeedback, thanks. */
    @Test
    public void storeRatingSendsNegativeFeedback() {
        final StoreRatingActivity rating = (StoreRatingActivity) launchDueForRating();
        assertTrue(AppHost.visibleTexts(rating).contains("Do you like the app?"));

        // The negative answer swaps in the RATING_NEGATIVE fragment; fragmentView gives the
        // transaction time before reading it.
        rating.findViewById(R.id.tvStoreRatingActionNok).performClick();
        final View negative = fragmentView(rating, "RATING_NEGATIVE");
        ((EditText) negative.findViewById(R.id.edStoreRatingUserInput)).setText("A pesquisa é lenta.");
        negative.findViewById(R.id.tvStoreRatingActionOk).performClick();

        // The backend keeps the texts it received on customerFeedback, so this checks the request
        // itself and not only the thanks screen.
        assertTrue(AppHost.waitFor(() -> mBackend.feedback.contains("A pesquisa é lenta.")));
        assertTrue(AppHost.visibleTexts(fragmentView(rating, "RATING_POST_FEEDBACK")).contains("Your feedback was sent."));
    }

    /** Store rating: the positive answer offers the store and opens it. */
    @Test
    public void storeRatingPositiveOpensTheStore() {
        final StoreRatingActivity rating = (StoreRatingActivity) launchDueForRating();
        rating.findViewById(R.id.tvStoreRatingActionOk).performClick();
        final View positive = fragmentView(rating, "RATING_POSITIVE");
        assertTrue(AppHost.visibleTexts(positive).contains("Rate us in the store"));

        positive.findViewById(R.id.tvStoreRatingActionOk).performClick();
        // The shadow records the intent the screen started, and that intent must be the store page
        // for the app's package.
        final Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals("market://details?id=pt.vodafone.tvnetvoz", store.getDataString());
    }

    /** Help shows the backend's topics, and a topic opens its questions. */
    @Test
    public void helpShowsTheBackendsTopics() {
        // Drawer position 10 is Help, as in drawerOpensEachSection.
        final Activity help = pick((BaseContentActivity) launch(HomeActivity.class), 10);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(help).contains("Gravações")));
        assertTrue(AppHost.visibleTexts(help).containsAll(List.of("Televisão em direto", "A minha conta")));

        // The answer is absent before the click, so the check after the click shows that the
        // second topic row expanded it.
        assertFalse(AppHost.visibleTexts(help).contains("No guia TV abra o programa e escolha Gravar."));
        ((ViewGroup) help.findViewById(R.id.help_container)).getChildAt(1).performClick();
        AppHost.pass(300);
        assertTrue(AppHost.visibleTexts(help).contains("No guia TV abra o programa e escolha Gravar."));
    }

    // ----------------------------------------------------------------- helpers

    /** Starts the launcher and follows the app until the given screen is in front (or it settles). */
    private Activity launch(final Class<? extends Activity> until) {
        // The class overload delegates to the predicate one through isInstance.
        return launch(until::isInstance);
    }

    private Activity launch(final Predicate<Activity> until) {
        final Context app = AppHost.app();
        // The intent the package manager resolves for the app's own package, the same one a tap on
        // the icon sends.
        return mHost.startUntil(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), until);
    }

    private static boolean showsDialog(final Activity activity) {
        // True once a ToastDialog is attached under its TAG; it serves as a launch stop condition
        // for the failures, where no new screen opens.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG) != null;
    }

    /** Ana, logged in on an earlier run, starts the app; followed to the given screen. */
    private Activity launchLoggedIn(final Class<? extends Activity> until) {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        return launch(until);
    }

    /** A returning user who has seen what's new and is due to be asked for a rating. */
    private Activity launchDueForRating() {
        final Context app = AppHost.app();
        // Both counters are written before the launch; with the rating one at zero, the launch is
        // expected to stop at StoreRatingActivity.
        app.getSharedPreferences("WHATS_NEW", Context.MODE_PRIVATE).edit().putInt("COUNTER", 3).commit();
        app.getSharedPreferences("STORE_RATING", Context.MODE_PRIVATE).edit().putInt("COUNTER", 0).commit();
        final Activity rating = launchLoggedIn(StoreRatingActivity.class);
        assertEquals(StoreRatingActivity.class, rating.getClass());
        // Gives the rating screen's first fragment time to attach before the caller reads its
        // views.
        AppHost.pass(300);
        return rating;
    }

    /** A user asked for a rating lately (Live counts the days down; the ask comes at zero). */
    private static void notDueForRating() {
        AppHost.app().getSharedPreferences("STORE_RATING", Context.MODE_PRIVATE).edit().putInt("COUNTER", 5).commit();
    }

    private Activity closeWhatsNew(final Activity screen) {
        // Only What's new is closed; any other screen comes back unchanged, so callers can pass
        // whatever launchLoggedIn reached.
        if (screen instanceof WhatsNewActivity) {
            screen.findViewById(R.id.tvWhatsNewAction).performClick();
            return mHost.settleUntil(HomeActivity.class::isInstance);
        }
        return screen;
    }

    private Activity pick(final BaseContentActivity from, final int position) {
        // The drawer click is simulated without a row view, with the position passed as both
        // position and id.
        from.getDrawerList().performItemClick(null, position, position);
        // Returns the first screen to come to the front in place of the drawer's owner.
        return mHost.settleUntil(front -> front != from);
    }

    private static void click(final RecyclerView rail, final int position, final int viewId) {
        // findViewHolderForAdapterPosition gives null until the rail has bound that item, so it is
        // polled before the child view is clicked by id; the idle lets the click's work run.
        assertTrue(AppHost.waitFor(() -> rail.findViewHolderForAdapterPosition(position) != null));
        rail.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        AppHost.idle(100);
    }

    private static Fragment detail(final FragmentActivity activity) {
        // A one-element array lets the lambda store the fragment it finds, since captured locals
        // must be effectively final; the wait needs both the fragment and its view.
        final Fragment[] found = new Fragment[1];
        assertTrue(AppHost.waitFor(() -> (found[0] = activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_details)) != null && found[0].getView() != null));
        return found[0];
    }

    private static View fragmentView(final FragmentActivity activity, final String tag) {
        // The pause lets a pending fragment transaction commit first; assertNotNull names the tag
        // if it is missing.
        AppHost.pass(300);
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.getView();
    }

    private static ToastDialog dialog(final Activity activity) {
        final ToastDialog[] found = new ToastDialog[1];
        // Same pattern as detail(): the ToastDialog is looked up by its TAG until its view exists.
        assertTrue(AppHost.waitFor(() -> (found[0] = (ToastDialog) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG)) != null && found[0].getView() != null));
        return found[0];
    }

    private static List<String> dialogTexts(final Activity activity) {
        // The wait happens in dialog(), so a dialog attached after this call still counts.
        return AppHost.visibleTexts(dialog(activity).getView());
    }
}
