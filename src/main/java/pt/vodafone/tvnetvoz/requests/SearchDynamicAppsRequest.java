/*
 * Holds a paged search body for apps: session id, a start index, a count and a type string.
 * Setters return this for chaining.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchDynamicAppsRequest {

	public SearchDynamicAppsRequest(String sid, int startIndex, int searchCount, String type) {
		this.sid = sid;
		this.startIndex = startIndex;
		this.searchCount = searchCount;
		this.type = type;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("startIndex")
	public int startIndex;

	/**
	 * The field searchCount is written under the JSON key totalCount, so the JSON name differs
	 * from both the Java field and setSearchCount. For example, a searchCount of 20 is sent as
	 * "totalCount": 20.
	 */
	@Expose
	@SerializedName("totalCount")
	public int searchCount;

	@Expose
	@SerializedName("type")
	public String type;

	public SearchDynamicAppsRequest setSearchCount(int searchCount) {
		this.searchCount = searchCount;
		return this;
	}

	public SearchDynamicAppsRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public SearchDynamicAppsRequest setStartIndex(int startIndex) {
		this.startIndex = startIndex;
		return this;
	}

	public SearchDynamicAppsRequest setType(String type) {
		this.type = type;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getSearchCount() {
		return searchCount;
	}

	public String getType() {
		return type;
	}
}
