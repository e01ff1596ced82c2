package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.StaticAppsShowDetails;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * 
 * Retrieves the details of a show of a static app
 * from TVNetvoz to be used when building the view.
 * 
 */
public class GetStaticAppsShowDetailsTask extends AbstractApiCall<Void, Void, StaticAppsShowDetails> {

	public final String appId;
	public final int showId;

	/**
	 * GetStaticAppsShowDetailsTask Costructor
	 * 
	 * @param service ITvNetVozService
	 * @param taskFinishedListener
	 *            IBaseTaskFinishedListener for the UI Thread to know what to
	 *            do next when the task ends
	 * @param activity
	 *            BaseActivity that will be used for the given request and/or
	 *            will show the result
	 * @param splunkParams
	 *            Bundle containing the mandatory params for trace purposes.
	 * @param appId
	 *            The id of application
	 * @param showId
	 *            The id of the show
	 */
	public GetStaticAppsShowDetailsTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,BaseActivity activity, Bundle splunkParams, String appId, int showId) {

		super(taskFinishedListener,activity, service, splunkParams);
		this.appId = appId;
		this.showId = showId;

	}

	@Override
	public StaticAppsShowDetails doInBackground(Void... params) {
		try {
			String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");

			// With service, splunkParams or activity missing, the call is skipped and null is
			// returned.
			if (service != null && splunkParams != null && activity != null) {
				return service.getStaticAppsShowDetails(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), appId, showId);
			}
		} catch (RemoteException | NullPointerException e){

			if(e.getMessage() != null) {
				String message = GetStaticAppsShowDetailsTask.class.getSimpleName() + "::" + e.getMessage();
				Log.e(GetStaticAppsShowDetailsTask.class.getSimpleName(), message, e);
			} else {
				String message = GetStaticAppsShowDetailsTask.class.getSimpleName() + "::error! ";
				Log.e(GetStaticAppsShowDetailsTask.class.getSimpleName(), message, e);
			}
		}
		// This class does not override onPostExecute, so the null or fetched result is handled by
		// AbstractApiCall.
		return null;
	}

	@Override
	public void handleAfterReconnect(int operation) {
		String.format("::%s::%s", GetStaticAppsShowDetailsTask.class.getSimpleName(), "handleAfterReconnect");

		// showId is an int and is copied with appId, so the retry requests the same show. A new
		// instance is required because an AsyncTask executes only once.
		if (activity != null && operation == 1) {//Reconnect successful, will try once again the initial operation
			GetStaticAppsShowDetailsTask task = new GetStaticAppsShowDetailsTask(service, taskFinishedListener,activity, splunkParams, appId, showId);
			task.execute();
		} else {//Reconnect has failed, process the reason
			// A failed reconnect only reaches this line; the listener is not notified from here.
			String.format("::%s::%s", GetStaticAppsShowDetailsTask.class.getSimpleName(), "handleAfterReconnect failed");
		}
	}
	
}
