/*
 * Base screen for dynamic apps. It inflates a header with a banner, back and search buttons and a
 * clock, plus two hidden ToastFragments. Subclasses call bindViews before setClickListeners and
 * the styling methods, which take an AppConfig whose long RGB colours are converted by toArgb. A
 * connection receiver is registered in onCreate and unregistered in onDestroy, and the static
 * onConnectionChanged shows or clears a connection error toast. A Timer created in onResume and
 * cancelled in onPause refreshes the clock every minute; inBackground, set in onSaveInstanceState
 * and cleared in onResume, controls how toasts are shown.
 */
package pt.vodafone.tvnetvoz.ui.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.b.a.ab;
import com.b.a.x;
import com.b.a.y;

import java.util.Calendar;
import java.util.Timer;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import pt.vodafone.tvnetvoz.base.listeners.BlockListener;
import pt.vodafone.tvnetvoz.graphics.ColorUtils;
import pt.vodafone.tvnetvoz.helpers.ConnectionChangeReceiver;
import pt.vodafone.tvnetvoz.helpers.TimeUtils;
import pt.vodafone.tvnetvoz.helpers.config.AppConfig;
import pt.vodafone.tvnetvoz.ui.components.ToastFragment;
import pt.vodafone.tvnetvoz.ui.components.VodafoneRegularTextView;
import pt.vodafone.tvnetvoz.ui.fragments.search.SearchPanelFragment;

public class DynamicAppBaseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    // region ATTRIBUTES
    protected RelativeLayout headerLayout;

    protected ImageView bannerImage;

    protected ImageButton backButton;

    protected VodafoneRegularTextView clockView;

    protected ImageButton searchButton;

    protected SearchPanelFragment searchPanel;

    /**
     * True from onSaveInstanceState until the next onResume. While it is true, onConnectionChanged
     * skips all toast work, and showWarningToast passes it to show.
     */
    protected boolean inBackground = false;

    /**
     * Created once when the activity is constructed and used only for its zone and DST offsets, so
     * those offsets reflect the instant of construction.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Registered in onCreate; unregistered and set to null in onDestroy.
     */
    private ConnectionChangeReceiver connectionReceiver = new ActivityConnectionReceiver(this);

    /**
     * A new Timer is created on each onResume and cancelled in onPause, so no tick runs while the
     * activity is paused.
     */
    private Timer minuteTimer;

    // endregion

    // region OVERRIDES
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dynamic_app_base);

        // Only on a fresh start: after recreation the FragmentManager restores the fragments added
        // earlier, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            // We add the toast fragment to the view
            ToastFragment toast = new ToastFragment();

            // This toast, in flDynamicAppBaseToast, is the one showWarningToast uses. It starts
            // hidden until show is called.
            this.getFragmentManager().beginTransaction().add(R.id.flDynamicAppBaseToast, toast).hide(toast).commit();

            // We add the toast fragment to the view
            ToastFragment toastFragment = new ToastFragment();

            // This second toast, in flDynamicAppFragmentToast, is the one onConnectionChanged uses
            // for connection errors.
            this.getFragmentManager().beginTransaction().add(R.id.flDynamicAppFragmentToast, toastFragment).hide(toastFragment).commit();
        }

        this.connectionReceiver.register(this.getApplicationContext());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        this.inBackground = true;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Update the network status
        this.updateNetworkState(this.getApplicationContext());
        this.inBackground = false;

        // We refresh the clock now and every minute
        this.refreshClock();

        // We set to refresh the clock every minute
        this.minuteTimer = new Timer();

        // Zone plus DST offset in milliseconds; for example, UTC+1 during summer time gives
        // 3,600,000 + 3,600,000 = 7,200,000.
        int offsetInMilliseconds = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET));
        int nextExecutionMilliseconds = TimeUtils.millisUntilNextMinute(System.currentTimeMillis() + offsetInMilliseconds);

        // The first run comes after the computed delay, then one runs every 60 * 1000 = 60,000 ms.
        // Timer tasks run on a background thread, which is why refreshClock posts its work with
        // runOnUiThread.
        minuteTimer.scheduleAtFixedRate(new ClockTickTask(this), nextExecutionMilliseconds, 60 * 1000);
    }

    @Override
    protected void onPause() {
        if (this.minuteTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the reference is cleared and
            // onResume builds a new one.
            this.minuteTimer.cancel();
            this.minuteTimer = null;
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.connectionReceiver != null) {
            this.connectionReceiver.unregister();
        }

        this.connectionReceiver = null;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Resets the shared icon drawables to white before leaving the screen.
        this.tintIcons();
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so click listeners still fire.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; clicks on search or any other view do nothing in
        // this method.
        if (v.getId() == R.id.ibDynamicAppBannerBackOption) {
            this.tintIcons();
            this.finish();
        }
    }

    // endregion

    // region PUBLIC METHODS
    @SuppressWarnings("ConstantConditions")
    public final boolean applyTouchTint(View v, MotionEvent event, AppConfig config) {

        if (v.getId() == R.id.ibDynamicAppBannerSearchOption) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                // LightingColorFilter(0, c) multiplies each RGB channel by 0 and adds c, so every
                // pixel takes colour c while keeping its alpha.
                this.searchButton.getDrawable().setColorFilter(new LightingColorFilter(0, toArgb(config.getTextColor())));
            } else {
                if ((searchPanel != null && !searchPanel.isVisible()) || searchPanel == null) {
                    this.searchButton.getDrawable().setColorFilter(new LightingColorFilter(0, Color.WHITE));
                }
            }
        } else if (v.getId() == R.id.ibDynamicAppBannerBackOption) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                this.backButton.getDrawable().setColorFilter(new LightingColorFilter(0, toArgb(config.getTextColor())));
            } else {
                this.backButton.getDrawable().setColorFilter(new LightingColorFilter(0, Color.WHITE));
            }
        }

        return false;
    }

    @Override
    public final void showWarningToast(String message) {
        ToastFragment fragment = (ToastFragment) this.getFragmentManager().findFragmentById(R.id.flDynamicAppBaseToast);

        if (fragment == null) {
            return;
        }

        fragment.setToastType(ToastFragment.ToastType.WARNING);
        fragment.setTitle(this.getString(R.string.global_warning_title_label));
        fragment.setAutoHide(false);
        fragment.setMessage(message);
        fragment.show(this.inBackground);
    }

    // endregion

    // region PROTECTED METHODS
    protected final void bindViews() {
        this.headerLayout = (RelativeLayout) this.findViewById(R.id.rlDynamicAppBaseHeader);
        this.bannerImage = (ImageView) this.findViewById(R.id.ivDynamicAppBannerImage);
        this.backButton = (ImageButton) this.findViewById(R.id.ibDynamicAppBannerBackOption);
        this.clockView = (VodafoneRegularTextView) this.findViewById(R.id.tvDynamicAppBannerClock);
        this.searchButton = (ImageButton) this.findViewById(R.id.ibDynamicAppBannerSearchOption);
    }

    @SuppressWarnings("unchecked")
    protected final void setClickListeners() {
        for (View view : new View[] {
                this.backButton, this.searchButton
        }) {
            view.setOnClickListener(this);
        }

        for (ImageButton button : new ImageButton[] {
                this.searchButton, this.backButton
        }) {
            button.setOnTouchListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    protected final void setButtonBackgrounds(AppConfig config) {
        for (ImageButton button : new ImageButton[] {
                this.backButton, this.searchButton
        }) {
            button.setBackground(ColorUtils.createBackground(toArgb(config.getBackgroundColor())));
        }
    }

    /**
     * The header gets the config header colour, the banner is requested only when its URL is
     * non-null, and the search icon is reset to white.
     */
    protected final void applyHeader(AppConfig config, ab picasso) {
        this.headerLayout.setBackgroundColor(toArgb(config.getHeaderColor()));

        if (config.getBannerUrl() != null) {
            picasso.a(config.getBannerUrl())
                    .b()
                    .d()
                    .a(y.NO_CACHE)
                    .a(x.NO_CACHE)
                    .a(this.bannerImage);
        }

        this.searchButton.getDrawable().setColorFilter(new LightingColorFilter(0, Color.WHITE));
    }

    /**
     * Keeps only the low 24 bits as red, green and blue, each scaled to 0..1; any alpha bits above
     * them are ignored. For example, 0xFF8000 gives red 1.0, green 128/255 ≈ 0.502 and blue 0.0.
     */
    protected static int toArgb(long color) {
        float red = ((color & 0x00FF0000L) >> 16) / 255.0f;
        float green = ((color & 0x0000FF00L) >> 8) / 255.0f;
        float blue = (color & 0x000000FFL) / 255.0f;
        return ColorUtils.fromRgb(red, green, blue);
    }

    /**
     * Restores the closed-panel look of the search button: a white icon on the config background
     * colour.
     */
    protected final void applySearchButtonStyle(AppConfig config) {
        this.searchButton.getDrawable().setColorFilter(new LightingColorFilter(0, Color.WHITE));
        this.searchButton.setBackground(ColorUtils.createBackground(toArgb(config.getBackgroundColor())));
    }

    // endregion

    // region PRIVATE METHODS
    private void refreshClock() {
        // The time is captured on the calling thread, and the UI update is posted with
        // runOnUiThread, which runs at once if the caller is already on the UI thread.
        long now = System.currentTimeMillis();
        this.runOnUiThread(new RefreshClockTask(this, now));
    }

    /**
     * Loads each listed drawable through the application context and sets a white filter on it.
     * Java asserts are normally disabled at runtime, so a missing drawable would show up as a
     * NullPointerException on the following line.
     */
    private void tintIcons() {
        Drawable drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_close2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_search2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_arrowleft2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_play2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_play2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_shop2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_device_smartphone_white2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_device_tablet_white2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_device_tv_white2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_device_pc_white2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_dynamicapps2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));

        drawable = ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ico_volumeup2x);
        assert drawable != null;
        drawable.setColorFilter(new LightingColorFilter(0, Color.WHITE));
    }

    // endregion

    // Lets the minute timer refresh the clock
    static void requestClockRefresh(DynamicAppBaseActivity activity) {
        activity.refreshClock();
    }

    /**
     * Works as a toggle. If the panel is visible, it closes it, restores the button style and
     * returns. Otherwise it reuses any panel already in flDynamicAppBaseSearchPanel and creates
     * and commits a new one only when none exists. That new panel receives the listener and the
     * two converted colours as arguments. In both cases the search button is then styled as open.
     */
    public final void showSearchPanel(BlockListener listener, AppConfig config) {
        if (searchPanel != null && searchPanel.isVisible()) {
            searchPanel.close(this);

            this.applySearchButtonStyle(config);

            return;
        }

        this.searchPanel = (SearchPanelFragment)
                this.getFragmentManager().findFragmentById(R.id.flDynamicAppBaseSearchPanel);

        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();

        if (this.searchPanel == null) {
            this.searchPanel = new SearchPanelFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("search_listener", listener);
            bundle.putSerializable("search_background_color", toArgb(config.getBackgroundColor()));
            bundle.putSerializable("search_background_color_text", toArgb(config.getTextColor()));

            this.searchPanel.setArguments(bundle);

            transaction.replace(R.id.flDynamicAppBaseSearchPanel, searchPanel, "FragmentSearchPanel").show(searchPanel).commit();
        }

        this.searchButton.getDrawable().setColorFilter(new LightingColorFilter(0, toArgb(config.getTextColor())));
        this.searchButton.setBackgroundColor(toArgb(config.getBackgroundColor()));
    }

    // Updates the network state and shows or clears the connection error toast
    static void onConnectionChanged(DynamicAppBaseActivity activity, Context context) {
        activity.updateNetworkState(context);

        if (!activity.inBackground) {
            ToastFragment fragment = (ToastFragment) activity.getFragmentManager()
                    .findFragmentById(R.id.flDynamicAppFragmentToast);

            if (fragment != null && !((TvNetVoz) activity.getApplication()).isOnline()) {
                fragment.setToastType(ToastFragment.ToastType.CONNECTION_ERROR);
                fragment.setTitle(activity.getString(R.string.global_warning_title_label));
                fragment.setMessage(activity.getString(R.string.global_connection_error_msg));
                fragment.setAutoHide(false);
                // inBackground is always false at this point, because of the check above.
                fragment.show(activity.inBackground);
                return;
            }

            if (fragment != null && fragment.isVisible()) {
                fragment.dismiss();

                ToastFragment newToast = new ToastFragment();
                activity.getFragmentManager().beginTransaction().replace(R.id.flDynamicAppFragmentToast, newToast).hide(newToast)
                        .commit();
            }
        }
    }
}
