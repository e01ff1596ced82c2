/*
 * RecyclerView adapter that lists EPG programs in two cell layouts, a large live cell and a
 * compact default cell, chosen by each program's isLive flag. emptyPrograms or setEpg replaces the
 * whole item list and triggers a full rebind. onBindViewHolder then hands the program, the click
 * listener, the context and the action callback to ViewHolder.bind. Programs with no id are drawn
 * as shimmering loading cells, while real programs are filled in and faded in with one alpha
 * animation per holder. Live cells route clicks to onEpgCellInfoClick, and default cells route
 * clicks to onEpgCellItemClick.
 */
package pt.vodafone.tvnetvoz.helpers.tvguide

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram
import com.facebook.shimmer.ShimmerFrameLayout

import pt.vodafone.tvnetvoz.R
import pt.vodafone.tvnetvoz.ui.components.VodafoneBoldTextView
import pt.vodafone.tvnetvoz.ui.components.VodafoneLightTextView
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView
import pt.vodafone.tvnetvoz.utils.Utils
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils
import pt.vodafone.tvnetvoz.utils.time.DateUtils

/**
 * items is replaced wholesale rather than edited in place. callbackInAction only reaches the
 * action widgets built for live cells. cellClickListener may be null, and clicks are then ignored.
 */
class EpgAdapter(val context: Context, var items: List<VdfProgram>, val callbackInAction: Runnable, val cellClickListener: EpgCellClickListener?) : RecyclerView.Adapter<EpgAdapter.ViewHolder>() {

    companion object {
        /**
         * Index in the placeholder list whose cell gets the live layout, so the loading state
         * mirrors a live cell shown near the top.
         */
        const val LIVE_PLACEHOLDER_POS = 1
        /**
         * emptyPrograms loops over the inclusive range 0..TOTAL_PLACEHOLDERS, so this value yields
         * eight placeholder cells (indices 0 to 7).
         */
        const val TOTAL_PLACEHOLDERS = 7
        /**
         * Duration of the alpha fade in milliseconds, as AlphaAnimation expects.
         */
        const val FADE_IN_DURATION = 500L
    }

    /**
     * The view type is the layout resource id itself, so onCreateViewHolder can inflate it
     * directly without a mapping table.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isLive) {
            R.layout.cell_live_epg_program
        } else {
            R.layout.cell_default_epg_program
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are recycled, so bind must reset every view it touches and must not rely on a
        // previous bind.
        holder.bind(items[position], cellClickListener, context, callbackInAction)
    }

    /**
     * Replaces the items with empty placeholder programs, shown as shimmering cells.
     * The placeholder at LIVE_PLACEHOLDER_POS is marked as live.
     */
    fun emptyPrograms() {
        val list = ArrayList<VdfProgram>()
        // With TOTAL_PLACEHOLDERS 7 this builds eight blank programs, and only the one at index 1
        // has isLive set.
        for (i in 0..TOTAL_PLACEHOLDERS) {
            val placeholder = VdfProgram()
            if (i == LIVE_PLACEHOLDER_POS) {
                placeholder.isLive = true
            }
            list.add(placeholder)
        }

        // notifyDataSetChanged rebinds every visible cell, which swaps shimmers for content in one
        // pass.
        items = list
        notifyDataSetChanged()
    }

    fun setEpg(items: List<VdfProgram>) {
        // The list reference is stored as given, so later changes by the caller show up only on
        // the next rebind.
        this.items = items
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * mContext and mProgram are set at the start of bind. Any helper called before the first
         * bind would throw because they are still uninitialized.
         */
        lateinit var mContext: Context
        lateinit var mProgram: VdfProgram

        /**
         * Created once per holder and reused across binds; duration and fillAfter are reapplied on
         * each non-placeholder bind.
         */
        private val alpha: AlphaAnimation by lazy {
            AlphaAnimation(0.0f, 1.0f)
        }

        lateinit var mCallbackInAction: Runnable

        fun bind(program: VdfProgram, listener: EpgCellClickListener?, context: Context, callbackInAction: Runnable) {
            mProgram = program
            mContext = context
            mCallbackInAction = callbackInAction

            val isLive = mProgram.isLive
            // The placeholder check comes before reading any program data, since blank programs
            // carry no title or times to show.
            if (isPlaceholder()) {
                if (isLive) {
                    startShimmerLive()
                } else {
                    startShimmerDefault()
                }
            } else {

                alpha.duration = FADE_IN_DURATION
                // fillAfter keeps the view at full opacity once the fade ends instead of snapping
                // back.
                alpha.fillAfter = true

                if (isLive) {
                    bindLiveCell()
                    startAnimationLive()
                    // The info button and the badge container both report onEpgCellInfoClick. The
                    // lambda captures the program passed to this bind, so a recycled holder
                    // reports its current program.
                    itemView.findViewById<RelativeLayout>(R.id.programActionInfoButton)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            listener?.onEpgCellInfoClick(program)
                        }
                    })

                    itemView.findViewById<RelativeLayout>(R.id.badgeMainContainer)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            listener?.onEpgCellInfoClick(program)
                        }
                    })
                } else {
                    bindDefaultCell()
                    startAnimationDefault()

                    // Default cells make the whole row clickable and report onEpgCellItemClick
                    // instead.
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            listener?.onEpgCellItemClick(program)
                        }
                    })
                }
            }
        }

        private fun bindDefaultCell() {
            val title = mProgram.title
            val episodeInfo = StringBuilder()
            val series = mProgram.series
            // Example: with season 2 and episode 5, episodeInfo becomes the season label, "2", a
            // space, the episode label and "5". With only a season, a trailing space remains.
            if (series?.season != null && series.season > 0) {
                episodeInfo.append(mContext.getString(R.string.epg_season_short_label))
                episodeInfo.append(series.season)
                episodeInfo.append(" ")
            }

            if (series?.episode != null && series.episode > 0) {
                episodeInfo.append(mContext.getString(R.string.epg_episode_short_label))
                episodeInfo.append(series.episode)
            }

            val programName = if (episodeInfo.isNotEmpty()) "$title $episodeInfo" else title

            // The no-info text appears only when programName is null or empty, which needs both
            // empty episode info and a null or empty title.
            itemView.findViewById<VodafoneRegularTextView>(R.id.programName)?.text = if (programName.isNullOrEmpty()) mContext.getString(R.string.global_no_info_msg) else programName
            itemView.findViewById<VodafoneRegularTextView>(R.id.programDuration)?.text = DateUtils.durationFormatterHm(mProgram.duration)
            itemView.findViewById<VodafoneLightTextView>(R.id.programTime)?.text = DateUtils.dateFormatterHHmm(mProgram.startTime)
            itemView.findViewById<ProgressBar>(R.id.programProgress)?.progress = mProgram.bookmarkPercentage
            // The bookmark bar is removed from layout when the percentage is 0 or less.
            itemView.findViewById<ProgressBar>(R.id.programProgress)?.visibility = if (mProgram.bookmarkPercentage > 0) View.VISIBLE else View.GONE

            // A single-program record or schedule badge wins over a series badge when both are
            // present.
            if (Utils.hasBadge("RECORD", mProgram.badges)
                    || Utils.hasBadge("SCHEDULE", mProgram.badges)) {
                itemView.findViewById<ImageView>(R.id.programRecordedImage)?.setImageResource(R.drawable.ico_recorded_prog)
                itemView.findViewById<ImageView>(R.id.programRecordedImage)?.visibility = View.VISIBLE
            } else if (Utils.hasBadge("SERIES_RECORD", mProgram.badges)
                    || Utils.hasBadge("SERIES_SCHEDULE", mProgram.badges)) {
                itemView.findViewById<ImageView>(R.id.programRecordedImage)?.setImageResource(R.drawable.ico_recorded_series)
                itemView.findViewById<ImageView>(R.id.programRecordedImage)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.programRecordedImage)?.visibility = View.GONE
            }
        }

        private fun bindLiveCell() {
            // Transparent is the placeholder passed to the image loader while the program image
            // loads.
            PicassoUtils.setImageWithPicassoNoFit(mContext, mProgram.image, android.R.color.transparent, itemView.findViewById<ImageView>(R.id.programImage))

            val title = mProgram.title
            val episodeInfo = StringBuilder()
            val series = mProgram.series
            if (series?.season != null && series.season > 0) {
                episodeInfo.append(mContext.getString(R.string.epg_season_short_label))
                episodeInfo.append(series.season)
                episodeInfo.append(" ")
            }

            if (series?.episode != null && series.episode > 0) {
                episodeInfo.append(mContext.getString(R.string.epg_episode_short_label))
                episodeInfo.append(series.episode)
            }

            val programName = if (episodeInfo.isNotEmpty()) "$title $episodeInfo" else title

            itemView.findViewById<VodafoneBoldTextView>(R.id.programTitle)?.text = if (programName.isNullOrEmpty()) mContext.getString(R.string.global_no_info_msg) else programName

            val startDate = mProgram.startTime
            val endDate = mProgram.endTime
            val isLiveDate = mProgram.isLive
            val dateAsString = DateUtils.formatDurationDatesIntoString(startDate, endDate, isLiveDate, mContext)
            // A hyphen is shown when the formatter returns an empty string, so the row keeps its
            // height.
            itemView.findViewById<VodafoneRegularTextView>(R.id.programTimeInterval)?.text = if (dateAsString.isNotEmpty()) dateAsString else " - "

            itemView.findViewById<VodafoneBoldTextView>(R.id.badgeRecordedTotal)?.text = series?.episodeCountLabel
            // The episode-count badge and top gradient appear only for series with more than one
            // episode. The gradient uses INVISIBLE so its space stays reserved.
            itemView.findViewById<RelativeLayout>(R.id.badgeMainContainer)?.visibility = if (series != null && series.episodeCount > 1) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.programTopGradient)?.visibility = if (series != null && series.episodeCount > 1) View.VISIBLE else View.INVISIBLE

            // Progress is computed from the current time once per bind and does not advance until
            // the cell is rebound.
            itemView.findViewById<ProgressBar>(R.id.programProgressLive)?.progress = Utils.calculateProgress(mProgram.startTime.time, mProgram.endTime.time, System.currentTimeMillis())

            if (Utils.hasBadge("RECORD", mProgram.badges)
                    || Utils.hasBadge("SCHEDULE", mProgram.badges)) {
                itemView.findViewById<ImageView>(R.id.programRecordingsImage)?.setImageResource(R.drawable.ico_recorded_prog)
                itemView.findViewById<ImageView>(R.id.programRecordingsImage)?.visibility = View.VISIBLE
            } else if (Utils.hasBadge("SERIES_RECORD", mProgram.badges)
                    || Utils.hasBadge("SERIES_SCHEDULE", mProgram.badges)) {
                itemView.findViewById<ImageView>(R.id.programRecordingsImage)?.setImageResource(R.drawable.ico_recorded_series)
                itemView.findViewById<ImageView>(R.id.programRecordingsImage)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.programRecordingsImage)?.visibility = View.GONE
            }

            // Only live cells build action widgets.
            setupProgramActions()
        }

        private fun startShimmerDefault() {
            // The shimmer is shown and the content hidden, so a recycled holder that had shown a
            // real program reverts to the loading look.
            itemView.findViewById<ShimmerFrameLayout>(R.id.programShimmer)?.startShimmer()
            itemView.findViewById<ShimmerFrameLayout>(R.id.programShimmer)?.visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.programContentContainer)?.visibility = View.GONE
        }

        private fun startShimmerLive() {
            itemView.findViewById<ShimmerFrameLayout>(R.id.programShimmerLive)?.startShimmer()
            itemView.findViewById<ShimmerFrameLayout>(R.id.programShimmerLive)?.visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.programDataOverlay)?.visibility = View.GONE
        }

        private fun startAnimationLive() {
            // The fade starts on the overlay as it becomes visible, so it animates from
            // transparent to opaque over FADE_IN_DURATION.
            itemView.findViewById<RelativeLayout>(R.id.programDataOverlay)?.startAnimation(alpha)
            itemView.findViewById<ShimmerFrameLayout>(R.id.programShimmerLive)?.visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.programDataOverlay)?.visibility = View.VISIBLE
        }

        private fun startAnimationDefault() {
            itemView.findViewById<RelativeLayout>(R.id.programContentContainer)?.startAnimation(alpha)
            itemView.findViewById<ShimmerFrameLayout>(R.id.programShimmer)?.visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.programContentContainer)?.visibility = View.VISIBLE
        }

        // Placeholder programs have no id
        private fun isPlaceholder(): Boolean {
            // A real program whose id is null or empty is also treated as a placeholder and stays
            // shimmering.
            return mProgram.id.isNullOrEmpty()
        }

        private fun setupProgramActions() {
            if (itemView.findViewById<LinearLayout>(R.id.programAddedActionsContainer) != null) {
                // The container is cleared before adding, so rebinding a recycled holder does not
                // stack old action widgets. Only actions flagged isMain get a widget.
                itemView.findViewById<LinearLayout>(R.id.programAddedActionsContainer).removeAllViews()
                for(action in mProgram.actions) {

                    if (action.isMain) {
                        itemView.findViewById<LinearLayout>(R.id.programAddedActionsContainer).addView(ActionsHelper.buildActionWidget(mContext, action, mProgram, mCallbackInAction, null))
                    }
                }
            }
        }
    }

    /**
     * Callbacks for cell taps. Item clicks come from default cells and info clicks from live
     * cells.
     */
    interface EpgCellClickListener {
        fun onEpgCellItemClick(program: VdfProgram)
        fun onEpgCellInfoClick(program: VdfProgram)
    }
}
