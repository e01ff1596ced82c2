/*
 * Text view that, outside the layout editor, applies the "VodafoneRg.ttf" font asset through
 * TypefaceHelper and adds subpixel text positioning. The font name is written inline, not held in
 * a constant.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zalnotix.voplayer.utilities.TypefaceHelper;

@SuppressLint("AppCompatCustomView")
public class VodafoneEllipsizeRegularTextView extends AppCompatTextView {
    public Context context;

    public VodafoneEllipsizeRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VodafoneEllipsizeRegularTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            Typeface tf = TypefaceHelper.get(context,"VodafoneRg.ttf");
            setTypeface(tf);

            // OR keeps the paint flags already set and adds only the subpixel flag.
            this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
