/*
 * Carries a rental result made of a status, an expiry time and a token, all held as strings, plus
 * the status fields inherited from MainModelJson. Gson maps the JSON keys onto the public fields.
 * The parcel methods write five strings and read them back in one shared order: statusCode,
 * statusMessage, rentalStatus, rentalExpireTime, rentalToken.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RentVod extends MainModelJson {

    @SerializedName("rentalStatus")
    @Expose
    public String rentalStatus;
    @SerializedName("rentalExpireTime")
    @Expose
    public String rentalExpireTime;
    @SerializedName("rentalToken")
    @Expose
    public String rentalToken;

    public RentVod() {
    }

    public RentVod setRentalExpireTime(String rentalExpireTime) {
        this.rentalExpireTime = rentalExpireTime;
        return this;
    }

    public RentVod setRentalStatus(String rentalStatus) {
        this.rentalStatus = rentalStatus;
        return this;
    }

    public RentVod setRentalToken(String rentalToken) {
        this.rentalToken = rentalToken;
        return this;
    }

    public String getRentalStatus() {
        return rentalStatus;
    }

    public String getRentalExpireTime() {
        return rentalExpireTime;
    }

    public String getRentalToken() {
        return rentalToken;
    }

    public static final Parcelable.Creator<RentVod> CREATOR = new Parcelable.Creator<RentVod>() {
        @Override
        public RentVod createFromParcel(Parcel source) {
            return new RentVod(source);
        }

        @Override
        public RentVod[] newArray(int size) {
            return new RentVod[size];
        }
    };

    /**
     * Private, so instances rebuilt from a parcel can only come through CREATOR.
     */
    private RentVod(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited status strings go first because readFromParcel reads them first. Any new
        // field has to be appended after rentalToken in both methods, or every value after it
        // lands in the wrong field.
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(rentalStatus);
        dest.writeString(rentalExpireTime);
        dest.writeString(rentalToken);
    }

    private void readFromParcel(Parcel in) {
        this.statusCode = in.readString();
        this.statusMessage = in.readString();
        this.rentalStatus = in.readString();
        this.rentalExpireTime = in.readString();
        this.rentalToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
