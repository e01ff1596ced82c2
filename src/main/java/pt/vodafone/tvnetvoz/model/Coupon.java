/*
 * Holds the result of a coupon check: whether it passed and a description, plus the inherited
 * status code and message. Gson fills it from JSON. The Parcelable methods copy the same four
 * values in the same order: status code, status message, success flag, description.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon  extends MainModelJson implements Parcelable {

    /**
     * Primitive, so it is false whenever the JSON leaves validateSuccess out.
     */
    @SerializedName("validateSuccess")
    @Expose
    public boolean validateSuccess;
    @SerializedName("validateDescription")
    @Expose
    public String validateDescription;

    public Coupon setValidateDescription(String validateDescription) {
        this.validateDescription = validateDescription;
        return this;
    }

    public Coupon setValidateSuccess(boolean validateSuccess) {
        this.validateSuccess = validateSuccess;
        return this;
    }

    public boolean isValidateSuccess() {
        return validateSuccess;
    }

    public String getValidateDescription() {
        return validateDescription;
    }

    /**
     * Empty constructor for Gson and for chained setters.
     */
    public Coupon() {

    }

    public Coupon(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        // The primitive is boxed here, so the value written is never null.
        dest.writeValue(validateSuccess);

        dest.writeString(validateDescription);
    }

    private void readFromParcel(Parcel parcel) {
        statusCode = parcel.readString();
        statusMessage = parcel.readString();
        // Reads the boxed value back and unboxes it. This works because writeToParcel always
        // writes a non-null Boolean, e.g. true in gives true out.
        validateSuccess = (Boolean)parcel.readValue(Boolean.class.getClassLoader());

        validateDescription = parcel.readString();
    }
}
