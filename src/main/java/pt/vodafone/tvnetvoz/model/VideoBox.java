/*
 * Pairs an image reference with a video reference and carries the pair between components as a
 * Parcelable. writeToParcel writes image then video, and readFromParcel reads them in that same
 * order. CREATOR rebuilds an instance through the public Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class Model that Represents a Video Box Object
 */
public class VideoBox implements Parcelable {

    public static final Parcelable.Creator<VideoBox> CREATOR
            = new Parcelable.Creator<VideoBox>() {

        @Override
        public VideoBox[] newArray(int size) {
            return new VideoBox[size];
        }

        @Override
        public VideoBox createFromParcel(Parcel in) {
            return new VideoBox(in);
        }
    };
    public String image;
    public String video;

    public VideoBox() {
    }

    public VideoBox setImage(String image) {
        this.image = image;
        return this;
    }

    public VideoBox setVideo(String video) {
        this.video = video;
        return this;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public VideoBox(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The two strings carry no names in the parcel, so swapping these lines would swap image
        // and video on the receiving side.
        out.writeString(image);
        out.writeString(video);
    }

    private void readFromParcel(Parcel in) {
        image = in.readString();
        video = in.readString();
    }
}
