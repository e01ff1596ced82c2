package pt.vodafone.tvnetvoz.helpers.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * the {@code VODHorizontalScrollView} view extends default horizontal scroll view functionality by notifying a
 * listener when the horizontal scroll position changes.
 */
public class VODHorizontalScrollView extends HorizontalScrollView {
    // reference to scroll view listener
    public HorizontalScrollViewListener scrollViewListener = null;

    /**
     * @see HorizontalScrollView#HorizontalScrollView(Context)
     */
    public VODHorizontalScrollView(final Context context) {
        super(context);
    }

    /**
     * @see HorizontalScrollView#HorizontalScrollView(Context, AttributeSet, int)
     */
    public VODHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @see HorizontalScrollView#HorizontalScrollView(Context, AttributeSet)
     */
    public VODHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * listener notified of horizontal scroll changes
     */
    public interface HorizontalScrollViewListener {

        /**
         * called when the scroll position of a view changes.
         *
         * @param x    current horizontal scroll origin.
         * @param oldX previous horizontal scroll origin.
         */
        void onScrollChanged(int x, int oldX);
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns notifications off.
     */
    public void setScrollViewListener(final HorizontalScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void onScrollChanged(final int x, final int y, final int oldx, final int oldy) {
        // wrap scroll change event with try-catch block to avoid application crash due to index errors
        try {
            // The super call is inside the try so an IndexOutOfBoundsException raised while
            // scrolling does not escape; when it throws, the listener is not notified for that
            // event.
            super.onScrollChanged(x, y, oldx, oldy);

            if (scrollViewListener != null) {
                // Only horizontal positions are forwarded; the vertical values are dropped.
                scrollViewListener.onScrollChanged(x, oldx);
            }
        } catch (final IndexOutOfBoundsException ex) {
            if (ex.getMessage() != null) {
                final String message = VODHorizontalScrollView.class.getSimpleName() + "::" + ex.getMessage();
            } else {
                final String message = VODHorizontalScrollView.class.getSimpleName() + "::error! ";
            }
        }
    }
}
