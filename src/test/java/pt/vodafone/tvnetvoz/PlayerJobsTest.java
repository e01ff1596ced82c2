package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;

import com.npaw.youbora.plugins.PluginGeneric;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.section.live.views.LivePlayerFragment;

/**
 * The player: a stream URL from the backend stand-in goes through the app's player layer and
 * VOPlayer.java to the engine stand-in, which reads the stand-in's HLS playlists and plays them. Each test is of what
 * happens once the stream plays, so each begins behind the SDK licence check, with the tests' licensed engine.
 */
@RunWith(AppRunner.class)
@Config(shadows = LicensedEngine.class)
public class PlayerJobsTest {
    private final AppHost host = new AppHost();
    private LiveActivity live;
    private LivePlayerFragment player;

    @Before
    public void setUp() {
        AppRunner.BACKEND.state().reset();
        watchLive();
    }

    /** Live plays; seeking back, pausing, resuming and leaving work, and Youbora hears each step. */
    @Test
    public void liveStreamPlaysPausesSeeksAndStops() {
        final int before = PluginGeneric.getReportedEvents().size();
        final String liveUrl = streamUrl();
        assertTrue(liveUrl, liveUrl.startsWith(AppRunner.BACKEND.state().baseUrl() + "/stream/"));

        // Seek: the user drags the scrubber 10 minutes behind the live edge (early in a programme, halfway to its start).
        final SeekBar scrubber = player.mContentView.findViewById(R.id.sPlayerScrubber);
        assertTrue(until(() -> scrubber.getProgress() > 0));
        final int target = scrubber.getProgress() - Math.min(600000, scrubber.getProgress() / 2);
        final SeekBar.OnSeekBarChangeListener drag = shadowOf(scrubber).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(scrubber);
        scrubber.setProgress(target);
        drag.onProgressChanged(scrubber, target, true);
        drag.onStopTrackingTouch(scrubber);
        assertTrue(until(() -> "Started".equals(state()) && !liveUrl.equals(streamUrl())));
        assertEquals(target, scrubber.getProgress(), 3000);
        final String restartUrl = streamUrl();

        // The position advances with playback.
        final int playing = scrubber.getProgress();
        run(3000);
        assertEquals(playing + 3000, scrubber.getProgress(), 1500);

        // Pause holds the position; play resumes it.
        final View play = player.mContentView.findViewById(R.id.ivPlayerPlayOption);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertTrue(until(() -> "Paused".equals(state())));
        final int paused = scrubber.getProgress();
        run(3000);
        assertEquals(paused, scrubber.getProgress());
        play.performClick();
        assertTrue(until(() -> "Started".equals(state())));
        run(2000);
        assertTrue(scrubber.getProgress() > paused);

        // Stop: leaving the screen stops the stream and releases the player.
        live.onBackPressed();
        host.settleUntil(a -> a != live);
        assertFalse(player.mPlayerImpl.getPlayer().isPlaying());
        assertEquals("End", state());

        final List<String> events = PluginGeneric.getReportedEvents().subList(before, PluginGeneric.getReportedEvents().size());
        final List<String> names = new ArrayList<>();
        events.forEach(e -> names.add(e.replaceAll("^LVYouboraPlugin (\\S+).*", "$1")));
        assertEquals(List.of("stop", "start", "seeking", "join", "seeked", "pause", "resume", "stop"), names);
        assertTrue(events.get(1), events.get(1).contains("resource=" + restartUrl));
    }

    /** A stream the stand-in stops accepting is stopped, and the user reads the server's reason. */
    @Test
    public void refusedStreamStopsWithTheServersMessage() {
        final String ls = streamUrl().replaceAll(".*/stream/([^/]+)/.*", "$1");
        AppRunner.BACKEND.state().revokeStream(ls, "A reprodução continuou noutro equipamento.");

        // The app's session control asks the server once a minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(until(() -> live.getSupportFragmentManager().findFragmentByTag("simple_message") != null));
        final DialogFragment message = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("simple_message");
        assertTrue(AppHost.visibleTexts(message.getDialog().getWindow().getDecorView())
                .contains("A reprodução continuou noutro equipamento."));
        assertFalse(player.mPlayerImpl.getPlayer().isPlaying());
        assertEquals("Idle", state());
    }

    /** Ana, logged in on an earlier run, starts the app and opens Live from the drawer; the first channel plays. */
    private void watchLive() {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        Activity front = host.launch();
        // Home shows What's New, then the store-rating prompt, once: the user closes each.
        for (int i = 0; i < 3 && !(front instanceof BaseContentActivity); i++) {
            AppHost.pass(500);
            final View close = front.findViewById(R.id.ivStoreRatingCloseIcon) != null
                    ? front.findViewById(R.id.ivStoreRatingCloseIcon) : front.findViewById(R.id.tvWhatsNewAction);
            close.performClick();
            final Activity closed = front;
            front = host.settleUntil(a -> a != closed && !(a instanceof BaseContentActivity && shadowOf(a).peekNextStartedActivity() != null));
        }
        ((BaseContentActivity) front).selectItem(3);
        live = (LiveActivity) host.settleUntil(a -> a instanceof LiveActivity);
        player = (LivePlayerFragment) live.getSupportFragmentManager().findFragmentByTag("Live");
        assertTrue(until(() -> "Started".equals(state())));
    }

    private String state() {
        return player.mPlayerImpl.getPlaybackState();
    }

    private String streamUrl() {
        return player.mPlayerImpl.getPlayer().getStreamURL();
    }

    /** Lets the app's clock, looper and threads run for the given time. */
    private static void run(final long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppHost.idle(2);
        }
    }

    /** Runs the app (up to 15 s of its clock) until the condition holds. */
    private static boolean until(final BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        return condition.getAsBoolean();
    }
}
