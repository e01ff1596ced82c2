/*
 * Holds the ids of active rentals from the "vodIds" JSON key, next to the inherited status fields.
 * It parcels them as two status strings followed by the id list, and reads them back in that
 * order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the Main VOD for Rented Movies
 */
public class VODRented extends MainModelJson {

    public static final Parcelable.Creator<VODRented> CREATOR
            = new Parcelable.Creator<VODRented>() {
        @Override
        public VODRented createFromParcel(Parcel in) {
            return new VODRented(in);
        }

        @Override
        public VODRented[] newArray(int size) {
            return new VODRented[size];
        }
    };
    /**
     * The Java name differs from the JSON key "vodIds". The list starts empty, so readStringList
     * has a target and an absent key leaves it empty.
     */
    @Expose
    @SerializedName("vodIds")
    public List<String> rentalActives = new ArrayList<>();

    public VODRented() {
        //Empty Constructor
    }

    public VODRented setRentalActives(List<String> rentalActives) {
        this.rentalActives = rentalActives;
        return this;
    }

    private VODRented(Parcel in) {
        readFromParcel(in);
    }

    public List<String> getRentalActives() {
        return rentalActives;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeStringList(rentalActives);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        // Fills the list from the field initializer, which already exists because field
        // initializers run before the constructor body calls readFromParcel.
        in.readStringList(rentalActives);
    }
}
