package com.zalnotix.vdfapi.network.provider;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.setup.RetrofitServiceGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Callbacks para resposta de requisições de API.
 *
 * @param <T> Tipo de resposta esperado da API.
 */
public abstract class ApiCallback<T> implements Callback<T>
{
    /**
     * Chaves dos valores que deverão ser retornados do cabeçalho da resposta da API.
     */
    public final List<String> mHeaderKeys;

    /**
     * Método abstrato para tratamento do resultado de sucesso da requisição.
     *
     * @param pBody Body de resposta da requisição.
     * @param pStatusCode Status code da requisição.
     * @param pHeaderValues Valores do cabeçalho da resposta da API.
     * @see Callback#onResponse(Call, Response)
     */
    public abstract void onSuccess(final Optional<T> pBody, final int pStatusCode, final String ...pHeaderValues);

    /**
     * Método abstrato para tratamento do resultado de erro da requisição.
     *
     * @param pError Erro retornado da requisição.
     * @param pHeaderValues Valores do cabeçalho da resposta da API.
     * @see Callback#onResponse(Call, Response)
     */
    public abstract void onError(final ApiError pError, final String ...pHeaderValues);

    /**
     * Objeto do tipo {@link ApiCallback} criado.
     *
     * @param pHeaderKeys Chaves dos valores que deverão ser retornados do cabeçalho da resposta da API.
     */
    public ApiCallback(final List<String> pHeaderKeys) {
        // The keys may be null or empty. In that case no header values are collected and the
        // callbacks receive an empty array.
        mHeaderKeys = pHeaderKeys;
    }

    /**
     * A cancelled call gets neither onSuccess nor onError. Both paths collect the header values in
     * key order.
     */
    @Override
    public void onResponse(final Call<T> pCall, final Response<T> pResponse)
    {
        // Verifica se a requisição foi cancelada, independentemente da estrutura da requisição.
        if(!pCall.isCanceled())
        {
            // isSuccessful means a status from 200 to 299. Any other status, including an
            // unfollowed 3xx, goes to parseError.
            if(pResponse.isSuccessful())
            {
                // Recuperação dos cabeçalhos configurados para recuperação.
                final List<String> lHeaderValues = compileTargetHeaders(pResponse);

                // Processamento da resposta com sucesso.
                handleSuccessfulResponse(pResponse, lHeaderValues);

                // Verificação do estado de interceptadores de cache de rede.
                logHttpCacheActivity(pResponse);
            }
            else
            {
                // Recuperação dos cabeçalhos configurados para recuperação.
                final List<String> lHeaderValues = compileTargetHeaders(pResponse);

                // Processamento da resposta com erro.
                parseError(pResponse, lHeaderValues);
            }
        }
    }

    /**
     * Failures are mapped to codes: -2 connection refused, -3 timeout, -4 JSON mapping, -5 unknown
     * host, and -1 anything else. Parse errors that are not JsonMappingException, such as
     * JsonParseException, get -1. Failures never carry header values.
     */
    @Override
    public void onFailure(final Call<T> pCall, final Throwable pThrowable)
    {
        // Verifica se a requisição foi cancelada, independentemente da estrutura da requisição.
        if(!pCall.isCanceled())
        {
            if(pThrowable.getMessage() != null)
            {
                pThrowable.getMessage();
            }

            // Processamento da mensagem de erro recebida a partir da falha em processar a requisição.
            if(pThrowable instanceof ConnectException) {
                processError(new ApiError(-2, "Erro inesperado ao recuperar a resposta da API."), null);
            }
            else if(pThrowable instanceof SocketTimeoutException) {
                processError(new ApiError(-3, "Erro inesperado ao recuperar a resposta da API."), null);
            }
            else if(pThrowable instanceof JsonMappingException) {
                processError(new ApiError(-4, "Erro inesperado ao recuperar a resposta da API."), null);
            }
            else if(pThrowable instanceof UnknownHostException) {
                processError(new ApiError(-5, "Erro inesperado ao recuperar a resposta da API."), null);
            }
            else {
                // This calls onError directly with no header values, which is the same result
                // processError gives for a null list.
                onError(new ApiError(-1, "Erro inesperado ao recuperar a resposta da API."));
            }
        }
    }

    /**
     * Recupera os valores dos cabeçalhos configurados a partir da resposta da API.
     *
     * @param pResponse Resposta da API.
     * @return Valores dos cabeçalhos recuperados.
     */
    private List<String> compileTargetHeaders(final Response<T> pResponse)
    {
        // The list is always non-null, so callers can test isEmpty instead of checking for null.
        final List<String> lHeaderValues = new ArrayList<>();

        // Recuperação dos cabeçalhos configurados para recuperação.
        if(mHeaderKeys != null && !mHeaderKeys.isEmpty())
        {
            final Headers lHeaders = pResponse.headers();

            // Recuperação do valor de cada um dos cabeçalhos a serem processados.
            for(String lHeaderKey : mHeaderKeys) {
                // Headers.get returns the last value for a name, or null when the header is
                // absent. The list therefore has one entry per key, in key order, and entries may
                // be null.
                lHeaderValues.add(lHeaders.get(lHeaderKey));
            }
        }

        return lHeaderValues;
    }

    /**
     * Processa a mensagem obtida a partir da API.
     *
     * @param pResponse Resposta da API.
     * @param pHeaderValues Valores dos cabeçalhos recuperados.
     */
    private void handleSuccessfulResponse(final Response<T> pResponse,
                                          final List<String> pHeaderValues)
    {
        // Recuperação do status code da resposta da API.
        final int lStatusCode = pResponse.code();

        // Recuperação do body de resposta da API.
        final T lBody = pResponse.body();
        // A null body, as Retrofit gives for 204 or 205, becomes an empty Optional and is not
        // treated as an error.
        if(lBody != null)
        {
            // Verifica se houve cabeçalhos configurados para processamento alterados para
            // incluir a informação de resposta de acordo com a verificação.
            if(!pHeaderValues.isEmpty()) {
                // The array is passed only when keys are configured. Its length equals the number
                // of keys, and its entries may be null.
                onSuccess(Optional.just(lBody), lStatusCode, pHeaderValues.toArray(new String[] {}));
            }
            else {
                onSuccess(Optional.just(lBody), lStatusCode);
            }
        }
        else {
            handleSuccessfulNoBodyResponse(pHeaderValues, lStatusCode);
        }
    }

    /**
     * Processa a mensagem obtida a partir da API quando ela não retorna um body.
     *
     * @param pHeaderValues Valores dos cabeçalhos recuperados.
     * @param pStatusCode Status code da resposta da API.
     */
    private void handleSuccessfulNoBodyResponse(final List<String> pHeaderValues,
                                                final int pStatusCode)
    {
        // Verifica se houve cabeçalhos configurados para processamento alterados para
        // incluir a informação de resposta de acordo com a verificação.
        if(!pHeaderValues.isEmpty()) {
            onSuccess(Optional.noValue(), pStatusCode, pHeaderValues.toArray(new String[] {}));
        }
        else {
            onSuccess(Optional.noValue(), pStatusCode);
        }
    }

    /**
     * Verifica o status das configurações dos interceptadores de cache de resposta, para o
     * caso de configurações dessas funcionalidades.
     *
     * @param pResponse Resposta da requisição.
     */
    private void logHttpCacheActivity(final Response<T> pResponse)
    {
        // Verifica se a resposta desta requisição veio do cache.
        if(pResponse.raw().cacheResponse() != null)
        {
        }

        // Verifica se a resposta desta requisição veio da rede.
        if(pResponse.raw().networkResponse() != null)
        {
        }
    }

    /**
     * Processa a mensagem de erro obtida a partir da API.
     * Objetivo: recuperação do erro retornado pela resposta da API.
     *
     * @param pResponse Resposta da API.
     * @param pHeaderValues Valores dos cabeçalhos recuperados.
     */
    private void parseError(final Response<T> pResponse,
                            final List<String> pHeaderValues)
    {
        // Recuperação do body de erro da API.
        final ResponseBody lErrorBody = pResponse.errorBody();

        // Processamento do objeto de erro.
        if(lErrorBody != null) {
            // When errorBody is null, neither onSuccess nor onError runs for this response.
            parseApiError(lErrorBody, pResponse.code(), pHeaderValues);
        }
    }

    /**
     * Conversão do corpo de resposta da API em um objeto de erro.
     *
     * @param pErrorBody Corpo de resposta da API.
     * @param pStatusCode Status code retornado pela resposta da API.
     * @param pHeaderValues Valores dos cabeçalhos recuperados.
     */
    private void parseApiError(final ResponseBody pErrorBody, final int pStatusCode,
                               final List<String> pHeaderValues)
    {
        // The error body is parsed through the shared generator's Retrofit, using the raw
        // BaseModelData class. Without type arguments, "data" and "meta" are not bound to concrete
        // types, and only getError() is used.
        final Converter<ResponseBody, BaseModelData<String, ? extends Object>> lErrorConverter =
                RetrofitServiceGenerator.getInstance().getRetrofit()
                        .responseBodyConverter(BaseModelData.class, new Annotation[]{});

        try
        {
            // Extração do erro retornado pela API.
            final BaseModelData<String, ? extends Object> lError = lErrorConverter.convert(pErrorBody);

            // Verifica se houve um objeto de erro convertido a partir do conversor de erros.
            if(lError != null) {
                // If the body parses but has no "error" key, getError() is null and processError
                // substitutes -1 instead of the HTTP status.
                processError(lError.getError(), pHeaderValues);
            }
            else {
                // This falls back to the HTTP status as the error code, for example 500.
                processError(new ApiError(pStatusCode, "Erro inesperado ao recuperar a resposta da API."),
                             pHeaderValues);
            }
        }
        catch(IOException lIOException)
        {
            if(lIOException.getMessage() != null) {
                lIOException.getMessage();
            }
            // A parse failure also reports the HTTP status code.
            processError(new ApiError(pStatusCode, "Erro inesperado ao recuperar a resposta da API."),
                         pHeaderValues);
        }
    }

    /**
     * Monta uma saída com o objeto de erro a ser enviado para tratamento da resposta com erro a
     * ser definido na implementação da classe.
     *
     * @param pError Objeto de erro retornado pela resposta da API.
     * @param pHeaderValues Valores dos cabeçalhos recuperados.
     */
    private void processError(final ApiError pError,
                              final List<String> pHeaderValues)
    {
        // Verifica se o erro é válido.
        final ApiError lTargetError = pError != null ? pError :
            new ApiError(-1, "Erro inesperado ao recuperar a resposta da API.");

        // The copy turns a null list into an empty array, so onError never receives a null error
        // or a null array.
        final List<String> lTargetHeaderValues = new ArrayList<>();

        // Adiciona os cabeçalhos, mesmo que vazio para não haver problemas de referência nula.
        if(pHeaderValues != null) {
            lTargetHeaderValues.addAll(pHeaderValues);
        }

        onError(lTargetError, lTargetHeaderValues.toArray(new String[] {}));
    }
}
