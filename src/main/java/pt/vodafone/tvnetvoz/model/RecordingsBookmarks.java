/*
 * Holds one page of recording bookmarks from a JSON response, with the page number, page count and
 * item total, beside the status fields inherited from MainModelJson. Gson fills the fields from
 * their serialized keys. The parcel methods copy the same data between Android components by
 * visiting statusCode, statusMessage, the list and then the three counters, and writeToParcel and
 * readFromParcel must keep that order. The setters return this so they can be chained.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecordingsBookmarks extends MainModelJson {

    /**
     * Filled from the JSON key "bookmarks", not "bookmarkList". It stays null when the response
     * lacks that key and no setter has been called.
     */
    @SerializedName("bookmarks")
    @Expose
    public List<RecordingsBookmark> bookmarkList = null;

    @SerializedName("page")
    @Expose
    public int page;

    @SerializedName("totalPages")
    @Expose
    public int totalPages;

    @SerializedName("totalItems")
    @Expose
    public int totalItems;

    public RecordingsBookmarks() {
    }

    public RecordingsBookmarks setBookmarkList(List<RecordingsBookmark> bookmarkList) {
        this.bookmarkList = bookmarkList;
        return this;
    }

    public RecordingsBookmarks setPage(int page) {
        this.page = page;
        return this;
    }

    public RecordingsBookmarks setTotalItems(int totalItems) {
        this.totalItems = totalItems;
        return this;
    }

    public RecordingsBookmarks setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        return this;
    }

    public List<RecordingsBookmark> getBookmarkList() {
        return bookmarkList;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public static final Parcelable.Creator<RecordingsBookmarks> CREATOR = new Parcelable.Creator<RecordingsBookmarks>() {
        @Override
        public RecordingsBookmarks createFromParcel(Parcel source) {
            return new RecordingsBookmarks(source);
        }

        @Override
        public RecordingsBookmarks[] newArray(int size) {
            return new RecordingsBookmarks[size];
        }
    };

    /**
     * Public, so code other than CREATOR can rebuild an instance from a parcel positioned at the
     * first written status string.
     */
    public RecordingsBookmarks(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // Always written (a null list is stored as -1) so readFromParcel stays in step
        dest.writeList(bookmarkList);
        dest.writeInt(page);
        dest.writeInt(totalPages);
        dest.writeInt(totalItems);
    }

    private void readFromParcel(Parcel in) {
        this.statusCode = in.readString();
        this.statusMessage = in.readString();
        // A fresh list is needed because readList only appends. A list written as null therefore
        // reads back as this empty list, not as null.
        this.bookmarkList = new ArrayList<>();
        in.readList(bookmarkList, RecordingsBookmark.class.getClassLoader());
        // The three ints come after the list, matching writeToParcel. Reordering either side
        // shifts every later value into the wrong field.
        this.page = in.readInt();
        this.totalPages = in.readInt();
        this.totalItems = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
