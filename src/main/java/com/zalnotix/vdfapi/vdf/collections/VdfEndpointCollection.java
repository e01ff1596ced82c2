/*
 * Retrofit declarations for the service, grouped into generic, channel, authentication, regulation
 * and content calls. Most replies are wrapped as BaseModelData with a payload type and a metadata
 * type, using Void where no metadata is declared. Session-bound calls take the session id per call
 * in an ott-sid header. Methods with @Cacheable name a storage key for their reply, and methods
 * taking @Url get the whole target URL from the caller.
 */
package com.zalnotix.vdfapi.vdf.collections;

import com.zalnotix.vdfapi.data.annotations.Cacheable;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.vdf.models.requests.AuthDeepLinkingRequest;
import com.zalnotix.vdfapi.vdf.models.requests.AuthRequest;
import com.zalnotix.vdfapi.vdf.models.requests.CustomerFeedbackRequest;
import com.zalnotix.vdfapi.vdf.models.requests.PlayStreamRequest;
import com.zalnotix.vdfapi.vdf.models.requests.PrivacyRequest;
import com.zalnotix.vdfapi.vdf.models.responses.authentication.VdfDevice;
import com.zalnotix.vdfapi.vdf.models.responses.authentication.VdfQrCode;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfHomeHighlights;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPrograms;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfRail;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfSeries;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfConfiguration;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfHelp;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfUpdate;
import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayStream;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VdfEndpointCollection {

    //region GENERIC

    @DELETE
    Call<Void> genericDeleteAction(@Url String theApiCall);

    /**
     * With a Void reply type only the status matters, and any body is discarded unparsed.
     */
    @GET
    Call<Void> genericGetAction(@Url String theApiCall);

    /**
     * The configured converter serializes the map as the request body, one field per entry.
     */
    @POST
    Call<Void> genericPostAction(@Url String theApiCall, @Body Map<String, Object> bodyParams);

    @PUT
    Call<Void> genericPutAction(@Url String theApiCall, @Body Map<String, Object> bodyParams);

    //endregion GENERIC

    //region CHANNELS

    @Cacheable(key = "cacheGetChannels")
    @GET("ott3/v1/channels")
    Call<BaseModelData<List<VdfChannels>, Void>> getChannels();

    /**
     * Shares the cacheGetPrograms key with getLivePrograms and getLiveLightPrograms, whose payload
     * types differ, so the stored entry holds whichever of them was written last.
     */
    @Cacheable(key = "cacheGetPrograms")
    @GET("ott3/v1/programs")
    Call<BaseModelData<List<VdfPrograms>, VdfPrograms.Metadata>> getPrograms();

    /**
     * Both bounds go into the path as longs, and the channel id goes in as the channels query
     * parameter.
     */
    @GET("ott3/v1/programs/{startAt}/{endAt}")
    Call<BaseModelData<List<VdfPrograms>, Void>> getProgramsByDate(@Header("ott-sid") String ottSID,
                                                                   @Path("startAt") long startAt,
                                                                   @Path("endAt") long endAt,
                                                                   @Query("channels") String channelId);

    /**
     * Takes an absolute time as the day query, whereas getProgramsByDayOffset below takes an
     * integer day offset in the path.
     */
    @Deprecated
    @GET("ott3/v1/programs/day/{channelId}")
    Call<BaseModelData<List<VdfPrograms>, Void>> getProgramsByDay(@Header("ott-sid") String ottSID,
                                                                  @Path("channelId") String channelId,
                                                                  @Query("day") long playTime);

    /**
     * encoded = true inserts channelId as given, without percent-encoding, so reserved characters
     * must already be encoded and a slash adds path segments.
     */
    @GET("ott3_mobile/v1.5/programs/grids/{channelId}/{day}")
    Call<BaseModelData<List<VdfProgram>, Void>> getProgramsByDayOffset(@Header("ott-sid") String ottSID,
                                                                       @Path(value = "channelId", encoded = true) String channelId,
                                                                       @Path("day") int dayOffset);

    @GET("ott3/v1/programs/{programId}")
    Call<BaseModelData<VdfProgram, Void>> getProgram(@Header("ott-sid") String ottSID, @Path("programId") String programId);

    @GET
    Call<BaseModelData<VdfProgram, Void>> getProgramCallback(@Url String theApiCall);

    @GET
    Call<BaseModelData<VdfSeries, Void>> getSeriesCallback(@Url String theApiCall);

    /**
     * Unlike most calls here, the reply maps straight to PlayStream with no BaseModelData wrapper.
     */
    @GET
    Call<PlayStream> streamSessionControl(@Url String theApiCall);

    /**
     * The cache key is a fixed string and does not include layoutId.
     */
    @Cacheable(key = "cacheGetHomeHighlight")
    @GET("ott3/v1/highlights/home")
    Call<BaseModelData<List<VdfHomeHighlights>, Void>> getHomeHighlights(@Query("layoutId") String layoutId);

    @GET("ott3_mobile/v1.5/mytv/root")
    Call<BaseModelData<List<VdfRail>, Void>> getMyTv(@Header("ott-sid") String ottSID);

    @GET
    Call<BaseModelData<List<VdfProgram>, Void>> getChildrenCallback(@Url String theApiCall);

    @GET("ott3_mobile/v1.5/play/live/{channelId}")
    Call<BaseModelData<VdfPlay, Void>> playLive(@Path("channelId") String channelId);

    @GET("ott3_mobile/v1.5/search")
    Call<BaseModelData<List<VdfRail>, Void>> search(@Query("query") String query);

    /**
     * Posts the request model as the body to a caller-supplied URL; the reply type is the same as
     * for streamSessionControl.
     */
    @POST
    Call<PlayStream> playLiveAsset(@Url String theApiCall, @Body PlayStreamRequest playRequest);

    @GET("ott3_mobile/v1.5/channels")
    Call<BaseModelData<List<VdfChannel>, Void>> getUpgradedChannels();

    @Cacheable(key = "cacheGetPrograms")
    @GET("ott3_mobile/v1.5/programs/now")
    Call<BaseModelData<List<VdfProgram>, VdfProgram.Metadata>> getLivePrograms();

    @Cacheable(key = "cacheGetPrograms")
    @GET("ott3_mobile/v1.5/programs/now_light")
    Call<BaseModelData<List<VdfProgram>, VdfProgram.Metadata>> getLiveLightPrograms();

    /**
     * channelId and playTime fill the path, which ends in a fixed next segment.
     */
    @GET("ott3_mobile/v1.5/programs/detail/{channelId}/{playTime}/next")
    Call<BaseModelData<VdfProgram, Void>> getNextProgram(@Path("channelId") String channelId,
                                                         @Path("playTime") long playTime);

    //endregion CHANNELS

    //region AUTHENTICATION

    @POST("ott3/v1/auth/requestPin")
    Call<Void> authRequestPin(@Body AuthRequest authRequest);

    /**
     * Uses the same login path as the account-list variant below; this one ignores the reply body,
     * while that one parses a list of accounts with metadata.
     */
    @POST("ott3/v1/auth/login")
    Call<Void> authViaQrCode(@Body AuthRequest authRequest);

    @POST("ott3/v1/auth/login")
    Call<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> authViaMyVodafoneAccount(@Body AuthRequest authRequest);

    /**
     * The target URL, the session header and the body all come from the caller.
     */
    @POST
    Call<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> authViaHeaderEnrichment(@Url String headerEnrichmentPage,
                                                                                                 @Header("ott-sid") String ottSID,
                                                                                                 @Body AuthRequest authRequest);

    @POST("ott3/v1/auth/chooseAccount")
    Call<Void> authChooseAccount(@Body AuthRequest authRequest);

    @POST("ott3/v1/auth/login/mCare")
    Call<Void> authMCareDeepLinking(@Body AuthDeepLinkingRequest authRequest);

    /**
     * Sends the previous session id and the current one in separate headers.
     */
    @GET("ott3/v1/auth/reconnect")
    Call<Void> authReconnect(@Header("old-sid") String oldSID, @Header("ott-sid") String ottSID);

    /**
     * Returns the device list with VdfDevice.Metadata alongside it.
     */
    @GET("ott3/v1/devices")
    Call<BaseModelData<List<VdfDevice>, VdfDevice.Metadata>> authListDevices(@Header("ott-sid") String ottSID);

    @DELETE("ott3/v1/devices/{deviceId}")
    Call<Void> authRemoveDevice(@Header("ott-sid") String ottSID, @Path("deviceId") String deviceId);

    //endregion AUTHENTICATION

    //region REGULATION

    @Cacheable(key = "cacheGetConfiguration")
    @GET("ott3/v1/configurations")
    Call<BaseModelData<List<VdfConfiguration>, Void>> fetchConfigurations();

    @Cacheable(key = "cacheGetHelp")
    @GET("ott3_mobile/v1.5/help")
    Call<BaseModelData<List<VdfHelp>, Void>> fetchHelp();

    /**
     * Returns the current privacy status, while fetchPrivacyStatusByVersion asks for one version
     * through an integer path segment.
     */
    @GET("ott3/v1/privacies")
    Call<BaseModelData<PrivacyUpdate, Void>> fetchPrivacyStatus();

    @POST("ott3/v1/privacies")
    Call<Void> setPrivacyStatus(@Body PrivacyRequest privacyRequest);

    @GET("ott3/v1/updates")
    Call<BaseModelData<VdfUpdate, Void>> fetchUpdates();

    @GET("ott3/v1/privacies/{version}")
    Call<BaseModelData<PrivacyUpdate, Void>> fetchPrivacyStatusByVersion(@Path("version") int version);

    /**
     * A POST with no body; only the session header is sent.
     */
    @POST("ott3/v1/devices/qrCode")
    Call<BaseModelData<VdfQrCode, Void>> fetchQrCode(@Header("ott-sid") String ottSID);

    /**
     * The feedback model becomes the request body, and only the status comes back.
     */
    @POST("ott3/v1/customerFeedback")
    Call<Void> setCustomerFeedback(@Body CustomerFeedbackRequest feedbackRequest);

    //endregion REGULATION

    //region CONTENT

    @GET
    Call<BaseModelData<VdfPlay, Void>> playAction(@Url String url);

    //endregion CONTENT

}
