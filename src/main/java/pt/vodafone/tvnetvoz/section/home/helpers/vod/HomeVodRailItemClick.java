package pt.vodafone.tvnetvoz.section.home.helpers.vod;

/**
 * <class>HomeVodRailItemClick</class> is an interface representation of possible
 * actions for the vod rail item, including what can be done when clicking it.
 */
public interface HomeVodRailItemClick
{
    /** Show VOD item detail given a VOD model to its represent;
     * param vodModel: Vod model object;
     */
    void showVodDetail(HomeVodModel vodModel);
}
