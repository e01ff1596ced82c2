/*
 * A named device with an IP address and a MAC address, built by constructor or by chainable
 * setters. It passes between components as a Parcelable, with the three strings written and read
 * in one fixed order: name, IP address, MAC address.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Box implements Parcelable {

    public String name;
    public String ipAddress;
    public String macAddress;

    public Box() {
    }

    /**
     * Takes name, IP and MAC in that order. All three are plain strings, so swapping the IP and
     * MAC arguments goes unnoticed.
     */
    public Box(String name, String ipAddress, String macAddress) {
        this.name = name;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }

    public Box setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    public Box setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public Box setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public static final Creator<Box> CREATOR = new Creator<Box>() {
        @Override
        public Box createFromParcel(Parcel in) {
            return new Box(in);
        }

        @Override
        public Box[] newArray(int size) {
            return new Box[size];
        }
    };

    public Box(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ipAddress);
        dest.writeString(macAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public, so it can also refill an existing Box from a Parcel. It must read the strings in the
     * order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        ipAddress = in.readString();
        macAddress = in.readString();
    }
}
