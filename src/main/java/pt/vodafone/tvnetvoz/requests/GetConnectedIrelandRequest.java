package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login body of the Ireland variant: the username and password of GetConnectedRequest plus the
 * wifiFixed and mobileNetwork flags that every Ireland request carries.
 */
public class GetConnectedIrelandRequest {

    @Expose
    @SerializedName("username")
    public String username;
    @Expose
    @SerializedName("password")
    public String password;
    @Expose
    @SerializedName("wifiFixed")
    public boolean wifiFixed;
    @Expose
    @SerializedName("mobileNetwork")
    public boolean mobileNetwork;

    /**
     * Values are sent as given.
     */
    public GetConnectedIrelandRequest(final String username, final String password,
                                      final boolean wifiFixed, final boolean mobileNetwork) {
        this.username = username;
        this.password = password;
        this.wifiFixed = wifiFixed;
        this.mobileNetwork = mobileNetwork;
    }
}
