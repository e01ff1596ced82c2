/*
 * Base class for the authentication screens, holding the shared activity and root view references
 * and a slide-out exit. dismiss plays the slide-out-right animation on contentView with this
 * fragment as its listener. When the animation ends, onAnimationEnd calls the activity's
 * onBackPressed, so the screen is only popped after the animation finishes. Subclasses must set
 * parentActivity and contentView in onCreateView before dismiss can run, and they implement
 * onCloseSelection as their close action.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;

/**
 * @see Fragment ::Subclassed to enable custom animation callback handling.
 * */
public abstract class AuthenticationFragment
        extends Fragment
        implements Animation.AnimationListener {

    /* *********************************************************************************************
    _______________________________________ Properties ________________________________________
    ********************************************************************************************* */
    public AuthenticationActivity parentActivity;
    /**
     * Root view returned by the subclass's onCreateView. dismiss animates it, so it has to be set
     * before dismiss is called.
     */
    public View contentView;

    /* *********************************************************************************************
    ___________________________________ Contract Callbacks ___________________________________
    ********************************************************************************************* */
    /**
     * ::Button click selection subscription.
     * */
    public abstract void onCloseSelection();
    /* *********************************************************************************************
    _____________________________ Animation.AnimationListener Callbacks ______________________________
    ********************************************************************************************* */
    @Override
    public void onAnimationStart(final Animation animation) { }

    /**
     * Each slide-out started by dismiss ends here, which makes the back press happen only after
     * the animation has finished.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {
        // The null check skips the back press if no activity was ever stored.
        if (parentActivity != null) { parentActivity.onBackPressed(); }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) { }
    /* *********************************************************************************************
    _________________________________________ Methods _________________________________________
    ********************************************************************************************* */
    public void dismiss() {
        final Animation slideOutAnimation = AnimationUtils.loadAnimation(parentActivity,
                R.anim.slide_out_right);
        // The listener is set before startAnimation so the end callback is delivered for this run.
        slideOutAnimation.setAnimationListener(this);
        contentView.startAnimation(slideOutAnimation);
    }
    /* ********************************************************************************************/
}
