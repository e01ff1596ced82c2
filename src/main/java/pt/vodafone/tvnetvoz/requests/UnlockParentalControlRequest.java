/*
 * Bundles sid, deviceId and pin into one Gson-mapped body for unlocking parental control. The
 * constructor sets all three, and each setter replaces one field and returns this.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class UnlockParentalControlRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("deviceId")
        public String deviceId;
        /**
         * Stored as a String, so a pin such as "0123" keeps its leading zero, which an int field
         * would lose. Gson writes it as text under the key "pin".
         */
        @Expose
        @SerializedName("pin")
        public String pin;

        public UnlockParentalControlRequest(String sid, String deviceId, String pin) {
            this.sid = sid;
            this.deviceId = deviceId;
            this.pin = pin;
        }

        public UnlockParentalControlRequest setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public UnlockParentalControlRequest setPin(String pin) {
            this.pin = pin;
            return this;
        }

        public UnlockParentalControlRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getPin() {
            return pin;
        }
    }
