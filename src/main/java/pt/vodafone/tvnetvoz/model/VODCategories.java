/*
 * Wraps the list of VOD categories together with the inherited status fields; Gson parses it and
 * it passes between components as a Parcelable. Parceling writes the two status strings and then
 * the list, and readFromParcel reads them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the Main VOD Categories
 */
public class VODCategories extends MainModelJson {

    public static final Parcelable.Creator<VODCategories> CREATOR
            = new Parcelable.Creator<VODCategories>() {
        @Override
        public VODCategories createFromParcel(Parcel in) {
            return new VODCategories(in);
        }

        @Override
        public VODCategories[] newArray(int size) {
            return new VODCategories[size];
        }
    };
    /**
     * Starts as an empty list, so readFromParcel has a list to fill and a response that omits
     * "categories" leaves it empty rather than null.
     */
    @Expose
    @SerializedName("categories")
    public List<Category> categories = new ArrayList<>();

    public VODCategories() {
        //Empty Constructor
    }

    public VODCategories setCategories(List<Category> categories) {
        this.categories = categories;
        return this;
    }

    private VODCategories(Parcel in) {
        readFromParcel(in);
    }

    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeList(categories);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        // Fills the list made by the field initializer, which has already run before the
        // constructor body calls this method. Category's class loader lets Parcel recreate each
        // element.
        in.readList(categories, Category.class.getClassLoader());
    }
}
