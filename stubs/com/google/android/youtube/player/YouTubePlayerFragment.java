// Stand-in (stubs/) for the YouTube Android Player API's YouTubePlayerFragment: a placeholder view and a local stand-in player.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a black placeholder with a text label in place of a video surface, so no video ever plays.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private static final String KEY = "youtube_video";
    private String videoId;
    private boolean restored;
    private TextView label;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        if (saved != null && saved.containsKey(KEY)) {
            videoId = saved.getString(KEY);
            restored = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(Color.BLACK);
        label = new TextView(inflater.getContext());
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(-1, -1));
        show();
        return frame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        label = null;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        if (videoId != null)
            out.putString(KEY, videoId);
    }

    private void show() {
        if (label != null)
            label.setText(videoId == null ? "Video player" : "Video: " + videoId);
    }

    /** Reports success with the stand-in player on the main looper, as the service would. */
    @Override
    public void initialize(String apiKey, final YouTubePlayer.OnInitializedListener listener) {
        // The API key is ignored and success is always reported, whereas the library connects to
        // the YouTube service and can report failures such as SERVICE_MISSING.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerFragment.this, new Player(), restored);
            }
        });
    }

    private final class Player implements YouTubePlayer {
        private PlayerStateChangeListener state;
        private PlaybackEventListener playback;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener l) {
            state = l;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener l) {
            playback = l;
        }

        @Override
        public void cueVideo(String id) {
            videoId = id;
            show();
            if (state != null) {
                state.onLoading();
                state.onLoaded(id);
            }
        }

        @Override
        public void play() {
            // Only the listener callbacks fire; nothing is decoded or shown.
            if (videoId == null)
                return;
            if (playback != null)
                playback.onPlaying();
            if (state != null)
                state.onVideoStarted();
        }
    }
}
