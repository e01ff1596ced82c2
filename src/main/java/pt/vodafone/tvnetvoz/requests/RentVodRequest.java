/*
 * Holds a rental request body: session id, the id of the chosen rental option, and an
 * aggregateVods value, all strings sent as given. Setters return this so fields can be changed in
 * a chain after construction.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RentVodRequest {

	/**
	 * The arguments run sid, rentalOptionId, aggregateVods. All three are Strings, so the compiler
	 * does not check their order.
	 */
	public RentVodRequest(String sid, String rentalOptionId, String aggregateVods) {
		this.sid = sid;
		this.rentalOptionId = rentalOptionId;
		this.aggregateVods = aggregateVods;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("rentalOptionId")
	public String rentalOptionId;

	@Expose
	@SerializedName("aggregateVods")
	public String aggregateVods;

	public RentVodRequest setAggregateVods(String aggregateVods) {
		this.aggregateVods = aggregateVods;
		return this;
	}

	public RentVodRequest setRentalOptionId(String rentalOptionId) {
		this.rentalOptionId = rentalOptionId;
		return this;
	}

	public RentVodRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getRentalOptionId() {
		return rentalOptionId;
	}

	public String getAggregateVods() {
		return aggregateVods;
	}

}
