/*
 * Holds the descriptive details of one VOD title, read from JSON through the Gson key names, and
 * carries them between Android components as a Parcelable. Every value is stored as a String.
 * Duration and year are parsed to int only when their getters run, and their setters turn the
 * numbers back into text. writeToParcel and readFromParcel use the same seven-field order, and
 * CREATOR rebuilds an instance through the Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class that represents the Main VOD Synopsis
 */
public class Synopsis implements Parcelable {

    public static final Parcelable.Creator<Synopsis> CREATOR = new Parcelable.Creator<Synopsis>() {

        @Override
        public Synopsis createFromParcel(Parcel in) {
            return new Synopsis(in);
        }

        @Override
        public Synopsis[] newArray(int size) {
            return new Synopsis[size];
        }
    };
    @Expose
    @SerializedName("genre")
    public String genre;
    @Expose
    @SerializedName("duration")
    public String duration;
    @Expose
    @SerializedName("cast")
    public String cast;
    @Expose
    @SerializedName("year")
    public String year;
    @Expose
    @SerializedName("director")
    public String director;
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("rating")
    public String rating;

    public Synopsis() {
        //Empty constructor
    }

    public Synopsis setCast(String cast) {
        this.cast = cast;
        return this;
    }

    public Synopsis setCountry(String country) {
        this.country = country;
        return this;
    }

    public Synopsis setDirector(String director) {
        this.director = director;
        return this;
    }

    public Synopsis setGenre(String genre) {
        this.genre = genre;
        return this;
    }

    public Synopsis setRating(String rating) {
        this.rating = rating;
        return this;
    }

    public String getGenre() {
        return genre;
    }

    public String getCast() {
        return cast;
    }

    public String getRating() {
        return rating;
    }

    public String getDirector() {
        return director;
    }

    public String getCountry() {
        return country;
    }

    public Synopsis(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel strings carry no field names, so this order must match readFromParcel exactly;
        // moving one line would shift every later value on the receiving side.
        out.writeString(genre);
        out.writeString(duration);
        out.writeString(cast);
        out.writeString(year);
        out.writeString(director);
        out.writeString(country);
        out.writeString(rating);
    }

    /**
     * Parses the stored text on every call, so "95" yields 95. Null or non-numeric text such as
     * "95 min" makes Integer.parseInt throw NumberFormatException.
     */
    public int getDuration() {
        return Integer.parseInt(duration);
    }

    /**
     * Stores the number as text so it parcels and serializes like the other fields;
     * setDuration(120) stores "120". Unlike the chained setters, it returns nothing.
     */
    public void setDuration(int duration) {
        this.duration = Integer.toString(duration);
    }

    /**
     * Parses the same way as getDuration: "2010" gives 2010, while missing or non-numeric text
     * throws NumberFormatException.
     */
    public int getYear() {
        return Integer.parseInt(year);
    }

    public void setYear(int year) {
        this.year = Integer.toString(year);
    }

    private void readFromParcel(Parcel in) {
        genre = in.readString();
        duration = in.readString();
        cast = in.readString();
        year = in.readString();
        director = in.readString();
        country = in.readString();
        rating = in.readString();
    }
}
