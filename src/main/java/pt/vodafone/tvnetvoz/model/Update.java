/*
 * Describes the app-update answer: a message, a link and an update-mode string, alongside the
 * status fields inherited from MainModelJson. The mode string is kept as received and is mapped to
 * an UpdateOption only when getUpdateOption is called. Parceling writes the two inherited status
 * strings first and then the three update strings, and readFromParcel reads them back in that same
 * order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class Model that represents the update JSON.
 */
public class Update extends MainModelJson {

    public static final Parcelable.Creator<Update> CREATOR = new Parcelable.Creator<Update>() {

        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };
    @Expose
    @SerializedName("updateMessage")
    public String updateMessage;
    @Expose
    @SerializedName("updateLink")
    public String updateLink;
    @Expose
    @SerializedName("update")
    public String updateOption;

    public Update() {
        //Empty Constructor
    }

    public Update setUpdateLink(String updateLink) {
        this.updateLink = updateLink;
        return this;
    }

    public Update setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
        return this;
    }

    public Update setUpdateOption(String updateOption) {
        this.updateOption = updateOption;
        return this;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public Update(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The inherited status fields go first, and readFromParcel must read them in this same
        // position.
        out.writeString(statusCode);
        out.writeString(statusMessage);
        out.writeString(updateOption);
        out.writeString(updateMessage);
        out.writeString(updateLink);
    }

    /**
     * Matches the raw text by exact, case-sensitive comparison with each constant's value. "FORCE"
     * gives FORCE and "OPTIONAL" gives OPTIONAL, while null or any other text, including "force",
     * gives NONE, so callers never receive null.
     */
    public UpdateOption getUpdateOption() {
        return updateOption != null ? updateOption.equals(UpdateOption.FORCE.getValue()) ?
                UpdateOption.FORCE : updateOption.equals(UpdateOption.OPTIONAL.getValue()) ? UpdateOption.OPTIONAL : UpdateOption.NONE : UpdateOption.NONE;
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        updateOption = in.readString();
        updateMessage = in.readString();
        updateLink = in.readString();
    }
}
