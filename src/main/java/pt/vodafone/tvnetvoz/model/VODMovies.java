/*
 * Holds one page of a paged VOD listing: the page number, the page count, the item count and the
 * videos on that page, plus the inherited status fields. The counters stay Strings as the JSON
 * delivers them, and the fetch methods parse them to int on demand. writeToParcel and
 * readFromParcel share one order: status code, status message, page, totalPages, totalItems, then
 * the video list.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the Main VOD Movies
 */
public class VODMovies extends MainModelJson {

    public static final Parcelable.Creator<VODMovies> CREATOR
            = new Parcelable.Creator<VODMovies>() {
        @Override
        public VODMovies createFromParcel(Parcel in) {
            return new VODMovies(in);
        }

        @Override
        public VODMovies[] newArray(int size) {
            return new VODMovies[size];
        }
    };
    @Expose
    @SerializedName("page")
    public String page;
    @Expose
    @SerializedName("totalPages")
    public String totalPages;
    @Expose
    @SerializedName("totalItems")
    public String totalItems;
    /**
     * Maps the JSON key "vods". It starts empty, so readFromParcel can fill it and a missing key
     * leaves an empty list.
     */
    @Expose
    @SerializedName("vods")
    public List<Video> videos = new ArrayList<>();

    public VODMovies() {
        //Empty Constructor
    }

    public VODMovies setPage(String page) {
        this.page = page;
        return this;
    }

    public VODMovies setTotalItems(String totalItems) {
        this.totalItems = totalItems;
        return this;
    }

    public VODMovies setTotalPages(String totalPages) {
        this.totalPages = totalPages;
        return this;
    }

    public VODMovies setVideos(List<Video> videos) {
        this.videos = videos;
        return this;
    }

    public String getPage() {
        return page;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public String getTotalItems() {
        return totalItems;
    }

    private VODMovies(Parcel in) {
        readFromParcel(in);
    }

    public List<Video> getVideos() {
        return videos;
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
        dest.writeList(videos);
    }

    /**
     * Parses on every call, so "4" gives 4, while null or non-numeric text throws
     * NumberFormatException. fetchTotalItems and fetchPageNumber behave the same way on their own
     * fields.
     */
    public int fetchTotalPages() {
        return Integer.parseInt(totalPages);
    }

    public int fetchTotalItems() {
        return Integer.parseInt(totalItems);
    }

    public int fetchPageNumber() {
        return Integer.parseInt(page);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        page = in.readString();
        totalPages = in.readString();
        totalItems = in.readString();
        // Video's class loader lets Parcel rebuild each element through Video.CREATOR, appending
        // to the list made by the field initializer.
        in.readList(videos, Video.class.getClassLoader());
    }
}
