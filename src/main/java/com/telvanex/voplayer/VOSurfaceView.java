package com.telvanex.voplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.nio.ByteBuffer;

/**
 * The player's video view, usable in layouts. It hosts a {@link VOSurfaceViewVideo}, which owns
 * the render surfaces and the subtitle layer, and adds the ad banner and the debug overlay.
 * Codec types map to surfaces: HW/MC_TU_TV and the surface flinger types to a surface view,
 * HW/AML to the Amlogic surface, the other MediaCodec types to a texture view, software decoding
 * to the OpenGL surface.
 */
public class VOSurfaceView extends RelativeLayout {

    private final VOSurfaceViewVideo mVideo;
    private int mDisplayMode;
    private boolean mAdBannerEnabled;
    private VOAdBannerManager mAdBannerManager;
    private ImageView mAdBannerView;
    private TextView mDebugView;

    /**
     * @param context view context.
     */
    public VOSurfaceView(final Context context) {
        this(context, null);
    }

    /**
     * @param context view context.
     * @param attrs   XML attributes, or null.
     */
    public VOSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideo = new VOSurfaceViewVideo(context);
        mVideo.setParentSurface(this);
        addView(mVideo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static int surfaceTypeFor(final int codecType) {
        switch (codecType) {
            case VOPlayer.CODECS_TYPE_HW_MC_TU_TV:
            case VOPlayer.CODECS_TYPE_HW_SF_TU:
            case VOPlayer.CODECS_TYPE_HW_SF_NT:
                return 7;
            case VOPlayer.CODECS_TYPE_AML:
                return 6;
            case VOPlayer.CODECS_TYPE_HW_MC_TU:
            case VOPlayer.CODECS_TYPE_HW_MC_NT:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Binds the view to a player.
     *
     * @param player the player's event handler, which receives the surface events.
     * @throws IllegalArgumentException without a handler.
     */
    public void attachSurfaceView(final Handler player) {
        if (player == null) {
            throw new IllegalArgumentException("No player handler");
        }
        mVideo.setParentSurface(this);
    }

    /**
     * Creates the surface a codec renders into.
     *
     * @param codecType codec type the engine chose.
     * @param player    the player's event handler.
     */
    public void prepareRenderer(final int codecType, final Handler player) {
        mVideo.setSurfaceType(surfaceTypeFor(codecType), player);
    }

    /**
     * Shows the surface of a codec type and hides the others.
     *
     * @param codecType codec type in use.
     */
    public void setSurfaceMode(final int codecType) {
        mVideo.showSurfaceType(surfaceTypeFor(codecType));
    }

    /**
     * Creates the surface view used by direct hardware rendering.
     *
     * @param player the player's event handler.
     */
    public void createSurfaceView(final Handler player) {
        mVideo.ensureSecondarySurface(player);
    }

    /**
     * @return the surface view of direct hardware rendering, or null.
     */
    public SurfaceView getMediaSurfaceView() {
        return mVideo.getSecondarySurface();
    }

    /**
     * @return the OpenGL surface, or null.
     */
    public VOSurfaceViewOpenGL getOpenGLView() {
        return mVideo.getGlSurface();
    }

    /**
     * @return the texture view, or null.
     */
    public View getTextureView() {
        return mVideo.getTextureView();
    }

    /**
     * Builds the texture view again around a texture the decoder already uses.
     *
     * @param player  the player's event handler.
     * @param texture the SurfaceTexture to keep.
     */
    public void reuseSurfaceTexture(final Handler player, final Object texture) {
        mVideo.setupTextureView(player, texture);
    }

    /**
     * Drops the texture view; called when another view takes over the player.
     */
    public void releaseSurface() {
        mVideo.releaseTexture();
    }

    /**
     * @return true when attached to a window with a usable surface.
     */
    public boolean isSurfaceValid() {
        return mVideo.isSurfaceValid();
    }

    /**
     * @return true when the view is on screen.
     */
    public boolean isDisplayed() {
        return isShown();
    }

    /**
     * @param mode   display mode: 0 fit, 1 stretch, 2 crop.
     * @param width  video width.
     * @param height video height.
     */
    public void applyDisplayMode(final int mode, final int width, final int height) {
        mDisplayMode = mode;
        mVideo.setVideoSize(mode, width, height);
    }

    /**
     * @param width  video width.
     * @param height video height.
     */
    public void setVideoSize(final int width, final int height) {
        mVideo.setVideoSize(mDisplayMode, width, height);
    }

    /**
     * @param ratio horizontal pixel aspect ratio of the video.
     * @throws IllegalArgumentException when the ratio is not positive.
     */
    public void setAspectRatio(final float ratio) {
        if (!(ratio > 0)) {
            throw new IllegalArgumentException("Aspect ratio " + ratio);
        }
        mVideo.setZoom(ratio);
        mVideo.setVideoSize(-1, 0, 0);
    }

    /**
     * @param width  decoded frame width, which TTML coordinates refer to.
     * @param height decoded frame height.
     */
    public void setFrameSize(final int width, final int height) {
        mVideo.setMaxResolution(width, height);
    }

    /**
     * Removes the bars applied around the video until the next size update.
     */
    public void resetLayout() {
        mVideo.setPadding(0, 0, 0, 0);
    }

    /**
     * Called by the video layer when the video size or bars changed.
     */
    public void onVideoSizeChanged() {
        requestLayout();
        if (mAdBannerManager != null && mAdBannerView != null) {
            mAdBannerManager.eventDimensionsUpdate(mVideo.getVideoHeight(), mVideo.getVideoWidth(),
                    mVideo.getPaddingTop(), mVideo.getPaddingLeft(), mAdBannerView.getHeight(),
                    mAdBannerView.getWidth(), mAdBannerView.getTop(), mAdBannerView.getLeft());
        }
    }

    /**
     * Hides every subtitle.
     */
    public void clearAllSubtitles() {
        mVideo.clearAllSubtitles();
    }

    /**
     * @param event    MEDIA_INFO_SUBTITLE_BEGIN or MEDIA_INFO_SUBTITLE_END.
     * @param index    subtitle id.
     * @param subtitle the sample to show, or null.
     */
    public void displaySubtitle(final int event, final int index, final VOSubtitle subtitle) {
        mVideo.handleSubtitle(event, index, subtitle);
    }

    /**
     * Covers the video surfaces until the next stream shows.
     */
    public void hidePlayerLayouts() {
        mVideo.hidePlayerLayouts();
    }

    /**
     * Shows the "DEMO" watermark.
     */
    public void enableDemoMode() {
        mVideo.setDemo(true);
    }

    /**
     * @param text debug overlay text, or null to hide the overlay.
     */
    public void setDebugInfo(final String text) {
        if (text == null) {
            if (mDebugView != null) {
                removeView(mDebugView);
                mDebugView = null;
            }
            return;
        }
        if (mDebugView == null) {
            mDebugView = new TextView(getContext());
            mDebugView.setTextColor(Color.WHITE);
            mDebugView.setBackgroundColor(0x80000000);
            addView(mDebugView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mDebugView.setText(text);
    }

    /**
     * Shows the fingerprint watermark image, or removes it.
     *
     * @param image  ARGB pixels, or null to remove it.
     * @param left   left edge in percent of the view width.
     * @param top    top edge in percent of the view height.
     * @param width  image width.
     * @param height image height.
     */
    public void showFingerprint(final ByteBuffer image, final int left, final int top, final int width,
                                final int height) {
        mVideo.setOverlayImage(image, width, height, top, left);
    }

    /**
     * @param information the non-linear ad to show.
     */
    public void showNonLinearAd(final VOPlayer.AdInformation information) {
        mVideo.ensureSubtitleViews();
        mVideo.showAdBanner(information);
    }

    /**
     * @param adId id of the non-linear ad to hide.
     */
    public void hideNonLinearAd(final int adId) {
        if (mVideo.subtitleView != null) {
            mVideo.endAdBanner(adId);
        }
    }

    /**
     * @param enabled whether the ad banner may show.
     */
    public void enableAdBanner(final boolean enabled) {
        mAdBannerEnabled = enabled;
        if (!enabled && mAdBannerView != null) {
            mAdBannerView.setVisibility(GONE);
        }
    }

    /**
     * @param manager manager told about banner clicks and dimensions.
     */
    public void setAdBannerManager(final VOAdBannerManager manager) {
        mAdBannerManager = manager;
    }

    /**
     * Shows a banner image at the bottom of the video. May be called from any thread.
     *
     * @param bitmap the banner.
     */
    public void setAdBannerBitmap(final Bitmap bitmap) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!mAdBannerEnabled) {
                    return;
                }
                if (mAdBannerView == null) {
                    mAdBannerView = new ImageView(getContext());
                    mAdBannerView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (mAdBannerManager != null) {
                                mAdBannerManager.eventClickedLink();
                            }
                        }
                    });
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.addRule(ALIGN_PARENT_BOTTOM);
                    addView(mAdBannerView, params);
                }
                mAdBannerView.setImageBitmap(bitmap);
                mAdBannerView.setVisibility(VISIBLE);
            }
        });
    }
}
