package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Start and end times are held as strings and parsed to long by the getters and by compareTo.
 */
public class MobileTvEpgProgram implements Parcelable, Comparable<MobileTvEpgProgram> {
    @Expose
    @SerializedName("channelId")
    private String channelId;
    @Expose
    @SerializedName("programEndTime")
    private String programEndTime;
    @Expose
    @SerializedName("programName")
    private String programName;
    @Expose
    @SerializedName("programStartTime")
    private String programStartTime;

    public MobileTvEpgProgram() {
    }

    public MobileTvEpgProgram setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public MobileTvEpgProgram setProgramEndTime(String programEndTime) {
        this.programEndTime = programEndTime;
        return this;
    }

    public MobileTvEpgProgram setProgramName(String programName) {
        this.programName = programName;
        return this;
    }

    public MobileTvEpgProgram setProgramStartTime(String programStartTime) {
        this.programStartTime = programStartTime;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getProgramName() {
        return programName;
    }

    public MobileTvEpgProgram(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<MobileTvEpgProgram> CREATOR = new MobileTvEpgProgramCreator();

    /**
     * Returns the number of contents encoded in this Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets this object values inside a parcel.
     * this effectively allows to marshall this object.
     * Check the {@link #CREATOR} object.
     *
     * @param  out The Parcel in which the object should be written.
     * @param flags hosts the flags of the write operation
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(channelId);
        // Start is written before end, although end is declared first; readFromParcel reads in
        // this same order.
        out.writeString(programStartTime);
        out.writeString(programEndTime);
        out.writeString(programName);
    }

    /**
     * Used to fill @this {@link MobileTvEpgProgram} field values from a parcel.
     * @param in the parcel which the object is going to be read from.
     */
    private void readFromParcel(Parcel in) {
        channelId = in.readString();
        programStartTime = in.readString();
        programEndTime = in.readString();
        programName = in.readString();
    }

    // Compares the other program's start time against this one's.
    @Override
    public int compareTo(MobileTvEpgProgram another) {
        // Puts the other program's start time first, so later start times sort earlier. A null
        // start time on either side reads as -1.
        return (another.getProgramStartTime()).compareTo(this.getProgramStartTime());
    }

    /* Two programs are equal when their channel ids match. */
    @Override
    public boolean equals(Object o) {
        /** if the object to be compared is null, return false. */
        if (o == null) {
            return false;
        }

        /** if objects aren't of the same class, return false. */
        if (getClass() != o.getClass()) {
            return false;
        }

        MobileTvEpgProgram other = (MobileTvEpgProgram) o;

        // Equality uses the channel id only, so two programs on the same channel are equal
        // whatever their names or times. channelId must be non-null.
        return channelId.equals(other.getChannelId());
    }

    @Override
    public int hashCode() {
        // Depends only on channelId, matching equals.
        return 666 * channelId.hashCode();
    }

    public Long getProgramStartTime() {
        // A missing start time reads as -1; non-numeric text throws NumberFormatException.
        if (programStartTime != null)
            return Long.parseLong(programStartTime);
        else
            return (long) -1;
    }

    public void setStartTime(long startTime) {
        // For example 1500 is stored as "1500", which getProgramStartTime parses back unchanged.
        programStartTime = Long.toString(startTime);
    }

    public Long getProgramEndTime() {
        // Same rule as the start time: null gives -1.
        if (programEndTime != null)
            return Long.parseLong(programEndTime);
        else
            return (long) -1;
    }

    public void setEndTime(long endTime) {
        programEndTime = Long.toString(endTime);
    }
}
