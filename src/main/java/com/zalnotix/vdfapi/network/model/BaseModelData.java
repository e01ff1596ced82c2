package com.zalnotix.vdfapi.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base de objeto para mapeamento dos dados de resposta de uma API.
 *
 * @param <T> Tipo que será mapeado pela chave 'data' do JSON de resposta.
 * @param <S> Tipo que será mapeado pela chave 'meta' do JSON de resposta.
 */
public final class BaseModelData<T, S>
{
    /**
     * Dados retornados na resposta de API.
     */
    @JsonProperty("data")
    public T mData;

    /**
     * Mapeamento de erros da API.
     */
    @JsonProperty("error")
    public ApiError mError;

    /**
     * Metadados retornados na resposta de API.
     */
    @JsonProperty("meta")
    public S mMeta;

    /**
     * Every field is compared null-safely. The type arguments play no part, so instances with
     * different T and S but equal contents are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BaseModelData)) return false;
        BaseModelData<?, ?> other = (BaseModelData<?, ?>) o;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        final Object this$error = this.getError();
        final Object other$error = other.getError();
        if (this$error == null ? other$error != null : !this$error.equals(other$error)) return false;
        final Object this$meta = this.getMeta();
        final Object other$meta = other.getMeta();
        if (this$meta == null ? other$meta != null : !this$meta.equals(other$meta)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field contributes 43. With all three fields null, the result is ((1*59 +
        // 43)*59 + 43)*59 + 43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $data = this.getData();
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        final Object $error = this.getError();
        result = result * PRIME + ($error == null ? 43 : $error.hashCode());
        final Object $meta = this.getMeta();
        result = result * PRIME + ($meta == null ? 43 : $meta.hashCode());
        return result;
    }

    /**
     * The setters return this for chaining. Nothing prevents data and error from both being set.
     */
    public BaseModelData<T, S> setData(T pData) {
        this.mData = pData;
        return this;
    }

    public BaseModelData<T, S> setError(ApiError pError) {
        this.mError = pError;
        return this;
    }

    public BaseModelData<T, S> setMeta(S pMeta) {
        this.mMeta = pMeta;
        return this;
    }

    @Override
    public String toString() {
        return "BaseModelData(mData=" + this.getData() + ", mError=" + this.getError() + ", mMeta=" + this.getMeta() + ")";
    }

    public T getData() {
        return this.mData;
    }

    public ApiError getError() {
        return this.mError;
    }

    public S getMeta() {
        return this.mMeta;
    }
}
