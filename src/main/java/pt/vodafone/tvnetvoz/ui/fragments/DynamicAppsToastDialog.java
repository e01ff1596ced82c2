/*
 * Shows a short message in a dialog with a chosen background color and dismisses it five seconds
 * after the message is applied or when the close icon is tapped. Callers chain setMessage and
 * setBackgroundColor before showing it; both values are saved in onSaveInstanceState and restored
 * in onCreateView. The onSavedState flag, raised when state is saved and cleared by onResume or
 * onHiddenChanged, keeps the timer from dismissing while state is saved, and onResume then
 * restarts a full five seconds.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.Utils;

public class DynamicAppsToastDialog extends DetailFragment implements View.OnClickListener {

    /*  TAG used to identify this fragment, if required. */
    public static final String TAG = "dynamic_apps_simple_message";

    public View main;
    public TextView toastTitle;
    public ImageView toastClose;
    public TextView toastMessage;

    public String message;
    public int backgroundColor;
    public boolean onSavedState = false;

    /**
     * Total and interval are both 5000 ms with an empty onTick, so only onFinish matters. It
     * dismisses only while visible and before state is saved, because dismiss commits a fragment
     * transaction, which is not allowed after state has been saved.
     */
    public CountDownTimer toastTimer = new CountDownTimer(5000, 5000) {
        @Override
        public void onTick(long l) {
            /* No implementation required. */
        }

        @Override
        public void onFinish() {

            if (isVisible() && !onSavedState)
                dismiss();
        }
    };

    /**
     * Method to define the message to display into the toast.
     *
     * @param message - The message that will be shown.
     * @return - This dialog.
     */
    public DynamicAppsToastDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Method to set the background color of the toast.
     *
     * @param backgroundColor - The color to set as background.
     * @return - This dialog.
     */
    public DynamicAppsToastDialog setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On re-creation the saved message replaces the field; backgroundColor falls back to the
        // current field value if its key is absent.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("message");
            backgroundColor = savedInstanceState.getInt("backgroundColor", backgroundColor);
        }

        main = inflater.inflate(R.layout.dynamic_apps_toast, container, false);

        bindDynamicAppsToastViews();
        bindDynamicAppsToastListeners();
        setBackgrounds();
        setSelectors();

        return main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tapping outside also dismisses the dialog; applying the message here is what starts the
        // timer.
        getDialog().setCanceledOnTouchOutside(true);
        setToastMessage(message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (outState != null) {
            super.onSaveInstanceState(outState);
            outState.putString("message", message);
            outState.putInt("backgroundColor", backgroundColor);
        }

        // Blocks the timed dismiss until onResume or onHiddenChanged clears the flag.
        onSavedState = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after a state save: the timer is canceled and restarted, since an onFinish during
        // the saved period did nothing and the toast would otherwise stay open.
        if (onSavedState) {
            onSavedState = false;
            if (toastTimer != null) {
                toastTimer.cancel();
                toastTimer.start();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        onSavedState = false;
    }

    @Override
    public void onDestroy() {
        toastTitle = null;
        toastClose = null;
        toastMessage = null;
        main = null;
        message = null;
        // Canceling before nulling stops a pending onFinish from dismissing a destroyed dialog;
        // the null field is why other methods test toastTimer first.
        if (toastTimer != null)
            toastTimer.cancel();
        toastTimer = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivDynamicAppsToastCloseOption:
                onToastClose();
                break;
        }
    }

    private void bindDynamicAppsToastViews() {
        toastTitle = (TextView) main.findViewById(R.id.tvDynamicAppsToastTitle);
        toastClose = (ImageView) main.findViewById(R.id.ivDynamicAppsToastCloseOption);
        toastMessage = (TextView) main.findViewById(R.id.tvDynamicAppsToastMessage);
    }

    private void bindDynamicAppsToastListeners(){

        if(toastClose != null) {
            toastClose.setOnClickListener(this);
        }
    }

    private void setBackgrounds(){

        // Only the title and close icon take the chosen color; the message view keeps its layout
        // background.
        View[] backgroundAdjust = {
                toastTitle,
                toastClose
        };

        for(View view : backgroundAdjust){
            view.setBackgroundColor(backgroundColor);
        }
    }

    private void setSelectors(){
        if (toastClose != null) {
            toastClose.setBackground(Utils.makeBaseTransparentSelector(
                    ContextCompat.getColor(getActivity(), R.color.half_grey_areas), 0, 255));
        } else {
            String logMessage = DynamicAppsToastDialog.class.getSimpleName() + "::Invalid View found. Selector not applied.";
        }
    }

    private void setToastMessage(String message){

        // The five seconds count from when the message is applied; a null message leaves the
        // layout's default text in place.
        if(toastTimer != null)
            toastTimer.start();

        if(message != null)
            toastMessage.setText(message);
        else {
            String logMessage = DynamicAppsToastDialog.class.getSimpleName() + "::Invalid Message found.";
        }

    }

    private void onToastClose(){
        dismiss();
    }
}
