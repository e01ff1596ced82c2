/*
 * Fetches the channel pack offered for one pack category and reports it through a task-finished
 * listener. doInBackground calls getChannelPackOTT with the session key and category id. It
 * returns null if the service, params or activity is missing or the call throws. onPostExecute
 * turns a null result into onTaskFailedWithException; otherwise checkManageResultJson chooses
 * between onTaskFinished and onTaskFailed. After a successful reconnect, the same request is
 * repeated with a new task.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.ChannelPack;
import pt.vodafone.tvnetvoz.model.PackCategory;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class GetBuyChannelsPacksTask extends AbstractApiCall<Void, Void, ChannelPack> {

    /**
     * Category whose id is sent to the service. It is also passed back as the third argument of
     * onTaskFinished, so the listener knows which category the pack belongs to.
     */
    public final PackCategory category;

    public GetBuyChannelsPacksTask(@NonNull ITvNetVozService service,
                                   @NonNull IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                   @Nullable BaseActivity activity, @Nullable Bundle splunkParams,
                                   @NonNull PackCategory category) {
        super(taskFinishedListener, activity, service, splunkParams);
        this.category = category;
    }

    @Override
    public ChannelPack doInBackground(Void... params) {
        try {

            final String TAG = String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            if (service != null && splunkParams != null && activity != null) {

                return service.getChannelPackOTT(splunkParams,
                        AuthenticationManager.getInstance().getTvNetVozSessionKey(), category.getId());
            }
        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                final String TAG1 = GetBuyChannelsPacksTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String TAG1 = GetBuyChannelsPacksTask.class.getSimpleName() + "::" + "error! ";
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(ChannelPack response) {
        final String TAG = String.format("::%s::%s", GetBuyChannelsPacksTask.class.getSimpleName(), "onPostExecute");

        if (taskFinishedListener != null) {
            if (response != null) {
                ManageResultJson manageResultJson = new ManageResultJson(response);
                // checkManageResultJson comes from AbstractApiCall. A non-null response can still
                // be rejected there, and is then reported through onTaskFailed with the parsed
                // result.
                if (checkManageResultJson(manageResultJson)) {
                    taskFinishedListener.onTaskFinished(manageResultJson, response, category);
                } else {
                    taskFinishedListener.onTaskFailed(manageResultJson);
                }
            } else {

                final String TAG1 = GetBuyChannelsPacksTask.class.getSimpleName() + "::" + "error! ";
                taskFinishedListener.onTaskFailedWithException(getExceptionMessage());
            }
        }

    }

    @Override
    public void handleAfterReconnect(int result) {
        final String TAG = String.format("::%s::%s", GetBuyChannelsPacksTask.class.getSimpleName(), "handleAfterReconnect");

        // Retries only when result is 1 and an activity is set; any other case ends here without
        // notifying the listener. The new instance carries the same listener and category.
        if (activity != null && result == 1) {
            new GetBuyChannelsPacksTask(service, taskFinishedListener, activity, splunkParams, category).execute();
        } else {

            final String TAG1 = String.format("::%s::%s", GetBuyChannelsPacksTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
