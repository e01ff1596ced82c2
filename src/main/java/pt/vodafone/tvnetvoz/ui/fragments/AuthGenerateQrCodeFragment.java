/*
 * Runs the screen step that asks the API provider for a pairing code and shows it both as text and
 * as a QR image, letting the user renew it, share it as a text message, close the step or go back.
 * onCreateView resolves the host activity, binds the views and registers this fragment as their
 * click listener, and onViewCreated then starts the first fetch. Every fetch shows the loading
 * indicator. The success path (setFields) and the failure path (onGeneratedQrCodeResponseFailure)
 * both hide it again. Closing cancels the provider's pending requests registered under this
 * fragment before dismissing it.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.authentication.VdfQrCode;
import com.google.zxing.WriterException;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class AuthGenerateQrCodeFragment extends AuthenticationFragment implements View.OnClickListener {
    public static final String TAG = "AUTH_GENERATE_QR_CODE";

    /**
     * Taken from the host activity in setupAuthGenerateQrCodeFragment, and passed to
     * Utils.forceUserOut when the user is forced out.
     */
    public TvNetVoz parentApplication;
    /**
     * Cached host activity, used as the context for drawing the QR bitmap and for composing the
     * share message.
     */
    public FragmentActivity activity;

    public ImageView mBackOption;
    public ImageView mCloseOption;
    public ImageView mQrCode;
    public TextView mCode;
    public RelativeLayout mRenewOption;
    public ProgressBar mLoadingIndicator;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_generate_qr_code, container, false);
        activity = getActivity();

        // Order matters: the views are looked up inside contentView, so it must be inflated first,
        // and the listeners are attached to the views the bind step found.
        setupAuthGenerateQrCodeFragment();
        bindGenerateQrCodeViews();
        bindGenerateQrCodeListeners();

        return contentView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first code is requested only here, once the views exist, so the loading indicator
        // and the result fields are ready for the callback.
        onRenewOptionSelection();
    }

    @Override
    public void onClick(final View v) {
        // Only the four views registered in bindGenerateQrCodeListeners reach this switch, so the
        // default branch throws only if some other view is given this listener.
        switch (v.getId()) {
            case R.id.ivQrCodeBackIcon:
                onBackSelection();
                break;

            case R.id.ivQrCodeCloseIcon:
                onCloseSelection();
                break;

            case R.id.rlQrCodeRenewContainer:
                onRenewOptionSelection();
                break;

            // Tapping the code label shares its current text instead of renewing the code.
            case R.id.tvQrCodeInfoLabelMiddle:
                sendCode();
                break;

            default:
                // Operation not supported.
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection() {
        // Pending requests tagged with this fragment are cancelled before dismissing.
        parentActivity.getTvNetVoz()
                      .getVdfApiProvider()
                      .cancelAllPendingRequests(this);

        dismiss();
    }

    private void onBackSelection() {
        onCloseSelection();
        // Back closes this step first, then asks the activity to show the device management step.
        parentActivity.toggleAuthDeviceManagementFragment(true);
    }

    private void onRenewOptionSelection() {
        // Show loading indicator
        Utils.toggleViewVisibility(mLoadingIndicator, View.VISIBLE);
        // Generate a new code!
        generateQrCode();
    }

    private void setFields(final String code) {
        mCode.setText(code);

        try {
            // If encoding throws WriterException, the catch block below does nothing else, so the
            // text label shows the new code while the image keeps its previous bitmap.
            final Bitmap qrCode = Utils.generateQrCode(activity, 500, code);
            mQrCode.setImageBitmap(qrCode);
        } catch (WriterException e) {
            final String message = AuthGenerateQrCodeFragment.class.getSimpleName() + "::" + e.getMessage();
        }

        // Reached after both outcomes of the encoding, so the loading indicator is always hidden
        // once a code arrives.
        Utils.toggleViewVisibility(mLoadingIndicator, View.GONE);
    }

    private void generateQrCode() {
        final AuthenticationManager authManager = AuthenticationManager.getInstance();

        parentActivity.getTvNetVoz()
                      .getVdfApiProvider()
                      .fetchQrCode(this, authManager.getZalnotixSessionKey(), new ApiCallback<BaseModelData<VdfQrCode, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(5)) {

            @Override
            public void onSuccess(Optional<BaseModelData<VdfQrCode, Void>> model, int responseCode, String... headers) {
                // The response headers are handed to the activity on both success and error so it
                // can check whether the session id needs renewing.
                parentActivity.checkForSidRenewal(headers);

                // Grab the retrieved code.
                if (model.isDefined()) {
                    final VdfQrCode data = model.get().getData();
                    setFields(data.getCode());
                    // Returning here skips the failure handler below, which runs only when the
                    // response carried no body.
                    return;
                }

                // Something is wrong, code was supposed to be present!
                onGeneratedQrCodeResponseFailure("No relevant info to present!");
            }

            @Override
            public void onError(ApiError errorData, String... headers) {
                parentActivity.checkForSidRenewal(headers);

                // The failure message is shown straight away; any forced logout happens later,
                // inside checkForceUnpair's delayed task.
                onGeneratedQrCodeResponseFailure(errorData.getMessage());
                // Check whether the user needs to be forced out
                checkForceUnpair(errorData);
            }
        });
    }

    private void checkForceUnpair(final ApiError apiError) {
        // Nothing is scheduled when the host is gone or finishing; otherwise the check runs after
        // the delay read from the integer resource milliseconds_1000.
        if (parentActivity != null && !parentActivity.isFinishing()) {
            int minDelay = parentActivity.getResources().getInteger(R.integer.milliseconds_1000);

            new Handler().postDelayed(() -> {
                // Only error code 1001 forces the user out and closes this step; any other code
                // leaves the failure message on screen.
                if (apiError.getCode() == 1001) {
                    Utils.forceUserOut(parentActivity, parentApplication);
                    // Close Auth Flow and return to previous screen
                    onCloseSelection();
                }
            }, minDelay);
        }
    }

    private void sendCode() {
        Utils.composePlainTextMsg(activity, mCode.getText().toString());
    }

    private void onGeneratedQrCodeResponseFailure(final String errorMessage) {
        Utils.toggleViewVisibility(mLoadingIndicator, View.GONE);
        ErrorUtils.showAuthFailureMessage(parentActivity, errorMessage);
    }

    private void bindGenerateQrCodeListeners() {
        // The code label is registered too, which is what makes tapping it share the code.
        final View[] listeners = {mBackOption, mCloseOption, mRenewOption, mCode};

        for (final View v : listeners) {
            v.setOnClickListener(this);
        }
    }

    private void bindGenerateQrCodeViews() {
        mBackOption = (ImageView) contentView.findViewById(R.id.ivQrCodeBackIcon);
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivQrCodeCloseIcon);
        mQrCode = (ImageView) contentView.findViewById(R.id.ivQrCodeInfoImage);
        mCode = (TextView) contentView.findViewById(R.id.tvQrCodeInfoLabelMiddle);
        mRenewOption = (RelativeLayout) contentView.findViewById(R.id.rlQrCodeRenewContainer);
        mLoadingIndicator = (ProgressBar) contentView.findViewById(R.id.pbLoadingIndicator);
    }

    private void setupAuthGenerateQrCodeFragment() {
        // Casting assumes the host is an AuthenticationActivity; any other host throws
        // ClassCastException here.
        parentActivity = (AuthenticationActivity) getActivity();
        parentApplication = parentActivity.getTvNetVoz();
    }
}
