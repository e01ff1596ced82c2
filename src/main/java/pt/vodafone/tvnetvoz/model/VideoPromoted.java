/*
 * Carries the text and image of one promoted video and passes it between Android components as a
 * Parcelable. Setters return this for chaining, and getters expose the same six public string
 * fields. writeToParcel and readFromParcel agree on one fixed field order, and CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPromoted implements Parcelable {
    public String id;
    public String image;
    public String title;
    public String description;
    public String cast;
    public String director;

    /**
     * Android looks this field up by name to turn a Parcel back into VideoPromoted objects or
     * arrays of them.
     */
    public static final Parcelable.Creator<VideoPromoted> CREATOR = new Parcelable.Creator<VideoPromoted>() {
        @Override
        public VideoPromoted[] newArray(int size) {
            return new VideoPromoted[size];
        }

        @Override
        public VideoPromoted createFromParcel(Parcel source) {
            return new VideoPromoted(source);
        }
    };

    public VideoPromoted() {
    }

    /**
     * The setters return this, so an instance can be built in one expression, such as new
     * VideoPromoted().setId(i).setTitle(t).
     */
    public VideoPromoted setCast(String cast) {
        this.cast = cast;
        return this;
    }

    public VideoPromoted setDescription(String description) {
        this.description = description;
        return this;
    }

    public VideoPromoted setDirector(String director) {
        this.director = director;
        return this;
    }

    public VideoPromoted setId(String id) {
        this.id = id;
        return this;
    }

    public VideoPromoted setImage(String image) {
        this.image = image;
        return this;
    }

    public VideoPromoted setTitle(String title) {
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

    public String getDescription() {
        return description;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    /**
     * Unlike the other constructor, this one is public, so callers can also build an instance
     * straight from a Parcel positioned at its data.
     */
    public VideoPromoted(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here (image first, id fourth) differs from the declaration order;
        // readFromParcel must keep this exact order, not the declaration order.
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(id);
        dest.writeString(cast);
        dest.writeString(director);
    }

    /**
     * Because this method is public, calling it on an existing instance overwrites all six fields
     * with the next six strings in the Parcel.
     */
    public void readFromParcel(Parcel in) {
        image = in.readString();
        title = in.readString();
        description = in.readString();
        id = in.readString();
        cast = in.readString();
        director = in.readString();
    }
}
