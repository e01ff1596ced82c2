/*
 * Holds a pack item's string id and whether it is subscribed, with chaining setters; equality and
 * hashing use only itemId, so the subscribed flag never affects set or map lookups.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import pt.vodafone.tvnetvoz.base.model.BaseItem;

public class BuyChannelsPackItem extends BaseItem {

    public boolean itemSubscribed = false;
    public String itemId;

    public boolean isItemSubscribed() {
        return itemSubscribed;
    }

    public BuyChannelsPackItem setItemSubscribed(boolean itemSubscribed) {
        this.itemSubscribed = itemSubscribed;
        return this;
    }

    public String getItemId() {
        return itemId;
    }

    public BuyChannelsPackItem setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    @Override
    public boolean equals(Object object) {
        boolean isSame = false;
        if (object instanceof BuyChannelsPackItem) {
            isSame = ((BuyChannelsPackItem) object).itemId.equals(itemId);
        }
        return isSame;
    }

    @Override
    public int hashCode() {
        // Parses itemId, so it must be a decimal int, such as "7" giving hash 7.
        return Integer.parseInt(itemId);
    }
}
