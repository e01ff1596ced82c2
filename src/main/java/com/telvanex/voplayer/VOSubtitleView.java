package com.telvanex.voplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Subtitle and ad banner layer over the video. Cues are rendered as HTML by a
 * {@link SubtitleWebView}.
 */
public class VOSubtitleView extends FrameLayout {

    private final SubtitleWebView mWebView;

    /**
     * @param context view context.
     */
    public VOSubtitleView(final Context context) {
        super(context);
        mWebView = new SubtitleWebView(context);
        mWebView.setBackgroundColor(0x00000000);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows a cue.
     *
     * @param id  cue id.
     * @param cue the cue.
     */
    public void addCue(final int id, final VOSubtitleParser.SubtitleCue cue) {
        mWebView.showSubtitle(id, cue);
    }

    /**
     * Shows a TTML cue with its styling.
     *
     * @param id      cue id.
     * @param cue     the cue.
     * @param styling TTML styling buffer.
     */
    public void addCue(final int id, final VOSubtitleParser.SubtitleCue cue, final String styling) {
        mWebView.showTtmlSubtitle(id, cue, styling);
    }

    /**
     * @param id id of the cue to hide.
     */
    public void removeCue(final int id) {
        mWebView.removeSubtitle(id);
    }

    /**
     * Hides every cue.
     */
    public void clearCues() {
        mWebView.clearSubtitles();
    }

    /**
     * @param css style sheet applied to the cues, or null for none.
     */
    public void setCustomCss(final String css) {
        mWebView.injectStyle(css);
    }

    /**
     * @param width  frame width TTML coordinates refer to.
     * @param height frame height TTML coordinates refer to.
     */
    public void setMaxResolution(final int width, final int height) {
        mWebView.setMaxResolution(width, height);
    }

    /**
     * @param onTop true to move the cues up, above the player controls.
     */
    public void setUIOnTop(final boolean onTop) {
        mWebView.setUiOnTop(onTop);
    }

    /**
     * @param information the ad to show.
     */
    public void showAdBanner(final VOPlayer.AdInformation information) {
        mWebView.showAdBanner(information);
    }

    /**
     * @param adId id of the ad to hide.
     */
    public void endAdBanner(final int adId) {
        mWebView.endAdBanner(adId);
    }
}
