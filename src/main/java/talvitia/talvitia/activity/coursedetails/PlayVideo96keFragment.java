/*
 * Wraps one standard GSY video player. The name and url are kept in the fragment arguments, so the
 * view plays whatever was set last when it is created. startVideo swaps the source and plays at
 * once if the view exists. Pausing follows the fragment's lifecycle, and destroying the view
 * releases playback only if this player is the current one.
 */
package talvitia.talvitia.activity.coursedetails;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import talvitia.talvitia.R;

/**
 * 课程详情顶部的播放器（96k、本地上传和音频的播放地址）。
 */
public class PlayVideo96keFragment extends Fragment {
    private StandardGSYVideoPlayer videoPlayer;

    public static PlayVideo96keFragment getNewPlayVideo96keFragment(String name, String url, String image) {
        PlayVideo96keFragment fragment = new PlayVideo96keFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_video96ke, container, false);
        videoPlayer = view.findViewById(R.id.video_player_96k);
        startVideo(getActivity(), getArguments().getString("name"), getArguments().getString("url"));
        return view;
    }

    /** 换一个地址播放；视图还没建好时，建好后播放这个地址。 */
    public void startVideo(Activity activity, String name, String url) {
        // Writing to the arguments first keeps the url for a later onCreateView when the view does
        // not exist yet.
        getArguments().putString("name", name);
        getArguments().putString("url", url);
        if (videoPlayer != null) {
            videoPlayer.setUp(url, true, name);
            videoPlayer.startPlayLogic();
        }
    }

    /** 返回键：横屏时回到竖屏。 */
    public void onKeyDown96() {
        if (getActivity() != null) {
            // Forces portrait orientation; the method does nothing once the fragment is detached.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing all videos only when this player is current leaves another player's playback
        // untouched.
        if (videoPlayer != null && GSYVideoManager.getCurrentPlayer() == videoPlayer) {
            GSYVideoManager.releaseAllVideos();
        }
        videoPlayer = null;
    }
}
