/*
 * Models a response listing the user's devices, built on the statusCode and statusMessage from
 * MainModelJson. Gson fills devices from the "devices" key, and the Parcelable code copies the two
 * status strings and then the device list. The Parcel constructor and the read method throw
 * NullPointerException on a null Parcel.
 */
package pt.vodafone.tvnetvoz.model.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import pt.vodafone.tvnetvoz.model.MainModelJson;

public class AuthListDevicesResponse extends MainModelJson {
    @Expose
    @SerializedName("devices")
    public List<UserPortfolioDevice> devices;

    public AuthListDevicesResponse() {
    }

    public AuthListDevicesResponse setDevices(List<UserPortfolioDevice> devices) {
        this.devices = devices;
        return this;
    }

    public List<UserPortfolioDevice> getDevices() {
        return devices;
    }

    /**
     * The order of newArray and createFromParcel inside this anonymous class does not matter;
     * Android calls each one as needed.
     */
    public static final Parcelable.Creator<AuthListDevicesResponse> CREATOR = new Parcelable.Creator<AuthListDevicesResponse>() {
        @Override
        public AuthListDevicesResponse[] newArray(int size) {
            return new AuthListDevicesResponse[size];
        }

        @Override
        public AuthListDevicesResponse createFromParcel(@NonNull Parcel source) {
            if (source != null) return new AuthListDevicesResponse(source);
            else throw new NullPointerException("source is marked non-null but is null");
        }
    };

    /**
     * Public so callers can unparcel directly; a null Parcel throws NullPointerException here.
     */
    public AuthListDevicesResponse(@NonNull Parcel source) {
        if (source != null) readFromParcel(source);
        else  throw new NullPointerException("source is marked non-null but is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The status strings come before the list, and readFromParcel reads them in that same
        // order.
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeList(devices);
    }

    private void readFromParcel(@NonNull Parcel in) {
        if (in != null) {
            statusCode = in.readString();
            statusMessage = in.readString();
            // A new list is made because readList fills a given list; its elements are rebuilt
            // with UserPortfolioDevice's class loader.
            devices = new ArrayList<>();
            in.readList(devices, UserPortfolioDevice.class.getClassLoader());
        } else  throw new NullPointerException("source is marked non-null but is null");
    }
}
