/*
 * Holds the details of one video as parsed from JSON by Gson, and lets that data travel between
 * Android components as a Parcelable. Gson fills the annotated public fields by their JSON keys,
 * while the chained setters let code build an instance by hand. writeToParcel and readFromParcel
 * must handle the ten fields in exactly the same order, because a Parcel has no field names and is
 * read back in sequence. CREATOR is the entry point Android uses to rebuild an instance through
 * the private Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailData implements Parcelable {
    /**
     * Android finds this static field by name when unparcelling, so it must stay public, static
     * and final and keep the name CREATOR.
     */
    public static final Parcelable.Creator<VideoDetailData> CREATOR = new Parcelable.Creator<VideoDetailData>() {
        @Override
        public VideoDetailData createFromParcel(Parcel source) {
            return new VideoDetailData(source);
        }

        @Override
        public VideoDetailData[] newArray(int size) {
            return new VideoDetailData[size];
        }
    };
    @Expose
    @SerializedName("trailerToken")
    public String trailerToken;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("synopsis")
    public Synopsis synopsis;
    @Expose
    @SerializedName("categoryId")
    public String categoryId;
    @Expose
    @SerializedName("favorite")
    public Boolean favorite;
    @Expose
    @SerializedName("image")
    public String image;
    /**
     * Both lists start empty rather than null, which the Parcel read path relies on because it
     * fills these existing lists in place.
     */
    @Expose
    @SerializedName("availableScreens")
    public List<String> availableScreens = new ArrayList<>();
    @Expose
    @SerializedName("rentalOptions")
    public List<RentalOption> rentalOptions = new ArrayList<>();

    @Expose
    @SerializedName("assetId")
    public String assetId;

    public VideoDetailData() {
    }

    /**
     * Every setter returns this so calls can be chained, for example new
     * VideoDetailData().setAssetId(id).setTitle(t).
     */
    public VideoDetailData setAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here too.
     */
    public VideoDetailData setAvailableScreens(List<String> availableScreens) {
        this.availableScreens = availableScreens;
        return this;
    }

    public VideoDetailData setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public VideoDetailData setDescription(String description) {
        this.description = description;
        return this;
    }

    public VideoDetailData setFavorite(Boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    public VideoDetailData setImage(String image) {
        this.image = image;
        return this;
    }

    public VideoDetailData setRentalOptions(List<RentalOption> rentalOptions) {
        this.rentalOptions = rentalOptions;
        return this;
    }

    public VideoDetailData setSynopsis(Synopsis synopsis) {
        this.synopsis = synopsis;
        return this;
    }

    public VideoDetailData setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoDetailData setTrailerToken(String trailerToken) {
        this.trailerToken = trailerToken;
        return this;
    }

    public String getTrailerToken() {
        return trailerToken;
    }

    public String getTitle() {
        return title;
    }

    public Synopsis getSynopsis() { return synopsis; }

    public String getDescription() {
        return description;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getImage() {
        return image;
    }

    /**
     * Field initializers run before this body, so availableScreens and rentalOptions already hold
     * empty lists when readFromParcel fills them.
     */
    private VideoDetailData(Parcel in) {
        readFromParcel(in);
    }

    public List<String> getAvailableScreens() {
        return availableScreens;
    }

    public List<RentalOption> getRentalOptions() {
        return rentalOptions;
    }

    public String getAssetId() {
        return assetId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract with readFromParcel; swapping any two lines makes each
        // later field read the wrong value.
        dest.writeString(trailerToken);
        dest.writeString(title);
        // writeValue writes a type tag before the value, which lets a null synopsis or a null
        // favorite come back as null.
        dest.writeValue(synopsis);
        dest.writeString(description);
        dest.writeValue(favorite);
        dest.writeString(categoryId);
        dest.writeString(image);
        // The string list and the RentalOption list are read back in this same position, into the
        // lists the instance already holds.
        dest.writeStringList(availableScreens);
        dest.writeList(rentalOptions);
        dest.writeString(assetId);
    }

    private void readFromParcel(Parcel parcel) {
        trailerToken = parcel.readString();
        title = parcel.readString();
        // readValue needs a class loader to rebuild a non-platform type such as Synopsis; the
        // Boolean on the next field uses its own class's loader.
        synopsis = (Synopsis) parcel.readValue(Synopsis.class.getClassLoader());
        description = parcel.readString();
        favorite = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        categoryId = parcel.readString();
        image = parcel.readString();
        // readStringList fills the given list instead of returning a new one, so it depends on
        // availableScreens having been set up by its initializer.
        parcel.readStringList(availableScreens);
        parcel.readList(rentalOptions, RentalOption.class.getClassLoader());
        assetId = parcel.readString();
    }
}
