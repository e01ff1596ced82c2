/*
 * Grid RecyclerView whose column count follows its measured width. Construction reads
 * android:columnWidth from the XML attributes and installs a one-column GridLayoutManager; every
 * measure pass then sets the span count to how many whole columns fit. Without a column width it
 * stays at one column.
 */
package pt.vodafone.tvnetvoz.section.live.helpers.epg.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public final class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager gridLayout;
    /**
     * -1 marks "not set"; onMeasure only adjusts columns when this is positive.
     */
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setupLayout(context, attrs);
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if(columnWidth > 0){
            // Example: 1080 px wide with 300 px columns gives 3 spans; a view narrower than one
            // column divides to 0, which max raises to 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            gridLayout.setSpanCount(spanCount);
        }
    }

    private void setupLayout(final Context context, final AttributeSet attrs){
        if(attrs != null){
            final int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            final TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);

            // Dimensions given in dp are converted to pixels; -1 is returned when the attribute is
            // absent.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        gridLayout = new GridLayoutManager(context, 1);
        setLayoutManager(gridLayout);
    }
}
