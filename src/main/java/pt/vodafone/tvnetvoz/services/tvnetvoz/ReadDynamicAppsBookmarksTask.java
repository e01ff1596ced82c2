/*
 * Fetches dynamic-app bookmarks for one VOD id from the service on a background thread, passing
 * the current session key. It extends AbstractApiCall, which receives the finished-task listener
 * along with the activity, the service and the logging bundle. When a reconnect reports code 1 and
 * an activity is present, the same request is repeated with a new instance. That new instance
 * keeps the same listener and VOD id.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.DynamicAppsBookmarks;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class ReadDynamicAppsBookmarksTask extends AbstractApiCall<Void, Void, DynamicAppsBookmarks> {

    public final int vodId;

    public ReadDynamicAppsBookmarksTask(ITvNetVozService service,
                                        IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                        BaseActivity activity,
                                        Bundle paramsForSplunk,
                                        final int vodId) {

        super(taskFinishedListener, activity, service, paramsForSplunk);

        this.vodId = vodId;
    }

    @Override
    public DynamicAppsBookmarks doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            // The service is called only when the service, the bundle and the activity are all
            // present; otherwise the result is null.
            if (service != null && splunkParams != null && activity != null) {
                String sessionKey = AuthenticationManager.getInstance().getTvNetVozSessionKey();
                return service.readDynamicAppsBookmarks(splunkParams, sessionKey, vodId);
            }

            return null;

        } catch (RemoteException | NullPointerException e) {
            // Remote failures and null dereferences end the task with a null result instead of an
            // exception.
            StringBuilder stringBuilder = new StringBuilder();
            if (e.getMessage() != null) {
                stringBuilder.append(ReadDynamicAppsBookmarksTask.class.getSimpleName()).append("::").append(e.getMessage());
            } else {
                stringBuilder.append(ReadDynamicAppsBookmarksTask.class.getSimpleName()).append("::error! ");
            }
        }

        return null;
    }

    @Override
    public void handleAfterReconnect(int afterReconnect) {
        String.format("::%s::%s", ReadDynamicAppsBookmarksTask.class.getSimpleName(), "handleAfterReconnect");

        // A retry needs both a non-null activity and code 1; in every other case only a message is
        // formatted, so neither a retry nor a toast follows.
        if (activity != null
                && afterReconnect == 1) {
            ReadDynamicAppsBookmarksTask task = new ReadDynamicAppsBookmarksTask(service, taskFinishedListener, activity, splunkParams, vodId);
            task.execute();

        } else {
            String.format("::%s::%s", ReadDynamicAppsBookmarksTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
