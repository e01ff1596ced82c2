/*
 * Shows one TV program's details (title, time range, channel logo, image, description) and wires
 * its play, alert, record, share and delete buttons according to the launch arguments and the
 * program's timing. onCreateView reads the argument flags and the EPGProgram. For past TV it
 * builds a ProgramDetail locally; otherwise it hands this fragment to GetProgramDetailTask.
 * setProgramDetails renders a detail: it picks the recorder or guide branch, rebuilds the slide-up
 * options panel animations and fills the info views. The panel's episode and series rows either
 * run SetScheduleTask or CancelScheduleTask, which flip the record button and re-render on
 * success, or pass deletion to deleteListener.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IPastRecordingsDeleteListener;
import pt.vodafone.tvnetvoz.helpers.FacebookShare;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.ProgramDetail;
import pt.vodafone.tvnetvoz.model.ProgramDetailData;
import pt.vodafone.tvnetvoz.model.Record;
import pt.vodafone.tvnetvoz.model.ScheduledRecording;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.services.tvnetvoz.DeleteRecordingTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetProgramDetailTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.PlayPastTvTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.PlayRecordingTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.ReconnectAsyncTask;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

/**
 * Program Detail Fragment.
 */
public class ProgramDetailFragment extends CustomFragment {
    public static final String TAG = "ProgramDetail";
    /**
     * Argument keys read in onCreateView. NOT_VIEWABLE is also the default for the "npvrAvailable"
     * argument, and only the value "viewable" lets a recorder item be played.
     */
    public static final String RECORDED = "isRecorded";
    public static final String IS_SERIES = "isSeries";
    public static final String NOT_VIEWABLE = "notViewable";
    public static final String SCHEDULED = "isScheduled";
    /**
     * Property name given to ObjectAnimator, so the options panel animates through the view's
     * absolute Y position.
     */
    public static final String Y = "y";

    /**
     * Action buttons bound in bindViews. A button gets a click listener, and alpha 1, only when
     * its branch in setProgramDetails allows that action.
     */
    public LinearLayout programPlay;
    public LinearLayout programAlert;
    public LinearLayout programRecord;
    public LinearLayout programShare;
    public LinearLayout programDelete;
    public ImageView programSchedule;

    /**
     * Slide-up options panel opened by the record and delete buttons; its title and image switch
     * between record, cancel and delete wording.
     */
    public View optionsPanel;
    public TextView optionsPanelTitle;
    public ImageView optionsPanelImage;
    public View optionsPanelClose;

    /**
     * Episode row of the options panel; the "dots" image is shown when recording is offered and
     * the plain image when cancel or delete is offered.
     */
    public View optionEpisode;
    public TextView optionEpisodeText;
    public ImageView optionEpisodeImage;
    public ImageView optionEpisodeDotsImage;

    /**
     * Series row of the options panel, with the same image convention as the episode row; its
     * visibility is set several times during one render, and the last branch to run wins.
     */
    public View optionSeries;
    public TextView optionSeriesText;
    public ImageView optionSeriesImage;
    public ImageView optionSeriesDotsImage;

    public TvNetVoz tvNetVoz;
    /**
     * Request bundle obtained from the activity, refreshed on every login broadcast and passed to
     * every task this fragment starts.
     */
    public Bundle splunkParams;
    public BaseContentActivity activity;
    /**
     * Last rendered detail; refreshDetail reuses it for automatic recordings, and both schedule
     * tasks read its end time, series id and recording id.
     */
    public ProgramDetail programDetail;

    /**
     * Starts as the "Channel" argument and is replaced in setProgramDetails by the channel looked
     * up from the detail's channel id.
     */
    public Channel currentChannel;
    /**
     * Program from the "EPGProgram" argument. Rendering copies the end time, parent title and
     * channel id into it, and the play and schedule actions use it.
     */
    public EPGProgram program;
    public TextView programDeleteLabel;

    public View main;
    /**
     * Flags from the arguments (all default false). isScheduled and isRecorded together choose
     * labels, the share state and the delete path.
     */
    public boolean isScheduled;

    public boolean isAutomaticRecorded;
    public boolean fromRecorder;
    public boolean isSeries;
    public boolean extraSpacing;

    public boolean hideChannel;

    /**
     * True while the options panel is up, so a back press closes the panel before leaving the
     * fragment.
     */
    public boolean panelOpened;
    public ObjectAnimator animDown;
    public ObjectAnimator animUp;

    /**
     * Recording availability string from the arguments; forwarded to GetProgramDetailTask and
     * compared with "viewable" before recorder playback is allowed.
     */
    public String recordingAvailable;
    public boolean isRecorded;

    /**
     * Delete listener.
     */
    public IPastRecordingsDeleteListener deleteListener;

    /**
     * Returns this so it can be chained after construction; the handler is notified after a
     * schedule or cancel request succeeds.
     */
    public ProgramDetailFragment setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public Handler handler;

    /**
     * Listens for login and logout while the view exists; created and registered in onCreateView,
     * released in onDestroyView.
     */
    public LoginChangeReceiver loginReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before bindViews, which looks up every view inside main.
        main = inflater.inflate(R.layout.fragment_program_detail, container, false);

        activity = (BaseContentActivity) getActivity();
        tvNetVoz = ((BaseActivity) activity).getTvNetVoz();
        // Request data is fetched once here; the login receiver fetches it again so later tasks
        // use the current session.
        splunkParams = activity.requestDataBundle("");
        bindViews();
        boolean isPastTv = false;
        // Arguments are optional; without them every flag stays false and program stays null, so
        // prepareProgramData returns without loading anything.
        if (getArguments() != null) {
            currentChannel = getArguments().getParcelable("Channel");
            extraSpacing = getArguments().getBoolean("extraSpacing", false);
            recordingAvailable = getArguments().getString("npvrAvailable", NOT_VIEWABLE);
            isScheduled = getArguments().getBoolean(SCHEDULED, false);
            isRecorded = getArguments().getBoolean(RECORDED, false);
            isAutomaticRecorded = getArguments().getBoolean("RECORDED_PROGRAM", false);
            fromRecorder = getArguments().getBoolean("FROM_RECORDER", false);
            isSeries = getArguments().getBoolean(IS_SERIES, false);
            hideChannel = getArguments().getBoolean("hideChannel", false);
            isPastTv = getArguments().getBoolean("IS_PAST_TV", false);
        }

        // Automatic recordings can't be alarmed or recorded again. Recorder items additionally
        // show delete, and scheduled (not yet aired) recorder items hide play.
        if (isAutomaticRecorded) {
            Utils.toggleViewsVisibility(Arrays.asList(programAlert, programRecord), View.GONE);
        } else if (fromRecorder) {
            if (isScheduled) {
                Utils.toggleViewVisibility(programPlay, View.GONE);
            }
            Utils.toggleViewsVisibility(Arrays.asList(programAlert, programRecord), View.GONE);
            Utils.toggleViewVisibility(programDelete, View.VISIBLE);
        }

        Bundle bExtras = getArguments();
        if (bExtras != null) {
            program = bExtras.getParcelable("EPGProgram");
        }

        ImageView close = main.findViewById(R.id.program_detail_close);
        close.setOnClickListener(view -> {
            dismiss();
        });

        // Past TV is rendered straight from the EPGProgram argument without a network fetch; this
        // path needs the "EPGProgram" argument to be present.
        if (isPastTv) {
            ProgramDetail detail = new ProgramDetail();
            ProgramDetailData data = new ProgramDetailData();
            data.setEpgId(program.getId());
            data.setTitle(program.getTitle());
            data.setImage(program.getImageURL());
            data.setDescription(program.getDescription());
            data.setChannelId(program.getChannelId());
            data.setEndTime(program.getEndTime());
            data.setStartTime(program.getStartTime());
            detail.setProgram(data);
            setProgramDetails(detail);
        } else {
            prepareProgramData();
        }

        // Guards against registering a second receiver if the view is created again before the old
        // one was released.
        if (loginReceiver == null) {
            loginReceiver = new LoginChangeReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any received broadcast refreshes the request data, but only LOGIN and LOGOUT
                    // actions redraw the detail.
                    splunkParams = activity.requestDataBundle("");
                    if ("pt.vodafone.tvnetvoz.LOGIN".equals(intent.getAction())
                            || "pt.vodafone.tvnetvoz.LOGOUT".equals(intent.getAction())) {
                        refreshDetail();
                    }
                }
            };
            loginReceiver.register(activity);
        }

        return main;
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onCreateView; clearing the field lets the next onCreateView
        // register a fresh receiver.
        if (loginReceiver != null) {
            loginReceiver.unRegister();
            loginReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Host configuration hooks: top bar shown, toggle kept, no buy-channels title, background not
     * faded, and extra spacing taken from the argument.
     */
    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public boolean hideToggle() {
        return false;
    }

    @Override
    public String getBuyChannelsPanelTitle() {
        return null;
    }

    @Override
    public boolean fadeBackground() {
        return false;
    }

    @Override
    public boolean extraSpacing() {
        return extraSpacing;
    }

    @Override
    public boolean onBackPressed() {
        // While the panel is open, back slides it down and consumes the event; returning false
        // lets the host handle the back press.
        if (panelOpened) {
            animDown.start();
            panelOpened = false;
            return true;
        }
        return false;
    }

    @Override
    public View getMainView() {
        return main;
    }

    /**
     * Does nothing unless both the program and the channel arrived in the arguments.
     */
    public void prepareProgramData() {
        if (null == program || null == currentChannel) {
            return;
        }
        // A null or empty EPG id falls back to the program id. For example, id "" with programId
        // "P1" requests "P1", while id "E9" requests "E9".
        if (program.getId() == null || "".equals(program.getId())) {
            new GetProgramDetailTask(this,
                    splunkParams,
                    program.getProgramId(),
                    isRecorded,
                    currentChannel.getId(),
                    program.getStartTime(),
                    recordingAvailable)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetProgramDetailTask(this,
                    splunkParams,
                    program.getId(),
                    isRecorded,
                    currentChannel.getId(),
                    program.getStartTime(),
                    recordingAvailable)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Set program details.
     *
     * @param programDetail program detail
     */
    public void setProgramDetails(ProgramDetail programDetail) {
        // Must be stored first: setOptionsSeriesDetails, the share click and both schedule tasks
        // read this.programDetail rather than the parameter.
        this.programDetail = programDetail;
        // The channel comes from the detail's channel id, so setProgramInfo shows the logo and
        // title of the program's own channel.
        currentChannel = Utils.convertToChannel(ChannelDealer.getInstance().getChannel(programDetail.getProgram().getChannelId()));
        // Default series-row visibility; the recorder and guide branches below may override it.
        Utils.toggleViewVisibility(optionSeries, (programDetail.getProgram().isSerie()) ? View.VISIBLE : View.GONE);
        if (fromRecorder) {
            setIsFromRecorderProgram(programDetail);
        } else {
            setNotFromRecorderProgram(programDetail);
        }

        // Rebuilt on every render because the panel's measured height is read when the animators
        // are created.
        setupAnimations();

        setProgramShare();
        setProgramInfo(programDetail);
    }

    private void setupAnimations() {
        // animDown moves the panel from 50dp to 50dp plus its height. At density 2 with a 400px
        // panel, it moves from Y 100 to 500. Running it once with a 1ms duration parks the panel
        // off-screen immediately, and restoring 200ms makes later slides visible.
        animDown = ObjectAnimator.ofFloat(optionsPanel, Y,
                Utils.convertDpToPixel(50, activity), Utils.convertDpToPixel(50, activity) + optionsPanel.getMeasuredHeight());
        animDown.setDuration(1L);
        animDown.start();
        animDown.setDuration(200L);

        // Reverse of animDown, sliding the panel back up to 50dp.
        animUp = ObjectAnimator.ofFloat(optionsPanel, Y,
                Utils.convertDpToPixel(50, activity) + optionsPanel.getMeasuredHeight(), Utils.convertDpToPixel(50, activity));
        animUp.setDuration(200L);

        optionsPanelClose.setOnClickListener(view -> {
            panelOpened = false;
            animDown.start();
        });
    }

    /**
     * Recorder items can be played only when their channel is active and the recording is
     * viewable; otherwise play keeps no listener.
     */
    private void setIsFromRecorderProgram(ProgramDetail programDetail) {
        String channelIdTmp = "";
        if (program.getChannelId() != null) {
            channelIdTmp = program.getChannelId();
        }
        boolean active = ChannelDealer.getInstance().isActiveChannel(channelIdTmp) && "viewable".equals(recordingAvailable);
        if (active) {
            // Copies the fetched end time into the program so playRecording sends the full time
            // range.
            program.setEndTime(programDetail.getProgram().getEndTime());
            programPlay.setAlpha(1f);
            programPlay.setOnClickListener(v -> playRecording(program));
        }
        programDelete.setAlpha(1f);
        // Delete doesn't act directly; it opens the options panel, where the episode or series row
        // performs the action.
        programDelete.setOnClickListener(view -> {
            Utils.toggleViewVisibility(optionsPanel, View.VISIBLE);
            animUp.start();
            panelOpened = true;
        });
        // Labels change only when exactly one of isRecorded and isScheduled is true; if both or
        // neither are true, the layout's default text stays.
        if (isRecorded && !isScheduled) {
            optionsPanelTitle.setText(getString(R.string.global_delete_label));
            programDeleteLabel.setText(getString(R.string.global_delete_label));
        } else if (!isRecorded && isScheduled) {
            optionsPanelTitle.setText(getString(R.string.epg_cancel_recording_option));
            programDeleteLabel.setText(getString(R.string.epg_cancel_recording_option));
        }
        optionsPanelImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_delete));
        if (isRecorded && !isScheduled) {
            optionEpisodeText.setText(getString(R.string.global_delete_label));
        } else if (!isRecorded && isScheduled) {
            optionEpisodeText.setText(getString(R.string.epg_cancel_option));
        }
        optionEpisodeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_delete));
        // The panel closes with the fragment whichever deletion path cancelOrDeleteProgram takes.
        optionEpisode.setOnClickListener(view -> {
            cancelOrDeleteProgram(program, false);
            dismiss();
        });

        // Uses the isSeries flag (from the arguments, or as updated by
        // onScheduledRecordingResponse), overriding the isSerie-based visibility set in
        // setProgramDetails.
        if (isSeries) {
            if (isRecorded && !isScheduled) {
                optionSeriesText.setText(getString(R.string.recordings_detail_delete_series_msg));
            } else if (!isRecorded && isScheduled) {
                optionSeriesText.setText(getString(R.string.epg_cancel_series_option));
            }
            optionSeriesImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_delete));
            optionSeries.setOnClickListener(view -> {
                cancelOrDeleteProgram(program, true);
                dismiss();
            });
            Utils.toggleViewVisibility(optionSeries, View.VISIBLE);
        } else {
            Utils.toggleViewVisibility(optionSeries, View.GONE);
        }
    }

    private void setNotFromRecorderProgram(ProgramDetail programDetail) {
        // The past branch runs when the program has already started and has either ended or is an
        // automatic recording. Example: 20:00–21:00 viewed at 22:00 is past; 20:00–22:00 viewed at
        // 21:00 is past only if isAutomaticRecorded.
        if (DateHelper.get().isFromPast(programDetail.getProgram().getStartTime())
                && (DateHelper.get().isFromPast(programDetail.getProgram().getEndTime()) || isAutomaticRecorded)) {
            setIsFromPastAutomaticRecorded(programDetail);
        } else {
            setProgramAlertPlayRecordDetails(programDetail);
            // The alert button shows as selected when an alarm already exists for this program id.
            programAlert.setSelected(getAlarmNotificationService().alarmExits(program.getId()));
            // Copies the title and channel from the detail into the program, because
            // SetScheduleTask sends the program's channel id.
            program.setParentTitle(this.programDetail.getProgram().getTitle());
            program.setChannelId(this.programDetail.getProgram().getChannelId());
            // Selecting the record button makes the panel rows offer cancel instead of record,
            // because both option setters below read programRecord.isSelected().
            if (programDetail.getProgram().isScheduled()) {
                optionsPanelTitle.setText(getString(R.string.epg_cancel_recording_option));
                programRecord.setSelected(true);
                Utils.toggleViewVisibility(programSchedule, View.VISIBLE);
                // Status ALLOWED maps to the series or episode icon by isSeries, while the
                // RECORDING statuses pick their own icon; any other status leaves a transparent
                // image.
                boolean allowedSeries = isSeries && Record.ALLOWED.equals(programDetail.getProgram().getRecordingStatus());
                boolean allowedProgram = !isSeries && Record.ALLOWED.equals(programDetail.getProgram().getRecordingStatus());
                boolean recordingSerie = Record.RECORDING_SERIE.equals(programDetail.getProgram().getRecordingStatus());
                boolean recordingProgram = Record.RECORDING_EPISODE.equals(programDetail.getProgram().getRecordingStatus());
                if (allowedSeries || recordingSerie) {
                    programSchedule.setImageResource(R.drawable.ico_rec_series_red);
                } else if (allowedProgram || recordingProgram) {
                    programSchedule.setImageResource(R.drawable.ico_rec_prog_red);
                } else {
                    programSchedule.setImageResource(android.R.color.transparent);
                }
            } else {
                Utils.toggleViewVisibility(optionSeries, View.VISIBLE);
                optionsPanelTitle.setText(getString(R.string.epg_record_option));
                Utils.toggleViewVisibility(programSchedule, View.GONE);
            }
            // The panel image is the recordings icon whether the panel offers to record or to
            // cancel.
            optionsPanelImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_recordings));

            // These must run after programRecord's selected state is set above, since both decide
            // their text from it.
            setOptionsEpisodeDetails();
            setOptionsSeriesDetails();
        }
    }

    private void setIsFromPastAutomaticRecorded(ProgramDetail programDetail) {

        // Past programs are playable only for a logged-in user on a channel that ChannelDealer
        // reports through isFcrChannel.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            String channelIdTmp = "";
            if (programDetail.getProgram().getChannelId() != null) {
                channelIdTmp = programDetail.getProgram().getChannelId();
            }
            if (ChannelDealer.getInstance().isFcrChannel(channelIdTmp)) {
                programPlay.setAlpha(1f);
                EPGProgram program = new EPGProgram();
                program.setId(this.program.getId());
                program.setChannelId(programDetail.getProgram().getChannelId());
                program.setStartTime(programDetail.getProgram().getStartTime());
                program.setEndTime(programDetail.getProgram().getEndTime());
                program.setTitle(programDetail.getProgram().getTitle());

                // Updates the end time on the field, which is the program the play click passes to
                // PlayPastTvTask.
                this.program.setEndTime(programDetail.getProgram().getEndTime());

                programPlay.setOnClickListener(view ->
                        new PlayPastTvTask(tvNetVoz.getService(), activity, splunkParams,
                                this.program, false, true)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
            }
        }
    }

    private void setProgramAlertPlayRecordDetails(ProgramDetail programDetail) {
        // Alert, play and record all stay disabled for users who aren't logged in.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            String channelIdTmp = "";
            if (program.getChannelId() != null) {
                channelIdTmp = program.getChannelId();
            }
            if (ChannelDealer.getInstance().isActiveChannel(channelIdTmp)) {
                boolean isFromPast = DateHelper.get().isFromPast(programDetail.getProgram().getStartTime());
                boolean isFromFuture = DateHelper.get().isFromFuture(programDetail.getProgram().getEndTime());
                // A program that hasn't started and ends in the future gets an alarm button; one
                // already running gets a play button that opens the live channel. Example: at
                // 21:00, a 22:00–23:00 program gets the alert and a 20:30–21:30 program gets play.
                if (!isFromPast && isFromFuture) {
                    programAlert.setAlpha(1f);
                    programAlert.setOnClickListener(new NotificationClick(program, programAlert));
                } else {
                    programPlay.setAlpha(1f);
                    programPlay.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("LIVE_CHANEL_ID", program.getChannelId());
                        LiveActivity.start(activity, bundle);
                    });
                }
            }
            // Any status other than NOT_ALLOWED enables the record button, which opens the panel
            // and shows the series row only for series programs.
            if (!Record.NOT_ALLOWED.equals(programDetail.getProgram().getRecordingStatus())) {
                programRecord.setAlpha(1f);
                programRecord.setOnClickListener(view -> {
                    Utils.toggleViewVisibility(optionSeries, (programDetail.getProgram().isSerie()) ? View.VISIBLE : View.GONE);
                    Utils.toggleViewVisibility(optionsPanel, View.VISIBLE);
                    animUp.start();
                    panelOpened = true;
                });
            }
        }
    }

    /**
     * With recording already selected, the row offers to cancel the episode; otherwise it offers
     * to record it. A logged-out user is sent to login instead of a request.
     */
    private void setOptionsEpisodeDetails() {
        if (programRecord.isSelected()) {
            optionEpisodeText.setText(getString(R.string.global_cancel_episode_option));
            optionEpisodeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_delete));
            Utils.toggleViewVisibility(optionEpisodeImage, View.VISIBLE);
            Utils.toggleViewVisibility(optionEpisodeDotsImage, View.GONE);
        } else {
            optionEpisodeText.setText(getString(R.string.global_record_episode_option));
            optionEpisodeDotsImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_rec_prog));
            Utils.toggleViewVisibility(optionEpisodeDotsImage, View.VISIBLE);
            Utils.toggleViewVisibility(optionEpisodeImage, View.GONE);
        }
        optionEpisode.setOnClickListener(view -> {
            if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                setScheduleStatus(programRecord, false);
            } else {
                activity.showLogin();
            }
        });
    }

    /**
     * Cancelling a season is offered only for a non-empty series id with status RECORDING_SERIE or
     * ALLOWED; otherwise the series row is hidden. Recording a season is always offered when
     * nothing is selected.
     */
    private void setOptionsSeriesDetails() {
        if (programRecord.isSelected()) {
            if (programDetail.getProgram().getSerieId() != null
                    && !"".equals(programDetail.getProgram().getSerieId())
                    && (Record.RECORDING_SERIE.equals(programDetail.getProgram().getRecordingStatus())
                    || Record.ALLOWED.equals(programDetail.getProgram().getRecordingStatus()))) {
                optionSeriesText.setText(getString(R.string.global_cancel_season_option));
                optionSeriesImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_delete));
                Utils.toggleViewVisibility(optionSeriesImage, View.VISIBLE);
                Utils.toggleViewVisibility(optionSeriesDotsImage, View.GONE);
            } else {
                Utils.toggleViewVisibility(optionSeries, View.GONE);
            }
        } else {
            optionSeriesText.setText(getString(R.string.global_record_season_option));
            optionSeriesDotsImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_rec_series));
            Utils.toggleViewVisibility(optionSeriesImage, View.GONE);
            Utils.toggleViewsVisibility(Arrays.asList(optionSeriesDotsImage, optionSeries), View.VISIBLE);
        }
        optionSeries.setOnClickListener(view -> {
            if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                // The same record button drives both rows, so its selected state decides whether
                // setScheduleStatus records or cancels.
                setScheduleStatus(programRecord, true);
            } else {
                activity.showLogin();
            }
        });
    }

    private void setProgramShare() {
        // Sharing is disabled only for finished recordings (recorded and not scheduled); future,
        // scheduled and guide programs can be shared.
        if (isScheduled || !isRecorded) {
            programShare.setAlpha(1f);
            programShare.setOnClickListener(view -> {
                FacebookShare facebookShare = new FacebookShare(activity, programDetail, programDetail.getProgram().isScheduled());
                // A share failure shows a toast instead of propagating.
                facebookShare.setOnShareException(() -> activity.showToast(activity.getString(R.string.global_share_not_available_msg)));
                facebookShare.share("YOUR_FACEBOOK_APP_ID");
            });
        }
    }

    private void setProgramInfo(ProgramDetail programDetail) {
        String title = programDetail.getProgram().getTitle();
        String date = DateHelper.get().formattedDay(programDetail.getProgram().getStartTime(), 0);
        ImageView channelLogoImageView = main.findViewById(R.id.program_detail_channel_logo);
        channelLogoImageView.setContentDescription(currentChannel.getTitle());
        TextView programDateTimeTextView = main.findViewById(R.id.program_date_time);
        TextView programNameTextView = main.findViewById(R.id.program_name);
        programNameTextView.setText(title);

        LinearLayout programDataContainer = main.findViewById(R.id.program_data_container);
        // Hiding the channel removes the logo. Otherwise the context row and data container are
        // left-aligned to sit beside the logo loaded from the current channel.
        if (hideChannel) {
            Utils.toggleViewVisibility(channelLogoImageView, View.GONE);
        } else {
            LinearLayout programContext = (LinearLayout) main.findViewById(R.id.program_context);
            programContext.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);

            programDataContainer.setGravity(Gravity.START);
            PicassoUtils.setImageWithPicassoNoFit(activity,
                    currentChannel.getImage(),
                    R.drawable.holder_epg_guide,
                    channelLogoImageView);
        }
        // Shows the start day followed by the start and end hours joined with " - ".
        programDateTimeTextView
                .setText(date
                        + " "
                        + DateHelper.get().formattedHour(programDetail.getProgram().getStartTime(), ':', true)
                        + " - "
                        + DateHelper.get().formattedHour(programDetail.getProgram().getEndTime(), ':', true));
        ImageView programImageView = main.findViewById(R.id.program_image);

        // Placeholder image precedence: automatic recording first, then scheduled, then the guide
        // default.
        if (isAutomaticRecorded) {
            PicassoUtils.setImageWithPicasso(activity,
                    programDetail.getProgram().getImage(),
                    R.drawable.holder_epg_detail_recauto,
                    programImageView);
        } else if (isScheduled) {

            PicassoUtils.setImageWithPicasso(activity,
                    programDetail.getProgram().getImage(),
                    R.drawable.holder_epg_detail_rec,
                    programImageView);
        } else {
            PicassoUtils.setImageWithPicasso(activity,
                    programDetail.getProgram().getImage(),
                    R.drawable.holder_epg_detail_guide,
                    programImageView);
        }

        TextView programDescriptionTextView = main.findViewById(R.id.program_detail);
        programDescriptionTextView.setText(programDetail.getProgram().getDescription());
    }

    public void dismiss() {
        // The host's reference to this detail is cleared only while the fragment is visible; the
        // dismiss call itself always runs.
        if (isVisible()) {
            if (activity instanceof TvGuideActivity) {
                ((TvGuideActivity) activity).setDetailFragment(null);
            }
        }
        super.dismiss(false);
    }

    public void refreshDetail() {
        // Skipped while hidden or before a program and channel exist.
        if (isVisible()) {
            if (currentChannel != null && program != null) {
                // Automatic recordings redraw from the cached detail without a new fetch. Others
                // fetch again with the same flag and id fallback as prepareProgramData.
                if (isAutomaticRecorded) {
                    setProgramDetails(programDetail);
                } else {
                    new GetProgramDetailTask(this, splunkParams,
                            (program.getId() == null || "".equals(program.getId()))
                                    ? program.getProgramId() : program.getId(), isRecorded,
                            currentChannel.getId(), program.getStartTime(),
                            recordingAvailable)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * On response.
     *
     * @param scheduledRecording scheduled recording from service
     * @param isSeries           is series
     */
    public void onScheduledRecordingResponse(ScheduledRecording scheduledRecording, boolean isSeries) {
        // Takes the recording id of the first returned recording, so a later CancelScheduleTask
        // sends it; with no recordings the previous id is kept.
        if (scheduledRecording != null && scheduledRecording.getRecordings() != null
                && scheduledRecording.getRecordings().size() > 0) {
            EPGProgram relatedRecord = scheduledRecording.getRecordings().get(0);
            programDetail.getProgram().setRecordingId(relatedRecord.getRecordingId());
        }
        // Updates the series flag before re-rendering, so setIsFromRecorderProgram uses the value
        // from the request that just finished.
        this.isSeries = isSeries;
        setProgramDetails(programDetail);
    }

    @SuppressLint("StaticFieldLeak")
    public class SetScheduleTask extends ReconnectAsyncTask<Void, Void, ScheduledRecording> {
        public final boolean isSeries;
        /**
         * Stays empty for an episode request; it is filled from the detail only in onPreExecute.
         */
        public String seriesId = "";

        public SetScheduleTask(ITvNetVozService service, BaseActivity activity, Bundle params, boolean isSeries) {
            super(activity, service, params);
            this.isSeries = isSeries;
        }

        @Override
        public void onPreExecute() {
            String tag = SetScheduleTask.class.getSimpleName() + "onPreExecute";
            // When the fragment is hidden, the UI update is skipped and seriesId stays "", so even
            // a series request goes out as an episode request.
            if (!isVisible()) {
                return;
            }
            // Marks the button as recorded before the response arrives and disables it so a second
            // tap can't start another request.
            programRecord.setSelected(true);
            programRecord.setEnabled(false);
            if (isSeries) {
                programSchedule.setImageResource(R.drawable.ico_rec_series_red);
                seriesId = programDetail.getProgram().getSerieId();
            } else {
                programSchedule.setImageResource(R.drawable.ico_rec_prog_red);
            }
            showLoading();
        }

        @Override
        public ScheduledRecording doInBackground(Void... nothing) {
            try {
                String tag = getClass().getSimpleName() + "doInBackground";
                if (service != null && splunkParams != null) {
                    // Sends the program's id, channel and start time with the detail's end time,
                    // plus the series id ("" for an episode) and the current session key.
                    return service.setScheduleRecording(splunkParams,
                            program.getId(),
                            program.getChannelId(),
                            program.getStartTime(),
                            programDetail.getProgram().getEndTime(),
                            seriesId,
                            AuthenticationManager.getInstance().getTvNetVozSessionKey());
                }
            } catch (RemoteException | NullPointerException e) {
                String tag = SetScheduleTask.class.getSimpleName();
                if (e.getMessage() != null) {
                    tag += "::" + e.getMessage();
                } else {
                    tag += "::" + "error! ";
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(ScheduledRecording result) {
            String tag = SetScheduleTask.class.getSimpleName() + "onPostExecute";
            // The result is dropped if the fragment is hidden or the activity is gone, since the
            // views and dialogs can't be updated.
            if (!isVisible() || activity == null || activity.isFinishing()) {
                return;
            }
            programRecord.setEnabled(true);
            ManageResultJson manageResultJson = new ManageResultJson(activity, result);
            if (manageResultJson.isStatusOK()) {
                hideLoading();
                // Success re-renders the detail with the new recording id and notifies the
                // handler.
                onScheduledRecordingResponse(result, isSeries);
                panelOpened = false;
                if (handler != null) {
                    handler.sendEmptyMessage(10003);
                }
            } else {
                handleErrorTwoAndThreeCodes(manageResultJson, result);
            }
        }

        @Override
        public void handleAfterReconnect(int result) {
            // Result 1 retries with a fresh task, since an AsyncTask instance runs only once;
            // result 2 ends the loading state with a toast.
            if (result == 1) {
                new SetScheduleTask(service, activity, splunkParams, isSeries).execute();
            } else if (result == 2) {
                hideLoading();
                showToast();
            }
        }

        private void handleErrorTwoAndThreeCodes(ManageResultJson manageResultJson, ScheduledRecording result) {
            // For errors other than codes 2 and 3, undoes the optimistic state from onPreExecute:
            // the icon is hidden and the button deselected.
            if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
                hideLoading();
                showToast(result);
                Utils.toggleViewVisibility(programSchedule, View.INVISIBLE);
                programRecord.setSelected(false);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CancelScheduleTask extends ReconnectAsyncTask<Void, Void, MainModelJson> {
        public final boolean cancelSeries;

        public CancelScheduleTask(ITvNetVozService service, BaseActivity activity, Bundle params, boolean cancelSeries) {
            super(activity, service, params);
            this.cancelSeries = cancelSeries;
        }

        @Override
        public void onPreExecute() {
            String tag = CancelScheduleTask.class.getSimpleName() + "onPreExecute";
            if (!isVisible()) {
                return;
            }
            // Clears the record state before the request and disables the button until the
            // response arrives.
            programRecord.setSelected(false);
            programRecord.setEnabled(false);
            Utils.toggleViewVisibility(programSchedule, View.INVISIBLE);
            showLoading();
        }

        @Override
        public MainModelJson doInBackground(Void... nothing) {
            String tag = CancelScheduleTask.class.getSimpleName() + "doInBackground";
            try {
                if (service != null && splunkParams != null) {
                    // Uses the recording id stored in the detail; the series id is sent only for
                    // series cancellation, and an empty string otherwise.
                    return service.cancelScheduled(splunkParams,
                            programDetail.getProgram().getRecordingId(),
                            cancelSeries ? programDetail.getProgram().getSerieId() : "",
                            AuthenticationManager.getInstance().getTvNetVozSessionKey());
                }
            } catch (RemoteException | NullPointerException e) {
                tag = CancelScheduleTask.class.getSimpleName();
                if (e.getMessage() != null) {
                    tag += "::" + e.getMessage();
                } else {
                    tag += "::" + "error! ";
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(MainModelJson result) {
            String tag = CancelScheduleTask.class.getSimpleName() + "onPostExecute";
            if (!isVisible() || activity == null || activity.isFinishing()) {
                return;
            }
            // Re-enabled on every response that reaches this point, successful or not.
            programRecord.setEnabled(true);
            ManageResultJson manageResultJson = new ManageResultJson(activity, result);
            if (manageResultJson.isStatusOK()) {
                hideLoading();
                panelOpened = true;
                if (handler != null) {
                    handler.sendEmptyMessage(10003);
                }
                // After a successful cancel the detail is closed rather than re-rendered.
                dismiss();
            } else {
                handleErrorTwoAndThreeCodes(manageResultJson, result);
            }
        }

        @Override
        public void handleAfterReconnect(int result) {
        }

        private void handleErrorTwoAndThreeCodes(ManageResultJson manageResultJson, MainModelJson result) {
            // For errors other than codes 2 and 3, restores the selected button and schedule icon
            // that onPreExecute cleared.
            if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
                programRecord.setSelected(true);
                Utils.toggleViewVisibility(programSchedule, View.VISIBLE);
                hideLoading();
                showToast(result);
            }
        }
    }

    /**
     * Needs main to be inflated; called once from onCreateView before any view is used.
     */
    private void bindViews() {
        programPlay = main.findViewById(R.id.program_play);
        programAlert = main.findViewById(R.id.program_alert);
        programRecord = main.findViewById(R.id.program_record);
        programSchedule = main.findViewById(R.id.program_scheduled);
        programShare = main.findViewById(R.id.program_share);
        programDelete = main.findViewById(R.id.program_delete);
        programDeleteLabel = main.findViewById(R.id.program_delete_label);
        optionsPanel = main.findViewById(R.id.options_panel);
        optionsPanelTitle = main.findViewById(R.id.options_panel_title);
        optionsPanelImage = main.findViewById(R.id.options_panel_image);
        optionsPanelClose = main.findViewById(R.id.options_panel_close);
        optionEpisode = main.findViewById(R.id.option_episode_button);
        optionEpisodeText = main.findViewById(R.id.option_episode_text);
        optionEpisodeImage = main.findViewById(R.id.option_episode_image);
        optionEpisodeDotsImage = main.findViewById(R.id.option_episode_image_two);
        optionSeries = main.findViewById(R.id.series_container);
        optionSeriesText = main.findViewById(R.id.option_series_text);
        optionSeriesImage = main.findViewById(R.id.option_series_image);
        optionSeriesDotsImage = main.findViewById(R.id.option_series_image_two);
    }

    /**
     * Toggles on the button's state: selected cancels the existing schedule, unselected creates
     * one. The series flag is passed to the task as given.
     */
    private void setScheduleStatus(View programRecord, boolean isSeries) {
        if (programRecord.isSelected()) {
            new CancelScheduleTask(tvNetVoz.getService(), activity, splunkParams, isSeries)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new SetScheduleTask(tvNetVoz.getService(), activity, splunkParams, isSeries)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Order matters: the series checks run first. A program with both flags set and no series
     * request reaches neither listener path and falls to the task-based implementation.
     * deleteListener must be set before any listener path runs.
     */
    private void cancelOrDeleteProgram(EPGProgram program, boolean cancelSeries) {
        if (isScheduled && cancelSeries) {
            deleteListener.onScheduleSeriesDeletionRequest(program.getSerieId());
        } else if (isRecorded && cancelSeries) {
            deleteListener.onRecordingSeriesDeletionRequest(program.getSerieId());
        } else if (isScheduled && !isRecorded) {
            deleteListener.onScheduleDeletionRequest(program.getEpisodeRecordingId());
        } else if (!isScheduled && isRecorded) {
            deleteListener.onRecordingDeletionRequest(program.getEpisodeRecordingId());
        } else {
            executeOldDeleteImplementation(program, cancelSeries);
        }
    }

    /**
     * Reached when the flags are both true or both false. Scheduled items are cancelled through
     * CancelScheduleTask; otherwise DeleteRecordingTask deletes the recording and receives this
     * fragment.
     */
    private void executeOldDeleteImplementation(EPGProgram program, boolean isChild) {
        if (isScheduled) {
            new CancelScheduleTask(tvNetVoz.getService(), activity, splunkParams, isChild)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new DeleteRecordingTask(tvNetVoz.getService(), activity, splunkParams, program, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Plays the recorder item with the end time that setIsFromRecorderProgram copied into it.
     */
    private void playRecording(EPGProgram program) {
        new PlayRecordingTask(tvNetVoz.getService(), activity, splunkParams, program, false)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
