package pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner;

import com.zalnotix.vdfapi.data.structs.Optional;

/**
 * Contract to the nested models to present their detail page when clicked.
 */
public interface MyTvInnerItemClick {
    /**
     * The holder passes its current model, which is empty when a null model was bound.
     */
    void showItemDetail(Optional<MyTvInnerModel> model);
}
