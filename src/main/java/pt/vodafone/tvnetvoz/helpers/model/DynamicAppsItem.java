/*
 * Serializable model of one app entry, stored as a bundle of display settings: a subscription
 * flag, banner and background image URLs, long-valued colors for the main background, the grid top
 * bar and the VOD detail screen, an ordered list of DynamicAppsItemBlock entries, plus identifiers
 * and layout flags. Values arrive either all at once through the full constructor or one by one
 * through the no-argument constructor and chained setters, each of which returns this. Every field
 * is also public, so direct writes and setters change the same state, with no validation in
 * between.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.base.model.BaseItem;

/**
 * Being Serializable, every field must be serializable too: the default ArrayList is, but a List
 * passed in through the constructor or setItemBlocks is written as whatever implementation it is.
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding, removing
 * or retyping a field changes it and stops older serialized instances from being read back.
 */
public class DynamicAppsItem extends BaseItem implements Serializable {
    /**
     * False until set, so a default-constructed item reads as not subscribed.
     */
    public boolean itemSubscribed = false;
    /**
     * Both URL fields start as empty strings rather than null, though the constructor and setters
     * accept and store null as given.
     */
    public String itemBannerImageUrl = "";
    public String itemBackgroundImageUrl = "";

    //MainBackground
    public long itemBackgroundColor = -1;
    /**
     * These colors, like every color field in the class, are longs rather than ints and start at
     * -1, which is what a reader gets for any color left unset after the no-argument constructor.
     */
    public long itemBannerBackgroundColor = -1;
    public long itemProgressColor = -1;

    //ItemGrid blocks colors
    public List<DynamicAppsItemBlock> itemBlocks = new ArrayList<>();
    /**
     * Top-bar colors for the block grid; they sit beside itemBlocks, which carries the colors for
     * each block.
     */
    public long itemGridTopBarBackgroundColor = -1;
    public long itemGridTopBarTextColor = -1;

    //ItemVodDetail
    public long itemVodDetailBarBackgroundColor = -1;
    /**
     * Eight VOD detail colors in background and text pairs for the bar, the screen, the buttons
     * and the focused buttons. Because focused buttons have their own fields, focused and
     * unfocused buttons can each get their own color.
     */
    public long itemVodDetailBarTextColor = -1;
    public long itemVodDetailBackgroundColor = -1;
    public long itemVodDetailTextColor = -1;
    public long itemVodDetailButtonBackgroundColor = -1;
    public long itemVodDetailFocusButtonBackgroundColor = -1;
    public long itemVodDetailButtonTextColor = -1;
    public long itemVodDetailFocusButtonTextColor = -1;

    /**
     * Static-app fields default to false, 0, 0 and null; the two ids are plain ints, so a stored 0
     * cannot be told apart from an id that was never set.
     */
    public boolean itemStaticApp = false;
    public int itemStaticImageId;
    public int itemStaticBannerId;
    public String itemStaticAppId;

    /**
     * Identity and layout fields have no initializer, so they hold the Java defaults 0, null, 0
     * and false until assigned.
     */
    public int itemId;
    public String itemPackId;
    public int itemBlockSize;
    public boolean stretch;

    /**
     * Leaves every field at its initializer or Java default; callers then fill the item through
     * the chained setters.
     */
    public DynamicAppsItem() { }

    /**
     * Parameters follow a different order from the field declarations: itemId, itemPackId,
     * itemBlockSize and stretch come right after the two image URLs. Thirteen long color
     * parameters then follow in a row, so swapping two of them compiles silently. For example,
     * passing the bar text color where the bar background belongs would only show up on screen.
     */
    public DynamicAppsItem(boolean itemSubscribed, String itemBannerImageUrl, String itemBackgroundImageUrl, int itemId, String itemPackId, int itemBlockSize,
                           boolean stretch, long itemBackgroundColor, long itemBannerBackgroundColor, long itemProgressColor, List<DynamicAppsItemBlock> itemBlocks,
                           long itemGridTopBarBackgroundColor, long itemGridTopBarTextColor, long itemVodDetailBarBackgroundColor, long itemVodDetailBarTextColor,
                           long itemVodDetailBackgroundColor, long itemVodDetailTextColor, long itemVodDetailButtonBackgroundColor, long itemVodDetailFocusButtonBackgroundColor,
                           long itemVodDetailButtonTextColor, long itemVodDetailFocusButtonTextColor, boolean itemStaticApp, int itemStaticImageId, int itemStaticBannerId, String itemStaticAppId) {
        this.itemSubscribed = itemSubscribed;
        this.itemBannerImageUrl = itemBannerImageUrl;
        this.itemBackgroundImageUrl = itemBackgroundImageUrl;
        this.itemId = itemId;
        this.itemPackId = itemPackId;
        this.itemBlockSize = itemBlockSize;
        this.stretch = stretch;
        this.itemBackgroundColor = itemBackgroundColor;
        this.itemBannerBackgroundColor = itemBannerBackgroundColor;
        this.itemProgressColor = itemProgressColor;
        // The list is stored by reference, not copied, so later changes by the caller show up in
        // this item. A null argument replaces the default empty list with null.
        this.itemBlocks = itemBlocks;
        this.itemGridTopBarBackgroundColor = itemGridTopBarBackgroundColor;
        this.itemGridTopBarTextColor = itemGridTopBarTextColor;
        this.itemVodDetailBarBackgroundColor = itemVodDetailBarBackgroundColor;
        this.itemVodDetailBarTextColor = itemVodDetailBarTextColor;
        this.itemVodDetailBackgroundColor = itemVodDetailBackgroundColor;
        this.itemVodDetailTextColor = itemVodDetailTextColor;
        this.itemVodDetailButtonBackgroundColor = itemVodDetailButtonBackgroundColor;
        this.itemVodDetailFocusButtonBackgroundColor = itemVodDetailFocusButtonBackgroundColor;
        this.itemVodDetailButtonTextColor = itemVodDetailButtonTextColor;
        this.itemVodDetailFocusButtonTextColor = itemVodDetailFocusButtonTextColor;
        this.itemStaticApp = itemStaticApp;
        this.itemStaticImageId = itemStaticImageId;
        this.itemStaticBannerId = itemStaticBannerId;
        this.itemStaticAppId = itemStaticAppId;
    }

    public boolean isItemSubscribed() {
        return itemSubscribed;
    }

    /**
     * Every setter returns this so calls can be chained. For example, new
     * DynamicAppsItem().setItemId(3).setStretch(true) yields an item with id 3 and stretch on,
     * with everything else at its default.
     */
    public DynamicAppsItem setItemSubscribed(boolean itemSubscribed) {
        this.itemSubscribed = itemSubscribed;
        return this;
    }

    public String getItemBannerImageUrl() {
        return itemBannerImageUrl;
    }

    public DynamicAppsItem setItemBannerImageUrl(String itemBannerImageUrl) {
        this.itemBannerImageUrl = itemBannerImageUrl;
        return this;
    }

    public String getItemBackgroundImageUrl() {
        return itemBackgroundImageUrl;
    }

    public DynamicAppsItem setItemBackgroundImageUrl(String itemBackgroundImageUrl) {
        this.itemBackgroundImageUrl = itemBackgroundImageUrl;
        return this;
    }

    public int getItemId() {
        return itemId;
    }

    public DynamicAppsItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public String getItemPackId() {
        return itemPackId;
    }

    public DynamicAppsItem setItemPackId(String itemPackId) {
        this.itemPackId = itemPackId;
        return this;
    }

    public int getItemBlockSize() {
        return itemBlockSize;
    }

    public DynamicAppsItem setItemBlockSize(int itemBlockSize) {
        this.itemBlockSize = itemBlockSize;
        return this;
    }

    public boolean isStretch() {
        return stretch;
    }

    public DynamicAppsItem setStretch(boolean stretch) {
        this.stretch = stretch;
        return this;
    }

    public long getItemBackgroundColor() {
        return itemBackgroundColor;
    }

    public DynamicAppsItem setItemBackgroundColor(long itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
        return this;
    }

    public long getItemBannerBackgroundColor() {
        return itemBannerBackgroundColor;
    }

    public DynamicAppsItem setItemBannerBackgroundColor(long itemBannerBackgroundColor) {
        this.itemBannerBackgroundColor = itemBannerBackgroundColor;
        return this;
    }

    public long getItemProgressColor() {
        return itemProgressColor;
    }

    public DynamicAppsItem setItemProgressColor(long itemProgressColor) {
        this.itemProgressColor = itemProgressColor;
        return this;
    }

    /**
     * Returns the live list rather than a copy, so adding a block through it changes this item.
     */
    public List<DynamicAppsItemBlock> getItemBlocks() {
        return itemBlocks;
    }

    /**
     * Stores the given list as is; null is accepted and makes getItemBlocks return null.
     */
    public DynamicAppsItem setItemBlocks(List<DynamicAppsItemBlock> itemBlocks) {
        this.itemBlocks = itemBlocks;
        return this;
    }

    public long getItemGridTopBarBackgroundColor() {
        return itemGridTopBarBackgroundColor;
    }

    public DynamicAppsItem setItemGridTopBarBackgroundColor(long itemGridTopBarBackgroundColor) {
        this.itemGridTopBarBackgroundColor = itemGridTopBarBackgroundColor;
        return this;
    }

    public long getItemGridTopBarTextColor() {
        return itemGridTopBarTextColor;
    }

    public DynamicAppsItem setItemGridTopBarTextColor(long itemGridTopBarTextColor) {
        this.itemGridTopBarTextColor = itemGridTopBarTextColor;
        return this;
    }

    public long getItemVodDetailBarBackgroundColor() {
        return itemVodDetailBarBackgroundColor;
    }

    public DynamicAppsItem setItemVodDetailBarBackgroundColor(long itemVodDetailBarBackgroundColor) {
        this.itemVodDetailBarBackgroundColor = itemVodDetailBarBackgroundColor;
        return this;
    }

    public long getItemVodDetailBarTextColor() {
        return itemVodDetailBarTextColor;
    }

    public DynamicAppsItem setItemVodDetailBarTextColor(long itemVodDetailBarTextColor) {
        this.itemVodDetailBarTextColor = itemVodDetailBarTextColor;
        return this;
    }

    public long getItemVodDetailBackgroundColor() {
        return itemVodDetailBackgroundColor;
    }

    public DynamicAppsItem setItemVodDetailBackgroundColor(long itemVodDetailBackgroundColor) {
        this.itemVodDetailBackgroundColor = itemVodDetailBackgroundColor;
        return this;
    }

    public long getItemVodDetailTextColor() {
        return itemVodDetailTextColor;
    }

    public DynamicAppsItem setItemVodDetailTextColor(long itemVodDetailTextColor) {
        this.itemVodDetailTextColor = itemVodDetailTextColor;
        return this;
    }

    public long getItemVodDetailButtonBackgroundColor() {
        return itemVodDetailButtonBackgroundColor;
    }

    public DynamicAppsItem setItemVodDetailButtonBackgroundColor(long itemVodDetailButtonBackgroundColor) {
        this.itemVodDetailButtonBackgroundColor = itemVodDetailButtonBackgroundColor;
        return this;
    }

    public long getItemVodDetailFocusButtonBackgroundColor() {
        return itemVodDetailFocusButtonBackgroundColor;
    }

    public DynamicAppsItem setItemVodDetailFocusButtonBackgroundColor(long itemVodDetailFocusButtonBackgroundColor) {
        this.itemVodDetailFocusButtonBackgroundColor = itemVodDetailFocusButtonBackgroundColor;
        return this;
    }

    public long getItemVodDetailButtonTextColor() {
        return itemVodDetailButtonTextColor;
    }

    public DynamicAppsItem setItemVodDetailButtonTextColor(long itemVodDetailButtonTextColor) {
        this.itemVodDetailButtonTextColor = itemVodDetailButtonTextColor;
        return this;
    }

    public long getItemVodDetailFocusButtonTextColor() {
        return itemVodDetailFocusButtonTextColor;
    }

    public DynamicAppsItem setItemVodDetailFocusButtonTextColor(long itemVodDetailFocusButtonTextColor) {
        this.itemVodDetailFocusButtonTextColor = itemVodDetailFocusButtonTextColor;
        return this;
    }

    /**
     * Reports only the flag; the static image, banner and app id fields keep their values whatever
     * it says.
     */
    public boolean isItemStaticApp() {
        return itemStaticApp;
    }

    public DynamicAppsItem setItemStaticApp(boolean itemStaticApp) {
        this.itemStaticApp = itemStaticApp;
        return this;
    }

    public int getItemStaticImageId() {
        return itemStaticImageId;
    }

    public DynamicAppsItem setItemStaticImageId(int itemStaticImageId) {
        this.itemStaticImageId = itemStaticImageId;
        return this;
    }

    public int getItemStaticBannerId() {
        return itemStaticBannerId;
    }

    public DynamicAppsItem setItemStaticBannerId(int itemStaticBannerId) {
        this.itemStaticBannerId = itemStaticBannerId;
        return this;
    }

    public String getItemStaticAppId() {
        return itemStaticAppId;
    }

    public DynamicAppsItem setItemStaticAppId(String itemStaticAppId) {
        this.itemStaticAppId = itemStaticAppId;
        return this;
    }
}
