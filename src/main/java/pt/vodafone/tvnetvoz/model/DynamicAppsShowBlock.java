/*
 * Wraps a response whose blocks key holds a list of block data, alongside the statusCode and
 * statusMessage inherited from MainModelJson. Parceling writes the two status strings first, then
 * the list, and readFromParcel reads them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAppsShowBlock extends MainModelJson {

	@SerializedName("blocks")
	@Expose
	public List<DynamicAppsShowBlockData> dynamicAppsShowBlockData = new ArrayList<DynamicAppsShowBlockData>();
	

	public DynamicAppsShowBlock() {
	}
	
	public DynamicAppsShowBlock setDynamicAppsShowBlockData(List<DynamicAppsShowBlockData> dynamicAppsShowBlockData) {
		
		this.dynamicAppsShowBlockData = dynamicAppsShowBlockData;
		return this;
	}

	public List<DynamicAppsShowBlockData> getDynamicAppsShowBlockData() {
		
		return dynamicAppsShowBlockData;
	}

	public DynamicAppsShowBlock(Parcel parcel) {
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
		// writeList writes each element with writeValue, so every block is stored through its own
		// Parcelable code.
		dest.writeList(dynamicAppsShowBlockData);
	}

	public static final Parcelable.Creator<DynamicAppsShowBlock> CREATOR
    = new Parcelable.Creator<DynamicAppsShowBlock>() {
		
		public DynamicAppsShowBlock createFromParcel(Parcel in) {
			return new DynamicAppsShowBlock(in);
		}

		public DynamicAppsShowBlock[] newArray(int size) {
			return new DynamicAppsShowBlock[size];
		}
	};

	private void readFromParcel(Parcel parcel) {
		this.statusCode = parcel.readString();
		this.statusMessage = parcel.readString();
		// readList appends into the existing list, which already exists here because the field
		// initializer runs before the constructor body.
		parcel.readList(dynamicAppsShowBlockData, DynamicAppsShowBlockData.class.getClassLoader());
	}
	
}
