/*
 * Carries only an msisdn for the one-time password request, serialized by Gson under "msisdn". The
 * setter returns this so it can be chained.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthRequestOneTimePasswordRequest {

        @Expose
        @SerializedName("msisdn")
        public String msisdn;

        public AuthRequestOneTimePasswordRequest(String msisdn) {
            this.msisdn = msisdn;
        }

        public AuthRequestOneTimePasswordRequest setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public String getMsisdn() {
            return msisdn;
        }
    }
