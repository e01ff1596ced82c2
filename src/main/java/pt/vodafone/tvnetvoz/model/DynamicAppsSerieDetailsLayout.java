/*
 * Holds the background and text colours for a series details title, filled by Gson from the
 * annotated keys. Setters return this for chaining. writeToParcel and readFromParcel both handle
 * the title background first and the title text second, and CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsSerieDetailsLayout implements Parcelable{

    @SerializedName("titleBackgroundColor")
    @Expose
    public DynamicAppsBackgroundColor titleBackgroundColor;
    @SerializedName("titleTextColor")
    @Expose
    public DynamicAppsBackgroundColor titleTextColor;

    /**
     * No args constructor for use in serialization
     *
     */
    public DynamicAppsSerieDetailsLayout() {
    }

    public DynamicAppsSerieDetailsLayout setTitleBackgroundColor(DynamicAppsBackgroundColor titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
        return this;
    }

    public DynamicAppsSerieDetailsLayout setTitleTextColor(DynamicAppsBackgroundColor titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public DynamicAppsBackgroundColor getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public DynamicAppsBackgroundColor getTitleTextColor() {
        return titleTextColor;
    }

    public DynamicAppsSerieDetailsLayout(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both values use writeValue, so either may be null; readFromParcel must keep this
        // background-then-text order.
        dest.writeValue(titleBackgroundColor);
        dest.writeValue(titleTextColor);
    }

    private void readFromParcel(Parcel in) {
        // Both slots share one type, so reading them in the wrong order would silently swap the
        // colours instead of failing.
        titleBackgroundColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
        titleTextColor = (DynamicAppsBackgroundColor) in.readValue(DynamicAppsBackgroundColor.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DynamicAppsSerieDetailsLayout> CREATOR = new Parcelable.Creator<DynamicAppsSerieDetailsLayout>() {
        @Override
        public DynamicAppsSerieDetailsLayout createFromParcel(Parcel in) {
            return new DynamicAppsSerieDetailsLayout(in);
        }

        @Override
        public DynamicAppsSerieDetailsLayout[] newArray(int size) {
            return new DynamicAppsSerieDetailsLayout[size];
        }
    };
}
