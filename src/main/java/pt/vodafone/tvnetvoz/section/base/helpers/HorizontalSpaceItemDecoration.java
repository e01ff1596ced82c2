/*
 * Adds a right-side gap after every RecyclerView item except the last, so neighbouring items are
 * separated without leaving trailing space after the final one.
 */
package pt.vodafone.tvnetvoz.section.base.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

/**

 A @ItemDecoration that adds a horizontal space on the right side for all items,
 except the last one, to leave an empty space between items.
 */

public final class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int horizontalSpaceWidth;

    public HorizontalSpaceItemDecoration(int horizontalSpaceWidth){
        this.horizontalSpaceWidth = horizontalSpaceWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){

        RecyclerView.Adapter adapter = parent.getAdapter();

        // Without an adapter no offset is set, and the view at the last adapter position is
        // skipped so the row ends flush.
        if(adapter != null && parent.getChildAdapterPosition(view) != adapter.getItemCount() - 1){
            outRect.right = convertDpToPixel(horizontalSpaceWidth, parent.getContext());
        }
    }

    private int convertDpToPixel(float dp, Context context){

        if(context == null){
            return 0;
        }

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The dp value is converted to px using densityDpi relative to the 160 dpi baseline, then
        // truncated: 10 dp at 480 dpi gives 30 px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }
}
