package com.telvanex.voplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface of the Amlogic hardware decoder. In fit mode (0) it sizes itself to the video's aspect
 * ratio inside the space it is given.
 */
public class VOSurfaceViewAmlogic extends SurfaceView {

    private int mMode;
    private int mVideoWidth;
    private int mVideoHeight;
    private float mZoom = 1.0f;

    /**
     * @param context view context.
     * @param attrs   XML attributes, or null.
     */
    public VOSurfaceViewAmlogic(final Context context, final AttributeSet attrs) {
        super(context, attrs);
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
        requestLayout();
    }

    /**
     * @param zoom horizontal pixel aspect ratio; 0 counts as 1.
     */
    public void setZoom(final float zoom) {
        mZoom = zoom > 0 ? zoom : 1.0f;
        requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int[] bars = VOTextureView.videoPadding(mMode, mVideoWidth, mVideoHeight, mZoom, width, height);
        setMeasuredDimension(width - bars[0] - bars[2], height - bars[1] - bars[3]);
    }
}
