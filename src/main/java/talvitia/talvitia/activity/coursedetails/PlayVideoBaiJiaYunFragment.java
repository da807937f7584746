/*
 * Hosts a BJPlayerView for video on demand, with a custom top bar that shows the title and stock
 * bottom and center bars. The video name, id and token are kept in the fragment arguments.
 * onCreateView wires the presenters and listener and starts playback, and playVideo swaps the
 * video later, replaying at once when the view exists. Callers pause through stopPlay or reach the
 * player view directly. Lifecycle pause and view destruction are forwarded to the player.
 */
package talvitia.talvitia.activity.coursedetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.OnPlayerViewListener;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.BJBottomViewPresenter;
import com.baijiahulian.player.playerview.BJCenterViewPresenter;

import talvitia.talvitia.R;
import talvitia.talvitia.baijiayun.BJYView.BJTopViewPresenter_ZDY;

/**
 * 课程详情顶部的百家云点播播放器。
 */
public class PlayVideoBaiJiaYunFragment extends Fragment {
    private BJPlayerView bjPlayerView;
    private BJTopViewPresenter_ZDY topViewPresenter;
    /**
     * Read only in onCreateView, so setPlayListener must be called before the view is created to
     * take effect.
     */
    private PlayListenerWrapper playListener;

    public static PlayVideoBaiJiaYunFragment newInstance(String name, String token, String vid, String partnerId) {
        PlayVideoBaiJiaYunFragment fragment = new PlayVideoBaiJiaYunFragment();
        // The empty bundle must exist before setVideo, which writes into getArguments.
        fragment.setArguments(new Bundle());
        // newInstance takes token before vid, while setVideo takes vid before token; the values
        // are passed here in setVideo's order.
        fragment.setVideo(name, vid, token, partnerId);
        return fragment;
    }

    public void setPlayListener(PlayListenerWrapper playListener) {
        this.playListener = playListener;
    }

    private void setVideo(String name, String vid, String token, String partnerId) {
        Bundle bundle = getArguments();
        bundle.putString("name", name);
        bundle.putString("vid", vid);
        bundle.putString("token", token);
        bundle.putString("partnerId", partnerId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_video_baijiayun, container, false);
        bjPlayerView = view.findViewById(R.id.bj_video_view);
        bjPlayerView.setBottomPresenter(new BJBottomViewPresenter(bjPlayerView.getBottomView()));
        topViewPresenter = new BJTopViewPresenter_ZDY(bjPlayerView.getTopView(), getArguments().getString("name"));
        bjPlayerView.setTopPresenter(topViewPresenter);
        bjPlayerView.setCenterPresenter(new BJCenterViewPresenter(bjPlayerView.getCenterView()));
        // When setPlayListener was never called, a null listener is passed to the player.
        bjPlayerView.setOnPlayerViewListener(playListener);
        play();
        return view;
    }

    /** 换一个视频播放；视图还没建好时，建好后播放它。 */
    public void playVideo(String name, String vid, String token, String partnerId) {
        setVideo(name, vid, token, partnerId);
        if (bjPlayerView != null) {
            // The title is updated here because the top presenter was built with the previous
            // name.
            topViewPresenter.setTitle(name);
            play();
        }
    }

    private void play() {
        // vid must be a decimal number string. Long.parseLong throws NumberFormatException
        // otherwise, including on null.
        bjPlayerView.setVideoId(Long.parseLong(getArguments().getString("vid")), getArguments().getString("token"));
        bjPlayerView.playVideo();
    }

    public void stopPlay() {
        if (bjPlayerView != null) {
            bjPlayerView.pauseVideo();
        }
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    public BJPlayerView getBaiJiavideoView() {
        return bjPlayerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bjPlayerView != null) {
            bjPlayerView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is destroyed along with the view and the reference is cleared, so playVideo
        // and stopPlay skip it until a new view exists.
        bjPlayerView.onDestroy();
        bjPlayerView = null;
    }

    /** 播放回调的空实现，使用者只覆写关心的方法。 */
    public static class PlayListenerWrapper implements OnPlayerViewListener {
        @Override
        public void onVideoInfoInitialized(BJPlayerView playerView, HttpException e) {
        }

        @Override
        public void onError(BJPlayerView playerView, int errorCode) {
        }

        @Override
        public void onUpdatePosition(BJPlayerView playerView, int position) {
        }

        @Override
        public void onSeekComplete(BJPlayerView playerView, int seekPos) {
        }

        @Override
        public void onSpeedUp(BJPlayerView playerView, float speed) {
        }

        @Override
        public void onVideoDefinition(BJPlayerView playerView, int bitrate) {
        }

        @Override
        public void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem currentPlaySectionItem) {
        }

        @Override
        public void onVideoPrepared(BJPlayerView playerView) {
        }

        @Override
        public void onPause(BJPlayerView playerView) {
        }

        @Override
        public void onPlay(BJPlayerView playerView) {
        }

        @Override
        public String getVideoTokenWhenInvalid() {
            // Returning null supplies no replacement token when the player asks for one.
            return null;
        }

        @Override
        public void onCaton(BJPlayerView playerView) {
        }
    }
}
