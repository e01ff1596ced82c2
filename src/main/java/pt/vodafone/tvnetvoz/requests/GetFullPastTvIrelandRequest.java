/*
 * Builds a JSON body for a time-window query over several channels: sid, a channelIds array, start
 * and end times as long numbers, and two network flags. Each field maps to the key in its
 * @SerializedName, and setters return this for chaining. The fields match GetFullPastTvRequest,
 * with wifiFixed and mobileNetwork added.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFullPastTvIrelandRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("channelIds")
    public List<String> channelIds;
    /**
     * The long times go out as JSON numbers, and their unit is not fixed by this class; an unset
     * value serializes as 0.
     */
    @Expose
    @SerializedName("startTime")
    public long startTime;
    @Expose
    @SerializedName("endTime")
    public long endTime;
    /**
     * Primitive flags are always written and default to false.
     */
    @Expose
    @SerializedName("wifiFixed")
    public boolean wifiFixed;
    @Expose
    @SerializedName("mobileNetwork")
    public boolean mobileNetwork;


    /**
     * Does not check that startTime comes before endTime or that the list is non-empty, and the
     * list is kept by reference.
     */
    public GetFullPastTvIrelandRequest(String sid, List<String> channelIds, long startTime, long endTime, boolean wifiFixed, boolean mobileNetwork) {
        this.sid = sid;
        this.channelIds = channelIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.wifiFixed = wifiFixed;
        this.mobileNetwork = mobileNetwork;
    }

    public GetFullPastTvIrelandRequest setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    public GetFullPastTvIrelandRequest setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetFullPastTvIrelandRequest setMobileNetwork(boolean mobileNetwork) {
        this.mobileNetwork = mobileNetwork;
        return this;
    }

    public GetFullPastTvIrelandRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public GetFullPastTvIrelandRequest setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetFullPastTvIrelandRequest setWifiFixed(boolean wifiFixed) {
        this.wifiFixed = wifiFixed;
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

    public boolean isWifiFixed() {
        return wifiFixed;
    }

    public boolean isMobileNetwork() {
        return mobileNetwork;
    }

}
