/*
 * Plays a video from a local path in the BaiJiaYun player view, with a custom top bar that shows a
 * title. Callers build the launch Intent with getCalling. onCreate reads its extras, binds the
 * views and sets up the player. Playback starts one second later through a Handler message, and
 * only when external storage is mounted. The player listener records the reported position into
 * currentPosition, which the handler passes to playVideo. The activity forwards configuration,
 * back, resume, pause and destroy events to the player.
 */
package talvitia.talvitia.baijiayun;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.OnPlayerViewListener;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.BJBottomViewPresenter;
import com.baijiahulian.player.playerview.BJCenterViewPresenter;

import talvitia.talvitia.R;
import talvitia.talvitia.baijiayun.BJYView.BJTopViewPresenter_ZDY;
import talvitia.talvitia.utils.Utils;

public class BaiJiaYunLocalPlayActivity extends AppCompatActivity {

    @BindView(R.id.local_bj_video)
    BJPlayerView localBjVideo;
    @BindView(R.id.playAllLayout)
    RelativeLayout playAllLayout;
    @BindView(R.id.top_progressbar)
    ProgressBar topProgressbar;
    private String baijiayun_url;
    private String title;
    private String Taskkey;
    /**
     * Last position reported by the player. It stays 0 until the first update, so the first
     * playVideo call receives 0.
     */
    private int currentPosition = 0;

    /**
     * Stores the path, title and Taskkey under the keys that onCreate reads back; the title goes
     * under baijiayun_title.
     */
    public static Intent getCalling (Context context, String baijiayun_url, String title, String Taskkey){
        Intent intent = new Intent(context,BaiJiaYunLocalPlayActivity.class);
        intent.putExtra("baijiayun_url", baijiayun_url);
        intent.putExtra("baijiayun_title",title);
        intent.putExtra("Taskkey", Taskkey);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_jia_yun_local_play);
        // Binding must follow setContentView and come before any annotated field is used. The
        // progress bar shown next stays visible until the handler starts playback.
        ButterKnife.bind(this);
        topProgressbar.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        baijiayun_url = intent.getStringExtra("baijiayun_url");
        title = intent.getStringExtra("baijiayun_title");
        Taskkey = intent.getStringExtra("Taskkey");
        BJYPlay();
    }

    private void BJYPlay() {
        localBjVideo.setBottomPresenter(new BJBottomViewPresenter(localBjVideo.getBottomView()));
        //自定义顶部View
        localBjVideo.setTopPresenter(new BJTopViewPresenter_ZDY(localBjVideo.getTopView(), title));
        localBjVideo.setCenterPresenter(new BJCenterViewPresenter(localBjVideo.getCenterView()));
        localBjVideo.setHeadTailPlayMethod(0);
        localBjVideo.setCustomSectionList(null);
        localBjVideo.setOnPlayerViewListener(new MyOnPlayerViewListener());
        localBjVideo.switchOrientation();
        localBjVideo.enableBrightnessGesture(true);
        // Without mounted external storage, only a toast is shown and no message is sent. The
        // video then never loads and the progress bar stays visible.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            handler.sendEmptyMessageDelayed(0,1000);
        }else {
            Utils.setToast(this,"找不到SD卡");
        }
    }

    /**
     * Created while the activity is being constructed, so its messages are handled on that thread.
     * Only what == 0 starts playback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                // The path is set before playVideo, and the progress bar is hidden once the play
                // call returns.
                localBjVideo.setVideoPath(baijiayun_url);
                localBjVideo.playVideo(currentPosition);
                topProgressbar.setVisibility(View.GONE);
            }
        }
    };

    private class MyOnPlayerViewListener implements OnPlayerViewListener {

        @Override
        public void onUpdatePosition(BJPlayerView playerView, int position) {
            // This is the only callback in the listener with an effect; the others return null or
            // do nothing.
            currentPosition = position;
        }

        @Override
        public String getVideoTokenWhenInvalid() {
            return null;
        }

        @Override
        public void onCaton(BJPlayerView playerView) {

        }

        @Override
        public void onError(BJPlayerView playerView, int errorCode) {

        }

        @Override
        public void onPause(BJPlayerView playerView) {

        }

        @Override
        public void onPlay(BJPlayerView playerView) {

        }

        @Override
        public void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem currentPlaySectionItem) {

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
        public void onVideoInfoInitialized(BJPlayerView playerView, HttpException e) {

        }

        @Override
        public void onVideoPrepared(BJPlayerView playerView) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (localBjVideo != null) {
            localBjVideo.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it only when the player does
        // not consume it.
        if (!localBjVideo.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (localBjVideo != null){
            localBjVideo.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (localBjVideo != null){
            localBjVideo.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed start message, so it cannot reach a destroyed player if the activity
        // closes within the first second.
        handler.removeCallbacksAndMessages(null);
        if (localBjVideo != null){
            localBjVideo.onDestroy();
        }
    }


}
