/*
 * Pairs a Retrofit converter factory class with the Jackson ObjectMapper it should use.
 * RetrofitServiceGenerator.createService reads both values. A JacksonCacheableConverter that comes
 * with a listener, or a JacksonConverterFactory with a non-null mapper, is built from this mapper.
 * Any other class is instantiated through its static create() without the mapper. A null class
 * falls back to JacksonConverterFactory in both constructors.
 */
package com.zalnotix.vdfapi.network.setup;

import com.zalnotix.vdfapi.network.cache.jackson.JacksonCacheableConverter;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Converter;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class ConverterConfiguration {
    public ObjectMapper mObjectMapper;
    /**
     * Not null after construction, since both constructors substitute JacksonConverterFactory for
     * null.
     */
    public final Class<? extends Converter.Factory> mConverter;

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConverterConfiguration)) {
            return false;
        }
        ConverterConfiguration converterConfiguration = (ConverterConfiguration) o;
        Class<? extends Converter.Factory> converter = getConverter();
        Class<? extends Converter.Factory> converter2 = converterConfiguration.getConverter();
        if (converter != null ? converter.equals(converter2) : converter2 == null) {
            ObjectMapper objectMapper = getObjectMapper();
            ObjectMapper objectMapper2 = converterConfiguration.getObjectMapper();
            return objectMapper != null ? objectMapper.equals(objectMapper2) : objectMapper2 == null;
        }
        return false;
    }

    public int hashCode() {
        Class<? extends Converter.Factory> converter = getConverter();
        int hashCode = ((converter == null ? 43 : converter.hashCode()) + 59) * 59;
        ObjectMapper objectMapper = getObjectMapper();
        return hashCode + (objectMapper != null ? objectMapper.hashCode() : 43);
    }

    public ConverterConfiguration setObjectMapper(ObjectMapper objectMapper) {
        this.mObjectMapper = objectMapper;
        return this;
    }

    public String toString() {
        return "ConverterConfiguration(mConverter=" + getConverter() + ", mObjectMapper=" + getObjectMapper() + ")";
    }

    public Class<? extends Converter.Factory> getConverter() {
        return this.mConverter;
    }

    public ConverterConfiguration(Class<? extends Converter.Factory> converter) {
        // The mapper is created before the converter check so the Jackson branch below can
        // configure it; for other converter classes it stays a default mapper that createService
        // does not pass on.
        this.mObjectMapper = new ObjectMapper();
        this.mConverter = converter != null ? converter : JacksonConverterFactory.class;
        // For either Jackson-based converter, unknown or ignored JSON properties are skipped
        // instead of failing deserialization, so a response with an extra field still maps onto
        // the target class.
        if (JacksonConverterFactory.class.equals(this.mConverter) || JacksonCacheableConverter.class.equals(this.mConverter)) {
            this.mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            this.mObjectMapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
        }
    }

    public ConverterConfiguration(Class<? extends Converter.Factory> converter, ObjectMapper objectMapper) {
        this.mObjectMapper = new ObjectMapper();
        this.mConverter = converter != null ? converter : JacksonConverterFactory.class;
        // The caller's mapper replaces the one just created and gets none of the lenient features.
        // If it is null, createService treats a JacksonConverterFactory configuration as having no
        // mapper and builds the factory through reflection.
        this.mObjectMapper = objectMapper;
    }

    public ObjectMapper getObjectMapper() {
        return this.mObjectMapper;
    }
}
