/*
 * Callbacks through which the live player delegate asks its host whether cast is playing and
 * reports fullscreen, channel, restart and cast events.
 */
package pt.vodafone.tvnetvoz.section.live.delegate.mechanics.media;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

public interface ILivePlayerDelegateCallbacks {

    /**
     * A true answer stops the delegate from entering fullscreen.
     */
    boolean onIsCastPlayingQueryIssued();

    /**
     * inverted is true for reverse landscape.
     */
    void onFullscreenChange(boolean inverted);

    void onPortraitChange();

    void onLiveTvRequest(int channelPosition, boolean batchUp);

    void onPlayerCastEndEvent();

    void onShareToTvEvent();

    void onSwitchToLiveEvent();

    void onRestartTvRequest(VdfProgram currentProgram);

    void onLiveTvRequest();

    void onNextProgramEvent(String nextProgramId, long playheadPosition);

    /**
     * currentPosition is in seconds: the player position divided by 1000.
     */
    void onPlayerCastPlayPastTvEvent(int currentPosition, String streamTitle, String streamUrl, VdfProgram currentProgram);

    void onPlayerCastPlayLiveEvent(String streamTitle, String channelLogo, String channelTitle, VdfProgram currentProgram);

    void onPlayerCastStartEvent();
}
