/*
 * Carries the display and playback state for one item inside a dynamic-app block: an id, eight int
 * colours, watched time and total, several flags, a title with its visibility, item and block
 * types, an option listener, a grouped list of block items and episode details. Every public field
 * is mirrored by a chainable setter that stores its argument and returns this, and by a getter
 * that returns the stored value, with no computation or checks. The class is Serializable, but the
 * grouped list and the episode details are transient, so only the other fields travel through Java
 * serialization.
 */
package pt.vodafone.tvnetvoz.helpers.model;

import java.io.Serializable;
import java.util.List;

import pt.vodafone.tvnetvoz.base.DynamicAppBlockItemType;
import pt.vodafone.tvnetvoz.base.interfaces.IDynamicAppsOptionListener;
import pt.vodafone.tvnetvoz.base.model.BaseItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;
import pt.vodafone.tvnetvoz.model.StaticAppsVodDetails;

/**
 * Java serialization writes each non-static, non-transient field declared here. A non-null
 * itemType, itemBlockType or optionListener whose runtime class is not Serializable therefore
 * makes writeObject throw NotSerializableException. Fields inherited from BaseItem are written
 * only if BaseItem is itself Serializable.
 */
public class DynamicAppBlockItem extends BaseItem implements Serializable {

    public int id;
    public int titleColor;
    public int elementColor;
    public int focusColor;
    public int progressColor;
    public int progressBackgroundColor;
    public int seeMoreColor;
    public int playFocusColor;
    public int playFocusBackgroundColor;
    /**
     * Watched time and total are stored as given, with no range or ordering rule, so watchedTime
     * may exceed watchedTotalTime. Both stay 0 after the no-arg constructor, and integer division
     * watchedTime / watchedTotalTime then throws ArithmeticException.
     */
    public int watchedTime;
    public int watchedTotalTime;
    public boolean alreadyWatched;

    public boolean showBookmarks;
    public DynamicAppBlockItemType itemType;
    public boolean isSubscribed;
    public IDynamicAppsOptionListener optionListener;

    public String itemBlockTitle;
    public int titleVisibility;
    public boolean stretch;

    public boolean showButton;
    //for series
    public transient StaticAppsVodDetails episodeDetails;

    //grouped blocks
    public transient List<DynamicAppsBlockItem> blockData;
    /**
     * Not transient, unlike blockData above it, so the block type survives serialization while the
     * list of items comes back null.
     */
    public DynamicAppsBlockType itemBlockType;

    /**
     * Leaves every field at its Java default: null references, 0 for id and every other int, and
     * false for the flags. Java deserialization does not run this constructor; fields come from
     * the stream instead, and the transient ones come back null.
     */
    public DynamicAppBlockItem() {

    }

    /**
     * Parameter order differs from field order: itemType, isSubscribed and optionListener come
     * before showBookmarks, and blockData and itemBlockType come before itemBlockTitle. Long runs
     * of adjacent ints and booleans mean a swapped pair still compiles, so match each argument by
     * name against the assignments below.
     */
    public DynamicAppBlockItem(int id,
                               int titleColor,
                               int elementColor,
                               int focusColor,
                               int progressColor,
                               int progressBackgroundColor,
                               int seeMoreColor,
                               int playFocusColor,
                               int playFocusBackgroundColor,
                               int watchedTime,
                               int watchedTotalTime,
                               boolean alreadyWatched,
                               DynamicAppBlockItemType itemType,
                               boolean isSubscribed,
                               IDynamicAppsOptionListener optionListener,
                               boolean showBookmarks,
                               List<DynamicAppsBlockItem> blockData,
                               DynamicAppsBlockType itemBlockType,
                               String itemBlockTitle,
                               boolean stretch,
                               boolean showButton,
                               int titleVisibility,
                               StaticAppsVodDetails episodeDetails) {
        this.id = id;
        this.titleColor = titleColor;
        this.elementColor = elementColor;
        this.focusColor = focusColor;
        this.progressColor = progressColor;
        this.progressBackgroundColor = progressBackgroundColor;
        this.seeMoreColor = seeMoreColor;
        this.playFocusColor = playFocusColor;
        this.playFocusBackgroundColor = playFocusBackgroundColor;
        this.watchedTime = watchedTime;
        this.watchedTotalTime = watchedTotalTime;
        this.alreadyWatched = alreadyWatched;
        this.itemType = itemType;
        this.isSubscribed = isSubscribed;
        this.optionListener = optionListener;
        this.showBookmarks = showBookmarks;
        // Stores the list reference itself, so later changes made through the caller's list show
        // through getBlockData.
        this.blockData = blockData;
        this.itemBlockType = itemBlockType;
        this.itemBlockTitle = itemBlockTitle;
        this.stretch = stretch;
        this.showButton = showButton;
        this.titleVisibility = titleVisibility;
        this.episodeDetails = episodeDetails;
    }

    /**
     * Each setter assigns one field and returns this, so an item can be built as a chain. For
     * example, new DynamicAppBlockItem().setId(5).setStretch(true) yields the same instance with
     * id 5 and stretch true.
     */
    public DynamicAppBlockItem setAlreadyWatched(boolean alreadyWatched) {
        this.alreadyWatched = alreadyWatched;
        return this;
    }

    public DynamicAppBlockItem setBlockData(List<DynamicAppsBlockItem> blockData) {
        this.blockData = blockData;
        return this;
    }

    public DynamicAppBlockItem setElementColor(int elementColor) {
        this.elementColor = elementColor;
        return this;
    }

    /**
     * The value set here is transient and is dropped by serialization, so a deserialized copy
     * returns null from getEpisodeDetails until this is called again.
     */
    public DynamicAppBlockItem setEpisodeDetails(StaticAppsVodDetails episodeDetails) {
        this.episodeDetails = episodeDetails;
        return this;
    }

    public DynamicAppBlockItem setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        return this;
    }

    public DynamicAppBlockItem setId(int id) {
        this.id = id;
        return this;
    }

    public DynamicAppBlockItem setItemBlockTitle(String itemBlockTitle) {
        this.itemBlockTitle = itemBlockTitle;
        return this;
    }

    public DynamicAppBlockItem setItemBlockType(DynamicAppsBlockType itemBlockType) {
        this.itemBlockType = itemBlockType;
        return this;
    }

    public DynamicAppBlockItem setItemType(DynamicAppBlockItemType itemType) {
        this.itemType = itemType;
        return this;
    }

    public DynamicAppBlockItem setOptionListener(IDynamicAppsOptionListener optionListener) {
        this.optionListener = optionListener;
        return this;
    }

    public DynamicAppBlockItem setPlayFocusBackgroundColor(int playFocusBackgroundColor) {
        this.playFocusBackgroundColor = playFocusBackgroundColor;
        return this;
    }

    public DynamicAppBlockItem setPlayFocusColor(int playFocusColor) {
        this.playFocusColor = playFocusColor;
        return this;
    }

    public DynamicAppBlockItem setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        return this;
    }

    public DynamicAppBlockItem setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public DynamicAppBlockItem setSeeMoreColor(int seeMoreColor) {
        this.seeMoreColor = seeMoreColor;
        return this;
    }

    public DynamicAppBlockItem setShowBookmarks(boolean showBookmarks) {
        this.showBookmarks = showBookmarks;
        return this;
    }

    public DynamicAppBlockItem setShowButton(boolean showButton) {
        this.showButton = showButton;
        return this;
    }

    public DynamicAppBlockItem setStretch(boolean stretch) {
        this.stretch = stretch;
        return this;
    }

    /**
     * The parameter is named subscribed, so the assignment reaches the isSubscribed field without
     * a this prefix. isSubscribed() reads that same field back.
     */
    public DynamicAppBlockItem setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
        return this;
    }

    public DynamicAppBlockItem setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public DynamicAppBlockItem setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
        return this;
    }

    public DynamicAppBlockItem setWatchedTime(int watchedTime) {
        this.watchedTime = watchedTime;
        return this;
    }

    public DynamicAppBlockItem setWatchedTotalTime(int watchedTotalTime) {
        this.watchedTotalTime = watchedTotalTime;
        return this;
    }

    public int getId() {
        return id;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getElementColor() {
        return elementColor;
    }

    public int getFocusColor() {
        return focusColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public int getSeeMoreColor() {
        return seeMoreColor;
    }

    public int getPlayFocusColor() {
        return playFocusColor;
    }

    public int getPlayFocusBackgroundColor() {
        return playFocusBackgroundColor;
    }

    public int getWatchedTime() {
        return watchedTime;
    }

    public int getWatchedTotalTime() {
        return watchedTotalTime;
    }

    public boolean isAlreadyWatched() {
        return alreadyWatched;
    }

    public DynamicAppBlockItemType getItemType() {
        return itemType;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public IDynamicAppsOptionListener getOptionListener() {
        return optionListener;
    }

    public boolean isShowBookmarks() {
        return showBookmarks;
    }

    /**
     * Returns the stored list itself, not a copy. On a deserialized instance it returns null,
     * because the field is transient.
     */
    public List<DynamicAppsBlockItem> getBlockData() {
        return blockData;
    }

    public DynamicAppsBlockType getItemBlockType() {
        return itemBlockType;
    }

    public String getItemBlockTitle() {
        return itemBlockTitle;
    }

    public boolean isStretch() {
        return stretch;
    }

    public boolean isShowButton() {
        return showButton;
    }

    /**
     * Returns the raw int exactly as stored; no mapping to allowed values happens here.
     */
    public int getTitleVisibility() {
        return titleVisibility;
    }

    public StaticAppsVodDetails getEpisodeDetails() {
        return episodeDetails;
    }
}
