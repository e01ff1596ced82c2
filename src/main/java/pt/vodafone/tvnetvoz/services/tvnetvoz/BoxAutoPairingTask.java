/*
 * Sends an auto-pairing request for one box through the service on a background thread and reports
 * the outcome to the listener. doInBackground returns null when the box or service is missing or
 * the call throws. onPostExecute reports success with a null result and a true flag, and passes
 * every other result, null included, to the base class. handleAfterReconnect reruns the same
 * request after a reconnect.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.CompanionBox;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class BoxAutoPairingTask extends AbstractApiCall<String, Void, MainModelJson> {

    public final CompanionBox box;

    public BoxAutoPairingTask(ITvNetVozService tvNetVozService,
                              IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                              BaseActivity activity, Bundle splunkParams,
                              CompanionBox box) {
        super(taskFinishedListener, activity, tvNetVozService,
                splunkParams);
        this.box = box;
    }

    @Override
    public MainModelJson doInBackground(String... params) {
        final String TAG = BoxAutoPairingTask.class.getSimpleName() + "::" + BoxAutoPairingTask.class.getSimpleName() + "::doInBackground";
        try {
            // The session key is read when the task runs, not when it is created.
            if (box != null && service != null)
                return box.autoPairingRequest(service,
                        AuthenticationManager.getInstance().getTvNetVozSessionKey(), splunkParams);
            else
                return null;

        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                final String message = BoxAutoPairingTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String message = BoxAutoPairingTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(MainModelJson responseJson) {
        final String TAG = BoxAutoPairingTask.class.getSimpleName() + "::" + BoxAutoPairingTask.class.getSimpleName() + "::onPostExecute";
        // Without a listener nothing is reported, not even a failure.
        if (taskFinishedListener == null) return;
        if (new ManageResultJson(activity, responseJson).isStatusOK()) {
            // Success hands the listener no result object, only the true flag and this class, so
            // callers tell tasks apart by the class argument.
            taskFinishedListener.onTaskFinished(null, true, BoxAutoPairingTask.class);
        } else {
            super.onPostExecute(responseJson);
        }
    }

    @Override
    public void handleAfterReconnect(int reconnectStatus) {
        String.format("::%s::%s", BoxAutoPairingTask.class.getSimpleName(), "handleAfterReconnect");
        if (activity != null && reconnectStatus == 1) {
            // An AsyncTask instance can execute only once, so the retry builds a new task with the
            // same service, listener, activity, params and box. Status 1 is the only value that
            // triggers it.
            new BoxAutoPairingTask(service, taskFinishedListener, activity, splunkParams, box).execute();
        } else {
            String.format("::%s::%s", BoxAutoPairingTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
