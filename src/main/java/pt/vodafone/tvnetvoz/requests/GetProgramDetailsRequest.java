/*
 * Holds a program-details query body of three strings (session id, channel id and start time),
 * each written under its matching JSON key. It has the same first three fields as the Ireland
 * variant but not the two connection flags. Setters return this so they can be chained.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProgramDetailsRequest {

	public GetProgramDetailsRequest(String sid, String channelId, String startTime) {
		this.sid = sid;
		this.channelId = channelId;
		this.startTime = startTime;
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

	public GetProgramDetailsRequest setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	public GetProgramDetailsRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public GetProgramDetailsRequest setStartTime(String startTime) {
		this.startTime = startTime;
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
}
