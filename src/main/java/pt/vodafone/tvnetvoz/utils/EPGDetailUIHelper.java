package pt.vodafone.tvnetvoz.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.helpers.epg.EPGDetailSnapping;
import pt.vodafone.tvnetvoz.helpers.model.PagerDay;

/**
 * The pager parts of a channel's day guide ({@link EPGDetailSnapping}): page index i shows the day i - 7.
 */
public final class EPGDetailUIHelper {

    /**
     * Utility class; construction always throws AssertionError.
     */
    public EPGDetailUIHelper() {
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * Gives the pager the guide's day pages, one per day button, and loads a day's programs when its page is
     * first shown.
     */
    public static class CustomPagerAdapter extends PagerAdapter {

        public final EPGDetailSnapping snapping;

        /**
         * The number of pages, fixed when the adapter is made: one per day button.
         */
        public final int count;

        /**
         * Creates the adapter once the guide's day buttons are built.
         *
         * @param snapping the day guide
         */
        public CustomPagerAdapter(final EPGDetailSnapping snapping) {
            this.snapping = snapping;
            this.count = snapping.dayBoxList.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View page = snapping.getDays().get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            if (snapping.getItems().get(position).getChildCount() == 0) {
                snapping.getEpg(new PagerDay(position, position - 7));
            }
            return page;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }
    }

    /**
     * Follows the pager: the page shown becomes the guide's active day, a swipe selects its day button, and
     * today's page scrolls to the programme on now.
     */
    public static class CustomPageChangeListener implements ViewPager.OnPageChangeListener {

        public final EPGDetailSnapping snapping;

        /**
         * True while the user is moving the pages by hand.
         */
        public boolean swiping;

        /**
         * Creates the listener of the given guide's pager.
         *
         * @param snapping the day guide
         */
        public CustomPageChangeListener(final EPGDetailSnapping snapping) {
            this.snapping = snapping;
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            // Nothing to do
        }

        @Override
        public void onPageSelected(final int position) {
            snapping.setActiveFeature(position);
            if (swiping) {
                snapping.selectDay(position, false);
            }
            final View scroller = snapping.getDays().get(position).findViewById(R.id.day_scroller);
            if (scroller instanceof ScrollView) {
                snapping.snapTodayToNow((ScrollView) scroller);
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                swiping = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                swiping = false;
            }
        }
    }

    /**
     * Waits for a day page to be laid out with its programmes, then, if it is the day shown, scrolls it to the
     * programme on now. It listens once.
     */
    public static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final ScrollView scrollView;

        public final EPGDetailSnapping snapping;

        /**
         * Creates the listener of one day page.
         *
         * @param scrollView the day page's scroller, tagged with its {@link PagerDay}
         * @param snapping   the day guide
         */
        public MyOnGlobalLayoutListener(final ScrollView scrollView, final EPGDetailSnapping snapping) {
            this.scrollView = scrollView;
            this.snapping = snapping;
        }

        @Override
        public void onGlobalLayout() {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            final Object tag = scrollView.getTag();
            if (tag instanceof PagerDay && ((PagerDay) tag).getPosition() == snapping.getActiveFeature()) {
                snapping.snapTodayToNow(scrollView);
            }
        }
    }
}
