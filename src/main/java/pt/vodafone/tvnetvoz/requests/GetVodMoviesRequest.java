/*
 * Holds a paged movie-list query body of three strings: session id, page and aggregateVods.
 * Setters return this so calls can be chained.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVodMoviesRequest {

	public GetVodMoviesRequest(String sid, String page, String aggregateVods) {
		this.sid = sid;
		this.page = page;
		this.aggregateVods = aggregateVods;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	/**
	 * The page is a String here, so it is written as a JSON string such as "2".
	 * GetVODMontraMoviesRequest writes its int page as the number 2 instead.
	 */
	@Expose
	@SerializedName("page")
	public String page;

	@Expose
	@SerializedName("aggregateVods")
	public String aggregateVods;

	public GetVodMoviesRequest setAggregateVods(String aggregateVods) {
		this.aggregateVods = aggregateVods;
		return this;
	}

	public GetVodMoviesRequest setPage(String page) {
		this.page = page;
		return this;
	}

	public GetVodMoviesRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getPage() {
		return page;
	}

	public String getAggregateVods() {
		return aggregateVods;
	}

}
