/*
 * Horizontal scroll view whose scrollTo moves the content only while scrollEnabled is true.
 * onScrollChanged just defers to the framework.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import pt.vodafone.tvnetvoz.helpers.ScrollObserver;

public class ObservableHorizontalScrollView extends HorizontalScrollView {

    private ScrollObserver scrollListener = null;
    /**
     * Starts true, so the view scrolls normally. While it is false, scrollTo requests are dropped
     * and the offset stays where it was.
     */
    private boolean scrollEnabled = true;

    public ObservableHorizontalScrollView(final Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
