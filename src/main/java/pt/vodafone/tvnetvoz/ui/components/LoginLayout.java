/*
 * Relative layout that passes every key event to one listener, both before the input method sees
 * it and in normal dispatch, and then leaves delivery to the default behaviour.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class LoginLayout extends RelativeLayout {

    public interface KeyEventListener {
        void onKeyEvent(KeyEvent event);
    }

    private KeyEventListener keyListener;
    public final LoginLayout setKeyListener(KeyEventListener listener) {
        keyListener = listener;
        return this;
    }

    public LoginLayout(Context context) {
        super(context);
    }

    public LoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent event) {
        // A single key can reach the listener twice, once here and once in dispatchKeyEvent.
        // keyListener must be set first, because it is called without a null check.
        keyListener.onKeyEvent(event);
        // The listener cannot consume the event, since the result always comes from the default
        // dispatch.
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        keyListener.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }
}
