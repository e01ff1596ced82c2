/*
 * Packs sid, a list of channel ids and a start/end window of long values into a JSON body, each
 * under the key named in @SerializedName. Setters return this, so a request can be adjusted in a
 * chain.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFullPastTvRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("channelIds")
    public List<String> channelIds;
    /**
     * As primitives, both times always appear in the JSON, as 0 when never set.
     */
    @Expose
    @SerializedName("startTime")
    public long startTime;
    @Expose
    @SerializedName("endTime")
    public long endTime;

    /**
     * There is no ordering check between the two times, and the channel list is stored by
     * reference.
     */
    public GetFullPastTvRequest(String sid, List<String> channelIds, long startTime, long endTime) {
        this.sid = sid;
        this.channelIds = channelIds;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public GetFullPastTvRequest setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    public GetFullPastTvRequest setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetFullPastTvRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public GetFullPastTvRequest setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public List<String> getChannelIds() {
        return this.channelIds;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

}
