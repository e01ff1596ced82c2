/*
 * Shows the details of one TV program and keeps them in sync with a ProgramDetailsViewModel. The
 * program passed in the fragment arguments is pushed into the view model during onCreate. Each
 * non-null program the view model then publishes redraws the header, description, progress bar,
 * recording icon and action buttons, and, when the program has a series URL, asks for the series
 * so the seasons list can be filled. Refreshes start from an action, from the window regaining
 * focus or from a season entry; each one goes back through the view model and then refreshes the
 * host activity's own program list. An API error with code 4004 closes the screen through the
 * activity's back handling.
 */
package pt.vodafone.tvnetvoz.ui.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.zalnotix.vdfapi.network.model.ApiError
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfActions
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfSeries
import com.devs.readmoreoption.ReadMoreOption
import kotlinx.android.synthetic.main.fragment_new_program_detail.*
import pt.vodafone.tvnetvoz.base.BaseContentActivity
import pt.vodafone.tvnetvoz.helpers.tvguide.ActionsHelper
import pt.vodafone.tvnetvoz.helpers.tvguide.EpisodesAdapter
import pt.vodafone.tvnetvoz.helpers.tvguide.SeasonsAdapter
import pt.vodafone.tvnetvoz.repositories.ProgramsRepository
import pt.vodafone.tvnetvoz.repositories.SeriesRepository
import pt.vodafone.tvnetvoz.section.base.helpers.IActionSelectionAborted
import pt.vodafone.tvnetvoz.section.mytv.views.MyTvActivity
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager
import pt.vodafone.tvnetvoz.ui.activities.NewTvGuideActivity
import pt.vodafone.tvnetvoz.utils.Utils
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils
import pt.vodafone.tvnetvoz.utils.time.DateHelper
import pt.vodafone.tvnetvoz.utils.time.DateUtils
import pt.vodafone.tvnetvoz.view_models.ProgramDetailsViewModel
import pt.vodafone.tvnetvoz.R

/**
 * As EpisodesCellClickListener it switches the screen to a tapped episode, and as
 * IActionSelectionAborted it lets an aborted action suppress the server reload in refreshProgram.
 */
class NewProgramDetailFragment : Fragment(), EpisodesAdapter.EpisodesCellClickListener, IActionSelectionAborted
{
    // Assigned only inside the guarded block in onCreate, and every later lifecycle step reads it
    // as already set.
    private lateinit var parentActivity: BaseContentActivity
    private lateinit var programDetailsViewModel: ProgramDetailsViewModel

    private lateinit var seasonsAdapter: SeasonsAdapter

    // Kept so onDestroyView can detach the focus listener from the same view tree it was added to,
    // and so dismiss has a view to animate.
    private var contentView: View? = null
    private var listener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    // Written by updateProgram just before getRelated reads it; holds the no-description string
    // when the program has no text.
    private var descriptionText: String = ""

    // Lazy because it needs the fragment's context; it is first built in getRelated, which runs
    // only after the fragment is attached and started. It cuts the description to 4 lines and adds
    // red more and less labels with no expand animation.
    private val readMoreOption: ReadMoreOption by lazy {
        ReadMoreOption.Builder(context)
                .textLength(4, ReadMoreOption.TYPE_LINE)
                .moreLabel(getString(R.string.detail_read_all_label))
                .lessLabel(getString(R.string.detail_read_less_label))
                .moreLabelColor(ContextCompat.getColor(context!!, R.color.vod_red))
                .lessLabelColor(ContextCompat.getColor(context!!, R.color.vod_red))
                .expandAnimation(false)
                .build()
    }

    // Starts true, and only onActionAborted changes it: an aborted action sets it to false and a
    // completed one back to true.
    private var isUpdatePending = true

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Binding the view model and loading the initial program both need this block to run.
        // initVdfApiProvider is called first so the activity's provider can be handed to the view
        // model during binding.
        activity?.let { activity ->
            activity.application?.let {
                parentActivity = getActivity() as BaseContentActivity
                parentActivity.initVdfApiProvider()

                bindProgramDetailsViewModel()

                setInitialProgram()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching, because the container attaches the returned view itself.
        contentView = inflater.inflate(R.layout.fragment_new_program_detail, container, false)

        // Each view created here gets its own listener, and onDestroyView removes it again.
        setFocusObserver()

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)

        // The view model's observers use the fragment as their lifecycle owner, so LiveData only
        // delivers the first program after the fragment starts, once these views and the seasons
        // adapter exist.
        setClickListeners()
        setSeasonsAdapter()
    }

    override fun onStart()
    {
        super.onStart()

        // Runs on every start, so the view model is asked again for the current program each time
        // the fragment returns to the foreground.
        getCurrentProgram()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()

        // Removes the same instance that setFocusObserver added, so a destroyed view cannot
        // trigger refreshes.
        contentView?.viewTreeObserver?.removeOnWindowFocusChangeListener(listener)
    }

    override fun onActionAborted(isActionAborted: Boolean)
    {
        isUpdatePending = !isActionAborted
    }

    // The selectedProgram observer then redraws the whole screen for the tapped episode.
    override fun onEpisodeCellInfoClick(program: VdfProgram)
    {
        programDetailsViewModel.setCurrentProgram(program)
    }

    fun dismiss()
    {
        // The fragment is removed only in onAnimationEnd, so removal depends on contentView being
        // non-null and the fade being started. commitAllowingStateLoss lets the removal go through
        // even if the activity's state was saved while the fade ran.
        val animation = AnimationUtils.loadAnimation(parentActivity, android.R.anim.fade_out)

        animation.setAnimationListener(object : Animation.AnimationListener
        {
            override fun onAnimationRepeat(animation: Animation?)
            {
            }

            override fun onAnimationEnd(animation: Animation?)
            {
                parentActivity.supportFragmentManager?.beginTransaction()?.remove(this@NewProgramDetailFragment)?.commitAllowingStateLoss()
            }

            override fun onAnimationStart(animation: Animation?)
            {
            }
        })


        contentView?.startAnimation(animation)
    }

    private fun setClickListeners()
    {
        programDetailBack.setOnClickListener { parentActivity.onBackPressed() }
    }

    private fun setFocusObserver()
    {
        // Each time the window gains focus, the selected program is refreshed. Focus loss and a
        // missing selection do nothing.
        listener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus)
            {
                val selectedProgram = programDetailsViewModel.selectedProgram.value

                if (selectedProgram != null)
                    refreshProgram(selectedProgram)
            }

        }

        contentView?.viewTreeObserver?.addOnWindowFocusChangeListener(listener)
    }

    private fun setSeasonsAdapter()
    {
        // Given to the seasons adapter so that an action on a listed program refreshes it the same
        // way as actions on the main program.
        val callbackInAction: Function1<VdfProgram, Unit> = { program ->
            refreshProgram(program)
        }

        // Starts with no seasons and a blank program; updateSeasons supplies the real data once
        // the series arrives.
        seasonsAdapter = SeasonsAdapter(context!!, emptyList(), VdfProgram(), callbackInAction, this)
        programDetailSeasonsRecycler.adapter = seasonsAdapter
        programDetailSeasonsRecycler.layoutManager = LinearLayoutManager(activity)
    }

    private fun bindProgramDetailsViewModel()
    {
        // Scoped to this fragment, so the view model is not shared with the host activity.
        programDetailsViewModel = ViewModelProviders.of(this).get(ProgramDetailsViewModel::class.java)

        // All four observers ignore null values.
        programDetailsViewModel.selectedProgram.observe(this, Observer<VdfProgram>()
        {
            if (it != null)
            {
                updateProgram(it)
            }
        })

        programDetailsViewModel.series.observe(this, Observer<VdfSeries>()
        {
            if (it != null)
            {
                updateSeasons(it)
            }
        })

        programDetailsViewModel.responseHeaders.observe(this, Observer<Array<String>>()
        {
            if (it != null)
                // The header array is spread into the activity's varargs session-renewal check.
                parentActivity.checkForSidRenewal(*it)
        })

        programDetailsViewModel.apiErrors.observe(this, Observer<ApiError>()
        {
            if (it != null)
                onApiError(it)
        })

        // New repositories are created on each bind. The api provider is assigned only when both
        // tvNetVoz and its provider exist; otherwise the view model keeps whatever it already had.
        programDetailsViewModel.seriesRepository = SeriesRepository()
        programDetailsViewModel.programsRepository = ProgramsRepository()

        if (parentActivity.tvNetVoz != null && parentActivity.tvNetVoz.vdfApiProvider != null)
            programDetailsViewModel.apiProvider = parentActivity.tvNetVoz.vdfApiProvider
    }

    private fun setInitialProgram()
    {
        // Precondition: the arguments must hold a VdfProgram under this key, because the non-null
        // cast throws otherwise.
        programDetailsViewModel.setCurrentProgram(arguments?.getSerializable("TVGUIDE_PROGRAM") as VdfProgram)
    }

    private fun getCurrentProgram()
    {
        programDetailsViewModel.getCurrentProgram()
    }

    private fun updateProgram(program: VdfProgram)
    {
        // Scrolls to the top and clears the seasons so the previous program's seasons are not
        // shown while a new series loads.
        programDetailScrollView.smoothScrollTo(0, 0)
        seasonsAdapter.setSeasons(emptyList(), VdfProgram())

        // A null image URL is replaced by a literal path, leaving the transparent placeholder in
        // place.
        PicassoUtils.setImageWithPicassoNoFit(context!!, program.image ?: "invalid", android.R.color.transparent, programDetailImage)
        PicassoUtils.setImageWithPicassoNoFit(context!!, program.channel?.logo ?: "invalid", android.R.color.transparent, programDetailChannelLogo)

        programDetailTitle.text = if (!program.title.isNullOrEmpty()) program.title else getString(R.string.global_no_info_msg)
        programDetailEpisodeTitle.text = if (!program.series?.episodeTitle.isNullOrEmpty()) program.series?.episodeTitle else ""
        programDetailEpisodeTitle.visibility = if (!program.series?.episodeTitle.isNullOrEmpty()) View.VISIBLE else View.GONE

        descriptionText = if (!program.description.isNullOrEmpty()) program.description else getString(R.string.global_no_description_msg)

        val seasonEpisodeStringBuilder = StringBuilder()

        // For season 3 with episode 0, the text is the season label, "3" and a trailing space,
        // with no episode part. A null or non-positive value skips its part.
        if (program.series?.season != null && program.series.season > 0)
            seasonEpisodeStringBuilder.append(context!!.getString(R.string.epg_season_short_label)).append(program.series.season).append(" ")

        if (program.series?.episode != null && program.series.episode > 0)
            seasonEpisodeStringBuilder.append(context!!.getString(R.string.epg_episode_short_label)).append(program.series.episode)


        programDetailSeasonInfo.text = seasonEpisodeStringBuilder
        // Hidden when both parts were skipped and the builder stayed empty.
        programDetailSeasonInfo.visibility = if (seasonEpisodeStringBuilder.isEmpty()) View.GONE else View.VISIBLE

        val timesText = DateUtils.formatDurationDatesIntoString(program.startTime, program.endTime, program.isLive, context)
        programDetailTimeInfo.text = if (timesText.isNotEmpty()) timesText else " - "

        programDetailDisclaimer.text = program.disclaimer
        programDetailDisclaimer.visibility = if (!program.disclaimer.isNullOrEmpty()) View.VISIBLE else View.GONE

        val progress: Int

        // Live programs show elapsed time against the current clock in the live style. Others show
        // the bookmark percentage in the recording style. A progress of 0 makes the bar INVISIBLE,
        // so it still keeps its layout space.
        if (program.isLive)
        {
            progress = Utils.calculateProgress(program.startTime.time, program.endTime.time, System.currentTimeMillis())
            programDetailProgress.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.live_epg_list_item_progress)
        }
        else
        {
            progress = program.bookmarkPercentage
            programDetailProgress.progressDrawable = ContextCompat.getDrawable(context!!, R.drawable.recording_epg_list_item_progress)
        }

        programDetailProgress.progress = progress
        programDetailProgress.visibility = if (progress > 0) View.VISIBLE else View.INVISIBLE

        // Single-program badges are checked first, so a program that has both RECORD and
        // SERIES_RECORD shows the single-program icon.
        if (Utils.hasBadge("RECORD", program.badges) || Utils.hasBadge("SCHEDULE", program.badges))
        {
            programDetailRecordingStatus.setImageResource(R.drawable.ico_recorded_prog)
            programDetailRecordingStatus.visibility = View.VISIBLE
        }
        else if (Utils.hasBadge("SERIES_RECORD", program.badges) || Utils.hasBadge("SERIES_SCHEDULE", program.badges))
        {
            programDetailRecordingStatus.setImageResource(R.drawable.ico_recorded_series)
            programDetailRecordingStatus.visibility = View.VISIBLE
        }
        else
        {
            programDetailRecordingStatus.visibility = View.GONE
        }

        // Each action widget receives this callback, so finishing an action refreshes this
        // program.
        val refresh = Runnable { refreshProgram(program) }

        setupProgramActions(program, refresh)

        // Must run after descriptionText is set above, because getRelated displays it.
        getRelated(program.series)
    }

    private fun updateSeasons(series: VdfSeries)
    {
        val seasons = series.seasons
        // The non-null assertion relies on series only being requested from updateProgram, which
        // runs for a non-null selected program.
        val currentProgram = programDetailsViewModel.selectedProgram.value!!

        seasonsAdapter.setSeasons(seasons, currentProgram)
        // Child 1 shows the list; getRelated switches to child 0 while the series is loading.
        programDetailSeasonsSwitcher.displayedChild = 1
    }

    private fun getRelated(series: VdfProgram.Series?)
    {
        // With a series URL, the description is shown collapsed with read more and the series is
        // fetched from base URL plus seriesUrl. Without one, the full text is shown and the
        // switcher goes straight to the empty list.
        if (series?.seriesUrl != null)
        {
            programDetailDescription.visibility = View.VISIBLE
            programDetailDescriptionFull.visibility = View.GONE
            programDetailSeasonsSwitcher.displayedChild = 0

            readMoreOption.addReadMoreTo(programDetailDescription, descriptionText)

            programDetailsViewModel.getSeriesCallback(Utils.getBaseUrl() + series.seriesUrl)
        }
        else
        {
            programDetailDescription.visibility = View.GONE
            programDetailDescriptionFull.visibility = View.VISIBLE
            programDetailDescriptionFull.text = descriptionText
            programDetailSeasonsSwitcher.displayedChild = 1
        }
    }

    private fun setupProgramActions(program: VdfProgram, refreshProgramCallback: Runnable)
    {
        var hasVisibleActions = false

        if (programDetailActionContainer != null)
        {
            programDetailActionContainer.removeAllViews()

            if (program.actions != null)
            {
                for (action in program.actions)
                {
                    // Only actions flagged as detail actions get a widget here.
                    if (action.isDetail)
                    {
                        programDetailActionContainer.addView(ActionsHelper.buildActionWidget(context!!, action, program, refreshProgramCallback, this))

                        hasVisibleActions = true
                    }
                }


                //Add notification action
                if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz())
                {
                    // Reached only when the program has an actions list and the user is logged in.
                    // Times are converted from milliseconds to seconds, and the alert is offered
                    // only when the start is not in the past and the end is in the future.
                    if (!DateHelper.get().isFromPast(program.startTime.time / 1000) && DateHelper.get().isFromFuture(program.endTime.time / 1000))
                    {
                        programDetailActionContainer.addView(ActionsHelper.buildActionWidget(context!!, buildNotificationActionOption(), program, refreshProgramCallback, this))

                        hasVisibleActions = true
                    }
                }
            }
        }

        // The container is hidden when no widget was added, including when the synthetic container
        // view is null.
        programDetailActionContainer?.visibility = if (hasVisibleActions) View.VISIBLE else View.GONE
    }

    private fun buildNotificationActionOption(): VdfActions
    {
        // A locally built action flagged for the detail screen only, never for the main list or
        // the player.
        val action = VdfActions()

        action.setId("NOTIFICATION_ALERT")
        action.setDetail(true)
        action.setMain(false)
        action.setPlayer(false)

        return action
    }

    private fun refreshProgram(program: VdfProgram)
    {
        // The server reload is skipped after an aborted action, but the host activity's list is
        // still refreshed below.
        if (isUpdatePending)
            programDetailsViewModel.getProgramCallback(Utils.getBaseUrl() + program.refreshURL)

        val activity = parentActivity

        // Only these two host types refresh their lists; any other activity is left alone.
        if (activity is NewTvGuideActivity)
        {
            activity.refreshPrograms()
        }
        else if (activity is MyTvActivity)
        {
            activity.refreshPrograms()
        }
    }

    private fun onApiError(error: ApiError)
    {
        // Only code 4004 closes the screen; every other error code is ignored here.
        if (error.code == 4004)
        {
            parentActivity.onBackPressed()
        }
    }
}
