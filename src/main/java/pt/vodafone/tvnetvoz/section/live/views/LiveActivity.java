/*
 * Runs the live TV screen by wiring views and five delegates (logic, data, channel list, player
 * and cast) and acting as the callback target for all of them. onCreate binds the views, then the
 * delegates. onStart rebuilds the player delegate that onStop discards, and onResume restarts
 * playback and the periodic program-list fetch. Most data flows from the data delegate's
 * programs-for-now list into onLiveProgramsForNowUpdate, which updates the channel list and player
 * widget. A user channel choice goes through onPlayerChannelEpgSelection or
 * onChangeChannelSelection, which store the last played channel and request its stream. The cast
 * delegate's playing flag, read through onIsCastPlayingQueryIssued, decides in many callbacks
 * whether a stream goes to the local player or to the cast receiver.
 */
package pt.vodafone.tvnetvoz.section.live.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.answers.ContentViewEvent;
import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.models.responses.streaming.PlayParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.section.base.ProgressRingDelegate;
import pt.vodafone.tvnetvoz.section.base.helpers.AutofitRecyclerView;
import pt.vodafone.tvnetvoz.section.live.delegate.LiveLogicDelegate;
import pt.vodafone.tvnetvoz.section.live.delegate.cast.ILiveCastCallbacks;
import pt.vodafone.tvnetvoz.section.live.delegate.cast.LiveCastDelegate;
import pt.vodafone.tvnetvoz.section.live.delegate.data.ILiveDataDelegateCallbacks;
import pt.vodafone.tvnetvoz.section.live.delegate.data.LiveDataDelegate;
import pt.vodafone.tvnetvoz.section.live.delegate.mechanics.epg.ILiveChannelDelegateCallbacks;
import pt.vodafone.tvnetvoz.section.live.delegate.mechanics.epg.LiveChannelDelegate;
import pt.vodafone.tvnetvoz.section.live.delegate.mechanics.epg.PlayerChannelEpgDelegate;
import pt.vodafone.tvnetvoz.section.live.delegate.mechanics.media.ILivePlayerDelegateCallbacks;
import pt.vodafone.tvnetvoz.section.live.delegate.mechanics.media.LivePlayerDelegate;
import pt.vodafone.tvnetvoz.section.live.delegate.mechanics.media.SensorOrientationChangeNotifier;
import pt.vodafone.tvnetvoz.section.live.helpers.LiveControlHandler;
import pt.vodafone.tvnetvoz.section.live.helpers.epg.list.LiveChannelEpgModel;
import pt.vodafone.tvnetvoz.section.modal.programs.NextProgramModal;
import pt.vodafone.tvnetvoz.section.modal.programs.NextProgramModalDataModel;
import pt.vodafone.tvnetvoz.support.companion.CompanionOwner;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.ui.activities.TvRemoteActivity;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

/**
 * Most methods call get() on these optionals without checking isDefined, so they depend on
 * onCreate and onStart having filled them; mPlayerDelegate is the one cleared in onStop, which is
 * why several methods guard it.
 */
public class LiveActivity extends BaseContentActivity
        implements ILiveDataDelegateCallbacks, ILiveCastCallbacks, ILiveChannelDelegateCallbacks,
        ILivePlayerDelegateCallbacks, PlayerChannelEpgDelegate.IOnPlayerChannelEpgSelection {

    public Optional<LiveLogicDelegate> mContextLogic = Optional.noValue();
    public Optional<LiveDataDelegate> mData = Optional.noValue();
    public Optional<LiveChannelDelegate> mChannelDelegate = Optional.noValue();
    public Optional<LiveCastDelegate> mCastDelegate = Optional.noValue();
    public Optional<LivePlayerDelegate> mPlayerDelegate = Optional.noValue();
    public Optional<ProgressRingDelegate> mProgressDelegate = Optional.noValue();

    public View mSearchOption;
    public View mBaseTopBar;
    public View mLayoutSeparator;

    public RecyclerView mChannelEpgForNowContainer;
    public FrameLayout mChromecastOverlayContainer;
    public TextView mChromecastOverlayLabel;
    public ImageView mChromecastOverlayImage;

    public Optional<LivePlayerDelegate> getMPlayerDelegate() {
        return mPlayerDelegate;
    }

    /**
     * Builds the launch intent and wraps the caller's bundle under the "LIVE_ARGUMENTS" extra only
     * when it is non-null. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
     * activity, such as the application context.
     */
    public static void start(Context context, Bundle arguments) {

        Intent intent = new Intent(context, LiveActivity.class);

        if (arguments != null) {
            intent.putExtra("LIVE_ARGUMENTS", arguments);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Performs initial activity construction. All live specific logic is decoupled into individual
     * collaborating classes. Base main app behaviours are processed here.
     *
     * @param savedInstanceState Bundle with arguments for activation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The logic delegate must exist before bindDataDelegate runs, because that method reads
        // its last played channel to set up tracking parameters.
        mContextLogic = Optional.just(new LiveLogicDelegate(this, 3));

        mContextLogic.get().onCreate(this, getLayoutInflater(), R.layout.activity_live,
                frameLayout);

        // Views are bound before the delegates because bindChannelsDelegate hands
        // mChannelEpgForNowContainer to the channel delegate; reversing these two calls would pass
        // it a null container.
        bindLiveViews();
        bindLiveDelegates();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new progress ring wrapper is created on every start and shown at once;
        // onLiveProgramsForNowUpdate hides it when the first program list arrives.
        mProgressDelegate = Optional.nullIsNothing(new ProgressRingDelegate((ProgressBar)
                findViewById(R.id.pbLiveProgress)));

        mProgressDelegate.get().toggleProgress();

        // onStop sets mPlayerDelegate to noValue, so after a stop and restart the player fragment
        // and delegate are rebuilt here; on the first start onCreate has already built them.
        if (!mPlayerDelegate.isDefined()) {
            bindPlayerDelegate();
        }

        bindLiveListeners();
        mContextLogic.get().onStart(getString(R.string.home_live_tv_title_label));
    }

    /**
     * Networking connection recovered. This implies that it may be needed to readjust app state.
     */
    @Override
    public void checkOffline() {
        super.checkOffline();

        // Only restarts live playback when the connection is back and the player is idle, so a
        // stream that is already running is not interrupted.
        if (tvNetVoz != null && tvNetVoz.isOnline() && !mPlayerDelegate.get().isPlaying()) {
            onLiveTvRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Player and cast delegates are started before setInitialState, which uses the player
        // delegate to set the channel, session control and view parameters.
        mPlayerDelegate.get().onStart(this);
        mCastDelegate.get().onStart();
        setInitialState();

        // Falls back to the literal "Chromecast" when there is no cast session, device or friendly
        // name, so the overlay label always has a device name.
        String chromecastDeviceName = getCastSession() != null
                && getCastSession().getCastDevice() != null
                && getCastSession().getCastDevice().getFriendlyName() != null
                ? getCastSession().getCastDevice().getFriendlyName() : "Chromecast";

        // The overlay is shown only while the cast delegate reports that a cast is playing;
        // otherwise it is hidden with the same label.
        if (!onIsCastPlayingQueryIssued()) {
            mPlayerDelegate.get().toggleCastOverlay(false,
                    getString(R.string.global_chromecast_label, chromecastDeviceName),
                    mChromecastOverlayContainer, mChromecastOverlayLabel, mChromecastOverlayImage);
        } else {
            mPlayerDelegate.get().toggleCastOverlay(true,
                    getString(R.string.global_chromecast_label, chromecastDeviceName),
                    mChromecastOverlayContainer, mChromecastOverlayLabel, mChromecastOverlayImage);
        }
    }

    @Override
    public void onPause() {

        // The local stream is reset and session control is stopped before the base pause runs, so
        // no stream or control timer keeps going in the background.
        if (mPlayerDelegate.isDefined()) {
            LivePlayerDelegate livePlayerDelegate = mPlayerDelegate.get();

            livePlayerDelegate.streamReset();
            livePlayerDelegate.toggleSessionControl(false);
        }

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back has three outcomes: in fullscreen the player handles it (told whether a cast is
        // playing), when the screen was reached from an alerts notification the logic delegate
        // handles it and the activity finishes, and otherwise only the logic delegate handles it.
        if (mPlayerDelegate.get().isInFullscreen()) {
            mPlayerDelegate.get().onBackPressed(onIsCastPlayingQueryIssued());
        } else if (mContextLogic.get().isAlertsOpenedFromLive()) {
            mContextLogic.get().onBackPressed();
            finish();
        } else {
            mContextLogic.get().onBackPressed();
        }
    }

    @Override
    public void onStop() {
        // Pending data requests and periodic program-list refreshes are cancelled so no callback
        // arrives after the stop; the player delegate is then dropped so onStart creates a new
        // one.
        mData.get().cancelAllPendingTasks();
        mPlayerDelegate.get().onStop();

        mChannelDelegate.get().cancelEpgDataUpdates();

        mPlayerDelegate = Optional.noValue();

        super.onStop();
    }

    /**
     * React to cast end event. Toggles chromecast overlay, hides it and destroys it.
     */
    @Override
    public void onCastEndEvent() {
        // The overlay is hidden with an empty label, and castOnDestroy runs even when there is no
        // player delegate.
        if (mPlayerDelegate.isDefined()) {
            mPlayerDelegate.get().toggleCastOverlay(false, "", mChromecastOverlayContainer,
                    mChromecastOverlayLabel, mChromecastOverlayImage);
        }

        castOnDestroy();
    }

    /**
     * React to cast start event. Toggles chromecast overlay, displays it accordingly.
     */
    @Override
    public void onCastStartEvent() {
        // Does nothing without a cast session; with one, the overlay is shown labelled with the
        // device name or the "Chromecast" fallback.
        if (getCastSession() != null) {
            String chromecastDeviceName = getCastSession() != null
                    && getCastSession().getCastDevice() != null
                    && getCastSession().getCastDevice().getFriendlyName() != null
                    ? getCastSession().getCastDevice().getFriendlyName() : "Chromecast";

            mPlayerDelegate.get().toggleCastOverlay(true,
                    getString(R.string.global_chromecast_label, chromecastDeviceName),
                    mChromecastOverlayContainer, mChromecastOverlayLabel, mChromecastOverlayImage);
        }
    }

    /**
     * Request cast module to send the message to the recevier app.
     */
    @Override
    public void onCastPlayEvent(CastObjectItem castObjectItem) {
        sendCastMessage(castObjectItem);
    }

    /**
     * Fullscreen state toggle. Notifies the player delegate and manages children views.
     *
     * @param isInFullscreen Flag for in fullscreen or not.
     */
    @Override
    public void onFullscreenChange(boolean isInFullscreen) {
        // The top bar, separator and channel list are hidden and the drawer is locked closed
        // whatever value isInFullscreen has; that flag only reaches the player's screen options.
        Utils.toggleViewsVisibility(Arrays.asList(new View[]{
                mBaseTopBar
                , mLayoutSeparator
                , mChannelEpgForNowContainer}), View.GONE
        );
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        hideToggle(true);

        if (mPlayerDelegate.isDefined()) {
            LivePlayerDelegate livePlayerDelegate = mPlayerDelegate.get();

            // The player's layout parameters are changed first, then its screen options, using the
            // frameLayout container of the base activity.
            livePlayerDelegate.changeViewParamsForFullscreen(this,
                    frameLayout);
            livePlayerDelegate.changeScreenOptionsForFullscreen(isInFullscreen, this);
        }
    }

    /**
     * return to portrait view.
     */
    @Override
    public void onPortraitChange() {
        // Reverses onFullscreenChange: the hidden views come back, the drawer unlocks and the
        // toggle shows again before the player restores its portrait options and layout.
        Utils.toggleViewsVisibility(Arrays.asList(new View[]{
                mBaseTopBar
                , mLayoutSeparator
                , mChannelEpgForNowContainer}), View.VISIBLE
        );
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        hideToggle(false);

        if (mPlayerDelegate.isDefined()) {
            LivePlayerDelegate livePlayerDelegate = mPlayerDelegate.get();

            livePlayerDelegate.changeScreenOptionsForPortrait(this);
            livePlayerDelegate.changeViewParamsForPortrait(this, frameLayout);
        }

        mContextLogic.get().processScreenOptions(true);

        // Runs any program-list refresh that onEpgDataUpdateRequest deferred while in fullscreen,
        // then scrolls the list back to the channel being watched.
        forceEpgDataRefresh();

        mChannelDelegate.get().scrollToPosition(
                mChannelDelegate.get().processTargetChannelPositionForScrolling(
                        mData.get().getLiveProgramsForNowData()));
    }

    @Override
    public void onLiveProgramsForNowUpdate(List<VdfProgram> liveProgramsForNowData) {
        // An empty list leaves the channel list and player untouched, but the progress ring below
        // is still hidden.
        if (mChannelDelegate.isDefined() && !liveProgramsForNowData.isEmpty()) {
            LiveChannelDelegate channelDelegate = mChannelDelegate.get();
            String lastChannelPlayed = mContextLogic.get().getLastPlayedChannel();

            // With no stored last channel, the first program's channel becomes the default and is
            // played. onLiveTvRequest calls this method again with the data delegate's list, but
            // by then setLastPlayedChannel has stored an id, so the second pass takes the else
            // branch and does not recurse further.
            if (lastChannelPlayed.isEmpty() && !liveProgramsForNowData.isEmpty()
                    && liveProgramsForNowData.get(0).getChannel() != null
                    && liveProgramsForNowData.get(0).getChannel().getId() != null) {

                lastChannelPlayed = liveProgramsForNowData.get(0).getChannel().getId();

                channelDelegate.setLastChannelStreamed(lastChannelPlayed);
                channelDelegate.updateChannelList(liveProgramsForNowData);
                mContextLogic.get().setLastPlayedChannel(lastChannelPlayed);

                onLiveTvRequest();
            } else {
                channelDelegate.setLastChannelStreamed(lastChannelPlayed);
                channelDelegate.updateChannelList(liveProgramsForNowData);
            }


            // The player's current program and channel grid are updated only when a player
            // delegate exists, since it is dropped between onStop and onStart.
            if (mPlayerDelegate.isDefined()) {
                mPlayerDelegate.get().processCurrentProgram(lastChannelPlayed,
                        liveProgramsForNowData
                );
                mPlayerDelegate.get().updatePlayerChannelEpgWidget(liveProgramsForNowData,
                        lastChannelPlayed);
                mChannelDelegate.get().scrollToPosition(
                        mChannelDelegate.get().processTargetChannelPositionForScrolling(
                                mData.get().getLiveProgramsForNowData()));
            }

        }

        if (mProgressDelegate.isDefined()) {
            mProgressDelegate.get().toggleProgress(false);
        }

    }

    @Override
    public void onRestartTvStreamPlayEvent(String channelId, String ls) {
        if (mPlayerDelegate.isDefined()) {
            LivePlayerDelegate livePlayerDelegate = mPlayerDelegate.get();

            // The session control timer is set up with the broadcast time value ls and switched on
            // before playback of the past stream starts, so control covers the new stream from its
            // start.
            livePlayerDelegate.setSessionControlTimer("https://web.streaming.example/A/CTL/", ls,
                    new LiveControlHandler(this),
                    getTvNetVoz().getVdfApiProvider());
            livePlayerDelegate.toggleSessionControl(true);

            livePlayerDelegate.playPastTvStream(channelId, ls,
                    getTvNetVoz().getConfiguration());
        }
    }

    /**
     * Restarts the tv player stream while the user is watching a past tv stream from the same channel.
     */
    @Override
    public void onRestartTvRequest(VdfProgram selectedProgram) {
        // While casting, the request only brings up the cast view; otherwise the local stream and
        // session control are stopped before the data delegate is asked for the past program's
        // stream.
        if (onIsCastPlayingQueryIssued()) {
            mCastDelegate.get().startCastView();
        } else {
            if (mPlayerDelegate.isDefined()) {
                LivePlayerDelegate delegate = mPlayerDelegate.get();

                delegate.streamReset();
                delegate.toggleSessionControl(false);
            }

            mData.get().playPastTvStream(this, selectedProgram);
        }
    }

    @Override
    public void onLivePlayNextProgram(VdfProgram nextProgram) {
        // The modal gets a callback that plays the next program as a past stream; it checks mData
        // when the user confirms, not when the modal is built.
        NextProgramModalDataModel model = new NextProgramModalDataModel(this, Optional.just(nextProgram), () -> {
            if (mData.isDefined()) {
                mData.get().playPastTvStream(LiveActivity.this, nextProgram);
            }
        });

        NextProgramModal.start(getSupportFragmentManager(), true, model);
    }

    @Override
    public void onLiveProgramsForNowFailure(ApiError apiError) {
        String apiErrorMessage = apiError.getMessage();

        // A message is shown only when the error has one and the app is online, while
        // checkForceUnpair is called for every failure.
        if (apiErrorMessage != null && tvNetVoz != null && tvNetVoz.isOnline()) {
            ErrorUtils.showFailureMessage(this, apiErrorMessage);
        }

        checkForceUnpair(apiError);
    }

    @Override
    public void onLiveStreamPlayFailure(String error) {
        showToast(error);
    }

    /**
     * check whether the user is online to renew his sid
     */
    @Override
    public void refreshAuthenticationProvider(String... data) {
        checkForSidRenewal(data);
    }

    /**
     * Switches to live tv instead of past tv.
     */
    @Override
    public void onSwitchToLiveEvent() {
        LivePlayerDelegate livePlayerDelegate = mPlayerDelegate.get();

        // When a past program is playing and a cast is active, the cast view is opened and the
        // last streamed channel is cast from the configured live link; in every other case the
        // local player switches to live.
        if (livePlayerDelegate.isPlayingPastTv()) {

            if (onIsCastPlayingQueryIssued()) {
                mCastDelegate.get().startCastView();

                livePlayerDelegate.playCastStream(mChannelDelegate.get().getLastChannelStreamed(),
                        getTvNetVoz().getConfiguration().getLivePlayChannelLinkSS(),
                        onIsCastPlayingQueryIssued());
            } else {

                livePlayerDelegate.switchToLiveWhileReproducingStream();
            }
        } else {
            livePlayerDelegate.switchToLiveWhileReproducingStream();
        }
    }

    /**
     * Process play Live Tv request.
     */
    @Override
    public void onLiveTvRequest() {
        // Plays the logic delegate's last played channel with forced start, then reapplies the
        // current program list so the channel list and player widget match the new channel.
        mData.get().playLiveTvStream(this, mContextLogic.get().getLastPlayedChannel(), true,
                onIsCastPlayingQueryIssued());

        onLiveProgramsForNowUpdate(mData.get().getLiveProgramsForNowData());
    }

    /**
     * Process Up/Down arrow click events from player view.
     *
     * @param currentPosition Position of the highlighted channel in EPG list.
     * @param isUp            Whether the user pressed up or down arrow.
     */
    @Override
    public void onLiveTvRequest(int currentPosition, boolean isUp) {
        // Up plays the next channel in list order and down the previous one, both wrapping at the
        // ends; see getBoundaryChannels for worked positions. Nothing happens when the list is
        // empty or the neighbour lacks an id.
        if (mData.isDefined()) {
            List<VdfProgram> liveProgramsForNowData = mData.get().getLiveProgramsForNowData();

            if (!liveProgramsForNowData.isEmpty()) {
                Pair<VdfChannel, VdfChannel> targetChannelsBoundaries
                        = getBoundaryChannels(currentPosition, liveProgramsForNowData);

                if (isUp && targetChannelsBoundaries.second != null
                        && targetChannelsBoundaries.second.getId() != null) {

                    onPlayerChannelEpgSelection(
                            targetChannelsBoundaries.second.getId());
                }

                if (!isUp && targetChannelsBoundaries.first != null
                        && targetChannelsBoundaries.first.getId() != null) {

                    onPlayerChannelEpgSelection(
                            targetChannelsBoundaries.first.getId());
                }
            }
        }
    }

    /**
     * Grabs the next program for the given channel id.
     *
     * @param channelId Channel id to fetch program for.
     */
    @Override
    public void onNextProgramEvent(String channelId, long timestamp) {
        if(mData.isDefined()) mData.get().fetchNextProgram(channelId, timestamp);
    }

    /**
     * Update player delegate for a chromecast playing a stream on start.
     */
    @Override
    public void onPlayerCastStartEvent() {
        // The cast flag is set before playCastStream so that onIsCastPlayingQueryIssued already
        // returns true for the call below.
        mContextLogic.get().processScreenOptions(false);
        mCastDelegate.get().setCastPlaying(true);

        setStartChromeCast(true);
        mPlayerDelegate.get().playCastStream(mChannelDelegate.get().getLastChannelStreamed(),
                getTvNetVoz().getConfiguration().getLivePlayChannelLinkSS(),
                onIsCastPlayingQueryIssued());
    }

    /**
     * Update player delegate for a chromecast not playing a stream.
     */
    @Override
    public void onPlayerCastEndEvent() {
        // Undoes onPlayerCastStartEvent's screen options and cast flag; the local stream is not
        // restarted here.
        mContextLogic.get().processScreenOptions(true);
        mCastDelegate.get().setCastPlaying(false);

        setStartChromeCast(false);
    }

    /**
     * Request cast delegate for processing of a cast live request.
     *
     * @param channelId Channel id to play live stream for.
     * @param ls broadcast live time.
     */
    @Override
    public void onPlayerCastPlayLiveEvent(String channelId, String ls, String channelOrder,
                                          VdfProgram currentProgram) {

        // Passes the last streamed channel along with the requested one so the cast delegate can
        // compare or track both.
        mCastDelegate.get().playLiveCast(channelId, ls, channelOrder,
                mChannelDelegate.get().getLastChannelStreamed(), currentProgram);
    }

    @Override
    public void onPlayerCastPlayPastTvEvent(int channelOrder, String channelId, String floatValue
            , VdfProgram program) {

        mCastDelegate.get().playPastTvCast(channelOrder, channelId,
                floatValue,
                mChannelDelegate.get().getLastChannelStreamed(),
                program);
    }

    @Override
    public boolean onIsCastPlayingQueryIssued() {
        return mCastDelegate.get().isCastPlaying();
    }

    @Override
    public void onShareToTvEvent() {
        // With a connected companion box, the current channel order and fresh "Live" tracking
        // parameters are sent to it. Without one, the TV remote screen opens and is asked to
        // search for a box.
        final CompanionOwner companionOwner = CompanionOwner.getInstance();

        if (companionOwner.isCompanionBoxConnected() && companionOwner.getBox() != null) {

            final String currentChannel = getCurrentChannelOrder();

            // The tracking bundle is stored on the activity first because liveSwipe reads it back
            // through getMOldSplunkParams.
            setMOldSplunkParams(requestDataBundle("Live"));

            companionOwner.liveSwipe(getService(), this, this,
                    getMOldSplunkParams(),
                    currentChannel,
                    true);

        } else {
            Bundle argsToSettings = new Bundle();
            argsToSettings.putBoolean("start_auto_box_search", true);

            TvRemoteActivity.start(this, argsToSettings);
        }
    }

    /**
     * Selects the given channel in the channel list, stores it as the last played channel and
     * starts playing it.
     *
     * @param channelId Id of the selected channel.
     */
    @Override
    public void onPlayerChannelEpgSelection(String channelId) {
        // The channel list selection is updated before the logic delegate stores the channel. This
        // order matters because onLiveTvRequest below plays whatever getLastPlayedChannel returns.
        if (mChannelDelegate.isDefined()) {
            LiveChannelDelegate channelDelegate = mChannelDelegate.get();

            channelDelegate.setLastChannelStreamed(channelId);
            channelDelegate.updateChannelList(mData.get().getLiveProgramsForNowData());
        }

        if (mContextLogic.isDefined()) {
            LiveLogicDelegate logicDelegate = mContextLogic.get();

            logicDelegate.setLastPlayedChannel(channelId);
            logicDelegate.saveCurrentChannel(this, channelId);
        }

        onLiveTvRequest();

        // Scrolls after the request so the list centres on the newly stored channel.
        mChannelDelegate.get().scrollToPosition(
                mChannelDelegate.get().processTargetChannelPositionForScrolling(
                        mData.get().getLiveProgramsForNowData()));
    }

    /**
     * Change channel selection on the player view.
     * @param channelEpgModel Channel that was selected.
     * @param channelPosition selected channel followed by its epg for now.
     */
    @Override
    public void onChangeChannelSelection(LiveChannelEpgModel channelEpgModel, int channelPosition) {
        // A null channel id is stored as an empty string everywhere in this method, so later reads
        // of the last channel never see null.
        mChannelDelegate.get().updateItemSelection(channelPosition);

        mContextLogic.get().saveCurrentChannel(this, channelEpgModel.getChannelId() != null
                ? channelEpgModel.getChannelId() : "");

        if (mPlayerDelegate.isDefined()) {

            mPlayerDelegate.get().updatePlayerChannelEpgSelection(channelEpgModel.getChannelId());
            mPlayerDelegate.get().updateOnChannelChange(mContextLogic.get().getLastPlayedChannel());
            mChannelDelegate.get().setLastChannelStreamed(
                    channelEpgModel.getChannelId() != null ? channelEpgModel.getChannelId() : "");
            mContextLogic.get().setLastPlayedChannel(channelEpgModel.getChannelId() != null
                    ? channelEpgModel.getChannelId() : "");

            // While casting, only the current program is updated and the cast view opened;
            // otherwise a live stream is requested without forced start, so a paused player stays
            // paused.
            if (mCastDelegate.get().isCastPlaying()) {

                mPlayerDelegate.get().processCurrentProgram(
                        channelEpgModel.getChannelId() != null ? channelEpgModel.getChannelId() : "",
                        mData.get().getLiveProgramsForNowData());
                mCastDelegate.get().startCastView();
            } else {
                mData.get().playLiveTvStream(this, channelEpgModel.getChannelId() != null
                        ? channelEpgModel.getChannelId() : "", false, onIsCastPlayingQueryIssued());
            }
        }
    }

    @Override
    public void onEpgDataUpdateRequest() {
        // In fullscreen the fetch is only flagged; forceEpgDataRefresh performs it when
        // onPortraitChange returns the screen to portrait.
        if (!mPlayerDelegate.get().isInFullscreen()) {
            mData.get().fetchLiveProgramsForNowData();
        } else {
            mChannelDelegate.get().setTimeToUpdateEpgData(true);
        }
    }

    @Override
    public void onLiveStreamPlay(VdfPlay vdfPlay, String channelId, boolean forceStartStream,
                                 boolean isPaused) {
        if (mPlayerDelegate.isDefined()) {
            LivePlayerDelegate livePlayerDelegate = mPlayerDelegate.get();

            // Session control is stopped first and restarted below with the new stream's ls value,
            // so the timer never runs with the previous stream's value.
            livePlayerDelegate.toggleSessionControl(false);

            // The isPaused parameter gates this whole block, while the check inside reads the
            // activity's own isPaused field. A stream therefore only starts when the activity is
            // not paused and the response has a URL, though the session timer below is still
            // reset.
            if (forceStartStream || !isPaused) {
                String url = vdfPlay.getUrl();

                if (!this.isPaused && url != null) {
                    livePlayerDelegate.processCurrentProgram(channelId,
                            mData.get().getLiveProgramsForNowData());

                    // The ls value of the play response is the only play parameter; when no
                    // current program was found, an empty VdfProgram is passed instead.
                    livePlayerDelegate.playStream(vdfPlay, channelId,
                            Collections.singletonList(new PlayParameter("ls", vdfPlay.getLs())),
                            livePlayerDelegate.getMCurrentProgram().isDefined()
                                    ? livePlayerDelegate.getMCurrentProgram().get()
                                    : new VdfProgram(), getTvNetVoz().getConfiguration());

                    // The channel is stored as last played and last streamed only after playback
                    // starts, so a response without a URL leaves the previous channel in place.
                    mContextLogic.get().setLastPlayedChannel(channelId);
                    mChannelDelegate.get().setLastChannelStreamed(channelId);
                }

                livePlayerDelegate.setSessionControlTimer("https://web.streaming.example/A/CTL/",
                        livePlayerDelegate.processSessionControl("ls",
                                Collections.singletonList(new PlayParameter("ls",
                                        vdfPlay.getLs()))),
                        new LiveControlHandler(this),
                        getTvNetVoz().getVdfApiProvider());
                livePlayerDelegate.toggleSessionControl(true);

                logPlayEvent(channelId);

                livePlayerDelegate.processCurrentProgram(channelId,
                        mData.get().getLiveProgramsForNowData());
            }


        }
    }

    //  _   _      _                    __  __      _   _               _
    // | | | | ___| | _ __   ___ _ __  |  \/  | ___| |_| |__   ___   __| |___
    // | |_| |/ _ \ || '_ \ / _ \ '__| | |\/| |/ _ \ __| '_ \ / _ \ / _` / __|
    // |  _  |  __/ || |_) |  __/ |    | |  | |  __/ |_| | | | (_) | (_| \__ \
    // |_| |_|\___|_|| .__/ \___|_|    |_|  |_|\___|\__|_| |_|\___/ \__,_|___/
    //               |_|        |_____|
    public void onResumeLive() {
        // Repeats the onResume setup of channel, program-list refresh, session control and
        // orientation for callers returning to this screen.
        setInitialState();
    }

    public void onAlertsNotificationOpenedFromLive() {
        // The flag makes the next back press finish this activity; the stream and session control
        // stop as they do in onPause.
        mContextLogic.get().setAlertsOpenedFromLive(true);

        if (mPlayerDelegate.isDefined()) {
            LivePlayerDelegate livePlayerDelegate = mPlayerDelegate.get();

            livePlayerDelegate.streamReset();
            livePlayerDelegate.toggleSessionControl(false);
        }
    }

    public List<VdfProgram> getLiveProgramsForNowData() {
        return mData.get().getLiveProgramsForNowData();
    }

    /**
     * Returns the order of the last streamed channel.
     *
     * @return current Channel order.
     */
    public String getCurrentChannelOrder() {
        // Looks up the numeric order of the last streamed channel and returns it as a decimal
        // string, which onShareToTvEvent sends to the companion box.
        return Long.toString(ChannelDealer.getInstance()
                .getChannelOrder(mChannelDelegate.get().getLastChannelStreamed()));
    }

    public void onOrientationListenerToggleRequest(boolean isFullscreen) {
        if (mPlayerDelegate.isDefined()) {
            // Rotation is enabled app-wide before the player toggles its orientation listener;
            // nothing changes without a player delegate.
            getTvNetVoz().setVodRotationEnable(true);

            mPlayerDelegate.get().toggleOrientationListener(isFullscreen, getTvNetVoz());
        }
    }

    //  _____                    _   _
    // |  ___|   _ _ __   ___  | |_(_) ___  _ __  ___
    // | |_ | | | | '_ \ / __| | __| |/ _ \| '_ \/ __|
    // |  _|| |_| | | | | (__  | |_| | (_) | | | \__ \
    // |_|   \__,_|_| |_|\___|  \__|_|\___/|_| |_|___/




    /**
     * Checks whether the returned API error requires the user be forced to sign out of the
     * application.
     *
     * @param apiError ApiError object.
     */
    private void checkForceUnpair(ApiError apiError) {
        // The check happens only when the task is posted; after the delay of the milliseconds_1000
        // resource, an error with code 1001 signs the user out and returns to home.
        if (!isFinishing()) {

            int delay = getResources().getInteger(R.integer.milliseconds_1000);

            new Handler().postDelayed(() -> {
                if (apiError.getCode() == 1001) {
                    Utils.forceUserOut(LiveActivity.this, getTvNetVoz());
                    goToHome(true);
                }
            }, delay);
        }
    }

    private void bindLiveViews() {
        // Caches views used by the fullscreen toggles, the channel delegate, the cast overlay and
        // the search listener.
        mSearchOption = getSearchButton();
        mBaseTopBar = findViewById(R.id.topbar_layout);
        mLayoutSeparator = findViewById(R.id.layout_separator);

        mChannelEpgForNowContainer = (RecyclerView)
                findViewById(R.id.rvChannelEpgForNowList);

        mChromecastOverlayContainer = (FrameLayout)
                findViewById(R.id.flLiveChromecastOverlayContainer);
        mChromecastOverlayLabel = (TextView)
                findViewById(R.id.tvLiveChromecastOverlayFeatureLabel);
        mChromecastOverlayImage = (ImageView)
                findViewById(R.id.ivLiveChromecastOverlayFeatureImage);
    }

    private void bindLiveDelegates() {
        // The player delegate is built first, then the channel delegate that needs the bound list
        // view, then the data delegate that starts the first fetch, and the cast delegate last.
        bindPlayerDelegate();

        bindChannelsDelegate();

        bindDataDelegate();

        bindCastDelegate();
    }

    private void bindCastDelegate() {
        mCastDelegate = Optional.nullIsNothing(new LiveCastDelegate(this));
    }

    private void bindPlayerDelegate() {
        // Adds the player fragment to flLivePlayer and gives the grid delegate this activity as
        // its selection listener, so a grid pick arrives in onPlayerChannelEpgSelection.
        mPlayerDelegate = Optional.nullIsNothing(
                new LivePlayerDelegate(
                        LivePlayerFragment.start(getSupportFragmentManager(), R.id.flLivePlayer),
                        findViewById(R.id.rlLiveVideoHolder),

                        this,
                        new PlayerChannelEpgDelegate(
                                (AutofitRecyclerView) findViewById(R.id.rvPlayerGrid),
                                findViewById(R.id.ivPlayerGridCloseOption),
                                (FrameLayout) findViewById(R.id.flPlayerGridContainer),
                                this
                        ))
        );
    }

    private void bindChannelsDelegate() {
        // Starts with an empty last-streamed channel id and its own Handler, which it can use to
        // schedule the periodic program-list refreshes.
        mChannelDelegate = Optional.nullIsNothing(new LiveChannelDelegate(
                mChannelEpgForNowContainer, new Handler(), this, ""));
    }

    /**
     * Initializes the data delegate. Set up splunk parameters for data tracking, initializes
     * the vdf api provider instance and the vdf data delegate itself. Then requests the fetching
     * of upgraded channels from the api.
     */
    private void bindDataDelegate() {
        setupSplunkParams(mContextLogic.get().getLastPlayedChannel());

        // The API provider must be initialised before the data delegate is built, because its
        // constructor takes the provider from getTvNetVoz.
        initVdfApiProvider();

        mData = Optional.nullIsNothing(new LiveDataDelegate(getTvNetVoz().getVdfApiProvider(),
                this));

        mData.get().fetchUpgradedChannels(this);
    }

    /**
     * Sets up Live splunk parameters and asserts them in splunk.
     *
     * @param targetLiveChannelId Current channel id played. Used to assert for live splunk
     *                            parameters.
     */
    private void setupSplunkParams(String targetLiveChannelId) {
        // The context id is set to "Live" before tracking data is requested for the target
        // channel.
        setCurrentSplunkContextId("Live");

        setSplunkParams(requestSplunkData("Live", targetLiveChannelId));
    }

    private void bindLiveListeners() {
        // Before search opens, the orientation listener and app-wide rotation are switched off and
        // periodic refreshes cancelled, so this screen does not rotate or refetch behind the
        // search view.
        mSearchOption.setOnClickListener(view -> {
            if (mPlayerDelegate.isDefined()) {
                TvNetVoz instance = getTvNetVoz();

                mPlayerDelegate.get().toggleOrientationListener(
                        false, instance);

                instance.setVodRotationEnable(false);
            }

            mChannelDelegate.get().cancelEpgDataUpdates();

            startSearchFragments();
        });
    }

    private void setInitialState() {
        String lastChannelPlayed = mContextLogic.get().getLastPlayedChannel();

        // The player is pointed at the stored last channel before the list is rebuilt, then an
        // empty list is shown while the first fetch and the periodic refresh start.
        mPlayerDelegate.get().updateOnChannelChange(lastChannelPlayed);

        mChannelDelegate.get().buildEmptyChannelsList();
        mData.get().fetchLiveProgramsForNowData();
        mChannelDelegate.get().setupEpgDataUpdates();

        // The session control timer starts with a null ls value; onLiveStreamPlay and
        // onRestartTvStreamPlayEvent later reset it with a real value.
        mPlayerDelegate.get().setSessionControlTimer( "https://web.streaming.example/A/CTL/", null,
                new LiveControlHandler(this),
                getTvNetVoz().getVdfApiProvider());

        // Default player view parameters are stored before any fullscreen switch, so
        // onPortraitChange has portrait values to restore.
        mPlayerDelegate.get().storeDefaultPlayerViewParams(getTvNetVoz());

        int deviceRotation = SensorOrientationChangeNotifier.getInstance
                (getTvNetVoz()).getOrientation();

        // Device already in landscape: switch the player to fullscreen shortly after start.
        if (deviceRotation == 90 || deviceRotation == 270) {

            // After a 500 ms delay the player switches to fullscreen; the last argument is true
            // for 90 degrees and false for 270, so the player can tell which way the device is
            // turned.
            new Handler().postDelayed(() -> mPlayerDelegate.get().toggleFullscreen(true,
                    false, deviceRotation == 90), 500);
        }
    }

    /**
     * Forces the epg data model to be renewed.
     */
    private void forceEpgDataRefresh() {
        if (mChannelDelegate.isDefined()) {
            LiveChannelDelegate channelDelegate = mChannelDelegate.get();

            // Only acts when onEpgDataUpdateRequest deferred a fetch during fullscreen; it
            // fetches, clears the flag and restarts the refresh cycle so its timing begins again.
            if (channelDelegate.isTimeToUpdateEpgData()) {
                mData.get().fetchLiveProgramsForNowData();

                channelDelegate.setTimeToUpdateEpgData(false);
                channelDelegate.restartEpgDataUpdates();
            }
        }
    }

    /**
     * Logs content view events for Fabric Content Views.
     *
     * @param channelId Id of the channel to get list of programs from, and to fit a program into.
     */
    private void logPlayEvent(String channelId) {
        String channelName = ChannelDealer.getInstance().getChannelName(channelId);
        String currentProgram = mPlayerDelegate.get().processCurrentProgramName(channelId,
                mData.get().getLiveProgramsForNowData());

        // Without a channel name no event is logged. Otherwise the content id joins the program
        // name, channel name and live label with ", ".
        if (!channelName.isEmpty()) {
            ContentViewEvent contentViewEvent = new ContentViewEvent();

            contentViewEvent.putContentName(currentProgram);
            contentViewEvent.putContentType(getString(R.string.global_fabric_live_label));
            contentViewEvent.putContentId(currentProgram + ", " + channelName + ", " + getString(R.string.global_fabric_live_label));
            contentViewEvent.putCustomAttribute(getString(R.string.global_fabric_channel_name_label), channelName);
            contentViewEvent.putCustomAttribute(getString(R.string.global_fabric_user_label), getString(R.string.global_fabric_tv_vodafone_label));

            ExternalLoggingUtils.logCrashlyticsEvent(contentViewEvent);
        }
    }

    /**
     * Retrieve the two channels that are adjacent to the current channel selection. One for next
     * channel, and another for previous channel.
     *
     * @param currentChannelPosition Position of the selected channel.
     * @param liveProgramsForNowData List of live programs and their channels.
     *
     * @return Pair of VdfChannel, where first field corresponds to the previous channel and second
     * field corresponds to a next channel.
     */
    private Pair<VdfChannel, VdfChannel> getBoundaryChannels(int currentChannelPosition,
                                                             List<VdfProgram> liveProgramsForNowData) {
        // Matches the first program whose channel position equals the given one; list indices, not
        // channel positions, decide the neighbours. Example: positions 5, 7, 9 and 12 at indices 0
        // to 3 with position 5 give previous 12 (wrapping to the last index) and next 7, while
        // position 12 gives previous 9 and next 5 (wrapping to index 0).
        for (int i = 0; i < liveProgramsForNowData.size(); i++) {
            VdfProgram program = liveProgramsForNowData.get(i);

            if (program != null && program.getChannel() != null
                    && program.getChannel().getPosition() == currentChannelPosition) {

                int sizeWindow = i - 1;

                VdfChannel first = sizeWindow >= 0
                        ? liveProgramsForNowData.get(sizeWindow).getChannel()
                        : liveProgramsForNowData.get(liveProgramsForNowData.size() - 1).getChannel();

                int iSizeWindow = i + 1;

                VdfChannel second = iSizeWindow <= liveProgramsForNowData.size() - 1
                        ? liveProgramsForNowData.get(iSizeWindow).getChannel()
                        : liveProgramsForNowData.get(0).getChannel();

                return new Pair<>(first, second);
            }
        }

        // When no program carries that position, both channels are null and onLiveTvRequest(int,
        // boolean) does nothing.
        return new Pair<>(null, null);
    }


}
