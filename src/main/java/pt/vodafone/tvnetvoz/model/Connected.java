/*
 * Holds a login reply made of a key, an auid and a package detail. Gson fills it from the JSON
 * names given in the annotations, and Android passes it between components as a Parcelable.
 * writeToParcel and readFromParcel must keep the same field order: the two inherited status
 * strings, then key, auid and the package.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Connected extends MainModelJson implements Parcelable {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("auid")
    @Expose
    public String auid;
    @SerializedName("package")
    @Expose
    public  PackageDetail pack;

    /**
     * Each setter returns this, so calls chain, e.g. new
     * Connected().setKey(k).setAuid(a).setPack(p).
     */
    public Connected setAuid(String auid) {
        this.auid = auid;
        return this;
    }

    public Connected setKey(String key) {
        this.key = key;
        return this;
    }

    public Connected setPack(PackageDetail pack) {
        this.pack = pack;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getAuid() {
        return auid;
    }

    public PackageDetail getPack() {
        return pack;
    }


    /**
     * CREATOR calls this to rebuild an instance. It reads fields back in exactly the order
     * writeToParcel wrote them.
     */
    public Connected(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Connected> CREATOR = new Creator<Connected>() {
        @Override
        public Connected createFromParcel(Parcel in) {
            return new Connected(in);
        }

        @Override
        public Connected[] newArray(int size) {
            return new Connected[size];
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

        // writeValue writes a type tag ahead of the object, so a null package also survives the
        // round trip.
        dest.writeValue(pack);
    }

    private void readFromParcel(Parcel parcel)
    {
        statusCode=parcel.readString();
        statusMessage=parcel.readString();
        key=parcel.readString();
        auid=parcel.readString();
        // readValue needs this class loader to find the class named in the parcel. The cast fails
        // if some other type was written there.
        pack=(PackageDetail) parcel.readValue(PackageDetail.class.getClassLoader());
    }

    /**
     * No-argument constructor used by Gson and by callers that build through the chained setters.
     */
    public Connected() {

    }
}
