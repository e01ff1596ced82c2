/*
 * Wraps a single sid value as the Gson-serialized body of a pack subscription call; the setter
 * returns the same instance so it can be chained.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class SubscribePackRequest {

        @Expose
        @SerializedName("sid")
        public String sid;

        public SubscribePackRequest(String sid) {
            this.sid = sid;
        }

        public SubscribePackRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }
    }
