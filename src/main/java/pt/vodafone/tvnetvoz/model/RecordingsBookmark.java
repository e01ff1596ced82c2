/*
 * Holds identifiers, titles, times and metadata for one recording or series entry, bound from JSON
 * by Gson and copied through Android parcels. The times and lastUpdate are primitive longs and
 * popularity is an int, so they cannot hold null. duration is kept as a string and parsed by
 * getDuration. writeToParcel and readFromParcel share one fixed order of strings, longs, the
 * category list, an int and a final long, and any change must be made in both.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecordingsBookmark implements Parcelable {
	
	@Expose
	@SerializedName("type")
	public String type;
	@Expose
	@SerializedName("status")
	public String status;
	/**
	 * Primitive, so the value can never be null.
	 */
	@Expose
	@SerializedName("lastUpdate")
	public long lastUpdate;
	@Expose
	@SerializedName("popularity")
	public int popularity;
	
	@Expose
	@SerializedName("serieId")
	public String serieId;
	@Expose
	@SerializedName("programId")
	public String programId;
	@Expose
	@SerializedName("episodeRecordingId")
	public String episodeRecordingId;
	@Expose
	@SerializedName("recordingId")
	public String recordingId;
	
	@Expose
	@SerializedName("endTime")
	public long endTime;
	@Expose
	@SerializedName("startTime")
	public long startTime;
	
	@Expose
	@SerializedName("channelId")
	public String channelId;
	@Expose
	@SerializedName("image")
	public String image;
	@Expose
	@SerializedName("childrenTitle")
	public String childrenTitle;
	@Expose
	@SerializedName("device")
	public String device;
	@Expose
	@SerializedName("parentTitle")
	public String parentTitle;
	/**
	 * writeList writes this list; readFromParcel always allocates a new list before filling it.
	 */
	@Expose
	@SerializedName("category")
	public List<String> category;
	@Expose
	@SerializedName("season")
	public String season;
	/**
	 * Kept as the JSON string; getDuration and setDuration convert it to and from int.
	 */
	@Expose
	@SerializedName("duration")
	public String duration;
	
	public RecordingsBookmark() {
	}
	
	public RecordingsBookmark setCategory(List<String> category) {
		this.category = category;
		return this;
	}
	
	public RecordingsBookmark setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}
	
	public RecordingsBookmark setChildrenTitle(String childrenTitle) {
		this.childrenTitle = childrenTitle;
		return this;
	}
	
	public RecordingsBookmark setDevice(String device) {
		this.device = device;
		return this;
	}
	
	public RecordingsBookmark setEndTime(long endTime) {
		this.endTime = endTime;
		return this;
	}
	
	public RecordingsBookmark setEpisodeRecordingId(String episodeRecordingId) {
		this.episodeRecordingId = episodeRecordingId;
		return this;
	}
	
	public RecordingsBookmark setImage(String image) {
		this.image = image;
		return this;
	}
	
	public RecordingsBookmark setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
		return this;
	}
	
	public RecordingsBookmark setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
		return this;
	}
	
	public RecordingsBookmark setPopularity(int popularity) {
		this.popularity = popularity;
		return this;
	}
	
	public RecordingsBookmark setProgramId(String programId) {
		this.programId = programId;
		return this;
	}
	
	public RecordingsBookmark setRecordingId(String recordingId) {
		this.recordingId = recordingId;
		return this;
	}
	
	public RecordingsBookmark setSeason(String season) {
		this.season = season;
		return this;
	}
	
	public RecordingsBookmark setSerieId(String serieId) {
		this.serieId = serieId;
		return this;
	}
	
	public RecordingsBookmark setStartTime(long startTime) {
		this.startTime = startTime;
		return this;
	}
	
	public RecordingsBookmark setStatus(String status) {
		this.status = status;
		return this;
	}
	
	public RecordingsBookmark setType(String type) {
		this.type = type;
		return this;
	}
	
	public String getProgramId() {
		return programId;
	}
	
	public String getSerieId() {
		return serieId;
	}
	
	public String getRecordingId() {
		return recordingId;
	}
	
	public String getEpisodeRecordingId() {
		return episodeRecordingId;
	}
	
	public String getChannelId() {
		return channelId;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public String getParentTitle() {
		return parentTitle;
	}
	
	public String getChildrenTitle() {
		return childrenTitle;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getType() {
		return type;
	}
	
	public String getImage() {
		return image;
	}
	
	public String getSeason() {
		return season;
	}
	
	public String getDevice() {
		return device;
	}
	
	public List<String> getCategory() {
		return category;
	}
	
	public int getPopularity() {
		return popularity;
	}
	
	public long getLastUpdate() {
		return lastUpdate;
	}
	
	/**
	 * CREATOR uses this constructor; the fields come back in the order writeToParcel wrote them.
	 */
	public RecordingsBookmark(Parcel in) {
		readFromParcel(in);
	}
	
	public static final Creator<RecordingsBookmark> CREATOR = new Creator<RecordingsBookmark>() {
		
		@Override
		public RecordingsBookmark createFromParcel(Parcel in) {
			return new RecordingsBookmark(in);
		}
		
		@Override
		public RecordingsBookmark[] newArray(int size) {
			return new RecordingsBookmark[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcel layout: five strings, then start and end times as longs, then eight more strings
		// ending with duration, then the category list, popularity as an int and lastUpdate as a
		// long. readFromParcel must read this same sequence.
		out.writeString(programId);
		out.writeString(serieId);
		out.writeString(recordingId);
		out.writeString(episodeRecordingId);
		out.writeString(channelId);
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeString(parentTitle);
		out.writeString(childrenTitle);
		out.writeString(status);
		out.writeString(type);
		out.writeString(image);
		out.writeString(season);
		out.writeString(device);
		out.writeString(duration);
		// writeList stores each element with a type marker, so readFromParcel passes String's
		// class loader.
		out.writeList(category);
		out.writeInt(popularity);
		out.writeLong(lastUpdate);
	}
	
	public int getDuration() {
		// duration must be a decimal int string, for example "3600" gives 3600; null or any other
		// text throws NumberFormatException.
		return Integer.parseInt(duration);
	}
	
	public void setDuration(int duration) {
		// Stores the decimal form, so 90 becomes "90".
		this.duration = Integer.toString(duration);
	}
	
	private void readFromParcel(Parcel in) {
		programId = in.readString();
		serieId = in.readString();
		recordingId = in.readString();
		episodeRecordingId = in.readString();
		channelId = in.readString();
		// Primitive reads must match the writeLong calls in order and count, or every later value
		// shifts.
		startTime = in.readLong();
		endTime = in.readLong();
		parentTitle = in.readString();
		childrenTitle = in.readString();
		status = in.readString();
		type = in.readString();
		image = in.readString();
		season = in.readString();
		device = in.readString();
		duration = in.readString();
		// A fresh list is needed because readList appends into the list it is given.
		category = new ArrayList<>();
		in.readList(category, String.class.getClassLoader());
		popularity = in.readInt();
		lastUpdate = in.readLong();
	}
}
