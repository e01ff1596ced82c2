/*
 * Holds the body of a search call as a Gson-mapped object. Each public field is written under the
 * key in its @SerializedName. The fluent setters return the same instance, so a caller can adjust
 * fields in one chained expression after construction.
 */
package pt.vodafone.tvnetvoz.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

    public class SearchRequest {

        @Expose
        @SerializedName("sid")
        public String sid;
        @Expose
        @SerializedName("query")
        public String query;
        @Expose
        @SerializedName("filters")
        public List<String> filters = null;
        @Expose
        @SerializedName("aggregateVods")
        public String aggregateVods;

        public SearchRequest(String sid, String query, List<String> filters, String aggregateVods) {
            this.sid = sid;
            this.query = query;
            this.filters = filters;
            this.aggregateVods = aggregateVods;
        }

        /**
         * Returns this, so calls such as setQuery(q).setFilters(f) change and keep the same
         * object.
         */
        public SearchRequest setAggregateVods(String aggregateVods) {
            this.aggregateVods = aggregateVods;
            return this;
        }

        public SearchRequest setFilters(List<String> filters) {
            this.filters = filters;
            return this;
        }

        public SearchRequest setQuery(String query) {
            this.query = query;
            return this;
        }

        public SearchRequest setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public String getSid() {
            return sid;
        }

        public String getQuery() {
            return query;
        }

        public List<String> getFilters() {
            return filters;
        }

        public String getAggregateVods() {
            return aggregateVods;
        }
    }
