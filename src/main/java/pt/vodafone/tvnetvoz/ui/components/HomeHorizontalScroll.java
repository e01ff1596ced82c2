/*
 * Turns a fling on this horizontal scroll view into a snap between an expanded and a collapsed
 * side menu. The outcome depends on the scroll position, not on how fast the fling was. Every
 * constructor ends in init, which reads the menu width, builds a GestureDetector around
 * FlingListener and installs a touch listener. Callers then chain setArrowIcon and setMenuListener
 * before any fling arrives. On each fling, FlingListener works on the application object: it
 * resizes its menu container, shifts its content, header, footer and overlay views, and stores the
 * new expanded state there. That state is therefore shared with any other code using the same
 * application object.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.MenuStateListener;
import pt.vodafone.tvnetvoz.utils.ColorUtils;

public class HomeHorizontalScroll extends HorizontalScrollView {

    /**
     * Kept so FlingListener can reach the application object and cast it. If the application is of
     * another type, the first fling fails with a ClassCastException.
     */
    Context context;
    /**
     * Menu width in pixels, read from the menu_labels_and_icons_width dimension. It is both the
     * scroll offset of the fully collapsed menu and the distance the content views move left.
     */
    float menuWidth;

    View hideAction;
    /**
     * Its rotation doubles as the menu state read back in onFling: 0 means expanded and 180 means
     * collapsed. It must be set before the first fling, since onFling uses it without a null
     * check.
     */
    ImageView arrowIcon;

    /**
     * Called only when the application object's shouldNotifyMenuListener returns true. It may stay
     * null only while that returns false.
     */
    MenuStateListener menuListener;
    /**
     * Each setter returns this, so the setters can be chained after construction.
     */
    public final HomeHorizontalScroll setMenuListener(MenuStateListener menuListener) {
        this.menuListener = menuListener;
        return this;
    }

    public final HomeHorizontalScroll setArrowIcon(ImageView arrowIcon) {
        this.arrowIcon = arrowIcon;
        return this;
    }

    public final HomeHorizontalScroll setHideAction(View hideAction) {
        this.hideAction = hideAction;
        return this;
    }

    public HomeHorizontalScroll(Context context) {
        super(context);
        init(context);
    }

    public HomeHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHorizontalScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    GestureDetector gestureDetector;
    /**
     * The only setup path, so every instance gets the menu width, the detector and the touch
     * listener whichever constructor was used.
     */
    private void init(Context context) {
        this.context = context;
        // Flings reach FlingListener only through events that are passed to this detector's
        // onTouchEvent.
        gestureDetector = new GestureDetector(context, new FlingListener());
        this.menuWidth = getResources().getDimension(R.dimen.menu_labels_and_icons_width);
        setOnTouchListener(new HomeScrollTouchListener(this, context));
    }

    private final class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {
            new StringBuilder().append(getClass().getSimpleName()).append("::VelocityX: ").append(velocityX);

            // Only this offset decides what happens; both velocities are ignored. Example with
            // menuWidth 300: scrollX 100 expands, 200 collapses, and 0 or 300 goes to the
            // arrow-based branch further down.
            int scrollX = getScrollX();

            ((TvNetVoz) context.getApplicationContext()).getMenuBackgroundView().setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

            // The same LayoutParams object is changed and reapplied in every branch. The cast
            // assumes the menu container sits in a RelativeLayout.
            RelativeLayout.LayoutParams lastOne = (RelativeLayout.LayoutParams) ((TvNetVoz) context.getApplicationContext()).getMenuContainer().getLayoutParams();

            // The menu is partly scrolled, so it snaps to the nearer end: less than half of
            // menuWidth expands, half or more collapses.
            if (scrollX > 0 && scrollX < menuWidth) {
                if (scrollX < menuWidth / 2F) {
                    lastOne.width = (int) ColorUtils.dpToPx(323, context);

                    ((TvNetVoz) context.getApplicationContext()).getMenuContainer().setLayoutParams(lastOne);

                    ((TvNetVoz) context.getApplicationContext()).getContentView().setTranslationX(0);
                    ((TvNetVoz) context.getApplicationContext()).getHeaderView().setTranslationX(0);
                    ((TvNetVoz) context.getApplicationContext()).getFooterView().setTranslationX(0);
                    ((TvNetVoz) context.getApplicationContext()).getOverlayView().setTranslationX(0);

                    // Scrolls back to the start, to match the zero translations just applied to
                    // the other views.
                    HomeHorizontalScroll.this.smoothScrollTo(0, 0);

                    arrowIcon.setRotation(0F);

                    if (((TvNetVoz) context.getApplicationContext()).shouldNotifyMenuListener()) {
                        menuListener.onMenuCollapsed(false);
                    }
                    ((TvNetVoz) context.getApplicationContext()).setMenuExpanded(true);
                } else {
                    ((TvNetVoz) context.getApplicationContext()).getMenuBackgroundView().setBackgroundColor(ContextCompat.getColor(context, R.color.menu_background));

                    // The collapsed container is narrowed, while the four views move left by
                    // menuWidth in step with the scroll to menuWidth below.
                    lastOne.width = (int) ColorUtils.dpToPx(61, context);

                    ((TvNetVoz) context.getApplicationContext()).getMenuContainer().setLayoutParams(lastOne);

                    ((TvNetVoz) context.getApplicationContext()).getContentView().setTranslationX(-menuWidth);
                    ((TvNetVoz) context.getApplicationContext()).getHeaderView().setTranslationX(-menuWidth);
                    ((TvNetVoz) context.getApplicationContext()).getFooterView().setTranslationX(-menuWidth);
                    ((TvNetVoz) context.getApplicationContext()).getOverlayView().setTranslationX(-menuWidth);

                    HomeHorizontalScroll.this.smoothScrollTo((int) menuWidth, 0);

                    arrowIcon.setRotation(180F);

                    if (((TvNetVoz) context.getApplicationContext()).shouldNotifyMenuListener()) {
                        menuListener.onMenuCollapsed(true);
                    }

                    ((TvNetVoz) context.getApplicationContext()).setMenuExpanded(false);

                    new StringBuilder().append(HomeHorizontalScroll.this.getClass().getSimpleName()).append("::scrollX => size / 2: ").append(((TvNetVoz) context.getApplicationContext()).shouldNotifyMenuListener());
                }
            } else {
                // The menu is already at an end or beyond it, so the arrow decides the state. The
                // collapsed case only reapplies width, background, arrow and flag: no scrolling,
                // no translation and no listener call.
                if (arrowIcon.getRotation() != 0) {
                    // The menu background is tinted only when scrolled to or past menuWidth.
                    if (scrollX >= menuWidth) { //largura
                        ((TvNetVoz) context.getApplicationContext()).getMenuBackgroundView().setBackgroundColor(ContextCompat.getColor(context, R.color.menu_background));
                    }

                    lastOne.width = (int) ColorUtils.dpToPx(61, context);

                    ((TvNetVoz) context.getApplicationContext()).getMenuContainer().setLayoutParams(lastOne);

                    arrowIcon.setRotation(180F);
                    ((TvNetVoz) context.getApplicationContext()).setMenuExpanded(false);

                    new StringBuilder().append(HomeHorizontalScroll.this.getClass().getSimpleName()).append("::TvNetVoz.hideAction.getRotation() != 0: ").append(((TvNetVoz) context.getApplicationContext()).shouldNotifyMenuListener());
                } else {
                    // Arrow at 0 means expanded, so the full expanded layout, scroll position and
                    // notification are applied again.
                    lastOne.width = (int) ColorUtils.dpToPx(323, context);

                    ((TvNetVoz) context.getApplicationContext()).getMenuContainer().setLayoutParams(lastOne);

                    ((TvNetVoz) context.getApplicationContext()).getContentView().setTranslationX(0);
                    ((TvNetVoz) context.getApplicationContext()).getHeaderView().setTranslationX(0);
                    ((TvNetVoz) context.getApplicationContext()).getFooterView().setTranslationX(0);
                    ((TvNetVoz) context.getApplicationContext()).getOverlayView().setTranslationX(0);

                    HomeHorizontalScroll.this.smoothScrollTo(0, 0);

                    arrowIcon.setRotation(0F);

                    if (((TvNetVoz) context.getApplicationContext()).shouldNotifyMenuListener()) {
                        menuListener.onMenuCollapsed(false);
                    }

                    ((TvNetVoz) context.getApplicationContext()).setMenuExpanded(true);

                    new StringBuilder().append(HomeHorizontalScroll.this.getClass().getSimpleName()).append("::TvNetVoz.hideAction.getRotation() == 0: ").append(((TvNetVoz) context.getApplicationContext()).shouldNotifyMenuListener());
                }
            }
            // Returning true marks the fling as consumed.
            return true;
        }
    }
}
