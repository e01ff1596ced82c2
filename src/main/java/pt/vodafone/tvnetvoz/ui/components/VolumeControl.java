/*
 * Shows the music-stream volume as thirteen bars, lit from the first upward, and keeps them in
 * line with the system volume. The attribute constructor inflates the bar layout, sets the slider
 * range to the stream maximum, draws the current volume and creates a ContentObserver.
 * onAttachedToWindow registers that observer and redraws the bars; onDetachedFromWindow
 * unregisters it. Changes the observer sees end up in setVolume, which turns a volume into a bar
 * count using volumeStep.
 */
package pt.vodafone.tvnetvoz.ui.components;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import pt.vodafone.tvnetvoz.R;

public class VolumeControl extends RelativeLayout {

    /**
     * setVolume lights bar1 up to some barN and clears the rest, so each bar stands for one
     * volumeStep of volume.
     */
    private View bar1;
    private View bar2;
    private View bar3;
    private View bar4;
    private View bar5;
    private View bar6;
    private View bar7;
    private View bar8;
    private View bar9;
    private View bar10;
    private View bar11;
    private View bar12;
    private View bar13;

    AudioManager audioManager;
    VolumeListener volumeListener;
    /**
     * Stream volume covered by one bar, the maximum divided by 13. For example, a maximum of 15
     * gives about 1.154. It stays 0 when no AudioManager was found.
     */
    double volumeStep;
    /**
     * Created only by the attribute constructor, and only when an AudioManager is available. While
     * it is null, attach and detach skip registration.
     */
    private VolumeObserver observer;

    /**
     * Instances built in code inflate nothing, so they have no bars, slider or observer.
     */
    public VolumeControl(Context context) {
        super(context);
    }

    public VolumeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // isInEditMode is true in layout editor previews, where the view stays empty.
        if (!isInEditMode()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.volume_ctrl, null);

            SeekBar slider = (SeekBar) view.findViewById(R.id.slider);

            bar1  = view.findViewById(R.id.v1);
            bar2  = view.findViewById(R.id.v2);
            bar3  = view.findViewById(R.id.v3);
            bar4  = view.findViewById(R.id.v4);
            bar5  = view.findViewById(R.id.v5);
            bar6  = view.findViewById(R.id.v6);
            bar7  = view.findViewById(R.id.v7);
            bar8  = view.findViewById(R.id.v8);
            bar9  = view.findViewById(R.id.v9);
            bar10 = view.findViewById(R.id.v10);
            bar11 = view.findViewById(R.id.v11);
            bar12 = view.findViewById(R.id.v12);
            bar13 = view.findViewById(R.id.v13);

            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

            if (audioManager != null) {
                double max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The slider range runs from 0 to the stream maximum, in the stream's own volume
                // units.
                slider.setMax((int) max_volume);

                volumeStep = max_volume / 13.0;

                slider.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, max_volume));
                // Draws the bars once at construction. onAttachedToWindow draws them again,
                // because the volume may change in between.
                setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                // The inflated tree is added only when an AudioManager exists; without one the
                // control shows nothing.
                addView(view);

                /**
                 * Ação para quando a alteração ocorre fora do nosso controlo
                 * */
                observer = new VolumeObserver(new Handler());
                // While attached, watches all system settings, including descendants, so volume
                // changes made outside this control trigger a redraw. Handler() runs onChange on
                // the constructing thread's looper.
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A non-null observer implies that audioManager was found as well.
        if (observer != null) {
            getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
            // Redraws because changes made while detached were not observed.
            setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (observer != null) {
            // Unregistering here means the content resolver keeps no callback into this view once
            // it has left the window.
            getContext().getContentResolver().unregisterContentObserver(observer);
        }
        super.onDetachedFromWindow();
    }

    private final class VolumeObserver extends ContentObserver {
        VolumeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);

            new StringBuilder().append(getClass().getSimpleName()).append("::onChange Settings");

            final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            new StringBuilder().append(getClass().getSimpleName()).append("::volume: ").append(volume);

            // ignoreChanges is cleared on every settings change.
            if (ignoreChanges) {
                ignoreChanges = false;
            }
            // Zero clears all bars. Any other level first unmutes the music stream and then
            // redraws the bars.
            if (volume == 0) {
                setVolume(0);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                setVolume(volume);
            }
        }
    }

    private boolean ignoreChanges;

    /**
     * Applies the same selected state to every view in the array.
     */
    private static void setBarsSelected(View[] bars, boolean selected) {
        for (View bar : bars) {
            bar.setSelected(selected);
        }
    }

    /**
     * Picks the smallest n from 1 to 13 with volume <= n * volumeStep, selects bar1 through barN
     * and deselects the rest, so the bars follow the volume both up and down. With a maximum of 15
     * (step about 1.154), volume 7 is above 6 steps (6.92) but within 7 steps (8.08), so seven
     * bars light; volume 15 lights all thirteen. Zero clears every bar.
     */
    public final void setVolume(int volume) {
        if (volume == 0) {
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9, bar10, bar11, bar12, bar13 }, false);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 0");
        } else if ((double) volume <= volumeStep) {
            setBarsSelected(new View[]{ bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9, bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 1");
        } else if ((double) volume <= (volumeStep * 2.0)) {
            setBarsSelected(new View[]{ bar3, bar4, bar5, bar6, bar7, bar8, bar9, bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 2");
        } else if ((double) volume <= (volumeStep * 3.0)) {
            setBarsSelected(new View[]{ bar4, bar5, bar6, bar7, bar8, bar9, bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 3");
        } else if ((double) volume <= (volumeStep * 4.0)) {
            setBarsSelected(new View[]{ bar5, bar6, bar7, bar8, bar9, bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 4");
        } else if ((double) volume <= (volumeStep * 5.0)) {
            setBarsSelected(new View[]{ bar6, bar7, bar8, bar9, bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 5");
        } else if ((double) volume <= (volumeStep * 6.0)) {
            setBarsSelected(new View[]{ bar7, bar8, bar9, bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 6");
        } else if ((double) volume <= (volumeStep * 7.0)) {
            setBarsSelected(new View[]{ bar8, bar9, bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6, bar7 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 7");
        } else if ((double) volume <= (volumeStep * 8.0)) {
            setBarsSelected(new View[]{ bar9, bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 8");
        } else if ((double) volume <= (volumeStep * 9.0)) {
            setBarsSelected(new View[]{ bar10, bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 9");
        } else if ((double) volume <= (volumeStep * 10.0)) {
            setBarsSelected(new View[]{ bar11, bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9, bar10 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 10");
        } else if ((double) volume <= (volumeStep * 11.0)) {
            setBarsSelected(new View[]{ bar12, bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9, bar10, bar11 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 11");
        } else if ((double) volume <= (volumeStep * 12.0)) {
            setBarsSelected(new View[]{ bar13 }, false);
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9, bar10, bar11, bar12 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 12");
        } else if ((double) volume <= (volumeStep * 13.0)) {
            setBarsSelected(new View[]{ bar1, bar2, bar3, bar4, bar5, bar6, bar7, bar8, bar9, bar10, bar11, bar12, bar13 }, true);

            new StringBuilder().append(getClass().getSimpleName()).append("::VOLUME 13");
        }
    }

    /**
     * Replaces any earlier listener; the new one is simply stored.
     */
    public final void setVolumeListener(VolumeListener listener) {
        volumeListener = listener;
    }

    /**
     * Callback that receives a stream volume level.
     */
    public interface VolumeListener {
        void onVolumeChanged(final int volume);
    }
}
