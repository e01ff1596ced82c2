package pt.vodafone.tvnetvoz.helpers.controllers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.squareup.picasso.Picasso;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.utils.constants.PastTvMainMenuStates;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

/**
 * The top bar of the PastTv screens. For each overlay it shows a plain title, or a channel with
 * its logo and a second line, and sets the left and right options; the screen acts on an option
 * by its tag ("back", "close", "options", "delete").
 */
public class ChannelLoader {

    private final Context context;
    private final boolean schedules;
    private final RelativeLayout container;
    private final ViewFlipper titleFlipper;
    private final TextView titleView;
    private final TextView programDescriptionView;
    private final TextView programTitleView;
    private final TextView channelTitleView;
    private final TextView categoryDescriptionView;
    private final ImageView channelLogoView;
    private final ImageView rightOptionView;
    private final ImageView leftOptionView;

    /**
     * @param context                 the app context
     * @param schedules               true on the schedules screen, whose second line is the
     *                                title of a coming programme rather than a category
     * @param container               the bar
     * @param titleFlipper            child 0 shows the plain title, child 1 the channel
     * @param titleView               the plain title
     * @param programDescriptionView  second line under the programme title
     * @param programTitleView        programme title of the channel view
     * @param channelTitleView        channel title of the channel view
     * @param categoryDescriptionView second line of the channel view
     * @param channelLogoView         channel logo
     * @param rightOptionView         right option
     * @param leftOptionView          left option
     */
    public ChannelLoader(final Context context, final boolean schedules, final RelativeLayout container, final ViewFlipper titleFlipper,
                         final TextView titleView, final TextView programDescriptionView, final TextView programTitleView,
                         final TextView channelTitleView, final TextView categoryDescriptionView, final ImageView channelLogoView,
                         final ImageView rightOptionView, final ImageView leftOptionView) {
        this.context = context;
        this.schedules = schedules;
        this.container = container;
        this.titleFlipper = titleFlipper;
        this.titleView = titleView;
        this.programDescriptionView = programDescriptionView;
        this.programTitleView = programTitleView;
        this.channelTitleView = channelTitleView;
        this.categoryDescriptionView = categoryDescriptionView;
        this.channelLogoView = channelLogoView;
        this.rightOptionView = rightOptionView;
        this.leftOptionView = leftOptionView;
        showOverlay(PastTvMainMenuStates.INITIAL_STATE, "", "");
    }

    /**
     * @param overlay  a {@link PastTvMainMenuStates} value
     * @param title    the title, or the channel id when a subtitle is given
     * @param subtitle the second line, or "" for a plain title
     */
    public void showOverlay(final int overlay, final String title, final String subtitle) {
        container.setVisibility(View.VISIBLE);
        if (subtitle.isEmpty()) {
            titleFlipper.setDisplayedChild(0);
            titleView.setText(title);
        } else {
            titleFlipper.setDisplayedChild(1);
            final String channelName = ChannelDealer.getInstance().getChannelName(title);
            channelTitleView.setText(channelName.isEmpty() ? title : channelName);
            programTitleView.setText(schedules ? subtitle : "");
            categoryDescriptionView.setText(schedules ? "" : subtitle);
            programDescriptionView.setText("");
            final String logo = ChannelDealer.getInstance().getChannelUrl(title);
            if (!logo.isEmpty() && !"invalid".equals(logo)) {
                PicassoUtils.setImageWithPicassoNoScaling(context, logo, R.drawable.ico_channels, Picasso.Priority.NORMAL, channelLogoView);
            } else {
                channelLogoView.setImageResource(R.drawable.ico_channels);
            }
        }
        switch (overlay) {
            case PastTvMainMenuStates.INITIAL_STATE:
                setOption(leftOptionView, null, 0);
                setOption(rightOptionView, "options", R.drawable.ico_arrow_down);
                break;
            case PastTvMainMenuStates.OPENED_STATE:
            case PastTvMainMenuStates.CHANNEL_MENU_STATE:
            case PastTvMainMenuStates.TIME_MENU_STATE:
            case PastTvMainMenuStates.SORT_MENU_STATE:
            case PastTvMainMenuStates.REC_MENU_STATE:
            case PastTvMainMenuStates.GENRE_MENU_STATE:
                setOption(leftOptionView, overlay == PastTvMainMenuStates.OPENED_STATE ? null : "back", R.drawable.ico_arrow_left);
                setOption(rightOptionView, "close", R.drawable.ico_close);
                break;
            case PastTvMainMenuStates.REC_MENU_PROGRAM_STATE:
            case PastTvMainMenuStates.REC_MENU_SERIES_STATE:
            case PastTvMainMenuStates.SCHEDULES_MENU_PROGRAM_STATE:
            case PastTvMainMenuStates.SCHEDULES_MENU_SERIES_STATE:
                setOption(leftOptionView, "back", R.drawable.ico_arrow_left);
                setOption(rightOptionView, "delete", R.drawable.ico_delete);
                break;
            default:
                setOption(leftOptionView, "back", R.drawable.ico_arrow_left);
                setOption(rightOptionView, "options", R.drawable.ico_arrow_down);
        }
    }

    private static void setOption(final ImageView option, final String tag, final int icon) {
        option.setTag(tag);
        option.setVisibility(tag != null ? View.VISIBLE : View.GONE);
        if (tag != null) {
            option.setImageResource(icon);
        }
    }
}
