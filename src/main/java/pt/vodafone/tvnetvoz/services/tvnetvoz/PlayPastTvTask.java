/*
 * Asks the service, off the main thread, for a streaming link to a past TV program and, when the
 * answer is usable, opens RecordingsPlayerActivity with the link, session id and program details
 * as intent extras. The inherited onPostExecute runs first and may start a reconnect for error
 * codes 2 or 3. The reconnect outcome then comes back through handleAfterReconnect, which either
 * runs a fresh copy of the task or shows a generic toast. Other failures show the server's error
 * message, and a reply with an empty link shows a generic toast.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PlayPastTV;
import pt.vodafone.tvnetvoz.section.live.delegate.data.LiveDataDelegate;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.RecordingsPlayerActivity;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;

public class PlayPastTvTask extends ReconnectAsyncTask<Void, Void, PlayPastTV> {
    public static final String PAST_TV = "PastTv";
    public final TvNetVoz tvNetVoz;
    public final EPGProgram program;
    /**
     * Only the second constructor sets this delegate; tasks built with the first constructor,
     * including every retry created in handleAfterReconnect, leave it null.
     */
    public LiveDataDelegate mLiveDataDelegate;
    public final boolean inProgress;
    public final boolean isSearch;

    public PlayPastTvTask(final ITvNetVozService service,
                   final BaseActivity activity,
                   final Bundle paramsForSplunk,
                   EPGProgram program,
                   boolean inProgress,
                   boolean isSearch) {

        super(activity, service, paramsForSplunk);

        this.tvNetVoz = activity.getTvNetVoz();
        this.inProgress = inProgress;
        this.isSearch = isSearch;
        this.program = program;
    }

    public PlayPastTvTask(BaseActivity activity,
                          Bundle bundle,
                          EPGProgram program,
                          boolean inProgress,
                          boolean isSearch,
                          LiveDataDelegate _delegate) {
        // The service is taken from the activity's TvNetVoz here, so the activity must already
        // hold a TvNetVoz when this constructor runs.
        super(activity, activity.getTvNetVoz().getService(), bundle);
        this.tvNetVoz = activity.getTvNetVoz();
        this.inProgress = inProgress;
        this.isSearch = isSearch;
        this.program = program;
        this.mLiveDataDelegate = _delegate;
    }

    @Override
    public PlayPastTV doInBackground(Void... voids) {

        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            // If any of these is missing, the service is not called and the task yields null,
            // which onPostExecute then receives.
            if (service != null && splunkParams != null && activity != null) {

                String sessionKey = AuthenticationManager.getInstance().getTvNetVozSessionKey();

                // The redirect flag is parsed with Boolean.valueOf, which gives true only for the
                // text "true" in any letter case; a missing configuration supplies "false". For
                // example, "TRUE" gives true, while "yes" or "false" gives false.
                return service.playPastTV(splunkParams, sessionKey, program,
                        Boolean.valueOf((tvNetVoz.getConfiguration() != null) ? tvNetVoz.getConfiguration().getEnableRedirectFcrAndroid() : "false"));
            }

            return null;

        } catch (RemoteException | NullPointerException e) {
            // Reached on a remote failure or a null dereference; the task then falls through and
            // yields null instead of throwing.
            StringBuilder stringBuilder = new StringBuilder();
            if (e.getMessage() != null) {
                stringBuilder.append(PlayPastTvTask.class.getSimpleName()).append("::").append(e.getMessage());
            } else {
                stringBuilder.append(PlayPastTvTask.class.getSimpleName()).append("::error! ");
            }
        }

        return null;
    }


    @Override
    public void onPostExecute(PlayPastTV playPastTV) {
        // The base class runs first, so error codes 2 and 3 can start a reconnect before this
        // method decides what the user sees.
        super.onPostExecute(playPastTV);
        String.format("::%s::%s", PlayPastTvTask.class.getSimpleName(), "onPostExecute");

        // Once the activity is finishing, nothing is shown.
        if (activity != null && !activity.isFinishing()) {

            ManageResultJson manageResultJson = new ManageResultJson(activity, playPastTV);
            // ManageResultJson judges the status, and the null check guards the getters below.
            if (manageResultJson.isStatusOK() && playPastTV != null) {
                String streamingLink = playPastTV.getStreamingURL();
                String streamingSid = playPastTV.getStreamingSID();
                CharSequence charSequence;
                // A successful reply without a link cannot be played, so only a generic toast is
                // shown.
                if (streamingLink == null || streamingLink.isEmpty()) {
                    activity.showToast();

                } else {
                    Intent playerIntent = new Intent(activity, RecordingsPlayerActivity.class);
                    playerIntent.putExtra("STREAMING_LINK", streamingLink);
                    playerIntent.putExtra("STREAMING_SID", streamingSid);
                    // Channel_url is looked up in ChannelDealer by the program's channel id, and
                    // Channel_name carries that same channel id.
                    playerIntent.putExtra("Channel_url", ChannelDealer.getInstance().getChannelUrl(program.getChannelId()));
                    playerIntent.putExtra("Channel_name", program.getChannelId());
                    playerIntent.putExtra("PROGRAM_ID", program.getId());
                    // PLAYER_CONTEXT is PAST_TV here, where PlayRecordingTask sends RECORDING.
                    playerIntent.putExtra("PLAYER_CONTEXT", PAST_TV);
                    playerIntent.putExtra("VOD_NAME", program.getTitle());
                    playerIntent.putExtra("RECORDED_PROGRAM", program);
                    playerIntent.putExtra("IN_PROGRESS_ITEM", inProgress);

                    // Only a TvGuideActivity caller adds previousActivity, so the extra is absent
                    // for every other caller.
                    if (activity instanceof TvGuideActivity)
                        playerIntent.putExtra("previousActivity", "TvGuide");

                    charSequence = new StringBuilder().append(PlayPastTvTask.class.getSimpleName()).append("::Start VODPlayer!!");

                    // The flag is set on the activity before the player is started.
                    activity.setStartVodPlayer(true);
                    activity.startActivity(playerIntent);
                }
            } else if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
                activity.hideLoading();
                activity.showToast(manageResultJson.getErrorMessage());
            }
        }
    }

    @Override
    public void handleAfterReconnect(int afterReconnect) {
        String.format("::%s::%s", PlayPastTvTask.class.getSimpleName(), "handleAfterReconnect");

        // On code 1 the request is repeated with a new instance, because an AsyncTask can be
        // executed only once; the retry uses the first constructor. Code 2 shows a generic toast
        // while the activity is alive, and any other code does nothing.
        if (afterReconnect == 1) {
            PlayPastTvTask task = new PlayPastTvTask(service, activity, splunkParams, program, inProgress, isSearch);
            task.execute();
        } else if (afterReconnect == 2) {
            if (activity != null && !activity.isFinishing()) {
                activity.showToast();
            }
        }
    }
}
