/*
 * Sends a sid together with a state and a version string, each serialized by Gson under the key of
 * the same name. The constructor fills all three, and the fluent setters change the same instance.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthChangeStateRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        /**
         * Free-form String. This class does not limit its values, so any text reaches the JSON
         * unchanged.
         */
        @Expose
        @SerializedName("state")
        public String state;
        @Expose
        @SerializedName("version")
        public String version;

        public AuthChangeStateRequest(String sid, String state, String version) {
            this.sid = sid;
            this.state = state;
            this.version = version;
        }

        public AuthChangeStateRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public AuthChangeStateRequest setState(String state) {
            this.state = state;
            return this;
        }

        public AuthChangeStateRequest setVersion(String version) {
            this.version = version;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getState() {
            return state;
        }

        public String getVersion() {
            return version;
        }
    }
