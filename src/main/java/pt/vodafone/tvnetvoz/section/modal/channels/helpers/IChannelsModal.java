/*
 * Callback fired when a channel card is tapped; it receives the bound channel wrapped in Optional.
 */
package pt.vodafone.tvnetvoz.section.modal.channels.helpers;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;

public interface IChannelsModal {
    void onChannelSelection(final Optional<VdfChannel> channelOptional);
}
