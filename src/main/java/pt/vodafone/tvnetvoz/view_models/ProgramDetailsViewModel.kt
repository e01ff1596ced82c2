/*
 * Holds the program shown on a detail screen and its series, each fetched by URL through its own
 * repository. apiProvider and both repositories are lateinit and must be assigned before any
 * fetch. Every callback publishes the response headers first. The data LiveData change only when
 * the response holds a value.
 */
package pt.vodafone.tvnetvoz.view_models

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.zalnotix.vdfapi.network.model.ApiError
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfSeries
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider

import pt.vodafone.tvnetvoz.repositories.ProgramsRepository
import pt.vodafone.tvnetvoz.repositories.SeriesRepository

class ProgramDetailsViewModel : ViewModel() {

    lateinit var apiProvider: VdfApiProvider<*>
    lateinit var programsRepository: ProgramsRepository
    lateinit var seriesRepository: SeriesRepository

    val selectedProgram = MutableLiveData<VdfProgram>()
    val series = MutableLiveData<VdfSeries>()
    val responseHeaders = MutableLiveData<Array<String>>()
    val apiErrors = MutableLiveData<ApiError>()

    fun getCurrentProgram() {
    }

    fun setCurrentProgram(program: VdfProgram) {
        // setCurrentProgram and getProgramCallback both write selectedProgram, so whichever runs
        // last decides what observers see.
        selectedProgram.value = program
    }

    fun getSeriesCallback(url: String) {
        seriesRepository.getSeriesCallback(
                url,
                apiProvider,
                { responseBody, _, headers ->
                    responseHeaders.value = headers
                    if (responseBody.isDefined) {
                        val baseModelData = responseBody.get()
                        // A failed series fetch updates only responseHeaders, and series keeps its
                        // earlier value.
                        series.value = baseModelData.data
                    }
                },
                { _, headers ->
                    responseHeaders.value = headers
                })
    }

    fun getProgramCallback(url: String) {
        programsRepository.getProgramCallback(
                url,
                apiProvider,
                { responseBody, _, headers ->
                    responseHeaders.value = headers
                    if (responseBody.isDefined) {
                        val baseModelData = responseBody.get()
                        selectedProgram.value = baseModelData.data
                    }
                },
                { apiError, headers ->
                    responseHeaders.value = headers
                    // Only the program fetch reports failures through apiErrors, so observers of
                    // that field see nothing when a series fetch fails.
                    apiErrors.value = apiError
                })
    }

}
