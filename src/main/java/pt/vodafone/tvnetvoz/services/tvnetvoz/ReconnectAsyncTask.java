/*
 * Base for the service tasks here: it keeps the calling activity, the service and a logging
 * bundle, and after each result checks for session error codes 2 or 3. On a match it passes itself
 * to AuthenticationManager.reconnect as the IAfterReconnect callback. Subclasses therefore
 * implement handleAfterReconnect, and they must call super.onPostExecute for this check to run.
 */
package pt.vodafone.tvnetvoz.services.tvnetvoz;

import android.os.AsyncTask;
import android.os.Bundle;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.IAfterReconnect;
import pt.vodafone.tvnetvoz.helpers.ManageResult;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.model.BaseResponse;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public abstract class ReconnectAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements IAfterReconnect {
    public final BaseActivity activity;
    public final ITvNetVozService service;
    public final Bundle splunkParams;

    public ReconnectAsyncTask(BaseActivity activity,
                       ITvNetVozService service,
                       Bundle splunkParams) {
        this.activity = activity;
        this.service = service;
        this.splunkParams = splunkParams;
    }

    @Override
    public void onPostExecute(Result result) {
        String.format("::%s::%s", this.getClass().getSimpleName(), "onPostExecute");
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // The ManageResult test, the raw code test and the MainModelJson test are independent, so
        // a result that matches more than one of them requests a reconnect once per match.
        ManageResult manageResult = new ManageResult(result);
        if (manageResult.isError2() || manageResult.isError3()) {
            authenticationManager.reconnect(activity,
                    splunkParams,
                    this);
        }

        if (checkBaseResponse(result)) {
            authenticationManager.reconnect(activity,
                    splunkParams,
                    this);
        }

        if (result instanceof MainModelJson) {
            reCheckForMainModelJson((MainModelJson) result);
        }
    }

    /**
     * Gives true only when the code is exactly "2" or "3"; a null code or any other text, such as
     * "02", gives false, and results of any other type always give false.
     */
    private boolean checkBaseResponse(Result result) {
        if (result instanceof BaseResponseJson) {
            return ((BaseResponseJson) result).getCode() != null
                    && ("2".equals(((BaseResponseJson) result).getCode()) || "3".equals(((BaseResponseJson) result).getCode()));
        } else if (result instanceof BaseResponse) {
            return ((BaseResponse) result).getCode() != null
                    && ("2".equals(((BaseResponse) result).getCode()) || "3".equals(((BaseResponse) result).getCode()));
        }
        return false;
    }

    /**
     * Applies ManageResultJson's error-2 and error-3 tests to JSON model results and reconnects
     * with the same activity, bundle and callback.
     */
    private void reCheckForMainModelJson(MainModelJson mainModel) {
        ManageResultJson manageResultJson = new ManageResultJson(mainModel);
        if (manageResultJson.isError2() || manageResultJson.isError3()) {

            AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
            authenticationManager.reconnect(activity,
                    splunkParams,
                    this);
        }
    }
}
