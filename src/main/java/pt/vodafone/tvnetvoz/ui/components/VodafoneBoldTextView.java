/*
 * Text view that, outside the layout editor, applies the font asset named by VODAFONE_RG_BD
 * through TypefaceHelper and adds subpixel text positioning. Both constructors run the same init,
 * so inflated and code-built instances match.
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
public class VodafoneBoldTextView extends AppCompatTextView {
    public static final String VODAFONE_RG_BD = "VodafoneRgBd.ttf";

    public final Context context;

    public VodafoneBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VodafoneBoldTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            Typeface tf = TypefaceHelper.get(context, VODAFONE_RG_BD);
            setTypeface(tf);

            // OR keeps every paint flag already set and adds only subpixel positioning.
            this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
