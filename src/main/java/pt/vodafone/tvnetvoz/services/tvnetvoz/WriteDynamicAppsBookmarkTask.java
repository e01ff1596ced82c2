/*
 * Writes a dynamic-apps watch bookmark through ITvNetVozService and returns the MainModelJson
 * reply, or null. It builds on ReconnectAsyncTask, so unlike the AbstractApiCall tasks it takes no
 * finished listener. The service is called only with service, splunkParams and activity present. A
 * successful reconnect re-runs the same write unless the activity is finishing.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * Write Dynamic Bookmark
 *
 */
public class WriteDynamicAppsBookmarkTask extends ReconnectAsyncTask<Void, Void, MainModelJson> {

    /**
     * Final bookmark values, forwarded unchanged to writeDynamicAppsBookmark in this order and
     * copied into any retry.
     */
    public final boolean alreadyWatched;
    public final int watchedTime;
    public final int watchedTotalTime;
    public final int vodId;

    public WriteDynamicAppsBookmarkTask(ITvNetVozService service, BaseActivity activity, Bundle splunkParams, boolean alreadyWatched, int watchedTime, int watchedTotalTime, int vodId) {
        // Only activity, service and splunkParams go to ReconnectAsyncTask; no listener is
        // involved.
        super(activity, service, splunkParams);

        this.alreadyWatched = alreadyWatched;
        this.watchedTime = watchedTime;
        this.watchedTotalTime = watchedTotalTime;
        this.vodId = vodId;
    }

    @Override
    public MainModelJson doInBackground(Void... voids) {
        MainModelJson result = null;

        String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

        try {
            if (service != null && splunkParams != null && activity != null) {
                // The session key is read when the task runs, so a retry after a reconnect fetches
                // it again. A RemoteException or NullPointerException from this call leaves result
                // null.
                result = service.writeDynamicAppsBookmark(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), alreadyWatched, watchedTime, watchedTotalTime, vodId);
            }
        } catch (RemoteException | NullPointerException e) {

            if (e.getMessage() != null) {
                String message = WriteDynamicAppsBookmarkTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = WriteDynamicAppsBookmarkTask.class.getSimpleName() + "::error! ";
            }
        }

        return result;
    }

    @Override
    public void handleAfterReconnect(int returnCode) {
        String.format("::%s::%s", WriteDynamicAppsBookmarkTask.class.getSimpleName(), "handleAfterReconnect");

        // 1 means the reconnect succeeded
        if (activity != null && !activity.isFinishing() && returnCode == 1) {
            // A new instance is required because an AsyncTask can execute only once.
            new WriteDynamicAppsBookmarkTask(service, activity, splunkParams, alreadyWatched, watchedTime, watchedTotalTime, vodId).execute();
        } else {
            String.format("::%s::%s", WriteDynamicAppsBookmarkTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
