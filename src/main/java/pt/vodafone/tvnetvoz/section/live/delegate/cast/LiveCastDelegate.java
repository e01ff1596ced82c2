/*
 * Bridges cast connection events and live playback requests to the live activity, which it holds
 * both as an optional and as its cast callbacks. onStart must run first: it registers the delegate
 * as the application's cast listener and seeds the playing flag from the current connection.
 * Connection and disconnection are forwarded as start and end events. The play methods pack
 * program or channel details into a cast item and hand it to the activity.
 */
package pt.vodafone.tvnetvoz.section.live.delegate.cast;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import org.json.JSONObject;

import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;

public final class LiveCastDelegate implements BaseActivity.ICastApplicationConnectionListener {
    public Optional<LiveActivity> mActivity;
    public final ILiveCastCallbacks mCallbacks;
    /**
     * Set only by onStart and setCastPlaying; connection and disconnection events do not change
     * it.
     */
    public boolean isCastPlaying = false;

    public LiveCastDelegate(LiveActivity activity) {
        this.mActivity = Optional.nullIsNothing(activity);

        // The same activity object serves as the callback target, so LiveActivity must be an
        // ILiveCastCallbacks for this assignment to compile.
        this.mCallbacks = activity;
    }


    public boolean isCastPlaying() {
        return isCastPlaying;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public LiveCastDelegate setCastPlaying(boolean castPlaying) {
        isCastPlaying = castPlaying;
        return this;
    }

    @Override
    public void onCastApplicationConnected() {
        startCastView();
    }

    @Override
    public void onCastApplicationDisconnected() {
        mCallbacks.onCastEndEvent();
    }

    /**
     * Incoming cast messages are ignored.
     */
    @Override
    public void onCastMessageReceived(JSONObject message) {
    }

    public void onStart() {
        mActivity.get().getTvNetVoz().setCastApplicationConnectionListener(this);
        // Seeds the flag from the activity's current connection state each time the screen starts.
        isCastPlaying = mActivity.get().isCastConnected();
    }

    public void startCastView() {
        mCallbacks.onCastStartEvent();
    }

    /**
     * Seconds are truncated by integer division, e.g. a start of 90,500 ms becomes "90"; the
     * position is sent as its decimal string.
     */
    public void playPastTvCast(int position, String imageUrl, String backgroundImage, String channelTitle, VdfProgram epg) {
        // The receiver takes the start and end in seconds; the caller's program is left in milliseconds.
        final CastObjectItem castObjectItem = new CastObjectItem(
                "ar",
                backgroundImage,
                "",
                channelTitle,
                "",
                epg.getId(),
                "",
                String.valueOf(epg.getStartTime().getTime() / 1000),
                String.valueOf(epg.getEndTime().getTime() / 1000),
                String.valueOf(position),
                epg.getImage(),
                imageUrl,
                ""
        );
        mCallbacks.onCastPlayEvent(castObjectItem);
    }

    public void playLiveCast(String image, String backgroundImage, String channelToPlay, String channelTitle, VdfProgram epg) {
        // With a program, the image and label arguments use its image and "channel - title", e.g.
        // "Ch5 - News"; with null, the background image and the bare channel string are used, and
        // the position is always "0".
        final CastObjectItem castObjectItem = new CastObjectItem(
                "live",
                image,
                "",
                channelTitle,
                "",
                "",
                "",
                "",
                "",
                "0",
                epg != null ? epg.getImage() : backgroundImage,
                epg != null ? channelToPlay + " - " + epg.getTitle() : channelToPlay,
                ""
        );
        mCallbacks.onCastPlayEvent(castObjectItem);
    }

}
