/*
 * Carries the home screen payload: a video box URL and a list of Frame objects, plus the status
 * code and message inherited from MainModelJson. Gson fills the exposed fields from JSON, and
 * writeToParcel and readFromParcel move the same four values through a Parcel in matching order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeData extends MainModelJson {

	public static final Creator<HomeData> CREATOR = new Creator<HomeData>() {

		@Override
		public HomeData createFromParcel(Parcel source) {
			return new HomeData(source);
		}

		@Override
		public HomeData[] newArray(int size) {
			return new HomeData[size];
		}
	};

	@Expose
	@SerializedName("videoBoxUrl")
	public String videoBoxUrl;
	/**
	 * Starts as an empty list so readFromParcel can append into it; it becomes null only if
	 * setFrames is passed null.
	 */
	@Expose
	@SerializedName("frames")
	public List<Frame> frames = new ArrayList<>();

	//-- BEGIN SETTERS --//

	public HomeData setFrames(List<Frame> frames) {
		this.frames = frames;
		return this;
	}

	public HomeData setVideoBoxUrl(String videoBoxUrl) {
		this.videoBoxUrl = videoBoxUrl;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public String getVideoBoxUrl() {
		return videoBoxUrl;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public HomeData() {
		super();
	}

	private HomeData(Parcel source) {
		readFromParcel(source);
	}

	public List<Frame> getFrames() {
		return frames;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The inherited status fields are written first here, and readFromParcel reads them back
		// in the same position.
		dest.writeString(statusCode);
		dest.writeString(statusMessage);
		dest.writeString(videoBoxUrl);
		dest.writeList(frames);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel source) {
		statusCode = source.readString();
		statusMessage = source.readString();
		videoBoxUrl = source.readString();
		// Appends Frame entries into the list made at field initialization; each one is rebuilt by
		// Frame.CREATOR, which derives its module from the parceled name.
		source.readList(frames, Frame.class.getClassLoader());
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
