/*
 * Describes a VOD pack with a name, id, price, description and image, on top of the status and
 * error fields inherited from MainModel. Unlike the neighbouring JSON models, its fields carry no
 * Gson annotations. The parcel layout is status, error, name, price, description, image, id.
 * readFromParcel must keep that order even though id is declared second among the fields but
 * travels last.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class Model that represents a VOD Pack
 */
public class VODPack extends MainModel {

    public static final Parcelable.Creator<VODPack> CREATOR
            = new Parcelable.Creator<VODPack>() {
        @Override
        public VODPack createFromParcel(Parcel in) {
            return new VODPack(in);
        }

        @Override
        public VODPack[] newArray(int size) {
            return new VODPack[size];
        }
    };

    public String name;
    public String id;
    public String price;
    public String description;
    public String image;

    public VODPack() {
        //Empty Constructor
    }

    public VODPack setDescription(String description) {
        this.description = description;
        return this;
    }

    public VODPack setId(String id) {
        this.id = id;
        return this;
    }

    public VODPack setImage(String image) {
        this.image = image;
        return this;
    }

    public VODPack setName(String name) {
        this.name = name;
        return this;
    }

    public VODPack setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    private VODPack(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // writeValue accepts null and records the value's type, so an absent error survives the
        // round trip as null.
        dest.writeValue(error);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(id);
    }

    private void readFromParcel(Parcel in) {
        status = in.readString();
        // Error's class loader lets readValue recreate the error object; a null written earlier
        // comes back as null, and the cast below passes that through.
        Object objError = in.readValue(Error.class.getClassLoader());
        error = objError != null ? (Error) objError : null;
        name = in.readString();
        price = in.readString();
        description = in.readString();
        image = in.readString();
        id = in.readString();
    }
}
