/*
 * Drives the app on Robolectric through its My TV jobs: launching, closing the home prompts,
 * logging in when needed, opening My TV from the drawer, then opening rails and programme details
 * to play, cast, delete or cancel recordings, with each test checking the screens against the
 * backend's state. setUp resets that backend and keeps its account acc-100 in mAna. Tests both
 * change that account (bookmarks, removals, revoked streams) and read it back. The helpers need a
 * fixed order: openMyTv first, then openRail, because detailModels, ended, programmeId and
 * openProgramme read the detail list that an opened rail fills. Asynchronous steps are awaited by
 * polling conditions through AppHost.waitFor.
 */
package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.section.base.actions.BaseActionController;
import pt.vodafone.tvnetvoz.section.mytv.helpers.detail.MyTvDetailAdapter;
import pt.vodafone.tvnetvoz.section.mytv.helpers.detail.MyTvDetailItemHolder;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterAdapter;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterItemHolder;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterModel;
import pt.vodafone.tvnetvoz.section.mytv.views.MyTvActivity;
import pt.vodafone.tvnetvoz.section.mytv.views.MyTvContent;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayer;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayerFragment;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControl;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.ui.activities.StoreRatingActivity;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;

/**
 * My TV and the recordings and catch-up player, each job from the launcher.
 */
@RunWith(AppRunner.class)
public class MyTvJobsTest {
    /**
     * Rail titles and action labels are matched by exact string equality against header text and
     * content descriptions, so each must equal the displayed text character for character;
     * CONTINUE serves both as a rail title and as a detail action label.
     */
    private static final String CONTINUE = "Continuar a ver";
    private static final String RECORDED = "Gravações";
    private static final String SCHEDULED = "Gravações agendadas";
    private static final String LAST_DAY = "Últimas 24 horas";

    /**
     * Rebuilt in setUp for each test; mAna is the same account object the backend mutates, so its
     * bookmarks can be read back after the app saves them.
     */
    AppHost mHost;
    BackendState mState;
    BackendState.Account mAna;

    @Before
    public void setUp() {
        // The reset comes before the lookups below so that mAna is taken from the fresh data, not
        // from an account an earlier test changed.
        AppRunner.BACKEND.state().reset();
        mState = AppRunner.BACKEND.state();
        mAna = mState.accounts.get("acc-100");
        mHost = new AppHost();
        // Each test is a new app process: nobody is logged in and no stream is under session control yet.
        AuthenticationManager.sAuthManager = null;
        StreamingSessionControl.sSoleInstance = null;
    }

    /** My TV shows Ana's rails, and each rail's header opens all its programmes. */
    @Test
    public void myTvShowsItsRailsAndEachRailsProgrammes() {
        final MyTvContent content = openMyTv().mContentFragment.get();
        final List<String> rails = new ArrayList<>();
        // railModels keeps only titled entries, in adapter order, so this list is the on-screen
        // order of the rails.
        railModels(content).forEach(m -> rails.add(m.getTitle().get()));
        assertEquals(List.of(RECORDED, SCHEDULED, LAST_DAY), rails);
        // A recording counts as recorded once its start is at or before now, so one still on air
        // is recorded; for example, five recordings of which three have started give three on
        // RECORDED and two on SCHEDULED.
        int recorded = 0;
        for (BackendState.Programme p : mState.recordings(mAna)) {
            recorded += p.start <= mState.now() ? 1 : 0;
        }
        // The second openRail call first taps the detail header to get back to the rails, because
        // the first call left the detail list showing.
        assertEquals(recorded, openRail(content, RECORDED).size());
        assertEquals(mState.recordings(mAna).size() - recorded, openRail(content, SCHEDULED).size());
        // The rail shows a preview; its children callback brings the whole list, the preview first.
        final List<MyTvInnerModel> preview = railModels(content).get(2).getPrograms();
        final List<MyTvInnerModel> lastDay = openRail(content, LAST_DAY);
        assertEquals(10, preview.size());
        assertTrue(lastDay.size() > preview.size());
        // The preview must be a prefix of the full list: ids are compared position by position
        // over the preview's length.
        for (int i = 0; i < preview.size(); i++) {
            assertEquals(preview.get(i).getVdfProgramModel().get().getId(), lastDay.get(i).getVdfProgramModel().get().getId());
        }
    }

    /** A recorded episode's detail shows its actions and its series' seasons, and refreshes itself. */
    @Test
    public void programmeDetailShowsItsActionsSeasonsAndRefreshes() {
        final MyTvContent content = openMyTv().mContentFragment.get();
        openRail(content, RECORDED);
        // Computed once after the rail opens, so the title, programme id and bookmark below all
        // refer to the same list position.
        final int ended = ended(content);
        final Fragment detail = openProgramme(content, ended);
        final View view = detail.getView();
        assertEquals("Ventos do Mar", text(view, R.id.programDetailTitle));
        assertEquals(List.of("Ver gravação", "Apagar gravação"), actions(view));
        // Child 1 of the seasons switcher is the one shown once seasons have loaded; the season
        // text is only checked after it is shown.
        assertTrue(AppHost.waitFor(() -> ((ViewAnimator) view.findViewById(R.id.programDetailSeasonsSwitcher)).getDisplayedChild() == 1));
        // The expected season number is the current year minus 2020, so a year three after 2020
        // expects season 3.
        assertTrue(AppHost.visibleTexts(view).contains("Temporada " + (mState.today().getYear() - 2020)));

        // Watched halfway on another device; the detail fetches itself again when its window regains focus.
        mState.bookmark(mAna, mState.programme(programmeId(content, ended)), 40);
        // The parent of the root view receives window focus changes; a loss followed by a gain
        // simulates the window regaining focus, which is what makes the detail fetch again.
        final Object root = view.getRootView().getParent();
        ReflectionHelpers.callInstanceMethod(root, "windowFocusChanged", ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callInstanceMethod(root, "windowFocusChanged", ClassParameter.from(boolean.class, true));
        // Polled, because the fetch that brings the bookmark completes asynchronously.
        assertTrue(AppHost.waitFor(() -> actions(view).contains("Continuar a ver")));
    }

    /** Deleting a recording and cancelling a scheduled one take them off their rails. */
    @Test
    public void deleteRecordingAndCancelScheduledUpdateTheirRails() {
        final MyTvContent content = openMyTv().mContentFragment.get();
        final int recorded = openRail(content, RECORDED).size();
        // The id is read before deleting, since the list shrinks and positions shift afterwards.
        final String deleted = programmeId(content, ended(content));
        chooseSubAction(openProgramme(content, ended(content)), "Apagar gravação", "Apagar este programa");
        // The rail list shrinks only after the deletion round trip, hence the wait for exactly one
        // fewer programme.
        assertTrue(AppHost.waitFor(() -> detailModels(content).size() == recorded - 1));
        assertFalse(programmeIds(content).contains(deleted));
        // The backend must hold no recording for that programme any more, not just the screen.
        assertEquals(null, mState.recording(mAna, mState.programme(deleted)));

        // Back closes the programme detail; openRail then taps the header to leave the recorded
        // list for the rails.
        mHost.top().get().onBackPressed();
        final int scheduled = openRail(content, SCHEDULED).size();
        // Position 0 is taken directly, since the ended search only makes sense for recordings
        // that have started.
        final String cancelled = programmeId(content, 0);
        chooseSubAction(openProgramme(content, 0), "Cancelar gravação", "Cancelar este programa");
        assertTrue(AppHost.waitFor(() -> detailModels(content).size() == scheduled - 1));
        assertEquals(null, mState.recording(mAna, mState.programme(cancelled)));
    }

    /** A recording watched to 40% plays on from there, and leaving at 60% saves 60%. */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void recordingPlaysFromItsBookmarkAndSavesItOnLeaving() {
        // A recording that has already ended has its full duration on the server; get throws if
        // the reset data holds none.
        final BackendState.Programme recording = mState.recordings(mAna).stream().filter(p -> p.end < mState.now()).findFirst().get();
        mState.bookmark(mAna, recording, 40);
        final MyTvContent content = openMyTv().mContentFragment.get();
        // The 40% bookmark is what puts this recording on the CONTINUE rail, and position 0 below
        // expects it first there.
        openRail(content, CONTINUE);
        action(openProgramme(content, 0).getView(), CONTINUE).performClick();
        final RecordingsPlayer screen = (RecordingsPlayer) mHost.settleUntil(a -> a instanceof RecordingsPlayer);
        final RecordingsPlayerFragment player = screen.mPlayerDelegate.get().mPlayer;
        assertTrue(AppHost.waitFor(() -> "Started".equals(player.mPlayerImpl.getPlaybackState())));
        final long duration = recording.end - recording.start;
        // Duration is compared within one second of the programme's end minus start.
        assertEquals(duration, player.getPlayerDuration(), 1000);
        // Playback must start near the bookmark: for a one-hour recording, 3,600,000 ms, 40% is
        // 1,440,000 ms, and the position must be within 5 s of that.
        assertTrue(AppHost.waitFor(() -> Math.abs(duration * 40 / 100 - player.getPlayerCurrentProgress()) < 5000));

        // A fifth of the duration more takes playback from 40% to 60%; for one hour that is
        // 720,000 ms.
        AppHost.pass(duration / 5);
        screen.onBackPressed();
        AppHost.pass(20);
        mHost.settleUntil(a -> a != screen);
        // The bookmark is saved as a whole percentage, so 60 is the expected value after leaving
        // at 60%.
        assertTrue(AppHost.waitFor(() -> Integer.valueOf(60).equals(mAna.bookmarks.get(recording.id))));
    }

    /** While a recording plays, the cast button hands it to the cast device and the local player closes. */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void recordingIsCastToTheCastDevice() {
        final MyTvContent content = openMyTv().mContentFragment.get();
        openRail(content, RECORDED);
        // The id is taken before playback so the cast message can be matched against it.
        final String id = programmeId(content, ended(content));
        action(openProgramme(content, ended(content)).getView(), "Ver gravação").performClick();
        final RecordingsPlayer screen = (RecordingsPlayer) mHost.settleUntil(a -> a instanceof RecordingsPlayer);
        final RecordingsPlayerFragment player = screen.mPlayerDelegate.get().mPlayer;
        assertTrue(AppHost.waitFor(() -> "Started".equals(player.mPlayerImpl.getPlaybackState())));

        // The cast button is found by a depth-first search of the player's whole window, since it
        // has no id used here.
        find(screen.getWindow().getDecorView(), MediaRouteButton.class).performClick();
        final CastDevice device = CastContext.getSharedInstance(screen).getStandInDevice();
        // The cast device must receive a message whose JSON carries this programme's id.
        assertTrue(AppHost.waitFor(() -> device.getReceivedMessages().stream().anyMatch(m -> m.contains("\"programId\":\"" + id + "\""))));
        // Handing off to the cast device finishes the local player screen.
        assertTrue(screen.isFinishing());
    }

    /**
     * A recording deleted on another device is not played: the user reads the server's reason. A stream the server
     * stops accepting (watched elsewhere) is stopped by the player's session control, with the server's reason.
     */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void unavailableRecordingsAreNotPlayedAndTheUserReadsWhy() {
        final MyTvContent content = openMyTv().mContentFragment.get();
        openRail(content, RECORDED);
        final BaseContentActivity myTv = (BaseContentActivity) mHost.top().get();
        final int ended = ended(content);
        final View detail = openProgramme(content, ended).getView();
        // The recording is removed only after its detail is open, so the screen still offers the
        // play action while the backend no longer has it.
        mState.removeRecording(mAna, mState.programme(programmeId(content, ended)));
        action(detail, "Ver gravação").performClick();
        assertTrue(AppHost.waitFor(() -> message(myTv).contains("Gravação inexistente.")));
        // The refused play must not start any screen; the server's reason is shown on My TV
        // instead.
        assertEquals(null, shadowOf(myTv).getNextStartedActivity());

        ((DialogFragment) myTv.getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG)).dismiss();
        myTv.onBackPressed();
        // A different position from the removed recording, so this one is still on the server and
        // plays.
        action(openProgramme(content, ended + 1).getView(), "Ver gravação").performClick();
        final RecordingsPlayer screen = (RecordingsPlayer) mHost.settleUntil(a -> a instanceof RecordingsPlayer);
        final RecordingsPlayerFragment player = screen.mPlayerDelegate.get().mPlayer;
        assertTrue(AppHost.waitFor(() -> "Started".equals(player.mPlayerImpl.getPlaybackState())));
        // The stream is revoked by the session id the player's asset holds, so the backend refuses
        // that exact session.
        mState.revokeStream(screen.mContextLogic.get().getAsset().getStreamingSid().get(), "A reprodução continuou noutro equipamento.");
        // A minute of app time lets session control make at least one of its periodic checks.
        AppHost.pass(60_000);
        assertTrue(AppHost.waitFor(() -> message(screen).contains("A reprodução continuou noutro equipamento.")));
        assertFalse("Started".equals(player.mPlayerImpl.getPlaybackState()));
        // Session control must stop itself after the refusal, not just the player.
        assertFalse(StreamingSessionControl.getInstance().isRunning());
    }

    // ----------------------------------------------------------------- helpers

    /** The texts of the message dialog the activity shows, if any. */
    private static List<String> message(final BaseContentActivity activity) {
        // An empty list comes back both when no dialog fragment exists and when its dialog has not
        // been created yet, so callers can poll it.
        final DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG);
        return dialog == null || dialog.getDialog() == null ? List.of() : AppHost.visibleTexts(dialog.getDialog().getWindow().getDecorView());
    }

    /**
     * Pre-order depth-first search: the view itself is tested before its children, the first match
     * wins, and null means no view of that type.
     */
    private static <T extends View> T find(final View view, final Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Ana starts the app and, unless it logged her in itself (header enrichment), logs in through its login screen
     * (password path); then she opens My TV from the drawer.
     */
    MyTvActivity openMyTv() {
        // closePrompts returns only once a content screen is in front, so the cast below is safe.
        Activity screen = closePrompts(mHost.launch());
        if (!AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            ((BaseContentActivity) screen).selectItem(9);
            final Activity login = mHost.settleUntil(a -> a instanceof AuthenticationActivity);
            // Short passes let each login screen lay out before its views are clicked.
            AppHost.pass(300);
            login.findViewById(R.id.rlAuthViaMyVodafoneOption).performClick();
            AppHost.pass(300);
            ((EditText) login.findViewById(R.id.etAuthUserInputUsername)).setText("ana@example.com");
            ((EditText) login.findViewById(R.id.etAuthUserInputPassword)).setText("Ana12345");
            login.findViewById(R.id.tvAuthActionPair).performClick();
            // Login completes asynchronously, so the logged-in flag is polled before the login
            // screen is left.
            assertTrue(AppHost.waitFor(() -> AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()));
            login.onBackPressed();
            // Leaving login can bring the home prompts back, so they are closed again.
            screen = closePrompts(mHost.settle());
        }
        ((BaseContentActivity) screen).selectItem(6);
        final MyTvActivity myTv = (MyTvActivity) mHost.settleUntil(a -> a instanceof MyTvActivity);
        // The fragment holder can be empty at first, so both its presence and a titled rail are
        // awaited before returning.
        assertTrue(AppHost.waitFor(() -> myTv.mContentFragment.isDefined() && !railModels(myTv.mContentFragment.get()).isEmpty()));
        return myTv;
    }

    /** Home shows What's New (and the store-rating prompt when due) to a logged-in user: the user closes each. */
    private Activity closePrompts(final Activity front) {
        Activity screen = front;
        // Each pass closes whichever prompt is in front, then moves to the next screen, until a
        // content screen is reached; any screen other than the rating prompt is taken to be What's
        // New.
        while (!(screen instanceof BaseContentActivity)) {
            AppHost.pass(300);
            screen.findViewById(screen instanceof StoreRatingActivity ? R.id.ivStoreRatingCloseIcon : R.id.tvWhatsNewAction).performClick();
            screen.onBackPressed();
            screen = mHost.settle();
        }
        return screen;
    }

    private static List<MyTvOuterModel> railModels(final MyTvContent content) {
        final List<MyTvOuterModel> rails = new ArrayList<>();
        final MyTvOuterAdapter adapter = (MyTvOuterAdapter) content.mNestedCarousel.getAdapter();
        if (adapter != null) {
            // Entries with empty titles are dropped; the adapter may be absent before the first
            // load, giving an empty list that openMyTv keeps polling.
            adapter.mData.stream().filter(m -> !m.getTitle().get().isEmpty()).forEach(rails::add);
        }
        return rails;
    }

    private static List<MyTvInnerModel> detailModels(final MyTvContent content) {
        final List<MyTvInnerModel> programmes = new ArrayList<>();
        ((MyTvDetailAdapter) content.mDetailList.getAdapter()).mData.stream()
                .filter(m -> m.getVdfProgramModel().isDefined()).forEach(programmes::add);
        return programmes;
    }

    /** The position of the open rail's first programme that has ended (one recording may be on air). */
    private static int ended(final MyTvContent content) {
        int position = 0;
        // Walks forward while a programme ends after now; if the first is on air and the second
        // has ended, it returns 1, and it throws if none has ended.
        while (detailModels(content).get(position).getVdfProgramModel().get().getEndTime().getTime() > System.currentTimeMillis()) {
            position++;
        }
        return position;
    }

    private static String programmeId(final MyTvContent content, final int position) {
        return detailModels(content).get(position).getVdfProgramModel().get().getId();
    }

    private static List<String> programmeIds(final MyTvContent content) {
        final List<String> ids = new ArrayList<>();
        detailModels(content).forEach(m -> ids.add(m.getVdfProgramModel().get().getId()));
        return ids;
    }

    private static <T extends RecyclerView.ViewHolder> T holder(final RecyclerView list, final int position) {
        // Scrolling first gets the row bound; the short pass lets layout run before the holder is
        // looked up, which would otherwise be null.
        list.scrollToPosition(position);
        AppHost.pass(50);
        @SuppressWarnings("unchecked") final T holder = (T) list.findViewHolderForAdapterPosition(position);
        return holder;
    }

    /** Taps a rail's header and waits for the programmes its children callback brings. */
    private static List<MyTvInnerModel> openRail(final MyTvContent content, final String title) {
        // A second call finds the detail list still showing, so its header is tapped to return to
        // the rails first.
        if (content.mContentView.getDisplayedChild() == MyTvContent.TAG_DETAIL_DISPLAY_CHILD) {
            content.mDetailHeaderOption.performClick();
        }
        final List<MyTvOuterModel> rails = railModels(content);
        int position = 0;
        // Linear search by title; an absent title runs past the end and throws.
        while (!rails.get(position).getTitle().get().equals(title)) {
            position++;
        }
        final MyTvOuterItemHolder rail = holder(content.mNestedCarousel, position);
        rail.mContainer.performClick();
        // Both the switch to the detail list and a non-empty list are required, since the
        // programmes arrive after the switch.
        assertTrue(AppHost.waitFor(() -> content.mContentView.getDisplayedChild() == MyTvContent.TAG_DETAIL_DISPLAY_CHILD
                && !detailModels(content).isEmpty()));
        // Guards against opening the wrong rail: the header must show the requested title.
        assertEquals(title, content.mDetailHeaderLabel.getText().toString());
        return detailModels(content);
    }

    /** Taps a programme of the open rail and waits for its detail screen. */
    private Fragment openProgramme(final MyTvContent content, final int position) {
        final MyTvDetailItemHolder item = holder(content.mDetailList, position);
        item.mContainer.performClick();
        final Activity activity = mHost.top().get();
        assertTrue(AppHost.waitFor(() -> {
            final Fragment f = ((BaseContentActivity) activity).getSupportFragmentManager().findFragmentByTag("TVGUIDE_DETAIL_FRAGMENT");
            // The detail counts as ready only when its view exists and holds at least one action,
            // since actions arrive after the fragment is added.
            return f != null && f.getView() != null && !actions(f.getView()).isEmpty();
        }));
        return ((BaseContentActivity) activity).getSupportFragmentManager().findFragmentByTag("TVGUIDE_DETAIL_FRAGMENT");
    }

    private static List<String> actions(final View detail) {
        final List<String> names = new ArrayList<>();
        final ViewGroup container = detail.findViewById(R.id.programDetailActionContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Labels come from content descriptions; String.valueOf turns a missing one into
            // "null" rather than failing.
            names.add(String.valueOf(container.getChildAt(i).getContentDescription()));
        }
        return names;
    }

    private static View action(final View detail, final String name) {
        final ViewGroup container = detail.findViewById(R.id.programDetailActionContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            // contentEquals compares against the CharSequence description without converting it,
            // and a null description throws rather than matching.
            if (name.contentEquals(container.getChildAt(i).getContentDescription())) {
                return container.getChildAt(i);
            }
        }
        // The failure lists the actions that were offered.
        throw new AssertionError(name + " not in " + actions(detail));
    }

    /** Taps a detail action that opens the actions popup, then one of its choices. */
    private void chooseSubAction(final Fragment detail, final String action, final String choice) {
        action(detail.getView(), action).performClick();
        final BaseContentActivity activity = (BaseContentActivity) detail.getActivity();
        // The popup is added asynchronously after the tap, so it is awaited before its choices are
        // read.
        assertTrue(AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(BaseActionController.ACTIONS_POPUP_TAG) != null));
        final DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(BaseActionController.ACTIONS_POPUP_TAG);
        final ViewGroup choices = popup.getDialog().findViewById(R.id.llActionActionsContainer);
        for (int i = 0; i < choices.getChildCount(); i++) {
            // Choices are matched by their label text, and only the first match is clicked.
            if (choice.equals(text(choices.getChildAt(i), R.id.tvSubActionLabel))) {
                choices.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(choice + " not offered");
    }

    private static String text(final View view, final int id) {
        // Throws if the id is missing or its view is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
