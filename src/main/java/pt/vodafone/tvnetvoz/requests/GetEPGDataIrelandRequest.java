/*
 * Collects the parameters of a schedule query: sid, a list of channel ids, the current time, a
 * timezone and a start/end window, all as strings, plus two network flags. Gson writes each field
 * under its @SerializedName key, with the list as a JSON array and the flags as JSON booleans. It
 * has the same fields as GetEPGDataRequest, with wifiFixed and mobileNetwork added.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetEPGDataIrelandRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("channelIds")
    public List<String> channelIds;
    /**
     * Times are held as plain strings, so their format is whatever the caller supplies; nothing
     * here parses or compares them.
     */
    @Expose
    @SerializedName("currentTime")
    public String currentTime;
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
     * The two booleans are independent, so both may be true or both false; as primitives they are
     * always present in the JSON and default to false.
     */
    @Expose
    @SerializedName("wifiFixed")
    public boolean wifiFixed;
    @Expose
    @SerializedName("mobileNetwork")
    public boolean mobileNetwork;

    /**
     * Keeps channelIds by reference, so later edits to the passed list change the serialized body.
     */
    public GetEPGDataIrelandRequest(String sid, List<String> channelIds, String currentTime, String timezone, String startTime, String endTime, boolean wifiFixed, boolean mobileNetwork) {
        this.sid = sid;
        this.channelIds = channelIds;
        this.currentTime = currentTime;
        this.timezone = timezone;
        this.startTime = startTime;
        this.endTime = endTime;
        this.wifiFixed = wifiFixed;
        this.mobileNetwork = mobileNetwork;
    }

    public GetEPGDataIrelandRequest setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
        return this;
    }

    public GetEPGDataIrelandRequest setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
        return this;
    }

    /**
     * Setting endTime does not check it against startTime, so an inverted window is sent as given.
     */
    public GetEPGDataIrelandRequest setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public GetEPGDataIrelandRequest setMobileNetwork(boolean mobileNetwork) {
        this.mobileNetwork = mobileNetwork;
        return this;
    }

    public GetEPGDataIrelandRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public GetEPGDataIrelandRequest setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public GetEPGDataIrelandRequest setTimezone(String timezone) {
        this.timezone = timezone;
        return this;
    }

    public GetEPGDataIrelandRequest setWifiFixed(boolean wifiFixed) {
        this.wifiFixed = wifiFixed;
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

    public boolean isWifiFixed() {
        return wifiFixed;
    }

    public boolean isMobileNetwork() {
        return mobileNetwork;
    }
}
