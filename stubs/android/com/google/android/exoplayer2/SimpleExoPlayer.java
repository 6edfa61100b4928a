// Stand-in for ExoPlayer 2 (a media renderer; the served versions lack this API): it keeps what is played and decodes nothing.
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * Keeps the prepared media's Uri, playWhenReady, the window index and the position until release.
 */
public class SimpleExoPlayer {
    private Uri mediaUri;
    private boolean playWhenReady;
    private int windowIndex;
    private long position;

    SimpleExoPlayer() {
    }

    /**
     * With resetPosition the player starts at the first window's beginning, whatever seekTo set.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        mediaUri = mediaSource.getUri();
        if (resetPosition) {
            windowIndex = 0;
            position = 0;
        }
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.position = positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void release() {
        mediaUri = null;
    }
}
