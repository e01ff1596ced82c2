/*
 * Callback the row holder invokes with the tapped channel's model.
 */
package pt.vodafone.tvnetvoz.section.live.helpers.epg.player;

public interface PlayerChannelItemClick {
    void onChannelSelection(PlayerChannelModel model);
}
