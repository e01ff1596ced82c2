/*
 * Sends the session key, the first and last host address of one block and the found boxes to the
 * service once, on a background thread, with no result or callback.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;
import android.os.RemoteException;

import java.util.List;

import pt.vodafone.tvnetvoz.model.Box;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

/**
 * Task used to report the boxes that were found while searching the given address block
 * (addresses 1 to 254 of that block).
 */
public class BoxSearchReportTask extends AsyncTask<Void, Void, Void> {

    public final List<Box> boxes;
    public final String bitBlock;
    public final ITvNetVozService service;

    public BoxSearchReportTask(ITvNetVozService tvNetVozService, String bitBlock, List<Box> boxes) {
        this.bitBlock = bitBlock;
        this.boxes = boxes;
        this.service = tvNetVozService;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            String.format("::%s::%s", getClass().getSimpleName(), "doInBackground");
            if (service != null)
                service.boxSearchReport(AuthenticationManager.getInstance().getTvNetVozSessionKey(),
                        bitBlock + "1", bitBlock + "254", boxes);
        } catch (RemoteException | NullPointerException e) {
            if (e.getMessage() != null) {
                final String message = BoxSearchReportTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                final String message = BoxSearchReportTask.class.getSimpleName() + "::error! ";
            }
        }
        // The caller gets nothing back whether the report succeeded or not.
        return null;
    }
}
