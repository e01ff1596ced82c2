/*
 * Holds a device-registration body: session id, device id, a display name and two booleans about
 * the device. Setters return this for chaining. The boolean setters are named setRooted and
 * setJailbroken, while the fields keep their is prefix.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterDeviceRequest {

	public RegisterDeviceRequest(String sid, String deviceId, String friendlyName, boolean isRooted, boolean isJailbroken) {
		this.sid = sid;
		this.deviceId = deviceId;
		this.friendlyName = friendlyName;
		this.isRooted = isRooted;
		this.isJailbroken = isJailbroken;
	}

	@Expose
	@SerializedName("sid")
	public String sid;

	@Expose
	@SerializedName("deviceId")
	public String deviceId;

	@Expose
	@SerializedName("friendlyName")
	public String friendlyName;

	@Expose
	@SerializedName("isRooted")
	public boolean isRooted;

	@Expose
	@SerializedName("isJailbroken")
	public boolean isJailbroken;

	public RegisterDeviceRequest setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public RegisterDeviceRequest setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
		return this;
	}

	public RegisterDeviceRequest setJailbroken(boolean isJailbroken) {
		this.isJailbroken = isJailbroken;
		return this;
	}

	public RegisterDeviceRequest setRooted(boolean isRooted) {
		this.isRooted = isRooted;
		return this;
	}

	public RegisterDeviceRequest setSid(String sid) {
		this.sid = sid;
		return this;
	}

	public String getSid() {
		return sid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public boolean isRooted() {
		return isRooted;
	}

	public boolean isJailbroken() {
		return isJailbroken;
	}
}
