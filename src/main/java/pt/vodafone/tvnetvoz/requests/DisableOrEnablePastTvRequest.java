/*
 * Sends sid with a list of channel id strings as a JSON body, with the list serialized as a JSON
 * array under channelIds.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisableOrEnablePastTvRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("channelIds")
    public List<String> channelIds;

    /**
     * Keeps the caller's list itself rather than a copy, so adding to or clearing that list later
     * changes what gets serialized.
     */
    public DisableOrEnablePastTvRequest(String sid, List<String> channelIds) {
        this.sid = sid;
        this.channelIds = channelIds;
    }

    public DisableOrEnablePastTvRequest setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    public DisableOrEnablePastTvRequest setSid(String sid) {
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
