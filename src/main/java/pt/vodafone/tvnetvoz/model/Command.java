/*
 * Models a named command with a category, a keycode and optional channel details, as read from
 * JSON by Gson, and copies it across Parcels. Unlike the other MainModelJson subclasses here, its
 * parcel holds only these four fields: three strings and the nested ChannelDetails.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class describes the commands used to navigate
 * between the mediabox menus 
 * 
 *
 */
public class Command extends MainModelJson implements Parcelable {
	
	@Expose
	@SerializedName("name")
	public String name;
	
	@Expose
	@SerializedName("category")
	public String category;
	
	@Expose
	@SerializedName("keycode")
	public String keycode;
	
	/**
	 * Bound to the JSON key "channel" rather than to the field name.
	 */
	@Expose
	@SerializedName("channel")
	public ChannelDetails channelDetails;
	
	public static final Parcelable.Creator<Command> CREATOR
			= new Parcelable.Creator<Command>() {
		public Command createFromParcel(Parcel in) {
			return new Command(in);
		}

		public Command[] newArray(int size) {
			return new Command[size];
		}
	};
	
	
	public Command() {
		
	}
	
	public Command setCategory(String category) {
		this.category = category;
		return this;
	}
	
	public Command setChannelDetails(ChannelDetails channelDetails) {
		this.channelDetails = channelDetails;
		return this;
	}
	
	public Command setKeycode(String keycode) {
		this.keycode = keycode;
		return this;
	}	
	
	public Command setName(String name) {
		this.name = name;
		return this;
	}
	
	
    public String getName() {
    	return name;
    }
    
    public String getCategory() {
    	return category;
    }
    
    public String getKeycode() {
    	return keycode;
    }
    
    public ChannelDetails getChannelDetails() {
    	return channelDetails;
    }
    
    
	private Command(Parcel in) {
		this.readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(category);
		dest.writeString(keycode);
		// writeValue tags the entry, so a null channelDetails stays null, and a non-null one is
		// written through its own writeToParcel.
		dest.writeValue(channelDetails);
	}
	
	private void readFromParcel(Parcel in) {
		name = in.readString();
		category = in.readString();
		keycode = in.readString();
		// The ChannelDetails class loader lets readValue find ChannelDetails.CREATOR; the cast
		// relies on writeToParcel having stored that type.
		channelDetails = (ChannelDetails) in.readValue(ChannelDetails.class.getClassLoader());
	}

}
