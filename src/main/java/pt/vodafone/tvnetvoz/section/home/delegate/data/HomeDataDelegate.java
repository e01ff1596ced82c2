/*
 * Runs the home screen's network work and hands each result to an IHomeDataDelegateCallbacks
 * listener. This covers app and privacy updates, home highlight rails split into EPG, VOD and
 * premium parts, deep-link and header-based sign-in, and background tasks for channels and VOD
 * details. Every provider request passes this delegate as its owner, so cancelAllPendingTasks can
 * drop them in one call alongside the two tracked AsyncTasks. Sign-in success paths read session
 * values from response headers and then call processPrivacyData, so a successful sign-in is
 * followed by a privacy status fetch.
 */
package pt.vodafone.tvnetvoz.section.home.delegate.data;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfHomeHighlights;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfUpdate;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.wrappers.HeaderEnrichmentSessionWrapper;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.network.NetworkHelper;
import pt.vodafone.tvnetvoz.section.home.helpers.common.HomeHighlightsSortedSet;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetActiveChannelsTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetVODDetailTask;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class HomeDataDelegate implements IHomeDataSources {
	
	public final IHomeDataDelegateCallbacks mCallbacks;
	/**
	 * Holds only the most recent task. A second fetchActiveChannels replaces the reference, so
	 * cancelAllPendingTasks can no longer reach the earlier one.
	 */
	public Optional<GetActiveChannelsTask> mActiveChannelsTask = Optional.noValue();
	/**
	 * Same single-slot tracking as mActiveChannelsTask, here for fetchVodDetails.
	 */
	public Optional<GetVODDetailTask> mVodDetailsTask = Optional.noValue();
	public final VdfApiProvider mProvider; 
	public final String mDefaultErrorMessage;
	/**
	 * Module name, matched case-insensitively, that picks the premium VOD highlight out of the VOD
	 * rail data.
	 */
	public final String mPremiumVodModule;
	
	//
	// Construction
	//
	
	public HomeDataDelegate(final VdfApiProvider provider, final IHomeDataDelegateCallbacks callbacks, final String errorMessage, final String premiumVodModule) {
		mProvider = provider;
		mCallbacks = callbacks;
		mDefaultErrorMessage = errorMessage;
		mPremiumVodModule = premiumVodModule;
	}

	//
	// Override helpers
	//
	
	@Override
	public void fetchActiveChannels(final HomeActivity activity, final Bundle savedInstanceState) {
		// Channels are only fetched for a logged-in user; otherwise nothing starts and
		// mActiveChannelsTask keeps its previous value.
		if(AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
			mActiveChannelsTask = Optional.just(new GetActiveChannelsTask(activity, savedInstanceState));
			// THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
			// queuing on the serial default executor.
			mActiveChannelsTask.get().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void fetchVodDetails(final HomeActivity activity, final Bundle savedInstanceState, final List<VideoDetail> selectedVodDetail, final String sectionToNavigateTo) {
		// Passing this delegate gives the task access to onVodDetailResponse, which forwards
		// non-null details to the callbacks.
		mVodDetailsTask = Optional.just(new GetVODDetailTask(activity, savedInstanceState, selectedVodDetail, sectionToNavigateTo, this));
		mVodDetailsTask.get().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void fetchUpdates() {
		mProvider.fetchUpdates(this, new ApiCallback<BaseModelData<VdfUpdate, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(10)) {
		
			@Override
			public void onSuccess(Optional<BaseModelData<VdfUpdate, Void>> result, int statusCode, String... headers) {
				// Headers are refreshed on both success and error, so the authentication provider
				// sees the headers of every response.
				mCallbacks.refreshAuthenticationProvider(headers);
				
				if(result.isDefined() && null != result.get().getData()) {
					final VdfUpdate updatesData = result.get().getData();
	            	final PrivacyUpdate onlyPrivacyUpdate = updatesData.getPrivacyUpdate();
	            	final VdfUpdate.ApplicationUpdate onlyAppUpdate = updatesData.getApplicationUpdate();
	            	
	            	// At most one callback fires per response, in priority order: a mandatory app
	            	// update beats a privacy update, which beats an optional app update. For
	            	// example, an optional update plus a privacy update reports only the privacy
	            	// update; with none of them, nothing is reported.
	            	if (null != onlyAppUpdate && onlyAppUpdate.isMandatory()) {
	            		mCallbacks.onApplicationUpdateResponse(onlyAppUpdate);
	            	} else if(null != onlyPrivacyUpdate) {
	            		mCallbacks.onPrivacyUpdateResponse(onlyPrivacyUpdate);
	            	} else if(null != onlyAppUpdate) {
	            		mCallbacks.onApplicationUpdateResponse(onlyAppUpdate);
	            	}
				}
			}
		
			@Override
			public void onError(ApiError error, String... headers) {
				mCallbacks.refreshAuthenticationProvider(headers);
				// Failures reach the listener with the raw ApiError rather than a message string.
				mCallbacks.onUpdatesFailure(error);
			}
		});
	}

	@Override
	public void fetchHomeHighlights() {
		mProvider.getHomeHighlights("3", this, new ApiCallback<BaseModelData<List<VdfHomeHighlights>, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(15)) {

			@Override
			public void onSuccess(final Optional<BaseModelData<List<VdfHomeHighlights>, Void>> result, int statusCode, String... headers) {
				HomeHighlightsSortedSet<List<VdfHomeHighlights>, List<VdfHomeHighlights>, VdfHomeHighlights> sortedResult;
				
				// An undefined result is dropped without calling any rail or failure callback.
				if(result.isDefined()) {
					sortedResult = compileEpgAndVodLists(result.get().getData());
					
					// The three rail callbacks fire together, EPG first, even when a list is
					// empty.
					mCallbacks.onEpgRailDataRetrieved(sortedResult.getHomeEpgData());
					mCallbacks.onVodRailDataRetrieved(sortedResult.getHomeVodData());
					mCallbacks.onVodPremiumHighlightDataRetrieved(sortedResult.getHomePremiumHighlight());
				}
			}

			@Override
			public void onError(final ApiError error, final String... headers) {
				// A null error message falls back to the default message given at construction.
				mCallbacks.onHomeResponseFailure(null != error.getMessage() ? error.getMessage() : mDefaultErrorMessage);
			}
			
			private HomeHighlightsSortedSet<List<VdfHomeHighlights>, List<VdfHomeHighlights>, VdfHomeHighlights> compileEpgAndVodLists(final List<VdfHomeHighlights> sourceList) {
				final List<VdfHomeHighlights> epgDataList = new ArrayList<>();
				final List<VdfHomeHighlights> vodDataList = new ArrayList<>();
				// Starts as an empty object, so when no premium module arrives the callback gets
				// an empty highlight instead of null.
				VdfHomeHighlights vodPremiumHighlighData = new VdfHomeHighlights();
				
				for(VdfHomeHighlights vdfHomeHighlights : sourceList) {
					// The tag is uppercased and String.contains is case-sensitive, so only modules
					// containing "EPG" in capitals match. A module holding both "EPG" and "VOD"
					// goes to the EPG list because that check comes first.
					if(vdfHomeHighlights.getModule().contains("epg".toUpperCase())) {
						epgDataList.add(vdfHomeHighlights);
					} else if(vdfHomeHighlights.getModule().contains("vod".toUpperCase())) {
						// The premium check only runs for modules already containing "VOD". If
						// several match, the last one wins, and none of them is added to the VOD
						// rail.
						if(mPremiumVodModule.equalsIgnoreCase(vdfHomeHighlights.getModule())) {
							vodPremiumHighlighData = vdfHomeHighlights;
							continue;
						}						
						vodDataList.add(vdfHomeHighlights);
					}
				}
				
				return new HomeHighlightsSortedSet<List<VdfHomeHighlights>, List<VdfHomeHighlights>, VdfHomeHighlights>(epgDataList, vodDataList, vodPremiumHighlighData);
			}
		});
	}

	@Override
	public void processPrivacyData() {
		mProvider.fetchPrivacyStatus(this, new ApiCallback<BaseModelData<PrivacyUpdate, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(12)) {
			
			@Override
			public void onSuccess(final Optional<BaseModelData<PrivacyUpdate, Void>> result, int statusCode, String... headers) {
				mCallbacks.refreshAuthenticationProvider(headers);
				
				// The privacy payload is passed on as it is, even when its data is null.
				if(result.isDefined()) {
					mCallbacks.onPrivacyUpdate(result.get().getData());
				}
			}
			
			@Override
			public void onError(final ApiError error, String... headers) {
				// Errors here only refresh the authentication headers; no failure callback is
				// called.
				mCallbacks.refreshAuthenticationProvider(headers);
				error.getMessage();
			}
		});
	}

	@Override
	public void processDeepLinking(final String stringUri) {
		// An empty URI is ignored. A null one would throw on isEmpty, so callers must pass a
		// non-null string.
		if (!stringUri.isEmpty()) {
			// The URI string travels as the switch token, with no error and with the device name
			// when one is available.
			onMCareDeepLinkingCallback(Optional.nullIsNothing(stringUri), Optional.noValue(), Optional.nullIsNothing(Utils.getDeviceName()));
        }
	}

	@Override
	public void processHeaderEnrichment(final TvNetVoz application) {
		final String networkType = NetworkHelper.checkConnectivityType(application);
		
		// Header-based sign-in is only tried when the connectivity type is "3G" or "4G"
		// (case-insensitive); any other type does nothing.
		if ("3G".equalsIgnoreCase(networkType) || "4G".equalsIgnoreCase(networkType)) {
			if(AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
				requestAuthViaHeaderEnrichment();
			} else {
				// A logged-out user gets one attempt per new application run. The flag is cleared
				// before the request, so later calls in the same run skip it even if the request
				// fails.
				if (application.isNewApplicationRun()) {
			    	application.setNewApplicationRun(false);
			    	requestAuthViaHeaderEnrichment();
			    }
			}
		}
	}

	/**
	 * cancel(true) may interrupt a running task; the provider then drops every request that was
	 * started with this delegate.
	 */
	public void cancelAllPendingTasks() {
		if(mActiveChannelsTask.isDefined()) {
			mActiveChannelsTask.get().cancel(true);
		}
		
		if(mVodDetailsTask.isDefined()) {
			mVodDetailsTask.get().cancel(true);
		}
		
		mProvider.cancelAllPendingRequests(this);
	}

	//
	// Others
	//
	
	public void onVodDetailResponse(final VideoDetail videoDetail) {
		// Null details are dropped, so the listener only receives a non-null VideoDetail.
		if(null != videoDetail) {
			mCallbacks.onVodDetailsResponse(videoDetail);
		}
	}
	
	/**
	 * Posts the switch token, error and device name as a request body. The outcome is new session
	 * data, a prompt to pick a session, or a failure message.
	 */
	public void onMCareDeepLinkingCallback(final Optional<String> switchToken, final Optional<String> error, final Optional<String> deviceName) {
		mProvider.authMCareDeepLinking(this, ApiProviderGateKeeper.getInstance().buildDeepLinkingRequestBody(switchToken, error, deviceName), new ApiCallback<Void>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(9)){

			@Override
			public void onSuccess(Optional<Void> result, int statusCode, String... headers) {
				// Success needs status 204 and at least three headers, all non-null. headers[1],
				// headers[0] and headers[2] are passed as auth key, server timestamp and
				// deep-linking token. Any other success is ignored.
				if(204 == statusCode && null != headers && headers.length >= 3) {
					final Optional<String> zalnotixAuthKey = Optional.nullIsNothing(headers[1]);
					final Optional<String> vfServerTimestamp = Optional.nullIsNothing(headers[0]);
					final Optional<String> deepLinkingToken = Optional.nullIsNothing(headers[2]);
					
					if(zalnotixAuthKey.isDefined() && vfServerTimestamp.isDefined() && deepLinkingToken.isDefined()) {
						mCallbacks.onSwitchTvNetVozSessionData(Optional.nullIsNothing(headers[1]), Optional.nullIsNothing(headers[0]), Optional.nullIsNothing(headers[2]));
						// Privacy status is fetched only after the switched session has been
						// handed to the listener.
						processPrivacyData();
					}
				}
			}

			@Override
			public void onError(ApiError error, String... headers) {
				if(2004 == error.getCode()) { // the user has to choose which session to keep
					mCallbacks.askUserWhichSession(error.getMessage());
				} else {
					// Null or empty messages fall back to the default message.
					mCallbacks.onHomeResponseFailure(null != error.getMessage() && !error.getMessage().isEmpty() ? error.getMessage() : mDefaultErrorMessage);	
				}
			}
			
		});
	}
	
	//
	// Privates
	//
	
	private void executePreserveSession(final Pair<String, String> urlAndBody) {
		// Preserves a session using the given URL and body. A non-empty account list with a
		// non-empty meta token lets the listener offer an account choice. An undefined result
		// falls back to session values in the first three headers.
		mProvider.authViaMyVodafoneAccount(this, ApiProviderGateKeeper.getInstance().buildPreserveSessionRequestBody(urlAndBody), new ApiCallback<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(0)) {
			
			@Override
			public void onSuccess(Optional<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> result, int statusCode, String... headers) {
				if(result.isDefined()) {
					
					final BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata> modelData = result.get(); 
					final List<MultipleAccount> multipleAccount = modelData.getData();
					final String multipleAccountToken = modelData.getMeta().getToken();
					
					if (null != multipleAccount && !multipleAccount.isEmpty()) {
            			if(null != multipleAccountToken && !multipleAccountToken.isEmpty()) { //validate token
            				mCallbacks.onMultipleAccountResponse(multipleAccount, multipleAccountToken);
            			}
            		} 
				} else if(null != headers && headers.length >= 3) {
					mCallbacks.onAccountResponse(Optional.nullIsNothing(headers[1]), Optional.nullIsNothing(headers[0]), Optional.nullIsNothing(headers[2]));
					processPrivacyData();
				}
			}
			
			@Override
			public void onError(final ApiError error, String... headers) {
				error.getMessage();
				
				// Only error codes 2000 and 4000 report a preserve-session failure; other errors
				// produce no callback.
				if(2000 == error.getCode() || 4000 == error.getCode()) {
					mCallbacks.onPreserveSessionFailure();
				}
			}
		});
	}
	
	private void requestAuthViaHeaderEnrichment() {
		// The endpoint can be overridden with the tvnetvoz.api.he system property.
		final String url = System.getProperty("tvnetvoz.api.he", "http://he.auth.example/ott3/v1/Auth/Login");
		final String sessionId = getHeaderEnrichmentSid();
		
		mProvider.authViaHeaderEnrichment(this, url, sessionId, ApiProviderGateKeeper.getInstance().buildHeaderEnrichmentRequestBody(), new ApiCallback<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(6)) {
			
			@Override
			public void onSuccess(Optional<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> result, int statusCode, String... headers) {
				// Login state is checked again when the reply arrives, so responses are ignored if
				// the user logged in while the request was pending.
				if(!AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
        			final Intent intent = new Intent("pt.vodafone.tvnetvoz.Authentication");
        			
        			// A defined body carries several accounts. The list, which must be
        			// Serializable at runtime for this cast, goes into the intent together with
        			// its meta token.
        			if(result.isDefined()) {
        				final List<MultipleAccount> multipleAccount = result.get().getData();
        				final String multipleAccountToken = result.get().getMeta().getToken();
        				intent.putExtra("AUTHENTICATION_MULTIPLE_ACCOUNT_DATA", (Serializable) multipleAccount);
            			intent.putExtra("MULTIPLE_ACCOUNTS_TOKEN", multipleAccountToken);
        			} else if(null != headers && headers.length >= 3) {
        				final Optional<String> zalnotixAuthKey = Optional.nullIsNothing(headers[0]);
        				final Optional<String> vfServerTimestamp = Optional.nullIsNothing(headers[1]);
        				final Optional<String> deepLinkingToken = Optional.nullIsNothing(headers[2]);
        				
        				if(zalnotixAuthKey.isDefined() && vfServerTimestamp.isDefined() && deepLinkingToken.isDefined()) {
        					intent.putExtra("AUTHENTICATION_DATA", new HeaderEnrichmentSessionWrapper(zalnotixAuthKey.get(), vfServerTimestamp.get(), deepLinkingToken.get(), "", ""));
        				}
        			}
        			
        			// The intent is sent even without extras, so a logged-out success always
        			// reaches the listener.
        			mCallbacks.onHeaderEnrichmentResponse(intent);
				}
			}

			@Override
			public void onError(final ApiError error, final String... headers) {
				if(!AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
					final Intent intent;
					HeaderEnrichmentSessionWrapper session;
					final String zalnotixAuthKey = "";
					final String vfServerTimestamp = "";
					String deepLinkingToken = "";
					final String errorMessage = error.getMessage();
					
					// Only code 4000 with exactly four headers carries a token, read from
					// headers[3]. For example, with three headers the token stays empty.
					if(4000 == error.getCode() && null != headers && headers.length == 4) {
						final Optional<String> token = Optional.nullIsNothing(headers[3]);
						deepLinkingToken = token.isDefined()? token.get() : "";
					} 

					intent = new Intent("pt.vodafone.tvnetvoz.Authentication");
					// The auth key, timestamp and third field stay empty; the token goes in the
					// fourth position and the error message last.
					session = new HeaderEnrichmentSessionWrapper(zalnotixAuthKey, vfServerTimestamp, "", deepLinkingToken, errorMessage);
					intent.putExtra("AUTHENTICATION_DATA", session);
					
					mCallbacks.onHeaderEnrichmentResponse(intent);
				}
			}
		});
	}
	
	/**
	 * Returns the stored session key for a logged-in user and an empty string otherwise.
	 */
	private String getHeaderEnrichmentSid() {
		final AuthenticationManager sAuthenticationManager = AuthenticationManager.getInstance();
		String sid = "";
		if (sAuthenticationManager.userIsLoggedInTvNetVoz()) {
            sid = sAuthenticationManager.getZalnotixSessionKey();
        }
		
		return sid;
	}
}
