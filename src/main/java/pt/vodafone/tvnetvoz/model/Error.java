/*
 * Carries an error code and message, both as strings, and moves them through a Parcel in the order
 * code, then message.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Error implements Parcelable {

    /**
     * A fresh Error reports "-1" and "" until the setters or a parcel replace them, and a parcel
     * can bring back null.
     */
    public String code = "-1";

    public String message = "";

    public Error() {
    }

    public Error setCode(String code) {
        this.code = code;
        return this;
    }

    public Error setMessage(String message) {
        this.message = message;
        return this;
    }

    public Error(Parcel in) {
        readFromParcel(in);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Code goes first, then message, matching readFromParcel; swapping either side would swap
        // the two values.
        dest.writeString(code);
        dest.writeString(message);
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }

        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }
    };

    /**
     * Reads in the same order as writeToParcel, replacing the default values.
     */
    private void readFromParcel(Parcel in) {
        code = in.readString();
        message = in.readString();
    }
}
