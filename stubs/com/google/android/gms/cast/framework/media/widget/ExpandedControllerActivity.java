// Stand-in for com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
// (play-services-cast-framework): the full-screen controls of the stand-in cast device: the device's name, the
// player state and position, a play/pause button and a "Stop casting" button. It closes when no session is current.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Expanded controller of the current cast session.
 */
public class ExpandedControllerActivity extends AppCompatActivity {

    private TextView mTitleView;
    private TextView mStatusView;
    private Button mPlayPauseButton;
    private RemoteMediaClient mClient;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        mTitleView = new TextView(this);
        mStatusView = new TextView(this);
        mPlayPauseButton = new Button(this);
        mPlayPauseButton.setOnClickListener(v -> {
            if (mClient != null) {
                mClient.togglePlayback();
                refresh();
            }
        });
        final Button stopButton = new Button(this);
        stopButton.setText("Stop casting");
        stopButton.setOnClickListener(v -> {
            CastContext.getSharedInstance(this).getSessionManager().endCurrentSession(true);
            finish();
        });
        root.addView(mTitleView);
        root.addView(mStatusView);
        root.addView(mPlayPauseButton);
        root.addView(stopButton);
        // Builds a plain vertical column of two texts and two buttons in code, unlike the
        // library's activity, which inflates its own layout with artwork, a seek bar and
        // configurable control buttons.
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        mClient = session == null ? null : session.getRemoteMediaClient();
        if (mClient == null) {
            finish();
            return;
        }
        mTitleView.setText(session.getCastDevice().getFriendlyName());
        refresh();
    }

    private void refresh() {
        mStatusView.setText((mClient.isPlaying() ? "Playing " : "Idle ") + mClient.getApproximateStreamPosition() / 1000 + " s");
        mPlayPauseButton.setText(mClient.isPlaying() ? "Pause" : "Play");
        mPlayPauseButton.setEnabled(mClient.hasMediaSession());
    }
}
