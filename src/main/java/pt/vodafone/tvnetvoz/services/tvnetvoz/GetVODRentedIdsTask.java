/*
 * Fetches the ids of rented VOD items for a VODActivity on a background thread. doInBackground
 * calls the service with the current session key. onPostExecute wraps the result in a
 * ManageResultJson and passes both, with the flag true, to the activity's rented-response
 * callback. handleAfterReconnect starts a new task with the same inputs when the reconnect value
 * is 1 and the activity is still alive.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.VODRented;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;

public class GetVODRentedIdsTask extends ReconnectAsyncTask<Void, Void, VODRented> {


    public GetVODRentedIdsTask(ITvNetVozService service,
                               BaseActivity activity,
                               Bundle splunkParams) {
        super(activity, service, splunkParams);
    }

    @Override
    public VODRented doInBackground(Void... params) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            // Unlike GetVODCategoriesTask, a null activity also stops the task before the remote
            // call, returning null.
            if (service == null || splunkParams == null || activity == null) {
                return null;
            }

            VODRented vodRented = service.getVODRentedIds(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey());

            return vodRented;

        } catch (NullPointerException | RemoteException error) {

            if (error.getMessage() != null) {
                String s = GetVODRentedIdsTask.class.getSimpleName() + "::" + error.getMessage();
            } else {
                String s = GetVODRentedIdsTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }


    @Override
    public void onPostExecute(VODRented vodRented) {

        super.onPostExecute(vodRented);

        String.format("::%s::%s", GetVODRentedIdsTask.class.getSimpleName(), "onPostExecute");

        if (activity != null && !activity.isFinishing()) {

            // The activity is held as a BaseActivity, so the instanceof check guards the cast
            // below; any other activity receives nothing.
            if (activity instanceof VODActivity) {

                ManageResultJson resultJson = new ManageResultJson(activity, vodRented);

                ((VODActivity) activity).onGetVODRentedResponse(resultJson, vodRented, true);
            }
        }
    }

    @Override
    public void handleAfterReconnect(int reconnectReturnValue) {
        String.format("::%s::%s", GetVODRentedIdsTask.class.getSimpleName(), "handleAfterReconnect");

        // The activity check keeps a retry from starting for a screen that is gone or closing; in
        // every other case no new task is created.
        if (reconnectReturnValue == 1 && activity != null && !activity.isFinishing()) {
            new GetVODRentedIdsTask(service, activity, splunkParams)
                    .execute();

        } else {
            String.format("::%s::%s", GetVODRentedIdsTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
