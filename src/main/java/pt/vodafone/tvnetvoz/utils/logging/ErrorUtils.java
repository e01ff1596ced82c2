package pt.vodafone.tvnetvoz.utils.logging;

import android.app.Activity;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayer;
import pt.vodafone.tvnetvoz.ui.activities.RecordingsPlayerActivity;
import pt.vodafone.tvnetvoz.ui.fragments.DynamicAppsToastDialog;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;

/**
 * Static helpers that show error toasts or dialogs; each one does nothing when the activity is
 * null.
 */
public final class ErrorUtils {

    // Constructors
    public ErrorUtils() {
        // Public, but it always throws, so any instantiation, including through reflection, fails
        // at once.
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * Sets alert on a null activity object rather than explicitly checking on code
     * It checks if activity is not finishing and then alerts
     * If message is null it uses default error message
     */
    public static void showFailureMessage(BaseActivity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            if (message != null)
                activity.showToast(message);
            else
                activity.showToast(activity.getResources().getString(R.string.global_default_error_msg));
        }
    }

    /**
     * Sets alert on a null activity object rather than explicitly checking on code
     * It checks if activity is not finishing and then alerts
     * If message is null it uses default error message
     */
    public static void showAuthFailureMessage(BaseActivity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            // A given message uses the toast without timer, but a null message falls back to the
            // ordinary timed toast with the default text.
            if (message != null)
                activity.showToastWithoutTimer(message);
            else
                activity.showToast(activity.getResources().getString(R.string.global_default_error_msg));
        }
    }

    /**
     * Allows show an alert using the DynamicApps style.
     * It checks if activity is not finishing and then alerts
     * If message is null it uses default error message
     */
    public static void showDynamicAppsFailureMessage(final Activity activity, final String message, final int color) {
        if (activity != null && !activity.isFinishing()) {

            // Get screen size
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Half the screen height, used negated as the y offset: on a 1080x1920 display the
            // dialog gets width 1080 and y -960.
            int height = size.y / 2;

            DynamicAppsToastDialog dialog = new DynamicAppsToastDialog();
            dialog.setWidth(size.x);
            dialog.setY(-height);
            dialog.setX(0);
            dialog.setStyle(R.style.Toast_Detail);
            dialog.setBackgroundColor(color);
            dialog.setMessage(message != null ? message : activity.getResources().getString(R.string.global_default_error_msg));

            // Throws ClassCastException unless the activity is a FragmentActivity, despite the
            // wider parameter type.
            dialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "dynamic_apps_simple_message");
        }
    }

    /**
     * Show alert message according to the specific error scenarios when the security policies trigger the playback start.
     *
     * @param activity BaseContentActivity object to then allow get owner dimensions.
     */
    public static void showVoPlayerFailureOptions(final BaseContentActivity activity){
        // Unlike the other helpers, this one does not skip an activity that is already finishing.
        if (activity != null) {

            // Get screen size
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Same half-height negative offset as the dynamic apps message, so both dialogs get
            // the same position and full screen width.
            int height = size.y / 2;

            // Instantiate new modal
            final ToastDialog toastDialog = new ToastDialog();

            // Set width
            toastDialog.setSetDialogDimensions(true);
            toastDialog.setWidth(size.x);

            // Set y coordinate
            toastDialog.setY(-height);
            toastDialog.setX(0);

            // Set type
            toastDialog.setType(ToastDialog.Type.CONFIRMATION);
            toastDialog.setCanceledOnTouchOutside(true);

            // Set message and cta
            toastDialog.setToastMessage(activity.getString(R.string.global_player_security_warning_label));
            toastDialog.setToastConfirmTitle(activity.getString(R.string.global_know_more_label));
            toastDialog.setOnConfirmClickListener(new ToastDialog.OnConfirmClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof RecordingsPlayer){
                        activity.finish();
                    }
                    activity.onGoToHelpRequest(10, 0);
                    toastDialog.dismiss();
                }
            });

            // Configure and set cta when user decide leave the screen as well to close the modal
            toastDialog.setCancelButton(true);
            toastDialog.setToastCancelTitle(activity.getString(R.string.ac_global_close_description));
            toastDialog.setOnCancelClickListener(new ToastDialog.OnCancelClickListener() {
                @Override
                public void onClick() {
                    toastDialog.dismiss();
                    if (activity instanceof RecordingsPlayerActivity) {
                        activity.finish();
                    }
                }
            });

            // Show security alert
            toastDialog.show(activity.getSupportFragmentManager(), "simple_message");
        }
    }

    /**
     * Shows an alert toast with the given texts and options on the activity, unless it is null or finishing.
     * Without a confirm title it is a plain alert; with one it is a confirmation with that call to action.
     *
     * @param activity               the activity that shows the alert
     * @param title                  the alert's title
     * @param message                the message; null uses the default error message
     * @param confirmTitle           the confirm button's text, or null for a plain alert
     * @param confirmListener        called when confirm is pressed, or null
     * @param cancelButton           whether a confirmation shows the cancel button
     * @param cancelTitle            the cancel button's text, or null
     * @param cancelListener         called when cancel is pressed; null dismisses the alert
     * @param backCloseApp           whether back leaves the application
     * @param canceledOnTouchOutside whether a touch outside dismisses the alert
     * @param autoDismiss            whether the alert closes itself after its timer
     */
    public static void showAlert(final BaseContentActivity activity, final String title, final String message,
                                 final String confirmTitle, final ToastDialog.OnConfirmClickListener confirmListener,
                                 final boolean cancelButton, final String cancelTitle,
                                 final ToastDialog.OnCancelClickListener cancelListener, final boolean backCloseApp,
                                 final boolean canceledOnTouchOutside, final boolean autoDismiss) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        final ToastDialog toastDialog = new ToastDialog();
        toastDialog.setSetDialogDimensions(true);
        toastDialog.setWidth(size.x);
        toastDialog.setY(-size.y / 2);
        toastDialog.setX(0);
        toastDialog.setStyle(R.style.Toast_Detail);
        toastDialog.setType(confirmTitle != null ? ToastDialog.Type.CONFIRMATION : ToastDialog.Type.ALERT);
        toastDialog.setToastNotificationTitle(title);
        toastDialog.setToastMessage(message != null ? message : activity.getString(R.string.global_default_error_msg));
        toastDialog.setToastConfirmTitle(confirmTitle);
        toastDialog.setOnConfirmClickListener(confirmListener);
        toastDialog.setCancelButton(cancelButton);
        toastDialog.setToastCancelTitle(cancelTitle);
        toastDialog.setOnCancelClickListener(cancelListener != null ? cancelListener : toastDialog::dismiss);
        toastDialog.setBackCloseApp(backCloseApp);
        toastDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (!autoDismiss) {
            toastDialog.stopTimer();
        }
        toastDialog.show(activity.getSupportFragmentManager(), ToastDialog.TAG);
    }
}
