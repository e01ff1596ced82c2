/*
 * Plain value for one channel row. Lombok generates getters, chainable setters that return this,
 * equals, hashCode and toString, and the field defaults apply with the no-argument constructor.
 */
package pt.vodafone.tvnetvoz.section.live.helpers.epg.player;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@NoArgsConstructor
public final class PlayerChannelModel {

    @NonNull
    public String channelLogoUrl = "invalid";
    @NonNull
    public String title = "-";
    public int progress = 0;
    @NonNull
    public String channelId = "-";

    public PlayerChannelModel( @NonNull String channelLogoUrl,  @NonNull String title, int progress,  @NonNull String channelId) {
        this.channelLogoUrl = channelLogoUrl;
        this.title = title;
        this.progress = progress;
        this.channelId = channelId;
    }
}
