/*
 * Holds program guide data: a long timestamp and a list of EPGProgram entries, plus the inherited
 * status strings. Parceling writes status code, status message, timestamp and the list in that
 * order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EPGData extends MainModelJson {
	
	@SerializedName("timestamp")
	@Expose
	public long timestamp;
	@SerializedName("programs")
	@Expose
	public List<pt.vodafone.tvnetvoz.model.EPGProgram> programs = null;
	
	public EPGData() {
		
	}
	
	public EPGData setPrograms(List<EPGProgram> programs) {
		
		this.programs = programs;
		return this;
	}

	public EPGData setTimestamp(long timestamp) {
		
		this.timestamp = timestamp;
		return this;
	}
	
	public long getTimestamp() {
		
		return timestamp;
	}
	
	public List<EPGProgram> getPrograms() {
		
		return programs;
	}
	
	public EPGData(Parcel parcel) {
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.statusCode);
		dest.writeString(this.statusMessage);
		dest.writeLong(this.timestamp);
		dest.writeList(programs);
	}

	public static final Parcelable.Creator<EPGData> CREATOR
    = new Parcelable.Creator<EPGData>() {
		
		public EPGData createFromParcel(Parcel in) {
			return new EPGData(in);
		}

		public EPGData[] newArray(int size) {
			return new EPGData[size];
		}
	};

	private void readFromParcel(Parcel parcel) {
		this.statusCode = parcel.readString();
		this.statusMessage = parcel.readString();
		this.timestamp = parcel.readLong();
		// readList needs an existing list to append into; since the field starts null, this
		// creates one first.
		programs = new ArrayList<EPGProgram>();
		parcel.readList(programs, EPGProgram.class.getClassLoader());
		
	}

}
