/*
 * Loads the VOD category list for a VODActivity through the remote service on a background thread
 * and delivers it only when the response checks out. doInBackground makes the call with the
 * current session key. onPostExecute wraps the result in a ManageResultJson and calls the activity
 * back only if the status is OK and the categories are non-null. Unlike the sibling tasks, it
 * extends plain AsyncTask and has no reconnect retry.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.VODCategories;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;

public class GetVODCategoriesTask extends AsyncTask<Void, Void, VODCategories> {

    public final ITvNetVozService service;
    public final VODActivity vodActivity;
    public final Bundle splunkParams;

    public GetVODCategoriesTask(ITvNetVozService service, VODActivity vodActivity, Bundle splunkParams) {
        this.service = service;
        this.splunkParams = splunkParams;
        this.vodActivity = vodActivity;
    }

    @Override
    public VODCategories doInBackground(Void... params) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            // A missing service or splunkParams ends the task with null, and onPostExecute then
            // delivers nothing.
            if (service == null || splunkParams == null) {
                return null;
            }

            // The third argument is passed as false on every call made by this task.
            VODCategories vodCategories = service.getVODCategories(splunkParams,
                    AuthenticationManager.getInstance().getTvNetVozSessionKey(), false);

            return vodCategories;

        } catch (NullPointerException | RemoteException error) {

            if (error.getMessage() != null) {
                String s = GetVODCategoriesTask.class.getSimpleName() + "::" + error.getMessage();
            } else {
                String s = GetVODCategoriesTask.class.getSimpleName() + "::error! ";
            }
        }

        return null;
    }


    @Override
    public void onPostExecute(VODCategories vodCategories) {

        String.format("::%s::%s", GetVODCategoriesTask.class.getSimpleName(), "onPostExecute");

        // A finishing activity is skipped so no callback reaches a screen that is being torn down.
        // A failed or non-OK result is dropped here without any callback.
        if (vodActivity != null && !vodActivity.isFinishing()) {

            ManageResultJson resultJson = new ManageResultJson(vodActivity, vodCategories);

            /** Check for status OK **/
            if (resultJson.isStatusOK() && vodCategories != null) {
                vodActivity.onGetVODCategoriesResponse(vodCategories);
            }
        }
    }
}
