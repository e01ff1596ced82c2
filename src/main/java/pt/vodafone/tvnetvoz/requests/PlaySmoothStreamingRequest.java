/*
 * Holds a play request body with the same two fields and JSON keys as PlayRequest: an asset
 * string, and a list of Parameter values written as a JSON array under parameters. The two classes
 * are separate types, so code that expects one will not accept the other.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import pt.vodafone.tvnetvoz.model.Parameter;

public class PlaySmoothStreamingRequest {

	public PlaySmoothStreamingRequest(String asset, List<Parameter> parameters) {
		this.asset = asset;
		this.parameters = parameters;
	}

	@Expose
	@SerializedName("asset")
	public String asset;

	@Expose
	@SerializedName("parameters")
	public List<Parameter> parameters;

	public PlaySmoothStreamingRequest setAsset(String asset) {
		this.asset = asset;
		return this;
	}

	public PlaySmoothStreamingRequest setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
		return this;
	}

	public String getAsset() {
		return asset;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

}
