/*
 * Describes one block: a type string, a name and a list of DynamicAppsBlockItem entries taken from
 * the appBlock key. getType hands the raw type string to DynamicAppsBlockType.getValue, while the
 * raw string itself is what setType stores and what gets parceled. Parceling writes name, type and
 * then the list, in that order, and readFromParcel must read them the same way.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAppsShowBlockData implements Parcelable {
	
	@SerializedName("type")
	@Expose
	public String type;

	@SerializedName("name")
	@Expose
	public String name;
	
	@SerializedName("appBlock")
	@Expose
	public List<DynamicAppsBlockItem> dynamicAppsShowAppBlockData = new ArrayList<DynamicAppsBlockItem>();

	public DynamicAppsShowBlockData() {
	}

	public DynamicAppsShowBlockData setDynamicAppsShowAppBlockData(List<DynamicAppsBlockItem> dynamicAppsShowAppBlockData) {
		
		this.dynamicAppsShowAppBlockData = dynamicAppsShowAppBlockData;
		return this;
	}
	
	public DynamicAppsShowBlockData setName(String name) {
		
		this.name = name;
		return this;
	}

	public DynamicAppsShowBlockData setType(String type) {
		
		this.type = type;
		return this;
	}

	public String getName() {
		return name;
	}

	public DynamicAppsShowBlockData(Parcel parcel) {
		readFromParcel(parcel);
	}

	public List<DynamicAppsBlockItem> getDynamicAppsShowAppBlockData() {
		
		return dynamicAppsShowAppBlockData;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Name goes before type here although the fields are declared the other way round;
		// readFromParcel follows this order.
		dest.writeString(name);
		dest.writeString(type);
		dest.writeList(dynamicAppsShowAppBlockData);
		
	}
	
	public DynamicAppsBlockType getType() {
		return DynamicAppsBlockType.getValue(type);
	}

	public static final Parcelable.Creator<DynamicAppsShowBlockData> CREATOR
    = new Parcelable.Creator<DynamicAppsShowBlockData>() {
		
		public DynamicAppsShowBlockData createFromParcel(Parcel in) {
			return new DynamicAppsShowBlockData(in);
		}

		public DynamicAppsShowBlockData[] newArray(int size) {
			return new DynamicAppsShowBlockData[size];
		}
	};

	private void readFromParcel(Parcel parcel) {
		
		name = parcel.readString();
		type = parcel.readString();
		// Appends into the list created by the field initializer, using the class loader of
		// DynamicAppsBlockItem to rebuild each element.
		parcel.readList(dynamicAppsShowAppBlockData, DynamicAppsBlockItem.class.getClassLoader());
	}
	
}
