package pt.vodafone.tvnetvoz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import backend.BackendState;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.services.tvnetvoz.PlayRecordingTask;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.support.streaming.control.StreamingSessionControl;
import pt.vodafone.tvnetvoz.ui.activities.RecordingsPlayerActivity;

/**
 * A recording played through the older path. It has a class of its own so that it starts in a JVM of
 * its own (surefire forks one per class): a late answer to an earlier test's player could otherwise bring that test's
 * session back into this one's start.
 */
@RunWith(AppRunner.class)
@Config(shadows = LicensedEngine.class)
public class MyTvOlderPathTest {
    private final MyTvJobsTest mMyTv = new MyTvJobsTest();

    @Before
    public void setUp() {
        mMyTv.setUp();
    }

    /**
     * Nothing in the live app offers this path any more (the old detail screen wires it only for the older recordings
     * screen), so the task is run as that screen ran it, for a recording the service lists.
     */
    @Test
    public void recordingPlaysThroughTheOlderPathUnderSessionControl() throws Exception {
        final BaseContentActivity front = mMyTv.openMyTv();
        final TvNetVoz app = AppHost.app();
        final Bundle splunk = front.requestDataBundle("");
        final EPGProgram recording = app.getService().getRecorded(splunk, AuthenticationManager.getInstance().getTvNetVozSessionKey())
                .getRecordings().get(0);
        new PlayRecordingTask(app.getService(), front, splunk, recording, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        final RecordingsPlayerActivity screen = (RecordingsPlayerActivity) mMyTv.mHost.settleUntil(a -> a instanceof RecordingsPlayerActivity);
        assertTrue(AppHost.waitFor(() -> "Started".equals(screen.recordingsPlayerFragment.mPlayerImpl.getPlaybackState())));
        assertTrue(screen.sessionControl.isRunning());
        assertEquals(screen.streamingSid, StreamingSessionControl.getInstance().controlRequestData.getSession());

        AppHost.pass(600_000);
        screen.onBackPressed();
        mMyTv.mHost.settleUntil(a -> a != screen);
        assertFalse(screen.sessionControl.isRunning());
        final BackendState.Programme p = mMyTv.mState.programme(recording.getId());
        assertTrue(AppHost.waitFor(() -> Integer.valueOf((int) (60_000_000L / (p.end - p.start))).equals(mMyTv.mAna.bookmarks.get(p.id))));
    }
}
