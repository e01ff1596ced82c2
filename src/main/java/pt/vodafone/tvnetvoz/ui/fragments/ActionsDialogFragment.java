/*
 * Shows a full-screen dialog for one program and action, with the title, channel logo, time range,
 * recorded-episode count and one button per sub-action. The view is wired in onCreateView and
 * filled in onStart from the fields setView stored. Closing the dialog or pressing a sub-action
 * first reports to the optional IActionSelectionAborted, with true for close and false for a
 * sub-action. A successful sub-action request runs callbackInAction and dismisses the dialog,
 * while a failed one shows an error and keeps it open.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfActions;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.section.base.helpers.IActionSelectionAborted;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.time.DateUtils;

/**
 * Dialog offering the sub-actions of one action for a program. setView must be called before the
 * dialog starts; without it (a dialog the system recreated) onStart closes the dialog.
 */
public class ActionsDialogFragment extends DialogFragment {

	public TextView mTitleView;
	public TextView mMessageView;
	public ImageView mImageView;
	public TextView mTimeView;
	public TextView mRecordedView;
	public LinearLayout mButtonsContainerView;
	public RelativeLayout mRecordedContainerView;
	public FrameLayout mCloseView;

	public VdfActions actions;
	public VdfProgram program;
	public Runnable callbackInAction;
	/**
	 * This must be a non-null Optional, because both click handlers call isDefined on it without a
	 * null check.
	 */
	public Optional<IActionSelectionAborted> mUserChoiceCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_action, container, false);
		bindView(view);
		bindListeners();
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment later replaces this root with the view from onCreateView. What this
        // method provides is the title-less, full-screen window with the popup background colour.
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Dialog dialog = new Dialog(Objects.requireNonNull(getContext()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.popup_background)));
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
        return dialog;
    }

	@Override
	public void onStart(){
		super.onStart();
		// A dialog the system recreated (rotation, process restore) never had setView called, so
		// it has nothing to show and closes.
		if (actions == null) {
			dismissAllowingStateLoss();
			return;
		}
		// This runs on every start, so the content is rebuilt each time the dialog becomes visible
		// again.
		initView();
	}

	private void bindView(View view) {
		mTitleView = view.findViewById(R.id.actionPopupTitle);
		mMessageView = view.findViewById(R.id.actionPopupMessage);
		mImageView = view.findViewById(R.id.actionPopupImage);
		mTimeView = view.findViewById(R.id.actionPopupTime);
		mRecordedView = view.findViewById(R.id.actionPopupRecordedLabel);
		mButtonsContainerView = view.findViewById(R.id.llActionActionsContainer);
		mRecordedContainerView = view.findViewById(R.id.actionPopupRecordedContainer);
		mCloseView = view.findViewById(R.id.flActionCloseOption);
	}

	private void bindListeners() {
		mCloseView.setOnClickListener(view -> {
			if (mUserChoiceCallback.isDefined())
				mUserChoiceCallback.get().onActionAborted(true);
			dismiss();
		});
	}

	private void initView() {
		// A type of PARENT, in any letter case, shows the action's dialog title. Any other type
		// shows its name.
		String title = "PARENT".compareToIgnoreCase(actions.getType()) == 0
				? actions.getDialogTitle()
				: actions.getName();
		mTitleView.setText(title);
		mMessageView.setText(program.getTitle());
		PicassoUtils.setImageWithPicassoNoScaling(mImageView.getContext(),
				program.getChannel().getLogo() != null && !program.getChannel().getLogo().isEmpty() ? program.getChannel().getLogo() : "invalid",
				android.R.color.transparent, Picasso.Priority.HIGH, mImageView);

		String time = DateUtils.formatDurationDatesIntoString(program.getStartTime(), program.getEndTime(), program.isLive(), getContext());
		time = time.isEmpty() ? " - " : time;
		mTimeView.setText(time);

        // A missing series counts as 0. Only a count above one shows the label; for example, 3
        // gives "3 " followed by the label string, while 0 or 1 hides the container and clears the
        // text.
        int recordedCount = program.getSeries() != null
        		? program.getSeries().getEpisodeCount()
				: 0;
		if (recordedCount > 1) {
			mRecordedContainerView.setVisibility(View.VISIBLE);
			String recorded = recordedCount + " " + this.getString(R.string.detail_recorded_programs_label);
			mRecordedView.setText(recorded);
		} else {
			mRecordedContainerView.setVisibility(View.GONE);
			mRecordedView.setText("");
		}

		setActionsButtons();
	}

	private void setActionsButtons() {
		// The container is cleared first because initView runs on every onStart. Without this,
		// each restart would append another set of buttons.
		mButtonsContainerView.removeAllViews();
		for (com.zalnotix.vdfapi.vdf.models.responses.content.VdfActions subAction : actions.getSubActions()) {
			View layout = getLayoutInflater().inflate(R.layout.layout_subactions_button, mButtonsContainerView, false);
			TextView labelView = layout.findViewById(R.id.tvSubActionLabel);
			labelView.setText(subAction.getName());
			// The host must be a BaseActivity, and requireNonNull throws if the fragment is
			// detached while the buttons are built.
			BaseActivity activity = ((BaseActivity) this.getActivity());
			TvNetVoz tvNetVoz = Objects.requireNonNull(activity).getTvNetVoz();
			layout.setOnClickListener(view -> {
				// The choice is reported before the request is sent, so the callback receives
				// false even if the request later fails.
				if(mUserChoiceCallback.isDefined())
					mUserChoiceCallback.get().onActionAborted(false);
				// The sub-action's callback URL is appended to Utils.getBaseUrl(), and its verb
				// and serialized body are passed on unchanged.
				String url = Utils.getBaseUrl() + subAction.getCallback().getUrl();
				tvNetVoz.vdfApiProvider.genericAction(
						this,
						subAction.getCallback().getVerb(),
						url,
						subAction.getCallback().getSerializedBody(),
						new ApiCallback<Void>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(22)) {
							@Override
							public void onSuccess(Optional<Void> response, int responseCode, String... headers) {
								// checkForSidRenewal runs on success and on error alike. On
								// success, callbackInAction runs first and the dismiss is posted
								// 200 ms later.
								activity.checkForSidRenewal(headers);
								callbackInAction.run();
								new Handler().postDelayed(ActionsDialogFragment.this::dismiss, 200);
							}

							@Override
							public void onError(ApiError error, String... headers) {
								activity.checkForSidRenewal(headers);
								ErrorUtils.showFailureMessage(activity, error.getMessage());
							}
						}
				);
			});
			mButtonsContainerView.addView(layout);
		}
	}

	/**
	 * Stores the values that initView and the click handlers read. program must be non-null
	 * whenever actions is, because onStart checks only actions.
	 */
	public void setView(VdfActions actions, VdfProgram program, Runnable callbackInAction, Optional<IActionSelectionAborted> mUserChoiceCallback){
		this.actions = actions;
		this.program = program;
		this.callbackInAction = callbackInAction;
		this.mUserChoiceCallback=mUserChoiceCallback;
	}

}
