/*
 * Asks the given API provider for upgraded channels and passes the response unchanged to the
 * caller's lambdas. The success lambda gets the body, the status code and the headers, and the
 * error lambda gets the error and the headers.
 */
package pt.vodafone.tvnetvoz.repositories

import com.zalnotix.vdfapi.data.structs.Optional
import com.zalnotix.vdfapi.network.model.ApiError
import com.zalnotix.vdfapi.network.model.BaseModelData
import com.zalnotix.vdfapi.network.provider.ApiCallback
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider

import pt.vodafone.tvnetvoz.repositories.interfaces.ChannelsRepositoryInterface
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper

class ChannelsRepository: ChannelsRepositoryInterface {
    override fun getUpgradedChannels(
            vdfApiProvider: VdfApiProvider<*>,
            onSuccess: (Optional<BaseModelData<MutableList<VdfChannel>, Void>>, Int, Array<String>) -> Unit,
            onError: (ApiError, Array<String>) -> Unit
    ) {
        // With no gatekeeper instance the method returns at once, and neither onSuccess nor
        // onError is ever called.
        val gateKeeper = ApiProviderGateKeeper.getInstance() ?: return

        // The callback's header list comes from the gatekeeper, built with the argument 16.
        vdfApiProvider.getUpgradedChannels(this, object : ApiCallback<BaseModelData<MutableList<VdfChannel>, Void>>(gateKeeper.buildTargetHeaderList(16)) {
            private val apiProviderGateKeeper = gateKeeper

            override fun onSuccess(responseBody: Optional<BaseModelData<MutableList<VdfChannel>, Void>>, statusCode: Int, headers: Array<String>) {
                onSuccess.invoke(responseBody, statusCode, headers)
            }

            override fun onError(error: ApiError, headers: Array<String>) {
                onError.invoke(error, headers)
            }
        })
    }
}
