/*
 * Fetches the list of dynamic apps for the current session from the bound service on a background
 * thread and passes the DynamicApps result on through AbstractApiCall. The request needs only the
 * tracking bundle and the session key read from AuthenticationManager at run time. A retry after
 * reconnect case 1 therefore simply builds an identical task.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.DynamicApps;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class GetDynamicAppsTask extends AbstractApiCall<Void, Void, DynamicApps> {

    public GetDynamicAppsTask(final ITvNetVozService service,
                              final IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                              final BaseActivity activity, final Bundle splunkParams) {
        super(taskFinishedListener, activity, service, splunkParams);
    }

    @Override
    public DynamicApps doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            // The service is called only when the service, tracking bundle and activity are all
            // set. A missing one, a RemoteException or a NullPointerException makes the result
            // null.
            if (this.service != null && this.splunkParams != null && this.activity != null) {
                return this.service.getDynamicApps(this.splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey());
            }
        } catch (final RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String s = GetDynamicAppsTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s = GetDynamicAppsTask.class.getSimpleName() + "::error! ";
            }
        }

        return null;
    }

    @Override
    public void handleAfterReconnect(int connectionErrorCase) {
        String.format("::%s::%s", GetDynamicAppsTask.class.getSimpleName(), "handleAfterReconnect");
        if (this.activity != null && connectionErrorCase == 1) {
            // A fresh instance is required because an AsyncTask runs once. Other cases, or a null
            // activity, give up.
            new GetDynamicAppsTask(this.service, this.taskFinishedListener, this.activity, this.splunkParams).execute();
        } else {
            String.format("::%s::%s", GetDynamicAppsTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
