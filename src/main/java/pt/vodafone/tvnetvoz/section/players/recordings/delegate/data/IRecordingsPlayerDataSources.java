/*
 * Saves a playback bookmark using a server-supplied callback description.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.data;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfCallBack;

public interface IRecordingsPlayerDataSources
{

    void saveBookmark(int bookmarkTime, VdfCallBack callBack);

}
