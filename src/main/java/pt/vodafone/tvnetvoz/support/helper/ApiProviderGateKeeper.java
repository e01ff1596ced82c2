/*
 * Lazily created singleton that builds request bodies for the API library's authentication,
 * deep-linking, privacy and feedback calls. It also maps a numeric target type to the names of the
 * headers to attach. Each builder method keeps no state: it copies its arguments into a new
 * request object, and most auth bodies also get the value of Utils.getDeviceName(). Calls may
 * therefore come in any order. The only shared state is the static instance, which getInstance
 * creates once with double-checked locking.
 */
package pt.vodafone.tvnetvoz.support.helper;

import android.util.Pair;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.requests.AuthDeepLinkingRequest;
import com.zalnotix.vdfapi.vdf.models.requests.AuthRequest;
import com.zalnotix.vdfapi.vdf.models.requests.CustomerFeedbackRequest;
import com.zalnotix.vdfapi.vdf.models.requests.PrivacyRequest;

import java.util.Arrays;
import java.util.List;

import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.exception.ApiProviderGateKeeperInstantiationException;

public final class ApiProviderGateKeeper {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile ApiProviderGateKeeper sApiProviderGateKeeper;

    /**
     * Public, but it refuses a second instance: once the static field is set, any direct
     * construction throws.
     */
    public ApiProviderGateKeeper() {
        if (sApiProviderGateKeeper != null) {
            throw new ApiProviderGateKeeperInstantiationException("::Instantiating singleton class.");
        }
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from each constructing an instance; the
     * second construction would throw in the constructor.
     */
    public static ApiProviderGateKeeper getInstance() {
        if (sApiProviderGateKeeper == null) {
            synchronized (ApiProviderGateKeeper.class) {
                if (sApiProviderGateKeeper == null) {
                    sApiProviderGateKeeper = new ApiProviderGateKeeper();
                }
            }
        }
        return sApiProviderGateKeeper;
    }

    /**
     * Accepts target types 0 to 24. For example, 6 yields the four names ending in "ott-aux", 3
     * yields only the first three, and 25 or any negative value throws. The lists come from
     * Arrays.asList, so they are fixed-size and callers cannot add or remove entries.
     */
    public List<String> buildTargetHeaderList(int targetType) {
        switch (targetType) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return Arrays.asList("ott-sid", "old-sid", "auid");
            case 1:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                return Arrays.asList("ott-sid", "old-sid", "auid", "ott-aux");
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    /**
     * credentials.first becomes the user name and credentials.second the password. A null pair
     * throws NullPointerException.
     */
    public AuthRequest buildPreserveSessionRequestBody(Pair<String, String> credentials) {
        return new AuthRequest.AuthRequestBuilder()
                .withDeviceName(Utils.getDeviceName())
                .withUserName(credentials.first)
                .withUserPass(credentials.second)
                .buildAuthRequest();
    }

    /**
     * Carries only the device name, with no user credentials.
     */
    public AuthRequest buildHeaderEnrichmentRequestBody() {
        return new AuthRequest.AuthRequestBuilder()
                .withDeviceName(Utils.getDeviceName())
                .buildAuthRequest();
    }

    public AuthRequest buildAuthMyVodafoneRequestBody(String username, String password) {
        return new AuthRequest.AuthRequestBuilder()
                .withDeviceName(Utils.getDeviceName())
                .withUserName(username)
                .withUserPass(password)
                .buildAuthRequest();
    }

    public AuthRequest buildAuthSmsCodeRequestBody(String msisdn, String smsCode) {
        return new AuthRequest.AuthRequestBuilder()
                .withDeviceName(Utils.getDeviceName())
                .withMsisdn(msisdn)
                .withToken(smsCode)
                .buildAuthRequest();
    }

    /**
     * The argument is sent as the MSISDN. Unlike most other auth bodies here, no device name is
     * set.
     */
    public AuthRequest buildAuthSmsRequestBody(String username) {
        return new AuthRequest.AuthRequestBuilder()
                .withMsisdn(username)
                .buildAuthRequest();
    }

    public AuthRequest buildAuthQrCodeRequestBody(String code, String username) {
        return new AuthRequest.AuthRequestBuilder()
                .withCode(code)
                .withDeviceName(Utils.getDeviceName())
                .withUserName(username)
                .buildAuthRequest();
    }

    public AuthRequest buildAuthContractAssociationRequestBody(String token, String accountId) {
        return new AuthRequest.AuthRequestBuilder()
                .withDeviceName(Utils.getDeviceName())
                .withToken(token)
                .withAccountId(accountId)
                .buildAuthRequest();
    }

    public AuthDeepLinkingRequest buildDeepLinkingRequestBody(Optional<String> sid, Optional<String> oldSid, Optional<String> auid) {
        return new AuthDeepLinkingRequest(sid, oldSid, auid);
    }

    /**
     * Both primitives are autoboxed before they are wrapped, so neither can reach the wrapper as
     * null.
     */
    public PrivacyRequest buildTermsConditionsRequestBody(boolean accepted, int version) {
        return new PrivacyRequest(Optional.nullIsNothing(accepted), Optional.nullIsNothing(version));
    }

    public CustomerFeedbackRequest buildCustomerFeedbackRequestBody(String feedback) {
        return new CustomerFeedbackRequest(Optional.nullIsNothing(feedback));
    }
}
