/*
 * Describes a recording to be cast, with every value wrapped in Optional. Lombok generates
 * getters, chained setters that return this, and both constructors, and @NonNull makes those
 * reject null. The hand-written constructor copies values out of a RecordingAsset and turns the
 * start time, end time and bookmark into strings.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.helpers;

import com.zalnotix.vdfapi.data.structs.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.utils.Utils;

@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
public final class RecordingCastAsset {
    /**
     * Each field starts as noValue, so an instance from the no-args constructor holds no nulls.
     */
    @NonNull public Optional<String> playerContext = Optional.noValue();
    @NonNull public Optional<ConfigurationsItem> configuration = Optional.noValue();
    @NonNull public Optional<String> channelId = Optional.noValue();
    @NonNull public Optional<String> recordedProgramId = Optional.noValue();
    @NonNull public Optional<String> recordedId = Optional.noValue();
    @NonNull public Optional<String> recordedProgramStartTime = Optional.noValue();
    @NonNull public Optional<String> recordedProgramEndTime = Optional.noValue();
    @NonNull public Optional<String> progress = Optional.noValue();
    @NonNull public Optional<String> coverSource = Optional.noValue();
    @NonNull public Optional<String> titleSource = Optional.noValue();

    /**
     * Calls get() on the asset's recorded program and bookmark, so both must be present. Progress
     * is the calculated bookmark divided by 1000 with integer division, so 90500 becomes "90".
     */
    public RecordingCastAsset(Optional<String> playerContext, Optional<ConfigurationsItem> configurationsItem, RecordingAsset assetRecording){
        setPlayerContext(playerContext);
        setConfiguration(configurationsItem);
        // A null channel id becomes noValue.
        setChannelId(Optional.nullIsNothing(assetRecording.getRecordedProgram().get().getChannel().getId()));
        setRecordedProgramId(assetRecording.getVideoId());
        setRecordedId(Optional.nullIsNothing(assetRecording.getRecordedProgram().get().getRecordId()));
        // Long.toString never returns null, so the start and end times always end up with a value.
        setRecordedProgramStartTime(Optional.nullIsNothing(Long.toString(assetRecording.getRecordedProgram().get().getStartTime().getTime())));
        setRecordedProgramEndTime(Optional.nullIsNothing(Long.toString(assetRecording.getRecordedProgram().get().getEndTime().getTime())));
        // Progress is the bookmark position within the program, in seconds
        setProgress(Optional.nullIsNothing(Integer.toString(Utils.calculateBookmark(assetRecording.getBookmark().get(), assetRecording.getRecordedProgram().get().getStartTime().getTime(), assetRecording.getRecordedProgram().get().getEndTime().getTime()) / 1000)));
        setCoverSource(assetRecording.getChannelUrl());
        setTitleSource(assetRecording.getAssetName());
    }


}
