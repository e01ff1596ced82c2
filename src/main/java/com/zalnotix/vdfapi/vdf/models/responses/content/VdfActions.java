/*
 * Holds one action attached to VDF content, read from JSON keys such as id, type, callback and
 * subActions, with unknown keys skipped. Actions nest: each may carry a VdfCallBack describing the
 * request to make and a list of further VdfActions. Values arrive through Jackson filling the
 * annotated fields after the no-argument constructor, through the all-fields constructor, or
 * through the chaining setters, and are read back through the getters. equals, hashCode and
 * toString each walk every field and descend into the callback and the sub-action list, so two
 * action trees match only if they agree at every level.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.zalnotix.vdfapi.network.model.BaseResponseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Action linked to VDF content.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class VdfActions extends BaseResponseModel implements Serializable {
    /**
     * Logical Id of the Action; Used in conjunction with the type.
     */
    @JsonProperty("id")
    public String mId;
    /**
     * VDF Action type
     */
    @JsonProperty("type")
    public String mType;
    /**
     * Description of the action in human readable format
     */
    @JsonProperty("name")
    public String mName;
    /**
     * String that is used in dialog title.
     */
    @JsonProperty("dialogTitle")
    public String mDialogTitle;
    /**
     * Name of the icon used for the action.
     */
    @JsonProperty("icon")
    public String mIcon;
    /**
     * Callback executed for the action; see {@link VdfCallBack}
     */
    @JsonProperty("callback")
    public VdfCallBack mCallback;
    /**
     * List of sub actions.
     */
    @JsonProperty("subActions")
    public List<VdfActions> mSubActions;
    /**
     * Whether this is a main action.
     */
    @JsonProperty("isMain")
    public boolean mIsMain;
    /**
     * Whether the action is used in detail view.
     */
    @JsonProperty("isDetail")
    public boolean mIsDetail;
    /**
     * Whether the action is used in the video player.
     */
    @JsonProperty("isPlayer")
    public boolean mIsPlayer;

    public VdfActions() {
    }

    /**
     * Assigns every field directly. The subActions list is stored by reference, so later changes
     * the caller makes to that list show up in this action and in its equals and hashCode.
     */
    public VdfActions(String id, String type, String name, String dialogTitle, String icon, VdfCallBack callback, List<VdfActions> subActions, boolean isMain, boolean isDetail, boolean isPlayer) {
        mId = id;
        mType = type;
        mName = name;
        mDialogTitle = dialogTitle;
        mIcon = icon;
        mCallback = callback;
        mSubActions = subActions;
        mIsMain = isMain;
        mIsDetail = isDetail;
        mIsPlayer = isPlayer;
    }

    /**
     * Returns true for any VdfActions. equals calls it on the other object, so both sides must
     * accept each other before any field is compared.
     */
    public boolean canEqual(Object o) {
        return o instanceof VdfActions;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VdfActions)) {
            return false;
        }
        VdfActions other = (VdfActions) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Each reference field is compared null-safely: two nulls match, a null against a value
        // does not, and otherwise the field's own equals decides.
        String id = getId();
        String otherId = other.getId();
        if (id == null ? otherId != null : !id.equals(otherId)) {
            return false;
        }
        String type = getType();
        String otherType = other.getType();
        if (type == null ? otherType != null : !type.equals(otherType)) {
            return false;
        }
        String name = getName();
        String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        String dialogTitle = getDialogTitle();
        String otherDialogTitle = other.getDialogTitle();
        if (dialogTitle == null ? otherDialogTitle != null : !dialogTitle.equals(otherDialogTitle)) {
            return false;
        }
        String icon = getIcon();
        String otherIcon = other.getIcon();
        if (icon == null ? otherIcon != null : !icon.equals(otherIcon)) {
            return false;
        }
        VdfCallBack callback = getCallback();
        VdfCallBack otherCallback = other.getCallback();
        if (callback == null ? otherCallback != null : !callback.equals(otherCallback)) {
            return false;
        }
        // List equality checks size and then each sub-action in order with this same equals, so
        // the comparison recurses down the whole tree. The same actions in a different order do
        // not match.
        List<VdfActions> subActions = getSubActions();
        List<VdfActions> otherSubActions = other.getSubActions();
        if (subActions == null ? otherSubActions != null : !subActions.equals(otherSubActions)) {
            return false;
        }
        if (isMain() != other.isMain()) {
            return false;
        }
        if (isDetail() != other.isDetail()) {
            return false;
        }
        return isPlayer() == other.isPlayer();
    }

    /**
     * Combines the fields in the same order as equals, multiplying by 59 at each step and using 43
     * for a null reference so a null field still shifts the result; int overflow simply wraps.
     * Every field is mutable, so changing one after the action is put in a HashSet or used as a
     * HashMap key leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        int result = 1;
        String id = getId();
        result = result * 59 + (id == null ? 43 : id.hashCode());
        String type = getType();
        result = result * 59 + (type == null ? 43 : type.hashCode());
        String name = getName();
        result = result * 59 + (name == null ? 43 : name.hashCode());
        String dialogTitle = getDialogTitle();
        result = result * 59 + (dialogTitle == null ? 43 : dialogTitle.hashCode());
        String icon = getIcon();
        result = result * 59 + (icon == null ? 43 : icon.hashCode());
        VdfCallBack callback = getCallback();
        result = result * 59 + (callback == null ? 43 : callback.hashCode());
        List<VdfActions> subActions = getSubActions();
        result = result * 59 + (subActions == null ? 43 : subActions.hashCode());
        // Booleans add 79 for true and 97 for false. If the earlier fields give r, then isMain
        // true yields r*59+79 and false yields r*59+97, so the flags separate actions that
        // otherwise match.
        result = result * 59 + (isMain() ? 79 : 97);
        result = result * 59 + (isDetail() ? 79 : 97);
        result = result * 59 + (isPlayer() ? 79 : 97);
        return result;
    }

    /**
     * Each setter returns this, so calls chain, as in new VdfActions().setId(id).setType(type).
     */
    public VdfActions setCallback(VdfCallBack callback) {
        mCallback = callback;
        return this;
    }

    public VdfActions setDetail(boolean isDetail) {
        mIsDetail = isDetail;
        return this;
    }

    public VdfActions setDialogTitle(String dialogTitle) {
        mDialogTitle = dialogTitle;
        return this;
    }

    public VdfActions setIcon(String icon) {
        mIcon = icon;
        return this;
    }

    public VdfActions setId(String id) {
        mId = id;
        return this;
    }

    public VdfActions setMain(boolean isMain) {
        mIsMain = isMain;
        return this;
    }

    public VdfActions setName(String name) {
        mName = name;
        return this;
    }

    public VdfActions setPlayer(boolean isPlayer) {
        mIsPlayer = isPlayer;
        return this;
    }

    /**
     * Stores the given list reference as is. Null is accepted and matches only another null list
     * in equals.
     */
    public VdfActions setSubActions(List<VdfActions> subActions) {
        mSubActions = subActions;
        return this;
    }

    public VdfActions setType(String type) {
        mType = type;
        return this;
    }

    /**
     * Concatenation calls toString on the callback and on the sub-action list, and the list prints
     * each nested action in turn, so the output grows with the depth of the tree. Null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "VdfActions(mId=" + getId() + ", mType=" + getType() + ", mName=" + getName() + ", mDialogTitle="
                + getDialogTitle() + ", mIcon=" + getIcon() + ", mCallback=" + getCallback() + ", mSubActions="
                + getSubActions() + ", mIsMain=" + isMain() + ", mIsDetail=" + isDetail() + ", mIsPlayer=" + isPlayer()
                + ")";
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public String getDialogTitle() {
        return mDialogTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public VdfCallBack getCallback() {
        return mCallback;
    }

    /**
     * Returns null when the JSON had no subActions key and no setter or constructor supplied a
     * list.
     */
    public List<VdfActions> getSubActions() {
        return mSubActions;
    }

    public boolean isMain() {
        return mIsMain;
    }

    public boolean isDetail() {
        return mIsDetail;
    }

    public boolean isPlayer() {
        return mIsPlayer;
    }
}
