package com.zalnotix.vdfapi.network.cache.gson;

import com.zalnotix.vdfapi.network.cache.CacheableResponseBodyConverter;
import com.zalnotix.vdfapi.network.cache.CacheableResponseListener;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * A class that is responsible for deserializing the response that is coming from the server
 * to a data object that exists within the local instance.
 *
 * @param <T> the type of the object that is to be interpreted.
 */
public final class GsonResponseBodyConverter<T> extends CacheableResponseBodyConverter<T>
        implements Converter<ResponseBody, T> {
    public final Gson mGson;
    public final TypeAdapter<T> mAdapter;

    /**
     * @see CacheableResponseBodyConverter
     * @param gson      the {@link Gson} instance that is responsible for deserializing the
     *                  {@link ResponseBody} into a data object.
     * @param adapter   the {@link TypeAdapter} instance that manages the respective usage of the
     *                  {@link Gson} instance and binding data objects to instances.
     * @param listener  the {@link CacheableResponseListener} that is to observe changes and
     *                  manage caching of data objects.
     * @param type      the type of the object that is to be converted.
     * @param annotations   the set of annotations associated with the method that is to be
     *                      responsible for handling a request. The set of annotations will be
     *                      parsed and checked for the cache subscriber flag.
     */
    public GsonResponseBodyConverter(final Gson gson,
                                     final TypeAdapter<T> adapter,
                                     final CacheableResponseListener listener,
                                     final Type type,
                                     final Annotation[] annotations) {
        super(listener, type, annotations);
        this.mGson = gson;
        this.mAdapter = adapter;
    }

    /**
     * Converts the {@link ResponseBody} to a data object.
     * @param value the value that needs to be converted into a data object.
     * @return  a data object representation of the {@link ResponseBody}.
     * @throws IOException  if any IO problems are encountered.
     */
    @SuppressWarnings("CheckReturnValue")
    @Override
    public T convert(ResponseBody value) throws IOException {
        // The outer finally closes the response body even if the reader fails to open or parsing
        // throws.
        try {
            final JsonReader jsonReader = this.mGson.newJsonReader(value.charStream());
            try {
                final T result = this.mAdapter.read(jsonReader);
                // Only a fully parsed result reaches the cache listener, and it is handed over on
                // the calling thread before the result is returned.
                this.handleCacheInstructions(result);
                return result;
            } finally {
                // Closing the reader alone does not release the response body, which is why it is
                // closed again in the outer finally.
                jsonReader.close();
            }
        } finally {
            value.close();
        }
    }
}
