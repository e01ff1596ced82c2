/*
 * Wraps a list of EPGProgram recordings together with the inherited statusCode and statusMessage,
 * for Gson and Android parcels. The parcel order is status code, status message, then the list.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Recorded extends MainModelJson implements Parcelable {
	
	/**
	 * Initialised when the object is created, so readFromParcel has an empty list to append into.
	 */
	@Expose
	@SerializedName("recordings")
	public List<EPGProgram> recordings = new ArrayList<EPGProgram>();
	
	public Recorded() {
	}
	
	public Recorded setRecordings(List<EPGProgram> recordings) {
		this.recordings = recordings;
		return this;
	}
	
	public Recorded(Parcel in) {
		readFromParcel(in);
	}
	
	public List<EPGProgram> getRecordings() {
		return recordings;
	}
	
	public static final Parcelable.Creator<Recorded> CREATOR =
			new Parcelable.Creator<Recorded>() {
				
				@Override
				public Recorded[] newArray(int size) {
					return new Recorded[size];
				}
				
				@Override
				public Recorded createFromParcel(Parcel in) {
					return new Recorded(in);
				}
			};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(statusCode);
		out.writeString(statusMessage);
		// writeList stores each element with a type marker, which is why readFromParcel supplies
		// EPGProgram's class loader.
		out.writeList(recordings);
	}
	
	private void readFromParcel(Parcel in) {
		statusCode = in.readString();
		statusMessage = in.readString();
		// readList appends to the existing list instead of replacing it. The list is empty here
		// because the field initializer runs before the constructor body.
		in.readList(recordings, EPGProgram.class.getClassLoader());
	}
}
