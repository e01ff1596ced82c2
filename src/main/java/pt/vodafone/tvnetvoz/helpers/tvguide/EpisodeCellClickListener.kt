/*
 * Handles taps on an episode cell by flipping its episodeViewSwitcher and keeping the seasons
 * adapter's selected (row, position) pair in step. Taps on the current program are ignored.
 */
package pt.vodafone.tvnetvoz.helpers.tvguide

import android.view.View
import android.widget.ViewSwitcher
import pt.vodafone.tvnetvoz.R

class EpisodeCellClickListener(
        private val holder: EpisodesAdapter.ViewHolder,
        private val isCurrentProgram: Boolean,
        private val position: Int
): View.OnClickListener{
    override fun onClick(v: View?) {
        if (!isCurrentProgram) {
            // -1 marks that no episode is selected
            if (holder.adapter.seasonsAdapter.selectedItemCoords.first != -1 &&
                    holder.adapter.seasonsAdapter.selectedItemCoords.first == holder.adapter.verticalPosition &&
                    holder.adapter.seasonsAdapter.selectedItemCoords.second != -1 &&
                    holder.adapter.seasonsAdapter.selectedItemCoords.second == position) {
                // Tapping the cell that is already selected only flips it, and the stored
                // coordinates stay unchanged.
                holder.itemView.findViewById<ViewSwitcher>(R.id.episodeViewSwitcher)?.showNext()
            } else {
                // Any other cell first hands the previous selection to resetSelectedItem. It then
                // flips itself and records its own coordinates.
                val previous = holder.fetchVerticalSelectedItem()

                holder.resetSelectedItem(previous)
                holder.itemView.findViewById<ViewSwitcher>(R.id.episodeViewSwitcher)?.showNext()
                holder.adapter.seasonsAdapter.setNewSelectedItemCoords(holder.adapter.verticalPosition, position)
            }
        }
    }
}
