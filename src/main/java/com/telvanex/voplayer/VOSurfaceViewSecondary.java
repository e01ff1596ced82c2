package com.telvanex.voplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface the hardware decoder renders into directly. Like {@link VOTextureView}, it works out
 * the bars around the video for the display mode.
 */
public class VOSurfaceViewSecondary extends SurfaceView {

    private int mMode;
    private int mVideoWidth;
    private int mVideoHeight;
    private float mZoom = 1.0f;
    private int mMaxWidth;
    private int mMaxHeight;
    private int[] mPadding = new int[4];

    /**
     * @param context view context.
     * @param attrs   XML attributes, or null.
     */
    public VOSurfaceViewSecondary(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param zoom horizontal pixel aspect ratio; 0 counts as 1.
     */
    public void setZoom(final float zoom) {
        mZoom = zoom > 0 ? zoom : 1.0f;
        mPadding = VOTextureView.videoPadding(mMode, mVideoWidth, mVideoHeight, mZoom,
                VOTextureView.area(mMaxWidth, getWidth()), VOTextureView.area(mMaxHeight, getHeight()));
    }

    /**
     * @param mode   display mode.
     * @param width  video width.
     * @param height video height.
     */
    public void setVideoSize(final int mode, final int width, final int height) {
        mMode = mode;
        mVideoWidth = width;
        mVideoHeight = height;
        setZoom(mZoom);
    }

    /**
     * @param width  width of the area the video is shown in.
     * @param height height of that area.
     */
    public void setMaxSize(final int width, final int height) {
        mMaxWidth = width;
        mMaxHeight = height;
        setZoom(mZoom);
    }

    /**
     * @return left bar in pixels.
     */
    public int getVideoPaddingLeft() {
        return mPadding[0];
    }

    /**
     * @return top bar in pixels.
     */
    public int getVideoPaddingTop() {
        return mPadding[1];
    }

    /**
     * @return right bar in pixels.
     */
    public int getVideoPaddingRight() {
        return mPadding[2];
    }

    /**
     * @return bottom bar in pixels.
     */
    public int getVideoPaddingBottom() {
        return mPadding[3];
    }

    /**
     * Called once the parent applied the bars; the surface is laid out again inside them.
     */
    public void onPaddingChanged() {
        requestLayout();
    }
}
