/*
 * Runs the home screen, which shows a horizontal rail of scheduled programmes, a rail of on-demand
 * videos and one featured video. onCreate has the logic delegate inflate the layout and then looks
 * up the views. onStart fills both rails with placeholder items, creates the data, cast and events
 * delegates, and starts the data requests. The data delegate reports back through the
 * IHomeDataDelegateCallbacks methods: those map highlights into rail models, store session
 * credentials and broadcast the login change, open AuthenticationActivity, or show dialogs. onStop
 * cancels pending data work and removes what onStart attached, and the next onStart builds it all
 * again.
 */
package pt.vodafone.tvnetvoz.section.home.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.network.model.ApiError;
import com.zalnotix.vdfapi.vdf.models.responses.common.MultipleAccount;
import com.zalnotix.vdfapi.vdf.models.responses.common.PrivacyUpdate;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfHomeHighlights;
import com.zalnotix.vdfapi.vdf.models.responses.regulation.VdfUpdate;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseContentActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.helpers.TealiumSecurityUtils;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.section.base.helpers.HorizontalSpaceItemDecoration;
import pt.vodafone.tvnetvoz.section.home.delegate.HomeLogicDelegate;
import pt.vodafone.tvnetvoz.section.home.delegate.cast.HomeCastDelegate;
import pt.vodafone.tvnetvoz.section.home.delegate.cast.IHomeCastCallbacks;
import pt.vodafone.tvnetvoz.section.home.delegate.data.HomeDataDelegate;
import pt.vodafone.tvnetvoz.section.home.delegate.data.IHomeDataDelegateCallbacks;
import pt.vodafone.tvnetvoz.section.home.delegate.events.HomeCustomEventsDelegate;
import pt.vodafone.tvnetvoz.section.home.helpers.epg.HomeEpgModel;
import pt.vodafone.tvnetvoz.section.home.helpers.epg.HomeEpgRailAdapter;
import pt.vodafone.tvnetvoz.section.home.helpers.epg.HomeEpgRailItemClick;
import pt.vodafone.tvnetvoz.section.home.helpers.epg.HomeEpgRailItemHolder;
import pt.vodafone.tvnetvoz.section.home.helpers.vod.HomeVodModel;
import pt.vodafone.tvnetvoz.section.home.helpers.vod.HomeVodRailAdapter;
import pt.vodafone.tvnetvoz.section.home.helpers.vod.HomeVodRailItemClick;
import pt.vodafone.tvnetvoz.section.home.helpers.vod.HomeVodRailItemHolder;
import pt.vodafone.tvnetvoz.section.live.views.LiveActivity;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.ui.activities.AuthenticationActivity;
import pt.vodafone.tvnetvoz.ui.activities.VODActivity;
import pt.vodafone.tvnetvoz.ui.fragments.ProgramDetailFragment;
import pt.vodafone.tvnetvoz.ui.fragments.ToastDialog;
import pt.vodafone.tvnetvoz.ui.fragments.VodDetailFragment;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.logging.ErrorUtils;
import pt.vodafone.tvnetvoz.utils.logging.ExternalLoggingUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

public class HomeActivity extends BaseContentActivity implements IHomeDataDelegateCallbacks, IHomeCastCallbacks {

    /**
     * The delegates start empty. mContextLogic is set in onCreate and the others in
     * bindHomeDelegates during onStart. Most code reads them with get() without checking, so these
     * calls must run before any path that uses them.
     */
    public Optional<HomeLogicDelegate> mContextLogic = Optional.noValue();
    public Optional<HomeCastDelegate> mCast = Optional.noValue();
    public Optional<HomeDataDelegate> mData = Optional.noValue();
    public Optional<HomeCustomEventsDelegate> mEvents = Optional.noValue();

    public RecyclerView mEpgRail;
    public RecyclerView mVodRail;
    public LinearLayout mVodPremium;
    public ImageView mVodPremiumHighlightCover;
    public TextView mVodPremiumHighlightTitle;

    /**
     * Created anew on each onStart and shared by both rails. It is kept in a field so
     * unbindRailWidgets can remove that same instance; without that removal the decorations would
     * pile up on the rails over repeated start/stop cycles.
     */
    public HorizontalSpaceItemDecoration mItemDecoration;

    /**
     * A null params bundle adds no "HOME_ARGUMENTS" extra. FLAG_ACTIVITY_NEW_TASK lets a Context
     * that is not an Activity start this screen.
     */
    public static void start(Context context, Bundle params) {
        Intent intent = new Intent(context, HomeActivity.class);

        if (params != null) {
            intent.putExtra("HOME_ARGUMENTS", params);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The logic delegate inflates activity_home into frameLayout, so it must exist and run
        // before bindHomeViews; otherwise findViewById would not find the rails and premium views.
        this.mContextLogic = Optional.just(new HomeLogicDelegate(this, 1));

        this.mContextLogic.get().onCreate(this, getLayoutInflater(), R.layout.activity_home, this.frameLayout);

        this.bindHomeViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Placeholder adapters go on before any request, so the rails show ten placeholder cards
        // until data arrives. The delegates must be bound before startRequests, which calls
        // mData.get(). The premium listener is bound with a null highlight, so clicks do nothing
        // until onVodPremiumHighlightDataRetrieved binds it again with real data.
        this.prepareRailWidgets();

        this.bindHomeDelegates();

        this.mContextLogic.get().onStart(getString(R.string.global_fabric_tv_vodafone_label));
        this.bindVodPremiumHighlightListener(true, null);

        this.startRequests();
    }

    @Override
    public void onBackPressed() {
        // Back runs the default behaviour only when the logic delegate has set its exit flag. The
        // flag is cleared first, so the next back press goes through the delegate again; in every
        // other case the delegate handles the press itself.
        if (this.mContextLogic.get().isExitFlag()) {
            this.mContextLogic.get().setExitFlag(false);

            super.onBackPressed();
        } else {
            this.mContextLogic.get().onBackPressed();
        }
    }

    @Override
    public void onStop() {
        // mData is filled only in onStart, so the isDefined check covers a stop that comes before
        // any start.
        if (this.mData.isDefined()) {
            this.mData.get().cancelAllPendingTasks();
        }

        // The premium click listener and the rail decoration are detached here because onStart
        // attaches fresh ones every time.
        this.bindVodPremiumHighlightListener(false, null);

        this.unbindRailWidgets();

        super.onStop();
    }

    @Override
    public void onCastOpenVodDetail(final HomeVodModel vod) {
        this.openVodDetail(vod);
    }

    @Override
    public void onEpgRailDataRetrieved(final List<VdfHomeHighlights> highlights) {
        // Each highlight becomes one EPG card. A null image or title gets a placeholder value, and
        // a missing channel id or module becomes "-". The logo comes from ChannelDealer, or is
        // "invalid" when the channel is unknown. The time label is formattedDay, then a space,
        // then formattedHour with ':' as separator. An empty list ends up as placeholders in
        // bindEpgRailAdapter.
        List<HomeEpgModel> models = new ArrayList<>();
        for (VdfHomeHighlights h : highlights) {
            HomeEpgModel m = new HomeEpgModel(
                    h.getImage() != null ? h.getImage() : "invalid",
                    this.getChannelImage(h.getChannelId()),
                    h.getTitle() != null ? h.getTitle() : "Sem informa\u00e7\u00e3o",
                    DateHelper.get().formattedDay(h.getStartTime(), 1) +
                            " " + DateHelper.get().formattedHour(h.getStartTime(), ':', true),
                    h.getChannelId() != null ? h.getChannelId() : "-",
                    h.getModule() != null ? h.getModule() : "-",
                    h.getId(),
                    h.getStartTime()
            );
            models.add(m);
        }
        this.bindEpgRailAdapter(models);
    }

    @Override
    public void onVodRailDataRetrieved(final List<VdfHomeHighlights> highlights) {
        // Same mapping as the EPG rail but without channel or time: image, title, module and id,
        // with the same fallbacks for null values.
        List<HomeVodModel> models = new ArrayList<>();
        for (VdfHomeHighlights h : highlights) {
            HomeVodModel m = new HomeVodModel(
                    h.getImage() != null ? h.getImage() : "invalid",
                    h.getTitle() != null ? h.getTitle() : "Sem informa\u00e7\u00e3o",
                    h.getModule() != null ? h.getModule() : "-",
                    h.getId()
            );
            models.add(m);
        }
        this.bindVodRailAdapter(models);
    }

    @Override
    public void onVodPremiumHighlightDataRetrieved(final VdfHomeHighlights highlight) {
        // The cover is center-cropped and loaded at high priority, with holder_vod_trailer_home as
        // its placeholder drawable.
        PicassoUtils.setImageWithPicassoCenterCrop(
                this.mVodPremiumHighlightCover.getContext(),
                highlight.getImage() != null ? highlight.getImage() : "invalid",
                R.drawable.holder_vod_trailer_home,
                Picasso.Priority.HIGH,
                this.mVodPremiumHighlightCover
        );

        this.mVodPremiumHighlightTitle.setText(highlight.getTitle() != null ? highlight.getTitle() : "Sem informa\u00e7\u00e3o");

        // The listener is bound again so it captures this highlight; only from this point does a
        // click on the premium block open a detail.
        this.bindVodPremiumHighlightListener(true, highlight);
    }

    @Override
    public void onSwitchTvNetVozSessionData(final Optional<String> tvNetVozSessionKey, final Optional<String> zalnotixSessionKey, final Optional<String> auid) {
        // The login change is signalled first. Then the stored credentials are reset and new ones
        // are saved. Each Optional that is empty falls back to the value the AuthenticationManager
        // holds, and those getters are evaluated after resetTvNetVozCredentials has run. Other
        // screens learn of the change through broadcastNewLoginStatus.
        final String provider = this.getString(R.string.global_vodafone_user);

        this.onLoginChange(true, false);

        AuthenticationManager authManager = AuthenticationManager.getInstance();

        authManager.resetTvNetVozCredentials(this);
        authManager.saveTvNetVozCredentials(
                this,
                tvNetVozSessionKey.or(authManager.getTvNetVozSessionKey()),
                zalnotixSessionKey.or(authManager.getZalnotixSessionKey()),
                auid.or(authManager.getAuid())
        );

        this.broadcastNewLoginStatus();

        // The encrypted provider goes into the login analytics event only when encryption returns
        // non-null; the account type and login type keys are always added.
        String encryptedValue = TealiumSecurityUtils.encryptTealiumData(provider);

        HashMap<String, Object> tealiumData = new HashMap<>();
        if (encryptedValue != null) {
            tealiumData.put("visitor_id_account_active", encryptedValue);
        }
        tealiumData.put("visitor_id_account_type", Utils.validateTealiumLoginType(provider));
        tealiumData.put("visitor_login_type", "MY VODAFONE");
        ExternalLoggingUtils.logTealiumEvent("Login", tealiumData);
    }

    @Override
    public void onPrivacyUpdate(final PrivacyUpdate update) {
        // Opens the authentication screen in its new-terms mode and passes the update as a
        // Serializable extra; onPrivacyUpdateResponse does exactly the same.
        Bundle params = new Bundle();
        params.putBoolean("NEW_TERMS_AND_CONDITIONS_DETECTED", true);
        params.putSerializable("NEW_TERMS_AND_CONDITIONS_DATA", update);
        AuthenticationActivity.start(this, params);
    }

    @Override
    public void onMultipleAccountResponse(final List<MultipleAccount> array, final String token) {
        Bundle params = new Bundle();
        params.putBoolean("MULTIPLE_ACCOUNTS_DETECTED", true);
        // The cast compiles for any List but throws ClassCastException at runtime if the list
        // instance is not Serializable.
        params.putSerializable("MULTIPLE_ACCOUNTS_DATA", (Serializable) array);
        params.putString("MULTIPLE_ACCOUNTS_TOKEN", token);

        // The screen is started from the object getTvNetVoz returns rather than from this
        // activity.
        AuthenticationActivity.start(this.getTvNetVoz(), params);
    }

    @Override
    public void onAccountResponse(final Optional<String> tvNetVozSessionKey, final Optional<String> zalnotixSessionKey, final Optional<String> auid) {
        // Unlike onSwitchTvNetVozSessionData there is no reset first, so empty Optionals keep the
        // credentials that are already stored before the login status is broadcast.
        AuthenticationManager authManager = AuthenticationManager.getInstance();

        authManager.saveTvNetVozCredentials(
                this.getTvNetVoz(),
                tvNetVozSessionKey.or(authManager.getTvNetVozSessionKey()),
                zalnotixSessionKey.or(authManager.getZalnotixSessionKey()),
                auid.or(authManager.getAuid())
        );

        this.broadcastNewLoginStatus();
    }

    @Override
    public void onHeaderEnrichmentResponse(final Intent mobly) {
        // Forwards the delegate's intent unchanged to receivers registered with
        // LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(mobly);
    }

    @Override
    public void onApplicationUpdateResponse(final VdfUpdate.ApplicationUpdate update) {
        // Returns early so no dialog is attached to an activity that is already finishing.
        if (this.isFinishing()) {
            return;
        }

        // The dialog spans the full display width and is shifted up by half the height. For
        // example, a 1080x1920 display gives width 1080 and y -960.
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int tHeight = size.y / 2;

        final ToastDialog dialog = new ToastDialog();
        dialog.setSetDialogDimensions(true);
        dialog.setWidth(size.x);
        dialog.setY(-tHeight);
        dialog.setX(0);
        dialog.setType(ToastDialog.Type.CONFIRMATION);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setToastMessage(update.getMessage());
        dialog.setToastConfirmTitle("Play Store");
        dialog.setOnConfirmClickListener(view -> {
            String url = update.getUrl();
            Utils.openInBrowser(HomeActivity.this, url);
            // For a mandatory update, confirming opens the update URL and then finishAffinity
            // closes every activity in this task; otherwise the dialog only closes.
            if (update.isMandatory()) {
                finishAffinity();
            } else {
                dialog.dismiss();
            }
        });
        // A mandatory update gives no way to stay: back closes the app, the close control is
        // hidden and cancel also calls finishAffinity. An optional update has a cancel button that
        // just dismisses.
        if (update.isMandatory()) {
            dialog.setBackCloseApp(true);
            dialog.hideConfirmationClose();
            dialog.setToastCancelTitle(getString(R.string.global_exit_label));
            dialog.setOnCancelClickListener(HomeActivity.this::finishAffinity);
        } else {
            dialog.setCancelButton(true);
            dialog.setToastCancelTitle(getString(R.string.epg_cancel_option));
            dialog.setOnCancelClickListener(dialog::dismiss);
        }

        // show() throws IllegalStateException once the activity state has been saved. Catching it
        // means the dialog is simply not shown and the app does not crash.
        try {
            dialog.show(getSupportFragmentManager(), "simple_message");
        } catch (IllegalStateException e) {
            String ex = e.getMessage() != null ? HomeActivity.class.getSimpleName() + "::" + e.getMessage() : HomeActivity.class.getSimpleName() + "::error! " ;
        }
    }

    @Override
    public void onPrivacyUpdateResponse(final PrivacyUpdate update) {
        Bundle params = new Bundle();
        params.putBoolean("NEW_TERMS_AND_CONDITIONS_DETECTED", true);
        params.putSerializable("NEW_TERMS_AND_CONDITIONS_DATA", update);
        AuthenticationActivity.start(this, params);
    }

    @Override
    public void refreshAuthenticationProvider(final String... deepLinkingToken) {
        // Passes the varargs straight on; calling with no tokens gives checkForSidRenewal an empty
        // array.
        this.checkForSidRenewal(deepLinkingToken);
    }

    @Override
    public void onVodDetailsResponse(final VideoDetail detail) {
        // Reached when openVodDetail fetched details because a cast session was connected; the
        // cast delegate plays the fetched detail.
        this.mCast.get().playCast(detail);
    }

    /**
     * Uses the same dialog geometry as the update prompt. "Yes" hands the deepLinkingToken field,
     * wrapped so null becomes an empty Optional, and the device name to the data delegate, with an
     * empty first argument. "No" only dismisses.
     */
    @Override
    public void askUserWhichSession(final String message) {
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int tHeight = size.y / 2;

        final ToastDialog dialog = new ToastDialog();
        dialog.setSetDialogDimensions(true);
        dialog.setWidth(size.x);
        dialog.setY(-tHeight);
        dialog.setX(0);
        dialog.setType(ToastDialog.Type.CONFIRMATION);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setToastMessage(message);
        dialog.setToastConfirmTitle(getString(R.string.global_yes_label));
        dialog.setOnConfirmClickListener(view -> {
            HomeActivity.this.mData.get().onMCareDeepLinkingCallback(Optional.<String>noValue(), Optional.nullIsNothing(deepLinkingToken), Optional.nullIsNothing(Utils.getDeviceName()));
            dialog.dismiss();
        });
        dialog.setCancelButton(true);
        dialog.setToastCancelTitle(getString(R.string.global_no_label));
        dialog.setOnCancelClickListener(dialog::dismiss);

        try {
            dialog.show(getSupportFragmentManager(), "simple_message");
        } catch (IllegalStateException e) {
            String ex = e.getMessage() != null ? HomeActivity.class.getSimpleName() + "::" + e.getMessage() : HomeActivity.class.getSimpleName() + "::error! " ;
        }
    }

    @Override
    public void onPreserveSessionFailure() {
        // Drops the stored credentials when the data delegate could not keep the session.
        AuthenticationManager.getInstance().obliterateOldCredentials(this.getTvNetVoz());
    }

    @Override
    public void onUpdatesFailure(final ApiError error) {
        // new Handler() binds to the Looper of the calling thread. After the
        // R.integer.milliseconds_1000 delay the user is forced out only when the error code is
        // 1001; any other code does nothing.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (error.getCode() == 1001) {
                Utils.forceUserOut(HomeActivity.this, HomeActivity.this.getTvNetVoz());
            }
        }, this.getResources().getInteger(R.integer.milliseconds_1000));
    }

    @Override
    public void onHomeResponseFailure(final String errorMessage) {
        ErrorUtils.showFailureMessage(this, errorMessage);
    }

    public void onLiveCallToAction(final View sender) {
        // A logged-in user goes to LiveActivity and anyone else to the login screen. The label
        // each branch returns is recorded as the live entry event.
        String sessionEvent = AuthenticationManager.getInstance().userIsLoggedInTvNetVoz() ? moveToLive(sender.getContext()) : this.moveToLogin();

        this.mEvents.get().registerEventForLiveEntryAttempt(sessionEvent);
    }

    public void onEpgCallToAction(final View sender) {
        this.selectItem(4);
    }

    public void onVodCallToAction(final View sender) {
        VODActivity.start(sender.getContext(), null);
    }

    private void openVodDetail(final HomeVodModel vod) {
        // With a cast session, the details are fetched and the reply goes to onVodDetailsResponse
        // to play on the cast device; without one, the detail fragment opens locally. The
        // selection event is recorded in both cases.
        String videoId = Long.toString(vod.getHighlightId());

        if (this.isCastConnected()) {
            this.mData.get().fetchVodDetails(this, this.requestDataBundle(""), null, videoId);
        } else {
            Optional<FragmentManager> fragmentManager = Optional.nullIsNothing(this.getSupportFragmentManager());
            this.openHomeVodDetailFragment(fragmentManager.get(), videoId);
        }

        this.mEvents.get().registerEventForVodSelectionAttempt(vod.getTitle(), vod.getModule());
    }

    private void openHomeVodDetailFragment(final FragmentManager fragmentManager, final String id) {
        // The detail replaces whatever is in fragment_details and is added to the "details" back
        // stack, so back pops it. commitAllowingStateLoss avoids an exception after state is
        // saved, but that commit can be lost if the state is restored later.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        VodDetailFragment vodDetail = new VodDetailFragment();
        vodDetail.setEntryAnimationResource(R.anim.animation_entry_home_detail);
        vodDetail.setArguments(this.compileVodDetailIntentBundle(id));
        vodDetail.setDismissOnPause(true);

        fragmentTransaction.addToBackStack("details");
        fragmentTransaction
                .replace(R.id.fragment_details, vodDetail, "VodDetail")
                .show(vodDetail)
                .commitAllowingStateLoss();

        this.getTvNetVoz().setCurrentPosition(-3);
    }

    private Bundle compileVodDetailIntentBundle(final String videoId) {
        Bundle bundle = new Bundle();
        bundle.putString("videoId", videoId);
        return bundle;
    }

    private void openEpgDetail(final HomeEpgModel epg) {
        // The channel comes from ChannelDealer and is converted, and its id is used for the
        // programme, not the id string stored on the card. The rest of the programme is built from
        // the card's title, highlight id and start time.
        Channel channel = this.getEpgChannelRef(epg.getChannelId());

        EPGProgram epgProgram = this.buildEpgProgramObject(
                channel.getId(),
                epg.getTitle(),
                epg.getHighlightId(),
                epg.getStartTime());

        Optional<FragmentManager> fragmentManager = Optional.nullIsNothing(this.getSupportFragmentManager());

        this.openHomeEpgDetailFragment(fragmentManager.get(), channel, epgProgram);

        this.mEvents.get().registerEventForEpgSelectionAttempt(epg.getTitle(), epg.getModule(), channel.getTitle());
    }

    /**
     * The numeric highlight id becomes the programme's string id, for example 42L becomes "42".
     */
    private EPGProgram buildEpgProgramObject(final String channelId, final String title, final long highlightId, final long startTime) {
        EPGProgram epgProgram = new EPGProgram();
        epgProgram.setId(Long.toString(highlightId));
        epgProgram.setChannelId(channelId);
        epgProgram.setTitle(title);
        epgProgram.setStartTime(startTime);

        return epgProgram;
    }

    private void openHomeEpgDetailFragment(final FragmentManager fragmentManager, final Channel channel, final EPGProgram epgProgram) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ProgramDetailFragment pDetail = new ProgramDetailFragment();
        pDetail.setEntryAnimationResource(R.anim.animation_entry_home_detail);
        pDetail.setArguments(this.compileEpgDetailIntentBundle(channel, epgProgram));

        fragmentTransaction.addToBackStack("details");
        fragmentTransaction
                .replace(R.id.fragment_details, pDetail, "ProgramDetail")
                .show(pDetail)
                .commitAllowingStateLoss();

        this.getTvNetVoz().setCurrentPosition(-3);
    }

    private Bundle compileEpgDetailIntentBundle(final Channel channel, final EPGProgram epgProgram) {
        Bundle args = new Bundle();
        args.putParcelable("Channel", channel);
        args.putParcelable("EPGProgram", epgProgram);
        args.putBoolean("extraSpacing", false);
        args.putBoolean("scheduled", false);
        return args;
    }

    /**
     * Active channels are requested first, and deep linking runs only when the logic delegate
     * exists. Header enrichment and the update check run only while the app flag is set; the flag
     * is cleared before the calls, so later onStarts skip them until something sets it again.
     * Highlights are requested last.
     */
    private void startRequests() {
        HomeDataDelegate data = this.mData.get();

        data.fetchActiveChannels(this, this.requestDataBundle(""));

        if (this.mContextLogic.isDefined()) {
            data.processDeepLinking(this.mContextLogic.get().getDeepLinkingToken());
        }

        TvNetVoz app = this.getTvNetVoz();

        if (app.isHomeRequestCheckUpdate()) {
            app.setHomeRequestCheckUpdate(false);
            data.processHeaderEnrichment(app);
            data.fetchUpdates();
        }

        data.fetchHomeHighlights();
    }

    /**
     * Both move methods return the label that onLiveCallToAction records as the event.
     */
    private String moveToLogin() {
        this.showLogin();
        return this.getString(R.string.global_fabric_guest_label);
    }

    private String moveToLive(final Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("previousActivity", "Home");
        LiveActivity.start(context, bundle);
        return this.getString(R.string.global_fabric_tv_vodafone_label);
    }

    /**
     * Returns "invalid" when ChannelDealer does not know the channel or the channel has no logo.
     */
    private String getChannelImage(final String channelId) {
        VdfChannels channel = ChannelDealer.getInstance().getChannel(channelId);

        return channel != null && channel.getLogo() != null ? channel.getLogo() : "invalid";
    }

    private Channel getEpgChannelRef(final String channelId) {
        return Utils.convertToChannel(ChannelDealer.getInstance().getChannel(channelId));
    }

    private void prepareRailWidgets() {
        this.configureRailWidgets();
        this.bindAdapters();
    }

    private void configureRailWidgets() {
        // A double-brace anonymous ArrayList holding both rails; a rail can be null if its view
        // was not found, and such rails are skipped.
        List<RecyclerView> rails = new ArrayList<RecyclerView>() {{
            add(HomeActivity.this.mEpgRail);
            add(HomeActivity.this.mVodRail);
        }};

        int spacing = 15;

        // A single decoration is built here and added to both rails below.
        this.mItemDecoration = new HorizontalSpaceItemDecoration(spacing);

        for (RecyclerView rail : rails) {
            if (rail != null) {
                // Horizontal and not reversed; setHasFixedSize and a cache of 7 off-screen item
                // views apply to each rail.
                rail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                rail.setHasFixedSize(true);
                rail.setItemViewCacheSize(7);
                rail.addItemDecoration(this.mItemDecoration);
            }
        }
    }

    private void unbindRailWidgets() {
        List<RecyclerView> rails = new ArrayList<RecyclerView>() {{
            add(HomeActivity.this.mEpgRail);
            add(HomeActivity.this.mVodRail);
        }};

        for (RecyclerView rail : rails) {
            if (rail != null) {
                rail.removeItemDecoration(this.mItemDecoration);
            }
        }
    }

    private void bindAdapters() {
        this.bindEpgRailAdapter(this.generateEmptyStateEpgData());
        this.bindVodRailAdapter(this.generateEmptyStateVodData());
    }

    private List<HomeEpgModel> generateEmptyStateEpgData() {
        List<HomeEpgModel> data = new ArrayList<>();
        // Ten placeholder cards with "invalid" images, "-" texts and -1 ids.
        for (int i = 0; i < 10; i++) {
            HomeEpgModel m = new HomeEpgModel(
                    "invalid",
                    "invalid",
                    "-",
                    "-",
                    "-",
                    "-",
                    -1L,
                    -1L
            );
            data.add(m);
        }
        return data;
    }

    private List<HomeVodModel> generateEmptyStateVodData() {
        List<HomeVodModel> data = new ArrayList<>();
        // The same ten-card placeholder idea for the VOD rail, with a -1 id.
        for (int i = 0; i < 10; i++) {
            HomeVodModel m = new HomeVodModel(
                    "invalid",
                    "-",
                    "-",
                    -1L
            );
            data.add(m);
        }
        return data;
    }

    private void bindVodRailAdapter(final List<HomeVodModel> vods) {
        // A click on a card opens the same detail flow as a cast-driven open.
        Optional<HomeVodRailItemClick> items = Optional.just((HomeVodRailItemClick) model -> {
            HomeActivity.this.openVodDetail(model);
        });

        // An empty list is replaced by placeholders, so the rail is never empty. A new adapter is
        // built on each bind, and setHasStableIds is called before setAdapter because RecyclerView
        // rejects that change once an observer is registered.
        RecyclerView.Adapter<HomeVodRailItemHolder> vodAdapter = new HomeVodRailAdapter(vods.isEmpty() ? this.generateEmptyStateVodData() : vods, items);
        vodAdapter.setHasStableIds(true);
        this.mVodRail.setAdapter(vodAdapter);
    }

    private void bindEpgRailAdapter(final List<HomeEpgModel> epgs) {
        Optional<HomeEpgRailItemClick> items = Optional.just((HomeEpgRailItemClick) model -> {
            HomeActivity.this.openEpgDetail(model);
        });

        // Same rules as the VOD rail: empty input becomes placeholders, and stable ids are set
        // before the adapter is attached.
        RecyclerView.Adapter<HomeEpgRailItemHolder> epgAdapter = new HomeEpgRailAdapter(epgs.isEmpty() ? this.generateEmptyStateEpgData() : epgs, items);
        epgAdapter.setHasStableIds(true);
        this.mEpgRail.setAdapter(epgAdapter);
    }

    /**
     * With shouldAdd true and a null highlight the listener does nothing on click. With data, a
     * null module falls back to the string resource rather than "-", and a null id becomes -1L.
     */
    private void bindVodPremiumHighlightListener(final boolean shouldAdd, final VdfHomeHighlights highlight) {
        if (shouldAdd) {
            this.mVodPremium.setOnClickListener(view -> {
                if (highlight != null) {
                    HomeVodModel m = new HomeVodModel(
                            highlight.getImage() != null ? highlight.getImage() : "invalid",
                            highlight.getTitle() != null ? highlight.getTitle() : "Sem informa\u00e7\u00e3o",
                            highlight.getModule() != null ? highlight.getModule() : getString(R.string.global_fabric_module_t_vod_seven_label),
                            highlight.getId() != null ? highlight.getId() : -1L
                    );

                    HomeActivity.this.openVodDetail(m);
                }
            });
        } else {
            this.mVodPremium.setOnClickListener(null);
        }
    }

    private void bindHomeViews() {
        // The ids must match views inside activity_home; a view that is missing leaves its field
        // null.
        this.mEpgRail = (RecyclerView) this.findViewById(R.id.rvHomeEpgRail);
        this.mVodRail = (RecyclerView) this.findViewById(R.id.rvHomeVodRail);
        this.mVodPremium = (LinearLayout) this.findViewById(R.id.llHomeVodPremiumContainer);
        this.mVodPremiumHighlightCover = (ImageView) this.findViewById(R.id.ivHomeVodPremiumCover);
        this.mVodPremiumHighlightTitle = (TextView) this.findViewById(R.id.ivHomeVodPremiumTitle);
    }

    /**
     * The data delegate is bound first, then the cast and events delegates; startRequests needs
     * mData, and openVodDetail needs mData and mEvents.
     */
    private void bindHomeDelegates() {
        this.bindDataDelegate();
        this.bindCastDelegate();
        this.bindEventsDelegate();
    }

    private void bindCastDelegate() {
        this.mCast = Optional.nullIsNothing(new HomeCastDelegate(this));

        // The cast delegate is initialised right away, so the cast check and playCast have a
        // set-up delegate to use.
        this.mCast.get().initCast();
    }

    private void bindEventsDelegate() {
        this.mEvents = Optional.nullIsNothing(new HomeCustomEventsDelegate(this));
    }

    private void bindDataDelegate() {
        // Sets the logging context to "Home" before the delegate is built. initVdfApiProvider must
        // run before getVdfApiProvider is read, so the delegate gets the provider along with the
        // default error text and the fallback module label.
        this.setCurrentSplunkContextId("Home");
        this.setSplunkParams(this.requestSplunkData("Home", ""));

        this.initVdfApiProvider();

        this.mData = Optional.nullIsNothing(
                new HomeDataDelegate(
                    this.getTvNetVoz().getVdfApiProvider(),
                    this,
                    this.getString(R.string.global_default_error_msg),
                    this.getString(R.string.global_fabric_module_t_vod_seven_label)
                )
        );
    }

}
