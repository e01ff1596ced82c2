/*
 * Wraps a Retrofit endpoint collection so that each public method builds one call, passes it
 * through addPendingRequest with the caller's key, and enqueues the returned call on the supplied
 * ApiCallback. A SharedPreferences file acts as an optional disk cache. The constructor hands this
 * provider to the service generator as a CacheableResponseListener, so cacheable responses come
 * back to onCacheableResponse, which serializes them to JSON and writes them on one shared
 * background thread. Several fetch methods read fixed keys from the same file and answer from it
 * before, or instead of, the network. URL-driven calls first pass the raw URL through
 * Utils.checkHttpsEncryption.
 */
package com.zalnotix.vdfapi.vdf.providers;

import android.content.SharedPreferences;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.data.utils.JsonUtils;
import com.zalnotix.vdfapi.data.utils.Utils;
import com.zalnotix.vdfapi.network.cache.CacheableResponseListener;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.network.provider.ApiProvider;
import com.zalnotix.vdfapi.network.provider.EmptyCallback;
import com.zalnotix.vdfapi.network.setup.CacheConfiguration;
import com.zalnotix.vdfapi.network.setup.ConverterConfiguration;
import com.zalnotix.vdfapi.network.setup.RetrofitServiceGenerator;
import com.zalnotix.vdfapi.vdf.collections.VdfEndpointCollection;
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
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import retrofit2.Call;

/**
 * The type parameter S only types the constructor's Class argument; whatever service the generator
 * builds is cast to VdfEndpointCollection, and every request method calls through that field.
 */
public class VdfApiProvider<S> extends ApiProvider implements CacheableResponseListener {
    /**
     * Built once in the constructor and never reassigned; every request method here obtains its
     * Call from this proxy.
     */
    public final VdfEndpointCollection vdfEndpointCollection;
    /**
     * May be null; every cache-aware method checks it and, when it is null, skips the cache read
     * and goes straight to the network, and onCacheableResponse then stores nothing.
     */
    public final SharedPreferences mDiskCache;
    /**
     * Static, so a single thread serves every instance of this provider; writes run one at a time
     * in submission order, so a later response saved under the same key overwrites an earlier one.
     */
    private static final Executor DISK_WRITER = Executors.newSingleThreadExecutor();

    public VdfApiProvider(final Class<S> tClass, final List<Interceptor> list, final boolean isLoggingEnabled, final CacheConfiguration cacheConfiguration, final ConverterConfiguration converterConfiguration, final SharedPreferences preferences) {
        super(isLoggingEnabled);
        // Assigned before createService because `this` is passed to the generator on the next
        // line; any cacheable response delivered through it then already sees the preference file.
        mDiskCache = preferences;
        // The cast throws ClassCastException if the generated service does not implement
        // VdfEndpointCollection. Passing `this` registers the provider as the listener whose
        // onCacheableResponse receives cacheable responses.
        vdfEndpointCollection = (VdfEndpointCollection) RetrofitServiceGenerator.getInstance().createService(tClass, list, cacheConfiguration, converterConfiguration, this);
    }

    /**
     * Method is called only for cacheable Responses. Whenever a new response is received it will be saved in cache(DiskCache).
     *
     * @param dataKey mSharedPreference file index to save the data into
     */
    @Override
    public void onCacheableResponse(final Class tClass, final Object object, final String dataKey) {
        // Serialization happens on the calling thread, so the background task only has to put an
        // already built string.
        final String data = getJson(object);

        // With no preference file the serialized response is simply dropped; no error is reported.
        if (mDiskCache != null) {
            String.format("Saving [ %s ] to Preference file with Data Key [ %s ]", data, dataKey);
            // The value is stored under whatever dataKey the caller supplies; the fetch methods
            // below read fixed keys such as "cacheGetConfiguration" and "cacheGetHelp" from the
            // same file. apply() writes to disk asynchronously, and the single-thread executor
            // keeps successive edits in submission order.
            DISK_WRITER.execute(() -> mDiskCache.edit().putString(dataKey, data).apply());
        }
    }

    public void authViaMyVodafoneAccount(final Object key, final AuthRequest authRequest, final ApiCallback<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> apiCallback) {
        // Like every request method in this class, the Call is first passed to addPendingRequest
        // with the caller's key, and the Call it returns is the one enqueued, so the callback
        // fires asynchronously rather than before this method returns.
        final Call<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> call = addPendingRequest(key, vdfEndpointCollection.authViaMyVodafoneAccount(authRequest));
        call.enqueue(apiCallback);
    }

    public void authViaQrCode(final Object key, final AuthRequest authRequest, final ApiCallback<Void> apiCallback) {
        // A Void response type means the callback receives no body; success or failure is all the
        // caller learns.
        final Call<Void> call = addPendingRequest(key, vdfEndpointCollection.authViaQrCode(authRequest));
        call.enqueue(apiCallback);
    }

    public void authRequestPin(final Object key, final AuthRequest authRequest, final ApiCallback<Void> apiCallback) {
        final Call<Void> call = addPendingRequest(key, vdfEndpointCollection.authRequestPin(authRequest));
        call.enqueue(apiCallback);
    }

    public void authListDevices(final Object key, final String applicationId, final ApiCallback<BaseModelData<List<VdfDevice>, VdfDevice.Metadata>> apiCallback) {
        final Call<BaseModelData<List<VdfDevice>, VdfDevice.Metadata>> call = addPendingRequest(key, vdfEndpointCollection.authListDevices(applicationId));
        call.enqueue(apiCallback);
    }

    /**
     * Both the device id and the tenant are forwarded to the endpoint unchanged.
     */
    public void authRemoveDevice(final Object key, final String deviceId, final String tenant, final ApiCallback<Void> apiCallback) {
        final Call<Void> call = addPendingRequest(key, vdfEndpointCollection.authRemoveDevice(deviceId, tenant));
        call.enqueue(apiCallback);
    }

    public void fetchQrCode(final Object key, final String deviceId, final ApiCallback<BaseModelData<VdfQrCode, Void>> apiCallback) {
        final Call<BaseModelData<VdfQrCode, Void>> call = addPendingRequest(key, vdfEndpointCollection.fetchQrCode(deviceId));
        call.enqueue(apiCallback);
    }

    public void authViaHeaderEnrichment(final Object key, final String applicationId, final String accessToken, final AuthRequest authRequest, final ApiCallback<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> apiCallback) {
        // The application id and access token travel alongside the request body in the same call.
        final Call<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> call = addPendingRequest(key, vdfEndpointCollection.authViaHeaderEnrichment(applicationId, accessToken, authRequest));
        call.enqueue(apiCallback);
    }

    public void authChooseAccount(final Object key, final AuthRequest authRequest, final ApiCallback<Void> apiCallback) {
        final Call<Void> call = addPendingRequest(key, vdfEndpointCollection.authChooseAccount(authRequest));
        call.enqueue(apiCallback);
    }

    public void authReconnect(final Object key, final String applicationId, final String accessToken, final ApiCallback<Void> apiCallback) {
        final Call<Void> call = addPendingRequest(key, vdfEndpointCollection.authReconnect(applicationId, accessToken));
        call.enqueue(apiCallback);
    }

    public void authMCareDeepLinking(final Object key, final AuthDeepLinkingRequest authDeepLinkingRequest, final ApiCallback<Void> apiCallback) {
        final Call<Void> call = addPendingRequest(key, vdfEndpointCollection.authMCareDeepLinking(authDeepLinkingRequest));
        call.enqueue(apiCallback);
    }

    // ============================================== //
    // -------------- Config Module ---------------- //
    // ============================================== //

    public void fetchUpdates(final Object key, final ApiCallback<BaseModelData<VdfUpdate, Void>> apiCallback) {
        // Unlike fetchConfigurations below, updates are never read from the disk cache.
        final Call<BaseModelData<VdfUpdate, Void>> call = addPendingRequest(key, vdfEndpointCollection.fetchUpdates());
        call.enqueue(apiCallback);
    }

    /**
     * Serves configuration cache-first: a stored copy is delivered immediately, and the network is
     * still queried so the cache can be refreshed.
     */
    public void fetchConfigurations(final Object key, final ApiCallback<BaseModelData<List<VdfConfiguration>, Void>> apiCallback) {

        if (mDiskCache != null) {
            // The empty default makes a missing key and a stored empty string both count as a
            // cache miss, which sends only the network request.
            final String cacheRead = mDiskCache.getString("cacheGetConfiguration", "");
            if (cacheRead.isEmpty()) {
                final Call call = addPendingRequest(key, vdfEndpointCollection.fetchConfigurations());
                call.enqueue(apiCallback);
            } else {
                // Parses the cached JSON back into the typed model; the null check below makes a
                // result that cannot be parsed fall through to the network-only path.
                final BaseModelData config = getObject(cacheRead, new TypeReference<BaseModelData<List<VdfConfiguration>, Void>>() {
                });
                if (config != null) {
                    // Delivered synchronously on the calling thread with a synthetic status of
                    // 200, before the network call is even created, so the caller must tolerate a
                    // callback during this method.
                    apiCallback.onSuccess(Optional.just(config), 200);
                }
                final Call call = addPendingRequest(key, vdfEndpointCollection.fetchConfigurations());
                // The refresh still hits the network, but its result goes to an EmptyCallback, so
                // the caller hears exactly once, from the cache. If getObject returns null, the
                // network result goes to the caller instead.
                if (config != null) {
                    call.enqueue(new EmptyCallback<BaseModelData<List<VdfConfiguration>, Void>>());
                } else {
                    call.enqueue(apiCallback);
                }
            }
        } else {
            // No preference file: a plain network fetch with no cache involvement.
            final Call call = addPendingRequest(key, vdfEndpointCollection.fetchConfigurations());
            call.enqueue(apiCallback);
        }
    }

    public void fetchPrivacyStatus(final Object key, final ApiCallback<BaseModelData<PrivacyUpdate, Void>> apiCallback) {
        // The raw Call type drops generic checking here, so the endpoint's return type and the
        // callback's type are not matched by the compiler.
        final Call call = addPendingRequest(key, vdfEndpointCollection.fetchPrivacyStatus());
        call.enqueue(apiCallback);
    }

    public void setPrivacyStatus(final Object key, final PrivacyRequest privacyRequest, final ApiCallback<Void> apiCallback) {
        final Call call = addPendingRequest(key, vdfEndpointCollection.setPrivacyStatus(privacyRequest));
        call.enqueue(apiCallback);
    }

    /**
     * The version number is passed straight to the endpoint to select which privacy status is
     * returned.
     */
    public void fetchPrivacyStatusByVersion(final Object key, final int version, final ApiCallback<BaseModelData<PrivacyUpdate, Void>> apiCallback) {
        final Call call = addPendingRequest(key, vdfEndpointCollection.fetchPrivacyStatusByVersion(version));
        call.enqueue(apiCallback);
    }

    /**
     * Same cache-first scheme as fetchConfigurations, keyed on "cacheGetHelp": a successful parse
     * answers the caller once from the cache, and the refresh goes to an EmptyCallback.
     */
    public void fetchHelp(final Object key, final ApiCallback<BaseModelData<List<VdfHelp>, Void>> apiCallback) {
        if (mDiskCache != null) {
            final String cacheRead = mDiskCache.getString("cacheGetHelp", "");
            if (cacheRead.isEmpty()) {
                final Call call = addPendingRequest(key, vdfEndpointCollection.fetchHelp());
                call.enqueue(apiCallback);
            } else {
                final BaseModelData config = getObject(cacheRead, new TypeReference<BaseModelData<List<VdfHelp>, Void>>() {
                });
                if (config != null) {
                    apiCallback.onSuccess(Optional.just(config), 200);
                }
                final Call call = addPendingRequest(key, vdfEndpointCollection.fetchHelp());
                if (config != null) {
                    call.enqueue(new EmptyCallback<BaseModelData<List<VdfHelp>, Void>>());
                } else {
                    call.enqueue(apiCallback);
                }
            }
        } else {
            final Call call = addPendingRequest(key, vdfEndpointCollection.fetchHelp());
            call.enqueue(apiCallback);
        }
    }

    // ============================================== //
    // -------------- Content Module ---------------- //
    // ============================================== //

    public void getHomeHighlights(final String key, final Object context, final ApiCallback<BaseModelData<List<VdfHomeHighlights>, Void>> apiCallback) {
        // Here key is the argument sent to the endpoint and context is the pending-request key,
        // the reverse of the naming in the auth and config methods.
        if (mDiskCache != null) {
            final String cacheRead = mDiskCache.getString("cacheGetHomeHighlight", "");
            if (cacheRead.isEmpty()) {
                final Call call = addPendingRequest(context, vdfEndpointCollection.getHomeHighlights(key));
                call.enqueue(apiCallback);
            } else {
                // Reads "cacheGetHomeHighlight" and parses it as a list of home highlights.
                final BaseModelData config = getObject(cacheRead, new TypeReference<BaseModelData<List<VdfHomeHighlights>, Void>>() {
                });
                if (config != null) {
                    apiCallback.onSuccess(Optional.just(config), 200);
                }
                final Call call = addPendingRequest(context, vdfEndpointCollection.getHomeHighlights(key));
                // Unlike fetchConfigurations, the refresh is enqueued on the caller's own callback
                // even after a cache hit, so the caller can get onSuccess twice: first with cached
                // data, then with the network result or a failure.
                call.enqueue(apiCallback);
            }
        } else {
            final Call call = addPendingRequest(context, vdfEndpointCollection.getHomeHighlights(key));
            call.enqueue(apiCallback);
        }
    }

    /**
     * Deprecated; it caches exactly like fetchConfigurations, under "cacheGetChannels", answering
     * once from the cache when it parses.
     */
    @Deprecated
    public void getChannels(final Object context, final ApiCallback<BaseModelData<List<VdfChannels>, Void>> apiCallback) {
        if (mDiskCache != null) {
            final String cacheRead = mDiskCache.getString("cacheGetChannels", "");
            if (cacheRead.isEmpty()) {
                final Call call = addPendingRequest(context, vdfEndpointCollection.getChannels());
                call.enqueue(apiCallback);
            } else {
                final BaseModelData config = getObject(cacheRead, new TypeReference<BaseModelData<List<VdfChannels>, Void>>() {
                });
                if (config != null) {
                    apiCallback.onSuccess(Optional.just(config), 200);
                }
                final Call call = addPendingRequest(context, vdfEndpointCollection.getChannels());
                if (config != null) {
                    call.enqueue(new EmptyCallback<BaseModelData<List<VdfChannels>, Void>>());
                } else {
                    call.enqueue(apiCallback);
                }
            }
        } else {
            final Call call = addPendingRequest(context, vdfEndpointCollection.getChannels());
            call.enqueue(apiCallback);
        }
    }

    public void getUpgradedChannels(final Object context, final ApiCallback<BaseModelData<List<VdfChannel>, Void>> apiCallback) {
        // Always a network call; no cached copy is consulted for the upgraded channel list.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getUpgradedChannels());
        call.enqueue(apiCallback);
    }

    @Deprecated
    public void getPrograms(final Object context, final boolean forceRequest, final ApiCallback<BaseModelData<List<VdfPrograms>, VdfPrograms.Metadata>> apiCallback) {
        // forceRequest true skips the cache read entirely and goes straight to the network; it
        // does not clear the stored copy.
        if (!forceRequest && mDiskCache != null) {
            final String cacheRead = mDiskCache.getString("cacheGetPrograms", "");
            if (cacheRead.isEmpty()) {
                final Call call = addPendingRequest(context, vdfEndpointCollection.getPrograms());
                call.enqueue(apiCallback);
            } else {
                final BaseModelData config = getObject(cacheRead, new TypeReference<BaseModelData<List<VdfPrograms>, VdfPrograms.Metadata>>() {
                });
                if (config != null) {
                    apiCallback.onSuccess(Optional.just(config), 200);
                }
                final Call call = addPendingRequest(context, vdfEndpointCollection.getPrograms());
                // As in getHomeHighlights, a cache hit and the network result both reach the same
                // callback, so two onSuccess calls are possible.
                call.enqueue(apiCallback);
            }
        } else {
            final Call call = addPendingRequest(context, vdfEndpointCollection.getPrograms());
            call.enqueue(apiCallback);
        }
    }

    /**
     * Shares the cacheable flow of getPrograms, including the forceRequest bypass and the possible
     * double delivery.
     */
    public void getLivePrograms(final Object context, final boolean forceRequest, final ApiCallback<BaseModelData<List<VdfProgram>, VdfProgram.Metadata>> apiCallback) {
        if (!forceRequest && mDiskCache != null) {
            // Reads the same "cacheGetPrograms" key as getPrograms, but parses it into VdfProgram
            // items with VdfProgram.Metadata; whatever JSON was last stored under that key is what
            // gets parsed here.
            final String cacheRead = mDiskCache.getString("cacheGetPrograms", "");
            if (cacheRead.isEmpty()) {
                final Call call = addPendingRequest(context, vdfEndpointCollection.getLivePrograms());
                call.enqueue(apiCallback);
            } else {
                final BaseModelData config = getObject(cacheRead, new TypeReference<BaseModelData<List<VdfProgram>, VdfProgram.Metadata>>() {
                });
                if (config != null) {
                    apiCallback.onSuccess(Optional.just(config), 200);
                }
                final Call call = addPendingRequest(context, vdfEndpointCollection.getLivePrograms());
                call.enqueue(apiCallback);
            }
        } else {
            final Call call = addPendingRequest(context, vdfEndpointCollection.getLivePrograms());
            call.enqueue(apiCallback);
        }
    }

    public void getLiveLightPrograms(final Object context, final boolean forceRequest, final ApiCallback<BaseModelData<List<VdfProgram>, VdfProgram.Metadata>> apiCallback) {
        if (!forceRequest && mDiskCache != null) {
            // Again the shared "cacheGetPrograms" key, parsed with the same types as
            // getLivePrograms; only the endpoint differs.
            final String cacheRead = mDiskCache.getString("cacheGetPrograms", "");
            if (cacheRead.isEmpty()) {
                final Call call = addPendingRequest(context, vdfEndpointCollection.getLiveLightPrograms());
                call.enqueue(apiCallback);
            } else {
                final BaseModelData config = getObject(cacheRead, new TypeReference<BaseModelData<List<VdfProgram>, VdfProgram.Metadata>>() {
                });
                if (config != null) {
                    apiCallback.onSuccess(Optional.just(config), 200);
                }
                final Call call = addPendingRequest(context, vdfEndpointCollection.getLiveLightPrograms());
                call.enqueue(apiCallback);
            }
        } else {
            final Call call = addPendingRequest(context, vdfEndpointCollection.getLiveLightPrograms());
            call.enqueue(apiCallback);
        }
    }

    public void getProgram(final Object context, final String programId, final String assetId, final ApiCallback<BaseModelData<VdfProgram, Void>> apiCallback) {
        // Both the program id and the asset id are sent; no caching.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getProgram(programId, assetId));
        call.enqueue(apiCallback);
    }

    public void getNextProgram(final Object context, final String assetId, final long timestamp, final ApiCallback<BaseModelData<VdfProgram, Void>> apiCallback) {
        // The timestamp is passed through as given; no unit conversion happens here.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getNextProgram(assetId, timestamp));
        call.enqueue(apiCallback);
    }

    public void getProgramsByDate(final Object context, final String assetId, final String channelId, final long startTime, final long endTime, final ApiCallback<BaseModelData<List<VdfPrograms>, Void>> apiCallback) {
        // The endpoint takes its arguments in a different order from this method: channelId moves
        // after startTime and endTime, so the order must be kept if either signature changes.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getProgramsByDate(assetId, startTime, endTime, channelId));
        call.enqueue(apiCallback);
    }

    public void getProgramsByDay(final Object context, final String assetId, final String channelId, final long timestamp, final ApiCallback<BaseModelData<List<VdfPrograms>, Void>> apiCallback) {
        // Unlike getProgramsByDate, the endpoint order here matches this method's order: asset,
        // channel, then timestamp.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getProgramsByDay(assetId, channelId, timestamp));
        call.enqueue(apiCallback);
    }

    public void getProgramsByDayOffset(final Object context, final String assetId, final String channelId, final int timestampOffset, final ApiCallback<BaseModelData<List<VdfProgram>, Void>> apiCallback) {
        // The int offset is forwarded as is; interpreting it is left to the endpoint.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getProgramsByDayOffset(assetId, channelId, timestampOffset));
        call.enqueue(apiCallback);
    }

    public void setCustomerFeedback(final Object context, final CustomerFeedbackRequest customerFeedbackRequest, final ApiCallback<Void> apiCallback) {
        // Fire-and-forget feedback submission; the Void callback reports only success or failure.
        final Call call = addPendingRequest(context, vdfEndpointCollection.setCustomerFeedback(customerFeedbackRequest));
        call.enqueue(apiCallback);
    }

    public void getMyTv(final Object context, final String assetId, final ApiCallback<BaseModelData<List<VdfRail>, Void>> apiCallback) {
        // Returns rails for the given asset; no caching.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getMyTv(assetId));
        call.enqueue(apiCallback);
    }

    public void search(final Object context, final String searchQuery, final ApiCallback<BaseModelData<List<VdfRail>, Void>> apiCallback) {
        // The query string is forwarded unmodified; any encoding is left to the endpoint.
        final Call call = addPendingRequest(context, vdfEndpointCollection.search(searchQuery));
        call.enqueue(apiCallback);
    }

    public void genericAction(final Object context, final String action, final String rawUrl, final String data, final ApiCallback<Void> apiCallback) {
        // The raw URL is normalized by Utils.checkHttpsEncryption before any of the four verbs
        // uses it.
        final String httpsUrl = Utils.checkHttpsEncryption(rawUrl);
        // Matches the verb exactly and case-sensitively; any other string sends no request and
        // never calls the callback, and a null action throws NullPointerException from the string
        // switch.
        switch (action) {
            case "GET":
                final Call get = addPendingRequest(context, vdfEndpointCollection.genericGetAction(httpsUrl));
                get.enqueue(apiCallback);
                break;
            case "DELETE":
                final Call delete = addPendingRequest(context, vdfEndpointCollection.genericDeleteAction(httpsUrl));
                delete.enqueue(apiCallback);
                break;
            case "POST":
                // The data string is converted from JSON into a map and sent as the body; GET and
                // DELETE ignore data.
                final Call post = addPendingRequest(context, vdfEndpointCollection.genericPostAction(httpsUrl, JsonUtils.convertJsonStringToMap(data)));
                post.enqueue(apiCallback);
                break;
            case "PUT":
                // PUT builds its body from data the same way as POST.
                final Call put = addPendingRequest(context, vdfEndpointCollection.genericPutAction(httpsUrl, JsonUtils.convertJsonStringToMap(data)));
                put.enqueue(apiCallback);
                break;
        }
    }

    public void getProgramCallback(final Object context, final String rawUrl, final ApiCallback<BaseModelData<VdfProgram, Void>> apiCallback) {
        // Follows a server-supplied link after the same HTTPS normalization used by genericAction.
        final String httpsUrl = Utils.checkHttpsEncryption(rawUrl);
        final Call call = addPendingRequest(context, vdfEndpointCollection.getProgramCallback(httpsUrl));
        call.enqueue(apiCallback);
    }

    public void getSeriesCallback(final Object context, final String rawUrl, final ApiCallback<BaseModelData<VdfSeries, Void>> apiCallback) {
        final String httpsUrl = Utils.checkHttpsEncryption(rawUrl);
        // Same link-following pattern, typed for a series response.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getSeriesCallback(httpsUrl));
        call.enqueue(apiCallback);
    }

    public void getChildrenCallback(final Object context, final String rawUrl, final ApiCallback<BaseModelData<List<VdfProgram>, Void>> apiCallback) {
        final String httpsUrl = Utils.checkHttpsEncryption(rawUrl);
        // Same pattern, typed for a list of child programs.
        final Call call = addPendingRequest(context, vdfEndpointCollection.getChildrenCallback(httpsUrl));
        call.enqueue(apiCallback);
    }

    // ============================================== //
    // -------------- Stream Module ---------------- //
    // ============================================== //

    public void playLive(final Object context, final String assetId, final ApiCallback<BaseModelData<VdfPlay, Void>> apiCallback) {
        // Starts live playback for the asset id; no cache path exists for any stream call.
        final Call call = addPendingRequest(context, vdfEndpointCollection.playLive(assetId));
        call.enqueue(apiCallback);
    }

    public void playAction(final Object context, final String rawUrl, final ApiCallback<BaseModelData<VdfPlay, Void>> apiCallback) {
        final String httpsUrl = Utils.checkHttpsEncryption(rawUrl);
        // The play link is normalized through Utils.checkHttpsEncryption before the request is
        // built.
        final Call call = addPendingRequest(context, vdfEndpointCollection.playAction(httpsUrl));
        call.enqueue(apiCallback);
    }

    public void playLiveStream(final Object context, final String applicationId, final PlayStreamRequest playStreamRequest, final ApiCallback<PlayStream> apiCallback) {
        // Calls the endpoint named playLiveAsset, sending the application id alongside the request
        // body.
        final Call call = addPendingRequest(context, vdfEndpointCollection.playLiveAsset(applicationId, playStreamRequest));
        call.enqueue(apiCallback);
    }

    public void streamSessionControl(final Object context, final String streamId, final ApiCallback<PlayStream> apiCallback) {
        // Sends only the stream id; the response is the same PlayStream type that playLiveStream
        // returns.
        final Call call = addPendingRequest(context, vdfEndpointCollection.streamSessionControl(streamId));
        call.enqueue(apiCallback);
    }
}
