/*
 * Wraps a single StaticAppsShowDetailsData object with the statusCode and statusMessage inherited
 * from MainModelJson, so a show-details reply can be parsed from JSON and moved in a Parcel.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaticAppsShowDetails extends MainModelJson {
    @Expose
    @SerializedName("showDetails")
    public StaticAppsShowDetailsData showDetails;

    public StaticAppsShowDetails() {
    }

    public StaticAppsShowDetails setShowDetails(StaticAppsShowDetailsData showDetails) {
        this.showDetails = showDetails;
        return this;
    }

    public StaticAppsShowDetailsData getShowDetails() {
        return showDetails;
    }

    public StaticAppsShowDetails(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<StaticAppsShowDetails> CREATOR = new Parcelable.Creator<StaticAppsShowDetails>() {
        @Override
        public StaticAppsShowDetails createFromParcel(Parcel in) {
            return new StaticAppsShowDetails(in);
        }

        @Override
        public StaticAppsShowDetails[] newArray(int size) {
            return new StaticAppsShowDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // writeValue records a type marker before the nested object, so a null showDetails is
        // written as a null marker and readFromParcel gets null back. The status strings go first
        // and must be read first.
        dest.writeValue(showDetails);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        showDetails = (StaticAppsShowDetailsData) in.readValue(StaticAppsShowDetailsData.class.getClassLoader());
    }
}
