/*
 * Data for the no-connection modal: the title held by the parent model, plus an optional
 * description and context that start empty. Lombok generates chained setters and the getters for
 * these fields.
 */
package pt.vodafone.tvnetvoz.section.modal.noconnection;

import android.content.Context;

import com.zalnotix.vdfapi.data.structs.Optional;

import pt.vodafone.tvnetvoz.section.modal.ModalDataModel;

@lombok.NoArgsConstructor
@lombok.Setter
@lombok.experimental.Accessors(chain = true)
@lombok.ToString
@lombok.EqualsAndHashCode(callSuper = true)
public final class NoConnectionModalDataModel extends ModalDataModel {

    /*
        Properties
     */

    @lombok.Getter
    @lombok.NonNull
    public Optional<String> description = Optional.noValue();

    @lombok.Getter
    @lombok.NonNull
    public Optional<Context> context = Optional.noValue();

    /*
        Constructor
     */

    public NoConnectionModalDataModel(String title,String description) {
        // Both strings are wrapped as present values, so initModalView can read them without
        // checks.
        setTitle(Optional.just(title));
        setDescription(Optional.just(description));
    }


}
