/*
 * Holds sid and layoutId for a JSON body, with a constructor that sets both and chainable setters
 * that replace one at a time.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetHomeDataRequest {
    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("layoutId")
    public String layoutId;

    /**
     * Neither argument is validated, so empty or null strings are kept as given.
     */
    public GetHomeDataRequest(String sid, String layoutId) {
        this.sid = sid;
        this.layoutId = layoutId;
    }

    public GetHomeDataRequest setLayoutId(String layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public GetHomeDataRequest setSid(String sid) {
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
