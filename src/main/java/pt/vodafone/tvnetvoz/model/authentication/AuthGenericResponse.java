/*
 * Models the result of an authentication call: a new session id, a token and the list of user
 * accounts, on top of the statusCode and statusMessage that come from MainModelJson. Gson fills
 * the fields from JSON, and the Parcelable methods copy the same five values in one fixed order.
 * The Parcel paths reject a null Parcel by throwing NullPointerException.
 */
package pt.vodafone.tvnetvoz.model.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import pt.vodafone.tvnetvoz.model.MainModelJson;

public class AuthGenericResponse extends MainModelJson {
    /**
     * The JSON key is "sid", but the Java field is named newSid; renaming the field is safe, while
     * changing the key breaks parsing.
     */
    @Expose
    @SerializedName("sid")
    public String newSid;
    @Expose
    @SerializedName("token")
    public String token;
    /**
     * No initializer, so this stays null when the JSON has no "accounts" key.
     */
    @Expose
    @SerializedName("accounts")
    public List<UserPortfolioAccount> accounts;

    public AuthGenericResponse() {
    }

    public AuthGenericResponse setAccounts(List<UserPortfolioAccount> accounts) {
        this.accounts = accounts;
        return this;
    }

    public AuthGenericResponse setNewSid(String newSid) {
        this.newSid = newSid;
        return this;
    }

    public AuthGenericResponse setToken(String token) {
        this.token = token;
        return this;
    }

    public String getNewSid() {
        return newSid;
    }

    public String getToken() {
        return token;
    }

    public List<UserPortfolioAccount> getAccounts() {
        return accounts;
    }

    public static final Parcelable.Creator<AuthGenericResponse> CREATOR = new Parcelable.Creator<AuthGenericResponse>() {
        @Override
        public AuthGenericResponse createFromParcel(@NonNull Parcel source) {
            // Throws NullPointerException on a null Parcel instead of building an empty response.
            if (source != null) return new AuthGenericResponse(source);
            else
                throw new NullPointerException("source is marked non-null but is null");
        }

        @Override
        public AuthGenericResponse[] newArray(int size) {
            return new AuthGenericResponse[size];
        }
    };

    /**
     * The explicit null check makes a null Parcel fail here with a clear message rather than
     * somewhere deeper in the read calls.
     */
    public AuthGenericResponse(@NonNull Parcel source) {
        if (source != null) readFromParcel(source);
        else throw new NullPointerException("source is marked non-null but is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is statusCode, statusMessage, newSid, token, accounts; readFromParcel must read in
        // this order.
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeString(newSid);
        dest.writeString(token);
        dest.writeList(accounts);
    }

    private void readFromParcel(@NonNull Parcel in) {
        if (in != null) {
            statusCode = in.readString();
            statusMessage = in.readString();
            newSid = in.readString();
            token = in.readString();
            // readList fills a list it is given, so a new list is made first; each element is
            // rebuilt with UserPortfolioAccount's class loader.
            accounts = new ArrayList<>();
            in.readList(accounts, UserPortfolioAccount.class.getClassLoader());
        } else throw new NullPointerException("source is marked non-null but is null");
    }

}
