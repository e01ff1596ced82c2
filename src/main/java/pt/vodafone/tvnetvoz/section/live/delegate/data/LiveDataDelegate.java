/*
 * Fetches live TV data and stream URLs through an API provider and reports each outcome to the
 * callbacks given at construction. Play requests run only for a logged-in user; they first refresh
 * the activity's request parameters and provider, then replace the stored provider so the request
 * uses the new one. Every success and error handler first hands its request tags to
 * refreshAuthenticationProvider before delivering data or failures. Each request is tagged with
 * this delegate, which cancelAllPendingTasks relies on, and stream URLs are resolved through a
 * redirect helper when a configuration flag reads true.
 */
package pt.vodafone.tvnetvoz.section.live.delegate.data;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.network.model.BaseModelData;
import com.zalnotix.vdfapi.network.provider.ApiCallback;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfActions;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.providers.VdfApiProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.support.helper.ApiProviderGateKeeper;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.support.streaming.StreamingRedirectHelper;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class LiveDataDelegate implements ILiveDataSources {
    /**
     * Shared list of current programs, refilled in place on each successful fetch; the same
     * instance is passed to onLiveProgramsForNowUpdate and returned by the getter, so holders see
     * later refills.
     */
    public List<VdfProgram> liveProgramsForNowData = new ArrayList<>();
    public final ILiveDataDelegateCallbacks mCallbacks;
    /**
     * Not final: refreshApiProvider swaps it for the application's provider before each play
     * request.
     */
    public VdfApiProvider mProvider;
    /**
     * True while a live play request is outstanding; playLiveTvStream ignores calls while it is
     * set, and both callbacks of that request clear it.
     */
    public boolean mLiveRequestControl = false;


    public LiveDataDelegate(VdfApiProvider provider, ILiveDataDelegateCallbacks callbacks) {
        this.mProvider = provider;
        this.mCallbacks = callbacks;
    }

    public List<VdfProgram> getLiveProgramsForNowData() {
        return liveProgramsForNowData;
    }

    @Override
    public void playPastTvStream(LiveActivity activity, VdfProgram epg) {
        // Nothing happens for a logged-out user.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            //Refresh Splunk Data
            refreshApiProvider(activity, epg.getChannel().getId());

            // Only the first action whose id matches either restart id, ignoring case, is played;
            // if none match, no request is made.
            for (VdfActions action : epg.getActions()) {
                if ("PLAYBACK_RESTART_CATCHUP".compareToIgnoreCase(action.getId()) == 0 ||
                        "PLAYBACK_RESTART_RECORD".compareToIgnoreCase(action.getId()) == 0) {
                    final TvNetVoz tvNetVoz = activity.getTvNetVoz();
                    String playPastTvRedirectLink = "";
                    // The redirect flag defaults to the empty string when the application, its
                    // configuration or the value is missing, which Boolean.valueOf reads as false.
                    if (tvNetVoz != null && tvNetVoz.getConfiguration() != null && tvNetVoz.getConfiguration().getEnableRedirectLiveFcr() != null) {
                        playPastTvRedirectLink = tvNetVoz.getConfiguration().getEnableRedirectLiveFcr();
                    }
                    executePastTvPlayStream(activity, action, playPastTvRedirectLink);
                    break;
                }
            }
        }
    }

    @Override
    public void playLiveTvStream(LiveActivity activity, String epgChannelToPlay, boolean hasAdDelay, boolean isCastPlaying) {
        // A call while a live request is pending is dropped, as is any call for a logged-out user.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz() && !mLiveRequestControl) {
            //Refresh Splunk Data
            refreshApiProvider(activity, epgChannelToPlay);

            // The provider refresh above runs even for an empty channel id; the request itself and
            // the pending flag are skipped in that case.
            if (!epgChannelToPlay.isEmpty()) {
                final TvNetVoz tvNetVoz = activity.getTvNetVoz();
                String playChannelRedirectLink = "";
                if (tvNetVoz != null && tvNetVoz.getConfiguration() != null && tvNetVoz.getConfiguration().getEnableRedirectLiveAndroid() != null) {
                    playChannelRedirectLink = tvNetVoz.getConfiguration().getEnableRedirectLiveAndroid();
                }
                executeLivePlayStream(activity, epgChannelToPlay, playChannelRedirectLink, hasAdDelay, isCastPlaying);
                // Set after the request is issued; the request's callbacks reset it.
                mLiveRequestControl = true;
            }
        }
    }

    @Override
    public void fetchLiveProgramsForNowData() {
        // An undefined result leaves the list and listeners untouched; a defined one with null
        // data empties the list and still notifies.
        mProvider.getLiveLightPrograms(this, false, new ApiCallback<BaseModelData<List<VdfProgram>, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(17)) {
            @Override
            public void onSuccess(Optional<BaseModelData<List<VdfProgram>, Void>> objectBaseModelData, int cachedTTL, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                if (objectBaseModelData.isDefined()) {
                    liveProgramsForNowData.clear();
                    if (objectBaseModelData.get().getData() != null) {
                        liveProgramsForNowData.addAll(objectBaseModelData.get().getData());
                    }
                    mCallbacks.onLiveProgramsForNowUpdate(liveProgramsForNowData);
                }
            }

            @Override
            public void onError(ApiError apiError, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                mCallbacks.onLiveProgramsForNowFailure(apiError);
            }
        });
    }

    @Override
    public void fetchNextProgram(String channelId, long timeStamp) {
        // Listeners hear only about a defined, non-null program; errors produce no callback beyond
        // the authentication refresh.
        mProvider.getNextProgram(this, channelId, timeStamp, new ApiCallback<BaseModelData<VdfProgram, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(17)) {
            @Override
            public void onSuccess(Optional<BaseModelData<VdfProgram, Void>> objectBaseModelData, int cachedTTL, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                if (objectBaseModelData.isDefined() && objectBaseModelData.get().getData() != null) {
                    mCallbacks.onLivePlayNextProgram(objectBaseModelData.get().getData());
                }
            }

            @Override
            public void onError(ApiError apiError, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                apiError.getMessage();
            }
        });
    }
    @Override
    public void fetchUpgradedChannels(BaseContentActivity activity) {
        mProvider.getUpgradedChannels(this, new ApiCallback<BaseModelData<List<VdfChannel>, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(19)) {
            @Override
            public void onSuccess(Optional<BaseModelData<List<VdfChannel>, Void>> objectBaseModelData, int cachedTTL, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                if (objectBaseModelData.isDefined()) {
                    // A defined result replaces the channel list held by ChannelDealer, passing
                    // the data on even when it is null.
                    ChannelDealer.getInstance().setVdfChannelList(objectBaseModelData.get().getData());
                }
            }

            @Override
            public void onError(ApiError apiError, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                apiError.getMessage();
                // Shows a warning dialog with the error's message, or the default error text when
                // that message is null or empty.
                ErrorUtils.showAlert(activity, activity.getString(R.string.global_warning_title_label),
                        (apiError.getMessage() != null && !apiError.getMessage().isEmpty()) ? apiError.getMessage() : activity.getString(R.string.global_default_error_msg),
                        null, null, false, null, null, false, true, true);
            }
        });
    }


    /**
     * Cancel all Uncompleted requests
     */
    public void cancelAllPendingTasks() {
        // Cancels requests that were tagged with this delegate on the current provider.
        mProvider.cancelAllPendingRequests(this);
    }

    /**
     * Order matters: the activity's request parameters are set and its provider rebuilt before the
     * stored provider is read back, so the request that follows uses the rebuilt one.
     */
    private void refreshApiProvider(LiveActivity activity, String epgChannelToPlay) {
        activity.setSplunkParams(activity.requestSplunkData("Live", epgChannelToPlay));
        activity.initVdfApiProvider();
        mProvider = activity.getTvNetVoz().getVdfApiProvider();
    }

    private void executePastTvPlayStream(LiveActivity activity, VdfActions action, String playPastTvRedirectLink) {
        //Build Action Url
        String searchUrlAction = Utils.getBaseUrl() + action.getCallback().getUrl();
        mProvider.playAction(this, searchUrlAction, new ApiCallback<BaseModelData<VdfPlay, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(24)) {
            @Override
            public void onSuccess(Optional<BaseModelData<VdfPlay, Void>> objectBaseModelData, int cachedTTL, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                if (objectBaseModelData.isDefined() && objectBaseModelData.get().getData() != null) {
                    VdfPlay data = objectBaseModelData.get().getData();
                    // Boolean.valueOf is true only for "true" in any case, so "TRUE" resolves the
                    // redirect while "1" or "" leaves the URL as returned.
                    if (Boolean.valueOf(playPastTvRedirectLink)) {
                        data.setUrl(processRedirectUrl(activity, data.getUrl()));
                    }
                    // Past programs go to the restart event with the URL and ls value, not to
                    // onLiveStreamPlay; errors go to the same failure callback as live play.
                    mCallbacks.onRestartTvStreamPlayEvent(data.getUrl(), data.getLs());
                }
            }

            @Override
            public void onError(ApiError apiError, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                mCallbacks.onLiveStreamPlayFailure(apiError.getMessage());
            }
        });
    }

    /**
     * The hasAdDelay flag arrives here as isContextEntry and is forwarded in that slot of
     * onLiveStreamPlay.
     */
    private void executeLivePlayStream(LiveActivity activity, String targetChannelId, String playChannelRedirectLink, boolean isContextEntry, boolean isCastPlaying) {
        mProvider.playLive(this, targetChannelId, new ApiCallback<BaseModelData<VdfPlay, Void>>(ApiProviderGateKeeper.getInstance().buildTargetHeaderList(24)) {
            @Override
            public void onSuccess(Optional<BaseModelData<VdfPlay, Void>> objectBaseModelData, int cachedTTL, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                if (objectBaseModelData.isDefined() && objectBaseModelData.get().getData() != null) {
                    VdfPlay data = objectBaseModelData.get().getData();
                    if (Boolean.valueOf(playChannelRedirectLink)) {
                        data.setUrl(processRedirectUrl(activity, data.getUrl()));
                    }
                    mCallbacks.onLiveStreamPlay(data, targetChannelId, isContextEntry, isCastPlaying);
                }
                // Cleared whether or not data came back, so an empty response still allows the
                // next live request.
                mLiveRequestControl = false;
            }

            @Override
            public void onError(ApiError apiError, String... requestTags) {
                //Verify and Update authentication provider
                mCallbacks.refreshAuthenticationProvider(requestTags);
                mCallbacks.onLiveStreamPlayFailure(apiError.getMessage());
                // Cleared on failure too, otherwise every later live play request would be
                // ignored.
                mLiveRequestControl = false;
            }
        });
    }

    /**
     * Resolves the stream URL on a single worker thread and blocks the caller until the helper
     * returns, passing the raw URL, the compiled user agent and an integer resource.
     */
    private String processRedirectUrl(LiveActivity activity, String raw) {
        final ExecutorService executor = Executors.newFixedThreadPool(1);
        final Future<String> future = executor.submit(new StreamingRedirectHelper(raw, Utils.compileUserAgent(), activity.getResources().getInteger(R.integer.milliseconds_5000)));
        try {
            // The helper's result replaces the URL; on either failure the raw URL is returned
            // unchanged.
            return future.get();
        } catch (InterruptedException e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
            // Restores the interrupt status that catching the exception cleared, so callers up the
            // stack can still see it.
            Thread.currentThread().interrupt();
            return raw;
        } catch (ExecutionException e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
            return raw;
        } finally {
            // Shutting down releases the one-off pool's thread after each call, whichever path
            // returned.
            executor.shutdown();
        }
    }
}
