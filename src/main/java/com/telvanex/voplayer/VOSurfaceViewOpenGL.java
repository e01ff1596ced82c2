package com.telvanex.voplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface the engine's OpenGL renderer draws into. When the surface goes away the renderer's
 * GL objects are gone too, which the listener is told.
 */
public class VOSurfaceViewOpenGL extends SurfaceView {

    /**
     * Told when the renderer lost its surface and GL objects.
     */
    public interface OnRendererDeletedListener {
        /**
         * The renderer was deleted.
         */
        void onRendererDeleted();
    }

    private OnRendererDeletedListener mRendererDeletedListener;
    private volatile boolean mRenderingEnabled = true;
    private volatile boolean mPaused;

    /**
     * @param context view context.
     * @param attrs   XML attributes, or null.
     */
    public VOSurfaceViewOpenGL(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            }

            @Override
            public void surfaceDestroyed(final SurfaceHolder holder) {
                OnRendererDeletedListener listener = mRendererDeletedListener;
                if (listener != null) {
                    listener.onRendererDeleted();
                }
            }
        });
    }

    /**
     * @return true when the surface exists and can be drawn into.
     */
    public boolean isSurfaceValid() {
        Surface surface = getHolder().getSurface();
        return surface != null && surface.isValid();
    }

    /**
     * @param listener told when the renderer is deleted, or null.
     */
    public void setOnRendererDeletedListener(final OnRendererDeletedListener listener) {
        mRendererDeletedListener = listener;
    }

    /**
     * @param enabled whether frames are drawn.
     */
    public void setRenderingEnabled(final boolean enabled) {
        mRenderingEnabled = enabled;
    }

    /**
     * Suspends drawing.
     */
    public void onPause() {
        mPaused = true;
    }

    /**
     * Resumes drawing.
     */
    public void onResume() {
        mPaused = false;
    }
}
