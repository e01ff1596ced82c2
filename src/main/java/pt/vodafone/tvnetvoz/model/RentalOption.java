/*
 * Describes one rental option parsed from JSON, with id, title, price, token, status, period and
 * expiry all held as strings. Unlike the response classes, it implements Parcelable directly and
 * has no status fields. Two accessors convert values on demand: getVodRentalStatus passes the raw
 * status string to VodRentalStatus.getValue, and getVodRentalExpireTime parses expireTime as a
 * long. The parcel methods copy the seven strings in one shared order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RentalOption implements Parcelable {

    @SerializedName("expireTime")
    @Expose
    public String expireTime;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("token")
    @Expose
    public String token;
    /**
     * Filled from the JSON key "status", not "vodRentalStatus". The raw string is what gets
     * parcelled; the typed value is built only in getVodRentalStatus.
     */
    @SerializedName("status")
    @Expose
    public String vodRentalStatus;
    @SerializedName("periodTime")
    @Expose
    public String periodTime;

    public RentalOption() {
    }

    public RentalOption setExpireTime(String expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public RentalOption setId(String id) {
        this.id = id;
        return this;
    }

    public RentalOption setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
        return this;
    }

    public RentalOption setPrice(String price) {
        this.price = price;
        return this;
    }

    public RentalOption setTitle(String title) {
        this.title = title;
        return this;
    }

    public RentalOption setToken(String token) {
        this.token = token;
        return this;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getToken() {
        return token;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public static final Creator<RentalOption> CREATOR = new Creator<RentalOption>() {
        @Override
        public RentalOption createFromParcel(Parcel source) {
            return new RentalOption(source);
        }

        @Override
        public RentalOption[] newArray(int size) {
            return new RentalOption[size];
        }
    };

    public RentalOption(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.expireTime);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.token);
        dest.writeString(this.vodRentalStatus);
        dest.writeString(this.periodTime);
    }

    public VodRentalStatus getVodRentalStatus() {
        return VodRentalStatus.getValue(vodRentalStatus);
    }

    /**
     * Returns void, so unlike the other setters it cannot be part of a chain.
     */
    public void setVodRentalStatus(String vodRentalStatus) {
        this.vodRentalStatus = vodRentalStatus;
    }

    /**
     * Long.parseLong throws NumberFormatException when expireTime is null, empty or not a plain
     * base-10 number. For "12345" it returns 12345 boxed as a Long.
     */
    public Long getVodRentalExpireTime() {
        return Long.parseLong(expireTime);
    }

    /**
     * Reads in exactly the order writeToParcel writes: expireTime, id, title, price, token,
     * status, periodTime. All seven are strings, so a mismatch would not fail; it would quietly
     * swap values.
     */
    private void readFromParcel(Parcel source) {
        this.expireTime = source.readString();
        this.id = source.readString();
        this.title = source.readString();
        this.price = source.readString();
        this.token = source.readString();
        this.vodRentalStatus = source.readString();
        this.periodTime = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
