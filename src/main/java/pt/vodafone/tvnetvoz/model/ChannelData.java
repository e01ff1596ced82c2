/*
 * Holds a channel list that Gson fills from the JSON "channels" field, and moves it through an
 * Android Parcel together with the status code and message inherited from MainModelJson.
 * writeToParcel and readFromParcel must keep the same order: status code, status message, then the
 * list.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class describes the channel data
 * 
 *
 */
public class ChannelData extends MainModelJson{

	@Expose
	@SerializedName("channels")
	public ArrayList<Channel> channels;
	
	public static final Parcelable.Creator<ChannelData> CREATOR
			= new Parcelable.Creator<ChannelData>() {
		public ChannelData createFromParcel(Parcel in) {
			return new ChannelData(in);
		}

		public ChannelData[] newArray(int size) {
			return new ChannelData[size];
		}
	};	
	
	public ChannelData() {
		
	}
	
	public ChannelData setChannels(ArrayList<Channel> channels) {
		this.channels = channels;
		return this;
	}

    public ArrayList<Channel> getChannels() {
    	return channels;
    }
	
    private ChannelData(Parcel in) {
    	readFromParcel(in);
    }
	  
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(statusCode);
		dest.writeString(statusMessage);
		dest.writeList(channels);
	}

	/**
	 * Assigns a fresh list before readList fills it, because readList appends into an existing
	 * list and does not create one. The Channel class loader lets each entry be rebuilt.
	 */
	private void readFromParcel(Parcel in) {
		statusCode = in.readString();
		statusMessage = in.readString();
		channels = new ArrayList<Channel>();
		in.readList(channels, Channel.class.getClassLoader());
	}
	
}
