/*
 * Builds the JSON body for saving a bookmark on a recording. The fields sid, recordingId and
 * bookmark map through Gson to keys of the same names. The constructor sets all three, and each
 * setter changes one field and returns this for chaining.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class SetRecordingsBookmarksRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("recordingId")
        public String recordingId;
        /**
         * Primitive int, so it is serialized even when zero, and it can never be null.
         */
        @Expose
        @SerializedName("bookmark")
        public int bookmark;

        public SetRecordingsBookmarksRequest(String sid, String recordingId, int bookmark) {
            this.sid = sid;
            this.recordingId = recordingId;
            this.bookmark = bookmark;
        }

        public SetRecordingsBookmarksRequest setBookmark(int bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public SetRecordingsBookmarksRequest setRecordingId(String recordingId) {
            this.recordingId = recordingId;
            return this;
        }

        public SetRecordingsBookmarksRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getRecordingId() {
            return recordingId;
        }

        public int getBookmark() {
            return bookmark;
        }
    }
