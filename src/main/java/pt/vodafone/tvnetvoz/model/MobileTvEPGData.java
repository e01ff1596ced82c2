package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcels the inherited status fields first, then the program list.
 */
public class MobileTvEPGData extends MainModelJson {

    @Expose
    @SerializedName("epgData")
    private List<MobileTvEpgProgram> epgData = new ArrayList<>();

    public MobileTvEPGData() {
    }

    public MobileTvEPGData setEpgData(List<MobileTvEpgProgram> epgData) {
        this.epgData = epgData;
        return this;
    }

    /**
     * epgData is already an empty list here because field initializers run before the constructor
     * body.
     */
    public MobileTvEPGData(Parcel in) {
        readFromParcel(in);
    }

    public List<MobileTvEpgProgram> getEpgData() {
        return epgData;
    }

    public static final Parcelable.Creator<MobileTvEPGData> CREATOR = new MobileTvEPGDataCreator();

    /**
     * Returns the number of contents encoded in this Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes this object's values into a parcel.
     *
     * @param  out The Parcel in which the object should be written.
     * @param flags hosts the flags of the write operation
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(statusCode);
        out.writeString(statusMessage);
        out.writeList(epgData);
    }

    /**
     * Used to fill @this {@link MobileTvEPGData} field values from a parcel.
     * @param in the parcel which the object is going to be read from.
     */
    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        // readList appends into the existing list. The class loader lets each element be rebuilt
        // as a MobileTvEpgProgram.
        in.readList(epgData, MobileTvEpgProgram.class.getClassLoader());
    }
}
