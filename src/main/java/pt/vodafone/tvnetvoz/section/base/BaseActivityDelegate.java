/*
 * Delegate that an activity of type P uses for shared screen behaviour. On start it syncs the
 * title and navigation drawer with a context position. It keeps a login broadcast receiver
 * registered between onStart and onStop. It also resolves the back key: a press is consumed by the
 * first step that applies, either closing an open drawer or dismissing a visible search-filter,
 * notification or program-detail fragment; otherwise the activity is finished, or on HomeActivity
 * the exit logic runs. Subclasses react to login, logout and login-error broadcasts through the
 * three abstract hooks.
 */
package pt.vodafone.tvnetvoz.section.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnotix.vdfapi.data.structs.Optional;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.ui.fragments.CustomFragment;
import pt.vodafone.tvnetvoz.ui.fragments.NewProgramDetailFragment;
import pt.vodafone.tvnetvoz.utils.Utils;

public abstract class BaseActivityDelegate<P extends BaseContentActivity> {
    /**
     * Set to true by handleApplicationExit just before it re-invokes the activity's onBackPressed
     * with a non-empty back stack; readable through isExitFlag.
     */
    public boolean exitFlag = false;
    public Optional<P> mActivity;
    /**
     * Drawer position of this screen; a negative value makes onStart skip the title and drawer
     * selection.
     */
    public int mContextId;

    /**
     * Routes the three login broadcast actions to the abstract hooks and ignores any other action;
     * registered in onStart and unregistered in onStop, so events arrive only while the activity
     * is started.
     */
    public Optional<LoginChangeReceiver> mLoginReceiver = Optional.just(new LoginChangeReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("pt.vodafone.tvnetvoz.LOGIN".equals(action)) {
                onLoginEventReceived();
            } else if ("pt.vodafone.tvnetvoz.LOGOUT".equals(action)) {
                onLogoutEventReceived();
            } else if ("pt.vodafone.tvnetvoz.LOGIN_ERROR_CODE".equals(action)) {
                onLoginErrorEventReceived();
            }
        }
    });

    public BaseActivityDelegate(P activity, int contextId){
        mActivity = Optional.just(activity);
        mContextId = contextId;
    }

    public boolean isExitFlag() {
        return exitFlag;
    }

    public BaseActivityDelegate<P> setExitFlag(boolean exitFlag) {
        this.exitFlag = exitFlag;
        return this;
    }

    public void onCreate(P activity, LayoutInflater inflater, int layoutId,
                         ViewGroup container) {
        // The layout is inflated and the window animation suppressed only when
        // checkCriticalMemoryCondition returns true; otherwise nothing is inflated.
        if (  Utils.checkCriticalMemoryCondition(mActivity.get()) == true ) {
            inflater.inflate(layoutId, container);
            mActivity.get().overridePendingTransition(0, 0);
        }
    }

    public void onStart(String mainTitle) {
        // mainTitle must not be null, as isEmpty is called on it; an empty title also skips the
        // drawer sync.
        if (mContextId >= 0 && !mainTitle.isEmpty()) {
            BaseContentActivity activity = mActivity.get();
            activity.hideToggle(false);
            activity.getMainTitle().setText(mainTitle);
            activity.getTvNetVoz().setCurrentPosition(mContextId);
            activity.getDrawerList().setItemChecked(mContextId, true);
        }
        if (mLoginReceiver.isDefined()) {
            mLoginReceiver.get().register(mActivity.get().getTvNetVoz());
        }
    }

    public void onStop(){
        if (mLoginReceiver.isDefined()) {
            mLoginReceiver.get().unRegister();
        }
    }

    public boolean onBackPressed(){

        BaseContentActivity activity = mActivity.get();
        // An open drawer is closed first, and the overlay fragments are tried only if none was
        // open, so each press undoes at most one thing. Example: with the drawer open and a search
        // filter visible, the first press closes the drawer and returns true, and the second
        // dismisses the filter.
        boolean wasBackNaviCancelled = toggleMainMenuDrawer((P) activity);
        if(wasBackNaviCancelled == false) {
            wasBackNaviCancelled = dismissTopOptionFragments((P) activity);
        }
        if(wasBackNaviCancelled == false) {
            if (activity instanceof HomeActivity) {
                handleApplicationExit((P) activity);
            } else {
                activity.finish();
            }
        }

        return wasBackNaviCancelled;
    }

    /**
     * Same checks as onBackPressed without the finish or exit step; false means nothing was
     * dismissed and the caller decides what back does.
     */
    public boolean onBackPressedWithFragment(){
        BaseContentActivity activity = mActivity.get();
        boolean wasBackNaviCancelled = toggleMainMenuDrawer((P) activity);
        if(wasBackNaviCancelled == false) {
            wasBackNaviCancelled = dismissTopOptionFragments((P) activity);
        }
        return wasBackNaviCancelled;
    }

    private boolean toggleMainMenuDrawer(P activity){
        boolean wasBackNaviCancelled = false;
        ListView navigationList = activity.getDrawerList();
        // The drawer counts as open when its list is shown on screen; a null list is treated as
        // closed.
        if (navigationList != null && navigationList.isShown()) {
            activity.getDrawerLayout().closeDrawer(navigationList);
            wasBackNaviCancelled = true;
        }

        return wasBackNaviCancelled;
    }

    private boolean dismissTopOptionFragments(P activity){
        Optional<FragmentManager> fmManager = Optional.nullIsNothing(activity.getSupportFragmentManager());

        boolean wasBackNaviCancelled;
        // Tags are tried in order and the first visible fragment is dismissed, so at most one
        // closes per press; a fragment under either tag must be a CustomFragment or the cast
        // throws.
        for(String tag : new String[]{ "SearchFilter", "notification" })
        if ((wasBackNaviCancelled = dismissFragments(Optional.nullIsNothing((CustomFragment)fmManager.get().findFragmentByTag(tag)))))
            return wasBackNaviCancelled;

        // The program-detail fragment is tried last, only when neither tagged fragment was
        // visible.
        Optional<NewProgramDetailFragment> infoFragment = Optional.nullIsNothing((NewProgramDetailFragment)fmManager.get().findFragmentByTag("TVGUIDE_DETAIL_FRAGMENT"));
        return dismissDetailFragment(infoFragment);
    }

    private boolean dismissDetailFragment(Optional<NewProgramDetailFragment> detailFragmentOptional){
        boolean wasBackNaviCancelled = false;

        if(detailFragmentOptional.isDefined()) {
            NewProgramDetailFragment nodeDetailsFragment = detailFragmentOptional.get();
            if (nodeDetailsFragment.isVisible()) {
                nodeDetailsFragment.dismiss();
                wasBackNaviCancelled = true;
            }
        }

        return wasBackNaviCancelled;
    }

    private boolean dismissFragments(Optional<CustomFragment> fragmentOptional){
        boolean wasBackNaviCancelled = false;

        if(fragmentOptional.isDefined()) {
            CustomFragment fragment = fragmentOptional.get();
            if (fragment.isVisible()) {
                fragment.dismiss(true);
                // Closing one of these overlays turns VOD rotation back on.
                mActivity.get().getTvNetVoz().setVodRotationEnable(true);
                wasBackNaviCancelled = true;
            }
        }

        return wasBackNaviCancelled;
    }

    private void handleApplicationExit(P activity){
        FragmentManager fragmentManager = Optional.nullIsNothing(activity.getSupportFragmentManager()).get();
        // With an empty back stack the press only shows the exit toast. Otherwise exitFlag is set,
        // the activity's own onBackPressed pops the stack, and a slide-in-right transition
        // follows.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            activity.showExitToast();
        } else {
            exitFlag = true;
            activity.onBackPressed();
            activity.overridePendingTransition(R.anim.slide_in_right, 0);
        }
    }

    public abstract void onLoginEventReceived();

    public abstract void onLogoutEventReceived();

    public abstract void onLoginErrorEventReceived();
}
