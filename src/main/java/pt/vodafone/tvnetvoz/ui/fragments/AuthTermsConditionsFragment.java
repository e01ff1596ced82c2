/*
 * Displays updated privacy terms passed in the fragment arguments and sends the user's agree or
 * disagree choice to the API before closing. onCreateView inflates the layout, caches the activity
 * and its application object, binds views and listeners, and reads the PrivacyUpdate from the
 * arguments into mData. onViewCreated disables clicks on the activity's main container and fills
 * the scrollable text. Both choices post setPrivacyStatus with the terms version and then close at
 * once, without waiting. When the callbacks run later they clear old credentials, and agreement
 * also broadcasts a login event. Disagreeing additionally resets stored credentials and broadcasts
 * a logout immediately.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import android.support.v4.content.LocalBroadcastManager;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;

public class AuthTermsConditionsFragment
        extends AuthenticationFragment
        implements View.OnClickListener {

    /* *********************************************************************************************
    _______________________________________ Properties ________________________________________
    ********************************************************************************************* */
    public static final String ARG_KEY = "AUTH_TERMS_CONDITIONS_ARG";
    public static final String TAG = "AUTH_TERMS_CONDITIONS";

    public TextView mAgree;
    public TextView mNotAgree;
    public TextView mText;
    public RelativeLayout mAuthenticationMainContainer;
    /**
     * Holds the terms payload read in processArguments. It is only assigned when the fragment has
     * arguments, and both the text display and the version sent with each choice come from it.
     */
    public Optional<PrivacyUpdate> mData;

    /**
     * The application object taken from the activity in setup. It is passed to the credential
     * manager in the callbacks and used as the context for the logout broadcast.
     */
    public TvNetVoz parentApplication;

    /* *********************************************************************************************
    ________________________________________ Lifecycle ________________________________________
    ********************************************************************************************* */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_terms_conditions, container, false);

        setupAuthTermsConditionsFragment();

        bindTermsConditionsViews();
        bindTermsConditionsListeners();

        // Runs after binding and before onViewCreated, so mData is ready when setInitialStates
        // reads it.
        processArguments();

        return contentView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setInitialStates();
    }

    @Override
    public void onClick(final View view) {
        // Only the two action views are registered as click targets, and any other id throws
        // UnsupportedOperationException.
        switch (view.getId()) {
            case R.id.tvTermsConditionsActionNok:
                onNokOptionSelection();
                break;
            case R.id.tvTermsConditionsActionOk:
                onOkOptionSelection();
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
        // Makes the activity's main container clickable again, undoing setInitialStates, which
        // disabled it while the terms are shown.
        mAuthenticationMainContainer.setClickable(true);
        dismiss();
    }

    /**
     * Posts agreement (true) with the version of the displayed terms. The request is asynchronous,
     * so the activity flag and the slide-out below run before onSuccess or onError.
     */
    private void onOkOptionSelection() {
        final ApiProviderGateKeeper gateKeeper = ApiProviderGateKeeper.getInstance();
        // get() expects the payload to be present, so the version sent always matches the terms
        // text that was displayed.
        final int version = mData.get().getVersion();

        parentActivity
                .getTvNetVoz()
                .getVdfApiProvider()
                .setPrivacyStatus(this,
                        gateKeeper.buildTermsConditionsRequestBody(true, version),
                        new ApiCallback<Void>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(13)) {
                            @Override
                            public void onSuccess(final Optional<Void> result,
                                                  final int statusCode,
                                                  final String... retrievedSessionId) {
                                // The session id from the response goes to the activity before the
                                // old credentials are cleared.
                                parentActivity.checkForSidRenewal(retrievedSessionId);
                                AuthenticationManager.getInstance().obliterateOldCredentials(parentApplication);
                                // Only a successful agreement broadcasts the login event; onError
                                // clears credentials but sends no broadcast.
                                broadcastNewLoginStatus();
                            }

                            @Override
                            public void onError(final ApiError error, final String... retrievedSessionId) {
                                error.getMessage();

                                parentActivity.checkForSidRenewal(retrievedSessionId);
                                AuthenticationManager.getInstance().obliterateOldCredentials(parentApplication);
                            }

                            // Uses the activity as the context for LocalBroadcastManager, so the
                            // login action reaches only receivers registered within this app
                            // process.
                            private void broadcastNewLoginStatus() {
                                final LocalBroadcastManager localBroadcastManager;

                                localBroadcastManager = LocalBroadcastManager.getInstance(parentActivity);
                                localBroadcastManager.sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGIN"));
                            }
                        });
        // Tells the activity the terms step is closed before this fragment slides out.
        parentActivity.setCloseTermsAndCondition(true);
        onCloseSelection();
    }

    /**
     * Sends the same request as agreement but with false. Unlike agreement, the local logout does
     * not wait for the response: credentials are reset and the logout broadcast is sent right
     * after the request is posted.
     */
    private void onNokOptionSelection() {
        final ApiProviderGateKeeper gateKeeper = ApiProviderGateKeeper.getInstance();
        final int version = mData.get().getVersion();

        parentActivity
                .getTvNetVoz()
                .getVdfApiProvider()
                .setPrivacyStatus(this,
                        gateKeeper.buildTermsConditionsRequestBody(false, version),
                        new ApiCallback<Void>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(13)) {
                            @Override
                            public void onSuccess(final Optional<Void> result,
                                                  final int statusCode,
                                                  final String... retrievedSessionId) {
                                parentActivity.checkForSidRenewal(retrievedSessionId);
                                AuthenticationManager.getInstance().obliterateOldCredentials(parentApplication);
                            }

                            @Override
                            public void onError(final ApiError error, final String... retrievedSessionId) {
                                error.getMessage();

                                parentActivity.checkForSidRenewal(retrievedSessionId);
                                AuthenticationManager.getInstance().obliterateOldCredentials(parentApplication);
                            }
                        });
        // Stored credentials are reset before the logout broadcast, so receivers already see the
        // logged-out state.
        AuthenticationManager.getInstance().resetTvNetVozCredentials(parentActivity);
        LocalBroadcastManager.getInstance(parentApplication).sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGOUT"));
        parentActivity.setCloseTermsAndCondition(true);
        onCloseSelection();
    }

    /* *********************************************************************************************
    _________________________________________ Private ________________________________________
    ********************************************************************************************* */
    private void setInitialStates() {
        // Blocks taps on the container underneath while this screen is open; onCloseSelection is
        // the only place in this file that re-enables it.
        mAuthenticationMainContainer.setClickable(false);
        // ScrollingMovementMethod lets long terms text scroll inside the TextView itself.
        mText.setMovementMethod(new ScrollingMovementMethod());
        // When no payload was passed, the TextView keeps whatever text the layout gave it.
        if (mData.isDefined()) {
            final PrivacyUpdate targetData = mData.get();

            mText.setText(targetData.getTerms());
        }
    }

    /**
     * If getArguments returns null, mData is not assigned here and keeps its current value.
     */
    private void processArguments() {
        final PrivacyUpdate payload;
        final Bundle bundledArgs = getArguments();

        if (bundledArgs != null) {
            payload = (PrivacyUpdate) bundledArgs.getSerializable(ARG_KEY);
            // The payload is wrapped so setInitialStates can test isDefined before reading it.
            mData = Optional.nullIsNothing(payload);
        }
    }

    /* *********************************************************************************************
    _________________________________________ Bindings ________________________________________
    ********************************************************************************************* */
    private void bindTermsConditionsListeners() {
        final View[] viewSet = {
                mNotAgree,
                mAgree
        };

        for (View view : viewSet) {
            view.setOnClickListener(this);
        }
    }

    private void bindTermsConditionsViews() {
        mText = (TextView) contentView.findViewById(R.id.tvTermsConditionsText);
        mNotAgree = (TextView) contentView.findViewById(R.id.tvTermsConditionsActionNok);
        mAgree = (TextView) contentView.findViewById(R.id.tvTermsConditionsActionOk);

        // This container belongs to the activity's layout, not to contentView, so it is looked up
        // on the activity; parentActivity must already be set by setup.
        mAuthenticationMainContainer = (RelativeLayout) parentActivity.findViewById(R.id.rlAuthenticationMainContainer);
    }

    /* *********************************************************************************************
    ________________________________________ Properties _______________________________________
    ********************************************************************************************* */
    private void setupAuthTermsConditionsFragment() {
        // Must run before bindTermsConditionsViews, which looks up the container through
        // parentActivity.
        parentActivity = (AuthenticationActivity) getActivity();
        parentApplication = parentActivity.getTvNetVoz();
    }
    /* ********************************************************************************************/
}
