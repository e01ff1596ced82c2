package com.telvanex.drm.impl;

import com.telvanex.exceptions.StatusCodeException;
import com.telvanex.exceptions.VOStatusCode;

class PlayerSquadeoConnector {
    private static final String TAG = "PlayerSquadeoConnector";
    private static PlayerSquadeoConnector instance;
    // Save DRM type for release
    private DrmAgent.EDrmType drmType;

    /**
     * Created lazily on first use; the lock makes concurrent first calls share one instance.
     */
    public static synchronized PlayerSquadeoConnector getInstance() {
        if (instance == null) {
            instance = new PlayerSquadeoConnector();
        }
        return instance;
    }

    public void bind(DrmAgent.EDrmType _drmType) throws StatusCodeException {
        try {
            this.drmType = _drmType;

            // A null type skips native init entirely, and close() then skips reset() too. Native
            // init returns -1 on failure.
            if ((this.drmType != null) && (-1 == init())) {
                throw new StatusCodeException(VOStatusCode.ERROR_GENERAL_FAILURE);
            }
        } catch (UnsatisfiedLinkError e) {
            // Raised when the native library or symbol is not loaded; callers see it as a
            // StatusCodeException.
            throw new StatusCodeException(VOStatusCode.ERROR_GENERAL_FAILURE);
        }
    }

    public synchronized void close() throws StatusCodeException {
        try {
            // Resets only when bind() stored a non-null type, so the native side is reset only
            // where init may have run.
            if (this.drmType != null) {
                reset();
            }
        } catch (UnsatisfiedLinkError e) {
            throw new StatusCodeException(VOStatusCode.ERROR_OPERATION_FAILED);
        }
    }

    /**
     * Callback for the native layer when a security breach is detected.
     * Intentionally empty.
     */
    private void _onDrmSecurityBreachDetection() {

    }

    /**
     * Callback for the native layer when an output protection level violation
     * is detected. Intentionally empty.
     */
    private void _onDrmOutputProtectionLevelViolation() {

    }

    /**
     * Callback for the native layer when descrambling fails. Intentionally
     * empty.
     */
    private void _onDrmDescramblingFailure(boolean isUnknown) {

    }

    /*
     * Native methods
     */
    private native int init();

    private native void reset();

}
