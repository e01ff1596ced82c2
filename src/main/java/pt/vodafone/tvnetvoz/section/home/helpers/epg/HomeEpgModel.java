/*
 * Mutable EPG highlight record whose Lombok setters return this for chaining. @NonNull makes the
 * setters and the all-args constructor reject null strings, while the no-args constructor keeps
 * the "invalid", "-" and -1 defaults.
 */
package pt.vodafone.tvnetvoz.section.home.helpers.epg;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public final class HomeEpgModel {

    @NonNull public String coverUrl = "invalid";
    @NonNull public String channelLogoUrl = "invalid";
    @NonNull public String title = "-";
    @NonNull public String timeSlot = "-";
    @NonNull public String channelId = "-";
    @NonNull public String module = "-";
    public long highlightId = -1;
    public long startTime = -1;

}
