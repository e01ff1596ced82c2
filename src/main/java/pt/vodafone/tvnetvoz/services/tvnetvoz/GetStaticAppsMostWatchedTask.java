package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.StaticAppsShowsMostWatched;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * 
 * Retrieves the most watched shows of a static app
 * from TVNetvoz and hands them to the listener to be used when building the view.
 * 
 */
public class GetStaticAppsMostWatchedTask extends AbstractApiCall<Void, Void, StaticAppsShowsMostWatched> {

	public final String appId;

	/**
	 * GetStaticAppsMostWatchedTask Costructor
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
	public GetStaticAppsMostWatchedTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,BaseActivity activity, Bundle splunkParams, String appId) {

		super(taskFinishedListener,activity, service, splunkParams);
		this.appId = appId;

	}


	@Override
	public StaticAppsShowsMostWatched doInBackground(Void... params) {
		try {
			String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");

			// With service, splunkParams or activity missing, the request is skipped and null is
			// returned.
			if (service != null && splunkParams != null && activity != null) {
				return service.getStaticAppsShowsMostWatched(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), appId);
			}
		} catch (RemoteException | NullPointerException e){

			if(e.getMessage() != null) {
				String message = GetStaticAppsMostWatchedTask.class.getSimpleName() + "::" + e.getMessage();
			} else {
				String message = GetStaticAppsMostWatchedTask.class.getSimpleName() + "::error! ";
			}
		}
		// Null covers both a skipped call and a caught exception. onPostExecute reports either one
		// through onTaskFailedWithException.
		return null;
	}

	@Override
	public void onPostExecute(StaticAppsShowsMostWatched result) {
		String.format("::%s::%s", GetStaticAppsMostWatchedTask.class.getSimpleName(), "onPostExecute");

		// With no listener set, the result is discarded and no reconnect is attempted.
		if (taskFinishedListener != null) {

			if (result == null) {
				taskFinishedListener.onTaskFailedWithException(getExceptionMessage());
			} else {
				// The null check runs first, so the wrapper always receives a non-null result.
				ManageResultJson manageResultJson = new ManageResultJson(result);

				if (checkManageResultJson(manageResultJson)) {

					taskFinishedListener.onTaskFinished(manageResultJson, result);
				} else {
					processRequestFailure(manageResultJson, result);
				}
			}
		}
	}


	@Override
	public void handleAfterReconnect(int operation) {
		String.format("::%s::%s", GetStaticAppsMostWatchedTask.class.getSimpleName(), "handleAfterReconnect");

		// The retry is a new instance with the same arguments, since an executed AsyncTask cannot
		// be executed again.
		if (activity != null && operation == 1) {//Reconnect successful, will try once again the initial operation
			GetStaticAppsMostWatchedTask task = new GetStaticAppsMostWatchedTask(service, taskFinishedListener,activity, splunkParams, appId);
			task.execute();
		} else {//Reconnect has failed, process the reason
			// On failure the listener is not called again; it already received onTaskFailed before
			// the reconnect.
			String.format("::%s::%s", GetStaticAppsMostWatchedTask.class.getSimpleName(), "handleAfterReconnect failed");
		}
	}
	
	/**
	 * Process failure and call onTaskFailed
	 * 
	 * @param manageResultJson
	 *            a ManageResultJson object to check the type of failure
	 * 
	 * @param result
	 *            the response object
	 */
	private void processRequestFailure(ManageResultJson manageResultJson,
			StaticAppsShowsMostWatched result) {

		// Nothing is reported or retried once the activity is finishing.
		if (activity != null && !activity.isFinishing()) {
			if (taskFinishedListener != null) {
				// onTaskFailed is always called before a reconnect is started. Only results
				// flagged isError2 or isError3 start one, and they hand this task back for the
				// retry.
				taskFinishedListener.onTaskFailed(manageResultJson, result);

				if (manageResultJson.isError2() || manageResultJson.isError3()) {
					// reconnect should be performed!
					AuthenticationManager.getInstance().reconnect(activity, splunkParams, this);
				}
			}
		}
	}
	
}
