package pt.vodafone.tvnetvoz.helpers.recordings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTvItem;

/**
 * One row of the PastTv carousel or grid: a single programme, or a named group of programmes
 * (a series, a channel, a genre) or of catch-up items. A group shows its first programme or item.
 */
public class RecordingInfo {

    private final String name;
    private final EPGProgram program;
    private final List<EPGProgram> episodes;
    private final List<PastTvItem> items;
    private final boolean recorded;

    /**
     * A row for one programme.
     *
     * @param program  the programme
     * @param recorded true when the programme is a recording of the user
     */
    public RecordingInfo(final EPGProgram program, final boolean recorded) {
        this(program.getTitle(), program, Collections.singletonList(program), Collections.<PastTvItem>emptyList(), recorded);
    }

    /**
     * A row for a group of programmes.
     *
     * @param name     label of the group
     * @param episodes the programmes of the group, not empty
     * @param recorded true when the programmes are recordings of the user
     */
    public RecordingInfo(final String name, final List<EPGProgram> episodes, final boolean recorded) {
        this(name, episodes.get(0), new ArrayList<>(episodes), Collections.<PastTvItem>emptyList(), recorded);
    }

    /**
     * A row for a group of catch-up items.
     *
     * @param name  label of the group
     * @param items the catch-up items of the group, not empty
     */
    public RecordingInfo(final String name, final List<PastTvItem> items) {
        this(name, toProgram(items.get(0)), Collections.<EPGProgram>emptyList(), new ArrayList<>(items), false);
    }

    private RecordingInfo(final String name, final EPGProgram program, final List<EPGProgram> episodes, final List<PastTvItem> items,
                          final boolean recorded) {
        this.name = name;
        this.program = program;
        this.episodes = episodes;
        this.items = items;
        this.recorded = recorded;
    }

    /**
     * Copies a catch-up item into a programme.
     *
     * @param item the catch-up item
     * @return a programme with the item's data
     */
    public static EPGProgram toProgram(final PastTvItem item) {
        final EPGProgram program = new EPGProgram();
        program.setId(item.getId()).setTitle(item.getTitle()).setChannelId(item.getChannelId()).setDescription(item.getDescription())
                .setImageURL(item.getImage()).setCategory(item.getCategory()).setPopularity(item.getPopularity())
                .setBookmarkLastUpdate(item.getLastUpdate()).setDuration(item.getDuration()).setSeason(item.getSeason());
        program.setStartTime(item.startTime != null ? Long.parseLong(item.startTime) : -1L);
        program.setEndTime(item.endTime != null ? Long.parseLong(item.endTime) : -1L);
        return program;
    }

    /**
     * Copies a programme into a catch-up item.
     *
     * @param program the programme
     * @return a catch-up item with the programme's data
     */
    public static PastTvItem toItem(final EPGProgram program) {
        final PastTvItem item = new PastTvItem().setId(program.getId()).setTitle(program.getTitle()).setChannelId(program.getChannelId())
                .setDescription(program.getDescription()).setImage(program.getImageURL()).setCategory(program.getCategory())
                .setPopularity(program.getPopularity()).setLastUpdate(program.getBookmarkLastUpdate()).setDuration(program.getDuration())
                .setSeason(program.getSeason());
        item.startTime = Long.toString(program.getStartTime());
        item.endTime = Long.toString(program.getEndTime());
        return item;
    }

    /**
     * @return the label of the row: the group name, or the programme title
     */
    public String getName() {
        return name;
    }

    /**
     * @return the programmes of the row: the group's, or the single programme itself
     */
    public List<EPGProgram> getEpisodes() {
        return episodes;
    }

    /**
     * @return the catch-up items of an item group row; empty otherwise
     */
    public List<PastTvItem> getItems() {
        return items;
    }

    /**
     * @return true when the row holds recordings of the user
     */
    public boolean isRecorded() {
        return recorded;
    }

    /**
     * @return the id of the shown programme
     */
    public String getId() {
        return program.getId();
    }

    /**
     * @return the group name for a group row, else the programme title
     */
    public String getTitle() {
        return name;
    }

    /**
     * @return the title of the programme's series
     */
    public String getParentTitle() {
        return program.getParentTitle();
    }

    /**
     * @return the channel of the shown programme
     */
    public String getChannelId() {
        return program.getChannelId();
    }

    /**
     * @return the start time in milliseconds, as text
     */
    public String getStartTime() {
        return Long.toString(program.getStartTime());
    }

    /**
     * @return the end time in milliseconds, as text
     */
    public String getEndTime() {
        return Long.toString(program.getEndTime());
    }

    /**
     * @return the synopsis of the shown programme
     */
    public String getDescription() {
        return program.getDescription();
    }

    /**
     * @return the image of the shown programme
     */
    public String getImageUrl() {
        return program.getImageURL();
    }

    /**
     * @return the recording status ("viewable" when it can be played)
     */
    public String getStatus() {
        return program.getStatus();
    }

    /**
     * @return the programme type
     */
    public String getType() {
        return program.getType();
    }

    /**
     * @return the series flag as sent by the backend
     */
    public Boolean getIsSerie() {
        return program.getIsSerie();
    }

    /**
     * @return true when the programme has a series id
     */
    public Boolean isSerie() {
        return program.isSerie();
    }

    /**
     * @return the series id, or "" when the programme has none
     */
    public String getSeriesId() {
        return program.getSerieId() != null ? program.getSerieId() : "";
    }

    /**
     * @return the genres of the shown programme
     */
    public List<String> getCategory() {
        return program.getCategory();
    }

    /**
     * @return the popularity of the shown programme
     */
    public int getPopularity() {
        return program.getPopularity();
    }

    /**
     * @return the recording id of the episode
     */
    public String getEpisodeRecordingId() {
        return program.getEpisodeRecordingId();
    }

    /**
     * @return the recording id
     */
    public String getRecordingId() {
        return program.getRecordingId();
    }

    /**
     * @return the programme id
     */
    public String getProgramId() {
        return program.getProgramId();
    }

    /**
     * @return the id the backend knows the content by: the programme id, or the row id
     */
    public String getContentId() {
        return program.getProgramId() != null ? program.getProgramId() : program.getId();
    }

    /**
     * @return when the bookmark was last updated
     */
    public long getBookmarkLastUpdate() {
        return program.getBookmarkLastUpdate();
    }

    /**
     * @return the duration of the shown programme
     */
    public int getDuration() {
        return program.getDuration();
    }

    /**
     * @return the season of the shown programme
     */
    public String getSeason() {
        return program.getSeason();
    }
}
