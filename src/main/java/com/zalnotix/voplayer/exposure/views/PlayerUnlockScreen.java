/*
 * A slide-to-unlock control for the player: a SeekBar drives a handle view sideways, and releasing
 * it far enough reports an unlock. The constructor inflates the layout, tints the background and
 * sizes the bar in pixels from dp. Each progress change sets the handle's left margin to the
 * progress value and swaps the icon between lock and unlock around a threshold. On release, the
 * listener may hear onUnlockReach before onUnlockStopTracking, and the bar always snaps back to
 * zero.
 */
package com.zalnotix.voplayer.exposure.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalnotix.voplayer.R;

public final class PlayerUnlockScreen extends RelativeLayout {

    /**
     * Handle that slides with the bar; its left margin in pixels equals the current progress.
     */
    public View liveUnlock;
    public ImageView liveUnlockInfo;
    /**
     * May stay null; every callback checks it, so the control works without a listener.
     */
    public UnlockListener unlockListener;

    public PlayerUnlockScreen(final Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode())
            return;

        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_unlock_screen, null);

        SeekBar liveUnlockSeekBar = (SeekBar) root.findViewById(R.id.sbLockSeekBar);
        liveUnlock = root.findViewById(R.id.rlUnlock);
        liveUnlockInfo = (ImageView) root.findViewById(R.id.ivUnlockInfo);
        ImageView liveUnlockBackground = (ImageView) root.findViewById(R.id.ivUnlockBackground);
        liveUnlockBackground.setColorFilter(ContextCompat.getColor(context, R.color.vodafone_red), PorterDuff.Mode.MULTIPLY);
        liveUnlockInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.player_lock));
        liveUnlockInfo.setBackground(ContextCompat.getDrawable(context, R.drawable.unlock_circle));

        // The bar's max and the unlock point are both in pixels, so progress maps directly to
        // margin; at densityDpi 480, total is 140 * 3 = 420 and threshold is 90 * 3 = 270.
        final int total = (int) convertDpToPixel(140, getContext());
        final int threshold = (int) convertDpToPixel(90, getContext());

        liveUnlockSeekBar.setMax(total);
        liveUnlockSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Set when a touch begins and cleared by the first accepted progress change, so it
            // marks a touch that has not moved the handle yet.
            public boolean onStartTracking = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Right after tracking starts, progress at the end of the bar is ignored
                if (!onStartTracking || progress < total) {
                    // Once cleared, a later release past the threshold can count as an unlock.
                    onStartTracking = false;

                    // The cast requires the handle's parent in the inflated layout to be a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) liveUnlock.getLayoutParams();
                    lp.leftMargin = progress;
                    liveUnlock.setLayoutParams(lp);

                    // Strictly greater: at 480 dpi, progress 270 still shows the lock and 271
                    // shows the unlock icon.
                    if (progress > threshold) {
                        liveUnlockInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                                .player_unlock));
                    } else {
                        liveUnlockInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                                .player_lock));
                    }
                    liveUnlockInfo.setBackground(ContextCompat.getDrawable(context, R.drawable
                            .unlock_circle));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onStartTracking = true;

                if (unlockListener != null) {
                    unlockListener.onUnlockStartTracking();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (unlockListener != null) {
                    // An unlock needs at least one accepted progress change during this touch plus
                    // a final progress above the threshold.
                    if (!onStartTracking && seekBar.getProgress() > threshold) {
                        unlockListener.onUnlockReach();
                    }
                    unlockListener.onUnlockStopTracking();
                }

                // This reset fires onProgressChanged with progress 0, which returns the handle to
                // margin 0 and restores the lock icon.
                seekBar.setProgress(0);
            }
        });

        addView(root);
    }

    /**
     * Scales by densityDpi / 160, so 140 dp becomes 140 px at 160 dpi and 280 px at 320 dpi; a
     * null context gives 0, which would make both the max and the threshold 0.
     */
    private float convertDpToPixel(float dp, Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        return dp * (resources.getDisplayMetrics().densityDpi / 160f);
    }

    public void setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    /**
     * Callbacks follow a touch: start on touch down, then on release an optional reach followed by
     * stop.
     */
    public interface UnlockListener {
        void onUnlockReach();

        void onUnlockStartTracking();

        void onUnlockStopTracking();
    }
}
