/*
 * Collects a phone number and asks the API to send a PIN, moving on to the code-entry screen when
 * the request is accepted. onCreateView inflates the layout, stores the activity, binds the views
 * and registers this fragment as the click listener for send, back and close. Send posts
 * authRequestPin with the typed number. Its callback first reports the session id to the activity;
 * then only a 204 status closes this screen and opens code entry with the same number, while any
 * other success status or an error shows an authentication failure message. Back closes this
 * screen and asks the activity to show the main authentication screen.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.provider.ApiCallback;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class AuthViaSmsFragment
        extends AuthenticationFragment
        implements View.OnClickListener {

    /* *********************************************************************************************
    _______________________________________ Properties ________________________________________
    ********************************************************************************************* */
    public static final String TAG = "AUTH_VIA_SMS";

    public ImageView mSendSmsOption;
    public ImageView mBackOption;
    public ImageView mCloseOption;
    /**
     * Read only when send is tapped; its text goes unchanged into the request body and on to the
     * code-entry screen.
     */
    public EditText mPhoneNumber;

    /* *********************************************************************************************
    ________________________________________ Lifecycle ________________________________________
    ********************************************************************************************* */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_auth_via_sms, container, false);

        setupAuthViaSmsFragment();
        bindAuthViaSmsViews();
        bindAuthViaSmsListeners();

        return contentView;
    }

    @Override
    public void onClick(final View view) {
        // Only the back, close and send icons are registered, and any other id throws
        // UnsupportedOperationException.
        switch (view.getId()) {
            case R.id.ivPhoneNumberInputSendIcon:
                onSmsSendSelection();
                break;
            case R.id.ivSmsBackIcon:
                onBackSelection();
                break;
            case R.id.ivSmsCloseIcon:
                onCloseSelection();
                break;
            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }
    /* *********************************************************************************************
    _________________________________________ Methods _________________________________________
    ********************************************************************************************* */

    @Override
    public void onCloseSelection() {
        dismiss();
    }

    /**
     * Starts the slide-out and asks the activity to show the authentication screen in the same
     * call.
     */
    private void onBackSelection() {
        onCloseSelection();
        parentActivity.toggleAuthFragment(true);
    }

    private void onSmsSendSelection() {
        // Captured as a final local so the callback passes on the number that was actually sent,
        // even if the field is edited while the request is pending. The text is not checked here,
        // so an empty field is sent as an empty string.
        final String phoneNumber = mPhoneNumber.getText().toString();
        final ApiProviderGateKeeper gateKeeper = ApiProviderGateKeeper.getInstance();

        parentActivity
                .getTvNetVoz()
                .getVdfApiProvider()
                .authRequestPin(this,
                        gateKeeper.buildAuthSmsRequestBody(phoneNumber),
                        new ApiCallback<Void>(gateKeeper.buildTargetHeaderList(2)) {
                            @Override
                            public void onSuccess(final Optional<Void> result,
                                                  final int statusCode,
                                                  final String... retrievedSessionId) {

                                // Runs before the status check, so the session id is reported for
                                // every successful response.
                                parentActivity.checkForSidRenewal(retrievedSessionId);

                                // 204 is the only status accepted here. For example, a 200
                                // response takes the else branch and shows the generic error
                                // message.
                                if (statusCode == 204) {
                                    // This screen is closed before code entry opens, so the two
                                    // screens are not stacked.
                                    onCloseSelection();
                                    parentActivity.toggleAuthInsertSmsCodeFragment(true, phoneNumber);
                                } else {
                                    ErrorUtils.showAuthFailureMessage(parentActivity, getString(R.string.global_default_error_msg));
                                }
                            }

                            @Override
                            public void onError(final ApiError error, final String... retrievedSessionId) {
                                parentActivity.checkForSidRenewal(retrievedSessionId);

                                // Shows the ApiError's own message rather than the generic string
                                // used for unexpected statuses.
                                ErrorUtils.showAuthFailureMessage(parentActivity, error.getMessage());
                            }
                        });
    }
    /* *********************************************************************************************
    _________________________________________ Bindings ________________________________________
    ********************************************************************************************* */
    private void bindAuthViaSmsListeners() {
        // The phone input is left out of this array, so taps on it go to normal text editing
        // instead of onClick.
        final View[] viewSet = {
                mBackOption,
                mCloseOption,
                mSendSmsOption
        };

        for (View view : viewSet) {
            view.setOnClickListener(this);
        }
    }

    private void bindAuthViaSmsViews() {
        mBackOption = (ImageView) contentView.findViewById(R.id.ivSmsBackIcon);
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivSmsCloseIcon);

        mPhoneNumber = (EditText) contentView.findViewById(R.id.etPhoneNumberInputEdit);
        mSendSmsOption = (ImageView) contentView.findViewById(R.id.ivPhoneNumberInputSendIcon);
    }

    /* *********************************************************************************************
    ________________________________________ Properties _______________________________________
    ********************************************************************************************* */
    private void setupAuthViaSmsFragment() {
        // Must run before binding and before any tap, because the click handlers call the activity
        // through parentActivity.
        parentActivity = (AuthenticationActivity) getActivity();
    }
    /* ********************************************************************************************/
}
