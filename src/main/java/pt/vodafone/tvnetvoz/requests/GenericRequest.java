/*
 * Wraps a single sid string as a JSON body; the chainable setter and the getter write and read
 * that one field.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericRequest {

    @Expose
    @SerializedName("sid")
    public String sid;

    public GenericRequest(String sid) {
        this.sid = sid;
    }

    public GenericRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }
}
