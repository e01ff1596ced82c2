/*
 * Holds sid, device and a duration value for the Vod bookmark call as a Gson-serialized object
 * whose setters return this for chaining.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class SetVodBookmarkRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("device")
        public String device;
        @Expose
        @SerializedName("duration")
        public String length;

        public SetVodBookmarkRequest(String sid, String device, String length) {
            this.sid = sid;
            this.device = device;
            this.length = length;
        }

        public SetVodBookmarkRequest setDevice(String device) {
            this.device = device;
            return this;
        }

        public SetVodBookmarkRequest setLength(String length) {
            this.length = length;
            return this;
        }

        public SetVodBookmarkRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getDevice() {
            return device;
        }

        public String getLength() {
            return length;
        }
    }
