/*
 * Holds only a deviceName, serialized by Gson under "deviceName". With no sid, the body carries
 * nothing else, and the setter returns this for chaining.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthHeaderEnrichmentRequest {

        @Expose
        @SerializedName("deviceName")
        public String deviceName;

        public AuthHeaderEnrichmentRequest(String deviceName) {
            this.deviceName = deviceName;
        }

        public AuthHeaderEnrichmentRequest setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
