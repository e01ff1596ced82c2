/*
 * Carries one portfolio device as three strings (id, name, master), mapped by Gson from the JSON
 * keys id, name and master and copied through an Android Parcel so it can pass between components.
 * The Parcel constructor and writeToParcel share one field order, and the setters return this so
 * values can be chained.
 */
package pt.vodafone.tvnetvoz.model.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.NonNull;

public class UserPortfolioDevice implements Parcelable
{
    @Expose
    @SerializedName(value="id")
    public String deviceId;

    @Expose
    @SerializedName(value="name")
    public String deviceName;

    @Expose
    @SerializedName(value="master")
    public String deviceMaster;

    public UserPortfolioDevice() {}

    /**
     * Returns this so calls can be chained, e.g. new
     * UserPortfolioDevice().setDeviceId(a).setDeviceName(b).
     */
    public UserPortfolioDevice setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
        return this;
    }

    public UserPortfolioDevice setDeviceMaster(String deviceMaster)
    {
        this.deviceMaster = deviceMaster;
        return this;
    }

    public UserPortfolioDevice setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
        return this;
    }

    public String getDeviceId() { return deviceId; }

    public String getDeviceName() { return deviceName; }

    public String getDeviceMaster() { return deviceMaster; }


    /** Parcelable methods */
    @Override
    public int describeContents() { return 0; }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<UserPortfolioDevice> CREATOR = new Creator<UserPortfolioDevice>(){
        @Override
        public UserPortfolioDevice createFromParcel(@NonNull Parcel source) { return new UserPortfolioDevice(source); }

        @Override
        public UserPortfolioDevice[] newArray(int size) { return new UserPortfolioDevice[size]; }
    };

    public UserPortfolioDevice(@NonNull Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceMaster);
    }

    private void readFromParcel(@NonNull Parcel parcel) {
        this.deviceId           = parcel.readString();
        this.deviceName         = parcel.readString();
        this.deviceMaster       = parcel.readString();
    }

}
