// Stand-in for GSYVideoPlayer's standard player view: a FrameLayout that keeps the url and title it is
// set up with, its playing and full-screen state. It decodes nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    private String url, title;
    private boolean playing, paused, fullScreen;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        playing = paused = false;
        return url != null && url.length() > 0;
    }

    public String getUrl() { return url; }

    public String getTitle() { return title; }

    public boolean isInPlayingState() { return playing; }

    public void startPlayLogic() {
        if (url == null || url.length() == 0) return;
        GSYVideoManager.setCurrentPlayer(this);
        playing = true;
        paused = false;
    }

    public void onVideoPause() {
        paused = playing;
        playing = false;
    }

    public void onVideoResume() {
        playing = paused;
        paused = false;
    }

    public void release() {
        playing = paused = false;
        fullScreen = false;
    }

    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullScreen = true;
    }

    /** Leaves full screen if the current player is in it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer p = GSYVideoManager.getCurrentPlayer();
        if (p != null && p.fullScreen) {
            p.fullScreen = false;
            return true;
        }
        return false;
    }
}
