/*
 * Builds and drives a video player's overlay controls: a top bar, a bottom bar with playback
 * options and a seek bar, featured artwork and text, a visual-scrub panel, and a lock screen with
 * an unlock slider. Once the view is inflated from XML, onFinishInflate inflates the controls
 * layout, binds each child view into a public field, and hooks up a gesture detector and the
 * unlock slider. setConfiguration must run after that to show or hide each option and attach its
 * click listener. Taps, double taps, swipes, seeks and unlocks are forwarded to the
 * PlayerControlsCallbacks set through setCallbacks, and the listeners read it at event time. The
 * host pushes state back in through the change*, set* and toggle* methods.
 */
package com.zalnotix.voplayer.exposure.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnotix.voplayer.R;
import com.zalnotix.voplayer.exposure.support.data.configuration.PlayerControlsConfiguration;
import com.zalnotix.voplayer.exposure.support.data.structs.Optional;
import com.zalnotix.voplayer.exposure.support.data.structs.PlayerControlsFeaturedData;
import com.zalnotix.voplayer.exposure.support.data.structs.Triple;
import com.zalnotix.voplayer.exposure.support.helpers.PlayerUtilities;
import com.zalnotix.voplayer.exposure.support.helpers.gestures.PlayerControlsGestureOwnerAbstract;
import com.zalnotix.voplayer.utilities.TypefaceHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.telvanex.common.VOUtils;

/**
 * View for player controls
 */

public class VodafonePlayerController extends FrameLayout implements View.OnTouchListener, PlayerControlsGestureOwnerAbstract.PlayerControlsGestureCallback {

    /**
     * Returns this so setters can be chained. The value is read only when an event fires, so
     * replacing it later redirects every existing listener without re-running setConfiguration.
     */
    public VodafonePlayerController setCallbacks(PlayerControlsCallbacks callbacks) {
        mCallbacks = callbacks;
        return this;
    }

    /**
     * Callback interface used to notify when a event occurs
     */
    public interface PlayerControlsCallbacks {
        /**
         * Called from the back option's click listener, which consumeConfiguration attaches only
         * when the configuration enables that option. The other top-bar methods below follow the
         * same rule.
         */
        void onControlsBackNavigation();

        void onControlsCloseOption();

        void onControlsChromecastOption();

        void onControlsShareToTvOption();

        void onControlsChannelsOption();


        /**
         * Fired by clicks on the timer slot text views. Each listener is attached only when the
         * configuration makes that slot visible.
         */
        void onControlsLeftTimerSlotPressed();

        void onControlsRightTimerSlotPressed();


        /**
         * The rewind, forward and aspect-ratio methods are chosen by where a double tap lands, and
         * only while at least one overlay has been set.
         */
        void onControlsRewindOverlayOption();

        void onControlsForwardOverlayOption();

        void onControlsRestartOption();

        void onControlsPlayOption();

        void onControlsScreenRatioOption();

        void onControlsLockOption();

        void onControlsFullscreenOption();

        void onControlsLiveOption();


        /**
         * Receives the raw SeekBar progress and fires only for user drags, not for
         * setScrubberProgress. Start and stop tracking bracket each drag.
         */
        void onControlsScrubberProgressChanged(int newProgress);

        void onControlsScrubberStartTracking();

        void onControlsScrubberStopTracking();


        /**
         * Fired for a double tap in the middle band of the view. onControlsClick covers single
         * taps, and double taps when no overlay exists.
         */
        void onControlsAspectRatioOption();

        void onControlsClick();

        /**
         * Both swipe methods are relayed directly from the gesture owner's swipe detection.
         */
        void onControlsSwipeLeftOption();

        void onControlsSwipeRightOption();


        /**
         * Forwarded unchanged from the unlock slider. onControlsUnlockReached fires after the
         * controls have already been switched back to the unlocked layout.
         */
        void onControlsUnlockStartTracking();

        void onControlsUnlockStopTracking();

        void onControlsUnlockReached();
    }

    // Main view which support on/off controls gracefully
    public View mMainView;

    // Overlays for rewind/fast forward
    public ConstraintLayout mParentRewindOverlay;

    /**
     * The shown code only checks whether this overlay and the forward overlay are null. The
     * double-tap handler uses that check to choose between seek overlays and a plain click.
     */
    public VodafonePlayerController setParentRewindOverlay(ConstraintLayout mParentRewindOverlay) {
        this.mParentRewindOverlay = mParentRewindOverlay;
        return this;
    }

    public ConstraintLayout mParentForwardOverlay;

    public VodafonePlayerController setParentForwardOverlay(ConstraintLayout mParentForwardOverlay) {
        this.mParentForwardOverlay = mParentForwardOverlay;
        return this;
    }

    // Top bar of the controller
    public View mTopBar;

    // Navigation screen option
    public View mBackNavigationOption;

    // Close option
    public View mCloseOption;

    // Share to TV
    public View mShareToTvOption;

    // Chromecast option
    public View mChromecastOption;

    // Channels option
    public View mChannelsOption;

    // Featured image
    public ImageView mFeaturedImage;
    /**
     * Title and description are filled by consumeConfiguration from the featured data, and the
     * setters below can override them later.
     */
    public TextView mFeaturedTitle;
    public TextView mFeaturedDescription;

    // Bottom bar options
    public View mBottomBar;
    public View mFullscreenOption;
    public View mLiveOption;
    /**
     * Click target for the live option: consumeConfiguration attaches the live listener here,
     * while mLiveOption and mLiveLabel only carry the selected state.
     */
    public RelativeLayout mLiveContainerOption;
    public TextView mLiveLabel;

    // Restart/Play/Screen ratio/Lock option
    public View mRestartOption;
    public View mPlayOption;
    public View mScreenRatioOption;
    public View mLockOption;

    // Timer slots
    public TextView mLeftTimerSlot;
    public TextView mRightTimerSlot;

    // Scrubber preview icon
    public LinearLayout mScrubberPreviewContainer;
    /**
     * Shown only during a drag when previews are enabled. Its container is moved horizontally to
     * follow the seek bar thumb.
     */
    public ImageView mScrubberPreview;
    public TextView mScrubberPreviewLabel;

    // Scrubber
    public SeekBar mScrubber;

    // Visual scrub grid
    public View mVisualScrubContainer;
    public TextView mVisualScrubLabel;

    // Unlock screen view
    public View mUnlockViewContainer;
    /**
     * Slider on the lock screen. Its listener restores the unlocked layout once the slider's end
     * is reached.
     */
    public PlayerUnlockScreen mScreenUnlock;

    // Flag telling whether scrubber thumbnail previews are enabled
    public boolean isScrubberPreviewAvailable = false;

    /**
     * Callback used for the communication among Player's controls controller layout in order
     * to notify when actions take place
     */
    public PlayerControlsCallbacks mCallbacks;

    // Gesture
    public GestureDetector mControlsGestureOwner;

/********************************************************** INITIALISATION SECTION **********************************************************/

    public VodafonePlayerController(Context context) {
        // Both shorter constructors delegate to the three-argument one. No constructor builds
        // child views; that happens only in onFinishInflate.
        this(context, null);
    }

    public VodafonePlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodafonePlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * LayoutInflater calls this after inflating the view from XML. A controller created in code
     * never runs init, so all its view fields stay null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview init is skipped, so the fields stay null there as well.
        if (!this.isInEditMode()) {
            init(LayoutInflater.from(this.getContext()));
        }
    }

    /**
     * Set configuration for the player's controller view
     *
     * @param newConfiguration New configuration for the view
     */
    public void setConfiguration(PlayerControlsConfiguration newConfiguration) {
        // Must come after inflation, since it dereferences the bound views. Each call reapplies
        // every option and rebinds the scrubber listener, so the latest configuration fully
        // replaces the previous one.
        consumeConfiguration(newConfiguration);
    }

    /**
     * Swaps the top bar and the visual-scrub panel in two chained 300 ms fades. The outgoing view
     * fades to 0 and goes GONE, and only then does the incoming view start at alpha 0 and fade to
     * 1, so the whole swap takes about 600 ms.
     */
    public void toggleVisualScrub(boolean showVisualScrub) {
        if (showVisualScrub) {
            mTopBar.setVisibility(VISIBLE);
            mTopBar.setAlpha(1);
            mTopBar.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mTopBar.setVisibility(GONE);
                    mVisualScrubContainer.setAlpha(0);
                    mVisualScrubContainer.setVisibility(VISIBLE);
                    // A view's property animator keeps its listener between animate() calls.
                    // Clearing it stops the end of this fade-in from running the hide listener
                    // left by an earlier call with false.
                    mVisualScrubContainer.animate().alpha(1).setDuration(300).setListener(null);
                }
            });
        } else {
            // Forced visible at full alpha so the fade-out starts from a known state even if the
            // panel was hidden.
            mVisualScrubContainer.setVisibility(VISIBLE);
            mVisualScrubContainer.setAlpha(1);
            mVisualScrubContainer.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mVisualScrubContainer.setVisibility(GONE);
                    mTopBar.setAlpha(0);
                    mTopBar.setVisibility(VISIBLE);
                    mTopBar.animate().alpha(1).setDuration(300).setListener(null);
                }
            });
        }
    }

    public void adjustControlsMargin(int left, int top, int right, int bottom) {
        // The cast requires mMainView's layout params to be FrameLayout params; any other type
        // throws ClassCastException.
        FrameLayout.LayoutParams params = (LayoutParams) mMainView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        // Start and end are set too, because resolved relative margins take precedence over left
        // and right. Start is mapped to left and end to right.
        params.setMarginStart(left);
        params.setMarginEnd(right);
        mMainView.setLayoutParams(params);
    }

    public void changeScreenLocked(boolean screenlocked) {
        // Locked mode hides both bars, shows only the unlock container and drops the background.
        // Unlocking restores the player_background drawable.
        if (screenlocked) {
            mTopBar.setVisibility(GONE);
            mBottomBar.setVisibility(GONE);
            mUnlockViewContainer.setVisibility(VISIBLE);
            mMainView.setBackground(null);
        } else {
            mTopBar.setVisibility(VISIBLE);
            mBottomBar.setVisibility(VISIBLE);
            mUnlockViewContainer.setVisibility(GONE);
            mMainView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.player_background));
        }
    }

    public void changePlayPauseState(Context context, boolean playing) {
        // A null context leaves the icon unchanged. Otherwise playing shows the pause drawable and
        // paused shows the play drawable. mPlayOption must be an ImageView.
        if (context != null) {
            if (playing) {
                ((ImageView) mPlayOption).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.player_pause));
            } else {
                ((ImageView) mPlayOption).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.player_play));
            }
        }
    }

    public void changeLiveRestart(boolean liveToRestart) {
        // True selects restart and deselects the live option and label; false does the opposite.
        // changeLiveToPeekingPast(true) produces the same states as false here.
        if (liveToRestart) {
            mRestartOption.setSelected(true);
            mLiveOption.setSelected(false);
            mLiveLabel.setSelected(false);
        } else {
            mRestartOption.setSelected(false);
            mLiveOption.setSelected(true);
            mLiveLabel.setSelected(true);
        }
    }

    public void changeScreenRatioIcon(int componentType) {
        // Maps a numeric type to an icon: 1 uses player_screen_default, 2 uses player_screen_fill,
        // and any other value, including 0 or negatives, uses player_screen_fit.
        switch (componentType) {
            case 1:
                ((ImageView) mScreenRatioOption).setImageDrawable(getResources().getDrawable(R.drawable.player_screen_default));
                break;
            case 2:
                ((ImageView) mScreenRatioOption).setImageDrawable(getResources().getDrawable(R.drawable.player_screen_fill));
                break;
            default:
                ((ImageView) mScreenRatioOption).setImageDrawable(getResources().getDrawable(R.drawable.player_screen_fit));
        }
    }

    public void changeLiveToPeekingPast(boolean peekingPast) {
        // Restart is deselected in both branches. The flag sets the live option and label
        // together, so true selects both and false leaves all three cleared.
        if (peekingPast) {
            mRestartOption.setSelected(false);
            mLiveOption.setSelected(true);
            mLiveLabel.setSelected(true);
        } else {
            mRestartOption.setSelected(false);
            mLiveOption.setSelected(false);
            mLiveLabel.setSelected(false);
        }
    }

    public void setLeftTimerSlotText(String textToSet) {
        mLeftTimerSlot.setText(textToSet);
    }

    public void setRightTimerSlotText(String textToSet) {
        mRightTimerSlot.setText(textToSet);
    }

    public void setFeaturedTitleText(String textToSet) {
        mFeaturedTitle.setText(textToSet);
    }

    public void setFeaturedDescriptionText(String textToSet) {
        mFeaturedDescription.setText(textToSet);
    }

    public void setLeftTimerSlotTextColor(int textColorToSet) {
        mLeftTimerSlot.setTextColor(textColorToSet);
    }

    public void setRightTimerSlotTextColor(int textColorToSet) {
        mRightTimerSlot.setTextColor(textColorToSet);
    }

    public void setFeaturedTitleTextColor(int textColorToSet) {
        mFeaturedTitle.setTextColor(textColorToSet);
    }

    public void setFeaturedDescriptionTextColor(int textColorToSet) {
        mFeaturedDescription.setTextColor(textColorToSet);
    }

    public void setLeftTimerSlotTypeface(Typeface typeface) {
        mLeftTimerSlot.setTypeface(typeface);
    }

    public void setRightTimerSlotTypeface(Typeface typeface) {
        mRightTimerSlot.setTypeface(typeface);
    }

    public void setFeaturedTitleTypeface(Typeface typeface) {
        mFeaturedTitle.setTypeface(typeface);
    }

    public void setFeaturedDescriptionTypeface(Typeface typeface) {
        mFeaturedDescription.setTypeface(typeface);
    }

    public void setVisualScrubLabelTypeface(Typeface typeface) {
        mVisualScrubLabel.setTypeface(typeface);
    }

    /**
     * Applies one typeface to the two timer slots, the featured title and description, and the
     * visual-scrub label. The scrubber preview label is not included; it gets its own typeface
     * during drags.
     */
    public void setTypeface(Typeface typeface) {
        setLeftTimerSlotTypeface(typeface);
        setRightTimerSlotTypeface(typeface);
        setFeaturedTitleTypeface(typeface);
        setFeaturedDescriptionTypeface(typeface);
        setVisualScrubLabelTypeface(typeface);
    }

    public void setScrubberProgress(int newProgress) {
        // Programmatic updates reach onProgressChanged with the user flag false. They move the
        // thumb without firing onControlsScrubberProgressChanged or updating the preview.
        mScrubber.setProgress(newProgress);
    }

    /*
     * @return current scrubber value
     */
    public int getScrubberProgress() {
        return mScrubber.getProgress();
    }

    /**
     * SeekBar clamps progress into 0..max, so lowering the max can also lower the current
     * progress.
     */
    public void setScrubberMaxValue(int maxValueToSet) {
        mScrubber.setMax(maxValueToSet);
    }

    public int getScrubberMaxValue() {
        return mScrubber.getMax();
    }

    /**
     * The image is seen only while the preview container is visible, which is during a drag with
     * previews enabled.
     */
    public void updateScrubberPreview(Bitmap newScrubberPreview) {
        mScrubberPreview.setImageBitmap(newScrubberPreview);
    }

    /**
     * The bound view must be a MediaRouteButton, otherwise this cast throws ClassCastException.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        ((MediaRouteButton) mChromecastOption).setRouteSelector(selector);
    }

    public void toggleBottomControlsAvailability(boolean timeshift) {
        // True hides the whole bottom bar and false shows it. In both cases its click listener is
        // cleared.
        toggleBarOptionsVisibilityAndListener(!timeshift, mBottomBar, null);
    }

/****************************************************** PRIVATE SUPPORT SECTION ******************************************************/

    /**
     * Init the view by inflating child views
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(LayoutInflater inflater) {
        // Inflated without a root, so the layout's root loses its XML layout params and gets
        // FrameLayout defaults when it is added at the end. Views are bound before the unlock
        // listener and seek bar style are set, because both use bound fields.
        View inflatedView = inflater.inflate(R.layout.view_vodafoneplayercontrols, null, false);
        // Bind views
        bindControlViews(inflatedView);
        // Gesture listener in order to act with the player controls
        PlayerControlsGestureOwnerAbstract gestureCallback = new PlayerControlsGestureOwnerAbstract();
        // The gesture owner reports taps, double taps and swipes back through this class's
        // PlayerControlsGestureCallback methods.
        gestureCallback.setCallback(Optional.nullIsNothing(this));
        mControlsGestureOwner = new GestureDetector(this.getContext(), gestureCallback);
        // Touches on the inflated layout go to the detector, and its result decides whether the
        // event is consumed. Children that handle a touch themselves get it first, so it never
        // reaches this listener.
        inflatedView.setOnTouchListener((view, event) -> mControlsGestureOwner.onTouchEvent(event));
        // Set screen listener
        setScreenUnlockListener();
        // Force styling
        setSeekBarStyle();
        // Inflate
        addView(inflatedView);
    }

    /**
     * Bind control views to current class
     *
     * @param mainView Main layout view
     */
    private void bindControlViews(View mainView) {
        // Each lookup depends on an id in the controls layout. A missing id leaves the field null,
        // and the failure shows up later at first use.
        mMainView = mainView.findViewById(R.id.clPlayerControlsContainer);
        // Top bar (upper)
        mTopBar = mainView.findViewById(R.id.rlMediaControlsContainer);
        mBackNavigationOption = mainView.findViewById(R.id.ivPlayerNavigationOption);
        mCloseOption = mainView.findViewById(R.id.ivPlayerCloseOption);
        mShareToTvOption = mainView.findViewById(R.id.ivPlayerTvOption);
        mChromecastOption = mainView.findViewById(R.id.ivPlayerChromecastOption);
        mChannelsOption = mainView.findViewById(R.id.ivPlayerChannelsOption);
        // Featured
        mFeaturedImage = mainView.findViewById(R.id.ivPlayerContentLogo);
        mFeaturedTitle = mainView.findViewById(R.id.tvPlayerProgramName);
        mFeaturedDescription = mainView.findViewById(R.id.tvPlayerProgramSchedule);
        // Bottom bar (bottom)
        mBottomBar = mainView.findViewById(R.id.rlMediaBottomControlsContainer);
        mRestartOption = mainView.findViewById(R.id.ivPlayerRestartOption);
        mPlayOption = mainView.findViewById(R.id.ivPlayerPlayOption);
        mScreenRatioOption = mainView.findViewById(R.id.ivPlayerScreenRatioOption);
        mLockOption = mainView.findViewById(R.id.ivPlayerLockOption);
        mFullscreenOption = mainView.findViewById(R.id.ivPlayerFullscreenOption);
        mLiveOption = mainView.findViewById(R.id.ivPlayerLiveOption);
        mLiveContainerOption = mainView.findViewById(R.id.rlPlayerLiveOption);
        mLiveLabel = mainView.findViewById(R.id.tvPlayerLiveOption);
        // Timer slots
        mLeftTimerSlot = mainView.findViewById(R.id.tvPlayerLeftTimeSlot);
        mRightTimerSlot = mainView.findViewById(R.id.tvPlayerRightTimeSlot);
        // Scrubber preview
        mScrubberPreviewContainer = mainView.findViewById(R.id.llScrubberPreviewContainer);
        mScrubberPreview = mainView.findViewById(R.id.ivScrubberPreview);
        mScrubberPreviewLabel = mainView.findViewById(R.id.tvScrubberPreviewTime);
        // Scrubber
        mScrubber = mainView.findViewById(R.id.sPlayerScrubber);
        // Visual scrub
        mVisualScrubContainer = mainView.findViewById(R.id.flPlayerVisualScrubContainer);
        mVisualScrubLabel = mainView.findViewById(R.id.tvPlayerVisualScrubLabel);
        // Unlock screen
        mUnlockViewContainer = mainView.findViewById(R.id.rlUnlockViewContainer);
        mScreenUnlock = mainView.findViewById(R.id.pusUnlock);
    }

    /**
     * Consume a configuration in order to drive the behaviour of the controller view
     *
     * @param newConfiguration Configuration to consume
     */
    private void consumeConfiguration(PlayerControlsConfiguration newConfiguration) {
        // Top controls
        toggleBarOptionsVisibilityAndListener(newConfiguration.isBackNavigationAvailable(), mBackNavigationOption, newConfiguration.isBackNavigationAvailable() ? view -> mCallbacks.onControlsBackNavigation() : null);
        // Each option takes its visibility and its click listener from the same flag. When the
        // flag is off, the view goes GONE and its listener is set to null. The lambdas look up
        // mCallbacks at click time.
        toggleBarOptionsVisibilityAndListener(newConfiguration.isCloseOptionAvailable(), mCloseOption, newConfiguration.isCloseOptionAvailable() ? view -> mCallbacks.onControlsCloseOption() : null);
        toggleBarOptionsVisibilityAndListener(newConfiguration.isChromecastOptionAvailable(), mChromecastOption, newConfiguration.isChromecastOptionAvailable() ? view -> mCallbacks.onControlsChromecastOption() : null);
        toggleBarOptionsVisibilityAndListener(newConfiguration.isShareToTvOptionAvailable(), mShareToTvOption, newConfiguration.isShareToTvOptionAvailable() ? view -> mCallbacks.onControlsShareToTvOption() : null);
        toggleBarOptionsVisibilityAndListener(newConfiguration.isChannelsOptionAvailable(), mChannelsOption, newConfiguration.isChannelsOptionAvailable() ? view -> mCallbacks.onControlsChannelsOption() : null);

        // Bottom controls
        toggleBarOptionsVisibilityAndListener(newConfiguration.isRestartOptionAvailable(), mRestartOption, newConfiguration.isRestartOptionAvailable() ? view -> mCallbacks.onControlsRestartOption() : null);
        toggleBarOptionsVisibilityAndListener(newConfiguration.isPlayOptionAvailable(), mPlayOption, newConfiguration.isPlayOptionAvailable() ? view -> mCallbacks.onControlsPlayOption() : null);
        toggleBarOptionsVisibilityAndListener(newConfiguration.isScreenRatioOptionAvailable(), mScreenRatioOption, newConfiguration.isScreenRatioOptionAvailable() ? view -> mCallbacks.onControlsScreenRatioOption() : null);
        toggleBarOptionsVisibilityAndListener(newConfiguration.isLockOptionAvailable(), mLockOption, newConfiguration.isLockOptionAvailable() ?
                view -> {
                    // Lock switches to the locked layout before notifying, so the host sees the
                    // locked state already applied.
                    changeScreenLocked(true);
                    mCallbacks.onControlsLockOption();
                } : null);
        toggleBarOptionsVisibilityAndListener(newConfiguration.isFullscreenOptionAvailable(), mFullscreenOption, newConfiguration.isFullscreenOptionAvailable() ? view -> mCallbacks.onControlsFullscreenOption() : null);
        // Visibility and the click listener go to the container, so the live icon and label
        // together form one target.
        toggleBarOptionsVisibilityAndListener(newConfiguration.isLiveOptionAvailable(), mLiveContainerOption, newConfiguration.isLiveOptionAvailable() ? view -> mCallbacks.onControlsLiveOption() : null);

        // Timer slots
        toggleBarOptionsVisibilityAndListener(newConfiguration.isLeftTimerSlotVisible(), mLeftTimerSlot, newConfiguration.isLeftTimerSlotVisible() ? view -> mCallbacks.onControlsLeftTimerSlotPressed() : null);
        toggleBarOptionsVisibilityAndListener(newConfiguration.isRightTimerSlotVisible(), mRightTimerSlot, newConfiguration.isRightTimerSlotVisible() ? view -> mCallbacks.onControlsRightTimerSlotPressed() : null);

        // Scrubber
        toggleBarOptionsVisibility(newConfiguration.isScrubberVisible(), mScrubber);
        // Stored in a field because the scrubber listener reads it on every event. A later
        // configuration changes preview behaviour from the next drag on.
        isScrubberPreviewAvailable = newConfiguration.isScrubberPreviewAvailable();

        // Rebinding on each configuration replaces the previous seek bar listener, so only one is
        // attached at a time.
        bindScrubberListeners();

        // Featured
        PlayerControlsFeaturedData featuredData = newConfiguration.getData();
        // The featured data is read by position: first is the image address, second the title,
        // third the description. Each is gated by its own validity flag.
        processImageData(featuredData.isValidFeaturedImage(), mFeaturedImage, featuredData.getFirst());
        processTextData(featuredData.isValidFeaturedTitle(), mFeaturedTitle, featuredData.getSecond());
        processTextData(featuredData.isValidFeaturedDescription(), mFeaturedDescription, featuredData.getThird());
    }

    /**
     * Process image data for present it or not and load image into an image view
     *
     * @param predicate    TRUE in case image enabled
     * @param imageView    Target image view to be load
     * @param resourcesUri Resource url to be download
     */
    private void processImageData(boolean predicate, ImageView imageView, String resourcesUri) {
        // Hide in case image is not available
        imageView.setVisibility(predicate ? VISIBLE : GONE);
        // Picasso loads asynchronously. The transparent placeholder clears an old image while
        // loading, and the transparent error drawable shows nothing if the load fails. When the
        // image is hidden, no request is made and the previous image stays in the view.
        if (predicate) {
            // Load the image only if it is enabled
            RequestCreator creator = Picasso.with(getContext()).load(resourcesUri);
            creator.placeholder(android.R.color.transparent);
            creator.error(android.R.color.transparent);
            creator.into(imageView);
        }
    }

    /**
     * Display a text view with the given content and at the same time make it GONE or VISIBLE
     */
    private void processTextData(boolean predicate, TextView textView, String text) {
        // Text is set even when the view is hidden, so it is ready if a later configuration shows
        // it.
        textView.setText(text);
        textView.setVisibility(predicate ? VISIBLE : GONE);
    }

    /**
     * Set visibility and listener on/off for the bar option
     *
     * @param visible   TRUE in case item is visible
     * @param view      View where visibility and listener will be applied
     * @param listener  Listener to be attached to the current view
     */
    private void toggleBarOptionsVisibilityAndListener(boolean visible, View view, View.OnClickListener listener) {
        toggleBarOptionsVisibility(visible, view);
        // A null listener removes any earlier one, so a disabled option stops forwarding clicks to
        // the callbacks.
        view.setOnClickListener(listener);
    }

    /**
     * Set visibility of the bar option
     *
     * @param visible   TRUE in case item is visible
     * @param view      View where visibility will be applied
     */
    private void toggleBarOptionsVisibility(boolean visible, View view) {
        // Disabled views use GONE rather than INVISIBLE, so they take up no space in the layout.
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Bind a listener for the current scrubber seek bar
     */
    private void bindScrubberListeners() {
        mScrubber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean isUserInteraction) {
                // Only user drags notify the host and move the preview; programmatic setProgress
                // calls skip both.
                if (isUserInteraction) {
                    mCallbacks.onControlsScrubberProgressChanged(progress);

                    // Set scrubber preview if available
                    if (isScrubberPreviewAvailable) {
                        // Set position of scrub preview
                        DisplayMetrics displayMetrics = seekBar.getContext().getResources().getDisplayMetrics();
                        // Scales 20 by the ratio of horizontal physical dpi to the 160 baseline:
                        // with xdpi 320 the offset is round(20 * 2) = 40 pixels.
                        float thumbOffset = Math.round((20) * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
                        // With a pivotX of 50 and that 40-pixel offset, the correction is 10.
                        float dCorrection = mScrubberPreview.getPivotX() - thumbOffset;
                        // Get the bounds of the scrubber thumb
                        final Rect rectangle = seekBar.getThumb().getBounds();
                        // Thumb bounds are relative to the seek bar, so the bar's left edge is
                        // added. A bar left of 16 and a thumb left of 200 with correction 10 place
                        // the container at 206 pixels.
                        mScrubberPreviewContainer.setTranslationX(seekBar.getLeft() + rectangle.left - dCorrection);

                        // Set typeface of the label
                        Typeface newTypeface = TypefaceHelper.get(seekBar.getContext(), "VodafoneRg.ttf");
                        // The typeface is looked up again on every progress event while dragging.
                        // The label text is the progress value converted to time text.
                        mScrubberPreviewLabel.setTypeface(newTypeface);

                        // Display preview label
                        mScrubberPreviewLabel.setText(VOUtils.convertTimeToText(progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mCallbacks.onControlsScrubberStartTracking();
                // Preview visibility follows the drag: the three views appear on touch start and
                // go GONE on release, but only when previews are enabled. The host is notified
                // either way.
                if (isScrubberPreviewAvailable) {
                    mScrubberPreviewContainer.setVisibility(VISIBLE);
                    mScrubberPreview.setVisibility(VISIBLE);
                    mScrubberPreviewLabel.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mCallbacks.onControlsScrubberStopTracking();
                if (isScrubberPreviewAvailable) {
                    mScrubberPreviewContainer.setVisibility(GONE);
                    mScrubberPreview.setVisibility(GONE);
                    mScrubberPreviewLabel.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Set seek bar style and force control's our choice one
     */
    private void setSeekBarStyle() {
        // setSplitTrack exists only from API 21, so older devices skip it and keep their default
        // track drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set scrubber without breaking into two segments
            mScrubber.setSplitTrack(false);
        }
    }

    /**
     * Bind listener for lock screen component
     */
    private void setScreenUnlockListener() {
        // Replaces any listener on the slider. Reaching the end unlocks the layout first and then
        // notifies the host.
        mScreenUnlock.setUnlockListener(new PlayerUnlockScreen.UnlockListener() {
            @Override
            public void onUnlockReach() {
                changeScreenLocked(false);
                mCallbacks.onControlsUnlockReached();
            }

            @Override
            public void onUnlockStartTracking() {
                mCallbacks.onControlsUnlockStartTracking();
            }

            @Override
            public void onUnlockStopTracking() {
                mCallbacks.onControlsUnlockStopTracking();
            }
        });
    }

/**************************************************** LISTENERS SECTION ****************************************************/

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the event continue to the view's own handling.
        return false;
    }

    @Override
    public void onControlsTapGestureDetected(MotionEvent event) {
        // Every single tap is forwarded as a generic click, with no position check.
        mCallbacks.onControlsClick();
    }

    /**
     * With no overlay set, a double tap acts as a plain click. Otherwise the helper's triple is
     * read as a position, a full extent and a band size. For values 100, 900 and 300 the first
     * test holds (100 <= 300) and rewind fires. A position of 700 passes 700 >= 900 - 300 and
     * fires forward. A position of 450 falls in between and requests an aspect-ratio change.
     */
    @Override
    public void onControlsDoubleTapGestureDetected(MotionEvent event) {

        // Overlay actions only when at least one overlay exists
        if (mParentRewindOverlay != null || mParentForwardOverlay != null) {
            // Split the screen width into thirds
            Triple<Float, Integer, Integer> screenDivision = PlayerUtilities.calculateScreenDivisionByThree(event.getX(), this.getWidth());
            // Support actions for the left 1/3 of the screen (-)
            if (screenDivision.getFirst() <= screenDivision.getThird()) {
                mCallbacks.onControlsRewindOverlayOption();
            } else if (screenDivision.getFirst() >= (screenDivision.getSecond() - screenDivision.getThird())) {
                // Support actions for the right 1/3 of the screen (+)
                mCallbacks.onControlsForwardOverlayOption();
            } else {
                // Support actions for the center [1/3-2/3] (aspect ratio change etc.)
                mCallbacks.onControlsAspectRatioOption();
            }
        } else {
            // Without overlays, a double tap is reported the same way as a single tap.
            mCallbacks.onControlsClick();
        }
    }

    @Override
    public void onControlsSwipeLeftGestureDetected() {
        // Swipes are forwarded without any state change in the view; direction detection happens
        // in the gesture owner.
        mCallbacks.onControlsSwipeLeftOption();
    }

    @Override
    public void onControlsSwipeRightGestureDetected() {
        mCallbacks.onControlsSwipeRightOption();
    }
}
