/*
 * Wraps one Package, taken from the JSON key "package", together with the inherited statusCode and
 * statusMessage, and lets the whole response travel between Android components as a Parcelable.
 * The Parcel constructor rebuilds it through readFromParcel, which reads the fields in the same
 * order writeToParcel writes them.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageDetail extends MainModelJson {

    @SerializedName("package")
    @Expose
    public Package packageData;

    public PackageDetail() {

    }

    /**
     * Sets packageData
     *
     * @param packageData packageData
     * @return himself
     */
    public PackageDetail setPackageData(Package packageData) {
        this.packageData = packageData;
        return this;
    }

    /**
     * Gets packageData
     *
     * @return packageData
     */
    public Package getPackageData() {
        return packageData;
    }

    public PackageDetail(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<PackageDetail> CREATOR = new Creator<PackageDetail>() {
        @Override
        public PackageDetail createFromParcel(Parcel in) {
            return new PackageDetail(in);
        }

        @Override
        public PackageDetail[] newArray(int size) {
            return new PackageDetail[size];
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
        // writeValue records the Package's class and also accepts null, so readValue with
        // Package's class loader restores either the object or null.
        dest.writeValue(packageData);
    }

    /**
     * Reads data from parcel
     *
     * @param in parcel
     */
    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        this.packageData = (Package) in.readValue(Package.class.getClassLoader());
    }

}
