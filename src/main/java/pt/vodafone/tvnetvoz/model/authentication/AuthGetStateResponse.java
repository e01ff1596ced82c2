/*
 * Holds a state reply with the current state, a version and a new-version flag, all kept as
 * strings from JSON. The class is a Parcelable that writes and reads those three strings in one
 * fixed order. Every Parcel entry point throws NullPointerException on a null Parcel.
 */
package pt.vodafone.tvnetvoz.model.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.NonNull;

public class AuthGetStateResponse implements Parcelable {
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("version")
    public String version;
    /**
     * Kept as a String, not a boolean, so callers have to compare the text themselves to decide
     * whether a new version exists.
     */
    @Expose
    @SerializedName("newVersionAvailable")
    public String newVersionAvailable;


    public AuthGetStateResponse() {
    }

    public AuthGetStateResponse setNewVersionAvailable(String newVersionAvailable) {
        this.newVersionAvailable = newVersionAvailable;
        return this;
    }

    public AuthGetStateResponse setState(String state) {
        this.state = state;
        return this;
    }

    public AuthGetStateResponse setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }

    public String getNewVersionAvailable() {
        return newVersionAvailable;
    }

    /**
     * Android rebuilds instances through this field, which rejects a null Parcel before calling
     * the constructor.
     */
    public static final Parcelable.Creator<AuthGetStateResponse> CREATOR = new Parcelable.Creator<AuthGetStateResponse>() {
        @Override
        public AuthGetStateResponse createFromParcel(@NonNull Parcel source) {
            if (source != null) return new AuthGetStateResponse(source);
            else throw new NullPointerException("source is marked non-null but is null");
        }

        @Override
        public AuthGetStateResponse[] newArray(int size) {
            return new AuthGetStateResponse[size];
        }
    };

    /**
     * Repeats the null check so that code calling this public constructor directly gets the same
     * error.
     */
    public AuthGetStateResponse(@NonNull Parcel source) {
        if (source != null) readFromParcel(source);
        else throw new NullPointerException("source is marked non-null but is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Checks dest first and throws NullPointerException when it is null, before any field is
     * written.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (dest != null) {
            // Order is state, version, newVersionAvailable; readFromParcel must keep it.
            dest.writeString(state);
            dest.writeString(version);
            dest.writeString(newVersionAvailable);
        } else throw new NullPointerException("dest is marked non-null but is null");
    }

    /**
     * Reads the three strings back in write order; for example, a Parcel holding "A", "B", "C"
     * gives state "A", version "B" and newVersionAvailable "C".
     */
    private void readFromParcel(@NonNull Parcel parcel) {
        if (parcel != null) {
            state = parcel.readString();
            version = parcel.readString();
            newVersionAvailable = parcel.readString();
        } else throw new NullPointerException("parcel is marked non-null but is null");
    }
}
