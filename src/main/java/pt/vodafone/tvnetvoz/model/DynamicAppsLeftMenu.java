/*
 * Describes the left menu's look: a background colour plus optional app icon and background image,
 * each given as a flag and a URL. Gson fills the fields from the annotated keys, and the chained
 * setters let code build or adjust an instance. For parcelling, writeToParcel and readFromParcel
 * share one order: icon flag, icon URL, image flag, image URL, then the colour, which is the
 * reverse of where the colour sits in the declarations. CREATOR rebuilds instances from that
 * stream.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsLeftMenu implements Parcelable{

    /**
     * The JSON key "backgroundColor" maps to this longer Java name.
     */
    @SerializedName("backgroundColor")
    @Expose
    public DynamicAppsBackgroundColor dynamicAppsLeftMenuBackgroundColor;
    /**
     * Nothing here ties each flag to its URL; a flag and its URL can be set or null independently.
     */
    @SerializedName("hasAppIcon")
    @Expose
    public Boolean hasAppIcon;
    @SerializedName("urlAppIcon")
    @Expose
    public String urlAppIcon;
    @SerializedName("hasBackgroundImage")
    @Expose
    public Boolean hasBackgroundImage;
    @SerializedName("urlBackgroundImage")
    @Expose
    public String urlBackgroundImage;

    /**
     * No args constructor for use in serialization
     *
     */
    public DynamicAppsLeftMenu() {
    }

    public DynamicAppsLeftMenu setDynamicAppsLeftMenuBackgroundColor(DynamicAppsBackgroundColor dynamicAppsLeftMenuBackgroundColor) {
        this.dynamicAppsLeftMenuBackgroundColor = dynamicAppsLeftMenuBackgroundColor;
        return this;
    }

    public DynamicAppsLeftMenu setHasAppIcon(Boolean hasAppIcon) {
        this.hasAppIcon = hasAppIcon;
        return this;
    }

    public DynamicAppsLeftMenu setHasBackgroundImage(Boolean hasBackgroundImage) {
        this.hasBackgroundImage = hasBackgroundImage;
        return this;
    }

    public DynamicAppsLeftMenu setUrlAppIcon(String urlAppIcon) {
        this.urlAppIcon = urlAppIcon;
        return this;
    }

    public DynamicAppsLeftMenu setUrlBackgroundImage(String urlBackgroundImage) {
        this.urlBackgroundImage = urlBackgroundImage;
        return this;
    }

    public Boolean getHasAppIcon() {
        return hasAppIcon;
    }

    public String getUrlAppIcon() {
        return urlAppIcon;
    }

    public Boolean getHasBackgroundImage() {
        return hasBackgroundImage;
    }

    public String getUrlBackgroundImage() {
        return urlBackgroundImage;
    }

    public DynamicAppsBackgroundColor getDynamicAppsLeftMenuBackgroundColor() {
        return dynamicAppsLeftMenuBackgroundColor;
    }

    public DynamicAppsLeftMenu(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags and URLs alternate, and the colour comes last; readFromParcel must match this
        // order exactly.
        dest.writeValue(hasAppIcon);
        dest.writeString(urlAppIcon);
        dest.writeValue(hasBackgroundImage);
        dest.writeString(urlBackgroundImage);
        dest.writeValue(dynamicAppsLeftMenuBackgroundColor);
    }

    /**
     * Mirror of writeToParcel; the Boolean casts depend on writeValue having written boxed
     * Booleans in these slots.
     */
    private void readFromParcel(Parcel in) {
        hasAppIcon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        urlAppIcon = in.readString();
        hasBackgroundImage = (Boolean) in.readValue(Boolean.class.getClassLoader());
        urlBackgroundImage = in.readString();
        dynamicAppsLeftMenuBackgroundColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator resolves to Parcelable.Creator because the class implements Parcelable and inherits
     * the nested type.
     */
    public static final Creator<DynamicAppsLeftMenu> CREATOR = new Creator<DynamicAppsLeftMenu>() {
        @Override
        public DynamicAppsLeftMenu createFromParcel(Parcel in) {
            return new DynamicAppsLeftMenu(in);
        }

        @Override
        public DynamicAppsLeftMenu[] newArray(int size) {
            return new DynamicAppsLeftMenu[size];
        }
    };
}
