package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.model.Video;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.section.whatsnew.WhatsNewActivity;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.ui.activities.TvRemoteActivity;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;
import pt.vodafone.tvnetvoz.ui.fragments.SearchResultFragment;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;
import pt.vodafone.tvnetvoz.ui.fragments.VodDetailFragment;

/**
 * From the launcher: the VOD store (drawer entry 5) and the search of the top bar, against
 * the backend, box and cast stand-ins.
 */
@RunWith(AppRunner.class)
public class VodJobsTest {
    private BackendState mBackend;
    private AppHost mHost;

    @Before
    public void setUp() {
        mBackend = AppRunner.BACKEND.state();
        mBackend.reset();
        mHost = new AppHost();
        // A fresh install: no session from an earlier test.
        AuthenticationManager.getInstance().resetTvNetVozCredentials(AppHost.app());
        final ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The categories, the movies of a category, and its next page when the row is scrolled to its end. */
    @Test
    public void browseCategoriesAndTheirMoviesPageByPage() {
        loggedIn();
        final VODActivity vod = openVod();
        assertTrue(texts(vod.vodCategoryHolder).containsAll(List.of("Filmes", "Infantil", "My videos")));
        final LinearLayout filmes = row(vod, "Filmes");
        assertTrue(until(() -> filmes.getChildCount() == 20 && loaded(filmes)));
        assertTrue(until(() -> texts(row(vod, "Ação")).containsAll(List.of("A Última Fronteira", "O Farol"))));
        assertFalse(texts(filmes).contains("Curta n.º 18"));

        ((View) filmes.getParent()).scrollTo(filmes.getWidth(), 0);
        assertTrue(until(() -> texts(filmes).contains("Curta n.º 18")));
        assertEquals(21, filmes.getChildCount());

        category(vod, "Infantil").performClick();
        assertTrue(until(() -> row(vod, "Animação") != null && texts(row(vod, "Animação")).contains("O Pirata Pim e o Tesouro")));
    }

    /** A movie made a favourite from its poster, listed in My videos, and removed there. */
    @Test
    public void favouritesAddListAndRemove() {
        loggedIn();
        final VODActivity vod = openVod();
        final View heart = favourite(vod, "O Farol");
        heart.performClick();
        assertTrue(until(() -> vod.favoriteVideos.contains("103")));
        assertTrue(heart.isSelected());

        category(vod, "My videos").performClick();
        assertTrue(until(() -> row(vod, "Favourites") != null && texts(row(vod, "Favourites")).contains("O Farol")));
        favourite(vod, "O Farol").performClick();
        assertTrue(until(() -> !vod.favoriteVideos.contains("103")));

        category(vod, "Filmes").performClick();
        category(vod, "My videos").performClick();
        assertTrue(until(() -> row(vod, "Favourites") != null && loaded(row(vod, "Favourites"))));
        assertFalse(texts(row(vod, "Favourites")).contains("O Farol"));
    }

    /** My videos lists the movies the account rented, ready to play. */
    @Test
    public void rentedMoviesAreListed() {
        loggedIn();
        rentedEarlier("104", "ro-104-sd");
        final VODActivity vod = openVod();
        category(vod, "My videos").performClick();
        assertTrue(until(() -> row(vod, "Rented") != null && texts(row(vod, "Rented")).contains("O Pirata Pim e o Tesouro")));
        assertFalse(texts(row(vod, "Rented")).contains("A Última Fronteira"));
        assertEquals(View.VISIBLE, box(poster(vod, "O Pirata Pim e o Tesouro")).findViewById(R.id.vod_movie_rented_play).getVisibility());
    }

    /** A movie's detail: synopsis, rental options with prices, the screens it can be watched on; its trailer is asked for. */
    @Test
    public void movieDetailShowsSynopsisRentalOptionsAndScreens() {
        loggedIn();
        final VodDetailFragment detail = openDetail(openVod(), "A Última Fronteira");
        final List<String> texts = texts(detail.getView());
        assertTrue(texts.toString(), texts.containsAll(List.of("2023", "105 min", "M/14", "Ação", "Marta Lopes, João Reis",
                "Inês Prata", "Uma equipa de resgate atravessa a serra em pleno inverno.")));
        assertTrue(texts.containsAll(List.of("Aluguer HD 48 horas", "€ 3,99", "Aluguer SD 48 horas", "€ 2,99", "From € 2,99")));
        assertTrue(texts.contains("Available on phone and tablet"));
        assertTrue(until(() -> detail.isTrailer && refused(detail, "trailer", "A Última Fronteira")));
    }

    /** Sharing a movie hands the share dialog its whole description, "&" and "#" included. */
    @Test
    public void shareCarriesTheWholeDescription() throws Exception {
        loggedIn();
        // The data file is Gson's, loaded apart from the tests' copy, so it is changed reflectively.
        final Object data = BackendState.class.getMethod("data").invoke(mBackend);
        final Object vodData = data.getClass().getMethod("getAsJsonObject", String.class).invoke(data, "vod");
        final Object movies = vodData.getClass().getMethod("getAsJsonArray", String.class).invoke(vodData, "movies");
        final Object farol = movies.getClass().getMethod("get", int.class).invoke(movies, 2);
        farol.getClass().getMethod("addProperty", String.class, String.class).invoke(farol, "description", "Luz & sombra #1");
        final VODActivity vod = openVod();
        final VodDetailFragment detail = openDetail(vod, "O Farol");
        detail.getView().findViewById(R.id.share).performClick();
        final Uri shared = shadowOf(vod).getNextStartedActivity().getData();
        assertEquals("Luz & sombra #1", shared.getQueryParameter("description"));
    }

    /** Renting with one of the movie's options; the movie is asked for and shows as rented. */
    @Test
    public void rentAMovieWithOneOfItsOptions() {
        loggedIn();
        final VODActivity vod = openVod();
        final VodDetailFragment detail = openDetail(vod, "Casamento à Portuguesa");
        detail.rentPanelTrigger.performClick();
        detail.rentOptions.getChildAt(0).performClick();
        assertTrue(texts(detail.getView().findViewById(R.id.vod_rent_confirmation))
                .containsAll(List.of("48h / Aluguer HD 48 horas", "€ 3,49")));
        detail.getView().findViewById(R.id.check_rent).performClick();

        assertTrue(until(() -> detail.isRented && !detail.isTrailer && refused(detail, "vod", "Casamento à Portuguesa")));
        assertEquals("Rented", detail.rentStatus.getText().toString());
        assertTrue(detail.rentInfo.getText().toString().startsWith("Until "));
        assertTrue(until(() -> poster(vod, "Casamento à Portuguesa") != null
                && box(poster(vod, "Casamento à Portuguesa")).findViewById(R.id.vod_movie_rented).getVisibility() == View.VISIBLE));
    }

    /** The rented movie and its trailer play; the bookmark is saved and the next play resumes from it; keep-alive. */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void playTheRentedMovieAndItsTrailerWithBookmarkAndKeepAlive() {
        loggedIn();
        rentedEarlier("101", "ro-101-sd");
        final VODActivity vod = openVod();
        VodDetailFragment detail = openDetail(vod, "A Última Fronteira");
        final VodDetailFragment first = detail;
        assertTrue(until(() -> first.isPlaying && !first.isTrailer));
        run(8000);
        final int watched = detail.vodPlayerFragment.getPlayerCurrentProgress();
        assertTrue(String.valueOf(watched), watched >= 7000);
        vod.onBackPressed();
        assertTrue(until(() -> !first.isAdded() && !first.vodPlayerFragment.isAdded()));

        detail = openDetail(vod, "A Última Fronteira");
        final VodDetailFragment second = detail;
        assertTrue(until(() -> second.isPlaying));
        run(1000);
        assertTrue(second.vodPlayerFragment.getPlayerCurrentProgress() >= watched / 1000 * 1000);
        assertTrue(second.sessionControl.isRunning());
        run(61_000);
        assertTrue(second.sessionControl.isRunning());
        assertTrue(second.isPlaying);

        final String movie = second.streamingLink;
        second.seeTrailerBtn.performClick();
        assertTrue(until(() -> second.isTrailer && second.isPlaying && !movie.equals(second.streamingLink)));
    }

    /** The movie shared to Facebook and to the TV box, paired through the remote's search, and cast to the cast device. */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void shareTheMovieToTheTvAndCastIt() {
        loggedIn();
        rentedEarlier("101", "ro-101-sd");
        final VODActivity vod = openVod();
        VodDetailFragment detail = openDetail(vod, "A Última Fronteira");
        detail.getView().findViewById(R.id.share).performClick();
        assertTrue(shadowOf(vod).getNextStartedActivity().getDataString().contains("?VodDetails=101%26cat="));
        shareToTv(detail).performClick();
        final TvRemoteActivity remote = (TvRemoteActivity) mHost.settleUntil(TvRemoteActivity.class::isInstance);
        assertTrue(until(() -> remote.boxesContainer.getChildCount() > 0));
        remote.boxesContainer.getChildAt(0).findViewById(R.id.connect_box_login).performClick();
        assertTrue(until(() -> remote.companionOwner.isCompanionBoxConnected()));
        remote.onBackPressed();
        assertEquals(vod, mHost.settleUntil(front -> front == vod));

        detail = openDetail(vod, "A Última Fronteira");
        shareToTv(detail).performClick();
        assertTrue(AppRunner.BOX.getCommands().toString(),
                until(() -> AppRunner.BOX.getCommands().stream().anyMatch(c -> c.contains("asset_details&guid=asset-101"))));

        final VodDetailFragment playing = detail;
        assertTrue(until(() -> playing.isPlaying && !playing.isTrailer));
        detail.vodPlayerFragment.getView().findViewById(R.id.ivPlayerChromecastOption).performClick();
        assertTrue(until(() -> !CastContext.getSharedInstance(vod).getStandInDevice().getReceivedMessages().isEmpty()));
        final String message = CastContext.getSharedInstance(vod).getStandInDevice().getReceivedMessages().get(0);
        assertTrue(message, message.contains("\"type\":\"vod\"") && message.contains("\"assetId\":\"101\""));
    }

    /** A search through the service, its filters, and opening a result. */
    @Test
    public void searchFiltersAndOpensAResult() {
        loggedIn();
        final VODActivity vod = openVod();
        search(vod, "jornal", new int[] {R.id.filter_tv, R.id.filter_vod});
        final List<String> pastTv = texts(resultsView(vod));
        assertTrue(pastTv.toString(), pastTv.contains("Jornal da Noite") && pastTv.stream().anyMatch(t -> t.startsWith("Past TV (")));
        assertFalse(pastTv.stream().anyMatch(t -> t.startsWith("TV guide (") || t.startsWith("Videoclub (")));
        resultsView(vod).findViewById(R.id.past_program_play).performClick();
        assertTrue(until(() -> shadowOf(vod).peekNextStartedActivity() != null));
        assertTrue(String.valueOf(shadowOf(vod).getNextStartedActivity().getStringExtra("VOD_NAME")).startsWith("Jornal da "));

        search(vod, "pirata", null);
        final List<String> results = texts(resultsView(vod));
        assertTrue(results.toString(), results.containsAll(List.of("O Pirata Pim e o Tesouro", "Aventuras do Pirata Pim")));
        poster(resultsView(vod), "O Pirata Pim e o Tesouro").performClick();
        assertTrue(until(() -> vod.getSupportFragmentManager().findFragmentByTag("VodDetail") instanceof VodDetailFragment));
        assertEquals("104", ((VodDetailFragment) vod.getSupportFragmentManager().findFragmentByTag("VodDetail")).videoId);
    }

    /** Filters switched off and on again: the search asks only for those left on. */
    @Test
    public void searchAsksOnlyForTheFiltersLeftOn() {
        loggedIn();
        final VODActivity vod = openVod();
        search(vod, "pirata", new int[] {R.id.filter_tv, R.id.filter_vod, R.id.filter_past_tv, R.id.filter_tv});
        final List<String> results = texts(resultsView(vod));
        assertTrue(results.toString(), results.stream().anyMatch(t -> t.startsWith("TV guide (")));
        assertFalse(results.toString(), results.stream().anyMatch(t -> t.startsWith("Videoclub (")));
    }

    /**
     * Rules: logged out, the store and the search work (past TV off), a short query is not sent, a query with no match
     * offers the suggested movies, and renting asks for the login.
     */
    @Test
    public void loggedOutUserBrowsesAndSearchesButLogsInToRent() {
        final VODActivity vod = openVod();
        vod.searchButton.performClick();
        run(300);
        assertFalse(vod.findViewById(R.id.filter_past_tv).isEnabled());
        final TextView query = vod.findViewById(R.id.search_edit);
        query.setText("pi");
        enter(query);
        assertTrue(toast(vod).contains("Type at least 3 letters to search"));
        query.setText("xyz");
        enter(query);
        assertTrue(until(() -> texts(resultsView(vod)).containsAll(List.of("No results", "Sugestões", "O Farol", "Mais vistos", "Casamento à Portuguesa"))));
        query.setText("pirata");
        enter(query);
        assertTrue(until(() -> texts(resultsView(vod)).containsAll(List.of("O Pirata Pim e o Tesouro", "Aventuras do Pirata Pim"))));
        poster(resultsView(vod), "O Pirata Pim e o Tesouro").performClick();
        assertTrue(until(() -> vod.getSupportFragmentManager().findFragmentByTag("VodDetail") instanceof VodDetailFragment));

        final VodDetailFragment detail = (VodDetailFragment) vod.getSupportFragmentManager().findFragmentByTag("VodDetail");
        assertTrue(until(() -> detail.rentOptions != null && detail.rentOptions.getChildCount() == 1));
        detail.rentPanelTrigger.performClick();
        detail.rentOptions.getChildAt(0).performClick();
        detail.getView().findViewById(R.id.check_rent).performClick();
        assertEquals(AuthenticationActivity.class, mHost.settleUntil(AuthenticationActivity.class::isInstance).getClass());
        assertFalse(detail.isRented);
    }

    /** Rule: a rental lasts its period; two days later the movie is to rent again and only its trailer is asked for. */
    @Test
    public void aRentalEndsAfterItsPeriod() {
        loggedIn();
        rentedEarlier("101", "ro-101-sd");
        mBackend.setClock(Clock.offset(Clock.systemUTC(), Duration.ofHours(49)));
        final VODActivity vod = openVod();
        final VodDetailFragment detail = openDetail(vod, "A Última Fronteira");
        assertFalse(detail.isRented);
        assertEquals("Rent", detail.rentStatus.getText().toString());
        assertTrue(until(() -> detail.isTrailer && refused(detail, "trailer", "A Última Fronteira")));
    }

    /** Error path: a stream the server no longer accepts is stopped at the next keep-alive, with the server's message. */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void aStreamTheServerStopsEndsAtTheNextKeepAlive() {
        loggedIn();
        rentedEarlier("101", "ro-101-sd");
        final VODActivity vod = openVod();
        final VodDetailFragment detail = openDetail(vod, "A Última Fronteira");
        assertTrue(until(() -> detail.isPlaying && !detail.isTrailer));
        mBackend.revokeStream(detail.licenseToken, "Atingiu o número máximo de reproduções em simultâneo.");
        run(61_000);
        assertTrue(toast(vod).contains("Atingiu o número máximo de reproduções em simultâneo."));
        assertFalse(detail.sessionControl.isRunning());
    }

    // ----------------------------------------------------------------- helpers

    /** Whether the player was given the backend's stream of that kind for the movie and shows its error (no SDK licence). */
    private boolean refused(final VodDetailFragment detail, final String kind, final String title) {
        final BackendState.Stream stream = detail.licenseToken == null ? null : mBackend.stream(detail.licenseToken);
        return stream != null && kind.equals(stream.kind) && title.equals(stream.title) && detail.isPlayerOnError;
    }

    /** The texts of the message the screen shows. */
    private static List<String> toast(final BaseContentActivity screen) {
        assertTrue(until(() -> screen.getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG) != null
                && screen.getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG).getView() != null));
        return texts(screen.getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG).getView());
    }

    /** Lets the app run for the given time of its clock (delayed posts and timers included), in steps. */
    private static void run(final long millis) {
        final long step = millis >= 10_000 ? 500 : 50;
        for (long t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            AppHost.idle(2);
        }
    }

    /** Waits (up to 30 s of the app's clock) for a condition while the app runs. */
    private static boolean until(final BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            run(50);
        }
        return condition.getAsBoolean();
    }

    /** The app is started (what's new closed if it shows) and VOD opened from the drawer. */
    private VODActivity openVod() {
        final Context app = AppHost.app();
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            mHost.startUntil(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                    WhatsNewActivity.class::isInstance).findViewById(R.id.tvWhatsNewAction).performClick();
        } else {
            mHost.launch();
        }
        final BaseContentActivity home = (BaseContentActivity) mHost.settleUntil(HomeActivity.class::isInstance);
        home.getDrawerList().performItemClick(null, 5, 5);
        final VODActivity vod = (VODActivity) mHost.settleUntil(VODActivity.class::isInstance);
        assertTrue(until(() -> row(vod, "Filmes") != null));
        return vod;
    }

    /** Ana logged in on an earlier run. */
    private static void loggedIn() {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
    }

    /** Ana, logged in, rented the movie earlier through the app's service. */
    private static void rentedEarlier(final String movieId, final String optionId) {
        try {
            assertEquals("0", AppHost.app().getService().rentVOD(new Bundle(),
                    AuthenticationManager.getInstance().getTvNetVozSessionKey(), movieId, optionId).getStatusCode());
        } catch (final RemoteException e) {
            throw new AssertionError(e);
        }
    }

    private VodDetailFragment openDetail(final VODActivity vod, final String title) {
        assertTrue(until(() -> poster(vod.recyclerView, title) != null));
        poster(vod.recyclerView, title).performClick();
        assertTrue(until(() -> vod.vodDetail != null && vod.vodDetail.detail != null && vod.vodDetail.rentStatus != null));
        return vod.vodDetail;
    }

    /** The player's share-to-TV option, once its controls have bound it. */
    private static View shareToTv(final VodDetailFragment detail) {
        assertTrue(until(() -> detail.vodPlayerFragment.getView() != null
                && detail.vodPlayerFragment.getView().findViewById(R.id.ivPlayerTvOption).hasOnClickListeners()));
        return detail.vodPlayerFragment.getView().findViewById(R.id.ivPlayerTvOption);
    }

    private static View poster(final VODActivity vod, final String title) {
        return poster(vod.recyclerView, title);
    }

    /** The view of a movie's poster (tagged with the movie, or with its id in search results) under the given view. */
    private static View poster(final View root, final String title) {
        if (root == null) {
            return null;
        }
        if (root.getTag() instanceof Video && title.equals(((Video) root.getTag()).getTitle())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                final View found = poster(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
            if (root.getTag() instanceof String && texts(root).contains(title) && root.hasOnClickListeners()) {
                return root;
            }
        }
        return null;
    }

    /** The favourite toggle on a movie's poster box. */
    private static View favourite(final VODActivity vod, final String title) {
        assertTrue(until(() -> poster(vod, title) != null));
        return box(poster(vod, title)).findViewById(R.id.vod_movie_favorite);
    }

    /** The box of a poster in its row. */
    private static View box(final View poster) {
        View view = poster;
        while (((View) view.getParent()).getId() != R.id.vod_movie_gallery) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The movie row of the screen titled so, or null. */
    private static LinearLayout row(final VODActivity vod, final String title) {
        for (int i = 0; i < vod.recyclerView.getChildCount(); i++) {
            final View row = vod.recyclerView.getChildAt(i);
            final TextView rowTitle = row.findViewById(R.id.vod_title);
            if (rowTitle != null && title.equals(rowTitle.getText().toString())) {
                return row.findViewById(R.id.vod_movie_gallery);
            }
        }
        return null;
    }

    private static boolean loaded(final View gallery) {
        return Boolean.TRUE.equals(gallery.getTag(R.id.vod_loaded));
    }

    /** A category of the top bar. */
    private static View category(final VODActivity vod, final String title) {
        for (TextView category : vod.vodCategoriesViews) {
            if (title.contentEquals(category.getText())) {
                return category;
            }
        }
        throw new AssertionError("no category " + title);
    }

    /** Opens the search of the top bar, switches off the given filters, types the query and presses enter. */
    private static void search(final BaseContentActivity screen, final String query, final int[] filtersOff) {
        screen.searchButton.performClick();
        run(300);
        if (filtersOff != null) {
            screen.findViewById(R.id.filter_ico).performClick();
            for (int filter : filtersOff) {
                screen.findViewById(filter).performClick();
            }
        }
        final TextView edit = screen.findViewById(R.id.search_edit);
        edit.setText(query);
        enter(edit);
        assertTrue(until(() -> texts(resultsView(screen)).contains("Results for " + query) && texts(resultsView(screen)).size() > 1));
    }

    private static void enter(final View edit) {
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static View resultsView(final BaseContentActivity screen) {
        final SearchResultFragment results = (SearchResultFragment) screen.getSupportFragmentManager().findFragmentByTag("SearchResult");
        return results == null ? null : results.getView();
    }

    private static List<String> texts(final View view) {
        return view == null ? new ArrayList<>() : AppHost.visibleTexts(view);
    }
}
