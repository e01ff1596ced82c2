/*
 * Base class for full-screen panels that slide in over a BaseContentActivity. It requires onCreate
 * to run first, because it caches the host activity, the application, the fragment manager and an
 * alarm service that every later step reads. onActivityCreated places the main view below the top
 * bar, can fade a dark background in, captures touches and plays the entry animation, which may
 * swap the activity's main title. dismiss reverses this: it restores the title, then hides or pops
 * the fragment when the slide-out ends. Subclasses steer each step through the abstract hooks, and
 * all panels share one loading dialog stored on the application object.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.AlarmNotificationService;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.MainModel;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.support.notification.NotificationCenter;
import pt.vodafone.tvnetvoz.utils.Utils;

public abstract class CustomFragment extends Fragment {

    /**
     * Stays null until onCreate runs; NotificationClick relies on it being set.
     */
    public AlarmNotificationService alarmNotificationService;

    public AlarmNotificationService getAlarmNotificationService() {
        return alarmNotificationService;
    }

    public BaseContentActivity parentActivity;
    public TvNetVoz parentApplication;
    public FragmentManager fm;
    /**
     * Holds the activity's title from just before the entry animation replaced it. dismiss
     * restores it only when it is non-null, so panels without their own title never touch the
     * activity's title.
     */
    public CharSequence oldTitle;
    /**
     * Set only by the delayed fade in onActivityCreated. dismiss resets it, which at once shows
     * its first layer, a fully transparent colour.
     */
    public TransitionDrawable trans;
    /**
     * The setter returns this for chaining, and it only takes effect if called before
     * onActivityCreated plays the entry animation.
     */
    public int entryAnimationResource = R.anim.slide_in_right;

    public CustomFragment setEntryAnimationResource(int entryAnimationResource) {
        this.entryAnimationResource = entryAnimationResource;
        return this;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a BaseContentActivity.
        parentActivity = (BaseContentActivity) getActivity();
        parentApplication = parentActivity.getTvNetVoz();
        fm = getFragmentManager();
        alarmNotificationService = new AlarmNotificationService(parentActivity);
    }

    /**
     * Toggles a programme alert using the clicked view's selected state as the record of whether
     * the alarm is set. alertView, which may be a different view, gets a content description for
     * the next possible action. For example, the first click on an unselected view selects it,
     * sets the alarm and describes removal; a second click undoes all three.
     */
    public class NotificationClick implements View.OnClickListener {
        public final EPGProgram program;
        public final View alertView;

        public NotificationClick(EPGProgram program, View alertView) {
            this.program = program;
            this.alertView = alertView;
        }

        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                v.setSelected(false);

                // disable alarm
                alarmNotificationService.removeAlarm(program, new Intent(parentActivity, NotificationCenter.class));

                alertView.setContentDescription(getString(R.string.ac_epg_add_alert_scheduled_description));
            } else {
                v.setSelected(true);

                // enable alarm
                alarmNotificationService.setAlarm(program, new Intent(parentActivity, NotificationCenter.class));

                alertView.setContentDescription(getString(R.string.ac_epg_remove_alert_scheduled_description));

            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The top margin is 51 dp, or 101 dp when extraSpacing is true. It is applied only if the
        // view already has layout params; the cast throws if those are not margin params.
        if (showTopBar()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getMainView().getLayoutParams();
            if (lp != null) {
                if (!extraSpacing()) lp.topMargin = (int) Utils.convertDpToPixel(51, parentActivity);
                else lp.topMargin = (int) Utils.convertDpToPixel(101, parentActivity);
                getMainView().setLayoutParams(lp);
            }
        }

        if (fadeBackground()) {
            // Runs 200 ms later, and only if the fragment is still visible then. It fades from
            // colour 0 (transparent) to black75alpha over 200 ms and keeps the drawable in trans
            // so dismiss can undo it.
            new Handler().postDelayed(() -> {
                if (isVisible()) {
                    final ColorDrawable[] color = {new ColorDrawable(0), new ColorDrawable(ContextCompat.getColor(parentActivity, R.color.black75alpha))};
                    trans = new TransitionDrawable(color);
                    trans.startTransition(200);
                    getMainView().setBackground(trans);
                }
            }, 200);
        }

        // Returning true consumes every touch, so nothing reaches views behind the panel. Calling
        // performClick on ACTION_UP keeps click listeners and accessibility working.
        getMainView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            return true;
        });
        // The entry animation, and with it the title swap and toggle update, happens only if the
        // fragment is visible at this moment.
        if (isVisible()) doStartAnimation(entryAnimationResource);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Only search result fragments do this, and only when the application's current position
        // is -1, in which case the activity's main menu options are switched back on.
        if (this instanceof SearchResultFragment) {
            if (parentActivity != null && parentActivity.getTvNetVoz().getCurrentPosition() == -1) {
                parentActivity.mainMenuOptionStatusUponSearch(true);
            }
        }
    }

    public abstract boolean showTopBar();

    public abstract boolean fadeBackground();
    public abstract boolean extraSpacing();
    /**
     * Must return a non-null view by onActivityCreated, which uses it without a null check.
     */
    public abstract View getMainView();
    public abstract boolean hideToggle();
    /**
     * A non-null value makes the entry animation save the current title and show this one in a
     * changed title style.
     */
    public abstract String getBuyChannelsPanelTitle();
    public abstract boolean onBackPressed();

    /**
     * When poll is true the back stack is popped twice, which also removes the entry below this
     * panel.
     */
    public void dismiss(final boolean poll) {

        Animation anim = AnimationUtils.loadAnimation(parentActivity, R.anim.slide_out_right);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Undoes the toggle hiding that the entry animation applied for the same
                // hideToggle answer.
                if (hideToggle() && parentActivity != null) parentActivity.hideToggle(false);

                if (parentActivity != null && oldTitle != null) {
                    if (parentActivity instanceof HomeActivity) {
                        parentActivity.changeMainTitleStyle(false);
                    }
                    parentActivity.getMainTitle().setText(oldTitle); }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (fm != null) {
                    final FragmentTransaction ft = fm.beginTransaction();
                    // A visible fragment tagged SearchFilter takes priority: only it is hidden and
                    // this panel stays. Otherwise this panel is popped, but only while it is still
                    // visible.
                    final CustomFragment cf = (CustomFragment) fm.findFragmentByTag("SearchFilter");
                    if (cf != null && cf.isVisible()) {
                        ft.hide(cf).commitAllowingStateLoss();
                    } else
                    if (isVisible()) {
                        pop(ft);
                    }
                    // The margin is cleared even when only the SearchFilter fragment was hidden.
                    if (parentActivity != null && showTopBar()) {
                        View mainView = getMainView();
                        if (mainView != null) {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
                            lp.topMargin = 0;
                            mainView.setLayoutParams(lp);
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            // commitAllowingStateLoss lets the hide go through after the activity's state is
            // saved. An IllegalStateException from these calls is caught, and the dismissal stops
            // there.
            private void pop(final FragmentTransaction ft) {
                try {
                    ft.hide(CustomFragment.this).commitAllowingStateLoss();
                    fm.popBackStack();
                    if (poll) fm.popBackStack();
                } catch (IllegalStateException e) {
                    if (e.getMessage() != null) {
                        String message = "VodafoneCompanion::" + e.getMessage();
                    }
                }

            }
        });

        // The background goes transparent at once, before the slide-out starts.
        if (trans != null) trans.resetTransition();

        View mainView = getMainView();
        // With no main view the animation never runs, so its listener is never called and the
        // fragment is neither hidden nor popped.
        if (mainView != null) mainView.startAnimation(anim);
    }

    /**
     * Each showToast overload passes its argument to the activity and does nothing while
     * parentActivity is null.
     */
    public void showToast(MainModel mainModel) {
        if (parentActivity != null)
            parentActivity.showToast(mainModel);
    }

    public void showToast(MainModelJson mainModelJson) {
        if (parentActivity != null)
            parentActivity.showToast(mainModelJson);

    }

    public void showToast() {
        if (parentActivity != null)
            parentActivity.showToast();

    }

    public void showToast(String errorMessage) {
        if (parentActivity != null)
            parentActivity.showToast(errorMessage);

    }

    /**
     * The shared dialog is dismissed and cleared only when this fragment and the dialog are both
     * on screen; otherwise the application keeps its reference.
     */
    public void hideLoading() {


        if (isAdded() && isVisible() && parentApplication != null) {
            LoadingDialog dialog = parentApplication.getLoadingDialog();
            if (dialog != null && dialog.isAdded() && dialog.isResumed() && dialog.isVisible()) {
                dialog.dismiss();
                parentApplication.setLoadingDialog(null);
            }
        }
    }

    public void showLoading() {

        // A fragment that is not added or not visible never starts a loading indicator.
        if (isAdded() && isVisible() && parentApplication != null) {
            Fragment fragment = parentApplication.getLoadingDialog();
            // only show a new dialog when none is currently on screen
            if (fragment == null || !fragment.isAdded() || !fragment.isResumed() || !fragment.isVisible()) {
                LoadingDialog dialog = new LoadingDialog();
                // The dialog is kept on the application object so all fragments share one loading
                // indicator. It is stored even when fm is null, or the screen's state is already
                // saved (it is in the background), and nothing gets shown.
                parentApplication.setLoadingDialog(dialog);
                if (fm != null && !fm.isStateSaved())
                    dialog.show(fm, "simple_message");
            }
        }

    }

    /**
     * Loads the given animation and attaches a listener that swaps the title when the animation
     * starts and updates the toggle when it ends.
     */
    private void doStartAnimation(int anim) {
        Animation animation = AnimationUtils.loadAnimation(parentActivity, anim);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (parentActivity != null && getBuyChannelsPanelTitle() != null) {
                    oldTitle = parentActivity.getMainTitle().getText();
                    parentActivity.changeMainTitleStyle(true);
                    parentActivity.getMainTitle().setText(getBuyChannelsPanelTitle());
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Passes this fragment's hideToggle answer on to the activity once the slide-in
                // completes.
                if (hideToggle()) {if (parentActivity != null) parentActivity.hideToggle(true);}
                else if (parentActivity != null) parentActivity.hideToggle(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        View mainView = getMainView();
        if (mainView != null) mainView.startAnimation(animation);
    }

}
