/*
 * Holds a list of VOD id strings from the "vodIds" JSON key together with the inherited status
 * fields. It parcels them as two status strings followed by the string list, and reads them back
 * in the same order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the Main VOD for favorites
 */
public class VODFavoriteIds extends MainModelJson {

    public static final Parcelable.Creator<VODFavoriteIds> CREATOR
            = new Parcelable.Creator<VODFavoriteIds>() {
        @Override
        public VODFavoriteIds createFromParcel(Parcel in) {
            return new VODFavoriteIds(in);
        }

        @Override
        public VODFavoriteIds[] newArray(int size) {
            return new VODFavoriteIds[size];
        }
    };
    /**
     * Initialised empty, so readStringList has a target list and a response without "vodIds"
     * yields an empty list rather than null.
     */
    @Expose
    @SerializedName("vodIds")
    public List<String> vodIds = new ArrayList<>();

    public VODFavoriteIds() {
        //Empty Constructor
    }

    public VODFavoriteIds setVodIds(List<String> vodIds) {
        this.vodIds = vodIds;
        return this;
    }

    private VODFavoriteIds(Parcel in) {
        readFromParcel(in);
    }

    public List<String> getVodIds() {
        return vodIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeStringList(vodIds);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        // Must stay after the two status reads to match the write order in writeToParcel; it fills
        // the list the field initializer created.
        in.readStringList(vodIds);
    }
}
