// Stand-in for GSYVideoPlayer's standard player view: a FrameLayout that keeps the url it is set up with
// and its playing state. It decodes nothing and has no full-screen button, so it is never in full screen.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    private String url;
    private boolean playing;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        playing = false;
        return url != null && url.length() > 0;
    }

    public String getUrl() { return url; }

    public boolean isInPlayingState() { return playing; }

    public void startPlayLogic() {
        if (url == null || url.length() == 0) return;
        GSYVideoManager.setCurrentPlayer(this);
        playing = true;
    }

    public void onVideoPause() {
        playing = false;
    }

    public void release() {
        playing = false;
    }

    /** Leaves full screen if a player is in it (none ever is); true when it did. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
