/*
 * Serializable entry in the itemBlocks list of DynamicAppsItem, holding a block id, a type string
 * and three long colors for the block's text, its items' text and its see-more background. It is
 * built either with all five values or with the no-argument constructor and chained setters, each
 * returning this; the public fields can also be written directly.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import java.io.Serializable;

public class DynamicAppsItemBlock implements Serializable{
    /**
     * Id and type start as empty strings and the colors at -1, so a default block holds no null
     * until a caller stores one.
     */
    public String itemBlockId = "";
    public String itemBlockType = "";
    public long itemBlockTextColor = -1;
    public long itemBlockItemTextColor = -1;
    public long itemBlockSeeMoreBackgroundColor = -1;

    public DynamicAppsItemBlock() {}

    /**
     * The three long color parameters come in a row; their order must be text, item text, then
     * see-more background, or the colors swap silently.
     */
    public DynamicAppsItemBlock(String itemBlockId, String itemBlockType, long itemBlockTextColor, long itemBlockItemTextColor, long itemBlockSeeMoreBackgroundColor) {
        this.itemBlockId = itemBlockId;
        this.itemBlockType = itemBlockType;
        this.itemBlockTextColor = itemBlockTextColor;
        this.itemBlockItemTextColor = itemBlockItemTextColor;
        this.itemBlockSeeMoreBackgroundColor = itemBlockSeeMoreBackgroundColor;
    }

    public String getItemBlockId() {
        return itemBlockId;
    }

    public DynamicAppsItemBlock setItemBlockId(String itemBlockId) {
        this.itemBlockId = itemBlockId;
        return this;
    }

    public String getItemBlockType() {
        return itemBlockType;
    }

    public DynamicAppsItemBlock setItemBlockType(String itemBlockType) {
        this.itemBlockType = itemBlockType;
        return this;
    }

    public long getItemBlockTextColor() {
        return itemBlockTextColor;
    }

    public DynamicAppsItemBlock setItemBlockTextColor(long itemBlockTextColor) {
        this.itemBlockTextColor = itemBlockTextColor;
        return this;
    }

    public long getItemBlockItemTextColor() {
        return itemBlockItemTextColor;
    }

    public DynamicAppsItemBlock setItemBlockItemTextColor(long itemBlockItemTextColor) {
        this.itemBlockItemTextColor = itemBlockItemTextColor;
        return this;
    }

    public long getItemBlockSeeMoreBackgroundColor() {
        return itemBlockSeeMoreBackgroundColor;
    }

    public DynamicAppsItemBlock setItemBlockSeeMoreBackgroundColor(long itemBlockSeeMoreBackgroundColor) {
        this.itemBlockSeeMoreBackgroundColor = itemBlockSeeMoreBackgroundColor;
        return this;
    }
}
