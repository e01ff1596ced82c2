/*
 * Holds the configuration of one dynamic app: activity flags, name, background image and colour,
 * default element colour, left menu, ids, a list of block layouts, and the layouts for series and
 * item details. Gson fills it from JSON using the serialized names, chained setters return this,
 * and getters return the stored objects themselves. The class is Parcelable. writeToParcel and
 * readFromParcel walk the same thirteen fields in the same order, with nested objects going
 * through writeValue and readValue and the block layouts through writeList and readList.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAppsData implements Parcelable {

    /**
     * Flags are boxed Booleans, so null means the flag was absent from JSON; writeValue and
     * readValue keep that null across parcelling.
     */
    @Expose
    @SerializedName("isActive")
    public Boolean isActive;
    @Expose
    @SerializedName("isActiveOTT")
    public Boolean isActiveOtt;
    @Expose
    @SerializedName("appName")
    public String appName;
    @Expose
    @SerializedName("hasAppBackgroundImage")
    public Boolean hasAppBackgroundImage;
    @Expose
    @SerializedName("urlAppBackgroundImage")
    public String urlAppBackgroundImage;
    @Expose
    @SerializedName("appBackgroundColor")
    public DynamicAppsBackgroundColor dynamicAppsAppBackgroundColor;
    @Expose
    @SerializedName("defaultElementColor")
    public DynamicAppsDefaultElementColor dynamicAppsDefaultElementColor;
    @Expose
    @SerializedName("leftMenu")
    public DynamicAppsLeftMenu dynamicAppsLeftMenu;
    /**
     * Kept as a string as received, though getId and setId work with ints.
     */
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("packId")
    public String packId;
    /**
     * Starts as an empty list so readFromParcel has a list to append into; Gson overwrites it with
     * whatever it reads for blockLayout.
     */
    @Expose
    @SerializedName("blockLayout")
    public List<DynamicAppsBlockLayout> dynamicAppsBlockLayout = new ArrayList<>();
    @Expose
    @SerializedName("serieDetailsLayout")
    public DynamicAppsSerieDetailsLayout dynamicAppsSerieDetailsLayout;
    @Expose
    @SerializedName("detailsLayout")
    public DynamicAppsDetailsLayout dynamicAppsDetailsLayout;

    /*
    SetterZone
    -----------------------------------------------------------------------------------------------
     */

    public DynamicAppsData setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public DynamicAppsData setDynamicAppsAppBackgroundColor(DynamicAppsBackgroundColor dynamicAppsAppBackgroundColor) {
        this.dynamicAppsAppBackgroundColor = dynamicAppsAppBackgroundColor;
        return this;
    }

    /**
     * Stores the given list itself, not a copy, and accepts null.
     */
    public DynamicAppsData setDynamicAppsBlockLayout(List<DynamicAppsBlockLayout> dynamicAppsBlockLayout) {
        this.dynamicAppsBlockLayout = dynamicAppsBlockLayout;
        return this;
    }

    public DynamicAppsData setDynamicAppsDefaultElementColor(DynamicAppsDefaultElementColor dynamicAppsDefaultElementColor) {
        this.dynamicAppsDefaultElementColor = dynamicAppsDefaultElementColor;
        return this;
    }

    public DynamicAppsData setDynamicAppsDetailsLayout(DynamicAppsDetailsLayout dynamicAppsDetailsLayout) {
        this.dynamicAppsDetailsLayout = dynamicAppsDetailsLayout;
        return this;
    }

    public DynamicAppsData setDynamicAppsLeftMenu(DynamicAppsLeftMenu dynamicAppsLeftMenu) {
        this.dynamicAppsLeftMenu = dynamicAppsLeftMenu;
        return this;
    }

    public DynamicAppsData setDynamicAppsSerieDetailsLayout(DynamicAppsSerieDetailsLayout dynamicAppsSerieDetailsLayout) {
        this.dynamicAppsSerieDetailsLayout = dynamicAppsSerieDetailsLayout;
        return this;
    }

    public DynamicAppsData setHasAppBackgroundImage(Boolean hasAppBackgroundImage) {
        this.hasAppBackgroundImage = hasAppBackgroundImage;
        return this;
    }

    public DynamicAppsData setIsActive(Boolean isActive) {
        this.isActive = isActive;
        return this;
    }

    public DynamicAppsData setIsActiveOtt(Boolean isActiveOtt) {
        this.isActiveOtt = isActiveOtt;
        return this;
    }

    public DynamicAppsData setPackId(String packId) {
        this.packId = packId;
        return this;
    }

    public DynamicAppsData setUrlAppBackgroundImage(String urlAppBackgroundImage) {
        this.urlAppBackgroundImage = urlAppBackgroundImage;
        return this;
    }

    /***********************************************************************************************
     * Getter Zone
     * ---------------------------------------------------------------------------------------------
     **********************************************************************************************/

    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsActiveOtt() {
        return isActiveOtt;
    }

    public String getAppName() {
        return appName;
    }

    public Boolean getHasAppBackgroundImage() {
        return hasAppBackgroundImage;
    }

    public String getUrlAppBackgroundImage() {
        return urlAppBackgroundImage;
    }

    public DynamicAppsBackgroundColor getDynamicAppsAppBackgroundColor() {
        return dynamicAppsAppBackgroundColor;
    }

    public DynamicAppsDefaultElementColor getDynamicAppsDefaultElementColor() {
        return dynamicAppsDefaultElementColor;
    }

    public DynamicAppsLeftMenu getDynamicAppsLeftMenu() {
        return dynamicAppsLeftMenu;
    }

    public String getPackId() {
        return packId;
    }

    /**
     * Leaves flags and nested objects null; only the block layout list starts non-null.
     */
    public DynamicAppsData() { }


    /**
     * Field initializers run before this body, so dynamicAppsBlockLayout is already an empty list
     * when readFromParcel appends to it.
     */
    public DynamicAppsData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns the live list, so changes made through it alter this object and what writeToParcel
     * later writes.
     */
    public List<DynamicAppsBlockLayout> getDynamicAppsBlockLayout() {
        return dynamicAppsBlockLayout;
    }

    public DynamicAppsSerieDetailsLayout getDynamicAppsSerieDetailsLayout() {
        return dynamicAppsSerieDetailsLayout;
    }

    public DynamicAppsDetailsLayout getDynamicAppsDetailsLayout() {
        return dynamicAppsDetailsLayout;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is isActive, isActiveOtt, appName, hasAppBackgroundImage, urlAppBackgroundImage,
        // the three colour and menu objects, id, packId, block layouts, series details, details;
        // readFromParcel mirrors it field by field.
        dest.writeValue(isActive);
        dest.writeValue(isActiveOtt);
        dest.writeString(appName);
        dest.writeValue(hasAppBackgroundImage);
        dest.writeString(urlAppBackgroundImage);
        dest.writeValue(dynamicAppsAppBackgroundColor);
        dest.writeValue(dynamicAppsDefaultElementColor);
        dest.writeValue(dynamicAppsLeftMenu);
        dest.writeString(id);
        dest.writeString(packId);
        dest.writeList(dynamicAppsBlockLayout);
        dest.writeValue(dynamicAppsSerieDetailsLayout);
        dest.writeValue(dynamicAppsDetailsLayout);
    }

    /**
     * Parses id as an int with no fallback, so a null or non-numeric id such as "abc" throws
     * NumberFormatException.
     */
    public int getId() {
        return Integer.parseInt(id);
    }

    /**
     * Stores the int as a decimal string, e.g. 42 becomes "42", so getId returns it unchanged.
     */
    public void setId(int id) {
        this.id = Integer.toString(id);
    }

    private void readFromParcel(Parcel in) {
        // Boolean's class loader is enough for boxed values; a null flag reads back as null.
        isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isActiveOtt = (Boolean) in.readValue(Boolean.class.getClassLoader());
        appName = in.readString();
        hasAppBackgroundImage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        urlAppBackgroundImage = in.readString();
        dynamicAppsAppBackgroundColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        dynamicAppsDefaultElementColor = (DynamicAppsDefaultElementColor) in.readValue(DynamicAppsDefaultElementColor.class.getClassLoader());
        dynamicAppsLeftMenu = (DynamicAppsLeftMenu) in.readValue(DynamicAppsLeftMenu.class.getClassLoader());
        id = in.readString();
        packId = in.readString();
        // readList appends into the existing list instead of assigning, so this relies on the
        // initializer having created it; this runs only from the Parcel constructor, before any
        // setter can replace the list.
        in.readList(dynamicAppsBlockLayout, DynamicAppsBlockLayout.class.getClassLoader());
        // Each nested object is read with its own class's loader and cast to that type, matching
        // the writeValue call at the same position.
        dynamicAppsSerieDetailsLayout = (DynamicAppsSerieDetailsLayout) in.readValue(DynamicAppsSerieDetailsLayout.class.getClassLoader());
        dynamicAppsDetailsLayout = (DynamicAppsDetailsLayout) in.readValue(DynamicAppsDetailsLayout.class.getClassLoader());
    }

    /**
     * CREATOR lets Parcel and Bundle rebuild instances through the Parcel constructor.
     */
    public static final Creator<DynamicAppsData> CREATOR = new Creator<DynamicAppsData>() {
        @Override
        public DynamicAppsData createFromParcel(Parcel in) {
            return new DynamicAppsData(in);
        }

        @Override
        public DynamicAppsData[] newArray(int size) {
            return new DynamicAppsData[size];
        }
    };
}
