/*
 * Requests a playback link for a recorded program, showing a loading state before the call and, on
 * success, launching RecordingsPlayerActivity with the link, session id and recording details. The
 * asset link and the redirect flag come from the app configuration. The inherited onPostExecute
 * runs first and may begin a reconnect on codes 2 or 3. handleAfterReconnect then reruns a new
 * copy of the task on code 1 or shows a generic toast on code 2. Other failures hide loading and
 * show the server's message when it has one.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResult;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.RecordingsPlayerActivity;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;

public class PlayRecordingTask extends ReconnectAsyncTask<Void, Void, BaseResponseJson> {

    public static final String RECORDING = "Recording";

    public final EPGProgram recordingProgram;
    public final boolean inProgress;
    public final TvNetVoz tvNetVoz;

    public PlayRecordingTask(final ITvNetVozService service, BaseActivity parentActivity,
                      final Bundle paramsForSplunk, EPGProgram program, boolean inProgress) {
        super(parentActivity, service, paramsForSplunk);

        // activity is the base-class field set by the super call just above, so it already refers
        // to parentActivity.
        this.tvNetVoz = activity.getTvNetVoz();
        this.recordingProgram = program;
        this.inProgress = inProgress;
    }

    @Override
    public void onPreExecute() {
        String.format("::%s::%s", PlayRecordingTask.class.getSimpleName(), "onPreExecute");
        // onPreExecute runs on the main thread before doInBackground, so the loading indicator
        // appears before the request starts.
        if (activity != null && !activity.isFinishing()) {
            activity.showLoading();
        }
    }

    @Override
    public BaseResponseJson doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            if (service != null && splunkParams != null && activity != null) {
                // The configuration is read without a null check; if it is missing, the
                // NullPointerException is caught below and the task yields null.
                String assetLink = tvNetVoz.getConfiguration().getVaoRecordingPlayAssetLink();
                String sessionKey = AuthenticationManager.getInstance().getTvNetVozSessionKey();
                return service.playRecording(splunkParams, assetLink, sessionKey, recordingProgram,
                        Boolean.valueOf(tvNetVoz.getConfiguration().getEnableRedirectNdvr()));
            }
            return null;
        } catch (RemoteException | NullPointerException e) {
            StringBuilder stringBuilder = new StringBuilder();
            // Reached on a remote failure or a null dereference; the task then yields null.
            if (e.getMessage() != null) {
                stringBuilder.append(PlayRecordingTask.class.getSimpleName()).append("::").append(e.getMessage());
            } else {
                stringBuilder.append(PlayRecordingTask.class.getSimpleName()).append("::error! ");
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(BaseResponseJson baseResponse) {
        super.onPostExecute(baseResponse);
        String.format("::%s::%s", PlayRecordingTask.class.getSimpleName(), "onPostExecute");
        if (activity != null && !activity.isFinishing()) {
            ManageResult manageResultJson = new ManageResult(baseResponse);
            // ManageResult checks the play result code, and the null check guards the getters
            // below.
            if (manageResultJson.isPlayResultOk() && baseResponse != null) {
                // Loading is hidden on every success path, whether a toast or the player follows.
                activity.hideLoading();
                // The response's value holds the streaming link, and its session id becomes the
                // SID extra.
                String streamingLink = baseResponse.getValue();
                String streamingSid = baseResponse.getSessionId();
                if (streamingLink == null
                        || streamingLink.isEmpty()) {
                    activity.showToast();
                } else {
                    Intent playerIntent = new Intent(activity, RecordingsPlayerActivity.class);
                    playerIntent.putExtra("STREAMING_LINK", streamingLink);
                    playerIntent.putExtra("STREAMING_SID", streamingSid);
                    playerIntent.putExtra("Channel_url", ChannelDealer.getInstance().getChannelUrl(recordingProgram.getChannelId()));
                    playerIntent.putExtra("Channel_name", recordingProgram.getChannelId());
                    playerIntent.putExtra("PLAYER_CONTEXT", RECORDING);
                    // VOD_NAME uses the parent title here, where PlayPastTvTask uses the program's
                    // own title; this task also sends no PROGRAM_ID extra.
                    playerIntent.putExtra("VOD_NAME", recordingProgram.getParentTitle());
                    playerIntent.putExtra("RECORDED_PROGRAM", recordingProgram);
                    playerIntent.putExtra("IN_PROGRESS_ITEM", inProgress);

                    if (activity instanceof TvGuideActivity)
                        playerIntent.putExtra("previousActivity", "TvGuide");

                    activity.setStartVodPlayer(true);
                    activity.startActivity(playerIntent);
                }
            } else {
                // Only non-null responses are handled here; play error 2 and code "3" are left to
                // the reconnect started by the base class, and this method does not hide loading
                // for them.
                if (baseResponse != null && !manageResultJson.isPlayError2() && !"3".equals(manageResultJson.getMPlayResult().getCode())) {
                    activity.hideLoading();
                    // The toast needs a non-empty message, but loading has already been hidden
                    // either way.
                    if (manageResultJson.getMPlayResult() != null && manageResultJson.getMPlayResult().getMessage() != null
                            && !manageResultJson.getMPlayResult().getMessage().isEmpty()) {
                        activity.showToast(manageResultJson.getMPlayResult().getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void handleAfterReconnect(int afterReconnect) {
        String.format("::%s::%s", PlayRecordingTask.class.getSimpleName(), "handleAfterReconnect");
        // A retry needs a new instance because an AsyncTask runs only once; code 2 shows a generic
        // toast while the activity is alive, and other codes do nothing.
        if (afterReconnect == 1) {
            PlayRecordingTask task = new PlayRecordingTask(service, activity, splunkParams, recordingProgram, inProgress);
            task.execute();
        } else if (afterReconnect == 2) {
            if (activity != null && !activity.isFinishing()) {
                activity.showToast();
            }
        }
    }
}
