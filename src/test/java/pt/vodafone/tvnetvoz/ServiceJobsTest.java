package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.model.Video;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.section.whatsnew.WhatsNewActivity;
import pt.vodafone.tvnetvoz.service.TvNetVozService;
import pt.vodafone.tvnetvoz.services.tvnetvoz.MovieTask;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.HelpActivity;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;

/**
 * From the launcher: the app's own tasks reach the older API through the bound
 * TvNetVozService, and an expired session is reconnected and the task rerun once.
 */
@RunWith(AppRunner.class)
public class ServiceJobsTest {
    private BackendState mBackend;
    private AppHost mHost;

    @Before
    public void setUp() {
        mBackend = AppRunner.BACKEND.state();
        mBackend.reset();
        mHost = new AppHost();
    }

    /** The bound service: VOD categories and movies, and help topics, come from the stand-in through it. */
    @Test
    public void appTasksGetTheStandInsDataThroughTheBoundService() {
        final BaseContentActivity home = launchLoggedIn();
        assertEquals(TvNetVozService.class, AppHost.app().getService().getClass().getEnclosingClass());

        final VODActivity vod = (VODActivity) open(home, 5);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(vod).containsAll(List.of("Filmes", "Infantil"))));
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(vod).containsAll(List.of("Ação", "A Última Fronteira"))));

        final Activity help = open(vod, 10);
        assertEquals(HelpActivity.class, help.getClass());
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(help).containsAll(List.of("Televisão em direto", "Gravações"))));
    }

    /** A statusCode "2" answer: the app reconnects through ott3/v1/auth/reconnect and reruns the task once. */
    @Test
    public void expiredSessionIsReconnectedAndTheTaskRerunOnce() {
        final VODActivity vod = (VODActivity) open(launchLoggedIn(), 5);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(vod).contains("Infantil")));
        final String oldSid = AuthenticationManager.getInstance().getTvNetVozSessionKey();

        mBackend.expireSessions();
        final List<ImageView> movies = loadMovies(vod, "cat-infantil");

        assertTrue(AppHost.waitFor(() -> !movies.isEmpty()));
        assertEquals("O Pirata Pim e o Tesouro", ((Video) movies.get(0).getTag()).getTitle());
        final String newSid = AuthenticationManager.getInstance().getTvNetVozSessionKey();
        assertNotEquals(oldSid, newSid);
        // Each request that got "2" while the session was expired reconnects once; the movie task is among them.
        assertTrue(mBackend.legacySession(newSid).reconnects >= 1);
    }

    /** Rule: when the session has ended for good the reconnect is refused, the task is not rerun and the user is logged out. */
    @Test
    public void endedSessionIsNotRetriedAndLogsTheUserOut() {
        final VODActivity vod = (VODActivity) open(launchLoggedIn(), 5);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(vod).contains("Infantil")));

        mBackend.endSessions();
        final List<ImageView> movies = loadMovies(vod, "cat-infantil");

        assertTrue(AppHost.waitFor(() -> {
            AppHost.pass(100);
            return !AuthenticationManager.getInstance().userIsLoggedInTvNetVoz();
        }));
        assertTrue(movies.isEmpty());
    }

    // ----------------------------------------------------------------- helpers

    /** Ana, logged in on an earlier run, starts the app; what's new is closed; Home. */
    private BaseContentActivity launchLoggedIn() {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        final Context app = AppHost.app();
        final Activity front = mHost.startUntil(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                WhatsNewActivity.class::isInstance);
        front.findViewById(R.id.tvWhatsNewAction).performClick();
        return (BaseContentActivity) mHost.settleUntil(HomeActivity.class::isInstance);
    }

    private Activity open(final BaseContentActivity from, final int drawerPosition) {
        from.getDrawerList().performItemClick(null, drawerPosition, drawerPosition);
        return mHost.settleUntil(front -> front != from);
    }

    /** Runs the screen's own MovieTask for a category's first page, as its rows do; the posters it adds. */
    private static List<ImageView> loadMovies(final VODActivity vod, final String categoryId) {
        final List<ImageView> images = new ArrayList<>();
        new MovieTask(AppHost.app().getService(), vod, vod.splunkParams, new LinearLayout(vod), categoryId, 1, images,
                new TextView(vod), VODActivity.VODType.CATEGORIES, new TextView(vod)).execute();
        return images;
    }
}
