/*
 * Writes a static-apps bookmark through ITvNetVozService on a background thread and returns the
 * MainModelJson reply. It returns null when a dependency is missing or the call throws. All seven
 * bookmark values are strings held in final fields. handleAfterReconnect can therefore rebuild an
 * identical task after a successful reconnect. Like WriteDynamicAppsBookmarkTask, it extends
 * ReconnectAsyncTask and takes no finished listener.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * Writes static apps bookmarks
 *
 */
public class WriteStaticAppsBookmarkTask extends ReconnectAsyncTask<Void, Void, MainModelJson> {

    /**
     * Kept as strings and passed through without parsing; any format checks are left to the
     * service side of writeStaticAppsBookmarks.
     */
    public final String appId;
    public final String bookmarkId;
    public final String vodAssetId;
    public final String mediaroomId;
    public final String bookmarkTime;
    public final String bookmarkDuration;
    public final String watchDateMillis;

    public WriteStaticAppsBookmarkTask(ITvNetVozService service, BaseActivity activity, Bundle splunkParams, String appId, String bookmarkId, String vodAssetId, String mediaroomId, String bookmarkTime, String bookmarkDuration, String watchDateMillis) {
        // Only activity, service and splunkParams are handed to ReconnectAsyncTask.
        super(activity, service, splunkParams);

        this.appId = appId;
        this.bookmarkId = bookmarkId;
        this.vodAssetId = vodAssetId;
        this.mediaroomId = mediaroomId;
        this.bookmarkTime = bookmarkTime;
        this.bookmarkDuration = bookmarkDuration;
        this.watchDateMillis = watchDateMillis;
    }

    @Override
    public MainModelJson doInBackground(Void... voids) {
        MainModelJson result = null;

        String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

        try {
            // With service, splunkParams or activity null, nothing is sent and the method returns
            // null.
            if (service != null && splunkParams != null && activity != null) {
                // appId comes first in the constructor but last in this call, so keep the two
                // orders in step when changing either. The session key is fetched fresh on every
                // run.
                result = service.writeStaticAppsBookmarks(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), bookmarkId, vodAssetId, mediaroomId, bookmarkTime, bookmarkDuration, watchDateMillis, appId);
            }
        } catch (RemoteException | NullPointerException e) {

            // A RemoteException or NullPointerException from the call lands here and result stays
            // null.
            if (e.getMessage() != null) {
                String message = WriteStaticAppsBookmarkTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = WriteStaticAppsBookmarkTask.class.getSimpleName() + "::error! ";
            }
        }

        return result;
    }

    @Override
    public void handleAfterReconnect(int returnCode) {
        String.format("::%s::%s", WriteStaticAppsBookmarkTask.class.getSimpleName(), "handleAfterReconnect");

        // 1 means the reconnect succeeded
        if (activity != null && returnCode == 1) {
            // AsyncTask instances cannot be executed twice, so a new task copies all seven values.
            new WriteStaticAppsBookmarkTask(service, activity, splunkParams, appId, bookmarkId, vodAssetId, mediaroomId, bookmarkTime, bookmarkDuration, watchDateMillis).execute();
        } else {
            String.format("::%s::%s", WriteStaticAppsBookmarkTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
