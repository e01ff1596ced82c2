package com.zalnotix.voplayer.exposure.support.helpers.gestures;

import android.view.MotionEvent;

/**
 * Custom gesture listener that implements some basic logic for the operations to be performed by a default player controls fragment.
 */
public final class RetainedFragmentGestureOwnerAbstract extends AbstractOverlayGestureOwner<RetainedFragmentGestureOwnerAbstract.RetainedFragmentGestureCallback> {
    /**
     * Interface for the retained fragment owner.
     */
    public interface RetainedFragmentGestureCallback {
        /**
         * Called when the single tap gesture has been performed on the player.
         */
        void onPlayerSingleTapGestureDetected();


        /**
         * Called when the double tap gesture has been performed on the player.
         */
        void onPlayerDoubleTapGestureDetected(MotionEvent gesturePosition);


        /**
         * Called when the swipe left gesture has been performed on the player.
         */
        void onPlayerSwipeLeftGestureDetected();


        /**
         * Called when the swipe right gesture has been performed on the player.
         */
        void onPlayerSwipeRightGestureDetected();
    }


    /**
     * Runs only after the double-tap timeout passes without a second tap. Unlike the double tap,
     * the event is not passed to the owner.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mCallback.isDefined()) {
            // Inform the owner that the single tap gesture has been made.
            mCallback.get().onPlayerSingleTapGestureDetected();
        }
        return true;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mCallback.isDefined()) {
            // Inform the owner that the double tap gesture has been made.
            mCallback.get().onPlayerDoubleTapGestureDetected(e);
        }
        return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Start minus end, so a positive value means the finger moved left. Velocity is ignored.
        final float xDiff = e1.getX() - e2.getX();

        // Common swipe controls: the horizontal distance must be between 100 and 1000 to be considered a swipe.
        if (Math.abs(xDiff) >= 100 && Math.abs(xDiff) <= 1000 && mCallback.isDefined()) {
            final RetainedFragmentGestureCallback callback = mCallback.get();

            // For example, start x 600 and end x 400 give 200, which is a left swipe. A distance
            // of 50 or 1200 pixels fires nothing.
            if (xDiff > 0) {
                // Inform the owner that the screen has been swiped left.
                callback.onPlayerSwipeLeftGestureDetected();
            } else {
                // Inform the owner that the screen has been swiped right.
                callback.onPlayerSwipeRightGestureDetected();
            }
        }
        // Returns true even when the distance was out of range or no callback is set.
        return true;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Required: If onDown returns false, onFling will not be called by the GestureDetector parsing method.
        return true;
    }
}
