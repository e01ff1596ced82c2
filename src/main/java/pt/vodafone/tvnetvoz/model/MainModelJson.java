/*
 * Base for the JSON response models, holding the statusCode and statusMessage that Gson fills from
 * JSON. Subclasses add their own fields and override writeToParcel; some write these two status
 * strings first, and some leave them out. The constructor taking a MainModel turns that model's
 * error into these two fields.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainModelJson implements Parcelable {

	public static final Creator<MainModelJson> CREATOR = new Creator<MainModelJson>() {

		@Override
		public MainModelJson[] newArray(int size) {
			return new MainModelJson[size];
		}

		@Override
		public MainModelJson createFromParcel(Parcel source) {
			return new MainModelJson(source);
		}
	};

	@Expose
	@SerializedName("statusCode")
	public String statusCode;
	@Expose
	@SerializedName("statusMessage")
	public String statusMessage;

	//-- BEGIN SETTERS --//

	public MainModelJson setStatusCode(String statusCode) {
		this.statusCode = statusCode;
		return this;
	}

	public MainModelJson setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public MainModelJson() {
		super();
	}

	/**
	 * Public so CREATOR can build a plain instance; the subclasses' Parcel constructors call the
	 * no-argument constructor implicitly instead of this one.
	 */
	public MainModelJson(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Copies the code and message only when the MainModel has an error; otherwise both stay null.
	 * The MainModel's status string is not copied.
	 */
	public MainModelJson(MainModel mainModel) {
		super();

		if (mainModel.getError() != null) {
			this.statusCode = mainModel.getError().getCode();
			this.statusMessage = mainModel.getError().getMessage();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(statusCode);
		dest.writeString(statusMessage);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Private, so subclasses cannot reuse it; each subclass reads the status fields itself when it
	 * parcels them.
	 */
	private void readFromParcel(Parcel source) {
		statusCode = source.readString();
		statusMessage = source.readString();
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
