/*
 * Receives results of live data requests: the next program, live or restart stream URLs, play
 * failures, and the now-playing program list or its error, along with request tags for refreshing
 * the authentication provider.
 */
package pt.vodafone.tvnetvoz.section.live.delegate.data;

import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import java.util.List;

public interface ILiveDataDelegateCallbacks {
    void onLivePlayNextProgram(VdfProgram vdfProgram);

    void onLiveStreamPlay(VdfPlay data, String channelId, boolean hasAdDelay, boolean isCastPlaying);

    void onRestartTvStreamPlayEvent(String streamUrl, String streamLS);

    void onLiveStreamPlayFailure(String message);

    void onLiveProgramsForNowUpdate(List<VdfProgram> liveProgramsForNow);

    void onLiveProgramsForNowFailure(ApiError apiError);

    void refreshAuthenticationProvider(String... requestTags);
}
