package pt.vodafone.tvnetvoz.service;

import android.os.Bundle;

import pt.vodafone.tvnetvoz.model.BaseResponse;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.Bookmark;
import pt.vodafone.tvnetvoz.model.Bookmarks;
import pt.vodafone.tvnetvoz.model.Box;
import pt.vodafone.tvnetvoz.model.ChannelPack;
import pt.vodafone.tvnetvoz.model.ChannelPacks;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.DynamicApps;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBookmarks;
import pt.vodafone.tvnetvoz.model.DynamicAppsSearchResult;
import pt.vodafone.tvnetvoz.model.DynamicAppsShowBlock;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetail;
import pt.vodafone.tvnetvoz.model.EPGData;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.Help;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.PackCategories;
import pt.vodafone.tvnetvoz.model.PackageDetail;
import pt.vodafone.tvnetvoz.model.PastTV;
import pt.vodafone.tvnetvoz.model.PlayPastTV;
import pt.vodafone.tvnetvoz.model.ProgramDetail;
import pt.vodafone.tvnetvoz.model.Recorded;
import pt.vodafone.tvnetvoz.model.RentVod;
import pt.vodafone.tvnetvoz.model.ScheduledRecording;
import pt.vodafone.tvnetvoz.model.SearchResult;
import pt.vodafone.tvnetvoz.model.StaticAppsBookmarks;
import pt.vodafone.tvnetvoz.model.StaticAppsShowDetails;
import pt.vodafone.tvnetvoz.model.StaticAppsShows;
import pt.vodafone.tvnetvoz.model.StaticAppsShowsMostWatched;
import pt.vodafone.tvnetvoz.model.SubscribedChannels;
import pt.vodafone.tvnetvoz.model.VODCategories;
import pt.vodafone.tvnetvoz.model.VODFavoriteIds;
import pt.vodafone.tvnetvoz.model.VODMovies;
import pt.vodafone.tvnetvoz.model.VODRented;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.model.VoiceControlCommands;

/**
 * Binder interface of TvNetVozService, the app's gateway to the older TV API. The first argument
 * of most calls is the tracking bundle (appSessionId, contextId, sid, channelId, elasticId); "sid"
 * arguments are the TvNetVoz session key. Answers carry the server's statusCode: "0" is success,
 * "2" and "3" ask the caller to reconnect. A transport failure gives null.
 */
interface ITvNetVozService {

    // Channels and guide
    Channels getActiveChannels(in Bundle bundle, String sid, boolean fcr);
    SubscribedChannels getSubscribedChannels(in Bundle bundle, String sid);
    EPGData getEPGForNow(in Bundle bundle, in List<String> channelIds, String sid);
    EPGData getEPGForDay(in Bundle bundle, String channelId, String sid, int day);
    ProgramDetail getProgramDetail(in Bundle bundle, String programId, String channelId, String startTime, String sid);
    ProgramDetail getRecordedDetail(in Bundle bundle, String programId, String channelId, String startTime, String sid);

    // Recordings and past TV
    Recorded getScheduled(in Bundle bundle, String sid);
    Recorded getRecorded(in Bundle bundle, String sid);
    PastTV getFullPastTv(in Bundle bundle, String sid, in List<String> channelIds, long startTime, long endTime);
    ScheduledRecording setScheduleRecording(in Bundle bundle, String programId, String channelId, long startTime, long endTime, String seriesId, String sid);
    MainModelJson cancelScheduled(in Bundle bundle, String recordingId, String serieId, String sid);
    MainModelJson deleteRecorded(in Bundle bundle, String recordingId, String sid);
    MainModelJson setRecordingsBookmark(in Bundle bundle, String sid, String recordingId, int bookmark);
    MainModelJson setPastTvBookmark(in Bundle bundle, String sid, String programId, String channelId, long startTime, int bookmark);
    PlayPastTV playPastTV(in Bundle bundle, String sid, in EPGProgram program, boolean redirect);
    BaseResponseJson playRecording(in Bundle bundle, String assetLink, String sid, in EPGProgram program, boolean redirect);

    // VOD
    BaseResponseJson playVOD(in Bundle bundle, String assetLink, String videoId, String token);
    BaseResponseJson play(in Bundle bundle, String assetLink, String asset, String token, boolean redirect);
    VODCategories getVODCategories(in Bundle bundle, String sid, boolean includePacks);
    VODMovies getVideos(in Bundle bundle, String sid, String categoryId, int page);
    VODMovies getVODFavorites(in Bundle bundle, String sid, int page);
    VODMovies getVODRented(in Bundle bundle, String sid, int page);
    VODRented getVODRentedIds(in Bundle bundle, String sid);
    VODFavoriteIds getVODFavoriteIds(in Bundle bundle, String sid);
    VideoDetail getVODMovieDetail(in Bundle bundle, String videoId, String sid);
    MainModelJson setFavorite(in Bundle bundle, String sid, String videoId);
    MainModelJson removeFavorite(in Bundle bundle, String sid, String videoId);
    RentVod rentVOD(in Bundle bundle, String sid, String videoId, String rentalOptionId);
    Bookmarks getBookmarks(in Bundle bundle, String sid, String videoId);
    MainModelJson setBookmark(in Bundle bundle, String sid, in Bookmark bookmark);
    SearchResult searchContent(in Bundle bundle, String query, String filter, String sid, boolean aggregateVods);

    // Channel packs
    ChannelPacks getChannelPacks(in Bundle bundle, String sid, in List<String> channelIds);
    MainModelJson subscribePack(in Bundle bundle, String sid, String packId);
    MainModelJson unSubscribePack(in Bundle bundle, String sid, String packId);
    PackCategories getChannelPackCategories(in Bundle bundle, String sid);
    ChannelPack getChannelPackOTT(in Bundle bundle, String sid, String categoryId);
    PackageDetail getChannelPackageDetail(in Bundle bundle, String sid, String packageId);

    // Dynamic and static apps
    DynamicApps getDynamicApps(in Bundle bundle, String sid);
    List<DynamicAppsBlockData> getPaginatedDynamicAppsBlocks(in Bundle bundle, String sid, int startIndex, int blockSize, int appId, int page, int pageSize, boolean first);
    DynamicAppsShowBlock getDynamicAppsShowBlocks(in Bundle bundle, String sid, int appId, int showId);
    DynamicAppsVodDetail getDynamicAppsVodDetail(in Bundle bundle, String sid, int appId, int contentId);
    DynamicAppsBookmarks readDynamicAppsBookmarks(in Bundle bundle, String sid, int vodId);
    MainModelJson writeDynamicAppsBookmark(in Bundle bundle, String sid, boolean alreadyWatched, int bookmarkTime, int bookmarkTotalTime, int vodId);
    DynamicAppsSearchResult searchDynamicApps(in Bundle bundle, String sid, int startIndex, int totalCount, String type, int appId, String query);
    BaseResponseJson playDynamicApps(in Bundle bundle, String assetLink, String videoId, String packId, String sid);
    StaticAppsShows getStaticAppsShows(in Bundle bundle, String sid, String appId);
    StaticAppsShowsMostWatched getStaticAppsShowsMostWatched(in Bundle bundle, String sid, String appId);
    StaticAppsBookmarks getStaticAppsBookmarks(in Bundle bundle, String sid, String appId);
    StaticAppsShowDetails getStaticAppsShowDetails(in Bundle bundle, String sid, String appId, int showId);
    MainModelJson writeStaticAppsBookmarks(in Bundle bundle, String sid, String bookmarkId, String vodAssetId, String mediaroomId, String bookmarkTime, String bookmarkDuration, String watchDateMillis, String appId);

    // Help, voice and the TV box
    Help getHelp(in Bundle bundle, String sid, int layoutId);
    VoiceControlCommands getVoiceControlCommands(in Bundle bundle, String sid, String text);
    MainModelJson companionConnectToBox(in Bundle bundle, String sid, String companionId, String companionKey, String deviceModel, String usn);
    BaseResponse companionExecutePost(String location, String signature, String companionId, String content);
    void boxSearchReport(String sid, String ipFirst, String ipLast, in List<Box> boxes);
}
