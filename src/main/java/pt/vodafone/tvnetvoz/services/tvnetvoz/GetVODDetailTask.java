/*
 * Fetches the detail of one VOD video by id and routes it to whichever screen started the request.
 * Each constructor fills a different set of target fields, and all of them take the service from
 * the TvNetVoz application object. onPreExecute shows the detail fragment's loader and
 * doInBackground calls the service with the session key. onPostExecute builds a ManageResultJson
 * from the first live activity and dispatches to the first matching target, and
 * handleAfterReconnect rebuilds the task for the first target still shown.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.section.home.delegate.data.HomeDataDelegate;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;
import pt.vodafone.tvnetvoz.ui.fragments.DynamicAppContentFragment;
import pt.vodafone.tvnetvoz.ui.fragments.SearchResultFragment;
import pt.vodafone.tvnetvoz.ui.fragments.VodDetailFragment;

public class GetVODDetailTask extends ReconnectAsyncTask<Void, Void, VideoDetail> {

    /**
     * Each constructor sets only its own target fields and leaves the rest null. The null checks
     * in onPostExecute and handleAfterReconnect pick the route from whichever fields are non-null.
     */
    public VodDetailFragment fragment;
    public DynamicAppContentFragment dynamicAppContentFragment;
    public SearchResultFragment searchFragment;
    public VODActivity vodActivity;
    public HomeActivity homeActivity;

    public HomeDataDelegate newHomeDataDelegateListener;

    public BaseActivity activity;
    public final String videoId;
    public List<VideoDetail> rentedVideosDetails;

    public GetVODDetailTask(VodDetailFragment fragment, BaseActivity activity, Bundle splunkParams, String videoId) {
        // The service is looked up through the activity's application, which must be a TvNetVoz
        // instance or the cast throws ClassCastException.
        super(activity, ((TvNetVoz) activity.getApplication()).getService(), splunkParams);
        this.fragment = fragment;
        this.activity = activity;
        this.videoId = videoId;
    }

    /**
     * With this constructor the detail goes to newHomeDataDelegateListener; homeActivity itself is
     * used only for the finishing check and for building the ManageResultJson.
     */
    public GetVODDetailTask(HomeActivity homeActivity, Bundle splunkParams, List<VideoDetail> rentedVideosDetails,
                            String videoId, HomeDataDelegate newHomeDataDelegateListener) {
        super(homeActivity, ((TvNetVoz) homeActivity.getApplication()).getService(), splunkParams);
        this.homeActivity = homeActivity;
        this.videoId = videoId;
        this.newHomeDataDelegateListener = newHomeDataDelegateListener;
    }


    public GetVODDetailTask(VODActivity vodActivity, Bundle splunkParams, String videoId) {
        super(vodActivity, ((TvNetVoz) vodActivity.getApplication()).getService(), splunkParams);
        this.vodActivity = vodActivity;
        this.videoId = videoId;
    }

    public GetVODDetailTask(BaseActivity activity, SearchResultFragment searchFragment, Bundle splunkParams, String videoId) {
        super(activity, ((TvNetVoz) activity.getApplication()).getService(), splunkParams);
        this.activity = activity;
        this.searchFragment = searchFragment;
        this.videoId = videoId;
    }


    public GetVODDetailTask(DynamicAppContentFragment fragment, BaseActivity activity, Bundle splunkParams, String videoId) {
        super(activity, ((TvNetVoz) activity.getApplication()).getService(), splunkParams);
        this.dynamicAppContentFragment = fragment;
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onPreExecute() {
        String.format("::%s::%s", GetVODDetailTask.class.getSimpleName(), "onPreExecute");
        // Only the VodDetailFragment route shows a loading indicator. It is hidden again in two of
        // the onPostExecute branches and after a failed reconnect.
        if (activity != null && fragment != null) {
            fragment.showLoading();
        } else {
            if (rentedVideosDetails != null) {
                rentedVideosDetails.clear();
            }
        }
    }

    @Override
    public VideoDetail doInBackground(Void... params) {
        try {

            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            if (videoId == null || service == null || splunkParams == null) {
                return null;
            }

            String tvNetVozSessionKey = AuthenticationManager.getInstance().getTvNetVozSessionKey();


            VideoDetail detail = service.getVODMovieDetail(splunkParams, videoId, tvNetVozSessionKey);

            return detail;

        } catch (NullPointerException | RemoteException error) {

            if (error.getMessage() != null) {
                String s = GetVODDetailTask.class.getSimpleName() + "::" + error.getMessage();
            } else {
                String s = GetVODDetailTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;

    }

    @Override
    public void onPostExecute(VideoDetail videoDetail) {
        super.onPostExecute(videoDetail);

        String.format("::%s::%s", GetVODDetailTask.class.getSimpleName(), "onPostExecute");

        ManageResultJson resultJson = null;

        // The activity fields are checked in a fixed order, and the first one that is not
        // finishing builds the ManageResultJson. If all are null or finishing, resultJson stays
        // null and none of the branches below fires.
        if (activity != null && !activity.isFinishing()) {
            resultJson = new ManageResultJson(activity, videoDetail);
        } else if (vodActivity != null && !vodActivity.isFinishing()) {
            resultJson = new ManageResultJson(vodActivity, videoDetail);
        } else if (homeActivity != null && !homeActivity.isFinishing()) {
            resultJson = new ManageResultJson(homeActivity, videoDetail);
        }

        // The branches are tried in the order vodActivity, homeActivity, searchFragment, then
        // VodDetailFragment, so only one target receives the detail. Example: the
        // SearchResultFragment constructor leaves vodActivity and homeActivity null, so with an OK
        // status the third branch calls searchFragment.
        if (resultJson != null && resultJson.isStatusOK() && vodActivity != null) {
            vodActivity.onGetVODDetailResponse(videoDetail);

        } else if (resultJson != null && resultJson.isStatusOK() && homeActivity != null) {

            newHomeDataDelegateListener.onVodDetailResponse(videoDetail);

        } else if (resultJson != null && resultJson.isStatusOK() && searchFragment != null) {
            searchFragment.onGetVODDetailResponse(videoDetail);

        } else if (resultJson != null && resultJson.isStatusOK() && activity != null && fragment != null) {
            fragment.onGetVODDetailResponse(videoDetail);
            fragment.hideLoading();

        } else if (resultJson != null && !resultJson.isError2() && !resultJson.isError3() && activity != null && fragment != null) {
            fragment.hideLoading();
            fragment.showToast(videoDetail);
        }
    }

    @Override
    public void handleAfterReconnect(int reconnectReturnValue) {
        String.format("::%s::%s", GetVODDetailTask.class.getSimpleName(), "handleAfterReconnect");

        // A value of 1 rebuilds the task for the first target that is still visible (or, for
        // vodActivity, not finishing). There is no branch here for the HomeActivity route, so that
        // request is not repeated.
        if (reconnectReturnValue == 1) {

            AsyncTask<Void, Void, VideoDetail> task = null;

            if (fragment != null && fragment.isVisible()) {
                task = new GetVODDetailTask(fragment, activity, splunkParams, videoId);
            } else if (dynamicAppContentFragment != null && dynamicAppContentFragment.isVisible()) {
                task = new GetVODDetailTask(dynamicAppContentFragment, activity, splunkParams, videoId);
            } else if (searchFragment != null && searchFragment.isVisible()) {
                task = new GetVODDetailTask(activity, searchFragment, splunkParams, videoId);
            } else if (vodActivity != null && !vodActivity.isFinishing()) {
                task = new GetVODDetailTask(vodActivity, splunkParams, videoId);
            }

            if (task != null) {
                // The retry runs on the fabric AsyncTask thread pool executor, so it can proceed
                // alongside other tasks instead of waiting in the serial queue that a plain
                // execute() call uses.
                task.executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else {

            // On a failed reconnect only a visible VodDetailFragment is told, through hideLoading
            // and a toast; the other targets get no callback.
            if (fragment != null && fragment.isVisible()) {
                fragment.hideLoading();
                fragment.showToast();
            }
        }
    }
}
