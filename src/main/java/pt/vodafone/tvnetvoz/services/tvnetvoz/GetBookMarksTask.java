/*
 * Fetches the bookmarks of one video through the remote service for either a VOD activity or a VOD
 * detail fragment, and returns them to that host. Before calling getBookmarks, doInBackground
 * converts the movie duration text to a number. It returns null when the service or params are
 * missing, when no host is set, or when the call throws. onPostExecute wraps the result in
 * ManageResultJson and passes both to the fragment if one is set, otherwise to the activity.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.view.View;

import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.Bookmarks;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;
import pt.vodafone.tvnetvoz.ui.fragments.VodDetailFragment;

public class GetBookMarksTask extends AsyncTask<Void, Void, Bookmarks> {
    /**
     * Duration text, defaulting to "0"; only the six-argument constructor replaces it.
     */
    public String mDuration = "0";
    /**
     * Set by doInBackground to mDuration times 60; for example "90" gives 5400. It stays 0 when
     * mDuration is empty or the service or params are missing.
     */
    public long duration = 0L;
    public final String videoId;
    public final ITvNetVozService service;
    public final Bundle splunkParams;
    public VODActivity vodActivity;
    public View movieBar;
    public VodDetailFragment fragment;

    public GetBookMarksTask(@Nullable ITvNetVozService service, @Nullable VODActivity activity,
                            @Nullable Bundle splunkParams, String videoId) {
        this.service = service;
        this.splunkParams = splunkParams;
        this.vodActivity = activity;
        this.videoId = videoId;

    }

    public GetBookMarksTask(@Nullable ITvNetVozService service, @Nullable VODActivity activity, @Nullable Bundle splunkParams, String videoId, View movieBar, String movieDuration) {
        this.service = service;
        this.vodActivity = activity;
        this.splunkParams = splunkParams;
        this.videoId = videoId;
        this.movieBar = movieBar;
        this.mDuration = movieDuration;

    }

    public GetBookMarksTask(@Nullable ITvNetVozService service, @Nullable VodDetailFragment fragment,
                            @Nullable Bundle splunkParams, String videoId) {
        this.service = service;
        this.splunkParams = splunkParams;
        this.fragment = fragment;
        this.videoId = videoId;

    }


    @Override
    public Bookmarks doInBackground(Void... params) {
        try {

            final String TAG = String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            if (service != null && splunkParams != null) {

                // Skipping "" keeps parseLong from being given an empty string. The computed
                // duration is stored on the task and is not sent with the request.
                if (!"".equals(mDuration)) {
                    duration = Long.parseLong(mDuration) * 60;
                }

                // With no host set, nothing could receive the result, so the service is not
                // called.
                if (vodActivity != null || fragment != null) {

                    return service.getBookmarks(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), videoId);
                }
            }
        } catch (RemoteException | NullPointerException e) {

            if (e.getMessage() != null) {
                final String TAG1 = GetBookMarksTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String TAG1 = GetBookMarksTask.class.getSimpleName() + "::" + "error! ";
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Bookmarks response) {
        final String TAG = String.format("::%s::%s", GetBookMarksTask.class.getSimpleName(), "onPostExecute");

        ManageResultJson manageResultJson = new ManageResultJson(response);

        // The fragment is used when both hosts are set; with neither set, the result is dropped.
        if (fragment != null) {

            fragment.onGetBookmarksTaskResponse(manageResultJson, response);

        } else if (vodActivity != null) {

            vodActivity.onGetBookmarksTaskResponse(manageResultJson, response);
        }

    }

}
