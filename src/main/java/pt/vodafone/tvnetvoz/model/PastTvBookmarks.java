package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of bookmarked catch-up items, read from the JSON key "catchups".
 */
public class PastTvBookmarks extends MainModelJson {

    /**
     * Starts empty so readFromParcel can fill it. The setter or a JSON null can replace it with
     * null.
     */
    @SerializedName("catchups")
    @Expose
    public List<PastTvItem> pastTvBookmarkList = new ArrayList<>();

    @SerializedName("page")
    @Expose
    public String page;

    @SerializedName("totalPages")
    @Expose
    public String totalPages;

    @SerializedName("totalItems")
    @Expose
    public String totalItems;

    public PastTvBookmarks() {

    }

    /**
     * Sets page
     *
     * @param page page
     * @return himself
     */
    public PastTvBookmarks setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * Sets pastTvBookmarkList
     *
     * @param pastTvBookmarkList pastTvBookmarkList
     * @return himself
     */
    public PastTvBookmarks setPastTvBookmarkList(List<PastTvItem> pastTvBookmarkList) {
        this.pastTvBookmarkList = pastTvBookmarkList;
        return this;
    }

    /**
     * Sets totalItems
     *
     * @param totalItems totalItems
     * @return himself
     */
    public PastTvBookmarks setTotalItems(String totalItems) {
        this.totalItems = totalItems;
        return this;
    }

    /**
     * Sets totalPages
     *
     * @param totalPages totalPages
     * @return himself
     */
    public PastTvBookmarks setTotalPages(String totalPages) {
        this.totalPages = totalPages;
        return this;
    }


    /**
     * Gets page
     *
     * @return page
     */
    public String getPage() {
        return page;
    }

    /**
     * Gets totalPages
     *
     * @return totalPages
     */
    public String getTotalPages() {
        return totalPages;
    }

    /**
     * Gets totalItems
     *
     * @return totalItems
     */
    public String getTotalItems() {
        return totalItems;
    }

    public PastTvBookmarks(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PastTvBookmarks> CREATOR = new Creator<PastTvBookmarks>() {
        @Override
        public PastTvBookmarks createFromParcel(Parcel in) {
            return new PastTvBookmarks(in);
        }

        @Override
        public PastTvBookmarks[] newArray(int size) {
            return new PastTvBookmarks[size];
        }
    };


    /**
     * Gets pastTvBookmarkList
     *
     * @return pastTvBookmarkList
     */
    public List<PastTvItem> getPastTvBookmarkList() {
        return pastTvBookmarkList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(page);
        dest.writeString(totalPages);
        dest.writeString(totalItems);
        // A null list is written as an empty list, so readFromParcel always finds a list entry.
        if (pastTvBookmarkList != null) {
            dest.writeList(pastTvBookmarkList);
        } else {
            dest.writeList(new ArrayList<PastTvItem>());
        }
    }

    /**
     * Reads data from parcel
     *
     * @param in parcel
     */
    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        page = in.readString();
        totalPages = in.readString();
        totalItems = in.readString();
        // Fills the existing list in place, so the list must be non-null here. The field
        // initializer ensures that when this is called from the Parcel constructor.
        in.readList(this.pastTvBookmarkList, PastTvItem.class.getClassLoader());
    }
}
