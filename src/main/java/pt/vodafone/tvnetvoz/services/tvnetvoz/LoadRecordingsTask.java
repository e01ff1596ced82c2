package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BasePastTvActivity;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.ScreenState;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * First load of the recordings screens (catch-up, recordings, schedules): refreshes the active
 * channel list their playback checks read, then lets the screen build its lists, or show the load
 * error when the backend did not answer.
 */
public class LoadRecordingsTask extends ReconnectAsyncTask<Void, Void, Channels> {

    private final BasePastTvActivity screen;

    /**
     * @param screen       the recordings screen
     * @param splunkParams tracking bundle of the screen
     */
    public LoadRecordingsTask(final BasePastTvActivity screen, final Bundle splunkParams) {
        super(screen, screen.getTvNetVoz().getService(), splunkParams);
        this.screen = screen;
    }

    @Override
    protected Channels doInBackground(final Void... params) {
        try {
            if (service != null && splunkParams != null) {
                return service.getActiveChannels(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), false);
            }
        } catch (final RemoteException e) {
            return null;
        }
        return null;
    }

    @Override
    public void onPostExecute(final Channels result) {
        super.onPostExecute(result);
        final ManageResultJson answer = new ManageResultJson(result);
        if (answer.isError2() || answer.isError3()) {
            // The session is being renewed; handleAfterReconnect goes on from here.
            return;
        }
        final boolean ok = answer.isStatusOK();
        if (ok) {
            ChannelDealer.getInstance().setActiveChannelData(result);
        }
        if (!screen.isFinishing()) {
            screen.showFilterScreen(new ScreenState(ok, result != null));
        }
    }

    @Override
    public void handleAfterReconnect(final int result) {
        // 1: the session was renewed, so the load runs again; 2: it could not be renewed.
        if (result == 1) {
            new LoadRecordingsTask(screen, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (result == 2 && !screen.isFinishing()) {
            screen.showFilterScreen(new ScreenState(false, false));
        }
    }
}
