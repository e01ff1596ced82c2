// Stand-in for the view accessors that the retired kotlin-android-extensions plugin generated for layout
// res/layout/fragment_new_tvguide.xml (import kotlinx.android.synthetic.main.fragment_new_tvguide.*): one property per
// view id that NewTvGuideFragment uses, looking the view up in the fragment's view. The types are the ones the
// fragment needs; the layout's views must be of these types (or subtypes).
package kotlinx.android.synthetic.main.fragment_new_tvguide

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pt.vodafone.tvnetvoz.R

/** Looks a view up in the fragment's view; fails when the fragment has no view or the id is not in it. */
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById<T>(id)!!

/** The channel picker area of the header. */
val Fragment.tvguideHeaderChannelsContainer: View get() = find(R.id.tvguideHeaderChannelsContainer)

/** The header. */
val Fragment.tvguideHeaderContainer: View get() = find(R.id.tvguideHeaderContainer)

/** The channels icon of the header. */
val Fragment.tvguideHeaderChannelsIcon: ImageView get() = find(R.id.tvguideHeaderChannelsIcon)

/** The strip of days. */
val Fragment.tvguideDaysRecycler: RecyclerView get() = find(R.id.tvguideDaysRecycler)

/** The programme list of the day. */
val Fragment.tvguideEpgRecycler: RecyclerView get() = find(R.id.tvguideEpgRecycler)

/** The selected channel's number. */
val Fragment.tvguideChannelNumber: TextView get() = find(R.id.tvguideChannelNumber)

/** The selected channel's name. */
val Fragment.tvguideChannelName: TextView get() = find(R.id.tvguideChannelName)

/** The selected channel's logo. */
val Fragment.tvguideChannelImage: ImageView get() = find(R.id.tvguideChannelImage)

/** The blocked-channel badge. */
val Fragment.tvguideChannelBlocked: View get() = find(R.id.tvguideChannelBlocked)

/** The premium-channel badge. */
val Fragment.tvguideChannelPremium: View get() = find(R.id.tvguideChannelPremium)
