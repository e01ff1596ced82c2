/*
 * Subscribes to or unsubscribes from one channel package, chosen by isSubscribed, and reports the
 * outcome itself. doInBackground returns the service response or null. onPostExecute sends null to
 * onTaskFailedWithException and otherwise splits on checkManageResultJson into onTaskFinished or
 * processRequestFailure. On error 2 or 3, the failure path asks AuthenticationManager to reconnect
 * with this task, and handleAfterReconnect then reruns the same operation in a new task.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class BuyChannelsSubscriptionTask extends AbstractApiCall<Void, Void, MainModelJson> {

    public final String packageId;
    /**
     * The current state of the package: true sends an unsubscribe and false a subscribe, so the
     * task reverses whatever state the caller passes.
     */
    public final boolean isSubscribed;

    public BuyChannelsSubscriptionTask(final ITvNetVozService tvNetVozService,
                                       final IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                       final BaseActivity activity,
                                       final Bundle splankParams,
                                       final String packageId,
                                       final boolean isSubscribed) {
        super(taskFinishedListener, activity, tvNetVozService, splankParams);
        this.packageId = packageId;
        this.isSubscribed = isSubscribed;
    }

    @Override
    public MainModelJson doInBackground(Void... params) {
        try {
            String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");
            // All three must be set; otherwise null is returned and onPostExecute reports it as an
            // exception failure.
            if (service != null && splunkParams != null && activity != null) {
                final AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

                return (isSubscribed) ?
                        service.unSubscribePack(
                                splunkParams,
                                authenticationManager.getTvNetVozSessionKey(),
                                packageId
                        )
                        : service.subscribePack(
                        splunkParams,
                        authenticationManager.getTvNetVozSessionKey(),
                        packageId
                );
            }
        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                final String message = BuyChannelsSubscriptionTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String message = BuyChannelsSubscriptionTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(final MainModelJson responseJson) {
        // With no listener the response is discarded and no reconnect is attempted, because
        // processRequestFailure is only reached inside this branch.
        if (taskFinishedListener != null) {
            if (responseJson != null) {
                final ManageResultJson manageResultJson = new ManageResultJson(responseJson);

                if (checkManageResultJson(manageResultJson)) {
                    taskFinishedListener.onTaskFinished(manageResultJson, responseJson);
                } else {
                    processRequestFailure(manageResultJson, responseJson);
                }
            } else {
                final String message = BuyChannelsSubscriptionTask.class.getSimpleName() + "::error! ";

                // There is no response to read, so the failure text is whatever message the base
                // class recorded.
                taskFinishedListener.onTaskFailedWithException(super.getExceptionMessage(), null);
            }
        }
        String.format("::%s::%s", BuyChannelsSubscriptionTask.class.getSimpleName(), "onPostExecute");
    }

    @Override
    public void handleAfterReconnect(int reconnectStatus) {
        String.format("::%s::%s", BuyChannelsSubscriptionTask.class.getSimpleName(), "handleAfterReconnect");
        if (activity != null && reconnectStatus == 1) {
            // The rerun keeps isSubscribed as given, so it repeats the same action rather than
            // reversing it.
            new BuyChannelsSubscriptionTask(service, taskFinishedListener, activity, splunkParams, packageId, isSubscribed).execute();
        } else {
            String.format("::%s::%s", BuyChannelsSubscriptionTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }

    private void processRequestFailure(ManageResultJson manageResultJson, MainModelJson responseJson) {
        // A missing or finishing activity gets neither the failure callback nor a reconnect.
        if (activity != null && !activity.isFinishing()) {
            // The listener hears of the failure before any reconnect starts, so it may later also
            // receive the outcome of the rerun.
            taskFinishedListener.onTaskFailed(manageResultJson, responseJson);
            if (manageResultJson.isError2() || manageResultJson.isError3()) {
                // This task is handed to the reconnect, and handleAfterReconnect with status 1
                // reruns the same subscribe or unsubscribe with isSubscribed unchanged.
                AuthenticationManager.getInstance().reconnect(activity, splunkParams, this);
            }
        }
    }
}
