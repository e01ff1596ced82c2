package com.telvanex.drm.impl;

/**
 * Handle of an open DRM session; the player only keeps a reference to it.
 */
public class DrmSession {
}
