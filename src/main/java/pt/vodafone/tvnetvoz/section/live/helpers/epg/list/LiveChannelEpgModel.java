/*
 * Holds the display data for one EPG row; Lombok generates chained setters, getters, equals,
 * hashCode, toString and both constructors.
 */
package pt.vodafone.tvnetvoz.section.live.helpers.epg.list;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * POJO which represents a custom epg data type.
 *
 ****************************************************************************************************
 */

@EqualsAndHashCode
@ToString
@Accessors(chain = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public final class LiveChannelEpgModel{
    /**
     * Lombok null checks guard these fields in the generated setters and the all-args constructor.
     */
    @NonNull
    public String channelLogoUrl = "invalid",
                channelName = "Sem informação",
                title = "",
                startTime = "";
    /**
     * -1 means no progress, and the holder then passes false to hide the bar.
     */
    public int progress = -1;
    @NonNull
    public String channelId = "-";
    public boolean isClickable = true;
}
