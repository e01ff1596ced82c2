/*
 * Holds the sid, a deviceId and a deviceName for the set-device-name call, each serialized by Gson
 * under the key of the same name. The constructor sets all three, and each setter changes one and
 * returns this for chaining.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthSetDeviceNameRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("deviceId")
        public String deviceId;
        /**
         * Sent as its own key next to deviceId, so the id and the name travel together in one
         * body.
         */
        @Expose
        @SerializedName("deviceName")
        public String deviceName;

        public AuthSetDeviceNameRequest(String sid, String deviceId, String deviceName) {
            this.sid = sid;
            this.deviceId = deviceId;
            this.deviceName = deviceName;
        }

        public AuthSetDeviceNameRequest setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public AuthSetDeviceNameRequest setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public AuthSetDeviceNameRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
