// Stand-in (stubs/) for the YouTube Android Player API's YouTubePlayer and its listener types.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** Cue a video by id. */
    void a(String videoId);

    /** Play. */
    void a();

    /** What can be initialized into a player. */
    interface Provider {
        void initialize(String apiKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        /** Playing. */
        void a();

        /** Paused. */
        void b();

        void onBuffering(boolean isBuffering);

        /** Stopped. */
        void c();

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        /** Loading. */
        void a();

        void onLoaded(String videoId);

        /** Ad started. */
        void b();

        /** Video started. */
        void c();

        /** Video ended. */
        void d();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {NETWORK_ERROR, NOT_PLAYABLE, INTERNAL_ERROR, UNKNOWN}
}
