/*
 * Looks up the subscription packs that include one channel and shows them in a ChannelFragment,
 * either as purchase options or as an error message. doInBackground wraps the single channel id in
 * a list for the service call. onPostExecute, on the UI thread, checks the status through
 * ManageResultJson and passes the result to handleOkResult or handleNokResult. Both handlers touch
 * the fragment only while it is visible. Reconnect case 1 repeats the whole lookup with the same
 * fragment and channel id.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.model.SubscriptionPack;
import pt.vodafone.tvnetvoz.model.ChannelPack;
import pt.vodafone.tvnetvoz.model.ChannelPacks;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.fragments.ChannelFragment;

public class GetChannelsPacksTask extends ReconnectAsyncTask<Void, Void, ChannelPacks> {
    public final String channelId;
    public final ChannelFragment channelFragment;

    public GetChannelsPacksTask(final ITvNetVozService service, final ChannelFragment channelFragment, final BaseActivity activity, final Bundle splunkParams, final String channelId) {
        super(activity, service, splunkParams);
        this.channelFragment = channelFragment;
        this.channelId = channelId;
    }

    @Override
    public ChannelPacks doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            // Only the service and the tracking bundle are required here. If either is missing, or
            // a RemoteException or NullPointerException occurs, the result is null.
            if (this.service != null && this.splunkParams != null) {
                List<String> channelsId = new ArrayList<String>();
                channelsId.add(channelId);
                return this.service.getChannelPacks(this.splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), channelsId);
            }
        } catch (final RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String s = GetChannelsPacksTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s = GetChannelsPacksTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(ChannelPacks channelPacks) {
        // The base class handling runs first, before the activity is checked.
        super.onPostExecute(channelPacks);

        String.format("::%s::%s", GetChannelsPacksTask.class.getSimpleName(), "onPostExecute");
        if(activity != null) {
            if (!activity.isFinishing()) {
                ManageResultJson manageResultJson = new ManageResultJson(activity, channelPacks);
                if (manageResultJson.isStatusOK() && channelPacks != null) {
                    handleOkResult(channelPacks);
                } else {
                    // A non-null reply is dropped silently when it is error 2 or error 3, or when
                    // the fragment is absent or hidden. A null reply always reaches
                    // handleNokResult: a failed service call returns null, so a visible fragment
                    // shows an error.
                    if ((manageResultJson.isError2() || manageResultJson.isError3() || channelFragment == null || !channelFragment.isVisible()) && channelPacks != null) {
                        return;
                    }
                    handleNokResult(manageResultJson);
                }
            }
        }
    }

    @Override
    public void handleAfterReconnect(int connectionErrorCase) {
        String.format("::%s::%s", GetChannelsPacksTask.class.getSimpleName(),
                "handleAfterReconnect");
        // Case 1 retries with a fresh instance, since an AsyncTask executes only once. Case 2
        // shows a toast on the activity, and any other case does nothing.
        if (connectionErrorCase == 1) {
            new GetChannelsPacksTask(this.service, this.channelFragment, this.activity, this.splunkParams, this.channelId).execute();
        } else if (connectionErrorCase == 2) {
            this.activity.showToast();
        }
    }

    private void handleOkResult(ChannelPacks channelPacks) {
        List<ChannelPack> channelPackages = channelPacks.getChannelPack();
        List<SubscriptionPack> subscriptionPacks = new ArrayList<SubscriptionPack>();

        for (ChannelPack channelPack : channelPackages) {
            for (pt.vodafone.tvnetvoz.model.Package pack : channelPack.getPackages()) {
                // Every package of every returned ChannelPack becomes one option, flattened in
                // order. The price string is parsed with Float.parseFloat, so for example "4.99"
                // becomes 4.99f.
                SubscriptionPack subscriptionPack = new SubscriptionPack(pack.getId(), pack.getTitle(), pack.getDescription(), Float.parseFloat(pack.getPrice()));
                subscriptionPacks.add(subscriptionPack);
            }
        }

        if (channelFragment != null && channelFragment.isVisible()) {
            // On success the message argument is null; handleNokResult does the reverse, passing
            // null packs and a message.
            channelFragment.buildOptions(subscriptionPacks, null);
        }
    }

    private void handleNokResult(ManageResultJson manageResultJson) {
        // Falls back to the app's global default error string when the reply carries no error
        // message of its own.
        final String msg = manageResultJson.getErrorMessage() != null ? manageResultJson.getErrorMessage() :
                activity.getResources().getString(R.string.global_default_error_msg);
        if (channelFragment != null && channelFragment.isVisible()) {
            channelFragment.buildOptions(null, msg);
        }
    }
}
