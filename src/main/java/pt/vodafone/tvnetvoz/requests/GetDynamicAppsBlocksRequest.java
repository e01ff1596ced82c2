/*
 * Requests a range of items by sid, start index and count, each written to JSON under its field
 * name; setters chain by returning this.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDynamicAppsBlocksRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    /**
     * A primitive int is always serialized, so leaving it unset sends 0 rather than omitting the
     * key.
     */
    @Expose
    @SerializedName("startIndex")
    public int startIndex;
    @Expose
    @SerializedName("totalCount")
    public int totalCount;

    /**
     * No check ties the two numbers together, and negative values are passed through unchanged.
     */
    public GetDynamicAppsBlocksRequest(String sid, int startIndex, int totalCount) {
        this.sid = sid;
        this.startIndex = startIndex;
        this.totalCount = totalCount;
    }

    public GetDynamicAppsBlocksRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public GetDynamicAppsBlocksRequest setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public GetDynamicAppsBlocksRequest setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public int getTotalCount() {
        return this.totalCount;
    }
}
