package com.zalnotix.voplayer.exposure.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnotix.voplayer.R;
import com.zalnotix.voplayer.exposure.support.data.structs.BypassedScrubberValues;
import com.zalnotix.voplayer.exposure.support.data.structs.Optional;
import com.zalnotix.voplayer.exposure.support.data.structs.Triple;
import com.zalnotix.voplayer.exposure.support.helpers.PlayerUtilities;
import com.zalnotix.voplayer.exposure.support.helpers.gestures.AbstractOverlayGestureOwner;
import com.zalnotix.voplayer.exposure.support.helpers.gestures.ForwardYoutubeTapAbstractOverlayGestureOwner;
import com.zalnotix.voplayer.exposure.support.helpers.gestures.RetainedFragmentGestureOwnerAbstract;
import com.zalnotix.voplayer.exposure.support.helpers.gestures.RewindYoutubeTapAbstractOverlayGestureOwner;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.media.VOPlayerImpl;
import com.zalnotix.voplayer.exposure.support.helpers.voplayer.media.VOPlayerUpdateCallbacks;
import com.zalnotix.voplayer.exposure.views.VodafonePlayerController;
import com.telvanex.common.VOUtils;
import com.telvanex.voplayer.VOSurfaceView;

/**
 * - obligatory class to extend in order to tailor the behaviour for a particular media player.
 *
 * Handles all the player controls and VOPlayer implementation with custom controls.
 */
public abstract class BasePlayerFragment extends Fragment implements VodafonePlayerController.PlayerControlsCallbacks
        , RetainedFragmentGestureOwnerAbstract.RetainedFragmentGestureCallback
        , RewindYoutubeTapAbstractOverlayGestureOwner.RewindYoutubeTapOverlayGestureCallback
        , ForwardYoutubeTapAbstractOverlayGestureOwner.ForwardYoutubeTapOverlayGestureCallback
        , VOPlayerUpdateCallbacks {

    /* ****************************************************************************************** */
    /* ********************************** MEMBERS definition ************************************ */
    /* ********                                                                          ******** */
    /* ****************************************************************************************** */

    /** Root view of the inflated fragment layout. */
    public View mContentView;

    /** Media Center controls overlay added to the BasePlayerFragment. */
    public VodafonePlayerController mControls;

    /** VOPlayer available in the BasePlayerFragment. */
    public final VOPlayerImpl mPlayerImpl = new VOPlayerImpl();

    /** Context of the fragment, provided by the Android lifecycle of fragments. */
    public Context mContext;

    /** Lock check used to control whether the player is locked or not. */
    public boolean isScreenLocked = false;

    /** Check used to know whether Chromecast is playing or not. */
    public boolean isCastPlaying = false;

    /** Check used to know whether the player is in Fullscreen mode or not. */
    public boolean isInFullscreen = false;

    /** @ActiveUse -> used to know whether the player is scrubbing or the user just stopped last scrubbing. */
    public boolean isScrubbing = false;

    /** Field to check if the player is playing or not. */
    public boolean isPlaying = false;

    /** Field to check if the player is live or not. */
    public boolean isLive = false;

    /* ****************************************************************************************** */
    /* Player values */

    /** @ActiveUse -> possible values when the current player is live type of content. */
    public boolean shouldBypassPlayerProgress = false;

    /** The value of the progress track for the m_play bar. */
    public int mAuxiliaryProgressTrack = -1;

    /** Used when the Mediacenter is opened from a specific position. */
    public int bookmarkValue = 0;

    /** Used when the Mediacenter is opened from a specific position. */
    public boolean hasBookmarks = false;

    /* ****************************************************************************************** */
    /* Loading, Error responses and overlays */

    /** Loading view from mContentView. */
    public ProgressBar mLoadingView;

    /** Overlay drawn when the user double taps the left side of the player, thus rewinding the timer. */
    public ConstraintLayout mRewindOverlay;

    /** Overlay drawn when the user double taps the right side of the player, thus forwarding the timer. */
    public ConstraintLayout mForwardOverlay;

    /** Decorative text view from the mRewindOverlay. */
    public TextView mRewindOverlayLabel;

    /** Decorative text view from the mForwardOverlay. */
    public TextView mForwardOverlayLabel;
    
    /* ****************************************************************************************** */
    /* Controls */

    /** Controls handler used when the system waits before starting the Runnable for the controls / overlay to disappear. */
    public Optional<Handler> controlsHandler = Optional.noValue();

    /** Animation run in order to fade out the VodafonePlayerController to GONE state. */
    public Runnable fadeOutControlsRunnable = () -> fadeOutControls();

    /** Animation run in order to fade out the Rewind Overlay to GONE state. */
    public Runnable fadeOutRewindYoutubeTapOverlayRunnable = () -> fadeOutRewindYoutubeTapOverlay();

    /** Animation run in order to fade out the Forward Overlay to GONE state. */
    public Runnable fadeOutForwardYoutubeTapOverlayRunnable = () -> fadeOutForwardYoutubeTapOverlay();

    /* ****************************************************************************************** */
    /* ************************************ FUNCTION definition ******************************** */
    /* ********                                                                          ******** */
    /* ****************************************************************************************** */

    // ==================================================================================
    // <editor-fold defaultstate="collapsed" desc="ABSTRACT Fragment specific methods">

    /**
     * Controls lifecycle executed when the fragment is attached to its context.
     *
     * @param context that the MediaCenter uses while it is active at creating different views.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The context is replaced on every attach because a retained fragment outlives its
        // activity. It is cleared in onDetach.
        mContext = context;
    }

    /**
     * Common Fragment lifecycle executed when the MediaCenter has been created.
     *
     * @param savedInstanceState the saved state of the fragment.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate runs once per instance, while onCreateView
        // and onViewCreated run again after each configuration change. Views are rebound and the
        // player is initialised again on the same mPlayerImpl.
        setupBasePlayerFragment();
    }

    /**
     * Common Fragment lifecycle executed when the Fragment's layout is being created.
     *
     * @param inflater           used to inflate the fragment layout.
     * @param container          parent of the inflated layout.
     * @param savedInstanceState the saved state of the fragment.
     * @return the view drawn onto the screen.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mContentView = inflater.inflate(R.layout.fragment_retained, container, false);
        bindBasePlayerFragmentViews();
        return mContentView;
    }

    /**
     * Attaches listeners to the views present in the Fragment's layout and initializes the player.
     *
     * @param view               root view of the inflated layout.
     * @param savedInstanceState the saved state of the fragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound before setInitialState. Both need the views from onCreateView, and
        // the gesture detectors also need mContext from onAttach.
        bindBasePlayerFragmentListeners();
        setInitialState();
    }

    @Override
    public void onDetach() {
        // After this, calls that pass mContext, such as changePlayPauseState, receive null.
        mContext = null;
        super.onDetach();
    }

    /**
     * Manual binding of the controls used for interaction with the player.
     */
    private void setInitialState() {
        mControls.setCallbacks(this);
        mControls.setParentRewindOverlay(mRewindOverlay);
        mControls.setParentForwardOverlay(mForwardOverlay);
        // The surface view comes from the current inflation. Player updates come back to this
        // fragment through VOPlayerUpdateCallbacks.
        mPlayerImpl.initializePlayer(mContext, (VOSurfaceView) mContentView.findViewById(R.id.vOSurfaceView), this);
    }

    /**
     * Binds the views of the inflated layout.
     */
    private void bindBasePlayerFragmentViews() {
        mControls = (VodafonePlayerController) mContentView.findViewById(R.id.vodafonePlayerController);
        mRewindOverlay = (ConstraintLayout) mContentView.findViewById(R.id.clRewindOverlay);
        mForwardOverlay = (ConstraintLayout) mContentView.findViewById(R.id.clForwardOverlay);
        // The labels are looked up inside their own overlays, not the root view.
        mRewindOverlayLabel = (TextView) mRewindOverlay.findViewById(R.id.tvRewindYoutubeTapOverlayTimeAccumulated);
        mForwardOverlayLabel = (TextView) mForwardOverlay.findViewById(R.id.tvForwardYoutubeTapOverlayTimeAccumulated);
        mLoadingView = (ProgressBar) mContentView.findViewById(R.id.vdfLoading);
    }

    /**
     * Retains the fragment instance across configuration changes.
     */
    private void setupBasePlayerFragment() {
        setRetainInstance(true);
    }

    // </editor-fold>
    // ==================================================================================

    // ==================================================================================
    // <editor-fold defaultstate="collapsed" desc="Gesture listening for RetainedFragment callbacks">

    /**
     * Binds the gesture listeners for the player surface and both YouTube tap overlays.
     */
    private void bindBasePlayerFragmentListeners() {
        //region Code
        RetainedFragmentGestureOwnerAbstract retainedFragmentGestureOwner = new RetainedFragmentGestureOwnerAbstract();

        //region Setup VOSurfaceView
        bindOverlayListener(retainedFragmentGestureOwner, mContentView.findViewById(R.id.vOSurfaceView));
        //endregion

        //region Setup YoutubeTapOverlays
        bindOverlayListener(new RewindYoutubeTapAbstractOverlayGestureOwner(), mRewindOverlay);
        bindOverlayListener(new ForwardYoutubeTapAbstractOverlayGestureOwner(), mForwardOverlay);
        //endregion
        //endregion
    }

    /**
     * Attaches a new listener to a view and sets up the appropriate callback for gesture.
     *
     * @param gestureOwnerAbstract used to extend the base functionality of the player action to perform for a specific Gesture.
     * @param view                 the focused component in which the touch will be detected.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindOverlayListener(AbstractOverlayGestureOwner gestureOwnerAbstract, View view) {
        // This one fragment is the callback for all three gesture owners.
        gestureOwnerAbstract.setCallback(Optional.nullIsNothing((BasePlayerFragment) this));
        // The detector is built with mContext, so this must run after onAttach.
        GestureDetector mGestureDetector = new GestureDetector(mContext, gestureOwnerAbstract);
        // The detector's result decides whether the touch counts as consumed. Whether the later
        // events of a gesture arrive depends on what the owner returns for the down event.
        view.setOnTouchListener((v1, event) -> mGestureDetector.onTouchEvent(event));
    }

    /**
     * A single tap shows the controls and schedules their fade-out after 5000 ms.
     */
    @Override
    public void onPlayerSingleTapGestureDetected() {
        String.format("::Gesture Detector detected a Single Tap event on view %s.", mPlayerImpl.getSurfaceViewName());

        //region Code
        togglePlayerControlsOverlay();
        //endregion
    }

    /**
     * The left test runs first, so a position that meets both the left and the right condition
     * rewinds. Only a position that fails both toggles the aspect ratio.
     */
    @Override
    public void onPlayerDoubleTapGestureDetected(MotionEvent event) {
        //region Code
        /// Define a triple object used to decide what action to perform in accordance to the position of the tap on the screen.
        Triple<Float, Integer, Integer> screenPositionTriple = PlayerUtilities.calculateScreenDivisionByThree(event.getX(), mPlayerImpl.getSurfaceViewWidth());

        /// If the first value is smaller or equal to the third one, we have double tapped on the left side.
        if (screenPositionTriple.getFirst() <= screenPositionTriple.getThird()) {
            onRewindGestureDetected();
        }
        /// If the first value is bigger or equal to the second value minus the third one, the tap was on the right side of the player.
        else if (screenPositionTriple.getFirst() >= screenPositionTriple.getSecond() - screenPositionTriple.getThird()) {
            onForwardGestureDetected();
        }
        /// A tap in the middle toggles the video aspect ratio.
        else {
            toggleVideoAspectRatio();
        }
        //endregion
    }

    /**
     * A swipe on the surface triggers the same handling as the controls' swipe-left option.
     */
    @Override
    public void onPlayerSwipeLeftGestureDetected() {
        onControlsSwipeLeftOption();
    }

    /**
     * A swipe on the surface triggers the same handling as the controls' swipe-right option.
     */
    @Override
    public void onPlayerSwipeRightGestureDetected() {
        onControlsSwipeRightOption();
    }

    /**
     * Each step moves the tracked position by 10000 units, and the guard keeps it from going below
     * 0. For example, 25000 becomes 15000, while 9000 does nothing. The starting value of -1 also
     * blocks rewinding until the first "Started" state syncs the track.
     */
    @Override
    public void onRewindGestureDetected() {
        String.format("::Gesture Detector detected a Tap event on view %s.", mRewindOverlay.getClass().getSimpleName());

        //region Code
        /// Don't decrement the m_play bar progress if the lock view is enabled, the player is not running OR we already reached the media start point.
        if (!isScreenLocked && isPlayerRunning() && mAuxiliaryProgressTrack >= 10000) {
            /// Decrease the auxiliary progress track. This value will NOT be the one used in the player, so we will not need to define a static progress duration to the player itself.
            mAuxiliaryProgressTrack -= 10000;

            /// Hide all elements and animate the overlays drawing.
            hideControls();
            toggleYoutubeTapOverlayVisibility(mRewindOverlay, mForwardOverlay);

            //region VOPlayer helper
            /// Update the VOPlayer's tracked time for the tap overlay provided view.
            mPlayerImpl.tapOverlayAction(true, (TextView) mRewindOverlay.getChildAt(2), mAuxiliaryProgressTrack);
            //endregion
        }
        //endregion
    }

    /**
     * Forward requires the new value to stay strictly below the scrubber maximum. With a max of
     * 60000, a track of 49000 moves to 59000, but 50000 would reach 60000 and is refused. Live
     * content never steps forward.
     */
    @Override
    public void onForwardGestureDetected() {
        String.format("::Gesture Detector detected a Tap event on view %s.", mForwardOverlay.getClass().getSimpleName());

        //region Code
        /// On the forward YouTube overlay, also check that the content is not live and that the new progress stays below the scrubber max value.
        if (!isLive && !isScreenLocked && isPlayerRunning() && (mAuxiliaryProgressTrack + 10000 < mControls.getScrubberMaxValue())) {
            /// Increase the auxiliary progress track. This value will NOT be the one used in the player, so we will not need to define a static progress duration to the player itself.
            mAuxiliaryProgressTrack += 10000;

            /// Hide all elements and animate the overlays drawing and actions.
            hideControls();
            toggleYoutubeTapOverlayVisibility(mForwardOverlay, mRewindOverlay);

            //region VOPlayer helper
            /// Update the VOPlayer's tracked time for the tap overlay provided view.
            mPlayerImpl.tapOverlayAction(false, (TextView) mForwardOverlay.getChildAt(2), mAuxiliaryProgressTrack);
            //endregion
        }
        //endregion
    }

    // </editor-fold>
    // ==================================================================================

    // ==================================================================================
    // <editor-fold defaultstate="collapsed" desc="VodafonePlayerController call backs">

    @Override
    public void onControlsClick() {
        //region Code
        hideControls();
        //endregion
    }

    //region Our Custom Controls calldbacks
    @Override
    public void onControlsAspectRatioOption() {
        //region Code
        hideControls();
        // The controls are hidden first, then the mode is toggled and its icon refreshed.
        toggleVideoAspectRatio();
        //endregion
    }

    @Override
    public void onControlsRewindOverlayOption() {
        // Controls buttons go through the gesture path, so the lock, running-state and range
        // guards apply to them as well.
        onRewindGestureDetected();
    }

    @Override
    public void onControlsForwardOverlayOption() {
        // The same guards apply as for a double tap on the right side.
        onForwardGestureDetected();
    }
    //endregion

    //region Top Controls callbacks
    @Override
    public void onControlsBackNavigation() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        //endregion
    }

    /**
     * Like the other option taps, this only restarts the controls' 5-second fade-out countdown.
     */
    @Override
    public void onControlsChromecastOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        //endregion
    }

    @Override
    public void onControlsShareToTvOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        //endregion
    }

    @Override
    public void onControlsChannelsOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        //endregion
    }
    //endregion

    //region Middle Controls calldbacks
    @Override
    public void onControlsRestartOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);

        //region Player Controls
        isLive = false;
        // isLive gates forward steps, so it is changed before the live/restart control is updated.
        mControls.changeLiveRestart(true);
        //endregion
        //endregion
    }

    /**
     * isPlaying is not flipped here; only onPlayerStateChanged changes it.
     * changeReproductionStatus therefore receives the state from before the tap.
     */
    @Override
    public void onControlsPlayOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);

        //region Player Controls
        /// Requesting a visual change only.
        mControls.changePlayPauseState(mContext, !isPlaying);

        /// Now that the visual change has been done, perform the player operation.
        mPlayerImpl.changeReproductionStatus(isPlaying);
        //endregion
        //endregion
    }
    //endregion

    //region Bottom Controls calldbacks
    @Override
    public void onControlsScreenRatioOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        toggleVideoAspectRatio();
        //endregion
    }

    @Override
    public void onControlsLockOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        // While locked, the controls lose their overlay references, and the gesture handlers also
        // refuse to step. onControlsUnlockReached restores both overlays.
        mControls.setParentRewindOverlay(null);
        mControls.setParentForwardOverlay(null);

        //region Code
        isScreenLocked = true;
        //endregion
        //endregion
    }

    @Override
    public void onControlsFullscreenOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        //endregion
    }
    //endregion

    //region Timer Controls callbacks
    @Override
    public void onControlsLiveOption() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);

        //region Player Controls
        isLive = true;
        // Once live, forward tap steps are refused until restart is chosen.
        mControls.changeLiveRestart(false);
        //endregion
        //endregion
    }

    @Override
    public void onControlsLeftTimerSlotPressed() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        //endregion
    }

    @Override
    public void onControlsRightTimerSlotPressed() {
        //region Code
        pausePlayerControlsOverlayFadeOut(true);
        //endregion
    }
    //endregion

    //region Unlock Control callbacks
    @Override
    public void onControlsUnlockReached() {
        // These are the same references set in setInitialState.
        mControls.setParentRewindOverlay(mRewindOverlay);
        mControls.setParentForwardOverlay(mForwardOverlay);

        //region Code
        isScreenLocked = false;
        //endregion
    }

    @Override
    public void onControlsUnlockStartTracking() {
        // While the unlock control is being dragged, the controls must not fade away. The fade-out
        // is posted again only when tracking stops.
        pausePlayerControlsOverlayFadeOut(false);
    }

    @Override
    public void onControlsUnlockStopTracking() {
        resumePlayerControlsOverlayFadeOut();
    }
    //endregion

    //region Scrubber Control callbacks
    @Override
    public void onControlsScrubberStartTracking() {
        // The fade-out is suspended for the whole drag. It is posted again in
        // onControlsScrubberStopTracking.
        pausePlayerControlsOverlayFadeOut(false);

        //region Code
        mControls.toggleVisualScrub(true);
        // While this flag is set, position callbacks from the player are dropped, so they cannot
        // move the thumb under the user's finger.
        isScrubbing = true;
        //endregion

        //region VOPlayer request
        /// Request scrubbing data from the VOPlayer.
        mPlayerImpl.requestScrubbingData();
        //endregion
    }

    @Override
    public void onControlsScrubberProgressChanged(final int progress) {
        if (isPlayerRunning()) {
            /// A call to `updateProgress` here would cause inconsistencies for live content, whose progress and time labels are handled separately.
            if (!shouldBypassPlayerProgress) {
                // The labels follow the thumb position, not the player, until the drag ends.
                updateProgress(progress, mControls.getScrubberMaxValue());
            }

            /// Fetching the preview gets performed regardless of the content type.
            mPlayerImpl.fetchScrubberPreview(progress);
        }
    }

    @Override
    public void onControlsScrubberStopTracking() {
        //region Code
        resumePlayerControlsOverlayFadeOut();
        if (isPlayerRunning()) {
            /// Update the playback position according to the progress of the ScrubberBar provided with the VodafonePlayerController.
            int newProgress = mControls.getScrubberProgress();
            // Seeking happens only on release. mAuxiliaryProgressTrack picks up the new position
            // from the next position callback once isScrubbing is false.
            mPlayerImpl.updatePlayerProgress(newProgress);
        }
        mControls.toggleVisualScrub(false);

        // The flag is cleared whether or not the player is running, so position updates always
        // resume after a drag.
        isScrubbing = false;
        //endregion
    }
    //endregion

    //endregion
    // ==================================================================================

    // ==================================================================================
    // <editor-fold defaultstate="collapsed" desc="VOPlayer call backs">

    @Override
    public void onPlayerStateChanged(String state) {
        //region Code
        /// Take only significant state changes and apply changes accordingly.
        /// The purpose is to display only what the user can control (play / pause button state, loading spinner), NOT what the media actually knows.
        int actionIndex;
        // A String switch matches exact, case-sensitive names and throws NullPointerException for
        // a null state. States not listed map to -1 and change nothing.
        switch (state) {
            case "Started":
                actionIndex = 0;
                break;
            case "Initialized":
                actionIndex = 1;
                break;
            case "Paused":
            case "End":
            case "Error":
            case "Playback complete":
                actionIndex = 2;
                break;
            default:
                actionIndex = -1;
                break;
        }

        switch (actionIndex) {
            case 0:
                /// Perform a bookmarks check to restore the progress of the parsed value.
                if (hasBookmarks) {
                    // The bookmark is applied on the first "Started" state only. Clearing the flag
                    // keeps later resumes from seeking back to it.
                    mPlayerImpl.updatePlayerProgress(bookmarkValue);
                    hasBookmarks = false;
                }

                // At every start, the tracked progress is resynced from the scrubber, so tap steps
                // count from the position shown.
                isPlaying = true;
                mControls.changePlayPauseState(mContext, true);
                mLoadingView.setVisibility(View.GONE);

                /// Synchronize the tracked progress with the scrubber progress.
                mAuxiliaryProgressTrack = mControls.getScrubberProgress();
                break;
            case 1:
                // The spinner shown here is hidden again only by "Started" or by one of the stop
                // states.
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                isPlaying = false;
                mLoadingView.setVisibility(View.GONE);
                mControls.changePlayPauseState(mContext, false);
                break;
        }
        //endregion
    }

    /**
     * In bypass mode mAuxiliaryProgressTrack is not updated and maxValue is ignored. Updates that
     * arrive while paused or scrubbing are dropped in both modes.
     */
    @Override
    public void onPlayerCurrentPositionChanged(int newValue, int maxValue) {
        //region Code
        if (shouldBypassPlayerProgress && isPlaying && !isScrubbing) {
            /// When the progress is bypassed, the implementor provides the values to draw on the player UI.
            updateBypassedProgress(fetchBypassedScrubberValues(newValue));
        } else if (isPlaying && !isScrubbing) {
            /// Guard perfoming an update while scrubbing, as values get calculated from the scrubber progress.
            mAuxiliaryProgressTrack = newValue;
            updateProgress(newValue, maxValue);
        }
        //endregion
    }

    @Override
    public void onPlayerScrubbingPreview(Bitmap previewResult) {
        //region Code
        if (previewResult != null) {
            // A null preview is ignored, and the last preview shown stays in place.
            mControls.updateScrubberPreview(previewResult);
        }
        //endregion
    }

    @Override
    public void onPlayerError(final String result) {
        //region Code
        /// Delegate the error handling to the implementor.
        internalHandlePlayerError(result);
        //endregion
    }

    /**
     * Called when the player encounters errors. Method triggered from {@link #onPlayerError(String)}.
     */
    public abstract void internalHandlePlayerError(String result);

    //endregion
    // ==================================================================================

    public void dismiss(FragmentManager manager) {
        // With a null manager nothing happens, and the player is not cleaned either.
        if (manager != null) {
            // The player is released before the fragment is removed.
            mPlayerImpl.cleanPlayer();

            // commitAllowingStateLoss lets this run after state has been saved, but the removal
            // can be lost if that state is restored.
            manager.beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Change the typeface displayed on the tap overlay labels.
     *
     * @param tf the font chosen from customer.
     */
    public void setTypeface(Typeface tf) {
        // The labels exist only after onCreateView, so this must not be called before the view is
        // created.
        mRewindOverlayLabel.setTypeface(tf);
        mForwardOverlayLabel.setTypeface(tf);
    }

    // ==================================================================================
    // <editor-fold defaultstate="collapsed" desc="Fading transitions (both for the Controls and Rewind / Forward overlay drawing in Middleware events)">

    /**
     * OBLIGATORY implementation called when the controls visibility changes.
     *
     * @param flag true when the controls are being hidden, false when they are being shown.
     */
    public abstract void internalControlsVisibilityChange(boolean flag);

    /**
     * Fades out the RewindYoutubeTapOverlay.
     */
    private void fadeOutRewindYoutubeTapOverlay() {
        //region Code
        fadeTransition(mRewindOverlay, false);
        //endregion
    }

    /**
     * Fades out the ForwardYoutubeTapOverlay.
     */
    private void fadeOutForwardYoutubeTapOverlay() {
        //region Code
        fadeTransition(mForwardOverlay, false);
        //endregion
    }

    /**
     * Fades out the VodafonePlayerController.
     */
    private void fadeOutControls() {
        //region Code
        fadeTransition(mControls, false);
        // The subclass is told the controls are hidden as soon as the fade starts, not when it
        // ends.
        internalControlsVisibilityChange(true);
        //endregion
    }

    /**
     * VISIBLE or GONE fade transition performed when the view is either shown or hidden from the User View.
     *
     * @param fadeView  the view to fade.
     * @param shouldFit if the fading view should be shown or hidden.
     */
    private void fadeTransition(final View fadeView, final boolean shouldFit) {
        if (shouldFit) {
            /// If the fading view is the mControls itself, hide the YouTube overlays when fading them in.
            if (fadeView.getId() == mControls.getId()) {
                // Showing the controls removes both tap overlays, including their pending
                // fade-outs.
                hideYoutubeTapOverlays();
            }

            /// Fade in simple animation.
            fadeView.setAlpha(0f);
            // View.animate() hands back the same animator each time, so a listener left by an
            // earlier fade-out would still fire and set the view GONE after this fade-in. Passing
            // null clears it.
            fadeView.setVisibility(View.VISIBLE);
            fadeView.animate()
                    .alpha(1f)
                    .setDuration(100)
                    .setListener(null);
        } else {
            /// Fade out simple animation.
            fadeView.setAlpha(1f);
            // The fade-out always starts again from alpha 1, even if the view was partway through
            // a fade-in. The view turns GONE only in onAnimationEnd, 100 ms later.
            fadeView.animate()
                    .alpha(0f)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            fadeView.setVisibility(View.GONE);
                            // Only the tap overlays reset their accumulated time. Fading out the
                            // controls resets nothing.
                            resetYoutubeTapOverlays(fadeView);

                            /// If the Fullscreen mode has been enabled, hide the SoftSystemBar once the view has faded out.
                            if (isInFullscreen) {
                                // Every fade-out in fullscreen hides the system bars again, in
                                // case they were brought up while the view was shown.
                                hideSoftSystemBar();
                            }
                        }

                        /**
                         * Resets the tap overlay accumulated time when one of the overlays fades out.
                         * @param fadingView the view that faded out.
                         */
                        private void resetYoutubeTapOverlays(final View fadingView) {
                            //region Code
                            if (PlayerUtilities.isSameView(fadingView, mRewindOverlay)) {
                                // The final true resets the accumulated time on the overlay label
                                // at child index 2.
                                mPlayerImpl.tapOverlayAction(true, (TextView) PlayerUtilities.getTapOverlayChildView(mRewindOverlay, 2), true);
                            } else if (PlayerUtilities.isSameView(fadingView, mForwardOverlay)) {
                                mPlayerImpl.tapOverlayAction(false, (TextView) PlayerUtilities.getTapOverlayChildView(mForwardOverlay, 2), true);
                            }
                            //endregion
                        }
                    });
        }
    }

    //region Usable fade events

    /**
     * Cancels the pending fade out and hides the player controls right away.
     */
    private void hideControls() {
        //region Code
        if (controlsHandler.isDefined()) {
            // The pending fade-out is removed first, so a delayed runnable cannot fade the
            // controls out a second time after this immediate fade.
            controlsHandler.get().removeCallbacks(fadeOutControlsRunnable);
        }
        fadeOutControls();
        //endregion
    }

    /**
     * Shows the overlay and hides the other one, or postpones the fade out of an already visible overlay.
     *
     * @param fadingView   the overlay to show.
     * @param hidingOthers other view to hide.
     */
    private void toggleYoutubeTapOverlayVisibility(final View fadingView, final View hidingOthers) {
        //region Code
        if (fadingView.getVisibility() != View.VISIBLE) {
            // A hidden overlay fades in and the opposite one fades out. If the tapped overlay is
            // already visible, its 1100 ms fade-out is cancelled and posted again. Rapid taps keep
            // it on screen, but only once controlsHandler holds a handler.
            toggleYoutubeTapOverlay(fadingView);
            fadeTransition(hidingOthers, false);
        } else if (controlsHandler.isDefined()) {
            Handler contextHandler = controlsHandler.get();
            if (fadingView.getId() == mRewindOverlay.getId()) {
                /// Remove the rewind overlay callbacks for m_play disappearing and relaunch them.
                contextHandler.removeCallbacks(fadeOutRewindYoutubeTapOverlayRunnable);
                contextHandler.postDelayed(fadeOutRewindYoutubeTapOverlayRunnable, 1100L);
            } else if (fadingView.getId() == mForwardOverlay.getId()) {
                /// Remove the forward overlay callbacks for m_play disappearing and relaunch them.
                contextHandler.removeCallbacks(fadeOutForwardYoutubeTapOverlayRunnable);
                contextHandler.postDelayed(fadeOutForwardYoutubeTapOverlayRunnable, 1100L);
            }
        }
        //endregion
    }

    /**
     * Hide YouTube Tap Overlays from view.
     */
    private void hideYoutubeTapOverlays() {
        //region Code
        if (controlsHandler.isDefined()) {
            // Pending fade-outs are cancelled before the immediate fades, so no delayed runnable
            // fires on an overlay that is already gone.
            Handler contextHandler = controlsHandler.get();
            contextHandler.removeCallbacks(fadeOutRewindYoutubeTapOverlayRunnable);
            contextHandler.removeCallbacks(fadeOutForwardYoutubeTapOverlayRunnable);
        }
        fadeOutRewindYoutubeTapOverlay();
        fadeOutForwardYoutubeTapOverlay();
        //endregion
    }

    /**
     * Shows the controls overlay on the current Player view and schedules its fade out.
     */
    private void togglePlayerControlsOverlay() {
        //region Code
        fadeTransition(mControls, true);
        // The subclass is told the controls are shown when the fade-in starts.
        internalControlsVisibilityChange(false);
        // View.getHandler() is null while the controls are not attached to a window. In that case
        // the Optional is empty and no automatic fade-out is scheduled.
        controlsHandler = Optional.nullIsNothing(mControls.getHandler());
        if (controlsHandler.isDefined()) {
            //region Controls
            //Prepare layout about to fade out
            controlsHandler.get().removeCallbacks(fadeOutControlsRunnable);
            controlsHandler.get().postDelayed(fadeOutControlsRunnable, 5000L);
        }
        //endregion
    }

    /**
     * Pauses the fade out on the main player controls overlay.
     *
     * @param shouldResume checks if to resume the animation or not.
     */
    private void pausePlayerControlsOverlayFadeOut(final boolean shouldResume) {
        //region Code
        controlsHandler = Optional.nullIsNothing(mControls.getHandler());
        if (controlsHandler.isDefined()) {
            // Passing true cancels the pending fade-out and posts it again, so every option tap
            // restarts the full 5-second countdown. Passing false keeps the controls up until
            // resumePlayerControlsOverlayFadeOut is called.
            controlsHandler.get().removeCallbacks(fadeOutControlsRunnable);
            if (shouldResume) {
                resumePlayerControlsOverlayFadeOut();
            }
        }
        //endregion
    }

    /**
     * Resumes the fade out on the main player controls overlay.
     */
    private void resumePlayerControlsOverlayFadeOut() {
        //region Code
        /// Schedule the controls fade out Runnable again.
        controlsHandler = Optional.nullIsNothing(mControls.getHandler());
        if (controlsHandler.isDefined()) {
            // The controls stay visible for 5000 ms after each reschedule.
            controlsHandler.get().postDelayed(fadeOutControlsRunnable, 5000L);
        }
        //endregion
    }

    /**
     * Fades in the requested overlay and schedules its fade out.
     *
     * @param overlayView the selected view that was GONE or INVISIBLE and should be made VISIBLE.
     */
    private void toggleYoutubeTapOverlay(final View overlayView) {
        //region Code
        fadeTransition(overlayView, true);
        // Each tap overlay stays for 1100 ms after its 100 ms fade-in starts. After that, the
        // posted runnable fades it out and its accumulated time resets.
        controlsHandler = Optional.nullIsNothing(mControls.getHandler());
        if (controlsHandler.isDefined()) {
            Handler contextHandler = controlsHandler.get();
            if (overlayView.getId() == mRewindOverlay.getId()) {
                contextHandler.removeCallbacks(fadeOutRewindYoutubeTapOverlayRunnable);
                contextHandler.postDelayed(fadeOutRewindYoutubeTapOverlayRunnable, 1100L);
            } else if (overlayView.getId() == mForwardOverlay.getId()) {
                contextHandler.removeCallbacks(fadeOutForwardYoutubeTapOverlayRunnable);
                contextHandler.postDelayed(fadeOutForwardYoutubeTapOverlayRunnable, 1100L);
            }
        }
        //endregion
    }
    //endregion

    // </editor-fold>
    // ==================================================================================

    // ==================================================================================
    // <editor-fold defaultstate="collapsed" desc="Aspect ratio">

    /**
     * Method used to toggle the VOSURFACEVIEW aspect ratio.
     */
    private void toggleVideoAspectRatio() {
        //region Code
        mPlayerImpl.toggleAspectRatio();
        // The icon is read after toggling, so it shows the new display mode.
        mControls.changeScreenRatioIcon(mPlayerImpl.getCurrentDisplayMode());
        //endregion
    }

    // </editor-fold>
    // ==================================================================================

    // ==================================================================================
    // <editor-fold defaultstate="collapsed" desc="Progress communication between fragment & presenter">

    /**
     * @param newTrackValue new time value set for the p_progress track.
     * @param maxValue      maximum value set for the m_play track.
     */
    private void updateProgress(final int newTrackValue, final int maxValue) {
        //region Code
        if (!isCastPlaying) {
            //region Controllers
            setMaxPlaybackCursorProgressValue(maxValue);
            // Nothing is drawn while casting. The max is set before the position, so the position
            // is applied against the new range.
            setPlaybackCursorPosition(newTrackValue);
            setPlaybackTime(newTrackValue, maxValue);
            //endregion
        }
        //endregion
    }

    /**
     * Updates the scrubber and the left / right timer labels from the bypassed values.
     *
     * @param bypassedScrubberValues contains the m_play and timer values to display on the controls.
     */
    private void updateBypassedProgress(final BypassedScrubberValues bypassedScrubberValues) {
        //region Code
        /// If Chromecast is playing, do not update the m_play bar anymore from its previous values.
        if (!isCastPlaying && (bypassedScrubberValues != null)) {
            //region Controllers
            setMaxPlaybackCursorProgressValue(bypassedScrubberValues.getMaxPlaybackCursorProgressValue().intValue());
            // In bypass mode the timer slots show the EPG start and end texts instead of converted
            // times.
            setPlaybackCursorPosition(bypassedScrubberValues.getCursorPosition().intValue());
            mControls.setLeftTimerSlotText(bypassedScrubberValues.getEpgStartTime());
            mControls.setRightTimerSlotText(bypassedScrubberValues.getEpgEndTime());
            //endregion
        }
        //endregion
    }

    /**
     * Sets the scrubber max value.
     *
     * @param maxPlaybackCursorProgressValue The Total Number of Milliseconds for this Item
     */
    private void setMaxPlaybackCursorProgressValue(int maxPlaybackCursorProgressValue) {
        //region Code
        mControls.setScrubberMaxValue(maxPlaybackCursorProgressValue);
        //endregion
    }

    /**
     * Method used to update the scrubber progress.
     *
     * @param playbackPosition absolute playback position inside the m_play bar.
     */
    private void setPlaybackCursorPosition(final int playbackPosition) {
        //region Code
        mControls.setScrubberProgress(playbackPosition);
        //endregion
    }

    /**
     * Posts left/right current start and end time values.
     *
     * @param newTrackValue   New progress value.
     * @param maxValue The max progress value.
     */
    private void setPlaybackTime(final int newTrackValue, final int maxValue) {
        //region Code
        final String currentPosition = VOUtils.convertTimeToText(newTrackValue);

        // The left slot shows the elapsed time and the right slot the total, both converted with
        // VOUtils.convertTimeToText.
        mControls.setLeftTimerSlotText(currentPosition);
        mControls.setRightTimerSlotText(VOUtils.convertTimeToText(maxValue));
        //endregion
    }

    /**
     * Checks whether the player is running.
     *
     * @return true if the player is paused or playing
     */
    private boolean isPlayerRunning() {
        //region Code
        /// Player is still running if the current player state is either 'Paused' OR 'Playing'.
        return "Paused".equals(mPlayerImpl.getPlaybackState()) || (mPlayerImpl.isPlaying());
        //endregion
    }

    /**
     * Hides the system bars using the sticky immersive mode.
     */
    private void hideSoftSystemBar() {
        //region Code
        if (getActivity() != null) {
            // The sticky immersive flags hide both bars. The layout flags keep the content sized
            // as if the bars were absent, so it does not jump when they reappear. The call is
            // skipped once the fragment has no activity.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        //endregion
    }
    //endregion

    // </editor-fold>
    // ==================================================================================

    /**
     * OBLIGATORY abstract method used to get the values to display when the player progress is bypassed, e.g. for a dynamic EPG progress instead of a simple scrubber progress.
     *
     * @param currentScrubberValue the player's current position.
     *
     * @return the values to display on the controls.
     */
    public abstract BypassedScrubberValues fetchBypassedScrubberValues(final int currentScrubberValue);

}
