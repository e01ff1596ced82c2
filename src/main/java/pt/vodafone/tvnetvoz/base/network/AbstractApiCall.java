package pt.vodafone.tvnetvoz.base.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.MainActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.helpers.IAfterReconnect;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.Configuration;
import pt.vodafone.tvnetvoz.model.Update;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * Defines the common behavior for a API call.
 * The callings all over the application will extend this class
 * so that there won't be any exception issues, and separate the initiation
 * component from the processing one.
 */
public abstract class AbstractApiCall<S, U, V> extends AsyncTask<S, U, V> implements IAfterReconnect {
    public final IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener;

    public final BaseActivity activity;

    public final ITvNetVozService service;

    public final Bundle splunkParams;

    /**
     * Creates the Ao abstract object that will encapsulate the REST calls methods
     *
     * @param taskFinishedListener - The task finished listener
     * @param baseActivity         - The main activity
     * @param service              - The network service instance
     * @param splunkParams         - Splunk parameters used when reconnecting
     */
    public AbstractApiCall(IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                           BaseActivity baseActivity, ITvNetVozService service, Bundle splunkParams) {
        this.taskFinishedListener = taskFinishedListener;
        this.activity = baseActivity;
        this.service = service;
        this.splunkParams = splunkParams;
        // Field initializers run before this body, so this value replaces the empty-string
        // default. baseActivity must be non-null because getString is called on it.
        this.setExceptionMessage(baseActivity.getString(R.string.global_default_error_msg));
    }

    /**
     * Default exception message text
     */
    public String exceptionMessage = "";

    /**
     * Getter for the exception message text
     *
     * @return - Text for the exceptions that occurred in this task
     */
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * Setter for the exception message text
     *
     * @param exceptionMessage - New exception message text
     */
    public AbstractApiCall<S, U, V> setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
        return this;
    }

    /**
     * @param result - Result from de background task
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    public void onPostExecute(V result) {
        String functionTAG = this.getClass().getSimpleName() + "::" + activity.getClass().getSimpleName() + "" + "::" + "onPostExecute";
        // Without a listener every result is dropped, failures included.
        if (null != this.taskFinishedListener) {
            if (null != result) {
                ManageResultJson resultJson = new ManageResultJson(result);
                if (checkManageResultJson(resultJson)) {
                    // Update and Configuration results go to the activity unless the listener is the main activity
                    if (result instanceof Update || result instanceof Configuration) {
                        if (this.taskFinishedListener instanceof MainActivity) {
                            this.taskFinishedListener.onTaskFinished(resultJson, result);
                        } else {
                            this.activity.onTaskFinished(resultJson, result);
                        }
                    } else
                        this.taskFinishedListener.onTaskFinished(resultJson, result);
                } else {
                    processRequestFailure(resultJson);
                }
            } else {
                String errorTAG = this.getClass().getSimpleName() + "" + "::" + "error! ";
                // A null result is reported through onTaskFailedWithException with the current
                // exceptionMessage, not through onTaskFailed.
                this.taskFinishedListener.onTaskFailedWithException(exceptionMessage);
            }
        }
    }

    /**
     * This method checks if a result JSON is valid
     *
     * @param resultJson - Some result parsed from string
     * @return - True if the result object is valid
     */
    public boolean checkManageResultJson(ManageResultJson resultJson) {
        // A false return sends the result to processRequestFailure. Both a null parse and a non-OK
        // status count as failure.
        return resultJson != null && resultJson.isStatusOK();
    }

    /**
     * This method will be responsible for processing the requested failing after the async task async call is started
     *
     * @param resultJson - Result JSON object
     */
    private void processRequestFailure(ManageResultJson resultJson) {
        // Nothing is reported once the activity is finishing or has been released.
        if (activity != null && !activity.isFinishing() && null != this.taskFinishedListener) {
            this.taskFinishedListener.onTaskFailed(resultJson);
            // The listener hears the failure before any reconnect starts. Only these two error
            // kinds trigger the reconnect, which reuses splunkParams and takes this task as the
            // IAfterReconnect callback.
            if (resultJson.isError2() || resultJson.isError3()) {
                // Re-login for these error results
                AuthenticationManager.getInstance().reconnect(activity, this.splunkParams, this);
            }
        }
    }
}
