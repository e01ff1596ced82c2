/*
 * A base for dialog fragments that show with no title bar in a theme chosen through style. When
 * setDialogDimensions is on, the window's gravity is set to top-start and its x, y and width come
 * from the fields. The chainable setters only store values, so style must be set before onCreate
 * and the geometry before onActivityCreated.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import pt.vodafone.tvnetvoz.R;

// dialog fragment whose main purpose is setting up the xy position and width of the containing window
public abstract class DetailFragment extends DialogFragment {
    public int width;
    public int y;
    public int x;
    /**
     * Read once in onCreate, so later changes have no effect.
     */
    public int style = R.style.Theme_Companion_DialogFragment;
    /**
     * Off by default, so the window keeps the size and position its theme gives it.
     */
    public boolean setDialogDimensions = false;

    public DetailFragment setSetDialogDimensions(boolean setDialogDimensions) {
        this.setDialogDimensions = setDialogDimensions;
        return this;
    }

    /**
     * Overloads DialogFragment.setStyle(int, int) but only stores the theme, which onCreate then
     * applies.
     */
    public DetailFragment setStyle(int style) {
        this.style = style;
        return this;
    }

    public DetailFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public DetailFragment setX(int x) {
        this.x = x;
        return this;
    }

    public DetailFragment setY(int y) {
        this.y = y;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, style);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null && setDialogDimensions) {
                // Top-start gravity makes x and y offsets from the window's top start corner
                // instead of from its centre.
                window.setGravity(Gravity.TOP|Gravity.START);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.y = y;
                params.x = x;
                window.setAttributes(params);
            }
        }
    }
}
