/*
 * Shows one of five toast panels (alert, confirmation, blocking, notification, subscription) from
 * a single layout, chosen by toastType. Callers set the type, texts, flags and listeners through
 * the setters before the fragment's activity is created. onCreateView binds every panel's views
 * and wires the close, confirm and cancel buttons. onActivityCreated copies the stored texts into
 * the chosen panel and then shows it. Showing also starts a 5-second timer that dismisses alert,
 * notification and subscription toasts. The onSavedState flag is shared by the save, resume and
 * hidden callbacks and the timer, so the toast is not dismissed while its state is saved.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * Manages toast messages. Toasts can have different types (alert, confirmation, blocking, notification and
 * subscription). According to which, a different view will be set.
 *
 * @deprecated
 */
@SuppressWarnings("ALL")
@Deprecated
@SuppressLint("ValidFragment")
public class ToastDialog extends DetailFragment {

    public static final String TAG = "simple_message";

    /**
     * Selects the panel that is shown and the views that get text; if it is left null, no branch
     * in setMessage or showToastInternal matches, so no text is set and activeView stays null.
     */
    public Type toastType;

    /**
     * Assigned only in showToastInternal, to the panel that is made visible.
     */
    public View activeView;

    public View confirmationLayout;

    public TextView confirmationMessage;

    public View alertLayout;

    public TextView alertMessage;

    public View notificationLayout;

    public TextView notificationTitle;

    public TextView notificationInfo;

    public TextView notificationName;

    public TextView notificationTime;

    public ImageView notificationIcon;

    public View blockingLayout;

    public TextView blockingMessage;

    public View subscriptionLayout;

    public TextView subscriptionTitle;

    public TextView subscriptionName;

    public TextView subscriptionMessage;

    public TextView confirm;

    public TextView cancel;

    /**
     * The message to be displayed.
     */
    public String message;

    /**
     * Name of the toasts notification.
     */
    public String name;

    /**
     * Time of the toasts notification.
     */
    public String time;

    /**
     * Title of the toasts notification.
     */
    public String title;

    /**
     * Title of the toasts confirmation.
     */
    public String confirmTitle;

    /**
     * Title of the toasts cancel.
     */
    public String cancelTitle;

    /**
     * Resources id from the icon of the toasts notification.
     */
    public int icon;

    /**
     * Read when the confirm button is tapped, not when it is wired, so it can be set late; while
     * it is null, confirm taps do nothing.
     */
    public OnConfirmClickListener confirmClickListener;

    /**
     * Same rule as the confirm listener, but its callback gets no view argument.
     */
    public OnCancelClickListener cancelClickListener;

    /**
     * Condition that tells if the toasts close button should be hidden or not.
     */
    public boolean hideConfirmationClose = false;

    /**
     * Condition that tells if exists a cancel button in the toasts.
     */
    public boolean cancelButton;

    /**
     * Condition that tells if the toasts should be canceled when touching outside.
     */
    public boolean cancelOnTouchOutside = true;

    /**
     * Condition that tells if the toasts should be close the app when pressing back.
     */
    public boolean backCloseApp;

    /**
     * Condition that tells if the screen is during a save state.
     */
    public boolean onSavedState = false;

    /**
     * Message dialog timer to be called after 5 seconds.
     */
    public CountDownTimer toastTimer = new CountDownTimer(5000, 5000) {
        // The tick interval equals the total duration, so ticks do no work; onFinish runs once,
        // 5000 ms after start().
        public void onTick(long millisUntilFinished) {

        }

        public void onFinish() {
            if (isVisible() && !onSavedState) { // Dismiss only when message is visible and application not going in background
                dismiss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // All five panels come from this one layout; showToastInternal sets only the chosen one to
        // VISIBLE and never hides the others.
        View v = inflater.inflate(R.layout.toasts, container, false);

        alertLayout = v.findViewById(R.id.toast_alert);
        confirmationLayout = v.findViewById(R.id.toast_confirmation);
        notificationLayout = v.findViewById(R.id.toast_notification);
        blockingLayout = v.findViewById(R.id.toast_blocking);
        subscriptionLayout = v.findViewById(R.id.toast_subscription);

        confirmationMessage = (TextView) v.findViewById(R.id.toast_confirmation_message);
        alertMessage = (TextView) v.findViewById(R.id.toast_alert_message);
        blockingMessage = (TextView) v.findViewById(R.id.toast_blocking_message);
        notificationTitle = (TextView) v.findViewById(R.id.toast_notification_title);
        notificationInfo = (TextView) v.findViewById(R.id.toast_notification_info);
        notificationName = (TextView) v.findViewById(R.id.toast_notification_name);
        notificationTime = (TextView) v.findViewById(R.id.toast_notification_time);
        notificationIcon = (ImageView) v.findViewById(R.id.toast_notification_icon);

        subscriptionTitle = (TextView) v.findViewById(R.id.toast_subscription_title);
        ImageView subscriptionClose = (ImageView) v.findViewById(R.id.toast_subscription_close);
        subscriptionName = (TextView) v.findViewById(R.id.toast_subscription_name);
        subscriptionMessage = (TextView) v.findViewById(R.id.toast_subscription_message);

        confirm = (TextView) v.findViewById(R.id.option_toast_confirm);
        // The lambda reads the field at click time, so a listener set after this point is still
        // used.
        confirm.setOnClickListener((view) -> {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(view);
            }
        });

        cancel = (TextView) v.findViewById(R.id.option_toast_cancel);
        cancel.setOnClickListener((view) -> {
            if (cancelClickListener != null) {
                cancelClickListener.onClick();
            }
        });

        // One shared instance dismisses the alert, notification, confirmation and subscription
        // panels; no close button is wired for the blocking panel.
        CloseClickListener closeClickListener = new CloseClickListener();
        v.findViewById(R.id.toast_alert_close).setOnClickListener(closeClickListener);
        v.findViewById(R.id.toast_notification_close).setOnClickListener(closeClickListener);
        ImageView confirmationClose = (ImageView) v.findViewById(R.id.toast_confirmation_close);

        // hideConfirmationClose is read only here, so hideConfirmationClose() must be called
        // before the view is created.
        if (hideConfirmationClose) {
            Utils.toggleViewVisibility(confirmationClose, View.GONE);
        } else {
            confirmationClose.setOnClickListener(closeClickListener);
        }
        subscriptionClose.setOnClickListener(closeClickListener);

        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog() returns null when the fragment is embedded rather than shown as a dialog,
        // hence the checks here and before the key listener.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }

        // The message goes in first, then the type-specific fields; all of this relies on the
        // views bound in onCreateView, so the setters must run before this callback.
        setMessage(message);
        if (toastType == Type.NOTIFICATION) {
            setNotificationIcon(icon);
            setNotificationName(name);
            setNotificationTime(time);
            setNotificationTitle(title);
        }

        if (toastType == Type.CONFIRMATION) {
            setConfirmText(confirmTitle);
            setCancelText(cancelTitle);
        }

        // The subscription panel reuses the title and name fields that the notification setters
        // fill.
        if (toastType == Type.SUBSCRIPTION) {
            setSubscriptionTitle(title);
            setSubscriptionName(name);
        }

        // Only added when backCloseApp was set before this callback runs.
        if (backCloseApp && dialog != null) {
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                // Acting only on ACTION_UP that was not canceled makes one press launch the home
                // screen once, not once on down and again on up.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    // A HOME intent puts the app in the background instead of finishing it.
                    android.content.Intent intent = new android.content.Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
                // Returning false lets the dialog still handle the key itself, for example
                // cancelling when it is cancelable.
                return false;
            });
        }
        // Called last, so the texts are already in place when the panel becomes visible.
        showToast();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Dismissing commits a fragment transaction, which is not allowed after state is saved, so
        // the timer checks this flag before it dismisses.
        onSavedState = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // State is no longer saved once the fragment resumes, so the timer may dismiss again. It
        // may have finished while state was saved, so a toast that closes by itself counts again.
        if (onSavedState) {
            onSavedState = false;
            // Confirmation and blocking toasts never close by themselves. For the others, cancel
            // followed by start gives a full new 5000 ms, counted from the resume.
            if (toastType != Type.CONFIRMATION && toastType != Type.BLOCKING) {
                toastTimer.cancel();
                toastTimer.start();
            }
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {

        // This callback and onResume clear the flag. Until then, the timer will not dismiss.
        onSavedState = false;
    }

    /**
     * Replaces the field with a zero-length timer whose callbacks are empty, so later start()
     * calls in onResume or showToastInternal run a timer that dismisses nothing.
     */
    public void stopTimer() {

        toastTimer = new CountDownTimer(0, 0) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Nothing to do
            }

            @Override
            public void onFinish() {
                // Nothing to do
            }
        };
    }

    /**
     * Like the setters below, this only stores a value, which is read in onCreateView or
     * onActivityCreated, so it must be called before those run.
     */
    public void setType(Type type) {
        toastType = type;
    }

    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * Used only by confirmation toasts; true makes the cancel button visible, and false leaves it
     * as the layout has it.
     */
    public void setCancelButton(boolean cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setBackCloseApp(boolean back) {
        backCloseApp = back;
    }

    public void setToastMessage(String msg) {
        message = msg;
    }

    public void setToastNotificationName(String name) {
        this.name = name;
    }

    public void setToastNotificationTime(String time) {
        this.time = time;
    }

    public void setToastNotificationTitle(String title) {
        this.title = title;
    }

    public void setToastConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public void setToastCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    /**
     * A drawable resource id, applied only to notification toasts.
     */
    public void setToastNotificationIcon(int icon) {
        this.icon = icon;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Show the toast if the activity is still alive and the fragment is added.
     */
    private void showToast() {

        // Guards against showing a toast whose activity is closing or from which the fragment has
        // been removed.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            showToastInternal();
        }
    }

    /**
     * Show toast after the activity is created.
     */
    private void showToastInternal() {

        // The timer starts for every type and is then cancelled for confirmation and blocking, so
        // only alert, notification and subscription close by themselves.
        toastTimer.start();

        if (toastType == Type.ALERT) {
            activeView = alertLayout;
        } else if (toastType == Type.CONFIRMATION) {
            activeView = confirmationLayout;
            if (cancelButton) {
                Utils.toggleViewVisibility(cancel, View.VISIBLE);
            }
            toastTimer.cancel();
        } else if (toastType == Type.BLOCKING) {
            activeView = blockingLayout;
            // A non-cancelable dialog ignores back presses and outside touches, and this panel has
            // no close button, so it stays until code dismisses it.
            setCancelable(false);
            toastTimer.cancel();
        } else if (toastType == Type.NOTIFICATION) {
            activeView = notificationLayout;
        } else if (toastType == Type.SUBSCRIPTION) {
            activeView = subscriptionLayout;
        }
        Utils.toggleViewVisibility(activeView, View.VISIBLE);
    }

    /**
     * Set the message.
     *
     * @param message the message.
     */
    private void setMessage(String message) {

        // The delegate reads the message parameter and the name and time fields when the event is
        // filled in, not when it is created.
        View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {

            @Override
            public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onPopulateAccessibilityEvent(host, event);

                // With no message, the event keeps its default content description.
                if (null == message || message.isEmpty()) {
                    return;
                }

                // Example: message "Recording failed", name "News", time "20:00" give the warning
                // title label followed by "Recording failed News 20:00"; empty or null parts are
                // skipped.
                String accessibilityMessage = message;
                if (null != name && !name.isEmpty()) {
                    accessibilityMessage += " " + name;
                }
                if (null != time && !time.isEmpty()) {
                    accessibilityMessage += " " + time;
                }

                event.setContentDescription(getString(R.string.global_warning_title_label) + " "
                        + accessibilityMessage
                );
            }
        };

        // Each type has its own message view; the notification panel shows the message in its info
        // line.
        if (toastType == Type.ALERT) {
            alertMessage.setText(message);
            alertMessage.setAccessibilityDelegate(accessibilityDelegate);
        } else if (toastType == Type.CONFIRMATION) {
            confirmationMessage.setText(message);
            confirmationMessage.setAccessibilityDelegate(accessibilityDelegate);
        } else if (toastType == Type.BLOCKING) {
            blockingMessage.setText(message);
            blockingMessage.setAccessibilityDelegate(accessibilityDelegate);
        } else if (toastType == Type.NOTIFICATION) {
            notificationInfo.setText(message);
            notificationInfo.setAccessibilityDelegate(accessibilityDelegate);
        } else if (toastType == Type.SUBSCRIPTION) {
            subscriptionMessage.setText(message);
            subscriptionMessage.setAccessibilityDelegate(accessibilityDelegate);
        }
    }

    private void setSubscriptionName(String name) {
        subscriptionName.setText(name);
    }

    private void setSubscriptionTitle(String name) {
        subscriptionTitle.setText(name);
    }

    private void setNotificationName(String name) {
        notificationName.setText(name);
    }

    private void setNotificationTime(String time) {
        notificationTime.setText(time);
    }

    private void setNotificationTitle(String title) {
        notificationTitle.setText(title);
    }

    private void setNotificationIcon(int notificationIcon) {
        this.notificationIcon.setImageResource(notificationIcon);
    }

    private void setConfirmText(String confirm) {
        this.confirm.setText(confirm);
    }

    private void setCancelText(String cancel) {
        this.cancel.setText(cancel);
    }

    /**
     * Takes effect only if called before onCreateView reads the flag.
     */
    public void hideConfirmationClose() {
        hideConfirmationClose = true;
    }

    public enum Type {
        ALERT, CONFIRMATION, BLOCKING, NOTIFICATION, SUBSCRIPTION
    }

    public interface OnConfirmClickListener {
        void onClick(View v);
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    /**
     * Click listener for dialog dismiss.
     */
    public class CloseClickListener implements View.OnClickListener {

        /**
         * The constructor is private, so only this fragment creates the listener.
         */
        private CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Every close button dismisses the whole dialog, whichever panel is showing.
            dismiss();
        }
    }
}
