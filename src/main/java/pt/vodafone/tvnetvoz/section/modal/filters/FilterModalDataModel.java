/*
 * Lombok-generated data holder for the filter modal: the filter strings, an optional selection
 * callback, and the title inherited from ModalDataModel. The fields start as an empty list and an
 * empty Optional, and Lombok's @NonNull makes the generated setters reject null.
 */
package pt.vodafone.tvnetvoz.section.modal.filters;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.experimental.Accessors;
import pt.vodafone.tvnetvoz.section.modal.ModalDataModel;
import pt.vodafone.tvnetvoz.section.modal.filters.helpers.IFilterModal;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public final class FilterModalDataModel extends ModalDataModel {

    @NonNull private List<String> filters = Collections.emptyList();
    @NonNull private Optional<IFilterModal> callbackAction = Optional.noValue();

    // Constructor
    public FilterModalDataModel() {
    }

    public FilterModalDataModel(final List<String> filters,
                                final Optional<IFilterModal> callbackAction,
                                final Optional<ModalDataModel> modal) {

        // The setters are used so Lombok's null checks apply: a null list or callback throws
        // NullPointerException.
        setFilters(filters);
        setCallbackAction(callbackAction);

        // Only the title is copied from the given model.
        if(modal.isDefined()) {
            setTitle(modal.get().getTitle());
        }
    }
}
