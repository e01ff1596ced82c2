/*
 * Shows a TV guide screen with a horizontal strip of day cells, a channel header and a list of
 * programs for the selected channel and day. Lifecycle callbacks bind the view models, build the
 * two adapters, then fill the days and request channels and programs. Day taps, channel choices
 * and the adapter's refresh callback all go through getEpgForDayOffset, which clears the list,
 * selects the day cell and asks the programs view model for data. Program results come back
 * through a LiveData observer that fills the list and scrolls near the live program. The selected
 * channel id lives in the ChannelDealer singleton, and the day offset lives in the activity's
 * ProgramsViewModel.
 */
package pt.vodafone.tvnetvoz.ui.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.zalnotix.vdfapi.data.structs.Optional
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram

import kotlinx.android.synthetic.main.fragment_new_tvguide.*

import pt.vodafone.tvnetvoz.R
import pt.vodafone.tvnetvoz.helpers.model.DayItem
import pt.vodafone.tvnetvoz.helpers.tvguide.CenterLayoutManager
import pt.vodafone.tvnetvoz.helpers.tvguide.DaysAdapter
import pt.vodafone.tvnetvoz.helpers.tvguide.EpgAdapter
import pt.vodafone.tvnetvoz.repositories.ChannelsRepository
import pt.vodafone.tvnetvoz.section.modal.ModalDataModel
import pt.vodafone.tvnetvoz.section.modal.channels.ChannelModalDataModel
import pt.vodafone.tvnetvoz.section.modal.channels.ChannelsModal
import pt.vodafone.tvnetvoz.section.modal.channels.helpers.IChannelsModal
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer
import pt.vodafone.tvnetvoz.ui.activities.NewTvGuideActivity
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils
import pt.vodafone.tvnetvoz.utils.time.DateHelper
import pt.vodafone.tvnetvoz.utils.time.DayHelper
import pt.vodafone.tvnetvoz.view_models.ChannelsViewModel
import pt.vodafone.tvnetvoz.view_models.ProgramsViewModel

class NewTvGuideFragment : Fragment(), DaysAdapter.DaysCellClickListener, EpgAdapter.EpgCellClickListener, IChannelsModal {
    lateinit var channelsViewModel: ChannelsViewModel

    lateinit var programsViewModel: ProgramsViewModel

    lateinit var parentActivity: NewTvGuideActivity
    lateinit var daysAdapter: DaysAdapter
    lateinit var epgAdapter: EpgAdapter

    /**
     * Holds the delayed day-strip scrolls posted by moveToDay so that onStop can drop any that are
     * still pending.
     */
    private val scrollHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These properties are lateinit, so the later lifecycle methods depend on this branch
        // having run. The cast requires the host to be a NewTvGuideActivity.
        if (activity?.application != null) {
            parentActivity = activity as NewTvGuideActivity
            bindProgramsViewModel()
            bindChannelsViewModel()
            resetSelectedChannelId()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_new_tvguide, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapters are built here, before onStart calls generateDays and getEpgForDayOffset,
        // because both of those use the adapters.
        setClickListeners()
        setDaysAdapter()
        setEpgAdapter()
    }

    override fun onStart() {
        super.onStart()
        // generateDays must fill the adapter before any day can be selected. It reads the stored
        // offset, so the chosen day is kept across stop and start.
        generateDays()

        requestChannels()
        getEpgForDayOffset(programsViewModel.dayOffset)
    }

    override fun onStop() {
        // Removes every pending delayed scroll, so none of them runs after the fragment has
        // stopped.
        scrollHandler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun onDaysCellItemClick(day: DayItem, position: Int) {
        // Positions 0 to 13 map to offsets -7 to 6. For example, tapping position 9 gives offset
        // 2, and moveToDay then receives 2 + 7 = 9.
        programsViewModel.dayOffset = position - TODAY_VALUE
        getEpgForDayOffset(programsViewModel.dayOffset)
    }

    override fun onEpgCellItemClick(program: VdfProgram) {
        showProgramDetails(program)
    }

    override fun onEpgCellInfoClick(program: VdfProgram) {
        showProgramDetails(program)
    }

    override fun onChannelSelection(selectedChannel: Optional<VdfChannel>) {
        // The id is saved as the last selected channel only when the channel is both OTT and
        // provisioned. The shared selection below is set for every channel.
        if (selectedChannel.get().isOtt()) {
            if (selectedChannel.get().isProvisioned()) {
                ChannelDealer.getInstance().saveLastSelectedChannelId(context, selectedChannel.get().id)
            }
        }

        ChannelDealer.getInstance().selectedChannelId = selectedChannel.get().id
        updateChannelInfo(selectedChannel.get())
        getEpgForDayOffset(programsViewModel.dayOffset)
    }

    private fun setClickListeners() {
        tvguideHeaderChannelsContainer.setOnClickListener { showChannelsLayout() }
        tvguideHeaderContainer.setOnClickListener { showChannelsLayout() }

        // The listener returns true, so it consumes every event, and the click has to be fired by
        // hand. On ACTION_UP the click fires only if the finger is released inside the view's
        // bounds. The icon is tinted red on press and restored on release or cancel.
        tvguideHeaderChannelsContainer.setOnTouchListener { v, event ->
            when(event.action) {
                MotionEvent.ACTION_DOWN ->{
                    val drawable = activity?.applicationContext?.let { ContextCompat.getDrawable(it, R.drawable.ico_channels) }
                    drawable?.setColorFilter(ContextCompat.getColor(context!!, R.color.vod_red), PorterDuff.Mode.MULTIPLY)
                    tvguideHeaderChannelsIcon.setImageDrawable(drawable)
                }
                MotionEvent.ACTION_UP ->{
                    if (event.x >= 0 && event.x <= v.width && event.y >= 0 && event.y <= v.height) {
                        v.performClick()
                    }
                    tvguideHeaderChannelsIcon.setImageResource(R.drawable.ico_channels)
                }
                MotionEvent.ACTION_CANCEL ->{
                    tvguideHeaderChannelsIcon.setImageResource(R.drawable.ico_channels)
                }
            }
            true
        }
    }

    private fun setDaysAdapter() {
        val helper = LinearSnapHelper()
        helper.attachToRecyclerView(tvguideDaysRecycler)

        daysAdapter = DaysAdapter(context!!, mutableListOf(), this)
        tvguideDaysRecycler.adapter = daysAdapter
        tvguideDaysRecycler.setHasFixedSize(true)
        // The cache size equals the number of day cells, so all 14 cells can stay cached.
        tvguideDaysRecycler.setItemViewCacheSize(NUMBER_OF_DAYS)
        tvguideDaysRecycler.layoutManager = CenterLayoutManager(context!!, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun setEpgAdapter() {
        // The adapter runs this runnable to re-request programs for the day offset that is
        // currently stored.
        val refresh = Runnable { refreshPrograms() }
        epgAdapter = EpgAdapter(context!!, emptyList(), refresh, this)
        tvguideEpgRecycler.adapter = epgAdapter
        tvguideEpgRecycler.layoutManager = LinearLayoutManager(activity)
    }

    private fun bindProgramsViewModel() {
        // The view model is shared with the activity, so the day offset outlives this fragment.
        // Null emissions are ignored, and the header array is spread into the activity's vararg
        // check.
        programsViewModel = parentActivity.programsViewModel
        programsViewModel.programs.observe(this, Observer { programs -> programs?.let { updatePrograms(it) }})
        programsViewModel.responseHeaders.observe(this, Observer { headers -> headers?.let { parentActivity.checkForSidRenewal(*it) }})
    }

    private fun bindChannelsViewModel() {
        // This view model is scoped to the fragment. Its repository and apiProvider are assigned
        // here, before requestChannels runs in onStart.
        channelsViewModel = ViewModelProviders.of(this).get(ChannelsViewModel::class.java)
        channelsViewModel.channels.observe(this, Observer { channels -> channels?.let { updateChannels(it) }})
        channelsViewModel.responseHeaders.observe(this, Observer { headers -> headers?.let { parentActivity.checkForSidRenewal(*it) }})
        channelsViewModel.repository = ChannelsRepository()
        channelsViewModel.apiProvider = parentActivity.tvNetVoz.vdfApiProvider
    }

    private fun resetSelectedChannelId() {
        ChannelDealer.getInstance().selectedChannelId = ""
        // Replaces the shared selection with the id that getSelectedEpgChannelId returns for this
        // context.
        ChannelDealer.getInstance().selectedChannelId = ChannelDealer.getInstance().getSelectedEpgChannelId(context)
    }

    private fun generateDays() {
        val days: MutableList<DayItem> = mutableListOf()
        // Index 0 is seven days before today, index 7 is today and index 13 is six days after
        // today.
        for (x in 0 until NUMBER_OF_DAYS) {
            val dayName = getDayNameValue(x)
            val dayNumber = getDayNumberValue(x)
            days.add(DayItem(dayNumber, dayName))
        }

        daysAdapter.setDays(days)
        moveToDay(programsViewModel.dayOffset + TODAY_VALUE)
    }

    private fun getDayNameValue(x: Int): String {
        // Index 7 gives offset 0, and its name is used in full. Every other name is cut to its
        // first three letters, which assumes each name has at least three characters.
        if (x == 7) {
            return DateHelper.get().dayAfterToday(x - TODAY_VALUE).capitalize()
        } else if (testForTomorrow(x)) {
            val dayName = DayHelper().getWeekForToday()[5] as String
            return dayName.substring(0, 3).capitalize()
        } else {
            val dayName = DateHelper.get().dayAfterToday(x - TODAY_VALUE)
            return dayName.substring(0, 3).capitalize()
        }
    }

    private fun getDayNumberValue(x: Int): String {
        val date = DateHelper.get().formattedDay(x - TODAY_VALUE, 0)
        val full_date = DateHelper.get().formattedDay(x - TODAY_VALUE, 0)
        val month_position = full_date.indexOf(" ")
        // The text before the first space is kept, and a single character gets a leading zero, so
        // "5" becomes "05".
        var day_number = date.substring(0, month_position)
        if (day_number.length == 1) {
            day_number = "0".plus(day_number)
        }
        return day_number
    }

    private fun testForTomorrow(x: Int): Boolean {
        // Compares, ignoring case, the first three letters of this day's name with the first three
        // letters of the tomorrow string resource.
        return DateHelper.get().dayAfterToday(x - TODAY_VALUE).substring(0, 3).equals(resources.getString(R.string.day_helper_tomorrow).substring(0, 3), true)
    }

    private fun updateChannelInfo(channel: VdfChannel) {
        tvguideChannelNumber.text = channel.position.toString()
        tvguideChannelName.text = channel.name
        PicassoUtils.setImageWithPicassoNoFit(context!!, channel.logo, android.R.color.transparent, tvguideChannelImage)

        // layout status 1 marks a blocked channel, 2 a premium one
        when(channel.layoutStatus) {
            1 -> {
                tvguideChannelBlocked.visibility = View.VISIBLE
                tvguideChannelPremium.visibility = View.GONE
            }
            2 -> {
                tvguideChannelBlocked.visibility = View.GONE
                tvguideChannelPremium.visibility = View.VISIBLE
            }
            else -> {
                tvguideChannelBlocked.visibility = View.GONE
                tvguideChannelPremium.visibility = View.GONE
            }
        }
    }

    private fun updatePrograms(programs: List<VdfProgram>) {
        epgAdapter.setEpg(programs)
        scrollToLive()
    }

    private fun updateChannels(channels: List<VdfChannel>) {
        // The list is stored so that showChannelsLayout can pass it to the channel modal. If no
        // channel matches the selected id, the header is left unchanged.
        ChannelDealer.getInstance().vdfChannelList = channels
        val selectedChannelId = ChannelDealer.getInstance().getSelectedEpgChannelId(context)
        for (channel in channels) {
            if (channel.id == selectedChannelId) {
                updateChannelInfo(channel)
                break
            }
        }
    }

    private fun showProgramDetails(program: VdfProgram) {
        val args = Bundle()
        // The detail fragment reads this key and this tag. The fragment is added over the whole
        // content area and put on the back stack, so pressing back removes it.
        // commitAllowingStateLoss lets the commit happen even after state has been saved.
        args.putSerializable("TVGUIDE_PROGRAM", program)
        val newFragment = NewProgramDetailFragment()
        newFragment.arguments = args
        val ft = parentActivity.supportFragmentManager.beginTransaction()
        // Fades in when entering and fades out when popped; the other two transitions have no
        // animation.
        ft.setCustomAnimations(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out)
        ft.add(android.R.id.content, newFragment, "TVGUIDE_DETAIL_FRAGMENT")
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
    }

    private fun getProgramsByDayOffset(channelId: String, dayOffset: Int) {
        programsViewModel.getProgramsByDayOffset(channelId, dayOffset)
    }

    private fun getEpgForDayOffset(day: Int) {
        // The old list is cleared and scrolled to the top before the request. The new programs
        // arrive later through the programs observer, which calls updatePrograms.
        resetView()

        moveToDay(day + TODAY_VALUE)

        val channelId = ChannelDealer.getInstance().selectedChannelId
        getProgramsByDayOffset(channelId, day)
    }

    private fun resetView() {
        epgAdapter.setEpg(emptyList())
        epgAdapter.emptyPrograms()
        tvguideEpgRecycler.scrollToPosition(0)
    }

    private fun refreshPrograms() {
        getEpgForDayOffset(programsViewModel.dayOffset)
    }

    private fun requestChannels() {
        channelsViewModel.getUpgradedChannels()
    }

    private fun showChannelsLayout() {
        activity?.supportFragmentManager?.let {
            // Passes the stored channel list and this fragment as the callback, so the user's
            // choice comes back through onChannelSelection.
            ChannelsModal.start(it, true,
                    ChannelModalDataModel(ChannelDealer.getInstance().vdfChannelList, Optional.just(this),
                            Optional.nullIsNothing(ModalDataModel(Optional.just(getString(R.string.global_channels_label))))))
        }
    }

    /**
     * The same scroll is posted once more 400 ms later. The handler binds to the looper of the
     * thread that creates the fragment, so that must be the main thread.
     */
    private fun moveToDay(dayPosition: Int) {
        // The day is marked as selected in the adapter before the strip scrolls to it.
        daysAdapter.setSelected(dayPosition)
        tvguideDaysRecycler.smoothScrollToPosition(dayPosition)

        scrollHandler.postDelayed({
            tvguideDaysRecycler.smoothScrollToPosition(dayPosition)
        }, 400)
    }

    private fun scrollToLive() {
        val layoutManager =  tvguideEpgRecycler.layoutManager as LinearLayoutManager
        val livePosition = getLivePosition()

        // Leaves one row above the live program in view. If the live program is at 5, the list
        // scrolls to 4; if it is at 0 or there is none, the list scrolls to 0.
        layoutManager.scrollToPositionWithOffset(if (livePosition  > 0) livePosition - 1 else 0, 0)
    }

    private fun getLivePosition(): Int {
        // Reads the view model's current value rather than the adapter's list. Returns the first
        // live index, or 0 when the list is null, empty or has no live program.
        val programList = programsViewModel.programs.value
        programList?.let {
            for (x in IntRange(0, it.size - 1)) {
                if (it[x].isLive) {
                    return x
                }
            }
        }

        return 0
    }

    companion object {
        /**
         * NUMBER_OF_DAYS is the count of day cells, and TODAY_VALUE is the index of today's cell;
         * the offset is a position minus TODAY_VALUE.
         */
        const val NUMBER_OF_DAYS = 14
        const val TODAY_VALUE = 7
    }
}
