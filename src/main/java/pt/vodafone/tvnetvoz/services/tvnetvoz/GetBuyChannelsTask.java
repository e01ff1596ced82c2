/*
 * Fetches the channel pack categories offered for purchase from the bound service on a background
 * thread, using the session key read from AuthenticationManager at run time. The
 * finished-listener, activity, service and tracking bundle go to AbstractApiCall, which carries
 * the PackCategories result from there. After a reconnect with error case 1, a new instance
 * repeats the same request.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.PackCategories;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class GetBuyChannelsTask extends AbstractApiCall<Void, Void, PackCategories> {

    public GetBuyChannelsTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener, BaseActivity activity, Bundle splunkParams) {
        super(taskFinishedListener, activity, service, splunkParams);
    }

    @Override
    public PackCategories doInBackground(Void... packageIds) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            // The service is queried only when the service, the tracking bundle and the activity
            // are all set. If any is missing, or a RemoteException or NullPointerException occurs,
            // doInBackground returns null.
            if (this.service != null && this.splunkParams != null && this.activity != null) {
                return this.service.getChannelPackCategories(this.splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey());
            }
        } catch (final RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String s = GetBuyChannelsTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s = GetBuyChannelsTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }

    @Override
    public void handleAfterReconnect(int connectionErrorCase) {
        String.format("::%s::%s", GetBuyChannelsTask.class.getSimpleName(), "handleAfterReconnect");
        if (this.activity != null && connectionErrorCase == 1) {
            // A new instance is needed because an AsyncTask can be executed only once. Any other
            // error case, or a null activity, ends without a retry.
            new GetBuyChannelsTask(this.service, this.taskFinishedListener, this.activity, this.splunkParams).execute();
        } else {
            String.format("::%s::%s", GetBuyChannelsTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
