/*
 * Holds a playback bookmark's position and total time as the strings received in JSON, while its
 * getters and setters expose them as ints. It is Parcelable and writes the two strings in
 * declaration order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsBookmark implements Parcelable {

    @Expose
    @SerializedName("bookmarkTime")
    public String bookmarkTime;
    @Expose
    @SerializedName("bookmarkTotalTime")
    public String bookmarkTotalTime;

    /**
     * Parses the stored string: "120" yields 120, while null, empty, non-numeric or
     * out-of-int-range text such as "12.5" yields 0 instead of an exception.
     */
    public int getBookmarkTime() {
        int result;
        try {
            result = Integer.parseInt(bookmarkTime);
        } catch (NumberFormatException e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
            result = 0;
        }
        return result;
    }

    /**
     * Stored as a decimal string so getBookmarkTime parses it back unchanged.
     */
    public void setBookmarkTime(int bookmarkTime) {
        this.bookmarkTime = Integer.toString(bookmarkTime);
    }

    /**
     * Same fallback as getBookmarkTime: any unparsable total becomes 0.
     */
    public int getBookmarkTotalTime() {
        int result;
        try {
            result = Integer.parseInt(bookmarkTotalTime);
        } catch (NumberFormatException e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
            result = 0;
        }
        return result;
    }

    public void setBookmarkTotalTime(int bookmarkTotalTime) {
        this.bookmarkTotalTime = Integer.toString(bookmarkTotalTime);
    }

    public DynamicAppsBookmark() { }

    public DynamicAppsBookmark(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes bookmarkTime, then bookmarkTotalTime; readFromParcel must read them in this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookmarkTime);
        dest.writeString(bookmarkTotalTime);
    }

    private void readFromParcel(Parcel in) {
        bookmarkTime = in.readString();
        bookmarkTotalTime = in.readString();
    }

    public static final Creator<DynamicAppsBookmark> CREATOR = new Creator<DynamicAppsBookmark>() {
        @Override
        public DynamicAppsBookmark createFromParcel(Parcel in) {
            return new DynamicAppsBookmark(in);
        }

        @Override
        public DynamicAppsBookmark[] newArray(int size) {
            return new DynamicAppsBookmark[size];
        }
    };
}
