package pt.vodafone.tvnetvoz.helpers.tvguide

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewSwitcher

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram

import pt.vodafone.tvnetvoz.R
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils
import pt.vodafone.tvnetvoz.utils.time.DateUtils

/**
 * The horizontal list of one season's episodes (row verticalPosition of the seasons list). Each cell is a
 * switcher: its front shows the episode, and a click turns it to its back with the episode's actions and an
 * info button. Only one cell of the whole seasons list shows its back; the seasons adapter keeps which one.
 * The cell of the programme on screen (currentProgram) is marked and does not turn.
 */
class EpisodesAdapter(val context: Context,
                      private val items: List<VdfProgram>,
                      private val currentProgram: VdfProgram,
                      private val callbackInAction: (VdfProgram) -> Unit,
                      private val episodeCellClickListener: EpisodesCellClickListener?,
                      val verticalList: RecyclerView?,
                      val verticalPosition: Int,
                      val seasonsAdapter: SeasonsAdapter) : RecyclerView.Adapter<EpisodesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_episode, parent, false), this)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val program = items[position]
        val isCurrentProgram = !program.id.isNullOrEmpty() && program.id == currentProgram.id

        holder.bind(program, isCurrentProgram, position, episodeCellClickListener, callbackInAction)
    }

    class ViewHolder(view: View, val adapter: EpisodesAdapter) : RecyclerView.ViewHolder(view) {

        fun bind(program: VdfProgram, isCurrentProgram: Boolean, position: Int,
                 listener: EpisodesCellClickListener?, callbackInAction: (VdfProgram) -> Unit) {
            val context = adapter.context

            PicassoUtils.setImageWithPicassoNoFit(context, program.image, android.R.color.transparent,
                    itemView.findViewById<ImageView>(R.id.programImage))

            // "E5 Title": the episode number when known, then the episode's title or else the programme's.
            val series = program.series
            val name = StringBuilder()
            if (series != null && series.episode > 0) {
                name.append(context.getString(R.string.epg_episode_short_label)).append(series.episode).append(" ")
            }
            name.append(if (!series?.episodeTitle.isNullOrEmpty()) series?.episodeTitle else program.title ?: "")
            itemView.findViewById<TextView>(R.id.programName)?.text =
                    if (name.isBlank()) context.getString(R.string.global_no_info_msg) else name.toString().trim()
            itemView.findViewById<TextView>(R.id.programDuration)?.text = DateUtils.durationFormatterHm(program.duration)

            val progress = itemView.findViewById<ProgressBar>(R.id.programProgress)
            progress?.progress = program.bookmarkPercentage
            progress?.visibility = if (program.bookmarkPercentage > 0) View.VISIBLE else View.GONE

            itemView.isSelected = isCurrentProgram

            // A recycled cell shows its back only when it is the selected one.
            val selected = adapter.seasonsAdapter.selectedItemCoords
            itemView.findViewById<ViewSwitcher>(R.id.episodeViewSwitcher)?.displayedChild =
                    if (!isCurrentProgram && selected.first == adapter.verticalPosition && selected.second == position) 1 else 0

            itemView.findViewById<ViewSwitcher>(R.id.episodeViewSwitcher)?.setOnClickListener(
                    EpisodeCellClickListener(this, isCurrentProgram, position))

            val actionsContainer = itemView.findViewById<LinearLayout>(R.id.programAddedActionsContainer)
            actionsContainer?.removeAllViews()
            program.actions?.forEach { action ->
                actionsContainer?.addView(ActionsHelper.buildActionWidget(context, action, program,
                        Runnable { callbackInAction(program) }, null))
            }

            itemView.findViewById<View>(R.id.programActionInfoButton)?.setOnClickListener {
                listener?.onEpisodeCellInfoClick(program)
            }
        }

        /**
         * Finds the cell whose back is shown in the seasons list, through the seasons list and that season's
         * episodes list.
         *
         * @return the selected cell's view, or null when none is selected or it is not on screen
         */
        fun fetchVerticalSelectedItem(): View? {
            val coords = adapter.seasonsAdapter.selectedItemCoords
            if (coords.first == -1 || coords.second == -1) {
                return null
            }
            val seasonHolder = adapter.verticalList?.findViewHolderForAdapterPosition(coords.first)
                    as? SeasonsAdapter.ViewHolder ?: return null

            return seasonHolder.fetchHorizontalListWidget().findViewHolderForAdapterPosition(coords.second)?.itemView
        }

        /**
         * Turns a cell back to its front.
         *
         * @param item the cell, or null for none
         */
        fun resetSelectedItem(item: View?) {
            val switcher = item?.findViewById<ViewSwitcher>(R.id.episodeViewSwitcher)
            if (switcher != null && switcher.displayedChild != 0) {
                switcher.displayedChild = 0
            }
        }
    }

    interface EpisodesCellClickListener {
        fun onEpisodeCellInfoClick(program: VdfProgram)
    }
}
