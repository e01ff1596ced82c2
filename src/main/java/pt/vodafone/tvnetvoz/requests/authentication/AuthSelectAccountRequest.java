/*
 * Carries an accountId together with a token and a deviceName, without a sid; Gson writes each
 * under the key of the same name. The constructor order is deviceName, accountId, token. Each
 * setter replaces one field and returns this for chaining.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthSelectAccountRequest {

        @Expose
        @SerializedName("deviceName")
        public String deviceName;
        @Expose
        @SerializedName("accountId")
        public String accountId;
        @Expose
        @SerializedName("token")
        public String token;

        /**
         * All three parameters are Strings, so a mixed-up order compiles and silently sends values
         * under the wrong keys.
         */
        public AuthSelectAccountRequest(String deviceName, String accountId, String token) {
            this.deviceName = deviceName;
            this.accountId = accountId;
            this.token = token;
        }

        public AuthSelectAccountRequest setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public AuthSelectAccountRequest setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public AuthSelectAccountRequest setToken(String token) {
            this.token = token;
            return this;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getToken() {
            return token;
        }
    }
