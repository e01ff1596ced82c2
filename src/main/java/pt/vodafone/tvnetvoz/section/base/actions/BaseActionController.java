/*
 * A single shared controller turns content actions into UI and behaviour. executeAction reads an
 * action's type and dispatches it. PLAYBACK and PLAYBACK_BOOKMARK start playback: either the live
 * screen for the program, or an API call whose returned stream is handed to RecordingsPlayer.
 * PARENT opens a popup dialog for the action and program, and GENERIC does nothing.
 * processActionWidgetUi maps action ids to icons, and onNotificationAction toggles a reminder
 * alarm for a program and updates its icon. ActionType and ActionId hold the strings these
 * switches compare against.
 */
package pt.vodafone.tvnetvoz.section.base.actions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfActions;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.AlarmNotificationService;
import pt.vodafone.tvnetvoz.section.base.helpers.IActionSelectionAborted;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayer;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.notification.NotificationCenter;
import pt.vodafone.tvnetvoz.ui.fragments.ActionsDialogFragment;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class BaseActionController {
    public static final String ACTIONS_POPUP_TAG = "actionsDialogFragment";
    /**
     * Volatile so a thread that sees a non-null value in getInstance's unlocked check also sees
     * the fully built instance.
     */
    @SuppressWarnings({"PMD.DoubleCheckedLocking", "CheckResult"})
    public static volatile BaseActionController sSoleInstance;

    /**
     * Reflection guard.
     * <br/>Throws if an instance has already been created.
     */
    public BaseActionController() {
        // Construction succeeds only while the field is null; once getInstance has stored an
        // instance, any further call, including by reflection, throws AssertionError.
        if (sSoleInstance != null) {
            throw new AssertionError("::Instantiating utility class.");
        }
    }

    //Double check locking pattern
    public static BaseActionController getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (sSoleInstance == null) { //Check for the first time
            synchronized (BaseActionController.class) {   //Check for the second time.
                //if there is no instance available... create new one
                if (sSoleInstance == null) sSoleInstance = new BaseActionController();
            }
        }
        return sSoleInstance;
    }

    public void onNotificationAction(Optional<BaseContentActivity> contentActivityOptional, Optional<VdfProgram> programOptional, ImageView actionEndImage) {
        // Does nothing unless both the activity and the program are present; actionEndImage must
        // be non-null in that case.
        if (contentActivityOptional.isDefined() && programOptional.isDefined()) {
            BaseContentActivity contentActivity = contentActivityOptional.get();
            VdfProgram nodeInfo = programOptional.get();
            AlarmNotificationService mAlarmService = new AlarmNotificationService(contentActivity);
            Intent notificationIntent = new Intent(contentActivity, NotificationCenter.class);

            // The alarm is looked up by program id and toggled. An existing one is removed and the
            // plain alert icon shown; otherwise one is set and the red icon shown, so the icon
            // reflects the state after the call.
            if (mAlarmService.alarmExits(nodeInfo.getId())) {
                mAlarmService.removeAlarm(Utils.regressProgram(nodeInfo), notificationIntent);
                actionEndImage.setImageResource(R.drawable.ico_action_alert_draw);
            } else {
                mAlarmService.setAlarm(Utils.regressProgram(nodeInfo), notificationIntent);
                actionEndImage.setImageResource(R.drawable.ico_action_alert_red_draw);
            }
        }
    }

    public int processActionWidgetUi(Optional<String> idOptional) {
        // A missing id becomes "invalid", which no case matches, so it falls to the default info
        // icon. String switch matching is exact and case-sensitive, unlike the compareToIgnoreCase
        // checks in onPlaybackAction. Example: PARENT_CANCEL returns the red record icon, the same
        // as PARENT_RECORDED.
        String id = (idOptional.isDefined())?idOptional.get():"invalid";
        switch (id) {
            case ActionId.PLAYBACK_WATCH:
            case ActionId.PLAYBACK_BOOKMARK_CONTINUE_WATCHING_CATCHUP:
            case ActionId.PLAYBACK_BOOKMARK_CONTINUE_WATCHING_RECORD:
            case ActionId.PLAYBACK_RESTART_RECORD:
            case ActionId.PLAYBACK_RESTART_CATCHUP: {
                return R.drawable.ico_action_play;
            }
            case ActionId.PARENT_CANCEL:
            case ActionId.PARENT_RECORDED: {
                return R.drawable.ico_action_record_red;
            }
            case ActionId.PARENT_RECORD:
                return R.drawable.ico_action_record;
            case ActionId.NOTIFICATION_ALERT_CANCEL:
                return R.drawable.ico_action_alert_red_draw;
            case ActionId.NOTIFICATION_ALERT:
                return R.drawable.ico_action_alert_draw;
            case ActionId.PARENT_DELETE:
                return R.drawable.ico_action_delete_draw;
            default:
                return R.drawable.ico_action_i;
        }
    }

    public void executeAction(Optional<BaseContentActivity> contentActivityOption, Optional<VdfApiProvider> apiProviderOptional, Optional<VdfActions> actionsOptional, Optional<VdfProgram> programOptional, Optional<Runnable> onComplete, Optional<IActionSelectionAborted> onAborted) {
        // Nothing happens unless both the API provider and the action are present; the activity
        // and program are checked further down by each handler.
        if (   apiProviderOptional.isDefined()
                && actionsOptional.isDefined()    ) {

            VdfActions action = actionsOptional.get();
            Optional<String> type = Optional.nullIsNothing(action.getType());
            // The channel id comes from the program's channel; when the program or its channel is
            // missing, null is wrapped instead.
            Optional<VdfChannel> channelOptional = Optional.nullIsNothing(programOptional.isDefined() ? programOptional.get().getChannel() : null);
            Optional<String> channelIdOptional = Optional.nullIsNothing(channelOptional.isDefined() ? channelOptional.get().getId() : null);

            // An action type outside the four known ones throws UnsupportedOperationException;
            // GENERIC is accepted and ignored.
            switch (type.get()) {
                case ActionType.PLAYBACK:
                    onPlaybackAction(contentActivityOption, actionsOptional, channelIdOptional, programOptional);
                    break;
                case ActionType.PLAYBACK_BOOKMARK:
                    onPlaybackBookmarkAction(contentActivityOption, actionsOptional, channelIdOptional, programOptional);
                    break;
                case ActionType.PARENT:
                    onParentAction(contentActivityOption, actionsOptional, programOptional, onComplete, onAborted);
                    break;
                case ActionType.GENERIC:
                    break;
                default:
                    throw new UnsupportedOperationException("::Unsupported operation.");
            }
        }
    }

    //region --- Specific Actions Handlers ---
    private void onParentAction(Optional<BaseContentActivity> contextOptional, Optional<VdfActions> actionsOptional, Optional<VdfProgram> programOptional, Optional<Runnable> onComplete, Optional<IActionSelectionAborted> onAborted) {
        // The popup is shown only when an activity is present.
        boolean isNull = contextOptional.isDefined();
        if (isNull == true) {
            showActionsPopup(contextOptional, actionsOptional, programOptional, onComplete, onAborted);
        }
    }

    private void onPlaybackBookmarkAction(Optional<BaseContentActivity> contextOptional, Optional<VdfActions> actionsOptional, Optional<String> channelIdOptional, Optional<VdfProgram> programOptional) {
        // Bookmark actions go to past playback whatever their id, provided activity, action,
        // channel id and program are all present.
        if (   contextOptional.isDefined()
                && actionsOptional.isDefined()
                && channelIdOptional.isDefined()
                && programOptional.isDefined()   ) {

            handlePlaybackPastAction(contextOptional.get(), actionsOptional.get(), channelIdOptional.get(), programOptional.get());
        }
    }

    private void onPlaybackAction(Optional<BaseContentActivity> contextOptional, Optional<VdfActions> actionsOptional, Optional<String> channelIdOptional, Optional<VdfProgram> programOptional) {
        // Live playback needs the PLAYBACK_WATCH id, compared ignoring case, and a non-empty
        // channel id. Example: "playback_watch" with a channel id of "" fails here, and none of
        // the ids in the second test match it, so nothing happens.
        boolean isCondition = (   contextOptional.isDefined()
                && ActionId.PLAYBACK_WATCH.compareToIgnoreCase(actionsOptional.get().getId()) == 0
                && channelIdOptional.isDefined()
                && !channelIdOptional.get().isEmpty()                                                                              );

        if ( isCondition == true ) {
            handlePlaybackLiveAction(contextOptional.get(), programOptional.get());

        } else if (   contextOptional.isDefined()
                && programOptional.isDefined()
                && channelIdOptional.isDefined()
                && (   ActionId.PLAYBACK_RESTART_CATCHUP.compareToIgnoreCase(actionsOptional.get().getId()) == 0
                || ActionId.PLAYBACK_RESTART_RECORD.compareToIgnoreCase(actionsOptional.get().getId()) == 0
                || ActionId.PLAYBACK_BOOKMARK_CONTINUE_WATCHING_RECORD.compareToIgnoreCase(actionsOptional.get().getId()) == 0   )   ) {

            // Past playback covers the two restart ids and continue-watching of a recording; any
            // other PLAYBACK id does nothing.
            handlePlaybackPastAction(contextOptional.get(), actionsOptional.get(), channelIdOptional.get(), programOptional.get());
        }
    }

    private void handlePlaybackLiveAction(BaseContentActivity context, VdfProgram programOptional) {
        Bundle extras = new Bundle();
        // The program goes to LiveActivity under LIVE_TARGET_PROGRAM; the current activity is
        // finished before the live screen starts, so back does not return to it.
        extras.putSerializable("LIVE_TARGET_PROGRAM", programOptional);
        context.finish();
        LiveActivity.start(context, extras);
    }

    private void handlePlaybackPastAction(final BaseContentActivity context, VdfActions actionOptional, final String channelId, final VdfProgram program) {
        String action = actionOptional.getCallback().getUrl();
        // The play URL is a plain concatenation of the base URL and the callback URL, with no
        // separator added, so the callback value must fit directly after the base.
        action = Utils.getBaseUrl() + action;
        ((TvNetVoz) context.getApplication()).vdfApiProvider.playAction(this, action
                , new ApiCallback<BaseModelData<VdfPlay, Void>>(
                ApiProviderGateKeeper
                        .getInstance()
                        .buildTargetHeaderList(24)
        ) {
            @Override
            public void onSuccess(Optional<BaseModelData<VdfPlay, Void>> dataOptional, int statusCode, String... responseMessage) {
                // The response messages go to checkForSidRenewal before anything else, on success
                // and on error alike.
                context.checkForSidRenewal(responseMessage);
                if (dataOptional.isDefined()) {
                    BaseModelData<VdfPlay, Void> data = dataOptional.get();
                    // The channel is looked up again by id through ChannelDealer; if it is not
                    // found, or no data came back, the player is not started and nothing is shown.
                    VdfChannel channel = ChannelDealer.getInstance().getUpgradedChannel(channelId);
                    if (channel != null) {

                        Bundle extras = new Bundle();
                        extras.putString("STREAMING_LINK", data.getData().getUrl());
                        extras.putString("STREAMING_SID", data.getData().getLs());
                        // A missing logo or name falls back to "invalid" or "-", so the player
                        // always gets a string for both keys.
                        extras.putString("Channel_url", (channel.getLogo() != null) ? channel.getLogo() : "invalid");
                        extras.putString("Channel_name", (channel.getName() != null) ? channel.getName() : "-");
                        extras.putString("PROGRAM_ID", program.getId());
                        extras.putString("PLAYER_CONTEXT", "PastTv");
                        String programTile = Utils.buildProgramTitle(program,
                                context.getString(R.string.epg_season_short_label),
                                context.getString(R.string.epg_episode_short_label));
                        extras.putString("VOD_NAME", programTile);
                        extras.putSerializable("RECORDED_PROGRAM", program);
                        extras.putInt("IN_PROGRESS_ITEM", program.getBookmarkPercentage());
                        // The caller's class goes along as previousActivity, and PLAYER_CONTEXT is
                        // fixed to "PastTv" for every launch from here.
                        extras.putSerializable("previousActivity", context.getClass());
                        extras.putSerializable("SCRUBBER_DATA", data.getData().getScrubber());
                        RecordingsPlayer.start(context, extras);
                    }
                }

            }

            // An error shows a warning alert with the server message, or the default error text
            // when that message is null or empty.
            @Override
            public void onError(ApiError errorOptional, String... responseMessage) {
                context.checkForSidRenewal(responseMessage);
                errorOptional.getMessage();
                ErrorUtils.showAlert(
                        context,
                        context.getString(R.string.global_warning_title_label),
                        errorOptional.getMessage() != null && !errorOptional.getMessage().isEmpty() ? errorOptional.getMessage() : context.getString(R.string.global_default_error_msg),
                        null,
                        null,
                        false,
                        null,
                        null,
                        false,
                        true
                        , true);
            }
        });
    }
    //endregion ....................

    private void showActionsPopup(Optional<BaseContentActivity> contextOptional, Optional<VdfActions> actionsOptional, Optional<VdfProgram> programOptional, Optional<Runnable> onComplete, Optional<IActionSelectionAborted> onAborted) {
        // Removing any existing popup and showing the new one go into one transaction, kept off the
        // back stack when a popup was removed, so closing the new one cannot restore the old one.
        FragmentTransaction ft = contextOptional.get().getSupportFragmentManager().beginTransaction();
        Fragment prev = contextOptional.get().getSupportFragmentManager().findFragmentByTag(ACTIONS_POPUP_TAG);
        if (prev != null) {
            ft.remove(prev);
        } else {
            ft.addToBackStack(null);
        }

        // Create and show the dialog.
        ActionsDialogFragment actionsDialog = new ActionsDialogFragment();
        actionsDialog.setCancelable(true);
        // onComplete must be present here, while onAborted is passed still wrapped and may be
        // absent.
        actionsDialog.setView(actionsOptional.get(), programOptional.get(), onComplete.get(), onAborted);
        // show commits the transaction; if the activity has already saved its state it throws
        // IllegalStateException, which is caught, and the popup is then not shown.
        try {
            actionsDialog.show(ft, ACTIONS_POPUP_TAG);
        } catch (IllegalStateException e){
            e.getMessage();
        }
    }

    //region --- Action Types ---

    @StringDef ({ActionType.PLAYBACK,
                 ActionType.GENERIC,
                 ActionType.PARENT,
                 ActionType.PLAYBACK_BOOKMARK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType{
        // Type strings matched exactly by the switch in executeAction; @StringDef with SOURCE
        // retention only lets lint check arguments annotated with it and leaves nothing at
        // runtime.
        String PLAYBACK       = "PLAYBACK";
        String GENERIC        = "GENERIC";
        String PARENT         = "PARENT";
        String PLAYBACK_BOOKMARK = "PLAYBACK_BOOKMARK";
    }

    /**
     * Action id strings, each equal to its constant name, compared in processActionWidgetUi and
     * onPlaybackAction; like ActionType, the annotation exists only at source level.
     */
    @StringDef (
                {ActionId.PLAYBACK_WATCH,
                 ActionId.PLAYBACK_RESTART_CATCHUP,
                 ActionId.PLAYBACK_RESTART_RECORD,
                 ActionId.PLAYBACK_BOOKMARK_CONTINUE_WATCHING_RECORD,
                 ActionId.PLAYBACK_BOOKMARK_CONTINUE_WATCHING_CATCHUP,

                 ActionId.PARENT_RECORDED,
                 ActionId.PARENT_DELETE,
                 ActionId.PARENT_CANCEL,
                 ActionId.PARENT_RECORD,

                 ActionId.GENERIC_RECORD,
                 ActionId.GENERIC_DELETE,
                 ActionId.GENERIC_CANCEL,

                 ActionId.GENERIC_RECORD_SERIES,
                 ActionId.GENERIC_RECORD_EPISODE,
                 ActionId.GENERIC_RECORD_SEASON,

                 ActionId.GENERIC_DELETE_SERIES,
                 ActionId.GENERIC_DELETE_EPISODE,
                 ActionId.GENERIC_DELETE_SEASON,

                 ActionId.GENERIC_CANCEL_SERIES,
                 ActionId.GENERIC_CANCEL_EPISODE,
                 ActionId.GENERIC_CANCEL_SEASON,

                 ActionId.NOTIFICATION_ALERT,
                 ActionId.NOTIFICATION_ALERT_CANCEL
                }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionId{
        String PLAYBACK_BOOKMARK_CONTINUE_WATCHING_RECORD = "PLAYBACK_BOOKMARK_CONTINUE_WATCHING_RECORD";
        String PLAYBACK_BOOKMARK_CONTINUE_WATCHING_CATCHUP = "PLAYBACK_BOOKMARK_CONTINUE_WATCHING_CATCHUP";
        String PLAYBACK_RESTART_RECORD = "PLAYBACK_RESTART_RECORD";
        String PLAYBACK_RESTART_CATCHUP = "PLAYBACK_RESTART_CATCHUP";
        String PLAYBACK_WATCH = "PLAYBACK_WATCH";

        String PARENT_RECORDED = "PARENT_RECORDED";
        String PARENT_DELETE = "PARENT_DELETE";
        String PARENT_CANCEL = "PARENT_CANCEL";
        String PARENT_RECORD = "PARENT_RECORD";

        String GENERIC_RECORD = "GENERIC_RECORD";
        String GENERIC_DELETE = "GENERIC_DELETE";
        String GENERIC_CANCEL = "GENERIC_CANCEL";

        String GENERIC_RECORD_SERIES = "GENERIC_RECORD_SERIES";
        String GENERIC_RECORD_EPISODE = "GENERIC_RECORD_EPISODE";
        String GENERIC_RECORD_SEASON = "GENERIC_RECORD_SEASON";

        String GENERIC_DELETE_SERIES = "GENERIC_DELETE_SERIES";
        String GENERIC_DELETE_EPISODE = "GENERIC_DELETE_EPISODE";
        String GENERIC_DELETE_SEASON = "GENERIC_DELETE_SEASON";

        String GENERIC_CANCEL_SERIES = "GENERIC_CANCEL_SERIES";
        String GENERIC_CANCEL_EPISODE = "GENERIC_CANCEL_EPISODE";
        String GENERIC_CANCEL_SEASON = "GENERIC_CANCEL_SEASON";

        String NOTIFICATION_ALERT = "NOTIFICATION_ALERT";
        String NOTIFICATION_ALERT_CANCEL = "NOTIFICATION_ALERT_CANCEL";
    }
    //endregion .................
}
