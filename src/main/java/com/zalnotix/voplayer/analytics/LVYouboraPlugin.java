package com.zalnotix.voplayer.analytics;

import com.npaw.youbora.plugins.PluginGeneric;
import com.npaw.youbora.youboralib.utils.Utils;
import com.npaw.youbora.youboralib.utils.YBLog;
import com.telvanex.voplayer.VOPlayer;

import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * <p>VOPlayer-Youbora plugin</p>
 */
public final class LVYouboraPlugin extends PluginGeneric implements 
    VOPlayer.OnInfoListener, VOPlayer.OnPreparedListener,
    VOPlayer.OnSeekCompleteListener, VOPlayer.OnCompletionListener,
    VOPlayer.OnBufferingUpdateListener, VOPlayer.OnErrorListener {
    
    //lock guarding the playback state flags and the reported events
    public final ReentrantLock mLock = new ReentrantLock();

    //monitoring thread used to call getPlayhead() periodically
    public MonitorLooperThread mMonitorThread = null;
    
    //title set by the user
    public String mUserTitle = null;
    
    //the last playback position known (for logic)
    public int mLastPlaybackPosition = 0;
    
    //the last playback position returned by getPlayhead
    public int mLastPlaybackPositionReturned = 0;
    
    //video dimensions
    public int mVideoWidth = 0;
    public int mVideoHeight = 0;
    
    //bandwidth as reported by onMediaInfoHttpStreaming
    public double mLastAlternateBitrateReported = 0;
    

    //last bandwidth used as reported by onMediaInfoHttpStreaming
    public double mLastThroughputReported = -1;
    

    //if play has been reported
    public boolean mbResourceLoaded = false;
    
    //used to know if join has been reported
    public boolean mbStreamStarted = false;
    
    //used to know if an error event has already been reported
    public boolean mbErrorSent = false;
    
    //if the player is seeking
    public boolean mbSeeking = false;
    
    //if the player is buffering
    public boolean mbBuffering = false;
    
    //if bufferedHandler is currently running
    public boolean mbInBufferedHandler = false;
    
    //if the video is live
    public boolean mbIsLive = false;

    //last playing state
    public boolean mbLastIsPlaying = false;
    
    //if we are receiving or waiting for a secondary content (ad)
    public boolean mbSecondaryContentSelected = false;
    
    
	/**
     * Constructor.
     * @param map plugin options
     */
    public LVYouboraPlugin(Map<String, Object> map) {
        super(map);
    }

    /**
     * Constructor.
     * @param optionsURL plugin options
     */
    public LVYouboraPlugin(String optionsURL) throws JSONException {
        super(optionsURL);
    }


    @Override
    public void init() {
        super.init();
        this.pluginName = "LVYouboraPlugin";
        this.pluginVersion = "5.3.0-VO_Android";
        YBLog.setDebugLevel(0);
    }
    

    /** {@inheritDoc} */
    @Override
    public void startMonitoring(Object player) {
        if(player!=this.player) this.mbResourceLoaded = false;

        // setInitialState registers listeners on getPlayer(), so it runs after the superclass has
        // received the new player.
        super.startMonitoring(player);
        setInitialState();
        this.startInternalMonitor();
        
        //report play
        this.playHandlerIfNeeded();
    }

    /** {@inheritDoc} */
    @Override
    public void stopMonitoring() {
        // Listeners are removed before the monitor stops, so no player callbacks change state
        // during or after shutdown.
        VOPlayer player = this.getPlayer();
        if(player != null){
            player.removeOnInfoListener(this);
            player.removeOnErrorListener(this);
            player.removeOnPreparedListener(this);
            player.removeOnSeekCompleteListener(this);
            player.removeOnBufferingUpdateListener(this);
            player.removeOnCompletionListener(this);
        }
        
        this.stopInternalMonitor();
        
        super.stopMonitoring();

    }

    /** {@inheritDoc} */
    @Override
    public void pauseMonitoring() {
        // Polling stops before the superclass pauses, so no playhead poll runs while monitoring is
        // paused.
        this.stopInternalMonitor();
        
        super.pauseMonitoring();
    }

    /** {@inheritDoc} */
    @Override
    public void resumeMonitoring() {
        super.resumeMonitoring();

        // Polling restarts only after the superclass has resumed.
        this.startInternalMonitor();
    }

    /** {@inheritDoc} */
    @Override
    public String getPlayerVersion() {
        return "QuickPlayerWithYoubora";
    }

    /** {@inheritDoc} */
    @Override
    public String getResource() {
        String resource = null;
        VOPlayer player = this.getPlayer();
        if(player!=null) resource = player.getStreamURL();
        return resource;
    }

    /** {@inheritDoc} */
    @Override
    public String getRendition() {
        return Utils.buildRenditionString(this.mVideoWidth, this.mVideoHeight, this.mLastAlternateBitrateReported);
    }

    /** {@inheritDoc} */
    @Override
    public Double getMediaDuration() {
        return (double)this.getPlayer().getDuration() / 1000;
    }

    /** {@inheritDoc} */
    @Override
    public Double getPlayhead() {
        // Runs every 200 ms on the monitor thread and also from other callers. The lock serialises
        // the state flags between them.
        try{

            mLock.lock();

            VOPlayer player = this.getPlayer();
            if(player!=null){
                int currentPosition = player.getCurrentPosition();

                // The first poll with a position above 0 reports play if no callback has done so
                // yet.
                if(currentPosition > 0){
                    //the first playhead different from 0 reports play
                    playHandlerIfNeeded();
                }

                if(this.mbSecondaryContentSelected){
                    //secondary content (ad)

                    bufferedHandlerIfNeeded();

                    seekedHandlerIfNeeded(); //due to seek action + buffer after that
                }
                else{
                    //normal primary content

                    onPrimaryContentSelected(player, currentPosition);

                }

            }
        }
        catch(IllegalStateException e){
            // An IllegalStateException from the player stops the polling loop. The last stored
            // playhead is still returned.
            if(mMonitorThread!=null) mMonitorThread.quit();
        }
        finally{
            mLock.unlock();
        }

        // Milliseconds to seconds, e.g. 61500 becomes 61.5.
        return (double)this.mLastPlaybackPositionReturned / 1000;
    }

    /** {@inheritDoc} */
    @Override
    public Boolean getIsLive() {
        return this.mbIsLive;
    }

    /** {@inheritDoc} */
    @Override
    public Double getThroughput() {
        return this.mLastThroughputReported;
    }

    /** {@inheritDoc} */
    @Override
    public String getTitle() {
        return this.mUserTitle;
    }

    /** {@inheritDoc} */
    @Override
    public Double getBitrate() {
        return this.mLastAlternateBitrateReported;
    }

    
    /*Listener implementations*/

    @Override
    public void onSeekComplete(VOPlayer mp) {
        mLock.lock();
        try{
            // Seeking is reported when the seek completes. Seeked is reported later, from getPlayhead,
            // once playback is seen advancing again.
            playHandlerIfNeeded();
            seekingHandlerIfNeeded();

            //prevent seeked at playhead change
            this.mLastPlaybackPosition = 0;
        }
        finally{
            mLock.unlock();
        }
    }

    @Override
    public void onPrepared(VOPlayer mp) {
        mLock.lock();
        try{
            VOPlayer player = this.getPlayer();
            if(player != null){
                this.mLastAlternateBitrateReported = player.getHttpStreamingAlternateBitrate();

                // A duration of 0 marks the stream as live.
                this.mbIsLive = (player.getDuration() == 0);

                this.mVideoWidth = player.getVideoWidth();
                this.mVideoHeight = player.getVideoHeight();

                this.bufferedHandlerIfNeeded();
            }
        }
        finally{
            mLock.unlock();
        }
    }

    @Override
    public boolean onError(VOPlayer mp, int what, int extra) {
        // Only the first error of a monitoring session is reported. The flag is cleared only by
        // resetVariables. Codes are shown in hex, e.g. what=255, extra=-1 gives "Error: ff,
        // ffffffff".
        if(!this.mbErrorSent){
            this.errorHandler("Error: " + Integer.toHexString(what) + ", " + Integer.toHexString(extra));
            this.mbErrorSent = true;
        }
        // Returning true marks the error as handled by this listener.
        return true;
    }

    @Override
    public void onBufferingUpdate(VOPlayer mp, int percent) {
        mLock.lock();
        try{
            // Any buffering update counts as the resource being loaded.
            playHandlerIfNeeded();

            if(!this.mbSecondaryContentSelected){
                VOPlayer player = getPlayer();
                // A null player or any percent below 100 is treated as buffering.
                if(player != null && percent == 100) {
                    //the stream is ready to start playing

                    this.mLastPlaybackPosition = player.getCurrentPosition();

                    //join

                    if(player.isPlaying()) {
                        // 100 percent alone does not trigger join. The player must also be playing.
                        joinHandlerIfNeeded();
                    }
                }
                else {
                    bufferingHandlerIfNeeded();
                }
            }
        }
        finally{
            mLock.unlock();
        }
    }

    @Override
    public void onCompletion(VOPlayer mp) {
        mLock.lock();
        try{
            // Clearing the flags below lets a replay of the same player report play and join again.
            endedHandler();

            this.mLastPlaybackPosition = 0;
            this.mLastPlaybackPositionReturned = 0;
            this.mbStreamStarted = false;
            this.mbResourceLoaded = false;
        }
        finally{
            mLock.unlock();
        }
    }

    @Override
    public boolean onInfo(VOPlayer mediaPlayerContainer, int what, int extra) {
        mLock.lock();
        try{
            switch(what){
                case 10000:
                    //content insertion
                    onMediaInfoContentInsertion(extra);
                    break;
                case 11000:
                    //VAST
                    onMediaInfoVast(extra);
                    break;
                case 1000:
                    //HTTP streaming
                    VOPlayer mediaPlayer = this.getPlayer();
                    if(mediaPlayer != null) {
                        onMediaInfoHttpStreaming(mediaPlayerContainer, mediaPlayer, extra);
                    }
                    break;
                default:
                    break;
            }
        }
        finally{
            mLock.unlock();
        }

        return true;
    }


    
    /* public methods */

    /** Sets the user title for this video
     * @param title the title
     */
    public void setTitle(String title) {
        this.mUserTitle = title;

        //keep only the part after the second-to-last "/"
        if(this.mUserTitle!=null && this.mUserTitle.lastIndexOf("/")>0){
            // The title keeps at most its last two path segments, e.g. "a/b/c/d" becomes "c/d". A
            // "/" at index 0 is not counted, so "a/b" and "/x" stay unchanged.
            String strRemove = this.mUserTitle.substring(0, this.mUserTitle.lastIndexOf("/"));
            if(strRemove.lastIndexOf("/")>0)
                this.mUserTitle = this.mUserTitle.substring(strRemove.lastIndexOf("/")+1);
        }
    }


    /* private methods */
    private void onPrimaryContentSelected(VOPlayer player, int currentPosition){

        boolean bCurrentIsPlaying = player.isPlaying();

        // Join, buffered and seeked fire only after two polls in a row show the position moving
        // forward while playing. Resetting mLastPlaybackPosition to 0 makes the next poll fail
        // this test, so at least one more 200 ms poll is needed.
        if(currentPosition > 0 && mLastPlaybackPosition>0 && mLastPlaybackPosition < currentPosition && bCurrentIsPlaying){
            //the video has advanced (playing): join and co.

            joinHandlerIfNeeded();

            bufferedHandlerIfNeeded();

            seekedHandlerIfNeeded();
        }

        // Pause and resume are reported only after join. mbLastIsPlaying is updated only inside
        // this branch, so changes before join are not tracked.
        if(this.mbStreamStarted && this.mbLastIsPlaying != bCurrentIsPlaying){
            if(!bCurrentIsPlaying){
                pauseHandler();
            }
            else{
                resumeHandler();
            }

            this.mbLastIsPlaying = bCurrentIsPlaying;
        }

        this.mLastPlaybackPosition = currentPosition;

        // While buffering, the reported playhead stays fixed. If buffering started at 42000 ms,
        // getPlayhead keeps returning 42.0 until mbBuffering is cleared, even though
        // mLastPlaybackPosition keeps moving.
        if(!mbBuffering) {
            this.mLastPlaybackPositionReturned = this.mLastPlaybackPosition;
        }
    }

    private void startInternalMonitor(){
        //start monitor thread
        this.stopInternalMonitor();
        this.mMonitorThread = new MonitorLooperThread();

        // A Thread can be started only once. Any previous thread must have been stopped and nulled
        // by stopInternalMonitor before this runs.
        this.mMonitorThread.start();
    }

    private void stopInternalMonitor(){
        if(this.mMonitorThread!=null){
            //stop monitor thread
            this.mMonitorThread.quit();
            // The interrupt wakes the 200 ms sleep, so the loop sees bMustQuit without waiting out
            // the sleep.
            this.mMonitorThread.interrupt(); //try to interrupt for fast quit
            this.mMonitorThread = null;
        }
    }

    private VOPlayer getPlayer(){
        return (VOPlayer)this.player;
    }

    //reports play if it is not reported yet
    private void playHandlerIfNeeded(){
        mLock.lock();
        try{
            if(!this.mbResourceLoaded){
                this.mbResourceLoaded = true;
                this.playHandler();
            }
        }
        finally{
            mLock.unlock();
        }
    }

    //reports join if it is not reported yet
    private void joinHandlerIfNeeded(){
        mLock.lock();
        try{
            if(!this.mbStreamStarted){
                this.mbStreamStarted = true;
                this.joinHandler();
            }
        }
        finally{
            mLock.unlock();
        }
    }

    //sets mbSeeking to true and reports seeking if it was previously false
    private void seekingHandlerIfNeeded(){
        mLock.lock();
        try{
            if(!this.mbSeeking){
                this.mbSeeking = true;
                this.seekingHandler();
            }
        }
        finally{
            mLock.unlock();
        }
    }

    //sets mbSeeking to false and reports seeked if it was previously true (protected by !mbInBufferedHandler)
    private void seekedHandlerIfNeeded(){
        mLock.lock();
        try{
            // The lock is reentrant, so a call that reaches here on the same thread while
            // bufferedHandler runs is not blocked. The flag keeps seeked from being reported from
            // inside bufferedHandler.
            if(this.mbSeeking && !this.mbInBufferedHandler){
                this.mbSeeking = false;
                this.seekedHandler();
            }
        }
        finally{
            mLock.unlock();
        }
    }

    //reports buffered and clears mbBuffering if buffering was reported after join
    private void bufferedHandlerIfNeeded(){
        mLock.lock();
        try{
            if(this.mbBuffering && this.mbStreamStarted){
                // The flag is cleared before the handler is called, so a reentrant call cannot
                // report buffered twice.
                this.mbBuffering = false;
                this.mbInBufferedHandler = true;
                this.bufferedHandler();
                this.mbInBufferedHandler = false;
            }
        }
        finally{
            mLock.unlock();
        }
    }

    //reports buffering and sets mbBuffering if not buffering yet after join
    private void bufferingHandlerIfNeeded(){
        mLock.lock();
        try{

            // Buffering is reported only after join. Buffering before join is never reported.
            if(!this.mbBuffering && this.mbStreamStarted){
                // This also makes onPrimaryContentSelected wait for two advancing polls before it
                // reports buffered.
                this.mLastPlaybackPosition = 0; //prevent seeked at playhead change
                this.mbBuffering = true;
                this.bufferingHandler();
            }
        }
        finally{
            mLock.unlock();
        }
    }

    private void setInitialState()
    {
        this.resetVariables();
        this.setListeners();
    }

    private void resetVariables(){
        this.mLastPlaybackPosition = 0;
        this.mLastPlaybackPositionReturned = 0;
        this.mLastAlternateBitrateReported = 0;

        this.mVideoWidth = 0;
        this.mVideoHeight = 0;

        this.mLastThroughputReported = -1;

        this.mbStreamStarted = false;
        this.mbResourceLoaded = false;
        this.mbErrorSent = false;
        this.mbSeeking = false;
        this.mbBuffering = false;
        this.mbIsLive = false;
        this.mbLastIsPlaying = false;
        this.mbSecondaryContentSelected = false;
    }

    private void setListeners(){
        VOPlayer player = this.getPlayer();
        if(player != null) {
            player.setOnInfoListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
        }
    }

    private void onMediaInfoHttpStreaming(VOPlayer mediaPlayerContainer, VOPlayer mediaPlayer, int extra){
        // The rendition is updated only for primary content, so an ad's bitrate or size is never
        // reported.
        if(1002==extra && !this.mbSecondaryContentSelected){

            //bitrate change
            this.mLastAlternateBitrateReported = mediaPlayer.getHttpStreamingAlternateBitrate();

            this.mVideoWidth = mediaPlayerContainer.getVideoWidth();
            this.mVideoHeight = mediaPlayerContainer.getVideoHeight();
        }
        else if(1001 == extra){

            final int mediaPlayerCurrentBitrate = this.getPlayer().getHttpStreamingCurrentBitrate();

            // Throughput stays -1 until a positive current bitrate is seen. Values of 0 or below
            // keep the last value.
            if(mediaPlayerCurrentBitrate > 0){
                this.mLastThroughputReported = mediaPlayerCurrentBitrate;
            }
        }
    }

    private void onMediaInfoContentInsertion(int extra){
        if(10002 == extra){
            //secondary content (ad) selected
            this.mbSecondaryContentSelected = true;
            ignoringAdHandler();
        }
        else if(10001 == extra){
            //primary content resumed
            this.mbSecondaryContentSelected = false;
            ignoredAdHandler();
            // Returning to primary content can also trigger join if it was not reported yet.
            joinHandlerIfNeeded();
        }
    }

    private void onMediaInfoVast(int extra){
        if(11001 == extra){
            //ad playing
            mbSecondaryContentSelected = true;
            ignoringAdHandler();
        }
        else if(11002 == extra){
            //ad finished, back to primary content
            this.mbSecondaryContentSelected = false;
            ignoredAdHandler();
        }
    }

    /** This thread retrieves playhead from player to look for seek/buffering taking care of joinHandlerIfNeeded **/
    public class MonitorLooperThread extends Thread {
        public boolean bMustQuit = false;

        @Override
        public void run() {
            while(!bMustQuit){
                this.monitorPlayer();

                try{
                    // Poll interval: about five playhead checks per second.
                    Thread.sleep(200);
                }
                catch (InterruptedException e) {
                    quit();
                    // Restores the interrupt flag cleared by the caught exception.
                    Thread.currentThread().interrupt();
                }
            }
        }

        public void quit(){
            bMustQuit = true;
        }

        private void monitorPlayer() {

            LVYouboraPlugin.this.getPlayhead();
        }
    }

}
