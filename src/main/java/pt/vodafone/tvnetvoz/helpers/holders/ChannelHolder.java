package pt.vodafone.tvnetvoz.helpers.holders;

import android.view.ViewGroup;

/**
 * Row of the PastTv grid. The row a user picks is handed to the screen as its
 * {@link ChannelSelectionListener}, which the screen releases when another row is picked.
 */
public class ChannelHolder extends SelectionHolder {

    /**
     * A picked row of the grid.
     */
    public interface ChannelSelectionListener {

        /**
         * @param other another picked row
         * @return 0 when both are the same row, another value otherwise
         */
        int compare(ChannelSelectionListener other);

        /**
         * Shows the row as not picked any more.
         */
        void release();
    }

    /**
     * This row as a picked grid row.
     */
    public final ChannelSelectionListener channelSelection = new ChannelSelectionListener() {
        @Override
        public int compare(final ChannelSelectionListener other) {
            return other == this ? 0 : 1;
        }

        @Override
        public void release() {
            itemView.setSelected(false);
        }
    };

    /**
     * @param parent the grid the row goes in
     */
    public ChannelHolder(final ViewGroup parent) {
        super(parent, 0);
    }
}
