/*
 * Holds the body of a request to schedule a recording: session id, channel id, start and end time,
 * and a series id, all as strings. Setters return this, so a constructed request can be adjusted
 * in a chain before it is serialized.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleRecordingRequest {

	public ScheduleRecordingRequest(String sid, String channelId, String startTime, String endTime, String serieId) {
		this.sid = sid;
		this.channelId = channelId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.serieId = serieId;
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

	@Expose
	@SerializedName("endTime")
	public String endTime;

	/**
	 * The JSON key serieId comes from the annotation, not from the field name, so a field rename
	 * keeps the key. The constructor takes this value last.
	 */
	@Expose
	@SerializedName("serieId")
	public String serieId;

	public ScheduleRecordingRequest setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	public ScheduleRecordingRequest setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	public ScheduleRecordingRequest setSerieId(String serieId) {
		this.serieId = serieId;
		return this;
	}

	public ScheduleRecordingRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public ScheduleRecordingRequest setStartTime(String startTime) {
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

	public String getEndTime() {
		return endTime;
	}

	public String getSerieId() {
		return serieId;
	}

}
