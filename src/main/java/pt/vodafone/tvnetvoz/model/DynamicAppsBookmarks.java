/*
 * Wraps a list of bookmarks in a response that also carries the statusCode and statusMessage
 * inherited from MainModelJson. Parcelling writes the two status strings first and then the list,
 * and readFromParcel reads them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAppsBookmarks extends MainModelJson {

    @Expose
    @SerializedName("bookmarks")
    public List<DynamicAppsBookmark> bookmarks;

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public DynamicAppsBookmarks setBookmarks(List<DynamicAppsBookmark> bookmarks) {
        this.bookmarks = bookmarks;
        return this;
    }

    public List<DynamicAppsBookmark> getBookmarks() {
        return this.bookmarks;
    }

    public DynamicAppsBookmarks() { }

    public DynamicAppsBookmarks(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        if (bookmarks != null) {
            dest.writeList(bookmarks);
        } else {
            dest.writeList(null);
        }
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();

        // A fresh list is created before reading, so the restored field is never null even if null
        // was written; readList adds elements using DynamicAppsBookmark's class loader.
        bookmarks = new ArrayList<>();
        in.readList(bookmarks, DynamicAppsBookmark.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicAppsBookmarks> CREATOR = new Parcelable.Creator<DynamicAppsBookmarks>() {
        @Override
        public DynamicAppsBookmarks createFromParcel(Parcel in) {
            return new DynamicAppsBookmarks(in);
        }

        @Override
        public DynamicAppsBookmarks[] newArray(int size) {
            return new DynamicAppsBookmarks[size];
        }
    };
}
