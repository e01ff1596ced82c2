/*
 * Loads programs through the given API provider, either one channel's programs for a day offset or
 * a single program from a URL. Both methods need a gatekeeper instance. Without one they return
 * without a request and without calling either lambda. Each request's callback gets a header list
 * built by the gatekeeper and passes the result straight to the caller's lambdas.
 */
package pt.vodafone.tvnetvoz.repositories

import com.zalnotix.vdfapi.data.structs.Optional
import com.zalnotix.vdfapi.network.model.ApiError
import com.zalnotix.vdfapi.network.model.BaseModelData
import com.zalnotix.vdfapi.network.provider.ApiCallback
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider

import pt.vodafone.tvnetvoz.repositories.interfaces.ProgramsRepositoryInterface
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager

class ProgramsRepository: ProgramsRepositoryInterface {
    override fun getProgramsByDayOffset(
            channelId: String,
            dayOffset: Int,
            vdfApiProvider: VdfApiProvider<*>,
            onSuccess: (Optional<BaseModelData<MutableList<VdfProgram>, Void>>, Int, Array<String>) -> Unit,
            onError: (ApiError, Array<String>) -> Unit
    ) {
        val gateKeeper = ApiProviderGateKeeper.getInstance() ?: return

        // The session key is read from AuthenticationManager each time this runs, so the request
        // uses whatever key is stored at that moment. Channel id and day offset go to the provider
        // unchanged.
        vdfApiProvider.getProgramsByDayOffset(this, AuthenticationManager.getInstance().zalnotixSessionKey, channelId, dayOffset, object : ApiCallback<BaseModelData<MutableList<VdfProgram>, Void>>(gateKeeper.buildTargetHeaderList(18)) {
            private val apiProviderGateKeeper = gateKeeper

            override fun onSuccess(responseBody: Optional<BaseModelData<MutableList<VdfProgram>, Void>>, statusCode: Int, headers: Array<String>) {
                onSuccess.invoke(responseBody, statusCode, headers)
            }

            override fun onError(error: ApiError, headers: Array<String>) {
                onError.invoke(error, headers)
            }
        })
    }

    /**
     * Fetches one program from the given URL. Body, status code, headers or error reach the
     * caller's lambdas without being changed.
     */
    override fun getProgramCallback(
            url: String,
            vdfApiProvider: VdfApiProvider<*>,
            onSuccess: (Optional<BaseModelData<VdfProgram, Void>>, Int, Array<String>) -> Unit,
            onError: (ApiError, Array<String>) -> Unit
    ) {
        val gateKeeper = ApiProviderGateKeeper.getInstance() ?: return

        // Built with the argument 23, while the day-offset request uses 18.
        vdfApiProvider.getProgramCallback(this, url, object : ApiCallback<BaseModelData<VdfProgram, Void>>(gateKeeper.buildTargetHeaderList(23)) {
            private val apiProviderGateKeeper = gateKeeper

            override fun onSuccess(responseBody: Optional<BaseModelData<VdfProgram, Void>>, statusCode: Int, headers: Array<String>) {
                onSuccess.invoke(responseBody, statusCode, headers)
            }

            override fun onError(error: ApiError, headers: Array<String>) {
                onError.invoke(error, headers)
            }
        })
    }
}
