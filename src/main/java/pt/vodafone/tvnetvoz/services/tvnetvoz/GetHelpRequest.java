package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.Help;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.HelpActivity;

/**
 *
 * Retrieves help information to be displayed in Help page
 * from TVNetvoz and builds the page with it.
 * 
 */
public class GetHelpRequest extends AsyncTask<Void, Void, Help> {
    /**
     * activity must be non-null because onPostExecute calls it without a check. service is not
     * checked either; a null service ends up in the NullPointerException catch below.
     */
    public final ITvNetVozService service;
    public final HelpActivity activity;
    public final Bundle splunkParams;

    /**
     * GetHelpRequest constructor
     *
     * @param service
     *            ITvNetVozService
     * @param activity
     *            HelpActivity
     * @param splunkParams
     *            Bundle containing the mandatory params for trace
     *            purposes.
     */
    public GetHelpRequest(ITvNetVozService service, HelpActivity activity, Bundle splunkParams) {
        this.service = service;
        this.activity = activity;
        this.splunkParams = splunkParams;
    }

    @Override
    public Help doInBackground(Void... params) {
        // A RemoteException or NullPointerException from the call is caught here, so the
        // background thread never throws and the task just yields null.
        try {
            String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");
            //Calls the Help API
            return service.getHelp(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(),4);
        } catch (RemoteException | NullPointerException e) {

            if (e.getMessage() != null) {
                String message = GetHelpRequest.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = GetHelpRequest.class.getSimpleName() + "::error! ";
            }
        }
        // A null result reaches onPostExecute, where the result != null check routes it to
        // showToast instead of buildView.
        return null;
    }

    @Override
    public void onPostExecute(Help result) {
        String.format("::%s::%s", GetHelpRequest.class.getSimpleName(), "onPostExecute");

        // The task can outlive its screen, so nothing is built or shown once the activity is
        // finishing.
        if (!activity.isFinishing()) {
            //Checks whether the response is empty or not
            if(new ManageResultJson(activity, result).isStatusOK() && result != null) {
                activity.buildView(result);
            } else {
                activity.showToast();
            }
        }

    }
}
