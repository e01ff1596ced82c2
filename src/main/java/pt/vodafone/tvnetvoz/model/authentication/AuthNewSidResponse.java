/*
 * Models a reply that carries only a new session id, in addition to the inherited statusCode and
 * statusMessage. Gson maps the JSON key "sid" to newSid, and the Parcelable code writes and reads
 * the three strings in one order.
 */
package pt.vodafone.tvnetvoz.model.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.NonNull;

import pt.vodafone.tvnetvoz.model.MainModelJson;

public class AuthNewSidResponse extends MainModelJson {
    /**
     * The JSON key "sid" feeds this field; the Java name newSid differs from the key.
     */
    @Expose
    @SerializedName("sid")
    public String newSid;


    public AuthNewSidResponse() {
    }

    public AuthNewSidResponse setNewSid(String newSid) {
        this.newSid = newSid;
        return this;
    }

    public String getNewSid() {
        return newSid;
    }

    public static final Parcelable.Creator<AuthNewSidResponse> CREATOR = new Parcelable.Creator<AuthNewSidResponse>() {
        @Override
        public AuthNewSidResponse[] newArray(int size) {
            return new AuthNewSidResponse[size];
        }

        @Override
        public AuthNewSidResponse createFromParcel(@NonNull Parcel source) {
            if (source != null) return new AuthNewSidResponse(source);
            else throw new NullPointerException("source is marked non-null but is null");
        }
    };

    /**
     * Rejects a null Parcel with NullPointerException before reading.
     */
    public AuthNewSidResponse(@NonNull Parcel source) {
        if (source != null) readFromParcel(source);
        else throw new NullPointerException("source is marked non-null but is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings in the order statusCode, statusMessage, newSid, matched one by one by
        // readFromParcel.
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(newSid);
    }

    /**
     * Has the same null check as the constructor, so it fails the same way if it is called
     * directly in the future.
     */
    private void readFromParcel(@NonNull Parcel in) {
        if (in != null) {
            statusCode = in.readString();
            statusMessage = in.readString();
            newSid = in.readString();
        } else throw new NullPointerException("source is marked non-null but is null");
    }
}
