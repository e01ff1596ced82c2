/*
 * Wraps the detail payload of one VOD item, which Gson reads from the "vod" key, together with the
 * inherited status fields and a local id. Parceling writes the status code, the status message and
 * the detail object, and readFromParcel reads them back in that order. The id is not part of the
 * parcel, so a rebuilt VideoDetail has a null id until setId is called.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class that represents the Main VOD Video Detail Item.
 */
public class VideoDetail extends MainModelJson {

    public static final Parcelable.Creator<VideoDetail> CREATOR
            = new Parcelable.Creator<VideoDetail>() {

        @Override
        public VideoDetail[] newArray(int size) {
            return new VideoDetail[size];
        }

        @Override
        public VideoDetail createFromParcel(Parcel in) {
            return new VideoDetail(in);
        }
    };
    @Expose
    @SerializedName("vod")
    public VideoDetailData videoDetailData;

    public String id;

    public VideoDetail() {
        //Empty Constructor
    }

    public VideoDetail setId(String id) {
        this.id = id;
        return this;
    }

    public VideoDetail setVideoDetailData(VideoDetailData videoDetailData) {
        this.videoDetailData = videoDetailData;
        return this;
    }

    public String getId() {
        return id;
    }

    public VideoDetailData getVideoDetailData() {
        return videoDetailData;
    }

    public VideoDetail(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(statusCode);
        out.writeString(statusMessage);
        // writeValue accepts a null detail object, and readFromParcel gets that null back from
        // readValue.
        out.writeValue(videoDetailData);
    }

    private void readFromParcel(Parcel in) {
        statusCode = in.readString();
        statusMessage = in.readString();
        // VideoDetailData's class loader lets readValue recreate the nested object.
        Object videoDetailDataObj = in.readValue(VideoDetailData.class.getClassLoader());
        videoDetailData = videoDetailDataObj != null ? (VideoDetailData) videoDetailDataObj : null;
    }
}
