/*
 * Deletes one recording through the remote service while the host activity shows a loading
 * indicator, then updates the UI according to the result. onPreExecute shows loading, and
 * doInBackground calls deleteRecorded with the recording id and the current session key.
 * onPostExecute hides loading; on success it flags the application's recordings as needing an
 * update and dismisses the detail fragment. After a reconnect, handleAfterReconnect either repeats
 * the whole deletion with a new task or only hides loading.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.fragments.ProgramDetailFragment;

public class DeleteRecordingTask extends ReconnectAsyncTask<Void, Void, MainModelJson> {

    public final EPGProgram recording;
    public ProgramDetailFragment fragment;

    public DeleteRecordingTask(@Nullable ITvNetVozService service,
                               @Nullable BaseActivity activity,
                               @Nullable Bundle splunkParams,
                               EPGProgram recording,
                               ProgramDetailFragment fragment) {
        super(activity, service, splunkParams);
        this.recording = recording;
        this.fragment = fragment;

    }

    @Override
    public void onPreExecute() {

        final String TAG = String.format("::%s::%s", DeleteRecordingTask.class.getSimpleName(), "onPreExecute");

        if (activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public MainModelJson doInBackground(Void... v) {
        try {

            final String TAG = String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            // If any of the three is missing, the service is not called and null is returned,
            // which onPostExecute handles as a non-OK result.
            if (service != null && splunkParams != null && activity != null) {

                return service.deleteRecorded(splunkParams, recording.getRecordingId(), AuthenticationManager.getInstance().getTvNetVozSessionKey());
            }
        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                final String TAG1 = DeleteRecordingTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String TAG1 = DeleteRecordingTask.class.getSimpleName() + "::" + "error! ";
            }
        }

        return null;

    }

    @Override
    public void onPostExecute(MainModelJson response) {
        super.onPostExecute(response);

        final String TAG = String.format("::%s::%s", DeleteRecordingTask.class.getSimpleName(), "onPostExecute");

        // ManageResultJson is built even from a null response, and its status checks decide every
        // branch below.
        ManageResultJson manageResultJson = new ManageResultJson(response);

        if (activity != null) {
            activity.hideLoading();
        }
        if (manageResultJson.isStatusOK() && activity != null) {
            //SUCCESS
            final String TAG1 = DeleteRecordingTask.class.getSimpleName() + "::" + "Success";
            if (activity.getApplication() != null) {
                ((TvNetVoz) activity.getApplication()).setRecordingsNeedsUpdate(true);
            }
            if (fragment != null) {
                fragment.dismiss();
            }

        } else if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
            //ERROR
            final String TAG1 = DeleteRecordingTask.class.getSimpleName() + "::" + "Error";
            if (activity != null) {
                activity.hideLoading();
                activity.showToast(response);
            }
        }
    }

    @Override
    public void handleAfterReconnect(int result) {

        final String TAG = String.format("::%s::%s", DeleteRecordingTask.class.getSimpleName(), "handleAfterReconnect");

        if (result == 1) {
            // success
            if (activity != null) {
                // A fresh instance is needed because an AsyncTask can be executed only once. It
                // reuses the same service, params, recording and fragment.
                new DeleteRecordingTask(service, activity, splunkParams, recording, fragment).execute();
            }

        }
        // Result 2 only hides loading, and result values other than 1 and 2 are ignored.
        if (result == 2) {
            // failure
            if (activity != null) {
                activity.hideLoading();
            }
        }
    }
}
