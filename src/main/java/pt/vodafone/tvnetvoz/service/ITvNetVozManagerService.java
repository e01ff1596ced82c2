/*
 * Declares the back end's HTTP endpoints as a Retrofit service interface. At runtime Retrofit
 * builds an implementation that turns each method call into an unsent Call. The request object is
 * serialized by whatever converter the Retrofit instance was given, and the reply is parsed into
 * the method's declared response type. Nothing goes out until the caller runs execute() or
 * enqueue() on the returned Call, and a Call runs only once, so a retry needs clone(). The
 * interface holds no state: base address, converter and HTTP client all come from the Retrofit
 * instance that created the proxy, so the same method reaches whichever host that instance was
 * built on.
 */
package pt.vodafone.tvnetvoz.service;

import java.util.Map;

import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.Bookmarks;
import pt.vodafone.tvnetvoz.model.ChannelData;
import pt.vodafone.tvnetvoz.model.ChannelPack;
import pt.vodafone.tvnetvoz.model.ChannelPacks;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.Configuration;
import pt.vodafone.tvnetvoz.model.Connected;
import pt.vodafone.tvnetvoz.model.ConnectedMCare;
import pt.vodafone.tvnetvoz.model.Coupon;
import pt.vodafone.tvnetvoz.model.DeviceRegistrationStatus;
import pt.vodafone.tvnetvoz.model.DynamicApps;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlock;
import pt.vodafone.tvnetvoz.model.DynamicAppsBookmarks;
import pt.vodafone.tvnetvoz.model.DynamicAppsSearchResult;
import pt.vodafone.tvnetvoz.model.DynamicAppsShowBlock;
import pt.vodafone.tvnetvoz.model.DynamicAppsVodDetail;
import pt.vodafone.tvnetvoz.model.EPGData;
import pt.vodafone.tvnetvoz.model.Help;
import pt.vodafone.tvnetvoz.model.HomeData;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.PackCategories;
import pt.vodafone.tvnetvoz.model.PackageDetail;
import pt.vodafone.tvnetvoz.model.PastTV;
import pt.vodafone.tvnetvoz.model.PastTvBookmarks;
import pt.vodafone.tvnetvoz.model.PastTvPopularity;
import pt.vodafone.tvnetvoz.model.PlayPastTV;
import pt.vodafone.tvnetvoz.model.ProgramDetail;
import pt.vodafone.tvnetvoz.model.Recorded;
import pt.vodafone.tvnetvoz.model.RecordingsBookmarks;
import pt.vodafone.tvnetvoz.model.RentVod;
import pt.vodafone.tvnetvoz.model.ScheduledRecording;
import pt.vodafone.tvnetvoz.model.SearchResult;
import pt.vodafone.tvnetvoz.model.StaticAppsBookmarks;
import pt.vodafone.tvnetvoz.model.StaticAppsShowDetails;
import pt.vodafone.tvnetvoz.model.StaticAppsShows;
import pt.vodafone.tvnetvoz.model.StaticAppsShowsMostWatched;
import pt.vodafone.tvnetvoz.model.SubscribedChannels;
import pt.vodafone.tvnetvoz.model.Update;
import pt.vodafone.tvnetvoz.model.VODCategories;
import pt.vodafone.tvnetvoz.model.VODFavoriteIds;
import pt.vodafone.tvnetvoz.model.VODMovies;
import pt.vodafone.tvnetvoz.model.VODRented;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.model.VoiceControlCommands;
import pt.vodafone.tvnetvoz.model.authentication.AuthGenericResponse;
import pt.vodafone.tvnetvoz.model.authentication.AuthGetDetailsResponse;
import pt.vodafone.tvnetvoz.model.authentication.AuthGetStateResponse;
import pt.vodafone.tvnetvoz.model.authentication.AuthListDevicesResponse;
import pt.vodafone.tvnetvoz.model.authentication.AuthNewSidResponse;
import pt.vodafone.tvnetvoz.requests.AutoPairingRequest;
import pt.vodafone.tvnetvoz.requests.CancelScheduledRequest;
import pt.vodafone.tvnetvoz.requests.DeviceIdRequest;
import pt.vodafone.tvnetvoz.requests.DisableOrEnablePastTvRequest;
import pt.vodafone.tvnetvoz.requests.GenericRequest;
import pt.vodafone.tvnetvoz.requests.GetChannelPacksRequest;
import pt.vodafone.tvnetvoz.requests.GetConnectedIrelandRequest;
import pt.vodafone.tvnetvoz.requests.GetConnectedMCareRequest;
import pt.vodafone.tvnetvoz.requests.GetConnectedRequest;
import pt.vodafone.tvnetvoz.requests.GetDynamicAppsBlocksRequest;
import pt.vodafone.tvnetvoz.requests.GetEPGDataIrelandRequest;
import pt.vodafone.tvnetvoz.requests.GetEPGDataRequest;
import pt.vodafone.tvnetvoz.requests.GetFavoritesRequest;
import pt.vodafone.tvnetvoz.requests.GetFullPastTvIrelandRequest;
import pt.vodafone.tvnetvoz.requests.GetFullPastTvRequest;
import pt.vodafone.tvnetvoz.requests.GetHelpDataRequest;
import pt.vodafone.tvnetvoz.requests.GetHomeDataRequest;
import pt.vodafone.tvnetvoz.requests.GetPastTvBookmarksRequest;
import pt.vodafone.tvnetvoz.requests.GetPastTvIrelandRequest;
import pt.vodafone.tvnetvoz.requests.GetPastTvPopularityRequest;
import pt.vodafone.tvnetvoz.requests.GetPastTvRequest;
import pt.vodafone.tvnetvoz.requests.GetProgramDetailsIrelandRequest;
import pt.vodafone.tvnetvoz.requests.GetProgramDetailsRequest;
import pt.vodafone.tvnetvoz.requests.GetRecordedDetailsRequest;
import pt.vodafone.tvnetvoz.requests.GetVODMontraMoviesRequest;
import pt.vodafone.tvnetvoz.requests.GetVodBookmarksRequest;
import pt.vodafone.tvnetvoz.requests.GetVodCategories;
import pt.vodafone.tvnetvoz.requests.GetVodMovieDetailsRequest;
import pt.vodafone.tvnetvoz.requests.GetVodMoviesRequest;
import pt.vodafone.tvnetvoz.requests.GetVodRentedRequest;
import pt.vodafone.tvnetvoz.requests.GetVoiceControlCommandsRequest;
import pt.vodafone.tvnetvoz.requests.PlayPastTVRequest;
import pt.vodafone.tvnetvoz.requests.PlayPastTvIrelandRequest;
import pt.vodafone.tvnetvoz.requests.PlayRequest;
import pt.vodafone.tvnetvoz.requests.PlaySmoothStreamingRequest;
import pt.vodafone.tvnetvoz.requests.RegisterDeviceRequest;
import pt.vodafone.tvnetvoz.requests.RentVodRequest;
import pt.vodafone.tvnetvoz.requests.ScheduleRecordingRequest;
import pt.vodafone.tvnetvoz.requests.SearchDynamicAppsRequest;
import pt.vodafone.tvnetvoz.requests.SearchRequest;
import pt.vodafone.tvnetvoz.requests.SetPastTvBookmarksRequest;
import pt.vodafone.tvnetvoz.requests.SetRecordingsBookmarksRequest;
import pt.vodafone.tvnetvoz.requests.SetVodBookmarkRequest;
import pt.vodafone.tvnetvoz.requests.SubscribePackRequest;
import pt.vodafone.tvnetvoz.requests.UnlockParentalControlRequest;
import pt.vodafone.tvnetvoz.requests.WriteDynamicAppsBookmarkRequest;
import pt.vodafone.tvnetvoz.requests.WriteStaticAppsBookmarkRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthAddDeviceByEmailRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthChangeStateRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthEmailDeepLinkingRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthGetDetailsRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthHeaderEnrichmentRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthMyVodafoneAccountRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthOneTimePasswordRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthPreserveSessionRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthQrCodeRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthRemoveDeviceRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthRequestOneTimePasswordRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthSelectAccountRequest;
import pt.vodafone.tvnetvoz.requests.authentication.AuthSetDeviceNameRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface of the older TV API, built by RestClient on its base address. Every call
 * sends its request object as a JSON body with POST to legacy/&lt;method name&gt;, ids that the
 * method takes apart from the body following as path segments, and the tracking map of
 * VodafoneApi.convertToMap as headers. The play calls and globalSessionControl are relative to
 * the play or session-control address their own RestClient is built on. Every answer carries
 * statusCode ("0" success; "2" and "3" ask for a reconnect) or, for the play calls, code.
 */
public interface ITvNetVozManagerService {

    /**
     * Uses the same DisableOrEnablePastTvRequest body and MainModelJson answer as disablePastTv
     * further down. The two declarations differ only in endpoint name, so one request object can
     * drive either direction.
     */
    @POST("legacy/activatePastTV")
    Call<MainModelJson> activatePastTV(@Body final DisableOrEnablePastTvRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Retrofit fails the call with IllegalArgumentException when the request is built with a null
     * body. This holds for every method that takes one, so callers must always pass a request
     * object.
     */
    @POST("legacy/authAddDeviceByEmail")
    Call<MainModelJson> authAddDeviceByEmail(@Body final AuthAddDeviceByEmailRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * The header map is copied into the request header by header. Retrofit fails the call if the
     * map itself, or any key or value in it, is null, so every entry needs a non-null value.
     */
    @POST("legacy/authChangeState")
    Call<MainModelJson> authChangeState(@Body final AuthChangeStateRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * authEmailDeepLinking, authOneTimePassword, authPreserveSession, authQRCode and authReconnect
     * all declare AuthNewSidResponse. A single handler of that type can therefore take the answer
     * of any of these sign-in calls.
     */
    @POST("legacy/authEmailDeepLinking")
    Call<AuthNewSidResponse> authEmailDeepLinking(@Body final AuthEmailDeepLinkingRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authGetDetails")
    Call<AuthGetDetailsResponse> authGetDetails(@Body final AuthGetDetailsRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * The method has no path or query parameters, so whatever tells one state request from another
     * must travel in the GenericRequest body or in the header map.
     */
    @POST("legacy/authGetState")
    Call<AuthGetStateResponse> authGetState(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Answers with AuthGenericResponse, as the account call after authListDevices does. The other
     * auth calls answer with MainModelJson, AuthNewSidResponse or a dedicated details, state or
     * device-list type.
     */
    @POST("legacy/authHeaderEnrichment")
    Call<AuthGenericResponse> authHeaderEnrichment(@Body final AuthHeaderEnrichmentRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authListDevices")
    Call<AuthListDevicesResponse> authListDevices(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authMyVodafoneAccount")
    Call<AuthGenericResponse> authMyVodafoneAccount(@Body final AuthMyVodafoneAccountRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authOneTimePassword")
    Call<AuthNewSidResponse> authOneTimePassword(@Body final AuthOneTimePasswordRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authPreserveSession")
    Call<AuthNewSidResponse> authPreserveSession(@Body final AuthPreserveSessionRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authQRCode")
    Call<AuthNewSidResponse> authQRCode(@Body final AuthQrCodeRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Takes only a GenericRequest yet answers like the other session-issuing calls. Since a Call
     * runs once, repeating a failed reconnect means cloning the Call or calling this method again.
     */
    @POST("legacy/authReconnect")
    Call<AuthNewSidResponse> authReconnect(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authRemoveDevice")
    Call<MainModelJson> authRemoveDevice(@Body final AuthRemoveDeviceRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authRequestOneTimePassword")
    Call<MainModelJson> authRequestOneTimePassword(@Body final AuthRequestOneTimePasswordRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authSelectAccount")
    Call<MainModelJson> authSelectAccount(@Body final AuthSelectAccountRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/authSetDeviceName")
    Call<MainModelJson> authSetDeviceName(@Body final AuthSetDeviceNameRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/autoPairing")
    Call<MainModelJson> autoPairing(@Body final AutoPairingRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/cancelScheduled")
    Call<MainModelJson> cancelScheduled(@Body final CancelScheduledRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * The answer is parsed into Update rather than MainModelJson, so fields beyond the shared ones
     * need that dedicated type.
     */
    @POST("legacy/checkUpdate")
    Call<Update> checkUpdate(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * The value of recSerieId fills the {recSerieId} segment. Retrofit URL-encodes path values by
     * default, so an id of "a b" is sent as "a%20b", and a null id fails the call with
     * IllegalArgumentException.
     */
    @POST("legacy/deleteRecordedSeries/{recSerieId}")
    Call<MainModelJson> deleteRecordedSeries(@Body final GenericRequest request, @Path("recSerieId") final String recSerieId, @HeaderMap final Map<String, String> headers);

    /**
     * Same shape as deleteRecordedSeries: a GenericRequest body plus one String segment, here
     * recId, answered with MainModelJson.
     */
    @POST("legacy/deleteRecording/{recId}")
    Call<MainModelJson> deleteRecording(@Body final GenericRequest request, @Path("recId") final String recId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/disablePastTv")
    Call<MainModelJson> disablePastTv(@Body final DisableOrEnablePastTvRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * getActiveChannelData, getFCRActiveChannelData and getFCRActiveChannels all parse into
     * Channels. getChannelData has the same GenericRequest body but answers with ChannelData
     * instead.
     */
    @POST("legacy/getActiveChannelData")
    Call<Channels> getActiveChannelData(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Shares GetVodBookmarksRequest with getVodBookmarks, which only adds an epgId segment. Both
     * answers are parsed into Bookmarks.
     */
    @POST("legacy/getBookmarks")
    Call<Bookmarks> getBookmarks(@Body final GetVodBookmarksRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getChannelData")
    Call<ChannelData> getChannelData(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * getChannelPack and getChannelPackOTT take the same body and packCode segment and both parse
     * into ChannelPack. Only the endpoint name differs between them.
     */
    @POST("legacy/getChannelPack/{packCode}")
    Call<ChannelPack> getChannelPack(@Body final GenericRequest request, @Path("packCode") final String packCode, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getChannelPackCategories")
    Call<PackCategories> getChannelPackCategories(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Uses the same packCode segment as getChannelPack but answers with the richer PackageDetail
     * type.
     */
    @POST("legacy/getChannelPackDetails/{packCode}")
    Call<PackageDetail> getChannelPackDetails(@Body final GenericRequest request, @Path("packCode") final String packCode, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getChannelPackOTT/{packCode}")
    Call<ChannelPack> getChannelPackOTT(@Body final GenericRequest request, @Path("packCode") final String packCode, @HeaderMap final Map<String, String> headers);

    /**
     * The only channel-pack call with its own body class. The per-pack calls send a GenericRequest
     * plus the pack code in the path instead.
     */
    @POST("legacy/getChannelPacks")
    Call<ChannelPacks> getChannelPacks(@Body final GetChannelPacksRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getConfiguration")
    Call<Configuration> getConfiguration(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * getConnected and getConnectedOTTBox share GetConnectedRequest and the Connected answer.
     * getConnectedIreland sends its own body but parses into Connected too, while
     * getConnectedMCARE answers with ConnectedMCare.
     */
    @POST("legacy/getConnected")
    Call<Connected> getConnected(@Body final GetConnectedRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getConnectedIreland")
    Call<Connected> getConnectedIreland(@Body final GetConnectedIrelandRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getConnectedMCARE")
    Call<ConnectedMCare> getConnectedMCARE(@Body final GetConnectedMCareRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getConnectedOTTBox")
    Call<Connected> getConnectedOTTBox(@Body final GetConnectedRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getDynamicApps")
    Call<DynamicApps> getDynamicApps(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * The int index is turned into text for the path. Index 3 requests
     * legacy/getDynamicAppsBlocks/3, and nothing here checks its range, so -1 would request
     * .../-1.
     */
    @POST("legacy/getDynamicAppsBlocks/{index}")
    Call<DynamicAppsBlock> getDynamicAppsBlocks(@Body final GetDynamicAppsBlocksRequest request, @Path("index") final int index, @HeaderMap final Map<String, String> headers);

    /**
     * Segment order comes from the template, not from parameter order. index 2 and subindex 5
     * request legacy/getDynamicAppsShowBlocks/2/5, and getDynamicAppsVodDetail fills its segments
     * the same way.
     */
    @POST("legacy/getDynamicAppsShowBlocks/{index}/{subindex}")
    Call<DynamicAppsShowBlock> getDynamicAppsShowBlocks(@Body final GenericRequest request, @Path("index") final int index, @Path("subindex") final int subindex, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getDynamicAppsVodDetail/{index}/{subindex}")
    Call<DynamicAppsVodDetail> getDynamicAppsVodDetail(@Body final GenericRequest request, @Path("index") final int index, @Path("subindex") final int subindex, @HeaderMap final Map<String, String> headers);

    /**
     * Both getEPGData overloads post to the same endpoint. Java chooses between them from the
     * static type of the body argument, so the request class a caller builds decides which one is
     * used.
     */
    @POST("legacy/getEPGData")
    Call<EPGData> getEPGData(@Body final GetEPGDataIrelandRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getEPGData")
    Call<EPGData> getEPGData(@Body final GetEPGDataRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getFCRActiveChannelData")
    Call<Channels> getFCRActiveChannelData(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getFCRActiveChannels")
    Call<Channels> getFCRActiveChannels(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getFavoriteIds")
    Call<VODFavoriteIds> getFavoriteIds(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getFavorites")
    Call<VODMovies> getFavorites(@Body final GetFavoritesRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * The header map comes first in this overload, but Retrofit binds parameters by their
     * annotations, not their position, so the request built matches the Ireland overload's shape.
     */
    @POST("legacy/getFullPastTv")
    Call<PastTV> getFullPastTv(@HeaderMap final Map<String, String> headers, @Body final GetFullPastTvRequest request);

    @POST("legacy/getFullPastTv")
    Call<PastTV> getFullPastTv(@Body final GetFullPastTvIrelandRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getHelpData")
    Call<Help> getHelpData(@Body final GetHelpDataRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getHomeData")
    Call<HomeData> getHomeData(@Body final GetHomeDataRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Another pair of overloads on one endpoint, picked by whether a GetPastTvIrelandRequest or a
     * GetPastTvRequest is passed. Both parse into PastTV.
     */
    @POST("legacy/getPastTv")
    Call<PastTV> getPastTv(@Body final GetPastTvIrelandRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getPastTv")
    Call<PastTV> getPastTv(@Body final GetPastTvRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getPastTvBookmarks")
    Call<PastTvBookmarks> getPastTvBookmarks(@Body final GetPastTvBookmarksRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getPastTvPopularity")
    Call<PastTvPopularity> getPastTvPopularity(@Body final GetPastTvPopularityRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Both getProgramDetails overloads put epgId in the path and differ only in body class.
     * getRecordedDetails also answers with ProgramDetail, keyed by outId.
     */
    @POST("legacy/getProgramDetails/{epgId}")
    Call<ProgramDetail> getProgramDetails(@Body final GetProgramDetailsIrelandRequest request, @Path("epgId") final String epgId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getProgramDetails/{epgId}")
    Call<ProgramDetail> getProgramDetails(@Body final GetProgramDetailsRequest request, @Path("epgId") final String epgId, @HeaderMap final Map<String, String> headers);

    /**
     * getRecorded and getScheduled take the same body and both parse into Recorded, so one list
     * type serves finished and upcoming recordings.
     */
    @POST("legacy/getRecorded")
    Call<Recorded> getRecorded(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getRecordedDetails/{outId}")
    Call<ProgramDetail> getRecordedDetails(@Body final GetRecordedDetailsRequest request, @Path("outId") final String outId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getRecordingsBookmarks")
    Call<RecordingsBookmarks> getRecordingsBookmarks(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getScheduled")
    Call<Recorded> getScheduled(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Static-app bookmarks are read by providerId here but written by bookmarkExternalId in
     * writeStaticAppsBookmarks, so the two calls take different keys.
     */
    @POST("legacy/getStaticAppsBookmarks/{providerId}")
    Call<StaticAppsBookmarks> getStaticAppsBookmarks(@Body final GenericRequest request, @Path("providerId") final String providerId, @HeaderMap final Map<String, String> headers);

    /**
     * Mixes a String and an int segment. providerId is URL-encoded text, while showId 42 is sent
     * as the digits 42 after providerId.
     */
    @POST("legacy/getStaticAppsShowDetails/{providerId}/{showId}")
    Call<StaticAppsShowDetails> getStaticAppsShowDetails(@Body final GenericRequest request, @Path("providerId") final String providerId, @Path("showId") final int showId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getStaticAppsShows/{providerId}")
    Call<StaticAppsShows> getStaticAppsShows(@Body final GenericRequest request, @Path("providerId") final String providerId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getStaticAppsShowsMostWatched/{providerId}")
    Call<StaticAppsShowsMostWatched> getStaticAppsShowsMostWatched(@Body final GenericRequest request, @Path("providerId") final String providerId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getSubscribedChannels")
    Call<SubscribedChannels> getSubscribedChannels(@Body final GenericRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * getFavorites, getVODMontraMovies, getVodMovies and getVodRented all parse into VODMovies, so
     * the same list handling serves each of them.
     */
    @POST("legacy/getVODMontraMovies")
    Call<VODMovies> getVODMontraMovies(@Body final GetVODMontraMoviesRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getVodBookmarks/{epgId}")
    Call<Bookmarks> getVodBookmarks(@Body final GetVodBookmarksRequest request, @Path("epgId") final String epgId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getVodCategories")
    Call<VODCategories> getVodCategories(@Body final GetVodCategories request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getVodMovieDetails/{assetId}")
    Call<VideoDetail> getVodMovieDetails(@Body final GetVodMovieDetailsRequest request, @Path("assetId") final String assetId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getVodMovies/{categoryId}")
    Call<VODMovies> getVodMovies(@Body final GetVodMoviesRequest request, @Path("categoryId") final String categoryId, @HeaderMap final Map<String, String> headers);

    /**
     * getVodRented and getVodRentedIds send the same GetVodRentedRequest. The first answers with
     * full VODMovies and the second with VODRented.
     */
    @POST("legacy/getVodRented")
    Call<VODMovies> getVodRented(@Body final GetVodRentedRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getVodRentedIds")
    Call<VODRented> getVodRentedIds(@Body final GetVodRentedRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/getVoiceControlCommands")
    Call<VoiceControlCommands> getVoiceControlCommands(@Body final GetVoiceControlCommandsRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * A GET with headers only, since Retrofit rejects a body on GET. The relative path has no
     * leading slash, so it is appended to the full path of the base address, which Retrofit
     * requires to end in a slash.
     */
    @GET("globalSessionControl")
    Call<BaseResponseJson> globalSessionControl(@HeaderMap final Map<String, String> headers);

    /**
     * play, playDynamicApps and playRecording share PlayRequest and BaseResponseJson and differ
     * only in endpoint name. Like globalSessionControl, they carry no legacy/ prefix.
     */
    @POST("play")
    Call<BaseResponseJson> play(@Body final PlayRequest request, @HeaderMap final Map<String, String> headers);

    @POST("playDynamicApps")
    Call<BaseResponseJson> playDynamicApps(@Body final PlayRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Unlike the other play calls, playPastTv sits under legacy/, keys on epgId and parses into
     * PlayPastTV. Its two overloads are chosen by body class.
     */
    @POST("legacy/playPastTv/{epgId}")
    Call<PlayPastTV> playPastTv(@Body final PlayPastTVRequest request, @Path("epgId") final String epgId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/playPastTv/{epgId}")
    Call<PlayPastTV> playPastTv(@Body final PlayPastTvIrelandRequest request, @Path("epgId") final String epgId, @HeaderMap final Map<String, String> headers);

    @POST("playRecording")
    Call<BaseResponseJson> playRecording(@Body final PlayRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Has its own PlaySmoothStreamingRequest body but the same BaseResponseJson answer as the
     * other play calls.
     */
    @POST("playSmoothStreaming")
    Call<BaseResponseJson> playSmoothStreaming(@Body final PlaySmoothStreamingRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * Reads bookmarks for a dynamic-app index. writeDynamicAppsBookmark stores them for the same
     * kind of index, so both calls must use the same numbering.
     */
    @POST("legacy/readDynamicAppsBookmarks/{index}")
    Call<DynamicAppsBookmarks> readDynamicAppsBookmarks(@Body final GenericRequest request, @Path("index") final int index, @HeaderMap final Map<String, String> headers);

    /**
     * registerDevice answers with MainModelJson, while unregisterDevice and validateRegistration
     * both answer with DeviceRegistrationStatus.
     */
    @POST("legacy/registerDevice")
    Call<MainModelJson> registerDevice(@Body final RegisterDeviceRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * removeFavorites and setFavorites send the same GenericRequest and assetId segment. Only the
     * endpoint name separates removing from adding.
     */
    @POST("legacy/removeFavorites/{assetId}")
    Call<MainModelJson> removeFavorites(@Body final GenericRequest request, @Path("assetId") final String assetId, @HeaderMap final Map<String, String> headers);

    /**
     * rentVod is the only asset call here that parses into a dedicated RentVod type; the
     * favourites and bookmark calls answer with MainModelJson.
     */
    @POST("legacy/rentVod/{assetId}")
    Call<RentVod> rentVod(@Body final RentVodRequest request, @Path("assetId") final String assetId, @HeaderMap final Map<String, String> headers);

    /**
     * A recording is scheduled by the programme's epgId in the path. cancelScheduled takes only a
     * body, so its target must be inside CancelScheduledRequest.
     */
    @POST("legacy/scheduleRecording/{epgId}")
    Call<ScheduledRecording> scheduleRecording(@Body final ScheduleRecordingRequest request, @Path("epgId") final String epgId, @HeaderMap final Map<String, String> headers);

    @POST("legacy/search")
    Call<SearchResult> search(@Body final SearchRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * searchKey is URL-encoded into the query string, so index 0 with "news today" requests
     * legacy/searchDynamicApps/0?searchKey=news%20today. Retrofit omits the parameter entirely
     * when searchKey is null.
     */
    @POST("legacy/searchDynamicApps/{index}")
    Call<DynamicAppsSearchResult> searchDynamicApps(@Body final SearchDynamicAppsRequest request, @Path("index") final int index, @Query("searchKey") final String searchKey, @HeaderMap final Map<String, String> headers);

    @POST("legacy/setFavorites/{assetId}")
    Call<MainModelJson> setFavorites(@Body final GenericRequest request, @Path("assetId") final String assetId, @HeaderMap final Map<String, String> headers);

    /**
     * setPastTvBookmark and setRecordingsBookmark carry everything in their bodies. setVodBookmark
     * instead puts its assetId in the path.
     */
    @POST("legacy/setPastTvBookmark")
    Call<MainModelJson> setPastTvBookmark(@Body final SetPastTvBookmarksRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/setRecordingsBookmark")
    Call<MainModelJson> setRecordingsBookmark(@Body final SetRecordingsBookmarksRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * getVodBookmarks reads by epgId, but setVodBookmark writes by assetId, so callers need both
     * ids.
     */
    @POST("legacy/setVodBookmark/{assetId}")
    Call<MainModelJson> setVodBookmark(@Body final SetVodBookmarkRequest request, @Path("assetId") final String assetId, @HeaderMap final Map<String, String> headers);

    /**
     * The shortId is sent as one URL-encoded path segment alongside an otherwise generic body.
     */
    @POST("legacy/shareToTv/{shortId}")
    Call<MainModelJson> shareToTv(@Body final GenericRequest request, @Path("shortId") final String shortId, @HeaderMap final Map<String, String> headers);

    /**
     * Subscribing sends a SubscribePackRequest, while unSubscribePack needs only a GenericRequest.
     * Both take the pack code from the path.
     */
    @POST("legacy/subscribePack/{packCode}")
    Call<MainModelJson> subscribePack(@Body final SubscribePackRequest request, @Path("packCode") final String packCode, @HeaderMap final Map<String, String> headers);

    @POST("legacy/unSubscribePack/{packCode}")
    Call<MainModelJson> unSubscribePack(@Body final GenericRequest request, @Path("packCode") final String packCode, @HeaderMap final Map<String, String> headers);

    /**
     * Has a dedicated UnlockParentalControlRequest body and answers with MainModelJson like the
     * other write calls.
     */
    @POST("legacy/unlockParentalControl")
    Call<MainModelJson> unlockParentalControl(@Body final UnlockParentalControlRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * unregisterDevice and validateRegistration share DeviceIdRequest and
     * DeviceRegistrationStatus, so the same device-id body works for both.
     */
    @POST("legacy/unregisterDevice")
    Call<DeviceRegistrationStatus> unregisterDevice(@Body final DeviceIdRequest request, @HeaderMap final Map<String, String> headers);

    @POST("legacy/validateRegistration")
    Call<DeviceRegistrationStatus> validateRegistration(@Body final DeviceIdRequest request, @HeaderMap final Map<String, String> headers);

    /**
     * couponId is URL-encoded into the path. The answer is parsed into Coupon rather than the
     * generic MainModelJson.
     */
    @POST("legacy/validateVODCoupon/{couponId}")
    Call<Coupon> validateVODCoupon(@Body final GenericRequest request, @Path("couponId") final String couponId, @HeaderMap final Map<String, String> headers);

    /**
     * Writes use the same int-to-text index segment as readDynamicAppsBookmarks, so index 1 posts
     * to legacy/writeDynamicAppsBookmark/1.
     */
    @POST("legacy/writeDynamicAppsBookmark/{index}")
    Call<MainModelJson> writeDynamicAppsBookmark(@Body final WriteDynamicAppsBookmarkRequest request, @Path("index") final int index, @HeaderMap final Map<String, String> headers);

    /**
     * Writes a static-app bookmark keyed by bookmarkExternalId. A null id fails the call when the
     * request is built, and the answer is the generic MainModelJson.
     */
    @POST("legacy/writeStaticAppsBookmarks/{bookmarkExternalId}")
    Call<MainModelJson> writeStaticAppsBookmarks(@Body final WriteStaticAppsBookmarkRequest request, @Path("bookmarkExternalId") final String bookmarkExternalId, @HeaderMap final Map<String, String> headers);
}
