/*
 * Carries a sid and an email address as the Gson-serialized body of an add-device-by-email call.
 * The constructor sets both, and each setter replaces one and returns this for chaining.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthAddDeviceByEmailRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        /**
         * Passed through as given; nothing here checks its format.
         */
        @Expose
        @SerializedName("email")
        public String email;

        public AuthAddDeviceByEmailRequest(String sid, String email) {
            this.sid = sid;
            this.email = email;
        }

        public AuthAddDeviceByEmailRequest setEmail(String email) {
            this.email = email;
            return this;
        }

        public AuthAddDeviceByEmailRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getEmail() {
            return email;
        }
    }
