package pt.vodafone.tvnetvoz.section.home.helpers.epg;

/**
 * Called only from taps on an item's cover, with that row's model.
 */
public interface HomeEpgRailItemClick {

    /** Defines the action that occurs when this item is clicked. */
    void showEpgDetail(HomeEpgModel homeEpgModel);

}
