/*
 * Shows MyTv content in a ViewFlipper with two children: a nested carousel of rails and a detail
 * list for one category. onAttach stores the host activity, which onCreateView needs when it binds
 * the views and then the data, carousel and detail delegates. onStart resets to the rails child,
 * shows progress and asks the data delegate to fetch. Results come back through
 * onRootContentReceived and onChildContentReceived: a single rail opens straight into the detail
 * child, several rails fill the carousel. lastCategoryModel remembers the open category so a
 * restart or refresh reopens it, and onStop cancels pending fetches and unbinds the scrollers.
 */
package pt.vodafone.tvnetvoz.section.mytv.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfRail;

import java.util.Collections;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.section.mytv.delegate.content.MyTvContentCarouselDelegate;
import pt.vodafone.tvnetvoz.section.mytv.delegate.content.MyTvContentDetailDelegate;
import pt.vodafone.tvnetvoz.section.mytv.delegate.data.IMyTvDataDelegateCallbacks;
import pt.vodafone.tvnetvoz.section.mytv.delegate.data.MyTvContentDataDelegate;
import pt.vodafone.tvnetvoz.section.mytv.helpers.MyTvDataTranslator;
import pt.vodafone.tvnetvoz.section.mytv.helpers.detail.MyTvDetailHeaderClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.detail.MyTvDetailItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterCategoryItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer.MyTvOuterModel;
import pt.vodafone.tvnetvoz.ui.fragments.NewProgramDetailFragment;
import pt.vodafone.tvnetvoz.utils.Utils;

/**
 * <br/><b><font color="#990000">Public Summary:</font></b> <li><i>{@link #dismiss(FragmentManager)}</i></li> <li><i>{@link
 * #start(FragmentManager, int)}</i></li> <br/><b><font color="#990000">Methods Summary:</font></b> <ol>
 * <li>{@link #closeCategoryDetail()}</li>
 * <li>{@link #dismiss(FragmentManager)}</li>
 * <li>{@link #onAttach(Context)}</li>
 * <li>{@link #onBackPressed()}</li>
 * <li>{@link #onChildContentReceived(String, List, boolean)}</li>
 * <li>{@link #onDetach()}</li>
 * <li>{@link #onRootContentReceived(List)}</li>
 * <li>{@link #onStart()}</li>
 * <li>{@link #onStop()}</li>
 * <li>{@link #openCategoryDetail(Optional)}</li>
 * <li>{@link #openDetailItem(Optional)}</li>
 * <li>{@link #openInnerItem(Optional)}</li>
 * <li>{@link #refreshAuthenticationProvider(String...)}</li>
 * <li>{@link #refreshData()}</li>
 * <li>{@link #setInitialState()}</li>
 * <li>{@link #start(FragmentManager, int)}</li>
 * </ol>
 *
 */
public class MyTvContent extends Fragment implements IMyTvDataDelegateCallbacks {

  /**
   * Single tag through which start and dismiss find the one instance in a FragmentManager.
   */
  public static final String TAG_MY_TV_FRAGMENT = "myTvFragment";

  /**
   * Index of the rails child in mContentView; onBackPressed switches on this and the detail index,
   * and any other index throws.
   */
  public static final int TAG_RAILS_DISPLAY_CHILD = 0;

  public static final int TAG_DETAIL_DISPLAY_CHILD = 1;

  /*
   * Data
   */

  public Optional<MyTvContentDataDelegate> mData = Optional.noValue();

  public Optional<MyTvContentCarouselDelegate> mCarouselContentDelegate = Optional.noValue();

  public Optional<MyTvContentDetailDelegate> mDetailContentDelegate = Optional.noValue();

  /**
   * True when the root response had exactly one rail, or when that rail's preview is shown; back
   * from the detail child then dismisses the whole fragment instead of returning to the rails.
   */
  public boolean isSingleDataSource = false;

  /**
   * Category whose detail is open, cleared by closeCategoryDetail; setInitialState and refreshData
   * reopen it when set.
   */
  public Optional<MyTvOuterModel> lastCategoryModel = Optional.noValue();

  public MyTvActivity mMyTvActivity;

  public BaseContentActivity mBaseActivity;

  public ViewFlipper mContentView;

  public RecyclerView mNestedCarousel;

  public RecyclerView mDetailList;

  public FrameLayout mDetailHeaderOption;

  public TextView mDetailHeaderLabel;

  public static MyTvContent start(FragmentManager fragmentManager, int containerViewId) {
    MyTvContent myTvContent = (MyTvContent) fragmentManager.findFragmentByTag(TAG_MY_TV_FRAGMENT);

    if (myTvContent == null) {
      myTvContent = new MyTvContent();
      // The add is put on the back stack, while dismiss removes without one.
      fragmentManager.beginTransaction()
          .add(containerViewId, myTvContent, TAG_MY_TV_FRAGMENT)
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
          .addToBackStack(null)
          .commit();
    }

    return myTvContent;
  }

  public static void dismiss(FragmentManager fragmentManager) {
    MyTvContent myTvContent = (MyTvContent) fragmentManager.findFragmentByTag(TAG_MY_TV_FRAGMENT);

    if (myTvContent != null) {
      fragmentManager.beginTransaction()
          .remove(myTvContent)
          .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
          .commit();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Any BaseContentActivity can host this fragment, but mMyTvActivity stays null unless the host
    // is a MyTvActivity. toggleContentProcessingStatus skips the progress toggle when it is null.
    mBaseActivity = (BaseContentActivity) getActivity();

    if (mBaseActivity instanceof MyTvActivity) {
      mMyTvActivity = (MyTvActivity) mBaseActivity;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_mytv, container, false);

    bindMyTvContentViews(rootView);
    bindMyTvContentDelegates();

    return rootView;
  }

  @Override
  public void onDetach() {
    // Cleared so callbacks arriving after detach see null; refreshAuthenticationProvider and
    // toggleContentProcessingStatus check for it.
    mMyTvActivity = null;
    mBaseActivity = null;

    super.onDetach();
  }

  @Override
  public void onStart() {
    super.onStart();

    setInitialState();
  }

  @Override
  public void onStop() {
    handleExit();
    super.onStop();
  }

  /*
   * Callbacks
   */
  @Override
  public void onRootContentReceived(List<VdfRail> rails) {

    // Without a carousel delegate the response is ignored and the progress state stays unchanged.
    if (mCarouselContentDelegate.isDefined()) {

      // With one rail the detail child is shown at once, headed by the rail title or a fixed
      // placeholder when the title is null or empty. Its list starts in the translator's empty
      // inner state until handleSingleRailData fills it.
      if (rails.size() == 1) {
        isSingleDataSource = true;
        mContentView.setDisplayedChild(TAG_DETAIL_DISPLAY_CHILD);

        VdfRail rail = rails.get(0);

        mDetailContentDelegate.get()
            .setupContent((rail.getTitle() != null ? (!rail.getTitle().isEmpty() ? rail.getTitle() : "Sem informação") : "Sem informação"),
                MyTvDataTranslator.getInstance().generateEmptyInnerModelState(), isSingleDataSource);

        handleSingleRailData(rail);
        toggleContentProcessingStatus(false);
      } else {
        // If a category was reopened while the fetch ran, the detail child stays visible instead
        // of flipping back to the rails.
        mContentView.setDisplayedChild(lastCategoryModel.isDefined() ? TAG_DETAIL_DISPLAY_CHILD : TAG_RAILS_DISPLAY_CHILD);

        mCarouselContentDelegate.get()
            .setupContent(
                MyTvDataTranslator.getInstance()
                    .convertToOuterModel(rails, Optional.nullIsNothing((MyTvInnerItemClick) this::openInnerItem), getString(R.string.epg_season_short_label),
                        getString(R.string.epg_episode_short_label)));

        isSingleDataSource = false;
        toggleContentProcessingStatus(false);
      }
    }
  }

  @Override
  public void onChildContentReceived(String categoryTitle, List<VdfProgram> programList, boolean isSingleSource) {
    // isSingleSource is whatever the fetch was started with: true from handleSingleRailData, false
    // from openCategoryDetail.
    mDetailContentDelegate.get()
        .setupContent(categoryTitle, MyTvDataTranslator.getInstance()
            .convertToInnerModel(programList, getString(R.string.epg_season_short_label), getString(R.string.epg_episode_short_label)),
            isSingleSource);
  }

  @Override
  public void refreshAuthenticationProvider(String... callbacks) {
    // Forwards the callback names to the host for renewal; after onDetach there is no host and
    // nothing happens.
    if (mBaseActivity != null) {
      mBaseActivity.checkForSidRenewal(callbacks);
    }
  }

  /*
   * Utils
   */

  public boolean onBackPressed() {
    // Returns true when the fragment dismissed itself, so the activity also runs its delegate's
    // back handling. It returns false when back only closed a category detail to show the rails
    // again.
    boolean shouldHandleTransaction = false;

    switch (mContentView.getDisplayedChild()) {

      case TAG_RAILS_DISPLAY_CHILD:
        shouldHandleTransaction = true;
        dismiss(mBaseActivity.getSupportFragmentManager());
        break;

      case TAG_DETAIL_DISPLAY_CHILD:

        if (isSingleDataSource) {
          dismiss(mBaseActivity.getSupportFragmentManager());
          shouldHandleTransaction = true;
        } else {
          closeCategoryDetail();
        }
        break;

      default:
        throw new UnsupportedOperationException("::Unsupported operation.");
    }

    return shouldHandleTransaction;
  }

  /**
   * Unlike setInitialState, the branch with an open category neither resets the flipper nor shows
   * progress. It refetches and reopens that category over the current view.
   */
  public void refreshData() {
    handleExit();

    if (lastCategoryModel.isDefined()) {

      if (mData.isDefined()) {
        MyTvContentDataDelegate dataDelegate = mData.get();
        dataDelegate.fetchUpgradedChannels(mMyTvActivity);
        dataDelegate.fetchMyTvRootContent(mMyTvActivity);
      }

      openCategoryDetail(lastCategoryModel);
    } else {
      setInitialState();
    }
  }

  /**
   * A non-empty children callback is fetched and arrives in onChildContentReceived with
   * isSingleSource true; otherwise the rail's own preview programs fill the detail list directly.
   */
  private void handleSingleRailData(VdfRail rail) {

    if (rail.getChildrenCallback() != null && !rail.getChildrenCallback().isEmpty()) {
      mData.get()
          .fetchChildCallbackContent(mMyTvActivity, rail.getChildrenCallback(), rail.getTitle() != null ? rail.getTitle() : "", true);
    } else {
      isSingleDataSource = true;

      mDetailContentDelegate.get()
          .setupContent(
              (rail.getTitle() != null ? (!rail.getTitle().isEmpty() ? rail.getTitle() : "Sem informação") : "Sem informação"),
              MyTvDataTranslator.getInstance()
                  .convertToInnerModel(rail.getPreview(), getString(R.string.epg_season_short_label),
                      getString(R.string.epg_episode_short_label)), isSingleDataSource);
    }
  }

  /**
   * Runs on stop and before a refresh so pending fetches and scroll listeners from the previous
   * load do not outlive it.
   */
  private void handleExit() {

    if (mData.isDefined()) {
      mData.get().cancelAllPendingTasks();
    }

    if (mCarouselContentDelegate.isDefined()) {
      mCarouselContentDelegate.get().unbindNestedOuterCarouselScroller();
    }

    if (mDetailContentDelegate.isDefined()) {
      mDetailContentDelegate.get().unbindDetailVerticalScroller();
    }
  }

  /**
   * The carousel is emptied and the flipper hidden behind the progress ring until
   * onRootContentReceived hides the progress. A remembered category is reopened right away, after
   * the fetches are started.
   */
  private void setInitialState() {
    mContentView.setDisplayedChild(TAG_RAILS_DISPLAY_CHILD);
    mCarouselContentDelegate.get().setupContent(Collections.emptyList());
    toggleContentProcessingStatus(true);

    if (mData.isDefined()) {
      MyTvContentDataDelegate dataDelegate = mData.get();
      dataDelegate.fetchUpgradedChannels(mMyTvActivity);
      dataDelegate.fetchMyTvRootContent(mMyTvActivity);
    }

    if (lastCategoryModel.isDefined()) {
      openCategoryDetail(lastCategoryModel);
    }
  }

  /*
   * Delegates
   */

  private void bindMyTvContentDelegates() {
    // The data delegate goes first because it sets up the host's API provider. The other two only
    // wrap views that onCreateView bound beforehand.
    bindDataDelegate();
    bindCarouselDelegate();
    bindDetailDelegate();
  }

  private void bindDetailDelegate() {
    mDetailContentDelegate = Optional.nullIsNothing(
        new MyTvContentDetailDelegate(mDetailHeaderOption, mDetailHeaderLabel, mDetailList,
            Optional.just((MyTvDetailItemClick) this::openDetailItem), Optional.just((MyTvDetailHeaderClick) this::closeCategoryDetail))
    );
  }

  private void bindCarouselDelegate() {
    mCarouselContentDelegate = Optional.nullIsNothing(new MyTvContentCarouselDelegate(mNestedCarousel,
        Optional.just((MyTvOuterCategoryItemClick) this::openCategoryDetail), Optional.just((MyTvInnerItemClick) this::openInnerItem)));
  }

  private void bindDataDelegate() {
    // Tags the host with the "MyTv" context and initialises its API provider before the data
    // delegate takes that provider from getTvNetVoz().
    mBaseActivity.setCurrentSplunkContextId("MyTv");
    mBaseActivity.setSplunkParams(mBaseActivity.requestSplunkData("MyTv", ""));

    mBaseActivity.initVdfApiProvider();
    mData = Optional.nullIsNothing(new MyTvContentDataDelegate(mBaseActivity.getTvNetVoz().getVdfApiProvider(), this));
  }

  /*
   * Actions
   */
  private void closeCategoryDetail() {

    // Pending fetches are cancelled so a child response for the closed category does not refill
    // the detail list. Clearing lastCategoryModel makes the next start or refresh begin at the
    // rails.
    if (mData.isDefined()) {
      mData.get().cancelAllPendingTasks();
    }

    mContentView.setDisplayedChild(TAG_RAILS_DISPLAY_CHILD);
    lastCategoryModel = Optional.noValue();
  }

  /**
   * An empty optional does nothing. Otherwise the detail list is cleared under the category title
   * (empty when absent) before switching, so the previous category's items are not shown while
   * children are fetched.
   */
  private void openCategoryDetail(Optional<MyTvOuterModel> outerModel) {

    if (outerModel.isDefined()) {
      MyTvOuterModel clickedModel = outerModel.get();
      mDetailContentDelegate.get()
          .setupContent(clickedModel.getTitle().isDefined() ? clickedModel.getTitle().get() : "", Collections.emptyList(), false);
      mContentView.setDisplayedChild(TAG_DETAIL_DISPLAY_CHILD);

      if (clickedModel.getChildrenCallback().isDefined()) {
        mData.get()
            .fetchChildCallbackContent(mMyTvActivity, clickedModel.getChildrenCallback().get(),
                clickedModel.getTitle().isDefined() ? clickedModel.getTitle().get() : "", false);
      }

      lastCategoryModel = outerModel;
    }
  }

  /**
   * Detail-list clicks behave the same as inner carousel item clicks.
   */
  private void openDetailItem(Optional<MyTvInnerModel> item) {
    openInnerItem(item);
  }

  private void openInnerItem(Optional<MyTvInnerModel> outerModel) {

    if (outerModel.isDefined()) {
      MyTvInnerModel clickedModel = outerModel.get();

      Bundle arguments = new Bundle();
      // A model without a program still opens the detail screen, with an empty VdfProgram under
      // "TVGUIDE_PROGRAM".
      VdfProgram program = clickedModel.getVdfProgramModel().isDefined() ? clickedModel.getVdfProgramModel().get() : new VdfProgram();

      arguments.putSerializable("TVGUIDE_PROGRAM", program);

      Fragment detailFragment = new NewProgramDetailFragment();
      detailFragment.setArguments(arguments);

      // The detail fragment replaces the activity's whole content view, not this fragment's
      // container.
      processDetailTransaction(mBaseActivity.getSupportFragmentManager(), detailFragment);
    }
  }

  private void toggleContentProcessingStatus(boolean isProcessing) {
    if (mMyTvActivity != null) {
      mMyTvActivity.toggleProgress(isProcessing);
    }
    // Progress and content are mutually exclusive: processing hides the flipper, and finishing
    // shows it again.
    Utils.toggleViewVisibility(mContentView, !isProcessing);
  }

  private void processDetailTransaction(FragmentManager fragmentManager, Fragment toReplace) {
    // Fades in on enter and fades out when popped; commitAllowingStateLoss still commits after the
    // host saved its state, at the cost of that transaction possibly not being restored.
    fragmentManager.beginTransaction()
        .setCustomAnimations(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out)
        .replace(android.R.id.content, toReplace, "TVGUIDE_DETAIL_FRAGMENT")
        .addToBackStack(null)
        .commitAllowingStateLoss();
  }

  /*
   * Views
   */
  private void bindMyTvContentViews(View rootView) {
    mContentView = (ViewFlipper) rootView.findViewById(R.id.vfMyTvContent);

    mNestedCarousel = (RecyclerView) rootView.findViewById(R.id.rvMyTvNestedCarousel);
    mDetailList = (RecyclerView) rootView.findViewById(R.id.rvMyTvDetailList);

    mDetailHeaderOption = (FrameLayout) rootView.findViewById(R.id.flMyTvDetailHeaderContainer);
    mDetailHeaderLabel = (TextView) rootView.findViewById(R.id.tvMyTvDetailCategoryTitle);
  }
}
