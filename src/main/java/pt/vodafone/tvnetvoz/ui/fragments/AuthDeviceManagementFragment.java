/*
 * Shows the devices paired to the current session in a dialog-style fragment and lets the user
 * remove one or unpair the session's main device. onCreateView binds the views and listeners and
 * leaves the unpair option disabled. onViewCreated then builds an AuthListManager over the
 * RecyclerView and requests the device list. The response fills the devices and metadata fields,
 * redraws the list, switches the pair-limit warning and enables unpair. Row callbacks record the
 * main device holder and the delete selections. Every request callback passes its headers to
 * checkForSidRenewal first, and every error is shown and then checked after a delay for the
 * forced-logout code.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.authentication.VdfDevice;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IAuthHolderOptionSelectionListener;
import pt.vodafone.tvnetvoz.helpers.auth.AuthListManager;
import pt.vodafone.tvnetvoz.helpers.holders.AuthContentItemView;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class AuthDeviceManagementFragment extends AuthenticationFragment implements View.OnClickListener, IAuthHolderOptionSelectionListener
{
    public static final String TAG = "AUTH_DEVICE_MANAGEMENT";

    /**
     * Last device list received from the server, cleared and refilled on each list response; it is
     * re-drawn after a removal that is not a logout.
     */
    public final List<VdfDevice> devices = new ArrayList<>();
    /**
     * Starts as an empty Metadata so the limit check has an object before the first response; each
     * list response replaces it, using an empty Metadata when the server sends none.
     */
    public VdfDevice.Metadata metadata = new VdfDevice.Metadata();
    /**
     * Set by the list's main-device callback; the confirm panel and unpairDevice read the
     * VdfDevice from it and show a default error while it is still null.
     */
    public AuthContentItemView.AuthContentViewHolder mainDeviceItem;
    /**
     * Holders toggled for deletion; a second call for the same holder removes it again, so no
     * holder appears twice.
     */
    public final List<AuthContentItemView.AuthContentViewHolder> toDeleteSelections = new ArrayList<>();
    public AuthListManager contentManager;

    /**
     * When true, a successful removal forces the user out and closes the fragment instead of
     * redrawing the list; unpairDevice and the 1001 error path set it, and a row deletion clears
     * it.
     */
    public boolean isLogoutExecution = false;

    public RelativeLayout mDeviceManagementContainer;
    public ImageView mCloseOption;
    public RelativeLayout mUnpairMainDeviceOption;
    public RelativeLayout mGenerateQrCodeOption;
    public RelativeLayout mConfirmRemoveContainer;
    public ImageView mRemoveCloseOption;
    public ImageView mRemoveBackOption;
    public TextView mRemoveSelection;
    public TextView mDontRemoveSelection;
    public TextView mDeviceNameView;
    public RecyclerView mDeviceOptionList;
    public ViewFlipper mPairNewDeviceSwitcher;
    public TextView mPairLimitWarning;

    public TvNetVoz parentApplication;

    public AuthDeviceManagementFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        contentView = inflater.inflate(R.layout.fragment_device_management, container, false);
        setupAuthDeviceManagementFragment();
        bindDeviceManagementViews();
        // The unpair option starts disabled and dimmed and is only enabled once a device list
        // response arrives.
        unPairBtnStatus(false);
        bindDeviceManagementListeners();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound mDeviceOptionList, because the AuthListManager is
        // built around that view.
        setInitialStates();
    }

    @Override
    public void onClick(View clickedView)
    {
        // Both close icons share one action, and the back icon and the decline text share another;
        // any id without a case throws, so a newly registered view needs its own case.
        switch (clickedView.getId())
        {
            case R.id.ivDeviceManagementCloseIcon:
            case R.id.ivDeviceManagementRemoveCloseIcon: onCloseSelection(); break;
            case R.id.ivDeviceManagementRemoveBackIcon:
            case R.id.tvDeviceManagementRemoveActionNok: onBackSelection(); break;
            case R.id.rlDeviceManagementGenerateQrCodeContainer: onGenerateQrCodeSelection(); break;
            case R.id.rlDeviceManagementUnpairMainDeviceContainer: onUnpairMainDeviceOptionSelection(); break;
            case R.id.tvDeviceManagementRemoveActionOk: unpairDevice(); break;
            default: throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection()
    {
        // Cancels the pending requests tagged with this fragment (each call here passes this)
        // before dismissing.
        parentActivity.getTvNetVoz().getVdfApiProvider().cancelAllPendingRequests(this);
        dismiss();
    }

    @Override
    public void onAuthHolderDeleteSelected(AuthContentItemView.AuthContentViewHolder contentViewHolder)
    {
        // A row deletion is never a logout, so the flag is cleared in case an earlier main-device
        // unpair left it set.
        this.isLogoutExecution = false;
        // The holder returns its bound object, and the cast assumes every row of this list holds a
        // VdfDevice.
        VdfDevice toDelete = (VdfDevice)contentViewHolder.retrieveHolderData();
        if (toDelete != null)
        {
            AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
            parentActivity.getTvNetVoz().getVdfApiProvider().authRemoveDevice(this,
                    authenticationManager.getZalnotixSessionKey(),
                    toDelete.getId(),
                    new ApiCallback<Void>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(4))
                    {
                        @Override
                        public void onSuccess(Optional<Void> data, int statusCode, String... headers)
                        {
                            parentActivity.checkForSidRenewal(headers);
                            // On success the list is reloaded from the server through
                            // setInitialStates, which also builds a new list manager, rather than
                            // edited locally.
                            setInitialStates();
                        }

                        @Override
                        public void onError(ApiError apiError, String... headers)
                        {
                            // Shows the error message, then schedules the delayed check for the
                            // forced-logout code.
                            parentActivity.checkForSidRenewal(headers);
                            onAuthRequestResponseFailure(apiError.getMessage());
                            checkForceUnpair(apiError);
                        }
                    });
        }
        else ErrorUtils.showFailureMessage(parentActivity, getString(R.string.global_default_error_msg));
    }

    @Override
    public void onAuthHolderDeleteOptionSelected(AuthContentItemView.AuthContentViewHolder contentViewHolder)
    {
        // A repeated selection of the same holder cancels the earlier one.
        if (this.toDeleteSelections.contains(contentViewHolder)) this.toDeleteSelections.remove(contentViewHolder);
        else this.toDeleteSelections.add(contentViewHolder);
    }

    @Override
    public void onAuthHolderMainDeviceSelected(AuthContentItemView.AuthContentViewHolder contentViewHolder)
    {
        this.mainDeviceItem = contentViewHolder;
    }

    @Override
    public void onAuthHolderCheckSelected(AuthContentItemView.AuthContentViewHolder contentViewHolder, String itemId, boolean isSelected)
    {
        // This screen has no check rows, and a call here throws.
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    private void resetListState()
    {
        // Iterates over a copy, so the loop is not disturbed if a close-icon click changes
        // toDeleteSelections.
        List<AuthContentItemView.AuthContentViewHolder> copy = new ArrayList<>(this.toDeleteSelections);
        for (AuthContentItemView.AuthContentViewHolder holder : copy)
        {
            ImageView ivDeleteClose = holder.getDeleteClose();
            if (ivDeleteClose != null) ivDeleteClose.callOnClick();
        }

        // Clears whatever selections remain after the clicks.
        toDeleteSelections.clear();
    }

    private void onAuthListDevicesResponse(List<VdfDevice> devices, VdfDevice.Metadata metadata)
    {
        // Copies the received items into the field list instead of keeping the caller's reference.
        this.devices.clear();
        this.devices.addAll(devices);
        this.metadata = metadata;
        this.buildDeviceList(!this.devices.isEmpty() ? this.devices : new ArrayList<>(), metadata);
    }

    private void onAuthRemoveDeviceResponse()
    {
        // On a logout the user is forced out and the fragment closes, cancelling its requests;
        // otherwise the list is redrawn from the last fetched devices and metadata.
        if (isLogoutExecution)
        {
            Utils.forceUserOut(parentActivity, parentApplication);
            this.onCloseSelection();
        }

        else this.buildDeviceList(this.devices, this.metadata);
    }

    private void onAuthRequestResponseFailure(String errorMessage)
    {
        ErrorUtils.showAuthFailureMessage(parentActivity, errorMessage);
    }

    private void buildDeviceList(List<VdfDevice> devices, VdfDevice.Metadata metadata)
    {
        this.contentManager.updateContentList(devices, metadata, true);
        this.checkDeviceListIntegrity();
    }

    private void checkDeviceListIntegrity()
    {
        // For example, with a limit of 3 and 3 adapter items, switcher child 1 shows the limit
        // warning; with 2 items, child 0 is displayed.
        int devicesLimit = metadata.getLimit();
        if (mDeviceOptionList != null && mDeviceOptionList.getAdapter() != null && mDeviceOptionList.getAdapter().getItemCount() >= devicesLimit)
        {
            // getString needs an attached activity, so the fixed fallback text is used when the
            // activity is missing or finishing.
            String warningMessage = (parentActivity != null && !parentActivity.isFinishing())
                    ? getString(R.string.auth_pair_device_management_limit, devicesLimit) : "Sem informação";
            mPairLimitWarning.setText(warningMessage);
            mPairNewDeviceSwitcher.setDisplayedChild(1);
        }

        else mPairNewDeviceSwitcher.setDisplayedChild(0);
    }

    private void onBackSelection()
    {
        // Both panels are in the same layout, and only their visibility changes between the list
        // and the confirm step.
        Utils.toggleViewVisibility(mDeviceManagementContainer, View.VISIBLE);
        Utils.toggleViewVisibility(mConfirmRemoveContainer, View.GONE);
    }

    private void onUnpairMainDeviceOptionSelection()
    {
        Utils.toggleViewVisibility(mDeviceManagementContainer, View.GONE);
        Utils.toggleViewVisibility(mConfirmRemoveContainer, View.VISIBLE);

        // The confirm text is the main device name followed by "?", so a device named "Phone"
        // shows "Phone?"; without a main device the previous text stays.
        if (mainDeviceItem != null)
        {
            VdfDevice mainDeviceData = (VdfDevice) mainDeviceItem.retrieveHolderData();
            if (mainDeviceData != null)
            {
                String mainDeviceName = mainDeviceData.getName() + "?";
                mDeviceNameView.setText(mainDeviceName);
            }
        }
    }

    private void onGenerateQrCodeSelection()
    {
        // Closes this fragment and cancels its requests before the activity opens the QR code
        // screen.
        onCloseSelection();
        parentActivity.toggleAuthGenerateQrCodeFragment(true);
    }

    private void unpairDevice()
    {
        if (this.mainDeviceItem != null)
        {
            // Set before the request is sent so that its success goes down the logout path.
            this.isLogoutExecution = true;

            VdfDevice toDelete = (VdfDevice)this.mainDeviceItem.retrieveHolderData();
            if (toDelete != null)
            {
                AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
                // The callback is typed for ResponseBody and cast to the raw ApiCallback; it uses
                // the same target header list as a row removal.
                parentActivity.getTvNetVoz().getVdfApiProvider().authRemoveDevice(this, authenticationManager.getZalnotixSessionKey(), toDelete.getId(), (ApiCallback) new ApiCallback<ResponseBody>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(4))
                {
                    @Override
                    public void onSuccess(Optional<ResponseBody> data, int statusCode, String... headers)
                    {
                        parentActivity.checkForSidRenewal(headers);
                        onAuthRemoveDeviceResponse();
                    }

                    @Override
                    public void onError(ApiError apiError, String... headers)
                    {
                        parentActivity.checkForSidRenewal(headers);
                        onAuthRequestResponseFailure(apiError.getMessage());
                        checkForceUnpair(apiError);
                    }
                });
            }
            else ErrorUtils.showFailureMessage(parentActivity, getString(R.string.global_default_error_msg));
        }
        else ErrorUtils.showFailureMessage(parentActivity, getString(R.string.global_default_error_msg));
    }

    private void setInitialStates()
    {
        // Each call replaces the manager and starts from an empty list, so a reload shows nothing
        // until the request returns.
        this.contentManager = new AuthListManager(parentActivity, this.mDeviceOptionList, this, 2);
        this.contentManager.setupContentList(new ArrayList<>());
        this.requestDeviceList();
    }

    private void requestDeviceList()
    {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        parentActivity.getTvNetVoz().getVdfApiProvider().authListDevices(this, authenticationManager.getZalnotixSessionKey(), new ApiCallback<BaseModelData<List<VdfDevice>, VdfDevice.Metadata>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(3))
        {
            @Override
            public void onSuccess(Optional<BaseModelData<List<VdfDevice>, VdfDevice.Metadata>> data, int statusCode, String... headers)
            {
                parentActivity.checkForSidRenewal(headers);
                // When the Optional is undefined, the list, the switcher and the unpair option are
                // left unchanged.
                if (data.isDefined())
                {
                    BaseModelData<List<VdfDevice>, VdfDevice.Metadata> devices = data.get();

                    // Missing data or metadata become empty values, so the list and the limit
                    // check always get non-null input.
                    List<VdfDevice> tempDevices = devices.getData() != null ? devices.getData() : new ArrayList<>();
                    VdfDevice.Metadata metadata = devices.getMeta() != null ? devices.getMeta() : new VdfDevice.Metadata();
                    onAuthListDevicesResponse(tempDevices, metadata);

                    // Falls back to an empty string when the requester id is missing.
                    String requestedBy = (devices.getMeta() != null && devices.getMeta().getRequestedBy() != null)
                            ? devices.getMeta().getRequestedBy() : "";
                    bindNonMasterState(requestedBy);

                    // Unpair is enabled only here, after a defined list response.
                    unPairBtnStatus(true);
                }
            }

            @Override
            public void onError(ApiError apiError, String... headers)
            {
                parentActivity.checkForSidRenewal(headers);
                onAuthRequestResponseFailure(apiError.getMessage());
                checkForceUnpair(apiError);
            }

            private void bindNonMasterState(String requestBy)
            {
                // Reads the fragment's devices field, which was refilled just before. When the
                // requesting device is listed and is not the master, the pair switcher is hidden,
                // and when it is the master the switcher is shown. When no id matches, its
                // visibility stays as it was.
                for (VdfDevice device : devices)
                {
                    if (device.getId().equals(requestBy) && !device.isMaster())
                        Utils.toggleViewVisibility(mPairNewDeviceSwitcher, View.GONE);
                    else if (device.getId().equals(requestBy) && device.isMaster())
                        Utils.toggleViewVisibility(mPairNewDeviceSwitcher, View.VISIBLE);
                }
            }
        });
    }

    private void checkForceUnpair(final ApiError apiError)
    {
        if (parentActivity != null && !parentActivity.isFinishing())
        {
            // Waits the milliseconds_1000 resource delay on a Handler bound to the calling
            // thread's Looper, and only while the activity is still running.
            int delay = parentActivity.getResources().getInteger(R.integer.milliseconds_1000);
            Handler mainHandler = new Handler();
            mainHandler.postDelayed(() ->
            {
                // Error code 1001 forces this device to be logged out
                if (apiError.getCode() == 1001)
                {
                    // Takes the same path as a successful main-device unpair, which calls
                    // forceUserOut and closes the fragment.
                    isLogoutExecution = true;
                    onAuthRemoveDeviceResponse();
                }
            }, delay);
        }
    }

    private void bindDeviceManagementListeners()
    {
        // Must run after bindDeviceManagementViews, because a view not found in the layout would
        // be null here and setOnClickListener would throw.
        for (View option : new View[] {this.mCloseOption, this.mUnpairMainDeviceOption, this.mGenerateQrCodeOption, this.mRemoveCloseOption, this.mRemoveBackOption, this.mRemoveSelection, this.mDontRemoveSelection})
            option.setOnClickListener(this);
    }

    private void bindDeviceManagementViews()
    {
        // Lookups go through contentView, so this runs only after inflation in onCreateView.
        this.mDeviceManagementContainer = (RelativeLayout)contentView.findViewById(R.id.rlDeviceManagementContainer);
        this.mCloseOption = (ImageView)contentView.findViewById(R.id.ivDeviceManagementCloseIcon);
        this.mUnpairMainDeviceOption = (RelativeLayout)contentView.findViewById(R.id.rlDeviceManagementUnpairMainDeviceContainer);
        this.mGenerateQrCodeOption = (RelativeLayout)contentView.findViewById(R.id.rlDeviceManagementGenerateQrCodeContainer);
        this.mDeviceOptionList = (RecyclerView)contentView.findViewById(R.id.rvDeviceManagementList);
        this.mPairNewDeviceSwitcher = (ViewFlipper)contentView.findViewById(R.id.vsDeviceManagementPairNewDeviceOptionContainer);

        this.mConfirmRemoveContainer = (RelativeLayout)contentView.findViewById(R.id.rlDeviceManagementRemoveContainer);
        this.mRemoveCloseOption = (ImageView)contentView.findViewById(R.id.ivDeviceManagementRemoveCloseIcon);
        this.mRemoveBackOption = (ImageView)contentView.findViewById(R.id.ivDeviceManagementRemoveBackIcon);
        this.mDeviceNameView = (TextView)contentView.findViewById(R.id.vtvDeviceManagementRemoveDeviceText);
        this.mRemoveSelection = (TextView)contentView.findViewById(R.id.tvDeviceManagementRemoveActionOk);
        this.mDontRemoveSelection = (TextView)contentView.findViewById(R.id.tvDeviceManagementRemoveActionNok);

        this.mPairLimitWarning = (TextView)contentView.findViewById(R.id.tvDeviceManagementPairLimitLabel);
    }

    private void unPairBtnStatus(boolean status)
    {
        // Besides disabling clicks, sets each direct child's alpha to 1.0 when enabled or 0.2 when
        // disabled.
        this.mUnpairMainDeviceOption.setEnabled(status);
        for (int i = 0; i < mUnpairMainDeviceOption.getChildCount(); i++)
        {
            View currentChild = this.mUnpairMainDeviceOption.getChildAt(i);
            if (status) currentChild.setAlpha(1.0F); else currentChild.setAlpha(0.2F);
        }
    }

    private void setupAuthDeviceManagementFragment()
    {
        // The cast requires an AuthenticationActivity host, and both fields must be set before any
        // click or request uses them.
        this.parentActivity = (AuthenticationActivity)getActivity();
        this.parentApplication = parentActivity.getTvNetVoz();
    }
}
