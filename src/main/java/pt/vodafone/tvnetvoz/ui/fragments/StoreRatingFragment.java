/*
 * Base for rating-screen fragments that close by sliding out. dismiss animates contentView with
 * this fragment as the listener, and onAnimationEnd then triggers parentActivity's back action.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.ui.activities.StoreRatingActivity;

public abstract class StoreRatingFragment extends Fragment implements Animation.AnimationListener {

    public StoreRatingActivity parentActivity;
    public View contentView;

    public abstract void onCloseSelection();

    //Animation.AnimationListener interface methods

    @Override
    public void onAnimationStart(Animation animation) {
        //do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // A null parentActivity skips the back action; the slide itself still plays.
        if (null != this.parentActivity) {
            this.parentActivity.onBackPressed();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //do nothing
    }

    /**
     * Slides the content view out; once the animation ends, the parent activity's back action runs.
     */
    public void dismiss() {

        // contentView must be set before this is called.
        Animation slide = AnimationUtils.loadAnimation(parentActivity, R.anim.slide_out_right);
        slide.setAnimationListener(this);
        contentView.startAnimation(slide);
    }
}
