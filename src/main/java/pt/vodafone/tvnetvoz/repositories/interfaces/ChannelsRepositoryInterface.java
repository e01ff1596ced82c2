/*
 * Declares an asynchronous fetch of upgraded channels through a given VdfApiProvider, with results
 * delivered by Kotlin callbacks rather than returned.
 */
package pt.vodafone.tvnetvoz.repositories.interfaces;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface ChannelsRepositoryInterface {
    /**
     * onSuccess receives the optional channel list wrapper plus an Integer and a String array;
     * onError receives an ApiError and a String array.
     */
    void getUpgradedChannels(VdfApiProvider<?> provider,
                             Function3<? super Optional<BaseModelData<List<VdfChannel>, Void>>, ? super Integer, ? super String[], Unit> onSuccess,
                             Function2<? super ApiError, ? super String[], Unit> onError
    );
}
