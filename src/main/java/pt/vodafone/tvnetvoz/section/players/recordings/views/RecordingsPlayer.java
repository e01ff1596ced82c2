/*
 * Activity that plays a recording, either locally or on a cast device, by splitting the work among
 * delegates held in Optional fields. onCreate creates the logic delegate, which inflates the
 * layout and owns the recording asset; onStart then builds the data, cast, player and events
 * delegates from that asset. onResume either sends the asset to the cast session or starts local
 * playback from the asset's bookmark. onPause and onStop stop local playback unless casting is
 * active. The delegates call back into the activity through the three implemented interfaces for
 * cast events, bookmark saving and finishing.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfCallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.RecordingsPlayerLogicDelegate;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.cast.IRecordingsPlayerCastCallbacks;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.cast.RecordingsPlayerCastDelegate;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.data.IRecordingsPlayerDataDelegateCallbacks;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.data.RecordingsPlayerDataDelegate;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.events.RecordingsPlayerCustomEventsDelegate;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.media.IRecordingsPlayerDelegateCallbacks;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.media.RecordingsControlHandler;
import pt.vodafone.tvnetvoz.section.players.recordings.delegate.media.RecordingsPlayerDelegate;
import pt.vodafone.tvnetvoz.section.players.recordings.helpers.RecordingAsset;
import pt.vodafone.tvnetvoz.section.players.recordings.helpers.RecordingCastAsset;

public class RecordingsPlayer extends BaseContentActivity implements IRecordingsPlayerCastCallbacks, IRecordingsPlayerDataDelegateCallbacks, IRecordingsPlayerDelegateCallbacks {

    /**
     * Every delegate starts as noValue and is filled by onCreate or onStart; most callers check
     * isDefined first, but onResume and isCastPlaying call get directly and so need onStart to
     * have run.
     */
    public Optional<RecordingsPlayerLogicDelegate> mContextLogic = Optional.noValue();

    public Optional<RecordingsPlayerCastDelegate> mCast = Optional.noValue();

    public Optional<RecordingsPlayerDataDelegate> mData = Optional.noValue();

    public Optional<RecordingsPlayerDelegate> mPlayerDelegate = Optional.noValue();

    public Optional<RecordingsPlayerCustomEventsDelegate> mEvents = Optional.noValue();

    public FrameLayout mFragmentContainer;

    /**
     * The returned Optional stays empty until the first onStart binds the player delegate.
     */
    public Optional<RecordingsPlayerDelegate> getMPlayerDelegate() {
        return mPlayerDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContextLogic = Optional.just(new RecordingsPlayerLogicDelegate(this, -1));
        // Inflation goes into the parent of the base class's frameLayout and must run before
        // bindRecordingsPlayerViews, which looks up the fragment container in the inflated layout.
        mContextLogic.get().onCreate(this, getLayoutInflater(), R.layout.activity_recordings_player, (ViewGroup) frameLayout.getParent());

        bindRecordingsPlayerViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binding happens on every onStart, so each restart replaces all delegates with new
        // instances before onResume uses them.
        bindRecordingsPlayerDelegates();
        mContextLogic.get().onStart("");
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerDelegate.get().onStart(this);
        mCast.get().onStart();

        // If a cast session is already playing, the asset is resent to it and no local stream is
        // started.
        if (isCastPlaying()) {
            onCastStartEvent();
        } else {
            setInitialState();
        }
    }

    @Override
    public void onPause() {
        // Local playback is stopped only when not casting, so an active cast session keeps running
        // while the activity is in the background.
        if (mPlayerDelegate.isDefined() && !isCastPlaying()) {
            RecordingsPlayerDelegate delegate = mPlayerDelegate.get();
            delegate.toggleSessionControl(false);
            delegate.onBackPressed();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Pending data tasks are cancelled on every stop, whether or not casting is active.
        if (mData.isDefined()) {
            mData.get().cancelAllPendingTasks();
        }

        if (mPlayerDelegate.isDefined() && !isCastPlaying()) {
            mPlayerDelegate.get().onStop();
        }

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (mContextLogic.isDefined() && mPlayerDelegate.isDefined()) {
            // Controls are hidden at once; the logic and player back handling is posted to a
            // Handler on the current thread's looper and runs 10 ms later.
            mPlayerDelegate.get().hideUiControls();

            Handler handler = new Handler();
            handler.postDelayed(() -> {
                mContextLogic.get().onBackPressed();
                mPlayerDelegate.get().onBackPressed();
            }, 10);

        } else {
            // The default back behaviour runs only when the logic delegate or the player delegate
            // is missing.
            super.onBackPressed();
        }
    }

    @Override
    public void refreshAuthenticationProvider(String... args) {
        checkForSidRenewal(args);
    }

    //Cast
    @Override
    public void onCastStartEvent() {
        if (isCastConnected() && mCast.isDefined() && mContextLogic.isDefined()) {
            RecordingAsset asset = mContextLogic.get().getAsset();
            // The cast asset bundles the player context, the app configuration (an empty Optional
            // when it is null) and the asset itself.
            mCast.get().playCast(new RecordingCastAsset(
                    mContextLogic.isDefined() ? asset.getPlayerContext() : Optional.just(RecordingType.PAST_TV),
                    Optional.nullIsNothing(getTvNetVoz().getConfiguration()), asset
            ));
        }
    }

    @Override
    public void onCastEndEvent() {
        castOnDestroy();
    }

    @Override
    public void onCastRecordingsPlayEvent(CastObjectItem item) {
        // The item is handed to the cast session first, and then the local player activity is
        // closed.
        sendCastMessage(item);
        handleFinish();
    }

    @Override
    public void handleFinish() {
        // The isFinishing guard makes repeated calls harmless: the back handling and finish run
        // once.
        if (!isFinishing()) {
            if (mContextLogic.isDefined()) {
                mContextLogic.get().onBackPressed();
            }
            finish();
        }
    }

    @Override
    public void persistBookmark(int newBookmark, VdfCallBack callback) {
        // When the data delegate is not bound, nothing is saved and the callback is never called.
        if (mData.isDefined()) {
            mData.get().saveBookmark(newBookmark, callback);
        }
    }

    private void setInitialState() {
        if (mPlayerDelegate.isDefined()) {
            RecordingsPlayerDelegate delegate = mPlayerDelegate.get();

            if (mContextLogic.isDefined()) {
                RecordingAsset asset = mContextLogic.get().getAsset();

                // Order matters: the bookmark is set before playStream so playback can start from
                // it, and the session control timer is set up with the asset's streaming sid,
                // which must be present.
                delegate.setBookmark(asset.getBookmark(), asset.getRecordedProgram());
                delegate.setSessionControlTimer("https://web.ott.example/A/CTL/",
                        asset.getStreamingSid().get(), new RecordingsControlHandler(this), getTvNetVoz().getVdfApiProvider());
                mPlayerDelegate.get().playStream(asset, getTvNetVoz().getConfiguration());

                if(mEvents.isDefined()) {
                    // Any missing asset name, player context or channel name is replaced by a
                    // fixed placeholder text, so the event is always registered with three values.
                    mEvents.get().registerEventForPastRecordingAssetPlayAttempt(
                            asset.getAssetName().isDefined() ? asset.getAssetName().get() : "Sem informação",
                            asset.getPlayerContext().isDefined() ? asset.getPlayerContext().get() : "Sem informação",
                            asset.getChannelName().isDefined() ? asset.getChannelName().get() : "Sem informação");
                }
            }
        }
    }

    /**
     * If the logic delegate is missing, none of the delegates are bound and every Optional stays
     * empty. The data delegate is bound first because its setup initialises the API provider it
     * uses.
     */
    private void bindRecordingsPlayerDelegates() {
        if (mContextLogic.isDefined()) {
            RecordingsPlayerLogicDelegate logic = mContextLogic.get();
            // A missing player context defaults to PAST_TV, which bindDataDelegate maps to
            // "AutomaticRecordings".
            bindDataDelegate(logic.getAsset().getPlayerContext().isDefined() ? logic.getAsset().getPlayerContext().get() : RecordingType.PAST_TV);
            bindCastDelegate();
            bindPlayerDelegate();
            bindEventsDelegate();
        }
    }

    private void bindEventsDelegate() {
        mEvents = Optional.nullIsNothing(new RecordingsPlayerCustomEventsDelegate(this));
    }

    private void bindPlayerDelegate() {
        // The player delegate wraps the fragment returned by RecordingsPlayerFragment.start, which
        // reuses an existing fragment or adds one to mFragmentContainer, so
        // bindRecordingsPlayerViews must have run first.
        mPlayerDelegate = Optional.nullIsNothing(new RecordingsPlayerDelegate(RecordingsPlayerFragment.start(getSupportFragmentManager(), mFragmentContainer.getId()), this));
    }

    private void bindDataDelegate(String playerContext) {
        String context;

        // The match ignores case, so "pasttv" also gives "AutomaticRecordings"; any other value,
        // PERSONAL_RECORDING included, gives "Recorder".
        if (playerContext.compareToIgnoreCase(RecordingType.PAST_TV) == 0) {
            context = "AutomaticRecordings";
        } else {
            context = "Recorder";
        }

        // The analytics context id and parameters are set before the API provider is initialised
        // and passed to the new data delegate.
        setCurrentSplunkContextId(context);

        setSplunkParams(requestSplunkData(context, ""));

        initVdfApiProvider();

        mData = Optional.nullIsNothing(new RecordingsPlayerDataDelegate(getTvNetVoz().getVdfApiProvider(), this));
    }

    private void bindCastDelegate() {
        mCast = Optional.nullIsNothing(new RecordingsPlayerCastDelegate(this));
        // The cast delegate is initialised right after creation, before the player delegate is
        // bound.
        mCast.get().initCast();
    }

    private void bindRecordingsPlayerViews() {
        mFragmentContainer = (FrameLayout) findViewById(R.id.flFragmentContainer);
    }

    public static void start(Context context, Bundle arguments) {
        Intent intent = new Intent(context, RecordingsPlayer.class);
        // With null arguments the intent carries no extra; NEW_TASK allows launching from a
        // context that is not an activity.
        if (arguments != null) {
            intent.putExtra("RECORDINGS_PLAYER_ARGUMENTS", arguments);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean isCastPlaying() {
        // Requires the cast delegate to be bound, since get is called with no isDefined check.
        return mCast.get().isCastPlaying();
    }

    /**
     * Source-retention annotation used only to hold the player context strings; PAST_TV is the
     * default when the asset has no context.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordingType {
        String PERSONAL_RECORDING = "Recording";
        String PAST_TV = "PastTv";
    }
}
