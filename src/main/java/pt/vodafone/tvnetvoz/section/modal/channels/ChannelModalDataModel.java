/*
 * Model for the channel modal: the channels to show, an optional callback for channel actions, and
 * the title inherited from ModalDataModel. Lombok generates chained setters, toString, and equals
 * and hashCode that include the parent's title.
 */
package pt.vodafone.tvnetvoz.section.modal.channels;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;

import java.util.Collections;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import pt.vodafone.tvnetvoz.section.modal.ModalDataModel;
import pt.vodafone.tvnetvoz.section.modal.channels.helpers.IChannelsModal;

@EqualsAndHashCode(callSuper = true)
@ToString
@Setter
@NoArgsConstructor
@Accessors(chain = true)
public final class ChannelModalDataModel extends ModalDataModel
{
  @NonNull
  public List<VdfChannel> channels = Collections.emptyList();
  @NonNull
  @Getter
  public Optional<IChannelsModal> callbackAction = Optional.noValue();

  public ChannelModalDataModel(List<VdfChannel> channels,
                               Optional<IChannelsModal> callback,
                               Optional<ModalDataModel> baseModalModel)
  {
    // The constructor goes through the Lombok setters, whose @NonNull checks throw
    // NullPointerException for a null list or callback.
    setChannels(channels);
    setCallbackAction(callback);
    // Without a base model, the title keeps its noValue default.
    if (baseModalModel.isDefined())
      setTitle(baseModalModel.get().getTitle());
  }

  public List<VdfChannel> getChannels()
  {
    return channels;
  }
}
