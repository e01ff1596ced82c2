// Stand-in for com.devs.readmoreoption.ReadMoreOption (the "ReadMoreOption" TextView library), not served by Maven
// Central. Cuts a TextView's text to N lines (or N characters) followed by "... <more label>"; tapping the label
// shows the whole text followed by the less label, and tapping that collapses it again.
package com.devs.readmoreoption;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Adds "read more" / "read less" labels to a TextView.
 */
public class ReadMoreOption {

    /** The length counts lines. */
    public static final int TYPE_LINE = 1;
    /** The length counts characters. */
    public static final int TYPE_CHARACTER = 2;

    private static final String ELLIPSIS = "... ";

    private final int mTextLength;
    private final int mTextLengthType;
    private final String mMoreLabel;
    private final String mLessLabel;
    private final int mMoreLabelColor;
    private final int mLessLabelColor;
    private final boolean mLabelUnderLine;

    private ReadMoreOption(final Builder builder) {
        mTextLength = builder.mTextLength;
        mTextLengthType = builder.mTextLengthType;
        mMoreLabel = builder.mMoreLabel;
        mLessLabel = builder.mLessLabel;
        mMoreLabelColor = builder.mMoreLabelColor;
        mLessLabelColor = builder.mLessLabelColor;
        mLabelUnderLine = builder.mLabelUnderLine;
    }

    /**
     * Shows the text collapsed, with the more label when it is longer than the set length. With TYPE_LINE the cut
     * is made once the view has laid the text out.
     *
     * @param textView the view
     * @param text     the full text
     */
    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
        if (mTextLengthType == TYPE_CHARACTER) {
            if (text.length() > mTextLength) {
                collapse(textView, text, mTextLength);
            }
            return;
        }
        textView.post(() -> cutToLines(textView, text));
    }

    private void cutToLines(final TextView textView, final CharSequence text) {
        final Layout layout = textView.getLayout();
        if (layout == null) {
            // not laid out yet: cut after the next layout
            textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, final int l, final int t, final int r, final int b,
                                           final int ol, final int ot, final int or, final int ob) {
                    textView.removeOnLayoutChangeListener(this);
                    textView.post(() -> cutToLines(textView, text));
                }
            });
        } else if (text.toString().equals(textView.getText().toString()) && mTextLength > 0
                && layout.getLineCount() > mTextLength) {
            collapse(textView, text, layout.getLineEnd(mTextLength - 1));
        }
    }

    private void collapse(final TextView textView, final CharSequence text, final int visibleEnd) {
        final int cut = Math.max(0, Math.min(text.length(), visibleEnd - ELLIPSIS.length() - mMoreLabel.length()));
        final SpannableStringBuilder shown = new SpannableStringBuilder(text.subSequence(0, cut)).append(ELLIPSIS);
        appendLabel(shown, mMoreLabel, mMoreLabelColor, () -> expand(textView, text));
        textView.setText(shown);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void expand(final TextView textView, final CharSequence text) {
        textView.setMaxLines(Integer.MAX_VALUE);
        if (mLessLabel.isEmpty()) {
            textView.setText(text);
            return;
        }
        final SpannableStringBuilder shown = new SpannableStringBuilder(text).append(' ');
        appendLabel(shown, mLessLabel, mLessLabelColor, () -> addReadMoreTo(textView, text));
        textView.setText(shown);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void appendLabel(final SpannableStringBuilder text, final String label, final int color,
                             final Runnable onClick) {
        final int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(final TextPaint paint) {
                paint.setUnderlineText(mLabelUnderLine);
                paint.setColor(color);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Builds a {@link ReadMoreOption}.
     */
    public static class Builder {

        private int mTextLength = 100;
        private int mTextLengthType = TYPE_CHARACTER;
        private String mMoreLabel = "read more";
        private String mLessLabel = "read less";
        private int mMoreLabelColor = Color.parseColor("#ff00ff");
        private int mLessLabelColor = Color.parseColor("#ff00ff");
        private boolean mLabelUnderLine;

        /**
         * @param context the context
         */
        public Builder(final Context context) {
        }

        /**
         * @param length how many lines or characters stay visible
         * @param type   TYPE_LINE or TYPE_CHARACTER
         * @return this builder
         */
        public Builder textLength(final int length, final int type) {
            mTextLength = length;
            mTextLengthType = type;
            return this;
        }

        /**
         * @param label the label that expands the text
         * @return this builder
         */
        public Builder moreLabel(final String label) {
            mMoreLabel = label == null ? "" : label;
            return this;
        }

        /**
         * @param label the label that collapses the text (empty: none)
         * @return this builder
         */
        public Builder lessLabel(final String label) {
            mLessLabel = label == null ? "" : label;
            return this;
        }

        /**
         * @param color colour of the more label
         * @return this builder
         */
        public Builder moreLabelColor(final int color) {
            mMoreLabelColor = color;
            return this;
        }

        /**
         * @param color colour of the less label
         * @return this builder
         */
        public Builder lessLabelColor(final int color) {
            mLessLabelColor = color;
            return this;
        }

        /**
         * @param underline whether the labels are underlined
         * @return this builder
         */
        public Builder labelUnderLine(final boolean underline) {
            mLabelUnderLine = underline;
            return this;
        }

        /**
         * @param animate whether expanding animates (the stand-in does not animate)
         * @return this builder
         */
        public Builder expandAnimation(final boolean animate) {
            return this;
        }

        /**
         * @return the option
         */
        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
