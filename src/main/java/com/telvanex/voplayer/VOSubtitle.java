package com.telvanex.voplayer;

import java.io.UnsupportedEncodingException;

/**
 * One subtitle sample. The engine fills the raw bytes, format, type and placement; the player
 * then decodes the text with {@link #setText(byte[], String)}.
 */
public class VOSubtitle {

    /** Encoding family of the raw text: 0 and 1 legacy charset, 2 UTF-8, 3 UTF-16LE. */
    public int format;
    /** Rendering type: 2 plain text, 5 bitmap, 6 TTML, others styled text. */
    public int type;
    /** Raw sample bytes. */
    public byte[] rawText;
    /** TTML styling of the sample, or null. */
    public String ttmlStylingBuffer;
    /** Placement of the sample. */
    public final Settings settings = new Settings();

    private String mText;

    /**
     * @param text initial text of the sample.
     */
    public VOSubtitle(final String text) {
        mText = text;
    }

    /**
     * @return encoding family of the raw text.
     */
    public int getFormat() {
        return format;
    }

    /**
     * @return rendering type.
     */
    public int getType() {
        return type;
    }

    /**
     * @return raw sample bytes, or null.
     */
    public byte[] getRAWText() {
        return rawText;
    }

    /**
     * @return TTML styling, or null.
     */
    public String getTtmlStylingBuffer() {
        return ttmlStylingBuffer;
    }

    /**
     * @return placement of the sample.
     */
    public Settings getSettingsAttributes() {
        return settings;
    }

    /**
     * Decodes the text of the sample.
     *
     * @param data    encoded text; null leaves an empty text.
     * @param charset its character set.
     * @throws UnsupportedEncodingException when the character set is unknown.
     */
    public void setText(final byte[] data, final String charset) throws UnsupportedEncodingException {
        mText = data == null ? "" : new String(data, charset);
    }

    /**
     * @return decoded text.
     */
    public String getText() {
        return mText;
    }

    /**
     * Placement of a sample in frame pixels: the box from (x1, y1) to (x2, y2).
     */
    public static class Settings {
        /** Left edge. */
        public int positionX1;
        /** Right edge. */
        public int positionX2;
        /** Top edge. */
        public int positionY1;
        /** Bottom edge. */
        public int positionY2;

        /**
         * @return left edge.
         */
        public int getPositionX1() {
            return positionX1;
        }

        /**
         * @return right edge.
         */
        public int getPositionX2() {
            return positionX2;
        }

        /**
         * @return top edge.
         */
        public int getPositionY1() {
            return positionY1;
        }

        /**
         * @return bottom edge.
         */
        public int getPositionY2() {
            return positionY2;
        }
    }
}
