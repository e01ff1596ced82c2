/*
 * Holds help content: a generic text, version and last-updated strings, and a list of
 * HelpDataTopics, each of which holds HelpDataTopicsItem entries. Gson fills it from JSON, and it
 * also travels as a Parcel. Unlike Help and HomeData, its Parcel form leaves out the inherited
 * status code and message, so those are null after a round trip.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HelpData extends MainModelJson {

	public static final Creator<HelpData> CREATOR = new Creator<HelpData>() {

		@Override
		public HelpData createFromParcel(Parcel source) {
			return new HelpData(source);
		}

		@Override
		public HelpData[] newArray(int size) {
			return new HelpData[size];
		}
	};

	@Expose
	@SerializedName("genericText")
	public String genericText;
	@Expose
	@SerializedName("version")
	public String version;
	@Expose
	@SerializedName("lastUpdated")
	public String lastUpdated;
	/**
	 * No initializer, so this stays null after the public constructor unless Gson or setTopics
	 * assigns it; the Parcel path always supplies a list.
	 */
	@Expose
	@SerializedName("topics")
	public List<HelpDataTopics> topics;

	//-- BEGIN SETTERS --//

	public HelpData setGenericText(String genericText) {
		this.genericText = genericText;
		return this;
	}

	public HelpData setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
		return this;
	}

	public HelpData setTopics(List<HelpDataTopics> topics) {
		this.topics = topics;
		return this;
	}

	public HelpData setVersion(String version) {
		this.version = version;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public String getGenericText() {
		return genericText;
	}

	public String getVersion() {
		return version;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public List<HelpDataTopics> getTopics() {
		return topics;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public HelpData() {
		super();
	}

	private HelpData(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(genericText);
		dest.writeString(version);
		dest.writeString(lastUpdated);
		// The inherited statusCode and statusMessage are not written here, and readFromParcel does
		// not read them, so the two methods stay in step.
		dest.writeList(topics);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel source) {
		genericText = source.readString();
		version = source.readString();
		lastUpdated = source.readString();

		// A new list is needed because the field has no initializer and readList adds into an
		// existing list.
		topics = new ArrayList<>();
		source.readList(topics, HelpDataTopics.class.getClassLoader());
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
