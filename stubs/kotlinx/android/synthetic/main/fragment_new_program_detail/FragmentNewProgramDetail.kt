// Stand-in for the view accessors that the retired kotlin-android-extensions plugin generated for layout
// res/layout/fragment_new_program_detail.xml (import kotlinx.android.synthetic.main.fragment_new_program_detail.*):
// one property per view id that NewProgramDetailFragment uses, looking the view up in the fragment's view. The types
// are the ones the fragment needs; the layout's views must be of these types (or subtypes).
package kotlinx.android.synthetic.main.fragment_new_program_detail

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewAnimator
import pt.vodafone.tvnetvoz.R

/** Looks a view up in the fragment's view; fails when the fragment has no view or the id is not in it. */
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById<T>(id)!!

/** The back button. */
val Fragment.programDetailBack: View get() = find(R.id.programDetailBack)

/** The scrolling body of the detail. */
val Fragment.programDetailScrollView: ScrollView get() = find(R.id.programDetailScrollView)

/** The programme image. */
val Fragment.programDetailImage: ImageView get() = find(R.id.programDetailImage)

/** The channel logo. */
val Fragment.programDetailChannelLogo: ImageView get() = find(R.id.programDetailChannelLogo)

/** The title. */
val Fragment.programDetailTitle: TextView get() = find(R.id.programDetailTitle)

/** The episode title. */
val Fragment.programDetailEpisodeTitle: TextView get() = find(R.id.programDetailEpisodeTitle)

/** Season and episode numbers. */
val Fragment.programDetailSeasonInfo: TextView get() = find(R.id.programDetailSeasonInfo)

/** Start and end times. */
val Fragment.programDetailTimeInfo: TextView get() = find(R.id.programDetailTimeInfo)

/** The disclaimer. */
val Fragment.programDetailDisclaimer: TextView get() = find(R.id.programDetailDisclaimer)

/** Live progress or bookmark. */
val Fragment.programDetailProgress: ProgressBar get() = find(R.id.programDetailProgress)

/** The recording badge. */
val Fragment.programDetailRecordingStatus: ImageView get() = find(R.id.programDetailRecordingStatus)

/** The description with the read-more label (series). */
val Fragment.programDetailDescription: TextView get() = find(R.id.programDetailDescription)

/** The whole description (no series). */
val Fragment.programDetailDescriptionFull: TextView get() = find(R.id.programDetailDescriptionFull)

/** Switches between loading (child 0) and the seasons (child 1). */
val Fragment.programDetailSeasonsSwitcher: ViewAnimator get() = find(R.id.programDetailSeasonsSwitcher)

/** The seasons list. */
val Fragment.programDetailSeasonsRecycler: RecyclerView get() = find(R.id.programDetailSeasonsRecycler)

/** The container of the action widgets. */
val Fragment.programDetailActionContainer: ViewGroup get() = find(R.id.programDetailActionContainer)
