/*
 * Holds whether a device is registered, along with the inherited status code and message. Gson
 * sets it from JSON, and the Parcelable methods write and read the three values in the same order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationStatus extends MainModelJson implements Parcelable {

    /**
     * A boxed Boolean has three states: true, false, or null when the JSON has no isRegistered
     * key.
     */
    @SerializedName("isRegistered")
    @Expose
    public Boolean isRegistered;

    public DeviceRegistrationStatus setIsRegistered(Boolean isRegistered) {
        this.isRegistered = isRegistered;
        return this;
    }

    public Boolean getIsRegistered() {
        return isRegistered;
    }

    public DeviceRegistrationStatus() {

    }
    /**
     * Used by CREATOR to restore status code, status message and the flag, in that order.
     */
    public DeviceRegistrationStatus(Parcel in) {
        readFromParcel(in);
    }


    public static final Creator<DeviceRegistrationStatus> CREATOR = new Creator<DeviceRegistrationStatus>() {
        @Override
        public DeviceRegistrationStatus createFromParcel(Parcel in) {
            return new DeviceRegistrationStatus(in);
        }

        @Override
        public DeviceRegistrationStatus[] newArray(int size) {
            return new DeviceRegistrationStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // writeValue keeps null distinct, so an unknown registration state is not sent as false.
        dest.writeValue(isRegistered);
    }

    private void readFromParcel(Parcel parcel) {
        statusCode = parcel.readString();
        statusMessage = parcel.readString();

        // Restores exactly what was written, e.g. null stays null rather than turning into false.
        isRegistered = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }


}
