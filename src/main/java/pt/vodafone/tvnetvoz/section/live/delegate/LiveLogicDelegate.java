package pt.vodafone.tvnetvoz.section.live.delegate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.section.base.BaseActivityDelegate;
import pt.vodafone.tvnetvoz.section.live.helpers.LiveStoredChannelProcessor;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.support.storage.StoreRatingManager;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * <class>LiveLogicDelegate</class> is a support class to handle the portion of the
 * logic operations extracted from LiveActivity into a more isolated sub-class.
 */
public final class LiveLogicDelegate extends BaseActivityDelegate<LiveActivity>
{
    // Last selected channel logic;
    public Optional<String> lastPlayedChannel = Optional.just("");

    // Target program to play a specific event
    public Optional<VdfProgram> targetProgram = Optional.noValue();

    // The activity that opened Alerts
    public Optional<String> previousActivity = Optional.just("");

    // True if the alerts screen was opened from Live
    public boolean alertsOpenedFromLive = false;

    // Flag to indicate that StoreRating is enabled in the configuration
    public boolean isStoreRatingEnabled = false;

    public LiveLogicDelegate(LiveActivity activity, int delegateId)
    {
        super(activity, delegateId);
        // Store rating stays disabled when the app object or its configuration is missing. The
        // flag is read only here, so later configuration changes are not seen.
        isStoreRatingEnabled = activity.getTvNetVoz() != null && activity.getTvNetVoz().getConfiguration() != null &&
                activity.getTvNetVoz().getConfiguration().isEnableStoreRating();
    }

    /**
     * @return Returns the stored target program event;
     */
    public Optional<VdfProgram> getTargetProgram()
    {
        return targetProgram;
    }

    /**
     * @return Returns the activity that open Alerts;
     */
    public Optional<String> getPreviousActivity()
    {
        return previousActivity;
    }

    /**
     * @return Returns True if the alerts screen was opened from Live
     */
    public boolean isAlertsOpenedFromLive()
    {
        return alertsOpenedFromLive;
    }

    /**
     * Set whether the alerts screen was opened from Live;
     * @return Returns this delegate;
     */
    public LiveLogicDelegate setAlertsOpenedFromLive(boolean bool)
    {
        alertsOpenedFromLive = bool;
        return this;
    }

    @Override
    public void onCreate(LiveActivity activity, LayoutInflater inflater,
                         int viewId, ViewGroup parentContainer)
    {
        // Extras are read once per creation. Target program and previous activity keep these
        // values until the next onCreate.
        super.onCreate(activity, inflater, viewId, parentContainer);

        // Process intent extras;
        processIntentExtras(activity.getIntent());
    }

    @Override
    public void onStart(String activityTag)
    {
        // The last channel is resolved on every start, before the screen is set up. When rating is
        // enabled, the counter is decreased on every start.
        super.onStart(activityTag);

        // Process last played channel logic;
        processLastPlayedChannel(mActivity.get());

        // Process screen flags and orientation;
        processScreenOptions(true);

        //get app usage counters to make store appearance count logic
        if (isStoreRatingEnabled) StoreRatingManager.getInstance().decreaseCounter(mActivity.get());
    }

    @Override
    public void onStop()
    {
        // Reset screen flags;
        processScreenOptions(false);

        // Nothing else to be done here;
        super.onStop();
    }

    @Override
    public void onLoginEventReceived()
    {
        // User is now logged in Tvnetvoz context;
        onLoginChange(true);
    }

    @Override
    public void onLoginErrorEventReceived()
    {
        // Nothing to be done here;
    }

    @Override
    public void onLogoutEventReceived()
    {
        // User is now logged out of Tvnetvoz context;
        onLoginChange(false);
    }

    /**
     * @return Returns last played channel id string;
     */
    public String getLastPlayedChannel()
    {
        return lastPlayedChannel.isDefined() ? lastPlayedChannel.get() : "";
    }

    /**
     * Set last played channel;
     * param channelId: Channel id string;
     */
    public void setLastPlayedChannel(String channelId)
    {
        // Null is stored as "", so getLastPlayedChannel never returns null and an empty id counts
        // as unset.
        lastPlayedChannel = Optional.just(channelId == null ?
                "" : channelId);
    }

    /**
     * Save current channel;
     * param activity: Parent activity;
     * param currentChannel: Current channel id string;
     */
    public void saveCurrentChannel(LiveActivity activity, String currentChannel)
    {
        // Run saving operation to an alternative thread;
        ExecutorService saveExecutor = Executors.newFixedThreadPool(1);
        saveExecutor
                .execute(
                        () -> {
                            // Store current channel;
                            SharedPreferences mPrefs = activity.getSharedPreferences("COMMON", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putString("LAST_CHANNEL", currentChannel);
                            editor.apply();
                        }
                );
        saveExecutor.shutdown();
    }

    /**
     * Extra validation to process the screen orientation and screen flags;
     * param enabled: Flag to indicate the status of that setup;
     */
    public void processScreenOptions(boolean enabled)
    {
        // This does nothing when there is no activity.
        if (mActivity.isDefined()) {
            BaseContentActivity activity = mActivity.get();
            // Enabling turns on vod rotation, forces portrait and keeps the screen on. Disabling
            // only clears the screen flags; orientation and vod rotation are left unchanged.
            if (enabled) {
                // Enable vod rotation;
                activity.getTvNetVoz().setVodRotationEnable(true);

                // Set screen orientation to portrait;
                Utils.setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // Apply screen power flags;
                Utils.setGlobalScreenOnFlags(activity.getWindow());
            }
            else {
                // Clear screen power flags;
                Utils.clearGlobalScreenOnFlags(activity.getWindow());
            }
        }
    }

    /**
     * Process user login change event;
     * param loginStatus: True if the user is now logged in, false otherwise;
     */
    private void onLoginChange(boolean loginStatus)
    {
        if (mActivity.isDefined()) {
            LiveActivity activity = mActivity.get();

            // Notify main activity control;
            activity.onLoginChange(loginStatus, false);

            /*
            In the specific case of login/out, we are going to finish
            the activity.
             */
            activity.finish();
        }
    }

    /**
     * Process intent extras;
     * param intent: Intent object;
     */
    private void processIntentExtras(Intent intent)
    {
        // Without the "LIVE_ARGUMENTS" bundle, every field keeps its current value.
        Bundle mBundle = intent.getBundleExtra("LIVE_ARGUMENTS");
        if (mBundle != null) {
            // Checks for target program detail;
            if (mBundle.containsKey("LIVE_TARGET_PROGRAM")) {
                // A target program also overrides the last channel and persists it. Since the
                // channel is then non-empty, processLastPlayedChannel keeps it.
                targetProgram = Optional.nullIsNothing(
                        (VdfProgram) mBundle.getSerializable("LIVE_TARGET_PROGRAM"));

                // Force assign last channel;
                lastPlayedChannel = Optional.nullIsNothing(
                        targetProgram.get().getChannel().getId());

                // Force save current channel as the last channel;
                saveCurrentChannel(mActivity.get(), lastPlayedChannel.get());
            }

            // Checks for the channel to open, set by the guides, programme detail and remote;
            if (mBundle.containsKey("LIVE_CHANEL_ID")) {
                setLastPlayedChannel(mBundle.getString("LIVE_CHANEL_ID"));
            }

            // Check for previous activity;
            if (mBundle.containsKey("previousActivity")) {
                // A missing key leaves previousActivity as ""; a null value is stored as "".
                previousActivity = Optional.nullIsNothing(
                        mBundle.getString("previousActivity") == null ?
                                "" : mBundle.getString("previousActivity")
                );
            }
        }
    }

    /**
     * Process last channel logic from preferences file;
     * param activity: Live activity object;
     */
    private void processLastPlayedChannel(LiveActivity activity)
    {
        // Only a logged-in user gets a channel resolved here; otherwise lastPlayedChannel is left
        // as is.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            if (!lastPlayedChannel.isDefined() ||
                    lastPlayedChannel.get().isEmpty()) {
                // The stored channel is read only when no channel is chosen yet, for example by a
                // target program.
                lastPlayedChannel = Optional.nullIsNothing(getLastChannel(activity));

                // Extra guard to process a default channel if that is available;
                List<VdfProgram> _programs = activity.getLiveProgramsForNowData();

                // If nothing was stored, the channel of the first current program is used. With no
                // programs, the channel stays empty.
                if (lastPlayedChannel.get().isEmpty()
                        && !_programs.isEmpty()) {
                    // Select the very first program in the set (regarding current time);
                    lastPlayedChannel = Optional.nullIsNothing(
                            _programs.get(0).getChannel().getId()
                    );
                }
            }
        }
    }

    /** Get last channel played data within a stored preferences file.
     * @param activity: Host activity object;
     * @return Returns channel data;
     */
    private String getLastChannel(LiveActivity activity)
    {
        String channelId = "";

        // Running code in a parallel thread and
        // only after we get the result back to the
        // main thread, we uninterrupted execution.
        ExecutorService executorService =
                Executors.newFixedThreadPool(1);

        // Get channel id;
        Future<String> future = executorService.submit(
                new LiveStoredChannelProcessor(activity));
        executorService.shutdown();

        // Wait for the result;
        try {
            // This blocks the calling thread until the stored channel has been read.
            channelId = future.get();
        }
        catch (InterruptedException | ExecutionException e) {
            // On interruption or on a failed read "" is returned; only interruption sets the flag.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        return channelId;
    }
}
