/*
 * Plays the address from the "otherUrl96k" extra in a GSY standard player as soon as the screen
 * opens. Playback pauses when the screen pauses, and all players are released when the screen is
 * destroyed.
 */
package talvitia.talvitia.course96k.Live96k;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import talvitia.talvitia.R;

/**
 * 其他直播（回放）：播放 otherUrl96k。
 */
public class LiveOther96kActivity extends AppCompatActivity {
    private StandardGSYVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_other96k);
        videoPlayer = findViewById(R.id.video_player_other);
        videoPlayer.setUp(getIntent().getStringExtra("otherUrl96k"), true, "直播回放");
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the video from playing on behind another screen.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it closed the player's full-screen window; that
        // press then only leaves full screen.
        if (!StandardGSYVideoPlayer.backFromWindowFull(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the players held by GSYVideoManager so they do not outlive this screen.
        GSYVideoManager.releaseAllVideos();
    }
}
