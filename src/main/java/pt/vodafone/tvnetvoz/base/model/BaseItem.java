package pt.vodafone.tvnetvoz.base.model;

import java.io.Serializable;

/**
 * This class represents the base information for any item, regarding to the generic
 * FeedItem unifies representation in the application
 */
public class BaseItem implements Serializable, Comparable<BaseItem> {
    /**
     * The item image url
     */
    public String itemImageUrl = "";
    /**
     * The item title text
     */
    public String itemTitle = "";
    /**
     * The item order, in the list of items present on the screen
     */
    public int itemOrder;

    //Used for un-serialization
    public BaseItem() {

    }

    /**
     * This constructor will be responsible for creating and initiating the basic item values
     *
     * @param itemImageUrlText - The item image url information
     * @param itemTitle        - The item title information
     */
    public BaseItem(String itemImageUrlText, String itemTitle, int itemOrder) {
        this.itemImageUrl = itemImageUrlText;
        this.itemTitle = itemTitle;
        this.itemOrder = itemOrder;
    }

    /**
     * Get the item image url
     *
     * @return The image url
     */
    public String getItemImageUrl() {
        return itemImageUrl;
    }

    /**
     * Setter method for the image url
     *
     * @param itemImage The image url to be set
     */
    public BaseItem setItemImageUrl(String itemImage) {
        this.itemImageUrl = itemImage;
        return this;
    }

    /**
     * The getter for the item title
     *
     * @return The item title
     */
    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * This method will be responsible for setting the new item title
     *
     * @param itemTitle The item title to be set
     */
    public BaseItem setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
        return this;
    }

    /**
     * The item position in the screen
     *
     * @return The item position
     */
    public int getItemOrder() {
        return itemOrder;
    }

    /**
     * Set the new item order
     *
     * @param itemOrder - New item ordering
     */
    public BaseItem setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
        return this;
    }

    /**
     * Sorts ascending by itemOrder. Items with equal order compare as 0 even when their titles
     * differ.
     */
    @Override
    public int compareTo(BaseItem another) {
        //Same reference object
        if (this == another)
            return 0;
        else
            return Integer.compare(this.itemOrder, another.itemOrder);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses the title alone, ignoring image url and order. Two items with the same
        // title are equal even when compareTo does not return 0.
        return (obj instanceof BaseItem && ((BaseItem) obj).itemTitle.equals(itemTitle));
    }

    @Override
    public int hashCode() {
        // Hashes only the title to stay consistent with equals. itemTitle must not be null or this
        // throws.
        return this.itemTitle.hashCode();
    }
}
