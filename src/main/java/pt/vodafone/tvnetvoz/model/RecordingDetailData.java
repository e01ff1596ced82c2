/*
 * Carries one recording's details from JSON and through Android parcels, with times and status
 * kept as strings like ProgramDetailData but with fewer fields. recordingStatus is filled from the
 * JSON key "status". The time getters parse the stored strings to Long, returning -1 when a value
 * is absent. The status helpers compare the Record constant that recordingStatus maps to.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordingDetailData implements Parcelable {
	
	@Expose
	@SerializedName("recordingId")
	public String recordingId;
	@Expose
	@SerializedName("channelId")
	public String channelId;
	@Expose
	@SerializedName("title")
	public String title;
	@Expose
	@SerializedName("description")
	public String description;
	@Expose
	@SerializedName("rating")
	public String rating;
	@Expose
	@SerializedName("startTime")
	public String startTime;
	@Expose
	@SerializedName("endTime")
	public String endTime;
	@Expose
	@SerializedName("type")
	public String type;
	@Expose
	@SerializedName("episodeTitle")
	public String episodeTitle;
	/**
	 * Bound to the JSON key "status", not "recordingStatus"; every status helper below reads this
	 * field.
	 */
	@Expose
	@SerializedName("status")
	public String recordingStatus;
	
	public RecordingDetailData() {
	}
	
	public RecordingDetailData setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}
	
	public RecordingDetailData setDescription(String description) {
		this.description = description;
		return this;
	}
	
	public RecordingDetailData setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
		return this;
	}
	
	public RecordingDetailData setRating(String rating) {
		this.rating = rating;
		return this;
	}
	
	public RecordingDetailData setRecordingId(String recordingId) {
		this.recordingId = recordingId;
		return this;
	}
	
	public RecordingDetailData setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public RecordingDetailData setType(String type) {
		this.type = type;
		return this;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getChannelId() {
		return channelId;
	}
	
	public String getRecordingId() {
		return recordingId;
	}
	
	public String getEpisodeTitle() {
		return episodeTitle;
	}
	
	public String getRating() {
		return rating;
	}
	
	public String getType() {
		return type;
	}
	
	private RecordingDetailData(Parcel in) {
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<RecordingDetailData> CREATOR =
			new Parcelable.Creator<RecordingDetailData>() {
				
				@Override
				public RecordingDetailData createFromParcel(Parcel in) {
					return new RecordingDetailData(in);
				}
				
				@Override
				public RecordingDetailData[] newArray(int size) {
					return new RecordingDetailData[size];
				}
			};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// These ten strings, in this order, form the parcel layout that readFromParcel reads back.
		// Changing one side alone puts every later value into the wrong field.
		out.writeString(title);
		out.writeString(description);
		out.writeString(startTime);
		out.writeString(endTime);
		out.writeString(channelId);
		out.writeString(recordingId);
		out.writeString(episodeTitle);
		out.writeString(rating);
		out.writeString(recordingStatus);
		out.writeString(type);
	}
	
	/**
	 * Null for a missing or unrecognised status string.
	 */
	public Record getRecordingStatus() {
		return Record.getValue(recordingStatus);
	}
	
	/**
	 * recordStatus must not be null; its string form is stored.
	 */
	public void setRecordingStatus(Record recordStatus) {
		recordingStatus = recordStatus.getValue();
	}
	
	//isScheduledRecording
	public boolean isScheduled() {
		
		// True only for a non-null, non-empty recordingId.
		boolean isScheduled = false;
		
		if (recordingId != null && !"".equals(recordingId)) {
			isScheduled = true;
		}
		return isScheduled;
	}
	
	/**
	 * Each helper compares against the mapped constant, so a null or unknown status makes all four
	 * false. For example, "RecordingEpisode" makes only isRecordedEpisode true.
	 */
	public boolean isRecordedSerie() {
		return Record.RECORDING_SERIE == Record.getValue(recordingStatus);
	}
	
	public boolean isRecordedEpisode() {
		return Record.RECORDING_EPISODE == Record.getValue(recordingStatus);
	}
	
	public boolean isRecordAllowed() {
		return Record.ALLOWED == Record.getValue(recordingStatus);
	}
	
	public boolean isRecordNotAllowed() {
		return Record.NOT_ALLOWED == Record.getValue(recordingStatus);
	}
	
	public Long getStartTime() {
		// Null gives -1; non-numeric text throws NumberFormatException.
		return (startTime != null ? Long.parseLong(startTime) : -1l);
	}
	
	public void setStartTime(Long startTime) {
		// A null argument throws NullPointerException on unboxing.
		this.startTime = Long.toString(startTime);
	}
	
	public Long getEndTime() {
		// Same conversion as getStartTime.
		return (endTime != null ? Long.parseLong(endTime) : -1l);
	}
	
	public void setEndTime(Long endTime) {
		this.endTime = Long.toString(endTime);
	}
	
	private void readFromParcel(Parcel in) {
		// Mirrors writeToParcel's order exactly.
		title = in.readString();
		description = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		channelId = in.readString();
		recordingId = in.readString();
		episodeTitle = in.readString();
		rating = in.readString();
		recordingStatus = in.readString();
		type = in.readString();
	}
}
