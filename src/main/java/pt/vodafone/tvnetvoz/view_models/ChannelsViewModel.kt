/*
 * Loads the channel list through ChannelsRepository and exposes it as LiveData. apiProvider and
 * repository are lateinit and must be assigned before getUpgradedChannels runs. Response headers
 * are published on both success and error. channels changes only when the success response holds a
 * value, so an empty response keeps the previous list.
 */
package pt.vodafone.tvnetvoz.view_models

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider

import pt.vodafone.tvnetvoz.repositories.ChannelsRepository

class ChannelsViewModel : ViewModel() {

    lateinit var apiProvider: VdfApiProvider<*>
    lateinit var repository: ChannelsRepository

    val channels = MutableLiveData<List<VdfChannel>>()
    val responseHeaders = MutableLiveData<Array<String>>()

    fun getUpgradedChannels() {
        repository.getUpgradedChannels(
                apiProvider,
                { response, _, headers ->
                    responseHeaders.value = headers
                    if (response.isDefined) {
                        val baseModelData = response.get()
                        channels.value = baseModelData.data
                    }
                },
                { _, headers ->
                    responseHeaders.value = headers
                })
    }
}
