/*
 * Reads the player's launch arguments into a RecordingAsset and a return-target class, and
 * switches window options while the player is on screen. During onCreate the base setup runs, then
 * the nested arguments bundle is parsed once into the shared asset. onStart turns on
 * keep-screen-on, fullscreen and hidden system UI. onBackPressed clears the two flags and returns
 * true. Both window changes are skipped when the activity Optional holds nothing.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import java.util.Date;

import pt.vodafone.tvnetvoz.section.base.BaseActivityDelegate;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.section.players.recordings.helpers.RecordingAsset;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayer;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class RecordingsPlayerLogicDelegate extends BaseActivityDelegate<RecordingsPlayer> {

    /**
     * Filled only from keys present in the bundle, so any key that is absent leaves that field at
     * the value RecordingAsset starts with.
     */
    public RecordingAsset asset = new RecordingAsset();
    /**
     * Stays null if the arguments bundle itself is missing, because the HomeActivity default is
     * assigned only inside the non-null bundle branch.
     */
    public Class previousClass;


    public RecordingsPlayerLogicDelegate(RecordingsPlayer activity,
                                         int leftAction)
    {
        super(activity, leftAction);
    }


    // region -> Getters

    public RecordingAsset getAsset()
    {
        return asset;
    }

    public Class getPreviousClass()
    {
        return previousClass;
    }

    // endregion


    @Override
    public void onCreate(RecordingsPlayer activity,
                         LayoutInflater inflater,
                         int layoutId,
                         ViewGroup parent)
    {
        // Base setup runs before the intent extras are parsed, so the asset is still unfilled
        // while the superclass onCreate executes.
        super.onCreate(activity, inflater, layoutId, parent);

        // Intent extras
        processIntentExtras(activity.getIntent());
    }

    @Override
    public void onStart(String sectionName)
    {
        super.onStart(sectionName);

        // Change screen options
        if (mActivity.isDefined()) {
            // The activity is held as an Optional, so window flags are only touched while it is
            // still defined.
            toggleScreenOptions(true, mActivity.get());
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // Change screen options
        if (mActivity.isDefined()) {
            toggleScreenOptions(false, mActivity.get());
        }

        // Returns true whether or not the activity was defined and the flags were cleared.
        return true;
    }


    /**
     * The player does nothing on login error, logout or login events.
     */
    @Override
    public void onLoginErrorEventReceived() {

    }

    @Override
    public void onLogoutEventReceived() {

    }

    @Override
    public void onLoginEventReceived() {

    }


    /**
     * Every value comes from the nested "RECORDINGS_PLAYER_ARGUMENTS" bundle, and each key is
     * guarded by containsKey. Bundle.getString returns its default both for a missing key and for
     * a key mapped to null. So a present but null "VOD_NAME" becomes "" and is stored as a defined
     * Optional holding "", not as nothing.
     */
    private void processIntentExtras(Intent intent)
    {
        Bundle extras = intent.getBundleExtra("RECORDINGS_PLAYER_ARGUMENTS");
        if (extras != null) {
            // Name
            if (extras.containsKey("VOD_NAME")) {
                asset.setAssetName(
                        Optional.nullIsNothing(extras.getString("VOD_NAME", ""))
                );
            }

            // Player Context
            if (extras.containsKey("PLAYER_CONTEXT")) {
                asset.setPlayerContext(
                        Optional.nullIsNothing(extras.getString("PLAYER_CONTEXT", ""))
                );
            }

            // Streaming link
            if (extras.containsKey("STREAMING_LINK")) {
                asset.setStreamingLink(
                        Optional.nullIsNothing(extras.getString("STREAMING_LINK", ""))
                );
            }

            // Streaming link SID
            if (extras.containsKey("STREAMING_SID")) {
                asset.setStreamingSid(
                        Optional.nullIsNothing(extras.getString("STREAMING_SID", ""))
                );
            }

            // Net URL
            if (extras.containsKey("Channel_url")) {
                // A null channel URL value falls back to "invalid" rather than to an empty
                // Optional.
                asset.setChannelUrl(
                        Optional.nullIsNothing(extras.getString("Channel_url", "invalid"))
                );
            }

            // Channel Name
            if (extras.containsKey("Channel_name")) {
                // A null channel name falls back to "Sem informação", the same text used as the
                // cast title fallback.
                asset.setChannelName(
                        Optional.nullIsNothing(extras.getString("Channel_name", "Sem informação"))
                );
            }

            if (extras.containsKey("PROGRAM_ID"))
            {
                asset.setVideoId(
                        Optional.nullIsNothing(extras.getString("PROGRAM_ID", ""))
                );
            }

            if (extras.containsKey("RECORDED_PROGRAM")) {
                // The serialized value must be a VdfProgram or the cast throws; a present but null
                // value skips the time rewrite.
                VdfProgram vdfProgram = (VdfProgram) extras.getSerializable("RECORDED_PROGRAM");

                if (vdfProgram != null) {
                    // Replaces each millisecond timestamp with the value divided by 1000. For
                    // example, a getTime() of 90,000 becomes new Date(90). This mutates the
                    // deserialized program in place and requires both start and end times to be
                    // non-null.
                    vdfProgram.setStartTime(
                            new Date(vdfProgram.getStartTime().getTime() / 1000)
                    );

                    vdfProgram.setEndTime(
                            new Date(vdfProgram.getEndTime().getTime() / 1000)
                    );
                }

                // A key mapped to null is stored as nothing.
                asset.setRecordedProgram(Optional.nullIsNothing(vdfProgram));
            }

            // Bookmark
            if (extras.containsKey("IN_PROGRESS_ITEM")) {

                // Bundle.getInt yields 0 when the mapped value is not an int. The boxed result is
                // never null, so the bookmark Optional is always defined here.
                asset.setBookmark(
                        Optional.nullIsNothing(extras.getInt("IN_PROGRESS_ITEM", 0))
                );
            }

            // Previous section
            if (extras.containsKey("previousActivity")) {
                // A present key mapped to null leaves previousClass null; only an absent key gives
                // the HomeActivity default.
                previousClass = (Class) extras.getSerializable("previousActivity");
            } else {
                previousClass = HomeActivity.class;
            }

            // Scrubber
            if (extras.containsKey("SCRUBBER_DATA")) {

                // The value must be a VdfPlay.VisualScrubber or the cast throws; null is stored as
                // nothing.
                asset.setScrubber(
                        Optional.nullIsNothing((VdfPlay.VisualScrubber) extras.getSerializable("SCRUBBER_DATA"))
                );
            }
        }
    }

    // region -> Helpers

    private void toggleScreenOptions(boolean enabled,
                                     RecordingsPlayer activity)
    {
        Window window = activity.getWindow();

        // Enabling sets keep-screen-on and fullscreen, then hides the system UI. Disabling clears
        // only the two flags and makes no separate call about the system UI.
        if (enabled) {
            Utils.setGlobalScreenOnFlags(window);
            Utils.setGlobalFullscreenFlags(window);
            Utils.hideSystemUI(window);
        } else {
            Utils.clearGlobalScreenOnFlags(window);
            Utils.clearGlobalFullscreenFlags(window, false);
        }
    }

    // endregion

}
