/*
 * Carries the fields for storing a bookmark on a past TV program, serialized by Gson under the
 * keys in each @SerializedName. The constructor fills all five fields at once. Each chained setter
 * changes one field and returns the same instance, so one object can be reused for successive
 * bookmark updates.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class SetPastTvBookmarksRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("programId")
        public String programId;
        @Expose
        @SerializedName("channelId")
        public String channelId;
        /**
         * A primitive long, so it is always written, as 0 if never set, even when Gson drops
         * nulls. The code does not fix its unit.
         */
        @Expose
        @SerializedName("startTime")
        public long startTime;
        /**
         * Primitive int, written as 0 when unset, unlike the String fields, which Gson's defaults
         * omit when null.
         */
        @Expose
        @SerializedName("bookmark")
        public int bookmark;

        public SetPastTvBookmarksRequest(String sid, String programId, String channelId, long startTime, int bookmark) {
            this.sid = sid;
            this.programId = programId;
            this.channelId = channelId;
            this.startTime = startTime;
            this.bookmark = bookmark;
        }

        public SetPastTvBookmarksRequest setBookmark(int bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public SetPastTvBookmarksRequest setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public SetPastTvBookmarksRequest setProgramId(String programId) {
            this.programId = programId;
            return this;
        }

        public SetPastTvBookmarksRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public SetPastTvBookmarksRequest setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getProgramId() {
            return programId;
        }

        public String getChannelId() {
            return channelId;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getBookmark() {
            return bookmark;
        }
    }
