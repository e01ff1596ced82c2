/*
 * Adds a bottom gap under every RecyclerView item except the last, with the height given in dp and
 * converted to pixels for the current display.
 */
package pt.vodafone.tvnetvoz.section.base.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public final class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int verticalSpaceHeight;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();

        // A view whose adapter position equals the final index gets no bottom offset, so there is
        // no space after the end of the list.
        if (adapter != null && parent.getChildAdapterPosition(view) != adapter.getItemCount() - 1) {
            outRect.bottom = convertDpToPixel(verticalSpaceHeight, parent.getContext());
        }
    }

    private int convertDpToPixel(float dp, Context context) {

        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // For example, 12 dp at 420 dpi gives 12 × 2.625 = 31.5, truncated to 31 px.
        float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;
    }
}
