/*
 * Holds an item keyed by a string id, an updated flag and a list of channel packages, with setters
 * that return the same instance for chaining. Equality and hashing use only itemId.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import java.util.List;

import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.model.Package;

public class BuyChannelsItem extends BaseItem {

    public String itemId;
    public boolean isUpdated = false;
    public List<Package> channelPacks;

    public String getItemId() {
        return itemId;
    }

    public BuyChannelsItem setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public BuyChannelsItem setUpdated(boolean updated) {
        isUpdated = updated;
        return this;
    }

    public List<Package> getChannelPacks() {
        return channelPacks;
    }

    public BuyChannelsItem setChannelPacks(List<Package> channelPacks) {
        this.channelPacks = channelPacks;
        return this;
    }

    @Override
    public boolean equals(Object object) {
        boolean isSame = false;

        if (object instanceof BuyChannelsItem) {
            // Only itemId is compared; the other item's itemId is dereferenced, so it must be
            // non-null.
            isSame = ((BuyChannelsItem) object).itemId.equals(itemId);
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        // itemId must hold a decimal int, so "42" hashes to 42; equal ids give equal hashes.
        return Integer.parseInt(itemId);
    }
}
