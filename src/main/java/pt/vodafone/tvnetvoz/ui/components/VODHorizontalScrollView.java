/*
 * Horizontal scroll view that reports each horizontal scroll change, as the new and previous x
 * offsets, to one optional ScrollListener set through a chainable setter.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class VODHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollListener {
        /**
         * Receives horizontal offsets in pixels only; vertical offsets are not passed on.
         */
        void onScrolled(int x, int oldX);
    }

    private ScrollListener listener;
    public final VODHorizontalScrollView setScrollListener(ScrollListener scrollListener) {
        listener = scrollListener;
        return this;
    }

    public VODHorizontalScrollView(final Context context) {
        super(context);
    }

    public VODHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VODHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        // An IndexOutOfBoundsException from the framework or from the listener is caught here, so
        // it does not leave the scroll callback. If super throws, the listener is skipped for that
        // change.
        try {
            super.onScrollChanged(l, t, oldl, oldt);
            // The listener is optional; with none set, the view scrolls like a plain
            // HorizontalScrollView.
            if (listener != null) listener.onScrolled(l, oldl);
        } catch (IndexOutOfBoundsException e) {
            if (e.getMessage() != null) {
                new StringBuilder().append(getClass().getSimpleName()).append("::").append(e.getMessage());
            } else {
                new StringBuilder().append(getClass().getSimpleName()).append("::error! ");
            }
        }
    }
}
