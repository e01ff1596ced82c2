/*
 * Holds sid and token as string fields written to JSON under those same keys, with chainable
 * setters and plain getters around them.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetConnectedMCareRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("token")
    public String token;

    /**
     * Neither value is checked here, so either may be null or empty at this point.
     */
    public GetConnectedMCareRequest(String sid, String token) {
        this.sid = sid;
        this.token = token;
    }

    public GetConnectedMCareRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public GetConnectedMCareRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public String getToken() {
        return this.token;
    }
}
