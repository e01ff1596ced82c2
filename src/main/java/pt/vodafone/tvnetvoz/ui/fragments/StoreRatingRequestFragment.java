/*
 * Opens the store rating flow with a first question and routes to the next fragment. onCreateView
 * takes the hosting StoreRatingActivity, binds the close icon and the two action texts, then
 * registers this fragment on them. OK dismisses and asks the activity for the positive fragment,
 * Nok for the negative one; close records eligibility code 1 and ends there. Routing goes through
 * the activity, so this fragment keeps no state beyond its views.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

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
 * Store Rating Request Fragment
 *
 */
public class StoreRatingRequestFragment extends StoreRatingFragment implements View.OnClickListener {

    public static final String TAG = "RATING_REQUEST";

    public TextView mOkOption;
    public TextView mNokOption;
    public ImageView mCloseOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_store_rating_request, container, false);

        setupStoreRatingRequestFragment();
        bindStoreRatingRequestViews();
        bindStoreRatingRequestListeners();

        return contentView;
    }

    @Override
    public void onClick(View view) {

        // Only the three bound views reach here; an unlisted id throws
        // UnsupportedOperationException.
        switch (view.getId()) {
            case R.id.ivStoreRatingCloseIcon:
                onCloseSelection();
                break;

            case R.id.tvStoreRatingActionOk:
                onYesOptionSelection();
                break;

            case R.id.tvStoreRatingActionNok:
                onContactUsOptionSelection();
                break;

            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection() {
        // Close is the only exit from this fragment that records an eligibility code; the routing
        // options leave that to the next fragment.
        StoreRatingManager.getInstance().generateNewEligibility(parentActivity, 1);
        dismiss();
    }

    /**
     * Carry out Yes Option Interface Selection
     */
    private void onYesOptionSelection() {
        // No eligibility code is recorded here; the positive fragment records 1 or 2 depending on
        // the choice made there.
        dismiss();
        parentActivity.toggleRatingPositiveFragment(true);
    }

    /**
     * Carry out Contact Us Option Interface Selection
     */
    private void onContactUsOptionSelection() {
        // Nok routes to the negative fragment, where the user writes feedback and its own exits
        // record the eligibility code.
        dismiss();
        parentActivity.toggleRatingNegativeFragment(true);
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
