/*
 * Wraps the list of Bookmark entries found under the JSON key "bookmarks", along with statusCode
 * and statusMessage inherited from MainModelJson. It is Parcelable and writes the two status
 * strings and then the list, and readFromParcel reads them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Bookmarks extends MainModelJson {

    @Expose
    @SerializedName("bookmarks")
    public List<Bookmark> bookmarkList;

    public Bookmarks() {
    }

    public Bookmarks setBookmarkList(List<Bookmark> bookmarkList) {
        this.bookmarkList = bookmarkList;
        return this;
    }

    public List<Bookmark> getBookmarkList() {
        return bookmarkList;
    }

    public static final Parcelable.Creator<Bookmarks> CREATOR = new Parcelable.Creator<Bookmarks>() {
        @Override
        public Bookmarks createFromParcel(Parcel in) {
            return new Bookmarks(in);
        }

        @Override
        public Bookmarks[] newArray(int size) {
            return new Bookmarks[size];
        }
    };

    public Bookmarks(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // A missing list is written as a count of 0, which readList reads back as an empty list. A
        // null bookmarkList therefore becomes an empty one after a parcel round trip.
        if (bookmarkList != null)
            dest.writeList(bookmarkList);
        else
            dest.writeInt(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        // A fresh list is created on each read, so bookmarkList is non-null after unparceling.
        bookmarkList = new ArrayList<>();
        in.readList(bookmarkList, Bookmark.class.getClassLoader());
    }
}
