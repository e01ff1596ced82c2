/*
 * Events the cast delegate sends to the recordings player on cast start, end and play.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.cast;

import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;

public interface IRecordingsPlayerCastCallbacks
{

    void onCastEndEvent();

    void onCastStartEvent();

    void onCastRecordingsPlayEvent(CastObjectItem item);

}
