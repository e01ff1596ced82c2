package pt.vodafone.tvnetvoz.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.Episode;

/**
 * Groups the recordings of a series as episodes under the first recording of that series,
 * and groups the resulting recordings by day.
 */
public class RecordedHelper {

    /**
     * Day keys keep first-seen order, so groups follow the order of parents in the input. Entries
     * that are not parents are left out.
     */
    public Collection<List<EPGProgram>> arrange(List<EPGProgram> listEpgPrograms) {
        // group the rearranged programs by day
        Map<String, List<EPGProgram>> scheduledMap = new LinkedHashMap<>();
        List<EPGProgram> markedList = rearrange(listEpgPrograms);
        for (EPGProgram epgProgram : markedList) {

            String date = DateHelper.get().formattedDay(epgProgram.getStartTime(), 1);

            if (scheduledMap.containsKey(date)) {
                scheduledMap.get(date).add(epgProgram);
            } else {
                List<EPGProgram> list = new ArrayList<>();
                list.add(epgProgram);
                scheduledMap.put(date, list);
            }
        }
        return scheduledMap.values();
    }

    public List<EPGProgram> rearrange(List<EPGProgram> listEpgPrograms) {
        return rearrange(listEpgPrograms, false);
    }

    /**
     * Changes the input objects: marked flags, titles and episode lists. A program already marked
     * on input never becomes a parent, so a second call on the same objects returns fewer items.
     */
    public List<EPGProgram> rearrange(List<EPGProgram> listEpgPrograms, boolean isSeries) {
        // arrange the episodes so recordings of the same show are grouped with the parent entries
        List<EPGProgram> rearrangedList = new ArrayList<>(listEpgPrograms);
        List<EPGProgram> markedList = new ArrayList<>();

        // The first recording of a series in list order becomes its parent. It marks every other
        // recording of that series before their turn comes.
        for (EPGProgram epgProgram : listEpgPrograms) {

            for (EPGProgram markedProgram : rearrangedList) {

                if (epgProgram == markedProgram && !markedProgram.getMarked()) { // it's a parent program

                    processRecordingMarked(epgProgram, markedList, isSeries);

                } else if (epgProgram.getSerieId() != null && !"".equals(epgProgram.getSerieId()) && epgProgram.getSerieId().equals(markedProgram.getSerieId())) { // it's an episode
                    processEpisodeRecording(epgProgram, markedProgram);
                }
            }

        }
        return markedList;
    }

    /**
     * Marks a parent recording and adds it to the result list.
     * For a series recording its own episode is added to it.
     * If the parent title differs from the child's title, both are combined into the title.
     */
    private void processRecordingMarked(EPGProgram epgProgram, List<EPGProgram> markedList, boolean isSeries) {
        // The parent's own episode is added without checking its episode recording id.
        epgProgram.setMarked(true);

        // add the episode to the parent entry
        if (epgProgram.getSerieId() != null && !"".equals(epgProgram.getSerieId())) {
            epgProgram.getEpisodes().add(createEpisode(epgProgram));

        }

        // add it to the list of items to present on the UI
        markedList.add(epgProgram);

        // combine the parent title with the episode's title, eg. "Game of Thrones - Tyrion" instead of "Game of Thrones"
        if (!epgProgram.getParentTitle().equalsIgnoreCase(epgProgram.getChildrenTitle()))
            epgProgram.setTitle(epgProgram.getParentTitle() + " - " + epgProgram.getChildrenTitle());

        // remove the episodes after they have been arranged
        if (isSeries) {
            // Later recordings of the series are added after this returns, so with isSeries the
            // list ends up holding only those.
            epgProgram.getEpisodes().clear();
        }
    }

    /**
     * Marks a recording of the same series and, if it has an episode recording id, adds it as an episode of the parent.
     */
    private void processEpisodeRecording(EPGProgram epgProgram, EPGProgram markedProgram) {
        markedProgram.setMarked(true);
        if (markedProgram.getEpisodeRecordingId() != null && !"".equals(markedProgram.getEpisodeRecordingId())) {
            epgProgram.getEpisodes().add(createEpisode(markedProgram));
        }
    }

    /**
     * Start and end times are stored in their string form.
     */
    private Episode createEpisode(EPGProgram program) {
        Episode episode = new Episode();
        episode.setProgramId(program.getProgramId());
        episode.setProgramName(program.getChildrenTitle());
        episode.setRecordingId(program.getEpisodeRecordingId());
        episode.setStartTime(String.valueOf(program.getStartTime()));
        episode.setEndTime(String.valueOf(program.getEndTime()));
        episode.setStatus(program.getStatus());
        episode.setType(program.getType());

        return episode;
    }
}
