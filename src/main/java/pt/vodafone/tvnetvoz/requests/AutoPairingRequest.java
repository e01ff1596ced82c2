/*
 * Holds the five string values sent as one JSON body, and Gson writes each field under the key
 * given by its @SerializedName. The constructor fills all five at once. Each setter changes one
 * value and returns the same object, so calls can be chained before the object is serialized.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoPairingRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("cid")
    public String cid;
    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("guid")
    public String guid;

    /**
     * Takes the values as given with no checks; under Gson's default settings a null argument
     * leaves that key out of the JSON.
     */
    public AutoPairingRequest(String sid, String cid, String key, String name, String guid) {
        this.sid = sid;
        this.cid = cid;
        this.key = key;
        this.name = name;
        this.guid = guid;
    }

    public AutoPairingRequest setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public AutoPairingRequest setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public AutoPairingRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public AutoPairingRequest setName(String name) {
        this.name = name;
        return this;
    }

    public AutoPairingRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public String getCid() {
        return this.cid;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public String getGuid() {
        return this.guid;
    }
}
