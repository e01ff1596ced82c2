package com.telvanex.voplayer;

import android.content.Context;
import android.view.TextureView;

/**
 * Texture view the decoder renders into. It works out the bars around the video: in fit mode
 * (0) the video keeps its aspect ratio inside the area; stretch (1) and crop (2) fill it.
 */
public class VOTextureView extends TextureView {

    private int mMode;
    private int mVideoWidth;
    private int mVideoHeight;
    private float mZoom = 1.0f;
    private int mMaxWidth;
    private int mMaxHeight;
    private int[] mPadding = new int[4];

    /**
     * @param context view context.
     */
    public VOTextureView(final Context context) {
        super(context);
    }

    /**
     * @param zoom horizontal pixel aspect ratio; 0 counts as 1.
     */
    public void setZoom(final float zoom) {
        mZoom = zoom > 0 ? zoom : 1.0f;
        mPadding = videoPadding(mMode, mVideoWidth, mVideoHeight, mZoom, area(mMaxWidth, getWidth()),
                area(mMaxHeight, getHeight()));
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

    static int area(final int max, final int actual) {
        return max > 0 ? max : actual;
    }

    /**
     * Bars (left, top, right, bottom) around a video shown in fit mode; none in other modes or
     * while a size is unknown. Example: 1920x1080 video in a 1000x1000 area gives 0, 219, 0, 219.
     */
    static int[] videoPadding(final int mode, final int videoWidth, final int videoHeight, final float zoom,
                              final int areaWidth, final int areaHeight) {
        if (mode != 0 || videoWidth <= 0 || videoHeight <= 0 || areaWidth <= 0 || areaHeight <= 0) {
            return new int[4];
        }
        float scale = Math.min(areaWidth / (videoWidth * zoom), (float) areaHeight / videoHeight);
        int drawnWidth = Math.round(videoWidth * zoom * scale);
        int drawnHeight = Math.round(videoHeight * scale);
        int left = (areaWidth - drawnWidth) / 2;
        int top = (areaHeight - drawnHeight) / 2;
        return new int[] {left, top, areaWidth - drawnWidth - left, areaHeight - drawnHeight - top};
    }
}
