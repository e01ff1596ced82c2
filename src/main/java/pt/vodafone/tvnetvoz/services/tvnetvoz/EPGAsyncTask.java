/*
 * Loads the current programme guide entries for a list of channels and pushes them into the TV
 * guide list. doInBackground asks the service for getEPGForNow with the channel ids and session
 * key. It returns null when a dependency is missing or the call throws. onPostExecute runs only
 * while the activity is not finishing: it hides the progress bar and, on a usable result, stores
 * the EPG on the application, refreshes the adapter and records the update time.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.tvguide.TvGuideListAdapter;
import pt.vodafone.tvnetvoz.model.EPGData;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;
import pt.vodafone.tvnetvoz.utils.Utils;

@Deprecated
public class EPGAsyncTask extends AsyncTask<Void, Void, EPGData> {

    /**
     * Preference key that holds the time of the last successful refresh, in epoch milliseconds, in
     * the activity's private preferences.
     */
    public static final String LAST_EPG_FOR_NOW_UPDATE = "lastEPGForNowUpdate";
    public final TvNetVoz tvNetVoz;
    public final List<String> channelsIds;
    public final Bundle splunkParams;
    public final TvGuideActivity activity;
    public final TvGuideListAdapter adapter;
    public final ITvNetVozService service;

    public EPGAsyncTask(@NonNull ITvNetVozService service, @NonNull TvGuideActivity activity,
                        @Nullable Bundle splunkParams, @Nullable TvGuideListAdapter tvGuideListAdapter,
                        @Nullable List<String> channelsIds) {
        this.channelsIds = channelsIds;
        this.activity = activity;
        this.splunkParams = splunkParams;
        this.adapter = tvGuideListAdapter;
        this.service = service;
        // Read once here, so activity must be non-null at construction. The application object
        // obtained here receives the new EPG in onPostExecute.
        tvNetVoz = activity.getTvNetVoz();
    }


    @Override
    public EPGData doInBackground(Void... params) {
        try {

            final String TAG = String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            if (service != null && splunkParams != null && activity != null) {

                EPGData epgData = service.getEPGForNow(splunkParams, channelsIds, AuthenticationManager.getInstance().getTvNetVozSessionKey());

                // The EPG is stored on the application by onPostExecute once its status is OK.
                return epgData;
            }
        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                final String TAG1 = EPGAsyncTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String TAG1 = EPGAsyncTask.class.getSimpleName() + "::" + "error! ";
            }
        }


        return null;
    }


    @Override
    public void onPostExecute(EPGData response) {

        final String TAG = String.format("::%s::%s", EPGAsyncTask.class.getSimpleName(), "onPostExecute");

        // Skipping a finishing activity keeps the task from touching views and preferences of a
        // screen being torn down; in that case the progress bar is left as it was.
        if (activity != null && !activity.isFinishing()) {


            if (activity.getProgressBar() != null) {
                Utils.toggleViewVisibility(activity.getProgressBar(), View.GONE);
            }


            ManageResultJson manageResultJson = new ManageResultJson(activity, response);
            // A status-OK response with a null or empty program list does not count as success. It
            // falls to the error branch, which can show a toast.
            if (manageResultJson.isStatusOK() &&
                    adapter != null && response != null &&
                    response.getPrograms() != null && !response.getPrograms().isEmpty()) {
                //SUCCESS
                tvNetVoz.setEpg(response);
                // The adapter is given a new list holding the same programs, so later adds or
                // removes on the stored EPG's list do not change the adapter's list.
                adapter.updatePrograms(new ArrayList<>(response.getPrograms()));
                adapter.notifyDataSetChanged();
                activity.getPreferences(Context.MODE_PRIVATE).edit().putLong(LAST_EPG_FOR_NOW_UPDATE, System.currentTimeMillis()).apply();
            } else if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
                //ERROR
                activity.showToast(response);

            }
        }
    }


}
