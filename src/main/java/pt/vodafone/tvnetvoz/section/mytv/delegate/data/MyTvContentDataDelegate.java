/*
 * Runs the My TV network requests through the shared API provider and turns each response into a
 * callback, a stored channel list or an error alert. Every success and error path first hands the
 * response headers to refreshAuthenticationProvider. It then either forwards the data when the
 * optional response is defined, or shows an alert on the activity. Root rails and child programs
 * go to the callbacks object, while upgraded channels go to the ChannelDealer singleton instead.
 */
package pt.vodafone.tvnetvoz.section.mytv.delegate.data;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfRail;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class MyTvContentDataDelegate implements IMyTvDataSources {

    public final VdfApiProvider mProvider;
    public final IMyTvDataDelegateCallbacks mCallbacks;

    public MyTvContentDataDelegate(VdfApiProvider provider, IMyTvDataDelegateCallbacks delegateCallback) {
        mProvider = provider;
        mCallbacks = delegateCallback;
    }

    @Override
    public void fetchMyTvRootContent(BaseContentActivity activity) {
        // The session key is read from AuthenticationManager when the request starts, so a key
        // changed afterwards does not affect this call.
        mProvider.getMyTv(this, AuthenticationManager.getInstance().zalnotixSessionKey,
                new ApiCallback<BaseModelData<List<VdfRail>, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(19)) {
                    @Override
                    public void onError(ApiError error, String... headers) {
                        mCallbacks.refreshAuthenticationProvider(headers);
                        error.getMessage();
                        // Uses the error's message when it is non-null and non-empty; otherwise,
                        // for example with an empty message, it falls back to the default error
                        // string.
                        ErrorUtils.showAlert(activity, activity.getString(R.string.global_warning_title_label), error.getMessage() != null && !error.getMessage().isEmpty() ? error.getMessage() : activity.getString(R.string.global_default_error_msg), null, null, false, null, null, false,true, true);
                    }

                    @Override
                    public void onSuccess(Optional<BaseModelData<List<VdfRail>, Void>> response, int responseCode, String... headers) {
                        mCallbacks.refreshAuthenticationProvider(headers);
                        // A success with an undefined response does nothing beyond the header
                        // refresh: no callback fires and no alert is shown.
                        if (response.isDefined()) {
                            mCallbacks.onRootContentReceived(response.get().getData());
                        }
                    }
                }
        );
    }

    @Override
    public void fetchUpgradedChannels(BaseContentActivity activity) {
        // Unlike the root fetch, this request sends no session key and reports nothing through
        // mCallbacks on success.
        mProvider.getUpgradedChannels(this,
                new ApiCallback<BaseModelData<List<VdfChannel>, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(19)) {
                    @Override
                    public void onError(ApiError error, String... headers) {
                        mCallbacks.refreshAuthenticationProvider(headers);
                        error.getMessage();
                        ErrorUtils.showAlert(activity, activity.getString(R.string.global_warning_title_label),error.getMessage() != null && !error.getMessage().isEmpty() ? error.getMessage() : activity.getString(R.string.global_default_error_msg), null, null, false, null, null, false,true, true);
                    }

                    @Override
                    public void onSuccess(Optional<BaseModelData<List<VdfChannel>, Void>> response, int responseCode, String... headers) {
                        mCallbacks.refreshAuthenticationProvider(headers);
                        if (response.isDefined()) {
                            // The channel list goes to the ChannelDealer singleton rather than to
                            // the callbacks.
                            ChannelDealer.getInstance().setVdfChannelList(response.get().getData());
                        }
                    }
                });
    }

    @Override
    public void fetchChildCallbackContent(BaseContentActivity activity, String endpoint, String categoryTitle, boolean isSingleDataSource) {
        // The endpoint is appended to the base URL by plain concatenation with no separator added,
        // so any slash between them must already be in one of the two strings. This request also
        // uses a different header list argument than the other two fetches.
        mProvider.getChildrenCallback(this, Utils.getBaseUrl() + endpoint,
                new ApiCallback<BaseModelData<List<VdfProgram>, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(21)) {
                    @Override
                    public void onError(ApiError error, String... headers) {
                        mCallbacks.refreshAuthenticationProvider(headers);
                        error.getMessage();
                        ErrorUtils.showAlert(activity, activity.getString(R.string.global_warning_title_label),error.getMessage() != null && !error.getMessage().isEmpty() ? error.getMessage() : activity.getString(R.string.global_default_error_msg), null, null, false, null, null, false, true, true);
                    }

                    @Override
                    public void onSuccess(Optional<BaseModelData<List<VdfProgram>, Void>> response, int responseCode, String... headers) {
                        mCallbacks.refreshAuthenticationProvider(headers);
                        if (response.isDefined()) {
                            // The flag received as isSingleDataSource is forwarded unchanged as
                            // the isCarouselCategory argument.
                            mCallbacks.onChildContentReceived(categoryTitle, response.get().getData(), isSingleDataSource);
                        }
                    }
                });
    }

    /**
     * Passes this delegate, the same reference given to every provider call above, to
     * cancelAllPendingRequests.
     */
    public void cancelAllPendingTasks() {
        mProvider.cancelAllPendingRequests(this);
    }
}
