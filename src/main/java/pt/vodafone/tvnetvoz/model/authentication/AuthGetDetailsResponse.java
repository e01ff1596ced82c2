/*
 * Holds a versioned text document (version, title, description and terms) as parsed from JSON by
 * Gson. It is also a Parcelable that writes and reads the four strings in the same fixed order.
 * Every Parcel entry point checks its Parcel and throws NullPointerException when it is null, so a
 * null Parcel never yields a half-filled object.
 */
package pt.vodafone.tvnetvoz.model.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.NonNull;

public class AuthGetDetailsResponse implements Parcelable {
    @Expose
    @SerializedName("version")
    public String version;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("terms")
    public String terms;


    public AuthGetDetailsResponse() {
    }

    public AuthGetDetailsResponse setDescription(String description) {
        this.description = description;
        return this;
    }

    public AuthGetDetailsResponse setTerms(String terms) {
        this.terms = terms;
        return this;
    }

    public AuthGetDetailsResponse setTitle(String title) {
        this.title = title;
        return this;
    }

    public AuthGetDetailsResponse setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTerms() {
        return terms;
    }

    /**
     * Android calls this by name to rebuild instances; a null Parcel ends in NullPointerException
     * rather than an empty object.
     */
    public static final Parcelable.Creator<AuthGetDetailsResponse> CREATOR = new Parcelable.Creator<AuthGetDetailsResponse>() {
        @Override
        public AuthGetDetailsResponse createFromParcel(@NonNull Parcel source) {
            if (source != null) return new AuthGetDetailsResponse(source);
            else throw new NullPointerException("source is marked non-null but is null");
        }

        @Override
        public AuthGetDetailsResponse[] newArray(int size) {
            return new AuthGetDetailsResponse[size];
        }
    };

    /**
     * Guards against a null Parcel before delegating to readFromParcel, which checks again.
     */
    public AuthGetDetailsResponse(@NonNull Parcel source) {
        if (source != null) readFromParcel(source);
        else throw new NullPointerException("source is marked non-null but is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike some of the other response models, this method checks dest and throws
     * NullPointerException before writing anything.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (dest != null) {
            // The order is version, title, description, terms; readFromParcel reads the same four
            // strings in the same order, so adding a field means adding it at the same position in
            // both.
            dest.writeString(version);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(terms);
        } else throw new NullPointerException("dest is marked non-null but is null");
    }

    /**
     * Each readString takes the next string in the Parcel, so the assignment order here decides
     * which value lands in which field.
     */
    private void readFromParcel(@NonNull Parcel parcel) {
        if (parcel != null) {
            version = parcel.readString();
            title = parcel.readString();
            description = parcel.readString();
            terms = parcel.readString();
        } else throw new NullPointerException("parcel is marked non-null but is null");
    }
}
