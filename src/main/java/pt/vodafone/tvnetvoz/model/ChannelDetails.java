/*
 * Carries a channel's id and order as strings, filled from JSON by Gson and copied across Parcels;
 * Command embeds it under its "channel" key. The setters return this so calls can be chained, and
 * the parcel holds the two strings in a fixed order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class describes the channel details
 * 
 *
 */
public class ChannelDetails implements Parcelable {

	@Expose
	@SerializedName("channelId")
	public String channelId;
	
	@Expose
	@SerializedName("channelOrder")
	public String channelOrder;
	
	public static final Parcelable.Creator<ChannelDetails> CREATOR
			= new Parcelable.Creator<ChannelDetails>() {
		public ChannelDetails[] newArray(int size) {
			return new ChannelDetails[size];
		}

		public ChannelDetails createFromParcel(Parcel in) {
			return new ChannelDetails(in);
		}
	};		
	
	public ChannelDetails() {
		
	}
	
	public ChannelDetails setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	public ChannelDetails setChannelOrder(String channelOrder) {
		this.channelOrder = channelOrder;
		return this;
	}
	
    public String getChannelId() {
    	return channelId;
    }

    public String getChannelOrder() {
    	return channelOrder;
    }
    
	public ChannelDetails(Parcel in) {
		this.readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The read side expects channelId first and channelOrder second. A new field has to be added
	 * at the same position here and in readFromParcel, or every later value shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channelId);
		dest.writeString(channelOrder);
	}
	
	private void readFromParcel(Parcel in) {
		channelId = in.readString();
		channelOrder = in.readString();
	}	

}
