/*
 * Carries the values describing one cast request: a type, a URL, ids for asset, channel, pack,
 * program and recording, start, end and seek times, an image, a title and a token, all kept as
 * strings. It is filled either in one call through the full constructor or step by step from the
 * empty constructor with chained setters, then read back through getters; no value is checked or
 * converted.
 */
package pt.vodafone.tvnetvoz.helpers.model;

public class CastObjectItem {


    /**
     * Leaves every field null, for callers that fill the item through the chained setters.
     */
    public CastObjectItem() {
    }

    public String type;
    public String url;
    public String assetId;
    public String channelId;
    public String packId;
    public String programId;
    public String recordingId;
    /**
     * Times are stored as raw strings; no format is enforced here.
     */
    public String startTime;
    public String endTime;
    public String seekTime;
    public String image;
    public String title;
    public String token;


    /**
     * Takes all thirteen values by position, in the same order as the field declarations; since
     * every parameter is a String, swapping two arguments such as startTime and endTime still
     * compiles.
     */
    public CastObjectItem(String type, String url , String assetId ,  String channelId , String packId ,  String programId ,  String recordingId, String startTime , String endTime ,String seekTime, String image ,String title,String token) {
        this.type = type;
        this.url = url;
        this.assetId = assetId;
        this.channelId = channelId;
        this.packId = packId;
        this.programId = programId;
        this.recordingId = recordingId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.seekTime = seekTime;
        this.image = image;
        this.title = title;
        this.token = token;
    }

    /**
     * Each setter stores its value and returns this, so calls chain, as in new
     * CastObjectItem().setType(t).setUrl(u).
     */
    public CastObjectItem setAssetId(String assetId) {
        this.assetId = assetId;
        return this;
    }

    public CastObjectItem setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public CastObjectItem setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public CastObjectItem setImage(String image) {
        this.image = image;
        return this;
    }

    public CastObjectItem setPackId(String packId) {
        this.packId = packId;
        return this;
    }

    public CastObjectItem setProgramId(String programId) {
        this.programId = programId;
        return this;
    }

    public CastObjectItem setRecordingId(String recordingId) {
        this.recordingId = recordingId;
        return this;
    }

    public CastObjectItem setSeekTime(String seekTime) {
        this.seekTime = seekTime;
        return this;
    }

    public CastObjectItem setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public CastObjectItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public CastObjectItem setToken(String token) {
        this.token = token;
        return this;
    }

    public CastObjectItem setType(String type) {
        this.type = type;
        return this;
    }

    public CastObjectItem setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Getters return the stored strings as set, with null for any field never assigned.
     */
    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPackId() {
        return packId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSeekTime() {
        return seekTime;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }
}
