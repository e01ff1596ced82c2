/*
 * Shows a list of accounts passed in through arguments, lets the user check one, and sends that
 * choice with a token to the API to finish authentication. onCreateView inflates the layout,
 * resolves the host activity, binds views and click listeners and reads arguments; onViewCreated
 * then fills the list from what was read. Tapping OK switches the action switcher to its second
 * child while the request runs. On success, the returned session headers are saved, the API
 * provider is rebuilt, and a privacy status request decides whether the terms screen opens once
 * the dialog closes. Tapping close wipes stored credentials and dismisses.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IAuthHolderOptionSelectionListener;
import android.support.v4.content.LocalBroadcastManager;
import pt.vodafone.tvnetvoz.helpers.auth.AuthListManager;
import pt.vodafone.tvnetvoz.helpers.holders.AuthContentItemView;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class AuthContractAssociationFragment extends AuthenticationFragment implements View.OnClickListener, IAuthHolderOptionSelectionListener {

    public static final String TAG = "AUTH_CONTRACT_ASSOCIATION";

    /**
     * Argument key for the serializable List<MultipleAccount> shown as options; the token argument
     * below is read as a plain string.
     */
    public static final String ARG_KEY = "AUTH_CONTRACT_ASSOCIATION_ARG";
    public static final String TOKEN_ARG_KEY = "AUTH_CONTRACT_ASSOCIATION_TOKEN_ARG";

    public ImageView mCloseOption;
    public LinearLayout mOkActionOption;
    public RecyclerView mContractOptionList;
    public ViewSwitcher mActionSwitcher;

    /**
     * Set by processArguments, where Optional.nullIsNothing turns a missing list into an undefined
     * value, so setInitialStates can fall back to an empty list.
     */
    public Optional<List<MultipleAccount>> mData;
    public Optional<String> mToken;
    /**
     * Holder checked most recently, kept so that checking another row can reset it and leave one
     * row selected.
     */
    public AuthContentItemView.AuthContentViewHolder mLastSelectedItem;
    /**
     * Account copied from the last checked holder; it is sent only if checkSelectedDataIntegrity
     * accepts it.
     */
    public MultipleAccount mSelectedAccountData;

    public TvNetVoz parentApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_contract_association,container,false);
        // Runs first because it sets parentActivity, which the later steps and callbacks use.
        setupAuthContractAssociationFragment();
        bindContractAssociationViews();
        bindContractAssociationListeners();
        processArguments();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is built here, after onCreateView has already stored the arguments in mData.
        setInitialStates();
    }

    @Override
    public void onCloseSelection() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivAuthContractAssociationCloseIcon:
                // Only the close icon clears stored credentials; the API callbacks call
                // onCloseSelection directly and keep them.
                AuthenticationManager.getInstance().obliterateOldCredentials(parentApplication);
                onCloseSelection();
                break;
            case R.id.llAuthContractAssociationActionOk:
                onOkOptionSelection();
                break;
            default:
                // Only the two views registered in bindContractAssociationListeners route here, so
                // any other id throws.
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onAuthHolderDeleteSelected(AuthContentItemView.AuthContentViewHolder holder) {
        // This screen handles only check selection; the delete and main-device callbacks throw.
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    public void onAuthHolderDeleteOptionSelected(AuthContentItemView.AuthContentViewHolder holder) {
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    public void onAuthHolderMainDeviceSelected(AuthContentItemView.AuthContentViewHolder holder) {
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    @Override
    public void onAuthHolderCheckSelected(AuthContentItemView.AuthContentViewHolder holder, String clickedOption, boolean showHiddenOptions) {
        // Tapping the same row again re-marks it via onCheckSelection(true); tapping a different
        // row resets the previous one. Example: check A, then B: A is reset and B becomes last
        // selected; tapping B again keeps B checked.
        if(mLastSelectedItem!=null){
            if(mLastSelectedItem==holder){
                holder.onCheckSelection(true);
            }else{
                mLastSelectedItem.reset();
            }
        }
        mLastSelectedItem = holder;
        //:: Unchecked Cast Warning can be ignored since the check is performed before the cast is actually done
        mSelectedAccountData = mLastSelectedItem.retrieveHolderData() instanceof MultipleAccount?(MultipleAccount)mLastSelectedItem.retrieveHolderData():new MultipleAccount();
    }

    /*
    ********
    *  METHODS
    ********
    */
    private void onContractAssociationResponse(){
        // Child 0 restores the action view that was shown before the request set child 1.
        mActionSwitcher.setDisplayedChild(0);
        // Privacy status is fetched only after the account choice succeeded.
        askForPrivacyData();
    }

    private void onContractAssociationResponseFailure(String message){
        ErrorUtils.showFailureMessage(parentActivity,message);
        mActionSwitcher.setDisplayedChild(0);
    }

    private void askForPrivacyData(){
        parentActivity.getTvNetVoz().getVdfApiProvider().fetchPrivacyStatus(this,
                new ApiCallback<BaseModelData<PrivacyUpdate, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(12)) {
                    @Override
                    public void onSuccess(Optional<BaseModelData<PrivacyUpdate, Void>> success, int status, String... extra) {
                        // Response header extras are passed on to the session check on both
                        // success and error.
                        parentActivity.checkForSidRenewal(extra);
                        // An empty body means no new terms: the choice is done and the dialog
                        // closes; otherwise it closes and the terms screen follows.
                        if(success.isDefined()){
                            onPrivacyUpdate(success.get().getData());
                        }else{
                            //:: Resume normal flow of Application
                            broadcastNewLoginStatus();
                            onCloseSelection();
                        }
                    }

                    @Override
                    public void onError(ApiError error, String... extra) {
                        parentActivity.checkForSidRenewal(extra);
                        // On error only a message is shown; the dialog stays open and the switcher
                        // was already reset.
                        onPrivacyUpdateResponseFailure(error.getMessage());
                    }

                    private void onPrivacyUpdate(PrivacyUpdate data){
                        // Order matters: listeners learn of the login, the dialog closes, and then
                        // the terms screen opens with the returned data.
                        broadcastNewLoginStatus();
                        onCloseSelection();
                        parentActivity.toggleAuthTermsConditionsFragment(true,data);
                    }

                    private void onPrivacyUpdateResponseFailure(String message){
                        ErrorUtils.showFailureMessage(parentActivity,message);
                    }

                    /**
                     * Local broadcast to notify listeners of the new login status
                     */
                    private void broadcastNewLoginStatus(){
                        // Listeners must register for this exact action string to receive it.
                        LocalBroadcastManager.getInstance(parentActivity).sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGIN"));
                    }
                });
    }

    private void onOkOptionSelection(){
        ApiProviderGateKeeper manager = ApiProviderGateKeeper.getInstance();

        // A missing token is sent as an empty string rather than blocking the request.
        String tokenBit = mToken.isDefined()?mToken.get():"";

        // The switcher changes before validation, so the invalid-selection branch must switch it
        // back, which onContractAssociationResponseFailure does.
        mActionSwitcher.setDisplayedChild(1);
        if(checkSelectedDataIntegrity()){
            parentActivity.getTvNetVoz().getVdfApiProvider().authChooseAccount(this,
                    manager.buildAuthContractAssociationRequestBody(tokenBit,mSelectedAccountData.getAccountId()),
                    new ApiCallback<Void>(manager.buildTargetHeaderList(7)) {
                @Override
                public void onSuccess(Optional<Void> success, int status, String... extra) {
                    if(extra!=null && extra.length>=3){ //:: Header values: [Zalnotix Session] [Tvnet Voz Session] [AUID]
                        // The parameters take the second header first, then the first, then the
                        // third. If fewer than three extras arrive, nothing is saved but the
                        // privacy check still runs.
                        onPairingSuccessful(Optional.nullIsNothing(extra[1]),Optional.nullIsNothing(extra[0]),Optional.nullIsNothing(extra[2]));
                    }
                    onContractAssociationResponse();
                }

                @Override
                public void onError(ApiError error, String... extra) {
                    // Failure shows the message and resets the switcher; no privacy request is
                    // made.
                    onContractAssociationResponseFailure(error.getMessage());
                }

                private void onPairingSuccessful(Optional<String> tvnetSessionId, Optional<String> zalnotixSessionId,Optional<String> auid){
                    // This local manager is the credential store and shadows the outer
                    // request-building manager.
                    AuthenticationManager manager = AuthenticationManager.getInstance();
                    //:: Save the new session credentials, keeping the stored ones where missing
                    manager.saveTvNetVozCredentials(
                            parentActivity,
                            tvnetSessionId.or(manager.getTvNetVozSessionKey()),
                            zalnotixSessionId.or(manager.getZalnotixSessionKey()),
                            auid.or(manager.getAuid())
                    );

                    //:: Recreate AP instance with the new session credentials
                    parentActivity.initVdfApiProvider();
                }
            });
        }else{
            // Incomplete selection shows the generic error without any network call.
            onContractAssociationResponseFailure(getString(R.string.global_default_error_msg));
        }
    }

    private boolean checkSelectedDataIntegrity(){
        // Accepts only a non-null account whose id and name are both non-null and non-empty; for
        // example, an id of "123" with an empty name fails.
        return mSelectedAccountData!=null && mSelectedAccountData.getAccountId()!=null && !mSelectedAccountData.getAccountId().isEmpty() &&
                mSelectedAccountData.getAccountName()!=null && !mSelectedAccountData.getAccountName().isEmpty();
    }

    private void setInitialStates(){
        // Passing this fragment as listener makes row checks arrive at onAuthHolderCheckSelected.
        AuthListManager authListManager = new AuthListManager(parentActivity,mContractOptionList,this, 1);
        if(mData.isDefined()){
            authListManager.setupContentList(mData.get());
        }else{
            authListManager.setupContentList(new ArrayList<MultipleAccount>()); //:: Init with an empty list
        }
    }

    private void processArguments() {
        Bundle args = getArguments();
        if(args!=null){
            // The cast from the serializable argument is unchecked; elements are assumed to be
            // MultipleAccount.
            mData = Optional.nullIsNothing((List<MultipleAccount>)args.getSerializable(ARG_KEY));
            mToken = Optional.nullIsNothing(args.getString(TOKEN_ARG_KEY));
        }
    }

    private void bindContractAssociationListeners() {
        // Both views share this fragment as listener, and onClick tells them apart by id.
        for(View iterator : new View[]{mCloseOption, mOkActionOption}){
            iterator.setOnClickListener(this);
        }
    }

    private void bindContractAssociationViews() {
        mCloseOption = (ImageView)contentView.findViewById(R.id.ivAuthContractAssociationCloseIcon);
        mOkActionOption = (LinearLayout)contentView.findViewById(R.id.llAuthContractAssociationActionOk);
        mContractOptionList = (RecyclerView)contentView.findViewById(R.id.rvAuthContractAssociationList);
        mActionSwitcher = (ViewSwitcher)contentView.findViewById(R.id.vsAuthContractAssociationActionSwitcher);
    }

    private void setupAuthContractAssociationFragment(){
        // Assumes the host is AuthenticationActivity; the application taken from it is what the
        // close handler passes when clearing credentials.
        parentActivity = ((AuthenticationActivity) getActivity());
        parentApplication = parentActivity.getTvNetVoz();
    }
}
