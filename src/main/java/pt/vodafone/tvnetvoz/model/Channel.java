/*
 * A TV channel with an id, a category, an image, a title and a sort order, filled from JSON by
 * Gson and passed between components as a Parcelable. order is stored as a string but is compared
 * and fetched as an integer, so it must hold decimal digits. Equality and hashing depend on the id
 * alone.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel implements Parcelable, Comparable<Channel> {

    @Expose
    @SerializedName("category")
    public String category;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("image")
    public String image;
    /**
     * Text taken from JSON. compareTo and fetchOrder parse it, so a null or non-numeric value
     * makes them throw NumberFormatException.
     */
    @Expose
    @SerializedName("order")
    public String order;
    @Expose
    @SerializedName("title")
    public String title;

    public Channel() {
    }

    public Channel setCategory(String category) {
        this.category = category;
        return this;
    }

    public Channel setId(String id) {
        this.id = id;
        return this;
    }

    public Channel setImage(String image) {
        this.image = image;
        return this;
    }

    public Channel setOrder(String order) {
        this.order = order;
        return this;
    }

    public Channel setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel.
     */
    private Channel(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declaration order, and readFromParcel must follow it:
        // id, category, order, title, image.
        dest.writeString(id);
        dest.writeString(category);
        dest.writeString(order);
        dest.writeString(title);
        dest.writeString(image);
    }

    @Override
    public int compareTo(Channel another) {
        // Returns early for the same object, so no parsing happens.
        if (this == another)
            return 0;
        // The comparison is numeric, so order "9" sorts before "10", which a string comparison
        // would reverse.
        if (Integer.parseInt(this.order) < Integer.parseInt(another.order))
            return -1;
        if (Integer.parseInt(this.order) > Integer.parseInt(another.order))
            return 1;
        // Equal orders give 0 even for different ids, so a sorted set would keep only one of two
        // channels that share an order.
        return 0;
    }

    /**
     * Two channels are equal when their ids match. This instance's id must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (Channel.class != o.getClass()) {
            return false;
        }
        final Channel other = (Channel) o;
        return this.id.equals(other.getId());
    }

    @Override
    public int hashCode() {
        return this.id.hashCode() * 666;
    }

    /**
     * Parses order the same way compareTo does, so "7" gives 7.
     */
    public int fetchOrder() {
        return Integer.parseInt(order);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        category = in.readString();
        order = in.readString();
        title = in.readString();
        image = in.readString();
    }
}
