// Stand-in for GSYVideoPlayer's manager: the one player that plays at a time (StandardGSYVideoPlayer).
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer current;

    public static StandardGSYVideoPlayer getCurrentPlayer() {
        return current;
    }

    /** The player that starts playing becomes the current one; the previous one stops. */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (current != null && current != player) current.onVideoPause();
        current = player;
    }

    public static void onPause() {
        if (current != null) current.onVideoPause();
    }

    public static void releaseAllVideos() {
        if (current != null) current.release();
        current = null;
    }
}
