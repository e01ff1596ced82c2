/*
 * Lets the cast delegate open VOD details when nothing can be cast.
 */
package pt.vodafone.tvnetvoz.section.home.delegate.cast;

import pt.vodafone.tvnetvoz.section.home.helpers.vod.HomeVodModel;

public interface IHomeCastCallbacks {
	
	public void onCastOpenVodDetail(final HomeVodModel selectedRailVodItem);


}
