package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.StaticAppsBookmarks;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * 
 * Retrieves the bookmarks of a static app
 * from TVNetvoz and hands them to the listener to be used when building the view.
 * 
 */
public class GetStaticAppsBookmarksTask extends AbstractApiCall<Void, Void, StaticAppsBookmarks> {

	public final String appId;

	/**
	 * GetStaticAppsBookmarksTask Costructor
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
	public GetStaticAppsBookmarksTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,BaseActivity activity, Bundle splunkParams, String appId) {

		super(taskFinishedListener,activity, service, splunkParams);
		this.appId = appId;

	}

	@Override
	public StaticAppsBookmarks doInBackground(Void... params) {
		try {
			String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");

			// Without service, splunkParams or activity, no call is made and null is returned.
			if (service != null && splunkParams != null && activity != null) {
				return service.getStaticAppsBookmarks(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), appId);
			}
		} catch (RemoteException | NullPointerException e){

			if(e.getMessage() != null) {
				String message = GetStaticAppsBookmarksTask.class.getSimpleName() + "::" + e.getMessage();
				Log.e(GetStaticAppsBookmarksTask.class.getSimpleName(), message, e);
			} else {
				String message = GetStaticAppsBookmarksTask.class.getSimpleName() + "::error! ";
				Log.e(GetStaticAppsBookmarksTask.class.getSimpleName(), message, e);
			}
		}
		// A null result is reported through onTaskFailedWithException in onPostExecute.
		return null;
	}
	
	@Override
	public void onPostExecute(StaticAppsBookmarks result) {
		String.format("::%s::%s", GetStaticAppsBookmarksTask.class.getSimpleName(), "onPostExecute");

		// Without a listener, the result is discarded and no failure handling or reconnect
		// happens.
		if (taskFinishedListener != null) {

			if (result != null) {
				// The wrapper is built only for a non-null result; a null result takes the
				// exception branch.
				final ManageResultJson manageResultJson = new ManageResultJson(
						result);
				// check if response is OK
				if (checkManageResultJson(manageResultJson)) {

					taskFinishedListener.onTaskFinished(manageResultJson, result);
				} else {
					processRequestFailure(manageResultJson, result);
				}
			} else {
				taskFinishedListener.onTaskFailedWithException(getExceptionMessage());
			}
		}
	}

	@Override
	public void handleAfterReconnect(int operation) {
		String.format("::%s::%s", GetStaticAppsBookmarksTask.class.getSimpleName(), "handleAfterReconnect");

		// A new instance is needed because an AsyncTask runs only once. All original arguments are
		// reused.
		if (activity != null && operation == 1) {//Reconnect successful, will try once again the initial operation
			GetStaticAppsBookmarksTask task = new GetStaticAppsBookmarksTask(service, taskFinishedListener,activity, splunkParams, appId);
			task.execute();
		} else {//Reconnect has failed, process the reason
			// A failed reconnect does not notify the listener a second time; onTaskFailed was
			// already called in processRequestFailure.
			String.format("::%s::%s", GetStaticAppsBookmarksTask.class.getSimpleName(), "handleAfterReconnect failed");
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
			StaticAppsBookmarks result) {

		// When the activity is gone or finishing, neither the listener nor the reconnect is
		// triggered.
		if (activity != null && !activity.isFinishing()) {
			if (taskFinishedListener != null) {
				// The listener hears about the failure before any reconnect starts. This task is
				// passed to reconnect, and a successful outcome re-runs the request through
				// handleAfterReconnect.
				taskFinishedListener.onTaskFailed(manageResultJson, result);

				if (manageResultJson.isError2() || manageResultJson.isError3()) {
					// reconnect should be performed!
					AuthenticationManager.getInstance().reconnect(activity, splunkParams, this);
				}
			}
		}
	}
}
