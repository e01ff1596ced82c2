/*
 * Carries a token and a deviceName for the email deep-linking call. It has no sid field, so the
 * body holds only these two keys; the setters return this for chaining.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthEmailDeepLinkingRequest {

        @Expose
        @SerializedName("token")
        public String token;
        @Expose
        @SerializedName("deviceName")
        public String deviceName;

        /**
         * Takes token first and deviceName second. Both are Strings, so swapped arguments compile
         * silently.
         */
        public AuthEmailDeepLinkingRequest(String token, String deviceName) {
            this.token = token;
            this.deviceName = deviceName;
        }

        public AuthEmailDeepLinkingRequest setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public AuthEmailDeepLinkingRequest setToken(String token) {
            this.token = token;
            return this;
        }

        public String getToken() {
            return token;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
