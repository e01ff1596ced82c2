/*
 * Shows a full-screen notice that closes when the user taps its container, close icon or action
 * view, or presses back. The static start method launches it. onCreate then disables VOD rotation
 * on the shared app object, looks up the three views and attaches this activity as their click
 * listener, in that order because the listener loop dereferences each field. Every close path runs
 * terminateWhatsNewContext, which hides the container and finishes, and onDestroy turns rotation
 * back on.
 */
package pt.vodafone.tvnetvoz.section.whatsnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.utils.Utils;

public class WhatsNewActivity extends BaseActivity
        implements View.OnClickListener {

    @SuppressWarnings("SameParameterValue")
    public static void start(final Context context,
                             final Bundle arguments) {
        final Intent startWhatsNew = new Intent(context, WhatsNewActivity.class);

        // The arguments bundle is attached under the WHATS_NEW_ARGUMENTS key only when non-null,
        // so code reading the intent must handle its absence.
        if (arguments != null) {
            startWhatsNew.putExtra("WHATS_NEW_ARGUMENTS",
                    arguments);
        }

        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity Context such as the
        // application, which Android otherwise rejects.
        startWhatsNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startWhatsNew);
    }


    public View mWhatsNewMainContainer;
    public View mWhatsNewCloseOption;
    public View mWhatsNewActionOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);

        setupWhatsNew();
        bindWhatsNewViews();
        bindWhatsNewListeners();
    }

    @Override
    public void onDestroy() {
        // Restores the rotation flag that setupWhatsNew cleared, whichever path ended the
        // activity.
        getTvNetVoz().setVodRotationEnable(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always dismisses through terminateWhatsNewContext rather
        // than the default handling.
        terminateWhatsNewContext();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tvWhatsNewAction:
            case R.id.ivWhatsNewCloseIcon:
            case R.id.rlWhatsNewMainContainer: {
                onBackPressed();
                break;
            }

            default: {
                throw new UnsupportedOperationException(
                        "::Unsupported operation.");
            }
        }
    }

    @Override
    public void onLoginChange(boolean isLogin, boolean useHandler) {
        final String TAG = WhatsNewActivity.class.getSimpleName() + "::Invalid call to onLoginChange().";
    }

    @Override
    public void onBoxConnectionChange(final String ipAddress) {
        final String TAG = WhatsNewActivity.class.getSimpleName() + "::Invalid call to onBoxConnectionChange().";
    }

    public void terminateWhatsNewContext() {
        Utils.toggleViewVisibility(mWhatsNewMainContainer,
                View.GONE);
        finish();
    }

    private void bindWhatsNewListeners() {
        for (final View view : new View[]{mWhatsNewMainContainer,
                mWhatsNewCloseOption,
                mWhatsNewActionOption}) {
            view.setOnClickListener(this);
        }
    }

    private void bindWhatsNewViews() {
        mWhatsNewMainContainer = findViewById(R.id.rlWhatsNewMainContainer);
        mWhatsNewCloseOption = findViewById(R.id.ivWhatsNewCloseIcon);
        mWhatsNewActionOption = findViewById(R.id.tvWhatsNewAction);
    }

    private void setupWhatsNew() {
        getTvNetVoz().setVodRotationEnable(false);
    }
}
