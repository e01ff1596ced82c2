/*
 * Receives My TV fetch results: response headers for authentication refresh, the root rail list,
 * and a titled program list with a carousel flag.
 */
package pt.vodafone.tvnetvoz.section.mytv.delegate.data;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfRail;

import java.util.List;

public interface IMyTvDataDelegateCallbacks {
    void refreshAuthenticationProvider(String... headers);

    void onRootContentReceived(List<VdfRail> rails);

    void onChildContentReceived(String title, List<VdfProgram> programs, boolean isCarouselCategory);
}
