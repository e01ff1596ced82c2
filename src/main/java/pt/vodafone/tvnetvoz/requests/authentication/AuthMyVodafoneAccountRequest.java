package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login body for an account's username and password, naming the device the session is for.
 */
public class AuthMyVodafoneAccountRequest {

    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("password")
    public String password;
    @Expose
    @SerializedName("deviceName")
    public String deviceName;

    /**
     * Values are sent as given.
     */
    public AuthMyVodafoneAccountRequest(final String username, final String password, final String deviceName) {
        this.username = username;
        this.password = password;
        this.deviceName = deviceName;
    }
}
