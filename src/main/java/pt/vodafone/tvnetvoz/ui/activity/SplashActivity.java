/*
 * Drives the startup screen: it reads any deep-link query parameters from the launching intent,
 * starts the initial backend tasks once the service and network are ready, and collects their
 * results through the listener callbacks, which dispatch on the response's runtime type. Each
 * result stores its data in the application object and advances one of two progress counters. When
 * mobile TV is enabled, three markStepDone calls launch StartActivity. Otherwise maybeFinishSplash
 * waits for four counted results plus the configuration, home data and connected flags. A pending
 * update prompt blocks only this second path.
 */
package pt.vodafone.tvnetvoz.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.listeners.IAsyncTaskStatusListener;
import pt.vodafone.tvnetvoz.tasks.mobiletv.ChannelLoadTask;
import pt.vodafone.tvnetvoz.tasks.mobiletv.MobileTvLoadTask;
import pt.vodafone.tvnetvoz.tasks.backend.ConfigurationLoadTask;
import pt.vodafone.tvnetvoz.tasks.backend.HomeDataLoadTask;
import pt.vodafone.tvnetvoz.tasks.backend.InitialLoadTask;
import pt.vodafone.tvnetvoz.tasks.backend.TokenLoginTask;
import pt.vodafone.tvnetvoz.tasks.backend.UpdateCheckTask;
import pt.vodafone.tvnetvoz.common.device.DeviceUtils;
import pt.vodafone.tvnetvoz.helpers.TaskResult;
import pt.vodafone.tvnetvoz.utils.ColorUtils;
import pt.vodafone.tvnetvoz.model.ChannelData;
import pt.vodafone.tvnetvoz.model.Configuration;
import pt.vodafone.tvnetvoz.model.ConnectedMCare;
import pt.vodafone.tvnetvoz.model.HomeData;
import pt.vodafone.tvnetvoz.model.HomeDataRequestTypes;
import pt.vodafone.tvnetvoz.model.MobileTvChannel;
import pt.vodafone.tvnetvoz.model.MobileTvChannelData;
import pt.vodafone.tvnetvoz.model.MobileTvPackage;
import pt.vodafone.tvnetvoz.model.MobileTvSubscriptionData;
import pt.vodafone.tvnetvoz.model.Update;
import pt.vodafone.tvnetvoz.model.UpdateOption;
import pt.vodafone.tvnetvoz.service.TvNetVozService;
import pt.vodafone.tvnetvoz.ui.components.ToastFragment;

public class SplashActivity extends BaseActivity implements IAsyncTaskStatusListener {

    TvNetVoz app;
    private boolean homeDataLoaded;
    private boolean configLoaded;
    private boolean connectedLoaded;
    Bundle extras;
    private Map<String, String> deepLinkParams = new ArrayMap<>();
    private ConnectedMCare connectedMCare;
    /**
     * Results counted on the path without mobile TV; maybeFinishSplash launches only on the call
     * where this equals exactly 4.
     */
    private int completedTasks;
    private Context appContext;
    /**
     * Set when an update prompt is raised; while it is true, maybeFinishSplash does not launch
     * StartActivity.
     */
    private boolean updateShown = false;
    /**
     * Steps finished on the mobile TV path; markStepDone launches StartActivity on the call that
     * brings it to 3.
     */
    private int readyCount = 0;
    /**
     * Started by loadInitialData while the service or network is unavailable, and cancelled there
     * once the tasks are launched.
     */
    private CountDownTimer splashTimer = new SplashCountDownTimer(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (TvNetVoz) getApplication();
        appContext = getApplicationContext();
        // requestWindowFeature has to come before setContentView, which Android otherwise rejects
        // with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window curWindow = getWindow();

        if (curWindow != null) {
            curWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_splash);

        setContextId("Home");
        // Tracking bundle passed to the initial, token login, configuration and home data tasks.
        extras = buildTrackingBundle("");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate and onStart have both completed.
        handleIntent();
    }

    private void handleIntent() {
        restoreCredentials();
        Intent startIntent = getIntent();

        if (startIntent != null) {
            Uri data = startIntent.getData();

            if (data != null) {
                new StringBuilder().append(this.getClass().getSimpleName()).append("::").append(data.toString());

                // Only a launch with a data URI replaces the parameter map; without one the map
                // keeps its earlier contents, and a non-empty map makes loadInitialData start a
                // token login with its tokenId entry.
                deepLinkParams = ColorUtils.parseQueryParameters(data.toString());
            }
        }

        loadInitialData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in handleIntent return this new intent instead of the one that
        // first started the activity.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onPause() {
        // Counters and deep-link params are reset here only when the splash is finishing, so
        // results arriving after a brief pause still count.
        if (isFinishing()) {
            completedTasks = 0;
            readyCount = 0;

            if (deepLinkParams != null) {
                deepLinkParams.clear();
            }
        }

        super.onPause();
    }

    @Override
    public final void onTaskError(Object taskResultObj) {
        TaskResult taskResult = (TaskResult) taskResultObj;

        // Errors arriving after finish() are dropped, so no toast is shown on a closing screen.
        if (isFinishing()) {
            return;
        }

        if (taskResult.getMessage() != null && !taskResult.getMessage().isEmpty()) {
            showWarningToast(taskResult.getMessage());
        } else {
            showWarningToast(getString(R.string.global_default_error_msg));
        }
    }

    @Override
    public final void onTaskFinished2(Object taskResultObj, Object responseObj) {
        TaskResult taskResult = (TaskResult) taskResultObj;

        // Callbacks are routed by the response's runtime type; a null response matches none of the
        // branches and falls to the final else.
        if (responseObj instanceof Update) {
            Update update = (Update) responseObj;
            // Success is judged from the update response itself, not from the task's own result.
            TaskResult updateTaskResult = new TaskResult(appContext, update);

            if (updateTaskResult.isSuccess()) {
                if (!UpdateOption.NONE.equals(update.getUpdateOption())) {
                    // Set before the prompt is built, so an update option that is neither FORCE
                    // nor OPTIONAL still keeps the non-mobile path from launching StartActivity.
                    updateShown = true;

                    ToastFragment toastFragment = ((ToastFragment) getFragmentManager().findFragmentById(R.id.fragment_toast));
                    toastFragment.setType(ToastFragment.ToastType.WARNING);
                    toastFragment.setTitle(getString(R.string.global_warning_title_label));
                    toastFragment.setMessage(update.getUpdateMessage());
                    toastFragment.setPositiveButtonText("Play Store");
                    toastFragment.setAutoDismiss(false);
                    toastFragment.setPositiveButtonListener(new UpdateDialogListener(this, update, this));

                    // A forced update makes the prompt mandatory, with exiting as the only
                    // alternative; an optional one offers continuing instead.
                    if (UpdateOption.FORCE.equals(update.getUpdateOption())) {
                        toastFragment.setMandatory();
                        toastFragment.setNegativeButtonText(getString(R.string.global_exit_label));
                        toastFragment.setNegativeButtonListener(new ExitListener(this));
                        toastFragment.show(false);
                    } else if (UpdateOption.OPTIONAL.equals(update.getUpdateOption())) {
                        toastFragment.setNegativeButtonText(getString(R.string.global_continue_label));
                        toastFragment.setNegativeButtonListener(new ContinueListener(this, toastFragment));
                        toastFragment.show(false);
                    }
                }
            }
        } else if (responseObj instanceof Configuration) {
            Configuration config = (Configuration) responseObj;
            TvNetVozService service = app.getService();
            // isFinishing is checked before anything is counted, so a late configuration result
            // changes no state.
            if (isFinishing()) {
                return;
            }

            // Counted whether or not the configuration is usable, so a failed load still moves
            // completedTasks toward 4 while configLoaded stays false.
            completedTasks++;

            if (config != null && service != null) {
                TvNetVoz.setConfiguration(config);
                configLoaded = true;

                ConfigurationLoadTask configTask =
                        new ConfigurationLoadTask(service, this, this, extras);
                // The configuration and home data loads run in parallel on the thread pool.
                configTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

                new HomeDataLoadTask(service, this, this, extras)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HomeDataRequestTypes.getValue("cache_refresh"));

                // Channel and mobile TV loads start only when the feature is enabled.
                if (DeviceUtils.isMobileTvEnabled()) {
                    new ChannelLoadTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    new MobileTvLoadTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            } else {
                showWarningToast(getString(R.string.global_default_error_msg));
            }

            maybeFinishSplash();
        } else if (responseObj instanceof HomeData) {
            HomeData homeData = (HomeData) responseObj;
            // Counted even on failure; only a successful load sets homeDataLoaded, so a failed one
            // leaves maybeFinishSplash waiting.
            completedTasks++;

            if (taskResult.isSuccess()) {
                homeDataLoaded = true;
                TvNetVoz.setHomeData(homeData);
            }

            maybeFinishSplash();
        } else if (responseObj instanceof ChannelData) {
            ChannelData channelData = (ChannelData) responseObj;

            if (isFinishing()) {
                return;
            }

            // Success is judged from the channel data itself, and the count rises either way.
            TaskResult channelsTaskResult = new TaskResult(this, channelData);
            completedTasks++;

            if (channelsTaskResult.isSuccess()) {
                TvNetVoz.setChannelData(channelData);
            }

            maybeFinishSplash();
        } else if (responseObj instanceof ConnectedMCare) {
            // Kept for launchStartActivity, which passes it to StartActivity as the
            // homeDeepLinking extra.
            connectedMCare = (ConnectedMCare) responseObj;
            connectedLoaded = true;

            // Which counter the connected step feeds depends on whether mobile TV is enabled,
            // matching the two launch paths.
            if (DeviceUtils.isMobileTvEnabled()) {
                markStepDone();
            } else {
                completedTasks++;
                maybeFinishSplash();
            }
        } else if (responseObj instanceof MobileTvSubscriptionData) {
            MobileTvSubscriptionData subscriptionData = (MobileTvSubscriptionData) responseObj;
            List<MobileTvPackage> packageList;

            // Packages are stored only on a successful, non-empty response, but the step is
            // counted regardless, so a failure cannot stall the mobile TV path.
            if (taskResult.isSuccess() && subscriptionData != null) {
                packageList = subscriptionData.getPackageList();

                if (packageList != null && !packageList.isEmpty()) {
                    app.setMobileTvPackages(packageList);
                }
            }

            markStepDone();
        } else if (responseObj instanceof MobileTvChannelData) {
            MobileTvChannelData channelData = (MobileTvChannelData) responseObj;
            List<MobileTvChannel> channelList;

            if (taskResult.isSuccess() && channelData != null) {
                channelList = channelData.getChannels();

                if (channelList != null && !channelList.isEmpty()) {
                    // Channels go both to the application object and to its channel manager.
                    app.setMobileTvChannels(channelList);

                    app.getMobileTvChannelManager().updateChannels(channelList);
                }
            }

            markStepDone();
        } else {
            new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
        }
    }

    @Override
    public final void onTaskPartial(Object taskResultObj, Object responseObj) {
        TaskResult taskResult = (TaskResult) taskResultObj;

        if (isFinishing()) {
            return;
        }

        // A partial login result still counts as the connected step, but the response is not
        // stored, so connectedMCare keeps its earlier value, which is null if none arrived.
        if (responseObj instanceof ConnectedMCare) {
            connectedLoaded = true;

            if (DeviceUtils.isMobileTvEnabled()) {
                markStepDone();
            } else {
                completedTasks++;
                maybeFinishSplash();
            }
        } else {
            // Other partial results go to handleTaskError, which receives the task message only
            // when a response is present.
            if (responseObj != null) {
                handleTaskError(taskResult, responseObj, taskResult.getMessage());
            } else {
                handleTaskError(taskResult, responseObj, null);
            }
        }
    }

    @Override
    public final void onTaskFinishedWithStatus(Object taskResultObj, Object responseObj, Object statusObj) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFinished().");
    }

    @Override
    public final void onTaskFailed3(String message) {
        if (isFinishing()) {
            return;
        }

        // A hard failure shows its message and then closes the splash after a delay.
        showWarningToast(message);
        finishAfterDelay();
    }

    @Override
    public final void onTaskFailedIgnored(String message) {
        new StringBuilder().append(getClass().getSimpleName()).append("::Invalid call to onTaskFailed().");
    }

    final void loadInitialData() {
        updateNetworkState(this);

        // Tasks start only when the service is bound, non-null and the network is up; otherwise
        // the timer is started instead.
        if (app.isServiceConnected() && app.getService() != null && app.isNetworkAvailable()) {
            // Stops any countdown started by an earlier attempt before the tasks go out.
            splashTimer.cancel();
            new StringBuilder().append(getClass().getSimpleName()).append("::Launching initial tasks...");

            InitialLoadTask initialLoadTask = new InitialLoadTask(app.getService(), this, this, extras);
            // execute runs the initial load on AsyncTask's serial executor, while the token login
            // below uses the thread pool, so the two can run at once.
            initialLoadTask.execute();

            // With a deep link the connected step waits for the token login's result; without one
            // it is counted here on both paths at once. For example, with mobile TV enabled, this
            // call plus the package and channel results make readyCount 3.
            if (!deepLinkParams.isEmpty()) {
                // A deep link without a tokenId entry passes null as the token.
                TokenLoginTask tokenLoginTask = new TokenLoginTask(app.getService(), this, this, extras, deepLinkParams.get("tokenId"), false);
                tokenLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                connectedLoaded = true;
                completedTasks++;
                markStepDone();
            }
        } else {
            splashTimer.start();
        }
    }

    private void markStepDone() {
        readyCount++;

        // Equality means StartActivity is launched on the third step only; later calls push the
        // count past 3 and do nothing.
        if (readyCount == 3) {
            TvNetVoz.onInitialDataLoaded(this);
            launchStartActivity();
        }
    }

    private void maybeFinishSplash() {
        // With mobile TV enabled this method does nothing, and launching is left to markStepDone.
        if (!DeviceUtils.isMobileTvEnabled()) {
            if (!updateShown && completedTasks == 4 && configLoaded && homeDataLoaded && connectedLoaded) {
                // The isNew flag lives in this activity's private preferences and is cleared on
                // the first launch that reaches this point.
                if (getPreferences(MODE_PRIVATE).getBoolean("isNew", true)) {
                    getPreferences(MODE_PRIVATE).edit().putBoolean("isNew", false).apply();
                }

                launchStartActivity();
            }
        }
    }

    final void launchStartActivity() {
        Intent intent = new Intent(this, StartActivity.class);
        // connectedMCare is null unless a connected result arrived, and the token extra is null
        // when the deep link had no tokenId.
        intent.putExtra("homeDeepLinking", connectedMCare);
        intent.putExtra("homeDeepLinkingToken", deepLinkParams.get("tokenId"));
        startActivity(intent);
    }

    private void handleTaskError(final TaskResult pTaskResult, final Object pResponseObj, String pMessage) {
        // Only failed mobile TV requests that are neither recoverable nor silent close the splash
        final boolean isConnectedError = (pResponseObj != null && pTaskResult != null)
                && (pResponseObj instanceof MobileTvSubscriptionData || pResponseObj instanceof MobileTvChannelData)
                && !pTaskResult.isRecoverableError()
                && !pTaskResult.isSilentError();
        if (isConnectedError) {
            showWarningToast(pMessage);
            finishAfterDelay();
        }
    }

    private void finishAfterDelay() {
        final Context appContext = this;
        // Device state is cleared at once; only closing the splash is delayed.
        DeviceUtils.clearState(appContext);
        // The Handler is bound to the calling thread's looper, and CloseSplashRunnable runs 5500
        // ms later.
        new Handler().postDelayed(new CloseSplashRunnable(this), 5500L);
    }
}
