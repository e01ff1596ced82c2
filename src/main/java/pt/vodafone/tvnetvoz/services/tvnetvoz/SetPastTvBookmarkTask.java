/*
 * Saves a past-TV bookmark through ITvNetVozService on a background thread. It sends programId,
 * channelId, startTime and bookmark together with the current session key, and returns the
 * MainModelJson reply, or null when a dependency is missing or the call fails. The class is marked
 * @Deprecated. After a successful reconnect, handleAfterReconnect starts a fresh copy with
 * identical arguments.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.base.network.AbstractApiCall;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

@Deprecated
public class SetPastTvBookmarkTask extends AbstractApiCall<Void, Void, MainModelJson> {

    /**
     * Final request values, passed unchanged to setPastTvBookmark and copied into any retry task.
     */
    public final String programId;
    public final String channelId;
    public final long startTime;
    public final int bookmark;

    /**
     * Constructor
     *
     * @param service               the service
     * @param taskFinishedListener  the task finished listener
     * @param activity              the activity
     * @param splunkParams          the splunk params
     * @param programId             the program id
     * @param channelId             the channel id
     * @param startTime             the start time
     * @param bookmark              the bookmark
     */
    public SetPastTvBookmarkTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                 BaseActivity activity, Bundle splunkParams, String programId, String channelId, long startTime, int bookmark) {
        // The base class receives the listener, activity, service and splunkParams; only the four
        // bookmark values are kept here.
        super(taskFinishedListener, activity, service, splunkParams);
        this.programId = programId;
        this.channelId = channelId;
        this.startTime = startTime;
        this.bookmark = bookmark;
    }

    @Override
    public MainModelJson doInBackground(Void... params) {

        // Null unless the guarded call completes; the caller gets null both for a skipped call and
        // for a failed one.
        MainModelJson result = null;

        String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

        try {
            if (service != null && splunkParams != null && activity != null) {
                // The session key is fetched at run time, so a retry started after a reconnect
                // reads it again.
                result = service.setPastTvBookmark(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), programId, channelId, startTime, bookmark);
            }
        } catch (RemoteException | NullPointerException e) {

            // RemoteException and NullPointerException from the remote call end here; no exception
            // escapes and result stays null.
            if (e.getMessage() != null) {
                String message = SetPastTvBookmarkTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = SetPastTvBookmarkTask.class.getSimpleName() + "::error! ";
            }
        }

        return result;
    }

    @Override
    public void handleAfterReconnect(int returnCode) {
        String.format("::%s::%s", SetPastTvBookmarkTask.class.getSimpleName(), "handleAfterReconnect");

        // 1 means the reconnect succeeded
        if (returnCode == 1) {
            // A fresh instance is needed because an AsyncTask can execute only once.
            new SetPastTvBookmarkTask(service, taskFinishedListener, activity, splunkParams, programId, channelId, startTime, bookmark).execute();
        } else {
            String.format("::%s::%s", SetPastTvBookmarkTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
