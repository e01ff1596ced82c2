/*
 * Sends sid and an optional page string as JSON; one constructor sets both values and the other
 * sets only sid.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFavoritesRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("page")
    public String page;

    public GetFavoritesRequest(String sid, String page) {
        this.sid = sid;
        this.page = page;
    }

    public GetFavoritesRequest setPage(String page) {
        this.page = page;
        return this;
    }

    public GetFavoritesRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public String getPage() {
        return this.page;
    }

    /**
     * Leaves page null, which Gson drops from the output under its default settings, so the body
     * then holds only sid.
     */
    public GetFavoritesRequest(String sid) {
        this.sid = sid;
    }
}
