package com.zalnotix.vdfapi.network.cache.jackson;

import com.zalnotix.vdfapi.network.cache.CacheableResponseListener;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Conversor da resposta de API usando a biblioteca 'Jackson'.
 */
public final class JacksonCacheableConverter extends Converter.Factory
{
    /**
     * Objeto utilizado para conversão de JSON Schema.
     */
    public final ObjectMapper mMapper;

    /**
     * Listener para processamento de informações do cabeçalho de resposta da API.
     */
    public final CacheableResponseListener mListener;

    /**
     * Cria um conversor utilizando o 'Jackson' como biblioteca.
     *
     * @param pListener Listener para processamento de informações do cabeçalho de resposta da API.
     * @return Conversor resultante.
     */
    public static JacksonCacheableConverter create(final CacheableResponseListener pListener) {
        // Uses a new ObjectMapper with default settings. The overload below still rejects a null
        // listener.
        return create(new ObjectMapper(), pListener);
    }

    /**
     * Cria um conversor utilizando o JSON Schema do 'Jackson' como biblioteca.
     *
     * @param pMapper Objeto utilizado para conversão de JSON Schema.
     * @param pListener Listener para processamento de informações do cabeçalho de resposta da API.
     * @return Conversor resultante.
     * @throws NullPointerException Tentativa de criar um objeto com parâmetros nulos.
     */
    public static JacksonCacheableConverter create(final ObjectMapper pMapper,
                                                   final CacheableResponseListener pListener) throws NullPointerException {
        // Both arguments are checked only here. The public constructor below accepts nulls, and
        // they would surface later as NullPointerExceptions during conversion.
        if(pMapper == null || pListener == null) {
            throw new NullPointerException("Unable to instantiate object with invalid parameters.");
        }

        return new JacksonCacheableConverter(pMapper, pListener);
    }

    /**
     * Objeto do tipo {@link JacksonCacheableConverter} criado.
     * @param pMapper Objeto utilizado para conversão de JSON Schema.
     * @param pListener listener para processamento de informações do cabeçalho de resposta da API.
     */
    public JacksonCacheableConverter(final ObjectMapper pMapper,
                                     final CacheableResponseListener pListener) {
        mMapper = pMapper;
        mListener = pListener;
    }

    /**
     * This never returns null, so Retrofit uses it for every response type. Converter factories
     * registered after it are never consulted.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, final Annotation[] annotations, final Retrofit retrofit) {
        // The full reflective Type is resolved, so parameterized types such as BaseModelData<Foo,
        // Bar> keep their type arguments when read.
        JavaType lJavaType = mMapper.getTypeFactory().constructType(type);
        ObjectReader lAdapter = mMapper.readerFor(lJavaType);

        // The type and annotations are passed on with the listener, so cache handling in the base
        // class can act on them.
        return new JacksonResponseBodyConverter<>(lAdapter, mListener, type, annotations);
    }

    /**
     * This also never returns null, so it serializes every request body type. Request bodies do
     * not involve the listener.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type,
                                                          final Annotation[] parameterAnnotations,
                                                          final Annotation[] methodAnnotations,
                                                          final Retrofit retrofit) {
        JavaType lJavaType = mMapper.getTypeFactory().constructType(type);
        ObjectWriter lAdapter = mMapper.writerFor(lJavaType);

        return new JacksonRequestBodyConverter<>(lAdapter);
    }
}
