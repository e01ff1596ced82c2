/*
 * Shows or hides one ProgressBar through Utils.toggleViewVisibility, either from its current
 * visibility or from a forced flag.
 */
package pt.vodafone.tvnetvoz.section.base;

import android.view.View;
import android.widget.ProgressBar;

import pt.vodafone.tvnetvoz.utils.Utils;

public final class ProgressRingDelegate {
    public ProgressBar mWidget;

    public ProgressRingDelegate(ProgressBar progressBar){
        this.mWidget = progressBar;
    }

    public void toggleProgress(){
        if(mWidget != null) {
            int visibility = mWidget.getVisibility();
            // condition is true for INVISIBLE or GONE and false for VISIBLE; a null widget skips
            // the call entirely.
            boolean condition = visibility == View.INVISIBLE || visibility == View.GONE;
            Utils.toggleViewVisibility(mWidget, condition);
        }
    }

    public void toggleProgress(boolean forceShow){
        // Unlike the no-argument form, this passes the flag straight through without a null check
        // on mWidget.
        Utils.toggleViewVisibility(mWidget, forceShow);
    }
}
