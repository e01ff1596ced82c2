/*
 * Holds one page of a JSON list response. Its "catchups" array becomes EPGProgram objects, the
 * page number and totals stay as strings, and the status fields are inherited. Chainable setters
 * and getters expose the data. writeToParcel and readFromParcel move it between Android
 * components, so both must keep the same order: status code, status message, page, total pages,
 * total items, then the list.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PastTV extends MainModelJson {

    /**
     * Starts as an empty list, so a response without "catchups" still gives a non-null list.
     * readFromParcel can fill it in place because field initializers run before the Parcel
     * constructor's body.
     */
    @SerializedName("catchups")
    @Expose
    public List<EPGProgram> programData = new ArrayList<>();

    @SerializedName("page")
    @Expose
    public String page;
    @SerializedName("totalPages")
    @Expose
    public String totalPages;
    @SerializedName("totalItems")
    @Expose
    public String totalItems;

    public PastTV() {

    }

    /**
     * Sets page
     *
     * @param page page
     * @return himself
     */
    public PastTV setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * Sets programData
     *
     * @param programData programData
     * @return himself
     */
    public PastTV setProgramData(List<EPGProgram> programData) {
        this.programData = programData;
        return this;
    }

    /**
     * Sets totalItems
     *
     * @param totalItems totalItems
     * @return himself
     */
    public PastTV setTotalItems(String totalItems) {
        this.totalItems = totalItems;
        return this;
    }

    /**
     * Sets totalPages
     *
     * @param totalPages totalPages
     * @return himself
     */
    public PastTV setTotalPages(String totalPages) {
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

    public PastTV(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PastTV> CREATOR = new Creator<PastTV>() {
        @Override
        public PastTV createFromParcel(Parcel in) {
            return new PastTV(in);
        }

        @Override
        public PastTV[] newArray(int size) {
            return new PastTV[size];
        }
    };


    /**
     * Gets programData
     *
     * @return programData
     */
    public List<EPGProgram> getProgramData() {
        return programData;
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
        // writeList writes each element through writeValue, so every element must be a type that
        // Parcel can write.
        dest.writeList(programData);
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
        // readList adds to the list it is given rather than replacing it; here that list is the
        // empty one from the field initializer, so afterwards it holds just the parcelled items.
        in.readList(this.programData, EPGProgram.class.getClassLoader());
    }
}
