/*
 * Plays video content through the inherited player fragment and passes control and player events
 * to a VODPlayerFragmentCallback. start() reuses the instance found by tag or adds a new one, and
 * setStream builds the start model from the content ids and configuration URLs. setStream also
 * caps the bitrate from the app configuration and, when streamType is false, attaches analytics
 * monitoring. The callback must be set before any player events or control taps arrive. The
 * fullscreen flag and vodTitle are kept so that the control configuration can be rebuilt when
 * fullscreen changes.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

import com.zalnotix.voplayer.analytics.LVYouboraPlugin;
import com.zalnotix.voplayer.exposure.support.data.configuration.PlayerControlsConfiguration;
import com.zalnotix.voplayer.exposure.support.data.structs.BypassedScrubberValues;
import com.zalnotix.voplayer.exposure.support.data.structs.Optional;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.utilities.VOPlayerStartModel;
import com.zalnotix.voplayer.exposure.ui.BasePlayerFragment;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.telvanex.voplayer.VOPlayer;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.network.NetworkHelper;
import pt.vodafone.tvnetvoz.support.bootstrap.LibraryInitializer;
import com.zalnotix.voplayer.utilities.TypefaceHelper;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class VODPlayerFragment extends BasePlayerFragment {

    /**
     * start() uses this tag to find an existing instance.
     */
    public static final String TAG_VOD_PLAYER_FRAGMENT = "vodPlayerFragment";

    /**
     * Called without a null check on errors, state changes and share or fullscreen taps, so
     * setCallbackListener must come first.
     */
    public VODPlayerFragmentCallback mCallbackListener;

    /**
     * Set in onViewCreated; the cast requires the host activity to be a BaseContentActivity.
     */
    public BaseContentActivity mActivity;

    public String vodTitle;

    /**
     * Stays null until setStream runs with streamType false, which is why stop calls check it.
     */
    public LVYouboraPlugin mPlugin;

    @Override
    public void internalHandlePlayerError(String errorEvent) {

    }

    public static VODPlayerFragment start(FragmentManager mFragmentManager, int container) {

        // Looking the fragment up by tag avoids adding a second player. The commit may run after
        // state is saved and is applied later, so the returned fragment may not yet have a view.
        VODPlayerFragment mPlayerFragment = (VODPlayerFragment) mFragmentManager.findFragmentByTag(TAG_VOD_PLAYER_FRAGMENT);
        if (null == mPlayerFragment) {
            mPlayerFragment = new VODPlayerFragment();
            mFragmentManager.beginTransaction().add(container, mPlayerFragment, TAG_VOD_PLAYER_FRAGMENT).commitAllowingStateLoss();
        }
        return mPlayerFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = (BaseContentActivity) getActivity();
    }

    @Override
    public void onPlayerError(String errorEvent) {

        // Monitoring stops before the error is handled, so analytics ends at the failure.
        if (mPlugin != null) {
            mPlugin.stopMonitoring();
        }
        // compareToIgnoreCase returning 0 is a case-insensitive match; these two events open the
        // failure options, and every other event goes to the callback.
        if ("MEDIA_INFO_GENERIC_DETECTED".compareToIgnoreCase(errorEvent) == 0 ||
                "MEDIA_INFO_GENERIC_HACKING_DETECTED".compareToIgnoreCase(errorEvent) == 0) {
            ErrorUtils.showVoPlayerFailureOptions(mActivity);
        } else {
            mCallbackListener.onPlayerError(errorEvent);
        }
        // The stream is reset after every error, whichever path handled it.
        mPlayerImpl.resetStream();
    }

    @Override
    public void onControlsBackNavigation() {
        mActivity.onBackPressed();
    }

    @Override
    public void onControlsCloseOption() {
        // Not used
    }

    @Override
    public void onControlsShareToTvOption() {
        mCallbackListener.onPlayerControlsShareToTvOptionClicked();
    }

    @Override
    public void onControlsFullscreenOption() {
        mCallbackListener.onPlayerControlsFullscreenOptionClicked();
        // The flag is set before the rebuild, so the controls switch to fullscreen: ratio and lock
        // are shown, the fullscreen button is hidden.
        isInFullscreen = true;
        setControlConfiguration(vodTitle);
    }

    @Override
    public void onPlayerStateChanged(String newState) {
        super.onPlayerStateChanged(newState);

        mCallbackListener.onPlayerStateChanged(newState);
    }

    @Override
    public BypassedScrubberValues fetchBypassedScrubberValues(int timePosition) {
        return new BypassedScrubberValues(); // Not used
    }

    @Override
    public void onControlsSwipeLeftOption() { // Not used

    }

    @Override
    public void onControlsSwipeRightOption() { // Not used

    }

    public void setCallbackListener(VODPlayerFragmentCallback player) {

        mCallbackListener = player;
    }

    @Override
    public void internalControlsVisibilityChange(boolean controlsShown) { // Not used

    }

    public int getPlayerCurrentProgress() {
        return mPlayerImpl.getPlayerProgress();
    }

    /**
     * Stores the bookmark position in inherited fields and marks that one exists.
     */
    public void setBookmark(int bookmark) {
        hasBookmarks = true;
        bookmarkValue = bookmark;
    }

    public void setRouteSelector(MediaRouteSelector mRouteSelector) {
        mControls.setRouteSelector(mRouteSelector);
    }

    public void unlockScreen() {
        onControlsUnlockReached();
        mControls.changeScreenLocked(false);
    }

    public boolean getScreenLocked() {
        return isScreenLocked;
    }

    public void stopPlayer() {
        if (mPlugin != null) {
            mPlugin.stopMonitoring();
        }
        mPlayerImpl.stopPlayer();
    }

    public void resetPlayer() {
        mPlayerImpl.resetStream();
    }

    public void pausePlayer() {
        // Goes through the same handler as the play control.
        onControlsPlayOption();
    }

    /**
     * Rebuilds the controls with the stored title, so setStream must have set vodTitle first.
     */
    public void setFullscreen(boolean isFullscreen) {
        isInFullscreen = isFullscreen;
        setControlConfiguration(vodTitle);
    }

    public void setHttpStreamingMaximumBitrate(int maxBitrate){
        mPlayerImpl.setHttpStreamingMaximumBitrate(maxBitrate);
    }

    /**
     * Start the player.
     *
     * @param title         The content name.
     * @param startPosition Start position of the content.
     */
    public void setStream(String title, String contentUrl,
                          boolean streamType, String contentId,
                          String channelId, int startPosition,
                          VOPlayerCustomization volume,
                          ConfigurationsItem amsUrls) {

        vodTitle = title;
        // The controls are configured before playback starts, using the title kept for later
        // rebuilds.
        setControlConfiguration(vodTitle);

        // contentId fills the first slot and channelId the session-token slot; nullIsNothing turns
        // null into an empty Optional.
        Optional<String> mContentUrl = Optional.nullIsNothing(contentId);
        Optional<String> sessionToken = Optional.nullIsNothing(channelId);
        Optional<String> nscalLink = Optional.just(amsUrls.getVaoPersonalizationlLink());
        Optional<String> drmLicenseLink = Optional.just(amsUrls.getLicenseAcquisitionUrl());
        // The int is boxed, so startAt is always present, even when it is 0.
        Optional<Integer> startAt = Optional.nullIsNothing(startPosition);
        Optional<Boolean> showCountdown = Optional.nullIsNothing(false);
        Optional<VOPlayerCustomization> voPlayerCustomization = Optional.nullIsNothing(volume);

        VOPlayerStartModel mStartModel = new VOPlayerStartModel(mContentUrl, sessionToken, nscalLink, drmLicenseLink,
                startAt, showCountdown, voPlayerCustomization, Optional.noValue());

        mPlayerImpl.startPlayer(mStartModel);

        if (getActivity() != null) {
            int maximumBitrate = ((TvNetVoz) getActivity().getApplication()).getConfiguration().getVaoVodMaximumBitrateAndroid();

            // Only a positive configured value caps the bitrate; zero or a negative value leaves
            // the player as it is.
            if (maximumBitrate > 0) {
                mPlayerImpl.setHttpStreamingMaximumBitrate(maximumBitrate);
            }
        }

        // Resets both timer slots and the font after playback is started.
        initPlayerState();
        // Analytics is set up only when streamType is false, and monitoring attaches only if the
        // player already exists.
        if (!streamType) {
            mPlugin = LibraryInitializer.initializeYouboraPlugin(contentId, channelId, mActivity, false, contentUrl, vodTitle);
            VOPlayer player = mPlayerImpl.getPlayer();
            if (player != null) {
                mPlugin.startMonitoring(player);
            }
        }
    }

    /**
     * Setup the controls configuration.
     *
     * @param vodTitle The content name.
     */
    private void setControlConfiguration(String vodTitle) {

        // Share-to-TV is offered only on a WiFi connection, checked again on each rebuild. The
        // ratio and lock options appear only in fullscreen, and the fullscreen button only outside
        // it.
        mControls.setConfiguration(
                new PlayerControlsConfiguration.ControlsBuilder()
                        .hasBackNavigation(true)
                        .hasShareToTv("WiFi".equalsIgnoreCase(NetworkHelper.checkConnectivityType(mContext)))
                        .hasChromecast(true)
                        .hasPlayOption(true)
                        .hasLeftTimerSlot(true)
                        .hasRightTimerSlot(true)
                        .hasScreenRatioOption(isInFullscreen)
                        .hasLockOption(isInFullscreen)
                        .hasFullscreenOption(!isInFullscreen)
                        .hasScrubberPreview(false)
                        .withData(null, vodTitle, null)
                        .buildConfiguration());
    }

    /**
     * Init player state.
     */
    private void initPlayerState() {

        // Both timer slots show "00:00" until playback updates them.
        mControls.setLeftTimerSlotText("00:00");
        mControls.setRightTimerSlotText("00:00");
        mControls.setRightTimerSlotTextColor(ContextCompat.getColor(mActivity, R.color.light_grey));
        setVdfTypeface();
    }

    /**
     * Set Vdf typeface.
     */
    private void setVdfTypeface() {
        // The font asset is applied both to the controls and to the fragment.
        Typeface typeface = TypefaceHelper.get(mContext, "VodafoneRg.ttf");
        mControls.setTypeface(typeface);
        setTypeface(typeface);
    }

    /**
     * The host implements this to receive player state changes, errors, and the share and
     * fullscreen taps.
     */
    public interface VODPlayerFragmentCallback {

        void onPlayerStateChanged(String newState);

        void onPlayerError(String errorEvent);

        void onPlayerControlsShareToTvOptionClicked();

        void onPlayerControlsFullscreenOptionClicked();
    }
}
