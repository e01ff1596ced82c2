/*
 * Holds one episode entry as seven public string fields, set through chainable setters and carried
 * inside EPGProgram's episode list when that list is parcelled. writeToParcel and readFromParcel
 * move the fields in the same fixed order, and there are no Gson annotations on this class.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode implements Parcelable{

    public String recordingId;

    public String startTime;

    public String endTime;

    public String programName;

    public String programId;

    public String status;

    public String type;

    /**
     * Used by CREATOR, which is also reached when EPGProgram's readList rebuilds each entry of its
     * episode list.
     */
    public Episode(Parcel in) {
        readFromParcel(in);
    }

    public Episode() {
    }

    public Episode setRecordingId(String recordingId) {
        this.recordingId = recordingId;
        return this;
    }

    public Episode setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public Episode setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public Episode setProgramName(String programName) {
        this.programName = programName;
        return this;
    }

    public Episode setProgramId(String programId) {
        this.programId = programId;
        return this;
    }

    public Episode setStatus(String status) {
        this.status = status;
        return this;
    }

    public Episode setType(String type) {
        this.type = type;
        return this;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramId() {
        return programId;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched to readFromParcel, because a parcel stores no field names and a
        // mismatch shifts every later string.
        dest.writeString(recordingId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(programName);
        dest.writeString(programId);
        dest.writeString(status);
        dest.writeString(type);
    }

    /**
     * Android uses createFromParcel to rebuild an Episode and newArray when it needs a typed
     * array.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }

        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }
    };

    /**
     * Reads the fields back in writeToParcel's order, and any null that was written comes back as
     * null.
     */
    private void readFromParcel(Parcel in) {
        recordingId = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        programName = in.readString();
        programId = in.readString();
        status = in.readString();
        type = in.readString();
    }
}
