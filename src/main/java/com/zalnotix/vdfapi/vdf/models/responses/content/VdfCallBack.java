/*
 * Describes the callback request that an action carries: a url, a verb and a body already
 * serialized to a string, read from JSON with unknown keys skipped. The body is bound to the JSON
 * key mSerializedBody, while the other two fields use the keys url and verb. Instances come from
 * Jackson, the three-argument constructor or the chaining setters, and they are compared by value
 * across all three strings.
 */
package com.zalnotix.vdfapi.vdf.models.responses.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Data class used in handling a callback.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class VdfCallBack implements Serializable {
    /**
     * Url of the callback
     */
    @JsonProperty("url")
    public String mUrl;

    /**
     * Verb to be used
     */
    @JsonProperty("verb")
    public String mVerb;

    /**
     * Serialized body of the callback
     */
    @JsonProperty("mSerializedBody")
    public String mSerializedBody;

    public VdfCallBack(String url, String verb, String serializedBody) {
        mUrl = url;
        mVerb = verb;
        mSerializedBody = serializedBody;
    }

    public VdfCallBack() {
    }

    /**
     * No canEqual step is used here. The class is final, so the instanceof check alone keeps
     * equality symmetric, and each string is then compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VdfCallBack)) {
            return false;
        }
        VdfCallBack other = (VdfCallBack) o;
        String url = getUrl();
        String otherUrl = other.getUrl();
        if (url == null ? otherUrl != null : !url.equals(otherUrl)) {
            return false;
        }
        String verb = getVerb();
        String otherVerb = other.getVerb();
        if (verb == null ? otherVerb != null : !verb.equals(otherVerb)) {
            return false;
        }
        String serializedBody = getSerializedBody();
        String otherSerializedBody = other.getSerializedBody();
        if (serializedBody == null ? otherSerializedBody != null : !serializedBody.equals(otherSerializedBody)) {
            return false;
        }
        return true;
    }

    /**
     * With all three fields null: 1*59+43=102, then 102*59+43=6061, then 6061*59+43=357642. A
     * non-null string adds its String.hashCode in place of 43.
     */
    @Override
    public int hashCode() {
        int result = 1;
        String url = getUrl();
        result = result * 59 + (url == null ? 43 : url.hashCode());
        String verb = getVerb();
        result = result * 59 + (verb == null ? 43 : verb.hashCode());
        String serializedBody = getSerializedBody();
        result = result * 59 + (serializedBody == null ? 43 : serializedBody.hashCode());
        return result;
    }

    /**
     * Setters return this so that calls can be chained.
     */
    public VdfCallBack setSerializedBody(String serializedBody) {
        mSerializedBody = serializedBody;
        return this;
    }

    public VdfCallBack setUrl(String url) {
        mUrl = url;
        return this;
    }

    public VdfCallBack setVerb(String verb) {
        mVerb = verb;
        return this;
    }

    /**
     * Prints the serialized body in full, along with the url and verb.
     */
    @Override
    public String toString() {
        return "VdfCallBack(mUrl=" + getUrl() + ", mVerb=" + getVerb() + ", mSerializedBody=" + getSerializedBody() + ")";
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVerb() {
        return mVerb;
    }

    public String getSerializedBody() {
        return mSerializedBody;
    }
}
