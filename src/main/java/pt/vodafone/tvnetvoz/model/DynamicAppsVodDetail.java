/*
 * Wraps a response whose vod key holds one detail object, next to the inherited statusCode and
 * statusMessage. Parceling writes the two status strings and then the detail object, and
 * readFromParcel reads them back in the same order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicAppsVodDetail extends MainModelJson {

	/**
	 * Null until it is set or filled from JSON.
	 */
	@SerializedName("vod")
	@Expose
	public DynamicAppsVodDetailData dynamicAppsVodDetailData;
	
	public DynamicAppsVodDetail() {
	}
	
	public DynamicAppsVodDetail setDynamicAppsVodDetailData(DynamicAppsVodDetailData dynamicAppsVodDetailData) {
		
		this.dynamicAppsVodDetailData = dynamicAppsVodDetailData;
		return this;
	}

	public DynamicAppsVodDetailData getDynamicAppsVodDetailData() {
		return dynamicAppsVodDetailData;
	}

	public DynamicAppsVodDetail(Parcel parcel) {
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
		// writeValue accepts a null detail and stores a non-null one through its Parcelable code.
		dest.writeValue(dynamicAppsVodDetailData);
	}

	public static final Parcelable.Creator<DynamicAppsVodDetail> CREATOR
    = new Parcelable.Creator<DynamicAppsVodDetail>() {
		
		public DynamicAppsVodDetail createFromParcel(Parcel in) {
			return new DynamicAppsVodDetail(in);
		}

		public DynamicAppsVodDetail[] newArray(int size) {
			return new DynamicAppsVodDetail[size];
		}
	};

	private void readFromParcel(Parcel parcel) {
		this.statusCode = parcel.readString();
		this.statusMessage = parcel.readString();
		// readValue returns null when a null was written, so the cast also yields null.
		dynamicAppsVodDetailData = (DynamicAppsVodDetailData) parcel.readValue(DynamicAppsVodDetailData.class.getClassLoader());
	}
	
}
