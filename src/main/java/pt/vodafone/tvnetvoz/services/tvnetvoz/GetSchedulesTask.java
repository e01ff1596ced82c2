package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.ViewGroup;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.epg.EPGDetailSnapping;
import pt.vodafone.tvnetvoz.helpers.model.PagerDay;
import pt.vodafone.tvnetvoz.model.Recorded;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;

/**
 *
 * Retrieves schedules information to be displayed in TV Guide page
 * from TVNetvoz and builds the page with the schedules information.
 *
 * 
 */
public class GetSchedulesTask extends ReconnectAsyncTask<Void, Void, Recorded> {

    public Recorded recorded;

    /**
     * day and epgDetailSnapping are set only by the first constructor, and tvGuideActivity only by
     * the second. Code below checks for null before using any of them.
     */
    public PagerDay day;
    public EPGDetailSnapping epgDetailSnapping;
    public TvGuideActivity tvGuideActivity;

    /**
     * GetSchedulesTask constructor
     *
     * @param activity
     *            BaseActivity that will be used for the given request and/or will show the result
     * @param splunkParams
     *            Bundle containing params needed for trace purposes
     * @param epgDetailSnapping
     *            EPGDetailSnapping
     * @param day
     *            PagerDay
     */
    public GetSchedulesTask(BaseActivity activity, Bundle splunkParams, EPGDetailSnapping epgDetailSnapping, PagerDay day) {
        super(activity, ((TvNetVoz) activity.getApplication()).getService(), splunkParams);
        this.day = day;
        this.epgDetailSnapping = epgDetailSnapping;
        // The schedule cached in the snapping helper is reused; when it is already non-null,
        // doInBackground returns it without calling the API.
        recorded = epgDetailSnapping.getRecorded();
    }

    /**
     * GetSchedulesTask constructor
     *
     * @param render
     *            TvGuideActivity
     * @param splunkParams
     *            Bundle containing the mandatory params for trace
     *            purposes.
     */
    public GetSchedulesTask(TvGuideActivity render,
                            Bundle splunkParams) {
        super(render, ((TvNetVoz) render.getApplication()).getService(), splunkParams);
        tvGuideActivity = render;
    }

    @Override
    public Recorded doInBackground(Void... params) {
        try {
            String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");

            AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
            if (activity != null) {
                // The API is called only while nothing is cached, so tasks created from the same
                // snapping helper share one response.
                if (service != null && recorded == null && splunkParams != null) {
                    //Calls the Scheduled Programs API
                    recorded = service.getScheduled(splunkParams, authenticationManager.getTvNetVozSessionKey());
                }
                // This can be null when service or splunkParams is missing and nothing was cached.
                return recorded;
            } else {
                if (service != null && splunkParams != null && tvGuideActivity != null) {
                    return service.getScheduled(splunkParams, authenticationManager.getTvNetVozSessionKey());
                }
            }
        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                String message = GetSchedulesTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = GetSchedulesTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Recorded result) {
        // The superclass handling runs before any schedule is applied.
        super.onPostExecute(result);
        String.format("::%s::%s", GetSchedulesTask.class.getSimpleName(), "onPostExecute");

        // The fetched schedule is stored back into the snapping helper so later tasks built from
        // it skip the network call.
        if (recorded != null && epgDetailSnapping != null && new ManageResultJson(recorded).isStatusOK()) {
            epgDetailSnapping.setRecorded(recorded);
        }
        Activity currentActivity = activity;
        Activity guideActivity = tvGuideActivity;
        // activity is checked first, so when both activities are alive, the onActivityAlive path
        // wins and the guide path is skipped.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            onActivityAlive(result);
        } else if (guideActivity != null && !guideActivity.isFinishing()) {
            onActivityTvGuide(result);
        }
    }

    @Override
    public void handleAfterReconnect(int operation) {
        String.format("::%s::%s", GetSchedulesTask.class.getSimpleName(), "handleAfterReconnect");

        // A successful reconnect does not re-execute this task; the snapping helper is asked to
        // refresh instead. A failed reconnect does nothing here.
        if (operation == 1) {//Reconnect successful, will try once again the initial operation
            if (epgDetailSnapping != null) {
                epgDetailSnapping.refreshSchedules();
            }

        }
    }

    /**
     * Handles onPostExecute when Activity is alive
     *
     * @param result
     *            the response of the schedules API
     */
    private void onActivityAlive(Recorded result) {
        ManageResultJson manageResultJson = new ManageResultJson(activity, result);
        // Loading is hidden before the status check, so it is cleared on success and on every
        // error.
        activity.hideLoading();

        //Checks whether the response is empty or not
        if (manageResultJson.isStatusOK() && result != null && epgDetailSnapping != null) {
            //Schedules builder
            buildSchedules(result);
        } else if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
            //Shows the Exception Error Message
            if (epgDetailSnapping != null){
                // Results flagged isError2 or isError3 do not show the dialog.
                epgDetailSnapping.showApiErrorDialog();
            }

        }
    }

    /**
     * Builds the schedules for the given day or, when no day is set,
     * for every page that already has content.
     */
    private void buildSchedules(Recorded result) {
        // With no day, every page that already has children is rebuilt. Each page i gets
        // PagerDay(i, i - 7); for example, page 0 gets -7, page 7 gets 0 and page 10 gets 3.
        if (day == null) {
            for (int i = 0; i < epgDetailSnapping.getItems().size(); i++) {
                // Each item must be a ViewGroup or the cast throws. Empty pages are left
                // untouched.
                if (((ViewGroup) epgDetailSnapping.getItems().get(i)).getChildCount() != 0) {
                    epgDetailSnapping.buildSchedules(result.getRecordings(), new PagerDay(i, i - 7));
                }
            }
        } else {
            //Build the TV Guide View with the response
            epgDetailSnapping.buildSchedules(result.getRecordings(), day);
        }
    }

    /**
     * Handles onPostExecute when Activity is TVGuide related
     *
     * @param result
     *            the response of the schedules API
     */
    private void onActivityTvGuide(Recorded result) {
        ManageResultJson manageResultJson = new ManageResultJson(tvGuideActivity, result);
        //Checks whether the response is empty or not
        if (manageResultJson.isStatusOK() && result != null) {
            //Builds the TV Guide adapter with the response
            if (tvGuideActivity.getAdapter() != null) {
                // A successful response is silently dropped when the adapter is still null.
                tvGuideActivity.getAdapter().buildSchedules(result.getRecordings());
            }
        } else if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
            //Shows the Exception Error Message
            tvGuideActivity.showToast(manageResultJson.getErrorMessage());
        }
    }
}
