/*
 * Callback contract for reporting player state names and error messages.
 */
package com.zalnotix.voplayer;

public interface IOnVOPlayerStateChanged {
    void onPlayerStateChanged(String newState);
    void onPlayerError(String error);
}
