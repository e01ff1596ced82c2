/*
 * Holds one content frame that Gson fills from JSON and that is passed between Android components
 * as a Parcel. Gson sets the exposed string fields, including the raw module name in
 * moduleFromRetrofit. The typed module enum is not exposed; it is derived by setModuleValue, which
 * readFromParcel calls right after reading that name. writeToParcel and readFromParcel must handle
 * the fields in the same order, because a Parcel carries no field names. Numeric values such as id
 * and the times are kept as strings and parsed each time they are read.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Frame implements Parcelable {
	/**
	 * Module types a frame can belong to; setModuleValue matches text to them by constant name,
	 * ignoring case.
	 */
	public enum Module{
		T_VIDEO1,
		T_EPG1,
		T_EPG2,
		T_WEB1,
		T_VOD1,
		T_VOD2,
		T_EPG3,
		T_EPG4,
		T_EPG5,
		T_VOD3,
		T_VOD4,
		T_VOD5,
		T_EPG6,
		T_EPG7,
		T_EPG8,
		T_VOD6,
		T_EPG9,
		T_VOD7,
		UNKNOWN // default for frames created without a module
	}

	/**
	 * Raw module name as sent in JSON; it is the only module data written to a Parcel.
	 */
	@Expose
	@SerializedName("module")
	public String moduleFromRetrofit;
	/**
	 * Not exposed to Gson, so after the public constructor it holds UNKNOWN until setModule or
	 * setModuleValue assigns another constant.
	 */
	public Module module;
	@Expose
	@SerializedName("image")
	public String image;
	/**
	 * Not exposed to Gson; it is set only through setRecordingId or a Parcel.
	 */
	public String recordingId;
	@Expose
	@SerializedName("channelId")
	public String channelId;
	@Expose
	@SerializedName("startTime")
	public String startTime;
	@Expose
	@SerializedName("endTime")
	public String endTime;
	@Expose
	@SerializedName("title")
	public String title;
	@Expose
	@SerializedName("categoryName")
	public String categoryName;
	@Expose
	@SerializedName("videoTrailer")
	public String videoTrailer;
	@Expose
	@SerializedName("url")
	public String url;
	@Expose
	@SerializedName("weekday")
	public String weekday;
	@Expose
	@SerializedName("hour")
	public String hour;
	@Expose
	@SerializedName("id")
	public String id;

	//-- BEGIN SETTERS --//

	public Frame setCategoryName(String categoryName) {
		this.categoryName = categoryName;
		return this;
	}

	public Frame setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}


	public Frame setHour(String hour) {
		this.hour = hour;
		return this;
	}

	public Frame setImage(String image) {
		this.image = image;
		return this;
	}

	public Frame setModule(Module module) {
		this.module = module;
		return this;
	}

	public Frame setModuleFromRetrofit(String moduleFromRetrofit) {
		this.moduleFromRetrofit = moduleFromRetrofit;
		return this;
	}

	public Frame setRecordingId(String recordingId) {
		this.recordingId = recordingId;
		return this;
	}

	public Frame setTitle(String title) {
		this.title = title;
		return this;
	}

	public Frame setUrl(String url) {
		this.url = url;
		return this;
	}

	public Frame setVideoTrailer(String videoTrailer) {
		this.videoTrailer = videoTrailer;
		return this;
	}

	public Frame setWeekday(String weekday) {
		this.weekday = weekday;
		return this;
	}

	//-- END SETTERS --//

	public Module getModule() {
		return module;
	}

	public String getModuleFromRetrofit() {
		return moduleFromRetrofit;
	}

	public String getImage() {
		return image;
	}

	public String getRecordingId() {
		return recordingId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getTitle() {
		return title;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getVideoTrailer() {
		return videoTrailer;
	}

	public String getUrl() {
		return url;
	}

	public String getWeekday() {
		return weekday;
	}

	public String getHour() {
		return hour;
	}

	public static final Parcelable.Creator<Frame> CREATOR = new Parcelable.Creator<Frame>() {

		@Override
		public Frame createFromParcel(Parcel source) {
			return new Frame(source);
		}

		@Override
		public Frame[] newArray(int size) {
			return new Frame[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Used only by CREATOR; it does not run the public constructor, so module starts null and is
	 * set only if the parceled name matches a constant.
	 */
	private Frame(Parcel source) {
		readFromParcel(source);
	}

	public Frame() {
		super();

		// Default so getModule returns a constant rather than null before any module is assigned.
		module = Module.UNKNOWN;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match readFromParcel exactly; module itself is not written and is
		// rebuilt from moduleFromRetrofit on reading.
		dest.writeString(moduleFromRetrofit);
		dest.writeString(image);
		dest.writeString(recordingId);
		dest.writeString(id);
		dest.writeString(channelId);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(title);
		dest.writeString(categoryName);
		dest.writeString(videoTrailer);
		dest.writeString(url);
		dest.writeString(weekday);
		dest.writeString(hour);
	}

	/**
	 * Scans the constants in turn, comparing names case-insensitively, so "t_epg1" selects T_EPG1,
	 * and the first match stops the loop. A null or unmatched value leaves module as it was,
	 * because equalsIgnoreCase returns false for null.
	 */
	public void setModuleValue(String value) {
		for (Module module : Module.values()) {
			if (module.toString().equalsIgnoreCase(value)) {
				this.module = module;
				break;
			}
		}
	}

	/**
	 * Parses the stored string on each call and returns -1 when no id is set; a non-numeric id
	 * throws NumberFormatException.
	 */
	public int getId() {
		return (id != null ? Integer.parseInt(id) : -1);
	}

	public void setId(int id) {
		this.id = Integer.toString(id);
	}

	/**
	 * Overloaded with setEndTime(Long); both store the decimal text, so 90 becomes "90".
	 */
	public void setEndTime(int end) {
		this.endTime = Integer.toString(end);
	}

	/**
	 * Same rule as getId: -1 when absent, otherwise the parsed value, so a stored "1500" yields
	 * 1500.
	 */
	public Long getStartTime() {
		return (startTime != null ? Long.parseLong(startTime) : -1);
	}

	public void setStartTime(Long start) {
		this.startTime = Long.toString(start);
	}

	public Long getEndTime() {
		return (endTime != null ? Long.parseLong(endTime) : -1);
	}

	public void setEndTime(Long end) {
		this.endTime = Long.toString(end);
	}

	private void readFromParcel(Parcel source) {
		moduleFromRetrofit = source.readString();

		// Derived straight after its source string is read, so module follows the parceled name
		// whenever that name is a constant.
		setModuleValue(moduleFromRetrofit);

		image = source.readString();
		recordingId = source.readString();
		id = source.readString();
		channelId = source.readString();
		startTime = source.readString();
		endTime = source.readString();
		title = source.readString();
		categoryName = source.readString();
		videoTrailer = source.readString();
		url = source.readString();
		weekday = source.readString();
		hour = source.readString();
	}

}
