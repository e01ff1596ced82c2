/*
 * Fetches one series from a URL through the given API provider and passes the body, status code
 * and headers, or the error and headers, to the caller's lambdas. The request runs only if a
 * gatekeeper instance exists, and that gatekeeper also builds the callback's header list.
 */
package pt.vodafone.tvnetvoz.repositories

import com.zalnotix.vdfapi.data.structs.Optional
import com.zalnotix.vdfapi.network.model.ApiError
import com.zalnotix.vdfapi.network.model.BaseModelData
import com.zalnotix.vdfapi.network.provider.ApiCallback
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfSeries
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider

import pt.vodafone.tvnetvoz.repositories.interfaces.SeriesRepositoryInterface
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper

class SeriesRepository: SeriesRepositoryInterface{
    override fun getSeriesCallback(
        url: String,
        vdfApiProvider: VdfApiProvider<*>,
        onSuccess: (Optional<BaseModelData<VdfSeries, Void>>, Int, Array<String>) -> Unit,
        onError: (ApiError, Array<String>) -> Unit) {
        // With no gatekeeper instance the method returns without a request, and neither lambda is
        // called.
        val gateKeeper = ApiProviderGateKeeper.getInstance() ?: return

        // The header list is built with the argument 20, and the URL is passed to the provider
        // unchanged.
        vdfApiProvider.getSeriesCallback(this, url, object : ApiCallback<BaseModelData<VdfSeries, Void>>(gateKeeper.buildTargetHeaderList(20)) {
            private val apiProviderGateKeeper = gateKeeper

            override fun onSuccess(responseBody: Optional<BaseModelData<VdfSeries, Void>>, statusCode: Int, headers: Array<String>) {
                onSuccess.invoke(responseBody, statusCode, headers)
            }

            override fun onError(error: ApiError, headers: Array<String>) {
                onError.invoke(error, headers)
            }
        })
    }
}
