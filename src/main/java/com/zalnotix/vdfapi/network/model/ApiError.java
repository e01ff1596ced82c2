/*
 * Holds an API error as a numeric code and a message, which Jackson binds to the JSON keys "code"
 * and "message". The no-argument constructor lets Jackson create the object before filling its
 * fields. Setters return the same instance so calls can be chained, and equals and hashCode both
 * use code and message.
 */
package com.zalnotix.vdfapi.network.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Objeto para mapeamento de erros de uma API.
 */
public final class ApiError
{
    /**
     * Código do erro.
     */
    @JsonProperty("code")
    public int mCode;

    /**
     * Mensagem do erro.
     */
    @JsonProperty("message")
    public String mMessage;

    public ApiError(int pCode, String pMessage) {
        this.mCode = pCode;
        this.mMessage = pMessage;
    }

    public ApiError() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ApiError)) return false;
        ApiError other = (ApiError) o;
        if (this.getCode() != other.getCode()) return false;
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        // Two null messages count as equal; a null message never equals a non-null one.
        if (this$message == null ? other$message != null : !this$message.equals(other$message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getCode();
        final Object $message = this.getMessage();
        // A null message adds 43 in place of a hash, e.g. code 404 with null message gives
        // (1*59+404)*59+43 = 27360.
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        return result;
    }

    public ApiError setCode(int pCode) {
        this.mCode = pCode;
        return this;
    }

    public ApiError setMessage(String pMessage) {
        this.mMessage = pMessage;
        return this;
    }

    @Override
    public String toString() {
        return "ApiError(mCode=" + this.getCode() + ", mMessage=" + this.getMessage() + ")";
    }

    public int getCode() {
        return this.mCode;
    }

    public String getMessage() {
        return this.mMessage;
    }
}
