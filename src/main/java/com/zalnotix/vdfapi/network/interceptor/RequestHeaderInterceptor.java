package com.zalnotix.vdfapi.network.interceptor;

import com.zalnotix.vdfapi.data.structs.RequestHeaderInterception;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptador de cabeçalho de requisições.
 */
public final class RequestHeaderInterceptor implements Interceptor
{
    /**
     * Cabeçalhos de interceptação de requisições comuns.
     */
    public final List<RequestHeaderInterception<String, String, Boolean>> commonRequestHeaders;

    /**
     * Objeto do tipo {@link RequestHeaderInterceptor} criado.
     *
     * @param pCommonRequestHeaders Cabeçalhos de interceptação de requisições comuns.
     */
    public RequestHeaderInterceptor(final List<RequestHeaderInterception<String, String, Boolean>> pCommonRequestHeaders) {
        // The list is kept by reference and iterated on every request, so it must not be null.
        commonRequestHeaders = pCommonRequestHeaders;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException
    {
        Request lOriginalRequest = chain.request();
        Request.Builder lNewRequestBuilder = lOriginalRequest.newBuilder();

        // Adiciona os cabeçalhos a serem configurados nas requisições à API.
        for(RequestHeaderInterception<String, String, Boolean> lEntry : commonRequestHeaders) {
            // header() replaces any existing value for the name, while addHeader() appends, which
            // can send the same name twice. Entries apply in list order, so a later replacing
            // entry wipes out earlier values.
            if(lEntry.mReplaceHeader) {
                lNewRequestBuilder.header(lEntry.mHeaderKey, lEntry.mHeaderValue);
            }
            else {
                lNewRequestBuilder.addHeader(lEntry.mHeaderKey, lEntry.mHeaderValue);
            }
        }

        Request lNewRequest = lNewRequestBuilder.build();
        return chain.proceed(lNewRequest);
    }
}
