/*
 * Holds search hits grouped into programs, recordings, video-on-demand items and catch-up items,
 * each a list of Element, plus an sid string and the inherited status fields. Gson fills each list
 * from its JSON key. All four lists start empty, so a missing key leaves an empty list rather than
 * null. writeToParcel sends the status strings, then the four lists in a fixed order, then sid,
 * and readFromParcel must consume them in exactly that order.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends MainModelJson {

    /**
     * Written last and read last, after all four lists.
     */
    @SerializedName("sid")
    @Expose
    public String sid;

    @SerializedName("programs")
    @Expose
    public List<Element> programs = new ArrayList<>();

    @SerializedName("recordings")
    @Expose
    public List<Element> recordings = new ArrayList<>();

    @SerializedName("vods")
    @Expose
    public List<Element> vods = new ArrayList<>();

    @SerializedName("catchups")
    @Expose
    public List<Element> catchups = new ArrayList<>();

    public SearchResult() {
    }

    public SearchResult setCatchups(List<Element> catchups) {
        this.catchups = catchups;
        return this;
    }

    public SearchResult setPrograms(List<Element> programs) {
        this.programs = programs;
        return this;
    }

    public SearchResult setRecordings(List<Element> recordings) {
        this.recordings = recordings;
        return this;
    }

    public SearchResult setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public SearchResult setVods(List<Element> vods) {
        this.vods = vods;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public List<Element> getPrograms() {
        return programs;
    }

    public List<Element> getRecordings() {
        return recordings;
    }

    public List<Element> getVods() {
        return vods;
    }

    public List<Element> getCatchups() {
        return catchups;
    }

    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel source) {
            return new SearchResult(source);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    private SearchResult(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(statusMessage);
        dest.writeList(programs);
        dest.writeList(recordings);
        dest.writeList(vods);
        dest.writeList(catchups);
        dest.writeString(sid);
    }

    private void readFromParcel(Parcel source) {
        this.statusCode = source.readString();
        this.statusMessage = source.readString();
        // Each readList appends into the list made by its field initializer. The four calls must
        // keep the program, recording, vod, catch-up order used in writeToParcel, or the contents
        // end up in the wrong lists.
        source.readList(this.programs, Element.class.getClassLoader());
        source.readList(this.recordings, Element.class.getClassLoader());
        source.readList(this.vods, Element.class.getClassLoader());
        source.readList(this.catchups, Element.class.getClassLoader());
        // sid is read after the lists because writeToParcel writes it after them.
        this.sid = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
