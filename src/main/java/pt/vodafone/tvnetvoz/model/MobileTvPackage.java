/*
 * Holds one subscription package as Gson maps it from JSON and as it moves between Android
 * components in a Parcel. Every value except the included channel list is kept as a raw string,
 * and isSubscribed and isCancelable turn the two flag strings into booleans on each call. Each
 * setter returns this, so a package can be built in one chained expression. writeToParcel and
 * readFromParcel walk the same twelve values in the same order, and MobileTvPackageCreator calls
 * the Parcel constructor to rebuild instances.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MobileTvPackage implements Parcelable {

    @Expose
    @SerializedName("packageId")
    private String packageId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("subscriptionCategory")
    private String subscriptionCategory;
    @Expose
    @SerializedName("subscribeMessage")
    private String subscribeMessage;
    @Expose
    @SerializedName("unsubscribeMessage")
    private String unsubscribeMessage;
    /**
     * Kept as the JSON string; isSubscribed() parses it on demand rather than storing a boolean.
     */
    @Expose
    @SerializedName("isSubscribed")
    private String isSubscribed;
    /**
     * The JSON key is spelled "cancellable" while the field and its accessors use one l, and
     * SerializedName keeps that key fixed if the field is renamed.
     */
    @Expose
    @SerializedName("cancellable")
    private String cancelable;
    /**
     * Starts as an empty list so that the parcel constructor has a list for readList to append
     * into.
     */
    @Expose
    @SerializedName("channelsIncluded")
    private List<Integer> channelsIncluded = new ArrayList<>();
    @Expose
    @SerializedName("subscribeDate")
    private String subscribeDate;
    @Expose
    @SerializedName("renewDate")
    private String renewDate;
    @Expose
    @SerializedName("price")
    private String price;

    public MobileTvPackage() {
    }

    public MobileTvPackage setCancelable(String cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getChannelsIncluded.
     */
    public MobileTvPackage setChannelsIncluded(List<Integer> channelsIncluded) {
        this.channelsIncluded = channelsIncluded;
        return this;
    }

    public MobileTvPackage setDescription(String description) {
        this.description = description;
        return this;
    }

    public MobileTvPackage setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
        return this;
    }

    public MobileTvPackage setName(String name) {
        this.name = name;
        return this;
    }

    public MobileTvPackage setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public MobileTvPackage setPrice(String price) {
        this.price = price;
        return this;
    }

    public MobileTvPackage setRenewDate(String renewDate) {
        this.renewDate = renewDate;
        return this;
    }

    public MobileTvPackage setSubscribeDate(String subscribeDate) {
        this.subscribeDate = subscribeDate;
        return this;
    }

    public MobileTvPackage setSubscribeMessage(String subscribeMessage) {
        this.subscribeMessage = subscribeMessage;
        return this;
    }

    public MobileTvPackage setSubscriptionCategory(String subscriptionCategory) {
        this.subscriptionCategory = subscriptionCategory;
        return this;
    }

    public MobileTvPackage setUnsubscribeMessage(String unsubscribeMessage) {
        this.unsubscribeMessage = unsubscribeMessage;
        return this;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSubscriptionCategory() {
        return subscriptionCategory;
    }

    public String getSubscribeMessage() {
        return subscribeMessage;
    }

    public String getUnsubscribeMessage() {
        return unsubscribeMessage;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }

    public String getCancelable() {
        return cancelable;
    }

    /**
     * Field initializers run before this body, so channelsIncluded is already an empty ArrayList
     * when readFromParcel fills it.
     */
    public MobileTvPackage(Parcel in) {
        readFromParcel(in);
    }

    public List<Integer> getChannelsIncluded() {
        return channelsIncluded;
    }

    public String getSubscribeDate() {
        return subscribeDate;
    }

    public String getRenewDate() {
        return renewDate;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Android finds this static field by name when unparcelling; it delegates to
     * MobileTvPackageCreator.
     */
    public static final Parcelable.Creator<MobileTvPackage> CREATOR = new MobileTvPackageCreator();

    /**
     * Returns the number of contents encoded in this Parcelable.
     */
    @Override
    public int describeContents() {
        // Zero means the parcelled form contains no file descriptors.
        return 0;
    }


    /**
     * Puts this {@link MobileTvPackage} field values in a parcel (marshalling).
     *
     * @param  out The Parcel in which the object should be written.
     * @param flags hosts the flags of the write operation
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the wire format, because readFromParcel reads the same twelve values in
        // this sequence. Moving one write without its read shifts every later value; for example,
        // writing name before packageId would rebuild a package with the two swapped.
        out.writeString(packageId);
        out.writeString(name);
        out.writeString(description);
        out.writeString(subscriptionCategory);
        out.writeString(subscribeMessage);
        out.writeString(unsubscribeMessage);
        out.writeString(isSubscribed);
        out.writeString(cancelable);
        // The list sits between cancelable and subscribeDate in the stream, and readFromParcel
        // reads it back at that same spot.
        out.writeList(channelsIncluded);
        out.writeString(subscribeDate);
        out.writeString(renewDate);
        out.writeString(price);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "1", "yes", an empty
     * string or null all give false.
     */
    public boolean isSubscribed() {
        return Boolean.parseBoolean(isSubscribed);
    }

    /**
     * Parses the cancellable value the same way, so a package whose key was never set reads as not
     * cancelable.
     */
    public boolean isCancelable() {
        return Boolean.parseBoolean(cancelable);
    }

    /**
     * Used to fill @this {@link MobileTvPackage} field values from a parcel.
     * @param in the parcel which the object is going to be read from.
     */
    private void readFromParcel(Parcel in) {
        packageId = in.readString();
        name = in.readString();
        description = in.readString();
        subscriptionCategory = in.readString();
        subscribeMessage = in.readString();
        unsubscribeMessage = in.readString();
        isSubscribed = in.readString();
        cancelable = in.readString();
        // readList adds to the existing list instead of assigning a new one, so the result holds
        // exactly the parcelled entries only because the constructor starts from an empty list.
        in.readList(channelsIncluded, Integer.class.getClassLoader());
        subscribeDate = in.readString();
        renewDate = in.readString();
        price = in.readString();
    }
}
