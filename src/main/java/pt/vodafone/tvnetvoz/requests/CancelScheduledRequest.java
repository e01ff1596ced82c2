/*
 * Carries sid, recordingId and serieId as a JSON request body, with each key matching its field
 * name through @SerializedName. Setters return this, so values can be replaced in a chain after
 * construction.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelScheduledRequest {

    @Expose
    @SerializedName("sid")
    public String sid;
    @Expose
    @SerializedName("recordingId")
    public String recordingId;
    @Expose
    @SerializedName("serieId")
    public String serieId;

    /**
     * Either id may be passed as null; under Gson's default settings a null field is left out of
     * the JSON rather than sent as null.
     */
    public CancelScheduledRequest(String sid, String recordingId, String serieId) {
        this.sid = sid;
        this.recordingId = recordingId;
        this.serieId = serieId;
    }

    public CancelScheduledRequest setRecordingId(String recordingId) {
        this.recordingId = recordingId;
        return this;
    }

    public CancelScheduledRequest setSerieId(String serieId) {
        this.serieId = serieId;
        return this;
    }

    public CancelScheduledRequest setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getSid() {
        return this.sid;
    }

    public String getRecordingId() {
        return this.recordingId;
    }

    public String getSerieId() {
        return this.serieId;
    }
}
