/*
 * Entry screen that, once created, starts two requests back to back, one for configuration and one
 * for the channel list, and opens the home screen only when both succeed. Each callback bumps a
 * shared return counter and then calls notifyTaskCompleted, which acts once two returns are in.
 * With both success flags set it records first launch in preferences and starts home with any
 * deep-link token; otherwise it shows a toast unless paused. Deep-link parameters are parsed from
 * the launch intent on create and again from each new intent. onResumeSplash clears the counter
 * and flags before running the same sequence again.
 */
package pt.vodafone.tvnetvoz.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Display;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;

public class MainActivity extends BaseActivity {

    public TvNetVoz mApplication;
    /**
     * Replaced whole by each intent that carries a data URI; only its "tokenId" entry is read,
     * when home is launched, so a launch without a link passes a null token.
     */
    public Map<String, String> mDeepLinkingParams = new ArrayMap<>();

    /**
     * Set only by a defined channel response; together with the configuration flag it decides
     * between opening home and showing the failure toast.
     */
    public boolean getChannelsCompleted;
    public boolean getConfigurationCompleted;
    /**
     * Guards goToHome so that home starts at most once per round, even if notifyTaskCompleted runs
     * again.
     */
    public boolean homeLaunched;

    /**
     * Counts callbacks that have come back in this round, successes and failures alike;
     * notifyTaskCompleted acts only once it reaches two.
     */
    public int numberOfTasksReturned = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApplication = getTvNetVoz();

        setCurrentSplunkContextId("Home");
        setSplunkParams(requestSplunkData("Home", ""));
        setContentView(R.layout.activity_main);
        processDeepLinking();

        initVdfApiProvider();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent must come first because processDeepLinking reads getIntent(); without it the
        // old launch intent would be parsed again.
        setIntent(intent);

        // process deep linking
        processDeepLinking();
    }

    @Override
    public void onLoginChange(boolean hasLoggedIn, boolean callerHasLoggedIn) {
        String msg = MainActivity.class.getSimpleName() + "::Invalid call to onLoginChange().";
    }

    @Override
    public void onBoxConnectionChange(String message) {
        String msg = MainActivity.class.getSimpleName() + "::Invalid call to onBoxConnectionChange().";
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //Step 0 - Check service
        checkService();

        //Step 1 - Launch initial tasks
        checkHomeService();

        // Step 2 - Grab screen size from device
        Display display = getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);
        // Stored on the application object, in pixels.
        mApplication.setScreenWidth(size.x);
        mApplication.setScreenHeight(size.y);
    }

    /**
     * Everything is cleared before running again: a counter left at two would let the first new
     * return (count three) pass the gate with stale flags, and a true homeLaunched would block
     * home.
     */
    public void onResumeSplash(){
        getConfigurationCompleted = false;
        getChannelsCompleted = false;
        homeLaunched = false;
        numberOfTasksReturned = 0;

        checkService();
        checkHomeService();
    }

    /*************************************************************************
     *                                                                       *
     *                               Deep Linking                            *
     *                                                                       *
     *************************************************************************/

    private void processDeepLinking() {
        // Only an intent that carries a data URI changes the parameters; otherwise the previous
        // map is kept.
        Intent intent = getIntent();

        if (intent != null) {
            Uri data = intent.getData();

            if (data != null) {
                String msg = MainActivity.class.getSimpleName() + "::" + data.toString();

                // filter deep linking parameters
                mDeepLinkingParams = Utils.filterUri(data.toString());
            }
        }
    }

    /*************************************************************************
     *                                                                       *
     *                               API tasks                               *
     *                                                                       *
     *************************************************************************/

    public void checkHomeService() {

        String msg = MainActivity.class.getSimpleName() + "::Launching initial tasks...";
        startTasks();
    }

    /**
     * The two requests may return in either order; the counter, not the order, decides when to
     * proceed.
     */
    private void startTasks() {
        getConfigurations(onConfigurationCallback());
        requestChannels();
    }

    private void requestChannels() {
        TvNetVoz application = getTvNetVoz();
        application.getVdfApiProvider().getChannels(this, new ApiCallback<BaseModelData<List<VdfChannels>, Void>>(
                ApiProviderGateKeeper.getInstance().buildTargetHeaderList(16)) {

                    @Override
                    public void onSuccess(Optional<BaseModelData<List<VdfChannels>, Void>> baseModelDataOptional, int responseCode, String... args) {
                        // Each callback first hands its extra response strings to
                        // checkForSidRenewal, then handles the result.
                        checkForSidRenewal(args);
                        // An undefined result still counts as a return but leaves the flag false,
                        // so the round ends in the toast.
                        if (baseModelDataOptional.isDefined()) {
                            getChannelsCompleted = true;
                            List<VdfChannels> vdfChannels = baseModelDataOptional.get().getData();
                            ChannelDealer.getInstance().setVdfChannels(vdfChannels);
                        }

                        numberOfTasksReturned++;
                        notifyTaskCompleted();
                    }

                    @Override
                    public void onError(ApiError error, String... args) {
                        checkForSidRenewal(args);
                        // Errors count as a return too, so a failed channel call still lets the
                        // round end with the toast.
                        numberOfTasksReturned++;
                        notifyTaskCompleted();

                    }
                }
        );
    }

    private ApiCallback<BaseModelData<List<VdfConfiguration>, Void>> onConfigurationCallback() {
        return new ApiCallback<BaseModelData<List<VdfConfiguration>, Void>>(
                ApiProviderGateKeeper.getInstance().buildTargetHeaderList(11)) {
            @Override
            public void onSuccess(Optional<BaseModelData<List<VdfConfiguration>, Void>> optionalConfiguration, int httpCode, String... additionalBits) {
                checkForSidRenewal(additionalBits);
                // A defined result with null data takes the else branch and counts as a return
                // without setting the configuration flag.
                if (optionalConfiguration.isDefined() && optionalConfiguration.get().getData() != null) {
                    List<VdfConfiguration> data = optionalConfiguration.get().getData();
                    Map<String, String> configMap = new HashMap<>();
                    for (VdfConfiguration config : data) {
                        // Repeated keys overwrite: for entries (a, 1) then (a, 2) the map holds
                        // a=2.
                        configMap.put(config.getKey(), config.getValue());
                    }
                    onConfigurationResponse(configMap);
                } else {
                    numberOfTasksReturned++;
                    notifyTaskCompleted();
                }
            }

            @Override
            public void onError(ApiError apiError, String... additionalBits) {
                checkForSidRenewal(additionalBits);
                showConfigurationError(apiError);
                // An error of code zero or below has just shown its message, which the failure
                // toast would dismiss, so only the other errors count towards that toast.
                if (apiError.getCode() > 0) {
                    numberOfTasksReturned++;
                    notifyTaskCompleted();
                }
            }

        };

    }

    /**
     * Only codes of zero or below show a message here; a positive code shows nothing now and ends
     * in the generic toast once the counter reaches two.
     */
    private void showConfigurationError(ApiError apiError) {
        // show the error, if any
        if (apiError.getCode() <= 0) {
            // application error
            if (!apiError.getMessage().isEmpty()) {
                // A non-empty message from the error is shown as it is; an empty one is replaced
                // by the default error text.
                ErrorUtils.showFailureMessage(this, apiError.getMessage());
            } else {
                ErrorUtils.showFailureMessage(this, getString(R.string.global_default_error_msg));
            }
        }
    }

    private void onConfigurationResponse(Map<String, String> configMap) {
        // When the activity is finishing, the response is dropped without being counted and
        // notifyTaskCompleted is not called.
        if (!isFinishing()) {
            numberOfTasksReturned++;
            if (configMap != null) {
                TvNetVoz application = getTvNetVoz();

                // set the configuration object for the application
                ConfigurationsItem configuration = new ConfigurationsItem(configMap);
                // The configuration object is built from the key/value map and set on the
                // application before the flag, so home never starts without it.
                application.setConfiguration(configuration);
                getConfigurationCompleted = true;

            } else {
                showToast(getString(R.string.global_default_error_msg));

            }
            notifyTaskCompleted();
        }
    }

    private void notifyTaskCompleted() {

        // Tested as at least two rather than exactly two; with one return from each call, say
        // channels then configuration, the second return triggers this.
        if (numberOfTasksReturned >= 2) {
            if (getConfigurationCompleted && getChannelsCompleted) {

                // Preferences private to this activity; "isNew" defaults to true and is written
                // false with apply on the first full success, before home starts.
                SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
                boolean isFirstTime = sharedPreferences.getBoolean("isNew", true);
                if (isFirstTime) {
                    sharedPreferences.edit().putBoolean("isNew", false).apply();
                }

                goToHome();
            }else if (!isPaused){
                showToast();
            }
        }
    }

    private void goToHome() {
        // launch the home if both services, channels and configurations, returned successfully
        if (!isPaused && !homeLaunched) {
            // Set before home starts so that a second notify in the same round cannot launch it
            // again.
            homeLaunched = true;
            Bundle bundle = new Bundle();
            // Home is told not to show its login and receives the deep-link token, which is null
            // when no link set one.
            bundle.putBoolean("homeShowLogin", false);
            bundle.putString("homeDeepLinkingToken", mDeepLinkingParams.get("tokenId"));
            HomeActivity.start(this, bundle);
        }
    }
}
