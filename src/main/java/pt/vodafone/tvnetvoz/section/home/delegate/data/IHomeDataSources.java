/*
 * Requests the home screen can start, implemented by HomeDataDelegate. Each method starts
 * background work or a network call and reports results through callbacks instead of return
 * values.
 */
package pt.vodafone.tvnetvoz.section.home.delegate.data;

import android.os.Bundle;

import java.util.List;

import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;

public interface IHomeDataSources {
	
	public void fetchActiveChannels(final HomeActivity activity, final Bundle savedInstanceState);
	public void fetchVodDetails(final HomeActivity activity, final Bundle savedInstanceState, final List<VideoDetail> selectedVodDetail, final String sectionToNavigateTo);
	public void fetchUpdates();
	public void fetchHomeHighlights();
	public void processPrivacyData();
	public void processDeepLinking(final String stringUri);
	public void processHeaderEnrichment(final TvNetVoz application);

}
