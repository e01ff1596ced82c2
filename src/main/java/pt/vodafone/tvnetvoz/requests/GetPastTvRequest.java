/*
 * Holds the body of a past-TV listing query: a session id, a list of channel ids, a start and end
 * time as longs, and a page number. Gson writes each field under the JSON key given in its
 * @SerializedName. Each setter returns this, so calls can be chained after the constructor.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPastTvRequest {

	/**
	 * Stores the given list itself rather than a copy, so later changes to the caller's list show
	 * up in the serialized body.
	 */
	public GetPastTvRequest(String sid, List<String> channelIds, long startTime, long endTime, int page) {
		this.sid = sid;
		this.channelIds = channelIds;
		this.startTime = startTime;
		this.endTime = endTime;
		this.page = page;
	}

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

	@Expose
	@SerializedName("page")
	public int page;

	public GetPastTvRequest setChannelIds(List<String> channelIds) {
		this.channelIds = channelIds;
		return this;
	}

	public GetPastTvRequest setEndTime(long endTime) {
		this.endTime = endTime;
		return this;
	}

	public GetPastTvRequest setPage(int page) {
		this.page = page;
		return this;
	}

	public GetPastTvRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public GetPastTvRequest setStartTime(long startTime) {
		this.startTime = startTime;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public List<String> getChannelIds() {
		return channelIds;
	}

	public long getStartTime() {
		return startTime;
	}


	public long getEndTime() {
		return endTime;
	}


	public int getPage() {
		return page;
	}
}
