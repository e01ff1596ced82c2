package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.StaticAppsShows;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * 
 * Retrieves the shows of a static app
 * from TVNetvoz to be used when building the view.
 * 
 */
public class GetStaticAppsShowsTask extends AbstractApiCall<Void, Void, StaticAppsShows> {

	public final String appId;

	/**
	 * GetStaticAppsShowsTask Costructor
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
	 */
	public GetStaticAppsShowsTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,BaseActivity activity, Bundle splunkParams, String appId) {

		super(taskFinishedListener,activity, service, splunkParams);
		this.appId = appId;

	}

	@Override
	public StaticAppsShows doInBackground(Void... params) {
		try {
			String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");

			// No call is made unless service, splunkParams and activity are all present; otherwise
			// null is returned.
			if (service != null && splunkParams != null && activity != null) {
				return service.getStaticAppsShows(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), appId);
			}
		} catch (RemoteException | NullPointerException e){

			if(e.getMessage() != null) {
				String message = GetStaticAppsShowsTask.class.getSimpleName() + "::" + e.getMessage();
			} else {
				String message = GetStaticAppsShowsTask.class.getSimpleName() + "::error! ";
			}
		}
		// Both a skipped call and a caught exception end here, and AbstractApiCall's onPostExecute
		// handles the null.
		return null;
	}

	@Override
	public void handleAfterReconnect(int operation) {
		String.format("::%s::%s", GetStaticAppsShowsTask.class.getSimpleName(), "handleAfterReconnect");

		// A fresh task with the same appId is executed, since an AsyncTask cannot run twice. A
		// null activity is treated like a failed reconnect.
		if (activity != null && operation == 1) {//Reconnect successful, will try once again the initial operation
			GetStaticAppsShowsTask task = new GetStaticAppsShowsTask(service, taskFinishedListener,activity, splunkParams, appId);
			task.execute();
		} else {//Reconnect has failed, process the reason
			// Failure does not notify the listener from here.
			String.format("::%s::%s", GetStaticAppsShowsTask.class.getSimpleName(), "handleAfterReconnect failed");
		}
	}
	
}
