/*
 * Holds a response with a program entry and a recording entry, both ProgramDetailData, plus the
 * inherited statusCode and statusMessage, and carries it through Android parcels. writeToParcel
 * and readFromParcel must keep the same order: status code, status message, program, recording.
 * writeValue tags each nested object so that readValue can rebuild it, or restore null.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramDetail extends MainModelJson implements Parcelable {
	
	@Expose
	@SerializedName("program")
	public ProgramDetailData program;
	@Expose
	@SerializedName("recording")
	public ProgramDetailData recording;
	
	public ProgramDetail() {
		
	}
	
	public ProgramDetail setProgram(ProgramDetailData program) {
		this.program = program;
		return this;
	}
	
	public ProgramDetail setRecording(ProgramDetailData recording) {
		this.recording = recording;
		return this;
	}
	
	/**
	 * CREATOR uses this constructor; readFromParcel fills the fields in the same order that
	 * writeToParcel wrote them.
	 */
	public ProgramDetail(Parcel in) {
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<ProgramDetail> CREATOR = new Parcelable.Creator<ProgramDetail>() {
		
		@Override
		public ProgramDetail createFromParcel(Parcel in) {
			return new ProgramDetail(in);
		}
		
		@Override
		public ProgramDetail[] newArray(int size) {
			return new ProgramDetail[size];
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
		// writeValue records a type marker before each nested object, so a null program or
		// recording survives the round trip as null.
		out.writeValue(program);
		out.writeValue(recording);
	}
	
	// Falls back to the recording when no program is set.
	public ProgramDetailData getProgram() {
		// If program is set, recording is ignored; if both are null, the result is null.
		ProgramDetailData program = this.program;
		return program == null ? recording : program;
	}
	
	private void readFromParcel(Parcel in) {
		statusCode = in.readString();
		statusMessage = in.readString();
		program = (ProgramDetailData) in.readValue(
			ProgramDetailData.class.getClassLoader());
		recording = (ProgramDetailData) in.readValue(
			ProgramDetailData.class.getClassLoader());
	}
	
}
