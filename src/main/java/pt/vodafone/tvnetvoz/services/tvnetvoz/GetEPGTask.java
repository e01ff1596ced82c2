/*
 * Loads one day of programme guide data for a single channel and hands it to an EPGDetailSnapping
 * view helper. It extends AsyncTask directly, so it has no finished-listener and no reconnect
 * retry. onPostExecute itself decides between building the guide and showing an error dialog. The
 * day, channel id, activity and helper are set in the constructor and read on both threads.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.epg.EPGDetailSnapping;
import pt.vodafone.tvnetvoz.helpers.model.PagerDay;
import pt.vodafone.tvnetvoz.model.EPGData;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public class GetEPGTask extends AsyncTask<Void, Void, EPGData> {
    public PagerDay day;
    public BaseActivity activity;

    public final ITvNetVozService service;
    public final Bundle splunkParams;
    public String channelId;
    public EPGDetailSnapping epgDetailSnapping;

    public GetEPGTask(final ITvNetVozService service, final BaseActivity activity,final Bundle splunkParams, final EPGDetailSnapping epgDetailSnapping ,PagerDay day, String channelId) {
        this.day = day;
        this.channelId = channelId;
        this.activity = activity;
        this.splunkParams = splunkParams;
        this.epgDetailSnapping = epgDetailSnapping;
        this.service = service;
    }

    @Override
    public EPGData doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");

            if (this.service != null && this.splunkParams != null) {
                // The day comes from day.getDay(). A null day throws a NullPointerException, which
                // the catch below turns into a null result. The activity is not needed for the
                // request itself.
                return service.getEPGForDay(this.splunkParams, this.channelId, AuthenticationManager.getInstance().getTvNetVozSessionKey(), this.day.getDay());
            }
        } catch (final RemoteException | NullPointerException e) {
            if(e.getMessage() != null) {
                String s = GetEPGTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s = GetEPGTask.class.getSimpleName() + "::error! ";
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(EPGData epgData) {
        String.format("::%s::%s", GetEPGTask.class.getSimpleName(), "onPostExecute");

        try {
            if(activity != null && !activity.isFinishing()) {
                final ManageResultJson manageResultJson = new ManageResultJson(this.activity, epgData);
                // Valid data goes to buildEPG together with the PagerDay that was requested.
                if (manageResultJson.isStatusOK() && epgData != null) {
                    epgDetailSnapping.buildEPG(epgData.getPrograms(), this.day);
                } else if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
                    epgDetailSnapping.showApiErrorDialog();
                }
            }
        } catch(NullPointerException e) {
            if (e.getMessage() != null) {
                String s1 = GetEPGTask.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String s1 = GetEPGTask.class.getSimpleName() + "::error! ";
            }
        }
    }

}
