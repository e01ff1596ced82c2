package pt.vodafone.tvnetvoz.helpers.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import android.support.v4.content.LocalBroadcastManager;
import pt.vodafone.tvnetvoz.helpers.TealiumSecurityUtils;
import pt.vodafone.tvnetvoz.helpers.wrappers.HeaderEnrichmentSessionWrapper;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

/**
 * Broadcast Receiver for authentication purposes!
 * <p>
 * Throughout the application, there will be certain operations that might affect authentication status.
 * Broadcasts provide the same feature as a event bus / observer pattern to launch intents
 */
public final class AuthBroadcastReceiver extends BroadcastReceiver {

    public final BaseActivity mActivity;

    public AuthBroadcastReceiver(BaseActivity activity) {
        mActivity = activity;
    }


    /**
     * Checks run in a fixed order: a non-empty msisdn wins over an error, an error over the
     * contract list, and the contract chooser only runs when both list and token are non-empty. An
     * intent carrying none of these extras starts nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        List<MultipleAccount> allowedApiContractList = (List<MultipleAccount>) intent.getSerializableExtra("AUTHENTICATION_MULTIPLE_ACCOUNT_DATA");
        String token = intent.getStringExtra("MULTIPLE_ACCOUNTS_TOKEN");
        HeaderEnrichmentSessionWrapper data = (HeaderEnrichmentSessionWrapper) intent.getSerializableExtra("AUTHENTICATION_DATA");
        if (data != null && data.getMsisdn() != null && !data.getMsisdn().isEmpty()) {
            onHeaderEnrichmentFallback(context, data.getMsisdn());
        } else if (data != null && data.getError() != null && !data.getError().isEmpty()) {
            String error = data.getError();
            Toast.makeText(context, error, Toast.LENGTH_LONG).show();
        } else if (allowedApiContractList == null || allowedApiContractList.isEmpty() || token == null || token.isEmpty()) {
            // Without session data there is nothing to save, so the broadcast is ignored.
            if (data != null) {
                onHeaderEnrichmentResponse(context, data);
            }
        } else {
            onHeaderEnrichmentMultipleAccountResponse(context, allowedApiContractList, token);
        }
    }


    /**
     * On Header enrichment fallback, starts the authentication screen with the Base64-decoded msisdn
     */
    private void onHeaderEnrichmentFallback(final Context context, final String msisdn) {
        Bundle b = new Bundle();
        // The msisdn arrives Base64-encoded, e.g. "MTIz" becomes "123". Both getBytes and new
        // String use the platform default charset.
        b.putString("HEADER_ENRICHMENT_MSISDN", new String(Base64.decode(msisdn.getBytes(), Base64.NO_WRAP)));
        AuthenticationActivity.start(context, b);
    }


    /**
     * Saves the received session credentials, broadcasts the new login status,
     * registers the login event and asks for the privacy data.
     * <p>
     * This is a Callback, triggered by an intent broadcast
     */
    private void onHeaderEnrichmentResponse(final Context context, final HeaderEnrichmentSessionWrapper data) {

        // Credentials are stored before the login broadcast so that listeners and the provider
        // re-initialisation read the new session.
        AuthenticationManager.getInstance().saveTvNetVozCredentials(context, data.getOldSid(), data.getSid(), data.getAuid());

        //Broadcasts the new login data
        broadcastNewLoginStatus(context);

        registerNewLoginEventOnTealium();

        // Only content activities have a menu whose entries depend on login state.
        if (mActivity instanceof BaseContentActivity) {

            ((BaseContentActivity) mActivity).refreshMenu();
        }

        // Fetch user privacy details
        askForPrivacyData(context, mActivity.getTvNetVoz().getVdfApiProvider());

    }


    /**
     * Asks for the privacy status right after login. A defined response opens the authentication
     * screen in new-terms mode. An empty response or an error leaves the user where they are.
     */
    private void askForPrivacyData(Context context, VdfApiProvider api) {
        api.fetchPrivacyStatus(this, new ApiCallback<BaseModelData<PrivacyUpdate, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(12)) {
                    @Override
                    public void onSuccess(Optional<BaseModelData<PrivacyUpdate, Void>> data, int statusCode, String... extra) {

                        // Runs on success and on error alike, so a renewed sid carried in the
                        // response extras is applied whatever the outcome.
                        if (mActivity != null) {
                            mActivity.checkForSidRenewal(extra);
                        }

                        // An empty Optional means there are no new terms to accept.
                        if (data.isDefined()) {

                            onPrivacyUpdate(data.get().getData());
                        }
                    }


                    @Override
                    public void onError(ApiError error, String... extra) {
                        if (mActivity != null) {
                            mActivity.checkForSidRenewal(extra);
                        }
                        String message = error.getMessage();
                    }


                    private void onPrivacyUpdate(PrivacyUpdate privacyUpdate) {

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("NEW_TERMS_AND_CONDITIONS_DETECTED", true);
                        bundle.putSerializable("NEW_TERMS_AND_CONDITIONS_DATA", privacyUpdate);

                        AuthenticationActivity.start(context, bundle);
                    }
                }
        );
    }


    /**
     * Starts an intent to present (choose) a certain contract to associate for the logged in clients
     * <p>
     * This is a callback, triggered by an intent broadcast
     *
     * @param context                context used to start the authentication screen
     * @param allowedApiContractList contracts to choose from
     * @param token                  multiple accounts token
     */
    private void onHeaderEnrichmentMultipleAccountResponse(final Context context, final List<MultipleAccount> allowedApiContractList, final String token) {

        //We got a lista of allowed contracts to pick from, start new Intent to properly handle this
        Bundle b = new Bundle();
        b.putBoolean("MULTIPLE_ACCOUNTS_DETECTED", true);
        b.putSerializable("MULTIPLE_ACCOUNTS_DATA", (Serializable) allowedApiContractList);
        // The token is forwarded under the same key it was received with.
        b.putString("MULTIPLE_ACCOUNTS_TOKEN", token);

        //STARTS AUTHENTICATION INTENT WITH MULTIPLE CONTRACT CHOOSER
        AuthenticationActivity.start(context.getApplicationContext(), b);
    }


    /**
     * The account type is always derived from the "MSISDN" literal. The login type becomes "Email
     * - Password" only when validation returns "Email", compared case-insensitively, and "MSISDN -
     * Password" otherwise.
     */
    private void registerNewLoginEventOnTealium() {
        String visitorAccountType = Utils.validateTealiumLoginType("MSISDN");
        String encryptedVisitorAccountId = TealiumSecurityUtils.encryptTealiumData("MSISDN");

        HashMap<String, Object> data = new HashMap<>();
        // The encrypted id is added only when encryption produced a value. The event is still
        // logged without it.
        if (encryptedVisitorAccountId != null) {
            data.put("visitor_id_account_active", encryptedVisitorAccountId);
        }
        data.put("visitor_id_account_type", visitorAccountType);
        data.put("visitor_login_type", "Email".equalsIgnoreCase(visitorAccountType) ?
                "Email - Password" : "MSISDN - Password");

        ExternalLoggingUtils.logTealiumEvent("Login", data);
    }


    /**
     * The local broadcast stays inside this process. The provider is re-initialised before the
     * privacy request in onHeaderEnrichmentResponse fetches it.
     */
    private void broadcastNewLoginStatus(Context context) {
        //BROADCAST THE SUCCESSFUL LOGIN
        Intent intent = new Intent("pt.vodafone.tvnetvoz.LOGIN");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Update the credentials during this activity life
        mActivity.initVdfApiProvider();
    }
}
