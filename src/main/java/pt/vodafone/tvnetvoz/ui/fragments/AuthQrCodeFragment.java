/*
 * Signs a user in by scanning a QR code with the camera, or by typing its text, and sends it with
 * an optional username through the shared API provider. A username and an alternative title come
 * from the fragment arguments; a non-empty title replaces the heading and shows a fallback notice.
 * The scanner view is built only once camera permission is held, either in onViewCreated or
 * through resumeFunctionsAfterPermissionsRequest. It is started in onResume and stopped in onPause
 * and on close. A successful reply saves the session values, logs an analytics login, and chains a
 * privacy-status request whose result opens the terms screen.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.helpers.TealiumSecurityUtils;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

public class AuthQrCodeFragment extends AuthenticationFragment implements ZBarScannerView.ResultHandler, View.OnClickListener
{
    public static final String TAG = "AUTH_QR_CODE";
    public static final String USERNAME_ARG_KEY = "AUTH_QR_CODE_USERNAME_ARG_KEY";
    public static final String ALT_TITLE_ARG_KEY = "AUTH_QR_CODE_ALT_TITLE_ARG_KEY";

    /**
     * Request code passed to ActivityCompat.requestPermissions; the host activity receives it back
     * with the permission result.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1000;

    public ImageView mBackOption;
    public ImageView mCloseOption;
    public EditText mManualInputOption;
    public RelativeLayout mAlternativeOption;
    public ViewSwitcher mAlternativeOptionSwitcher;
    public ImageView mManualInputIcon;
    public ImageView mManualInputCloseIcon;
    public TextView mTitleView;
    public ZBarScannerView mScannerView;
    public FrameLayout mScannerViewContainer;
    public TextView mFallbackInfoView;
    /**
     * Set only in processArguments when an arguments bundle exists; both this and mAltTitle are
     * later read with isEmpty(), so the bundle is a precondition.
     */
    public String mUsername;
    public String mAltTitle;

    public InputMethodManager imm;
    /**
     * False while a QR sign-in request is pending. Scans that arrive meanwhile are dropped; the
     * preview is still resumed after them.
     */
    public boolean canReadNewQrCode = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Called to have the fragment instantiate its user interface view.
        contentView = inflater.inflate(R.layout.fragment_qrcode_reader, container, false);

        // Sets parentActivity first, because processArguments and the later permission check both
        // depend on the fragment being set up.
        setupAuthQrCodeFragment();

        bindQrCodeViews();
        bindQrCodeListeners();

        // Arguments are read before onViewCreated, because setInitialStates uses mAltTitle.
        processArguments();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Called immediately after onCreateView() has returned, but before any saved state has been restored in to the view.
        // This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
        super.onViewCreated(view, savedInstanceState);

        // With permission already held, the scanner is built at once; otherwise the request is
        // shown and setup waits for resumeFunctionsAfterPermissionsRequest.
        if (checkContextPermissions())
        {
            setInitialStates();
        }
        else
        {
            requestPermission();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Does nothing until setInitialStates has created the scanner view.
        startScanner();
    }

    @Override
    public void onPause()
    {
        // The camera is released before the superclass pause runs.
        stopScanner();
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        Utils.closeVirtualKeyboard(imm, v);

        switch (v.getId())
        {
            case R.id.rlQrCodeMoreOptionsContainer:
                onMoreOptionSelection();
                break;
            case R.id.ivQrCodeBackIcon:
                onBackSelection();
                break;
            case R.id.ivQrCodeCloseIcon:
                onCloseSelection();
                break;
            case R.id.ivQrCodeManualInputCloseIcon:
                // The close icon passes true, which discards the typed text without sending it.
                onManualInputIconSelection(true);
                break;
            case R.id.ivQrCodeManualInputIcon:
                // The confirm icon passes false, which submits the typed text as if it had been
                // scanned.
                onManualInputIconSelection(false);
                break;
            default:
                // Only the five views registered in bindQrCodeListeners reach this switch.
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection()
    {
        // The camera is stopped before pending requests are cancelled and the fragment is
        // dismissed.
        stopScanner();

        parentActivity.getTvNetVoz().getVdfApiProvider().cancelAllPendingRequests(this);
        resetEditTexts();
        dismiss();
    }

    @Override
    public void handleResult(Result rawResult)
    {
        if (canReadNewQrCode)
        {
            final String resultLogMessage = String.format(Locale.getDefault(), "%s%s", "Contents = ", rawResult.getContents());
            final String formatLogMessage = String.format(Locale.getDefault(), "%s%s", "Format = ", rawResult.getBarcodeFormat().toString());

            // executeQrCodeAuthentication clears canReadNewQrCode before sending, so scans that
            // arrive during the request are dropped.
            executeQrCodeAuthentication(rawResult.getContents());
        }

        // The scanner stops after every result, a dropped one too. The preview is resumed after
        // the R.integer.milliseconds_2000 delay so it can scan again.
        Handler handler = new Handler();
        handler.postDelayed(() -> mScannerView.resumeCameraPreview(this), getResources().getInteger(R.integer.milliseconds_2000));
    }

    /**
     * Called with the camera permission outcome. A grant builds and configures the scanner; a
     * denial returns to the main authentication screen through onBackSelection.
     */
    public void resumeFunctionsAfterPermissionsRequest(boolean isGranted)
    {
        if (isGranted)
        {
            setInitialStates();
        }
        else
        {
            onBackSelection();
        }
    }

    private void onQrCodeAuthResponse(Optional<String> sid, Optional<String> bps, Optional<String> auid)
    {
        // Switches back to child 0, which hides the manual-input option.
        mAlternativeOptionSwitcher.setDisplayedChild(0);

        final AuthenticationManager authManager = AuthenticationManager.getInstance();
        // Each Optional falls back to the stored value, so a missing sid, bps or auid keeps what
        // AuthenticationManager already holds.
        authManager.saveTvNetVozCredentials(parentActivity, sid.or(authManager.getTvNetVozSessionKey()),
                bps.or(authManager.getZalnotixSessionKey()), auid.or(authManager.getAuid()));
        parentActivity.initVdfApiProvider();

        registerNewLoginEventOnTealium();

        // The privacy request is sent after the credentials are saved and the provider is
        // reinitialised.
        askForPrivacyData();
    }

    private void registerNewLoginEventOnTealium()
    {
        // When no username was passed, the literal "QR Code" is used as the account id, and the
        // login type is derived from it.
        String accountId = !mUsername.isEmpty() ? mUsername : "QR Code";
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

    private void onQrCodeAuthResponseFailure(String errorMessage)
    {
        ErrorUtils.showAuthFailureMessage(parentActivity, errorMessage);
    }

    private void onBackSelection()
    {
        onCloseSelection();
        parentActivity.toggleAuthFragment(true);
    }

    private void onMoreOptionSelection()
    {
        // Child 1 shows the manual-input field.
        mAlternativeOptionSwitcher.setDisplayedChild(1);
    }

    private void onManualInputIconSelection(boolean isCloseIcon)
    {
        // The text is read before the field is cleared below, so submission gets what the user
        // typed.
        String resultText = mManualInputOption.getText().toString();
        Utils.closeVirtualKeyboard(imm, mManualInputOption);

        if (!isCloseIcon)
        {
            executeQrCodeAuthentication(resultText);
        }

        // In both cases the switcher returns to child 0 and the field is emptied.
        mAlternativeOptionSwitcher.setDisplayedChild(0);
        mManualInputOption.setText("");
    }

    private void executeQrCodeAuthentication(String resultText)
    {
        final ApiProviderGateKeeper apiBuilder = ApiProviderGateKeeper.getInstance();
        // Stays false until either callback below resets it.
        canReadNewQrCode = false;

        // The body combines the scanned or typed text with mUsername, which is an empty string
        // when no username was passed.
        parentActivity.getTvNetVoz().getVdfApiProvider().authViaQrCode(this, apiBuilder.buildAuthQrCodeRequestBody(resultText, mUsername),
                new ApiCallback<Void>(apiBuilder.buildTargetHeaderList(1))
                {
                    @Override
                    public void onSuccess(Optional<Void> data, int statusCode, String... response)
                    {
                        parentActivity.checkForSidRenewal(response);

                        // The response strings are read by position: index 1 is passed as sid, 0
                        // as bps and 2 as auid. Fewer than three entries shows a failure message
                        // instead.
                        if (response != null && response.length >= 3)
                        {
                            onQrCodeAuthResponse(Optional.nullIsNothing(response[1]), Optional.nullIsNothing(response[0]), Optional.nullIsNothing(response[2]));
                        }
                        else
                        {
                            onQrCodeAuthResponseFailure("No relevant info to present!");
                        }

                        // Reset after handling in both callbacks, so the next scan after the
                        // delayed preview resume is processed.
                        canReadNewQrCode = true;
                    }

                    @Override
                    public void onError(ApiError error, String... sessionResponse)
                    {
                        parentActivity.checkForSidRenewal(sessionResponse);

                        onQrCodeAuthResponseFailure(error.getMessage());

                        canReadNewQrCode = true;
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
                        // Runs on both success and error with the raw response strings.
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
                        // This screen, including its camera, is closed before the terms screen
                        // opens.
                        onCloseSelection();

                        parentActivity.toggleAuthTermsConditionsFragment(true, privacyUpdateData);
                    }

                    private void onPrivacyUpdateResponseFailure(String errorMessage)
                    {
                        ErrorUtils.showFailureMessage(parentActivity, errorMessage);
                    }
                });
    }

    private void startScanner()
    {
        // The scanner view exists only after setInitialStates, which requires camera permission.
        if (mScannerView != null)
        {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    private void stopScanner()
    {
        if (mScannerView != null)
        {
            mScannerView.stopCamera();
        }
    }

    private void resetEditTexts()
    {
        if (mManualInputOption != null)
        {
            mManualInputOption.clearFocus();
        }
    }

    private void setInitialStates()
    {
        // Requires the views to be bound and the arguments processed, since it reads mAltTitle and
        // adds the scanner to its container.
        imm = (InputMethodManager) parentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        mAlternativeOptionSwitcher.setDisplayedChild(0);

        mScannerView = new ZBarScannerView(parentActivity);
        // Only QR codes are decoded; other barcode formats do not produce results.
        mScannerView.setFormats(Collections.singletonList(BarcodeFormat.QRCODE));
        mScannerViewContainer.addView(mScannerView);

        // With an empty title, the layout's own heading is kept and the fallback notice is not
        // shown.
        if (!mAltTitle.isEmpty())
        {
            mTitleView.setText(mAltTitle);
            Utils.toggleViewVisibility(mFallbackInfoView, View.VISIBLE);
        }
    }

    private void processArguments()
    {
        final Bundle args = getArguments();

        if (args != null)
        {
            // A missing key yields an empty string rather than null.
            mUsername = args.getString(USERNAME_ARG_KEY, "");
            mAltTitle = args.getString(ALT_TITLE_ARG_KEY, "");
        }
    }

    private void bindQrCodeListeners()
    {
        for (View v : new View[]
                {
                        mBackOption, mCloseOption, mAlternativeOption, mManualInputIcon, mManualInputCloseIcon
                })
        {
            v.setOnClickListener(this);
        }
    }

    private void bindQrCodeViews()
    {
        mScannerViewContainer = (FrameLayout) contentView.findViewById(R.id.flScannerViewContainer);
        mBackOption = (ImageView) contentView.findViewById(R.id.ivQrCodeBackIcon);
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivQrCodeCloseIcon);
        mAlternativeOption = (RelativeLayout) contentView.findViewById(R.id.rlQrCodeMoreOptionsContainer);
        mAlternativeOptionSwitcher = (ViewSwitcher) contentView.findViewById(R.id.vsQrCodeMoreOptionsContainer);
        mManualInputOption = (EditText) contentView.findViewById(R.id.etQrCodeManualInputEdit);
        mManualInputIcon = (ImageView) contentView.findViewById(R.id.ivQrCodeManualInputIcon);
        mManualInputCloseIcon = (ImageView) contentView.findViewById(R.id.ivQrCodeManualInputCloseIcon);
        mTitleView = (TextView) contentView.findViewById(R.id.tvQrCodeTitle);
        mFallbackInfoView = (TextView) contentView.findViewById(R.id.tvQrCodeFallbackInfo);
    }

    private void setupAuthQrCodeFragment()
    {
        parentActivity = (AuthenticationActivity) getActivity();
    }

    /**
     * @return true if the appropriate permissions already exists.
     */
    private boolean checkContextPermissions()
    {
        // True only when the camera permission state is PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Method triggers the request for camera permission.
     */
    private void requestPermission()
    {
        ActivityCompat.requestPermissions(parentActivity, new String[]
                {
                        Manifest.permission.CAMERA
                }, MY_PERMISSIONS_REQUEST_CAMERA);
    }
}
