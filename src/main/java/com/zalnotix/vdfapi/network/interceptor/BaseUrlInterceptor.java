package com.zalnotix.vdfapi.network.interceptor;

import com.zalnotix.vdfapi.data.structs.RequestHeaderInterception;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptador de URLs de serviços.
 */
public final class BaseUrlInterceptor implements Interceptor {
    /**
     * Cabeçalhos de interceptação de requisições comuns.
     */
    public final List<RequestHeaderInterception<String, String, Boolean>> commonRequestHeaders;

    /**
     * Objeto do tipo {@link BaseUrlInterceptor} criado.
     *
     * @param pCommonRequestHeaders Cabeçalhos de interceptação de requisições comuns.
     */
    public BaseUrlInterceptor(final List<RequestHeaderInterception<String, String, Boolean>> pCommonRequestHeaders) {
        commonRequestHeaders = pCommonRequestHeaders;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request lOriginalRequest = chain.request();
        Request.Builder lNewRequestBuilder = lOriginalRequest.newBuilder();
        // The match is done on the whole URL string, so these fragments are found anywhere in the
        // host, path or query.
        String lUrl = lOriginalRequest.url().toString();

        // Requisições de autenticação e de dispositivos usam sempre o contexto "ott3".
        if(lUrl.contains("/auth/") || lUrl.contains("/devices")) {
            // The order matters because "ott3_androidtv" is a prefix of "ott3_androidtv_teste".
            // Testing it first would turn "/ott3_androidtv_teste/auth/" into "/ott3_teste/auth/".
            if(lUrl.contains("ott3_androidtv_teste")) {
                // String.replace swaps every occurrence, not only the first one.
                String lNewUrl = lUrl.replace("ott3_androidtv_teste", "ott3");
                lNewRequestBuilder.url(lNewUrl);
            }
            else if(lUrl.contains("ott3_androidtv")) {
                String lNewUrl = lUrl.replace("ott3_androidtv", "ott3");
                lNewRequestBuilder.url(lNewUrl);
            }
        }

        // A URL that matches nothing is rebuilt unchanged.
        Request lNewRequest = lNewRequestBuilder.build();
        return chain.proceed(lNewRequest);
    }
}
