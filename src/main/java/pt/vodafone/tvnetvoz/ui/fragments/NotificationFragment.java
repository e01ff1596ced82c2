/*
 * Lists the scheduled programme alerts in start-time order, each with a delete action behind a
 * slide-in confirmation panel. onCreateView loads the alarm ids and finds the row container and
 * the animator. onViewCreated then registers the receivers, removes alerts whose start has passed,
 * refreshes the alerts icon and builds the rows. The alarms field is shared by these steps and by
 * the alert receiver, and orderAlarms empties whatever list it is given, so each build reloads the
 * ids first. The receivers are released in onDestroyView and created again with the next view.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.helpers.AlertChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.support.notification.EpgNotificationManager;
import pt.vodafone.tvnetvoz.support.notification.NotificationCenter;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

public class NotificationFragment extends CustomFragment {

	public final static String TAG = "notification";

	public View main;

	public BaseContentActivity activity;

	public Intent notificationCenter;

	public AlertChangeReceiver alertChangeReceiver;
	public List<String> alarms;
	public LoginChangeReceiver loginReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		main = inflater.inflate(R.layout.notification, container, false);

		activity = (BaseContentActivity) getActivity();
		alarms = EpgNotificationManager.getAlarms(activity);

		notificationCenter = new Intent(activity, NotificationCenter.class);
		notificationCenter.setClass(activity, NotificationCenter.class);


		layout = main.findViewById(R.id.notification_container);
		animator = main.findViewById(R.id.notification_animator);

		activity.getTvNetVoz().setVodRotationEnable(false);

		return main;
	}

	public ViewAnimator animator;
	public LinearLayout layout;

	@Override
	public void onViewCreated(View parentView, Bundle savedInstanceState) {
		super.onViewCreated(parentView, savedInstanceState);

		setReceivers();

		checkForOldNotifications();

		activity.setAlertsIcon();

		buildNotifications();
	}

	@Override
	public void onDestroyView() {

		// Receivers are unregistered and set to null so the null checks in setReceivers register
		// new ones when the view is created again.
		if (alertChangeReceiver != null)
			alertChangeReceiver.unRegister();
		alertChangeReceiver = null;

		if (loginReceiver != null)
			loginReceiver.unRegister();
		loginReceiver = null;

		super.onDestroyView();
	}

	@Override
	public String getBuyChannelsPanelTitle() {
		return getString(R.string.home_notifications_label);
	}

	@Override
	public View getMainView() {
		return main;
	}

	private void setReceivers() {
		setAlertChangeReceiver();
		setLoginChangeReceiver();
	}

	private void setLoginChangeReceiver() {
		if (loginReceiver == null) {
			loginReceiver = new LoginChangeReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String debugTag = getClass().getSimpleName() + "::LoginReceiver: " + intent;
					// Only the logout action sends the user home; other login broadcasts are
					// ignored.
					if ("pt.vodafone.tvnetvoz.LOGOUT".equals(intent.getAction()))
						activity.goToHome(false);
				}
			};
			loginReceiver.register(activity);
		}
	}

	private void setAlertChangeReceiver() {
		if (alertChangeReceiver == null) {
			alertChangeReceiver = new AlertChangeReceiver() {
				@Override
				public void onReceive(Context context, Intent value) {

					// Resets the animator to child 0 before the rebuild; buildNotifications
					// switches back to child 1 if no alarms remain.
					animator.setDisplayedChild(0);

					alarms.clear();

					alarms = EpgNotificationManager.getAlarms(activity);

					// All rows are removed before buildNotifications adds them again, so no row
					// appears twice.
					layout.removeAllViews();
					buildNotifications();
				}
			};
			alertChangeReceiver.register(activity);
		}
	}

	private void checkForOldNotifications() {

		// orderAlarms empties the alarms field here, which is why buildNotifications loads the ids
		// again; each alarm whose start time is past is removed from storage.
		for (String id : orderAlarms(alarms)) {
			EPGProgram epgProgram = getAlarmNotificationService().getAlarm(activity, id);

			if (DateHelper.get().isFromPast(epgProgram.getStartTime())) {
				EpgNotificationManager.removeAlarm(activity, epgProgram);
			}
		}
	}

	private void buildNotifications() {

		// Reloads the ids because an earlier pass through orderAlarms leaves the field empty.
		alarms = EpgNotificationManager.getAlarms(activity);

		// An empty list switches to child 1; a non-empty list leaves the current child unchanged.
		if (alarms.isEmpty())
			animator.setDisplayedChild(1);

		for (String id : orderAlarms(alarms)) {

			final EPGProgram epgProgram = getAlarmNotificationService().getAlarm(activity, id);
			final View split = LayoutInflater.from(activity).inflate(R.layout.notifications_item, layout, false);

			((TextView) split.findViewById(R.id.notification_item_title)).setText(epgProgram.getTitle());

			final TextView deleteConfirmTitle = split.findViewById(R.id.notification_item_title_confirm);
			deleteConfirmTitle.setText(epgProgram.getChildrenTitle());

			//Hour
			final TextView timeView = (TextView) split.findViewById(R.id.notification_item_hour);

			timeView.setText(
					" - " +
							DateHelper.get().formattedHour(
									epgProgram.getStartTime().longValue(),
									':',
									false
							)
			);

			//Date
			final TextView dateView = (TextView) split.findViewById(R.id.notification_item_date);
			// formattedDay2 receives the start time divided by 1000, while formattedHour above
			// receives it unscaled.
			dateView.setText(DateHelper.get().formattedDay2(epgProgram.getStartTime().longValue() / 1000L));

			final LinearLayout dateAndHour = split.findViewById(R.id.notification_item_date_hour_container);

			// Built from the texts just set on the date and hour views, so it must come after
			// them.
			dateAndHour.setContentDescription(
					getString(
							R.string.ac_home_notification_date_hour_description,
							dateView.getText().toString(),
							timeView.getText().toString()
					)
			);

			final LinearLayout titleContainer = split.findViewById(R.id.notification_item_title_container);
			final TextView nameLabel = split.findViewById(R.id.notification_item_title_label);
			titleContainer.setContentDescription(nameLabel.getText().toString() + epgProgram.getTitle());

			final View deleteConfirm = split.findViewById(R.id.notification_delete_confirm);
			deleteConfirm.setContentDescription(getString(R.string.global_delete_label) + deleteConfirmTitle.getText().toString());

			// Removes the stored alarm and only this row; the ids are re-read into a local list
			// that shadows the field, to switch to child 1 once the last alarm is gone without
			// rebuilding the other rows.
			deleteConfirm.setOnClickListener((v) -> {

				getAlarmNotificationService().removeAlarm(epgProgram, notificationCenter);

				layout.removeView(split);

				final List<String> alarms = EpgNotificationManager.getAlarms(activity);

				if (alarms.isEmpty())
					animator.setDisplayedChild(1);
			});

			// Slides the confirmation panel in from one of its own widths to the right (x goes
			// from 1 to 0 times its width) over 200 ms; animationOut runs the reverse.
			final TranslateAnimation animationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
			animationIn.setDuration(200);
			animationIn.setRepeatCount(0);
			animationIn.setAnimationListener(new ConfirmAnimationListener(true, deleteConfirm));

			final TranslateAnimation animationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
			animationOut.setDuration(200);
			animationOut.setRepeatCount(0);
			animationOut.setAnimationListener(new ConfirmAnimationListener(false, deleteConfirm));

			// Delete starts the slide-in and close starts the slide-out; each marks the tapped
			// view as selected.
			split.findViewById(R.id.notification_delete).setOnClickListener((v) -> {
				deleteConfirm.startAnimation(animationIn);
				v.setSelected(true);
			});

			split.findViewById(R.id.notification_confirm_close).setOnClickListener((v) -> {
				deleteConfirm.startAnimation(animationOut);
				v.setSelected(true);
			});

			layout.addView(split);
		}
	}

	/**
	 * Selection sort by start time: each pass scans the remaining ids, keeps the earliest, appends
	 * it and removes it from the given list, which ends empty. Example: a at 300, b at 100, c at
	 * 200 gives b, then c, then a. Ties keep the id listed first because the comparison is strict.
	 * A duplicate id loses one occurrence per pass, so it is listed as often as it occurs.
	 */
	private List<String> orderAlarms(List<String> alarms) {

		final List<String> ids = new ArrayList<>();
		long date;
		long prev = 0;
		String selected = "";

		while (!alarms.isEmpty()) {
			for (final String id : alarms) {

				date = getAlarmNotificationService().getAlarm(getActivity(), id).getStartTime();

				if (prev == 0) {
					prev = date;
					selected = id;
				}

				if (date < prev) {
					prev = date;
					selected = id;
				}
			}

			ids.add(selected);
			alarms.remove(selected);
			prev = 0;
		}

		return ids;
	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	public boolean showTopBar() {

		return true;
	}

	@Override
	public boolean hideToggle() {

		return false;
	}

	@Override
	public boolean extraSpacing() {

		return false;
	}

	@Override
	public boolean fadeBackground() {

		return false;
	}

	/**
	 * Sets the confirmation panel's visibility when an animation starts: visible for the slide-in,
	 * invisible for the slide-out.
	 */
	public class ConfirmAnimationListener implements Animation.AnimationListener {

		public final boolean in;
		public final View view;

		private ConfirmAnimationListener(boolean in, View view) {
			this.in = in;
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			Utils.toggleViewVisibility(view, (in) ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void onAnimationEnd(Animation animation) { /*Intentionally Empty*/ }

		@Override
		public void onAnimationRepeat(Animation animation) { /*Intentionally Empty*/ }
	}
}
