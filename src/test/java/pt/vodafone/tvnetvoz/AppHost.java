package pt.vodafone.tvnetvoz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.service.TvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * Does the Android host's part for the app under Robolectric, and no more: hands the app's own bound
 * service to its connection, launches the manifest's launcher, and starts each activity the app asks for.
 */
public final class AppHost {
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();

    /** The app, bound to its service as Android would bind it. */
    public static TvNetVoz app() {
        final TvNetVoz app = (TvNetVoz) RuntimeEnvironment.getApplication();
        if (app.getService() == null) {
            final TvNetVozService service = Robolectric.buildService(TvNetVozService.class).create().get();
            final Intent intent = new Intent(app, TvNetVozService.class);
            final IBinder binder = service.onBind(intent);
            app.getConnection().onServiceConnected(new ComponentName(app, TvNetVozService.class), binder);
        }
        return app;
    }

    /**
     * A returning user: logs the user in at the backend stand-in (which checks the password) as on an
     * earlier run, and has the app load that session from its storage as it does at start. Launch after.
     */
    public static void loggedInEarlier(final String username, final String password) {
        final BackendState state = AppRunner.BACKEND.state();
        final BackendState.Session session = (BackendState.Session) state.login(
                state.checkPassword(username, password), "Robolectric", "TABLET");
        final TvNetVoz app = app();
        app.getSharedPreferences("LOGIN_CREDENTIALS", Context.MODE_PRIVATE).edit().putString("sessionKey", session.oldSid)
                .putString("zalnotixSessionKey", session.ottSid).putString("auid", session.account.auid).commit();
        AuthenticationManager.getInstance().loadTvNetVozCredentials(app);
        if (!waitFor(() -> AuthenticationManager.getInstance().userIsLoggedInTvNetVoz())) {
            throw new IllegalStateException("session not loaded");
        }
    }

    /** Starts the launcher activity of the manifest and follows the app until it settles. */
    public Activity launch() {
        final TvNetVoz app = app();
        final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts the activity the intent names, then follows what it starts. */
    public Activity start(final Intent intent) {
        push(intent);
        return settle();
    }

    /** Starts the activity the intent names and follows the app as settle() does, up to the front activity meeting the condition. */
    public Activity startUntil(final Intent intent, final Predicate<Activity> done) {
        push(intent);
        return settleUntil(done);
    }

    /** Lets the app's threads and main looper run (3 s from the last start), starting each activity it asks for; returns the front one. */
    public Activity settle() {
        return follow(front -> false, 60);
    }

    /** Follows the app as settle() does, but returns as soon as the front activity meets the condition (or after 10 s). */
    public Activity settleUntil(final Predicate<Activity> done) {
        return follow(done, 200);
    }

    private Activity follow(final Predicate<Activity> done, final int rounds) {
        for (int round = 0; round < rounds && !done.test(top().get()); round++) {
            idle(50);
            final Activity front = top().get();
            final Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                push(next);
                round = -1;
            } else if (front.isFinishing() && mStack.size() > 1) {
                mStack.remove(mStack.size() - 1).pause().stop().destroy();
                top().restart().resume();
            }
        }
        return top().get();
    }

    private void push(final Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            final Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (!mStack.isEmpty()) {
                top().pause().stop();
            }
            mStack.add(controller);
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (up to 10 s) for a condition while the main looper runs. */
    public static boolean waitFor(final BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(20);
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper, letting background work go on for the given time. */
    public static void idle(final long millis) {
        final long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper's clock (delayed posts and animations run), then runs it as idle() does. */
    public static void pass(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle(20);
    }

    /** The front activity's controller. */
    public ActivityController<? extends Activity> top() {
        return mStack.get(mStack.size() - 1);
    }

    /** The texts the user sees on the activity, in screen order. */
    public static List<String> visibleTexts(final Activity activity) {
        final List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts the user sees in a view (e.g. a dialog's), in screen order. */
    public static List<String> visibleTexts(final View view) {
        final List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The activity's name and visible texts, as the start command prints them. */
    public static String describe(final Activity activity) {
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", visibleTexts(activity));
    }

    private static void collect(final View view, final List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
