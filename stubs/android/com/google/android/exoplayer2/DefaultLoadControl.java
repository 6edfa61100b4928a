// Stand-in for ExoPlayer 2 (a media renderer; the served versions lack this API): it keeps what is played and decodes nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
