/*
 * Saves a playback bookmark for a recording through ITvNetVozService on a background thread and
 * returns the MainModelJson reply. It returns null when service, splunkParams or activity is
 * missing, or when the remote call throws RemoteException or NullPointerException.
 * handleAfterReconnect re-creates the task with the same recordingId and bookmark once a reconnect
 * reports success, so the write is attempted again rather than lost.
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

public class SetRecordingsBookmarkTask extends AbstractApiCall<Void, Void, MainModelJson> {


    /**
     * Final request values, sent as-is to setRecordingsBookmark and copied into the retry task.
     */
    public final String recordingId;

    public final int bookmark;

    /**
     * Constructor
     *
     * @param service               service
     * @param taskFinishedListener  the listener
     * @param activity              the activity
     * @param splunkParams          the splunk params
     * @param recordingId           the recording ID
     * @param bookmark              the bookmark
     */
    public SetRecordingsBookmarkTask(ITvNetVozService service, IBaseTaskFinishedListener<ManageResultJson, Object> taskFinishedListener,
                                     BaseActivity activity, Bundle splunkParams, String recordingId, int bookmark) {
        // Listener, activity, service and splunkParams go to the base class, which owns the fields
        // that doInBackground and handleAfterReconnect read.
        super(taskFinishedListener, activity, service, splunkParams);
        this.recordingId = recordingId;
        this.bookmark = bookmark;
    }

    @Override
    public MainModelJson doInBackground(Void... params) {
        // Remains null unless setRecordingsBookmark returns, so null covers both a skipped call
        // and a failed one.
        MainModelJson result = null;
        String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

        try {
            if (null != service && null != splunkParams && null != activity) {
                // The session key comes from AuthenticationManager at execution time, not from the
                // constructor.
                result = service.setRecordingsBookmark(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), recordingId, bookmark);
            }
        } catch (RemoteException | NullPointerException e) {

            // Failures are absorbed here and the method still returns normally with result
            // unchanged.
            if (e.getMessage() != null) {
                String message = SetRecordingsBookmarkTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String message = SetRecordingsBookmarkTask.class.getSimpleName() + "::error! ";
            }
        }

        return result;
    }

    @Override
    public void handleAfterReconnect(int returnCode) {
        String.format("::%s::%s", SetRecordingsBookmarkTask.class.getSimpleName(), "handleAfterReconnect");

        // 1 means the reconnect succeeded
        if (returnCode == 1) {
            // AsyncTask instances run only once, so the retry needs a new object.
            new SetRecordingsBookmarkTask(service, taskFinishedListener, activity, splunkParams, recordingId, bookmark).execute();
        } else {
            String.format("::%s::%s", SetRecordingsBookmarkTask.class.getSimpleName(), "handleAfterReconnect failed");
        }
    }
}
