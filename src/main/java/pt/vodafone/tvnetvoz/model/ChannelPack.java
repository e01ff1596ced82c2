/*
 * Holds a pack id and its list of Package entries from JSON, parcels them after the inherited
 * status fields, and gives the packages in display order. getOrderedList either sorts the stored
 * list in place by Package's natural order, or builds a new list with subscribed packages first
 * and discontinued ones dropped.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class describes the channel pack
 * 
 *
 */
public class ChannelPack extends MainModelJson {

	@Expose
	@SerializedName("id")
	public String id;
	
	@Expose
	@SerializedName("packages")
	public List <Package> packages;
	
    public static final Parcelable.Creator<ChannelPack> CREATOR
    = new Parcelable.Creator<ChannelPack>() {
		public ChannelPack createFromParcel(Parcel in) {
		    return new ChannelPack(in);
		}
		  
		public ChannelPack[] newArray(int size) {
			return new ChannelPack[size];
		}
	};
	
    
	public ChannelPack() {
		
	}
	
    public ChannelPack setId(String id) {
  	    this.id = id;
  	    return this;
    }
    
    public ChannelPack setPackages(List <Package> packages) {
	    this.packages = packages;
	    return this;
    }
    
    public String getId() {
	   return id;
   	}

    public List <Package> getPackages(){
	    return packages;
    }
  
    public ChannelPack(Parcel in) {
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
		dest.writeString(id);
		dest.writeList(packages);
	}
	
    /**
     * With isSubscribedOrder false, the stored packages list itself is sorted and returned, so the
     * field's order changes too. With true, a separate list is returned and the field is left as
     * it was.
     */
    public List<Package> getOrderedList(boolean isSubscribedOrder) {
    	List<Package> returnList = this.getPackages();
    	if(isSubscribedOrder) {
    		returnList = getOrderedListBySubscription(returnList);
    	}
    	else {
    		Collections.sort(returnList);
    	}

    	return returnList;
    }    
    
    /**
     * For example, A subscribed, B not subscribed and C subscribed but discontinued give [A, B]. C
     * is left out because both branches require the package not to be discontinued, and each group
     * is sorted on its own before the two are joined.
     */
    private List<Package> getOrderedListBySubscription(List<Package> packages) { 
    	List<Package> order1 = new ArrayList<Package>();
    	List<Package> order2 = new ArrayList<Package>();

    	for(Package item : packages) {
    		if(item.isSubscribed() && !item.isDiscontinued()) {
    			order1.add(item);
    		}
    		else if(!item.isDiscontinued()) {
    			order2.add(item);
    		}
    	}

    	Collections.sort(order1);
    	Collections.sort(order2);
    	List<Package> returnList = new ArrayList<Package>();
    	returnList.addAll(order1);
    	returnList.addAll(order2);

    	return returnList;
    }
	
	
	/**
	 * Reads in the order writeToParcel writes: status code, status message, id, then the list,
	 * which goes into a freshly created ArrayList.
	 */
	private void readFromParcel(Parcel in) {
	   statusCode = in.readString();
	   statusMessage = in.readString();
	   id = in.readString();
	   packages = new ArrayList<Package>();
	   in.readList(packages, Package.class.getClassLoader());
	}

}
