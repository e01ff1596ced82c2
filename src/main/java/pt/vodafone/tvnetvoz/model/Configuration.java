package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class describes the configurations provided 
 * by the server to help the application
 * work properly
 * 
 *
 */
public class Configuration extends MainModelJson {
	
	@Expose
	@SerializedName("configurations")
	public ConfigurationsData configurations;
	
	/**
	 * Parcel factory that Android finds by the name CREATOR.
	 */
	public static final Parcelable.Creator<Configuration> CREATOR
			= new Parcelable.Creator<Configuration>() {
		public Configuration createFromParcel(Parcel in) {
			return new Configuration(in);
		}

		public Configuration[] newArray(int size) {
			return new Configuration[size];
		}
	};	
	
	public Configuration() {
		
	}
	
	public Configuration setConfigurations(ConfigurationsData configurations) {
		this.configurations = configurations;
		return this;
	}
	
    public ConfigurationsData getConfigurations() {
    	return configurations;
    }
	
	public Configuration(Parcel in) {
		this.readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(statusCode);
		dest.writeString(statusMessage);
		dest.writeValue(configurations);
	}

	private void readFromParcel(Parcel in) {
	   statusCode = in.readString();
	   statusMessage = in.readString();
	   configurations = (ConfigurationsData) in.readValue(ConfigurationsData.class.getClassLoader());
	}
}
