/*
 * Starts My TV fetches for root rails, upgraded channels, or one endpoint's child programs, each
 * given the calling activity.
 */
package pt.vodafone.tvnetvoz.section.mytv.delegate.data;

import pt.vodafone.tvnetvoz.base.BaseContentActivity;

public interface IMyTvDataSources {

    void fetchMyTvRootContent(BaseContentActivity activity);

    void fetchUpgradedChannels(BaseContentActivity activity);

    void fetchChildCallbackContent(BaseContentActivity activity, String endpoint, String title, boolean isCarouselCategory);
}
