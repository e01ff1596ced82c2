/*
 * Serves the test endpoints, registering each Call with addPendingRequest under the caller's tag
 * before enqueueing it. The provider passes itself to the service generator as the
 * CacheableResponseListener, and onCacheableResponse writes each item it receives as JSON into
 * SharedPreferences under the given key. testCacheGet reads the entry under "testCacheGetResult",
 * the key on the cacheable endpoint, answers from that entry when it parses, and still sends the
 * request.
 */
package com.zalnotix.vdfapi.test.providers;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.cache.CacheableResponseListener;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.network.provider.ApiProvider;
import com.zalnotix.vdfapi.network.provider.EmptyCallback;
import com.zalnotix.vdfapi.network.setup.CacheConfiguration;
import com.zalnotix.vdfapi.network.setup.ConverterConfiguration;
import com.zalnotix.vdfapi.network.setup.RetrofitServiceGenerator;
import com.zalnotix.vdfapi.test.collections.TestEndpointCollection;
import com.zalnotix.vdfapi.test.models.CacheGet;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

/**
 * S only types the service class handed to the generator; the result is cast to
 * TestEndpointCollection, so construction fails with ClassCastException for any other service.
 */
public final class TestApiProvider<S> extends ApiProvider implements CacheableResponseListener {

    public final TestEndpointCollection mTestCollection;
    /**
     * May be null; each read and write checks it, and a null value turns disk caching off.
     */
    public final SharedPreferences mDiskCache;

    public TestApiProvider(Class<S> service,
                           List<Interceptor> interceptorsPipeline,
                           boolean isDebug,
                           CacheConfiguration cacheConfiguration,
                           ConverterConfiguration converterConfiguration,
                           SharedPreferences diskCacheInstance) {
        super(isDebug);
        mDiskCache = diskCacheInstance;
        mTestCollection = (TestEndpointCollection) RetrofitServiceGenerator.getInstance().createService(service, interceptorsPipeline, cacheConfiguration, converterConfiguration, this);
    }

    @Override
    public void onCacheableResponse(Class responseClass, Object itemToCache, String key) {
        final String jsonToCache = getJson(itemToCache);
        if (mDiskCache != null) {
            String.format("Saving [ %s ] to Preference file with Data Key [ %s ]", jsonToCache, key);
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            mDiskCache.edit().putString(key, jsonToCache).apply();
        }
    }

    public void testCacheGet(Object tag, ApiCallback<BaseModelData<CacheGet, Void>> callback) {
        // Retrieving disk cache
        if (mDiskCache != null) {
            // A missing entry yields the empty default, which sends the request with the caller's
            // callback.
            String cachedModelString = mDiskCache.getString("testCacheGetResult", "");
            if (cachedModelString.isEmpty())
                addPendingRequest(tag, mTestCollection.testCacheGet()).enqueue(callback);
            else {
                // The cached copy goes to the caller at once with status 200. If it parses to
                // null, the request is sent with the caller's callback instead.
                BaseModelData<CacheGet, Void> model = getObject(cachedModelString, new TypeReference<BaseModelData<CacheGet, Void>>() {
                });
                if (model != null) {
                    callback.onSuccess(Optional.just(model), 200);
                    // The request still goes out, but without the caller's callback, so the caller
                    // is answered only once, from the cached copy.
                    addPendingRequest(tag, mTestCollection.testCacheGet()).enqueue(new EmptyCallback<>());
                } else
                    addPendingRequest(tag, mTestCollection.testCacheGet()).enqueue(callback);
            }
        } else
            addPendingRequest(tag, mTestCollection.testCacheGet()).enqueue(callback);
    }

    public void testCacheGetError(Object tag, ApiCallback<BaseModelData<CacheGet, Void>> callback) {
        // Always sends error=true.
        addPendingRequest(tag, mTestCollection.testCacheGetError(true)).enqueue(callback);
    }

    public void testCachePost(Object tag, ApiCallback<Void> callback) {
        addPendingRequest(tag, mTestCollection.testCachePost()).enqueue(callback);
    }

    public void testCachePostError(Object tag, ApiCallback<Void> callback) {
        addPendingRequest(tag, mTestCollection.testCachePostError(true)).enqueue(callback);
    }

    /**
     * Raw ResponseBody, so no model conversion runs on the reply.
     */
    public void testException(Object tag, ApiCallback<ResponseBody> callback) {
        addPendingRequest(tag, mTestCollection.testException()).enqueue(callback);
    }

}
