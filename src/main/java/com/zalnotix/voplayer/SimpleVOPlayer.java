/*
 * Wraps one VOPlayer, tracks its lifecycle as a state string and reports each state change and
 * error to a single IOnVOPlayerStateChanged listener. prepare drives setup in a fixed order: reset
 * to "Idle", set the source, reapply the stored surface, apply bitrate, PlayReady and
 * customization settings, then prepareAsync. Each of these steps runs only if the previous one
 * left the expected state. The player's callbacks come back into this object: onPrepared starts
 * playback, onError and onCompletion record states, and onInformation toggles scrubbing
 * availability. Most control methods catch IllegalStateException and fall back to reset, and most
 * getters return 0 when the call fails.
 */
package com.zalnotix.voplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.ArrayMap;

import com.zalnotix.voplayer.exposure.support.helpers.voplayer.scrubbing.VOPlayerScrubbingConfiguration;
import com.zalnotix.voplayer.utilities.VOPlayerCustomization;
import com.telvanex.drm.VOPlayreadyAgent;
import com.telvanex.exceptions.VOException;
import com.telvanex.voplayer.VOAlternateInfo;
import com.telvanex.voplayer.VOPlayer;
import com.telvanex.voplayer.VOSurfaceView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SimpleVOPlayer implements  VOPlayer.OnPreparedListener,
                                        VOPlayer.OnBufferingUpdateListener,
                                        VOPlayer.OnErrorListener,
                                        VOPlayer.OnCompletionListener,
                                        VOPlayer.OnInformationListener {
    /**
     * Created in the constructor; every public method that checks isValidPlayer treats a null here
     * as "no player".
     */
    public VOPlayer mPlayer;
    /**
     * Must be set before any state change or buffering, error or DRM callback, because those paths
     * call it without a null check.
     */
    public IOnVOPlayerStateChanged mPlayerStateChangedListener;

    /**
     * Zero or less means "not set", so processPlayerSettings keeps its built-in default of
     * 2500000.
     */
    public int mTypicalBitrate;
    /**
     * Kept so prepare can reapply the same surface after reset.
     */
    public VOSurfaceView vOSurfaceView;
    public VOPlayerScrubbingConfiguration mScrubbingConfiguration;
    /**
     * Holds one of "Idle", "Initialized", "Preparing", "Prepared", "Started", "Paused", "Playback
     * complete", "Error" or "End", written only through setCurrentState.
     */
    public String playbackState = "Idle";

    public boolean mIsScrubbingAvailable = true;
    /**
     * Cleared by the first processScrubbingSettings call after each prepare, so the thumbnail
     * source is configured once per prepared stream.
     */
    public boolean mFirstTimeScrubbing = true;

    public VOPlayer getPlayer(){
        return mPlayer;
    }

    public SimpleVOPlayer setTypicalBitrate(int typicalBitrate) {
        mTypicalBitrate = typicalBitrate;
        return this;
    }

    /**
     * Registers this object for all five player callbacks, so nothing further needs wiring before
     * prepare.
     */
    public SimpleVOPlayer(Context context){
        super();
        mPlayer = new VOPlayer(context);
        bindListeners();
    }

    public boolean isScrubbingAvailable() {
        return mIsScrubbingAvailable;
    }

    //==============================================================================================
    // VOPlayer.OnPreparedListener
    //==============================================================================================
    @Override
    public void onPrepared(VOPlayer voPlayer) {
        // Playback starts as soon as preparation finishes, so the listener sees "Prepared"
        // followed at once by "Started".
        setCurrentState("Prepared");
        if (voPlayer != null){
            resume();
        }
    }

    //==============================================================================================
    // VOPlayer.OnBufferingUpdateListener
    //==============================================================================================
    @Override
    public void onBufferingUpdate(VOPlayer voPlayer, int i) {
        // Only a value of 100 reports anything, and it re-sends the current state without changing
        // it; other values are ignored.
        switch (i){
            case 100:
                mPlayerStateChangedListener.onPlayerStateChanged(getPlaybackState());
                break;
        }
    }

    //==============================================================================================
    // VOPlayer.OnErrorListener
    //==============================================================================================
    @Override
    public boolean onError(VOPlayer voPlayer, int i, int i1) {
        setCurrentState("Error");
        mPlayerStateChangedListener.onPlayerError(getErrorMessage(i, i1));
        // The failure is reported twice: once as the "Error" state, then as a readable message
        // built from both codes.
        return false;
    }

    //==============================================================================================
    // VOPlayer.OnCompletionListener
    //==============================================================================================
    @Override
    public void onCompletion(VOPlayer voPlayer) {
        setCurrentState("Playback complete");
    }

    //==============================================================================================
    // VOPlayer.OnInformationListener
    //==============================================================================================
    @Override
    public boolean onInformation(VOPlayer voPlayer, int what, int extra, Object o) {

        // 17000: scrubbing type information
        if(what == 17000) {

            // 17001 marks scrubbing available and 17003 unavailable; 17002 and any other extra
            // leave the flag as it was.
            if(17001 == extra) {
                mIsScrubbingAvailable = true;
            }
            else if(17002 == extra) {

            }
            else if(17003 == extra) {
                mIsScrubbingAvailable = false;
            }
        }

        // Every information event returns true, including ones with other what codes.
        return true;
    }

    /**
     * Static, so it can run before any SimpleVOPlayer exists; nothing is done with the outcome
     * here.
     */
    public static void checkPlayerConfigurations(Context pContext) {

        VOPlayer.isPlatformBenchmarkUpToDate(pContext);
    }

    public void setSurface(VOSurfaceView surface){
        // A null surface is ignored and the previously stored one stays, which lets prepare pass
        // vOSurfaceView even when none was ever set.
        if (isValidPlayer() && surface != null){
            vOSurfaceView = surface;
            mPlayer.setVideoView(vOSurfaceView);
        }
    }

    public void setProxy(String proxyUrl, int proxyPort, int proxyType){
        try {
            if (isValidPlayer()){
                mPlayer.setProxyUrl(proxyUrl);
                mPlayer.setProxyPort(proxyPort);
                mPlayer.setProxyType(proxyType);
            }
        }
        catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
        }
    }

    public void setHttpStreamingEventPlaylistEnabled(boolean isEnabled){
        if (mPlayer != null){
            mPlayer.setHttpStreamingEventPlaylistEnabled(isEnabled);
        }
    }

    public void setHttpStreamingMaximumBitrate(int maxBitrate){
        if (mPlayer != null){
            mPlayer.setHttpStreamingMaximumBitrate(maxBitrate);
        }
    }

    /**
     * Example: from "Started", reset moves to "Idle", setDataSource to "Initialized", settings are
     * applied, then prepareAsync moves to "Preparing". If the source or DRM step sets "Error",
     * prepareAsync is skipped.
     */
    public void prepare(String uri, String lsConf, String url,
                        VOPlayerCustomization customization, boolean isProxy,
                        String proxyUrl, VOPlayerScrubbingConfiguration scrubbingConfiguration){
        reset();
        setDataSource(uri);
        setSurface(vOSurfaceView);
        processPlayerSettings(isProxy, proxyUrl, lsConf, url, customization);
        mFirstTimeScrubbing = true;
        // A null configuration keeps the one from the previous prepare rather than clearing it.
        if (scrubbingConfiguration != null) {
            mScrubbingConfiguration = scrubbingConfiguration;
        }
        if ("Initialized".equals(getPlaybackState())) prepareAsync();
    }

    public void setOnPlayerStateChangedListener(IOnVOPlayerStateChanged stateChanged) {
        this.mPlayerStateChangedListener = stateChanged;
    }

    public String getPlaybackState(){
        // With no player the stored state is ignored and "Idle" is reported.
        return isValidPlayer() ? playbackState : "Idle";
    }

    public void seekTo(int msec){
        try {
            if (isValidPlayer()){
                // Negative positions are dropped without a call or any state change.
                if (msec >= 0) {
                    mPlayer.seekTo(msec);
                }
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
            reset();
        }
    }

    public void resume(){
        if (isValidPlayer()){
            try {
                mPlayer.start();
                setCurrentState("Started");
            } catch (IllegalStateException exception){
                if (exception.getMessage() != null) exception.getMessage();
                reset();
            }
        }
    }

    public void pause(){
        try {
            if (isValidPlayer()){
                mPlayer.pause();
                setCurrentState("Paused");
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
            reset();
        }
    }

    public void stop(){
        try {
            if (isValidPlayer()){
                mPlayer.stop();
                setCurrentState("Initialized");
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
            reset();
        }
    }

    public void reset(){
        try {
            // Skipped when already "Idle", so calling reset twice touches the player once. A
            // failed reset ends in "Error" rather than retrying.
            if (isValidPlayer() && !"Idle".equals(getPlaybackState())){
                mPlayer.reset();
                setCurrentState("Idle");
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
            setCurrentState("Error");
        }
    }

    public void release(){
        try {
            // Guarded so a second release does not call into a released player. If release throws,
            // reset runs instead.
            if (isValidPlayer() && !"End".equals(getPlaybackState())) {
                mPlayer.release();
                setCurrentState("End");
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
            reset();
        }
    }

    public boolean isPlaying(){
        boolean isPlaying = false;

        try {
            if (isValidPlayer()){
                // Any IllegalStateException leaves the result false, so callers cannot tell "not
                // playing" from "query failed".
                isPlaying = mPlayer.isPlaying() ;
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
        }

        return isPlaying;
    }

    public long getCurrentPosition(){
        long currentPosition = 0;

        try {
            if (isValidPlayer()){
                // Failures and a missing player both yield 0, the same as a real position of 0.
                currentPosition = mPlayer.getCurrentPosition();
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
        }

        return currentPosition;
    }

    public long getCurrentAbsolutePosition(){
        long currentPosition = 0;

        try {
            if (isValidPlayer()){
                // Same fallback as getCurrentPosition: 0 on failure or when there is no player.
                currentPosition = mPlayer.getCurrentPositionAbsolute();
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
        }

        return currentPosition;
    }

    public long getDuration(){
        long duration = 0;

        try {
            if (isValidPlayer()){
                // Same fallback as getCurrentPosition: 0 on failure or when there is no player.
                duration = mPlayer.getDuration();
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
        }

        return duration;
    }

    /**
     * Three outcomes: the player's range, {0, 0} when the call throws, and null when there is no
     * player; callers must handle null separately.
     */
    public int[] getHttpStreamingLiveSeekingWindow(){
        try {
            if (isValidPlayer()){
                return mPlayer.getHttpStreamingSeekableRange();
            }
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
            return new int[] { 0, 0 };
        }

        return null;
    }

    public void setPlayerDisplayMode(int flag){
        if (isValidPlayer()){
            // Only 1 and 2 pass through; any other flag, for example 5 or -1, becomes mode 0.
            switch (flag){
                case 1:
                    mPlayer.changeDisplayMode(1);
                    break;
                case 2:
                    mPlayer.changeDisplayMode(2);
                    break;
                default:
                    mPlayer.changeDisplayMode(0);
                    break;
            }
        }
    }

    public Bitmap getScrubbingPreview(int startTime) {
        return mPlayer.getFrameAt(startTime);
    }

    public void setPlayerCustomizationOptions(Map<String, Object> settings) {

        // Empty maps are skipped, which is how processPlayerSettings avoids setCustomMode when no
        // customization is given.
        if(isValidPlayer() && !settings.isEmpty()) {

            mPlayer.setCustomMode(settings);
        }
    }

    public VOAlternateInfo[] getPlayerInfo(){
        return mPlayer.getAlternatesInfo();
    }

    public int getHttpStreamingAlternateBitrate(){
        return mPlayer.getHttpStreamingAlternateBitrate();
    }

    public int getHttpStreamingCurrentBitrate(){
        return mPlayer.getHttpStreamingCurrentBitrate();
    }

    /**
     * Runs only once there is a configuration and the once-per-prepare flag is still set. With no
     * configuration the flag stays true, so a later call after one is supplied still applies it.
     */
    public void processScrubbingSettings(){

        if (mScrubbingConfiguration != null && mFirstTimeScrubbing) {

            mFirstTimeScrubbing = false;

            /* SPRITE INFO */
            VOPlayer.ScrubbingSpriteInfo spriteInfo = new VOPlayer.ScrubbingSpriteInfo();
            spriteInfo.mSpriteColums = mScrubbingConfiguration.getSpriteColums();
            spriteInfo.mSpriteLines =  mScrubbingConfiguration.getSpriteLines();
            spriteInfo.mInterval = mScrubbingConfiguration.getSpriteInterval();

            /* SCRUBBING PARAMS */
            VOPlayer.ScrubbingConfiguration params = new VOPlayer.ScrubbingConfiguration();
            // Both maps are filled from the configuration getters, one entry per priority or
            // bandwidth level, and handed to the player together with the sprite layout.
            params.isRedirectAsPermanent = true;

            //Fill thread priority
            params.threadPriority = new HashMap<VOPlayer.ThreadPriority, Integer>();
            params.threadPriority.put(VOPlayer.ThreadPriority.SCRUBBING_THREAD_LOW, mScrubbingConfiguration.getScrubbingThreadLow());
            params.threadPriority.put(VOPlayer.ThreadPriority.SCRUBBING_THREAD_MEDIUM_LOW, mScrubbingConfiguration.getScrubbingThreadMediumLow());
            params.threadPriority.put(VOPlayer.ThreadPriority.SCRUBBING_THREAD_MEDIUM, mScrubbingConfiguration.getScrubbingThreadMedium());
            params.threadPriority.put(VOPlayer.ThreadPriority.SCRUBBING_THREAD_HIGH, mScrubbingConfiguration.getScrubbingThreadHigh());

            //Fill bandwidth parameters
            params.bandwidthThreshold = new HashMap<VOPlayer.BandwidthThreshold, Integer>();
            params.bandwidthThreshold.put(VOPlayer.BandwidthThreshold.SCRUBBING_BANDWIDTH_LOW, mScrubbingConfiguration.getScrubbingBandwidthLow());
            params.bandwidthThreshold.put(VOPlayer.BandwidthThreshold.SCRUBBING_BANDWIDTH_MEDIUM, mScrubbingConfiguration.getScrubbingBandwidthMedium());
            params.bandwidthThreshold.put(VOPlayer.BandwidthThreshold.SCRUBBING_BANDWIDTH_HIGH, mScrubbingConfiguration.getScrubbingBandwidthHigh());

            /* SET THUMBNAIL URL */
            mPlayer.setThumbnailUrl(mScrubbingConfiguration.getScrubbingUrl(), spriteInfo, params);
        }
    }

    private boolean isValidPlayer(){
        return mPlayer != null;
    }

    /**
     * The switch uses only extra; what appears only in the fallback text. Example: what 1 and
     * extra 255 give "Error: 1, ff", and a negative code such as -1 prints as "ffffffff".
     */
    private String getErrorMessage(int what, int extra){
        StringBuilder message = new StringBuilder();

        switch (extra){
            case 4004:
                message.append("MEDIA_ERROR_NETWORK_BAD_URL");
                break;
            case 3102:
                message.append("MEDIA_ERROR_DRM_FAIL");
                break;
            case 8000:
                message.append("MEDIA_INFO_GENERIC_DETECTED");
                break;
            case 8001:
                message.append("MEDIA_INFO_GENERIC_HACKING_DETECTED");
                break;
            case 4002:
                message.append("MEDIA_INFO_NETWORK_NO_FILE");
                break;
            case 4001:
                message.append("MEDIA_INFO_NETWORK_DOWN");
                break;
            default:
                message.append("Error: " + Integer.toHexString(what) + ", " + Integer.toHexString(extra));
                break;
        }

        return message.toString();
    }

    private void setDataSource(String url){
        try {
            // The source is set only from "Idle". The state becomes "Initialized" after the call
            // succeeds, and "Error" if setDataSource throws.
            if ("Idle".equals(getPlaybackState())){
                mPlayer.setDataSource(url);
                setCurrentState("Initialized");
            }
        } catch (IOException exception){
            if (exception.getMessage() != null) exception.getMessage();
            setCurrentState("Error");
        } catch (IllegalArgumentException exception){
            if (exception.getMessage() != null) exception.getMessage();
            setCurrentState("Error");
        }
    }

    private void preparePlayReadyAgent(final boolean isProxy, final String proxyUrl,
                                     final String lsConf, final String url){
        try {
            // The personalization URL and app version are set on every call; license parameters
            // are added only when lsConf is non-empty.
            VOPlayreadyAgent agentPlayready = mPlayer.getAgentPlayready();
            agentPlayready.setPersonalizationURL(url);

            agentPlayready.setPersonalizationAppVersion("ExampleTV_VOPlayer");

            if (lsConf != null && !lsConf.isEmpty()) {
                // Example: lsConf "abc" gives "?ls=abc". With a proxy the full acquisition URL
                // becomes proxyUrl followed by "?ls=abc"; without one only the parameters are set
                // on the agent.
                String acquisitionURLParameters = "?ls=" + lsConf;

                if(isProxy){
                    agentPlayready.setLicenseAcquisitionURL(proxyUrl + acquisitionURLParameters);
                } else {
                    agentPlayready.setLicenseAcquisitionURLParameters(acquisitionURLParameters);
                }
            }
        } catch (VOException exception){
            if (exception.getMessage() != null) exception.getMessage();
            // Setting "Error" here makes prepare skip prepareAsync, and the listener also receives
            // the DRM failure text built from extra 3102.
            setCurrentState("Error");
            mPlayerStateChangedListener.onPlayerError(getErrorMessage(0, 3102));
        }
    }

    private void processPlayerSettings(boolean isProxy, String proxyUrl,
                                    String lsConf, String url,
                                    VOPlayerCustomization customization){
        // Order matters: the fixed default bitrate is set first, then the agent and customization,
        // and mTypicalBitrate last so a positive value overrides the default. setTypicalBitrate
        // therefore has to be called before prepare.
        if ("Initialized".equals(getPlaybackState())){
            mPlayer.setHttpStreamingTypicalBitrate(2500000);
            preparePlayReadyAgent(isProxy, proxyUrl, lsConf, url);
            // A missing customization becomes an empty map, which setPlayerCustomizationOptions
            // ignores.
            setPlayerCustomizationOptions(customization != null ? customization.getSettings() : new ArrayMap<>());
            if (mTypicalBitrate > 0) mPlayer.setHttpStreamingTypicalBitrate(mTypicalBitrate);
        }
    }

    private void prepareAsync(){
        try {
            // The state is set before the call, so if prepareAsync throws, the state moves from
            // "Preparing" to "Error".
            setCurrentState("Preparing");
            mPlayer.prepareAsync();
        } catch (IllegalStateException exception){
            if (exception.getMessage() != null) exception.getMessage();
            setCurrentState("Error");
        }
    }

    private void setCurrentState(String state){
        StringBuilder message = new StringBuilder();
        message.append("VOPlayer current state :: ");
        message.append(state);

        // The listener receives getPlaybackState rather than the argument, so it hears "Idle"
        // whenever the player is null.
        playbackState = state;
        mPlayerStateChangedListener.onPlayerStateChanged(getPlaybackState());
    }

    //bind listeners
    private void bindListeners(){
        // Each of the five callbacks points back at this object, so all player events pass through
        // the methods above.
        if (mPlayer != null){
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnInformationListener(this);
        }
    }
}
