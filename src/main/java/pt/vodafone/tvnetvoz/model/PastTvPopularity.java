package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of catch-up items ranked by popularity, read from the JSON key "catchups" with paging
 * counts kept as strings.
 */
public class PastTvPopularity extends MainModelJson {

    /**
     * Starts empty so readFromParcel can fill it. The setter or a JSON null can replace it with
     * null.
     */
    @SerializedName("catchups")
    @Expose
    public List<PastTvItem> pastTvPopularList = new ArrayList<>();

    @SerializedName("page")
    @Expose
    public String page;

    @SerializedName("totalPages")
    @Expose
    public String totalPages;

    @SerializedName("totalItems")
    @Expose
    public String totalItems;

    public PastTvPopularity() {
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
     * Sets page
     *
     * @param page page
     * @return himself
     */
    public PastTvPopularity setPage(String page) {
        this.page = page;
        return this;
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
     * Sets totalPages
     *
     * @param totalPages totalPages
     * @return himself
     */
    public PastTvPopularity setTotalPages(String totalPages) {
        this.totalPages = totalPages;
        return this;
    }

    /**
     * Gets totalItems
     *
     * @return totalItems
     */
    public String getTotalItems() {
        return totalItems;
    }

    /**
     * Sets totalItems
     *
     * @param totalItems totalItems
     * @return himself
     */
    public PastTvPopularity setTotalItems(String totalItems) {
        this.totalItems = totalItems;
        return this;
    }

    public PastTvPopularity(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PastTvPopularity> CREATOR = new Creator<PastTvPopularity>() {
        @Override
        public PastTvPopularity createFromParcel(Parcel in) {
            return new PastTvPopularity(in);
        }

        @Override
        public PastTvPopularity[] newArray(int size) {
            return new PastTvPopularity[size];
        }
    };

    /**
     * Gets pastTvPopularList
     *
     * @return pastTvPopularList
     */
    public List<PastTvItem> getPastTvPopularList() {
        return pastTvPopularList;
    }

    /**
     * Sets pastTvPopularList
     *
     * @param pastTvPopularList pastTvPopularList
     * @return himself
     */
    public PastTvPopularity setPastTvPopularList(List<PastTvItem> pastTvPopularList) {
        this.pastTvPopularList = pastTvPopularList;
        return this;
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
        // A null list is written as a null list, so readFromParcel always finds a list entry.
        dest.writeList(pastTvPopularList);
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
        // Fills the existing list in place, which the field initializer provides before the Parcel
        // constructor body runs.
        in.readList(this.pastTvPopularList, PastTvItem.class.getClassLoader());
    }
}
