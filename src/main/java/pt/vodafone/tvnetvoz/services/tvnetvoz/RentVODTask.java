/*
 * Rents a VOD option through the service and reports the outcome to the VodDetailFragment that
 * asked for it, showing the fragment's loading indicator while the request runs. After the base
 * class's reconnect check, a successful reply goes to fragment.onGetRentVodResponse, and failures
 * other than codes 2 and 3 show a toast. Every result handled while the fragment is visible is
 * also logged as a Crashlytics purchase event with the price, name, id and success flag. A
 * reconnect ending in code 1 repeats the rental with a new task; any other code hides loading and
 * shows a toast.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.Bundle;
import android.os.RemoteException;

import com.crashlytics.android.answers.PurchaseEvent;

import java.math.BigDecimal;
import java.util.Currency;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.RentVod;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.fragments.VodDetailFragment;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

public class RentVODTask extends ReconnectAsyncTask<Void, Void, RentVod> {

    public final String videoId;
    public final String optionId;
    public final VodDetailFragment fragment;
    /**
     * videoName and optionPrice feed only the purchase event and the retry, not the rental request
     * itself.
     */
    public String videoName;
    public float optionPrice;

    public RentVODTask(final ITvNetVozService service,
                       final VodDetailFragment fragment,
                       final BaseActivity activity,
                       final Bundle paramsForSplunk,
                       String videoId,
                       String optionId, String videoName, float optionPrice) {
        super(activity, service, paramsForSplunk);
        this.fragment = fragment;
        this.videoId = videoId;
        this.optionId = optionId;
        this.videoName = videoName;
        this.optionPrice = optionPrice;
    }

    @Override
    public void onPreExecute() {
        String.format("::%s::%s", RentVODTask.class.getSimpleName(), "onPreExecute");
        // UI work happens only while the fragment is visible, both here and in onPostExecute.
        if (fragment != null && fragment.isVisible()) {
            fragment.showLoading();
        }
    }

    @Override
    public RentVod doInBackground(Void... voids) {
        try {
            String.format("::%s::%s", this.getClass().getSimpleName(), "doInBackground");
            // Unlike the other tasks here, no activity is needed to make the request.
            if (service != null && splunkParams != null) {
                String sessionKey = AuthenticationManager.getInstance().getTvNetVozSessionKey();
                RentVod result = service.rentVOD(splunkParams, sessionKey, videoId, optionId);

                return result;
            }

            return null;

        } catch (RemoteException | NullPointerException e) {
            // Reached on a remote failure or a null dereference; the task then yields null.
            StringBuilder stringBuilder = new StringBuilder();
            if (e.getMessage() != null) {
                stringBuilder.append(RentVODTask.class.getSimpleName()).append("::").append(e.getMessage());
            } else {
                stringBuilder.append(RentVODTask.class.getSimpleName()).append("::error! ");
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(RentVod rentVod) {
        // The base class checks for codes 2 and 3 before the fragment is updated.
        super.onPostExecute(rentVod);
        String.format("::%s::%s", RentVODTask.class.getSimpleName(), "onPostExecute");

        if (fragment != null && fragment.isVisible()) {
            ManageResultJson manageResultJson = new ManageResultJson(activity, rentVod);
            // Loading is hidden before any outcome is reported.
            fragment.hideLoading();

            if (manageResultJson.isStatusOK()) {
                fragment.onGetRentVodResponse(rentVod, optionId);
            } else if (!manageResultJson.isError2() && !manageResultJson.isError3()) {
                if (activity != null && !activity.isFinishing()) {
                    fragment.showToast(rentVod);
                }
            }
            // Only NullPointerException is caught here, so a missing value while building the
            // event does not interrupt result handling.
            try {
                if (activity != null) {
                    PurchaseEvent purchaseEventEvent = new PurchaseEvent();
                    // BigDecimal.valueOf takes a double, so the float price is widened first; for
                    // example, 2.5f is logged as 2.5.
                    purchaseEventEvent.putItemPrice(BigDecimal.valueOf(optionPrice));
                    purchaseEventEvent.putCurrency(Currency.getInstance(activity.getString(R.string.global_fabric_eur_currency_label)));
                    purchaseEventEvent.putItemName(videoName);
                    purchaseEventEvent.putItemType(activity.getString(R.string.global_fabric_vod_label));
                    purchaseEventEvent.putItemId(videoId);
                    // The event is sent for failures too, with success taken from the same status
                    // check used above.
                    purchaseEventEvent.putSuccess(manageResultJson.isStatusOK());
                    purchaseEventEvent.putCustomAttribute(activity.getString(R.string.global_fabric_user_label), activity.getString(R.string.global_fabric_tv_vodafone_label));
                    ExternalLoggingUtils.logCrashlyticsEvent(purchaseEventEvent);
                }
            } catch (NullPointerException e) {
                StringBuilder stringBuilder = new StringBuilder();
                if (e.getMessage() != null) {
                    stringBuilder.append(RentVODTask.class.getSimpleName()).append("::").append(e.getMessage());
                } else {
                    stringBuilder.append(RentVODTask.class.getSimpleName()).append("::error! ");
                }
            }
        }
    }

    @Override
    public void handleAfterReconnect(int afterReconnect) {
        String.format("::%s::%s", RentVODTask.class.getSimpleName(), "handleAfterReconnect");

        // Code 1 repeats the rental with a new instance, since an AsyncTask runs only once. Every
        // other code, not just 2, ends with loading hidden and a generic toast on a visible
        // fragment.
        if (afterReconnect == 1) {
            RentVODTask task = new RentVODTask(service, fragment, activity, splunkParams, videoId, optionId, videoName, optionPrice);
            task.execute();
        } else {
            if (fragment != null && fragment.isVisible()) {
                fragment.hideLoading();
                fragment.showToast();
            }
        }
    }
}
