/*
 * Runs the step where the user enters the SMS code sent to a phone number and pairs the account.
 * The phone number arrives in the fragment arguments under ARG_KEY and is shown in a label. The
 * code can be typed or filled in by the activity through onSmsCodeReceived. Pairing sends the
 * label text and the code to authViaMyVodafoneAccount, and the response picks the next step. A
 * body with accounts and a token opens contract selection. A bodiless reply with at least three
 * headers saves new credentials, rebuilds the API provider, logs a login event and fetches the
 * privacy status before opening terms and conditions. Error 4000 opens the QR fallback.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import android.support.v4.content.LocalBroadcastManager;
import pt.vodafone.tvnetvoz.helpers.TealiumSecurityUtils;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

public class AuthInsertSmsCodeFragment extends AuthenticationFragment implements View.OnClickListener {
    public static final String TAG = "AUTH_SMS_CODE";
    public static final String ARG_KEY = "AUTH_SMS_CODE_ARGS";

    /**
     * Read from the arguments in processArguments; stays null when no arguments were given.
     */
    public String mPhoneNumber;

    /**
     * Set in setInitialStates, and null when the host activity is null.
     */
    public InputMethodManager imm;

    public ImageView mBackOption;
    public ImageView mCloseOption;
    public TextView mPhoneNumberLabel;
    public EditText mSmsCodeInput;
    /**
     * Reset to its first child whenever a pairing response is handled.
     */
    public ViewSwitcher mActionSwitcher;
    public LinearLayout mPairOption;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_insert_sms_code, container, false);

        setupAuthInsertSmsCodeFragment();
        bindAuthInsertSmsCodeViews();
        bindAuthInsertSmsCodeListeners();
        // The phone number is only stored here; setInitialStates shows it in the label later, in
        // onViewCreated.
        processArguments();

        return contentView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setInitialStates();
    }

    @Override
    public void onClick(final View v) {
        // The keyboard is closed before any click is handled, even for an id the switch does not
        // handle.
        Utils.closeVirtualKeyboard(imm, v);

        switch (v.getId()) {
            case R.id.ivSmsCodeBackIcon:
                onBackSelection();
                break;

            case R.id.ivSmsCodeCloseIcon:
                onCloseSelection();
                break;

            case R.id.llSmsCodeActionPair:
                onPairSelection();
                break;

            default:
                // Operation not supported.
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection() {
        dismiss();
    }

    /**
     * Only fills the input field; pairing still waits for the user to tap the pair option.
     */
    public void onSmsCodeReceived(final String smsCode) {
        mSmsCodeInput.setText(smsCode);
    }

    private void onBackSelection() {
        onCloseSelection();
        parentActivity.toggleAuthViaSmsFragment(true);
    }

    private void onPairSelection() {
        final ApiProviderGateKeeper gateKeeperInstance = ApiProviderGateKeeper.getInstance();

        parentActivity.getTvNetVoz()
                      .getVdfApiProvider()
                      .authViaMyVodafoneAccount(this, gateKeeperInstance.buildAuthSmsCodeRequestBody(mPhoneNumberLabel.getText().toString(),
                              mSmsCodeInput.getText().toString()),
                              new ApiCallback<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>>(gateKeeperInstance.buildTargetHeaderList(0)) {

                                  @Override
                                  public void onSuccess(Optional<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> model, int responseCode, String... headers) {
                                      // Determine user flow based on response data
                                      if (model.isDefined()) {
                                          final BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata> data = model.get();
                                          final List<MultipleAccount> multipleAccounts = data.getData();
                                          // getMeta() is dereferenced directly, so this branch
                                          // expects metadata to come with every body.
                                          final String token = data.getMeta().getToken();

                                          // Validate fields...
                                          if (multipleAccounts != null && !multipleAccounts.isEmpty() && token != null && !token.isEmpty()) {
                                              onMyVodafoneMultipleAccountResponse(multipleAccounts, token);
                                          }

                                          return;
                                      }

                                      // Session keys and user id are delivered through the headers.
                                      if (headers != null && headers.length >= 3) {
                                          final Optional<String> tvNetVozSessionKey = Optional.nullIsNothing(headers[1]);
                                          final Optional<String> zalnotixSessionKey = Optional.nullIsNothing(headers[0]);
                                          final Optional<String> userId = Optional.nullIsNothing(headers[2]);
                                          onMyVodafoneAccountResponse(tvNetVozSessionKey, zalnotixSessionKey, userId);
                                          // The privacy fetch starts only after
                                          // onMyVodafoneAccountResponse has rebuilt the provider,
                                          // so it goes out on the provider that holds the new
                                          // keys.
                                          askForPrivacyData();
                                      }
                                  }

                                  @Override
                                  public void onError(ApiError errorData, String... headers) {
                                      // Error code 4000 sends the user to the QR fallback instead
                                      // of showing the error message.
                                      if (errorData.getCode() == 4000) {
                                          goToFallback();
                                      } else {
                                          onMyVodafoneAccountResponseFailure(errorData.getMessage());
                                      }
                                  }
                              });
    }

    private void onMyVodafoneAccountResponse(final Optional<String> tvNetVozSessionKey, final Optional<String> zalnotixSessionKey, final Optional<String> userId) {
        mActionSwitcher.setDisplayedChild(0);

        final AuthenticationManager authManager = AuthenticationManager.getInstance();

        // Each missing header falls back to the value already stored, so a response whose user id
        // header is null keeps the current auid while still replacing both session keys.
        authManager.saveTvNetVozCredentials(parentActivity,
                                            tvNetVozSessionKey.or(authManager.getTvNetVozSessionKey()),
                                            zalnotixSessionKey.or(authManager.getZalnotixSessionKey()),
                                            userId.or(authManager.getAuid()));

        // Recreate the network provider with the new keys
        parentActivity.initVdfApiProvider();

        registerNewLoginEventOnTealium();
    }

    private void registerNewLoginEventOnTealium() {
        // The account type is derived from the phone number. When it equals "Email", ignoring
        // case, the login type logged is "Email - Password"; any other type is logged as "MSISDN -
        // Password".
        String visitorIdAccountType = Utils.validateTealiumLoginType(mPhoneNumber);
        
        String encryptedLoginInfo = TealiumSecurityUtils.encryptTealiumData(mPhoneNumber);

        final HashMap<String, Object> tealiumData = new HashMap<>();

        // The encrypted identifier is added only when encryption returned a value; the account
        // type and login type are always logged.
        if (encryptedLoginInfo != null)
            tealiumData.put("visitor_id_account_active", encryptedLoginInfo);

        tealiumData.put("visitor_id_account_type", visitorIdAccountType);

        String loginType = ("Email".equalsIgnoreCase(visitorIdAccountType)) ?
                "Email - Password" :
                "MSISDN - Password";

        tealiumData.put("visitor_login_type", loginType);
        ExternalLoggingUtils.logTealiumEvent("Login", tealiumData);
    }

    private void askForPrivacyData() {
        // The session-id check runs on both outcomes, as in the pairing flow. A success with no
        // body does nothing, so the fragment stays open.
        parentActivity.getTvNetVoz()
                      .getVdfApiProvider()
                      .fetchPrivacyStatus(this, new ApiCallback<BaseModelData<PrivacyUpdate, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(12)) {

                          @Override
                          public void onSuccess(Optional<BaseModelData<PrivacyUpdate, Void>> response, int responseCode, String... headers) {
                              parentActivity.checkForSidRenewal(headers);

                              if (response.isDefined()) {
                                  onPrivacyUpdate(response.get().getData());
                              }
                          }

                          @Override
                          public void onError(ApiError errorData, String... headers) {
                              parentActivity.checkForSidRenewal(headers);
                              onPrivacyUpdateResponseFailure(errorData.getMessage());
                          }

                          // Order: announce the login to the app, close this step, then show terms
                          // and conditions with the privacy state received.
                          private void onPrivacyUpdate(final PrivacyUpdate privacyState) {
                              // Inform the application of a new login
                              broadcastNewLoginStatus();
                              // Close fragment
                              onCloseSelection();
                              // Show terms and conditions
                              parentActivity.toggleAuthTermsConditionsFragment(true, privacyState);
                          }

                          private void onPrivacyUpdateResponseFailure(final String errorMessage) {
                              ErrorUtils.showFailureMessage(parentActivity, errorMessage);
                          }

                          private void broadcastNewLoginStatus() {
                              // Sent through LocalBroadcastManager, so only receivers registered
                              // with that manager for this action string get it.
                              final Intent intent = new Intent("pt.vodafone.tvnetvoz.LOGIN");
                              LocalBroadcastManager.getInstance(parentActivity)
                                                   .sendBroadcast(intent);
                          }
                      });


    }

    private void onMyVodafoneMultipleAccountResponse(final List<MultipleAccount> multipleAccounts, final String token) {
        mActionSwitcher.setDisplayedChild(0);
        // Close fragment
        onCloseSelection();
        // Launch multiple account selection
        parentActivity.toggleAuthContractAssociationFragment(true, new ArrayList<>(multipleAccounts), token);
    }

    private void goToFallback() {
        // The fragment is closed first; the QR step opens only if, at the check, the fragment is
        // still attached and visible.
        onCloseSelection();

        if (!isDetached() && isVisible()) {
            final String message = getResources().getString(R.string.auth_pair_info_via_sms_label);
            // The QR step receives the phone number and the SMS pairing info text from resources.
            parentActivity.toggleAuthQrCodeFragment(true, mPhoneNumber, message);
        }
    }

    private void onMyVodafoneAccountResponseFailure(final String errorMessage) {
        ErrorUtils.showAuthFailureMessage(parentActivity, errorMessage);
        mActionSwitcher.setDisplayedChild(0);
    }

    private void setInitialStates() {
        imm = parentActivity != null ? (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
        mPhoneNumberLabel.setText(mPhoneNumber);
    }

    private void processArguments() {
        final Bundle args = getArguments();

        if (args != null) {
            // ARG_KEY holds the phone number to pair.
            mPhoneNumber = args.getString(ARG_KEY);
        }
    }

    private void bindAuthInsertSmsCodeListeners() {
        // Only the back, close and pair views get click handling; the phone label and the code
        // input are left alone.
        final View[] listeners = {mBackOption, mCloseOption, mPairOption};

        for (final View v : listeners) {
            v.setOnClickListener(this);
        }
    }

    private void bindAuthInsertSmsCodeViews() {
        mBackOption = (ImageView) contentView.findViewById(R.id.ivSmsCodeBackIcon);
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivSmsCodeCloseIcon);
        mPhoneNumberLabel = (TextView) contentView.findViewById(R.id.tvSmsCodeMiddleInfo);
        mSmsCodeInput = (EditText) contentView.findViewById(R.id.etSmsCodeInputEdit);
        mActionSwitcher = (ViewSwitcher) contentView.findViewById(R.id.vsAuthActionSwitcher);
        mPairOption = (LinearLayout) contentView.findViewById(R.id.llSmsCodeActionPair);
    }

    private void setupAuthInsertSmsCodeFragment() {
        // Casting assumes the host is an AuthenticationActivity; any other host throws
        // ClassCastException.
        parentActivity = (AuthenticationActivity) getActivity();
    }
}
