/*
 * Holds a categories query body with a session id and an includePacks value. The includePacks
 * value is a String, not a boolean, and goes into the JSON exactly as given.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVodCategories {

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("includePacks")
	public String includePacks;

	public GetVodCategories(String sid, String includePacks) {
		this.sid = sid;
		this.includePacks = includePacks;
	}

	public GetVodCategories setIncludePacks(String includePacks) {
		this.includePacks = includePacks;
		return this;
	}

	public GetVodCategories setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getIncludePacks() {
		return includePacks;
	}
}
