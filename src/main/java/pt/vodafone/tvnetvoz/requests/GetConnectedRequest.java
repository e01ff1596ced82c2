/*
 * Holds a username and password pair serialized to JSON under those keys; unlike the other request
 * classes in this package, it has no sid field.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetConnectedRequest {

    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("password")
    public String password;

    /**
     * Both strings are stored exactly as passed, with no trimming or validation.
     */
    public GetConnectedRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public GetConnectedRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public GetConnectedRequest setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }
}
