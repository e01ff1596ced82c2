/*
 * Runs a content search when the fragment's view is created and renders the outcome as horizontal
 * rows inside searchContainer. The rows are a VOD row, an EPG program row and a past-TV row, each
 * an inflated group holding a RecyclerView backed by VODAdapter or TVAdapter. DoSearchTask calls
 * the service off the main thread. When the status is OK and all three lists are empty, it shows a
 * no-results message instead and starts two VideoSuggestionTask calls, whose VOD lists become
 * extra rows. GetRentedTask fills the application's rented-id list, which VODHolder reads to show
 * a rented badge. Tapping a VOD opens VodDetailFragment, or, while a cast session is connected,
 * fetches details through GetVODDetailTask and casts them from onGetVODDetailResponse; tapping a
 * program builds an EPGProgram and swaps in ProgramDetailFragment.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.model.ConfigurationsItem;
import pt.vodafone.tvnetvoz.helpers.vod.ChangeFavorite;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.Element;
import pt.vodafone.tvnetvoz.model.RentalOption;
import pt.vodafone.tvnetvoz.model.SearchResult;
import pt.vodafone.tvnetvoz.model.VODMovies;
import pt.vodafone.tvnetvoz.model.VODRented;
import pt.vodafone.tvnetvoz.model.Video;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.model.VodRentalStatus;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetVODDetailTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.PlayPastTvTask;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

/**
 * This fragment shows the resulting search
 */
public class SearchResultFragment extends CustomFragment implements BaseActivity.ICastApplicationConnectionListener {

    /**
     * DETAILS is the back-stack name used by both detail transitions. RECORDED is the bundle key
     * set to false when a program detail opens. VIDEO_ID is the bundle key that carries videoId to
     * VodDetailFragment.
     */
    public static final String DETAILS = "details";
    public static final String RECORDED = "recorded";
    public static final String VIDEO_ID = "videoId";
    public static final String TAG = "SearchResult";

    public TextView resultText;
    public LinearLayout searchContainer;
    /**
     * Last VOD detail received through onGetVODDetailResponse. onCastApplicationConnected casts
     * only when this is non-null.
     */
    public VideoDetail detail;
    public ViewAnimator animator;
    /**
     * Bundle from base.requestDataBundle that is passed to every service call. Each background
     * task returns null without calling the service while this is null.
     */
    public Bundle splunkParams;
    /**
     * Id of the VOD the user last tapped. openVodDetail reads it, and it is reset to an empty
     * string after each open or cast attempt.
     */
    public String videoId;
    /**
     * base and castParent hold the same activity reference, both assigned in onCreateView. One is
     * typed as BaseContentActivity and the other as BaseActivity for the cast calls.
     */
    public BaseContentActivity base;
    public View main;

    public BaseActivity castParent;

    /**
     * Shown while a cast detail request is in flight and hidden again in onGetVODDetailResponse.
     */
    public ProgressBar castProgress;
    /**
     * Reference to this fragment, kept so that openVodDetail's transaction can hide it.
     */
    public Fragment searchResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.search, container, false);
        searchResult = this;
        resultText = (TextView) main.findViewById(R.id.search_result);
        searchContainer = (LinearLayout) main.findViewById(R.id.search_container);
        animator = (ViewAnimator) main.findViewById(R.id.search_animator);
        castProgress = (ProgressBar) main.findViewById(R.id.search_cast_progress);
        // The hosting activity must be a BaseContentActivity; any other host makes this cast throw
        // ClassCastException.
        base = (BaseContentActivity) getActivity();
        castParent = base;
        // Registers this fragment as the application-wide cast connection listener. onDestroy
        // clears it only if it still points at this fragment.
        castParent.getTvNetVoz().setCastApplicationConnectionListener(this);

        // Rented ids are fetched only for a logged-in session whose rented list is still empty, so
        // re-entering search with a loaded list skips the request.
        if (!AuthenticationManager.getInstance().getTvNetVozSessionKey().isEmpty()
                && base.getTvNetVoz().getVodRented().isEmpty()) {
            getRented();
        }

        // Both values stay null when the fragment has no arguments; they are passed to the service
        // unchanged.
        String query = null;
        String filter = null;
        if (getArguments() != null) {
            query = getArguments().getString("SEARCH_QUERY");
            filter = getArguments().getString("SEARCH_FILTER");
        }

        // Hides the SearchFilter fragment, if present, so the results take its place.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        if (getFragmentManager() != null) {
            final FragmentTransaction ft= getFragmentManager().beginTransaction();
            Fragment searchFilter = getFragmentManager().findFragmentByTag("SearchFilter");
            if (searchFilter != null) {
                ft.hide(searchFilter).commitAllowingStateLoss();
            }
        }
        // splunkParams must be assigned before doSearch, because each background task checks it
        // and skips the service call when it is null.
        base.setCurrentSplunkContextId("Search");
        splunkParams = base.requestDataBundle("");
        doSearch(query, filter);
        return main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While search is shown inside LiveActivity, that activity's orientation listener is
        // switched off; onDestroy switches it back on.
        if (base instanceof LiveActivity) {
            ((LiveActivity) base).onOrientationListenerToggleRequest(false);
        }
    }

    @Override
    public String getBuyChannelsPanelTitle() {
        return getString(R.string.search_filter_title_label);
    }

    @Override
    public View getMainView() {
        return main;
    }

    /**
     * These hooks answer CustomFragment's layout questions with fixed values: no background fade,
     * toggle not hidden, top bar shown and no extra spacing.
     */
    @Override
    public boolean fadeBackground() {
        return false;
    }

    @Override
    public boolean hideToggle() {
        return false;
    }

    @Override
    public boolean showTopBar() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean extraSpacing() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (base instanceof LiveActivity) {
            ((LiveActivity) base).onOrientationListenerToggleRequest(true);
        }
        // The shared listener is cleared only when it still points at this fragment, so a listener
        // registered by a newer fragment is left in place.
        if (castParent != null && castParent.getTvNetVoz().getCastApplicationConnectionListener() == this) {
            castParent.getTvNetVoz().setCastApplicationConnectionListener(null);
        }
        super.onDestroy();
    }

    /**
     * execute the query do in background
     * @param query keywords to search
     * @param filter filter to apply in search
     */
    public void doSearch(String query, String filter) {
        // Runs on the thread pool executor, so the search is not queued behind other AsyncTasks on
        // the default serial executor.
        new DoSearchTask(((TvNetVoz) base.getApplication()).getService(), castParent, query, filter)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Inner task that reads the fragment's views, splunkParams and isVisible directly, so it
     * depends on the enclosing fragment for its whole run.
     */
    @SuppressLint("StaticFieldLeak")
    public class DoSearchTask extends AsyncTask<Void, Void, SearchResult> {

        public final ITvNetVozService service;
        public final Activity activity;
        public final String query;
        public final String filter;

        public DoSearchTask(ITvNetVozService service, Activity activity, String query, String filter) {
            this.service = service;
            this.activity = activity;
            this.query = query;
            this.filter = filter;
        }

        @Override
        public void onPreExecute() {
            String str = DoSearchTask.class.getSimpleName() + "onPreExecute";
            // Runs on the main thread before the request. cleanAll switches the animator to child
            // 0 and removes earlier rows, then the label shows the query in white.
            cleanAll();
            resultText.setTextColor(ContextCompat.getColor(activity, R.color.white_letter));
            resultText.setText(getString(R.string.search_query_label, query));
        }

        @Override
        public SearchResult doInBackground(Void... voids) {
            try {
                String str = getClass().getSimpleName() + "doInBackground";

                // Returns null without calling the service when the service or splunkParams is
                // missing. A RemoteException or NullPointerException also ends in null, which
                // onPostExecute passes to ManageResultJson.
                if (service != null && splunkParams != null) {
                    return service.searchContent(splunkParams, query, filter, AuthenticationManager.getInstance().getTvNetVozSessionKey(), false);
                }
            } catch (RemoteException | NullPointerException e) {
                if (e.getMessage() != null) {
                    String str = DoSearchTask.class.getSimpleName() + "::" + e.getMessage();
                } else {
                    String str = DoSearchTask.class.getSimpleName() + "::error! ";
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(SearchResult result) {
            String str = DoSearchTask.class.getSimpleName() + "onPostExecute";
            // The result is dropped when the fragment is no longer visible, for example when a
            // detail transaction hid it while the request ran.
            if (!isVisible()) {
                return;
            }
            if (activity != null && !activity.isFinishing()) {
                // Moves the animator from child 0, set in cleanAll, to child 1 before any rows or
                // messages are added.
                animator.setDisplayedChild(1);
                ManageResultJson manageResultJson = new ManageResultJson(result);
                if (manageResultJson.isStatusOK()) {
                    handleSuccessfulSearch(result);
                } else {
                    handleUnSuccessfulSearch(result);
                }
            }
        }

        private void handleSuccessfulSearch(SearchResult result) {
            if (!isVisible()) {
                return;
            }
            try {
                // The no-results branch runs only when all three lists are present and empty. For
                // example, programs, vods and catchups all empty gives the message and
                // suggestions, while vods=[a] with the others empty goes to showResults and builds
                // only the VOD row. A null result or a null list also goes to showResults, which
                // skips those itself.
                if (checkResultNullability(result) && checkResultEmptyListings(result)) {
                    // 0 is the value of View.VISIBLE, so the label is shown before its text turns
                    // into the red no-results message.
                    Utils.toggleViewVisibility(resultText, 0);
                    resultText.setTextColor(ContextCompat.getColor(activity, R.color.vod_red));
                    resultText.setText(getString(R.string.search_no_results_msg));
                    // Two suggestion rows are requested using category ids and titles from the app
                    // configuration. Each task appends its own row to searchContainer when it
                    // finishes.
                    ConfigurationsItem configurationsItem = base.getTvNetVoz().getConfiguration();
                    getVideoSuggestion(String.valueOf(configurationsItem.getVodSearchEmptyId1()),
                            configurationsItem.getVodSearchEmptyTitle1());
                    getVideoSuggestion(String.valueOf(configurationsItem.getVodSearchEmptyId2()),
                            configurationsItem.getVodSearchEmptyTitle2());
                    resultText.announceForAccessibility(getString(R.string.search_no_results_msg));
                } else {
                    showResults(result);
                }
            } catch (NullPointerException e) {
                if (e.getMessage() != null) {
                    String str = DoSearchTask.class.getSimpleName() + "::" + e.getMessage();
                } else {
                    String str = DoSearchTask.class.getSimpleName() + "::error! ";
                }
            }
        }

        /**
         * True only when the result and all three lists are non-null. checkResultEmptyListings
         * depends on this check running first through the && short-circuit, since it calls isEmpty
         * on each list.
         */
        private boolean checkResultNullability(SearchResult result) {
            return  result != null && result.getPrograms() != null &&
                    result.getVods() != null && result.getCatchups() != null;
        }

        private boolean checkResultEmptyListings(SearchResult result) {
            return result.getPrograms().isEmpty() && result.getVods().isEmpty() && result.getCatchups().isEmpty();
        }

        /**
         * Shows the server's status message when there is one. Otherwise, including when the
         * result itself is null, it shows the generic connection error.
         */
        private void handleUnSuccessfulSearch(SearchResult result) {
            if (result != null && result.getStatusMessage() != null) {
                showToast(result.getStatusMessage());
            } else {
                showToast(getResources().getString(R.string.global_connection_error_msg));
            }
        }
    }

    /**
     * builds vod search results
     * @param elements vod movies to show in result
     * @param labelText text to show in search
     */
    private synchronized void buildVodResult(List<Element> elements, String labelText) {
        // The group is inflated with searchContainer as parent only for layout params, then
        // attached explicitly, so it is appended below any rows already present.
        RelativeLayout vodGroup = (RelativeLayout) LayoutInflater.from(base).inflate(R.layout.vod_list_container_search, searchContainer, false);
        searchContainer.addView(vodGroup);
        RecyclerView vodListView = (RecyclerView) vodGroup.findViewById(R.id.vod_movie_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(castParent);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vodListView.setLayoutManager(linearLayoutManager);
        // Keeps up to 10 off-screen item views ready for reuse. setHasFixedSize tells RecyclerView
        // that adapter changes do not change its own size.
        vodListView.setItemViewCacheSize(10);
        vodListView.setHasFixedSize(true);
        VODAdapter vodAdapter = new VODAdapter(elements);
        vodListView.setAdapter(vodAdapter);
        TextView title = (TextView) vodGroup.findViewById(R.id.vod_title);
        title.setText(labelText);
        // The row's progress bar is hidden right after the adapter is set, since the elements are
        // already in memory.
        Utils.toggleViewVisibility(vodGroup.findViewById(R.id.vod_list_container_progress), View.GONE);
    }


    /**
     * builds tv search results
     * @param elements TV shows to show in result
     * @param pastTv true for past TV results
     */
    private synchronized void buildTvResult(List<Element> elements, boolean pastTv) {
        // Same construction as buildVodResult, but with the past-recording layout, TVAdapter and a
        // cache of 5 off-screen views.
        LinearLayout pastRecordingGroup = (LinearLayout) LayoutInflater.from(base).inflate(R.layout.past_recording_channel_search, searchContainer, false);
        searchContainer.addView(pastRecordingGroup);
        RecyclerView pastRecordingListView = (RecyclerView) pastRecordingGroup.findViewById(R.id.past_recording_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(base);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pastRecordingListView.setLayoutManager(linearLayoutManager);
        pastRecordingListView.setItemViewCacheSize(5);
        pastRecordingListView.setHasFixedSize(true);
        TVAdapter pastRecordingAdapter = new TVAdapter(elements, pastTv);
        pastRecordingListView.setAdapter(pastRecordingAdapter);
        TextView title = (TextView) pastRecordingGroup.findViewById(R.id.past_recording_title);
        // The title shows the element count. For example, 3 catch-ups give the past-TV string
        // formatted with 3, while 3 EPG programs give the EPG string with 3.
        if (pastTv) {
            title.setText(getString(R.string.search_past_tv_results_msg, elements.size()));
        } else {
            title.setText(getString(R.string.search_epg_results_msg, elements.size()));
        }
        Utils.toggleViewVisibility(pastRecordingGroup.findViewById(R.id.past_recording_progress_bar), View.GONE);
    }

    /**
     * starts fetching vods suggestions when no results
     * @param categoryId category to search for alternative
     * @param title title to show for suggestion
     */
    private synchronized void getVideoSuggestion(String categoryId, String title) {
        // Arguments are passed as title then categoryId, the order doInBackground reads them.
        // Using execute puts these tasks on the default serial executor, unlike DoSearchTask.
        new VideoSuggestionTask(((TvNetVoz) base.getApplication()).getService(), base)
                .execute(title, categoryId);
    }

    @SuppressLint("StaticFieldLeak")
    public class VideoSuggestionTask extends AsyncTask<String, Void, VODMovies> {

        public final ITvNetVozService service;
        public final Activity activity;
        /**
         * Filled in doInBackground. title is read again in onPostExecute as the row label.
         */
        public String categoryId;
        public String title;

        public VideoSuggestionTask(ITvNetVozService service, Activity activity) {
            this.service = service;
            this.activity = activity;
        }

        @Override
        public VODMovies doInBackground(String... strings) {
            try {
                String str = getClass().getSimpleName() + "doInBackground";

                // strings[0] is the title and strings[1] the category id. A null entry keeps the
                // field's previous value, which is null for a new task. The final 1 is passed to
                // getVideos unchanged.
                if (service != null && splunkParams != null && strings != null) {
                    if (strings[0] != null) {
                        title = strings[0];
                    }if (strings[1] != null) {
                        categoryId = strings[1];
                    }
                    return service.getVideos(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), categoryId, 1);
                }
            } catch (RemoteException | NullPointerException e) {
                if (e.getMessage() != null) {
                    String str = VideoSuggestionTask.class.getSimpleName() + "::" + e.getMessage();
                } else {
                    String str = VideoSuggestionTask.class.getSimpleName() + "::error! ";
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(VODMovies result) {
            String str = VideoSuggestionTask.class.getSimpleName() + "onPostExecute";
            if (!isVisible()) {
                return;
            }
            if (activity != null && !activity.isFinishing()) {
                // Only a status-OK, non-null result is turned into Element objects and shown as an
                // extra VOD row labelled with the suggestion title.
                ManageResultJson manageResultJson = new ManageResultJson(activity, result);
                if (manageResultJson.isStatusOK()) {
                    if (result != null) {
                        buildVodResult(createElements(result.getVideos()), title);
                    }
                }
            }
        }
    }

    /**
     * cleans search container
     */
    private void cleanAll() {
        // Resets the animator to child 0 and removes every row from a previous search, so repeated
        // searches do not stack rows.
        animator.setDisplayedChild(0);
        searchContainer.removeAllViews();
    }

    /**
     * show searches results
     * @param result result of the search query
     */
    private void showResults(SearchResult result) {
        // Rows are added in a fixed order: VOD first, then EPG programs, then catch-ups. A null or
        // empty list produces no row. For example, 5 vods give a VOD row titled with the count 5.
        if (result != null) {
            if (result.getVods() != null && !result.getVods().isEmpty()) {
                buildVodResult(result.getVods(), getString(R.string.search_vod_results_msg, result.getVods().size()));
            }
            if (result.getPrograms() != null && !result.getPrograms().isEmpty()) {
                buildTvResult(result.getPrograms(), false);
            }
            if (result.getCatchups() != null && !result.getCatchups().isEmpty()) {
                buildTvResult(result.getCatchups(), true);
            }
        }
    }

    /**
     * Binds each Element to a TVHolder and passes the row's pastTv flag, so every item in one row
     * takes the same branch in setElement.
     */
    public class TVAdapter extends RecyclerView.Adapter<TVHolder> {
        public List<Element> elementList;
        public boolean pastTv;

        private TVAdapter(List<Element> elementList, boolean pastTv) {
            this.elementList = elementList;
            this.pastTv = pastTv;
        }

        @Override
        public TVHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TVHolder(LayoutInflater.from(base).inflate(R.layout.search_program_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TVHolder tvHolder, int i) {
            tvHolder.setElement(elementList.get(i), pastTv);
        }

        @Override
        public int getItemCount() {
            return elementList.size();
        }
    }

    /**
     * Holds the views of one search_program_item. The item root must be a LinearLayout because the
     * constructor casts it.
     */
    public class TVHolder extends RecyclerView.ViewHolder {

        public final TextView time;
        public final LinearLayout box;
        public final TextView title;
        public final ImageView imageView;
        public final ImageView channelLogo;
        public final ImageView pastTvImage;
        public final View detailButton;
        public final View details;

        public TVHolder(View itemView) {
            super(itemView);
            box = (LinearLayout) itemView;
            time = (TextView) itemView.findViewById(R.id.past_program_time);
            channelLogo = (ImageView) box.findViewById(R.id.channel_logo);
            title = (TextView) box.findViewById(R.id.past_program_name);
            imageView = (ImageView) box.findViewById(R.id.past_program_image);
            pastTvImage = (ImageView) box.findViewById(R.id.past_program_play);
            details = box.findViewById(R.id.past_program_info);
            detailButton = box.findViewById(R.id.detail_button);
        }

        private void setElement(final Element element, final boolean pastTv) {
            try {
                // A null or non-numeric start time throws NumberFormatException, which is caught;
                // in that case the time text is not set.
                long startTime = Long.parseLong(element.getStartTime());
                String time = DateHelper.get().formattedDay(startTime, 0)
                        + " "
                        + DateHelper.get().formattedHour(startTime,
                        ':',
                        true);
                this.time.setText(time);
            } catch(NumberFormatException e) {
                if (e.getMessage() != null) {
                    String str = TVHolder.class.getSimpleName() + "::" + e.getMessage();
                } else {
                    String str = TVHolder.class.getSimpleName() + "::error! ";
                }
            }

            title.setText(element.getTitle());
            // This program is built once for the play click and the channel logo. The detail click
            // listeners build a fresh EPGProgram on each tap.
            final EPGProgram program = createProgram(element);
            int holderExtra = R.drawable.holder_epg_guide;
            // Past-TV items use the recordings placeholder and start PlayPastTvTask from the play
            // icon. EPG items hide the detail button and play icon, and open the program detail
            // when the image is tapped.
            if (pastTv) {
                holderExtra = R.drawable.holder_epg_recordings;
                pastTvImage.setOnClickListener(view -> new PlayPastTvTask(((TvNetVoz) base.getApplication()).getService(), base,
                        splunkParams, program, false, true).execute());
            } else {
                Utils.toggleViewsVisibility(Arrays.asList(detailButton, pastTvImage), View.GONE);
                imageView.setOnClickListener(view -> {
                    EPGProgram
                            p = createProgram(element);
                    goToProgramDetail(p);
                });
            }
            if (element.getImage() != null && !element.getImage().isEmpty()) {
                // Past-TV images go through setImageWithPicasso and EPG images through
                // setImageWithPicassoNoFit; both use holderExtra as the placeholder.
                if (pastTv) {
                    PicassoUtils.setImageWithPicasso(base, element.getImage(),
                            holderExtra,
                            imageView);
                } else {
                    PicassoUtils.setImageWithPicassoNoFit(base, element.getImage(),
                            holderExtra,
                            imageView);
                }
            }
            // The channel logo is loaded only when ChannelDealer returns a non-empty URL for the
            // program's channel id.
            String channelUrl = ChannelDealer.getInstance().getChannelUrl(program.getChannelId());
            if (!channelUrl.isEmpty()) {
                PicassoUtils.setImageWithPicassoNoFit(base, channelUrl, holderExtra, channelLogo);
            }
            // The info view carries the element as its tag and opens the program detail for both
            // row types.
            details.setTag(element);
            details.setOnClickListener(view -> {
                EPGProgram
                        p = createProgram(element);
                goToProgramDetail(p);
            });
        }
    }


    /**
     * creates an epg program from an element
     * @param element data to create the program
     * @return a program epg
     */
    private EPGProgram createProgram(Element element) {
        // Copies the title into both title and parentTitle. A null or non-numeric start time
        // leaves the try block at once, so endTime stays unset too. For example, start "abc" with
        // end "100" sets neither, while a valid start with a null end sets only the start. Id and
        // image are set after the try, so they are copied in every case.
        EPGProgram program = new EPGProgram();
        program.setParentTitle(element.getTitle());
        program.setTitle(element.getTitle());
        program.setChannelId(element.getChannelId());
        try {
            program.setStartTime(Long.valueOf(element.getStartTime()));
            if (element.getEndTime() != null) {
                program.setEndTime(Long.parseLong(element.getEndTime()));
            }
        } catch (NumberFormatException e) {
            if (e.getMessage() != null) {
                String msg = SearchResultFragment.class.getSimpleName() + "::" + e.getMessage();
            } else {
                String msg = SearchResultFragment.class.getSimpleName() + "::error! ";
            }
        }
        program.setId(element.getId());
        program.setImageURL(element.getImage());
        return program;
    }

    /**
     * Binds each Element to a VODHolder; the same adapter serves search VOD rows and suggestion
     * rows.
     */
    public class VODAdapter extends RecyclerView.Adapter<VODHolder> {
        public List<Element> elementList;

        public VODAdapter(List<Element> elementList) {
            this.elementList = elementList;
        }

        @Override
        public VODHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VODHolder(LayoutInflater.from(base).inflate(R.layout.vod_movie, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(VODHolder vodHolder, int i) {
            vodHolder.setElement(elementList.get(i));
        }

        @Override
        public int getItemCount() {
            return elementList.size();
        }
    }

    /**
     * The fields can be null when the vod_movie layout lacks a given view, which is why setElement
     * checks each one before use.
     */
    public class VODHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView searchTitle;
        public RelativeLayout box;
        public ImageView imageView;
        public View rented;
        public View info;
        public View vodMovieActionContainer;
        public View favorite;

        public VODHolder(View itemView) {
            super(itemView);
            box = (RelativeLayout) itemView;
            imageView = (ImageView) box.findViewById(R.id.vod_movie_image);
            title = (TextView) box.findViewById(R.id.vod_movie_title);
            searchTitle = (TextView) box.findViewById(R.id.vod_movie_title_search);
            info = box.findViewById(R.id.vod_movie_info);
            rented = box.findViewById(R.id.vod_movie_rented);
            vodMovieActionContainer = box.findViewById(R.id.vod_movie_action_container);
            favorite = box.findViewById(R.id.vod_movie_favorite);
        }

        private void setElement(final Element element) {
            if (info != null) {
                // Tapping the info icon forwards to the box click, so both views take the same
                // open-or-cast path.
                info.setOnClickListener(view -> box.performClick());
            }
            if (favorite != null) {
                // ChangeFavorite receives the favorite view itself together with the element id
                // and splunkParams.
                favorite.setOnClickListener(view -> new ChangeFavorite(((TvNetVoz) base.getApplication()).getService(),
                        favorite,
                        element.getId(),
                        splunkParams).execute());
            }
            if (box != null) {
                box.findViewById(R.id.vod_movie_info).setContentDescription(
                        getString(R.string.ac_global_open_detail_description) + element.getTitle());
                // The content description joins a localized prefix with the title, and the box is
                // tagged with the element id.
                box.setTag(element.getId());
                box.setOnClickListener(view -> {
                    // The id is stored in videoId first, because openVodDetail and the cast path
                    // both read that field rather than the element.
                    videoId = createVideo(element).getId();
                    // With a cast session, details are fetched and come back through
                    // onGetVODDetailResponse, which casts them. Without one, the detail screen
                    // opens at once and videoId is cleared.
                    if (castParent.isCastConnected()) {
                        Utils.toggleViewVisibility(castProgress, View.VISIBLE);

                        new GetVODDetailTask(base, SearchResultFragment.this, splunkParams, createVideo(element).getId())
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

                    } else {
                        openVodDetail();
                        videoId = "";
                    }

                });
            }
            if (element.getImage() != null && !element.getImage().isEmpty()) {
                PicassoUtils.setImageWithPicasso(base,
                        element.getImage(),
                        R.drawable.holder_vod_poster,
                        imageView);
                imageView.setContentDescription(getString(R.string.ac_global_open_detail_description)
                        + element.getTitle());
            }
            // The rented badge needs a logged-in session and a loaded rented list. Otherwise it is
            // hidden, so a recycled holder does not keep it.
            if (!AuthenticationManager.getInstance().getTvNetVozSessionKey().isEmpty() &&
                    !base.getTvNetVoz().getVodRented().isEmpty() &&
                    rented != null && base.getTvNetVoz().getVodRented().contains(element.getId())) {
                rented.setContentDescription(getString(R.string.ac_vod_rented_description, element.getTitle()));
                Utils.toggleViewVisibility(rented, View.VISIBLE);
            } else if (rented != null) {
                Utils.toggleViewVisibility(rented, View.GONE);
            }
            if (vodMovieActionContainer != null) {
                // Search items hide the action container and the regular title, and show
                // searchTitle instead.
                Utils.toggleViewVisibility(vodMovieActionContainer, View.GONE);
            }
            if (title != null) {
                Utils.toggleViewVisibility(title, View.GONE);
            }
            if (searchTitle != null) {
                searchTitle.setText(element.getTitle());
                Utils.toggleViewVisibility(searchTitle, View.VISIBLE);
            }
        }
    }


    /**
     * creates a detail of a vod from an element
     * @param element data to create vod detail
     * @return vod detail object
     */
    private Video createVideo(Element element) {
        // Only id, image and title are copied; every other Video field keeps its default.
        Video video = new Video();
        video.setId(element.getId());
        video.setImage(element.getImage());
        video.setTitle(element.getTitle());

        return video;
    }

    /**
     * creates elements for suggestion of videos
     * @param videos videos to use to create elements
     * @return a list of elements
     */
    private List<Element> createElements(List<Video> videos) {
        // Maps each Video to an Element with its id, image and title, keeping list order. Times
        // and channel id stay unset, and VODHolder reads none of them.
        List<Element> elements = new ArrayList<>();

        for (Video vod : videos) {
            Element element = new Element();
            element.setId(vod.getId());
            element.setImage(vod.getImage());
            element.setTitle(vod.getTitle());

            elements.add(element);
        }
        return elements;
    }

    /**
     * starts get rented task
     */
    private void getRented() {
        // The result is stored on the application object. Holders bound before it arrives are not
        // rebound by this task, so their rented badge is set only on a later bind.
        new GetRentedTask(((TvNetVoz) base.getApplication()).getService(), base).execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class GetRentedTask extends AsyncTask<Void, Void, VODRented> {

        public final ITvNetVozService service;
        public final Activity activity;

        public GetRentedTask(ITvNetVozService service, Activity activity) {
            this.service = service;
            this.activity = activity;
        }

        @Override
        public VODRented doInBackground(Void... voids) {
            try {
                String str = getClass().getSimpleName() + "doInBackground";

                if (service != null && splunkParams != null) {
                    return service.getVODRentedIds(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey());
                }
            } catch (RemoteException | NullPointerException e) {
                if (e.getMessage() != null) {
                    String str = GetRentedTask.class.getSimpleName() + "::" + e.getMessage();
                } else {
                    String str = GetRentedTask.class.getSimpleName() + "::error! ";
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(VODRented result) {
            String str = GetRentedTask.class.getSimpleName() + "onPostExecute";
            if (!isVisible()) {
                return;
            }
            if (activity != null && !activity.isFinishing()) {
                ManageResultJson manageResultJson = new ManageResultJson(activity, result);
                if (manageResultJson.isStatusOK()) {
                    // Replaces the application's rented list with the active rentals. A result
                    // arriving while the fragment is hidden is discarded by the isVisible check
                    // above.
                    if (result != null) {
                        base.getTvNetVoz().setVodRented(result.getRentalActives());
                    }
                }
            }
        }
    }

    /**
     * changes to program detail fragment to show detail and play the program
     * @param epgProgram program to use when showing detail and playing the program
     */
    private void goToProgramDetail(EPGProgram epgProgram) {
        // When ChannelDealer knows no channel for the program's channel id, only the default toast
        // is shown and no detail opens.
        VdfChannels channel = ChannelDealer.getInstance().getChannel(epgProgram.getChannelId());
        if (channel == null) {
            showToast();
            return;
        }
        if (getFragmentManager() != null) {
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelable("Channel", Utils.convertToChannel(channel));
            bundle.putParcelable("EPGProgram", epgProgram);
            bundle.putBoolean(RECORDED, false);
            ProgramDetailFragment programDetailFragment = new ProgramDetailFragment();
            programDetailFragment.setArguments(bundle);
            // The transaction goes on the DETAILS back stack, so going back restores this hidden
            // fragment. The detail replaces whatever occupies fragment_details.
            ft.addToBackStack(DETAILS);
            ft.replace(R.id.fragment_details, programDetailFragment, "ProgramDetail").show(programDetailFragment).hide(this).commitAllowingStateLoss();
        }
    }

    private void openVodDetail() {
        // Reads videoId at call time, so callers set it beforehand; both callers clear it right
        // after this returns.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString(VIDEO_ID, videoId);
            Fragment vodDetail = new VodDetailFragment();
            vodDetail.setArguments(bundle);
            ft.addToBackStack(DETAILS);
            ft.replace(R.id.fragment_details, vodDetail, "VodDetail").show(vodDetail).hide(searchResult).commitAllowingStateLoss();
        }
    }
    @Override
    public void onCastApplicationConnected() {
        // Casts the stored detail as soon as a cast application connects, but only if a detail was
        // already received.
        if (detail != null) {
            playCast();
        }
    }

    @Override
    public void onCastMessageReceived(JSONObject message) {

    }

    @Override
    public void onCastApplicationDisconnected() {
        // On disconnect, cleanup is delegated to the parent activity's castOnDestroy.
        castParent.castOnDestroy();
    }

    /**
     * stores the received vod detail and casts it
     * @param videoDetail video detail data
     */
    public void onGetVODDetailResponse(VideoDetail videoDetail) {
        // The detail is stored first because playCast reads it from the field. Afterwards the
        // progress shown by the box click is hidden.
        detail = videoDetail;
        playCast();
        Utils.toggleViewVisibility(castProgress, View.GONE);
    }

    private void playCast() {
        // Chooses what to cast. A token from a RENTED_VIEWABLE rental option gives type "vod" with
        // the real asset id. Failing that, a non-empty trailer token gives type "trailer" with
        // asset id "videotrailer". With neither, type stays empty and the VOD detail screen opens
        // instead. For example, options [a non-viewable option, a RENTED_VIEWABLE option with
        // token t] give type vod with token t.
        String type = "";
        String assetLink = base.getTvNetVoz().getConfiguration().getVodPlayAssetLinkSS();
        String token = isVodRentedAndViewable(detail.getVideoDetailData().getRentalOptions());
        String assetId = detail.getVideoDetailData().getAssetId();
        if (!token.equals("")) {
            type = "vod";
        } else if (isVodTrailer(detail)) {
            token = detail.getVideoDetailData().getTrailerToken();
            assetId = "videotrailer";
            type = "trailer";
        }

        if (!type.equals("")) {
            // Positional arguments: type, the asset link from the configuration, asset id, six
            // empty strings, "0", image, title and token.
            CastObjectItem castObjectItem = new CastObjectItem(type,
                    assetLink,
                    assetId,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    String.valueOf(0),
                    detail.getVideoDetailData().getImage(),
                    detail.getVideoDetailData().getTitle(),
                    token);
            base.sendCastMessage(castObjectItem);

        } else {
            openVodDetail();
        }
        // Cleared in every branch, so a later connect or tap starts without the previous id.
        videoId = "";
    }

    private String isVodRentedAndViewable(List<RentalOption> rentalOptionList) {
        // Returns the token of the first RENTED_VIEWABLE option in list order. Returns an empty
        // string when no option matches or the list is empty, which playCast treats as not rented.
        for (RentalOption rentalOption : rentalOptionList) {
            if (VodRentalStatus.RENTED_VIEWABLE.equals(rentalOption.getVodRentalStatus())) {
                return rentalOption.getToken();
            }
        }
        return "";
    }

    private boolean isVodTrailer(VideoDetail data) {
        // A null or empty trailer token counts as no trailer, so playCast falls back to opening
        // the detail screen.
        return data.getVideoDetailData().getTrailerToken() != null && !"".equals(data.getVideoDetailData().getTrailerToken());
    }
}
