package pt.vodafone.tvnetvoz.section.modal.filters.helpers;

import android.support.annotation.NonNull;

import com.zalnotix.vdfapi.data.structs.Optional;

/**
 * Interface for an helper action to participate on the selection on the Filter.
 *
 */

public interface IFilterModal {

    /**
     * On filter selection action to be bound.
     *
     * @param category the category
     */
    void onFilterSelection(@NonNull final Optional<String> category);

}
