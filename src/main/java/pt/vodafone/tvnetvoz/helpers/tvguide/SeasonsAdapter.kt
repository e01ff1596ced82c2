/*
 * Shows a vertical list of seasons, each row holding the season label and a horizontal list of
 * that season's episodes. Every bind builds a new EpisodesAdapter for the row's episodes. It
 * receives the outer list (captured in onAttachedToRecyclerView), the row's adapter position and
 * this adapter, so episode cells can reach the season list around them. setSeasons swaps the data
 * and redraws every row. selectedItemCoords keeps a row/column pair that callers update through
 * setNewSelectedItemCoords.
 */
package pt.vodafone.tvnetvoz.helpers.tvguide

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfSeason

import pt.vodafone.tvnetvoz.R
import pt.vodafone.tvnetvoz.ui.components.VodafoneBoldTextView

/**
 * The click listener may be null and is passed unchanged to each row's EpisodesAdapter, along with
 * the callback.
 */
class SeasonsAdapter (val context: Context,
                      private var items: List<VdfSeason>,
                      private var currentProgram: VdfProgram,
                      private val callbackInAction: (VdfProgram) -> Unit,
                      private val episodeCellClickListener: EpisodesAdapter.EpisodesCellClickListener?) : RecyclerView.Adapter<SeasonsAdapter.ViewHolder>() {
    /**
     * Stays null until the adapter is attached to a RecyclerView, and that value is what each
     * EpisodesAdapter receives.
     */
    private var verticalList: RecyclerView? = null
    /**
     * Starts at (-1, -1) and changes only through setNewSelectedItemCoords or direct assignment.
     */
    var selectedItemCoords: Pair<Int, Int> = Pair(-1, -1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)

        return ViewHolder(layoutInflater.inflate(R.layout.cell_season, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Each row's EpisodesAdapter receives the holder's adapter position as its row index, not
        // the position argument.
        val holderPosition = holder.adapterPosition

        holder.bind(this, holderPosition, item, currentProgram, episodeCellClickListener, callbackInAction, context)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.verticalList = recyclerView
    }

    fun setSeasons(items: List<VdfSeason>, currentProgram: VdfProgram) {
        this.items = items
        this.currentProgram = currentProgram

        // Every row is rebound, so each visible season gets a fresh EpisodesAdapter built with the
        // new current program.
        notifyDataSetChanged()
    }

    fun setNewSelectedItemCoords(row: Int, column : Int) {
        // Both values are replaced together, so calling with (2, 3) gives Pair(2, 3) whatever was
        // stored before.
        selectedItemCoords = selectedItemCoords.copy(first = row, second = column)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(seasonsAdapter: SeasonsAdapter, position: Int, season: VdfSeason, currentProgram: VdfProgram, listener: EpisodesAdapter.EpisodesCellClickListener?, callbackInAction: (VdfProgram) -> Unit, context: Context) {
            val tvSeasonTitle: TextView = itemView.findViewById<VodafoneBoldTextView>(R.id.seasonTitle)
            tvSeasonTitle.text = season.label

            val episodes: List<VdfProgram> = season.episodes
            // A new adapter is made on every bind, so a recycled row never keeps the episode
            // adapter from its last season.
            val episodesAdapter = EpisodesAdapter(context, episodes, currentProgram, callbackInAction, listener, verticalList, position, seasonsAdapter)
            val lvEpisodes: RecyclerView = itemView.findViewById(R.id.seasonEpisodesRecycler)

            lvEpisodes.adapter = episodesAdapter
            // The layout manager is reset on each bind, making the episodes scroll sideways inside
            // the vertical season list.
            itemView.findViewById<RecyclerView>(R.id.seasonEpisodesRecycler).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        /**
         * Returns the same nested episode list that bind fills.
         */
        fun fetchHorizontalListWidget(): RecyclerView {
            return itemView.findViewById(R.id.seasonEpisodesRecycler)
        }
    }
}
