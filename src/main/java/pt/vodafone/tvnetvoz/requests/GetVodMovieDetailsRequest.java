/*
 * Holds a movie-details query body with a session id and an aggregateVods value. Here
 * aggregateVods is a String passed through untouched, while GetVODMontraMoviesRequest sends it as
 * a Boolean, so the two classes produce different JSON types under the same key.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVodMovieDetailsRequest {

	public GetVodMovieDetailsRequest(String sid, String aggregateVods) {
		this.sid = sid;
		this.aggregateVods = aggregateVods;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("aggregateVods")
	public String aggregateVods;

	public GetVodMovieDetailsRequest setAggregateVods(String aggregateVods) {
		this.aggregateVods = aggregateVods;
		return this;
	}

	public GetVodMovieDetailsRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getAggregateVods() {
		return aggregateVods;
	}

}
