package pt.vodafone.tvnetvoz.ui.components;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Slider of a {@link VolumeControl}: a move by the user sets the STREAM_MUSIC volume, lights the
 * bars and tells the control's listener.
 */
final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final VolumeControl control;
    private final double maxVolume;

    /**
     * @param control   the control the slider belongs to
     * @param maxVolume the stream's maximum volume, the slider's maximum
     */
    VolumeSeekBarListener(final VolumeControl control, final double maxVolume) {
        this.control = control;
        this.maxVolume = maxVolume;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (!fromUser) {
            return;
        }
        final int volume = (int) Math.min(progress, maxVolume);
        control.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        control.setVolume(volume);
        if (control.volumeListener != null) {
            control.volumeListener.onVolumeChanged(volume);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        // Nothing changes until the slider moves.
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // The volume was already set while the slider moved.
    }
}
