/*
 * Wraps a REST client's service interface so each screen-level operation is one method call, and
 * caches selected results in a DataManager. Nearly every method first turns a Bundle of session
 * values into a string map with convertToMap, then builds a Retrofit call from that map, a request
 * object and any path values, and returns the parsed body. Synchronous methods use execute() and
 * return the body or throw IOException; the async variants use enqueue() and deliver results only
 * through the DataManager. Home data, channel data and both channel lists are saved to the
 * DataManager, and only when ManageResultJson reports an OK status. The async channel-list
 * callbacks also send an explicit broadcast when the status is error 2 or 3; that broadcast uses
 * the Context supplied through setContext.
 */
package pt.vodafone.tvnetvoz.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pt.vodafone.tvnetvoz.data.DataManager;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one RestClient, one DataManager and an optional Context. The play methods take their own
 * RestClient argument instead of the stored one, so playback calls can go through a different
 * client instance than the rest of the API. Every field is public and mutable, so the client or
 * data manager can be swapped between calls.
 */
public class VodafoneApi {

    /**
     * Holds the simple name of this class. It is used as the prefix in every composed error
     * string, in the form name::message.
     */
    public final String className;

    /**
     * Supplies getServices() for every method that does not receive its own RestClient argument.
     * It is set once in the constructor and never reassigned inside this class.
     */
    public RestClient tvVodafoneRestClient;

    /**
     * Receives cached home data, channel data and channel lists after a successful status check.
     * The async active-channel failure path also calls into it.
     */
    public DataManager dataManager;

    /**
     * Stays null until setContext is called. Only handleReconnectAfterCache reads it, to send the
     * reconnect broadcast.
     */
    public Context context;

    public VodafoneApi(RestClient tvVodafoneRestClient, DataManager dataManager) {
        // The name is computed once per instance from the class literal, so it stays correct if
        // the class is renamed.
        this.className = VodafoneApi.class.getSimpleName();
        this.tvVodafoneRestClient = tvVodafoneRestClient;
        this.dataManager = dataManager;
    }

    /**
     * Returns this so it can be chained onto construction, e.g. new VodafoneApi(client,
     * manager).setContext(ctx). It must be called before any async channel-list request whose
     * reply can carry error 2 or 3, because the broadcast reads this field.
     */
    public VodafoneApi setContext(Context context) {
        this.context = context;
        return this;
    }

    // region Sync and Async Requests

    public Update doCheckUpdateRequest(Bundle bundle, GenericRequest checkUpdateRequest) throws IOException {
        // Shared synchronous pattern: execute() blocks the calling thread, so this must run off
        // the Android main thread. A transport failure surfaces as IOException, and Retrofit's
        // body() is null for a non-2xx reply. The update result is handed back unchecked and is
        // not cached.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Update> checkupdateResponse =
                tvVodafoneRestClient.getServices().checkUpdate(checkUpdateRequest, bundleMap).execute();
        // May return null. Callers must handle a null body as well as a body whose own status is
        // not OK.
        return checkupdateResponse.body();
    }

    public Configuration doGetConfigurationRequest(Bundle bundle, GenericRequest configurationRequest) throws IOException {
        // Same blocking pattern as the update check. The configuration body is returned without a
        // status check and is not cached here.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Configuration> configurationResponse =
                tvVodafoneRestClient.getServices().getConfiguration(configurationRequest, bundleMap).execute();
        return configurationResponse.body();
    }

    public HomeData doGetHomeDataRequest(Bundle bundle, GetHomeDataRequest getHomeDataRequest) throws IOException {
        // Synchronous home data fetch. Unlike the plain getters, it writes through to the
        // DataManager before returning, so the caller and the cache see the same object.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<HomeData> homeDataResponse =
                tvVodafoneRestClient.getServices().getHomeData(getHomeDataRequest, bundleMap).execute();

        HomeData result = homeDataResponse.body();

        // The cache is written only when the reply's status is OK and the body exists. Any other
        // status, or a null body, leaves this method without touching the cached home data, while
        // the body is still returned to the caller.
        if (new ManageResultJson(result).isStatusOK()) {
            if (result != null) {
                dataManager.saveHomeData(result);
            }
        }

        // Retrofit's Response keeps the parsed body, so this returns the same object as result,
        // including when it was not cached.
        return homeDataResponse.body();
    }

    public void doGetHomeDataAsyncRequest(Bundle bundle, GetHomeDataRequest getHomeDataRequest) {
        // Fire-and-forget variant of the home data fetch: enqueue() returns at once and the method
        // has no return value. Callers learn of the result only by reading the DataManager after
        // the callback has run.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        tvVodafoneRestClient.getServices().getHomeData(getHomeDataRequest, bundleMap)
                .enqueue(new Callback<HomeData>() {
                    @Override
                    public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                        // The callback applies the same status-then-null gate as the synchronous
                        // version, so both paths store home data under identical conditions.
                        HomeData result = response.body();

                        if (new ManageResultJson(result).isStatusOK()) {
                            if (result != null) {
                                dataManager.saveHomeData(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HomeData> call, Throwable t) {
                        // On a transport failure a message is composed from the throwable's text,
                        // or the fixed text "error! " when it has none. No cache write happens, so
                        // earlier home data stays in place.
                        String errorMessage = "";
                        if (t.getMessage() != null) {
                            errorMessage = String.format("%s::%s", className, t.getMessage());
                        } else {
                            errorMessage = String.format("%s::%s", className, "error! ");
                        }
                    }
                });
    }

    public ChannelData doGetChannelDataRequest(Bundle bundle, GenericRequest channelDataRequest) throws IOException {
        // Fetches full channel data synchronously and saves it with saveChannels when the status
        // is OK.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ChannelData> channelDataResponse =
                tvVodafoneRestClient.getServices().getChannelData(channelDataRequest, bundleMap).execute();

        // Here the status is checked directly on the response body, and that body is then passed
        // to saveChannels. There is no separate result variable and no null test between the two
        // steps.
        if (new ManageResultJson((channelDataResponse.body())).isStatusOK()) {
            dataManager.saveChannels(channelDataResponse.body());
        }

        // Returns the body whether or not it was saved, so a non-OK status still reaches the
        // caller for inspection.
        return channelDataResponse.body();
    }

    public void doGetChannelDataAsyncRequest(Bundle bundle, GenericRequest channelDataRequest) {
        // Async counterpart of the channel data fetch. Unlike the two channel-list callbacks
        // further down, it has no error-2/3 branch, so a bad status here never triggers the
        // reconnect broadcast.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        tvVodafoneRestClient.getServices().getChannelData(channelDataRequest, bundleMap)
                .enqueue(new Callback<ChannelData>() {
                    @Override
                    public void onResponse(Call<ChannelData> call, Response<ChannelData> response) {
                        // Saves only on an OK status. Every other outcome, including a null body,
                        // leaves the channel cache as it was.
                        if (new ManageResultJson((response.body())).isStatusOK()) {
                            dataManager.saveChannels(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<ChannelData> call, Throwable t) {
                        // Failure handling only composes the prefixed message text; the channel
                        // cache is not touched.
                        String errorMessage = "";
                        if (t.getMessage() != null) {
                            errorMessage = String.format("%s::%s", className, t.getMessage());
                        } else {
                            errorMessage = String.format("%s::%s", className, "error! ");
                        }
                    }
                });
    }

    public Recorded doGetScheduledDataRequest(Bundle bundle, GenericRequest scheduledRequest) throws IOException {
        // Returns the Recorded model, the same type doGetRecorded returns, but from the separate
        // scheduled endpoint. Callers distinguish the two by which method they call, not by the
        // model type.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Recorded> scheduledResponse =
                tvVodafoneRestClient.getServices().getScheduled(scheduledRequest, bundleMap).execute();
        return scheduledResponse.body();
    }

    public Connected doGetConnectedRequest(Bundle bundle, GetConnectedRequest connectedRequest) throws IOException {
        // One of three methods that return the same Connected model from different service
        // endpoints. The caller picks the endpoint by method, and nothing here checks or caches
        // the result.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Connected> connectedResponse =
                tvVodafoneRestClient.getServices().getConnected(connectedRequest, bundleMap).execute();
        return connectedResponse.body();
    }

    public Connected doGetConnectedIrelandRequest(Bundle bundle, GetConnectedIrelandRequest connectedRequest) throws IOException {
        // Takes a GetConnectedIrelandRequest rather than GetConnectedRequest, and calls the
        // separate getConnectedIreland service method.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Connected> connectedResponse =
                tvVodafoneRestClient.getServices().getConnectedIreland(connectedRequest, bundleMap).execute();
        return connectedResponse.body();
    }

    public Connected doGetConnectedOTTBox(Bundle bundle, GetConnectedRequest connectedRequest) throws IOException {
        // Reuses GetConnectedRequest, the same request type as doGetConnectedRequest, but calls
        // the getConnectedOTTBox service method.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Connected> connectedResponse =
                tvVodafoneRestClient.getServices().getConnectedOTTBox(connectedRequest, bundleMap).execute();
        return connectedResponse.body();
    }

    public ConnectedMCare doGetConnectedMCARE(Bundle bundle, GetConnectedMCareRequest connectedMCareRequest) throws IOException {
        // Returns ConnectedMCare instead of Connected, and builds it from its own request type.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ConnectedMCare> connectedMCareResponse =
                tvVodafoneRestClient.getServices().getConnectedMCARE(connectedMCareRequest, bundleMap).execute();
        return connectedMCareResponse.body();
    }

    public Channels doGetFCRActiveChannelDataRequest(Bundle bundle, GenericRequest fcrChannelDataRequest) throws IOException {
        //obtain bundle map
        Map<String, String> bundleMap = this.convertToMap(bundle);
        //get FCR Active Channel Data
        Response<Channels> fcrChannelDataResponse =
                tvVodafoneRestClient.getServices().getFCRActiveChannelData(fcrChannelDataRequest, bundleMap).execute();

        // The synchronous FCR list fetch caches through saveFCRActiveChannelsData. It has no
        // reconnect branch; only the async variant reacts to error 2 or 3.
        Channels result = fcrChannelDataResponse.body();

        // Same gate as the home data path: save only when the status is OK and the result is
        // non-null.
        if (new ManageResultJson(result).isStatusOK()) {
            if (result != null) {
                dataManager.saveFCRActiveChannelsData(result);
            }
        }

        return fcrChannelDataResponse.body();
    }

    public void doGetFCRActiveChannelAsyncDataRequest(Bundle bundle, GenericRequest fcrChannelDataRequest) {
        // Async FCR channel list fetch. Its outcome is either a cache write, a reconnect
        // broadcast, or nothing at all.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        tvVodafoneRestClient.getServices().getFCRActiveChannelData(fcrChannelDataRequest, bundleMap)
                .enqueue(new Callback<Channels>() {
                    @Override
                    public void onResponse(Call<Channels> call, Response<Channels> response) {
                        Channels result = response.body();

                        // The wrapper is kept in a variable because up to three status tests run
                        // on it: OK, then error 2, then error 3.
                        ManageResultJson resultJson = new ManageResultJson(result);

                        // Worked cases: status OK with a body saves the list; error 2 or error 3
                        // sends the broadcast; any other status falls through both branches and
                        // does nothing.
                        if (resultJson.isStatusOK()) {
                            if (result != null) {
                                dataManager.saveFCRActiveChannelsData(result);
                            }
                        }
                        else if (resultJson.isError2() || resultJson.isError3()) {
                            //force reconnect

                            String action = "pt.vodafone.tvnetvoz.service.FCR_ACTIVE_CHANNEL";

                            // This action string differs from the one in the active-channel
                            // callback, so the receiving component can tell which list request hit
                            // the error. Sending it requires a non-null context.
                            handleReconnectAfterCache(action);
                        }
                    }

                    @Override
                    public void onFailure(Call<Channels> call, Throwable t) {
                        // No fallback read happens on this failure path, unlike the active-channel
                        // callback below.
                        String errorMessage = "";
                        if (t.getMessage() != null) {
                            errorMessage = String.format("%s::%s", className, t.getMessage());
                        } else {
                            errorMessage = String.format("%s::%s", className, "error! ");
                        }
                    }
                });
    }

    public Channels doGetActiveChannelDataRequest(Bundle bundle, GenericRequest channelDataRequest) throws IOException {
        //obtain bundle map
        Map<String, String> bundleMap = this.convertToMap(bundle);
        //get Active Channel Data
        Response<Channels> channelDataResponse =
                tvVodafoneRestClient.getServices().getActiveChannelData(channelDataRequest, bundleMap).execute();

        Channels result = channelDataResponse.body();

        // Status and null tests are nested in the same order as the FCR path, so the two lists are
        // cached under identical rules.
        if (new ManageResultJson(result).isStatusOK()) {
            if (result != null) {
                dataManager.saveActiveChannelsData(result);
            }
        }

        return channelDataResponse.body();
    }

    public void doGetActiveChannelAsyncDataRequest(Bundle bundle, GenericRequest channelDataRequest) {
        // Async active channel list fetch. It mirrors the FCR callback but writes to the
        // active-channel cache and uses its own broadcast action.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        tvVodafoneRestClient.getServices().getActiveChannelData(channelDataRequest, bundleMap)
                .enqueue(new Callback<Channels>() {
                    @Override
                    public void onResponse(Call<Channels> call, Response<Channels> response) {
                        Channels result = response.body();

                        // A single ManageResultJson is reused for the OK test and for both error
                        // tests.
                        ManageResultJson resultJson = new ManageResultJson(result);

                        if (resultJson.isStatusOK()) {
                            if (result != null) {
                                dataManager.saveActiveChannelsData(result);
                            }
                        }
                        else if (resultJson.isError2() || resultJson.isError3()) {
                            //force reconnect

                            String action = "pt.vodafone.tvnetvoz.service.ACTIVE_CHANNEL";

                            // This sends the explicit broadcast with the active-channel action,
                            // and it depends on setContext having been called earlier.
                            handleReconnectAfterCache(action);
                        }
                    }

                    @Override
                    public void onFailure(Call<Channels> call, Throwable t) {
                        String errorMessage = "";
                        if (t.getMessage() != null) {
                            errorMessage = String.format("%s::%s", className, t.getMessage());
                        } else {
                            errorMessage = String.format("%s::%s", className, "error! ");
                        }
                        // This is the only failure callback that touches the DataManager: it calls
                        // getActiveChannelData after a transport error. Whatever that call does is
                        // the only effect here, because its return value is not kept.
                        dataManager.getActiveChannelData();
                    }
                });
    }

    public Channels doGetFCRActiveChannelsRequest(Bundle bundle, GenericRequest fcrActiveChannelsRequest) throws IOException {
        // This calls getFCRActiveChannels, a different service method from getFCRActiveChannelData
        // above. Nothing is cached, and the body is returned as is.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Channels> fcrActiveChannelsResponse =
                tvVodafoneRestClient.getServices().getFCRActiveChannels(fcrActiveChannelsRequest, bundleMap).execute();
        return fcrActiveChannelsResponse.body();
    }

    public EPGData doGetEPGDataRequest(Bundle bundle, GetEPGDataRequest epgDataRequest) throws IOException {
        // Overloaded with the GetEPGDataIrelandRequest version further down. Java picks the
        // overload from the static type of the request argument at compile time, so both names
        // stay callable.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<EPGData> epgDataResponse =
                tvVodafoneRestClient.getServices().getEPGData(epgDataRequest, bundleMap).execute();
        return epgDataResponse.body();
    }

    public VideoDetail doGetVodMovieDetails(Bundle bundle, GetVodMovieDetailsRequest request, String assetId) throws IOException {
        // The assetId goes to the service between the request and the map, matching the argument
        // order of getVodMovieDetails.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VideoDetail> response =
                tvVodafoneRestClient.getServices().getVodMovieDetails(request, assetId, bundleMap).execute();
        return response.body();
    }

    public ProgramDetail doGetProgramDetails(Bundle bundle, GetProgramDetailsRequest request, String epgId) throws IOException {
        // Overloaded by request type with the Ireland program-details method. In this version the
        // epgId is the only path value.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ProgramDetail> response =
                tvVodafoneRestClient.getServices().getProgramDetails(request, epgId, bundleMap).execute();
        return response.body();
    }

    public Bookmarks doGetBookmarks(Bundle bundle, GetVodBookmarksRequest request) throws IOException {
        // Uses the same GetVodBookmarksRequest as doGetVodBookmarks, but calls getBookmarks with
        // no id, so it covers bookmarks in general rather than one item.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Bookmarks> response =
                tvVodafoneRestClient.getServices().getBookmarks(request, bundleMap).execute();
        return response.body();
    }

    public Bookmarks doGetVodBookmarks(Bundle bundle, GetVodBookmarksRequest request, String epgId) throws IOException {
        // Adds an epgId to the bookmark request and calls getVodBookmarks. The id is passed
        // between the request and the map.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Bookmarks> response =
                tvVodafoneRestClient.getServices().getVodBookmarks(request, epgId, bundleMap).execute();
        return response.body();
    }

    public RentVod doRentVod(Bundle bundle, RentVodRequest request, String assetId) throws IOException {
        // A state-changing call. If an IOException is thrown while the reply is being read, it
        // does not show whether the rental took effect on the server, so a retry can check rented
        // ids first with doGetVodRentedIds.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<RentVod> response =
                tvVodafoneRestClient.getServices().rentVod(request, assetId, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doSetVodBookmark(Bundle bundle, SetVodBookmarkRequest request, String assetId) throws IOException {
        // Writes a bookmark for one asset and returns only the generic MainModelJson. The caller
        // must read its status to know whether the write was accepted.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().setVodBookmark(request, assetId, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doSetRecordingsBookmark(Bundle bundle, SetRecordingsBookmarksRequest request) throws IOException {
        // The recordings bookmark write carries no id argument, so everything it identifies must
        // be inside the request object.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().setRecordingsBookmark(request, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doSetPastTvBookmark(Bundle bundle, SetPastTvBookmarksRequest request) throws IOException {
        // Same shape as the recordings bookmark write, but sent to the past TV endpoint with its
        // own request type.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().setPastTvBookmark(request, bundleMap).execute();
        return response.body();
    }

    public ScheduledRecording doScheduleRecording(Bundle bundle, ScheduleRecordingRequest request, String epgId) throws IOException {
        // Schedules a recording for one epgId and returns a ScheduledRecording model instead of
        // the generic status model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ScheduledRecording> response =
                tvVodafoneRestClient.getServices().scheduleRecording(request, epgId, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doCancelScheduled(Bundle bundle, CancelScheduledRequest request) throws IOException {
        // Cancels through a request object alone. The scheduled item is not given as a separate
        // path value.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().cancelScheduled(request, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doRemoveFavorites(Bundle bundle, GenericRequest request, String assetId) throws IOException {
        // Paired with doSetFavorites. Both take a GenericRequest and an assetId and differ only in
        // the service method called.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().removeFavorites(request, assetId, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doSetFavorites(Bundle bundle, GenericRequest request, String assetId) throws IOException {
        // Adds one asset to favorites. The reply is returned unchecked, so the caller must read
        // its status.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().setFavorites(request, assetId, bundleMap).execute();
        return response.body();
    }

    public PlayPastTV doPlayPastTv(Bundle bundle, PlayPastTVRequest request, String epgId) throws IOException {
        // Overloaded with the PlayPastTvIrelandRequest version further down. Both call playPastTv
        // with an epgId, and the compile-time type of the request selects the overload.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PlayPastTV> response =
                tvVodafoneRestClient.getServices().playPastTv(request, epgId, bundleMap).execute();
        return response.body();
    }

    public SubscribedChannels doGetSubscribedChannels(Bundle bundle, GenericRequest request) throws IOException {
        // Returns the subscribed channel list without caching it, unlike the channel data and
        // channel list fetches above.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<SubscribedChannels> response =
                tvVodafoneRestClient.getServices().getSubscribedChannels(request, bundleMap).execute();
        return response.body();
    }

    public ChannelPacks doGetChannelPacks(Bundle bundle, GetChannelPacksRequest request) throws IOException {
        // Lists channel packs. Details, categories and the subscribe/unsubscribe calls for one
        // pack take a packCode in the methods below.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ChannelPacks> response =
                tvVodafoneRestClient.getServices().getChannelPacks(request, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doSubscribePack(Bundle bundle, SubscribePackRequest request, String packCode) throws IOException {
        // Subscribes to the pack named by packCode. A null body means a non-2xx reply; otherwise
        // the caller checks the returned status.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().subscribePack(request, packCode, bundleMap).execute();
        return response.body();
    }

    public VODCategories doGetVodCategories(Bundle bundle, GetVodCategories request) throws IOException {
        // Fetches the VOD category list. A categoryId from it can then be passed to
        // doGetVodMovies.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VODCategories> response =
                tvVodafoneRestClient.getServices().getVodCategories(request, bundleMap).execute();
        return response.body();
    }

    public VODMovies doGetFavorites(Bundle bundle, GetFavoritesRequest request) throws IOException {
        // Favorites come back as full VODMovies. doGetFavoritesIds returns only their ids through
        // a separate endpoint.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VODMovies> response =
                tvVodafoneRestClient.getServices().getFavorites(request, bundleMap).execute();
        return response.body();
    }

    public VODMovies doGetVodRented(Bundle bundle, GetVodRentedRequest request) throws IOException {
        // Shares GetVodRentedRequest with doGetVodRentedIds. This one returns full VODMovies
        // entries, while that one returns the lighter VODRented model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VODMovies> response =
                tvVodafoneRestClient.getServices().getVodRented(request, bundleMap).execute();
        return response.body();
    }

    public VODRented doGetVodRentedIds(Bundle bundle, GetVodRentedRequest request) throws IOException {
        // Same request as doGetVodRented but a different service method and result type, useful
        // when only membership needs checking.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VODRented> response =
                tvVodafoneRestClient.getServices().getVodRentedIds(request, bundleMap).execute();
        return response.body();
    }

    public VODMovies doGetVodMovies(Bundle bundle, GetVodMoviesRequest request, String categoryId) throws IOException {
        // The categoryId is sent as a separate path value next to the request object.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VODMovies> response =
                tvVodafoneRestClient.getServices().getVodMovies(request, categoryId, bundleMap).execute();
        return response.body();
    }

    public VODFavoriteIds doGetFavoritesIds(Bundle bundle, GenericRequest request) throws IOException {
        // The id-only form of the favorites list. It takes a GenericRequest, unlike the full list,
        // which uses GetFavoritesRequest.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VODFavoriteIds> response =
                tvVodafoneRestClient.getServices().getFavoriteIds(request, bundleMap).execute();
        return response.body();
    }

    public Recorded doGetRecorded(Bundle bundle, GenericRequest request) throws IOException {
        // Completed recordings come back in the same Recorded model as the scheduled list fetched
        // by doGetScheduledDataRequest.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Recorded> response =
                tvVodafoneRestClient.getServices().getRecorded(request, bundleMap).execute();
        return response.body();
    }

    public ProgramDetail doGetRecordedDetails(Bundle bundle, GetRecordedDetailsRequest request, String outId) throws IOException {
        // Returns a ProgramDetail, the same model as the program details methods, looked up by an
        // outId instead of an epgId.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ProgramDetail> response =
                tvVodafoneRestClient.getServices().getRecordedDetails(request, outId, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doDeleteRecording(Bundle bundle, GenericRequest request, String recId) throws IOException {
        // Deletes a single recording by recId. The series variant below takes a recSerieId
        // instead.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().deleteRecording(request, recId, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doDeleteRecordedSeries(Bundle bundle, GenericRequest request, String recSerieId) throws IOException {
        // Removes a whole recorded series through its own service method. The reply is the generic
        // status model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().deleteRecordedSeries(request, recSerieId, bundleMap).execute();
        return response.body();
    }

    public PastTV doGetPastTv(Bundle bundle, String channelId, GetPastTvRequest request) throws IOException {
        // Overloaded with the two-argument GetPastTvIrelandRequest version. The service call
        // receives only the request and the map.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PastTV> response =
                tvVodafoneRestClient.getServices().getPastTv(request, bundleMap).execute();
        return response.body();
    }

    public PastTV doGetFullPastTv(Bundle bundle, GetFullPastTvRequest request) throws IOException {
        Map<String, String> bundleMap = this.convertToMap(bundle);
        // The argument order here is map then request, while the Ireland overload below passes
        // request then map. These are two different getFullPastTv service signatures, so swapping
        // them would not compile.
        Response<PastTV> response =
                tvVodafoneRestClient.getServices().getFullPastTv(bundleMap, request).execute();
        return response.body();
    }

    public MainModelJson doAutoParing(Bundle bundle, AutoPairingRequest request) throws IOException {
        // Sends the pairing request and returns its status unchecked. Nothing is stored locally on
        // success.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().autoPairing(request, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doShareToTv(Bundle bundle, GenericRequest request, String shortId) throws IOException {
        // The shortId is passed as a separate argument beside the request. The reply is only the
        // generic status model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().shareToTv(request, shortId, bundleMap).execute();
        return response.body();
    }

    public VoiceControlCommands doGetVoiceControlCommands(Bundle bundle, GetVoiceControlCommandsRequest request) throws IOException {
        // Fetches the voice control command set. It is returned, not cached.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VoiceControlCommands> response =
                tvVodafoneRestClient.getServices().getVoiceControlCommands(request, bundleMap).execute();
        return response.body();
    }

    public Help doGetHelpData(Bundle bundle, GetHelpDataRequest request) throws IOException {
        // Help content is fetched on demand with its own request type and is never stored here.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Help> response =
                tvVodafoneRestClient.getServices().getHelpData(request, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doDisablePastTv(Bundle bundle, DisableOrEnablePastTvRequest request) throws IOException {
        // Shares DisableOrEnablePastTvRequest with doActivatePastTV. Only the service method
        // differs, so one request object can serve either direction.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().disablePastTv(request, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doActivatePastTV(Bundle bundle, DisableOrEnablePastTvRequest request) throws IOException {
        // Counterpart of doDisablePastTv. The returned status tells whether the server accepted
        // the change.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().activatePastTV(request, bundleMap).execute();
        return response.body();
    }

    public SearchResult doSearch(Bundle bundle, SearchRequest request) throws IOException {
        // Free-text search with a SearchRequest. The dynamic apps search further down takes its
        // key as a separate argument instead.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<SearchResult> response =
                tvVodafoneRestClient.getServices().search(request, bundleMap).execute();
        return response.body();
    }

    public BaseResponseJson doPlay(RestClient client, Bundle bundle, PlayRequest request) throws IOException {
        // Uses the client argument, not the stored rest client. A caller can send playback through
        // a separately configured RestClient while the stored one keeps serving the rest.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<BaseResponseJson> response =
                client.getServices().play(request, bundleMap).execute();
        return response.body();
    }

    public BaseResponseJson doPlayRecordings(RestClient client, Bundle bundle, PlayRequest request) throws IOException {
        // Same request type and client handling as doPlay, but calls playRecording.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<BaseResponseJson> response =
                client.getServices().playRecording(request, bundleMap).execute();
        return response.body();
    }

    public BaseResponseJson doPlaySmoothStreaming(RestClient client, Bundle bundle, PlaySmoothStreamingRequest request) throws IOException {
        // Uses the supplied client with its own PlaySmoothStreamingRequest type. The result is the
        // base response model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<BaseResponseJson> response =
                client.getServices().playSmoothStreaming(request, bundleMap).execute();
        return response.body();
    }

    public BaseResponseJson doGlobalSessionControl(RestClient client, Bundle bundle) throws IOException {
        // The only call here built from the header map alone, with no request object. It goes
        // through the supplied client.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<BaseResponseJson> response =
                client.getServices().globalSessionControl(bundleMap).execute();
        return response.body();
    }

    public ChannelPack doGetChannelPack(Bundle bundle, GenericRequest request, String packCode) throws IOException {
        // Looks up one pack by packCode. The OTT variant further down has the same signature but
        // calls a different endpoint.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ChannelPack> response =
                tvVodafoneRestClient.getServices().getChannelPack(request, packCode, bundleMap).execute();
        return response.body();
    }

    public PackageDetail doGetChannelPackDetails(Bundle bundle, GenericRequest request, String packCode) throws IOException {
        // Returns PackageDetail for a packCode, a richer model than the ChannelPack from the
        // lookup above.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PackageDetail> response =
                tvVodafoneRestClient.getServices().getChannelPackDetails(request, packCode, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doUnSubscribePack(Bundle bundle, GenericRequest request, String packCode) throws IOException {
        // Reverses doSubscribePack. It takes a GenericRequest instead of SubscribePackRequest, so
        // no subscription-specific fields are sent.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().unSubscribePack(request, packCode, bundleMap).execute();
        return response.body();
    }

    public PackCategories doGetChannelPackCategories(Bundle bundle, GenericRequest request) throws IOException {
        // Fetches pack categories as a flat list, with no packCode.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PackCategories> response =
                tvVodafoneRestClient.getServices().getChannelPackCategories(request, bundleMap).execute();
        return response.body();
    }

    public VODMovies doGetVODMontraMovies(Bundle bundle, GetVODMontraMoviesRequest request) throws IOException {
        // Returns VODMovies like the category listing, but through its own request type and with
        // no category id.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<VODMovies> response =
                tvVodafoneRestClient.getServices().getVODMontraMovies(request, bundleMap).execute();
        return response.body();
    }

    public ChannelPack doGetChannelPackOTT(Bundle bundle, GenericRequest request, String packCode) throws IOException {
        // Parallel to doGetChannelPack with an identical signature. Only the service method called
        // differs.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ChannelPack> response =
                tvVodafoneRestClient.getServices().getChannelPackOTT(request, packCode, bundleMap).execute();
        return response.body();
    }

    public Coupon doValidateVODCoupon(Bundle bundle, GenericRequest request, String couponId) throws IOException {
        // Validates the couponId. The Coupon model returned tells the caller the outcome, and
        // nothing is redeemed or cached here.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<Coupon> response =
                tvVodafoneRestClient.getServices().validateVODCoupon(request, couponId, bundleMap).execute();
        return response.body();
    }

    public PastTvBookmarks doGetPastTvBookmarks(Bundle bundle, GetPastTvBookmarksRequest request) throws IOException {
        // Reads past TV bookmarks. Writes go through doSetPastTvBookmark.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PastTvBookmarks> response =
                tvVodafoneRestClient.getServices().getPastTvBookmarks(request, bundleMap).execute();
        return response.body();
    }

    public PastTvPopularity doGetPastTvPopularity(Bundle bundle, GetPastTvPopularityRequest request) throws IOException {
        // Returns popularity data for past TV with its own request type. Nothing is cached.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PastTvPopularity> response =
                tvVodafoneRestClient.getServices().getPastTvPopularity(request, bundleMap).execute();
        return response.body();
    }

    public RecordingsBookmarks doGetRecordingsBookmarks(Bundle bundle, GenericRequest request) throws IOException {
        // Reads recordings bookmarks with a generic request. The write side is
        // doSetRecordingsBookmark.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<RecordingsBookmarks> response =
                tvVodafoneRestClient.getServices().getRecordingsBookmarks(request, bundleMap).execute();
        return response.body();
    }

    //Dynamic Apps
    public DynamicApps doGetDynamicApps(Bundle bundle, GenericRequest request) throws IOException {
        // Fetches the top-level dynamic apps list. The index used by the block, bookmark and
        // search calls below comes from the caller.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<DynamicApps> response =
                tvVodafoneRestClient.getServices().getDynamicApps(request, bundleMap).execute();
        return response.body();
    }

    //Dynamic Apps
    public DynamicAppsBlock doGetDynamicAppsBlocks(Bundle bundle, GetDynamicAppsBlocksRequest request, int index) throws IOException {
        // The int index is passed as a path value, so its meaning depends on the dynamic apps list
        // the caller fetched earlier.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<DynamicAppsBlock> response =
                tvVodafoneRestClient.getServices().getDynamicAppsBlocks(request, index, bundleMap).execute();
        return response.body();
    }

    //Dynamic Apps
    public DynamicAppsVodDetail doGetDynamicAppsVodDetail(Bundle bundle, GenericRequest request, int index, int subindex) throws IOException {
        // Addressed by two ints: index selects the app and subindex the item within it.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<DynamicAppsVodDetail> response =
                tvVodafoneRestClient.getServices().getDynamicAppsVodDetail(request, index, subindex, bundleMap).execute();
        return response.body();
    }

    //Dynamic Apps
    public MainModelJson doWriteDynamicAppsBookmark(Bundle bundle, WriteDynamicAppsBookmarkRequest request, int index) throws IOException {
        // Writes a bookmark for the app at index. The same index reads it back through
        // doReadDynamicAppsBookmarks.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().writeDynamicAppsBookmark(request, index, bundleMap).execute();
        return response.body();
    }

    //Dynamic Apps
    public DynamicAppsBookmarks doReadDynamicAppsBookmarks(Bundle bundle, GenericRequest request, int index) throws IOException {
        // Reads the bookmarks stored for the app at index.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<DynamicAppsBookmarks> response =
                tvVodafoneRestClient.getServices().readDynamicAppsBookmarks(request, index, bundleMap).execute();
        return response.body();
    }

    //Dynamic Apps
    public BaseResponseJson doPlayDynamicApps(RestClient client, Bundle bundle, PlayRequest request) throws IOException {
        // Like the other play methods, this goes through the supplied client rather than the
        // stored one.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<BaseResponseJson> response =
                client.getServices().playDynamicApps(request, bundleMap).execute();
        return response.body();
    }

    //Dynamic Apps
    public DynamicAppsSearchResult doSearchDynamicApps(Bundle bundle, SearchDynamicAppsRequest request, int index, String searchKey)
            throws IOException {
        // Both index and searchKey are sent with the request. An empty or unusual key is passed
        // through unchanged.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<DynamicAppsSearchResult> response =
                tvVodafoneRestClient.getServices().searchDynamicApps(request, index, searchKey, bundleMap).execute();
        return response.body();
    }

    //Dynamic Apps
    public DynamicAppsShowBlock doGetDynamicAppsShowBlocks(Bundle bundle, GenericRequest request, int index, int subindex)
            throws IOException {
        // Same index/subindex addressing as the VOD detail call, but returns a show block model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<DynamicAppsShowBlock> response =
                tvVodafoneRestClient.getServices().getDynamicAppsShowBlocks(request, index, subindex, bundleMap).execute();
        return response.body();
    }

    //Static Apps
    public StaticAppsShows doGetStaticAppsShows(Bundle bundle, GenericRequest request, String providerId) throws IOException {
        // Static app calls are keyed by a String providerId instead of the int index used by
        // dynamic apps.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<StaticAppsShows> response =
                tvVodafoneRestClient.getServices().getStaticAppsShows(request, providerId, bundleMap).execute();
        return response.body();
    }

    //Static Apps
    public StaticAppsShowDetails doGetStaticAppsShowDetails(Bundle bundle, GenericRequest request, String providerId, int showId)
            throws IOException {
        // Adds an int showId to the providerId to pick one show's details.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<StaticAppsShowDetails> response =
                tvVodafoneRestClient.getServices().getStaticAppsShowDetails(request, providerId, showId, bundleMap).execute();
        return response.body();
    }

    //Static Apps
    public StaticAppsShowsMostWatched doGetStaticAppsShowsMostWatched(Bundle bundle, GenericRequest request, String providerId)
            throws IOException {
        // Returns the most-watched shows for one provider from a separate endpoint.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<StaticAppsShowsMostWatched> response =
                tvVodafoneRestClient.getServices().getStaticAppsShowsMostWatched(request, providerId, bundleMap).execute();
        return response.body();
    }

    //Static Apps
    public StaticAppsBookmarks doGetStaticAppsBookmarks(Bundle bundle, GenericRequest request, String providerId) throws IOException {
        // Reads the bookmarks kept for one provider. Writes go through doWriteStaticAppsBookmarks.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<StaticAppsBookmarks> response =
                tvVodafoneRestClient.getServices().getStaticAppsBookmarks(request, providerId, bundleMap).execute();
        return response.body();
    }

    //Static Apps
    public MainModelJson doWriteStaticAppsBookmarks(Bundle bundle, WriteStaticAppsBookmarkRequest request, String bookmarkExternalId)
            throws IOException {
        // The bookmark is addressed by bookmarkExternalId rather than by providerId.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().writeStaticAppsBookmarks(request, bookmarkExternalId, bundleMap).execute();
        return response.body();
    }

    public PastTV doGetPastTv(Bundle bundle, GetPastTvIrelandRequest request) throws IOException {
        // The Ireland overload of doGetPastTv. It needs no channel argument, and the request type
        // alone selects it.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PastTV> response =
                tvVodafoneRestClient.getServices().getPastTv(request, bundleMap).execute();
        return response.body();
    }

    public PastTV doGetFullPastTv(Bundle bundle, GetFullPastTvIrelandRequest request) throws IOException {
        // Passes the request before the map, matching a different getFullPastTv service signature
        // than the overload at the top.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PastTV> response =
                tvVodafoneRestClient.getServices().getFullPastTv(request, bundleMap).execute();
        return response.body();
    }

    public PlayPastTV doPlayPastTv(Bundle bundle, PlayPastTvIrelandRequest request, String epgId) throws IOException {
        // Selected over the other playPastTv overload when the argument's static type is
        // PlayPastTvIrelandRequest.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<PlayPastTV> response =
                tvVodafoneRestClient.getServices().playPastTv(request, epgId, bundleMap).execute();
        return response.body();
    }

    public EPGData doGetEPGDataRequest(Bundle bundle, GetEPGDataIrelandRequest epgDataRequest) throws IOException {
        // Overload resolution on GetEPGDataIrelandRequest sends this to its own getEPGData service
        // method.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<EPGData> epgDataResponse =
                tvVodafoneRestClient.getServices().getEPGData(epgDataRequest, bundleMap).execute();
        return epgDataResponse.body();
    }

    public ProgramDetail doGetProgramDetails(Bundle bundle, GetProgramDetailsIrelandRequest request, String epgId) throws IOException {
        // Same epgId handling as the other program-details overload, chosen by the request type.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<ProgramDetail> response =
                tvVodafoneRestClient.getServices().getProgramDetails(request, epgId, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doRegisterDevice(Bundle bundle, RegisterDeviceRequest request) throws IOException {
        // Registers the device and returns the generic status. The registration itself is not
        // recorded locally.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().registerDevice(request, bundleMap).execute();
        return response.body();
    }

    public MainModelJson doUnlockParentalControl(Bundle bundle, UnlockParentalControlRequest request) throws IOException {
        // Sends the unlock request and returns the status. Any unlock state is kept only by the
        // server and the caller.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().unlockParentalControl(request, bundleMap).execute();
        return response.body();
    }

    public DeviceRegistrationStatus doUnregisterDevice(Bundle bundle, DeviceIdRequest request) throws IOException {
        // Shares DeviceIdRequest and the DeviceRegistrationStatus model with
        // doValidateRegistration. Only the endpoint differs.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<DeviceRegistrationStatus> response =
                tvVodafoneRestClient.getServices().unregisterDevice(request, bundleMap).execute();
        return response.body();
    }

    public DeviceRegistrationStatus doValidateRegistration(Bundle bundle, DeviceIdRequest request) throws IOException {
        // Checks a device's registration. The caller reads the status model, since nothing is
        // cached.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<DeviceRegistrationStatus> response =
                tvVodafoneRestClient.getServices().validateRegistration(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthGenericResponse doAuthHeaderEnrichment(Bundle bundle, AuthHeaderEnrichmentRequest request) throws IOException {
        // Returns AuthGenericResponse, the same model as doAuthMyVodafoneAccount, unlike the calls
        // below that return a new-session model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthGenericResponse> response =
                tvVodafoneRestClient.getServices().authHeaderEnrichment(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthGenericResponse doAuthMyVodafoneAccount(Bundle bundle, AuthMyVodafoneAccountRequest request) throws IOException {
        // Sends account credentials in its own request type and returns the generic auth model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthGenericResponse> response =
                tvVodafoneRestClient.getServices().authMyVodafoneAccount(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public MainModelJson doAuthRequestOneTimePassword(Bundle bundle, AuthRequestOneTimePasswordRequest request) throws IOException {
        // Returns only the generic status model. The password itself is then submitted through
        // doAuthOneTimePassword, which returns an AuthNewSidResponse.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().authRequestOneTimePassword(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthNewSidResponse doAuthOneTimePassword(Bundle bundle, AuthOneTimePasswordRequest request) throws IOException {
        // One of several auth calls that return AuthNewSidResponse. The session value inside it is
        // handed to the caller, which must put it into later bundles under "sid" for convertToMap
        // to send it.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthNewSidResponse> response =
                tvVodafoneRestClient.getServices().authOneTimePassword(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthNewSidResponse doAuthEmailDeepLinking(Bundle bundle, AuthEmailDeepLinkingRequest request) throws IOException {
        // Returns the same new-session model as the one-time password call, built from a deep-link
        // request.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthNewSidResponse> response =
                tvVodafoneRestClient.getServices().authEmailDeepLinking(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthNewSidResponse doAuthReconnect(Bundle bundle, GenericRequest request) throws IOException {
        // The reconnect call uses a plain GenericRequest, so only the header map identifies the
        // session to refresh.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthNewSidResponse> response =
                tvVodafoneRestClient.getServices().authReconnect(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthNewSidResponse doAuthPreserveSession(Bundle bundle, AuthPreserveSessionRequest request) throws IOException {
        // Has its own request type and also yields a new-session model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthNewSidResponse> response =
                tvVodafoneRestClient.getServices().authPreserveSession(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthListDevicesResponse doAuthListDevices(Bundle bundle, GenericRequest request) throws IOException {
        // Lists devices on the account. Removal and naming take their own request types below.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthListDevicesResponse> response =
                tvVodafoneRestClient.getServices().authListDevices(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public MainModelJson doAuthAddDeviceByEmail(Bundle bundle, AuthAddDeviceByEmailRequest request) throws IOException {
        // Adds a device by email and returns only the generic status.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().authAddDeviceByEmail(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public MainModelJson doAuthRemoveDevice(Bundle bundle, AuthRemoveDeviceRequest request) throws IOException {
        // Removes a device and returns the generic status model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().authRemoveDevice(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthNewSidResponse doAuthQrCode(Bundle bundle, AuthQrCodeRequest request) throws IOException {
        // The QR code flow also yields a new-session model, like the other login-style calls.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthNewSidResponse> response =
                tvVodafoneRestClient.getServices().authQRCode(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public MainModelJson doAuthSelectAccount(Bundle bundle, AuthSelectAccountRequest request) throws IOException {
        // Sends the selected account and returns only the generic status model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().authSelectAccount(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public MainModelJson doAuthSetDeviceName(Bundle bundle, AuthSetDeviceNameRequest request) throws IOException {
        // Renames a device and returns the generic status.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().authSetDeviceName(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthGetStateResponse doAuthGetState(Bundle bundle, GenericRequest request) throws IOException {
        // Reads auth state with a GenericRequest. doAuthChangeState writes it.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthGetStateResponse> response =
                tvVodafoneRestClient.getServices().authGetState(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public MainModelJson doAuthChangeState(Bundle bundle, AuthChangeStateRequest request) throws IOException {
        // Writes auth state and returns the generic status model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<MainModelJson> response =
                tvVodafoneRestClient.getServices().authChangeState(request, bundleMap).execute();
        return response.body();
    }

    //auth
    public AuthGetDetailsResponse doAuthGetDetails(Bundle bundle, AuthGetDetailsRequest request) throws IOException {
        // Fetches auth details with its own request type and returns the details model.
        Map<String, String> bundleMap = this.convertToMap(bundle);
        Response<AuthGetDetailsResponse> response =
                tvVodafoneRestClient.getServices().authGetDetails(request, bundleMap).execute();
        return response.body();
    }
    // endregion

    // region Helpers

    private void handleReconnectAfterCache(String action) {
        //force a reconnect when cache is invalid
        if (action != null) {

            // The intent is made explicit further down through setComponent, so only the named
            // receiver class in the named package gets it, whatever other receivers are registered
            // for the action.
            Intent updateSessionIntent = new Intent();
            updateSessionIntent.setAction(action);
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the target package even when
            // it is in the stopped state.
            updateSessionIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);//force background broadcasts
            updateSessionIntent.setComponent(new ComponentName(
                    "pt.vodafone.tvnetvoz",
                    "pt.vodafone.tvnetvoz.helpers.remote.ReconnectAfterCacheManager"));

            // context must have been set through setContext before a callback reaches this point,
            // because it is read here directly.
            context.sendBroadcast(updateSessionIntent);
        } else {
            // With a null action, no broadcast is sent and only a three-line message is composed.
            // Both callers in this class pass fixed non-null actions.
            String errorMessage = String.format("%s::%s", className, "error! \n");
            errorMessage += "Found invalid action for Broadcast execution.\n";
            errorMessage += "Ignoring request ...";

        }
    }

    /**
     * Builds the per-call string map from at most five known keys. Example: a bundle holding sid
     * and channelId but no appSessionId gives a map with exactly those two entries.
     */
    private Map<String, String> convertToMap(Bundle bundle) {
        // A null bundle yields a null map, and that null is passed straight into the service call.
        if (bundle != null) {
            Map<String, String> bundleMap = new HashMap<>();

            // Bundle.getString returns null both for a missing key and for a value stored under
            // another type. Either case is treated as absent, so a non-String sid is silently
            // dropped.
            String appSessionId = bundle.getString("appSessionId");
            String contextId = bundle.getString("contextId");
            String sid = bundle.getString("sid");

            String channelId = bundle.getString("channelId");
            String elasticId = bundle.getString("elasticId");

            // Each key is copied only when its value is non-null, so the map never holds null
            // values and only the keys actually present are sent.
            if (appSessionId != null) {
                bundleMap.put("appSessionId", appSessionId);
            }
            if (contextId != null) {
                bundleMap.put("contextId", contextId);
            }
            if (sid != null) {
                bundleMap.put("sid", sid);
            }
            if (channelId != null) {
                bundleMap.put("channelId", channelId);
            }
            if (elasticId != null) {
                bundleMap.put("elasticId", elasticId);
            }
            // A fresh HashMap is built on every call, so one request's map never carries entries
            // into another. A bundle with none of the five keys gives an empty map rather than
            // null.
            return bundleMap;
        } else {
            return null;
        }
    }
    // endregion
}
