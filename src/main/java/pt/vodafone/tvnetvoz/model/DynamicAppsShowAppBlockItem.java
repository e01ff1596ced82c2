/*
 * Holds one item of a block as parsed from JSON: several text fields, a nullable watched flag and
 * two integer watch-progress values. The Gson annotations map each public field to its JSON key,
 * and the chained setters return this so an item can be built in one expression. writeToParcel and
 * readFromParcel keep the fields in one fixed order, with the Parcel constructor and CREATOR as
 * the way back in, so any field added must go at the same position in both. The id and blockId
 * values are stored as strings but read and written as ints through their accessors.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsShowAppBlockItem implements Parcelable {
	
	@SerializedName("id")
	@Expose
	public String id;
	@SerializedName("blockId")
	@Expose
	public String blockId;
	@SerializedName("description")
	@Expose
	public String description;
	@SerializedName("detailtype")
	@Expose
	public String detailType;
	@SerializedName("thumbnail")
	@Expose
	public String thumbnail;
	@SerializedName("title")
	@Expose
	public String title;
	@SerializedName("videourl")
	@Expose
	public String videoUrl;
	/**
	 * Filled from the JSON key assetIdAndType, not assetId.
	 */
	@SerializedName("assetIdAndType")
	@Expose
	public String assetId;
	/**
	 * Boxed so that an absent or null watched value stays null rather than becoming false.
	 */
	@SerializedName("watched")
	@Expose
	public Boolean watched;
	@SerializedName("watchedTime")
	@Expose
	public int watchedTime;
	@SerializedName("watchedTotalTime")
	@Expose
	public int watchedTotalTime;
	
	public DynamicAppsShowAppBlockItem() {
	}
	
	public DynamicAppsShowAppBlockItem(Parcel parcel) {
		readFromParcel(parcel);
	}

	public DynamicAppsShowAppBlockItem setAssetId(String assetId) {
		
		this.assetId = assetId;
		return this;
	}

	public DynamicAppsShowAppBlockItem setDescription(String description) {
		
		this.description = description;
		return this;
	}

	public DynamicAppsShowAppBlockItem setDetailType(String detailType) {
		
		this.detailType = detailType;
		return this;
	}

	public DynamicAppsShowAppBlockItem setThumbnail(String thumbnail) {
		
		this.thumbnail = thumbnail;
		return this;
	}

	public DynamicAppsShowAppBlockItem setTitle(String title) {
		
		this.title = title;
		return this;
	}

	public DynamicAppsShowAppBlockItem setVideoUrl(String videoUrl) {
		
		this.videoUrl = videoUrl;
		return this;
	}

	public DynamicAppsShowAppBlockItem setWatched(Boolean watched) {
		
		this.watched = watched;
		return this;
	}

	public DynamicAppsShowAppBlockItem setWatchedTime(int watchedTime) {
		
		this.watchedTime = watchedTime;
		return this;
	}

	public DynamicAppsShowAppBlockItem setWatchedTotalTime(int watchedTotalTime) {
		
		this.watchedTotalTime = watchedTotalTime;
		return this;
	}

	public String getTitle() {
		
		return title;
	}

	public String getThumbnail() {
		
		return thumbnail;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}


	public String getDescription() {
		return description;
	}

	public String getDetailType() {
		return detailType;
	}


	public Boolean getWatched() {
		return watched;
	}

	public int getWatchedTime() {
		return watchedTime;
	}

	public int getWatchedTotalTime() {
		return watchedTotalTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(description);
		dest.writeString(detailType);
		dest.writeString(id);
		dest.writeString(blockId);
		dest.writeString(thumbnail);
		dest.writeString(title);
		dest.writeString(videoUrl);
		dest.writeString(assetId);
		// writeValue tags the type, so a null watched flag survives the round trip; readFromParcel
		// must use readValue to match.
		dest.writeValue(watched);
		dest.writeInt(watchedTime);
		dest.writeInt(watchedTotalTime);
		
	}
	
	/**
	 * Parses the stored string, e.g. "42" gives 42; a null or non-numeric id makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getId() {
		return Integer.parseInt(this.id);
	}

	/**
	 * Stores the decimal text, e.g. 7 becomes "7"; returns void, so unlike the other setters it
	 * cannot be chained.
	 */
	public void setId(int id) {
		this.id = Integer.toString(id);
	}

	public int getBlockId() {
		return Integer.parseInt(this.blockId);
	}

	public void setBlockId(int blockId) {
		this.blockId = Integer.toString(blockId);
	}

	/**
	 * Android finds this static field by name to rebuild items; createFromParcel hands the parcel
	 * to the constructor that calls readFromParcel.
	 */
	public static final Parcelable.Creator<DynamicAppsShowAppBlockItem> CREATOR
    = new Parcelable.Creator<DynamicAppsShowAppBlockItem>() {
		
		public DynamicAppsShowAppBlockItem createFromParcel(Parcel in) {
			return new DynamicAppsShowAppBlockItem(in);
		}

		public DynamicAppsShowAppBlockItem[] newArray(int size) {
			return new DynamicAppsShowAppBlockItem[size];
		}
	};

	// Reads fields in the same order writeToParcel writes them
	private void readFromParcel(Parcel parcel) {
		
		description = parcel.readString();
		detailType = parcel.readString();
		
		id = parcel.readString();
		blockId = parcel.readString();
		
		thumbnail = parcel.readString();
		title = parcel.readString();
		
		videoUrl = parcel.readString();
		assetId = parcel.readString();
		watched = (Boolean)parcel.readValue(Boolean.class.getClassLoader());
		watchedTime = parcel.readInt();
		watchedTotalTime = parcel.readInt();
			
	}
	
}
