/*
 * Carries a schedule query as JSON: sid, a list of channel ids, and currentTime, timezone,
 * startTime and endTime as strings, each under its own key. The constructor takes all six values.
 * The chainable setters let a caller reuse one instance by replacing single values before each
 * send.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetEPGDataRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("channelIds")
    public List<String> channelIds;
    @Expose
    @SerializedName("currentTime")
    public String currentTime;
    /**
     * Timezone and the three times are opaque strings here, with no parsing or format check before
     * serialization.
     */
    @Expose
    @SerializedName("timezone")
    public String timezone;
    @Expose
    @SerializedName("startTime")
    public String startTime;
    @Expose
    @SerializedName("endTime")
    public String endTime;

    /**
     * The channel list is stored by reference, not copied. An empty list serializes as an empty
     * JSON array, and under Gson's defaults a null one leaves the key out.
     */
    public GetEPGDataRequest(String sid, List<String> channelIds, String currentTime, String timezone, String startTime, String endTime) {
        this.sid = sid;
        this.channelIds = channelIds;
        this.currentTime = currentTime;
        this.timezone = timezone;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public GetEPGDataRequest setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    public GetEPGDataRequest setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
        return this;
    }

    public GetEPGDataRequest setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetEPGDataRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    /**
     * startTime and endTime are set independently, with no ordering check between them.
     */
    public GetEPGDataRequest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetEPGDataRequest setTimezone(String timezone) {
        this.timezone = timezone;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public List<String> getChannelIds() {
        return this.channelIds;
    }

    public String getCurrentTime() {
        return this.currentTime;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }
}
