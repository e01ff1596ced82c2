/*
 * Drives the TV box remote screen: it finds boxes on the local network, lets the user pair with
 * one, and then sends key presses, typed characters, app launches and voice commands to the paired
 * box. A search runs `boxSearch` on the `CompanionOwner` executor while `searchBoxTimer` retries
 * it up to `MAX_ATTEMPT_COUNTS` times; `BoxHandler` receives the found message and adds a row for
 * each new box on the UI thread. Tapping a row starts auto pairing, then a "hello" command, and
 * the task callbacks in `onTaskFinished` update the shared `companionOwner` state and the row and
 * status icons. The activity only builds the UI and reacts to results; `CompanionOwner` carries
 * out every command.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.CustomEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.helpers.BoxSearch;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.remote.ICommandClickListener;
import pt.vodafone.tvnetvoz.io.ConnectionManager;
import pt.vodafone.tvnetvoz.model.Box;
import pt.vodafone.tvnetvoz.model.ChannelDetails;
import pt.vodafone.tvnetvoz.model.Command;
import pt.vodafone.tvnetvoz.model.CompanionBox;
import pt.vodafone.tvnetvoz.model.VoiceControlCommands;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BoxAutoPairingTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.BoxSearchReportTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.CompanionCommandTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetVoiceControlCommandsTask;
import pt.vodafone.tvnetvoz.support.companion.CompanionOwner;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

/**
 * Acts as the listener for every task it starts, so all task results come back through the
 * `onTaskFinished` and `onTaskFailed` overloads below. Remote buttons reach it through
 * `commandClick`.
 */
public class TvRemoteActivity extends BaseContentActivity implements ICommandClickListener, IBaseTaskFinishedListener<ManageResultJson, Object> {

    /**
     * Request code for the speech recognizer started in `startVoiceRecognitionActivity`;
     * `onActivityResult` matches results against it.
     */
    public static final int REQUEST_CODE = 1234;
    public static final int LIVE_ACTIVITY = 2222;
    /**
     * Number of 4-second timer rounds with no box found before the search gives up. At 8 rounds
     * that is about 32 seconds from the first attempt to the "not found" panel.
     */
    public static final int MAX_ATTEMPT_COUNTS = 8;
    /**
     * `sendReport` sends the search report only when `numberTasks` equals this value exactly.
     */
    public static final int TOTAL_SEARCH = 10;

    /**
     * Static, so the handler has no implicit reference to the activity; it reaches the activity
     * only through the weak `target`, which `setTarget` can point at a newer instance.
     */
    public static class BoxHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a finished activity alive. `handleMessage`
         * returns without doing anything once the activity has been collected.
         */
        public WeakReference<TvRemoteActivity> target;
        public BoxHandler(TvRemoteActivity activity) {
            target = new WeakReference<>(activity);
        }

        /**
         * Used by `startSearch` to reuse one handler while repointing it at the current activity.
         */
        public void setTarget(TvRemoteActivity activity) {
            target.clear();
            target = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected, so every message is dropped in that case.
            final TvRemoteActivity finalActivity = target.get();
            if (finalActivity == null) {
                return;
            }
            // Message code 1 means the search produced results. Cancelling the timer first stops
            // further retry rounds, so no new search starts while the found boxes are added.
            if (msg.what == 1) {
                finalActivity.searchBoxTimer.cancel();
                // Posts one UI-thread task per box in the search's list. Each task also calls
                // `updateBoxSearch(true)` and `boxFound`, so the "select a box" label shows as
                // soon as the first box is handled.
                for (int i = 0; i < finalActivity.boxSearch.getBoxList().size(); i++) {
                    final int index = i;
                    Runnable temp = () -> {
                        // The box is looked up by index when the task runs, not when it is posted,
                        // so it reads whatever the list holds at that moment.
                        CompanionBox box = finalActivity.boxSearch.getBoxList().get(index);

                        if (box != null) {
                            // `companionBoxes` is cleared in `startSearch`, so the duplicate check
                            // covers only the current search. Device names are compared
                            // case-insensitively, so "Box1" and "BOX1" produce one row.
                            if (finalActivity.companionBoxes.isEmpty()) {
                                finalActivity.addBox(box.getDeviceName(), box);
                            } else {
                                // Only add the box when no listed box has the same device name
                                boolean alreadyListed = false;
                                for (int j = 0; j < finalActivity.companionBoxes.size(); j++) {
                                    if (box.getDeviceName().equalsIgnoreCase(finalActivity.companionBoxes.get(j).getDeviceName())) {
                                        alreadyListed = true;
                                        break;
                                    }
                                }
                                if (!alreadyListed) {
                                    finalActivity.addBox(box.getDeviceName(), box);
                                }
                            }
                        }
                        // Hides the progress ring and the searching text, and `boxFound` then
                        // shows the text again with the selection prompt.
                        finalActivity.updateBoxSearch(true);
                        finalActivity.boxFound();
                    };

                    try {
                        finalActivity.runOnUiThread(temp);
                    } catch (NullPointerException e) {
                        if (e.getMessage() != null) {
                            String message = BoxHandler.class.getSimpleName() + "::" + e.getMessage();
                        } else {
                            String message = BoxHandler.class.getSimpleName() + "::error! ";
                        }
                    }
                }
            }
        }
    }

    public View boxSearchView;
    public View boxNotFound;

    //Box search
    public View searchingTopBar;
    public View progressRing;
    public TextView searchingText;

    public TextView errorLabel;

    public LinearLayout boxesContainer;

    //Box connection
    public View clickedBox;
    public View stbStatus;
    public View searchingStbStatus;

    /**
     * Shared singleton from `setInitialState` that holds the paired box, the connection flag, the
     * executor and the command senders used throughout this screen.
     */
    public CompanionOwner companionOwner;
    public ChannelDetails channelDetails;

    /**
     * Created once by the first `startSearch` on Wi-Fi and reused by later searches. `BoxHandler`
     * reads its box list.
     */
    public BoxSearch boxSearch;
    /**
     * Together with `bit24block`, this is the payload of `sendReport`.
     */
    public List<Box> boxes = new ArrayList<>();
    public Bundle splunkParams;
    /**
     * Reset to null at the start of each search; `sendReport` passes it to the report task.
     */
    public String bit24block;
    /**
     * Reset to 0 by `startSearch`. `sendReport` fires only when it reaches `TOTAL_SEARCH`.
     */
    public int numberTasks;

    /**
     * `stopSearch` cancels every search held here when the activity pauses.
     */
    public List<BoxSearch> searches = new ArrayList<>();

    //App send
    public LinearLayout yubuyAppsPanel;
    public Animation openApps;
    public Animation closeApps;

    //Animations
    public Animation boxOpenAnim;
    public Animation boxCloseAnim;

    public View backDim;

    /**
     * Boxes that already have a row in `boxesContainer`; `BoxHandler` checks it to skip duplicate
     * device names.
     */
    public ArrayList<CompanionBox> companionBoxes = new ArrayList<>();

    /**
     * Set from the launch arguments. When true, `setInitialState` opens the search panel and
     * starts a search right away.
     */
    public boolean startAutoBoxSearch = false;

    /**
     * Counts timer rounds in the current search; both `startSearch` and the give-up branch below
     * reset it to 0.
     */
    public int boxSearchAttemptCount = 0;

    public LoginChangeReceiver loginReceiver;

    /**
     * A 4000 ms timer whose single interval equals its total length, so only `onFinish` does work,
     * 4 seconds after each `start()` in `executeBoxSearch`.
     */
    public CountDownTimer searchBoxTimer = new CountDownTimer(4000, 4000) {
        @Override
        public void onTick(long millisUntilFinished) {
            //do nothing
        }

        @Override
        public void onFinish() {
            try {
                // Example: after the 8th expiry the count reaches 8, is reset to 0, and the
                // not-found panel appears. On expiries 1 to 7 another search round starts instead.
                boxSearchAttemptCount++;
                if (boxSearchAttemptCount == MAX_ATTEMPT_COUNTS) {
                    boxSearchAttemptCount = 0;
                    updateBoxSearch(false);
                } else {
                    executeBoxSearch();
                }
            } catch (NullPointerException e) {
                if (e.getMessage() != null) {
                    String message = getClass().getSimpleName() + "::" + e.getMessage();
                } else {
                    String message = getClass().getSimpleName() + "::error! ";
                }
            }
        }
    };

    /**
     * Launches the screen. A non-null bundle is stored under "TV_REMOTE_ARGUMENTS", which
     * `onCreate` reads back through `loadArguments`.
     */
    public static void start(Context context, Bundle parameters) {
        Intent startIntent = new Intent(context, TvRemoteActivity.class);

        if (parameters != null) {
            startIntent.putExtra("TV_REMOTE_ARGUMENTS", parameters);
        }

        // Android requires this flag when `context` is not an Activity, for example an application
        // context.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters below: views must be bound before listeners and animations refer to them,
        // and `loadArguments` must run before `setInitialState`, which reads `startAutoBoxSearch`
        // and may call `startSearch`, which needs `boxOpenAnim`.
        super.onCreate(savedInstanceState);

        setCurrentSplunkContextId("Remote");

        // Builds the parameter bundle sent with every task. The login receiver rebuilds it
        // whenever a login broadcast arrives.
        splunkParams = requestDataBundle("");

        // Inflates the screen into the base class's `frameLayout`, so the drawer and title from
        // `BaseContentActivity` stay around it.
        getLayoutInflater().inflate(R.layout.activity_tvbox_remote, frameLayout);

        overridePendingTransition(0, 0);

        bindTvRemoteViews();

        bindTvRemoteClickListeners();

        bindTvRemoteAnimationListeners();

        loadArguments(getIntent().getBundleExtra("TV_REMOTE_ARGUMENTS"));

        setInitialState();

        String message = TvRemoteActivity.class.getSimpleName() + String.format("::View width is: %s", getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the title and the drawer selection (item 2) are restored after
        // returning from another screen.
        getMainTitle().setText(getString(R.string.home_tv_box_remote_label));

        getTvNetVoz().setCurrentPosition(2);

        drawerList.setItemChecked(2, true);

        // The status icon follows the shared connection flag, which may have changed while the
        // screen was hidden.
        stbStatus.setSelected(companionOwner.isCompanionBoxConnected());
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only a second back press leaves the screen.
        if (drawerList.isShown()) {
            getDrawerLayout().closeDrawer(drawerList);
        } else {
            overridePendingTransition(0, 0);
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        // Stops the running searches and shuts down the shared executor. The next `startSearch` or
        // `executeBoxSearch` restarts it with `restartThreadPoolExecutor(true)`.
        stopSearch();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The login receiver, registered once per instance in setInitialState, goes with it.
        if (loginReceiver != null) {
            loginReceiver.unRegister();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first, most likely recognizer result is sent for interpretation; an empty or
        // missing list does nothing and shows no loading indicator.
        if ((requestCode == REQUEST_CODE) && (resultCode == RESULT_OK)) {
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if ((results != null) && !results.isEmpty()) {
                showLoading();

                // The loading indicator is hidden when the request returns, valid or not, or
                // fails.
                new GetVoiceControlCommandsTask(getService(), this, this, this.splunkParams, results.get(0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // Opens live TV on the channel chosen by the last voice command, so `channelDetails` must
        // have been set by `handleValidVoiceCommandResult` beforehand.
        if ((requestCode == LIVE_ACTIVITY) && (resultCode == 1)) {
            Bundle bundle = new Bundle();
            bundle.putString("LIVE_CHANEL_ID", channelDetails.getChannelId());

            LiveActivity.start(this, bundle);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object data) {
        // Result of `GetVoiceControlCommandsTask`. Loading is hidden on both branches, so the
        // spinner from `onActivityResult` never stays on screen.
        if ((result != null) && result.isStatusOK() && (data instanceof VoiceControlCommands)) {
            hideLoading();
            onGetVoiceControlCommandsTaskResponse(result, ((VoiceControlCommands) data));
        } else {
            hideLoading();
            String message = TvRemoteActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
        }
    }

    @Override
    public void onTaskFinished(ManageResultJson result, Object data, Object context) {
        // The third argument tells callers apart: the `BoxAutoPairingTask` class object for a
        // pairing result, or a `CompanionCommandResponseModel` for a command result. In both cases
        // `data` is a Boolean success flag.
        if (context != null) {
            if ((context instanceof Class) && (BoxAutoPairingTask.class.equals(context))) {
                if (data != null) {
                    onBoxAutoPairingResponse(((boolean) data));
                }
            }
            // Checked separately from the pairing case, so each branch depends only on the type of
            // `context`.
            if ((data != null) && ((context) instanceof CompanionCommandTask.CompanionCommandResponseModel)) {
                onCompanionCommandResponse(((boolean) data), (CompanionCommandTask.CompanionCommandResponseModel) context);
            }
        } else {
            String message = TvRemoteActivity.class.getSimpleName() + "::Invalid call to onTaskFinished().";
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson result) {
        // Shows the server's error message when there is one, or the default failure text. Nothing
        // is shown if the screen is already closing.
        hideLoading();
        if (!isFinishing()) {
            if (result != null) {
                ErrorUtils.showFailureMessage(this, result.getErrorMessage());
            } else {
                ErrorUtils.showFailureMessage(this, null);
            }
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson result, Object data) {
        String message = TvRemoteActivity.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    @Override
    public void onTaskFailedWithException(String message) {
        hideLoading();
        String temp = TvRemoteActivity.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    @Override
    public void onTaskFailedWithException(String message, Object data) {
        String temp = TvRemoteActivity.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    /**
     * Pairing is the first of two steps: a successful pairing sends "hello" to `companionOwner`'s
     * box, and only a successful "hello" marks the box as connected. A failed pairing resets the
     * rows right away.
     */
    private void onBoxAutoPairingResponse(boolean result) {
        if (result) {
            companionOwner.executeCompanionCommand(getService(), this, this, this.splunkParams, "hello", companionOwner.getBox());
        } else {
            boxConnectCallback(false);
        }
    }

    /**
     * Sorts command replies by the command string. "unpair" removes the saved box, "hello"
     * finishes a connection, and any other command can drive the live swipe chain.
     */
    private void onCompanionCommandResponse(boolean result, CompanionCommandTask.CompanionCommandResponseModel model) {
        String command = model.getCommand();

        if ("unpair".equals(command)) {
            companionOwner.removeCompanionBox(this);
        } else if ("hello".equals(command)) {
            // Only a successful "hello" stores the box as the saved companion, so a failed attempt
            // leaves the previous saved box as it was.
            if (result) {
                companionOwner.setBox(model.getBox());
                companionOwner.saveCompanionBox(this);
            }

            boxConnectCallback(result);

            companionOwner.setCompanionBoxConnected(result);
        } else {
            // Any successful reply to another command, including a remote key, advances the swipe
            // index and sends the next swipe while the index is below 2. Example: starting at 0,
            // two successful replies send swipes with the index at 1 and then 2, and the chain
            // stops.
            if (result && (companionOwner.getLiveSwipeIndex() < 2)) {
                companionOwner.setLiveSwipeIndex(companionOwner.getLiveSwipeIndex() + 1);
                companionOwner.liveSwipe(getService(), this, this, this.splunkParams, companionOwner.getLiveSwipeChannelOrder(), false);
            }
        }
    }

    private void bindTvRemoteViews() {
        this.mainLayout = findViewById(R.id.main_layout);

        this.boxSearchView = findViewById(R.id.tv_box_search);

        this.searchingTopBar = findViewById(R.id.tvbox_search_bar);
        this.searchingText = findViewById(R.id.searching_text);
        this.progressRing = findViewById(R.id.connect_searching_ring);

        this.stbStatus = findViewById(R.id.stb_icon);
        this.searchingStbStatus = findViewById(R.id.searching_stb_icon);

        this.boxNotFound = findViewById(R.id.tvbox_not_found);
        this.boxesContainer = findViewById(R.id.boxes_container);

        this.backDim = findViewById(R.id.box_search_dim);

        this.yubuyAppsPanel = findViewById(R.id.yubuy_apps_panel);

        this.errorLabel = findViewById(R.id.tvRemoteErrorLabel);
    }

    private void bindTvRemoteClickListeners() {
        // Closing plays the slide-out animation; its end listener hides the panel and the dim.
        findViewById(R.id.close_box_search).setOnClickListener(view -> this.boxSearchView.startAnimation(this.boxCloseAnim));

        findViewById(R.id.remote_apps_back).setOnClickListener(view -> this.yubuyAppsPanel.startAnimation(this.closeApps));

        // Tapping the dimmed background closes the search panel the same way as the close button.
        this.backDim.setOnClickListener(view -> this.boxSearchView.startAnimation(boxCloseAnim));
    }

    private void bindTvRemoteAnimationListeners() {
        this.boxOpenAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        this.boxOpenAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel and the dim are made visible when the slide-in starts, so the
                // animation is on screen from its first frame.
                Utils.toggleViewsVisibility(Arrays.asList(backDim, boxSearchView), View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears any leftover horizontal offset once the slide-in has really ended, then
                // removes the animation so the view keeps its final layout position.
                if (animation.hasEnded()) {
                    boxSearchView.setTranslationX(0.0f);
                }

                boxSearchView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }
        });

        this.boxCloseAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        this.boxCloseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are hidden only after the slide-out has really ended, so the animation
                // can play out in full.
                if (animation.hasEnded()) {
                    Utils.toggleViewsVisibility(Arrays.asList(boxSearchView, backDim), View.GONE);
                }

                boxSearchView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }
        });

        this.openApps = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        this.openApps.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.toggleViewVisibility(yubuyAppsPanel, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing
            }
        });

        this.closeApps = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        this.closeApps.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //Do nothing.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The apps panel is hidden only once the slide-out finishes.
                Utils.toggleViewVisibility(yubuyAppsPanel, View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing
            }
        });
    }

    private void loadArguments(Bundle args) {
        if (args != null) {
            // Missing arguments leave automatic search off.
            this.startAutoBoxSearch = args.getBoolean("start_auto_box_search", false);
        }
    }

    private void setInitialState() {
        // Must come before everything else here, because `startSearch`, the load below and the
        // icon updates all use `companionOwner`.
        companionOwner = CompanionOwner.getInstance();

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        mainLayout.startAnimation(animation);

        // Also sets the drawer position before searching, since `startSearch` runs here ahead of
        // `onStart`.
        if (startAutoBoxSearch) {
            getTvNetVoz().setCurrentPosition(2);
            startSearch();
        }

        // The null check keeps one receiver per instance; `onDestroy` unregisters it.
        if (loginReceiver == null) {
            loginReceiver = new LoginChangeReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String message = getClass().getSimpleName() + "::Received Event Broadcast with action " + intent.getAction();

                    // Every received broadcast rebuilds `splunkParams`, so later tasks carry the
                    // current login's data; a logout broadcast also closes the screen.
                    TvRemoteActivity.this.splunkParams = TvRemoteActivity.this.requestDataBundle("");

                    if ("pt.vodafone.tvnetvoz.LOGOUT".equals(intent.getAction())) {
                        finish();
                    }
                }
            };
            loginReceiver.register(getApplicationContext());
        }

        //Loads the previously saved CompanionBox when none is connected.
        if (!companionOwner.isCompanionBoxConnected()) {
            // Passes this activity as the listener, so any result of loading the saved box comes
            // back through the task callbacks above.
            companionOwner.loadCompanionBox(this, getService(), this, this, this.splunkParams);
        }

        //Updates the selection of the stb icons on view
        searchingStbStatus.setSelected(companionOwner.isCompanionBoxConnected());
        stbStatus.setSelected(companionOwner.isCompanionBoxConnected());
    }

    private void startSearch() {
        // Clears the previous result rows and resets the label, panel and counters before each
        // search, so the duplicate check and the retry count start fresh.
        boxesContainer.removeAllViews();

        searchingText.setTextColor(ContextCompat.getColor(this, R.color.white_letter));

        Utils.toggleViewVisibility(boxNotFound, View.GONE);

        boxSearchView.startAnimation(boxOpenAnim);

        searchingText.setText(getResources().getString(R.string.tv_box_search_label));

        Utils.toggleViewsVisibility(Arrays.asList(searchingTopBar, progressRing), View.VISIBLE);

        numberTasks = 0;
        bit24block = null;
        boxSearchAttemptCount = 0;
        companionBoxes.clear();

        // A search needs the local network; on a mobile connection no search starts and the
        // not-connected message is shown instead.
        if (!ConnectionManager.isOnMobile(this)) {
            // Reuses the existing handler and repoints it at this instance, so results reach the
            // current activity.
            if (boxHandler == null) {
                boxHandler = new BoxHandler(this);
            } else {
                boxHandler.setTarget(this);
            }

            if (boxSearch == null) {
                boxSearch = new BoxSearch(boxHandler, this);
            }

            // The executor may have been shut down by `stopSearch` in `onPause`, so it is
            // restarted before the first round.
            companionOwner.restartThreadPoolExecutor(true);

            executeBoxSearch();
        } else {
            errorLabel.setText(getResources().getString(R.string.tv_box_not_connected_local_network_msg));

            Utils.toggleViewsVisibility(Arrays.asList(progressRing, searchingTopBar), View.GONE);

            Utils.toggleViewVisibility(boxNotFound, View.VISIBLE);
        }
    }

    private void stopSearch() {
        if (searches != null) {
            for (BoxSearch search : searches) {
                search.cancelSearch();
            }
        }

        // Shutting down the shared executor also keeps the queued search rounds from starting.
        companionOwner.getExecutor().shutdown();
    }

    private void addBox(String boxName, CompanionBox model) {
        // The model is recorded before the row is built, so a later search result with the same
        // device name is skipped.
        companionBoxes.add(model);

        final RelativeLayout boxView = ((RelativeLayout) LayoutInflater.from(this).inflate(R.layout.connect_box, boxesContainer, false));

        final TextView label = boxView.findViewById(R.id.connect_box_name);
        final EditText edit = boxView.findViewById(R.id.connect_box_edit_name);
        final String usn = model.getUsn();
        final String stbDeviceName = model.getDeviceName();

        // A name the user saved for this box's USN takes priority; `getBoxName` returns an empty
        // string when none is stored, and the device name is shown instead.
        String tempName = getBoxName(usn);
        if ("".equals(tempName)) {
            edit.setText(boxName);
            label.setText(boxName);
        } else {
            edit.setText(tempName);
            label.setText(tempName);
        }

        View checkView = boxView.findViewById(R.id.connect_box_login);
        // Marks the row as selected when its USN matches the currently paired box.
        if ((companionOwner.getBox() != null) && model.getUsn().equals(companionOwner.getBox().getUsn())) {
            checkView.setSelected(true);
        }

        // The model travels with the check view, so the click handler and `boxConnectCallback` can
        // recover it from the view alone.
        checkView.setTag(model);

        // Enter commits the rename: the editor closes, an empty name falls back to the device
        // name, and the result is saved under the box's USN. Returning false lets other handlers
        // still see the key.
        edit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                hideEditText(label, edit, edit);
                if ("".equals(edit.getText().toString())) {
                    edit.setText(stbDeviceName);
                }

                label.setText(edit.getText());

                saveBoxName(usn, label.getText().toString());
            }

            return false;
        });

        // A long press swaps the label for the editor and asks for the soft keyboard; returning
        // false also lets the event go on to normal click handling.
        boxView.setOnLongClickListener(v -> {
            Utils.toggleViewVisibility(label, View.GONE);
            Utils.toggleViewVisibility(edit, View.VISIBLE);

            edit.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
            }

            return false;
        });

        // A tap anywhere on the row behaves like a tap on its check view.
        boxView.setOnClickListener(v -> checkView.performClick());

        checkView.setOnClickListener(v -> {
            clickedBox = v;
            final CompanionBox tempModel = (CompanionBox) v.getTag();

            // A tap on the box that is already paired, matched by device name ignoring case,
            // unpairs it: it sends "unpair", disconnects, clears the stored box and turns off
            // every selection icon.
            if ((companionOwner.getBox() != null) && companionOwner.getBox().getDeviceName().equalsIgnoreCase(tempModel.getDeviceName())) {
                companionOwner.executeCompanionCommand(getService(), TvRemoteActivity.this, TvRemoteActivity.this, splunkParams, "unpair", tempModel);

                companionOwner.disconnectFromBox(TvRemoteActivity.this, true);

                companionOwner.setBox(null);

                String message = getClass().getSimpleName() + String.format("::Unselecting: %s", tempModel.getLocation());

                clickedBox.findViewById(R.id.connect_box_login).setSelected(false);
                stbStatus.setSelected(false);
                searchingStbStatus.setSelected(false);
            } else {
                // Any other box starts pairing: its row shows a spinner, and every row is disabled
                // until `boxConnectCallback` enables them again when pairing or "hello" completes.
                Utils.toggleViewVisibility(boxView.findViewById(R.id.connect_box_progress), View.VISIBLE);
                Utils.toggleViewVisibility(boxView.findViewById(R.id.connect_box_login), View.GONE);

                setBoxesState(false);

                companionOwner.companionAutoPairing(getService(), TvRemoteActivity.this, TvRemoteActivity.this, TvRemoteActivity.this.splunkParams, tempModel);
            }
        });

        Animation boxAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        boxAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Utils.toggleViewVisibility(boxView, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing
            }
        });

        // The row is added before its slide-in starts; the animation's start listener makes it
        // visible.
        boxesContainer.addView(boxView);
        boxView.startAnimation(boxAnimation);
    }

    private void hideEditText(TextView label, EditText edit, View view) {
        Utils.toggleViewVisibility(label, View.VISIBLE);
        Utils.toggleViewVisibility(edit, View.GONE);

        // `commandClick` calls this with the edit field as `view`, so the field loses its selected
        // state and the keyboard closes for that field.
        view.setSelected(false);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            Utils.closeVirtualKeyboard(imm, view);
        }
    }

    /**
     * Custom names are stored in this activity's private preferences, keyed by the box USN, so a
     * rename survives later searches and restarts.
     */
    private void saveBoxName(String usn, String name) {
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();

        editor.putString(usn, name);
        editor.apply();
    }

    private String getBoxName(String usn) {
        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);

        return preferences.getString(usn, "");
    }

    /**
     * Called with false while pairing is under way; `boxConnectCallback` enables the rows again.
     */
    private void setBoxesState(boolean state) {
        final int childCount = boxesContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            boxesContainer.getChildAt(i).setEnabled(state);
        }
    }

    public EditText dummy;
    public TextWatcher textWatcher;

    /**
     * The watcher is attached only once, so repeated keyboard taps do not send each character
     * twice.
     */
    private void initTextWatcher() {
        if (textWatcher == null) {
            textWatcher = new TextWatcherListener();
            dummy.addTextChangedListener(textWatcher);
        }
    }

    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition language is fixed to Portuguese (Portugal), whatever the device locale is.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-PT");

        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            showToast(getResources().getString(R.string.tv_box_voice_unsupported_msg));
        }
    }

    private void sendCommand(String command) {
        // With no paired box, or for the "tvBox" command, any button opens the box search instead
        // of sending anything.
        if ((companionOwner.getBox() != null) && !"tvBox".equals(command)) {
            // This branch has no return, so after starting recognition the code goes on to the
            // send below with "voice" as the key.
            if ("voice".equals(command)) {
                startVoiceRecognitionActivity();
            } else if ("openApps".equals(command)) {
                yubuyAppsPanel.startAnimation(openApps);

                final CustomEvent creditEvent = new CustomEvent(getString(R.string.global_fabric_remote_label));
                creditEvent.putCustomAttribute(getString(R.string.global_fabric_name_label), getString(R.string.global_fabric_yubuy_label));
                ExternalLoggingUtils.logCrashlyticsEvent(creditEvent);

                // Opening and closing the apps panel are handled on the phone only and send
                // nothing to the box.
                return;
            } else if ("closeApps".equals(command)) {
                yubuyAppsPanel.startAnimation(closeApps);

                return;
            }

            String message = TvRemoteActivity.class.getSimpleName() + String.format("::Sending command: %s", command);

            // An "@" splits app entries from plain keys. "name@id" gives two parts: the id is sent
            // as an app command and the name is logged as an analytics attribute. A tag like "OK"
            // becomes "remotekey&key=OK", and so does any string with more than one "@".
            String[] commands = command.split("@");
            if (commands.length == 2) {
                companionOwner.executeAppCompanionCommand(getService(), this, this, this.splunkParams, commands[1]);

                final CustomEvent creditEvent = new CustomEvent(getString(R.string.global_fabric_yubuy_label));
                creditEvent.putCustomAttribute(getString(R.string.global_fabric_name_label), commands[0]);
                ExternalLoggingUtils.logCrashlyticsEvent(creditEvent);

                yubuyAppsPanel.startAnimation(closeApps);
            } else {
                companionOwner.executeCompanionCommand(getService(), this, this, this.splunkParams, String.format("remotekey&key=%s", command), companionOwner.getBox());
            }
        } else {
            startSearch();
        }
    }

    @Override
    public void commandClick(View view) {
        // Button tags carry the command string; views without a tag are ignored.
        if (isFinishing() || (view.getTag() == null)) {
            return;
        }

        final String keyCode = view.getTag().toString();
        // "keyboard" works only while connected. It toggles the soft keyboard over a hidden field
        // whose text watcher sends each keystroke to the box.
        if (companionOwner.isCompanionBoxConnected() && (companionOwner.getBox() != null) && "keyboard".equals(keyCode)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            dummy = findViewById(R.id.dummy_edittext);

            if (imm != null) {
                imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }

            // Must follow the `findViewById` above, because the watcher is attached to `dummy`.
            initTextWatcher();

            dummy.requestFocus();
        } else {
            sendCommand(keyCode);
        }
    }

    public void onGetVoiceControlCommandsTaskResponse(ManageResultJson result, VoiceControlCommands data) {
        // Does nothing when the result is not OK or has no data; only a missing command inside
        // valid data shows the generic error.
        if ((result != null) && result.isStatusOK() && (data != null)) {
            Command command = data.getCommand();
            if (command != null) {
                handleValidVoiceCommandResult(data, command);
            } else {
                showToast(getString(R.string.global_default_error_msg));
            }
        }
    }

    private void handleValidVoiceCommandResult(VoiceControlCommands data, Command command) {
        // Kept in a field because `onActivityResult` reads it later when live TV is opened.
        channelDetails = data.getCommand().getChannelDetails();

        String message = TvRemoteActivity.class.getSimpleName() + String.format("::Keycode: %s", data.getCommand().getCategory());

        if (channelDetails != null) {
            message = TvRemoteActivity.class.getSimpleName() + String.format("::Play Channel ID: %s", channelDetails.getChannelId());

            // A channel answer changes channel by order through a live swipe, but only while a box
            // is paired and connected; otherwise nothing is sent.
            if ((companionOwner.getBox() != null) && this.companionOwner.isCompanionBoxConnected()) {
                this.companionOwner.liveSwipe(getService(), this, this, this.splunkParams, channelDetails.getChannelOrder(), true);
            }
        } else {
            // Any other answer is treated as a remote key: its keycode is converted to the box's
            // key name and sent like a button press.
            final String channel = companionOwner.convertKeycodeToCompanion(command.getKeycode());

            message = TvRemoteActivity.class.getSimpleName() + String.format("::Keycode: %s", channel);

            companionOwner.executeCompanionCommand(getService(), this, this, this.splunkParams, String.format("remotekey&key=%s", channel), companionOwner.getBox());
        }
    }

    private void sendReport() {
        // Example: with `numberTasks` at 10 the report goes out; at 9 or 11 nothing is sent.
        if (this.numberTasks == TOTAL_SEARCH) {
            new BoxSearchReportTask(getTvNetVoz().getService(), bit24block, boxes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public BoxHandler boxHandler;

    private void updateBoxSearch(boolean vodafoneBoxFound) {
        // Called with false when all retries fail, and with true for each box found.
        Utils.toggleViewVisibility(this.progressRing, View.INVISIBLE);

        if (!vodafoneBoxFound) {
            this.errorLabel.setText(getResources().getString(R.string.tv_box_vodafone_not_found_label));
            Utils.toggleViewVisibility(this.searchingTopBar, View.GONE);
            Utils.toggleViewVisibility(this.boxNotFound, View.VISIBLE);
        } else {
            Utils.toggleViewVisibility(searchingText, View.GONE);
            Utils.toggleViewVisibility(boxNotFound, View.GONE);
        }
    }

    private void boxFound() {
        this.searchingText.setText(getResources().getString(R.string.tv_box_select_label));

        Utils.toggleViewVisibility(searchingText, View.VISIBLE);
    }

    /**
     * Ends every pairing attempt, successful or not: it sets both status icons, enables all rows
     * again, swaps spinners back to check views, and selects only the row whose USN matches the
     * paired box, and only on success.
     */
    public void boxConnectCallback(boolean result) {
        int childCount = this.boxesContainer.getChildCount();

        this.searchingStbStatus.setSelected(result);
        this.stbStatus.setSelected(result);

        for (int i = 0; i < childCount; i++) {
            View view = this.boxesContainer.getChildAt(i);

            view.setEnabled(true);
            Utils.toggleViewVisibility(view.findViewById(R.id.connect_box_progress), View.GONE);
            Utils.toggleViewVisibility(view.findViewById(R.id.connect_box_login), View.VISIBLE);

            CompanionBox tempModel = (CompanionBox) view.findViewById(R.id.connect_box_login).getTag();
            // Every USN is null-checked, so rows whose model has no USN are simply left
            // unselected.
            if (result && (tempModel != null) && (tempModel.getUsn() != null) && (companionOwner.getBox() != null) && (companionOwner.getBox().getUsn() != null) && tempModel.getUsn().equals(companionOwner.getBox().getUsn())) {
                view.findViewById(R.id.connect_box_login).setSelected(true);
            } else {
                view.findViewById(R.id.connect_box_login).setSelected(false);
            }
        }
    }

    /**
     * Turns edits of the hidden keyboard field into box commands, one command per text change.
     */
    public class TextWatcherListener implements TextWatcher {

        private TextWatcherListener() {
            //Do nothing.
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            //Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String message = TextWatcherListener.class.getSimpleName() + String.format("::Char sequence: %s", s);

            final CompanionBox box = companionOwner.getBox();

            if (box != null) {
                // An equal removed and added count, such as replacing one character with another,
                // sends nothing.
                if (before == count) {
                    return;
                } else if (before > count) {
                    companionOwner.executeCompanionCommand(getService(), TvRemoteActivity.this, TvRemoteActivity.this, TvRemoteActivity.this.splunkParams, "remotekey&key=clear", companionOwner.getBox());

                    return;
                }

                // Sends the last character of the whole text, not of the inserted span. Example:
                // typing "b" after "a" gives "ab", with before 0 and count 1, so "remotekey&key=b"
                // is sent.
                final char newChar = s.charAt(s.length() - 1);

                companionOwner.executeCompanionCommand(getService(), TvRemoteActivity.this, TvRemoteActivity.this, TvRemoteActivity.this.splunkParams, String.format("remotekey&key=%s", newChar), companionOwner.getBox());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //Do nothing.
        }
    }

    /**
     * One search round. It restarts the executor, then on a pool thread restarts the 4-second
     * retry timer and runs the search, which reports boxes through `BoxHandler`.
     */
    private void executeBoxSearch() {
        companionOwner.restartThreadPoolExecutor(true);

        companionOwner.getExecutor().execute(() -> {
            // The timer is restarted before the search runs, so a round that finds nothing leads
            // to the next round or to the give-up path in `onFinish`.
            searchBoxTimer.start();
            //START SEARCH.
            boxSearch.run();
        });
    }
}
