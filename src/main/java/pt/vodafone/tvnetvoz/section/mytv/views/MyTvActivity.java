/*
 * Hosts the MyTv screen inside the inherited base content layout. onCreate creates a
 * MyTvLogicDelegate, lets it inflate activity_mytv into frameLayout and binds mContentContainer,
 * which onStart then needs to attach the MyTvContent fragment and wrap the progress bar. Back
 * presses go to the logic delegate and the content fragment in a fixed order of precedence.
 * toggleProgress relies on onStart having set mProgressDelegate.
 */
package pt.vodafone.tvnetvoz.section.mytv.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalnotix.vdfapi.data.structs.Optional;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.section.base.ProgressRingDelegate;
import pt.vodafone.tvnetvoz.section.mytv.delegate.MyTvLogicDelegate;

/**
 * <br/><b><font color="#990000">Methods Summary:</font></b>
 * <ol>
 * <li>{@link #onAlertsNotificationOpenedFromMyTv()}</li>
 * <li>{@link #onBackPressed()}</li>
 * <li>{@link #onCreate(Bundle)}</li>
 * <li>{@link #onStart()}</li>
 * <li>{@link #onStop()}</li>
 * <li>{@link #refreshPrograms()}</li>
 * <li>{@link #toggleProgress(boolean)}</li>
 * </ol>
 *
 */
public class MyTvActivity extends BaseContentActivity {

  /*
   * Utils
   */
  public final Handler mHandler = new Handler();

  /*
   * Data
   */
  public Optional<MyTvLogicDelegate> mContextLogic = Optional.noValue();

  /*
   * Views
   */
  public FrameLayout mContentContainer;

  public Optional<ProgressRingDelegate> mProgressDelegate = Optional.noValue();

  public Optional<MyTvContent> mContentFragment = Optional.noValue();

  /*
   * Lifecycle
   */

  public static void start(Context context, Bundle arguments) {
    // A null arguments bundle just adds no extra; NEW_TASK lets a context that is not an Activity
    // start this screen.
    Intent intent = new Intent(context, MyTvActivity.class);

    if (arguments != null) {
      intent.putExtra("MYTV_ARGUMENTS", arguments);
    }

    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mContextLogic = Optional.just(new MyTvLogicDelegate(this, 6));
    mContextLogic.get()
        .onCreate(this, getLayoutInflater(), R.layout.activity_mytv, frameLayout);

    bindMyTvViews();
  }

  @Override
  public void onStart() {
    super.onStart();

    mContextLogic.get().onStart(getString(R.string.home_mytv_title_label));
    // MyTvContent.start reuses the fragment already registered under its tag, so a later onStart
    // does not add a second copy.
    mContentFragment = Optional.nullIsNothing(MyTvContent.start(getSupportFragmentManager(), mContentContainer.getId()));
    mProgressDelegate = Optional.nullIsNothing(new ProgressRingDelegate((ProgressBar) findViewById(R.id.pbMyTvProgress)));
  }

  @Override
  public void onStop() {

    if (mContextLogic.isDefined()) {
      mContextLogic.get().onStop();
    }

    super.onStop();
  }

  @Override
  public void onBackPressed() {

    // The fragment gets the back press only when the delegate did not consume it and the fragment
    // is attached; a true result means the fragment dismissed itself, and the delegate then runs
    // its own back handling too. Otherwise the flag set by onAlertsNotificationOpenedFromMyTv
    // makes back also finish the activity.
    if (mContextLogic.isDefined() && !mContextLogic.get().onBackPressedWithFragment()
        && mContentFragment.isDefined() && !mContentFragment.get().isDetached()) {

      if (mContentFragment.get().onBackPressed()) {
        mContextLogic.get().onBackPressed();
      }
    } else if (mContextLogic.isDefined() && mContextLogic.get().isAlertsOpenedFromMyTv()) {
      mContextLogic.get().onBackPressed();
      finish();
    } else if (mContextLogic.isDefined()) {
      mContextLogic.get().onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  /*
   * Utils
   */

  public void refreshPrograms() {

    if (mContentFragment.isDefined()) {
      mContentFragment.get().refreshData();
    }
  }

  public void onAlertsNotificationOpenedFromMyTv() {
    mContextLogic.get().setAlertsOpenedFromMyTv(true);
  }

  public void toggleProgress(boolean show) {
    // The handler belongs to the thread that built the activity, so callers on other threads reach
    // the progress view through it.
    mHandler.post(() -> mProgressDelegate.get().toggleProgress(show));
  }

  /*
   * Views
   */

  private void bindMyTvViews() {
    mContentContainer = (FrameLayout) findViewById(R.id.flMyTvContent);
  }
}
