/*
 * Holds a rented-titles query body of three strings: session id, aggregateVods and page. There are
 * two constructors, and the shorter one leaves page unset.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVodRentedRequest {

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("aggregateVods")
	public String aggregateVods;

	@Expose
	@SerializedName("page")
	public String page;

	public GetVodRentedRequest(String sid, String page, String aggregateVods) {
		this.sid = sid;
		this.page = page;
		this.aggregateVods = aggregateVods;

	}

	public GetVodRentedRequest setAggregateVods(String aggregateVods) {
		this.aggregateVods = aggregateVods;
		return this;
	}

	public GetVodRentedRequest setPage(String page) {
		this.page = page;
		return this;
	}

	public GetVodRentedRequest setSid(String sid) {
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

	/**
	 * Leaves page as null, the Java default. Under Gson's default settings that key is then
	 * omitted from the JSON; call setPage afterwards to include it.
	 */
	public GetVodRentedRequest(String sid, String aggregateVods) {
		this.sid = sid;
		this.aggregateVods = aggregateVods;
	}
}
