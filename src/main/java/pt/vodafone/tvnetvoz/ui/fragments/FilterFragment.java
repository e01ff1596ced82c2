package pt.vodafone.tvnetvoz.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.helpers.listeners.DeleteListener;

/**
 * The delete panel of the PastTv screens: asks whether to delete the recording or schedule named
 * in its arguments ("delete_program", "delete_id" series, "delete_is_serie") and hands the answer
 * to the {@link DeleteListener} given as "delete_listener", which has the deletion done.
 */
public class FilterFragment extends Fragment {

    private DeleteListener listener;
    private String programId;
    private boolean serie;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        listener = (DeleteListener) args.getSerializable("delete_listener");
        // The listener is the screen itself: it is not kept in the arguments, which are saved
        // with the fragment state.
        args.remove("delete_listener");
        if (listener == null && getActivity() instanceof DeleteListener) {
            listener = (DeleteListener) getActivity();
        }
        programId = args.getString("delete_program");
        serie = args.getBoolean("delete_is_serie") && !"".equals(args.getString("delete_id", ""));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final LinearLayout panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setClickable(true);
        final TextView question = new TextView(inflater.getContext());
        question.setText(serie ? R.string.recordings_detail_delete_series_msg : R.string.past_tv_delete_question_label);
        panel.addView(question);
        final LinearLayout buttons = new LinearLayout(inflater.getContext());
        final Button yes = new Button(inflater.getContext());
        yes.setText(R.string.global_yes_label);
        yes.setOnClickListener(view -> {
            if (listener != null) {
                listener.onConfirm();
                listener.onDeleteConfirmed(programId);
            }
            close();
        });
        final Button no = new Button(inflater.getContext());
        no.setText(R.string.global_no_label);
        no.setOnClickListener(view -> {
            if (listener != null) {
                listener.onCancel();
            }
            close();
        });
        buttons.addView(yes);
        buttons.addView(no);
        panel.addView(buttons);
        return panel;
    }

    /**
     * Hides the panel; it stays in its container until removed or replaced.
     */
    public void close() {
        if (isAdded() && !isHidden() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    /**
     * Takes the panel out of its container.
     */
    public void remove() {
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
