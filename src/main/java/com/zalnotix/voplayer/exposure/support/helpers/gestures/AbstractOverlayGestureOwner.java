package com.zalnotix.voplayer.exposure.support.helpers.gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zalnotix.voplayer.exposure.support.data.structs.Optional;

/**
 * Base class for overlay listeners, where V is the owner callback type. The four handlers are
 * redeclared abstract so each subclass chooses its own return values.
 */
public abstract class AbstractOverlayGestureOwner<V> extends GestureDetector.SimpleOnGestureListener {
    /**
     * Owner callback.
     */
    public Optional<V> mCallback;


    /**
     * Public constructor with no parameters that sets the default values for
     * all associated fields required for gesture management in the player.
     */
    public AbstractOverlayGestureOwner() {
        // Starts empty so subclasses can test isDefined before get without a null check.
        mCallback = Optional.noValue();
    }


    /**
     * Sets the owner callback that will receive the gestures results.
     *
     * @param callback The interface to be sent to this instance.
     *
     * @return The same gesture instance to allow fluent building style.
     */
    public AbstractOverlayGestureOwner<V> setCallback(final Optional<V> callback) {
        // Pass Optional.noValue() rather than null to clear the callback, because subclasses call
        // isDefined on this field directly.
        mCallback = callback;
        return this;
    }


    @Override
    public abstract boolean onDown(MotionEvent e);


    @Override
    public abstract boolean onSingleTapConfirmed(MotionEvent e);


    @Override
    public abstract boolean onDoubleTap(MotionEvent e);


    @Override
    public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
