/*
 * Immutable-by-API authentication request body assembled through the nested builder and serialized
 * by Jackson. Each builder setter wraps its argument in an Optional and returns the builder for
 * chaining. buildAuthRequest hands the builder to the private constructor, which copies every
 * defined value and turns each undefined one into null. Because of NON_NULL inclusion, only the
 * fields actually set on the builder appear in the JSON, so one class can serve several login
 * flows. Lombok generates getters without the m prefix, and no setters.
 */
package com.zalnotix.vdfapi.vdf.models.requests;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@ToString
@EqualsAndHashCode
@Accessors(prefix = "m")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class AuthRequest {

    @JsonProperty("deviceName")
    public String mDeviceName;

    @JsonProperty("accountId")
    public String mAccountId;

    @JsonProperty("username")
    public String mUsername;

    @JsonProperty("key")
    public String mKey;

    @JsonProperty("token")
    public String mToken;

    @JsonProperty("code")
    public String mCode;

    @JsonProperty("msisdn")
    public String mMsisdn;

    @JsonProperty("networkType")
    public String mNetworkType;


    /**
     * Undefined values become null here, not "", so they are omitted from the JSON; for example, a
     * builder given only withMsisdn("a") and withNetworkType("b") serializes to just msisdn and
     * networkType.
     */
    private AuthRequest(AuthRequestBuilder builder){
        mDeviceName = (builder.mDeviceName.isDefined()) ? builder.mDeviceName.get() : null;
        mAccountId = (builder.mAccountId.isDefined()) ? builder.mAccountId.get() : null;
        mUsername = (builder.mUsername.isDefined()) ? builder.mUsername.get() : null;
        mKey = (builder.mKey.isDefined()) ? builder.mKey.get() : null;
        mToken = (builder.mToken.isDefined()) ? builder.mToken.get() : null;
        mCode = (builder.mCode.isDefined()) ? builder.mCode.get() : null;
        mMsisdn = (builder.mMsisdn.isDefined()) ? builder.mMsisdn.get() : null;
        mNetworkType = (builder.mNetworkType.isDefined()) ? builder.mNetworkType.get() : null;
    }


    /**
     * Every field starts as Optional.noValue(), so any setter left uncalled leaves its key out of
     * the request; calling a setter twice keeps the last value.
     */
    public static class AuthRequestBuilder {

        public Optional<String> mDeviceName = Optional.noValue();
        public Optional<String> mAccountId = Optional.noValue();
        public Optional<String> mUsername = Optional.noValue();
        public Optional<String> mKey = Optional.noValue();
        public Optional<String> mToken = Optional.noValue();
        public Optional<String> mCode = Optional.noValue();
        public Optional<String> mMsisdn = Optional.noValue();
        public Optional<String> mNetworkType = Optional.noValue();

        public AuthRequestBuilder withDeviceName(String deviceName) {
            mDeviceName = Optional.just(deviceName);
            return this;
        }

        public AuthRequestBuilder withAccountId(String accountId) {
            mAccountId = Optional.just(accountId);
            return this;
        }

        public AuthRequestBuilder withUserName(String userName) {
            mUsername = Optional.just(userName);
            return this;
        }

        /**
         * The password is stored in mKey and therefore sent under the JSON key "key", not under a
         * name like password.
         */
        public AuthRequestBuilder withUserPass(String userPass) {
            mKey = Optional.just(userPass);
            return this;
        }

        public AuthRequestBuilder withToken(String token) {
            mToken = Optional.just(token);
            return this;
        }

        public AuthRequestBuilder withCode(String code) {
            mCode = Optional.just(code);
            return this;
        }

        public AuthRequestBuilder withMsisdn(String msisdn) {
            mMsisdn = Optional.just(msisdn);
            return this;
        }

        public AuthRequestBuilder withNetworkType(String networkType) {
            mNetworkType = Optional.just(networkType);
            return this;
        }

        /**
         * Each call creates a new AuthRequest from the builder's current state, so one builder can
         * produce several requests.
         */
        public AuthRequest buildAuthRequest(){
            return new AuthRequest(this);
        }
    }
}
