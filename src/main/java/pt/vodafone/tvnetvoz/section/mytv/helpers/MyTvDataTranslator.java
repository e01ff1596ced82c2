/*
 * Turns API rails and their programs into the outer and inner row models shown in the My TV lists,
 * and builds fixed-size placeholder grids for the loading state. convertToOuterModel maps each
 * rail to an outer model and passes the rail's preview programs to convertToInnerModel.
 * convertToInnerModel derives an episode label, a channel logo fallback and an episode count for
 * each program. A single shared instance is reached through getInstance.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfRail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterModel;

import static com.zalnotix.vdfapi.data.structs.Optional.just;
import static com.zalnotix.vdfapi.data.structs.Optional.nullIsNothing;

public final class MyTvDataTranslator {

    /**
     * Sets both the number of placeholder rails and the number of placeholder items per rail, so
     * the empty state holds 16 × 16 = 256 inner models.
     */
    public static final int MAX_ITEMS = 16;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile MyTvDataTranslator sSoleInstance;

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating one.
     */
    public static MyTvDataTranslator getInstance() {
        if(sSoleInstance == null)
            synchronized (MyTvDataTranslator.class) {
                if(sSoleInstance == null)
                    sSoleInstance = new MyTvDataTranslator();
            }

        return sSoleInstance;
    }

    /**
     * Construction is refused with an AssertionError once the shared instance exists;
     * getInstance's own call passes because the field is still null at that point.
     */
    public MyTvDataTranslator() {
        if(sSoleInstance != null)
            throw new AssertionError("::Instantiating utility class." );
    }

    /**
     * Produces one outer model per rail, in order, passing the season and episode label prefixes
     * through to the inner conversion. An empty list gives an empty result, and a null list throws
     * NullPointerException from the for-each. The rail's raw preview list is passed alongside its
     * converted inner models.
     */
    public List<MyTvOuterModel> convertToOuterModel(List<VdfRail> data,
                                                    Optional<MyTvInnerItemClick> clickListener, String LABEL_SEASON, String LABEL_EPISODE) {
        List<MyTvOuterModel> outerModels = new ArrayList<>();

        for(VdfRail rail : data) {
            outerModels.add(new MyTvOuterModel(nullIsNothing(rail.getTitle()),
                    nullIsNothing(rail.getChildrenCallback()),
                    convertToInnerModel(rail.getPreview(),LABEL_SEASON,LABEL_EPISODE),
                    clickListener,
                    rail.getPreview()));
        }

        return outerModels;
    }

    public List<MyTvInnerModel> convertToInnerModel(List<VdfProgram> data, String LABEL_SEASON, String LABEL_EPISODE) {
        List<MyTvInnerModel> innerModels = new ArrayList<>();

            // A single builder is reused for every program; setLength(0) clears it each iteration
            // so one program's label never carries into the next.
            StringBuilder episodeLabelBuilder = new StringBuilder();
            for (VdfProgram program : data) {
                episodeLabelBuilder.setLength(0);

                if(program.getSeries() != null) {
                    VdfProgram.Series series = program.getSeries();

                    // Example: season 2 and episode 5 give LABEL_SEASON + "2 " + LABEL_EPISODE +
                    // "5". Episode 5 with season 0 gives LABEL_EPISODE + "5". Season 2 with
                    // episode 0 leaves a trailing space. No series, or both values 0, leaves the
                    // string empty.
                    if(series.getSeason() > 0) {
                        episodeLabelBuilder.append(LABEL_SEASON).append(series.getSeason()).append(" ");
                    }

                    if(series.getEpisode() > 0) {
                        episodeLabelBuilder.append(LABEL_EPISODE).append(series.getEpisode());
                    }
                }

                MyTvInnerModel innerModel;
                innerModel = new MyTvInnerModel(nullIsNothing(program.getTitle()), nullIsNothing(episodeLabelBuilder.toString()),
                            nullIsNothing(program.getImage()),
                            nullIsNothing(program.getChannel() != null && program.getChannel().getLogo() != null ? program.getChannel().getLogo() : "invalid"),
                            program.isLive(),
                            (program.getSeries() != null ? program.getSeries().getEpisodeCount() : 0),
                            program.getBadges(),
                            program.getBookmarkPercentage(),
                            nullIsNothing(program.getStartTime()),
                            nullIsNothing(program.getEndTime()),
                            nullIsNothing(program));

                innerModels.add(innerModel);
            }
        return innerModels;
    }

    /**
     * Builds MAX_ITEMS placeholder rails, each with an empty title and callback, its own
     * placeholder inner list and an empty preview list.
     */
    public List<MyTvOuterModel> generateEmptyOuterModelState(Optional<MyTvInnerItemClick> clickListener) {
        List<MyTvOuterModel> outerModels = new ArrayList<>();
        for(int p = 0; p < MAX_ITEMS; p++) {
            outerModels.add(new MyTvOuterModel(just(""),just(""),
                    generateEmptyInnerModelState(), clickListener, Collections.<VdfProgram>emptyList()));
        }

        return outerModels;
    }

    public List<MyTvInnerModel> generateEmptyInnerModelState() {
        List<MyTvInnerModel> innerModels = new ArrayList<>();
        for(int p = 0; p < MAX_ITEMS; p++) {
            // The empty title is what the card holder's isPlaceholder test detects to show the
            // shimmer. The bookmark value of -1 and the absent dates keep the progress bar hidden.
            innerModels.add(new MyTvInnerModel(just(""),just(""),just("invalid"),just("invalid"),
                    false, 0, Collections.<String>emptyList(), -1, Optional.<Date>noValue(),
                    Optional.<Date>noValue(), Optional.<VdfProgram>noValue()));
        }

        return innerModels;
    }
}
