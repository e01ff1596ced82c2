package pt.vodafone.tvnetvoz.helpers.vod;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;

/**
 * the {@code ChangeFavorite} is a helper class used by video on demand function to add/remove videos from favorites.
 */
public class ChangeFavorite extends AsyncTask<Void, Void, MainModelJson> {
    // the service variable is used to communicate with TvNetVoz service in order to add/remove video from
    // favorites.
    public final ITvNetVozService service;
    /** reference to the favorite button */
    public final View favorite;
    /** TVNetVoz video unique identifier */
    public final String videoId;
    /** selection state of the favorite button when the task was created */
    public boolean isSelected;
    /** reference to the video on demand activity */
    public VODActivity vodActivity;
    /** splunk params passed to the service calls */
    public final Bundle splunkParams;

    /**
     * class constructor
     *
     * @param service      the service reference
     * @param favorite     the favorite button
     * @param videoId      the video unique identifier
     * @param vodActivity  reference to video on demand activity
     * @param splunkParams the splunk params passed to the service calls
     */
    public ChangeFavorite(final ITvNetVozService service, final View favorite, final String videoId, final VODActivity vodActivity,
                          final Bundle splunkParams) {
        this.favorite = favorite;
        this.videoId = videoId;
        // The button state is read once, here, and decides whether the task removes or adds the
        // favorite, so create the task before anything toggles the button.
        this.isSelected = this.favorite.isSelected();
        this.vodActivity = vodActivity;
        this.splunkParams = splunkParams;
        this.service = service;
    }

    /**
     * class constructor
     *
     * @param service      the service reference
     * @param favorite     the favorite button
     * @param videoId      the video unique identifier
     * @param splunkParams the splunk params passed to the service calls
     */
    public ChangeFavorite(final ITvNetVozService service, final View favorite, final String videoId,
                          final Bundle splunkParams) {
        this.favorite = favorite;
        this.videoId = videoId;
        // Same rule as the other constructor. With this constructor vodActivity stays null, so a
        // successful call only changes the button.
        this.isSelected = this.favorite.isSelected();
        this.splunkParams = splunkParams;
        this.service = service;
    }

    @Override
    public void onPreExecute() {
        // The button is flipped before the service call so the screen responds at once;
        // onPostExecute flips it back if the call fails.
        if (isSelected) {
            favorite.setSelected(false);
        } else {
            favorite.setSelected(true);
        }
    }

    @Override
    public MainModelJson doInBackground(final Void... params) {
        try {
            // check service status and splunk params
            if (service == null || splunkParams == null) {
                // A null result still reaches onPostExecute, which reverts the button unless
                // ManageResultJson reports status OK.
                return null;
            }

            // retrieve authentication manager to obtain sid
            final AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

            // check if the video is selected as favorite
            if (isSelected) {
                // A button that was selected when the task was created means the video was already
                // a favorite, so it is removed.
                return service.removeFavorite(splunkParams, authenticationManager.getTvNetVozSessionKey(), videoId);
            } else {
                return service.setFavorite(splunkParams, authenticationManager.getTvNetVozSessionKey(), videoId);
            }
        } catch (final RemoteException | NullPointerException ex) {
            if (ex.getMessage() != null) {
                final String message = ChangeFavorite.class.getSimpleName() + "::" + ex.getMessage();
            } else {
                final String message = ChangeFavorite.class.getSimpleName() + "::error! ";
            }
        }

        // Remote and null pointer failures also end here and are handled like a missing service.
        return null;
    }

    @Override
    public void onPostExecute(final MainModelJson json) {
        final ManageResultJson result = new ManageResultJson(json);

        // On failure the current state is inverted, which undoes the flip made in onPreExecute.
        if (!result.isStatusOK()) {
            // check if is selected to revert status
            if (favorite.isSelected()) {
                favorite.setSelected(false);
            } else {
                favorite.setSelected(true);
            }
        } else {
            if (vodActivity != null) {
                // After success the already flipped button tells which way the change went.
                if (favorite.isSelected()) {
                    vodActivity.addToFavorites(videoId);
                } else {
                    vodActivity.removeFromFavorites(videoId);
                }
            }
        }
    }
}
