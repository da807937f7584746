// Stand-in for the BaiJiaYun player SDK's video view: a FrameLayout with top/center/bottom bars that
// keeps the path or video id it is given and its playing state, and reports through OnPlayerViewListener.
// It decodes nothing.
package com.baijiahulian.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.playerview.BJBottomViewPresenter;
import com.baijiahulian.player.playerview.BJCenterViewPresenter;
import com.baijiahulian.player.playerview.IPlayerTopContact;

import java.util.List;

public class BJPlayerView extends FrameLayout {
    private final FrameLayout topView, centerView, bottomView;
    private OnPlayerViewListener listener;
    private String videoPath;
    private long videoId;
    private int position;
    private boolean playing, landscape;

    public BJPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerView = new FrameLayout(context);
        topView = new FrameLayout(context);
        bottomView = new FrameLayout(context);
        addView(centerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP));
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
    }

    public View getTopView() { return topView; }

    public View getCenterView() { return centerView; }

    public View getBottomView() { return bottomView; }

    public void setTopPresenter(IPlayerTopContact.TopView presenter) {
        presenter.onBind(this);
    }

    /**
     * In this stub the bottom and center presenters, the head/tail mode, the section list and the
     * brightness gesture are all ignored; the SDK player wires them into playback and its
     * controls.
     */
    public void setBottomPresenter(BJBottomViewPresenter presenter) {
    }

    public void setCenterPresenter(BJCenterViewPresenter presenter) {
    }

    public void setHeadTailPlayMethod(int method) {
    }

    public void setCustomSectionList(List<SectionItem> sections) {
    }

    public void enableBrightnessGesture(boolean enable) {
    }

    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        this.listener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        videoId = 0;
    }

    public void setVideoId(long videoId, String token) {
        this.videoId = videoId;
        videoPath = null;
    }

    public String getVideoPath() { return videoPath; }

    public long getVideoId() { return videoId; }

    public boolean isPlaying() { return playing; }

    public void playVideo() {
        playVideo(position);
    }

    /** Starts at position (seconds). Without a path or video id it reports onError. */
    public void playVideo(int position) {
        if (TextUtils.isEmpty(videoPath) && videoId <= 0) {
            playing = false;
            if (listener != null) listener.onError(this, -1);
            return;
        }
        this.position = position;
        playing = true;
        if (listener != null) {
            // All start-up callbacks fire at once and synchronously, with a null error and no
            // media loaded, where the SDK reports them as the stream actually loads.
            listener.onVideoInfoInitialized(this, null);
            listener.onVideoPrepared(this);
            listener.onPlay(this);
            listener.onUpdatePosition(this, position);
        }
    }

    public void pauseVideo() {
        if (!playing) return;
        playing = false;
        if (listener != null) listener.onPause(this);
    }

    /** Toggles between landscape (full screen) and portrait. */
    public void switchOrientation() {
        landscape = !landscape;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(landscape
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Leaves full screen first; returns false when there is nothing for the player to do. */
    public boolean onBackPressed() {
        if (landscape) {
            switchOrientation();
            return true;
        }
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
        pauseVideo();
    }

    public void onDestroy() {
        playing = false;
        listener = null;
    }
}
