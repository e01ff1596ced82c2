/*
 * Represents one help topic: a title and a list of HelpDataTopicsItem entries, filled by Gson from
 * the JSON keys "title" and "item". Its Parcel form carries only those two fields, written and
 * read in the same order, so the inherited status fields are not kept across a Parcel.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HelpDataTopics extends MainModelJson {

	public static final Creator<HelpDataTopics> CREATOR = new Creator<HelpDataTopics>() {

		@Override
		public HelpDataTopics createFromParcel(Parcel source) {
			return new HelpDataTopics(source);
		}

		@Override
		public HelpDataTopics[] newArray(int size) {
			return new HelpDataTopics[size];
		}
	};

	@Expose
	@SerializedName("title")
	public String title;
	/**
	 * The JSON key is "item" although the field holds a list. It starts empty so readFromParcel
	 * can append into it.
	 */
	@Expose
	@SerializedName("item")
	public List<HelpDataTopicsItem> items = new ArrayList<>();

	//-- BEGIN SETTERS --//

	public HelpDataTopics setItems(List<HelpDataTopicsItem> items) {
		this.items = items;
		return this;
	}

	public HelpDataTopics setTitle(String title) {
		this.title = title;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public String getTitle() {
		return title;
	}

	public List<HelpDataTopicsItem> getItems() {
		return items;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public HelpDataTopics() {
		super();
	}

	private HelpDataTopics(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeList(items);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private void readFromParcel(Parcel source) {
		title = source.readString();
		// Appends into the list created at field initialization, reading the items back after the
		// title in the order writeToParcel wrote them.
		source.readList(items, HelpDataTopics.class.getClassLoader());
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
