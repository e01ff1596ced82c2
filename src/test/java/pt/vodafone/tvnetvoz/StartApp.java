package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;

import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;

/**
 * The README's start command: launches the app from its launcher against the stand-ins and prints the
 * screen it reaches with its visible texts.
 */
@RunWith(AppRunner.class)
public class StartApp {
    @Test
    public void launcherReachesHome() {
        final Activity screen = new AppHost().launch();
        System.out.println("[app] " + AppHost.describe(screen));
        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(AppHost.visibleTexts(screen).size() > 0);
    }
}
