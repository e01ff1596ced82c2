/*
 * An image view that recolours its drawable from a ColorStateList read from the tintColorStateList
 * attribute. The list is read once at construction and applied as a colour filter right away.
 * After that it is applied again on every drawable state change, but only when the list is
 * stateful.
 */
package com.zalnotix.voplayer.exposure.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zalnotix.voplayer.R;

/**
 * A view that extends AppCompatImageView to support tint color.
 */
public final class TintableImageView extends AppCompatImageView {

    /**
     * Null when the attribute is absent; then no filter is ever set here.
     */
    public ColorStateList tint;

    public TintableImageView(final Context context) {
        this(context, null);
    }

    public TintableImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintableImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // A stateless list gives the same colour in every state, so the filter set in init stays
        // valid.
        if (tint != null && tint.isStateful()) {
            updateTintColor();
        }

    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // defStyleAttr lets a theme style supply the tint list when the layout does not set it.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
        this.tint = typedArray.getColorStateList(R.styleable.TintableImageView_tintColorStateList);
        typedArray.recycle();
        if (tint != null) {
            updateTintColor();
        }
    }

    private void updateTintColor() {
        // Picks the colour for the current drawable state, such as pressed or selected, falling
        // back to 0 when no entry matches.
        final int color = tint.getColorForState(getDrawableState(), 0);
        setColorFilter(color);
    }
}
