/*
 * Holds the detail of one video item parsed from JSON: text fields for description, name, id,
 * cast, genre, country, director, duration and year, a thumbnail link and a list of subscriber
 * groups. Every value is kept as the string the JSON supplies, including durationMinutes and year,
 * which are never parsed as numbers here. Chained setters return this for building an instance in
 * code. writeToParcel and readFromParcel share one field order that differs from the declaration
 * order, so both must change together.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicAppsVodDetailData implements Parcelable {
	
	@SerializedName("description")
	@Expose
	public String description;
	
	@SerializedName("name")
	@Expose
	public String name;
	
	@SerializedName("id")
	@Expose
	public String id;
	
	/**
	 * Starts as an empty list so readFromParcel can append into it; the setter can replace it,
	 * including with null.
	 */
	@SerializedName("subscriberGroups")
	@Expose
	public List<DynamicAppsVodDetailSubscriberGroups> dynamicAppsVodDetailSubscriberGroups = new ArrayList<DynamicAppsVodDetailSubscriberGroups>();
	
	@SerializedName("cast")
	@Expose
	public String cast;
	
	/**
	 * The JSON key is thumbnailURL with an upper-case URL.
	 */
	@SerializedName("thumbnailURL")
	@Expose
	public String thumbnailUrl;
	
	/**
	 * Filled from the categorization key; getGenre and setGenre use the field name.
	 */
	@SerializedName("categorization")
	@Expose
	public String genre;
	
	@SerializedName("country")
	@Expose
	public String country;
	
	@SerializedName("director")
	@Expose
	public String director;
	
	/**
	 * Kept as text, e.g. "95", so callers parse it themselves if they need a number.
	 */
	@SerializedName("durationMinutes")
	@Expose
	public String durationMinutes;
	
	@SerializedName("year")
	@Expose
	public String year;
		
	public DynamicAppsVodDetailData() {
	}
	
	public DynamicAppsVodDetailData setCast(String cast) {
		
		this.cast = cast;
		return this;
	}

	public DynamicAppsVodDetailData setCountry(String country) {
		
		this.country = country;
		return this;
	}

	public DynamicAppsVodDetailData setDescription(String description) {
		
		this.description = description;
		return this;
	}

	public DynamicAppsVodDetailData setDirector(String director) {
		
		this.director = director;
		return this;
	}
	
	public DynamicAppsVodDetailData setDurationMinutes(String durationMinutes) {
		
		this.durationMinutes = durationMinutes;
		return this;
	}
	
	/**
	 * Replaces the whole list rather than adding to it.
	 */
	public DynamicAppsVodDetailData setDynamicAppsVodDetailSubscriberGroups(List<DynamicAppsVodDetailSubscriberGroups> dynamicAppsVodDetailSubscriberGroups) {
		
		this.dynamicAppsVodDetailSubscriberGroups = dynamicAppsVodDetailSubscriberGroups;
		return this;
	}
	
	public DynamicAppsVodDetailData setGenre(String genre) {
		
		this.genre = genre;
		return this;
	}

	public DynamicAppsVodDetailData setId(String id) {
		
		this.id = id;
		return this;
	}

	public DynamicAppsVodDetailData setName(String name) {
		
		this.name = name;
		return this;
	}

	public DynamicAppsVodDetailData setThumbnailUrl(String thumbnailUrl) {
		
		this.thumbnailUrl = thumbnailUrl;
		return this;
	}

	public DynamicAppsVodDetailData setYear(String year) {
		
		this.year = year;
		return this;
	}
	
	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getCast() {
		return cast;
	}

	public String getGenre() {
		return genre;
	}

	public String getCountry() {
		return country;
	}

	public String getDirector() {
		return director;
	}

	public String getDurationMinutes() {
		return durationMinutes;
	}

	public String getYear() {
		return year;
	}	

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public DynamicAppsVodDetailData(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	public List<DynamicAppsVodDetailSubscriberGroups> getDynamicAppsVodDetailSubscriberGroups() {
		return dynamicAppsVodDetailSubscriberGroups;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// Order is description, name, id, cast, genre, country, director, durationMinutes, year,
		// thumbnailUrl, then the list; swapping any two strings would silently read values into
		// the wrong fields.
		dest.writeString(description);
		dest.writeString(name);
		dest.writeString(id);
		dest.writeString(cast);
		dest.writeString(genre);
		dest.writeString(country);
		dest.writeString(director);
		dest.writeString(durationMinutes);
		dest.writeString(year);
		dest.writeString(thumbnailUrl);
		// Each group is written through writeValue and rebuilt with that class's loader in
		// readFromParcel.
		dest.writeList(dynamicAppsVodDetailSubscriberGroups);
		
	}

	public static final Parcelable.Creator<DynamicAppsVodDetailData> CREATOR
    = new Parcelable.Creator<DynamicAppsVodDetailData>() {
		
		public DynamicAppsVodDetailData createFromParcel(Parcel in) {
			return new DynamicAppsVodDetailData(in);
		}

		public DynamicAppsVodDetailData[] newArray(int size) {
			return new DynamicAppsVodDetailData[size];
		}
	};

	private void readFromParcel(Parcel parcel) {
		
		description = parcel.readString();
		name = parcel.readString();
		id = parcel.readString();
		cast = parcel.readString();
		genre = parcel.readString();
		country = parcel.readString();
		director = parcel.readString();
		durationMinutes = parcel.readString();
		year = parcel.readString();
		thumbnailUrl = parcel.readString();
		// Appends into the list made by the field initializer, which already exists because it
		// runs before the constructor body.
		parcel.readList(dynamicAppsVodDetailSubscriberGroups, DynamicAppsVodDetailSubscriberGroups.class.getClassLoader());
			
	}
	
}
