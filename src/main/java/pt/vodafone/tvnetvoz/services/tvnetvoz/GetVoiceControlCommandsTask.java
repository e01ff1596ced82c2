/*
 * Requests voice control commands for the given rec value through the remote service, built on
 * AbstractApiCall, which is handed a task-finished listener instead of a fixed activity callback.
 * doInBackground uses the current session key and returns null when the service or splunkParams is
 * missing or when the call throws. This class overrides no onPostExecute, so what happens to the
 * result is left to AbstractApiCall. handleAfterReconnect re-creates the task with the same
 * listener and inputs.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.VoiceControlCommands;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class GetVoiceControlCommandsTask extends AbstractApiCall<Void, Void,
        VoiceControlCommands> {

    /**
     * rec is passed unchanged to getVoiceControlCommands and carried into any retry instance.
     */
    public final String rec;

    public GetVoiceControlCommandsTask(ITvNetVozService service,
                                       final IBaseTaskFinishedListener<ManageResultJson, Object>
                                               taskFinishedListener,
                                       BaseActivity activity,
                                       Bundle splunkParams,
                                       String rec) {
        super(taskFinishedListener, activity, service, splunkParams);
        this.rec = rec;
    }

    @Override
    public VoiceControlCommands doInBackground(Void... params) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            if (service == null || splunkParams == null) {
                return null;
            }

            String tvNetVozSessionKey = AuthenticationManager.getInstance()
                    .getTvNetVozSessionKey();

            VoiceControlCommands voiceControlCommands = service.getVoiceControlCommands
                    (splunkParams, tvNetVozSessionKey, rec);

            return voiceControlCommands;

        } catch (NullPointerException | RemoteException error) {

            if (error.getMessage() != null) {
                String s = GetVoiceControlCommandsTask.class.getSimpleName() + "::"
                        + error.getMessage();
            } else {
                String s = GetVoiceControlCommandsTask.class.getSimpleName() + "::error! ";
            }
        }
        return null;
    }

    @Override
    public void handleAfterReconnect(int reconnectReturnValue) {
        String.format("::%s::%s", GetVoiceControlCommandsTask.class.getSimpleName(), "handleAfterReconnect");

        // A retry needs both a non-null activity and a reconnect value of 1. A fresh instance is
        // created because an AsyncTask can be executed only once.
        if (activity != null && reconnectReturnValue == 1) {
            new GetVoiceControlCommandsTask(service, taskFinishedListener, activity, splunkParams,
                    rec).execute();

        } else {
            String.format("::%s::%s", GetVoiceControlCommandsTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
