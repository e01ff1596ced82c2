/*
 * Listener contract for HomeDataDelegate, grouped by flow: VOD details, app and privacy updates,
 * the three home highlight rails, sign-in and session results, deep-link session choice, and
 * header-based sign-in. Success methods receive parsed data. Failure methods take an ApiError, a
 * message ready to show, or no argument. refreshAuthenticationProvider receives raw response
 * headers, and the updates and privacy requests call it before their own result callbacks.
 */
package pt.vodafone.tvnetvoz.section.home.delegate.data;

import android.content.Intent;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfHomeHighlights;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfUpdate;

import java.util.List;

import pt.vodafone.tvnetvoz.model.VideoDetail;

public interface IHomeDataDelegateCallbacks {
	
	//
	// VodDetails
	//
	
	public void onVodDetailsResponse(final VideoDetail videoDetail);
	
	//
	// Updates
	//
	
	public void onApplicationUpdateResponse(final VdfUpdate.ApplicationUpdate appUpdate);
	public void onUpdatesFailure(final ApiError error);
	/**
	 * onPrivacyUpdate carries the result of the privacy status fetch, while
	 * onPrivacyUpdateResponse carries a privacy update found by the updates check.
	 */
	public void onPrivacyUpdate(final PrivacyUpdate privacyUpdate);
	public void onPrivacyUpdateResponse(final PrivacyUpdate privacyUpdate);
	
	//
	// Home Highlights
	//
	
	public void onEpgRailDataRetrieved(final List<VdfHomeHighlights> dataResult);
	public void onVodRailDataRetrieved(final List<VdfHomeHighlights> dataResult);
	public void onVodPremiumHighlightDataRetrieved(final VdfHomeHighlights dataResult);
	
	//
	// Auth
	//
	
	public void refreshAuthenticationProvider(final String... headers);
	public void onHomeResponseFailure(final String textMessage);
	public void onMultipleAccountResponse(final List<MultipleAccount> multipleAccount, final String token);
	/**
	 * Session values come straight from response headers, so each may be empty.
	 */
	public void onAccountResponse(final Optional<String> zalnotixAuthKey, final Optional<String> vfServerTimestamp, final Optional<String> deepLinkingToken);
	public void onPreserveSessionFailure();
	
	//
	// Deep linking
	//
	
	public void askUserWhichSession(final String errorMessage);
	public void onSwitchTvNetVozSessionData(final Optional<String> zalnotixAuthKey, final Optional<String> vfServerTimestamp, final Optional<String> deepLinkingToken);
	
	//
	// Header Enrichment
	//
	
	public void onHeaderEnrichmentResponse(final Intent intent);
	
}
