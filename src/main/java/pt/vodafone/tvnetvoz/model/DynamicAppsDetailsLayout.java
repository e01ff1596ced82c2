/*
 * Groups the four colour entries and the button that style a details screen, filled by Gson from
 * the annotated keys and passed between components as a Parcel. Each field is written with
 * writeValue and read back with readValue in the order banner, title text, background, details
 * text, button, which is not the setter or getter order. A parcel carries no field names, so the
 * two sequences must change together. Setters return this for chaining, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsDetailsLayout implements Parcelable{

    /**
     * All four colour fields share the DynamicAppsBackgroundColor type, including the two for
     * text.
     */
    @SerializedName("bannerColor")
    @Expose
    public DynamicAppsBackgroundColor bannerColor;
    @SerializedName("titleTextColor")
    @Expose
    public DynamicAppsBackgroundColor titleTextColor;
    @SerializedName("backgroundColor")
    @Expose
    public DynamicAppsBackgroundColor backgroundColor;
    @SerializedName("detailsTextColor")
    @Expose
    public DynamicAppsBackgroundColor detailsTextColor;
    @SerializedName("button")
    @Expose
    public DynamicAppsButton button;

    /**
     * No args constructor for use in serialization
     *
     */
    public DynamicAppsDetailsLayout() {
    }

    public DynamicAppsDetailsLayout setBackgroundColor(DynamicAppsBackgroundColor backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public DynamicAppsDetailsLayout setBannerColor(DynamicAppsBackgroundColor bannerColor) {
        this.bannerColor = bannerColor;
        return this;
    }

    public DynamicAppsDetailsLayout setButton(DynamicAppsButton button) {
        this.button = button;
        return this;
    }

    public DynamicAppsDetailsLayout setDetailsTextColor(DynamicAppsBackgroundColor detailsTextColor) {
        this.detailsTextColor = detailsTextColor;
        return this;
    }

    public DynamicAppsDetailsLayout setTitleTextColor(DynamicAppsBackgroundColor titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public DynamicAppsBackgroundColor getBannerColor() {
        return bannerColor;
    }

    public DynamicAppsBackgroundColor getTitleTextColor() {
        return titleTextColor;
    }

    public DynamicAppsBackgroundColor getBackgroundColor() {
        return backgroundColor;
    }

    public DynamicAppsBackgroundColor getDetailsTextColor() {
        return detailsTextColor;
    }

    public DynamicAppsButton getButton() {
        return button;
    }

    /**
     * Reached through CREATOR; fields keep exactly what was read, with no defaults applied for
     * nulls.
     */
    public DynamicAppsDetailsLayout(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract that readFromParcel follows slot by slot.
        dest.writeValue(bannerColor);
        dest.writeValue(titleTextColor);
        dest.writeValue(backgroundColor);
        dest.writeValue(detailsTextColor);
        dest.writeValue(button);
    }

    /**
     * The four colour reads share one type, so swapping any two would silently exchange colours
     * instead of failing on the cast.
     */
    private void readFromParcel(Parcel in) {
        bannerColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        titleTextColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        backgroundColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        detailsTextColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        // The button needs its own class's loader because it is a different type from the colours.
        button = (DynamicAppsButton) in.readValue(DynamicAppsButton.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<DynamicAppsDetailsLayout> CREATOR = new Parcelable.Creator<DynamicAppsDetailsLayout>() {
        @Override
        public DynamicAppsDetailsLayout createFromParcel(Parcel in) {
            return new DynamicAppsDetailsLayout(in);
        }

        @Override
        public DynamicAppsDetailsLayout[] newArray(int size) {
            return new DynamicAppsDetailsLayout[size];
        }
    };
}
