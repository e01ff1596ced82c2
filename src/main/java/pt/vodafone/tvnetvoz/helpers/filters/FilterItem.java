package pt.vodafone.tvnetvoz.helpers.filters;

import java.io.Serializable;

/**
 * One option of a PastTv filter (day, channel, sort, recording type or genre). The name is the
 * label shown in the menu; the value, when set, is the option's index, e.g. the day offset of a
 * time option ("8" for all days).
 */
public class FilterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String value;

    /**
     * @param name label of the option
     */
    public FilterItem(final String name) {
        this(name, null);
    }

    /**
     * @param name  label of the option
     * @param value index of the option, or null
     */
    public FilterItem(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the label of the option
     */
    public String getName() {
        return name;
    }

    /**
     * @return the index of the option, or null when the option has none
     */
    public String getValue() {
        return value;
    }
}
