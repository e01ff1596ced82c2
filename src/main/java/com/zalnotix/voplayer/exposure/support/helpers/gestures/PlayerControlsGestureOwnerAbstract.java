package com.zalnotix.voplayer.exposure.support.helpers.gestures;

import android.view.MotionEvent;

public final class PlayerControlsGestureOwnerAbstract extends AbstractOverlayGestureOwner<PlayerControlsGestureOwnerAbstract.PlayerControlsGestureCallback> {
    /**
     * Interface for the player controls overlay gesture owner.
     */
    public interface PlayerControlsGestureCallback {
        /**
         * Called when the single tap gesture has been performed on the controls overlay.
         */
        void onControlsTapGestureDetected(MotionEvent controlsEvent);


        /**
         * Called when the double tap gesture has been performed on the controls overlay.
         */
        void onControlsDoubleTapGestureDetected(MotionEvent controlsEvent);


        /**
         * Called when the swipe left gesture has been performed on the controls overlay view.
         */
        void onControlsSwipeLeftGestureDetected();


        /**
         * Called when the swipe right gesture has been performed on the controls overlay view.
         */
        void onControlsSwipeRightGestureDetected();
    }


    /**
     * Runs only after the double-tap timeout passes without a second tap, so it never fires
     * together with onDoubleTap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mCallback.isDefined()) {
            // Inform the owner that the single tap gesture has been made.
            mCallback.get().onControlsTapGestureDetected(e);
        }
        return true;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mCallback.isDefined()) {
            // Inform the owner that the double tap gesture has been made.
            mCallback.get().onControlsDoubleTapGestureDetected(e);
        }
        return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Start minus end, so a positive value means the finger moved left. Velocity is ignored.
        final float xDiff = e1.getX() - e2.getX();

        // Common swipe controls: the horizontal distance must be between 100 and 1000 to be considered a swipe.
        if (Math.abs(xDiff) >= 100 && Math.abs(xDiff) <= 1000 && mCallback.isDefined()) {
            final PlayerControlsGestureCallback callback = mCallback.get();

            // For example, start x 600 and end x 400 give 200, which is a left swipe. A distance
            // of 50 or 1200 pixels fires nothing.
            if (xDiff > 0) {
                // Inform the owner that the screen has been swiped left.
                callback.onControlsSwipeLeftGestureDetected();
            } else {
                // Inform the owner that the screen has been swiped right.
                callback.onControlsSwipeRightGestureDetected();
            }
        }
        // Returns true even when the distance was out of range or no callback is set.
        return true;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event lets the rest of the touch stream reach the tap and
        // fling handlers.
        return true;
    }
}
