/*
 * Loads the active channel list from the service on a background thread and stores it in the
 * shared ChannelDealer singleton. The isFCR flag chooses both the request variant and which
 * ChannelDealer slot, FCR or regular, receives the data. Unlike the reconnect-based tasks, it has
 * no reconnect handling and touches no UI.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class RetrieveActiveChannelsTask extends AsyncTask<Void, Void, Channels> {

    /**
     * The lint suppression covers holding a Context in an AsyncTask field; the context is used
     * only to build ManageResultJson.
     */
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final boolean isFCR;
    public final ITvNetVozService service;
    public final Bundle splunkParams;

    public RetrieveActiveChannelsTask(final Context context, final ITvNetVozService service,
                                      final Bundle paramsForSplunk, boolean isFCR) {
        this.isFCR = isFCR;
        this.service = service;
        this.splunkParams = paramsForSplunk;
        this.context = context;
    }

    @Override
    public Channels doInBackground(Void... voids) {
        try {
            String logMessage = this.getClass().getSimpleName() + "::"
                    + this.getClass().getSimpleName() + "::doInBackground";

            // Both the service and the bundle must be present; otherwise the result is null.
            if (service != null && splunkParams != null) {
                String sessionKey = AuthenticationManager.getInstance().getTvNetVozSessionKey();
                return service.getActiveChannels(splunkParams, sessionKey, isFCR);
            }
            return null;

        } catch (RemoteException | NullPointerException e) {
            // Reached on a remote failure or a null dereference; the task then yields null.
            StringBuilder stringBuilder = new StringBuilder();
            if (e.getMessage() != null) {
                stringBuilder.append(RetrieveActiveChannelsTask.class.getSimpleName()).append("::").append(e.getMessage());
            } else {
                stringBuilder.append(RetrieveActiveChannelsTask.class.getSimpleName()).append("::error! ");
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Channels result) {
        String logMessage = RetrieveActiveChannelsTask.class.getSimpleName() + "::"
                + RetrieveActiveChannelsTask.class.getSimpleName() + "::onPostExecute";

        ManageResultJson manageResultJson = new ManageResultJson(context, result);
        ChannelDealer channelDealer = ChannelDealer.getInstance();
        // Data is stored only when the status check passes; a null result that still passes is
        // replaced by an empty Channels, so this task never stores null in the dealer.
        if (manageResultJson.isStatusOK()) {
            if (!isFCR) {
                channelDealer.setActiveChannelData(result != null ? result : new Channels());
            } else {
                channelDealer.setFcrChannelData(result != null ? result : new Channels());
            }
        }
    }
}
