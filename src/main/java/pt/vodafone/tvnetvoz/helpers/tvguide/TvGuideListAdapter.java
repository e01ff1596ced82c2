/*
 * Binds a list of channels into TV guide rows. Each row shows the channel logo and number, the
 * first program from programs whose channel id matches, and a recording icon taken from
 * scheduledPrograms. Data arrives through the update setters, which only swap references, and
 * through buildSchedules, which also redraws the list. Tapping a logo or number opens an overlay
 * popup on the activity's frame layout with favorite, channel grid and subscribe buttons. Tapping
 * the program opens a ChannelFragment. Subscribe eligibility is checked the same way in three
 * places: logged in, a non-empty subscribed list, and the channel not in it.
 */
package pt.vodafone.tvnetvoz.helpers.tvguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.helpers.model.TvGuideItem;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;
import pt.vodafone.tvnetvoz.ui.fragments.ChannelFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

@Deprecated
public class TvGuideListAdapter extends BaseAdapter {
    /**
     * Back-stack name given to every detail fragment transaction this adapter starts.
     */
    public static final String DETAILS = "details";
    public TvGuideActivity activity;
    public List<Channel> channels = Collections.emptyList();
    /**
     * Channel ids that count as playable; isActive matches them ignoring case, and null makes
     * every channel inactive.
     */
    public List<String> activeChannels = Collections.emptyList();
    // Holds the available programs, looked up by channel id
    public List<EPGProgram> programs = Collections.emptyList();
    /**
     * Keyed by program id and filled only by buildSchedules; entries accumulate and are never
     * cleared here, and a later program with the same id overwrites the earlier one.
     */
    public Map<String, EPGProgram> scheduledPrograms;
    /**
     * The popup most recently inflated by setupPopUp; its button handlers pass this field to
     * removePopup when clicked.
     */
    public View epgPopup;
    public final ChannelDealer channelDealer;


    /**
     * Only the schedule map is created here; the lists start as immutable empty lists, so getCount
     * is 0 until updateChannels supplies channels.
     */
    public TvGuideListAdapter(TvGuideActivity activity) {
        scheduledPrograms = new HashMap<>();
        this.activity = activity;
        channelDealer = ChannelDealer.getInstance();
    }

    @Override
    public int getCount() {
        // The row count follows channels only; programs whose channel is not in the list are never
        // shown.
        return channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the channel list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each bind scans programs linearly for the first entry matching the channel id.
        final Channel channel = channels.get(position);
        final EPGProgram program = getProgram(channel.getId());

        TvGuideItem tvGuideItem;
        // The first bind inflates the row and caches its child views in a TvGuideItem tag.
        // Recycled rows reuse that tag but must reset the channel, because the play-button handler
        // reads the channel from the holder at click time.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.channel_item, parent, false);

            tvGuideItem = new TvGuideItem();

            tvGuideItem.setChannelLogo((ImageView) convertView.findViewById(R.id.epg_channel_logo));
            tvGuideItem.setChannelNumber((TextView) convertView.findViewById(R.id.epg_channel_number));
            tvGuideItem.setProgramName((TextView) convertView.findViewById(R.id.live_program_name));
            tvGuideItem.setProgramTime((TextView) convertView.findViewById(R.id.live_program_time));
            tvGuideItem.setEpgNow(convertView.findViewById(R.id.epg_now));
            tvGuideItem.setPlayButton((ImageView) convertView.findViewById(R.id.play_button));
            tvGuideItem.setEpgChannelIsActive((ImageView) convertView.findViewById(R.id.epg_channel_isactive));

            tvGuideItem.setIcoRecSeries((ImageView) convertView.findViewById(R.id.ico_rec_series));
            tvGuideItem.setIcoRecProg((ImageView) convertView.findViewById(R.id.ico_rec_prog));
            tvGuideItem.setChannel(channel);
            convertView.setTag(tvGuideItem);
        } else {
            tvGuideItem = (TvGuideItem) convertView.getTag();
            tvGuideItem.setChannel(channel);
        }

        // Both recording icons are hidden at the start of each bind, so a recycled row never keeps
        // an icon from the channel it showed before.
        Utils.toggleViewVisibility(tvGuideItem.getIcoRecSeries(), View.GONE);
        Utils.toggleViewVisibility(tvGuideItem.getIcoRecProg(), View.GONE);

        if (program != null && tvGuideItem.getProgramName() != null && tvGuideItem.getEpgNow() != null) {
            tvGuideItem.getProgramName().setText(program.getTitle());

            StringBuffer buffer = new StringBuffer();
            // The time text is the start hour and end hour joined by " - ", both formatted with
            // ':' by DateHelper.
            buffer.append(DateHelper.get().formattedHour(program.getStartTime(), ':', true));
            buffer.append(" - ");
            buffer.append(DateHelper.get().formattedHour(program.getEndTime(), ':', true));
            tvGuideItem.getProgramTime().setText(buffer.toString());
            // The accessibility text is the time text directly followed by the title, with no
            // separator.
            tvGuideItem.getEpgNow().setContentDescription(tvGuideItem.getProgramTime().getText().toString() + tvGuideItem.getProgramName().getText().toString());
            tvGuideItem.getEpgNow().setOnClickListener(new EpgNowClickHandler(channel, program));

            //TODO verify if there is recs by episode or by program
            if (scheduledPrograms.containsKey(program.getId())) {
                // An icon appears only when the scheduled entry shares both id and start time with
                // the current program. For example, id X scheduled at S shows an icon while the
                // current program X starts at S, and none if it starts at another time. The series
                // flag chooses the series icon over the single-program icon.
                EPGProgram p = scheduledPrograms.get(program.getId());
                if (p != null) {
                    if (p.getStartTime().equals(program.getStartTime())) {
                        if (p.getIsSerie()) {
                            Utils.toggleViewVisibility(tvGuideItem.getIcoRecSeries(), View.VISIBLE);
                            Utils.toggleViewVisibility(tvGuideItem.getIcoRecProg(), View.GONE);
                        } else {
                            Utils.toggleViewVisibility(tvGuideItem.getIcoRecSeries(), View.GONE);
                            Utils.toggleViewVisibility(tvGuideItem.getIcoRecProg(), View.VISIBLE);
                        }
                    }
                }
            }
        } else if (tvGuideItem.getProgramName() != null && tvGuideItem.getEpgNow() != null) {
            // With no program, the texts, description and click handler are cleared so a recycled
            // row does not keep the previous channel's program.
            tvGuideItem.getProgramName().setText("");
            tvGuideItem.getProgramTime().setText("");
            tvGuideItem.getEpgNow().setContentDescription(null);
            tvGuideItem.getEpgNow().setOnClickListener(null);
        }

        // The logo is loaded only for a non-null, non-empty image; otherwise the drawable and
        // click handler are cleared. Both logo and number clicks anchor the popup at the number
        // view.
        if (channel.getImage() != null && !channel.getImage().isEmpty() && tvGuideItem.getChannelLogo() != null) {
            tvGuideItem.setChannelLogoUrl(channel.getImage());
            PicassoUtils.setImageWithPicassoNoFit(activity, channel.getImage(), android.R.color.transparent, tvGuideItem.getChannelLogo());
            tvGuideItem.getChannelLogo().setContentDescription(activity.getString(R.string.ac_epg_expand_description, channel.getTitle()));
            // Epg Popup
            tvGuideItem.getChannelLogo().setOnClickListener(v -> setupPopUp(tvGuideItem.getChannelNumber(), channel, program));
        } else if (tvGuideItem.getChannelLogo() != null) {
            tvGuideItem.getChannelLogo().setImageDrawable(null);
            tvGuideItem.getChannelLogo().setOnClickListener(null);
        }

        // The number's handler is replaced on every bind, so it always refers to this row's
        // channel and program.
        if (tvGuideItem.getChannelNumber() != null) {
            tvGuideItem.getChannelNumber().setText(channel.getOrder());
            tvGuideItem.getChannelNumber().setContentDescription(activity.getString(R.string.ac_epg_expand_description, channel.getTitle()));
            // Epg Popup
            tvGuideItem.getChannelNumber().setOnClickListener(v -> setupPopUp(tvGuideItem.getChannelNumber(), channel, program));
        }

        // There are three outcomes. Logged in with an active channel shows the badge and play
        // button and a white number. Logged in but subscribable (a non-empty subscribed list
        // without this channel) hides them and keeps the number white. Every other case hides them
        // and greys the number.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            if (isActive(channel)) {
                List<View> viewsToShow = Arrays.asList(
                        tvGuideItem.getEpgChannelIsActive(),
                        tvGuideItem.getPlayButton()
                );
                Utils.toggleViewsVisibility(viewsToShow, View.VISIBLE);
                // The play handler reads the channel id from the holder when clicked and starts
                // the live screen with TvGuide as the previous screen.
                tvGuideItem.getPlayButton().setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("LIVE_CHANEL_ID", tvGuideItem.getChannel().getId());
                    bundle.putString("previousActivity", "TvGuide");
                    LiveActivity.start(activity, bundle);
                });
                tvGuideItem.getChannelNumber().setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else {
                // This is the same subscribe test used in setupPopUp and EpgNowClickHandler; a
                // null channel id is passed to isSubscribed as an empty id.
                if (channelDealer.getSubscribedChannels() != null && !channelDealer.getSubscribedChannels().getChannels().isEmpty() && !channelDealer.isSubscribed(channel.getId() != null ? channel.getId() : "")) {

                    List<View> viewsToHide = Arrays.asList(tvGuideItem.getEpgChannelIsActive(), tvGuideItem.getPlayButton());
                    Utils.toggleViewsVisibility(viewsToHide, View.GONE);

                    tvGuideItem.getChannelNumber().setTextColor(ContextCompat.getColor(activity, R.color.white));

                } else {
                    List<View> viewsToHide = Arrays.asList(tvGuideItem.getEpgChannelIsActive(), tvGuideItem.getPlayButton());
                    Utils.toggleViewsVisibility(viewsToHide, View.GONE);
                    tvGuideItem.getChannelNumber().setTextColor(ContextCompat.getColor(activity, R.color.grey_letter));
                }
            }
        } else {
            List<View> viewsToHide = Arrays.asList(tvGuideItem.getEpgChannelIsActive(), tvGuideItem.getPlayButton());
            Utils.toggleViewsVisibility(viewsToHide, View.GONE);
            tvGuideItem.getChannelNumber().setTextColor(ContextCompat.getColor(activity, R.color.grey_letter));
        }

        return convertView;
    }


    /**
     * These three setters only replace references and never call notifyDataSetChanged, so rows
     * change on the next redraw, such as the one buildSchedules triggers.
     */
    public void updateChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void updatePrograms(List<EPGProgram> programs) {
        this.programs = programs;
    }

    public void updateActiveChannels(List<String> activeChannels) {
        this.activeChannels = activeChannels;
    }

    /**
     * Merges the given programs into the map by id, then redraws the rows so recording icons
     * appear, and hides the activity's progress bar. An empty list still redraws and hides the
     * bar.
     */
    public void buildSchedules(List<EPGProgram> scheduledPrograms) {
        for (EPGProgram scheduledProgram : scheduledPrograms) {
            this.scheduledPrograms.put(scheduledProgram.getId(), scheduledProgram);
        }
        notifyDataSetChanged();
        if (activity.getProgressBar() != null) {
            Utils.toggleViewVisibility(activity.getProgressBar(), View.GONE);
        }
    }

    private EPGProgram getProgram(String channelId) {
        // The first match wins when ignoring case; for example, programs for "abc" and "ABC" both
        // match channel "ABC", and whichever comes first is used. Returns null when none match.
        for (EPGProgram p : this.programs) {
            if (p.getChannelId().equalsIgnoreCase(channelId)) {
                return p;
            }
        }
        return null;
    }


    /**
     * Returns true only when some active id equals the channel id ignoring case.
     */
    public boolean isActive(Channel channel) {
        if (activeChannels == null) {
            return false;
        }
        for (String catchupChannel : activeChannels) {
            if (catchupChannel.equalsIgnoreCase(channel.getId())) {
                return true;
            }
        }
        return false;
    }


    //Popup
    private void addPopup(View v, View popup, ViewGroup.LayoutParams params) {
        // The popup is added full size to the frame layout. Its container is placed 75dp above the
        // anchor's relative top, so it overlaps the tapped row. The background fades from 0 to 1,
        // and the buttons slide 100dp to the right.
        int topMargin = Utils.getRelativeTop(v);
        activity.getFrameLayout().addView(popup, params);
        LinearLayout container = (LinearLayout) popup.findViewById(R.id.popup);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerParams.topMargin = topMargin - (int) Utils.convertDpToPixel(75, activity);
        container.setLayoutParams(containerParams);
        View popupBg = popup.findViewById(R.id.popup_background);
        popupBg.setAlpha(0);
        popupBg.animate().alpha(1);
        LinearLayout popupButtons = (LinearLayout) popup.findViewById(R.id.popup_buttons);
        float x = Utils.convertDpToPixel(100, activity);
        popupButtons.animate().translationX(x);
    }

    /**
     * Reverses addPopup by fading the background out and sliding the buttons to -150 pixels. The
     * popup is removed from the frame layout only when that slide ends, so it stays in place until
     * the animation finishes.
     */
    private void removePopup(final View popup) {
        View popupBg = popup.findViewById(R.id.popup_background);
        popupBg.animate().alpha(0);
        View popupButtons = popup.findViewById(R.id.popup_buttons);
        popupButtons.animate().translationX(-150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                activity.getFrameLayout().removeView(popup);
            }
        });
    }


    private void setupPopUp(final View v, final Channel channel, final EPGProgram program) {

        // subscribe is true only when logged in, the subscribed list is non-null and non-empty,
        // and the channel is not in it. This choice selects which popup layout is inflated.
        boolean subscribe = false;
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            if (channelDealer.getSubscribedChannels() != null && !channelDealer.getSubscribedChannels().getChannels().isEmpty() && !channelDealer.isSubscribed(channel.getId() != null ? channel.getId() : "")) {
                subscribe = true;
            }
        }
        if (subscribe) {
            epgPopup = LayoutInflater.from(activity).inflate(R.layout.tvguide_popup_subscribe, null);
        } else {
            epgPopup = LayoutInflater.from(activity).inflate(R.layout.tvguide_popup, null);
        }
        ImageView popupLogo = (ImageView) epgPopup.findViewById(R.id.popup_logo);
        PicassoUtils.setImageWithPicassoNoFit(activity, channel.getImage(), android.R.color.transparent, popupLogo);
        popupLogo.setContentDescription(activity.getString(R.string.ac_epg_collapse_description, channel.getTitle()));

        TextView popupNum = (TextView) epgPopup.findViewById(R.id.popup_number);
        popupNum.setText(channel.getOrder());
        popupNum.setContentDescription(activity.getString(R.string.ac_epg_collapse_description, channel.getTitle()));

        // Setup params
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is attached before its listeners are set; the lookups work on the inflated
        // tree either way.
        addPopup(v, epgPopup, params);

        // Remove on bg tap
        epgPopup.findViewById(R.id.popup_background).setOnClickListener(v1 -> removePopup(epgPopup));

        //Favorite button
        ImageButton favorite = (ImageButton) epgPopup.findViewById(R.id.popup_favorite);
        // The description and selected state follow the activity's current favorite state. A click
        // closes the popup, flips the selection, and asks the activity to toggle the favorite.
        if (activity.isFavoriteChannel(channel.getId())) {
            favorite.setContentDescription(activity.getString(R.string.ac_epg_remove_favorite_description));
        } else {
            favorite.setContentDescription(activity.getString(R.string.ac_epg_add_favorite_description));
        }
        favorite.setSelected(activity.isFavoriteChannel(channel.getId()));
        favorite.setOnClickListener(v2 -> {
            removePopup(epgPopup);
            v2.setSelected(!v2.isSelected());
            if (v2.isSelected()) {
                v2.setContentDescription(activity.getString(R.string.ac_epg_remove_favorite_description));
            } else {
                v2.setContentDescription(activity.getString(R.string.ac_epg_add_favorite_description));
            }
            activity.toggleFavorite(channel.getId());
        });

        //Channel grid button
        ImageButton channels = (ImageButton) epgPopup.findViewById(R.id.popup_list);
        channels.setContentDescription(activity.getString(R.string.ac_epg_channel_grid_description, channel.getTitle()));
        // This is an effectively final copy, since lambdas cannot capture subscribe after it has
        // been reassigned.
        boolean finalSubscribe = subscribe;
        channels.setOnClickListener(v3 -> {
            removePopup(epgPopup);
            // Replaces the detail container with a new ChannelFragment under the DETAILS
            // back-stack entry. commitAllowingStateLoss lets this run even after state is saved,
            // at the cost of possibly losing the transaction.
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putInt("GUIDE_ACTIVITY_CONTENT", activity.getTvGuideContentView().getId());
            bundle.putParcelable("Channel", channel);
            bundle.putParcelable("EPGProgram", program);

            // Whether the logged-in user can subscribe to this channel
            bundle.putBoolean("subscribe", finalSubscribe);

            ChannelFragment channelFragment = new ChannelFragment();
            channelFragment.setArguments(bundle);
            ft.addToBackStack(DETAILS);
            ft.replace(R.id.fragment_details, channelFragment, "channelDetail").show(channelFragment).commitAllowingStateLoss();
        });


        // This handler matches the channel grid button but also sets subscribeExpand from the same
        // flag.
        ImageButton subscribeButton = (ImageButton) epgPopup.findViewById(R.id.popup_subscribe);
        subscribeButton.setContentDescription(activity.getString(R.string.ac_epg_channel_subscription_description, channel.getTitle()));
        boolean finalSubscribe1 = subscribe;
        subscribeButton.setOnClickListener(v3 -> {
            removePopup(epgPopup);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            Bundle b = new Bundle();
            b.putInt("GUIDE_ACTIVITY_CONTENT", activity.getTvGuideContentView().getId());
            b.putParcelable("Channel", channel);
            b.putParcelable("EPGProgram", program);

            // Whether the logged-in user can subscribe to this channel
            b.putBoolean("subscribe", finalSubscribe1);
            b.putBoolean("subscribeExpand", finalSubscribe1);
            ChannelFragment channelFragment = new ChannelFragment();
            channelFragment.setArguments(b);
            ft.addToBackStack(DETAILS);
            ft.replace(R.id.fragment_details, channelFragment, "channelDetail").show(channelFragment).commitAllowingStateLoss();
        });

        // The subscribe button is made visible only for subscribable channels; otherwise it keeps
        // the visibility set in the layout.
        if (subscribe) {
            Utils.toggleViewVisibility(subscribeButton, View.VISIBLE);
        }

    }


    /**
     * Handles a tap on the program area of a row, holding the channel and program captured when
     * that row was bound.
     */
    public class EpgNowClickHandler implements View.OnClickListener {

        public final Channel channel;
        public final EPGProgram program;

        public EpgNowClickHandler(Channel channel, EPGProgram program) {
            this.channel = channel;
            this.program = program;
        }

        @Override
        public void onClick(View v) {
            // The subscribe flag is recomputed at click time, so subscription changes made after
            // the row was bound are still honoured.
            boolean subscribe = false;
            if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
                if (channelDealer.getSubscribedChannels() != null && !channelDealer.getSubscribedChannels().getChannels().isEmpty() && !channelDealer.isSubscribed(channel.getId() != null ? channel.getId() : "")) {
                    subscribe = true;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putInt("GUIDE_ACTIVITY_CONTENT", activity.getTvGuideContentView().getId());
            bundle.putParcelable("Channel", channel);
            bundle.putParcelable("EPGProgram", program);

            // Whether the logged-in user can subscribe to this channel
            bundle.putBoolean("subscribe", subscribe);
            // The user tapped the program
            bundle.putBoolean("openProgram", true);

            // The fragment is stored on the activity and added on top of the detail container
            // rather than replacing it. A second transaction then shows it.
            activity.setDetailFragment(new ChannelFragment());
            activity.getDetailFragment().setArguments(bundle);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(DETAILS);
            ft.add(R.id.fragment_details, activity.getDetailFragment(), "channelDetail").commitAllowingStateLoss();
            activity.getSupportFragmentManager().beginTransaction().show(activity.getDetailFragment()).commitAllowingStateLoss();
        }
    }
}
