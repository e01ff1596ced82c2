/*
 * Fetches one channel's programs for a day offset through ProgramsRepository and publishes them as
 * LiveData. apiProvider and repository must be assigned first. refreshProgramsByDayOffset repeats
 * the fetch with the stored dayOffset, which starts at 0.
 */
package pt.vodafone.tvnetvoz.view_models

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider

import pt.vodafone.tvnetvoz.repositories.ProgramsRepository

class ProgramsViewModel : ViewModel() {

    lateinit var apiProvider: VdfApiProvider<*>
    lateinit var repository: ProgramsRepository
    var dayOffset: Int = 0

    val programs = MutableLiveData<List<VdfProgram>>()
    val responseHeaders = MutableLiveData<Array<String>>()

    /**
     * The offset passed here does not update dayOffset, so a later refresh still uses the stored
     * value.
     */
    fun getProgramsByDayOffset(channelId: String, offset: Int) {
        repository.getProgramsByDayOffset(
                channelId,
                offset,
                apiProvider,
                { responseBody, _, headers ->
                    responseHeaders.value = headers
                    if (responseBody.isDefined) {
                        val modelData = responseBody.get()
                        programs.value = modelData.data
                    }
                },
                { _, headers ->
                    responseHeaders.value = headers
                })
    }

    fun refreshProgramsByDayOffset(channelId: String) {
        this.getProgramsByDayOffset(channelId, dayOffset)
    }
}
