// Stand-in (stubs/) for the YouTube Android Player API's YouTubePlayer and its listener types.
package com.google.android.youtube.player;

/**
 * Declares only some of the library's player methods; calls such as pause, loadVideo or release do
 * not exist here.
 */
public interface YouTubePlayer {
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void cueVideo(String videoId);

    void play();

    /** What can be initialized into a player. */
    interface Provider {
        void initialize(String apiKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onBuffering(boolean isBuffering);

        void onStopped();

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {NETWORK_ERROR, NOT_PLAYABLE, INTERNAL_ERROR, UNKNOWN}
}
