/*
 * Runs VdfApiProvider calls against a local MockWebServer under Robolectric and checks what
 * reaches the callback in four cases. The cases are a parsed success with its header values, a
 * cached answer read from SharedPreferences, a server error body and a refused connection. Each
 * test queues a response, or shuts the server, makes one call with a Result, and then uses await
 * to pump the main looper until the Result holds a value.
 */
package com.zalnotix.vdfapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.zalnotix.vdfapi.bootstrap.VdfApiModule;
import com.zalnotix.vdfapi.data.constants.ApiSettingsKeys;
import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.cache.jackson.JacksonCacheableConverter;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.network.setup.CacheConfiguration;
import com.zalnotix.vdfapi.network.setup.ConverterConfiguration;
import com.zalnotix.vdfapi.network.setup.RetrofitServiceGenerator;
import com.zalnotix.vdfapi.test.collections.TestEndpointCollection;
import com.zalnotix.vdfapi.test.models.CacheGet;
import com.zalnotix.vdfapi.test.providers.TestApiProvider;
import com.zalnotix.vdfapi.vdf.collections.VdfEndpointCollection;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfConfiguration;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A request made by the library's VdfApiProvider to a small server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VdfApiProviderTest {
    private MockWebServer server;
    private VdfApiProvider<VdfEndpointCollection> provider;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Clears both singletons so that install takes the base URL of this test's freshly started
        // server rather than one kept from an earlier test.
        VdfApiModule.sVdfApiModule = null;
        RetrofitServiceGenerator.sRetrofitServiceGenerator = null;
        Bundle settings = new Bundle();
        // Plain HTTP, since MockWebServer serves without TLS.
        settings.putString(ApiSettingsKeys.API_BASE_URL_KEY, server.url("/").toString());
        settings.putBoolean(ApiSettingsKeys.API_BASE_URL_USE_HTTPS_KEY, false);
        VdfApiModule.getInstance().install(RuntimeEnvironment.getApplication(), settings);
        provider = new VdfApiProvider<>(VdfEndpointCollection.class, new ArrayList<Interceptor>(), true,
                new CacheConfiguration(RuntimeEnvironment.getApplication().getCacheDir()),
                new ConverterConfiguration(JacksonCacheableConverter.class), null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Records whatever the provider hands back. value stays null until a callback runs, which is
     * what await polls for.
     */
    private static final class Result<T> extends ApiCallback<T> {
        final AtomicReference<Object> value = new AtomicReference<>();
        String[] headers;
        int status;

        Result() {
            // The header names whose values are handed back, in this order: success in the first
            // test yields ["sid-1", "user-9"].
            super(Arrays.asList("ott-sid", "auid"));
        }

        @Override
        public void onSuccess(final Optional<T> body, final int statusCode, final String... headerValues) {
            status = statusCode;
            headers = headerValues;
            // An absent body is stored as the marker "empty" so that await still sees a non-null
            // value and stops.
            value.set(body.isDefined() ? body.get() : "empty");
        }

        @Override
        public void onError(final ApiError error, final String... headerValues) {
            // status is left at 0 on errors; only headers and the error are recorded.
            headers = headerValues;
            value.set(error);
        }
    }

    private Object await(final Result<?> result) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, running queued main-looper work each round. It
        // returns null if no callback arrived in time.
        for (int i = 0; i < 500 && result.value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.value.get();
    }

    @Test
    public void configurationsAreParsedFromTheEnvelopeWithTheirHeaders() throws Exception {
        server.enqueue(new MockResponse().setHeader("ott-sid", "sid-1").setHeader("auid", "user-9")
                .setBody("{\"data\":[{\"key\":\"liveRefresh\",\"value\":\"300\"}],\"meta\":null}"));
        Result<BaseModelData<List<VdfConfiguration>, Void>> result = new Result<>();

        provider.fetchConfigurations(this, result);

        @SuppressWarnings("unchecked")
        BaseModelData<List<VdfConfiguration>, Void> body = (BaseModelData<List<VdfConfiguration>, Void>) await(result);
        assertEquals(200, result.status);
        // The envelope's "data" array becomes the list of configurations, and "meta" is null.
        assertEquals("liveRefresh", body.getData().get(0).getKey());
        assertEquals("300", body.getData().get(0).getValue());
        assertEquals(Arrays.asList("sid-1", "user-9"), Arrays.asList(result.headers));
        RecordedRequest request = server.takeRequest();
        // Checks the endpoint path the provider requested, relative to the base URL from setUp.
        assertEquals("/ott3/v1/configurations", request.getPath());
    }

    @Test
    public void aCachedAnswerIsHandedOnAsItsOwnType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"Date\":\"today\",\"Info\":\"fresh\"},\"meta\":null}"));
        final SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("vdf-cache", Context.MODE_PRIVATE);
        // Pre-stores an envelope whose Info is "kept" under the key the test endpoint's cache
        // uses, while the server would answer "fresh".
        cache.edit().putString("testCacheGetResult", "{\"data\":{\"Date\":\"yesterday\",\"Info\":\"kept\"},\"meta\":null}").commit();
        final TestApiProvider<TestEndpointCollection> tests = new TestApiProvider<>(TestEndpointCollection.class,
                new ArrayList<Interceptor>(), true, new CacheConfiguration(RuntimeEnvironment.getApplication().getCacheDir()),
                new ConverterConfiguration(JacksonCacheableConverter.class), cache);
        Result<BaseModelData<CacheGet, Void>> result = new Result<>();

        tests.testCacheGet(this, result);

        @SuppressWarnings("unchecked")
        BaseModelData<CacheGet, Void> body = (BaseModelData<CacheGet, Void>) await(result);
        // The stored "kept" entry, not the server's "fresh" body, is the one delivered,
        // deserialized as CacheGet.
        assertEquals("kept", body.getData().mInfo);
    }

    @Test
    public void anErrorAnswerHandsOnTheServersErrorCode() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401).setHeader("ott-sid", "sid-2")
                .setBody("{\"error\":{\"code\":1001,\"message\":\"session expired\"}}"));
        Result<BaseModelData<List<VdfConfiguration>, Void>> result = new Result<>();

        provider.fetchConfigurations(this, result);

        // A 401 with an error body reaches onError. The code and message come from the body's
        // "error" object.
        ApiError error = (ApiError) await(result);
        assertEquals(1001, error.getCode());
        assertEquals("session expired", error.getMessage());
        // Only ott-sid was sent, and it comes first in the header list given to the Result.
        assertEquals("sid-2", result.headers[0]);
    }

    @Test
    public void aRefusedConnectionIsReportedAsMinusTwo() throws Exception {
        // Shutting the server before the call makes the connection fail, with no HTTP response at
        // all.
        server.shutdown();
        Result<BaseModelData<List<VdfConfiguration>, Void>> result = new Result<>();

        provider.fetchConfigurations(this, result);

        ApiError error = (ApiError) await(result);
        assertEquals(-2, error.getCode());
        // With no response there are no header values to hand on.
        assertTrue(result.headers.length == 0);
    }
}
