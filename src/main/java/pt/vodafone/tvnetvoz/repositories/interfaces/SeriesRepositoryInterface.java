/*
 * Declares a callback-based lookup of one series by id through a given VdfApiProvider.
 */
package pt.vodafone.tvnetvoz.repositories.interfaces;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfSeries;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface SeriesRepositoryInterface {
    /**
     * onSuccess gets the optional VdfSeries wrapper, an Integer and a String array; onError gets
     * an ApiError and a String array; nothing is returned directly.
     */
    void getSeriesCallback(String seriesId,
                           VdfApiProvider<?> provider,
                           Function3<? super Optional<BaseModelData<VdfSeries, Void>>, ? super Integer, ? super String[], Unit> onSuccess,
                           Function2<? super ApiError, ? super String[], Unit> onError
    );
}
