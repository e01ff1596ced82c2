/*
 * Fetches the user's subscribed channels from the remote service on a background thread, stores
 * them in the ChannelDealer singleton and hands the result to a TvGuideActivity. doInBackground
 * makes the service call with the current session key. onPostExecute wraps the result in a
 * ManageResultJson for the activity. handleAfterReconnect starts a fresh copy of the task with the
 * same service, activity and splunkParams when the reconnect value is 1.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.SubscribedChannels;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;

@Deprecated
public class GetSubscribedChannelsTask extends
        ReconnectAsyncTask<Void, Void, SubscribedChannels> {

    public GetSubscribedChannelsTask(ITvNetVozService service,
                                     BaseActivity activity,
                                     Bundle splunkParams) {
        super(activity, service, splunkParams);
    }

    @Override
    public SubscribedChannels doInBackground(Void... params) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            // If any of these is missing, the task returns null before the remote call and leaves
            // ChannelDealer untouched, so its earlier channel set stays in place.
            if (service == null || splunkParams == null || activity == null) {
                return null;
            }

            /** Get subscribed channels **/
            SubscribedChannels subscribedChannels = service.getSubscribedChannels(splunkParams,
                    AuthenticationManager.getInstance().getTvNetVozSessionKey());

            /** Update/Set the channels inside the {@link ChannelDealer} **/
            ChannelDealer.getInstance().setSubscribedChannels(subscribedChannels == null ?
                    new SubscribedChannels() : subscribedChannels);

            // The raw result is returned even when it is null, while ChannelDealer was given an
            // empty SubscribedChannels instead. The singleton therefore never holds null, but
            // onPostExecute can still receive null.
            return subscribedChannels;

        } catch (NullPointerException | RemoteException error) {

            // A NullPointerException or RemoteException from the call is caught here, so the task
            // completes with null instead of crashing the worker thread.
            if (error.getMessage() != null) {
                String s = GetSubscribedChannelsTask.class.getSimpleName() + "::" + error.getMessage();
            } else {
                String s = GetSubscribedChannelsTask.class.getSimpleName() + "::error! ";
            }
        }

        return null;
    }


    @Override
    public void onPostExecute(SubscribedChannels result) {

        super.onPostExecute(result);

        String.format("::%s::%s", GetSubscribedChannelsTask.class.getSimpleName(), "onPostExecute");

        if (activity != null && !activity.isFinishing()) {

            // Only a TvGuideActivity receives the response; for any other activity nothing is
            // delivered, though the ChannelDealer update already happened in the background.
            if (activity instanceof TvGuideActivity) {
                ManageResultJson resultJson = new ManageResultJson(activity, result);

                ((TvGuideActivity) activity).onGetSubscribedChannelsResponse(resultJson);
            }
        }
    }


    @Override
    public void handleAfterReconnect(int reconnectReturnValue) {
        String.format("::%s::%s", GetSubscribedChannelsTask.class.getSimpleName(), "handleAfterReconnect");

        if (reconnectReturnValue == 1) {
            // A new instance is built because an AsyncTask can be executed only once.
            new GetSubscribedChannelsTask(service, activity, splunkParams)
                    .execute();

        } else {
            String.format("::%s::%s", GetSubscribedChannelsTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
