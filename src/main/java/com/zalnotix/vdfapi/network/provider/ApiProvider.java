package com.zalnotix.vdfapi.network.provider;

import com.zalnotix.vdfapi.network.setup.RetrofitServiceGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;

/**
 * Fornecedor de requisições de API.
 */
public class ApiProvider
{
    /**
     * Pilha de objetos de requisição disparados pela camada de fachada para uso em operações de cancelamento.
     */
    public final HashMap<Object, List<Call<?>>> mCallbackPool = new HashMap<>();

    /**
     * Objeto do tipo {@link ApiProvider} criado.
     * Configura objetos de apoio para configuração das requisições à API.
     */
    public ApiProvider(final boolean pDisableLogging) {
        // Objeto de configuração de parâmetros da API, de acordo com os serviços definidos pela API.
        RetrofitServiceGenerator generator = RetrofitServiceGenerator.getInstance();

        // Configuração do interceptador de logging de requisições à API.
        HttpLoggingInterceptor.Level httpInterceptorLevel = HttpLoggingInterceptor.Level.NONE;
        // Logging defaults to NONE, and BODY logs full headers and bodies. Each new ApiProvider
        // resets the shared generator's level, so the one constructed last wins.
        if(!pDisableLogging) {
            httpInterceptorLevel = HttpLoggingInterceptor.Level.BODY;
        }
        generator.setHttpInterceptorLevel(httpInterceptorLevel);
    }

    /**
     * Executa o cancelamento de requisições feitas a partir de referência, caso exista.
     *
     * @param pReference Referência de solicitação de cancelamento, relativo à pilha de objetos de requisição.
     *                   Ver: {@link #mCallbackPool}.
     */
    public void cancelAllPendingRequests(final Object pReference)
    {
        // Recuperação de todas as requisições pendentes para cancelamento a partir
        // de uma questão com a referência enviada.
        final List<Call<?>> lCalls = mCallbackPool.get(pReference);
        // An unknown reference only triggers the remove. Cancelled calls receive no callbacks when
        // they use ApiCallback, because it checks isCanceled.
        if(lCalls != null)
        {
            // Execução do cancelamento de todas as requisições encontradas para a referência enviada.
            for(Call<?> lCall : lCalls) {
                lCall.cancel();
            }
        }

        // Remoção da referência dos objetos de requisição.
        mCallbackPool.remove(pReference);
    }

    /**
     * Adiciona a requisição atual à pilha de objetos de requisição, quando deve ser possível
     * cancelar a requisição observando uma determinada referência.
     *
     * @param pReference Referência de solicitação de cancelamento, relativo à pilha de objetos de requisição.
     *                   Ver: {@link #mCallbackPool}.
     * @param pCall Objeto para execução da requisição.
     * @return Objeto para execução da requisição com cancelamento configurado.
     */
    public <U> Call<U> addPendingRequest(final Object pReference, final Call<U> pCall)
    {
        // Recuperação de todas as requisições pendentes para cancelamento.
        List<Call<?>> lCalls = mCallbackPool.get(pReference);
        // Entries leave the pool only through cancelAllPendingRequests, so completed calls stay
        // listed until then. Keys use the reference's equals and hashCode. The map is a plain
        // HashMap, so use from several threads needs outside synchronization.
        if(lCalls == null)
        {
            // Construção e definição de uma nova lista, sem nenhuma requisição.
            lCalls = new ArrayList<>();
        }
        lCalls.add(pCall);

        // Salvamento da pilha de requisições.
        mCallbackPool.put(pReference, lCalls);

        // The same call is returned so that enqueue or execute can be chained directly.
        return pCall;
    }

    /**
     * Converte um objeto para texto no formato JSON, para uso nas resposta de API.
     *
     * @param pSource Objeto com dados a serem convertidos em texto no formato JSON.
     * @return String correspondente à conversão do objeto em uma texto no formato JSON.
     */
    public String getJson(final Object pSource)
    {
        try
        {
            // A fresh ObjectMapper with default settings is used on each call, so no mapper
            // configured elsewhere applies here.
            return new ObjectMapper().writeValueAsString(pSource);
        }
        catch (JsonProcessingException lJsonException)
        {
            Logger.getLogger(ApiProvider.class.getName()).log(Level.WARNING, lJsonException.getMessage(), lJsonException);
        }
        // The method returns null when serialization fails, so callers must check the result.
        return null;
    }

    /**
     * Converte o objeto no formato JSON para um objeto a ser utilizado pela aplicação.
     *
     * @param pSource Objeto com dados a serem convertidos em texto.
     * @param pClass Classe correspondente ao objeto JSON.
     * @return Objeto correspondente à conversão a partir da String formatada em JSON.
     */
    public <T> T getObject(final String pSource, final Class<T> pClass)
    {
        try
        {
            return new ObjectMapper().readValue(pSource, pClass);
        }
        catch (IOException lIOException)
        {
            Logger.getLogger(ApiProvider.class.getName()).log(Level.WARNING, lIOException.getMessage(), lIOException);
        }

        // The method returns null when parsing fails, which cannot be told apart from a JSON
        // "null" source.
        return null;
    }

    /**
     * Converte o objeto no formato JSON para um objeto a ser utilizado pela aplicação.
     *
     * @param pSource Objeto com dados a serem convertidos em texto.
     * @param pTypeRef Referência de tipos de objetos.
     * @return Objeto correspondente à conversão a partir da String formatada em JSON.
     */
    public <T> T getObject(final String pSource, final TypeReference<T> pTypeRef)
    {
        try
        {
            // TypeReference keeps the generic arguments. For example,
            // TypeReference<List<ApiError>> yields ApiError elements instead of maps.
            return new ObjectMapper().readValue(pSource, pTypeRef);
        }
        catch (IOException lIOException)
        {
            Logger.getLogger(ApiProvider.class.getName()).log(Level.WARNING, lIOException.getMessage(), lIOException);
        }

        return null;
    }
}
