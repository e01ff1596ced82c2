/*
 * Runs the store rating flow as a stack of fragments shown one at a time in a single container.
 * setupStoreRating has to run first in onCreate, because every toggle method quietly does nothing
 * while fragmentManager is null. The first request fragment is posted after a short delay once
 * creation ends. Each fragment shown through toggleFragment is pushed onto mActiveFragments, and
 * back presses pop that deque until it is empty and the activity finishes. VOD rotation is turned
 * off in setup and turned back on in onDestroy.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayDeque;
import java.util.Deque;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.ui.fragments.StoreRatingNegativeFragment;
import pt.vodafone.tvnetvoz.ui.fragments.StoreRatingPositiveFragment;
import pt.vodafone.tvnetvoz.ui.fragments.StoreRatingPostFeedbackFragment;
import pt.vodafone.tvnetvoz.ui.fragments.StoreRatingRequestFragment;
import pt.vodafone.tvnetvoz.utils.Utils;

public class StoreRatingActivity extends BaseActivity implements View.OnClickListener {

    // Internals
    public FragmentManager fragmentManager;
    /**
     * Holds the delayed post that shows the first fragment; onDestroy clears it so that post
     * cannot run after destruction.
     */
    public final Handler handler = new Handler();

    // Lists
    public final Deque<Fragment> mActiveFragments = new ArrayDeque<>();

    // Views
    public RelativeLayout mStoreRatingMainContainer;
    public FrameLayout mStoreRatingFragmentContainer;

    // ===========================
    // Initialization section.
    // ===========================

    public static void start(final Context context, final Bundle extras) {
        Intent intent = new Intent(context, StoreRatingActivity.class);
        if (extras != null) {
            intent.putExtra("STORE_RATING_ARGUMENTS", extras);
        }
        // Extras travel as one nested Bundle under a single key, not merged into the intent.
        // NEW_TASK is needed because the caller may pass a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters: setup creates fragmentManager, and views must be bound before listeners,
        // since bindStoreRatingListeners dereferences mStoreRatingMainContainer.
        super.onCreate(savedInstanceState);
        // Set layout.
        setContentView(R.layout.activity_store_rating);
        // Setup.
        setupStoreRating();
        // Bind views.
        bindStoreRatingViews();
        // Bind listeners.
        bindStoreRatingListeners();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Show the first fragment after a short delay.
        // Posted after the delay from R.integer.milliseconds_200. If the activity is finishing by
        // then, toggleRatingRequestFragment does nothing.
        handler.postDelayed(
                () -> toggleRatingRequestFragment(true),
                getResources().getInteger(R.integer.milliseconds_200)
        );
    }


    @Override
    public void onDestroy() {
        // Fragments are removed only when destruction does not come from finish(). VOD rotation is
        // always re-enabled; setupStoreRating disabled rotation on creation.
        handler.removeCallbacksAndMessages(null);
        if (!isFinishing()) {
            if (fragmentManager != null) {
                clearActiveFragments(fragmentManager);
            }
        }
        TvNetVoz tvNetVoz = getTvNetVoz();
        if (tvNetVoz != null) {
            tvNetVoz.setVodRotationEnable(true);
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, because super is never called. Each press drops one
        // deque entry and finishes once none remain. Example: request then positive shown gives
        // two entries; the first press leaves one, the second empties the deque and terminates.
        if (!isFinishing() && !mActiveFragments.isEmpty()) {
            mActiveFragments.pop();
            if (mActiveFragments.isEmpty()) {
                terminateStoreRatingContext();
            }
        } else {
            terminateStoreRatingContext();
        }
    }


    @Override
    public void onClick(View view) {
        // A tap on the outer container, outside the fragment area, counts as a back press.
        if (view.getId() == mStoreRatingMainContainer.getId()) {
            onBackPressed();
        }
    }


    /**
     * Not supported by this activity.
     */
    @Override
    public void onLoginChange(final boolean status, final boolean loggedIn) {
        String message = StoreRatingActivity.class.getSimpleName() + "::Invalid call to " +
                "onLoginChange().";
    }


    /**
     * Not supported by this activity.
     */
    @Override
    public void onBoxConnectionChange(final String state) {
        String message = StoreRatingActivity.class.getSimpleName() + "::Invalid call to " +
                "onBoxConnectionChange().";
    }


    /**
     * Looks the fragment up by tag first, so a fragment already attached is reused instead of
     * being created again. The guard skips all work after finish() and before setupStoreRating has
     * run.
     */
    public void toggleRatingRequestFragment(final boolean showFragment) {
        if (!isFinishing() && fragmentManager != null) {
            // Retrieve requested fragment.
            Fragment ratingRequestFragment =
                    fragmentManager.findFragmentByTag("RATING_REQUEST");
            if (ratingRequestFragment == null) {
                ratingRequestFragment = new StoreRatingRequestFragment();
            }
            // Configure transaction.
            toggleFragment(fragmentManager, ratingRequestFragment, "RATING_REQUEST", showFragment);
        }
    }


    /**
     * Same lookup-or-create pattern as the request fragment, keyed by the positive tag.
     */
    public void toggleRatingPositiveFragment(final boolean showFragment) {
        if (!isFinishing() && fragmentManager != null) {
            // Retrieve requested fragment.
            Fragment ratingRequestFragment =
                    fragmentManager.findFragmentByTag("RATING_POSITIVE");
            if (ratingRequestFragment == null) {
                ratingRequestFragment = new StoreRatingPositiveFragment();
            }
            // Configure transaction.
            toggleFragment(fragmentManager, ratingRequestFragment, "RATING_POSITIVE", showFragment);
        }
    }


    /**
     * Same pattern for the negative branch of the flow.
     */
    public void toggleRatingNegativeFragment(final boolean showFragment) {
        if (!isFinishing() && fragmentManager != null) {
            // Retrieve requested fragment.
            Fragment ratingRequestFragment =
                    fragmentManager.findFragmentByTag("RATING_NEGATIVE");
            if (ratingRequestFragment == null) {
                ratingRequestFragment = new StoreRatingNegativeFragment();
            }
            // Configure transaction.
            toggleFragment(
                    fragmentManager, ratingRequestFragment, "RATING_NEGATIVE", showFragment
            );
        }
    }

    /**
     * Same pattern for the screen shown after feedback.
     */
    public void toggleRatingPostFeedbackFragment(final boolean showFragment) {
        if (!isFinishing() && fragmentManager != null) {
            // Retrieve requested fragment.
            Fragment ratingPostFeedbackFragment =
                    fragmentManager.findFragmentByTag("RATING_POST_FEEDBACK");
            if (ratingPostFeedbackFragment == null) {
                ratingPostFeedbackFragment = new StoreRatingPostFeedbackFragment();
            }
            // Configure transaction.
            toggleFragment(
                    fragmentManager, ratingPostFeedbackFragment, "RATING_POST_FEEDBACK", showFragment
            );
        }
    }


    /**
     * Hides the container first so the content disappears at once, rather than staying visible
     * until finish takes effect.
     */
    public void terminateStoreRatingContext() {
        Utils.toggleViewVisibility(mStoreRatingMainContainer, View.GONE);
        finish();
    }


    // ===========================
    // Private methods section.
    // ===========================

    private void toggleFragment(FragmentManager fragmentManager, Fragment requestedFragment,
                                String fragmentTag, boolean showFragment) {
        // replace swaps out whatever fragment is in the container. show or hide then sets
        // visibility inside the same transaction. commitAllowingStateLoss keeps a commit from
        // throwing when it runs after state has been saved, such as the delayed first post.
        FragmentTransaction currentTransaction = fragmentManager.beginTransaction();
        currentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(
                        mStoreRatingFragmentContainer.getId(),
                        requestedFragment,
                        fragmentTag
                );
        if (showFragment) {
            currentTransaction.show(requestedFragment);
        } else {
            currentTransaction.hide(requestedFragment);
        }
        // Commit transaction.
        currentTransaction.commitAllowingStateLoss();
        // Update list of active fragments.
        updateActiveFragments(requestedFragment);
    }


    /* Update active fragments list for back press management. */
    private void updateActiveFragments(final Fragment activeFragment) {
        // Fragment equality is identity, so showing the same reused instance twice leaves one
        // entry. A newly created instance is counted as a new entry.
        if (!mActiveFragments.contains(activeFragment)) {
            mActiveFragments.push(activeFragment);
        }
    }
    /* Remove all active fragments from fragment manager and reset queue. */
    private void clearActiveFragments(FragmentManager fragmentManager) {
        // Each fragment is removed in its own transaction. The deque is then emptied so that later
        // back presses find nothing to pop.
        for (Fragment currentFragment : mActiveFragments) {
            fragmentManager.beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        }
        mActiveFragments.clear();
    }


    private void bindStoreRatingListeners() {
        mStoreRatingMainContainer.setOnClickListener(this);
    }


    private void bindStoreRatingViews() {
        // Main container.
        mStoreRatingMainContainer =
                (RelativeLayout) findViewById(R.id.rlStoreRatingMainContainer);
        // Main fragment container.
        mStoreRatingFragmentContainer =
                (FrameLayout) findViewById(R.id.flStoreRatingFragmentsContainer);
    }


    /**
     * Turning rotation off here pairs with onDestroy turning it back on, which it does whether or
     * not the activity is finishing.
     */
    private void setupStoreRating() {
        // Disable VOD rotation.
        getTvNetVoz().setVodRotationEnable(false);
        // Initialize fragment manager.
        fragmentManager = getSupportFragmentManager();
        // Initialize api provider.
        initVdfApiProvider();
    }

}
