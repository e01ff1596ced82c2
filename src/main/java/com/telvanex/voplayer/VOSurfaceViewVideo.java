/*
 * Hosts a video player's rendering surfaces and its subtitle, overlay and watermark views in one
 * RelativeLayout. init adds a hidden placeholder SurfaceView and a full-size layer SurfaceView.
 * setSurfaceType or setupGlSurface then add the GL, texture, secondary or amlogicSurface views.
 * Callbacks on the new surfaces notify the player Handler synchronously, using message codes
 * 12000, 12001 and 12002. Video size, zoom and fitMode are shared state. setVideoSize pushes them
 * to the one active surface, and messageHandler later copies that surface's padding onto this
 * layout. updateSubtitleLayout turns the same state into letterbox offsets that setUIOnTop reads.
 */
package com.telvanex.voplayer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvanex.common.VOLibraryLoader;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class VOSurfaceViewVideo extends RelativeLayout {

    /**
     * Counts constructed instances. init appends the value before incrementing, so the first
     * instance's tag ends in "#0".
     */
    public static int instanceCount;
    /**
     * init turns this into a unique name such as "VOSurfaceViewVideo#0", which toString prints.
     */
    public String tag = "VOSurfaceViewVideo";
    public Context context                   = null;
    public AttributeSet attributes           = null;
    public VOSurfaceView parentSurface       = null;
    public VOSurfaceViewAmlogic amlogicSurface         = null;
    /**
     * Held as a plain View, but every use casts it to VOTextureView, the only type
     * setupTextureView creates. When it is non-null, setVideoSize, refreshSurfaces and
     * messageHandler treat the texture path as active ahead of secondarySurface.
     */
    public View textureView                         = null;
    public VOSurfaceViewOpenGL glSurface = null;
    public VOSurfaceViewSecondary secondarySurface      = null;

    public SurfaceView surfaceView           = null;
    public SurfaceView layerSurface          = null;

    public boolean surfaceAdded              = false;

    public Bitmap overlayBitmap              = null;
    public ImageView overlayImage            = null;
    public TextView watermarkText            = null;
    /**
     * The last SurfaceTexture passed to onTextureAvailable. While it is non-null, the texture
     * listener stops re-notifying the player, and onSurfaceTextureDestroyed returns false, so the
     * framework does not release the texture itself.
     */
    public Object pendingTexture            = null;
    /**
     * Stays -1 only until init calls updateScreenSize. refreshSurfaces and ensureSecondarySurface
     * use it to cap surface sizes.
     */
    public int screenWidth                   = -1;
    public int screenHeight                  = -1;
    public int videoWidth;
    public int videoHeight;
    /**
     * Taken from DisplayMetrics. It multiplies the overlay and watermark sizes in setOverlayImage
     * and setWatermark.
     */
    public float density                     = 1.0F;
    /**
     * In updateSubtitleLayout it scales only the video width, so it acts as a horizontal stretch.
     * setZoom maps 0 to 1 so the division there stays finite.
     */
    public float zoom                        = 1.0F;
    public boolean uiOnTop                   = false;
    public String subtitleCss                = null;
    /**
     * Vertical bar size in pixels, recomputed by updateSubtitleLayout. setUIOnTop compares it
     * against 50.
     */
    public int letterboxOffset               = 0;
    public boolean attached                  = false;
    /**
     * init sets this from the API level, but the window flag only changes when setSecure runs.
     */
    public boolean secure                    = true;
    public boolean demo                      = false;
    /**
     * Only mode 0 makes updateSubtitleLayout compute bars and padding. setVideoSize updates it
     * only for non-negative modes, and the first ensureSubtitleViews call resets it to 0.
     */
    public int fitMode;
    public TextView subtitleText             = null;
    public VOSubtitleView subtitleView       = null;
    public ImageView subtitleImage           = null;
    public Bitmap subtitleBitmap             = null;
    /**
     * Updated by onWindowFocusChanged. While it is false, onConfigurationChanged skips refreshing
     * sizes.
     */
    public boolean hasWindowFocus            = true;

    /**
     * Maps each subtitle index to the type it was shown with, so the 2200 event in handleSubtitle
     * knows which view to clear. ensureSubtitleViews creates it.
     */
    public HashMap subtitleTypes             = null;


    public VOSurfaceViewVideo(Context context) {
        super(context);
        init(context, null);
    }

    public VOSurfaceViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Both constructors funnel here. The two SurfaceViews are each inserted at child index 0, so
     * layerSurface ends up behind the placeholder. Every surface added later at index 0 lies
     * behind both.
     */
    public final void init(Context cxt, AttributeSet attr) {
        tag                     = tag + "#" + (instanceCount ++);
        context                 = cxt;
        attributes              = attr;

        // subtitleView is still null here, so the updateSubtitleLayout call inside returns at once
        // and only the screen size and density are stored.
        updateScreenSize();

        VOLibraryLoader.loadLibraries();

        // Only the field is set here. The per-surface and window secure flags are applied when
        // setSecure runs, for example from setSurfaceType.
        if(Build.VERSION.SDK_INT < 19)
        {
            secure = false;
        }
        else
        {
            secure = true;
        }

        // The placeholder is shrunk by hideView to 1 px high with alpha 0, and its holder
        // callbacks do nothing. getHolder hands out this holder.
        if (! surfaceAdded)
        {
            surfaceView = new SurfaceView(context, attributes);
            hideView(surfaceView);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
            {
                public void surfaceCreated(SurfaceHolder holder)
                {
                }

                public void surfaceChanged(SurfaceHolder holder,int format,int width,int height)
                {
                }

                public void surfaceDestroyed(SurfaceHolder holder)
                {
                }
            });
            addView(surfaceView, 0);
            surfaceAdded = true;

            // The cast fails when the context is not an Activity. The exception is swallowed, so
            // the hardware acceleration flag is simply not set.
            try {
                ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            } catch (ClassCastException e) {
            }
        }
        // Full-size cover surface. showSurfaceType hides it, and hidePlayerLayouts shows it again.
        if(layerSurface==null){
            LayoutParams layParams = (LayoutParams) generateDefaultLayoutParams();
            layParams.width = LayoutParams.MATCH_PARENT;
            layParams.height = LayoutParams.MATCH_PARENT;
            layerSurface = new SurfaceView(context, attributes);
            layerSurface.setLayoutParams(layParams);

            addView(layerSurface, 0);
        }


    }
    /**
     * The surface-level secure flag is forwarded only on API 17 and above, excluding release
     * "4.2". The window's FLAG_SECURE is set or cleared on any version unless the context is not
     * an Activity. The value is stored last, so setSurfaceType and setupGlSurface can reapply it
     * to surfaces created later.
     */
    public void setSecure(boolean secure)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !Build.VERSION.RELEASE.equals("4.2"))
        {
            if(amlogicSurface !=null) {
                this.amlogicSurface.setSecure(secure);
            }
            if (glSurface!=null) {
                this.glSurface.setSecure(secure);
            }
            if (secondarySurface!=null) {
                this.secondarySurface.setSecure(secure);
            }
        }
        try {
            if (secure) {
                ((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
            else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (ClassCastException e) {
        }
        this.secure = secure;
    }

    /**
     * Zoom is not pushed to the surfaces here. Only the subtitle geometry is redone, and the
     * surfaces pick up the value on the next setVideoSize or refreshSurfaces.
     */
    public final void setZoom(float zoom)
    {
        this.zoom = zoom;

        if(0.0f == this.zoom)
        {
            this.zoom = 1.0f;
        }

        updateSubtitleLayout();
    }

    /**
     * The value is kept so ensureSubtitleViews can apply it to a subtitle view created later.
     */
    public void setSubtitleCustomCSSStyling(String css)
    {
        subtitleCss = css;
        if(subtitleView != null)
        {
            subtitleView.setCustomCss(subtitleCss);
        }
    }

    // Surface types: 1 = texture view, 6 = Amlogic surface, 7 = secondary surface view
    public final void showSurfaceType(int surfaceType)
    {
        // Starts by assuming the GL path. It switches to the texture, secondary or amlogicSurface
        // path only if the requested surface already exists; an unknown type or a missing surface
        // leaves the GL surface shown and demo mode off. The layer surface is hidden in every
        // case. Any exception is swallowed. The remeasure is posted, so it runs after the current
        // message finishes.
        boolean showVideo = true;

        try
        {
            if(1 == surfaceType)
            {
                if(null != textureView)
                {
                    this.textureView.setVisibility(VISIBLE);
                    showVideo = false;
                }
            }
            else if(7 == surfaceType)
            {
                if(null != secondarySurface)
                {
                    // The secondary surface stays 1 px high from hideView until this restores
                    // MATCH_PARENT and full alpha.
                    resizeView(secondarySurface);
                    showVideo = false;
                }
            }
            else if(6 == surfaceType && null != amlogicSurface)
            {
                amlogicSurface.setVisibility(VISIBLE);
                showVideo = false;
            }

            if(null != layerSurface)
            {
                layerSurface.setVisibility(INVISIBLE);
            }

            // When showVideo is false, the GL surface is disabled, shrunk and paused, and the
            // other surfaces are left alone.
            setSurfaceVisibility(showVideo);

            if (showVideo)
            {
                setDemo(false);
            }

            post(new Runnable() {
                public void run()
                {
                    remeasure();
                }
            });
        }
        catch (Exception ex)
        {
        }
    }

    public final void setMaxResolution(int maxWidth, int maxHeight)
    {
        if(null != subtitleView)
        {
            subtitleView.setMaxResolution(maxWidth, maxHeight);
        }
    }


    /**
     * A negative mode keeps the stored fitMode and dimensions but re-pushes them with the current
     * zoom. Only the first existing surface is updated, in the order amlogicSurface, texture view,
     * secondary surface. Pending message 0 is removed before a new one is queued, so bursts of
     * calls collapse into one padding update once the surface has recalculated.
     */
    public final void setVideoSize(int mode, int width, int height)
    {
        if(mode>=0) {
            fitMode = mode;
            videoHeight = height;
            videoWidth = width;
        }
        if(null != amlogicSurface)
        {
            amlogicSurface.setZoom(zoom);
            amlogicSurface.setVideoSize(fitMode,videoWidth,videoHeight);
        }
        else if(null != textureView) {
            ((VOTextureView) textureView).setZoom(zoom);
            ((VOTextureView) textureView).setVideoSize(fitMode,videoWidth,videoHeight);

            messageHandler.removeMessages(0);
            messageHandler.sendMessage(Message.obtain(null, 0));
        }
        else if(null != secondarySurface) {
            this.secondarySurface.setZoom(zoom);
            this.secondarySurface.setVideoSize(fitMode,videoWidth,videoHeight);

            messageHandler.removeMessages(0);
            messageHandler.sendMessage(Message.obtain(null, 0));
        }
        updateSubtitleLayout();
        if(null != parentSurface) {
            parentSurface.onVideoSizeChanged();
        }

    }
    /**
     * Fits the video into this view's size and finds the bars around it. Example with fitMode 0
     * and zoom 1: a 1920x1200 view and 1920x800 video give ratioHeight 1.5 and ratioWidth 1.0, so
     * heightReal is 800. The video ratio 0.417 is below the screen ratio 0.625, so letterboxOffset
     * is (1200-800)/2 = 200. A 1440x1080 video in a 1920x1080 view instead gives hPadding 240.
     * Zero video dimensions leave heightReal 0.
     */
    public final void updateSubtitleLayout() {
        if (subtitleView==null) {
            return;
        }
        boolean nativeSurface = (this.textureView == null && this.secondarySurface == null);

        // Reset first, so setUIOnTop never sees a stale offset from an earlier video size.
        letterboxOffset = 0;

        int height = this.getHeight();
        int width = this.getWidth();
        float screenRatio = (float)height/(float)width;
        int heightReal = 0;

        if (this.videoHeight!=0 && this.videoWidth!=0) {
            float videoRatio = (float) videoHeight / videoWidth / zoom;

            float ratioHeight = (float) height / videoHeight;
            float ratioWidth = (float) width / (videoWidth * zoom);
            int widthReal = 0;
            int hPadding = 0;

            if (ratioHeight < ratioWidth) {
                heightReal = (int) (videoHeight * ratioHeight);
                widthReal = (int) (videoWidth * ratioHeight * this.zoom);
            } else {
                widthReal = (int) (videoWidth * ratioWidth * this.zoom);
                heightReal = (int) (videoHeight * ratioWidth);
            }

            if (fitMode == 0) {
                if (videoRatio < screenRatio) {
                    // Integer division happens before Math.round, so an odd difference rounds
                    // down. For example, 401 gives 200.
                    letterboxOffset = Math.round((height - heightReal) / 2);
                } else {
                    hPadding = Math.round((width - widthReal) / 2);
                }
            }
        // Reached only when both video dimensions are non-zero. Margins are applied only when
        // neither the texture view nor the secondary surface exists, because for those two
        // messageHandler insets the whole layout with padding instead.
        if (nativeSurface)
        {

            subtitleText.setPadding(hPadding, letterboxOffset, hPadding, letterboxOffset);

            RelativeLayout.LayoutParams top = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            top.setMargins(hPadding, letterboxOffset, hPadding, letterboxOffset);

            subtitleView.setLayoutParams(top);

            RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams)subtitleImage.getLayoutParams();

            bottom.setMargins(hPadding, 0, hPadding, letterboxOffset);

            subtitleImage.setLayoutParams(bottom);

            this.requestLayout();
           }
        }

        // Text height is 85% of one fifteenth of the picture height. For example, heightReal 800
        // gives 45 px, and heightReal 0 gives 0.
        int tHeight = (int)(float)(heightReal / 15.0 * 0.85);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tHeight);
        // Re-run because letterboxOffset may have just changed, which decides whether the subtitle
        // view is told the UI is on top.
        setUIOnTop(uiOnTop);
    }

    /**
     * Bound to the main looper, so it only touches views there even when a message is sent from
     * another thread. Only message 0 is used. It copies the active surface's computed video
     * padding onto this layout, which insets its children, then redoes the subtitle geometry.
     */
    public Handler messageHandler            = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            if(null != textureView) {
                setPadding(((VOTextureView) textureView).getVideoPaddingLeft(), ((VOTextureView) textureView).getVideoPaddingTop(), ((VOTextureView) textureView).getVideoPaddingRight(), ((VOTextureView) textureView).getVideoPaddingBottom());
            }
            else if(null != secondarySurface) {
                setPadding(secondarySurface.getVideoPaddingLeft(), secondarySurface.getVideoPaddingTop(), secondarySurface.getVideoPaddingRight(), secondarySurface.getVideoPaddingBottom());
                secondarySurface.onPaddingChanged();
            }
            updateSubtitleLayout();
        }
    };

    /**
     * Subtitle views and the type map are created on first use. Event 2100 shows the subtitle for
     * an index, and event 2200 hides whatever that index showed. Type 2 goes to the plain
     * TextView, type 5 to the bitmap ImageView, and all others become cues in subtitleView. A show
     * leaves exactly one of the three views visible; a null subtitle hides all three.
     */
    public final void handleSubtitle(int eventType, int index, VOSubtitle subtitle) {
        ensureSubtitleViews();
        if (2100 == eventType) {
            if (null != subtitle) {
                this.subtitleTypes.put(index, subtitle.getType());
                if (2 == subtitle.getType()) {
                    VOSubtitleParser.applyText(subtitle, subtitleText);

                    subtitleView.setVisibility(View.GONE);
                    subtitleImage.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.VISIBLE);
                } else if (5 == subtitle.getType()) {
                    if (null != subtitleBitmap) {
                        subtitleBitmap.recycle();
                        subtitleBitmap = null;
                    }
                    // The bitmap size is the width and height of the position box. The check needs
                    // 4 bytes per pixel. For example, a 100x20 box needs 8000 bytes. The long
                    // arithmetic keeps huge boxes from overflowing int. On failure all views are
                    // hidden, although the type has already been recorded.
                    int px1 = subtitle.getSettingsAttributes().getPositionX2() - subtitle.getSettingsAttributes().getPositionX1();
                    int py1 = subtitle.getSettingsAttributes().getPositionY2() - subtitle.getSettingsAttributes().getPositionY1();
                    byte[] rawData = subtitle.getRAWText();
                    if (px1 <= 0 || py1 <= 0 || null == rawData || (long) px1 * (long) py1 * 4L > (long) rawData.length) {
                        subtitleText.setVisibility(View.GONE);
                        subtitleView.setVisibility(View.GONE);
                        subtitleImage.setVisibility(View.GONE);
                        return;
                    }
                    subtitleBitmap = Bitmap.createBitmap(px1, py1, Bitmap.Config.ARGB_8888);

                    int pixels = (px1*py1);

                    ByteBuffer byteBuffer = ByteBuffer.wrap(rawData);

                    // Puts the position back at 0, the point copyPixelsFromBuffer reads from.
                    byteBuffer.clear();

                    // pixels holding the key colour are made fully transparent
                    for (int i=0;i<pixels;i++) {
                        // Bytes are read as signed Java bytes, so the comparison is against a
                        // signed value. Writes go through the wrapped buffer into the array
                        // returned by getRAWText.
                        int alpha = byteBuffer.get(i*4+0);
                        int red = byteBuffer.get(i*4+1);

                        if(alpha==0 && -120==red) {
                            byteBuffer.put(i * 4 + 1, (byte)0);
                            byteBuffer.put(i * 4 + 2, (byte)0);
                            byteBuffer.put(i * 4 + 3, (byte) 0);
                        }
                    }

                    subtitleBitmap.copyPixelsFromBuffer(byteBuffer);

                    ViewGroup.LayoutParams la = subtitleImage.getLayoutParams();

                    // Keeps the image's aspect ratio at the ImageView's current width. For
                    // example, a 720x120 box in a 1080 px wide view gives height 180. Before the
                    // first layout the width is 0, so the height is 0.
                    double vWidth = (double)subtitleImage.getWidth();
                    double imgWidth = (double)px1;
                    double imgHeight = (double)py1;

                    double resHeight = (vWidth/imgWidth)*(imgHeight);

                    la.height = (int)resHeight;
                    subtitleImage.setLayoutParams(la);

                    subtitleImage.setImageBitmap(subtitleBitmap);

                    subtitleText.setVisibility(View.GONE);
                    subtitleView.setVisibility(View.GONE);
                    subtitleImage.setVisibility(View.VISIBLE);
                }
                else if (6 == subtitle.getType()) {
                    // When a TTML styling buffer is present, it is handed to the cue together with
                    // the parsed cue.
                    VOSubtitleParser.SubtitleCue subtitleCue = VOSubtitleParser.parse(subtitle);

                    if(null != subtitle.getTtmlStylingBuffer())
                    {
                        String ttmlBuffer = subtitle.getTtmlStylingBuffer();
                        subtitleView.addCue(index, subtitleCue, ttmlBuffer);
                    }
                    else
                    {
                        subtitleView.addCue(index, subtitleCue);
                    }

                    subtitleText.setVisibility(View.GONE);
                    subtitleImage.setVisibility(View.GONE);
                    subtitleView.setVisibility(View.VISIBLE);
                }
                else {
                    VOSubtitleParser.SubtitleCue subtitleCue = VOSubtitleParser.parse(subtitle);

                    subtitleView.addCue(index, subtitleCue);

                    subtitleText.setVisibility(View.GONE);
                    subtitleImage.setVisibility(View.GONE);
                    subtitleView.setVisibility(View.VISIBLE);
                }
            } else {
                subtitleText.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                subtitleImage.setVisibility(View.GONE);
            }
        } else if (2200 == eventType) {
            // An index that was never shown finds no type, so nothing is hidden, but the remove
            // below still runs.
            Integer surfaceType = (Integer) this.subtitleTypes.get(index);

            if (null != surfaceType) {
                if (2 == surfaceType) {
                    subtitleText.setVisibility(View.GONE);
                } else if (5 == surfaceType) {
                    subtitleImage.setVisibility(View.GONE);

                    if (null != subtitleBitmap) {
                        subtitleBitmap.recycle();
                        subtitleBitmap = null;
                    }
                } else {
                    subtitleView.removeCue(index);
                }
            }
            this.subtitleTypes.remove(index);
        }
    }
    public final void showAdBanner(VOPlayer.AdInformation adInformation){
        // Relies on subtitleView already existing, which happens only after ensureSubtitleViews
        // has run, for example through handleSubtitle.
        subtitleView.showAdBanner(adInformation);
        subtitleView.setVisibility(View.VISIBLE);
    }
    public final void endAdBanner(int id){

        subtitleView.endAdBanner(id);
    }

    // Surface types: 1 = texture view, 6 = Amlogic surface, 7 = secondary surface view
    public final void setSurfaceType(int surfaceType, final Handler player) {
        // Creates the requested surface if absent and always makes sure a GL surface exists. Type
        // 6 is honoured only when VOLibraryLoader reports support. A newly created texture view
        // removes the secondary surface, and a newly created secondary surface removes the texture
        // view, so at most one of the two remains. New views go in at index 0, behind the existing
        // children. Secure flags are then reapplied to whatever now exists.
        LayoutParams paramsNull = (LayoutParams) generateDefaultLayoutParams();
        paramsNull.width = LayoutParams.MATCH_PARENT;
        paramsNull.height = LayoutParams.MATCH_PARENT;

        boolean releaseTexture = false;
        boolean releaseSecondary = false;

       if (VOLibraryLoader.isAmlogicSupported() && 6 == surfaceType) {
            if (null == amlogicSurface) {
                amlogicSurface = new VOSurfaceViewAmlogic(context,attributes);
                amlogicSurface.setLayoutParams(paramsNull);

                addView(amlogicSurface, 0);
            }
        } else if (1 == surfaceType) {
            if (null == textureView) {
                // A null texture lets the new view create its own SurfaceTexture.
                setupTextureView(player, null);
                releaseSecondary = true;
            }
        } else if (7 == surfaceType ) {
            if(null == secondarySurface) {
                ensureSecondarySurface(player);
                releaseTexture = true;
            }
        }


               if(glSurface == null )
        {
            glSurface = new VOSurfaceViewOpenGL(context,attributes);
            glSurface.setLayoutParams(paramsNull);
            addView(glSurface, 0);
        }

        if (releaseTexture && null != textureView) {
            textureView.setVisibility(INVISIBLE);
            removeView(textureView);
            textureView = null;
        }
        if (releaseSecondary && null != secondarySurface) {
            secondarySurface.setVisibility(INVISIBLE);
            removeView(secondarySurface);
            secondarySurface = null;
        }

        post(new Runnable() {
            public void run() {
                remeasure();
            }
        });

        setSecure(secure);
    }

    /**
     * Unlike setVideoSize, this leaves fitMode and the surfaces alone and only redoes the subtitle
     * geometry and notifies the parent.
     */
    public final void setVideoDimensions(int width, int height) {
        videoHeight = height;
        videoWidth = width;

        updateSubtitleLayout();

        if (null != parentSurface) {
            parentSurface.onVideoSizeChanged();
        }
    }

    /**
     * Any previous overlay is removed first, so a null buffer just clears it. The view size is
     * scaled by density, while the bitmap keeps the raw width and height, so the buffer must hold
     * width*height*4 bytes. top and left are percentages of the current size. For example, top 10
     * on a 1000 px tall view gives a 100 px margin.
     */
    public final void setOverlayImage(ByteBuffer rawImage, int width, int height, int top, int left) {
        if (null != overlayImage) {
            removeView(overlayImage);
            overlayImage = null;
        }
        if (null != rawImage) {
            int scaledWidth = Math.round(width * density);
            int scaledHeight = Math.round(height * density);

            overlayImage = new ImageView(context);
            overlayImage.setImageBitmap(null);

            LayoutParams paramsNull = (LayoutParams) generateDefaultLayoutParams();
            paramsNull.width = scaledWidth;
            paramsNull.height = scaledHeight;
            paramsNull.topMargin = (getHeight() * top) / 100;
            paramsNull.leftMargin = (getWidth() * left) / 100;

            this.addView(overlayImage, paramsNull);

            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            overlayBitmap.copyPixelsFromBuffer(rawImage);
            overlayImage.setImageBitmap(overlayBitmap);
        }
    }

    /**
     * When demo mode is on, null text becomes "DEMO". Otherwise null removes the watermark. The
     * TextView is created only once; later non-null calls only replace its text. Its box is 85% by
     * 98% of the view, multiplied by density. For example, a width of 1000 at density 2 gives 1700
     * px. Margins are 2% of the view size.
     */
    public final void setWatermark(String text) {
        if (demo && null == text) {
            text = "DEMO";
        }

        if (null != watermarkText && null == text) {
            removeView(watermarkText);
            watermarkText = null;
        } else if (null == watermarkText && null != text) {
            int w = (getWidth() * 85) / 100;
            int h = (getHeight() * 98) / 100;
            w = Math.round(w * density);
            h = Math.round(h * density);

            watermarkText = new TextView(context);

            LayoutParams paramsNull = (LayoutParams) generateDefaultLayoutParams();

            paramsNull.width = w;
            paramsNull.height = h;
            paramsNull.topMargin = (getHeight() * 2) / 100;
            paramsNull.leftMargin = (getWidth() * 2) / 100;

            watermarkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            watermarkText.setTextColor(0xffffffff);
            watermarkText.setShadowLayer(1.0f, 0, 0, 0xff000000);

            this.addView(watermarkText, paramsNull);
        }

        if (null != text) {
            watermarkText.setText(text);
        }
    }

    /**
     * dispatchMessage runs the player's handleMessage right away on the calling thread rather than
     * queuing it. pendingTexture is therefore already set when message 12001 is handled.
     */
    public final void onTextureAvailable(Handler player, Object surface) {
        pendingTexture = surface;
        player.dispatchMessage(player.obtainMessage(12001, null));
    }

    /**
     * Does nothing before init has created layerSurface. Otherwise it shows the full-size cover
     * surface, stops GL rendering and shrinks the secondary surface to 1 px.
     */
    public void hidePlayerLayouts() {
        if (null != layerSurface) {
            layerSurface.setVisibility(VISIBLE);
            if (null != glSurface) {
                glSurface.setRenderingEnabled(false);
            }
            if (null != secondarySurface) {
                hideView(secondarySurface);
            }
        }
    }

    /**
     * Replaces any existing GL surface. The old one is hidden now and removed in a posted
     * runnable, which captures its reference because the field is reassigned at once. The new
     * surface's surfaceCreated dispatches message 12000 with parentSurface synchronously to the
     * player. A null player leaves everything unchanged.
     */
    public final void setupGlSurface(final Handler player) {
        if (null == player) {
            return;
        }
        if (null != glSurface) {
            glSurface.setVisibility(INVISIBLE);

            post(new Runnable() {
                VOSurfaceViewOpenGL surface = glSurface;

                public void run() {
                    VOSurfaceViewVideo.this.removeView(surface);
                }
            });
        }

        glSurface = null;

        glSurface = new VOSurfaceViewOpenGL(context, attributes);
        glSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                Message message;
                message = player.obtainMessage(12000, parentSurface);
                player.dispatchMessage(message);
            }

            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        LayoutParams paramsNull = (LayoutParams) generateDefaultLayoutParams();
        paramsNull.width = LayoutParams.MATCH_PARENT;
        paramsNull.height = LayoutParams.MATCH_PARENT;

        // Index 0 puts the GL surface behind every existing child, including the subtitle views.
        addView(glSurface, 0, paramsNull);

        // Remeasures immediately rather than posting, so the new child has a size before this
        // method returns.
        remeasure();
        setSecure(secure);
    }

    /**
     * Safe to call before the subtitle views exist, because each part is null-checked.
     */
    public final void clearAllSubtitles() {
        if (null != subtitleView) {
            subtitleView.clearCues();
            subtitleView.setVisibility(GONE);
        }
        if (null != subtitleText) {
            subtitleText.setVisibility(GONE);
        }
        if (null != subtitleImage) {
            subtitleImage.setVisibility(GONE);
        }
        if (null != subtitleTypes) {
            subtitleTypes.clear();
        }
    }

    /**
     * attached follows onAttachedToWindow and onDetachedFromWindow. When a GL surface exists, its
     * own surface must also be valid.
     */
    public boolean isSurfaceValid() {
        if (null != glSurface) {
            return glSurface.isSurfaceValid() && attached;
        } else {
            return attached;
        }
    }

    /**
     * Any previous texture view is removed and replaced by the new one at index 0. Passing an
     * existing texture re-attaches it, so the player keeps the same SurfaceTexture. The
     * size-changed and updated callbacks re-notify the player only while no texture is pending. If
     * the view is already available, the player is told right away.
     */
    public final void setupTextureView(final Handler player, Object texture) {
        if (null != textureView) {
            removeView(textureView);
        }

        TextureView surface = new VOTextureView(context);

        if (null != texture) {
            surface.setSurfaceTexture((SurfaceTexture) texture);
        }

        surface.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                onTextureAvailable(player, surface);
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (null == pendingTexture) {
                    onTextureAvailable(player, surface);
                }
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return null == pendingTexture;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                if (null == pendingTexture) {
                    onTextureAvailable(player, surface);
                }
            }
        });

        if (surface.isAvailable() && null == pendingTexture) {
            onTextureAvailable(player, surface.getSurfaceTexture());
        }

        LayoutParams paramsNull = (LayoutParams) generateDefaultLayoutParams();
        paramsNull.width = LayoutParams.MATCH_PARENT;
        paramsNull.height = LayoutParams.MATCH_PARENT;

        surface.setLayoutParams(paramsNull);

        surface.setScaleX(1.00001f);

        addView(surface, 0);
        textureView = surface;
        // Pushes zoom and maximum size to the new texture view and queues the padding update.
        refreshSurfaces();
        remeasure();
    }

    public final boolean hasAmlogicSurface() {
        return null != amlogicSurface;
    }

    public final View getTextureView() {
        return textureView;
    }

    public final VOSurfaceViewOpenGL getGlSurface() {
        return glSurface;
    }

    /**
     * After the texture view is removed, the GL surface is disabled, shrunk and paused as well.
     */
    public final void releaseTexture() {
        if (null != this.textureView) {
            this.removeView(this.textureView);
            this.textureView = null;
        }
        setSurfaceVisibility(false);
    }

    /**
     * Returns the hidden placeholder's holder, not the GL or secondary surface's holder. It is
     * null only if init never created the placeholder.
     */
    public SurfaceHolder getHolder() {
        if (null != this.surfaceView) {
            return this.surfaceView.getHolder();
        } else {
            return null;
        }
    }

    public void setParentSurface(VOSurfaceView surface) {
        this.parentSurface = surface;
    }

    /**
     * Created hidden at 1 px high until showSurfaceType(7) resizes it. Its surfaceCreated
     * dispatches message 12002 synchronously to the player. The maximum size is the smaller of
     * screen and view size. For example, a 1920x1080 screen and a 1280x720 view give 1280x720. If
     * the view is not laid out yet, the maximum is 0.
     */
    public final void ensureSecondarySurface(final Handler player) {
        if (null == secondarySurface) {
            secondarySurface  = new VOSurfaceViewSecondary(context, attributes);
            hideView(secondarySurface);
            secondarySurface.getHolder().addCallback(new SurfaceHolder.Callback() {
                public void surfaceCreated(SurfaceHolder holder) {
                    Message message;
                    message = player.obtainMessage(12002, parentSurface);
                    player.dispatchMessage(message);
                }

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });

            secondarySurface.setZoom(zoom);

            int w = getWidth();
            int h = getHeight();
            int hN = screenHeight;
            int wN = screenWidth;

            secondarySurface.setMaxSize(Math.min(screenWidth, w), Math.min(screenHeight, h));
            addView((View)secondarySurface, 0);

            remeasure();
        }
    }

    /**
     * All creation is guarded by subtitleView being null, so it happens once. The three views are
     * appended after the surfaces, which were inserted at index 0, so they draw on top. A rule
     * value of -1 means RelativeLayout.TRUE. The image is pinned to the bottom.
     */
    public final void ensureSubtitleViews()
    {
        if(null == subtitleView) {
            fitMode = 0;
            subtitleTypes = new HashMap(0);

            RelativeLayout.LayoutParams paramsNull = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsNull.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            paramsNull.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
            paramsNull.width = LayoutParams.MATCH_PARENT;
            paramsNull.height = LayoutParams.MATCH_PARENT;

            if(null ==subtitleView)
            {
                subtitleView = new VOSubtitleView(context);
                this.addView(subtitleView, paramsNull);
                subtitleView.setClickable(false);
                subtitleView.setFocusable(false);
                subtitleView.setEnabled(false);
                subtitleView.setBackgroundColor(0x00000000);
                subtitleView.clearFocus();
                subtitleView.setVisibility(View.GONE);
                subtitleView.setCustomCss(subtitleCss);
            }
            if(null == subtitleText){
                subtitleText = new TextView(context);
                subtitleText.setVisibility(View.GONE);
                this.addView(subtitleText);
            }

            if (null == subtitleImage) {
                RelativeLayout.LayoutParams paramsNull1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsNull1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                paramsNull1.width = LayoutParams.MATCH_PARENT;
                paramsNull1.height = LayoutParams.WRAP_CONTENT;

                subtitleImage = new ImageView(context);
                subtitleImage.setVisibility(View.GONE);
                subtitleImage.setImageBitmap(null);
                subtitleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                this.addView(subtitleImage,paramsNull1);
            }

            // subtitleView now exists, so this is the first call that actually lays out subtitles.
            updateSubtitleLayout();

        }

    }

    public final float getZoom() {
        return zoom;
    }

    public final int getVideoHeight() {
        return videoHeight;
    }

    public final int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Forces a measure and layout pass at the current measured size without waiting for the next
     * traversal. Before the first measure, this lays the view out at 0x0.
     */
    public final void remeasure() {
        int measuredW = getMeasuredWidth();
        int measuredH = getMeasuredHeight();

        measuredW = MeasureSpec.makeMeasureSpec(measuredW, MeasureSpec.EXACTLY);
        measuredH = MeasureSpec.makeMeasureSpec(measuredH, MeasureSpec.EXACTLY);

        this.measure(measuredW, measuredH);
        this.layout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * The subtitle view is told the UI is on top only when the bars are under 50 px. With
     * letterboxOffset 200 it gets false even if uiOnTop is true.
     */
    public void setUIOnTop(boolean uiOnTop) {
        this.uiOnTop = uiOnTop;
        if (null != subtitleView) {
            if (uiOnTop && letterboxOffset < 50) {
                subtitleView.setUIOnTop(true);
            } else {
                subtitleView.setUIOnTop(false);
            }
        }
    }

    /**
     * Acts only on a change. setWatermark(null) shows "DEMO" when turning on, and when turning off
     * it removes the watermark, including any custom text.
     */
    public final void setDemo(boolean demo) {
        if (demo != this.demo) {
            this.demo = demo;
            setWatermark(null);
        }
    }

    public final VOSurfaceViewSecondary getSecondarySurface() {
        return secondarySurface;
    }

    /**
     * getMetrics supplies density and a first size. On API 17 and above, getRealSize replaces the
     * size with the full display size, including areas used by system decorations.
     */
    public final void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        window.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        int dpi = metrics.densityDpi;

        density = metrics.density;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            Point size = new Point();
            window.getDefaultDisplay().getRealSize(size);

            screenWidth = size.x;
            screenHeight = size.y;
        }

        updateSubtitleLayout();
    }

    /**
     * A view already 1 px high is left alone. Otherwise it is shrunk to 2x1 px, or full width x 1
     * px on devices whose model starts with one specific prefix. Alpha 0 is applied only above API
     * 10, where setAlpha exists. The view stays attached and keeps its surface.
     */
    public final void hideView(View v) {
        if (1 != v.getHeight()) {
            LayoutParams camParam = (LayoutParams) generateDefaultLayoutParams();

            camParam.width = Build.MODEL.startsWith("SEI-S90") ? LayoutParams.MATCH_PARENT : 2;
            camParam.height = 1;

            v.setLayoutParams(camParam);
            if (Build.VERSION.SDK_INT > 10) {
                v.setAlpha(0.0f);
            }
        }
    }

    /**
     * Compares content areas, not raw sizes, so it re-lays out only when the view differs from
     * this layout minus its padding. For example, a hidden 2 px wide view in a 1920 px wide layout
     * gets MATCH_PARENT and alpha 1.
     */
    public final void resizeView(View v) {
        if (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight() != v.getWidth() + v.getPaddingLeft() + v.getPaddingRight() || this.getHeight() - this.getPaddingTop() - this.getPaddingBottom() != v.getHeight() + v.getPaddingTop() + v.getPaddingBottom()) {
            LayoutParams camParam = (LayoutParams) generateDefaultLayoutParams();

            camParam.width = LayoutParams.MATCH_PARENT;
            camParam.height = LayoutParams.MATCH_PARENT;

            v.setLayoutParams(camParam);
            if (Build.VERSION.SDK_INT > 10) {
                v.setAlpha(1.0f);
            }
        }
    }

    /**
     * true makes the GL surface the visible one: the texture view is hidden, the secondary surface
     * is shrunk, and GL is re-enabled, resized and resumed. false only disables, shrinks and
     * pauses GL, and leaves the other surfaces untouched.
     */
    public final void setSurfaceVisibility(boolean ensureVisibility) {
        if (true == ensureVisibility) {
            if (null != textureView) {
                textureView.setVisibility(INVISIBLE);
            }
            if (null != secondarySurface) {
                hideView((View)secondarySurface);
            }
            if (null != glSurface) {
                glSurface.setRenderingEnabled(true);
                resizeView(glSurface);
                glSurface.onResume();
            }
        } else {
            if (null != glSurface) {
                glSurface.setRenderingEnabled(false);
                hideView(glSurface);
                glSurface.onPause();
            }
        }
    }

    /**
     * Only one of the texture view and the secondary surface is updated, with the texture view
     * taking priority. The padding message is queued even when neither exists, so the subtitle
     * layout is still refreshed.
     */
    public final void refreshSurfaces() {
        if (null != textureView) {
            ((VOTextureView) textureView).setZoom(this.zoom);
            ((VOTextureView) textureView).setMaxSize(Math.min(this.screenWidth, this.getWidth()), Math.min(this.screenHeight, this.getHeight()));
        } else if (null != secondarySurface) {
            this.secondarySurface.setZoom(this.zoom);
            this.secondarySurface.setMaxSize(Math.min(this.screenWidth, this.getWidth()), Math.min(this.screenHeight, this.getHeight()));
        }

        messageHandler.removeMessages(0);
        messageHandler.sendMessage(Message.obtain(null, 0));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Skipped while the window is unfocused. onWindowFocusChanged repeats the same refresh
        // when focus returns.
        if (hasWindowFocus) {
            updateScreenSize();
            refreshSurfaces();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // getWidth and getHeight already return the new size here, so the surfaces are capped to
        // it.
        refreshSurfaces();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
        if (hasWindowFocus) {
            updateScreenSize();
            refreshSurfaces();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // The drawable is forwarded only to the child surfaces that exist. The layout itself does
        // not receive it.
        if (null != amlogicSurface) {
            amlogicSurface.setBackground(background);
        }
        if (null != secondarySurface) {
            secondarySurface.setBackgroundDrawable(background);
        }
        if (null != glSurface) {
            glSurface.setBackgroundDrawable(background);
        }
    }

    @Override
    public String toString() {
        // Prefixes the per-instance tag so log output can tell instances apart.
        return tag + " - super=" + super.toString();
    }
}
