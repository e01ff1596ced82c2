/*
 * Holds the body of a past-TV playback request: session id, start and end time, and program id,
 * all as strings. Unlike GetPastTvRequest, whose times are longs, these times are written as JSON
 * strings.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayPastTVRequest {

	/**
	 * The arguments map in order to sid, startTime, endTime and programId. All four are Strings,
	 * so an out-of-order call still compiles.
	 */
	public PlayPastTVRequest(String sid, String startTime, String endTime, String programId) {
		this.sid = sid;
		this.startTime = startTime;
		this.endTime = endTime;
		this.programId = programId;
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

	public PlayPastTVRequest setEndTime(String endTime) {
		this.endTime = endTime;
		return this;
	}

	public PlayPastTVRequest setProgramId(String programId) {
		this.programId = programId;
		return this;
	}

	public PlayPastTVRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public PlayPastTVRequest setStartTime(String startTime) {
		this.startTime = startTime;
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
}
