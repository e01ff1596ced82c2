package com.zalnotix.vdfapi.network.cache.jackson;

import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * A class that is responsible for serializing, with Jackson, data that is being sent through a
 * {@link okhttp3.RequestBody}.
 *
 * @param <T> the type of the object that is to be serialized.
 */
public final class JacksonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Jackson writes UTF-8 bytes, so the media type says so.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Writer of the request body type.
     */
    public final ObjectWriter mAdapter;

    /**
     * Constructor
     *
     * @param adapter   the {@link ObjectWriter} that serializes the request body.
     */
    public JacksonRequestBodyConverter(final ObjectWriter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Converts the input object into a {@link RequestBody}.
     * @param value the value that needs to be converted into a {@link RequestBody}.
     * @return  a {@link RequestBody} holding the JSON of the input object.
     * @throws IOException  if the object can't be serialized.
     */
    @Override
    public RequestBody convert(final T value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, this.mAdapter.writeValueAsBytes(value));
    }
}
