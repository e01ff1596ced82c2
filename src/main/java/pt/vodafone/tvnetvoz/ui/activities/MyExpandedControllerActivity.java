package pt.vodafone.tvnetvoz.ui.activities;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The app's expanded cast controller: the full-screen controls of what plays on the cast device. CastOptionsProvider
 * names it as the cast notification's target and as the expanded controller, and BaseActivity.startActivity
 * recognises it by name so that opening it does not end casting.
 */
public class MyExpandedControllerActivity extends ExpandedControllerActivity {
}
