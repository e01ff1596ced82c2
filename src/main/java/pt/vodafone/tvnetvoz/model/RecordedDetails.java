/*
 * Wraps one RecordingDetailData, read from the JSON key "recording" into the field named program,
 * together with the inherited status fields. It passes through Android parcels in the order status
 * code, status message, program.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordedDetails extends MainModelJson implements Parcelable {
	
	@Expose
	@SerializedName("recording")
	public RecordingDetailData program;
	
	public RecordedDetails setProgram(RecordingDetailData program) {
		this.program = program;
		return this;
	}
	
	public RecordingDetailData getProgram() {
		return program;
	}
	
	/**
	 * This is the only declared constructor, so Java supplies no no-argument one.
	 */
	public RecordedDetails(Parcel in) {
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<RecordedDetails> CREATOR =
			new Parcelable.Creator<RecordedDetails>() {
				
				@Override
				public RecordedDetails createFromParcel(Parcel in) {
					return new RecordedDetails(in);
				}
				
				@Override
				public RecordedDetails[] newArray(int size) {
					return new RecordedDetails[size];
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
		// writeValue stores a type marker and the nested object's data, so readFromParcel can
		// rebuild it with RecordingDetailData's class loader, or restore null.
		out.writeValue(program);
	}
	
	private void readFromParcel(Parcel in) {
		statusCode = in.readString();
		statusMessage = in.readString();
		program = (RecordingDetailData) in.readValue(
				RecordingDetailData.class.getClassLoader());
	}
	
}
