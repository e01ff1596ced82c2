package com.zalnotix.vdfapi.network.cache.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * A class that is responsible for serializing data that is being sent through a
 * {@link okhttp3.RequestBody}.
 *
 * @param <T> the type of the object that is to be serialized.
 */
public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The charset here must match the UTF-8 writer used in convert.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public final Gson mGson;
    public final TypeAdapter<T> mAdapter;

    /**
     * Constructor
     *
     * @param gson      the {@link Gson} instance that is to be responsible for serializing the
     *                  request body.
     * @param adapter   the adapter that is responsible for managing the execution of the
     *                  {@link Gson} instance.
     */
    public GsonRequestBodyConverter(final Gson gson, final TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.mAdapter = adapter;
    }

    /**
     * Converts the input object (as specified when the converter was instantiated) into a
     * {@link RequestBody}.
     * @param value the value that needs to be converted into a {@link RequestBody}.
     * @return  a {@link RequestBody} representation of the input object.
     * @throws IOException  if any IO problems are encountered.
     */
    @SuppressWarnings("CheckReturnValue")
    @Override
    public RequestBody convert(T value) throws IOException {
        // Each call writes into a fresh in-memory buffer, so converters can be shared between
        // requests.
        try (final Buffer buffer = new Buffer();
             final Writer writer = new OutputStreamWriter(buffer.outputStream(), "UTF-8");
             final JsonWriter jsonWriter = this.mGson.newJsonWriter(writer)) {
            this.mAdapter.write(jsonWriter, value);
            // Closing flushes the buffered characters into the buffer; reading before this could
            // give an empty or truncated body.
            jsonWriter.close();
            // readByteString drains the buffer, so the body owns its own copy of the bytes.
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
