package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.helpers.holders.DynamicAppBlockItemBaseView;
import pt.vodafone.tvnetvoz.helpers.vod.VODPlayer;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetBuyChannelsTask;
import pt.vodafone.tvnetvoz.ui.activities.BuyChannelsActivity;
import pt.vodafone.tvnetvoz.ui.activities.DynamicAppActivity;
import pt.vodafone.tvnetvoz.ui.activities.DynamicAppsActivity;
import pt.vodafone.tvnetvoz.ui.activities.StaticAppActivity;
import pt.vodafone.tvnetvoz.ui.fragments.DynamicAppContentFragment;
import pt.vodafone.tvnetvoz.ui.fragments.StaticAppsContentFragment;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;

/**
 * From the launcher against the stand-ins: the apps list, a dynamic app, a static app,
 * sharing an app's content to the TV, and buying channel packs.
 */
@RunWith(AppRunner.class)
public class AppsJobsTest {
    private BackendState mBackend;
    private AppHost mHost;

    @Before
    public void setUp() {
        mBackend = AppRunner.BACKEND.state();
        mBackend.reset();
        mHost = new AppHost();
    }

    /** Drawer → Apps lists the backend's dynamic apps and the static app. */
    @Test
    public void appsListShowsTheApps() {
        final DynamicAppsActivity apps = (DynamicAppsActivity) pick(home(), 7);
        final RecyclerView list = apps.findViewById(R.id.rvDynamicApps);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(list).containsAll(Arrays.asList("Kids Play", "FOX+"))));
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(apps).contains("Apps"));
    }

    /**
     * A dynamic app: its blocks (paged by the service), a show's blocks, a video's detail played in
     * the app's player with its session kept alive, its bookmark written and read back on return, and a
     * search within the app finding shows and videos.
     */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void dynamicAppBlocksShowDetailPlayBookmarkAndSearch() {
        mBackend.accounts.get("acc-100").packs.add("kids");
        final DynamicAppActivity app = (DynamicAppActivity) openApp("Kids Play");
        assertTrue(AppHost.waitFor(() -> app.data.size() == 3));
        assertEquals("Filmes", app.data.get(2).getItemTitle());

        tap(app, "Aventuras do Pirata Pim");
        final View shows = fragment(app, "DynamicAppShows").getView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(shows).containsAll(Arrays.asList("Pim e o Mapa", "Pim na Ilha"))));

        tap(app, "Pim e o Mapa");
        DynamicAppContentFragment content = (DynamicAppContentFragment) fragment(app, "DynamicAppContentDetail");
        final VODPlayer player = content.player;
        assertTrue(AppHost.waitFor(player::isPlaying));
        assertTrue(AppHost.visibleTexts(content.getView()).contains("12 min"));
        final String ls = player.getLicenseToken();
        // The bookmark is saved every 30 s: the first save lands before the clock moves on, so the two saves can't cross.
        AppHost.pass(31000);
        assertTrue(AppHost.waitFor(() -> store("acc-100").contains("\"601\"")));
        AppHost.pass(30000);
        assertTrue(AppHost.waitFor(() -> mBackend.stream(ls).lastSeen > 0));
        assertTrue(player.getSessionControl().isRunning());
        final Pattern saved = Pattern.compile("\"601\":\\{\"bookmarkTime\":(\\d+)");
        assertTrue(AppHost.waitFor(() -> {
            final Matcher bookmark = saved.matcher(store("acc-100"));
            return bookmark.find() && Integer.parseInt(bookmark.group(1)) >= 30;
        }));
        final Matcher bookmark = saved.matcher(store("acc-100"));
        assertTrue(bookmark.find());
        final int seconds = Integer.parseInt(bookmark.group(1));

        content.getView().findViewById(R.id.ivDynamicAppContentDetailBack).performClick();
        AppHost.pass(500);
        tap(app, "Pim e o Mapa");
        content = (DynamicAppContentFragment) fragment(app, "DynamicAppContentDetail");
        final VODPlayer again = content.player;
        assertTrue(AppHost.waitFor(() -> again.getCurrentPosition() >= seconds * 1000));
        content.getView().findViewById(R.id.ivDynamicAppContentDetailBack).performClick();
        AppHost.pass(500);

        app.findViewById(R.id.ibDynamicAppBannerSearchOption).performClick();
        final EditText query = fragment(app, "DynamicAppsSearch").getView().findViewById(R.id.etDynamicAppsSearchQuery);
        query.setText("pim");
        query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        final View results = fragment(app, "DynamicAppsSearchResults").getView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(results).containsAll(
                Arrays.asList("Aventuras do Pirata Pim", "Pim e o Mapa", "O Pirata Pim e o Tesouro"))));
    }

    /**
     * The static app: its shows with the most watched first, a show's seasons and episodes, an
     * episode played with its bookmark written, and the bookmarks shown on return.
     */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void staticAppShowsSeasonsEpisodePlayAndBookmark() {
        mBackend.accounts.get("acc-100").packs.add("126");
        final StaticAppActivity app = (StaticAppActivity) openApp("FOX+");
        assertTrue(AppHost.waitFor(() -> tiles(app.findViewById(R.id.rvStaticAppGrid)).size() == 2));
        assertEquals(Arrays.asList("Planeta Azul", "Investigação Criminal"),
                Arrays.asList(app.dataGrid.get(0).getItemTitle(), app.dataGrid.get(1).getItemTitle()));

        tiles(app.findViewById(R.id.rvStaticAppGrid)).get(1).itemCover.performClick();
        final View seasons = fragment(app, "StaticAppShowDetails").getView();
        assertTrue(AppHost.waitFor(() -> tiles(seasons).size() == 2));
        assertTrue(AppHost.visibleTexts(seasons).contains("Investigação Criminal Temporada 1"));

        tiles(seasons).get(0).itemCover.performClick();
        final StaticAppsContentFragment content = (StaticAppsContentFragment) fragment(app, "StaticAppsContentDetail");
        assertTrue(AppHost.waitFor(content.player::isPlaying));
        assertTrue(AppHost.visibleTexts(content.getView()).containsAll(Arrays.asList("O primeiro caso", "45 min")));
        AppHost.pass(31000);
        assertTrue(AppHost.waitFor(() -> store("acc-100").contains("\"asset-7011\":{\"id\":")));

        content.getView().findViewById(R.id.ivDynamicAppContentDetailBack).performClick();
        AppHost.pass(500);
        seasons.findViewById(R.id.ivDynamicAppContentDetailBack).performClick();
        AppHost.pass(500);
        app.findViewById(R.id.ibStaticAppBannerBackOption).performClick();
        final Activity apps = mHost.settleUntil(DynamicAppsActivity.class::isInstance);
        final StaticAppActivity back = (StaticAppActivity) open(apps, "FOX+");
        final RecyclerView list = back.findViewById(R.id.rvStaticAppList);
        assertTrue(AppHost.waitFor(() -> list.isShown() && tiles(list).size() == 3));
        assertTrue(AppHost.visibleTexts(list).containsAll(Arrays.asList("Bookmarks", "Series")));
        assertEquals("O primeiro caso", back.dataBookmarks.get(0).getEpisode().getTitle());
    }

    /** Ana taps an app's playing video for its controls and drags the seek bar: while she holds the thumb, the video is at its time. */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void appVideoFollowsTheDraggedSeekBarThumb() {
        mBackend.accounts.get("acc-100").packs.add("kids");
        final DynamicAppActivity app = (DynamicAppActivity) openApp("Kids Play");
        tap(app, "Pim e o Mapa");
        final VODPlayer player = ((DynamicAppContentFragment) fragment(app, "DynamicAppContentDetail")).player;
        assertTrue(AppHost.waitFor(player::isPlaying));
        touch(player, MotionEvent.ACTION_DOWN, 0.5f);
        touch(player, MotionEvent.ACTION_UP, 0.5f);
        AppHost.pass(500);
        assertTrue(player.getSeekBar().isShown());

        touch(player.getSeekBar(), MotionEvent.ACTION_DOWN, 0.25f);
        touch(player.getSeekBar(), MotionEvent.ACTION_MOVE, 0.5f);
        touch(player.getSeekBar(), MotionEvent.ACTION_MOVE, 0.75f);
        assertEquals(player.getSeekBar().getProgress(), player.getCurrentPosition(), 1000);
        touch(player.getSeekBar(), MotionEvent.ACTION_UP, 0.75f);
    }

    /** An app's video is sent to the TV through the cast button of its detail. */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void appContentIsSharedToTheTv() {
        mBackend.accounts.get("acc-100").packs.add("kids");
        final DynamicAppActivity app = (DynamicAppActivity) openApp("Kids Play");
        tap(app, "Pim e o Mapa");
        final DynamicAppContentFragment content = (DynamicAppContentFragment) fragment(app, "DynamicAppContentDetail");
        assertTrue(AppHost.waitFor(content.player::isPlaying));
        content.getView().findViewById(R.id.chromecastDynamicAppContent).performClick();
        final CastDevice tv = CastContext.getSharedInstance(app).getStandInDevice();
        assertTrue(AppHost.waitFor(() -> tv.getReceivedMessages().size() == 1));
        final List<String> received = tv.getReceivedMessages();
        for (String part : new String[] {"\"action\":\"play\"", "\"type\":\"svod\"", "\"assetId\":\"asset-601|video\"",
            "\"packId\":\"kids\"", "\"title\":\"Pim e o Mapa\""}) {
            assertTrue(received.get(0), received.get(0).contains(part));
        }
    }

    /**
     * Buy channels: the categories and their packs (the account's own marked as subscribed), a
     * pack's detail, subscribing and then cancelling it at the backend, the subscription broadcast
     * updating the screen's packs.
     */
    @Test
    public void buyChannelsSubscribeAndUnsubscribe() {
        final BuyChannelsActivity buy = (BuyChannelsActivity) pick(home(), 8);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(buy).containsAll(
                Arrays.asList("Canais temáticos", "Desporto Mais", "Cinema Total", "FOX+", "Família", "Kids"))));
        assertTrue(subscribedMark(buy, "Desporto Mais").isShown());
        assertFalse(subscribedMark(buy, "Cinema Total").isShown());

        tap(buy, "Cinema Total");
        final View detail = fragment(buy, "BuyChannelsDetail").getView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(detail).containsAll(
                Arrays.asList("Subscribe", "Cinema Total", "Filmes todos os dias.", "€6.99/month"))));
        // The app goes to the background and back with the detail open: its saved state is parcelled, as the system does.
        mHost.top().pause().stop();
        final Bundle saved = new Bundle();
        mHost.top().saveInstanceState(saved);
        final Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.recycle();
        mHost.top().restart().resume();
        detail.findViewById(R.id.llBuyChannelsDetailSubscriptionOptions).performClick();
        detail.findViewById(R.id.llBuyChannelsDetailConfirmationYes).performClick();
        assertTrue(AppHost.waitFor(() -> mBackend.accounts.get("acc-100").packs.contains("cinema")));
        assertTrue(AppHost.waitFor(() -> subscribedMark(buy, "Cinema Total").isShown() && subscribed(buy, "cinema")));

        tap(buy, "Cinema Total");
        final View cancel = fragment(buy, "BuyChannelsDetail").getView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(cancel).contains("Cancel subscription")));
        cancel.findViewById(R.id.llBuyChannelsDetailConfirmationYes).performClick();
        assertTrue(AppHost.waitFor(() -> !mBackend.accounts.get("acc-100").packs.contains("cinema")));
        assertTrue(AppHost.waitFor(() -> !subscribedMark(buy, "Cinema Total").isShown() && !subscribed(buy, "cinema")));
    }

    /** The list shows once loaded: after a rotation while it loads, and when no category is on sale. */
    @Test
    public void buyChannelsListShowsAfterARotationAndWithNoCategories() throws Exception {
        final BuyChannelsActivity first = (BuyChannelsActivity) pick(home(), 8);
        final BuyChannelsActivity rotated = (BuyChannelsActivity) mHost.top().recreate().get();
        // The first instance's request answers late, after the rotation destroyed it.
        new GetBuyChannelsTask(AppHost.app().getService(), first, first, first.splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AppHost.idle(1000);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(rotated).containsAll(Arrays.asList("Canais temáticos", "Kids"))));

        // The data file is Gson's, loaded apart from the tests' copy, so it is emptied reflectively.
        final Object data = BackendState.class.getMethod("data").invoke(mBackend);
        final Object packs = data.getClass().getMethod("getAsJsonObject", String.class).invoke(data, "packs");
        final Object categories = packs.getClass().getMethod("getAsJsonArray", String.class).invoke(packs, "categories");
        while ((int) categories.getClass().getMethod("size").invoke(categories) > 0) {
            categories.getClass().getMethod("remove", int.class).invoke(categories, 0);
        }
        final BuyChannelsActivity none = (BuyChannelsActivity) mHost.top().recreate().get();
        assertTrue(AppHost.waitFor(() -> none.mainViewSwitcher.getDisplayedChild() == 1));
        assertEquals(0, none.buyChannelsList.getAdapter().getItemCount());
    }

    /** The subscribed mark of a pack's tile. */
    private static View subscribedMark(final BuyChannelsActivity buy, final String pack) {
        final View title = find(buy.buyChannelsList, pack);
        return ((View) title.getParent()).findViewById(R.id.ivBuyChannelsPackCheck);
    }

    /** Whether the screen's categories hold the pack as subscribed. */
    private static boolean subscribed(final BuyChannelsActivity buy, final String packId) {
        return buy.data.stream().flatMap(c -> c.getChannelPacks().stream())
                .filter(p -> packId.equals(p.getId())).allMatch(p -> p.isSubscribed());
    }

    /**
     * A video of a pack the account lacks does not play; its panel subscribes, then the video is asked
     * for, and the player, with no SDK licence, shows the app's error.
     */
    @Test
    public void dynamicAppVideoNeedsItsPack() {
        final DynamicAppActivity app = (DynamicAppActivity) openApp("Kids Play");
        tap(app, "Pim e o Mapa");
        final DynamicAppContentFragment content = (DynamicAppContentFragment) fragment(app, "DynamicAppContentDetail");
        final View view = content.getView();
        assertTrue(AppHost.waitFor(() -> view.findViewById(R.id.ivDynamicAppContentPlay).isShown()));
        AppHost.pass(2000);
        assertFalse(content.player.isStarted());
        view.findViewById(R.id.ivDynamicAppContentPlay).performClick();
        AppHost.pass(500);
        assertTrue(AppHost.visibleTexts(view).containsAll(Arrays.asList("Subscribe to this pack to watch this content.", "€ 3.99")));
        tap(app, "€ 3.99");
        view.findViewById(R.id.llDynamicAppSubsPanelSubscriptionOptionYes).performClick();
        assertTrue(AppHost.waitFor(() -> mBackend.accounts.get("acc-100").packs.contains("kids")));
        assertTrue(AppHost.waitFor(() -> content.player.getLicenseToken() != null
                && "Pim e o Mapa".equals(mBackend.stream(content.player.getLicenseToken()).title)));
        assertTrue(AppHost.visibleTexts(fragment(app, ToastDialog.TAG).getView()).contains("Something went wrong. Please try again."));
        assertFalse(content.player.isStarted());
    }

    /** The session control stops an app's video once the account no longer has its pack. */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void sessionControlStopsAVideoWhosePackIsGone() {
        mBackend.accounts.get("acc-100").packs.add("kids");
        final DynamicAppActivity app = (DynamicAppActivity) openApp("Kids Play");
        tap(app, "Pim e o Mapa");
        final DynamicAppContentFragment content = (DynamicAppContentFragment) fragment(app, "DynamicAppContentDetail");
        assertTrue(AppHost.waitFor(content.player::isPlaying));
        mBackend.accounts.get("acc-100").packs.remove("kids");
        AppHost.pass(61000);
        assertTrue(AppHost.waitFor(() -> !content.player.isStarted()));
        assertTrue(AppHost.visibleTexts(fragment(app, ToastDialog.TAG).getView()).contains("Já não tem acesso a este conteúdo."));
    }

    /** The backend refuses an episode of a pack the account lacks, and the app offers the pack. */
    @Test
    public void staticAppEpisodeRefusedWithoutThePack() {
        final StaticAppActivity app = (StaticAppActivity) openApp("FOX+");
        assertTrue(AppHost.waitFor(() -> tiles(app.findViewById(R.id.rvStaticAppGrid)).size() == 2));
        tiles(app.findViewById(R.id.rvStaticAppGrid)).get(0).itemCover.performClick();
        final View seasons = fragment(app, "StaticAppShowDetails").getView();
        assertTrue(AppHost.waitFor(() -> tiles(seasons).size() == 1));
        tiles(seasons).get(0).itemCover.performClick();
        final StaticAppsContentFragment content = (StaticAppsContentFragment) fragment(app, "StaticAppsContentDetail");
        final View view = content.getView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(view).containsAll(
                Arrays.asList("Subscribe to this pack to watch this content.", "FOX+", "€ 4.99"))));
        assertFalse(content.player.isStarted());
        assertFalse(mBackend.accounts.get("acc-100").packs.contains("126"));
    }

    /**
     * The backend takes no subscription while new terms wait to be accepted; the pack stays
     * unsubscribed and the detail shows the backend's message over its options again.
     */
    @Test
    public void subscriptionRefusedWhileTermsArePending() {
        final BuyChannelsActivity buy = (BuyChannelsActivity) pick(home(), 8);
        tap(buy, "Kids");
        final View detail = fragment(buy, "BuyChannelsDetail").getView();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(detail).contains("€3.99/month")));
        mBackend.accounts.get("acc-100").acceptedTerms = 2;
        detail.findViewById(R.id.llBuyChannelsDetailSubscriptionOptions).performClick();
        detail.findViewById(R.id.llBuyChannelsDetailConfirmationYes).performClick();
        final Fragment toast = fragment(buy, ToastDialog.TAG);
        assertTrue(AppHost.visibleTexts(toast.getView()).contains("Aceite os novos termos e condições para continuar."));
        assertTrue(AppHost.visibleTexts(detail).contains("€3.99/month"));
        assertFalse(mBackend.accounts.get("acc-100").packs.contains("kids"));
        assertFalse(subscribedMark(buy, "Kids").isShown());
    }

    /** Ana opens Apps from the drawer and taps the app. */
    private Activity openApp(final String title) {
        return open(pick(home(), 7), title);
    }

    /** Taps an app in the apps list. */
    private Activity open(final Activity apps, final String title) {
        final RecyclerView list = apps.findViewById(R.id.rvDynamicApps);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() > 0));
        AppHost.pass(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.visibleTexts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                return mHost.settleUntil(front -> front != apps);
            }
        }
        throw new AssertionError(title + " not in " + AppHost.visibleTexts(list));
    }

    /** Waits for the fragment with the tag to show, and for its content to settle. */
    private static Fragment fragment(final FragmentActivity activity, final String tag) {
        final Fragment[] found = new Fragment[1];
        assertTrue(tag, AppHost.waitFor(() -> (found[0] = activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].isVisible()));
        AppHost.pass(300);
        return found[0];
    }

    /** Taps the last shown text equal to the given one (or what holds it, where the text takes no taps). */
    private static void tap(final Activity activity, final String text) {
        final View[] found = new View[1];
        assertTrue(text, AppHost.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null));
        View target = found[0];
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        AppHost.idle(50);
    }

    /** A touch of the given kind on the view, at the given fraction of its width, mid-height. */
    private static void touch(final View view, final int action, final float fraction) {
        final long now = SystemClock.uptimeMillis();
        final MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() * fraction, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        AppHost.idle(20);
    }

    /** The content tiles (posters, episodes) under a view, in screen order. */
    private static List<DynamicAppBlockItemBaseView> tiles(final View view) {
        final List<DynamicAppBlockItemBaseView> found = new ArrayList<>();
        if (view instanceof DynamicAppBlockItemBaseView && view.isShown()) {
            found.add((DynamicAppBlockItemBaseView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(tiles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The last shown text view under a view whose text equals the given one. */
    private static View find(final View view, final String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
    }

    /** Ana, logged in on an earlier run and past what's new, starts the app and reaches Home. */
    private BaseContentActivity home() {
        AppHost.app().getSharedPreferences("WHATS_NEW", Context.MODE_PRIVATE).edit().putInt("COUNTER", 3).commit();
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        final Context app = AppHost.app();
        final Activity home = mHost.startUntil(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                HomeActivity.class::isInstance);
        assertEquals(HomeActivity.class, home.getClass());
        return (BaseContentActivity) home;
    }

    /** Picks a drawer entry and follows the app to the screen it opens. */
    private Activity pick(final BaseContentActivity from, final int position) {
        from.selectItem(position);
        return mHost.settleUntil(front -> front != from);
    }

    /** An account's stored data (bookmarks, subscriptions) as JSON text; read reflectively, as Gson is loaded twice. */
    private String store(final String account) {
        try {
            return String.valueOf(BackendState.Account.class.getField("store").get(mBackend.accounts.get(account)));
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
