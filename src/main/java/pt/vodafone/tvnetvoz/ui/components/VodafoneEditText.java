/*
 * Edit text whose font and hint colour both go through its own setTypeface override, so every call
 * to it also applies the hint colour parsed from COLOR_STRING. Unlike the sibling views, init is
 * not skipped in the layout editor.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.zalnotix.voplayer.utilities.TypefaceHelper;

@SuppressLint("AppCompatCustomView")
public class VodafoneEditText extends AppCompatEditText {
    public static final String VODAFONE_RG = "VodafoneRg.ttf";
    public static final String COLOR_STRING = "#804a4d4e";
    public Context context;

    public VodafoneEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VodafoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VodafoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * A null typeface keeps the current one, but the hint colour is still applied. A
     * NullPointerException from either step is caught, so this method never throws one.
     */
    @Override
    public void setTypeface(Typeface tf) {

        try {
            if (tf != null) {
                super.setTypeface(tf);
            }

            super.setHintTextColor(Color.parseColor(COLOR_STRING));

        } catch (NullPointerException exc) {
            if (exc.getMessage() != null) {
                String message = VodafoneEditText.class.getSimpleName() + "::" + exc.getMessage();
            } else {
                String message = VodafoneEditText.class.getSimpleName() + "::error! ";
            }
        }
    }

    private void init() {
        // Runs from every constructor, so the font and hint colour are in place from the start.
        Typeface tf = TypefaceHelper.get(context, VODAFONE_RG);
        setTypeface(tf);
    }
}
