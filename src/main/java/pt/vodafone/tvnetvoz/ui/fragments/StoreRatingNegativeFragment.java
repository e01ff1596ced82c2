/*
 * Shows the negative branch of the store rating flow: a dialog where the user types feedback,
 * picks whether to send it anonymously or with their account, and then sends it or leaves.
 * onCreateView takes the hosting StoreRatingActivity, binds the views and then the listeners.
 * onViewCreated then checks the anonymous option and fetches the input method service. The OK
 * action is armed only by a text watcher while the field holds text. Sending builds a provider on
 * a one-thread executor and waits for it, then posts the feedback; on success the activity shows
 * the post-feedback fragment.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.helper.VdfApiProviderInitializer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.support.storage.StoreRatingManager;
import pt.vodafone.tvnetvoz.ui.activities.StoreRatingActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

/**
 * Store Rating Negative Fragment
 *
 */
public class StoreRatingNegativeFragment extends StoreRatingFragment implements View.OnClickListener {

    public static final String TAG = "RATING_NEGATIVE";

    /**
     * Not in the click-listener array; the text watcher attaches this fragment as its listener
     * only while the feedback field has text.
     */
    public TextView mOkOption;
    public TextView mNokOption;
    public ImageView mCloseOption;
    public EditText mUserInput;
    public RadioButton mAnonymousOption;
    public RadioButton mAccountOption;
    public TextView mInfoOption;
    public TextView mTitleOption;
    public ImageView mIconOption;
    public RelativeLayout mAccountOptionContainer;
    public RelativeLayout mAnonymousOptionContainer;
    /**
     * Null when there was no host activity at setInitialState time; only the header taps in
     * onClick use it.
     */
    public InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be assigned before binding, since every findViewById below reads it.
        contentView = inflater.inflate(R.layout.fragment_store_rating_negative, container, false);

        // Casts getActivity() to StoreRatingActivity, so any other host throws ClassCastException
        // here; the click handlers and the feedback flow all go through this field.
        setupStoreRatingRequestFragment();
        bindStoreRatingRequestViews();
        // Must follow view binding: the listener loop dereferences every bound field, so a view
        // missing from the layout throws NullPointerException there.
        bindStoreRatingRequestListeners();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so the radio buttons already exist; anonymous is the default,
        // so pressing Send without touching the options goes through executeAnonymousFeedback.
        setInitialState();
    }

    @Override
    public void onClick(View view) {

        // Dispatch by view id; the OK id only arrives once the text watcher has attached this
        // listener, and an unlisted id throws, so a new clickable view needs a case here.
        switch (view.getId()) {
            case R.id.rlStoreRatingUserAnonymousOption:
                onAnonymousOptionSelection();
                break;

            case R.id.rlStoreRatingUserAccountOption:
                onAccountOptionSelection();
                break;

            case R.id.ivStoreRatingCloseIcon:
                onCloseSelection();
                break;

            case R.id.tvStoreRatingActionOk:
                onSendOptionSelection();
                break;

            case R.id.tvStoreRatingActionNok:
                onCancelOptionSelection();
                break;

            case R.id.ivStoreRatingIcon:
            case R.id.tvStoreRatingTitle:
            case R.id.tvStoreRatingRequestInfo:
                // Taps on the icon, title or info text hide the keyboard, using the imm fetched in
                // setInitialState.
                Utils.closeVirtualKeyboard(imm, view);
                break;

            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection() {
        // Records eligibility code 1 before dismissing; unlike Cancel, the activity's rating
        // context is not terminated.
        StoreRatingManager.getInstance().generateNewEligibility(parentActivity, 1);
        dismiss();
    }

    /**
     * Carry out Account Option Interface Selection
     */
    private void onAccountOptionSelection() {
        // The two radio buttons sit in separate containers, so they are kept mutually exclusive by
        // hand: the tapped one is checked and the other cleared.
        mAccountOption.setChecked(true);
        mAnonymousOption.setChecked(false);
    }

    /**
     * Carry out Anonymous Option Interface Selection
     */
    private void onAnonymousOptionSelection() {
        mAccountOption.setChecked(false);
        mAnonymousOption.setChecked(true);
    }

    /**
     * Carry out Send Option Interface Selection
     */
    private void onSendOptionSelection() {
        // Only the anonymous button is read; any state where it is unchecked sends with the
        // account.
        if (mAnonymousOption.isChecked())
            executeAnonymousFeedback();
        else
            executeAccountFeedback();
    }

    /**
     * Execute Feedback
     */
    private void executeAccountFeedback() {
        // isAnonymous false makes the initializer receive the current session key from
        // AuthenticationManager; the call waits until the provider is built or fails.
        VdfApiProvider vdfApiProvider = provideVdfApi(
                parentActivity.getTvNetVoz(),
                parentActivity.requestSplunkData("Home", ""),
                false);

        ApiProviderGateKeeper apiGateKeeper = ApiProviderGateKeeper.getInstance();
        // A null provider means initialization was interrupted or threw; the generic error is
        // shown and nothing is sent.
        if (vdfApiProvider != null)
            vdfApiProvider.setCustomerFeedback(StoreRatingNegativeFragment.this,
                    apiGateKeeper.buildCustomerFeedbackRequestBody(mUserInput.getText().toString()),
                    onFeedbackCallback());
        else
            ErrorUtils.showAuthFailureMessage(parentActivity, getString(R.string.global_default_error_msg));
    }

    /**
     * Same steps as executeAccountFeedback except isAnonymous is true, which replaces the session
     * key with an empty string; both send the raw text of the input field.
     */
    private void executeAnonymousFeedback() {
        VdfApiProvider vdfApiProvider = provideVdfApi(
                parentActivity.getTvNetVoz(),
                parentActivity.requestSplunkData("Home", ""),
                true);

        ApiProviderGateKeeper apiGateKeeper = ApiProviderGateKeeper.getInstance();
        if (vdfApiProvider != null)
            vdfApiProvider.setCustomerFeedback(StoreRatingNegativeFragment.this,
                    apiGateKeeper.buildCustomerFeedbackRequestBody(mUserInput.getText().toString()),
                    onFeedbackCallback());
        else
            ErrorUtils.showAuthFailureMessage(parentActivity, getString(R.string.global_default_error_msg));
    }

    /**
     * Provide On Feedback Callback
     *
     * @return Generic api call back
     */
    private ApiCallback<Void> onFeedbackCallback() {
        // One callback is shared by both send paths; every outcome calls the activity's
        // initVdfApiProvider after the request.
        return new ApiCallback<Void>(null) {
            @Override
            public void onSuccess(Optional<Void> response, int statusCode, String... optionalArgs) {
                // On success: dismiss this dialog, record eligibility code 3, rerun the activity's
                // provider setup, then show the post-feedback fragment.
                StoreRatingNegativeFragment.this.dismiss();
                StoreRatingManager.getInstance().generateNewEligibility(StoreRatingNegativeFragment.this.parentActivity, 3);

                revertVdfProvider();
                StoreRatingNegativeFragment.this.parentActivity.toggleRatingPostFeedbackFragment(true);
            }

            @Override
            public void onError(ApiError error, String... optionalArgs) {
                // On error the dialog stays open with its text, so the user can press Send again;
                // no eligibility code is recorded.
                ErrorUtils.showAuthFailureMessage(StoreRatingNegativeFragment.this.parentActivity, error.getMessage());
                revertVdfProvider();
            }

            private void revertVdfProvider() {
                StoreRatingNegativeFragment.this.parentActivity.initVdfApiProvider();
            }
        };
    }

    /**
     * Carry out Cancel Option Interface Selection
     */
    private void onCancelOptionSelection() {
        // Cancel dismisses, records code 1, then asks the activity to terminate the rating
        // context, a step the close icon skips.
        dismiss();
        StoreRatingManager.getInstance().generateNewEligibility(parentActivity, 1);
        parentActivity.terminateStoreRatingContext();
    }

    /**
     * Carry out Initial Fragment State
     */
    private void setInitialState() {
        mAnonymousOption.setChecked(true);
        imm = (parentActivity != null) ? (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
    }

    /**
     * Bind Interface Listeners
     */
    private void bindStoreRatingRequestListeners() {

        // Interface Listener
        View[] mInterfaceListeners = new View[]{
                mCloseOption,
                mNokOption,
                mAnonymousOptionContainer,
                mAccountOptionContainer,
                mIconOption,
                mTitleOption,
                mInfoOption};

        // mOkOption is not in this array; setTextWatcherInterface manages its listener.
        for (View listener : mInterfaceListeners)
            listener.setOnClickListener(this);

        setTextWatcherInterface(mUserInput, mOkOption, this);
    }

    /**
     * Set Text Watcher Interface
     *
     * @param input  Edit Text Android Component
     * @param target Text View Android Component
     */
    private void setTextWatcherInterface(EditText input, final TextView target, final View.OnClickListener targetListener) {

        // OK starts with no listener, not clickable and without background, so an untouched empty
        // field cannot be sent.
        target.setOnClickListener(null);
        target.setClickable(false);
        target.setFocusable(false);
        target.setBackground(null);

        // Example: typing "a" into an empty field gives 0 - 0 + 1 = 1 and enables OK; selecting
        // "ab" and deleting gives 2 - 2 + 0 = 0 and disables it; replacing "ab" with "c" gives 1
        // and keeps it enabled.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The state follows the field's total length once this edit is applied, so OK is
                // disabled only when the field becomes empty.
                toggleOkOption((s.length() - count + after == 0), target);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            /**
             * Toggle OK Option Interface Status
             *
             * @param shouldDisable Disable flag
             */
            private void toggleOkOption(boolean shouldDisable, TextView actionOk) {

                if (shouldDisable) {
                    // Disabled look and behaviour: 20% opacity, not clickable or focusable,
                    // listener and selector background removed.
                    actionOk.setAlpha(0.2F);
                    actionOk.setClickable(false);
                    actionOk.setFocusable(false);
                    actionOk.setOnClickListener(null);
                    actionOk.setBackground(null);
                } else {
                    actionOk.setAlpha(1.0F);
                    actionOk.setClickable(true);
                    actionOk.setFocusable(true);
                    // Each non-empty edit sets the same listener again, which just replaces it, so
                    // onClick receives the OK id.
                    actionOk.setOnClickListener(targetListener);
                    actionOk.setBackground(ContextCompat.getDrawable(actionOk.getContext(), R.drawable.filter_selector));
                }
            }
        });
    }

    /**
     * Bind Store Rating Request View States
     */
    private void bindStoreRatingRequestViews() {
        // Casts assume the view types declared in fragment_store_rating_negative; a mismatch
        // throws ClassCastException here.
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivStoreRatingCloseIcon);
        mNokOption = (TextView) contentView.findViewById(R.id.tvStoreRatingActionNok);
        mOkOption = (TextView) contentView.findViewById(R.id.tvStoreRatingActionOk);

        mAnonymousOption = (RadioButton) contentView.findViewById(R.id.rbStoreRatingUserAnonymousOption);
        mAccountOption = (RadioButton) contentView.findViewById(R.id.rbStoreRatingUserAccountOption);

        mUserInput = (EditText) contentView.findViewById(R.id.edStoreRatingUserInput);

        mIconOption = (ImageView) contentView.findViewById(R.id.ivStoreRatingIcon);
        mTitleOption = (TextView) contentView.findViewById(R.id.tvStoreRatingTitle);
        mInfoOption = (TextView) contentView.findViewById(R.id.tvStoreRatingRequestInfo);

        // The containers, not the radio buttons, get the click listeners, and onClick switches on
        // the container ids.
        mAnonymousOptionContainer = (RelativeLayout) contentView.findViewById(R.id.rlStoreRatingUserAnonymousOption);
        mAccountOptionContainer = (RelativeLayout) contentView.findViewById(R.id.rlStoreRatingUserAccountOption);
    }

    /**
     * Setup Store Rating Request Fragment
     */
    private void setupStoreRatingRequestFragment() {
        parentActivity = (StoreRatingActivity) getActivity();
    }

    /**
     * Provides a VDF API Provider
     *
     * @param tvNetVoz   TvNetVoz
     * @param splunkPage String
     * @return VdfApiProvider
     */
    private VdfApiProvider provideVdfApi(TvNetVoz tvNetVoz, String splunkPage, boolean isAnonymous) {

        VdfApiProvider vdfApiProvider = null;
        // The app-wide preferences named GLOBAL_SP_KEY, opened in private mode, are handed to the
        // initializer.
        SharedPreferences sp = tvNetVoz.getSharedPreferences("GLOBAL_SP_KEY", Context.MODE_PRIVATE);

        // A new single-thread pool per call; shutdown right after submit still lets the queued
        // task run, then ends the thread, so no pool outlives this method.
        ExecutorService vdfApiProviderThreadExecutor = Executors.newFixedThreadPool(1);

        VdfApiProviderInitializer vdfApiProviderCallable = new VdfApiProviderInitializer(tvNetVoz,
                Utils.compileUserAgent(),
                Utils.compileApplicationData(tvNetVoz),
                splunkPage,
                isAnonymous ? "" : AuthenticationManager.getInstance().getZalnotixSessionKey(),
                sp);

        // Raw Future; the initializer's result must be a VdfApiProvider for the cast below to
        // succeed.
        Future vdfApiProviderFuture = vdfApiProviderThreadExecutor.submit(vdfApiProviderCallable);
        vdfApiProviderThreadExecutor.shutdown();
        try {

            // get() blocks the calling thread, here the click handler, until the initializer
            // returns; an exception thrown inside it arrives as ExecutionException.
            vdfApiProvider = (VdfApiProvider) vdfApiProviderFuture.get();
        } catch (InterruptedException e) {
            if (e.getMessage() != null)
                e.getMessage();

            // The interrupt flag is set again, and null is returned, which callers turn into
            // the default error message.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // Execution failures leave vdfApiProvider null, which callers report with the default
            // error message.
            if (e.getMessage() != null)
                e.getMessage();
        }

        // Null on interruption or failure, otherwise the initialized provider.
        return vdfApiProvider;
    }
}
