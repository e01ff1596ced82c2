/*
 * Moves an app list entry through Android Parcels. writeToParcel writes id, name and image as
 * strings, and CREATOR rebuilds the entry through the Parcel constructor.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of an app list: its id, name and image address.
 */
public class App implements Parcelable {

    public String id;
    public String name;
    public String image;

    public App() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: id, name, then image.
     * Changing one order without the other would swap fields.
     */
    public App(final Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
    }

    /**
     * Setters return this, so an entry can be built in one chained expression.
     */
    public App setId(final String id) {
        this.id = id;
        return this;
    }

    public App setName(final String name) {
        this.name = name;
        return this;
    }

    public App setImage(final String image) {
        this.image = image;
        return this;
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
    }

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(final Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(final int size) {
            return new App[size];
        }
    };
}
