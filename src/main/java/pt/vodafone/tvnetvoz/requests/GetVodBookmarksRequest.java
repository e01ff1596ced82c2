/*
 * Holds a bookmarks query body whose only field, the session id, is written under the JSON key
 * sid.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVodBookmarksRequest {

	@Expose
	@SerializedName("sid")
	public String sid;

	public GetVodBookmarksRequest(String sid) {
		this.sid = sid;
	}

	public GetVodBookmarksRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public String getSid() {
		return this.sid;
	}
}
