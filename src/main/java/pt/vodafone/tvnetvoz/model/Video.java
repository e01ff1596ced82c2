/*
 * Represents one VOD item as parsed from JSON: its id, image, title, duration, display order and
 * rental options. It also has two client-side fields, the page it came from and its rental status.
 * Items sort by order through compareTo, while equals and hashCode compare only the id, so two
 * entries with the same id count as equal whatever their order. Only the JSON fields are parceled,
 * so a rebuilt Video has currentPage 0 and status NOT_RENTED.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the Main VOD Item
 */
public class Video implements Parcelable, Comparable<Video> {

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }

        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }
    };
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("duration")
    public String duration;
    /**
     * Stays -1 when the JSON omits "order", so such items sort before any item with order 0 or
     * more.
     */
    @Expose
    @SerializedName("order")
    public int order = -1;
    @Expose
    @SerializedName("rentalOptions")
    public List<RentalOption> rentalOptions = new ArrayList<>();

    public int currentPage;

    public VideoStatus status = VideoStatus.NOT_RENTED;

    public Video() {
        //Empty Constructor
    }

    public Video setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public Video setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public Video setId(String id) {
        this.id = id;
        return this;
    }

    public Video setImage(String image) {
        this.image = image;
        return this;
    }

    public Video setOrder(int order) {
        this.order = order;
        return this;
    }

    public Video setRentalOptions(List<RentalOption> rentalOptions) {
        this.rentalOptions = rentalOptions;
        return this;
    }

    public Video setStatus(VideoStatus status) {
        this.status = status;
        return this;
    }

    public Video setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    private Video(Parcel in) {
        readFromParcel(in);
    }

    public int getOrder() {
        return order;
    }

    public List<RentalOption> getRentalOptions() {
        return rentalOptions;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public VideoStatus getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sorts ascending by order: an item with order 2 compared against one with order 5 returns -1.
     * Equal orders return 0 even when the ids differ.
     */
    @Override
    public int compareTo(Video another) {
        if (this == another)
            return 0;
        else if (this.order < another.order)
            return -1;
        else if (this.order > another.order)
            return 1;
        else
            return 0;
    }

    /**
     * Equality rests on id alone and needs a non-null id on this object, since id.equals is called
     * on it. A non-Video argument, including null, returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Video) {
            Video inObject = (Video) o;
            return this.id.equals(inObject.getId());
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal videos land in the same bucket of a
        // set or map; like equals, it requires a non-null id.
        return this.id.hashCode();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(image);
        out.writeString(title);
        out.writeString(duration);
        out.writeInt(order);
        out.writeList(rentalOptions);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        image = in.readString();
        title = in.readString();
        duration = in.readString();
        order = in.readInt();
        // Rebuilds each rental option with RentalOption's class loader into the list made by the
        // field initializer; this read order must match writeToParcel.
        in.readList(rentalOptions, RentalOption.class.getClassLoader());
    }
}
