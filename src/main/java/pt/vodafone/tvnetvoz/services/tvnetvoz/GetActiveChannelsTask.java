/*
 * Fetches channel lists from the remote service for one of three hosts: a TV guide activity, a
 * home activity or a channel fragment. Each constructor sets exactly one host field and takes the
 * service from the host's application. For either activity host, doInBackground fetches two lists
 * and stores both in the ChannelDealer singleton. For the fragment host it fetches one list, which
 * onPostExecute passes straight to the fragment. After a successful reconnect,
 * handleAfterReconnect restarts the fetch with a new task for the fragment or TV guide host.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;
import pt.vodafone.tvnetvoz.ui.fragments.ChannelFragment;

public class GetActiveChannelsTask extends ReconnectAsyncTask<Void, Void, Channels> {

    public final Bundle splunkParams;
    public ChannelFragment channelFragment;
    public final ITvNetVozService service;
    public TvGuideActivity tvGuideActivity;
    public HomeActivity homeActivity;

    public GetActiveChannelsTask(@NonNull TvGuideActivity tvGuideActivity, @Nullable Bundle splunkParams) {
        super(tvGuideActivity, ((TvNetVoz) tvGuideActivity.getApplication()).getService(), splunkParams);
        this.tvGuideActivity = tvGuideActivity;
        this.splunkParams = splunkParams;
        this.service = ((TvNetVoz) tvGuideActivity.getApplication()).getService();

    }

    /**
     * getActivity() must return a BaseActivity whose application is a TvNetVoz at this point; a
     * fragment that is not attached makes this constructor throw.
     */
    public GetActiveChannelsTask(@NonNull ChannelFragment channelFragment, @Nullable Bundle splunkParams) {
        super((BaseActivity) channelFragment.getActivity(), ((TvNetVoz) channelFragment.getActivity().getApplication()).getService(), splunkParams);
        this.channelFragment = channelFragment;
        this.splunkParams = splunkParams;
        this.service = ((TvNetVoz) channelFragment.getActivity().getApplication()).getService();

    }

    public GetActiveChannelsTask(@NonNull HomeActivity homeActivity, @Nullable Bundle splunkParams) {
        super(homeActivity, ((TvNetVoz) homeActivity.getApplication()).getService(), splunkParams);
        this.homeActivity = homeActivity;
        this.splunkParams = splunkParams;
        this.service = ((TvNetVoz) homeActivity.getApplication()).getService();

    }

    @Override
    public Channels doInBackground(Void... params) {
        try {

            final String TAG = String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            // Activity hosts take the two-list path. Only a fragment host reaches the single
            // request below, which passes true, the same flag used for the second list in
            // fetchActiveAndFcrChannels.
            if ((this.tvGuideActivity != null || this.homeActivity != null) && service != null && splunkParams != null) {

                return fetchActiveAndFcrChannels();
            } else if (service != null && splunkParams != null) {

                Channels channels = service.getActiveChannels(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), true);
                return channels;
            }
        } catch (RemoteException | NullPointerException e) {

            if (e.getMessage() != null) {
                final String TAG1 = GetActiveChannelsTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String TAG1 = GetActiveChannelsTask.class.getSimpleName() + "::" + "error! ";
            }
        }
        return null;
    }


    @Override
    public void onPostExecute(Channels response) {
        super.onPostExecute(response);

        final String TAG = String.format("::%s::%s", GetActiveChannelsTask.class.getSimpleName(), "onPostExecute");

        // Only the fragment host is notified here. For activity hosts, the results are left in
        // ChannelDealer by fetchActiveAndFcrChannels.
        if (this.channelFragment != null) {
            // process response and call fragment
            ManageResultJson manageResultJson = new ManageResultJson(this.channelFragment.getActivity(), response);
            this.channelFragment.onGetActiveChannelsResponse(manageResultJson, response);
        }

    }

    @Override
    public void handleAfterReconnect(int result) {

        final String TAG = String.format("::%s::%s", GetActiveChannelsTask.class.getSimpleName(), "handleAfterReconnect");

        // Result 1 means the reconnect succeeded. A new task is built because an AsyncTask
        // instance runs only once, and the fragment takes precedence when both fields are set.
        if (result == 1) {
            // success
            if (this.channelFragment != null) {
                new GetActiveChannelsTask(this.channelFragment, splunkParams).execute();
            } else if (this.tvGuideActivity != null) {
                new GetActiveChannelsTask(this.tvGuideActivity, splunkParams).execute();
            }

        }
    }

    /**
     * Makes two service calls in sequence, with flag false and then true. Each result is stored in
     * ChannelDealer, with null replaced by an empty Channels, so the dealer is never given null.
     * The raw first result is returned, so the caller can still receive null. A RemoteException
     * from the first call skips both stores, leaving the dealer's earlier data in place.
     */
    @WorkerThread
    private Channels fetchActiveAndFcrChannels() throws RemoteException {

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        ChannelDealer channelDealer = ChannelDealer.getInstance();

        Channels activeChannels = service.getActiveChannels(splunkParams,
                authenticationManager.getTvNetVozSessionKey(), false);
        channelDealer.setActiveChannelData(activeChannels == null ? new Channels() : activeChannels);

        Channels activeChannelsFcr = service.getActiveChannels(splunkParams,
                authenticationManager.getTvNetVozSessionKey(), true);
        channelDealer.setFcrChannelData(activeChannelsFcr == null ? new Channels() : activeChannelsFcr);

        return activeChannels;
    }
}
