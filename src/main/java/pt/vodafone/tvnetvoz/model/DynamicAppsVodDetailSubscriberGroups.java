/*
 * Wraps one subscriber group, which carries only an asset identifier. It is mapped from JSON like
 * the other models and parceled as a single string.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsVodDetailSubscriberGroups implements Parcelable{
	
	/**
	 * Uses the same assetIdAndType key as DynamicAppsShowAppBlockItem.
	 */
	@SerializedName("assetIdAndType")
	@Expose
	public String assetId;

	public DynamicAppsVodDetailSubscriberGroups() {
	}
	
	public DynamicAppsVodDetailSubscriberGroups setAssetId(String assetId) {
		
		this.assetId = assetId;
		return this;
	}
	
	public String getAssetId() {
		return assetId;
	}

	public DynamicAppsVodDetailSubscriberGroups(Parcel parcel) {
		readFromParcel(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// One string written here, one read back in readFromParcel; a null assetId passes through
		// writeString and comes back as null.
		dest.writeString(assetId);
	}

	public static final Parcelable.Creator<DynamicAppsVodDetailSubscriberGroups> CREATOR
    = new Parcelable.Creator<DynamicAppsVodDetailSubscriberGroups>() {
		
		public DynamicAppsVodDetailSubscriberGroups createFromParcel(Parcel in) {
			return new DynamicAppsVodDetailSubscriberGroups(in);
		}

		public DynamicAppsVodDetailSubscriberGroups[] newArray(int size) {
			return new DynamicAppsVodDetailSubscriberGroups[size];
		}
	};

	private void readFromParcel(Parcel parcel) {
		assetId = parcel.readString();
	}

}
