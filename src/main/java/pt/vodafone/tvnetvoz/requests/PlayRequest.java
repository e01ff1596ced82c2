/*
 * Holds a play request body made of an asset string and a list of Parameter values. The list is
 * written as a JSON array under the key parameters and is stored by reference, not copied, so
 * later edits to the caller's list affect what is sent.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import pt.vodafone.tvnetvoz.model.Parameter;

public class PlayRequest {

	public PlayRequest(String asset, List<Parameter> parameters) {
		this.asset = asset;
		this.parameters = parameters;
	}

	@Expose
	@SerializedName("asset")
	public String asset;

	@Expose
	@SerializedName("parameters")
	public List<Parameter> parameters;

	public PlayRequest setAsset(String asset) {
		this.asset = asset;
		return this;
	}

	public PlayRequest setParameters(List<Parameter> parameters) {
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
