/*
 * Builds a slide-to-unlock control: a SeekBar whose progress drags a separate image along by its
 * left margin and swaps its lock icon past a threshold. Releasing beyond that threshold calls the
 * UnlockReach set through setUnlockReach, and the bar then always snaps back to zero.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * Custom seekBar view with a slide-to-unlock behaviour
 */
public class UnlockScreen extends RelativeLayout {

    public View liveUnlock;
    public ImageView liveUnlockInfo;

    public UnlockReach unlockReach;

    public UnlockScreen setUnlockReach(UnlockReach unlockReach) {
        this.unlockReach = unlockReach;
        return this;
    }

    public UnlockScreen(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skipped in the layout editor preview. Inflating with a null root drops the layout_
        // attributes of the layout's root, so addView below uses default parameters.
        if (!isInEditMode()) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.unlock_screen, null);
            SeekBar lockSeekBar = view.findViewById(R.id.lock_seek_bar);
            liveUnlock = view.findViewById(R.id.unlock);
            liveUnlockInfo = view.findViewById(R.id.unlock_info);

            // Progress is written straight into the image's left margin, so the bar's max equals
            // the travel distance.
            final int total = (int) Utils.convertDpToPixel(140, getContext());
            final int maxProgress = (int) Utils.convertDpToPixel(90, getContext());

            String TAG = UnlockScreen.class.getSimpleName();

            String totalMessage = TAG + "::Total: " + total;
            String maxProgressMessage = TAG + "::MaxProgress: " + maxProgress;

            lockSeekBar.setMax(total);

            lockSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Set on touch down and cleared by the first progress change below total, so a
                // touch that jumps straight to the end, or a tap that moves nothing, does not
                // unlock on release.
                public boolean onStartTracking = false;

                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (onStartTracking && i >= total) {
                        return;
                    }

                    onStartTracking = false;

                    // The cast needs the image's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (LayoutParams) liveUnlock.getLayoutParams();
                    layoutParams.leftMargin = i;
                    liveUnlock.setLayoutParams(layoutParams);

                    // For example, with maxProgress 180, progress 181 shows the open icon and 180
                    // the closed one.
                    if (i > maxProgress)
                        liveUnlockInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_lock_unlock));
                    else
                        liveUnlockInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_lock));

                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    onStartTracking = true;
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (!onStartTracking && seekBar.getProgress() > maxProgress && unlockReach != null)
                        unlockReach.onUnlockReach();

                    // Resetting to zero fires onProgressChanged again, which moves the image back
                    // to the start and restores the closed icon.
                    seekBar.setProgress(0);
                }
            });

            addView(view);
        }
    }

    public interface UnlockReach {
        void onUnlockReach();
    }

}
