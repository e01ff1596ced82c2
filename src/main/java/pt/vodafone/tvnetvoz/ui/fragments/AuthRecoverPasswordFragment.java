/*
 * Shows the password-recovery screen inside the authentication activity, colours the account
 * address in its info text red and handles taps on back, close and that text. onCreateView
 * inflates the layout, stores the activity in parentActivity, finds the three views and registers
 * this fragment as their click listener. onViewCreated then rebuilds the info text with the
 * coloured span, so it depends on the views having been bound first. Tapping the text opens the
 * address in a browser, close slides the screen out, and back also asks the activity to show the
 * previous authentication screen.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.utils.Utils;

public class AuthRecoverPasswordFragment
        extends AuthenticationFragment
        implements View.OnClickListener {

    /* *********************************************************************************************
    _______________________________________ Properties ________________________________________
    ********************************************************************************************* */
    public static final String TAG = "AUTH_RECOVER_PASSWORD";

    /**
     * These views are filled by bindRecoverPasswordViews during onCreateView and stay null until
     * then.
     */
    public TextView mRecoveryText;
    public ImageView mCloseOption;
    public ImageView mBackOption;

    /* *********************************************************************************************
    ________________________________________ Lifecycle ________________________________________
    ********************************************************************************************* */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // contentView must be set before binding, because every view lookup goes through it and
        // the base class animates it on dismiss.
        contentView = inflater.inflate(R.layout.fragment_recover_password, container, false);

        // parentActivity is assigned first because the click handlers and dismiss both use it.
        setupAuthRecoverPasswordFragment();

        bindRecoverPasswordViews();
        bindRecoverPasswordListeners();

        return contentView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRecoverMsg();
    }

    @Override
    public void onClick(final View view) {
        // Only the three views registered in bindRecoverPasswordListeners reach this switch, and
        // any other id throws UnsupportedOperationException.
        switch (view.getId()) {
            case R.id.ivRecoverPasswordBackIcon:
                onBackSelection();
                break;
            case R.id.ivRecoverPasswordCloseIcon:
                onCloseSelection();
                break;
            case R.id.tvRecoverPasswordInfo:
                // Opens the same address that setRecoverMsg colours, so the highlighted part of
                // the text is what the tap leads to.
                Utils.openInBrowser(parentActivity, "https://account.example");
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
     * Starts the slide-out of this screen and asks the activity to show the previous screen in the
     * same call; the activity's back handling runs later, when the animation ends in the base
     * class.
     */
    private void onBackSelection() {
        onCloseSelection();
        parentActivity.toggleAuthMyVodafoneFragment(true);
    }

    /**
     * Reads the text set by the layout, finds the first occurrence of the address and puts a red
     * foreground span over exactly its length. For example, if the address starts at index 40, the
     * end is 40 + 23 = 63, an exclusive bound, so characters 40 to 62 turn red.
     */
    private void setRecoverMsg() {
        String recoverMsg = mRecoveryText.getText().toString();

        SpannableStringBuilder spanText = new SpannableStringBuilder(recoverMsg);
        int startHttpTag = recoverMsg.indexOf("https://account.example");

        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vod_red)),
                startHttpTag,
                (startHttpTag + "https://account.example".length()),
                0);

        mRecoveryText.setText(spanText);
    }

    /* *********************************************************************************************
    _________________________________________ Bindings ________________________________________
    ********************************************************************************************* */
    private void bindRecoverPasswordListeners() {
        // The view ids in this array must match the cases handled in onClick, or a tap falls
        // through to the exception.
        final View[] viewSet = {
                mBackOption,
                mCloseOption,
                mRecoveryText
        };

        for (View view : viewSet) {
            view.setOnClickListener(this);
        }
    }

    private void bindRecoverPasswordViews() {
        mBackOption = (ImageView) contentView.findViewById(R.id.ivRecoverPasswordBackIcon);
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivRecoverPasswordCloseIcon);
        mRecoveryText = (TextView) contentView.findViewById(R.id.tvRecoverPasswordInfo);
    }

    /* *********************************************************************************************
    ________________________________________ Properties _______________________________________
    ********************************************************************************************* */
    private void setupAuthRecoverPasswordFragment() {
        parentActivity = (AuthenticationActivity) getActivity();
    }
    /* ********************************************************************************************/
}
