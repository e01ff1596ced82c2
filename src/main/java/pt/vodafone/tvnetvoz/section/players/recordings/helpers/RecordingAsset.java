/*
 * Mutable description of a recording to play, with public fields and Lombok-generated chained
 * setters, getters, equals, hashCode, toString and constructors. Every field starts as an empty
 * Optional. @NonNull makes the generated setters and all-args constructor reject null, so absence
 * is expressed only by an empty Optional.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.helpers;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfPlay;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PUBLIC)
@ToString
@EqualsAndHashCode
@Setter
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public final class RecordingAsset {

    @NonNull
    Optional<String> assetName = Optional.noValue();

    /**
     * RecordingsPlayerDelegate picks the catch-up bitrate when this is empty or "PastTv" in any
     * case, and the recordings bitrate otherwise.
     */
    @NonNull
    Optional<String> playerContext = Optional.noValue();

    @NonNull
    Optional<String> streamingLink = Optional.noValue();

    @NonNull
    Optional<String> streamingSid = Optional.noValue();

    @NonNull
    Optional<String> channelUrl = Optional.noValue();

    @NonNull
    Optional<String> channelName = Optional.noValue();

    @NonNull
    Optional<String> videoId = Optional.noValue();

    @NonNull
    Optional<VdfProgram> recordedProgram = Optional.noValue();

    @NonNull
    Optional<Integer> bookmark = Optional.noValue();

    @NonNull
    Optional<VdfPlay.VisualScrubber> scrubber = Optional.noValue();
}
