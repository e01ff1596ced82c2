/*
 * Sends sid with a layoutId string as JSON, using the same two fields and JSON keys as
 * GetHomeDataRequest.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetHelpDataRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("layoutId")
    public String layoutId;

    /**
     * Stores both values without checks; under Gson's defaults a null layoutId is left out of the
     * JSON.
     */
    public GetHelpDataRequest(String sid, String layoutId) {
        this.sid = sid;
        this.layoutId = layoutId;
    }

    public GetHelpDataRequest setLayoutId(String layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public GetHelpDataRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public String getLayoutId() {
        return this.layoutId;
    }
}
