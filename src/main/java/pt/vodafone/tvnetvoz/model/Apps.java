/*
 * Holds a list of App entries together with the status and error it inherits from MainModel, and
 * carries them across Android Parcels. writeToParcel and readFromParcel must handle the fields in
 * the same order: status, error, then the list.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Apps extends MainModel {

    public List<App> appsList;

    public Apps() {
    }

    public Apps setAppsList(List<App> list) {
        appsList = list;
        return this;
    }

    public List<App> getAppsList() {
        return appsList;
    }

    public static final Parcelable.Creator<Apps> CREATOR = new Parcelable.Creator<Apps>() {
        @Override
        public Apps createFromParcel(Parcel in) {
            return new Apps(in);
        }

        @Override
        public Apps[] newArray(int size) {
            return new Apps[size];
        }
    };

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR.
     */
    private Apps(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeValue(error);
        dest.writeList(appsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readFromParcel(Parcel in) {

        status = in.readString();
        error = (Error) in.readValue(Error.class.getClassLoader());
        // A new list is created before readList fills it, so an unparceled instance never has a
        // null appsList.
        appsList = new ArrayList<>();
        in.readList(appsList, App.class.getClassLoader());
    }
}
