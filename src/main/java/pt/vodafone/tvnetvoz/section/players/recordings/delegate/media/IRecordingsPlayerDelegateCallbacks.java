/*
 * Lets a recordings player delegate save a watched percentage to a bookmark endpoint and report
 * that playback has finished.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.media;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfCallBack;

public interface IRecordingsPlayerDelegateCallbacks {
    void persistBookmark(int percentage, VdfCallBack bookmarkEndpoint);
    void handleFinish();
}
