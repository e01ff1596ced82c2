package pt.vodafone.tvnetvoz.ui.components;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the {@link CategoryFilter} (and the view handed with it) when its slide-in starts, and hides
 * both when its slide-out ends.
 */
final class FilterAnimationListener implements Animation.AnimationListener {
    private final CategoryFilter mFilter;
    private final boolean mShow;
    private final View mView;

    /**
     * @param filter the filter being animated.
     * @param show   true when the animation displays the filter, false when it hides it.
     * @param view   a view whose visibility follows the filter's; may be null.
     */
    FilterAnimationListener(final CategoryFilter filter, final boolean show, final View view) {
        mFilter = filter;
        mShow = show;
        mView = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        if (mShow) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (!mShow) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    private void setVisibility(final int visibility) {
        mFilter.setVisibility(visibility);
        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }
}
