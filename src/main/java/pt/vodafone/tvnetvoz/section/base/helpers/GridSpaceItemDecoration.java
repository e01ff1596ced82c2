/*
 * Gives every RecyclerView item the same margin on all four sides, converting the dp value to
 * pixels each time offsets are requested.
 */
package pt.vodafone.tvnetvoz.section.base.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public final class GridSpaceItemDecoration extends RecyclerView.ItemDecoration{
	
	public final float space;
	
	public GridSpaceItemDecoration(float space){
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){

		int convertedSpace = convertDpToPixel(space, parent.getContext());

		outRect.left = convertedSpace;
		outRect.right = convertedSpace;
		outRect.bottom = convertedSpace;
		outRect.top = convertedSpace;
	}
	
	private int convertDpToPixel(float dp, Context context){
		
		// With no context, the conversion yields 0 and no spacing is applied.
		if(context == null){
			return 0;
		}
		
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The value is scaled by densityDpi over the 160 dpi baseline and truncated: 8 dp at 320
		// dpi gives 16 px, and 5 dp at 240 dpi gives 7 px.
		float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		return (int) px;
	}
}
