/*
 * Holds a paged movie-list query body: session id, page number and an aggregate flag. Setters
 * return this for chaining.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVODMontraMoviesRequest {

	public GetVODMontraMoviesRequest(String sid, int page, Boolean aggregateVods) {
		this.sid = sid;
		this.page = page;
		this.aggregateVods = aggregateVods;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("page")
	public int page;

	/**
	 * This is a boxed Boolean, unlike the int page, so it may be null. Under Gson's default
	 * settings a null field is left out of the JSON rather than written as null.
	 */
	@Expose
	@SerializedName("aggregateVods")
	public Boolean aggregateVods;

	public GetVODMontraMoviesRequest setAggregateVods(Boolean aggregateVods) {
		this.aggregateVods = aggregateVods;
		return this;
	}

	public GetVODMontraMoviesRequest setPage(int page) {
		this.page = page;
		return this;
	}

	public GetVODMontraMoviesRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public int getPage() {
		return page;
	}

	public Boolean getAggregateVods() {
		return aggregateVods;
	}

}
