package com.zalnotix.vdfapi.network.cache.jackson;

import com.zalnotix.vdfapi.network.cache.CacheableResponseBodyConverter;
import com.zalnotix.vdfapi.network.cache.CacheableResponseListener;
import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Conversor da resposta de API usando a biblioteca 'Jackson'.
 *
 * @param <T> Tipo de resposta esperado da API.
 */
public final class JacksonResponseBodyConverter<T> extends CacheableResponseBodyConverter<T>
    implements Converter<ResponseBody, T> {
    /**
     * Objeto utilizado para conversão de JSON Schema.
     */
    public final ObjectReader mAdapter;

    /**
     * Objeto do tipo {@link JacksonResponseBodyConverter} criado.
     *
     * @param pAdapter Objeto utilizado para conversão de JSON Schema.
     * @param pListener Listener para processamento de informações do cabeçalho de resposta da API.
     * @param pType Tipo de resposta esperado.
     * @param pAnnotations Anotações de apoio ao objeto.
     */
    public JacksonResponseBodyConverter(final ObjectReader pAdapter,
                                        final CacheableResponseListener pListener,
                                        final Type pType,
                                        final Annotation[] pAnnotations) {
        super(pListener, pType, pAnnotations);
        mAdapter = pAdapter;
    }

    /**
     * The listener is reached only after a successful parse, so a malformed body never gets to
     * handleCacheInstructions.
     */
    @Override
    public T convert(final ResponseBody pBody) throws IOException {
        try
        {
            // Conversão da resposta para o tipo esperado.
            final T lConvertedResponse = mAdapter.readValue(pBody.charStream());

            // Processamento das informações retornadas de acordo com o tipo de resposta convertido.
            handleCacheInstructions(lConvertedResponse);

            return lConvertedResponse;
        }
        finally {
            // The finally block closes the body even when readValue or handleCacheInstructions
            // throws. The exception still propagates, and Retrofit reports it through onFailure.
            pBody.close();
        }
    }
}
