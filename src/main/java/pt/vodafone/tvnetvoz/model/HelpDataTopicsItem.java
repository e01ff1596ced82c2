/*
 * Holds a single help entry with a title and a text body, filled by Gson from the "title" and
 * "text" keys and passed between components as a Parcel. Only these two strings are parceled,
 * title first and then text, matching readFromParcel; the inherited status code and message are
 * not carried.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HelpDataTopicsItem extends MainModelJson {

	public static final Creator<HelpDataTopicsItem> CREATOR = new Creator<HelpDataTopicsItem>() {

		@Override
		public HelpDataTopicsItem createFromParcel(Parcel source) {
			return new HelpDataTopicsItem(source);
		}

		@Override
		public HelpDataTopicsItem[] newArray(int size) {
			return new HelpDataTopicsItem[size];
		}
	};

	@Expose
	@SerializedName("text")
	public String text;
	@Expose
	@SerializedName("title")
	public String title;

	//-- BEGIN SETTERS --//

	public HelpDataTopicsItem setText(String text) {
		this.text = text;
		return this;
	}

	public HelpDataTopicsItem setTitle(String title) {
		this.title = title;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public HelpDataTopicsItem() {
		super();
	}

	/**
	 * Reached only through CREATOR.
	 */
	private HelpDataTopicsItem(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Title is written before text even though the fields are declared the other way round;
		// readFromParcel reads in this same order, which is what matters.
		dest.writeString(title);
		dest.writeString(text);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel source) {
		title = source.readString();
		text = source.readString();
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
