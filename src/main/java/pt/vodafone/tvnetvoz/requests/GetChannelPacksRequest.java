/*
 * Builds a JSON body of sid plus a channelIds array; setters return this, so either value can be
 * swapped before serialization.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetChannelPacksRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("channelIds")
    public List<String> channelIds;

    public GetChannelPacksRequest(String sid, List<String> channelIds) {
        this.sid = sid;
        this.channelIds = channelIds;
    }

    /**
     * Replaces the reference only and does not copy the list, so its contents at serialization
     * time are what is sent.
     */
    public GetChannelPacksRequest setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    public GetChannelPacksRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public List<String> getChannelIds() {
        return this.channelIds;
    }
}
