/*
 * Holds a sid and a deviceId as the Gson-serialized body of the remove-device call. The
 * constructor sets both, and each setter replaces one field and returns this.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthRemoveDeviceRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        /**
         * Names the device by id under the key "deviceId", not by a device name.
         */
        @Expose
        @SerializedName("deviceId")
        public String deviceId;

        public AuthRemoveDeviceRequest(String sid, String deviceId) {
            this.sid = sid;
            this.deviceId = deviceId;
        }

        public AuthRemoveDeviceRequest setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public AuthRemoveDeviceRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
