/*
 * Carries one program's details as Gson reads them from JSON and as they pass through Android
 * parcels. Times and statuses are kept as raw strings, and the typed accessors convert them on
 * demand: times are parsed to Long, and statuses are mapped to Record constants through
 * Record.getValue. The boolean helpers test whether serieId or recordingId is non-empty, or which
 * Record constant recordingStatus maps to. writeToParcel and readFromParcel share one fixed field
 * order, so any change must be made in both at once.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramDetailData implements Parcelable {
	
	@Expose
	@SerializedName("epgId")
	public String epgId;
	@Expose
	@SerializedName("recordingId")
	public String recordingId;
	@Expose
	@SerializedName("serieId")
	public String serieId;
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
	/**
	 * Raw status string such as "Allowed"; getRecordingStatus and the is... helpers map it to a
	 * Record.
	 */
	@Expose
	@SerializedName("recordingStatus")
	public String recordingStatus;
	/**
	 * Raw string mapped through the same Record table by getStatus and setStatus.
	 */
	@Expose
	@SerializedName("status")
	public String status;
	/**
	 * Stored as a string of digits; getStartTime and setStartTime convert it to and from Long.
	 */
	@Expose
	@SerializedName("startTime")
	public String startTime;
	@Expose
	@SerializedName("endTime")
	public String endTime;
	/**
	 * Boxed, so a missing JSON value stays null; writeValue keeps that null across a parcel round
	 * trip.
	 */
	@Expose
	@SerializedName("isBlackout")
	public Boolean isBlackout;
	@Expose
	@SerializedName("trickModeCapability")
	public Boolean trickModeCapability;
	@Expose
	@SerializedName("image")
	public String image;
	@Expose
	@SerializedName("type")
	public String type;
	@Expose
	@SerializedName("episodeTitle")
	public String episodeTitle;
	@Expose
	@SerializedName("isChromeCastBlackout")
	public Boolean isChromeCastBlackout;
	
	public ProgramDetailData() {
	}
	
	public ProgramDetailData setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}
	
	public ProgramDetailData setDescription(String description) {
		this.description = description;
		return this;
	}
	
	public ProgramDetailData setEpgId(String epgId) {
		this.epgId = epgId;
		return this;
	}
	
	public ProgramDetailData setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
		return this;
	}
	
	public ProgramDetailData setImage(String image) {
		this.image = image;
		return this;
	}
	
	public ProgramDetailData setIsBlackout(Boolean isBlackout) {
		this.isBlackout = isBlackout;
		return this;
	}
	
	public ProgramDetailData setIsChromeCastBlackout(Boolean isChromeCastBlackout) {
		this.isChromeCastBlackout = isChromeCastBlackout;
		return this;
	}
	
	public ProgramDetailData setRating(String rating) {
		this.rating = rating;
		return this;
	}
	
	public ProgramDetailData setRecordingId(String recordingId) {
		this.recordingId = recordingId;
		return this;
	}
	
	public ProgramDetailData setSerieId(String serieId) {
		this.serieId = serieId;
		return this;
	}
	
	public ProgramDetailData setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public ProgramDetailData setTrickModeCapability(Boolean trickModeCapability) {
		this.trickModeCapability = trickModeCapability;
		return this;
	}
	
	public ProgramDetailData setType(String type) {
		this.type = type;
		return this;
	}
	
	public String getEpgId() {
		return epgId;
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
	
	public String getSerieId() {
		return serieId;
	}
	
	public String getRecordingId() {
		return recordingId;
	}
	
	public String getRating() {
		return rating;
	}
	
	public String getImage() {
		return image;
	}
	
	public String getEpisodeTitle() {
		return episodeTitle;
	}
	
	public String getType() {
		return type;
	}
	
	public Boolean getIsBlackout() {
		return isBlackout;
	}
	
	public Boolean getTrickModeCapability() {
		return trickModeCapability;
	}
	
	public Boolean getIsChromeCastBlackout() {
		return isChromeCastBlackout;
	}
	
	private ProgramDetailData(Parcel in) {
		readFromParcel(in);
	}
	
	public static final Parcelable.Creator<ProgramDetailData> CREATOR =
			new Parcelable.Creator<ProgramDetailData>() {
				
				@Override
				public ProgramDetailData createFromParcel(Parcel in) {
					return new ProgramDetailData(in);
				}
				
				@Override
				public ProgramDetailData[] newArray(int size) {
					return new ProgramDetailData[size];
				}
			};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This sequence is the parcel format: thirteen strings, then three Booleans, then status.
		// readFromParcel reads them in exactly this order, and a mismatch shifts every later
		// field.
		out.writeString(epgId);
		out.writeString(title);
		out.writeString(description);
		out.writeString(recordingStatus);
		out.writeString(startTime);
		out.writeString(endTime);
		out.writeString(channelId);
		out.writeString(serieId);
		out.writeString(recordingId);
		out.writeString(rating);
		out.writeString(image);
		out.writeString(episodeTitle);
		out.writeString(type);
		// writeValue stores a type marker, so a null Boolean comes back as null rather than false.
		out.writeValue(isBlackout);
		out.writeValue(trickModeCapability);
		out.writeValue(isChromeCastBlackout);
		out.writeString(status);
	}
	
	/**
	 * Returns null when recordingStatus is null or matches no Record string; the lookup is
	 * case-sensitive, so "Allowed" gives ALLOWED but "allowed" gives null.
	 */
	public Record getRecordingStatus() {
		return Record.getValue(recordingStatus);
	}
	
	/**
	 * recordStatus must not be null; its string, for example "RecordingSerie", is what gets
	 * stored.
	 */
	public void setRecordingStatus(Record recordStatus) {
		recordingStatus = recordStatus.getValue();
	}
	
	public Record getStatus() {
		return Record.getValue(status);
	}
	
	public void setStatus(Record recordStatus) {
		status = recordStatus.getValue();
	}
	
	/**
	 * True only for a non-null, non-empty serieId; both null and "" give false.
	 */
	public boolean isSerie() {
		
		boolean isSerie = false;
		
		if (serieId != null && !"".equals(serieId)) {
			isSerie = true;
		}
		return isSerie;
	}
	
	//isScheduledRecording
	public boolean isScheduled() {
		
		// True only when recordingId is neither null nor "".
		boolean isScheduled = false;
		
		if (recordingId != null && !"".equals(recordingId)) {
			isScheduled = true;
		}
		return isScheduled;
	}
	
	/**
	 * Each of these four compares the mapped constant with ==, which works because every enum
	 * constant is a single instance. A null or unknown status makes all four false.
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
		// Null gives -1. Otherwise the text must be a decimal long, for example "1500000000000",
		// and any other text throws NumberFormatException.
		return (startTime != null ? Long.parseLong(startTime) : -1l);
	}
	
	public void setStartTime(Long startTime) {
		// Unboxing a null argument throws NullPointerException, so callers must pass a value.
		this.startTime = Long.toString(startTime);
	}
	
	public Long getEndTime() {
		// Same conversion as getStartTime, with -1 when endTime is null.
		return (endTime != null ? Long.parseLong(endTime) : -1l);
	}
	
	public void setEndTime(Long endTime) {
		this.endTime = Long.toString(endTime);
	}
	
	private void readFromParcel(Parcel in) {
		
		// Reads back in writeToParcel's order.
		epgId = in.readString();
		title = in.readString();
		description = in.readString();
		recordingStatus = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		channelId = in.readString();
		serieId = in.readString();
		recordingId = in.readString();
		rating = in.readString();
		image = in.readString();
		episodeTitle = in.readString();
		type = in.readString();
		// Passing Boolean's class loader lets readValue restore the boxed value, or null.
		isBlackout =
				(Boolean) in.readValue(Boolean.class.getClassLoader());
		trickModeCapability = (Boolean) in.readValue(Boolean.class.getClassLoader());
		isChromeCastBlackout = (Boolean) in.readValue(Boolean.class.getClassLoader());
		status = in.readString();
		
	}
	
}
