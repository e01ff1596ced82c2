/*
 * Shows one channel's detail screen: a header with logo, name, number and favorite toggle, a
 * program guide view loaded for a seven-day pager window, and, when the arguments allow
 * subscribing, an overlay for buying a channel pack. onCreateView reads the arguments, starts the
 * pack and active-channel lookups, and wires the overlay and header. buildOptions then fills the
 * overlay with one row per pack: picking a row fills the confirm box, and confirming runs
 * SubscribePackTask. ProgramDetailHandler carries messages from the guide view and the program
 * detail fragment back to whichever fragment instance currently owns it.
 */
package pt.vodafone.tvnetvoz.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.PurchaseEvent;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.ManageResultJson;
import pt.vodafone.tvnetvoz.helpers.epg.EPGDetailSnapping;
import pt.vodafone.tvnetvoz.helpers.model.PagerDay;
import pt.vodafone.tvnetvoz.helpers.model.SubscriptionPack;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.Channels;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.MainModelJson;
import pt.vodafone.tvnetvoz.model.SubscribedChannels;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetActiveChannelsTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.GetChannelsPacksTask;
import pt.vodafone.tvnetvoz.services.tvnetvoz.ReconnectAsyncTask;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.TvGuideActivity;
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;

@Deprecated
public class ChannelFragment extends CustomFragment {
  /**
   * Tag string for this fragment; nothing in this class reads it.
   */
  public static final String TAG = "channelDetail";
  public TvNetVoz tvNetVoz;

  public TvNetVoz getTvNetVoz() {
    return tvNetVoz;
  }

  /**
   * Channel read from the "Channel" argument. Later steps read its id, title, image and order
   * without a null check, so the argument is required.
   */
  public Channel channel;
  public View main;
  public ViewGroup topMenuHolder;
  public LinearLayout subscribeOverlay;
  public EPGDetailSnapping snapping;
  /**
   * Set from the "subscribe" argument. It gates the whole overlay and the bottom-margin changes in
   * changeBottomMargin.
   */
  public boolean canSubscribe;
  /**
   * True while the overlay is pushed down to its 50dp strip (scrollDownSubscribe), false while it
   * is slid up to translation 0 (scrollUpSubscribe). The topbar and arrow clicks flip between the
   * two states.
   */
  public boolean subscribeExpanded;
  public View deviceTablet;

  public VodafoneRegularTextView subscribeMessage;
  public VodafoneRegularTextView subscribeName;
  public VodafoneRegularTextView subscribeCost;
  public VodafoneRegularTextView yesButton;
  public VodafoneRegularTextView noButton;
  public TextView rentalDescription;
  public TextView confirmDescription;
  public View confirmBox;
  public LinearLayout buttonsBox;
  public ImageView arrowExpandRent;
  /**
   * Posted to by the guide view and the program detail fragment. It is kept across view
   * recreations and re-pointed at this instance in onCreateView.
   */
  public ProgramDetailHandler handler;
  /**
   * Held so onDestroyView can remove the same listener instance it added.
   */
  private ViewTreeObserver.OnGlobalLayoutListener collapsedOverlayListener;
  /**
   * Id of a view in the host activity whose bottom margin changeBottomMargin adjusts. It comes
   * from the "GUIDE_ACTIVITY_CONTENT" argument and defaults to 0 when that argument is absent.
   */
  public int contentViewId;
  public FragmentActivity activity;

  /**
   * Message codes read by ProgramDetailHandler.handleMessage.
   */
  public static final int GO_TO_PROGRAM = 10001;
  public static final int ERROR = 10002;
  public static final int REFRESH_SCHEDULES = 10003;
  /**
   * Request data from the host activity, passed to each background task started here.
   */
  public Bundle splunkParams;

  public ChannelFragment() {
  }

  @Override public boolean fadeBackground() {
    return false;
  }

  @Override public boolean hideToggle() {
    return false;
  }

  @Override public boolean extraSpacing() {
    return false;
  }

  @Override public boolean showTopBar() {
    return true;
  }

  @Override public String getBuyChannelsPanelTitle() {
    return null;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    main = inflater.inflate(R.layout.channel_fragment, container, false);

    activity = getActivity();
    tvNetVoz = ((BaseActivity) activity).getTvNetVoz();
    ((BaseActivity) activity).setCurrentSplunkContextId("ChannelGuide");
    // The Splunk context id is set before the bundle is requested, so the bundle is requested
    // under the "ChannelGuide" context.
    splunkParams = ((BaseActivity) getActivity()).requestDataBundle("");

    EPGProgram program = null;
    boolean expandSubscribe = false;

    // Without arguments every value keeps its default: no channel, no program, and the overlay
    // hidden.
    if (getArguments() != null) {
      contentViewId = getArguments().getInt("GUIDE_ACTIVITY_CONTENT");
      channel = getArguments().getParcelable("Channel");
      program = getArguments().getParcelable("EPGProgram");
      canSubscribe = getArguments().getBoolean("subscribe", false);
      expandSubscribe = getArguments().getBoolean("subscribeExpand", false);
    }

    subscribeOverlay = (LinearLayout) main.findViewById(R.id.subscribe_overlay);
    arrowExpandRent = (ImageView) main.findViewById(R.id.arrow_expand_rent);
    deviceTablet = subscribeOverlay.findViewById(R.id.vod_detail_watch_on_tablet);
    rentalDescription = (TextView) subscribeOverlay.findViewById(R.id.rental_description);

    topMenuHolder = (ViewGroup) main.findViewById(R.id.top_header);

    if (canSubscribe) {
      // The pack request is started before the overlay is configured, so it runs while the views
      // are wired below. The task is handed this fragment.
      new GetChannelsPacksTask(((TvNetVoz) activity.getApplication()).getService(), this, ((BaseActivity) activity),
          splunkParams, channel.getId()).execute();
      Utils.toggleViewVisibility(subscribeOverlay, View.VISIBLE);

      // When the caller did not ask for the overlay expanded, it starts as the 50dp strip. The up
      // arrow then signals that a tap will slide it up.
      if (!expandSubscribe) {
        // Collapsed position leaves only a 50dp strip visible. For example, a 400px overlay at
        // density 2 gets translationY 400 - 100 = 300. Each layout pass applies this offset again
        // while the overlay is collapsed (the pack options arrive later and grow it); the listener
        // is removed with the view.
        collapsedOverlayListener = () -> {
          if (subscribeExpanded) {
            subscribeOverlay.setTranslationY(
                subscribeOverlay.getHeight() - Utils.convertDpToPixel(50, activity));
          }
        };
        subscribeOverlay.getViewTreeObserver().addOnGlobalLayoutListener(collapsedOverlayListener);
        subscribeExpanded = true;

        arrowExpandRent.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_arrow_up));
        arrowExpandRent.setContentDescription(getString(R.string.ac_epg_subscribe_expand_description));
      } else {
        arrowExpandRent.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_arrow_down));
        arrowExpandRent.setContentDescription(getString(R.string.ac_epg_subscribe_collapse_description));
      }

      // The topbar and the arrow share the same toggle, so tapping either one flips
      // subscribeExpanded.
      subscribeOverlay.findViewById(R.id.rental_topbar).setOnClickListener(view -> {
        if (!subscribeExpanded) {
          scrollDownSubscribe(subscribeOverlay);
        } else {
          scrollUpSubscribe(subscribeOverlay);
        }
      });

      arrowExpandRent.setOnClickListener(v -> {
        if (!subscribeExpanded) {
          scrollDownSubscribe(subscribeOverlay);
        } else {
          scrollUpSubscribe(subscribeOverlay);
        }
      });
    } else {
      Utils.toggleViewVisibility(subscribeOverlay.findViewById(R.id.subscribe_overlay), View.GONE);
    }

    // If this fragment instance is reused, its handler survives the view recreation. setTarget
    // re-points it instead of creating a second handler.
    if (handler == null) {
      handler = new ProgramDetailHandler(this);
    } else {
      handler.setTarget(this);
    }

    setupChannelInfo(R.layout.top_menu_channel);

    // Opens the program detail right away when the caller asked for it and passed a program. This
    // runs after setupChannelInfo, so the header exists under the detail.
    if (getArguments().getBoolean("openProgram", false) && program != null) {
      goToProgramDetail(channel, program);
    }

    snapping = (EPGDetailSnapping) main.findViewById(R.id.epgDetailSnapping);

    if (snapping != null) {
      snapping.setFeatureItems(main, handler, channel, (BaseActivity) getActivity());
      // Loads the guide with a PagerDay built from 7 and 0.
      snapping.getEpg(new PagerDay(7, 0));
    }

    return main;
  }

  @Override public void onResume() {
    super.onResume();
    // Reserves 50dp under the activity's content view for the collapsed overlay strip.
    // changeBottomMargin does nothing unless canSubscribe is set.
    changeBottomMargin(50);
  }

  @Override public void onDestroyView() {
    // Removes the layout listener so it no longer fires once the view is gone.
    if (collapsedOverlayListener != null) {
      subscribeOverlay.getViewTreeObserver().removeOnGlobalLayoutListener(collapsedOverlayListener);
      collapsedOverlayListener = null;
    }
    super.onDestroyView();
  }

  @Override public boolean onBackPressed() {
    dismiss();
    return true;
  }

  @Override public View getMainView() {
    return main;
  }

  /**
   * Scans the active channel ids for one that matches this channel's id, ignoring case. Whatever
   * the scan finds, onActiveChannelChanged then reads the active state from ChannelDealer. A
   * non-OK status leaves the views unchanged.
   */
  public void onGetActiveChannelsResponse(ManageResultJson status, Channels activeChannels) {

    if (status.isStatusOK()) {
      VdfChannels retailerChannel = null;

      for (String channelId : activeChannels.getChannelList()) {
        retailerChannel = ChannelDealer.getInstance().getChannel(channelId);
        if (retailerChannel != null && retailerChannel.getId().equalsIgnoreCase(channel.getId())) {
          break;
        }
      }

      onActiveChannelChanged();
    }

  }

  /**
   * Besides closing the fragment, resets the bottom margin that onResume reserved.
   */
  public void dismiss() {
    super.dismiss(true);
    changeBottomMargin(0);
  }

  /**
   * Builds the overlay rows from the pack list. A null list is treated as failure: the error
   * message is shown and the overlay is hidden.
   */
  public void buildOptions(List<SubscriptionPack> packs, String errorMessage) {
    VodafoneRegularTextView channelToggle = (VodafoneRegularTextView) subscribeOverlay.findViewById(R.id.subscribe_text);
    LinearLayout channelsBox = (LinearLayout) subscribeOverlay.findViewById(R.id.subscribe_options);

    // Tracks the lowest pack price for the "from" label, with 0 meaning "no price yet". For
    // example, prices 9.99, 4.99 and 7.5 leave 4.99. A pack priced 0 is replaced by the next
    // pack's price.
    Float lastPrice = 0.0f;

    if (packs != null) {
      if (channelsBox != null) {
        channelsBox.removeAllViews();
      }

      // Must run before any row or yes/no button is wired, because those listeners write to the
      // confirm-box fields bound here.
      bindConfirmBoxView();

      for (SubscriptionPack pack : packs) {
        if (lastPrice == 0 || lastPrice > pack.getPrice()) {
          lastPrice = pack.getPrice();
        }

        // Rows are skipped if the activity is gone or finishing, but the lowest price is still
        // tracked for them.
        if (getActivity() != null && !getActivity().isFinishing()) {
          View channelOption = getActivity().getLayoutInflater().inflate(R.layout.channel_pack, channelsBox, false);

          LinearLayout optionContainer = (LinearLayout) channelOption.findViewById(R.id.pack_option_container);
          TextView packTitle = (VodafoneRegularTextView) channelOption.findViewById(R.id.pack_name);
          TextView packPrice = (VodafoneRegularTextView) channelOption.findViewById(R.id.pack_price);

          // The price is shown with Float.toString, so 4.99f becomes "4.99" inside the resource
          // template.
          String price = getString(R.string.epg_subscription_value_label, Float.toString(pack.getPrice()));

          packTitle.setText(pack.getTitle());
          packPrice.setText(price);

          optionContainer.setContentDescription(
              getString(R.string.ac_epg_subscribe_channel_option_description, pack.getTitle(),
                  Float.toString(pack.getPrice())));

          setChannelOptionClickListener(channelOption, channelsBox, pack, price);
          // Called inside the loop, so after building, the confirm buttons act on the last pack
          // until a row click rebinds them to the chosen pack.
          setYesNoButtons(channelsBox, pack);

          if (channelsBox != null) {
            channelsBox.addView(channelOption);
          }
        }
      }

      if (channelToggle != null) {
        // Joins the resource labels and the lowest price with single spaces. For 4.99 the price
        // segment reads "4.99".
        channelToggle.setText(getResources().getString(R.string.global_price_from_label)
            + " "
            + getString(R.string.global_euro_symbol_label)
            + " "
            + lastPrice.toString()
            + " "
            + getString(R.string.global_per_month_label)
            + " ");
      }
    } else {
      showToast(errorMessage);
      Utils.toggleViewVisibility(subscribeOverlay.findViewById(R.id.subscribe_overlay), View.GONE);
    }
  }

  private void bindConfirmBoxView() {
    confirmBox = subscribeOverlay.findViewById(R.id.confirm_box);
    buttonsBox = (LinearLayout) confirmBox.findViewById(R.id.buttons_box);
    confirmDescription = (TextView) confirmBox.findViewById(R.id.confirm_description_text);
    subscribeMessage = (VodafoneRegularTextView) confirmBox.findViewById(R.id.subscribe_message);
    subscribeName = (VodafoneRegularTextView) confirmBox.findViewById(R.id.subscribe_name);
    subscribeCost = (VodafoneRegularTextView) confirmBox.findViewById(R.id.subscribe_cost);
    yesButton = (VodafoneRegularTextView) confirmBox.findViewById(R.id.yes_button);
    noButton = (VodafoneRegularTextView) confirmBox.findViewById(R.id.no_button);
  }

  /**
   * Clicking a row swaps the option list and the rental description for the confirm box, filled
   * with that pack's price text, title and optional description. A null description hides its text
   * view.
   */
  private void setChannelOptionClickListener(View channelOption, LinearLayout channelsBox, SubscriptionPack pack,
      String price) {
    channelOption.setOnClickListener(v -> {
      subscribeCost.setText(price);
      subscribeName.setText(pack.getTitle());
      // Confirm buttons act on the pack the user picked
      setYesNoButtons(channelsBox, pack);
      Utils.toggleViewsVisibility(Arrays.asList(rentalDescription, channelsBox), View.GONE);
      Utils.toggleViewVisibility(confirmBox, View.VISIBLE);

      if (pack.getDescription() != null) {
        Utils.toggleViewVisibility(confirmDescription, View.VISIBLE);
        confirmDescription.setText(pack.getDescription());
      } else {
        Utils.toggleViewVisibility(confirmDescription, View.GONE);
      }
    });
  }

  /**
   * "No" restores the option list and the description and hides the confirm box. "Yes" gets a new
   * handler bound to this pack.
   */
  private void setYesNoButtons(LinearLayout channelsBox, SubscriptionPack pack) {
    noButton.setOnClickListener(v -> {
      Utils.toggleViewsVisibility(Arrays.asList(rentalDescription, channelsBox), View.VISIBLE);
      Utils.toggleViewVisibility(confirmBox, View.GONE);
    });

    yesButton.setOnClickListener(
        new YesClickHandler(buttonsBox, channelsBox, confirmDescription, subscribeMessage, pack));
  }

  /**
   * Confirms a pack purchase. It hides the confirm controls, turns the arrow into a close button
   * and starts SubscribePackTask. The views are captured at construction, and the fragment's
   * activity, channel and overlay are read through the outer instance.
   */
  public class YesClickHandler implements View.OnClickListener {
    public final SubscriptionPack pack;
    public final LinearLayout subscribeOptions;
    public final TextView confirmDescription;
    public final VodafoneRegularTextView subscribeMessage;
    public final LinearLayout buttonsBox;

    public YesClickHandler(LinearLayout buttonsBox, LinearLayout channelsBox, TextView confirmDescription,
        VodafoneRegularTextView subscribeMessage, SubscriptionPack pack) {
      this.confirmDescription = confirmDescription;
      this.subscribeOptions = channelsBox;
      this.subscribeMessage = subscribeMessage;
      this.buttonsBox = buttonsBox;
      this.pack = pack;
    }

    @Override public void onClick(View v) {
      Utils.toggleViewsVisibility(
          Arrays.asList(buttonsBox, subscribeOptions, confirmDescription, subscribeMessage), View.GONE);
      arrowExpandRent.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_close));

      // Runs on the thread-pool executor, so it is not queued behind other AsyncTasks on the
      // default serial executor.
      new SubscribePackTask(((TvNetVoz) activity.getApplication()).getService(), (BaseActivity) activity, splunkParams,
          pack.getId(), pack.getTitle(), pack.getPrice(), channel.getTitle()).executeOnExecutor(
          AsyncTask.THREAD_POOL_EXECUTOR);

      // After confirming, the arrow no longer toggles the overlay. It hides the overlay and zeroes
      // the fragment root's bottom margin. onPostExecute clicks it on failure to close the
      // overlay.
      arrowExpandRent.setOnClickListener(v1 -> {
        Utils.toggleViewVisibility(subscribeOverlay, View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) main.getLayoutParams();
        params.bottomMargin = 0;
        main.setLayoutParams(params);
      });
    }
  }

  /**
   * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment in
   * memory. Messages that arrive after the fragment is collected are dropped.
   */
  public static class ProgramDetailHandler extends Handler {
    public WeakReference<ChannelFragment> target;

    public ProgramDetailHandler(ChannelFragment f) {
      target = new WeakReference<>(f);
    }

    /**
     * Clears the old reference before replacing it, so only the newest fragment instance receives
     * messages.
     */
    public void setTarget(ChannelFragment f) {
      this.target.clear();
      this.target = new WeakReference<>(f);
    }

    @Override public void handleMessage(Message msg) {
      ChannelFragment f = target.get();

      if (f == null) {
        return;
      }

      // GO_TO_PROGRAM needs "Channel" and "EPGProgram" in the message data. ERROR shows the
      // default toast, and REFRESH_SCHEDULES reloads the guide view's schedules.
      if (msg.what == GO_TO_PROGRAM && msg.getData() != null) {
        Bundle data = msg.getData();
        f.goToProgramDetail(data.getParcelable("Channel"), data.getParcelable("EPGProgram"));
      } else if (msg.what == ERROR) {
        f.showToast();
      } else if (msg.what == REFRESH_SCHEDULES) {
        f.snapping.refreshSchedules();
      } else {
        String tag = ProgramDetailHandler.class.getSimpleName() + "::WeakReference is null ...";
      }
    }
  }

  /**
   * Replaces the contents of fragment_sub_details with a ProgramDetailFragment. The fragment gets
   * this handler, so its messages come back here. It is added to the back stack as "details", and
   * the step is skipped when there is no fragment manager.
   */
  public void goToProgramDetail(Channel channel, EPGProgram program) {
    if (getFragmentManager() != null) {
      final FragmentTransaction ft = getFragmentManager().beginTransaction();
      Bundle params = new Bundle();
      params.putParcelable("Channel", channel);
      params.putBoolean("extraSpacing", true);
      params.putParcelable("EPGProgram", program);
      params.putBoolean("hideChannel", true);

      ProgramDetailFragment f = new ProgramDetailFragment();

      f.setHandler(handler);
      f.setArguments(params);

      ft.addToBackStack("details");
      // commitAllowingStateLoss lets the replace go through even after the activity has saved its
      // state. Handler messages can arrive at that point, and a plain commit would throw.
      ft.replace(R.id.fragment_sub_details, f, "ProgramDetail").show(f).commitAllowingStateLoss();
    }
  }

  /**
   * Shows the watch-on-tablet view only when ChannelDealer reports this channel as active. A null
   * id is replaced before the lookup.
   */
  public void onActiveChannelChanged() {
    Utils.toggleViewVisibility(deviceTablet,
        ChannelDealer.getInstance().isActiveChannel((channel.getId() != null) ? channel.getId() : "")
            ? View.VISIBLE
            : View.GONE);
  }

  /**
   * Inflates the header layout into topMenuHolder and fills it from the channel. The favorite
   * button starts selected when the channel is already a favorite. A click flips the selection and
   * its accessibility text before toggling the favorite in the activity. Ends by requesting the
   * active-channel state.
   */
  public void setupChannelInfo(int layout) {
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    if (inflater != null) {
      inflater.inflate(layout, topMenuHolder);
    }

    ImageView channelIcon = (ImageView) main.findViewById(R.id.channel_icon);
    TextView channelName = (TextView) main.findViewById(R.id.channel_name);
    TextView channelNumber = (TextView) main.findViewById(R.id.epg_channel_number);
    PicassoUtils.setImageWithPicassoNoFit(activity, channel.getImage(), android.R.color.transparent, channelIcon);
    channelIcon.setContentDescription(channel.getTitle());
    channelName.setText(channel.getTitle());
    channelNumber.setText(channel.getOrder());

    main.findViewById(R.id.channel_back).setOnClickListener(v -> dismiss());

    final View favBtn = main.findViewById(R.id.favorite_btn);

    if (((BaseActivity) activity).isFavoriteChannel(channel.getId())) {
      favBtn.setContentDescription(getString(R.string.ac_epg_remove_favorite_description));
    } else {
      favBtn.setContentDescription(getString(R.string.ac_epg_add_favorite_description));
    }

    favBtn.setSelected(((BaseActivity) activity).isFavoriteChannel(channel.getId()));
    favBtn.setOnClickListener(v -> {
      v.setSelected(!(v.isSelected()));

      if (v.isSelected()) {
        v.setContentDescription(getString(R.string.ac_epg_remove_favorite_description));
      } else {
        v.setContentDescription(getString(R.string.ac_epg_add_favorite_description));
      }

      ((BaseActivity) activity).toggleFavorite(channel.getId());
    });
    getActiveChannels();
  }

  public void getActiveChannels() {
    // When not logged in, no request is made. The tablet view is set from whatever active-channel
    // data ChannelDealer already holds.
    if (AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()) {
      new GetActiveChannelsTask(this, splunkParams).execute();
    } else {
      onActiveChannelChanged();
    }
  }

  /**
   * Converts dp to pixels for the activity's content view, so 50 reserves the collapsed strip's
   * height and 0 clears it.
   */
  private void changeBottomMargin(int margin) {
    if (canSubscribe) {
      ViewGroup content = (ViewGroup) activity.findViewById(contentViewId);
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
      params.bottomMargin = (int) Utils.convertDpToPixel(margin, activity);
      content.setLayoutParams(params);
    }
  }

  /**
   * Moves the overlay down by its height minus 50dp, leaving the topbar strip in view. The arrow
   * flips to "up".
   */
  private void scrollDownSubscribe(LinearLayout subscribeOverlay) {
    subscribeOverlay.animate().translationY(subscribeOverlay.getHeight() - Utils.convertDpToPixel(50, activity));

    arrowExpandRent.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_arrow_up));
    arrowExpandRent.setContentDescription(getString(R.string.ac_epg_subscribe_expand_description));
    subscribeExpanded = true;
  }

  /**
   * Slides the overlay back to its laid-out position, fully in view. The arrow flips to "down".
   */
  private void scrollUpSubscribe(LinearLayout subscribeOverlay) {
    subscribeOverlay.animate().translationY(0);

    arrowExpandRent.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ico_arrow_down));
    arrowExpandRent.setContentDescription(getString(R.string.ac_epg_subscribe_collapse_description));
    subscribeExpanded = false;
  }

  /**
   * Sends the pack purchase in the background, shows the outcome in the overlay and logs a
   * purchase event. It reads the fragment's views and activity through the outer instance.
   */
  @SuppressLint("StaticFieldLeak") public class SubscribePackTask
      extends ReconnectAsyncTask<Void, Void, MainModelJson> {

    public final String packId;
    public final String packName;
    public final float price;
    public final String channelName;

    public SubscribePackTask(ITvNetVozService service, BaseActivity ac, Bundle splunkParams, String packId,
        String packName, float price, String channelName) {
      super(ac, service, splunkParams);
      this.packId = packId;
      this.packName = packName;
      this.price = price;
      this.channelName = channelName;
    }

    @Override public void onPreExecute() {
      showLoading();
    }

    /**
     * Returns null when there is no service or request bundle, or when the call throws
     * RemoteException or NullPointerException. onPostExecute passes that null on to
     * ManageResultJson and showToast.
     */
    @Override public MainModelJson doInBackground(Void... requestTypes) {
      MainModelJson ret;

      try {
        String tag = getClass().getSimpleName() + "doInBackground";

        ret = null;

        if (service != null && splunkParams != null) {
          ret = service.subscribePack(splunkParams, AuthenticationManager.getInstance().getTvNetVozSessionKey(), packId);
        }
      } catch (RemoteException | NullPointerException e) {

        if (e.getMessage() != null) {
          String tag = SubscribePackTask.class.getSimpleName() + "::" + e.getMessage();
        } else {
          String tag = SubscribePackTask.class.getSimpleName() + "::error! ";
        }
        ret = null;
      }

      return ret;
    }

    @Override public void onPostExecute(MainModelJson result) {
      super.onPostExecute(result);

      String tag = SubscribePackTask.class.getSimpleName() + "onPostExecute";
      hideLoading();
      // Nothing is shown or logged if the fragment is no longer visible, even though the purchase
      // may have gone through.
      if (isVisible()) {
        ManageResultJson statusJson = new ManageResultJson(activity, result);

        if (statusJson.isStatusOK() && activity != null) {
          // Reset pack data
          ChannelDealer dealer = ChannelDealer.getInstance();
          // Replaces the cached active, FCR and subscribed channel data with empty objects, so
          // lists from before the purchase are not reused.
          dealer.setActiveChannelData(new Channels());
          dealer.setFcrChannelData(new Channels());
          dealer.setSubscribedChannels(new SubscribedChannels());

          //Display success message and refresh the epg
          Utils.toggleViewVisibility(rentalDescription, View.VISIBLE);
          rentalDescription.setText(getString(R.string.epg_channel_subscription_success_msg));
          subscribeCost.setTextColor(ContextCompat.getColor(activity, R.color.vod_red));
          subscribeName.setTextColor(ContextCompat.getColor(activity, R.color.vod_red));
          // Refresh the guide's channel list
          if (activity instanceof TvGuideActivity) {
            ((TvGuideActivity) activity).refreshList();
          }
        } else {
          // On failure the arrow's click listener, rewired by YesClickHandler, hides the overlay
          // and clears the bottom margin.
          showToast(result);
          arrowExpandRent.performClick();
        }

        // The event is logged for both outcomes. Its success flag comes from the same status
        // check, and the price comes from the float captured at confirmation.
        PurchaseEvent purchaseEvent = new PurchaseEvent();

        purchaseEvent.putItemPrice(BigDecimal.valueOf(price));
        purchaseEvent.putCurrency(Currency.getInstance(getString(R.string.global_fabric_eur_currency_label)));
        purchaseEvent.putItemName(packName);
        purchaseEvent.putItemType(getString(R.string.global_fabric_channel_label));
        purchaseEvent.putItemId(packId);
        purchaseEvent.putSuccess(statusJson.isStatusOK());
        purchaseEvent.putCustomAttribute(getString(R.string.global_fabric_channel_name_label), channelName);
        purchaseEvent.putCustomAttribute(getString(R.string.global_fabric_user_label),
            getString(R.string.global_fabric_tv_vodafone_label));

        ExternalLoggingUtils.logCrashlyticsEvent(purchaseEvent);
      }
    }

    @Override public void handleAfterReconnect(int status) {
      // Status 1 reruns the same purchase in a new task on the default executor. Status 2 drops
      // the loading indicator and shows the default toast. Any other status does nothing.
      switch (status) {
        case 1:
          new SubscribePackTask(service, activity, splunkParams, packId, packName, price, channelName).execute();
          break;
        case 2:
          hideLoading();
          showToast();
          break;
      }
    }
  }
}
