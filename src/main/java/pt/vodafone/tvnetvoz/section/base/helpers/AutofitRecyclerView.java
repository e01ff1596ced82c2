package pt.vodafone.tvnetvoz.section.base.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**

 The {@link AutofitRecyclerView} sets the number of spans appropriately
 that its items have size {@code p >= columnWidth}, where {@code p} is
 the requested size of the items along the scroll direction.

 The {@link AutofitRecyclerView} splits up the space evenly among its columns.
 */

public final class AutofitRecyclerView extends StatefulRecyclerView {

    public int columnWidth = -1;
    public GridLayoutManager manager;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec){

        super.onMeasure(widthSpec, heightSpec);

        // columnWidth stays -1 when the columnWidth attribute is absent, so the span count stays
        // at the 1 set in init.
        if (columnWidth > 0) {
            // Integer division rounds down, so a 1080 px width with 300 px columns gives 3 spans.
            // The max keeps one span when the view is narrower than one column.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            manager.setSpanCount(spanCount);
        }
    }

    private void init(Context context, AttributeSet attrs){
        if (attrs != null) {
            int[] attrsArray = new int[] {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // -1 marks the attribute as unset.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }
}
