package com.telvanex.voplayer;

import android.text.Html;
import android.widget.TextView;

import java.util.Locale;

/**
 * Turns subtitle samples into HTML cues for the subtitle view. Cue markup is kept for bold,
 * italic, underline and class spans ("&lt;c.name&gt;"); any other markup is shown as text.
 */
public final class VOSubtitleParser {

    private VOSubtitleParser() {
    }

    /**
     * A subtitle cue ready for rendering.
     */
    public static final class SubtitleCue {
        /** HTML content. */
        public String text;
        /** Inline CSS placing the cue, or an empty string. */
        public String style;
        /** Extra CSS classes, or an empty string. */
        public String classes;
    }

    /**
     * @param subtitle decoded sample.
     * @return the cue for it.
     */
    public static SubtitleCue parse(final VOSubtitle subtitle) {
        String raw = subtitle.getText() == null ? "" : subtitle.getText();
        String html = raw.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replaceAll("&lt;(/?)([biu])&gt;", "<$1$2>")
                .replaceAll("&lt;c\\.([\\w-]+)&gt;", "<span class=\"$1\">")
                .replace("&lt;/c&gt;", "</span>")
                .replaceAll("\r?\n", "<br/>");
        SubtitleCue cue = new SubtitleCue();
        cue.text = html;
        VOSubtitle.Settings box = subtitle.getSettingsAttributes();
        int width = box.getPositionX2() - box.getPositionX1();
        int height = box.getPositionY2() - box.getPositionY1();
        cue.style = width > 0 && height > 0 ? String.format(Locale.ROOT,
                "left:%dpx;top:%dpx;width:%dpx;height:%dpx;", box.getPositionX1(), box.getPositionY1(), width, height)
                : "";
        cue.classes = "";
        return cue;
    }

    /**
     * Shows a sample on a plain text view.
     *
     * @param subtitle decoded sample.
     * @param view     the text view.
     */
    public static void applyText(final VOSubtitle subtitle, final TextView view) {
        view.setText(Html.fromHtml(parse(subtitle).text));
    }
}
