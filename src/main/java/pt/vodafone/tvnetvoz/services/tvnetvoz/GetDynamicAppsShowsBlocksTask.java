/*
 * Loads the dynamic-app blocks of one show for one app from the bound service on a background
 * thread and returns the DynamicAppsShowBlock through AbstractApiCall. The request uses the
 * session key read from AuthenticationManager and the app and show ids captured at construction.
 * On reconnect case 1, a new instance with the same listener, activity, tracking bundle and ids
 * repeats the request.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.DynamicAppsShowBlock;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class GetDynamicAppsShowsBlocksTask extends AbstractApiCall<Void, Void, DynamicAppsShowBlock> {

    public final int showId;
    public final int appId;

    /**
     * The constructor takes appId before showId, the same order used by the service call and the
     * retry.
     */
    public GetDynamicAppsShowsBlocksTask(final ITvNetVozService service,
                                         final IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                         final BaseActivity activity, final Bundle splunkParams,
                                         final int appId, final int showId) {
        super(taskFinishedListener, activity, service, splunkParams);
        this.showId = showId;
        this.appId = appId;
    }

    @Override
    public DynamicAppsShowBlock doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            // The call runs only when the service, tracking bundle and activity are all present.
            // Otherwise, or after a RemoteException or NullPointerException, the task yields null.
            if (this.service != null && this.splunkParams != null && this.activity != null) {
                return this.service.getDynamicAppsShowBlocks(this.splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(),
                        this.appId, this.showId);
            }
        } catch (final RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String s = GetDynamicAppsShowsBlocksTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s = GetDynamicAppsShowsBlocksTask.class.getSimpleName() + "::error! ";
            }
        }

        return null;
    }

    @Override
    public void handleAfterReconnect(int connectionErrorCase) {
        String.format("::%s::%s", GetDynamicAppsShowsBlocksTask.class.getSimpleName(), "handleAfterReconnect");
        // Retries only for case 1 with a non-null activity. It builds a new instance because an
        // AsyncTask cannot be executed twice.
        if (this.activity != null && connectionErrorCase == 1) {
            new GetDynamicAppsShowsBlocksTask(this.service, this.taskFinishedListener, this.activity,
                    this.splunkParams, this.appId, this.showId).execute();
        } else {
            String.format("::%s::%s", GetDynamicAppsShowsBlocksTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
