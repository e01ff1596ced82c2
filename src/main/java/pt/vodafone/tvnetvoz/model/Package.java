package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue package as parsed from JSON by Gson and passed between components as a Parcelable. The
 * subscribed and discontinued flags stay as strings; isSubscribed and isDiscontinued read them as
 * booleans.
 */
public class Package implements Comparable<Package>, Parcelable {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("subscribed")
    @Expose
    public String subscribed;
    @SerializedName("trialDays")
    @Expose
    public String trialDays;
    @SerializedName("provisionDate")
    @Expose
    public String provisionDate;
    /**
     * Primitive int, so a JSON object without "order" leaves it 0, and that package sorts ahead of
     * any with a positive order.
     */
    @SerializedName("order")
    @Expose
    public int order;

    @SerializedName("categoryId")
    @Expose
    public String categoryId;

    @SerializedName("discontinued")
    @Expose
    public String discontinued;
    @SerializedName("productType")
    @Expose
    public String productType;
    /**
     * Starts as an empty list so readFromParcel has a list to fill in place. A setter call can
     * still replace it with null.
     */
    @SerializedName("channelIds")
    @Expose
    public List<String> channelIds = new ArrayList<>();
    @SerializedName("published")
    @Expose
    public String published;

    public Package() {

    }

    /**
     * Sets title
     *
     * @param title title
     * @return himself
     */
    public Package setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets id
     *
     * @param id id
     * @return himself
     */
    public Package setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Sets image
     *
     * @param image image
     * @return himself
     */
    public Package setImage(String image) {
        this.image = image;
        return this;
    }

    /**
     * Sets description
     *
     * @param description description
     * @return himself
     */
    public Package setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Sets price
     *
     * @param price price
     * @return himself
     */
    public Package setPrice(String price) {
        this.price = price;
        return this;
    }

    /**
     * Sets subscribed
     *
     * @param subscribed subscribed
     * @return himself
     */
    public Package setSubscribed(String subscribed) {
        this.subscribed = subscribed;
        return this;
    }

    /**
     * Sets trialDays
     *
     * @param trialDays trialDays
     * @return himself
     */
    public Package setTrialDays(String trialDays) {
        this.trialDays = trialDays;
        return this;
    }

    /**
     * Sets provisionDate
     *
     * @param provisionDate provisionDate
     * @return himself
     */
    public Package setProvisionDate(String provisionDate) {
        this.provisionDate = provisionDate;
        return this;
    }

    /**
     * Sets order
     *
     * @param order order
     * @return himself
     */
    public Package setOrder(int order) {
        this.order = order;
        return this;
    }

    /**
     * Sets categoryId
     *
     * @param categoryId categoryId
     * @return himself
     */
    public Package setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    /**
     * Sets discontinued
     *
     * @param discontinued discontinued
     * @return himself
     */
    public Package setDiscontinued(String discontinued) {
        this.discontinued = discontinued;
        return this;
    }

    /**
     * Sets productType
     *
     * @param productType productType
     * @return himself
     */
    public Package setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    /**
     * Sets channelIds
     *
     * @param channelIds channelIds
     * @return himself
     */
    public Package setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    /**
     * Sets published
     *
     * @param published published
     * @return himself
     */
    public Package setPublished(String published) {
        this.published = published;
        return this;
    }

    /**
     * Gets title
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets id
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets image
     *
     * @return image
     */
    public String getImage() {
        return image;
    }

    /**
     * Gets description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets price
     *
     * @return price
     */
    public String getPrice() {
        return price;
    }

    /**
     * Gets subscribed
     *
     * @return subscribed
     */
    public String getSubscribed() {
        return subscribed;
    }

    /**
     * Gets trialDays
     *
     * @return trialDays
     */
    public String getTrialDays() {
        return trialDays;
    }

    /**
     * Gets provisionDate
     *
     * @return provisionDate
     */
    public String getProvisionDate() {
        return provisionDate;
    }

    /**
     * Gets order
     *
     * @return order
     */
    public int getOrder() {
        return order;
    }

    /**
     * Gets categoryId
     *
     * @return categoryId
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Gets discontinued
     *
     * @return discontinued
     */
    public String getDiscontinued() {
        return discontinued;
    }

    /**
     * Gets productType
     *
     * @return productType
     */
    public String getProductType() {
        return productType;
    }

    /**
     * Reached through CREATOR. Field initializers, including the empty channelIds list, run before
     * this body.
     */
    public Package(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Gets channelIds
     *
     * @return channelIds
     */
    public List<String> getChannelIds() {
        return channelIds;
    }

    /**
     * Gets published
     *
     * @return published
     */
    public String getPublished() {
        return published;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(id);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(subscribed);
        dest.writeString(trialDays);
        dest.writeString(provisionDate);
        dest.writeInt(order);
        dest.writeString(categoryId);
        dest.writeString(discontinued);
        dest.writeString(productType);
        dest.writeStringList(channelIds);
        dest.writeString(published);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Package> CREATOR = new Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel in) {
            return new Package(in);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };

    @Override
    public int compareTo(Package aPackage) {
        if (this == aPackage) {
            return 0;
        } else if (this.order < aPackage.order) {
            return -1;
        } else if (this.order > aPackage.order) {
            return 1;
        } else
            return 0;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Package && ((Package) object).id.equals(id);
    }

    @Override
    public int hashCode() {
        return Integer.parseInt(this.id);
    }

    /**
     * Is discontinued
     *
     * @return true - if so
     */
    public boolean isDiscontinued() {
        return Boolean.parseBoolean(discontinued);
    }

    /**
     * Is subscribed
     *
     * @return true - subscribed
     */
    public boolean isSubscribed() {
        return Boolean.parseBoolean(subscribed);
    }

    /**
     * Reads data from parcel
     *
     * @param in parcel
     */
    private void readFromParcel(Parcel in) {
        title = in.readString();
        id = in.readString();
        image = in.readString();
        description = in.readString();
        price = in.readString();
        subscribed = in.readString();
        trialDays = in.readString();
        provisionDate = in.readString();
        order = in.readInt();
        categoryId = in.readString();
        discontinued = in.readString();
        productType = in.readString();
        // Fills the existing channelIds list in place rather than assigning a new one.
        in.readStringList(channelIds);
        published = in.readString();

    }
}
