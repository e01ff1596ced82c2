package pt.vodafone.tvnetvoz.helpers.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.vodafone.tvnetvoz.R;

/**
 * Row of the PastTv carousel: image, title, a second line and a play button. The row a user
 * picks is handed to the screen as its {@link SelectionListener}, which the screen releases when
 * another row is picked.
 */
public class SelectionHolder extends RecyclerView.ViewHolder {

    /**
     * A picked row of the carousel.
     */
    public interface SelectionListener {

        /**
         * @param other another picked row
         * @return 0 when both are the same row, another value otherwise
         */
        int compare(SelectionListener other);

        /**
         * Shows the row as not picked any more.
         */
        void release();
    }

    /**
     * The image of the row.
     */
    public final ImageView image;
    /**
     * The title of the row.
     */
    public final TextView title;
    /**
     * The second line of the row.
     */
    public final TextView subtitle;
    /**
     * The play button of the row.
     */
    public final ImageView play;
    /**
     * This row as a picked carousel row.
     */
    public final SelectionListener selection = new SelectionListener() {
        @Override
        public int compare(final SelectionListener other) {
            return other == this ? 0 : 1;
        }

        @Override
        public void release() {
            itemView.setSelected(false);
        }
    };

    /**
     * @param parent    the list the row goes in
     * @param widthDp   width of the row in dp, or 0 to fill the column
     */
    public SelectionHolder(final ViewGroup parent, final int widthDp) {
        super(new LinearLayout(parent.getContext()));
        final Context context = parent.getContext();
        final LinearLayout row = (LinearLayout) itemView;
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundResource(R.drawable.lay_row_selector);
        row.setLayoutParams(new RecyclerView.LayoutParams(widthDp > 0 ? dp(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 90)));
        title = new TextView(context);
        title.setSingleLine(true);
        row.addView(title);
        subtitle = new TextView(context);
        subtitle.setSingleLine(true);
        row.addView(subtitle);
        play = new ImageView(context);
        play.setImageResource(R.drawable.ico_action_play);
        row.addView(play, new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32)));
    }

    private static int dp(final Context context, final int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
