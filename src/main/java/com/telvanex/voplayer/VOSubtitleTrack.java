package com.telvanex.voplayer;

/**
 * Descriptor of a subtitle track of the stream, as handed to a cast receiver.
 */
public class VOSubtitleTrack {
}
