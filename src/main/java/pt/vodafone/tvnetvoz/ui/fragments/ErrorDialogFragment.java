/*
 * Shows a full-screen error popup with a title, a message, up to two optional action buttons, a
 * close control and an optional auto-dismiss timer. Callers store content and behaviour through
 * setView. The framework then builds an untitled full-screen window in onCreateDialog, inflates
 * and wires the layout in onCreateView, and copies the stored values into the views in onStart.
 * Click listeners read the runnables and dismissible flags at click time, so they follow the
 * latest setView call. The hide timer is started in onStart and cancelled in onStop.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.Utils;

public class ErrorDialogFragment extends DialogFragment {

    /**
     * Delay handed to Utils.createTimer before the popup dismisses itself; used only when isTimed
     * is set.
     */
    public static final long HIDE_ALERT_TIMER = 6000L;

    public TextView
        mTitleView,
        mMessageView,
        mButtonATitleView,
        mButtonBTitleView;

    public RelativeLayout
        mButtonAView,
        mButtonBView;

    public FrameLayout
        mCloseView;

    public Runnable
        runnableA,
        runnableB;

    public String
        title,
        message,
        buttonATitle,
        buttonBTitle;

    public boolean
        setActionADismissible,
        setActionBDismissible,
        isTimed,
        isCancelable;

    public CountDownTimer hideTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_error, container, false);

        bindView(layout);
        bindListeners();

        return layout;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout viewContainer = new RelativeLayout(getActivity());
        // -1 is MATCH_PARENT for both sizes, so this placeholder container fills the dialog until
        // the view from onCreateView takes its place.
        viewContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        Dialog dialog = new Dialog(Objects.requireNonNull(getContext()));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewContainer);

        if(null != dialog.getWindow()) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.popup_background)
            ));

            // Stretches the window to full screen with -1 (MATCH_PARENT) width and height; skipped
            // when the dialog has no window.
            dialog.getWindow().setLayout(-1, -1);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so values changed through setView before a restart are shown, and a
        // timed popup gets a fresh timer each time.
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping cancels a pending auto-dismiss so it cannot fire while the popup is off screen;
        // hideTimer is null when the popup was never timed.
        if(null != hideTimer) {
            hideTimer.cancel();
        }
    }

    private void bindView(View view) {
        mTitleView = view.findViewById(R.id.alertPopupTitle);
        mMessageView = view.findViewById(R.id.alertPopupMessage);
        mButtonATitleView = view.findViewById(R.id.tvErrorActionA);
        mButtonBTitleView = view.findViewById(R.id.tvErrorActionB);
        mButtonAView = view.findViewById(R.id.rlErrorActionA);
        mButtonBView = view.findViewById(R.id.rlErrorActionB);
        mCloseView = view.findViewById(R.id.flAlertCloseOption);
    }

    private void bindListeners() {
        mButtonAView.setOnClickListener(view -> {
            // The action runs first and the popup closes afterwards only when its flag is set, so
            // a non-dismissible action leaves the popup open.
            runnableA.run();

            if(setActionADismissible) {
                this.dismiss();
            }
        });

        mButtonBView.setOnClickListener(view -> {
            runnableB.run();

            if(setActionBDismissible) {
                this.dismiss();
            }
        });

        mCloseView.setOnClickListener(view -> this.dismiss());
    }

    private void initView() {
        mTitleView.setText(title);
        mMessageView.setText(message);

        // A button keeps the layout's default visibility unless a title was supplied; passing a
        // null title is how a caller leaves a button out.
        if(null != buttonATitle) {
            mButtonATitleView.setText(buttonATitle);

            mButtonAView.setVisibility(RelativeLayout.VISIBLE);
        }

        if(null != buttonBTitle) {
            mButtonBTitleView.setText(buttonBTitle);

            mButtonBView.setVisibility(RelativeLayout.VISIBLE);
        }

        if(isTimed) {
            hideTimer = Utils.createTimer(HIDE_ALERT_TIMER, this::dismiss);

            hideTimer.start();
        }

        // Without cancel permission the close control is removed, leaving the actions or the timer
        // as the only ways to close the popup.
        if(!isCancelable) {
            mCloseView.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores values; nothing reaches the views until onStart, so call this before the dialog
     * is shown, or before its next start for changes to appear.
     */
    public void setView(
            String pTitle,
            String pMessage,
            String pButtonATitle,
            String pButtonBTitle,
            Runnable pRunA,
            boolean setActionADismissible,
            Runnable pRunB,
            boolean setActionBDismissible,
            boolean isTimed,
            boolean isCancelable
    ) {
        title = pTitle;
        message = pMessage;
        buttonATitle = pButtonATitle;
        buttonBTitle = pButtonBTitle;
        runnableA = pRunA;
        this.setActionADismissible = setActionADismissible;
        runnableB = pRunB;
        this.setActionBDismissible = setActionBDismissible;
        this.isTimed = isTimed;
        this.isCancelable = isCancelable;

    }
}
