/*
 * Sends sid and a page value as JSON strings. Unlike the int page in GetPastTvIrelandRequest, page
 * here is a String, so any text the caller passes is sent as a JSON string.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPastTvPopularityRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("page")
    public String page;

    public GetPastTvPopularityRequest(String sid, String page) {
        this.sid = sid;
        this.page = page;
    }

    public GetPastTvPopularityRequest setPage(String page) {
        this.page = page;
        return this;
    }

    public GetPastTvPopularityRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public String getPage() {
        return this.page;
    }

}
