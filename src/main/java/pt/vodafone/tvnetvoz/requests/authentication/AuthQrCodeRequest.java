/*
 * Carries a code and a deviceName for the QR code call, with no sid. Gson writes them under "code"
 * and "deviceName", and the setters return this for chaining.
 */
package pt.vodafone.tvnetvoz.requests.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class AuthQrCodeRequest {

        /**
         * A plain String taken as given; nothing here parses or checks it.
         */
        @Expose
        @SerializedName("code")
        public String code;
        @Expose
        @SerializedName("deviceName")
        public String deviceName;

        public AuthQrCodeRequest(String code, String deviceName) {
            this.code = code;
            this.deviceName = deviceName;
        }

        public AuthQrCodeRequest setCode(String code) {
            this.code = code;
            return this;
        }

        public AuthQrCodeRequest setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public String getCode() {
            return code;
        }

        public String getDeviceName() {
            return deviceName;
        }
    }
