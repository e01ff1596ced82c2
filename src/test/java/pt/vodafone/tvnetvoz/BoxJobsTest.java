package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.model.Video;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.section.whatsnew.WhatsNewActivity;
import pt.vodafone.tvnetvoz.support.companion.CompanionOwner;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.TvRemoteActivity;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;

/**
 * The TV box remote from the drawer's TV box entry, against the stand-in box and backend, on Wi-Fi.
 */
@RunWith(AppRunner.class)
public class BoxJobsTest {
    /**
     * A new host per test instance, so each test starts the app from its launcher intent.
     */
    private final AppHost host = new AppHost();
    private BaseContentActivity home;
    private TvRemoteActivity remote;
    /**
     * Index in the box's shared command list where this test's counting begins; set by mark.
     */
    private int seen;

    @Before
    public void setUp() {
        AppRunner.BACKEND.state().reset();
        // A fresh process holds no box.
        CompanionOwner.getInstance().setBox(null);
        CompanionOwner.getInstance().setCompanionBoxConnected(false);
        // The network is set before any screen opens, because the remote decides on its search
        // from the active network's type.
        network(ConnectivityManager.TYPE_WIFI);
        // Commands sent to the box by earlier tests stay in its list; this mark hides them from
        // the test.
        mark();
    }

    @Test
    public void findsTheBoxOnTheNetwork() {
        openRemote();
        tap("tvBox");
        assertTrue(AppHost.waitFor(() -> remote.boxesContainer.getChildCount() == 1));
        assertTrue(AppHost.visibleTexts(remote).contains("Sala TV"));
        // Tapping the box entry sends one discovery and nothing else, and the box answers with its
        // one row.
        assertEquals(Arrays.asList("discovery"), boxCommands());
    }

    @Test
    public void pairsThroughTheBackendThenGreetsTheBox() {
        openRemote();
        pair();
        // Pairing asks the backend first; the box then sees its pairing, then the app's greeting,
        // in that order.
        assertEquals(Arrays.asList("discovery", "paired robolectric", "hello"), boxCommands());
        assertTrue(remote.boxesContainer.getChildAt(0).findViewById(R.id.connect_box_login).isSelected());
        assertTrue(CompanionOwner.getInstance().isCompanionBoxConnected());
    }

    @Test
    public void sendsEachPressedKeyAndTypedTextToTheBox() {
        openRemote();
        pair();
        // Marked after pairing, so the list below holds only the keys and the text.
        mark();
        final List<String> expected = new ArrayList<>();
        for (String key : Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "select", "up", "down", "left",
                "right", "back", "menu", "volumeup", "volumedown", "mute", "channelup", "channeldown", "playpause", "pause",
                "stop", "rwd", "ffwd", "record")) {
            // Each key's view carries the key's name as its tag, and each tap sends "remotekey"
            // with that name.
            tap(key);
            expected.add("remotekey " + key);
        }
        tap("keyboard");
        final EditText typed = remote.findViewById(R.id.dummy_edittext);
        typed.getText().append('t');
        typed.getText().append('v');
        // The text goes from "tv" to "t"; a deletion reaches the box as "remotekey clear", not as
        // a key of its own.
        typed.getText().delete(1, 2);
        expected.addAll(Arrays.asList("remotekey t", "remotekey v", "remotekey clear"));
        // The clear is the last command sent, so once it arrives every earlier key has arrived
        // too.
        awaitBox("remotekey clear");
        assertEquals(expected, boxCommands().stream().filter(c -> c.startsWith("remotekey")).collect(Collectors.toList()));
    }

    @Test
    public void voiceTextGoesToTheBackendAndItsCommandToTheBox() {
        openRemote();
        pair();
        mark();
        say("aumentar volume");
        awaitBox("remotekey volumeup");
        say("quero ver notícias");
        awaitBox("channel 3");
        // Each voice key press sends "remotekey voice" before the backend is asked. A channel
        // command is preceded by its number typed as three digits, so channel 3 becomes the keys
        // 0, 0 and 3.
        assertEquals(Arrays.asList("remotekey voice", "remotekey volumeup", "remotekey voice",
                "remotekey 0", "remotekey 0", "remotekey 3", "channel 3"), boxCommands());
    }

    @Test
    public void sharesAVodToTheTv() {
        openRemote();
        pair();
        mark();
        // Drawer entry 5 of the remote opens the video store.
        remote.selectItem(5);
        final VODActivity vod = (VODActivity) host.settleUntil(a -> a instanceof VODActivity);
        assertTrue(AppHost.waitFor(() -> videoTile(vod.getWindow().getDecorView()) != null));
        videoTile(vod.getWindow().getDecorView()).performClick();
        // The share button takes a click only once the video's detail has loaded.
        assertTrue(AppHost.waitFor(() -> vod.vodDetail != null && vod.findViewById(R.id.ivPlayerTvOption) != null && vod.findViewById(R.id.ivPlayerTvOption).hasOnClickListeners()));
        // The new screen greets the box again, and the share is sent only after that greeting is
        // answered.
        awaitGreeted();
        vod.findViewById(R.id.ivPlayerTvOption).performClick();
        // A non-empty asset id keeps the awaited address from matching a link that has no id.
        assertFalse(vod.vodDetail.getAssetId().isEmpty());
        awaitBox("open page:http://frontend.iptv.provider.example/vodstore2/DeepLink.aspx?action=asset_details&guid="
                + vod.vodDetail.getAssetId());
    }

    @Test
    public void opensAnAppOnTheTv() {
        openRemote();
        pair();
        mark();
        tap("openApps");
        // Both taps go through view tags: the first opens the app list, the second is that app's
        // entry.
        tap("Yubuy@yubuy");
        awaitBox("open page:yubuy&source=devstudio");
        // Opening an app sends one command to the box; no discovery or greeting comes with it.
        assertEquals(Arrays.asList("open page:yubuy&source=devstudio"), boxCommands());
    }

    @Test
    public void sendsTheLiveChannelToTheTv() {
        openRemote();
        pair();
        mark();
        // Drawer entry 3 opens the live channels.
        remote.selectItem(3);
        final LiveActivity live = (LiveActivity) host.settleUntil(a -> a instanceof LiveActivity);
        assertTrue(AppHost.waitFor(() -> live.findViewById(R.id.ivPlayerTvOption) != null && live.findViewById(R.id.ivPlayerTvOption).hasOnClickListeners()));
        awaitGreeted();
        live.findViewById(R.id.ivPlayerTvOption).performClick();
        final String order = live.getCurrentChannelOrder();
        awaitBox("channel " + order);
        // Worked example: order "12" is padded to "012", so the box gets the keys 0, 1 and 2 and
        // then "channel 12".
        final String padded = String.format("%03d", Integer.parseInt(order));
        assertEquals(Arrays.asList("remotekey " + padded.charAt(0), "remotekey " + padded.charAt(1),
                "remotekey " + padded.charAt(2), "channel " + order), boxCommands());
    }

    @Test
    public void disconnectsFromTheBox() {
        openRemote();
        pair();
        mark();
        // Tapping the row of a box that is already paired disconnects it.
        remote.boxesContainer.getChildAt(0).findViewById(R.id.connect_box_login).performClick();
        awaitBox("unpair");
        assertFalse(CompanionOwner.getInstance().isCompanionBoxConnected());
        assertNull(CompanionOwner.getInstance().getBox());
        assertFalse(remote.stbStatus.isSelected());
        // With no box, a key looks for boxes instead of sending.
        tap("5");
        awaitBox("discovery");
        assertEquals(Arrays.asList("unpair", "discovery"), boxCommands());
    }

    @Test
    public void onMobileDataNoBoxIsSearched() {
        network(ConnectivityManager.TYPE_MOBILE);
        openRemote();
        tap("tvBox");
        AppHost.idle(200);
        // On mobile data the remote shows its local-network message instead of searching for
        // boxes.
        assertTrue(AppHost.visibleTexts(remote).contains(remote.getString(R.string.tv_box_not_connected_local_network_msg)));
        assertEquals(0, remote.boxesContainer.getChildCount());
        assertTrue(boxCommands().isEmpty());
    }

    @Test
    public void voiceTextTheBackendDoesNotKnowShowsAnErrorAndSendsNothing() {
        openRemote();
        pair();
        mark();
        say("abracadabra");
        assertTrue(AppHost.waitFor(() -> toastText() != null));
        // An unknown phrase shows the app's default error, and only the voice key press reaches
        // the box.
        assertEquals(remote.getString(R.string.global_default_error_msg), toastText());
        assertEquals(Arrays.asList("remotekey voice"), boxCommands());
    }

    /** Ana says a command while the backend refuses the voice request: the loading closes and nothing goes to the box. */
    @Test
    public void voiceTextTheBackendRefusesClosesTheLoadingAndSendsNothing() {
        openRemote();
        pair();
        mark();
        // Every voice request to the backend now answers with status 503.
        AppRunner.BACKEND.state().failPath("/legacy/getVoiceControlCommands", 503);
        say("aumentar volume");
        assertTrue(AppHost.waitFor(() -> AppHost.app().getLoadingDialog() == null));
        assertEquals(Arrays.asList("remotekey voice"), boxCommands());
    }

    @Test
    public void pairingWithAnExpiredSessionReconnectsAndPairs() {
        openRemote();
        findBox();
        // The session expires after discovery, so only the pairing request meets it.
        AppRunner.BACKEND.state().expireSessions();
        remote.boxesContainer.getChildAt(0).findViewById(R.id.connect_box_login).performClick();
        assertTrue(AppHost.waitFor(() -> remote.stbStatus.isSelected()));
        // The same three commands as an ordinary pairing show that the app renews its session and
        // pairs without sending anything more to the box.
        assertEquals(Arrays.asList("discovery", "paired robolectric", "hello"), boxCommands());
    }

    @Test
    public void pairingWithAnEndedSessionFailsAndLogsTheUserOut() {
        openRemote();
        findBox();
        // After the session ends, the pairing fails: the box sees only the discovery, and the app
        // shows an error and logs the user out.
        AppRunner.BACKEND.state().endSessions();
        remote.boxesContainer.getChildAt(0).findViewById(R.id.connect_box_login).performClick();
        assertTrue(AppHost.waitFor(() -> toastText() != null));
        // The logout follows the error's toast, so time is moved on before it is awaited.
        AppHost.pass(1000);
        assertTrue(AppHost.waitFor(() -> !AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()));
        assertFalse(CompanionOwner.getInstance().isCompanionBoxConnected());
        assertEquals(Arrays.asList("discovery"), boxCommands());
    }

    @Test
    public void sharingLiveWithNoBoxOpensTheRemoteSearching() {
        // Starts from Home, not from the remote, so no box is found or paired before sharing.
        openHome();
        home.selectItem(3);
        final LiveActivity live = (LiveActivity) host.settleUntil(a -> a instanceof LiveActivity);
        assertTrue(AppHost.waitFor(() -> live.findViewById(R.id.ivPlayerTvOption) != null && live.findViewById(R.id.ivPlayerTvOption).hasOnClickListeners()));
        // With no box, sharing opens the remote, which starts its search at once.
        live.findViewById(R.id.ivPlayerTvOption).performClick();
        remote = (TvRemoteActivity) host.settleUntil(a -> a instanceof TvRemoteActivity);
        assertTrue(AppHost.waitFor(() -> remote.boxesContainer.getChildCount() == 1));
        assertEquals(Arrays.asList("discovery"), boxCommands());
    }

    private void network(final int type) {
        final ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed connectivity manager reports a connected network of the given type as the
        // active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** Ana, logged in on an earlier run, launches the app and closes What's new. */
    private void openHome() {
        AppHost.loggedInEarlier("ana@example.com", "Ana12345");
        final Context app = AppHost.app();
        final Activity news = host.startUntil(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                a -> a instanceof WhatsNewActivity);
        // Lets What's new settle before its action is tapped.
        AppHost.pass(300);
        news.findViewById(R.id.tvWhatsNewAction).performClick();
        // Any content screen counts as Home here.
        home = (BaseContentActivity) host.settleUntil(a -> a instanceof BaseContentActivity);
    }

    /** Opens the drawer's TV box entry. */
    private void openRemote() {
        openHome();
        // Drawer entry 2 is the TV box entry.
        home.selectItem(2);
        remote = (TvRemoteActivity) host.settleUntil(a -> a instanceof TvRemoteActivity);
    }

    private void findBox() {
        tap("tvBox");
        assertTrue(AppHost.waitFor(() -> remote.boxesContainer.getChildCount() == 1));
    }

    /** Finds the box, taps its row and waits until the remote shows it connected. */
    private void pair() {
        findBox();
        remote.boxesContainer.getChildAt(0).findViewById(R.id.connect_box_login).performClick();
        assertTrue(AppHost.waitFor(() -> remote.stbStatus.isSelected()));
    }

    private void tap(final String tag) {
        // Finds the view by its tag, not its text, anywhere in the remote's window.
        remote.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    /** Taps the voice key and answers the speech recognizer with the text. */
    private void say(final String text) {
        tap("voice");
        // Robolectric records the recognizer request instead of starting it, so the test answers
        // it itself.
        final Intent asked = shadowOf(remote).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(remote).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text))));
    }

    private String toastText() {
        // Null while no toast has been shown or its message view is absent.
        return remote.toast != null && remote.toast.alertMessage != null ? remote.toast.alertMessage.getText().toString() : null;
    }

    /**
     * Depth-first in child order: returns the first view tagged with a Video, or null when the
     * tree holds none.
     */
    private static View videoTile(final View view) {
        if (view.getTag() instanceof Video) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View tile = videoTile(((ViewGroup) view).getChildAt(i));
                if (tile != null) {
                    return tile;
                }
            }
        }
        return null;
    }

    /** Each new screen greets the box again ("hello"); the remote counts as connected once it answered. */
    private void awaitGreeted() {
        assertTrue(AppHost.waitFor(() -> CompanionOwner.getInstance().isCompanionBoxConnected()));
    }

    /**
     * Fails with the command as its message if the box never receives it.
     */
    private String awaitBox(final String command) {
        assertTrue(command, AppHost.waitFor(() -> boxCommands().contains(command)));
        return command;
    }

    /** Counts only what the box understands from now on. */
    private void mark() {
        seen = AppRunner.BOX.getCommands().size();
    }

    private List<String> boxCommands() {
        final List<String> all = AppRunner.BOX.getCommands();
        // Taking the minimum keeps the start inside the list when it holds fewer than seen
        // entries. Example: seen 5 and seven commands give the last two.
        return all.subList(Math.min(seen, all.size()), all.size());
    }
}
