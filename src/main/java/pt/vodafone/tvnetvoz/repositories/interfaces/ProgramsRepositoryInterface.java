/*
 * Declares callback-based program lookups through a given VdfApiProvider: one program by id, or a
 * channel's programs for a day picked by an offset. Both methods report through an onSuccess
 * taking an optional wrapped result, an Integer and a String array, or an onError taking an
 * ApiError and a String array.
 */
package pt.vodafone.tvnetvoz.repositories.interfaces;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public interface ProgramsRepositoryInterface {
    /**
     * Success carries a single VdfProgram in the wrapper.
     */
    void getProgramCallback(String programId,
                            VdfApiProvider<?> provider,
                            Function3<? super Optional<BaseModelData<VdfProgram, Void>>, ? super Integer, ? super String[], Unit> onSuccess,
                            Function2<? super ApiError, ? super String[], Unit> onError);
    /**
     * Success carries a list of VdfProgram in the same wrapper.
     */
    void getProgramsByDayOffset(String channelId,
                                int dayOffset,
                                VdfApiProvider<?> provider,
                                Function3<? super Optional<BaseModelData<List<VdfProgram>, Void>>, ? super Integer, ? super String[], Unit> onSuccess,
                                Function2<? super ApiError, ? super String[], Unit> onError);
}
