package com.zalnotix.vdfapi.network.provider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementa um objeto de callback sem qual seja o retorno da requisição.
 *
 * @param <T> Tipo de resposta esperado da API.
 */
public final class EmptyCallback<T> implements Callback<T>
{
    /**
     * Passing this to enqueue runs the call but discards both outcomes. Nothing is reported, not
     * even failures.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response)
    {
        // Por padrão, não é necessário tratar o sucesso da resposta.
    }

    @Override
    public void onFailure(Call<T> call, Throwable t)
    {
        // Por padrão, não é necessário tratar o erro da resposta.
    }
}
