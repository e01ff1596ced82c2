/*
 * Mutable data for one nested program card, read by MyTvInnerItemHolder during bind. Lombok
 * generates getters, chained setters that return this, and no-arg and all-args constructors;
 * @NonNull fields reject null in the generated setters and constructor. Defaults are empty
 * Optionals, an empty list and zeros, so a no-arg instance binds with no title, times or badges.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;

/**
 * Provides the basic information for the program nested card in MyTv tab.
 *
 * @see VdfProgram
 * @see MyTvInnerAdapter
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public final class MyTvInnerModel {
    public @NonNull Optional<String> title = Optional.noValue();
    public @NonNull Optional<String> seriesData = Optional.noValue();
    public @NonNull Optional<String> cover = Optional.noValue();
    public @NonNull Optional<String> channelLogo = Optional.noValue();

    public boolean isLiveProgram = false;
    public int episodeCount = 0;
    public @NonNull List<String> badges = new ArrayList<>();

    /**
     * Used as the SeekBar progress for non-live programs; only values above 0 show the bar.
     */
    public int bookmarkPercentage = 0;

    public @NonNull Optional<Date> startTime = Optional.noValue();
    public @NonNull Optional<Date> endTime = Optional.noValue();

    public @NonNull Optional<VdfProgram> vdfProgramModel = Optional.noValue();
}
