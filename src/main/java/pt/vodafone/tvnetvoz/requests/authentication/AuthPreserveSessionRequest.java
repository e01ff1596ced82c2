/*
 * Sends a sid with a deviceName as the Gson body of a preserve-session call. The constructor sets
 * both, and each chained setter changes the same object.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthPreserveSessionRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("deviceName")
        public String deviceName;

        /**
         * The sid comes first and deviceName second. Both are Strings, so the compiler cannot
         * catch swapped arguments.
         */
        public AuthPreserveSessionRequest(String sid, String deviceName) {
            this.sid = sid;
            this.deviceName = deviceName;
        }

        public AuthPreserveSessionRequest setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public AuthPreserveSessionRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
