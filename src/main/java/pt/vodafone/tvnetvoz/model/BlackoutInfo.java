/*
 * Holds five boolean flags named inHouse, outOfHouse, outOfCountry, wifiFixed and mobileNetwork,
 * each false until set. Values come from the full constructor or from chainable setters. The
 * object passes between components as a Parcelable, with the five flags written and read in one
 * fixed order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BlackoutInfo implements Parcelable {

    public boolean inHouse = false;
    public boolean outOfHouse = false;
    public boolean outOfCountry = false;
    public boolean wifiFixed = false;
    public boolean mobileNetwork = false;


    public BlackoutInfo() {
    }

    /**
     * The argument order matches both the field order and the parcel order. Since every argument
     * is a boolean, swapping two arguments silently swaps two flags.
     */
    public BlackoutInfo(boolean inHouse, boolean outOfHouse, boolean outOfCountry, boolean wifiFixed, boolean mobileNetwork) {
        this.inHouse = inHouse;
        this.outOfHouse = outOfHouse;
        this.outOfCountry = outOfCountry;
        this.wifiFixed = wifiFixed;
        this.mobileNetwork = mobileNetwork;
    }

    /**
     * Each setter returns this, so new BlackoutInfo().setInHouse(true).setWifiFixed(true) leaves
     * the other three flags false.
     */
    public BlackoutInfo setInHouse(boolean inHouse) {
        this.inHouse = inHouse;
        return this;
    }

    public BlackoutInfo setMobileNetwork(boolean mobileNetwork) {
        this.mobileNetwork = mobileNetwork;
        return this;
    }

    public BlackoutInfo setOutOfCountry(boolean outOfCountry) {
        this.outOfCountry = outOfCountry;
        return this;
    }

    public BlackoutInfo setOutOfHouse(boolean outOfHouse) {
        this.outOfHouse = outOfHouse;
        return this;
    }

    public BlackoutInfo setWifiFixed(boolean wifiFixed) {
        this.wifiFixed = wifiFixed;
        return this;
    }

    public boolean isInHouse() {
        return inHouse;
    }

    public boolean isOutOfHouse() {
        return outOfHouse;
    }

    public boolean isOutOfCountry() {
        return outOfCountry;
    }

    public boolean isWifiFixed() {
        return wifiFixed;
    }

    public boolean isMobileNetwork() {
        return mobileNetwork;
    }


    public static final Creator<BlackoutInfo> CREATOR = new Creator<BlackoutInfo>() {
        @Override
        public BlackoutInfo createFromParcel(Parcel in) {
            return new BlackoutInfo(in);
        }

        @Override
        public BlackoutInfo[] newArray(int size) {
            return new BlackoutInfo[size];
        }
    };

    public BlackoutInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is boxed to a Boolean by writeValue, and readFromParcel must read them back in
        // this same order.
        dest.writeValue(inHouse);
        dest.writeValue(outOfHouse);
        dest.writeValue(outOfCountry);
        dest.writeValue(wifiFixed);
        dest.writeValue(mobileNetwork);
    }

    private void readFromParcel(Parcel in) {
        // readValue returns a Boolean, which the cast unboxes. Reading in any other order than
        // writeToParcel would swap flags without any error.
        inHouse = (boolean) in.readValue(Boolean.class.getClassLoader());
        outOfHouse = (boolean) in.readValue(Boolean.class.getClassLoader());
        outOfCountry = (boolean) in.readValue(Boolean.class.getClassLoader());
        wifiFixed = (boolean) in.readValue(Boolean.class.getClassLoader());
        mobileNetwork = (boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
