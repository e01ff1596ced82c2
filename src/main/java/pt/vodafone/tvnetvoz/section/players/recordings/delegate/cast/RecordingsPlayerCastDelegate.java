/*
 * Connects cast session events to the recordings player activity, which is both the wrapped host
 * and the callback receiver. onStart registers this delegate as the application's cast connection
 * listener and seeds isCastPlaying from the activity's connection state. Connection and
 * disconnection are turned into onCastStartEvent and onCastEndEvent. playCast converts a
 * RecordingCastAsset into a CastObjectItem and hands it to onCastRecordingsPlayEvent, choosing
 * catch-up or recording form from the player context.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.cast;

import com.zalnotix.vdfapi.data.structs.Optional;

import org.json.JSONObject;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.section.players.recordings.helpers.RecordingCastAsset;
import pt.vodafone.tvnetvoz.section.players.recordings.views.RecordingsPlayer;

public final class RecordingsPlayerCastDelegate implements BaseActivity.ICastApplicationConnectionListener
{

    /**
     * Wraps the same object as mCallbacks; onStart and initCast call get() on it and assume it is
     * defined.
     */
    public Optional<RecordingsPlayer> mActivity;
    public final IRecordingsPlayerCastCallbacks mCallbacks;

    public boolean isCastPlaying = false;


    public RecordingsPlayerCastDelegate(RecordingsPlayer activity)
    {
        this.mActivity = Optional.nullIsNothing(activity);
        // The activity must implement IRecordingsPlayerCastCallbacks. A null activity gives an
        // empty mActivity and a null mCallbacks.
        this.mCallbacks = activity;
    }


    public boolean isCastPlaying()
    {
        return isCastPlaying;
    }


    public RecordingsPlayerCastDelegate setCastPlaying(boolean castPlaying)
    {
        // Returns this so the call can be chained.
        isCastPlaying = castPlaying;
        return this;
    }


    @Override
    public void onCastApplicationConnected() {

        this.startCastView();
    }

    @Override
    public void onCastApplicationDisconnected() {

        mCallbacks.onCastEndEvent();
    }

    @Override
    public void onCastMessageReceived(JSONObject json) {

    }


    public void onStart()
    {
        // Must run before cast connection events can reach this delegate, since they arrive only
        // through this listener registration.
        mActivity.get()
                .getTvNetVoz()
                .setCastApplicationConnectionListener(this);

        // Overwrites any value set earlier through setCastPlaying with the activity's current
        // connection state.
        isCastPlaying = mActivity.get().isCastConnected();
    }

    public void initCast()
    {
        mActivity.get().initCast();
    }

    // region -> CAST Player

    @SuppressWarnings("ConstantConditions")
    public void playCast(RecordingCastAsset asset)
    {
        String videoName = "Sem informação";
        String streamingUrl = "invalid";
        String streamingProgress = "";

        // Check if the player is in PastTv mode
        if (asset.getPlayerContext().isDefined()
                && "PastTv".compareToIgnoreCase(asset.getPlayerContext().get()) == 0)
        {
            // PastTv
            playPastTvCast(
                    asset.getChannelId().isDefined()
                            ? asset.getChannelId().get()
                            : "",
                    asset.getRecordedProgramId().isDefined()
                            ? asset.getRecordedProgramId().get()
                            : "",
                    asset.getRecordedProgramStartTime().isDefined()
                            ? asset.getRecordedProgramStartTime().get()
                            : "",
                    asset.getRecordedProgramEndTime().isDefined()
                            ? asset.getRecordedProgramEndTime().get()
                            : "",
                    asset.getProgress().isDefined()
                            ? asset.getProgress().get()
                            : streamingProgress,
                    asset.getCoverSource().isDefined()
                            ? asset.getCoverSource().get()
                            : streamingUrl,
                    asset.getTitleSource().isDefined()
                            ? asset.getTitleSource().get()
                            : videoName
            );
        } else {

            // Recordings
            playRecordingCast(
                    asset.getConfiguration().isDefined()
                            ? asset.getConfiguration().get().getRecordingPlayAssetLinkSS()
                            : "",
                    asset.getChannelId().isDefined()
                            ? asset.getChannelId().get()
                            : "",
                    asset.getRecordedProgramId().isDefined()
                            ? asset.getRecordedProgramId().get()
                            : "",
                    asset.getRecordedId().isDefined()
                            ? asset.getRecordedId().get()
                            : "",
                    asset.getRecordedProgramStartTime().isDefined()
                            ? asset.getRecordedProgramStartTime().get()
                            : "",
                    asset.getRecordedProgramEndTime().isDefined()
                            ? asset.getRecordedProgramEndTime().get()
                            : "",
                    asset.getProgress().isDefined()
                            ? asset.getProgress().get()
                            : streamingProgress,
                    asset.getCoverSource().isDefined()
                            ? asset.getCoverSource().get()
                            : streamingUrl,
                    asset.getTitleSource().isDefined()
                            ? asset.getTitleSource().get()
                            : videoName
            );
        }
    }

    /**
     * Catch-up items use content type "ar" and a fixed catch-up endpoint path, with the seventh
     * constructor argument left "".
     */
    private void playPastTvCast(final String channelId,
                                final String recordedProgramId,
                                final String recordedProgramStartTime,
                                final String recordedProgramEndTime,
                                final String progress,
                                final String coverSource,
                                final String titleSource)
    {
        final String contentType = "ar";
        final String path = "https://multiscreen.ott.provider.example/ott-api/companiontv/catchups/";

        mCallbacks.onCastRecordingsPlayEvent(new CastObjectItem(
                contentType,
                path,
                "",
                channelId,
                "",
                recordedProgramId,
                "",
                recordedProgramStartTime,
                recordedProgramEndTime,
                progress,
                coverSource,
                titleSource,
                ""
        ));
    }

    /**
     * Recording items take their path from the configuration's recording play link and pass
     * recordedId as the seventh argument.
     */
    private void playRecordingCast(
            final String path,
            final String channelId,
            final String recordedProgramId,
            final String recordedId,
            final String recordedProgramStartTime,
            final String recordedProgramEndTime,
            final String progress,
            final String coverSource,
            final String titleSource)
    {
        final String contentType = "recording";

        // Apart from content type, path and recordedId, the arguments match the catch-up form
        // position for position.
        mCallbacks.onCastRecordingsPlayEvent(new CastObjectItem(
                contentType,
                path,
                "",
                channelId,
                "",
                recordedProgramId,
                recordedId,
                recordedProgramStartTime,
                recordedProgramEndTime,
                progress,
                coverSource,
                titleSource,
                ""
        ));
    }

    private void startCastView()
    {
        mCallbacks.onCastStartEvent();
    }

    // endregion

}
