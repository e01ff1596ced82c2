/*
 * Reads the ids of the user's VOD favourites from the bound service and forwards the reply to a
 * VODActivity. doInBackground needs the service, tracking bundle and activity. onPostExecute wraps
 * whatever arrived, null included, in a ManageResultJson and leaves the status check to the
 * activity's onGetFavoriteIdsResponse. If the activity is of any other type, it receives nothing.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.VODFavoriteIds;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;

public class GetFavoriteIdsTask extends ReconnectAsyncTask<Void, Void, VODFavoriteIds> {

    public GetFavoriteIdsTask(final ITvNetVozService service, final BaseActivity activity, final Bundle splunkParams) {
        super(activity, service, splunkParams);
    }

    @Override
    public VODFavoriteIds doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            if (this.service != null && this.splunkParams != null && this.activity != null) {
                return this.service.getVODFavoriteIds(this.splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey());
            }
        } catch (final RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String s = GetFavoriteIdsTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s = GetFavoriteIdsTask.class.getSimpleName() + "::error! ";
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(VODFavoriteIds vodFavoriteIds) {
        // The base class handling runs first, before the activity checks.
        super.onPostExecute(vodFavoriteIds);
        String.format("::%s::%s", GetFavoriteIdsTask.class.getSimpleName(), "onPostExecute");

        if (this.activity != null && !this.activity.isFinishing()) {
            if (this.activity instanceof VODActivity) {
                // The reply is passed on without a status check, so the activity must handle a
                // null vodFavoriteIds and error results itself.
                ManageResultJson manageResultJson = new ManageResultJson(this.activity, vodFavoriteIds);
                ((VODActivity) this.activity).onGetFavoriteIdsResponse(manageResultJson, vodFavoriteIds);
            }
        }
    }

    @Override
    public void handleAfterReconnect(int connectionErrorCase) {
        String.format("::%s::%s", GetFavoriteIdsTask.class.getSimpleName(), "handleAfterReconnect");
        // Retries on case 1 only while the activity exists and is not finishing, because
        // onPostExecute would drop the reply of a finishing activity anyway.
        if (connectionErrorCase == 1 && this.activity != null && !this.activity.isFinishing()) {
            new GetFavoriteIdsTask(this.service, this.activity, this.splunkParams).execute();
        } else {
            String.format("::%s::%s", GetFavoriteIdsTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
