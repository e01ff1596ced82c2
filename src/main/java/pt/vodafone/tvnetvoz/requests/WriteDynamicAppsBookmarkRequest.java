/*
 * Describes a bookmark write for dynamic apps as a Gson-serialized object with sid, a watched
 * flag, a bookmark time and a total time. The constructor sets all four. Each setter changes one
 * field and returns this, so values can be updated in a chain before the object is handed to a
 * serializer.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class WriteDynamicAppsBookmarkRequest {

        @Expose
        @SerializedName("sid")
        public String sid;

        /**
         * Primitive boolean, written as false when never set, so the body cannot leave this key
         * out.
         */
        @Expose
        @SerializedName("alreadyWatched")
        public boolean alreadyWatched;

        /**
         * Primitive int, like bookmarkTotalTime. Both are always serialized, as 0 if unset, and
         * the class does not check that this value stays at or below the total.
         */
        @Expose
        @SerializedName("bookmarkTime")
        public int bookmarkTime;

        @Expose
        @SerializedName("bookmarkTotalTime")
        public int bookmarkTotalTime;

        public WriteDynamicAppsBookmarkRequest(String sid, boolean alreadyWatched, int bookmarkTime, int bookmarkTotalTime) {
            this.sid = sid;
            this.alreadyWatched = alreadyWatched;
            this.bookmarkTime = bookmarkTime;
            this.bookmarkTotalTime = bookmarkTotalTime;
        }

        public WriteDynamicAppsBookmarkRequest setAlreadyWatched(boolean alreadyWatched) {
            this.alreadyWatched = alreadyWatched;
            return this;
        }

        public WriteDynamicAppsBookmarkRequest setBookmarkTime(int bookmarkTime) {
            this.bookmarkTime = bookmarkTime;
            return this;
        }

        public WriteDynamicAppsBookmarkRequest setBookmarkTotalTime(int bookmarkTotalTime) {
            this.bookmarkTotalTime = bookmarkTotalTime;
            return this;
        }

        public WriteDynamicAppsBookmarkRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public boolean isAlreadyWatched() {
            return alreadyWatched;
        }

        public int getBookmarkTime() {
            return bookmarkTime;
        }

        public int getBookmarkTotalTime() {
            return bookmarkTotalTime;
        }
    }
