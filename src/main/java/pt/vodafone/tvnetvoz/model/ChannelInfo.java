/*
 * Describes a channel by id, name, live flag and order, built through its constructors, its
 * chainable setters or a Parcel. The parcel stores two strings, a byte for the flag and a tagged
 * value for the order, and readFromParcel reverses those steps in the same order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class describes the channel info
 * 
 *
 */
public class ChannelInfo implements Parcelable {
	
	public String channelId;
	public String channelName;
	public boolean isLive;
	/**
	 * Boxed so an order can be absent; the two-argument constructor leaves it null and isLive
	 * false.
	 */
	public Integer channelOrder;
	
	public static final Parcelable.Creator<ChannelInfo> CREATOR
			= new Parcelable.Creator<ChannelInfo>() {
		public ChannelInfo[] newArray(int size) {
			return new ChannelInfo[size];
		}

		public ChannelInfo createFromParcel(Parcel in) {
			return new ChannelInfo(in);
		}
	};
	
	public ChannelInfo() {
		
	}
	
	public ChannelInfo(String channelId, String channelName, boolean isLive, Integer channelOrder) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.isLive = isLive;
		this.channelOrder = channelOrder;
	}
	
	public ChannelInfo setChannelId(String channelId) {
		this.channelId = channelId;
		return this;
	}

	public ChannelInfo setChannelName(String channelName) {
		this.channelName = channelName;
		return this;
	}
	
	public ChannelInfo setChannelOrder(Integer channelOrder) {
		this.channelOrder = channelOrder;
		return this;
	}
	
	public ChannelInfo setLive(boolean isLive) {
		this.isLive = isLive;
		return this;
	}
	
    public String getChannelId() {
    	return channelId;
    }

    public String getChannelName() {
    	return channelName;
    }
    
    public boolean isLive() {
    	return isLive;
    }
    
    
    public Integer getChannelOrder() {
    	return channelOrder;
    }
    
    
	public ChannelInfo(String channelId, String channelName) {
		this.channelId = channelId;
		this.channelName = channelName;
	}
	
	public ChannelInfo(Parcel in) {
	   this.readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channelId);
		dest.writeString(channelName);
		// The flag is stored as a byte, 1 for true and 0 for false, and the reader treats any
		// non-zero byte as true.
		dest.writeByte((byte) (isLive ? 1 : 0));
		// writeValue records the value's type ahead of it, so a null channelOrder survives the
		// round trip and comes back as null.
		dest.writeValue(channelOrder);
	}
	
	/**
	 * Reads the fields in the order writeToParcel wrote them.
	 */
	private void readFromParcel(Parcel in) {
		channelId = in.readString();
		channelName = in.readString();
		isLive = in.readByte() != 0;
		channelOrder = (Integer) in.readValue(Integer.class.getClassLoader());
	}

}
