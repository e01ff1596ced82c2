package com.zalnotix.vdfapi.network.cache.gson;

import com.zalnotix.vdfapi.network.cache.CacheableResponseListener;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A class that is responsible for deserializing and serializing data that is also cacheable via
 * the {@link CacheableResponseListener} its client specifies.
 */
public final class GsonCacheableConverter extends Converter.Factory {
    /**
     * Create a factory instance that is capable of observing data and broadcasting it when
     * received.
     *
     * @param listener the {@link CacheableResponseListener} that will observe incoming data.
     *                 Manages the functionality of caching.
     * @return a {@link GsonCacheableConverter} for performing deserialization and serialization.
     */
    public static GsonCacheableConverter create(final CacheableResponseListener listener) {
        return GsonCacheableConverter.create(new Gson(), listener);
    }

    /**
     * Create a factory instance that is capable of observing data and broadcasting it when
     * received.
     *
     * @param gson     the {@link Gson} instance that is to be used to perform serialization and
     *                 deserialization.
     * @param listener the {@link CacheableResponseListener} that will observe incoming data.
     *                 Manages the functionality of caching.
     * @return a {@link GsonCacheableConverter} for performing deserialization and serialization.
     */
    public static GsonCacheableConverter create(final Gson gson, final CacheableResponseListener listener) {
        // Both are required; a null listener would otherwise turn caching into a silent no-op in
        // the response converter.
        if (gson == null || listener == null) {
            throw new NullPointerException("Unable to instantiate object with invalid parameters.");
        }
        return new GsonCacheableConverter(gson, listener);
    }

    public final Gson mGson;
    public final CacheableResponseListener mListener;

    /**
     * Constructor
     *
     * @param gson     the {@link Gson} instance that is to be used to perform serialization and
     *                 deserialization.
     * @param listener  the instance that will observe the flow of data through the converter.
     */
    public GsonCacheableConverter(final Gson gson, final CacheableResponseListener listener) {
        this.mGson = gson;
        this.mListener = listener;
    }

    /**
     * Provides the ability to convert data coming from a {@link ResponseBody}.
     *
     * @param type          the type that should be converted. There may exist complex conversion
     *                      settings that can be implemented in this converter such as the
     *                      ability to deserialize lists of items.
     * @param annotations   the set of annotations declared on the service method.
     * @param retrofit      the {@link Retrofit} instance.
     * @return  a {@link Converter} for {@link ResponseBody} that will be converted as
     *          as specified by the input parameters.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
                                                            final Annotation[] annotations,
                                                            final Retrofit retrofit) {
        // The adapter is built for the full declared type, such as List<Foo>, while the cache
        // class is only its first type argument.
        final TypeAdapter<?> adapter = this.mGson.getAdapter(TypeToken.get(type));
        // This factory never returns null, so Retrofit never asks any converter factory added
        // after it about response bodies.
        return new GsonResponseBodyConverter<>(this.mGson, adapter,
                this.mListener, type, annotations);
    }

    /**
     * Provides the ability to convert data that is being sent using a {@link okhttp3.RequestBody}
     *
     * @param type          the type that should be converted.
     * @param annotations   the set of annotations declared on the parameter.
     * @param methodAnnotations the set of annotations declared on the service method.
     * @param retrofit      the {@link Retrofit} instance.
     * @return  a {@link Converter} for the data object specified via the input parameters.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type,
                                                          final Annotation[] annotations,
                                                          final Annotation[] methodAnnotations,
                                                          final Retrofit retrofit) {
        // Request bodies get plain Gson serialization with no cache handling.
        final TypeAdapter<?> adapter = this.mGson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(this.mGson, adapter);
    }

}
