/*
 * Wraps a list of ChannelPack objects that Gson fills from the JSON "channels" array, and moves
 * that list through a Parcel after the inherited status code and message. Each ChannelPack is
 * written with writeList and rebuilt through the ChannelPack class loader.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class describes the channel packs
 * 
 *
 */
public class ChannelPacks extends MainModelJson  {
	
	@Expose
	@SerializedName("channels")
	public List <ChannelPack> channelPack;
	
	public static final Parcelable.Creator<ChannelPacks> CREATOR
	= new Parcelable.Creator<ChannelPacks>() {
		public ChannelPacks createFromParcel(Parcel in) {
		    return new ChannelPacks(in);
		}
		  
		public ChannelPacks[] newArray(int size) {
			return new ChannelPacks[size];
		}
	};
	
	public ChannelPacks() {
		
	}
	
    public ChannelPacks setChannelPack(List <ChannelPack> channelPack) {
   	   this.channelPack = channelPack;
   	   return this;
 	} 
 
    public List <ChannelPack> getChannelPack(){
    	return channelPack;
    }

    
    private ChannelPacks(Parcel in) {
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
		dest.writeList(channelPack);
    }
    
	/**
	 * Must read status code, status message and then the list, matching writeToParcel; the list is
	 * recreated empty before readList appends into it.
	 */
	private void readFromParcel(Parcel in) {
		statusCode = in.readString();
		statusMessage = in.readString();
		channelPack = new ArrayList <ChannelPack>();
		in.readList(channelPack, ChannelPack.class.getClassLoader());
	}
}
