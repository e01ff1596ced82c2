/*
 * Holds the msisdn, the code and a deviceName for the one-time password call, written by Gson
 * under keys of the same names. The constructor takes them in that order. Each setter replaces one
 * value and returns this, so a new code can be set on an existing request.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthOneTimePasswordRequest {

        @Expose
        @SerializedName("msisdn")
        public String msisdn;

        /**
         * A String, so any leading zeros in the code are kept as typed.
         */
        @Expose
        @SerializedName("code")
        public String code;

        @Expose
        @SerializedName("deviceName")
        public String deviceName;

        public AuthOneTimePasswordRequest(String msisdn, String code, String deviceName) {
            this.msisdn = msisdn;
            this.code = code;
            this.deviceName = deviceName;
        }

        public AuthOneTimePasswordRequest setCode(String code) {
            this.code = code;
            return this;
        }

        public AuthOneTimePasswordRequest setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public AuthOneTimePasswordRequest setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public String getMsisdn() {
            return msisdn;
        }

        public String getCode() {
            return code;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
