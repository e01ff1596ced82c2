/*
 * Pairs sid with deviceId in a JSON request body; the constructor sets both, and each chainable
 * setter replaces one value and returns the same instance.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceIdRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * Stores both strings without checking them for null or empty values.
     */
    public DeviceIdRequest(String sid, String deviceId) {
        this.sid = sid;
        this.deviceId = deviceId;
    }

    public DeviceIdRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public DeviceIdRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public String getDeviceId() {
        return this.deviceId;
    }
}
