/*
 * Holds the settings for one block of dynamic-app items as plain data: the item list, eight int
 * colours, a block type, an option listener, a subscribed flag, three show flags and a
 * titles-visibility value. Every field is public and is also reachable through a chainable setter,
 * which stores its argument and returns the same instance, and through a getter, which returns the
 * stored value unchanged. Nothing is computed, validated or copied, so whatever a caller stores,
 * including null, is exactly what later readers get back.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import java.util.List;

import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;

public class DynamicAppBlock extends BaseItem {

    /**
     * Held by reference. Both the full constructor and setBlockItems store the given list as is,
     * so later changes made through the caller's list show through getBlockItems. It stays null
     * after the no-arg constructor.
     */
    public List<DynamicAppsBlockItem> blockItems;
    /**
     * Colour fields are plain ints with no range check, and each stays 0 until the full
     * constructor or its setter assigns it.
     */
    public int blockTitleColor;
    public int blockElementColor;
    public int blockFocusColor;
    public int blockProgressColor;
    public int blockProgressBackgroundColor;
    public int blockSeeMoreColor;
    public int blockPlayFocusColor;
    public int blockPlayFocusBackgroundColor;
    public boolean subscribed;
    public DynamicAppsBlockType blockType;
    /**
     * Kept exactly as given and may be null; nothing here supplies a default, so readers of
     * getOptionListener get null whenever none was set.
     */
    public IDynamicAppsOptionListener optionListener;
    public boolean showMore;
    public boolean showDivider;
    public boolean showButtons;

    /**
     * Stored as a raw int with no check against any set of allowed values; the no-arg constructor
     * leaves it 0.
     */
    public int titlesVisibility;

    /**
     * Leaves every field at its Java default: null list, type and listener, 0 for colours and
     * titlesVisibility, and false for the flags. A block built this way holds meaningful values
     * only after the chainable setters are applied.
     */
    public DynamicAppBlock() {
    }

    /**
     * Arguments are positional, and their order matches the field declarations. The eight colour
     * ints sit in a row and three booleans sit together near the end, so swapping two of them
     * still compiles and quietly stores a value in the wrong field.
     */
    public DynamicAppBlock(List<DynamicAppsBlockItem> blockItems,
                           int blockTitleColor,
                           int blockElementColor,
                           int blockFocusColor,
                           int blockProgressColor,
                           int blockProgressBackgroundColor,
                           int blockSeeMoreColor,
                           int blockPlayFocusColor,
                           int blockPlayFocusBackgroundColor,
                           boolean subscribed,
                           DynamicAppsBlockType blockType,
                           IDynamicAppsOptionListener optionListener,
                           boolean showMore,
                           boolean showDivider,
                           boolean showButtons,
                           int titlesVisibility) {
        this.blockItems = blockItems;
        this.blockTitleColor = blockTitleColor;
        this.blockElementColor = blockElementColor;
        this.blockFocusColor = blockFocusColor;
        this.blockProgressColor = blockProgressColor;
        this.blockProgressBackgroundColor = blockProgressBackgroundColor;
        this.blockSeeMoreColor = blockSeeMoreColor;
        this.blockPlayFocusColor = blockPlayFocusColor;
        this.blockPlayFocusBackgroundColor = blockPlayFocusBackgroundColor;
        this.subscribed = subscribed;
        this.blockType = blockType;
        this.optionListener = optionListener;
        this.showMore = showMore;
        this.showDivider = showDivider;
        this.showButtons = showButtons;
        this.titlesVisibility = titlesVisibility;
    }

    /**
     * Each setter writes one field and returns this, so calls can be chained, as in new
     * DynamicAppBlock().setBlockType(t).setShowMore(true), which yields the same object first
     * created.
     */
    public DynamicAppBlock setBlockElementColor(int blockElementColor) {
        this.blockElementColor = blockElementColor;
        return this;
    }

    public DynamicAppBlock setBlockFocusColor(int blockFocusColor) {
        this.blockFocusColor = blockFocusColor;
        return this;
    }

    public DynamicAppBlock setBlockItems(List<DynamicAppsBlockItem> blockItems) {
        this.blockItems = blockItems;
        return this;
    }

    public DynamicAppBlock setBlockPlayFocusBackgroundColor(int blockPlayFocusBackgroundColor) {
        this.blockPlayFocusBackgroundColor = blockPlayFocusBackgroundColor;
        return this;
    }

    public DynamicAppBlock setBlockPlayFocusColor(int blockPlayFocusColor) {
        this.blockPlayFocusColor = blockPlayFocusColor;
        return this;
    }

    public DynamicAppBlock setBlockProgressBackgroundColor(int blockProgressBackgroundColor) {
        this.blockProgressBackgroundColor = blockProgressBackgroundColor;
        return this;
    }

    public DynamicAppBlock setBlockProgressColor(int blockProgressColor) {
        this.blockProgressColor = blockProgressColor;
        return this;
    }

    public DynamicAppBlock setBlockSeeMoreColor(int blockSeeMoreColor) {
        this.blockSeeMoreColor = blockSeeMoreColor;
        return this;
    }

    public DynamicAppBlock setBlockTitleColor(int blockTitleColor) {
        this.blockTitleColor = blockTitleColor;
        return this;
    }

    public DynamicAppBlock setBlockType(DynamicAppsBlockType blockType) {
        this.blockType = blockType;
        return this;
    }

    public DynamicAppBlock setOptionListener(IDynamicAppsOptionListener optionListener) {
        this.optionListener = optionListener;
        return this;
    }

    public DynamicAppBlock setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
        return this;
    }

    public DynamicAppBlock setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public DynamicAppBlock setShowMore(boolean showMore) {
        this.showMore = showMore;
        return this;
    }

    public DynamicAppBlock setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        return this;
    }

    public DynamicAppBlock setTitlesVisibility(int titlesVisibility) {
        this.titlesVisibility = titlesVisibility;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy, so modifying the returned list changes this
     * block's items too.
     */
    public List<DynamicAppsBlockItem> getBlockItems() {
        return blockItems;
    }

    public int getBlockTitleColor() {
        return blockTitleColor;
    }

    public int getBlockElementColor() {
        return blockElementColor;
    }

    public int getBlockFocusColor() {
        return blockFocusColor;
    }

    public int getBlockProgressColor() {
        return blockProgressColor;
    }

    public int getBlockProgressBackgroundColor() {
        return blockProgressBackgroundColor;
    }

    public int getBlockSeeMoreColor() {
        return blockSeeMoreColor;
    }

    public int getBlockPlayFocusColor() {
        return blockPlayFocusColor;
    }

    public int getBlockPlayFocusBackgroundColor() {
        return blockPlayFocusBackgroundColor;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public DynamicAppsBlockType getBlockType() {
        return blockType;
    }

    public IDynamicAppsOptionListener getOptionListener() {
        return optionListener;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean isShowButtons() {
        return showButtons;
    }

    public int getTitlesVisibility() {
        return titlesVisibility;
    }
}
