/*
 * Carries only sid as a JSON body, with the same shape as GenericRequest but as its own type; the
 * setter returns this for chaining.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPastTvBookmarksRequest {

    @Expose
    @SerializedName("sid")
    public String sid;

    public GetPastTvBookmarksRequest(String sid) {
        this.sid = sid;
    }

    public GetPastTvBookmarksRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }
}
