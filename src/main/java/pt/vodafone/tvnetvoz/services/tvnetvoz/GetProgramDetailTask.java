package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.ProgramDetail;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.fragments.CustomFragment;
import pt.vodafone.tvnetvoz.ui.fragments.ProgramDetailFragment;

/**
 *
 * Retrieves the Program Details for the clicked program, to be displayed
 *
 */
public class GetProgramDetailTask extends ReconnectAsyncTask<Void, Void, ProgramDetail> {

    public final String programId;
    public final String channelId;
    public String recordingAvailable;
    public final long startTime;
    public int operation;
    public boolean recorded;
    public ProgramDetailFragment fragment;

    /**
     * GetProgramDetailTask constructor
     *
     * @param fragment
     *            ProgramDetailFragment
     * @param splunkParams
     *            params needed for trace purposes
     * @param programId
     *            programId of the clicked program
     * @param recorded
     *            indication if the program was recorded or not
     * @param channelId
     *            channelId of the program
     * @param startTime
     *            startTime of the program
     * @param recordingAvailable
     *            indication of the availability of the recording of a program
     */
    public GetProgramDetailTask(ProgramDetailFragment fragment, Bundle splunkParams,
                                String programId, boolean recorded, String channelId, Long startTime, String recordingAvailable) {
        // The fragment must already be attached. Its activity supplies both the BaseActivity and,
        // through the TvNetVoz application, the service, so a null getActivity() throws here.
        super((BaseActivity) fragment.getActivity(), ((TvNetVoz) fragment.getActivity().getApplication()).getService(), splunkParams);
        this.programId = programId;
        this.recorded = recorded;
        this.fragment = fragment;
        this.channelId = channelId;
        // startTime arrives as a Long and is unboxed into the primitive field, so passing null
        // throws NullPointerException at construction.
        this.startTime = startTime;
        this.recordingAvailable = recordingAvailable;
    }

    @Override
    public void onPreExecute() {
        String.format("::%s::%s", GetProgramDetailTask.class.getSimpleName(), "onPreExecute");

        //Shows loading indicator
        CustomFragment customFragment = fragment;
        if (customFragment != null) {
            customFragment.showLoading();
        }
    }

    @Override
    public ProgramDetail doInBackground(Void... params) {
        try {
            String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");

            if (service != null && splunkParams != null) {

                AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
                // Recorded programs use the recorded-detail API and others use the regular one.
                // Both need a fragment and a programId; without them nothing is called and null is
                // returned.
                if (fragment != null && programId != null && recorded) {
                    //Calls the Recorded Program Detail API
                    return service.getRecordedDetail(splunkParams, programId, channelId, Long.toString(startTime), authenticationManager.getTvNetVozSessionKey());
                } else {
                    if (fragment != null && programId != null) {
                        //Calls the Program Detail API
                        return service.getProgramDetail(splunkParams, programId, channelId, Long.toString(startTime), authenticationManager.getTvNetVozSessionKey());
                    }
                }
            }

        } catch (RemoteException | NullPointerException e) {

            if (e.getMessage() != null) {
                String message = GetProgramDetailTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = GetProgramDetailTask.class.getSimpleName() + "::error! ";
            }

        }
        // Reached when service, splunkParams, fragment or programId is missing, or when the remote
        // call threw.
        return null;
    }

    @Override
    public void onPostExecute(ProgramDetail result) {
        String.format("::%s::%s", GetProgramDetailTask.class.getSimpleName(), "onPostExecute");

        Fragment supportFragment = fragment;
        // A result that arrives after the fragment is hidden or detached is dropped. In that case
        // hideLoading is never called.
        if (supportFragment != null && supportFragment.isVisible()) {
            // ManageResultJson is built before the null check, so it must cope with a null result.
            ManageResultJson manageResultJson = new ManageResultJson(fragment.getActivity(), result);
            fragment.hideLoading();

            //Checks whether the response is empty or not
            if (manageResultJson.isStatusOK() && result != null) {
                //Builds the ProgramDetail View with the response
                fragment.setProgramDetails(result);
            } else if (!manageResultJson.isError2() && !manageResultJson.isError3() && result != null) {
                //Shows the Exception Error Message
                fragment.showToast(result);
            }
        }
    }

    @Override
    public void handleAfterReconnect(int operation) {
        String.format("::%s::%s", GetProgramDetailTask.class.getSimpleName(), "handleAfterReconnect");

        Fragment supportFragment = fragment;
        if (supportFragment != null && supportFragment.isVisible()) {
            // An AsyncTask instance can only be executed once, so a retry needs a fresh task.
            if (operation == 1) {//Reconnect successful, will try once again the initial operation
                // Every original argument is copied, including recorded, so the retry calls the
                // same API as the first attempt.
                GetProgramDetailTask task = new GetProgramDetailTask(fragment, splunkParams, programId, recorded, channelId, startTime, recordingAvailable);
                task.execute();
            } else {//Reconnect has failed, will notify the failure accordingly
                fragment.showToast();
            }
        }
    }
}
