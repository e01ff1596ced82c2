/*
 * Holds the body of a past-TV playback request with the four string fields of PlayPastTVRequest
 * plus two connection booleans. The class does not extend PlayPastTVRequest, so a change to the
 * shared fields has to be made in both classes. Setters return this for chaining, and the flags
 * are read through is-prefixed getters.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayPastTvIrelandRequest {

	/**
	 * The four Strings come first, in the order sid, startTime, endTime, programId. The two
	 * booleans follow as wifiFixed then mobileNetwork. A swap within either group still compiles.
	 */
	public PlayPastTvIrelandRequest(String sid, String startTime, String endTime, String programId, boolean wifiFixed, boolean mobileNetwork) {
		this.sid = sid;
		this.startTime = startTime;
		this.endTime = endTime;
		this.programId = programId;
		this.wifiFixed = wifiFixed;
		this.mobileNetwork = mobileNetwork;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("startTime")
	public String startTime;

	@Expose
	@SerializedName("endTime")
	public String endTime;

	@Expose
	@SerializedName("programId")
	public String programId;

	@Expose
	@SerializedName("wifiFixed")
	public boolean wifiFixed;

	@Expose
	@SerializedName("mobileNetwork")
	public boolean mobileNetwork;

	public PlayPastTvIrelandRequest setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	public PlayPastTvIrelandRequest setMobileNetwork(boolean mobileNetwork) {
		this.mobileNetwork = mobileNetwork;
		return this;
	}

	public PlayPastTvIrelandRequest setProgramId(String programId) {
		this.programId = programId;
		return this;
	}

	public PlayPastTvIrelandRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public PlayPastTvIrelandRequest setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	public PlayPastTvIrelandRequest setWifiFixed(boolean wifiFixed) {
		this.wifiFixed = wifiFixed;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getProgramId() {
		return programId;
	}

	public boolean isWifiFixed() {
		return wifiFixed;
	}

	public boolean isMobileNetwork() {
		return mobileNetwork;
	}
}
