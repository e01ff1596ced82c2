/*
 * RelativeLayout subclass whose three constructors mirror the platform ones, so it can be built in
 * code or inflated from layout XML, and each saves the context it was created with.
 */
package pt.vodafone.tvnetvoz.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseItemView extends RelativeLayout{

    /**
     * The context passed to whichever constructor ran, also returned by getItemBaseContext.
     */
    public Context itemBaseContext;

    public Context getItemBaseContext() {
        return itemBaseContext;
    }

    public BaseItemView(Context context) {
        super(context);
        this.itemBaseContext = context;
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemBaseContext = context;
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.itemBaseContext = context;
    }

}
