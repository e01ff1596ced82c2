/*
 * Makes smooth scrolling of a RecyclerView stop with the target item centred rather than aligned
 * to an edge. smoothScrollToPosition builds a CenterSmoothScroller whose calculateDtToFit returns
 * the gap between the box centre and the view centre.
 */
package pt.vodafone.tvnetvoz.helpers.tvguide

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView

internal class CenterLayoutManager : LinearLayoutManager {
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    class CenterSmoothScroller(ctx: Context) : LinearSmoothScroller(ctx) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPref: Int): Int {
            // Example: a box of 0..1000 and a view of 100..300 give 500 - 200 = 300px. snapPref is
            // ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
