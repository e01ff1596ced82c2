/*
 * Signs a user in with a typed username and password, sends them through the shared API provider,
 * and routes to the next authentication screen based on the reply. The views are bound and this
 * fragment is set as their click listener in onCreateView; onViewCreated then fetches the input
 * method manager, which is used to hide the keyboard on each click. Pairing shows the action
 * switcher's second child while the request runs. A direct login saves the session values and then
 * chains a privacy-status request, whose result opens the terms screen. A list of accounts opens
 * contract association, and error code 4000 opens QR pairing with the typed username.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import pt.vodafone.tvnetvoz.helpers.TealiumSecurityUtils;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

/**
 * contentView, parentActivity and dismiss() are inherited from AuthenticationFragment, and
 * parentActivity must be set before any click or API callback runs, because every path below calls
 * into it.
 */
public class AuthMyVodafoneFragment extends AuthenticationFragment implements View.OnClickListener
{
    public static final String TAG = "AUTH_MY_VODAFONE";

    public ImageView mBackOption;
    public ImageView mCloseOption;
    public LinearLayout mPairOption;
    public RelativeLayout mRecoverPasswordOption;
    public ViewSwitcher mActionSwitcher;
    public EditText mInfoUsername;
    public EditText mInfoPassword;
    /**
     * Null when parentActivity was null at onViewCreated; it is passed as-is to
     * Utils.closeVirtualKeyboard on each click.
     */
    public InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Called to have the fragment instantiate its user interface view.
        contentView = inflater.inflate(R.layout.fragment_authentication_my_vodafone, container, false);

        // Sets parentActivity first, since every click handler and API call in this fragment
        // reaches the activity through it.
        setupAuthFragment();

        // Views must be looked up before listeners are attached, because bindAuthListeners
        // iterates these fields and calls setOnClickListener on each one.
        bindAuthViews();
        bindAuthListeners();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Called immediately after onCreateView() has returned, but before any saved state has been restored in to the view.
        // This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
        super.onViewCreated(view, savedInstanceState);

        setInitialStates();
    }

    @Override
    public void onClick(View v)
    {
        // The keyboard is hidden before dispatching, so every action, including those that replace
        // this fragment, starts with the keyboard closed.
        Utils.closeVirtualKeyboard(imm, v);

        switch (v.getId())
        {
            case R.id.tvAuthActionPair:
                onPairSelection();
                break;
            case R.id.rlAuthRecoverPasswordOption:
                onRecoverPasswordOptionSelection();
                break;
            case R.id.ivAuthBackIcon:
                onBackSelection();
                break;
            case R.id.ivAuthCloseIcon:
                onCloseSelection();
                break;
            default:
                // Only the four views registered in bindAuthListeners reach this switch; any other
                // id means a view was wired to this listener without a matching case.
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection()
    {
        // Cancels the provider's pending requests registered under this fragment; each request
        // here passes this fragment as its first argument.
        parentActivity.getTvNetVoz().getVdfApiProvider().cancelAllPendingRequests(this);
        dismiss();

        // Only focus is cleared; the typed username and password stay in the fields.
        resetEditTexts();
    }

    private void onBackSelection()
    {
        onCloseSelection();
        // Closes this screen first, then asks the activity to show the main authentication
        // fragment again.
        parentActivity.toggleAuthFragment(true);
    }

    private void onPairSelection()
    {
        final ApiProviderGateKeeper apiBuilder = ApiProviderGateKeeper.getInstance();
        // Child 1 of the switcher is shown while the request is in flight; the single-account,
        // multiple-account and failure handlers set it back to 0.
        mActionSwitcher.setDisplayedChild(1);

        // Sends the raw field text with no trimming or empty check, so an empty field is sent as
        // an empty string.
        parentActivity.getTvNetVoz().getVdfApiProvider().authViaMyVodafoneAccount(this, apiBuilder.buildAuthMyVodafoneRequestBody(mInfoUsername.getText().toString(), mInfoPassword.getText().toString()),
                new ApiCallback<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>>(apiBuilder.buildTargetHeaderList(0))
                {
                    @Override
                    public void onSuccess(Optional<BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata>> data, int statusCode, String... response)
                    {
                        // A parsed body means the server returned accounts to choose from; no body
                        // means a direct login whose session values arrive in the response
                        // strings.
                        if (data.isDefined())
                        {   // Multiple accounts scenario
                            BaseModelData<List<MultipleAccount>, MultipleAccount.Metadata> multipleAccResponse = data.get();
                            List<MultipleAccount> multipleAccounts = multipleAccResponse.getData();
                            String myVodafoneToken = multipleAccResponse.getMeta().getToken();

                            // Both a non-empty account list and a non-empty token are required;
                            // otherwise this callback takes no further action.
                            if (multipleAccounts != null && !multipleAccounts.isEmpty() && myVodafoneToken != null && !myVodafoneToken.isEmpty())
                            {
                                onMyVodafoneMultipleAccountResponse(multipleAccounts, myVodafoneToken);
                            }
                        }
                        else
                        {   // Single account scenario (Direct login response format)
                            // The response strings are read by position: index 1 is passed as sid,
                            // index 0 as bps and index 2 as auid. With fewer than three entries,
                            // nothing is done.
                            if (response != null && response.length >= 3)
                            {
                                onMyVodafoneAccountResponse(Optional.nullIsNothing(response[1]), Optional.nullIsNothing(response[0]), Optional.nullIsNothing(response[2]));
                                // Sent only after onMyVodafoneAccountResponse has saved the
                                // credentials and reinitialised the provider.
                                askForPrivacyData();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiError apiError, String... response)
                    {
                        // Error code 4000 closes this screen and opens QR pairing instead of
                        // showing a message; every other error shows its message and restores the
                        // switcher.
                        if (apiError.getCode() == 4000)
                        {
                            goToFallback();
                        }
                        else
                        {
                            onMyVodafoneAccountResponseFailure(apiError.getMessage());
                        }
                    }
                });
    }

    private void askForPrivacyData()
    {
        parentActivity.getTvNetVoz().getVdfApiProvider().fetchPrivacyStatus(this,
                new ApiCallback<BaseModelData<PrivacyUpdate, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(12))
                {
                    @Override
                    public void onSuccess(Optional<BaseModelData<PrivacyUpdate, Void>> data, int statusCode, String... response)
                    {
                        // Runs on both success and error with the raw response strings, before the
                        // body is examined.
                        parentActivity.checkForSidRenewal(response);

                        if (data.isDefined())
                        {
                            onPrivacyUpdate(data.get().getData());
                        }
                    }

                    @Override
                    public void onError(ApiError apiError, String... response)
                    {
                        parentActivity.checkForSidRenewal(response);
                        onPrivacyUpdateResponseFailure(apiError.getMessage());
                    }

                    private void onPrivacyUpdate(PrivacyUpdate privacyUpdateData)
                    {
                        // This screen is closed before the terms screen is opened with the privacy
                        // data.
                        onCloseSelection();

                        parentActivity.toggleAuthTermsConditionsFragment(true, privacyUpdateData);
                    }

                    private void onPrivacyUpdateResponseFailure(String errorMessage)
                    {
                        ErrorUtils.showFailureMessage(parentActivity, errorMessage);
                    }
                });
    }

    private void goToFallback()
    {
        onCloseSelection();

        String username = mInfoUsername.getText().toString();
        // A non-empty alternative title makes the QR fragment replace its heading and show its
        // fallback notice.
        String altTitle = getString(R.string.auth_pair_my_vodafone_label);

        parentActivity.toggleAuthQrCodeFragment(true, username, altTitle);
    }

    private void onRecoverPasswordOptionSelection()
    {
        onCloseSelection();

        parentActivity.toggleAuthRecoverPasswordFragment(true);
    }

    /**
     * Each Optional falls back to the value AuthenticationManager already holds, so a missing
     * value keeps the stored one. For example, with response {"b", null, "a"}, the stored session
     * key is kept as sid, bps becomes "b" and auid becomes "a".
     */
    private void onMyVodafoneAccountResponse(Optional<String> sid, Optional<String> bps, Optional<String> auid)
    {
        mActionSwitcher.setDisplayedChild(0);

        final AuthenticationManager authManager = AuthenticationManager.getInstance();
        authManager.saveTvNetVozCredentials(parentActivity, sid.or(authManager.getTvNetVozSessionKey()),
                bps.or(authManager.getZalnotixSessionKey()), auid.or(authManager.getAuid()));
        // The provider is reinitialised only after the credentials have been saved.
        parentActivity.initVdfApiProvider();

        registerNewLoginEventOnTealium();
    }

    private void registerNewLoginEventOnTealium()
    {
        String accountId = mInfoUsername.getText().toString();
        // The login type is derived from the typed username, and the encrypted id is added to the
        // map only when encryption returns non-null.
        String loginType = Utils.validateTealiumLoginType(accountId);
        String encryptedAccountId = TealiumSecurityUtils.encryptTealiumData(accountId);

        HashMap<String, Object> tealiumMap = new HashMap<>();

        if (encryptedAccountId != null)
        {
            tealiumMap.put("visitor_id_account_active", encryptedAccountId);
        }
        tealiumMap.put("visitor_id_account_type", loginType);
        // Any case of "Email" selects the email label; every other type gets the MSISDN label.
        tealiumMap.put("visitor_login_type",
                ("Email".equalsIgnoreCase(loginType) ? "Email - Password" : "MSISDN - Password"));

        ExternalLoggingUtils.logTealiumEvent("Login", tealiumMap);
    }

    private void onMyVodafoneMultipleAccountResponse(List<MultipleAccount> multipleAccounts, String token)
    {
        mActionSwitcher.setDisplayedChild(0);
        onCloseSelection();

        // The accounts are copied into a new ArrayList before being handed to the activity.
        parentActivity.toggleAuthContractAssociationFragment(true, new ArrayList<>(multipleAccounts), token);
    }

    private void onMyVodafoneAccountResponseFailure(String errorMessage)
    {
        ErrorUtils.showAuthFailureMessage(parentActivity, errorMessage);
        mActionSwitcher.setDisplayedChild(0);
    }

    private void resetEditTexts()
    {
        // Null checks cover a close that happens before bindAuthViews has run.
        if (mInfoUsername != null)
        {
            mInfoUsername.clearFocus();
        }

        if (mInfoPassword != null)
        {
            mInfoPassword.clearFocus();
        }
    }

    private void setInitialStates()
    {
        // The manager is left null when there is no parent activity.
        imm = parentActivity != null ? (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) : null;
    }

    private void bindAuthListeners()
    {
        for (View v : new View[]
                {
                        mBackOption, mCloseOption, mPairOption, mRecoverPasswordOption
                })
        {
            v.setOnClickListener(this);
        }
    }

    private void bindAuthViews()
    {
        // Each cast must match the view type declared for that id in
        // fragment_authentication_my_vodafone.
        mBackOption = (ImageView) contentView.findViewById(R.id.ivAuthBackIcon);
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivAuthCloseIcon);
        mInfoUsername = (EditText) contentView.findViewById(R.id.etAuthUserInputUsername);
        mInfoPassword = (EditText) contentView.findViewById(R.id.etAuthUserInputPassword);
        mPairOption = (LinearLayout) contentView.findViewById(R.id.tvAuthActionPair);
        mActionSwitcher = (ViewSwitcher) contentView.findViewById(R.id.vsAuthActionSwitcher);
        mRecoverPasswordOption = (RelativeLayout) contentView.findViewById(R.id.rlAuthRecoverPasswordOption);
    }

    private void setupAuthFragment()
    {
        // The cast throws ClassCastException if the host activity is not an
        // AuthenticationActivity.
        parentActivity = (AuthenticationActivity) getActivity();
    }
}
