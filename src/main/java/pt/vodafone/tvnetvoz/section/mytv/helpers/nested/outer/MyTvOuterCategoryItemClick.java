/*
 * Callback run when a category header is tapped, given that category's model.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer;

import com.zalnotix.vdfapi.data.structs.Optional;

public interface MyTvOuterCategoryItemClick {
    void showCategoryDetail(Optional<MyTvOuterModel> model);
}
