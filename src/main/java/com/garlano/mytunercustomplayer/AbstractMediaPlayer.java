package com.garlano.mytunercustomplayer;

/**
 * A media player driven as setDataSource, prepareAsync, then reset or release. Events are reported
 * through the state and metadata listeners; positions and durations are in milliseconds.
 */
public interface AbstractMediaPlayer {

    long getCurrentPosition();

    long getDuration();

    /**
     * The last stream title received, or "" when there is none.
     */
    String getIcyMetadata();

    boolean isPlaying();

    void pause();

    void play();

    /**
     * A negative start position selects the item's default position.
     */
    void prepareAsync(boolean playWhenReady, long startPositionMs);

    void release();

    void reset();

    void seekTo(long msec);

    void seekToDefaultPosition();

    void setDataSource(String url, String title, String subtitle, String imageUrl);

    void setOnStateListener(OnStateListener onStateListener);

    void setOnMetadataListener(OnMetadataListener onMetadataListener);

    interface OnStateListener {

        void onAudioSessionId(int audioSessionId);

        void onBufferingUpdate(int percent);

        void onCompletion();

        void onError(String what, int extra, int buffPos);

        void onPlayPauseChanged();

        void onPrepared();

        void onSeekComplete();
    }

    interface OnMetadataListener {

        void onMetadataUpdate(String metadata);
    }
}
