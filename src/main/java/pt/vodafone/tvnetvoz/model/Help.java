/*
 * Wraps a single HelpData object together with the status code and message inherited from
 * MainModelJson. Its Parcel form writes the two status strings and then the nested HelpData, and
 * readFromParcel reads them back in that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Help extends MainModelJson {

	public static final Creator<Help> CREATOR = new Creator<Help>() {

		@Override
		public Help createFromParcel(Parcel source) {
			return new Help(source);
		}

		@Override
		public Help[] newArray(int size) {
			return new Help[size];
		}
	};

	@Expose
	@SerializedName("helpData")
	public HelpData helpData;

	//-- BEGIN SETTERS --//

	public Help setHelpData(HelpData helpData) {
		this.helpData = helpData;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public HelpData getHelpData() {
		return helpData;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public Help() {
		super();
	}

	/**
	 * Only CREATOR calls this; every field is filled from the Parcel.
	 */
	private Help(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(statusCode);
		dest.writeString(statusMessage);
		// writeValue records the value's type along with it, so readValue below can rebuild it
		// with HelpData's class loader.
		dest.writeValue(helpData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel source) {
		statusCode = source.readString();
		statusMessage = source.readString();
		helpData = (HelpData) source.readValue(HelpData.class.getClassLoader());
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
