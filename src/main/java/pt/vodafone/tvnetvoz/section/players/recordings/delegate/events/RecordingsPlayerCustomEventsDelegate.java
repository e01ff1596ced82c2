/*
 * Sends a Crashlytics content-view event when playback of a past recording is attempted, reading
 * each attribute label from the Context captured at construction.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.events;

import android.content.Context;

import com.crashlytics.android.answers.ContentViewEvent;
import com.zalnotix.vdfapi.data.structs.Optional;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

public final class RecordingsPlayerCustomEventsDelegate {

    public final Optional<Context> mContext;

    // Lifecycle

    public RecordingsPlayerCustomEventsDelegate(Context context) {
        mContext = Optional.nullIsNothing(context);
    }

    // Helpers

    public void registerEventForPastRecordingAssetPlayAttempt(String recordingName, String recordingGenre, String channelName) {
        // The Context comes from the Optional set in the constructor, and every label string below
        // is resolved through it.
        final Context context = mContext.get();

        // Example: name "News" with genre "Sport" gives content ID "News, sport" and content type
        // "sport"; a null genre throws at toLowerCase.
        ContentViewEvent event = new ContentViewEvent();
        // Content ID combines the content name and the genre
        event.putContentId(recordingName + ", " + recordingGenre.toLowerCase());
        event.putContentName(recordingName);
        event.putContentType(recordingGenre.toLowerCase());
        event.putCustomAttribute(context.getString(R.string.global_fabric_channel_name_label), channelName);
        // The user attribute always carries the same fixed TV label, whatever the recording.
        event.putCustomAttribute(context.getString(R.string.global_fabric_user_label), context.getString(R.string.global_fabric_tv_vodafone_label));
        ExternalLoggingUtils.logCrashlyticsEvent(event);
    }
}
