/*
 * Loads one page of VOD movies into a VODActivity list, either by category or from the user's
 * favorites or rented lists. onPreExecute clears the container, the image list and the loaded tag
 * when page 1 is requested. doInBackground picks the service call from currentVODType and
 * categoryId, and onPostExecute hands the result and every view reference back to the activity.
 * handleAfterReconnect repeats the same page request when the reconnect value is 1.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.model.VODMovies;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;
import pt.vodafone.tvnetvoz.utils.Utils;

public class MovieTask extends ReconnectAsyncTask<Void, Void, VODMovies> {

    /**
     * FAVORITES and RENTED are categoryId values that are checked only for the MY_VIDEOS type,
     * where they choose between the favorites and rented service calls.
     */
    public static final String FAVORITES = "favorites";
    public static final String RENTED = "rented";
    public final String categoryId;
    /**
     * The image list and views come from the activity. This task clears them on page 1 and passes
     * them back to the activity unchanged in onMovieResponse.
     */
    public final List<ImageView> images;
    public final View progressBar;
    public final VODActivity vodActivity;
    public final int currentPage;
    public final VODActivity.VODType currentVODType;
    public final LinearLayout vodContainer;
    public final TextView categoryListTitle;

    public MovieTask(ITvNetVozService service,
                     VODActivity vodActivity,
                     Bundle splunkParams,
                     LinearLayout vodContainer,
                     String categoryId,
                     int currentPage,
                     List<ImageView> images,
                     View progressBar,
                     VODActivity.VODType currentVODType,
                     TextView categoryListTitle) {
        super(vodActivity, service, splunkParams);

        this.vodActivity = vodActivity;
        this.vodContainer = vodContainer;
        this.categoryId = categoryId;
        this.currentPage = currentPage;
        this.images = images;
        this.progressBar = progressBar;
        this.currentVODType = currentVODType;
        this.categoryListTitle = categoryListTitle;
    }

    @Override
    public void onPreExecute() {
        String.format("::%s::%s", MovieTask.class.getSimpleName(), "onPreExecute");

        // Only a first-page load over existing content resets the list; later pages leave the
        // existing views in place. Example: currentPage 1 with 12 child views removes all 12,
        // marks vod_loaded false, empties images and shows the progress bar.
        if (vodContainer.getChildCount() > 0 && currentPage == 1) {
            vodContainer.removeAllViews();
            vodContainer.setTag(R.id.vod_loaded, false);
            images.clear();

            Utils.toggleViewVisibility(progressBar, View.VISIBLE);
        }
    }

    @Override
    public VODMovies doInBackground(Void... params) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            if (service == null || splunkParams == null) {
                return null;
            }

            AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

            // Any other type, or a MY_VIDEOS categoryId other than the two constants, falls
            // through to the final return null without a remote call.
            if (currentVODType == VODActivity.VODType.CATEGORIES) {

                return service.getVideos(splunkParams, authenticationManager.getTvNetVozSessionKey(), categoryId, currentPage);

            } else if (currentVODType == VODActivity.VODType.MY_VIDEOS) {
                if (FAVORITES.equals(categoryId)) {
                    return service.getVODFavorites(splunkParams, authenticationManager.getTvNetVozSessionKey(), currentPage);
                } else if (RENTED.equals(categoryId)) {
                    return service.getVODRented(splunkParams, authenticationManager.getTvNetVozSessionKey(), currentPage);
                }
            }

        } catch (NullPointerException | RemoteException error) {

            if (error.getMessage() != null) {
                String s = MovieTask.class.getSimpleName() + "::" + error.getMessage();
            } else {
                String s = MovieTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }


    @Override
    public void onPostExecute(VODMovies vodMovies) {

        super.onPostExecute(vodMovies);

        String.format("::%s::%s", MovieTask.class.getSimpleName(), "onPostExecute");

        if (vodActivity != null && !vodActivity.isFinishing()) {
            // A null vodMovies is forwarded as well, since this task makes no status check of its
            // own before calling the activity.
            vodActivity.onMovieResponse(vodMovies, vodContainer, categoryId, currentPage,
                    images, progressBar, categoryListTitle);
        }
    }

    @Override
    public void handleAfterReconnect(int reconnectReturnValue) {
        String.format("::%s::%s", MovieTask.class.getSimpleName(), "handleAfterReconnect");

        if (reconnectReturnValue == 1 && vodActivity != null) {
            // The same currentPage is retried, so a page-1 retry clears the container again in its
            // own onPreExecute.
            new MovieTask(service, vodActivity, splunkParams, vodContainer, categoryId,
                    currentPage, images, progressBar, currentVODType, categoryListTitle)
                    .execute();

        } else {
            String.format("::%s::%s", MovieTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
