/*
 * Drives a horizontally scrolling bar of day buttons for one channel's programme guide, with each
 * button tied to a ViewPager page that holds that day's program list. setFeatureItems must be
 * called first: it stores the channel, activity and handler, builds the buttons, attaches the
 * pager adapter and page listener from EPGDetailUIHelper, inflates the day pages and selects slot
 * 7. getEpg starts a GetEPGTask for one day, and buildEPG rebuilds that day's rows from a program
 * list. For logged-in users buildEPG then starts a GetSchedulesTask, and buildSchedules marks the
 * rows that have recordings. The lists viewList (aliased by items), days and dayBoxList are all
 * indexed by the same day slot, and program taps reach the caller as message 10001 on
 * programDetailHandler.
 */
package pt.vodafone.tvnetvoz.helpers.epg;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.interfaces.IBaseTaskFinishedListener;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.model.PagerDay;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.Recorded;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetEPGTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetSchedulesTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.PlayPastTvTask;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView;
import pt.vodafone.tvnetvoz.utils.EPGDetailUIHelper;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;
import pt.vodafone.tvnetvoz.utils.time.DayHelper;

/**
 * Registered as the listener for the GetEPGTask and GetSchedulesTask it starts; only the
 * single-argument failure callbacks act, by showing a toast.
 */
@Deprecated
public class EPGDetailSnapping extends HorizontalScrollView implements IBaseTaskFinishedListener<ManageResultJson, Object> {

    /**
     * Its id is passed to GetEPGTask, checked by ChannelDealer, compared with schedule channel
     * ids, and sent in the program-detail bundle.
     */
    public Channel channel;
    /**
     * refreshSchedules sets this back to null.
     */
    public Recorded recorded;
    /**
     * Replaced with a fresh requestDataBundle("") result before each task is started.
     */
    public Bundle splunkParams;

    /**
     * Created in setFeatureItems before buildDays runs, because setDetailDayNumberText reads
     * getWeekForToday from it.
     */
    public DayHelper dayHelper;

    public BaseActivity activity;

    /**
     * One epg_items LinearLayout per inflated day page, in slot order, so index n holds the rows
     * of slot n.
     */
    public List<LinearLayout> viewList = new ArrayList<>();
    /**
     * Root views of the day pages, looked up by PagerDay position to reach the progress bar, the
     * item list and the day_scroller.
     */
    public List<View> days = new ArrayList<>();
    /**
     * Null until setFeatureItems points it at viewList; every later use indexes it by day slot.
     */
    public List<LinearLayout> items = null;
    /**
     * Index into items used by snapTodayToNow to pick the day whose rows are searched.
     */
    public int activeFeature = 0;

    /**
     * Receives 10001 on a program tap and 10002 from showApiErrorDialog; when it is null both are
     * skipped.
     */
    public Handler programDetailHandler;

    public Context context;
    /**
     * Last highlighted day button, kept so that selectDay can reset it to grey before highlighting
     * the next one.
     */
    public View previouslySelectedBox;
    /**
     * Day buttons in creation order, so a list index equals the day slot passed to selectDay.
     */
    public List<LinearLayout> dayBoxList;

    public ViewPager epgPager;


    /**
     * Both constructors only keep the context and create dayBoxList; the rest of the state waits
     * for setFeatureItems.
     */
    public EPGDetailSnapping(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        dayBoxList = new ArrayList<>();
    }

    public EPGDetailSnapping(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dayBoxList = new ArrayList<>();
    }

    public List<LinearLayout> getViewList() {
        return viewList;
    }

    public List<View> getDays() {
        return days;
    }

    public List<LinearLayout> getItems() {
        return items;
    }

    public Recorded getRecorded() {
        return recorded;
    }

    public EPGDetailSnapping setRecorded(Recorded recorded) {
        this.recorded = recorded;
        return this;
    }

    public int getActiveFeature() {
        return activeFeature;
    }

    public EPGDetailSnapping setActiveFeature(int activeFeature) {
        this.activeFeature = activeFeature;
        return this;
    }

    /**
     * The passed view must contain epg_pager and dayButtons. The order matters: dayHelper exists
     * before buildDays, and the pages exist before selectDay moves the pager.
     */
    public void setFeatureItems(View view, Handler programDetailHandler, Channel channel, BaseActivity activity) {

        this.programDetailHandler = programDetailHandler;

        epgPager = (ViewPager) view.findViewById(R.id.epg_pager);

        this.channel = channel;
        this.activity = activity;

        LinearLayout daysBar = (LinearLayout) view.findViewById(R.id.dayButtons);
        items = viewList;
        dayHelper = new DayHelper();

        // Looked up in this scroll view's own children, not in the passed view.
        View separator = findViewById(R.id.top_menu_separator_left);
        View dropShadowFilter = findViewById(R.id.top_menu_separator_right);

        Utils.setupTopBar(activity, (int) Utils.convertDpToPixel(52, activity), separator, dropShadowFilter);

        // buildDays makes buttons for slots 0 to 13, while the loop below inflates pages 0 to 14;
        // slot 7 has offset 7 - 7 = 0, which is today.
        int counter = 14;

        buildDays(daysBar, counter);

        // Fill the same ViewPager with all sorts of View's
        EPGDetailUIHelper.CustomPagerAdapter adapterCustomeViewPager = new EPGDetailUIHelper.CustomPagerAdapter(this);
        // The adapter is given this view; the day pages are added to days and viewList after it is
        // attached.
        epgPager.setAdapter(adapterCustomeViewPager);
        epgPager.setOnPageChangeListener(new EPGDetailUIHelper.CustomPageChangeListener(this));

        for (int i = 0; i <= counter; i++) {
            // Inflated without a parent; the returned root is kept in days, and its epg_items list
            // is kept in viewList at the same index.
            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.epg_day, null);
            days.add(view1);
            LinearLayout list = (LinearLayout) view1.findViewById(R.id.epg_items);
            viewList.add(list);
        }

        // Opens on today's slot and uses the deferred scroll path.
        selectDay(7, true);
    }

    /**
     * Moves the pager, swaps the red highlight to the chosen button and scrolls the bar to index *
     * 52dp. Example: index 7 at density 2.0 gives 7 * 104 = 728 px.
     */
    public void selectDay(int index, boolean isOpenDetail) {
        int itemWidth = (int) Utils.convertDpToPixel(52, activity);

        epgPager.setCurrentItem(index);

        if (previouslySelectedBox != null) {
            previouslySelectedBox.setSelected(false);

            previouslySelectedBox.setBackgroundColor(getResources().getColor(R.color.half_grey_areas));
        }
        // index must lie within dayBoxList, which holds 0 to 13 after buildDays, or stays empty if
        // the dayButtons layout was absent.
        View selectedItem = dayBoxList.get(index);

        selectedItem.setSelected(true);
        selectedItem.setBackgroundColor(getResources().getColor(R.color.vod_red));
        previouslySelectedBox = selectedItem;

        if (isOpenDetail) {
            // delayedScroll scrolls by a relative amount while the other branch scrolls to an
            // absolute x; starting from x = 0 both end at the same place.
            delayedScroll(index * itemWidth, this.getTop());
        } else {
            this.smoothScrollTo(index * itemWidth, this.getTop());
        }
    }

    /**
     * Acts only when the scroller carries a tag, which buildEPG sets to its PagerDay. It scrolls
     * to the first row whose time span covers now, keeping three row heights above it. Example:
     * top 900 and height 120 give 900 - 360 = 540; top 200 gives -160, which is clamped to 0.
     */
    public void snapTodayToNow(ScrollView scrollView) {
        if (scrollView.getTag() != null) {

            ViewGroup scrollViewContent = items.get(activeFeature);
            int now = 0;

            for (int i = 0; i < scrollViewContent.getChildCount(); i++) {
                View v = scrollViewContent.getChildAt(i);
                // Rows whose top is 0 are skipped, which covers the first row and any row not yet
                // laid out.
                if (v.getTop() != 0) {
                    // Row tags are set to the EPGProgram by buildEPGList; buildSchedules retags
                    // only the inner scheduled view, so row tags remain programs.
                    EPGProgram prg = (EPGProgram) v.getTag();
                    long timestampNow = System.currentTimeMillis() / 1000; // Timestamp in seconds

                    if (prg.getStartTime() <= timestampNow && prg.getEndTime() >= timestampNow) {
                        now = v.getTop() - (v.getHeight() * 3); // Keep some items above the current one
                        if (now < 0) {
                            now = 0;
                        }

                        scrollView.smoothScrollTo(0, now);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Slot i shows the day offset i - 7 from today, so slot 0 is seven days back and slot 8 is
     * tomorrow. Nothing is built when the layout is null.
     */
    private void buildDays(LinearLayout dayButtonsLayout, int days) {

        if (dayButtonsLayout != null) {

            for (int i = 0; i < days; i++) {
                LinearLayout dayItem = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.tvguide_day, dayButtonsLayout, false);
                LinearLayout dayNumberContainer = (LinearLayout) dayItem.findViewById(R.id.epg_channel_detail_day_number_container);
                VodafoneRegularTextView dayNumber = (VodafoneRegularTextView) dayItem.findViewById(R.id.epg_channel_detail_day_number);
                TextView dayUpper = (VodafoneRegularTextView) dayItem.findViewById(R.id.epg_channel_detail_day);

                setDetailDayNumberText(dayNumber, i, days);

                // Keeps the text up to the first space of the formatted day; without a space,
                // indexOf returns -1 and substring throws.
                String dayTop = DateHelper.get().formattedDay((i - 7), 0);
                dayTop = dayTop.substring(0, DateHelper.get().formattedDay((i - 7), 0).indexOf(" "));

                //adjusts layout to show '01' instead of '1'
                if (dayTop.length() == 1) {
                    dayTop = "0" + dayTop;
                }

                dayUpper.setText(dayTop);

                // The spoken label joins the long form of the day-name text with the day number.
                dayNumberContainer.setContentDescription(setMenuOptionContentDescription(dayNumber) + dayTop);

                // Copied to a final local so that the click lambda keeps this button's slot.
                final int finalI = i;
                dayItem.setOnClickListener(v -> selectDay(finalI, false));

                LinearLayout currentDaySeparator = (LinearLayout) dayItem.findViewById(R.id.last_separator);

                // Only the last button shows its trailing separator.
                if (i == (days - 1)) {
                    Utils.toggleViewVisibility(currentDaySeparator, View.VISIBLE);
                }

                dayButtonsLayout.addView(dayItem);
                dayBoxList.add(dayItem);
            }
        }

    }

    /**
     * The middle slot (14 / 2 = 7) gets the full dayAfterToday(0) text. Other slots get its first
     * three characters, lower-cased with the Portuguese locale. When those three match the start
     * of the tomorrow string, entry 5 of getWeekForToday is used instead.
     */
    private void setDetailDayNumberText(VodafoneRegularTextView dayNumber, int position, int weekQuantity) {

        if (position != (weekQuantity / 2)) {

            if (DateHelper.get().dayAfterToday(position - 7).substring(0, 3).equalsIgnoreCase(getResources().getString(R.string.day_helper_tomorrow).substring(0, 3))) {
                String week = (String) dayHelper.getWeekForToday().get(5);
                dayNumber.setText(week.substring(0, 3).toLowerCase(Utils.getPortugueseLocale()));

            } else {
                dayNumber.setText(DateHelper.get().dayAfterToday(position - 7).substring(0, 3).toLowerCase(Utils.getPortugueseLocale()));
            }

        } else {
            dayNumber.setText(DateHelper.get().dayAfterToday(position - 7));
        }
    }

    /**
     * Maps a short label to its accessibility description by case-insensitive comparison; the
     * today case matches against the description text itself, and unmatched text is returned
     * unchanged.
     */
    private String setMenuOptionContentDescription(TextView menuOption) {
        String optionTranslated;
        String menuOptionDescription = menuOption.getText().toString();

        if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.epg_short_monday_label).toLowerCase()) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_monday_description);
        } else if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.epg_short_tuesday_label).toLowerCase()) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_tuesday_description);
        } else if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.epg_short_wednesday_label).toLowerCase()) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_wednesday_description);
        } else if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.epg_short_thursday_label).toLowerCase()) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_thursday_description);
        } else if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.epg_short_friday_label).toLowerCase()) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_friday_description);
        } else if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.epg_short_saturday_label).toLowerCase()) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_saturday_description);
        } else if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.epg_short_sunday_label).toLowerCase()) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_sunday_description);
        } else if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.epg_short_tomorrow_label).toLowerCase()) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_tomorrow_description);
        } else if (menuOptionDescription.compareToIgnoreCase(context.getString(R.string.ac_past_tv_today_description)) == 0) {
            optionTranslated = activity.getString(R.string.ac_past_tv_today_description);
        } else {
            optionTranslated = menuOptionDescription;
        }

        return optionTranslated;
    }

    @Override
    public void onTaskFinished(ManageResultJson object, Object extra) {
        String classes = EPGDetailSnapping.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    @Override
    public void onTaskFinished(ManageResultJson object, Object extra,
                               Object extra2) {
        // Not implemented in this class
        String classes = EPGDetailSnapping.class.getSimpleName() + "::Invalid call to onTaskFinished().";
    }

    /**
     * Shows the server's error message, or the default error text when there is none, and only
     * while the activity exists and is not finishing.
     */
    @Override
    public void onTaskFailed(ManageResultJson object) {

        if (activity != null) {
            if (!activity.isFinishing()) {
                if (object != null && object.getErrorMessage() != null) {
                    activity.showToast(object.getErrorMessage());
                } else {
                    activity.showToast(activity.getString(R.string.global_default_error_msg));
                }
            }
        }
    }

    @Override
    public void onTaskFailed(ManageResultJson object, Object extra) {
        // Not implemented in this class
        String classes = EPGDetailSnapping.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    /**
     * Shows the given text as a toast under the same activity guards.
     */
    @Override
    public void onTaskFailedWithException(String object) {

        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.showToast(object);
            }
        }
    }

    @Override
    public void onTaskFailedWithException(String object, Object extra) {
        // Not implemented in this class
        String tag = EPGDetailSnapping.class.getSimpleName() + "::Invalid call to onTaskFailed().";
    }

    /**
     * The day calendar is the current instant moved by pager.getDay() days, keeping the clock
     * time. Example: getDay() = -2 gives this same time two days ago, which is then used to find
     * the program on air at that moment.
     */
    public void buildEPG(List<EPGProgram> epgs, PagerDay pager) {

        long currentTimestamp = System.currentTimeMillis();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(currentTimestamp);

        Calendar epgDayCalendar = Calendar.getInstance();
        epgDayCalendar.setTimeInMillis(currentTimestamp);
        epgDayCalendar.add(Calendar.DAY_OF_MONTH, pager.getDay());

        // Orders by the text of the start times, compared case-insensitively.
        Collections.sort(epgs, (a, b) -> a.getStartTime().toString().compareToIgnoreCase(b.getStartTime().toString()));

        //Timestamp in seconds
        long timestampSecond = epgDayCalendar.getTimeInMillis() / 1000;

        // Clears the day's rows so that a reload does not append duplicates.
        items.get(pager.getPosition()).removeAllViews();

        // Stays 0 when no program covers the moment, so the first row is then treated as current
        // on today's page.
        int currentProgramIndex = 0;

        //find program on the exact time
        for (int x = 0; x < epgs.size(); x++) {
            EPGProgram epg = epgs.get(x);
            if (epg.getStartTime() <= timestampSecond && epg.getEndTime() >= timestampSecond) {
                currentProgramIndex = x;
                break;
            }
        }

        buildEPGList(epgs, epgDayCalendar, nowCalendar, currentProgramIndex, pager);

        View progressBar = days.get(pager.getPosition()).findViewById(R.id.channel_progressbar);
        View itemsList = days.get(pager.getPosition()).findViewById(R.id.epg_items);

        Utils.toggleViewVisibility(progressBar, View.GONE);
        Utils.toggleViewVisibility(itemsList, View.VISIBLE);

        ScrollView wrapper = (ScrollView) days.get(pager.getPosition()).findViewById(R.id.day_scroller);
        // The tag lets snapTodayToNow act on this scroller once the global layout listener fires.
        wrapper.setTag(pager);
        EPGDetailUIHelper.MyOnGlobalLayoutListener layoutListener = new EPGDetailUIHelper.MyOnGlobalLayoutListener(wrapper, this);
        ViewTreeObserver vto = wrapper.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(layoutListener);

        // Recording schedules are only requested for logged-in users.
        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            splunkParams = ((BaseActivity) getContext()).requestDataBundle("");
            new GetSchedulesTask(activity, splunkParams, this, pager).execute();
        }
    }

    /**
     * Adds one epg_item row per program in sorted order, tagging each row with its program before
     * buildEPGForTvNetVoz wires the actions.
     */
    private void buildEPGList(List<EPGProgram> epgs, Calendar epgCal, Calendar nowCal, int currentProgramIndex, PagerDay pager) {

        for (int y = 0; y < epgs.size(); y++) {
            final EPGProgram program = epgs.get(y);

            LinearLayout itemsList = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.epg_item, null);
            View darkArea = itemsList.findViewById(R.id.program_name_box);
            RelativeLayout playEpg = (RelativeLayout) itemsList.findViewById(R.id.epg_action);
            ImageView imgPlay = (ImageView) itemsList.findViewById(R.id.epg_action_icon);

            TextView text = (TextView) itemsList.findViewById(R.id.program_name);
            text.setText(program.getTitle());

            TextView hour = (TextView) itemsList.findViewById(R.id.program_time);
            hour.setText(DateHelper.get().formattedHour(program.getStartTime(), ':', true));

            itemsList.setTag(program);

            buildEPGForTvNetVoz(playEpg, darkArea, imgPlay, program, itemsList, epgCal, nowCal, currentProgramIndex, y);

            items.get(pager.getPosition()).addView(itemsList);
        }
    }

    /**
     * Picks the play action for a row. For an inactive channel the button is hidden. On today's
     * page the current row gets live play, and earlier rows get past playback on FCR channels. On
     * earlier days FCR channels get past playback. Later rows and future days keep the layout's
     * default.
     */
    private void buildEPGForTvNetVoz(RelativeLayout playEpg, View dark,
                                     final ImageView imgPlay, final EPGProgram program, LinearLayout itemsList,
                                     Calendar epgCal, Calendar nowCal, int currentProgramIndex, int y) {
        //If the channel isn't active, the play button shouldn't be shown at all
        if (ChannelDealer.getInstance().isActiveChannel(channel.getId() != null ? channel.getId() : "")) {
            // Days are compared by YEAR and DAY_OF_YEAR.
            if (epgCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) && epgCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)) {
                // y and currentProgramIndex are positions in the same sorted list.
                if (y == currentProgramIndex) {
                    buildEPGCurrentProgram(playEpg, imgPlay, dark, program);
                } else if (y < currentProgramIndex && ChannelDealer.getInstance().isFcrChannel(channel.getId() != null ? channel.getId() : "")) {
                    buildEPGOldProgramsFromSameDay(playEpg, imgPlay, program);
                }
            } else if (epgCal.before(nowCal) && ChannelDealer.getInstance().isFcrChannel(channel.getId() != null ? channel.getId() : "")) {
                buildEPGOldProgramsFromPreviousDays(playEpg, imgPlay, program);
            }
        } else {
            Utils.toggleViewVisibility(playEpg, View.GONE);
        }

        // The row tap is wired for every program, whatever its play state.
        itemsList.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendProgramDetailHandler(program);
            }

            private void sendProgramDetailHandler(EPGProgram program) {
                if (programDetailHandler != null) {

                    // Bundle keys "Channel" and "EPGProgram" carry the data to the handler.
                    Message m = programDetailHandler.obtainMessage(10001);

                    Bundle playBundle = new Bundle();
                    playBundle.putParcelable("Channel", channel);
                    playBundle.putParcelable("EPGProgram", program);

                    m.setData(playBundle);
                    m.sendToTarget();
                }
            }
        });
    }

    /**
     * Tapping the icon opens LiveActivity with the program's channel id under "LIVE_CHANEL_ID",
     * and the name box is darkened to mark the program on air.
     */
    private void buildEPGCurrentProgram(RelativeLayout playEpg, ImageView imgPlay, View dark, final EPGProgram program) {
        Utils.toggleViewVisibility(playEpg, View.VISIBLE);

        imgPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ico_play));
        playEpg.setContentDescription(activity.getString(R.string.ac_global_start_watching_description));

        imgPlay.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("LIVE_CHANEL_ID", program.getChannelId());

            LiveActivity.start(context, bundle);
        });

        dark.setBackgroundColor(getResources().getColor(R.color.dark_grey));
    }

    /**
     * Tapping starts PlayPastTvTask for this program on the thread-pool executor with a freshly
     * requested bundle.
     */
    private void buildEPGOldProgramsFromSameDay(RelativeLayout playEpg, ImageView imgPlay, final EPGProgram program) {
        Utils.toggleViewVisibility(playEpg, View.VISIBLE);

        imgPlay.setOnClickListener(v -> {
            splunkParams = ((BaseActivity) getContext()).requestDataBundle("");

            new PlayPastTvTask(((TvNetVoz) activity.getApplication()).getService(), activity, splunkParams, program, false, false).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        });
    }

    /**
     * Same tap action as buildEPGOldProgramsFromSameDay, used for rows of earlier days.
     */
    private void buildEPGOldProgramsFromPreviousDays(RelativeLayout playEpg, ImageView imgPlay, final EPGProgram program) {
        Utils.toggleViewVisibility(playEpg, View.VISIBLE);

        imgPlay.setOnClickListener(v -> {
            splunkParams = ((BaseActivity) getContext()).requestDataBundle("");

            new PlayPastTvTask(((TvNetVoz) activity.getApplication()).getService(), activity, splunkParams, program, false, false).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        });
    }

    /**
     * Shows the recording schedule icons on the programs of the given day
     */
    public void buildSchedules(List<EPGProgram> schedules, PagerDay pagerDay) {

        // Clears every indicator first so that schedules removed since the last load stop showing.
        this.hideAllSchedules(pagerDay.getPosition());

        // Null schedules, a null channel and schedules of other channels are skipped; channel ids
        // are compared ignoring case.
        for (EPGProgram schedule : schedules) {
            if (schedule != null && channel != null
                && schedule.getChannelId() != null && schedule.getChannelId().equalsIgnoreCase(channel.getId())) {
                View epgItemView = getProgram(pagerDay.getPosition(), schedule);

                if (epgItemView != null) {
                    // The tag goes on the scheduled indicator, not on the row, so getProgram and
                    // snapTodayToNow still read EPGProgram row tags.
                    epgItemView.setTag(schedule);
                    Utils.toggleViewVisibility(epgItemView, View.VISIBLE);

                    ImageView recPrg = (ImageView) epgItemView.findViewById(R.id.ico_rec_prog);
                    ImageView recSerie = (ImageView) epgItemView.findViewById(R.id.ico_rec_series);

                    // Series recordings show the series icon and single recordings show the
                    // program icon, never both.
                    if (schedule.getIsSerie()) {
                        Utils.toggleViewVisibility(recPrg, View.GONE);
                        Utils.toggleViewVisibility(recSerie, View.VISIBLE);
                    } else {
                        Utils.toggleViewVisibility(recPrg, View.VISIBLE);
                        Utils.toggleViewVisibility(recSerie, View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shows the day's progress bar and hides its list until buildEPG reverses that. It does
     * nothing while activity is null, which is the state before setFeatureItems.
     */
    public void getEpg(PagerDay pagerDay) {

        if (activity != null) {

            View progressBar = days.get(pagerDay.getPosition()).findViewById(R.id.channel_progressbar);
            View itemsList = days.get(pagerDay.getPosition()).findViewById(R.id.epg_items);

            Utils.toggleViewVisibility(progressBar, View.VISIBLE);
            Utils.toggleViewVisibility(itemsList, View.GONE);

            splunkParams = ((BaseActivity) getContext()).requestDataBundle("");
            new GetEPGTask(((TvNetVoz) activity.getApplication()).getService(), activity, splunkParams, this, pagerDay, channel.getId()).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Finds the program item of the given day matching the schedule's program id and start time
     *
     * @return the item's scheduled view, or null if not found
     */
    private View getProgram(int pagerDay, EPGProgram epg) {

        // A row matches when its program id equals the schedule's programId ignoring case and the
        // two start times are equal.
        ViewGroup wrapper = items.get(pagerDay);

        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View v = wrapper.getChildAt(i);
            Object tag = v.getTag();
            if (tag != null) {
                EPGProgram prgTag = (EPGProgram) tag;
                if (prgTag.getId().equalsIgnoreCase(epg.getProgramId()) && (prgTag.getStartTime().equals(epg.getStartTime()))) {
                    return v.findViewById(R.id.epg_program_scheduled);
                }
            }
        }

        return null;
    }

    /**
     * Tells the handler owner to show the API error dialog through message 10002.
     */
    public void showApiErrorDialog() {
        if (programDetailHandler != null) {
            programDetailHandler.sendEmptyMessage(10002);
        }
    }

    /**
     * Clears recorded and, for logged-in users, requests schedules again with a null PagerDay
     * instead of a specific day.
     */
    public void refreshSchedules() {
        String classe = EPGDetailSnapping.class.getSimpleName() + "::Refreshing Schedules...";
        recorded = null;

        if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {

            splunkParams = ((BaseActivity) getContext()).requestDataBundle("");
            new GetSchedulesTask(activity, splunkParams, this, null).execute();
        }


    }

    /**
     * Hides the scheduled indicator on every row of that day slot.
     */
    public void hideAllSchedules(int pagerDay) {

        ViewGroup wrapper = items.get(pagerDay);
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            View v = wrapper.getChildAt(i);
            Utils.toggleViewVisibility(v.findViewById(R.id.epg_program_scheduled), View.GONE);
        }
    }

    /**
     * Scrolls relative to the current position after a delay read from the milliseconds_100
     * integer resource.
     */
    public void delayedScroll(final int x, final int y) {
        postDelayed(() -> smoothScrollBy(x, y), getResources().getInteger(R.integer.milliseconds_100));
    }
}
