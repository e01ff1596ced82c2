/*
 * Shows the closing confirmation after feedback was sent. onCreateView takes the hosting
 * StoreRatingActivity, binds the close icon and the OK text, and registers this fragment on both.
 * Both ids lead to onCloseSelection, which only dismisses.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.ui.activities.StoreRatingActivity;

/**
 * Store Rating PostFeedback Fragment
 *
 */
public class StoreRatingPostFeedbackFragment extends StoreRatingFragment implements View.OnClickListener {

    public static final String TAG = "RATING_POST_FEEDBACK";

    public TextView mOkOption;
    public ImageView mCloseOption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_store_rating_post_feedback, container, false);

        setupStoreRatingRequestFragment();
        bindStoreRatingRequestViews();
        bindStoreRatingRequestListeners();

        return contentView;
    }

    @Override
    public void onClick(View view) {

        // Close and OK are handled alike; any other id throws UnsupportedOperationException.
        switch (view.getId()) {
            case R.id.ivStoreRatingCloseIcon:
            case R.id.tvStoreRatingActionOk:
                onCloseSelection();
                break;

            default:
                throw new UnsupportedOperationException("::Unsupported operation.");
        }
    }

    @Override
    public void onCloseSelection() {
        // No StoreRatingManager call here; the negative fragment's success callback has already
        // recorded code 3 before showing this one.
        dismiss();
    }

    /**
     * Bind Interface Listeners
     */
    private void bindStoreRatingRequestListeners() {

        // Interface Listener
        for (View listener : new View[]{mCloseOption, mOkOption})
            listener.setOnClickListener(this);
    }

    /**
     * Bind Store Rating Request View States
     */
    private void bindStoreRatingRequestViews() {
        mCloseOption = (ImageView) contentView.findViewById(R.id.ivStoreRatingCloseIcon);
        mOkOption = (TextView) contentView.findViewById(R.id.tvStoreRatingActionOk);
    }

    /**
     * Setup Store Rating Request Fragment
     */
    private void setupStoreRatingRequestFragment() {
        // The cast throws ClassCastException unless the host is a StoreRatingActivity.
        parentActivity = (StoreRatingActivity) getActivity();
    }
}
