/*
 * Callbacks a live screen implements to react when casting starts, ends, or has an item to play.
 */
package pt.vodafone.tvnetvoz.section.live.delegate.cast;

import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;

public interface ILiveCastCallbacks {
    void onCastStartEvent();

    void onCastEndEvent();

    void onCastPlayEvent(CastObjectItem object);

}
