/*
 * Holds the optional title that every modal model shares. Lombok generates getters, chained
 * setters and a null-checked title setter.
 */
package pt.vodafone.tvnetvoz.section.modal;

import com.zalnotix.vdfapi.data.structs.Optional;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;

@Data
@NoArgsConstructor
@Accessors(chain = true)
public class ModalDataModel
{
  @NonNull
  public Optional<String> title = Optional.noValue();

  public ModalDataModel(Optional<String> title)
  {
    this.title = title;
  }
}
