/*
 * Represents one user account, an id and a name, read from JSON keys "id" and "name". The class is
 * a Parcelable so accounts can travel inside AuthGenericResponse's account list or on their own.
 * The write and read methods use the order id then name, and each Parcel entry point throws
 * NullPointerException on a null Parcel.
 */
package pt.vodafone.tvnetvoz.model.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.NonNull;

public class UserPortfolioAccount implements Parcelable {
    /**
     * The JSON keys are "id" and "name", while the Java fields are accountId and accountName.
     */
    @Expose
    @SerializedName("id")
    public String accountId;
    @Expose
    @SerializedName("name")
    public String accountName;


    public UserPortfolioAccount() {
    }

    public UserPortfolioAccount setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public UserPortfolioAccount setAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * AuthGenericResponse's readList uses this creator, through UserPortfolioAccount's class
     * loader, to rebuild each account in its list.
     */
    public static final Parcelable.Creator<UserPortfolioAccount> CREATOR = new Parcelable.Creator<UserPortfolioAccount>() {
        @Override
        public UserPortfolioAccount createFromParcel(@NonNull Parcel source) {
            if (source != null) return new UserPortfolioAccount(source);
            else throw new NullPointerException("source is marked non-null but is null");
        }

        @Override
        public UserPortfolioAccount[] newArray(int size) {
            return new UserPortfolioAccount[size];
        }
    };

    /**
     * Public constructor that checks the Parcel itself, so direct callers also get
     * NullPointerException on null.
     */
    public UserPortfolioAccount(@NonNull Parcel source) {
        if (source != null) readFromParcel(source);
        else throw new NullPointerException("source is marked non-null but is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes accountId and then accountName after a null check on dest; a null field is written as
     * a null string and read back as null.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        if (dest != null) {
            dest.writeString(accountId);
            dest.writeString(accountName);
        } else throw new NullPointerException("dest is marked non-null but is null");
    }

    /**
     * Must read in the same order as writeToParcel; swapping the two lines would swap id and name
     * on every account.
     */
    private void readFromParcel(@NonNull Parcel parcel) {
        if (parcel != null) {
            accountId = parcel.readString();
            accountName = parcel.readString();
        } else throw new NullPointerException("parcel is marked non-null but is null");
    }
}
