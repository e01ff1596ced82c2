package com.zalnotix.voplayer.exposure.support.helpers.gestures;

import android.view.MotionEvent;

/**
 * Fires the rewind callback on every touch down, not on a tap or double tap. The other handlers
 * return false.
 */
public final class RewindYoutubeTapAbstractOverlayGestureOwner extends AbstractOverlayGestureOwner<RewindYoutubeTapAbstractOverlayGestureOwner.RewindYoutubeTapOverlayGestureCallback> {
    /**
     * Interface for the player tap overlay Youtube-like rewind owner.
     */
    public interface RewindYoutubeTapOverlayGestureCallback {
        /**
         * Called when the Youtube-like rewind gesture has taken place on the tap overlay.
         */
        void onRewindGestureDetected();
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        if (mCallback.isDefined()) {
            // Inform the owner that the rewind gesture has been detected.
            mCallback.get().onRewindGestureDetected();
        }

        // Returning true keeps the GestureDetector receiving the rest of the touch stream.
        return true;
    }
}
