/*
 * Keeps one process-wide Retrofit setup and hands out API service proxies from it. getInstance
 * lazily builds the single instance, whose constructor reads the base URL and timeouts from the
 * VdfApiModule configuration. The OkHttp client builder, logging interceptor, converter factory,
 * shared cache and current Retrofit are mutable fields shared by all callers. Each createService
 * call rewires the cache, converter and interceptors on that builder, builds a new Retrofit and
 * then creates the service. The change methods and setHttpInterceptorLevel alter the same shared
 * state, and the next createService call picks it up.
 */
package com.zalnotix.vdfapi.network.setup;

import android.util.Pair;

import com.zalnotix.vdfapi.bootstrap.VdfApiConfiguration;
import com.zalnotix.vdfapi.bootstrap.VdfApiModule;
import com.zalnotix.vdfapi.data.exceptions.RetrofitServiceGeneratorInstantiationException;
import com.zalnotix.vdfapi.network.cache.CacheableResponseListener;
import com.zalnotix.vdfapi.network.cache.jackson.JacksonCacheableConverter;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class RetrofitServiceGenerator {
    public String mApiBaseUrl;
    public Converter.Factory mConverterFactory;
    public OkHttpClient.Builder mHttpClientBuilder;
    public HttpLoggingInterceptor mLoggingInterceptor;
    public Retrofit mRetrofit;
    public Retrofit.Builder mRetrofitBuilder;
    /**
     * Kept across createService calls and replaced only when the requested cache location differs.
     */
    private Cache mNetworkCache;
    /**
     * Declared volatile so the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    public static volatile RetrofitServiceGenerator sRetrofitServiceGenerator = null;

    public Retrofit getRetrofit() {
        return this.mRetrofit;
    }

    public RetrofitServiceGenerator() {
        // Rejects a second instance made by calling the constructor directly once getInstance has
        // stored one.
        if (sRetrofitServiceGenerator != null) {
            throw new RetrofitServiceGeneratorInstantiationException("Instantiating singleton class. Use getInstance() method to get the single instance of this class.");
        }
        this.mApiBaseUrl = checkBaseUrlPrefix(VdfApiModule.getInstance().getConfiguration().getBaseApiUrl());
        this.mConverterFactory = createConverterFactory(JacksonConverterFactory.class);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect timeout is read in minutes, the read and write timeouts in seconds.
        builder.connectTimeout(VdfApiModule.getInstance().getConfiguration().getConnectionTimeout(), TimeUnit.MINUTES);
        builder.readTimeout(VdfApiModule.getInstance().getConfiguration().getReadTimeout(), TimeUnit.SECONDS);
        builder.writeTimeout(VdfApiModule.getInstance().getConfiguration().getWriteTimeout(), TimeUnit.SECONDS);
        this.mHttpClientBuilder = builder;
        this.mLoggingInterceptor = createHttpLoggingInterceptor();
        this.mRetrofitBuilder = new Retrofit.Builder().baseUrl(this.mApiBaseUrl);
        // This first Retrofit sets only the base URL, with no client or converter added here;
        // createService replaces it.
        this.mRetrofit = this.mRetrofitBuilder.build();
    }

    public static RetrofitServiceGenerator getInstance() {
        if (sRetrofitServiceGenerator == null) {
            synchronized (RetrofitServiceGenerator.class) {
                if (sRetrofitServiceGenerator == null) {
                    sRetrofitServiceGenerator = new RetrofitServiceGenerator();
                }
            }
        }
        return sRetrofitServiceGenerator;
    }

    public <S> S createService(Class<S> serviceClass, List<Interceptor> customInterceptors, CacheConfiguration cacheConfiguration, ConverterConfiguration customConverter, CacheableResponseListener cacheableResponseListener) {
        if (cacheConfiguration != null) {
            int cacheSize = cacheConfiguration.getCacheSize();
            File cacheFile = new File(cacheConfiguration.getCacheDir(), cacheConfiguration.getCacheFileName());
            // A new Cache is made only when the location changes. With the same directory and name
            // but a different size, the existing cache keeps its old size: dir/http at 10485760
            // followed by dir/http at 5000000 keeps the first.
            if (this.mNetworkCache == null || !this.mNetworkCache.directory().equals(cacheFile)) {
                this.mNetworkCache = new Cache(cacheFile, cacheSize);
            }
            this.mHttpClientBuilder.cache(this.mNetworkCache);
        }
        if (customConverter != null) {
            // The cacheable Jackson converter needs a listener, and plain Jackson is built with
            // the supplied mapper. Anything else, including those two without a listener or
            // mapper, goes through reflective creation.
            if (JacksonCacheableConverter.class.equals(customConverter.getConverter()) && cacheableResponseListener != null) {
                this.mConverterFactory = JacksonCacheableConverter.create(customConverter.getObjectMapper(), cacheableResponseListener);
            } else if (JacksonConverterFactory.class.equals(customConverter.getConverter()) && customConverter.getObjectMapper() != null) {
                this.mConverterFactory = JacksonConverterFactory.create(customConverter.getObjectMapper());
            } else {
                changeConverterFactory(customConverter.getConverter());
            }
        }
        // Interceptors are reset on each call, so those added for an earlier service don't carry
        // over. customInterceptors must be non-null, since it is read below.
        this.mHttpClientBuilder.interceptors().clear();
        // Right after the clear, the logging interceptor is absent, so this block runs on each
        // call.
        if (!this.mHttpClientBuilder.interceptors().contains(this.mLoggingInterceptor) || !customInterceptors.isEmpty()) {
            // Logging is added first, so it logs each request before the custom interceptors alter
            // it. An interceptor repeated within customInterceptors is added once.
            this.mHttpClientBuilder.addInterceptor(this.mLoggingInterceptor);
            for (Interceptor interceptor : customInterceptors) {
                if (!this.mHttpClientBuilder.interceptors().contains(interceptor)) {
                    this.mHttpClientBuilder.addInterceptor(interceptor);
                }
            }
            // A fresh OkHttpClient is built from the builder so the cache, timeouts and
            // interceptors just set take effect.
            this.mRetrofitBuilder = new Retrofit.Builder().baseUrl(this.mApiBaseUrl).client(this.mHttpClientBuilder.build());
            this.mRetrofitBuilder.addConverterFactory(this.mConverterFactory);
            this.mRetrofit = this.mRetrofitBuilder.build();
        }
        // The returned proxy is bound to this Retrofit; later calls replace mRetrofit but don't
        // change proxies already handed out.
        return this.mRetrofit.create(serviceClass);
    }

    public void setHttpInterceptorLevel(HttpLoggingInterceptor.Level level) {
        // If the interceptor is in the builder, it is updated in place, which also affects clients
        // already built with it. Otherwise a new one replaces it and is added by the next
        // createService call.
        if (this.mHttpClientBuilder.interceptors().contains(this.mLoggingInterceptor)) {
            this.mLoggingInterceptor.setLevel(level);
        } else {
            this.mLoggingInterceptor = new HttpLoggingInterceptor();
            this.mLoggingInterceptor.setLevel(level);
        }
    }

    public void changeConverterFactory(Class<? extends Converter.Factory> converterFactoryClass) {
        this.mConverterFactory = createConverterFactory(converterFactoryClass);
        rebuildRetrofitClient();
    }

    @Deprecated
    public void changeApiBaseUrl(String newApiBaseUrl) {
        this.mApiBaseUrl = checkBaseUrlPrefix(newApiBaseUrl);
        rebuildRetrofitClient();
    }

    @Deprecated
    public void changeApiTimeoutSettings(Pair<Long, TimeUnit> connectTimeoutPair, Pair<Long, TimeUnit> readTimeoutPair, Pair<Long, TimeUnit> writeTimeoutPair) {
        // Each pair holds a value and then its unit, and none of the three pairs may be null.
        this.mHttpClientBuilder.connectTimeout(connectTimeoutPair.first.longValue(), connectTimeoutPair.second);
        this.mHttpClientBuilder.readTimeout(readTimeoutPair.first.longValue(), readTimeoutPair.second);
        this.mHttpClientBuilder.writeTimeout(writeTimeoutPair.first.longValue(), writeTimeoutPair.second);
        rebuildRetrofitClient();
    }

    private HttpLoggingInterceptor createHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    private Converter.Factory createConverterFactory(Class<? extends Converter.Factory> converterFactoryClass) {
        try {
            // A null class or a reflection failure yields a default JacksonConverterFactory, so a
            // class without a usable create() falls back to plain Jackson instead of throwing.
            return converterFactoryClass != null ? fetchConverterFactory(converterFactoryClass) : JacksonConverterFactory.create();
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            return JacksonConverterFactory.create();
        }
    }

    // Calls the factory class's static no-arg create() method via reflection.
    private Converter.Factory fetchConverterFactory(Class<? extends Converter.Factory> converterFactoryClass) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // No instance is built, so the class needs no accessible constructor.
        Method createMethod = converterFactoryClass.getMethod("create", new Class[0]);
        // An exception thrown inside create() arrives wrapped in InvocationTargetException, which
        // createConverterFactory maps to the default Jackson factory.
        return (Converter.Factory) createMethod.invoke(null, new Object[0]);
    }

    private void rebuildRetrofitClient() {
        // Builds a new OkHttpClient from the current builder and stores a Retrofit.Builder with
        // the current base URL and converter; mRetrofit itself is rebuilt in createService.
        this.mRetrofitBuilder = new Retrofit.Builder().baseUrl(this.mApiBaseUrl).client(this.mHttpClientBuilder.build()).addConverterFactory(this.mConverterFactory);
    }

    private String checkBaseUrlPrefix(String baseApiUrl) {
        VdfApiConfiguration apiConfiguration = VdfApiModule.getInstance().getConfiguration();
        String url = baseApiUrl;
        // Null or empty URLs are returned unchanged.
        if (url != null && !url.isEmpty()) {
            if (apiConfiguration.isUsesHttps()) {
                if (!url.contains("http") && !url.contains("http://")) {
                    url = "https://" + url;
                } else {
                    url = url.replace("http://", "https://");
                }
            } else if (!url.contains("http://") && !url.contains("https://")) {
                url = "http://" + url;
            }
        }
        return url;
    }
}
