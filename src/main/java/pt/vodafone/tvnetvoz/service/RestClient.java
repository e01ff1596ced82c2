/*
 * Builds and caches the Retrofit proxy for the ITvNetVozManagerService API from settings given
 * through chained setters. getServices assembles a Gson converter and an OkHttp client. That
 * client is either a plain one or, when useHttps is set, one with an explicit TLS socket factory,
 * and both get the same timeouts, interceptors, cookie jar and proxy rule. The first call fixes
 * the service, and later setter calls do not reach it. Each client gets a new RestClientCookieJar,
 * but the expiry clock lives in the outer cookieTimestamp field, so it is shared by every jar of
 * one RestClient.
 */
package pt.vodafone.tvnetvoz.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import pt.vodafone.tvnetvoz.exception.RestClientException;
import pt.vodafone.tvnetvoz.io.ConnectionManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RestClient {

    public String url = "";
    public String userAgent = "";
    public String applicationData = "";
    public boolean useHttps;
    public ITvNetVozManagerService service;

    @SuppressWarnings("FieldCanBeLocal")
    public int defaultRequestTimeout = 60000;
    /**
     * Minutes; loadForRequest multiplies this by 60 to compare it with a cookie age measured in
     * seconds.
     */
    public int cookieExpireTime = 30;
    public Context context;
    /**
     * Epoch seconds when a cookie was first stored; -1 means no cookie is being tracked.
     */
    public long cookieTimestamp = -1;

    public RestClient(Context context) {
        this.context = context;
    }

    public RestClient setUrl(final String url) {
        this.url = url;

        return this;
    }

    public RestClient setUseHttps(final boolean useHttps) {
        this.useHttps = useHttps;

        return this;
    }

    public RestClient setUserAgent(final String userAgent) {
        this.userAgent = userAgent;

        return this;
    }

    public RestClient setApplicationData(final String applicationData) {
        this.applicationData = applicationData;

        return this;
    }

    public RestClient setContext(final Context context) {
        this.context = context;

        return this;
    }

    public RestClient setCookieExpireTime(final int cookieExpireTime) {
        this.cookieExpireTime = cookieExpireTime;

        return this;
    }

    public ITvNetVozManagerService getServices() {
        // Returns the cached proxy, so url, useHttps, user agent and application data must be set
        // before the first call.
        if (service != null) return service;

        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        HeaderInjectionInterceptor headerInjectionInterceptor;
        // Level NONE makes the logging interceptor pass requests through without logging anything.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        headerInjectionInterceptor = new HeaderInjectionInterceptor(
                userAgent,
                applicationData
        );

        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields annotated with @Expose are mapped, and lenient mode accepts JSON that strict
        // parsing would reject.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gsonBuilder.setLenient();

        final Gson gson = gsonBuilder.create();
        final OkHttpClient okHttpClient;

        if (useHttps) {
            okHttpClient = getSafeOkHttpClient(
                    loggingInterceptor,
                    headerInjectionInterceptor
            );
        } else {
            final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            httpClientBuilder.connectTimeout(defaultRequestTimeout,
                    TimeUnit.MILLISECONDS);
            httpClientBuilder.readTimeout(defaultRequestTimeout,
                    TimeUnit.MILLISECONDS);
            httpClientBuilder.writeTimeout(defaultRequestTimeout,
                    TimeUnit.MILLISECONDS);
            // Failed connections are not retried silently; the error reaches the caller instead.
            httpClientBuilder.retryOnConnectionFailure(false);
            httpClientBuilder.addInterceptor(loggingInterceptor);
            httpClientBuilder.addInterceptor(headerInjectionInterceptor);
            httpClientBuilder.cookieJar(new RestClientCookieJar());

            // Any network class other than WIFI, compared ignoring case and including a null
            // result, bypasses the system proxy. On Wi-Fi, OkHttp's default proxy selection
            // applies.
            if (!"WIFI".equalsIgnoreCase(ConnectionManager.getNetworkClass(context)))
                httpClientBuilder.proxy(Proxy.NO_PROXY);

            okHttpClient = httpClientBuilder.build();
        }

        // Retrofit's baseUrl throws on an empty or malformed url, and the field stays empty until
        // setUrl is called.
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient);

        final Retrofit retrofit = builder.build();

        service = retrofit.create(ITvNetVozManagerService.class);
        return service;
    }

    private OkHttpClient getSafeOkHttpClient(HttpLoggingInterceptor loggingInterceptor,
                                             HeaderInjectionInterceptor headerInjectionInterceptor) {
        try {
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the platform's default
            // trusted certificates.
            trustManagerFactory.init((KeyStore) null);

            X509TrustManager trustManager = null;
            // The first X509TrustManager found is used both for the SSLContext and for OkHttp,
            // which needs the matching trust manager alongside the socket factory.
            for (final TrustManager candidate : trustManagerFactory.getTrustManagers()) {
                if (candidate instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) candidate;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("No X509TrustManager available.");
            }

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient okHttpClient = new OkHttpClient();
            final OkHttpClient.Builder httpClientBuilder = okHttpClient.newBuilder();

            httpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            httpClientBuilder.connectTimeout(defaultRequestTimeout,
                    TimeUnit.MILLISECONDS);
            httpClientBuilder.readTimeout(defaultRequestTimeout,
                    TimeUnit.MILLISECONDS);
            httpClientBuilder.writeTimeout(defaultRequestTimeout,
                    TimeUnit.MILLISECONDS);
            httpClientBuilder.retryOnConnectionFailure(false);
            httpClientBuilder.addInterceptor(loggingInterceptor);
            httpClientBuilder.addInterceptor(headerInjectionInterceptor);
            httpClientBuilder.cookieJar(new RestClientCookieJar());

            if (!"WIFI".equalsIgnoreCase(ConnectionManager.getNetworkClass(context)))
                httpClientBuilder.proxy(Proxy.NO_PROXY);

            return httpClientBuilder.build();
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException exception) {
            // Checked setup failures are wrapped in RestClientException, which must be unchecked
            // since no throws clause is declared, so getServices callers see a runtime exception.
            throw new RestClientException(exception);
        }
    }

    public class HeaderInjectionInterceptor implements Interceptor {

        public final String userAgent;

        public final String applicationData;

        public HeaderInjectionInterceptor(String userAgent,
                                          String applicationData) {
            this.userAgent = userAgent;
            this.applicationData = applicationData;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            final Request.Builder requestBuilder = original.newBuilder();

            // header replaces any existing value of that name, so these values override headers
            // set on individual calls.
            requestBuilder.header("User-Agent", userAgent);
            requestBuilder.header("Application-Data", applicationData);
            // Keeps the original method and body; only the headers change.
            requestBuilder.method(original.method(), original.body());

            final Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Holds at most one cookie for all hosts and drops it cookieExpireTime minutes after the first
     * one was stored.
     */
    public class RestClientCookieJar implements CookieJar {

        public Cookie cookie = null;

        private RestClientCookieJar() {
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (cookies != null && !cookies.isEmpty()) {
                // Only the first cookie of a response is kept, replacing any earlier one.
                cookie = cookies.get(0);
                // The timestamp is set only when none is tracked, so replacing the cookie does not
                // restart the expiry window.
                if (cookieTimestamp == -1)
                    cookieTimestamp = System.currentTimeMillis() / 1000;
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            if (cookie != null) {
                // With the default 30 minutes the limit is 1800 seconds: a cookie first stored at
                // t=1000 is sent up to t=2799 and dropped at t=2800.
                if ((System.currentTimeMillis() / 1000) - cookieTimestamp < cookieExpireTime * 60) {
                    final ArrayList<Cookie> requestCookies = new ArrayList<>();
                    requestCookies.add(cookie);

                    return requestCookies;
                } else {
                    // Clearing both fields lets the next saved cookie start a new window.
                    cookie = null;
                    cookieTimestamp = -1;
                }
            }

            return new ArrayList<>();
        }
    }
}
