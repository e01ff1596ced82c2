/*
 * Holds a connection reply carrying a key, an auid and a username, mapped from JSON by Gson and
 * passed across Android components as a Parcelable. The parcel layout is five strings: the two
 * inherited status fields, key, auid, then username. readFromParcel reads them back in that same
 * order, and any field added to one method must be added at the same position in the other.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectedMCare extends MainModelJson implements Parcelable {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("auid")
    @Expose
    public String auid;
    @SerializedName("username")
    @Expose
    public  String username;

    /**
     * Setters return this so several can be chained on one new instance.
     */
    public ConnectedMCare setAuid(String auid) {
        this.auid = auid;
        return this;
    }

    public ConnectedMCare setKey(String key) {
        this.key = key;
        return this;
    }

    public ConnectedMCare setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getAuid() {
        return auid;
    }

    public String getUsername() {
        return username;
    }


    /**
     * Used by CREATOR; the fields are restored in the order writeToParcel used.
     */
    public ConnectedMCare(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ConnectedMCare> CREATOR = new Creator<ConnectedMCare>() {
        @Override
        public ConnectedMCare createFromParcel(Parcel in) {
            return new ConnectedMCare(in);
        }

        @Override
        public ConnectedMCare[] newArray(int size) {
            return new ConnectedMCare[size];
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
        dest.writeString(key);
        dest.writeString(auid);

        // username is written last, so readFromParcel must read it last as well.
        dest.writeString(username);
    }

    private void readFromParcel(Parcel parcel)
    {
        statusCode=parcel.readString();
        statusMessage=parcel.readString();
        key=parcel.readString();
        auid=parcel.readString();
        username=parcel.readString();
    }

    /**
     * Empty constructor for Gson and for manual building; every field starts null.
     */
    public ConnectedMCare() {

    }
}
