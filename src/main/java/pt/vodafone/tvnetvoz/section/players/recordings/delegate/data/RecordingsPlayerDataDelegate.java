/*
 * Sends bookmark saves through VdfApiProvider using a server-described callback made of verb, URL
 * template and serialized body. Headers from every response, success or error, go back to the
 * callbacks for token refresh. Requests are tagged with this delegate, so cancelAllPendingTasks
 * cancels only its own pending calls.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.data;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfCallBack;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class RecordingsPlayerDataDelegate implements IRecordingsPlayerDataSources
{

    public final VdfApiProvider mProvider;
    public final IRecordingsPlayerDataDelegateCallbacks mCallbacks;


    public RecordingsPlayerDataDelegate(VdfApiProvider provider,
                                        IRecordingsPlayerDataDelegateCallbacks callbacks)
    {
        this.mProvider = provider;
        this.mCallbacks = callbacks;
    }


    @Override
    public void saveBookmark(int bookmarkTime,
                             final VdfCallBack vdfCallBack)
    {
        // Nothing to save without a callback URL
        if (vdfCallBack.getUrl() == null || vdfCallBack.getUrl().isEmpty()) {
            return;
        }

        // The bookmark time fills the URL placeholder. For example, base + "/bookmark/{time}" with
        // 125 becomes base + "/bookmark/125".
        String completeUrl = buildPathParameterUrl(Utils.getBaseUrl() + vdfCallBack.getUrl(),
                Integer.toString(bookmarkTime));

        mProvider.genericAction(this,
                vdfCallBack.getVerb(),
                completeUrl,
                vdfCallBack.getSerializedBody(),
                new ApiCallback<Void>(
                        ApiProviderGateKeeper.getInstance()
                                .buildTargetHeaderList(22)
                ) {
                    // Both outcomes forward headers so tokens stay current even when the save
                    // fails.
                    @Override
                    public void onSuccess(Optional<Void> resource,
                                          int responseType,
                                          String... headers)
                    {
                        // Refresh tokens
                        mCallbacks.refreshAuthenticationProvider(headers);
                    }

                    @Override
                    public void onError(ApiError apiError,
                                        String... headers)
                    {
                        // Refresh tokens
                        mCallbacks.refreshAuthenticationProvider(headers);
                    }
                }
        );
    }


    public void cancelAllPendingTasks()
    {
        // Cancels requests tagged with this delegate, matching the tag passed to genericAction.
        mProvider.cancelAllPendingRequests(this);
    }


    private String buildPathParameterUrl(String url,
                                         String parameter)
    {
        // Takes the span from the first "{" through the first "}". The URL must contain both in
        // that order, or subSequence throws. replace then swaps every occurrence of that exact
        // token, not only the first.
        CharSequence target = url.subSequence(url.indexOf("{"), url.indexOf("}") + 1);
        return url.replace(target, parameter);
    }

}
