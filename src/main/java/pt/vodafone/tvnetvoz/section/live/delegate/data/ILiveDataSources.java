/*
 * Requests a live data source must serve: starting a live or past stream for the activity, and
 * fetching the current programs, the upgraded channel list, and the next program for a channel and
 * timestamp.
 */
package pt.vodafone.tvnetvoz.section.live.delegate.data;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;

public interface ILiveDataSources {
    void playLiveTvStream(LiveActivity activity, String epgChannelId, boolean hasAdDelay, boolean isCastPlaying);

    void playPastTvStream(LiveActivity activity, VdfProgram epg);

    void fetchLiveProgramsForNowData();

    void fetchUpgradedChannels(BaseContentActivity activity);

    void fetchNextProgram(String channelId, long timeStamp);
}
