/*
 * Holds a list of PackCategory entries plus the inherited status code and message, with Gson
 * filling the list from the "categories" key. writeToParcel writes the two status strings and then
 * the list, and readFromParcel reads them back in that order, appending categories into the list
 * created with the object.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PackCategories extends MainModelJson {

	public static final Creator<PackCategories> CREATOR = new Creator<PackCategories>() {

		@Override
		public PackCategories createFromParcel(Parcel source) {
			return new PackCategories(source);
		}

		@Override
		public PackCategories[] newArray(int size) {
			return new PackCategories[size];
		}
	};

	/**
	 * Starts empty so the Parcel path can append into it and a response without this key still
	 * yields a list.
	 */
	@Expose
	@SerializedName("categories")
	public List<PackCategory> categories = new ArrayList<>();

	//-- BEGIN SETTERS --//

	public PackCategories setCategories(List<PackCategory> categories) {
		this.categories = categories;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public List<PackCategory> getCategories() {
		return categories;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public PackCategories() {
		super();
	}

	private PackCategories(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(statusCode);
		dest.writeString(statusMessage);
		dest.writeList(categories);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel source) {
		statusCode = source.readString();
		statusMessage = source.readString();
		// Each element is recreated through PackCategory.CREATOR, using that class's loader.
		source.readList(categories, PackCategory.class.getClassLoader());
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
