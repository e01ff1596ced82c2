/*
 * Holds the body of a recorded-program details query with the same three string fields as the
 * program-details request, each written under its matching JSON key.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetRecordedDetailsRequest {

	/**
	 * The argument order is sid, startTime, channelId, which differs from
	 * GetProgramDetailsRequest's sid, channelId, startTime. Both are Strings, so the compiler
	 * cannot catch a swap.
	 */
	public GetRecordedDetailsRequest(String sid, String startTime, String channelId) {
		this.sid = sid;
		this.startTime = startTime;
		this.channelId = channelId;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("startTime")
	public String startTime;

	@Expose
	@SerializedName("channelId")
	public String channelId;

	public GetRecordedDetailsRequest setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	public GetRecordedDetailsRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public GetRecordedDetailsRequest setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getChannelId() {
		return channelId;
	}

}
