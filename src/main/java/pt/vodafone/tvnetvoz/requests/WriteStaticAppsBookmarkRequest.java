/*
 * Pairs a sid with a StaticAppsBookmark object. Gson nests the bookmark's own serialized fields
 * under the "bookmark" key, and the chained setters return this.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pt.vodafone.tvnetvoz.model.StaticAppsBookmark;

    public class WriteStaticAppsBookmarkRequest {

        @Expose
        @SerializedName("sid")
        public String sid;

        /**
         * The constructor and setter store the caller's reference, not a copy, so changes made to
         * that object before serialization appear in the JSON.
         */
        @Expose
        @SerializedName("bookmark")
        public StaticAppsBookmark bookmark;

        public WriteStaticAppsBookmarkRequest(String sid, StaticAppsBookmark bookmark) {
            this.sid = sid;
            this.bookmark = bookmark;
        }

        public WriteStaticAppsBookmarkRequest setBookmark(StaticAppsBookmark bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public WriteStaticAppsBookmarkRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public StaticAppsBookmark getBookmark() {
            return bookmark;
        }
    }
