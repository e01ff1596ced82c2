/*
 * Shows a video catalogue: a top bar of root categories and a vertical RecyclerView with one row
 * per subcategory, where each row is a horizontally scrolled gallery of posters loaded page by
 * page through MovieTask. setInitialState starts the network tasks. onGetVODCategoriesResponse
 * then builds the bar and the row list and installs a fresh VODAdapter, while favorites, bookmarks
 * and rented ids arrive separately and are applied to views already on screen. Rows bound during a
 * vertical scroll are parked in the static queueRequests and loaded by queuePoll once scrolling
 * stops. The per-row scroll listener fetches the next page at the row's end and swaps posters
 * between real images and placeholders around the visible window. selectedCategoryId,
 * highlightsId, currentVODType, addRented and myVideosView are shared across these steps and
 * decide which rows and layouts are produced.
 */
package pt.vodafone.tvnetvoz.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.helpers.LoginChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.helpers.vod.ChangeFavorite;
import pt.vodafone.tvnetvoz.helpers.vod.IOnVodRefreshListener;
import pt.vodafone.tvnetvoz.helpers.vod.VODHorizontalScrollView;
import pt.vodafone.tvnetvoz.model.Bookmark;
import pt.vodafone.tvnetvoz.model.Bookmarks;
import pt.vodafone.tvnetvoz.model.Category;
import pt.vodafone.tvnetvoz.model.RentalOption;
import pt.vodafone.tvnetvoz.model.VODCategories;
import pt.vodafone.tvnetvoz.model.VODFavoriteIds;
import pt.vodafone.tvnetvoz.model.VODMovies;
import pt.vodafone.tvnetvoz.model.VODRented;
import pt.vodafone.tvnetvoz.model.Video;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.model.VodRentalStatus;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetBookMarksTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetFavoriteIdsTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetVODCategoriesTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetVODDetailTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetVODRentedIdsTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.MovieTask;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.fragments.VodDetailFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

public class VODActivity extends BaseContentActivity implements View.OnClickListener, IOnVodRefreshListener {

    public static final int VOD_FAVORITE = 2;
    public static final String FAVORITES = "favorites";
    public static final String RENTED = "rented";
    public static final String VOD_FAVORITE_ID = "vodFavoriteId";
    public static final String VOD_ADD_FAVORITE = "vodAddFavorite";
    public static final String VIDEO_ID = "videoId";
    /**
     * Holds at most three deferred rows; static, so it is shared by every instance, and queueTask
     * drops the oldest entry when it is full.
     */
    public static final Queue<VODHolder> queueRequests = new LinkedBlockingDeque<>(3);
    /**
     * Serves both as the page size in onEndScroll's offset arithmetic and as the distance in
     * posters at which the scroll listeners load or unload images.
     */
    public static final int NUMBER_MOVIES = 19;

    /**
     * ViewHolder for the recyclerview.
     */
    public class VODHolder extends RecyclerView.ViewHolder {
        /**
         * Badge looked up inside the gallery container; setVOD shows it when the row's category id
         * is in the rented list.
         */
        public final View rented;
        public final View progressBar;
        public final VODHorizontalScrollView scroller;
        public final LinearLayout vodContainer;
        public final TextView title;
        /**
         * Posters in the order they were added, so an index equals the poster's position in the
         * row; the scroll listeners index it by scroll offset divided by videoWidth.
         */
        public final List<ImageView> images;
        /**
         * Assigned by onBindViewHolder before cleanView and setVOD run, since both read it.
         */
        public Category category;

        /**
         * Default constructor for Holder.
         * @param itemView view.
         */
        public VODHolder(View itemView) {
            super(itemView);
            this.vodContainer = (LinearLayout) itemView.findViewById(R.id.vod_movie_gallery);
            this.title = (TextView) itemView.findViewById(R.id.vod_title);
            this.scroller = (VODHorizontalScrollView) itemView.findViewById(R.id.vod_movie_scroll);
            this.progressBar = itemView.findViewById(R.id.vod_list_container_progress);
            this.images = new ArrayList<>();
            this.rented = vodContainer.findViewById(R.id.vod_movie_rented);
        }

        /**
         * Resets a recycled row to its empty state: drops the previous children, adds seven
         * placeholder boxes for ordinary categories, and clears the poster list so indices start
         * again at 0.
         */
        private void cleanView() {
            vodContainer.removeAllViews();
            final LayoutInflater inflater = LayoutInflater.from(getBaseContext());
            // The synthetic rented and favorites rows get no placeholders.
            if(!category.getId().equals(RENTED) && !category.getId().equals(FAVORITES)) {
                for(int i = 0; i < 7; i++) {
                    // Placeholder boxes shown until the movies are loaded.
                    View v = inflater.inflate(R.layout.vod_movie, vodContainer, false);
                    vodContainer.addView(v);
                }
            }
            // While this is false, onEndScroll, onLeftScroll and onRightScroll do nothing for the
            // row; onMovieResponse sets it back to true.
            vodContainer.setTag(R.id.vod_loaded, false);
            title.setText(category.getTitle());
            // The count is the current child count, for example 7 for an ordinary row that still
            // shows only placeholders.
            title.setContentDescription(getString(R.string.ac_vod_list_item_title_description, category.getTitle(), vodContainer.getChildCount()));
            images.clear();
        }

        /**
         * Fills the row: leaf categories and the highlights category request page 1 through
         * MovieTask, and categories with children get one tile per child instead.
         */
        private void setVOD() {
            title.setText(category.getTitle());
            title.setContentDescription(getString(R.string.ac_vod_list_item_title_description, category.getTitle(), vodContainer.getChildCount()));
            // A recycled row may still carry the previous category's horizontal offset; resetting
            // it keeps listener positions starting at 0.
            scroller.scrollTo(0, 0);
            // The highlights category is fetched as a movie list even though it has children.
            if(category.getChildren().isEmpty() || category.getId().equals(highlightsId)) {
                new MovieTask(getService(), VODActivity.this, splunkParams, vodContainer, category.getId(), 1, images, progressBar, currentVODType, title)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                buildSubContainer(category.getChildren(), vodContainer, progressBar);
            }
            // The rented badge needs both a non-empty session key and the category id in the
            // stored rented list.
            if (!AuthenticationManager.getInstance().getTvNetVozSessionKey().isEmpty()) {
                if (!getTvNetVoz().getVodRented().isEmpty() && getTvNetVoz().getVodRented().contains(category.getId())) {
                    rented.setContentDescription(getString(R.string.ac_vod_rented_description, category.getTitle()));
                    Utils.toggleViewVisibility(rented, View.VISIBLE);
                }
            }
            // Replaced on every bind so that the listener works on this category and this holder's
            // views.
            scroller.setScrollViewListener(new HorizontalScrollViewListener(vodContainer, scroller, images, title, category));
        }

        /**
         * Hides the spinner, removes the placeholders, and adds a tile for each category whose id
         * is listed in childrenId.
         */
        private void buildSubContainer(List<String> childrenId, LinearLayout container, View progressBar) {
            Utils.toggleViewVisibility(progressBar, View.GONE);
            if(container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // Tiles follow the order of allCategories rather than the order of childrenId, and ids
            // not present in allCategories produce no tile.
            for(Category c : allCategories) {
                if(childrenId.contains(c.getId())) {
                    container.addView(buildMovieBox(c, container));
                }
            }
        }
    }

    /**
     * Captures one row's views at bind time and reacts to its horizontal scrolling with paging and
     * image recycling.
     */
    public class HorizontalScrollViewListener implements VODHorizontalScrollView.HorizontalScrollViewListener {

        public final LinearLayout vodContainer;
        public final VODHorizontalScrollView scroller;
        public final List<ImageView> images;
        public final TextView title;
        public final Category category;

        public HorizontalScrollViewListener(LinearLayout vodContainer, VODHorizontalScrollView scroller, List<ImageView> images, TextView title, Category category) {
            this.vodContainer = vodContainer;
            this.scroller = scroller;
            this.images = images;
            this.title = title;
            this.category = category;
        }

        @Override
        public void onScrollChanged(int scrollX, int oldX) {
            // When scrollX equals oldX, neither direction flag is set and only the end check can
            // act.
            final boolean left = scrollX < oldX;
            final boolean right = scrollX > oldX;
            // endX is the largest scroll offset. For example, a 3000 px container in a 1080 px
            // viewport gives 1920, so reaching scrollX 1920 triggers the next page.
            onEndScroll(vodContainer.getWidth() - scroller.getWidth(), scrollX);
            onLeftScroll(left, scrollX);
            onRightScroll(right, scrollX);
        }

        private void onEndScroll(float endX, int scrollX) {
            if(endX <= scrollX) {
                // Acts only when the previous page has finished arriving, which onMovieResponse
                // signals through the tag.
                if (vodContainer.getTag(R.id.vod_loaded) instanceof Boolean && (boolean) vodContainer.getTag(R.id.vod_loaded)) {
                    // Both page tags are read as strings written by onMovieResponse and parsed to
                    // ints.
                    final int totalPages = Integer.parseInt((String) vodContainer.getTag(R.id.vod_total_pages));
                    final int currentPage = Integer.parseInt((String) vodContainer.getTag(R.id.vod_current_page));
                    if (totalPages > currentPage) {
                        // Cleared at once so that further scroll events at the end do not launch
                        // duplicate requests before the response arrives.
                        vodContainer.setTag(R.id.vod_loaded, false);
                        // Resets the posters of the page before the current one. With currentPage
                        // 3: end 2, start 38, so indices 19 to 37 go back to placeholders. With
                        // currentPage 2, indices 0 to 18 are reset.
                        if (currentPage > 1) {
                            // Clear previous list of views.
                            final int end = currentPage - 1;
                            final int start = end * NUMBER_MOVIES;
                            for (int i = start - NUMBER_MOVIES; i < start; i++) {
                                final ImageView imagesToClean = images.get(i);
                                // Marking them unloaded lets onLeftScroll load them again when the
                                // user scrolls back.
                                imagesToClean.setTag(R.id.image_loaded, false);
                                PicassoUtils.setImageWithPicasso(VODActivity.this, R.drawable.holder_vod_poster, R.drawable.holder_vod_poster, imagesToClean);
                            }
                        }
                        // The next page is appended to the same container and the same poster
                        // list, so indices keep growing.
                        new MovieTask(getService(), VODActivity.this, splunkParams, vodContainer, category.getId(), currentPage + 1, images, progressBar, currentVODType, title)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }

        /**
         * Scrolling left loads the poster now at the left edge and unloads the one NUMBER_MOVIES
         * further right. With videoWidth 300 and scrollX 5700, position is 19 and rightPosition is
         * 38.
         */
        private void onLeftScroll(boolean left, int scrollX) {
            if (left && vodContainer.getTag(R.id.vod_loaded) instanceof Boolean && (boolean) vodContainer.getTag(R.id.vod_loaded)) {
                final int position = (int) (scrollX / videoWidth);
                final int rightPosition = position + NUMBER_MOVIES;
                final String tag = HorizontalScrollViewListener.class.getSimpleName() + "::Position: " + position;
                final String tag2 = HorizontalScrollViewListener.class.getSimpleName() + "::RightPosition: " + rightPosition;
                if (images.size() > position) {
                    final ImageView image = images.get(position);
                    // Then we load the next image.
                    if (!((boolean) image.getTag(R.id.image_loaded)) && image.getTag() != null) {
                        loadImage(image, ((Video) image.getTag()).getImage(), true);
                    }
                    if (images.size() > rightPosition) {
                        final ImageView image2 = images.get(rightPosition);
                        // And then we clear image on the other side.
                        if ((boolean) image.getTag(R.id.image_loaded) && image2.getTag() != null) {
                            loadImage(image2, ((Video) image2.getTag()).getImage(), false);
                        }
                    }
                }
            }
        }

        /**
         * Mirror of onLeftScroll. With position 25, poster 6 behind is reset to a placeholder and
         * poster 44 ahead is loaded, if it exists.
         */
        private void onRightScroll(boolean right, int scrollX) {
            if (right && vodContainer.getTag(R.id.vod_loaded) instanceof Boolean && (boolean) vodContainer.getTag(R.id.vod_loaded)) {
                final int position = (int) (scrollX / videoWidth);
                final int leftPosition = position - NUMBER_MOVIES;
                final int rightPosition = position + NUMBER_MOVIES;
                // Within the first NUMBER_MOVIES positions there is nothing behind to unload, and
                // the check prevents a negative index.
                if (leftPosition >= 0) {
                    final ImageView image = images.get(leftPosition);
                    if ((boolean) image.getTag(R.id.image_loaded) && image.getTag() != null) {
                        final String tag = HorizontalScrollViewListener.class.getSimpleName() + "::Debug issue load image" + ((Video) image.getTag()).getImage();
                        loadImage(image, ((Video) image.getTag()).getImage(), false);
                    }
                }
                if (images.size() > rightPosition) {
                    final ImageView image2 = images.get(rightPosition);
                    if (!((boolean) image2.getTag(R.id.image_loaded))) {
                        loadImage(image2, ((Video) image2.getTag()).getImage(), true);
                    }
                }
            }
        }
    }

    public class VODAdapter extends RecyclerView.Adapter<VODHolder> {

        private VODAdapter() {
        }

        @Override
        public VODHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            View view;
            // In the my-videos view, the first holder created after refreshVideoGallery resets
            // addRented gets the plain container, and every holder created after it gets the
            // rented container.
            if (VODType.MY_VIDEOS == currentVODType) {
                if(addRented) {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.vod_list_container_rented, viewGroup, false);
                } else {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.vod_list_container, viewGroup, false);
                    addRented = true;
                }
            } else {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.vod_list_container, viewGroup, false);
            }
            return new VODHolder(view);
        }

        @Override
        public void onBindViewHolder(VODHolder viewHolder, int index) {
            // The category must be set before cleanView, which reads it.
            viewHolder.category = subCategories.get(index);
            viewHolder.cleanView();
            // Loading is deferred while the list is still scrolling and resumed by queuePoll when
            // the scroll state becomes idle.
            if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                viewHolder.setVOD();
            } else {
                queueTask(viewHolder);
            }
        }

        @Override
        public int getItemCount() {
            return subCategories.size();
        }

        /**
         * Keeps the three most recent deferred rows. With [A, B, C] queued, offering D fails, A is
         * polled off, and D is added, giving [B, C, D].
         */
        private void queueTask(VODHolder holder) {
            synchronized(queueRequests) {
                if(!queueRequests.offer(holder)) {
                    queueRequests.poll();
                    queueRequests.offer(holder);
                }
                // Wakes any thread waiting on the queue's monitor.
                queueRequests.notifyAll();
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity
     * reachable.
     */
    public static class VODHandler extends Handler {

        public WeakReference<VODActivity> target;

        /**
         * Default constructor for VODHandler.
         * @param target VODActivity
         */
        public VODHandler(VODActivity target) {
            this.target = new WeakReference<>(target);
        }

        /**
         * Called when setInitialState runs again, so the same handler (already given to a detail
         * fragment) points to this instance.
         */
        public void setTarget(VODActivity target) {
            this.target.clear();
            this.target = new WeakReference<VODActivity>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            final VODActivity target = this.target.get();
            final Bundle data = msg.getData();
            switch (msg.what) {
                // Sent with the video id and an add flag; the favorite list is updated first, and
                // the heart icons are refreshed only when a session key is present.
                case VOD_FAVORITE:
                    String favoriteId = data.getString(VOD_FAVORITE_ID);
                    final boolean addFavorite = data.getBoolean(VOD_ADD_FAVORITE);
                    if (addFavorite) {
                        target.addToFavorites(favoriteId);
                    } else {
                        target.removeFromFavorites(favoriteId);
                    }
                    if (!AuthenticationManager.getInstance().getTvNetVozSessionKey().isEmpty()) {
                        target.setFavorites();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared listener for posters and subcategory tiles that dispatches on the view's tag type;
     * views with any other tag are ignored.
     */
    public class OnVODClick implements View.OnClickListener {

        private OnVODClick() {
            //Do nothing.
        }

        @Override
        public void onClick(final View view) {
            final Object tag = view.getTag();

            if (tag instanceof Video) {
                onVideoClick(tag);
            } else if (tag instanceof Category) {
                onCategoryClick((Category) tag, view);
            }
        }

        /**
         * Opens a subcategory. The first click from a row remembers the tile and the row's adapter
         * position, while a click from an already opened subcategory only sets subCatLevelTwo.
         */
        private void onCategoryClick(final Category category, final View view) {
            // When we click we open a subcategory.
            if(selectedCategoryView == null) {
                selectedCategoryView = view;
                onSubCat = true;
                // Climbs four parents from the tile to reach the row's root view, which relies on
                // how deeply the tile is nested in the row layout.
                View vodViewHolder = (View) view.getParent().getParent().getParent().getParent();
                if(vodViewHolder != null && recyclerView.getLayoutManager() != null) {
                    recyclerPosition = recyclerView.getLayoutManager().getPosition(vodViewHolder);
                }
            } else {
                subCatLevelTwo = true;
            }
            Utils.toggleViewVisibility(subCatTopBar, View.VISIBLE);
            int subCatPosition = 0;
            // Uses the first category listed among the clicked one's parents: it becomes the
            // selection, and subCatPosition counts its children before the clicked id. For
            // example, with children [a, b, c] and c clicked, the position is 2.
            for (Category cat : allCategories) {
                if (category.getParents().contains(cat.getId())) {
                    selectedCategoryId = cat.getId();
                    for(String currentId : cat.getChildren()) {
                        if(currentId.equals(category.getId())) {
                            break;
                        }
                        subCatPosition++;
                    }
                    // The parent's own parent becomes the first breadcrumb in the bar. If it has
                    // none in allCategories, only selectedCategoryId changes.
                    for(Category currentParent : allCategories) {
                        if(cat.getParents().contains(currentParent.getId())) {
                            unSelectCategories();
                            selectSubCategory(currentParent, cat);
                            subCatBarText.setText(cat.getTitle());
                            refreshVideoGallery(VODType.CATEGORIES, subCatPosition);
                            break;
                        }
                    }
                    break;
                }
            }
        }

        /**
         * With a cast session, the detail is fetched first and later handed to playCast by
         * onGetVODDetailResponse, so videoId must stay set. Otherwise the detail fragment opens at
         * once.
         */
        private void onVideoClick(final Object tag) {
            videoId = ((Video)tag).getId();
            if (isCastConnected()) {
                Utils.toggleViewVisibility(vodProgressBar, View.VISIBLE);
                new GetVODDetailTask(VODActivity.this, splunkParams, ((Video)tag).getId()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                openVodDetail();
                // Cleared only after openVodDetail has copied the id into the fragment arguments.
                videoId = "";
            }
        }
    }

    /**
     * CATEGORIES lists subcategory rows, and MY_VIDEOS lists the synthetic rented and favorites
     * rows.
     */
    public enum VODType {
        CATEGORIES, MY_VIDEOS
    }

    public OnVODClick click = new OnVODClick();
    public ProgressBar vodProgressBar;
    public VODType currentVODType = VODType.CATEGORIES;
    /**
     * Flat list from the server, with hierarchy expressed through parent and child id lists.
     */
    public List<Category> allCategories = new ArrayList<>();
    /**
     * One entry per RecyclerView row, rebuilt by buildSubCategories or buildMyVideosCategories.
     */
    public List<Category> subCategories = new ArrayList<>();
    public List<Bookmark> bookmarksList = new ArrayList<>();
    /**
     * Id of the current bar selection; it may also hold a bar view's tag such as "my_videos", and
     * buildCategories defaults it to the first root category when null.
     */
    public String selectedCategoryId;
    /**
     * Filled once by buildSubCategories with the first top-level category's id; empty until then.
     */
    public String highlightsId = ""; // HighLights we do not have it. So we need to find it.
    /**
     * Read and set by VODAdapter.onCreateViewHolder to pick the row layout.
     */
    public boolean addRented = false;
    /**
     * Set while the my-videos adapter is installed, so that the next switch back to categories
     * installs a fresh adapter instead of notifying the old one.
     */
    public boolean myVideosView = false;
    /**
     * While true, back presses are routed to the subcategory back arrow.
     */
    public boolean onSubCat = false;
    public LoginChangeReceiver loginReceiver;
    public RecyclerView recyclerView;
    /**
     * Width of one poster slot in pixels, poster width plus margins on both sides, used to turn a
     * scroll offset into a poster index.
     */
    public float videoWidth;
    public Bundle splunkParams;
    /**
     * Prevents repeated LOGIN broadcasts from refetching rented ids until a LOGOUT resets it.
     */
    public boolean login;
    /**
     * Recreated on every setInitialState, so favorite ids from earlier loads are not carried over.
     */
    public List<String> favoriteVideos;
    /**
     * Non-null while a subcategory is open; the back-arrow branch of onClick clears it.
     */
    public View selectedCategoryView;
    public int recyclerPosition = 0;
    public ImageView subCatBack;
    public View subCatTopBar;
    public String videoId;
    public TextView subCatBarText;
    public LinearLayout vodCategoryHolder;
    public VODHandler mHandler;
    /**
     * Parallel to vodCategoryHolder's children: a leading spacer, the root categories, the
     * my-videos entry, and a trailing spacer. Indices 0 to 2 serve as the breadcrumb when a
     * subcategory is open.
     */
    public ArrayList<TextView> vodCategoriesViews;
    public View progressBar;
    public boolean subCatLevelTwo = false;
    public VodDetailFragment vodDetail;

    public View getProgressBar() {
        return progressBar;
    }

    public VODActivity setProgressBar(View progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    /**
     * Start new Activity
     *
     * @param ctx    context in which the Activity is running
     * @param bundle with arguments if needed
     */
    public static void start(Context ctx, Bundle bundle) {
        // Arguments are nested as a single bundle under the "VOD_ARGUMENTS" extra.
        Intent starter = new Intent(ctx, VODActivity.class);
        if (bundle != null) {
            starter.putExtra("VOD_ARGUMENTS", bundle);
        }
        // Required by Android when ctx is not an Activity context.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentSplunkContextId("Videoclub");

        splunkParams = requestDataBundle("");
        // The screen is inflated into the frame provided by the base activity rather than set as
        // the content view.
        getLayoutInflater().inflate(R.layout.activity_vod_catalog, frameLayout);

        // Both values are zero, which overridePendingTransition treats as no animation.
        overridePendingTransition(FragmentTransaction.TRANSIT_NONE, FragmentTransaction.TRANSIT_NONE);
        // Views must be bound before setInitialState, which uses them.
        bindVodViews();
        setInitialState();
    }

    @Override
    public void onStart() {
        super.onStart();
        hideToggle(false);
        getMainTitle().setText(getString(R.string.home_vod_title_label));
        getTvNetVoz().setCurrentPosition(5);
        drawerList.setItemChecked(5, true);
    }

    @Override
    public void onBackPressed() {

        // Back presses are handled in priority order: open drawer, visible detail fragment, open
        // subcategory, and only then the default behaviour.
        if (drawerList.isShown()) {
            getDrawerLayout().closeDrawer(drawerList);
            return;
        }
        if (vodDetail != null && vodDetail.isVisible()) {
            // The fragment can consume the press itself; otherwise it is dismissed and forgotten.
            if (!vodDetail.onBackPressed()) {
                vodDetail.dismiss(false);
                vodDetail = null;
            }
            return;
        }

        if (onSubCat){
            // Reuses the back-arrow branch of onClick to leave the subcategory.
            subCatBack.performClick();
            return;
        }

        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            loginReceiver.unRegister();
        }

        if(recyclerView != null) {
            recyclerView.removeAllViews();
        }
        // The queue is static and its holders belong to this instance, so it is emptied before the
        // instance goes away.
        synchronized (queueRequests) {
            queueRequests.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Ignores a tap on the already selected entry, or a tap on an untagged view when nothing
        // is selected.
        if (selectedCategoryId != null ? selectedCategoryId.equals(view.getTag()) : view.getTag() == null) {
            return;
        }
        // If we do not have categories that means we are in a category and need to display categories bar correctly.
        if (vodCategoriesViews.get(3).getVisibility() == View.GONE) {
            processCategories(view);
            showCorrectCategories(view);
        } else {
            if (view.getTag() != null && !"my_videos".equals(view.getTag())) { // A category tag means a regular category was selected.
                selectedCategoryId = (String) view.getTag();
                refreshVideoGallery(VODType.CATEGORIES, 0);
            } else {
                // My videos needs a logged-in user; otherwise the login screen is shown and
                // nothing else changes.
                if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) { // Check if the user is logged in.
                    selectedCategoryId = (String) view.getTag();
                    refreshVideoGallery(VODType.MY_VIDEOS, 0);
                } else {
                    showLogin();
                    return;
                }
            }
            unSelectCategories();
            if(!view.isSelected()) {
                view.setSelected(true);
            }
        }

        // Accessibility labels mark the selected entry.
        for (TextView it : vodCategoriesViews) {
            if (selectedCategoryId.equals(it.getTag())) {
                it.setContentDescription(it.getText().toString() + getString(R.string.global_selected_label));
            } else {
                it.setContentDescription(it.getText().toString());
            }
        }

        // For the back arrow, the full bar is restored and the first root category is tapped
        // programmatically.
        if(subCatBack.getId() == view.getId()) {
            Utils.toggleViewVisibility(subCatTopBar, View.GONE);
            onSubCat = false;
            selectedCategoryView = null;
            unSelectCategories();
            buildCategories();
            // Child 1, because child 0 is the leading spacer from addEmptyCategoryLayout.
            vodCategoryHolder.getChildAt(1).findViewById(R.id.vod_category_container_name).performClick();
        }
    }

    @Override
    public void onDataRefreshDueToRent() {
        // A rental made elsewhere reloads the whole screen from scratch.
        setInitialState();
    }

    @Override
    public void onDataRefreshDueToFavorite() {
        setInitialState();
    }

    /**
     * Pops under the lock but binds outside it, recursing until the queue is empty; the queue
     * never holds more than three rows.
     */
    public void queuePoll() {
        VODHolder holder;
        synchronized (queueRequests) {
            holder = queueRequests.poll();
        }

        if (holder != null) {
            holder.setVOD();
            queuePoll();
        }
    }

    public void onGetVODRentedResponse(ManageResultJson result, VODRented vodRented, boolean hasPlayer) {
        if (result.isStatusOK()) {
            // The rented ids are kept on the application object, where setVOD and buildMovieBox
            // look them up.
            getTvNetVoz().setVodRented(vodRented.getRentalActives());
        }

        // The catalogue is requested on this path only when hasPlayer is true.
        if (hasPlayer) {
            new GetVODCategoriesTask(getService(), this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * findViewById returns the first gallery it finds in the list, so only that row's hearts are
     * refreshed.
     */
    public void setFavorites() {
        if(!favoriteVideos.isEmpty()) {
            final LinearLayout linearLayout = (LinearLayout) recyclerView.findViewById(R.id.vod_movie_gallery);
            if(linearLayout != null) {
                processFavorites(linearLayout.getChildCount(), linearLayout);
            }
        }
    }

    /**
     * Appends one box per returned video; rented rows use the rented layout and reapply bookmarks
     * as boxes arrive.
     */
    public void onMovieResponse(final VODMovies vodMovies, final LinearLayout itemsContainer, final String type, final int currentPage,
                               final List<ImageView> items, final View progressBar, final TextView title) {
        final ManageResultJson result = new ManageResultJson(VODActivity.this, vodMovies);
        if (result.isStatusOK()) {
            Utils.toggleViewVisibility(progressBar, View.GONE);
            for(Video v : vodMovies.getVideos()) {
                if(type.equals(RENTED)) {
                    itemsContainer.addView(buildMovieBox(v, currentPage, itemsContainer, items, R.layout.vod_movie_rented));
                    setBookmarks();
                } else {
                    itemsContainer.addView(buildMovieBox(v, currentPage, itemsContainer, items, R.layout.vod_movie));
                }
            }
            if (title != null) {
                title.setContentDescription(getString(R.string.ac_vod_list_item_title_description, title.getText().toString(), itemsContainer.getChildCount()));
            }
            // The paging tags and the loaded flag are written in a later UI-thread message, after
            // the boxes above have been added, which is what re-enables the scroll listener for
            // this row.
            itemsContainer.post(new Runnable() {
                @Override
                public void run() { //save needed data.
                    itemsContainer.setTag(R.id.vod_current_page, vodMovies.getPage());
                    itemsContainer.setTag(R.id.vod_total_pages, vodMovies.getTotalPages());
                    itemsContainer.setTag(R.id.vod_loaded, true);
                }
            });
        }
    }

    public void onGetFavoriteIdsResponse(ManageResultJson result, VODFavoriteIds vodFavoriteIds) {
        if (result.isStatusOK()) {
            // Appends to the list created by setInitialState, so each screen load starts without
            // the previous ids.
            favoriteVideos.addAll(vodFavoriteIds.getVodIds());
            setFavorites();
        }
    }

    public void onGetVODCategoriesResponse(final VODCategories vodCategories) {
        // Skip the update once the activity state has been saved.
        if (!this.onSaveState) {
            allCategories = vodCategories.getCategories();
            // buildCategories must run first because it picks a default selectedCategoryId, which
            // buildSubCategories needs.
            buildCategories();
            buildSubCategories();
            recyclerView.setAdapter(new VODAdapter());
            Utils.toggleViewVisibility(progressBar, View.GONE);
        }
    }

    public void onGetBookmarksTaskResponse(ManageResultJson result, Bookmarks bookmarks) {
        if (result.isStatusOK()) {
            bookmarksList = bookmarks.getBookmarkList();
            setBookmarks();
        }
    }

    /**
     * Removes only the first matching id. Returning right after remove avoids iterating further
     * over a list that has just been modified.
     */
    public void removeFromFavorites(String idToRemove) {
        if(favoriteVideos == null || favoriteVideos.isEmpty()) return;

        int index = 0;
        for(String currentId : favoriteVideos) {
            if(idToRemove.equals(currentId)) {
                favoriteVideos.remove(index);
                return;
            }
            index++;
        }
    }

    /**
     * Duplicates are not checked, and a null list ignores the call.
     */
    public void addToFavorites(String idToAdd) {
        if(favoriteVideos != null) {
            favoriteVideos.add(idToAdd);
        }
    }

    /**
     * Only hearts tagged with a movie id are processed; buildMovieBox tags them only for logged-in
     * users. Each heart's selection and label follow membership in favoriteVideos.
     */
    private void processFavorites(int childNumber, LinearLayout gallery) {
        for(int i = 0; i < childNumber; i++) {
            final View movieContainer = gallery.getChildAt(i);
            final View favorite = movieContainer.findViewById(R.id.vod_movie_favorite);
            if (favorite == null || favorite.getTag() == null) {
                continue;
            }
            if(favoriteVideos.contains(favorite.getTag().toString())) {
                favorite.setSelected(true);
            } else {
                favorite.setSelected(false);
            }
            if (favorite.isSelected()) {
                favorite.setContentDescription(getString(R.string.ac_vod_remove_favorite_description));
            } else {
                favorite.setContentDescription(getString(R.string.ac_vod_add_favorite_description));
            }
        }
    }

    /**
     * Finds the category with the tapped id, computes index as the number of its children before
     * one equal to that id (all of them if none match), and, if it has a parent in allCategories,
     * shows the breadcrumb and refreshes.
     */
    private void processCategories(View view) {
        for (Category category : allCategories) {
            if (view.getTag().equals(category.getId())) {
                selectedCategoryId = category.getId();
                int index = 0;
                for(String current : category.getChildren()) {
                    if(current.equals(view.getTag())) {
                        break;
                    }
                    index++;
                }
                for(Category parent : allCategories) {
                    if(category.getParents().contains(parent.getId())) {
                        unSelectCategories();
                        selectSubCategory(parent, category);
                        refreshVideoGallery(VODType.CATEGORIES, index);
                        return;
                    }
                }
                break;
            }
        }
    }

    /**
     * Undoes selectSubCategory: shows every entry from index 3 on, restores entry 2's width from
     * entry 0, removes the arrows, and clears the tags before rebuilding the bar and rows.
     */
    private void showCorrectCategories(final View view) {
        for (int v = 3; v < vodCategoryHolder.getChildCount(); v++) {
            Utils.toggleViewVisibility(vodCategoryHolder.getChildAt(v), View.VISIBLE);
        }

        //We need to show all categories back.
        for (int v = 3; v < vodCategoriesViews.size(); v++) {
            Utils.toggleViewVisibility(vodCategoriesViews.get(v), View.VISIBLE);
        }

        selectedCategoryId = (String) view.getTag();
        vodCategoriesViews.get(2).setWidth(vodCategoriesViews.get(0).getWidth());
        vodCategoriesViews.get(2).setSelected(false);
        vodCategoriesViews.get(0).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        vodCategoriesViews.get(1).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        for(TextView cat : vodCategoriesViews) {
            cat.setTag(null);
        }

        buildCategories();
        buildSubCategories();
        refreshVideoGallery(VODType.CATEGORIES, 0);
    }

    private void unSelectCategories(){
        for (TextView it : vodCategoriesViews) {
            it.setSelected(false);
        }
    }

    /**
     * Hides entries from index 3 on, so the spacer, parent and subcategory remain as a breadcrumb.
     */
    private void selectSubCategory(Category parent, Category subCat) {
        // We need to hide all categories.
        for (int v = 3; v < vodCategoryHolder.getChildCount(); v++) {
            Utils.toggleViewVisibility(vodCategoryHolder.getChildAt(v), View.GONE);
        }

        for (int v = 3; v < vodCategoriesViews.size(); v++) {
            Utils.toggleViewVisibility(vodCategoriesViews.get(v), View.GONE);
        }

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // Quarter of the screen width minus 60 px, less 1 dp. For a 1080 px screen at density
            // 3: 1020 / 4 = 255, minus 3 gives 252, so entries 0 and 1 get 252 px and entry 2 gets
            // 504 px.
            int averageSize = ((width - 60) / 4) - (int) (Utils.convertDpToPixel(1, getApplicationContext()));

            vodCategoriesViews.get(0).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_arrow_left), null, null, null);
            vodCategoriesViews.get(0).setWidth(averageSize);
            vodCategoriesViews.get(1).setText(parent.getTitle());
            // Giving the parent entry the parent's id lets a tap on it go through onClick's
            // breadcrumb branch.
            vodCategoriesViews.get(1).setTag(parent.getId());
            vodCategoriesViews.get(1).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ico_arrow_left), null, null, null);
            vodCategoriesViews.get(1).setWidth(averageSize);
            vodCategoriesViews.get(2).setWidth(averageSize * 2);
            vodCategoriesViews.get(2).setText(subCat.getTitle());
            vodCategoriesViews.get(2).setSelected(true);
            vodCategoriesViews.get(2).setTag(subCat.getId());
        }
    }

    /**
     * Tile for a child category; its Category tag makes OnVODClick open it as a subcategory, and
     * it falls back to the placeholder poster when no image is set.
     */
    private RelativeLayout buildMovieBox(Category category, LinearLayout parent) {
        final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.vod_movie_sub_category, parent, false);
        final TextView title = (TextView) layout.findViewById(R.id.vod_movie_title);
        title.setContentDescription(getString(R.string.ac_global_open_detail_description) + category.getTitle());
        title.setText(category.getTitle());

        final ImageView image = (ImageView) layout.findViewById(R.id.vod_movie_image);
        image.setTag(category);
        image.setOnClickListener(click);
        image.setContentDescription(getString(R.string.ac_global_open_detail_description) + category.getTitle());
        if (null != category.getImage() && !category.getImage().isEmpty()) {
            PicassoUtils.setImageWithPicasso(this, category.getImage(), R.drawable.holder_vod_poster, image);
        } else {
            PicassoUtils.setImageWithPicasso(this, R.drawable.holder_vod_poster, R.drawable.holder_vod_poster, image);
        }
        return layout;
    }

    /**
     * Builds one movie box from the given layout. Regular posters join imagesList for scroll
     * recycling, and rented boxes carry the id and duration tags used by updateBookmarkUi.
     */
    private RelativeLayout buildMovieBox(Video movie, int currentPage, LinearLayout parent, List<ImageView> imagesList, int layout) {
        final RelativeLayout layoutBox = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(layout, parent, false);
        final View favorite = layoutBox.findViewById(R.id.vod_movie_favorite);
        // The heart is freshly inflated here, so this reads the layout's default state.
        if (favorite.isSelected()) {
            favorite.setContentDescription(getString(R.string.ac_vod_remove_favorite_description));
        } else {
            favorite.setContentDescription(getString(R.string.ac_vod_add_favorite_description));
        }

        // Only logged-in users get a working heart, and its id tag is what processFavorites later
        // matches.
        if(AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
            favorite.setClickable(true);
            favorite.setAlpha(1f);
            favorite.setTag(movie.getId());
            favorite.setOnClickListener(v -> new ChangeFavorite(getService(), favorite, movie.getId(), VODActivity.this, splunkParams).execute());
        }

        if (layout == R.layout.vod_movie) {
            final ImageView image = (ImageView) layoutBox.findViewById(R.id.vod_movie_image);
            final String imageUrl = movie.getImage();
            // The Video tag routes clicks to onVideoClick and supplies the URL when the scroll
            // listeners reload the poster.
            image.setTag(movie);
            image.setOnClickListener(click);
            image.setContentDescription(getString(R.string.ac_global_open_detail_description) + movie.getTitle());
            loadImage(image, imageUrl, true);
            imagesList.add(image);

            // Every item in the my-videos view shows a selected heart.
            if(currentVODType == VODType.MY_VIDEOS) {
                favorite.setSelected(true);
            }
            if (!AuthenticationManager.getInstance().getTvNetVozSessionKey().isEmpty() && !getTvNetVoz().getVodRented().isEmpty() && getTvNetVoz().getVodRented().contains(movie.getId())) {
                final View rented = layoutBox.findViewById(R.id.vod_movie_rented);
                rented.setContentDescription(getString(R.string.ac_vod_rented_description, movie.getTitle()));
                Utils.toggleViewVisibility(rented, View.VISIBLE);
            }

            layoutBox.findViewById(R.id.vod_movie_info).setContentDescription(getString(R.string.ac_global_open_detail_description) + movie.getTitle());
            // Tapping the info area behaves like tapping the poster.
            layoutBox.findViewById(R.id.vod_movie_info).setOnClickListener(v -> image.performClick());
            if (favoriteVideos != null) {
                for (String id : favoriteVideos) {
                    if (id.equals(movie.getId())) {
                        favorite.setSelected(true);
                        break;
                    }
                }
            }
        } else if (layout == R.layout.vod_movie_rented) {
            final ImageView image = (ImageView) layoutBox.findViewById(R.id.vod_movie_image);
            final String imageUrl = movie.getImage();
            image.setTag(R.id.image_url, imageUrl);
            loadImage(image, imageUrl, true);
            final View info = layoutBox.findViewById(R.id.vod_movie_info);
            info.setTag(movie);
            info.setOnClickListener(click);
            final View playButton = layoutBox.findViewById(R.id.vod_movie_rented_play);
            image.setContentDescription(getString(R.string.ac_global_play_description) + movie.getTitle());
            playButton.setContentDescription(getString(R.string.ac_global_play_description) + movie.getTitle());
            Utils.toggleViewVisibility(playButton, View.GONE);
            // The play button appears when any rental option has viewable rented status.
            for (RentalOption option : movie.getRentalOptions()) {
                if (VodRentalStatus.RENTED_VIEWABLE == option.getVodRentalStatus()) {
                    Utils.toggleViewVisibility(playButton, View.VISIBLE);
                    playButton.setOnClickListener(v -> image.performClick());
                }
            }
            image.setOnClickListener(v -> info.performClick());
            layoutBox.setTag(R.id.vod_video_id, movie.getId());
            layoutBox.setTag(R.id.vod_video_duration, movie.getDuration());
            imagesList.add(image);
            // Marked loaded explicitly because loadImage has already been called with true.
            image.setTag(R.id.image_loaded, true);
        }

        movie.setCurrentPage(currentPage);
        final TextView movieName = (TextView) layoutBox.findViewById(R.id.vod_movie_title);
        movieName.setText(movie.getTitle().trim());
        movieName.setContentDescription(getString(R.string.ac_global_open_detail_description) + movie.getTitle().trim());

        return layoutBox;
    }

    /**
     * Rows are the categories whose parents include selectedCategoryId. When the highlights
     * category is selected, it is added as a row too and moved to the front. Example: [H root, A
     * root, H1 under H] with H selected gives [H1, H], then [H, H1].
     */
    private void buildSubCategories() {
        subCategories.clear();

        boolean hasHighLights = false;
        boolean lastFound = false;
        for (Category current : allCategories) {
            // lastFound and the empty check together make only the first top-level category ever
            // become highlights.
            if(!lastFound && "".equals(highlightsId) && current.getParents().isEmpty()) {
                // The first top-level category is the highlights.
                highlightsId = current.getId();
                lastFound = true;
            }

            if (current.getParents().contains(selectedCategoryId)) {
                subCategories.add(current);
            }

            if(selectedCategoryId.equals(highlightsId)) {
                if (current.getId().equals(highlightsId)) {
                    subCategories.add(current);
                    hasHighLights = true;
                }
            }
        }

        if(hasHighLights) {
            bringHighlightsTop();
        }
    }

    /**
     * Moves the highlights entry to the front while keeping the order of the other rows.
     */
    private void bringHighlightsTop() {
        List<Category> first = new ArrayList<>();
        for(int i = 0; i < subCategories.size(); i++) {
            final Category current = subCategories.get(i);
            if(current.getId().equals(highlightsId)) {
                first.add(current);
                subCategories.remove(i);
            }
        }
        first.addAll(subCategories);
        subCategories = first;
    }

    /**
     * Two synthetic rows, rented first and then favorites. With no children, setVOD requests them
     * through MovieTask using their fixed ids, and bookmarks are fetched for the rented progress
     * bars.
     */
    private void buildMyVideosCategories() {
        subCategories.clear();
        final Category favorite = new Category();
        favorite.setTitle(getString(R.string.global_favorite_label));
        favorite.setId(FAVORITES);
        favorite.setChildren(new ArrayList<>());
        final Category rented = new Category();
        rented.setTitle( getString(R.string.vod_rented_videos_label));
        rented.setId(RENTED);
        rented.setChildren(new ArrayList<>());
        subCategories.add(rented);
        subCategories.add(favorite);
        new GetBookMarksTask(getService(), this, splunkParams, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds a disabled spacer entry half as wide as a normal name view, keeping the bar list and
     * the view holder aligned.
     */
    private void addEmptyCategoryLayout() {
        LinearLayout categoryContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.top_menu_vod, null);
        final TextView emptyCat = (TextView) categoryContainer.findViewById(R.id.vod_category_container_name);
        emptyCat.setEnabled(false);
        categoryContainer.setLayoutParams(new RecyclerView.LayoutParams(emptyCat.getLayoutParams().width / 2, emptyCat.getLayoutParams().height));
        vodCategoryHolder.addView(categoryContainer);
        vodCategoriesViews.add(emptyCat);
    }

    /**
     * Rebuilds the bar as: spacer, each root category in list order, the my-videos entry, spacer.
     * The first root category becomes the selection when none is set.
     */
    private void buildCategories() {
        vodCategoryHolder.removeAllViews();
        vodCategoriesViews.clear();
        addEmptyCategoryLayout();
        for (Category current : allCategories) {
            if (current.getParents().isEmpty()) {
                if (selectedCategoryId == null) {
                    selectedCategoryId = current.getId();
                }
                LinearLayout categoryContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.top_menu_vod, null);
                TextView category = (TextView) categoryContainer.findViewById(R.id.vod_category_container_name);
                category.setText(current.getTitle());
                category.setTag(current.getId());
                category.setSelected(selectedCategoryId.equals(current.getId()));
                category.setOnClickListener(this);

                if (category.isSelected()) {
                    category.setContentDescription(current.getTitle() + this.getString(R.string.global_selected_label));
                } else {
                    category.setContentDescription(current.getTitle());
                }

                vodCategoryHolder.addView(categoryContainer);
                vodCategoriesViews.add(category);
            }
        }
        // This is the category to refer to my videos.
        LinearLayout categoryContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.top_menu_vod, null);
        TextView category = (TextView) categoryContainer.findViewById(R.id.vod_category_container_name);
        category.setText(getResources().getText(R.string.vod_my_rented_videos_label));
        category.setTag("my_videos");
        category.setSelected(false);
        category.setOnClickListener(this);

        // Sets the my-videos label according to whether it is selected; with an empty category
        // list, no description is set.
        for (Category current : allCategories) {
            if ("my_videos".equals(selectedCategoryId)) {
                category.setContentDescription(getResources().getText(R.string.vod_my_rented_videos_label) + getString(R.string.global_selected_label));
            } else {
                category.setContentDescription(getResources().getText(R.string.vod_my_rented_videos_label));
            }
        }

        vodCategoryHolder.addView(categoryContainer);
        vodCategoriesViews.add(category);

        addEmptyCategoryLayout();
    }

    /**
     * CATEGORIES rebuilds the rows. Coming back from my videos needs a new adapter so that holders
     * are re-created with the category layout; otherwise the existing adapter is notified and
     * scrolled to position.
     */
    private void refreshVideoGallery(VODType type, int position) {
        currentVODType = type;
        if(currentVODType == VODType.CATEGORIES) {
            buildSubCategories();
            if(myVideosView) {
                recyclerView.setAdapter(new VODAdapter());
                myVideosView = false;
            } else if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.scrollToPosition(position);
            }
        } else {
            // VODAdapter inflates different views based on this value
            addRented = false;
            myVideosView = true;
            buildMyVideosCategories();
            recyclerView.setAdapter(new VODAdapter());
        }
    }

    /**
     * Like setFavorites, this only touches the first gallery found in the list.
     */
    private void setBookmarks() {
        if(!bookmarksList.isEmpty()) {
            final LinearLayout linearLayout = (LinearLayout) recyclerView.findViewById(R.id.vod_movie_gallery);
            if(linearLayout != null) {
                updateBookmarkUi(linearLayout.getChildCount(), linearLayout);
            }
        }
    }

    /**
     * Matches boxes by their video-id tag; boxes without that tag never match. The duration tag is
     * parsed as a long.
     */
    private void updateBookmarkUi(int childNumber, LinearLayout gallery) {
        for(int i = 0; i < childNumber; i++) {
            final View movieContainer = gallery.getChildAt(i);
            for (Bookmark current : bookmarksList) {
                if (current.getVideoId().equals(movieContainer.getTag(R.id.vod_video_id))) {
                    final View duration = movieContainer.findViewById(R.id.rented_seek_bar_elapsed);
                    final long assetDuration = Long.parseLong((String) movieContainer.getTag(R.id.vod_video_duration)); // Length of the movie
                    final long elapsedTime = current.getDuration(); // How long was played so we can display and update bar.
                    updateBar(elapsedTime, assetDuration, duration);
                }
            }
        }
    }

    /**
     * Scales a 150 dp track by bookmark over total times 60. For example, bookmark 1800 and total
     * 60 fill half the track, 150 px at density 2; the height -1 means match parent.
     */
    private void updateBar(long bookmark, float total, final View view) {
        final int width = (int) Utils.convertDpToPixel(150.0f, this);
        final float bar = (bookmark / (total * 60f)) * width;
        view.setLayoutParams(new RelativeLayout.LayoutParams((int) bar, -1));
    }

    /**
     * Records the loaded flag checked by the scroll listeners, then shows either the URL or the
     * placeholder poster.
     */
    private void loadImage(ImageView image, String imageUrl, boolean loadImage) {
        image.setTag(R.id.image_loaded, loadImage);
        if(loadImage) {
            PicassoUtils.setImageWithPicasso(this, imageUrl, R.drawable.holder_vod_poster, image);
        } else {
            PicassoUtils.setImageWithPicasso(this, R.drawable.holder_vod_poster, R.drawable.holder_vod_poster, image);
        }
    }

    private void bindVodViews() {
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        progressBar = findViewById(R.id.pbVodActivity);
        vodProgressBar = (ProgressBar) findViewById(R.id.vod_cast_progress);
        vodCategoryHolder = (LinearLayout) findViewById(R.id.vod_category_holder);
        subCatTopBar = findViewById(R.id.sub_category_topbar);
        subCatBack = (ImageView) findViewById(R.id.back_button_subCategory);
        subCatBarText = (TextView) findViewById(R.id.back_bar_subCategory_name);
        recyclerView = (RecyclerView) findViewById(R.id.vod_recycler);
    }

    /**
     * Runs on create and again after rent or favorite changes. It resets per-load lists, retargets
     * the handler, configures the list, and starts the loading chain.
     */
    private void setInitialState() {
        favoriteVideos = new ArrayList<>();
        Utils.toggleViewVisibility(progressBar, View.VISIBLE);

        Animation slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        mainLayout.startAnimation(slideInRight);

        vodCategoriesViews = new ArrayList<>();
        if(mHandler == null) {
            mHandler = new VODHandler(this);
        } else {
            mHandler.setTarget(this);
        }

        subCatBack.setOnClickListener(this);
        subCatBack.setTag("subBack");

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only one off-screen row is kept in the view cache.
        recyclerView.setItemViewCacheSize(1);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Rows deferred during a scroll are loaded once the list stops.
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                    queuePoll();
            }
        });

        // Must be set before any horizontal scroll, since the listeners divide by it.
        videoWidth = this.getResources().getDimension(R.dimen.vod_movie_width) + this.getResources().getDimension(R.dimen.vod_movie_margins) * 2;

        // Without a session, categories load directly; with one, rented ids are fetched first, and
        // onGetVODRentedResponse requests the categories.
        if (AuthenticationManager.getInstance().getTvNetVozSessionKey().isEmpty()) {
            new GetVODCategoriesTask(getService(), this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetVODRentedIdsTask(getService(), this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Registered once per instance and unregistered in onDestroy. LOGIN refetches rented ids,
        // and LOGOUT returns to the home screen.
        if (loginReceiver == null) {
            loginReceiver = new LoginChangeReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String tag = getClass().getSimpleName() + "::Action: " + intent.getAction();
                    splunkParams = requestDataBundle("");
                    if ("pt.vodafone.tvnetvoz.LOGIN".equals(intent.getAction()) && !login) {
                        login = true;
                        new GetVODRentedIdsTask(getService(), VODActivity.this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if ("pt.vodafone.tvnetvoz.LOGOUT".equals(intent.getAction())) {
                        HomeActivity.start(context, null);
                        login = false;
                    }
                }
            };
            loginReceiver.register(getApplicationContext());
        }
        // Favorite ids are requested on every load and applied by onGetFavoriteIdsResponse.
        new GetFavoriteIdsTask(getService(), this, splunkParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Passes videoId in the arguments, plus the handler for favorite messages and this activity
     * for rent refreshes, and commits even if state was already saved.
     */
    private void openVodDetail() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putString(VIDEO_ID, videoId);
        vodDetail = new VodDetailFragment();
        vodDetail.initHandler(mHandler);
        vodDetail.setOnRentRefreshListener(VODActivity.this);
        vodDetail.setDismissOnPause(true);
        vodDetail.setArguments(args);
        ft.addToBackStack("details");
        ft.replace(R.id.fragment_details, vodDetail, "VodDetail");
        ft.show(vodDetail).commitAllowingStateLoss();
    }

    public void onGetVODDetailResponse(final VideoDetail videoDetail) {
        // Reached only on the cast path of onVideoClick; the spinner shown there is hidden here.
        playCast(videoDetail);
        Utils.toggleViewVisibility(vodProgressBar, View.GONE);
    }

    /**
     * Casts the rented copy when a viewable rental token exists, otherwise the trailer when it has
     * a token, and otherwise falls back to the detail screen. Playback always starts at minute 0.
     */
    private void playCast(final VideoDetail videoDetail) {
        CastObjectItem castObjectItem;
        final String drmPortalUrl = getTvNetVoz().getConfiguration().getVodPlayAssetLinkSS();

        int minute = 0;
        String rentOption = isVodRentedAndViewable(videoDetail.getVideoDetailData().getRentalOptions());
        String theToken = videoDetail.getVideoDetailData().getAssetId();
        String videoType = "";

        if (!rentOption.equals("")) {
            videoType = "vod";
        } else if(isVodTrailer(videoDetail)) {
            rentOption = videoDetail.getVideoDetailData().getTrailerToken();
            // For trailers, the asset token is replaced with a fixed marker and the trailer token
            // is passed in the rental slot instead.
            theToken = "videotrailer";
            videoType = "trailer";
        }

        if (!videoType.equals("")) {
            castObjectItem = new CastObjectItem(videoType, drmPortalUrl, theToken, "", "",
                    "", "", "", "", String.valueOf(minute),
                    videoDetail.getVideoDetailData().getImage(), videoDetail.getVideoDetailData().getTitle(), rentOption);
            sendCastMessage(castObjectItem);
        } else {
            openVodDetail();
        }
    }

    /**
     * Returns the token of the first option with viewable rented status, or an empty string when
     * none has it.
     */
    private String isVodRentedAndViewable(final List<RentalOption> rentalOptions) {
        for (RentalOption option : rentalOptions) {
            if (VodRentalStatus.RENTED_VIEWABLE.equals(option.getVodRentalStatus())) {
                return option.getToken();
            }
        }
        return "";
    }

    /**
     * A trailer counts only when its token is non-null and non-empty.
     */
    private boolean isVodTrailer(final VideoDetail videoDetail) {
        return videoDetail.getVideoDetailData().getTrailerToken() != null && !"".equals(videoDetail.getVideoDetailData().getTrailerToken());
    }
}
