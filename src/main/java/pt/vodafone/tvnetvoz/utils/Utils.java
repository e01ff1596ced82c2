package pt.vodafone.tvnetvoz.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannels;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.telvanex.exceptions.VOException;
import com.telvanex.voplayer.VOPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;
import pt.vodafone.tvnetvoz.base.TvNetVoz;
import android.support.v4.content.LocalBroadcastManager;
import pt.vodafone.tvnetvoz.helpers.uniqueid.UniqueIdInitializerRunnable;
import pt.vodafone.tvnetvoz.model.Channel;
import pt.vodafone.tvnetvoz.model.EPGProgram;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;

public final class Utils {

    /**
     * The constructor is public but always throws AssertionError, so Utils can never be
     * instantiated.
     */
    public Utils() {
        throw new AssertionError("::Instantiating utility class.");
    }

    /**
     * Method that gets the device unique identifier from the VOPlayer.
     *
     * @param pContext The context of the requesting process.
     * @return The unique identifier for the device.
     */
    public static String retrieveUniqueIdentifier(@NonNull final Context pContext) {
        try {
            return VOPlayer.getUniqueIdentifier(pContext);
        } catch (VOException pVException) {
            if (pVException.getMessage() != null) {
                final String message = "::" + pVException.getMessage();
            }
            // On failure this returns the literal four-character string "null", not a null
            // reference.
            return "null";
        }
    }

    /**
     * Method that opens the received link in the default browser of the device.
     *
     * @param pActivity The activity that performs this operation.
     * @param pLink     The link to open.
     */
    public static void openInBrowser(final Activity pActivity, final String pLink) {
        final String logMessage = "::opening link: " + pLink;
        // The link is validated untrimmed but parsed after trimming. Nothing happens when it is
        // invalid or no installed activity handles ACTION_VIEW for it. The query keeps
        // startActivity from throwing ActivityNotFoundException.
        if (URLUtil.isValidUrl(pLink)) {
            final Uri intentUri = Uri.parse(pLink.trim());
            final Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
            if (!pActivity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                pActivity.startActivity(intent);
            }
        }
    }

    /**
     * Method that returns the application locale for Portugal.
     *
     * @return Application locale for Portugal.
     */
    public static Locale getPortugueseLocale() {
        return new Locale("pt", "PT");
    }

    /**
     * Method that gets the user agent string.
     *
     * @return user agent string.
     */
    public static String compileUserAgent() {
        // The format is "<name>/<compileVersion()>/SMARTANDROID <base64>". The Base64 part encodes
        // compileInput(), upper-cased in the default locale, using the platform default charset.
        // NO_WRAP keeps it on one line, because Base64 otherwise inserts line breaks that a user
        // agent value cannot hold.
        return "Example TV Player/" +
                compileVersion() + "/" +
                "SMARTANDROID" + " " + Base64.encodeToString(compileInput().toUpperCase(Locale.getDefault())
                .getBytes(), Base64.NO_WRAP);
    }

    /**
     * Method that retrieves the application data, such as a unique identifier, on a background thread.
     *
     * @param pTvNetVoz The main application class.
     * @return The application compiled data.
     */
    public static String compileApplicationData(final TvNetVoz pTvNetVoz) {

        //attempt to retrieve the VOPlayer unique identifier
        final ExecutorService uniqueIdentifierLauncher = Executors.newFixedThreadPool(1);
        // The calling thread blocks on get() until the task finishes.
        final Future<?> futureUniqueIdentifier = uniqueIdentifierLauncher.submit(new UniqueIdInitializerRunnable(pTvNetVoz));
        uniqueIdentifierLauncher.shutdown();

        try {
            return (String) futureUniqueIdentifier.get();
        } catch (final InterruptedException | ExecutionException pException) {
            if (pException.getMessage() != null) {
                pException.getMessage();
            }
            // Both failure paths return null. Only an interruption restores the calling thread's
            // interrupt flag.
            if (pException instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    /**
     * Method that compiles the device manufacturer, model and OS version, without encoding.
     *
     * @return The user agent without encoding.
     */
    public static String compileInput() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    /**
     * Method that sets up the appearance of the top bar status.
     *
     * @param pActivity   The resuming activity.
     * @param pPadding    The padding left and right at the ends of the bar for the status views.
     * @param pOnLeftSide The first, on left side of the bar view (originally created).
     * @param pFillSpace  Second view to fill the void space and to bring the first view to
     *                    the left side of the bar.
     */
    public static void setupTopBar(final Activity pActivity, final int pPadding, final View pOnLeftSide, final View pFillSpace) {
        final Display display = pActivity.getWindowManager().getDefaultDisplay();

        final Point resolution = new Point();
        display.getSize(resolution);
        final int screenWidth = resolution.x;

        // Each view gets half of the screen width left after the padding. Example: 1080 px with 40
        // px padding gives 520 px. Both views receive the same LayoutParams instance, taken from
        // pFillSpace, so a later change to one affects the other.
        final int layoutWidth = (screenWidth - pPadding) / 2;
        final ViewGroup.LayoutParams layoutParams = pFillSpace.getLayoutParams();
        layoutParams.width = layoutWidth;

        pFillSpace.setLayoutParams(layoutParams);
        pOnLeftSide.setLayoutParams(layoutParams);
    }

    /**
     * Method that gets the top coordinate of a view relative to the root view where it is inserted.
     *
     * @param pView The source view of the operation.
     * @return The sum of the top coordinates of the view and all its parents below the root view.
     */
    public static int getRelativeTop(final View pView) {
        // Recursion stops at the direct child of the root view, adding each ancestor's top on the
        // way. Example: a view at top 10 inside a container at top 50 under the root returns 60.
        // pView must sit below a root view. For the root itself or a detached view, the cast or
        // the null parent throws.
        if (pView.getParent() == pView.getRootView()) {
            return pView.getTop();
        } else {
            return pView.getTop() + getRelativeTop((View) pView.getParent());
        }
    }

    /**
     * Method that returns a hash code from received objects.
     *
     * @param pObjects Base objects to generate a hash code from.
     * @return The final hash code.
     */
    public static int getHashCode(final Object... pObjects) {
        // deepHashCode hashes nested arrays by content and depends on order, so (a, b) and (b, a)
        // usually differ. A null element counts as 0.
        return Arrays.deepHashCode(pObjects);
    }

    /**
     * Method that gets an instance of the device screen width of the application.
     *
     * @param pActivity The source activity of the operation that will retrieve the width of the
     *                  device' screen width.
     * @return The screen width of the device of the application.
     */
    public static int getScreenWidth(@NonNull final Activity pActivity) {

        // Despite @NonNull, a null activity returns -1. getMetrics reports the display area
        // available to the application, which can be smaller than the real display.
        if (pActivity != null) {
            final DisplayMetrics metrics = new DisplayMetrics();
            pActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            return metrics.widthPixels;
        } else {
            return -1;
        }
    }

    /**
     * Method that gets an instance of the device screen height of the application.
     *
     * @param pActivity The source activity of the operation the will retrieve the height of the
     *                  device' screen height.
     * @return The screen height of the device of the application that will not include the status bar.
     */
    public static int getScreenHeight(@NonNull final Activity pActivity) {

        if (pActivity != null) {
            final DisplayMetrics metrics = new DisplayMetrics();
            pActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            return metrics.heightPixels;
        } else {
            return -1;
        }
    }

    /**
     * Method that gets an instance of the device screen width of the application.
     *
     * @param pApplication   The source application of the operation that will retrieve the width of the
     *                       device' screen width.
     * @return The screen width of the device of the application.
     */
    public static int getScreenWidth(@NonNull final Application pApplication) {

        // Despite @NonNull, a null application returns -1.
        if (pApplication != null) {
            final DisplayMetrics metrics = pApplication.getResources().getDisplayMetrics();
            return metrics.widthPixels;
        } else {
            return -1;
        }
    }

    /**
     * Method that gets an instance of the device screen height of the application.
     *
     * @param pApplication  The source application of the operation the will retrieve the height of the
     *                      device' screen height.
     * @return The screen height of the device of the application that will not include the status bar.
     */
    public static int getScreenHeight(@NonNull final Application pApplication) {

        if (pApplication != null) {
            final DisplayMetrics metrics = pApplication.getResources().getDisplayMetrics();
            return metrics.heightPixels;
        } else {
            return -1;
        }
    }

    /**
     * Each channel is expected in 0..1. It is scaled to 0..255 with rounding, masked to its byte
     * and packed under a fixed alpha of 0xFF. Example: (1.0, 0.5, 0.0) gives R 255, G 128 (127.5
     * rounds up) and B 0, that is 0xFFFF8000. A value above 1 is cut to its low byte by the mask,
     * not clamped.
     */
    public static int getIntFromColor(float Red, float Green, float Blue) {
        int R = Math.round(255 * Red);
        int G = Math.round(255 * Green);
        int B = Math.round(255 * Blue);
        R = (R << 16) & 0x00FF0000;
        G = (G << 8) & 0x0000FF00;
        B = B & 0x000000FF;
        return 0xFF000000 | R | G | B;
    }

    /**
     * Method that creates a cross-platform transparent-based selector drawable to be presented when
     * specific interaction was received.
     * Note: Mainly used for buttons.
     *
     * @param pRipplePressedColor Ripple color pressed state.
     * @param pDuration           Animation estimated duration.
     * @param pInitialAlpha       Initial drawable color alpha overlay.
     * @return The newly created selector.
     */
    public static StateListDrawable makeBaseTransparentSelector(final int pRipplePressedColor,
                                                                final int pDuration,
                                                                final int pInitialAlpha) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(pDuration);
        stateListDrawable.setAlpha(pInitialAlpha);

        //Setup selector
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pRipplePressedColor));
        // StateListDrawable picks the first state set that matches, and the empty set matches
        // every state, so the default entry must stay after the pressed one. pInitialAlpha
        // (0..255) applies to the whole selector. pDuration is the fade when leaving a state.
        stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));

        return stateListDrawable;
    }

    /**
     * Method that creates a cross-platform selector drawable to be presented when
     * specific interaction was received.
     *
     * @param pInitialBackgroundColor Original background color.
     * @param pPressedColor           Ripple color pressed state.
     * @param pDuration               Animation estimated duration.
     * @param pInitialAlpha           Initial drawable color alpha overlay.
     * @return The newly created selector.
     */
    public static StateListDrawable makeSelector(final int pInitialBackgroundColor, final int pPressedColor,
                                                 final int pDuration, final int pInitialAlpha) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.setExitFadeDuration(pDuration);
        stateListDrawable.setAlpha(pInitialAlpha);

        // Same ordering rule as makeBaseTransparentSelector: pressed first, empty default last.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pPressedColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(pInitialBackgroundColor));

        return stateListDrawable;
    }

    /**
     * Method that sets the color states of a text view.
     *
     * @param pTextView     The text.
     * @param pInitialColor The initial color of the text view.
     * @param pPressedColor Pressed color state.
     */
    public static void setColorStateForTextView(@NonNull final TextView pTextView,
                                                final int pInitialColor, final int pPressedColor) {
        // ColorStateList also takes the first matching spec. Colors are index-aligned with states,
        // so the pressed color stays first and the default last.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        final int[] colors = new int[]{
                pPressedColor, pInitialColor
        };
        final ColorStateList colorStateList = new ColorStateList(states, colors);
        pTextView.setTextColor(colorStateList);
    }

    /**
     * Method that adjusts the alpha factor of a color.
     *
     * @param pAlphaPercentage The color to adjust.
     * @param pFactor          The factor applied to the color alpha (ranging from 0 to 1).
     */
    public static int adjustAlpha(final int pAlphaPercentage, @FloatRange(from = 0, to = 1) final float pFactor) {
        // pAlphaPercentage is a full ARGB color int. Only its alpha is scaled and RGB is kept.
        // Example: alpha 200 with factor 0.5 gives 100.
        final int alpha = Math.round(Color.alpha(pAlphaPercentage) * pFactor);
        final int red = Color.red(pAlphaPercentage);
        final int green = Color.green(pAlphaPercentage);
        final int blue = Color.blue(pAlphaPercentage);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Method that tint an image view when pressed.
     *
     * @param pButton       The image button.
     * @param pPressedColor Pressed color state.
     */
    public static void tintPressedButton(final Context pContext, @NonNull final ImageButton pButton, final int pPressedColor) {
        final Drawable drawable = DrawableCompat.wrap(pButton.getDrawable());
        // Pressed uses pPressedColor. Every other state uses R.color.dynamic_apps_player_lock,
        // index-aligned below.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        final int[] colors = new int[]{
                pPressedColor, ContextCompat.getColor(pContext, R.color.dynamic_apps_player_lock)
        };
        DrawableCompat.setTintList(drawable, new ColorStateList(states, colors));
    }

    /**
     * Method that transforms a given icon by tinting it.
     *
     * @param pContext                   The context.
     * @param pIconDrawId                The icon resource identifier.
     * @param pEvent                     Touch event.
     * @param pPrimaryTextColor          Color applied while the icon is pressed.
     * @param pSecondaryPressedTextColor Color applied otherwise.
     */
    public static void transformIcon(final Context pContext, @DrawableRes final int pIconDrawId,
                                     @NonNull final MotionEvent pEvent, @ColorInt final int pPrimaryTextColor,
                                     @ColorInt final int pSecondaryPressedTextColor) {

        if (pContext != null) {
            final Drawable icon = ContextCompat.getDrawable(pContext, pIconDrawId);

            if (icon != null) {
                if (pEvent.getAction() == MotionEvent.ACTION_DOWN ||
                        pEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // With a multiply of 0 and the color as the add, LightingColorFilter replaces
                    // every pixel's RGB with that color while keeping its alpha, so the icon shape
                    // stays. Only ACTION_DOWN and ACTION_MOVE count as pressed. UP, CANCEL and all
                    // other actions apply the other color.
                    icon.setColorFilter(new LightingColorFilter(0x000000, pPrimaryTextColor));
                } else {
                    icon.setColorFilter(new LightingColorFilter(0x000000, pSecondaryPressedTextColor));
                }
            }
        }
    }

    /**
     * Method that blends the background of an activity root view, using a given pressed color.
     *
     * @param pActivity                  The host activity of the background to blend.
     * @param pID                        The ID of the background to blend.
     * @param pEvent                     Touch event.
     * @param pPrimaryTextColor          Color applied while the view is pressed.
     * @param pSecondaryPressedTextColor Color applied otherwise.
     */
    public static void transformBackground(final Activity pActivity, @IdRes final int pID,
                                           @NonNull final MotionEvent pEvent, @ColorInt final int pPrimaryTextColor,
                                           @ColorInt final int pSecondaryPressedTextColor) {
        if (pActivity != null) {
            final View background = pActivity.findViewById(pID);
            // SRC_IN keeps the background's alpha and fills it with the color. pID must resolve to
            // a view with a background, or this throws NullPointerException.
            if (pEvent.getAction() == MotionEvent.ACTION_DOWN ||
                    pEvent.getAction() == MotionEvent.ACTION_MOVE) {
                background.getBackground().setColorFilter(pPrimaryTextColor, PorterDuff.Mode.SRC_IN);
            } else {
                background.getBackground().setColorFilter(pSecondaryPressedTextColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Method that converts pixels values to density-independent pixels. For general density-dependency
     * formula is px = (dp * (160/dpi)) => dp * (dpi/160) = dp*density as px = dp*density, considering
     * dpi/160 = density with typical ldpi = 120, mdpi = 160, hdpi = 240, xdpi = 320, etc.
     * Note: Assuming dpi supported parity case.
     *
     * @param pContext       The context.
     * @param pPixelValue    Pixel value to be converted.
     * @return Number of converted pixels to an independent density number.
     */
    public static float pxToDp(final Context pContext, final int pPixelValue) {
        // The factor comes from the physical horizontal xdpi, not from the bucketed density, and
        // the result is rounded to a whole number. Example: xdpi 320 gives a factor of 2, so 101
        // px becomes round(50.5) = 51 dp.
        final float originalXDpi = pContext.getResources().getDisplayMetrics().xdpi;
        final float defaultDensity = originalXDpi / (float)DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(pPixelValue / defaultDensity);
    }

    /**
     * Method that converts dp(density-independent pixels) value to pixels. For general density-dependency
     * formula is px = (dp * (dpi/160)) => px = dp*density considering dpi/160 = density with typical
     * ldpi = 120, mdpi = 160, hdpi = 240, xdpi = 320, etc.
     * Note: Assuming dpi supported parity case.
     *
     * @param pContext       The context.
     * @param pDensityValue  Density value to be converted.
     * @return Number of converted pixels.
     */
    public static float dpToPx(final Context pContext, final int pDensityValue) {
        // Uses the same xdpi-based factor as pxToDp. Example: xdpi 320 gives a factor of 2, so 24
        // dp becomes 48 px. The float return always holds a whole number.
        final float originalXDpi = pContext.getResources().getDisplayMetrics().xdpi;
        final float defaultDensity = originalXDpi / (float)DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(pDensityValue * defaultDensity);
    }

    /**
     * Method that processes a certain long of representing a color to an int color that can be
     * then used to render on the screen.
     *
     * @param pBackgroundColor The original color, in the form of a long.
     * @return The int to use for backgrounds.
     */
    public static int processBackgroundColor(final long pBackgroundColor) {
        // The alpha byte of the input is discarded, so the result is always fully opaque. Example:
        // 0x80123456 becomes 0xFF123456, since each channel is scaled to 0..1 and getIntFromColor
        // scales it back with rounding.
        final float RED = ((0x00FF0000L & pBackgroundColor) >> 16) / 255f;
        final float GREEN = ((0x0000FF00L & pBackgroundColor) >> 8) / 255f;
        final float BLUE = (0x000000FFL & pBackgroundColor) / 255f;

        return getIntFromColor(RED, GREEN, BLUE);
    }

    public static Picasso configurePicassoCache(final Context pContext) {

        // Each call builds a separate Picasso instance with its own cache, and none is set as the
        // global singleton.
        final LruCache lruCache = new LruCache(pContext);

        final Picasso.Builder picassoBuilder = new Picasso.Builder(pContext);
        picassoBuilder.memoryCache(lruCache);
        final Picasso picassoInstance = picassoBuilder.build();
        lruCache.clear();

        return picassoInstance;
    }

    public static String getFormattedTimeForPlayer(final long pTime) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pTime);
        // Hours wrap at 24 and are left out when zero. Minutes and seconds are always two digits.
        // Example: 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
        int seconds = (int) (pTime / 1000) % 60;
        int minutes = (int) ((pTime / (1000 * 60)) % 60);
        int hours   = (int) ((pTime / (1000 * 60 * 60)) % 24);

        String sHours = (hours == 0) ? "" : hours + ":";
        final String sMinutes = (minutes < 10 ? "0" : "") + minutes + ":";
        final String sSeconds = (seconds < 10 ? "0" + seconds : String.valueOf(seconds));

        return sHours + sMinutes + sSeconds;
    }

    public static float convertDpToPixel(final float pDp, final Context pContext) {

        if (pContext == null)
            return 0f;

        final Resources resources = pContext.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Unlike dpToPx, this uses the bucketed densityDpi and does not round. Example: densityDpi
        // 480 gives a factor of 3, so 1.5 dp becomes 4.5 px. A null context returns 0.
        return pDp * (metrics.densityDpi / 160f);
    }

    /**
     * Every position is shifted down by one. Example: [1, 3, 4] becomes [0, 2, 3]. A null element
     * throws on unboxing.
     */
    public static List<Integer> convertDrawerPositions(@NonNull final List<Integer> pMenuOrderServerPositions) {
        final List<Integer> processedPositionList = new ArrayList<>();

        for (final int position : pMenuOrderServerPositions) {
            processedPositionList.add(position - 1);
        }

        return processedPositionList;
    }

    /**
     * Without an immersive flag, the system clears HIDE_NAVIGATION on the first user touch and the
     * bars return.
     */
    public static void hideSoftSystemBar(final Window pWindow) {
        if (pWindow != null) {
            final View decorView = pWindow.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Sticky immersive lets a swipe show the bars briefly and hides them again. The LAYOUT flags
     * lay content out as if the bars were hidden, so it does not move when they appear.
     */
    public static void hideSystemUI(final Window pWindow) {
        if (pWindow != null) {
            final View decorView = pWindow.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Only LAYOUT_STABLE remains, so the hide flags are cleared while insets stay stable.
     */
    public static void showSystemUI(final Window pWindow) {
        if (pWindow != null) {
            final View decorView = pWindow.getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Zero clears every system UI flag, including the layout ones.
     */
    public static void showSoftSystemBar(final Window pWindow) {
        if (pWindow != null) {
            final View decorView = pWindow.getDecorView();
            int uiOptions = 0;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * FORCE_NOT_FULLSCREEN overrides FULLSCREEN, so it is cleared first. The screen is also kept
     * on.
     */
    public static void setGlobalFullscreenFlags(@NonNull final Window pWindow) {

        if (pWindow != null) {
            pWindow.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            pWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            pWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Reverses setGlobalFullscreenFlags. Keep-screen-on is cleared only when pUnlockScreen is
     * true.
     */
    public static void clearGlobalFullscreenFlags(@NonNull final Window pWindow, boolean pUnlockScreen) {
        if (pWindow != null) {
            pWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            pWindow.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            if (pUnlockScreen)
                pWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Method that sets the global fullscreen flags for a given activity, after requesting a landscape
     * or reverse landscape orientation.
     */
    public static void setGlobalFullscreenFlagsAndOrientationChangeRequest(final Activity pActivity, final boolean pLockScreen) {
        // pLockScreen selects reverse landscape, otherwise normal landscape. Nothing happens for a
        // null or finishing activity.
        if (pActivity != null && !pActivity.isFinishing()) {
            if (pLockScreen) {
                pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                pActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setGlobalFullscreenFlags(pActivity.getWindow());
        }
    }

    public static void setGlobalScreenOnFlags(@NonNull final Window pWindow) {
        if (pWindow != null)
            pWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void clearGlobalScreenOnFlags(@NonNull final Window pWindow) {
        if (pWindow != null)
            pWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * A null or finishing activity is ignored.
     */
    public static void setOrientation(@NonNull final Activity pActivity, final int pOrientation) {
        if (pActivity != null && !pActivity.isFinishing()) {
            pActivity.setRequestedOrientation(pOrientation);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean hasSoftSystemKeys(final Display pDisplay, final Context pContext) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            pDisplay.getRealMetrics(realDisplayMetrics);
            final int realHeight = realDisplayMetrics.heightPixels;
            final int realWidth = realDisplayMetrics.widthPixels;

            final DisplayMetrics displayMetrics = new DisplayMetrics();
            pDisplay.getMetrics(displayMetrics);
            final int displayHeight = displayMetrics.heightPixels;
            final int displayWidth = displayMetrics.widthPixels;

            // From API 17, any gap between the real display size and the size reported to the app
            // counts as space taken by on-screen keys. Before that, soft keys are assumed when the
            // device has neither a permanent menu key nor a hardware back key. pContext is used
            // only on that branch.
            return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        } else {
            final boolean hasMenuKey = ViewConfiguration.get(pContext).hasPermanentMenuKey();
            final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * Methods that toggles the state of the received views.
     */
    public static void toggleViewEnabledState(@NonNull final View pView, final boolean pToEnabled) {
        if (pToEnabled) {
            // Enabling happens when the animation starts, so the view accepts clicks during the
            // fade-in. AlphaAnimation does not change the view's own alpha property, which stays
            // at the disabled 0.25 until onAnimationEnd sets it to 1.
            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.25f, 1f);
            alphaAnimation.setDuration(1000L);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(final Animation pAnimation) {
                    pView.setClickable(true);
                    pView.setEnabled(true);
                }

                @Override
                public void onAnimationEnd(final Animation pAnimation) {
                    pView.setAlpha(1f);
                }

                @Override
                public void onAnimationRepeat(final Animation pAnimation) {
                    //not used in this case
                }
            });
            pView.startAnimation(alphaAnimation);
        } else {
            pView.setClickable(false);
            pView.setEnabled(false);
            pView.setAlpha(0.25f);
        }
    }

    /**
     * false maps to GONE, not INVISIBLE, so the view gives up its layout space.
     */
    public static void toggleViewVisibility(final View pView, final boolean pToVisible) {
        if (pToVisible) {
            toggleViewVisibility(pView, View.VISIBLE);
        } else {
            toggleViewVisibility(pView, View.GONE);
        }
    }

    /**
     * A null view is ignored, which also covers null entries passed through toggleViewsVisibility.
     */
    public static void toggleViewVisibility(final View pView, final int pVisibilityFlag) {
        if (pView != null)
            pView.setVisibility(pVisibilityFlag);
    }

    public static void toggleViewsVisibility(@NonNull final List<View> pViews, final int pVisibilityFlag) {
        for (final View view : pViews)
            toggleViewVisibility(view, pVisibilityFlag);
    }

    public static void toggleViewSwitcher(final ViewSwitcher pViewSwitcher) {
        if(pViewSwitcher != null) {
            // Any displayed child other than 0 switches back to 0.
            if (pViewSwitcher.getDisplayedChild() == 0)
                pViewSwitcher.setDisplayedChild(1);
            else
                pViewSwitcher.setDisplayedChild(0);
        }
    }

    public static void toggleViewSwitcher(final ViewAnimator pViewAnimator, final int pDisplayedChild) {
        if(pViewAnimator != null) {
            pViewAnimator.setDisplayedChild(pDisplayedChild);
        }
    }

    public static String validateTealiumLoginType(final String pLogin) {
        // Any input not recognised as an email maps to "MSISDN", whether or not it passes
        // isValidMobileNumber. The argument must be non-null, because Pattern.matcher throws on
        // null.
        if (isEmailValid(pLogin)) {
            return "Email";
        } else if (isValidMobileNumber(pLogin))
            return "MSISDN";
        return "MSISDN";
    }

    public static boolean isEmailValid(final CharSequence pEmail) {
        return Patterns.EMAIL_ADDRESS.matcher(pEmail).matches();
    }

    public static boolean isValidMobileNumber(@NonNull final String pMobileNumber) {
        // Accepts 10 to 15 digits with a non-zero first digit and nothing else: no "+", spaces or
        // separators. TextUtils.isEmpty makes a null argument return false.
        return !TextUtils.isEmpty(pMobileNumber) && pMobileNumber.matches("[1-9][0-9]{9,14}");//checking for not being empty and a correct mobile number format
    }

    /**
     * Method that sets the optimal configuration for a RecyclerView to have improved performance.
     *
     * @param recyclerView The RecyclerView to configure.
     */
    public static void setOptimalConfigurationForRecyclerView(final RecyclerView recyclerView) {
        // Keeps up to 30 off-screen item views for reuse. setHasFixedSize(true) holds only while
        // adapter changes never alter the RecyclerView's own size.
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
    }

    public static String convertUrlToSpecifiedImageSize(final String pItemUrl, final int pWidth,
                                                        final int pHeight, final Context pContext) {
        // A null URL, or one without "http", yields the text "invalid" instead of a URL.
        StringBuilder processedURL = new StringBuilder("invalid");

        if (pItemUrl != null && pItemUrl.contains("http")) {
            processedURL = new StringBuilder("");
            // String.split drops trailing empty strings, so a URL ending in "/" splits the same as
            // one without it.
            final String[] urlBreak = pItemUrl.split("/");
            final int length = urlBreak.length;

            urlBreak[length - 2] = Integer.toString((int) Utils.dpToPx(pContext, pWidth));
            urlBreak[length - 1] = Integer.toString((int) Utils.dpToPx(pContext, pHeight));

            for (final String currentBit : urlBreak) {
                processedURL.append(currentBit).append("/");
            }
            String.format("::Original Requested Image URL > %s", pItemUrl);
        }

        String.format("::Converted Image URL > %s", processedURL.toString());
        return processedURL.toString();
    }

    public static String convertFoxImageUrlToSpecifiedImageSize(final String pItemUrl, final int pWidth,
                                                    final int pHeight, final Context pContext) {
        StringBuilder processedURL = new StringBuilder("invalid");

        if (pItemUrl != null && pItemUrl.contains("http")) {
            processedURL = new StringBuilder(pItemUrl).append("/").append(pWidth).append("/").append(pHeight).append("/");
            String.format("::Original Requested Image URL > %s", pItemUrl);
        }

        String.format("::Converted Image URL > %s", processedURL.toString());
        return processedURL.toString();
    }


    public static int findMaxPlaceholderItemNumber(final int pMaxVisiblePlaceholderItems, final int pItemsPerRow) {
        // Rounds pMaxVisiblePlaceholderItems up to the next multiple of pItemsPerRow. Example: 7
        // items with 3 per row gives 9, and 6 with 3 gives 6. pItemsPerRow must not be zero,
        // because the modulo would throw ArithmeticException.
        if (isMultipleNumber(pMaxVisiblePlaceholderItems, pItemsPerRow))
            return pMaxVisiblePlaceholderItems;
        else {
            boolean hasFoundMaxPlaceholderItemNumber = false;
            int placeholderItemNumber = pMaxVisiblePlaceholderItems;
            while (hasFoundMaxPlaceholderItemNumber == false) {
                placeholderItemNumber++;
                if (isMultipleNumber(placeholderItemNumber, pItemsPerRow))
                    hasFoundMaxPlaceholderItemNumber = true;
            }
            return placeholderItemNumber;
        }
    }

    public static boolean isMultipleNumber(final int pNumber, final int pMultipleNumber) {
        // Throws ArithmeticException when pMultipleNumber is zero. 0 counts as a multiple of every
        // non-zero number.
        return pNumber % pMultipleNumber == 0;
    }

    public static String filterTitle(final EPGProgram programs) {
        final String parentTitle = programs.getParentTitle();
        final String childrenTitles = programs.getChildrenTitle();
        final String title = programs.getTitle();

        final boolean hasChildrenTitle = (childrenTitles != null);
        final boolean hasTitle = (title != null && childrenTitles == null);
        final boolean hasParentTitle = (parentTitle != null && childrenTitles == null && title == null);

        // The children title wins whenever it is non-null. Otherwise the title is used, then the
        // parent title, then "". Example: title "A" with children title "B" returns "B".
        if (hasTitle) {
            return title;
        } else if (hasParentTitle) {
            return parentTitle;
        } else if (hasChildrenTitle) {
            return childrenTitles;
        }
        return "";
    }

    public static Map<String, String> filterUri(@NonNull final String pTargetAppUrl){
        if(pTargetAppUrl.contains("?")){
            final String queryParamsArea = pTargetAppUrl.substring(pTargetAppUrl.indexOf("?") + 1);

            if(queryParamsArea.contains("&")){
                final String [] toProcessQueryParams = queryParamsArea.split("&");
                return fillQueryParamsMap(toProcessQueryParams);
            }
            final Map<String, String> queryParamsMap = new ArrayMap<>();

            final String [] processedQueryParam = processQueryParam(queryParamsArea);
            if(processedQueryParam.length > 1){
                queryParamsMap.put(processedQueryParam[0], processedQueryParam[1]);
            }

            return queryParamsMap;
        }

        return new ArrayMap<>();
    }

    public static Map<String, String> fillQueryParamsMap(final String [] pQueryParams){
        final Map<String, String> queryParamsMap = new ArrayMap<>();

        for(final String queryParam : pQueryParams){
            final String [] processedQueryParam = processQueryParam(queryParam);
            // A repeated key replaces the earlier value. Example: "a=1&a=2" gives {a=2}.
            if(processedQueryParam.length > 1){
                queryParamsMap.put(processedQueryParam[0], processedQueryParam[1]);
            }
        }

        return queryParamsMap;
    }

    public static String []processQueryParam(final String pQueryParam){
        if(pQueryParam.contains("=")){
            // Returns an empty array, never null, when there is no "=" or the split does not give
            // exactly two parts. Callers test length > 1.
            final String [] splitQueryParam = pQueryParam.split("=");
            if(splitQueryParam.length == 2){
                return  splitQueryParam;
            }
        }

        return new String[]{};
    }

    public static boolean isValidPhoneNumber(@NonNull final String pPhoneNumber) {
        // Allows an optional leading "+" and an optional 1-3 digit prefix in optional parentheses.
        // Groups of 1-3, 3-5 and 4 digits follow, each optionally preceded by one space and/or one
        // hyphen, then an optional final 3-digit group. matches() requires the whole string to
        // fit.
        return !TextUtils.isEmpty(pPhoneNumber) &&
                pPhoneNumber.matches("^\\+?\\(?[0-9]{1,3}\\)? ?-?[0-9]{1,3} ?-?[0-9]{3,5} ?-?[0-9]{4}( ?-?[0-9]{3})?");
    }


    public static boolean isValidEmail(@NonNull final String pEmail) {
        // Null or empty input returns false before the pattern runs.
        return !TextUtils.isEmpty(pEmail) &&
                Patterns.EMAIL_ADDRESS.matcher(pEmail).matches();
    }

    public static void closeVirtualKeyboard(@Nullable final InputMethodManager pImm,
                                            @NonNull final View pView) {
        if (pImm != null) {
            // The keyboard is hidden only while the input method is active.
            if (pImm.isActive()) {
                pImm.hideSoftInputFromWindow(pView.getWindowToken(), 0);
            }
        }
    }

    public static String getDeviceName() {
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The Bluetooth adapter name is preferred. Build.MODEL is used when there is no adapter or
        // its name is null or empty.
        final String manufacturer = Build.MODEL;
        if (mBluetoothAdapter == null || mBluetoothAdapter.getName() == null || mBluetoothAdapter.getName().isEmpty()) {
            return manufacturer;
        } else {
            return mBluetoothAdapter.getName();
        }
    }

    public static Bitmap generateQrCode(final Context pContext, final int pQRSize, final String pQRContent) throws WriterException {

        final int dark = pContext.getResources().getColor(R.color.black);
        final int light = pContext.getResources().getColor(R.color.white);

        BitMatrix result;
        try {
            // An IllegalArgumentException from the encoder yields null, while WriterException
            // propagates to the caller.
            result = new MultiFormatWriter().encode(pQRContent, BarcodeFormat.QR_CODE, pQRSize, pQRSize, null);
        } catch (IllegalArgumentException iae) {

            return null;
        }
        final int w = result.getWidth();
        final int h = result.getHeight();

        final int[] pixels = new int[w * h];
        // Pixels are filled row by row at index y * w + x: dark for set modules, light otherwise.
        for (int y = 0; y < h; y++) {
            final int offset = y * w;
            for (int x = 0; x < w;x++) {
                pixels[offset + x] = result.get(x, y) ? dark : light;
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static void composeSMS(@NonNull final Activity pActivity, @NonNull final String pMobileNumber, @NonNull final String pMessageBody) {
        final Intent sendSMSIntent = new Intent(Intent.ACTION_VIEW);
        // startActivity throws ActivityNotFoundException when no activity handles the sms: URI.
        sendSMSIntent.setData(Uri.parse("sms:" + pMobileNumber));
        sendSMSIntent.putExtra("sms_body", pMessageBody);
        pActivity.startActivity(sendSMSIntent);
    }

    public static void composePlainTextMsg(@NonNull final Activity pActivity, @NonNull final String pPlainTextMsg) {
        final Intent sendSMSIntent = new Intent(Intent.ACTION_SEND);
        sendSMSIntent.setType("text/plain");
        sendSMSIntent.putExtra(Intent.EXTRA_TEXT, pPlainTextMsg);
        // The chooser's title is the message text itself.
        pActivity.startActivity(Intent.createChooser(sendSMSIntent, pPlainTextMsg));
    }

    public static Channel convertToChannel(final VdfChannels pVdfChannels) {
        final Channel channel = new Channel();

        // A null input yields a Channel with nothing set. A missing name becomes "-" and a missing
        // logo "invalid".
        if (pVdfChannels != null) {
            channel.setId(pVdfChannels.getId());
            channel.setTitle(pVdfChannels.getName() != null ? pVdfChannels.getName() : "-");
            channel.setImage(pVdfChannels.getLogo() != null ? pVdfChannels.getLogo() : "invalid");
            channel.setOrder(Long.toString(pVdfChannels.getOrder()));
            channel.setCategory(pVdfChannels.getCategory());
        }
        return channel;
    }

    /**
     * Method that performs a logout of the user from the app.
     *
     * @param pBaseActivity   The activity that started the user forced logout.
     * @param pTvNetVozObject The application object.
     */
    public static void forceUserOut(@NonNull final BaseActivity pBaseActivity, @NonNull final TvNetVoz pTvNetVozObject) {

        //invalidate user credentials
        AuthenticationManager.getInstance().resetTvNetVozCredentials(pBaseActivity);

        //source local broadcast
        LocalBroadcastManager.getInstance(pTvNetVozObject).sendBroadcast(new Intent("pt.vodafone.tvnetvoz.LOGOUT"));

        //re-initialize API provider
        pBaseActivity.initVdfApiProvider();
    }

    /**
     * Method that generates a random number between two given numbers.
     *
     * @param pInit  Initial number.
     * @param pLimit Limit number.
     * @return The generated random number.
     */
    public static int generateRandomNumber(final int pInit, final int pLimit) {
        final Random random = new Random();
        // Both bounds are inclusive, so (1, 6) returns 1 through 6. pLimit must be at least pInit.
        // Otherwise nextInt receives a non-positive bound and throws IllegalArgumentException.
        return random.nextInt(pLimit - pInit + 1) + pInit;
    }

    /**
     * Method that verifies the state of important application resources in order to determine if the
     * application is in a critical state and the activity itself is required to finish.
     *
     * @param pBaseActivity The warning related activity.
     * @return True if the required resources are available, false otherwise (the activity is then finished).
     */
    public static boolean checkCriticalMemoryCondition(final BaseActivity pBaseActivity) {

        // Finishes the activity when the application or service reference is null. Callers should
        // stop their own work when this returns false.
        if (pBaseActivity.getTvNetVoz() == null || pBaseActivity.getService() == null) {
            pBaseActivity.finish();
            return false;
        }

        return true;
    }

    public static int calculateProgress(final long total, final long pCurrentPosition, final long pProgress) {
        if(total >= 0 && pCurrentPosition >= 0)
            return (int) ((pProgress - total) / (double) (pCurrentPosition - total) * 100);
        return 0;
    }

    public static int calculateBookmark(final int progress, final long pSeek, final long pEndTime) {
        // Both times are scaled by 1000 before their difference is taken. Example: progress 50,
        // pSeek 10 and pEndTime 70 give 50 * (70000 - 10000) = 3000000, then 30000 after dividing
        // by 100.
        return (int) (progress * (pEndTime * 1000 - pSeek * 1000)) / 100;
    }

    public static int calculateBookmarkPercentage(final int pMarkInSeconds, final long pEndTime) {
        // Integer division truncates toward zero. Example: pMarkInSeconds 30 and pEndTime 120 give
        // 3000 / 120 = 25. A non-positive pEndTime returns 0 instead of dividing.
        return pEndTime > 0 ? (int)((pMarkInSeconds * 100) / pEndTime) : 0;
    }

    public static Drawable rotate(final Resources pResources, final Drawable pImage, final int pAngle) {
        final Drawable d;
        // pImage must be a BitmapDrawable, or the cast throws ClassCastException. The rotated copy
        // is a new filtered bitmap. For angles that are not multiples of 90, its size grows to the
        // rotated bounds.
        final Bitmap bitmap = ((BitmapDrawable) pImage).getBitmap();
        final Matrix matrix = new Matrix();
        matrix.postRotate(pAngle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        d = new BitmapDrawable(pResources, rotatedBitmap);
        return d;
    }

    public static CountDownTimer createTimer(final long pMilisInFuture, final Runnable pRunnable) {
        // The interval equals the total, so onTick does nothing and only onFinish runs pRunnable.
        // The timer is returned unstarted, and the caller must call start().
        return new CountDownTimer(pMilisInFuture, pMilisInFuture) {
            public void onTick(final long millisUntilFinished) {
            }

            public void onFinish() {
                pRunnable.run();
            }
        };
    }

    public static boolean hasBadge(final String pBadgeName, final List<String> pBadgesName) {

        // A null list gives false. Matching calls equals on each list element, so a null element
        // throws NullPointerException, while a null pBadgeName simply finds no match.
        if (pBadgesName != null) {
            for (final String badgeName : pBadgesName) {
                if (badgeName.equals(pBadgeName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static EPGProgram regressProgram(final VdfProgram pVdfProgram) {
        final EPGProgram program = new EPGProgram();
        final StringBuilder title = new StringBuilder();

        program.setId(pVdfProgram.getId());

        // Every program gets its title; programs with a series id add season and episode, each
        // shown only when greater than 0. Example: "X" with season 2 and episode 5 gives
        // "X, T2 Ep5", season only gives "X, T2 " with a trailing space, and neither gives "X".
        title.append(pVdfProgram.getTitle());
        if (pVdfProgram.getSeries() != null && pVdfProgram.getSeries().getId() != null) {
            program.setSerieId(pVdfProgram.getSeries().getId());

            String season = null;
            String episode = null;
            if (pVdfProgram.getSeries().getSeason() > 0)
                season = "T" + pVdfProgram.getSeries().getSeason();
            if (pVdfProgram.getSeries().getEpisode() > 0)
                episode = "Ep" + pVdfProgram.getSeries().getEpisode();
            if (season != null || episode != null) {
                title.append(", ");
                if (season != null)
                    title.append(season).append(" ");
                if (episode != null)
                    title.append(episode);
            }
        }

        program.setRecordingId(pVdfProgram.getRecordId());
        // getChannel, getStartTime and getEndTime are dereferenced without checks, so they must be
        // non-null.
        program.setChannelId(pVdfProgram.getChannel().getId());
        program.setStartTime(pVdfProgram.getStartTime().getTime());
        program.setEndTime(pVdfProgram.getEndTime().getTime());
        program.setImageURL(pVdfProgram.getImage());
        program.setDescription(pVdfProgram.getDescription());
        program.setDuration(pVdfProgram.getDuration());
        program.setTitle(title.toString());
        program.setRecordingId(pVdfProgram.getRecordId());
        program.setProgramId(pVdfProgram.getId());

        return program;
    }

    public static String buildProgramTitle(final VdfProgram pVdfProgram, final String pLabelTemporada, final String pLabelEp) {
        if(pVdfProgram == null){
            // A null program yields only the fallback text, with no trailing space. A null title
            // uses the same text, followed by the series parts.
            return "Sem informa\u00e7\u00e3o";
        }

        final String programTitle = pVdfProgram.getTitle() != null ? pVdfProgram.getTitle() : "Sem informa\u00e7\u00e3o";
        final StringBuilder matchTitle = new StringBuilder(programTitle);
        matchTitle.append(" ");

        final VdfProgram.Series seriesInfo = pVdfProgram.getSeries();
        // Labels are inserted exactly as passed. Example: labels "T" and "Ep" with season 2 and
        // episode 5 give "X T2 Ep5". The result ends with a space whenever no episode is appended.
        if (seriesInfo != null && seriesInfo.getSeason() > 0)
            matchTitle.append(pLabelTemporada).append(seriesInfo.getSeason()).append(" ");
        if (seriesInfo != null && seriesInfo.getEpisode() > 0)
            matchTitle.append(pLabelEp).append(seriesInfo.getEpisode());

        return matchTitle.toString();

    }



    /**
     * Method that compiles only the version of the application.
     *
     * @return The application version.
     */
    public static String compileVersion() {
        // This value is also the version part of compileUserAgent.
        return "6.1.0";
    }


    public static String getBaseUrl() {
        return System.getProperty("tvnetvoz.api.mobile", "https://web.ott-api.example/ott3_mobile");
    }

}
