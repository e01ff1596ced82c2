/*
 * Runs a dynamic-apps search through ITvNetVozService on a background thread and returns a
 * DynamicAppsSearchResult. It returns null when a dependency is missing or the call fails. All
 * search inputs are fixed at construction in final fields, which lets handleAfterReconnect rebuild
 * an identical task after a successful reconnect. The session key is not among them;
 * doInBackground fetches it from AuthenticationManager each time it runs.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.DynamicAppsSearchResult;
import pt.vodafone.tvnetvoz.model.DynamicAppsSearchType;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * Class responsible for searching for dynamic apps
 *
 */
public class SearchDynamicAppsTask extends AbstractApiCall<Void, Void, DynamicAppsSearchResult> {

    /**
     * These five final values are forwarded to searchDynamicApps and copied unchanged into any
     * retry task, so a retry repeats exactly the same request.
     */
    public final int appId;
    public final int startIndex;
    public final int totalCount;
    public final DynamicAppsSearchType type;
    public final String query;

    public SearchDynamicAppsTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                 BaseActivity activity, Bundle splunkParams, int appId, int startIndex, int totalCount, DynamicAppsSearchType type, String query) {
        super(taskFinishedListener, activity, service, splunkParams);
        this.appId = appId;
        this.startIndex = startIndex;
        this.totalCount = totalCount;
        this.type = type;
        this.query = query;
    }

    @Override
    public DynamicAppsSearchResult doInBackground(Void... params) {

        DynamicAppsSearchResult result = null;
        String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

        try {
            // If service, splunkParams or activity is null, the search is skipped silently and the
            // task yields null.
            if (service != null && splunkParams != null && activity != null) {
                // type's value is upper-cased with a fixed Portuguese locale, so the text sent
                // does not depend on the device's default locale. A null type or a null getValue()
                // throws a NullPointerException, which the catch below turns into a null result.
                // The arguments follow the interface's order (startIndex, totalCount, type, appId,
                // query), not the constructor's, so check both when adding a parameter.
                result = service.searchDynamicApps(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), startIndex, totalCount, type.getValue().toUpperCase(Utils.getPortugueseLocale()), appId, query);
            }
        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String message = SearchDynamicAppsTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = SearchDynamicAppsTask.class.getSimpleName() + "::error! ";
            }
        }


        return result;
    }

    @Override
    public void handleAfterReconnect(int returnCode) {
        String.format("::%s::%s", SearchDynamicAppsTask.class.getSimpleName(), "handleAfterReconnect");

        // 1 means the reconnect succeeded
        if (activity != null && returnCode == 1) {
            // A new instance is required because an AsyncTask can execute only once; it carries
            // over every search field unchanged.
            new SearchDynamicAppsTask(service, taskFinishedListener, activity, splunkParams, appId, startIndex, totalCount, type, query).execute();
        } else {
            String.format("::%s::%s", SearchDynamicAppsTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
