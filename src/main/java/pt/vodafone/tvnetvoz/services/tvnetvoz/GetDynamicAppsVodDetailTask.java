/*
 * Fetches the VOD detail of one content item inside one dynamic app from the bound service on a
 * background thread and returns the DynamicAppsVodDetail through AbstractApiCall. The app and
 * content ids are fixed at construction. The session key is read from AuthenticationManager only
 * when the request runs, so a retry picks up the current key. Reconnect case 1 starts a new
 * instance with the same ids, listener, activity and tracking bundle.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetail;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class GetDynamicAppsVodDetailTask extends AbstractApiCall<Void, Void, DynamicAppsVodDetail> {

    public final int appId;
    public final int contentId;

    public GetDynamicAppsVodDetailTask(final ITvNetVozService service,
                                       final IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                       final BaseActivity activity, final Bundle splunkParams,
                                       final int appId, final int contentId) {
        super(taskFinishedListener, activity, service, splunkParams);
        this.appId = appId;
        this.contentId = contentId;
    }

    @Override
    public DynamicAppsVodDetail doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            // The request is made only when the service, tracking bundle and activity are all set.
            // Otherwise, or after a RemoteException or NullPointerException, doInBackground
            // returns null.
            if (this.service != null && this.splunkParams != null && this.activity != null) {
                return this.service.getDynamicAppsVodDetail(this.splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(),
                        this.appId, this.contentId);
            }
        } catch (final RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String s = GetDynamicAppsVodDetailTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s = GetDynamicAppsVodDetailTask.class.getSimpleName() + "::error! ";
            }
        }

        return null;
    }

    @Override
    public void handleAfterReconnect(int connectionErrorCase) {
        String.format("::%s::%s", GetDynamicAppsVodDetailTask.class.getSimpleName(), "handleAfterReconnect");
        if (this.activity != null && connectionErrorCase == 1) {
            // A new task object is created since an AsyncTask can be executed only once. The app
            // and content ids are passed in the same order as the constructor expects.
            new GetDynamicAppsVodDetailTask(this.service, this.taskFinishedListener, this.activity,
                    this.splunkParams, this.appId, this.contentId).execute();
        } else {
            String.format("::%s::%s", GetDynamicAppsVodDetailTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
