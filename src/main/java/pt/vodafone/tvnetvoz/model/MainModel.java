/*
 * Basic response model holding a status string and an Error object, which writeToParcel and
 * readFromParcel handle in that order. MainModelJson can be built from it, taking the error's code
 * and message.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MainModel implements Parcelable {

	public static final Creator<MainModel> CREATOR = new Creator<MainModel>() {

		@Override
		public MainModel[] newArray(int size) {
			return new MainModel[size];
		}

		@Override
		public MainModel createFromParcel(Parcel source) {
			return new MainModel(source);
		}
	};

	public String status;
	public Error error;

	//-- BEGIN SETTERS --//

	public MainModel setError(Error error) {
		this.error = error;
		return this;
	}

	public MainModel setStatus(String status) {
		this.status = status;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public String getStatus() {
		return status;
	}

	public Error getError() {
		return error;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public MainModel() {
		// New instances start with status "nok" until setStatus or a Parcel supplies another
		// value; the Parcel constructor skips this and takes the status from the Parcel.
		status = "nok";
	}

	public MainModel(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		// Written with its type so that readValue below can rebuild it with Error's class loader.
		dest.writeValue(error);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel source) {
		status = source.readString();
		error = (Error) source.readValue(Error.class.getClassLoader());
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
