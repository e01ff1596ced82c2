/*
 * Process-wide singleton holding the app's channel state: active and FCR channel id lists,
 * subscribed channels, two lists of channel models, and a selected channel id. Setters replace
 * whole objects and return this, so calls can be chained. Lookups search those lists by id and
 * return a default value instead of failing when nothing matches. The selected EPG channel is
 * resolved in order from the in-memory id, then the "LAST_CHANNEL" preference in "COMMON", then
 * the first channel after sorting; saveLastSelectedChannelId writes that preference in the
 * background.
 */
package pt.vodafone.tvnetvoz.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.NonNull;

import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.SubscribedChannels;
import pt.vodafone.tvnetvoz.utils.exception.ChannelDealerInstantiationException;

public final class ChannelDealer {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile ChannelDealer sChannelDealer;

    public @NonNull Channels activeChannelData = new Channels();
    public @NonNull Channels fcrChannelData = new Channels();
    public @NonNull SubscribedChannels subscribedChannels = new SubscribedChannels();
    public @NonNull List<VdfChannels> vdfChannels = new ArrayList<>();
    public @NonNull List<VdfChannel> vdfChannelList = new ArrayList<>();
    /**
     * An empty string means there is no in-memory selection, so getLastSelectedChannelId falls
     * back to the stored preference.
     */
    public String selectedChannelId = "";

    /**
     * Public, but it throws once getInstance has stored an instance, so the class stays a single
     * instance.
     */
    public ChannelDealer() {
        if (sChannelDealer != null) {
            throw new ChannelDealerInstantiationException("::Instantiating singleton class.");
        }
    }

    @NonNull
    public Channels getActiveChannelData() {
        return activeChannelData;
    }

    public ChannelDealer setActiveChannelData(@NonNull Channels activeChannelData) {
        this.activeChannelData = activeChannelData;

        return this;
    }

    @NonNull
    public Channels getFcrChannelData() {
        return fcrChannelData;
    }

    public ChannelDealer setFcrChannelData(@NonNull Channels fcrChannelData) {
        this.fcrChannelData = fcrChannelData;

        return this;
    }

    @NonNull
    public SubscribedChannels getSubscribedChannels() {
        return subscribedChannels;
    }

    public ChannelDealer setSubscribedChannels(@NonNull SubscribedChannels subscribedChannels) {
        this.subscribedChannels = subscribedChannels;

        return this;
    }

    @NonNull
    public List<VdfChannels> getVdfChannels() {
        return vdfChannels;
    }

    public ChannelDealer setVdfChannels(@NonNull List<VdfChannels> vdfChannels) {
        this.vdfChannels = vdfChannels;

        return this;
    }

    public @NonNull List<VdfChannel> getVdfChannelList() {
        return vdfChannelList;
    }

    public ChannelDealer setVdfChannelList(@NonNull List<VdfChannel> vdfChannelList) {
        this.vdfChannelList = vdfChannelList;

        return this;
    }

    public static ChannelDealer getInstance() {
        if (sChannelDealer == null) {
            synchronized (ChannelDealer.class) {
                if (sChannelDealer == null) {
                    sChannelDealer = new ChannelDealer();
                }
            }
        }
        return sChannelDealer;
    }

    /**
     * Matching is exact and case-sensitive, unlike isSubscribed and the id lookups below, which
     * ignore case. Null entries in the list are skipped.
     */
    public synchronized boolean isActiveChannel(@NonNull String channelId) {
        if (activeChannelData != null && activeChannelData.getChannelList() != null) {
            for (String activeChannel : activeChannelData.getChannelList()) {
                if (activeChannel != null && activeChannel.equals(channelId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized boolean isFcrChannel(@NonNull String channelId) {
        if (fcrChannelData != null && fcrChannelData.getChannelList() != null) {
            for (String fcrChannel : fcrChannelData.getChannelList()) {
                if (fcrChannel != null && fcrChannel.equals(channelId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false without looping when there is no subscription data or the list is empty.
     * Comparison ignores case, so "abc" matches "ABC".
     */
    public synchronized boolean isSubscribed(@NonNull String channelId) {
        if (subscribedChannels == null || subscribedChannels.getChannels().isEmpty()) {
            return false;
        }

        for (String subscribedChannel : subscribedChannels.getChannels()) {
            if (subscribedChannel != null && subscribedChannel.equalsIgnoreCase(channelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Iterates over a snapshot copy of the list rather than the shared list itself. Returns the
     * first case-insensitive id match, or null when nothing matches or channelId is null.
     */
    public synchronized VdfChannels getChannel(String channelId) {
        List<VdfChannels> channelList = getVdfChannels();

        if (channelList != null && channelId != null) {
            List<VdfChannels> channelCopyList = new ArrayList<>(channelList);
            for (VdfChannels channel : channelCopyList) {
                if (channelId.equalsIgnoreCase(channel.getId())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Returns the matching channel's logo, or "invalid" when the channel is missing or has no
     * logo. It returns an empty string only when channelId or the list is null, so callers can
     * tell the two cases apart.
     */
    public @NonNull synchronized String getChannelUrl(String channelId) {
        if (channelId != null && vdfChannels != null) {
            for (VdfChannels channel : vdfChannels) {
                if (channel != null && channelId.equalsIgnoreCase(channel.getId())) {
                    return channel.getLogo() != null ? channel.getLogo() : "invalid";
                }
            }
            return "invalid";
        } else {
            return "";
        }
    }

    /**
     * Unlike getChannelUrl, every miss yields an empty string, including a null id or a null list.
     */
    public @NonNull synchronized String getChannelName(String channelId) {
        if (channelId != null && vdfChannels != null) {
            for (VdfChannels channel : vdfChannels) {
                if (channel != null && channelId.equalsIgnoreCase(channel.getId())) {
                    return channel.getName() != null ? channel.getName() : "";
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns 0 both for a miss and for a null argument, so callers cannot tell those cases from a
     * channel whose order is 0.
     */
    public synchronized long getChannelOrder(String channelId) {
        if (channelId != null && vdfChannels != null) {
            for (VdfChannels channel : vdfChannels) {
                if (channel != null && channelId.equalsIgnoreCase(channel.getId())) {
                    return channel.getOrder();
                }
            }
            return 0L;
        } else {
            return 0L;
        }
    }

    /**
     * Same lookup as getChannel, but over vdfChannelList instead, again on a copy and ignoring
     * case.
     */
    public synchronized VdfChannel getUpgradedChannel(String channelId) {
        List<VdfChannel> upgradedChannelList = getVdfChannelList();

        if (upgradedChannelList != null && channelId != null) {
            List<VdfChannel> copyVdfChannelList = new ArrayList<>(upgradedChannelList);
            for (VdfChannel channel : copyVdfChannelList) {
                if (channelId.equalsIgnoreCase(channel.getId())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * With no remembered id, sorts vdfChannels in place by the elements' natural ordering and
     * takes the first id. This reorders the shared list that the lookup methods iterate. Returns
     * an empty string when that list is also empty.
     */
    public @NonNull synchronized String getSelectedEpgChannelId(Context context) {

        String lastSelectedStoredId = getLastSelectedChannelId(context);

        if (lastSelectedStoredId.equals("") && !vdfChannels.isEmpty()) {
            Collections.sort(vdfChannels);
            lastSelectedStoredId = vdfChannels.get(0).getId();
        }
        return lastSelectedStoredId;
    }

    private @NonNull String getLastSelectedChannelId(Context context) {
        String lastSelectedId;
        // The in-memory selection takes priority over the stored one. The preference is read only
        // when the in-memory id is empty, and it defaults to an empty string.
        if (selectedChannelId.equals("")) {
            SharedPreferences sp = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE);
            lastSelectedId = sp.getString("LAST_CHANNEL", "");
        } else {
            lastSelectedId = selectedChannelId;
        }
        return lastSelectedId;
    }

    /**
     * Writes the preference on a one-thread executor. shutdown lets the already submitted task
     * finish before the thread is released, so this method returns before the value is written. It
     * updates only the preference, not selectedChannelId, and a non-empty selectedChannelId still
     * wins when reading.
     */
    public void saveLastSelectedChannelId(Context context, String lastSelectedId) {

        final ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.execute(() -> {
            final SharedPreferences.Editor editor = context.getSharedPreferences("COMMON", Context.MODE_PRIVATE).edit();
            editor.putString("LAST_CHANNEL", lastSelectedId);
            editor.apply();
        });
        executorService.shutdown();
    }

    /**
     * Looks up the resolved id in vdfChannelList with exact, case-sensitive equality. If nothing
     * matches, returns that list's first entry; returns null only when the list is empty. The
     * method is not synchronized itself, so this loop runs outside the lock held by
     * getSelectedEpgChannelId.
     */
    public VdfChannel getLastSelectedChannel(Context context) {
        String channelUuid = getSelectedEpgChannelId(context);

        VdfChannel selectedChannel = null;

        List<VdfChannel> vdfChannels = getVdfChannelList();

        for (VdfChannel vdfChannel : vdfChannels) {
            if (vdfChannel.getId().equals(channelUuid)) {
                selectedChannel = vdfChannel;
                break;
            }
        }

        if (selectedChannel == null && !vdfChannels.isEmpty()) {
            selectedChannel = vdfChannels.get(0);
        }

        return selectedChannel;
    }
}
