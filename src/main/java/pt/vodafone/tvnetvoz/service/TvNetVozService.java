/*
 * Serves the app's remote TV features through one bound stub. Each interface method builds a
 * request object from its arguments and hands a lambda to call, which runs it against one lazily
 * built API object and turns any IOException or RuntimeException into a logged null. Play methods
 * go through playOn instead, which picks or creates a client for the asset's own address and may
 * then pass the answer through redirected. The user agent and application data are worked out once
 * under the service's lock and copied into every client the service makes, so getUserAgent must
 * run before applicationData is read. Dynamic app blocks are fetched once per app and cut into
 * pages locally, while companion commands bypass the API object entirely.
 */
package pt.vodafone.tvnetvoz.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.data.DataManager;
import pt.vodafone.tvnetvoz.io.RedirectUrl;
import pt.vodafone.tvnetvoz.io.RemoteExecutor;
import pt.vodafone.tvnetvoz.model.BaseResponse;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.Bookmark;
import pt.vodafone.tvnetvoz.model.Bookmarks;
import pt.vodafone.tvnetvoz.model.Box;
import pt.vodafone.tvnetvoz.model.ChannelPack;
import pt.vodafone.tvnetvoz.model.ChannelPacks;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.DynamicApps;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlock;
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
import pt.vodafone.tvnetvoz.model.Parameter;
import pt.vodafone.tvnetvoz.model.PlayPastTV;
import pt.vodafone.tvnetvoz.model.ProgramDetail;
import pt.vodafone.tvnetvoz.model.Recorded;
import pt.vodafone.tvnetvoz.model.RentVod;
import pt.vodafone.tvnetvoz.model.ScheduledRecording;
import pt.vodafone.tvnetvoz.model.SearchResult;
import pt.vodafone.tvnetvoz.model.StaticAppsBookmark;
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
import pt.vodafone.tvnetvoz.requests.AutoPairingRequest;
import pt.vodafone.tvnetvoz.requests.CancelScheduledRequest;
import pt.vodafone.tvnetvoz.requests.GenericRequest;
import pt.vodafone.tvnetvoz.requests.GetChannelPacksRequest;
import pt.vodafone.tvnetvoz.requests.GetDynamicAppsBlocksRequest;
import pt.vodafone.tvnetvoz.requests.GetEPGDataRequest;
import pt.vodafone.tvnetvoz.requests.GetFavoritesRequest;
import pt.vodafone.tvnetvoz.requests.GetFullPastTvRequest;
import pt.vodafone.tvnetvoz.requests.GetHelpDataRequest;
import pt.vodafone.tvnetvoz.requests.GetProgramDetailsRequest;
import pt.vodafone.tvnetvoz.requests.GetRecordedDetailsRequest;
import pt.vodafone.tvnetvoz.requests.GetVodBookmarksRequest;
import pt.vodafone.tvnetvoz.requests.GetVodCategories;
import pt.vodafone.tvnetvoz.requests.GetVodMovieDetailsRequest;
import pt.vodafone.tvnetvoz.requests.GetVodMoviesRequest;
import pt.vodafone.tvnetvoz.requests.GetVodRentedRequest;
import pt.vodafone.tvnetvoz.requests.GetVoiceControlCommandsRequest;
import pt.vodafone.tvnetvoz.requests.PlayPastTVRequest;
import pt.vodafone.tvnetvoz.requests.PlayRequest;
import pt.vodafone.tvnetvoz.requests.RentVodRequest;
import pt.vodafone.tvnetvoz.requests.ScheduleRecordingRequest;
import pt.vodafone.tvnetvoz.requests.SearchDynamicAppsRequest;
import pt.vodafone.tvnetvoz.requests.SearchRequest;
import pt.vodafone.tvnetvoz.requests.SetPastTvBookmarksRequest;
import pt.vodafone.tvnetvoz.requests.SetRecordingsBookmarksRequest;
import pt.vodafone.tvnetvoz.requests.SetVodBookmarkRequest;
import pt.vodafone.tvnetvoz.requests.SubscribePackRequest;
import pt.vodafone.tvnetvoz.requests.WriteDynamicAppsBookmarkRequest;
import pt.vodafone.tvnetvoz.requests.WriteStaticAppsBookmarkRequest;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

/**
 * The app's bound service. It runs in the app's own process, so ITvNetVozService.Stub.asInterface
 * hands the binding this object itself and every call runs on the caller's worker thread. Each
 * call goes through VodafoneApi and RestClient to the older TV API, except companionExecutePost,
 * which posts to the TV box through RemoteExecutor. Answers are passed on as the server gave them,
 * statusCode included, so the callers' own reconnect handling sees "2" and "3"; a call that fails
 * on the way answers null.
 */
public class TvNetVozService extends Service {

    /**
     * JVM system property with the base address of the older TV API; without it the address of
     * BuildConfig.TVNETVOZ_API_DEFAULT_ADDRESS is used.
     */
    public static final String LEGACY_BASE_PROPERTY = "tvnetvoz.legacy.base";

    /**
     * The VOD calls ask the server to merge the VODs of every catalogue.
     */
    public static final String AGGREGATE_VODS = "true";

    /**
     * Key names that parameters() pairs with values: sid goes with recordings and dynamic apps,
     * token with VOD and generic play, channelId only with recordings and packid only with dynamic
     * apps.
     */
    public static final String PARAMETER_SID = "sid";
    public static final String PARAMETER_TOKEN = "token";
    public static final String PARAMETER_CHANNEL_ID = "channelId";
    public static final String PARAMETER_PACK_ID = "packid";

    private static final String TAG = TvNetVozService.class.getSimpleName();

    /**
     * Built on the first call, off the main thread, as are the user agent and application data.
     */
    private VodafoneApi vodafoneApi;
    /**
     * A non-null userAgent also marks applicationData as set, since getUserAgent fills both in the
     * same guarded block; applicationData is read only after getUserAgent has run.
     */
    private String userAgent;
    /**
     * Holds the empty string, not null, when the application data could not be compiled or the
     * application is not a TvNetVoz.
     */
    private String applicationData;

    /**
     * One client per play address, since RestClient keeps the Retrofit service it built first.
     */
    private final Map<String, RestClient> playClients = new HashMap<>();

    /**
     * The blocks of each dynamic app as last fetched, which the later pages are cut from.
     */
    private final SparseArray<List<DynamicAppsBlockData>> dynamicAppsBlocks = new SparseArray<>();

    /**
     * The stub's methods share the lazily built API object, the play clients and the block cache,
     * and each of these is reached only under a lock.
     */
    private final ITvNetVozService.Stub binder = new ITvNetVozService.Stub() {

        // The fcr flag picks between two server calls for the active channels; both take the same
        // sid-only request.
        @Override
        public Channels getActiveChannels(final Bundle bundle, final String sid, final boolean fcr) {
            return call(api -> fcr
                    ? api.doGetFCRActiveChannelDataRequest(bundle, new GenericRequest(sid))
                    : api.doGetActiveChannelDataRequest(bundle, new GenericRequest(sid)));
        }

        @Override
        public SubscribedChannels getSubscribedChannels(final Bundle bundle, final String sid) {
            return call(api -> api.doGetSubscribedChannels(bundle, new GenericRequest(sid)));
        }

        @Override
        public EPGData getEPGForNow(final Bundle bundle, final List<String> channelIds, final String sid) {
            // Epoch seconds as a string, with the milliseconds dropped by integer division:
            // 12345678 ms gives "12345".
            final String now = Long.toString(System.currentTimeMillis() / 1000);
            // now fills the third argument and both of the last two, which are the places where
            // getEPGForDay puts the day's bounds, so the request covers a single instant; the
            // device's default time zone id goes with it.
            return call(api -> api.doGetEPGDataRequest(bundle,
                    new GetEPGDataRequest(sid, channelIds, now, TimeZone.getDefault().getID(), now, now)));
        }

        @Override
        public EPGData getEPGForDay(final Bundle bundle, final String channelId, final String sid, final int day) {
            // Same seconds value as in getEPGForNow, but here it fills only the third argument.
            final String now = Long.toString(System.currentTimeMillis() / 1000);
            // The day's bounds come from DateHelper and are sent as decimal strings; the single
            // channel is wrapped in a one-element list.
            return call(api -> api.doGetEPGDataRequest(bundle, new GetEPGDataRequest(sid,
                    Collections.singletonList(channelId), now, TimeZone.getDefault().getID(),
                    Long.toString(DateHelper.getBeginOfDay(day)), Long.toString(DateHelper.getEndOfDay(day)))));
        }

        @Override
        public ProgramDetail getProgramDetail(final Bundle bundle, final String programId, final String channelId,
                                              final String startTime, final String sid) {
            // programId travels as a separate argument outside the request body, while the channel
            // and start time go inside it.
            return call(api -> api.doGetProgramDetails(bundle,
                    new GetProgramDetailsRequest(sid, channelId, startTime), programId));
        }

        @Override
        public ProgramDetail getRecordedDetail(final Bundle bundle, final String programId, final String channelId,
                                               final String startTime, final String sid) {
            // GetRecordedDetailsRequest takes the start time before the channel, the reverse of
            // GetProgramDetailsRequest, so swapping them would send the wrong values.
            return call(api -> api.doGetRecordedDetails(bundle,
                    new GetRecordedDetailsRequest(sid, startTime, channelId), programId));
        }

        @Override
        public Recorded getScheduled(final Bundle bundle, final String sid) {
            return call(api -> api.doGetScheduledDataRequest(bundle, new GenericRequest(sid)));
        }

        @Override
        public Recorded getRecorded(final Bundle bundle, final String sid) {
            return call(api -> api.doGetRecorded(bundle, new GenericRequest(sid)));
        }

        /**
         * Programmes aired between the two times (epoch seconds) that can still be watched again.
         */
        @Override
        public PastTV getFullPastTv(final Bundle bundle, final String sid, final List<String> channelIds,
                                    final long startTime, final long endTime) {
            return call(api -> api.doGetFullPastTv(bundle, new GetFullPastTvRequest(sid, channelIds, startTime, endTime)));
        }

        @Override
        public ScheduledRecording setScheduleRecording(final Bundle bundle, final String programId, final String channelId,
                                                       final long startTime, final long endTime, final String seriesId,
                                                       final String sid) {
            // Start and end come in as numbers and go out as decimal strings; seriesId is passed
            // on as given.
            return call(api -> api.doScheduleRecording(bundle, new ScheduleRecordingRequest(sid, channelId,
                    Long.toString(startTime), Long.toString(endTime), seriesId), programId));
        }

        @Override
        public MainModelJson cancelScheduled(final Bundle bundle, final String recordingId, final String serieId,
                                             final String sid) {
            // Both ids go in the body alongside the sid, unlike deleteRecorded, where the id
            // travels as a separate argument.
            return call(api -> api.doCancelScheduled(bundle, new CancelScheduledRequest(sid, recordingId, serieId)));
        }

        @Override
        public MainModelJson deleteRecorded(final Bundle bundle, final String recordingId, final String sid) {
            return call(api -> api.doDeleteRecording(bundle, new GenericRequest(sid), recordingId));
        }

        @Override
        public MainModelJson setRecordingsBookmark(final Bundle bundle, final String sid, final String recordingId,
                                                   final int bookmark) {
            // The bookmark position stays an int here, while setBookmark for VODs converts its
            // duration to a string.
            return call(api -> api.doSetRecordingsBookmark(bundle,
                    new SetRecordingsBookmarksRequest(sid, recordingId, bookmark)));
        }

        @Override
        public MainModelJson setPastTvBookmark(final Bundle bundle, final String sid, final String programId,
                                               final String channelId, final long startTime, final int bookmark) {
            return call(api -> api.doSetPastTvBookmark(bundle,
                    new SetPastTvBookmarksRequest(sid, programId, channelId, startTime, bookmark)));
        }

        // Returns null when the call failed. The stream address is rewritten only when redirect is
        // set, the status is "0" and an address is present, so any other answer keeps its fields
        // as the server sent them.
        @Override
        public PlayPastTV playPastTV(final Bundle bundle, final String sid, final EPGProgram program,
                                     final boolean redirect) {
            // The programme's times are sent as decimal strings; its programId goes inside the
            // body, while its id goes outside it as a separate argument.
            final PlayPastTV answer = call(api -> api.doPlayPastTv(bundle, new PlayPastTVRequest(sid,
                    Long.toString(program.getStartTime()), Long.toString(program.getEndTime()), program.getProgramId()),
                    program.getId()));
            if (redirect && answer != null && "0".equals(answer.getStatusCode()) && answer.getStreamingURL() != null) {
                // The rewrite uses the shared user agent, which getUserAgent may first have to
                // work out under the service's lock.
                answer.setStreamingURL(new RedirectUrl(answer.getStreamingURL(), getUserAgent()).newURl());
            }
            return answer;
        }

        @Override
        public BaseResponseJson playRecording(final Bundle bundle, final String assetLink, final String sid,
                                              final EPGProgram program, final boolean redirect) {
            // The episode recording id wins when it is non-null and non-empty, otherwise the
            // recording id is used; for example, episode "" and recording "r1" gives "r1".
            final String recordingId = program.getEpisodeRecordingId() != null && !program.getEpisodeRecordingId().isEmpty()
                    ? program.getEpisodeRecordingId() : program.getRecordingId();
            // parameters() drops a null channel id, so the request then carries only the sid;
            // redirected rewrites the answer only when redirect is set.
            return redirected(playOn(assetLink, (api, client) -> api.doPlayRecordings(client, bundle,
                    new PlayRequest(recordingId, parameters(PARAMETER_SID, sid, PARAMETER_CHANNEL_ID, program.getChannelId())))),
                    redirect);
        }

        @Override
        public BaseResponseJson playVOD(final Bundle bundle, final String assetLink, final String videoId,
                                        final String token) {
            // Never redirected, unlike play, although both send the same token-only request
            // through the same server call.
            return playOn(assetLink, (api, client) -> api.doPlay(client, bundle,
                    new PlayRequest(videoId, parameters(PARAMETER_TOKEN, token))));
        }

        @Override
        public BaseResponseJson play(final Bundle bundle, final String assetLink, final String asset, final String token,
                                     final boolean redirect) {
            return redirected(playOn(assetLink, (api, client) -> api.doPlay(client, bundle,
                    new PlayRequest(asset, parameters(PARAMETER_TOKEN, token)))), redirect);
        }

        @Override
        public VODCategories getVODCategories(final Bundle bundle, final String sid, final boolean includePacks) {
            // includePacks is sent as the string "true" or "false".
            return call(api -> api.doGetVodCategories(bundle, new GetVodCategories(sid, Boolean.toString(includePacks))));
        }

        @Override
        public VODMovies getVideos(final Bundle bundle, final String sid, final String categoryId, final int page) {
            // The page is sent as a decimal string together with AGGREGATE_VODS; the category id
            // travels outside the body.
            return call(api -> api.doGetVodMovies(bundle,
                    new GetVodMoviesRequest(sid, Integer.toString(page), AGGREGATE_VODS), categoryId));
        }

        @Override
        public VODMovies getVODFavorites(final Bundle bundle, final String sid, final int page) {
            // Paged like getVideos, but without AGGREGATE_VODS.
            return call(api -> api.doGetFavorites(bundle, new GetFavoritesRequest(sid, Integer.toString(page))));
        }

        @Override
        public VODMovies getVODRented(final Bundle bundle, final String sid, final int page) {
            return call(api -> api.doGetVodRented(bundle,
                    new GetVodRentedRequest(sid, Integer.toString(page), AGGREGATE_VODS)));
        }

        @Override
        public VODRented getVODRentedIds(final Bundle bundle, final String sid) {
            // Uses the same request type as getVODRented, built without a page, to fetch only the
            // ids.
            return call(api -> api.doGetVodRentedIds(bundle, new GetVodRentedRequest(sid, AGGREGATE_VODS)));
        }

        @Override
        public VODFavoriteIds getVODFavoriteIds(final Bundle bundle, final String sid) {
            return call(api -> api.doGetFavoritesIds(bundle, new GenericRequest(sid)));
        }

        @Override
        public VideoDetail getVODMovieDetail(final Bundle bundle, final String videoId, final String sid) {
            // setId stamps the requested id on the answer, and its return value is what the caller
            // gets. If the server call gives null, setId throws a NullPointerException, which call
            // logs and turns into null.
            return call(api -> api.doGetVodMovieDetails(bundle, new GetVodMovieDetailsRequest(sid, AGGREGATE_VODS), videoId).setId(videoId));
        }

        @Override
        public MainModelJson setFavorite(final Bundle bundle, final String sid, final String videoId) {
            return call(api -> api.doSetFavorites(bundle, new GenericRequest(sid), videoId));
        }

        @Override
        public MainModelJson removeFavorite(final Bundle bundle, final String sid, final String videoId) {
            return call(api -> api.doRemoveFavorites(bundle, new GenericRequest(sid), videoId));
        }

        @Override
        public RentVod rentVOD(final Bundle bundle, final String sid, final String videoId, final String rentalOptionId) {
            // The rental option id goes in the body with AGGREGATE_VODS, and the video id travels
            // outside it.
            return call(api -> api.doRentVod(bundle, new RentVodRequest(sid, rentalOptionId, AGGREGATE_VODS), videoId));
        }

        @Override
        public Bookmarks getBookmarks(final Bundle bundle, final String sid, final String videoId) {
            return call(api -> api.doGetVodBookmarks(bundle, new GetVodBookmarksRequest(sid), videoId));
        }

        @Override
        public MainModelJson setBookmark(final Bundle bundle, final String sid, final Bookmark bookmark) {
            // The duration is sent as a decimal string with the device, and the video id travels
            // outside the body. A null bookmark throws inside the lambda, so call answers null.
            return call(api -> api.doSetVodBookmark(bundle, new SetVodBookmarkRequest(sid, bookmark.getDevice(),
                    Integer.toString(bookmark.getDuration())), bookmark.getVideoId()));
        }

        @Override
        public SearchResult searchContent(final Bundle bundle, final String query, final String filter, final String sid,
                                          final boolean aggregateVods) {
            // The filter is comma-separated: "movies,series" becomes two entries, "a," becomes
            // just "a" because split drops trailing empty strings, and null or "" gives an empty
            // list. Arrays.asList gives a fixed-size list.
            final List<String> filters = filter == null || filter.isEmpty()
                    ? new ArrayList<>() : Arrays.asList(filter.split(","));
            // aggregateVods is sent as "true" or "false", so here the caller decides whether
            // catalogues are merged, unlike the VOD calls, which always send AGGREGATE_VODS.
            return call(api -> api.doSearch(bundle,
                    new SearchRequest(sid, query, filters, Boolean.toString(aggregateVods))));
        }

        @Override
        public ChannelPacks getChannelPacks(final Bundle bundle, final String sid, final List<String> channelIds) {
            return call(api -> api.doGetChannelPacks(bundle, new GetChannelPacksRequest(sid, channelIds)));
        }

        @Override
        public MainModelJson subscribePack(final Bundle bundle, final String sid, final String packId) {
            // Subscribing uses its own request type, while unsubscribing sends a plain sid
            // request; in both calls the pack id travels outside the body.
            return call(api -> api.doSubscribePack(bundle, new SubscribePackRequest(sid), packId));
        }

        @Override
        public MainModelJson unSubscribePack(final Bundle bundle, final String sid, final String packId) {
            return call(api -> api.doUnSubscribePack(bundle, new GenericRequest(sid), packId));
        }

        @Override
        public PackCategories getChannelPackCategories(final Bundle bundle, final String sid) {
            return call(api -> api.doGetChannelPackCategories(bundle, new GenericRequest(sid)));
        }

        @Override
        public ChannelPack getChannelPackOTT(final Bundle bundle, final String sid, final String categoryId) {
            // Category and package ids travel outside the sid-only body in this call and the next.
            return call(api -> api.doGetChannelPackOTT(bundle, new GenericRequest(sid), categoryId));
        }

        @Override
        public PackageDetail getChannelPackageDetail(final Bundle bundle, final String sid, final String packageId) {
            return call(api -> api.doGetChannelPackDetails(bundle, new GenericRequest(sid), packageId));
        }

        @Override
        public DynamicApps getDynamicApps(final Bundle bundle, final String sid) {
            return call(api -> api.doGetDynamicApps(bundle, new GenericRequest(sid)));
        }

        /**
         * The first page fetches the app's blocks (startIndex and blockSize bound the items of each
         * block); every page is then the page-th run of pageSize blocks, empty past the last one.
         */
        @Override
        public List<DynamicAppsBlockData> getPaginatedDynamicAppsBlocks(final Bundle bundle, final String sid,
                                                                        final int startIndex, final int blockSize,
                                                                        final int appId, final int page,
                                                                        final int pageSize, final boolean first) {
            // Starts from the cached list for appId unless first forces a refetch.
            List<DynamicAppsBlockData> blocks;
            // The lock covers only the sparse array and not the network call, so two callers
            // fetching the same app at once both reach the server, and the later put replaces the
            // earlier list.
            synchronized (dynamicAppsBlocks) {
                blocks = first ? null : dynamicAppsBlocks.get(appId);
            }
            // Also null when the app has never been fetched, so a non-first page for an unknown
            // app fetches too.
            if (blocks == null) {
                final DynamicAppsBlock answer = call(api -> api.doGetDynamicAppsBlocks(bundle,
                        new GetDynamicAppsBlocksRequest(sid, startIndex, blockSize), appId));
                // Anything other than a "0" status with data, a failed call included, caches an
                // empty list. Later non-first pages for that app then stay empty until a call with
                // first set fetches again.
                blocks = answer != null && "0".equals(answer.getStatusCode()) && answer.getDynamicAppsBlockData() != null
                        ? answer.getDynamicAppsBlockData() : new ArrayList<>();
                synchronized (dynamicAppsBlocks) {
                    dynamicAppsBlocks.put(appId, blocks);
                }
            }
            // Pages are 1-based: page 1 starts at block 0, and page 3 with pageSize 10 starts at
            // block 20.
            final int from = (page - 1) * pageSize;
            // Rejects pages before the first, sizes below one and starts past the end; with 25
            // blocks and pageSize 10, page 4 starts at 30 and returns empty.
            if (page < 1 || pageSize < 1 || from >= blocks.size()) {
                return new ArrayList<>();
            }
            // The end is clipped to the list size, so page 3 of 25 blocks gives blocks 20 to 24.
            // Copying the sublist keeps the caller's list apart from the cached one, which later
            // pages still cut from.
            return new ArrayList<>(blocks.subList(from, Math.min(blocks.size(), from + pageSize)));
        }

        @Override
        public DynamicAppsShowBlock getDynamicAppsShowBlocks(final Bundle bundle, final String sid, final int appId,
                                                             final int showId) {
            // The ids are ints here, while the static app calls take a string app id.
            return call(api -> api.doGetDynamicAppsShowBlocks(bundle, new GenericRequest(sid), appId, showId));
        }

        @Override
        public DynamicAppsVodDetail getDynamicAppsVodDetail(final Bundle bundle, final String sid, final int appId,
                                                            final int contentId) {
            return call(api -> api.doGetDynamicAppsVodDetail(bundle, new GenericRequest(sid), appId, contentId));
        }

        @Override
        public DynamicAppsBookmarks readDynamicAppsBookmarks(final Bundle bundle, final String sid, final int vodId) {
            // The VOD id travels outside the sid-only body.
            return call(api -> api.doReadDynamicAppsBookmarks(bundle, new GenericRequest(sid), vodId));
        }

        @Override
        public MainModelJson writeDynamicAppsBookmark(final Bundle bundle, final String sid, final boolean alreadyWatched,
                                                      final int bookmarkTime, final int bookmarkTotalTime,
                                                      final int vodId) {
            // The watched flag and both times go in the body, and the VOD id travels outside it.
            return call(api -> api.doWriteDynamicAppsBookmark(bundle,
                    new WriteDynamicAppsBookmarkRequest(sid, alreadyWatched, bookmarkTime, bookmarkTotalTime), vodId));
        }

        @Override
        public DynamicAppsSearchResult searchDynamicApps(final Bundle bundle, final String sid, final int startIndex,
                                                         final int totalCount, final String type, final int appId,
                                                         final String query) {
            // startIndex, totalCount and type go in the body, while appId and the query, passed as
            // given, travel outside it.
            return call(api -> api.doSearchDynamicApps(bundle,
                    new SearchDynamicAppsRequest(sid, startIndex, totalCount, type), appId, query));
        }

        @Override
        public BaseResponseJson playDynamicApps(final Bundle bundle, final String assetLink, final String videoId,
                                                final String packId, final String sid) {
            // parameters() leaves out a null pack id, so the request then carries only the sid;
            // the answer is never redirected.
            return playOn(assetLink, (api, client) -> api.doPlayDynamicApps(client, bundle,
                    new PlayRequest(videoId, parameters(PARAMETER_SID, sid, PARAMETER_PACK_ID, packId))));
        }

        @Override
        public StaticAppsShows getStaticAppsShows(final Bundle bundle, final String sid, final String appId) {
            // appId stays a string for every static app call; only the show id in
            // getStaticAppsShowDetails is an int.
            return call(api -> api.doGetStaticAppsShows(bundle, new GenericRequest(sid), appId));
        }

        @Override
        public StaticAppsShowsMostWatched getStaticAppsShowsMostWatched(final Bundle bundle, final String sid,
                                                                        final String appId) {
            return call(api -> api.doGetStaticAppsShowsMostWatched(bundle, new GenericRequest(sid), appId));
        }

        @Override
        public StaticAppsBookmarks getStaticAppsBookmarks(final Bundle bundle, final String sid, final String appId) {
            return call(api -> api.doGetStaticAppsBookmarks(bundle, new GenericRequest(sid), appId));
        }

        @Override
        public StaticAppsShowDetails getStaticAppsShowDetails(final Bundle bundle, final String sid, final String appId,
                                                              final int showId) {
            return call(api -> api.doGetStaticAppsShowDetails(bundle, new GenericRequest(sid), appId, showId));
        }

        /**
         * The bookmark goes to the server under its own id; appId is the provider the bookmark
         * belongs to and is not part of the request.
         */
        @Override
        public MainModelJson writeStaticAppsBookmarks(final Bundle bundle, final String sid, final String bookmarkId,
                                                      final String vodAssetId, final String mediaroomId,
                                                      final String bookmarkTime, final String bookmarkDuration,
                                                      final String watchDateMillis, final String appId) {
            // bookmarkId is sent twice, inside the StaticAppsBookmark and as the separate
            // argument; the watch time and the other fields pass through as strings.
            return call(api -> api.doWriteStaticAppsBookmarks(bundle, new WriteStaticAppsBookmarkRequest(sid,
                    new StaticAppsBookmark(bookmarkId, vodAssetId, mediaroomId, bookmarkTime, bookmarkDuration,
                            watchDateMillis)), bookmarkId));
        }

        @Override
        public Help getHelp(final Bundle bundle, final String sid, final int layoutId) {
            // The layout id is sent as a decimal string.
            return call(api -> api.doGetHelpData(bundle, new GetHelpDataRequest(sid, Integer.toString(layoutId))));
        }

        @Override
        public VoiceControlCommands getVoiceControlCommands(final Bundle bundle, final String sid, final String text) {
            // The spoken text goes in the body as given.
            return call(api -> api.doGetVoiceControlCommands(bundle, new GetVoiceControlCommandsRequest(sid, text)));
        }

        @Override
        public MainModelJson companionConnectToBox(final Bundle bundle, final String sid, final String companionId,
                                                   final String companionKey, final String deviceModel,
                                                   final String usn) {
            // All pairing details go in one body with the sid.
            return call(api -> api.doAutoParing(bundle,
                    new AutoPairingRequest(sid, companionId, companionKey, deviceModel, usn)));
        }

        /**
         * Posts the encoded command to the box at location ("ip:port"), with the signature and the
         * companion id in the query. The answer's code is "OK" when the box took it, "NOK" otherwise.
         */
        @Override
        public BaseResponse companionExecutePost(final String location, final String signature, final String companionId,
                                                 final String content) {
            // Starts as "NOK", so the answer stays "NOK" unless executeCompanionPost sets another
            // code.
            final BaseResponse response = new BaseResponse();
            response.setCode("NOK");
            try {
                // Each char contributes only its low eight bits: 'A' gives 65, and a char above
                // 255 keeps just its lowest byte. A null content throws here and ends in the catch
                // below.
                final int[] body = new int[content.length()];
                for (int i = 0; i < body.length; i++) {
                    body[i] = content.charAt(i) & 0xFF;
                }
                // A new RemoteExecutor is built for each post, with this service and the shared
                // user agent. The signature and companion id are URL-encoded as UTF-8 so that
                // characters such as '&' or '=' cannot break the query; location is inserted as
                // given.
                new RemoteExecutor(TvNetVozService.this, getUserAgent()).executeCompanionPost("http://" + location
                        + "/companion?signature=" + URLEncoder.encode(signature, "UTF-8")
                        + "&id=" + URLEncoder.encode(companionId, "UTF-8"), body, response);
            } catch (final IOException | RuntimeException failure) {
                Log.w(TAG, "companion post to " + location + " failed", failure);
                // Set again because the executor may have changed the code before it failed.
                response.setCode("NOK");
            }
            return response;
        }

        /**
         * The older API has no call for this report, so the boxes found are written to the log.
         */
        @Override
        public void boxSearchReport(final String sid, final String ipFirst, final String ipLast, final List<Box> boxes) {
            // Each box adds a space, its name, '@' and its address, so two boxes read " A@a B@b"
            // after the count.
            final StringBuilder found = new StringBuilder();
            for (final Box box : boxes) {
                found.append(' ').append(box.getName()).append('@').append(box.getIpAddress());
            }
            Log.i(TAG, "box search " + ipFirst + "-" + ipLast + ": " + boxes.size() + " found" + found);
        }
    };

    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind returns the same stub, so all bound clients share one API object, one
        // play-client map and one block cache.
        return binder;
    }

    /**
     * The VodafoneApi of the older TV API at the address LEGACY_BASE_PROPERTY names, with the
     * app's cache behind it.
     */
    private synchronized VodafoneApi getApi() {
        // Built on first use under the service's lock, so concurrent first calls create one API
        // object. Building it also works out the user agent through newRestClient, which reenters
        // the same lock.
        if (vodafoneApi == null) {
            // The DataManager gets this service as its context, and the value setContext returns
            // is what is stored and reused.
            vodafoneApi = new VodafoneApi(newRestClient(System.getProperty(LEGACY_BASE_PROPERTY,
                    BuildConfig.TVNETVOZ_API_DEFAULT_ADDRESS)), new DataManager(this)).setContext(this);
        }
        return vodafoneApi;
    }

    /**
     * The app's user agent, worked out with its application data on first use.
     */
    private synchronized String getUserAgent() {
        // A null userAgent means neither value is set yet, so both are computed together exactly
        // once.
        if (userAgent == null) {
            final Application application = getApplication();
            // Any other Application type gives null data, which is then handled like a failed
            // compilation.
            final String data = application instanceof TvNetVoz
                    ? Utils.compileApplicationData((TvNetVoz) application) : null;
            if (data == null) {
                // compileApplicationData marks the thread interrupted when it fails; the call that
                // follows must still run.
                Thread.interrupted();
            }
            // The empty string keeps newRestClient from passing null application data.
            applicationData = data != null ? data : "";
            userAgent = Utils.compileUserAgent();
        }
        return userAgent;
    }

    private RestClient newRestClient(final String url) {
        // Evaluation runs left to right: setUrl first, then getUserAgent(), and only then is
        // applicationData read, so it is already set when copied. "base" becomes "base/", while
        // "base/" stays as it is.
        return new RestClient(this).setUrl(url.endsWith("/") ? url : url + "/").setUserAgent(getUserAgent())
                .setApplicationData(applicationData);
    }

    /**
     * Runs one VodafoneApi call; a failure on the way gives null.
     */
    private <T> T call(final ApiCall<T> apiCall) {
        try {
            // getApi() runs inside the try, so a failure while building the API object also yields
            // null.
            return apiCall.run(getApi());
        } catch (final IOException | RuntimeException failure) {
            // Any IOException or RuntimeException, including a NullPointerException thrown while a
            // lambda builds its request, is logged with its stack trace. No other checked
            // exception can arrive, since ApiCall declares only IOException.
            Log.w(TAG, "call to the TV API failed", failure);
            return null;
        }
    }

    /**
     * Runs a play call on the client of the configured play address; no address gives null.
     */
    private BaseResponseJson playOn(final String assetLink, final PlayCall playCall) {
        // A null or empty address returns null without touching the API object or the client map.
        if (assetLink == null || assetLink.isEmpty()) {
            return null;
        }
        // Runs inside call, so failures while creating the client or while playing are logged and
        // give null.
        return call(api -> {
            final RestClient client;
            // One lock covers both lookup and insert, so concurrent calls for the same address
            // share one client.
            synchronized (playClients) {
                RestClient known = playClients.get(assetLink);
                if (known == null) {
                    // newRestClient adds the trailing slash, but the map key is the address as
                    // given, so "x" and "x/" get separate clients.
                    known = newRestClient(assetLink);
                    playClients.put(assetLink, known);
                }
                client = known;
            }
            // The play call gets the API object together with this address's client, so the server
            // call goes to the asset's own host.
            return playCall.run(api, client);
        });
    }

    /**
     * With redirect set, a playable answer's stream address is replaced by the one it redirects to.
     */
    private BaseResponseJson redirected(final BaseResponseJson answer, final boolean redirect) {
        // isSuccessful decides here, whereas playPastTV checks for status "0" itself; a null value
        // is left alone.
        if (redirect && answer != null && answer.isSuccessful() && answer.getValue() != null) {
            answer.setValue(new RedirectUrl(answer.getValue(), getUserAgent()).newURl());
        }
        return answer;
    }

    /**
     * Key and value pairs as play parameters; pairs without a value are left out.
     */
    private static List<Parameter> parameters(final String... keysAndValues) {
        final List<Parameter> parameters = new ArrayList<>();
        // Walks the array in steps of two. An odd-length array's last key has no value and is
        // skipped, so ("sid", "s1", "packid") gives one Parameter.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // A null value drops the whole pair, so ("sid", null) gives an empty list.
            if (keysAndValues[i + 1] != null) {
                parameters.add(new Parameter(keysAndValues[i], keysAndValues[i + 1]));
            }
        }
        return parameters;
    }

    /**
     * Lets each stub method pass a server call as a lambda; IOException is the only checked
     * exception it may throw, and call catches it.
     */
    private interface ApiCall<T> {
        T run(VodafoneApi api) throws IOException;
    }

    /**
     * Like ApiCall, but it also receives the per-address client that playOn chose.
     */
    private interface PlayCall {
        BaseResponseJson run(VodafoneApi api, RestClient client) throws IOException;
    }
}
