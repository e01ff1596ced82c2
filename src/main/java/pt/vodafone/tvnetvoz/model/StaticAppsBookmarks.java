/*
 * Holds a list of StaticAppsBookmarksData entries taken from the "bookmarks" key of a JSON
 * response, plus the inherited status fields. Parcelling writes statusCode, statusMessage and then
 * the list, and reads them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaticAppsBookmarks extends MainModelJson {

    /**
     * Starts empty so that readFromParcel can append into it.
     */
    @SerializedName("bookmarks")
    @Expose
    public List<StaticAppsBookmarksData> bookmarks = new ArrayList<>();

    public StaticAppsBookmarks() {
    }

    public StaticAppsBookmarks setBookmarks(List<StaticAppsBookmarksData> bookmarks) {
        this.bookmarks = bookmarks;
        return this;
    }

    public static final Parcelable.Creator<StaticAppsBookmarks> CREATOR = new Parcelable.Creator<StaticAppsBookmarks>() {
        @Override
        public StaticAppsBookmarks createFromParcel(Parcel source) {
            return new StaticAppsBookmarks(source);
        }

        @Override
        public StaticAppsBookmarks[] newArray(int size) {
            return new StaticAppsBookmarks[size];
        }
    };

    public StaticAppsBookmarks(Parcel source) {
        readFromParcel(source);
    }

    public List<StaticAppsBookmarksData> getBookmarks() {
        return bookmarks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeList(bookmarks);
    }

    private void readFromParcel(Parcel source) {
        this.statusCode = source.readString();
        this.statusMessage = source.readString();
        // readList appends to the list made by the field initializer, and rebuilds each element
        // with the StaticAppsBookmarksData class loader.
        source.readList(this.bookmarks, StaticAppsBookmarksData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
