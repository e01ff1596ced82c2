/*
 * Builds a paged JSON query of sid, a channelIds array, a start/end window of long values, a page
 * number and two network flags. It matches GetFullPastTvIrelandRequest except for the added int
 * page. Each field is written under its @SerializedName key, and every setter returns this so
 * values can be changed in a chain.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPastTvIrelandRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("channelIds")
    public List<String> channelIds;
    @Expose
    @SerializedName("startTime")
    public long startTime;
    @Expose
    @SerializedName("endTime")
    public long endTime;
    /**
     * Page is a primitive int, so it is always sent, as 0 when unset. Nothing here checks that it
     * is non-negative or sets whether counting starts at 0 or 1.
     */
    @Expose
    @SerializedName("page")
    public int page;
    @Expose
    @SerializedName("wifiFixed")
    public boolean wifiFixed;
    @Expose
    @SerializedName("mobileNetwork")
    public boolean mobileNetwork;

    /**
     * Takes all seven values unchecked, so the window may be inverted. The channel list is kept by
     * reference, so later edits to it reach the JSON.
     */
    public GetPastTvIrelandRequest(String sid, List<String> channelIds, long startTime, long endTime, int page, boolean wifiFixed, boolean mobileNetwork) {
        this.sid = sid;
        this.channelIds = channelIds;
        this.startTime = startTime;
        this.endTime = endTime;
        this.page = page;
        this.wifiFixed = wifiFixed;
        this.mobileNetwork = mobileNetwork;
    }

    public GetPastTvIrelandRequest setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    public GetPastTvIrelandRequest setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetPastTvIrelandRequest setMobileNetwork(boolean mobileNetwork) {
        this.mobileNetwork = mobileNetwork;
        return this;
    }

    public GetPastTvIrelandRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public GetPastTvIrelandRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public GetPastTvIrelandRequest setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetPastTvIrelandRequest setWifiFixed(boolean wifiFixed) {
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

    public int getPage() {
        return this.page;
    }

    public boolean isWifiFixed() {
        return wifiFixed;
    }

    public boolean isMobileNetwork() {
        return mobileNetwork;
    }
}
