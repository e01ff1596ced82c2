/*
 * Holds the time, id, idRaw, streamLink, name and onNow values of a channel, with chainable
 * setters and Parcel support. The parcel starts with time as an int, followed by the five strings,
 * and readFromParcel pulls them back in exactly that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class describes the free channel information
 * 
 *
 */
public class ChannelFree implements Parcelable {

	public int time;
	public String id;
	public String streamLink;
	public String name;
	public String onNow;
	public String idRaw;
	
	public ChannelFree() {
		
	}
	public static final Parcelable.Creator<ChannelFree> CREATOR
			= new Parcelable.Creator<ChannelFree>() {
		public ChannelFree createFromParcel(Parcel in) {
			return new ChannelFree(in);
		}

		public ChannelFree[] newArray(int size) {
			return new ChannelFree[size];
		}
	};

	public ChannelFree setId(String id) {
		this.id = id;
		return this;
	}

	public ChannelFree setIdRaw(String idRaw){
		this.idRaw = idRaw;
		return this;
	}

	public ChannelFree setName(String name) {
		this.name = name;
		return this;
	}
	
	public ChannelFree setOnNow(String onNow) {
		this.onNow = onNow;
		return this;
	}
	
	public ChannelFree setStreamLink(String streamLink) {
		this.streamLink = streamLink;
		return this;
	}
	
	public ChannelFree setTime(int time) {
		this.time = time;
		return this;
	}
	
    public int getTime() {
    	return time;
    }
	
    public String getId(){
    	return id;
    }

	public String getIdRaw(){
		return idRaw;
	}
    
	public String getStreamLink() {
		return streamLink;
	}
    
    public String getName() {
		return name;
	}
    
    public String getOnNow() {
		return onNow;
	}    
	
	private ChannelFree(Parcel in) {
	   this.readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * time is written with writeInt, so it must be read with readInt before any string; a mismatch
	 * here would shift every field that follows.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(time);
		dest.writeString(id);
		dest.writeString(streamLink);
		dest.writeString(name);
		dest.writeString(onNow);
		dest.writeString(idRaw);
	}
	
	/**
	 * Mirrors writeToParcel one to one; the private Parcel constructor used by CREATOR relies on
	 * this to rebuild an instance.
	 */
	private void readFromParcel(Parcel in) {
		time = in.readInt();
		id = in.readString();
		streamLink = in.readString();
		name = in.readString();
		onNow = in.readString();
		idRaw = in.readString();
	}
}
