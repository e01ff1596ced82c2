package pt.vodafone.tvnetvoz.section.live.delegate.mechanics.media;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pt.vodafone.tvnetvoz.base.TvNetVoz;

/**
 * Watches the device's physical orientation through the accelerometer and tells its listeners when the device
 * turns to another of the four orientations (0, 90, 180 or 270 degrees, as {@link OrientationEventListener}
 * measures them). One instance serves the application (a new one if another application asks); the sensor is only listened to while there are listeners.
 */
public final class SensorOrientationChangeNotifier {

    /**
     * How close, in degrees, a reading must be to an orientation to count as it.
     */
    private static final int THRESHOLD = 30;

    private static SensorOrientationChangeNotifier sInstance;

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    private final OrientationEventListener mEventListener;

    private final Context mApplication;

    private int mOrientation;

    private SensorOrientationChangeNotifier(final Context context) {
        mApplication = context;
        mOrientation = displayOrientation(context);
        mEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(final int degrees) {
                onSensorOrientation(degrees);
            }
        };
    }

    /**
     * Gets the application's notifier.
     *
     * @param application the application
     * @return the notifier
     */
    public static synchronized SensorOrientationChangeNotifier getInstance(final TvNetVoz application) {
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new SensorOrientationChangeNotifier(application);
        }
        return sInstance;
    }

    /**
     * Gets the device's last known orientation; until the sensor reports, the display's rotation.
     *
     * @return 0, 90, 180 or 270
     */
    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Adds a listener, which starts the sensor if it is the first one.
     *
     * @param listener the listener
     */
    public void addListener(final Listener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            if (mListeners.size() == 1 && mEventListener.canDetectOrientation()) {
                mEventListener.enable();
            }
        }
    }

    /**
     * Removes a listener, which stops the sensor if it was the last one.
     *
     * @param listener the listener
     */
    public void remove(final Listener listener) {
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            mEventListener.disable();
        }
    }

    /**
     * Takes a sensor reading and tells the listeners when it means another orientation.
     *
     * @param degrees the reading, or {@link OrientationEventListener#ORIENTATION_UNKNOWN} when the device lies flat
     */
    void onSensorOrientation(final int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        final int nearest = ((degrees + 45) / 90 % 4) * 90;
        final int distance = Math.abs(degrees - nearest);
        if (nearest != mOrientation && Math.min(distance, 360 - distance) <= THRESHOLD) {
            mOrientation = nearest;
            for (final Listener listener : mListeners) {
                listener.onOrientationChange(nearest);
            }
        }
    }

    /**
     * Converts the display's rotation to the sensor's measure (the display turns against the device).
     */
    private static int displayOrientation(final Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 270;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 90;
            default:
                return 0;
        }
    }

    /**
     * Told when the device turns to another orientation.
     */
    public interface Listener {

        /**
         * Called when the device turns to another orientation.
         *
         * @param degrees the new orientation: 0, 90, 180 or 270
         */
        void onOrientationChange(int degrees);
    }
}
