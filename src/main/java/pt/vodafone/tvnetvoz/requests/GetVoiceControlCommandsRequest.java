/*
 * Holds a voice-command lookup body with a session id and a tag, both strings written under the
 * JSON keys sid and tag. Setters return this, so either value can be replaced in a chained call.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVoiceControlCommandsRequest {

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("tag")
	public String tag;

	public GetVoiceControlCommandsRequest(String sid, String tag) {
		this.sid = sid;
		this.tag = tag;
	}

	public GetVoiceControlCommandsRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public GetVoiceControlCommandsRequest setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getTag() {
		return tag;
	}
}
