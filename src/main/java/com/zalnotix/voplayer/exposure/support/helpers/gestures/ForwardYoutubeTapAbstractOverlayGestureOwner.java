package com.zalnotix.voplayer.exposure.support.helpers.gestures;

import android.view.MotionEvent;

/**
 * Fires the forward callback on every touch down, not on a tap or double tap. The other handlers
 * return false.
 */
public final class ForwardYoutubeTapAbstractOverlayGestureOwner extends AbstractOverlayGestureOwner<ForwardYoutubeTapAbstractOverlayGestureOwner.ForwardYoutubeTapOverlayGestureCallback> {
    /**
     * Interface for the player tap overlay Youtube-like forward owner.
     */
    public interface ForwardYoutubeTapOverlayGestureCallback {
        /**
         * Called when the Youtube-like forward gesture has taken place on the tap overlay.
         */
        void onForwardGestureDetected();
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
            // Inform the owner that the forward gesture has been detected.
            mCallback.get().onForwardGestureDetected();
        }

        // Returning true keeps the GestureDetector receiving the rest of the touch stream.
        return true;
    }
}
