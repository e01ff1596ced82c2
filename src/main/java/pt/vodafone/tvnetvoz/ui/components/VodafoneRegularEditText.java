/*
 * Plain EditText, not the AppCompat variant, that outside the layout editor applies the
 * "VodafoneRg.ttf" font asset through TypefaceHelper and adds subpixel text positioning. No hint
 * colour is set here.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zalnotix.voplayer.utilities.TypefaceHelper;

@SuppressLint("AppCompatCustomView")
public class VodafoneRegularEditText extends EditText {
    public Context context;

    public VodafoneRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VodafoneRegularEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            Typeface tf = TypefaceHelper.get(context,"VodafoneRg.ttf");
            setTypeface(tf);

            // OR adds subpixel positioning without clearing existing paint flags.
            this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
