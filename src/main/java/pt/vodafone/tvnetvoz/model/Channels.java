/*
 * Holds a list of channel id strings from the JSON "channelIds" field plus the inherited status
 * code and message, and copies them through a Parcel. The ids are written with writeStringList, so
 * no class loader is needed to read them back.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Channels extends MainModelJson{
	
    @Expose
    @SerializedName("channelIds")
    public List<String> channelList = new ArrayList<String>();
	
    public static final Parcelable.Creator<Channels> CREATOR = new Parcelable.Creator<Channels>() {
    	public Channels createFromParcel(Parcel in) {
    		return new Channels(in);
    	}

    	public Channels[] newArray(int size) {
    		return new Channels[size];
    	}
    };
    
    public Channels() {
    	
    }
    
	public Channels setChannelList(List<String> channelList)   {
		this.channelList = channelList;
		return this;
	} 
	
    private Channels(Parcel in) {
    	readFromParcel(in);
    }
    
    public List<String> getChannelList() {
    	return channelList;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeString(statusCode);
		destination.writeString(statusMessage);
		destination.writeStringList(channelList);
	}

	private void readFromParcel(Parcel in) {
		statusCode = in.readString();
		statusMessage = in.readString();
		channelList = new ArrayList<String>();
		in.readStringList(channelList);
	}
}
