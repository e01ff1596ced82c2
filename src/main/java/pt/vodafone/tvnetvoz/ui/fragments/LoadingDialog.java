/*
 * Dialog fragment that shows one loading message and cannot be closed by touching outside it.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;

public class LoadingDialog extends DetailFragment {

	public static final String TAG = "simple_message";

	public String message;

	/**
	 * Returns this for chaining; the text is read once in onCreateView, so set it before the view
	 * is created.
	 */
	public LoadingDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public LoadingDialog() { }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.loading_dialog, null);
		((TextView) v.findViewById(R.id.loading_message)).setText(message);
		return v;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog exists by this point, so outside touches are disabled here; getDialog is null
        // when the fragment is shown embedded rather than as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void dismiss() {
		// Ignores the request when there is no activity or fragment manager, so a late dismiss
		// does nothing.
		if (getActivity() != null && getFragmentManager() != null)
			super.dismiss();
    }
}
