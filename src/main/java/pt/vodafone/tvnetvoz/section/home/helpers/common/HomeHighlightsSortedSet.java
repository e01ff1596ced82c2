/*
 * Holds EPG, VOD and premium highlight values in three final fields, with Lombok-generated
 * accessors.
 */
package pt.vodafone.tvnetvoz.section.home.helpers.common;

import lombok.Data;

@Data
public final class HomeHighlightsSortedSet<T, U, V> {

    public final T homeEpgData;
    public final U homeVodData;
    public final V homePremiumHighlight;

}
