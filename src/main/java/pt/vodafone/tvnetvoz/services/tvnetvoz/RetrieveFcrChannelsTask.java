/*
 * Fetches the active channel list from the bound ITvNetVozService on a background thread and
 * returns it as Channels through the AbstractApiCall flow it extends. doInBackground makes the
 * remote call only when service, splunkParams and activity are all present. It returns null when
 * any of them is missing or when the call fails. handleAfterReconnect is the retry path: after a
 * successful reconnect it starts a new task with the same service, listener, activity and
 * splunkParams.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * Async Task to retrieve the active channels
 *
 */
public class RetrieveFcrChannelsTask extends AbstractApiCall<Void, Void, Channels> {

    /**
     * Constructor
     *
     * @param service               the aidl
     * @param taskFinishedListener  the listener
     * @param activity              the activity
     * @param splunkParams          the splunk params
     */
    public RetrieveFcrChannelsTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener, BaseActivity activity, Bundle splunkParams) {
        // Nothing is stored here; the service, activity, splunkParams and taskFinishedListener
        // fields used below are inherited.
        super(taskFinishedListener, activity, service, splunkParams);
    }

    @Override
    public Channels doInBackground(Void... params) {
        // Stays null unless the guarded remote call completes, so a missing dependency and a
        // failed call look the same to whoever reads the result.
        Channels result = null;

        String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

        try {
            if (service != null && splunkParams != null && activity != null) {
                // The session key is read when the task runs, not when it is built, so a retry
                // created after a reconnect reads the key again. The literal true is passed
                // unchanged to getActiveChannels.
                result = service.getActiveChannels(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), true);
            }
        } catch (RemoteException | NullPointerException e) {

            // A binder RemoteException or a NullPointerException raised inside the call ends up
            // here; result keeps its null value and no exception reaches the caller.
            if (e.getMessage() != null) {
                String message = RetrieveFcrChannelsTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = RetrieveFcrChannelsTask.class.getSimpleName() + "::error! ";
            }
        }

        return result;
    }

    @Override
    public void handleAfterReconnect(int returnCode) {

        String.format("::%s::%s", RetrieveFcrChannelsTask.class.getSimpleName(), "handleAfterReconnect");

        // 1 means the reconnect succeeded
        if (activity != null && returnCode == 1) {
            // An AsyncTask instance can be executed only once, so the retry builds a fresh task
            // with the same arguments instead of re-running this one.
            new RetrieveFcrChannelsTask(service, taskFinishedListener, activity, splunkParams).execute();
        } else {
            String.format("::%s::%s", RetrieveFcrChannelsTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
