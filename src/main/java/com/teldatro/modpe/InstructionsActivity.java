/*
 * Shows a tutorial screen with two texts from AppConstants, an embedded YouTube player, a button
 * that checks for a launcher package, and a button that closes the screen. onCreate binds the
 * views first. It then calls initYouTubePlayer, which starts player initialization with this
 * activity as callback and creates the two listeners. Last, it calls setupButtons to wire the
 * clicks. On successful initialization the listeners are attached and a fixed video is cued and
 * played; both listeners append each event they receive to the eventLog string.
 */
package com.teldatro.modpe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.List;

public class InstructionsActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {
    private ImageButton hideButton;
    private YouTubePlayerFragment youTubeFragment;
    private YouTubePlayer youTubePlayer;
    private InstructionsActivity.PlayerStateListener playerStateListener;
    private InstructionsActivity.PlaybackEventListener playbackListener;
    private TextView topPopupText, belowPopupText;
    private String eventLog;
    private Button blockLauncherButton;
    /**
     * Overwritten by every isMcpeInstalled call, so it holds the result of the latest check only.
     */
    private boolean mcpeInstalled = false;

    /**
     * Returns true only when the package has a launch intent and at least one activity resolves
     * that intent with MATCH_DEFAULT_ONLY. An absent package gives a null intent and an early
     * false.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> resolveInfo =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors show the library's own dialog with request code 1. Other errors are
        // formatted into the player_error string; if that string has no format placeholder, the
        // result text is dropped, because extra arguments are ignored.
        if(result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = String.format(this.getString(R.string.player_error), new Object[]{result.toString()});
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true, the player kept its earlier state, so nothing is reattached or
        // cued, and the youTubePlayer field is left unchanged.
        if(!wasRestored) {
            try {
                this.youTubePlayer = player;
                this.youTubePlayer.setPlayerStateChangeListener(this.playerStateListener);
                this.youTubePlayer.setPlaybackEventListener(this.playbackListener);
                // cueVideo loads the video without starting it; the play call that follows starts
                // playback. Any exception is only printed, leaving the player as far as it got.
                this.youTubePlayer.cueVideo("SoKhKcm2Atw");
                this.youTubePlayer.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs both buttons already bound by onCreate, because setOnClickListener on a null reference
     * would throw.
     */
    public void setupButtons() {
        blockLauncherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check runs again on every click. If the package is missing, a market: URI
                // opens its store page; startActivity throws ActivityNotFoundException when no app
                // handles that scheme.
                if(isMcpeInstalled()) {
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.mcpe_installed), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=net.zhuoweizhang.mcpelauncher&hl=en"));
                    startActivity(intent);
                }
            }
        });

        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public boolean isMcpeInstalled() {
        mcpeInstalled = isPackageInstalled(getApplicationContext(), "net.zhuoweizhang.mcpelauncher");
        return mcpeInstalled;
    }

    public void initYouTubePlayer() {
        try {
            youTubeFragment = (YouTubePlayerFragment)this.getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
            youTubeFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
            // The listeners are created after initialize is called but inside the same try. If
            // initialize throws, they stay null, and the success callback would attach null
            // listeners.
            playerStateListener = new InstructionsActivity.PlayerStateListener();
            playbackListener = new InstructionsActivity.PlaybackEventListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);

        hideButton = (ImageButton) findViewById(R.id.hide_popup_button);
        topPopupText = (TextView) findViewById(R.id.txt_popup_top);
        belowPopupText = (TextView) findViewById(R.id.txt_popup_below);
        blockLauncherButton = (Button) findViewById(R.id.btn_blocklauncher);

        // Both texts come from static fields of AppConstants, not from string resources.
        topPopupText.setText(AppConstants.tutorialText);
        belowPopupText.setText(AppConstants.noteText);

        // Must run before any player callback can arrive, because it creates the listener objects
        // that onInitializationSuccess attaches.
        initYouTubePlayer();
        setupButtons();
    }

    /**
     * Turns each playback callback into a text entry on the outer activity's eventLog.
     */
    private final class PlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
        private void logEvent(String message) {
            // eventLog starts as null, so Java string concatenation puts the text null before the
            // first entry. Each entry ends in ===== with no newline, so the next entry's label
            // follows it on the same line.
            InstructionsActivity.this.eventLog = InstructionsActivity.this.eventLog + "MyPlaybackEventListener" + "\n" + "-" + message + "\n" + "\n" + "=====";
        }

        @Override
        public void onPlaying() {
            this.logEvent("onPlaying()");
        }

        @Override
        public void onPaused() {
            this.logEvent("onPaused()");
        }

        @Override
        public void onBuffering(boolean isBuffering) {
            this.logEvent("onBuffering(): " + String.valueOf(isBuffering));
        }

        @Override
        public void onStopped() {
            this.logEvent("onStopped()");
        }

        @Override
        public void onSeekTo(int newPositionMillis) {
            this.logEvent("onSeekTo(): " + String.valueOf(newPositionMillis));
        }
    }

    /**
     * Uses the same logging scheme as PlaybackEventListener, but without the dash before the
     * message.
     */
    private final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
        private void logStateChange(String message) {
            InstructionsActivity.this.eventLog = InstructionsActivity.this.eventLog + "MyPlayerStateChangeListener" + "\n" + message + "\n" + "\n" + "=====";
        }

        @Override
        public void onLoading() {
            this.logStateChange("onLoading()");
        }

        @Override
        public void onLoaded(String videoId) {
            this.logStateChange("onLoaded(): " + videoId);
        }

        @Override
        public void onAdStarted() {
            this.logStateChange("onAdStarted()");
        }

        @Override
        public void onVideoStarted() {
            this.logStateChange("onVideoStarted()");
        }

        @Override
        public void onVideoEnded() {
            this.logStateChange("onVideoEnded()");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {
            this.logStateChange("onError(): " + reason.toString());
        }
    }
}
