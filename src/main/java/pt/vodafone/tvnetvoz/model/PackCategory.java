/*
 * Represents one pack category with title, id and order strings, filled by Gson and parceled in
 * that order. Its natural ordering, equality and hash all look only at the title, so sorting a
 * list of these orders it by title while id and order play no part.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackCategory implements Parcelable, Comparable<PackCategory> {

	public static final Creator<PackCategory> CREATOR = new Creator<PackCategory>() {

		@Override
		public PackCategory createFromParcel(Parcel source) {
			return new PackCategory(source);
		}

		@Override
		public PackCategory[] newArray(int size) {
			return new PackCategory[size];
		}
	};

	@Expose
	@SerializedName("title")
	public String title;
	@Expose
	@SerializedName("id")
	public String id;
	@Expose
	@SerializedName("order")
	public String order;

	//-- BEGIN SETTERS --//

	public PackCategory setId(String id) {
		this.id = id;
		return this;
	}

	public PackCategory setOrder(String order) {
		this.order = order;
		return this;
	}

	public PackCategory setTitle(String title) {
		this.title = title;
		return this;
	}

	//-- END SETTERS --//

	//-- BEGIN GETTERS --//

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public String getOrder() {
		return order;
	}

	//-- END GETTERS --//

	//-- BEGIN CONSTRUCTORS AND EXTENDING METHODS --//

	public PackCategory() {
		super();
	}

	/**
	 * Called by CREATOR to rebuild a category from a Parcel.
	 */
	public PackCategory(Parcel source) {
		readFromParcel(source);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(id);
		dest.writeString(order);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Compares titles with String.compareTo, so "Alpha" against "Beta" gives a negative result and
	 * Alpha sorts first. When either title is null the result is 0, so the pair counts as equal.
	 */
	@Override
	public int compareTo(PackCategory o) {
		int ret = 0;

		if (o.getTitle() != null && title != null) {
			ret = title.compareTo(o.getTitle());
		}

		return ret;
	}

	/**
	 * Relies on compareTo, so two categories are equal when their titles match or either title is
	 * null; an argument of any other type gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;

		return o instanceof PackCategory && this.compareTo((PackCategory) o) == 0;
	}

	/**
	 * Returns the title's hash times 666, or 0 for a null title, so matching titles give matching
	 * hashes.
	 */
	@Override
	public int hashCode() {
		return title == null ? 0 : title.hashCode() * 666;
	}

	/**
	 * Reads title, id and order in the same order writeToParcel wrote them.
	 */
	private void readFromParcel(Parcel source) {
		title = source.readString();
		id = source.readString();
		order = source.readString();
	}

	//-- END CONSTRUCTORS AND EXTENDING METHODS --//

}
