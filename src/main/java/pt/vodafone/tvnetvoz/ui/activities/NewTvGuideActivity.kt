/*
 * Shows the TV guide screen inside the shared content layout of BaseContentActivity. onCreate sets
 * up the API provider, binds a ProgramsViewModel, inflates the guide layout into frameLayout and
 * fades it in. The view model copies tvNetVoz.vdfApiProvider when it is bound, so onLoginChange
 * sets the provider up again and refreshes the programs for the selected EPG channel. onStart
 * marks drawer entry 4 as the current one.
 */
package pt.vodafone.tvnetvoz.ui.activities

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils

import pt.vodafone.tvnetvoz.R
import pt.vodafone.tvnetvoz.base.BaseContentActivity
import pt.vodafone.tvnetvoz.repositories.ProgramsRepository
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer
import pt.vodafone.tvnetvoz.view_models.ProgramsViewModel

class NewTvGuideActivity : BaseContentActivity() {

    lateinit var programsViewModel: ProgramsViewModel
    var splunkParams: Bundle? = null

    companion object {
        @JvmStatic
        fun start(context: Context, bundle: Bundle?) {
            val intent = Intent(context, NewTvGuideActivity::class.java)
            // The bundle goes under "EPG_ARGUMENTS" only when it is non-null, so readers of that
            // extra must handle its absence.
            if (bundle != null) {
                intent.putExtra("EPG_ARGUMENTS", bundle)
            }
            // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentSplunkContextId = "TvGuide"
        splunkParams = requestDataBundle("")

        initVdfApiProvider()
        // This runs after initVdfApiProvider because binding copies tvNetVoz.vdfApiProvider at
        // that moment.
        bindProgramsViewModel()
        layoutInflater.inflate(R.layout.activity_new_tvguide, frameLayout)
        // This turns off the system enter transition, and the manual fade-in below takes its
        // place.
        overridePendingTransition(0, 0)

        mainLayout = findViewById(R.id.main_layout)

        val animation = AnimationUtils.loadAnimation(applicationContext, android.R.anim.fade_in)
        mainLayout.startAnimation(animation)

    }

    override fun onStart() {
        super.onStart()
        mainTitle.text = getString(R.string.home_epg_title_label)
        // Position 4 here and in the drawer below must match, so the app's current position and
        // the highlighted entry stay in step.
        tvNetVoz.setNewCurrentPosition(4)
        drawerList.setItemChecked(4, true)
    }

    public override fun onBackPressed() {

        if (drawerList.isShown) {
            drawerLayout.closeDrawer(drawerList)
        } else {
            super.onBackPressed()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

            if (supportFragmentManager.findFragmentByTag("TVGUIDE_DETAIL_FRAGMENT") != null) {
                tvNetVoz.setNewKillActivity(false)
            }
        }
    }

    override fun onLoginChange(loggedIn: Boolean, startUpdater: Boolean) {
        initVdfApiProvider()
        refreshPrograms()
        // The provider is refreshed and the data is reloaded before the base class handles the
        // login change.
        super.onLoginChange(loggedIn, startUpdater)
    }

    private fun bindProgramsViewModel() {
        // The provider returns the same view model across configuration changes, but the
        // repository and API provider are reassigned on every onCreate.
        programsViewModel = ViewModelProviders.of(this).get(ProgramsViewModel::class.java)
        programsViewModel.repository = ProgramsRepository()
        programsViewModel.apiProvider = tvNetVoz.vdfApiProvider
    }

    fun refreshPrograms() {
        // The provider is read again on each refresh because login changes may replace it.
        programsViewModel.apiProvider = tvNetVoz.vdfApiProvider
        val epgChannelId = ChannelDealer.getInstance().getSelectedEpgChannelId(this)
        programsViewModel.refreshProgramsByDayOffset(epgChannelId)
    }
}
