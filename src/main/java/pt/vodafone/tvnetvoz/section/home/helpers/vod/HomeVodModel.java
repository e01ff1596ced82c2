/*
 * Holds the cover address, title, module name and highlight id of one item in a home movie rail.
 * Lombok generates getters, chained setters that return this, equals, hashCode and both
 * constructors.
 */
package pt.vodafone.tvnetvoz.section.home.helpers.vod;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * <class>HomeVodModel</class> is a model class to be used in home movie rails
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Accessors( chain = true )
public final class HomeVodModel
{
    @Setter @Getter @NonNull
    public String coverUrl = "invalid";

    @Setter @Getter @NonNull
    public String title = "-";

    @Setter @Getter @NonNull
    public String module = "-";

    @Setter @Getter
    public long highlightId = -1;
}
