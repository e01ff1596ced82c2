/*
 * Fetches the detail of one channel package by id on a background thread. Delivery of the result
 * is left to the base AbstractApiCall, since no onPostExecute is overridden here. The request runs
 * only when service, params and activity are all set, and any skip or caught exception yields
 * null. After a reconnect with status 1, the same lookup is repeated in a new task.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.PackageDetail;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class BuyChannelsDetailTask extends AbstractApiCall<Void, Void, PackageDetail> {

    public final String packageId;

    public BuyChannelsDetailTask(final ITvNetVozService tvNetVozService,
                                 final IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                 final BaseActivity activity,
                                 final Bundle splankParams,
                                 final String packageId) {
        super(taskFinishedListener, activity, tvNetVozService, splankParams);
        this.packageId = packageId;
    }

    @Override
    public PackageDetail doInBackground(Void... params) {
        try {
            String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");
            // The activity is checked although this method does not use it, so a task without an
            // activity returns null without calling the service.
            if (service != null && splunkParams != null && activity != null) {
                return service.getChannelPackageDetail(splunkParams,
                        AuthenticationManager.getInstance().getTvNetVozSessionKey(), packageId);
            }
        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                final String message = BuyChannelsDetailTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String message = BuyChannelsDetailTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }

    @Override
    public void handleAfterReconnect(int reconnectStatus) {
        String.format("::%s::%s", BuyChannelsDetailTask.class.getSimpleName(), "handleAfterReconnect");
        if (activity != null && reconnectStatus == 1) {
            // A new instance is needed because an AsyncTask can run only once. It reuses the
            // listener, so the original caller receives the retried result.
            new BuyChannelsDetailTask(service, taskFinishedListener, activity, splunkParams, packageId).execute();
        } else {
            String.format("::%s::%s", BuyChannelsDetailTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
