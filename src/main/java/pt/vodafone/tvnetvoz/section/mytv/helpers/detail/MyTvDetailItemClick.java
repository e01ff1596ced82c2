/*
 * Callback that a detail card invokes with its current model when it is tapped.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.detail;

import com.zalnotix.vdfapi.data.structs.Optional;

import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;

public interface MyTvDetailItemClick
{
    void showVerticalDetail(Optional<MyTvInnerModel> item);
}
