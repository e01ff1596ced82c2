/*
 * Holds the body of a program-details query keyed by channel id and start time, plus two booleans
 * describing the connection. The start time is kept as a String and passed through unchanged, so
 * its format is whatever the caller supplies. Setters return this for chaining, and the two flags
 * are read through is-prefixed getters.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProgramDetailsIrelandRequest {

	public GetProgramDetailsIrelandRequest(String sid, String channelId, String startTime, boolean wifiFixed, boolean mobileNetwork) {
		this.sid = sid;
		this.channelId = channelId;
		this.startTime = startTime;
		this.wifiFixed = wifiFixed;
		this.mobileNetwork = mobileNetwork;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("channelId")
	public String channelId;

	@Expose
	@SerializedName("startTime")
	public String startTime;

	/**
	 * This is a primitive boolean, so it defaults to false and is always written as true or false;
	 * it can never be null or left out.
	 */
	@Expose
	@SerializedName("wifiFixed")
	public boolean wifiFixed;

	@Expose
	@SerializedName("mobileNetwork")
	public boolean mobileNetwork;

	public GetProgramDetailsIrelandRequest setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	public GetProgramDetailsIrelandRequest setMobileNetwork(boolean mobileNetwork) {
		this.mobileNetwork = mobileNetwork;
		return this;
	}

	public GetProgramDetailsIrelandRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public GetProgramDetailsIrelandRequest setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	public GetProgramDetailsIrelandRequest setWifiFixed(boolean wifiFixed) {
		this.wifiFixed = wifiFixed;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getStartTime() {
		return startTime;
	}

	public boolean isWifiFixed() {
		return wifiFixed;
	}

	public boolean isMobileNetwork() {
		return mobileNetwork;
	}
}
