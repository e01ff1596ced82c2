/*
 * Shows the positive branch of the store rating flow, offering to open the app's store listing, to
 * decline for now, or to close. onCreateView takes the hosting StoreRatingActivity, binds the
 * three views and registers this fragment on each, in that order. Each exit dismisses the dialog
 * and records an eligibility code through StoreRatingManager: 2 when the user goes on to rate, 1
 * otherwise.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.support.storage.StoreRatingManager;
import pt.vodafone.tvnetvoz.ui.activities.StoreRatingActivity;

/**
 * Store Rating Positive Fragment
 *
 */
public class StoreRatingPositiveFragment extends StoreRatingFragment implements View.OnClickListener {

    public static final String TAG = "RATING_POSITIVE";

    public TextView mOkOption;
    public TextView mNokOption;
    public ImageView mCloseOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_store_rating_positive, container, false);

        setupStoreRatingRequestFragment();
        bindStoreRatingRequestViews();
        bindStoreRatingRequestListeners();

        return contentView;
    }

    /**
     * Only the close icon and the two action texts are registered; any other id throws
     * UnsupportedOperationException.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivStoreRatingCloseIcon:
                onCloseSelection();
                break;

            case R.id.tvStoreRatingActionOk:
                onOkOptionSelection();
                break;

            case R.id.tvStoreRatingActionNok:
                onNotNowOptionSelection();
                break;

            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection() {
        // Close records code 1 but, unlike Not Now, leaves the activity's rating context running.
        StoreRatingManager.getInstance().generateNewEligibility(parentActivity, 1);
        dismiss();
    }

    /**
     * Carry out Ok Option Interface Selection
     */
    private void onOkOptionSelection() {
        // The dialog is dismissed and code 2 recorded before the store is launched, so eligibility
        // is already updated when the intent starts.
        dismiss();
        StoreRatingManager.getInstance().generateNewEligibility(parentActivity, 2);
        rateThisApp();
    }

    /**
     * Rate This App
     */
    private void rateThisApp() {

        // The market scheme URI is built from this app's package name, so the store app opens this
        // application's page.
        Uri mUri = Uri.parse("market://details?id=" + parentActivity.getPackageName());
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        // NO_HISTORY keeps the store page off the back stack once the user leaves it;
        // MULTIPLE_TASK, together with NEW_DOCUMENT on API 21 and later, lets it open in a
        // separate task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            fallback();
        }
    }

    /**
     * Fallback
     */
    private void fallback() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + parentActivity.getPackageName())));
    }

    /**
     * Carry out Not Now Option Interface Selection
     */
    private void onNotNowOptionSelection() {
        // Not Now records code 1 and also terminates the activity's rating context.
        dismiss();
        StoreRatingManager.getInstance().generateNewEligibility(parentActivity, 1);
        parentActivity.terminateStoreRatingContext();
    }

    /**
     * Bind Interface Listeners
     */
    private void bindStoreRatingRequestListeners() {

        // Interface Listener
        for (View listener : new View[]{mCloseOption, mNokOption, mOkOption})
            listener.setOnClickListener(this);
    }

    /**
     * Bind Store Rating Request View States
     */
    private void bindStoreRatingRequestViews() {
        // Runs before listener binding, so the array in bindStoreRatingRequestListeners holds the
        // found views rather than nulls.
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivStoreRatingCloseIcon);
        mNokOption = (TextView) contentView.findViewById(R.id.tvStoreRatingActionNok);
        mOkOption = (TextView) contentView.findViewById(R.id.tvStoreRatingActionOk);
    }

    /**
     * Setup Store Rating Request Fragment
     */
    private void setupStoreRatingRequestFragment() {
        parentActivity = (StoreRatingActivity) getActivity();
    }
}
