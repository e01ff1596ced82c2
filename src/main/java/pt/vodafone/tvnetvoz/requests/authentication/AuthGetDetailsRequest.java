/*
 * Pairs a sid with a version string as the Gson body of a details call. The constructor sets both,
 * and the setters return this for chaining.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthGetDetailsRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        /**
         * Sent as a String under "version", so its format is whatever the caller supplies.
         */
        @Expose
        @SerializedName("version")
        public String version;

        public AuthGetDetailsRequest(String sid, String version) {
            this.sid = sid;
            this.version = version;
        }

        public AuthGetDetailsRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public AuthGetDetailsRequest setVersion(String version) {
            this.version = version;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getVersion() {
            return version;
        }
    }
