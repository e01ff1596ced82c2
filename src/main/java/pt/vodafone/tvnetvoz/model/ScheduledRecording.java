/*
 * Wraps a list of scheduled EPG programs from a JSON response together with the inherited status
 * fields. getRecording finds one of those programs by id and start time. The parcel methods write
 * the two status strings and then the list, and read them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScheduledRecording extends MainModelJson {

    /**
     * Starts as an empty list so that readFromParcel has a list to append into. setRecordings can
     * still replace it with null.
     */
    @SerializedName("recordings")
    @Expose
    public List<EPGProgram> recordings = new ArrayList<>();

    public ScheduledRecording() {
    }

    public List<EPGProgram> getRecordings() {
        return recordings;
    }

    public ScheduledRecording setRecordings(List<EPGProgram> recordings) {
        this.recordings = recordings;
        return this;
    }

    public static final Parcelable.Creator<ScheduledRecording> CREATOR = new Parcelable.Creator<ScheduledRecording>() {
        @Override
        public ScheduledRecording createFromParcel(Parcel source) {
            return new ScheduledRecording(source);
        }

        @Override
        public ScheduledRecording[] newArray(int size) {
            return new ScheduledRecording[size];
        }
    };

    private ScheduledRecording(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeList(recordings);
    }

    private void readFromParcel(Parcel source) {
        this.statusCode = source.readString();
        this.statusMessage = source.readString();
        // readList appends to the list created by the field initializer, which runs before the
        // constructor calls this method.
        source.readList(this.recordings, EPGProgram.class.getClassLoader());
    }

    /**
     * Returns the recording with the given programId and startTime, or null if there is none.
     */
    public EPGProgram getRecording(String programId, long startTime) {
        // A null or empty list returns null at once without entering the loop.
        if (recordings == null || recordings.isEmpty()) return null;
        // Linear scan that returns the first match. With programId "A" and startTime 500, an entry
        // with id "A" at 600 is skipped and a later entry with id "A" at 500 is returned.
        for (EPGProgram element : recordings) {
            if (element.getProgramId().equals(programId) && element.getStartTime().longValue() == startTime)
                return element;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
