package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.npaw.youbora.plugins.PluginGeneric;
import com.telvanex.voplayer.VOPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.MainActivity;
import pt.vodafone.tvnetvoz.helpers.epg.EPGDetailSnapping;
import pt.vodafone.tvnetvoz.section.base.actions.BaseActionController;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.section.live.views.LivePlayerFragment;
import pt.vodafone.tvnetvoz.section.modal.ModalTag;
import pt.vodafone.tvnetvoz.section.modal.channels.ChannelsModal;
import pt.vodafone.tvnetvoz.section.modal.programs.NextProgramModal;
import pt.vodafone.tvnetvoz.support.notification.EpgNotificationManager;
import pt.vodafone.tvnetvoz.ui.activities.NewTvGuideActivity;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;
import pt.vodafone.tvnetvoz.ui.fragments.ChannelFragment;
import pt.vodafone.tvnetvoz.ui.fragments.NewTvGuideFragment;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;

/**
 * Live TV, the TV guides, programme actions, reminders and cast, each job from the launcher
 * against the stand-ins.
 */
@RunWith(AppRunner.class)
public class LiveJobsTest {
    private final AppHost mHost = new AppHost();
    private BackendState mState;
    private long mClockShift;

    @Before
    public void setUp() {
        AppRunner.BACKEND.state().reset();
        mState = AppRunner.BACKEND.state();
        // The phone has an accelerometer, as the rotation of the player reads it.
        final SensorManager sensors = (SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Live lists each channel with what is on now, opens the first, changes channel, and goes fullscreen when turned. */
    @Test
    public void watchLiveChangeChannelAndTurnToFullscreen() {
        final LiveActivity live = openLive();
        final RecyclerView list = live.findViewById(R.id.rvChannelEpgForNowList);
        assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6));
        final String onChannel2 = mState.at("ch2", mState.now()).title();
        assertTrue(AppHost.visibleTexts(list).stream().anyMatch(t -> t.startsWith(onChannel2)));
        assertTrue(until(() -> refused(live, "live", "ch1")));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlLiveChannelEpgContainer).performClick();
        assertTrue(until(() -> refused(live, "live", "ch2")));

        turn(9.8f, 0f);
        assertTrue(until(() -> live.mPlayerDelegate.get().isInFullscreen()));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        turn(0f, 9.8f);
        assertTrue(until(() -> !live.mPlayerDelegate.get().isInFullscreen()));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertEquals("ch2", stream(live).channelId);
    }

    /**
     * Two minutes before a programme ends, the user restarts it from Live; watched to its end (the programme
     * has meanwhile ended on air), Live offers the next programme, which the user watches from its start.
     */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void restartTheProgrammeThenWatchTheNextFromItsStart() {
        // Ana's series rule records an evening programme of ch1, whose restart would play her recording instead.
        mState.accounts.get("acc-100").seriesRules.clear();
        final BackendState.Programme programme = mState.at("ch1", mState.now() + 180_000);
        final BackendState.Programme next = mState.next(programme);
        shiftClock(programme.end - 120_000 - mState.now());
        final LiveActivity live = openLive();
        assertTrue(until(() -> playing(live, "live", "ch1")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        player(live).mContentView.findViewById(R.id.ivPlayerRestartOption).performClick();
        assertTrue(until(() -> playing(live, "catchup", programme.id)));
        assertTrue(player(live).isPlayingPastTv());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(programme.end - programme.start - 2_000));
        AppHost.idle(500);
        shiftClock(150_000);
        assertTrue(until(() -> live.getSupportFragmentManager().findFragmentByTag("NEXT_PROGRAM") != null));
        final NextProgramModal offer = (NextProgramModal) live.getSupportFragmentManager().findFragmentByTag("NEXT_PROGRAM");
        assertTrue(until(() -> offer.getView() != null));
        assertEquals(next.title(), offer.mLabelProgramName.getText().toString());
        final View watch = offer.mButtonsContainerView.getChildAt(0);
        assertEquals(live.getString(R.string.next_program_watch_label), ((TextView) watch.findViewById(R.id.tvSubActionLabel)).getText().toString());
        watch.performClick();
        assertTrue(until(() -> playing(live, "catchup", next.id)));
    }

    /**
     * The TV guide shows the days and the day's programme grid of the channel; the user picks another day and
     * channel, opens a series programme (its seasons and episodes), then the live programme, and jumps to Live.
     */
    @Test
    public void tvGuideDaysChannelsGridDetailAndLive() {
        final NewTvGuideActivity guide = (NewTvGuideActivity) drawer(4, NewTvGuideActivity.class);
        final NewTvGuideFragment fragment = (NewTvGuideFragment) guide.getSupportFragmentManager().findFragmentById(R.id.newTvGuideFragment);
        final View screen = fragment.getView();
        final RecyclerView days = screen.findViewById(R.id.tvguideDaysRecycler);
        assertEquals(14, days.getAdapter().getItemCount());
        assertTrue(until(() -> grid(fragment).equals(ids(mState.day("ch1", mState.today())))));
        assertEquals("Canal Um", ((TextView) screen.findViewById(R.id.tvguideChannelName)).getText().toString());

        holder(days, 6).itemView.performClick();
        assertTrue(until(() -> grid(fragment).equals(ids(mState.day("ch1", mState.today().minusDays(1))))));

        screen.findViewById(R.id.tvguideHeaderContainer).performClick();
        assertTrue(until(() -> guide.getSupportFragmentManager().findFragmentByTag(ModalTag.CHANNEL_LIST) != null));
        final ChannelsModal channels = (ChannelsModal) guide.getSupportFragmentManager().findFragmentByTag(ModalTag.CHANNEL_LIST);
        assertTrue(until(() -> channels.getView() != null));
        holder(channels.getView().findViewById(R.id.rvChannelsModalList), 1).itemView.performClick();
        final List<BackendState.Programme> yesterday = mState.day("ch2", mState.today().minusDays(1));
        assertTrue(until(() -> grid(fragment).equals(ids(yesterday))));
        assertEquals("Canal Dois", ((TextView) screen.findViewById(R.id.tvguideChannelName)).getText().toString());

        int position = 0;
        while (yesterday.get(position).season == 0) {
            position++;
        }
        final BackendState.Programme episode = yesterday.get(position);
        holder(screen.findViewById(R.id.tvguideEpgRecycler), position).itemView.performClick();
        final View detail = detail(guide);
        assertEquals(episode.title(), ((TextView) detail.findViewById(R.id.programDetailTitle)).getText().toString());
        assertTrue(until(() -> ((ViewAnimator) detail.findViewById(R.id.programDetailSeasonsSwitcher)).getDisplayedChild() == 1));
        assertTrue(AppHost.visibleTexts(detail).contains("Temporada " + episode.season));

        final RecyclerView seasons = detail.findViewById(R.id.programDetailSeasonsRecycler);
        final View other = holder(holder(seasons, 0).itemView.findViewById(R.id.seasonEpisodesRecycler), 0).itemView;
        final String otherTitle = ((TextView) other.findViewById(R.id.programName)).getText().toString();
        other.findViewById(R.id.episodeViewSwitcher).performClick();
        other.findViewById(R.id.programActionInfoButton).performClick();
        assertTrue(until(() -> otherTitle.endsWith(((TextView) detail.findViewById(R.id.programDetailEpisodeTitle)).getText().toString())));
        assertNotEquals(episode.title() + " " + episode.episode, otherTitle);

        guide.onBackPressed();
        holder(days, 7).itemView.performClick();
        final List<BackendState.Programme> today = mState.day("ch2", mState.today());
        assertTrue(until(() -> grid(fragment).equals(ids(today))));
        final BackendState.Programme onAir = mState.at("ch2", mState.now());
        holder(screen.findViewById(R.id.tvguideEpgRecycler), ids(today).indexOf(onAir.id)).itemView.findViewById(R.id.programActionInfoButton).performClick();
        action(detail(guide), "Ver em direto").performClick();
        final LiveActivity live = (LiveActivity) mHost.settleUntil(a -> a instanceof LiveActivity);
        assertTrue(until(() -> refused(live, "live", "ch2")));
    }

    /**
     * From the TV guide the user records a coming programme and cancels it, records its series, and deletes a
     * recorded programme: each choice goes to the backend, and the programme's next answer shows the new state.
     */
    @Test
    public void recordCancelRecordSeriesAndDeleteFromTheGuide() {
        final BackendState.Account ana = mState.accounts.get("acc-100");
        final NewTvGuideActivity guide = (NewTvGuideActivity) drawer(4, NewTvGuideActivity.class);
        final NewTvGuideFragment fragment = (NewTvGuideFragment) guide.getSupportFragmentManager().findFragmentById(R.id.newTvGuideFragment);
        final BackendState.Programme coming = mState.day("ch1", mState.today().plusDays(1)).stream()
                .filter(p -> p.season > 0 && mState.recording(ana, p) == null).findFirst().get();
        View detail = openProgramme(guide, fragment, coming);
        chooseSubAction(guide, detail, "Gravar", "Gravar este programa");
        assertTrue(until(() -> actions(guide).contains("Cancelar gravação")));
        assertEquals("SCHEDULE", mState.recording(ana, coming));

        chooseSubAction(guide, detail(guide), "Cancelar gravação", "Cancelar este programa");
        assertTrue(until(() -> actions(guide).contains("Gravar")));
        assertEquals(null, mState.recording(ana, coming));

        chooseSubAction(guide, detail(guide), "Gravar", "Gravar a série");
        assertTrue(until(() -> actions(guide).contains("Cancelar gravação")));
        assertEquals("SERIES_SCHEDULE", mState.recording(ana, coming));
        assertTrue(ana.seriesRules.containsKey("ch1|" + coming.showId));

        guide.onBackPressed();
        final BackendState.Programme recorded = mState.recordings(ana).stream().filter(p -> p.end < mState.now())
                .reduce((first, last) -> last).get();
        openProgramme(guide, fragment, recorded);
        chooseSubAction(guide, detail(guide), "Apagar gravação", "Apagar este programa");
        assertTrue(until(() -> mState.recording(ana, recorded) == null && !actions(guide).contains("Apagar gravação")));
    }

    /** A rotation with the actions popup open recreates the guide; the recreated popup, with nothing to show, closes. */
    @Test
    public void actionsPopupClosesWhenTheGuideIsRecreated() {
        final BackendState.Account ana = mState.accounts.get("acc-100");
        final NewTvGuideActivity guide = (NewTvGuideActivity) drawer(4, NewTvGuideActivity.class);
        final NewTvGuideFragment fragment = (NewTvGuideFragment) guide.getSupportFragmentManager().findFragmentById(R.id.newTvGuideFragment);
        final BackendState.Programme coming = mState.day("ch1", mState.today().plusDays(1)).stream()
                .filter(p -> p.season > 0 && mState.recording(ana, p) == null).findFirst().get();
        action(openProgramme(guide, fragment, coming), "Gravar").performClick();
        assertTrue(until(() -> guide.getSupportFragmentManager().findFragmentByTag(BaseActionController.ACTIONS_POPUP_TAG) != null));

        final NewTvGuideActivity rotated = (NewTvGuideActivity) mHost.top().recreate().get();
        assertTrue(until(() -> rotated.getSupportFragmentManager().findFragmentByTag(BaseActionController.ACTIONS_POPUP_TAG) == null));
    }

    /**
     * The user sets a reminder for a coming programme in the guide (confirmed with its title), cancels it and sets it
     * again; at the programme's start the alarm fires, a notification with its title is posted, and tapping it opens the app.
     */
    @Test
    public void reminderSetCancelledAndFiredOpensTheApp() {
        final NewTvGuideActivity guide = (NewTvGuideActivity) drawer(4, NewTvGuideActivity.class);
        final NewTvGuideFragment fragment = (NewTvGuideFragment) guide.getSupportFragmentManager().findFragmentById(R.id.newTvGuideFragment);
        final BackendState.Programme coming = mState.day("ch1", mState.today().plusDays(1)).get(3);
        final View detail = openProgramme(guide, fragment, coming);
        final AlarmManager alarms = (AlarmManager) guide.getSystemService(Context.ALARM_SERVICE);

        alert(detail).performClick();
        assertTrue(until(() -> shadowOf(alarms).getScheduledAlarms().size() == 1));
        assertEquals(coming.start - 60_000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(List.of(coming.id), EpgNotificationManager.getAlarms(guide));
        assertTrue(until(() -> "1".contentEquals(((TextView) guide.findViewById(R.id.number_of_notification)).getText())));
        final FragmentManager modals = guide.getSupportFragmentManager();
        assertTrue(until(() -> modals.findFragmentByTag("INFO_NOTIFICATION") != null && modals.findFragmentByTag("INFO_NOTIFICATION").getView() != null
                && AppHost.visibleTexts(modals.findFragmentByTag("INFO_NOTIFICATION").getView()).contains(coming.title())));

        AppHost.pass(3_500);
        alert(detail).performClick();
        assertTrue(until(() -> shadowOf(alarms).getScheduledAlarms().isEmpty()));
        assertTrue(EpgNotificationManager.getAlarms(guide).isEmpty());

        AppHost.pass(3_500);
        alert(detail).performClick();
        assertTrue(until(() -> shadowOf(alarms).getScheduledAlarms().size() == 1));
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        final NotificationManager notifications = (NotificationManager) guide.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(until(() -> shadowOf(notifications).getAllNotifications().size() == 1));
        assertTrue(EpgNotificationManager.getAlarms(guide).isEmpty());
        final Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(coming.title(), shadowOf(notification).getContentTitle());
        assertEquals(guide.getString(R.string.home_notification_msg, "ch1"), shadowOf(notification).getContentText());
        assertEquals(HomeActivity.class, mHost.startUntil(shadowOf(notification.contentIntent).getSavedIntent(), HomeActivity.class::isInstance).getClass());
    }

    /**
     * The older TV guide (opened as VOD's player opens it) lists the channels with what is on now; the user opens
     * a channel on its programme now, whose detail shows, then the channel's day pager for today and yesterday.
     */
    @Test
    public void olderGuideChannelsDaysAndProgrammeDetail() {
        final Activity home = home();
        final TvGuideActivity guide = (TvGuideActivity) mHost.startUntil(new Intent(home, TvGuideActivity.class), TvGuideActivity.class::isInstance);
        final ListView list = guide.findViewById(R.id.tv_guide_list_view);
        final BackendState.Programme onAir = mState.at("ch1", mState.now());
        assertTrue(until(() -> AppHost.visibleTexts(list).contains(onAir.title())));
        list.getChildAt(0).findViewById(R.id.epg_now).performClick();
        assertTrue(until(() -> guide.getSupportFragmentManager().findFragmentByTag("ProgramDetail") != null
                && guide.getSupportFragmentManager().findFragmentByTag("ProgramDetail").getView() != null));
        assertEquals(onAir.title(), AppHost.visibleTexts(guide.getSupportFragmentManager().findFragmentByTag("ProgramDetail").getView()).get(0));
        final ChannelFragment channel = (ChannelFragment) guide.getSupportFragmentManager().findFragmentByTag("channelDetail");
        assertTrue(until(() -> titles(channel.snapping, 7).equals(titles(mState.day("ch1", mState.today())))));
        channel.snapping.dayBoxList.get(6).performClick();
        assertTrue(until(() -> titles(channel.snapping, 6).equals(titles(mState.day("ch1", mState.today().minusDays(1))))));
    }

    /**
     * The user casts the live channel to the cast device; stops casting, restarts the programme, and casts it:
     * the device is told to play the past programme (start and end in seconds) from where it is. Once casting
     * stops the programme plays on the phone again, and casting it again sends the same times.
     */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void castTheLiveChannelThenThePastProgramme() {
        // Ana's series rule records an evening programme of ch1, whose restart would play her recording instead.
        mState.accounts.get("acc-100").seriesRules.clear();
        final LiveActivity live = openLive();
        final BackendState.Programme onAir = mState.at("ch1", mState.now());
        assertTrue(until(() -> playing(live, "live", "ch1")));
        final MediaRouteButton cast = find(live.getWindow().getDecorView(), MediaRouteButton.class);
        final CastDevice device = CastContext.getSharedInstance(live).getStandInDevice();
        final int before = device.getReceivedMessages().size();
        cast.performClick();
        assertTrue(until(() -> device.getReceivedMessages().size() > before));
        final String liveMessage = device.getReceivedMessages().get(before);
        assertTrue(liveMessage, liveMessage.matches(".*\"type\":\"live\".*\"channelId\":\"ch1\".*"));
        assertTrue(live.onIsCastPlayingQueryIssued());

        cast.performClick();
        assertTrue(until(() -> !live.onIsCastPlayingQueryIssued()));
        player(live).mContentView.findViewById(R.id.ivPlayerRestartOption).performClick();
        assertTrue(until(() -> playing(live, "catchup", onAir.id)));
        run(3000);
        final int restarted = device.getReceivedMessages().size();
        final int at = player(live).getCurrentPosition() / 1000;
        cast.performClick();
        assertTrue(until(() -> device.getReceivedMessages().size() > restarted));
        final String pastMessage = device.getReceivedMessages().get(restarted);
        final String times = "\"startTime\":\"" + onAir.start / 1000 + "\",\"endTime\":\"" + onAir.end / 1000 + "\"";
        assertTrue(pastMessage, pastMessage.contains("\"programId\":\"" + onAir.id + "\"") && pastMessage.contains(times));
        assertTrue(pastMessage + " at " + at, at > 0 && pastMessage.matches(".*\"seektime\":\"(" + at + "|" + (at + 1) + ")\".*"));

        cast.performClick();
        assertTrue(until(() -> playing(live, "catchup", onAir.id)));
        final int again = device.getReceivedMessages().size();
        cast.performClick();
        assertTrue(until(() -> device.getReceivedMessages().size() > again));
        assertTrue(device.getReceivedMessages().get(again), device.getReceivedMessages().get(again).contains(times));
    }

    /**
     * The stream session of a restarted programme is kept alive by the app's session control past the server's
     * timeout; once the server stops accepting the stream (watched on another device), it is stopped and the user
     * reads the server's reason.
     */
    @Test
    @Config(shadows = LicensedEngine.class)
    public void refusedRestartStreamIsStoppedWithTheServersMessage() {
        // Ana's series rule records an evening programme of ch1, whose restart would play her recording instead.
        mState.accounts.get("acc-100").seriesRules.clear();
        final LiveActivity live = openLive();
        final BackendState.Programme onAir = mState.at("ch1", mState.now());
        assertTrue(until(() -> playing(live, "live", "ch1")));
        player(live).mContentView.findViewById(R.id.ivPlayerRestartOption).performClick();
        assertTrue(until(() -> playing(live, "catchup", onAir.id)));
        final BackendState.Stream restart = stream(live);
        final long opened = restart.lastSeen;
        for (int minute = 0; minute < 3; minute++) {
            shiftClock(100_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            AppHost.idle(300);
        }
        assertTrue(restart.lastSeen >= opened + 300_000);
        assertTrue(playing(live, "catchup", onAir.id));

        mState.revokeStream(restart.ls, "A reprodução continuou noutro equipamento.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(until(() -> live.getSupportFragmentManager().findFragmentByTag("simple_message") != null));
        final DialogFragment message = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("simple_message");
        assertTrue(AppHost.visibleTexts(message.getDialog().getWindow().getDecorView()).contains("A reprodução continuou noutro equipamento."));
        assertFalse(player(live).mPlayerImpl.getPlayer().isPlaying());
    }

    /**
     * A channel outside the user's packs is listed in Live, but the server refuses to play it: the user reads the
     * server's reason and nothing plays.
     */
    @Test
    public void channelOutsideTheUsersPacksIsRefusedWithTheServersMessage() {
        final LiveActivity live = openLive();
        final RecyclerView list = live.findViewById(R.id.rvChannelEpgForNowList);
        assertTrue(until(() -> refused(live, "live", "ch1")));
        holder(list, 4).itemView.findViewById(R.id.rlLiveChannelEpgContainer).performClick();
        assertTrue(until(() -> live.getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG) != null));
        final DialogFragment message = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag(ToastDialog.TAG);
        assertTrue(until(() -> message.getDialog() != null
                && AppHost.visibleTexts(message.getDialog().getWindow().getDecorView()).contains("Não subscreveu este canal.")));
        assertEquals(null, stream(live));
        assertFalse(player(live).mPlayerImpl.getPlayer().isPlaying());
    }

    /**
     * Without the tests' licence, as a user runs the app: Ana opens Live, the app asks for the first channel, and the
     * engine, holding no SDK licence, refuses it; the player shows the app's error for it and plays nothing.
     */
    @Test
    public void withoutTheSdkLicenceLiveShowsThePlayersErrorAndPlaysNothing() {
        final LiveActivity live = openLive();
        assertTrue(until(() -> refused(live, "live", "ch1")));
        assertEquals(View.GONE, player(live).mLoadingView.getVisibility());
        assertTrue(PluginGeneric.getReportedEvents().toString(), PluginGeneric.getReportedEvents().stream()
                .anyMatch(e -> e.contains("Error: 1, " + Integer.toHexString(VOPlayer.MEDIA_ERROR_BAD_LICENSE))));
        run(3000);
        assertEquals(0, player(live).mPlayerImpl.getPlayer().getCurrentPosition());
        assertFalse(player(live).mPlayerImpl.getPlayer().isPlaying());
    }

    // ----------------------------------------------------------------- helpers

    private static <T extends View> T find(final View view, final Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> titles(final EPGDetailSnapping snapping, final int page) {
        final List<String> titles = new ArrayList<>();
        final ViewGroup items = snapping.getItems().get(page);
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.program_name)).getText().toString());
        }
        return titles;
    }

    private static List<String> titles(final List<BackendState.Programme> programmes) {
        final List<String> titles = new ArrayList<>();
        programmes.forEach(p -> titles.add(p.title()));
        return titles;
    }

    /** The reminder action of a programme detail (the app adds it without a name). */
    private static View alert(final View detail) {
        final ViewGroup container = detail.findViewById(R.id.programDetailActionContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getContentDescription() == null) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no reminder action");
    }

    /** In the guide (on Canal Um), picks the programme's day and taps the programme; returns its detail. */
    private View openProgramme(final NewTvGuideActivity guide, final NewTvGuideFragment fragment, final BackendState.Programme programme) {
        final View screen = fragment.getView();
        final int offset = (int) ChronoUnit.DAYS.between(mState.today(),
                Instant.ofEpochMilli(programme.start).atZone(mState.zone()).toLocalDate());
        holder(screen.findViewById(R.id.tvguideDaysRecycler), NewTvGuideFragment.TODAY_VALUE + offset).itemView.performClick();
        final List<BackendState.Programme> day = mState.day(programme.channelId, mState.today().plusDays(offset));
        assertTrue(until(() -> grid(fragment).equals(ids(day))));
        holder(screen.findViewById(R.id.tvguideEpgRecycler), ids(day).indexOf(programme.id)).itemView.performClick();
        final View detail = detail(guide);
        assertEquals(programme.title(), ((TextView) detail.findViewById(R.id.programDetailTitle)).getText().toString());
        return detail;
    }

    /** The names of the actions the open programme detail offers. */
    private static List<String> actions(final BaseContentActivity activity) {
        final List<String> names = new ArrayList<>();
        final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("TVGUIDE_DETAIL_FRAGMENT");
        final ViewGroup container = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.programDetailActionContainer);
        for (int i = 0; container != null && i < container.getChildCount(); i++) {
            names.add(String.valueOf(container.getChildAt(i).getContentDescription()));
        }
        return names;
    }

    /** Taps a detail action that opens the actions popup, then one of its choices; the popup closes once done. */
    private static void chooseSubAction(final BaseContentActivity activity, final View detail, final String action, final String choice) {
        final FragmentManager fragments = activity.getSupportFragmentManager();
        action(detail, action).performClick();
        assertTrue(until(() -> fragments.findFragmentByTag(BaseActionController.ACTIONS_POPUP_TAG) != null));
        final DialogFragment popup = (DialogFragment) fragments.findFragmentByTag(BaseActionController.ACTIONS_POPUP_TAG);
        assertTrue(until(() -> popup.getDialog() != null && popup.getDialog().findViewById(R.id.llActionActionsContainer) != null));
        final ViewGroup choices = popup.getDialog().findViewById(R.id.llActionActionsContainer);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (choice.contentEquals(((TextView) choices.getChildAt(i).findViewById(R.id.tvSubActionLabel)).getText())) {
                choices.getChildAt(i).performClick();
                assertTrue(until(() -> fragments.findFragmentByTag(BaseActionController.ACTIONS_POPUP_TAG) == null));
                return;
            }
        }
        throw new AssertionError(choice + " not offered: " + AppHost.visibleTexts(choices));
    }

    private static List<String> grid(final NewTvGuideFragment fragment) {
        final List<String> ids = new ArrayList<>();
        fragment.epgAdapter.getItems().forEach(p -> ids.add(p.getId()));
        return ids;
    }

    private static List<String> ids(final List<BackendState.Programme> programmes) {
        final List<String> ids = new ArrayList<>();
        programmes.forEach(p -> ids.add(p.id));
        return ids;
    }

    private static RecyclerView.ViewHolder holder(final RecyclerView list, final int position) {
        list.scrollToPosition(position);
        AppHost.pass(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static View action(final View detail, final String name) {
        final ViewGroup container = detail.findViewById(R.id.programDetailActionContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (name.contentEquals(container.getChildAt(i).getContentDescription())) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** The programme detail the guide opened, once it shows its programme. */
    private static View detail(final BaseContentActivity activity) {
        assertTrue(until(() -> {
            final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("TVGUIDE_DETAIL_FRAGMENT");
            return f != null && f.getView() != null
                    && ((TextView) f.getView().findViewById(R.id.programDetailTitle)).getText().length() > 0;
        }));
        return activity.getSupportFragmentManager().findFragmentByTag("TVGUIDE_DETAIL_FRAGMENT").getView();
    }

    /** Moves the backend's clock on by the given time (the app's wall clock is the machine's). */
    private void shiftClock(final long millis) {
        mClockShift += millis;
        mState.setClock(Clock.offset(Clock.systemUTC(), Duration.ofMillis(mClockShift)));
    }

    /** Whether the player plays (started) the backend's stream of that kind for that channel or programme. */
    private boolean playing(final LiveActivity live, final String kind, final String ref) {
        final BackendState.Stream stream = stream(live);
        return stream != null && kind.equals(stream.kind) && ref.equals(stream.ref)
                && "Started".equals(player(live).mPlayerImpl.getPlaybackState());
    }

    /** Whether the player was given the backend's stream of that kind for that channel or programme and shows its error (no SDK licence). */
    private boolean refused(final LiveActivity live, final String kind, final String ref) {
        final BackendState.Stream stream = stream(live);
        return stream != null && kind.equals(stream.kind) && ref.equals(stream.ref) && player(live).isError();
    }

    /** Ana, logged in on an earlier run, starts the app, closes its prompts and opens Live from the drawer. */
    private LiveActivity openLive() {
        return (LiveActivity) drawer(3, LiveActivity.class);
    }

    private Activity drawer(final int position, final Class<? extends Activity> screen) {
        ((BaseContentActivity) home()).selectItem(position);
        return mHost.settleUntil(screen::isInstance);
    }

    /** Ana, logged in on an earlier run, starts the app and closes the prompts Home shows; returns Home. */
    private Activity home() {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        final Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        Activity front = mHost.startUntil(launcher, a -> !(a instanceof MainActivity) && shadowOf(a).peekNextStartedActivity() == null);
        for (int i = 0; i < 3 && !(front instanceof BaseContentActivity); i++) {
            AppHost.pass(500);
            final View close = front.findViewById(R.id.ivStoreRatingCloseIcon) != null
                    ? front.findViewById(R.id.ivStoreRatingCloseIcon) : front.findViewById(R.id.tvWhatsNewAction);
            close.performClick();
            final Activity closed = front;
            front = mHost.settleUntil(a -> a != closed && !(a instanceof BaseContentActivity && shadowOf(a).peekNextStartedActivity() != null));
        }
        return front;
    }

    private static LivePlayerFragment player(final LiveActivity live) {
        return (LivePlayerFragment) live.getSupportFragmentManager().findFragmentByTag("Live");
    }

    /** The backend's stream session for what the player plays. */
    private BackendState.Stream stream(final LiveActivity live) {
        final String url = player(live).mPlayerImpl.getPlayer().getStreamURL();
        return url == null ? null : mState.stream(url.replaceAll(".*/stream/([^/]+)/.*", "$1"));
    }

    /** Holds the phone so that gravity reads (x, y) on its accelerometer. */
    private static void turn(final float x, final float y) {
        final SensorManager sensors = (SensorManager) AppHost.app().getSystemService(Context.SENSOR_SERVICE);
        final Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 0f}).build(), accelerometer);
    }

    /** Lets the app's clock, looper and threads run for the given time. */
    private static void run(final long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppHost.idle(2);
        }
    }

    /** Runs the app until the condition holds (up to 15 s of its clock, and at least 10 s of real time). */
    private static boolean until(final BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10_000;
        for (int i = 0; (i < 300 || System.currentTimeMillis() < end) && !condition.getAsBoolean(); i++) {
            run(50);
        }
        return condition.getAsBoolean();
    }
}
