package pt.vodafone.tvnetvoz.helpers.controllers;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.helpers.filters.ProgramGroup;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.PastTvItem;

/**
 * Filter state shared by the PastTv lists and their data side: the filters last applied and the
 * names of the groups they produced, plus the grouping both sides use.
 */
public class FilterModel {

    private final Map<Integer, String> selectedFilters = new LinkedHashMap<>();
    private final List<String> selectedNames = new ArrayList<>();

    /**
     * @return the labels last applied, keyed by
     * {@link pt.vodafone.tvnetvoz.utils.constants.PastTvFilterTypes} value
     */
    public Map<Integer, String> getSelectedFilters() {
        return selectedFilters;
    }

    /**
     * @return the names of the groups the last filter produced
     */
    public List<String> getSelectedNames() {
        return selectedNames;
    }

    /**
     * @param heads  one item per programme
     * @param groups every catch-up item, grouped by title and channel
     * @return each head with every broadcast of its programme, in the order of the heads
     */
    public Map<PastTvItem, List<PastTvItem>> buildTree(final List<PastTvItem> heads, final ArrayMap<Pair<String, String>, ProgramGroup> groups) {
        final Map<PastTvItem, List<PastTvItem>> tree = new LinkedHashMap<>();
        for (final PastTvItem head : heads) {
            final List<PastTvItem> items = new ArrayList<>();
            final ProgramGroup group = groups.get(new Pair<>(head.getTitle(), head.getChannelId()));
            if (group != null) {
                items.add(group.getMainItem());
                items.addAll(group.getOtherItems());
            } else {
                items.add(head);
            }
            tree.put(head, items);
        }
        return tree;
    }

    /**
     * @param programs the programmes
     * @return the programmes grouped by title, in the order first seen
     */
    public Map<String, List<EPGProgram>> groupPrograms(final List<EPGProgram> programs) {
        final Map<String, List<EPGProgram>> groups = new LinkedHashMap<>();
        for (final EPGProgram program : programs) {
            final String title = program.getTitle() != null ? program.getTitle() : "";
            List<EPGProgram> list = groups.get(title);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(title, list);
            }
            list.add(program);
        }
        return groups;
    }
}
