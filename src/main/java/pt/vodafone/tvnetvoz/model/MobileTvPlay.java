/*
 * Parcelable model that carries one url string along with the statusCode and statusMessage fields
 * inherited from MainModelJson. Gson fills url from the "url" JSON key. The Parcel constructor
 * reads the values back in the order writeToParcel writes them: status code, status message, url.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileTvPlay extends MainModelJson {
    public static final Parcelable.Creator<MobileTvPlay> CREATOR = new Parcelable.Creator<MobileTvPlay>() {

        @Override
        public MobileTvPlay createFromParcel(Parcel parcel) {
            return new MobileTvPlay(parcel);
        }

        @Override
        public MobileTvPlay[] newArray(int size) {
            return new MobileTvPlay[size];
        }

    };
    // region ATTRIBUTES
    @Expose
    @SerializedName("url")
    private String url;

    // endregion

    // region CONSTRUCTOR
    public MobileTvPlay() {

    }

    // endregion

    // region GETTER / SETTER
    public MobileTvPlay setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }


    // endregion

    public MobileTvPlay(Parcel parcel) {
        readFromParcel(parcel);
    }

    // region PARCELABLE OVERRIDES
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match readFromParcel exactly, because a Parcel is read back by
        // position and not by name.
        parcel.writeString(statusCode);
        parcel.writeString(statusMessage);
        parcel.writeString(url);
    }

    private void readFromParcel(Parcel parcel) {
        statusCode = parcel.readString();
        statusMessage = parcel.readString();
        url = parcel.readString();
    }

    // endregion
}
