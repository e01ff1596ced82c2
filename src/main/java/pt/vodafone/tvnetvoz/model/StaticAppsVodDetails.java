/*
 * Describes one video-on-demand item or episode: ids for itself, its series and season, display
 * text, poster URLs, and per-item data in the asset info list and bookmark. Gson fills it from the
 * JSON keys named by @SerializedName, and chained setters fill it by hand. The Parcel form lets it
 * travel inside StaticAppsSeason lists. writeToParcel puts sixteen strings first, then the asset
 * list, then the bookmark, and readFromParcel must consume them in exactly that sequence.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StaticAppsVodDetails implements Parcelable {
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("seasonId")
    public String seasonId;
    @Expose
    @SerializedName("duration")
    public String duration;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("seriesId")
    public String seriesId;
    @Expose
    @SerializedName("year")
    public String year;
    @Expose
    @SerializedName("episodeNumber")
    public String episodeNumber;
    @Expose
    @SerializedName("posterWideUrl")
    public String posterWideUrl;
    @Expose
    @SerializedName("seriesName")
    public String seriesName;
    @Expose
    @SerializedName("rating")
    public String rating;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("genre")
    public String genre;
    @Expose
    @SerializedName("cast")
    public String cast;
    @Expose
    @SerializedName("posterUrl")
    public String posterUrl;
    @Expose
    @SerializedName("seasonName")
    public String seasonName;
    @Expose
    @SerializedName("assetInfo")
    public List<StaticAppsAssetInfo> assetInfo = new ArrayList<>();
    @Expose
    @SerializedName("bookmark")
    public StaticAppsBookmark bookmark;

    public StaticAppsVodDetails() {
    }

    /**
     * Setters return this for chaining and store the reference given, without copying.
     */
    public StaticAppsVodDetails setAssetInfo(List<StaticAppsAssetInfo> assetInfo) {
        this.assetInfo = assetInfo;
        return this;
    }

    public StaticAppsVodDetails setBookmark(StaticAppsBookmark bookmark) {
        this.bookmark = bookmark;
        return this;
    }

    public StaticAppsVodDetails setCast(String cast) {
        this.cast = cast;
        return this;
    }

    public StaticAppsVodDetails setCountry(String country) {
        this.country = country;
        return this;
    }

    public StaticAppsVodDetails setDescription(String description) {
        this.description = description;
        return this;
    }

    public StaticAppsVodDetails setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public StaticAppsVodDetails setEpisodeNumber(String episodeNumber) {
        this.episodeNumber = episodeNumber;
        return this;
    }

    public StaticAppsVodDetails setGenre(String genre) {
        this.genre = genre;
        return this;
    }

    public StaticAppsVodDetails setId(String id) {
        this.id = id;
        return this;
    }

    public StaticAppsVodDetails setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
        return this;
    }

    public StaticAppsVodDetails setPosterWideUrl(String posterWideUrl) {
        this.posterWideUrl = posterWideUrl;
        return this;
    }

    public StaticAppsVodDetails setRating(String rating) {
        this.rating = rating;
        return this;
    }

    public StaticAppsVodDetails setSeasonId(String seasonId) {
        this.seasonId = seasonId;
        return this;
    }

    public StaticAppsVodDetails setSeasonName(String seasonName) {
        this.seasonName = seasonName;
        return this;
    }

    public StaticAppsVodDetails setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public StaticAppsVodDetails setSeriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

    public StaticAppsVodDetails setTitle(String title) {
        this.title = title;
        return this;
    }

    public StaticAppsVodDetails setYear(String year) {
        this.year = year;
        return this;
    }

    /**
     * Getters return the stored references directly; a null from JSON or from the Parcel stays
     * null.
     */
    public String getId() {
        return id;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getPosterWideUrl() {
        return posterWideUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getYear() {
        return year;
    }

    public String getCountry() {
        return country;
    }

    public String getRating() {
        return rating;
    }

    public String getCast() {
        return cast;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * Called by CREATOR. Field initializers have already created assetInfo before readFromParcel
     * runs, which is why readList can fill it in place.
     */
    public StaticAppsVodDetails(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android rebuilds the object through CREATOR; newArray supplies typed arrays when a Parcel
     * holds several.
     */
    public static final Creator<StaticAppsVodDetails> CREATOR = new Creator<StaticAppsVodDetails>() {
        @Override
        public StaticAppsVodDetails createFromParcel(Parcel in) {
            return new StaticAppsVodDetails(in);
        }

        @Override
        public StaticAppsVodDetails[] newArray(int size) {
            return new StaticAppsVodDetails[size];
        }
    };

    public List<StaticAppsAssetInfo> getAssetInfo() {
        return assetInfo;
    }

    public StaticAppsBookmark getBookmark() {
        return bookmark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order does not follow the field declarations: it runs id, series, season,
        // episode, text, posters, then the remaining strings. readFromParcel repeats this order
        // line for line. A new field needs its write and its read inserted at the same position,
        // or each later read takes its neighbour's value.
        dest.writeString(id);
        dest.writeString(seriesId);
        dest.writeString(seriesName);
        dest.writeString(seasonId);
        dest.writeString(seasonName);
        dest.writeString(episodeNumber);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(posterUrl);
        dest.writeString(posterWideUrl);
        dest.writeString(duration);
        dest.writeString(year);
        dest.writeString(country);
        dest.writeString(rating);
        dest.writeString(cast);
        dest.writeString(genre);
        // The list and the bookmark go last because their lengths vary. writeList writes a count
        // and then each element, and writeValue writes a type marker before the object.
        dest.writeList(assetInfo);
        dest.writeValue(bookmark);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        seriesId = in.readString();
        seriesName = in.readString();
        seasonId = in.readString();
        seasonName = in.readString();
        episodeNumber = in.readString();
        title = in.readString();
        description = in.readString();
        posterUrl = in.readString();
        posterWideUrl = in.readString();
        duration = in.readString();
        year = in.readString();
        country = in.readString();
        rating = in.readString();
        cast = in.readString();
        genre = in.readString();
        // The loaders of StaticAppsAssetInfo and StaticAppsBookmark let readList and readValue
        // resolve those nested classes. The cast expects the bookmark slot to hold a
        // StaticAppsBookmark or null.
        in.readList(assetInfo, StaticAppsAssetInfo.class.getClassLoader());
        bookmark = (StaticAppsBookmark) in.readValue(StaticAppsBookmark.class.getClassLoader());
    }
}
