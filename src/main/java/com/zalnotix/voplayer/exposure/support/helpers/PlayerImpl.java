package com.zalnotix.voplayer.exposure.support.helpers;

import android.content.Context;

import com.zalnotix.voplayer.exposure.support.data.structs.Optional;

/**
 * Represents a generic player abstraction layer.
 *
 * @param <P> The type of the actual player backing this class.
 * @param <S> The type of the player main display surface.
 * @param <C> The type of the callback interface for the player.
 */
public abstract class PlayerImpl<P, S, C> {
    /**
     * Player instance.
     */
    public Optional<P> mPlayer;
    /**
     * Player main surface instances. This will vary depending on the custom player implementation.
     */
    public Optional<S> mPlayerSurface;

    /**
     * Player callbacks holder instance.
     */
    public Optional<C> mCallbacks;


    /**
     * Public constructor with no parameters that sets the default values for
     * all associated variables to be constructed with no data.
     */
    public PlayerImpl() {
        // All three fields start empty. Calling get on any of them throws
        // UndefinedOptionalException until an implementation assigns a value, so check isDefined
        // first.
        mPlayer = Optional.noValue();
        mPlayerSurface = Optional.noValue();
        mCallbacks = Optional.noValue();
    }



    /**
     * Initializes the player with all its data.
     *
     * @param context The context that holds this implementation.
     * @param surface The main surface where content will be drawn.
     * @param callbacks The callbacks for this implementation.
     */
    public abstract void initializePlayer(final Context context, final S surface, final C callbacks);


    /**
     * Cleans the player.
     */
    public abstract void cleanPlayer();


    /**
     * Checks if the player is currently playing or not.
     *
     * @return True is the player is playing. False otherwise.
     */
    public abstract boolean isPlaying();


    /**
     * Request scrubbing data.
     */
    public abstract void requestScrubbingData();


    /**
     * Resets the current stream.
     */
    public abstract void resetStream();
}
