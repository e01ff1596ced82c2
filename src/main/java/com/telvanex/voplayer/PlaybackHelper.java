package com.telvanex.voplayer;

/**
 * Per-player session helper; the player keeps one for the lifetime of its session.
 */
public class PlaybackHelper {
}
